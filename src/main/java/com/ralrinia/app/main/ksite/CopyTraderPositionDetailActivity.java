/*
 * Shows the individual orders behind one copy-trading position and keeps their profit figures
 * live. The caller passes a position summary and a contract config, and onCreate reads them and
 * decides whether the viewer owns the position. Both doRefresh and the load-more listener go
 * through getData, which pages orders with the `before` cursor returned by the server. After each
 * page, on onResume and on reconnect, a mark-price subscription for the position's contract is
 * sent over the shared contract socket; onStop cancels it. Each incoming price recomputes
 * unrealized PnL, return rate and mark price on the matching rows and redraws them.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.adapter.CopyTraderPositionHoldAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopyTraderLeadPositionOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 当前持仓详情
 */

public class CopyTraderPositionDetailActivity extends BaseRefreshActivity implements IWebSocketPage {
    public static final String ADD = "add";
    public static final String CANCEL = "cancel";
    /**
     * Paging cursor sent with each request and replaced by the server's value after every
     * successful page. Both "0" and empty count as the first page, so the next result replaces the
     * list instead of being appended.
     */
    private String before = "0"; //分页的标识
    /**
     * Set false once a page comes back empty; after that, scrolling to the end no longer requests
     * more.
     */
    private boolean mNeedLoadNextPage = true;  //是否加载下一页
    private LoadRecyclerView mRecycler;
    private TribeEmptyView emptyView;
    private LoadMoreWrapper mLoadMoreWrapper;
    private TextView mFooterTv;
    private CopyTraderPositionHoldAdapter historyAdapter;
    private LoadFinishCallBack loadFinishCallBack;
    private ContractCommonDao commonDao;
    private ViewGroup warningTipLayout;
    private TextView warningTip;
    /**
     * True only when the signed-in user's id equals the position's user id. It selects the adapter
     * mode that also receives the contract config.
     */
    private boolean canOperate;
    /**
     * Exchange taken from the contract config; onMessageResponse uses it to choose the linear
     * return-rate formula.
     */
    private String exchange = "";
    private DecimalFormat roeFormat = new DecimalFormat("###0.00", BtckanApplication.getBKDecimalLocal());    //收益率
    /**
     * Shared formatter whose pattern is rewritten per row in onMessageResponse to that row's price
     * precision, so it keeps whichever pattern was applied last.
     */
    private DecimalFormat priceFormat = new DecimalFormat("###0.00", BtckanApplication.getBKDecimalLocal());    //价格精度

