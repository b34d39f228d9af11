/*
 * Shows a two-tab screen for reordering the main and the secondary chart indicators, each tab
 * backed by its own IndexSortFragment. onCreate fills the tab titles, sets up the toolbar and
 * confirm button, then calls initExtendedViews to build the tab strip and attach both fragments to
 * the ViewPager. Pressing confirm calls save on both fragments and then closes the screen, so
 * leaving any other way saves nothing.
 */
package com.ralrinia.app.main.quotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TabPagerAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.databinding.ActivityIndexSortBinding;
import com.ralrinia.app.fragment.IndexSortFragment;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 自选指标排序页面
 */
public class IndexSortActivity extends BaseActivity {
    private ActivityIndexSortBinding binding;
    private IndexSortFragment mainSortFragment;
    private IndexSortFragment minorSortFragment;
    /**
     * Tab titles, main first and secondary second; this order must match the order of fragmentList
     * so that tab index i shows fragment i.
     */
    private List<String> mTabList = new ArrayList<String>();
    private CommonNavigator commonNavigator;

    /**
     * Convenience entry point that starts this screen from any Activity.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, IndexSortActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_index_sort);
        // The titles are added before initExtendedViews runs, because the navigator adapter reads
        // this list for its count and labels.
        mTabList.add(getResources().getString(R.string.market_kline_indicator_selector_title_main));
        mTabList.add(getResources().getString(R.string.market_kline_indicator_selector_title_seconary));
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        binding.sure.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The fragments are created in initExtendedViews; if either is missing, the
                // handler returns without saving or closing.
                if(minorSortFragment == null||mainSortFragment==null){
                    return;
                }
                mainSortFragment.save();
                minorSortFragment.save();
                finish();
            }
        });
        initExtendedViews();
    }

    private void initExtendedViews() {
        commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width, each getting an equal share
        // because getTitleWeight returns 1 for every tab.
        commonNavigator.setAdjustMode(true);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabList == null ? 0 : mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView mColorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                mColorTransitionPagerTitleView.setText(mTabList.get(index));
                // Normal and selected colours come from the same theme attribute, so titles keep
                // one colour and only the line indicator marks the current tab.
                mColorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(IndexSortActivity.this, R.attr.text_normal)));
                mColorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_medium));
                mColorTransitionPagerTitleView.setSelectedColor(getResources().getColor(Misc.getThemeResource(IndexSortActivity.this, R.attr.text_normal)));
                mColorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Updates the tab strip right away and then scrolls the pager to the
                        // tapped page with animation.
                        commonNavigator.onPageSelected(index);
                        binding.viewPager.setCurrentItem(index, true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                mColorTransitionPagerTitleView.setPadding(Misc.dpToPx(15), 0, Misc.dpToPx(15), 0);
                return mColorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator mLinePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at a fixed 30 dp width instead of matching the title
                // width; the corner radius is half the 3 dp line height, which rounds the ends
                // fully.
                mLinePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                mLinePagerIndicator.setColors(getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));
                mLinePagerIndicator.setLineWidth(Misc.dpToPx(30));
                mLinePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                mLinePagerIndicator.setRoundRadius(mLinePagerIndicator.getLineHeight() / 2f);
                return mLinePagerIndicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        binding.magicIndicator.setNavigator(commonNavigator);
        List<Fragment> fragmentList = new ArrayList<>();
        // Argument 1 selects the main-indicator list and 2 the secondary one, matching the tab
        // order.
        mainSortFragment = IndexSortFragment.getInstance(1);
        minorSortFragment = IndexSortFragment.getInstance(2);

        fragmentList.add(mainSortFragment);
        fragmentList.add(minorSortFragment);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList);
        binding.viewPager.setAdapter(pagerAdapter);
        // Binding forwards the pager's scroll and page-change events to the indicator, so swiping
        // moves the line as well.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }
}
