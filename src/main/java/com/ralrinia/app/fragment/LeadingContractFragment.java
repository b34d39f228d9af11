/*
 * Runs the contract trading screen for the selected lead-trader portfolio. It picks the current
 * contract and loads its config, order-book depth, balance, extra info and notices through HTTP
 * tasks, then keeps prices, depth, account and orders live through websocket subscriptions. The
 * header view, the order panel and the child order-list tabs all read mCurrentContractSymbolDao,
 * mContractConfigDao and mContractId. getCurrentContract and setContractHeader must fill these
 * before depth, notices, subscriptions or order submission can work. An order passes panel checks,
 * an optional reconfirm dialog, a local placeholder row and ContractOrderTask, with retries when
 * the server asks for a security password or fingerprint. A weak-reference handler runs delayed
 * subscriptions, reconnect polling and layout resets, and hide or show events add or drop the
 * socket page and its subscriptions.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.WebSocketTicker;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.Socket.WebSocketServiceConnectManager;
import com.ralrinia.app.customview.BKCustomNoticeView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.OrderBookView;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.StickyBarLayout;
import com.ralrinia.app.customview.contract.ContractHeadView;
import com.ralrinia.app.customview.contract.ContractPanelView;
import com.ralrinia.app.customview.contract.ContractReconfirmDialog;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.event.AppLogInOrLogoutEvent;
import com.ralrinia.app.event.LeadTraderChangedEvent;
import com.ralrinia.app.event.MainSubAccountChangedEvent;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.trade.contract.ContractHistoryActivity;
import com.ralrinia.app.protocol.GetNewContractSymbolsTask;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ContractOrderTask;
import com.ralrinia.app.protocol.btckan.GetContractAccountLicenceTask;
import com.ralrinia.app.protocol.btckan.GetContractConfigTask;
import com.ralrinia.app.protocol.btckan.GetContractQuoteDepthTask;
import com.ralrinia.app.protocol.btckan.GetContractSymbolInfoTask;
import com.ralrinia.app.protocol.btckan.GetContractTradeBalanceTask;
import com.ralrinia.app.protocol.btckan.GetMarketNoticeTask;
import com.ralrinia.app.protocol.btckan.GetOTCTickerPriceTask;
import com.ralrinia.app.protocol.btckan.GetTradePairPriceTask;
import com.ralrinia.app.protocol.btckan.SecurityPasswordConfirmTask;
import com.ralrinia.app.protocol.btckan.common.dao.ContractEvent;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractDepthInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractOrderDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSocketOrderDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chart.GetOKMaxOpenTask;
import com.ralrinia.app.protocol.marketconfig.ExchangeDao;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.ContractConfigChangedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.ISortable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.TradeDataUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合约
 */

public class LeadingContractFragment extends InnerTabFragment implements OnRefreshListener, IWebSocketPage {
    /**
     * Contract socket connection, taken from SocketManager in onCreateView and fetched again in
     * onFragmentHiddenChanged if it is null. sendText and reconnect pass through to it and do
     * nothing while it is null.
     */
    private WebSocketServiceConnectManager mConnectManager;
    private StickyBarLayout mContractSticky;
    //下拉刷新
    private ClassicsHeader mClassicsHeader;
    private ContractHeadView mHeader;
    private LinearLayout mHeaderLayout;
    private ContractPanelView mContractPanel;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 当前币对数据
     */
    private ContractSymbolDao mCurrentContractSymbolDao;


    /**
     * 当前币对合约ID
     */
    private String mContractId, mContractExchange,mContractName;
    /**
     * Portfolio trader id from BKUserPortfolioDBManager, passed as the first argument to nearly
     * every task. onFragmentHiddenChanged reads it again on each show, but only onCreateView also
     * pushes it into the panel and the header.
     */
    private String mLeadingContractTradeId = "";
    /**
     * Config of the current contract, assigned only in setContractHeader. While it is null, order
     * submission returns early, initDepth does nothing and getOKOpenLongAndShort is skipped.
     */
    private ContractConfigDao mContractConfigDao;

    private String mLastLicenceContractId;
    /**
     * Order types the panel may offer for the current contract, taken from the symbol after
     * filterOrderType and handed to the panel by setContractExchangePanel.
     */
    private List<Integer> mOrderTypes;
    /**
     * Depth step sent with both the depth REST request and the contract_depth subscription. It
     * starts at 1 and changes only through the order book's selectDepth callback.
     */
    private int mCurrentDepthIndex;
    private View mIcHistory, mIcSort;
    private BKCustomNoticeView alertView;
    /**
     * Set by the login, lead-trader and sub-account events. The next show of this fragment
     * rebuilds the bottom tabs and then clears it.
     */
    private boolean needForceRefreshBottomTab = false;
    private NestedScrollView mStickyBarLayoutHeader;
    /**
     * Credential kept for the next order attempt after the server asks for one. At most one of
     * securityPassword and signature is set at a time, and both are cleared after a successful
     * order or a password error.
     */
    private String securityPassword = null;
    private Signature signature = null;

    //当前持仓、当前委托、跟单交易中分数
    private int mCurrentPositionCount = 0;
    /**
     * Tab title counters. refreshTabTitle ignores negative arguments and zeroes all four when the
     * user is logged out, so they stay at 0 or above.
     */
    private int mCurrentEntrustCount = 0;
    private int mCurrentCopyTraderCount = 0;
    private int mCurrentCopyTraderFollowCount = 0;

    public static final String ADD = "add";
    public static final String CANCEL = "cancel";
    public static final String COPYTRADING_RESULT_EVENT = "COPYTRADING_RESULT_EVENT";
    public static final String REFRESH_EVENT = "REFRESH_EVENT";
    /**
     * Bundle key that holds the sort value in SORT_CHANGE_EVENT results; initSubFragmentResult
     * passes that value to every ISortable tab page.
     */
    public static final String SORT_CHANGE_ALL = "SORT_CHANGE_ALL";
    public static final String SORT_CHANGE_EVENT = "SORT_CHANGE_EVENT";
    /**
     * Interval of the AUTO_REFRESH loop that onDisconnected starts. The loop reloads depth and
     * tries to reconnect every 10 seconds while the socket stays down.
     */
    public static final int AUTO_REFRESH_TIME_MILLS = 10000;
    /**
     * Used as handler message codes. OK_MAX_OPEN triggers getOKOpenLongAndShort and
     * ORDER_BOOK_HEIGHT_RESET triggers the panel's order-book height reset.
     */
    public static final int OK_MAX_OPEN = 600;
    public static final int ORDER_BOOK_HEIGHT_RESET = 700;
    /**
     * Private handler message codes. MyHandler takes no action for MESSAGE_SCROLL and
     * LOOP_REFRESH, runs subTradeDepth("add") for MESSAGE_DELAYED and runs the reconnect loop for
     * AUTO_REFRESH.
     */
    private static final int MESSAGE_SCROLL = 100;
    private static final int MESSAGE_DELAYED = 200;
    private static final int AUTO_REFRESH = 300;
    private static final int LOOP_REFRESH = 400;

    /**
     * Counters start at zero and the depth step at 1, the step that initDepth and subTradeDepth
     * use until the user picks another one.
     */
    public LeadingContractFragment() {
        mCurrentPositionCount = 0;
        mCurrentEntrustCount = 0;
        mOrderTypes = new ArrayList<>();
        mCurrentDepthIndex = 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contract;
    }

    /**
     * Tab titles for the base class come from the current counters through getContractTabTitle.
     */
    @Override
    protected String[] getTitles() {
        return getContractTabTitle().toArray(new String[0]);
    }

    @Override
    protected List<Fragment> getFragments() {
        return getContractTab();
    }

