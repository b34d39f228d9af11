/*
 * Runs a coin-to-coin swap screen: the user picks a source and a target coin and types an amount,
 * and the fragment loads the wallet balance, asks the server for price routes, shows the best
 * route and places an order after security verification. Edits to the amount are debounced through
 * mHandler, which calls inquirePrice one second after typing stops. inquirePrice fills the shared
 * fields mBest, mBestHash, mBestKey, mTransferFee and mToAddress, which the confirm checks and
 * order() read later. A coin pair comes from the fragment arguments, else from the pair saved in
 * Config, else from a server default, and every later coin change goes through switchSwap, which
 * checks the target against the server list and saves the pair. One shared instance is reused,
 * init() runs again each time the fragment becomes visible while resumed, and EventBus events with
 * tag 1 or 2 replace the source or the target coin.
 */
package com.ralrinia.app.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ExpandRecyclerViewAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.ConvertConfirmDialog;
import com.ralrinia.app.customview.DashTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.requestbutton.OnRequestCallback;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.event.FlashConvertEvent;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.main.trade.swap.FlashConvertDetailActivity;
import com.ralrinia.app.main.trade.swap.FlashConvertRecordActivity;
import com.ralrinia.app.main.trade.swap.FlashConvertSettingActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.FlashSwapInquirePriceTask;
import com.ralrinia.app.protocol.btckan.GetDeSwapSettingTask;
import com.ralrinia.app.protocol.btckan.GetFlashSwapSymbolTask;
import com.ralrinia.app.protocol.btckan.GetHySwapDefaultTask;
import com.ralrinia.app.protocol.btckan.GetWalletCurrentCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.SwapOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapQuirePriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapQuirePriceListDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapSymbolDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.common.dao.convert.DeSwapSettingDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.ConvertTransferFee;
import com.ralrinia.app.protocol.common.PaymentAddressType;
import com.ralrinia.app.protocol.common.TransferFee;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Kept as one shared instance, so the fields below outlive a single visit: the root view, the coin
 * pair and the last route survive until they are overwritten.
 */
public class FlashConvertFragment extends BaseFragment {

    /**
     * Request code passed to BindPhoneActivity when an order is rejected because a phone number
     * must be bound first.
     */
    static final int BIND_PHONE_REQUEST = 1;
    /**
     * Argument keys written by getInstance(CoinDao, CoinDao) and read back in init() to open the
     * screen on a given pair.
     */
    private static final String FROM_COIN = "from_coin";
    private static final String TO_COIN = "to_coin";
    /**
     * Created lazily under the class lock by both getInstance methods, so every caller receives
     * the same fragment object.
     */
    private static FlashConvertFragment mInstance = null;
    private LinearLayout mConvertDefi;
    private TextView mRoutingTip;
    private TextView mGetCoinText;
    private LinearLayout mGetTipLayout;
    private RecyclerView mRoutingRv;
    private LinearLayout mRoutingLayout;
    private ExpandRecyclerViewAdapter mExpandRecyclerViewAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private ImageView mLogo;
    private FrameLayout mIcMore;
    private IconTextView mQuestionIcon;
    private DashTextView mPriceRateTip;
    private TextView mFlashConvertPriceRateTx;
    private Dialog mVerifyEmailDialog;
    private View mRootView;
    private LinearLayout mHeader;
    private TextView mFlashConvertAvailableTip;
    private TextView mFlashConvertTransferBtn;
    private RelativeLayout mFromCoinTipLayout;
    private RelativeLayout mOutInputLayout;
    private EditText mFlashConvertOutEd;
    private TextView mAllBtn;
    private TextView mFromCoinTextView;
    private LinearLayout mFromCoinLayout;
    private TextView mTipConvertCurrency;
    private View mLine;
    private TextView mToTextTip;
    private EditText mFlashConvertInEd;
    private ImageView mToIc;
    private TextView mToCoinTextView;
    private LinearLayout mToCoinLayout;
    private ImageView mSwitchBtn;
    private RelativeLayout mFromLayout;
    private TextView mPriceTip;
    private TextView mFlashConvertPriceTx;
    private IconTextView mPriceChange;
    private LinearLayout mChangePriceLayout;
    private RequestButton mConfirm;
    private DashTextView mLowerTip;
    private TextView mFlashConvertLowerTx;
    /**
     * Top entry of the last sorted route list; it stays null until the first successful inquiry,
     * and the confirm checks, the confirm dialog and order() all read it.
     */
    private SwapQuirePriceDao mBest;
    private TextView mIcMoreRedDot;
    /**
     * Default deadline copied from the swap settings in getSwapConfig.
     */
    private int mDeadline;
    /**
     * Allowed price spread from the swap settings; a route whose spread is at or below this value
     * is shown green, and a higher one is shown red.
     */
    private double mPriceRate;
    /**
     * 0 when the best route's spread is within mPriceRate and 1 when it exceeds it; passed to the
     * DeFi confirm dialog to colour the spread.
     */
    private int mPriceRateColor;
    /**
     * Fiat rate of the best route; the "≈" line multiplies it by the typed amount and is left
     * empty when the rate is not positive.
     */
    private double mRate;
    /**
     * Balance of the source coin as text with 8 decimals; it stays null until a balance request
     * succeeds with data, and it drives the All button and the balance checks.
     */
    private String mBalance;
    private IconTextView mGoToSetting;
    /**
     * Receiver from the best route; when it is empty, order() pays the route's system user id
     * instead.
     */
    private String mToAddress;
    private String mTransferValue;
    /**
     * Input filter on the amount field, built with 8 and a number length of 14; switching pairs
     * sets its point length back to 8.
     */
    private CoinInputFilter mCoinInputFilter;
    private CoinDao mFromCoin;
    private CoinDao mToCoin;
    /**
     * Network fee of the best route; when it is in the source coin, the confirm check adds it to
     * the typed amount before comparing with the balance.
     */
    private ConvertTransferFee mTransferFee;
    private ImageView mFromIc;
    /**
     * Unformatted price text from the non-reversed branch of setConvertPrice, shown in the DeFi
     * confirm dialog.
     */
    private String mConvertPrice;
    /**
     * Expected received amount rounded to 8 decimals; the minimum-received line is derived from
     * it.
     */
    private double mConvertDouble;
    private SecurityVerifyDialog securityVerifyDialog;
    private ConvertConfirmDialog mConvertConfirmDialog;
    /**
     * Exactly one of mSecurityPassword and mSignature is set before an order, depending on whether
     * the password or the fingerprint check succeeded.
     */
    private String mSecurityPassword;
    private Signature mSignature;
    private String mEmailCode;
    private String mSmsCode;
    private String mGaCode;
    /**
     * Verification way and codes packed into a VerifyDao for each order; a generic order failure
     * resets them to 0 and empty strings.
     */
    private int mWay;
    /**
     * Copied from the best route's type, it chooses the confirm dialog variant and whether order()
     * pays by user id or by address.
     */
    private int mConvertType; // 1：用户兑换，2：DeFi兑换

    /**
     * Hash and key of the last inquiry; the confirm button is enabled only while both are
     * non-empty, and order() sends both back to the server.
     */
    private String mBestHash;
    private String mBestKey;

    /**
     * Message code for the debounced price inquiry; removing pending messages with this code
     * cancels an inquiry that is no longer wanted.
     */
    private final int searchWhat = 1;
    /**
     * Set when the user leaves for login or a transfer and cleared when they decline the transfer
     * offer.
     */
    private boolean needRefreshBalance = false;

    /**
     * Returns the shared instance and leaves any arguments from an earlier call in place.
     */
    public static synchronized FlashConvertFragment getInstance() {

        if (null == mInstance) {
            mInstance = new FlashConvertFragment();
        }

        return mInstance;
    }

