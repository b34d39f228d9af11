/*
 * Runs a quick over-the-counter trade screen: the user types an amount on an in-app keypad and
 * asks for a quote to buy or sell a coin against a fiat currency. The host calls refreshConfigData
 * with the pair list and the decimal settings. That picks the current pair, and initStatus and
 * switchTypeLayout then start background tasks for the balance, the quick limits and the best
 * price; their callbacks store results in fields that later validation reads. Each edit of the
 * hidden EditText goes through one text watcher, which formats the shown copy, updates the tip
 * line, checks limits and balance, and enables the confirm button. Confirm calls inquirePrice,
 * which uses mSupportFait to choose between the fiat inquiry task and the regular inquiry task.
 */
package com.ralrinia.app.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.BKWhiteDialogManager;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.dialog.OtcFiatPaymentChooseDialog;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.dialog.OTCModeOfPaymentTypeDialog;
import com.ralrinia.app.main.trade.otc.OTCActivity;
import com.ralrinia.app.main.trade.otc.OTCQuickConfirmActivity;
import com.ralrinia.app.main.trade.otc.OtcPaymentChannelChooseActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCBestPriceTask;
import com.ralrinia.app.protocol.btckan.GetOTCCurrentCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.GetOtcFiatPaymentsTask;
import com.ralrinia.app.protocol.btckan.GetOtcQuickLimitTask;
import com.ralrinia.app.protocol.btckan.OTCInquirePriceTask;
import com.ralrinia.app.protocol.btckan.OtcFiatInquirePriceTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.NewOTCQuickLimitDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCCurrency;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPriceDao;
import com.ralrinia.app.protocol.btckan.common.model.OtcPaymentBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.push.ExchangeEventExtras;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

/**
 * Holds view references plus the trade state that the task callbacks write and the input checks
 * read. Callbacks that come back after the fragment is detached are dropped through isAdded
 * checks.
 */
public class OTCQuickFragment extends BaseFragment {

    private TextView mOtcTradeBuy;
    private TextView mOtcTradeSell;
    private ImageView mCoinImg;
    private TextView mCoinName;
    private EditText mOtcEdit;
    private AppCompatTextView mOtcEditShow;
    private TextView mOtcCurrencyTextView;
    private TextView mAllBtn;
    private LinearLayout mInputLayout;
    private TextView mConfirm;
    private RelativeLayout mSwitchCoinLayout;
    private IconTextView mSwitchCoinLayoutIc;
    private LinearLayout mSwitchTypeLayout;
    private TextView mTypeText;
    private LinearLayout mOtcCurrencyLayout;
    private Button mNum1;
    private Button mNum2;
    private Button mNum3;
    private Button mNum4;
    private Button mNum5;
    private Button mNum6;
    private Button mNum7;
    private Button mNum8;
    private Button mNum9;
    private Button mNum0;
    private Button mDot;
    private LinearLayout mSellOperateLayout;
    /**
     * Wraps the single mQuickInputFilter so it can be installed with setFilters. Later changes to
     * that filter's point or number length act on the installed instance.
     */
    private InputFilter[] mQuickFilters = null;

    private TextView mNormalTip;
    private IconTextView mNormalAmountTip;
    private IconTextView mNormalAmountTipIc;
    private TextView mErrorTip;

    private TextView mAvailableText;
    private TextView mTransferBtn;
    private View mLineMax;

    private OTCModeOfPaymentTypeDialog mOTCModeOfPaymentTypeDialog;
    /**
     * Available coin balance rounded to 6 decimals by the balance callback. It stays 0 until that
     * callback runs, so before then assertInput treats any positive entry as above the balance.
     */
    public double mBalance;
    private OTCPairDao mOTCPairDao;
    private OTCPair mOTCPair;
    private OTCCurrency mOTCCurrency;
    private TradeType mQuickTradeType;
    /**
     * Written only by getBestPrice, which sets the price for the requested side and resets the
     * other side to 0. showNormalTip divides by this value only after checking that it is not 0.
     */
    private double mBuyPrice;
    private double mSellPrice;
    private CoinInputFilter mQuickInputFilter;
    private String mDefaultCurrency;
    private String mDefaultSymbol;

    private RelativeLayout container;
    private NewOTCQuickLimitDao mOtcQuickLimitDao;

    private LinearLayout mOTCFiatPaymentLayout;

    private GetOtcFiatPaymentsTask.OtcFiatPaymentDao mOtcFiatPaymentDao;
    private String mFiatPaymentType;

    private LinearLayout mOTCFiatPaymentAllLayout;
    private LinearLayout mNormalTipLayout;


    private OtcPaymentBean mOtcPaymentBean;

    private ImageView mLogo;
    private TextView mOTCFiatPaymentName;
    private IconTextView mOTCCurrencyIcon;

    /**
     * Both flags start at -1, meaning not yet known. Only the value 1 turns on the quick path or
     * the fiat path in the checks below.
     */
    private int mSupportQuick = -1;
    private int mSupportFait = -1;

    private TextWatcherAdapter mOtcTextWatcher;

    /**
     * Decimal places for currency amounts (way 1) and coin quantities (way 2). These are defaults
     * until refreshConfigData replaces them, and getOtcQuickLimit applies them to the input
     * filter.
     */
    private int mAmountDecimal = 2;
    private int mQuantityDecimal = 6;


