/*
 * Shows a list of floats as one smoothed line on a chart, with no labels, grid lines, legend or
 * touch input. Each constructor chains to the three-argument one. That constructor reads three
 * colours from XML, inflates the layout that holds the chart, and then configures the chart once
 * in initChart. The colours must be read before initChart runs, because it and setLineData both
 * use them. After that, setLineData can be called any number of times, and each call replaces the
 * chart's data.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineView extends RelativeLayout {

    /**
     * Read from the chartbackground attribute, and white when the attribute is missing, as are the
     * other two colours.
     */
    private int chartbackground;
    private int linecolor;
    /**
     * Used only as the border colour, because all grid lines are turned off.
     */
    private int gridcolor;
    private CombinedChart lineView;

    private static final int DEFAULT_BALL_COLOR = Color.WHITE;

    private Context mContext;
    public LineView(@NonNull Context context) {
        this(context, null);
    }

    public LineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    /**
     * defStyleAttr is not passed to obtainStyledAttributes, so the colours come only from the
     * tag's own attributes and its style.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.LineView);
        chartbackground = a.getColor(R.styleable.LineView_chartbackground, DEFAULT_BALL_COLOR);
        linecolor = a.getColor(R.styleable.LineView_linecolor, DEFAULT_BALL_COLOR);
        gridcolor = a.getColor(R.styleable.LineView_gridcolor, DEFAULT_BALL_COLOR);
        // The TypedArray must not be used after recycle, so all three colours are copied into
        // fields first.
        a.recycle();

        // attachToRoot is true, so the inflated views become children of this layout and
        // findViewById on this view finds the chart.
        LayoutInflater.from(getContext()).inflate(R.layout.lineview, this, true);
        // The cast needs R.id.chart in the layout to be a CombinedChart, or it throws
        // ClassCastException.
        lineView = (CombinedChart) findViewById(R.id.chart);
        initChart();
    }

    /**
     * 初始化折线图
     */
    private void initChart() {
        // Fixed offsets stop the chart from computing its own margins, so the line fills almost
        // the whole view.
        lineView.setViewPortOffsets(2, 2, 2, 2); //留出绘制空间
        lineView.setBackgroundColor(chartbackground);//背景颜色
        lineView.setTouchEnabled(false); // 触摸
        lineView.setDrawBorders(true); //是否显示边界
        lineView.setBorderColor(gridcolor);
        lineView.setAutoScaleMinMaxEnabled(true); //自动缩放

        lineView.getLegend().setEnabled(false);

        lineView.getLegend().setEnabled(false);

        lineView.setClipValuesToContent(true);

        // Both Y axes are hidden, but the right one still sets the scale, because setLineData
        // binds the data set to it.
        YAxis leftAxis = lineView.getAxisLeft();
        leftAxis.setDrawLabels(false); // 是否显示字体
        leftAxis.setDrawGridLines(false); //不绘制网格

        YAxis axisRight = lineView.getAxisRight();
        axisRight.setDrawLabels(false); // 是否显示字体
        axisRight.setDrawGridLines(false); //不绘制网格

        XAxis xAxis = lineView.getXAxis();
        xAxis.setDrawGridLines(false);//隐藏x轴网格
        xAxis.setDrawLabels(false); // 是否显示字体
    }

    /**
     * 设置线图的数据
     */
    public void setLineData(List<Float> list){
        // A null or empty list returns early and leaves the data already shown untouched.
        if(list != null && list.size() > 0) {
            CombinedData data = new CombinedData();
            LineData lineData = new LineData();

            List<Entry> entries = new ArrayList<>();
            for(int i = 0; i < list.size(); i++){
                // X is the list index, so points are evenly spaced; for example, [3, 5, 4] becomes
                // (0,3), (1,5), (2,4).
                entries.add(new Entry(i, list.get(i)));
            }

            // The label is empty because the legend is never shown.
            LineDataSet lineDataSet = new LineDataSet(entries, "");
            lineDataSet.setHighlightEnabled(false);
            lineDataSet.setDrawValues(false); // 是否显示字体
            lineDataSet.setDrawCircles(false);//是否画图形
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//圆滑线条

            lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            lineDataSet.setHighlightEnabled(false);//设置高亮指示线
            lineDataSet.setColor(linecolor);//设置颜色

            lineData.addDataSet(lineDataSet);
            data.setData(lineData);

            // notifyDataSetChanged recomputes the axis ranges from the new entries before
            // invalidate schedules the redraw.
            lineView.setData(data);
            lineView.notifyDataSetChanged();//刷新数据
            lineView.invalidate();//重绘
        }
    }
}
