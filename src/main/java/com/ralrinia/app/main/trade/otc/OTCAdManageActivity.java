/*
 * Shows the user's OTC ads in three tabs (all, buy, sell), each an OTCAdFragment built for one
 * type constant. A toolbar add button opens ad creation for the visible tab's type and sets a
 * flag. When the screen resumes with that flag set, every tab reloads and the flag is cleared.
 * Callers can also use refresh(type) to reload only the tabs that show the same ads as the tab
 * that changed.
 */
package com.ralrinia.app.main.trade.otc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.fragment.OTCAdFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.main.ksite.TribeMenuActivity;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class OTCAdManageActivity extends NewTabActivity {

    /**
     * Type codes passed to OTCAdFragment.newInstance and compared with getType() when choosing
     * which creation screen to open.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_BUY = 1;
    public static final int TYPE_SELL = 2;

    /**
     * Marks the int parameter of refresh; source retention means it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OTCAdType {
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, OTCAdManageActivity.class));
    }

    /**
     * Set in initFragments when a title matches; a tab that was never built leaves its field null,
     * so every use checks for null.
     */
    private OTCAdFragment buyFragment;
    private OTCAdFragment sellFragment;
    private OTCAdFragment allFragment;
    /**
     * Set just before a creation screen is launched so the next onResume reloads the tabs.
     */
    private boolean changOrCreateAd = false;

    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> list = new ArrayList<>();
        String[] titles = getTitles();
        // Tabs are matched by comparing titles with the same strings getTitles returns, so tab
        // order follows getTitles and each fragment field is assigned once.
        for (String title : titles) {
            if (title.equals(getString(R.string.public_all_upper_case))) {
                list.add(allFragment = OTCAdFragment.newInstance(TYPE_ALL));
            } else if (title.equals(getString(R.string.spot_coin_assets_buy_button))) {
                list.add(buyFragment = OTCAdFragment.newInstance(TYPE_BUY));
            } else if (title.equals(getString(R.string.spot_sell_button))) {
                list.add(sellFragment = OTCAdFragment.newInstance(TYPE_SELL));
            }
        }
        return list;
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_otcad_manage;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{
                getString(R.string.public_all_upper_case),
                getString(R.string.spot_coin_assets_buy_button),
                getString(R.string.spot_sell_button)};
    }

    @Override
    protected void initData() {
        // Resolves the theme's normal text colour attribute to a concrete colour for the inherited
        // tab styling.
        normalColor = getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Misc.initToolbar(this, R.string.otc_ad_manage, true);
        // replaceView can return null; the custom title and the add button are then never set up.
        View view = Misc.replaceView(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (view != null) {

            TextView walletTitle = view.findViewById(R.id.wallet_title);
            walletTitle.setTextSize(18);
            walletTitle.setText(getString(R.string.otc_ad_manage));

            IconTextView addressIcon = view.findViewById(R.id.address_icon);
            addressIcon.setVisibility(View.VISIBLE);
            addressIcon.setTextSize(22);
            addressIcon.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            addressIcon.setText(BtckanIcons.bk_add_chat.getText());
            addressIcon.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.button_bg_primary)));
            addressIcon.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Only an OTCAdFragment tab can start creation. Buy and sell go straight to
                    // the creation form with the matching trade type, and the all tab opens the
                    // menu with "create_ad".
                    if (getCurrentFragment() != null) {
                        if (getCurrentFragment() instanceof OTCAdFragment) {
                            OTCAdFragment currentFragment = (OTCAdFragment) getCurrentFragment();
                            // Raised before the launch so the return to this screen triggers
                            // refreshAll.
                            setChangOrCreateAd(true);
                            if (currentFragment.getType() == TYPE_BUY) {
                                OTCCreateAdActivity.startActivity(OTCAdManageActivity.this, TradeType.BUY.getId());
                            } else if (currentFragment.getType() == TYPE_SELL) {
                                OTCCreateAdActivity.startActivity(OTCAdManageActivity.this, TradeType.SELL.getId());
                            } else {
                                TribeMenuActivity.startActivity(OTCAdManageActivity.this, "create_ad");
                            }
                        }
                    }
                }
            });
        }


    }

    /**
     * Reloads the tabs that overlap the changed one. A change in the all tab reloads buy and sell,
     * but only when both exist. A change in buy or sell reloads the all tab. For example,
     * refresh(TYPE_BUY) reloads only allFragment and leaves the sell tab as it is.
     */
    public void refresh(@OTCAdType int type) {
        if (type == TYPE_ALL) {
            if (!((buyFragment == null) || (sellFragment == null))) {
                buyFragment.refresh();
                sellFragment.refresh();
            }
        } else {
            if (allFragment != null) {
                allFragment.refresh();
            }
        }
    }

    public void refreshAll() {
        if (buyFragment != null) buyFragment.refresh();

        if (allFragment != null) allFragment.refresh();

        if (sellFragment != null) sellFragment.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared after use so later resumes, such as returning from the background, do not reload
        // again.
        if (changOrCreateAd) {
            refreshAll();
        }
        changOrCreateAd = false;

        GoogleAnalystics.sendScreen(this, GoogleAnalystics.MY_ADS, this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void setChangOrCreateAd(boolean changOrCreateAd) {
        this.changOrCreateAd = changOrCreateAd;
    }
}
