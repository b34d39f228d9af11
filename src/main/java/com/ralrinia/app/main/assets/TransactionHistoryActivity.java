/*
 * Hosts a tabbed transaction history screen of seven fragments, giving NewTabActivity its layout,
 * fragments, titles and toolbar through overrides. The optional "category" extra chooses the
 * starting tab once super.onCreate returns. Fragment order in initFragments and title order in
 * getTitles run in parallel, so tab n shows title n over fragment n. The category-to-index mapping
 * in onCreate depends on that order.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.TransactionAllFragment;
import com.ralrinia.app.fragment.TransactionFiatHistoryFragment;
import com.ralrinia.app.fragment.TransactionHistoryFragment;
import com.ralrinia.app.fragment.TransactionTransferFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryActivity extends NewTabActivity {

    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Index of the tab opened on launch; it stays 0, the All tab, unless a category extra changes
     * it.
     */
    private int mCurrentTab = 0;
    public static final String DEPOSIT_TAB = "deposit";
    public static final String WITHDRAW_TAB = "withdraw";
    public static final String FIAT_TAB = "fiat";

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TransactionHistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * category is expected to be DEPOSIT_TAB, WITHDRAW_TAB or FIAT_TAB; any other value opens the
     * All tab.
     */
    public static void startActivity(Context context, @NonNull String category) {
        Intent intent = new Intent();
        intent.setClass(context, TransactionHistoryActivity.class);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        if (getIntent() != null) {
            String category = getIntent().getStringExtra("category");
            if (!Misc.isEmptyOrNull(category)) {
                // Maps the category to its position in initFragments: deposit 1, withdraw 2, fiat
                // 3. An unknown or empty category leaves tab 0.
                switch (category) {
                    case DEPOSIT_TAB:
                        mCurrentTab = 1;
                        break;
                    case WITHDRAW_TAB:
                        mCurrentTab = 2;
                        break;
                    case FIAT_TAB:
                        mCurrentTab = 3;
                        break;
                    default:
                }
            }
        }

        // Runs after super.onCreate so the navigator and pager fields from NewTabActivity are in
        // use; when the navigator is null the requested tab is not applied.
        if (mCommonNavigator != null) {
            mCommonNavigator.setSkimOver(true);
            mViewPager.setCurrentItem(mCurrentTab);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected List<Fragment> initFragments() {
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
        }

        // Clearing first keeps repeated calls from adding a second set of fragments to the same
        // list.
        mFragmentList.clear();
        mFragmentList.add(TransactionAllFragment.getInstance());
        // Indexes 1 and 2 are the deposit and withdraw tabs that onCreate selects for DEPOSIT_TAB
        // and WITHDRAW_TAB.
        mFragmentList.add(TransactionHistoryFragment.getInstance("deposit_type"));
        mFragmentList.add(TransactionHistoryFragment.getInstance("withdraw_type"));
        // Index 3 is the fiat tab that FIAT_TAB selects.
        mFragmentList.add(new TransactionFiatHistoryFragment());
        // The three types pair with the transfer, spot detail and other titles in getTitles.
        mFragmentList.add(TransactionTransferFragment.getInstance(TransactionTransferFragment.TransferType));
        mFragmentList.add(TransactionTransferFragment.getInstance(TransactionTransferFragment.BuyAndSellType));
        mFragmentList.add(TransactionTransferFragment.getInstance(TransactionTransferFragment.OthersType));
        return mFragmentList;
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction_history;
    }

    @Override
    protected String[] getTitles() {
        // Seven titles in the same order as the seven fragments in initFragments; adding or moving
        // a tab means changing both lists and the category indexes in onCreate.
        return new String[]{getString(R.string.public_all_upper_case),
                getString(R.string.deposit_tab_title),
                getString(R.string.withdraw_tab_title),
                getString(R.string.fiat_tab_title),
                getString(R.string.wallet_account_transfer),
                getString(R.string.asset_spot_detail_bs),
                getString(R.string.asset_history_other)};
    }

    @Override
    protected void initData() {
        Misc.initToolbar(this, getString(R.string.bot_fund_history), true);
        Misc.setToolbarTitle(this, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result on to every fragment the support fragment manager currently
        // holds, so the history fragment that started the request can react to it.
        if (getSupportFragmentManager()!=null && getSupportFragmentManager().getFragments() != null) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
