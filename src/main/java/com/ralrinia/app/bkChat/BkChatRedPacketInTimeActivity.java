/*
 * Runs a chat red-packet form: it collects coin, amount, packet count and a message, checks them
 * against the chosen coin's balance, then creates an order on the server and pays it. The launch
 * extras are read once in onCreate. When both params and an existing order are passed, the form
 * opens in edit mode with amount and coin locked. Confirm leads to createOrder, which stores the
 * returned order and asks for a fingerprint signature or a security password, and either one ends
 * in handleResponse paying that order. Payment failures branch to phone or email binding or to a
 * two-factor dialog, whose callback reenters handleResponse. On success the params, order and coin
 * are handed back with RESULT_OK.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.main.chat.MyRedPacketRecordActivity;
import com.ralrinia.app.main.ksite.RedPacketChooseCoinsActivity;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.RedPacketCreateOrderTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.TribePayOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketParamsDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;

/**
 * Implements the verify-code callback so the two-factor dialog built in handleResponse reports
 * back to onVerifyCodeCallback on this activity.
 */
public class BkChatRedPacketInTimeActivity extends BaseActivity implements VerifyCodeDialog1.OnVerifyCodeCallback{

    private Toolbar toolbar;
    private View record;
    private AutoScaleTextView btnAvgRedPacket;
    private AutoScaleTextView btnRandomRedPacket;
    private EditText redPacketCoinAmount;
    private AutoScaleTextView redPacketCoinPrice;
    private LinearLayout totalCoinNumLayout;
    private EditText redPacketNum;
    private EditText redPacketBenediction;
    private AutoScaleTextView rangeNum;
    private AutoScaleTextView drawTotPrice;
    private AutoScaleTextView confirm;
    private LinearLayout chooseCoin;
    private AutoScaleTextView currentCoin;
    private IconTextView currentCoinRight;
    /**
     * Fiat value of the typed amount, set in calculateMoney as amount times the CNY or USD rate
     * and formatted into redPacketCoinPrice.
     */
    private double payMoney;
    /**
     * ISO code picked in initView from the preferred currency; calculateMoney looks up its symbol
     * for the price label.
     */
    private String mCurrency;
    private float mCNY;
    private float mUSD;
    /**
     * Coin the packet is paid in; it comes from the launch intent or the coin picker, and
     * checkConfirmEnable and calculateMoney treat null as not ready.
     */
    private TribeCoinTokenDao mCurrentCoinDao;
    /**
     * Order returned by the server; non-null at launch means edit mode, handleResponse does
     * nothing while it is null, and most payment failures reset it to null.
     */
    private RedPacketCreateOrderTask.RedPacketCreateOrderDao mRedPacketCreateOrderDao;
    /**
     * Created lazily by getRedPacketParams when no params were passed in, then refilled from the
     * form on every order.
     */
    @Nullable
    private RedPacketParamsDao mRedPacketParams;

    private TextView priceCoinName;
    private View openMethodLayout;
    private View redPacketNumLayout;
    private TextView backTimeHint;

    /**
     * Limit for the message counter; longer text is not cut off, it only turns the counter red and
     * disables confirm.
     */
    private static final int BENEDICTION_CONTENT_MAX_EMS = 20;
    /**
     * These flags are distinct powers of two, so they can be combined with bitwise OR into one
     * value.
     */
    public static final int NEED_SHARE = 1;
    public static final int NEED_FOLLOW = 2;
    public static final int NEED_TRANSFER = 4;
    /**
     * A payment uses one of these two: the fingerprint path sets mSignature and clears the
     * password, and the password path clears mSignature before the password dialog returns a
     * value.
     */
    private String mSecurityPassword;
    private Signature mSignature;
    private VerifyCodeDialog1 mVerifyCodeDialog;
    private Dialog mVerifyEmailDialog;

    public static final int REQUEST_FILTER_CODE = 1;
    public static final int REQUEST_COIN_CODE = 2;
    SessionInfoDao mSessionInfoDao;

