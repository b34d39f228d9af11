/*
 * Adds a new Web3 address-book entry for one chain's asset, or edits an existing entry's label.
 * The caller passes the asset, an address pattern and, for editing, the existing entry; a null
 * entry means add mode. Typing in either field revalidates the address against the pattern, and
 * confirm is enabled only when both fields are filled and the address matches. In add mode,
 * confirm first runs BkChecker, which either yields a fingerprint Signature for
 * Web3AssertAddAddressTask or opens the password dialog, whose result returns through
 * onActivityResult. Edit mode calls Web3ModifyAddressTask directly, and a zero result code closes
 * the screen.
 */
package com.ralrinia.app.main.assets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.btckan.GetWeb3AddressBookTask;
import com.ralrinia.app.protocol.btckan.Web3AssertAddAddressTask;
import com.ralrinia.app.protocol.btckan.Web3ModifyAddressTask;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;

public class Web3AddAddressActivity extends BaseActivity {

    /**
     * Intent extra keys: ADDRESS holds the entry to edit, COIN_ADDRESS the asset and
     * COIN_ADDRESS_REGEX the address pattern.
     */
    public static final String ADDRESS = "address";

    /**
     * Request codes: REQUEST_GET_QR_CODE for the scanner and GET_PASSWORD for the password dialog.
     * onActivityResult dispatches on them.
     */
    static final int REQUEST_GET_QR_CODE = 100;
    private static int GET_PASSWORD = 0x01;
    public static String COIN_ADDRESS = "coin_address";
    public static String COIN_ADDRESS_REGEX = "coin_address_regex";

    private EditText tagEditText, addressEditText;
    private Button confirm;
    private IconTextView scan;
    private TextView mAddressErrorTextView;
    private LinearLayout mEditLayout;
    private TextView chainNetwork;

    /**
     * Fingerprint signature from BkChecker. It is set to null when the user picks the password
     * path, so addAddress then receives only the password.
     */
    private Signature mSignature;

    private String tag = "";
    private String address = "";
    /**
     * Result of the last regex check; checkConfirm needs it to be true before it enables confirm.
     */
    private boolean isAddressAvailable = false;
    private GetWeb3AddressBookTask.AddressBookDao.AddressBook bean;
    private String addressRegex;
    private Web3AssetsBean mWeb3SymbolsBean;

    /**
     * A null bean opens add mode. The screen is started for result with request code 1, so the
     * caller learns when it closes.
     */
    public static void startActivity(Activity activity, Web3AssetsBean web3AssetsBean, String coinAddressRegex, GetWeb3AddressBookTask.AddressBookDao.AddressBook bean) {
        Intent intent = new Intent(activity, Web3AddAddressActivity.class);
        intent.putExtra(ADDRESS, bean);
        intent.putExtra(COIN_ADDRESS, web3AssetsBean);
        intent.putExtra(COIN_ADDRESS_REGEX, coinAddressRegex);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web3_add_address_layout);

        tagEditText = (EditText) findViewById(R.id.tag_editText);
        addressEditText = (EditText) findViewById(R.id.address_editText);
        confirm = (Button) findViewById(R.id.confirm);
        scan = (IconTextView) findViewById(R.id.scan);
        mAddressErrorTextView = (TextView) findViewById(R.id.address_error_text_view);
        mEditLayout = (LinearLayout) findViewById(R.id.edit_layout);
        chainNetwork = (TextView) findViewById(R.id.chain_network);

        Misc.initToolbar(this, R.string.withdraw, true);
        View toolbar = Misc.replaceView(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);

        // mWeb3SymbolsBean is used below without a null check for the hint and the chain, so the
        // COIN_ADDRESS extra is required.
        bean = (GetWeb3AddressBookTask.AddressBookDao.AddressBook) getIntent().getSerializableExtra(ADDRESS);
        mWeb3SymbolsBean = (Web3AssetsBean) getIntent().getSerializableExtra(COIN_ADDRESS);
        addressRegex = getIntent().getStringExtra(COIN_ADDRESS_REGEX);
        if (bean == null) {
            if (toolbar != null) {
                TextView textView = (TextView) toolbar.findViewById(R.id.wallet_title);
                textView.setTextSize(17);
                textView.setText(getResources().getString(R.string.public_add) + " " + mWeb3SymbolsBean.getSymbol() + " " + getResources().getString(R.string.wallet_address));
            }
        } else {
            if (toolbar != null) {
                TextView textView = (TextView) toolbar.findViewById(R.id.wallet_title);
                textView.setTextSize(17);
                textView.setText(getResources().getString(R.string.public_edit) + " " + mWeb3SymbolsBean.getSymbol() + " " + getResources().getString(R.string.wallet_address));
            }
        }
        // The second format argument is filled with an empty string.
        addressEditText.setHint(String.format(getResources().getString(R.string.wallet_address_hint), mWeb3SymbolsBean.getSymbol(), ""));

