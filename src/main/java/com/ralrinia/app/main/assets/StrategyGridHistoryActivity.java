/*
 * Shows a grid strategy's fund summary and its paged order list. onCreate reads the strategy id,
 * coin, token, symbol and name from the intent, keeps the content area invisible and starts a
 * refresh. A refresh first loads the summary with GetStrategyOrderInfoTask. Only a successful
 * summary fills the four value fields, gives the adapter its symbol and currency, stores the
 * detail link and URL, and then requests order page 1. Further GetStrategyOrderListTask pages are
 * appended by scroll-triggered load-more, and the empty view replaces the list whenever the
 * adapter ends up with no items.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.StrategyGridHistoryAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetStrategyOrderInfoTask;
import com.ralrinia.app.protocol.btckan.GetStrategyOrderListTask;
import com.ralrinia.app.protocol.btckan.common.dao.BKActionDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓响详细内容
 **/
public class StrategyGridHistoryActivity extends BaseActivity implements OnRefreshListener, IRefreshable {

    //策略实例 id
    private String mStrategyId;
    //服务端token
    private String mToken;

    private String mFilterType = "0";
    /**
     * Reset to "0" whenever page 1 is requested.
     */
    private String mBefore="0";

    /*请求时刷新列表的辅助标记*/
    private boolean isPageLoading;

    /**
     * Page last requested; getPage(false) sets it to 1, each load-more adds 1, and a failed
     * load-more rolls it back.
     */
    private int mCurrentPage;
    /**
     * A page shorter than this is treated as the last one for the footer text.
     */
    private final int mPageSize = 20;

    /**
     * @param token 服务器token
     */
    public static void startActivity(Context mContext, String strategyId, String coin, String token, String symbol, String strategyName) {
        // onCreate reads the extras back by these keys; the strategy name travels as "title".
        Intent intent = new Intent();
        intent.setClass(mContext, StrategyGridHistoryActivity.class);
        intent.putExtra("symbol", symbol);
        intent.putExtra("title", strategyName);
        intent.putExtra("coin", coin);
        intent.putExtra("token", token);
        intent.putExtra("strategyId", strategyId);
        mContext.startActivity(intent);
    }

    private LoadFinishCallBack mLoadFinisCallBack;
    private List<GetStrategyOrderListTask.StrategyOrder> mList = new ArrayList<>();

    private TextView mFooterTv;

    private TextView mStrategyNameTv;
    private LoadRecyclerView mRecyclerView;
    private StrategyGridHistoryAdapter mStrategyGridHistoryAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;

