/*
 * Lets the user set up a red packet (coin, amount, count, message, claim requirements, split
 * method, filter and open time), then creates or modifies the matching order on the server and
 * pays it. onCreate binds the views, copies the intent extras into fields, fills the form from an
 * existing order when one was passed in, and then evaluates whether confirm may be pressed. Text
 * watchers, the time picker and returned results all run that check again. Confirm either modifies
 * the existing order or creates a new one and pays it, using a signature or a security password.
 * Verification screens report back through onActivityResult, which retries the payment. On success
 * the activity either returns the params, order and coin to its caller or opens the essay
 * publisher.
 */
package com.ralrinia.app;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.DecimalInputFilter;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TimePickerDialog;
import com.ralrinia.app.customview.richtext.SimpleTextWatcher;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.RedPacketCreateOrderTask;
import com.ralrinia.app.protocol.btckan.RedPacketModifyOrderTask;
import com.ralrinia.app.protocol.btckan.TribePayOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketParamsDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.LocaleUtils;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.SignatureVerifier;
import com.ralrinia.app.util.UiUtils;

import java.security.Signature;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**红包设置
 */
public class RedPacketSettingActivity extends BaseActivity {

    /**
     * buildParams writes the share type from the average button, and setupViews reads it back. Any
     * value other than 1 shows as a random split.
     */
    public static final int SHARE_TYPE_AVG = 1;           //均分
    public static final int SHARE_TYPE_RANDOM = 2;          //随机

    /**
     * Request codes for the bind-phone, verify-code and security-password screens. The filter and
     * coin screens use the literal codes 1 and 2, which do not clash with these.
     */
    static final int REQUEST_BIND_PHONE = 100;
    static final int REQUEST_VERIFY_CODE = 101;
    static final int REQUEST_SECURITY_PASSWORD = 102;

    /**
     * Each requirement is a distinct bit, but the values are stored by position, not OR-ed
     * together. buildParams writes a three-slot array in which each slot holds its own flag or 0.
     * For example, share and transfer selected give {1, 0, 4}.
     */
    public static final int REQUIREMENT_SHARE = 0x1;
    public static final int REQUIREMENT_FOLLOW = 0x2;
    public static final int REQUIREMENT_TRANSFER = 0x4;

    /**
     * A message longer than 20 characters is not cut off. Instead the counter turns red and
     * confirm is disabled.
     */
    private static final int MAX_MESSAGE_LENGTH = 20;


    /**
     * Null when the screen starts without params; buildParams creates it on first use and from
     * then on fills the same instance.
     */
    @Nullable
    private RedPacketParamsDao paramsDao;

    /**
     * Non-null once a server order exists, and then confirm modifies the order instead of creating
     * one. Most payment failures and cancellations reset this to null, so the next confirm creates
     * a fresh order.
     */
    private RedPacketCreateOrderTask.RedPacketCreateOrderDao createdOrder;
    private TribeCoinTokenDao coinToken;
    /**
     * Cached from the coin's rate each time the price is recomputed in updatePriceDisplay.
     */
    private float cnyRate;
    private float usdRate;
    /**
     * The countdown returned by the verify-code screen, passed back when that screen is reopened
     * after a wrong code.
     */
    private int verifyCountTime;
    /**
     * The result code that first asked for verification, reused when reopening the verify screen
     * after a wrong code.
     */
    private int verifyCodeType;
    /**
     * Null when paying with a signature; set from the security-password dialog's result.
     */
    private String securityPassword;
    private Signature signature;
    private double price;
    private String currencyUnit;
    private boolean jumpToEssay = false;
    /**
     * Filter condition copied from the params at load, replaced by the filter screen's result, and
     * written back into the params by buildParams.
     */
    private RedPacketParamsDao.Condition condition = null;