    /**
     * Overwrites the arguments of the shared instance, so the next init() opens on this pair
     * instead of the saved or default one.
     */
    public static synchronized FlashConvertFragment getInstance(CoinDao fromCoin, CoinDao toCoin) {

        if (null == mInstance) {
            mInstance = new FlashConvertFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable(FROM_COIN, fromCoin);
        bundle.putSerializable(TO_COIN, toCoin);
        mInstance.setArguments(bundle);

        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is reinflated only when none exists, when the theme stored in its tag differs
        // from the current theme, or when it belongs to another context; since && binds before ||,
        // the tag test applies only to the theme comparison.
        if (null == mRootView || mRootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) mRootView.getTag() || mRootView.getContext() != getContext()) {

            mRootView = inflater.inflate(R.layout.fragment_flash_convert, container, false);
            // The theme is stored in the tag so the check above can detect a theme change on the
            // next onCreateView.
            mRootView.setTag(Config.getInstance().getThemePreference().getTheme());
            mIcMoreRedDot = (TextView) mRootView.findViewById(R.id.ic_more_red_dot);
            mIcMore = mRootView.findViewById(R.id.ic_more);
            mGoToSetting = mRootView.findViewById(R.id.go_to_setting);
            mHeader = (LinearLayout) mRootView.findViewById(R.id.header);
            mFlashConvertAvailableTip = (TextView) mRootView.findViewById(R.id.flash_convert_available_tip);
            mFlashConvertTransferBtn = (TextView) mRootView.findViewById(R.id.flash_convert_transfer_btn);
            mFromCoinTipLayout = (RelativeLayout) mRootView.findViewById(R.id.from_coin_tip_layout);
            mFlashConvertOutEd = (EditText) mRootView.findViewById(R.id.flash_convert_out_ed);
            mAllBtn = (TextView) mRootView.findViewById(R.id.all_btn);
            mFromCoinTextView = (TextView) mRootView.findViewById(R.id.from_coin);
            mFromCoinLayout = (LinearLayout) mRootView.findViewById(R.id.from_coin_layout);
            mOutInputLayout = (RelativeLayout) mRootView.findViewById(R.id.out_input_layout);
            mTipConvertCurrency = (TextView) mRootView.findViewById(R.id.tip_convert_currency);
            mLine = (View) mRootView.findViewById(R.id.line);
            mToTextTip = (TextView) mRootView.findViewById(R.id.to_text_tip);
            mFlashConvertInEd = (EditText) mRootView.findViewById(R.id.flash_convert_in_ed);
            mToIc = (ImageView) mRootView.findViewById(R.id.to_ic);
            mToCoinTextView = (TextView) mRootView.findViewById(R.id.to_coin);
            mToCoinLayout = (LinearLayout) mRootView.findViewById(R.id.to_coin_layout);
            mSwitchBtn = (ImageView) mRootView.findViewById(R.id.switch_btn);
            mFromLayout = (RelativeLayout) mRootView.findViewById(R.id.from_layout);
            mPriceTip = (TextView) mRootView.findViewById(R.id.price_tip);
            mFlashConvertPriceTx = (TextView) mRootView.findViewById(R.id.flash_convert_price_tx);
            mPriceChange = (IconTextView) mRootView.findViewById(R.id.price_change);
            mChangePriceLayout = (LinearLayout) mRootView.findViewById(R.id.change_price_layout);
            mConfirm = (RequestButton) mRootView.findViewById(R.id.confirm);
            mLowerTip = (DashTextView) mRootView.findViewById(R.id.lower_tip);
            mFlashConvertLowerTx = (TextView) mRootView.findViewById(R.id.flash_convert_lower_tx);
            mPriceRateTip = (DashTextView) mRootView.findViewById(R.id.price_rate_tip);
            mFlashConvertPriceRateTx = (TextView) mRootView.findViewById(R.id.flash_convert_price_rate_tx);
            // DeFi兑换
            mConvertDefi = (LinearLayout) mRootView.findViewById(R.id.convert_defi);
            mRoutingTip = (TextView) mRootView.findViewById(R.id.routing_tip);
            mGetCoinText = (TextView) mRootView.findViewById(R.id.get_coin_text);
            mGetTipLayout = (LinearLayout) mRootView.findViewById(R.id.get_tip_layout);
            mRoutingRv = (RecyclerView) mRootView.findViewById(R.id.routing_Rv);
            mRoutingLayout = (LinearLayout) mRootView.findViewById(R.id.routing_layout);
            mLogo = (ImageView) mRootView.findViewById(R.id.logo);
            mFromIc = (ImageView) mRootView.findViewById(R.id.from_ic);
            mQuestionIcon = (IconTextView) mRootView.findViewById(R.id.question_icon);

        }

        // Registers once; onDestroyView unregisters, so a reused view never leads to a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().register(this);
        }

        // Runs on every view creation; onFragmentHiddenChanged runs it again whenever the page
        // becomes visible, which reloads the pair and the listeners.
        init();