    private TextView mValueOne;
    private TextView mValueTwo;
    private TextView mValueTre;
    private TextView mValueFour;
    private TribeEmptyView mTribeEmptyView;
    private LinearLayout mCotentArea;
    private SmartRefreshLayout mRefreshLayout;
    private View mDetailH5;
    private String mCoin;
    private String mSymbol;
    private String mStrategyName;
    private String mLink;
    private String mUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy_grid_history);
        mStrategyNameTv = findViewById(R.id.strategy_name);
        mRecyclerView = findViewById(R.id.recycler);

        mValueOne = findViewById(R.id.value_one);
        mValueTwo = findViewById(R.id.value_two);
        mValueTre = findViewById(R.id.value_tre);
        mValueFour = findViewById(R.id.value_four);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mDetailH5 = findViewById(R.id.detail_h5);
        mTribeEmptyView = findViewById(R.id.empty_view);
        mCotentArea = findViewById(R.id.content_area);

        // Without an intent the ids stay null and the strategy name view is not set.
        if (getIntent() != null) {
            mCoin =  getIntent().getStringExtra("coin");
            mToken = getIntent().getStringExtra("token");
            mSymbol = getIntent().getStringExtra("symbol");
            mStrategyName = getIntent().getStringExtra("title");
            mStrategyId = getIntent().getStringExtra("strategyId");
            mStrategyNameTv.setText(mStrategyName);
        }
        // Hidden until a successful summary response makes it visible.
        mCotentArea.setVisibility(View.INVISIBLE);
        initToolbar();
        initRefreshHeaderView();
        initRecycler();

        // Starts the first load directly, through the same method a pull gesture calls.
        onRefresh(mRefreshLayout);

    }

    private void initToolbar() {
        // Builds a title from the symbol and a resource string, then blanks the toolbar title.
        Misc.initToolbar(this, mSymbol + getResources().getString(R.string.bot_fund_history), true);
        Misc.setToolbarTitle(this, "");
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // autoRefresh shows the header animation; stopRefreshing ends it when the responses
        // arrive.
        mRefreshLayout.autoRefresh();
        refresh();
    }

    private void initRefreshHeaderView() {
        ClassicsHeader mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);
        // Load-more on the refresh layout is off because paging is done by LoadRecyclerView's
        // listener.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setOnRefreshListener(this);
    }


    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mStrategyGridHistoryAdapter = new StrategyGridHistoryAdapter(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1, 1, Misc.getThemeResource(this, R.attr.divider_default));
        dividerItemDecoration.setMarginLeft(Misc.dpToPx(15));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mLoadMoreWrapper = new LoadMoreWrapper(mStrategyGridHistoryAdapter);
        View footer = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        mFooterTv = footer.findViewById(R.id.loading_text);
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(footer);
        // The recycler itself gets loadFinish after each page response.
        mLoadFinisCallBack = mRecyclerView;

        mRecyclerView.setAdapter(mLoadMoreWrapper);

        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Every scroll-triggered load asks for the next page, even after a short page; a
                // failed request rolls the counter back.
                getPage(true);
            }
        });
        mDetailH5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty link is parsed as JSON into a BKActionDao and dispatched by its
                // type, but if its param id is empty the click does nothing. Without a link, the
                // stored URL opens in a web view.
                if (!Misc.isEmptyOrNull(mLink)) {
                    Gson gson = new Gson();
                    BKActionDao bkActionDao = gson.fromJson(mLink, BKActionDao.class);
                    if (!Misc.isEmptyOrNull(bkActionDao.getParamId())) {
                        Misc.doMainActionByType(StrategyGridHistoryActivity.this, bkActionDao.getType(), bkActionDao.getParamId(), bkActionDao.getParam(), "", "");
                    }
                } else {
                    NewWebViewActivity.startActivity(StrategyGridHistoryActivity.this, mUrl, true);
                }
            }
        });

    }


    /**
     * 查询固定时间段内的资产数据
     */
    private void getStrategyAssetsDetail() {
        // Passes null as the last argument, as getPage also does.
        GetStrategyOrderInfoTask.execute(mStrategyId, mCoin, mToken, new OnTaskFinishedListener<GetStrategyOrderInfoTask.StrategyOrderInfoDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetStrategyOrderInfoTask.StrategyOrderInfoDao dao) {
                // Responses arriving after the activity starts finishing are dropped before any
                // view is touched.
                if (isFinishing()) {
                    return;
                }
                stopRefreshing();
                // A null response only ends the refresh: the content area stays hidden and no
                // order page is requested.
                if (dao == null) {
                    return;
                }
                if (!Result.isSuccess(code)) {
                    Misc.showToast(StrategyGridHistoryActivity.this, message,Toast.LENGTH_SHORT);
                    return;
                }
                mCotentArea.setVisibility(View.VISIBLE);
                mValueOne.setText(dao.balance);
                mValueTwo.setText(dao.buy);
                mValueTre.setText(dao.fee);
                mValueFour.setText(dao.sell);
                mStrategyGridHistoryAdapter.setSymbolCurrency(mSymbol, dao.coin_info.symbol, dao.coin_info.currency);
                mUrl = dao.url;
                mLink = dao.link;
                // The order list is requested only after a successful summary, so the adapter
                // already has its symbol and currency when the rows arrive.
                getPage(false);
            }
        }, null);
    }


    private void getPage(final boolean isLoadMore) {

        if (isLoadMore) {
            mCurrentPage++;
        } else {
            mCurrentPage = 1;
            mBefore = "0";
        }

        GetStrategyOrderListTask.execute(mCurrentPage, mStrategyId, mCoin, mToken, new OnTaskFinishedListener<GetStrategyOrderListTask.StrategyOrderDao>() {

            public void onTaskFinished(int code, String message, GetStrategyOrderListTask.StrategyOrderDao dao) {
                // The load-more state and the loading flag are cleared before the finishing check,
                // so they are reset even for late responses.
                mLoadFinisCallBack.loadFinish(null);
                isPageLoading = false;
                if (isFinishing()) {
                    return;
                }
                stopRefreshing();
                // On failure the current list and footer are left unchanged.
                if (dao == null || dao.items == null || Result.isFail(dao.getCode())) {
                    if (isLoadMore) {
                        mCurrentPage--;
                    }
                    return;
                }
                // E.g. 20 items shows the loading text for a further page; 12 items shows the
                // no-more text.
                if (dao.items.size() < mPageSize) {
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                } else {
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                }
                // Load-more appends to mList, while a first-page load clears and refills it, so
                // the same list object is passed to the adapter each time.
                if (isLoadMore) {
                    mList.addAll(dao.items);
                } else {
                    mList.clear();
                    mList.addAll(dao.items);
                }
                mStrategyGridHistoryAdapter.updateList(mList);
                mLoadMoreWrapper.notifyDataSetChanged();
                mFooterTv.setVisibility(View.VISIBLE);
                showEmpty();
            }

        }, null);
        // Set after execute returns; the callback clears it.
        isPageLoading = true;

    }

    /**
     * Switches between the list and a no-record empty view by the adapter's item count, and does
     * nothing before the adapter exists.
     */
    private void showEmpty() {
        if (mStrategyGridHistoryAdapter != null) {
            if (mStrategyGridHistoryAdapter.getItemCount() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                mTribeEmptyView.setImageType(TribeEmptyView.NO_RECORD);
                mTribeEmptyView.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mTribeEmptyView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Returns early when the refresh layout is missing; both task callbacks call this, so it runs
     * once for the summary and again for the order page.
     */
    public void stopRefreshing() {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void refresh() {
        // A refresh restarts from the summary, which in turn reloads page 1 of the orders.
        getStrategyAssetsDetail();
    }

}
