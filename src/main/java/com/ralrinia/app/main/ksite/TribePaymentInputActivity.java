/*
 * Lets the user type an amount of a coin to reward a tribe member, shows its estimated value in
 * CNY or USD, and hands off to the payment screen. The recipient and coin data arrive as
 * serializable extras, and initView fills the header and attaches the watcher and input filter. On
 * each edit the watcher recomputes the estimate through calculateMoney and toggles the confirm
 * button. Confirm stores the typed amount on the recipient object and opens TribePaymentActivity
 * for PAYMENT_REQUEST; a RESULT_OK from there is passed back to this screen's caller and this
 * screen closes.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeTransferPayDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TribePaymentInputActivity extends BaseActivity {

    /**
     * Request code for the payment screen; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    static final int PAYMENT_REQUEST = 100;

    public static final String TRIBE_TRANSFER_PAY_DAO = "tribe_transfer_pay_dao";

    public static final String TRIBE_COIN_TOKEN_DAO = "tribe_coin_token_dao";

    public static final String TRIBE_ID = "tribe_id";

    private VipAvatarView mUserAvatarView;
    private TextView mTip;
    private EditText mAmount;
    private TextView mCoinUnit;
    private TextView mAboutMoney;
    private Button mConfirm;
    private String mCurrency;
    private TribeTransferPayDao mTribeTransferPayDao;
    private TribeCoinTokenDao mTribeCoinTokenDao;
    private String mTribeId;


    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text enables confirm, even text that does not parse as a number, while
            // empty text clears the estimate and disables the button.
            if (s != null && s.length() > 0) {
                calculateMoney(s.toString());
                mConfirm.setEnabled(true);
            } else {
                mAboutMoney.setText("");
                mConfirm.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public static void startActivityForResult(Activity activity, TribeTransferPayDao tribeTransferPayDao
            , TribeCoinTokenDao tribeCoinTokenDao, String tribeId, int requestCode) {
        Intent intent = new Intent(activity, TribePaymentInputActivity.class);
        intent.putExtra(TRIBE_TRANSFER_PAY_DAO, tribeTransferPayDao);
        intent.putExtra(TRIBE_COIN_TOKEN_DAO, tribeCoinTokenDao);
        intent.putExtra(TRIBE_ID, tribeId);
        activity.startActivityForResult(intent, requestCode);
        // Zero animation ids remove the transition when this screen opens.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_payment_input);

        // ADJUST_RESIZE makes the window resize, instead of pan, when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mUserAvatarView = findViewById(R.id.user_avatar_view);
        mTip = findViewById(R.id.tip);
        mAmount = findViewById(R.id.amount);
        mCoinUnit = findViewById(R.id.coin_unit);
        mAboutMoney = findViewById(R.id.about_money);
        mConfirm = findViewById(R.id.confirm);
        Misc.initToolbar(this, R.string.ksite_reward, true, true);

        mTribeTransferPayDao = (TribeTransferPayDao) getIntent().getSerializableExtra(TRIBE_TRANSFER_PAY_DAO);
        mTribeCoinTokenDao = (TribeCoinTokenDao) getIntent().getSerializableExtra(TRIBE_COIN_TOKEN_DAO);
        mTribeId = getIntent().getStringExtra(TRIBE_ID);
        initView();
        // Confirm clicks go through onClick, which also reports each click to the analytics
        // helper.
        findViewById(R.id.confirm).setOnClickListener(this::onClick);
    }

    private void initView() {
        // Without both objects the header stays unfilled and no watcher or filter is attached to
        // the amount field.
        if (mTribeTransferPayDao == null || mTribeCoinTokenDao == null) {
            return;
        }

        // The preferred currency chooses between CNY and USD here, and calculateMoney checks it
        // again on every change.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            mCurrency = Currency.getInstance("USD").getCurrencyCode();
        }

        if (!Misc.isEmptyOrNull(mTribeTransferPayDao.getAvatar_url())) {
            mUserAvatarView.setContext(this);
            mUserAvatarView.setCircleAvatar(mTribeTransferPayDao.getAvatar_url(), mTribeTransferPayDao.getVicon(),
                    20, true);
        }
        mTip.setText(String.format(getString(R.string.tribe_reward_to), mTribeTransferPayDao.getName()));
        mCoinUnit.setText(mTribeCoinTokenDao.getName());
        mAmount.addTextChangedListener(mTextWatcher);
        mConfirm.setEnabled(false);
        // setFilters replaces any filters from the layout, so CoinInputFilter(4) is the only one
        // on the amount field.
        InputFilter[] filters = {new CoinInputFilter(4)};
        mAmount.setFilters(filters);
    }

    /**
     * Multiplies the typed amount by the coin's rate in the preferred currency and shows the
     * product with the currency symbol, passing 2 to the formatter; 2.5 coins at a CNY rate of
     * 6.4, for example, give 16.0 before formatting. A rate of 0 blanks the estimate, and the text
     * is converted with 0.0 as stringToDouble's default.
     */
    private void calculateMoney(String amount) {
        if (Misc.isEmptyOrNull(amount) || mTribeCoinTokenDao == null) {
            return;
        }
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            if (mTribeCoinTokenDao.getRate().getCny() != 0) {
                mAboutMoney.setText(
                        String.format(getString(R.string.tribe_setting_charge_money), Currency.getInstance(mCurrency).getSymbol()
                                , FormatUtils
                                        .formatToFixDecimalString(ConvertUtils.stringToDouble(amount, 0.0) * mTribeCoinTokenDao.getRate().getCny(), 2)));
            } else {
                mAboutMoney.setText("");
            }
        } else {
            if (mTribeCoinTokenDao.getRate().getUsd() != 0) {
                mAboutMoney.setText(
                        String.format(getString(R.string.tribe_setting_charge_money), Currency.getInstance(mCurrency).getSymbol()
                                , FormatUtils
                                        .formatToFixDecimalString(ConvertUtils.stringToDouble(amount, 0.0) * mTribeCoinTokenDao.getRate().getUsd(), 2)));
            } else {
                mAboutMoney.setText("");
            }
        }
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            // The text is trimmed, so input made only of spaces counts as empty and shows the
            // toast.
            String amount = mAmount.getText().toString().trim();
            if (Misc.isEmptyOrNull(amount)) {
                Misc.showToast(this, R.string.public_input_amount);
                // Tracked here as well, because this branch returns before the final tracking
                // call.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The amount is set on the recipient object before that object is passed on to the
            // payment screen.
            mTribeTransferPayDao.setPayAmount(amount);
            TribePaymentActivity.startActivityForResult(this, mTribeTransferPayDao, mTribeCoinTokenDao, mTribeId, PAYMENT_REQUEST);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancel, leaves this screen open so the amount can be edited.
        if (requestCode == PAYMENT_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
