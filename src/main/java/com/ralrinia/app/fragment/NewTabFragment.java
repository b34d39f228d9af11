/*
 * Abstract base for a screen that shows subclass-supplied child fragments in a ViewPager with a
 * MagicIndicator tab strip above it. onCreateView inflates the layout and resolves the theme shade
 * colors, then initView builds the pager adapter and a CommonNavigator whose adapter makes one
 * title view per fragment and picks an indicator style from mIndicatorType and the scale flag. A
 * page-change listener forwards scrolling to the strip and, on selection, refreshes or re-shows
 * the chosen child and notifies listeners. mTabList and mFragmentList are shared by the navigator,
 * the adapter and refreshTab, which refills them in place. Setters such as setTabType,
 * setIndicatorType and the color setters are read only when the navigator asks for its views, so
 * they should be called before the view is created.
 */
package com.ralrinia.app.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TabPagerAdapter;
import com.ralrinia.app.customview.CustomViewPager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.AppDisplayConfig;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

/**
 * Subclasses supply titles, fragments, layout and behavior flags through the abstract methods; the
 * layout must contain views with ids viewpager and magic_indicator, or initView throws.
 */
public abstract class NewTabFragment extends BaseFragment implements IRefreshable {
    public final static String TICKER_TAB = "ticker";  //tab行情
    public final static String SITE_TAB = "site";  //tab主页
    public final static String NEWS_TAB = "news";  //tab快讯

    public final static int LINE_INDICATOR = 0;  //带滑动条
    public final static int WRAP_INDICATOR = 1;  //包裹型
    public final static int CUSTOM = 2;  //自定义带滑动条 ,自己定义颜色
    public final static int NO_INDICATOR = 3;  //无滑动条
    /**
     * Static, so it is shared by every instance; each initView or refreshTab overwrites it with
     * that instance's titles.
     */
    private static String[] TABS = {};
    protected CommonNavigator mCommonNavigator;
    protected TabPagerAdapter mTabPagerAdapter;
    public  View rootView;
    /**
     * The constructor sets SITE_TAB; initView replaces a null or empty value with TICKER_TAB. The
     * value chooses title colors, indicator height and status bar handling.
     */
    private  String mTabType;  //行情：ticker 主页：site
    /**
     * Defaults to 0, which is LINE_INDICATOR, so the last else branches in the navigator adapter
     * apply unless setIndicatorType is called.
     */
    private  int mIndicatorType;
    private  boolean mIsScaleTransition;
    private  OnSpecialIndexClickListener mOnSpecialIndexClickListener;
    private  OnRecordIndexClickListener mOnRecordIndexClickListener;
    private OnPageChangeCallback mOnPageChangeCallback;//page切换监听
    private ViewPager.OnPageChangeListener mPageChangeListener;
    protected  TextView spotGoods;  //现货还是“交易”、合约
    protected  TextView strategy;  //大V策略、圈子
    protected  TextView mStrategyTargetTv;
    protected  CustomViewPager mViewPager;
    private  MagicIndicator mMagicIndicator;
    private  List<Fragment> mFragmentList = new ArrayList<>();
    private   List<String> mTabList;
    /**
     * Position recorded by the last setCurrentRefresh; it is compared with the newly selected page
     * to decide whether to refresh.
     */
    private  int mCurrentPosition = 0;
    private int mTitleSize = 16;//字体大小
    private int mScaleTransitionPadding = Misc.dpToPx(15);//缩放动画时左右的padding
    protected int selectedColor; //ColorTransitionPagerTitleView 选中
    protected int normalColor; //ColorTransitionPagerTitleView ,未选中
    protected int indicatorColor; //滑动条颜色
    protected String mTargetTitle;  //直接点击进去的大V策略、圈子
    /**
     * Three gradient stops (side, center, side) for the default line indicator, resolved again
     * from the current theme in every onCreateView.
     */
    int[] mShadeColors;  //设置底部滑动线条渐变颜色值

