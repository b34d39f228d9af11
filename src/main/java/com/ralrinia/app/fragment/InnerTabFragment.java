/*
 * Abstract base fragment that shows child fragments, supplied by a subclass, in a CustomViewPager
 * and drives a MagicIndicator tab bar for them. onCreateView inflates the subclass layout.
 * initInnerTabView then finds the pager and indicator (by the sticky or the normal ids), builds
 * the pager adapter from getFragments and the titles from getTitles, and links the two: a tab
 * click changes the page, and page callbacks update the indicator and run setCurrentRefresh. The
 * style setters are only read when title and indicator views are built, so they take effect only
 * if called before the view is created or before the navigator is notified again. The refresh
 * methods forward to children that implement IRefreshable or to particular order-list fragment
 * types.
 */
package com.ralrinia.app.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.InnerTabPagerAdapter;
import com.ralrinia.app.customview.CustomViewPager;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

/**
 * 带tab切换fragment的Fragment基类，将持有一个viewpager，和一个magicindicator
 * 需要子类继承并实现
 */

public abstract class InnerTabFragment extends BaseFragment implements IRefreshable {

    // 横线指示器
    public static final String mIndicatorTypeLine = "LinePagerIndicator";
    // 背景块指示器
    public static final String mIndicatorTypeWrapper = "WrapPagerIndicator";
    // 无指示器
    public static final String NoIndicator = "NoIndicator";
    // 自定义
    public static final String custom = "custom";

    // 表示title内容，需要子类继承后指定
    protected static String[] TABS = new String[]{};
    // 表示fragment列表
    protected List<Fragment> mFragmentList = new ArrayList<>();
    // 标题栏
    protected List<String> mTabList;
    // 导航栏的navigator
    protected CommonNavigator mCommonNavigator;
    // 记录当前页
    protected int mCurrentPosition = 0;
    // adapter
    protected InnerTabPagerAdapter mTabPagerAdapter;
    // viewpager，之后作为InnerTab的fragment与之交互
    protected CustomViewPager mViewPager;
    // 双向绑定，导航栏控件，与viewpager联动
    protected MagicIndicator mMagicIndicator;


    /**
     * 指定布局
     *
     * @return id
     */
    protected abstract int getLayoutId();

    /**
     * 决定加入tab的fragment
     *
     * @return list<fragment>
     */
    protected abstract List<Fragment> getFragments();

    /**
     * 得到标题栏的选项
     *
     * @return list<string>
     */
    protected abstract String[] getTitles();

    /**
     * 是否预加载子fragment（offscreenPageLimit为4，否则为0）
     *
     * @return true 预加载
     */
    protected abstract boolean setViewPagerLimitEnable();

    /**
     * 是否等宽平分
     * @return true 等宽平分
     */
    protected abstract boolean getTabIsWeight();

    /**
     * Selects one of the four type constants. Any other string gets the default line indicator and
     * default title colours.
     */
    private String mIndicatorType = mIndicatorTypeLine;
    /**
     * Horizontal padding handed to every ColorTransitionPagerTitleView.
     */
    private int  padding = 12;
    protected int  textsize = 14;
    /**
     * Selected title colour for the default line style only, changed by setSelectedColor. Do not
     * confuse it with selectedColor below.
     */
    protected int  selectedcolor = 0xFF4B5FE1;
    /**
     * Used only for the custom and NoIndicator styles. It stays 0 unless setNormalColor is called.
     */
    protected int  normalColor;
    /**
     * Selected title colour for the custom and NoIndicator styles, changed by setSelectedcolor
     * (lower-case c).
     */
    protected int  selectedColor;
    /**
     * Read only by the custom indicator style.
     */
    protected int indicatorColor;
    /**
     * When true, each title view is wrapped in a BadgePagerTitleView.
     */
    private boolean redPointType=false;
    /**
     * Has to be set before onCreateView, because initInnerTabView reads it to choose which view
     * ids to look up.
     */
    private boolean isNeedSticky = false;

    public void setNeedSticky(boolean needSticky) {
        isNeedSticky = needSticky;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initInnerTabView(view);
        return view;
    }

