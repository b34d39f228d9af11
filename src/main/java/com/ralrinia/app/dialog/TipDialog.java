/*
 * Shows a small tipping screen where the user enters an amount in either BTC (typed in
 * thousandths, shown with an "m" prefix) or the preferred currency, then sends it to the Payment
 * target passed in the Intent. onCreate fills a two-entry unit spinner, loads a price table
 * (MultiBpi) for currency conversion, and restores the last saved unit and amount from Config.
 * Text and spinner listeners keep mCurrentAmount, mCurrentCurrencyType and the info line in step.
 * A tap on the tip button converts the amount to BTC and gets authorization, by fingerprint
 * signature or security password, before startTipTask runs TipTask. Results from the password and
 * code screens come back through onActivityResult, which reuses the amount and credentials stored
 * in fields.
 */
package com.ralrinia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TipTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Payment;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.ticker.GetMultiBpiTask;
import com.ralrinia.app.protocol.ticker.MultiBpi;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.StringWithTag;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;

public class TipDialog extends BaseActivity {
    private Spinner mUnit;
    private EditText mAmount;
    private Button mTip;
    private TextView mInfo;
    private TextView mUnitText;
    private ArrayAdapter<StringWithTag> mUnitAdapter;

    private MultiBpi mBpi;

    /**
     * Last accepted amount text in the selected unit; it is kept as "0" when the field is empty or
     * not a valid number, so onTipClick can always parse it.
     */
    private String mCurrentAmount = "0";
    private CurrencyType mCurrentCurrencyType;
    /**
     * Counts spinner selection callbacks so that onUnitSelected can ignore the first one.
     */
    private int mCheck = 0;
    /**
     * Stays false until the saved values are restored, so onAmountTextChanged ignores text set
     * during startup.
     */
    private boolean mIsCreated = false;
    /**
     * Re-entry guard: the text rewrite in onAmountTextChanged fires afterTextChanged again, and
     * this flag stops that nested call.
     */
    private boolean mIsEditing = false;

    /**
     * Request codes that onActivityResult uses to tell the returning screens apart.
     */
    static final int BIND_PHONE_REQUEST = 1;
    static final int VERIFY_CODE_REQUEST = 2;
    static final int GET_SECURITY_PASSWORD_REQUEST = 3;

    private Payment mTarget;
    private String mServiceId;
    /**
     * BTC amount computed in onTipClick and kept so that the task can be rerun after the password
     * or code screen returns.
     */
    private String mBtcAmountWillTip;

    private String mSecurityPassword;
    private Signature mSignature;

