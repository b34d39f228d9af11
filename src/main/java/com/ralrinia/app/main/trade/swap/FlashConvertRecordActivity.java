/*
 * Shows the user's flash swap records as a list that loads 20 records per request, with
 * pull-to-refresh and scroll-to-load-more both going through getData. doRefresh and loadMore only
 * set needNextPage, and getData turns that flag into a page number before it calls
 * GetFlashSwapRecordTask. The task's callback replaces or extends mList, hands it to the adapter,
 * and updates the footer and the empty view. mCurrentPage, needNextPage and mList are the state
 * these steps share, and tapping a row opens FlashConvertDetailActivity for the record at that
 * position in mList.
 */
package com.ralrinia.app.main.trade.swap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.FlashConvertRecordAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetFlashSwapRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.SwapDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class FlashConvertRecordActivity extends BaseRefreshActivity implements LoadRecyclerView.onLoadMoreListener {
    /**
     * Pages count from 1; getData moves this forward on load-more and back again when a load
     * fails.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 20;
    public LoadRecyclerView mRv;
    public TribeEmptyView mEmptyView;
    private Toolbar mToolbar;
    private List<SwapDao> mList = new ArrayList<>();
    private FlashConvertRecordAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadFinishCallBack mLoadFinisCallBack;
    private TextView mFooterTv;
    /**
     * True makes getData ask for the page after mCurrentPage, and false restarts at page 1;
     * doRefresh, loadMore and each successful response set it.
     */
    private boolean needNextPage;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FlashConvertRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * The title travels in the "toolbarTitle" extra and, when not empty, replaces the default swap
     * record title in onCreate.
     */
    public static void startActivity(Context context, String title) {
        Intent intent = new Intent(context, FlashConvertRecordActivity.class);
        intent.putExtra("toolbarTitle", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolbar = Misc.initToolbar(this, R.string.swap_record, true, true);
        mRv = findViewById(R.id.rv);
        mEmptyView = findViewById(R.id.empty_view);
        if (!Misc.isEmptyOrNull(getIntent().getStringExtra("toolbarTitle"))) {
            ((TextView) mToolbar.findViewById(R.id.title)).setText(getIntent().getStringExtra("toolbarTitle"));
        }
        mRv.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration mItemdivider = new DividerItemDecoration(this, 1, 1, Misc.getThemeResource(this, R.attr.divider_default));
        mItemdivider.setMarginLeft(Misc.dpToPx(15));
        mRv.addItemDecoration(mItemdivider);
        mAdapter = new FlashConvertRecordAdapter(this);
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        // The recycler view itself is the callback that is told a load has ended.
        mLoadFinisCallBack = mRv;
        // The footer starts hidden with the no-more text and is made visible only after a
        // successful response.
        View loadMoreView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRv, false);
        mFooterTv = loadMoreView.findViewById(R.id.loading_text);
        mFooterTv.setText(R.string.no_more_text);
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(loadMoreView);
        mRv.setAdapter(mLoadMoreWrapper);
        mRv.setLoadMoreListener(this);
        mAdapter.setOnItemClickListener(new FlashConvertRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes mList directly, which lines up because getData gives the
                // adapter mList itself.
                FlashConvertDetailActivity.startActivity(FlashConvertRecordActivity.this, mList.get(position).getId(), false);
            }
        });
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_flash_convert_record;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_center;
    }

    @Override
    public void doRefresh() {
        // Refresh always restarts from the first page, whatever page load-more had reached.
        mCurrentPage = 1;
        needNextPage = false;
        getData();
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.rv};
    }

    @Override
    public void loadMore() {
        needNextPage = true;
        getData();
    }

    /**
     * For example, after page 2 has loaded, loadMore requests page 3, while doRefresh requests
     * page 1.
     */
    private void getData() {
        if (needNextPage) {
            mCurrentPage++;
        } else {
            mCurrentPage = 1;
        }
        GetFlashSwapRecordTask.execute(mCurrentPage, mPageSize, new OnTaskFinishedListener<GetFlashSwapRecordTask.FlashSwapRecordDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetFlashSwapRecordTask.FlashSwapRecordDao dao) {
                // Refresh and load-more are ended before the context check, so this happens even
                // when the activity can no longer be used.
                stopRefreshing();
                mLoadFinisCallBack.loadFinish(null);
                if (!Misc.isValidContextForUse(FlashConvertRecordActivity.this)) {
                    return;
                }
                if (Result.isFail(result)) {
                    // Undoes the increment from getData so the same page is asked for again: a
                    // failed page 3 leaves mCurrentPage at 2, and the next loadMore requests 3
                    // again.
                    if (mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                    Misc.showToast(FlashConvertRecordActivity.this, msg);
                    checkEmpty();
                    return;
                }
                if (dao != null) {
                    // Page 1 replaces the list with the one returned in dao; later pages are
                    // appended to it.
                    if (mCurrentPage == 1) {
                        mList.clear();
                        mList = dao.getList();
                    } else {
                        mList.addAll(dao.getList());
                        mRv.loadFinish(null);
                    }
                    mAdapter.updateList(mList);
                    checkEmpty();
                    mLoadMoreWrapper.notifyDataSetChanged();
                    // A short page means there is nothing more to load: 7 records against a page
                    // size of 20 shows the no-more text, while a full page of 20 shows the
                    // refreshing text and keeps needNextPage true.
                    if (dao.getList().size() < mPageSize) {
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

                } else {
                    checkEmpty();
                }
            }
        });
    }

    public void checkEmpty() {
        if (mAdapter == null) {
            return;
        }
        // The recycler view and the empty view are always shown as opposites, based on the
        // adapter's contents.
        mRv.setVisibility(mAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        mEmptyView.setImageType(TribeEmptyView.NO_RECORD);
    }

}
