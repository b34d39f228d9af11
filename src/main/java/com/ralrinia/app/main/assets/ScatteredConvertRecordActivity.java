/*
 * Lists scattered-convert records page by page, 20 per request, with pull-to-refresh from
 * BaseRefreshActivity and scroll-triggered loading from LoadRecyclerView. doRefresh and loadMore
 * both lead into getData, which uses needNextPage to either restart at page 1 or advance
 * mCurrentPage. getData then replaces or extends mList and pushes it into the adapter that
 * LoadMoreWrapper wraps. checkEmpty swaps between the list and the empty view, and tapping a row
 * opens ScatteredExchangeDetailActivity with that record's symbol and id.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.ScatteredConvertRecordAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetScatteredConvertRecordTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class ScatteredConvertRecordActivity extends BaseRefreshActivity implements LoadRecyclerView.onLoadMoreListener {
    private Toolbar mToolbar;
    private LoadRecyclerView mRv;
    private TextView mFooterTv;
    private LoadFinishCallBack mLoadFinisCallBack;
    private TribeEmptyView mEmptyView;


    /**
     * mCurrentPage is 1-based and holds the page last requested; needNextPage decides whether
     * getData advances it or resets it to 1.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 20;
    private boolean needNextPage;

    private LoadMoreWrapper mLoadMoreWrapper;
    private ScatteredConvertRecordAdapter mAdapter;
    private List<GetScatteredConvertRecordTask.ScatteredConvertRecordDao.RecordDao> mList = new ArrayList<>();


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ScatteredConvertRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * A non-empty title passed here replaces the default toolbar text in onCreate.
     */
    public static void startActivity(Context context, String toolbarTitle) {
        Intent intent = new Intent(context, ScatteredConvertRecordActivity.class);
        intent.putExtra("toolbarTitle", toolbarTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRv = findViewById(R.id.rv);
        mEmptyView = findViewById(R.id.empty_view);


        mToolbar = Misc.initToolbar(this, R.string.wallet_convert_record, true, true);
        if (!Misc.isEmptyOrNull(getIntent().getStringExtra("toolbarTitle"))) {
            TextView toolbarTitle = mToolbar.findViewById(R.id.title);
            toolbarTitle.setText(getIntent().getStringExtra("toolbarTitle"));
        }

        mRv.setLayoutManager(new LinearLayoutManager(this));
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1, 1, Misc.getThemeResource(this, R.attr.divider_default));
        // Indents the row dividers by 15dp from the left.
        itemDecoration.setMarginLeft(Misc.dpToPx(15));
        mRv.addItemDecoration(itemDecoration);

        mAdapter = new ScatteredConvertRecordAdapter(this);
        mLoadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
        mLoadFinisCallBack = mRv;
        // The footer starts hidden and only appears after a response with data; its text then
        // tells whether more pages may follow.
        View ftView = LayoutInflater.from(ScatteredConvertRecordActivity.this).inflate(R.layout.default_recycler_loading_footer, mRv, false);
        mFooterTv = (TextView) ftView.findViewById(R.id.loading_text);//footerview
        mFooterTv.setText(R.string.no_more_text);
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(ftView);
        mRv.setAdapter(mLoadMoreWrapper);
        mRv.setLoadMoreListener(this);

        mAdapter.setOnItemClickListener(new ScatteredConvertRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows are looked up in mList by position, which matches the adapter because
                // updateList is given mList itself.
                ScatteredExchangeDetailActivity.startActivity(view.getContext(), mList.get(position).getSymbol(), mList.get(position).getId());

            }
        });
    }


    @Override
    public int getChildLayout() {
        return R.layout.activity_scatter_convert_record;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_center;
    }

    @Override
    public void doRefresh() {
        // Clearing needNextPage makes getData reset to page 1.
        mCurrentPage = 1;
        needNextPage = false;
        getData();
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{
                R.id.rv
        };
    }

    @Override
    public void loadMore() {
        // The flag makes getData request the next page; for example, after page 2 has loaded, the
        // next scroll asks for page 3.
        needNextPage = true;
        getData();
    }

    private void getData() {
        if (needNextPage) {
            mCurrentPage++;
        } else {
            mCurrentPage = 1;
        }

        GetScatteredConvertRecordTask.execute(mCurrentPage, mPageSize, new OnTaskFinishedListener<GetScatteredConvertRecordTask.ScatteredConvertRecordDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetScatteredConvertRecordTask.ScatteredConvertRecordDao data) {

                // The refresh spinner and the load-more state are stopped before the validity
                // check, so they end on every response, whether it succeeds or fails.
                stopRefreshing();
                mLoadFinisCallBack.loadFinish(null);

                if (!Misc.isValidContextForUse(ScatteredConvertRecordActivity.this)) {
                    return;
                }

                if (Result.isFail(code)) {
                    Misc.showToast(ScatteredConvertRecordActivity.this, msg);
                    // Rolls back the page that getData advanced, so the next loadMore retries it:
                    // if page 3 fails, the counter returns to 2 and the next request is page 3
                    // again. Page 1 is never decremented.
                    if (mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                    checkEmpty();
                    return;
                }

                if (data == null) {
                    checkEmpty();
                    return;
                }

                // Page 1 replaces the list, and later pages are appended to it.
                if (mCurrentPage == 1) {
                    mList.clear();
                    mList = data.getList();
                } else {
                    mList.addAll(data.getList());
                    mRv.loadFinish(null);
                }
                mAdapter.updateList(mList);

                checkEmpty();
                mLoadMoreWrapper.notifyDataSetChanged();

                // A short page marks the end. With mPageSize 20, a reply of 7 rows sets the "no
                // more" text, while exactly 20 rows assumes another page exists and shows the
                // loading text.
                if (data.getList().size() < mPageSize) {
                    needNextPage = false;
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                } else {
                    needNextPage = true;
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                }

                if (mAdapter.getItemCount() == 0) {
                    checkEmpty();
                }
                mFooterTv.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Returns early while no adapter exists; otherwise exactly one of the list and the empty view
     * is shown, based on whether the adapter is empty.
     */
    public void checkEmpty() {
        if (mAdapter == null) {
            return;
        }

        mRv.setVisibility(mAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);

        mEmptyView.setImageType(TribeEmptyView.NO_RECORD);
    }
}