    @Bind(R.id.share)
    TextView share;
    @Bind(R.id.follow)
    TextView follow;
    @Bind(R.id.transfer)
    TextView transfer;
    @Bind(R.id.filter_status)
    TextView filterStatus;
    @Bind(R.id.filter_setting_layout)
    LinearLayout filterSettingLayout;
    @Bind(R.id.open_draw_time_status)
    TextView openDrawTimeStatus;
    @Bind(R.id.open_draw_time_layout)
    LinearLayout openDrawTimeLayout;
    @Bind(R.id.btn_avg_red_packet)
    TextView btnAvgRedPacket;
    @Bind(R.id.btn_random_red_packet)
    TextView btnRandomRedPacket;
    @Bind(R.id.current_coin)
    TextView currentCoin;
    @Bind(R.id.choose_coin)
    LinearLayout chooseCoin;
    @Bind(R.id.red_packet_coin_amount)
    EditText redPacketCoinAmount;
    @Bind(R.id.red_packet_coin_price)
    TextView redPacketCoinPrice;
    @Bind(R.id.red_packet_benediction)
    EditText redPacketBenediction;
    @Bind(R.id.red_packet_num)
    EditText redPacketNum;
    @Bind(R.id.range_num)
    TextView rangeNum;
    @Bind(R.id.draw_tot_price)
    TextView drawTotPrice;
    @Bind(R.id.price_coin_name)
    TextView priceCoinName;
    @Bind(R.id.confirm)
    TextView confirm;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Built lazily on the first showTimePicker call and released in onDestroy.
     */
    private TimePickerDialog openTimePicker;
    private DateFormat dateFormat;
    /**
     * Created together with the picker and used to round the current time down to the hour.
     */
    SimpleDateFormat hourDateFormat;
    SimpleDateFormat shortChineseDateFormat;
    SimpleDateFormat fullChineseDateFormat;
    SimpleDateFormat shortEnglishDateFormat;
    SimpleDateFormat fullEnglishDateFormat;

    private Dialog dialog;
    /**
     * Seconds since the epoch, compared with System.currentTimeMillis() / 1000. The default 0 is
     * always in the past, so confirm stays disabled until a time is picked or loaded.
     */
    private long openTime = 0L;
    //筛选结果时长默认位置
    private int filterDurationPosition = -1;
    /**
     * The filter names and duration position are carried out to the filter screen, taken back from
     * its result, and passed on to the caller or the publisher.
     */
    private String filterCoinName;
    private String filterTradeCoinName;



    /**
     * Starts the screen with no params, order or coin and without expecting a result. If
     * jumpToEssay is true, success opens the essay publisher.
     */
    public static void startWithEssay(Activity activity, boolean jumpToEssay) {
        Intent intent = new Intent(activity, RedPacketSettingActivity.class);
        intent.putExtra("jump_essay", jumpToEssay);
        activity.startActivity(intent);
    }

    /**
     * Passes in an existing setup. setupViews restores the form only when both the params and the
     * order are non-null; with only params the form shows the defaults. The extra keys must match
     * the ones loadExtras reads and finishWithResult writes.
     */
    public static void startForResult(Activity activity, @Nullable RedPacketParamsDao redPacketParamsDao, @Nullable RedPacketCreateOrderTask.RedPacketCreateOrderDao order, @Nullable TribeCoinTokenDao coinToken, String filterCoinName,String filterTradeCoinName,int filterDurationPosition, int requestCode) {
        Intent intent = new Intent(activity, RedPacketSettingActivity.class);
        intent.putExtra("red_packet_params", redPacketParamsDao);
        intent.putExtra("red_packet_oder", order);
        intent.putExtra("coin", coinToken);
        intent.putExtra("filter_coin_name", filterCoinName);
        intent.putExtra("filter_trade_coin_name", filterTradeCoinName);
        intent.putExtra("filter_duration_position", filterDurationPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_setting);
        // Must run before any field is touched, including the confirm listener set just below.
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.prize_draw_setting_title, true, true);
        UiUtils.setToolbarTitle(this,"");

