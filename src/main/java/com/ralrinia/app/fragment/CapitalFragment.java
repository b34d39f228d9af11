/*
 * Shows a market's capital-flow page: a pie of inflow against outflow, a line of total fund over
 * time, a table of net flow over several periods, a five-slot bar chart of day records, and a
 * table of large orders. On first view creation the views, theme colours, market record and
 * currency rate are set up and the charts get their static styling with a loading placeholder.
 * loadData runs GetCapitalTask, and its callback stores the payload in capitalData and passes it
 * to refreshAllData, which feeds each chart and table setter. Every money value is multiplied by
 * the shared rate field. The bar and line axis formatters read the labes list and capitalData, so
 * those must be filled before the charts redraw.
 */
package com.ralrinia.app.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.Capital;
import com.ralrinia.app.Kchart.bean.TableItem;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CapitalAdapter;
import com.ralrinia.app.adapter.TradeAdapter;
import com.ralrinia.app.customview.TableBorderLayout;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCapitalTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IPriceCurrencyChangeListener;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the currency-change callback, which recomputes rate and redraws from the cached
 * payload. It also implements IRefreshable, whose refresh simply reloads.
 */
public class CapitalFragment extends ManualRefreshableFragment implements IPriceCurrencyChangeListener,IRefreshable {
    /**
     * Key read from the arguments; it is used to look up the MarketDao, the CNY rate, the pair
     * config and the analytics labels.
     */
    private String marketId;
    private View rootView;
    private PieChart pie;
    private TextView capitalIn,capitalOut;
    private LineChart line;
    private TableBorderLayout capitalTable;
    private BarChart bar;
    private TableBorderLayout tradeTable;
    private TextView tradeTableHint;
    private TextView unit;//单位
    /**
     * Theme background as a colour string; Color.parseColor turns it back into an int for the
     * chart backgrounds and the pie hole.
     */
    private String kBackground;
    private int kchart_text_normal;
    /**
     * Rise and fall colours from Config, used for inflow or positive values and for outflow or
     * negative values respectively.
     */
    private int up;
    private int down;
    /**
     * Null when the database has no entry for marketId; loadData then does nothing and the charts
     * keep their loading text.
     */
    private MarketDao marketDao;
    /**
     * Multiplier applied to every displayed money amount: the CNY rate when the price currency id
     * is 2, otherwise 1.0.
     */
    private double rate = 1.0;
    /**
     * When 1, the four section titles are replaced with the whole-network strings; the default
     * from the arguments is 0.
     */
    private int is_Index;
    private TextView distributionTitle,flowTitle,fiveDaysTitle,bigOrdersTitle;

