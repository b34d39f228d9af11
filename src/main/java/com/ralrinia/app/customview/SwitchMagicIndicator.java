/*
 * A tab strip built on MagicIndicator's CommonNavigator: each entry of the channel array becomes a
 * SimplePagerTitleView, and the selected tab is outlined by a rounded StrokeWrapPagerIndicator.
 * The constructor reads colors and the navigator height from XML attributes; in multicolor mode it
 * fills two-entry lists that drive the title and border colors. A selection goes through the bound
 * CustomViewPager when one is set, otherwise through a FragmentContainerHelper, and clicks,
 * setSelectIndex and page changes report the index to the optional RefreshCurrentCallback. Callers
 * set the channels, optional pager, text size and colors first, then call init, which builds the
 * navigator that notifyDataSetChanged needs.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.StrokeWrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SwitchMagicIndicator extends MagicIndicator {
    /**
     * When null, selections go through mFragmentContainerHelper instead. It must be set before
     * init for the pager to be bound to this indicator.
     */
    protected CustomViewPager mViewPager;
    /**
     * getCount reads the length of this array, so it must be set before init lays out the titles.
     */
    private String[] mChannels;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter commonNavigatorAdapter;

    /**
     * Moves the indicator when no pager is bound; init attaches it to this view.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Applied to each title in dip units; it stays 0 until setTextSize is called.
     */
    private float mTextSize;
    private int mNormalColor;
    private int mSelectedColor;
    /**
     * These three lists are filled only in multicolor mode, each with two entries taken from the
     * attributes ending in 1 and 2.
     */
    private List<Integer> mNormalColors;
    private List<Integer> mSelectedColors;
    private List<Integer> mBorderColors;


    private Context mContext;
    private boolean mMulticolor;
    /**
     * Used both for the indicator line height and its corner radius; the fallback of 30 is a raw
     * pixel value.
     */
    private float mNavigatorHeight;
    /**
     * -1 as an ARGB int is 0xFFFFFFFF, opaque white, so any color attribute left unset resolves to
     * white rather than 0.
     */
    private int defaultColor;

    public SwitchMagicIndicator(Context context) {
        this(context, null);
    }

    public SwitchMagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNormalColors = new ArrayList<>();
        mSelectedColors = new ArrayList<>();
        mBorderColors = new ArrayList<>();
        defaultColor = -1;
        mContext = context;
        // Must be recycled once all attributes are read, as done at the end of the constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchMagicIndicator, 0, 0);
        mMulticolor = typedArray.getBoolean(R.styleable.SwitchMagicIndicator_multicolor, false);
        if (mMulticolor) {
            mNormalColors.add(typedArray.getColor(R.styleable.SwitchMagicIndicator_normalFontColor1, defaultColor));
            mNormalColors.add(typedArray.getColor(R.styleable.SwitchMagicIndicator_normalFontColor2, defaultColor));
            mSelectedColors.add(typedArray.getColor(R.styleable.SwitchMagicIndicator_selectFontColor1, defaultColor));
            mSelectedColors.add(typedArray.getColor(R.styleable.SwitchMagicIndicator_selectFontColor2, defaultColor));
            mBorderColors.add(typedArray.getColor(R.styleable.SwitchMagicIndicator_border1, defaultColor));
            mBorderColors.add(typedArray.getColor(R.styleable.SwitchMagicIndicator_border2, defaultColor));
        }
        // Read whether or not multicolor is on, so the single-color fields always hold the first
        // attribute of each pair.
        mNormalColor = typedArray.getColor(R.styleable.SwitchMagicIndicator_normalFontColor1,
                defaultColor);
        mSelectedColor = typedArray.getColor(R.styleable.SwitchMagicIndicator_selectFontColor1, defaultColor);
        mNavigatorHeight = typedArray.getDimension(R.styleable.SwitchMagicIndicator_navigatorHeight, 30);
        typedArray.recycle();
    }

    public void setChannels(String[] mChannels) {
        this.mChannels = mChannels;
    }

    /**
     * Precondition: init has run, since it creates both the adapter and the navigator used here.
     */
    public void notifyDataSetChanged() {
        commonNavigatorAdapter.notifyDataSetChanged();
        commonNavigator.notifyDataSetChanged();
    }

    public void init() {
        // Records tab 0 as selected in the helper before it is attached at the end of init, so the
        // strip starts on the first tab.
        mFragmentContainerHelper.handlePageSelected(0, true);
        commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles evenly over the width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mChannels.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView commonPagerTitleView = new SimplePagerTitleView(context);
                commonPagerTitleView.setText(mChannels[index]);
                commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
                // The first tab is tagged "1" and every other tab "0".
                if (index == 0) {
                    commonPagerTitleView.setTag(String.valueOf(1));
                } else {
                    commonPagerTitleView.setTag(String.valueOf(0));
                }
                if (mMulticolor) {
                    commonPagerTitleView.setNormalColors(mNormalColors);
                    commonPagerTitleView.setSelectedColors(mSelectedColors);
                } else {
                    // 0 counts as "no color chosen" and falls back to the theme's text_secondary.
                    // Because the constructor default is -1, this only happens after
                    // setNormalColor(0) or an attribute that resolves to 0.
                    if (getNormalColor() == 0) {
                        commonPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                    } else {
                        commonPagerTitleView.setNormalColor(getNormalColor());
                    }
                    // Same rule for the selected color, which falls back to white.
                    if (getSelectedColor() == 0) {
                        commonPagerTitleView.setSelectedColor(Color.WHITE);
                    } else {
                        commonPagerTitleView.setSelectedColor(getSelectedColor());
                    }
                }
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Same routing as setSelectIndex, so a tap and a programmatic selection
                        // behave alike.
                        if (mViewPager == null) {
                            mFragmentContainerHelper.handlePageSelected(index, true);
                        } else {
                            mViewPager.setCurrentItem(index);
                        }
                        if (refreshCurrentCallback != null) {
                            refreshCurrentCallback.refreshCurrent(index);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                StrokeWrapPagerIndicator indicator = new StrokeWrapPagerIndicator(context);
                // The list is always created in the constructor, but it is empty unless multicolor
                // is on, in which case the indicator keeps its own default colors.
                if (mBorderColors != null && mBorderColors.size() > 0) {
                    indicator.setColors(mBorderColors);
                }
                // Example: a height of 30 px at density 2 gives 30 - 4 = 26 px of stroke height,
                // with 1 dp offsets on each axis and a radius of 15 px for a pill shape.
                indicator.setLineHeight(mNavigatorHeight - UIUtil.dip2px(context, 2));// 减去2宽度的padding
                indicator.setYOffset(UIUtil.dip2px(context, 1));// 竖直padding 1
                indicator.setXOffset(UIUtil.dip2px(context, 1));//水平padding 1
                indicator.setRoundRadius(mNavigatorHeight / 2);// 圆角半径
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        setNavigator(commonNavigator);
        // Binding only happens if setViewPager was called before init.
        if (mViewPager != null) {
            ViewPagerHelper.bind(this, mViewPager);// 将ViewPager和MagicIndicator进行绑定
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (refreshCurrentCallback != null) {
                        refreshCurrentCallback.refreshCurrent(position);
                    }
                }
            });
        }
        // Attached after setNavigator, so the selection recorded earlier is applied to a navigator
        // that exists.
        mFragmentContainerHelper.attachMagicIndicator(this);
        commonNavigatorAdapter.notifyDataSetChanged();
        commonNavigator.notifyDataSetChanged();
    }


    /**
     * Unlike setSelectIndex, this does nothing at all when no pager is bound.
     */
    public void goToCustomOTC(int index) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
            if (refreshCurrentCallback != null) {
                refreshCurrentCallback.refreshCurrent(index);
            }
        }
    }


    public interface RefreshCurrentCallback {
        void refreshCurrent(int position);
    }

    /**
     * Receives the index from every selection path in this class; it may be null.
     */
    public RefreshCurrentCallback refreshCurrentCallback;

    public void setRefreshCurrentCallback(RefreshCurrentCallback refreshCurrentCallback) {
        this.refreshCurrentCallback = refreshCurrentCallback;
    }

    /**
     * Selects a tab from code, through the pager or else the helper, and then notifies the
     * callback.
     */
    public void setSelectIndex(int index) {
        if (mViewPager == null) {
            mFragmentContainerHelper.handlePageSelected(index, true);
        } else {
            mViewPager.setCurrentItem(index);
        }
        if (refreshCurrentCallback != null) {
            refreshCurrentCallback.refreshCurrent(index);
        }
    }

    /**
     * Colors are read when the title views are built, so after init a change shows only after
     * notifyDataSetChanged.
     */
    public void setNormalColor(int color) {
        mNormalColor = color;
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public CustomViewPager getViewPager() {

        return mViewPager;
    }

    /**
     * Must be called before init for the pager binding and the page-change listener to be set up.
     */
    public void setViewPager(CustomViewPager mViewPager) {
        this.mViewPager = mViewPager;
    }

    public String[] getChannels() {
        return mChannels;
    }


    public float getTextSize() {
        return mTextSize;
    }

    /**
     * The value is in dip and is read when the titles are built.
     */
    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }

}
