/*
 * Shows the saved web3 withdrawal addresses for one asset and chain, lets the user pick one to
 * hand back to the caller, and lets them add, edit or delete entries. Callers open it through
 * startActivity with a Web3AssetsBean and an address regex. onCreate reads those extras, builds
 * the toolbar title and add button, wires the list adapter, then loads the address book. Each
 * successful load or delete also writes the adapter's list into Config, so that copy tracks what
 * is on screen. itemPosition remembers the row whose menu was opened, so the later delete and
 * modify callbacks act on that row.
 */
package com.ralrinia.app.main.assets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.Web3AddressManageAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.protocol.btckan.GetWeb3AddressBookTask;
import com.ralrinia.app.protocol.btckan.Web3DeleteAddressTask;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

public class Web3AddressManageActivity extends BaseActivity {
    public static final String CHAIN_NAME = "chain_name";
    private RecyclerView mRV;
    private Web3AddressManageAdapter addressManage_adapter;
    private IconTextView address_icon;
    /**
     * Never checked here; it is only passed on to Web3AddAddressActivity for both adding and
     * editing.
     */
    private String addressRegex;
    private Web3AssetsBean mWeb3SymbolsBean;
    private String mSymbol;
    private String mChainName;
    /**
     * Written in onMoreClick and read later inside the menu and delete callbacks, which run after
     * the click has returned.
     */
    private int itemPosition=0;

    public static String COIN_KEY = "coin_key";
    public static String COIN_SYMBOL = "coin_symbol";
    public static String COIN_ADDRESS = "coin_address";
    public static String COIN_ADDRESS_REGEX = "coin_address_regex";

    /**
     * The bean travels under the COIN_ADDRESS key. Picking a row finishes with RESULT_OK and
     * "address", "memo", "tag" and "network" extras, delivered to the caller's onActivityResult
     * under requestCode.
     */
    public static void startActivity(Activity activity, int requestCode, Web3AssetsBean web3AssetsBean, String addressRegex) {
        Intent intent = new Intent(activity, Web3AddressManageActivity.class);
        intent.putExtra(COIN_ADDRESS, web3AssetsBean);
        intent.putExtra(COIN_ADDRESS_REGEX, addressRegex);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web3_address_manage);
        mRV=findViewById(R.id.rv);
        // Must run before the title is built, because the title reads mSymbol and mChainName.
        getIntentData();
        Misc.initToolbar(this, R.string.withdraw, true);
        View toolbarContentView = Misc.replaceView(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (toolbarContentView != null) {
            TextView title = (TextView) toolbarContentView.findViewById(R.id.wallet_title);
            title.setTextSize(17);
            // Example: symbol "USDT" with chain "TRON" gives "USDT(TRON) " followed by the
            // wallet_address string. An empty or null chain drops the parentheses, and a null
            // symbol is appended as the text "null".
            StringBuilder stringBuilder=new StringBuilder();
            stringBuilder.append(mSymbol);
            if(!Misc.isEmptyOrNull(mChainName)){
                stringBuilder.append("(");
                stringBuilder.append(mChainName);
                stringBuilder.append(")");
            }
            title.setText(stringBuilder.append(" ").append(getResources().getString(R.string.wallet_address)).toString());
            address_icon = toolbarContentView.findViewById(R.id.address_icon);
            address_icon.setVisibility(View.VISIBLE);
            address_icon.setText(R.string.public_add);
            address_icon.setTextSize(16);
            address_icon.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_light_blue)));
            address_icon.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // A null last argument opens the screen to add a new address; the modify
                    // branch passes an existing item instead.
                    Web3AddAddressActivity.startActivity(Web3AddressManageActivity.this, mWeb3SymbolsBean, addressRegex,null);
                }
            });
        }
        addressManage_adapter = new Web3AddressManageAdapter(this);
        addressManage_adapter.setChainName(mChainName);
        mRV.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1,
                1, Misc.getThemeResource(this, R.attr.divider_default));
        itemDecoration.setMarginLeft(Misc.dpToPx(15));
        mRV.addItemDecoration(itemDecoration);
        mRV.setAdapter(addressManage_adapter);
        addressManage_adapter.setOnClickListener(new Web3AddressManageAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent mIntent=new Intent();
                // Each extra is read from the adapter row at the clicked position. "tag" carries
                // the row's remark, not a separate tag field.
                mIntent.putExtra("address",addressManage_adapter.getList().get(position).getAddress().getAddress());
                mIntent.putExtra("memo",addressManage_adapter.getList().get(position).getAddress().getMemo());
                mIntent.putExtra("tag",addressManage_adapter.getList().get(position).getRemark());
                mIntent.putExtra("network",addressManage_adapter.getList().get(position).getNetwork());
                setResult(RESULT_OK,mIntent);
                finish();
            }

            @Override
            public void onMoreClick(int position) {
                itemPosition=position;
                TribeMenuDialog.OnChoiceClickListener listener = action -> {
                    switch (action) {
                        case "delete":
                            // The server delete uses the row id as a string. On code 0 the row is
                            // removed locally without reloading, and the shortened list is saved
                            // back to Config; any other code only shows the server message.
                            Web3DeleteAddressTask.execute(String.valueOf(addressManage_adapter.getList().get(itemPosition).getId()), (code, message, result1) -> {
                                if (code == 0) {
                                    addressManage_adapter.removeItem(itemPosition);
                                    Config.getInstance().setWeb3AddressMap(addressManage_adapter.getList());
                                } else {
                                    Misc.showToast(Web3AddressManageActivity.this, message);
                                }
                            }, Web3AddressManageActivity.this);
                            break;
                        case "modify":
                            Web3AddAddressActivity.startActivity(Web3AddressManageActivity.this, mWeb3SymbolsBean, addressRegex,
                                    addressManage_adapter.getList().get(itemPosition));
                            break;
                        default:
                            break;
                    }
                };
                // The "modify_address" menu sends back the action strings matched above, and any
                // other action is ignored.
                TribeMenuDialog.show(Web3AddressManageActivity.this, "modify_address",listener);
            }
        });
        // Runs after the adapter is attached, so the first result has a list to fill.
        getData();
    }

    public void getIntentData() {
        if (getIntent() != null) {
            mWeb3SymbolsBean = (Web3AssetsBean) getIntent().getSerializableExtra(COIN_ADDRESS);
            addressRegex = getIntent().getStringExtra(COIN_ADDRESS_REGEX);
            if (mWeb3SymbolsBean != null) {
                mSymbol = mWeb3SymbolsBean.getSymbol();
                mChainName = mWeb3SymbolsBean.getChain();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whenever a result Intent comes back, whatever the requestCode or resultCode.
        // Returning without data, for example after backing out of the add screen, keeps the
        // current list.
        if (data != null) {
            getData();
        }
    }

    public  void getData(){
        // Requests only the entries for mChainName. A successful reply with null result or null
        // items leaves both the adapter and Config unchanged.
        GetWeb3AddressBookTask.execute(mChainName, (code, message, addressResult) -> {
            if (code == 0) {
                if (addressResult != null&& addressResult.getItems() != null) {
                    addressManage_adapter.update(addressResult.getItems());
                    Config.getInstance().setWeb3AddressMap(addressResult.getItems());
                }
            } else {
                Misc.showToast(this, message);
            }
        });
    }

}
