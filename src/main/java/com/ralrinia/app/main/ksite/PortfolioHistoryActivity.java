/*
 * Tabbed screen for one account type and user id. The first tab shows current positions and the
 * second shows historical records. The static launcher sends the type, the id and a flag to open
 * on the history tab. initData reads them and picks the tab titles and toolbar title by type.
 * initFragments builds both fragments from accountType and uid, which are set only in initData, so
 * it needs initData to have run first. onStart switches to the history tab when the flag is set.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.PortfolioHistoryRecordFragment;
import com.ralrinia.app.fragment.PortfolioPositionsFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class PortfolioHistoryActivity extends NewTabActivity {

    /**
     * Holds two null entries until initData replaces it with the titles for the account type.
     */
    private String[] titles = new String[2];
    public static final String SPOT = "spot";
    public static final String EARN = "earn";
    public static final String BOT = "bot";
    public static final String FUTURES = "futures";

    private String accountType;
    private String uid;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private boolean showHistoryTab = false;

    /**
     * Opens on the first tab.
     */
    public static void startActivity(Context context, String accountType, String uid) {
        startActivity(context, accountType, uid, false);
    }

    public static void startActivity(Context context, String accountType, String uid, boolean showHistoryTab) {
        Intent intent = new Intent();
        intent.setClass(context, PortfolioHistoryActivity.class);
        intent.putExtra("paramType", accountType);
        intent.putExtra("paramId", uid);
        intent.putExtra("type", showHistoryTab);
        context.startActivity(intent);
    }


    @Override
    protected List<Fragment> initFragments() {
        // The list is cleared before filling, so repeated calls still yield exactly two fragments
        // in the same order.
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
        }
        mFragmentList.clear();
        mFragmentList.add(PortfolioPositionsFragment.getInstance(accountType, uid));
        mFragmentList.add(PortfolioHistoryRecordFragment.getInstance(accountType, uid));

        return mFragmentList;
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }


    @Override
    protected boolean setViewPagerLimitEnable() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portfolio_future_history;
    }

    @Override
    protected String[] getTitles() {
        return titles;
    }

    @Override
    protected void initData() {
        String title = "";
        if (getIntent() != null) {
            accountType = getIntent().getStringExtra("paramType");
            uid = getIntent().getStringExtra("paramId");
            showHistoryTab = getIntent().getBooleanExtra("type", false);
        }

        // For an account type not listed here, titles keeps its two null entries and the toolbar
        // title stays empty.
        switch (accountType) {
            case SPOT:
                titles = new String[]{getString(R.string.public_profile_portfolio_current_coin_position),
                        getString(R.string.public_profile_portfolio_historical_coin_position)};
                title = getString(R.string.public_profile_portfolio_spot_coin_position);
                break;
            case EARN:
                titles = new String[]{getString(R.string.public_profile_portfolio_current_position),
                        getString(R.string.public_profile_portfolio_historical_position)};
                title = getString(R.string.public_profile_portfolio_earn_position);
                break;
            case BOT:
                titles = new String[]{getString(R.string.public_profile_portfolio_current_bot_trade),
                        getString(R.string.public_profile_portfolio_historical_bot_trade)};
                title = getString(R.string.public_profile_portfolio_bot_position);
                break;
            case FUTURES:
                titles = new String[]{getString(R.string.public_profile_portfolio_current_position),
                        getString(R.string.public_profile_portfolio_historical_position)};
                title = getString(R.string.public_profile_portfolio_futures_position);
                break;
        }

        Misc.initToolbar(this, title, true);
        Misc.setToolbarTitle(this, "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen moves back to index 1, the history
        // record fragment added second in initFragments.
        if (showHistoryTab) {
            mViewPager.setCurrentItem(1);
        }
    }
}
