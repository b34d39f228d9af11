package com.ralrinia.app.fragment;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.adapter.Trade_Exchange_Price_Adapter;
import com.ralrinia.app.customview.BKCustomNoticeView;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.CustomCheckButton;
import com.ralrinia.app.customview.FullStopInputView;
import com.ralrinia.app.customview.IceOrderInputView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.TWAPOrderView;
import com.ralrinia.app.customview.TradeEditText;
import com.ralrinia.app.customview.requestbutton.OnRequestCallback;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.customview.seekbar.IndicatorSeekBar;
import com.ralrinia.app.customview.seekbar.OnSeekChangeListener;
import com.ralrinia.app.customview.seekbar.SeekParams;
import com.ralrinia.app.dialog.SpotAdvancedEditDialog;
import com.ralrinia.app.dialog.TradeTypeDialog;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.main.trade.ctc.TransactionRecordListActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CoinToCoinCurrentEntrustDao;
import com.ralrinia.app.protocol.btckan.ExchangeConfirmTask;
import com.ralrinia.app.protocol.btckan.common.dao.SpotTSDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.ExchangeDao;
import com.ralrinia.app.protocol.thirdparty.OrderType;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Fragment to perform spot (coin to coin) trading
 *
 */

public class CoinToCoinFragment extends InnerTabFragment implements IRefreshable, OnRefreshListener,
        IWebSocketPage, TradeTypeDialog.TradeTypeCallback {

    //logic objects
    private TradeType mTradeType;
    /**
     * Price input filter, also shared with the advanced order layouts.
     */
    private CoinInputFilter mFilter;
    private CoinInputFilter mAmountFilter;
    private TradePair mCurrentTradePair;
    /**
     * Order type code. Starts at 1, which the submit switch handles as a limit order.
     */
    private int mCurrentTradeType = 1;


    // private fields
    private double mCurrentCurrencyRate = 0.0;
    private Trade_Exchange_Price_Adapter offerPrice_adapter;
    // current symbol balance, curreny balance
    private double mCurrentSymbolBalance;        //like token(BTC（symbol), ETH)
    private double mCurrentCurrencyBalance;      //like value(USDT), ETH(btm/eth)
    /**
     * Best bid, used as the market-sell and iceberg-sell reference price.
     */
    private String mBidsOne;   //buy one's price
    /**
     * Best ask, used as the iceberg and TWAP buy reference price.
     */
    private String mAsksOne;   //sell one's price
    /**
     * Latest price. A full-stop trigger may not equal it, and it bounds the TP/SL checks.
     */
    private String mLast;      //lastest price

    /**
     * Saved at submit for the result event, so both events report the same strings.
     */
    private String mEventPriceString = "";
    private String mEventAmountString = "";
    public SpotTSDao mTpSpotTSDao;  // 止盈止损数据
    public SpotTSDao mSlSpotTSDao;

    private LinearLayout mHistoryCommissionMore;
    private LinearLayout mExchangeSwitch;
    private BKCustomNoticeView mNoticeView;
    private FrameLayout mIcMore;
    private TextView mAddIc;
    private TextView mReduceIc;
    private EditText mCurrencyEdit;
    private EditText mNewAmountEdit;
    private TradeEditText mOrigAmountEdit;
    private TextView mVolume;
    private IconTextView tradeTypeIcon;
    private RelativeLayout tradeTypeLayout;

    private IndicatorSeekBar volSeekBar;    //volume Seekbar
    private RequestButton mSubmit;
    private RecyclerView exchangeCoinList;
    private IconTextView mGoToMarket;
    private IconTextView mGoToWallet;

    private IceOrderInputView mIceInputLayout;
    private FullStopInputView mFullStopLayout;
    private TWAPOrderView mTWAPOrderLayout;

    /**
     * Iceberg depth in percent and TWAP interval of the current submit; reset to 0 each time.
     */
    private double doubleIceDepth, mTWAPTimeSpace;

    // flags
    private boolean mUserInput = true;
    private boolean mUserAddAndSubtract = false;        // if the user click+ or click-
    private boolean mIsUserClick = false;

    /**
     * Credentials kept between a password prompt and the re-click it triggers. At most one is set
     * at a time, and both are cleared after a success or a password error.
     */
    private String securityPassword = null;
    private Signature signature = null;

    /**
     * Handles the delayed message 100 sent when the pair list stops scrolling.
     */
    private Handler handler = new MyHandler(this);   //message handler
    /**
     * Last position chosen in the pair selector; -1 until one is chosen.
     */
    private int currentPositon = -1;


    private LinearLayout mStopAndTakeHintLayout;
    private LinearLayout mStopAndTakeInputLayout;
    private CustomCheckButton mStopAndTakeCheckButton;

    private LinearLayout mTpPriceLayout;
    private LinearLayout mSlPriceLayout;
    private TextView mTpPriceTv;
    private TextView mSlPriceTv;
    private TextView mAdvancedTv;
    private IconTextView mAdvancedIc;

    private LinearLayout mAdvancedEditLayout;

    private TextView mTpPriceTypeTv;
    private TextView mSlPriceTypeTv;

    private EditText mTpTriggerPriceEditText;
    private EditText mSlTriggerPriceEditText;

    /**
     * Wires every listener on the trade panel. Input filter decimals are read from
     * mCurrentTradePair at call time: price decimals fall back to 0 and amount decimals to 4 when
     * no pair is set.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        // Opens the pair selector with the current pair id and the last list position, so it
        // reopens where the user left it.
        mExchangeSwitch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                //go to choose the trade currency pair
                TradingPairSelectorDialog tradingPairSelectorDialog =
                        new TradingPairSelectorDialog(getActivity(), 1, mCurrentTradePair == null ? "" : mCurrentTradePair.getId(), currentPositon);
                tradingPairSelectorDialog.setCustomStatusChangeListener(new TradingPairSelectorDialog.CustomStatusChangeListener() {
                    @Override
                    public void onCustomChangeCallback(ContractSymbolDao dao, boolean isLogin) {
                        // Only the custom flag is copied, and only when the changed pair is the
                        // one on screen.
                        if (mCurrentTradePair != null && mCurrentTradePair.getId().equals(dao.getId())) {
                            mCurrentTradePair.setCustom(dao.getCustom());
                        }
                    }
                });
                tradingPairSelectorDialog.setOnDismissListener(new TradingPairSelectorDialog.onDismissListener() {
                    @Override
                    public void ondismiss(int position) {
                        // Kept so the next selector opens at the same position; -1 means none yet.
                        currentPositon = position;
                    }

                });
                tradingPairSelectorDialog.setOnClickListener(new TradingPairSelectorDialog.OnClickListener() {
                    @Override
                    public void onClick(ContractSymbolDao dao, TradingPairSelectorDialog dialog) {
                        // Picking the pair already shown only closes the dialog. No resubscribe or
                        // reset happens.
                        if (mCurrentTradePair != null && dao != null && mCurrentTradePair.getId().equals(dao.getId())) {
                            dialog.dismiss();
                            return;
                        }

                        // The old pair's depth and ticker are cancelled before mCurrentTradePair
                        // is replaced. After the swap, the same calls would cancel the new pair
                        // instead.
                        mNoticeView.stopMarquee();
                        subTradeDepth(mCurrentTradePair, "cancel");
                        subTradeTicker(mCurrentTradePair, "cancel");
                        mCurrentTradePair = Misc.conversion2TradePair(dao);
                        // TP/SL is switched off on a pair change because its prices belonged to
                        // the old pair.
                        mStopAndTakeCheckButton.setChecked(false);
                        reSetSTLayout(mStopAndTakeCheckButton.isChecked());
                        if (mCurrentTradePair != null) {
                            GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, GoogleAnalystics.CHANGECURRENCIES,
                                    mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
                            reSet();
                            getDepthAndOrderDetail(true, true);
                            refreshCurrencyAndSymbol(mCurrentTradePair);
                            // Auto refresh is switched off and the adapter is cleared so old-pair
                            // rows do not show while the new list loads.
                            offerPrice_adapter.setAutoRefresh(false);

                            offerPrice_adapter.clear();
                            getExchangeTradeCoin();
                        }
                        // Subscriptions are added only after the new pair is set, so they target
                        // it.
                        subTradeTicker(mCurrentTradePair, "add");
                        subTradeDepth(mCurrentTradePair, "add");
                        dialog.dismiss();
                    }
                });

                tradingPairSelectorDialog.show(getChildFragmentManager(), "CTC");
            }
        });

        mCurrencyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                reverseCurrencyBackGround(b, mTradeType);
            }
        });

        // Price and amount filters share one cap of 16 characters but have separate decimal
        // limits.
        mFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE,
                mCurrentTradePair == null ? 0 : Integer.parseInt(mCurrentTradePair.getDecimal()));
        mAmountFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE,
                mCurrentTradePair == null ? 4 : Integer.parseInt(mCurrentTradePair.getAmountDecimal()));
        mFilter.setNumberLength(16);
        InputFilter[] filters = {mFilter};
        mAmountFilter.setNumberLength(16);
        InputFilter[] mFilters = {mAmountFilter};
        mOrigAmountEdit.setFilters(mFilters);
        mCurrencyEdit.setFilters(filters);
        // The same filter instances are handed to the iceberg, full-stop and TWAP layouts, so all
        // order forms share these decimal limits.
        mIceInputLayout.setEditFitter(mFilter, mAmountFilter);
        mFullStopLayout.setEditFitter(mFilter, mAmountFilter);
        mTWAPOrderLayout.setAmountEditFitter(mAmountFilter);
        mTWAPOrderLayout.setCurrencyEditFitter(mFilter);
        // Touching or long-pressing an input goes through the login check first.
        mCurrencyEdit.setOnTouchListener(getIsLoginListener());
        mCurrencyEdit.setOnLongClickListener(getIsLoginLongListener());
        mOrigAmountEdit.setOnTouchListener(getIsLoginListener());
        mOrigAmountEdit.setOnLongClickListener(getIsLoginLongListener());
        mNewAmountEdit.setOnTouchListener(getIsLoginListener());
        mNewAmountEdit.setOnLongClickListener(getIsLoginLongListener());

        initTpPriceEditLimit();
        initSlPriceEditLimit();

        mCurrencyEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.beforeTextChanged(charSequence, i, i1, i2);
            }

            // The count of new characters is 0 for a deletion and 1 for one typed key. A larger
            // count means pasted or set text, which is not treated as user input unless the plus
            // or minus buttons set mUserAddAndSubtract.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //check if change the upside amount
                if (i2 == 1 || i2 == 0 || mUserAddAndSubtract) {
                    mUserInput = true;
                } else {
                    mUserInput = false;
                }

                // A lone separator is cleared instead of being kept as a price.
                if (charSequence.toString().equals(".") || charSequence.toString().equals(",")) {
                    mCurrencyEdit.setText("");
                } else {
                    if (mCurrentTradePair != null)
                        refreshPriceMoneyTip(charSequence.toString(), mCurrentCurrencyRate);
                    //refresh the amount coin of this time
                    if (!Misc.isEmptyOrNull(mNewAmountEdit.getText().toString()) && !Misc.isEmptyOrNull(charSequence.toString())
                            && Misc.isNumeric(charSequence.toString()) && mCurrentTradePair != null) {
                        // Here total holds the amount field and price holds the typed price. The
                        // volume shown is their product at the pair's price decimals, for example
                        // 0.5 × 20000 = 10000.00 plus the currency code.
                        double total = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(
                                mNewAmountEdit.getText().toString()), 0d);
                        double price = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(
                                charSequence.toString()), 0d);
                        mVolume.setText(FormatUtils.formatTsOnly(total * price,
                                Integer.parseInt(mCurrentTradePair.getDecimal())) + " " + mCurrentTradePair.getCurrency());
                    } else {
                        mVolume.setText("--");
                    }
                    double toque_buy_total = getCanBuyOrSellTotal();
                    String mostAmount = ConvertUtils.reverseReplaceSeparator(mNewAmountEdit.getText().toString());
                    double mostNumberD = TextUtils.isEmpty(mostAmount) ? 0D : ConvertUtils.stringToDouble(mostAmount, 0d);

                    if (mCurrentTradePair != null) {
                        // For limit orders, the buyable maximum depends on the price, so the bar's
                        // range is recomputed on every price change.
                        if (OrderType.isLimitOrder(mCurrentTradeType)) {
                            setVolSeekBarValue(toque_buy_total, mCurrentTradePair.getSymbol());
                        }
                        // A bar at 0 clears the amount. Otherwise the bar follows amount / maximum
                        // × 100, for example 0.25 of 1.0 gives 25; with no maximum or no amount it
                        // drops to 0.
                        if (volSeekBar.getFactProgress() == 0f) {
                            mNewAmountEdit.setText("");
                        } else if (toque_buy_total != 0 && !Misc.isEmptyOrNull(mNewAmountEdit.getText().toString())) {
                            //set progress bar position
                            volSeekBar.setProgress((float) ((numberForDecimal(ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(mNewAmountEdit.getText().toString()), 0d))
                                    / toque_buy_total) * 100));
                        } else {
                            volSeekBar.setProgress(0f);
                        }
                        // An amount above the new maximum is replaced by the maximum. Market buys
                        // format it with the price decimals because that amount is in currency.
                        if (mostNumberD > toque_buy_total && !Misc.isEmptyOrNull(mNewAmountEdit.getText().toString())) {
                            if (2 == mCurrentTradeType && mTradeType.equals(TradeType.BUY)) {
                                //If the amount-to-buy is larger than possible, replace it with the max amount
                                mNewAmountEdit.setText(FormatUtils.formatAmountDouble(toque_buy_total,
                                        mCurrentTradePair.getAmountDecimal() == null ? 2 :
                                                Integer.parseInt(mCurrentTradePair.getDecimal())));
                            } else {
                                //If the amount-to-buy is larger than possible, replace it with the max amount
                                mNewAmountEdit.setText(FormatUtils.formatAmountDouble(toque_buy_total,
                                        mCurrentTradePair.getAmountDecimal() == null ? 4 :
                                                Integer.parseInt(mCurrentTradePair.getAmountDecimal())));
                            }
                        }
                    }

                    // The pop-in animation runs only after a user click set mIsUserClick.
                    if (mIsUserClick) {
                        //set up animation
                        animatePopIn();
                    }
                }
                super.onTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only exactly two characters are handled. "05" becomes "5" and "00" becomes "0",
                // but "0." and "0," are kept so a decimal can follow.
                String inputString = editable.toString();
                if (editable.toString().length() == 2 && inputString.startsWith("0")) {
                    if (!inputString.endsWith(".") && !inputString.endsWith(",")) {
                        editable.replace(0, 1, "");
                    }
                }
                super.afterTextChanged(editable);
            }
        });

        mNewAmountEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.beforeTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Market orders have no price, so the volume line is left alone for them.
                if (!OrderType.isMarketOrder(mCurrentTradeType)) {
                    if (!Misc.isEmptyOrNull(mCurrencyEdit.getText().toString()) && !Misc.isEmptyOrNull(charSequence.toString())
                            && Misc.isNumeric(charSequence.toString()) && mCurrentTradePair != null) {
                        double total = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(
                                mCurrencyEdit.getText().toString()), 0d);
                        double price = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(
                                charSequence.toString()), 0d);
                        mVolume.setText(FormatUtils.formatTsOnly(total * price,
                                Integer.parseInt(mCurrentTradePair.getDecimal())) + " " + mCurrentTradePair.getCurrency());
                    } else {
                        mVolume.setText("--");
                    }
                }
                super.onTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputString = editable.toString();
                // A lone separator is deleted. It then falls through to the leading-zero and
                // progress steps as an empty string.
                if (inputString.equals(".") || inputString.equals(",")) {
                    editable.replace(0, 1, "");
                }
                if (editable.toString().length() == 2 && inputString.startsWith("0")) {
                    if (!inputString.endsWith(".") && !inputString.endsWith(",")) {
                        editable.replace(0, 1, "");
                    }
                }
                // Skipped while the bar is being dragged, because the drag writes this text
                // itself. Reacting here would feed progress back into the drag.
                if (!Misc.isEmptyOrNull(editable.toString()) && !volSeekBar.isTouching()) {
                    //percentage of the total
                    double mostNumberD = numberForDecimal(ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(editable.toString()), 0d));
                    double toque_buy_total = getCanBuyOrSellTotal();
                    // An amount above the maximum pins the bar at 100 but is not cut down here.
                    // The toast asks for a price when the price is empty or exactly "0"; otherwise
                    // it names the short balance: currency for a buy, symbol for a sell.
                    if (mostNumberD > toque_buy_total) {
                        volSeekBar.setProgress(100f);
                        if (mCurrencyEdit != null && (Misc.isEmptyOrNull(mCurrencyEdit.getText().toString())
                                || mCurrencyEdit.getText().toString().equals("0"))) {
                            String tip = getString(R.string.public_input_price);
                            Misc.showToast(getContext(), tip);
                        } else if (mCurrentTradePair != null) {
                            Misc.showToast(getContext(), getString(R.string.tribe_insufficient_balance,
                                    mTradeType.equals(TradeType.BUY) ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()));
                        }
                    } else {
                        // A maximum of 0 or less sets the bar to 0 and avoids dividing by it.
                        if (toque_buy_total <= 0.0) {

                            volSeekBar.setProgress(0f);
                        } else {
                            if (mostNumberD <= toque_buy_total) {
                                // Example: 0.3 / 1.2 = 0.25, shown as 25.
                                volSeekBar.setProgress((float) (mostNumberD / toque_buy_total) * 100);
                            }
                        }
                    }
                } else {
                    if (Misc.isEmptyOrNull(editable.toString()) && !volSeekBar.isTouching()) {
                        volSeekBar.setProgress(0f);
                    }
                }
                super.afterTextChanged(editable);
            }
        });

        //edit the entrusted price of the stop order
        mFullStopLayout.setEntrustedPriceTextWatcherAdapter(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.beforeTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equals(".") || charSequence.toString().equals(",")) {
                    mFullStopLayout.setFullStopEntrustedPriceEdit("");
                } else {
                    // Same flow as the limit price watcher, but with the full-stop maximum and
                    // amount field. Here the bar's range is reset on every price change, not only
                    // for limit orders.
                    double toque_buy_total = getFullStopCanBuyOrSellTotal();
                    String mostAmount = ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopAmountEditString());
                    double mostNumberD = TextUtils.isEmpty(mostAmount) ? 0D : ConvertUtils.stringToDouble(mostAmount, 0d);

                    if (mCurrentTradePair != null) {
                        setVolSeekBarValue(toque_buy_total, mCurrentTradePair.getSymbol());
                        if (volSeekBar.getFactProgress() == 0f) {
                            mFullStopLayout.setFullStopAmountEdit("");
                        } else if (toque_buy_total != 0 && !Misc.isEmptyOrNull(mFullStopLayout.getFullStopAmountEditString())) {
                            //set progress bar position
                            volSeekBar.setProgress((float) ((numberForDecimal(ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopAmountEditString()), 0d)) / toque_buy_total) * 100));
                        } else {
                            volSeekBar.setProgress(0f);
                        }
                        // A full-stop amount above the maximum is replaced by the maximum at the
                        // amount decimals, or 4 when those are unset.
                        if (mostNumberD > toque_buy_total && !Misc.isEmptyOrNull(mFullStopLayout.getFullStopAmountEditString())) {
                            mFullStopLayout.setFullStopAmountEdit(FormatUtils.formatAmountDouble(toque_buy_total,
                                    mCurrentTradePair.getAmountDecimal() == null ? 4 : Integer.parseInt(mCurrentTradePair.getAmountDecimal())));
                        }
                    }
                }
                super.onTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputString = editable.toString();
                if (editable.toString().length() == 2 && inputString.startsWith("0")) {
                    if (!inputString.endsWith(".") && !inputString.endsWith(",")) {
                        editable.replace(0, 1, "");
                    }
                }
                super.afterTextChanged(editable);
            }
        });

        mFullStopLayout.setAmountTextWatcherAdapter(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.beforeTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.onTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputString = editable.toString();
                if (inputString.equals(".") || inputString.equals(",")) {
                    editable.replace(0, 1, "");
                }
                if (editable.toString().length() == 2 && inputString.startsWith("0")) {
                    if (!inputString.endsWith(".") && !inputString.endsWith(",")) {
                        editable.replace(0, 1, "");
                    }
                }
                // Unlike the limit amount watcher, this does nothing on empty text and gives no
                // price prompt, only the balance toast.
                if (!Misc.isEmptyOrNull(editable.toString()) &&
                        !volSeekBar.isTouching()) {
                    double mostNumberD = numberForDecimal(ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(editable.toString()), 0d));
                    double toque_buy_total = getFullStopCanBuyOrSellTotal();
                    if (mostNumberD > toque_buy_total) {
                        volSeekBar.setProgress(100f);
                        if (mCurrentTradePair != null) {
                            Misc.showToast(getContext(), getString(R.string.tribe_insufficient_balance,
                                    mTradeType.equals(TradeType.BUY) ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()));
                        }
                    } else {
                        if (toque_buy_total <= 0.0) {
                            volSeekBar.setProgress(0f);
                        } else {
                            if (mostNumberD <= toque_buy_total) {
                                volSeekBar.setProgress((float) (mostNumberD / toque_buy_total) * 100);
                            }
                        }
                    }
                }
                super.afterTextChanged(editable);
            }
        });


        mSubmit.setOnRequestCallback(new OnRequestCallback() {

            @Override
            public boolean beforeRequest() {
                return true;
            }

            @Override
            public void onRequest() {
            }

            @Override
            public void onFinish(boolean isSuccess) {
                // The label is rebuilt from the current pair's symbol, so a pair must be set
                // whenever a request finishes.
                if (mTradeType.equals(TradeType.BUY)) {
                    mSubmit.resetButtonState(getResources().getString(R.string.spot_trade_buy) + " " +
                            mCurrentTradePair.getSymbol());
                } else if (mTradeType.equals(TradeType.SELL)) {
                    mSubmit.resetButtonState(getResources().getString(R.string.spot_sell_button) + " " +
                            mCurrentTradePair.getSymbol());
                }
            }
        });

        mSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Nothing can be ordered before a pair is loaded.
                if (mCurrentTradePair == null) {
                    return;
                }

                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getContext());
                    return;
                }

                // 完善资金密码 -> 弹框
                if (!Misc.setupSecurityPasswordIfNotSet(getActivity(), false)) {
                    return;
                }

                // A locked fund password routes to unlock instead of placing the order.
                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    verifyLockExchange();
                    return;
                }
                int role = TradeType.toRole(mTradeType);
                // These are fields, not locals, so they are reset on every submit. Otherwise an
                // iceberg depth or TWAP interval from an earlier order would reach the optimistic
                // row and the request of a different order type.
                doubleIceDepth = 0;
                mTWAPTimeSpace = 0;
                String amount;
                String price;
                // order types: 2 market, 3 iceberg, 4 full stop, 6 TWAP, others limit
                switch (mCurrentTradeType) {
                    // Market buy amounts are in the quote currency. That is why this branch later
                    // compares them with the minimum order value and the currency balance rather
                    // than with volume limits.
                    case 2:
                        amount = ConvertUtils.reverseReplaceSeparator(mNewAmountEdit.getText().toString());
                        price = "";
                        break;
                    case 3:
                        price = ConvertUtils.reverseReplaceSeparator(mIceInputLayout.getIceLimitEditString());
                        amount = ConvertUtils.reverseReplaceSeparator(mIceInputLayout.getIceTotalAmountEditString());
                        break;
                    case 4:
                        price = ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopEntrustedPriceEditString());
                        amount = ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopAmountEditString());
                        break;
                    case 6:
                        amount = ConvertUtils.reverseReplaceSeparator(mTWAPOrderLayout.getTotalAmountEditString());
                        price = "";
                        break;
                    default:
                        price = ConvertUtils.reverseReplaceSeparator(mCurrencyEdit.getText().toString());
                        amount = ConvertUtils.reverseReplaceSeparator(mNewAmountEdit.getText().toString());
                        break;
                }
                // Only market and TWAP orders may go without a price. Every other type returns
                // here on an empty price.
                if (!OrderType.isMarketOrder(mCurrentTradeType) && !OrderType.isTWAPOrder(mCurrentTradeType) && Misc.isEmptyOrNull(price)) {
                    String tip = getResources().getString(R.string.add_coin_asset_length_invalid);
                    Misc.showToast(getActivity(), tip);
                    return;
                }

                // The price was already turned into the dot form by reverseReplaceSeparator, so a
                // comma-typed "0,0" is caught here as zero too.
                if (!OrderType.isMarketOrder(mCurrentTradeType) && !OrderType.isTWAPOrder(mCurrentTradeType) && Double.parseDouble(price) == 0) {
                    String tip = getResources().getString(R.string.public_input_price);
                    Misc.showToast(getActivity(), tip);
                    return;
                }

                if (Misc.isEmptyOrNull(amount)) {
                    String tip = getResources().getString(R.string.public_input_amount);
                    Misc.showToast(getActivity(), tip);
                    return;
                }

                // Iceberg orders read their amount from the total-amount field, so the tip names
                // that field instead.
                if (Double.parseDouble(amount) == 0) {
                    String tip = 3 == mCurrentTradeType ? getResources().getString(R.string.tip_input_ice_total_amount) : getResources().getString(R.string.public_input_amount);
                    Misc.showToast(getActivity(), tip);
                    return;
                }

                double doubleAmount = 0, doublePrice = 0;
                double stopPrice = 0;
                double singleAmount = 0;
                double takerLimitD = 0, takerRateD = 0, timePriceLimitD = 0;
                switch (mCurrentTradeType) {
                    case 2:
                        doubleAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mNewAmountEdit.getText().toString()));
                        // A market sell is checked against the maximum volume only when the limit
                        // is set and above 0. A limit of "0" means no cap here.
                        if (TradeType.SELL.equals(mTradeType) && !Misc.isEmptyOrNull(mCurrentTradePair.getMaxVolLimit()) &&
                                doubleAmount > Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) &&
                                Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) > 0) {
                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_max),
                                    mCurrentTradePair.getMaxVolLimit(), mCurrentTradePair.getSymbol());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        // The minimum market-sell volume is the larger of two values: minimum
                        // order value divided by the best bid, and the minimum volume. Example:
                        // minimum value 10, bid 2, minimum volume 1 gives max(5, 1) = 5. The value
                        // is computed before the guard below, but it only blocks the order when
                        // all three strings are present.
                        double miniVolumeMarketSell = Math.max(ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0d) /
                                        ConvertUtils.stringToDouble(mBidsOne, 0d),
                                ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(), 0d));
                        //Market sell: the amount must reach the minimum volume
                        if (TradeType.SELL.equals(mTradeType) && !Misc.isEmptyOrNull(mCurrentTradePair.getMinVolLimit())
                                && !Misc.isEmptyOrNull(mBidsOne)
                                && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit())
                                && doubleAmount < miniVolumeMarketSell) {
                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_min),
                                    FormatUtils.formatToFixDecimalString(miniVolumeMarketSell, Integer.parseInt(mCurrentTradePair.getAmountDecimal())),
                                    mCurrentTradePair.getSymbol());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        //Market buy: the amount must reach the minimum order value
                        if (TradeType.BUY.equals(mTradeType) && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit())
                                && doubleAmount < ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0d)) {
                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_min_amount),
                                    mCurrentTradePair.getMinAmountLimit(), mCurrentTradePair.getCurrency());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        // Market buy compares its currency amount with the currency balance;
                        // market sell compares its symbol amount with the symbol balance.
                        if (TradeType.BUY.equals(mTradeType) && doubleAmount > mCurrentCurrencyBalance) {
                            String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                            Misc.showToast(getActivity(), tip);
                            return;
                        } else if (TradeType.SELL.equals(mTradeType) && doubleAmount > mCurrentSymbolBalance) {
                            String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        break;
                    case 3:
                        if (Misc.isEmptyOrNull(mIceInputLayout.getIceSingleAmountEditString())) {
                            String tip = getResources().getString(R.string.tip_input_single);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        if (Misc.isEmptyOrNull(mIceInputLayout.getIceDepthEditString())) {
                            String tip = getResources().getString(R.string.tip_input_depth);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        doublePrice = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mIceInputLayout.getIceLimitEditString()));
                        doubleAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mIceInputLayout.getIceTotalAmountEditString()));
                        singleAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mIceInputLayout.getIceSingleAmountEditString()));
                        doubleIceDepth = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mIceInputLayout.getIceDepthEditString()));
                        // Depth is typed as a percent in the range 0 to 1 inclusive. It is divided
                        // by 100 when sent, so 0.5 becomes 0.005.
                        if (doubleIceDepth < 0 || doubleIceDepth > 1.0) {
                            String tip = String.format(getResources().getString(R.string.tip_input_depth_range), "0%", "1%");
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        // A single iceberg slice may not be larger than the total. Equal is
                        // allowed.
                        if (singleAmount > doubleAmount) {
                            String tip = getResources().getString(R.string.spot_tip_input_depth_more_than_total);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        if (!Misc.isEmptyOrNull(mCurrentTradePair.getMaxVolLimit()) &&
                                singleAmount > Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) &&
                                Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) > 0) {
                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_max),
                                    mCurrentTradePair.getMaxVolLimit(), mCurrentTradePair.getSymbol());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        // Minimum volume is measured at the price the order would meet first: the
                        // best ask for a buy, the best bid for a sell.
                        String ecaluPrice = TradeType.BUY.equals(mTradeType) ? mAsksOne : mBidsOne;

                        // Example: minimum value 10, best ask 4, minimum volume 2 gives max(2.5,
                        // 2) = 2.5. This is checked against the single slice, not the total.
                        double miniVolumeIce = Math.max(ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0d) /
                                        ConvertUtils.stringToDouble(ecaluPrice, 0d),
                                ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(), 0d));
                        //Transaction Volume Min Check
                        if (!Misc.isEmptyOrNull(mCurrentTradePair.getMinVolLimit())
                                && !Misc.isEmptyOrNull(ecaluPrice)
                                && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit())
                                && singleAmount < miniVolumeIce) {
                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_min),
                                    FormatUtils.formatToFixDecimalString(miniVolumeIce, Integer.parseInt(mCurrentTradePair.getAmountDecimal())),
                                    mCurrentTradePair.getSymbol());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        // The iceberg balance check covers one slice only. A buy needs price ×
                        // single amount in currency, and a sell needs single amount in symbol.
                        if (TradeType.BUY.equals(mTradeType) && (doublePrice * singleAmount) > mCurrentCurrencyBalance) {
                            String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                            Misc.showToast(getActivity(), tip);
                            return;
                        } else if (TradeType.SELL.equals(mTradeType) && singleAmount > mCurrentSymbolBalance) {
                            String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        break;
                    case 4:
                        if (Misc.isEmptyOrNull(mFullStopLayout.getFullStopTriggerPriceEditString())) {
                            String tip = getResources().getString(R.string.tip_input_full_stop_trigger_price);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        if (Misc.isEmptyOrNull(mFullStopLayout.getFullStopEntrustedPriceEditString())) {
                            String tip = getResources().getString(R.string.tip_full_stop_entrusted_price);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        stopPrice = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopTriggerPriceEditString()));
                        doublePrice = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopEntrustedPriceEditString()));
                        doubleAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mFullStopLayout.getFullStopAmountEditString()));
                        // The trigger must differ both from the latest price and from the
                        // entrusted price. Equality is tested exactly on the parsed doubles.
                        if (stopPrice == ConvertUtils.stringToDouble(mLast, 0d)) {
                            String tip = getResources().getString(R.string.spot_trigger_price_cannot_equal_latest_price);
                            Misc.showToast(getActivity(), tip);
                            return;
                        } else if (stopPrice == doublePrice) {
                            String tip = getResources().getString(R.string.spot_order_price_cannot_equal_trigger_price);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        // The entrusted price is bounded by the trigger. A buy must stay below 110
                        // % of it and a sell above 90 %. With a trigger of 100, a buy at 110 or a
                        // sell at 90 is rejected.
                        if (TradeType.BUY.equals(mTradeType) && doublePrice >= ConvertUtils.mul(stopPrice, 1.1)) {
                            String tip = getResources().getString(R.string.tip_input_full_stop_entrusted_price_can_no_highter_trigger_110);
                            Misc.showToast(getActivity(), tip);
                            return;
                        } else if (TradeType.SELL.equals(mTradeType) && doublePrice <= ConvertUtils.mul(stopPrice, 0.9)) {
                            String tip = getResources().getString(R.string.tip_input_full_stop_entrusted_price_can_no_lower_trigger_90);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        if (TradeType.BUY.equals(mTradeType) && doublePrice * doubleAmount > mCurrentCurrencyBalance) {
                            String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                            Misc.showToast(getActivity(), tip);
                            return;
                        } else if (TradeType.SELL.equals(mTradeType) && doubleAmount > mCurrentSymbolBalance) {
                            String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        // Full-stop minimum volume uses the entrusted price the user typed rather
                        // than the book. Example: minimum value 10 at price 5 with minimum volume
                        // 1 gives 2.
                        double miniVolumeFullStop = Math.max(ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0d) /
                                        doublePrice,
                                ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(), 0d));
                        //Transaction Volume Min Check
                        if (!Misc.isEmptyOrNull(mCurrentTradePair.getMinVolLimit())
                                && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit())
                                && doubleAmount < miniVolumeFullStop) {

                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_min),
                                    FormatUtils.formatToFixDecimalString(miniVolumeFullStop, Integer.parseInt(mCurrentTradePair.getAmountDecimal())),
                                    mCurrentTradePair.getSymbol());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        break;
                    case 6:
                        if (Misc.isEmptyOrNull(mTWAPOrderLayout.getTotalAmountEditString())) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.tip_input_ice_total_amount));
                            return;
                        }
                        if (Misc.isEmptyOrNull(mTWAPOrderLayout.getTakerLimitEditString())) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.spot_twap_order_enter_taker_depth_range));
                            return;
                        }
                        if (Misc.isEmptyOrNull(mTWAPOrderLayout.getTakerRateEditString())) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.spot_twap_order_enter_taker_ratio));
                            return;
                        }
                        if (Misc.isEmptyOrNull(mTWAPOrderLayout.getSingleAmountEditString())) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.spot_twap_order_enter_per_order_limit));
                            return;
                        }
                        if (Misc.isEmptyOrNull(mTWAPOrderLayout.getPriceLimitEditString())) {
                            Misc.showToast(getActivity(), getResources().getString(TradeType.BUY == mTradeType ?
                                    R.string.spot_twap_order_enter_maximum_buy_price :
                                    R.string.spot_twap_order_enter_minimum_sell_price));
                            return;
                        }
                        if (Misc.isEmptyOrNull(mTWAPOrderLayout.getTimeSpaceEditString())) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.spot_twap_order_enter_order_interval));
                            return;
                        }
                        // The taker limit and the taker rate are typed as percentages and divided
                        // by 100 when sent, so 5 becomes 0.05.
                        takerLimitD = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTWAPOrderLayout.getTakerLimitEditString()));
                        takerRateD = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTWAPOrderLayout.getTakerRateEditString()));
                        timePriceLimitD = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTWAPOrderLayout.getPriceLimitEditString()));
                        doubleAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTWAPOrderLayout.getTotalAmountEditString()));
                        singleAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTWAPOrderLayout.getSingleAmountEditString()));
                        mTWAPTimeSpace = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mTWAPOrderLayout.getTimeSpaceEditString()));

                        // The interval must be above 0. Only emptiness was checked above, so "0"
                        // would otherwise pass.
                        if (mTWAPTimeSpace <= 0) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.spot_twap_order_enter_order_interval));
                            return;
                        }

                        if (singleAmount > doubleAmount) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.spot_tip_input_depth_more_than_total));
                            return;
                        }

                        if (!Misc.isEmptyOrNull(mCurrentTradePair.getMaxVolLimit()) &&
                                doubleAmount > Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) &&
                                Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) > 0) {
                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_max),
                                    mCurrentTradePair.getMaxVolLimit(), mCurrentTradePair.getSymbol());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }

                        ecaluPrice = TradeType.BUY.equals(mTradeType) ? mAsksOne : mBidsOne;

                        double miniVolumeTWAP = Math.max(ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0d) /
                                        ConvertUtils.stringToDouble(ecaluPrice, 0d),
                                ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(), 0d));
                        //Transaction Volume Min Check
                        if (!Misc.isEmptyOrNull(mCurrentTradePair.getMinVolLimit())
                                && !Misc.isEmptyOrNull(ecaluPrice)
                                && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit())
                                && doubleAmount < miniVolumeTWAP) {
                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_min),
                                    FormatUtils.formatToFixDecimalString(miniVolumeTWAP, Integer.parseInt(mCurrentTradePair.getAmountDecimal())),
                                    mCurrentTradePair.getSymbol());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        // A TWAP buy reserves the price limit × total amount, for example 2 × 100
                        // = 200 in currency. A sell needs the full total in symbol.
                        if (TradeType.BUY.equals(mTradeType) && (timePriceLimitD * doubleAmount) > mCurrentCurrencyBalance) {
                            String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                            Misc.showToast(getActivity(), tip);
                            return;
                        } else if (TradeType.SELL.equals(mTradeType) && doubleAmount > mCurrentSymbolBalance) {
                            String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        break;
                    default:
                        doublePrice = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mCurrencyEdit.getText().toString()));
                        doubleAmount = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(mNewAmountEdit.getText().toString()));
                        if (TradeType.BUY.equals(mTradeType)) {
                            //Buy: the order value must not exceed the available balance
                            if (doublePrice * doubleAmount > mCurrentCurrencyBalance) {
                                String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                                Misc.showToast(getActivity(), tip);
                                return;
                            }
                        } else if (TradeType.SELL.equals(mTradeType)) {
                            //Sell: the amount must not exceed the available balance
                            if (doubleAmount > mCurrentSymbolBalance) {
                                String tip = getResources().getString(R.string.public_tribe_insufficient_balance_tip);
                                Misc.showToast(getActivity(), tip);
                                return;
                            }
                        }
                        //Transaction Volume Min Check
                        double miniVolume = Math.max(ConvertUtils.stringToDouble(mCurrentTradePair.getMinAmountLimit(), 0d) / doublePrice,
                                ConvertUtils.stringToDouble(mCurrentTradePair.getMinVolLimit(), 0d));
                        if (!Misc.isEmptyOrNull(mCurrentTradePair.getMinVolLimit())
                                && !Misc.isEmptyOrNull(mCurrentTradePair.getMinAmountLimit())
                                && doubleAmount < miniVolume) {

                            String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_min),
                                    FormatUtils.formatToFixDecimalString(miniVolume, Integer.parseInt(mCurrentTradePair.getAmountDecimal())),
                                    mCurrentTradePair.getSymbol());
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        break;
                }


                // This applies to every non-market type, so iceberg totals and TWAP totals are
                // also held to the maximum, after the per-type checks. Market orders were handled
                // in their own branch.
                if (!OrderType.isMarketOrder(mCurrentTradeType) &&
                        !Misc.isEmptyOrNull(mCurrentTradePair.getMaxVolLimit()) &&
                        doubleAmount > Double.parseDouble(mCurrentTradePair.getMaxVolLimit())
                        && Double.parseDouble(mCurrentTradePair.getMaxVolLimit()) > 0
                ) {
                    String tip = String.format(getResources().getString(R.string.msg_exchange_can_order_max),
                            mCurrentTradePair.getMaxVolLimit(), mCurrentTradePair.getSymbol());
                    Misc.showToast(getActivity(), tip);
                    return;
                }

                // 如果设置了止盈止损
                if (mStopAndTakeCheckButton != null && mStopAndTakeCheckButton.isChecked()) {

                    // 如果是限价单
                    if (OrderType.isLimitOrder(mCurrentTradeType)) {
                        // 检测各个价格都不为0
                        if ((!Misc.isEmptyOrNull(getTpTriggerPrice()) && ConvertUtils.stringToDouble(getTpTriggerPrice(), 0d) == 0)
                                ||
                                (!Misc.isEmptyOrNull(getSlTriggerPrice()) && ConvertUtils.stringToDouble(getSlTriggerPrice(), 0d) == 0)
                        ) {
                            String tip = getResources().getString(R.string.public_input_price);
                            Misc.showToast(getActivity(), tip);
                            return;
                        }
                        if (TradeType.BUY == mTradeType) {
                            // Example for a buy at 100 with the latest price 98: the minimum is
                            // 98, so take-profit must be above 98 and stop-loss below it. A sell
                            // at 100 with latest 102 uses 102 as the bound in reverse. Only limit
                            // orders are checked, and empty trigger fields are skipped.
                            double minPrice = Math.min(ConvertUtils.stringToDouble(price, 0d), ConvertUtils.stringToDouble(mLast, 0d));
                            //  买 :
                            //  如果用户输入了止盈,检测 止盈 > min(下单价,最新价)
                            //  如果用户输入了止损参数,检测 止损 < min(下单价,最新价)
                            if ((!Misc.isEmptyOrNull(getTpTriggerPrice()) && ConvertUtils.stringToDouble(getTpTriggerPrice(), 0d) <= minPrice)
                                    ||
                                    (!Misc.isEmptyOrNull(getSlTriggerPrice()) && ConvertUtils.stringToDouble(getSlTriggerPrice(), 0d) >= minPrice)
                            ) {
                                String tip = getResources().getString(R.string.futures_tpsl_price_error_tip);
                                Misc.showToast(getActivity(), tip);
                                return;
                            }
                        } else {
                            // 卖 : 与买是刚好相反的
                            double maxPrice = Math.max(ConvertUtils.stringToDouble(price, 0d), ConvertUtils.stringToDouble(mLast, 0d));
                            //  如果用户输入了止盈,检测 止盈 < max(委托价,最新价)
                            if ((!Misc.isEmptyOrNull(getTpTriggerPrice()) && ConvertUtils.stringToDouble(getTpTriggerPrice(), 0d) >= maxPrice)
                                    ||
                                    (!Misc.isEmptyOrNull(getSlTriggerPrice()) && ConvertUtils.stringToDouble(getSlTriggerPrice(), 0d) <= maxPrice)
                            ) {
                                String tip = getResources().getString(R.string.futures_tpsl_price_error_tip);
                                Misc.showToast(getActivity(), tip);
                                return;
                            }
                        }

                    }
                }

                // Order types 1, 2 and 7 share one click event. The amount and price saved here
                // are read again by the result event in the callback.
                if (mCurrentTradeType == 1 || mCurrentTradeType == 2 || mCurrentTradeType == 7) {
                    if (mCurrentTradePair == null) {
                        return;
                    }
                    mEventAmountString = amount;
                    mEventPriceString = price;

                    BKSensorsManager.sendEvent("Spot_OrderClick",
                            BKSensorsManager.getMarkerString("$is_first_time", "true"),
                            BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("order_type", mCurrentTradeType == 7 ? "new" : mCurrentTradeType == 1 ? "limit" : "market"),
                            BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell"),
                            BKSensorsManager.getMarkerString("trade_buy_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("trade_sell_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()),
                            BKSensorsManager.getMarkerString("price", mCurrentTradeType == 2 ? "0" : price),
                            BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("amount", amount),
                            BKSensorsManager.getMarkerString("is_tpsl", mStopAndTakeCheckButton.isChecked() ? "true" : "false"),
                            BKSensorsManager.getMarkerString("tp_trigger", ConvertUtils.reverseReplaceSeparator(getTpTriggerPrice())),
                            BKSensorsManager.getMarkerString("tp_order", ConvertUtils.reverseReplaceSeparator(getTpPrice())),
                            BKSensorsManager.getMarkerString("sl_trigger", ConvertUtils.reverseReplaceSeparator(getSlTriggerPrice())),
                            BKSensorsManager.getMarkerString("sl_order", ConvertUtils.reverseReplaceSeparator(getSlPrice()))
                    );
                } else if (mCurrentTradeType == 4) {
                    if (mCurrentTradePair == null) {
                        return;
                    }
                    // Saved for the stop-limit result event. The iceberg branch does not save them
                    // because its result event reads the input layout directly.
                    mEventAmountString = amount;
                    mEventPriceString = price;
                    BKSensorsManager.sendEvent("Spot_StopLimitClick",
                            BKSensorsManager.getMarkerString("$is_first_time", "true"),
                            BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell"),
                            BKSensorsManager.getMarkerString("trade_buy_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("trade_sell_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()),
                            BKSensorsManager.getMarkerString("stop", mFullStopLayout == null ? "none" : mFullStopLayout.getFullStopTriggerPriceEditString()),
                            BKSensorsManager.getMarkerString("price", mEventPriceString),
                            BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("amount", mEventAmountString)
                    );
                } else if (mCurrentTradeType == 3) {
                    if (mCurrentTradePair == null) {
                        return;
                    }
                    BKSensorsManager.sendEvent("Spot_IcebergClick",
                            BKSensorsManager.getMarkerString("$is_first_time", "true"),
                            BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell"),
                            BKSensorsManager.getMarkerString("trade_buy_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("trade_sell_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()),
                            BKSensorsManager.getMarkerString("price_limit", mIceInputLayout == null ? "none" : mIceInputLayout.getIceLimitEditString()),
                            BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency()),
                            BKSensorsManager.getMarkerString("total_amount", mIceInputLayout == null ? "none" : mIceInputLayout.getIceTotalAmountEditString()),
                            BKSensorsManager.getMarkerString("average_amount", mIceInputLayout == null ? "none" : mIceInputLayout.getIceSingleAmountEditString()),
                            BKSensorsManager.getMarkerString("price_depth", mIceInputLayout == null ? "none"
                                    : ConvertUtils.bigDoubleFormat(doubleIceDepth / 100))
                    );
                }
                // The button enters its request state only after all validation. Any earlier
                // return leaves it untouched.
                mSubmit.startRequest();

                // exchanges selected for the order
                List<ExchangeDao> mixExchanges = mCurrentTradePair.getMixExchange();
                // Stays null when the pair has no mix exchanges or none is selected; no empty list
                // is sent. An exchange counts as selected when getUnselected() is 0.
                List<String> exchangeCode = null;
                if (mixExchanges != null && !mixExchanges.isEmpty()) {
                    for (ExchangeDao exchange : mixExchanges) {
                        if (exchange.getUnselected() == 0) {
                            if (exchangeCode == null) {
                                exchangeCode = new ArrayList<>();
                            }
                            exchangeCode.add(exchange.getKey());
                        }
                    }
                }

                // Every order type except 7 gets an optimistic row in the child order list before
                // the request returns. Type 7 sends a null uuid and inserts nothing.
                boolean enableOptimisticOrder = mCurrentTradeType != 7;
                // One random uuid is used as the row id, as the client order id and as the task
                // argument. The failure branch of the callback removes the row by this same value.
                String optimisticUuid = enableOptimisticOrder ? UUID.randomUUID().toString() : null;
                if (enableOptimisticOrder) {
                    //开始构建乐观更新的数据
                    CoinToCoinCurrentEntrustDao entrustDao = new CoinToCoinCurrentEntrustDao();
                    // The row is marked optimistic and built from the typed strings, because no
                    // server data exists yet.
                    entrustDao.setId(optimisticUuid);
                    entrustDao.setClientOid(optimisticUuid);
                    entrustDao.setOptimistic(true);
                    entrustDao.setSymbol(mCurrentTradePair.getSymbol());
                    entrustDao.setCurrency(mCurrentTradePair.getCurrency());
                    entrustDao.setType(TradeType.BUY.equals(mTradeType) ? "1" : "2");
                    // The apply time is in whole seconds, not milliseconds.
                    entrustDao.setApply_time(String.valueOf(System.currentTimeMillis() / 1000));
                    String promptTextStd = amount;
                    entrustDao.setAmount(promptTextStd);
                    entrustDao.setStd_amount(promptTextStd);
                    // Market orders show price "0" in the placeholder row.
                    entrustDao.setPrice(OrderType.isMarketOrder(mCurrentTradeType) ? "0" : price);
                    entrustDao.setDone_amount("0");
                    String doneTextStd = "0";
                    entrustDao.setStd_done_amount(doneTextStd);
                    entrustDao.setStatus("6");
                    entrustDao.setOrder_type(String.valueOf(mCurrentTradeType));
                    entrustDao.setSymbol_id(mCurrentTradePair.getId());
                    entrustDao.setMarket_id(mCurrentTradePair.getMarketId());
                    // Depth and step amount are set only when non-zero. That is why both were
                    // reset at the top of the handler.
                    if (doubleIceDepth != 0) {
                        entrustDao.setDepth(ConvertUtils.bigDoubleFormat(doubleIceDepth / 100));
                    }
                    if (singleAmount != 0) {
                        entrustDao.setStep_amount(ConvertUtils.bigDoubleFormat(singleAmount));
                    }
                    //TWAP order
                    entrustDao.setTimeTakerLimit(ConvertUtils.bigDoubleFormat(takerLimitD / 100));
                    // The TWAP fields are filled for every order type. For non-TWAP orders they
                    // carry the formatted zeros left by the reset.
                    entrustDao.setTimeTakerRate(ConvertUtils.bigDoubleFormat(takerRateD / 100));
                    entrustDao.setTimeSingleAmount(ConvertUtils.bigDoubleFormat(singleAmount));
                    entrustDao.setTimePriceLimit(ConvertUtils.bigDoubleFormat(timePriceLimitD));
                    entrustDao.setTimeSpace(ConvertUtils.bigDoubleFormat(mTWAPTimeSpace));


                    if (OrderType.isFullStopOrder(mCurrentTradeType)) {
                        String triggerPrice = ConvertUtils.reverseReplaceSeparator(
                                mFullStopLayout == null ? "" : mFullStopLayout.getFullStopTriggerPriceEditString());
                        String priceFullStop = ConvertUtils.reverseReplaceSeparator(
                                mFullStopLayout == null ? "" : mFullStopLayout.getFullStopEntrustedPriceEditString());
                        // For a full-stop buy, trigger and price go into the short fields; for a
                        // sell, into the long fields. The other side is always "0".
                        entrustDao.setStop_enable("0");
                        if (TradeType.BUY.equals(mTradeType)) {
                            entrustDao.setStop_long_price("0");
                            entrustDao.setStop_short_price(triggerPrice);
                            entrustDao.setStop_long_place_price("0");
                            entrustDao.setStop_short_place_price(priceFullStop);
                        } else {
                            entrustDao.setStop_long_price(triggerPrice);
                            entrustDao.setStop_short_price("0");
                            entrustDao.setStop_long_place_price(priceFullStop);
                            entrustDao.setStop_short_place_price("0");
                        }
                    } else if (OrderType.isMarketFullStopOrder(mCurrentTradeType)) {
                        // A market full stop fills all stop fields with "0".
                        entrustDao.setStop_enable("0");
                        entrustDao.setStop_long_price("0");
                        entrustDao.setStop_short_price("0");
                        entrustDao.setStop_long_place_price("0");
                        entrustDao.setStop_short_place_price("0");
                    }
                    //结束构造业务
                    if (getChildOrderListFragment() != null) {
                        // The row is inserted only if the child list exists. The failure path
                        // checks the same thing before removing it.
                        getChildOrderListFragment().insertOptimisticOrder(entrustDao);
                    }
                }

                // Role 1 is treated as the buy side throughout this handler (it selects
                // BUY_SUCCESS and BUY_FAIL below). For a non-market buy, the order value sent is
                // price times amount, for example 20000 × 0.5 = 10000. Every other case sends the
                // raw amount string as the value.
                ExchangeConfirmTask.execute(mCurrentTradeType, mCurrentTradePair.getId(),
                        role == 1 ? mCurrentTradePair.getStd_coin() : mCurrentTradePair.getCoin(),
                        role == 1 ? mCurrentTradePair.getStd_token() : mCurrentTradePair.getToken(),
                        // 买单非市价单, 订单价值=委托价x委托量
                        !OrderType.isMarketOrder(mCurrentTradeType) && role == 1 ?
                                ConvertUtils.bigDoubleFormat(ConvertUtils.mul(doublePrice, doubleAmount))
                                : amount, amount, price, role, "",
                        securityPassword, signature, singleAmount == 0 ? "" : ConvertUtils.bigDoubleFormat(singleAmount),
                        doubleIceDepth == 0 ? "" : ConvertUtils.bigDoubleFormat(doubleIceDepth / 100),
                        stopPrice == 0 ? "" : ConvertUtils.bigDoubleFormat(stopPrice),
                        ConvertUtils.reverseReplaceSeparator(getTpTriggerPrice()), ConvertUtils.reverseReplaceSeparator(getTpPrice()),
                        ConvertUtils.reverseReplaceSeparator(getSlTriggerPrice()), ConvertUtils.reverseReplaceSeparator(getSlPrice()),
                        ConvertUtils.bigDoubleFormat(takerLimitD / 100), ConvertUtils.bigDoubleFormat(takerRateD / 100),
                        ConvertUtils.bigDoubleFormat(singleAmount), ConvertUtils.bigDoubleFormat(timePriceLimitD),
                        ConvertUtils.bigDoubleFormat(mTWAPTimeSpace), optimisticUuid, exchangeCode, new OnTaskFinishedListener<ExchangeConfirmTask.OrderResultDao>() {
                            @Override
                            public void onTaskFinished(int taskId, String message, ExchangeConfirmTask.OrderResultDao result) {
                                // The result can arrive after the fragment is detached. Without
                                // this guard, the getResources and getActivity calls below would
                                // run without a host.
                                if (isAdded()) {
                                    // The optimistic row is removed only on failure. On success it
                                    // stays, and the list is refreshed through
                                    // getDepthAndOrderDetail further down.
                                    if (enableOptimisticOrder && Result.isFail(taskId) && getChildOrderListFragment() != null) {
                                        //下单失败,去除乐观更新数据
                                        getChildOrderListFragment().removeOptimisticOrderByUuid(optimisticUuid);
                                    }
                                    //埋点, 下单成功还是失败
                                    if (null != result && (mCurrentTradeType == 1
                                            || mCurrentTradeType == 2 || mCurrentTradeType == 7)) {
                                        // A null pair ends the callback here, before the button
                                        // state and analytics further down.
                                        if (mCurrentTradePair == null) {
                                            return;
                                        }
                                        BKSensorsManager.sendEvent("Spot_OrderResult",
                                                BKSensorsManager.getMarkerString("trade_id", result.getOrderId()),
                                                BKSensorsManager.getMarkerString("$is_first_time", "true"),
                                                BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("order_type", mCurrentTradeType == 7 ? "new" : mCurrentTradeType == 1 ? "limit" : "market"),
                                                BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell"),
                                                BKSensorsManager.getMarkerString("trade_buy_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("trade_sell_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()),
                                                BKSensorsManager.getMarkerString("price", mCurrentTradeType == 2 ? "0" : mEventPriceString),
                                                BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("amount", mEventAmountString),
                                                BKSensorsManager.getMarkerString("is_tpsl", mStopAndTakeCheckButton.isChecked() ? "true" : "false"),
                                                BKSensorsManager.getMarkerString("tp_trigger", ConvertUtils.reverseReplaceSeparator(getTpTriggerPrice())),
                                                BKSensorsManager.getMarkerString("tp_order", ConvertUtils.reverseReplaceSeparator(getTpPrice())),
                                                BKSensorsManager.getMarkerString("sl_trigger", ConvertUtils.reverseReplaceSeparator(getSlTriggerPrice())),
                                                BKSensorsManager.getMarkerString("sl_order", ConvertUtils.reverseReplaceSeparator(getSlPrice())),
                                                BKSensorsManager.getMarkerString("is_success", taskId == 0 ? "true" : "false"),
                                                BKSensorsManager.getMarkerString("fail_reason", String.valueOf(taskId))
                                        );
                                    } else if (null != result && mCurrentTradeType == 4) {
                                        if (mCurrentTradePair == null) {
                                            return;
                                        }
                                        BKSensorsManager.sendEvent("Spot_StopLimitResult",
                                                BKSensorsManager.getMarkerString("trade_id", result.getOrderId()),
                                                BKSensorsManager.getMarkerString("$is_first_time", "true"),
                                                BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell"),
                                                BKSensorsManager.getMarkerString("trade_buy_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("trade_sell_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()),
                                                BKSensorsManager.getMarkerString("stop", mFullStopLayout == null ? "none" : mFullStopLayout.getFullStopTriggerPriceEditString()),
                                                BKSensorsManager.getMarkerString("price", mEventPriceString),
                                                BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("amount", mEventAmountString),
                                                BKSensorsManager.getMarkerString("is_success", taskId == 0 ? "true" : "false"),
                                                BKSensorsManager.getMarkerString("fail_reason", String.valueOf(taskId))
                                        );
                                    } else if (null != result && mCurrentTradeType == 3) {
                                        if (mCurrentTradePair == null) {
                                            return;
                                        }
                                        BKSensorsManager.sendEvent("Spot_IcebergResult",
                                                BKSensorsManager.getMarkerString("trade_id", result.getOrderId()),
                                                BKSensorsManager.getMarkerString("$is_first_time", "true"),
                                                BKSensorsManager.getMarkerString("trade_pair", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("trade_type", TradeType.BUY == mTradeType ? "buy" : "sell"),
                                                BKSensorsManager.getMarkerString("trade_buy_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getSymbol() : mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("trade_sell_coin", TradeType.BUY == mTradeType ? mCurrentTradePair.getCurrency() : mCurrentTradePair.getSymbol()),
                                                BKSensorsManager.getMarkerString("unit", mCurrentTradePair.getCurrency()),
                                                BKSensorsManager.getMarkerString("price_limit", mIceInputLayout == null ? "none" : mIceInputLayout.getIceLimitEditString()),
                                                BKSensorsManager.getMarkerString("total_amount", mIceInputLayout == null ? "none" : mIceInputLayout.getIceTotalAmountEditString()),
                                                BKSensorsManager.getMarkerString("average_amount", mIceInputLayout == null ? "none" : mIceInputLayout.getIceSingleAmountEditString()),
                                                BKSensorsManager.getMarkerString("price_depth", mIceInputLayout == null ? "none"
                                                        : ConvertUtils.bigDoubleFormat(doubleIceDepth / 100)),
                                                BKSensorsManager.getMarkerString("is_success", taskId == 0 ? "true" : "false"),
                                                BKSensorsManager.getMarkerString("fail_reason", String.valueOf(taskId))
                                        );
                                    }
                                    // Uses role, not mTradeType, to choose between the buy and
                                    // sell event names.
                                    if (Result.isSuccess(taskId)) {
                                        GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, role == 1 ?
                                                        GoogleAnalystics.BUY_SUCCESS : GoogleAnalystics.SELL_SUCCESS,
                                                mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
                                    } else {
                                        GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE,
                                                role == 1 ? GoogleAnalystics.BUY_FAIL : GoogleAnalystics.SELL_FAIL,
                                                mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency(), taskId);
                                    }
                                    // Credential outcomes are checked before the plain failure
                                    // branch. This order matters because Result.isFail may also
                                    // hold for these codes, and the generic toast would then hide
                                    // the password flow.
                                    if (Result.isNeedSetSecurityPassword(taskId)) {
                                        //setup the securityPassword
                                        SetupSecurityPasswordActivity.startActivity(getActivity());
                                        mSubmit.requestFailure();
                                    } else if (Result.isNeedInPutSecurityPassword(taskId)) {
                                        //input the securityPassword, then place the order again
                                        BkChecker.getInstance(getActivity()).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                                            @Override
                                            public void onFingerSucceeded(Signature signature) {
                                                // The parameter has the same name as the field, so
                                                // the qualified name is needed to store it. The
                                                // password is cleared so that only one credential
                                                // goes with the retry.
                                                CoinToCoinFragment.this.signature = signature;
                                                securityPassword = null;
                                                mSubmit.performClick();
                                            }

                                            @Override
                                            public void onFailed(int taskId, String message) {
                                            }

                                            @Override
                                            public void onPasswordSucceeded(String password) {
                                                // The mirror of the fingerprint case: a typed
                                                // password replaces any stored signature.
                                                signature = null;
                                                securityPassword = password;
                                                mSubmit.performClick();
                                            }
                                        });
                                        // The button is put back to failed at once. A later
                                        // password or fingerprint success calls performClick,
                                        // which runs the whole submit handler again: every
                                        // validation repeats, and the stored credential is sent
                                        // with the new request.
                                        mSubmit.requestFailure();
                                    } else if (Result.isSecurityPasswordError(taskId)) {
                                        //securityPassword Error
                                        securityPassword = null;
                                        // Both credentials are dropped on a password error, so the
                                        // next submit cannot resend the rejected one.
                                        signature = null;
                                        Misc.showToast(getActivity(), message);
                                        mSubmit.requestFailure();
                                    } else if (Result.isSpotNeedDialog(taskId)) {
                                        BKDialogManager.showBKDialog(getActivity(),
                                                getActivity().getResources().getString(R.string.public_tips),
                                                getActivity().getResources().getString(R.string.kstation_hold_limit),
                                                getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)),
                                                Misc.getThemeResource(getActivity(), R.attr.text_primary),
                                                Misc.getThemeResource(getActivity(), R.attr.text_normal),
                                                new String[]{getResources().getString(R.string.public_customer_service), getResources().getString(R.string.public_cancel)},
                                                new DialogInterface.OnClickListener[]{(dialog, which) -> {
                                                    dialog.dismiss();
                                                    Misc.startFeedback(getContext());
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                }, (dialog, which) -> {
                                                    dialog.dismiss();
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                }});
                                        // This dialog's first button opens feedback. Both buttons
                                        // dismiss the dialog and report the click.
                                        mSubmit.requestFailure();
                                    } else if (Result.isFail(taskId)) {
                                        Misc.showToast(getActivity(), message);
                                        mSubmit.requestFailure();
                                    } else if (Result.isSuccess(taskId)) {
                                        mSubmit.requestSuccess();
                                        reClickTPAndSl(false);
                                        getDepthAndOrderDetail(true, true);
                                        //Offer to enable the fingerprint after an order verified by password
                                        if (!Misc.isEmptyOrNull(securityPassword) && signature == null) {
                                            // Reached only when the order went through with a
                                            // typed password and no signature. The offer must come
                                            // before both credentials are cleared just below.
                                            BiometricPromptManager manager = BiometricPromptManager.from(getActivity());
                                            if (manager.isCanBiometricPrompt() && !Config.getInstance().isFingerNeverTip() &&
                                                    !manager.isBiometricSettingEnable()) {
                                                BkDialogUtils.BKOpenFingerDialog(getActivity(), manager, securityPassword);
                                            }
                                        }
                                        // Credentials are kept only for one submit-and-retry
                                        // cycle. After a success, the next order has to verify
                                        // again.
                                        securityPassword = null;
                                        signature = null;
                                        //clear the data
                                        if (OrderType.isTWAPOrder(mCurrentTradeType)) {
                                            mTWAPOrderLayout.setTotalAmountEdit("");
                                            mTWAPOrderLayout.setTakerLimitEdit("");
                                            mTWAPOrderLayout.setTakerRateEdit("");
                                            mTWAPOrderLayout.setSingleAmountEdit("");
                                            mTWAPOrderLayout.setPriceLimitEdit("");
                                            mTWAPOrderLayout.setTimeSpaceEdit("");
                                        } else if (OrderType.isIcebergOrder(mCurrentTradeType)) {
                                            mIceInputLayout.setIceDepthEdit("");
                                            mIceInputLayout.setIceLimitEdit("", false);
                                            mIceInputLayout.setIceSingleAmountEdit("");
                                            mIceInputLayout.setIceTotalAmountEdit("");
                                        } else if (OrderType.isFullStopOrder(mCurrentTradeType)) {
                                            mFullStopLayout.setFullStopAmountEdit("");
                                            mFullStopLayout.setFullStopEntrustedPriceEdit("");
                                            mFullStopLayout.setFullStopTriggerPriceEdit("");
                                        } else {
                                            // Limit and market orders clear only the amount and
                                            // the bar. The price stays for the next order.
                                            mNewAmountEdit.setText("");
                                            volSeekBar.setProgress(0f);
                                        }
                                        Misc.showToast(getActivity(), getResources().getString(R.string.msg_trade_success));


                                        if (mCurrentTradePair != null) {
                                            GoogleAnalystics.sendEvent(GoogleAnalystics.TRADE, TradeType.BUY.equals(mTradeType) ?
                                                    GoogleAnalystics.BUY : GoogleAnalystics.SELL, mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency());
                                        }
                                    }
                                }
                            }
                        }, null);

            }
        });

        volSeekBar.setOnTouchListener(getIsLoginListener());
        volSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only user drags write the amount. The watchers' own setProgress calls come back
                // here with fromUser false and are ignored, which keeps the two from feeding each
                // other.
                if (!seekParams.fromUser) return;
                // Logged out or locked: the bar snaps back to 0 and no amount is written.
                if (!Config.getInstance().getUserIsLogin()) {
                    volSeekBar.setProgress(0f);
                    return;
                }

                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    volSeekBar.setProgress(0f);
                    return;
                }
                if (OrderType.isFullStopOrder(mCurrentTradeType)) {
                    double toque_buy_total = getFullStopCanBuyOrSellTotal();
                    // The amount is the chosen share of the maximum, for example 2.0 × 25 / 100 =
                    // 0.5.
                    toque_buy_total = toque_buy_total * (seekParams.progressFloat) / 100;
                    //If the available balance is 0, set the amount-to-buy to 0 when slided the progress bar
                    if (toque_buy_total != 0 && mCurrentTradePair != null) {
                        //Set the amount to the chosen share of the available balance
                        mFullStopLayout.setFullStopAmountEdit(FormatUtils.formatAmountDouble(toque_buy_total,
                                mCurrentTradePair.getAmountDecimal() == null ? 4 :
                                        Integer.parseInt(mCurrentTradePair.getAmountDecimal())));
                    } else {
                        // With a maximum of 0 or no pair, the field gets "0" rather than being
                        // cleared.
                        mFullStopLayout.setFullStopAmountEdit("0");
                    }
                } else {
                    double toque_buy_total = getCanBuyOrSellTotal();
                    toque_buy_total = toque_buy_total * (seekParams.progressFloat) / 100;
                    //If the available balance is 0, set the amount-to-buy to 0 when slided the progress bar
                    if (toque_buy_total != 0 && mCurrentTradePair != null) {
                        // A market buy amount is in currency, so it uses the price decimals; all
                        // other cases use the amount decimals, with 4 when unset.
                        if (2 == mCurrentTradeType && mTradeType.equals(TradeType.BUY)) {
                            //Set the amount to the chosen share of the available balance
                            mNewAmountEdit.setText(FormatUtils.formatAmountDouble(toque_buy_total,
                                    mCurrentTradePair.getAmountDecimal() == null ? 2 :
                                            Integer.parseInt(mCurrentTradePair.getDecimal())));
                        } else {
                            mNewAmountEdit.setText(FormatUtils.formatAmountDouble(toque_buy_total,
                                    mCurrentTradePair.getAmountDecimal() == null ? 4 :
                                            Integer.parseInt(mCurrentTradePair.getAmountDecimal())));
                        }
                    } else {
                        mNewAmountEdit.setText("0");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
        // PROGRESS is filled in by the seek bar, so the bubble shows values like "25%".
        volSeekBar.setIndicatorTextFormat("${PROGRESS}%");

        tradeTypeLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getContext());
                    return;
                }
                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    verifyLockExchange();
                    return;
                }
                // The order-type dialog opens only when the pair offers more than one type.
                if (mCurrentTradePair == null || mCurrentTradePair.getShiftType() == null || mCurrentTradePair.getShiftType().size() <= 1) {
                    return;
                }
                TradeTypeDialog dialog = new TradeTypeDialog(getActivity(), mCurrentTradePair.getShiftType());
                dialog.setCallback(CoinToCoinFragment.this);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show(mCurrentTradeType + "");
                preloadOnType();
                // The icon turns 180° over 200 ms. The animation is cleared when the dialog is
                // dismissed.
                AnimationUtils.openRotate(tradeTypeIcon, 0f, 180f, 200l);

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The dialog can outlive the view, so the icon may already be gone.
                        if (tradeTypeIcon == null) {
                            return;
                        }
                        tradeTypeIcon.clearAnimation();
                    }
                });
            }
        });

        mHistoryCommissionMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (Config.getInstance().getUserIsLogin()) {
                    TransactionRecordListActivity.startActivity(getContext());
                } else {
                    Misc.goLoginScreen(getContext());
                }
            }
        });

        // Returning true consumes every touch, login-blocked ones included. The raw action is
        // passed on, so press and release are both seen by onTouchChange.
        mAddIc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getContext());
                    return true;
                }
                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    verifyLockExchange();
                    return true;
                }
                onTouchChange("plus", event.getAction());
                return true;
            }
        });

        mReduceIc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {

                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getContext());
                    return true;
                }

                if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    verifyLockExchange();
                    return true;
                }

                // "mius" is the key onTouchChange gets for the minus button.
                onTouchChange("mius", event.getAction());
                return true;
            }
        });

        exchangeCoinList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is idle, 1 is dragging and 2 is settling. Message 100 is queued 500 ms
                // after scrolling stops and dropped again as soon as scrolling starts, so it fires
                // only once the list has rested.
                super.onScrollStateChanged(recyclerView, newState);
                // refresh shortly after scrolling stops, cancel while scrolling
                if (newState == 0) {
                    handler.sendEmptyMessageDelayed(100, 500);
                }
                if (newState == 2 || newState == 1) {
                    handler.removeMessages(100);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        mGoToMarket.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mCurrentTradePair == null) {
                    return;
                }

                QuotesDetailActivity.startActivity(getActivity(), mCurrentTradePair.getMarketId());
                BKSensorsManager.sendEvent("KStationTitleMarketClick",
                        BKSensorsManager.getMarkerString("trade_name", mCurrentTradePair.getSymbol() + "/" + mCurrentTradePair.getCurrency()),
                        BKSensorsManager.getMarkerString("market_previous", "spot"),
                        BKSensorsManager.getMarkerString("exchange", "coin_bk_exchange")
                );
            }
        });

        mGoToWallet.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getContext());
                    return;
                }
                Misc.goToAssetFragment(getActivity(), "asset_spot");
            }
        });

        mIcMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (getTradePair() == null) {
                    return;
                }
                showPopWindow(Config.getInstance().getUserIsLogin() && getTradePair().isCollection());
            }
        });

        // Unchecked before the listener is attached, so this initial state does not go through
        // reSetSTLayout.
        mStopAndTakeCheckButton.setChecked(false);
        mStopAndTakeCheckButton.setOnCheckedChangeListener(isChecked -> reSetSTLayout(isChecked));
        if (mStopAndTakeCheckButton != null) {
            mStopAndTakeCheckButton.setOnTouchListener(getIsLoginListener());
        }

        mAdvancedEditLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mCurrentTradePair == null) {
                    return;
                }

                if (getActivity() != null && !getActivity().isFinishing()) {
                    // 如果是限价单,检测是否输入了数量,委托价
                    if (OrderType.isLimitOrder(mCurrentTradeType)) {
                        // For limit orders, the dialog opens only when both price and amount are
                        // filled. An empty field parses as 0, so the second half of the test
                        // always holds when the first does.
                        if ((Misc.isEmptyOrNull(mCurrencyEdit.getText().toString()) || Misc.isEmptyOrNull(mNewAmountEdit.getText().toString()))
                                && (ConvertUtils.stringToDouble(mCurrencyEdit.getText().toString(), 0d) == 0
                                || ConvertUtils.stringToDouble(mNewAmountEdit.getText().toString(), 0d) == 0)) {
                            Misc.showToast(getActivity(), getResources().getString(R.string.futures_tpsl_limit_tip));
                            return;
                        }
                    }

                    // Decimals that are missing or not numbers reach the dialog as 0.
                    SpotAdvancedEditDialog dialog = new SpotAdvancedEditDialog(getActivity(), mTradeType,
                            mCurrentTradeType,
                            mCurrentTradePair.getCurrency(),
                            mCurrentTradePair.getSymbol(),
                            ConvertUtils.stringToInt(mCurrentTradePair.getDecimal(), 0),
                            ConvertUtils.stringToInt(mCurrentTradePair.getAmountDecimal(), 0),
                            ConvertUtils.stringToDouble(mCurrencyEdit.getText().toString(), 0d),
                            ConvertUtils.stringToDouble(mNewAmountEdit.getText().toString(), 0d),
                            mTpSpotTSDao,
                            mSlSpotTSDao,
                            (tpSpotTSDao, slSpotTSDao, tpandslHidden) -> {
                                // The callback replaces both TP/SL holders, then swaps the input
                                // row for the summary row.
                                mTpSpotTSDao = tpSpotTSDao;
                                mSlSpotTSDao = slSpotTSDao;
                                mAdvancedTv.setText("");
                                mAdvancedIc.setText("{bk-edit-pencil-bold}");
                                mStopAndTakeInputLayout.setVisibility(View.GONE);
                                mStopAndTakeHintLayout.setVisibility(View.VISIBLE);
                                // An entrust price of exactly "0" is shown as a market
                                // take-profit; anything else as limit. The stop-loss follows the
                                // same rule.
                                if (mTpSpotTSDao != null) {
                                    mTpPriceTypeTv.setText(getResources().getString("0".equals(mTpSpotTSDao.getEntrustPrice()) ? R.string.futures_tpsl_tp_market : R.string.futures_tpsl_tp_limit));
                                }
                                if (mSlSpotTSDao != null) {
                                    mSlPriceTypeTv.setText(getResources().getString("0".equals(mSlSpotTSDao.getEntrustPrice()) ? R.string.futures_tpsl_sl_market : R.string.futures_tpsl_sl_limit));
                                }
                                // A null holder or type 0 hides that row and clears its text.
                                if (mTpSpotTSDao == null || mTpSpotTSDao.getDaoType() == 0) {
                                    mTpPriceLayout.setVisibility(View.GONE);
                                    mTpPriceTv.setText("");
                                } else {
                                    mTpPriceLayout.setVisibility(View.VISIBLE);
                                    mTpPriceTv.setText(String.format("%s %s", mTpSpotTSDao.getTriggerPrice(), mCurrentTradePair.getCurrency()));
                                }

                                if (mSlSpotTSDao == null || mSlSpotTSDao.getDaoType() == 0) {
                                    mSlPriceLayout.setVisibility(View.GONE);
                                    mSlPriceTv.setText("");
                                } else {
                                    mSlPriceLayout.setVisibility(View.VISIBLE);
                                    mSlPriceTv.setText(String.format("%s %s", mSlSpotTSDao.getTriggerPrice(), mCurrentTradePair.getCurrency()));
                                }
                                // The TP/SL rows changed visibility, so the order book height is
                                // recalculated.
                                reSetOrderBookHeight();
                            });
                    dialog.show();
                }
            }
        });
        // The trigger fields may be absent from the layout, so they are null-checked before the
        // login guards are attached.
        if (mTpTriggerPriceEditText != null) {
            mTpTriggerPriceEditText.setOnTouchListener(getIsLoginListener());
            mTpTriggerPriceEditText.setOnLongClickListener(getIsLoginLongListener());
        }
        if (mSlTriggerPriceEditText != null) {
            mSlTriggerPriceEditText.setOnTouchListener(getIsLoginListener());
            mSlTriggerPriceEditText.setOnLongClickListener(getIsLoginLongListener());
        }
    }

}
