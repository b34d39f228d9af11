package com.ralrinia.app.fragment;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.adapter.TradePairTagsAdapter;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.CoinTransferLayout;
import com.ralrinia.app.customview.FullStopInputView;
import com.ralrinia.app.customview.IceOrderInputView;
import com.ralrinia.app.customview.OrderBookView;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.TWAPOrderView;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.dialog.TradeTypeDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CheckSpotLicenseTask;
import com.ralrinia.app.protocol.btckan.GetCurrentCurrencyRateTask;
import com.ralrinia.app.protocol.btckan.GetTradePairDetailTask;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.common.dao.TradePairDetailDao;
import com.ralrinia.app.protocol.thirdparty.OrderType;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import java.util.List;

/**
 * Spot trading form for one trade pair. It keeps the price, amount, take-profit and stop-loss
 * input filters, the available balances and the order book in step with the selected pair, order
 * type and buy or sell side.
 */
public class CoinToCoinFragment extends InnerTabFragment implements IRefreshable, OnRefreshListener, IWebSocketPage, TradeTypeDialog.TradeTypeCallback {
    private CoinTransferLayout mCoinTransferLayout;
    private RequestButton mSubmit;
    private IceOrderInputView mIceInputLayout;
    private TWAPOrderView mTWAPOrderLayout;
    private FullStopInputView mFullStopLayout;
    private EditText mCurrencyEdit;
    private TextView mCurrencyHint;
    private TextView mCoinTv;
    private IconTextView tradeTypeIcon;
    private CoinInputFilter mFilter;
    private int mCurrentTradeType = 1;
    private TradeType mTradeType;
    private String mCurrentTradeTypeString = "";
    private TradePair mCurrentTradePair;
    private CoinInputFilter mTPFilter;
    private CoinInputFilter mSLFilter;
    private CoinInputFilter mAmountFilter;

    private IconTextView showExchangeIcon;
    private IconTextView mGoToMarket;
    private TextView coin;
    private TextView line;
    private boolean isOpen;
    private ValueAnimator closeAnimator;
    private RecyclerView exchangeCoinList;
    private RelativeLayout exchangeCoinListBack;
    private double mCurrentSymbolBalance;
    private double mCurrentCurrencyBalance;
    private TradePairTagsAdapter mTagsAdapter;
    private LinearLayoutManager mTagsLinearLayoutManager;
    private RecyclerView mTickerTagsRv;
    private ImageView mTickerIcon;
    private TextView mTickerChg;
    private OrderBookView mOrderBookView;
    private String mMoneyCurrency;
    private double mCurrentCurrencyRate = 0.0;
    private List<GetCurrentCurrencyRateTask.CurrentCurrencyRateDao.RateDao> mRateDaos;
    private EditText mNewAmountEdit;

    private EditText mTpTriggerPriceEditText;
    private EditText mSlTriggerPriceEditText;

    /**
     * Collapses the exchange list from 180dp to 0 while fading its backdrop. The backdrop is set
     * GONE only when the fade ends, so it stays on screen for the whole fade. The collapse
     * animator is built once and reused on later closes.
     */
    private void closeAnimate() {
        isOpen = false;
        line.setVisibility(View.GONE);

        if (closeAnimator == null) {
            closeAnimator = createDropAnimator(Misc.dpToPx(180), 0);
        }

        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                exchangeCoinListBack.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The fade and the height animation both last 300ms, so they start together and finish
        // together.
        exchangeCoinListBack.startAnimation(animation);

        closeAnimator.start();
        AnimationUtils.openRotate(showExchangeIcon, 180, 360, 300);
    }

