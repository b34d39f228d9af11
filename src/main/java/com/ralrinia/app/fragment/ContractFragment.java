/*
 * Drives the contract (futures) trading screen: it picks the current contract, loads its
 * configuration, order book, balance and notices through async tasks, keeps them live over
 * websocket subscriptions, and checks and sends orders from the two submit buttons of the contract
 * panel. The chosen contract lives in mCurrentContractSymbolDao and mContractConfigDao, and
 * setContractHeader passes the config to the header, the panel, the order book and the two inner
 * tabs (positions at index 0, current orders at index 1). Showing the fragment registers it with
 * both socket managers, refreshes data and subscribes; hiding it unsubscribes and saves the
 * contract id. A placed order is shown at once as a placeholder row in the current-orders tab and
 * removed if the request fails. A password or fingerprint challenge retries by clicking the same
 * submit button again.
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
import androidx.viewpager.widget.ViewPager;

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
import com.ralrinia.app.protocol.btckan.GetLiquidationPriceTask;
import com.ralrinia.app.protocol.btckan.GetMarketNoticeTask;
import com.ralrinia.app.protocol.btckan.GetOTCTickerPriceTask;
import com.ralrinia.app.protocol.btckan.GetTradePairPriceTask;
import com.ralrinia.app.protocol.btckan.SecurityPasswordConfirmTask;
import com.ralrinia.app.protocol.btckan.common.dao.ActionDao;
import com.ralrinia.app.protocol.btckan.common.dao.ContractEvent;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractDepthInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractOrderDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSocketOrderDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chart.GetOKMaxOpenTask;
import com.ralrinia.app.protocol.marketconfig.ExchangeDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.ContractConfigChangedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IRefreshable;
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
 * The inherited fields mFragmentList, mViewPager and mTabPagerAdapter hold the inner tabs built
 * from getFragments and getTitles. Websocket replies reach this class through onMessageResponse
 * once it is added as a page to a socket manager.
 */
public class ContractFragment extends InnerTabFragment implements OnRefreshListener, IWebSocketPage {
    public static final String COPYTRADING_RESULT_EVENT = "COPYTRADING_RESULT_EVENT";
    private ClassicsHeader mClassicsHeader;
    private ContractHeadView mHeader;
    private SmartRefreshLayout mRefreshLayout;
    private String mContractId;
    private String mContractExchange;
    private String mContractName;
    public static final String REFRESH_EVENT = "REFRESH_EVENT";
    //常量，区分加减
    public static final String ADD = "add";
    public static final String CANCEL = "cancel";
    private static final int MESSAGE_SCROLL = 100;
    /**
     * Posted 500 ms after each successful depth snapshot in initDepth, so the live depth
     * subscription starts only once the order book has a snapshot to update.
     */
    private static final int MESSAGE_DELAYED = 200;
    /**
     * Posted only from onDisconnected. While the socket stays down it reloads depth over HTTP and
     * retries the connection every AUTO_REFRESH_TIME_MILLS.
     */
    private static final int AUTO_REFRESH = 300;
    private static final int LOOP_REFRESH = 400;
    /**
     * Posted with a delay from the panel's max-open callback. It is removed and posted again on
     * each call, so only the last request in a burst runs.
     */
    public static final int OK_MAX_OPEN = 600;
    /**
     * Posted 500 ms after every setContractHeader so the panel can lay out its order book again
     * after new config is applied.
     */
    public static final int ORDER_BOOK_HEIGHT_RESET = 700;
    /**
     * 10 * 1000 = 10000 ms between reconnect attempts while the contract socket is down.
     */
    public static final int AUTO_REFRESH_TIME_MILLS = 10 * 1000;
    private WebSocketServiceConnectManager mConnectManager;
    /**
     * Credential from the last password or fingerprint challenge. makeOrder sends it with the
     * order. It is cleared after a success or a password error, so one entry covers one retried
     * submit.
     */
    private String securityPassword = null;
    /**
     * Fingerprint signature from the last challenge. It and securityPassword are never both set by
     * the check callback: setting one clears the other.
     */
    private Signature signature = null;
    /**
     * Tab index last passed to setCurrentRefresh. Selecting the same index again triggers a
     * refresh of that tab.
     */
    private int mCurrentPosition = 0;
    private ContractPanelView mContractPanel;
    private LinearLayout mHeaderLayout;
    private NestedScrollView mStickyBarLayoutHeader;
    private View mIcSort;
    private BKCustomNoticeView alertView;
    private StickyBarLayout mContractSticky;
    private ContractConfigDao mContractConfigDao;
    private ContractSymbolDao mCurrentContractSymbolDao;
    /**
     * Order types the current contract offers after filterOrderType. It is set in
     * getCurrentContract before the config request, because setContractExchangePanel reads it when
     * the config arrives.
     */
    private List<Integer> mOrderTypes = new ArrayList<>();
    /**
     * Sent as "step" in the depth subscription and as the depth parameter of the HTTP snapshot.
     * Changing it needs a CANCEL with the old value first, as selectDepth does.
     */
    private int mCurrentDepthIndex = 1;  //用户选择的盘口深度
    /**
     * Set by login, lead-trader and sub-account events. It makes the next visible
     * onFragmentHiddenChanged rebuild the inner tabs, and is cleared only when that rebuild does
     * not throw.
     */
    private boolean needForceRefreshBottomTab = false;   //强制刷新tab
    /**
     * Runs on the looper of the thread that creates the fragment. onDisconnected clears every
     * pending message from it.
     */
    private Handler handler = new MyHandler(this);

    /**
     * Makes the panel's price input take the last price only from the first depth snapshot after
     * initOrderBook. Later snapshots leave what the user typed alone.
     */
    private boolean initInputPrice = false;
    /**
     * Tab position for the pair selector dialog. It starts at 3 and is updated when the dialog
     * closes, so the dialog reopens where the user left it.
     */
    private int currentPositon = 3;
    public static final String SORT_CHANGE_EVENT = "SORT_CHANGE_EVENT";
    public static final String SORT_CHANGE_ALL = "SORT_CHANGE_ALL";
    /**
     * Set while a notice request is in flight, so that getNotice calls made meanwhile do nothing.
     */
    private boolean isLoadingNotice;

    private View mIcHistory;
    /**
     * True until the first config with a contract is applied while visible. It decides whether
     * setContractHeader or onFragmentHiddenChanged fetches the account licence, and it is reset in
     * onDestroy and whenever the pair changes.
     */
    private boolean isFirstLoad = true;
    /**
     * Picks the base price for the header change: 0 uses open_24, 1 uses open, 2 uses open_utc. It
     * is read again from Config each time the fragment is shown.
     */
    private int chgType = Config.getInstance().getChgType();
    /**
     * Side preset for the panel. onRefresh can replace it once from Config.mContractTradeType,
     * which it then resets to 0.
     */
    private TradeType mTradeType = TradeType.BUY;

    /**
     * The weak reference lets a message that arrives after the fragment is gone return without
     * effect.
     */
    private class MyHandler extends Handler {
        private final WeakReference<ContractFragment> priceFragmentWeakReference;

        public MyHandler(ContractFragment priceFragment) {
            priceFragmentWeakReference = new WeakReference<ContractFragment>(priceFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ContractFragment priceFragment = priceFragmentWeakReference.get();
            if (priceFragment == null) {
                return;
            }
            // MESSAGE_SCROLL and LOOP_REFRESH match but do nothing here.
            switch (msg.what) {
                case MESSAGE_SCROLL:
                    break;
                case MESSAGE_DELAYED:
                    priceFragment.subTradeDepth(ADD);
                    break;
                // AUTO_REFRESH only runs while the fragment is added. It reloads depth over HTTP
                // unless the network type is -1, and it posts itself again only while the socket
                // is still down; once connected, onConnected subscribes again and the loop stops.
                case AUTO_REFRESH:
                    if (priceFragment.isAdded()) {
                        if (Config.getInstance().netWorkType != -1) {
                            priceFragment.initDepth();
                        }
                        if (!priceFragment.mConnectManager.isSocketConnect()) {
                            priceFragment.mConnectManager.reconnect();
                            sendEmptyMessageDelayed(AUTO_REFRESH, AUTO_REFRESH_TIME_MILLS);
                        }
                    }
                    break;

                case LOOP_REFRESH:
                    break;
                case OK_MAX_OPEN:
                    priceFragment.getOKOpenLongAndShort();
                    break;
                // This case has no break and falls into default, which only breaks.
                case ORDER_BOOK_HEIGHT_RESET:
                    if (priceFragment.mContractPanel != null) {
                        priceFragment.mContractPanel.reSetOrderBookHeight();
                    }
                default:
                    break;
            }
        }
    }

    /**
     * The order must match getContractTab: positions first, current orders second. refreshTabTitle
     * never stores a negative count, so with 2 positions the first title is
     * title_current_position_format filled with 2.
     */
    private List<String> getContractTabTitle() {
        List<String> titles = new ArrayList<>();
        titles.add(mCurrentPositionCount >= 0 ? String.format(getString(R.string.title_current_position_format), mCurrentPositionCount) : getString(R.string.futures_current_position));
        titles.add(mCurrentEntrustCount >= 0 ? String.format(getString(R.string.title_current_entrust_format), mCurrentEntrustCount) : getString(R.string.futures_current_entrust));
        return titles;
    }

    /**
     * Index 0 is the positions tab and index 1 the current-orders tab. Other methods reach them by
     * these indices and check the type with instanceof, because index 0 may instead be a
     * CopyTraderCurrentOrderListFragment.
     */
    private List<Fragment> getContractTab() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(TabsFragmentFactory.newContractInnerInstance("current_position", mContractId, mContractName));
        fragmentList.add(TabsFragmentFactory.newContractInnerInstance("current_entrust", mContractId, mContractName));
        return fragmentList;
    }

