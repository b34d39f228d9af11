/*
 * Lets the user enter or edit one address-book entry, a label plus an address, for a given coin
 * and chain, and submits it to the server. Callers start it with startAdd or startEdit, which pack
 * the coin, the chain and an optional existing entry into the Intent that onCreate unpacks. A
 * confirm tap validates both fields and then asks SignatureVerifier for a signature. If a
 * signature is ready, the entry is submitted at once; otherwise a security-password dialog opens
 * and onActivityResult submits with the typed password. Both paths end in addAddress or
 * modifyAddress, whose result goes to handleResult, and the scan icon fills the address field from
 * a QR code.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.btckan.AddAddressTask;
import com.ralrinia.app.protocol.btckan.AddressBookTask.AddressBook.AddressBookBean;
import com.ralrinia.app.protocol.btckan.ModifyAddressTask;
import com.ralrinia.app.protocol.btckan.common.dao.AddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.SignatureVerifier;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.security.Signature;

public class AddSiteActivity extends BaseActivity {
    public static final String EXTRA_COIN = "coin";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_CHAIN_TYPE = "chain_type";
    public static final String EXTRA_CHAIN_NAME = "chain_name";

    @Bind(R.id.tag_editText)
    EditText tagEditText;
    @Bind(R.id.address_editText)
    EditText addressEditText;
    @Bind(R.id.confirm)
    Button confirm;
    @Bind(R.id.scan)
    IconTextView scan;

    /**
     * These values copied from the entry being edited only prefill the fields, and submission
     * reads the fields again.
     */
    private String label = "";
    private String address = "";
    /**
     * Entry being edited, taken from the "address" extra and null in add mode; modifyAddress
     * writes into this object, so edit mode needs it non-null.
     */
    private AddressBookBean addressBook;
    private boolean isAdd = true;//是添加还是编辑
    private String coin;
    private String coinName;
    private int chainType;
    private String chainName;
    static final int REQUEST_CODE_SCAN = 100;
    /**
     * Request code for the security-password dialog; onActivityResult routes a returned password
     * by this value.
     */
    private static int REQUEST_CODE_SECURITY_PASSWORD = 1;

    /**
     * Signature from the last verifier success, cleared to null when a password is required, so
     * the password path submits with a null signature.
     */
    private Signature signature;

    /**
     * Add mode sets no "address" or "isAdd" extra, so onCreate falls back to a null entry and
     * isAdd true; the request code is fixed at 1.
     */
    public static void startAdd(Activity activity, String coin, String coinName, int chainType, String chainName) {
        Intent i = new Intent(activity, AddSiteActivity.class);
        i.putExtra(EXTRA_COIN, coin);
        i.putExtra(EXTRA_NAME, coinName);
        i.putExtra(EXTRA_CHAIN_TYPE, chainType);
        i.putExtra(EXTRA_CHAIN_NAME, chainName);
        activity.startActivityForResult(i, 1);
    }

    /**
     * Prefills the screen from data; when isAdd is false, data should be non-null because
     * modifyAddress updates that object in place.
     */
    public static void startEdit(Activity activity, AddressBookBean data, boolean isAdd, String coin, String coinName, int chainType, String chainName) {
        Intent i = new Intent(activity, AddSiteActivity.class);
        i.putExtra("address", data);
        i.putExtra("isAdd", isAdd);
        i.putExtra(EXTRA_COIN, coin);
        i.putExtra(EXTRA_NAME, coinName);
        i.putExtra(EXTRA_CHAIN_TYPE, chainType);
        i.putExtra(EXTRA_CHAIN_NAME, chainName);
        activity.startActivityForResult(i, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_site);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.withdraw, true);
        View v = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content,
                R.layout.toolbar_content_wallet);
        addressBook = (AddressBookBean) getIntent().getSerializableExtra("address");
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        coin = getIntent().getStringExtra(EXTRA_COIN);
        coinName = getIntent().getStringExtra(EXTRA_NAME);
        chainType = getIntent().getIntExtra(EXTRA_CHAIN_TYPE, 0);
        chainName = getIntent().getStringExtra(EXTRA_CHAIN_NAME);
        // The title is the add or edit string, then the coin name, then an optional chain in
        // parentheses, then the address string; for example, coin "BTC" with chain "ERC20" gives
        // add + "BTC(ERC20)" + address, and an empty chain name drops the parentheses.
        if (isAdd) {
            if (v != null) {
                TextView title = (TextView) v.findViewById(R.id.wallet_title);
                title.setTextSize(17);
                StringBuilder sb = new StringBuilder();
                sb.append(getResources().getString(R.string.add));
                sb.append(coinName);
                if (!UiUtils.isEmpty(chainName)) {
                    sb.append("(").append(chainName).append(")");
                }
                sb.append(getResources().getString(R.string.address));
                title.setText(sb.toString());
            }
        } else {
            if (v != null) {
                TextView title = (TextView) v.findViewById(R.id.wallet_title);
                title.setTextSize(17);
                StringBuilder sb = new StringBuilder();
                sb.append(getResources().getString(R.string.edit));
                sb.append(coinName);
                if (!UiUtils.isEmpty(chainName)) {
                    sb.append("(").append(chainName).append(")");
                }
                sb.append(getResources().getString(R.string.address));
                title.setText(sb.toString());
            }
        }
        // The hint string gets two format arguments: the coin name, and either the parenthesised
        // chain or an empty string when there is no chain.
        addressEditText.setHint(String.format(getResources().getString(R.string.wallet_address_hint), coinName, UiUtils.isEmpty(chainName) ? "" : "(" + chainName + ")"));

        // A null label or address on the entry leaves that field as the layout set it.
        if (addressBook != null) {
            label = addressBook.getLabel();
            address = addressBook.getAddress();
            if (label != null) {
                tagEditText.setText(label);
            }
            if (address != null) {
                addressEditText.setText(address);
            }
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless UiUtils.checkLogin passes.
                if (UiUtils.checkLogin(AddSiteActivity.this, false)) {
                    // Checks stop at the first failure: empty label, then empty address, then
                    // duplicate. The duplicate check looks up the trimmed label in the session's
                    // address map and rejects only an exact match on the trimmed address; with
                    // "home" -> "1abc" in the map, "home"/"1abc" is rejected but "home"/"1xyz" and
                    // "work"/"1abc" pass.
                    if (tagEditText.getText() == null || tagEditText.getText().toString().trim().length() == 0) {
                        UiUtils.showToast(AddSiteActivity.this, R.string.wallet_addresssLabel_hint);
                    } else if (addressEditText.getText() == null || addressEditText.getText().toString().trim().length() == 0) {
                        UiUtils.showToast(AddSiteActivity.this, R.string.msg_address_can_not_null);
                    } else if (AppSession.getInstance().getAddressMap().get(tagEditText.getText().toString().trim()) != null &&
                            AppSession.getInstance().getAddressMap().get(tagEditText.getText().toString().trim()).equals(addressEditText.getText().toString().trim())) {
                        UiUtils.showToast(AddSiteActivity.this, R.string.wallet_identicaladdress_hint);
                    } else {
                        // Signing is asynchronous; submission runs from the callback, not from
                        // this click handler.
                        SignatureVerifier.from(AddSiteActivity.this)
                                .setCallback(new SignatureVerifier.SignatureCallback() {
                                    @Override
                                    public void onSuccess(Signature signature) {
                                        AddSiteActivity.this.signature = signature;
                                        if (isAdd) {
                                            addAddress(null, AddSiteActivity.this.signature);
                                        } else {
                                            modifyAddress(null, AddSiteActivity.this.signature);
                                        }
                                    }

                                    @Override
                                    public void onPasswordRequired() {
                                        signature = null;
                                        SecurityPasswordDialog.show(AddSiteActivity.this,
                                                REQUEST_CODE_SECURITY_PASSWORD, R.string.security_password_dialog_title);
                                    }

                                    @Override
                                    public void onError(int errorCode, String msg) {

                                    }

                                }).start();
                    }
                }
            }
        });

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner result returns under REQUEST_CODE_SCAN and is parsed by
                // onQrCodeScanned.
                ScanActivity.startForResult(AddSiteActivity.this, REQUEST_CODE_SCAN, 0);
            }
        });

        // The watcher is attached after the fields are prefilled, so prefilled text does not run
        // it; the confirm button keeps its layout state until the first edit.
        tagEditText.addTextChangedListener(textWatcher);
        addressEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Both fields share this watcher: any change enables confirm only when both trimmed texts are
     * non-empty, so a label of "  " with any address keeps it disabled.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // confirm is null after ButterKnife.unbind, so this guard skips late callbacks.
            if (confirm != null) {
                confirm.setEnabled(!UiUtils.isEmpty(tagEditText.getText().toString().trim()) &&
                        !UiUtils.isEmpty(addressEditText.getText().toString().trim()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Result code 0 means success: the screen closes with an empty result Intent, whose non-null
     * data makes AddressManageActivity reload its list. Any other code keeps the screen open and
     * shows the server message.
     */
    public void handleResult(int result, String msg){
        if (result == 0) {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            UiUtils.showToast(AddSiteActivity.this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null data from the password dialog triggers a submit in the current mode, using
        // the password and whatever signature the field holds.
        if (requestCode == REQUEST_CODE_SECURITY_PASSWORD && data != null) {
            String password = data.getStringExtra("password");
            if (isAdd) {
                addAddress(password, signature);
            } else {
                modifyAddress(password, signature);
            }
        }
        // Scanner data counts only with RESULT_OK; a cancelled scan leaves the address field
        // untouched.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            String qrCode = data.getStringExtra("qr_code");
            onQrCodeScanned(qrCode);
        }
    }

    /**
     * Builds a fresh entry from the trimmed field texts, replacing any previous addressBook, and
     * sends it with the coin and chain type; the outcome goes to handleResult.
     */
    public void addAddress(String password, Signature signature) {
        addressBook = new AddressBookBean();
        addressBook.setLabel(tagEditText.getText().toString().trim());
        addressBook.setAddress(addressEditText.getText().toString().trim());
        AddAddressTask.execute(addressBook, password, signature, coin, chainType, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object result) {
                // The result is cast to ResultDao, but only the code and message reach
                // handleResult.
                onResult(resultCode, message, (ResultDao) result);
            }

            public void onResult(int resultCode, String message, ResultDao result) {
                handleResult(resultCode, message);
            }
        }, AddSiteActivity.this);
    }

    /**
     * Only the label and address of the existing entry are overwritten, so its other properties go
     * to the server unchanged; addressBook must be non-null here.
     */
    public void modifyAddress(String password, Signature signature) {
        addressBook.setLabel(tagEditText.getText().toString().trim());
        addressBook.setAddress(addressEditText.getText().toString().trim());
        ModifyAddressTask.execute(addressBook, coin, chainType, password, signature, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object result) {
                onResult(resultCode, message, (ResultDao) result);
            }

            public void onResult(int resultCode, String message, ResultDao result) {
                handleResult(resultCode, message);
            }
        }, AddSiteActivity.this);
    }

    /**
     * Does nothing without a coin. UiUtils.getAddressDao parses the scanned text for that coin. A
     * null result leaves the field unchanged, and a result with an empty address clears the field
     * and shows an invalid-address toast. Otherwise the parsed address replaces the field text.
     */
    private void onQrCodeScanned(String qrCode) {
        if (!UiUtils.isEmpty(coin)) {
            AddressDao addressDao = UiUtils.getAddressDao(coin, qrCode);
            if (addressDao != null) {
                if (!UiUtils.isEmpty(addressDao.address)) {
                    addressEditText.setText(addressDao.address);
                } else {
                    UiUtils.showToast(this, R.string.msg_not_a_valid_bitcoin_address);
                    addressEditText.setText("");
                }
            }
        }
    }
}
