/*
 * Tabbed screen listing one tribe's income records for one coin type, built on NewTabActivity.
 * startActivity stores the tribe id, coin type and app user id as extras. initData copies them
 * into fields. initFragments then creates one TribeIncomeDetailListFragment per tab title from
 * getTitles, passing those fields plus a filter code chosen by the title, so initData must have
 * run first for the fragments to get real values.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.TribeIncomeDetailListFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class TribeIncomeDetailActivity extends NewTabActivity {

    public static final String TRIBE_ID = "tribe_id";
    public static final String COIN_TYPE = "coin_type";
    public static final String APPUID = "appUId";

    private String mTribeId;
    private String mCoinType;
    private String mAppUId;

    public static void startActivity(Context context,String tribeId,String coinType,String appUId){
        Intent intent = new Intent(context,TribeIncomeDetailActivity.class);
        intent.putExtra(TRIBE_ID,tribeId);
        intent.putExtra(COIN_TYPE,coinType);
        intent.putExtra(APPUID,appUId);
        context.startActivity(intent);
    }

    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        for (String title : getTitles()) {
            if(title.equals(getString(R.string.public_all_upper_case))){
                fragmentList.add(TribeIncomeDetailListFragment.newInstance(mTribeId,mCoinType,"0",mAppUId));
            }else if(title.equals(getString(R.string.tribe_income_detail_income))){
                fragmentList.add(TribeIncomeDetailListFragment.newInstance(mTribeId,mCoinType,"1",mAppUId));
            }else if(title.equals(getString(R.string.ksite_tribe_income_detail_withdraw))){
                fragmentList.add(TribeIncomeDetailListFragment.newInstance(mTribeId,mCoinType,"2",mAppUId));
            }else if(title.equals(getString(R.string.tribe_income_detail_participation))){
                fragmentList.add(TribeIncomeDetailListFragment.newInstance(mTribeId,mCoinType,"3",mAppUId));
            }
        }
        return fragmentList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tribe_income_detail;
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    /**
     * The order of this array sets both the tab order and, through initFragments, which filter
     * code each tab gets.
     */
    @Override
    protected String[] getTitles() {
        return new String[]{getString(R.string.public_all_upper_case),
                getString(R.string.tribe_income_detail_income),
                getString(R.string.ksite_tribe_income_detail_withdraw),
        getString(R.string.tribe_income_detail_participation)};
    }

    @Override
    protected void initData() {
        mTribeId = getIntent().getStringExtra(TRIBE_ID);
        mCoinType = getIntent().getStringExtra(COIN_TYPE);
        mAppUId = getIntent().getStringExtra(APPUID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Misc.initToolbar(this, R.string.tribe_balance_detail, true,true);
        }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view on every resume, not just the first, under the income-detail
        // screen constant and this class's simple name.
        GoogleAnalystics.sendScreen(this,GoogleAnalystics.K_SITE_INCOME_DETAIL, this.getClass().getSimpleName());
    }
}
