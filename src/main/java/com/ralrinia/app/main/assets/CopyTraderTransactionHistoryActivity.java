/*
 * Shows a paged list of contract bill records for the selected portfolio trader, filtered by a
 * date range and bill type from the strip bar picker and by an optional strategy type from the
 * launching intent. Any filter change, and the first start, goes through doRefresh into
 * getData(true), which clears the cursor and bumps a request sequence number. Scrolling to the end
 * calls getData(false), which sends the cursor saved from the last reply. Each reply is dropped if
 * the screen is finishing or a newer refresh has started. Otherwise it replaces or appends rows,
 * saves the next cursor and shows or hides the no-more footer and the empty view.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContractFlowAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.StripBarPickerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetContractBillListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.util.Arrays;
import java.util.List;

public class CopyTraderTransactionHistoryActivity extends BaseRefreshActivity {

    public static final String STRATEGY_TYPE = "strategy_type";

    private String exchange;
    private int direction;
    /**
     * Paging cursor sent with each request; a refresh resets it to the empty string and each
     * successful reply overwrites it with result.before.
     */
    private String before="0";

    private String mBefore;
    private String mBillType;
    private String mStart;
    private String mEnd;
    private String mStrategyType;

    private LoadRecyclerView mRecycler;
    private TribeEmptyView emptyView;
    private StripBarPickerView stripBarPicker;
    private ContractFlowAdapter historyAdapter;

    private LoadMoreWrapper mLoadMoreWrapper;
    private TextView mFooterTv;
    /**
     * Cleared when a page comes back with no items, so further load-more events do nothing until a
     * later reply is non-empty again.
     */
    private boolean mNeedLoadNextPage = true;
    /**
     * Incremented on every refresh and captured per request. Example: a refresh sends sequence 1,
     * then a bill type change sends 2; when the reply for 1 arrives, 1 != 2 and it is ignored, so
     * stale results never overwrite the new filter.
     */
    private int mRequestSeq;
    private LoadFinishCallBack loadFinishCallBack;
    private int defaultFilterType = 0;

    /**
     * Starts the screen without a strategy type, so mStrategyType stays null and is sent as such.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context,CopyTraderTransactionHistoryActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context,String strategyType){
        Intent intent = new Intent();
        intent.setClass(context,CopyTraderTransactionHistoryActivity.class);
        intent.putExtra(STRATEGY_TYPE,strategyType);
        context.startActivity(intent);
    }


    private int viewType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRecycler = findViewById(R.id.recycler);
        emptyView = findViewById(R.id.empty);
        stripBarPicker = findViewById(R.id.strip_bar_picker);

        // Both extras are optional; a missing string extra leaves mStrategyType null.
        if (getIntent() != null){
            viewType = getIntent().getIntExtra("type",0);
            mStrategyType = getIntent().getStringExtra(STRATEGY_TYPE);
        }
        Misc.initToolbar(this, R.string.history_assets_card, true);

        // 设置标题
        Misc.setToolbarTitle(this, "");
        // Each pair is a label and its bill type code; the codes are not contiguous.
        stripBarPicker.update(null, Arrays.asList(
                Pair.create(getResources().getString(R.string.futures_all_type), 0),
                Pair.create(getResources().getString(R.string.futures_realized_profit), 2),//已实现盈亏
                Pair.create(getResources().getString(R.string.futures_fund_fee), 3),//资金费用
                Pair.create(getResources().getString(R.string.public_fee), 5),  //手续费
                Pair.create(getResources().getString(R.string.ksite_copy_pre_deducted_rofits), 10),// 预扣利润
                Pair.create(getResources().getString(R.string.ksite_copy_profit_sharing_refund), 11))// 分成退还

                , null);

        stripBarPicker.setOnItemPickListener(new StripBarPickerView.OnItemPickListener() {
            @Override
            public void itemOneChanged(String title, int index) {

            }

            // A new date range is stored and the list is reloaded from the first page.
            @Override
            public void itemIconChanged(String start, String end) {
                mStart = start;
                mEnd = end;
                doRefresh();
            }

            // A new bill type is stored and the list is reloaded from the first page, replacing
            // the current rows.
            @Override
            public void itemTwoChanged(String billType, int index) {
                mBillType = billType;
                doRefresh();
            }

            @Override
            public void itemTreChanged(String title, int index) {

            }
        });

        // initRecycler must run before doRefresh, because the reply callback uses the adapter, the
        // wrapper and the footer text view it creates.
        initRecycler();

        doRefresh();
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_copy_trader_transaction_history;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_center;
    }

    @Override
    public void doRefresh() {
        getData(true);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    /**
     * Wraps the bill adapter in a LoadMoreWrapper whose footer text stays hidden until an empty
     * page marks the end of the list.
     */
    private void initRecycler() {
        historyAdapter = new ContractFlowAdapter(this);
        mLoadMoreWrapper = new LoadMoreWrapper(historyAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycler.setOffset(10) ;
        mRecycler.setAdapter(mLoadMoreWrapper);
        View footerView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecycler, false);
        mFooterTv = footerView.findViewById(R.id.loading_text);
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(footerView);

        mRecycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Skips the request once an empty page has shown there is nothing more to load.
                if(mNeedLoadNextPage){
                    getData(false);
                }
            }
        });
        loadFinishCallBack = mRecycler;
        emptyView.setImageType(TribeEmptyView.NO_RECORD);
    }

    private void getData(boolean isRefresh){
        if (isRefresh){
            before = "";
            mRequestSeq++;
        }
        // The sequence number and cursor are copied at send time, since both fields may change
        // before the asynchronous reply arrives.
        final int seq = mRequestSeq;
        final String sentBefore = before;
        GetContractBillListTask.execute(BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false),
                "", exchange, direction, before, "10",mStart,mEnd,mBillType,mStrategyType, new OnTaskFinishedListener<GetContractBillListTask.ContractBillDao>() {
                    @Override
                    public void onTaskFinished(int code, String errMsg, GetContractBillListTask.ContractBillDao result) {
                        // Also skips stopRefreshing and checkEmpty, so only the newest request
                        // updates the screen.
                        if (isFinishing() || seq != mRequestSeq){
                            return;
                        }
                        stopRefreshing();
                       if (Result.isSuccess(code)){
                           // A successful reply without a body leaves the list, cursor and empty
                           // view untouched.
                           if (result ==null){
                               return;
                           }

                           // This uses the cursor value that was sent with the request.
                           if (Misc.isEmptyOrNull(sentBefore)){
                               // Example: a refresh sends "" so update replaces all rows; a
                               // load-more sends the saved cursor so add appends to them.
                               historyAdapter.update(result.items);
                           }else {
                               historyAdapter.add(result.items);
                           }

                           mLoadMoreWrapper.notifyDataSetChanged();
                           mRecycler.loadFinish(null);
                           List<GetContractBillListTask.ContractBillItemDao> items = result.items;

                           // An empty or missing item list ends paging and shows the footer; any
                           // items re-enable paging.
                           if (items == null || items.size() == 0 ){
                                mNeedLoadNextPage = false;
                                //显示底部无更多分页
                                mFooterTv.setVisibility(View.VISIBLE);
                           }else {
                               mNeedLoadNextPage = true;
                               mFooterTv.setVisibility(View.GONE);
                           }
                           before = result.before;

                       }

                       // Runs for failed replies too, so a failed first load with no rows shows
                       // the empty view.
                       checkEmpty();

                    }
                }, null);
    }


    /**
     * Shows the empty view instead of the list when the adapter is missing or holds no rows,
     * otherwise the reverse.
     */
    public void checkEmpty(){
        if (historyAdapter == null || historyAdapter.getItemCount() == 0 ){
            emptyView.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);

        }else {
            emptyView.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        }
    }

}