        // Edit mode prefills both fields. textWatcher is attached only later, so these setText
        // calls do not run checkAddress.
        if (bean != null) {
            tag = bean.getRemark();
            address = bean.getAddress().getAddress();

            if (tag != null) {
                tagEditText.setText(tag);
            }
            addressEditText.setText(address);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Stops when Misc.setupSecurityPasswordIfNotSet returns false. Like every other
                // exit here, it reports the click before returning.
                if (!Misc.setupSecurityPasswordIfNotSet(Web3AddAddressActivity.this, false)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // These checks repeat two of the conditions checkConfirm uses, rejecting
                // whitespace-only input with a toast.
                if (tagEditText.getText() == null || tagEditText.getText().toString().trim().length() == 0) {
                    Misc.showToast(Web3AddAddressActivity.this, R.string.wallet_addresssLabel_hint);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (addressEditText.getText() == null || addressEditText.getText().toString().trim().length() == 0) {
                    Misc.showToast(Web3AddAddressActivity.this, R.string.msg_address_can_not_null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (bean == null) {
                    BkChecker.getInstance(Web3AddAddressActivity.this)
                            .setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                                @Override
                                public void onFailed(int code, String message) {
                                }

                                @Override
                                public void onFingerSucceeded(Signature signature) {
                                    mSignature = signature;
                                    // Fingerprint path: sends the request at once with no
                                    // password.
                                    addAddress(null, mSignature);
                                }

                                @Override
                                public void onUsePassword() {
                                    mSignature = null;
                                    // Password path: the address is sent later, from
                                    // onActivityResult, once the dialog returns.
                                    SecurityPasswordDialog.startActivityForResult(Web3AddAddressActivity.this, GET_PASSWORD, R.string.security_password_dialog_title);
                                }
                            }).verifyWithActivity();
                } else {
                    // Edit mode skips verification and sends only the label change.
                    modifyAddress();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ScanActivity.startActivityForResult(Web3AddAddressActivity.this, REQUEST_GET_QR_CODE, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tagEditText.addTextChangedListener(textWatcher);
        addressEditText.addTextChangedListener(textWatcher);

        // mEditLayout is visible only in add mode.
        mEditLayout.setVisibility(bean == null ? View.VISIBLE : View.GONE);
        chainNetwork.setText(mWeb3SymbolsBean.getChain());
    }


    /**
     * Shared by both fields: any change to the label or the address reruns checkAddress on the
     * address text, which also refreshes confirm. It is initialised with the instance, so it
     * exists before onCreate attaches it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkAddress(addressEditText.getText().toString().trim());
        }
    };

    /**
     * Enabled only if both trimmed fields are non-empty and the last checkAddress matched. For
     * example, the label "cold" with an address that fails the regex stays disabled.
     */
    private void checkConfirm() {
        if (confirm != null) {
            confirm.setEnabled(!Misc.isEmptyOrNull(tagEditText.getText().toString().trim())
                    && !Misc.isEmptyOrNull(addressEditText.getText().toString().trim())
                    && isAddressAvailable);
        }
    }

    private void setEditTextEnable(EditText editText, boolean enable) {
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);
        editText.setLongClickable(enable);
        editText.setInputType(enable ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
    }

    /**
     * Overloads Activity.setResult with a String message. Code 0 sets an empty result Intent with
     * RESULT_CANCELED and closes the screen; any other code shows the message and keeps the form
     * open.
     */
    public void setResult(int code, String message) {
        if (code == 0) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else {
            Misc.showToast(this, message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The password branch checks only that data is present, not the result code. In edit mode
        // the password is not passed on.
        if (requestCode == GET_PASSWORD && data != null) {
            String password = data.getStringExtra("password");
            if (bean == null) {
                addAddress(password, mSignature);
            } else {
                modifyAddress();
            }
        }
        // The scanner result needs RESULT_OK, and its text arrives in the qr_code extra.
        if (requestCode == REQUEST_GET_QR_CODE && resultCode == RESULT_OK && data != null) {
            String address = data.getStringExtra("qr_code");
            handleGetQRCodeResponse(address);
        }
    }

    public void addAddress(String password, Signature signature) {

        // The chain comes from the asset, and the address and label from the trimmed fields. The
        // callback's bean is ignored; only code and message go to setResult.
        Web3AssertAddAddressTask.execute(password, signature, new Web3AssertAddAddressTask.Web3AddAddressPostDao(mWeb3SymbolsBean.getChain(), addressEditText.getText().toString().trim(), tagEditText.getText().toString().trim()), (code, message, bean) -> setResult(code, message), this);
    }

    public void modifyAddress() {
        // Sends only the entry id, as text, and the trimmed label; the address field is not sent.
        Web3ModifyAddressTask.execute(String.valueOf(bean.getId()), tagEditText.getText().toString().trim(), (code, message, bean) -> setResult(code, message), this);
    }

    private void handleGetQRCodeResponse(String address) {
        // A non-empty scan is validated and written to the field, where the watcher checks it
        // again. An empty scan clears the field, which brings up the empty-address error.
        if (!Misc.isEmptyOrNull(address)) {
            checkAddress(address);
            addressEditText.setText(address);
        } else {
            Misc.showToast(this, R.string.msg_not_a_valid_bitcoin_address);
            addressEditText.setText("");
        }
    }

    private void checkAddress(String address) {
        // Misc.checkAddress tests the address against the pattern the caller passed in.
        isAddressAvailable = Misc.checkAddress(address, addressRegex);
        mAddressErrorTextView.setVisibility(isAddressAvailable ? View.GONE : View.VISIBLE);
        // The error text is set even while hidden: the empty message for blank input, the format
        // message otherwise.
        mAddressErrorTextView.setText(Misc.isEmptyOrNull(address) ? getResources().getString(R.string.tip_address_empty_error) : getResources().getString(R.string.tip_address_error));
        checkConfirm();
    }
}