        return mRootView;
    }

    /**
     * Replaces both coins with empty CoinDao objects so listeners can call their getters before
     * any server answer arrives, and attaches a fresh route adapter to the list.
     */
    private void initCoin() {

        mFromCoin = new CoinDao();
        mToCoin = new CoinDao();

        mExpandRecyclerViewAdapter = new ExpandRecyclerViewAdapter(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRoutingRv.setLayoutManager(mLinearLayoutManager);
        mRoutingRv.setAdapter(mExpandRecyclerViewAdapter);
    }

    /**
     * Sets the listeners first, then resets the coins and the route list, then asks the server for
     * a pair, so the server reply always lands on fresh coin objects.
     */
    private void init() {

        initEvent();

        initCoin();

        // Priority: arguments holding both coins; arguments with a missing coin fall back to the
        // server default; with no arguments, the saved full pair, then the saved source coin only,
        // then the server default.
        Bundle arguments = getArguments();

        if (null != arguments) {

            CoinDao currentFromCoin = (CoinDao) arguments.getSerializable(FROM_COIN);
            CoinDao currentToCoin = (CoinDao) arguments.getSerializable(TO_COIN);

            if (null != currentFromCoin && null != currentToCoin) {

                initTargetData(currentFromCoin.getCoin(), currentFromCoin.getToken(), currentToCoin.getCoin(), currentToCoin.getToken());
            } else {

                initData();
            }

        } else if (!Misc.isEmptyOrNull(Config.getInstance().getNewSwapOutCoin())
                && !Misc.isEmptyOrNull(Config.getInstance().getNewSwapOutToken())
                && !Misc.isEmptyOrNull(Config.getInstance().getNewSwapInCoin())
                && !Misc.isEmptyOrNull(Config.getInstance().getNewSwapInToken())) {

            initTargetData(Config.getInstance().getNewSwapOutCoin(), Config.getInstance().getNewSwapOutToken(),
                    Config.getInstance().getNewSwapInCoin(), Config.getInstance().getNewSwapInToken());
        } else if (!Misc.isEmptyOrNull(Config.getInstance().getNewSwapOutCoin())
                && !Misc.isEmptyOrNull(Config.getInstance().getNewSwapOutToken())
                && (Misc.isEmptyOrNull(Config.getInstance().getNewSwapInCoin())
                || Misc.isEmptyOrNull(Config.getInstance().getNewSwapInToken()))) {

            // Empty target strings let the server choose a target for the saved source coin.
            initTargetData(Config.getInstance().getNewSwapOutCoin(), Config.getInstance().getNewSwapOutToken(), "", "");
        } else {

            initData();
        }

        // 设置Logo
        if (Misc.isValidContextForGlide(getActivity())) {

            // The logo drawable follows the theme, dark or light.
            Glide.with(getActivity())
                    .load(Config.getInstance().getThemePreference() == AppTheme.DARK ? R.drawable.ic_hy_swap_dark : R.drawable.ic_hy_swap_light)
                    .centerCrop().into(mLogo);
        }
    }

    /**
     * Wires every control on the screen; it is called from init(), so each visible cycle sets the
     * click listeners again.
     */
    private void initEvent() {

        mConfirm.setDefaultText(getResources().getString(R.string.swap_swap));

        // The target amount is never typed; it is filled only from inquiry results.
        mFlashConvertInEd.setEnabled(false);

        // 缺省输入兑换长度
        mCoinInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 8);
        // Caps how long the amount may be; the decimal count set in the constructor is set again
        // after each pair change.
        mCoinInputFilter.setNumberLength(14);

        InputFilter[] filters = {mCoinInputFilter};
        mFlashConvertOutEd.setFilters(filters);

        // Resizes the text, toggles the All button and schedules a price inquiry after every edit
        // to the amount.
        mFlashConvertOutEd.addTextChangedListener(new TextWatcherAdapter() {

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

                // An empty field shows the hint at 20dip, and typed text uses 22dip.
                if (0 == s.length()) {

                    mFlashConvertOutEd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                } else {

                    mFlashConvertOutEd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                }

                if (!Misc.isEmptyOrNull(s.toString())) {

                    // The All button hides only when the typed amount equals the full balance,
                    // with both sides passed through reverseReplaceSeparator before the
                    // comparison.
                    mAllBtn.setVisibility(ConvertUtils.reverseReplaceSeparator(s.toString()).equals(ConvertUtils.reverseReplaceSeparator(mBalance)) ? View.GONE : View.VISIBLE);
                }

                // Debounce: a pending inquiry is dropped and a new one is posted for 1000 ms later
                // with the current text; typing "1", "12", "125" within a second leads to a single
                // inquiry for "125".
                Message message = Message.obtain();
                message.what = searchWhat;
                message.obj = s.toString();
                mHandler.removeMessages(searchWhat);
                mHandler.sendMessageDelayed(message, 1000);
            }
        });

        // Both amount fields are cleared first, because the old numbers do not apply to a new
        // pair.
        mFromCoinLayout.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View view) {

                mFlashConvertOutEd.setText("");
                mFlashConvertInEd.setText("");

                if (null != getActivity()) {

                    CoinSelectorDialog coinSelectorDialog = new CoinSelectorDialog(getActivity());
                    coinSelectorDialog.show(getActivity().getSupportFragmentManager(), "");
                    coinSelectorDialog.setOnClickListener(new CoinSelectorDialog.OnClickListener() {

                        @Override
                        public void onClick(CoinDao coinDao, CoinSelectorDialog dialog) {

                            // Picking the current target as the source flips the pair; for
                            // example, with BTC to USDT, choosing USDT gives USDT to BTC instead
                            // of USDT to USDT.
                            if (coinDao.getCoin().equals(mToCoin.getCoin()) && coinDao.getToken().equals(mToCoin.getToken())) {

                                switchSwap(mToCoin, mFromCoin);
                            } else {

                                // Otherwise the target is kept, and switchSwap replaces it with
                                // the first listed target if the new source cannot swap into it.
                                switchSwap(coinDao, mToCoin);
                            }

                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        mToCoinLayout.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View view) {

                mFlashConvertOutEd.setText("");
                mFlashConvertInEd.setText("");

                if (null != getActivity()) {

                    // The selector receives the current source coin and token, so its list is
                    // built for that source.
                    CoinSelectorDialog coinSelectorDialog = new CoinSelectorDialog(getActivity(), mFromCoin.getCoin(), mFromCoin.getToken());
                    coinSelectorDialog.show(getActivity().getSupportFragmentManager(), "");
                    coinSelectorDialog.setOnClickListener(new CoinSelectorDialog.OnClickListener() {

                        @Override
                        public void onClick(CoinDao coinDao, CoinSelectorDialog dialog) {

                            // The chosen target is still checked by switchSwap against the server
                            // list for the source coin.
                            switchSwap(mFromCoin, coinDao);

                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        // 去划转
        mFlashConvertTransferBtn.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View view) {

                // Marks that the balance may change while the user is on the transfer screen.
                needRefreshBalance = true;

                if (Config.getInstance().getUserIsLogin()) {

                    // Opens the transfer flow for the current source coin with the type
                    // "to_transfer" and code 16.
                    BkAssetHelper.jumpByType(getActivity(), "to_transfer", 16, mFromCoin);
                } else {

                    Misc.goLoginScreen(getContext());
                }
            }
        });

        mAllBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Config.getInstance().getUserIsLogin()) {

                    // Does nothing until a balance has been loaded.
                    if (Misc.isEmptyOrNull(mBalance)) {

                        return;
                    }

                    // Disables confirm before the text is replaced; the new text then goes through
                    // the debounce and a fresh inquiry.
                    canConfirm(false);

                    mFlashConvertOutEd.setText(mBalance);
                    // Puts the cursor at the end of the filled-in balance.
                    mFlashConvertOutEd.setSelection(mBalance.length());

                } else {

                    needRefreshBalance = true;
                    Misc.goLoginScreen(getContext());
                }
            }
        });

        mPriceChange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // mReverse is flipped inside setConvertPrice, so each tap shows the price in the
                // opposite direction.
                setConvertPrice(mReverse);
            }
        });

        mGoToSetting.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View view) {

                if (Config.getInstance().getUserIsLogin()) {

                    FlashConvertSettingActivity.startActivity(getActivity());
                } else {

                    needRefreshBalance = true;
                    Misc.goLoginScreen(getActivity());
                }
            }
        });

        mIcMore.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View view) {

                if (Config.getInstance().getUserIsLogin()) {

                    FlashConvertRecordActivity.startActivity(getActivity());
                } else {

                    needRefreshBalance = true;
                    Misc.goLoginScreen(getActivity());
                }
            }
        });

        // 最低可的提示
        mLowerTip.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {

                // Shows the minimum-received label as the title, with the explanatory text below
                // it.
                setTipTextShow(mLowerTip.getText().toString(),
                        getResources().getString(R.string.swap_lower_tip));
            }
        });

        mQuestionIcon.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {

                setTipTextShow(getResources().getString(R.string.swap_popup_estimated_rate),
                        getResources().getString(R.string.swap_popup_estimated_rate_msg));
            }
        });

        // 价格波动
        mPriceRateTip.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {

                // Shows the price-spread label as the title, with the explanatory text below it.
                setTipTextShow(mPriceRateTip.getText().toString(),
                        getResources().getString(R.string.convert_price_rate_tip));
            }
        });

        mSwitchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Rotates the icon a full turn over 300 ms and disables the button until
                // switchSwap calls back, which blocks a second swap while the first request is
                // running.
                AnimationUtils.openRotate(mSwitchBtn, 0, 360, 300);
                mFlashConvertInEd.setText("");
                mFlashConvertOutEd.setText("");
                mSwitchBtn.setEnabled(false);

                // Shows the swapped coins right away; if the server rejects the swap, switchSwap
                // redraws the previous pair.
                initViewAndStatus(mToCoin, mFromCoin);

                switchSwap(mToCoin, mFromCoin);
            }
        });

        mConfirm.setOnRequestCallback(new OnRequestCallback() {

            @Override
            public boolean beforeRequest() {

                // Always lets the request state start; the order itself is sent from the
                // verification callbacks.
                return true;
            }

            @Override
            public void onRequest() {

            }

            @Override
            public void onFinish(boolean success) {

                // Puts the button back to its swap label whether or not the request succeeded.
                mConfirm.resetButtonState(getResources().getString(R.string.swap_swap));
            }
        });

        // 兑换弹窗
        mConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sends an analytics event with both coin labels and the typed amount before any
                // check runs.
                BKSensorsManager.sendEvent("Exchange_TradeClick", BKSensorsManager.getMarkerString("$is_first_time", "true"),
                        BKSensorsManager.getMarkerString("trade_buy_coin", mToCoinTextView.getText().toString()),
                        BKSensorsManager.getMarkerString("trade_sell_coin", mFromCoinTextView.getText().toString()),
                        BKSensorsManager.getMarkerString("amount", mFlashConvertOutEd.getText().toString()));

                // Logged-out users are sent to login instead of trading.
                if (!Config.getInstance().getUserIsLogin()) {

                    needRefreshBalance = true;
                    Misc.goLoginScreen(getContext());
                    return;
                }

                // Stops here when no security password is set; the helper is called with false.
                if (!Misc.setupSecurityPasswordIfNotSet(getActivity(), false)) {

                    return;
                }

                // 余额低于兑换数量
                if (ConvertUtils.stringToDouble(mFlashConvertOutEd.getText().toString(), 0) > ConvertUtils.stringToDouble(mBalance, 0)) {

                    // Reached when the typed amount is larger than the balance; unparsable text
                    // counts as 0, so with no balance loaded any positive amount lands here.
                    BKDialogManager.showBKDialog(getActivity(),
                            getResources().getString(R.string.public_tribe_insufficient_balance_tip),
                            getResources().getString(R.string.public_transfer_to_wallet_tip),
                            new String[]{getResources().getString(R.string.otc_go_to_transfer),
                                    getResources().getString(R.string.public_think)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    CoinDao coinDao = new CoinDao();

                                    // Opens the transfer screen only when the source coin has
                                    // coin, token and name; otherwise the dialog stays open.
                                    if (!Misc.isEmptyOrNull(mFromCoin.getCoin()) && !Misc.isEmptyOrNull(mFromCoin.getToken()) && !Misc.isEmptyOrNull(mFromCoin.getName())) {

                                        coinDao.setCoin(mFromCoin.getCoin());
                                        coinDao.setToken(mFromCoin.getToken());
                                        coinDao.setName(mFromCoin.getName());

                                        BkAssetHelper.jumpByType(getActivity(), "to_transfer", 16, mFromCoin);
                                        needRefreshBalance = true;
                                        dialog.dismiss();
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Declining the transfer means the balance is not expected to
                                    // change.
                                    needRefreshBalance = false;
                                    dialog.dismiss();
                                }
                            }}, R.color.blue, (Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1));
                    return;
                }

                // 若是同一币种，需要叠加手续费是否大于可用
                if (null != mTransferFee &&
                        ((mFromCoin != null && mFromCoin.getCoin().equals(mTransferFee.getCoin()) && mFromCoin.getToken().equals(mTransferFee.getToken())
                                && (ConvertUtils.stringToDouble(mTransferFee.getFee(), 0) + ConvertUtils.stringToDouble(mFlashConvertOutEd.getText().toString(), 0) > ConvertUtils.stringToDouble(mBalance, 0)))
                                || ConvertUtils.stringToDouble(mTransferFee.getFee(), 0) > ConvertUtils.stringToDouble(mTransferFee.getBalance(), 0))) {

                    // Reached when the fee is in the source coin and fee plus amount exceeds the
                    // balance, or when the fee alone exceeds its own balance; for example, balance
                    // 1.0, amount 0.995 and fee 0.01 give 1.005 > 1.0.
                    BKDialogManager.showBKDialog(getActivity(),
                            getResources().getString(R.string.swap_fee_balance_tip),
                            getResources().getString(R.string.public_transfer_to_wallet_tip),
                            new String[]{getResources().getString(R.string.otc_go_to_transfer),
                                    getResources().getString(R.string.public_think)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    CoinDao coinDao = new CoinDao();

                                    // The transfer offered here is for the fee coin, not the
                                    // source coin.
                                    if (!Misc.isEmptyOrNull(mTransferFee.getCoin()) && !Misc.isEmptyOrNull(mTransferFee.getToken()) && !Misc.isEmptyOrNull(mTransferFee.getName())) {

                                        coinDao.setCoin(mTransferFee.getCoin());
                                        coinDao.setToken(mTransferFee.getToken());
                                        coinDao.setName(mTransferFee.getName());

                                        BkAssetHelper.jumpByType(getActivity(), "to_transfer", 16, coinDao);
                                        needRefreshBalance = true;
                                        dialog.dismiss();
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    needRefreshBalance = false;
                                    dialog.dismiss();
                                }
                            }}, R.color.blue, (Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1));
                    return;
                }

                // 比兑换偏差大
                if (null != mBest && mBest.getPriceSpread() > 0
                        && mBest.getPriceSpreadLimit() > 0
                        && (mBest.getPriceSpread() > mBest.getPriceSpreadLimit())) {

                    // Reached only when both the route's spread and its limit are positive and the
                    // spread is larger, for example 0.03 against 0.02; a zero limit turns this
                    // check off.
                    BKDialogManager.showBKDialog(getActivity(), getResources().getString(R.string.public_warm_tip), getResources().getString(R.string.swap_price_rate_over_limit),
                            new String[]{getResources().getString(R.string.public_i_know)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            }});
                    return;
                }

                // Type 1 gets the short dialog with route, coins and amounts; every other type
                // gets the dialog that also shows fee, price, minimum received and spread.
                if (1 == mConvertType) { // 用户

                    // Relies on mBest being set; the button is enabled only after an inquiry has
                    // produced a best route.
                    mConvertConfirmDialog = new ConvertConfirmDialog(getActivity(), mConvertType, mBest.getExchange(), mBest.getIcon(), mFromCoin.getSymbol(), mToCoin.getSymbol(), mFlashConvertOutEd.getText().toString(), mFlashConvertInEd.getText().toString());
                } else { // DeFi

                    // The DeFi dialog also shows the network fee with a fiat value equal to rate ×
                    // fee. For example, rate 2000 and fee 0.01 show "0.01 <name>(<symbol> 20.00)".
                    // A missing fee is shown as empty text.
                    mConvertConfirmDialog = new ConvertConfirmDialog(getActivity(), mConvertType, mBest.getExchange(), mBest.getIcon(), mFromCoin.getSymbol(), mToCoin.getSymbol(), mFlashConvertOutEd.getText().toString(), mFlashConvertInEd.getText().toString(),
                            (null == mTransferFee ? "" : mTransferFee.getFee() + " " + mTransferFee.getName() + "(" + Currency.getInstance(Config.getInstance().getPreferredCurrency().getCurrency()).getSymbol() + " " + FormatUtils.formatAmountNoScience(ConvertUtils.mul(ConvertUtils.stringToDouble(mTransferFee.getRate(), 0), ConvertUtils.stringToDouble(mTransferFee.getFee(), 0)), 2) + ")"), (null == mTransferFee ? "" : mTransferFee.getRemark()),
                            mConvertPrice, mFlashConvertLowerTx.getText().toString(), mFlashConvertPriceRateTx.getText().toString(), mPriceRateColor);
                }

                // Submitting runs BkChecker: a fingerprint gives a Signature and a password gives
                // text, and each success clears the other credential so order() receives only one.
                mConvertConfirmDialog.setOnSubmitClickListener(new ConvertConfirmDialog.OnSubmitClickListener() {

                    @Override
                    public void onSubmit() {

                        BkChecker.getInstance(getActivity()).setCheckCallback(new BkChecker.OnCheckCallback() {

                            @Override
                            public void onFingerSucceeded(Signature signature) {

                                mSignature = signature;
                                mSecurityPassword = null;
                                order(mSecurityPassword, mSignature, mWay, mSmsCode, mGaCode, mEmailCode);
                            }

                            @Override
                            public void onPasswordSucceeded(String securityPassword) {

                                mSignature = null;
                                mSecurityPassword = securityPassword;
                                order(mSecurityPassword, mSignature, mWay, mSmsCode, mGaCode, mEmailCode);
                            }

                            // A failed verification does not place an order and leaves the button
                            // state as it is.
                            @Override
                            public void onFailed(int count, String exception) {

                            }
                        }).verify();
                    }
                });

                // Avoids showing the same dialog twice.
                if (!mConvertConfirmDialog.isShowing()) {

                    mConvertConfirmDialog.show();
                }
            }
        });
    }

    /**
     * Asks the server for a default pair when no pair was given or saved.
     */
    private void initData() {

        GetHySwapDefaultTask.execute(new OnTaskFinishedListener<GetHySwapDefaultTask.HySwapDefaultDao>() {

            @Override
            public void onTaskFinished(int code, String hint, GetHySwapDefaultTask.HySwapDefaultDao data) {

                // The reply can arrive after the fragment left its activity; its views must not be
                // touched then.
                if (!isAdded() || !Misc.isValidContextForUse(getActivity())) {

                    return;
                }

                if (Result.isFail(code)) {

                    Misc.showToast(getActivity(), hint);
                    return;
                } else {

                    // With no pair available, the amount field is disabled so no inquiry can
                    // start.
                    if (null == data) {

                        mFlashConvertOutEd.setEnabled(false);
                        return;
                    }

                    // The server's source and target become the current pair.
                    sortData(data.getSymbol(), data.getStdSymbol());
                }
            }
        }, null);
    }

    /**
     * Asks for a default pair seeded with the given coins; the server's reply decides the pair
     * actually shown.
     */
    private void initTargetData(String outCoin, String outToken, String inCoin, String inToken) {

        GetHySwapDefaultTask.execute(outCoin, outToken, inCoin, inToken, new OnTaskFinishedListener<GetHySwapDefaultTask.HySwapDefaultDao>() {

            @Override
            public void onTaskFinished(int code, String hint, GetHySwapDefaultTask.HySwapDefaultDao data) {

                if (!isAdded() || !Misc.isValidContextForUse(getActivity())) {

                    return;
                }

                if (Result.isFail(code)) {

                    Misc.showToast(getActivity(), hint);
                    return;
                } else {

                    if (null == data) {

                        mFlashConvertOutEd.setEnabled(false);
                        return;
                    }

                    sortData(data.getSymbol(), data.getStdSymbol());
                }
            }
        }, null);
    }

    /**
     * Stores the pair without checking it through switchSwap and without saving it to Config,
     * enables input and the switch button, and refreshes the coin views and balance.
     */
    private void sortData(CoinDao outCoin, CoinDao inCoin) {

        setFromCoin(outCoin);
        setToCoin(inCoin);

        mFlashConvertOutEd.setEnabled(true);

        initViewAndStatus(mFromCoin, mToCoin);

        mSwitchBtn.setEnabled(true);

        // 缺省输入兑换长度
        mCoinInputFilter.setPointLength(8);
    }

    /**
     * Fetches the targets available for the source coin, keeps the requested target if it is
     * listed and otherwise takes the first one, then redraws the view and saves the pair.
     */
    private void switchSwap(CoinDao outCoin, CoinDao inCoin) {

        GetFlashSwapSymbolTask.execute(outCoin.getCoin(), outCoin.getToken(), new OnTaskFinishedListener<SwapSymbolDao>() {

            @Override
            public void onTaskFinished(int code, String hint, SwapSymbolDao data) {

                if (!isAdded() || !Misc.isValidContextForUse(getActivity())) {

                    return;
                }

                if (Result.isFail(code)) {

                    Misc.showToast(getActivity(), hint);
                    // Redraws the unchanged pair, because the switch button may already have shown
                    // the swapped coins.
                    initViewAndStatus(mFromCoin, mToCoin);
                    mSwitchBtn.setEnabled(true);
                    return;
                } else {

                    // With no targets for this source, input is disabled and the old pair stays in
                    // place.
                    if (null == data || null == data.getSymbols() || data.getSymbols().isEmpty()) {

                        mFlashConvertOutEd.setEnabled(false);
                        initViewAndStatus(mFromCoin, mToCoin);
                        mSwitchBtn.setEnabled(true);
                        return;
                    }

                    // The source is committed only after the server returns a non-empty target
                    // list.
                    setFromCoin(outCoin);

                    CoinDao matched = null;

                    if (null != inCoin) {

                        // A target matches only when both coin and token are non-empty and equal;
                        // the loop has no break, so the last match wins.
                        for (CoinDao c : data.getSymbols()) {

                            if (!Misc.isEmptyOrNull(inCoin.getCoin()) && inCoin.getCoin().equals(c.getCoin()) && !Misc.isEmptyOrNull(inCoin.getToken()) && inCoin.getToken().equals(c.getToken())) {

                                matched = c;
                            }
                        }
                    }

                    // Falls back to the first listed target when the requested target is not listed.
                    if (null == matched) {

                        matched = data.getSymbols().get(0);
                    }

                    setToCoin(matched);

                    mFlashConvertOutEd.setEnabled(true);

                    initViewAndStatus(mFromCoin, mToCoin);

                    // Saving the pair lets the next init() without arguments reopen it.
                    Config.getInstance().saveNewSwapOutCoin(mFromCoin.getCoin());
                    Config.getInstance().saveNewSwapOutToken(mFromCoin.getToken());
                    Config.getInstance().saveNewSwapInCoin(mToCoin.getCoin());
                    Config.getInstance().saveNewSwapInToken(mToCoin.getToken());

                    mSwitchBtn.setEnabled(true);

                    // 缺省输入兑换长度
                    mCoinInputFilter.setPointLength(8);
                }
            }
        }, getActivity());
    }

    /**
     * Loads the available balance of one coin and shows it with the coin symbol.
     */
    private void getCurrentBalance(String currency, String token, String symbol) {

        GetWalletCurrentCoinBalanceTask.execute(currency, token, new OnTaskFinishedListener<GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao>() {

            @Override
            public void onTaskFinished(int code, String hint, GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao data) {

                if (isAdded()) {

                    if (Result.isNeedLogin(code)) {

                        // A logged-out user sees "--" in place of a balance, and mBalance is left
                        // unchanged.
                        mFlashConvertAvailableTip.setText(getResources().getString(R.string.contract_wallet_available) + " " + "--" + " ");
                        return;
                    }

                    if (Result.isFail(code)) {

                        Misc.showToast(getActivity(), hint);
                        return;
                    } else if (Result.isSuccess(code)) {

                        if (null == data) {

                            return;
                        }

                        // Stores the balance with 8 decimals and no scientific notation, the same
                        // text the All button copies into the amount field.
                        mBalance = "" + FormatUtils.formatAmountNoScience(data.getBalance(), 8);
                        mFlashConvertAvailableTip.setText(getResources().getString(R.string.contract_wallet_available) + " " + mBalance + " " + symbol);
                    }
                }
            }
        }, null);
    }

    /**
     * Quietly does nothing when logged out or when any coin, token or the amount is empty;
     * otherwise it requests routes for the normalized amount.
     */
    private void inquirePrice(String outCoin, String outToken, String inCoin, String inToken, String amount) {

        if (!Config.getInstance().getUserIsLogin()) {

            return;
        }

        if (Misc.isEmptyOrNull(outCoin) || Misc.isEmptyOrNull(outToken) || Misc.isEmptyOrNull(inCoin) || Misc.isEmptyOrNull(inToken) || Misc.isEmptyOrNull(amount)) {

            return;
        }

        FlashSwapInquirePriceTask.executeMulti(outCoin, outToken, inCoin, inToken, ConvertUtils.reverseReplaceSeparator(amount), new OnTaskFinishedListener<SwapQuirePriceListDao>() {

            @Override
            public void onTaskFinished(int code, String hint, SwapQuirePriceListDao data) {

                if (!isAdded() || !Misc.isValidContextForUse(getActivity())) {

                    return;
                }

                // A need-login answer is ignored and the current route display is kept.
                if (Result.isNeedLogin(code)) {

                    return;
                } else if (Result.isFail(code)) {

                    // After a failure, the hash and key are cleared so the confirm button cannot
                    // place an order on a stale quote.
                    Misc.showToast(getActivity(), hint);

                    // 清除原先路由结果
                    mRoutingLayout.setVisibility(View.GONE);
                    mBestHash = null;
                    mBestKey = null;
                    canConfirm(false);

                } else {

                    // With no routes, the list is emptied and hidden and confirm is disabled.
                    if (null == data || null == data.getRoutes() || data.getRoutes().isEmpty()) {

                        if (null != mExpandRecyclerViewAdapter) {

                            mExpandRecyclerViewAdapter.cleanList();
                        }
                        mRoutingLayout.setVisibility(View.GONE);
                        mBestHash = null;
                        mBestKey = null;
                        canConfirm(false);

                        return;
                    }

                    // 路由排序
                    List<SwapQuirePriceDao> sortedList = sortRoutes(data.getRoutes());

                    // Shows the routes with the best one first; disabled routes come last.
                    mRoutingLayout.setVisibility(View.VISIBLE);
                    // 展示所有
                    mExpandRecyclerViewAdapter.updateList(sortedList);
                    // 展示最佳兑换
                    mBest = sortedList.get(0);
                    // The best route's type decides whether the DeFi section is shown.
                    mConvertType = mBest.getType();
                    mGetCoinText.setText(mToCoin.getSymbol());

                    // DeFi兑换
                    if (2 == mConvertType) {

                        mConvertDefi.setVisibility(View.VISIBLE);
                    } else {

                        mConvertDefi.setVisibility(View.GONE);
                    }

                    // 路由结果可用
                    if (1 == mBest.getEnable()) {

                        // Hash and key are stored for enabled routes and also for disabled ones;
                        // in the disabled branch canConfirm(false) still keeps the button off.
                        mBestHash = data.getHash();
                        mBestKey = mBest.getKey();

                        // 汇率
                        mRate = mBest.getSymbolRate();

                        // The expected received amount is rounded to 8 decimals for both the field
                        // and mConvertDouble, so the minimum-received line uses the shown value.
                        mFlashConvertInEd.setText(ConvertUtils.replaceSeparator("" + ConvertUtils.bigDoubleFormat(FormatUtils.formatAmount(mBest.getStdAmount(), 8))));
                        mConvertDouble = FormatUtils.formatAmount(mBest.getStdAmount(), 8);

                        // 折合
                        if (mRate > 0) {

                            // Fiat value = rate × typed amount, to 2 decimals; for example, rate
                            // 30000 and amount 0.5 give "≈<symbol> 15000.00".
                            mTipConvertCurrency.setText("≈" + Currency.getInstance(Config.getInstance().getPreferredCurrency().getCurrency()).getSymbol() + " " + FormatUtils.formatAmountNoScience(ConvertUtils.mul(mRate, ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(amount), 0)), 2));
                        } else {

                            mTipConvertCurrency.setText("");
                        }

                        mTransferValue = mBest.getTransferValue();
                        // 手续费
                        mTransferFee = mBest.getTransferFee();
                        // 收款方
                        mToAddress = mBest.getToAddress();

                        // The colour code and the text colour below use the same test: settings
                        // spread ≥ route spread gives green and 0, otherwise red and 1.
                        mPriceRateColor = mPriceRate >= mBest.getPriceSpread() ? 0 : 1;

                        mFlashConvertPriceRateTx.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), mPriceRate >= mBest.getPriceSpread() ? R.attr.text_green : R.attr.text_red)));
                        // The spread is shown as a percent with 2 decimals, so 0.005 becomes
                        // "<0.50%".
                        mFlashConvertPriceRateTx.setText("<" + FormatUtils.formatAmountNoScience(mBest.getPriceSpread() * 100, 2) + "%");

                        // Minimum received = expected × (1 − spread), to 8 decimals; for example,
                        // 100 with spread 0.01 gives 99.
                        mFlashConvertLowerTx.setText(FormatUtils.formatAmountNoScience(ConvertUtils.mul(mConvertDouble, (1 - mBest.getPriceSpread())), 8) + " " + (null != mToCoin ? mToCoin.getSymbol() : ""));

                        // Always redraws the price in the non-reversed direction, which sets
                        // mReverse to true for the next tap.
                        setConvertPrice(false);
                        canConfirm(true);
                    } else { // 路由结果不可用

                        // A disabled best route clears the amount, fiat, spread and minimum
                        // fields, shows the spread in neutral colour and keeps confirm off.
                        mBestHash = data.getHash();
                        mBestKey = mBest.getKey();

                        mTipConvertCurrency.setText("");
                        mFlashConvertInEd.setText("");
                        mFlashConvertPriceRateTx.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));
                        mFlashConvertPriceRateTx.setText("--");
                        mFlashConvertLowerTx.setText("--");

                        setConvertPrice(false);
                        canConfirm(false);
                    }
                }
            }
        }, null);
    }

    /*
     * 路由排序：可用路由按到账数量从大到小排在前，不可用路由排在后
     * */
    public List<SwapQuirePriceDao> sortRoutes(List<SwapQuirePriceDao> list) {

        // Null or empty input is returned as it came in.
        if (null == list || 0 == list.size()) {

            return list;
        }

        // 路由结果可用
        List<SwapQuirePriceDao> enableList = new ArrayList<>();
        // 路由结果不可用
        List<SwapQuirePriceDao> disableList = new ArrayList<>();

        // Splits routes by the enable flag, keeping the server order within each group.
        for (SwapQuirePriceDao bean : list) {

            if (1 == bean.getEnable()) {

                enableList.add(bean);
            } else {

                disableList.add(bean);
            }
        }

        // Enabled routes are sorted by real received amount, largest first: amounts 5, 9, 7 become
        // 9, 7, 5; Collections.sort is stable, so equal amounts keep the server order.
        Collections.sort(enableList, new Comparator<SwapQuirePriceDao>() {

            public int compare(SwapQuirePriceDao o1, SwapQuirePriceDao o2) {

                // Null elements compare as equal and stay where they are.
                if (o1 == null || o2 == null) {

                    return 0;
                }

                return Double.compare(o2.getRealStdAmount(), o1.getRealStdAmount());
            }
        });

        // Disabled routes follow the enabled ones, so index 0 is an enabled route whenever one
        // exists.
        enableList.addAll(disableList);

        return enableList;
    }

    /**
     * Loads the default spread and deadline and recolours the spread text against the current best
     * route.
     */
    private void getSwapConfig() {

        GetDeSwapSettingTask.execute(new OnTaskFinishedListener<DeSwapSettingDao>() {

            @Override
            public void onTaskFinished(int code, String hint, DeSwapSettingDao data) {

                if (!isAdded()) {

                    return;
                }

                if (null != data) {

                    // 价格波动
                    mPriceRate = data.getDeswapSpreadRateDefault();
                    // 过期时间
                    mDeadline = data.getDeswapDeadlineDefault();
                    // 刷新下价格波动
                    if (null != mBest && null != getActivity()) {

                        // With no amount typed, the spread text is shown in the neutral colour.
                        if (Misc.isEmptyOrNull(mFlashConvertOutEd.getText().toString())) {

                            mFlashConvertPriceRateTx.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));
                            return;
                        }

                        mFlashConvertPriceRateTx.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), mPriceRate >= mBest.getPriceSpread() ? R.attr.text_green : R.attr.text_red)));
                    }
                }
            }
        }, null);
    }

    /**
     * The direction the next tap on the price toggle will use; setConvertPrice sets it to the
     * opposite of what it just drew.
     */
    private boolean mReverse = false;

    /**
     * Price is target amount divided by source amount; for example, source 2 and target 6000 give
     * 3000, reversed shows "1 FROM = 3000 TO", and otherwise 1/3000 to 8 decimals shows "1 TO =
     * 0.00033333 FROM".
     */
    private void setConvertPrice(boolean reverse) {

        if (!Misc.isEmptyOrNull(mFlashConvertOutEd.getText().toString()) && !Misc.isEmptyOrNull(mFlashConvertInEd.getText().toString())) {

            double price = 0;

            // A zero source amount gives a price of 0 rather than a division by zero, and the
            // non-reversed branch then leaves it at 0.
            if (ConvertUtils.stringToDouble(mFlashConvertOutEd.getText().toString(), 0) == 0) {

                price = 0;
            } else {

                price = ConvertUtils.stringToDouble(mFlashConvertInEd.getText().toString(), 0) / ConvertUtils.stringToDouble(mFlashConvertOutEd.getText().toString(), 0);
            }

            if (reverse) {

                price = FormatUtils.formatAmount(price, 8);

                mFlashConvertPriceTx.setText("1 " + mFromCoin.getName() + " = " + FormatUtils.formatOTCAmount(price, 8) + " " + mToCoin.getName());
            } else {

                if (0 != price) {

                    price = ConvertUtils.div(1, price, 8);
                }

                mFlashConvertPriceTx.setText("1 " + mToCoin.getName() + " = " + FormatUtils.formatOTCAmount(price, 8) + " " + mFromCoin.getName());

                // Only the non-reversed direction updates mConvertPrice, and it uses the raw
                // double rather than the formatted text.
                mConvertPrice = "1 " + mToCoin.getName() + " = " + price + " " + mFromCoin.getName();
            }

            mPriceChange.setVisibility(View.VISIBLE);

            // Flipping here makes the next tap on the toggle draw the other direction.
            mReverse = !reverse;
        } else {

            // Without both amounts there is no price, and the toggle is hidden.
            mFlashConvertPriceTx.setText("--");
            mPriceChange.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the button into its loading state and sends the order with the best route's hash and
     * key, the normalized amount, a user-id payment for type 1 or an address payment otherwise,
     * one credential and the route fee copied into a TransferFee.
     */
    private void order(String securityPassword, Signature signature, int way, String smsCode, String gaCode, String emailCode) {

        mConfirm.startRequest();

        VerifyDao verifyDao = new VerifyDao(way, smsCode, gaCode, emailCode);

        SwapOrderTask.executeByKey(mBestHash, mBest.getTransferCoin().getCoin(), ConvertUtils.reverseReplaceSeparator(mFlashConvertOutEd.getText().toString()), "", (1 == mConvertType ? PaymentAddressType.USER_ID : PaymentAddressType.ADDRESS), Misc.isEmptyOrNull(mToAddress) ? mBest.getSystemUserId() : mToAddress, securityPassword, signature, verifyDao, mBest.getTransferCoin().getToken(), mTransferFee == null ? null : new TransferFee("", mTransferFee.getFee(), mTransferFee.getToken(), mTransferFee.getCoin()), mTransferValue, mBestKey, new OnTaskFinishedListener<SwapOrderTask.OTCOrderDao>() {

            @Override
            public void onTaskFinished(int code, String hint, SwapOrderTask.OTCOrderDao data) {

                if (!isAdded() || !Misc.isValidContextForUse(getActivity())) {

                    return;
                }

                // The checks form an else-if chain, so each specific code is tested before the
                // general isFail branch; most branches reset the button with requestFailure.
                if (Result.isVerificationNotEnough(code)) {

                    mConfirm.requestFailure();
                    // The verification dialog is created once and reused on later orders.
                    if (null == securityVerifyDialog) {

                        securityVerifyDialog = new SecurityVerifyDialog(getContext(), getResources().getString(R.string.tip_verification_not_enough));
                    }

                    if (!securityVerifyDialog.isShowing()) {

                        securityVerifyDialog.show();
                    }
                } else if (Result.isNeedBindPhone(code)) {

                    Misc.showToast(getActivity(), hint);
                    mConfirm.requestFailure();
                    BindPhoneActivity.startActivityForResultFromActivity(getActivity(), BIND_PHONE_REQUEST);
                } else if (Result.isUserVerifyFail(code)) {

                    // Shows the login prompt and does not call requestFailure in this branch.
                    Misc.showLoginPromptDialog(getActivity());
                } else if (Result.isNeedBindEmail(code)) {

                    Misc.showToast(getActivity(), hint);
                    mConfirm.requestFailure();
                    EmailActivity.startActivity(getActivity(), "", false);
                } else if (Result.isVerifyCodeError(code)) {

                    mConfirm.requestFailure();
                    Misc.showToast(getActivity(), hint);
                } else if (Result.isLargeTransferNeedBindEmail(code)) {

                    mConfirm.requestFailure();
                    // Both buttons of the email dialog only close it.
                    mVerifyEmailDialog = Misc.showVerifyEmailDialog(getActivity(), hint, new View.OnClickListener() {

                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {

                            mVerifyEmailDialog.dismiss();
                        }
                    }, new View.OnClickListener() {

                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {

                            mVerifyEmailDialog.dismiss();
                        }
                    });
                } else if (Result.isSwapPriceOverdue(code)) {

                    // 价格过期
                    mConfirm.requestFailure();
                    // An expired price means the hash and key are stale, so the same amount is
                    // inquired again to replace them.
                    Misc.showToast(getActivity(), hint);

                    // 重新询价
                    inquirePrice(mFromCoin.getCoin(), mFromCoin.getToken(), mToCoin.getCoin(), mToCoin.getToken(), mFlashConvertOutEd.getText().toString());
                } else if (Result.isNeedDialog(code)) {

                    // 需要弹窗提示
                    mConfirm.requestFailure();
                    // Shows the server's message in a dialog instead of a toast.
                    setTipTextShow(getResources().getString(R.string.public_warm_tip), hint);
                } else if (Result.isFail(code)) {

                    // 系统繁忙等错误
                    mConfirm.requestFailure();
                    // A generic failure resets the verification way and codes so the next order
                    // starts without them.
                    mWay = 0;
                    mSmsCode = "";
                    mGaCode = "";
                    mEmailCode = "";
                    Misc.showToast(getActivity(), hint);
                } else if (Result.isSuccess(code)) {

                    // 成功提示
                    mConfirm.requestSuccess();
                    // 清空当前
                    mFlashConvertOutEd.setText("");
                    // Clearing the source field also fires the debounce, which resets the route
                    // display about a second later.
                    mFlashConvertInEd.setText("");
                    mFlashConvertPriceTx.setText("--");
                    mPriceChange.setVisibility(View.GONE);

                    // 刷新币
                    if (null == mFromCoin || Misc.isEmptyOrNull(mFromCoin.getCoin())) {

                        // Without a source coin, the balance refresh, the detail screen and the
                        // credential clearing below are all skipped.
                        return;
                    }

                    // Reloads the spent coin's balance, then opens the detail screen for the new
                    // order id.
                    getCurrentBalance(mFromCoin.getCoin(), mFromCoin.getToken(), mFromCoin.getSymbol());
                    FlashConvertDetailActivity.startActivity(getActivity(), data.getOrderId());

                    GoogleAnalystics.sendEvent(GoogleAnalystics.PLACE_INSTACHANGE_ORDER, "", "");

                    // Credentials are cleared so a later order needs a new verification.
                    mSecurityPassword = null;
                    mSignature = null;
                }
            }
        }, getActivity());
    }

    @Override
    protected String markTrackerValue() {

        // Fixed tracker value for this screen.
        return "FlashConvertFragment";
    }

    @Override
    public boolean hasChildNodes() {

        return false;
    }

    /**
     * Redraws the pair: loads the source balance, sets the hint, icons and names ("--" when
     * missing) and clears the route fields; icons use the plain image in the light theme and the
     * black one otherwise.
     */
    private void initViewAndStatus(CoinDao outCoin, CoinDao inCoin) {

        if (null != outCoin) {

            getCurrentBalance(outCoin.getCoin(), outCoin.getToken(), outCoin.getSymbol());
            mFlashConvertOutEd.setHint(String.format(getString(R.string.flash_convert_input_amount), outCoin.getSymbol()));
            if (Misc.isValidContextForGlide(getActivity())) {

                Glide.with(getActivity()).load(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? outCoin.getIcon() : outCoin.getBlackIcon()).into(mFromIc);
            }
            mFromCoinTextView.setText(Misc.isEmptyOrNull(outCoin.getName()) ? "--" : outCoin.getName());
        } else {

            mFlashConvertOutEd.setHint(String.format(getString(R.string.flash_convert_input_amount), "--"));
            mFromCoinTextView.setText("--");
        }

        if (null != inCoin) {

            mFlashConvertInEd.setHint("--");
            if (Misc.isValidContextForGlide(getActivity())) {
                Glide.with(getActivity()).load(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? inCoin.getIcon() : inCoin.getBlackIcon()).into(mToIc);
            }
            mToCoinTextView.setText(Misc.isEmptyOrNull(inCoin.getName()) ? "--" : inCoin.getName());
        } else {

            mFlashConvertInEd.setHint("--");
            mToCoinTextView.setText("--");
        }

        // 重置路由结果
        mConvertDefi.setVisibility(View.GONE);
        mFlashConvertLowerTx.setText("--");
        mFlashConvertPriceRateTx.setText("--");
        mFlashConvertPriceTx.setText("--");
        mPriceChange.setVisibility(View.GONE);
    }

    /**
     * Decides whether the confirm button is enabled and styles its background to match.
     */
    private void canConfirm(boolean can) {

        if (null == getActivity() || !Misc.isValidContextForUse(getActivity())) {

            return;
        }

        // Enabled only when asked for, with a non-empty, non-zero amount and a stored hash and
        // key; an amount of "0" keeps it disabled even when can is true.
        boolean enable = can && !Misc.isEmptyOrNull(mFlashConvertOutEd.getText().toString()) && ConvertUtils.stringToDouble(mFlashConvertOutEd.getText().toString(), 0) != 0 && !Misc.isEmptyOrNull(mBestHash) && !Misc.isEmptyOrNull(mBestKey);

        // 未登录时按钮始终可点，用于跳转登录
        if (!Config.getInstance().getUserIsLogin()) {

            // Logged-out users can always tap the button, which sends them to login.
            mConfirm.setEnabled(true);
        } else {

            mConfirm.setEnabled(enable);
        }

        if (mConfirm.isEnabled()) {

            mConfirm.setBackground(getResources().getDrawable(R.drawable.otc_background_btn_sold_blue));
        } else {

            mConfirm.setBackground(getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.button_bg_enable_false)));
        }
    }

    private void setFromCoin(CoinDao fromCoin) {

        // Stores the given reference as is, so later changes to that object show up here.
        this.mFromCoin = fromCoin;
    }

    private void setToCoin(CoinDao toCoin) {

        this.mToCoin = toCoin;
    }

    @Override
    public void onDestroyView() {

        // The view is cached in mRootView, so only the dialog and the event subscription are
        // released here; other fields keep their values.
        super.onDestroyView();

        if ((null != mVerifyEmailDialog) && (mVerifyEmailDialog.isShowing())) {

            mVerifyEmailDialog.dismiss();
        }

        if (EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread; tag 1 replaces the source coin and keeps the target, tag 2 replaces
     * the target, and other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(FlashConvertEvent event) {

        if (null != event) {

            if (1 == event.getTag() && null != event.getCoin()) {

                CoinDao coinDao = event.getCoin();
                if (null != coinDao) {

                    switchSwap(coinDao, mToCoin);
                }
            } else if (2 == event.getTag() && null != event.getCoin()) {

                CoinDao coinDao = event.getCoin();
                if (null != coinDao) {

                    switchSwap(mFromCoin, coinDao);
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case searchWhat:

                    // Drops the message if the text changed after it was posted; only the latest
                    // text leads to an inquiry.
                    if (null == mFlashConvertOutEd || !msg.obj.toString().equals(mFlashConvertOutEd.getText().toString())) {

                        return;
                    }

                    // Without both coins there is nothing to price.
                    if (null == mFromCoin || null == mToCoin) {

                        mFlashConvertInEd.setText("");
                        canConfirm(false);
                        return;
                    }

                    // An emptied amount resets every route field, hides the route list and shows
                    // the All button again.
                    if (Misc.isEmptyOrNull(mFlashConvertOutEd.getText().toString())) {

                        mFlashConvertInEd.setText("");
                        mTipConvertCurrency.setText("");
                        mFlashConvertLowerTx.setText("--");
                        mFlashConvertPriceRateTx.setText("--");
                        mFlashConvertPriceTx.setText("--");
                        mPriceChange.setVisibility(View.GONE);
                        if (null != getActivity() && Misc.isValidContextForUse(getActivity())) {

                            mFlashConvertPriceRateTx.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));
                        }

                        mRoutingLayout.setVisibility(View.GONE);

                        mAllBtn.setVisibility(View.VISIBLE);

                        canConfirm(false);
                    } else {

                        // A zero amount skips the inquiry; canConfirm(true) still leaves the
                        // button disabled when logged in, because the amount must be non-zero.
                        if (ConvertUtils.stringToDouble(mFlashConvertOutEd.getText().toString(), 0) == 0) {

                            mFlashConvertInEd.setText("");
                            canConfirm(true);
                        } else {

                            inquirePrice(mFromCoin.getCoin(), mFromCoin.getToken(), mToCoin.getCoin(), mToCoin.getToken(), mFlashConvertOutEd.getText().toString());
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Shows a dialog with a single acknowledge button and no listeners; nothing happens when the
     * activity is gone.
     */
    private void setTipTextShow(String title, String content) {

        if (null == getActivity() || !Misc.isValidContextForUse(getActivity())) {

            return;
        }

        BKDialogManager.showBKDialog(getActivity(),
                title,
                content,
                new String[]{getActivity().getResources().getString(R.string.public_i_know)},
                null, R.color.blue, (Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1),
                false, "");
    }

    // 作为交易页子页面时，随暂停/恢复同步显隐状态
    @Override
    public void onPause() {

        // Inside TradeFragment, when both pages are visible, pausing is handled like hiding.
        super.onPause();

        if (getParentFragment() instanceof TradeFragment && !getParentFragment().isHidden() && !isHidden()) {
            onFragmentHiddenChanged(true);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Inside TradeFragment, when both pages are visible, resuming is handled like showing.
        if (getParentFragment() instanceof TradeFragment && !getParentFragment().isHidden() && !isHidden()) {

            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {

        super.onFragmentHiddenChanged(hidden);

        // Acts only when the page is shown, resumed, attached and visible to the user, so a hidden
        // page does not reload.
        if (!hidden && isResumed() && (null != getActivity()) && isVisibleToUser()) {

            // Reloads the pair and the listeners each time the page is shown.
            init();

            if (Config.getInstance().getUserIsLogin()) {

                mConfirm.setDefaultText(getResources().getString(R.string.swap_swap));

                // Passing true still requires an amount, a hash and a key before the button is
                // enabled.
                canConfirm(true);
            } else {

                // Logged out, the button reads as login and both amounts are cleared.
                mConfirm.setDefaultText(getResources().getString(R.string.account_login));
                mFlashConvertOutEd.setText("");
                mFlashConvertInEd.setText("");

                canConfirm(true);
            }

            // Loads the spread settings again on every show so the spread colour follows the
            // current settings.
            getSwapConfig();

            if (null != mFromCoinTextView && null != mFromCoinTextView.getText() && null != mToCoinTextView && null != mToCoinTextView.getText()) {

                // Sends an analytics event with the "from/to" labels each time the page is shown.
                BKSensorsManager.sendEvent("Exchange_DetailView",
                        BKSensorsManager.getMarkerString("extract_coin", mFromCoinTextView.getText().toString() + "/" + mToCoinTextView.getText().toString()));
            }
        }
    }
}