    static final int BIND_PHONE_REQUEST = 100;
    /**
     * The password dialog returns its text under the key "password"; cancelling it clears the
     * pending order in onActivityResult.
     */
    static final int GET_SECURITY_PASSWORD_REQUEST = 102;

    /**
     * The extra keys must match the ones initData reads, and sessionInfoDao must be non-null
     * because initView and checkConfirmEnable dereference it. setDataAFinish hands back results
     * under the same three keys used here for params, order and coin.
     */
    public static void startActivityForResult(Activity activity, @Nullable RedPacketParamsDao redPacketParams,
                                              @Nullable RedPacketCreateOrderTask.RedPacketCreateOrderDao redPacketOder,
                                              @Nullable TribeCoinTokenDao coin, SessionInfoDao sessionInfoDao, int request) {
        Intent intent = new Intent(activity, BkChatRedPacketInTimeActivity.class);
        intent.putExtra("red_packet_params", redPacketParams);
        intent.putExtra("red_packet_oder", redPacketOder);
        intent.putExtra("coin", coin);
        intent.putExtra("session_info", sessionInfoDao);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_chat_red_packet);
        toolbar = findViewById(R.id.toolbar);
        record = findViewById(R.id.record);
        btnAvgRedPacket = findViewById(R.id.btn_avg_red_packet);
        btnRandomRedPacket = findViewById(R.id.btn_random_red_packet);
        currentCoin = findViewById(R.id.current_coin);
        currentCoinRight = findViewById(R.id.current_coin_right);
        chooseCoin = findViewById(R.id.choose_coin);
        redPacketCoinAmount = findViewById(R.id.red_packet_coin_amount);
        redPacketCoinPrice = findViewById(R.id.red_packet_coin_price);
        totalCoinNumLayout = findViewById(R.id.total_coin_num_layout);
        redPacketNum = findViewById(R.id.red_packet_num);
        redPacketBenediction = findViewById(R.id.red_packet_benediction);
        rangeNum = findViewById(R.id.range_num);
        drawTotPrice = findViewById(R.id.draw_tot_price);
        confirm = findViewById(R.id.confirm);
        backTimeHint = (TextView) findViewById(R.id.un_send_red_packet_back_time_hint);
        priceCoinName = findViewById(R.id.price_coin_name);
        openMethodLayout = findViewById(R.id.open_method);
        redPacketNumLayout = findViewById(R.id.red_packet_num_layout);

        // The toolbar is initialised with the title resource and then blanked, so no title text is
        // shown.
        Misc.initToolbar(this, R.string.redpacket_publish_redpacket, true, true);
        Misc.setToolbarTitle(this, "");

