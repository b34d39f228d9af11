/*
 * Lets the user pick tags from a list of hot tags or from search results, and returns the picks to
 * the activity that started it. start passes the current selection in an Intent extra, and
 * onCreate copies it into selectedTags. initViews then wires two adapters, one over displayedTags
 * for the main list and one over selectedTags for a horizontal strip, and starts the hot-tag load.
 * Typing swaps displayedTags between allTags and search results. Clicks, removals and loads each
 * end by refreshing the count label or the list views. The done button puts selectedTags back as
 * the result with RESULT_OK.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.SelectedTagAdapter;
import com.ralrinia.app.adapter.TribeAddTagAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHotTagTask;
import com.ralrinia.app.protocol.btckan.SearchTagTask;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagListDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;

public class TribeAddTagActivity extends BaseActivity {

    /**
     * The same key carries the incoming selection and the returned result, so the caller reads the
     * answer back with the key it wrote.
     */
    private static final String EXTRA_TAG_LIST = "selected_tags";
    @Bind(R.id.search_tag)
    SearchView mSearchView;
    @Bind(R.id.tag_list)
    ListView mListView;
    @Bind(R.id.tag_list_empty)
    TribeEmptyView mEmptyView;
    @Bind(R.id.tag_list_header)
    View mHeader;
    @Bind(R.id.selected_tags_list)
    RecyclerView mSelectedTagList;

    /**
     * allTags holds the last hot-tag load, selectedTags the user's picks, and displayedTags
     * whatever the main list shows now. The adapters are built over the last two lists and are
     * notified after each change.
     */
    private ArrayList<TagDao> allTags = new ArrayList<>();
    private ArrayList<TagDao> selectedTags = new ArrayList<>();
    private ArrayList<TagDao> displayedTags = new ArrayList<>();
    private TribeAddTagAdapter tagAdapter;
    private SelectedTagAdapter selectedAdapter;
    private SearchTagTask searchTask = new SearchTagTask();
    private TextView doneButton;

    /**
     * Starts for a result, so the caller gets the selection back under reqCode; the list travels
     * in the extra as a Serializable.
     */
    public static void start(Activity context, ArrayList<TagDao> selectedTags, int reqCode) {
        Intent intent = new Intent(context, TribeAddTagActivity.class);
        intent.putExtra(EXTRA_TAG_LIST, selectedTags);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_add_tag);
        ButterKnife.bind(this);
        // The result is set to cancelled up front, so leaving any way other than the done button
        // yields RESULT_CANCELED; only returnSelection replaces it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);

        //获取已选标签
        ArrayList<TagDao> tmpSelectedTags = (ArrayList<TagDao>) getIntent().getSerializableExtra(EXTRA_TAG_LIST);
        // A missing or empty extra leaves selectedTags as the empty list it was created with.
        if (tmpSelectedTags != null && tmpSelectedTags.size() != 0) {
            selectedTags.clear();
            selectedTags.addAll(tmpSelectedTags);
        }
        initViews();
    }

    /**
     * Fetches hot tags. On success it fills allTags and shows all of them under the header. On
     * failure it shows a toast and hands the task id and message to the empty view.
     */
    private void loadHotTags() {
        GetHotTagTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int taskId, String errMsg, Object result) {
                handleResult(taskId, errMsg, (TagListDao) result);
            }

            public void handleResult(int taskId, String errMsg, TagListDao result) {
                if (Result.isFail(taskId)) {
                    UiUtils.showToast((Context) TribeAddTagActivity.this, errMsg);
                    // The empty view appears only when the list has nothing left from before, so
                    // tags that were already shown stay visible after a failed refresh.
                    showEmptyState(tagAdapter.isEmpty(), 3);
                    mEmptyView.setError(taskId, errMsg);
                } else {
                    allTags.clear();
                    allTags.addAll(result.tags);
                    mHeader.setVisibility(View.VISIBLE);
                    displayedTags.clear();
                    displayedTags.addAll(allTags);
                    tagAdapter.notifyDataSetChanged();
                    showEmptyState(tagAdapter.isEmpty(), 8);
                }
            }
        }, this);
    }

    /**
     * Called on every text change. A blank keyword cancels any pending search and restores the hot
     * tags with their header. Any other keyword is handed to searchTask.delayedExecute with 1000
     * as the delay value, and the callback fills the list with the results.
     */
    private void searchTags(String keyword) {
        // Hides the empty view first, so no stale empty or error state stays on screen while the
        // new keyword is handled.
        showEmptyState(false, 0);
        //处理搜索
        if (UiUtils.isBlank(keyword)) {
            mHeader.setVisibility(View.VISIBLE);
            displayedTags.clear();
            displayedTags.addAll(allTags);
            tagAdapter.notifyDataSetChanged();
            searchTask.cancel();
        } else {
            searchTask.delayedExecute(keyword, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int taskId, String errMsg, Object result) {
                    handleResult(taskId, errMsg, (TagListDao) result);
                }

                public void handleResult(int taskId, String errMsg, TagListDao result) {
                    if (Result.isFail(taskId)) {
                        UiUtils.showToast((Context) TribeAddTagActivity.this, errMsg);
                        showEmptyState(displayedTags.isEmpty(), 3);
                        mEmptyView.setError(taskId, errMsg);
                    } else {
                        // Search results replace the list and the hot-tag header is hidden. A null
                        // or empty result clears the list, but addCustomTag can still offer the
                        // keyword itself.
                        mHeader.setVisibility(View.GONE);
                        displayedTags.clear();
                        if (result != null && result.tags != null && !result.tags.isEmpty()) {
                            displayedTags.addAll(result.tags);
                        }

                        addCustomTag(keyword, displayedTags);
                        // The empty state is checked after addCustomTag. It therefore shows only
                        // when there were no results and the keyword could not be offered as a
                        // custom tag.
                        showEmptyState(displayedTags.isEmpty(), 6);
                        tagAdapter.notifyDataSetChanged();
                    }
                }
            }, null, 1000);
        }
    }

    /**
     * Sets up the toolbar, the done button, the look of the search field, both tag lists and their
     * listeners, then starts the hot-tag load. updateSelectionState runs last because it needs
     * doneButton, tagAdapter and selectedAdapter to exist.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.add_tag_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);
        getSupportActionBar().d(false);

        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText(getString(R.string.add_tag));

        doneButton = (TextView) toolbar.findViewById(R.id.toolbar_right_text);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
                finish();
            }
        });

        // Restyles the search view's inner text, search icon and close button, found by their ids
        // inside the view, and resizes the two icons to 22dp and 32dp squares.
        if (mSearchView != null) {
            TextView searchText = (TextView) mSearchView.findViewById(R.id.search_src_text);
            searchText.setTextSize(15f);
            ImageView searchIcon = (ImageView) mSearchView.findViewById(R.id.search_mag_icon);
            searchIcon.setImageResource(R.drawable.ic_tribe_search);
            ViewGroup.LayoutParams searchIconParams = searchIcon.getLayoutParams();
            searchIconParams.width = UiUtils.dp(22f);
            searchIconParams.height = UiUtils.dp(22f);
            searchIcon.setLayoutParams(searchIconParams);

            ImageView closeButton = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
            closeButton.setImageResource(R.drawable.ic_tribe_cancel);
            ViewGroup.LayoutParams closeParams = closeButton.getLayoutParams();
            closeParams.width = UiUtils.dp(32f);
            closeParams.height = UiUtils.dp(32f);
            closeButton.setLayoutParams(closeParams);
        }

        //初始化标签列表
        tagAdapter = new TribeAddTagAdapter(this, displayedTags, selectedTags);
        tagAdapter.setOnTagClickListener(new TribeAddTagAdapter.OnTagClickListener() {
            @Override
            public void onTagSelected(int position) {
                // The position indexes displayedTags, the list the adapter was built over, so the
                // tag is taken from what the list currently shows.
                selectTag(displayedTags.get(position));
                updateSelectionState();
            }

            @Override
            public void onTagDeselected(int position) {
                deselectTag(displayedTags.get(position));
                updateSelectionState();
            }
        });
        mListView.setAdapter(tagAdapter);

        //处理搜索
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit only drops focus, because searching already runs on every change;
                // returning false leaves the view's default submit handling in place.
                mSearchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchTags(newText);
                return true;
            }
        });


        LinearLayoutManager selectedTagLayoutManager = new LinearLayoutManager(this);
        selectedTagLayoutManager.b(LinearLayoutManager.HORIZONTAL);
        mSelectedTagList.setLayoutManager(selectedTagLayoutManager);
        selectedAdapter = new SelectedTagAdapter(this, selectedTags);
        mSelectedTagList.setAdapter(selectedAdapter);
        selectedAdapter.setOnTagRemovedListener(new SelectedTagAdapter.OnSelectedTagRemovedListener() {
            @Override
            public void onSelectedTagRemoved(int position) {
                // Refreshes the count label and redraws the main list after the strip reports a
                // removal, so both views agree with selectedTags.
                updateSelectionState();
                tagAdapter.notifyDataSetChanged();
            }
        });

        loadHotTags();
        updateSelectionState();
    }

    /**
     * Removing every same-name entry before adding leaves exactly one entry with that name after
     * the call, and selecting an already picked tag moves it to the end.
     */
    private void selectTag(TagDao tag) {
        deselectTag(tag);
        selectedTags.add(tag);
    }

    /**
     * Matches by name rather than by identity, so a search result or a custom tag matches a picked
     * tag even when it is a different object. Matches are collected first and removed afterwards,
     * because removing from the list inside the for-each loop would throw
     * ConcurrentModificationException.
     */
    private void deselectTag(TagDao tag) {
        ArrayList<TagDao> toBeRemoved = new ArrayList<>();
        for (TagDao selectedTag : selectedTags) {
            if (selectedTag.name.equals(tag.name)) {
                toBeRemoved.add(selectedTag);
            }
        }
        selectedTags.removeAll(toBeRemoved);
    }

    private void updateSelectionState() {
        // The label is the done string followed by the count and the adapter's maximum; with two
        // picks and a maximum of 5 it ends in "(2/5)". The strip's parent container is hidden
        // while nothing is selected.
        doneButton.setText(getString(R.string.done) + "(" + selectedTags.size() + "/" + tagAdapter.getMaxTagCount() + ")");
        selectedAdapter.notifyDataSetChanged();
        if (selectedTags.size() == 0) {
            ((View) mSelectedTagList.getParent()).setVisibility(View.GONE);
        } else {
            ((View) mSelectedTagList.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds the typed keyword as a new tag with an empty second field when it fits the length limit
     * and no listed tag has exactly that name. Each character in the range is replaced by two
     * letters before measuring. For example, "ab中文" measures 6 and passes, seven such characters
     * measure 14 and pass, and eight measure 16 and fail.
     */
    private void addCustomTag(String keyword, ArrayList<TagDao> targetList) {
        //不超过14个字符（一个汉字按两个字符计）且列表中没有同名标签时，作为自定义标签添加到标签列表中
        if (!UiUtils.isBlank(keyword) && keyword.replaceAll("[\\u4e00-\\u9fa5]", "aa").length() <= 14) {
            for (TagDao tag : targetList) {
                if (keyword.equals(tag.name)) {
                    return;
                }
            }
            targetList.add(new TagDao(keyword, ""));
        }
    }

    /**
     * Puts the current selection in the result under the same key start used; the done button
     * calls finish right after this.
     */
    private void returnSelection() {
        Intent result = new Intent();
        result.putExtra(EXTRA_TAG_LIST, selectedTags);
        setResult(Activity.RESULT_OK, result);
    }

    /**
     * Shows the empty view with the given type and hides the list, or does the reverse; it does
     * nothing if either view is unbound.
     */
    private void showEmptyState(boolean showEmptyState, int emptyState) {
        if (mEmptyView == null || mListView == null) return;
        if (showEmptyState) {
            mEmptyView.setType(emptyState, (CharSequence) null);
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }
}
