/*
 * Shows a paged list of scattered-convert records and refreshes or extends it on user gestures.
 * onRefresh resets to page 1 and onLoadMore advances a page; both go through loadRecords, which
 * asks GetScatteredConvertRecordTask for pageSize rows. A first page replaces the shared records
 * list and later pages append to it. The adapter, footer text and empty view are then updated from
 * that list. Tapping a row opens the detail screen for that record's symbol and id.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.adapter.ScatteredConvertRecordAdapter;
import com.ralrinia.app.customview.ListLoadingController;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetScatteredConvertRecordTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ScatteredConvertRecordActivity extends BaseActivity2 implements LoadRecyclerView.OnLoadMoreListener {
    private Toolbar toolbar;

    @Bind(R.id.rv)
    LoadRecyclerView mRv;
    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;
    private TextView loadingText;


    private HeaderFooterAdapter footerAdapter;
    private ListLoadingController loadMoreView;
    private ScatteredConvertRecordAdapter adapter;

    /**
     * One-based page index. loadRecords raises it before a load-more request, and the failure
     * branch lowers it again.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Read by loadRecords to choose between fetching the next page and restarting at page 1. It is
     * reset again from the size of each page that comes back.
     */
    private boolean hasMore;
    /**
     * On page 1 this field is replaced by the list from the result, and later pages are appended
     * to that same list. The adapter is handed this list, so row positions index it directly.
     */
    private List<GetScatteredConvertRecordTask.ScatteredConvertRecordDao.RecordDao> records = new ArrayList<>();

    public static void start(Context context) {
        Intent starter = new Intent(context, ScatteredConvertRecordActivity.class);
        context.startActivity(starter);
    }

    public static void startWithTitle(Context context, String title) {
        Intent starter = new Intent(context, ScatteredConvertRecordActivity.class);
        starter.putExtra("toolbarTitle", title);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        toolbar = UiUtils.setupToolbar(this, R.string.smash_coin_convert_record, true, true);

        // The toolbar title set just above is overridden only when the intent carries a non-empty
        // "toolbarTitle".
        if (!UiUtils.isEmpty(getIntent().getStringExtra("toolbarTitle"))) {
            ((TextView) toolbar.findViewById(R.id.title)).setText(getIntent().getStringExtra("toolbarTitle"));
        }

        mRv.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1, 1, UiUtils.getAttrColor(this, R.attr.divider_default));
        decoration.setLeftPadding(UiUtils.dp2px(15.0F));
        mRv.addItemDecoration(decoration);

        adapter = new ScatteredConvertRecordAdapter(this);
        footerAdapter = new HeaderFooterAdapter<>(adapter);
        // The recycler view is also the loading controller, so finishLoading in the task callback
        // acts on mRv.
        loadMoreView = mRv;

        View view = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRv, false);
        loadingText = view.findViewById(R.id.loading_text);
        // The footer starts hidden. It becomes visible only after a successful, non-null result,
        // which also sets its text.
        loadingText.setText(R.string.no_more_text);
        loadingText.setVisibility(View.GONE);
        footerAdapter.addFooterView(view);
        mRv.setAdapter(footerAdapter);
        mRv.setLoadMoreListener(ScatteredConvertRecordActivity.this);

        adapter.setOnItemClickListener(new ScatteredConvertRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position is used as an index into records, the same list the adapter
                // was given.
                ScatteredExchangeDetailActivity.start(view.getContext(), records.get(position).getSymbol(), records.get(position).getId());
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scatter_convert_record;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_default_center;
    }


    @Override
    public void onRefresh() {
        // Clearing hasMore makes loadRecords request page 1, and that first page replaces the list
        // instead of extending it.
        page = 1;
        hasMore = false;
        loadRecords();
    }


    @Override
    protected int[] getInitialIds() {
        return new int[]{2131299020};
    }

    @Override
    public void onLoadMore() {
        // For example, with page at 2, this sets hasMore and loadRecords then requests page 3.
        hasMore = true;
        loadRecords();
    }

    private void loadRecords() {
        if (hasMore) {
            page++;
        } else {
            page = 1;
        }
        GetScatteredConvertRecordTask.execute(page, pageSize, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int taskId, String msg, Object result) {
                handleResult(taskId, msg, (GetScatteredConvertRecordTask.ScatteredConvertRecordDao) result);
            }

            public void handleResult(int taskId, String msg, GetScatteredConvertRecordTask.ScatteredConvertRecordDao result) {
                // Loading indicators stop before the alive check, so they end even when the
                // activity is going away and the result is dropped.
                hideLoading();
                loadMoreView.finishLoading(null);
                if (!UiUtils.isActivityAlive(ScatteredConvertRecordActivity.this)) {
                    return;
                }
                if (Result.isFail(taskId)) {
                    UiUtils.showToast(ScatteredConvertRecordActivity.this, msg);
                    // A failed load-more is rolled back. If page 3 fails, page returns to 2, so
                    // the next load-more asks for page 3 again. A failed page 1 stays at 1.
                    if (page > 1) {
                        page--;
                    }
                    ScatteredConvertRecordActivity.this.updateEmptyState();
                } else if (result == null) {
                    updateEmptyState();
                } else {
                    // Page 1 swaps in the fresh list. Any other page appends to the rows already
                    // shown.
                    if (page == 1) {
                        records.clear();
                        records = result.getList();
                    } else {
                        records.addAll(result.getList());
                        mRv.finishLoading(null);
                    }
                    adapter.setData(records);
                    updateEmptyState();
                    footerAdapter.notifyDataSetChanged();
                    // A page shorter than the page size means there is nothing more to load
                    if (result.getList().size() < pageSize) {
                        // With pageSize 20, a page of 7 rows sets hasMore false and shows the
                        // no-more text. A full page of 20 keeps it true and shows the refreshing
                        // text.
                        hasMore = false;
                        loadingText.setText(getResources().getString(R.string.no_more_text));
                    } else {
                        hasMore = true;
                        loadingText.setText(getResources().getString(R.string.refreshing_text));

                    }
                    if (adapter.getItemCount() == 0) {
                        updateEmptyState();
                    }
                    loadingText.setVisibility(View.VISIBLE);

                }
            }
        });
    }


    /**
     * The recycler and the empty view are always shown as opposites, based on adapter.isEmpty().
     * Before onCreate creates the adapter, the method does nothing.
     */
    public void updateEmptyState() {
        if (adapter != null) {
            mRv.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
            mEmptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            mEmptyView.setImageType(10);
        }
    }
}