        record.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                MyRedPacketRecordActivity.startActivity(BkChatRedPacketInTimeActivity.this);
            }
        });

        // Confirm stays clickable even when it looks disabled; the focusable flag set by
        // checkConfirmEnable is the real gate, and a blocked tap reruns the check so its
        // too-few-packets toast can appear.
        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if(Config.getInstance().getWhiteListEnable()){
                    Misc.showToast(BkChatRedPacketInTimeActivity.this, R.string.public_whitelist_tip);
                    return;
                }
                if (!confirm.isFocusable()) {
                    checkConfirmEnable();
                    return;
                }
                // Focus is cleared and the keyboard hidden before leaving the form for another
                // screen or a payment check.
                redPacketNum.clearFocus();
                redPacketCoinAmount.clearFocus();
                redPacketBenediction.clearFocus();
                Misc.hideKeyboard(BkChatRedPacketInTimeActivity.this);

                // With no security password set, the user is only sent to set one up and no order
                // is created; confirm must be tapped again after returning.
                if (!Config.getInstance().getSecurityPasswordSetted()) {
                    SetupSecurityPasswordActivity.startActivity(BkChatRedPacketInTimeActivity.this);
                } else {
                    createOrder();
                }
            }
        });

        // Both open-method buttons share one handler, which tells them apart by view id.
        btnAvgRedPacket.setOnClickListener(this::onClickedOpenMethod);
        btnRandomRedPacket.setOnClickListener(this::onClickedOpenMethod);
        chooseCoin.setOnClickListener(this::onClickView);
        redPacketCoinAmount.setOnClickListener(this::onClickView);
        totalCoinNumLayout.setOnClickListener(this::onClickView);

        // initData must run before initView, which reads the fields it fills; updateView runs last
        // so confirm reflects any prefilled values.
        initData();
        initView();
        updateView();
        if(Config.getInstance().getWhiteListEnable()){
            Misc.showToast(this, R.string.public_whitelist_tip);
        }
    }

    private void initData() {
        this.mRedPacketParams = (RedPacketParamsDao) getIntent().getSerializableExtra("red_packet_params");
        this.mRedPacketCreateOrderDao = (RedPacketCreateOrderTask.RedPacketCreateOrderDao) getIntent()
                .getSerializableExtra("red_packet_oder");
        this.mCurrentCoinDao = (TribeCoinTokenDao) getIntent().getSerializableExtra("coin");
        this.mSessionInfoDao = (SessionInfoDao) getIntent().getSerializableExtra("session_info");
    }

    private void initView() {
        // The button label depends only on whether an existing order was passed in.
        confirm.setText(mRedPacketCreateOrderDao == null ? R.string.redpacket_take_money_to_redpacket : R.string.redpacket_confirm_edit);
        backTimeHint.setText(getString(R.string.un_send_red_packet_back_time_format, "24"));
        // Any preferred currency other than CNY falls back to USD.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY))
            mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        else
            mCurrency = Currency.getInstance("USD").getCurrencyCode();
        // The amount field gets a coin input filter, and its watcher recomputes the fiat price on
        // each change.
        InputFilter[] filters = {new CoinInputFilter(8)};
        redPacketCoinAmount.setFilters(filters);
        redPacketCoinAmount.addTextChangedListener(textWatcher);
        redPacketBenediction.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Shows current length over the limit, for example 23 characters gives "23/20" in
                // the danger color and confirm then stays disabled.
                rangeNum.setText(String.format("%d/%d", redPacketBenediction.getText().length(), BENEDICTION_CONTENT_MAX_EMS));
                if(redPacketBenediction.getText().length() > BENEDICTION_CONTENT_MAX_EMS){
                    rangeNum.setTextColor(getResources().getColor(R.color.danger_light));
                } else{
                    rangeNum.setTextColor(getResources().getColor(R.color.text_gray_color));
                }
                checkConfirmEnable();
            }
        });

        redPacketNum.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                checkConfirmEnable();
            }
        });
        // Without both params and an order the form starts blank with random split selected;
        // otherwise it is refilled and locked.
        if (mRedPacketParams == null || mRedPacketCreateOrderDao == null) {
            btnAvgRedPacket.setSelected(false);
            btnRandomRedPacket.setSelected(true);
            drawTotPrice.setText("--");
            priceCoinName.setText("");
        } else {
            // Share type 1 selects average split; any other stored value selects random.
            btnAvgRedPacket.setSelected(mRedPacketParams.getShare_type() == 1);
            btnRandomRedPacket.setSelected(!btnAvgRedPacket.isSelected());
            // Setting the amount fires the text watcher, so calculateMoney already runs here with
            // the coin from the intent.
            redPacketCoinAmount.setText(FormatUtils.formatBitcoinAmount(mRedPacketParams.getAmount()));
            // Making the amount non-focusable and disabling currentCoin are the flags onClickView
            // checks before showing the cannot-edit toast.
            redPacketCoinAmount.setFocusable(false);
            redPacketNum.setText(String.valueOf(mRedPacketParams.getTotal_nums()));
            redPacketBenediction.setText(mRedPacketParams.getMessage());
            currentCoin.setEnabled(false);
            currentCoin.setText(mCurrentCoinDao != null ? mCurrentCoinDao.getName() : "");
            calculateMoney(redPacketCoinAmount.getText().toString());
        }
        // Only group chats show the packet count and open method; for one-to-one chats the count
        // is fixed to 1 in checkConfirmEnable and getRedPacketParams.
        if (mSessionInfoDao.getIs_group() == 1) {
            redPacketNum.setHint(getString(R.string.this_group_chat_total_member_format, String.valueOf(mSessionInfoDao.getMemberCount())));
            openMethodLayout.setVisibility(View.VISIBLE);
            redPacketNumLayout.setVisibility(View.VISIBLE);

        } else {
            openMethodLayout.setVisibility(View.GONE);
            redPacketNumLayout.setVisibility(View.GONE);
        }
    }

    private void updateView() {
        checkConfirmEnable();
    }

    /**
     * Parses count, amount and balance, leaving any value that fails to parse at 0. Confirm is
     * disabled when the message is too long, no coin is chosen, amount or count is at most zero,
     * or amount exceeds balance. For example, balance "0.5" with amount "0.6" disables it.
     */
    private void checkConfirmEnable() {
        boolean enable = true;
        int allNum = 0;
        try {
            allNum = mSessionInfoDao.getIs_group() == 1 ? ConvertUtils.stringToInt(redPacketNum.getText().toString()) : 1;
        }catch (NumberFormatException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        double inCoin = 0;
        double userBalance = 0;
        try {
            inCoin = ConvertUtils.stringToDouble(redPacketCoinAmount.getText().toString());
            // a coin without a rate leaves the balance at zero, so confirming stays disabled
            mCurrentCoinDao.getRate().getCny();
            userBalance = ConvertUtils.stringToDouble(mCurrentCoinDao.getBalance());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        if (redPacketBenediction.getText().length() > BENEDICTION_CONTENT_MAX_EMS
                || mCurrentCoinDao == null
                || inCoin <= 0
                || allNum <= 0
                || inCoin>userBalance
        ) {
            // The toast fires only when the count field has text that yields zero or less, such as
            // "0", not when it is empty.
            if(allNum<=0 && !Misc.isEmptyOrNull(redPacketNum.getText().toString())){
                Misc.showToast(this, getString(R.string.redpacket_too_less_tip));
            }
            enable = false;
        }
        // Alpha only dims the button; the focusable flag is what the confirm click listener reads.
        confirm.setAlpha(enable ? 1.0f : 0.7f);
        confirm.setFocusable(enable);
    }


    /**
     * Reuses any existing params object, so fields not set here, such as red_id, keep their
     * earlier values. Share type is 1 for average and 2 for random, and type is "group" or "user".
     * If a step throws, the setters after it are skipped and those fields keep their previous
     * values.
     */
    public RedPacketParamsDao getRedPacketParams() {
        if (mRedPacketParams == null) {
            mRedPacketParams = new RedPacketParamsDao();
        }
        try {
            mRedPacketParams.setRow_id(mSessionInfoDao.getSession_id());
            mRedPacketParams.setAmount(ConvertUtils.stringToDouble(redPacketCoinAmount.getText().toString()));
            mRedPacketParams.setCoin(mCurrentCoinDao.getCoin());
            mRedPacketParams.setCoin_name(mCurrentCoinDao.getName());
            mRedPacketParams.setToken(mCurrentCoinDao.getToken());
            mRedPacketParams.setTotal_nums(mSessionInfoDao.getIs_group() == 1 ? ConvertUtils.stringToInt(redPacketNum.getText().toString()) : 1);
            mRedPacketParams.setType(mSessionInfoDao.getIs_group() == 1 ? "group" : "user");
            mRedPacketParams.setShare_type(btnAvgRedPacket.isSelected() ? 1 : 2);
            mRedPacketParams.setMessage(redPacketBenediction.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mRedPacketParams;
    }

    @SensorsDataInstrumented
    public void onClickedOpenMethod(View view) {
        int id = view.getId();
        if (id == R.id.btn_avg_red_packet) {
            if (!btnAvgRedPacket.isSelected()) {
                btnAvgRedPacket.setSelected(true);
                btnRandomRedPacket.setSelected(false);
            }
        } else if (id == R.id.btn_random_red_packet) {
            if (!btnRandomRedPacket.isSelected()) {
                btnRandomRedPacket.setSelected(true);
                btnAvgRedPacket.setSelected(false);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @SensorsDataInstrumented
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.choose_coin || id == R.id.current_coin || id == R.id.current_coin_right) {
            if (currentCoin.isEnabled()) {
                RedPacketChooseCoinsActivity.startActivityForResult(this, REQUEST_COIN_CODE);
            } else {
                Misc.showToast(this, R.string.red_packet_cant_edit_tip);
            }
        } else if (id == R.id.total_coin_num_layout || id == R.id.red_packet_coin_amount) {
            if (redPacketCoinAmount.isFocusable()) {
                redPacketCoinAmount.requestFocus();
                Misc.showSoftInputKeyboard(this, redPacketCoinAmount);
            } else {
                Misc.showToast(this, R.string.red_packet_cant_edit_tip);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The price is recalculated in onTextChanged, so each keystroke sees the new text.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            calculateMoney(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * With no coin chosen it only toasts and returns, and an empty amount just hides the price;
     * neither path rechecks confirm. Otherwise the preferred currency's rate converts the amount.
     * For example, CNY preferred, a CNY rate of 7.0 and "0.5" give payMoney 3.5, and drawTotPrice
     * shows "0.5" with the coin name. A missing or zero rate for that currency hides the price and
     * shows "--".
     */
    private void calculateMoney(String oprSum) {
        if (mCurrentCoinDao == null) {
            Misc.showToast(this, R.string.message_tip_please_choose_coin);
            return;
        }
        if (Misc.isEmptyOrNull(oprSum)) {
            redPacketCoinPrice.setVisibility(View.GONE);
            return;
        }
        double inCoin = 0;
        double userBalance = 0;
        try {
            inCoin = ConvertUtils.stringToDouble(oprSum, 0D);
            userBalance = ConvertUtils.stringToDouble(mCurrentCoinDao.getBalance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCNY = mCurrentCoinDao.getRate() != null ? mCurrentCoinDao.getRate().getCny() : 0;
        mUSD = mCurrentCoinDao.getRate() != null ? mCurrentCoinDao.getRate().getUsd() : 0;
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY) && mCNY != 0) {
            payMoney = inCoin * mCNY;
            redPacketCoinPrice.setVisibility(View.VISIBLE);
            redPacketCoinPrice.setText(String.format(getString(R.string.tribe_setting_charge_money), Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatMinDecimalDouble(payMoney)));
            drawTotPrice.setText(oprSum);
            priceCoinName.setText(mCurrentCoinDao.getName());
        } else if (!Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY) && (mUSD != 0))  {
            payMoney = inCoin * mUSD;
            redPacketCoinPrice.setVisibility(View.VISIBLE);
            redPacketCoinPrice.setText(String.format(getString(R.string.tribe_setting_charge_money), Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatMinDecimalDouble(payMoney)));
            drawTotPrice.setText(oprSum);
            priceCoinName.setText(mCurrentCoinDao.getName());
        } else {
            redPacketCoinPrice.setVisibility(View.GONE);
            drawTotPrice.setText("--");
            priceCoinName.setText("");
        }
        // This toast repeats on every keystroke while the amount stays above the balance.
        if (inCoin > userBalance) {
            Misc.showToast(this, getString(R.string.message_tip_one_red_packet_insufficient_balance, mCurrentCoinDao.getName()));
        }
        checkConfirmEnable();
    }

    /**
     * Sends the params built from the form. On failure only the message is shown. On success the
     * order is stored and BkChecker asks for a fingerprint, which pays at once with the signature,
     * or for a password, whose dialog result arrives in onActivityResult. The first attempt passes
     * a VerifyDao built from zero and empty strings; a filled one comes only from the verify-code
     * dialog.
     */
    private void createOrder() {
        RedPacketCreateOrderTask.execute(getRedPacketParams(), new OnTaskFinishedListener<RedPacketCreateOrderTask.RedPacketCreateOrderDao>() {
            @Override
            public void onTaskFinished(int responseCode, String message, RedPacketCreateOrderTask.RedPacketCreateOrderDao redPacketCreateOrderDao) {
                if (Result.isFail(responseCode)) {
                    Misc.showToast(BkChatRedPacketInTimeActivity.this, message);
                } else if (redPacketCreateOrderDao != null) {
                    Misc.showSoftInputKeyboard(BkChatRedPacketInTimeActivity.this, redPacketNum);
                    mRedPacketCreateOrderDao = redPacketCreateOrderDao;
                    BkChecker.getInstance(BkChatRedPacketInTimeActivity.this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {

                        @Override
                        public void onFingerSucceeded(Signature signature) {
                            mSignature = signature;
                            mSecurityPassword = null;
                            handleResponse(mSecurityPassword, mSignature, new VerifyDao(0,"", "", ""));
                        }

                        @Override
                        public void onUsePassword() {
                            mSignature = null;
                            SecurityPasswordDialog.startActivityForResult(BkChatRedPacketInTimeActivity.this, GET_SECURITY_PASSWORD_REQUEST,
                                    R.string.security_password_dialog_title);
                        }

                        @Override
                        public void onFailed(int code, String errorString) {

                        }
                    }).verifyWithActivity();
                }
            }
        }, this);
    }

    /**
     * Needs both params and an order, otherwise it returns without paying. The transfer uses the
     * order's amount rather than the amount field, and all payment identifiers come from the
     * stored order.
     */
    private void handleResponse(String securityPassword,Signature signature, VerifyDao verifyDao) {
        if (mRedPacketParams == null || mRedPacketCreateOrderDao == null) return;
        Transfer transfer = new Transfer(String.valueOf(mRedPacketParams.getCoin()), mRedPacketCreateOrderDao.getAmount(), "", null);
        TribePayOrderTask.execute(securityPassword,signature, String.valueOf(mRedPacketParams.getCoin()), transfer, mRedPacketCreateOrderDao.getBusinessUserId(),
                verifyDao, mRedPacketCreateOrderDao.getAppUId(), mRedPacketCreateOrderDao.getPrepayId(),
                String.valueOf(mRedPacketCreateOrderDao.getOrderNo()), mRedPacketCreateOrderDao.getType(),
                mRedPacketCreateOrderDao.getReason(), mRedPacketCreateOrderDao.getBusinessUserId(), mRedPacketCreateOrderDao.getToken(), new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String message, ResultDao resultDao) {
                        // On success any open verify dialog is closed, the order's red id is
                        // copied into the params, and the result is returned to the caller.
                        if (Result.isSuccess(responseCode)) {
                            if (mVerifyCodeDialog != null) {
                                mVerifyCodeDialog.dismiss();
                            }
                            Misc.showToast(BkChatRedPacketInTimeActivity.this, R.string.msg_success);
                            if (mRedPacketParams != null) {
                                mRedPacketParams.setRed_id(mRedPacketCreateOrderDao.getRed_id());
                                setDataAFinish();
                            }
                        } else {
                            // The failure event carries the response code appended to the fail
                            // label.
                            GoogleAnalystics.sendEvent(GoogleAnalystics.RED_PACKET, GoogleAnalystics.CREATE, GoogleAnalystics.FAIL + responseCode);
                            // Each binding branch drops the order, so paying again needs a new
                            // confirm and a new order.
                            if (Result.isNeedBindPhone(responseCode)) {
                                mRedPacketCreateOrderDao = null;
                                BindPhoneActivity.startActivityForResultFromActivity(BkChatRedPacketInTimeActivity.this, BIND_PHONE_REQUEST);
                            } else if (Result.isTFACode(responseCode)) {
                                if(resultDao != null){
                                    String json = resultDao.getErrorDataJson();
                                    TFADao tfaDao = TFADao.getTFADaoFromJson(json);
                                    mVerifyCodeDialog = new VerifyCodeDialog1.Builder()
                                            .setContext(BkChatRedPacketInTimeActivity.this)
                                            .setCallback(BkChatRedPacketInTimeActivity.this)
                                            .setTFADao(tfaDao)
                                            .setLoginScope(true)
                                            .build();
                                    mVerifyCodeDialog.show();
                                }
                            } else if (Result.isVerifyCodeError(responseCode)) {
                                Misc.showToast(BkChatRedPacketInTimeActivity.this, message);
                            } else if (Result.isNeedBindEmail(responseCode)) {
                                mRedPacketCreateOrderDao = null;
                                EmailActivity.startActivity(BkChatRedPacketInTimeActivity.this, "", false);
                            } else if (Result.isLargeTransferNeedBindEmail(responseCode)) {
                                mRedPacketCreateOrderDao = null;
                                mVerifyEmailDialog = Misc.showVerifyEmailDialog(BkChatRedPacketInTimeActivity.this,
                                        message, new View.OnClickListener() {
                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick(View view) {
                                                finish();
                                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick(View view) {
                                                finish();
                                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                            }
                                        });
                            } else {
                                mRedPacketCreateOrderDao = null;
                                Misc.showToast(BkChatRedPacketInTimeActivity.this, message);
                            }
                        }
                    }
                }, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled password dialog clears the pending order before the general check below,
        // which would otherwise return and leave the order set.
        if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == RESULT_CANCELED) {
            mRedPacketCreateOrderDao = null;
            return;
        }
        // Only successful results that carry data go further.
        if (isFinishing() || resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {

            case REQUEST_COIN_CODE:
                TribeCoinTokenDao coinDao = (TribeCoinTokenDao) data.getSerializableExtra("coin_dao");
                // Switching to a different coin clears the amount, which also reruns
                // calculateMoney through the watcher; when no coin was set before, the typed
                // amount is kept.
                if (mCurrentCoinDao != null && mCurrentCoinDao.getCoin() != coinDao.getCoin())
                    redPacketCoinAmount.setText("");
                mCurrentCoinDao = coinDao;
                currentCoin.setText(coinDao.getName());
                calculateMoney(redPacketCoinAmount.getText().toString());
                break;
            case GET_SECURITY_PASSWORD_REQUEST:
                // Pays with the returned password and the current mSignature, which onUsePassword
                // set to null.
                mSecurityPassword = data.getStringExtra("password");
                handleResponse(mSecurityPassword, mSignature, new VerifyDao(0, "", "", ""));
                break;
        }
        checkConfirmEnable();
    }

    /**
     * Returns the three objects under the same keys the launcher uses for extras, logs a success
     * event and closes the screen.
     */
    private void setDataAFinish() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("red_packet_params", mRedPacketParams);
        returnIntent.putExtra("red_packet_oder", mRedPacketCreateOrderDao);
        returnIntent.putExtra("coin", mCurrentCoinDao);
        setResult(Activity.RESULT_OK, returnIntent);
        GoogleAnalystics.sendEvent(GoogleAnalystics.RED_PACKET, GoogleAnalystics.CREATE, GoogleAnalystics.SUCCESS);
        finish();
    }

    @Override
    protected boolean supportNight() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The email dialog is dismissed here if still showing, so it is not left attached to a
        // destroyed activity.
        if(mVerifyEmailDialog != null && mVerifyEmailDialog.isShowing()){
            mVerifyEmailDialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao result) {
        if(result != null){
            if(result.getResultCode() == 0)
                mRedPacketCreateOrderDao = null;
            if(-1 == result.getResultCode()){
                if(Misc.isEmptyOrNull(mSecurityPassword) && mSignature != null){
                    BkChecker.getInstance(BkChatRedPacketInTimeActivity.this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {

                        @Override
                        public void onFingerSucceeded(Signature signature) {
                            mSignature = signature;
                            mSecurityPassword = null;
                            handleResponse(mSecurityPassword, mSignature, result.getVerifyDao());
                        }

                        @Override
                        public void onUsePassword() {

                        }

                        @Override
                        public void onFailed(int code, String errorString) {

                        }
                    }).verifyWithActivity(false);
                } else{
                    handleResponse(mSecurityPassword, mSignature, result.getVerifyDao());
                }
            }

        }
    }
}
