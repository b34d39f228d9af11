/*
 * Builds a tabbed screen from a subclass's layout, titles and fragments. onCreate sets the layout,
 * reads the unselected title colour from the theme, runs initData, then initViewPager.
 * initViewPager fetches titles and fragments, gives the fragments to a pager adapter, and builds a
 * CommonNavigator whose adapter makes one coloured title view per fragment plus a line indicator.
 * ViewPagerHelper then keeps the indicator in step with paging. Tapping the tab that is already
 * current asks an IRefreshable fragment to refresh. refreshInnerTab swaps in new title and
 * fragment lists and has both pager and navigator rebuild.
 */
package com.ralrinia.app.main.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.InnerTabPagerAdapter;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

public abstract class NewTabActivity extends BaseActivity {

    /**
     * Static, so every instance shares it; each initViewPager overwrites it, and it is only read
     * to fill mTabList.
     */
    private static String[] TABS = new String[]{};
    protected ViewPager mViewPager;
    protected CommonNavigator mCommonNavigator;
    protected MagicIndicator mMagicIndicator;
    /**
     * The tab count follows this list, and titles are looked up by the same index, so the title
     * array needs at least as many entries as there are fragments.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTabList;
    /**
     * Set only by tab taps and setOffsetPage, not by swiping between pages.
     */
    private int mCurrentPosition = 0;
    private int mTitleSize = 16;//tab标题尺寸
    protected int normalColor;
    private InnerTabPagerAdapter mTabPagerAdapter;
    private boolean redPointType = false;//true-需要显示红点 [默认不显示]

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Read before initData, so a subclass can replace it with setNormalColor there before any
        // title view is built.
        normalColor = getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary));
        // initData runs before the pager and tabs are built, so title size, red-point mode and
        // colours set here take effect.
        initData();
        initViewPager();
    }

    /* 初始化视图数据
     *
     */
    protected abstract void initData();

    /**
     * @return 页面布局id
     */
    protected abstract int getLayoutId();

    /**
     * @return 是否让 ViewPager 预加载相邻页面 (offscreenPageLimit 为 3, 否则为 0)
     */
    protected abstract boolean setViewPagerLimitEnable();

    /**
     * @return NewTabActivity 继承 应初始化并覆盖此方法读取页面标题
     */
    protected abstract String[] getTitles();

    /**
     * @return NewTabActivity 继承 应初始化并覆盖此方法初始化页面
     */
    protected abstract List<Fragment> initFragments();

    /**
     * tab 页面标题是否是权重 平分
     * @return
     */
    protected abstract boolean getTabIsWeight();

    public ViewPager getViewPager(){
        return mViewPager;
    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        if (null == mViewPager) {
            throw new Resources.NotFoundException("descendant of NewTabActivity must have a ViewPager named 'viewpager'" + " in layout xml file.");
        }
        if ((mMagicIndicator = findViewById(R.id.magic_indicator)) == null) {
            throw new Resources.NotFoundException("descendant of NewTabActivity must have a MagicIndicator named 'magic_indicator' in layout xml file.");
        }

        //标题
        TABS = getTitles();
        // Copied into an ArrayList so refreshTitles can clear and refill it; the fixed-size list
        // from Arrays.asList would reject clear.
        mTabList = new ArrayList<>(Arrays.asList(TABS));

        //页面
        mFragmentList = initFragments();
        mTabPagerAdapter = new InnerTabPagerAdapter(getSupportFragmentManager(), mFragmentList);
        if (setViewPagerLimitEnable()) {
            mViewPager.setOffscreenPageLimit(3);
        } else {
            // ViewPager raises any limit below 1 to 1, so this still keeps one neighbour page on
            // each side.
            mViewPager.setOffscreenPageLimit(0);
        }
        mViewPager.setAdapter(mTabPagerAdapter);

        //tab导航栏
        mCommonNavigator = new CommonNavigator(this);
        // In adjust mode the titles split the bar's width evenly instead of scrolling.
        mCommonNavigator.setAdjustMode(getTabIsWeight());

        //抽离适配器
        mCommonNavigator.setAdapter(getNavigatorAdapter());

        mMagicIndicator.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * @return tab适配器
     */
    protected CommonNavigatorAdapter getNavigatorAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null check covers initFragments returning null or a null list passed to
                // refreshInnerTab, which shows no tabs.
                return mFragmentList == null ? 0 : mFragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mTabList.get(index));
                colorTransitionPagerTitleView.setNormalColor(normalColor);
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                colorTransitionPagerTitleView.setTextSize(mTitleSize);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                        // The page change comes first, then setCurrentRefresh compares index with
                        // the previously recorded position: on tab 1, tapping 1 refreshes it,
                        // while tapping 2 only switches and records 2.
                        setCurrentRefresh(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                if (redPointType) {
                    BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                    // The wrapper gets no badge view here; the rules below place one 1dp right of
                    // the title text and level with its top.
                    View customBadgeView = null;
                    badgePagerTitleView.setBadgeView(customBadgeView);
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, 1)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                    badgePagerTitleView.setAutoCancelBadge(false);
                    badgePagerTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView);
                    return badgePagerTitleView;
                } else {
                    return colorTransitionPagerTitleView;
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(Misc.dpToPx(26));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                // Half the line height rounds the ends fully: a 3dp line gets a 1.5dp radius, in
                // pixels.
                indicator.setRoundRadius(indicator.getLineHeight() / 2.0f);
                return indicator;
            }
        };
    }

    /**
     * @return 获取当前显示的fragment对象
     */
    public Fragment getCurrentFragment() {
        // Asks the adapter for the fragment at the pager's current index.
        return mTabPagerAdapter.getItem(mViewPager.getCurrentItem());
    }

    public List<Fragment> getFragments() {
        return mFragmentList;
    }

    /**
     * 点击tab时, 若点击的是当前所在页面则刷新
     *
     * @param position tab页面位置
     */
    protected void setCurrentRefresh(final int position) {
        Fragment fragment = mTabPagerAdapter.getItem(position);
        // A refresh happens only on a second tap of the same position; any tap then records
        // position.
        if (fragment instanceof IRefreshable && mCurrentPosition == position) {
            ((IRefreshable) fragment).refresh();
        }
        mCurrentPosition = position;
    }

    /**
     * 设置tab标题字号大小
     *
     * @param titleSize 标题字号
     */
    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    /**
     * 获取 标题字号
     *
     * @return 标题字号
     */
    protected int getTitleSize() {
        return mTitleSize;
    }

    public void setOffsetPage(int id) {
        if (mViewPager == null) return;
        // Ids at or beyond the fragment count are ignored.
        if (mFragmentList == null || id >= mFragmentList.size()) return;
        mViewPager.setCurrentItem(id);
        mCurrentPosition = id;
    }

    /**
     * 更改tab未选中状态字体颜色
     *
     * @param color 颜色值
     */
    protected void setNormalColor(int color) {
        normalColor = color;
    }

    public void setRedPointType(boolean redPointType) {
        this.redPointType = redPointType;
    }

    /**
     * 重新读取tab标题
     */
    protected void refreshTitles() {
        // Only the title list changes here; the navigator is not notified, so title views already
        // built keep their old text.
        if (null != mTabList) {
            mTabList.clear();
        } else {
            mTabList = new ArrayList<>();
        }
        mTabList.addAll(new ArrayList<>(Arrays.asList(getTitles())));
    }

    /**
     * 更新动态tab视图
     *
     * @param tabList 新标题列表
     * @param frgList 新页面列表
     */
    protected void refreshInnerTab(List<String> tabList, List<Fragment> frgList) {
        // Both lists are kept by reference rather than copied; the adapter gets the new fragments,
        // then pager and navigator are told to rebuild their page count and title views.
        mTabList = tabList;
        mFragmentList = frgList;
        //刷新tabs
        mTabPagerAdapter.updateList(mFragmentList);
        mTabPagerAdapter.notifyDataSetChanged();
        mCommonNavigator.notifyDataSetChanged();
    }

}
