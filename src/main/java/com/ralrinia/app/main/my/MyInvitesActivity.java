/*
 * Paged list of the user's invites with pull-to-refresh. `getMyInvitesData` fetches one page of
 * `mPageSize` rows through `DT42MyInviteTask`; a refresh replaces the adapter's list and any other
 * load appends to it. The scroll listener asks for the next page when the last loaded row comes
 * into view on a page boundary, and shows a "no more" footer once all `mCountMax` rows are shown.
 * The adapter's `mIsFinish` flag is shared between the scroll listener and the load callback to
 * keep a second page request from starting while one is pending.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.InviteListAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DT42MyInviteTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.MultiSwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MyInvitesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ListView mListView;
    private MultiSwipeRefreshLayout mRefreshLayout;
    private InviteListAdapter mInviteListAdapter;
    private TextView mSuccessTotal;

    private int mManualColor1;
    private int mManualColor2;
    private int mManualColor3;
    private int mManualColor4;

    /**
     * Only reset to 1 in `onRefresh`; the page to load next is worked out from row counts in
     * `onScroll` rather than from this field.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    /**
     * Total row count reported by the server. It stays 0 until the first non-empty page arrives,
     * which blocks paging until then.
     */
    private int mCountMax = 0;
    private View mFooter;
    private LinearLayout mFooterLayout;
    /**
     * Set when the footer is attached, so `onRefresh` knows there is a footer to remove.
     */
    private boolean isHaveFooter = false;

    private View mToolbar;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyInvitesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invites);

        mToolbar = findViewById(R.id.toolbar);
        mListView = (ListView) findViewById(R.id.list);
        mRefreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mSuccessTotal = (TextView) findViewById(R.id.success_total);

        Misc.initToolbar(this, R.string.title_activity_my_invites, true, true);

        // Theme attributes are resolved to resource ids, which `setColorSchemeResources` expects.
        mManualColor1 = Misc.getThemeResource(this, R.attr.refresh_indicator_color_1);
        mManualColor2 = Misc.getThemeResource(this, R.attr.refresh_indicator_color_2);
        mManualColor3 = Misc.getThemeResource(this, R.attr.refresh_indicator_color_3);
        mManualColor4 = Misc.getThemeResource(this, R.attr.refresh_indicator_color_4);

        mRefreshLayout.setColorSchemeResources(mManualColor1,mManualColor2,mManualColor3,mManualColor4);
        mRefreshLayout.setSwipeableChildren(R.id.list);
        mRefreshLayout.setOnRefreshListener(this);


        // Inflated once and reused each time the footer is added.
        mFooter = getLayoutInflater().inflate(R.layout.rank_list_footer, null);
        mFooterLayout = (LinearLayout) mFooter.findViewById(R.id.no_more);

        mInviteListAdapter = new InviteListAdapter(this);
        mListView.setAdapter(mInviteListAdapter);
        getMyInvitesData(mPage, true);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {


            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Acts only when the last loaded row is visible and the list is not empty.
                if (firstVisibleItem + visibleItemCount != totalItemCount || totalItemCount == 0) return;

                // Example: with 20 rows loaded and `mCountMax` 45, page = 20/20 = 1 and nextPage =
                // 2; 20 < 45 and 20 == 1*20, so page 2 is requested. With all 45 loaded, 45/20 = 2
                // and 2*20 = 40 ≠ 45, so no request is made and the footer branch runs instead.
                int page = (firstVisibleItem + visibleItemCount) / mPageSize;
                int nextPage = page + 1;
                if (firstVisibleItem + visibleItemCount < mCountMax && firstVisibleItem + visibleItemCount
                        == page * mPageSize && nextPage > mPage &&
                        mInviteListAdapter.mIsFinish) {
                    // Cleared before the request so that repeated `onScroll` calls during the
                    // fetch do not ask for the same page again. The callback sets it back for
                    // non-refresh loads.
                    mInviteListAdapter.mIsFinish = false;
                    getMyInvitesData(nextPage, false);
                }else if(firstVisibleItem + visibleItemCount == mCountMax && firstVisibleItem + visibleItemCount > mPageSize){
                    mListView.addFooterView(mFooter);
                    isHaveFooter = true;
                    if(mFooterLayout != null){
                        mFooterLayout.setVisibility(View.VISIBLE);
                        mFooterLayout.setPadding(0,40,0,40);
                    }
                }
            }
        });
    }

    /**
     * Reloads from page 1 in refresh mode, so the adapter list is replaced rather than appended
     * to, and drops the "no more" footer if it was added.
     */
    @Override
    public void onRefresh() {
        if (mRefreshLayout != null){
            mRefreshLayout.setRefreshing(true);
            mPage = 1;
            getMyInvitesData(mPage, true);
            if (isHaveFooter)
            mListView.removeFooterView(mFooter);
        }

    }

    /**
     * `isRefresh` chooses between replacing and appending the rows, and decides whether
     * `mIsFinish` is restored. The final null argument is passed through to the task unchanged.
     */
    private void getMyInvitesData(int page, final boolean isRefresh) {
        DT42MyInviteTask.execute(page, mPageSize, new OnTaskFinishedListener<DT42MyInviteTask.DT42InviteDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, DT42MyInviteTask.DT42InviteDao result) {
                // The spinner is stopped on every outcome, including a failure. `mIsFinish` is
                // restored only for page loads, since a refresh never clears it.
                if (mRefreshLayout.isRefreshing()) mRefreshLayout.setRefreshing(false);
                if (!isRefresh) mInviteListAdapter.mIsFinish = true;
                if (Result.isFail(resultCode)){
                    Misc.showToast(MyInvitesActivity.this, msg);
                    return;
                }

                // An empty or missing page leaves the list, `mCountMax` and the total label
                // unchanged.
                if (result == null || result.getItems() == null || result.getItems().isEmpty()) return;

                if (isRefresh){
                    mInviteListAdapter.updateList(result.getItems());
                }else {
                    mInviteListAdapter.addList(result.getItems(),true);
                }

                // Refreshed from every non-empty page, so paging bounds follow the server's latest
                // count.
                mCountMax = result.getCount();

                mSuccessTotal.setText(String.valueOf(result.getRegisted_count()));
            }
        }, null);
    }

}
