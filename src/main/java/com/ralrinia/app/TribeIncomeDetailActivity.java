/*
 * A tabbed screen with one TribeIncomeDetailListFragment per tab title, each created with the
 * tribe id, coin type and app uid from the intent plus its own type code. readIntentExtras fills
 * the three fields that createFragments passes to every fragment, so it has to run before the
 * fragments are built.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.fragment.TribeIncomeDetailListFragment;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子-余额明细
 */

public class TribeIncomeDetailActivity extends BaseTabActivity {
    public static final String EXTRA_TRIBE_ID = "tribe_id";//圈子 id
    public static final String EXTRA_COIN_TYPE = "coin_type";
    public static final String EXTRA_APP_UID = "appUId";
    private String tribeId;
    private String coinType;
    private String appUId;

    public static void start(Context context, String tribeId, String coinType,String appUId) {
        Intent intent = new Intent(context, TribeIncomeDetailActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_COIN_TYPE, coinType);
        intent.putExtra(EXTRA_APP_UID, appUId);
        context.startActivity(intent);
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Each fragment is matched to its tab by comparing title text, so fragment order follows
        // title order. If two titles had the same text, both would take the first matching branch.
        for (String title : getTabTitles()) {
            if (title.equals(getString(R.string.tribe_income_detail_all))) {
                // Type codes: all is "0", income "1", withdraw "2" and participation "3".
                fragments.add(TribeIncomeDetailListFragment.newInstance(tribeId, coinType,"0",appUId));
            } else if (title.equals(getString(R.string.tribe_income_detail_income))) {
                fragments.add(TribeIncomeDetailListFragment.newInstance(tribeId, coinType,"1",appUId));
            } else if (title.equals(getString(R.string.tribe_income_detail_withdraw))) {
                fragments.add(TribeIncomeDetailListFragment.newInstance(tribeId, coinType,"2",appUId));
            }else if (title.equals(getString(R.string.tribe_income_detail_participation))) {
                fragments.add(TribeIncomeDetailListFragment.newInstance(tribeId, coinType,"3",appUId));
            }
        }
        // A title that matches no branch adds no fragment, which would leave fewer fragments than
        // titles.
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tribe_income_detail;
    }

    @Override
    protected String[] getTabTitles() {
        // This order sets both the tab order and, through createFragments, the fragment order.
        return new String[]{
                getString(R.string.tribe_income_detail_all),
                getString(R.string.tribe_income_detail_income),
                getString(R.string.tribe_income_detail_withdraw),
                getString(R.string.tribe_income_detail_participation)};
    }

    @Override
    protected boolean isTabLayoutVisible() {
        return true;
    }

    @Override
    protected boolean isViewPagerSwipeable() {
        return true;
    }

    @Override
    protected void readIntentExtras() {
        tribeId = getIntent().getStringExtra(EXTRA_TRIBE_ID);
        coinType = getIntent().getStringExtra(EXTRA_COIN_TYPE);
        appUId = getIntent().getStringExtra(EXTRA_APP_UID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setupToolbar(this,R.string.tribe_balance_detail,true,true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view on every resume, not only when the screen is first opened.
        Analytics.trackPage(this, Analytics.PAGE_TRIBE_INCOME_DETAIL, getClass().getSimpleName());
    }
}
