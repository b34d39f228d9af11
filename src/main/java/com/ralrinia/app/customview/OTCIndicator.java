/*
 * Tab-strip indicator for a set of string channels, built on MagicIndicator's CommonNavigator.
 * Titles are bold and change color when selected, and the line indicator has zero height. Callers
 * set the channels, the text size and optionally a CustomViewPager, then call init(), which builds
 * the adapter and wires the selection path. With a pager, title clicks and setSelectIndex move the
 * pager, and ViewPagerHelper keeps the strip in step; without one, they go through a
 * FragmentContainerHelper attached to this view. Selection changes are reported to the optional
 * RefreshCurrentCallback with the chosen index.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class OTCIndicator extends MagicIndicator {
    private Context mContext;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter commonNavigatorAdapter;
    private float mTextSize;
    /**
     * Optional; every call site checks it for null before reporting an index, so leaving it unset
     * only drops the notifications.
     */
    public RefreshCurrentCallback refreshCurrentCallback;

    public interface RefreshCurrentCallback{
        void refreshCurrent(int currentIndex);
    }

    /**
     * Drives the highlighted tab when no pager is set; it is attached to this view at the end of
     * init().
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Read each time the adapter builds titles, so it must be set before init() and before
     * notifyDataSetChanged(); a null array fails in getCount().
     */
    private String[] mChannels;



    public OTCIndicator(Context context){
        this(context,null);
    }

    public OTCIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setChannels(String[] channels) {
        mChannels = channels;
    }

    /**
     * Rebuilds the titles from the current channels and text size; only valid after init(), since
     * both navigator fields are created there.
     */
    public void notifyDataSetChanged() {
        commonNavigatorAdapter.notifyDataSetChanged();
        commonNavigator.notifyDataSetChanged();
    }

    /**
     * Must run after setChannels, setTextSize and setViewPager: the text size is read when each
     * title is built, and the pager binding below is only made if mViewPager is already set at
     * this point.
     */
    public void init() {
        // 初始化CommonNavigator
        mFragmentContainerHelper.handlePageSelected(0,true);
        commonNavigator = new CommonNavigator(mContext);
        commonNavigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mChannels.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context, 6,false);
                simplePagerTitleView.setTextSize(mTextSize);
                simplePagerTitleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                simplePagerTitleView.setGravity(Gravity.BOTTOM);
                simplePagerTitleView.setText(mChannels[index]);
                // Unselected titles use the CTQuaternary theme color and the selected one uses
                // CTPrimary, both resolved against the title's context.
                simplePagerTitleView.setNormalColor(getResources().getColor( Misc.getThemeResource(context,R.attr.CTQuaternary)));
                simplePagerTitleView.setSelectedColor(getResources().getColor( Misc.getThemeResource(context,R.attr.CTPrimary)));
                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Same routing as setSelectIndex: with no pager the helper changes the
                        // highlight directly, otherwise the pager moves and the bound indicator
                        // follows it.
                        if(mViewPager == null){
                          mFragmentContainerHelper.handlePageSelected(index,true);
                        }else{
                          mViewPager.setCurrentItem(index);
                        }
                        if (refreshCurrentCallback!=null){
                            refreshCurrentCallback.refreshCurrent(index);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Zero-height line, so no underline shows and the selection is visible only
                // through the title colors.
                indicator.setLineHeight(UIUtil.dip2px(context, 0));
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        setNavigator(commonNavigator);

        if (mViewPager!=null){
            // Lets page scrolls and selections drive the indicator; the listener added next only
            // forwards each selected page index to the callback.
            ViewPagerHelper.bind(this, mViewPager);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    if (refreshCurrentCallback!=null){
                        refreshCurrentCallback.refreshCurrent(i);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        mFragmentContainerHelper.attachMagicIndicator(this);
        commonNavigatorAdapter.notifyDataSetChanged();
        commonNavigator.notifyDataSetChanged();
    }

    /**
     * Null means helper-driven mode; it is read in init(), so setting it after init() changes
     * click routing but adds no pager binding or page listener.
     */
    protected CustomViewPager mViewPager;

    /**
     * Does nothing without a pager; with one, it moves to the index and always notifies the
     * callback, unlike setSelectIndex(int).
     */
    public void goToCustomOTC(int index){
        if (mViewPager!=null){
            mViewPager.setCurrentItem(index);
            if (refreshCurrentCallback!=null){
                refreshCurrentCallback.refreshCurrent(index);
            }
        }
    }

    public void setRefreshCurrentCallback(RefreshCurrentCallback refreshCurrentCallback) {
        this.refreshCurrentCallback = refreshCurrentCallback;
    }

    /**
     * The flag decides whether the callback hears this change: setSelectIndex(2) moves to tab 2
     * silently, while setSelectIndex(2, true) also calls refreshCurrent(2).
     */
    public void setSelectIndex(int index,boolean isNeedNotifyCallback){
        if(mViewPager == null){
            mFragmentContainerHelper.handlePageSelected(index,true);
        }else{
            mViewPager.setCurrentItem(index);
        }
        if (isNeedNotifyCallback){
            if (refreshCurrentCallback!=null){
                refreshCurrentCallback.refreshCurrent(index);
            }
        }
    }
    public void setSelectIndex(int index){
        setSelectIndex(index,false);
    }

    public CustomViewPager getViewPager() {
        return mViewPager;
    }

    public void setViewPager(CustomViewPager viewPager) {
        mViewPager = viewPager;
    }

    public String[] getChannels() {
        return mChannels;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
    }
}
