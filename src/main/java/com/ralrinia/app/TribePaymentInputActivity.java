/*
 * Lets the user enter a coin amount to reward a tribe member, shows its approximate fiat value and
 * hands off to the payment screen. start passes the transfer-pay object, coin-token object and
 * tribe id as extras, and onCreate reads them back. initViews sets up the avatar, texts, amount
 * watcher and decimal filter only when both objects are present. Each text change refreshes the
 * estimate and sets whether confirm is enabled. Confirm stores the amount on the transfer-pay
 * object and starts TribePaymentActivity for a result, and an OK from it is passed back to this
 * screen's caller.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.DecimalInputFilter;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeTransferPayDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.NumberFormatUtils;
import com.ralrinia.app.util.ParseUtils;
import com.ralrinia.app.util.UiUtils;

public class TribePaymentInputActivity extends BaseActivity {
    public static final String EXTRA_TRIBE_ID = "tribe_id";
    public static final String EXTRA_TRIBE_TRANSFER_PAY_DAO = "tribe_transfer_pay_dao";
    public static final String EXTRA_TRIBE_COIN_TOKEN_DAO = "tribe_coin_token_dao";
    /**
     * The request code used for TribePaymentActivity; onActivityResult acts only on this code.
     */
    static final int REQUEST_CODE_PAYMENT = 100;
    private TribeTransferPayDao transferPayDao;
    private TribeCoinTokenDao coinTokenDao;
    private String tribeId;
    /**
     * Set in initViews from the app's currency setting and read in updateAboutMoney for the
     * symbol; it stays null when either extra object is missing.
     */
    private String currencyCode;
    @Bind(R.id.about_money)
    TextView mAboutMoney;
    @Bind(R.id.amount)
    EditText mAmount;
    @Bind(R.id.coin_unit)
    TextView mCoinUnit;
    @Bind(R.id.confirm)
    Button mConfirm;
    @Bind(R.id.tip)
    TextView mTip;
    @Bind(R.id.user_avatar_view)
    VipAvatarView mUserAvatarView;
    /**
     * Any non-empty text enables confirm and refreshes the estimate. Example: "." parses to the
     * 0.0 default, so the estimate is computed from zero.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && s.length() > 0) {
                TribePaymentInputActivity.this.updateAboutMoney(s.toString());
                TribePaymentInputActivity.this.mConfirm.setEnabled(true);
            } else {
                TribePaymentInputActivity.this.mAboutMoney.setText("");
                TribePaymentInputActivity.this.mConfirm.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    /**
     * Both objects travel as Serializable extras. overridePendingTransition(0, 0) turns off the
     * opening animation.
     */
    public static void start(Activity activity, TribeTransferPayDao transferPayDao, TribeCoinTokenDao coinTokenDao,
            String tribeId, int requestCode) {
        Intent intent = new Intent(activity, TribePaymentInputActivity.class);
        intent.putExtra(EXTRA_TRIBE_TRANSFER_PAY_DAO, transferPayDao);
        intent.putExtra(EXTRA_TRIBE_COIN_TOKEN_DAO, coinTokenDao);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tribe_payment_input);
        // The window resizes when the soft keyboard opens instead of being covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.tribe_reward, true, true);
        transferPayDao = (TribeTransferPayDao) getIntent().getSerializableExtra(EXTRA_TRIBE_TRANSFER_PAY_DAO);
        coinTokenDao = (TribeCoinTokenDao) getIntent().getSerializableExtra(EXTRA_TRIBE_COIN_TOKEN_DAO);
        tribeId = getIntent().getStringExtra(EXTRA_TRIBE_ID);
        initViews();
    }

    private void initViews() {
        // If either object is missing, no watcher or filter is attached and no texts are set.
        if (transferPayDao != null && coinTokenDao != null) {
            // A CNY setting selects the CNY code; every other setting falls back to USD.
            if (AppSettings.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
                currencyCode = Currency.get("CNY").getCode();
            } else {
                currencyCode = Currency.get("USD").getCode();
            }
            if (!UiUtils.isEmpty(transferPayDao.getAvatar_url())) {
                mUserAvatarView.setContext(this);
                mUserAvatarView.setAvatar(transferPayDao.getAvatar_url(), transferPayDao.getVicon(), 20, true);
            }
            mTip.setText(String.format(getString(R.string.tribe_reward_to), transferPayDao.getName()));
            mCoinUnit.setText(coinTokenDao.getName());
            mAmount.addTextChangedListener(amountWatcher);
            mConfirm.setEnabled(false);
            // Limit the amount to 4 decimal places
            InputFilter[] filters = {new DecimalInputFilter(4)};
            mAmount.setFilters(filters);
        }
    }

    /**
     * Shows the approximate fiat value of the entered coin amount.
     */
    private void updateAboutMoney(String amount) {
        // The estimate is the parsed amount times the selected rate, formatted to 2 places.
        // Example: "1.5" at a CNY rate of 2.0 gives 3.0. A zero rate blanks the text, and
        // unparsable input counts as 0.0.
        if (!UiUtils.isEmpty(amount) && coinTokenDao != null) {
            if (AppSettings.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
                if (coinTokenDao.getRate().getCny() != 0.0F) {
                    mAboutMoney.setText(String.format(getString(R.string.tribe_setting_charge_money),
                            Currency.get(currencyCode).getSymbol(),
                            NumberFormatUtils.formatDecimal(
                                    ParseUtils.parseDouble(amount, 0.0).doubleValue() * coinTokenDao.getRate().getCny(), 2)));
                } else {
                    mAboutMoney.setText("");
                }
            } else if (coinTokenDao.getRate().getUsd() != 0.0F) {
                mAboutMoney.setText(String.format(getString(R.string.tribe_setting_charge_money),
                        Currency.get(currencyCode).getSymbol(),
                        NumberFormatUtils.formatDecimal(
                                ParseUtils.parseDouble(amount, 0.0).doubleValue() * coinTokenDao.getRate().getUsd(), 2)));
            } else {
                mAboutMoney.setText("");
            }
        }
    }

    @OnClick(R.id.confirm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                {
                    // The amount is trimmed first, so whitespace-only input gets the toast and
                    // stays on this screen.
                    String amount = mAmount.getText().toString().trim();
                    if (UiUtils.isEmpty(amount)) {
                        UiUtils.showToast((Context) this, R.string.tribe_input_amount);
                        break;
                    }
                    // This changes the transferPayDao held here before it is passed on.
                    transferPayDao.setPayAmount(amount);
                    TribePaymentActivity.start(this, transferPayDao, coinTokenDao, tribeId, REQUEST_CODE_PAYMENT);
                    break;
                }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other code or result is ignored, so the user stays here after a cancelled or failed
        // payment.
        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
