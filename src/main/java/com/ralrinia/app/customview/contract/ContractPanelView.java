/*
 * Builds the order-entry panel for a futures contract: it inflates one layout, wires the price,
 * quantity, trigger and take-profit/stop-loss inputs, and keeps the "can open", "can close" and
 * margin-cost labels in step with them. Callers set the symbol with setContractSymbolDao first,
 * then call reShowContractPanelView with the config and order types; most paths return early while
 * either is missing. Each market-data setter (balance, last, mark, best bid and ask, leverage)
 * reruns getOpenLongAndShort, which recomputes maximum volumes, redraws the volume labels and then
 * the costs through getCostShow. For the OK exchange the maxima arrive instead through
 * getOKOpenLongAndShort, after the panel pings IGetOKMaxOpenCallBack when an input changes. The
 * string modes mPanel, mMode and mPositionType steer labels, button colors and the side-specific
 * values the getters return for order submission.
 */
package com.ralrinia.app.customview.contract;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.CustomCheckButton;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.OrderBookView;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.TradeEditText;
import com.ralrinia.app.customview.TradeTypeView;
import com.ralrinia.app.customview.TriggerPriceTypeView;
import com.ralrinia.app.customview.requestbutton.OnRequestCallback;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.customview.seekbar.IndicatorSeekBar;
import com.ralrinia.app.customview.seekbar.OnSeekChangeListener;
import com.ralrinia.app.customview.seekbar.SeekParams;
import com.ralrinia.app.customview.trade.BuySellTypeView;
import com.ralrinia.app.dialog.AdvancedEditDialog;
import com.ralrinia.app.dialog.DepositModelDialog;
import com.ralrinia.app.main.trade.contract.ContractAdjustLeverActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.UpdateContractSettingsTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ContractTSDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCalculateUtils;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IGetOKMaxOpenCallBack;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts every child view by inflating contract_panel_view into itself, so the view fields stay
 * null until init has run from a constructor.
 */
public class ContractPanelView extends LinearLayout {

    private Context mContext;
    private IconTextView mTransfer;
    private AppCompatTextView mDeposit;
    private LinearLayout mDepositModelLayout;
    private IconTextView mDepositModleIcon;
    private ViewGroup mTransferLayout;
    private ViewGroup mLever1Layout;
    private AutoScaleTextView mDepositModel;
    private AutoScaleTextView mLever1;
    private AutoScaleTextView mLever2;
    private IconTextView mLever1Icon;
    private IconTextView mLever2Icon;

    private LinearLayout mCostLayout;
    private AutoScaleTextView mCost;
    private AutoScaleTextView mCostTip;
    private AutoScaleTextView mCost1;
    private AutoScaleTextView mCost1Tip;
    private LinearLayout mCost1Layout;
    private AutoScaleTextView mVolume;
    private AutoScaleTextView mVolumeTip;
    private AutoScaleTextView mVolume1;
    private AutoScaleTextView mVolume1Tip;
    private LinearLayout mVolume1Layout;
    private ViewGroup mLever2Layout;
    private ViewGroup mOperatePanelLayout;
    private OrderBookView mOrderBookView;
    public RequestButton mSubmit;
    public RequestButton mSubmit1;
    private LinearLayout mSubmitLayout;
    private LinearLayout mSubmit1Layout;

    /**
     * Exchange key copied from the contract info, or a fixed default key when the info is absent;
     * comparing it with the OK exchange key picks the calculation branch in most methods below.
     */
    private String mExchange;
    private String contractID;
    /**
     * Panel layout from the config: "split" shows one submit button plus a buy/sell toggle and one
     * row of figures, while "join" shows long and short buttons and rows side by side.
     */
    private String mPanel;
    /**
     * Position mode from the config; "single" hides the open/close selector and makes
     * mPositionType "unknown", and other values keep the selector.
     */
    private String mMode;
    /**
     * Unit the quantity field is typed in: "usdt", "cont" (whole contracts, entered with no
     * decimals) or "coin"; the switch statements treat any other value as "coin".
     */
    private String mUnit;
    private String mQuantityUnit;
    private String mUsdtUnit;
    /**
     * Leverages are parsed with a fallback of 1, so a missing value never yields a zero divisor in
     * the calculation helpers.
     */
    private double mLeverage;
    private double mLeverageLong;
    private double mLeverageShort;
    private double mNewPrice;
    private double mBidsOne;
    private double mAsksOne;
    /**
     * Starts at zero, which keeps calculateOpenVol returning zero until setAvailableBalance or
     * reShowContractPanelView supplies a positive balance.
     */
    private double mAvailableBalance = 0D;
    /**
     * Kept as text and parsed at each use; methods that divide by it check for zero first and
     * return 0 instead.
     */
    private String mContractSize;
    private String mMarginMode;
    private String mLeverage1;
    private String mLeverage2;
    private double mMarkPrice;
    private String mMarkPriceStr;

    private ContractSymbolDao mContractSymbolDao;
    private ContractTypeView mContractPositionType;
    private CustomCheckButton mOnlyCustomCheckButton;
    private CustomCheckButton mStopAndTakeCheckButton;
    private LinearLayout mStopAndTakeLayout;
    private LinearLayout mStopAndTakeCheckLayout;
    private TextView mAdvancedTv;
    private IconTextView mAdvancedIc;
    private PopupWindow mAdvancedWindow;
    private LinearLayout mAdvancedEditLayout;

    /**
     * Take-profit and stop-loss settings returned by AdvancedEditDialog; while they are null, the
     * getTp and getSl getters fall back to the inline trigger fields and their price types.
     */
    private ContractTSDao mTpContractTSDao;
    private ContractTSDao mSlContractTSDao;

    private BuySellTypeView mBuySellTypeView;
    private TradeEditText mPriceEditText;
    private TradeEditText mVolEditText;
    private TradeEditText mTriggerPriceEditText;

    private TradeEditText mTpTriggerPriceEditText;
    private TradeEditText mSlTriggerPriceEditText;
    private LinearLayout mStopProfitLossLayout;
    private LinearLayout mStopAndTakeHintLayout;
    private LinearLayout mStopAndTakeInputLayout;
    private LinearLayout mTpPriceLayout;
    private LinearLayout mSlPriceLayout;
    private TextView mTpPriceTv;
    private TextView mTpPriceTypeTv;
    private TextView mSlPriceTv;
    private TextView mSlPriceTypeTv;
    private TriggerPriceTypeView mTriggerPriceTypeView;

    private TriggerPriceTypeView mTpTriggerPriceTypeView;
    private TriggerPriceTypeView mSlTriggerPriceTypeView;

    private TradeTypeView mContractTradeType;
    /**
     * mTargetHash joins panel, mode, unit and position type; changeBtnStatus compares it with
     * mLastTargetHash so the side is reset to BUY only when that combination changes, not on every
     * refresh.
     */
    private String mTargetHash = "";
    private String mLastTargetHash = "";

    private List<Integer> mOrderTypeList = new ArrayList<>();
    private List<Integer> mTriggerPirceTypeList = new ArrayList<>();

    /**
     * -1 means no order type chosen yet; reShowContractPanelView then takes the first entry of the
     * list. Type 2 disables price input, and 4 and 5 show the trigger-price row.
     */
    private int mOrderType = -1;
    /**
     * 0 after choosing the crossed margin mode in setDepositModel, any other value for isolated;
     * it preselects the option when the margin dialog opens.
     */
    private int mDepositModleType;
    private IndicatorSeekBar mVolSeekBar;
    private ContractConfigDao mContractConfigDao;

    /**
     * Rate used by getAssumingPrice and passed into the calculation helpers to pad the best ask
     * upward or the best bid downward when no price is typed.
     */
    private double mAssumingPriceRate;
    private int mPricePrecision = 0;
    private int mQuantityPrecision = 0;
    private boolean isOnly = false;

    /**
     * Maximum volumes are kept as display strings, "--" until first computed; the Cont variants
     * hold the same limits counted in contracts.
     */
    private String mMaxOpenLong = "--";
    private String mMaxOpenShort = "--";
    private String mMaxCloseBoth;
    private String mMaxCloseLong = "--";
    private String mMaxCloseShort = "--";

    private String mMinOrderQuantity;
    private String mMinOrderQuantityCont;

    private String mOpenLongCost = "--";
    private String mOpenShortCost = "--";
    private String mMaxOpenLongCont = "--";
    private String mMaxOpenShortCont = "--";
    private String mMaxCloseLongCont = "--";
    private String mMaxCloseShortCont = "--";
    private String mMinOpenLongCost = "--";
    private String mMinOpenShortCost = "--";

    private View mView;

    private String mPositionType = "open";
    /**
     * Set when the user edits the price by hand, one character at a time; while true,
     * setInputPrice stops overwriting the field unless forced.
     */
    private boolean mHaveInputPrice;
    /**
     * Price mode of the price field as set by reSetEdit: 0 for a typed price, 1 for the
     * match-price mode.
     */
    private int mPriceType;
    private int mBtnGreenBg;
    private int mBtnRedBg;

    /**
     * Trigger-price types default to 1 for the plain trigger and take-profit and to 2 for
     * stop-loss; the init*PriceEditLimit methods restore these defaults.
     */
    private int mTriggerPriceType = 1;
    private int mTpTriggerPriceType = 1;
    private int mSlTriggerPriceType = 2;

    /**
     * Contract direction copied from the symbol in setContractSymbolDao; directions 1 and 2 select
     * different coin and contract conversions in getOKOpenLongAndShort, convertVolWithUnit and
     * getQuantity.
     */
    private int mContractDirection;
    private TradeType mTradeType = TradeType.BUY;
    private SwitchMarginModelListener mSwitchMarginModelListener;
    private IGetOKMaxOpenCallBack mIGetOKMaxOpenCallBack;
    private String mLeadingContractTradeId;

    /**
     * Side recorded by the advanced take-profit/stop-loss dialog; reSetAdvance returns it to
     * UNKNOWN.
     */
    private TradeType mTsTradeType = TradeType.UNKNOWN;


    /**
     * The other two constructors chain into this one, so init runs exactly once for each instance.
     */
    public ContractPanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Delegates through the two-argument constructor with a null attribute set and a zero default
     * style.
     */
    public ContractPanelView(@NonNull Context context) {
        this(context, null);
    }

