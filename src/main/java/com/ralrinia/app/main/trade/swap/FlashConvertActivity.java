/*
 * Runs a screen that swaps an amount of one coin into another at a server quote. Pair data from
 * GetSwapPairsTask fills the shared mFromCoin, mToCoin and mSwapPairDao, which then drive the
 * labels, the balance request and the reference price list. Typing in the send field is debounced
 * through mHandler into inquirePrice, and the quote it stores in mFlashSwapPriceDao fills the
 * receive field and enables confirm. Confirm checks limits and balance, verifies the user through
 * BkChecker and then calls order with that quote's hash. The chosen pair is saved in Config so the
 * next launch reopens it.
 */
package com.ralrinia.app.main.trade.swap;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ConsultPriceAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.main.assets.SelectMyCoinActivity;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.FlashSwapInquirePriceTask;
import com.ralrinia.app.protocol.btckan.GetFlashSwapConsultTask;
import com.ralrinia.app.protocol.btckan.GetSwapPairsTask;
import com.ralrinia.app.protocol.btckan.GetWalletCurrentCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.SwapOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.FlashSwapPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapPairDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapPairs;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.PaymentAddressType;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;

import java.security.Signature;

public class FlashConvertActivity extends BaseActivity {
    /**
     * Request code passed to BindPhoneActivity when an order answer asks for a bound phone.
     */
    static final int BIND_PHONE_REQUEST = 1;
    /**
     * Intent extra key under which a serializable CoinDao preselects the coin to send.
     */
    private static final String FROM_COIN = "from_coin";
    public RelativeLayout mFromCoinLayout;
    public TextView mFlashConvertAvailableTip;
    public LinearLayout mFromCoinTipLayout;
    public EditText mFlashConvertOutEd;
    public View mLine;
    public RelativeLayout mToCoinLayout;
    public TextView mToTextTip;
    public EditText mFlashConvertInEd;
    public RelativeLayout mFromLayout;
    public TextView mFlashConvertMinTx;
    public TextView mFlashConvertMaxTx;
    public ImageView mSwitchBtn;
    public ImageView mFromIc;
    public TextView mFromCoinTx;
    public ImageView mToIc;
    public TextView mToCoinTx;
    public LinearLayout mReferenceLayout;
    public RecyclerView mConsultRv;
    public TextView mTipConvertCurrency;
    public TextView mConfirm;
    public TextView mTipEarn;
    public TextView mTipEarnValue;
    public IconTextView mToolbarMore;
    public TextView mTitle;
    public LinearLayout mToolbarIconLayout;
    public Toolbar mToolbar;
    public TextView mFlashConvertAllinBtn;
    /**
     * Available balance of the from coin as formatted text; the all-in button copies it and
     * confirm parses it for the balance check, so it is null until the first balance answer
     * arrives.
     */
    private String mBalance;
    /**
     * These two CoinDao objects are created once in initCoin and then changed in place by setCoin,
     * so every holder of the reference sees the new pair's coins.
     */
    private CoinDao mFromCoin;
    private CoinDao mToCoin;
    private ConsultPriceAdapter mConsultPriceAdapter;
    /**
     * The pair in use; its min, max, decimal and symbols drive input limits, quotes and the order,
     * and it stays null until a pair load succeeds.
     */
    private SwapPairDao mSwapPairDao;
    /**
     * Fiat value of one unit of the from coin, taken from the pair; 0 or less hides the fiat tip.
     */
    private double mRate;
    private CoinInputFilter mCoinInputFilter;
    private SwapPairs mSwapPairs;
    /**
     * Last accepted quote; order reads its hash, transfer coin and system user id, so an order
     * depends on a prior successful inquirePrice.
     */
    private FlashSwapPriceDao mFlashSwapPriceDao;
    /**
     * mWay and the three code fields are packed into VerifyDao for each order and reset to 0 and
     * empty strings after a plain failure.
     */
    private int mWay;
    private String mSmsCode;
    private String mGaCode;
    private double mEarnDouble;
    private double mConvertDouble;
    private LinearLayoutManager mLinearLayoutManager;
    private Signature mSignature;
    private String mSecurityPassword;
    private Dialog mVerifyEmailDialog;
    private String mEmailCode;
    /**
     * Message code for the debounced quote request; afterTextChanged removes pending ones so only
     * the latest text is handled.
     */
    private final int searchWhat = 1;
    /**
     * Set when the user leaves for a transfer from the low-balance dialog, so onResume reloads the
     * balance on return.
     */
    private boolean needRefreshBalance = false;

