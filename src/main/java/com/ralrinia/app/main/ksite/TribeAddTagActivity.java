/*
 * Lets the user choose tags and returns the chosen list to the calling activity. The current
 * selection arrives as an intent extra. Hot tags are loaded from the server into a list. Typing a
 * query swaps those for delayed search results, and the typed text itself can be appended as a new
 * tag. mListTags backs the tag list, and mSelectedTags is shared by both adapters and is the list
 * that gets returned. The result stays RESULT_CANCELED unless the toolbar done text is tapped.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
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

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TribeAddTagAdapter;
import com.ralrinia.app.adapter.TribeSelectedTagAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHotTagTask;
import com.ralrinia.app.protocol.btckan.SearchTagTask;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagListDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class TribeAddTagActivity extends BaseActivity {
    private SearchView mSearchView;
    private ListView mListView;
    /**
     * Last loaded hot tags, kept so the list can be restored whenever the query becomes empty.
     */
    private ArrayList<TagDao> mHotTags = new ArrayList<>();
    /**
     * Backing list of mAdapter, holding either hot tags or search results. It is cleared and
     * refilled in place so the adapter's reference stays valid.
     */
    private ArrayList<TagDao> mListTags = new ArrayList<>();
    /**
     * Shared by mAdapter, mSelectedTagAdapter and the returned intent; entries are matched by
     * name, not identity.
     */
    private ArrayList<TagDao> mSelectedTags = new ArrayList<>();
    private TribeAddTagAdapter mAdapter;
    private RecyclerView mSelectedTagList;
    private TribeSelectedTagAdapter mSelectedTagAdapter;
    private TribeEmptyView mEmptyView;
    private View mHeader;
    private TextView mSelectedCount;
    /**
     * A single reused task, so cancel() and each delayedExecute() act on the same pending search.
     */
    private SearchTagTask mSearchTagTask = new SearchTagTask();

    /**
     * The caller reads the "selected_tags" extra in onActivityResult when the result code is
     * RESULT_OK. The list is passed as a Serializable extra, so TagDao must be serializable.
     */
    public static void startActivityForResult(Activity activity, ArrayList<TagDao> selectedTags, int requestCode) {
        Intent intent = new Intent(activity, TribeAddTagActivity.class);
        intent.putExtra("selected_tags", selectedTags);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_add_tag);
        // Default result, so leaving by back or up returns nothing; only makeResult() switches to
        // RESULT_OK.
        setResult(RESULT_CANCELED);
        mSearchView = (SearchView) findViewById(R.id.search_tag);
        mListView = (ListView) findViewById(R.id.tag_list);
        mEmptyView = (TribeEmptyView) findViewById(R.id.tag_list_empty);
        mHeader = findViewById(R.id.tag_list_header);
        mSelectedTagList = (RecyclerView) findViewById(R.id.selected_tags_list);

        // A null or empty extra leaves mSelectedTags empty. Elements are copied into the existing
        // field list before initView(), because the adapters are built around that list.
        ArrayList<TagDao> selectedTags = (ArrayList<TagDao>) getIntent().getSerializableExtra("selected_tags");
        if (selectedTags != null && selectedTags.size() != 0) {
            mSelectedTags.clear();
            mSelectedTags.addAll(selectedTags);
        }
        initView();
    }

    /**
     * Asynchronous. On failure the empty view shows NO_NET only when the adapter has nothing to
     * display; on success both mHotTags and mListTags are replaced.
     */
    private void getHotTags() {
        OnTaskFinishedListener listener = new OnTaskFinishedListener<TagListDao>() {
            @Override
            public void onTaskFinished(int i, String s, TagListDao tagListDao) {
                if (Result.isFail(i)) {
                    Misc.showToast(TribeAddTagActivity.this, s);
                    showEmptyView(mAdapter.isEmpty(), TribeEmptyView.NO_NET);
                    mEmptyView.setText(i, s);
                    return;
                }
                mHotTags.clear();
                mHotTags.addAll(tagListDao.tags);
                mHeader.setVisibility(View.VISIBLE);
                mListTags.clear();
                mListTags.addAll(mHotTags);
                mAdapter.notifyDataSetChanged();
                showEmptyView(mAdapter.isEmpty(), View.GONE);
            }
        };
        GetHotTagTask.execute(listener, this);
    }

    private void getSearchTags(final String text) {
        // Hides any earlier empty or error view at the start of every query change.
        showEmptyView(false, 0);
        // An empty query restores the hot tags and header and drops any pending delayed search.
        if (Misc.isEmptyOrNull(text)) {
            mHeader.setVisibility(View.VISIBLE);
            mListTags.clear();
            mListTags.addAll(mHotTags);
            mAdapter.notifyDataSetChanged();
            mSearchTagTask.cancel();
            return;
        }
        OnTaskFinishedListener listener = new OnTaskFinishedListener<TagListDao>() {
            @Override
            public void onTaskFinished(int i, String s, TagListDao tagListDao) {
                if (Result.isFail(i)) {
                    Misc.showToast(TribeAddTagActivity.this, s);
                    showEmptyView(mListTags.isEmpty(), TribeEmptyView.NO_NET);
                    mEmptyView.setText(i, s);
                    return;
                }
                mHeader.setVisibility(View.GONE);
                mListTags.clear();
                // A null response, or one with no tags, leaves the list empty, though checkNewTag
                // may still add the typed text.
                if (tagListDao != null) {
                    if (tagListDao.tags != null && !tagListDao.tags.isEmpty()) {
                        mListTags.addAll(tagListDao.tags);
                    }
                }
                // Runs before showEmptyView so an appended typed tag counts as a result and
                // suppresses NO_SEARCH_RESULT.
                checkNewTag(text, mListTags);
                showEmptyView(mListTags.isEmpty(), TribeEmptyView.NO_SEARCH_RESULT);
                mAdapter.notifyDataSetChanged();
            }
        };
        // Each keystroke reschedules the same task with a 1000 ms delay and the query text.
        mSearchTagTask.delayedExecute(text, listener, null, 1000);
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.add_tag_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.title)).setText(getString(R.string.ksite_add_tag));
        // The right-hand toolbar text shows the selection count and also acts as the done button.
        mSelectedCount = (TextView) toolbar.findViewById(R.id.toolbar_right_text);
        mSelectedCount.setVisibility(View.VISIBLE);
        mSelectedCount.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The result must be set before finish(), or the caller receives RESULT_CANCELED.
                makeResult();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        if (mSearchView != null) {
            // Restyles the appcompat SearchView's internal views: 15sp query text, a 22dp search
            // icon and a 32dp close icon.
            TextView textView = (TextView) mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
            textView.setTextSize(15f);
            ImageView searchIcon = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
            searchIcon.setImageResource(R.drawable.ic_tribe_search);
            ViewGroup.LayoutParams layoutParams = searchIcon.getLayoutParams();
            layoutParams.width = Misc.dpToPx(22);
            layoutParams.height = Misc.dpToPx(22);
            searchIcon.setLayoutParams(layoutParams);
            ImageView closeIcon = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            closeIcon.setImageResource(R.drawable.ic_tribe_cancel);
            layoutParams = closeIcon.getLayoutParams();
            layoutParams.width = Misc.dpToPx(32);
            layoutParams.height = Misc.dpToPx(32);
            closeIcon.setLayoutParams(layoutParams);
        }
        // The adapter receives the same two lists. Check callbacks report positions in mListTags,
        // which is what the listener indexes.
        mAdapter = new TribeAddTagAdapter(this, mListTags, mSelectedTags);
        mAdapter.addItemCheckListener(new TribeAddTagAdapter.ItemCheckListener() {
            @Override
            public void onItemChecked(int position) {
                selectATag(mListTags.get(position));
                freshSelectedList();
            }

            @Override
            public void onItemUnChecked(int position) {
                unSelectATag(mListTags.get(position));
                freshSelectedList();
            }
        });
        mListView.setAdapter(mAdapter);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting only hides the keyboard, since searching already happens on text
                // change.
                mSearchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                getSearchTags(s);
                return true;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSelectedTagList.setLayoutManager(layoutManager);
        mSelectedTagAdapter = new TribeSelectedTagAdapter(this, mSelectedTags);
        mSelectedTagList.setAdapter(mSelectedTagAdapter);
        // The callback only refreshes the count and strip visibility, then redraws the tag list so
        // its check marks match the selection.
        mSelectedTagAdapter.addTagDeleteListener(new TribeSelectedTagAdapter.TagDeleteListener() {
            @Override
            public void onTagDelete(int position) {
                freshSelectedList();
                mAdapter.notifyDataSetChanged();
            }
        });
        // Hot tags load asynchronously; freshSelectedList() shows the initial count from the
        // passed-in selection straight away.
        getHotTags();
        freshSelectedList();
    }

    /**
     * Removing by name first keeps at most one entry per name. Checking "abc" twice leaves a
     * single "abc" at the end of the list.
     */
    private void selectATag(TagDao aTag) {
        unSelectATag(aTag);
        mSelectedTags.add(aTag);
    }

    /**
     * Matches are collected first and then removed with removeAll, because removing while
     * iterating mSelectedTags would throw ConcurrentModificationException.
     */
    private void unSelectATag(TagDao aTag) {
        final ArrayList<TagDao> delete = new ArrayList<>();
        for (TagDao tag : mSelectedTags) {
            if (tag.name.equals(aTag.name)) {
                delete.add(tag);
            }
        }
        mSelectedTags.removeAll(delete);
    }

    private void freshSelectedList() {
        // Label such as Done(2/5) when two tags are chosen and the adapter's maximum is 5. The
        // strip's parent container is hidden while nothing is selected.
        mSelectedCount.setText(getString(R.string.public_done) + "(" + mSelectedTags.size() + "/" + mAdapter.getCanAddMaxCount() + ")");
        mSelectedTagAdapter.notifyDataSetChanged();
        if (mSelectedTags.size() == 0) {
            ((View) mSelectedTagList.getParent()).setVisibility(View.GONE);
        } else {
            ((View) mSelectedTagList.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offers the typed text as a new tag when it is short enough and not already listed. Each
     * character in U+4E00–U+9FA5 counts as two and any other as one, with a limit of 14. Seven
     * such characters give 14 and pass; eight give 16 and are rejected; "travel" gives 6 and
     * passes.
     */
    private void checkNewTag(String text, ArrayList<TagDao> list) {
        if (Misc.isEmptyOrNull(text) || text.replaceAll("[\\u4e00-\\u9fa5]", "aa").length() > 14) {
            return;
        }
        // An exact, case-sensitive name match among the results means nothing is added.
        for (TagDao tag : list) {
            if (text.equals(tag.name)) {
                return;
            }
        }
        list.add(new TagDao(text, ""));
    }

    private void makeResult() {
        Intent intent = new Intent();
        // Sends the shared selection list itself, including tags created from typed text.
        intent.putExtra("selected_tags", mSelectedTags);
        setResult(RESULT_OK, intent);
    }

    /**
     * The type is applied only when showing. Hiding restores the list view, and the null guard
     * skips the call if either view is missing.
     */
    private void showEmptyView(boolean show, int type) {
        if (mEmptyView == null || mListView == null) {
            return;
        }
        if (show) {
            mEmptyView.setType(type, null);
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }
}