    public ContractPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates and binds the children first, because every listener attached afterwards reads
     * those fields. The listeners tie together the open/close selector, reduce-only,
     * take-profit/stop-loss, the submit buttons, transfer, margin mode and the two leverage rows.
     */
    private void init(final Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        initFindViewById(context);
        mContractPositionType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radiobutton1 maps to "open" and any other checked id to "close"; cost rows are
                // only meaningful when opening.
                mPositionType = mContractPositionType.getRadioGroup().getCheckedRadioButtonId() == R.id.radiobutton1 ? "open" : "close";
                mCostLayout.setVisibility("open".equals(mPositionType) ? VISIBLE : GONE);
                mCost1Layout.setVisibility("open".equals(mPositionType) ? VISIBLE : GONE);
                // The old quantity was measured against the other side's maxima, so it is cleared
                // before the seek bar is reset and the maxima, buttons and take-profit/stop-loss
                // visibility are recomputed.
                mVolEditText.setEditText("");
                setEditListenerAndSeekBar();
                changeBtnStatus();
                getOpenLongAndShort();
                changeStopLossAndProfitCheckButton();
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        // Reduce-only and take-profit/stop-loss exclude each other, so checking reduce-only
        // unchecks and hides the latter. Either way the callback is pinged with 0L so the OK
        // exchange path refetches maxima for the new mode.
        mOnlyCustomCheckButton.setOnCheckedChangeListener(isChecked -> {
            this.isOnly = isChecked;
            if (isChecked) {
                mStopAndTakeCheckButton.setChecked(false);
                mAdvancedEditLayout.setVisibility(View.INVISIBLE);
                mStopAndTakeInputLayout.setVisibility(View.GONE);
            }
            if (mIGetOKMaxOpenCallBack != null) {
                mIGetOKMaxOpenCallBack.getOKMaxOpenCallBack(0L);
            }
        });
        // Checking take-profit/stop-loss turns reduce-only off through setOnly, which does not
        // ping the callback itself, hence the explicit ping. Unchecking discards any dialog
        // settings and restores the "advanced" label and arrow icon.
        mStopAndTakeCheckButton.setOnCheckedChangeListener(isChecked -> {
            if (isChecked) {
                setOnly(false);
                if (mIGetOKMaxOpenCallBack != null) {
                    mIGetOKMaxOpenCallBack.getOKMaxOpenCallBack(0L);
                }
            } else {
                reSetAdvance();
                mTpContractTSDao = null;
                mSlContractTSDao = null;
                mAdvancedTv.setText(getResources().getString(R.string.futures_tpsl_advanced));
                mAdvancedIc.setText("{bk-bigger-right-arrow}");
            }
            // Visibility changes alter the panel height, so the order book is resized afterwards.
            showAndHideAdvancePop();
            mAdvancedEditLayout.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            mStopAndTakeInputLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            reSetOrderBookHeight();
        });
        // Attaches the buy/sell toggle listener before any config exists.
        reInitContractDirection(false);
        mAdvancedEditLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mContractSymbolDao == null || mContractConfigDao == null) {
                    return;
                }
                // A limit-type order (1) needs both quantity and price before the dialog opens.
                // For example, with quantity "5" and an empty price, the first group holds and the
                // empty price parses to 0, so the toast shows.
                if (1 == mOrderType &&
                        (Misc.isEmptyOrNull(getQuantity(0)) || Misc.isEmptyOrNull(getPrice())) &&
                        (ConvertUtils.stringToDouble(getQuantity(0), 0D) == 0D || ConvertUtils.stringToDouble(getPrice(), 0D) == 0D)) {
                    Misc.showToast(context, context.getResources().getString(R.string.futures_tpsl_limit_tip));
                    return;
                } else if (2 == mOrderType && Misc.isEmptyOrNull(getQuantity(0))) {
                    Misc.showToast(context, context.getResources().getString(R.string.futures_tpsl_market_tip));
                    return;
                }
                // The dialog receives a snapshot of the current inputs: the long quantity from
                // getInputQuantity(0), the short one from getInputQuantity(1), the book's best
                // prices and any previous settings. Its callback stores whatever the user
                // confirms.
                AdvancedEditDialog advancedEditDialog = new AdvancedEditDialog(mContext, mTradeType, mOrderType, mUnit, mContractSize, mContractSymbolDao.getDirection()
                        , ConvertUtils.stringToDouble(mContractConfigDao.getLeverage(), 0D)
                        , mContractConfigDao.getContractInfo().getCurrency(), mContractConfigDao.getContractInfo().getSymbol(), mContractConfigDao.getContractInfo().getPricePrecision(), mContractConfigDao.getMarginPrecisionDisplay()
                        , ConvertUtils.stringToDouble(getPrice(), 0D), mAsksOne, mBidsOne, ConvertUtils.stringToDouble(getInputQuantity(0), 0D), ConvertUtils.stringToDouble(getInputQuantity(1), 0D)
                        , mTpContractTSDao, mSlContractTSDao, mTsTradeType, (tp, sl, tsTradeType) -> {
                    mTpContractTSDao = tp;
                    mSlContractTSDao = sl;
                    mTsTradeType = tsTradeType;
                    // Once settings exist, the label becomes a pencil icon and the inline inputs
                    // give way to a summary of the chosen prices.
                    mAdvancedTv.setText("");
                    mAdvancedIc.setText("{bk-edit-pencil-bold}");
                    mStopAndTakeInputLayout.setVisibility(View.GONE);
                    mStopAndTakeHintLayout.setVisibility(View.VISIBLE);
                    if (mTpContractTSDao != null) {
                        // An entrust price of "0" is labelled as the market variant, and any other
                        // value as the limit variant.
                        mTpPriceTypeTv.setText(getResources().getString("0".equals(mTpContractTSDao.getEntrustPrice()) ? R.string.futures_tpsl_tp_market : R.string.futures_tpsl_tp_limit));
                    }
                    if (mSlContractTSDao != null) {
                        mSlPriceTypeTv.setText(getResources().getString("0".equals(mSlContractTSDao.getEntrustPrice()) ? R.string.futures_tpsl_sl_market : R.string.futures_tpsl_sl_limit));
                    }
                    // A row is shown only when its setting exists and its type is nonzero;
                    // otherwise the row is hidden and its text cleared.
                    if (mTpContractTSDao != null && mTpContractTSDao.getDaoType() != 0) {
                        mTpPriceLayout.setVisibility(View.VISIBLE);
                        mTpPriceTv.setText(String.format("%s %s", mTpContractTSDao.getTriggerPrice(), mContractConfigDao.getContractInfo().getCurrency()));
                    } else {
                        mTpPriceLayout.setVisibility(View.GONE);
                        mTpPriceTv.setText("");
                    }
                    if (mSlContractTSDao != null && mSlContractTSDao.getDaoType() != 0) {
                        mSlPriceLayout.setVisibility(View.VISIBLE);
                        mSlPriceTv.setText(String.format("%s %s", mSlContractTSDao.getTriggerPrice(), mContractConfigDao.getContractInfo().getCurrency()));
                    } else {
                        mSlPriceLayout.setVisibility(View.GONE);
                        mSlPriceTv.setText("");
                    }
                    // Market-type settings change whether the size warning popup applies, so it is
                    // reevaluated before the layout is resized.
                    showAndHideAdvancePop();
                    reSetOrderBookHeight();
                });
                advancedEditDialog.show();
            }
        });
        // beforeRequest always lets the request go ahead. onFinish restores the default caption
        // that resetButtonState("") cleared, and only a successful order clears the quantity.
        mSubmit.setOnRequestCallback(new OnRequestCallback() {
            @Override
            public boolean beforeRequest() {
                return true;
            }

            @Override
            public void onRequest() {

            }

            @Override
            public void onFinish(boolean success) {
                mSubmit.resetButtonState("");
                setSubmitDefaultText(mPanel, mMode);
                if (success) {
                    mVolEditText.setEditText("");
                }
            }
        });
        mSubmit1.setOnRequestCallback(new OnRequestCallback() {
            @Override
            public boolean beforeRequest() {
                return true;
            }

            @Override
            public void onRequest() {

            }

            @Override
            public void onFinish(boolean success) {
                mSubmit1.resetButtonState("");
                setSubmitDefaultText(mPanel, mMode);
                if (success) {
                    mVolEditText.setEditText("");
                }
            }
        });
        // Builds a CoinDao describing the contract's margin asset and hands it to BkAssetHelper
        // with the "to_transfer" action; nothing happens until both symbol and config are set.
        mTransferLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mContractSymbolDao == null || mContractConfigDao == null) {
                    return;
                }
                CoinDao coinDao = new CoinDao();
                // Prefixing with an empty string turns the returned value into text before it is
                // stored.
                coinDao.setCoin("" + mContractSymbolDao.getStdCoin());
                coinDao.setToken("" + mContractSymbolDao.getStdToken());
                coinDao.setMarginSymbol(mContractConfigDao.getMarginSymbol());
                coinDao.setName(mContractSymbolDao.getCurrency());
                coinDao.setTitle(mContractSymbolDao.getCurrency());
                if (mContractConfigDao != null) {
                    BkAssetHelper.jumpByType(BtckanApplication.getActivity(), "to_transfer", 12, mContractSymbolDao.getExchange(), coinDao);
                }
            }
        });
        // Opening the margin-mode dialog requires a login; a choice goes to setDepositModel, which
        // changes the mode on the server before the label changes.
        mDepositModelLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (getContext() == null) {
                    return;
                }
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(mContext);
                    return;
                }
                DepositModelDialog depositModelDialog = new DepositModelDialog(getContext());
                depositModelDialog.setListener(new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        setDepositModel(which);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                depositModelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mDepositModleIcon.setText(BtckanIcons.bk_coin_to_coin_pull_down.getText());
                    }
                });
                mDepositModleIcon.setText(BtckanIcons.bk_coin_to_coin_pull_down.getText());
                // Without a symbol the dialog is built and the icon reset, but the dialog is never
                // shown.
                if (mContractSymbolDao == null) {
                    return;
                }
                BKTracker.sendMainScreen(BkTrackerKeyHelper.TRADE_CONTRACT_MARGIN_ADJUST);
                depositModelDialog.show(mDepositModleType, mContractSymbolDao);
            }
        });
        mLever1Layout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (getContext() == null) {
                    return;
                }
                // Leverage adjustment needs a contract id and symbol as well as a login.
                if (Misc.isEmptyOrNull(contractID) || mContractSymbolDao == null) {
                    return;
                }
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(mContext);
                    return;
                }
                // The first row opens the adjust screen with index 0 and mLeverage1, the second
                // with index 1 and mLeverage2; the boolean is true only while both rows are
                // visible, as after setLeverModeMore.
                ContractAdjustLeverActivity.startActivity(mLeadingContractTradeId, mContext, contractID, mLeverage1, mMarginMode
                        , mContractSymbolDao.getExchange(), 0, null, mLever1Layout.getVisibility() == View.VISIBLE && mLever2Layout.getVisibility() == View.VISIBLE, false);
            }
        });

        mLever2Layout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (getContext() == null) {
                    return;
                }
                if (Misc.isEmptyOrNull(contractID) || mContractSymbolDao == null) {
                    return;
                }
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(mContext);
                    return;
                }
                ContractAdjustLeverActivity.startActivity(mLeadingContractTradeId, mContext, contractID, mLeverage2, mMarginMode
                        , mContractSymbolDao.getExchange(), 1, null, mLever1Layout.getVisibility() == View.VISIBLE && mLever2Layout.getVisibility() == View.VISIBLE, false);
            }
        });
    }

    private void initFindViewById(Context context) {
        // With attachToRoot true the inflater returns this panel itself, so mView.findViewById and
        // the plain findViewById calls below search the same children.
        mView = LayoutInflater.from(context).inflate(R.layout.contract_panel_view, this, true);
        mContractPositionType = mView.findViewById(R.id.contract_position_type);
        mBuySellTypeView = mView.findViewById(R.id.contract_type_view);
        mPriceEditText = mView.findViewById(R.id.price_editText);
        mVolEditText = mView.findViewById(R.id.vol_editText);
        mVolSeekBar = mView.findViewById(R.id.vol_seek_bar);
        mVolume = mView.findViewById(R.id.volume);
        mVolumeTip = mView.findViewById(R.id.volume_tip);
        mVolume1Layout = mView.findViewById(R.id.volume1_layout);
        mVolume1 = mView.findViewById(R.id.volume1);
        mVolume1Tip = mView.findViewById(R.id.volume1_tip);
        mCostLayout = mView.findViewById(R.id.cost_layout);
        mCost = mView.findViewById(R.id.cost);
        mCostTip = mView.findViewById(R.id.cost_tip);
        mCost1Layout = mView.findViewById(R.id.cost1_layout);
        mCost1Tip = mView.findViewById(R.id.cost1_tip);
        mCost1 = mView.findViewById(R.id.cost1);
        mSubmit = mView.findViewById(R.id.submit);
        mSubmit1 = mView.findViewById(R.id.submit1);
        mContractTradeType = mView.findViewById(R.id.contract_type);
        mSubmitLayout = mView.findViewById(R.id.submit_layout);
        mSubmit1Layout = mView.findViewById(R.id.submit1_layout);
        mOperatePanelLayout = mView.findViewById(R.id.operate_panel);
        mOrderBookView = mView.findViewById(R.id.order_book);
        mOnlyCustomCheckButton = mView.findViewById(R.id.only_check);
        mStopAndTakeCheckButton = mView.findViewById(R.id.stop_and_take_check);
        mStopAndTakeLayout = mView.findViewById(R.id.stop_and_take_layout);
        mStopAndTakeCheckLayout = mView.findViewById(R.id.stop_and_take_check_layout);
        mAdvancedTv = mView.findViewById(R.id.advanced_tv);
        mAdvancedIc = mView.findViewById(R.id.advanced_ic);
        mAdvancedEditLayout = mView.findViewById(R.id.advanced_edit_layout);
        mStopAndTakeInputLayout = mView.findViewById(R.id.stop_and_take_input_layout);
        mStopAndTakeHintLayout = mView.findViewById(R.id.stop_and_take_hint_layout);
        mTpPriceLayout = mView.findViewById(R.id.tp_price_layout);
        mSlPriceLayout = mView.findViewById(R.id.sl_price_layout);
        mTpPriceTv = mView.findViewById(R.id.tp_price_tv);
        mTpPriceTypeTv = mView.findViewById(R.id.tp_price_type_tv);
        mSlPriceTv = mView.findViewById(R.id.sl_price_tv);
        mSlPriceTypeTv = mView.findViewById(R.id.sl_price_type_tv);
        mTpTriggerPriceEditText = mView.findViewById(R.id.take_profit_trigger_price_editText);
        mSlTriggerPriceEditText = mView.findViewById(R.id.stop_loss_trigger_price_editText);
        mTpTriggerPriceTypeView = mView.findViewById(R.id.take_profit_trigger_price_type_view);
        mSlTriggerPriceTypeView = mView.findViewById(R.id.stop_loss_trigger_price_type_view);
        mStopProfitLossLayout = mView.findViewById(R.id.stop_profit_loss_layout);
        mTriggerPriceEditText = mView.findViewById(R.id.trigger_price_editText);
        mTriggerPriceTypeView = mView.findViewById(R.id.trigger_price_type_view);
        mTransferLayout = findViewById(R.id.transfer_layout);
        mTransfer = findViewById(R.id.transfer);
        mDeposit = findViewById(R.id.deposit);
        mDepositModelLayout = findViewById(R.id.deposit_modle_layout);
        mDepositModleIcon = findViewById(R.id.deposit_modle_icon);
        mDepositModel = findViewById(R.id.deposit_modle);
        mLever1Layout = findViewById(R.id.lever1_layout);
        mLever2Layout = findViewById(R.id.lever2_layout);
        // The second leverage row stays hidden until setLeverModeMore shows it.
        mLever2Layout.setVisibility(GONE);
        mLever1 = findViewById(R.id.lever1);
        mLever2 = findViewById(R.id.lever2);
        mLever1Icon = findViewById(R.id.lever2_icon);
        mLever2Icon = findViewById(R.id.lever1_icon);
        // The size-warning popup is neither touchable nor focusable, so showing it never takes
        // input away from the quantity field; the transparent background leaves only the layout's
        // own drawing visible.
        View pop_contract_advance = LayoutInflater.from(context).inflate(R.layout.pop_contract_advance, null, false);
        mAdvancedWindow = new PopupWindow(pop_contract_advance, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mAdvancedWindow.setTouchable(false);
        mAdvancedWindow.setFocusable(false);
        mAdvancedWindow.setOutsideTouchable(false);
        mAdvancedWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * While the password lock is active the balance is masked as "***" whatever text is passed.
     */
    public void setDepositText(String text) {
        if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
            mDeposit.setText("***");
        } else {
            mDeposit.setText(text);
        }
    }

    /**
     * Returns -1 before the selector is bound; otherwise the selected index, where
     * reShowContractPanelView treats 0 as "open".
     */
    public int getContractPositionType() {
        if (mContractPositionType == null) {
            return -1;
        }
        return mContractPositionType.getSelectIndex();
    }

    /**
     * Reapplies a fresh config. It needs setContractSymbolDao first and returns silently without
     * either value. It copies the config into fields, resets reduce-only and
     * take-profit/stop-loss, shows zero placeholders, then rebuilds inputs and maxima. The order
     * matters: precisions and units must be stored before changeOrderType configures the inputs
     * and getOpenLongAndShort fills the labels.
     */
    public void reShowContractPanelView(ContractConfigDao contractConfigDao, List<Integer> orderTypeList) {
        if (contractConfigDao == null || mContractSymbolDao == null) {
            return;
        }
        mContractConfigDao = contractConfigDao;
        mOrderTypeList = orderTypeList;
        // An order type already chosen survives a refresh; only an unset one (-1) takes the list's
        // first entry.
        if (-1 == mOrderType && mOrderTypeList != null && !mOrderTypeList.isEmpty()) {
            mOrderType = mOrderTypeList.get(0);
        }
        mExchange = mContractConfigDao.getContractInfo() == null ? "binance" : mContractConfigDao.getContractInfo().getExchange();
        mPanel = mContractConfigDao.getLongShortScreen();
        mMode = mContractConfigDao.getPositionSide();
        mUnit = mContractConfigDao.getTradeUnit();
        mQuantityUnit = mContractConfigDao.getQuantityUnit();

        // Single mode has no open/close choice, so it uses "unknown"; otherwise selector index 0
        // means "open" and anything else "close".
        mPositionType = "single".equals(mMode) ? "unknown" : getContractPositionType() == 0 ? "open" : "close";
        mPricePrecision = mContractConfigDao.getContractInfo().getPricePrecision();
        mQuantityPrecision = mContractConfigDao.getContractInfo().getQuantityPrecision();
        mAvailableBalance = ConvertUtils.stringToDouble(mContractConfigDao.getAvailableBalance(), 0D);
        mContractSize = mContractConfigDao.getContractSize();
        mUsdtUnit = mContractConfigDao.getUsdtUnit();
        mLeverage = ConvertUtils.stringToDouble(mContractConfigDao.getLeverage(), 1D);
        mLeverageLong = ConvertUtils.stringToDouble(mContractConfigDao.getLeverageLong(), 1D);
        mLeverageShort = ConvertUtils.stringToDouble(mContractConfigDao.getLeverageShort(), 1D);
        mMaxCloseBoth = mContractConfigDao.getCloseAmountDisplay().getB();
        mMaxCloseLong = mContractConfigDao.getCloseAmountDisplay().getL();
        mMaxCloseShort = mContractConfigDao.getCloseAmountDisplay().getS();
        // For direction 2 the contract-count close limits also come straight from the config; for
        // other directions they keep their previous values until getOKOpenLongAndShort sets them.
        if (2 == mContractSymbolDao.getDirection()) {
            mMaxCloseLongCont = mContractConfigDao.getCloseAmount().getL();
            mMaxCloseShortCont = mContractConfigDao.getCloseAmount().getS();
        }

        mAssumingPriceRate = ConvertUtils.stringToDouble(mContractConfigDao.getAssumingPriceRate(), 0D);
        mContractPositionType.setVisibility("single".equals(mMode) ? GONE : VISIBLE);
        // Reduce-only is offered only when the contract info reports getReduceOnly equal to 1.
        mOnlyCustomCheckButton.setVisibility(mContractConfigDao != null && mContractConfigDao.getContractInfo() != null && mContractConfigDao.getContractInfo().getReduceOnly() == 1 ? VISIBLE : GONE);
        changeStopLossAndProfitCheckButton();
        // Each refresh starts with take-profit/stop-loss unchecked and its stored settings
        // cleared.
        mStopAndTakeCheckButton.setChecked(false);
        reSetAdvance();

        mSubmitLayout.setVisibility(VISIBLE);
        // The split panel shows only the first button, since its text follows the buy/sell toggle.
        mSubmit1Layout.setVisibility("split".equals(mPanel) ? GONE : VISIBLE);
        // getCostShow, reached later through getOpenLongAndShort, sets these cost rows again from
        // the panel and position type.
        mCost1Layout.setVisibility("join".equals(mPanel) && ("open".equals(mPositionType) || "unknown".equals(mPositionType)) ? VISIBLE : GONE);
        mCostLayout.setVisibility("join".equals(mPanel) && ("open".equals(mPositionType) || "unknown".equals(mPositionType)) ? VISIBLE : GONE);

        // The labels start at zero in margin and quantity units; the real figures replace them
        // once getOpenLongAndShort runs.
        mCostTip.setText(String.format(mContext.getResources().getString(R.string.contract_can_open_balance), "", ""));
        mCost.setText(FormatUtils.formatTsOnly(0D) + " " + mContractConfigDao.getMarginSymbol());
        mCost1Tip.setText(String.format(mContext.getResources().getString(R.string.contract_can_open_balance), "", ""));
        mCost1.setText(FormatUtils.formatTsOnly(0D) + " " + mContractConfigDao.getMarginSymbol());
        mVolumeTip.setText(String.format(mContext.getResources().getString("open".equals(mPositionType) ? R.string.contract_can_open : R.string.contract_can_close), "", ""));
        mVolume.setText(FormatUtils.formatTsOnly(0D, "cont".equals(mUnit) ? 0 : mQuantityPrecision) + " " + mContractConfigDao.getQuantityUnit());
        mVolume1Tip.setText(String.format(mContext.getResources().getString("open".equals(mPositionType) ? R.string.contract_can_open : R.string.contract_can_close), "", ""));
        mVolume1.setText(FormatUtils.formatTsOnly(0D, "cont".equals(mUnit) ? 0 : mQuantityPrecision) + " " + mContractConfigDao.getQuantityUnit());
        mBuySellTypeView.setVisibility("split".equals(mPanel) ? VISIBLE : GONE);
        mBuySellTypeView.setSelectIndex(mTradeType.getId());
        mContractTradeType.setVisibility(VISIBLE);
        mPriceEditText.setVisibility(VISIBLE);
        mVolEditText.setVisibility(VISIBLE);
        mVolSeekBar.setVisibility(VISIBLE);
        // May reset the side to BUY if panel, mode, unit or position type changed since the last
        // call.
        changeBtnStatus();

        mContractTradeType.setTypes(mOrderTypeList);
        mMinOrderQuantity = mContractSymbolDao.getMin_quantity();
        mMinOrderQuantityCont = mContractSymbolDao.getMinCont();
        // Applies the order type to the inputs, rebuilds the field listeners and reloads the price
        // field from the order book.
        changeOrderType();
        getOpenLongAndShort();
        reSetOrderBookHeight();
        mVolEditText.setEditText("");
        // For coin quantities with a step size of at least 1, the hint shows the step and shrinks
        // its text as the step grows: a step of 5 gives 14sp, 500 gives 13sp and 20000 gives 12sp.
        // Otherwise the hint is cleared.
        if ("coin".equals(mUnit) && mContractSymbolDao != null && ConvertUtils.stringToDouble(mContractSymbolDao.getQuantityStepSize(), 0D) >= 1) {
            SpannableString spannableString = new SpannableString(String.format(mContext.getString(R.string.hint_contract_amount), mContractSymbolDao.getQuantityStepSize()));
            double quantityStepSize = ConvertUtils.stringToDouble(mContractSymbolDao.getQuantityStepSize(), 0D);
            int textSize = 15;
            if (quantityStepSize > 10000) {
                textSize = 12;
            } else if (quantityStepSize > 100) {
                textSize = 13;
            } else if (quantityStepSize > 0) {
                textSize = 14;
            }
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mVolEditText.getEdit().setHint(new SpannedString(spannableString));
        } else {
            mVolEditText.getEdit().setHint("");
        }
        // Turns reduce-only off and pings the maxima callback, so a new config never keeps
        // reduce-only on.
        resetOnly(false);
    }

    /**
     * Clears the dialog's settings and the inline trigger inputs, restores the "advanced" label
     * and hides both take-profit/stop-loss layouts. It then rebuilds the two inputs, which resets
     * their price types to 1 and 2. It needs mContractConfigDao, because that input setup reads
     * the contract info.
     */
    private void reSetAdvance() {
        mTpContractTSDao = null;
        mSlContractTSDao = null;
        mTsTradeType = TradeType.UNKNOWN;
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
        // Shown only with a config, order type 1 or 2, the default exchange key, and either a join
        // panel while opening or single mode. Because && binds tighter than ||, a split panel in
        // single mode ("unknown") qualifies, while a split panel with "open" does not.
        mStopAndTakeLayout.setVisibility(mContractConfigDao != null && (1 == mOrderType || 2 == mOrderType) && "binance".equals(mExchange) && ("join".equals(mPanel) && "open".equals(mPositionType) || "unknown".equals(mPositionType)) ? VISIBLE : GONE);
        reSetOrderBookHeight();
    }

    /**
     * Unlike setOnly, this variant also pings the maxima callback with 0L, so the OK exchange path
     * refreshes after the change.
     */
    private void resetOnly(boolean isOnly) {
        this.isOnly = isOnly;
        mOnlyCustomCheckButton.setChecked(isOnly);
        if (mIGetOKMaxOpenCallBack != null) {
            mIGetOKMaxOpenCallBack.getOKMaxOpenCallBack(0L);
        }
    }

    /**
     * Shows the trigger row for types 4 and 5 and locks the price field for market orders (2). It
     * then registers a selection listener that stores the new type and calls this method again.
     * The price and quantity inputs, seek bar and price prefill are rebuilt for the type now in
     * mOrderType.
     */
    private void changeOrderType() {
        if (4 == mOrderType || 5 == mOrderType) {
            mStopProfitLossLayout.setVisibility(VISIBLE);
            initStopProfitPriceEditLimit();
        } else {
            mStopProfitLossLayout.setVisibility(GONE);
        }
        if (2 == mOrderType) {
            mPriceEditText.setInputMode(false, getResources().getString(R.string.futures_market_price));//不可输入
        } else {
            mPriceEditText.setInputMode(true, getResources().getString(R.string.futures_market_price));//可输入
        }
        mContractTradeType.setType(mOrderType);
        mContractTradeType.setSelectedChangeListener(new TradeTypeView.SelectedChangeListener() {
            @Override
            public void onSelected(int select) {
                mOrderType = select;
                mContractTradeType.setType(mOrderType);
                if (2 == mOrderType) {
                    mPriceEditText.setInputMode(false, getResources().getString(R.string.futures_market_price));//不可输入
                } else {
                    mPriceEditText.setInputMode(true, getResources().getString(R.string.futures_market_price));//可输入
                }
                changeStopLossAndProfitCheckButton();
                // Calling back into this method reapplies the trigger row, input limits, listeners
                // and price prefill for the newly selected type.
                changeOrderType();
                getOpenLongAndShort();
                reSetOrderBookHeight();
            }
        });
        initPriceEditLimit(mOrderType);
        initVolEditLimit();
        setEditListenerAndSeekBar();
        reSetEdit();
    }

    /**
     * For trigger orders (4 and 5) the field offers a clickable market-price hint in typed mode
     * (0) and is prefilled with the book's last price. Otherwise, contracts whose info reports
     * getMatchPrice 1 start in match mode (1), for which getPrice returns "". Other contracts use
     * a plain typed price with the right hint hidden.
     */
    private void reSetEdit() {
        if (4 == mOrderType || 5 == mOrderType) {
            mPriceEditText.showRightHint(true);
            mPriceEditText.setRightHintText(mContext.getResources().getString(R.string.spot_market_price));
            mPriceEditText.setRightClickable(true);
            mPriceType = 0;
            mPriceEditText.setRightMulti(mPriceType);
            mPriceEditText.resetInputMode(mPriceType, String.valueOf(mNewPrice));
            mPriceEditText.getEdit().setText(getOrderBookView().getLastPrice());
            return;
        }
        if (mContractConfigDao.getContractInfo().getMatchPrice() == 1) {
            mPriceEditText.showRightHint(true);
            mPriceEditText.setRightHintText(mContext.getResources().getString(R.string.futures_math_price));
            mPriceEditText.setRightClickable(true);
            mPriceEditText.setRightStatus(false);
            mPriceType = 1;
            mPriceEditText.setRightMulti(mPriceType);

            mPriceEditText.resetInputMode(mPriceType, getOrderBookView().getLastPrice());
            mPriceEditText.getEdit().setText(getOrderBookView().getLastPrice());
        } else {
            mPriceEditText.setRightHintText("");
            mPriceType = 0;
            mPriceEditText.showRightHint(false);
            mPriceEditText.setRightMulti(mPriceType);
            mPriceEditText.resetInputMode(mPriceType, String.valueOf(mNewPrice));
        }
    }

    /**
     * Resets the quantity seek bar to a 0–100 percent scale at zero and attaches the listeners for
     * the price and quantity fields.
     */
    private void setEditListenerAndSeekBar() {
        mVolSeekBar.setUserSeekAble(true);
        mVolSeekBar.setProgress(0f);
        mVolSeekBar.setMax(100f);
        mVolSeekBar.setMin(0f);
        mVolSeekBar.setIndicatorTextFormat("${PROGRESS}%");
        mVolSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only drags by the user count; setProgress calls from code, such as the reset
                // when typing a quantity, are ignored here.
                if (!seekParams.fromUser) {
                    return;
                }
                String values = "";
                // Logged-out or password-locked users cannot size an order, so the bar snaps back
                // to zero.
                if (!Config.getInstance().getUserIsLogin()) {
                    mVolSeekBar.setProgress(0f);
                    return;
                } else if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                    mVolSeekBar.setProgress(0f);
                    return;
                }
                // On the split panel the percentage becomes a concrete amount of the current
                // side's maximum. For example, mMaxOpenLong "2.5" at 40 percent gives 2.5 × 0.4 =
                // 1.0, formatted to mQuantityPrecision. When that maximum is not positive, the
                // text stays empty.
                if ("split".equals(mPanel)) {
                    if ("unknown".equals(mPositionType) || "open".equals(mPositionType)) {
                        if (TradeType.BUY == mTradeType) {
                            if (ConvertUtils.stringToDouble(mMaxOpenLong, 0D) > 0) {
                                values = ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(FormatUtils.formatContractAmount(ConvertUtils.mul(ConvertUtils.stringToDouble(mMaxOpenLong, 0D), seekParams.progress / 100D), mQuantityPrecision)));
                            }
                        } else {
                            if (ConvertUtils.stringToDouble(mMaxOpenShort, 0D) > 0) {
                                values = ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(FormatUtils.formatContractAmount(ConvertUtils.mul(ConvertUtils.stringToDouble(mMaxOpenShort, 0D), seekParams.progress / 100D), mQuantityPrecision)));
                            }
                        }
                    } else {
                        if (TradeType.BUY == mTradeType) {
                            if (ConvertUtils.stringToDouble(mMaxCloseLong, 0D) > 0) {
                                values = ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(FormatUtils.formatContractAmount(ConvertUtils.mul(ConvertUtils.stringToDouble(mMaxCloseLong, 0D), seekParams.progress / 100D), mQuantityPrecision)));
                            }
                        } else {
                            if (ConvertUtils.stringToDouble(mMaxCloseShort, 0D) > 0) {
                                values = ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(FormatUtils.formatContractAmount(ConvertUtils.mul(ConvertUtils.stringToDouble(mMaxCloseShort, 0D), seekParams.progress / 100D), mQuantityPrecision)));
                            }
                        }
                    }
                    getCostShow(seekParams.progress > 0);
                    // Contract quantities are whole numbers, so the amount passes through
                    // stringToInt before it is written.
                    if ("cont".equals(mUnit)) {
                        mVolEditText.setEditText(String.valueOf(ConvertUtils.stringToInt(values, 0)));
                    } else {
                        mVolEditText.setEditText(values);
                    }
                } else {
                    // The join panel has one field for both sides, so it keeps the percentage,
                    // such as "40%"; getQuantity resolves it against the long or short maximum
                    // when an order is built.
                    mVolEditText.setEditText(seekParams.progress + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        mPriceEditText.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A change of zero or one character (typing or deleting) counts as manual input; a
                // multi-character setText, such as a prefill of "123.4", does not.
                if ((count == 1 || count == 0)) {
                    mHaveInputPrice = true;
                }
                super.onTextChanged(s, start, before, count);
            }


            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // A lone decimal separator is dropped, and a two-character value starting with 0
                // loses the zero unless the second character is a separator: "05" becomes "5",
                // while "0." stays.
                if (".".equals(value) || ",".equals(value)) {
                    s.replace(0, 1, "");
                }
                if (s.toString().length() == 2 && value.startsWith("0") && !value.endsWith(".") && !value.endsWith(",")) {
                    s.replace(0, 1, "");
                }
                getOpenLongAndShort();
                // After a manual price edit the callback gets 500L, while the other pings pass 0L.
                if (mIGetOKMaxOpenCallBack != null && mHaveInputPrice) {
                    mIGetOKMaxOpenCallBack.getOKMaxOpenCallBack(500L);
                }
                super.afterTextChanged(s);
            }
        });
        mVolEditText.getEdit().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing a field that holds a percentage clears it, so the user types an
                // absolute amount instead.
                if (hasFocus) {
                    if (mVolEditText.getEditText().contains("%")) {
                        mVolEditText.setEditText("");
                    }
                }
                mVolEditText.setInputLayoutFocus(hasFocus);
            }
        });
        mVolEditText.addTextChangedListener(new TextWatcherAdapter() {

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
                String value = s.toString();
                if (".".equals(value) || ",".equals(value)) {
                    s.replace(0, 1, "");
                }
                // The same cleanup as for price, except that a trailing "%" also keeps its leading
                // zero, so "0%" survives.
                if (s.toString().length() == 2 && value.startsWith("0") && !value.endsWith(".") && !value.endsWith(",") && !value.endsWith("%")) {
                    s.replace(0, 1, "");
                }

                // The precision hint follows the unit: the mUsdtUnit value for "usdt", nothing for
                // "cont" and the symbol's step size for "coin" or other units. An empty, percent
                // or zero value shows 1.
                if (!Misc.isEmptyOrNull(value) && !value.contains("%") && ConvertUtils.stringToDouble(value, 0D) != 0D) {
                    switch (mUnit) {
                        case "usdt":
                            mVolEditText.setPrecisionTextView(ConvertUtils.stringToDouble(mUsdtUnit, 0D));
                            break;
                        case "cont":
                            break;
                        case "coin":
                        default:
                            mVolEditText.setPrecisionTextView(ConvertUtils.stringToDouble(mContractSymbolDao.getQuantityStepSize(), 0D));
                            break;
                    }
                } else {
                    mVolEditText.setPrecisionTextView(1D);
                }

                // Typing by hand detaches the amount from the slider, so the bar is zeroed. That
                // setProgress is not from the user, so onSeeking ignores it.
                if (mVolEditText.getEdit().isFocused()) {
                    mVolSeekBar.setProgress(0F);
                }
                getCostShow(mVolSeekBar.getProgressFloat() > 0 ? true : false);
                showAndHideAdvancePop();
                super.afterTextChanged(s);
            }
        });
    }

    /**
     * Shows a warning popup under the "advanced" label while take-profit/stop-loss is checked. The
     * long-side quantity must exceed the symbol's market maximum, and there must be no settings
     * yet or a market-type take-profit or stop-loss. For example, a market maximum of 100 and a
     * quantity of 150 with no settings shows it. In every other case it is dismissed.
     */
    private void showAndHideAdvancePop() {
        if (mContractSymbolDao == null || mStopAndTakeCheckButton == null) {
            return;
        }
        boolean noTpSl = mTpContractTSDao == null && mSlContractTSDao == null;//没有止盈止损
        boolean tpISIsMarket = mTpContractTSDao != null && mTpContractTSDao.getDaoType() == 1 && "0".equals(mTpContractTSDao.getEntrustPrice());//止盈市价
        boolean slISIsMarket = mSlContractTSDao != null && mSlContractTSDao.getDaoType() == 2 && "0".equals(mSlContractTSDao.getEntrustPrice());//止损市价

        if ((noTpSl || tpISIsMarket || slISIsMarket) && ConvertUtils.stringToDouble(getQuantity(0), 0D) > ConvertUtils.stringToDouble(mContractSymbolDao.getMarket_max_quantity(), 0D)
                && mStopAndTakeCheckButton.isChecked()) {
            mAdvancedWindow.showAsDropDown(mAdvancedTv, -Misc.dpToPx(170), -Misc.dpToPx(5));
        } else {
            mAdvancedWindow.dismiss();
        }
    }

    //初始化价格输入框
    private void initPriceEditLimit(int orderType) {
        // Trigger orders label the field as the entrust price; other types use the plain price
        // label.
        if (4 == orderType || 5 == orderType) {
            mPriceEditText.setLeftHintText(mContext.getResources().getString(R.string.futures_entrust_price));
        } else {
            mPriceEditText.setLeftHintText(mContext.getResources().getString(R.string.public_price));
        }
        mPriceEditText.disableCopyAndPaste();
        mPriceEditText.setCurrencyText(CurrencyType.fromCurrency(mContractConfigDao.getContractInfo().getCurrency()).getSymbol());
        // Limits typed prices to mPricePrecision decimals, and the currency prefix comes from the
        // contract's quote currency.
        CoinInputFilter coinInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mPricePrecision);
        mPriceEditText.setNumberInputFilter(coinInputFilter);
        mPriceEditText.getEdit().setHorizontallyScrolling(true);
        mPriceEditText.setHasInputHideLeft(false);
    }

    //初始化价格输入框
    private void initStopProfitPriceEditLimit() {
        // Every time the order type is applied, the trigger type returns to 1 and the selector is
        // rebuilt with choices 1 and 2.
        mTriggerPriceType = 1;
        mTriggerPriceEditText.setLeftHintText(mContext.getResources().getString(R.string.futures_trigger_price));
        mTriggerPriceEditText.disableCopyAndPaste();
        mTriggerPriceEditText.setCurrencyText(CurrencyType.fromCurrency(mContractConfigDao.getContractInfo().getCurrency()).getSymbol());
        CoinInputFilter coinInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mPricePrecision);
        mTriggerPriceEditText.setNumberInputFilter(coinInputFilter);
        mTriggerPriceEditText.getEdit().setHorizontallyScrolling(true);
        mTriggerPriceEditText.setHasInputHideLeft(false);
        mTriggerPirceTypeList = new ArrayList<>();
        mTriggerPirceTypeList.add(1);
        mTriggerPirceTypeList.add(2);
        mTriggerPriceTypeView.setTypes(mTriggerPirceTypeList);
        mTriggerPriceTypeView.setType(mTriggerPriceType);
        mTriggerPriceTypeView.setSelectedChangeListener(select -> {
            mTriggerPriceType = select;
            mTriggerPriceTypeView.setType(mTriggerPriceType);
        });
    }

    //初始化价格输入框
    private void initTpPriceEditLimit() {
        // Take-profit defaults to trigger type 1. The shared choice list is built here only if the
        // plain trigger input has not already filled it.
        mTpTriggerPriceType = 1;
        mTpTriggerPriceEditText.setLeftHintText(mContext.getResources().getString(R.string.futures_tip_check_box_take_profit));
        mTpTriggerPriceEditText.disableCopyAndPaste();
        mTpTriggerPriceEditText.setCurrencyText(CurrencyType.fromCurrency(mContractConfigDao.getContractInfo().getCurrency()).getSymbol());
        CoinInputFilter coinInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mPricePrecision);
        mTpTriggerPriceEditText.setNumberInputFilter(coinInputFilter);
        mTpTriggerPriceEditText.getEdit().setHorizontallyScrolling(true);
        mTpTriggerPriceEditText.setHasInputHideLeft(false);
        if (mTriggerPirceTypeList == null || mTriggerPirceTypeList.isEmpty()) {
            mTriggerPirceTypeList = new ArrayList<>();
            mTriggerPirceTypeList.add(1);
            mTriggerPirceTypeList.add(2);
        }
        mTpTriggerPriceTypeView.setTypes(mTriggerPirceTypeList);
        mTpTriggerPriceTypeView.setType(mTpTriggerPriceType);
        mTpTriggerPriceTypeView.setSelectedChangeListener(select -> {
            mTpTriggerPriceType = select;
            mTpTriggerPriceTypeView.setType(mTpTriggerPriceType);
        });
    }

    //初始化价格输入框
    private void initSlPriceEditLimit() {
        // Stop-loss defaults to trigger type 2, unlike take-profit, using the same shared choice
        // list.
        mSlTriggerPriceType = 2;
        mSlTriggerPriceEditText.setLeftHintText(mContext.getResources().getString(R.string.futures_stop_loss));
        mSlTriggerPriceEditText.disableCopyAndPaste();
        mSlTriggerPriceEditText.setCurrencyText(CurrencyType.fromCurrency(mContractConfigDao.getContractInfo().getCurrency()).getSymbol());
        CoinInputFilter coinInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mPricePrecision);
        mSlTriggerPriceEditText.setNumberInputFilter(coinInputFilter);
        mSlTriggerPriceEditText.getEdit().setHorizontallyScrolling(true);
        mSlTriggerPriceEditText.setHasInputHideLeft(false);
        if (mTriggerPirceTypeList == null || mTriggerPirceTypeList.isEmpty()) {
            mTriggerPirceTypeList = new ArrayList<>();
            mTriggerPirceTypeList.add(1);
            mTriggerPirceTypeList.add(2);
        }
        mSlTriggerPriceTypeView.setTypes(mTriggerPirceTypeList);
        mSlTriggerPriceTypeView.setType(mSlTriggerPriceType);
        mSlTriggerPriceTypeView.setSelectedChangeListener(select -> {
            mSlTriggerPriceType = select;
            mSlTriggerPriceTypeView.setType(mSlTriggerPriceType);
        });
    }

    //初始化数量输入框
    private void initVolEditLimit() {

        // Configures the quantity field for the current exchange, order type and unit. The input
        // filter allows mQuantityPrecision decimals, reduced to none for "cont", and the precision
        // value follows the unit: mUsdtUnit, zero, or the symbol's step size (zero without a
        // symbol).
        mVolEditText.setExchange(mContractConfigDao.getContractInfo().getExchange());
        mVolEditText.setOrderType(mOrderType);
        mVolEditText.setLeftHintText(mContext.getResources().getString(R.string.futures_contract_amt));
        mVolEditText.disableCopyAndPaste();
        mVolEditText.setNoValueTip(true);
        mVolEditText.setCurrencyText(mContractConfigDao.getQuantityUnit());
        mVolEditText.setPriceUnit("");

        mVolEditText.setPrice("");
        CoinInputFilter coinInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mQuantityPrecision, true);
        if ("cont".equals(mUnit)) {
            coinInputFilter.setPointLength(0);
        }
        mVolEditText.setNumberInputFilter(coinInputFilter);
        switch (mUnit) {
            case "usdt":
                mVolEditText.setPrecisionValue(ConvertUtils.stringToDouble(mUsdtUnit, 0D));
                break;
            case "cont":
                mVolEditText.setPrecisionValue(0D);
                break;
            case "coin":
            default:
                mVolEditText.setPrecisionValue(mContractSymbolDao != null ? ConvertUtils.stringToDouble(mContractSymbolDao.getQuantityStepSize(), 0D) : 0D);
                break;
        }
        mVolEditText.getEdit().setHorizontallyScrolling(true);
        mVolEditText.setHasInputHideLeft(false);
    }

    private void setSubmitDefaultText(String panel, String mode) {
        // Green and red backgrounds swap when the user has not chosen green for rising prices, so
        // "green" here means the rise color.
        mBtnGreenBg = Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_green_r2 : R.attr.button_bg_red_r2;
        mBtnRedBg = Config.getInstance().isGreenRiseColor() ? R.attr.button_bg_red_r2 : R.attr.button_bg_green_r2;
        // Logged-out or locked users see the login or lock prompt on both buttons, still colored
        // by side and by open or close.
        if (!Config.getInstance().getUserIsLogin() || SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
            if (!Config.getInstance().getUserIsLogin()) {
                mSubmit.setDefaultText(mContext.getResources().getString(R.string.account_login));
                mSubmit1.setDefaultText(mContext.getResources().getString(R.string.account_login));
            } else {
                mSubmit.setDefaultText(mContext.getResources().getString(R.string.public_tip_lock_exchange));
                mSubmit1.setDefaultText(mContext.getResources().getString(R.string.public_tip_lock_exchange));
            }
            if ("join".equals(panel)) {
                setSubmitBg(!"close".equals(mPositionType) ? mBtnGreenBg : mBtnRedBg, !"close".equals(mPositionType) ? mBtnRedBg : mBtnGreenBg);
            } else {
                if (TradeType.BUY == mTradeType) {
                    setSubmitBg(!"close".equals(mPositionType) ? mBtnGreenBg : mBtnRedBg, !"close".equals(mPositionType) ? mBtnRedBg : mBtnGreenBg);
                } else {
                    setSubmitBg(!"close".equals(mPositionType) ? mBtnRedBg : mBtnGreenBg, !"close".equals(mPositionType) ? mBtnGreenBg : mBtnRedBg);
                }
            }
            return;
        }
        // Buy and sell text with rise/fall colors is the default, and the branches below override
        // it.
        mSubmit.setDefaultText(mContext.getResources().getString(R.string.spot_trade_buy));
        mSubmit1.setDefaultText(mContext.getResources().getString(R.string.spot_sell_button));
        setSubmitBg(mBtnGreenBg, mBtnRedBg);
        if ("join".equals(panel)) {
            if ("single".equals(mode)) {
                mSubmit.setDefaultText(mContext.getResources().getString(R.string.futures_open_long));
                mSubmit1.setDefaultText(mContext.getResources().getString(R.string.futures_open_short));
                setSubmitBg(mBtnGreenBg, mBtnRedBg);
            } else {
                // Closing flips the colors, so close long gets the fall color and close short the
                // rise color.
                if ("open".equals(mPositionType)) {
                    mSubmit.setDefaultText(mContext.getResources().getString(R.string.futures_open_long));
                    mSubmit1.setDefaultText(mContext.getResources().getString(R.string.futures_open_short));
                    setSubmitBg(mBtnGreenBg, mBtnRedBg);
                } else {
                    mSubmit.setDefaultText(mContext.getResources().getString(R.string.futures_close_long));
                    mSubmit1.setDefaultText(mContext.getResources().getString(R.string.futures_close_short));
                    setSubmitBg(mBtnRedBg, mBtnGreenBg);
                }
            }
        } else {
            // The split panel shows only the first button, so its text and color follow the
            // toggle: BUY reads open long, close long or plain long for "open", "close" and
            // "unknown", and SELL the short equivalents.
            if (TradeType.BUY == mTradeType) {
                if ("open".equals(mPositionType)) {
                    mSubmit.setDefaultText(mContext.getResources().getString(R.string.futures_buy_open_long));
                } else if ("close".equals(mPositionType)) {
                    mSubmit.setDefaultText(mContext.getResources().getString(R.string.futures_sell_close_long));
                } else {
                    mSubmit.setDefaultText(mContext.getResources().getString(R.string.futures_do_long));
                }
                setSubmitBg(!"close".equals(mPositionType) ? mBtnGreenBg : mBtnRedBg, !"close".equals(mPositionType) ? mBtnRedBg : mBtnGreenBg);
            } else {
                if ("open".equals(mPositionType)) {
                    mSubmit.setDefaultText(mContext.getResources().getString(R.string.futures_sell_open_short));
                } else if ("close".equals(mPositionType)) {
                    mSubmit.setDefaultText(mContext.getResources().getString(R.string.futures_buy_close_short));
                } else {
                    mSubmit.setDefaultText(mContext.getResources().getString(R.string.futures_do_short));
                }
                setSubmitBg(!"close".equals(mPositionType) ? mBtnRedBg : mBtnGreenBg, !"close".equals(mPositionType) ? mBtnGreenBg : mBtnRedBg);
            }
        }
    }

    private void setSubmitBg(int submitBg, int submitBg2) {
        // Resolves each theme attribute to a drawable resource before setting the backgrounds, so
        // the colors follow the active theme.
        mSubmit.setBackground(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, submitBg)));
        mSubmit1.setBackground(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, submitBg2)));
    }

    private void changeBtnStatus() {
        // For example, "join", "single", "coin" and "unknown" give "joinsinglecoinunknown";
        // switching to "close" changes the string and resets the side to BUY. Before a config
        // arrives, null fields concatenate as "null".
        mTargetHash = String.valueOf(mPanel + mMode + mUnit + mPositionType);
        if (!mTargetHash.equals(mLastTargetHash)) {
            mTradeType = TradeType.BUY;
            reInitContractDirection(true);
            mLastTargetHash = mTargetHash;
        }
        if (mBuySellTypeView != null) {
            // The toggle labels follow the position type: buy/sell for single mode, open
            // long/short when opening, close long/short when closing.
            if ("unknown".equals(mPositionType)) {
                mBuySellTypeView.setLeftTextContent(mContext.getResources().getString(R.string.spot_trade_buy));
                mBuySellTypeView.setRightTextContent(mContext.getResources().getString(R.string.spot_sell_button));
            } else if ("open".equals(mPositionType)) {
                mBuySellTypeView.setLeftTextContent(mContext.getResources().getString(R.string.futures_open_long));
                mBuySellTypeView.setRightTextContent(mContext.getResources().getString(R.string.futures_open_short));
            } else {
                mBuySellTypeView.setLeftTextContent(mContext.getResources().getString(R.string.futures_close_long));
                mBuySellTypeView.setRightTextContent(mContext.getResources().getString(R.string.futures_close_short));
            }
            mBuySellTypeView.setSelectIndex(mTradeType.getId());
        }
        changeDirectionColor(mPositionType);
    }

    public OrderBookView getOrderBookView() {
        return mOrderBookView;
    }

    private void changeDirectionColor(String positionType) {
        // Redraws the submit captions and backgrounds from the current panel, mode, position type
        // and side.
        setSubmitDefaultText(mPanel, mMode);
    }

    private void reInitContractDirection(boolean reset) {
        // Reselects the current side and attaches the toggle listener. radiobutton1 means BUY, and
        // any other checked id SELL.
        mBuySellTypeView.setSelectIndex(mTradeType.getId());
        reSetOrderBookHeight();
        mBuySellTypeView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mTradeType = mBuySellTypeView.getRadioGroup().getCheckedRadioButtonId() == R.id.radiobutton1 ? TradeType.BUY : TradeType.SELL;
                // The chosen side is also stored on the shared Config instance, where other code
                // can read it.
                Config.getInstance().mContractTradeType = TradeType.toRole(mTradeType);
                changeDirectionColor(mPositionType);
                changeStopLossAndProfitCheckButton();
                getOpenLongAndShort();
                if (isOnly) {
                    // In reduce-only mode getOKOpenLongAndShort takes the open maxima from the
                    // close amounts and ignores the two arguments for them, so empty strings are
                    // enough.
                    getOKOpenLongAndShort("", "");
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    /**
     * 计算可开仓数量
     *
     * @param Exchange          交易所
     * @param direction         合约方向
     * @param symbol            持仓模式
     * @param side              开仓方向
     * @param order_type        委托类型
     * @param unit              单位
     * @param tradeSide         交易方向
     * @param available_balance 可用余额
     * @param leverage          杠杆倍数
     * @param buyOne            买一价
     * @param sellOne           卖一价
     * @param assumingPriceRate 假设市价比例
     * @param price             委托价格
     * @param positionAmount    持仓
     */
    public String calculateOpenVol(String Exchange, int direction, String symbol, TradeType side, int order_type, String unit, String tradeSide, double available_balance, double leverage, double leverageL, double leverageS, double buyOne, double sellOne, double assumingPriceRate, double markPrice, int quantityPrecision, double price,
                                   ContractConfigDao.LimitDao positionAmount, ContractConfigDao.BalanceDao openBalance,
                                   ContractConfigDao.LimitDao maxOpenBalance, int actualPositionSide, double initialMargin
            , double crossWalletBalance, String marginMode, double contractMultiplier, String contract_size) {
        // Returns the maximum openable volume, formatted with zero decimals for "cont" and
        // quantityPrecision otherwise. The result stays 0 unless mark price, best bid and best ask
        // are all nonzero and the balance is positive. It is also 0 for a limit order (1) with no
        // price outside match mode, or a trigger order (4) in typed mode with no price.
        double max = 0;
        if (markPrice != 0 && buyOne != 0 && sellOne != 0 && !(available_balance <= 0)) {
            if ((1 == order_type && price == 0 && getMatchPrice() == 0) || (4 == order_type && mPriceEditText.getPriceType() == 0 && price == 0)) {
                return FormatUtils.formatContractAmount(max, "cont".equals(unit) ? 0 : quantityPrecision);
            }
            // The OK exchange uses separate helpers for direction 2 and for other directions.
            // Other exchanges go through calculateBinanceCanOpen, which also takes position,
            // open-balance and reduce-only data.
            if ("okex".equals(Exchange)) {
                if (2 == direction) {
                    max = ContractCalculateUtils.calculateOKexCCanOpen(tradeSide, marginMode, unit, ConvertUtils.stringToDouble(mContractSize, 0D), available_balance, leverage, leverageL, leverageS, markPrice, assumingPriceRate, symbol);
                    return FormatUtils.formatContractAmount(max, "cont".equals(unit) ? 0 : quantityPrecision);
                } else {
                    max = ContractCalculateUtils.calculateOKexUCanOpen(tradeSide, marginMode, available_balance, leverage, leverageL, leverageS, markPrice, assumingPriceRate, symbol);
                }
            } else {
                // Any exception from the helper leaves max at 0, so the label shows zero rather
                // than failing.
                try {
                    max = ContractCalculateUtils.calculateBinanceCanOpen(side, tradeSide, price, isOnly ? 1 : 0, positionAmount, openBalance, maxOpenBalance, actualPositionSide, initialMargin, symbol, crossWalletBalance, available_balance, marginMode, leverage, contractMultiplier, assumingPriceRate, markPrice, sellOne, buyOne, direction, ConvertUtils.stringToDouble(contract_size, 0D), unit);
                } catch (Exception e) {

                }
            }
        }
        return FormatUtils.formatContractAmount(max, "cont".equals(unit) ? 0 : quantityPrecision);
    }

    /**
     * The flag is true when the seek bar is above zero. The method computes long and short costs
     * for the typed quantity, plus the cost of the minimum order size (coin or contract minimum by
     * unit).
     */
    private void getCostShow(boolean isZero) {
        if (mContractConfigDao == null) {
            return;
        }
        mOpenLongCost = calculateCost(mExchange, TradeType.BUY, "long", mOrderType, mMode, mVolEditText.getEditText(), mLeverage, mLeverageLong, mLeverageShort, mBidsOne, mAsksOne, mAssumingPriceRate, ConvertUtils.stringToDouble(getPrice(), 0D), mMarkPrice, mContractConfigDao.getPositionAmount(), mContractConfigDao.getOpenBalance(), mContractConfigDao.getActualPositionSide(), mContractConfigDao.getContractMultiplier(), mContractConfigDao.getMarginPrecisionDisplay(), mContractConfigDao.getMarginMode());
        mOpenShortCost = calculateCost(mExchange, TradeType.SELL, "short", mOrderType, mMode, mVolEditText.getEditText(), mLeverage, mLeverageLong, mLeverageShort, mBidsOne, mAsksOne, mAssumingPriceRate, ConvertUtils.stringToDouble(getPrice(), 0D), mMarkPrice, mContractConfigDao.getPositionAmount(), mContractConfigDao.getOpenBalance(), mContractConfigDao.getActualPositionSide(), mContractConfigDao.getContractMultiplier(), mContractConfigDao.getMarginPrecisionDisplay(), mContractConfigDao.getMarginMode());
        mMinOpenLongCost = calculateCost(mExchange, TradeType.BUY, "long", mOrderType, mMode, "coin".equals(mUnit) ? mMinOrderQuantity : mMinOrderQuantityCont, mLeverage, mLeverageLong, mLeverageShort, mBidsOne, mAsksOne, mAssumingPriceRate, ConvertUtils.stringToDouble(getPrice(), 0D), mMarkPrice, mContractConfigDao.getPositionAmount(), mContractConfigDao.getOpenBalance(), mContractConfigDao.getActualPositionSide(), mContractConfigDao.getContractMultiplier(), mContractConfigDao.getMarginPrecisionDisplay(), mContractConfigDao.getMarginMode(), true);
        mMinOpenShortCost = calculateCost(mExchange, TradeType.SELL, "short", mOrderType, mMode, "coin".equals(mUnit) ? mMinOrderQuantity : mMinOrderQuantityCont, mLeverage, mLeverageLong, mLeverageShort, mBidsOne, mAsksOne, mAssumingPriceRate, ConvertUtils.stringToDouble(getPrice(), 0D), mMarkPrice, mContractConfigDao.getPositionAmount(), mContractConfigDao.getOpenBalance(), mContractConfigDao.getActualPositionSide(), mContractConfigDao.getContractMultiplier(), mContractConfigDao.getMarginPrecisionDisplay(), mContractConfigDao.getMarginMode(), true);
        // When the slider has moved but the quantity is blank, a percentage or zero, and the
        // balance is below the minimum cost, the minimum cost is shown instead. For example, a
        // balance of 3 and a minimum long cost of 5 with "20%" entered shows 5.
        if (isZero && mAvailableBalance < ConvertUtils.stringToDouble(mMinOpenLongCost, 0D)
                && (Misc.isEmptyOrNull(mVolEditText.getEditText()) || mVolEditText.getEditText().contains("%") || ConvertUtils.stringToDouble(mVolEditText.getEditText(), 0D) == 0D)) {
            mOpenLongCost = mMinOpenLongCost;
        }
        if (isZero && mAvailableBalance < ConvertUtils.stringToDouble(mMinOpenShortCost, 0D)
                && (Misc.isEmptyOrNull(mVolEditText.getEditText()) || mVolEditText.getEditText().contains("%") || ConvertUtils.stringToDouble(mVolEditText.getEditText(), 0D) == 0D)) {
            mOpenShortCost = mMinOpenShortCost;
        }
        // Closing needs no margin, so both cost rows are hidden.
        if ("close".equals(mPositionType)) {
            mCostLayout.setVisibility(GONE);
            mCost1Layout.setVisibility(GONE);
            return;
        }
        // The split panel shows one cost row for the selected side, and the join panel shows long
        // and short rows.
        if ("split".equals(mPanel)) {
            mCostLayout.setVisibility(VISIBLE);
            mCost1Layout.setVisibility(GONE);
            if (TradeType.BUY == mTradeType) {
                mCostTip.setText(String.format(mContext.getResources().getString(R.string.contract_can_open_balance), "", ""));
                mCost.setText(FormatUtils.formatTsOnly(mOpenLongCost) + " " + mContractConfigDao.getMarginSymbol());
            } else {
                mCostTip.setText(String.format(mContext.getResources().getString(R.string.contract_can_open_balance), "", ""));
                mCost.setText(FormatUtils.formatTsOnly(mOpenShortCost) + " " + mContractConfigDao.getMarginSymbol());
            }
        } else {
            mCostLayout.setVisibility(VISIBLE);
            mCost1Layout.setVisibility(VISIBLE);
            mCostTip.setText(String.format(mContext.getResources().getString(R.string.contract_can_open_balance), "", ""));
            mCost.setText(FormatUtils.formatTsOnly(mOpenLongCost) + " " + mContractConfigDao.getMarginSymbol());
            mCost1Tip.setText(String.format(mContext.getResources().getString(R.string.contract_can_open_balance), "", ""));
            mCost1.setText(FormatUtils.formatTsOnly(mOpenShortCost) + " " + mContractConfigDao.getMarginSymbol());
        }
    }

    public String getCostString() {
        // Returns the cost for the selected side on the split panel and the long cost on the join
        // panel.
        if ("split".equals(mPanel)) {
            if (TradeType.BUY == mTradeType) {
                return mOpenLongCost;
            } else {
                return mOpenShortCost;
            }
        }
        return mOpenLongCost;
    }

    public String getCost1String() {
        // Returns an empty string on the split panel, which shows no second cost row, and the
        // short cost on the join panel.
        if ("split".equals(mPanel)) {
            return "";
        }
        return mOpenShortCost;
    }

    /**
     * For exchanges other than OK, computes long and short maxima in the input unit and again in
     * contracts. Labels and costs are redrawn in every case, so the OK exchange's maxima from
     * getOKOpenLongAndShort are reshown with new prices.
     */
    private void getOpenLongAndShort() {
        if (mContractConfigDao == null) {
            return;
        }
        if (!"okex".equals(mExchange)) {
            mMaxOpenLong = calculateOpenVol(mExchange, mContractDirection, mMode, TradeType.BUY, mOrderType, mUnit, "long", mAvailableBalance, mLeverage, mLeverageLong, mLeverageShort, mBidsOne, mAsksOne, mAssumingPriceRate, mMarkPrice, mQuantityPrecision, ConvertUtils.stringToDouble(getPrice(), 0D), mContractConfigDao.getPositionAmount(), mContractConfigDao.getOpenBalance(), mContractConfigDao.getMaxOpenBalance(), mContractConfigDao.getActualPositionSide(), mContractConfigDao.getInitialMargin(), mContractConfigDao.getCrossWalletBalance(), mContractConfigDao.getMarginMode(), mContractConfigDao.getContractMultiplier(), mContractConfigDao.getContractSize());
            mMaxOpenShort = calculateOpenVol(mExchange, mContractDirection, mMode, TradeType.SELL, mOrderType, mUnit, "short", mAvailableBalance, mLeverage, mLeverageLong, mLeverageShort, mBidsOne, mAsksOne, mAssumingPriceRate, mMarkPrice, mQuantityPrecision, ConvertUtils.stringToDouble(getPrice(), 0D), mContractConfigDao.getPositionAmount(), mContractConfigDao.getOpenBalance(), mContractConfigDao.getMaxOpenBalance(), mContractConfigDao.getActualPositionSide(), mContractConfigDao.getInitialMargin(), mContractConfigDao.getCrossWalletBalance(), mContractConfigDao.getMarginMode(), mContractConfigDao.getContractMultiplier(), mContractConfigDao.getContractSize());
            mMaxOpenLongCont = calculateOpenVol(mExchange, mContractDirection, mMode, TradeType.BUY, mOrderType, "cont", "long", mAvailableBalance, mLeverage, mLeverageLong, mLeverageShort, mBidsOne, mAsksOne, mAssumingPriceRate, mMarkPrice, mQuantityPrecision, ConvertUtils.stringToDouble(getPrice(), 0D), mContractConfigDao.getPositionAmount(), mContractConfigDao.getOpenBalance(), mContractConfigDao.getMaxOpenBalance(), mContractConfigDao.getActualPositionSide(), mContractConfigDao.getInitialMargin(), mContractConfigDao.getCrossWalletBalance(), mContractConfigDao.getMarginMode(), mContractConfigDao.getContractMultiplier(), mContractConfigDao.getContractSize());
            mMaxOpenShortCont = calculateOpenVol(mExchange, mContractDirection, mMode, TradeType.SELL, mOrderType, "cont", "short", mAvailableBalance, mLeverage, mLeverageLong, mLeverageShort, mBidsOne, mAsksOne, mAssumingPriceRate, mMarkPrice, mQuantityPrecision, ConvertUtils.stringToDouble(getPrice(), 0D), mContractConfigDao.getPositionAmount(), mContractConfigDao.getOpenBalance(), mContractConfigDao.getMaxOpenBalance(), mContractConfigDao.getActualPositionSide(), mContractConfigDao.getInitialMargin(), mContractConfigDao.getCrossWalletBalance(), mContractConfigDao.getMarginMode(), mContractConfigDao.getContractMultiplier(), mContractConfigDao.getContractSize());
        }
        refreshMaxOpenView();
        getCostShow(mVolSeekBar.getProgressFloat() > 0 ? true : false);
    }

    /**
     * Takes contract-count maxima for long (max) and short (max2) and derives every open and close
     * limit in the input unit; a blank argument becomes "--". Close limits in contracts always
     * come from the config's close amounts. It finishes like getOpenLongAndShort by redrawing
     * labels and costs.
     */
    public void getOKOpenLongAndShort(String max, String max2) {
        if (mContractConfigDao == null) {
            return;
        }

        String okPrice = getPrice();
        mMaxOpenLongCont = Misc.isEmptyOrNull(max) ? "--" : max;
        mMaxOpenShortCont = Misc.isEmptyOrNull(max2) ? "--" : max2;
        mMaxCloseLongCont = mContractConfigDao.getCloseAmount().getL();
        mMaxCloseShortCont = mContractConfigDao.getCloseAmount().getS();
        mMaxCloseLong = mMaxCloseLongCont;
        mMaxCloseShort = mMaxCloseShortCont;
        // In reduce-only mode both open limits equal the closable amount for the side (B in single
        // mode, L for BUY, S for SELL). They keep it only when the actual position side is 1 and
        // the order sells, or the side is not 1 and the order buys; otherwise they are 0.
        if (isOnly) {
            double value = "single".equals(mMode)
                    ? ConvertUtils.stringToDouble(mContractConfigDao.getCloseAmountDisplay().getB(), 0D)
                    : TradeType.BUY == mTradeType
                    ? ConvertUtils.stringToDouble(mContractConfigDao.getCloseAmountDisplay().getL(), 0D)
                    : ConvertUtils.stringToDouble(mContractConfigDao.getCloseAmountDisplay().getS(), 0D);
            mMaxOpenLong = FormatUtils.formatContractAmount((mContractConfigDao.getActualPositionSide() == 1 && TradeType.BUY != mTradeType) || (mContractConfigDao.getActualPositionSide() != 1 && TradeType.BUY == mTradeType) ? value : 0D, "cont".equals(mUnit) ? 0 : mQuantityPrecision);
            mMaxOpenShort = mMaxOpenLong;
        } else if ("cont".equals(mUnit)) {
            mMaxOpenLong = mMaxOpenLongCont;
            mMaxOpenShort = mMaxOpenShortCont;
            mMaxCloseBoth = mContractConfigDao.getCloseAmount().getB();
            if (1 == mContractDirection) {
                mMaxCloseLong = FormatUtils.formatContractAmount(ConvertUtils.div(ConvertUtils.stringToDouble(mContractConfigDao.getCloseAmount().getL(), 0D), ConvertUtils.stringToDouble(mContractSize, 0D), mQuantityPrecision), mQuantityPrecision);
                mMaxCloseShort = FormatUtils.formatContractAmount(ConvertUtils.div(ConvertUtils.stringToDouble(mContractConfigDao.getCloseAmount().getS(), 0D), ConvertUtils.stringToDouble(mContractSize, 0D), mQuantityPrecision), mQuantityPrecision);
            } else {
                mMaxCloseLong = FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(mContractConfigDao.getCloseAmount().getL(), 0D), mQuantityPrecision);
                mMaxCloseShort = FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(mContractConfigDao.getCloseAmount().getS(), 0D), mQuantityPrecision);
            }
        } else {
            // For coin units the conversion price falls back from the typed price to the last
            // price and finally to 1, which keeps the divisions below finite.
            double price = ConvertUtils.stringToDouble(okPrice, 0D);
            if (price <= 0) {
                price = mNewPrice;
            }
            if (price == 0) {
                price = 1;
            }
            // Direction 1 converts counts by multiplying by the contract size: 10 contracts of
            // size 0.01 give 0.1.
            if (1 == mContractDirection) {
                mMaxOpenLong = FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(max, 0D) * ConvertUtils.stringToDouble(mContractSize, 0D), mQuantityPrecision);
                mMaxOpenShort = FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(max2, 0D) * ConvertUtils.stringToDouble(mContractSize, 0D), mQuantityPrecision);
                mMaxCloseLong = FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(mContractConfigDao.getCloseAmount().getL(), 0D), mQuantityPrecision);
                mMaxCloseShort = FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(mContractConfigDao.getCloseAmount().getS(), 0D), mQuantityPrecision);
            } else {
                // Other directions divide the notional by price: 10 contracts of size 100 at a
                // price of 25000 give 10 × 100 / 25000 = 0.04. Close limits use the mark price
                // instead.
                mMaxOpenLong = FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(max, 0D) * ConvertUtils.stringToDouble(mContractSize, 0D) / price, mQuantityPrecision);
                mMaxOpenShort = FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(max2, 0D) * ConvertUtils.stringToDouble(mContractSize, 0D) / price, mQuantityPrecision);
                // The fallback of 1 is written into the field, so it remains until setMarkPrice
                // supplies a new value.
                if (mMarkPrice == 0) {
                    mMarkPrice = 1;
                }
                mMaxCloseLong = FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(mContractConfigDao.getCloseAmount().getL(), 0D) * ConvertUtils.stringToDouble(mContractSize, 0D) / mMarkPrice, mQuantityPrecision);
                mMaxCloseShort = FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(mContractConfigDao.getCloseAmount().getS(), 0D) * ConvertUtils.stringToDouble(mContractSize, 0D) / mMarkPrice, mQuantityPrecision);
            }
        }
        refreshMaxOpenView();
        getCostShow(mVolSeekBar.getProgressFloat() > 0 ? true : false);
    }

    /**
     * Converts a volume between units for a given direction. Direction 1 with "cont" floors vol
     * divided by size, so 0.25 with size 0.01 gives 25. Direction 2 with "coin" gives vol × size /
     * openPrice. A zero contract size yields 0, and other combinations return vol unchanged.
     */
    private double convertVolWithUnit(double vol, int contractDirect, String unit, double openPrice, int quantityPrecision) {
        if (1 == contractDirect && "cont".equals(unit)) {
            if (ConvertUtils.stringToDouble(mContractSize, 0D) == 0D) {
                return 0;
            }
            return Math.floor(ConvertUtils.div(vol, ConvertUtils.stringToDouble(mContractSize, 1D), quantityPrecision));
        } else if (2 == contractDirect && "coin".equals(unit)) {
            if (ConvertUtils.stringToDouble(mContractSize, 0D) == 0D) {
                return 0;
            }
            double volume = vol * ConvertUtils.stringToDouble(mContractSize, 0D) / openPrice;
            return volume;
        }
        return vol;
    }

    // 刷新可开、可平数量显示
    private void refreshMaxOpenView() {
        // Quantities show zero decimals in contracts. The split panel shows one row for the
        // selected side, choosing open or close limits by position type, and the join panel shows
        // long and short rows.
        int precision = "cont".equals(mUnit) ? 0 : mQuantityPrecision;
        if ("split".equals(mPanel)) {
            mVolume1Layout.setVisibility(GONE);
            if ("unknown".equals(mPositionType) || "open".equals(mPositionType)) {
                if (TradeType.BUY == mTradeType) {
                    mVolumeTip.setText(String.format(mContext.getResources().getString(R.string.contract_can_open), "", ""));
                    mVolume.setText(FormatUtils.formatTsOnly(mMaxOpenLong, precision) + " " + mContractConfigDao.getQuantityUnit());
                } else {
                    mVolumeTip.setText(String.format(mContext.getResources().getString(R.string.contract_can_open), "", ""));
                    mVolume.setText(FormatUtils.formatTsOnly(mMaxOpenShort, precision) + " " + mContractConfigDao.getQuantityUnit());
                }
            } else {
                if (TradeType.BUY == mTradeType) {
                    mVolumeTip.setText(String.format(mContext.getResources().getString(R.string.contract_can_close), "", ""));
                    mVolume.setText(FormatUtils.formatTsOnly(mMaxCloseLong, precision) + " " + mContractConfigDao.getQuantityUnit());
                } else {
                    mVolumeTip.setText(String.format(mContext.getResources().getString(R.string.contract_can_close), "", ""));
                    mVolume.setText(FormatUtils.formatTsOnly(mMaxCloseShort, precision) + " " + mContractConfigDao.getQuantityUnit());
                }
            }
        } else {
            mVolume1Layout.setVisibility(VISIBLE);
            if ("unknown".equals(mPositionType) || "open".equals(mPositionType)) {
                mVolumeTip.setText(String.format(mContext.getResources().getString(R.string.contract_can_open), "", ""));
                mVolume.setText(FormatUtils.formatTsOnly(mMaxOpenLong, precision) + " " + mContractConfigDao.getQuantityUnit());
                mVolume1Tip.setText(String.format(mContext.getResources().getString(R.string.contract_can_open), "", ""));
                mVolume1.setText(FormatUtils.formatTsOnly(mMaxOpenShort, precision) + " " + mContractConfigDao.getQuantityUnit());
            } else {
                mVolumeTip.setText(String.format(mContext.getResources().getString(R.string.contract_can_close), "", ""));
                mVolume.setText(FormatUtils.formatTsOnly(mMaxCloseLong, precision) + " " + mContractConfigDao.getQuantityUnit());
                mVolume1Tip.setText(String.format(mContext.getResources().getString(R.string.contract_can_close), "", ""));
                mVolume1.setText(FormatUtils.formatTsOnly(mMaxCloseShort, precision) + " " + mContractConfigDao.getQuantityUnit());
            }
        }
    }

    public String calculateCost(String Exchange, TradeType side, String tradeSide, int order_type, String symbol, String size
            , double leverage, double leverageL, double leverageS, double buyOne, double sellOne, double assumingPriceRate, double price, double markPrice
            , ContractConfigDao.LimitDao positionAmount, ContractConfigDao.BalanceDao openBalance, int actualPositionSide, double contractMultiplier, int marginPrecssion, String marginMode) {
        // Shorthand for the full calculation with showMinCost false, so the current maxima rather
        // than the minimum order sizes scale a percentage input.
        return calculateCost(Exchange, side, tradeSide, order_type, symbol, size, leverage, leverageL, leverageS, buyOne, sellOne, assumingPriceRate, price, markPrice, positionAmount, openBalance, actualPositionSide, contractMultiplier, marginPrecssion, marginMode, false);
    }

    /**
     * @param positionAmount 持仓
     * @param openBalance    开仓
     */
    public String calculateCost(String Exchange, TradeType side, String tradeSide, int order_type, String symbol, String size
            , double leverage, double leverageL, double leverageS, double buyOne, double sellOne, double assumingPriceRate, double price, double markPrice
            , ContractConfigDao.LimitDao positionAmount, ContractConfigDao.BalanceDao openBalance, int actualPositionSide, double contractMultiplier, int marginPrecssion, String marginMode, boolean showMinCost) {
        // Returns the margin cost of an order as text. A bare "%" size costs 0, as does a missing
        // mark, bid or ask price, or a limit or trigger order without a price. The size becomes a
        // volume first, and then a helper prices it.
        if ("%".equals(size)) {
            return FormatUtils.formatContractAmount(0, "cont".equals(mUnit) ? 0 : mPricePrecision);
        }
        double cost = 0;
        if (markPrice == 0 || buyOne == 0 || sellOne == 0) {
            return FormatUtils.formatContractAmount(cost, "cont".equals(mUnit) ? 0 : mPricePrecision);
        }
        if ((1 == order_type && price == 0 && getMatchPrice() == 0) || (4 == order_type && mPriceEditText.getPriceType() == 0 && price == 0)) {
            return FormatUtils.formatContractAmount(cost, marginPrecssion);
        }
        // With showMinCost the minimum order sizes stand in for the maxima, so percentages and
        // coin conversions are measured against the smallest order.
        String tmpOpenLongValue = showMinCost ? mMinOrderQuantityCont : mMaxOpenLongCont;
        String tmpOpenShortValue = showMinCost ? mMinOrderQuantityCont : mMaxOpenShortCont;
        String tmpOpenLongVol = showMinCost ? mMinOrderQuantity : mMaxOpenLong;
        String tmpOpenShortVol = showMinCost ? mMinOrderQuantity : mMaxOpenShort;
        String volume;
        if ("long".equals(tradeSide)) {
            // A percentage scales the side's maximum: "50%" of a long maximum of 2 gives 1. The OK
            // exchange with coin units scales the contract-count maximum instead.
            if (size.contains("%")) {
                if ("okex".equals(Exchange) && "coin".equals(mUnit)) {
                    volume = FormatUtils.formatAmountNoScience((ConvertUtils.mul(ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator((size.split("%")[0])), 0D), ConvertUtils.stringToDouble(tmpOpenLongValue, 0D)) / 100D), marginPrecssion);
                } else {
                    volume = FormatUtils.formatAmountNoScience((ConvertUtils.mul(ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator((size.split("%")[0])), 0D), ConvertUtils.stringToDouble(tmpOpenLongVol, 0D)) / 100D), marginPrecssion);
                }
            } else {
                // For the OK exchange with coin units, an absolute coin size becomes contracts in
                // proportion to the two maxima and is capped at the count maximum. For example,
                // 0.5 coin against maxima of 2 coin and 40 contracts gives ceil(0.5 / 2 × 40) =
                // 10. A zero coin maximum is replaced by 1 in the divisor.
                if ("okex".equals(Exchange) && "coin".equals(mUnit)) {
                    double maxOpenLongNumber = ConvertUtils.stringToDouble(tmpOpenLongValue, 0D);
                    double minLongNumber = ConvertUtils.stringToDouble(tmpOpenLongVol, 1D);
                    double number = Math.ceil(ConvertUtils.mul((ConvertUtils.stringToDouble(size, 0D) / (minLongNumber == 0 ? 1 : minLongNumber)), maxOpenLongNumber));
                    volume = FormatUtils.formatAmountNoScience(Math.min(number, maxOpenLongNumber), marginPrecssion);
                } else {
                    volume = size;
                }
            }
        } else {
            if (size.contains("%")) {
                if ("okex".equals(Exchange) && "coin".equals(mUnit)) {
                    volume = FormatUtils.formatAmountNoScience(ConvertUtils.mul(ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator((size.split("%")[0])), 0D), ConvertUtils.stringToDouble(tmpOpenShortValue, 0D)) / 100, marginPrecssion);
                } else {
                    volume = FormatUtils.formatAmountNoScience((ConvertUtils.mul(ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator((size.split("%")[0])), 0D), ConvertUtils.stringToDouble(tmpOpenShortVol, 0D)) / 100D), marginPrecssion);
                }
            } else {
                if ("okex".equals(Exchange) && "coin".equals(mUnit)) {
                    double maxOpenShortNumber = ConvertUtils.stringToDouble(tmpOpenShortValue, 0D);
                    double minShortNumber = ConvertUtils.stringToDouble(tmpOpenShortVol, 1D);
                    double number = Math.ceil(ConvertUtils.mul((ConvertUtils.stringToDouble(size, 0D) / (minShortNumber == 0 ? 1 : minShortNumber)), maxOpenShortNumber));
                    volume = FormatUtils.formatAmountNoScience(Math.min(number, maxOpenShortNumber), marginPrecssion);
                } else {
                    volume = size;
                }
            }
        }

        // Any exception from the helpers leaves the cost at 0, and a NaN result is shown as
        // "0.00".
        try {
            if ("okex".equals(Exchange)) {
                double amount = ContractCalculateUtils.calculateOKCost(side, tradeSide, price, ConvertUtils.stringToDouble(volume, 0D), leverage, leverageL, leverageS, sellOne, buyOne, mUnit, mContractSymbolDao.getDirection(), ConvertUtils.stringToDouble(mContractSize, 0D), symbol, marginMode);
                cost = amount;
            } else {
                double amount = ContractCalculateUtils.calculateCost(isOnly ? 1 : 0, side, tradeSide, price, ConvertUtils.stringToDouble(volume, 0D), positionAmount, openBalance, actualPositionSide, symbol, leverage, contractMultiplier, assumingPriceRate, markPrice, sellOne, buyOne, ConvertUtils.stringToDouble(mContractSize, 0D), mUnit, mContractSymbolDao.getDirection());
                cost = amount;
            }

        } catch (Exception e) {

        }

        return !Double.isNaN(cost) ? FormatUtils.formatContractAmount(cost, marginPrecssion) : "0.00";
    }

    public void setAvailableBalance(String nowBalance) {
        // Each market-data setter below stores its value and immediately recomputes maxima, labels
        // and costs.
        mAvailableBalance = ConvertUtils.stringToDouble(nowBalance, 0D);
        getOpenLongAndShort();
    }

    public void setNewPrice(String price) {
        // The last price also serves as the conversion fallback in getOKOpenLongAndShort and seeds
        // the price field in reSetEdit.
        mNewPrice = ConvertUtils.stringToDouble(price, 0D);
        getOpenLongAndShort();
    }

    public void setMarkPrice(String markPrice) {
        this.mMarkPriceStr = markPrice;
        this.mMarkPrice = ConvertUtils.stringToDouble(mMarkPriceStr, 0D);
        getOpenLongAndShort();
    }

    public String getMarkPriceStr() {
        return mMarkPriceStr;
    }

    public double getMarkPrice() {
        return mMarkPrice;
    }

    /**
     * Ignored while the price field offers the clickable right hint (market or match toggle). With
     * force the text is always replaced. Otherwise it is filled only until the user has typed a
     * price, and the callback is pinged with 0L.
     */
    public void setInputPrice(String str, boolean force) {
        if (mPriceEditText.isRightClickable() == false) {
            if (force) {
                mPriceEditText.getEdit().setText(str);
            } else {
                if (!mHaveInputPrice) {
                    mPriceEditText.getEdit().setText(str);
                }
                if (mIGetOKMaxOpenCallBack != null) {
                    mIGetOKMaxOpenCallBack.getOKMaxOpenCallBack(0L);
                }
            }
        }
    }

    public void setLeverage(String leverage) {
        mLeverage = ConvertUtils.stringToDouble(leverage, 1D);
        getOpenLongAndShort();
    }


    public void setAsksOne(String asksOne) {
        mAsksOne = ConvertUtils.stringToDouble(asksOne, 0D);
        getOpenLongAndShort();
    }

    public double getAsksOne() {
        return mAsksOne;
    }

    public void setBidsOne(String bidsOne) {
        mBidsOne = ConvertUtils.stringToDouble(bidsOne, 0D);
        getOpenLongAndShort();
    }

    public double getBidsOne() {
        return mBidsOne;
    }

    /**
     * Clears both submit buttons, but only once both are bound.
     */
    public void cleanButtonState() {
        if (mSubmit != null && mSubmit1 != null) {
            mSubmit.cleanButtonState();
            mSubmit1.cleanButtonState();
        }
    }

    public void setSubmitClickListener(View.OnClickListener onClickListener) {
        mSubmit.setOnClickListener(onClickListener);
    }

    public void setSubmit1ClickListener(View.OnClickListener onClickListener) {
        mSubmit1.setOnClickListener(onClickListener);
    }

    public RequestButton getSubmit() {
        return mSubmit;
    }

    public RequestButton getSubmit1() {
        return mSubmit1;
    }

    /**
     * Maps the chosen button to an order side. Single mode returns the toggle's id on the split
     * panel and position + 1 on the join panel. Otherwise, opening uses the same rules. Closing
     * returns 2 for BUY and 1 for SELL on the split panel, and 2 − position on the join panel (0
     * gives 2, 1 gives 1).
     */
    public int getOrderSide(int position) {
        if ("single".equals(mMode)) {
            if ("split".equals(mPanel)) {
                return mTradeType.getId();
            }
            return position + 1;
        } else {
            if ("split".equals(mPanel)) {
                if ("open".equals(mPositionType) || "unknown".equals(mPositionType)) {
                    return mTradeType.getId();
                } else {
                    if (TradeType.BUY == mTradeType) {
                        return 2;
                    } else {
                        return 1;
                    }
                }

            } else {
                if ("open".equals(mPositionType) || "unknown".equals(mPositionType)) {
                    return position + 1;
                } else {
                    return 2 - position;
                }

            }
        }

    }

    /**
     * Single mode always reports 3; otherwise the split panel reports the toggle's id and the join
     * panel position + 1.
     */
    public int getPositionSide(int position) {
        if ("single".equals(mMode)) {
            return 3;
        } else {
            if ("split".equals(mPanel)) {
                return mTradeType.getId();
            } else {
                return position + 1;
            }

        }
    }

    public boolean getUserInputPrice() {
        // True while the price field is in typed mode (type 0).
        return mPriceEditText.getPriceType() == 0;
    }

    /**
     * Trigger orders report 5 when the price field is in mode 4, which the right-hint click sets
     * for non-limit orders, and 4 otherwise; other order types return unchanged.
     */
    public int getOrderType() {
        if (4 == mOrderType || 5 == mOrderType) {
            if (4 == mPriceEditText.getPriceType()) {
                return 5;
            } else {
                return 4;
            }
        }
        return mOrderType;
    }

    public int isOnly() {
        return isOnly ? 1 : 0;
    }

    public String getQuantity(int position) {
        return getQuantity(position, false);
    }

    /**
     * Resolves the quantity field into the amount to submit for position 0 (long) or 1 (short). A
     * percentage is applied to the matching open or close maximum, and an empty field returns "".
     * The result is then converted for the unit and direction. With order set, the OK exchange
     * with coin units and direction 2 gets coins back; other cases return the unconverted amount.
     */
    public String getQuantity(int position, boolean order) {
        String values = mVolEditText.getEditText();
        String editLeftVolume = "";
        if (values.contains("%")) {
            values = ConvertUtils.reverseReplaceSeparator(values.split("%")[0]);
            // The substring check on "unknown" is true for the "unknown" position type, so single
            // mode resolves percentages against the open maxima.
            if ("unknown".contains(mPositionType) || "open".equals(mPositionType)) {
                if (position == 0) {
                    editLeftVolume = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.mul(ConvertUtils.stringToDouble(mMaxOpenLong, 0D), ConvertUtils.stringToDouble(values, 0D)) / 100D, mQuantityPrecision));
                } else {
                    editLeftVolume = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.mul(ConvertUtils.stringToDouble(mMaxOpenShort, 0D), ConvertUtils.stringToDouble(values, 0D)) / 100D, mQuantityPrecision));
                }
            } else {
                if (position == 0) {
                    editLeftVolume = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.mul(ConvertUtils.stringToDouble(mMaxCloseLong, 0D), ConvertUtils.stringToDouble(values, 0D)) / 100D, mQuantityPrecision));
                } else {
                    editLeftVolume = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.mul(ConvertUtils.stringToDouble(mMaxCloseShort, 0D), ConvertUtils.stringToDouble(values, 0D) / 100D), mQuantityPrecision));
                }
            }
        } else {
            if (Misc.isEmptyOrNull(values)) {
                return "";
            }
            editLeftVolume = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(values, 0D), mQuantityPrecision));
        }
        double write = 0;
        switch (mUnit) {
            // USDT input is multiplied by the mUsdtUnit value.
            case "usdt":
                write = ConvertUtils.mul(ConvertUtils.stringToDouble(editLeftVolume, 0D), ConvertUtils.stringToDouble(mUsdtUnit, 0D));
                break;
            // Contracts are rounded to whole numbers; outside direction 2 the count is then
            // multiplied by the contract size.
            case "cont":
                // 张数取整后再换算
                if (2 == mContractSymbolDao.getDirection()) {
                    editLeftVolume = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(editLeftVolume, 0D), 0));
                    write = ConvertUtils.stringToDouble(editLeftVolume, 0D);
                } else {
                    editLeftVolume = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(editLeftVolume, 0D), 0));
                    write = ConvertUtils.mul(ConvertUtils.stringToDouble(editLeftVolume, 0D), ConvertUtils.stringToDouble(mContractSize, 0D));
                }
                break;
            case "coin":
            default:
                // Direction 2 turns coins into contracts at the mark price, rounded up and capped
                // at the side's count maximum. For example, 0.5 coin at a mark of 30000 with size
                // 100 gives ceil(150) = 150, unless the maximum is lower.
                if (2 == mContractSymbolDao.getDirection()) {
                    if ("single".equals(mMode)) {
                        if (TradeType.BUY == mTradeType) {
                            write = Math.min(ConvertUtils.stringToDouble(mMaxOpenLongCont, 0D), Math.ceil(ConvertUtils.stringToDouble(editLeftVolume, 0D) * mMarkPrice / ConvertUtils.stringToDouble(mContractSize, 0D)));
                        } else {
                            write = Math.min(ConvertUtils.stringToDouble(mMaxOpenShortCont, 0D), Math.ceil(ConvertUtils.stringToDouble(editLeftVolume, 0D) * mMarkPrice / ConvertUtils.stringToDouble(mContractSize, 0D)));
                        }
                    } else if ("open".equals(mPositionType) || "unknown".equals(mPositionType)) {
                        write = Math.min(ConvertUtils.stringToDouble(position == 0 ? mMaxOpenLongCont : mMaxOpenShortCont, 0D), Math.ceil(ConvertUtils.stringToDouble(editLeftVolume, 0D) * mMarkPrice / ConvertUtils.stringToDouble(mContractSize, 0D)));
                    } else {
                        write = Math.min(ConvertUtils.stringToDouble(position == 0 ? mMaxCloseLongCont : mMaxCloseShortCont, 0D), Math.ceil(ConvertUtils.stringToDouble(editLeftVolume, 0D) * mMarkPrice / ConvertUtils.stringToDouble(mContractSize, 0D)));
                    }
                } else {
                    double contractSize = ConvertUtils.stringToDouble(mContractSize, 0D);
                    // For the OK exchange, a contract size that is a multiple of 10 makes the
                    // amount truncate to whole multiples of that size: 25 with size 10 gives
                    // (int)(2.5) × 10 = 20.
                    if ("okex".equals(mExchange) && contractSize % 10 == 0) {
                        write = ConvertUtils.mul((int) (ConvertUtils.stringToInt(editLeftVolume, 0) / contractSize), contractSize);
                    } else {
                        write = ConvertUtils.stringToDouble(editLeftVolume, 0D);
                    }
                }
                break;
        }
        if (order) {
            if ("okex".equals(mContractSymbolDao.getExchange()) && "coin".equals(mUnit) && 2 == mContractSymbolDao.getDirection()) {
                // Market orders or an empty price convert contracts back to coin at the best ask
                // when buying and the best bid when selling; other orders use the typed price. For
                // example, 150 contracts of size 100 at 30000 give 0.5.
                double price = 2 == mOrderType || Misc.isEmptyOrNull(getPrice())
                        ? (TradeType.BUY == mTradeType ? mAsksOne : mBidsOne)
                        : ConvertUtils.stringToDouble(getPrice(), 0D);
                return ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(write * ConvertUtils.stringToDouble(mContractSize, 0D) / price, mQuantityPrecision));
            }
            return editLeftVolume;
        }
        return ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(write, mQuantityPrecision));
    }

    /**
     * Resolves the quantity field the same way as getQuantity. Coin amounts are not converted to
     * contracts, and "cont" outside direction 2 is multiplied by the contract size; this is what
     * the advanced dialog receives.
     */
    public String getInputQuantity(int position) {
        String values = mVolEditText.getEditText();
        String editLeftVolume = "";
        if (values.contains("%")) {
            values = ConvertUtils.reverseReplaceSeparator(values.split("%")[0]);
            if ("unknown".contains(mPositionType) || "open".equals(mPositionType)) {
                if (position == 0) {
                    editLeftVolume = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.mul(ConvertUtils.stringToDouble(mMaxOpenLong, 0D), ConvertUtils.stringToDouble(values, 0D)) / 100D, mQuantityPrecision));
                } else {
                    editLeftVolume = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.mul(ConvertUtils.stringToDouble(mMaxOpenShort, 0D), ConvertUtils.stringToDouble(values, 0D)) / 100D, mQuantityPrecision));
                }
            } else {
                if (position == 0) {
                    editLeftVolume = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.mul(ConvertUtils.stringToDouble(mMaxCloseLong, 0D), ConvertUtils.stringToDouble(values, 0D)) / 100D, mQuantityPrecision));
                } else {
                    editLeftVolume = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.mul(ConvertUtils.stringToDouble(mMaxCloseShort, 0D), ConvertUtils.stringToDouble(values, 0D) / 100D), mQuantityPrecision));
                }
            }
        } else {
            if (Misc.isEmptyOrNull(values)) {
                return "";
            }
            editLeftVolume = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(values, 0D), mQuantityPrecision));
        }
        double write = 0;
        switch (mUnit) {
            case "usdt":
                write = ConvertUtils.mul(ConvertUtils.stringToDouble(editLeftVolume, 0D), ConvertUtils.stringToDouble(mUsdtUnit, 0D));
                break;
            case "cont":
                String canWrite = ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(editLeftVolume, 0D), 0));
                if (2 == mContractSymbolDao.getDirection()) {
                    write = ConvertUtils.stringToDouble(canWrite, 0D);
                } else {
                    write = ConvertUtils.mul(ConvertUtils.stringToDouble(canWrite, 0D), ConvertUtils.stringToDouble(mContractSize, 0D));
                }
                break;
            case "coin":
            default:
                write = ConvertUtils.stringToDouble(editLeftVolume, 0D);
                break;
        }
        return ConvertUtils.reverseReplaceSeparator(FormatUtils.formatContractAmount(write, mQuantityPrecision));
    }

    /**
     * Market orders have no price. Types 1 (match) and 4 also return "", types 2 and 3 return the
     * best ask and best bid, and any other type returns the typed text with its separator
     * normalized.
     */
    public String getPrice() {
        String value = "";
        if (2 == mOrderType) {
            return "";
        }
        switch (mPriceEditText.getPriceType()) {
            default: {
                value = ConvertUtils.reverseReplaceSeparator(mPriceEditText.getEditText());
            }
            break;
            case 1: {
                return "";
            }
            case 2: {
                return ConvertUtils.bigDoubleFormat(mAsksOne);
            }
            case 3: {
                return ConvertUtils.bigDoubleFormat(mBidsOne);
            }
            case 4:
                return "";
        }
        return value;
    }

    public int getMatchPrice() {
        // Match pricing applies only to limit orders (type 1) whose price field is in mode 1.
        if (1 == mOrderType && mPriceEditText.getPriceType() == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    public int getPriceType() {
        // Returns the plain trigger input's price type, not the price field's mode.
        return mTriggerPriceType;
    }

    public String getStopPrice() {
        // Only trigger orders (4 and 5) carry a stop price; other types return "".
        if (4 == mOrderType || 5 == mOrderType) {
            return ConvertUtils.reverseReplaceSeparator(mTriggerPriceEditText.getEditText());
        }
        return "";
    }

    /**
     * In single mode the shared amount B counts only for long with position 1 or short with
     * position 2, and is 0 otherwise; other modes return the L or S amount for the side.
     */
    public double getPositionSize(ContractConfigDao configDao, String tradeSide, int position) {
        if ("single".equals(mMode)) {
            return ("long".equals(tradeSide) && position == 1) || ("short".equals(tradeSide) && position == 2) ? ConvertUtils.stringToDouble(configDao.getPositionAmount().getB(), 0D) : 0D;
        } else {
            if ("long".equals(tradeSide)) {
                return ConvertUtils.stringToDouble(configDao.getPositionAmount().getL(), 0D);
            } else {
                return ConvertUtils.stringToDouble(configDao.getPositionAmount().getS(), 0D);
            }
        }
    }

    /**
     * Closing costs nothing, so "" is returned; otherwise the split panel follows the toggle and
     * the join panel the position (0 long, 1 short).
     */
    public String getCost(int position) {
        if ("close".equals(mPositionType)) {
            return "";
        }
        if ("split".equals(mPanel)) {
            if (TradeType.BUY == mTradeType) {
                return mOpenLongCost;
            } else {
                return mOpenShortCost;
            }
        }
        if (position == 0) {
            return mOpenLongCost;
        }
        return mOpenShortCost;
    }

    public void setSubmitDefaultText() {
        setSubmitDefaultText(mPanel, mMode);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setEditLockListener(OnTouchListener touchListener, View.OnLongClickListener longListener) {
        if (mPriceEditText != null && mPriceEditText.getEdit() != null) {
            mPriceEditText.getEdit().setOnTouchListener(touchListener);
            mPriceEditText.getEdit().setOnLongClickListener(longListener);
            mPriceEditText.setRightClickListener(new TradeEditText.RightClickListener() {
                @Override
                public void onClick(boolean match, boolean hasRightContent) {
                    if (match) {
                        if (mOrderType == 1) {
                            mPriceEditText.setRightMulti(1);
                        } else {
                            mPriceEditText.setRightMulti(4);
                        }
                        getOpenLongAndShort();
                    } else {
                        mPriceEditText.setRightMulti(0);
                        try {
                            // Exceptions while refilling the last price are swallowed, leaving the
                            // previous text.
                            if (hasRightContent) {
                                mPriceEditText.getEdit().setText(getOrderBookView().getLastPrice());
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
        if (mTriggerPriceEditText != null && mTriggerPriceEditText.getEdit() != null) {
            mTriggerPriceEditText.getEdit().setOnTouchListener(touchListener);
            mTriggerPriceEditText.getEdit().setOnLongClickListener(longListener);
        }
        if (mTpTriggerPriceEditText != null && mTpTriggerPriceEditText.getEdit() != null) {
            mTpTriggerPriceEditText.getEdit().setOnTouchListener(touchListener);
            mTpTriggerPriceEditText.getEdit().setOnLongClickListener(longListener);
        }
        if (mSlTriggerPriceEditText != null && mSlTriggerPriceEditText.getEdit() != null) {
            mSlTriggerPriceEditText.getEdit().setOnTouchListener(touchListener);
            mSlTriggerPriceEditText.getEdit().setOnLongClickListener(longListener);
        }
        if (mVolEditText != null && mVolEditText.getEdit() != null) {
            mVolEditText.getEdit().setOnTouchListener(touchListener);
            mVolEditText.getEdit().setOnLongClickListener(longListener);
        }
        if (mVolSeekBar != null) {
            mVolSeekBar.setOnTouchListener(touchListener);
        }
        if (mStopAndTakeCheckButton != null) {
            mStopAndTakeCheckButton.setOnTouchListener(touchListener);
        }
    }

    public String getQuantityUnit() {
        return this.mQuantityUnit;
    }

    public void clearTriggerPrice() {
        if (mTriggerPriceEditText != null && mTriggerPriceEditText.getEdit() != null) {
            mTriggerPriceEditText.getEdit().setText("");
        }
    }

    public void clearTpTriggerPrice() {
        if (mTpTriggerPriceEditText != null && mTpTriggerPriceEditText.getEdit() != null) {
            mTpTriggerPriceEditText.getEdit().setText("");
        }
    }

    public void clearSlTriggerPrice() {
        if (mSlTriggerPriceEditText != null && mSlTriggerPriceEditText.getEdit() != null) {
            mSlTriggerPriceEditText.getEdit().setText("");
        }
    }


    /**
     * Sets reduce-only and the check state without pinging the maxima callback, unlike resetOnly.
     */
    public void setOnly(boolean only) {
        isOnly = only;
        mOnlyCustomCheckButton.setChecked(only);
    }

    public void clearHaveInputPrice() {
        // Lets setInputPrice fill the price field again, for example after the user's typed price
        // has been used.
        mHaveInputPrice = false;
    }

    /**
     * Must be called with a non-null symbol before reShowContractPanelView, which returns early
     * without one; the direction is cached for the conversions.
     */
    public void setContractSymbolDao(ContractSymbolDao dao) {
        mContractSymbolDao = dao;
        mContractDirection = mContractSymbolDao.getDirection();
    }

    /**
     * Single mode accepts the given side. Other modes force BUY, set the position type to "open"
     * and select index 1 in the open/close selector.
     */
    public void setTradeType(TradeType tradeType) {
        if ("single".equals(mMode)) {
            mTradeType = tradeType;
        } else {
            mTradeType = TradeType.BUY;
            mPositionType = "open";
            mContractPositionType.setSelectIndex(1);
        }
    }

    public IconTextView getTransfer() {
        return mTransfer;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public void setSwitchMarginModelListener(SwitchMarginModelListener switchMarginModelListener) {
        this.mSwitchMarginModelListener = switchMarginModelListener;
    }

    /**
     * Sends the margin-mode change to the server: 0 means "crossed" and any other value
     * "isolated". The type, label and mMarginMode change only on success, after which reduce-only
     * is cleared. The OK exchange also notifies the listener, and a failure shows the server's
     * message. Nothing is sent without a contract id.
     */
    public void setDepositModel(int which) {
        if (Misc.isEmptyOrNull(contractID)) {
            return;
        }
        UpdateContractSettingsTask.execute(mLeadingContractTradeId, contractID, "margin_mode", which == 0 ? "crossed" : "isolated", new OnTaskFinishedListener<ResultDao>() {


            @Override
            public void onTaskFinished(int code, String message, ResultDao model) {
                if (Result.isSuccess(code)) {
                    if (mSwitchMarginModelListener != null && "okex".equals(mContractSymbolDao.getExchange())) {
                        mSwitchMarginModelListener.switchMarginModel();
                    }
                    mDepositModleType = which;
                    if (mDepositModleType == 0) {
                        mDepositModel.setText(getResources().getString(R.string.public_all_position));
                        mMarginMode = "crossed";
                    } else {
                        mDepositModel.setText(getResources().getString(R.string.futures_step_position));
                        mMarginMode = "isolated";
                    }
                    resetOnly(false);
                } else {
                    Misc.showToast(getContext(), message);
                }
            }
        }, getContext());
    }

    public void setDepositModelType(int depositModleType) {
        this.mDepositModleType = depositModleType;
    }

    public void setDepositMode(String content) {
        mDepositModel.setText(content);
    }

    public String getMarginMode() {
        return mMarginMode;
    }

    public void setMarginMode(String marginMode) {
        mMarginMode = marginMode;
    }

    //setLeverMode
    public void setLeverMode(String leverMode) {
        mLever1Layout.setVisibility(VISIBLE);
        mLever2Layout.setVisibility(GONE);
        mLever1.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        if ("--".equals(leverMode)) {
            mLever1.setText(leverMode);
        } else {
            mLeverage1 = leverMode;
            mLever1.setText(leverMode + "X");
        }
    }

    /**
     * Shows two leverage rows colored in the rise and fall colors, each appended with "X" unless
     * it is "--", which also leaves its stored value unchanged.
     */
    public void setLeverModeMore(String leverMode1, String leverMode2) {
        mLever2Layout.setVisibility(VISIBLE);
        mLever1Layout.setVisibility(VISIBLE);
        mLever1.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
        mLever2.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, Config.getInstance().isGreenRiseColor() ? R.attr.text_red : R.attr.text_green)));
        if ("--".equals(leverMode1)) {
            mLever1.setText(leverMode1);
        } else {
            mLeverage1 = leverMode1;
            mLever1.setText(leverMode1 + "X");
        }
        if ("--".equals(leverMode2)) {
            mLever2.setText(leverMode2);
        } else {
            mLeverage2 = leverMode2;
            mLever2.setText(leverMode2 + "X");
        }
    }

    public void reSetOrderBookHeight() {
        if (mOperatePanelLayout != null) {
            // Posted so the order book reads the panel's measured height after the pending layout
            // pass, not the stale value from before the visibility change.
            mOperatePanelLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (getOrderBookView() != null) {
                        getOrderBookView().reSetOrderBookViewHeight(mOperatePanelLayout == null ? 0 : mOperatePanelLayout.getMeasuredHeight());
                    }
                }
            });
        }
    }

    public void setIGetOKMaxOpenCallBack(IGetOKMaxOpenCallBack iGetOKMaxOpenCallBack) {
        this.mIGetOKMaxOpenCallBack = iGetOKMaxOpenCallBack;
    }

    public double getAvailableBalance() {
        return mAvailableBalance;
    }

    /**
     * Returns the split panel's cost for the toggle's side, or the join panel's cost for position
     * 0 (long) or 1 (short), parsed to a number with 0 as fallback.
     */
    public double getUseBalance(int position) {
        if ("split".equals(mPanel)) {
            return TradeType.BUY == mTradeType ? ConvertUtils.stringToDouble(mOpenLongCost, 0D) : ConvertUtils.stringToDouble(mOpenShortCost, 0D);
        }
        return position == 0 ? ConvertUtils.stringToDouble(mOpenLongCost, 0D) : ConvertUtils.stringToDouble(mOpenShortCost, 0D);
    }

    public void setLeadingContractTradeId(String leadingContractTradeId) {
        this.mLeadingContractTradeId = leadingContractTradeId;
    }

    public boolean getSTCheckStatus() {
        if (mStopAndTakeCheckButton == null) {
            return false;
        }
        return mStopAndTakeCheckButton.isChecked();
    }

    /**
     * Settings from the advanced dialog take precedence over the inline trigger-type selectors.
     */
    public int getTpContractPriceType() {
        return mTpContractTSDao != null ? mTpContractTSDao.getTriggerContractPriceType() : mTpTriggerPriceType;
    }

    public int getSlContractPriceType() {
        return mSlContractTSDao != null ? mSlContractTSDao.getTriggerContractPriceType() : mSlTriggerPriceType;
    }

    /**
     * A take-profit counts only when a setting exists with type 1, and a stop-loss only with type
     * 2.
     */
    public boolean getUseTp() {
        return mTpContractTSDao != null && mTpContractTSDao.getDaoType() == 1;
    }

    public String getTpTriggerPrice() {
        // Returns "" when the trigger field itself is GONE; otherwise the dialog's trigger price,
        // or the typed one without dialog settings.
        if (mTpTriggerPriceEditText == null || mTpTriggerPriceEditText.getVisibility() == GONE) {
            return "";
        }
        return mTpContractTSDao != null ? mTpContractTSDao.getTriggerPrice() : mTpTriggerPriceEditText.getEditText();
    }

    public boolean getUseSl() {
        return mSlContractTSDao != null && mSlContractTSDao.getDaoType() == 2;
    }

    public String getSlTriggerPrice() {
        if (mSlTriggerPriceEditText == null || mSlTriggerPriceEditText.getVisibility() == GONE) {
            return "";
        }
        return mSlContractTSDao != null ? mSlContractTSDao.getTriggerPrice() : mSlTriggerPriceEditText.getEditText();
    }

    /**
     * Without dialog settings the entrust price is "0", the value the summary labels show as the
     * market variant.
     */
    public String getTpPrice() {
        return mTpContractTSDao != null ? mTpContractTSDao.getEntrustPrice() : "0";
    }

    public String getSlPrice() {
        return mSlContractTSDao != null ? mSlContractTSDao.getEntrustPrice() : "0";
    }

    /**
     * Estimates the execution price for a side (sideI) and openI. With a typed price, openI 1 and
     * a non-BUY side take the highest of bid, mark and price, and with openI not 1 a BUY side
     * takes the lowest of ask, mark and price; other cases keep the price. Without a price, the
     * ask or bid is padded by mAssumingPriceRate. For example, an ask of 100 at a rate of 0.05
     * gives 105 for a BUY with openI 1.
     */
    public String getAssumingPrice(int sideI, int openI) {
        String assumingPrice;
        double price = ConvertUtils.stringToDouble(getPrice(), 0D);
        if (price > 0) {
            if (1 == openI) {
                price = TradeType.BUY.getId() != sideI ? Math.max(mBidsOne, Math.max(mMarkPrice, price)) : price;
            } else {
                price = TradeType.BUY.getId() == sideI ? Math.min(mAsksOne, Math.min(mMarkPrice, price)) : price;
            }
        } else {
            if (1 == openI) {
                price = TradeType.BUY.getId() == sideI ? mAsksOne * (1 + mAssumingPriceRate) : mBidsOne;
            } else {
                price = TradeType.BUY.getId() == sideI ? mAsksOne : mBidsOne * (1 - mAssumingPriceRate);
            }
        }
        assumingPrice = String.valueOf(price);
        return assumingPrice;
    }

    /**
     * Notified after a successful margin-mode change, only for the OK exchange.
     */
    public interface SwitchMarginModelListener {
        void switchMarginModel();
    }
}
