/*
 * Supplies the tab titles and the underline indicator for a MagicIndicator CommonNavigator, with
 * one tab per fragment in the fragment list. The navigator calls getCount, getTitleView for each
 * index and getIndicator. Each title view gets a listener that restyles it on selection,
 * deselection and scrolling. A selected tab shows a two-part label with a slash and a corner
 * marker, while a deselected tab shows its plain label from the default tab list. The field mIndex
 * is shared by every title's selection listener and click handler, and it records the last index
 * either of them handled.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class ExchangeNavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * Only the size of this list is read here, and it sets how many tabs the navigator builds.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private Context mConText;
    private boolean mIsScaleTransition;
    private float mScale;
    private int mTitleSize;
    /**
     * The value -1 matches no tab, so the first onSelected call always applies the selected
     * styling.
     */
    private int mIndex = -1;
    private List<String> mDefaultTabList;
    /**
     * Tab 0 shows the first pair of strings when selected, and every other index shows the second
     * pair.
     */
    private String mFirstCoin1, mFirstCoin2, mSecondCoin1, mSecondCoin2;
    /**
     * The side, center and side colours from the theme give a shade that is darker or lighter at
     * the ends of the indicator line than in its middle.
     */
    int[] mShadeColors;

    public SelectIndicatorCallBack mSelectIndicatorCallBack;

    public void setSelectIndicatorCallBack(SelectIndicatorCallBack selectIndicatorCallBack) {
        mSelectIndicatorCallBack = selectIndicatorCallBack;
    }

    /**
     * The position is the tapped tab, and changeStatus is true when that tab equals the last index
     * recorded in mIndex.
     */
    public interface SelectIndicatorCallBack {
        void changeStatus(int position, boolean changeStatus);
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        this.mFragmentList = fragmentList;
        // Tells the navigator to call getCount and getTitleView again for the new list.
        notifyDataSetChanged();
    }

    public void setIsScaleTransition(boolean isScaleTransition) {
        this.mIsScaleTransition = isScaleTransition;
    }

    public void setTitleSize(int titleSize) {
        this.mTitleSize = titleSize;
    }

    /**
     * The list must hold an entry for every tab index before any tab is deselected, because
     * onDeselected reads it by index.
     */
    public void setDefaultTabList(List<String> defaultTabList) {
        mDefaultTabList = defaultTabList;
    }

    @Override
    public int getCount() {
        // A null list gives zero tabs rather than an exception.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    public ExchangeNavigatorAdapter(Context context) {
        mConText = context;
        // Colours are looked up once here, so a theme change made later does not reach the
        // indicator.
        mShadeColors = new int[]{
                mConText.getResources().getColor(Misc.getThemeResource(context, R.attr.tab_side_shade)),
                mConText.getResources().getColor(Misc.getThemeResource(context, R.attr.tab_center_shade)),
                mConText.getResources().getColor(Misc.getThemeResource(context, R.attr.tab_side_shade))};

        mFirstCoin1 = "ETH";
        mFirstCoin2 = "BCH";
        mSecondCoin1 = "CNY";
        mSecondCoin2 = "USDT";
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {

        // The scale is stored in a shared field, so the latest getTitleView call decides the
        // growth of every tab, and every call writes the same value within one locale.
        if (Misc.isChineseEnvironment()) {
            mScale = 1.5f;
        } else {
            mScale = 1.18f;
        }

        final CommonPagerTitleView titleView = new CommonPagerTitleView(context);

        titleView.setContentView(R.layout.exchange_scale_title_layout);

        final LinearLayout linearLayout = (LinearLayout) titleView.findViewById(R.id.select_title);
        final TextView firstCoin = (TextView) titleView.findViewById(R.id.first_coin);
        final TextView secondCoin = (TextView) titleView.findViewById(R.id.second_coin);
        final TextView split = (TextView) titleView.findViewById(R.id.split);
        final View corner = (View) titleView.findViewById(R.id.corner);

        firstCoin.setTextSize(mTitleSize);
        secondCoin.setTextSize(mTitleSize);
        secondCoin.setTextSize(mTitleSize);

        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                // This skips restyling when the index matches the last one recorded by either this
                // listener or the click handler.
                if (index == mIndex) {
                    return;
                }
                corner.setVisibility(View.VISIBLE);
                if (index == 0) {
                    firstCoin.setText(mFirstCoin1);
                    secondCoin.setText(mSecondCoin1);
                } else {
                    firstCoin.setText(mFirstCoin2);
                    secondCoin.setText(mSecondCoin2);
                }
                split.setText("/");
                firstCoin.setTextColor(mConText.getResources().getColor(Misc.getThemeResource(mConText, R.attr.normal_primary_tab_select)));
                secondCoin.setTextColor(mConText.getResources().getColor(Misc.getThemeResource(mConText, R.attr.normal_primary_tab_select)));
                firstCoin.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                // The bottom padding on the first part and the top padding on the second part
                // spread the two parts of the pair apart.
                firstCoin.setPadding(0, 0, 0, Misc.dpToPx(8));
                secondCoin.setPadding(0, Misc.dpToPx(3), 0, 0);
                mIndex = index;
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                corner.setVisibility(View.GONE);
                // The second part and the split are cleared, so only the plain label remains.
                firstCoin.setText(mDefaultTabList.get(index));
                secondCoin.setText("");
                split.setText("");
                firstCoin.setTextColor(mConText.getResources().getColor(Misc.getThemeResource(mConText, R.attr.normal_primary_tab_normal)));
                secondCoin.setTextColor(mConText.getResources().getColor(Misc.getThemeResource(mConText, R.attr.normal_primary_tab_normal)));
                firstCoin.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                firstCoin.setPadding(0, 0, 0, 0);
                secondCoin.setPadding(0, 0, 0, Misc.dpToPx(0));
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                // With a title size of 14 and a scale of 1.5, the size shrinks from 21 at
                // leavePercent 0 to 17.5 at 0.5 and 14 at 1.
                firstCoin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTitleSize * mScale - (mTitleSize * mScale - mTitleSize) * leavePercent);
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                // This mirrors onLeave. With a title size of 14 and a scale of 1.5, the size grows
                // from 14 at enterPercent 0 to 21 at 1.
                firstCoin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTitleSize + (mTitleSize * mScale - mTitleSize) * enterPercent);
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // mIndex is updated only when a callback is set, so without one a click leaves the
                // recorded index unchanged.
                if (mSelectIndicatorCallBack != null) {
                    mSelectIndicatorCallBack.changeStatus(index, index == mIndex);
                    mIndex = index;
                }
                // Reports the click to the Sensors Data analytics SDK whether or not a callback
                // ran.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // The line width follows the title content instead of filling the whole tab.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setShadeColors(mShadeColors);
        indicator.setLineHeight(UIUtil.dip2px(context, 0.25));
        indicator.setColors(mConText.getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));
        return indicator;
    }
}
