/*
 * Lists the user's invites page by page with pull-to-refresh and shows their registered count.
 * loadInvites fetches pageSize items for a page; page 1 with replace swaps the adapter's items,
 * and other pages append. The scroll listener asks for the next page when the visible end lands on
 * a full-page boundary below totalCount. adapter.canLoadMore guards it: cleared before an append
 * request and set again when that request answers. When every item is shown, it adds a no-more
 * footer.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.InviteListAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DT42MyInviteTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.MultiSwipeRefreshLayout;
import com.ralrinia.app.util.SwipeRefreshLayout;
import com.ralrinia.app.util.UiUtils;

public class MyInvitesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.toolbar)
    View mToolbar;
    @Bind(R.id.list)
    ListView mListView;
    @Bind(R.id.refresh_layout)
    MultiSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.success_total)
    TextView mSuccessTotal;

    /**
     * Resource ids resolved from theme attributes, passed to the refresh indicator as its colors.
     */
    private int refreshColor1;
    private int refreshColor2;
    private int refreshColor3;
    private int refreshColor4;

    /**
     * Set to 1 here and in onRefresh; the scroll check only requests a page above it.
     */
    private int currentPage = 1;
    private int pageSize = 20;

    private InviteListAdapter adapter;
    private View footerView ;
    private LinearLayout noMoreView;
    /**
     * Server's total from the last non-empty response. While 0, neither scroll branch can run,
     * because the list end check needs a non-zero item count.
     */
    private int totalCount = 0;
    /**
     * Lets onRefresh remove the footer only if it was added.
     */
    private boolean footerAdded = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyInvitesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invites);
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.title_activity_my_invites, true, true);

        refreshColor1 = UiUtils.resolveAttrResId(this, R.attr.refresh_indicator_color_1);
        refreshColor2 = UiUtils.resolveAttrResId(this, R.attr.refresh_indicator_color_2);
        refreshColor3 = UiUtils.resolveAttrResId(this, R.attr.refresh_indicator_color_3);
        refreshColor4 = UiUtils.resolveAttrResId(this, R.attr.refresh_indicator_color_4);

        mRefreshLayout.setColorSchemeResources(refreshColor1, refreshColor2, refreshColor3, refreshColor4);
        mRefreshLayout.setSwipeableChildren(R.id.list);
        mRefreshLayout.setOnRefreshListener(this);

        // Inflated once and reused whenever the footer is added again.
        footerView = getLayoutInflater().inflate(R.layout.rank_list_footer, null);
        noMoreView = (LinearLayout) footerView.findViewById(R.id.no_more);

        adapter = new InviteListAdapter(this);
        mListView.setAdapter(adapter);

        loadInvites(currentPage, true);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Runs only when the last item is visible. Example with pageSize 20 and totalCount
                // 45: showing 20 items gives last 20, lastMod 1 and next 2. Since 20 < 45, 20 is a
                // full boundary and 2 > 1, page 2 is requested. Once all 45 are shown, the footer
                // branch runs instead.
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && totalItemCount != 0) {

                    int last = firstVisibleItem + visibleItemCount;
                    int lastMod = last / pageSize;
                    int next = lastMod + 1;

                    // Load the next page once the list end sits on a full page boundary
                    if (last < totalCount && last == lastMod * pageSize
                            && next > currentPage
                            && adapter.canLoadMore) {
                        // Cleared first so repeated onScroll calls at the same end do not request
                        // the page again before it answers.
                        adapter.canLoadMore = false;
                        loadInvites(next, false);
                    } else if (last == totalCount && last > pageSize && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mListView.addFooterView(footerView);
                        footerAdded = true;
                        if (noMoreView != null) {
                            noMoreView.setVisibility(View.VISIBLE);
                            noMoreView.setPadding(0, 40, 0, 40);
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
            currentPage = 1;

            loadInvites(currentPage, true);

            // The footer is taken off so the refreshed list starts without the no-more marker.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && footerAdded) {
                mListView.removeFooterView(footerView);
            }
        }
    }

    private void loadInvites(int page, final boolean replace) {
        DT42MyInviteTask.execute(page, pageSize, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resCode, String resMsg, Object o) {
                onInvitesLoaded(resCode, resMsg, (DT42MyInviteTask.DT42InviteDao) o);
            }

            public void onInvitesLoaded(int resCode, String resMsg, DT42MyInviteTask.DT42InviteDao data) {
                // Any response, failed or not, stops the pull-to-refresh spinner.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Re-armed for append requests even on failure, so the next scroll can retry.
                if (!replace) {
                    adapter.canLoadMore = true;
                }
                if (Result.isFail(resCode)) {
                    UiUtils.showToast(MyInvitesActivity.this, resMsg);
                } else {
                    // A null or empty result leaves the items, totalCount and the registered total
                    // as they were, including after a refresh.
                    if (data != null && (data.getItems() != null && !data.getItems().isEmpty())) {
                        if (replace) {
                            adapter.setItems(data.getItems());
                        } else {
                            adapter.appendItems(data.getItems(),true);
                        }
                        totalCount = data.getCount();
                        mSuccessTotal.setText(String.valueOf(data.getRegisted_count()));
                    }

                }
            }
        }, null);
    }

}
