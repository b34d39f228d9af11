/*
 * Lists items loaded page by page from OfficialWaiterTask in a refreshable LoadRecyclerView. The
 * base class's pull-to-refresh calls doRefresh, which requests page 1 and replaces the adapter's
 * rows. Reaching the end of the list calls loadMore, which requests curPage + 1 and appends the
 * rows. Both paths share requestData and its callback, which advances curPage only after a
 * successful response, so a failed load-more asks for the same page again next time. checkEmpty
 * then shows either the list or the empty view, depending on whether the adapter holds rows.
 */
package com.ralrinia.app.main.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.OfficialWaiterAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.OfficialWaiterTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

public class OfficialWaiterActivity extends BaseRefreshActivity implements LoadRecyclerView.onLoadMoreListener {
    private LoadRecyclerView recyclerView;
    private TribeEmptyView emptyView;
    private OfficialWaiterAdapter mAdapter;
    /**
     * Last page loaded successfully; it starts at 1 and goes back to 1 on every refresh. After
     * pages 1 and 2 have loaded, the next load-more requests page 3.
     */
    private int curPage = 1;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, OfficialWaiterActivity.class));
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_official_waiter;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (LoadRecyclerView) findViewById(R.id.recyclerView);
        emptyView = (TribeEmptyView) findViewById(R.id.empty_view);
        Misc.initToolbar(this, R.string.msg_official_waiter, true).setTitle("");
        Misc.setToolbarTitle(this, "");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OfficialWaiterAdapter(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLoadMoreListener(this);
    }

    @Override
    protected int[] getRefreshChildren() {
        // Both views are handed to the base class's refresh setup because checkEmpty keeps only
        // one of them visible at a time.
        return new int[]{R.id.empty_view, R.id.recyclerView};
    }

    @Override
    public void doRefresh() {
        requestData(true);
    }

    private void requestData(final boolean isOnRefresh) {
        // Request time in whole seconds, sent along with the page number.
        long timestamp = System.currentTimeMillis() / 1000;
        int page = isOnRefresh ? 1 : curPage + 1;
        OnTaskFinishedListener<OfficialWaiterTask.OfficialWaiterDao> onTaskFinishedListener =
                new OnTaskFinishedListener<OfficialWaiterTask.OfficialWaiterDao>() {
                    @Override public void onTaskFinished(int resultCode, String resultMessage, OfficialWaiterTask.OfficialWaiterDao t) {
                        // Clears the refresh indicator on every outcome, before the result is
                        // examined.
                        stopRefreshing();
                        if (Result.isFail(resultCode)) {
                            Misc.showToast(OfficialWaiterActivity.this, resultMessage);
                            // On failure the rows already loaded stay, and the SERVER_ERROR empty view
                            // appears only if the adapter holds nothing.
                            checkEmpty(TribeEmptyView.SERVER_ERROR);
                            return;
                        }
                        // A null body, or an activity that is already finishing, leaves both the
                        // rows and curPage unchanged.
                        if (t != null && !isFinishing()) {
                            if (isOnRefresh) {
                                curPage = 1;
                                mAdapter.refresh(t.getItems());
                            } else {
                                curPage++;
                                mAdapter.load(t.getItems());
                            }
                            // After a successful load, an empty adapter shows the NO_RESULT state;
                            // for example, a refresh that returns zero items hides the list.
                            checkEmpty(TribeEmptyView.NO_RESULT);
                        }
                    }
                };
        OfficialWaiterTask.execute(timestamp, page, onTaskFinishedListener, this);
    }

    /**
     * Shows exactly one of emptyView and recyclerView; type chooses the empty-state variant. It
     * does nothing until onCreate has found both views.
     */
    private void checkEmpty(int type) {
        if (emptyView != null && recyclerView != null) {
            if (mAdapter.isEmpty()) {
                emptyView.setType(type, getString(R.string.public_current_order_empty));
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override public void loadMore() {
        requestData(false);
    }
}
