/*
 * Shows contract trading history as four tabs: position history, order history, commission history
 * and fund flows. The static startActivity overloads write the extras "contract_id", "paramId" and
 * "bool_param". initData reads them back into fields, and initFragments passes those fields into
 * each of the four fragments. onCreate then opens tab 3 when there is no contract id and tab 1
 * otherwise. onGlobalRefresh forwards an index into defaultFilterContractList to every fragment
 * built by the latest initFragments call.
 */
package com.ralrinia.app.main.trade.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.ContractBillFragment;
import com.ralrinia.app.fragment.ContractHistoryDealFragment;
import com.ralrinia.app.fragment.ContractHistoryFragment;
import com.ralrinia.app.fragment.ContractHistoryPositionFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class ContractHistoryActivity extends NewTabActivity {

    /**
     * Filter type codes passed to the fragments and paired with labels in the two lists below. The
     * list order does not follow these numbers: FILTER_TYPE_COIN_BINANCE (4) sits before
     * FILTER_TYPE_USDT_OKEX (2).
     */
    public static final int FILTER_TYPE_CURRENT = 0;
    public static final int FILTER_TYPE_USDT_BINANCE = 1;
    public static final int FILTER_TYPE_USDT_OKEX = 2;
    public static final int FILTER_TYPE_COIN_OKEX = 3;
    public static final int FILTER_TYPE_COIN_BINANCE = 4;

    private String mContractId;
    /**
     * These defaults match the fallbacks in initData, so a launch without extras filters by
     * FILTER_TYPE_CURRENT and keeps forCopy false.
     */
    private int defaultFilterType = 0;
    private boolean forCopy = false;

    /**
     * Built once in a static initializer when the class is first used, so each label (exchange
     * name plus margin-type name) is resolved at that moment. Index and filter code differ here:
     * index 0 holds FILTER_TYPE_USDT_BINANCE (1), but index 1 holds FILTER_TYPE_COIN_BINANCE (4).
     */
    public static List<Pair<String,Integer>> defaultNoneFilterContractList = new ArrayList<Pair<String,Integer>>() {{
        add(Pair.create(Misc.getStringAnyWhere(R.string.future_binance) + Misc.getStringAnyWhere(R.string.future_usdtm), FILTER_TYPE_USDT_BINANCE));
        add(Pair.create(Misc.getStringAnyWhere(R.string.future_binance) + Misc.getStringAnyWhere(R.string.future_coinm), FILTER_TYPE_COIN_BINANCE));
        add(Pair.create(Misc.getStringAnyWhere(R.string.future_okx) + Misc.getStringAnyWhere(R.string.future_usdtm), FILTER_TYPE_USDT_OKEX));
        add(Pair.create(Misc.getStringAnyWhere(R.string.future_okx) + Misc.getStringAnyWhere(R.string.future_coinm),FILTER_TYPE_COIN_OKEX));
    }};

    /**
     * Same entries as defaultNoneFilterContractList with "current futures" (FILTER_TYPE_CURRENT) added at index
     * 0, so every later entry sits one position further on. Its size, 5, bounds exchangePosition
     * in onGlobalRefresh.
     */
    public static List<Pair<String,Integer>> defaultFilterContractList = new ArrayList<Pair<String,Integer>>() {{
        add(Pair.create(Misc.getStringAnyWhere(R.string.futures_current_futures), FILTER_TYPE_CURRENT));
        add(Pair.create(Misc.getStringAnyWhere(R.string.future_binance) + Misc.getStringAnyWhere(R.string.future_usdtm), FILTER_TYPE_USDT_BINANCE));
        add(Pair.create(Misc.getStringAnyWhere(R.string.future_binance) + Misc.getStringAnyWhere(R.string.future_coinm), FILTER_TYPE_COIN_BINANCE));
        add(Pair.create(Misc.getStringAnyWhere(R.string.future_okx) + Misc.getStringAnyWhere(R.string.future_usdtm), FILTER_TYPE_USDT_OKEX));
        add(Pair.create(Misc.getStringAnyWhere(R.string.future_okx) + Misc.getStringAnyWhere(R.string.future_coinm),FILTER_TYPE_COIN_OKEX));
    }};

    /**
     * Opens with filter type FILTER_TYPE_CURRENT and forCopy false.
     */
    public static void startActivity(Context mNewsDetailActivity, String contractId) {
        startActivity(mNewsDetailActivity,contractId,FILTER_TYPE_CURRENT);
    }
    /**
     * Leaves forCopy false.
     */
    public static void startActivity(Context mNewsDetailActivity, String contractId,int defaultFilterType) {
        startActivity(mNewsDetailActivity,contractId,defaultFilterType,false);
    }

    /**
     * These extra keys must match the ones initData reads. paramId carries a filter type code, not
     * a list index.
     */
    public static void startActivity(Context mNewsDetailActivity, String contractId,int defaultFilterType,boolean forCopy) {
        Intent intent = new Intent();
        intent.setClass(mNewsDetailActivity, ContractHistoryActivity.class);
        intent.putExtra("contract_id", contractId);
        intent.putExtra("paramId", defaultFilterType);
        intent.putExtra("bool_param", forCopy);
        mNewsDetailActivity.startActivity(intent);
    }

    @Override
    protected void onStart(){
        super.onStart();
        if(mCommonNavigator != null){
            mCommonNavigator.setSkimOver(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // mViewPager and mCommonNavigator are used without null checks, so they must be ready once
        // super.onCreate returns. Without a contract id the screen opens on tab 3 (fund flows,
        // ContractBillFragment); with one it opens on tab 1 (order history,
        // ContractHistoryFragment). The pager jumps without smooth scrolling, and onPageSelected
        // is called directly so the navigator stays on the same index as the pager.
        if (Misc.isEmptyOrNull(mContractId)){
            mViewPager.setCurrentItem(3,false);
            mCommonNavigator.onPageSelected(3);
        }else {
            mViewPager.setCurrentItem(1,false);
            mCommonNavigator.onPageSelected(1);
        }
    }

    /**
     * Rebuilt by initFragments and walked by onGlobalRefresh, so a refresh reaches the fragments
     * from the most recent initFragments call.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected List<Fragment> initFragments() {
        // Clearing instead of appending means every call yields exactly four fragments, in the
        // order position, order, deal, bill.
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
        }
        mFragmentList.clear();
        mFragmentList.add(ContractHistoryPositionFragment.newInstance(mContractId,defaultFilterType,forCopy));
        mFragmentList.add(ContractHistoryFragment.newInstance(mContractId,defaultFilterType,forCopy));
        mFragmentList.add(ContractHistoryDealFragment.newInstance(mContractId,defaultFilterType,forCopy));
        mFragmentList.add(ContractBillFragment.newInstance(mContractId,defaultFilterType,forCopy));
        return mFragmentList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_history;
    }

    @Override
    protected String[] getTitles() {
        // Four titles in the same order as the fragments from initFragments, so title i names
        // fragment i.
        return new String[]{getResources().getString(R.string.futures_title_position_history),
                getResources().getString(R.string.futures_entrust_history),
                getResources().getString(R.string.spot_commission_history),
                getResources().getString(R.string.futures_fund_flows)
        };
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected void initData() {
        Misc.initToolbar(this, getResources().getString(R.string.spot_title_transaction_order), true);
        // The toolbar is set up with a title, and then its title text is cleared to an empty
        // string.
        Misc.setToolbarTitle(this, "");
        if (getIntent() != null) {
            // A missing contract_id leaves mContractId null. A missing paramId falls back to 0
            // (FILTER_TYPE_CURRENT), and a missing bool_param falls back to false.
            mContractId = getIntent().getStringExtra("contract_id");
            defaultFilterType = getIntent().getIntExtra("paramId", 0);
            forCopy = getIntent().getBooleanExtra("bool_param", false);
        }
    }

    public void onGlobalRefresh(int exchangePosition) {
        // && binds tighter than ||, so the test reads: no contract id, or 0 <= exchangePosition <
        // size(). With no contract id every value is forwarded, even 7. With a contract id, 7 is
        // dropped and 2 is forwarded.
        if (Misc.isEmptyOrNull(mContractId)
                || exchangePosition >= 0 && exchangePosition < defaultFilterContractList.size()) {
            // Each fragment class is matched on its own, because here they share no type that
            // declares setExchangeQueryChanged. Fragments of any other class are skipped.
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof ContractHistoryPositionFragment) {
                    ((ContractHistoryPositionFragment)fragment).setExchangeQueryChanged(exchangePosition);
                }else if (fragment instanceof ContractHistoryFragment) {
                    ((ContractHistoryFragment)fragment).setExchangeQueryChanged(exchangePosition);
                }else if (fragment instanceof ContractHistoryDealFragment) {
                    ((ContractHistoryDealFragment)fragment).setExchangeQueryChanged(exchangePosition);
                }else if (fragment instanceof ContractBillFragment) {
                    ((ContractBillFragment)fragment).setExchangeQueryChanged(exchangePosition);
                }
            }
        }
    }
}
