/*
 * Shows a paged list in a LoadRecyclerView, with an empty-state view that replaces it when the
 * adapter has no items. A refresh or load-more request from the list calls loadData. loadData runs
 * OfficialWaiterTask with the current Unix time in seconds and a page number. The callback then
 * replaces or extends the adapter's items, updates the page counter and toggles between list and
 * empty view. The page field is shared state: it changes only after a successful response.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.OfficialWaiterAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.OfficialWaiterTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.UiUtils;

public class OfficialWaiterActivity extends BaseToolbarActivity implements LoadRecyclerView.OnLoadMoreListener {

    @Bind(R.id.recyclerView)
    LoadRecyclerView recyclerView;

    @Bind(R.id.empty_view)
    TribeEmptyView emptyView;

    private OfficialWaiterAdapter adapter;
    /**
     * The last page loaded successfully. A refresh resets it to 1, and each successful load-more
     * adds 1.
     */
    private int page = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, OfficialWaiterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_official_waiter;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_default_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow super.onCreate, which sets the layout, so the views exist before
        // they are configured below.
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.official_waiter, true).setTitle("");
        UiUtils.setCenterTitle(this, "");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OfficialWaiterAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);

    }


    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * A refresh always requests page 1. A load-more requests page + 1. For example, with page 3 it
     * asks for 4, and page becomes 4 only on success, so a failed attempt retries 4.
     */
    private void loadData(final boolean isRefresh) {
        int nextPage = 1;
        if (!isRefresh) {
            nextPage = page + 1;
        }
        OfficialWaiterTask.execute(System.currentTimeMillis() / 1000, nextPage, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object result) {
                handleResult(code, message, (OfficialWaiterTask.OfficialWaiterDao) result);
            }

            public void handleResult(int code, String message, OfficialWaiterTask.OfficialWaiterDao dao) {
                // Loading is hidden for every outcome, including failures and null results.
                hideLoading();
                if (Result.isFail(code)) {
                    UiUtils.showToast(OfficialWaiterActivity.this, message);
                    updateEmptyState(7);
                } else if (dao != null && !isFinishing()) {
                    if (isRefresh) {
                        page = 1;
                        adapter.setItems(dao.getItems());
                    } else {
                        page++;
                        adapter.addItems(dao.getItems());
                    }
                    updateEmptyState(8);
                }

            }
        }, this);
    }

    /**
     * The views can already be cleared by unbind when a late callback arrives. The state number is
     * passed unchanged to the empty view, and only when the adapter holds no items.
     */
    private void updateEmptyState(int state) {
        if (emptyView == null || recyclerView == null) {
            return;
        }
        if (adapter.isEmpty()) {
            emptyView.setState(state, getString(R.string.current_order_empty));
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Lists the same two view ids that ButterKnife binds, for the base activity's use.
     */
    @Override
    protected int[] getIdsToBind() {
        return new int[]{
                R.id.empty_view,
                R.id.recyclerView
        };
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }
}
