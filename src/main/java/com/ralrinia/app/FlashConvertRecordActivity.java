/*
 * Shows the user's flash-swap records as a paged list, with a footer and an empty-state view.
 * onCreate builds the list, wraps the record adapter in a header/footer adapter and registers this
 * activity as the load-more listener. onRefresh and onLoadMore both lead to loadRecords, which
 * picks the page from the loadMore flag and fetches it with GetFlashSwapRecordTask. The callback
 * replaces or extends the records, updates the adapter and the footer text, and decides whether
 * more pages exist. Tapping a row opens that record's detail screen by its id.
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

import com.ralrinia.app.adapter.FlashConvertRecordAdapter;
import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.customview.ListLoadingController;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetFlashSwapRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.SwapDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class FlashConvertRecordActivity extends BaseActivity2 implements LoadRecyclerView.OnLoadMoreListener {
    @Bind(R.id.rv)
    LoadRecyclerView mRv;
    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;
    private TextView loadingText;
    private HeaderFooterAdapter wrapperAdapter;
    private ListLoadingController loadingController;
    private FlashConvertRecordAdapter recordAdapter;
    /**
     * One-based number of the last requested page; loadRecords moves it forward, and a failed
     * request moves it back.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * The backing list handed to recordAdapter through setData; row positions in the click
     * listener index into it.
     */
    private List<SwapDao> records = new ArrayList<>();
    // true while the next request should fetch the following page
    private boolean loadMore;
    private Toolbar toolbar;

    public static void start(Context context) {
        Intent it = new Intent(context, FlashConvertRecordActivity.class);
        context.startActivity(it);
    }

    /**
     * onCreate reads this extra back and uses it in place of the default toolbar title only when
     * it is not empty.
     */
    public static void startWithTitle(Context context, String str) {
        Intent it = new Intent(context, FlashConvertRecordActivity.class);
        it.putExtra("toolbarTitle", str);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar = UiUtils.setupToolbar(this, R.string.flash_convert_record, true, true);
        if (!UiUtils.isEmpty(getIntent().getStringExtra("toolbarTitle"))) {
            ((TextView) toolbar.findViewById(R.id.title)).setText(getIntent().getStringExtra("toolbarTitle"));
        }
        mRv.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1, 1, UiUtils.getAttrResId(this, R.attr.divider_default));
        decoration.setDividerPadding(UiUtils.dp2px(15.0f));
        mRv.addItemDecoration(decoration);
        recordAdapter = new FlashConvertRecordAdapter(this);
        wrapperAdapter = new HeaderFooterAdapter<>(recordAdapter);
        // The RecyclerView itself is the loading controller that is told when a load has finished.
        loadingController = mRv;
        View footer = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRv, false);
        loadingText = footer.findViewById(R.id.loading_text);
        // The footer starts hidden with the no-more text; it becomes visible only after the first
        // successful response that carries data.
        loadingText.setText(R.string.no_more_text);
        loadingText.setVisibility(View.GONE);
        wrapperAdapter.addFooterView(footer);
        mRv.setAdapter(wrapperAdapter);
        mRv.setLoadMoreListener(this);
        recordAdapter.setOnItemClickListener(new FlashConvertRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos comes from recordAdapter, whose data is this same records list, so it
                // selects the matching record's id.
                FlashConvertDetailActivity.start(FlashConvertRecordActivity.this, records.get(pos).getId(), false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flash_convert_record;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_default_center;
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Clearing the flag makes loadRecords request page 1 and replace the list instead of
        // appending to it.
        loadMore = false;
        loadRecords();
    }

    @Override
    protected int[] getHiddenViewIds() {
        return new int[]{R.id.disabled_layer};
    }


    @Override
    public void onLoadMore() {
        loadMore = true;
        loadRecords();
    }

    private void loadRecords() {
        if (loadMore) {
            // Example: after page 1 returned a full 20 records, a load-more request asks for page
            // 2; a refresh always goes back to page 1.
            page++;
        } else {
            page = 1;
        }
        GetFlashSwapRecordTask.execute(page, pageSize, new OnTaskFinishedListener<GetFlashSwapRecordTask.FlashSwapRecordDao>() {

            @Override
            public void onTaskFinished(int resultCode, String message, GetFlashSwapRecordTask.FlashSwapRecordDao data) {
                hideLoading();
                loadingController.onLoadFinished(null);
                // Views are touched only while the activity is still alive, since the response can
                // come back after the screen has gone.
                if (UiUtils.isActivityAlive(FlashConvertRecordActivity.this)) {
                    if (Result.isFail(resultCode)) {
                        // Undoing the increment means the next load-more asks for the same page
                        // again; page 1 is never decremented.
                        if (page > 1) {
                            page--;
                        }
                        UiUtils.showToast(FlashConvertRecordActivity.this, message);
                        updateEmptyView();
                    } else {
                        if (data == null) {
                            updateEmptyView();
                        } else {
                            // Page 1 replaces the whole list with the response list; later pages
                            // are appended to it.
                            if (page == 1) {
                                records.clear();
                                records = data.getList();
                            } else {
                                records.addAll(data.getList());
                                mRv.onLoadFinished(null);
                            }
                            recordAdapter.setData(records);
                            updateEmptyView();
                            wrapperAdapter.notifyDataSetChanged();
                            // A short page marks the end: for example, 7 records with a pageSize
                            // of 20 set loadMore to false and show the no-more text, while a full
                            // page keeps loadMore true.
                            if (data.getList().size() < pageSize) {
                                loadMore = false;
                                loadingText.setText(getResources().getString(R.string.no_more_text));
                            } else {
                                loadMore = true;
                                loadingText.setText(getResources().getString(R.string.refreshing_text));
                            }
                            if (recordAdapter.getItemCount() == 0) {
                                updateEmptyView();
                            }
                            loadingText.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        });
    }

    public void updateEmptyView() {
        if (recordAdapter != null) {
            // Only one of the list and the empty view is shown, chosen by whether the adapter
            // holds any records.
            mRv.setVisibility(recordAdapter.isEmpty() ? View.GONE : View.VISIBLE);
            mEmptyView.setVisibility(recordAdapter.isEmpty() ? View.VISIBLE : View.GONE);
            mEmptyView.setImageType(10);
        }
    }
}