    /**
     * Both objects travel as Serializable extras under the keys that onCreate reads back.
     */
    public static void startActivity(Context context, ContractCommonDao commonDao, ContractConfigDao contractConfigDao) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, CopyTraderPositionDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("result_dao", commonDao);
        mBundle.putSerializable("config_dao", contractConfigDao);
        mIntent.putExtras(mBundle);
        context.startActivity(mIntent);
    }

    private ContractConfigDao mContractConfigDao;

    public void setmContractConfigDao(ContractConfigDao mContractConfigDao) {
        this.mContractConfigDao = mContractConfigDao;
    }

    /**
     * 页面生命周期从这里开始.
     *
     * @param savedInstanceState onCreate的保存对象.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRecycler = (LoadRecyclerView) findViewById(R.id.recycler);
        emptyView = (TribeEmptyView) findViewById(R.id.empty);
        warningTipLayout = (ViewGroup) findViewById(R.id.warning_tip_layout);
        warningTip = (TextView) findViewById(R.id.warning_tip);

        if (getIntent() != null) {
            commonDao = (ContractCommonDao) getIntent().getSerializableExtra("result_dao");
            mContractConfigDao = (ContractConfigDao) getIntent().getSerializableExtra("config_dao");
            // With no config the exchange stays empty, so rows use the non-binance return-rate
            // formula.
            exchange = mContractConfigDao == null ? "" : mContractConfigDao.getContractInfo().getExchange();
            canOperate = commonDao != null && Config.getInstance().getUserId().equals(commonDao.getUser_id());
            // The warning banner shows only when the summary carries a non-empty message;
            // otherwise it is hidden.
            if (commonDao != null && !Misc.isEmptyOrNull(commonDao.getWarning_msg())) {
                warningTipLayout.setVisibility(View.VISIBLE);
                warningTip.setText(commonDao.getWarning_msg());
            } else {
                warningTipLayout.setVisibility(View.GONE);
            }
        }

        Misc.initToolbar(this, R.string.ksite_copy_detailed_records, true);
        Misc.setToolbarTitle(this, "");
        // Must run after the extras are read, because the adapter mode depends on canOperate and
        // mContractConfigDao.
        initRecycler();
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_copy_position_detail;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_center;
    }

    @Override
    public void doRefresh() {
        // A pull-down refresh resets the cursor, so the first page replaces the current list.
        getData(true);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    private void initRecycler() {
        // The owner's adapter also gets the contract config; other viewers get the mode without
        // it.
        if (canOperate) {
            historyAdapter = new CopyTraderPositionHoldAdapter(this, 4, mContractConfigDao);
        } else {
            historyAdapter = new CopyTraderPositionHoldAdapter(this, 5);
        }
        // The wrapper adds the loading footer, so list notifications go to the wrapper rather than
        // to the inner adapter.
        mLoadMoreWrapper = new LoadMoreWrapper<>(historyAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(mLoadMoreWrapper);
        ((SimpleItemAnimator) mRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        View footer = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecycler, false);
        mFooterTv = footer.findViewById(R.id.loading_text);
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(footer);
        mRecycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {

            @Override
            public void loadMore() {
                // After an empty page, scroll-to-end events are ignored until a refresh returns
                // items again.
                if (mNeedLoadNextPage) {
                    getData(false);
                }
            }
        });

        loadFinishCallBack = mRecycler;

        emptyView.setImageType(TribeEmptyView.NO_RECORD);

        historyAdapter.setCallBack(new CopyTraderPositionHoldAdapter.CallBack() {
            @Override
            public void success(int pos) {
                // Called by the adapter after an action on a row succeeds. It drops that row from
                // the backing list and animates its removal.
                historyAdapter.getDataList().remove(pos);
                mLoadMoreWrapper.notifyItemRemoved(pos);
                mLoadMoreWrapper.notifyItemChanged(pos, historyAdapter.getItemCount() - pos);
            }

            @Override
            public void verify() {

            }
        });
    }

    private void getData(boolean isRefresh) {
        // Without a position summary there is nothing to query, so the list stays empty.
        if (commonDao == null) {
            return;
        }
        if (isRefresh) {
            before = "";
        }
        GetCopyTraderLeadPositionOrderTask.execute(commonDao.getUser_id(), commonDao.getMargin_mode(),
                String.valueOf(commonDao.getPosition_side()), commonDao.getContract_id(), before, new OnTaskFinishedListener<GetCopyTraderLeadPositionOrderTask.CopyTraderLeadPositionOrderDao>() {
                    @Override
                    public void onTaskFinished(int code, String desc, GetCopyTraderLeadPositionOrderTask.CopyTraderLeadPositionOrderDao resultObject) {
                        if (isFinishing()) {
                            return;
                        }
                        // The refresh indicator stops on every answer, including failures, before
                        // the result is checked.
                        stopRefreshing();
                        if (resultObject == null || !Result.isSuccess(code)) {
                            return;
                        }

                        if (resultObject.items == null || 0 == resultObject.items.size()) {
                            mNeedLoadNextPage = false;
                        } else {
                            mNeedLoadNextPage = true;
                        }

                        // Chooses between replacing and appending from the cursor as it was when
                        // this request was sent.
                        if (Misc.isEmptyOrNull(before) || "0".equals(before)) {
                            historyAdapter.refresh(resultObject.items);
                        } else {
                            historyAdapter.add(resultObject.items);
                        }
                        // Stored only after the items are placed, because the check above needs
                        // the previous cursor.
                        before = resultObject.before;

                        mRecycler.loadFinish(null);
                        mLoadMoreWrapper.notifyDataSetChanged();

                        checkEmpty();
                        // Re-sent after every page so that mark prices start arriving for the
                        // loaded rows.
                        subMarkPrice(ADD);
                    }
                }, null);
    }

    public void checkEmpty() {
        // The empty view and the list are shown in turn, never both at once.
        if (historyAdapter != null && historyAdapter.getItemCount() != 0) {
            emptyView.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * type: add/cancel mark价格
     */
    private void subMarkPrice(String type) {
        // Sends nothing until both the adapter and the position summary exist.
        if (historyAdapter == null || historyAdapter.getDataList() == null || commonDao == null) {
            return;
        }
        JSONObject jsonInfo = new JSONObject();
        try {
            // One subscription per screen, keyed by the summary's contract and exchange rather
            // than by each row's.
            jsonInfo.put("sub", "contract_mark_price");
            jsonInfo.put("trade_pair", commonDao.getContract_id());
            jsonInfo.put("exchange", commonDao.getExchange());
            jsonInfo.put("type", type);
            sendText(jsonInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onResume: it cancels the subscription and stops socket callbacks while the
        // screen is not visible.
        subMarkPrice(CANCEL);
        SocketManager.getContractSocketInstance().removeWebSocketPage(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        subMarkPrice(ADD);
        SocketManager.getContractSocketInstance().addWebSocketPage(this);
    }

    @Override
    public void sendText(String msg) {
        SocketManager.getContractSocketInstance().sendText(msg);
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void reconnect() {
        // After a socket reconnect, the mark-price subscription is requested again.
        subMarkPrice(ADD);
    }

    @Override
    public void onServiceBindSuccess() {

    }

    @Override
    public void onMessageResponse(String msg) {
        // Any failure while parsing or updating rows is caught at the end and printed; rows not
        // yet updated keep their values.
        if (commonDao == null || historyAdapter == null || historyAdapter.getDataList() == null || Misc.isEmptyOrNull(msg)) {
            return;
        }
        try {
            JSONObject jsonInfo = new JSONObject(msg);
            String type;
            type = jsonInfo.optString("type", "");
            if (type.equals("contract_mark_price")) {
                for (int i = 0; i < historyAdapter.getDataList().size(); i++) {
                    ContractCommonDao dao = (ContractCommonDao) historyAdapter.getDataList().get(i);
                    // Only rows whose contract id equals the message's trade pair are updated, and
                    // each row is cast to ContractCommonDao.
                    if (dao.getContract_id().equals(jsonInfo.optString("trade_pair", ""))) {
                        double mark_price = jsonInfo.optDouble("mark_price");
                        double unRealizedPNL;
                        double profitRate;
                        double iwPN = 1;
                        // Sign factor: rows whose current position side is 2 use -1, so a price
                        // rise counts against them.
                        if (dao.getCurrent_position_side() == 2) {
                            iwPN = -1;
                        }
                        if (dao.getDirection() == 2) {
                            //币本位
                            if (mark_price == 0) {
                                continue;
                            }
                            // For rows traded in "coin", the displayed position and close amounts
                            // become amount × contract size / mark price, e.g. 10 × 100 / 110 ≈
                            // 9.09, divided at the margin display precision.
                            if ("coin".equals(dao.getTrade_unit())) {
                                dao.setPosition_amount_display(ConvertUtils.convertDoubleToString(
                                        ConvertUtils.div(ConvertUtils.stringToDouble(dao.getPosition_amount(), 0.0) * ConvertUtils.stringToDouble(dao.getContract_size(), 0.0), mark_price, dao.getMargin_precision_display())));
                                dao.setClose_amount_display(ConvertUtils.convertDoubleToString(
                                        ConvertUtils.div(ConvertUtils.stringToDouble(dao.getClose_amount(), 0.0) * ConvertUtils.stringToDouble(dao.getContract_size(), 0.0), mark_price, dao.getMargin_precision_display())));
                            }
                            // The cost price is a divisor in both formulas below, so a zero cost
                            // skips the row and leaves its previous figures.
                            if (ConvertUtils.stringToDouble(dao.getCost_price(), 0.0) == 0) {
                                continue;
                            }
                            //未实现盈亏=(标记价格-持仓均价)*持仓数量 * （合约面值/持仓均价/标记价格）*正负
                            unRealizedPNL = (mark_price - ConvertUtils.stringToDouble(dao.getCost_price(), 0.0)) * ConvertUtils.stringToDouble(dao.getPosition_amount(), 0.0)
                                    * (ConvertUtils.stringToDouble(dao.getContract_size(), 0.0) / ConvertUtils.stringToDouble(dao.getCost_price(), 0.0) / mark_price) * iwPN;

                            // Leverage is a divisor in the rate, so zero skips the row. Worked
                            // example: mark 110, cost 100, 10 contracts of size 100, leverage 10
                            // and factor 1 give PnL 10 × 10 × (100/100/110) ≈ 0.909 and margin 10
                            // × 100 / 100 / 10 = 1, so the rate is about 0.909.
                            if (ConvertUtils.stringToDouble(dao.getLeverage(), 0.0) == 0) {
                                continue;
                            }
                            //收益率 =未实现盈亏/(持仓张数* 合约面值/持仓均价/杠杆)
                            profitRate = (double) unRealizedPNL / (ConvertUtils.stringToDouble(dao.getPosition_amount(), 0.0) * ConvertUtils.stringToDouble(dao.getContract_size(), 0.0)
                                    / ConvertUtils.stringToDouble(dao.getCost_price(), 0.0) / ConvertUtils.stringToDouble(dao.getLeverage(), 0.0));
                        } else {
                            // Linear PnL is price move × amount × sign, e.g. mark 110, cost 100
                            // and amount 2 give 20.
                            unRealizedPNL = (mark_price - ConvertUtils.stringToDouble(dao.getCost_price(), 0.0)) * ConvertUtils.stringToDouble(dao.getPosition_amount(), 0.0) * iwPN;
                            // Binance rows divide the leveraged price move by mark price; other
                            // rows divide it by cost price. With mark 110, cost 100 and leverage
                            // 10, the first gives about 0.909 and the second 1.0.
                            if ("binance".equals(exchange)) {

                                // The mark price is the divisor here, so a zero price skips the
                                // row.
                                if (mark_price == 0) {
                                    continue;
                                }
                                //收益率 持仓浮动收益率=（当前标记价格-持有均价）* 杠杆 * 正负系数 / 标记价格
                                profitRate = (mark_price - ConvertUtils.stringToDouble(dao.getCost_price(), 0.0)) * ConvertUtils.stringToDouble(dao.getLeverage(), 0.0) * iwPN / mark_price;
                            } else {

                                if (ConvertUtils.stringToDouble(dao.getCost_price(), 0.0) == 0) {
                                    continue;
                                }
                                profitRate = (mark_price - ConvertUtils.stringToDouble(dao.getCost_price(), 0.0)) *
                                        ConvertUtils.stringToDouble(dao.getLeverage(), 0.0) * iwPN /
                                        ConvertUtils.stringToDouble(dao.getCost_price(), 0.0);
                            }
                        }
                        // The rate is a fraction, so multiplying by 100 turns 0.909 into "90.91".
                        dao.setRoe(roeFormat.format(profitRate * 100));

                        // Builds a pattern with one zero per decimal of price precision, e.g.
                        // precision 3 gives "###0.000".
                        String pricePrecisionPattern = "###0.";
                        for (int p = 0; p < dao.getPrice_precision(); p++) {
                            pricePrecisionPattern += "0";
                        }
                        priceFormat.applyPattern(pricePrecisionPattern);

                        //未实现盈亏
                        dao.setUnrealized_pnl(unRealizedPNL);

                        //标记价格
                        dao.setMark_price(priceFormat.format(mark_price));
                        // Only this row is redrawn.
                        mLoadMoreWrapper.notifyItemChanged(i);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
