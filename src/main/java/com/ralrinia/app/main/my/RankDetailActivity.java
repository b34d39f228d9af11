/*
 * Shows a ranking list with pull-to-refresh. The "is_total" extra picks which of two loaders fills
 * the list, both on first load and on each refresh. Each loader calls `DT42RankTask` and handles
 * the result in its callback: it stops the refresh spinner, shows the message on failure, and
 * otherwise sets the toolbar title and replaces or appends the items in `RankAdapter`. `onRefresh`
 * turns the spinner on, reloads with the replace flag and removes the footer when `isHaveFooter`
 * is set.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.RankAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DT42RankTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.MultiSwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RankDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private View mToolbar;
    private RankAdapter mRankAdapter;
    private ListView mListView;

    private MultiSwipeRefreshLayout mRefreshLayout;
    /**
     * Hold resource ids resolved from theme attributes; they are passed to
     * `setColorSchemeResources` as colour resources for the refresh indicator.
     */
    private int mManualColor1, mManualColor2, mManualColor3, mManualColor4;
    private View mFooter;
    private boolean isHaveFooter = false;
    private boolean mIsTotal;

    public static void startActivity(Context context, boolean isTotal) {
        Intent intent = new Intent(context, RankDetailActivity.class);
        intent.putExtra("is_total", isTotal);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_detail);

        mToolbar =  findViewById(R.id.toolbar);
        mListView = (ListView) findViewById(R.id.list);
        mRefreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // Sets up the toolbar; the title shown there is later replaced through `setTitle` once
        // data arrives.
        Misc.initToolbar(this, R.string.title_activity_my_invites, true, true);

        mIsTotal = getIntent().getBooleanExtra("is_total", false);
        mManualColor1 = Misc.getThemeResource(this, R.attr.refresh_indicator_color_1);
        mManualColor2 = Misc.getThemeResource(this, R.attr.refresh_indicator_color_2);
        mManualColor3 = Misc.getThemeResource(this, R.attr.refresh_indicator_color_3);
        mManualColor4 = Misc.getThemeResource(this, R.attr.refresh_indicator_color_4);
        mRefreshLayout.setColorSchemeResources(mManualColor1, mManualColor2, mManualColor3, mManualColor4);
        mRefreshLayout.setSwipeableChildren(R.id.list);
        mRefreshLayout.setOnRefreshListener(this);

        mRankAdapter = new RankAdapter(this);
        // Inflated with no parent and not attached to the list here; `onRefresh` removes it from
        // the list when `isHaveFooter` is set.
        mFooter = getLayoutInflater().inflate(R.layout.rank_list_footer, null);

        mListView.setAdapter(mRankAdapter);

        // Initial load passes true, so the adapter's list is replaced rather than appended to.
        if (mIsTotal) {
            getTotalRankData(true);
        } else {
            getWeekRankData(true);
        }
    }

    /**
     * Takes a `String` and writes into the toolbar's `R.id.title` view; it does nothing when the
     * toolbar view was not found.
     */
    private void setTitle(String title) {
        if (mToolbar != null) {
            ((TextView) mToolbar.findViewById(R.id.title)).setText(title);
        }
    }

    private void getWeekRankData(final boolean isRefresh) {
        // 200 is the task's first argument; results arrive in the callback below.
        DT42RankTask.execute(200, new OnTaskFinishedListener<DT42RankTask.DT42RankDao>() {
            @Override
            public void onTaskFinished(int code, String message, DT42RankTask.DT42RankDao result) {
                // The spinner is cleared before any result check, so failed or empty responses
                // also stop it.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (Result.isFail(code)){
                    Misc.showToast(RankDetailActivity.this, message);
                    return;
                }

                // A null result on success leaves the current list and title untouched.
                if (result == null) return;

                setTitle(getResources().getString(R.string.new_invite_total_rank));
                // A refresh replaces the adapter's items; otherwise the new items are appended
                // with the flag true.
                if (isRefresh) {
                    mRankAdapter.updateList(result.getItems());
                } else {
                    mRankAdapter.addList(result.getItems(), true);
                }
            }
        }, null);
    }

    private void getTotalRankData(final boolean isRefresh) {
        DT42RankTask.execute(200, new OnTaskFinishedListener<DT42RankTask.DT42RankDao>() {
            @Override
            public void onTaskFinished(int code, String message, DT42RankTask.DT42RankDao result) {
                // As in the weekly loader, the spinner is stopped first so every outcome ends the
                // refresh animation.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (Result.isFail(code)){
                    Misc.showToast(RankDetailActivity.this, message);
                    return;
                }

                if (result == null) return;
                setTitle(getResources().getString(R.string.new_invite_total_rank));
                if (isRefresh) {
                    mRankAdapter.updateList(result.getItems());
                } else {
                    mRankAdapter.addList(result.getItems(), true);
                }
            }
        }, null);
    }


    @Override
    public void onRefresh() {
        // Guards against a refresh callback arriving before the layout field is assigned.
        if (mRefreshLayout == null) return;
        // Setting the spinner on here makes the loaders' `isRefreshing` check turn it off when the
        // response arrives.
        mRefreshLayout.setRefreshing(true);
        if (mIsTotal) {
            getTotalRankData(true);
        } else {
            getWeekRankData(true);
        }
        // The footer is removed only when the flag records it as added; the reload above replaces
        // the list either way.
        if (isHaveFooter) {
            mListView.removeFooterView(mFooter);
        }
    }
}