    /**
     * mTabType starts as SITE_TAB, so the site colors and status bar styling are used unless
     * setTabType changes it.
     */
    public  NewTabFragment(){
        this.mTabType = SITE_TAB;
    }

    protected abstract List<Fragment> getFragments();
    protected abstract String[] getTitles();
    /*
    * 设置noindexlist的index后，不会有缩放动画
    * */
    protected abstract List<Integer> indexWithoutScale();
    protected abstract boolean getTabIsWeight();
    protected abstract boolean setTabIsScaleTransition();
    /**
     * true gives an offscreen page limit of 5; false passes 0, which ViewPager raises to its
     * minimum of 1.
     */
    protected abstract boolean setViewPagerLimitEnable(); //设置是否预加载fragment
    protected abstract int getLayoutId() ;
    protected int getDefaultTheme(){
        return R.style.AppThemeLight;
    }
    public void setOnSpecialIndexClickListener(OnSpecialIndexClickListener onSpecialIndexClickListener){
        this.mOnSpecialIndexClickListener = onSpecialIndexClickListener;
    }

    public void setOnOnRecordIndexClickListener(OnRecordIndexClickListener onRecordIndexClickListener) {
        this.mOnRecordIndexClickListener = onRecordIndexClickListener;
    }

    public void setOnPageChangeCallback(OnPageChangeCallback onPageChangeCallback) {
        this.mOnPageChangeCallback = onPageChangeCallback;
    }

