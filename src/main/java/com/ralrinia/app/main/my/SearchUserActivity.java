/*
 * Lists users for one category (all users, followers, followings or the block list) for the user
 * id passed in, and filters them by the search text. Each query change goes through doSearch,
 * which resets paging and calls getData for page one. The scroll listener calls getData(true) near
 * the end of the list to append the next page. Both paths share mData with the adapter and the
 * paging fields mPage, mMaxPage, needNextPage and isPageLoading, which the task callback updates.
 * Tapping a row opens that user's home page, and a refresh reloads the first page.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.SearchView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TribeUserInfoListAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeSearchUserInfoListTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * @ 搜索用户
 */
public class SearchUserActivity extends BaseRefreshActivity {
    /**
     * 搜索分类
     */
    @IntDef({
            // Limits category arguments to the four Category constants so tooling can flag other
            // ints; SOURCE retention means the check exists only at compile time.
            Category.ALL,
            Category.FANS,
            Category.FOLLOW,
            Category.BLACKLIST,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeCategory {
    }

    /**
     * These values select the title, hint and activity mark in initView and the friendType string
     * sent by getData.
     */
    public interface Category {
        int ALL = 0;
        int FANS = 1;
        int FOLLOW = 2;
        int BLACKLIST = 3;
    }

    private SearchView mSearchView;
    private ListView mListView;
    private TextView mFooter;
    private TribeUserInfoListAdapter mAdapter;
    private TribeEmptyView mEmptyView;
    private List<TribeUserSimpleDao> mData = new ArrayList<>();
    private TribeSearchUserInfoListTask mTribeSearchUserInfoListTask = new TribeSearchUserInfoListTask();
    /**
     * Holds the last first-visible position seen, so onScroll ignores repeated callbacks where
     * that position has not changed.
     */
    private int firstVisibleItemId = 0;
    /**
     * Set after a failed or empty load, and from then on it blocks paging in onScroll until
     * Net.isConnected reports a connection.
     */
    private boolean needNetWorkCheck = false;
    /**
     * Set true once a request is queued and false in its callback, so onScroll never starts a
     * second page load while one is pending.
     */
    private boolean isPageLoading = false;
    /**
     * True only when the last non-empty response had cur_page below total_pages.
     */
    private boolean needNextPage = false;
    /**
     * Used both as the page size for the request and, halved, as the trigger distance: with 20,
     * the next page loads once the view is within 10 items of the end.
     */
    private int mOffset = 20;
    private int mPage = 1;
    /**
     * A value of -1 means the page count is unknown, and the load-more guard in getData only stops
     * when this is positive.
     */
    private int mMaxPage = -1;
    private String mKeyword = "";
    private String userId;
    @RangeCategory
    private int mCategory;

    public static void startActivity(Context context, @RangeCategory int category, String id, boolean showEvent) {
        Intent intent = new Intent(context, SearchUserActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("user_id", id);
        intent.putExtra("need_event", showEvent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchView = (SearchView) findViewById(R.id.search_someone);
        mListView = (ListView) findViewById(R.id.people_list);
        mEmptyView = (TribeEmptyView) findViewById(R.id.people_list_empty);
        // The result stays cancelled unless something later sets it otherwise.
        setResult(RESULT_CANCELED);
        // A missing extra defaults to 0, which is Category.ALL.
        mCategory = getIntent().getIntExtra("category", 0);
        userId = getIntent().getStringExtra("user_id");
        initView();
        // The first load has an empty keyword, so getData sends no keyword and uses no delay.
        doSearch("");
    }

    private void initView() {
        int title = R.string.public_search_user;
        int hintText = R.string.public_search_user;
        // Any value other than FANS, FOLLOW or BLACKLIST keeps the generic search title and hint
        // and the search mark.
        switch (mCategory) {
            case Category.FANS:
                title = R.string.account_user_followers;
                hintText = R.string.search_followers;
                setActivityMark("ksite/user/followers");
                break;
            case Category.FOLLOW:
                title = R.string.followings;
                hintText = R.string.search_following;
                setActivityMark("ksite/user/following");
                break;
            case Category.BLACKLIST:
                title = R.string.public_blocked;
                hintText = R.string.ksite_search_blancks;
                setActivityMark("settings/ksite/blacklist");
                break;
            case Category.ALL:
            default:
                setActivityMark("settings/ksite/search");
                break;
        }
        Misc.initToolbar(this, title, true);
        mSearchView.setQueryHint(getString(hintText));
        // These views are found through AppCompat's own SearchView ids so that text size and icons
        // can be restyled.
        TextView text = (TextView) mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
        text.setTextSize(15);
        ImageView imgSearchIcon = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        imgSearchIcon.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams layoutParams = imgSearchIcon.getLayoutParams();
        layoutParams.width = Misc.dpToPx(22);
        layoutParams.height = Misc.dpToPx(22);
        imgSearchIcon.setLayoutParams(layoutParams);
        ImageView imgCloseIcon = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        imgCloseIcon.setImageResource(R.drawable.ic_tribe_cancel);
        ViewGroup.LayoutParams closeLayoutParams = imgCloseIcon.getLayoutParams();
        closeLayoutParams.width = Misc.dpToPx(32);
        closeLayoutParams.height = Misc.dpToPx(32);
        imgCloseIcon.setLayoutParams(closeLayoutParams);
        mAdapter = new TribeUserInfoListAdapter(this, mData, mCategory);
        mListView.setAdapter(mAdapter);
        View footerLayout = LayoutInflater.from(this).inflate(R.layout.history_list_footer, null);
        mFooter = (TextView) footerLayout.findViewById(R.id.text_footer);
        mFooter.setText(getString(R.string.news_loading));
        // The footer is added as not selectable, but it still takes one list position after the
        // last data row, which is why the item click checks position against mData.size().
        mListView.addFooterView(footerLayout, null, false);
        mFooter.setVisibility(View.GONE);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Glide image requests are paused during a fling and resumed once scrolling is
                // idle or driven by touch.
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        if (Misc.isValidContextForGlide(SearchUserActivity.this))
                            Glide.with(SearchUserActivity.this).pauseRequests();
                        break;
                    case SCROLL_STATE_IDLE:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        if (Misc.isValidContextForGlide(SearchUserActivity.this))
                            Glide.with(SearchUserActivity.this).resumeRequests();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (firstVisibleItem == firstVisibleItemId) {
                    return;
                }
                firstVisibleItemId = firstVisibleItem;
                if (needNetWorkCheck) {
                    if (Net.isConnected(BtckanApplication.getAppContext())) {
                        needNetWorkCheck = false;
                    } else {
                        return;
                    }
                }
                if (needNextPage && !isPageLoading) {
                    // The total count includes the footer. For example, with 20 rows the total is
                    // 21, and first 5 plus visible 8 gives 13, which is at least 21 - 20/2 = 11,
                    // so the next page loads. Requiring a total above 2 keeps a nearly empty list
                    // from paging.
                    if ((firstVisibleItem + visibleItemCount >= totalItemCount - mOffset
                            / 2) && (totalItemCount > 2)
                    ) {
                        getData(true);
                    }
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against the footer's position, which has no entry in mData.
                if (mData != null && position < mData.size()) {
                    UserHomeActivity.startActivity(SearchUserActivity.this, mData.get(position).getUserId());
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                mSearchView.clearFocus();
                // Returning false leaves submit to the SearchView's default handling; the search
                // has already run from onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each text change restarts the search from page one.
                doSearch(s);
                return true;
            }
        });
    }

    public void doSearch(String keyword) {
        // The list is not cleared here; mData is emptied in the callback of the fresh load.
        mAdapter.notifyDataSetChanged();
        mKeyword = keyword;
        mPage = 1;
        mMaxPage = -1;
        getData(false);
    }

    private void getData(final boolean isLoadMore) {
        // Every load first hides the empty view and shows the list.
        showEmptyView(false, 0);
        // Load-more stops once mPage has reached a known positive mMaxPage. While mMaxPage is -1
        // this guard never applies, and only needNextPage in onScroll limits paging.
        if (isLoadMore && (mPage >= mMaxPage && mMaxPage > 0)) {
            return;
        }

        // A keyword search is queued with a 1000 ms delay, while an empty-keyword load or refresh
        // runs with 0.
        int delay = 0;
        if (isLoadMore) {
            // The page is advanced before the request. A failed load-more rolls it back.
            mPage++;
            mFooter.setVisibility(View.VISIBLE);
        } else {
            // This is reset again because doRefresh calls getData(false) directly without going
            // through doSearch.
            mPage = 1;
            if (!Misc.isEmptyOrNull(mKeyword)) {
                delay = 1000;
            }
        }
        // Category.ALL has no case and keeps "all".
        String friendType = "all";
        switch (mCategory) {
            case Category.FANS:
                friendType = "follower";
                break;
            case Category.FOLLOW:
                friendType = "following";
                break;
            case Category.BLACKLIST:
                friendType = "blacklist";
                break;
        }
        mTribeSearchUserInfoListTask.delayedExecute(friendType, TextUtils.isEmpty(mKeyword) ? null : mKeyword, userId, null, mPage, mOffset, new OnTaskFinishedListener<TribeSearchUserInfoListTask.UserInfoListDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, TribeSearchUserInfoListTask.UserInfoListDao listDao) {
                isPageLoading = false;
                stopRefreshing();
                mFooter.setVisibility(View.GONE);
                // A fresh load replaces the list. It is cleared before the success check, so a
                // failed fresh search leaves the list empty and the empty view shows.
                if (!isLoadMore) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (Result.isFail(resultCode)) {
                    Misc.showToast(SearchUserActivity.this, message);
                    needNetWorkCheck = true;
                    if (isLoadMore) {
                        // The failed load-more rolls back the page that getData advanced before
                        // the request.
                        mPage--;
                    }
                    // The error view appears only if nothing is listed, so a failed load-more
                    // keeps the rows already shown.
                    showEmptyView(mAdapter.isEmpty(), TribeEmptyView.NO_NET);
                    mEmptyView.setText(resultCode, message);
                } else {
                    // An empty or null page changes neither mPage nor mMaxPage, and it shows the
                    // no-result view only when the adapter holds no rows.
                    if (listDao == null || listDao.items == null || listDao.items.isEmpty()) {
                        needNetWorkCheck = true;
                        showEmptyView(mAdapter.isEmpty(), TribeEmptyView.NO_RESULT);
                    } else {
                        // The server's paging replaces the local values. For example, cur_page 2
                        // of total_pages 5 keeps paging on, and 5 of 5 turns it off.
                        mPage = listDao.cur_page;
                        mMaxPage = listDao.total_pages;
                        if (mPage < mMaxPage) {
                            needNextPage = true;
                        } else {
                            needNextPage = false;
                        }
                        mData.addAll(listDao.items);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, null, delay);
        // This is set after delayedExecute returns and cleared in the callback, which blocks
        // overlapping page loads.
        isPageLoading = true;
    }

    private void makeResult() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
    }

    private void showEmptyView(boolean showEmptyView, int emptyType) {
        // Does nothing if either view is missing.
        if (mEmptyView == null || mListView == null) return;
        if (showEmptyView) {
            mEmptyView.setType(emptyType, null);
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_AT, getClass().getSimpleName());
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{
                R.id.people_list,
                R.id.people_list_empty,
        };
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_tribe_default;
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_tribe_at_someone;
    }

    /**
     * A refresh reloads page one with the current keyword; unlike doSearch, it leaves mMaxPage as
     * it is.
     */
    @Override
    public void doRefresh() {
        getData(false);
    }
}