    /**
     * Tab title counts. Only refreshTabTitle changes them, and it sets all four to 0 while logged
     * out.
     */
    private int mCurrentPositionCount = 0;
    private int mCurrentEntrustCount = 0;
    private int mCurrentCopyTraderCount = 0;
    private int mCurrentCopyTraderFollowCount = 0;
    /**
     * Market notices left after removing the ids the user deleted. handleNotice keeps the previous
     * list when a call has no notices of its own.
     */
    private List<GetMarketNoticeTask.MarketNotice.AnnouncementBean> announcement;
    /**
     * The list shown in alertView: the KYC notice first if there is one, then the market notices.
     */
    private List<GetMarketNoticeTask.MarketNotice.AnnouncementBean> announcementAll;
    /**
     * KYC banner bean. dispatchKycAlertView fills it or sets it to null, and handleNotice adds it
     * first whenever it is not null.
     */
    private GetMarketNoticeTask.MarketNotice.AnnouncementBean kycAnnouncement = new GetMarketNoticeTask.MarketNotice.AnnouncementBean();
    /**
     * Contract id of the latest licence request. dispatchKycAlertView shows a KYC message only
     * while it still equals mContractId, so a late reply for a contract the user has left is
     * dropped.
     */
    private String mLastLicenceContractId;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Contract streams go through this manager, while the spot "ticker" stream goes through
        // SocketManager.getInstance() in subscribe(). The fragment registers with both when shown.
        mConnectManager = SocketManager.getContractSocketInstance();
        // Tab style is set before super.onCreateView, which returns the root view that all the
        // lookups below search.
        setNeedSticky(true);
        setIndicatorType("custom");
        setSelectedcolor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));
        setNormalColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
        setIndicatorColor(getActivity().getResources().getColor(R.color.app_standard_main_blue));
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        mStickyBarLayoutHeader = (NestedScrollView) mRootView.findViewById(R.id.sticky_bar_layout_header);
        mContractSticky = (StickyBarLayout) mRootView.findViewById(R.id.contract_sticky);
        mClassicsHeader = (ClassicsHeader) mRootView.findViewById(R.id.classicsHeader);
        mHeader = (ContractHeadView) mRootView.findViewById(R.id.header);
        mRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.smartRefreshLayout);
        mHeaderLayout = (LinearLayout) mRootView.findViewById(R.id.header_layout);
        mContractPanel = (ContractPanelView) mRootView.findViewById(R.id.contract_panel);
        mIcHistory = mRootView.findViewById(R.id.ic_history);
        mIcSort = mRootView.findViewById(R.id.ic_sort);
        alertView = (BKCustomNoticeView) mRootView.findViewById(R.id.alert_view);
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for this instance. onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mHeader.setmRefreshLayout(mRefreshLayout);
        // Clearing the contract makes the first symbol-list reply choose one from Config in
        // refreshCoinPair.
        mCurrentContractSymbolDao = null;
        mHeader.setSwitchCoinListener(new ContractHeadView.SwitchCoinListener() {
            @Override
            public void switchCoin() {
                // The dialog gets mode 3, the current market id ("" when no contract is chosen)
                // and the tab it was last closed on.
                TradingPairSelectorDialog tradingPairSelectorDialog = new TradingPairSelectorDialog(getActivity(), 3, null == mCurrentContractSymbolDao ? "" : mCurrentContractSymbolDao.getMarketId(), currentPositon);
                tradingPairSelectorDialog.setCustomStatusChangeListener(new TradingPairSelectorDialog.CustomStatusChangeListener() {
                    @Override
                    public void onCustomChangeCallback(ContractSymbolDao data, boolean checked) {

                    }
                });
                tradingPairSelectorDialog.setOnDismissListener(new TradingPairSelectorDialog.onDismissListener() {
                    @Override
                    public void ondismiss(int currentPositon) {
                        ContractFragment.this.currentPositon = currentPositon;
                    }
                });
                tradingPairSelectorDialog.setOnClickListener(new TradingPairSelectorDialog.OnClickListener() {
                    @Override
                    public void onClick(ContractSymbolDao tradeSymbolDao, TradingPairSelectorDialog dialog) {
                        // Picking the pair already shown only closes the dialog, so no
                        // subscriptions are cancelled and no data is reloaded.
                        if (null != mCurrentContractSymbolDao && null != tradeSymbolDao && mCurrentContractSymbolDao.getContract_id().equals(tradeSymbolDao.getContract_id())) {
                            dialog.dismiss();
                            return;
                        }
                        // The marquee of the old contract's notices stops before the switch.
                        // refreshCurrentTradePair clears those notices and loads the new ones.
                        alertView.stopMarquee();
                        mCurrentContractSymbolDao = tradeSymbolDao;
                        refreshCurrentTradePair();
                        dialog.dismiss();
                    }
                });
                BKTracker.sendMainScreen(BkTrackerKeyHelper.TRADE_CONTRACT_INDEX_SELECT);
                tradingPairSelectorDialog.show(getChildFragmentManager(), "CTC");
            }
        });
        isFirstLoad = true;
        // Contracts on exchanges other than "binance" fetch max-open amounts. Removing the pending
        // message first debounces the calls: with a 500 ms delay, calls at 0 ms and 200 ms give
        // one query at 700 ms.
        mContractPanel.setIGetOKMaxOpenCallBack(delayedMillis -> {
            if (mCurrentContractSymbolDao != null && !"binance".equals(mCurrentContractSymbolDao.getExchange())) {
                handler.removeMessages(OK_MAX_OPEN);
                handler.sendEmptyMessageDelayed(OK_MAX_OPEN, delayedMillis);
            }
        });
        // A margin-mode switch reloads everything through onRefresh. onRefresh never reads its
        // argument, so null is accepted.
        mContractPanel.setSwitchMarginModelListener(() -> onRefresh(null));
        initRefreshLayout();
        initTab();
        // Applying a null config shows the "--" placeholders and clears mContractId until a real
        // config arrives.
        setContractHeader(null);
        initOrderEvent();
        initSubFragmentResult();
        return mRootView;
    }

    /**
     * Steps for switching pairs. The CANCEL must run while mContractId and mContractExchange still
     * name the old contract, because getCurrentContract and setContractHeader overwrite them; the
     * new streams are subscribed by MESSAGE_DELAYED after the new depth snapshot loads.
     */
    private void refreshCurrentTradePair() {
        mHeader.setChgException();
        mContractPanel.clearTriggerPrice();
        mContractPanel.setOnly(false);
        subTradeDepth(CANCEL);
        initInputPrice = false;
        // Dropping the old notices stops handleNotice from merging them into the new contract's
        // banner when a KYC-only update arrives.
        announcementAll = null;
        announcement = null;
        isFirstLoad = true;
        getCurrentContract(mCurrentContractSymbolDao);
        initOrderBook();
        // Each tab that listens for config changes is told the new contract id, or "" when none is
        // chosen. The position list is scrolled back to the top.
        if (null != mFragmentList) {
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof ContractConfigChangedListener) {
                    ContractConfigChangedListener changedListener = (ContractConfigChangedListener) fragment;
                    changedListener.contractIdUpdate(mCurrentContractSymbolDao == null ? "" : mCurrentContractSymbolDao.getContractId());
                }
            }
            if (!mFragmentList.isEmpty() && (mFragmentList.get(0) instanceof ContractOrderListFragment || mFragmentList.get(0) instanceof CopyTraderCurrentOrderListFragment)) {
                mContractSticky.setScrollY(0);
            }
        }
        // Loads the header's change figure over HTTP right away instead of waiting for the first
        // ticker push.
        getMarketPrice();
    }

    /**
     * Three checks in a fixed order: logged in, security password set up, and security password
     * not locked. The first failing check opens the matching flow (login, setup or unlock) and
     * returns false, so the caller just stops.
     */
    private boolean simpleAssert() {

        if (!Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(getContext());
            return false;
        }

        if (!Misc.setupSecurityPasswordIfNotSet(getActivity(), false)) {
            return false;
        }

        if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
            verifyLockExchange();
            return false;
        }
        return true;
    }

    /**
     * Both submit buttons share one checking flow. The submit button reads the panel with side
     * index 0 and submit1 with index 1, for order side, position side, quantity and cost.
     */
    private void initOrderEvent() {
        if (mContractPanel == null) {
            return;
        }
        // The touch and long-click listeners stop input in the panel while logged out or locked,
        // and send the user to login or unlock.
        mContractPanel.setEditLockListener(getIsLoginListener(), getIsLoginLongListener());
        mContractPanel.setSubmitClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Config and symbol are both needed below for the analytics, the confirmation
                // dialog and the placeholder row, so a click before they load is ignored.
                if (null == mContractPanel || null == mContractConfigDao || null == mCurrentContractSymbolDao) {
                    return;
                }
                if (!simpleAssert()) {
                    return;
                }

                // A limit order (type 1) needs a price above 0 unless match price is on
                // (getMatchPrice() not 0). An empty price parses to 0.0, so "" with match price
                // off shows the toast.
                if ((1 == mContractPanel.getOrderType())
                        && mContractPanel.getMatchPrice() == 0
                        && ConvertUtils.stringToDouble(mContractPanel.getPrice(), 0.0) <= 0) {
                    Misc.showToast(getActivity(), getResources().getString(R.string.public_input_price));
                    return;
                }

                // Types 4 and 5 always need a stop price above 0. The entrust price is checked as
                // well only when the panel says the user chose to enter one.
                if ((4 == mContractPanel.getOrderType() || 5 == mContractPanel.getOrderType())
                        && ConvertUtils.stringToDouble(mContractPanel.getStopPrice(), 0.0) <= 0) {
                    Misc.showToast(getActivity(), getResources().getString(R.string.exchange_please_input_stop_price));
                    return;
                }
                if ((4 == mContractPanel.getOrderType() || 5 == mContractPanel.getOrderType())
                        && mContractPanel.getUserInputPrice()
                        && ConvertUtils.stringToDouble(mContractPanel.getPrice(), 0.0) <= 0) {
                    Misc.showToast(getActivity(), getResources().getString(R.string.exchange_please_input_entrust_price));
                    return;
                }


                // A zero balance blocks only the buy side. A sell still goes through, for example
                // to close a position.
                if (mContractPanel.getAvailableBalance() == 0 && mContractPanel
                        .getOrderSide(0) == TradeType.BUY.getId()) {
                    Misc.showToast(getActivity(), getResources().getString(R.string.public_future_insufficient_margin));
                    return;
                }
                // The quantity must parse to above 0: "" and "0" both stop here.
                if (ConvertUtils.stringToDouble(mContractPanel.getQuantity(0), 0.0) <= 0) {
                    Misc.showToast(getActivity(), getResources().getString(R.string.public_input_amount));
                    return;
                }

                //止盈止损检查
                if (mContractPanel.getSTCheckStatus()) {

                    // For order side 1 the take-profit trigger may not be below the reference
                    // price and the stop-loss trigger may not be above it. The reference is the
                    // limit price for type 1 and the best ask for type 2. An empty trigger skips
                    // its check. Example: limit price 100 with TP trigger 95 gives 95 < 100, so
                    // the toast shows.
                    if (mContractPanel.getOrderSide(0) == 1) {
                        if (mContractPanel.getOrderType() == 1 &&
                                ((!Misc.isEmptyOrNull(mContractPanel.getTpTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getTpTriggerPrice(), 0.0) < ConvertUtils.stringToDouble(mContractPanel.getPrice(), 0.0))
                                        || (!Misc.isEmptyOrNull(mContractPanel.getSlTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getSlTriggerPrice(), 0.0) > ConvertUtils.stringToDouble(mContractPanel.getPrice(), 0.0)))) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_price_error_tip));
                            return;
                        } else if (mContractPanel.getOrderType() == 2 && mContractPanel.getOrderBookView() != null &&
                                ((!Misc.isEmptyOrNull(mContractPanel.getTpTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getTpTriggerPrice(), 0.0) < ConvertUtils.stringToDouble(mContractPanel.getOrderBookView().getAskOne(), 0.0))
                                        || (!Misc.isEmptyOrNull(mContractPanel.getSlTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getSlTriggerPrice(), 0.0) > ConvertUtils.stringToDouble(mContractPanel.getOrderBookView().getAskOne(), 0.0)))) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_price_error_tip));
                            return;

                        }

                    } else {

                        // For the other side the bounds are reversed. With market orders, a
                        // trigger equal to the best ask is also rejected here, since the
                        // comparisons are >= and <=.
                        if (mContractPanel.getOrderType() == 1 &&
                                ((!Misc.isEmptyOrNull(mContractPanel.getTpTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getTpTriggerPrice(), 0.0) > ConvertUtils.stringToDouble(mContractPanel.getPrice(), 0.0))
                                        || (!Misc.isEmptyOrNull(mContractPanel.getSlTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getSlTriggerPrice(), 0.0) < ConvertUtils.stringToDouble(mContractPanel.getPrice(), 0.0)))) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_price_error_tip));
                            return;
                        } else if (mContractPanel.getOrderType() == 2 && mContractPanel.getOrderBookView() != null &&
                                ((!Misc.isEmptyOrNull(mContractPanel.getTpTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getTpTriggerPrice(), 0.0) >= ConvertUtils.stringToDouble(mContractPanel.getOrderBookView().getAskOne(), 0.0))
                                        || (!Misc.isEmptyOrNull(mContractPanel.getSlTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getSlTriggerPrice(), 0.0) <= ConvertUtils.stringToDouble(mContractPanel.getOrderBookView().getAskOne(), 0.0)))) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_price_error_tip));
                            return;

                        }

                    }
                }

                //神策合约下单点击事件
                if (mContractPanel.getOrderType() == 1 || mContractPanel.getOrderType() == 2) {
                    // Analytics for a limit or market click. The price is "0" when empty, "amount"
                    // is the panel's cost for button 0, and "is_copytrading" is "lead" for
                    // copy-trading configs and "" otherwise.
                    BKSensorsManager.sendEvent(
                            "Contract_AgreementClick",
                            BKSensorsManager.getMarkerString("exchange_name",mCurrentContractSymbolDao.getExchange()),
                            BKSensorsManager.getMarkerString("direction", String.valueOf(mCurrentContractSymbolDao.getDirection())),
                            BKSensorsManager.getMarkerString("trade_name", mCurrentContractSymbolDao.getSymbol() + mCurrentContractSymbolDao.getCurrency()),
                            BKSensorsManager.getMarkerString("order_type", mContractPanel.getOrderType() == 1 ? "limit" : "market"),
                            BKSensorsManager.getMarkerString("trade_type", mContractPanel.getOrderSide(0) == TradeType.BUY.getId() ? "buy" : "sell"),
                            BKSensorsManager.getMarkerString("lever_level", mContractConfigDao.getLeverage()),
                            BKSensorsManager.getMarkerString("margin_mode", mContractConfigDao.getMarginMode()),
                            BKSensorsManager.getMarkerString("price", Misc.isEmptyOrNull(mContractPanel.getPrice()) ? "0" : mContractPanel.getPrice()),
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
                }
                // Analytics for stop orders. "stop_type" is "last" when the panel's price type is
                // 1 and "mark" otherwise.
                if (mContractPanel.getOrderType() == 4 || mContractPanel.getOrderType() == 5) {
                    BKSensorsManager.sendEvent(
                            "Contract_StopLimitClick",
                            BKSensorsManager.getMarkerString("exchange_name",mCurrentContractSymbolDao.getExchange()),
                            BKSensorsManager.getMarkerString("direction", String.valueOf(mCurrentContractSymbolDao.getDirection())),
                            BKSensorsManager.getMarkerString("trade_name", mCurrentContractSymbolDao.getSymbol() + mCurrentContractSymbolDao.getCurrency()),
                            BKSensorsManager.getMarkerString("trade_type", mContractPanel.getOrderSide(0) == TradeType.BUY.getId() ? "buy" : "sell"),
                            BKSensorsManager.getMarkerString("lever_level", mContractConfigDao.getLeverage()),
                            BKSensorsManager.getMarkerString("margin_mode", mContractConfigDao.getMarginMode()),
                            BKSensorsManager.getMarkerString("stop", mContractPanel == null ? "none" : mContractPanel.getStopPrice()),
                            BKSensorsManager.getMarkerString("stop_type", mContractPanel.getPriceType() == 1 ? "last" : "mark"),
                            BKSensorsManager.getMarkerString("price", Misc.isEmptyOrNull(mContractPanel.getPrice()) ? "0" : mContractPanel.getPrice()),
                            BKSensorsManager.getMarkerString("unit", mCurrentContractSymbolDao.getCurrency()),
                            BKSensorsManager.getMarkerString("amount", mContractPanel.getCostString()),
                            BKSensorsManager.getMarkerString("is_copytrading", mContractConfigDao.isCopyTrading() ? "lead" : ""));
                }


                //下单二次确认弹框
                ContractReconfirmDialog reconfirmDialog = null;
                // A confirmation dialog is built only when the config flag for that order type
                // equals 1. A limit order with an empty price shows the match-price label instead.
                // The stop-order dialog takes no take-profit or stop-loss arguments.
                switch (mContractPanel.getOrderType()) {
                    case 1: //限价单二次确认弹框
                        if (mContractConfigDao.getOrderConfirmLimit() == 1) {
                            reconfirmDialog = new ContractReconfirmDialog(
                                    getActivity(),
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
                                    mContractPanel.getQuantity(0, true),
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
                                    mContractPanel.getSlPrice()
                            );
                        }
                        break;
                    case 2://市价单二次确认弹框
                        if (mContractConfigDao.getOrderConfirmMarket() == 1) {
                            reconfirmDialog = new ContractReconfirmDialog(
                                    getActivity(),
                                    mContractId,
                                    "order_confirm_market",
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
                                    mContractPanel.getQuantity(0, true),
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
                                    mContractPanel.getSlPrice()
                            );
                        }
                        break;
                    case 4:
                    case 5://计划委托二次确认弹框
                        if (mContractConfigDao.getOrderConfirmStop() == 1) {
                            reconfirmDialog = new ContractReconfirmDialog(
                                    getActivity(),
                                    mContractId,
                                    "order_confirm_stop",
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
                                    mContractPanel.getQuantity(0, true),
                                    mContractPanel.getCost(0),
                                    mContractPanel.getQuantityUnit(),
                                    mContractExchange,
                                    mContractConfigDao.getPositionSide()
                            );
                        }
                        break;
                    default:
                        break;
                }
                // Without a dialog the order is sent at once. With one, makeSubmitOrder runs only
                // from the dialog's submit callback.
                if (reconfirmDialog == null) {
                    makeSubmitOrder();//无需二次确认弹框，直接发送单子
                } else {
                    //对于有二次确认弹框的单子，进行二次确认弹框UI显示及强平价格的获取
                    if (!reconfirmDialog.isShowing()) {
                        // The liquidation price is asked for while the dialog is shown.
                        // getLiquidationPriceAndConfirm fills it in and refreshes the dialog when
                        // the reply comes, so the dialog first opens without it.
                        getLiquidationPriceAndConfirm(reconfirmDialog,
                                mContractId,
                                mContractPanel.getOrderType(),
                                mContractPanel.getOrderSide(0),
                                mContractPanel.getPositionSide(0),
                                mContractConfigDao.getMarginMode(),
                                mContractPanel.isOnly(),
                                mContractPanel.getQuantity(0),
                                mContractPanel.getPrice(),
                                mContractPanel.getMarkPriceStr(),
                                mContractPanel.getStopPrice(),
                                mContractPanel.getAssumingPrice(mContractPanel.getOrderSide(0), mCurrentContractSymbolDao.getDirection())
                        );
                        reconfirmDialog.setContractName(mCurrentContractSymbolDao.getName());
                        reconfirmDialog.show();
                    }
                    // When the dialog reports a settings change, the symbol list and contract
                    // config are reloaded, so flags such as getOrderConfirmLimit are read again on
                    // the next submit.
                    reconfirmDialog.setOnUpdateListener(new ContractReconfirmDialog.OnUpdateListener() {
                        @Override
                        public void onSettingUpdate() {
                            initContractNetData();
                        }
                    });
                    reconfirmDialog.setOnSubmitClickListener(new ContractReconfirmDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmit() {
                            makeSubmitOrder();
                        }
                    });
                }
            }
        });

        // Second submit button: the same checks and dialogs as above, but every side, position,
        // quantity and cost value is read with index 1, and makeSubmit1Order sends the order.
        mContractPanel.setSubmit1ClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null == mContractPanel || null == mContractConfigDao || null == mCurrentContractSymbolDao) {
                    return;
                }
                if (!simpleAssert()) {
                    return;
                }
                if ((1 == mContractPanel.getOrderType())
                        && mContractPanel.getMatchPrice() == 0
                        && ConvertUtils.stringToDouble(mContractPanel.getPrice(), 0.0) <= 0) {
                    Misc.showToast(getActivity(), getResources().getString(R.string.public_input_price));
                    return;
                }
                if ((4 == mContractPanel.getOrderType() || 5 == mContractPanel.getOrderType())
                        && ConvertUtils.stringToDouble(mContractPanel.getStopPrice(), 0.0) <= 0) {
                    Misc.showToast(getActivity(), getResources().getString(R.string.exchange_please_input_stop_price));
                    return;
                }

                if ((4 == mContractPanel.getOrderType() || 5 == mContractPanel.getOrderType())
                        && mContractPanel.getUserInputPrice()
                        && ConvertUtils.stringToDouble(mContractPanel.getPrice(), 0.0) <= 0) {
                    Misc.showToast(getActivity(), getResources().getString(R.string.exchange_please_input_entrust_price));
                    return;
                }


                // Balance and quantity checks here use the index-1 side and quantity, so each
                // button is checked against its own input.
                if (mContractPanel.getAvailableBalance() == 0 && mContractPanel.getOrderSide(1) == TradeType.BUY.getId()) {
                    Misc.showToast(getActivity(), getResources().getString(R.string.public_future_insufficient_margin));
                    return;
                }
                if (ConvertUtils.stringToDouble(mContractPanel.getQuantity(1), 0.0) <= 0) {
                    Misc.showToast(getActivity(), getResources().getString(R.string.public_input_amount));
                    return;
                }

                //止盈止损检查
                if (mContractPanel.getSTCheckStatus()) {
                    // On this button, market orders compare TP and SL triggers with the best bid
                    // (getBidsOne) instead of the best ask. Limit orders still compare with the
                    // limit price.
                    if (mContractPanel.getOrderSide(1) == 1) {
                        if (mContractPanel.getOrderType() == 1 && ((!Misc.isEmptyOrNull(mContractPanel.getTpTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getTpTriggerPrice(), 0.0) < ConvertUtils.stringToDouble(mContractPanel.getPrice(), 0.0))
                                || (!Misc.isEmptyOrNull(mContractPanel.getSlTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getSlTriggerPrice(), 0.0) > ConvertUtils.stringToDouble(mContractPanel.getPrice(), 0.0)))) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_price_error_tip));
                            return;
                        } else if (mContractPanel.getOrderType() == 2 && mContractPanel.getOrderBookView() != null &&
                                ((!Misc.isEmptyOrNull(mContractPanel.getTpTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getTpTriggerPrice(), 0.0) < ConvertUtils.stringToDouble(mContractPanel.getOrderBookView().getBidsOne(), 0.0))
                                        || (!Misc.isEmptyOrNull(mContractPanel.getSlTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getSlTriggerPrice(), 0.0) > ConvertUtils.stringToDouble(mContractPanel.getOrderBookView().getBidsOne(), 0.0)))) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_price_error_tip));
                            return;
                        }

                    } else {

                        // For the other side on this button the market comparisons are strict, so
                        // a trigger equal to the best bid passes.
                        if (mContractPanel.getOrderType() == 1 && ((!Misc.isEmptyOrNull(mContractPanel.getTpTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getTpTriggerPrice(), 0.0) > ConvertUtils.stringToDouble(mContractPanel.getPrice(), 0.0))
                                || (!Misc.isEmptyOrNull(mContractPanel.getSlTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getSlTriggerPrice(), 0.0) < ConvertUtils.stringToDouble(mContractPanel.getPrice(), 0.0)))) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_price_error_tip));
                            return;
                        } else if (mContractPanel.getOrderType() == 2 && mContractPanel.getOrderBookView() != null &&
                                ((!Misc.isEmptyOrNull(mContractPanel.getTpTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getTpTriggerPrice(), 0.0) > ConvertUtils.stringToDouble(mContractPanel.getOrderBookView().getBidsOne(), 0.0))
                                        || (!Misc.isEmptyOrNull(mContractPanel.getSlTriggerPrice()) && ConvertUtils.stringToDouble(mContractPanel.getSlTriggerPrice(), 0.0) < ConvertUtils.stringToDouble(mContractPanel.getOrderBookView().getBidsOne(), 0.0)))) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_price_error_tip));
                            return;
                        }
                    }
                }

                //神策合约下单点击事件
                if (mContractPanel.getOrderType() == 1 || mContractPanel.getOrderType() == 2) {
                    // Same event name as the first button's click, but without "direction", and
                    // "amount" comes from getCost1String.
                    BKSensorsManager.sendEvent(
                            "Contract_AgreementClick",
                            BKSensorsManager.getMarkerString("exchange_name",mCurrentContractSymbolDao.getExchange()),
                            BKSensorsManager.getMarkerString("trade_name", mCurrentContractSymbolDao.getSymbol() + mCurrentContractSymbolDao.getCurrency()),
                            BKSensorsManager.getMarkerString("order_type", mContractPanel.getOrderType() == 1 ? "limit" : "market"),
                            BKSensorsManager.getMarkerString("trade_type", mContractPanel.getOrderSide(1) == TradeType.BUY.getId() ? "buy" : "sell"),
                            BKSensorsManager.getMarkerString("lever_level", mContractConfigDao.getLeverage()),
                            BKSensorsManager.getMarkerString("margin_mode", mContractConfigDao.getMarginMode()),
                            BKSensorsManager.getMarkerString("price", Misc.isEmptyOrNull(mContractPanel.getPrice()) ? "0" : mContractPanel.getPrice()),
                            BKSensorsManager.getMarkerString("unit", mCurrentContractSymbolDao.getCurrency()),
                            BKSensorsManager.getMarkerString("amount", mContractPanel.getCost1String()),
                            BKSensorsManager.getMarkerString("is_copytrading", mContractConfigDao.isCopyTrading() ? "lead" : ""),
                            BKSensorsManager.getMarkerString("is_tpsl", mContractPanel.getSTCheckStatus() ? "true" : "false"),
                            BKSensorsManager.getMarkerString("tp_trigger", mContractPanel.getTpTriggerPrice()),
                            BKSensorsManager.getMarkerString("tp_order", mContractPanel.getTpPrice()),
                            BKSensorsManager.getMarkerString("sl_trigger", mContractPanel.getSlTriggerPrice()),
                            BKSensorsManager.getMarkerString("sl_order", mContractPanel.getSlPrice())
                    );
                }
                if (mContractPanel.getOrderType() == 4 || mContractPanel.getOrderType() == 5) {
                    BKSensorsManager.sendEvent(
                            "Contract_StopLimitClick",
                            BKSensorsManager.getMarkerString("exchange_name",mCurrentContractSymbolDao.getExchange()),
                            BKSensorsManager.getMarkerString("direction", String.valueOf(mCurrentContractSymbolDao.getDirection())),
                            BKSensorsManager.getMarkerString("trade_name", mCurrentContractSymbolDao.getSymbol() + mCurrentContractSymbolDao.getCurrency()),
                            BKSensorsManager.getMarkerString("trade_type", mContractPanel.getOrderSide(1) == TradeType.BUY.getId() ? "buy" : "sell"),
                            BKSensorsManager.getMarkerString("lever_level", mContractConfigDao.getLeverage()),
                            BKSensorsManager.getMarkerString("margin_mode", mContractConfigDao.getMarginMode()),
                            BKSensorsManager.getMarkerString("stop", mContractPanel == null ? "none" : mContractPanel.getStopPrice()),
                            BKSensorsManager.getMarkerString("stop_type", mContractPanel.getPriceType() == 1 ? "last" : "mark"),
                            BKSensorsManager.getMarkerString("price", Misc.isEmptyOrNull(mContractPanel.getPrice()) ? "0" : mContractPanel.getPrice()),
                            BKSensorsManager.getMarkerString("unit", mCurrentContractSymbolDao.getCurrency()),
                            BKSensorsManager.getMarkerString("amount", mContractPanel.getCost1String()),
                            BKSensorsManager.getMarkerString("is_copytrading", mContractConfigDao.isCopyTrading() ? "lead" : ""));
                }
                //下单二次确认弹框
                ContractReconfirmDialog reconfirmDialog = null;
                // The dialogs match the first button's, built from the index-1 side, position,
                // quantity and cost.
                switch (mContractPanel.getOrderType()) {
                    case 1: //限价单二次确认弹框
                        if (mContractConfigDao.getOrderConfirmLimit() == 1) {
                            reconfirmDialog = new ContractReconfirmDialog(
                                    getActivity(),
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
                                    mContractPanel.getQuantity(1, true),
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
                                    mContractPanel.getSlPrice()
                            );
                        }
                        break;
                    case 2://市价单二次确认弹框
                        if (mContractConfigDao.getOrderConfirmMarket() == 1) {
                            reconfirmDialog = new ContractReconfirmDialog(
                                    getActivity(),
                                    mContractId,
                                    "order_confirm_market",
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
                                    mContractPanel.getQuantity(1, true),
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
                                    mContractPanel.getSlPrice()
                            );
                        }
                        break;
                    case 4:
                    case 5://计划委托二次确认弹框
                        if (mContractConfigDao.getOrderConfirmStop() == 1) {
                            reconfirmDialog = new ContractReconfirmDialog(
                                    getActivity(),
                                    mContractId,
                                    "order_confirm_stop",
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
                                    mContractPanel.getQuantity(1, true),
                                    mContractPanel.getCost(1),
                                    mContractPanel.getQuantityUnit(),
                                    mContractExchange,
                                    mContractConfigDao.getPositionSide()
                            );
                        }
                        break;
                    default:
                        break;
                }
                // With no dialog the index-1 order is sent at once. Otherwise the dialog's submit
                // callback sends it.
                if (reconfirmDialog == null) {
                    makeSubmit1Order();//无需二次确认弹框，直接发送单子
                } else {
                    //对于有二次确认弹框的单子，进行二次确认弹框UI显示及强平价格的获取
                    if (!reconfirmDialog.isShowing()) {
                        getLiquidationPriceAndConfirm(reconfirmDialog,
                                mContractId,
                                mContractPanel.getOrderType(),
                                mContractPanel.getOrderSide(1),
                                mContractPanel.getPositionSide(1),
                                mContractConfigDao.getMarginMode(),
                                mContractPanel.isOnly(),
                                mContractPanel.getQuantity(1),
                                mContractPanel.getPrice(),
                                mContractPanel.getMarkPriceStr(),
                                mContractPanel.getStopPrice(),
                                mContractPanel.getAssumingPrice(mContractPanel.getOrderSide(1), mCurrentContractSymbolDao.getDirection())
                        );
                        reconfirmDialog.setContractName(mCurrentContractSymbolDao.getName());
                        reconfirmDialog.show();
                    }
                    reconfirmDialog.setOnUpdateListener(new ContractReconfirmDialog.OnUpdateListener() {
                        @Override
                        public void onSettingUpdate() {
                            initContractNetData();
                        }
                    });
                    reconfirmDialog.setOnSubmitClickListener(new ContractReconfirmDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmit() {
                            makeSubmit1Order();
                        }
                    });
                }
            }
        });

    }

    /**
     * Returns null when there are fewer than two tabs or tab 1 is of another type, so every caller
     * checks for null first.
     */
    private ContractCurrentOrderListFragment getCurrentOrderListFragment() {
        if (mFragmentList == null || mFragmentList.size() <= 1) {
            return null;
        }
        if (mFragmentList.get(1) instanceof ContractCurrentOrderListFragment) {
            return (ContractCurrentOrderListFragment) mFragmentList.get(1);
        }
        return null;
    }

    /**
     * Maps the order side and position side to an action code. Example: BUY with position side 2
     * gives 5. Any other pair, such as position side 0, falls back to the order side id itself.
     */
    private int resolveContractOrderAction(int orderSide, int positionSide) {
        if (orderSide == TradeType.BUY.getId() && positionSide == 1) {
            return 3;
        } else if (orderSide == TradeType.SELL.getId() && positionSide == 1) {
            return 4;
        } else if (orderSide == TradeType.BUY.getId() && positionSide == 2) {
            return 5;
        } else if (orderSide == TradeType.SELL.getId() && positionSide == 2) {
            return 6;
        } else {
            return orderSide;// 兜底逻辑按照订单的方向
        }
    }

    /**
     * Builds the placeholder row shown before the server answers. The UUID is both id and client
     * order id, so the failure path can remove the row by it. Filled amounts and fees start at
     * "0". It reads mCurrentContractSymbolDao and mContractConfigDao without a null check; the
     * submit guard has already checked both.
     */
    private ContractOrderDao buildOptimisticContractOrder(String optimisticOrderId,
                                                          int orderSide,
                                                          int positionSide,
                                                          int orderType,
                                                          int orderWay,
                                                          int reduceOnly,
                                                          String quantityDisplay,
                                                          String price,
                                                          String stopPrice,
                                                          int closePosition,
                                                          String activationPrice,
                                                          String callbackRate,
                                                          int priceType,
                                                          int matchPrice,
                                                          boolean isTpSl,
                                                          int tpPriceType,
                                                          String tpTriggerPrice,
                                                          String tpPrice,
                                                          int slPriceType,
                                                          String slTriggerPrice,
                                                          String slPrice) {
        ContractOrderDao contractOrderDao = new ContractOrderDao();
        long createdAtMillis = System.currentTimeMillis();
        // The timestamps are whole seconds: 12,345,678 ms becomes 12,345 s.
        int createdAtSeconds = (int) (createdAtMillis / 1000);
        contractOrderDao.setId(optimisticOrderId);
        contractOrderDao.setClientOrderId(optimisticOrderId);
        contractOrderDao.setOptimistic(true);
        contractOrderDao.setContract_id(mContractId);
        contractOrderDao.setContract_name(mCurrentContractSymbolDao.getName());
        contractOrderDao.setExchange(mCurrentContractSymbolDao.getExchange());
        contractOrderDao.setDirection(mCurrentContractSymbolDao.getDirection());
        contractOrderDao.setFuture_type(mCurrentContractSymbolDao.getFutureType());
        contractOrderDao.setOrder_side(orderSide);
        contractOrderDao.setPosition_side(positionSide);
        contractOrderDao.setOrder_type(orderType);
        contractOrderDao.setOrder_way(orderWay);
        contractOrderDao.setReduce_only(reduceOnly);
        contractOrderDao.setQuantity(quantityDisplay);
        contractOrderDao.setFilled_quantity("0");
        contractOrderDao.setQuantity_display(quantityDisplay);
        contractOrderDao.setFilled_quantity_display("0");
        // A market order (type 2) shows price "0" whatever the panel holds.
        contractOrderDao.setPrice(orderType == 2 ? "0" : price);
        contractOrderDao.setAvg_price("0");
        contractOrderDao.setTotal_price("0");
        contractOrderDao.setStop_price(stopPrice);
        contractOrderDao.setClose_position(closePosition);
        contractOrderDao.setActivation_price(activationPrice);
        contractOrderDao.setCallback_rate(callbackRate);
        contractOrderDao.setPrice_type(priceType);
        contractOrderDao.setMatch_price(matchPrice);
        contractOrderDao.setMargin_mode(mContractPanel.getMarginMode());
        contractOrderDao.setStatus(6);
        contractOrderDao.setCreated_at(createdAtSeconds);
        contractOrderDao.setUpdated_at(createdAtSeconds);
        contractOrderDao.setOrder_action(resolveContractOrderAction(orderSide, positionSide));
        contractOrderDao.setPrice_unit(CurrencyType.fromString(mCurrentContractSymbolDao.getCurrency()).getSymbol());
        contractOrderDao.setTrade_unit(mContractConfigDao.getTradeUnit());
        contractOrderDao.setUsdt_unit(mContractConfigDao.getUsdtUnit());
        contractOrderDao.setQuantity_unit(mContractConfigDao.getQuantityUnit());
        contractOrderDao.setAlgo_status(0);
        contractOrderDao.setFee("0");
        contractOrderDao.setRealized_pnl("0");
        contractOrderDao.setOrder_exec_type(orderType);
        int optimisticStopType = resolveOptimisticStopType(orderSide,
                orderType,
                priceType,
                stopPrice,
                isTpSl,
                tpTriggerPrice,
                tpPrice,
                slTriggerPrice,
                slPrice);
        // All TP/SL fields start empty or 0. Only the branch for the chosen stop type fills them.
        contractOrderDao.setStop_type(optimisticStopType);
        contractOrderDao.setStop_condition("");
        contractOrderDao.setTake_profit_condition("");
        contractOrderDao.setStop_loss_condition("");
        contractOrderDao.setTake_profit_trigger_price("");
        contractOrderDao.setStop_loss_trigger_price("");
        contractOrderDao.setTake_profit_price("0");
        contractOrderDao.setStop_loss_price("0");
        contractOrderDao.setTake_profit_price_type(0);
        contractOrderDao.setStop_loss_price_type(0);

        // Type 3 (both TP and SL set) copies both sides. For a SELL order take profit fires at "≥"
        // and stop loss at "≤"; any other side gets the reverse.
        if (optimisticStopType == 3) {
            contractOrderDao.setTake_profit_price_type(tpPriceType);
            contractOrderDao.setStop_loss_price_type(slPriceType);
            contractOrderDao.setTake_profit_trigger_price(tpTriggerPrice);
            contractOrderDao.setStop_loss_trigger_price(slTriggerPrice);
            contractOrderDao.setTake_profit_price(tpPrice);
            contractOrderDao.setStop_loss_price(slPrice);
            if (orderSide == TradeType.SELL.getId()) {
                contractOrderDao.setTake_profit_condition("≥");
                contractOrderDao.setStop_loss_condition("≤");
            } else {
                contractOrderDao.setTake_profit_condition("≤");
                contractOrderDao.setStop_loss_condition("≥");
            }
        } else if (optimisticStopType == 1) {
            String condition = resolveOptimisticCondition(optimisticStopType, orderSide);
            contractOrderDao.setStop_condition(condition);
            contractOrderDao.setTake_profit_condition(condition);
            contractOrderDao.setTake_profit_price_type(tpPriceType > 0 ? tpPriceType : priceType);
            contractOrderDao.setTake_profit_trigger_price(Misc.isEmptyOrNull(tpTriggerPrice) ? stopPrice : tpTriggerPrice);
            contractOrderDao.setTake_profit_price(Misc.isEmptyOrNull(tpPrice) ? "0" : tpPrice);
        } else if (optimisticStopType == 2) {
            String condition = resolveOptimisticCondition(optimisticStopType, orderSide);
            contractOrderDao.setStop_condition(condition);
            contractOrderDao.setStop_loss_condition(condition);
            contractOrderDao.setStop_loss_price_type(slPriceType > 0 ? slPriceType : priceType);
            contractOrderDao.setStop_loss_trigger_price(Misc.isEmptyOrNull(slTriggerPrice) ? stopPrice : slTriggerPrice);
            contractOrderDao.setStop_loss_price(Misc.isEmptyOrNull(slPrice) ? "0" : slPrice);
        }
        return contractOrderDao;
    }

    /**
     * TP/SL flags win first: both gives 3, TP only 1, SL only 2. Without them only order types 4
     * and 5 get 1 or 2, by comparing the reference price with the stop price. Example: BUY with
     * last 100 and stop 105 gives 2; stop 95 gives 1. A missing or non-positive price gives 0.
     */
    private int resolveOptimisticStopType(int orderSide,
                                          int orderType,
                                          int priceType,
                                          String stopPrice,
                                          boolean isTpSl,
                                          String tpTriggerPrice,
                                          String tpPrice,
                                          String slTriggerPrice,
                                          String slPrice) {
        boolean hasTp = isTpSl && mContractPanel != null && mContractPanel.getUseTp();
        boolean hasSl = isTpSl && mContractPanel != null && mContractPanel.getUseSl();
        if (hasTp && hasSl) {
            return 3;
        }
        if (hasTp) {
            return 1;
        }
        if (hasSl) {
            return 2;
        }
        if (orderType != 4 && orderType != 5) {
            return 0;
        }
        String referencePriceText = getOptimisticReferencePrice(priceType);
        if (Misc.isEmptyOrNull(referencePriceText) || Misc.isEmptyOrNull(stopPrice)) {
            return 0;
        }
        double referencePrice = ConvertUtils.stringToDouble(referencePriceText, 0.0);
        double stopPriceValue = ConvertUtils.stringToDouble(stopPrice, 0.0);
        if (referencePrice <= 0 || stopPriceValue <= 0) {
            return 0;
        }
        if (orderSide == TradeType.BUY.getId() && referencePrice <= stopPriceValue) {
            return 2;
        }
        if (orderSide == TradeType.SELL.getId() && referencePrice >= stopPriceValue) {
            return 2;
        }
        return 1;
    }

    /**
     * Gives "≥" for a sell take profit or a buy stop loss, and "≤" otherwise. Example: a BUY stop
     * at 105 above last 100 is type 2, so it shows "≥".
     */
    private String resolveOptimisticCondition(int optimisticStopType, int orderSide) {
        if ((optimisticStopType == 1 && orderSide == TradeType.SELL.getId())
                || (optimisticStopType == 2 && orderSide == TradeType.BUY.getId())) {
            return "≥";
        }
        return "≤";
    }

    /**
     * Price type 2 compares with the mark price and any other type with the last price in the
     * order book. A missing view gives "", which resolveOptimisticStopType turns into 0.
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
     * The button enters its loading state before the request. Every value is read from the panel
     * again now, after any confirmation, with order way 1, close position 0, activation price ""
     * and callback rate "0".
     */
    private void makeSubmitOrder() {
        mContractPanel.getSubmit().startRequest();
        makeOrder(
                0,
                mContractPanel.getSubmit(),
                mContractId,
                mContractPanel.getOrderSide(0),
                mContractPanel.getPositionSide(0),
                mContractPanel.getOrderType(),
                1,
                mContractPanel.isOnly(),
                mContractPanel.getQuantity(0),
                mContractPanel.getQuantity(0, true),
                mContractPanel.getPrice(),
                mContractPanel.getStopPrice(),
                0,
                "",
                "0",
                mContractPanel.getPriceType(),
                mContractPanel.getMatchPrice()
        );
    }

    /**
     * Same as makeSubmitOrder for the second button, reading the index-1 side, position and
     * quantities.
     */
    private void makeSubmit1Order() {
        mContractPanel.getSubmit1().startRequest();
        makeOrder(
                1,
                mContractPanel.getSubmit1(),
                mContractId,
                mContractPanel.getOrderSide(1),
                mContractPanel.getPositionSide(1),
                mContractPanel.getOrderType(),
                1,
                mContractPanel.isOnly(),
                mContractPanel.getQuantity(1),
                mContractPanel.getQuantity(1, true),
                mContractPanel.getPrice(),
                mContractPanel.getStopPrice(),
                0,
                "",
                "0",
                mContractPanel.getPriceType(),
                mContractPanel.getMatchPrice()
        );
    }

    private void makeOrder(int index,
                           RequestButton request,
                           String contractId,
                           int orderSide,
                           int positionSide,
                           int orderType,
                           int orderWay,
                           int reduceOnly,
                           String quantity,
                           String quantityDisplay,
                           String price,
                           String stopPrice,
                           int closePosition,
                           String activationPrice,
                           String callbackRate,
                           int priceType,
                           int matchPrice) {
        // Only these four types get a UUID and a placeholder row. Other types send a null client
        // id.
        boolean optimisticEligible = orderType == 1
                || orderType == 2
                || orderType == 4
                || orderType == 5;
        String optimisticOrderId = optimisticEligible ? UUID.randomUUID().toString() : null;
        if (optimisticEligible) {
            // The row is inserted before the request goes out and taken out again if the request
            // fails. It is skipped when tab 1 is not a ContractCurrentOrderListFragment.
            ContractCurrentOrderListFragment orderListFragment = getCurrentOrderListFragment();
            if (orderListFragment != null) {
                orderListFragment.insertOptimisticOrder(buildOptimisticContractOrder(
                        optimisticOrderId,
                        orderSide,
                        positionSide,
                        orderType,
                        orderWay,
                        reduceOnly,
                        quantityDisplay,
                        price,
                        stopPrice,
                        closePosition,
                        activationPrice,
                        callbackRate,
                        priceType,
                        matchPrice,
                        mContractPanel.getSTCheckStatus(),
                        mContractPanel.getTpContractPriceType(),
                        mContractPanel.getTpTriggerPrice(),
                        mContractPanel.getTpPrice(),
                        mContractPanel.getSlContractPriceType(),
                        mContractPanel.getSlTriggerPrice(),
                        mContractPanel.getSlPrice()
                ));
            }
        }
        // The stored password or signature is sent with the order. On the first try both are null,
        // and the server's reply can ask for one.
        ContractOrderTask.executeForPanel(
                null,
                securityPassword,
                signature,
                contractId,
                optimisticOrderId,
                orderSide,
                positionSide,
                orderType,
                orderWay,
                reduceOnly,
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
                mContractPanel.getSTCheckStatus(), mContractPanel.getTpContractPriceType(),
                mContractPanel.getTpTriggerPrice(),
                mContractPanel.getTpPrice(),
                mContractPanel.getSlContractPriceType(),
                mContractPanel.getSlTriggerPrice(),
                mContractPanel.getSlPrice(),
                (code, message, result) -> {
                    // A reply after the fragment is detached is dropped, including the placeholder
                    // cleanup below.
                    if (!isAdded()) {
                        return;
                    }
                    //神策合约下单结果事件
                    if (mContractPanel.getOrderType() == 1 || mContractPanel.getOrderType() == 2) {
                        // Result analytics read the order type, side, price and cost from the
                        // panel as they are when the reply arrives. "index" picks which button's
                        // side and cost are sent.
                        BKSensorsManager.sendEvent(
                                "Contract_AgreementResult",
                                BKSensorsManager.getMarkerString("trade_id", null == result ? "" : null == result.getOrder() ? "" : result.getOrder().getId()),
                                BKSensorsManager.getMarkerString("exchange_name",mCurrentContractSymbolDao.getExchange()),
                                BKSensorsManager.getMarkerString("trade_name", mCurrentContractSymbolDao.getSymbol() + mCurrentContractSymbolDao.getCurrency()),
                                BKSensorsManager.getMarkerString("order_type", mContractPanel.getOrderType() == 1 ? "limit" : "market"),
                                BKSensorsManager.getMarkerString("trade_type", mContractPanel.getOrderSide(index) == TradeType.BUY.getId() ? "buy" : "sell"),
                                BKSensorsManager.getMarkerString("lever_level", mContractConfigDao.getLeverage()),
                                BKSensorsManager.getMarkerString("margin_mode", mContractConfigDao.getMarginMode()),
                                BKSensorsManager.getMarkerString("price", Misc.isEmptyOrNull(mContractPanel.getPrice()) ? "0" : mContractPanel.getPrice()),
                                BKSensorsManager.getMarkerString("unit", mCurrentContractSymbolDao.getCurrency()),
                                BKSensorsManager.getMarkerString("amount", index == 0 ? mContractPanel.getCostString() : mContractPanel.getCost1String()),
                                BKSensorsManager.getMarkerString("is_success", code == 0 ? "true" : "false"),
                                BKSensorsManager.getMarkerString("is_copytrading", mContractConfigDao.isCopyTrading() ? "lead" : ""),
                                BKSensorsManager.getMarkerString("fail_reason", String.valueOf(code)));
                    }
                    if (mContractPanel.getOrderType() == 4 || mContractPanel.getOrderType() == 5) {
                        BKSensorsManager.sendEvent(
                                "Contract_StopLimitResult",
                                BKSensorsManager.getMarkerString("trade_id", null == result ? "" : null == result.getOrder() ? "" : result.getOrder().getId()),
                                BKSensorsManager.getMarkerString("exchange_name",mCurrentContractSymbolDao.getExchange()),
                                BKSensorsManager.getMarkerString("direction", String.valueOf(mCurrentContractSymbolDao.getDirection())),
                                BKSensorsManager.getMarkerString("trade_name", mCurrentContractSymbolDao.getSymbol() + mCurrentContractSymbolDao.getCurrency()),
                                BKSensorsManager.getMarkerString("trade_type", mContractPanel.getOrderSide(index) == TradeType.BUY.getId() ? "buy" : "sell"),
                                BKSensorsManager.getMarkerString("lever_level", mContractConfigDao.getLeverage()),
                                BKSensorsManager.getMarkerString("margin_mode", mContractConfigDao.getMarginMode()),
                                BKSensorsManager.getMarkerString("stop", mContractPanel == null ? "none" : mContractPanel.getStopPrice()),
                                BKSensorsManager.getMarkerString("stop_type", mContractPanel.getPriceType() == 1 ? "last" : "mark"),
                                BKSensorsManager.getMarkerString("price", Misc.isEmptyOrNull(mContractPanel.getPrice()) ? "0" : mContractPanel.getPrice()),
                                BKSensorsManager.getMarkerString("unit", mCurrentContractSymbolDao.getCurrency()),
                                BKSensorsManager.getMarkerString("amount", index == 0 ? mContractPanel.getCostString() : mContractPanel.getCost1String()),
                                BKSensorsManager.getMarkerString("is_success", code == 0 ? "true" : "false"),
                                BKSensorsManager.getMarkerString("is_copytrading", mContractConfigDao.isCopyTrading() ? "lead" : ""),
                                BKSensorsManager.getMarkerString("fail_reason", String.valueOf(code)));
                    }
                    // A failed order takes its placeholder row out of the current-orders tab.
                    if (Result.isFail(code) && getCurrentOrderListFragment() != null) {
                        getCurrentOrderListFragment().removeOptimisticOrderByUuid(optimisticOrderId);
                    }
                    // A missing security password opens its setup screen and ends the button's
                    // loading state.
                    if (Result.isNeedSetSecurityPassword(code)) {
                        // 未设置资金密码，跳转设置
                        SetupSecurityPasswordActivity.startActivity(getActivity());
                        request.requestFailure();
                    } else if (Result.isNeedInPutSecurityPassword(code)) {
                        // When a password is required the check dialog opens. A fingerprint or
                        // password success stores that credential and clicks the same button
                        // again, which runs all the checks and confirmation again and sends the
                        // credential with the order.
                        BkChecker.getInstance(getActivity()).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                            @Override
                            public void onFingerSucceeded(Signature signature) {
                                ContractFragment.this.signature = signature;
                                securityPassword = null;
                                request.performClick();
                            }

                            @Override
                            public void onPasswordSucceeded(String password) {
                                ContractFragment.this.signature = null;
                                securityPassword = password;
                                request.performClick();
                            }

                            @Override
                            public void onFailed(int code, String msg) {

                            }
                        });
                        // The button leaves loading at once. The retry comes from performClick
                        // only if the check succeeds.
                        request.requestFailure();
                    } else if (Result.isSecurityPasswordError(code)) {
                        // A wrong password clears both credentials, so the next try asks again
                        // instead of sending the bad one.
                        securityPassword = null;
                        signature = null;
                        Misc.showToast(getActivity(), message);
                        request.requestFailure();
                    } else if (Result.isFail(code)) {
                        Misc.showToast(getActivity(), message);
                        request.requestFailure();
                    } else if (Result.isSuccess(code)) {
                        // On success the balance is reloaded. If a typed password was used, the
                        // device supports biometrics, the user has not said "never" and biometrics
                        // are off, the enable-fingerprint dialog is offered with that password.
                        request.requestSuccess();
                        getContractTradeBalance();
                        if (!Misc.isEmptyOrNull(securityPassword) && signature == null) {
                            BiometricPromptManager manager = BiometricPromptManager.from(getActivity());
                            if (manager.isCanBiometricPrompt()
                                    && !Config.getInstance().isFingerNeverTip()
                                    && !manager.isBiometricSettingEnable()) {
                                BkDialogUtils.BKOpenFingerDialog(getActivity(), manager, securityPassword);
                            }
                        }
                        // The credentials last for one order only. Then both lists are refreshed:
                        // current orders through updateSocket(null) and positions through getData.
                        securityPassword = null;
                        signature = null;
                        notifyEntrustOrderListRefresh(null);
                        notifyPositionListRefresh();
                    }
                }, null);
    }

    /**
     * Only pull-down refresh is used; load-more is off.
     */
    private void initRefreshLayout() {
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);

        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setOnRefreshListener(this);
        // Refresh is allowed only while the sticky layout is fully expanded (percent exactly 0),
        // so a pull while the sticky area is partly scrolled moves the layout instead of
        // refreshing.
        mContractSticky.setOnStickStateChangeListener(new StickyBarLayout.onStickStateChangeListener() {
            @Override
            public void isStick(boolean state) {

            }

            @Override
            public void scrollPercent(float percent) {
                if (percent == 0) {
                    if (mRefreshLayout != null)
                        mRefreshLayout.setEnabled(true);
                } else {
                    if (mRefreshLayout != null)
                        mRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void scrollToBarAppear(int position) {

            }
        });
    }

    @Override
    protected String markTrackerValue() {
        return "ContractFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contract;
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected List<Fragment> getFragments() {
        return getContractTab();
    }

    @Override
    protected String[] getTitles() {
        return getContractTabTitle().toArray(new String[]{});
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    /**
     * Fast path: a contract is chosen, no jump id is waiting in Config.contractID, and the update
     * time is not "0". It applies any pending trade type once, reloads config and ticker, and
     * calls refresh(). Otherwise the symbol list is fetched again, which chooses the contract, and
     * the order book callbacks are set again.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (null != mCurrentContractSymbolDao && Misc.isEmptyOrNull(Config.getInstance().contractID) && !Config.getInstance().getContractUpdateTime().equals("0")) {
            if (Config.getInstance().mContractTradeType != 0) {
                mTradeType = TradeType.fromId(Config.getInstance().mContractTradeType);
                Config.getInstance().mContractTradeType = 0;
            }
            getCurrentContract(mCurrentContractSymbolDao);
            getMarketPrice();

            refresh();
        } else {
            initContractNetData();
            initOrderBook();
        }
    }

    /**
     * History and sort both need login. The sort icon shows only on page 0, the positions tab,
     * which is the tab the sort result is sent to.
     */
    private void initTab() {
        mIcHistory.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getActivity());
                } else {
                    ContractHistoryActivity.startActivity(getContext(), mContractId);
                }

            }
        });

        mIcSort.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getActivity());
                    return;
                }
                ContractPositionSortDialog contractPositionSortFragment = new ContractPositionSortDialog();
                contractPositionSortFragment.show(getChildFragmentManager(), "contract_position_sort_dialog_fragment");
            }
        });
        mIcSort.setVisibility(View.VISIBLE);
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int index) {
                    if (mFragmentList != null && !mFragmentList.isEmpty()) {
                        if (index == 0) {
                            mIcSort.setVisibility(View.VISIBLE);
                        } else {
                            mIcSort.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    /**
     * Resets initInputPrice, so the next depth snapshot fills in the price again. Returns early if
     * the panel or its order book view is missing.
     */
    private void initOrderBook() {
        initInputPrice = false;
        if (mContractPanel == null || mContractPanel.getOrderBookView() == null) {
            return;
        }
        mContractPanel.getOrderBookView().setOperatorCallback(new OrderBookView.OperatorCallback() {
            @Override
            public void onClickConsultPrice(String price) {

            }

            // The order matters: CANCEL goes out with the old step, the new step is stored, ADD
            // goes out with it, then the book is cleared and an HTTP snapshot at the new step is
            // loaded.
            @Override
            public void selectDepth(int index) {
                subTradeDepth(CANCEL);
                mCurrentDepthIndex = index;
                subTradeDepth(ADD);
                mContractPanel.getOrderBookView().reset();
                initDepth();
            }

            @Override
            public void onItemClick(String price) {
                // Tapping a book row copies its price into the panel's price input.
                mContractPanel.setInputPrice(price, true);
            }

            @Override
            public void onChangeFusion(Map<String, ExchangeDao> changeExchange) {

            }

            @Override
            public void showTypeChange(Object isAll, int position) {

            }
        });

        mContractPanel.getOrderBookView().setMarkPriceChangedListener(new OrderBookView.OnMarkPriceChangedListener() {

            // A mark price change reloads the contract config and the position list, both of which
            // depend on the mark price.
            @Override
            public void onMarkPriceChanged() {
                getCurrentContract(mCurrentContractSymbolDao, false);
                notifyPositionListRefresh();
            }
        });

    }

    /**
     * The balance is parsed with separators replaced, formatted to a number of decimals chosen
     * from its size, and the config's margin symbol is appended, as "<amount> <symbol>". Nothing
     * changes without a config, because the symbol comes from it.
     */
    public void getContractTradeBalance() {
        GetContractTradeBalanceTask.execute("", mContractId, (code, message, result) -> {
            if (!isAdded()) {
                return;
            }
            if (Result.isSuccess(code) && result != null && null != mContractConfigDao) {
                mContractPanel.setAvailableBalance(result.available_balance);
                mContractPanel.setDepositText(FormatUtils.formatTsOnly(ConvertUtils.stringToDouble(ConvertUtils.replaceSeparator(result.available_balance), 0.0).doubleValue(), FormatUtils.getPriceDecimal(ConvertUtils.stringToDouble(result.available_balance, 0.0).doubleValue())) + " " + mContractConfigDao.getMarginSymbol());
            }
        }, null);
    }

    /**
     * Skipped while no contract id is set. Only a reply with items updates the header's extra
     * info.
     */
    private void getContractSymbolInfo() {
        if (Misc.isEmptyOrNull(mContractId)) {
            return;
        }
        GetContractSymbolInfoTask.execute("", mContractId, new OnTaskFinishedListener<GetContractSymbolInfoTask.ContractSymbolInfoDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetContractSymbolInfoTask.ContractSymbolInfoDao data) {
                if (!isAdded()) {
                    return;
                }
                if (data != null) {
                    if (data.items != null) {
                        mHeader.updateContractMoreInfo(data.items);
                    }
                }

            }
        }, null);
    }

    /**
     * A tab is refreshed only when it is selected again, that is when the position equals the one
     * stored last time. It is always told it is visible.
     */
    private void setCurrentRefresh(int position) {
        Fragment fragment = mTabPagerAdapter.getItem(position);
        if (fragment instanceof IRefreshable) {
            if (mCurrentPosition == position) {
                ((IRefreshable) fragment).refresh();
            }
        }
        mCurrentPosition = position;
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onFragmentHiddenChanged(false);
        }
    }


    private void initContractNetData() {
        getContractSymbolList();

    }

    private void getContractSymbolList() {
        // The refresh spinner stops even when the fragment is detached. A non-empty "latest" list
        // leads to choosing the contract and loading its config. The tabs are then given the
        // contract id, or "" when none is chosen.
        GetNewContractSymbolsTask.execute("", (code, message, result) -> {
            mRefreshLayout.finishRefresh();
            if (!isAdded()) {
                return;
            }
            if (Result.isFail(code)) {
                Misc.showToast(getActivity(), message);
            } else if (result != null) {
                if (result.getLatest() != null && !result.getLatest().isEmpty()) {
                    refreshCoinPair(TradeDataUtil.getTradePairData(3));
                    getCurrentContract(mCurrentContractSymbolDao);
                }
                if (mFragmentList != null) {
                    for (Fragment fragment : mFragmentList) {
                        if (fragment instanceof ContractConfigChangedListener) {
                            ContractConfigChangedListener changedListener = (ContractConfigChangedListener) fragment;
                            changedListener.contractIdUpdate(mCurrentContractSymbolDao == null ? "" : mCurrentContractSymbolDao.getContractId());
                        }
                    }
                }
            }
        }, null, true);
    }


    private void getCurrentContract(ContractSymbolDao contractSymbolDao) {
        getCurrentContract(contractSymbolDao, true);
    }

    /**
     * Returns at once for null. The symbol goes to the header, panel and both tabs, and the
     * exchange and filtered order types are stored before the config request, because
     * setContractHeader reads them when the reply arrives.
     */
    private void getCurrentContract(ContractSymbolDao contractSymbolDao, boolean showLoading) {
        if (contractSymbolDao == null) {
            return;
        }
        mHeader.setContractSymbolDao(contractSymbolDao);
        mContractPanel.setContractSymbolDao(contractSymbolDao);
        mContractPanel.setTradeType(mTradeType);
        mContractName = contractSymbolDao.getSymbolName();
        if (mFragmentList.size() > 0 && mFragmentList.get(0) instanceof ContractOrderListFragment) {
            ((ContractOrderListFragment) mFragmentList.get(0)).setContractSymbolDao(contractSymbolDao);
        }
        if (mFragmentList.size() > 1 && mFragmentList.get(1) instanceof ContractCurrentOrderListFragment) {
            ((ContractCurrentOrderListFragment) mFragmentList.get(1)).setContractSymbolDao(contractSymbolDao);
        }
        mHeader.setContractInfo(contractSymbolDao);
        mHeader.setMarketId(contractSymbolDao.getMarketId());
        mContractExchange = contractSymbolDao.getExchange();
        mOrderTypes = filterOrderType(contractSymbolDao.getOrderType());
        GetContractConfigTask.execute(contractSymbolDao.getContractId(), new OnTaskFinishedListener<ContractConfigDao>() {
            @Override
            public void onTaskFinished(int result, String msg, ContractConfigDao data) {
                mRefreshLayout.finishRefresh();
                if (!isAdded()) {
                    return;
                }
                // A failed config call only shows a toast and keeps the old config. On success
                // each tab gets the exchange and group name, or "" when contract info is missing,
                // before the config is applied.
                if (Result.isFail(result)) {
                    Misc.showToast(getActivity(), msg);
                } else if (data != null) {
                    if (mFragmentList != null && !mFragmentList.isEmpty()) {
                        for (Fragment fragment : mFragmentList) {
                            ContractConfigChangedListener configChangedListener = (ContractConfigChangedListener) fragment;
                            configChangedListener.exchangeNameUpdate(data.getContractInfo() == null ? "" : data.getContractInfo().getExchange()
                                    , data.getContractInfo() == null ? "" : data.getContractInfo().getGroup_name());
                        }
                    }

                    setContractHeader(data);
                }

            }
        }, null, true);

    }

    /**
     * A null config shows "--" placeholders and clears mContractId, which makes initDepth return
     * early and subscriptions carry an empty id. The tab updates and follow-up loads below run in
     * both cases.
     */
    private void setContractHeader(ContractConfigDao contractConfigDao) {
        mContractConfigDao = contractConfigDao;
        if (mFragmentList.size() > 0 && mFragmentList.get(0) instanceof ContractOrderListFragment) {
            ((ContractOrderListFragment) mFragmentList.get(0)).setmContractConfigDao(contractConfigDao);
        }

        if (mFragmentList.size() > 1 && mFragmentList.get(1) instanceof ContractCurrentOrderListFragment) {
            ((ContractCurrentOrderListFragment) mFragmentList.get(1)).setmContractConfigDao(contractConfigDao);
        }
        if (contractConfigDao != null) {
            mHeader.setContractID(contractConfigDao.getContractId());
            mHeader.setIsCopyTradingView(contractConfigDao);
            mContractPanel.setContractID(contractConfigDao.getContractId());
            mContractPanel.setMarginMode(contractConfigDao.getMarginMode());
            // Margin mode "crossed" shows the all-position label with model type 0. Any other mode
            // shows the step-position label with type 1.
            mContractPanel.setDepositMode("crossed".equals(contractConfigDao.getMarginMode()) ? getResources().getString(R.string.public_all_position) : getResources().getString(R.string.futures_step_position));
            mContractPanel.setDepositModelType("crossed".equals(contractConfigDao.getMarginMode()) ? 0 : 1);
            // Separate long and short leverage is used only when the single leverage is 0 and both
            // others are above 0. Example: leverage "0", long "20", short "10" calls
            // setLeverModeMore("20", "10").
            if (ConvertUtils.stringToDouble(contractConfigDao.getLeverage(), 0.0) == 0 && ConvertUtils.stringToDouble(contractConfigDao.getLeverageShort(), 0.0) > 0 && ConvertUtils.stringToDouble(contractConfigDao.getLeverageLong(), 0.0) > 0) {
                mContractPanel.setLeverModeMore(contractConfigDao.getLeverageLong(), contractConfigDao.getLeverageShort());
            } else {
                mContractPanel.setLeverMode(contractConfigDao.getLeverage());
            }
            setContractExchangePanel(contractConfigDao);
            // mContractId is set before initDepth and the tab update below, which both need the
            // new id.
            mContractId = contractConfigDao.getContractId();
            mContractPanel.getOrderBookView().setOrderBookType(2);
            // Contracts with direction 2 put the order book in coin-margin mode.
            if (contractConfigDao.getContractInfo() != null && 2 == contractConfigDao.getContractInfo().getDirection()) {
                mContractPanel.getOrderBookView().setCoinMarginMode(true);
            } else {
                mContractPanel.getOrderBookView().setCoinMarginMode(false);
            }
            mContractPanel.getOrderBookView().setMarkChangeRate(contractConfigDao.getMark_price_rate(), contractConfigDao.getUpdate_interval());
            mContractPanel.getOrderBookView().setContractConfigDao(contractConfigDao);
            mContractPanel.setDepositText(FormatUtils.formatTsOnly(ConvertUtils.stringToDouble(ConvertUtils.replaceSeparator(contractConfigDao.getAvailableBalance()), 0.0).doubleValue(), FormatUtils.getPriceDecimal(ConvertUtils.stringToDouble(contractConfigDao.getAvailableBalance(), 0.0).doubleValue())) + " " + contractConfigDao.getMarginSymbol());
            // The licence is fetched here only on the first load and only while visible. Later
            // shows fetch it from onFragmentHiddenChanged.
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
        if (mFragmentList != null) {
            if (mFragmentList.size() > 1 && mFragmentList.get(1) != null && mFragmentList.get(1) instanceof ContractCurrentOrderListFragment)
                ((ContractCurrentOrderListFragment) mFragmentList.get(1)).updateContractId(mContractId);
        }

        // Loads the depth snapshot, then resets the book's height after 500 ms, then loads symbol
        // info and notices. Config listeners are told last.
        initDepth();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(ORDER_BOOK_HEIGHT_RESET, 500);
        }

        getContractSymbolInfo();
        getNotice();

        if (mFragmentList != null) {
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof ContractConfigChangedListener) {
                    ContractConfigChangedListener changedListener = (ContractConfigChangedListener) fragment;
                    changedListener.configDaoUpdate(contractConfigDao);
                }
            }
        }

    }

    private void setContractExchangePanel(ContractConfigDao contractConfigDao) {
        mContractPanel.reShowContractPanelView(contractConfigDao, mOrderTypes);
    }

    /**
     * All three values are needed for the book title and precision, so nothing loads before a
     * config arrives. A successful snapshot fills the book and prices, and 500 ms later
     * MESSAGE_DELAYED starts the live subscription.
     */
    private void initDepth() {
        if (Misc.isEmptyOrNull(mContractId) || mContractConfigDao == null || mCurrentContractSymbolDao == null) {
            return;
        }
        mContractPanel.getOrderBookView().updateOrderBookTitle(mCurrentContractSymbolDao.getCurrency(), mContractConfigDao.getQuantityUnit(), mContractConfigDao.getTradeUnit(), mContractConfigDao.getContractSize(), mContractConfigDao.getUsdtUnit());
        GetContractQuoteDepthTask.execute("", mContractId, String.valueOf(mCurrentDepthIndex), new OnTaskFinishedListener<GetContractQuoteDepthTask.ContractDepthDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetContractQuoteDepthTask.ContractDepthDao data) {
                if (!isAdded()) {
                    return;
                }
                if (data != null) {
                    if (Result.isSuccess(result)) {
                        mContractPanel.getOrderBookView().initFundingRate(data.depth_info, data.rate, data.prev_rate);
                        if (null != mCurrentContractSymbolDao) {
                            mContractPanel.getOrderBookView().refresh(data.asks, data.bids, String.valueOf(mCurrentContractSymbolDao.getPricePrecision()), String.valueOf(mCurrentContractSymbolDao.getQuantityPrecision()));
                            Config.getInstance().saveLastMarkPriceChanged(System.currentTimeMillis());
                            mContractPanel.getOrderBookView().refreshLastAndMarkPrice(data.last, data.mark_price, mCurrentContractSymbolDao.getPricePrecision());
                            mContractPanel.getOrderBookView().setDepthMaxLevel(data.depth_map);
                        }
                        mContractPanel.setNewPrice(data.last);
                        mContractPanel.setAsksOne(mContractPanel.getOrderBookView().getAskOne());
                        mContractPanel.setBidsOne(mContractPanel.getOrderBookView().getBidsOne());
                        mContractPanel.setMarkPrice(data.mark_price);
                        // The last price goes into the input only once per initOrderBook. Later
                        // snapshots leave the price the user typed alone.
                        if (!initInputPrice) {
                            mContractPanel.clearHaveInputPrice();
                            mContractPanel.setInputPrice(data.last, false);
                            initInputPrice = true;
                        }
                        handler.sendEmptyMessageDelayed(MESSAGE_DELAYED, 500);
                    }
                }
            }
        }, null);
    }

    /*
     * 过滤不支持的下单类型
     */
    private List<Integer> filterOrderType(List<Integer> orderTypes) {
        // Removes types 3, 5, 6, 7 and 10 from the given list itself and returns that same list.
        // Example: [1, 2, 3, 4, 5] becomes [1, 2, 4].
        Iterator<Integer> iterator = orderTypes.iterator();
        while (iterator.hasNext()) {
            int type = iterator.next();
            if ((type == 3) || (type == 5) || (type == 6) || (type == 7) || (type == 10)) {
                iterator.remove();
            }
        }
        return orderTypes;
    }

    /**
     * A negative count means "keep the current value". Example: (3, -1, -1, -1) updates only the
     * position count. A logged-out user always sees zeros.
     */
    public void refreshTabTitle(int positionCount, int entrustCount, int copyTraderCount, int copyTraderFollowCount) {
        if (positionCount >= 0) {
            mCurrentPositionCount = positionCount;
        }
        if (entrustCount >= 0) {
            mCurrentEntrustCount = entrustCount;
        }
        if (copyTraderCount >= 0) {
            mCurrentCopyTraderCount = copyTraderCount;
        }
        if (copyTraderFollowCount >= 0) {
            mCurrentCopyTraderFollowCount = copyTraderFollowCount;
        }
        if (!Config.getInstance().getUserIsLogin()) {
            mCurrentPositionCount = 0;
            mCurrentEntrustCount = 0;
            mCurrentCopyTraderCount = 0;
            mCurrentCopyTraderFollowCount = 0;
        }
        refreshTitles();
    }

    private void initSubFragmentResult() {
        // The sort dialog's result is sent to every tab that implements ISortable, with the type
        // from SORT_CHANGE_ALL.
        getChildFragmentManager().setFragmentResultListener(SORT_CHANGE_EVENT, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                if (SORT_CHANGE_EVENT.equalsIgnoreCase(requestKey)) {
                    int type = result.getInt(SORT_CHANGE_ALL);
                    if (null != mTabPagerAdapter && null != mViewPager && 0 != mTabPagerAdapter.getCount()) {
                        for (int i = 0; i < mTabPagerAdapter.getCount(); i++) {
                            Fragment fragment = mTabPagerAdapter.getItem(i);
                            if (fragment instanceof ISortable) {
                                ((ISortable) fragment).changeSort(type);
                            }
                        }
                    }
                }

            }
        });
        // The hot-sort result tells only the positions tab, and only when tab 0 is a
        // ContractOrderListFragment.
        getChildFragmentManager().setFragmentResultListener("SORT_POSITION_HOT", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                if ("SORT_POSITION_HOT".equalsIgnoreCase(requestKey)) {
                    result.getInt("type", 0);
                    if (mFragmentList != null && !mFragmentList.isEmpty() && mFragmentList.get(0) instanceof ContractOrderListFragment) {
                        ContractOrderListFragment contractOrderListFragment = (ContractOrderListFragment) mFragmentList.get(0);
                        contractOrderListFragment.notifySortTypeChanged();
                    }
                }
            }
        });
    }


    //订阅合约盘口(退出的时候需要进行取消订阅)
    private void subTradeDepth(String type) {
        // ADD is skipped while hidden, but CANCEL always goes out so hiding can unsubscribe. A
        // depth message looks like
        // {"sub":"contract_depth","trade_pair":id,"exchange":ex,"type":"add","step":1}. Mark price
        // and ticker follow, and account and order streams only when logged in.
        if (!isVisibleToUser() && type.equals(ADD)) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("sub", "contract_depth");
            object.put("trade_pair", mContractId);
            object.put("exchange", mContractExchange);
            object.put("type", type);
            object.put("step", mCurrentDepthIndex);
            sendText(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        subMarkPrice(type);
        subLastPrice(type);
        if (Config.getInstance().getUserIsLogin()) {
            subContractAccount(type);
            subContractOrder(type);
        }
    }

    private void subMarkPrice(String type) {
        try {
            JSONObject object = new JSONObject();
            object.put("sub", "contract_mark_price");
            object.put("trade_pair", mContractId);
            object.put("exchange", mContractExchange);
            object.put("type", type);
            sendText(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also sends the spot "ticker" subscription on the general socket, which feeds the header's
     * change figure.
     */
    private void subLastPrice(String type) {
        subscribe(type);
        try {
            JSONObject object = new JSONObject();
            object.put("sub", "contract_ticker");
            object.put("trade_pair", mContractId);
            object.put("exchange", mContractExchange);
            object.put("type", type);
            sendText(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Account and order streams carry no contract id, so one subscription covers every contract.
     */
    private void subContractAccount(String type) {
        try {
            JSONObject object = new JSONObject();
            object.put("sub", "contract_account");
            object.put("type", type);
            sendText(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void subContractOrder(String type) {
        try {
            JSONObject object = new JSONObject();
            object.put("sub", "contract_order");
            object.put("type", type);
            sendText(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the order pushed by the socket, or null, to the current-orders tab.
     */
    public void notifyEntrustOrderListRefresh(ContractSocketOrderDao contractSocketOrderDao) {
        if (mFragmentList != null && mFragmentList.size() > 1 && mFragmentList.get(1) != null && mFragmentList.get(1) instanceof ContractCurrentOrderListFragment) {
            ((ContractCurrentOrderListFragment) mFragmentList.get(1)).updateSocket(contractSocketOrderDao == null ? null : contractSocketOrderDao.order);
        }
    }

    /**
     * Reloads the positions tab, whether it is a contract position list or a copy-trader list.
     */
    public void notifyPositionListRefresh() {
        if (mFragmentList != null && !mFragmentList.isEmpty() && mFragmentList.get(0) instanceof ContractOrderListFragment) {
            ContractOrderListFragment contractOrderListFragment = (ContractOrderListFragment) mFragmentList.get(0);
            contractOrderListFragment.getData(false);
        } else if (mFragmentList != null && !mFragmentList.isEmpty() && mFragmentList.get(0) instanceof CopyTraderCurrentOrderListFragment) {
            CopyTraderCurrentOrderListFragment copyTraderCurrentOrderListFragment = (CopyTraderCurrentOrderListFragment) mFragmentList.get(0);
            copyTraderCurrentOrderListFragment.getData(false);
        }
    }

    /**
     * Messages are dropped while the fragment is detached or hidden. The "type" field picks the
     * branch, and each branch ignores messages for contracts other than the current one. Any parse
     * error ends handling of that message without effect.
     */
    @Override
    public void onMessageResponse(String msg) {
        if (Misc.isEmptyOrNull(msg)) {
            return;
        }

        if (!isAdded() || !isVisibleToUser()) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(msg);
            String stream = jo.optString("type", "");
            if (mContractPanel.getOrderBookView() == null) {
                return;
            }
            switch (stream) {
                // The spot ticker matches on market id. The header gets change = last - open and
                // rate = change / open; for example last 110 and open 100 give (10, 0.1). An open
                // of 0 shows the exception state instead of dividing by zero.
                case "ticker":
                    WebSocketTicker ticker = new WebSocketTicker(msg);
                    if (ticker.isSuccess()) {
                        if (ticker.getId().equals(mCurrentContractSymbolDao.getMarketId())) {
                            if (chgType == 0) {
                                if (ticker.getOpen_24() == 0) {
                                    mHeader.setChgException();
                                } else {
                                    mHeader.setChg(ticker.getLast() - ticker.getOpen_24(), (ticker.getLast() - ticker.getOpen_24()) / ticker.getOpen_24());
                                }
                            } else if (chgType == 1) {
                                if (ticker.getOpen() == 0) {
                                    mHeader.setChgException();
                                } else {
                                    mHeader.setChg(ticker.getLast() - ticker.getOpen(), (ticker.getLast() - ticker.getOpen()) / ticker.getOpen());
                                }
                            } else if (chgType == 2) {
                                if (ticker.getOpen_utc() == 0) {
                                    mHeader.setChgException();
                                } else {
                                    mHeader.setChg(ticker.getLast() - ticker.getOpen_utc(), (ticker.getLast() - ticker.getOpen_utc()) / ticker.getOpen_utc());
                                }
                            }
                        }

                    }
                    break;
                // Each ask and bid entry is a [price, quantity] pair. The book is updated only
                // when both the pair and the exchange match, and best ask and bid are then copied
                // to the panel for the TP/SL checks.
                case "contract_depth":
                    String contract_id = jo.optString("trade_pair");
                    if (!contract_id.equals(mCurrentContractSymbolDao.getContract_id())) {
                        return;
                    }
                    String exchange = jo.optString("exchange");
                    String trade_pair = jo.optString("trade_pair");
                    JSONArray arrayAsks = jo.getJSONArray("asks");
                    List<List<String>> asks = new ArrayList<>();
                    for (int i = 0; i < arrayAsks.length(); i++) {
                        JSONArray item = arrayAsks.getJSONArray(i);
                        List<String> curAsk = new ArrayList<>();
                        curAsk.add(item.getString(0));  //ask 价格
                        curAsk.add(item.getString(1));  //ask 数量
                        asks.add(curAsk);
                    }

                    JSONArray arrayBids = jo.getJSONArray("bids");
                    List<List<String>> bids = new ArrayList<>();
                    for (int i = 0; i < arrayBids.length(); i++) {
                        JSONArray item = arrayBids.getJSONArray(i);
                        List<String> curBid = new ArrayList<>();
                        curBid.add(item.getString(0));  //bids 价格
                        curBid.add(item.getString(1));  //bids 数量
                        bids.add(curBid);
                    }
                    if (mContractId.equals(trade_pair) && mContractExchange.equals(exchange)) {
                        mContractPanel.getOrderBookView().refresh(asks, bids, String.valueOf(mCurrentContractSymbolDao.getPricePrecision()), String.valueOf(mCurrentContractSymbolDao.getQuantityPrecision()));
                        String ask_one = mContractPanel.getOrderBookView().getAskOne();
                        String bid_one = mContractPanel.getOrderBookView().getBidsOne();
                        mContractPanel.setAsksOne(ask_one);
                        mContractPanel.setBidsOne(bid_one);
                    }
                    break;
                // A ticker push updates only the last price. Passing null leaves the mark price as
                // it is.
                case "contract_ticker":
                    String trade_pair_id = jo.optString("trade_pair");
                    if (!mCurrentContractSymbolDao.getContract_id().equals(trade_pair_id)) {
                        return;
                    }
                    String last = jo.optString("last");
                    mContractPanel.setNewPrice(last);
                    if (mCurrentContractSymbolDao != null) {
                        mContractPanel.getOrderBookView().refreshLastAndMarkPrice(last, null, mCurrentContractSymbolDao.getPricePrecision());
                    }
                    break;
                // A mark-price push also carries funding rates and an optional list of key/value
                // depth info. An empty or missing list ends the branch after the prices are set.
                case "contract_mark_price":
                    String trade_pair_re = jo.optString("trade_pair");
                    if (!mCurrentContractSymbolDao.getContract_id().equals(trade_pair_re)) {
                        return;
                    }
                    String price = jo.optString("mark_price");
                    mContractPanel.setMarkPrice(price);
                    String rate = jo.optString("rate");
                    String prevRate = jo.optString("prev_rate");
                    if (mCurrentContractSymbolDao != null) {
                        mContractPanel.getOrderBookView().refreshLastAndMarkPrice(null, price, mCurrentContractSymbolDao.getPricePrecision());
                        mContractPanel.getOrderBookView().refreshRateAndPrevRate(rate, prevRate);
                    }
                    JSONArray jsonArrays = jo.optJSONArray("depth_info");
                    if (jsonArrays == null || jsonArrays.length() == 0) {
                        return;
                    }
                    List<ContractDepthInfoDao> list = new ArrayList<>();
                    for (int i = 0; i < jsonArrays.length(); i++) {
                        JSONObject jsonObject = jsonArrays.optJSONObject(i);
                        if (jsonObject != null) {
                            ContractDepthInfoDao contractDepthInfoDao = new ContractDepthInfoDao();
                            contractDepthInfoDao.key = jsonObject.optString("key");
                            contractDepthInfoDao.value = jsonObject.optString("value");
                            list.add(contractDepthInfoDao);
                        }
                    }
                    mContractPanel.getOrderBookView().refreshFundingRate(list);
                    break;
                // Any account change reloads the whole contract config, which carries the
                // available balance.
                case "contract_account":
                    getCurrentContract(mCurrentContractSymbolDao);
                    break;
                // The whole message is parsed with Gson and its order is passed to the
                // current-orders tab.
                case "contract_order":
                    ContractSocketOrderDao contractSocketOrderDao = new Gson().fromJson(msg, ContractSocketOrderDao.class);
                    notifyEntrustOrderListRefresh(contractSocketOrderDao);
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void sendText(String message) {
        if (mConnectManager != null) {
            mConnectManager.sendText(message);
        }
    }

    @Override
    public void reconnect() {
        if (mConnectManager != null) {
            mConnectManager.reconnect();
        }
    }

    /**
     * Every new connection subscribes again, since the server does not keep the earlier
     * subscriptions after a drop.
     */
    @Override
    public void onConnected() {
        subTradeDepth(ADD);
    }

    /**
     * Clears every pending message, including the debounced max-open query and the height reset,
     * then starts the reconnect loop 10 s later.
     */
    @Override
    public void onDisconnected() {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(AUTO_REFRESH, AUTO_REFRESH_TIME_MILLS);
    }

    @Override
    public void onServiceBindSuccess() {

    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting this makes the next view trigger the first-load path again.
        isFirstLoad = true;
    }

    /**
     * Opens the unlock check. On success the password or signature goes to verify; a failure does
     * nothing.
     */
    public synchronized void verifyLockExchange() {
        BkChecker.getInstance(getActivity()).setCheckCallback(new BkChecker.OnCheckCallback() {
            @Override
            public void onFingerSucceeded(Signature signature) {
                verify(null, signature);
            }

            @Override
            public void onPasswordSucceeded(String password) {
                verify(password, null);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        }).verify();
    }

    /**
     * Confirms the credential with the server and sends an unlock analytics event. "password_id"
     * is used when only a password was given, "touch_id" otherwise. On success the lock is lifted,
     * the submit text and balance are shown again, and enabling biometrics may be offered as after
     * an order.
     */
    public synchronized void verify(String securityPassword, Signature signature) {
        SecurityPasswordConfirmTask.execute(securityPassword, signature, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int result, String msg, Void data) {
                if (!isAdded()) {
                    return;
                }
                BKSensorsManager.sendEvent(
                        "UnlockResult",
                        BKSensorsManager.getMarkerString("unlock_type", (!Misc.isEmptyOrNull(securityPassword) && signature == null) ? "password_id" : "touch_id"),
                        BKSensorsManager.getMarkerString("is_success", result == 0 ? "true" : "false"),
                        BKSensorsManager.getMarkerString("fail_reason", String.valueOf(result))
                );
                //资金密码验证失败
                if (Result.isFail(result)) {
                    Misc.showToast(getActivity(), msg);
                } else {
                    //资金密码验证成功，解除锁定
                    SecurityPassWordLockViewHelper.getInstance().lockPwd(false);
                    mContractPanel.setSubmitDefaultText();
                    if (mContractConfigDao != null) {
                        mContractPanel.setDepositText(FormatUtils.formatTsOnly(ConvertUtils.stringToDouble(ConvertUtils.replaceSeparator(mContractConfigDao.getAvailableBalance()), 0.0).doubleValue(), FormatUtils.getPriceDecimal(ConvertUtils.stringToDouble(mContractConfigDao.getAvailableBalance(), 0.0).doubleValue())) + " " + mContractConfigDao.getMarginSymbol());
                    }
                    if (!Misc.isEmptyOrNull(securityPassword) && signature == null) {
                        BiometricPromptManager manager = BiometricPromptManager.from(getActivity());
                        if (manager.isCanBiometricPrompt()
                                && !Config.getInstance().isFingerNeverTip()
                                && !manager.isBiometricSettingEnable()) {
                            BkDialogUtils.BKOpenFingerDialog(getActivity(), manager, securityPassword);
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * The id is stored as mLastLicenceContractId when the request goes out. Without a contract or
     * login, or on failure, the KYC banner is cleared.
     */
    public void getContractAccountLicence() {
        if (!Misc.isEmptyOrNull(mContractId) && Config.getInstance().getUserIsLogin()) {
            GetContractAccountLicenceTask.execute(mLastLicenceContractId = mContractId, new OnTaskFinishedListener<GetContractAccountLicenceTask.ContractAccountLicenceDao>() {
                @Override
                public void onTaskFinished(int result, String msg, GetContractAccountLicenceTask.ContractAccountLicenceDao data) {
                    if (!isAdded()) {
                        return;
                    }

                    if (Result.isFail(result)) {
                        Misc.showToast(getActivity(), msg);
                        dispatchKycAlertView(null);
                    } else {
                        dispatchKycAlertView(data);
                    }
                }
            }, getActivity());
        } else {
            dispatchKycAlertView(null);
        }
    }

    /**
     * A KYC message that is not empty and belongs to the current contract becomes a banner the
     * user cannot close (show_close "0"), with its action parsed from JSON. handleNotice gets a
     * null notice list, so it merges this banner with the notices already loaded.
     */
    private void dispatchKycAlertView(GetContractAccountLicenceTask.ContractAccountLicenceDao data) {
        if (mContractId == null) {
            return;
        }
        GetMarketNoticeTask.MarketNotice dao = null;

        if (data != null && !Misc.isEmptyOrNull(data.kyc_message) && mContractId.equals(mLastLicenceContractId)) {
            ActionDao action = data.kyc_action != null ? (new Gson().fromJson(data.kyc_action.param, ActionDao.class)) : null;
            if (kycAnnouncement == null) {
                kycAnnouncement = new GetMarketNoticeTask.MarketNotice.AnnouncementBean();
            }
            kycAnnouncement.setIsKyc(true);
            kycAnnouncement.setTitle(data.kyc_message);
            kycAnnouncement.setAction(action);
            kycAnnouncement.setShow_close("0");
        } else {
            kycAnnouncement = null;
        }

        handleNotice(dao);
    }

    /**
     * A long press is consumed (true) while logged out or locked, so locked fields cannot be
     * long-pressed. Otherwise it is handled normally.
     */
    private View.OnLongClickListener getIsLoginLongListener() {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!Config.getInstance().getUserIsLogin()) {
                    return true;
                }
                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    return true;
                }

                return false;
            }
        };
    }

    /**
     * Only ACTION_DOWN is caught: logged out opens login, locked starts the unlock check, and the
     * touch is consumed. Every other event passes on.
     */
    private View.OnTouchListener getIsLoginListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!Config.getInstance().getUserIsLogin()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Misc.goLoginScreen(getContext());
                        return true;
                    }
                } else if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {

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
     * Needs a current contract, and skips while a request is in flight. The flag is cleared when
     * the reply arrives while the fragment is added.
     */
    public void getNotice() {

        if (mCurrentContractSymbolDao == null) {
            return;
        }
        if (isLoadingNotice) {
            return;
        }

        isLoadingNotice = true;
        GetMarketNoticeTask.execute("", GetMarketNoticeTask.CONTRACT_NOTICE, mCurrentContractSymbolDao.getMarket_id(), (code, message, dao) -> {
            if (!isAdded()) {
                return;
            }
            isLoadingNotice = false;
            handleNotice(dao);
        }, null);
    }

    /**
     * Hides the banner when there is neither a notice list nor a KYC notice. Otherwise the KYC
     * notice goes first, then the notices whose ids are not in Config's deleted list. Example:
     * notices A, B, C with B deleted show [KYC, A, C]. A null list keeps the notices from the last
     * load.
     */
    public void handleNotice(GetMarketNoticeTask.MarketNotice dao) {
        if (dao == null && kycAnnouncement == null) {
            alertView.dismiss();
            return;
        }
        announcementAll = new ArrayList<>();
        if (kycAnnouncement != null) {
            announcementAll.add(kycAnnouncement);
        }

        if (dao != null && dao.getAnnouncement() != null && dao.getAnnouncement().size() != 0) {
            announcement = new ArrayList<>();
            List<String> deletes = Config.getInstance().getMarketContractDelete();
            if (deletes != null && deletes.size() != 0) {
                for (int i = 0; i < dao.getAnnouncement().size(); i++) {
                    GetMarketNoticeTask.MarketNotice.AnnouncementBean bean = (GetMarketNoticeTask.MarketNotice.AnnouncementBean) dao.getAnnouncement().get(i);
                    if (!deletes.contains(bean.getId())) {
                        announcement.add(bean);
                    }
                }
            } else {
                announcement = dao.getAnnouncement();
            }
        }
        if (announcement != null && !announcement.isEmpty()) {
            announcementAll.addAll(announcement);
        }

        if (announcementAll == null || announcementAll.size() == 0) {
            alertView.dismiss();
            return;
        }

        alertView.setData(announcementAll);
    }

    /**
     * A "refresh_info" event that asks for a refresh starts the layout's refresh, which reaches
     * onRefresh through the listener set in initRefreshLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContractEvent(ContractEvent contractEvent) {
        if (contractEvent != null) {
            if (contractEvent.isNeedRefresh() && "refresh_info".equals(contractEvent.getEventType())) {
                mRefreshLayout.autoRefresh();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A contract is chosen again when none is set, the login state has changed, or a jump id is
     * waiting. The jump id is cleared on every call, so it is used at most once.
     */
    private void refreshCoinPair(TradeDataUtil.TradePairData data) {
        if (null == data) {
            return;
        }
        if (null == mCurrentContractSymbolDao || Config.getInstance().LoginStateChange || !Misc.isEmptyOrNull(Config.getInstance().contractID)) {
            chooseCurrentContractSymbolDao(Misc.isEmptyOrNull(Config.getInstance().contractID) ? Config.getInstance().getContractCoinID() : Config.getInstance().contractID, data);
        }
        Config.getInstance().contractID = null;
    }

    /**
     * Looks for a contract in this order: the given id, then the latest pair. It matches market id
     * or contract id in every group and saves the match as the remembered coin. With no match the
     * current contract stays.
     */
    private void chooseCurrentContractSymbolDao(String temp, TradeDataUtil.TradePairData data) {
        if (Misc.isEmptyOrNull(temp)) {
            temp = data.getLatest();//默认获取最新
        }
        if (Misc.isEmptyOrNull(temp)) {
            return;
        }
        if (null == data.getAllTradingPair()) {
            return;
        }
        for (Map.Entry<String, List<ContractSymbolDao>> entry : data.getAllTradingPair().entrySet()) {
            List<ContractSymbolDao> list = entry.getValue();
            if (null == list) {
                continue;
            }
            for (int i = 0; i < list.size(); i++) {
                ContractSymbolDao contractSymbolDao = list.get(i);
                if (temp.equals(contractSymbolDao.getMarket_id()) || temp.equals(contractSymbolDao.getContract_id())) {
                    mCurrentContractSymbolDao = contractSymbolDao;
                    Config.getInstance().saveContractCoinID(mCurrentContractSymbolDao.getContractId());
                    return;
                }
            }
        }
    }

    /**
     * Reads mContractConfigDao without a null check, so a config must be loaded. The same id does
     * nothing. An id that is not found still refreshes with the current contract.
     */
    public void choosePositionContractPair(String pairId) {
        if (mContractConfigDao.getContractId().equals(pairId)) {
            return;
        }
        chooseCurrentContractSymbolDao(pairId, TradeDataUtil.getTradePairData(3));

        refreshCurrentTradePair();
    }

    public void setSubmitDefaultText() {
        if (null != mContractPanel) {
            mContractPanel.setSubmitDefaultText();
        }
    }

    /**
     * Pausing counts as hiding only when this fragment sits in a TradeFragment and neither is
     * hidden, so the socket work is undone only once.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getParentFragment() instanceof TradeFragment) {
            if (!getParentFragment().isHidden() && !isHidden()) {//判断TabFragment和自身的显示状态 来控制
                onFragmentHiddenChanged(true);
            }
        }
    }

    /**
     * Mirrors onPause: resuming counts as showing under the same conditions.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() instanceof TradeFragment) {
            if (!getParentFragment().isHidden() && !isHidden()) {//判断TabFragment和自身的显示状态 来控制
                onFragmentHiddenChanged(false);
            }
        }
    }


    /**
     * Hiding stops lock-view updates, leaves both socket managers, saves the contract id,
     * unsubscribes and stops the marquee. Showing sets the lock state (logging out also unlocks)
     * and loads max-open amounts, then does the full reload only on first load or when resumed and
     * visible. Otherwise it returns without telling the current tab.
     */
    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (hidden) {
            SecurityPassWordLockViewHelper.getInstance().setNotifyViewVisibleChange(false);
            if (null == mConnectManager) {
                mConnectManager = SocketManager.getContractSocketInstance();
            }
            mConnectManager.removeWebSocketPage(this);
            SocketManager.getInstance().removeWebSocketPage(this);
            if (null != mCurrentContractSymbolDao) {
                Config.getInstance().saveContractCoinID(mCurrentContractSymbolDao.getContractId());
            }
            subTradeDepth(CANCEL);
            if (alertView != null) {
                alertView.stopMarquee();
            }
        } else {

            if (!Config.getInstance().getUserIsLogin()) {
                SecurityPassWordLockViewHelper.getInstance().setNotifyViewVisibleChange(false);
                SecurityPassWordLockViewHelper.getInstance().lockPwd(false);
            } else {
                SecurityPassWordLockViewHelper.getInstance().setNotifyViewVisibleChange(true);
            }
            if (null != mContractPanel) {
                mContractPanel.setSubmitDefaultText();
            }
            getOKOpenLongAndShort();
            if (isFirstLoad || isResumed() && getActivity() != null && isVisibleToUser()) {
                chgType = Config.getInstance().getChgType();
                if (null != mContractPanel) {
                    mContractPanel.cleanButtonState();
                }
                // The marquee runs only when there is more than one notice.
                if (announcement != null && announcement.size() > 1) {
                    alertView.startMarquee();
                }
                this.onRefresh(mRefreshLayout);
                // On first load setContractHeader fetches the licence, so here it is fetched only
                // on later shows.
                if (!isFirstLoad && isVisibleToUser()) {
                    getContractAccountLicence();
                }
                if (null == mConnectManager) {
                    mConnectManager = SocketManager.getContractSocketInstance();
                }
                // Registering with both managers lets contract pushes and spot ticker pushes reach
                // onMessageResponse. A dropped socket is reconnected before the subscriptions go
                // out below.
                mConnectManager.addWebSocketPage(this);
                SocketManager.getInstance().addWebSocketPage(this);
                if (!mConnectManager.isSocketConnect()) {
                    mConnectManager.reconnect();
                }
                // Tabs flagged for rebuild by account events are rebuilt here. If the rebuild
                // throws, the flag stays set and the next show tries again.
                if (needForceRefreshBottomTab) {
                    try {
                        refreshInnerTab(getContractTabTitle(), getContractTab());
                        needForceRefreshBottomTab = false;
                    } catch (Exception e) {

                    }
                }
                subTradeDepth(ADD);
                if (mCurrentContractSymbolDao != null) {
                    BKSensorsManager.sendEvent("Contract_Pageview",
                            BKSensorsManager.getMarkerString("exchange_name", mCurrentContractSymbolDao.getExchange()),
                            BKSensorsManager.getMarkerString("direction", String.valueOf(mCurrentContractSymbolDao.getDirection())),
                            BKSensorsManager.getMarkerString("trade_name", mCurrentContractSymbolDao.getSymbol() + mCurrentContractSymbolDao.getCurrency())
                    );
                }

            } else {
                return;
            }
        }
        // The shown or hidden state is passed on to the selected tab, so it can start or stop its
        // own work.
        if (mViewPager != null && mTabPagerAdapter.getCount() != 0) {
            Fragment fragment = mTabPagerAdapter.getItem(mViewPager.getCurrentItem());
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onFragmentHiddenChanged(hidden);
            }
        }
    }

    /**
     * Loads the spot ticker over HTTP and computes the same change and rate as the "ticker" push,
     * with chgType read again from Config. A zero open price or a ticker flagged as exception
     * shows the exception state.
     */
    public void getMarketPrice() {
        if (mCurrentContractSymbolDao == null) {
            return;
        }
        GetOTCTickerPriceTask.execute(new OnTaskFinishedListener<GetOTCTickerPriceTask.OTCTicker>() {
            @Override
            public void onTaskFinished(int code, String message, GetOTCTickerPriceTask.OTCTicker ticker) {
                if (!isAdded()) {
                    return;
                }
                if (ticker != null && !Result.isFail(code)) {
                    if (ticker.getList().size() != 0) {
                        GetTradePairPriceTask.TradeCoinPrice.Trade mPriceDao = (GetTradePairPriceTask.TradeCoinPrice.Trade) ticker.getList().get(0);
                        int chgType = Config.getInstance().getChgType();
                        if (chgType == 0) {
                            if (mPriceDao.getOpen_24() != 0 && !mPriceDao.isException()) {
                                mHeader.setChg(mPriceDao.getLast() - mPriceDao.getOpen_24(), (mPriceDao.getLast() - mPriceDao.getOpen_24()) / mPriceDao.getOpen_24());
                            } else {
                                mHeader.setChgException();
                            }
                        } else if (chgType == 1) {
                            if (mPriceDao.getOpen() != 0 && !mPriceDao.isException()) {
                                mHeader.setChg(mPriceDao.getLast() - mPriceDao.getOpen(), (mPriceDao.getLast() - mPriceDao.getOpen()) / mPriceDao.getOpen());
                            } else {
                                mHeader.setChgException();
                            }
                        } else if (chgType == 2) {
                            if (mPriceDao.getOpen_utc() != 0 && !mPriceDao.isException()) {
                                mHeader.setChg(mPriceDao.getLast() - mPriceDao.getOpen_utc(), (mPriceDao.getLast() - mPriceDao.getOpen_utc()) / mPriceDao.getOpen_utc());
                            } else {
                                mHeader.setChgException();
                            }
                        }
                    }
                }
            }
        }, mCurrentContractSymbolDao.getMarketId(), null);
    }

    /**
     * The spot ticker for the contract's market id goes through the general socket, not the
     * contract one. Its pushes arrive as "ticker" in onMessageResponse.
     */
    public void subscribe(String type) {
        if (mCurrentContractSymbolDao == null) {
            return;
        }
        try {
            JSONObject job = new JSONObject();
            job.put("sub", "ticker");
            job.put("id", mCurrentContractSymbolDao.getMarketId());
            job.put("type", type);
            SocketManager.getInstance().sendText(job.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped while the typed price ends with ".", such as "12." while typing. The server's max
     * buy and sell amounts are shown only on success.
     */
    private void getOKOpenLongAndShort() {
        if (mContractConfigDao == null || mContractPanel == null || mContractPanel.getPrice().endsWith(".")) {
            return;
        }
        GetOKMaxOpenTask.execute(mContractConfigDao.getContractId(), mContractConfigDao.getMarginMode(), mContractPanel.getPrice(), (code, message, result) -> {
            if (!isAdded()) {
                return;
            }
            if (Result.isSuccess(code)) {
                mContractPanel.getOKOpenLongAndShort(result.getMaxBuy(), result.getMaxSell());
            }
        }, null);
    }

    /**
     * Login changes only set the flag. The tabs are rebuilt the next time the fragment is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChanged(AppLogInOrLogoutEvent appLogInOrLogout) {
        if (appLogInOrLogout != null) {
            needForceRefreshBottomTab = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeadTraderChanged(LeadTraderChangedEvent leadTraderChangedEvent) {
        if (leadTraderChangedEvent != null) {
            needForceRefreshBottomTab = true;
        }
    }

    /**
     * A sub-account change clears the cached tab fragments and rebuilds the tabs at once when
     * visible. If that throws, the flag stays set for the next show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainSubAccountChanged(MainSubAccountChangedEvent mainSubAccountChangedEvent) {
        if (mainSubAccountChangedEvent != null) {
            needForceRefreshBottomTab = true;
            TabsFragmentFactory.clearContractTabInstance();
            if (isVisibleToUser()) {
                try {
                    refreshInnerTab(getContractTabTitle(), getContractTab());
                    needForceRefreshBottomTab = false;
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Public way in to the same refresh as pull-to-refresh.
     */
    public void refreshContractAll() {
        onRefresh(mRefreshLayout);
    }

    /**
     * A failed call leaves the dialog as it is. On success the dialog shows the display price, or
     * "" when the data is missing, empty or its success flag is not 1, and then refreshes.
     */
    private void getLiquidationPriceAndConfirm(ContractReconfirmDialog reconfirmDialog, String contractId, int orderType,
                                               int orderSide, int positionSide, String marginMode, int only, String orderQty,
                                               String orderPrice, String markPrice, String triggerPrice, String assumingPrice) {
        GetLiquidationPriceTask.execute(contractId, orderType, orderSide, positionSide, marginMode, only, orderQty, orderPrice, markPrice, triggerPrice, assumingPrice, (code, message, data) -> {
            if (Result.isSuccess(code) && reconfirmDialog != null) {
                if (data == null || Misc.isEmptyOrNull(data.getLiquidationPriceDisplay()) || data.getSuccess() != 1) {
                    reconfirmDialog.setLiquidationPrice("");
                } else {
                    reconfirmDialog.setLiquidationPrice(data.getLiquidationPriceDisplay());
                }
                reconfirmDialog.refresh();
            }
        }, null);
    }
}
