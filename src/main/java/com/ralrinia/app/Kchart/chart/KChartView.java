/*
 * A candlestick-style chart view that reads its text, line and grid styling from XML attributes
 * when it is built. It sends taps on a circular hot spot, and double taps on the main area, to an
 * OnChartGestureListener. When the user reaches the left side, it asks a KChartRefreshListener for
 * more history. Loading runs on the inherited isRefreshing and isLoadMoreEnd flags: showLoading
 * sets isRefreshing, refreshComplete clears it, refreshEnd also sets isLoadMoreEnd, and
 * resetLoadMoreEnd allows loading again. Each tap callback fires once and stays off until
 * setCanSingleTab or setCanDoubleTab turns it back on.
 */
package com.ralrinia.app.Kchart.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class KChartView extends BaseKChartView {

    /**
     * One-shot gates for the tap callbacks; each is cleared when its callback fires, and only the
     * public setters set it true again.
     */
    private boolean canSingleTab=true;
    private boolean canDoubleTab=true;

    public KChartView(Context context) {
        this(context, null);
    }

    public KChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs,context);
    }

    private void initAttrs(AttributeSet attrs, Context context) {
        // When the react_native attribute is true, colors come from the app's light or dark theme
        // preference and the XML color attributes are not read; otherwise XML colors win and theme
        // attributes supply the fallbacks.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.KChartView);
        try {
            if(ta.getBoolean(R.styleable.KChartView_react_native,false)){
                boolean isLightTheme=Config.getInstance().getThemePreference().getTheme()==R.style.AppThemeLight;//true浅色
                setTextSize(ta.getDimension(R.styleable.KChartView_kc_text_size, getDimension(R.dimen.index_chart_text_size)));
                setTextColor(ContextCompat.getColor(context, isLightTheme?R.color.text_tertiary_light:R.color.text_tertiary_dark));
                setLineWidth(ta.getDimension(R.styleable.KChartView_kc_line_width, getDimension(R.dimen.chart_line_width)));
                setBackgroundColor(ContextCompat.getColor(context, isLightTheme?R.color.background1_light:R.color.background1_dark));
                setGridLineWidth(ta.getDimension(R.styleable.KChartView_kc_grid_line_width, getDimension(R.dimen.chart_grid_line_width)));
                setGridLineColor(ContextCompat.getColor(context, isLightTheme?R.color.CLine:R.color.CBLine));
                setGridBorderColor(ContextCompat.getColor(context, isLightTheme?R.color.CLine:R.color.CBLine));
            }else{
                //默认处理
                setTextSize(ta.getDimension(R.styleable.KChartView_kc_text_size, getDimension(R.dimen.index_chart_text_size)));
                // In this branch the text color comes only from the text_tertiary theme attribute;
                // kc_text_color is not read.
                setTextColor(ContextCompat.getColor(context, Misc.getThemeResource(context,R.attr.text_tertiary)));
                setLineWidth(ta.getDimension(R.styleable.KChartView_kc_line_width, getDimension(R.dimen.chart_line_width)));
                setBackgroundColor(ta.getColor(R.styleable.KChartView_kc_background_color, getColor(R.color.chart_background)));
                setGridLineWidth(ta.getDimension(R.styleable.KChartView_kc_grid_line_width, getDimension(R.dimen.chart_grid_line_width)));
                setGridLineColor(ta.getColor(R.styleable.KChartView_kc_grid_line_color, getColor(Misc.getThemeResource(getContext(), R.attr.CLine))));
                // Grid border and grid line both read kc_grid_line_color, so one XML value sets
                // both.
                setGridBorderColor(ta.getColor(R.styleable.KChartView_kc_grid_line_color, getColor(Misc.getThemeResource(getContext(), R.attr.CLine))));
            }
        } catch (Exception e) {
            // An exception while reading is only printed and the remaining setters are skipped;
            // the finally block still recycles the TypedArray.
            e.printStackTrace();
        } finally {
            ta.recycle();
        }
    }

    private float getDimension(@DimenRes int id) {
        return getResources().getDimension(id);
    }

    private int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * The empty body replaces the inherited onLayout, so nothing is positioned here.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    public void onLeftSide() {
        showLoading();
    }
    @Override
    public void onRightSide() {

    }

    @Override
    public void singleTapUp(MotionEvent e) {
        // 点击主区域
        if(e.getX() >= circularX -radius && e.getX() <= circularX +radius && e.getY() >= circularY -radius && e.getY() <= circularY +radius){
               if(onChartGestureListener!=null&&canSingleTab){
                   // Cleared before the callback, so later taps do nothing until the listener
                   // calls setCanSingleTab(true).
                   canSingleTab=false;
                   onChartGestureListener.mainChartSingleTab();
               }
        }
    }

    @Override
    public void doubleTapUp(MotionEvent e) {
        // 点击主区域
        if( e.getY() >= mMainRect.top &&  e.getY() <= mMainRect.bottom){
            if(onChartGestureListener!=null&&canDoubleTab){
                canDoubleTab=false;
                onChartGestureListener.mainChartDoubleTab();
            }
        }
    }

    public void showLoading() {
        // Returns early when there is no main draw, when it reports isBKIndex, when history is
        // exhausted, or when a load is already in flight.
        if(mMainDraw==null || mMainDraw.isBKIndex() || isLoadMoreEnd || isRefreshing) return;
        int start = indexOfTranslateX(xToTranslateX(0));
        // Loading starts only when the index computed for x = 0 through the inherited translate
        // helpers is 50 or less and isScrollX is set; an index of 40 triggers it, 51 does not.
        if(mRefreshListener!=null && start<=50&&isScrollX){
            // Set before the callback, so any showLoading call made during or after it returns
            // early until refreshComplete or refreshEnd runs.
            isRefreshing=true;
            mRefreshListener.onLoadMoreBegin(this);
        }
    }

    /**
     * 刷新完成
     */
    public void refreshComplete(){
        isRefreshing=false;
    }

    /**
     * 刷新结束,无数据
     */
    public void refreshEnd(){
        isLoadMoreEnd=true;
        isRefreshing=false;
    }
    public void resetLoadMoreEnd(){
        isLoadMoreEnd=false;
    }
    @Override
    public void setScaleEnable(boolean scaleEnable) {
        // The request is dropped, not deferred; callers must repeat it after the refresh ends.
        if(isRefreshing){
            return;
        }
        super.setScaleEnable(scaleEnable);
    }

    @Override
    public void setScrollEnable(boolean scrollEnable) {
        if(isRefreshing){
            return;
        }
        super.setScrollEnable(scrollEnable);
    }

    private OnChartGestureListener onChartGestureListener;

    private KChartRefreshListener mRefreshListener;

    public void setRefreshListener(KChartRefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    public void setRefreshing(boolean refreshing) {
        // Writes the same flag showLoading checks, so passing true blocks loading and scale or
        // scroll changes until it is cleared.
        this.isRefreshing = refreshing;
    }

    public void setOnChartGestureListener(OnChartGestureListener onChartGestureListener) {
        this.onChartGestureListener = onChartGestureListener;
    }
    public void setCanSingleTab(boolean canSingleTab) {
        this.canSingleTab = canSingleTab;
    }
    public void setCanDoubleTab(boolean canDoubleTab) {
        this.canDoubleTab = canDoubleTab;
    }

    /**
     * Implementations should finish with refreshComplete or refreshEnd; until one of them runs,
     * isRefreshing stays true and no further load is requested.
     */
    public interface KChartRefreshListener {
        /**
         * 正在去加载更多历史数据，请在该方法里面请求数据并刷新 KChartView
         */
        void onLoadMoreBegin(KChartView chart);
    }
    /**
     * Only mainChartSingleTab and mainChartDoubleTab are invoked from this class.
     */
    public interface  OnChartGestureListener{
        void mainChartDoubleTab();
        void mainChartSingleTab();
        void childChartSingleTab();
    }
}
