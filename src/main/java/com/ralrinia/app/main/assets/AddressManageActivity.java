/*
 * Lists the saved withdrawal addresses for one coin and lets the user pick, edit, delete or add an
 * address. Callers open it for a result with a coin key, symbol, chain name and icon, which
 * getIntentData copies into fields before any view uses them. The list is fetched again through
 * AddressBookTask on every onResume, so addresses changed in the add or edit screens show up on
 * return. When finish is true, tapping a row sends its address back to the caller. Otherwise the
 * tap opens a withdrawal. The row's more button opens a menu whose choice is applied to the row
 * stored in itemPosition.
 */
package com.ralrinia.app.main.assets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.WithdrawalAddressListAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.btckan.AddressBookTask;
import com.ralrinia.app.protocol.btckan.DeleteAddressTask;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;

public class AddressManageActivity extends BaseActivity {

    /**
     * These are the extra keys written by startActivity and read by getIntentData, so both sides
     * must use the same constants.
     */
    public static String COIN_KEY = "coin_key";
    public static String COIN_SYMBOL = "coin_symbol";
    public final static String CHAIN_NAME = "chain_name";
    public static String ICON = "icon";
    private RecyclerView mRV;
    private WithdrawalAddressListAdapter mAdapter;
    private IconTextView mItvAdd;
    private ImageView mImg;

    /**
     * Set to 0 in onCreate and passed unchanged as the second argument of AddressBookTask.execute
     * in getData.
     */
    private int addressType;
    private String mCoinKey;
    private String mSymbol;
    private String mChainName;
    private String mIcon;
    private ViewGroup mLlWhiteListTip;
    private TribeEmptyView mEmptyView;

    /**
     * Holds the row whose menu was opened last; the menu and delete callbacks read it when they
     * run, not when the menu opens.
     */
    private int itemPosition = 0;
    // When true, tapping an address returns it to the caller instead of opening a withdrawal
    private boolean finish = true;