    /**
     * Enables confirm only when asked to and the send field holds text, so canConfirm(true) on an
     * empty field still leaves the button disabled, with the matching background.
     */
    private void canConfirm(boolean isCan) {
        boolean btn = isCan && !Misc.isEmptyOrNull(mFlashConvertOutEd.getText().toString());
        mConfirm.setEnabled(btn);
        if (btn) {
            mConfirm.setBackground(getResources().getDrawable(R.drawable.otc_background_btn_sold_blue));
        } else {
            mConfirm.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.button_bg_enable_false)));
        }
    }

    /**
     * Receives the debounced text and decides between clearing the tips, leaving an out-of-range
     * amount to the confirm check, and asking for a quote.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == searchWhat) {
                // The message carries the text at post time; if the field has changed since, this
                // stale message is ignored. Example: "1", "12", "12.5" typed within a second leave
                // only the "12.5" message, which matches and runs.
                if (mFlashConvertOutEd != null && msg.obj.toString().equals(mFlashConvertOutEd.getText().toString())) {
                    // With no pair loaded there are no limits or symbols to quote against, so the
                    // receive field is cleared and confirm disabled.
                    if (mSwapPairDao == null) {
                        mFlashConvertInEd.setText("");
                        canConfirm(false);
                        return;
                    }
                    if (Misc.isEmptyOrNull(mFlashConvertOutEd.getText().toString())) {
                        mFlashConvertInEd.setText("");
                        mTipConvertCurrency.setText("");
                        mTipEarn.setText("");
                        mTipEarnValue.setText("");
                        canConfirm(false);
                        return;
                    }
                    // Unparsable text becomes 0, which then falls under the min check unless min
                    // is also 0.
                    Double d_in = ConvertUtils.stringToDouble(mFlashConvertOutEd.getText().toString(), 0d);
                    if (mRate > 0) {
                        // Fiat tip is rate times amount with 2 decimals and the preferred currency
                        // symbol; for example a rate of 30000 and an amount of 0.5 give about
                        // 15000.00.
                        mTipConvertCurrency.setText("≈" + Currency.getInstance(Config.getInstance().getPreferredCurrency().getCurrency()).getSymbol() + " " + FormatUtils.formatAmountNoScience(ConvertUtils.mul(mRate, d_in), 2));
                    } else {
                        mTipConvertCurrency.setText("");
                    }
                    // An amount above max or below min asks for no quote; confirm is left enabled
                    // so a tap reaches the range checks in the confirm handler, which name the
                    // limit in a toast.
                    if (d_in > ConvertUtils.stringToDouble(mSwapPairDao.getMax(), 0d)) {
                        mFlashConvertInEd.setText("");
                        canConfirm(true);
                        mTipEarn.setText("");
                        mTipEarnValue.setText("");
                        return;
                    } else if (d_in < ConvertUtils.stringToDouble(mSwapPairDao.getMin(), 0d)) {
                        mFlashConvertInEd.setText("");
                        canConfirm(true);
                        mTipEarn.setText("");
                        mTipEarnValue.setText("");
                        return;
                    }
                    // Only an in-range amount reaches the server; the answer is matched against
                    // the field text again in inquirePrice.
                    inquirePrice(mSwapPairDao.getSymbol(), mSwapPairDao.getStdSymbol(), mFlashConvertOutEd.getText().toString());//inquire price
                }
            }
        }
    };

    /**
     * Opens the screen with no preset coin, so onCreate falls back to the saved pair or the first
     * pair.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FlashConvertActivity.class));
    }

    /**
     * Opens the screen with from_coin as the coin to send; onCreate then loads that coin's pairs
     * instead of the saved pair.
     */
    public static void startActivity(Context context, CoinDao from_coin) {
        Intent intent = new Intent(context, FlashConvertActivity.class);
        intent.putExtra(FROM_COIN, from_coin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_convert);
        // Title and toolbar are set up before the views are looked up, and the toolbar's extra
        // icon is then turned into the history button.
        Misc.initToolbar(this, R.string.swap_flash_convert, true, true);
        mConfirm = (TextView) findViewById(R.id.confirm);
        mTitle = (TextView) findViewById(R.id.title);
        mToolbarMore = (IconTextView) findViewById(R.id.toolbar_more);
        mToolbarIconLayout = (LinearLayout) findViewById(R.id.toolbar_icon_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mFromCoinLayout = (RelativeLayout) findViewById(R.id.from_coin_layout);
        mFlashConvertAvailableTip = (TextView) findViewById(R.id.flash_convert_available_tip);
        mFlashConvertAllinBtn = (TextView) findViewById(R.id.flash_convert_allin_btn);
        mFromCoinTipLayout = (LinearLayout) findViewById(R.id.from_coin_tip_layout);
        mFlashConvertOutEd = (EditText) findViewById(R.id.flash_convert_out_ed);
        mLine = (View) findViewById(R.id.line);
        mToCoinLayout = (RelativeLayout) findViewById(R.id.to_coin_layout);
        mToTextTip = (TextView) findViewById(R.id.to_text_tip);
        mFlashConvertInEd = (EditText) findViewById(R.id.flash_convert_in_ed);
        mFromLayout = (RelativeLayout) findViewById(R.id.from_layout);
        mFlashConvertMinTx = (TextView) findViewById(R.id.flash_convert_min_tx);
        mFlashConvertMaxTx = (TextView) findViewById(R.id.flash_convert_max_tx);
        mSwitchBtn = (ImageView) findViewById(R.id.switch_btn);
        mFromIc = (ImageView) findViewById(R.id.from_ic);
        mFromCoinTx = (TextView) findViewById(R.id.from_coin);
        mToIc = (ImageView) findViewById(R.id.to_ic);
        mToCoinTx = (TextView) findViewById(R.id.to_coin);
        mReferenceLayout = (LinearLayout) findViewById(R.id.reference_layout);
        mConsultRv = (RecyclerView) findViewById(R.id.consult_Rv);
        mTipConvertCurrency = (TextView) findViewById(R.id.tip_convert_currency);
        mTipEarn = (TextView) findViewById(R.id.tip_earn);
        mTipEarnValue = (TextView) findViewById(R.id.tip_earn_value);
        mToolbarMore.setText("{bk-common-history-thin}");
        mToolbarMore.setTextColor(getResources().getColor(R.color.blue));
        mToolbarMore.setVisibility(View.VISIBLE);
        // initEvent runs before initCoin; its listeners only read mFromCoin and mToCoin when
        // fired, but the pair loads below need initCoin done because their callbacks write into
        // those objects through setCoin.
        initEvent();

        initCoin();

        // Start-up pair, in priority order: the intent's coin with an empty to coin, so switchSwap
        // falls back to that coin's first pair; then the pair saved in Config; then the first pair
        // from the server.
        if (getIntent().getSerializableExtra(FROM_COIN) != null) {
            switchSwap((CoinDao) getIntent().getSerializableExtra(FROM_COIN), new CoinDao());
            return;
        }
        if (!Misc.isEmptyOrNull(Config.getInstance().getSwapOutCoin())) {
            mFromCoin.setSymbol(Config.getInstance().getSwapOutCoin());
            mToCoin.setSymbol(Config.getInstance().getSwapInCoin());
            switchSwap(mFromCoin, mToCoin);
            return;
        }
        //no saved pair: initView with the first pair
        initData();
    }

    /**
     * Creates the two coin holders and wires the reference price list to a vertical layout manager
     * with its adapter.
     */
    private void initCoin() {
        mFromCoin = new CoinDao();
        mToCoin = new CoinDao();
        mConsultPriceAdapter = new ConsultPriceAdapter(this);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mConsultRv.setLayoutManager(mLinearLayoutManager);
        mConsultRv.setAdapter(mConsultPriceAdapter);
    }

    /**
     * init swapPairDao with the first pair, and initView
     */
    private void initData() {
        // Loads all pairs and takes the first one; this runs only when no coin came in the intent
        // and none is saved.
        GetSwapPairsTask.execute(new OnTaskFinishedListener<SwapPairs>() {
            @Override
            public void onTaskFinished(int responseCode, String message, SwapPairs response) {
                // The answer can arrive after the activity is gone, so it is dropped then.
                if (!Misc.isValidContextForUse(FlashConvertActivity.this)) {
                    return;
                }
                if (Result.isFail(responseCode)) {
                    Misc.showToast(FlashConvertActivity.this, message);
                } else {
                    // A successful answer with no body leaves the send field disabled, so no
                    // amount can be typed.
                    if (response == null) {
                        mFlashConvertOutEd.setEnabled(false);
                        return;
                    }
                    mSwapPairs = response;
                    if (mSwapPairs.getPairs() != null && !mSwapPairs.getPairs().isEmpty()) {
                        mSwapPairDao = mSwapPairs.getPairs().get(0);
                        mFlashConvertOutEd.setEnabled(true);
                        setCoin(mSwapPairDao);
                        initViewAndStatus(mSwapPairDao, mFromCoin, mToCoin);
                    }
                    if (mSwapPairDao != null) {
                        // The send field's decimal limit follows the pair, and the reference list
                        // is loaded for an amount of 1 of the from coin.
                        mCoinInputFilter.setPointLength((mSwapPairDao == null ? 4 : mSwapPairDao.getDecimal()));
                        getConsultPrice(mSwapPairDao.getSymbol(), mSwapPairDao.getStdSymbol(), "1");
                    }
                }
            }
        }, null);
    }

    /**
     * load the pairs of fromCoin, select the one whose std symbol matches toCoin, and init view
     */
    private void switchSwap(CoinDao fromCoin, CoinDao toCoin) {
        // Asks for the pairs of the from coin only; the chosen pair then rewrites both coins and
        // is saved in Config for the next launch.
        GetSwapPairsTask.execute(fromCoin.getSymbol(), "", new OnTaskFinishedListener<SwapPairs>() {
            @Override
            public void onTaskFinished(int responseCode, String message, SwapPairs response) {
                // The switch click disables the button; any answer re-enables it, and one without
                // a new pair shows the coins still in use again.
                mSwitchBtn.setEnabled(true);
                if (mSwapPairDao != null && (Result.isFail(responseCode) || response == null || response.getPairs() == null || response.getPairs().isEmpty())) {
                    initViewAndStatus(mSwapPairDao, mFromCoin, mToCoin);
                }
                // A failure only shows the server message; the view restore above already ran when
                // a previous pair existed.
                if (Result.isFail(responseCode)) {
                    Misc.showToast(FlashConvertActivity.this, message);
                } else {
                    if (response == null) {
                        mFlashConvertOutEd.setEnabled(false);
                        return;
                    }
                    mSwapPairs = response;
                    if (mSwapPairs.getPairs() != null && !mSwapPairs.getPairs().isEmpty()) {
                        // Picks the last pair whose std symbol equals the wanted to coin, else
                        // index 0. Example: std symbols [A, B, A] with the wanted symbol A give
                        // index 2; a to coin with no symbol matches nothing and gives 0.
                        int pightPosition = 0;
                        for (int i = 0; i < mSwapPairs.getPairs().size(); i++) {
                            if (mSwapPairs.getPairs().get(i).getStdSymbol().equals(toCoin.getSymbol())) {
                                pightPosition = i;
                            }
                        }
                        mSwapPairDao = mSwapPairs.getPairs().get(pightPosition);
                        mFlashConvertOutEd.setEnabled(true);
                        setCoin(mSwapPairDao);
                        initViewAndStatus(mSwapPairDao, mFromCoin, mToCoin);
                        // The pair is saved only after a non-empty pair list arrived, so a failed
                        // switch keeps the last working pair for the next launch.
                        Config.getInstance().saveSwapOutCoin(mFromCoin.getSymbol());
                        Config.getInstance().saveSwapInCoin(mToCoin.getSymbol());

                        if (mSwapPairDao != null) {
                            mCoinInputFilter.setPointLength((mSwapPairDao == null ? 4 : mSwapPairDao.getDecimal()));
                            getConsultPrice(mSwapPairDao.getSymbol(), mSwapPairDao.getStdSymbol(), "1");
                        }
                    }
                }
            }
        }, this);
    }

    /**
     * initView and init status
     */
    private void initViewAndStatus(SwapPairDao swapPairDao, CoinDao fromCoin, CoinDao toCoin) {
        // Shows "--" while getCurrentBalance, started just below, is in flight.
        mFlashConvertAvailableTip.setText("--");
        if (fromCoin != null) {
            getCurrentBalance(fromCoin.getCoin(), fromCoin.getToken(), fromCoin.getSymbol());
            mFlashConvertOutEd.setHint(String.format(getString(R.string.flash_convert_input_amount), fromCoin.getSymbol()));
            if (Misc.isValidContextForGlide(this)) {
                // The light theme loads the plain icon; any other theme loads the black icon.
                Glide.with(this).load(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? fromCoin.getIcon() : fromCoin.getBlackIcon()).into(mFromIc);
            }
            mFromCoinTx.setText(Misc.isEmptyOrNull(fromCoin.getName()) ? "--" : fromCoin.getName());
        } else {
            mFlashConvertOutEd.setHint(String.format(getString(R.string.flash_convert_input_amount), "--"));
            mFromCoinTx.setText("--");
        }
        if (toCoin != null) {
            mFlashConvertInEd.setHint("--");
            if (Misc.isValidContextForGlide(this)) {
                Glide.with(this).load(Config.getInstance().getThemePreference() == AppTheme.LIGHT ? toCoin.getIcon() : toCoin.getBlackIcon()).into(mToIc);
            }
            mToCoinTx.setText(!Misc.isEmptyOrNull(toCoin.getName()) ? toCoin.getName() : "--");
        } else {
            mFlashConvertInEd.setHint("--");
            mToCoinTx.setText("--");
        }

        if (swapPairDao != null) {
            // The rate set here feeds the fiat tip in mHandler.
            mRate = swapPairDao.getRate();

            // Limits are shown in the from coin's symbol after ConvertUtils.replaceSeparator
            // adjusts the decimal separator.
            mFlashConvertMaxTx.setText(ConvertUtils.replaceSeparator(swapPairDao.getMax()) + " " + fromCoin.getSymbol());
            mFlashConvertMinTx.setText(ConvertUtils.replaceSeparator(swapPairDao.getMin()) + " " + fromCoin.getSymbol());
        } else {
            mFlashConvertMaxTx.setText("-- " + fromCoin.getSymbol());
            mFlashConvertMinTx.setText("-- " + fromCoin.getSymbol());
        }
    }

    /**
     * get currency balance that current account, based on coin, token
     */
    private void getCurrentBalance(String coin, String token, final String symbol) {
        // The balance is formatted with the pair's decimal count, or 0 decimals when no pair is
        // loaded, and written to mBalance and the available tip.
        GetWalletCurrentCoinBalanceTask.execute(coin, token, new OnTaskFinishedListener<GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao>() {
            @Override
            public void onTaskFinished(int responseCode, String message, GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao response) {
                // A result that is neither fail nor success changes nothing, leaving the tip at
                // its prior text.
                if (Result.isFail(responseCode)) {
                    Misc.showToast(FlashConvertActivity.this, message);
                } else if (Result.isSuccess(responseCode)) {
                    if (response != null) {
                        mBalance = FormatUtils.formatAmountNoScience(response.getBalance(), mSwapPairDao == null ? 0 : mSwapPairDao.getDecimal()) + "";
                        mFlashConvertAvailableTip.setText(mBalance + " " + symbol);
                    }
                }
            }
        }, null);
    }

    private void initEvent() {
        // The receive field is display only; inquirePrice fills it.
        mFlashConvertInEd.setEnabled(false);
        // No pair is loaded yet at this point, so the filter starts at 0 decimals; the pair loads
        // later change it with setPointLength. Whole digits are capped at 14.
        mCoinInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, mSwapPairDao == null ? 0 : mSwapPairDao.getDecimal());
        mCoinInputFilter.setNumberLength(14);
        InputFilter[] filters = {mCoinInputFilter};
        mFlashConvertOutEd.setFilters(filters);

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
                // Empty text uses the smaller 18sp hint size and any input the larger 22sp.
                if (s.length() == 0) {
                    mFlashConvertOutEd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else {
                    mFlashConvertOutEd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                }
                // The shown quote no longer matches the amount, so confirm waits for a new one.
                canConfirm(false);
                Message message = Message.obtain();
                message.what = searchWhat;
                message.obj = s.toString();
                mHandler.removeMessages(searchWhat);
                // Each change drops any pending search and posts a new one a second later, so a
                // quote is requested only once typing pauses for 1000 ms.
                mHandler.sendMessageDelayed(message, 1000);
            }
        });

        // Clearing both fields before picking a coin keeps an old amount from being quoted against
        // the new pair; the pick returns in onActivityResult.
        mFromCoinLayout.setOnClickListener(new OnMultiClickListener() {
            public void onMultiClick(View v) {
                mFlashConvertOutEd.setText("");
                mFlashConvertInEd.setText("");
                SelectMyCoinActivity.startActivitySwapSelectForResult(FlashConvertActivity.this, "select_out_coin", SelectMyCoinActivity.REQUEST_CODE_SELECT_FROM_COIN);
            }
        });

        mToCoinLayout.setOnClickListener(new OnMultiClickListener() {
            public void onMultiClick(View v) {
                mFlashConvertOutEd.setText("");
                mFlashConvertInEd.setText("");
                // The to-coin picker gets the from coin's symbol as well as the request code.
                SelectMyCoinActivity.startActivitySwapSelectForResult(FlashConvertActivity.this, "select_in_coin", mFromCoin.getSymbol(), SelectMyCoinActivity.REQUEST_CODE_SELECT_TO_COIN);
            }
        });

        mFlashConvertAllinBtn.setOnClickListener(new OnMultiClickListener() {
            public void onMultiClick(View v) {
                // Nothing to copy before the first balance answer; otherwise the balance text
                // fills the field and the cursor moves to its end, which starts the debounce.
                if (Misc.isEmptyOrNull(mBalance)) {
                    return;
                }
                mFlashConvertOutEd.setText(mBalance);
                mFlashConvertOutEd.setSelection(mBalance.length());
            }
        });

        mSwitchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The view is redrawn at once with the coins swapped while switchSwap loads the
                // pairs of the old to coin, preferring the old from coin as the std side; the
                // button stays disabled until that answer re-enables it.
                AnimationUtils.openRotate(mSwitchBtn, 0, 360, 300);
                mFlashConvertInEd.setText("");
                mFlashConvertOutEd.setText("");
                mSwitchBtn.setEnabled(false);
                initViewAndStatus(mSwapPairDao, mToCoin, mFromCoin);//初始化页面状态
                switchSwap(mToCoin, mFromCoin);
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Order of checks: a security password must exist, then the amount must be within
                // max and min, then within the balance, and only then is the user verified.
                if (Misc.setupSecurityPasswordIfNotSet(FlashConvertActivity.this, false)) {
                    Double mScreenEd = ConvertUtils.stringToDouble(mFlashConvertOutEd.getText().toString(), 0d);
                    Double mMax = ConvertUtils.stringToDouble(mSwapPairDao.getMax(), 0d);
                    if (mScreenEd > mMax) {
                        Misc.showToast(FlashConvertActivity.this, getResources().getString(R.string.msg_swap_can_not_more_than_max) + " " + mSwapPairDao.getMax() + " " + mSwapPairDao.getSymbol());
                        return;
                    }
                    Double min = ConvertUtils.stringToDouble(mSwapPairDao.getMin(), 0d);
                    if (mScreenEd < min) {
                        Misc.showToast(FlashConvertActivity.this, getResources().getString(R.string.msg_swap_can_not_less_than_min) + " " + mSwapPairDao.getMin() + " " + mSwapPairDao.getSymbol());
                        return;
                    }
                    // An absent balance parses to 0, so every positive amount counts as more than
                    // the balance. Example: max 10, min 0.01, balance 5 and an input of 7 pass
                    // both limits but open the transfer dialog here.
                    Double mBalanceDo = ConvertUtils.stringToDouble(mBalance, 0d);
                    if (mScreenEd > mBalanceDo) {
                        BKDialogManager.showBKDialog(
                                FlashConvertActivity.this,
                                getResources().getString(R.string.public_tribe_insufficient_balance_tip),
                                getResources().getString(R.string.public_transfer_to_wallet_tip),
                                new String[]{getResources().getString(R.string.otc_go_to_transfer), getResources().getString(R.string.public_think)},
                                new DialogInterface.OnClickListener[]{
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                CoinDao coin = new CoinDao();

                                                // The transfer jump needs coin, token and name of
                                                // the pair; when any is empty the tap does nothing
                                                // and the dialog stays open.
                                                if (!Misc.isEmptyOrNull(mSwapPairDao.getCoin())
                                                        && !Misc.isEmptyOrNull(mSwapPairDao.getToken())
                                                        && !Misc.isEmptyOrNull(mSwapPairDao.getName())) {
                                                    coin.setCoin(mSwapPairDao.getCoin());
                                                    coin.setToken(mSwapPairDao.getToken());
                                                    coin.setName(mSwapPairDao.getName());

                                                    BkAssetHelper.jumpByType(FlashConvertActivity.this, "to_transfer", 16, coin);
                                                    // Marks the balance as stale so onResume reloads it
                                                    // after the transfer screen.
                                                    needRefreshBalance = true;
                                                    dialog.dismiss();
                                                }
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                needRefreshBalance = false;
                                                dialog.dismiss();
                                            }
                                        }},
                                R.color.blue,
                                Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
                        return;
                    }
                    // Fingerprint success sends a signature with no password and password success
                    // sends a password with no signature, so exactly one of them reaches order; a
                    // failed check sends nothing.
                    BkChecker.getInstance(FlashConvertActivity.this).setCheckCallback(new BkChecker.OnCheckCallback() {
                        @Override
                        public void onFailed(int errorCode, String msg) {

                        }

                        @Override
                        public void onFingerSucceeded(Signature signature) {
                            mSignature = signature;
                            mSecurityPassword = null;
                            order(mSecurityPassword, mSignature, mWay, mSmsCode, mGaCode, mEmailCode);
                        }

                        @Override
                        public void onPasswordSucceeded(String password) {
                            mSignature = null;
                            mSecurityPassword = password;
                            order(mSecurityPassword, mSignature, mWay, mSmsCode, mGaCode, mEmailCode);
                        }
                    }).verify();
                }
            }
        });
        mToolbarMore.setOnClickListener(new OnMultiClickListener() {
            public void onMultiClick(View v) {
                FlashConvertRecordActivity.startActivity(FlashConvertActivity.this);
            }
        });
    }

    /**
     * Places the swap using the last quote's hash, transfer coin and system user id, and the send
     * field's amount with its separator converted back; the verification fields go in a VerifyDao.
     */
    private void order(String password, Signature signature, int way, String smsCode, String gaCode, String emailCode) {
        VerifyDao verifyDao = new VerifyDao(way, smsCode, gaCode, emailCode);
        SwapOrderTask.execute(
                mFlashSwapPriceDao.getHash(),
                mFlashSwapPriceDao.getTransferCoin().getCoin(),
                ConvertUtils.reverseReplaceSeparator(mFlashConvertOutEd.getText().toString()),
                "",
                PaymentAddressType.USER_ID,
                mFlashSwapPriceDao.getSystemUserId(),
                password,
                signature,
                verifyDao,
                mFlashSwapPriceDao.getTransferCoin().getToken(),//token in transferCoin
                null,
                "", new OnTaskFinishedListener<SwapOrderTask.OTCOrderDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String message, SwapOrderTask.OTCOrderDao response) {
                        // The specific answer codes are tested before the generic failure, so a
                        // bind-phone, login, bind-email, code-error or large-transfer answer never
                        // reaches the branch that resets the verification fields.
                        if (Result.isNeedBindPhone(responseCode)) {
                            Misc.showToast(FlashConvertActivity.this, message);
                            BindPhoneActivity.startActivityForResultFromActivity(FlashConvertActivity.this, BIND_PHONE_REQUEST);
                        } else if (Result.isUserVerifyFail(responseCode)) {
                            Misc.showLoginPromptDialog(FlashConvertActivity.this);
                        } else if (Result.isNeedBindEmail(responseCode)) {
                            Misc.showToast(FlashConvertActivity.this, message);
                            EmailActivity.startActivity(FlashConvertActivity.this, "", false);
                        } else if (Result.isVerifyCodeError(responseCode)) {
                            Misc.showToast(FlashConvertActivity.this, message);
                        } else if (Result.isLargeTransferNeedBindEmail(responseCode)) {
                            // Both dialog buttons dismiss the dialog and close this screen;
                            // onDestroy also dismisses it if it is still showing.
                            mVerifyEmailDialog = Misc.showVerifyEmailDialog(FlashConvertActivity.this, message, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mVerifyEmailDialog.dismiss();
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mVerifyEmailDialog.dismiss();
                                    finish();
                                }
                            });
                        } else if (Result.isFail(responseCode)) {
                            // A plain failure clears the verification way and codes so the next
                            // order does not reuse them.
                            mWay = 0;
                            mSmsCode = "";
                            mGaCode = "";
                            mEmailCode = "";
                            Misc.showToast(FlashConvertActivity.this, message);
                        } else if (Result.isSuccess(responseCode)) {
                            //下单成功后清空输入框
                            mFlashConvertOutEd.setText("");
                            // Clearing the fields fires afterTextChanged, which disables confirm
                            // and lets the debounce clear the tips.
                            mFlashConvertInEd.setText("");
                            //成功后刷新当前交易对的余额
                            if (mFromCoin == null || Misc.isEmptyOrNull(mFromCoin.getCoin())) {
                                // With no coin on the from side the branch ends here, before the
                                // balance reload, the detail screen and the analytics event.
                                return;
                            }
                            getCurrentBalance(mFromCoin.getCoin(), mFromCoin.getToken(), mFromCoin.getSymbol());
                            // The detail screen opens for the new order id while the balance
                            // reload is still in flight.
                            FlashConvertDetailActivity.startActivity(FlashConvertActivity.this, response.getOrderId());
                            GoogleAnalystics.sendEvent(GoogleAnalystics.PLACE_INSTACHANGE_ORDER, "", "");

                            // The password or signature is kept only for one successful order.
                            mSecurityPassword = null;
                            mSignature = null;
                        }
                    }
                }, this);
    }

    /**
     * inquire flash swap price
     */
    private void inquirePrice(String symbol, final String stdSymbol, String amount) {
        // Quotes the typed amount with the separator converted back; the original amount string is
        // kept for matching and for the reference list.
        FlashSwapInquirePriceTask.execute(symbol, stdSymbol, ConvertUtils.reverseReplaceSeparator(amount), new OnTaskFinishedListener<FlashSwapPriceDao>() {
            @Override
            public void onTaskFinished(int responseCode, String message, FlashSwapPriceDao response) {
                if (!Misc.isValidContextForUse(FlashConvertActivity.this)) {
                    return;
                }
                // A quote for an amount that is no longer in the field is dropped.
                if (!amount.equals(mFlashConvertOutEd.getText().toString())) {
                    return;
                }
                // A failed or empty quote disables confirm and hides the reference list, so no
                // order can use it.
                if (Result.isFail(responseCode)) {
                    Misc.showToast(FlashConvertActivity.this, message);
                    canConfirm(false);
                    if (mConsultPriceAdapter != null) {
                        mConsultPriceAdapter.cleanList();
                    }
                    mReferenceLayout.setVisibility(View.INVISIBLE);
                } else {
                    if (response == null) {
                        canConfirm(false);
                        if (mConsultPriceAdapter != null) {
                            mConsultPriceAdapter.cleanList();
                        }
                        mReferenceLayout.setVisibility(View.INVISIBLE);
                        return;
                    }
                    mFlashSwapPriceDao = response;
                    // The received amount is shown with its separator adjusted and the cursor
                    // placed at its end; confirm is then enabled for this quote.
                    mFlashConvertInEd.setText(ConvertUtils.replaceSeparator("" + ConvertUtils.bigDoubleFormat(mFlashSwapPriceDao.getStdAmount())));
                    mFlashConvertInEd.setSelection(String.valueOf(ConvertUtils.bigDoubleFormat(mFlashSwapPriceDao.getStdAmount())).length());
                    canConfirm(true);
                    if (response.getConsultPrices() == null || response.getConsultPrices().isEmpty()) {
                        if (mConsultPriceAdapter != null) {
                            mConsultPriceAdapter.cleanList();
                        }
                        mReferenceLayout.setVisibility(View.INVISIBLE);
                        return;
                    }
                    // The first reference price is the comparison base for the earn tip.
                    mEarnDouble = ConvertUtils.stringToDouble(response.getConsultPrices().get(0).getStdAmount(), 0D);
                    mReferenceLayout.setVisibility(View.VISIBLE);
                    mConsultPriceAdapter.updateList(response.getConsultPrices(), amount);

                    mConvertDouble = ConvertUtils.stringToDouble(mFlashConvertInEd.getText().toString(), 0D);
                    // The earn tip shows only when both values are non-zero and the quote beats
                    // the reference. Example: a quote of 101.5 and a reference of 100 show 1.5 in
                    // the std symbol, with the pair's std decimals, or 8 without a pair.
                    if (mConvertDouble != 0 && mConvertDouble > mEarnDouble && mEarnDouble != 0) {
                        mTipEarn.setText(getResources().getString(R.string.tip_can_earn));
                        mTipEarnValue.setText(FormatUtils.formatAmountNoScience(ConvertUtils.sub(mConvertDouble, mEarnDouble), mSwapPairDao == null ? 8 : mSwapPairDao.getStdDecimal()) + " " + stdSymbol);
                    } else {
                        mTipEarn.setText("");
                        mTipEarnValue.setText("");
                    }
                }
            }
        }, null);
    }

    /**
     * get consult price
     */
    private void getConsultPrice(String symbol, String stdSymbol, final String amount) {
        // Loads the reference prices for a fixed amount; the pair loads call it with "1", and an
        // empty list hides the reference section.
        GetFlashSwapConsultTask.execute(symbol, stdSymbol, ConvertUtils.reverseReplaceSeparator(amount), new OnTaskFinishedListener<GetFlashSwapConsultTask.ConsultPriceDaos>() {
            @Override
            public void onTaskFinished(int responseCode, String message, GetFlashSwapConsultTask.ConsultPriceDaos response) {
                if (!Misc.isValidContextForUse(FlashConvertActivity.this)) {
                    return;
                }
                if (Result.isFail(responseCode)) {
                    Misc.showToast(FlashConvertActivity.this, message);
                    if (mConsultPriceAdapter != null) {
                        mConsultPriceAdapter.cleanList();
                    }
                    mReferenceLayout.setVisibility(View.INVISIBLE);
                } else {
                    if (response == null || response.getPrices() == null || response.getPrices().isEmpty()) {
                        if (mConsultPriceAdapter != null) {
                            mConsultPriceAdapter.cleanList();
                        }
                        mReferenceLayout.setVisibility(View.INVISIBLE);
                        return;
                    }
                    mReferenceLayout.setVisibility(View.VISIBLE);
                    mConsultPriceAdapter.updateList(response.getPrices(), amount);
                }
            }
        });
    }

    /**
     * set out/in coin
     */
    private void setCoin(SwapPairDao swapPairDao) {
        // The from coin takes the pair's base fields and the to coin its std fields; both are
        // written in place, so views and later switches read the same objects.
        mFromCoin.setSymbol(swapPairDao.getSymbol());
        mFromCoin.setCoin(swapPairDao.getCoin());
        mFromCoin.setToken(swapPairDao.getToken());
        mFromCoin.setTitle(swapPairDao.getTitle());
        mFromCoin.setName(swapPairDao.getName());
        mFromCoin.setIcon(swapPairDao.getIcon());
        mFromCoin.setBlack_icon(swapPairDao.getBlackIcon());

        mToCoin.setSymbol(swapPairDao.getStdSymbol());
        mToCoin.setCoin(swapPairDao.getStdCoin());
        mToCoin.setToken(swapPairDao.getStdToken());
        mToCoin.setTitle(swapPairDao.getStdTitle());
        mToCoin.setName(swapPairDao.getStdName());
        mToCoin.setIcon(swapPairDao.getStdIcon());
        mToCoin.setBlack_icon(swapPairDao.getStdBlackIcon());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The from-coin and to-coin pickers answer under the request codes
        // used in initEvent.
        if (requestCode == SelectMyCoinActivity.REQUEST_CODE_SELECT_FROM_COIN && resultCode == RESULT_OK && data != null) {
            // The picked coin arrives under the "coin" extra; a null result leaves the current
            // pair untouched.
            CoinDao mTempFromCoin = (CoinDao) data.getSerializableExtra("coin");
            if (mTempFromCoin != null) {
                //切换当前交易对（from to 币需要重新置换
                switchSwap(mTempFromCoin, mToCoin);
            }
        } else if (requestCode == SelectMyCoinActivity.REQUEST_CODE_SELECT_TO_COIN && resultCode == RESULT_OK && data != null) {
            CoinDao mTempToCoin = (CoinDao) data.getSerializableExtra("coin");
            if (mTempToCoin != null) {
                // A new to coin keeps the from coin and selects the pair whose std symbol matches
                // the pick.
                switchSwap(mFromCoin, mTempToCoin);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVerifyEmailDialog != null && mVerifyEmailDialog.isShowing()) {
            mVerifyEmailDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefreshBalance) {
            // The flag is reset before the reload so one return from the transfer screen triggers
            // one balance request.
            needRefreshBalance = false;
            //成功后刷新当前交易对的余额
            if (mFromCoin != null) {
                getCurrentBalance(mFromCoin.getCoin(), mFromCoin.getToken(), mFromCoin.getSymbol());
            }
        }
    }

}
