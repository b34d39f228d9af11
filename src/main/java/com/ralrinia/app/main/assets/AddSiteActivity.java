/*
 * Lets the user add a labelled withdrawal address for one coin, or rename an existing address-book
 * entry. onCreate reads the caller's extras, fills the fields from a passed entry, and calls
 * getCoinInfo to load the coin's networks. The selected network supplies the address regex and
 * whether a memo is needed. Each text change re-runs checkAddress, which updates the error text
 * and whether confirm is enabled. Adding first verifies the user through BkChecker, by fingerprint
 * signature or by a security password returned to onActivityResult, and then posts the address.
 * Both add and edit end in setResult, which closes the screen when the reply code is 0.
 */
package com.ralrinia.app.main.assets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ChainTypeSelectAdapter;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddressBookTask;
import com.ralrinia.app.protocol.btckan.AssertAddAddressTask;
import com.ralrinia.app.protocol.btckan.GetBkCoinInfoTask;
import com.ralrinia.app.protocol.btckan.ModifyAddressTask;
import com.ralrinia.app.protocol.btckan.common.dao.AddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.NetworksDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.security.Signature;
import java.util.List;

public class AddSiteActivity extends BaseActivity {
    /**
     * Request code for ScanActivity. onActivityResult handles its reply only when the result is
     * RESULT_OK and carries data.
     */
    static final int REQUEST_GET_QR_CODE = 100;
    public static final String CHAIN_TYPE = "chain_type";
    public static final String CHAIN_NAME = "chain_name";
    public static final String NAME = "name";
    public static final String TOKEN = "token";
    public static final String COIN_KEY = "coin_key";
    public static final String COIN = "coin";
    public static final String ADDRESS = "address";
    public static final String ID = "id";
    public static final String ISADD = "isAdd";
    /**
     * Request code for SecurityPasswordDialog. Its reply is handled whenever it carries data,
     * whatever the resultCode.
     */
    private static int GET_PASSWORD = 1;
    public EditText tagEditText;
    public EditText addressEditText;
    public Button confirm;
    public IconTextView scan;
    public EditText mMemo;
    public ViewGroup mLayoutMemo;
    public View mLineMemo;
    public TextView mAddressErrorTextView;
    public LinearLayout mLayoutMainChain;
    public RecyclerView mRvChain;
    /**
     * Remark and address from the passed entry, used only to fill the fields. The address loses
     * any memo suffix before it is shown.
     */
    private String tag = "";
    private String address = "";
    /**
     * Defaults to true when ISADD is absent. It chooses the title, the confirm handling and the
     * handling of the password reply, and mEditLayout is shown only while it is true.
     */
    private boolean isAdd = true;
    /**
     * Result of the latest checkAddress. checkConfirm never enables confirm while this is false.
     */
    private boolean isAddressAvailable = false;
    private AddressBookTask.AddressBookDao.AddressBook bean;
    public LinearLayout mEditLayout;
    private String mCoinKey;
    private String mId;
    /**
     * Fingerprint signature from BkChecker. It is cleared when the user picks the password route,
     * so addAddress receives either a signature or a password.
     */
    private Signature mSignature;
    private String coin;
    private String name;
    private String token;
    private List<NetworksDao> mNetworks;
    /**
     * Copy of the selected network's needMemo flag. A value of 1 shows the memo row and makes a
     * non-blank tag a condition in checkConfirm.
     */
    private int mNeedLabel;
    /**
     * Network picked in the chain list or preselected by getCoinInfo. While it is null no address
     * check runs, so isAddressAvailable stays false.
     */
    private NetworksDao mSelectedNetworkDao;
    private ChainTypeSelectAdapter mChainTypeAdapter;
    private int mChainType;
    private String mChainName;


