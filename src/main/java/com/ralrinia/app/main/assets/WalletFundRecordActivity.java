/*
 * Tabbed screen of fund records. It supplies four fragments and four titles in the same order:
 * deposit, withdraw, deposit fund and withdraw fund. Each tab's fragment is a fresh
 * WalletFundRecordFragment.newInstance() created with no arguments, and the toolbar ends up with
 * an empty title.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.WalletFundRecordFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class WalletFundRecordActivity extends NewTabActivity {
    private List<Fragment> mFragmentList = new ArrayList<>();

    public static void startActivity(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, WalletFundRecordActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected List<Fragment> initFragments() {
        // Rebuilds the list on each call; clearing it first keeps repeated calls from adding
        // duplicate tabs.
        if(mFragmentList == null){
            mFragmentList = new ArrayList<>();
        }
        mFragmentList.clear();
        mFragmentList.add(WalletFundRecordFragment.newInstance());
        mFragmentList.add(WalletFundRecordFragment.newInstance());// 提现
        mFragmentList.add(WalletFundRecordFragment.newInstance());
        mFragmentList.add(WalletFundRecordFragment.newInstance());
        return mFragmentList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_fund_record;
    }

    @Override
    protected String[] getTitles() {
        // Four titles, matching the four fragments by index.
        String[] historyTitles = new String[]{getResources().getString(R.string.wallet_deposit),
                getResources().getString(R.string.wallet_withdraw_title),
                getResources().getString(R.string.wallet_deposit_fund),
                getResources().getString(R.string.wallet_withdraw_fund)};
        return historyTitles;
    }

    @Override
    protected void initData() {
        Misc.initToolbar(this, getResources().getString(R.string.title_wallet_fund_record), true);
        // Overrides the title just set by initToolbar with empty text.
        Misc.setToolbarTitle(this, "");
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }
}
