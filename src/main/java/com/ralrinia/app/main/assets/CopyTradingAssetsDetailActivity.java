/*
 * Shows one copy-trading asset, chosen by the coin key passed in the intent. It shows the total
 * and available balance, the total converted into the preferred currency, and a list of
 * per-strategy entries. getData runs on every onResume and on pull-to-refresh. On success it fills
 * the header views, reloads the toolbar icon and replaces the whole list in one step. Tapping a
 * list row opens the transaction history filtered by that row's strategy type. The content area
 * stays invisible until the first successful load.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CopyTradingAssetsDetailAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopyTradingAssetsDetailTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CopyTradingAssetsDetailActivity extends BaseActivity implements OnRefreshListener {

    private String mBefore = "0";
    private SmartRefreshLayout mRefreshLayout;
    private LoadRecyclerView mRecyclerView;
    private CopyTradingAssetsDetailAdapter mAdapter;
    private int mCurrentPage;
    private final int mPageSize = 20;
    private boolean isPageLoading;
    //加载更多
    private LoadMoreWrapper mLoadMoreWrapper;
    //底部加载更多提示
    private TextView mFooterTv;
    private TribeEmptyView mTribeEmptyView;
    private LoadFinishCallBack mLoadFinisCallBack;
    private LinearLayout mContentArea;
    private List<GetCopyTradingAssetsDetailTask.Assets> mList = new ArrayList<>();
    /**
     * Currency symbol picked once in onCreate from the preferred currency and prefixed to the
     * converted value.
     */
    private String mCurrency = "";
    private TextView mTotalValue;
    private ImageView mCoinIcon;
    private TextView mRatesValue;
    private TextView mValueOne;
    /**
     * Title and icon URL start empty and are filled from each successful reply, then applied
     * through refreshToolbar.
     */
    private String mToolbarTitle = "";
    private String mCoinIconUrl;
    private String mCoin;
    private String mToken;
    private String mCoinKey;


    public static void startActivity(Context context, String coinKey){
        Intent intent = new Intent();
        intent.setClass(context, CopyTradingAssetsDetailActivity.class);
        intent.putExtra("coinKey", coinKey);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_trader_assets_detail);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.recycler);
        mValueOne = findViewById(R.id.value_one);
        mTribeEmptyView = findViewById(R.id.empty_view);
        mContentArea = findViewById(R.id.content_area);
        mTotalValue = findViewById(R.id.total_value);
        mRatesValue = findViewById(R.id.rates_value);
        mCoinIcon = findViewById(R.id.coin_icon);

        if(getIntent() != null){
            mCoinKey = getIntent().getStringExtra("coinKey");
        }
        // The symbol is fixed at creation, while getData re-reads the preference on each load to
        // pick the matching rate.
        if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
            mCurrency = "￥";
        }else{
            mCurrency = "$";
        }

        // At this point the icon URL is still null, so the icon is hidden until the first reply
        // provides one.
        refreshToolbar();
        initRefreshHeaderView();
        initRecycler();
        // INVISIBLE keeps the layout space while hiding the header until data has been shown once.
        mContentArea.setVisibility(View.INVISIBLE);
    }

    /**
     * Re-initialises the toolbar with the stored title; the coin icon is loaded with Glide only
     * when a URL is present and hidden otherwise.
     */
    private void refreshToolbar() {
        Misc.initToolbar(this, mToolbarTitle, true);
        Misc.setToolbarTitle(this, "");
        if(!Misc.isEmptyOrNull(mCoinIconUrl)){
            mCoinIcon.setVisibility(View.VISIBLE);
            Glide.with(this).load(mCoinIconUrl).centerCrop().into(mCoinIcon);
        }else{
            mCoinIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新头部初始化设置
     */
   private void initRefreshHeaderView(){
       //设置切换时无更新时间
       ClassicsHeader classicsHeader = (ClassicsHeader)mRefreshLayout.getRefreshHeader();
       classicsHeader.setEnableLastTime(false);
       // Load-more on the refresh layout is disabled, so pulling down to refresh is its only
       // gesture that reloads.
       mRefreshLayout.setEnableAutoLoadMore(false);
       mRefreshLayout.setEnableLoadMore(false);
       mRefreshLayout.setHeaderHeight(50f);
       mRefreshLayout.setOnRefreshListener(this);
   }

   private void initRecycler(){
       LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
       mRecyclerView.setLayoutManager(layoutManager);
       mAdapter = new CopyTradingAssetsDetailAdapter(this);
       DividerItemDecoration divider = new DividerItemDecoration(this, 1, 1, Misc.getThemeResource(this,
               R.attr.divider_default));
       divider.setMarginLeft(Misc.dpToPx(15f));
       mRecyclerView.addItemDecoration(divider);
       mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
       View footerView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
       mFooterTv = footerView.findViewById(R.id.loading_text);
       mFooterTv.setVisibility(View.GONE);
       mLoadMoreWrapper.setLoadMoreView(footerView);
       mLoadFinisCallBack = mRecyclerView;
       mRecyclerView.setAdapter(mLoadMoreWrapper);
       // The listener is empty because getData already loads the complete asset list in one call.
       mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
           @Override
           public void loadMore() {
           }
       });


       mAdapter.setOnItemClickListener(new CopyTradingAssetsDetailAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(int position, GetCopyTradingAssetsDetailTask.Assets dataBean) {
               // Rows without data are ignored instead of opening the history screen.
               if (dataBean == null)
                   return;

               // Passes the row's strategy type, which becomes a filter on the bill list in the
               // history screen.
               CopyTraderTransactionHistoryActivity.startActivity(CopyTradingAssetsDetailActivity.this,dataBean.strategy_type);

           }
       });
   }

   /**
    * Reloading on every resume also covers the first start and returning from the history screen,
    * so balances are refreshed each time.
    */
   @Override
    protected void onResume() {
        super.onResume();
         getData();
    }


   private void getData() {
       GetCopyTradingAssetsDetailTask.execute(mCoinKey,new OnTaskFinishedListener<GetCopyTradingAssetsDetailTask.CopyTradingAssetsDetailDao>() {
           @Override
           public void onTaskFinished(int code, String errMsg, GetCopyTradingAssetsDetailTask.CopyTradingAssetsDetailDao dao) {
               // A reply for a closing screen is discarded before touching any views.
               if(isFinishing()){
                   return;
               }
               // Called before the result check so the refresh spinner also stops on failure.
               stopRefreshing();
               if (Result.isSuccess(code) && dao != null) {
                   mContentArea.setVisibility(View.VISIBLE);
                   mToolbarTitle = dao.symbol;
                   mCoinIconUrl = dao.getIcon();
                   refreshToolbar();
                   // Both balances go through the same parse-and-format chain using dao.decimal as
                   // given, unlike the list, which gets a substitute when decimal is 0.
                   mTotalValue.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(dao.totalBalance, 0.00), dao.decimal)));
                   mValueOne.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatPrice(ConvertUtils.stringToDouble(dao.availableBalance, 0.00), dao.decimal)));

                   // The converted value multiplies the total balance by the rate for the
                   // preferred currency. Example: totalBalance "2" with a USD rate of 1.5 gives
                   // 3.0, shown as "≈$" followed by formatAsset(3.0).
                   final double value;
                   if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
                       value = ConvertUtils.stringToDouble(dao.totalBalance,0.0)*dao.rate.getCny();
                   }else{
                       value = ConvertUtils.stringToDouble(dao.totalBalance,0.0)*dao.rate.getUsd();
                   }
                   mRatesValue.setText("≈" + mCurrency + FormatUtils.formatAsset(value));
                   mCoin = String.valueOf(dao.coin);
                   mToken = String.valueOf(dao.token);
                   // A decimal of 0 is replaced by 8 for the list rows only.
                   mAdapter.updateList(dao.assets,dao.decimal == 0 ? 8 : dao.decimal);
                   mLoadMoreWrapper.notifyDataSetChanged();
                   // The footer always shows the no-more text after a success because the whole
                   // list arrives in one reply.
                   mFooterTv.setText(getResources().getString(R.string.no_more_text));
                   mFooterTv.setVisibility(View.VISIBLE);

               } else {

                   // On failure the error message is shown as a toast and the earlier header and
                   // list stay as they were.
                   Misc.showToast(CopyTradingAssetsDetailActivity.this,errMsg);
               }

               // Checked after both branches, so a failed first load leaves the empty view
               // showing.
               showEmpty(mAdapter.getItemCount() == 0);

           }
       },null);
   }

   /**
     * 显示或隐藏空视图
     * @param flag 为 true 时显示空视图
     */
    private void showEmpty(boolean flag){
        // Also switches the list off when shown, so the empty view and the list are never visible
        // together.
        mTribeEmptyView.setImageType(TribeEmptyView.NO_RECORD);
        if(flag){
            mRecyclerView.setVisibility(View.GONE);
            mTribeEmptyView.setVisibility(View.VISIBLE);
        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
            mTribeEmptyView.setVisibility(View.GONE);
        }
    }


    /**
     * 停止刷新
     */
    public void stopRefreshing() {
        // Returns early if the refresh layout has not been assigned yet.
        if(mRefreshLayout==null){
            return;
        }
        mRefreshLayout.finishRefresh();
    }



    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
       getData();
    }
}