        // The confirm button's focusable flag serves as its enabled state, since
        // updateConfirmButton sets it. When it is off, a click only explains why: a past or unset
        // open time shows a toast, and otherwise the checks run again, which may raise the count
        // toast.
        confirm.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!confirm.isFocusable()) {
                    if (openTime < System.currentTimeMillis() / 1000) {
                        UiUtils.showToast(confirm.getContext(), R.string.choose_red_packet_time);
                    } else {
                        updateConfirmButton();
                    }
                    return;
                }

                // Clears focus from the three inputs and hides the keyboard before any dialog or
                // screen is opened.
                redPacketNum.clearFocus();
                redPacketCoinAmount.clearFocus();
                redPacketBenediction.clearFocus();

                UiUtils.hideKeyboard(RedPacketSettingActivity.this);

                // Without a security password the user is sent to set one up and nothing is
                // submitted; confirm has to be pressed again afterwards.
                if (!AppSession.getInstance().hasSecurityPassword()) {
                    SetupSecurityPasswordActivity.start(RedPacketSettingActivity.this);
                    return;
                }
                if (createdOrder != null) {
                    buildParams();
                    // Sends the current form as the modification. On success the new red id goes
                    // into both the params and the order and the url into the order, and the
                    // activity finishes with the result.
                    RedPacketModifyOrderTask.execute(buildParams(), new OnTaskFinishedListener() {
                        @Override
                        public void onTaskFinished(int taskId, String message, Object data) {
                            // data is cast before the failure check and may be null; the null
                            // check on the next branch covers that case.
                            RedPacketModifyOrderTask.ModifyResult result = (RedPacketModifyOrderTask.ModifyResult) data;
                            if (Result.isFail(taskId)) {
                                UiUtils.showToast(RedPacketSettingActivity.this, message);
                            } else if (result != null && paramsDao != null && createdOrder != null) {
                                paramsDao.setRed_id(result.getRed_id());
                                createdOrder.setRed_id(result.getRed_id());
                                createdOrder.setUrl(result.getUrl());
                                finishWithResult();
                            }
                        }
                    }, view.getContext());
                    return;
                }
                createOrder();
            }



        });
        // loadExtras must run before setupViews, which reads paramsDao, createdOrder and
        // coinToken. refreshState runs last so the confirm state reflects the filled-in form.
        loadExtras();
        setupViews();
        refreshState();
    }

    private void loadExtras() {
        paramsDao = (RedPacketParamsDao) getIntent().getSerializableExtra("red_packet_params");
        // The key "red_packet_oder" is the same spelling that startForResult and finishWithResult
        // use.
        createdOrder = (RedPacketCreateOrderTask.RedPacketCreateOrderDao) getIntent().getSerializableExtra("red_packet_oder");
        coinToken = (TribeCoinTokenDao) getIntent().getSerializableExtra("coin");
        condition = (paramsDao == null ? null : paramsDao.getCondition());
        filterCoinName= getIntent().getStringExtra("filter_coin_name");
        filterTradeCoinName= getIntent().getStringExtra("filter_trade_coin_name");
        // -1 when the extra is absent, the same default the filter result uses.
        filterDurationPosition = getIntent().getIntExtra("filter_duration_position", -1);
        jumpToEssay = getIntent().getBooleanExtra("jump_essay", false);
        if (paramsDao != null) {
            // Keeps the stored open time for an edited order. A time already in the past still
            // disables confirm.
            openTime = paramsDao.getOpen_time();
        }
    }

    private void setupViews() {

        // The button label distinguishes funding a new packet from editing an existing one.
        confirm.setText(createdOrder == null ? R.string.take_money_to_red_packet : R.string.red_packet_confirm_edit);

        // The currency unit is chosen once from the session's currency type, and its symbol is
        // used in the price line.
        if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
            currencyUnit = Currency.of("CNY").getCode();
        } else {
            currencyUnit = Currency.of("USD").getCode();
        }

        InputFilter[] filters = new InputFilter[]{new DecimalInputFilter(8)};
        redPacketCoinAmount.setFilters(filters);
        // Every change to the amount field goes through coinAmountWatcher, which reprices the
        // packet and re-evaluates confirm.
        redPacketCoinAmount.addTextChangedListener(coinAmountWatcher);
        redPacketBenediction.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows the used and allowed length, for example "23/20", counted over the whole
                // text.
                rangeNum.setText(String.format("%d/%d", redPacketBenediction.getText().length(), MAX_MESSAGE_LENGTH));
                if (redPacketBenediction.getText().length() > MAX_MESSAGE_LENGTH) {
                    rangeNum.setTextColor(getResources().getColor(R.color.danger_light));
                } else {
                    rangeNum.setTextColor(getResources().getColor(R.color.text_gray_color));
                }
                updateConfirmButton();
            }
        });

        redPacketNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateConfirmButton();
            }
        });

        // Fresh-form defaults: share and follow are required, transfer is not, and the split is
        // average. The totals show "--" until an amount is entered.
        if (paramsDao == null || createdOrder == null) {
            share.setSelected(true);
            follow.setSelected(true);
            transfer.setSelected(false);
            btnAvgRedPacket.setSelected(true);
            btnRandomRedPacket.setSelected(false);
            drawTotPrice.setText("--");
            priceCoinName.setText("");

        } else {
            int[] requirements = paramsDao.getRequirement();
            // Requirements are restored only from an array of exactly three slots; otherwise the
            // three views keep their layout state.
            if (requirements != null && requirements.length == 3) {
                share.setSelected(requirements[0] == REQUIREMENT_SHARE);
                follow.setSelected(requirements[1] == REQUIREMENT_FOLLOW);
                transfer.setSelected(requirements[2] == REQUIREMENT_TRANSFER);
            }

            btnAvgRedPacket.setSelected(paramsDao.getShare_type() == SHARE_TYPE_AVG);
            // Random is simply the inverse of average, so exactly one split button ends up
            // selected.
            btnRandomRedPacket.setSelected(!btnAvgRedPacket.isSelected());

            filterStatus.setText(paramsDao.getCondition() == null ? "" : getString(R.string.had_filter));
            // Shows the stored open time only if it is still in the future; a past time leaves the
            // status text empty.
            if (paramsDao.getOpen_time() > System.currentTimeMillis() / 1000) {
                updateOpenTimeStatus(new Date(paramsDao.getOpen_time() * 1000L));
            }


            redPacketCoinAmount.setText(AmountFormatter.formatAmount(paramsDao.getAmount()));
            // An existing order's amount and coin are locked. onClickView then shows the
            // cannot-edit toast instead of opening the keyboard or the coin chooser.
            redPacketCoinAmount.setFocusable(false);

            redPacketNum.setText(String.valueOf(paramsDao.getTotal_nums()));
            redPacketBenediction.setText(paramsDao.getMessage());
            currentCoin.setEnabled(false);
            currentCoin.setText(coinToken == null ? "" : coinToken.getName());
            updatePriceDisplay(redPacketCoinAmount.getText().toString());
        }
    }


    private void refreshState() {
        updateConfirmButton();
    }


    /**
     * Confirm is enabled only when the message has at most 20 characters, a coin is chosen, the
     * open time is not in the past, the amount is above 0, the count is above 0, and the amount is
     * within the balance. For example, an amount of 5 against a balance of 3 disables it. An
     * exception during parsing leaves the remaining values at 0, which keeps confirm disabled.
     */
    private void updateConfirmButton() {

        double amount = 0;
        double totalPrice = 0;
        double balance = 0;
        int num = 0;
        try {
            num = NumberUtils.parseInt(redPacketNum.getText().toString());
            amount = NumberUtils.parseDouble(redPacketCoinAmount.getText().toString());
            totalPrice = amount * coinToken.getRate().getCny();
            balance = NumberUtils.parseDouble(coinToken.getBalance());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean confirmEnabled;
        // !(amount <= 0) and !(amount > balance) are the positive-amount and within-balance checks
        // written as negations.
        confirmEnabled = redPacketBenediction.getText().length() <= MAX_MESSAGE_LENGTH &&
                coinToken != null && openTime >= System.currentTimeMillis() / 1000 && !(amount <= 0) && num > 0 && !(amount > balance);

        // Warns when the count field has text but yields 0 or less, for example "0". Every
        // re-evaluation repeats the warning.
        if (num <= 0 && !UiUtils.isEmpty(redPacketNum.getText().toString()))
            UiUtils.showToast(this, getString(R.string.red_packet_too_less_tip));

        // The button is dimmed to 0.7 alpha when disabled. The focusable flag set next is what the
        // confirm listener reads.
        confirm.setAlpha(confirmEnabled ? 1.0f : 0.7f);
        confirm.setFocusable(confirmEnabled);

    }

    /**
     * Copies the form into paramsDao, creating it if needed, and returns that same instance, which
     * the tasks and result intents then share. If an exception occurs partway, for example with no
     * coin chosen, the fields set before it keep their new values and the later ones keep their
     * old values.
     */
    public  RedPacketParamsDao buildParams() {
        if(paramsDao == null)
            paramsDao = new RedPacketParamsDao();

        try {
            paramsDao.setAmount(NumberUtils.parseDouble(redPacketCoinAmount.getText().toString()));
            paramsDao.setCoin( coinToken.getCoin());
            paramsDao.setCoin_name( coinToken.getName());
            paramsDao.setToken(coinToken.getToken());
            paramsDao.setTotal_nums(NumberUtils.parseInt(redPacketNum.getText().toString()));
            paramsDao.setCondition(condition);
            paramsDao.setOpen_time(openTime);
            // Selected share and transfer give {1, 0, 4}, and only follow gives {0, 2, 0}.
            paramsDao.setRequirement(new int[]{share.isSelected() ? REQUIREMENT_SHARE : 0, follow.isSelected() ? REQUIREMENT_FOLLOW : 0, transfer.isSelected() ? REQUIREMENT_TRANSFER : 0});
            paramsDao.setType("feed");
            paramsDao.setShare_type(btnAvgRedPacket.isSelected() ? SHARE_TYPE_AVG : SHARE_TYPE_RANDOM);
            paramsDao.setMessage(redPacketBenediction.getText().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramsDao;
    }



    /**
     * Each requirement toggles independently, so any combination, including none, is allowed.
     */
    @OnClick({R.id.share, R.id.follow, R.id.transfer})
    public void onClickedRequirement(View view) {
        switch (view.getId()) {
            case R.id.share:
                share.setSelected(!share.isSelected());
                break;

            case R.id.follow:
                follow.setSelected(!follow.isSelected());
                break;

            case R.id.transfer:
                transfer.setSelected(!transfer.isSelected());
                break;
        }
    }


    /**
     * Behaves like a radio pair: tapping the already selected button changes nothing, so exactly
     * one stays selected.
     */
    @OnClick({R.id.btn_avg_red_packet, R.id.btn_random_red_packet})
    public void onClickedOpenMethod(View view) {
        switch (view.getId()) {
            case R.id.btn_avg_red_packet:
                if (!btnAvgRedPacket.isSelected()) {
                    btnAvgRedPacket.setSelected(true);
                    btnRandomRedPacket.setSelected(false);
                }
                break;

            case R.id.btn_random_red_packet:
                if (!btnRandomRedPacket.isSelected()) {
                    btnRandomRedPacket.setSelected(true);
                    btnAvgRedPacket.setSelected(false);
                }
                break;
        }
    }


    /**
     * The filter screen is started with request code 1 and the coin chooser with 2, and their
     * results are handled in onActivityResult under those literal codes.
     */
    @OnClick({R.id.filter_setting_layout, R.id.choose_coin, R.id.red_packet_coin_amount, R.id.total_coin_num_layout})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.filter_setting_layout:
                RedPacketFilterActivity.start(this, 1, condition, filterCoinName,filterTradeCoinName, filterDurationPosition);
                break;

            case R.id.current_coin:
            case R.id.choose_coin:
            case R.id.current_coin_right:
                // currentCoin is enabled only on a fresh form, because setupViews disables it for
                // an existing order.
                if (currentCoin.isEnabled()) {
                    RedPacketChooseCoinsActivity.start(this, 2);
                } else {
                    UiUtils.showToast(this, R.string.red_packet_cant_edit_tip);
                }
                break;

            case R.id.red_packet_coin_amount:
            case R.id.total_coin_num_layout:
                // The amount field is focusable only on a fresh form. For an existing order this
                // branch shows the cannot-edit toast instead.
                if(redPacketCoinAmount.isFocusable()){
                    redPacketCoinAmount.requestFocus();
                    UiUtils.showKeyboard(RedPacketSettingActivity.this, redPacketCoinAmount);
                }else {
                    UiUtils.showToast(this, R.string.red_packet_cant_edit_tip);
                }
                break;
        }

    }

    /**
     * The draw-time row opens the time picker; the chosen time comes back through the picker's
     * date listener.
     */
    @OnClick(R.id.open_draw_time_layout)
    public void setOpenTime() {
        showTimePicker();
    }

    @Override
    protected boolean supportNight() {
        return true;
    }


    //积分价值发生变化
    TextWatcher coinAmountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updatePriceDisplay(s.toString());
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 积分价值发生变化
     */
    private void updatePriceDisplay(String text) {
        // With no coin chosen only a toast is shown and the price display is left unchanged. Empty
        // text hides the price and resets the totals to "--".
        if (coinToken == null) {
            UiUtils.showToast(this, R.string.message_tip_please_choose_coin);
        }else {
            // Amount and balance stay 0 if parsing throws, so an unreadable amount shows a price
            // of 0.
            double balance = 0,amount = 0;
            if(UiUtils.isEmpty(text)){
                redPacketCoinPrice.setVisibility(View.GONE);
                drawTotPrice.setText("--");
                priceCoinName.setText("");
                updateConfirmButton();
            }else {
                try {
                    amount = NumberUtils.parseDouble(text, 0.0);
                    balance = NumberUtils.parseDouble(coinToken.getBalance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cnyRate = coinToken.getRate().getCny();
                usdRate = coinToken.getRate().getUsd();

                // Uses the rate that matches the session currency. For example, an amount of 2 at
                // a CNY rate of 6.5 gives a price of 13, shown with the currency symbol. A rate of
                // 0 hides the price line.
                if(AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)){
                    if (cnyRate != 0) {
                        price = amount * cnyRate;
                        redPacketCoinPrice.setVisibility(View.VISIBLE);
                        redPacketCoinPrice.setText(String.format(getString(R.string.tribe_setting_charge_money), Currency.of(currencyUnit).getSymbol(), AmountFormatter.formatPrice(price)));
                        drawTotPrice.setText(text);
                        priceCoinName.setText(coinToken.getName());
                    } else {
                        redPacketCoinPrice.setVisibility(View.GONE);
                        drawTotPrice.setText("--");
                        priceCoinName.setText("");
                    }

                }else {
                    if(usdRate != 0){
                        price = amount * usdRate;
                        redPacketCoinPrice.setVisibility(View.VISIBLE);
                        redPacketCoinPrice.setText(String.format(getString(R.string.tribe_setting_charge_money), Currency.of(currencyUnit).getSymbol(), AmountFormatter.formatPrice(price)));
                        drawTotPrice.setText(text);
                        priceCoinName.setText(coinToken.getName());
                    }else {
                        redPacketCoinPrice.setVisibility(View.GONE);
                        drawTotPrice.setText("--");
                        priceCoinName.setText("");
                    }

                }


                // Going over the balance only warns; the amount stays as typed, and
                // updateConfirmButton then disables confirm.
                if (amount > balance) {
                    UiUtils.showToast(this, getString(R.string.message_tip_one_red_packet_insufficient_balance, coinToken.getName()));

                }

                updateConfirmButton();
            }
        }
    }

    /**
     * 开奖时间选择控件初始化
     */

    private void showTimePicker() {
        // The picker is built once. Its listener ignores a null or zero date and otherwise stores
        // the time in seconds, for example 1700000000000 ms becomes 1700000000. It then refreshes
        // the status text and the confirm state.
        if (openTimePicker == null){
            hourDateFormat = new SimpleDateFormat("yyyy-MM-dd HH");
            Date now = new Date(System.currentTimeMillis());
            TimePickerDialog.Builder builder = new TimePickerDialog.Builder(this)
                    .setTitle("")
                    .setSubmitColor(getResources().getColor(R.color.red_packet))
                    .setCancelColor(getResources().getColor(R.color.red_packet))
                    .setTextColor(0xFF999999)
                    .setSelectedTextColor(getResources().getColor(R.color.color_T2))
                    .setCyclic(false)
                    .setHighlight(true)
                    .setUnit(TimePickerDialog.TimePickerUnit.MINUTE)
                    .setShowLabel(true);
            openTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(Date date) {
                    if (date != null && date.getTime() != 0) {
                        openTime = date.getTime() / 1000;
                        updateOpenTimeStatus(date);
                        updateConfirmButton();
                    }
                }
            }, now, builder);
        }


        // Each call presets the picker to the start of the next hour. Formatting to "yyyy-MM-dd
        // HH" drops the minutes, so 14:37 parses back as 14:00, and adding 3600000 ms gives 15:00.
        String nowStr = hourDateFormat.format(new Date(System.currentTimeMillis()));
        Date setDate = null;
        try {
            long millTime  = hourDateFormat.parse(nowStr).getTime() + 60*60*1000;
            setDate = new Date(millTime);
            openTimePicker.setDate(setDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


    /**
     * A null date clears the status. A Chinese UI language gets Chinese patterns and any other
     * language gets English ones. A date that falls today omits the year.
     */
    private void updateOpenTimeStatus(Date date) {
        if(date == null){
            openDrawTimeStatus.setText("");
            return;
        }

        shortChineseDateFormat = new SimpleDateFormat("MM月dd日E HH:mm");
        fullChineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日E HH:mm");
        shortEnglishDateFormat = new SimpleDateFormat("d MMM E HH:mm", Locale.ENGLISH);
        fullEnglishDateFormat = new SimpleDateFormat("d MMM yyyy E HH:mm", Locale.ENGLISH);

        if (LocaleUtils.getLanguageCode(AppSession.getInstance().getLanguage()).equals("zh")) {
            if(UiUtils.isToday(date)){
                openDrawTimeStatus.setText(shortChineseDateFormat.format(date));
            }else {
                openDrawTimeStatus.setText(fullChineseDateFormat.format(date));
            }

        } else {
            if(UiUtils.isToday(date)){
                openDrawTimeStatus.setText(shortEnglishDateFormat.format(date));
            }else {
                openDrawTimeStatus.setText(fullEnglishDateFormat.format(date));
            }

        }
    }

    /**
     * Creates the order from the current form and, on success, keeps it and asks for a signature.
     * Once signed, it pays with the signature and no password. An error drops the order. A
     * cancelled prompt clears the signature and opens the security-password dialog, whose result
     * pays through onActivityResult.
     */
    private void createOrder() {
        RedPacketCreateOrderTask.execute(buildParams(), new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int taskId, String message, Object data) {
                RedPacketCreateOrderTask.RedPacketCreateOrderDao order = (RedPacketCreateOrderTask.RedPacketCreateOrderDao) data;
                if (Result.isFail(taskId)) {
                    UiUtils.showToast(RedPacketSettingActivity.this, message);
                } else if (order != null) {
                    UiUtils.showKeyboard(RedPacketSettingActivity.this, redPacketNum);
                    createdOrder = order;
                    SignatureVerifier.create(RedPacketSettingActivity.this).verify(new SignatureVerifier.SignatureCallback() {
                        @Override
                        public void onSigned(Signature signature) {
                            RedPacketSettingActivity.this.signature = signature;
                            securityPassword = null;
                            submitPayment(securityPassword, RedPacketSettingActivity.this.signature, 0, "", "");
                        }

                        @Override
                        public void onError(int code, String error) {
                            createdOrder = null;
                        }

                        @Override
                        public void onCancelled() {
                            signature = null;
                            SecurityPasswordDialog.show(RedPacketSettingActivity.this, REQUEST_SECURITY_PASSWORD, R.string.security_password_dialog_title);
                        }
                    }).start();
                }
            }
        }, this);
    }

    /**
     * Does nothing unless both the params and the order exist. The coin id comes from the params,
     * and the amount and payment identifiers come from the order.
     */
    private void submitPayment(String securityPassword, Signature signature, int codeType, String verifyCode, String gaCode) {
        if(paramsDao == null || createdOrder == null){
            return;
        }

        Transfer transfer = new Transfer(String.valueOf(paramsDao.getCoin()), createdOrder.getAmount(), "", null);
        TribePayOrderTask.execute(securityPassword, signature, String.valueOf(paramsDao.getCoin()), transfer,
                createdOrder.getBusinessUserId(), codeType, verifyCode, gaCode, createdOrder.getAppUId(), createdOrder.getPrepayId(),
                String.valueOf(createdOrder.getOrderNo()), createdOrder.getType(), createdOrder.getReason(), createdOrder.getBusinessUserId(),createdOrder.getToken(), new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, Object data) {
                        // On success the order's red id is copied into the params before
                        // finishing, so the result carries the id.
                        if (Result.isSuccess(resultCode)) {
                            UiUtils.showToast(RedPacketSettingActivity.this, R.string.msg_success);

                            if(paramsDao == null){
                                return;
                            }
                            paramsDao.setRed_id(createdOrder.getRed_id());
                            finishWithResult();
                        } else {
                            Analytics.track(Analytics.CATEGORY_RED_PACKET, Analytics.ACTION_PAY, Analytics.ERROR_PREFIX + resultCode);
                            // Most failure branches reset createdOrder so the next confirm starts
                            // a new order. The two verify-code branches keep it, so the retry from
                            // onActivityResult pays the same order.
                            if (Result.isNeedBindPhone(resultCode)) {
                                createdOrder = null;
                                BindPhoneActivity.startForResult(RedPacketSettingActivity.this, REQUEST_BIND_PHONE);

                            } else if (Result.isNeedVerifyCode(resultCode)) {
                                // Stores the code that asked for verification so the wrong-code
                                // branch below can reopen the verify screen with the same type.
                                verifyCodeType = resultCode;
                                VerifyCodeActivity.start(RedPacketSettingActivity.this, resultCode, REQUEST_VERIFY_CODE);

                            } else if (Result.isVerifyCodeError(resultCode)) {
                                UiUtils.showToast(RedPacketSettingActivity.this, message);
                                // Reopens verification with the remaining countdown from the
                                // previous attempt.
                                VerifyCodeActivity.startWithOptions(RedPacketSettingActivity.this, true, verifyCountTime, verifyCodeType, REQUEST_VERIFY_CODE);

                            } else if (Result.isNeedBindEmail(resultCode)) {
                                createdOrder = null;
                                EmailActivity.start(RedPacketSettingActivity.this, "", false);

                            } else if (Result.isLargeTransferNeedBindEmail(resultCode)) {
                                createdOrder = null;
                                // Both buttons of this dialog close the screen. The dialog is kept
                                // in a field so onDestroy can dismiss it.
                                dialog = UiUtils.showConfirmDialog(
                                        RedPacketSettingActivity.this,
                                        message,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });

                            } else {
                                createdOrder = null;
                                UiUtils.showToast(RedPacketSettingActivity.this, message);
                            }
                        }
                    }

                }, this);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Backing out of verification or the password prompt drops the order, so the next confirm
        // creates a new one. Every other result needs RESULT_OK and data to be handled.
        if ((requestCode == REQUEST_VERIFY_CODE || requestCode == REQUEST_SECURITY_PASSWORD) && RESULT_CANCELED == resultCode) {
            createdOrder = null;
            return;
        }

        if (isFinishing() || resultCode != RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            //选中币 刷新界面显示和余额
            case 2:
                TribeCoinTokenDao coin = (TribeCoinTokenDao) data.getSerializableExtra("coin_dao");
                // Switching to a different coin clears the amount, which the watcher then
                // reprices. Picking the same coin again keeps the amount.
                if (coinToken != null && coinToken.getCoin() != coin.getCoin()) {
                   redPacketCoinAmount.setText("");
               }
                coinToken = coin;
                currentCoin.setText(coinToken.getName());
                updatePriceDisplay(redPacketCoinAmount.getText().toString());
                break;

            //高级筛选
            case 1:
                condition = (RedPacketParamsDao.Condition) data.getSerializableExtra("condition");
                if (condition == null) {
                    // A missing condition is treated as all zeros. The status reads "not filtered"
                    // when hold coin, level, follow time and trade coin are all zero.
                    condition = new RedPacketParamsDao.Condition(0, 0, 0, 0L,0,0);
                }
                if (condition.getHold_coin() == 0 && condition.getLevel() == 0 && condition.getFollow_time() == 0L && condition.getTrade_coin() == 0) {
                    filterStatus.setText(R.string.not_had_filter);
                } else {
                    filterStatus.setText(R.string.had_filter);
                }
                filterCoinName= data.getStringExtra("filter_coin_name");
                filterDurationPosition = data.getIntExtra("filter_duration_position", -1);
                filterTradeCoinName= data.getStringExtra("filter_trade_coin_name");
                break;

            case REQUEST_VERIFY_CODE:
                verifyCountTime = data.getIntExtra("count_time", 60);
                // Re-signs when the payment was signature based, meaning there is no password and
                // a signature is present. Otherwise it retries with the stored password and
                // signature. In both cases the type, code and gacode come from the verify screen.
                if (UiUtils.isEmpty(securityPassword) && signature != null) {
                    SignatureVerifier.create(this).verify(new SignatureVerifier.SignatureCallback() {
                        @Override
                        public void onSigned(Signature signature) {
                            RedPacketSettingActivity.this.signature = signature;
                            securityPassword = null;
                            submitPayment(securityPassword, RedPacketSettingActivity.this.signature, data.getIntExtra("type", 0), data.getStringExtra("code"), data.getStringExtra("gacode"));
                        }

                        @Override
                        public void onError(int code, String error) {
                        }

                        @Override
                        public void onCancelled() {
                        }

                    }).start(false);

                } else {
                    submitPayment(securityPassword, signature, data.getIntExtra("type", 0), data.getStringExtra("code"), data.getStringExtra("gacode"));
                }

                break;

            // The password entered in the dialog is kept for later verify-code retries and used
            // immediately to pay.
            case REQUEST_SECURITY_PASSWORD:
                securityPassword = data.getStringExtra("password");
                submitPayment(securityPassword, signature, 0, "", "");
                break;
        }

        // Every handled result can change the coin, amount or open time, so the confirm state is
        // evaluated again.
        updateConfirmButton();
    }

    /**
     * Without jumpToEssay, returns the params, order, coin and filter state under the same keys
     * startForResult uses, so the caller can reopen the screen with them. Otherwise it hands them
     * to the essay publisher. The activity finishes in both cases.
     */
    private void finishWithResult() {
        if (!jumpToEssay) {
            Intent intent = new Intent();
            intent.putExtra("red_packet_params", paramsDao);
            intent.putExtra("red_packet_oder", createdOrder);
            intent.putExtra("coin", coinToken);
            intent.putExtra("filter_coin_name",filterCoinName);
            intent.putExtra("filter_trade_coin_name", filterTradeCoinName);
            intent.putExtra("filter_duration_position", filterDurationPosition);
            setResult(RESULT_OK, intent);
            Analytics.track(Analytics.CATEGORY_RED_PACKET, Analytics.ACTION_PAY, Analytics.ACTION_PAY_SUCCESS);
        } else {
            PublishEssayActivity.startPublishWithRedPacket(this, paramsDao,createdOrder,coinToken,filterCoinName,filterTradeCoinName,filterDurationPosition);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses the confirm dialog if it is still showing and releases the picker, so neither
        // outlives the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (openTimePicker != null) {
            openTimePicker.release();
        }

    }


}