    /**
     * Starts in add mode with a coin key. CHAIN_NAME lets getCoinInfo preselect the network whose
     * name or key matches it.
     */
    public static void startActivity(Activity activity, String coinKey, String coinName, String chainName) {
        Intent intent = new Intent(activity, AddSiteActivity.class);
        intent.putExtra(COIN_KEY, coinKey);
        intent.putExtra(NAME, coinName);
        intent.putExtra(CHAIN_NAME, chainName);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Passes coin, token and chain type instead of a coin key. COIN_KEY stays unset, so onCreate
     * uses coin as mCoinKey.
     */
    public static void startActivity(Activity activity, String coin, String token, String name, int chainType, String chainName) {
        Intent intent = new Intent(activity, AddSiteActivity.class);
        intent.putExtra(COIN, coin);
        intent.putExtra(TOKEN, token);
        intent.putExtra(NAME, name);
        intent.putExtra(CHAIN_TYPE, chainType);
        intent.putExtra(CHAIN_NAME, chainName);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Starts with an existing address-book entry, whose remark and address fill the fields. With
     * isAdd false, confirm renames the entry identified by id.
     */
    public static void startActivity(Activity activity, AddressBookTask.AddressBookDao.AddressBook addressBook, boolean isAdd, String id, String coin, String name, String chainName) {
        Intent intent = new Intent(activity, AddSiteActivity.class);
        intent.putExtra(ADDRESS, addressBook);
        intent.putExtra(ISADD, isAdd);
        intent.putExtra(COIN_KEY, coin);
        intent.putExtra(ID, id);
        intent.putExtra(NAME, name);
        intent.putExtra(CHAIN_NAME, chainName);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_site);
        Misc.initToolbar(this, R.string.withdraw, true);
        View toolbarView = Misc.replaceView(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        tagEditText = findViewById(R.id.tag_editText);
        addressEditText = findViewById(R.id.address_editText);
        confirm = findViewById(R.id.confirm);
        scan = findViewById(R.id.scan);
        mMemo = findViewById(R.id.memo);
        mLayoutMemo = findViewById(R.id.layout_memo);
        mLineMemo = findViewById(R.id.line_memo);
        mAddressErrorTextView = findViewById(R.id.address_error_text_view);
        mLayoutMainChain = findViewById(R.id.layout_main_chain);
        mRvChain = findViewById(R.id.rv_chain);
        mEditLayout = findViewById(R.id.edit_layout);

        // A missing extra reads as null, except isAdd, which defaults to true, and chain type,
        // which defaults to 0.
        bean = (AddressBookTask.AddressBookDao.AddressBook) getIntent().getSerializableExtra(ADDRESS);
        isAdd = getIntent().getBooleanExtra(ISADD, true);
        mCoinKey = getIntent().getStringExtra(COIN_KEY);
        coin = getIntent().getStringExtra(COIN);
        if (mCoinKey == null) {
            mCoinKey = coin;
        }
        mId = getIntent().getStringExtra(ID);
        token = getIntent().getStringExtra(TOKEN);

        name = getIntent().getStringExtra(NAME);
        mChainType = getIntent().getIntExtra(CHAIN_TYPE, 0);
        mChainName = getIntent().getStringExtra(CHAIN_NAME);

        if (isAdd) {
            if (toolbarView != null) {
                TextView title = toolbarView.findViewById(R.id.wallet_title);
                title.setTextSize(17f);
                title.setText(getResources().getString(R.string.public_add) + " " + name + " " + getResources().getString(R.string.wallet_address));
            }
        } else {
            if (toolbarView != null) {
                TextView title = toolbarView.findViewById(R.id.wallet_title);
                title.setTextSize(17);
                title.setText(getResources().getString(R.string.public_edit) + " " + name + " " + getResources().getString(R.string.wallet_address));
            }
        }
        addressEditText.setHint(String.format(getResources().getString(R.string.wallet_address_hint), name, ""));
        if (bean != null) {

            tag = bean.getRemark();
            address = bean.getAddress().getAddress();
            if (tag != null) {
                tagEditText.setText(tag);
            }
            if (address != null) {
                // A stored address may carry its memo after '@'
                int needEnd = address.indexOf("@");
                if (needEnd != -1) {
                    // Splits at the first '@', so "abc@12@3" puts "abc" in the address field and
                    // "12@3" in the memo field.
                    String memo = address.substring(needEnd + 1, address.length());
                    address = address.substring(0, needEnd);
                    mMemo.setText(memo);
                }
                addressEditText.setText(address);
            }
        }


        // Returns early if a security password still had to be set up. After that, tag and address
        // must both be non-blank, whatever mNeedLabel is.
        confirm.setOnClickListener(view -> {
            if (!Misc.setupSecurityPasswordIfNotSet(this, false)) return;

            if (tagEditText.getText() == null || tagEditText.getText().toString().trim().length() == 0) {
                Misc.showToast(AddSiteActivity.this, R.string.wallet_addresssLabel_hint);
                return;
            }
            if (addressEditText.getText() == null || addressEditText.getText().toString().trim().length() == 0) {
                Misc.showToast(AddSiteActivity.this, R.string.msg_address_can_not_null);
                return;
            }
            if (isAdd) {
                // A successful fingerprint posts at once with the signature and no password.
                // Choosing a password opens SecurityPasswordDialog, and its reply continues in
                // onActivityResult.
                BkChecker.getInstance(this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                    @Override
                    public void onFingerSucceeded(Signature signature) {
                        mSignature = signature;
                        addAddress(null, mSignature);
                    }

                    @Override
                    public void onUsePassword() {
                        mSignature = null;
                        SecurityPasswordDialog.startActivityForResult(AddSiteActivity.this, GET_PASSWORD, R.string.security_password_dialog_title);
                    }

                    @Override
                    public void onFailed(int code,String message) {

                    }
                }).verifyWithActivity();
            } else {
                // Editing skips verification and sends only the new tag.
                modifyAddress();
            }

        });
        scan.setOnClickListener(view -> ScanActivity.startActivityForResult(this, AddSiteActivity.REQUEST_GET_QR_CODE, 0));

        // The three fields share one watcher, so editing the tag or the memo also re-checks the
        // address.
        tagEditText.addTextChangedListener(textWatcher);
        addressEditText.addTextChangedListener(textWatcher);
        mMemo.addTextChangedListener(textWatcher);

        mChainTypeAdapter = new ChainTypeSelectAdapter(0);
        // Picking a network re-checks the current address against that network's regex and shows
        // or hides the memo row for it.
        mChainTypeAdapter.setListener((networksDao, selectedPosition) -> {
            mSelectedNetworkDao = networksDao;
            if (addressEditText != null && addressEditText.getText() != null) {
                checkAddress(addressEditText.getText().toString().trim(), mSelectedNetworkDao.getAddressRegex());
            }
            refreshMemoLayout();
        });
        mRvChain.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvChain.setAdapter(mChainTypeAdapter);
        mRvChain.addItemDecoration(
                new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, Misc.dpToPx(10), Misc.getThemeResource(this, R.attr.background1)));

        mEditLayout.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        // Runs after the adapter is attached, because its callback passes the network list to
        // mChainTypeAdapter.
        getCoinInfo();
    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // No regex exists until a network is selected, so until then typing changes neither
            // the error text nor confirm.
            if (mSelectedNetworkDao != null) {
                checkAddress(addressEditText.getText().toString().trim(), mSelectedNetworkDao.getAddressRegex());
            }
        }
    };

    /**
     * Confirm needs a valid address. When the network needs a memo (mNeedLabel 1), it also needs a
     * non-blank tag. The memo text itself is never a condition.
     */
    private void checkConfirm() {
        if (confirm != null) {
            if (mNeedLabel == 1) {
                confirm.setEnabled(!Misc.isEmptyOrNull(tagEditText.getText().toString().trim()) && !Misc.isEmptyOrNull(addressEditText.getText().toString().trim()) && isAddressAvailable);
            } else {
                confirm.setEnabled(!Misc.isEmptyOrNull(addressEditText.getText().toString().trim()) && isAddressAvailable);
            }
        }

    }

    /**
     * Makes a field read-only by turning off focus, long-click and the input type, or restores
     * plain text input.
     */
    private void setEditTextEnable(EditText editText, boolean enable) {

        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);
        editText.setLongClickable(enable);
        editText.setInputType(enable ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
    }


    /**
     * Reply handler for both add and modify. Code 0 finishes with RESULT_CANCELED and an empty
     * intent. Any other code shows message as a toast and keeps the screen open.
     */
    public void setResult(int code, String message) {
        if (code == 0) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else {
            Misc.showToast(AddSiteActivity.this, message);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The password arrives under "password". In edit mode it is read, but modifyAddress is
        // called without it.
        if (requestCode == GET_PASSWORD && data != null) {
            String safetyPassword = data.getStringExtra("password");

            if (isAdd) {
                addAddress(safetyPassword, mSignature);
            } else {
                modifyAddress();
            }
        }

        if (requestCode == REQUEST_GET_QR_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String qrCode = data.getStringExtra("qr_code");
            handleGetQRCodeResponse(qrCode);
        }
    }

    public void getCoinInfo() {
        // A failed call only shows the server message. On success, coin is replaced by the
        // server's value, which handleGetQRCodeResponse later uses to parse scans.
        GetBkCoinInfoTask.execute(mCoinKey, false, (result, msg, response) -> {
            if (Result.isFail(result))
            {
                if(response !=null)
                    Misc.showToast(this, response.getMessage());
            }else {
                if(response !=null) {
                    coin=String.valueOf(response.getCoin());

                    mNetworks = response.getNetworks();
                    // With no chain name, the first network is chosen. Otherwise the first network
                    // whose name or key equals mChainName is chosen. For example, a match at index
                    // 2 selects position 2. With no match, the selection is left unchanged and
                    // position 0 is highlighted.
                    int selectedPosition = 0;
                    if (mNetworks != null && !mNetworks.isEmpty()) {
                        for (int i = 0; i < mNetworks.size(); i++) {
                            if (Misc.isEmptyOrNull(mChainName)) {
                                mSelectedNetworkDao = mNetworks.get(0);
                                break;
                            } else if (mChainName.equals(mNetworks.get(i).getNetworkName()) || mChainName.equals(mNetworks.get(i).getNetworkKey())) {
                                mSelectedNetworkDao = mNetworks.get(i);
                                selectedPosition = i;
                                break;
                            }
                        }
                        mRvChain.setVisibility(View.VISIBLE);
                        mLayoutMainChain.setVisibility(View.VISIBLE);
                        // Sets the memo row for the preselected network before the list is filled.
                        refreshMemoLayout();
                        mChainTypeAdapter.setData(mNetworks, selectedPosition);
                    } else {
                        // With no networks, the picker is hidden and no network gets selected, so
                        // address checks never run.
                        mRvChain.setVisibility(View.GONE);
                        mLayoutMainChain.setVisibility(View.GONE);
                    }

                }

            }

        }, this);
    }

    /**
     * Does nothing until a network is selected. Otherwise it shows the memo row and its divider
     * only when needMemo is 1.
     */
    private void refreshMemoLayout() {
        if (mSelectedNetworkDao == null) {
            return;
        }
        mNeedLabel = mSelectedNetworkDao.getNeedMemo();

        mMemo.setHint(String.format(getResources().getString(R.string.withdraw_tag_hint), ""));
        if (mNeedLabel == 1) {
            mLayoutMemo.setVisibility(View.VISIBLE);
            mLineMemo.setVisibility(View.VISIBLE);
        } else {
            mLayoutMemo.setVisibility(View.GONE);
            mLineMemo.setVisibility(View.GONE);
        }
    }

    public void addAddress(String safetyPassword, Signature signature) {
        // Posts the selected network's key with the trimmed tag, address and memo, together with
        // either the password or the signature. The reply goes to setResult.
        AssertAddAddressTask.execute(safetyPassword, signature, new AssertAddAddressTask.AssertAddAddressPostDao("10003", mSelectedNetworkDao.getNetworkKey(), tagEditText.getText().toString().trim(), addressEditText.getText().toString().trim(), mMemo.getText().toString().trim()),
                new OnTaskFinishedListener<ResultDao>() {

                    @Override
                    public void onTaskFinished(int result, String msg, ResultDao response) {
                        AddSiteActivity.this.setResult(result, msg);
                    }
                }, this);
    }

    public void modifyAddress() {

        // Sends only the entry id and the trimmed tag. Address and memo are not sent.
        ModifyAddressTask.execute(mId,
                tagEditText.getText().toString().trim(), (result, msg, response) -> setResult(result, msg),
                this);
    }

    /**
     * Does nothing until both coin and a selected network are known. An empty parsed address
     * clears the field and shows a toast. setText also fires the watcher, so the address is
     * checked a second time.
     */
    private void handleGetQRCodeResponse(String address) {
        if (!Misc.isEmptyOrNull(coin)) {
            AddressDao myAddressDao = Misc.extractAddress(coin, address);

            if (myAddressDao != null) {
                if (mSelectedNetworkDao != null) {
                    if (!Misc.isEmptyOrNull(myAddressDao.address)) {
                        checkAddress(myAddressDao.address, mSelectedNetworkDao.getAddressRegex());
                        addressEditText.setText(myAddressDao.address);
                    } else {
                        Misc.showToast(this, R.string.msg_not_a_valid_bitcoin_address);
                        addressEditText.setText("");
                    }
                }
            }
        }
    }


    /**
     * Stores the regex result and shows the error view when the address is invalid. A blank
     * address gets the empty-address text; anything else gets the format-error text. Confirm is
     * then re-evaluated.
     */
    private void checkAddress(String address, String regex) {
        isAddressAvailable = Misc.checkAddress(address, regex);
        mAddressErrorTextView.setVisibility(isAddressAvailable ? View.GONE : View.VISIBLE);
        mAddressErrorTextView.setText(getResources().getString(Misc.isEmptyOrNull(address) ? R.string.tip_address_empty_error : R.string.tip_address_error));
        checkConfirm();
    }
}