    /**
     * The caller gets RESULT_OK in onActivityResult with the extras "address", "memo", "tag" and
     * "network"; an empty or null icon hides the image.
     */
    public static void startActivity(Activity activity, int requestCode, String coinKey, String coinSymbol, String chainName, String icon) {
        Intent intent = new Intent(activity, AddressManageActivity.class);
        intent.putExtra(COIN_KEY, coinKey);
        intent.putExtra(COIN_SYMBOL, coinSymbol);
        intent.putExtra(CHAIN_NAME, chainName);
        intent.putExtra(ICON, icon);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        getIntentData();
        Misc.initToolbar(this, R.string.public_wallet_withdrawal_address, true);
        mRV = findViewById(R.id.rv);
        mItvAdd = findViewById(R.id.itv_add);
        mImg = findViewById(R.id.img);
        mLlWhiteListTip = findViewById(R.id.ll_white_list_tip);
        mEmptyView = findViewById(R.id.empty);
        // The same white-list flag also decides whether a row without white-list status can be
        // picked in onItemClick.
        mLlWhiteListTip.setVisibility(Config.getInstance().getWhiteListEnable() ? View.VISIBLE : View.GONE);

        addressType = 0;
        // The icon is loaded only when its URL is non-empty and Misc.isValidContextForUse accepts
        // this activity; otherwise the image is hidden.
        if (!Misc.isEmptyOrNull(mIcon) && Misc.isValidContextForUse(this)) {
            mImg.setVisibility(View.VISIBLE);
            Glide.with(this).load(mIcon).into(mImg);
        } else {
            mImg.setVisibility(View.GONE);
        }

        mItvAdd.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // No result is expected here, because the onResume refetch picks up the new
                // address.
                AddWithdrawAddressActivity.startActivity(AddressManageActivity.this, mCoinKey, mSymbol);
            }
        });
        mAdapter = new WithdrawalAddressListAdapter(this, false);
        mAdapter.setChainName(mChainName);
        mRV.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1,
                1, Misc.getThemeResource(this, R.attr.divider_default));
        // Dividers are inset 15dp from the left, converted to pixels.
        decoration.setMarginLeft(Misc.dpToPx(15.0F));
        mRV.addItemDecoration(decoration);
        mRV.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new WithdrawalAddressListAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                if (finish) {
                    // For example, with the white list on, tapping a row whose isWhiteList() is
                    // false only shows a toast and leaves the screen open.
                    if (Config.getInstance().getWhiteListEnable() && !mAdapter.getList().get(position).isWhiteList()) {
                        Misc.showToast(AddressManageActivity.this, getResources().getString(R.string.public_wallet_white_list_tip1));
                        return;
                    }
                    // A row is blocked only when its network exists and has withdrawEnable equal
                    // to 0; a row with a null network passes this check.
                    if (mAdapter.getList().get(position).getNetwork()!=null && mAdapter.getList().get(position).getNetwork().getWithdrawEnable()==0){
                        Misc.showToast(AddressManageActivity.this, getResources().getString(R.string.withdraw_network_disable));
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("address", mAdapter.getList().get(position).getAddress().getAddress());
                    intent.putExtra("memo", mAdapter.getList().get(position).getAddress().getMemo());
                    // The row's remark is returned under the key "tag", not "remark".
                    intent.putExtra("tag", mAdapter.getList().get(position).getRemark());
                    intent.putExtra("network", mAdapter.getList().get(position).getNetwork());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // The withdrawal path first sends users without a security password to set
                    // one, and it stops silently if no coin key was passed.
                    if (!Config.getInstance().getSecurityPasswordSetted()) {
                        SetupSecurityPasswordActivity.startActivity(AddressManageActivity.this);
                        return;
                    }
                    if (Misc.isEmptyOrNull(mCoinKey)) return;
                    WithdrawActivity.startActivity(AddressManageActivity.this, mCoinKey, mAdapter.getList().get(position).getAddress().getAddress());
                }
            }

            @Override
            public void onMoreClick(int position) {
                itemPosition = position;
                // The dialog reports "modify" or "delete" for the "modify_address" menu; any other
                // choice falls through the switch and does nothing.
                TribeMenuDialog.OnChoiceClickListener listener = choice -> {
                    switch (choice) {
                        case "modify":
                            AddressBookTask.AddressBookDao.AddressBook book = mAdapter.getList().get(itemPosition);
                            AddSiteActivity.startActivity(AddressManageActivity.this, book, false, String.valueOf(mAdapter.getList().get(itemPosition).getId()), mCoinKey,mSymbol, mChainName);
                            break;
                        case "delete":
                            DeleteAddressTask.execute(String.valueOf(mAdapter.getList().get(itemPosition).getId()), (status, desc, dao) -> {
                                // A status of 0 removes the row from the adapter locally without
                                // refetching; any other status shows the server's description.
                                if (status == 0) {
                                    mAdapter.removeItem(itemPosition);
                                } else {
                                    Misc.showToast(AddressManageActivity.this, desc);
                                }
                            }, AddressManageActivity.this);
                            break;
                    }
                };
                TribeMenuDialog.show(AddressManageActivity.this, "modify_address", listener);
            }
        });
    }

    public void getIntentData() {
        Intent intent = getIntent();
        mCoinKey = intent.getStringExtra(COIN_KEY);
        mSymbol = intent.getStringExtra(COIN_SYMBOL);
        mChainName = intent.getStringExtra(CHAIN_NAME);
        mIcon = intent.getStringExtra(ICON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume refetches, including the first one after onCreate and each return from the
        // add, edit, withdrawal or password screens.
        getData();
    }

    public void getData() {
        AddressBookTask.execute(this.mCoinKey, addressType, (resultCode, desc, dao) -> {
            if (resultCode == 0) {
                // A successful reply with a null dao or null items leaves the list and the empty
                // state as they were.
                if (dao != null && dao.getItems() != null) {
                    mAdapter.update(dao.getItems());
                    checkEmpty();
                }
            } else {
                Misc.showToast(this, desc);
            }
        });
    }

    /**
     * Swaps the RecyclerView for the empty view when the adapter holds no rows. It is called only
     * from getData after an update.
     */
    private void checkEmpty() {
        if (mAdapter != null) {
            if (mAdapter.getItemCount() == 0) {
                mRV.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setType(TribeEmptyView.NO_DATA, R.string.nodata);
            } else {
                mRV.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }
}
