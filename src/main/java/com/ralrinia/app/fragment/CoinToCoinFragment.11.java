package com.ralrinia.app.fragment;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.Socket.WebSocketServiceConnectManager;
import com.ralrinia.app.adapter.Trade_Exchange_Price_Adapter;
import com.ralrinia.app.customview.BKCustomNoticeView;
import com.ralrinia.app.customview.BKSimpleCustomNoticeView;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.db.BKTradePairCacheDBManager;
import com.ralrinia.app.dialog.TradeTypeDialog;
import com.ralrinia.app.event.MainSubAccountChangedEvent;
import com.ralrinia.app.protocol.btckan.GetMarketNoticeTask;
import com.ralrinia.app.protocol.btckan.common.dao.RiskSettingDao;
import com.ralrinia.app.protocol.btckan.common.dao.SpotTSDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.thirdparty.OrderType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoinToCoinFragment extends InnerTabFragment implements IRefreshable, OnRefreshListener, IWebSocketPage, TradeTypeDialog.TradeTypeCallback {
    private TextView mAdvancedTv;
    private IconTextView mAdvancedIc;
    private LinearLayout mAdvancedEditLayout;

    private LinearLayout mStopAndTakeLayout;
    private LinearLayout mStopAndTakeInputLayout;
    private LinearLayout mStopAndTakeHintLayout;
    public SpotTSDao mTpSpotTSDao;
    public SpotTSDao mSlSpotTSDao;
    private EditText mTpTriggerPriceEditText,mSlTriggerPriceEditText;

    private CoinInputFilter mTPFilter,mSLFilter;

    private Trade_Exchange_Price_Adapter offerPrice_adapter;
    private IconTextView showExchangeIcon;
    private TextView showExchangeName;
    private RecyclerView exchangeCoinList;
    private RelativeLayout exchangeCoinListBack;

    private RequestButton mSubmit; // 下单按钮

    private WebSocketServiceConnectManager mTradeConnectManager;// 交易用的ws服务
    private WebSocketServiceConnectManager mConnectManager;
    private TradePair mCurrentTradePair;

    /**
     * Tracks whether the exchange-pair popup list is expanded. Hiding collapses it and resets this
     * to false.
     */
    private boolean isOpen; // 弹窗是不是打开着
    private int mCurrentTradeType = 1;

    private BKSimpleCustomNoticeView mRiskView;
    private BKCustomNoticeView mNoticeView;


    private boolean isOnLongClick = false;
    /**
     * TimerTask runs on the timer thread, so the view update is moved to the UI thread. It is
     * skipped once the fragment is detached.
     */
    private class FloatTask extends TimerTask {
        @Override
        public void run() {
            if (getActivity() == null){
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFloatImage(300L);
                }
            });
        }
    }

    /**
     * Holds the fragment weakly so queued or delayed messages do not keep a closed fragment alive.
     * Each case first checks that the fragment still exists.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CoinToCoinFragment> priceFragmentWeakReference;

        public MyHandler(CoinToCoinFragment priceFragment) {
            this.priceFragmentWeakReference = new WeakReference<>(priceFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CoinToCoinFragment priceFragment = priceFragmentWeakReference.get();
            if (priceFragment == null) {
                return;
            }
            switch (msg.what){
                // Resubscribes only the rows currently visible in the popup list. The old
                // subscription is dropped first so rows that scrolled out stop updating.
                case 100: // 订阅弹窗交易对
                    if (priceFragment.exchangeCoinList != null){
                        int[] result= priceFragment.findRangeLinear((LinearLayoutManager) priceFragment.exchangeCoinList.getLayoutManager());
                        priceFragment.unSubscribe();
                        priceFragment.subscribe(result[0],result[1]);
                    }
                    break;
                // Restores the ticker and depth subscriptions that a hide cancelled, then resizes
                // the order book.
                case 200: // 切换交易对的时候重连
                    priceFragment.subTradeTicker(priceFragment.mCurrentTradePair,"add");
                    priceFragment.subTradeDepth(priceFragment.mCurrentTradePair,"add");
                    priceFragment.reSetOrderBookHeight();
                    break;
                // Reloads depth, the popup list and the current order page, but only when a trade
                // pair is set and netWorkType is not -1. If either socket is down, both reconnect
                // and this message posts itself again in 10 s, so it retries until both sockets
                // report connected.
                case 300:
                    if (!priceFragment.isAdded()){
                        return;
                    }
                    if (priceFragment.mCurrentTradePair != null && Config.getInstance().netWorkType!=-1) {
                        priceFragment.getCoinToCoinDepth(true);
                        if(priceFragment.isOpen && priceFragment.offerPrice_adapter != null){
                            priceFragment.offerPrice_adapter.setAutoRefresh(true);
                            priceFragment.getExchangeTradeCoin();
                        }

                        priceFragment.updateChildFragmentParam();
                        if (priceFragment.getChildOrderListFragment() != null) {
                            priceFragment.getChildOrderListFragment().getCurrentOrderList(priceFragment.mCurrentOrderPage);
                        }
                    }

                    if (!priceFragment.mTradeConnectManager.isSocketConnect() || !priceFragment.mConnectManager.isSocketConnect()){
                        if (priceFragment.mTradeConnectManager != null && priceFragment.mConnectManager != null){
                            priceFragment.mTradeConnectManager.reconnect();
                            priceFragment.mConnectManager.reconnect();
                            this.sendEmptyMessageDelayed(300,10000L);
                        }
                    }
                    break;
                // Removing pending 400 messages before re-posting keeps exactly one 10 s polling
                // loop, however often 400 is sent.
                case 400:
                    priceFragment.loopRefresh();
                    removeMessages(400);
                    sendEmptyMessageDelayed(400,10000L);
                    break;
                case 500:
                    priceFragment.refreshTabs();
                    break;

            }
        }
    }
    /**
     * Holds three lists of the same item type together so they can be returned as one value.
     */
    private static class SplitResult<T> {
        final List<T> oneItems;
        final List<T> oneAddTwoItems;
        final List<T> allItems;

        SplitResult(List<T> oneItems, List<T> oneAddTwoItems, List<T> allItems) {
            this.oneItems = oneItems;
            this.oneAddTwoItems = oneAddTwoItems;
            this.allItems = allItems;
        }
    }
    private Handler handler = new MyHandler(this);
    private boolean needForceRefreshBottomTab = false;
    /**
     * Only a resume inside a visible TradeFragment, with this fragment itself not hidden, counts
     * as being shown. Other resumes do no refresh or socket work.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() instanceof TradeFragment) {
            if (!getParentFragment().isHidden()) {
                if (!isHidden()) {
                    onFragmentHiddenChanged(false);
                }

            }
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (getActivity() == null) {
            return;
        }
        // Hiding tears down everything that showing sets up. removeCallbacksAndMessages(null)
        // drops every pending 100-500 message, including the 300 reconnect loop. unSub = true
        // tells the next show to resubscribe depth and ticker through message 200.
        if (hidden) {
            SecurityPassWordLockViewHelper.getInstance().setNotifyViewVisibleChange(false);
            if (mCurrentTradePair != null) {
                Config.getInstance().saveTradeCoinID(mCurrentTradePair.getId());
            }
            // The managers are fetched here too, so the page can be unregistered even if it was
            // hidden before it was ever shown.
            if (mTradeConnectManager == null) {
                mTradeConnectManager = SocketManager.getTradeSocketInstance();
            }
            if (mConnectManager == null) {
                mConnectManager = SocketManager.getInstance();
            }
            if (mTradeConnectManager != null) {
                mTradeConnectManager.removeWebSocketPage(this);
            }
            if (mConnectManager != null) {
                mConnectManager.removeWebSocketPage(this);
            }
            handler.removeCallbacksAndMessages(null);
            if (mNoticeView != null) {
                mNoticeView.stopMarquee();
            }
            subTradeDepth(mCurrentTradePair, "cancel");
            subTradeTicker(mCurrentTradePair, "cancel");
            unSubTradeOrder();
            unSub = true;
            if (isOpen && exchangeCoinList != null) {
                unSubscribe();
                showExchangeIcon.clearAnimation();
                showExchangeName.setText(getActivity().getResources().getString(R.string.public_expand));
                isOpen = false;
                ViewGroup.LayoutParams layoutParams = exchangeCoinList.getLayoutParams();
                layoutParams.height = 0;
                exchangeCoinList.setLayoutParams(layoutParams);
                exchangeCoinListBack.setVisibility(View.GONE);
            }
        } else {
            if (isResumed() && getActivity() != null) {
                if (isVisibleToUser()) {
                    // The marquee is started only when there is more than one announcement.
                    if (mAnnouncement != null && mAnnouncement.size() > 1) {
                        mNoticeView.startMarquee();// 开启公告跑马灯
                    }

                    refresh();
                    if (mSubmit != null) {
                        mSubmit.cleanButtonState();
                    }

                    if (!Config.getInstance().getUserIsLogin()) {
                        SecurityPassWordLockViewHelper.getInstance().setNotifyViewVisibleChange(false);
                        SecurityPassWordLockViewHelper.getInstance().lockPwd(false);
                    } else {
                        SecurityPassWordLockViewHelper.getInstance().setNotifyViewVisibleChange(true);
                    }

                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        mSubmit.setDefaultText(getResources().getString(Config.getInstance().getUserIsLogin() ?
                                R.string.public_tip_lock_exchange : R.string.account_login));
                    }
                    refreshSubmitColor();
                    if (isOpen && exchangeCoinList != null) {
                        getExchangeTradeCoin();
                    }

                    // Pending messages are cleared before new ones are scheduled, so repeated show
                    // events never stack duplicate reconnect or refresh loops.
                    handler.removeCallbacksAndMessages(null);
                    if (mTradeConnectManager == null) {
                        mTradeConnectManager = SocketManager.getTradeSocketInstance();
                    }
                    if (mConnectManager == null) {
                        mConnectManager = SocketManager.getInstance();
                    }
                    if (!mTradeConnectManager.isSocketConnect() || !mConnectManager.isSocketConnect()) {
                        mTradeConnectManager.reconnect();
                        mConnectManager.reconnect();
                        handler.sendEmptyMessageDelayed(300, 10000L);
                    }

                    // Resubscribing is delayed 500 ms and only happens after a hide cancelled the
                    // subscriptions. A first show does not send message 200.
                    if (unSub) {
                        handler.sendEmptyMessageDelayed(200, 500);
                        unSub = false;
                    }

                    mTradeConnectManager.addWebSocketPage(this);
                    mConnectManager.addWebSocketPage(this);
                    subTradeOrder();
                    Misc.setStatusBarColorByTheme(getActivity());
                    GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.TRADE, getClass().getSimpleName());
                    if (mCurrentTradePair != null){
                        BKSensorsManager.sendEvent("Spot_CoinDetailView", BKSensorsManager.getMarkerString("trade_pair",mCurrentTradePair.getSymbol()+"/"+mCurrentTradePair.getCurrency()));
                    }
                    // switchAccount only sets this flag. The tab rebuild runs here, 500 ms after
                    // the page becomes visible, and any earlier pending 500 is dropped first.
                    if (needForceRefreshBottomTab) {
                        handler.removeMessages(500);
                        handler.sendEmptyMessageDelayed(500, 500);
                    }
                }
            }

        }
    }
    private boolean unSub = false;

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    public boolean hasChildNodes() {
        return true;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return false;
    }

    /**
     * The risk banner is hidden when there is no pair, the pair's risk type is 0, or
     * closeRiskSpotId contains the pair id. Otherwise the cached "CTC_RiskSetting" JSON fills it.
     * A missing cache entry or a parse failure leaves the view unchanged.
     */
    private void showRickTip() {
        if (mCurrentTradePair == null || mCurrentTradePair.getRiskType() == 0
                || !Misc.isEmptyOrNull(Config.getInstance().closeRiskSpotId) && Config.getInstance().closeRiskSpotId.contains(mCurrentTradePair.getId())) {
            mRiskView.setVisibility(View.GONE);
        } else {
            try {
                String riskTip = BKTradePairCacheDBManager.getInstance().getData("CTC_RiskSetting");
                if (!Misc.isEmptyOrNull(riskTip)) {
                    RiskSettingDao riskSettingDao = new Gson().fromJson(riskTip, RiskSettingDao.class);
                    if (riskSettingDao != null) {
                        mRiskView.setData(riskSettingDao.getTips(), mCurrentTradePair.getId(), riskSettingDao.getAction());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private int mCurrentOrderPage = 1;

    @Override
    public void onServiceBindSuccess() {

    }

    /**
     * isLoadingNotice allows one request at a time. The flag is cleared only when the callback
     * finds the fragment still attached.
     */
    public void getNotice() {
        if (mCurrentTradePair == null) {
            return;
        }
        if (isLoadingNotice) {
            return;
        }
        isLoadingNotice = true;
        GetMarketNoticeTask.executeForSpot("",GetMarketNoticeTask.SPOT_NOTICE, mCurrentTradePair.getSymbol(), (success, errorMsg, bean) -> {
            if(!isFragmentAddAndAttach()) return;
            isLoadingNotice = false;
            if (bean == null) {
                mNoticeView.dismiss();
                return;
            }
            if (bean.getAnnouncement() == null || bean.getAnnouncement().isEmpty()) {
                mNoticeView.dismiss();
            } else {
               // Announcements whose id is in the deleted list are skipped. When that list is null
               // or empty, the server list is used as is.
               mAnnouncement = new ArrayList<>();
               List<String> tmp = Config.getInstance().getMarketContractDelete();
               if(tmp == null || tmp.isEmpty()){
                   mAnnouncement =  bean.getAnnouncement();
               }else {
                   for (int i = 0; i < bean.getAnnouncement().size(); i++){
                       GetMarketNoticeTask.MarketNotice.AnnouncementBean announcementBean = bean.getAnnouncement().get(i);
                       if(!tmp.contains(announcementBean.getId())){
                           mAnnouncement.add(announcementBean);
                       }
                   }
               }
                mNoticeView.setData(mAnnouncement);
            }
        }, null);
    }

    private List<GetMarketNoticeTask.MarketNotice.AnnouncementBean> mAnnouncement;
    private boolean isLoadingNotice;

    /**
     * Clears both trigger settings and inputs, collapses the advanced section, and rebuilds the
     * input filters for the current pair's decimals.
     */
    private void reSetAdvance(){
        mTpSpotTSDao = null;
        mSlSpotTSDao = null;
        clearTpTriggerPrice();
        clearSlTriggerPrice();
        mAdvancedTv.setText(getResources().getString(R.string.futures_tpsl_advanced));
        mAdvancedIc.setText("{bk-bigger-right-arrow}");
        mAdvancedEditLayout.setVisibility(View.INVISIBLE);
        mStopAndTakeInputLayout.setVisibility(View.GONE);
        mStopAndTakeHintLayout.setVisibility(View.GONE);
        initTpPriceEditLimit();
        initSlPriceEditLimit();
    }
    private void changeStopLossAndProfitCheckButton() {
        // Take-profit and stop-loss are offered only for limit orders with a pair selected.
        mStopAndTakeLayout.setVisibility(mCurrentTradePair != null && (OrderType.isLimitOrder(mCurrentTradeType)) ? View.VISIBLE : View.GONE);
        reSetOrderBookHeight();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initTpPriceEditLimit() {
        // The pair's decimal string sets the allowed fraction digits, with 0 when no pair is set.
        // Integer.parseInt throws on a non-numeric decimal. Input is capped at 16 characters.
        mTPFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mCurrentTradePair == null ? 0 : Integer.parseInt(mCurrentTradePair.getDecimal()));
        mTPFilter.setNumberLength(16);
        InputFilter[] filters = {mTPFilter};
        mTpTriggerPriceEditText.setFilters(filters);
        mTpTriggerPriceEditText.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.background_new_trade_edit)));
        mTpTriggerPriceEditText.setHint(getResources().getString(R.string.futures_tip_check_box_take_profit) + (mCurrentTradePair == null ? "" : "(" + mCurrentTradePair.getCurrency() + ")"));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initSlPriceEditLimit() {
        mSLFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mCurrentTradePair == null ? 0 : Integer.parseInt(mCurrentTradePair.getDecimal()));
        mSLFilter.setNumberLength(16);
        InputFilter[] filters = {mSLFilter};
        mSlTriggerPriceEditText.setFilters(filters);
        mSlTriggerPriceEditText.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.background_new_trade_edit)));
        mSlTriggerPriceEditText.setHint(getResources().getString(R.string.futures_stop_loss) + (mCurrentTradePair == null ? "" : "(" + mCurrentTradePair.getCurrency() + ")"));
    }
    public void clearTpTriggerPrice(){
        if(mTpTriggerPriceEditText!=null){
            mTpTriggerPriceEditText.setText("");
        }
    }
    public void clearSlTriggerPrice(){
        if(mSlTriggerPriceEditText!=null){
            mSlTriggerPriceEditText.setText("");
        }
    }
    /**
     * Returns empty when the field is missing or GONE. A selected SpotTSDao takes precedence over
     * the typed text.
     */
    public String getTpTriggerPrice() {
        return  mTpTriggerPriceEditText == null || mTpTriggerPriceEditText.getVisibility()==View.GONE?"": (mTpSpotTSDao != null ? mTpSpotTSDao.getTriggerPrice() : mTpTriggerPriceEditText.getText().toString());
    }
    public String getSlTriggerPrice() {
        return  mSlTriggerPriceEditText == null  || mSlTriggerPriceEditText.getVisibility()==View.GONE?"": (mSlSpotTSDao != null ? mSlSpotTSDao.getTriggerPrice() : mSlTriggerPriceEditText.getText().toString());
    }
    /**
     * The entrust price exists only when a take-profit setting object has been chosen; otherwise
     * this is empty.
     */
    public String getTpPrice() {
        return  mTpSpotTSDao != null ? mTpSpotTSDao.getEntrustPrice():"";
    }
    public String getSlPrice() {
        return  mSlSpotTSDao != null ? mSlSpotTSDao.getEntrustPrice():"";
    }
    /**
     * Only the first child tab is checked. The result is null if that tab is not a
     * SpotOrderListFragment or there are no tabs.
     */
    private SpotOrderListFragment getChildOrderListFragment() {
        SpotOrderListFragment orderListFragment = null;
        if (getReadOnlyFragmentList() != null
                && !getReadOnlyFragmentList().isEmpty()) {
            Fragment fragment = getReadOnlyFragmentList().get(0);
            if (fragment instanceof SpotOrderListFragment) {
                orderListFragment = (SpotOrderListFragment) fragment;
            }
        }

        return orderListFragment;
    }

    // 向子Fragment广播当前的交易对参数
    private void updateChildFragmentParam() {
        if (mCurrentTradePair == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("tradePairId", mCurrentTradePair.getId());
        bundle.putString("decimal", mCurrentTradePair.getDecimal());
        bundle.putString("mCurrentCurrency", mCurrentTradePair.getCurrency());
        bundle.putString("mCurrentSymbol", mCurrentTradePair.getSymbol());

        getChildFragmentManager().setFragmentResult("UPDATE_ORDER_PARAM_EVENT", bundle);
        getChildFragmentManager().setFragmentResult("UPDATE_ASSET_PARAM_EVENT", bundle);
    }

    /**
     * While isOnLongClick stays true, this posts message 1 to myHandler about every 100 ms. The
     * loop ends on the first check after the flag turns false.
     */
    class MiusThread extends Thread {
        @Override
        public void run() {
            while (isOnLongClick) {
                try {
                    Thread.sleep(100);
                    myHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }
    }

    /**
     * Same as MiusThread, but it posts message 2.
     */
    class PlusThread extends Thread {
        @Override
        public void run() {
            while (isOnLongClick) {
                try {
                    Thread.sleep(100);
                    myHandler.sendEmptyMessage(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }
    }

    /**
     * Clears the cached spot tab instances before rebuilding, so new tabs are created for the
     * current account. A reload via message 300 follows 500 ms later.
     */
    public void refreshTabs(){
        TabsFragmentFactory.clearSpotTabInstance();
        refreshInnerTab(getSpotTitle(),getSpotTabReload());
        updateChildFragmentParam();
        needForceRefreshBottomTab = false;
        if (handler!=null){
            handler.sendEmptyMessageDelayed(300,500);
        }
    }
    /**
     * POSTING runs on the poster's thread, so this only sets a flag and touches no views.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void switchAccount(MainSubAccountChangedEvent event) {
        if(event == null){
            return;
        }
        needForceRefreshBottomTab = true;

    }
}
