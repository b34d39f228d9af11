/*
 * A two-tab buy/sell switch built on MagicIndicator. The constructor runs init, which loads the
 * two localized labels and defaults the trade type to BUY. It then resolves the two theme colors
 * and builds a CommonNavigator whose adapter makes the tab titles and a pill-shaped line
 * indicator. Finally it attaches that navigator through FragmentContainerHelper, which drives
 * selection and the indicator's scroll callbacks. Tapping a tab other than the current type
 * selects it, maps its index to a TradeType, and reports it to the registered callback. While the
 * indicator moves, its color blends between the two theme colors, and restoreColor and
 * reverseColor swap which theme attribute feeds each color.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ExchangeMagicIndicator extends MagicIndicator {
    /**
     * The only source of page selection for this indicator; handlePageSelected calls here move the
     * line and fire onPageScrolled.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Tab labels, where index i matches TradeType id i + 1. Replacing them through setChannels
     * shows only after notifyDataSetChanged.
     */
    private String[] CHANNELS;
    /**
     * Currently selected type; clicks compare against its id to ignore reselecting the same tab.
     */
    private TradeType mTradeType;
    private Context mContext;
    /**
     * Theme-resolved color resource ids, not color values; they are turned into colors with
     * getColor each time the indicator blends.
     */
    private int mGreenRes;
    private int mRedRes;
    private CommonNavigatorAdapter commonNavigatorAdapter;

    public SwitchTradeTypeCallback switchTradeTypeCallback;


    public ExchangeMagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ExchangeMagicIndicator(Context context) {
        this(context, null);
    }

    public void setChannels(String[] channels) {
        CHANNELS = channels;
    }

    public void setTradeType(TradeType tTradeType) {
        this.mTradeType = tTradeType;
    }

    /**
     * The adapter is created in init, which the constructor runs, so it exists before any call
     * here.
     */
    public void notifyDataSetChanged() {
        commonNavigatorAdapter.notifyDataSetChanged();
    }

    public void init() {
        CHANNELS = new String[]{mContext.getResources().getString(R.string.spot_trade_buy), mContext.getResources().getString(R.string.spot_sell_button)};

        // A type already set through setTradeType is kept when init runs again; only a missing one
        // becomes BUY.
        if (mTradeType == null) {
            mTradeType = TradeType.BUY;
        }

        restoreColor();
        // Selects the first tab before the navigator is attached, matching the BUY default.
        mFragmentContainerHelper.handlePageSelected(0, true);
        CommonNavigator mExchangeIndicatorNav = new CommonNavigator(mContext);

        // Adjust mode makes the titles share the navigator's width instead of scrolling.
        mExchangeIndicatorNav.setAdjustMode(true);
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return CHANNELS.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(CHANNELS[index]);
                simplePagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                // Selected titles are white because they sit on the colored indicator; unselected
                // ones use the theme's secondary text color.
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setTag(index);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The tag holds the tab index, and adding one gives the TradeType id. For
                        // example, tab 1 gives id 2.
                        int t = (int) v.getTag() + 1;

                        // Tapping the already selected type changes nothing; only the tracking
                        // call below still runs.
                        if (mTradeType.getId() != t) {
                            mFragmentContainerHelper.handlePageSelected(index, true);
                            mTradeType = TradeType.fromId(index + 1);
                            if (null != switchTradeTypeCallback) {
                                switchTradeTypeCallback.switchFinish(mTradeType);
                            }
                        }
                        /**
                         * hook 埋点
                         */
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context) {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Even positions blend from mGreenRes at offset 0 to mRedRes at offset 1
                        // when green means rise. Odd positions blend the other way, and both
                        // directions flip when that setting is off. For example, scrolling from
                        // tab 0 at offset 0.5 gives the halfway mix of the two colors.
                        if (position % 2 == 0) {
                            if (Config.getInstance().isGreenRiseColor()){
                                setGreenToRed(this, positionOffset, context);
                            }else {
                                setRedToGreen(this, positionOffset, context);
                            }
                        } else {
                            if(Config.getInstance().isGreenRiseColor()){
                                setRedToGreen(this, positionOffset, context);
                            }else {
                                setGreenToRed(this, positionOffset, context);
                            }
                        }
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                };
                // The radius is half the line height, so both ends of the indicator are full
                // semicircles, giving a pill shape.
                float mHeight = context.getResources().getDimension(R.dimen.app_space_32);
                indicator.setLineHeight(mHeight);
                indicator.setRoundRadius(mHeight / 2);
                return indicator;
            }
        };

        mExchangeIndicatorNav.setAdapter(commonNavigatorAdapter);

        setNavigator(mExchangeIndicatorNav);
        mFragmentContainerHelper.attachMagicIndicator(this);
    }

    /**
     * ArgbEvaluatorHolder.eval returns the first color at offset 0, the second at 1, and an ARGB
     * mix in between.
     */
    public void setGreenToRed(LinePagerIndicator linePagerIndicator, float positionOffset, Context context) {
        linePagerIndicator.setColors(ArgbEvaluatorHolder.eval(positionOffset, context.getResources().getColor(mGreenRes),
                context.getResources().getColor(mRedRes)));
    }

    public void setRedToGreen(LinePagerIndicator linePagerIndicator, float positionOffset, Context context) {
        linePagerIndicator.setColors(ArgbEvaluatorHolder.eval(positionOffset, context.getResources().getColor(mRedRes),
                context.getResources().getColor(mGreenRes)));
    }

    public void setSwitchTradeTypeCallback(SwitchTradeTypeCallback callback) {
        this.switchTradeTypeCallback = callback;
    }


    public interface SwitchTradeTypeCallback {
        void switchFinish(TradeType type);
    }

    /**
     * Maps exchange_button_bg1 to mGreenRes and bg2 to mRedRes; reverseColor swaps them. Neither
     * call repaints, so the new mapping shows at the next scroll callback.
     */
    public void restoreColor() {
        mGreenRes = Misc.getThemeResource(mContext, R.attr.exchange_button_bg1);
        mRedRes = Misc.getThemeResource(mContext, R.attr.exchange_button_bg2);
    }

    public void reverseColor() {
        mRedRes = Misc.getThemeResource(mContext, R.attr.exchange_button_bg1);
        mGreenRes = Misc.getThemeResource(mContext, R.attr.exchange_button_bg2);
    }

}
