/*
 * Collects the settings for a red packet (claim requirements, even or random split, audience
 * filter, coin, amount, count, greeting and open time), keeps the confirm button in step with
 * whether they are valid, and then creates and pays a new order or modifies an existing one. Field
 * edits run calculateMoney and checkConfirmEnable, which record validity in the confirm button's
 * focusable flag. Confirming a new packet creates an order, then asks BkChecker for a fingerprint
 * or sends the user to a password screen, and both routes end in handleResponse, which pays
 * through TribePayOrderTask. A two-factor error opens a code dialog whose callback calls
 * handleResponse again. mRedPacketCreateOrderDao is shared across these steps: while set, confirm
 * modifies that order, and most failure paths clear it so the next confirm starts a fresh order.
 */
package com.ralrinia.app.main.ksite;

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
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.DateTimePicker;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.RedPacketCreateOrderTask;
import com.ralrinia.app.protocol.btckan.RedPacketModifyOrderTask;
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
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements the verification-code callback so the two-factor dialog built in handleResponse
 * reports back to onVerifyCodeCallback.
 */
public class RedPacketSettingActivity extends BaseActivity implements VerifyCodeDialog1.OnVerifyCodeCallback{
    /**
     * Request codes for the bind-phone and security-password screens; they differ from the filter
     * and coin codes below, so onActivityResult can tell the results apart.
     */
    static final int BIND_PHONE_REQUEST = 100;
    static final int GET_SECURITY_PASSWORD_REQUEST = 102;
    /**
     * Claim-requirement flags. Each one sits in its own slot of a three-element array, and an
     * unselected slot holds 0 instead of the flag.
     */
    public static final int NEED_SHARE = 1;
    public static final int NEED_FOLLOW = 2;
    public static final int NEED_TRANSFER = 4;

    /**
     * Request codes for the filter and coin-choice screens, handled by the switch in
     * onActivityResult.
     */
    public static final int REQUEST_FILTER_CODE = 1;
    public static final int REQUEST_COIN_CODE = 2;

    /**
     * The greeting may be typed past this length, but the counter then turns red and
     * checkConfirmEnable keeps confirm disabled.
     */
    private static final int BENEDICTION_CONTENT_MAX_EMS = 20;

    private TextView share, follow, transfer;
    private TextView filterStatus, openDrawTimeStatus, currentCoin, priceCoinName, confirm;
    private LinearLayout filterSettingLayout, openDrawTimeLayout, chooseCoin;
    private EditText redPacketCoinAmount, redPacketNum,  redPacketBenediction;

    private Toolbar toolbar;
    private TextView btnAvgRedPacket, btnRandomRedPacket;
    private TextView redPacketCoinPrice;
    private TextView rangeNum;
    private TextView drawTotPrice;
    /**
     * Null when creating a new packet. When it and mRedPacketCreateOrderDao both come in through
     * the intent, the screen opens in edit mode.
     */
    @Nullable
    private RedPacketParamsDao mRedPacketParams;
    /**
     * Audience filter returned by the filter screen; null until one is chosen or restored from the
     * passed params.
     */
    private RedPacketParamsDao.Condition condition = null;
    /**
     * Chosen open time in seconds since the epoch. The default 0 is always in the past, so confirm
     * stays disabled until a time is picked.
     */
    private long currentDateTime = 0;
    /**
     * Fiat value of the entered amount, computed in calculateMoney from the preferred-currency
     * rate.
     */
    private double payMoney;
    private VerifyCodeDialog1 mVerifyCodeDialog;
    private float mCNY;
    private float mUSD;
    private DateFormat df;
    /**
     * Currency code used only to look up the symbol shown beside the fiat value.
     */
    private String mCurrency;
    private TribeCoinTokenDao mCurrentCoinDao;
    private Dialog mVerifyEmailDialog;
    /**
     * Credentials for the next payment. The fingerprint path sets mSignature and clears
     * mSecurityPassword, and the password path clears mSignature before the password screen opens.
     */
    private String mSecurityPassword;
    private Signature mSignature;
    /**
     * While non-null, confirm modifies this order instead of creating one. createOrder sets it,
     * and it is cleared on verification failure, password cancel and most payment errors.
     */
    private RedPacketCreateOrderTask.RedPacketCreateOrderDao mRedPacketCreateOrderDao;
    /**
     * Filter-screen selections, passed to the filter screen, taken back from its result and
     * forwarded when this screen finishes.
     */
    private String mSelectCoinName;
    private String mSelectTradeCoinName;
    private int selectDurationPosition = -1;
    /**
     * True when opened through startActivity(ctx, true); on success the screen then opens
     * PublishEssayActivity instead of returning a result.
     */
    private boolean mJump = false;