    /**
     * Entry mode: 1 means the input is a currency amount checked against the amount limits, and 2
     * means a coin quantity checked against the quantity limits. The switch-type click toggles
     * between the two, and refreshQuickOrFait resets it to 1.
     */
    public int mTradeWay;
    /**
     * Kept across onCreateView calls so the inflated layout can be reused while the theme and
     * context stay the same.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates again when there is no view yet, when the theme saved in the tag differs from
        // the current theme, or when the view belongs to another context. In every other case the
        // old view tree, with its existing listeners, is reused.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag()) || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_otc_quick, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        }
        container = rootView.findViewById(R.id.container);
        mOtcTradeBuy = rootView.findViewById(R.id.otc_trade_buy);
        mOtcTradeSell = rootView.findViewById(R.id.otc_trade_sell);
        mCoinImg = rootView.findViewById(R.id.coin_img);
        mCoinName = rootView.findViewById(R.id.coin_name);
        mOtcEdit = rootView.findViewById(R.id.otc_edit);
        mOtcEditShow = rootView.findViewById(R.id.otc_edit_show);
        mOtcCurrencyTextView = rootView.findViewById(R.id.otc_currency);
        mAllBtn = rootView.findViewById(R.id.all_btn);
        mInputLayout = rootView.findViewById(R.id.input_layout);
        mConfirm = rootView.findViewById(R.id.confirm);
        mSwitchCoinLayout = rootView.findViewById(R.id.switch_coin_layout);
        mSwitchCoinLayoutIc = rootView.findViewById(R.id.otc_type_icon);
        mSwitchTypeLayout = rootView.findViewById(R.id.switch_type_layout);
        mTypeText = rootView.findViewById(R.id.type_text);
        mOtcCurrencyLayout = rootView.findViewById(R.id.otc_currency_layout);
        mNum1 = rootView.findViewById(R.id.num1);
        mNum2 = rootView.findViewById(R.id.num2);
        mNum3 = rootView.findViewById(R.id.num3);
        mNum4 = rootView.findViewById(R.id.num4);
        mNum5 = rootView.findViewById(R.id.num5);
        mNum6 = rootView.findViewById(R.id.num6);
        mNum7 = rootView.findViewById(R.id.num7);
        mNum8 = rootView.findViewById(R.id.num8);
        mNum9 = rootView.findViewById(R.id.num9);
        mNum0 = rootView.findViewById(R.id.num0);
        mDot = rootView.findViewById(R.id.dot);
        mSellOperateLayout = rootView.findViewById(R.id.sell_operate_layout);

        mNormalTip = rootView.findViewById(R.id.normal_tip);
        mNormalAmountTip = rootView.findViewById(R.id.normal_amount_tip);
        mNormalAmountTipIc = rootView.findViewById(R.id.normal_amount_tip_icon);
        mErrorTip = rootView.findViewById(R.id.error_tip);
        mAvailableText = rootView.findViewById(R.id.available_text);
        mTransferBtn = rootView.findViewById(R.id.transfer_btn);
        mLineMax = rootView.findViewById(R.id.line_max);

        mOTCFiatPaymentLayout = rootView.findViewById(R.id.otc_fiat_payment_layout);
        mOTCFiatPaymentAllLayout = rootView.findViewById(R.id.otc_fiat_payment_all_layout);
        mNormalTipLayout = rootView.findViewById(R.id.normal_tip_layout);

        mLogo = rootView.findViewById(R.id.logo);
        mOTCFiatPaymentName = rootView.findViewById(R.id.payment_name);

        mOTCCurrencyIcon = rootView.findViewById(R.id.otc_currency_icon);

        // Set before initView because refreshInputLayout, called inside it, reads mTradeWay to
        // decide whether the All button is shown.
        mTradeWay = 1;
        initView();

        // Each keypad button sends its clicks to onKeypadClick, which appends the button's tag
        // text or deletes the last character for the del button.
        rootView.findViewById(R.id.num0).setOnClickListener(this::onKeypadClick);
        rootView.findViewById(R.id.num1).setOnClickListener(this::onKeypadClick);
        rootView.findViewById(R.id.num2).setOnClickListener(this::onKeypadClick);
        rootView.findViewById(R.id.num3).setOnClickListener(this::onKeypadClick);
        rootView.findViewById(R.id.num4).setOnClickListener(this::onKeypadClick);
        rootView.findViewById(R.id.num5).setOnClickListener(this::onKeypadClick);
        rootView.findViewById(R.id.num6).setOnClickListener(this::onKeypadClick);
        rootView.findViewById(R.id.num7).setOnClickListener(this::onKeypadClick);
        rootView.findViewById(R.id.num8).setOnClickListener(this::onKeypadClick);
        rootView.findViewById(R.id.num9).setOnClickListener(this::onKeypadClick);
        rootView.findViewById(R.id.del).setOnClickListener(this::onKeypadClick);
        rootView.findViewById(R.id.dot).setOnClickListener(this::onKeypadClick);
        return rootView;

    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeVisibleImmediately) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeVisibleImmediately);
        if (isVisibleToUser) {
            if (mOTCPair != null) {
                initStatus(mOTCPair);
            }
            GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.OTC_MAIN, getClass().getSimpleName());
            if (mSellOperateLayout != null && mQuickTradeType != null) {
                mSellOperateLayout.setVisibility(Config.getInstance().getUserIsLogin() && mQuickTradeType == TradeType.SELL ? View.VISIBLE : View.GONE);
            }
            if (Config.getInstance().getUserIsLogin() && mOTCPair != null) {
                getCurrentBalance(mOTCPair.getCoinId(), mOTCPair.getTokenId());
            } else if (mAvailableText != null) {
                mAvailableText.setText("--");
            }
        }
    }

    /**
     * The parameter shadows the field of the same name, but the balance request reads the field.
     * Every caller passes the field itself, so both refer to the same pair.
     */
    private void initStatus(OTCPair mOTCPair) {
        if (mOTCPair == null) {
            return;
        }
        if (Config.getInstance().getUserIsLogin()) {
            getCurrentBalance(this.mOTCPair.getCoinId(), this.mOTCPair.getTokenId());
        }
        // Has to run before switchTypeLayout, because it sets mOTCCurrency and the support flags
        // that the price and limit requests read.
        getQuickLimit(mOTCPair, mDefaultCurrency);
        BKGlideHelper.loadImage(getActivity(),
                mOTCPair.getIcon(),
                Misc.getThemeResource(getActivity(), R.attr.more_fragment_avatar),
                Misc.getThemeResource(getActivity(), R.attr.more_fragment_avatar), mCoinImg);
        mCoinName.setText(mOTCPair.getCoin());
        mSwitchCoinLayoutIc.setVisibility(View.VISIBLE);
        // Starts the best-price and quick-limit requests for the current side, then refreshes the
        // All button and the confirm label.
        switchTypeLayout(mOTCPair);
    }

    /**
     * Fetches the best quoted price for one side. In fiat mode it returns at once and leaves both
     * prices unchanged.
     */
    private void getBestPrice(final String coinName, final String currency, final String trade_type_id) {
        if (mSupportFait == 1) {
            return;
        }
        OnTaskFinishedListener<GetOTCBestPriceTask.BestPriceDao> mOnTaskFinishedListener = (errorCode, errorMessage, bestPriceDao) -> {
            if (!isAdded()) {
                return;
            } else if (Result.isFail(errorCode)) {
                Misc.showToast(getActivity(), errorMessage);
                return;
            }
            if (bestPriceDao != null) {
                // Only the requested side keeps a price. For example, trade_type_id "1" with a
                // price of 7.0 gives mBuyPrice 7.0 and mSellPrice 0.
                mBuyPrice = "1".equals(trade_type_id) ? bestPriceDao.price : 0;
                mSellPrice = "2".equals(trade_type_id) ? bestPriceDao.price : 0;
            }
        };

        GetOTCBestPriceTask.execute(coinName, currency, trade_type_id, mOnTaskFinishedListener, null);
    }

