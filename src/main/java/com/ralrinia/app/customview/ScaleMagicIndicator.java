/*
 * Shows a row of scaling tab titles, "want to buy" and "want to sell" by default, on a
 * MagicIndicator driven by a CommonNavigator and a FragmentContainerHelper. Clicking a tab whose
 * index+1 differs from the current TradeType id selects it and stores TradeType.fromId(index + 1).
 * It then reports both to the SwitchCallback. The channels, title size and colors are read when
 * title views are built. Changes made through the setters apply to titles built afterwards, for
 * example after notifyDataSetChanged.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.thirdparty.TradeType;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

public class ScaleMagicIndicator extends MagicIndicator {

    /**
     * Replaced wholesale by setChannels; getCount and getTitleView index straight into it.
     */
    private String[] CHANNELS ;
    private CommonNavigatorAdapter commonNavigatorAdapter;

    private TradeType mTradeType;
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Used both as the scaling view's size argument and as its text size.
     */
    private int mTitleSize = 18;
    private Context mContext;

    /**
     * A value of 0 means "unset": titles fall back to the theme's text_secondary for normal and
     * black for selected.
     */
    private int mNormalColor;
    private int mSelectedColor;
    public SwitchCallback switchCallback;

    public ScaleMagicIndicator(Context context) {
        this(context, null);
    }

    public ScaleMagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // init runs inside the constructor, before any setter, so mTradeType is always null there
        // and starts as BUY. A later setTradeType overrides it.
        init();
    }

    public void setChannels(String[] channels){
        CHANNELS = channels;
    }

    public void setTitleSize (int titleSize){
        mTitleSize = titleSize;
   }

    public void setTradeType(TradeType tradeType){
        mTradeType = tradeType;
    }

    public void notifyDataSetChanged(){
        commonNavigatorAdapter.notifyDataSetChanged();
    }

    private void init() {
        CHANNELS = new String[]{mContext.getResources().getString(R.string.want_to_buy),
                mContext.getResources().getString(R.string.want_to_sell)};
       if(mTradeType == null ) {
           mTradeType = TradeType.BUY;
       }
       // Marks index 0 as selected in the helper before the navigator is built and attached.
       mFragmentContainerHelper.handlePageSelected(0,true);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Without adjust mode, titles keep their own widths rather than being stretched across the
        // indicator.
        commonNavigator.setAdjustMode(false);
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return CHANNELS.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Selected titles grow by 1.5x in a Chinese environment and by 1.18x otherwise.
                float scale = Misc.isChineseEnvironment() ? 1.5f : 1.18f;
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context, scale, mTitleSize);
                scaleTransitionPagerTitleView.setGravity(Gravity.BOTTOM);
                scaleTransitionPagerTitleView.setPadding(Misc.dpToPx(5), 0, Misc.dpToPx(15), Misc.dpToPx(4));
                scaleTransitionPagerTitleView.setTextSize(mTitleSize);
                scaleTransitionPagerTitleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                scaleTransitionPagerTitleView.setDeselectedBold(true);
                if(getNormalColor() == 0){
                    scaleTransitionPagerTitleView.setNormalColor(ScaleMagicIndicator.this.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                }else{
                    scaleTransitionPagerTitleView.setNormalColor(getNormalColor());
                }
                if(getSelectedColor()==0){
                    scaleTransitionPagerTitleView.setSelectedColor(Color.BLACK);
                }else{
                    scaleTransitionPagerTitleView.setSelectedColor(getSelectedColor());
                }

                scaleTransitionPagerTitleView.setText(CHANNELS[index]);
                // The index is stored as the tag so the click handler can compare it with the
                // current trade type.
                scaleTransitionPagerTitleView.setTag(index);
                scaleTransitionPagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        int tagId = (int) view.getTag();
                        // Trade type ids are compared as index+1. For example, tapping index 1
                        // while the type id is 2 does nothing beyond recording the click.
                        if(mTradeType.getId() == tagId + 1){
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        // The helper moves the selection first. mTradeType is then updated so the
                        // callback receives the new type.
                        mFragmentContainerHelper.handlePageSelected(index, true);
                        mTradeType = TradeType.fromId(index + 1);
                        if(switchCallback != null){
                            switchCallback.switchFinish(index, mTradeType);
                        }
                        // The click is tracked on both the early-return path and the switching
                        // path.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // A line height of 0 leaves the indicator line undrawn, so only title scaling and
                // colour mark the selection.
                indicator.setLineHeight(UIUtil.dip2px(context, 0));
                indicator.setColors(ScaleMagicIndicator.this.getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));
                return indicator;
            }

        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(this);
    }

    /**
     * Moves the highlighted tab only; mTradeType and the SwitchCallback are left unchanged.
     */
    public void selectIndex(int index){
        mFragmentContainerHelper.handlePageSelected(index, true);
    }

    public void setSwitchCallback(SwitchCallback switchCallback){
        this.switchCallback = switchCallback;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }

    public interface SwitchCallback {
        void switchFinish(int index, TradeType tradeType);
    }
}