    /**
     * Animates the list's layout height from start to end pixels. Frames are skipped while the
     * list is null.
     */
    private ValueAnimator createDropAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (exchangeCoinList != null) {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = exchangeCoinList.getLayoutParams();
                    layoutParams.height = value;
                    exchangeCoinList.setLayoutParams(layoutParams);
                }
            }
        });
        animator.setDuration(300);
        return animator;
    }

    /**
     * A null pair is ignored, and the previously selected pair stays in place.
     */
    public void setCoinMessage(TradePair tradePair) {
        if (tradePair != null) {
            mCurrentTradePair = tradePair;
        }
    }

    /**
     * Largest amount the user can buy or sell, rounded to the pair's amount decimals. It stays 0
     * until a currency rate above 0 is known. For a buy with an empty or "0" price it returns 0
     * before the division.
     */
    private double getCanBuyOrSellTotal() {
        try {
            double totalNum = 0;
            if (mCurrentCurrencyRate > 0) {
                if (TradeType.BUY.equals(mTradeType) && (Misc.isEmptyOrNull(mCurrencyEdit.getText().toString()) || mCurrencyEdit.getText().toString().equals("0")) ) {
                    return 0;
                }
                // Market orders use the raw balance: the quote balance for a buy, the base balance
                // for a sell.
                if (OrderType.isMarketOrder(mCurrentTradeType)) {
                    if (TradeType.BUY.equals(mTradeType)) {
                        totalNum = numberForDecimal(mCurrentCurrencyBalance);
                    } else {
                        totalNum = numberForDecimal(mCurrentSymbolBalance);
                    }
                } else {
                    if (TradeType.BUY.equals(mTradeType)) {
                        // A limit buy divides the quote balance by the price. For example, 1000 at
                        // price 25 gives 40. The price text's separator is changed back first so
                        // that parseDouble accepts it. An unparseable price ends up in the catch
                        // and returns 0.
                        totalNum = numberForDecimal(mCurrentCurrencyBalance / Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mCurrencyEdit.getText().toString())));
                    } else {
                        totalNum = numberForDecimal(mCurrentSymbolBalance);
                    }
                }
            }
            return totalNum;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same rules as the limit case above, but a buy divides by the full-stop entrusted price
     * instead of the main price field.
     */
    private double getFullStopCanBuyOrSellTotal() {
        try {
            double totalNum = 0;
            if (mCurrentCurrencyRate > 0) {
                if (TradeType.BUY.equals(mTradeType) && (Misc.isEmptyOrNull(mFullStopLayout.getFullStopEntrustedPriceEditString())|| mFullStopLayout.getFullStopEntrustedPriceEditString().equals("0")) ) {
                    return 0;
                }
                if(TradeType.BUY.equals(mTradeType)){
                    totalNum = numberForDecimal(mCurrentCurrencyBalance / Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopEntrustedPriceEditString())));
                }else {
                    totalNum = numberForDecimal(mCurrentSymbolBalance);
                }


            }
            return totalNum;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Uses 4 decimals when no pair is set. Integer.parseInt throws NumberFormatException on a null
     * or non-numeric amount decimal, and both callers turn that into 0.
     */
    private double numberForDecimal(double number) {
        return FormatUtils.formatAmount(number, mCurrentTradePair == null ? 4 : Integer.parseInt(mCurrentTradePair.getAmountDecimal()));
    }

    /**
     * Order matters here. The detail request runs asynchronously. The order type is chosen before
     * updateChildFragmentParam. The rate lookup must finish before refreshPriceMoneyTip reads
     * mCurrentCurrencyRate.
     */
    private void refreshCurrencyAndSymbol(TradePair tradePair) {
        if (tradePair != null && !Misc.isEmptyOrNull(tradePair.getId())) {
            refreshPairDetail(tradePair.getId());
        }

        // A risk type of 1 triggers the spot license check.
        if(tradePair != null && tradePair.getRiskType() == 1){
            CheckSpotLicenseTask.execute();
        }


        // Type "7" is forced when the pair lists it among its shift types and is either
        // unpublished ("0") or published in the future. The publish time is in seconds, so it is
        // multiplied by 1000 to compare with milliseconds: 1700000000 becomes 1700000000000.
        if (tradePair.getShiftType() != null &&
                !tradePair.getShiftType().isEmpty() &&
                !Misc.isEmptyOrNull(tradePair.getPublishTime()) &&
                ("0".equals(tradePair.getPublishStatus()) || ConvertUtils.stringToLong(tradePair.getPublishTime(), 0) * 1000 > System.currentTimeMillis()) &&
                tradePair.getShiftType().contains("7")) {
            selectedTradeType("7", getContext().getResources().getString(R.string.spot_buy_new), false);
        } else {
            boolean hasNotType = Misc.isEmptyOrNull(String.valueOf(mCurrentTradeType)) || Misc.isEmptyOrNull(mCurrentTradeTypeString);
            // Fall back to the limit type when no previous order type is known
            selectedTradeType(hasNotType ? "1" : String.valueOf(mCurrentTradeType)
                    , hasNotType ? getContext().getResources().getString(R.string.spot_buy_limit) : mCurrentTradeTypeString, false);
        }

        updateChildFragmentParam();

        // The child order list may not exist yet, so it is updated only when present.
        SpotOrderListFragment spotOrderListFragment = getChildOrderListFragment();
        if (spotOrderListFragment != null) {
            spotOrderListFragment.setDecimal(tradePair.getDecimal());
            spotOrderListFragment.setTradePairId(tradePair.getId());
        }
        // The order book key is the lower-cased symbol followed by the currency, for example "BTC"
        // and "USDT" give "btcusdt".
        mOrderBookView.setExchangeDaoList(mCurrentTradePair.getSymbol().toLowerCase() + mCurrentTradePair.getCurrency().toLowerCase(), tradePair.getMixExchange());
        // A market id of "0" hides the go-to-market entry.
        mGoToMarket.setVisibility("0".equals(tradePair.getMarketId()) ? View.GONE : View.VISIBLE);

        // Price-side filters take the pair's price decimals, and the amount filter takes its
        // amount decimals. Each defaults to 4 when the value is null.
        mFilter.setPointLength(tradePair.getDecimal() == null ? 4 : Integer.parseInt(tradePair.getDecimal()));
        mTPFilter.setPointLength(tradePair.getDecimal() == null ? 4 : Integer.parseInt(tradePair.getDecimal()));
        mSLFilter.setPointLength(tradePair.getDecimal() == null ? 4 : Integer.parseInt(tradePair.getDecimal()));
        mTpTriggerPriceEditText.setHint(getResources().getString(R.string.futures_tip_check_box_take_profit)+
                (mCurrentTradePair == null ? "" : "(" +mCurrentTradePair.getCurrency()+")"));
        mSlTriggerPriceEditText.setHint(getResources().getString(R.string.futures_stop_loss)+
                (mCurrentTradePair == null ? "" : "(" +mCurrentTradePair.getCurrency()+")"));
        mAmountFilter.setPointLength(tradePair.getAmountDecimal() != null ? Integer.parseInt(tradePair.getAmountDecimal()) : 4);
        mCoinTv.setText(tradePair.getSymbol() + "/" + tradePair.getCurrency());
        refreshEditHint(mCurrentTradeType);

        mOrderBookView.updateOrderBookTitle(tradePair.getCurrency(), tradePair.getSymbol(), null, null, null);
        mIceInputLayout.changeIceHintSymbol(tradePair.getSymbol(), tradePair.getCurrency());
        mTWAPOrderLayout.changeTWAPHintSymbol(tradePair.getSymbol(), tradePair.getCurrency());
        mFullStopLayout.changeFullStopHintSymbol(tradePair.getSymbol(), tradePair.getCurrency());
        coin.setText(tradePair.getSymbol() + "/" + tradePair.getCurrency() + " " + getActivity().getResources().getString(R.string.spot_exchange_market));
        // The order type picker icon is shown only when the pair offers more than one shift type.
        if (tradePair.getShiftType() != null && tradePair.getShiftType().size() > 1) {
            tradeTypeIcon.setVisibility(View.VISIBLE);
        } else {
            tradeTypeIcon.setVisibility(View.GONE);
        }

        // Logged-out users or a missing pair get a login label. With the password lock on, the
        // lock text replaces the buy or sell label.
        if (!Config.getInstance().getUserIsLogin() || mCurrentTradePair == null) {
            mSubmit.setDefaultText(getResources().getString(R.string.account_login));
        } else if (mTradeType.equals(TradeType.BUY)) {
            mSubmit.setDefaultText(SecurityPassWordLockViewHelper.getInstance().passWordLocked() ? getResources().getString(R.string.public_tip_lock_exchange) : getResources().getString(R.string.spot_trade_buy) + " " + mCurrentTradePair.getSymbol());
        } else if (mTradeType.equals(TradeType.SELL)) {
            mSubmit.setDefaultText(SecurityPassWordLockViewHelper.getInstance().passWordLocked() ? getResources().getString(R.string.public_tip_lock_exchange) : getResources().getString(R.string.spot_sell_button) + " " + mCurrentTradePair.getSymbol());
        }

        // Finds the rate for the pair's quote currency, in CNY when that is the display money and
        // in USD otherwise. A later matching entry overwrites an earlier one. A non-numeric rate
        // becomes 0, which hides the money hint and makes the buy and sell totals return 0.
        if (mRateDaos != null && !mRateDaos.isEmpty()) {
            for (int i = 0; i < mRateDaos.size(); i++) {
                if (mRateDaos.get(i).getCurrency().equals(tradePair.getCurrency())) {
                    if (Currency.getInstance("CNY").getCurrencyCode().equals(mMoneyCurrency)) {
                        mCurrentCurrencyRate = Misc.isDouble(mRateDaos.get(i).getCny()) ? Double.parseDouble(mRateDaos.get(i).getCny()) : 0;
                    } else {
                        mCurrentCurrencyRate = Misc.isDouble(mRateDaos.get(i).getUsd()) ? Double.parseDouble(mRateDaos.get(i).getUsd()) : 0;
                    }
                }
            }
        }


        // Must come after the rate lookup so the hint reflects the new pair's rate.
        refreshPriceMoneyTip(mCurrencyEdit.getText().toString(), mCurrentCurrencyRate);
        showRickTip();
        getNotice();
    }

    /**
     * Loads the pair's logo, 24h change and tags. Only the first list element is used.
     */
    private void refreshPairDetail(String tradePairId){
        GetTradePairDetailTask.execute(tradePairId, (resultCode, msg, tickerValueList) -> {
            // The response can arrive after the fragment is detached, so it is dropped then to
            // avoid touching views without an activity.
            if(!isAdded()){
                return;
            }

            if(Result.isSuccess(resultCode)){
                if(tickerValueList != null &&
                        tickerValueList.getList() != null &&
                        !tickerValueList.getList().isEmpty()){
                    TradePairDetailDao tradePairDetailDao = (TradePairDetailDao) tickerValueList.getList().get(0);
                    if(Misc.isValidContextForGlide(getActivity())){
                        if(tradePairDetailDao != null && tradePairDetailDao.getLogos() != null) {
                            // The light theme loads the normal icon and every other theme loads
                            // the black icon. The default drawable matches the theme.
                            Glide.with(getActivity())
                                    .load(Config.getInstance().getThemePreference().getTheme()==R.style.AppThemeLight ?
                                            tradePairDetailDao.getLogos().getIcon() :
                                            tradePairDetailDao.getLogos().getBlack_icon())
                                    .placeholder(Config.getInstance().getThemePreference().getTheme()==R.style.AppThemeLight ?
                                            R.drawable.icon_default_light :
                                            R.drawable.icon_default_dark)
                                    .fallback(Config.getInstance().getThemePreference().getTheme()==R.style.AppThemeLight ?
                                            R.drawable.icon_default_light :
                                            R.drawable.icon_default_dark)
                                    .error(Config.getInstance().getThemePreference().getTheme()==R.style.AppThemeLight ?
                                            R.drawable.icon_default_light :
                                            R.drawable.icon_default_dark)
                                    .into(mTickerIcon);
                        }
                    }

                    if(tradePairDetailDao != null && !Misc.isEmptyOrNull(tradePairDetailDao.getTicker())){
                        // The ticker text is wrapped as the "data" field so that the Ticker parser
                        // can read it.
                        Ticker ticker = new Ticker("{data: " + tradePairDetailDao.getTicker() + " }");
                        mTickerChg.setText(Misc.Double2Percent(ticker.originalPrice.change_rate));

                        // Positive change uses the rise colour, negative uses the fall colour, and
                        // exactly 0 uses the secondary text colour.
                        if (ticker.originalPrice.change_rate > 0) {
                            mTickerChg.setTextColor(Config.getInstance().getRiseColor());
                        } else if (ticker.originalPrice.change_rate < 0) {
                            mTickerChg.setTextColor(Config.getInstance().getFallColor());
                        } else {
                            mTickerChg.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                        }
                    }

                    if(tradePairDetailDao != null &&
                            tradePairDetailDao.getTagsDao() != null &&
                            !tradePairDetailDao.getTagsDao().isEmpty()){
                        // The layout manager and adapter are created once and reused on later
                        // refreshes.
                        if(mTagsLinearLayoutManager == null){
                            mTagsLinearLayoutManager = new LinearLayoutManager(getActivity());
                        }
                        if(mTagsAdapter == null){
                            mTagsAdapter = new TradePairTagsAdapter(getActivity());
                        }
                        mTagsLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        mTickerTagsRv.setLayoutManager(mTagsLinearLayoutManager);
                        mTickerTagsRv.setAdapter(mTagsAdapter);

                        if(tradePairDetailDao != null &&
                                tradePairDetailDao.getTagsDao() != null &&
                                !tradePairDetailDao.getTagsDao().isEmpty()){
                            mTickerTagsRv.setVisibility(View.VISIBLE);
                            mTagsAdapter.updateList(tradePairDetailDao.getTagsDao());
                        }else {
                            mTickerTagsRv.setVisibility(View.GONE);
                        }
                    }else {
                        mTickerTagsRv.setVisibility(View.GONE);
                    }
                }
            }
        }, null);
    }

    /**
     * The hint is INVISIBLE rather than GONE, so the layout keeps its space. It shows only for a
     * numeric price and a nonzero rate.
     */
    private void refreshPriceMoneyTip(String price, double currentCurrencyRate) {
        String signPrice = ConvertUtils.reverseReplaceSeparator(price);
        if (Misc.isEmptyOrNull(signPrice) || !Misc.isDouble(signPrice) || currentCurrencyRate == 0.0) {
            mCurrencyHint.setVisibility(View.INVISIBLE);
        } else {
            mCurrencyHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing without a pair. With the password lock on, the available amount is 0 and the
     * balance is masked as "***". A buy shows the quote balance and a sell shows the base balance.
     * A logged-out user sees "--" and an available amount of 0.
     */
    private void refreshBalance(double currencyBalance, double symbolBalance, TradeType currentTradeType, boolean forceRefreshSliderBar) {
        if (mCurrentTradePair == null) {
            return;
        }
        if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
            mIceInputLayout.setAvailable(0, mCurrentTradePair.getDecimal() != null ? Integer.parseInt(mCurrentTradePair.getAmountDecimal()) : 4, mCurrentTradePair.getSymbol());
            mCoinTransferLayout.setAmount("***");
            mCoinTransferLayout.setAmountHint(getString(R.string.spot_available));
            return;
        }

        if (TradeType.BUY.equals(currentTradeType)) {
            mIceInputLayout.setAvailable(Config.getInstance().getUserIsLogin() ? currencyBalance : 0, mCurrentTradePair.getDecimal() != null ? Integer.parseInt(mCurrentTradePair.getAmountDecimal()) : 4, mCurrentTradePair.getSymbol());
            mCoinTransferLayout.setAmount((Config.getInstance().getUserIsLogin() ? FormatUtils.formatTsOnly(ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(FormatUtils.formatAmount(currencyBalance, FormatUtils.getPriceDecimal(currencyBalance)))))
                    : "--") + " " + mCurrentTradePair.getCurrency());
            mCoinTransferLayout.setAmountHint(getString(R.string.spot_available));
        } else {
            mIceInputLayout.setAvailable(Config.getInstance().getUserIsLogin() ? symbolBalance : 0, mCurrentTradePair.getAmountDecimal() != null ? Integer.parseInt(mCurrentTradePair.getAmountDecimal()) : 4, mCurrentTradePair.getSymbol());
            mCoinTransferLayout.setAmount((Config.getInstance().getUserIsLogin() ? FormatUtils.formatTsOnly(ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(FormatUtils.formatAmount(symbolBalance, FormatUtils.getPriceDecimal(symbolBalance)))))
                    : "--") + " " + mCurrentTradePair.getSymbol());
            mCoinTransferLayout.setAmountHint(getString(R.string.spot_available));
        }
        // An empty or unparseable amount counts as 0, so the slider is reset just as when a reset
        // is forced.
        double newAmount = TextUtils.isEmpty(mNewAmountEdit.getText()) ? 0 : ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(mNewAmountEdit.getText().toString()), 0.0).doubleValue();
        if (forceRefreshSliderBar || newAmount <= 0) {
            resetVolSeekBar();
        }
    }
}