    /**
     * Picks the first currency of the pair that supports quick or fiat trading and whose code
     * matches currencyName, ignoring case. If nothing matches, mOTCCurrency and both support flags
     * keep their earlier values.
     */
    private void getQuickLimit(OTCPair otcPair, String currencyName) {
        if (otcPair == null) {
            return;
        }

        if (otcPair.getCurrencies() == null || otcPair.getCurrencies().isEmpty()) {
            return;
        }

        int index = -1;
        for (OTCCurrency dao : otcPair.getCurrencies()) {
            if (dao.getSupportQuick() == 1 || dao.getSupportFiat() == 1) {
                if (currencyName.toUpperCase().equals(dao.getCurrency().toUpperCase())) {
                    // indexOf returns the first equal element, and the loop breaks straight after
                    // it. For currencies [USD quick, CNY fiat] and the name "cny", this gives
                    // index 1.
                    index = otcPair.getCurrencies().indexOf(dao);
                    break;
                }
            }
        }
        if (index == -1) {
            return;
        }
        mOTCCurrency = otcPair.getCurrencies().get(index);
        // The flags are replaced by the chosen currency's own values, so they override what
        // refreshConfigData set from its arguments.
        mSupportFait = mOTCCurrency.getSupportFiat();
        mSupportQuick = mOTCCurrency.getSupportQuick();
    }

    /**
     * Entry point for the host after the pair configuration loads. It stores the decimals and
     * support flags before checking the list, so those values stay even when the list is empty.
     * The skip flag suppresses only initStatus; refreshQuickOrFait still runs.
     */
    public void refreshConfigData(OTCPairDao otcPairDao, boolean skip, String currency, String coinName, int supportQuick, int supportFait, int amount, int quartity) {
        if (!isAdded()) {
            return;
        }
        mAmountDecimal = amount;
        mQuantityDecimal = quartity;
        mOTCPairDao = otcPairDao;
        mSupportQuick = supportQuick;
        mSupportFait = supportFait;
        if (mOTCPairDao == null || mOTCPairDao.getList() == null || mOTCPairDao.getList().isEmpty()) {
            return;
        }
        //判断是否有 交易对参数
        if (!Misc.isEmptyOrNull(Config.getInstance().go_otc_coin_name)) {
            // A pending target coin name in Config takes priority over any pair that is already
            // chosen.
            mOTCPair = mOTCPairDao.getQuickTargetOTCPair(Config.getInstance().go_otc_coin_name, currency);
            // Clearing the name makes the target apply to one refresh only.
            Config.getInstance().go_otc_coin_name = "";
        }
        List<OTCPair> list = this.mOTCPairDao.getQuickOTCPair(currency);
        // A pair chosen earlier is kept. Only when none exists does the first quick pair for the
        // given currency become current.
        if (mOTCPair == null && list != null && !list.isEmpty()) {
            mOTCPair = list.get(0);
        }
        if (mOTCPair == null) {
            // Fallback: look for the given coin under CNY and make CNY the default currency.
            mDefaultCurrency = "CNY";
            mDefaultSymbol = coinName;
            mOTCPair = mOTCPairDao.getQuickTargetOTCPair(mDefaultSymbol, mDefaultCurrency);
        } else {
            mDefaultCurrency = currency;
            mDefaultSymbol = coinName;
        }
        // 如果 CNY下无数据，就找一条
        if (mOTCPair == null) {
            // Last resort: the first quick pair of any currency, taking that pair's first currency
            // and its coin as the defaults.
            mOTCPair = this.mOTCPairDao.getQuickOTCPair().get(0);
            mDefaultCurrency = mOTCPair.getCurrencies().get(0).getCurrency();
            mDefaultSymbol = mOTCPair.getCoin();
        }
        if (!skip) {
            initStatus(mOTCPair);
        }
        refreshQuickOrFait();
    }

    /**
     * Switches the screen between fiat mode and quick mode using mSupportFait. It returns early
     * when the views do not exist yet, which can happen when refreshConfigData runs before
     * onCreateView.
     */
    private void refreshQuickOrFait() {
        if (mSwitchTypeLayout == null) {
            return;
        }

        if (mSupportFait == 1) {
            // Fiat mode hides the amount/quantity switch and the sell tab and resets to entry by
            // amount. It then shows the payment method row and loads the payment methods.
            mSwitchTypeLayout.setVisibility(View.GONE);
            mTradeWay = 1;
            mOtcTradeSell.setVisibility(View.GONE);
            mOTCFiatPaymentAllLayout.setVisibility(View.VISIBLE);
            initFiatPayment();
        } else {
            mSwitchTypeLayout.setVisibility(View.VISIBLE);
            mTradeWay = 1;
            mOtcTradeSell.setVisibility(View.VISIBLE);
            mOTCFiatPaymentAllLayout.setVisibility(View.GONE);
        }
    }