    /**
     * The argument keys written here must match the ones read back in onCreate.
     */
    public static CapitalFragment newInstance(String marketId, int is_Index) {
        CapitalFragment fragment = new CapitalFragment();
        Bundle args = new Bundle();
        args.putSerializable("marketId", marketId);
        args.putInt("is_Index",is_Index);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        marketId=getArguments().getString("marketId");
        is_Index = getArguments().getInt("is_Index",0);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view reuses it and skips this setup. Colours
        // and rate are therefore computed only once, except for rate, which onPriceCurrencyChanged
        // also updates.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.capialfragment_layout, container, false);
            pie = (PieChart) rootView.findViewById(R.id.pie);
            capitalIn = (TextView) rootView.findViewById(R.id.capital_in);
            capitalOut = (TextView) rootView.findViewById(R.id.capital_out);
            line = (LineChart) rootView.findViewById(R.id.line);
            capitalTable = (TableBorderLayout) rootView.findViewById(R.id.capital_table);
            bar = (BarChart) rootView.findViewById(R.id.bar);
            tradeTable = (TableBorderLayout) rootView.findViewById(R.id.trade_table);
            tradeTableHint = (TextView) rootView.findViewById(R.id.trade_table_hint);
            unit = (TextView) rootView.findViewById(R.id.unit);
            distributionTitle = rootView.findViewById(R.id.distribution_title);
            flowTitle = rootView.findViewById(R.id.flow_title);
            fiveDaysTitle = rootView.findViewById(R.id.five_days_title);
            bigOrdersTitle = rootView.findViewById(R.id.big_orders_title);
            kBackground = Misc.getColorString(Misc.getThemeResource(getActivity(), R.attr.background1));
            kchart_text_normal = getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal));
            up = Config.getInstance().getRiseColor();
            down = Config.getInstance().getFallColor();
            // May return null, which disables loadData for this fragment.
            marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(marketId);
            // Currency id 2 uses the CNY rate for this market. Any other currency shows amounts
            // unscaled (rate 1.0).
            if (Config.getInstance().getCurrentPriceCurrency().getId()==2){
                rate = RateUtil.getRate_CNY(marketId);
            }else {
                rate =1.0;
            }
            //更新全网资金的几个字段
            if (is_Index==1){
                distributionTitle.setText(getActivity().getResources().getString(R.string.wholenetwork_capital_deal_distribution));
                flowTitle.setText(getActivity().getResources().getString(R.string.wholenetwork_capital_flowto));
                fiveDaysTitle.setText(getActivity().getResources().getString(R.string.wholenetwork_the_last_5_days));
                bigOrdersTitle.setText(getActivity().getResources().getString(R.string.wholenetwork_large_transaction));
            }
            // Must run after the fields above are set, because chart setup reads kBackground and
            // kchart_text_normal.
            initView();
        }
        return rootView;
    }

    /**
     * 当主fragment下拉刷新时，调用这个方法
     */
    @Override
    protected void onRefresh() {
        loadData();
    }

    /**
     * 初始化图表
     */
    private void initView() {
        initPieChart();
        initLineChart();
        initBarChart();
    }

    /**
     * 数据加载
     */
    public void loadData(){
        // Without a market record no request is made, stopRefreshing is not called and
        // isPageLoaded stays false. Each later visibility change therefore retries this path.
        if (marketDao == null){
            return;
        }
        GetCapitalTask.execute(new OnTaskFinishedListener<GetCapitalTask.CapitalData>() {
            @Override
            public void onTaskFinished(int retCode, String msg, GetCapitalTask.CapitalData data) {
                // The task finishes asynchronously. If the fragment is no longer added,
                // getActivity() and the views cannot be used, so the result is dropped.
                if (!isAdded()){
                    return;
                }
                stopRefreshing();
                // Set on failure too, so a failed first load is not retried on visibility changes;
                // only refresh or onRefresh load again.
                isPageLoaded = true;
                if (data != null && Result.isSuccess(retCode)) {
                    // Cached before rendering because the line axis formatter and
                    // onPriceCurrencyChanged both read this field.
                    capitalData = data;
                    refreshAllData(data);
                } else {
                    // MPAndroidChart draws the no-data text only while a chart holds no data. A
                    // chart filled by an earlier success keeps showing that data.
                    bar.setNoDataText(getActivity().getString(R.string.market_no_market_data));
                    bar.invalidate();
                    pie.setNoDataText(getActivity().getString(R.string.market_no_market_data));
                    pie.invalidate();
                    line.setNoDataText(getActivity().getString(R.string.market_no_market_data));
                    line.invalidate();
                    tradeTableHint.setText(getActivity().getString(R.string.market_no_market_data));
                }
            }
        },marketDao.getSite(),marketDao.getCoin(),marketId);
    }

    /**
     * 初始化bar
     */
    private void initBarChart() {
        // Placeholder shown until setBarData supplies data or the load fails.
        bar.setNoDataText(getActivity().getString(R.string.dataloading));
        bar.setNoDataTextColor(kchart_text_normal);
        // PAINT_INFO is the paint used for the no-data text, so this sets that message's size to
        // 35 px.
        Paint p = bar.getPaint(Chart.PAINT_INFO);
        p.setTextSize(35f);
        bar.setTouchEnabled(false);
        bar.setBackgroundColor(Color.parseColor(kBackground));
        bar.setDrawBorders(false);
        bar.setAutoScaleMinMaxEnabled(true);
        bar.getLegend().setEnabled(false);   // Hide the legend
        bar.getLegend().setEnabled(false);
        YAxis left = bar.getAxisLeft();
        left.setDrawLabels(false);
        left.setDrawGridLines(false);
        YAxis right = bar.getAxisRight();
        right.setDrawLabels(false);
        right.setDrawGridLines(false);
        // A limit line at 0 on the right axis draws the zero baseline between positive and
        // negative bars. The data set is bound to the right axis (see setBarData), so both share
        // one scale.
        LimitLine limitLine = new LimitLine(0f);
        limitLine.setLineColor(Color.parseColor(Misc.getColorString(Misc.getThemeResource(getActivity(), R.attr.divider_up))));
        right.addLimitLine(limitLine);
        XAxis xAxis = bar.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(kchart_text_normal);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Maps a bar's x index to the label stored for it in labes. Indexes outside the list,
        // which the axis may request, get an empty label.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // labes is filled alongside the entries in setBarData, so index i here is the
                // label of the bar at x = i.
                if (value < labes.size() && value >=0){
                    return labes.get((int)value);
                }else {
                    return "";
                }
            }
        });
    }


    /**
     * 设置数据，bar
     */
    private void setBarData(List<GetCapitalTask.CapitalData.DayRecordsBean> dayRecord) {
        // Null or empty input shows the no-data text and leaves labes and any earlier bar data
        // untouched.
        if (dayRecord == null || dayRecord.size() == 0){
            bar.setNoDataText(getActivity().getString(R.string.market_no_market_data));
            bar.invalidate();
            return;
        }
        // Cleared so labels are rebuilt in step with the new entries.
        labes.clear();
        // Pads short series to five slots so the real bars sit near the middle. With p as a zero
        // padding record: size 1 gives [p,p,r0,p,p], size 2 gives [p,r0,r1,p,p], size 3 gives
        // [p,r0,r1,r2,p] and size 4 gives [r0..r3,p]. Longer series are left as they are.
        if (dayRecord.size()<5){
            // One shared padding instance, with value 0 and empty time, is inserted at every
            // padded position. Its bar has no height, its label is blank and its value text is
            // hidden by the formatter below.
            GetCapitalTask.CapitalData.DayRecordsBean dayRecordsBean = new GetCapitalTask.CapitalData.DayRecordsBean();
            dayRecordsBean.setNumber(0);
            dayRecordsBean.setTime("");
            if (dayRecord.size()==1){
                // This inserts into the caller's list, which is the cached payload's day records.
                // A later refreshAllData sees five records and does not pad again.
                dayRecord.add(0,dayRecordsBean);
                dayRecord.add(0,dayRecordsBean);
                dayRecord.add(dayRecordsBean);
                dayRecord.add(dayRecordsBean);
            }else if (dayRecord.size()==2){
                dayRecord.add(0,dayRecordsBean);
                dayRecord.add(dayRecordsBean);
                dayRecord.add(dayRecordsBean);
            }else if (dayRecord.size()==3){
                dayRecord.add(0,dayRecordsBean);
                dayRecord.add(dayRecordsBean);
            }else if (dayRecord.size()==4){
                dayRecord.add(dayRecordsBean);
            }
        }

        List<BarEntry> values = new ArrayList<BarEntry>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < dayRecord.size(); i++) {
            GetCapitalTask.CapitalData.DayRecordsBean record = dayRecord.get(i);
                float volum;
                // The sign of the record picks the colour: zero or positive uses up, negative uses
                // down. The colour list stays parallel to the entries.
                if (record.getNumber()>=0){
                    double number = record.getNumber();
                    // Scaled for display; for example, number 2,000,000 at rate 7.0 gives
                    // 14,000,000.
                    volum = (float) (rate*number);
                    values.add(new BarEntry((int) i, volum,0,1));
                    colors.add(up);
                }else {
                    volum = (float) (record.getNumber()*rate);
                    values.add(new BarEntry((int) i, volum,1,0));
                    colors.add(down);
                }
                labes.add(record.getTime());

        }
        // One axis label per bar, so each padded or real slot gets its own time label.
        bar.getXAxis().setLabelCount(labes.size());
        // 创建一个数据集,并给它一个类型
        BarDataSet set1 ;
        set1 = new BarDataSet(values, "");
        // Bound to the right axis so the zero limit line added in initBarChart lines up with the
        // bars.
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set1.setDecreasingColor(down);
        set1.setIncreasingPaintStyle(Paint.Style.FILL);
        set1.setIncreasingColor(up);
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        // Per-entry text colours, indexed like the entries, so each value label matches its bar's
        // colour.
        set1.setValueTextColors(colors);
        set1.setValueTextSize(12f);
        set1.setHighlightEnabled(false);
        set1.setDrawValues(true);
        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Hides the labels of zero bars, including every padding slot, while other values
                // go through formatVolume.
                if (value==0f){
                    return "";
                }
                return FormatUtils.formatVolume(value);
            }
        });

        // 创建一个数据集的数据对象
        BarData data = new BarData(set1);
        // Each bar takes half of one x unit, leaving a gap equal to its width between neighbours.
        data.setBarWidth(0.5f);
        bar.setData(data);
        // Makes the chart recompute its ranges from the new data before the redraw.
        bar.notifyDataSetChanged();
        bar.invalidate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 初始化pie，设置基本属性
     */
    private void initPieChart() {
        pie.setNoDataText(getActivity().getString(R.string.dataloading));
        pie.setNoDataTextColor(kchart_text_normal);
        Paint p = pie.getPaint(Chart.PAINT_INFO);
        p.setTextSize(35f);
        pie.setUsePercentValues(true);
        pie.setBackgroundColor(Color.parseColor(kBackground));
        // Extra offsets in dp (left, top, right, bottom) leave room for the slice labels drawn
        // outside the pie.
        pie.setExtraOffsets(5, 10, 5, 15);

        pie.setDrawHoleEnabled(true);
        pie.setTouchEnabled(false);
        pie.setTransparentCircleAlpha(100);
        pie.setHoleRadius(50f);
        pie.setTransparentCircleRadius(50f);
        pie.setDrawCenterText(true);
        pie.setHoleColor(Color.parseColor(kBackground));
        pie.setCenterTextColor(kchart_text_normal);
        pie.setUsePercentValues(true);
        pie.setCenterText(getActivity().getResources().getString(R.string.market_deal_distribution));
        pie.setCenterTextSize(13f);
        pie.setEntryLabelColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));

        // Rotates the pie so the first slice starts at the top.
        pie.setRotationAngle(270);
        // 启用旋转
        pie.setRotationEnabled(true);
        pie.setHighlightPerTapEnabled(false);
        pie.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        Legend l;
        l = pie.getLegend();
        l.setEnabled(false);
        l.setWordWrapEnabled(true);

    }

    /**
     * 设置数据，pie
     */
    private void setPieData(GetCapitalTask.CapitalData.FundChartBean fundChart) {
        // Null data, or inflow and outflow both zero, shows the no-data text. Every path past this
        // point has at least one non-zero side.
        if (fundChart == null || (fundChart.getIncomes() == 0 && fundChart.getOutputs() == 0)){
            pie.setNoDataText(getActivity().getString(R.string.market_no_market_data));
            pie.invalidate();
            return;
        }

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<>();

        if (fundChart.getOutputs() == 0 && fundChart.getIncomes() ==0){
            entries.add(new PieEntry(1f,""));
            colors.add(kchart_text_normal);

        }else {
            // Only non-zero sides get a slice, outflow first and then inflow, with colours added
            // in the same order. Each slice's label is that side's share of incomes plus outputs,
            // rounded to zero decimals by formatPercentRound.
            if (fundChart.getOutputs()!=0){
                entries.add(new PieEntry((float) fundChart.getOutputs(), FormatUtils.formatPercentRound(fundChart.getOutputs() / (fundChart.getIncomes() + fundChart.getOutputs()), 0)));
                colors.add(down);
            }
            if (fundChart.getIncomes()!= 0){
                entries.add(new PieEntry((float) fundChart.getIncomes(), FormatUtils.formatPercentRound(fundChart.getIncomes() / (fundChart.getIncomes() + fundChart.getOutputs()), 0)));
                colors.add(up);
            }
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        // The unit label follows the language environment and the price currency (id 2 means yuan,
        // anything else dollars). The inflow and outflow lines are built the same way in both
        // branches.
        if (Misc.isChineseEnvironment()){
            if (Config.getInstance().getCurrentPriceCurrency().getId()==2){
                unit.setText(getActivity().getResources().getString(R.string.market_unit)+": 元");
            }else {
                unit.setText(getActivity().getResources().getString(R.string.market_unit)+": 美元");
            }
            // The text joins a label and the rate-scaled amount with a colon and a space.
            // generateCenterSpannableText splits at the first space, so the amount gets the rise
            // colour provided the label itself has no space.
            capitalIn.setText(generateCenterSpannableText(getActivity().getResources().getString(R.string.market_afflux)+"： "+FormatUtils.formatVolume(fundChart.getIncomes()*rate),up));
            capitalOut.setText(generateCenterSpannableText(getActivity().getResources().getString(R.string.market_outflow)+"： "+FormatUtils.formatVolume(fundChart.getOutputs()*rate),down));

        }else {
            if (Config.getInstance().getCurrentPriceCurrency().getId()==2){
                unit.setText(getActivity().getResources().getString(R.string.market_unit)+": Yuan");
            }else {
                unit.setText(getActivity().getResources().getString(R.string.market_unit)+": Dollar");
            }
            capitalIn.setText(generateCenterSpannableText(getActivity().getResources().getString(R.string.market_afflux)+"： "+FormatUtils.formatVolume(fundChart.getIncomes()*rate),up));
            capitalOut.setText(generateCenterSpannableText(getActivity().getResources().getString(R.string.market_outflow)+"： "+FormatUtils.formatVolume(fundChart.getOutputs()*rate),down));
        }
        dataSet.setColors(colors);
        if (fundChart.getOutputs()== 0 && fundChart.getIncomes() == 0){
            dataSet.setValueLinePart1OffsetPercentage(0f);
            dataSet.setValueLinePart1Length(0f);
            dataSet.setValueLinePart2Length(0f);
        }else {
            // The value lines run from the slice edge outward in two segments, each half the
            // default unit, and lead to the labels placed outside the slices.
            dataSet.setValueLinePart1OffsetPercentage(100f);
            dataSet.setValueLinePart1Length(0.5f);
            dataSet.setValueLinePart2Length(0.5f);
        }
        // Raw slice values are not drawn; the percentage strings set as entry labels are the only
        // text on the slices.
        dataSet.setDrawValues(false);
        dataSet.setValueLineColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_up)));
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));


        PieData data = new PieData(dataSet);
        pie.setData(data);

        // 取消所有到以前高亮
        pie.highlightValues(null);

        pie.invalidate();
    }


    /**
     * 初始化line
     */
    private void initLineChart() {
        // Placeholder until setLineData runs or the load fails.
        line.setNoDataText(getActivity().getString(R.string.dataloading));
        line.setNoDataTextColor(kchart_text_normal);
        Paint p = line.getPaint(Chart.PAINT_INFO);
        p.setTextSize(35f);
        line.setDrawGridBackground(false);
        line.setDrawBorders(true);
        line.setBorderColor(Color.parseColor(Misc.getColorString(Misc.getThemeResource(getActivity(), R.attr.divider_up))));
        line.setDrawBorders(true);
        line.setDragEnabled(false);
        line.setTouchEnabled(false);

        XAxis xAxis = line.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setTextColor(kchart_text_normal);
        xAxis.setGridColor(Color.parseColor(Misc.getColorString(Misc.getThemeResource(getActivity(), R.attr.divider_up))));
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setShowFirstLast(true);
        YAxis axisLeft = line.getAxisLeft();
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft.setDrawGridLines(true);
        axisLeft.setTextColor(kchart_text_normal);
        // Forces exactly four evenly spaced labels on the left axis, placed inside the chart area.
        axisLeft.setLabelCount(4, true);
        axisLeft.setGridColor(Color.parseColor(Misc.getColorString(Misc.getThemeResource(getActivity(), R.attr.divider_up))));

        YAxis axisRight = line.getAxisRight();
        axisRight.setEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Forcing three evenly spaced labels gives fractional x values, and the formatter
        // truncates them. With 10 records the axis spans 0 to 9, so labels fall at 0, 4.5 and 9,
        // showing records 0, 4 and 9.
        xAxis.setLabelCount(3,true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Reads the cached payload rather than the entries. This works because loadData
                // stores capitalData before setLineData draws from the same trend list.
                if (capitalData!=null && capitalData.getTrend_records()!=null  && capitalData.getTrend_records().size()!=0 ){
                    if (value>=0 && value<capitalData.getTrend_records().size()){
                        return capitalData.getTrend_records().get((int)value).getTime();
                    }else {
                        return " ";
                    }
                }else {
                    return " ";
                }
            }
        });
        Legend l = line.getLegend();
        l.setEnabled(false);
    }

    /**
     * 设置数据，line
     */
    private void setLineData(List<GetCapitalTask.CapitalData.TrendRecordsBean> trendRecord) {
        // Null or empty trend data shows the no-data text and leaves any earlier line data in
        // place.
        if (trendRecord == null || trendRecord.size() == 0){
            line.setNoDataText(getActivity().getString(R.string.market_no_market_data));
            line.invalidate();
            return;
        }else {
            List<Entry> values = new ArrayList<Entry>();
            for (int i = 0; i < trendRecord.size(); i++) {
                // The x value is the record index, so axis labels map straight back to
                // trend_records. The y value is total_fund scaled by rate.
                values.add(new Entry((int) i, (float)(trendRecord.get(i).getTotal_fund()*rate)));
            }
            // 创建一个数据集,并给它一个类型
            LineDataSet set;
            set = new LineDataSet(values,"");
            set.setColor(Color.parseColor("#FCA044"));
            set.setLineWidth(1f);
            set.setDrawCircles(false);
            // Draws a smoothed cubic curve through the points without markers, fill or value text.
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set.setDrawFilled(false);
            set.setDrawValues(false);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            // 创建一个数据集的数据对象
            LineData data = new LineData(dataSets);
            line.setData(data);
            line.notifyDataSetChanged();
            line.invalidate();
        }
    }

    /**
     * Colours text before the first space with the theme's normal text colour and the rest, from
     * the space on, with the given colour. For "ab: 12" the space is at 3, so [0,3) is normal and
     * [3,6) is coloured. Without a space only the size span (scale 1, no change) is applied.
     */
    private SpannableString generateCenterSpannableText(String text,int color) {
        int index = text.indexOf(" ");
        SpannableString s = new SpannableString(text);
        s.setSpan(new RelativeSizeSpan(1f), 0, text.length(), 0);
        if (index>=0){
            s.setSpan(new ForegroundColorSpan(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal))), 0 , index, 0);
            s.setSpan(new ForegroundColorSpan(color), index , s.length(), 0);
        }
        return s;
    }


    /**
     * 设置数据，表格
     */
    private void setCapitalTableData(GetCapitalTask.CapitalData capitalData) {
        // Assumes table_records and recent_1hour_minutes_records are non-null and that each
        // record's time is non-null, since all are read without checks.
        List<Capital> capitals = new ArrayList<>();
        int chgType = Config.getInstance().getChgType();
        for (int i = 0; i < capitalData.getTable_records().size(); i++) {
            Capital capital = new Capital();
            capital.setIn(capitalData.getTable_records().get(i).getIncomes());
            capital.setOut(capitalData.getTable_records().get(i).getOutputs());
            // Net flow for the period is inflow minus outflow.
            capital.setTotal(capital.getIn() - capital.getOut());
            // Only three time keys become rows: "24hours" is appended, and a today row is put at
            // the front. The today row uses "utc_today" when chgType is 2 and "today" otherwise.
            // All other keys are dropped.
            if (capitalData.getTable_records().get(i).getTime().equals("24hours")){
                capital.setTime(getActivity().getResources().getString(R.string.hours24));
                capitals.add(capital);
            }else if (chgType==2){
                if (capitalData.getTable_records().get(i).getTime().equals("utc_today")){
                    capital.setTime(getActivity().getResources().getString(R.string.public_today));
                    capitals.add(0,capital);
                }
            }else if (chgType !=2){
                if (capitalData.getTable_records().get(i).getTime().equals("today")){
                    capital.setTime(getActivity().getResources().getString(R.string.public_today));
                    capitals.add(0,capital);
                }
            }
        }
        List<Capital> minuter = new ArrayList<Capital>();
        Capital capital = new Capital();
        capital.setTime(getActivity().getResources().getString(R.string.minutes3));
        // Minute record times are parsed with diffYearSdf and compared with the current clock.
        DateFormat format = DateFormatUtils.diffYearSdf;
        for (int i = 0; i < capitalData.getRecent_1hour_minutes_records().size(); i++) {
            GetCapitalTask.CapitalData.Recent1hourMinutesRecordsBean one = capitalData.getRecent_1hour_minutes_records().get(i);
            try {
                long time = format.parse(one.getTime()).getTime();
                long now = System.currentTimeMillis();
                long diff = now - time;
                // Adds every minute record no older than 3 minutes. A record stamped in the future
                // also counts because its diff is negative. Unlike the period rows, the net column
                // sums each record's total_fund instead of computing in minus out.
                if (diff <= 3*60*1000){
                    capital.setIn(capital.getIn() + one.getIncomes());
                    capital.setOut(capital.getOut() + one.getOutputs());
                    capital.setTotal(capital.getTotal() + one.getTotal_fund());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        minuter.add(capital);
        Capital capital_10 = new Capital();
        capital_10.setTime(getActivity().getResources().getString(R.string.minutes10));
        for (int i = 0; i < capitalData.getRecent_1hour_minutes_records().size(); i++) {
            GetCapitalTask.CapitalData.Recent1hourMinutesRecordsBean one = capitalData.getRecent_1hour_minutes_records().get(i);
            try {
                long time = format.parse(one.getTime()).getTime();
                long now = System.currentTimeMillis();
                long diff = now - time;
                // Same accumulation over a 10-minute window (600,000 ms). The records are parsed
                // again for each window.
                if (diff <= 60*1000*10){
                    capital_10.setIn(capital_10.getIn() + one.getIncomes());
                    capital_10.setOut(capital_10.getOut() + one.getOutputs());
                    capital_10.setTotal(capital_10.getTotal() + one.getTotal_fund());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        minuter.add(capital_10);
        Capital capital_1 = new Capital();
        capital_1.setTime(getActivity().getResources().getString(R.string.hour));
        for (int i = 0; i < capitalData.getRecent_1hour_minutes_records().size(); i++) {
            GetCapitalTask.CapitalData.Recent1hourMinutesRecordsBean one = capitalData.getRecent_1hour_minutes_records().get(i);
            try {
                long time = format.parse(one.getTime()).getTime();
                long now = System.currentTimeMillis();
                long diff = now - time;
                // One-hour window (3,600,000 ms); every record counted in the smaller windows is
                // counted again here.
                if (diff <= 60*1000*60){
                    capital_1.setIn(capital_1.getIn() + one.getIncomes());
                    capital_1.setOut(capital_1.getOut() + one.getOutputs());
                    capital_1.setTotal(capital_1.getTotal() + one.getTotal_fund());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        minuter.add(capital_1);
        // The three minute rows go after whichever row is first. [today, 24h] becomes [today, 3m,
        // 10m, 1h, 24h], [24h] alone becomes [24h, 3m, 10m, 1h], and with no period rows only the
        // minute rows remain.
        if (capitals.size()>=1){
            capitals.addAll(1,minuter);
        }else {
            capitals.addAll(minuter);
        }

        // Four header cells, then four cells per row (time, in, out, net), so the adapter receives
        // a flat list in row-major order.
        List<TableItem> items = new ArrayList<>();
        items.add(new TableItem("" + getActivity().getResources().getString(R.string.public_time), kchart_text_normal));
        items.add(new TableItem(getActivity().getResources().getString(R.string.spot_coin_assets_buy_button), kchart_text_normal));
        items.add(new TableItem( getActivity().getResources().getString(R.string.spot_sell_button), kchart_text_normal));
        items.add(new TableItem(   getActivity().getResources().getString(R.string.market_inflow), kchart_text_normal));

        for (int i = 0; i < capitals.size(); i++) {
            Capital c = capitals.get(i);
            items.add(new TableItem(c.getTime(),0  ));
            // In and out amounts are scaled by rate and coloured up and down. The net cell takes
            // its colour from the sign of the unscaled total, with zero counting as up.
            items.add(new TableItem(FormatUtils.formatVolume(c.getIn()*rate), up));
            items.add(new TableItem(FormatUtils.formatVolume(c.getOut()*rate), down));
            TableItem tableItem = new TableItem();
            tableItem.setConten(FormatUtils.formatVolume(c.getTotal()*rate));
            if (c.getTotal() >= 0){
                tableItem.setColor(up);
            }else {
                tableItem.setColor(down);
            }
            items.add(tableItem);
        }
        capitalTable.setAdapter(new CapitalAdapter(getActivity(),items));
        if (items.size() == 0){
            capitalTable.setVisibility(View.INVISIBLE);
        }else {
            capitalTable.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置交易信息表格
     */
    private void setTradeTableData(List<GetCapitalTask.CapitalData.LargeOrdersBean> large_orders) {
        // No large orders shows the hint with the no-data text and hides the table. Otherwise the
        // table is shown and the hint hidden.
        if (large_orders == null || large_orders.size() == 0){
            tradeTableHint.setVisibility(View.VISIBLE);
            tradeTableHint.setText(getActivity().getString(R.string.nodata));
            tradeTable.setVisibility(View.GONE);
        }else {
            tradeTable.setVisibility(View.VISIBLE);
            tradeTableHint.setVisibility(View.GONE);
            List<TableItem> items = new ArrayList<>();
            items.add(new TableItem("" + getActivity().getResources().getString(R.string.public_time), 0));
            // The currency symbol defaults to USD. Id 2 switches it to CNY, and id 3 or any other
            // id keeps USD.
            CurrencyType currencyType = CurrencyType.USD;
            String symbol = currencyType.getSymbol();
            if (Config.getInstance().getCurrentPriceCurrency().getId()==2){
                symbol = CurrencyType.CNY.getSymbol();
            }else if (Config.getInstance().getCurrentPriceCurrency().getId()==3){
                symbol = currencyType.getSymbol();
            }
            items.add(new TableItem(getActivity().getResources().getString(R.string.public_fund_amount)+"("+symbol+")", 0));
            if (marketDao!=null){
                // The amount header takes the pair symbol from the market config, or "- -" when
                // none is stored.
                MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(marketDao.getMarketId());
                String symbols = null;
                if (marketPairConfig==null){
                    symbols = "- -";
                }else {
                    symbols = marketPairConfig.getSymbol();
                }
                items.add(new TableItem(  getActivity().getResources().getString(R.string.spot_amount)+"("+symbols+")", 0));
            }else {
                items.add(new TableItem(getActivity().getResources().getString(R.string.spot_amount), 0));
            }
            items.add(new TableItem(  getActivity().getResources().getString(R.string.public_price)+"("+symbol+")", 0));
            for (int i = 0; i < large_orders.size(); i++) {
                GetCapitalTask.CapitalData.LargeOrdersBean largleData = large_orders.get(i);
                items.add(new TableItem(largleData.getTime(), getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_normal))));
                // Fund amount is quantity times USD price times rate; for example, amount 2 at
                // usd_price 30,000 with rate 1.0 gives 60,000.
                items.add(new TableItem(FormatUtils.formatVolume(largleData.getAmount() * largleData.getUsd_price()*rate), getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_normal))));
                items.add(new TableItem(FormatUtils.formatVolume(largleData.getAmount()), getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_normal))));
                TableItem tableItem = new TableItem();
                // The formatter is chosen from the unscaled USD price. A price of 0.5 with rate
                // 7.0 still goes to formatAssetWithNoneZero even though the shown value is 3.5.
                if (largleData.getUsd_price() > 1){
                    tableItem.setConten(FormatUtils.formatAsset(largleData.getUsd_price()*rate));
                }else {
                    tableItem.setConten(FormatUtils.formatAssetWithNoneZero(largleData.getUsd_price()*rate));
                }
                tableItem.setColor(getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_normal)));
                items.add(tableItem);
            }
            tradeTable.setAdapter(new TradeAdapter(getActivity(),items));
        }
    }

    @Override
    public void onPriceCurrencyChanged(Object arg) {
        // Recomputes rate the same way as view creation, then redraws from the cached payload.
        // Before the first successful load capitalData is null and nothing is redrawn.
        if (Config.getInstance().getCurrentPriceCurrency().getId()==2){
            rate = RateUtil.getRate_CNY(marketId);
        }else {
            rate = 1.0;
        }
        refreshAllData(capitalData);
    }

    @Override
    public void setRates(Ticker.Rates rates) {

    }

    /**
     * Gates the automatic load on visibility; it becomes true when the task callback runs, whether
     * it succeeded or failed.
     */
    private boolean isPageLoaded = false;
    /**
     * Bar x-axis labels. setBarData writes them and the bar axis formatter reads them.
     */
    private List<String> labes = new ArrayList<>();
    /**
     * Last successful payload, reused for currency changes and the line axis labels.
     */
    private GetCapitalTask.CapitalData capitalData;
    /**
     * Fills each chart and table from one payload. setBarData pads the payload's day record list
     * in place, so that list can change across calls.
     */
    public void refreshAllData(GetCapitalTask.CapitalData data) {
        if (data == null){
            return;
        }
        setPieData(data.getFund_chart());
        setLineData(data.getTrend_records());
        setCapitalTableData(data);
        setBarData(data.getDay_records());
        setTradeTableData(data.getLarge_orders());

    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeResumeWhenVisible) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeResumeWhenVisible);
        // Each time the page becomes visible it loads once if nothing has loaded yet. It also
        // sends a pageview event whenever the pair config is found, labelled with the exchange's
        // English name and the coin/currency pair.
        if (isVisibleToUser) {
            if (!isPageLoaded) {
                loadData();
            }
            if (!Misc.isEmptyOrNull(marketId)) {
                MarketPairConfig marketConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(marketId);
                if (marketConfig != null) {
                    BKSensorsManager.sendEvent("MarketDetailPageview",
                            BKSensorsManager.getMarkerString("secondary_pagetype", "capital"),
                            BKSensorsManager.getMarkerString("exchange", marketConfig.getSiteNameEn()),
                            BKSensorsManager.getMarkerString("trade_name", marketConfig.getMarketCoin() + "/" + marketConfig.getMarketCurrency()));
                }
            }
        }
    }

    @Override
    public void refresh() {
        // Reloads unconditionally, like onRefresh, regardless of isPageLoaded.
        loadData();
    }

    @Override
    protected String markTrackerValue() {
        return "CapitalFragment";
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }
}
