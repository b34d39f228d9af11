/*
 * Chart view that reads text, color and grid styling from the IndexChartView attribute set and the
 * theme, and asks a listener for more data when the left edge is reached. showLoading sets
 * isRefreshing before calling onLoadMoreBegin. While that flag is set, no further load is
 * requested and scale and scroll toggles are ignored, so the host must clear it through
 * refreshComplete or refreshEnd. After refreshEnd, no loads happen until resetLoadMoreEnd is
 * called.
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

public class HistogramView extends BaseHistogramView {

    private HistogramViewRefreshListener mRefreshListener;

    private OnChartGestureListener onChartGestureListener;

    private boolean canSingleTab = true; //是否可以单击
    private boolean canDoubleTab = true; //是否可以双击

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs, context);
    }

    private void initAttrs(AttributeSet attrs, Context context) {
        // Uses the IndexChartView styleable, so this class and IndexChartView accept the same XML
        // attributes.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IndexChartView);
        if (typedArray == null) {
            return;
        }
        // An exception skips the remaining setters, but the finally block still recycles the
        // array, which must not be read afterwards.
        try {
            // The single index_text_size attribute feeds all three text sizes; only the defaults
            // differ when it is absent.
            setTextSize(typedArray.getDimension(R.styleable.IndexChartView_index_text_size, getDimension(R.dimen.chart_text_size)));
            setXTextSize(typedArray.getDimension(R.styleable.IndexChartView_index_text_size, getDimension(R.dimen.index_chart_text_size)));
            setYTextSize(typedArray.getDimension(R.styleable.IndexChartView_index_text_size, getDimension(R.dimen.index_chart_text_size)));

            // Text, selection and axis colors always come from theme attributes, never from the
            // XML.
            int color = ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.text_tertiary));
            setTextColor(color);

            int selectedColor = ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.text_secondary));
            setSelectedLineColor(selectedColor);

            //x轴坐标颜色
            color = ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.text_tertiary));
            setXTextColor(color);
            //y轴坐标颜色
            color = ContextCompat.getColor(context, Misc.getThemeResource(context, R.attr.text_tertiary));
            setYTextColor(color);

            setBackgroundColor(typedArray.getColor(R.styleable.IndexChartView_index_background_color, getColor(R.color.chart_background)));
            setGridLineWidth(typedArray.getDimension(R.styleable.IndexChartView_index_grid_line_width, getDimension(R.dimen.chart_grid_line_width)));
            setGridLineColor(typedArray.getColor(R.styleable.IndexChartView_index_grid_line_color, getColor(Misc.getThemeResource(getContext(),R.attr.divider_default))));


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }
    }

    private float getDimension(@DimenRes int id) {
        return getResources().getDimension(id);
    }

    private int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * 当左边到边界回调
     */
    @Override
    public void onLeftSide() {
        showLoading();
    }

    /**
     * 到达最左边了并且回调函数不为空时，通知刷新
     */
    public void showLoading() {
        if (mMainDraw == null)
            return;
        if (!isLoadMoreEnd && !isRefreshing) {
            // Converts the left edge (x 0) into the index of the first visible item; a load starts
            // only when that index is 50 or less and isScrollX is set.
            int start = indexOfTranslateX(xToTranslateX(0));
            if (mRefreshListener != null && start <= 50 && isScrollX) {
                // Set before the callback, so further edge events during the load fail the check
                // above instead of requesting again.
                isRefreshing = true;
                mRefreshListener.onLoadMoreBegin(this);
            }
        }
    }

    /**
     * Empty body: layout passes do not position anything in this view.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    /**
     * 当右边到边界回调
     */
    @Override
    public void onRightSide() {

    }

    /**
     * 刷新完成,失败调这个
     */
    public void refreshComplete() {
        isRefreshing = false;
    }

    /**
     * 刷新成功,没有更多数据了,调这个
     */
    public void refreshEnd() {
        isLoadMoreEnd = true;
        isRefreshing = false;
    }

    /**
     * 重置没有更过的状态
     */
    public void resetLoadMoreEnd() {
        isLoadMoreEnd = false;
    }

    @Override
    public void setScaleEnable(boolean scaleEnable) {
        // While a load is in progress, the request is dropped, not queued; call again after the
        // refresh ends.
        if (isRefreshing)
            return;
        super.setScaleEnable(scaleEnable);
    }

    @Override
    public void setScrollEnable(boolean scrollEnable) {
        if (isRefreshing)
            return;
        super.setScrollEnable(scrollEnable);
    }


    /**
     * 设置监听
     *
     * @param refreshListener 刷新监听
     */
    public void setRefreshListener(HistogramViewRefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    /**
     * 刷新数据状态
     */
    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
    }

    /**
     * Both tap overrides have empty bodies, so taps produce no action in this class.
     */
    @Override
    public void singleTapUp(MotionEvent event) {
    }

    @Override
    public void doubleTapUp(MotionEvent event) {
    }

    /**
     * Implemented by the host to fetch older data; it receives this view so the host can call
     * refreshComplete or refreshEnd on it.
     */
    public interface HistogramViewRefreshListener {

        void onLoadMoreBegin(HistogramView histogramView);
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


    public interface OnChartGestureListener {

        void mainChartSingleTab();

        void mainChartDoubleTab();

        void childChartSingleTab();
    }
}