    /**
     * The inflated rootView is kept in a field and reused across view recreations; it is inflated
     * again only when it is missing or its tag, the theme it was built with, differs from the
     * current theme.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         if(supportNight()) {
             if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())) {
                 rootView = inflater.inflate(getLayoutId(), container, false);
                 rootView.setTag(Config.getInstance().getThemePreference().getTheme());
             }
         }else{
             // Without night support the inflater is forced onto getDefaultTheme(). No tag is set
             // on this path, so the tag check never causes a later re-inflation.
             inflater = inflater.cloneInContext(new ContextThemeWrapper(getContext(), getDefaultTheme()));
             if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())) {
                 rootView = inflater.inflate(getLayoutId(), container, false);
             }
         }
         mIsScaleTransition = setTabIsScaleTransition();
         // Needs an attached activity, since the theme attributes are resolved through
         // getActivity().
         mShadeColors = new int[]{getActivity().getResources().getColor( Misc.getThemeResource(getActivity(), R.attr.tab_side_shade)),
                getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.tab_center_shade)),
                getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.tab_side_shade))
                };
        // initView runs on every onCreateView, even when rootView was reused, so the adapter,
        // navigator and page listener are rebuilt each time.
        initView();
        return rootView;
    }

    protected boolean supportNight(){//默认支持夜间模式
        return true;
    }
    protected boolean supportStatusBar(){
        //默认支持状态栏颜色
        return true;
    }
    private void initView(){
        if(Misc.isEmptyOrNull(mTabType)){
            mTabType = TICKER_TAB;
        }
        mViewPager = rootView.findViewById(R.id.viewpager);
        if(mViewPager == null){
            throw new Resources.NotFoundException("descendant of NewTabFragment must have a ViewPager named 'viewpager' in layout xml file.");
        }
        mMagicIndicator = rootView.findViewById(R.id.magic_indicator);
        if(mMagicIndicator == null){
            throw new Resources.NotFoundException("descendant of NewTabFragment must have a MagicIndicator named 'magic_indicator' in layout xml file.");
        }
        // Arrays.asList is fixed-size, so the titles are copied into an ArrayList that refreshTab
        // can clear and refill.
        TABS = getTitles();
        mTabList = new ArrayList<String>(Arrays.asList(TABS));
        // The subclass list is kept as is and later cleared and refilled by refreshTab, so
        // getFragments must return a modifiable list. The navigator counts fragments but reads
        // titles by the same index, so there must be at least as many titles as fragments.
        mFragmentList = getFragments();
        mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragmentList);
        if(setViewPagerLimitEnable()){
            mViewPager.setOffscreenPageLimit(5);  //set预加载fragment
        }else {
            mViewPager.setOffscreenPageLimit(0);
        }
        mViewPager.setAdapter(mTabPagerAdapter);
        mCommonNavigator = new CommonNavigator(rootView.getContext());
        // The abstract getTabIsWeight decides whether the tabs share the strip width (adjust mode)
        // instead of scrolling.
        mCommonNavigator.setAdjustMode(getTabIsWeight());
        mCommonNavigator.setFirstReselectReady(true);

        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count comes from the fragment list, not the title list.
                if (mFragmentList == null) return 0;
                return mFragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = null;

                if (mIsScaleTransition) {
                    float scale;
                    // && binds tighter than ||, so a Chinese environment always gets 1.5 whatever
                    // the list holds. For example, with indexWithoutScale() = [3] and a
                    // non-Chinese locale, index 3 gets 1.5 and index 0 gets 1.18.
                    if (indexWithoutScale() != null && indexWithoutScale().contains(index) || Misc.isChineseEnvironment()) {
                        scale = 1.5f;
                    } else {
                        scale = 1.18f;
                    }
                    colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context, scale, mTitleSize);
                    colorTransitionPagerTitleView.setGravity(Gravity.BOTTOM);
                    colorTransitionPagerTitleView.setPadding(Misc.dpToPx(6), 0,Misc.dpToPx(9),
                            Misc.dpToPx(10));
                    colorTransitionPagerTitleView.setTextSize(mTitleSize);
                    colorTransitionPagerTitleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    // Ticker and news tabs use secondary or primary tab colors; any other tab
                    // type, including site, uses the site tab colors.
                    if (TICKER_TAB.equals(mTabType) || NEWS_TAB.equals(mTabType)) {    //顶部行情模块
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.CTSecondary)));
                        colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(Misc.getThemeResource(context, R.attr.normal_primary_tab_select)));
                    } else {  //首页tab
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.site_primary_tab_normal)));
                        colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(Misc.getThemeResource(context, R.attr.site_primary_tab_select)));
                    }

                } else {
                    colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                    colorTransitionPagerTitleView.setTextSize(mTitleSize);
                    colorTransitionPagerTitleView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    // Without scaling, titles are colored by indicator type; CUSTOM uses the
                    // fields set by setNormalColor and setSelectedColor, which stay 0 if never
                    // set.
                    if(mIndicatorType == WRAP_INDICATOR){
                        colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                        colorTransitionPagerTitleView.setDeselectedBold(false);
                        colorTransitionPagerTitleView.setSelectedBold(false);
                    }else if(CUSTOM == mIndicatorType){
                        colorTransitionPagerTitleView.setNormalColor(normalColor);
                        colorTransitionPagerTitleView.setSelectedColor(selectedColor);
                    }else if(NO_INDICATOR == mIndicatorType){  //无直线指示器, 还可以继续自定义实际颜色
                        colorTransitionPagerTitleView.setPadding(Misc.dpToPx(8),0, Misc.dpToPx(8),0);
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
                        colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                        colorTransitionPagerTitleView.setDeselectedBold(true);
                    }else{  //默认滑动指示线跟标签字体大小长度一样
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                        colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                    }
                }
                colorTransitionPagerTitleView.setText(mTabList.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Special indices only notify the special listener and leave the page
                        // unchanged; every other index notifies the record listener first and then
                        // switches the page. The analytics click is tracked in both cases.
                        if (indexWithoutScale() != null && indexWithoutScale().contains(index)) {
                            if (mOnSpecialIndexClickListener != null) {
                                mOnSpecialIndexClickListener.onSpecialIndexClick(view, index);
                            }
                        } else {
                            if (mOnRecordIndexClickListener != null) {
                                mOnRecordIndexClickListener.onRecordIndexClick(index);
                            }
                            mViewPager.setCurrentItem(index);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                // Subclasses get direct access to the title views at positions 1 and 2; they are
                // replaced whenever the navigator rebuilds its titles.
                if(index == 1) spotGoods = colorTransitionPagerTitleView;
                else if(index == 2) strategy = colorTransitionPagerTitleView;
                // If several titles equal mTargetTitle, the last one built is kept.
                if(colorTransitionPagerTitleView.getText().equals(mTargetTitle)){
                    mStrategyTargetTv = colorTransitionPagerTitleView;
                }
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                IPagerIndicator indicator = null;
                // CUSTOM draws a 30dp-wide, 3dp-tall line in indicatorColor; a corner radius of
                // half the height, 1.5dp, gives it fully rounded ends.
                if(mIndicatorType == CUSTOM){
                    LinePagerIndicator _indicator = new LinePagerIndicator(context);
                    _indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    _indicator.setLineWidth(Misc.dpToPx(30));
                    _indicator.setLineHeight(UIUtil.dip2px(context,3));
                    _indicator.setRoundRadius(_indicator.getLineHeight() / (float) 2);
                    _indicator.setColor(indicatorColor);
                    indicator = _indicator;
                }else if(mIndicatorType == WRAP_INDICATOR){  //包裹型
                    WrapPagerIndicator _indicator = new WrapPagerIndicator(context);
                    _indicator.setFillColor(getResources().getColor(R.color.blue));
                    _indicator.setVerticalPadding(Misc.dpToPx(5));
                    indicator = _indicator;
                }else if(mIndicatorType == NO_INDICATOR){
                    LinePagerIndicator _indicator = new LinePagerIndicator(context);
                    _indicator.setLineHeight(UIUtil.dip2px(context, 0));
                     indicator = _indicator;
                }else{
                    // Default: a 30dp shaded line. With scaling it is hidden (height 0) for site
                    // and news tabs and very thin for ticker tabs; without scaling it is 3dp tall.
                    LinePagerIndicator _indicator = new LinePagerIndicator(context);
                    _indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    _indicator.setLineWidth(Misc.dpToPx(30));
                    _indicator.setShadeColors(mShadeColors); //底部衬托线设置渐变数值

                    if(mIsScaleTransition) {
                        if(SITE_TAB.equals(mTabType) || NEWS_TAB.equals(mTabType)){
                            _indicator.setLineHeight(UIUtil.dip2px(context, 0));
                        }else{
                            _indicator.setYOffset(-UIUtil.dip2px(context, 0.1));
                            _indicator.setLineHeight(UIUtil.dip2px(context, 0.25));
                        }
                    }else{
                        _indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    }
                    // Half the final height as radius rounds the ends; this has to come after the
                    // height is chosen in the branches above.
                    _indicator.setRoundRadius(_indicator.getLineHeight() / (float) 2);
                    _indicator.setColors(getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));
                    indicator = _indicator;
                }
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(mCommonNavigator);
        // The previous listener is removed first because initView runs again on a reused
        // ViewPager, and listeners would otherwise pile up and fire several times per page change.
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                mMagicIndicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                mViewPager.setCurrentItem(i);
                // Runs before the strip is told about the selection, so the child is refreshed or
                // re-shown before the callback below sees the new page.
                setCurrentRefresh(i);
                mMagicIndicator.onPageSelected(i);
                if(mOnPageChangeCallback != null) {
                    mOnPageChangeCallback.onPageChangeCallback(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                mMagicIndicator.onPageScrollStateChanged(i);
            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        setHasOptionsMenu(true);
    }

    @Override
    public void refresh() {
        // Does nothing before initView or when there are no pages; otherwise only the visible
        // child is refreshed, if it is IRefreshable.
        if (mTabPagerAdapter == null || mViewPager == null||mTabPagerAdapter.getCount()==0) {
            return;
        }
        Fragment fragment = mTabPagerAdapter.getItem(mViewPager.getCurrentItem());
        if(fragment instanceof IRefreshable) {
            ((IRefreshable) fragment).refresh();
        }
    }

    /**
     * ViewPager clamps out-of-range positions, so the returned fragment is the one actually shown,
     * not necessarily the one at position.
     */
    public Fragment changeFragment(int position) {
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
        return mTabPagerAdapter.getItem(mViewPager.getCurrentItem());
    }

