package com.ralrinia.app.fragment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.adapter.Trade_Exchange_Price_Adapter;
import com.ralrinia.app.customview.FullStopInputView;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.customview.seekbar.IndicatorSeekBar;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.dialog.TradeTypeDialog;
import com.ralrinia.app.protocol.GetNewCTCSymbolsTask;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCurrentCurrencyRateTask;
import com.ralrinia.app.protocol.btckan.GetOfferPriceTask;
import com.ralrinia.app.protocol.btckan.GetTradeCoinPriceTask;
import com.ralrinia.app.protocol.btckan.common.dao.SpotTSDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.common.dao.TradingSelectorDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.OrderType;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoinToCoinFragment extends InnerTabFragment implements IRefreshable, OnRefreshListener, IWebSocketPage,
        TradeTypeDialog.TradeTypeCallback {
    private RecyclerView exchangeCoinList;
    //币币兑换tag
    private boolean isOpen;
    private LinearLayout mAdvancedEditLayout;
    private String mAsksOne;//卖一
    private String mBidsOne;//买一
    private EditText mCurrencyEdit;
    private LinearLayout mCurrencyLayout;
    private double mCurrentCurrencyBalance;
    private double mCurrentSymbolBalance;
    //当前币种
    private TradePair mCurrentTradePair;
    private FullStopInputView mFullStopLayout;
    private String mMoneyCurrency;
    private EditText mNewAmountEdit;
    private List<GetCurrentCurrencyRateTask.CurrentCurrencyRateDao.RateDao> mRateDaos;
    public SpotTSDao mSlSpotTSDao;
    private LinearLayout mStopAndTakeHintLayout;
    private LinearLayout mStopAndTakeInputLayout;
    private RequestButton mSubmit;
    public SpotTSDao mTpSpotTSDao;
    private TradeType mTradeType;
    private Trade_Exchange_Price_Adapter offerPrice_adapter;
    private IndicatorSeekBar volSeekBar;
    private int mCurrentTradeType = 1;
    private double mCurrentCurrencyRate = 0.0;
    private boolean mUserAddAndSubtract = false;
    private boolean isRefreshing = false;
    private int mCurrentOrderPage = 1;
    private Handler handler = new MyHandler(this);

    private void reSetSTLayout(boolean show) {
        if (!show) {
            reSetAdvance();
        } else {
            mAdvancedEditLayout.setVisibility(View.VISIBLE);
            mStopAndTakeInputLayout.setVisibility(View.VISIBLE);
            // The hint row is hidden only when both mSlSpotTSDao and mTpSpotTSDao are null.
            mStopAndTakeHintLayout.setVisibility(mSlSpotTSDao == null && mTpSpotTSDao == null ? View.GONE : View.VISIBLE);
        }
        // Visibility changed in either branch, so the order book height is recalculated
        // afterwards.
        reSetOrderBookHeight();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mCurrentOrderPage = 1;
        // A pull-to-refresh always goes back to the first order page.
        refresh();
    }

    @Override
    public void refresh() {
        // Runs only while the page is visible and no refresh is already in flight. isRefreshing is
        // set before any request starts, so overlapping calls are dropped.
        if (isVisibleToUser() && !isRefreshing) {
            // 1: 当前交易对尚未上线（状态为"0"或上线时间未到）
            int pendingPublish = 1;
            isRefreshing = true;
            if (Config.getInstance().tradePair != null || Config.getInstance().tradePair_symbol_id != null) {
                refreshCoinPair();
            }
            if (Config.getInstance().mSpotTradeType != 0) {
                mTradeType = TradeType.fromId(Config.getInstance().mSpotTradeType);
                refreshTradeType();
                // The trade type in Config is applied once and then cleared. Without the reset,
                // every later refresh would override the side the user picked.
                Config.getInstance().mSpotTradeType = 0;
            }
            if (mCurrentTradePair != null) {
                handler.sendEmptyMessageDelayed(400, 10000L);
                // Only page 1 passes true as the second flag. Later pages load with false.
                if (mCurrentOrderPage == 1) {
                    getDepthAndOrderDetail(false, true);
                } else {
                    getDepthAndOrderDetail(false, false);
                }
                refreshCurrencyAndSymbol(mCurrentTradePair);
                // A rate of 0.0 means no rate is known yet, so it is fetched again on each
                // refresh. A rate that parsed as non-numeric also stays 0.0 and keeps being
                // refetched.
                if (mCurrentCurrencyRate == 0.0) {
                    getCurrentCurrencyRate();
                }
            }
            // && binds tighter than ||, so pendingPublish stays 1 only when a pair exists, both
            // publish fields are set, and the status is "0" or the publish time has not passed
            // yet. The publish time is in seconds and is scaled to milliseconds, e.g. "120"
            // becomes 120000. An unparseable time becomes 0, so it counts as already passed.
            if (mCurrentTradePair == null || Misc.isEmptyOrNull(mCurrentTradePair.getPublishTime())
                    || Misc.isEmptyOrNull(mCurrentTradePair.getPublishStatus()) || !"0"
                    .equals(mCurrentTradePair.getPublishStatus())
                    && ConvertUtils.stringToLong(mCurrentTradePair.getPublishTime(), 0) * 1000L
                    <= System.currentTimeMillis()) {
                pendingPublish = 0;
            }
            // A login change, an update time of "0" (doCollect saves it after a successful change)
            // or a pending pair forces a reload of the pair list.
            if (Config.getInstance().LoginStateChange || Config.getInstance().getCointoCoinUpdateTime().equals("0")
                    || pendingPublish != 0) {
                String marketId;
                // The market id is passed only for a pending pair that has one. Every other reload
                // gets "".
                if (pendingPublish != 0 && mCurrentTradePair != null
                        && !Misc.isEmptyOrNull(mCurrentTradePair.getMarketId())) {
                    marketId = mCurrentTradePair.getMarketId();
                } else {
                    marketId = "";
                }
                getCoinPair(false, marketId);
            }
        }
    }

    private void loopRefresh() {
        // Balances are polled only while a pair is selected and the page is visible.
        if (mCurrentTradePair != null && isVisibleToUser()) {
            getCurrentBalance(mCurrentTradePair.getCoin(), mCurrentTradePair.getStd_coin(),
                    mCurrentTradePair.getToken(), mCurrentTradePair.getStd_token(), mCurrentTradePair.getId(), true);
        }
    }

    @Override
    protected String markTrackerValue() {
        return "CoinToCoinFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        myHandler.removeCallbacksAndMessages(null);
    }

    private void setVolSeekBarValue(double total, String unit) {
        if (mCurrentTradePair == null) {
            return;
        }
        String maxText = SecurityPassWordLockViewHelper.getInstance().passWordLocked() ? "***"
                : new StringBuilder()
                .append(ConvertUtils.bigDoubleFormat(ConvertUtils.reverseReplaceSeparator(FormatUtils.formatSeekBarDecimal(total,
                mCurrentTradePair.getAmountDecimal() == null ? 4
                : Integer.parseInt(mCurrentTradePair.getAmountDecimal()))))).append(" ")
                .append(FormatUtils.shortenString(unit)).toString();
        // Five ticks, with only the two ends labelled. The maximum is masked as "***" while the
        // password lock is on.
        volSeekBar.customTickTexts(new String[]{"0", "", "", "", maxText});
    }

    private void resetVolSeekBar() {
        // For a market buy the amount is spent in the pair's currency. Every other order is
        // counted in the symbol.
        String unit = mCurrentTradePair != null
                ? OrderType.isMarketOrder(mCurrentTradeType) && TradeType.BUY.equals(mTradeType)
                ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol() : "";
        volSeekBar.setMax(100.0F);
        volSeekBar.setMin(0.0F);
        boolean fullStopOrder = OrderType.isFullStopOrder(mCurrentTradeType);
        int defaultAmountDecimal = 4;
        double canTradeTotal;
        double currentAmount;
        if (fullStopOrder) {
            canTradeTotal = getFullStopCanBuyOrSellTotal();
            if (!TextUtils.isEmpty(mFullStopLayout.getFullStopAmountEditString())) {
                double inputAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopAmountEditString()));
                currentAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(FormatUtils.formatSeekBarDecimal(inputAmount,
                        mCurrentTradePair != null ? Integer.parseInt(mCurrentTradePair.getAmountDecimal()) : defaultAmountDecimal)));
            } else {
                currentAmount = 0.0;
            }
        } else {
            canTradeTotal = getCanBuyOrSellTotal();
            if (!TextUtils.isEmpty(mNewAmountEdit.getText())) {
                double inputAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mNewAmountEdit.getText()
                        .toString()));
                currentAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(FormatUtils.formatSeekBarDecimal(inputAmount,
                        mCurrentTradePair != null ? Integer.parseInt(mCurrentTradePair.getAmountDecimal()) : defaultAmountDecimal)));
            } else {
                currentAmount = 0.0;
            }
        }
        // The input amount is first rounded to the pair's amount decimals (4 without a pair).
        // Progress is a percentage of the tradable total, e.g. 2.5 of 10 gives 25. Amounts above
        // the total pin the bar at 100, and a total of zero or less gives 0.
        if (currentAmount > canTradeTotal) {
            volSeekBar.setProgress(100.0F);
        } else if (canTradeTotal <= 0.0) {
            volSeekBar.setProgress(0.0F);
        } else if (currentAmount <= canTradeTotal) {
            volSeekBar.setProgress((float) (currentAmount / canTradeTotal) * 100.0F);
        }
        setVolSeekBarValue(canTradeTotal, " " + unit);
    }

    /**
     * 根据买卖方向重置余额、背景、按钮文字和价格
     */
    private void reverseBackGround(TradeType tradeType) {
        refreshBalance(mCurrentCurrencyBalance, mCurrentSymbolBalance, tradeType, true);
        // Switching sides clears the manual add/subtract flag.
        mUserAddAndSubtract = false;
        mCurrencyLayout.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.background_new_trade_layout)));

        mCurrencyEdit.setBackground(null);
        if (tradeType.equals(TradeType.BUY)) {
            // With the green-rise setting, buy uses the green button and sell the red one.
            // Otherwise the two colours are swapped.
            mSubmit.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_green_r2 : R.attr.button_bg_red_r2)));
            if (Config.getInstance().getUserIsLogin() && mCurrentTradePair != null) {
                String orderValue;
                // While the password lock is on, the button shows the lock tip instead of the buy
                // action.
                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    orderValue = getResources().getString(R.string.public_tip_lock_exchange);
                } else {
                    orderValue = getResources().getString(R.string.spot_trade_buy) + " " + mCurrentTradePair.getSymbol();
                }
                mSubmit.setDefaultText(orderValue);
            } else {
                mSubmit.setDefaultText(getResources().getString(R.string.account_login));
            }

            // A buy is prefilled with the best ask and a sell with the best bid, each formatted to
            // the pair's price decimals. Nothing is changed when that side of the book is empty.
            // The cursor is then moved to the end of the text.
            if (!Misc.isEmptyOrNull(mAsksOne) && mCurrentTradePair != null) {
                mCurrencyEdit.setText(ConvertUtils.reverseReplaceSeparator(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mAsksOne, 0.0), Integer.parseInt(mCurrentTradePair.getDecimal()))));
                mCurrencyEdit.setSelection(mCurrencyEdit.getText().length());
            }
        } else if (tradeType.equals(TradeType.SELL)) {
            mSubmit.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_red_r2 : R.attr.button_bg_green_r2)));
            if (Config.getInstance().getUserIsLogin() && mCurrentTradePair != null) {
                String sellValue;
                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    sellValue = getResources().getString(R.string.public_tip_lock_exchange);
                } else {
                    sellValue = getResources().getString(R.string.spot_sell_button) + " " + mCurrentTradePair.getSymbol();
                }
                mSubmit.setDefaultText(sellValue);
            } else {
                mSubmit.setDefaultText(getResources().getString(R.string.account_login));
            }
            if (!Misc.isEmptyOrNull(mBidsOne) && mCurrentTradePair != null) {
                mCurrencyEdit.setText(ConvertUtils.reverseReplaceSeparator(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mBidsOne, 0.0), Integer.parseInt(mCurrentTradePair.getDecimal()))));
                mCurrencyEdit.setSelection(mCurrencyEdit.getText().length());
            }
        }
    }

    //买或者卖时，设置按钮颜色
    public void refreshSubmitColor() {
        // Any type other than BUY, including null, gets the sell colours.
        if (TradeType.BUY == mTradeType) {
            mSubmit.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_green_r2 : R.attr.button_bg_red_r2)));
        } else {
            mSubmit.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_red_r2 : R.attr.button_bg_green_r2)));
        }
    }

    private void reverseCurrencyBackGround(boolean isFocus, TradeType tradeType) {
        // Returns quietly if it is called before the layout exists or after the fragment has left
        // its activity.
        if (mCurrencyLayout == null || getActivity() == null) {
            return;
        }
        if (isFocus) {
            mCurrencyLayout.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.background_new_trade_layout_with_focusable)));
        } else {
            mCurrencyLayout.setBackground(getActivity().getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.background_new_trade_layout)));
        }
    }

    public void doCollect(final boolean isAddCollent) {
        if (mCurrentTradePair == null || Misc.isEmptyOrNull(mCurrentTradePair.getMarketId())) {
            return;
        }
        // Code 4 adds the market to the custom list and 5 removes it. Nothing is sent without a
        // market id.
        Misc.add_delete_customtickers(isAddCollent ? 4 : 5, mCurrentTradePair.getMarketId(), null, true, (resultCode, message, result) -> {
            // The callback can arrive after the fragment is detached, so it returns before
            // touching views or resources.
            if (!isAdded()) {
                return;
            }
            Misc.showToast(getContext(), message);
            if (!Result.isFail(resultCode)) {
                // After a successful change, the update time is reset to "0", the symbol list is
                // fetched again with a no-op listener, and the local custom flag is set to "1" or
                // "0" to match.
                Config.getInstance().saveCointoCoinUpdateTime("0");
                GetNewCTCSymbolsTask.execute(new OnTaskFinishedListener<TradingSelectorDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, TradingSelectorDao tradingSelectorDao) {
                    }
                }, getActivity());
                if (isAddCollent) {
                    mCurrentTradePair.setCustom("1");
                } else {
                    mCurrentTradePair.setCustom("0");
                }
            }
        });
    }

    private void getCoinPair(final boolean resetPair, final String marketId) {
        GetNewCTCSymbolsTask.execute(new OnTaskFinishedListener<TradingSelectorDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, TradingSelectorDao dao) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), message);
                    return;
                }
                if (dao != null) {
                    // With resetPair, the current pair is cleared and marketId is saved before
                    // refreshCoinPair(dao) runs. A null dao leaves everything unchanged and shows
                    // nothing.
                    if (resetPair) {
                        mCurrentTradePair = null;
                        Config.getInstance().saveTradeCoinID(marketId);
                    }
                    refreshCoinPair(dao);
                    getCurrentCurrencyRate();
                    getDepthAndOrderDetail(true, true);
                    getExchangeTradeCoin();
                    // Message 200 is posted half a second after the reload.
                    handler.sendEmptyMessageDelayed(200, 500);
                }
            }
        }, null);
    }

    public void getExchangeTradeCoin() {
        if (mCurrentTradePair == null) {
            return;
        }
        GetTradeCoinPriceTask.execute(mCurrentTradePair.getId(), new OnTaskFinishedListener<GetOfferPriceTask.OfferPrice>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetOfferPriceTask.OfferPrice offerPrice) {
                if (!isAdded()) return;

                // A null response clears the list instead of leaving the previous pair's prices.
                if (offerPrice == null) {
                    List<GetOfferPriceTask.OfferPrice.Price> data = new ArrayList<>();
                    offerPrice_adapter.update(data);
                    return;
                }
                List<GetOfferPriceTask.OfferPrice.Price> dataList = new ArrayList<>();
                for (int i = 0; i < offerPrice.getList().size(); i++) {
                    String id = offerPrice.getList().get(i).getId();
                    // Only entries whose id has a local market config are listed.
                    if (BKMarketConfigDBManager.getInstance().getMarketDao(id) != null)
                        dataList.add(offerPrice.getList().get(i));
                }
                offerPrice_adapter.setCurrency(mCurrentTradePair.getCurrency());
                offerPrice_adapter.update(dataList);
                // While expanded, the list is fixed at 180dp and message 100 is posted after half
                // a second.
                if (isOpen) {
                    ViewGroup.LayoutParams layoutParams = exchangeCoinList.getLayoutParams();
                    layoutParams.height = Misc.dpToPx(180);
                    exchangeCoinList.setLayoutParams(layoutParams);
                    handler.sendEmptyMessageDelayed(100, 500);
                }
            }
        });
    }

    /**
     * 获取当前的现金汇率
     * */
    private void getCurrentCurrencyRate() {
        GetCurrentCurrencyRateTask.execute(new OnTaskFinishedListener<GetCurrentCurrencyRateTask.CurrentCurrencyRateDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetCurrentCurrencyRateTask.CurrentCurrencyRateDao currentCurrencyRateDao) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), message);
                    return;
                }
                if (currentCurrencyRateDao == null || currentCurrencyRateDao.getRates() == null || currentCurrencyRateDao.getRates().isEmpty()) {
                    return;
                }
                mRateDaos = currentCurrencyRateDao.getRates();
                //找到对应的币种的汇率
                if (mRateDaos != null && !mRateDaos.isEmpty() && mCurrentTradePair != null) {
                    Map<String, GetCurrentCurrencyRateTask.CurrentCurrencyRateDao.RateDao> stringRateDaoMap = new HashMap<>();
                    for (int i = 0; i < mRateDaos.size(); i++) {
                        stringRateDaoMap.put(mRateDaos.get(i).getCurrency(), mRateDaos.get(i));
                        if (mRateDaos.get(i).getCurrency().equals(mCurrentTradePair.getCurrency())) {
                            // The CNY rate is used when the money currency is CNY, and the USD
                            // rate otherwise. A non-numeric value gives 0.0. If several entries
                            // share a currency, the last one wins.
                            if (Currency.getInstance("CNY").getCurrencyCode().equals(mMoneyCurrency)) {
                                mCurrentCurrencyRate = Misc.isDouble(mRateDaos.get(i).getCny())?ConvertUtils.stringToDouble(mRateDaos.get(i).getCny(),0.0):0.0;
                            } else {
                                mCurrentCurrencyRate = Misc.isDouble(mRateDaos.get(i).getUsd())?ConvertUtils.stringToDouble(mRateDaos.get(i).getUsd(),0.0):0.0;
                            }
                        }
                    }
                    // The price tip is redrawn even when no entry matched, using whatever rate was
                    // already held.
                    refreshPriceMoneyTip(mCurrencyEdit.getText().toString(), mCurrentCurrencyRate);
                }
            }
        }, null);
    }
}
