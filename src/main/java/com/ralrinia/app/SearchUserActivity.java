/*
 * A paged, searchable list of users, filtered by a category: all, followers, following or
 * blacklist. onCreate reads the category and user id, sets up the search view, list, footer and
 * listeners, and then runs an empty search. Every change to the query resets paging through
 * search. Scrolling near the end asks for the next page through loadUsers(true). loadUsers sends
 * the category's type string, the keyword, the page and the page size. Its callback replaces or
 * appends userList, updates the paging fields and switches between the list and the empty view.
 * The loading, loadFailed and hasMore flags are shared between the scroll listener and that
 * callback and decide when another page may be requested.
 */
package com.ralrinia.app;

import android.app.Activity;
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

import androidx.appcompat.widget.SearchView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.TribeUserInfoListAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeSearchUserInfoListTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.Net;
import com.ralrinia.app.util.UiUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SearchUserActivity extends BaseActivity2 {
    /**
     * Holds one of the ListCategory values; any other value is treated as ALL by both switches.
     */
    @SearchType
    private int category;
    private TextView footerText;
    private List<TribeUserSimpleDao> userList = new ArrayList<>();
    private TribeUserInfoListAdapter adapter;
    private String userId;
    private TribeSearchUserInfoListTask searchTask = new TribeSearchUserInfoListTask();
    /**
     * The first visible position last seen by onScroll, kept so that repeated callbacks at the
     * same position are ignored.
     */
    private int lastFirstVisible = 0;
    /**
     * Set after a failed or empty response. It blocks paging from scroll until the network reports
     * connected again.
     */
    private boolean loadFailed = false;
    /**
     * True from sending a request until its callback runs, so the scroll listener does not stack
     * page requests.
     */
    private boolean loading = false;
    private boolean hasMore = false;
    /**
     * Items per page, also used for prefetching: with 20, the next page is requested once the last
     * visible row is within 10 rows of the end.
     */
    private int pageSize = 20;
    private int currentPage = 1;
    /**
     * -1 means the total is not known yet; loadUsers stops load-more only when this is positive.
     */
    private int totalPages = -1;
    private String keyword = "";

    /**
     * Puts three extras; onCreate reads back "category" and "user_id".
     */
    public static void start(Context context, @SearchType int category, String userId, boolean needEvent) {
        Intent intent = new Intent(context, SearchUserActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("user_id", userId);
        intent.putExtra("need_event", needEvent);
        context.startActivity(intent);
    }

    @Bind(R.id.search_someone)
    SearchView mSearchView;
    @Bind(R.id.people_list)
    ListView mListView;
    @Bind(R.id.people_list_empty)
    TribeEmptyView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setResult(Activity.RESULT_CANCELED);
        // A missing category extra falls back to ALL.
        category = getIntent().getIntExtra("category", ListCategory.ALL);
        userId = getIntent().getStringExtra("user_id");
        setupViews();

        // The empty query lists the whole category at once, because loadUsers adds no delay for an
        // empty keyword.
        search("");
    }

    private void setupViews() {
        //Category Type
        int titleRes = R.string.search_user;
        int hintRes = R.string.search_user;
        // Each category sets its toolbar title, search hint and activity mark; ALL and unknown
        // values keep the generic search_user strings.
        switch (category) {
            case ListCategory.FOLLOWERS:
                titleRes = R.string.followers;
                hintRes = R.string.search_followers;
                setActivityMark("ksite/user/followers");
                break;
            case ListCategory.FOLLOWING:
                titleRes = R.string.followings;
                hintRes = R.string.search_following;
                setActivityMark("ksite/user/following");
                break;
            case ListCategory.BLACKLIST:
                titleRes = R.string.tribe_blacklist;
                hintRes = R.string.search_blancks;
                setActivityMark("settings/ksite/blacklist");
                break;
            case ListCategory.ALL:
            default:
                setActivityMark("settings/ksite/search");
                break;
        }

        //title
        UiUtils.initToolbar(this, titleRes, true);

        //search view
        mSearchView.setQueryHint(getString(hintRes));
        // Finds the SearchView's inner children by the appcompat ids to restyle the text size, the
        // search icon and the close button. The icon sizes are given in dp and converted to
        // pixels.
        TextView searchText = (TextView) mSearchView.findViewById(R.id.search_src_text);
        searchText.setTextSize(15);

        ImageView searchIcon = (ImageView) mSearchView.findViewById(R.id.search_mag_icon);
        searchIcon.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams param = searchIcon.getLayoutParams();
        param.width = UiUtils.dp2px(22);
        param.height = UiUtils.dp2px(22);
        searchIcon.setLayoutParams(param);

        ImageView btnClose = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
        btnClose.setImageResource(R.drawable.ic_tribe_cancel);
        ViewGroup.LayoutParams clParams = btnClose.getLayoutParams();
        clParams.width = UiUtils.dp2px(32);
        clParams.height = UiUtils.dp2px(32);
        btnClose.setLayoutParams(clParams);

        adapter = new TribeUserInfoListAdapter(this, userList, category);
        mListView.setAdapter(adapter);
        //init footer
        LayoutInflater inflater = LayoutInflater.from(this);
        View footerView = inflater.inflate(R.layout.history_list_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.text_footer);
        footerText.setText(getString(R.string.news_loading));
        // The footer is added as a non-selectable row with no data. It starts hidden and is shown
        // only while a next page is loading.
        mListView.addFooterView(footerView, null, false);
        footerText.setVisibility(View.GONE);
        //event
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (UiUtils.isActivityAlive(SearchUserActivity.this))
                            com.bumptech.glide.l.a(SearchUserActivity.this).e();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (UiUtils.isActivityAlive(SearchUserActivity.this))
                            com.bumptech.glide.l.a(SearchUserActivity.this).e();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        if (UiUtils.isActivityAlive(SearchUserActivity.this))
                            com.bumptech.glide.l.a(SearchUserActivity.this).c();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // ListView calls onScroll many times without the first visible row changing. This
                // early return makes the checks below run only when the list has moved by at least
                // one row.
                if (firstVisibleItem == lastFirstVisible) {
                    return;
                }
                lastFirstVisible = firstVisibleItem;

                // After a failure, paging resumes only once the network reports connected;
                // otherwise this scroll is ignored.
                if (loadFailed) {
                    if (Net.isConnected(BtckanApplication.getAppContext())) {
                        loadFailed = false;
                    } else {
                        return;
                    }
                }

                if (hasMore && !loading) {
                    // totalItemCount includes the footer row. With 21 rows and pageSize 20 the
                    // threshold is 21 - 10 = 11, so the next page is requested once the first
                    // visible index plus the visible count reaches 11. Requiring more than 2 rows
                    // keeps it from firing on a nearly empty list.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - pageSize / 2 && totalItemCount > 2) {
                        loadUsers(true);
                    }
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the footer row gives a position equal to userList.size(); the bound
                // check ignores it.
                if (userList != null && position < userList.size()){
                    UserHomeActivity.startWithUserId(SearchUserActivity.this, userList.get(position).getUserId());
                }
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submit only clears focus, because the search already runs on every text change.
            // Returning false leaves the SearchView's default submit handling in place.
            mSearchView.clearFocus();
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Each keystroke starts a new first-page search, and returning true marks the change
            // as handled.
            search(newText);
            return true;
        }

    });
    }

    /**
     * Resets paging and loads page one for the query. The old rows are cleared only when the
     * first-page response arrives, so they stay visible until then.
     */
    public void search(String query) {
        adapter.notifyDataSetChanged();

        keyword = query;
        currentPage = 1;
        totalPages = -1;
        loadUsers(false);
    }

    private void loadUsers(boolean ifLoadMore) {
        // The empty view is hidden before every request, so the list shows while loading.
        showEmptyState(false, 0);

        // Stops load-more at the last known page: page 3 of 3 returns here, but a totalPages of -1
        // never does.
        if (ifLoadMore && currentPage >= totalPages && totalPages > 0) {
            return;
        }

        // a non-empty keyword delays the request while the user is typing
        int delay = 0;
        // Load-more moves to the next page before sending, and the failure branch moves back. Only
        // first-page loads get the keyword delay.
        if (ifLoadMore) {
            currentPage++;
            footerText.setVisibility(View.VISIBLE);
        } else {
            currentPage = 1;
            delay = UiUtils.isStringEmpty(keyword) ? 0 : 1000;
        }

        // Maps the category to the type string sent with the request; unknown categories send
        // "all".
        String type;
        switch (category) {
            case ListCategory.FOLLOWERS:
                type = "follower";
                break;
            case ListCategory.FOLLOWING:
                type = "following";
                break;
            case ListCategory.BLACKLIST:
                type = "blacklist";
                break;
            case ListCategory.ALL:
            default:
                type = "all";
                break;
        }

        // An empty keyword is sent as null. The callback captures ifLoadMore to decide between
        // replacing and appending the rows.
        searchTask.delayedExecute(type, TextUtils.isEmpty(keyword) ? null : keyword, userId, null, currentPage, pageSize, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String resultMessage, Object resultData) {
                handleUserList(resultCode, resultMessage, (TribeSearchUserInfoListTask.UserInfoListDao) resultData);
            }

            public void handleUserList(int resultCode, String resultMessage, TribeSearchUserInfoListTask.UserInfoListDao searchResult) {
                loading = false;
                hideLoading();

                footerText.setVisibility(View.GONE);
                // A first-page response clears the old rows only now, after the new request has
                // completed.
                if (!ifLoadMore) {
                    userList.clear();
                    adapter.notifyDataSetChanged();
                }
                // On failure the code shows a toast, sets loadFailed and undoes the page advance
                // made for load-more. The empty view with state 3 is shown only when the adapter
                // holds no rows.
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(SearchUserActivity.this, resultMessage);
                    loadFailed = true;
                    if (ifLoadMore) {
                        currentPage--;
                    }
                    showEmptyState(adapter.isEmpty(), 3);
                    mEmptyView.showError(resultCode, resultMessage);
                } else {
                    if (searchResult != null && searchResult.items != null && !searchResult.items.isEmpty()) {
                        // The server's page numbers replace the local ones. hasMore stays true
                        // only while cur_page is below total_pages, so page 2 of 5 keeps paging
                        // and page 5 of 5 stops it.
                        currentPage = searchResult.cur_page;
                        totalPages = searchResult.total_pages;
                        if (currentPage < totalPages) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }

                        userList.addAll(searchResult.items);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty result also sets loadFailed, which stops scroll paging until
                        // the connectivity check passes. State 8 is shown only if nothing is
                        // listed.
                        loadFailed = true;
                        showEmptyState(adapter.isEmpty(), 8);
                    }
                }
            }
        }, null, delay);
        // Set after the request is handed off; the callback sets it back to false.
        loading = true;
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Swaps between the list and the empty view, and does nothing while either view is unbound.
     */
    private void showEmptyState(boolean show, int state) {
        if (mEmptyView == null || mListView == null) {
            return;
        }

        if (show) {
            mEmptyView.setState(state, (CharSequence) null);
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
        Analytics.trackPage(this, Analytics.PAGE_TAG, getClass().getSimpleName());
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchType {
    }

    /**
     * These values are what the category extra carries and what both switches test.
     */
    public interface ListCategory {
        int ALL = 0;
        int FOLLOWERS = 1;
        int FOLLOWING = 2;
        int BLACKLIST = 3;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_tribe_at_someone;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_tribe_default;
    }

    /**
     * Reloads page one with the current keyword; unlike search, it leaves totalPages as it was.
     */
    @Override
    public void reload() {
        loadUsers(false);
    }

    @Override
    protected int[] getContentViewIds() {
        return new int[]{R.id.people_list, R.id.people_list_empty};
    }
}