    /*如果返回-1，则未找到key下标*/
    public int getKeyFragmentPosition(String tradeConfig, String key) {
        int position = -1;
        try {
            // Reads the cached display config JSON. Any parse or lookup error is caught and gives
            // -1.
            String result = BKTribeCacheDBManager.getInstance().getData("GetAppDisPlayConfigTask");
            if (!Misc.isEmptyOrNull(result)) {
                AppDisplayConfig appDisplayConfig = new Gson().fromJson(result, AppDisplayConfig.class);
                if (appDisplayConfig != null) {
                    List<AppDisplayConfig.DisplayDao> displays;
                    if("trade".equals(tradeConfig)){
                        displays = appDisplayConfig.getTrade().getDisplay();
                    }else if("leading".equals(tradeConfig)){
                        displays = appDisplayConfig.getLeading().getDisplay();
                    }else{
                        displays = appDisplayConfig.getAssets().getLeadingTraderDisplay();
                    }
                    if (displays != null && !displays.isEmpty()) {
                        for (int i = 0; i < displays.size(); i++) {
                            AppDisplayConfig.DisplayDao displayDao = displays.get(i);
                            // Unsupported entries are skipped without advancing position, which
                            // matches a tab list that leaves them out.
                            if(displayDao.getSupport() == 1){
                                position++;
                                if(key.equals(displayDao.getKey())){
                                    return position;
                                }
                            }
                        }
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Moves the pager to the tab that matches key and asks the fragment there to reload, passing
     * null as the refresh layout.
     */
    public Fragment changeFragmentWithKey(String tradeConfig, String key) {
        int position = getKeyFragmentPosition(tradeConfig, key);
        // A -1 result is passed to the pager, which clamps it to page 0.
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }

        // The index is clamped separately for getItem. For example, -1 becomes 0, and 7 with 5
        // pages becomes 4.
        if (position < 0) {
            position = 0;
        } else if (position >= mTabPagerAdapter.getCount()) {
            position = mTabPagerAdapter.getCount() - 1;
        }
        Fragment fragment = mTabPagerAdapter.getItem(position);
        if (fragment instanceof OnRefreshListener) {
            ((OnRefreshListener) fragment).onRefresh(null);
        }
        return fragment;
    }
    /**
     * Returns null before initView has created the adapter.
     */
    public Fragment getCurrentFragment(){
        if (mTabPagerAdapter == null) {
            return null;
        }
        return mTabPagerAdapter.getItem(mViewPager.getCurrentItem());
    }

    public Fragment getFragmentByPosition(int position){
        return mTabPagerAdapter.getItem(position);
    }

    public int getFragmentCount(){
        return mTabPagerAdapter.getCount();
    }

    /**
     * Every child that implements OnFragmentChanged is told which fragment is now current,
     * including the current one itself; iteration runs from the last page to the first.
     */
    public void notifyFragmentChanged(Fragment currentFragment){
        for(int i=mTabPagerAdapter.getCount()-1;i>=0;i--){
            Fragment fragmentItem = mTabPagerAdapter.getItem(i);
            if(fragmentItem != null && fragmentItem instanceof OnFragmentChanged){
                ((OnFragmentChanged) fragmentItem).onFragmentChanged(currentFragment);
            }
        }
    }

    /**
     * Acts only when Config reports a tab change, then clears the flag, so a second call does
     * nothing until the flag is set again. The lists are refilled in place rather than replaced so
     * the navigator keeps reading the same objects; the adapter gets the updated list before both
     * are notified.
     */
    public void refreshTab(){
        if (Config.getInstance().isTabChanged()){
            mTabList.clear();
            mFragmentList.clear();
            TABS = getTitles();
            mTabList.addAll(Arrays.asList(TABS));
            mFragmentList.addAll(getFragments());
            mTabPagerAdapter.updateList(mFragmentList);
            mCommonNavigator.notifyDataSetChanged();
            mTabPagerAdapter.notifyDataSetChanged();
            Config.getInstance().saveIsTabChanged(false);
        }
    }

    /**
     * A refresh happens only when the selected position equals the previously recorded one. For
     * example, reselecting 2 while at 2 refreshes, but moving from 2 to 3 does not.
     * mCurrentPosition is updated last because the comparison needs the old value.
     */
    private void setCurrentRefresh(int currentRefreshPosition){
        Fragment fragment = mTabPagerAdapter.getItem(currentRefreshPosition);
        if(fragment instanceof IRefreshable){
            if (mCurrentPosition == currentRefreshPosition){
                ((IRefreshable) fragment).refresh();
            }
        }
        // The hidden-changed callback is sent only to children that are added and have a view, so
        // unbuilt pages are not told they are shown.
        if(fragment instanceof BaseFragment){
            if(fragment.isAdded() ){
                if(fragment.getView() != null){
                    ((BaseFragment) fragment).onFragmentHiddenChanged(false);
                }
            }
        }
        notifyFragmentChanged(fragment);
        mCurrentPosition = currentRefreshPosition;
    }

    public  void setViewPagerCurrentPage(int position) {
        mViewPager.setCurrentItem(position);
    }

    public  void setTabType(String tabType) {
        this.mTabType = tabType;
    }

    public void setIndicatorType(int indicatorType) {
        this.mIndicatorType = indicatorType;
    }

    public void setTitleSize(int titleSize) {
        this.mTitleSize = titleSize;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor){
        this.normalColor = normalColor;
    }

    public void setIndicatorColor(int indicatorColor){
        this.indicatorColor = indicatorColor;
    }

    /**
     * When shown, site tabs get a transparent status bar drawn behind a full-screen layout, and
     * other tabs take the theme's status bar color. Rebuilding the navigator makes the titles
     * resolve theme colors again.
     */
    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if(!hidden){
            // This early return also skips setReselectFinish below, so reselect-on-layout is
            // enabled only when status bar handling is on or the fragment is being hidden.
            if(!supportStatusBar()){
                return;
            }
            if(SITE_TAB.equals(mTabType)){
                StatusBarUtil.StatusBarLightMode(getActivity(), false);
                if(getActivity()!=null ){
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
                }
            }else{
                Misc.setStatusBarColorByTheme(getActivity());
            }
            mCommonNavigator.notifyDataSetChanged();
        }
        setReselectFinish(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 如果需要hidden和viewpager内的fragment联动，在这个地方调用,这里只需要传false
     * 即：当前显示 还是 切换被drawerlayout盖住
     * */
    public void onChildHiddenChanged(boolean hidden){
        Fragment fragment = getCurrentFragment();
        if(fragment instanceof BaseFragment){
            ((BaseFragment) fragment).onFragmentHiddenChanged(hidden);
        }
    }

    public void setReselectFinish(boolean isFinish){
        mCommonNavigator.setReselectWhenLayout(isFinish);
    }


    /**
     * Returns the live list rather than a copy, so the clear and refill done by refreshTab show
     * through it.
     */
    protected List<Fragment> getReadOnlyFragmentList(){
        return mFragmentList;
    }


    /**
     * Receives taps on indices listed by indexWithoutScale(); the pager does not move for these.
     */
    public interface OnSpecialIndexClickListener{
        public void onSpecialIndexClick(View view, int index);
    }

    /**
     * Notified before the pager switches to the tapped ordinary tab.
     */
    public interface OnRecordIndexClickListener{
        public void onRecordIndexClick(int index);
    }

    public interface OnPageChangeCallback{
        public void onPageChangeCallback(int currentPage); //当ViewPager的page 切换时调用
    }
    /**
     * Implemented by child fragments that want to know which page became current after each
     * selection.
     */
    public interface OnFragmentChanged {
        void onFragmentChanged(Fragment currentFragment);
    }
}
