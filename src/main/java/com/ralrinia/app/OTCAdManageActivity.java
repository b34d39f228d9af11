package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.fragment.OTCAdFragment;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.AppIcons;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class OTCAdManageActivity extends BaseTabActivity {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {
    }

    private OTCAdFragment allFragment;
    private OTCAdFragment incomeFragment;
    private OTCAdFragment sellFragment;

    public static final int TAB_ALL = 0;
    public static final int TAB_INCOME = 1;
    private boolean needsRefresh = false;
    public static final int TAB_SELL = 2;

    public static void start(Context context) {
        Intent intent = new Intent(context, OTCAdManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (String title : getTabTitles()) {
            if (title.equals(getString(R.string.news_tab_all))) {
                allFragment = OTCAdFragment.newInstance(TAB_ALL);
                fragments.add(allFragment);
            } else if (title.equals(getString(R.string.coin_assets_income))) {
                incomeFragment = OTCAdFragment.newInstance(TAB_INCOME);
                fragments.add(incomeFragment);
            } else if (title.equals(getString(R.string.coin_assets_sell))) {
                sellFragment = OTCAdFragment.newInstance(TAB_SELL);
                fragments.add(sellFragment);
            }
        }
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_otcad_manage;
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{
                getString(R.string.news_tab_all),
                getString(R.string.coin_assets_income),
                getString(R.string.coin_assets_sell)
        };
    }

    @Override
    protected boolean useToolbar() {
        return true;
    }

    @Override
    protected boolean useBackButton() {
        return true;
    }

    @Override
    protected void applyTabColors() {
        tabTextColor = getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.otc_ad_manage, true);
        LayoutInflater inflater = getLayoutInflater();
        View customView = UiUtils.inflateToolbarContent(inflater, this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (customView != null) {
            TextView titleView = (TextView) customView.findViewById(R.id.wallet_title);
            titleView.setTextSize(18);
            titleView.setText(getString(R.string.otc_ad_manage));
            IconTextView iconTextView = (IconTextView) customView.findViewById(R.id.address_icon);
            iconTextView.setVisibility(View.VISIBLE);
            iconTextView.setTextSize(22);
            iconTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            iconTextView.setText(AppIcons.bk_add_chat.text());
            iconTextView.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.button_bg_primary)));
            iconTextView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    Fragment fragment = getCurrentFragment();
                    if (fragment == null || !(fragment instanceof OTCAdFragment))
                        return;

                    OTCAdFragment otcAdFragment = (OTCAdFragment) getCurrentFragment();
                    setNeedsRefresh(true);
                    if (otcAdFragment.getTabType() == TAB_INCOME) {
                        OTCCreateAdActivity.startWithTradeType(OTCAdManageActivity.this, TradeType.BUY.getCode());
                    } else if (otcAdFragment.getTabType() == TAB_SELL) {
                        OTCCreateAdActivity.startWithTradeType(OTCAdManageActivity.this, TradeType.SELL.getCode());
                    } else {
                        TribeMenuActivity.startWithType(OTCAdManageActivity.this, "create_ad");
                    }
                }
            });
        }


    }

    public void refreshTab(@OTCAdManageActivity.Marker int tab) {
        if (tab == TAB_ALL) {
            if (incomeFragment != null && sellFragment != null) {
                incomeFragment.refresh();
                sellFragment.refresh();
            }
        } else {
            if (allFragment != null) {
                allFragment.refresh();
            }
        }
    }

    public void refreshAllFragments() {
        if (incomeFragment != null) {
            incomeFragment.refresh();
        }
        if (allFragment != null) {
            allFragment.refresh();
        }
        if (sellFragment != null) {
            sellFragment.refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            refreshAllFragments();
        }
        needsRefresh = false;
        Analytics.logEvent(this, Analytics.PAGE_ENTER, getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void setNeedsRefresh(boolean flag) {
        needsRefresh = flag;
    }
}
