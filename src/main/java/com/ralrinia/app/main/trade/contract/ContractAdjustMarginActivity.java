/*
 * Hosts two tabbed ContractMarginFragment pages for one contract position: one adds margin (type
 * 1) and the other reduces it (type 2). startActivity packs the contract id, the order and the
 * copy-trading flag into the intent, onCreate reads them back, and initFragments passes them to
 * each page. The layout, tab weighting and view pager limit come from the overrides that
 * NewTabActivity consumes.
 */
package com.ralrinia.app.main.trade.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.ContractMarginFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class ContractAdjustMarginActivity extends NewTabActivity {

    /**
     * Intent extra keys; the copy flag travels under the literal bool_param, which startActivity
     * and onCreate both use.
     */
    public static String CONTRACT_ID = "contract_id";
    public static final String CONTRACT_ORDER = "contract_order";
    private String mContractId;
    private ContractCommonDao mContractOrder;

    // true = 跟单 false = 正常
    private boolean forCopy = false;

    public static void startActivity(Context context, String contractId, ContractCommonDao contractOrder,
                                     boolean forCopy) {
        Intent intent = new Intent(context, ContractAdjustMarginActivity.class);
        intent.putExtra(CONTRACT_ID, contractId);
        intent.putExtra(CONTRACT_ORDER, contractOrder);
        intent.putExtra("bool_param", forCopy);
        context.startActivity(intent);
    }

    /**
     * No work here; all intent data is read in onCreate.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so any use of these fields during that call sees
        // the intent values rather than defaults.
        mContractId = getIntent().getStringExtra(CONTRACT_ID);
        mContractOrder = (ContractCommonDao) getIntent().getSerializableExtra(CONTRACT_ORDER);
        forCopy = getIntent().getBooleanExtra("bool_param", false);
        super.onCreate(savedInstanceState);
        Misc.initToolbar(this, R.string.futures_title_adjust_margin, true);
        Misc.setToolbarTitle(this, "");
    }

    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> list = new ArrayList<>();
        // Pages are matched to titles by their text, so they follow getTitles order; a title
        // matching neither string gets no page.
        for (String title : getTitles()) {
            if (title.equals(getString(R.string.futures_contract_add_deposit))) {
                Fragment fragment = ContractMarginFragment.newInstance(1, mContractId, mContractOrder, forCopy);
                list.add(fragment);
            } else if (title.equals(getString(R.string.futures_subtract_deposit))) {
                Fragment fragment = ContractMarginFragment.newInstance(2, mContractId, mContractOrder, forCopy);
                list.add(fragment);
            }
        }
        return list;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_adjust_margin;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getResources().getString(R.string.futures_contract_add_deposit),
                getResources().getString(R.string.futures_subtract_deposit)};
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }

}