    /**
     * Tab indicator style and colours are set before super.onCreateView. The views found
     * afterwards come from the layout that call returns.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mConnectManager = SocketManager.getContractSocketInstance();
        setNeedSticky(true);
        //只重写indicator的值
        setIndicatorType("custom");
        setSelectedcolor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_normal)));
        setNormalColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_secondary)));
        setIndicatorColor(getActivity().getResources().getColor(R.color.app_standard_main_blue));
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mStickyBarLayoutHeader = view.findViewById(R.id.sticky_bar_layout_header);
        mContractSticky = view.findViewById(R.id.contract_sticky);
        mClassicsHeader = view.findViewById(R.id.classicsHeader);
        mHeader = view.findViewById(R.id.header);
        mRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        mHeaderLayout = view.findViewById(R.id.header_layout);
        mContractPanel = view.findViewById(R.id.contract_panel);
        mIcHistory = view.findViewById(R.id.ic_history);
        mIcSort = view.findViewById(R.id.ic_sort);
        alertView = view.findViewById(R.id.alert_view);
        // The isRegistered check allows onCreateView to run again on the same instance without
        // registering twice. onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The same trader id goes to the panel and the header so that their own requests use this
        // portfolio.
        mLeadingContractTradeId = BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false);
        mContractPanel.setLeadingContractTradeId(mLeadingContractTradeId);
        mHeader.setLeadingContractTradeId(mLeadingContractTradeId);
        mHeader.setmRefreshLayout(mRefreshLayout);
        // Clearing the pair lets refreshCoinPair choose one when the first symbol list arrives
        // from getContractSymbolList.
        mCurrentContractSymbolDao = null;
        mHeader.setSwitchCoinListener(new ContractHeadView.SwitchCoinListener() {
            @Override
            public void switchCoin() {
                // The selector gets the current pair's market id, or an empty string when no pair
                // is chosen yet, and the list position saved when it was last closed.
                TradingPairSelectorDialog dialog = new TradingPairSelectorDialog(mLeadingContractTradeId,getActivity(), 3, mCurrentContractSymbolDao == null ? "" : mCurrentContractSymbolDao.getMarketId(), currentPositon);
                dialog.setCustomStatusChangeListener(new TradingPairSelectorDialog.CustomStatusChangeListener() {
                    @Override
                    public void onCustomChangeCallback(ContractSymbolDao contractSymbolDao, boolean isCustom) {

                    }
                });
                dialog.setOnDismissListener(new TradingPairSelectorDialog.onDismissListener() {
                    @Override
                    public void ondismiss(int currentPositon) {
                        // Keeps the selector's last list position so the next dialog opens at the
                        // same place.
                        LeadingContractFragment.this.currentPositon = currentPositon;
                    }
                });
                dialog.setOnClickListener(new TradingPairSelectorDialog.OnClickListener() {
                    @Override
                    public void onClick(ContractSymbolDao currency, TradingPairSelectorDialog tradingPairSelectorDialog) {
                        // Choosing the pair that is already shown only closes the dialog, so
                        // subscriptions and data are not reloaded for nothing.
                        if (mCurrentContractSymbolDao != null && currency != null && mCurrentContractSymbolDao.getContract_id().equals(currency.getContract_id())) {
                            tradingPairSelectorDialog.dismiss();
                            return;
                        }
                        // The marquee stops because refreshCurrentTradePair drops the old pair's
                        // announcements.
                        alertView.stopMarquee();
                        mCurrentContractSymbolDao = currency;
                        refreshCurrentTradePair();
                        tradingPairSelectorDialog.dismiss();
                    }
                });
                BKTracker.sendMainScreen(BkTrackerKeyHelper.TRADE_CONTRACT_INDEX_SELECT);
                dialog.show(getChildFragmentManager(),"CTC");
            }
        });
        // A new view starts as a first load, so the next setContractHeader made while visible
        // fetches the account licence.
        isFirstLoad = true;
        // Each panel request replaces any pending OK_MAX_OPEN message with a new one after the
        // given delay, so a burst of requests ends in one getOKOpenLongAndShort call. The request
        // is skipped when no pair is chosen and for the one exchange the check names.
        mContractPanel.setIGetOKMaxOpenCallBack(delay -> {
            if (mCurrentContractSymbolDao != null && !"binance".equals(mCurrentContractSymbolDao.getExchange())) {
                handler.removeMessages(OK_MAX_OPEN);
                handler.sendEmptyMessageDelayed(OK_MAX_OPEN,delay);
            }
        });
        // Switching margin mode reloads through onRefresh. The null argument is never dereferenced
        // there.
        mContractPanel.setSwitchMarginModelListener(() -> {
            onRefresh(null);
        });
        // Setup order: refresh layout, tab icons, then setContractHeader(null), which shows "--"
        // placeholders until a config arrives. Order listeners and child result listeners come
        // last.
        initRefreshLayout();
        initTab();
        setContractHeader(null);
        initOrderEvent();
        initSubFragmentResult();
        return view;
    }


    /**
     * Switches to mCurrentContractSymbolDao. Old subscriptions are cancelled, the input-price seed
     * and announcements are reset, the config is reloaded, order-book callbacks are bound again,
     * tabs get the new contract id and the 24h change is fetched.
     */
    private void refreshCurrentTradePair(){
        mHeader.setChgException();
        mContractPanel.clearTriggerPrice();
        mContractPanel.setOnly(false);
        // This must run before getCurrentContract. subTradeDepth still reads the old
        // mContractExchange and mContractId here; getCurrentContract replaces the exchange at
        // once, and mContractId changes only when the new config arrives.
        subTradeDepth("cancel");
        initInputPrice = false;
        announcement = null;
        isFirstLoad = true;
        getCurrentContract(mCurrentContractSymbolDao);
        initOrderBook();
        if(mFragmentList != null){
            for(Fragment v : mFragmentList){
                if(v instanceof ContractConfigChangedListener){
                    ((ContractConfigChangedListener)v).contractIdUpdate(mCurrentContractSymbolDao == null ? "" : mCurrentContractSymbolDao.getContractId());
                }
            }
            // The sticky container scrolls back to the top only when the first tab is one of the
            // two position-list fragments.
            if(!mFragmentList.isEmpty()){
                if(mFragmentList.get(0) instanceof ContractOrderListFragment || mFragmentList.get(0) instanceof CopyTraderCurrentOrderListFragment ){
                    mContractSticky.setScrollY(0);
                }
            }
        }
        getMarketPrice();
    }
    /**
     * Checks in this order: logged in, security password set, password lock released. The first
     * failed check starts its own flow (login screen, setup, or unlock prompt) and returns false.
     */
    private boolean simpleAssert(){
        if (!Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(getContext());
            return  false;
        }else  if(!Misc.setupSecurityPasswordIfNotSet(getActivity(),false)){
            return false;
        }if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
            verifyLockExchange();
            return false;
        }
        return true;
    }
    /**
     * Wires the panel's edit guards and the two submit buttons. Page index 0 is the long button
     * and 1 the short button; each reads its own side, position side and quantity from the panel.
     */
    private void initOrderEvent() {
        if (mContractPanel == null) return;
        //设置下单时的判断
        mContractPanel.setEditLockListener(getIsLoginListener(), getIsLoginLongListener());
        //开多
        mContractPanel.setSubmitClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A null config or symbol means no contract is loaded yet, so the tap is ignored
                // without a message.
                if (mContractPanel == null || mContractConfigDao == null || mCurrentContractSymbolDao == null) return;
                //跳转登陆
                if (!simpleAssert()) return;

                // A limit order (type 1) that does not use the opponent price (matchPrice 0) needs
                // a positive price. An empty field parses to the default 0d and is rejected.
                if (1 == mContractPanel.getOrderType() && 0 == mContractPanel.getMatchPrice()  && ConvertUtils.stringToDouble(mContractPanel.getPrice(), 0d) <= 0) {
                    String tip = getResources().getString(R.string.public_input_price);
                    Misc.showToast(getActivity(), tip);
                    return;
                }
                if ((4 == mContractPanel.getOrderType() || 5 == mContractPanel.getOrderType())
                        && ConvertUtils.stringToDouble(mContractPanel.getStopPrice(), 0d) <= 0) {
                    String tip = getResources().getString(R.string.exchange_please_input_stop_price);
                    Misc.showToast(getActivity(), tip);
                    return;
                }
                if ((4 == mContractPanel.getOrderType() || 5 == mContractPanel.getOrderType()) && mContractPanel.getUserInputPrice()&&(ConvertUtils.stringToDouble(mContractPanel.getPrice(), 0d) <= 0)) {
                    String tip = getResources().getString(R.string.exchange_please_input_entrust_price);
                    Misc.showToast(getActivity(), tip);
                    return;
                }
                // Zero available balance blocks only the buy side, so a sell can still be placed,
                // for example to reduce a position.
                if (mContractPanel.getAvailableBalance() == 0 && mContractPanel.getOrderSide(0) == TradeType.BUY.getId()) {
                    String tip = getResources().getString(R.string.public_future_insufficient_margin);
                    Misc.showToast(getActivity(), tip);
                    return;
                }
                if (ConvertUtils.stringToDouble(mContractPanel.getQuantity(0), 0d) <= 0) {
                    String tip = getResources().getString(R.string.public_input_amount);
                    Misc.showToast(getActivity(), tip);
                    return;
                }
                // With TP/SL enabled on a buy (order side 1), the TP trigger must not be below the
                // reference price and the SL trigger not above it; sell reverses both. The
                // reference is the entered price for limit and the best ask for market. Example:
                // buy limit at 100 with TP trigger 95 fails because 95 < 100. Empty triggers are
                // skipped.
                if (mContractPanel.getSTCheckStatus()){
                    if(mContractPanel.getOrderSide(0) == 1){
                        if((mContractPanel.getOrderType() == 1) && ((!Misc.isEmptyOrNull(mContractPanel.getTpTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getTpTriggerPrice(),0d) < ConvertUtils.stringToDouble(mContractPanel.getPrice(),0d)) || (!Misc.isEmptyOrNull(mContractPanel.getSlTriggerPrice()) &&  ConvertUtils.stringToDouble(mContractPanel.getSlTriggerPrice(),0d) > ConvertUtils.stringToDouble(mContractPanel.getPrice(),0d)))){
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_price_error_tip));
                            return ;
                        }else if((mContractPanel.getOrderType() == 2) && mContractPanel.getOrderBookView()!=null && ((!Misc.isEmptyOrNull(mContractPanel.getTpTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getTpTriggerPrice(),0d) < ConvertUtils.stringToDouble(mContractPanel.getOrderBookView().getAskOne(),0d)) || (!Misc.isEmptyOrNull(mContractPanel.getSlTriggerPrice()) &&  ConvertUtils.stringToDouble(mContractPanel.getSlTriggerPrice(),0d) > ConvertUtils.stringToDouble(mContractPanel.getOrderBookView().getAskOne(),0d)))){
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_price_error_tip));
                            return ;
                        }
                    }else{
                        if((mContractPanel.getOrderType() == 1) && ((!Misc.isEmptyOrNull(mContractPanel.getTpTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getTpTriggerPrice(),0d) > ConvertUtils.stringToDouble(mContractPanel.getPrice(),0d)) || (!Misc.isEmptyOrNull(mContractPanel.getSlTriggerPrice()) &&  ConvertUtils.stringToDouble(mContractPanel.getSlTriggerPrice(),0d) < ConvertUtils.stringToDouble(mContractPanel.getPrice(),0d)))){
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_price_error_tip));
                            return ;
                        }else if((mContractPanel.getOrderType() == 2) && mContractPanel.getOrderBookView()!=null && ((!Misc.isEmptyOrNull(mContractPanel.getTpTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getTpTriggerPrice(),0d) > ConvertUtils.stringToDouble(mContractPanel.getOrderBookView().getAskOne(),0d)) || (!Misc.isEmptyOrNull(mContractPanel.getSlTriggerPrice()) &&  ConvertUtils.stringToDouble(mContractPanel.getSlTriggerPrice(),0d) < ConvertUtils.stringToDouble(mContractPanel.getOrderBookView().getAskOne(),0d)))){
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_price_error_tip));
                            return ;
                        }
                    }
                }

                //神策-限价下单按钮点击
                if (mContractPanel.getOrderType() == 1 || mContractPanel.getOrderType() == 2) {
                    // Analytics click event. Types 1 and 2 report TP/SL fields, types 4 and 5
                    // report stop fields, and any other type sends nothing.
                    BKSensorsManager.sendEvent("Contract_AgreementClick",
                            BKSensorsManager.getMarkerString("exchange_name", mCurrentContractSymbolDao.getExchange()),
                            BKSensorsManager.getMarkerString("direction", String.valueOf(mCurrentContractSymbolDao.getDirection())),
                            BKSensorsManager.getMarkerString("trade_name", mCurrentContractSymbolDao.getSymbol() + mCurrentContractSymbolDao.getCurrency()),
                            BKSensorsManager.getMarkerString("order_type", mContractPanel.getOrderType() == 1 ? "limit" : "market"),
                            BKSensorsManager.getMarkerString("trade_type", mContractPanel.getOrderSide(0) == TradeType.BUY.getId() ? "buy" : "sell"),
                            BKSensorsManager.getMarkerString("lever_level", mContractConfigDao.getLeverage()),
                            BKSensorsManager.getMarkerString("margin_mode", mContractConfigDao.getMarginMode()),
                            BKSensorsManager.getMarkerString("price", !Misc.isEmptyOrNull(mContractPanel.getPrice()) ? mContractPanel.getPrice() : "0"),
                            BKSensorsManager.getMarkerString("unit", mCurrentContractSymbolDao.getCurrency()),
                            BKSensorsManager.getMarkerString("amount", mContractPanel.getCostString()),
                            BKSensorsManager.getMarkerString("is_copytrading", mContractConfigDao.isCopyTrading() ? "lead" : ""),
                            BKSensorsManager.getMarkerString("unit", mCurrentContractSymbolDao.getCurrency()),
                            BKSensorsManager.getMarkerString("is_tpsl", mContractPanel.getSTCheckStatus() ? "true" : "false"),
                            BKSensorsManager.getMarkerString("tp_trigger", mContractPanel.getTpTriggerPrice()),
                            BKSensorsManager.getMarkerString("tp_order", mContractPanel.getTpPrice()),
                            BKSensorsManager.getMarkerString("sl_trigger", mContractPanel.getSlTriggerPrice()),
                            BKSensorsManager.getMarkerString("sl_order", mContractPanel.getSlPrice())
                    );
                } else if (mContractPanel.getOrderType() == 4 || mContractPanel.getOrderType() == 5) {
                    BKSensorsManager.sendEvent("Contract_StopLimitClick",
                            BKSensorsManager.getMarkerString("exchange_name", mCurrentContractSymbolDao.getExchange()),
                            BKSensorsManager.getMarkerString("direction", String.valueOf(mCurrentContractSymbolDao.getDirection())),
                            BKSensorsManager.getMarkerString("trade_name", mCurrentContractSymbolDao.getSymbol() + mCurrentContractSymbolDao.getCurrency()),
                            BKSensorsManager.getMarkerString("trade_type", mContractPanel.getOrderSide(0) == TradeType.BUY.getId() ? "buy" : "sell"),
                            BKSensorsManager.getMarkerString("lever_level", mContractConfigDao.getLeverage()),
                            BKSensorsManager.getMarkerString("margin_mode", mContractConfigDao.getMarginMode()),
                            BKSensorsManager.getMarkerString("stop", mContractPanel == null ? "none" : mContractPanel.getStopPrice()),
                            BKSensorsManager.getMarkerString("stop_type", mContractPanel.getPriceType() == 1 ? "last" : "mark"),
                            BKSensorsManager.getMarkerString("price", !Misc.isEmptyOrNull(mContractPanel.getPrice()) ? mContractPanel.getPrice() : "0"),
                            BKSensorsManager.getMarkerString("unit", mCurrentContractSymbolDao.getCurrency()),
                            BKSensorsManager.getMarkerString("amount", mContractPanel.getCostString()),
                            BKSensorsManager.getMarkerString("is_copytrading", mContractConfigDao.isCopyTrading() ? "lead" : "")
                    );
                }

                // A reconfirm dialog is built only when the config's confirm flag for this order
                // type equals 1. The stop variant gets no TP/SL arguments. When no dialog is
                // built, the order is sent at once.
                ContractReconfirmDialog dialog = null;
                switch (mContractPanel.getOrderType()) {
                    case 1:
                        if (mContractConfigDao.getOrderConfirmLimit() == 1) {
                            // For limit orders an empty price is shown as the opponent-price label
                            // instead of a number.
                            dialog = new ContractReconfirmDialog(mLeadingContractTradeId,getActivity(),
                                    mContractId,
                                    "order_confirm_limit",
                                    mContractPanel.getOrderSide(0),
                                    mContractPanel.getPositionSide(0),
                                    mContractConfigDao.getLongShortScreen(),
                                    mContractPanel.getOrderType(),
                                    mCurrentContractSymbolDao.getDirection(),
                                    mCurrentContractSymbolDao.getCurrency(),
                                    mCurrentContractSymbolDao.getSymbol(),
                                    mContractConfigDao.getMarginSymbol(),
                                    TextUtils.isEmpty(mContractPanel.getPrice()) ? getActivity().getResources().getString(R.string.futures_math_price) : mContractPanel.getPrice(),
                                    mContractPanel.getStopPrice(),
                                    mContractPanel.getPrice(),
                                    mContractPanel.getQuantity(0,true),
                                    mContractPanel.getCost(0),
                                    mContractPanel.getQuantityUnit(),
                                    mContractExchange,
                                    mContractConfigDao.getPositionSide(),
                                    mContractPanel.getSTCheckStatus(),
                                    mContractPanel.getTpContractPriceType(),
                                    mContractPanel.getTpTriggerPrice(),
                                    mContractPanel.getTpPrice(),
                                    mContractPanel.getSlContractPriceType(),
                                    mContractPanel.getSlTriggerPrice(),
                                    mContractPanel.getSlPrice());
                        }
                        break;
                    case 2:
                        if (mContractConfigDao.getOrderConfirmMarket() == 1) {
                            dialog = new ContractReconfirmDialog(mLeadingContractTradeId,getActivity(),mContractId, "order_confirm_market",
                                    mContractPanel.getOrderSide(0),
                                    mContractPanel.getPositionSide(0),
                                    mContractConfigDao.getLongShortScreen(),
                                    mContractPanel.getOrderType(),
                                    mCurrentContractSymbolDao.getDirection(),
                                    mCurrentContractSymbolDao.getCurrency(),
                                    mCurrentContractSymbolDao.getSymbol(),
                                    mContractConfigDao.getMarginSymbol(),
                                    mContractPanel.getPrice(),
                                    mContractPanel.getStopPrice(),
                                    mContractPanel.getPrice(),
                                    mContractPanel.getQuantity(0,true),
                                    mContractPanel.getCost(0),
                                    mContractPanel.getQuantityUnit(),
                                    mContractExchange,
                                    mContractConfigDao.getPositionSide(),
                                    mContractPanel.getSTCheckStatus(),
                                    mContractPanel.getTpContractPriceType(),
                                    mContractPanel.getTpTriggerPrice(),
                                    mContractPanel.getTpPrice(),
                                    mContractPanel.getSlContractPriceType(),
                                    mContractPanel.getSlTriggerPrice(),
                                    mContractPanel.getSlPrice());
                        }
                        break;
                    case 4:
                    case 5:
                        if (mContractConfigDao.getOrderConfirmStop() == 1) {
                            dialog = new ContractReconfirmDialog(mLeadingContractTradeId,getActivity(),mContractId, "order_confirm_stop",
                                    mContractPanel.getOrderSide(0),
                                    mContractPanel.getPositionSide(0),
                                    mContractConfigDao.getLongShortScreen(),
                                    mContractPanel.getOrderType(),
                                    mCurrentContractSymbolDao.getDirection(),
                                    mCurrentContractSymbolDao.getCurrency(),
                                    mCurrentContractSymbolDao.getSymbol(),
                                    mContractConfigDao.getMarginSymbol(),
                                    mContractPanel.getPrice(),
                                    mContractPanel.getStopPrice(),
                                    mContractPanel.getPrice(),
                                    mContractPanel.getQuantity(0,true),
                                    mContractPanel.getCost(0),
                                    mContractPanel.getQuantityUnit(),
                                    mContractExchange,
                                    mContractConfigDao.getPositionSide());
                        }
                        break;
                }
                // Without a dialog the order goes straight out. Otherwise the dialog's submit
                // callback sends it, and its settings callback reloads the symbol list, since the
                // confirm settings may have changed on the server.
                if (dialog == null) {
                    makeSubmitOrder();
                } else {
                    if (!dialog.isShowing()) {
                        dialog.setContractName(mCurrentContractSymbolDao.getName());
                        dialog.show();
                    }
                    dialog.setOnUpdateListener(new ContractReconfirmDialog.OnUpdateListener() {
                        @Override
                        public void onSettingUpdate() {
                            initContractNetData();
                        }
                    });
                    dialog.setOnSubmitClickListener(new ContractReconfirmDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmit() {
                            makeSubmitOrder();
                        }
                    });
                }

            }
        });

        //开空
        mContractPanel.setSubmit1ClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Same flow as the long button but with page index 1. For market orders the TP/SL
                // check compares against the best bid instead of the best ask.
                if (mContractPanel == null || mContractConfigDao == null || mCurrentContractSymbolDao == null) return;
                //跳转登陆
                if (!simpleAssert()) return;

                if (1 == mContractPanel.getOrderType() && 0 == mContractPanel.getMatchPrice() && ConvertUtils.stringToDouble(mContractPanel.getPrice(), 0d) <= 0) {
                    String tip = getResources().getString(R.string.public_input_price);
                    Misc.showToast(getActivity(), tip);
                    return;
                }
                if ((4 == mContractPanel.getOrderType() || 5 == mContractPanel.getOrderType())
                        && ConvertUtils.stringToDouble(mContractPanel.getStopPrice(), 0d) <= 0) {
                    String tip = getResources().getString(R.string.exchange_please_input_stop_price);
                    Misc.showToast(getActivity(), tip);
                    return;
                }
                if ((4 == mContractPanel.getOrderType() || 5 == mContractPanel.getOrderType()) && mContractPanel.getUserInputPrice()&&(ConvertUtils.stringToDouble(mContractPanel.getPrice(), 0d) <= 0)) {
                    String tip = getResources().getString(R.string.exchange_please_input_entrust_price);
                    Misc.showToast(getActivity(), tip);
                    return;
                }
                // The zero-balance check compares page 1's order side with BUY, so it only blocks
                // when the short button is set to buy.
                if (mContractPanel.getAvailableBalance() == 0 && mContractPanel.getOrderSide(1) == TradeType.BUY.getId()) {
                    String tip = getResources().getString(R.string.public_future_insufficient_margin);
                    Misc.showToast(getActivity(), tip);
                    return;
                }
                if (ConvertUtils.stringToDouble(mContractPanel.getQuantity(1), 0d) <= 0) {
                    String tip = getResources().getString(R.string.public_input_amount);
                    Misc.showToast(getActivity(), tip);
                    return;
                }
                if (mContractPanel.getSTCheckStatus()){
                    // Same side rules as the long button: on order side 1 the TP trigger must be
                    // at or above the reference and the SL trigger at or below it. Here the market
                    // reference is getBidsOne.
                    if(mContractPanel.getOrderSide(1) == 1){
                        if((mContractPanel.getOrderType() == 1) && ((!Misc.isEmptyOrNull(mContractPanel.getTpTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getTpTriggerPrice(),0d) < ConvertUtils.stringToDouble(mContractPanel.getPrice(),0d)) || (!Misc.isEmptyOrNull(mContractPanel.getSlTriggerPrice()) &&  ConvertUtils.stringToDouble(mContractPanel.getSlTriggerPrice(),0d) > ConvertUtils.stringToDouble(mContractPanel.getPrice(),0d)))){
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_price_error_tip));
                            return ;
                        }else if((mContractPanel.getOrderType() == 2) && mContractPanel.getOrderBookView()!=null && ((!Misc.isEmptyOrNull(mContractPanel.getTpTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getTpTriggerPrice(),0d) < ConvertUtils.stringToDouble(mContractPanel.getOrderBookView().getBidsOne(),0d)) || (!Misc.isEmptyOrNull(mContractPanel.getSlTriggerPrice()) &&  ConvertUtils.stringToDouble(mContractPanel.getSlTriggerPrice(),0d) > ConvertUtils.stringToDouble(mContractPanel.getOrderBookView().getBidsOne(),0d)))){
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_price_error_tip));
                            return ;
                        }
                    }else{
                        if((mContractPanel.getOrderType() == 1) && ((!Misc.isEmptyOrNull(mContractPanel.getTpTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getTpTriggerPrice(),0d) > ConvertUtils.stringToDouble(mContractPanel.getPrice(),0d)) || (!Misc.isEmptyOrNull(mContractPanel.getSlTriggerPrice()) &&  ConvertUtils.stringToDouble(mContractPanel.getSlTriggerPrice(),0d) < ConvertUtils.stringToDouble(mContractPanel.getPrice(),0d)))){
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_price_error_tip));
                            return ;
                        }else if((mContractPanel.getOrderType() == 2) && mContractPanel.getOrderBookView()!=null && ((!Misc.isEmptyOrNull(mContractPanel.getTpTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getTpTriggerPrice(),0d) > ConvertUtils.stringToDouble(mContractPanel.getOrderBookView().getBidsOne(),0d)) || (!Misc.isEmptyOrNull(mContractPanel.getSlTriggerPrice()) &&  ConvertUtils.stringToDouble(mContractPanel.getSlTriggerPrice(),0d) < ConvertUtils.stringToDouble(mContractPanel.getOrderBookView().getBidsOne(),0d)))){
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_price_error_tip));
                            return ;
                        }
                    }
                }

                //神策-限价下单按钮点击
                if (mContractPanel.getOrderType() == 1 || mContractPanel.getOrderType() == 2) {
                    BKSensorsManager.sendEvent("Contract_AgreementClick",
                            BKSensorsManager.getMarkerString("exchange_name", mCurrentContractSymbolDao.getExchange()),
                            BKSensorsManager.getMarkerString("direction", String.valueOf(mCurrentContractSymbolDao.getDirection())),
                            BKSensorsManager.getMarkerString("trade_name", mCurrentContractSymbolDao.getSymbol() + mCurrentContractSymbolDao.getCurrency()),
                            BKSensorsManager.getMarkerString("order_type", mContractPanel.getOrderType() == 1 ? "limit" : "market"),
                            BKSensorsManager.getMarkerString("trade_type", mContractPanel.getOrderSide(1) == TradeType.BUY.getId() ? "buy" : "sell"),
                            BKSensorsManager.getMarkerString("lever_level", mContractConfigDao.getLeverage()),
                            BKSensorsManager.getMarkerString("margin_mode", mContractConfigDao.getMarginMode()),
                            BKSensorsManager.getMarkerString("price", !Misc.isEmptyOrNull(mContractPanel.getPrice()) ? mContractPanel.getPrice() : "0"),
                            BKSensorsManager.getMarkerString("unit", mCurrentContractSymbolDao.getCurrency()),
                            BKSensorsManager.getMarkerString("amount", mContractPanel.getCost1String()),
                            BKSensorsManager.getMarkerString("is_copytrading", mContractConfigDao.isCopyTrading() ? "lead" : ""),
                            BKSensorsManager.getMarkerString("is_tpsl", mContractPanel.getSTCheckStatus() ? "true" : "false"),
                            BKSensorsManager.getMarkerString("tp_trigger", mContractPanel.getTpTriggerPrice()),
                            BKSensorsManager.getMarkerString("tp_order", mContractPanel.getTpPrice()),
                            BKSensorsManager.getMarkerString("sl_trigger", mContractPanel.getSlTriggerPrice()),
                            BKSensorsManager.getMarkerString("sl_order", mContractPanel.getSlPrice())
                    );
                } else if (mContractPanel.getOrderType() == 4 || mContractPanel.getOrderType() == 5) {
                    BKSensorsManager.sendEvent("Contract_StopLimitClick",
                            BKSensorsManager.getMarkerString("exchange_name", mCurrentContractSymbolDao.getExchange()),
                            BKSensorsManager.getMarkerString("direction", String.valueOf(mCurrentContractSymbolDao.getDirection())),
                            BKSensorsManager.getMarkerString("trade_name", mCurrentContractSymbolDao.getSymbol() + mCurrentContractSymbolDao.getCurrency()),
                            BKSensorsManager.getMarkerString("trade_type", mContractPanel.getOrderSide(1) == TradeType.BUY.getId() ? "buy" : "sell"),
                            BKSensorsManager.getMarkerString("lever_level", mContractConfigDao.getLeverage()),
                            BKSensorsManager.getMarkerString("margin_mode", mContractConfigDao.getMarginMode()),
                            BKSensorsManager.getMarkerString("stop", mContractPanel == null ? "none" : mContractPanel.getStopPrice()),
                            BKSensorsManager.getMarkerString("stop_type", mContractPanel.getPriceType() == 1 ? "last" : "mark"),
                            BKSensorsManager.getMarkerString("price", !Misc.isEmptyOrNull(mContractPanel.getPrice()) ? mContractPanel.getPrice() : "0"),
                            BKSensorsManager.getMarkerString("unit", mCurrentContractSymbolDao.getCurrency()),
                            BKSensorsManager.getMarkerString("amount", mContractPanel.getCost1String()),
                            BKSensorsManager.getMarkerString("is_copytrading", mContractConfigDao.isCopyTrading() ? "lead" : "")
                    );
                }

                // Confirm dialog for the short button, chosen by the same per-type flags. It uses
                // page 1's side, position side, quantity and cost.
                ContractReconfirmDialog dialog = null;
                switch (mContractPanel.getOrderType()) {
                    case 1:
                        if (mContractConfigDao.getOrderConfirmLimit() == 1) {
                            dialog = new ContractReconfirmDialog(mLeadingContractTradeId,getActivity(),
                                    mContractId,
                                    "order_confirm_limit",
                                    mContractPanel.getOrderSide(1),
                                    mContractPanel.getPositionSide(1),
                                    mContractConfigDao.getLongShortScreen(),
                                    mContractPanel.getOrderType(),
                                    mCurrentContractSymbolDao.getDirection(),
                                    mCurrentContractSymbolDao.getCurrency(),
                                    mCurrentContractSymbolDao.getSymbol(),
                                    mContractConfigDao.getMarginSymbol(),
                                    TextUtils.isEmpty(mContractPanel.getPrice()) ? getActivity().getResources().getString(R.string.futures_math_price) : mContractPanel.getPrice(),
                                    mContractPanel.getStopPrice(),
                                    mContractPanel.getPrice(),
                                    mContractPanel.getQuantity(1,true),
                                    mContractPanel.getCost(1),
                                    mContractPanel.getQuantityUnit(),
                                    mContractExchange,
                                    mContractConfigDao.getPositionSide(),
                                    mContractPanel.getSTCheckStatus(),
                                    mContractPanel.getTpContractPriceType(),
                                    mContractPanel.getTpTriggerPrice(),
                                    mContractPanel.getTpPrice(),
                                    mContractPanel.getSlContractPriceType(),
                                    mContractPanel.getSlTriggerPrice(),
                                    mContractPanel.getSlPrice());
                        }
                        break;
                    case 2:
                        if (mContractConfigDao.getOrderConfirmMarket() == 1) {
                            dialog = new ContractReconfirmDialog(mLeadingContractTradeId,getActivity(),mContractId, "order_confirm_market",
                                    mContractPanel.getOrderSide(1),
                                    mContractPanel.getPositionSide(1),
                                    mContractConfigDao.getLongShortScreen(),
                                    mContractPanel.getOrderType(),
                                    mCurrentContractSymbolDao.getDirection(),
                                    mCurrentContractSymbolDao.getCurrency(),
                                    mCurrentContractSymbolDao.getSymbol(),
                                    mContractConfigDao.getMarginSymbol(),
                                    mContractPanel.getPrice(),
                                    mContractPanel.getStopPrice(),
                                    mContractPanel.getPrice(),
                                    mContractPanel.getQuantity(1,true),
                                    mContractPanel.getCost(1),
                                    mContractPanel.getQuantityUnit(),
                                    mContractExchange,
                                    mContractConfigDao.getPositionSide(),
                                    mContractPanel.getSTCheckStatus(),
                                    mContractPanel.getTpContractPriceType(),
                                    mContractPanel.getTpTriggerPrice(),
                                    mContractPanel.getTpPrice(),
                                    mContractPanel.getSlContractPriceType(),
                                    mContractPanel.getSlTriggerPrice(),
                                    mContractPanel.getSlPrice());
                        }
                        break;
                    case 4:
                    case 5:
                        if (mContractConfigDao.getOrderConfirmStop() == 1) {
                            dialog = new ContractReconfirmDialog(mLeadingContractTradeId,getActivity(),mContractId, "order_confirm_stop",
                                    mContractPanel.getOrderSide(1),
                                    mContractPanel.getPositionSide(1),
                                    mContractConfigDao.getLongShortScreen(),
                                    mContractPanel.getOrderType(),
                                    mCurrentContractSymbolDao.getDirection(),
                                    mCurrentContractSymbolDao.getCurrency(),
                                    mCurrentContractSymbolDao.getSymbol(),
                                    mContractConfigDao.getMarginSymbol(),
                                    mContractPanel.getPrice(),
                                    mContractPanel.getStopPrice(),
                                    mContractPanel.getPrice(),
                                    mContractPanel.getQuantity(1,true),
                                    mContractPanel.getCost(1),
                                    mContractPanel.getQuantityUnit(),
                                    mContractExchange,
                                    mContractConfigDao.getPositionSide());
                        }
                        break;
                }
                if (dialog == null) {
                    makeSubmit1Order();
                } else {
                    if (!dialog.isShowing()) {
                        dialog.setContractName(mCurrentContractSymbolDao.getName());
                        dialog.show();
                    }
                    dialog.setOnUpdateListener(new ContractReconfirmDialog.OnUpdateListener() {
                        @Override
                        public void onSettingUpdate() {
                            initContractNetData();
                        }
                    });
                    dialog.setOnSubmitClickListener(new ContractReconfirmDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmit() {
                            makeSubmit1Order();
                        }
                    });
                }
            }
        });
    }

    private int mCurrentPosition = 0;

    /**
     * The current-orders list is expected at tab index 1. Any other layout returns null, and the
     * placeholder insert and removal in makeOrder then do nothing.
     */
    private ContractCurrentOrderListFragment getCurrentOrderListFragment() {
        if (mFragmentList != null && mFragmentList.size() > 1 && mFragmentList.get(1) instanceof ContractCurrentOrderListFragment) {
            return (ContractCurrentOrderListFragment) mFragmentList.get(1);
        }
        return null;
    }

    /**
     * Maps order side and position side to an order action code. BUY with position side 1 gives 3,
     * SELL with 1 gives 4, BUY with 2 gives 5, SELL with 2 gives 6; any other position side, such
     * as 3 (net), returns the order side unchanged.
     */
    private int resolveContractOrderAction(int orderSide, int positionSide) {
        if (orderSide == TradeType.BUY.getId() && positionSide == 1) {
            return 3;
        }
        if (orderSide == TradeType.SELL.getId() && positionSide == 1) {
            return 4;
        }
        if (orderSide == TradeType.BUY.getId() && positionSide == 2) {
            return 5;
        }
        if (orderSide == TradeType.SELL.getId() && positionSide == 2) {
            return 6;
        }
        return orderSide;
    }

    /**
     * Builds the local placeholder row shown before the server answers. The uuid serves as both id
     * and client order id, so removeOptimisticOrderByUuid can find it again. Filled, average and
     * fee fields start at "0" and the symbol and config supply the units.
     */
    private ContractOrderDao buildOptimisticContractOrder(String uuid,
                                                          int orderSide,
                                                          int positionSide,
                                                          int orderType,
                                                          int orderWay,
                                                          int reduceOnly,
                                                          String quantity,
                                                          String price,
                                                          String stopPrice,
                                                          int closePosition,
                                                          String activationPrice,
                                                          String callbackRate,
                                                          int priceType,
                                                          int matchPrice,
                                                          boolean stCheckStatus,
                                                          int tpPriceType,
                                                          String tpTriggerPrice,
                                                          String tpPrice,
                                                          int slPriceType,
                                                          String slTriggerPrice,
                                                          String slPrice) {
        ContractOrderDao dao = new ContractOrderDao();
        // Creation time is taken in seconds and cast to int for both created and updated times.
        long createdAt = System.currentTimeMillis() / 1000;
        dao.setId(uuid);
        dao.setClientOrderId(uuid);
        dao.setOptimistic(true);
        dao.setContract_id(mContractId);
        dao.setContract_name(mCurrentContractSymbolDao.getName());
        dao.setExchange(mCurrentContractSymbolDao.getExchange());
        dao.setDirection(mCurrentContractSymbolDao.getDirection());
        dao.setFuture_type(mCurrentContractSymbolDao.getFutureType());
        dao.setOrder_side(orderSide);
        dao.setPosition_side(positionSide);
        dao.setOrder_type(orderType);
        dao.setOrder_way(orderWay);
        dao.setReduce_only(reduceOnly);
        dao.setQuantity(quantity);
        dao.setFilled_quantity("0");
        dao.setQuantity_display(quantity);
        dao.setFilled_quantity_display("0");
        // Market orders (type 2) store price "0" whatever the panel holds.
        dao.setPrice(2 == orderType ? "0" : price);
        dao.setAvg_price("0");
        dao.setTotal_price("0");
        dao.setStop_price(stopPrice);
        dao.setClose_position(closePosition);
        dao.setActivation_price(activationPrice);
        dao.setCallback_rate(callbackRate);
        dao.setPrice_type(priceType);
        dao.setMatch_price(matchPrice);
        dao.setMargin_mode(mContractPanel.getMarginMode());
        dao.setStatus(6);
        dao.setCreated_at((int) createdAt);
        dao.setUpdated_at((int) createdAt);
        dao.setOrder_action(resolveContractOrderAction(orderSide, positionSide));
        dao.setPrice_unit(mCurrentContractSymbolDao.getCurrency());
        dao.setTrade_unit(mContractConfigDao.getTradeUnit());
        dao.setUsdt_unit(mContractConfigDao.getUsdtUnit());
        dao.setQuantity_unit(mContractConfigDao.getQuantityUnit());
        dao.setAlgo_status(0);
        dao.setFee("0");
        dao.setRealized_pnl("0");
        dao.setOrder_exec_type(orderType);
        // All TP/SL and condition fields are first blanked or zeroed, so only the branch matching
        // the stop type fills anything.
        int stopType = resolveOptimisticStopType(orderSide, orderType, priceType, stopPrice, stCheckStatus, tpTriggerPrice, tpPrice, slTriggerPrice, slPrice);
        dao.setStop_type(stopType);
        dao.setStop_condition("");
        dao.setTake_profit_condition("");
        dao.setStop_loss_condition("");
        dao.setTake_profit_trigger_price("");
        dao.setStop_loss_trigger_price("");
        dao.setTake_profit_price("0");
        dao.setStop_loss_price("0");
        dao.setTake_profit_price_type(0);
        dao.setStop_loss_price_type(0);
        // Both TP and SL set: on a sell the TP condition is "≥" and SL "≤", on a buy the reverse.
        if (stopType == 3) {
            dao.setTake_profit_price_type(tpPriceType);
            dao.setStop_loss_price_type(slPriceType);
            dao.setTake_profit_trigger_price(tpTriggerPrice);
            dao.setStop_loss_trigger_price(slTriggerPrice);
            dao.setTake_profit_price(tpPrice);
            dao.setStop_loss_price(slPrice);
            if (orderSide == TradeType.SELL.getId()) {
                dao.setTake_profit_condition("≥");
                dao.setStop_loss_condition("≤");
            } else {
                dao.setTake_profit_condition("≤");
                dao.setStop_loss_condition("≥");
            }
        } else if (stopType == 1) {
            String condition = resolveOptimisticCondition(stopType, orderSide);
            dao.setStop_condition(condition);
            dao.setTake_profit_condition(condition);
            dao.setTake_profit_price_type(tpPriceType > 0 ? tpPriceType : priceType);
            dao.setTake_profit_trigger_price(Misc.isEmptyOrNull(tpTriggerPrice) ? stopPrice : tpTriggerPrice);
            dao.setTake_profit_price(Misc.isEmptyOrNull(tpPrice) ? "0" : tpPrice);
        } else if (stopType == 2) {
            String condition = resolveOptimisticCondition(stopType, orderSide);
            dao.setStop_condition(condition);
            dao.setStop_loss_condition(condition);
            dao.setStop_loss_price_type(slPriceType > 0 ? slPriceType : priceType);
            dao.setStop_loss_trigger_price(Misc.isEmptyOrNull(slTriggerPrice) ? stopPrice : slTriggerPrice);
            dao.setStop_loss_price(Misc.isEmptyOrNull(slPrice) ? "0" : slPrice);
        }
        return dao;
    }

    /**
     * TP/SL toggles decide first: both gives 3, TP gives 1, SL gives 2. Otherwise only types 4 and
     * 5 are classified, by comparing the reference price with the stop price. Example: buy with
     * last 100 and stop 105 gives 100 ≤ 105, so 2; sell with last 100 and stop 95 gives 1. Missing
     * or non-positive prices give 0.
     */
    private int resolveOptimisticStopType(int orderSide,
                                          int orderType,
                                          int priceType,
                                          String stopPrice,
                                          boolean stCheckStatus,
                                          String tpTriggerPrice,
                                          String tpPrice,
                                          String slTriggerPrice,
                                          String slPrice) {
        boolean hasTp = stCheckStatus && mContractPanel != null && mContractPanel.getUseTp();
        boolean hasSl = stCheckStatus && mContractPanel != null && mContractPanel.getUseSl();
        if (hasTp && hasSl) {
            return 3;
        }
        if (hasTp) {
            return 1;
        }
        if (hasSl) {
            return 2;
        }
        if (4 != orderType && 5 != orderType) {
            return 0;
        }
        String realPrice = getOptimisticReferencePrice(priceType);
        if (Misc.isEmptyOrNull(realPrice) || Misc.isEmptyOrNull(stopPrice)) {
            return 0;
        }
        double realPriceDouble = ConvertUtils.stringToDouble(realPrice, 0d);
        double stopPriceDouble = ConvertUtils.stringToDouble(stopPrice, 0d);
        if (realPriceDouble <= 0 || stopPriceDouble <= 0) {
            return 0;
        }
        if ((orderSide == TradeType.BUY.getId() && realPriceDouble <= stopPriceDouble)
                || (orderSide == TradeType.SELL.getId() && realPriceDouble >= stopPriceDouble)) {
            return 2;
        }
        return 1;
    }

    /**
     * Returns "≥" for stop type 1 on a sell or stop type 2 on a buy, and "≤" otherwise. For
     * example, type 2 on a sell gives "≤".
     */
    private String resolveOptimisticCondition(int stopType, int orderSide) {
        if ((stopType == 1 && orderSide == TradeType.SELL.getId())
                || (stopType == 2 && orderSide == TradeType.BUY.getId())) {
            return "≥";
        }
        return "≤";
    }

    /**
     * Price type 2 reads the panel's mark price and any other value reads the order book's last
     * price. A missing panel or book gives "", which makes resolveOptimisticStopType return 0.
     */
    private String getOptimisticReferencePrice(int priceType) {
        if (mContractPanel == null) {
            return "";
        }
        if (priceType == 2) {
            return mContractPanel.getMarkPriceStr();
        }
        if (mContractPanel.getOrderBookView() == null) {
            return "";
        }
        return mContractPanel.getOrderBookView().getLastPrice();
    }

    /**
     * Puts the long button into its loading state, then sends page 0's order. Order way is fixed
     * at 1 (order), close-position at 0, activation price empty and callback rate "0"; reduce-only
     * comes from the panel.
     */
    private void makeSubmitOrder() {
        mContractPanel.getSubmit().startRequest();
        makeOrder(0,
                mContractPanel.getSubmit(),
                mContractId,
                mContractPanel.getOrderSide(0),
                mContractPanel.getPositionSide(0),
                mContractPanel.getOrderType(),
                1,
                mContractPanel.isOnly(),
                mContractPanel.getQuantity(0),
                mContractPanel.getPrice(),
                mContractPanel.getStopPrice(),
                0,
                "",
                "0",
                mContractPanel.getPriceType(),
                mContractPanel.getMatchPrice());
    }

    /**
     * Same as makeSubmitOrder for the short button and page 1's side, position side and quantity.
     */
    private void makeSubmit1Order() {
        mContractPanel.getSubmit1().startRequest();
        makeOrder(1,
                mContractPanel.getSubmit1(),
                mContractId,
                mContractPanel.getOrderSide(1),
                mContractPanel.getPositionSide(1),
                mContractPanel.getOrderType(),
                1,
                mContractPanel.isOnly(),
                mContractPanel.getQuantity(1),
                mContractPanel.getPrice(),
                mContractPanel.getStopPrice(),
                0,
                "",
                "0",
                mContractPanel.getPriceType(),
                mContractPanel.getMatchPrice());
    }

    /**
     * Shows a placeholder row for types 1, 2, 4 and 5, then sends the order with the same uuid as
     * the client order id. The reply removes the placeholder on failure, records analytics and
     * either prompts for credentials or refreshes balance and lists. The button leaves its loading
     * state through requestSuccess or requestFailure.
     */
    private void makeOrder(
            int pageIndex,
            RequestButton submit,
            String contractId,//合约ID
            int orderSide,//买卖方向	1.买 2.卖
            int positionSide,//持仓方向	1.多仓/Long 2.空仓/Short 3.净头寸/Net
            int orderType,//订单类型 1.限价/Limit 2.对手价/Market 4.止损单条件单/Stop Market 5.止盈单/Take Profit Market
            int orderWay,//委托方式 1.下单/Order 2.撤单/Cancel Order
            int recudeOnly, //是否只减仓 1.只减仓
            String quantity,//数量
            String price,//价格
            String stopPrice,//止损/止盈单
            int closePosition,//是否市价全平仓	0.非市价全平仓 1.市价全平仓
            String activationPrice,//追踪止损单激活价
            String callbackRate,//追踪止损单回调比例
            int priceType,//条件单下单价格2.标记价格Mark Price 1.最新价格 Last Price
            int matchPrice//是否使用对手价	1.使用 0.不使用
    ) {
        boolean canShowLocalOrder = orderType == 1
                || orderType == 2
                || orderType == 4
                || orderType == 5;
        // Other order types get no uuid, so the task receives a null client order id.
        String clientOrderUuid = canShowLocalOrder ? UUID.randomUUID().toString() : null;
        if (canShowLocalOrder) {
            ContractCurrentOrderListFragment currentOrderListFragment = getCurrentOrderListFragment();
            if (currentOrderListFragment != null) {
                ContractOrderDao localDao = buildOptimisticContractOrder(clientOrderUuid, orderSide, positionSide, orderType, orderWay,
                        recudeOnly, mContractPanel.getQuantity(pageIndex,true), price, stopPrice, closePosition, activationPrice,
                        callbackRate, priceType, matchPrice, mContractPanel.getSTCheckStatus(),
                        mContractPanel.getTpContractPriceType(), mContractPanel.getTpTriggerPrice(), mContractPanel.getTpPrice(),
                        mContractPanel.getSlContractPriceType(), mContractPanel.getSlTriggerPrice(), mContractPanel.getSlPrice());
                currentOrderListFragment.insertOptimisticOrder(localDao);
            }
        }
        // An effectively final copy for the callback. It is true whenever a placeholder was
        // possible, even if no list fragment received it, in which case the removal just finds no
        // list.
        boolean localOrderCreated = canShowLocalOrder;
        ContractOrderTask.executeForPanel(
                mLeadingContractTradeId,
                securityPassword,
                signature,
                contractId,
                clientOrderUuid,
                orderSide,
                positionSide,
                orderType,
                orderWay,
                recudeOnly,
                quantity,
                price,
                stopPrice,
                closePosition,
                activationPrice,
                callbackRate,
                priceType,
                matchPrice,
                0,
                mContractPanel.getMarginMode(),
                mContractPanel.getSTCheckStatus(),
                mContractPanel.getTpContractPriceType(),
                mContractPanel.getTpTriggerPrice(),
                mContractPanel.getTpPrice(),
                mContractPanel.getSlContractPriceType(),
                mContractPanel.getSlTriggerPrice(),
                mContractPanel.getSlPrice(),
                (code, message, dao) -> {
                    // After detach the reply is dropped entirely, including the button state
                    // update.
                    if (!isAdded()) {
                        return;
                    }
                    if (localOrderCreated && Result.isFail(code)) {
                        ContractCurrentOrderListFragment currentOrderListFragment = getCurrentOrderListFragment();
                        if (currentOrderListFragment != null) {
                            currentOrderListFragment.removeOptimisticOrderByUuid(clientOrderUuid);
                        }
                    }
                    //合约跟单-下单结果埋点
                    if (mContractPanel.getOrderType() == 1 || mContractPanel.getOrderType() == 2) {
                        // Analytics for the result read the panel's order type, prices and cost
                        // when the reply arrives. fail_reason carries the raw code, and is_success
                        // is true only for code 0.
                        BKSensorsManager.sendEvent("Contract_AgreementResult",
                                BKSensorsManager.getMarkerString("trade_id", (dao != null && dao.getOrder() != null) ? dao.getOrder().getId() : ""),
                                BKSensorsManager.getMarkerString("exchange_name", mCurrentContractSymbolDao.getExchange()),
                                BKSensorsManager.getMarkerString("trade_name", mCurrentContractSymbolDao.getSymbol() + mCurrentContractSymbolDao.getCurrency()),
                                BKSensorsManager.getMarkerString("order_type", mContractPanel.getOrderType() == 1 ? "limit" : "market"),
                                BKSensorsManager.getMarkerString("trade_type", mContractPanel.getOrderSide(pageIndex) == TradeType.BUY.getId() ? "buy" : "sell"),
                                BKSensorsManager.getMarkerString("lever_level", mContractConfigDao.getLeverage()),
                                BKSensorsManager.getMarkerString("margin_mode", mContractConfigDao.getMarginMode()),
                                BKSensorsManager.getMarkerString("price", Misc.isEmptyOrNull(mContractPanel.getPrice()) ? "0" : mContractPanel.getPrice()),
                                BKSensorsManager.getMarkerString("unit", mCurrentContractSymbolDao.getCurrency()),
                                BKSensorsManager.getMarkerString("amount", pageIndex == 0 ? mContractPanel.getCostString() : mContractPanel.getCost1String()),
                                BKSensorsManager.getMarkerString("is_success", code == 0 ? "true" : "false"),
                                BKSensorsManager.getMarkerString("is_copytrading", mContractConfigDao.isCopyTrading() ? "lead" : ""),
                                BKSensorsManager.getMarkerString("fail_reason", String.valueOf(code))
                        );
                    } else if (mContractPanel.getOrderType() == 4 || mContractPanel.getOrderType() == 5) {
                        BKSensorsManager.sendEvent("Contract_StopLimitResult",
                                BKSensorsManager.getMarkerString("trade_id", (dao != null && dao.getOrder() != null) ? dao.getOrder().getId() : ""),
                                BKSensorsManager.getMarkerString("exchange_name", mCurrentContractSymbolDao.getExchange()),
                                BKSensorsManager.getMarkerString("direction", String.valueOf(mCurrentContractSymbolDao.getDirection())),
                                BKSensorsManager.getMarkerString("trade_name", mCurrentContractSymbolDao.getSymbol() + mCurrentContractSymbolDao.getCurrency()),
                                BKSensorsManager.getMarkerString("trade_type", mContractPanel.getOrderSide(pageIndex) == TradeType.BUY.getId() ? "buy" : "sell"),
                                BKSensorsManager.getMarkerString("lever_level", mContractConfigDao.getLeverage()),
                                BKSensorsManager.getMarkerString("margin_mode", mContractConfigDao.getMarginMode()),
                                BKSensorsManager.getMarkerString("stop", mContractPanel == null ? "none" : mContractPanel.getStopPrice()),
                                BKSensorsManager.getMarkerString("stop_type", mContractPanel.getPriceType() == 1 ? "last" : "mark"),
                                BKSensorsManager.getMarkerString("price", Misc.isEmptyOrNull(mContractPanel.getPrice()) ? "0" : mContractPanel.getPrice()),
                                BKSensorsManager.getMarkerString("unit", mCurrentContractSymbolDao.getCurrency()),
                                BKSensorsManager.getMarkerString("amount", pageIndex == 0 ? mContractPanel.getCostString() : mContractPanel.getCost1String()),
                                BKSensorsManager.getMarkerString("is_success", code == 0 ? "true" : "false"),
                                BKSensorsManager.getMarkerString("is_copytrading", mContractConfigDao.isCopyTrading() ? "lead" : ""),
                                BKSensorsManager.getMarkerString("fail_reason", String.valueOf(code))
                        );
                    }
                    // Result handling, in order: password not set opens setup; password needed
                    // opens the checker; wrong password clears stored credentials; other failures
                    // show the server message; success runs the post-order refreshes.
                    if (Result.isNeedSetSecurityPassword(code)) {
                        SetupSecurityPasswordActivity.startActivity(getActivity());
                        submit.requestFailure();
                    } else if (Result.isNeedInPutSecurityPassword(code)) {
                        BkChecker.getInstance(getActivity()).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                            @Override
                            public void onPasswordSucceeded(String pwd) {
                                // Only one credential is kept: a typed password clears the
                                // signature and a fingerprint clears the password. performClick
                                // then runs the whole button handler again, checks and dialog
                                // included, with that credential.
                                signature = null;
                                securityPassword = pwd;
                                submit.performClick();
                            }

                            @Override
                            public void onFingerSucceeded(Signature signature) {
                                LeadingContractFragment.this.signature = signature;
                                securityPassword = null;
                                submit.performClick();
                            }

                            @Override
                            public void onFailed(int code, String reason) {

                            }
                        });
                        // The button is reset right away; the retry happens only if the checker
                        // reports success.
                        submit.requestFailure();
                    } else if (Result.isSecurityPasswordError(code)) {
                        securityPassword = null;
                        signature = null;
                        Misc.showToast(getActivity(), message);
                        submit.requestFailure();
                    } else if (Result.isFail(code)) {
                        Misc.showToast(getActivity(), message);
                        submit.requestFailure();
                    } else if (Result.isSuccess(code)) {
                        submit.requestSuccess();
                        getContractTradeBalance();
                        // Fingerprint setup is offered only after a successful order placed with a
                        // typed password, when the device supports it, the user has not turned off
                        // the tip and biometrics are not already enabled.
                        if (!Misc.isEmptyOrNull(securityPassword) && signature == null) {
                            BiometricPromptManager mManager = BiometricPromptManager.from(getActivity());
                            if (mManager.isCanBiometricPrompt() && Config.getInstance().isFingerNeverTip() == false && !mManager.isBiometricSettingEnable()) {
                                BkDialogUtils.BKOpenFingerDialog(getActivity(), mManager, securityPassword);
                            }
                        }
                        securityPassword = null;
                        signature = null;
                        // A null order is passed to the current-orders list, followed by a reload
                        // of the position list.
                        notifyEntrustOrderListRefresh(null);
                        notifyPositionListRefresh();
                    }
                },
                null
        );
    }

    /**
     * Pull-to-refresh only, with load-more off. The gesture is enabled only while the sticky
     * layout reports a scroll percent of 0, so pulling works only with the header fully expanded.
     */
    private void initRefreshLayout() {
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setOnRefreshListener(this);
        mContractSticky.setOnStickStateChangeListener(new StickyBarLayout.onStickStateChangeListener() {
            @Override
            public void isStick(boolean flag) {
            }

            @Override
            public void scrollPercent(float percent) {
                if (percent == 0) {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnabled(true);
                    }
                } else {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnabled(false);
                    }
                }
            }

            @Override
            public void scrollToBarAppear(int offset) {

            }
        });
    }

    @Override
    protected String markTrackerValue() {
        return "ContractFragment";
    }

    /**
     * A light refresh (config, 24h change and base refresh) needs a chosen pair, no pending
     * leadingContractID and a contract update time other than "0". Otherwise the symbol list is
     * fetched again, which can choose a new pair, and the order-book callbacks are bound again.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        boolean refreshContractData = mCurrentContractSymbolDao != null
                && Misc.isEmptyOrNull(Config.getInstance().leadingContractID)
                && !Config.getInstance().getContractUpdateTime().equals("0");
        if (refreshContractData) {
            getCurrentContract(mCurrentContractSymbolDao);
            getMarketPrice();
            refresh();
        } else {
            initContractNetData();
            initOrderBook();
        }
    }

    /**
     * History and sort icons both send logged-out users to login first. History opens filtered to
     * the current contract.
     */
    private void initTab() {
        mIcHistory.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getActivity());
                    return;
                }
                ContractHistoryActivity.startActivity(getContext(),mContractId,ContractHistoryActivity.FILTER_TYPE_CURRENT,true);
            }
        });
        mIcSort.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getActivity());
                    return;
                }
                ContractPositionSortDialog dialog = new ContractPositionSortDialog();
                dialog.show(getChildFragmentManager(), "contract_position_sort_dialog_fragment");
            }
        });
    }


    /**
     * True once the panel price field has been seeded from a depth reply's last price for this
     * pair. refreshCurrentTradePair and initOrderBook reset it.
     */
    private boolean initInputPrice = false;
    /**
     * True until setContractHeader has fetched the licence while visible. It also lets the first
     * show skip the resumed and visible early return in onFragmentHiddenChanged.
     */
    private boolean isFirstLoad = true;
    /**
     * Change-base setting read on each show. The socket ticker handler uses this saved value,
     * while getMarketPrice reads Config again each time.
     */
    private int chgType = Config.getInstance().getChgType();
    private int currentPositon = 3;

    /**
     * Binds order-book callbacks: depth step changes, price taps and mark-price changes. The other
     * callbacks are left empty.
     */
    private void initOrderBook() {
        initInputPrice = false;
        if (mContractPanel != null && mContractPanel.getOrderBookView() != null) {
            mContractPanel.getOrderBookView().setOperatorCallback(new OrderBookView.OperatorCallback() {
                @Override
                public void onClickConsultPrice(String price) {}

                @Override
                public void selectDepth(int index) {
                    // The cancel must go out before mCurrentDepthIndex changes, because
                    // subTradeDepth sends the step it reads. Then the new step is subscribed and
                    // the book is cleared and refilled by initDepth.
                    subTradeDepth("cancel");
                    mCurrentDepthIndex = index;
                    subTradeDepth("add");
                    mContractPanel.getOrderBookView().reset();
                    initDepth();
                }

                @Override
                public void onItemClick(String price) {
                    // Tapping a book row copies that price into the panel's price input.
                    mContractPanel.setInputPrice(price, true);
                }

                @Override
                public void showTypeChange(Object item, int position) {}

                @Override
                public void onChangeFusion(Map<String, ExchangeDao> ipartnerList) {
                }
            });

            mContractPanel.getOrderBookView().setMarkPriceChangedListener(new OrderBookView.OnMarkPriceChangedListener() {
                @Override
                public void onMarkPriceChanged() {
                    // A mark-price change reloads the config without the update check and
                    // refreshes the position list.
                    getCurrentContract(mCurrentContractSymbolDao,false);
                    notifyPositionListRefresh();
                }
            });
        }
    }

    /**
     * 请求账户标的资产
     */
    public void getContractTradeBalance() {
        // Fetches the available balance for the current contract and shows it as the formatted
        // amount, a space and the config's margin symbol. The result is ignored without a config,
        // since the symbol comes from it.
        GetContractTradeBalanceTask.execute(mLeadingContractTradeId,mContractId, (code, message, contractTradeBalanceDao) -> {
            if (!isAdded()) {
                return;
            }
            if (Result.isSuccess(code)) {
                if (contractTradeBalanceDao == null || mContractConfigDao == null) return;

                mContractPanel.setAvailableBalance(contractTradeBalanceDao.available_balance);
                mContractPanel.setDepositText(FormatUtils.formatTsOnly(ConvertUtils.stringToDouble(ConvertUtils.replaceSeparator(contractTradeBalanceDao.available_balance), 0d), FormatUtils.getPriceDecimal(ConvertUtils.stringToDouble(contractTradeBalanceDao.available_balance, 0d))) + " " + mContractConfigDao.getMarginSymbol());
            }
        }, null);
    }

    private void getContractSymbolInfo() {
        // Skipped until a config has set mContractId. The reply fills the header's extra info when
        // items are present.
        if (Misc.isEmptyOrNull(mContractId)) {
            return;
        }
        GetContractSymbolInfoTask.execute(mLeadingContractTradeId,mContractId, (code, msg, dao) -> {
            if (!isAdded()) {
                return;
            }
            if (dao != null && dao.items != null) {
                mHeader.updateContractMoreInfo(dao.items);
            }
        }, null);
    }

    /**
     * Builds up to three titles; the third, for open copy orders, appears only for users who are
     * not lead traders. The counters never go below 0 (see refreshTabTitle), so the titles with
     * counts are the ones produced.
     */
    private List<String> getContractTabTitle() {
        List<String> titles = new ArrayList<>();
        if (mCurrentPositionCount >= 0) {
            titles.add(String.format(getString(R.string.title_current_position_format), mCurrentCopyTraderCount));
        } else {
            titles.add(getString(R.string.futures_current_position));
        }
        if (mCurrentEntrustCount >= 0) {
            titles.add(String.format(getString(R.string.title_current_entrust_format), mCurrentEntrustCount));
        } else {
            titles.add(getString(R.string.futures_current_entrust));
        }
        if (!Config.getInstance().getUserLeaderTrader()) {
            if (mCurrentCopyTraderFollowCount >= 0) {
                titles.add(getString(R.string.ksite_copy_open_orders) + "(" + mCurrentCopyTraderFollowCount + ")");
            } else {
                titles.add(getString(R.string.ksite_copy_open_orders));
            }
        }
        return titles;
    }

    private List<Fragment> getContractTab() {
        // Two tab pages from TabsFragmentFactory, built with the current contract id and name.
        List<Fragment> fragments = new ArrayList<>();
        //当前跟单
        fragments.add(TabsFragmentFactory.newCopyContractInnerInstance("current_copy", mContractId,mContractName));
        //当前委托
        fragments.add(TabsFragmentFactory.newCopyContractInnerInstance("current_entrust", mContractId,mContractName));
        return fragments;
    }

    /**
     * Network reload of the contract data consists only of fetching the symbol list;
     * getCurrentContract then follows from its reply.
     */
    private void initContractNetData() {
        getContractSymbolList();
    }

    /**
     * 获取币对列表
     */
    private void getContractSymbolList() {
        // The refresh indicator is finished before the isAdded check. When the latest list is not
        // empty, refreshCoinPair may change the pair and getCurrentContract loads its config; tabs
        // then receive the contract id, or "" when none is chosen.
        GetNewContractSymbolsTask.execute(mLeadingContractTradeId,(code, message, tradingPairDao) -> {
            mRefreshLayout.finishRefresh();
            if (!isAdded()) return;
            if (Result.isFail(code)) {
                Misc.showToast(getActivity(), message);
            } else if (tradingPairDao != null) {
                if (tradingPairDao.getLatest() != null && !tradingPairDao.getLatest().isEmpty()) {
                    refreshCoinPair(TradeDataUtil.getTradePairData(3));
                    //默认绑定币对
                    getCurrentContract(mCurrentContractSymbolDao);
                }
                if(mFragmentList != null){
                    for(Fragment v : mFragmentList){
                        if(v instanceof ContractConfigChangedListener){
                            ((ContractConfigChangedListener)v).contractIdUpdate(mCurrentContractSymbolDao == null ? "" : mCurrentContractSymbolDao.getContractId());
                        }
                    }
                }
            }
        }, null, true);
    }


    /**
     * 获取当前绑定合约数据
     */
    private void getCurrentContract(ContractSymbolDao contractSymbolDao) {
        // Default overload with the update check on.
        getCurrentContract(contractSymbolDao,true);
    }
        /**
         * Header and panel get the symbol data at once. The exchange, the order types (filtered in
         * place) and the name are stored now, but mContractId changes only when the config reply
         * reaches setContractHeader. A null symbol does nothing.
         */
        private void getCurrentContract(ContractSymbolDao contractSymbolDao,boolean isCheckUpdate) {
        if (contractSymbolDao == null) {
            return;
        }
        mHeader.setContractSymbolDao(contractSymbolDao);
        mContractPanel.setContractSymbolDao(contractSymbolDao);
        mHeader.setContractInfo(contractSymbolDao);
        mHeader.setMarketId(contractSymbolDao.getMarketId());
        mContractExchange = contractSymbolDao.getExchange();
        mOrderTypes = filterOrderType(contractSymbolDao.getOrderType());
        mContractName = contractSymbolDao.getSymbolName();

        // On success each tab gets the exchange and group names, or "" when contract info is
        // missing, and then setContractHeader applies the config. A failure shows the message and
        // keeps the previous config.
        GetContractConfigTask.execute(contractSymbolDao.getContractId(),mLeadingContractTradeId, (code, message, contractConfigDao) -> {
            mRefreshLayout.finishRefresh();
            if (!isAdded()) {
                return;
            }
            if (Result.isFail(code)) {
                Misc.showToast(getActivity(), message);
            } else if (contractConfigDao != null) {
                if(mFragmentList != null && !mFragmentList.isEmpty()){
                    for(Fragment v : mFragmentList){
                        ((ContractConfigChangedListener)v).exchangeNameUpdate(contractConfigDao.getContractInfo() == null ? "" : contractConfigDao.getContractInfo().getExchange(), contractConfigDao.getContractInfo() == null ? "" : contractConfigDao.getContractInfo().getGroup_name());
                    }
                }
                setContractHeader(contractConfigDao);
            }
        }, null, isCheckUpdate);
    }

    /**
     * Stores the config and pushes it into header, panel and order book. A null config shows "--"
     * placeholders and clears mContractId. Both paths then reload depth, schedule an order-book
     * height reset after 500 ms, fetch symbol info and notices, and pass the config to the tabs.
     */
    private void setContractHeader(ContractConfigDao configDao) {
        mContractConfigDao = configDao;
        if (mContractConfigDao != null) {
            mHeader.setContractID(configDao.getContractId());
            mHeader.setIsCopyTradingView(mContractConfigDao);
            mContractPanel.setContractID(configDao.getContractId());
            mContractPanel.setMarginMode(configDao.getMarginMode());
            // Margin mode "crossed" shows the all-position label with model type 0; any other
            // value shows the isolated label with type 1.
            mContractPanel.setDepositMode("crossed".equals(configDao.getMarginMode()) ? getResources().getString(R.string.public_all_position) : getResources().getString(R.string.futures_step_position));
            mContractPanel.setDepositModelType("crossed".equals(configDao.getMarginMode()) ? 0 : 1);

            // Separate long and short leverage is shown when the single leverage parses to 0 and
            // both sides are positive. Example: leverage "0", long "20", short "10" calls
            // setLeverModeMore("20", "10"); otherwise the single value is used.
            if (ConvertUtils.stringToDouble(configDao.getLeverage(), 0d).doubleValue() == 0 && ConvertUtils.stringToDouble(configDao.getLeverageShort(), 0d) > 0 && ConvertUtils.stringToDouble(configDao.getLeverageLong(), 0d) > 0) {
                mContractPanel.setLeverModeMore(configDao.getLeverageLong(), configDao.getLeverageShort());
            } else {
                mContractPanel.setLeverMode(configDao.getLeverage());
            }
            setContractExchangePanel(configDao);
            mContractId = configDao.getContractId();
            mContractPanel.getOrderBookView().setOrderBookType(2);
            // Contract direction 2 switches the order book to coin-margin display; a missing
            // contract info counts as not 2.
            if (configDao.getContractInfo() != null && 2 == configDao.getContractInfo().getDirection()) {
                mContractPanel.getOrderBookView().setCoinMarginMode(true);
            } else {
                mContractPanel.getOrderBookView().setCoinMarginMode(false);
            }
            mContractPanel.getOrderBookView().setMarkChangeRate(configDao.getMark_price_rate(), configDao.getUpdate_interval());
            mContractPanel.getOrderBookView().setContractConfigDao(configDao);
            mContractPanel.setDepositText(FormatUtils.formatTsOnly(ConvertUtils.stringToDouble(ConvertUtils.replaceSeparator(configDao.getAvailableBalance()), 0d), FormatUtils.getPriceDecimal(ConvertUtils.stringToDouble(configDao.getAvailableBalance(), 0d))) + " " + mContractConfigDao.getMarginSymbol());
            // The licence is fetched once per first load, and only while the fragment is visible.
            if (isFirstLoad && isVisibleToUser()) {
                isFirstLoad = false;
                getContractAccountLicence();
            }
        } else {
            mContractPanel.setDepositText("--");
            mContractPanel.setMarginMode("");
            mContractPanel.setDepositMode("--");
            mContractPanel.setLeverMode("--");
            mContractId = "";
            mContractPanel.getOrderBookView().setMarkChangeRate(null, -1);
        }
        initDepth();

        if (handler != null) {
            //处理折叠后区域问题
            handler.sendEmptyMessageDelayed(ORDER_BOOK_HEIGHT_RESET, 500);
        }

        getContractSymbolInfo();
        getNotice();
        if(mFragmentList != null){
            for(Fragment v : mFragmentList){
                if(v instanceof ContractConfigChangedListener){
                    ((ContractConfigChangedListener)v).configDaoUpdate(mContractConfigDao);
                }
            }
        }
    }


    private void setContractExchangePanel(ContractConfigDao configDao) {
        mContractPanel.reShowContractPanelView(configDao,mOrderTypes);
    }

    /**
     * 深度信息
     */
    private void initDepth() {
        // Needs mContractId, the config and the symbol. It sets the book's column titles, then
        // loads a depth snapshot for the current step. On success it fills funding rates, book
        // rows, last and mark price, best bid and ask and the max depth, and seeds the price input
        // once per pair.
        if (!Misc.isEmptyOrNull(mContractId) && mContractConfigDao != null && mCurrentContractSymbolDao != null) {
            mContractPanel.getOrderBookView().updateOrderBookTitle(
                    mCurrentContractSymbolDao.getCurrency(),
                    mContractConfigDao.getQuantityUnit(),
                    mContractConfigDao.getTradeUnit(),
                    mContractConfigDao.getContractSize(),
                    mContractConfigDao.getUsdtUnit()
            );
            GetContractQuoteDepthTask.execute(mLeadingContractTradeId,mContractId, String.valueOf(mCurrentDepthIndex), (code, message, getContractQuoteDepthDao) -> {
                if (!isAdded()) return;

                if (getContractQuoteDepthDao != null && Result.isSuccess(code)) {
                    mContractPanel.getOrderBookView().initFundingRate(getContractQuoteDepthDao.depth_info, getContractQuoteDepthDao.rate, getContractQuoteDepthDao.prev_rate);
                    if (mCurrentContractSymbolDao != null) {
                        mContractPanel.getOrderBookView().refresh(getContractQuoteDepthDao.asks, getContractQuoteDepthDao.bids,
                                String.valueOf(mCurrentContractSymbolDao.getPricePrecision()),
                                String.valueOf(mCurrentContractSymbolDao.getQuantityPrecision())
                        );
                        // Records when the mark price was last refreshed from a snapshot.
                        Config.getInstance().saveLastMarkPriceChanged(System.currentTimeMillis());
                        mContractPanel.getOrderBookView().refreshLastAndMarkPrice(getContractQuoteDepthDao.last, getContractQuoteDepthDao.mark_price, mCurrentContractSymbolDao.getPricePrecision());
                        mContractPanel.getOrderBookView().setDepthMaxLevel(getContractQuoteDepthDao.depth_map);
                    }
                    mContractPanel.setNewPrice(getContractQuoteDepthDao.last);
                    mContractPanel.setAsksOne(mContractPanel.getOrderBookView().getAskOne());
                    mContractPanel.setBidsOne(mContractPanel.getOrderBookView().getBidsOne());
                    mContractPanel.setMarkPrice(getContractQuoteDepthDao.mark_price);
                    // The price input is seeded from the last price only once; later snapshots
                    // leave what the user typed.
                    if (!initInputPrice) {
                        mContractPanel.clearHaveInputPrice();
                        mContractPanel.setInputPrice(getContractQuoteDepthDao.last, false);
                        initInputPrice = true;
                    }
                    // The socket subscription for the current step is added half a second after
                    // each successful snapshot, through MESSAGE_DELAYED.
                    handler.sendEmptyMessageDelayed(MESSAGE_DELAYED, 500);
                }
            }, null);
        }
    }

    /**
     * Removes types 3, 5, 6, 7 and 10 from the list in place and returns the same list. Example:
     * [1, 2, 4, 5, 6] becomes [1, 2, 4].
     */
    private List<Integer> filterOrderType(List<Integer> orderType) {
        Iterator<Integer> iterator = orderType.iterator();
        while (iterator.hasNext()) {
            int type = iterator.next();
            if (type == 3 || type == 5 || type == 6
                    || type == 7 || type == 10) {
                iterator.remove();
            }
        }
        return orderType;
    }

    /**
     * A negative argument keeps the stored counter. When logged out, all four are set to 0
     * whatever was passed, and then the base class redraws the titles.
     */
    public void refreshTabTitle(int mCurrentPositionCount, int mCurrentEntrustCount, int mCurrentCopyTraderCount,
                                int mCurrentCopyTraderFollowCount) {
        if (mCurrentPositionCount >= 0) {
            this.mCurrentPositionCount = mCurrentPositionCount;
        }
        if (mCurrentEntrustCount >= 0) {
            this.mCurrentEntrustCount = mCurrentEntrustCount;
        }
        if (mCurrentCopyTraderCount >= 0) {
            this.mCurrentCopyTraderCount = mCurrentCopyTraderCount;
        }
        if (mCurrentCopyTraderFollowCount >= 0) {
            this.mCurrentCopyTraderFollowCount = mCurrentCopyTraderFollowCount;
        }
        if (!Config.getInstance().getUserIsLogin()) {
            this.mCurrentPositionCount = 0;
            this.mCurrentEntrustCount = 0;
            this.mCurrentCopyTraderCount = 0;
            this.mCurrentCopyTraderFollowCount = 0;
        }
        refreshTitles();
    }

    /**
     * Keeps only a weak reference to the fragment, so pending delayed messages do not keep it
     * alive; messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LeadingContractFragment> priceFragmentWeakReference;

        public MyHandler(LeadingContractFragment fragment) {
            priceFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LeadingContractFragment f = priceFragmentWeakReference.get();
            if (f != null) {
                switch (msg.what) {
                    case MESSAGE_SCROLL:
                        break;
                    case MESSAGE_DELAYED:
                        f.subTradeDepth("add");
                        break;
                    // While added: depth is reloaded when a network type is known (not -1). If the
                    // socket is still down, it reconnects and sends AUTO_REFRESH again after 10
                    // seconds; once connected, the loop stops.
                    case AUTO_REFRESH://断开连接后定时刷新并重连
                        if (f.isAdded()) {
                            //优化 没网络 不进行请求 有网络更新数据
                            if (Config.getInstance().netWorkType != -1) {
                                f.initDepth();
                            }
                            if (!f.mConnectManager.isSocketConnect()) {
                                f.mConnectManager.reconnect();
                                sendEmptyMessageDelayed(AUTO_REFRESH, AUTO_REFRESH_TIME_MILLS);
                            }
                        }
                        break;
                    case LOOP_REFRESH:
                        break;
                    case OK_MAX_OPEN:
                        f.getOKOpenLongAndShort();
                        break;
                    case ORDER_BOOK_HEIGHT_RESET:
                        if (f.mContractPanel != null) {
                            f.mContractPanel.reSetOrderBookHeight();
                        }
                        break;
                    default:
                        break;

                }
            }
        }
    }

    /**
     * Created with the field, so the handler exists before onCreateView posts any message.
     */
    private LeadingContractFragment.MyHandler handler = new LeadingContractFragment.MyHandler(this);

    /**
     * A pair is chosen again when none is chosen, the login state changed, or a pending
     * leadingContractID exists. The pending id wins over the saved coin id, and it is consumed
     * (set to null) after every call.
     */
    private void refreshCoinPair(TradeDataUtil.TradePairData data) {
        if (data == null) return;
        if (mCurrentContractSymbolDao == null || Config.getInstance().LoginStateChange || !Misc.isEmptyOrNull(Config.getInstance().leadingContractID)) {
            String id = Misc.isEmptyOrNull(Config.getInstance().leadingContractID) ? Config.getInstance().getLeadingContractCoinID() : Config.getInstance().leadingContractID;
            chooseCurrentContractSymbolDao(id, data);
        }
        Config.getInstance().leadingContractID = null;
    }

    /**
     * An empty id falls back to the latest pair. The first pair in any group whose market id or
     * contract id equals the id becomes current, and its contract id is saved. The latest-pair
     * fallback runs only while no pair is chosen, so an unmatched id keeps a pair chosen earlier.
     */
    private void chooseCurrentContractSymbolDao(String id, TradeDataUtil.TradePairData data) {
        String symbolLatest = data.getLatest();
        if (Misc.isEmptyOrNull(id)) {
            id = symbolLatest;
        }
        boolean findFixID = false;
        if (!Misc.isEmptyOrNull(id) && data.getAllTradingPair() != null) {
            for (Map.Entry<String, List<ContractSymbolDao>> e : data.getAllTradingPair().entrySet()) {
                List<ContractSymbolDao> list = e.getValue();
                if (list == null) continue;
                for (int i = 0; i < list.size(); i++) {
                    ContractSymbolDao tradeSymbolDao = list.get(i);
                    if (id.equals(tradeSymbolDao.getMarket_id()) || id.equals(tradeSymbolDao.getContract_id())) {
                        mCurrentContractSymbolDao = tradeSymbolDao;
                        Config.getInstance().saveLeadingContractCoinID(mCurrentContractSymbolDao.getContractId());
                        findFixID = true;
                        break;
                    }
                }
                if (findFixID) {
                    break;
                }
            }
        }
        if (mCurrentContractSymbolDao == null && !Misc.isEmptyOrNull(symbolLatest) && data.getAllTradingPair() != null) {
            for (Map.Entry<String, List<ContractSymbolDao>> e : data.getAllTradingPair().entrySet()) {
                List<ContractSymbolDao> list = e.getValue();
                if (list == null) continue;
                for (int i = 0; i < list.size(); i++) {
                    ContractSymbolDao tradeSymbolDao = list.get(i);
                    if (symbolLatest.equals(tradeSymbolDao.getMarket_id()) || symbolLatest.equals(tradeSymbolDao.getContract_id())) {
                        mCurrentContractSymbolDao = tradeSymbolDao;
                        Config.getInstance().saveLeadingContractCoinID(mCurrentContractSymbolDao.getContractId());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns early if the id equals the loaded config's contract id. Otherwise it looks the id up
     * in the cached pair data and switches. If nothing matches, the old pair stays but
     * refreshCurrentTradePair still reloads it.
     */
    public void choosePositionContractPair(String id) {
        if (mContractConfigDao.getContractId().equals(id)) {
            return;
        }
        TradeDataUtil.TradePairData data = TradeDataUtil.getTradePairData(3);
        chooseCurrentContractSymbolDao(id, data);
        refreshCurrentTradePair();
    }


    public void setSubmitDefaultText() {
        if (mContractPanel != null) {
            mContractPanel.setSubmitDefaultText();
        }
    }

    /**
     * When the parent trade fragment and this fragment are both visible, pause acts as hide and
     * resume as show.
     */
    @Override
    public void onPause(){
        super.onPause();
        if(getParentFragment() instanceof LeadingTradeFragment && !getParentFragment().isHidden() && !isHidden()){
            onFragmentHiddenChanged(true);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if(getParentFragment() instanceof LeadingTradeFragment && !getParentFragment().isHidden() && !isHidden()){
            onFragmentHiddenChanged(false);
        }
    }

    /**
     * Hide drops both socket pages, saves the pair, cancels subscriptions and stops the marquee.
     * Show reloads the trader id and lock state, refreshes data and the licence, joins both
     * sockets, rebuilds flagged tabs, subscribes and sends a page view. The hidden state is then
     * passed to the visible tab page.
     */
    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (hidden) {
            SecurityPassWordLockViewHelper.getInstance().setNotifyViewVisibleChange(false);
            if (mConnectManager == null) {
                mConnectManager = SocketManager.getContractSocketInstance();
            }
            mConnectManager.removeWebSocketPage(this);
            SocketManager.getInstance().removeWebSocketPage(this);
            if (mCurrentContractSymbolDao != null) {
                //记录当前币对信息
                Config.getInstance().saveLeadingContractCoinID(mCurrentContractSymbolDao.getContractId());
            }
            subTradeDepth("cancel");
            if(alertView != null){
                alertView.stopMarquee();
            }
        } else {
            mLeadingContractTradeId = BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false);
            if (!Config.getInstance().getUserIsLogin()) {
                SecurityPassWordLockViewHelper.getInstance().setNotifyViewVisibleChange(false);
                SecurityPassWordLockViewHelper.getInstance().lockPwd(false);
            } else {
                SecurityPassWordLockViewHelper.getInstance().setNotifyViewVisibleChange(true);
            }
            // These run on every show, before the resumed and visible check below.
            if (mContractPanel != null) {
                mContractPanel.setSubmitDefaultText();
            }
            //更新OK合约最大持仓量
            getOKOpenLongAndShort();

            // After the first load, a show that is not resumed, has no activity or is not visible
            // stops here. The tab page at the end then does not receive the change.
            if (!isFirstLoad && (!isResumed() || getActivity() == null || !isVisibleToUser())) {
                return;
            }

            chgType = Config.getInstance().getChgType();
            if (mContractPanel != null) {
                mContractPanel.cleanButtonState();
            }
            if (announcement != null && announcement.size() > 1) {
                alertView.startMarquee();
            }
            onRefresh(mRefreshLayout);
            if (!isFirstLoad && isVisibleToUser()) {
                getContractAccountLicence();
            }
            if (mConnectManager == null) {
                mConnectManager = SocketManager.getContractSocketInstance();
            }
            mConnectManager.addWebSocketPage(this);
            SocketManager.getInstance().addWebSocketPage(this);
            if (!mConnectManager.isSocketConnect()) {
                mConnectManager.reconnect();
            }
            // Tabs are rebuilt with fresh titles and pages; the flag stays set if the rebuild
            // throws, so the next show tries again.
            if(needForceRefreshBottomTab){
                try{
                    refreshInnerTab(getContractTabTitle(),getContractTab());
                    needForceRefreshBottomTab = false;
                }catch (Exception e){
                }
            }
            subTradeDepth("add");
            if(mCurrentContractSymbolDao != null){
                BKSensorsManager.sendEvent("Contract_Pageview",
                        BKSensorsManager.getMarkerString("exchange_name", mCurrentContractSymbolDao.getExchange()),
                        BKSensorsManager.getMarkerString("direction", String.valueOf(mCurrentContractSymbolDao.getDirection())),
                        BKSensorsManager.getMarkerString("trade_name", mCurrentContractSymbolDao.getSymbol() + mCurrentContractSymbolDao.getCurrency())
                );
            }
        }
        if (mViewPager != null && mTabPagerAdapter.getCount() != 0) {
            Fragment fragment = mTabPagerAdapter.getItem(mViewPager.getCurrentItem());
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onFragmentHiddenChanged(hidden);
            }
        }

    }


    /**
     * Shows the 24h change from the first ticker entry. Change base 0 uses open_24, 1 uses open
     * and 2 uses open_utc. Example: last 110 and open_24 100 gives setChg(10, 0.1). A zero base or
     * an exception flag shows the exception state instead.
     */
    public void getMarketPrice() {
        if (mCurrentContractSymbolDao == null) return;
        GetOTCTickerPriceTask.execute((code, message, market) -> {
            if (!isAdded() || market == null) return;
            if (!Result.isFail(code)) {
                if (market.getList().size() == 0) return;
                GetTradePairPriceTask.TradeCoinPrice.Trade trade = (GetTradePairPriceTask.TradeCoinPrice.Trade) market.getList().get(0);
                int chgType = Config.getInstance().getChgType();
                if (chgType == 0) {
                    if (0 == trade.getOpen_24()||trade.isException()) {
                        mHeader.setChgException();
                    } else {
                        mHeader.setChg(trade.getLast() - trade.getOpen_24(), (trade.getLast() - trade.getOpen_24()) / trade.getOpen_24());
                    }
                } else if (chgType == 1) {
                    if (0 == trade.getOpen()||trade.isException()) {
                        mHeader.setChgException();
                    } else {
                        mHeader.setChg(trade.getLast() - trade.getOpen(), (trade.getLast() - trade.getOpen()) / trade.getOpen());
                    }
                } else if(chgType == 2){
                    if (0 == trade.getOpen_utc()||trade.isException()) {
                        mHeader.setChgException();
                    } else {
                        mHeader.setChg(trade.getLast() - trade.getOpen_utc(), (trade.getLast() - trade.getOpen_utc()) / trade.getOpen_utc());
                    }
                }
            }
        }, mLeadingContractTradeId,mCurrentContractSymbolDao.getMarketId(), null);
    }

    /**
     * Ticker subscription keyed by the pair's market id. It goes through the general SocketManager
     * instance, not the contract connection.
     */
    public void subscribe(String type) {
        if (mCurrentContractSymbolDao == null) return;
        JSONObject reqBody = new JSONObject();
        try {
            reqBody.put("sub", "ticker");
            reqBody.put("id", mCurrentContractSymbolDao.getMarketId());
            reqBody.put("type", type);
            SocketManager.getInstance().sendText(reqBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped without config or panel, or while the price text ends with "." as in "12." during
     * typing. The reply fills the panel's max long and short amounts.
     */
    private void getOKOpenLongAndShort() {
        if (mContractConfigDao == null || mContractPanel == null || mContractPanel.getPrice().endsWith(".")) {
            return;
        }
        GetOKMaxOpenTask.execute(mLeadingContractTradeId,mContractConfigDao.getContractId(), mContractConfigDao.getMarginMode(), mContractPanel.getPrice(), (code, message, dao) -> {
            if (isAdded() && Result.isSuccess(code)) {
                mContractPanel.getOKOpenLongAndShort(dao.getMaxBuy(), dao.getMaxSell());
            }
        },null);
    }

    /**
     * 订阅属性
     */
    private void subTradeDepth(String type) {
        // An "add" is dropped while the fragment is not visible, but a "cancel" is always sent.
        // Depth, mark price and both tickers are sent for the current pair and step; account and
        // order channels follow only when logged in.
        if (!isVisibleToUser() && type.equals("add")) {
            return;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("sub", "contract_depth");
            // Uses mContractId, which is empty until a config arrives, so a subscription sent
            // before then carries an empty pair.
            body.put("trade_pair", mContractId);
            body.put("exchange", mContractExchange);
            body.put("type", type);
            body.put("step", mCurrentDepthIndex);
            sendText(body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //订阅标记价格
        subMarkPrice(type);
        //订阅Ticker
        subLastPrice(type);
        //订阅合约账户
        if (Config.getInstance().getUserIsLogin()) {
            subContractAccount(type);
            //订阅推送属性
            subContractOrder(type);
        }

    }

    /**
     * Mark-price channel for the current pair and exchange.
     */
    private void subMarkPrice(String type) {
        JSONObject bodyLastPriceListener = new JSONObject();
        try {
            bodyLastPriceListener.put("sub", "contract_mark_price");
            bodyLastPriceListener.put("trade_pair", mContractId);
            bodyLastPriceListener.put("exchange", mContractExchange);
            bodyLastPriceListener.put("type", type);
            sendText(bodyLastPriceListener.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void subLastPrice(String type) {
        //订阅合约标的的Ticker
        subscribe(type);
        // After the market ticker, subscribes the contract's own ticker for the current pair and
        // exchange.
        JSONObject bodyLastPriceListener = new JSONObject();
        try {
            bodyLastPriceListener.put("sub", "contract_ticker");
            bodyLastPriceListener.put("trade_pair", mContractId);
            bodyLastPriceListener.put("exchange", mContractExchange);
            bodyLastPriceListener.put("type", type);
            sendText(bodyLastPriceListener.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void subContractAccount(String type) {
        // Account channel; its pushes make onMessageResponse reload the config.
        JSONObject body = new JSONObject();
        try {
            body.put("sub", "contract_account");
            body.put("type", type);
            sendText(body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void subContractOrder(String type) {
        // Order channel; its pushes go to the current-orders list as ContractSocketOrderDao.
        JSONObject body = new JSONObject();
        try {
            body.put("sub", "contract_order");
            body.put("type", type);
            sendText(body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新当前委托数据
     */
    public void notifyEntrustOrderListRefresh(ContractSocketOrderDao order) {
        // Passes the pushed order, or null, to the tab at index 1 when it is the current-orders
        // list.
        if (mFragmentList != null && mFragmentList.size() > 1 && mFragmentList.get(1) != null && mFragmentList.get(1) instanceof ContractCurrentOrderListFragment) {
            ((ContractCurrentOrderListFragment) mFragmentList.get(1)).updateSocket(order == null ? null:order.order);
        }
    }

    /**
     * 刷新持仓
     */
    public void notifyPositionListRefresh() {
        // Reloads the tab at index 0 when it is either position-list type.
        if (mFragmentList != null && !mFragmentList.isEmpty()) {
            if (mFragmentList.get(0) instanceof ContractOrderListFragment) {
                ((ContractOrderListFragment) mFragmentList.get(0)).getData(false);
            } else if (mFragmentList.get(0) instanceof CopyTraderCurrentOrderListFragment) {
                ((CopyTraderCurrentOrderListFragment) mFragmentList.get(0)).getData(false);
            }
        }
    }

    /**
     * socket返回信息处理
     */
    @Override
    public void onMessageResponse(String result) {
        // Messages are ignored when empty, detached or invisible, and when the panel has no order
        // book. Handling goes by "type"; an exception stops only the current message.
        if (Misc.isEmptyOrNull(result) || !isAdded() || !isVisibleToUser()) {
            return;
        }
        try {
            JSONObject res = new JSONObject(result);
            String resType = res.optString("type", "");
            if (mContractPanel.getOrderBookView() != null) {
                switch (resType) {
                    case "ticker":
                        WebSocketTicker websocketTicker = new WebSocketTicker(result);
                        if (websocketTicker.isSuccess() && websocketTicker.getId().equals(mCurrentContractSymbolDao.getMarketId())) {
                            // Same change formula as getMarketPrice, using the change base saved
                            // on show. A zero base shows the exception state and stops handling.
                            if (chgType == 0) {
                                if (websocketTicker.getOpen_24() == 0) {
                                    mHeader.setChgException();
                                    return;
                                }
                                mHeader.setChg(websocketTicker.getLast() - websocketTicker.getOpen_24(), (websocketTicker.getLast() - websocketTicker.getOpen_24()) / websocketTicker.getOpen_24());
                            } else if (chgType == 1) {
                                if (websocketTicker.getOpen() == 0) {
                                    mHeader.setChgException();
                                    return;
                                }
                                mHeader.setChg(websocketTicker.getLast() - websocketTicker.getOpen(), (websocketTicker.getLast() - websocketTicker.getOpen()) / websocketTicker.getOpen());
                            } else if(chgType == 2){
                                if (websocketTicker.getOpen_utc() == 0) {
                                    mHeader.setChgException();
                                    return;
                                }
                                mHeader.setChg(websocketTicker.getLast() - websocketTicker.getOpen_utc(), (websocketTicker.getLast() - websocketTicker.getOpen_utc()) / websocketTicker.getOpen_utc());
                            }
                        }
                        break;
                    case "contract_depth":
                        // Depth rows are rebuilt as [price, quantity] from the first two entries
                        // of each item. They are applied only when the pair matches the symbol and
                        // mContractId and the exchange matches, so pushes for a pair just left are
                        // dropped.
                        String tradePair = res.optString("trade_pair");
                        if (tradePair.equals(mCurrentContractSymbolDao.getContract_id())) {
                            String sign = res.optString("exchange");
                            JSONArray asksJson = res.getJSONArray("asks");
                            List<List<String>> asks = new ArrayList<>();
                            for (int i = 0; i < asksJson.length(); i++) {
                                JSONArray askJson = asksJson.getJSONArray(i);
                                List<String> ask = new ArrayList<>();
                                ask.add(askJson.getString(0));
                                ask.add(askJson.getString(1));
                                asks.add(ask);
                            }
                            JSONArray bidsJson = res.getJSONArray("bids");
                            List<List<String>> bids = new ArrayList<>();
                            for (int i = 0; i < bidsJson.length(); i++) {
                                JSONArray bidJson = bidsJson.getJSONArray(i);
                                List<String> bid = new ArrayList<>();
                                bid.add(bidJson.getString(0));
                                bid.add(bidJson.getString(1));
                                bids.add(bid);
                            }
                            //推送事件后需要验证
                            if (mContractId.equals(tradePair) && mContractExchange.equals(sign)) {
                                mContractPanel.getOrderBookView().refresh(asks, bids, String.valueOf(mCurrentContractSymbolDao.getPricePrecision()), String.valueOf(mCurrentContractSymbolDao.getQuantityPrecision()));
                                String askOne = mContractPanel.getOrderBookView().getAskOne();
                                String bidsOne = mContractPanel.getOrderBookView().getBidsOne();
                                mContractPanel.setAsksOne(askOne);
                                mContractPanel.setBidsOne(bidsOne);
                            }
                        }
                        break;
                    // Any account push reloads the config, with the update check on.
                    case "contract_account":
                        //刷新合约账户信息
                        getCurrentContract(mCurrentContractSymbolDao);
                        break;
                    case "contract_ticker":
                        String tradePairTicker = res.optString("trade_pair");
                        if (mCurrentContractSymbolDao.getContract_id().equals(tradePairTicker)) {
                            String last = res.optString("last");
                            mContractPanel.setNewPrice(last);
                            if (mCurrentContractSymbolDao != null) {
                                mContractPanel.getOrderBookView().refreshLastAndMarkPrice(last, null, mCurrentContractSymbolDao.getPricePrecision());
                            }
                        }
                        break;
                    case "contract_order":
                        // Order pushes are parsed with Gson and forwarded to the current-orders
                        // list.
                        Gson gsonOrder = new Gson();
                        ContractSocketOrderDao orderDao = gsonOrder.fromJson(result, ContractSocketOrderDao.class);
                        notifyEntrustOrderListRefresh(orderDao);
                        break;

                    case "contract_mark_price":
                        // Updates the mark price and funding rates. A missing or empty depth_info
                        // ends handling; otherwise each object becomes a key and value entry for
                        // the funding-rate area.
                        String tradePairMark = res.optString("trade_pair");
                        if (mCurrentContractSymbolDao.getContract_id().equals(tradePairMark)) {
                            String markPrice = res.optString("mark_price");
                            mContractPanel.setMarkPrice(markPrice);
                            String rate = res.optString("rate");
                            String prevRate = res.optString("prev_rate");
                            if (mCurrentContractSymbolDao != null) {
                                mContractPanel.getOrderBookView().refreshLastAndMarkPrice(null, markPrice, mCurrentContractSymbolDao.getPricePrecision());
                                mContractPanel.getOrderBookView().refreshRateAndPrevRate(rate, prevRate);
                            }
                            JSONArray arr = res.optJSONArray("depth_info");
                            if (arr == null || arr.length() == 0) {
                                return;
                            }
                            List<ContractDepthInfoDao> depthInfo = new ArrayList<>();
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject object = arr.optJSONObject(i);
                                if (object != null) {
                                    ContractDepthInfoDao info = new ContractDepthInfoDao();
                                    info.key = object.optString("key");
                                    info.value = object.optString("value");
                                    depthInfo.add(info);
                                }
                            }
                            mContractPanel.getOrderBookView().refreshFundingRate(depthInfo);

                        }
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void sendText(String result) {
        if (mConnectManager != null) {
            mConnectManager.sendText(result);
        }
    }

    @Override
    public void reconnect() {
        if (mConnectManager != null) {
            mConnectManager.reconnect();
        }
    }

    @Override
    public void onConnected() {
        subTradeDepth("add");
    }

    @Override
    public void onDisconnected() {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(AUTO_REFRESH, AUTO_REFRESH_TIME_MILLS);
    }

    @Override
    public void onServiceBindSuccess() {
    }

    @Override
    public void onDestroy() {
        // A recreated view starts as a first load again.
        super.onDestroy();
        isFirstLoad = true;
    }

    /**
     * Opens the password or fingerprint checker; either success goes to verify, and a failure does
     * nothing.
     */
    synchronized private void verifyLockExchange() {
        BkChecker.getInstance(getActivity()).setCheckCallback(new BkChecker.OnCheckCallback() {
            @Override
            public void onPasswordSucceeded(String password) {
                verify(password, null);
            }

            @Override
            public void onFingerSucceeded(Signature signature) {
                verify(null, signature);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        }).verify();
    }

    /**
     * 验证后解除限制
     */
    synchronized public void verify(final String password, final Signature signature) {
        // Confirms the credential with the server. The unlock type is recorded as touch when the
        // password is empty or a signature exists. On success it lifts the lock, restores the
        // submit text and deposit text, and may offer fingerprint setup after a typed password.
        SecurityPasswordConfirmTask.execute(password, signature, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int code, String message, Void obj) {
                if (!isAdded()) {
                    return;
                }
                BKSensorsManager.sendEvent("UnlockResult",
                        BKSensorsManager.getMarkerString("unlock_type", Misc.isEmptyOrNull(password) || signature != null ? "touch_id" : "password_id"),
                        BKSensorsManager.getMarkerString("is_success", code == 0 ? "true" : "false"),
                        BKSensorsManager.getMarkerString("fail_reason", String.valueOf(code))
                );
                if (Result.isFail(code)) {
                    Misc.showToast(getActivity(), message);
                } else {
                    SecurityPassWordLockViewHelper.getInstance().lockPwd(false);//锁屏解除
                    mContractPanel.setSubmitDefaultText();
                    if (mContractConfigDao != null) {
                        mContractPanel.setDepositText(FormatUtils.formatTsOnly(ConvertUtils.stringToDouble(ConvertUtils.replaceSeparator(mContractConfigDao.getAvailableBalance()), 0d), FormatUtils.getPriceDecimal(ConvertUtils.stringToDouble(mContractConfigDao.getAvailableBalance(), 0d))) + " " + mContractConfigDao.getMarginSymbol());
                    }
                    if (!Misc.isEmptyOrNull(password) && signature == null) {
                        BiometricPromptManager mManager = BiometricPromptManager.from(getActivity());
                        if (mManager.isCanBiometricPrompt() && Config.getInstance().isFingerNeverTip() == false && !mManager.isBiometricSettingEnable()) {
                            BkDialogUtils.BKOpenFingerDialog(getActivity(), mManager, password);
                        }
                    }
                }
            }
        }, null);
    }

    public void getContractAccountLicence() {
        // Without a contract id or a login, the alert is dispatched with null; otherwise the
        // licence reply, or null on failure, is dispatched.
        if (Misc.isEmptyOrNull(mContractId) || !Config.getInstance().getUserIsLogin()) {
            dispatchKycAlertView(null);
            return;
        }
        mLastLicenceContractId = mContractId;
        GetContractAccountLicenceTask.execute(mLeadingContractTradeId,mContractId, new OnTaskFinishedListener<GetContractAccountLicenceTask.ContractAccountLicenceDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetContractAccountLicenceTask.ContractAccountLicenceDao contractAccountLicenceDao) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(code)) {
                    Misc.showToast(getActivity(), message);
                    dispatchKycAlertView(null);
                } else {
                    dispatchKycAlertView(contractAccountLicenceDao);
                }
            }
        }, getActivity());
    }

    private void dispatchKycAlertView(GetContractAccountLicenceTask.ContractAccountLicenceDao dao) {

    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }


    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    private View.OnLongClickListener getIsLoginLongListener() {
        // Long presses on the panel's locked fields are consumed while logged out or while the
        // password lock is on.
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!Config.getInstance().getUserIsLogin())
                    return true;
                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    return true;
                }
                return false;
            }
        };
    }

    private View.OnTouchListener getIsLoginListener() {
        // On ACTION_DOWN, a logged-out user is sent to login and a locked user gets the unlock
        // prompt, both consuming the event. Later events of a locked gesture are not consumed.
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!Config.getInstance().getUserIsLogin() && event.getAction() == MotionEvent.ACTION_DOWN) {
                    Misc.goLoginScreen(getContext());
                    return true;
                }
                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        verifyLockExchange();
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Announcements for the current pair; cleared on pair switch. On show the marquee restarts
     * only when more than one remains.
     */
    private List<GetMarketNoticeTask.MarketNotice.AnnouncementBean> announcement;

    /**
     * Stops a second notice request while one is pending; cleared when the reply arrives while the
     * fragment is added.
     */
    private boolean isLoadingNotice;

    /**
     * Loads notices for the current market. Ids saved as deleted in Config are left out; with no
     * deleted ids the list is used as returned. An empty or missing reply hides the alert view.
     */
    public void getNotice() {
        if (mCurrentContractSymbolDao == null || isLoadingNotice) {
            return;
        }
        isLoadingNotice = true;
        GetMarketNoticeTask.execute(mLeadingContractTradeId,GetMarketNoticeTask.CONTRACT_NOTICE, mCurrentContractSymbolDao.getMarket_id(), (code, message, marketNotice) -> {
            if (!isAdded()) return;
            isLoadingNotice = false;
            if (marketNotice == null) {
                alertView.dismiss();
                return;
            }
            if (marketNotice.getAnnouncement() == null || marketNotice.getAnnouncement().size() == 0) {
                alertView.dismiss();
                return;
            }
            announcement = new ArrayList<>();
            List<String> marketNoticeDeletes = Config.getInstance().getMarketContractDelete();
            if (marketNoticeDeletes != null && marketNoticeDeletes.size() != 0) {
                for (int i = 0; i < marketNotice.getAnnouncement().size(); i++) {
                    GetMarketNoticeTask.MarketNotice.AnnouncementBean channelsBean = (GetMarketNoticeTask.MarketNotice.AnnouncementBean) marketNotice.getAnnouncement().get(i);
                    if (marketNoticeDeletes.contains(channelsBean.getId())) {
                        continue;
                    }
                    announcement.add(channelsBean);
                }
            } else {
                announcement = marketNotice.getAnnouncement();
            }
            alertView.setData(announcement);
        }, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContractEvent(ContractEvent event) {
        if (event == null) {
            return;
        }
        if (event.isNeedRefresh()) {
            if ("refresh_info".equals(event.getEventType())) {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Listens for sort results from child dialogs. SORT_CHANGE_EVENT passes its int to every
     * ISortable page, and "SORT_POSITION_HOT" tells the copy-trader position tab to re-sort.
     */
    private void initSubFragmentResult(){
        getChildFragmentManager().setFragmentResultListener(SORT_CHANGE_EVENT, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                if(SORT_CHANGE_EVENT.equalsIgnoreCase(requestKey)){
                    int sort_chg = result.getInt(SORT_CHANGE_ALL);
                    if(mTabPagerAdapter != null && mViewPager != null && mTabPagerAdapter.getCount() != 0){
                        for(int i = 0;i < mTabPagerAdapter.getCount();i++){
                            Fragment fragment = mTabPagerAdapter.getItem(i);
                            if(fragment instanceof ISortable){
                                ((ISortable)fragment).changeSort(sort_chg);
                            }
                        }
                    }
                }
            }
        });
        getChildFragmentManager().setFragmentResultListener("SORT_POSITION_HOT", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                if("SORT_POSITION_HOT".equalsIgnoreCase(requestKey)){
                    result.getInt("type",0);
                    if(mFragmentList != null && !mFragmentList.isEmpty() && mFragmentList.get(0) instanceof CopyTraderCurrentOrderListFragment){
                        ((CopyTraderCurrentOrderListFragment)mFragmentList.get(0)).notifySortTypeChanged();
                    }
                }
            }
        });
    }

        public void refreshContractAll(){
        // Public entry for a full reload through onRefresh.
        onRefresh(mRefreshLayout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChanged(AppLogInOrLogoutEvent event) {
        if (event != null) {
            needForceRefreshBottomTab = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeadTraderChanged(LeadTraderChangedEvent event) {
        if (event != null) {
            needForceRefreshBottomTab = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainSubAccountChanged(MainSubAccountChangedEvent event) {
        if (event != null) {
            needForceRefreshBottomTab = true;
            TabsFragmentFactory.clearCopyContractTabInstance();
            if (isVisibleToUser()) {
                try{
                refreshInnerTab(getContractTabTitle(),getContractTab());
                needForceRefreshBottomTab = false;
                }catch (Exception e){

                }

            }
        }
    }
}
