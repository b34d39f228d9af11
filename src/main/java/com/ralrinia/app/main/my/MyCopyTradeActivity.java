/*
 * Tabbed screen for the user's copy trades, built on `NewTabActivity`, which this class configures
 * through overridden hooks: layout, tab titles, fragments, toolbar setup and two flags.
 * `initFragments` walks the same titles that `getTitles` returns. It creates a
 * `MyCopyTradeForContractFragment` only for the title equal to the futures string, so the second
 * title gets no fragment of its own.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.MyCopyTradeForContractFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class MyCopyTradeActivity extends NewTabActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyCopyTradeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Titles are compared by their localized text, so the match holds in any language as long as
     * both sides come from the same string resource.
     */
    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();

        String[] tabTitles = getTitles();

        for (String s :
                tabTitles) {
            if (s.equals(getString(R.string.futures_futures))) {
                fragments.add(new MyCopyTradeForContractFragment());
            }
        }
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        // The same layout resource is used by the lead-trade screen.
        return R.layout.activity_lead_trade;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getString(R.string.futures_futures),
                getString(R.string.market_goods)};
    }

    @Override
    protected void initData() {
        // The toolbar is initialised with the "my copy" title and `setToolbarTitle` is then called
        // with an empty string.
        Misc.initToolbar(this, getResources().getString(R.string.ksite_copy_my_copy), true);
        Misc.setToolbarTitle(this, "");
    }

    /**
     * Returns false for the tab-weight option of `NewTabActivity`.
     */
    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    /**
     * Returns false for the view-pager limit option of `NewTabActivity`.
     */
    @Override
    protected boolean setViewPagerLimitEnable() {
        return false;
    }
}