    /**
     * 初始化tab视图
     *
     * @param view view
     */
    public void initInnerTabView(View view) {

        // The sticky and normal layouts use different ids for the pager and indicator, and both
        // lookups below follow the same flag.
        if (isNeedSticky) {
            mViewPager = view.findViewById(R.id.sticky_bar_layout_viewpager);
        } else {
            mViewPager = view.findViewById(R.id.viewpager);
        }

        // Fails fast when the layout lacks the expected pager; the indicator lookup is checked the
        // same way.
        if (mViewPager == null) {
            throw new Resources.NotFoundException("descendant of NewTabFragment must have a ViewPager named 'viewpager' in layout xml file.");
        }

        if (isNeedSticky) {
            mMagicIndicator = view.findViewById(R.id.sticky_bar_layout_indicator);
        } else {
            mMagicIndicator = view.findViewById(R.id.magic_indicator);
        }

        if (mMagicIndicator == null) {
            throw new Resources.NotFoundException("descendant of NewTabFragment must have a MagicIndicator named 'magic_indicator' in layout xml file.");
        }

        // 赋值列表
        TABS = getTitles();
        // TABS is static, so every instance of every subclass shares it and each view creation
        // overwrites it. The titles are copied into a fresh ArrayList so that refreshTitles can
        // clear and refill them.
        mTabList = new ArrayList<>(Arrays.asList(TABS));// 传给adapter的标题栏
        mFragmentList = getFragments();
        mTabPagerAdapter = new InnerTabPagerAdapter(getChildFragmentManager(), mFragmentList);//fragment是list
        // A limit of 4 keeps up to four pages on each side alive. ViewPager raises values below 1
        // to 1, so 0 still keeps one neighbour on each side.
        if (setViewPagerLimitEnable()) {
            mViewPager.setOffscreenPageLimit(4);
        } else {
            mViewPager.setOffscreenPageLimit(0);
        }

        mViewPager.setAdapter(mTabPagerAdapter);
        // 一行平分
        mCommonNavigator = new CommonNavigator(getActivity());
        // With adjust mode on, the tabs share the bar width equally instead of scrolling.
        mCommonNavigator.setAdjustMode(getTabIsWeight());
        mCommonNavigator.setFirstReselectReady(false);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {

            // The tab count follows the fragment list, not the titles, so mTabList needs at least
            // as many entries as there are fragments or getTitleView will fail on get(index).
            @Override
            public int getCount() {
                // 获取fragment的个数
                if (mFragmentList == null) {
                    return 0;
                } else {
                    return mFragmentList.size();
                }
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context, padding, true);
                colorTransitionPagerTitleView.setText(mTabList.get(index));
                colorTransitionPagerTitleView.setTextSize(textsize);

                // Wrapper style uses themed secondary text with white selected text; custom and
                // NoIndicator use the two colours set by setters; anything else uses themed normal
                // text and selectedcolor.
                if(mIndicatorTypeWrapper.equals(mIndicatorType)) {
                    colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                    colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                } else if(custom.equals(mIndicatorType) || NoIndicator.equals(mIndicatorType)){
                    colorTransitionPagerTitleView.setNormalColor(normalColor);
                    colorTransitionPagerTitleView.setSelectedColor(selectedColor);
                }else{
                    colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                    colorTransitionPagerTitleView.setSelectedColor(selectedcolor);
                }

                //点击跳转
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() { // 点击切换时启用
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Only the page is changed here. The indicator follows through the
                        // page-change listener attached below.
                        mViewPager.setCurrentItem(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                if(redPointType){
                    BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                    // The badge starts empty, and setAutoCancelBadge(false) means a badge set
                    // later stays when its tab is selected.
                    badgePagerTitleView.setBadgeView(null);
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context,1)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                    // don't cancel badge when tab selected
                    badgePagerTitleView.setAutoCancelBadge(false);
                    badgePagerTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView);
                    return badgePagerTitleView;
                }

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                // Custom draws a fixed 30dp, 3dp-high rounded line in indicatorColor. The default
                // branch draws the same shape in the app blue.
                if(custom.equals(mIndicatorType)){

                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineWidth(Misc.dpToPx(30));
                    indicator.setColor(indicatorColor);
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    indicator.setRoundRadius(indicator.getLineHeight() / 2);
                    return indicator;
                }else if(NoIndicator.equals(mIndicatorType)) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // NoIndicator still returns a LinePagerIndicator, but with zero height, so
                    // nothing is drawn.
                    indicator.setLineHeight(UIUtil.dip2px(context, 0));
                    return indicator;
                }else if(mIndicatorTypeWrapper.equals(mIndicatorType)) {

                    // Draws a blue block behind the selected title, which is why the wrapper style
                    // selects white title text.
                    WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                    indicator.setFillColor(getResources().getColor(R.color.app_standard_main_blue));
                    indicator.setVerticalPadding(3);
                    return indicator;
                }
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(Misc.dpToPx(30));
                indicator.setColors(getResources().getColor(R.color.app_standard_main_blue));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(indicator.getLineHeight() / 2);

                return indicator;
            }
        });
        mMagicIndicator.setNavigator(mCommonNavigator);

        //双向绑定
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The indicator is updated before setCurrentRefresh, so the tab bar shows the new
                // page before the child is refreshed.
                mMagicIndicator.onPageSelected(position);
                setCurrentRefresh(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicIndicator.onPageScrollStateChanged(state);
            }
        });
    }


    /**
     * Refreshes the selected child only if mCurrentPosition already equals the new position, which
     * happens when setViewPagerCurrentPage or setCurrentPosition set it beforehand. On a plain
     * swipe from 0 to 2, mCurrentPosition is 0, so the child is not refreshed and mCurrentPosition
     * then becomes 2. Every selection, refreshed or not, tells a BaseFragment child that it is
     * shown.
     */
    private void setCurrentRefresh(int position) {
        Fragment fragment = mTabPagerAdapter.getItem(position);

        if (fragment instanceof IRefreshable) {
            // 仅当当前位置已预先设为该页时刷新
            if (mCurrentPosition == position) {
                ((IRefreshable) fragment).refresh();
            }
        }

        if(fragment instanceof BaseFragment){
            ((BaseFragment)fragment).onFragmentHiddenChanged(false);
        }

        mCurrentPosition = position;
    }

    /**
     * @param currentPosition 位置
     */
    public void setCurrentPosition(int currentPosition) {
        // Setting this before the pager lands on the page makes setCurrentRefresh refresh that
        // page when it is selected.
        this.mCurrentPosition = currentPosition;
    }


    /**
     * 用于mTabList变化时，刷新tab信息
     *
     * @param tabList      标题栏
     * @param fragmentList fragment内容
     */
    protected void refreshInnerTab(List<String> tabList, List<Fragment> fragmentList) {
        // Replaces both lists and notifies the pager adapter and the navigator. With 6 or more
        // titles, it also sets the navigator's reselect-on-layout to false after 200 ms on the
        // navigator's message queue; with fewer titles that setting is left as it is.
        mTabList = tabList;
        mFragmentList = fragmentList;
        mTabPagerAdapter.updateList(mFragmentList);
        mTabPagerAdapter.notifyDataSetChanged();
        mCommonNavigator.notifyDataSetChanged();
        if (mTabList.size() >= 6) {
            mCommonNavigator.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCommonNavigator.setReselectWhenLayout(false);
                }
            }, 200);
        }
    }

    /**
     * 用于mTabList变化时，刷新tab信息
     *
     * @param tabList      标题栏
     * @param fragmentList fragment内容
     * @param reselectWhenLayout 布局时是否重新选中
     */
    protected void refreshInnerTab(List<String> tabList, List<Fragment> fragmentList,boolean reselectWhenLayout) {
        // Same as the overload above, except that the delayed call applies the caller's
        // reselectWhenLayout value.
        mTabList = tabList;
        mFragmentList = fragmentList;
        mTabPagerAdapter.updateList(mFragmentList);
        mTabPagerAdapter.notifyDataSetChanged();
        mCommonNavigator.notifyDataSetChanged();
        if (mTabList.size() >= 6) {
            mCommonNavigator.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCommonNavigator.setReselectWhenLayout(reselectWhenLayout);
                }
            }, 200);
        }


    }

    /**
     * 用于mTabList变化时，刷新tab信息
     */
    protected void refreshTitles() {
        // Refills the existing title list in place and notifies only the navigator; the pager and
        // fragments are left unchanged.
        if (mTabList != null) {
            mTabList.clear();
        } else {
            mTabList = new ArrayList<>();
        }

        mTabList.addAll(new ArrayList<>(Arrays.asList(getTitles())));
        mCommonNavigator.notifyDataSetChanged();
    }

    /**
     * 代码触发fragment的viewpager滑动
     *
     * @param position 位置
     */
    public void setViewPagerCurrentPage(int position) {
        // The position is recorded even before the view exists, so the page is refreshed when it
        // is later selected.
        this.mCurrentPosition = position;
        if (mViewPager == null) return;
        mViewPager.setCurrentItem(position);
    }

    /**
     * 通过index选择fragment
     *
     * @param index index
     * @return fragment
     */
    public Fragment changeFragment(int index) {
        // Returns null before the view is created; otherwise returns the fragment on the pager's
        // current item after switching to index.
        if (mViewPager == null) return null;
        if (mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index);
        }
        return mTabPagerAdapter.getItem(mViewPager.getCurrentItem());
    }

    /**
     * 选择指示器类型
     * @param type
     */
    public void setIndicatorType(String type){
        mIndicatorType = type;
    }

    /**
     * 模式
     */
    public void setRedPointType(boolean redPointType){
        this.redPointType = redPointType;
    }

    /**
     * 文本大小
     */
    public void setTabTextSize(int textSize){
        this.textsize = textSize;
    }

    /**
     * 字体颜色
     * @param selectedColor
     */
    public void setSelectedColor(int selectedColor){
        selectedcolor = selectedColor;
    }

    @Override
    public void refresh() {
        // Refreshes only the visible child, and only if it implements IRefreshable.
        if (mTabPagerAdapter == null || mViewPager == null || mTabPagerAdapter.getCount() == 0) {
            return;
        }
        Fragment fragment = mTabPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof IRefreshable) {
            ((IRefreshable) fragment).refresh();
        }
    }
    /**
     * Refreshes every child that implements IRefreshable, whether it is on screen or not.
     */
    public void refreshAll() {
        if (mTabPagerAdapter == null || mViewPager == null || mTabPagerAdapter.getCount() == 0) {
            return;
        }
        for(int i=0;i<mTabPagerAdapter.getCount();i++){
            Fragment fragment = mTabPagerAdapter.getItem(i);
            if (fragment instanceof IRefreshable) {
                ((IRefreshable) fragment).refresh();
            }
        }

    }

    /**
     * Only ContractOrderListFragment children get the new sort; other children are skipped.
     */
    public void refreshPositionSort(int sort) {
        if (mTabPagerAdapter == null || mViewPager == null || mTabPagerAdapter.getCount() == 0) {
            return;
        }
        for(int i=0;i<mTabPagerAdapter.getCount();i++){
            Fragment fragment = mTabPagerAdapter.getItem(i);
            if (fragment instanceof ContractOrderListFragment)
                ((ContractOrderListFragment) fragment).changeSort(sort);
        }
    }

    /**
     * 交易页面委托单的排列方式
     * @param sort  排序方式
     */
    public void refreshEntrustSort(String sort){
        // The sort string goes through ConvertUtils.stringToInt with 0 as the default, and only
        // ContractCurrentOrderListFragment children receive it.
        if (mTabPagerAdapter == null || mViewPager == null || mTabPagerAdapter.getCount() == 0) {
            return;
        }
        for(int i=0;i<mTabPagerAdapter.getCount();i++){
            Fragment fragment = mTabPagerAdapter.getItem(i);
            if (fragment instanceof ContractCurrentOrderListFragment)
                ((ContractCurrentOrderListFragment) fragment).changeSort(ConvertUtils.stringToInt(sort,0));
        }
    }

    /**
     * Sets the selected colour used by the custom and NoIndicator styles, not the default one that
     * setSelectedColor sets.
     */
    public void setSelectedcolor(int sc){
        selectedColor = sc;
    }



    public void setNormalColor(int sc){
        normalColor = sc;
    }

    public String getmIndicatorType(){
        return mIndicatorType;
    }

    public void setPadding(int v){
        this.padding = v;
    }


 /**
  * called when set hide or show fragments
  * @param isHidden
  */
 public void onChildHiddenChanged(boolean isHidden){


     // Only the page currently shown is told about the hidden state; before the tabs load there is none.
     if(mViewPager!=null && mTabPagerAdapter!=null && mTabPagerAdapter.getCount() > 0){
         Fragment fragment = mTabPagerAdapter.getItem(mViewPager.getCurrentItem());
         if(fragment instanceof BaseFragment) {
             ((BaseFragment) fragment).onFragmentHiddenChanged(isHidden);
         }
     }
 }
    public void setIndicatorColor(int indicatorColor){
        this.indicatorColor = indicatorColor;
    }

    /**
     * Returns the live list field itself, so changes made through it reach the same list the pager
     * adapter was built with.
     */
    protected List<Fragment> getReadOnlyFragmentList(){
        return mFragmentList;
    }

    /**
     * Only the adapter is null-checked. It is assigned after both view lookups have succeeded, so
     * a non-null adapter means mViewPager has been set.
     */
    public Fragment getCurrentFragment(){
        if(mTabPagerAdapter==null){
            return null;
        }
        return mTabPagerAdapter.getItem(mViewPager.getCurrentItem());
    }
}
