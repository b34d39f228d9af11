/*
 * Screen for searching users to add as friends. Typing only updates a tip row that shows the
 * query. A search starts from the keyboard action or a tap on that tip: doSearch stores the
 * keyword and asks getData for page one. getData calls SearchToAddFriendTask, and its callback
 * rewrites the shared list, the page counters and the footer text, then refreshes the adapter
 * through the load-more wrapper. Reaching the end of the list calls getData again to append the
 * next page, until the page count reported by the server is reached.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.AddFriendAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchToAddFriendTask;
import com.ralrinia.app.protocol.btckan.common.dao.BKSearchUserDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class AddFriendActivity extends BaseActivity {
    private SearchView mSearchView;
    private SearchView.SearchAutoComplete mSearchText;
    private ImageView mClearBtn;
    private TextView mTvCancel;
    private LoadRecyclerView mRv;
    private TribeEmptyView mEmptyView;
    private LoadFinishCallBack mLoadFinisCallBack;
    private AddFriendAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private List<BKSearchUserDao> mList = new ArrayList<>();
    private int mOffset = 20;
    private int mPage = 1;
    /**
     * Stays -1 until a response arrives. getData only stops a load-more once this holds a positive
     * total page count from the server.
     */
    private int mMaxPage = -1;
    private TextView mTvSearchUser;
    /**
     * Keyword of the last search started. Load-more pages reuse it, so text typed afterwards has
     * no effect on them until a new search begins.
     */
    private String mKeyWord = "";
    private TextView mFooterTv;
    private ViewGroup mLlSearchTip;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        mSearchView = findViewById(R.id.searchView);
        mLlSearchTip = findViewById(R.id.ll_search_tip);
        mTvSearchUser = findViewById(R.id.tv_search_user);
        mRv = findViewById(R.id.rv);
        mTvCancel = findViewById(R.id.tv_cancel);
        mEmptyView = findViewById(R.id.empty_view);
        Misc.initToolbar(AddFriendActivity.this, getResources().getString(R.string.chat_add_friend), true);
        Misc.setToolbarTitle(AddFriendActivity.this, "");
        initView();
    }

    private void initView() {
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Every change hides the result list. A non-empty query shows the tip row with the
                // text so the user can tap it to search; an empty query hides the tip and any
                // empty state.
                if (TextUtils.isEmpty(query)) {
                    mLlSearchTip.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mLlSearchTip.setVisibility(View.VISIBLE);
                    mTvSearchUser.setText(query);
                }
                mRv.setVisibility(View.GONE);
                return true;
            }
        });
        if (mSearchView != null) {
            // The SearchView's inner text field, search icon and close button are looked up by
            // their AppCompat ids, so they can be restyled and the keyboard action can be caught
            // directly.
            mSearchText = mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
            mSearchText.setTextSize(16);
            mSearchText.setHintTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_quaternary)));
            mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Every editor action runs keyboardSearch, because actionId is never checked.
                    // Its true result marks the action as handled.
                    return keyboardSearch();
                }
            });
            ImageView search_mag_icon = mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
            search_mag_icon.setImageDrawable(null);
            mClearBtn = mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            mClearBtn.setImageResource(R.drawable.ic_tribe_cancel);
            ViewGroup.LayoutParams params = mClearBtn.getLayoutParams();
            params.width = Misc.dpToPx(32);
            params.height = Misc.dpToPx(32);
            mClearBtn.setLayoutParams(params);
        }
        mSearchView.requestFocus();
        // The RecyclerView itself serves as the load-finish callback, so calling loadFinish tells
        // it that a load-more round has ended.
        mLoadFinisCallBack = mRv;
        mRv.setLayoutManager(new LinearLayoutManager(AddFriendActivity.this));
        DividerItemDecoration decoration = new DividerItemDecoration(AddFriendActivity.this, DividerItemDecoration.VERTICAL_LIST,
                1, Misc.getThemeResource(AddFriendActivity.this, R.attr.divider_default), 1);
        decoration.setMarginLeft(Misc.dpToPx(85));
        mRv.addItemDecoration(decoration);
        mAdapter = new AddFriendAdapter(AddFriendActivity.this);
        // The adapter is wrapped so the inflated loading footer sits after the items. The
        // RecyclerView is given the wrapper, which is why getData notifies the wrapper rather than
        // the inner adapter.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        View footerView = LayoutInflater.from(AddFriendActivity.this)
                .inflate(R.layout.default_recycler_loading_footer, mRv, false);
        mFooterTv = footerView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footerView);
        mRv.setAdapter(mLoadMoreWrapper);
        mRv.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getData(true);
            }
        });
        mTvCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        mTvSearchUser.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                keyboardSearch();
            }
        });
    }

    /**
     * isLoadMore chooses between appending the next page and restarting from page one. Example:
     * after a response reporting page 3 of 3, mPage 3 >= mMaxPage 3, so the method returns at
     * once. While mMaxPage is still -1, the guard never stops a load-more.
     */
    private void getData(boolean isLoadMore) {
        if (isLoadMore && mPage >= mMaxPage && mMaxPage > 0) {
            return;
        }
        if (isLoadMore) {
            // mPage is advanced before the request so that it is sent as the page to fetch. A
            // failed load-more steps it back again.
            mPage++;
        } else {
            mPage = 1;
        }
        SearchToAddFriendTask.execute(mKeyWord, mPage, mOffset, new OnTaskFinishedListener<SearchToAddFriendTask.SearchToAddFriendDao>() {
            @Override
            public void onTaskFinished(int status, String msg, SearchToAddFriendTask.SearchToAddFriendDao result) {
                // A new search clears the old results before the status is checked, so even a
                // failed or empty first page starts from an empty list.
                if (!isLoadMore) {
                    mList.clear();
                }
                if (Result.isFail(status)) {
                    Misc.showToast(AddFriendActivity.this, msg);
                    if (isLoadMore) {
                        mPage--;
                        // A failed load-more only ends the loading state and keeps the list on
                        // screen. A failed new search instead switches to empty view type 3.
                        mLoadFinisCallBack.loadFinish(null);
                        return;
                    }
                    showEmptyView(true, 3);
                    return;
                }
                // A missing or empty page returns here, before mPage, mMaxPage or the footer
                // change and before loadFinish is called.
                if (result == null || result.getItems() == null || result.getItems().isEmpty()) {
                    showEmptyView(true, 6);
                    return;
                } else {
                    // The server's page numbers replace the local ones, so the next load-more and
                    // the footer text follow what the response reports.
                    mPage = result.getCurPage();
                    mMaxPage = result.getTotalPages();
                    mFooterTv.setVisibility(View.VISIBLE);
                    // Example: page 1 of 4 shows the refreshing text, while page 4 of 4 shows the
                    // no-more text.
                    if (mPage < mMaxPage) {
                        mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                    } else {
                        mFooterTv.setText(getResources().getString(R.string.no_more_text));
                    }
                    mList.addAll(result.getItems());
                    // The key is set before updateData, so the adapter already holds the current
                    // keyword when it receives the list.
                    mAdapter.setSearchKey(mKeyWord);
                    mAdapter.updateData(mList);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    mLoadFinisCallBack.loadFinish(null);
                    showEmptyView(mAdapter.getItemCount() > 0 ? false : true, 8);
                }
            }
        }, null);
    }

    /**
     * Runs a search only when the query is non-empty, then hides the tip row. It always returns
     * true, so the editor listener reports the keyboard action as consumed.
     */
    private boolean keyboardSearch() {
        if (!TextUtils.isEmpty(mSearchView.getQuery())) {
            doSearch(mSearchView.getQuery().toString());
            mLlSearchTip.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Keeps the empty view and the list mutually exclusive. The type value reaches the empty view
     * only when it is shown.
     */
    private void showEmptyView(boolean show, int type) {
        if (show) {
            mEmptyView.setType(type, null);
            mEmptyView.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
        }
    }

    private void doSearch(String query) {
        mKeyWord = query;
        if (Misc.isEmptyOrNull(mKeyWord))
            return;
        getData(false);
    }
}
