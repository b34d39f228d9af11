/*
 * A trading chart view with the same tap and load-more flow as KChartView, built on
 * BaseKTradingChartView and with its own listener interfaces typed to this class. Styling reads
 * the KChartView styleable, and each XML attribute falls back to a dimension, color or theme
 * attribute; there is no theme-preference branch. showLoading differs only in not checking
 * isBKIndex on the main draw. Taps fire once until setCanSingleTab or setCanDoubleTab turns them
 * back on. isRefreshing blocks new load requests and scale or scroll changes until refreshComplete
 * or refreshEnd clears it.
 */
package com.ralrinia.app.Kchart.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class KTradingChartView extends BaseKTradingChartView {
    private boolean canSingleTab=true;
    private boolean canDoubleTab=true;

    public KTradingChartView(Context context) {
        this(context, null);
    }

    public KTradingChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KTradingChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs,context);
    }

    private void initAttrs(AttributeSet attrs, Context context) {
        // Reuses the KChartView attribute set; here kc_text_color is read, and the grid color
        // falls back to the divider_default theme attribute.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.KChartView);
        if(ta!=null){
            try {
                setTextSize(ta.getDimension(R.styleable.KChartView_kc_text_size, getDimension(R.dimen.chart_text_size)));
                setTextColor(ta.getColor(R.styleable.KChartView_kc_text_color, ContextCompat.getColor(context, Misc.getThemeResource(context,R.attr.text_tertiary))));
                setLineWidth(ta.getDimension(R.styleable.KChartView_kc_line_width, getDimension(R.dimen.chart_line_width)));
                setBackgroundColor(ta.getColor(R.styleable.KChartView_kc_background_color, getColor(R.color.chart_background)));
                setGridLineWidth(ta.getDimension(R.styleable.KChartView_kc_grid_line_width, getDimension(R.dimen.chart_grid_line_width)));
                // Only the grid line color is set; the grid border color setter is not called in
                // this class.
                setGridLineColor(ta.getColor(R.styleable.KChartView_kc_grid_line_color, getColor(Misc.getThemeResource(getContext(), R.attr.divider_default))));
            } catch (Exception e) {
                // An exception skips the remaining setters; recycling still happens in finally.
                e.printStackTrace();
            } finally {
                ta.recycle();
            }
        }
    }

    private float getDimension(@DimenRes int id) {
        return getResources().getDimension(id);
    }

    private int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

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
                // Turned off before notifying, so only the first tap reaches the listener until it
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
        // There is no isBKIndex check here, so any non-null main draw can trigger loading.
        if(mMainDraw==null ||  isLoadMoreEnd || isRefreshing) return;
        int start = indexOfTranslateX(xToTranslateX(0));
        // Threshold of 50 on the index derived for x = 0: at 50 it loads, at 51 it waits.
        if(mRefreshListener!=null && start<=50&&isScrollX){
            // Raised first, so calls made during the callback return early until refreshComplete
            // or refreshEnd.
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
        // Blocks all later load requests until resetLoadMoreEnd is called.
        isLoadMoreEnd=true;
        isRefreshing=false;
    }
    public void resetLoadMoreEnd(){
        isLoadMoreEnd=false;
    }
    @Override
    public void setScaleEnable(boolean scaleEnable) {
        // Ignored, not queued, while a load is in flight.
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
     * Same contract as in KChartView: call refreshComplete or refreshEnd when the load finishes.
     */
    public interface KChartRefreshListener {
        /**
         * 正在去加载更多历史数据，请在该方法里面请求数据并刷新 KChartView
         */
        void onLoadMoreBegin(KTradingChartView chart);
    }
    public interface  OnChartGestureListener{
        void mainChartDoubleTab();
        void mainChartSingleTab();
        void childChartSingleTab();
    }
}