    private void initFiatPayment() {
        // On success with a non-empty list, caches the payment methods and preselects the one the
        // dao returns as the last used. That selection fills in the logo, the name and
        // mFiatPaymentType.
        OnTaskFinishedListener<GetOtcFiatPaymentsTask.OtcFiatPaymentDao> listener = ((errorCode, errorMessage, otcFiatPaymentDao) -> {
            if (!isAdded()) {
                return;
            } else if (Result.isSuccess(errorCode)) {
                if (otcFiatPaymentDao != null && !otcFiatPaymentDao.getPayments().isEmpty()) {
                    mOtcFiatPaymentDao = otcFiatPaymentDao;
                    mOtcPaymentBean = otcFiatPaymentDao.getLastFiatPayment(otcFiatPaymentDao.getLastFiatPayment());
                    if (mOtcPaymentBean != null) {
                        refreshFiatPayment(mOtcPaymentBean.getPaymentTypeId(), mOtcPaymentBean.getIcon(), mOtcPaymentBean.getName());
                    }
                }
            }
        });
        // Loads payment methods for mDefaultCurrency. refreshConfigData sets that value before it
        // reaches here.
        GetOtcFiatPaymentsTask.execute(mDefaultCurrency, listener, null);
        // Each call replaces the row's click listener. The chooser starts with the cached list and
        // the current type, and a pick updates the same fields as the initial load.
        mOTCFiatPaymentLayout.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            OtcFiatPaymentChooseDialog otcFiatPaymentChooseDialog = new OtcFiatPaymentChooseDialog(getActivity(), mFiatPaymentType, mDefaultCurrency, otcPaymentBean -> {
                mOtcPaymentBean = otcPaymentBean;
                refreshFiatPayment(mOtcPaymentBean.getPaymentTypeId(), mOtcPaymentBean.getIcon(), mOtcPaymentBean.getName());
            });
            otcFiatPaymentChooseDialog.refreshCache(mOtcFiatPaymentDao);
            otcFiatPaymentChooseDialog.show();
        });
    }

    /**
     * The parameter shadows the field, and this line copies it into the field that inquirePrice
     * later sends as the payment type.
     */
    private void refreshFiatPayment(String mFiatPaymentType, String icon, String name) {
        this.mFiatPaymentType = mFiatPaymentType;
        // Glide loads the logo only while the activity passes the context check. The name is set
        // in either case.
        if (Misc.isValidContextForGlide(getActivity())) {
            Glide.with(getActivity()).load(icon).centerCrop().into(mLogo);
        }
        mOTCFiatPaymentName.setText(name);
    }

    @Override
    protected String markTrackerValue() {
        return OTCQuickFragment.class.getSimpleName();
    }

    /**
     * Sets up the default state: buy side, a disabled confirm button, and a filter allowing 2
     * decimals and 22 digits. TYPE_NULL keeps the soft keyboard away, so the keypad is the only
     * way to edit the field.
     */
    private void initView() {
        mQuickTradeType = TradeType.BUY;
        mConfirm.setEnabled(false);
        mConfirm.setText(getResources().getString(TradeType.BUY == mQuickTradeType ? R.string.otc_buy_crypto_buy_coin : R.string.otc_buy_crypto_sell_coin));
        mQuickInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 2);
        mQuickFilters = new InputFilter[]{mQuickInputFilter};
        mQuickInputFilter.setPointLength(2);
        mQuickInputFilter.setNumberLength(22);
        mOtcEdit.setFilters(mQuickFilters);
        mOtcEdit.setInputType(InputType.TYPE_NULL);
        // "0" is the placeholder that onKeypadClick replaces on the first digit. On the first run
        // the watcher is added further down, so this text does not go through it.
        mOtcEdit.setText("0");
        mOtcEditShow.setText(FormatUtils.formater(ConvertUtils.stringToDouble("0", 0D)));
        refreshInputLayout(mQuickTradeType);
        mOtcTradeBuy.setOnClickListener(v -> {
            switchBuySell(TradeType.BUY);
        });
        mOtcTradeSell.setOnClickListener(v -> {
            switchBuySell(TradeType.SELL);
        });
        // Toggles mTradeWay between 1 and 2, clears the input, and fetches the limits again. The
        // limit callback then relabels the unit and changes the decimal places for the new mode.
        mSwitchTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOTCPair == null) {
                    return;
                }
                mOtcEdit.setText("");
                if (mTradeWay != 2) {
                    mTradeWay = 2;
                    mOTCCurrencyIcon.setVisibility(View.VISIBLE);
                } else {
                    mTradeWay = 1;
                    mOTCCurrencyIcon.setVisibility(View.GONE);
                }
                switchTypeLayout(mOTCPair);
                AnimationUtils.flip(mOtcCurrencyTextView, "");
            }
        });
        // OnMultiClickListener is used for the coin switch, confirm, transfer and currency
        // buttons; the keypad and trade-side tabs use plain click listeners.
        mSwitchCoinLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                switchCoinClick();
            }
        });
        // Removes the watcher left from an earlier initView on a reused view, so text changes are
        // not handled twice.
        if (mOtcTextWatcher != null) {
            mOtcEdit.removeTextChangedListener(mOtcTextWatcher);
        }
        mOtcTextWatcher = new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The order matters: assertInput sets the visibility of the error tip, and
                // canConfirm then reads it. Swapping the two would enable the button from stale
                // error state.
                String each_amount = s.toString();
                // The EditText holds the raw digits, and mOtcEditShow shows the same value with
                // thousands grouping, or "0" when empty.
                mOtcEditShow.setText(Misc.isEmptyOrNull(each_amount) ? "0" : FormatUtils.formatThousandDigit(each_amount));
                showNormalTip(each_amount);
                assertInput(each_amount);
                canConfirm(!Misc.isEmptyOrNull(each_amount));
            }
        };
        mOtcEdit.addTextChangedListener(mOtcTextWatcher);

        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The analytics event is sent before the login check, so clicks by logged-out
                // users are counted too.
                BKSensorsManager.sendEvent("OTC_OrderClick", BKSensorsManager.getMarkerString("trademode", "express"),
                        BKSensorsManager.getMarkerString("type", TradeType.BUY == mQuickTradeType ? "buy" : "sell"));
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getActivity());
                    return;
                }
                // Sends the raw field text. inquirePrice does nothing if the limits have not
                // loaded or the text is empty.
                inquirePrice(mOtcEdit.getText().toString());
            }
        });

        mAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the field with the full balance. That passes through the watcher, so the
                // result is checked and the button updated like any typed value.
                mOtcEdit.setText(ConvertUtils.bigDoubleFormat(mBalance));
            }
        });

        mTransferBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A logged-in user goes to the transfer screen, with the current pair's coin,
                // token, name and title when a pair exists. Without a pair the jump carries no
                // coin, and a logged-out user is sent to login.
                if (Config.getInstance().getUserIsLogin()) {
                    CoinDao dao = new CoinDao();
                    if (getOtcPair() == null) {
                        BkAssetHelper.jumpByType(getActivity(), "to_transfer", 10);
                        return;
                    }
                    dao.setCoin(getOtcPair().getCoinId());
                    dao.setToken(getOtcPair().getTokenId());
                    dao.setName(getOtcPair().getCoin());
                    dao.setTitle(getOtcPair().getTitle());
                    BkAssetHelper.jumpByType(getActivity(), "to_transfer", 10, dao);
                } else {
                    Misc.goLoginScreen(getContext());
                }
            }
        });

        mOtcCurrencyLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                initCurrencyClick();
            }
        });
    }

    /**
     * Does nothing without a pair or when the host activity is not OTCActivity. In that host,
     * currency selection is handed to the activity and the input is cleared.
     */
    private void initCurrencyClick() {
        if (mOTCPair == null) {
            return;
        }
        if (getActivity() instanceof OTCActivity) {
            ((OTCActivity) getActivity()).refreshCurrencyList(getOTCPair());
            ((OTCActivity) getActivity()).switchCurrencyClick();
            mOtcEdit.setText("");
        }
    }

    /**
     * Changing sides clears the input and disables confirm, then requests price and limits for the
     * new side. It also recolours both tabs and shows the sell-only balance row only for SELL.
     */
    private void switchBuySell(TradeType tradeType) {
        if (getActivity() == null) {
            return;
        }
        mOtcEdit.setText("");
        mConfirm.setEnabled(false);
        mQuickTradeType = tradeType;
        switchTypeLayout(mOTCPair);
        mOtcTradeBuy.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(),
                TradeType.BUY == mQuickTradeType ? R.attr.text_normal : R.attr.text_tertiary)));
        mOtcTradeSell.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(),
                TradeType.SELL == mQuickTradeType ? R.attr.text_normal : R.attr.text_tertiary)));
        mSellOperateLayout.setVisibility(mQuickTradeType == TradeType.SELL ? View.VISIBLE : View.GONE);
    }

    /**
     * Edits the field through its Editable. For example, "0" then "5" gives "5", "0" then "."
     * gives "0.", "12." then "." is ignored, and delete on "0" is ignored.
     */
    @SuppressLint("SetTextI18n")
    public void onKeypadClick(View view) {
        String currentText = mOtcEdit.getText().toString();
        Editable editable = mOtcEdit.getText();
        // The 22-character cap matches the filter's number length. Delete is exempt so a full
        // field can still shrink.
        if (currentText.length() >= 22 && view.getId() != R.id.del) {
            return;
        }
        if (view.getId() == R.id.del) {
            if ("0".equals(currentText)) {
                return;
            }
            if (currentText.length() > 0) {
                // Deleting the last digit of a one-digit value leaves the field empty, not "0".
                // The watcher then shows "0" in the display copy and disables confirm.
                editable.delete(editable.length() - 1, editable.length());
            }
        } else {
            if (".".equals(view.getTag()) && currentText.contains(".")) {
                return;
            }
            if ("0".equals(currentText) && !".".equals(view.getTag())) {
                editable.clear();
            }
            editable.append(view.getTag().toString());
        }
    }

    /**
     * Opens the pair selector over the quick pairs with the current coin marked. Choosing a pair
     * clears the input, and initStatus reloads the balance, limits, icon and price for it.
     */
    private void switchCoinClick() {
        if (getActivity() == null) {
            return;
        }
        OTCCurrencySelectorDialog<OTCPair> dialog = new OTCCurrencySelectorDialog(getActivity(), mOTCPairDao.getQuickOTCPair(), mOTCPair.getCoin());
        dialog.setOnSelectedListener(otcPair -> {
            mOTCPair = otcPair;
            for (int i = 0; i < mOTCPair.getCurrencies().size(); i++) {
                if (mOTCPair.getCurrencies().get(i).getCurrency().equals(mDefaultCurrency)
                        && (
                        (mSupportFait == 1 && mOTCPair.getCurrencies().get(i).getSupportFiat() == mSupportFait) ||
                                (mSupportQuick == 1 && mOTCPair.getCurrencies().get(i).getSupportQuick() == 1)
                )
                ) {
                    mDefaultCurrency = mOTCPair.getCurrencies().get(i).getCurrency();
                    break;
                }
            }

            mOtcEdit.setText("");
            initStatus(mOTCPair);
        });
        dialog.show(getChildFragmentManager(), "OTC_Pair");
    }

    /**
     * Issues the price and limit requests for the pair's coin, mOTCCurrency and the current side
     * id, then refreshes the All button and the confirm label. It relies on getQuickLimit having
     * set mOTCCurrency.
     */
    private void switchTypeLayout(OTCPair otcPair) {
        if (otcPair == null) {
            return;
        }
        getBestPrice(otcPair.getCoin(), mOTCCurrency.getCurrency(), String.valueOf(mQuickTradeType.getId()));
        getOtcQuickLimit(otcPair.getCoin(), mOTCCurrency.getCurrency(), String.valueOf(mQuickTradeType.getId()));
        refreshInputLayout(mQuickTradeType);
        refreshBtn(mQuickTradeType);

    }

    private void refreshInputLayout(TradeType tradeType) {
        // The All button fills in the coin balance, so it appears only when selling by coin
        // quantity (mode 2).
        if (tradeType.equals(TradeType.SELL) && 2 == mTradeWay) {
            mAllBtn.setVisibility(View.VISIBLE);
            mLineMax.setVisibility(View.VISIBLE);
        } else {
            mAllBtn.setVisibility(View.GONE);
            mLineMax.setVisibility(View.GONE);
        }
    }

    private void refreshBtn(TradeType tradeType) {
        // In fiat mode the label is the quote request. Otherwise a buy asks for a payment method,
        // and a sell shows the sell text followed by the coin name.
        mConfirm.setBackground(getActivity().getResources().getDrawable(
                Misc.getThemeResource(getActivity(), R.attr.button_bg_blue_shape)
        ));
        if (mSupportFait == 1) {
            mConfirm.setText(getResources().getString(R.string.otc_get_quotes));
        } else {
            mConfirm.setText(TradeType.BUY == mQuickTradeType ? getResources().getString(R.string.fiat_choose_payment_method) : getResources().getString(R.string.otc_buy_crypto_sell_coin) + " " + mOTCPair.getCoin());
        }
        if (mConfirm != null && mConfirm.getBackground() != null) {
            // Alpha 102 out of 255 is about 40 percent opacity, used for the disabled look;
            // canConfirm uses the same pair of values.
            mConfirm.getBackground().setAlpha(mConfirm.isEnabled() ? 255 : 102);
        }
    }

    /**
     * The button is enabled only if the flag is true, no error tip is showing, and the text is
     * non-empty, numeric and not 0. For example, "5" with the error tip hidden enables it, and ""
     * disables it.
     */
    private void canConfirm(boolean canConfirm) {
        if (mConfirm != null && mConfirm.getBackground() != null) {
            boolean enable = canConfirm && (mErrorTip.getVisibility() == View.GONE)
                    && !Misc.isEmptyOrNull(mOtcEdit.getText().toString())
                    && Misc.isNumeric(mOtcEdit.getText().toString())
                    && ConvertUtils.stringToDouble(mOtcEdit.getText().toString(), 0D) != 0;
            mConfirm.setEnabled(enable);
            if (enable) {
                mConfirm.getBackground().setAlpha(255);
            } else {
                mConfirm.getBackground().setAlpha(102);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * 去 KYC 完成页面
     **/
    private void showKycDialog(String url, int errorCode) {
        BKDialogManager.showBKDialog(getActivity(), getActivity().getResources().getString(R.string.public_tips),
                errorCode == Result.BK_ERROR_CODE_NEED_KYC_CODE_ERROR ? getResources().getString(R.string.kyc_need_identification) : getResources().getString(R.string.kyc_needed_video_tip),
                new String[]{getResources().getString(R.string.kyc_tip_go_to_kyc), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{(dialog, which) -> {
                    dialog.dismiss();
                    Misc.gotoKyc(getActivity());
                }, (dialog, which) -> {
                    dialog.dismiss();
                }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }

    /**
     * Requests the available balance of the coin or token and passes the trader flag as "1" or
     * "0". A failure shows a toast and leaves mBalance unchanged.
     */
    private void getCurrentBalance(String coinId, String tokenId) {
        OnTaskFinishedListener<GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao> listener = ((errorCode, errorMessage, currentCoinBalanceDao) -> {
            if (!isAdded()) {
                return;
            } else if (Result.isFail(errorCode)) {
                Misc.showToast(getActivity(), errorMessage);
                return;
            }
            if (currentCoinBalanceDao != null) {
                // Rounds to 6 decimals before storing. The same value feeds the balance label,
                // assertInput and the All button.
                mBalance = FormatUtils.formatAmount(ConvertUtils.stringToDouble(currentCoinBalanceDao.getAvailable(), 0D), 6);
                mAvailableText.setText(String.format(getResources().getString(R.string.otc_buy_crypto_balance_tip),
                        ConvertUtils.bigDoubleFormat(mBalance) + " ", mOTCPair.getCoin()));
            }
        });
        GetOTCCurrentCoinBalanceTask.execute(1, coinId, tokenId, (Config.getInstance().getUserIsTrader() ? "1" : "0"), listener, null);
    }


    /**
     * Returns the same field as getOTCPair below.
     */
    public OTCPair getOtcPair() {
        return mOTCPair;
    }

    /**
     * Stops when the limits have not loaded or the amount is empty. The analytics event is sent
     * before the security password check, so a sale stopped by that check is still logged.
     */
    private void inquirePrice(String amount) {
        if (mOtcEdit == null || mOtcQuickLimitDao == null || Misc.isEmptyOrNull(amount)) {
            return;
        }
        sendInquirePriceEvent(amount);
        if (mQuickTradeType.equals(TradeType.SELL)) {
            // A sale goes ahead only when this helper returns true.
            if (!Misc.setupSecurityPasswordIfNotSet(getActivity(), false)) {
                return;
            }
        }
        if (mSupportFait == 1) {
            // The fiat path sends the coin, the currency, the converted amount and the chosen
            // payment type. A result opens the payment channel screen with the cached payment
            // list.
            OtcFiatInquirePriceTask.execute(mOTCPair.getCoin(), mOTCCurrency.getCurrency(), ConvertUtils.reverseReplaceSeparator(amount), mFiatPaymentType, (errorCode, errorMessage, otcFiatQuickDao) -> {
                if (!isAdded()) {
                    return;
                } else if (!Result.isSuccess(errorCode)) {
                    Misc.showToast(getActivity(), errorMessage, Toast.LENGTH_SHORT);
                    return;
                }
                if (otcFiatQuickDao != null) {
                    OtcPaymentChannelChooseActivity.startActivity(getContext(), mOTCPair.getCoin(), mDefaultCurrency, amount, mFiatPaymentType, mOtcFiatPaymentDao, otcFiatQuickDao);
                }
            }, getActivity());
        } else {
            // The regular path also sends the side id and the entry mode, so the server knows
            // whether the amount is currency or coin.
            OTCInquirePriceTask.execute(mOTCPair.getCoin(), mOTCCurrency.getCurrency(), String.valueOf(mQuickTradeType.getId()),
                    String.valueOf(mTradeWay), ConvertUtils.reverseReplaceSeparator(amount),
                    (errorCode, errorMessage, transactionDao) -> {
                if (!isAdded()) {
                    return;
                } else if (Result.isNeedKYCVerify(errorCode)) {
                    showKycDialog(Config.getInstance().getKycUrl(), errorCode);
                    return;
                } else if (Result.isNeedSetPaymentMethod(errorCode)) {
                    BkDialogUtils.BKNeedSetPaymentMethodDialog(getActivity());
                    return;
                } else if (Result.isUpdateSetPaymentMethod(errorCode)) {
                    BkDialogUtils.BKUpdatePaymentMethodDialog(getActivity(), errorMessage);
                    return;
                } else if (Result.isNeedOtcAvailableBalance(errorCode)) {
                    BkDialogUtils.BkNoAvailableBalanceDialog(Config.getInstance().getUserIsTrader(), getActivity(), mOTCPair.getCoinId(), mOTCPair.getTokenId(), mOTCPair.getCoin());
                    return;
                } else if (Result.isHaveOtcUnderwayOrder(errorCode)) {
                    // The dialog for an order already in progress needs the order id from the
                    // response, so it is skipped when the response is null.
                    if (transactionDao != null) {
                        BkDialogUtils.BKIsHaveOtcUnderwayOrderDialog(getActivity(), transactionDao.getId(), errorMessage);
                    }
                    return;
                } else if (Result.isNeedContactCustomToKyc(errorCode)) {
                    BKDialogManager.showBKDialog(getActivity(), "", errorMessage,
                            new String[]{getActivity().getResources().getString(R.string.public_customer_service), getActivity().getResources().getString(R.string.public_cancel)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Misc.startFeedback(getActivity());
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
                    return;
                } else if (Result.isFail(errorCode)) {
                    Misc.showToast(getActivity(), errorMessage);
                    return;
                }
                if (transactionDao != null && getActivity() != null) {
                    // A sell first opens the payment method dialog with the pair's payments and
                    // the quote. A buy goes straight to the confirm screen with the quote and the
                    // entry mode.
                    if (mQuickTradeType == TradeType.SELL) {
                        mOTCModeOfPaymentTypeDialog = new OTCModeOfPaymentTypeDialog(getActivity(), mQuickTradeType,
                                transactionDao, mOTCPairDao.getPayments(), mOTCCurrency.getCurrency(), mOTCPair.getCoin(), mTradeWay, amount);
                        if (!mOTCModeOfPaymentTypeDialog.isShowing()) {
                            mOTCModeOfPaymentTypeDialog.show();
                        }
                    } else {
                        OTCQuickConfirmActivity.startActivity(getActivity(), transactionDao, mDefaultCurrency, mOTCPair.getCoin(), mTradeWay, amount);
                    }
                }

            }, getActivity());
        }
    }

    /**
     * Builds the inquiry analytics payload and falls back to empty strings when the pair or
     * currency is missing. The mode and side choose the role and way setters, and the result is
     * sent as JSON.
     */
    private void sendInquirePriceEvent(String amount) {
        ExchangeEventExtras extras = new ExchangeEventExtras();
        extras.setCoin(mOTCPair == null ? "" : mOTCPair.getCoin());
        extras.setCurrency(mOTCCurrency == null ? "" : mOTCCurrency.getCurrency());
        extras.setExpressType();
        if (mQuickTradeType == TradeType.BUY) {
            extras.setBuyRole();
        } else {
            extras.setSellRole();
        }
        if (mTradeWay == 2) {
            extras.setAmountWay();
        } else {
            extras.setPriceWay();
        }
        extras.setAmount(ConvertUtils.reverseReplaceSeparator(amount));
        GoogleAnalystics.sendEvent(BkTrackerKeyHelper.OTC_TRADE_INQUIRY, BkTrackerKeyHelper.OTC_TRADE_INQUIRY, new Gson().toJson(extras));
    }


    /**
     * An empty, zero or fiat-mode amount shows the allowed range, and the second line is cleared
     * because tipString stays empty. Otherwise it shows the estimated conversion at the best price
     * for the current side.
     */
    private void showNormalTip(String amount) {
        if (mOtcQuickLimitDao == null || this.mOTCPair == null) {
            return;
        }
        boolean placeHolder = Misc.isEmptyOrNull(amount) || ConvertUtils.stringToDouble(amount, 0D) == 0 || mSupportFait == 1;
        String orderType = "";
        String currencyAmount = "";
        String tipString = "";
        View.OnClickListener onClickListener = null;
        switch (mTradeWay) {
            case 2:
                orderType = placeHolder ? String.format("%s - %s %s", FormatUtils.formater(mOtcQuickLimitDao.getQuantityLower()), FormatUtils.formater(mOtcQuickLimitDao.getQuantityUpper()), mOTCPair.getCoin()) :
                        (mQuickTradeType == TradeType.BUY ? getResources().getString(R.string.fiat_pay) : getResources().getString(R.string.convert)) + " ≈ ";
                // Quantity times price gives the currency estimate. For example, 2 coins at
                // mBuyPrice 7.0 gives 14 in the default currency, formatted with mQuantityDecimal.
                currencyAmount = String.format("%s %s", FormatUtils.formatOTCAmount(ConvertUtils.stringToDouble(amount, 0D) * (mQuickTradeType == TradeType.BUY ? mBuyPrice : mSellPrice), mQuantityDecimal), mDefaultCurrency);
                // Only mode 2 sets a click listener, so the arrow icon appears only in that mode.
                // Tapping the estimate opens currency selection.
                onClickListener = view -> {
                    initCurrencyClick();
                };

                break;
            case 1:
                orderType = placeHolder ? String.format("%s - %s %s", FormatUtils.formater(mOtcQuickLimitDao.getAmountLower()), FormatUtils.formater(mOtcQuickLimitDao.getAmountUpper()), mDefaultCurrency) :
                        (mQuickTradeType == TradeType.BUY ? getResources().getString(R.string.convert) : getResources().getString(R.string.fiat_pay)) + " ≈ ";
                // Amount divided by price gives the coin estimate. For example, 700 at 7.0 gives
                // 100 coins; a zero price gives an empty estimate instead of dividing.
                currencyAmount = (mQuickTradeType == TradeType.BUY ? mBuyPrice != 0 : mSellPrice != 0) ?
                        String.format("%s %s", FormatUtils.formatOTCAmount(ConvertUtils.stringToDouble(amount, 0D) / (mQuickTradeType == TradeType.BUY ? mBuyPrice : mSellPrice), mQuantityDecimal), mOTCPair.getCoin()) : "";
                break;
        }
        mNormalTipLayout.setVisibility(View.VISIBLE);
        mNormalTip.setText(orderType);
        mNormalAmountTip.setText(placeHolder ? tipString : currencyAmount);
        mNormalAmountTipIc.setVisibility(placeHolder ? View.GONE : (onClickListener == null ? View.GONE : View.VISIBLE));
        mNormalAmountTip.setOnClickListener(onClickListener);
        mNormalAmountTipIc.setOnClickListener(onClickListener);
    }

    /**
     * Sets the error tip and normal tip for the entered value. The balance check runs first, and
     * the range check for the mode then sets the final visibility.
     */
    private void assertInput(String amount) {
        if (mOtcQuickLimitDao == null || this.mOTCPair == null) {
            return;
        }
        // Empty or zero input always clears the error, so the untouched field shows no error.
        if (Misc.isEmptyOrNull(amount) || ConvertUtils.stringToDouble(amount, 0D) == 0) {
            mErrorTip.setVisibility(View.GONE);
            mNormalTipLayout.setVisibility(View.VISIBLE);
            return;
        }
        double value = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(amount), 0D);
        // The entered value is compared with the coin balance in both modes and on both sides. The
        // range branch below can then clear this error again.
        if (value > mBalance) {
            mErrorTip.setVisibility(View.VISIBLE);
            mNormalTipLayout.setVisibility(View.GONE);
            mErrorTip.setText(getResources().getString(R.string.otc_buy_crypto_balance_error));
            //余额不足
        } else {
            mErrorTip.setVisibility(View.GONE);
            mNormalTipLayout.setVisibility(View.VISIBLE);
        }
        switch (mTradeWay) {
            case 2:
                // Outside the quantity range the error shows that range. For example, limits
                // 0.01–5 and an entry of 6 show "0.01 - 5 BTC", and with quick support a dialog
                // offers the regular trade page.
                if (value < mOtcQuickLimitDao.getQuantityLower() || value > mOtcQuickLimitDao.getQuantityUpper()) {
                    mErrorTip.setVisibility(View.VISIBLE);
                    mNormalTipLayout.setVisibility(View.GONE);
                    mErrorTip.setText(String.format("%s - %s %s", FormatUtils.formater(mOtcQuickLimitDao.getQuantityLower()), FormatUtils.formater(mOtcQuickLimitDao.getQuantityUpper()), mOTCPair.getCoin()));
                    // The dialog is shown on every text change that leaves the value above the
                    // upper limit.
                    if (mSupportQuick == 1 && value > mOtcQuickLimitDao.getQuantityUpper()) {
                        BKWhiteDialogManager.showBKDialog(getActivity(), getString(R.string.public_warm_tip), String.format(getString(R.string.tip_insufficient_balance_otc),
                                mOtcQuickLimitDao.getQuantityUpper() + "", mOTCPair != null ? mOTCPair.getCoin().toUpperCase() : ""),
                                new String[]{getString(R.string.public_tip_go_now),
                                        getString(R.string.public_cancel)},
                                new DialogInterface.OnClickListener[]{(dialog, which) -> {
                                    // 去购买
                                    if (getActivity() instanceof OTCActivity) {
                                        ((OTCActivity) getActivity()).goToOTC(mQuickTradeType, mOTCPair.getCoin());
                                    }
                                    dialog.dismiss();
                                }, (dialog, which) -> {
                                    dialog.dismiss();
                                }}, R.color.blue, R.color.text_light);
                    }
                } else {
                    // Within range, a sale above the balance opens the no-balance dialog and
                    // returns, so the balance error from above stays visible. In all other cases
                    // the error is cleared.
                    if (value > mBalance) {
                        if (TradeType.SELL == mQuickTradeType) {
                            BkDialogUtils.BkNoAvailableBalanceDialog(Config.getInstance().getUserIsTrader(), getActivity(), mOTCPair.getCoinId(), mOTCPair.getTokenId(), mOTCPair.getCoin());
                            return;
                        }
                    }
                    mErrorTip.setVisibility(View.GONE);
                    mNormalTipLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // Same range check for currency amounts. For example, limits 100–5000 and an entry
                // of 50 show "100 - 5000 CNY". Within range the error is cleared even if the
                // balance check above had set it.
                if (value < mOtcQuickLimitDao.getAmountLower() || value > mOtcQuickLimitDao.getAmountUpper()) {
                    mErrorTip.setVisibility(View.VISIBLE);
                    mNormalTipLayout.setVisibility(View.GONE);
                    mErrorTip.setText(String.format("%s - %s %s", FormatUtils.formater(mOtcQuickLimitDao.getAmountLower()), FormatUtils.formater(mOtcQuickLimitDao.getAmountUpper()), mDefaultCurrency));
                    if (mSupportQuick == 1 && value > mOtcQuickLimitDao.getAmountUpper()) {
                        // The message is filled with the currency symbol and then the upper limit,
                        // in that order. The symbol is empty when no currency has been chosen.
                        BKWhiteDialogManager.showBKDialog(getActivity(), getString(R.string.public_warm_tip), String.format(getString(R.string.tip_insufficient_balance_otc), mOTCCurrency == null ? "" : Currency.getInstance(mOTCCurrency.getCurrency().toUpperCase()).getSymbol(), mOtcQuickLimitDao.getAmountUpper() + ""),
                                new String[]{getString(R.string.public_tip_go_now),
                                        getString(R.string.public_cancel)},
                                new DialogInterface.OnClickListener[]{(dialog, which) -> {
                                    // 去购买
                                    if (getActivity() instanceof OTCActivity) {
                                        ((OTCActivity) getActivity()).goToOTC(mQuickTradeType, mOTCPair.getCoin());
                                    }
                                    dialog.dismiss();
                                }, (dialog, which) -> {
                                    dialog.dismiss();
                                }}, R.color.blue, R.color.text_light);
                    }
                } else {
                    mErrorTip.setVisibility(View.GONE);
                    mNormalTipLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Any other mode value clears the error.
                mErrorTip.setVisibility(View.GONE);
                mNormalTipLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fetches the quick limits for the coin, currency, side and user. A failure shows a toast,
     * while any other non-success result or a null payload is ignored without a message.
     */
    private void getOtcQuickLimit(String coinName, String currency, String trade_type_id) {
        OnTaskFinishedListener<NewOTCQuickLimitDao> mOnTaskFinishedListener = ((errorCode, errorMessage, otcQuickLimitDao) -> {
            if (!isAdded()) {
                return;
            } else if (Result.isFail(errorCode)) {
                Misc.showToast(getActivity(), errorMessage);
                return;
            } else if (!Result.isSuccess(errorCode) || otcQuickLimitDao == null) {
                return;
            }
            // Storing the limits lets showNormalTip and assertInput run, since both return early
            // while this is null. The empty amount then shows the range placeholder.
            mOtcQuickLimitDao = otcQuickLimitDao;
            showNormalTip("");
            switch (mTradeWay) {
                // In quantity mode the input allows mQuantityDecimal places and is labelled with
                // the coin. The other mode uses mAmountDecimal and the default currency.
                case 2:
                    mOtcEdit.setHint("0");
                    mQuickInputFilter.setNumberLength(22);
                    mQuickInputFilter.setPointLength(mQuantityDecimal);
                    mOtcCurrencyTextView.setText(mOTCPair.getCoin().toUpperCase());
                    mTypeText.setText(getResources().getString(R.string.otc_tip_otc_according_to_number));
                    mOTCCurrencyIcon.setVisibility(View.GONE);
                    break;
                default:
                    mOtcEdit.setHint("0");
                    mQuickInputFilter.setPointLength(mAmountDecimal);
                    mQuickInputFilter.setNumberLength(22);
                    mOtcCurrencyTextView.setText(mDefaultCurrency);
                    mTypeText.setText(getResources().getString(R.string.otc_tip_otc_according_to_amount));
                    mOTCCurrencyIcon.setVisibility(View.VISIBLE);
                    break;
            }
        });
        GetOtcQuickLimitTask.execute(coinName, currency, trade_type_id, Config.getInstance().getUserId(),
                mOnTaskFinishedListener, null);
    }

    public OTCPair getOTCPair() {
        return mOTCPair;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fiat page-view event is sent only when the page is visible and in fiat mode.
        if (isVisibleToUser() && mSupportFait == 1) {
            BKSensorsManager.sendEvent("Fiat_PageView");
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
