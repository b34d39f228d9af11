/*
 * Lists the saved addresses for one coin and chain, fetched from the server by loadAddressBook on
 * create and again whenever a child screen returns data. Tapping a row either returns that address
 * and label to the caller or, in withdraw mode, opens WithdrawActivity with it. A long press
 * offers two actions: modify opens AddSiteActivity in edit mode, and delete calls the server and
 * then drops the row locally. The toolbar's add icon opens AddSiteActivity in add mode, and the
 * long-pressed index is kept in selectedPosition for the later menu and delete callbacks.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.AddressBookAdapter;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.protocol.btckan.AddressBookTask;
import com.ralrinia.app.protocol.btckan.AddressBookTask.AddressBook;
import com.ralrinia.app.protocol.btckan.AddressBookTask.AddressBook.AddressBookBean;
import com.ralrinia.app.protocol.btckan.DeleteAddressTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

public class AddressManageActivity extends BaseActivity {
    private String token;
    private String coin;
    private String coinName;
    private double rate;
    private double balance;
    private String currency;
    /**
     * Read from the intent and passed unchanged to WithdrawActivity.
     */
    private int needLabel;
    /**
     * When true, a row tap returns the address to the caller; when false, it opens the withdraw
     * screen instead.
     */
    private boolean finishOnSelect;
    private IconTextView addressIcon;
    /**
     * Row index of the last long press; the menu and delete callbacks read this field rather than
     * capturing the position.
     */
    private int selectedPosition = 0;
    private int chainType;
    private String chainName;

    @Bind(R.id.rv)
    RecyclerView mRV;
    private AddressBookAdapter adapter;

    public static final String EXTRA_COIN = "coin";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_CHAIN_TYPE = "chain_type";
    public static final String EXTRA_CHAIN_NAME = "chain_name";

    /**
     * Picker mode sets no "finish" extra, so finishOnSelect defaults to true and a row tap returns
     * the address; balance, rate and token read as 0, 0 and null.
     */
    public static void startForResult(Activity activity, int requestCode, String coin, String coinName, int chainType, String chainName) {
        Intent i = new Intent(activity, AddressManageActivity.class);
        i.putExtra(EXTRA_COIN, coin);
        i.putExtra(EXTRA_NAME, coinName);
        i.putExtra(EXTRA_CHAIN_TYPE, chainType);
        i.putExtra(EXTRA_CHAIN_NAME, chainName);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Withdraw mode carries balance, rate, token and need_label, with finish chosen by the caller.
     * It sets no chain extras, so chainType reads 0, chainName is null and the title shows no
     * chain.
     */
    public static void startWithBalance(Activity activity, int requestCode, String coin, boolean finish, double balance, String coinName, double rate, String token, int needLabel) {
        Intent i = new Intent(activity, AddressManageActivity.class);
        i.putExtra(EXTRA_COIN, coin);
        i.putExtra(EXTRA_NAME, coinName);
        i.putExtra("finish", finish);
        i.putExtra("balance", balance);
        i.putExtra("rate", rate);
        i.putExtra("token", token);
        i.putExtra("need_label", needLabel);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        ButterKnife.bind(this);
        // Extras must be read first because the toolbar title and the adapter both use coinName
        // and chainName.
        readIntentExtras();
        UiUtils.setupToolbar(this, R.string.withdraw, true);
        View v = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content,
                R.layout.toolbar_content_wallet);
        if (v != null) {
            TextView title = (TextView) v.findViewById(R.id.wallet_title);
            title.setTextSize(17);
            StringBuilder sb = new StringBuilder();
            sb.append(coinName);
            if (!UiUtils.isEmpty(chainName)) {
                sb.append("(").append(chainName).append(")");
            }
            sb.append(getResources().getString(R.string.address));
            title.setText(sb.toString());

            addressIcon = (IconTextView) v.findViewById(R.id.address_icon);
            addressIcon.setVisibility(View.VISIBLE);
            addressIcon.setText(R.string.add);
            addressIcon.setTextSize(16f);
            addressIcon.setTextColor(getResources().getColor(UiUtils.getThemeColor(this, R.attr.text_light_blue)));
            // The add screen's result comes back through onActivityResult, which reloads the list.
            addressIcon.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    AddSiteActivity.startAdd(AddressManageActivity.this, coin, coinName, chainType, chainName);
                }
            });
        }
        adapter = new AddressBookAdapter(this);
        adapter.setChainName(chainName);
        mRV.setLayoutManager(new LinearLayoutManager(this));
        // The divider is inset by 15dp, converted to pixels.
        DividerItemDecoration divider = new DividerItemDecoration(this,
                1, 1, UiUtils.getThemeColor(this, R.attr.divider_default));
        divider.setOffset(UiUtils.dpToPx(15f));
        mRV.addItemDecoration(divider);
        mRV.setAdapter(adapter);
        adapter.setListener(new AddressBookAdapter.AddressItemListener() {
            @Override
            public void onItemClick(int position) {
                // Returns the tapped row's address under "address" and its label under "tag", with
                // RESULT_OK.
                if (finishOnSelect) {
                    Intent intent = new Intent();
                    intent.putExtra("address", adapter.getItems().get(position).getAddress());
                    intent.putExtra("tag", adapter.getItems().get(position).getLabel());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Without a security password the user is sent to set one up and nothing else
                    // happens; with one, the withdraw screen opens only when a coin is known.
                    if (!AppSession.getInstance().hasSecurityPassword()) {
                        SetupSecurityPasswordActivity.start(AddressManageActivity.this);
                    } else if (!UiUtils.isEmpty(coin)) {

                        if (AppSession.getInstance().getCurrency().equals(CurrencyType.CNY)) {
                            currency = Currency.of("CNY").getCode();
                        } else {
                            currency = Currency.of("USD").getCode();
                        }
                        // Passes on the extras received through startWithBalance, plus the tapped
                        // row's address.
                        WithdrawActivity.launchWithRate(AddressManageActivity.this, balance, adapter.getItems().get(position).getAddress(), coin,
                                rate, coinName, token, needLabel);
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                selectedPosition = position;
                TribeMenuDialog.OnMenuItemSelectedListener menuItemSelectedListener = new TribeMenuDialog.OnMenuItemSelectedListener() {
                    @Override
                    public void onMenuItemSelected(String key) {
                        switch (key) {
                            // Edit mode uses request code 1 and the long-pressed entry; its result
                            // reaches onActivityResult the same way as the add case.
                            case "modify":
                                AddressBookBean data = adapter.getItems().get(selectedPosition);
                                AddSiteActivity.startEdit(AddressManageActivity.this, data, false, coin, coinName, chainType, chainName);
                                break;
                            case "delete":
                                // Deletes by the entry's id; the row is removed locally only after
                                // the server returns code 0.
                                DeleteAddressTask.execute(adapter.getItems().get(selectedPosition).getId(), coin, chainType, new OnTaskFinishedListener() {
                                    @Override
                                    public void onTaskFinished(int resultCode, String message, Object result) {
                                        onResult(resultCode, message, (ResultDao) result);
                                    }

                                    public void onResult(int resultCode, String message, ResultDao result) {
                                        if (resultCode == 0) {
                                            // Updates locally instead of refetching: the row
                                            // leaves the adapter and the shortened list is saved
                                            // to the session.
                                            adapter.removeItem(selectedPosition);
                                            AppSession.getInstance().saveAddressBook(adapter.getItems());
                                        } else {
                                            UiUtils.showToast(AddressManageActivity.this, message);
                                        }
                                    }
                                }, AddressManageActivity.this);
                                break;
                        }
                    }
                };
                // "modify_address" selects the menu's option set; the listener acts only on the
                // "modify" and "delete" keys and ignores any other key.
                TribeMenuDialog.show(AddressManageActivity.this, "modify_address", menuItemSelectedListener);
            }
        });
        loadAddressBook();
    }

    /**
     * Every extra has a default, so either launcher works: rate and balance 0, finish true,
     * need_label and chain type 0, and unset string extras read as null.
     */
    public void readIntentExtras() {
        Intent i = getIntent();

        coin = i.getStringExtra(EXTRA_COIN);
        coinName = i.getStringExtra(EXTRA_NAME);
        rate = i.getDoubleExtra("rate", 0);
        balance = i.getDoubleExtra("balance", 0);
        finishOnSelect = i.getBooleanExtra("finish", true);
        token = i.getStringExtra("token");
        needLabel = i.getIntExtra("need_label", 0);
        chainType = i.getIntExtra(EXTRA_CHAIN_TYPE, 0);
        chainName = i.getStringExtra(EXTRA_CHAIN_NAME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request or result code as long as data came back; AddSiteActivity's
        // success path supplies an empty Intent, while a plain back press gives null data and no
        // reload.
        if (data != null) {
            loadAddressBook();
        }
    }

    /**
     * Fetches the address book for the current coin and chain type. On code 0 with a non-null
     * list, the adapter is replaced and the list saved to the session; a null result or list
     * leaves the current rows as they are. Any other code shows the message.
     */
    public void loadAddressBook() {
        AddressBookTask.execute(coin, chainType, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object result) {
                onResult(resultCode, message, (AddressBook) result);
            }

            public void onResult(int resultCode, String message, AddressBook result) {
                if (resultCode == 0) {
                    if (result != null && result.getAddress_book() != null) {
                        adapter.setItems(result.getAddress_book());
                        AppSession.getInstance().saveAddressBook(result.getAddress_book());
                    }
                } else {
                    UiUtils.showToast(AddressManageActivity.this, message);
                }
            }
        });
    }
}