    public static int SHOW_TIP = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_tips);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mUnit = (Spinner) findViewById(R.id.unit);
        mAmount = (EditText) findViewById(R.id.amount);
        mTip = (Button) findViewById(R.id.tip);
        mInfo = (TextView) findViewById(R.id.info);
        mUnitText = (TextView) findViewById(R.id.unit_text);

        mTarget = (Payment) getIntent().getSerializableExtra("target");
        mServiceId = getIntent().getStringExtra("service_id");

        mUnitAdapter = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, android.R.id.text1);
        mUnitAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        mUnit.setAdapter(mUnitAdapter);

        // The spinner holds exactly two entries, BTC first and the preferred currency second;
        // findUnitPosition relies on their tags.
        mUnitAdapter.add(new StringWithTag(CurrencyType.BTC.toString(), CurrencyType.BTC));

        mUnitAdapter.add(new StringWithTag(Config.getInstance().getPreferredCurrency().toString(), Config.getInstance().getPreferredCurrency()));
        mUnitAdapter.notifyDataSetChanged();

        // This runs before the views are filled; if it must fetch fresh data, mBpi is still null
        // here, so a currency info line stays empty until the amount changes.
        loadBpi();

        // A saved unit is restored only if it is BTC or still the preferred currency. For example,
        // a saved unit that differs from the current preferred currency falls back to BTC with an
        // amount of "0".
        CurrencyType tipUnit = Config.getInstance().getTipUnit();
        CurrencyType currency = Config.getInstance().getPreferredCurrency();
        String amount = Config.getInstance().getTipAmount();
        if (tipUnit.equals(CurrencyType.BTC)) {
            initViews(CurrencyType.BTC, amount);
        } else if (tipUnit.equals(currency)) {
            initViews(tipUnit, amount);
        } else {
            initViews(CurrencyType.BTC, "0");
        }
        mIsCreated = true;
        // Any touch on the background outside the dialog cancels it.
        findViewById(R.id.background).setOnTouchListener(this::onTouch);

        mUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onUnitSelected(parent, view, position, id);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mAmount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                onAmountTextChanged(s);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        findViewById(R.id.tip).setOnClickListener(this::onTipClick);
    }

    /**
     * Resets the screen for a unit: selects the spinner entry, shows the amount only when it
     * parses above zero, sets the unit label and info line, and records both as the current state.
     */
    private void initViews(CurrencyType unit, String amount) {
        mUnit.setSelection(findUnitPosition(unit));

        double value = ConvertUtils.stringToDouble(amount, 0);

        mAmount.setText("");
        if (value > 0) {
            mAmount.setText(amount);
        }

        if (unit.equals(CurrencyType.BTC)) {
            mUnitText.setText("m");
            mInfo.setText(makeInfoBtc(amount));
        } else {
            mUnitText.setText(unit.getSymbol());
            mInfo.setText(makeInfoCurrency(unit, amount));
        }

        mCurrentAmount = amount;
        mCurrentCurrencyType = unit;
    }

    /**
     * Searches the adapter from the end and returns the index of the entry tagged with the unit,
     * or -1 when no entry has that tag.
     */
    private int findUnitPosition(CurrencyType unit) {
        for (int i = mUnitAdapter.getCount() - 1; i >= 0; --i) {
            StringWithTag stringWithTag = mUnitAdapter.getItem(i);

            if (stringWithTag != null && stringWithTag.mTag.equals(unit)) {
                return i;
            }
        }

        return -1;
    }

    private String makeInfoBtc(String amount) {
        return Misc.getStringAnyWhere(R.string.ksite_reward) + " " + amount + "m " + Misc.getStringAnyWhere(R.string.public_bitcoin);
    }

    /**
     * Builds a line such as "<reward> 10<symbol> = 0.12345m <bitcoin>". The BTC value from mBpi is
     * multiplied by 1000 and shown to 5 decimals. The result is empty while no price data is
     * loaded or when the amount is zero or negative.
     */
    private String makeInfoCurrency(CurrencyType currencyType, String amount) {
        if (mBpi != null) {
            double value = ConvertUtils.stringToDouble(amount, 0);

            if (value <= 0) {
                return "";
            }

            return Misc.getStringAnyWhere(R.string.ksite_reward) + " " + amount + currencyType.getSymbol() +
                    " = " + FormatUtils.formatToFixDecimalString(mBpi.getBtcByCurrency(currencyType, value) * 1000, 5) +
                    "m " + Misc.getStringAnyWhere(R.string.public_bitcoin);
        }

        return "";
    }

    /**
     * Uses the cached price data if it is at most 3600 seconds old. Otherwise it clears mBpi,
     * shows a progress dialog and fetches the data; a failed or unsuccessful fetch closes the
     * screen with RESULT_CANCELED.
     */
    private void loadBpi() {
        GetMultiBpiTask task = new GetMultiBpiTask();
        MultiBpi data = task.getCachedData();

        if (data != null) {
            if (Misc.getTimestamp() - data.time <= 60 * 60) {     // 1 hour
                mBpi = data;
                return;
            }
        }

        mBpi = null;
        AlertDialog dialog = Misc.showProgressDialog(this, false);
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                Misc.forceCloseDialog(dialog);

                MultiBpi data = (MultiBpi) result;

                if (data != null && data.isSuccess()) {
                    mBpi = data;
                    return;
                }

                setResult(RESULT_CANCELED);
                finish();
            }
        });

        task.execute();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the dialog close without a transition.
        overridePendingTransition(0, 0);
    }

    public boolean onTouch(View v, MotionEvent event) {
        setResult(RESULT_CANCELED);
        finish();

        return true;
    }

    /**
     * The spinner delivers a selection callback for the selection made in initViews, and that
     * first call is skipped so the restored amount is kept. Each later pick of a unit resets the
     * amount to "0".
     */
    public void onUnitSelected(AdapterView<?> parent, View view, int position, long id) {
        mCheck += 1;

        if (mCheck > 1) {
            StringWithTag stringWithTag = mUnitAdapter.getItem(position);

            if (stringWithTag != null) {
                initViews((CurrencyType) stringWithTag.mTag, "0");
            }
        }
    }

    /**
     * Rewrites the editable through ConvertUtils.replaceSeparator, then refreshes the info line
     * for the current unit. Empty or non-numeric text shows the BTC line for 0 and stores "0"
     * whatever unit is selected.
     */
    public void onAmountTextChanged(Editable s) {
        if (!mIsCreated || mIsEditing) {
            return;
        }

        mIsEditing = true;

        s.replace(0, s.length(), ConvertUtils.replaceSeparator(s.toString()));

        String amount = mAmount.getText().toString();

        if (!Misc.isEmptyOrNull(amount) && Misc.isValidDouble(amount)) {
            if (mCurrentCurrencyType.equals(CurrencyType.BTC)) {
                mInfo.setText(makeInfoBtc(amount));
            } else {
                mInfo.setText(makeInfoCurrency(mCurrentCurrencyType, amount));
            }

            mCurrentAmount = amount;
        } else {
            mInfo.setText(makeInfoBtc("0"));
            mCurrentAmount = "0";
        }

        mIsEditing = false;
    }

    @SensorsDataInstrumented
    public void onTipClick(View view) {
        // If the security password is not yet set up, the helper returns false and the tip is not
        // attempted.
        if (!Misc.setupSecurityPasswordIfNotSet(TipDialog.this, false)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        mBtcAmountWillTip = null;
        double amount = ConvertUtils.stringToDouble(mCurrentAmount, 0);

        if (amount <= 0) {
            Misc.showToast(this, R.string.msg_input_is_not_valid_number);

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (amount <= 0) {
            Misc.showToast(this, R.string.msg_tips_amount_too_small);
        } else {
            // BTC input is in thousandths: 2.5 becomes 2.5 / 1000 = 0.0025 BTC. The password
            // dialog follows, and its result starts the task in onActivityResult.
            if (mCurrentCurrencyType.equals(CurrencyType.BTC)) {
                mBtcAmountWillTip = FormatUtils.formatBitcoinAmount(amount / 1000);
                SecurityPasswordDialog.startActivityForResult(this, GET_SECURITY_PASSWORD_REQUEST, R.string.security_password_dialog_title);
            } else {
                // A currency amount can only be converted once price data has loaded.
                if (mBpi == null) {
                    Misc.showToast(this, R.string.msg_tips_fail);

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                mBtcAmountWillTip = FormatUtils.formatBitcoinAmount(mBpi.getBtcByCurrency(mCurrentCurrencyType, amount));

                // For currency amounts, the user is verified by fingerprint first. Success sends
                // the signature with a null password; choosing a password clears the signature and
                // opens the password dialog.
                BkChecker.getInstance(this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                    @Override
                    public void onFingerSucceeded(Signature signature) {
                        mSignature = signature;
                        mSecurityPassword = null;
                        startTipTask(mBtcAmountWillTip, "", mTarget, mServiceId, mSecurityPassword, mSignature, null);
                    }

                    @Override
                    public void onUsePassword() {
                        mSignature = null;
                        SecurityPasswordDialog.startActivityForResult(TipDialog.this, GET_SECURITY_PASSWORD_REQUEST, R.string.security_password_dialog_title);
                    }

                    @Override
                    public void onFailed(int result, String reason) {

                    }
                }).verifyWithActivity();

            }

            // The unit and amount are saved once authorization has started, before the tip result
            // is known, so the next opening of the screen shows them again.
            Config.getInstance().saveTipUnit(mCurrentCurrencyType);
            Config.getInstance().saveTipAmount(mCurrentAmount);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Sends the tip using the target's address type and target. Only success sets RESULT_OK and
     * closes the screen. A bind-phone result opens BindPhoneActivity, a verify-code result shows a
     * contact-support message, and any other result shows the failure reason.
     */
    private void startTipTask(String btcAmount, String remark, Payment target, String serviceId, String securityPassword, Signature signature, String inputedCode) {
        TipTask.execute(btcAmount, remark, target.getPaymentAddressType(), target.getPaymentTarget(), serviceId, securityPassword, signature, inputedCode, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int result, String reason, Void data) {
                if (Result.isNeedBindPhone(result)) {
                    BindPhoneActivity.startActivityForResultFromActivity(TipDialog.this, BIND_PHONE_REQUEST);
                } else if (Result.isNeedVerifyCode(result)) {
                    Misc.showToast(TipDialog.this, R.string.public_contact_customer_service, Toast.LENGTH_SHORT);
                } else if (Result.isSuccess(result)) {
                    Misc.showToast(TipDialog.this, R.string.msg_tips_success);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Misc.showFailToast(TipDialog.this, R.string.msg_tips_fail, reason);
                }
            }
        }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The code path reuses the stored password or signature together with the entered code; an
        // empty code only shows a message.
        if (requestCode == VERIFY_CODE_REQUEST && resultCode == RESULT_OK && data != null) {
            String inputedCode = data.getStringExtra("code");

            if (Misc.isEmptyOrNull(inputedCode)) {
                Misc.showToast(this, R.string.public_code_can_not_empty);
                return;
            }

            startTipTask(mBtcAmountWillTip, "", mTarget, mServiceId, mSecurityPassword, mSignature, inputedCode);
        }

        // The password returned here is stored so that a later code retry can send it again.
        if (requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == RESULT_OK && data != null) {
            mSecurityPassword = data.getStringExtra("password");

            startTipTask(mBtcAmountWillTip, "", mTarget, mServiceId, mSecurityPassword, mSignature, null);
        }
    }

    /**
     * Puts the Payment (read back with getSerializableExtra) and the service id into the extras
     * that onCreate reads.
     */
    public static void startActivity(Context context, Payment target, String serviceId) {
        Intent intent = new Intent(context, TipDialog.class);

        intent.putExtra("target", target);
        intent.putExtra("service_id", serviceId);

        context.startActivity(intent);
    }

    public static void startActivityForResultFromFragment(Fragment fragment, int requestCode, Payment target, String serviceId) {
        Intent intent = new Intent(fragment.getActivity(), TipDialog.class);

        intent.putExtra("target", target);
        intent.putExtra("service_id", serviceId);

        fragment.startActivityForResult(intent, requestCode);
        // The opening transition is suppressed to match the no-animation close in finish.
        fragment.getActivity().overridePendingTransition(0, 0);
    }
}