    /**
     * Entry point for a new packet: no params, order or coin is passed, so initData leaves them
     * null and updateView applies the defaults.
     */
    public static void startActivity(Activity ctx, boolean jump) {
        Intent intent = new Intent(ctx, RedPacketSettingActivity.class);
        intent.putExtra("jump_essay", jump);
        ctx.startActivity(intent);
    }

    /**
     * Entry point for editing. The extra keys match the ones initData reads and setDataAFinish
     * writes, so a caller can pass a returned result straight back in; the "red_packet_oder" key
     * has to stay spelled the same in all three places.
     */
    public static void startActivityForResult(final Activity ctx, final RedPacketParamsDao params, RedPacketCreateOrderTask.RedPacketCreateOrderDao order,
                                              TribeCoinTokenDao coin, String filterCoinName, String tradeCoinName,
                                              int selectDurationPosition, int requestCode) {
        Intent intent = new Intent(ctx, RedPacketSettingActivity.class);
        intent.putExtra("red_packet_params", params);
        intent.putExtra("red_packet_oder", order);
        intent.putExtra("coin", coin);
        intent.putExtra("filter_coin_name", filterCoinName);
        intent.putExtra("filter_trade_coin_name", tradeCoinName);
        intent.putExtra("filter_duration_position", selectDurationPosition);
        ctx.startActivityForResult(intent, requestCode);
    }
    @Override
    protected boolean supportNight() {
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData must fill the fields before updateView restores them, and
        // converCurrency must set mCurrency before updateView can call calculateMoney, which looks
        // up the currency symbol.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_setting);
        initView();
        initData();
        converCurrency();
        updateView();

        // The whitelist notice is shown here on open, and the confirm listener shows it again and
        // refuses to submit.
        if (Config.getInstance().getWhiteListEnable()) {
            Misc.showToast(this, R.string.public_whitelist_tip);
        }
        // Requirement toggles, split choice, and the filter, coin and amount rows each share one
        // handler that branches on the view id.
        share.setOnClickListener(this::onClickedRequirement);
        follow.setOnClickListener(this::onClickedRequirement);
        transfer.setOnClickListener(this::onClickedRequirement);
        btnAvgRedPacket.setOnClickListener(this::onClickedOpenMethod);
        btnRandomRedPacket.setOnClickListener(this::onClickedOpenMethod);
        filterSettingLayout.setOnClickListener(this::onClickView);
        chooseCoin.setOnClickListener(this::onClickView);
        redPacketCoinAmount.setOnClickListener(this::onClickView);
        findViewById(R.id.total_coin_num_layout).setOnClickListener(this::onClickView);
        openDrawTimeLayout.setOnClickListener(view -> {
            setOpenTime();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }
    /**
     * Finds all views, sets up the toolbar, and attaches the confirm handler that starts
     * submission.
     */
    private void initView() {
        share = (TextView) findViewById(R.id.share);
        follow = (TextView) findViewById(R.id.follow);
        transfer = (TextView) findViewById(R.id.transfer);
        filterStatus = (TextView) findViewById(R.id.filter_status);
        filterSettingLayout = (LinearLayout) findViewById(R.id.filter_setting_layout);
        openDrawTimeStatus = (TextView) findViewById(R.id.open_draw_time_status);
        openDrawTimeLayout = (LinearLayout) findViewById(R.id.open_draw_time_layout);
        btnAvgRedPacket = (TextView) findViewById(R.id.btn_avg_red_packet);
        btnRandomRedPacket = (TextView) findViewById(R.id.btn_random_red_packet);
        currentCoin = (TextView) findViewById(R.id.current_coin);
        chooseCoin = (LinearLayout) findViewById(R.id.choose_coin);
        redPacketCoinAmount = (EditText) findViewById(R.id.red_packet_coin_amount);
        redPacketCoinPrice = (TextView) findViewById(R.id.red_packet_coin_price);
        redPacketBenediction = (EditText) findViewById(R.id.red_packet_benediction);
        redPacketNum = (EditText) findViewById(R.id.red_packet_num);
        rangeNum = (TextView) findViewById(R.id.range_num);
        drawTotPrice = (TextView) findViewById(R.id.draw_tot_price);
        priceCoinName = (TextView) findViewById(R.id.price_coin_name);
        confirm = (TextView) findViewById(R.id.confirm);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is initialised with a title resource and then given an empty title string.
        Misc.initToolbar(RedPacketSettingActivity.this, R.string.redpacket_prize_draw_setting_title, true, true);
        Misc.setToolbarTitle(RedPacketSettingActivity.this, "");

        //确认
        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (Config.getInstance().getWhiteListEnable()) {
                    Misc.showToast(RedPacketSettingActivity.this, R.string.public_whitelist_tip);
                    return;
                }
                // When the form is invalid: an unchosen or past open time gets its own toast;
                // otherwise checkConfirmEnable runs again, which can show the count toast and
                // refresh the button.
                if (!confirm.isFocusable()) {
                    if (currentDateTime < System.currentTimeMillis() / 1000) { // 系统当前时间
                        Misc.showToast(confirm.getContext(), R.string.redpacket_choose_red_packet_time);
                    } else {
                        checkConfirmEnable();
                    }
                    return;
                }

                // 清除焦点
                redPacketNum.clearFocus();
                redPacketCoinAmount.clearFocus();
                redPacketBenediction.clearFocus();
                Misc.hideKeyboard(RedPacketSettingActivity.this);

                // Without a security password nothing is submitted; the user is sent to set one up
                // and must confirm again afterwards.
                if (!Config.getInstance().getSecurityPasswordSetted()) {
                    SetupSecurityPasswordActivity.startActivity(RedPacketSettingActivity.this);
                } else {
                    // Edit mode: sends the current field values to the modify task. On success the
                    // returned red id and url are copied into the params and order before the
                    // screen finishes.
                    if (mRedPacketCreateOrderDao != null) {
                        getRedPacketParams();
                        // getRedPacketParams rewrites mRedPacketParams from the current views, so
                        // the modify request carries the edited values.
                        RedPacketModifyOrderTask.execute(getRedPacketParams(), new OnTaskFinishedListener<RedPacketModifyOrderTask.ModifyResult>() {
                            @Override
                            public void onTaskFinished(int statusCode, String message, RedPacketModifyOrderTask.ModifyResult mModifyResult) {
                                if (Result.isFail(statusCode)) {
                                    Misc.showToast(RedPacketSettingActivity.this, message);
                                } else {
                                    if (mModifyResult != null && mRedPacketParams != null && mRedPacketCreateOrderDao != null) {
                                        mRedPacketParams.setRed_id(mModifyResult.getRed_id());
                                        mRedPacketCreateOrderDao.setRed_id(mModifyResult.getRed_id());
                                        mRedPacketCreateOrderDao.setUrl(mModifyResult.getUrl());
                                        setDataAFinish();
                                    }
                                }
                            }
                        }, v.getContext());
                    } else {
                        createOrder();//生成订单
                    }
                }
            }
        });
    }

    /**
     * Reads the launch extras. In the new-packet flow they are all absent, which leaves the
     * objects null, the duration position at -1 and mJump false.
     */
    private void initData() {
        mRedPacketParams = (RedPacketParamsDao) getIntent().getSerializableExtra("red_packet_params");
        mRedPacketCreateOrderDao = (RedPacketCreateOrderTask.RedPacketCreateOrderDao) getIntent().getSerializableExtra("red_packet_oder");
        mCurrentCoinDao = (TribeCoinTokenDao) getIntent().getSerializableExtra("coin");
        condition = mRedPacketParams == null ? null : mRedPacketParams.getCondition();
        mSelectCoinName = getIntent().getStringExtra("filter_coin_name");
        mSelectTradeCoinName = getIntent().getStringExtra("filter_trade_coin_name");
        selectDurationPosition = getIntent().getIntExtra("filter_duration_position", -1);
        mJump = getIntent().getBooleanExtra("jump_essay", false);
        // 参数回显
        if (null != mRedPacketParams) {
            // The restored open time is already in seconds, the same unit the date picker stores.
            currentDateTime = mRedPacketParams.getOpen_time();
        }
    }

    /**
     * Any preferred currency other than CNY is shown as USD.
     */
    private void converCurrency() {
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            mCurrency = Currency.getInstance("USD").getCurrencyCode();
        }
    }

    /**
     * Sets the confirm label for create or edit mode, attaches the input watchers, then either
     * restores the passed params or applies defaults, and finally syncs the button state.
     */
    private void updateView() {
        confirm.setText(mRedPacketCreateOrderDao == null ? R.string.redpacket_take_money_to_redpacket
                : R.string.redpacket_confirm_edit);
        //坚果数量
        InputFilter[] filters = {new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 8)};
        redPacketCoinAmount.setFilters(filters);
        // The amount watcher recalculates the fiat value on every change, including the setText
        // calls made below.
        redPacketCoinAmount.addTextChangedListener(textWatcher);
        redPacketBenediction.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows how many characters are used, e.g. "12/20"; above 20 the counter turns
                // red.
                rangeNum.setText(String.format("%d/%d", redPacketBenediction.getText().length(), BENEDICTION_CONTENT_MAX_EMS));
                if (redPacketBenediction.getText().length() > BENEDICTION_CONTENT_MAX_EMS) {
                    rangeNum.setTextColor(getResources().getColor(R.color.danger_light));
                } else {
                    rangeNum.setTextColor(getResources().getColor(R.color.text_gray_color));
                }
                checkConfirmEnable();
            }
        });
        redPacketNum.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                checkConfirmEnable();
            }
        });
        // Edit mode restores every field. The requirement array is applied only when it has
        // exactly three slots, and each slot is compared with its own flag, e.g. {1,0,4} selects
        // share and transfer.
        if (mRedPacketParams != null && mRedPacketCreateOrderDao != null) {
            int[] res = mRedPacketParams.getRequirement();
            if (res != null && res.length == 3) {
                share.setSelected((res[0] == NEED_SHARE));
                follow.setSelected((res[1] == NEED_FOLLOW));
                transfer.setSelected((res[2] == NEED_TRANSFER));
            }
            // share_type 1 means average and any other value means random, matching the 1 or 2
            // that getRedPacketParams writes.
            btnAvgRedPacket.setSelected(mRedPacketParams.getShare_type() == 1);
            btnRandomRedPacket.setSelected(!btnAvgRedPacket.isSelected());
            // 当前filter状态
            filterStatus.setText(mRedPacketParams.getCondition() == null ? "" : getString(R.string.public_had_filter));
            // 设置时间
            if (mRedPacketParams.getOpen_time() > System.currentTimeMillis() / 1000) {
                setTimeText(new Date(mRedPacketParams.getOpen_time() * 1000));
            }

            redPacketCoinAmount.setText(FormatUtils.formatBitcoinAmount(mRedPacketParams.getAmount()));
            // In edit mode the amount and coin are locked; onClickView checks these flags and
            // shows a can't-edit toast instead of opening the editor.
            redPacketCoinAmount.setFocusable(false);
            redPacketNum.setText(String.valueOf(mRedPacketParams.getTotal_nums()));
            redPacketBenediction.setText(mRedPacketParams.getMessage());
            currentCoin.setEnabled(false);
            currentCoin.setText(mCurrentCoinDao != null ? mCurrentCoinDao.getName() : "");
            calculateMoney(redPacketCoinAmount.getText().toString());
        } else {
            // New-packet defaults: share and follow required, transfer not, average split, and no
            // amount shown.
            share.setSelected(true);
            follow.setSelected(true);
            transfer.setSelected(false);
            btnAvgRedPacket.setSelected(true);
            btnRandomRedPacket.setSelected(false);
            drawTotPrice.setText("--");
            priceCoinName.setText("");
        }
        checkConfirmEnable();
    }

    /**
     * Decides whether the form can be submitted and shows the result through the confirm button's
     * alpha and focusable flag. Values stay 0 when parsing stops with an exception, so a missing
     * coin or rate leaves balance at 0 and any positive amount then fails the balance test.
     * Example: amount "5" with balance "3" disables the button, and so does amount "5" with
     * balance "5.0001" missing its rate.
     */
    private void checkConfirmEnable() {
        boolean enabled = false;
        int num = 0;
        double amount = 0;
        double balance = 0;
        try {
            num = ConvertUtils.stringToInt(redPacketNum.getText().toString());
            amount = ConvertUtils.stringToDouble(redPacketCoinAmount.getText().toString());
            // fails when the coin or its rate is missing, leaving the balance at 0
            mCurrentCoinDao.getRate().getCny();
            balance = ConvertUtils.stringToDouble(mCurrentCoinDao.getBalance());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // All must hold: greeting at most 20 characters, a coin chosen, open time not in the past,
        // a positive amount, a positive count, and an amount no greater than the balance.
        if (redPacketBenediction.getText().length() <= BENEDICTION_CONTENT_MAX_EMS  // 祝福语
                && mCurrentCoinDao != null//币种
                && currentDateTime >= System.currentTimeMillis() / 1000 //时间
                && !(amount <= 0) //数量
                && num > 0 //红包个数
                && !(amount > balance)
        ) {
            enabled = true;
        } else if (num <= 0 && !Misc.isEmptyOrNull(redPacketNum.getText().toString())) { //红包个数
            Misc.showToast(this, getString(R.string.redpacket_too_less_tip));
        }
        // The button stays clickable while disabled; its click handler reads the focusable flag
        // and shows a reason instead of submitting.
        confirm.setAlpha(enabled ? 1.0f : 0.7f);
        confirm.setFocusable(enabled);

    }

    //创建订单参数
    public RedPacketParamsDao getRedPacketParams() {
        if (mRedPacketParams == null)
            mRedPacketParams = new RedPacketParamsDao();
        try {
            mRedPacketParams.setAmount(ConvertUtils.stringToDouble(redPacketCoinAmount.getText().toString()));       //红包总数
            mRedPacketParams.setCoin(mCurrentCoinDao.getCoin());
            mRedPacketParams.setCoin_name(mCurrentCoinDao.getName());
            mRedPacketParams.setToken(mCurrentCoinDao.getToken());
            mRedPacketParams.setTotal_nums(ConvertUtils.stringToInt(redPacketNum.getText().toString()));          //红包个数
            mRedPacketParams.setCondition(condition);
            mRedPacketParams.setOpen_time(currentDateTime);
            // Slot order is share, follow, transfer, with 0 for unselected slots, e.g. only follow
            // selected gives {0,2,0}; updateView reads the same layout back.
            mRedPacketParams.setRequirement(new int[]{
                    share.isSelected() ? NEED_SHARE : 0,
                    follow.isSelected() ? NEED_FOLLOW : 0,
                    transfer.isSelected() ? NEED_TRANSFER : 0
            });
            mRedPacketParams.setType("feed");
            // 1 stores an average split and 2 a random one.
            mRedPacketParams.setShare_type(btnAvgRedPacket.isSelected() ? 1 : 2);
            mRedPacketParams.setMessage(redPacketBenediction.getText().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mRedPacketParams;
    }


    @SensorsDataInstrumented
    public void onClickedRequirement(View view) {
        int id = view.getId();
        if (id == R.id.share) {
            share.setSelected(!share.isSelected());
        } else if (id == R.id.follow) {
            follow.setSelected(!follow.isSelected());
        } else if (id == R.id.transfer) {
            transfer.setSelected(!transfer.isSelected());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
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
    public void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.filter_setting_layout) {
            //跳转过滤器
            RedPacketFilterActivity.startActivityForResult(RedPacketSettingActivity.this, REQUEST_FILTER_CODE, condition, mSelectCoinName, mSelectTradeCoinName, selectDurationPosition);
        } else if (id == R.id.choose_coin
                || id == R.id.current_coin
                || id == R.id.current_coin_right) {//币种
            // currentCoin is disabled only in edit mode, so its enabled state serves as the coin
            // lock.
            if (currentCoin.isEnabled()) {
                RedPacketChooseCoinsActivity.startActivityForResult(RedPacketSettingActivity.this, REQUEST_COIN_CODE);
            } else {
                Misc.showToast(this, R.string.red_packet_cant_edit_tip);
            }
        } else if (id == R.id.total_coin_num_layout
                || id == R.id.red_packet_coin_amount) {//数量
            // The amount field loses focusability only in edit mode, so that flag serves as the
            // amount lock.
            if (redPacketCoinAmount.isFocusable()) {
                redPacketCoinAmount.requestFocus();
                Misc.showSoftInputKeyboard(this, redPacketCoinAmount);
            } else {
                Misc.showToast(this, R.string.red_packet_cant_edit_tip);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void setOpenTime() {
        showDatePicker();
    }

    /**
     * Recalculates the fiat value from onTextChanged on every keystroke; the before and after
     * hooks do nothing.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            calculateMoney(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 计算价格
     *
     * @param amount 数量
     */
    private void calculateMoney(String amount) {
        if (mCurrentCoinDao == null) {
            Misc.showToast(this, R.string.message_tip_please_choose_coin);
            return;
        }
        if (Misc.isEmptyOrNull(amount)) {
            redPacketCoinPrice.setVisibility(View.GONE);
            drawTotPrice.setText("--");
            priceCoinName.setText("");
            checkConfirmEnable();
            return;
        }
        double amountNum = 0;
        double balanceNum = 0;
        // If parsing the amount throws, the balance parse is skipped, so both values stay 0.
        try {
            amountNum = ConvertUtils.stringToDouble(amount, 0);
            balanceNum = ConvertUtils.stringToDouble(mCurrentCoinDao.getBalance());
        } catch (Exception es) {
            es.printStackTrace();
        }
        // A missing rate counts as 0, which hides the fiat price and shows "--" instead.
        mCNY = mCurrentCoinDao.getRate() != null ? mCurrentCoinDao.getRate().getCny() : 0;
        mUSD = mCurrentCoinDao.getRate() != null ? mCurrentCoinDao.getRate().getUsd() : 0;
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            if (mCNY != 0) {
                payMoney = mCNY * amountNum;
                redPacketCoinPrice.setVisibility(View.VISIBLE);
                redPacketCoinPrice.setText(String.format(getString(R.string.tribe_setting_charge_money),
                        Currency.getInstance(mCurrency).getSymbol(),
                        FormatUtils.formatMinDecimalDouble(payMoney)));
                drawTotPrice.setText(amount);
                priceCoinName.setText(mCurrentCoinDao.getName());
            } else {
                redPacketCoinPrice.setVisibility(View.GONE);
                drawTotPrice.setText("--");
                priceCoinName.setText("");
            }
        } else {
            if (mUSD != 0) {
                payMoney = mUSD * amountNum;
                redPacketCoinPrice.setVisibility(View.VISIBLE);
                redPacketCoinPrice.setText(String.format(getString(R.string.tribe_setting_charge_money),
                        Currency.getInstance(mCurrency).getSymbol(),
                        FormatUtils.formatMinDecimalDouble(payMoney)));
                drawTotPrice.setText(amount);
                priceCoinName.setText(mCurrentCoinDao.getName());
            } else {
                redPacketCoinPrice.setVisibility(View.GONE);
                drawTotPrice.setText("--");
                priceCoinName.setText("");
            }
        }
        // Warns about an insufficient balance on every change that leaves the amount above the
        // balance; checkConfirmEnable then keeps confirm disabled.
        if (amountNum > balanceNum) {
            //余额不足
            Misc.showToast(this, getString(R.string.message_tip_one_red_packet_insufficient_balance, mCurrentCoinDao.getName()));
        }
        checkConfirmEnable();
    }

    /**
     * Built on first use in showDatePicker and reused afterwards; onDestroy cancels it.
     */
    private DateTimePicker dateTimePicker2;
    SimpleDateFormat format;
    SimpleDateFormat format1;
    SimpleDateFormat format2;
    SimpleDateFormat format1_en;
    SimpleDateFormat format2_en;

    /**
     * Builds the picker on first use with a handler that stores the chosen time. Each time it
     * opens, it is preset to the current time formatted and parsed back through the pattern, which
     * drops any fields the pattern leaves out, plus one hour.
     */
    private void showDatePicker() {
        Date defaultDate = null;

        if (dateTimePicker2 == null) {
            format = DateFormatUtils.simpleDateFormatYearAndHour;
            defaultDate = new Date(System.currentTimeMillis());
            DateTimePicker.Builder builder = new DateTimePicker.Builder(RedPacketSettingActivity.this)
                    .setTitle("")
                    .setCancelTextColor(getResources().getColor(R.color.red_packet))
                    .setOkTextColor(getResources().getColor(R.color.red_packet))
                    .setTitleTextColor(0xFF999999)
                    .setSelectedTextColor(getResources().getColor(R.color.color_T2))
                    .setKeepLastSelected(false)
                    .setShowYMDHMLabel(true)
                    .setShowType(DateTimePicker.ShowType.MINUTE)
                    .setLoopScroll(true)
            ;

            dateTimePicker2 = new DateTimePicker(this, new DateTimePicker.ResultHandler() {
                @Override
                public void handle(Date date) {
                    // A null date or one at epoch zero is ignored, leaving the previous choice in
                    // place.
                    if (date != null && date.getTime() != 0) {
                        // Milliseconds to seconds, e.g. 1700000000123 becomes 1700000000, the unit
                        // checkConfirmEnable compares against.
                        currentDateTime = (date.getTime() / 1000);
                        setTimeText(date);
                        checkConfirmEnable();
                    }
                }
            }, defaultDate, builder);
        }
        String realTime = format.format(new Date(System.currentTimeMillis()));
        try {
            // Adds 3600 * 1000 = 3,600,000 ms, i.e. one hour, to the parsed time.
            long time = format.parse(realTime).getTime() + 3600 * 1000l; // 1小时
            dateTimePicker2.show(new Date(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null date clears the text; otherwise the date is formatted with the shared diffYearSdf
     * format.
     */
    private void setTimeText(Date date) {
        if (date == null) {
            openDrawTimeStatus.setText("");
            return;
        }
        openDrawTimeStatus.setText(DateFormatUtils.diffYearSdf.format(date));

    }

    //生成订单
    private void createOrder() {
        RedPacketCreateOrderTask.execute(getRedPacketParams(),
                new OnTaskFinishedListener<RedPacketCreateOrderTask.RedPacketCreateOrderDao>() {
                    @Override
                    public void onTaskFinished(int statusCode, String message, RedPacketCreateOrderTask.RedPacketCreateOrderDao params) {
                        if (Result.isFail(statusCode)) {
                            Misc.showToast(RedPacketSettingActivity.this, message);
                        } else {
                            if (params != null) {
                                Misc.showSoftInputKeyboard(RedPacketSettingActivity.this, redPacketNum);
                                mRedPacketCreateOrderDao = params;
                                BkChecker.getInstance(RedPacketSettingActivity.this)
                                        .setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                                            @Override
                                            public void onFingerSucceeded(Signature signature) {
                                                mSignature = signature;
                                                mSecurityPassword = null;
                                                // The first payment attempt carries an empty
                                                // verification object; a two-factor retry passes the
                                                // dialog's data instead.
                                                handleResponse(mSecurityPassword, mSignature, new VerifyDao(0, "", "", ""));
                                            }

                                            @Override
                                            public void onUsePassword() {
                                                mSignature = null;
                                                SecurityPasswordDialog.startActivityForResult(RedPacketSettingActivity.this, GET_SECURITY_PASSWORD_REQUEST, R.string.security_password_dialog_title);
                                            }

                                            @Override
                                            public void onFailed(int code, String type) {
                                                mRedPacketCreateOrderDao = null;
                                            }
                                        }).verifyWithActivity();
                            }
                        }
                    }
                },
                this);
    }

    /**
     * Pays the created order with either the password or the fingerprint signature plus
     * verification data. It runs only when both the params and the order exist, so a cleared order
     * silently ends the flow.
     */
    private void handleResponse(String securityPassword, Signature signature, VerifyDao verifyDao) {
        if (mRedPacketParams != null && mRedPacketCreateOrderDao != null) {
            // The transfer is built from the params' coin id and the amount recorded on the order,
            // not from the amount field.
            Transfer transfer = new Transfer(String.valueOf(mRedPacketParams.getCoin()),
                    mRedPacketCreateOrderDao.getAmount(), "", null);
            TribePayOrderTask.execute(securityPassword, signature, String.valueOf(mRedPacketParams.getCoin()), transfer,
                    mRedPacketCreateOrderDao.getBusinessUserId(), verifyDao,
                    mRedPacketCreateOrderDao.getAppUId(),
                    mRedPacketCreateOrderDao.getPrepayId(),
                    String.valueOf(mRedPacketCreateOrderDao.getOrderNo()),
                    mRedPacketCreateOrderDao.getType(),
                    mRedPacketCreateOrderDao.getReason(),
                    mRedPacketCreateOrderDao.getBusinessUserId(),
                    mRedPacketCreateOrderDao.getToken(),
                    new OnTaskFinishedListener<ResultDao>() {
                        @Override
                        public void onTaskFinished(int statusCode, String message, ResultDao resultDao) {

                            // 交易成功
                            if (Result.isSuccess(statusCode)) {
                                if (mVerifyCodeDialog != null) {
                                    mVerifyCodeDialog.dismiss();
                                }
                                Misc.showToast(RedPacketSettingActivity.this, R.string.msg_success);
                                if (mRedPacketParams != null) {
                                    mRedPacketParams.setRed_id(mRedPacketCreateOrderDao.getRed_id());
                                    setDataAFinish();
                                }
                            } else {
                                // Each failure is reported to analytics with its status code
                                // appended to the fail label.
                                GoogleAnalystics.sendEvent(GoogleAnalystics.RED_PACKET,
                                        GoogleAnalystics.CREATE,
                                        GoogleAnalystics.FAIL + statusCode);
                                if (Result.isNeedBindPhone(statusCode)) {
                                    mRedPacketCreateOrderDao = null;
                                    BindPhoneActivity.startActivityForResultFromActivity(
                                            RedPacketSettingActivity.this, BIND_PHONE_REQUEST);
                                } else if (Result.isTFACode(statusCode)) {
                                    if (resultDao != null) {
                                        TFADao tfaDao = TFADao.getTFADaoFromJson(resultDao.getErrorDataJson());
                                        mVerifyCodeDialog = new VerifyCodeDialog1.Builder()
                                                .setContext(RedPacketSettingActivity.this)
                                                .setCallback(RedPacketSettingActivity.this)
                                                .setTFADao(tfaDao)
                                                .setLoginScope(true)
                                                .build();
                                        mVerifyCodeDialog.show();
                                    }
                                } else if (Result.isVerifyCodeError(statusCode)) {
                                    Misc.showToast(RedPacketSettingActivity.this, message);
                                } else if (Result.isNeedBindEmail(statusCode)) {
                                    mRedPacketCreateOrderDao = null;
                                    EmailActivity.startActivity(RedPacketSettingActivity.this, "", false);
                                } else if (Result.isLargeTransferNeedBindEmail(statusCode)) {
                                    mRedPacketCreateOrderDao = null;
                                    mVerifyEmailDialog = Misc.showVerifyEmailDialog(RedPacketSettingActivity.this, message,
                                            new View.OnClickListener() {
                                                @SensorsDataInstrumented
                                                @Override
                                                public void onClick(View v) {
                                                    finish();
                                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                }
                                            }, new View.OnClickListener() {
                                                @SensorsDataInstrumented
                                                @Override
                                                public void onClick(View v) {
                                                    finish();
                                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                }
                                            });
                                } else {
                                    mRedPacketCreateOrderDao = null;
                                    Misc.showToast(RedPacketSettingActivity.this, message);
                                }
                            }
                        }
                    }, RedPacketSettingActivity.this);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == RESULT_CANCELED) {
            mRedPacketCreateOrderDao = null;
            return;
        }
        boolean finished = isFinishing();
        if (!finished) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) return;
                switch (requestCode) {
                    case REQUEST_FILTER_CODE://筛选设置
                        condition = (RedPacketParamsDao.Condition) data.getSerializableExtra("condition");
                        if (condition == null) {
                            // A missing condition becomes an all-zero one, which the check below
                            // treats as "not set".
                            condition = new RedPacketParamsDao.Condition(0, 0, 0, 0, 0, 0);
                        }
                        //提示文字
                        if (condition.getHold_coin() == 0 && condition.getLevel() == 0 && condition.getFollow_time() == 0 && condition.getTrade_coin() == 0) {
                            filterStatus.setText(R.string.public_not_set);
                        } else {
                            filterStatus.setText(R.string.public_had_filter);
                        }
                        mSelectCoinName = data.getStringExtra("filter_coin_name");
                        selectDurationPosition = data.getIntExtra("filter_duration_position", -1);
                        mSelectTradeCoinName = data.getStringExtra("filter_trade_coin_name");
                        break;
                    case REQUEST_COIN_CODE:
                        TribeCoinTokenDao tribeCoinTokenDao = (TribeCoinTokenDao) data.getSerializableExtra("coin_dao");
                        // The amount is cleared only when switching from one coin to a different
                        // one; picking the same coin or the first coin keeps it.
                        if (!(mCurrentCoinDao == null || mCurrentCoinDao.getCoin() == tribeCoinTokenDao.getCoin())) {
                            redPacketCoinAmount.setText("");//同一币种不清空数量
                        }
                        mCurrentCoinDao = tribeCoinTokenDao;
                        currentCoin.setText(tribeCoinTokenDao.getName());
                        calculateMoney(redPacketCoinAmount.getText().toString());
                        break;
                    case GET_SECURITY_PASSWORD_REQUEST:
                        // The password from the password screen is paid with; mSignature was
                        // cleared when that screen was chosen.
                        mSecurityPassword = data.getStringExtra("password");
                        handleResponse(mSecurityPassword, mSignature, new VerifyDao(0, "", "", ""));
                        break;
                }
                checkConfirmEnable();
            }
        }

    }

    /**
     * Ends a successful create or modify. Without mJump it returns the params, order, coin and
     * filter selections under the same keys startActivityForResult uses and logs a success event;
     * with mJump it opens PublishEssayActivity instead. Both paths close this screen.
     */
    private void setDataAFinish() {
        if (!mJump) {
            Intent i = new Intent();
            i.putExtra("red_packet_params", mRedPacketParams);
            i.putExtra("red_packet_oder", mRedPacketCreateOrderDao);
            i.putExtra("coin", mCurrentCoinDao);
            i.putExtra("filter_coin_name", mSelectCoinName);
            i.putExtra("filter_trade_coin_name", mSelectTradeCoinName);
            i.putExtra("filter_duration_position", selectDurationPosition);
            setResult(RESULT_OK, i);
            GoogleAnalystics.sendEvent(GoogleAnalystics.RED_PACKET,
                    GoogleAnalystics.CREATE,
                    GoogleAnalystics.SUCCESS);
        } else {
            PublishEssayActivity.startActivity(this, mRedPacketParams, mRedPacketCreateOrderDao, mCurrentCoinDao,
                    mSelectCoinName, mSelectTradeCoinName, selectDurationPosition);
        }
        finish();
    }
    @Override
    protected void onDestroy() {
        // Dismisses the email dialog and cancels the picker so neither outlives the activity.
        super.onDestroy();
        if (mVerifyEmailDialog != null && mVerifyEmailDialog.isShowing()) {
            mVerifyEmailDialog.dismiss();
        }
        if (dateTimePicker2 != null) {
            dateTimePicker2.cancle();
        }
    }

    @Override
    public void onVerifyCodeCallback(final VerifyCodeDialog1.ResultDao resultDao) {
        if (resultDao != null) {
            if (resultDao.getResultCode() == -1) {
                // A set signature with no password marks the fingerprint path; here choosing the
                // password or failing verification does nothing, so the payment is simply not
                // retried.
                if (mSignature != null && Misc.isEmptyOrNull(mSecurityPassword)) {
                    BkChecker.getInstance(this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                        @Override
                        public void onFingerSucceeded(Signature signature) {
                            mSignature = signature;
                            mSecurityPassword = null;
                            handleResponse(mSecurityPassword, mSignature, resultDao.getVerifyDao());
                        }

                        @Override
                        public void onUsePassword() {
                        }

                        @Override
                        public void onFailed(int code, String type) {
                        }

                    }).verifyWithActivity(false);
                } else {
                    handleResponse(mSecurityPassword, mSignature, resultDao.getVerifyDao());
                }
            } else if (resultDao.getResultCode() == 0) {
                mRedPacketCreateOrderDao = null;
            }
        }
    }
}
