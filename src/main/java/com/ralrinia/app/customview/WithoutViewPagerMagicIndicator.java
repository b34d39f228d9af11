/*
 * Tab strip built on MagicIndicator that tracks its selection through a FragmentContainerHelper
 * instead of a ViewPager. Callers set the channel titles, and optionally the selected colour and
 * text size, then call init. init builds a CommonNavigator whose adapter makes one
 * colour-transition title per channel plus a line or wrapped indicator. A tap on a title, or
 * setSelectedPosition, moves the selection through the helper and reports the index to the
 * RefreshCurrentCallback. notifyDataSetChanged rebuilds the titles after the channels change and
 * works only after init.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class WithoutViewPagerMagicIndicator extends MagicIndicator {

    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    private String[] mChannels;
    private Context mContext;
    /**
     * Title size in sp; titles read it when they are created, so a change shows only after titles
     * are rebuilt.
     */
    private float mTextSize = 14.0f;
    /**
     * Chooses the styling in getTitleView and getIndicator: the wrapper type gives white selected
     * text on a blue fill, any other value gives a rounded line in the theme's primary button
     * colour.
     */
    private String mIndicatorType = mIndicatorTypeLine;
    private CommonNavigator commonNavigator;
    private int selectedColor = 0xFF4B5FE1;

    private CommonNavigatorAdapter commonNavigatorAdapter;
    public WithoutViewPagerMagicIndicator(Context context) {
        this(context, null);
    }
    public static final String mIndicatorTypeWrapper="WrapPagerIndicator";
    public static final String mIndicatorTypeLine="LinePagerIndicator";
    public WithoutViewPagerMagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setChannels(String[] channels) {
        mChannels = channels;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * Does nothing before init, without a callback, or when position is not below the channel
     * count; otherwise it selects the tab with animation and reports it.
     */
    public void setSelectedPosition(int position) {
        if (mFragmentContainerHelper != null && refreshCurrentCallback != null
                && commonNavigatorAdapter != null && position < commonNavigatorAdapter.getCount()) {
            mFragmentContainerHelper.handlePageSelected(position, true);
            refreshCurrentCallback.refreshCurrent(position);
        }
    }
    /**
     * Depends on init having created the adapter and navigator; the adapter rereads mChannels, so
     * titles match the current array.
     */
    public void notifyDataSetChanged(){
        commonNavigatorAdapter.notifyDataSetChanged();
        commonNavigator.notifyDataSetChanged();
    }
    public void init() {
        // Marks the first tab selected before the helper is attached, so the strip opens on index
        // 0.
        mFragmentContainerHelper.handlePageSelected(0, true);
        commonNavigator = new CommonNavigator(mContext);
        // Adjust mode makes the titles share the width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // mChannels must be set before init, because the navigator asks for the count as
                // soon as the adapter is set.
                return mChannels.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mChannels[index]);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
                if (mIndicatorTypeWrapper.equals(mIndicatorType)) {
                    colorTransitionPagerTitleView.setNormalColor(
                            getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                    colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                } else {
                    colorTransitionPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                    colorTransitionPagerTitleView.setSelectedColor(selectedColor);
                }

                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Moves the selection through the helper first, then tells the callback,
                        // then reports the click to the analytics tracker.
                        mFragmentContainerHelper.handlePageSelected(index, true);
                        if (refreshCurrentCallback != null) {
                            refreshCurrentCallback.refreshCurrent(index);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                IPagerIndicator indicator = null;
                if (mIndicatorTypeWrapper.equals(mIndicatorType)) {
                    WrapPagerIndicator wrapPagerIndicator = new WrapPagerIndicator(context);
                    wrapPagerIndicator.setFillColor(getResources().getColor(R.color.app_standard_main_blue));
                    wrapPagerIndicator.setVerticalPadding(3);
                    indicator = wrapPagerIndicator;
                } else {
                    LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                    linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    linePagerIndicator.setColors(getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));
                    // A 3 dp line with a radius of half its height gets fully rounded ends, e.g. 6
                    // px tall at density 2 gives radius 3.0.
                    linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                    linePagerIndicator.setRoundRadius(linePagerIndicator.getLineHeight() / 2.0f);
                    indicator = linePagerIndicator;
                }

                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        setNavigator(commonNavigator);
        // Attached after setNavigator so the helper's selection changes drive this indicator's
        // navigator.
        mFragmentContainerHelper.attachMagicIndicator(this);
        commonNavigatorAdapter.notifyDataSetChanged();
        commonNavigator.notifyDataSetChanged();


    }

    /**
     * Receives the index of the tab just selected, from a title tap or from setSelectedPosition.
     */
    public interface RefreshCurrentCallback {
        void refreshCurrent(int position);
    }

    // 选中的频道变化时回调
    public RefreshCurrentCallback refreshCurrentCallback;

    public void setRefreshCurrentCallback(RefreshCurrentCallback refreshCurrentCallback) {
        this.refreshCurrentCallback = refreshCurrentCallback;
    }

    public String[] getChannels() {
        return mChannels;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }

}
