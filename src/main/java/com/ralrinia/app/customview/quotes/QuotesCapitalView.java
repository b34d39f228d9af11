/*
 * Shows capital-flow figures for one market in a single inflated layout: a pie of outflow against
 * inflow, a trend line, a table of recent time windows, a five-day bar chart and a table of large
 * orders. initView must run first. It stores the market id, looks up the market record, picks the
 * currency rate, styles the three charts and starts a fetch through GetCapitalTask. A successful
 * result is kept in capitalData and passed by refreshAllData to each chart and table; a failure
 * only replaces the charts' loading text with a no-data message. Amounts stay as fetched and are
 * multiplied by rate only when drawn, so onPriceCurrencyChanged can reset rate and redraw from the
 * stored result without fetching again.
 */
package com.ralrinia.app.customview.quotes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IPriceCurrencyChangeListener;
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
 * Listens for price-currency changes so the shown amounts can be redrawn in the new currency; only
 * onPriceCurrencyChanged does any work, and setRates is left empty.
 */
public class QuotesCapitalView extends LinearLayout implements  IPriceCurrencyChangeListener {

    private Context mContext;

    public PieChart pie;
    public TextView capitalIn, capitalOut;
    public LineChart line;
    public TableBorderLayout capitalTable;
    public BarChart bar;
    public TableBorderLayout tradeTable;
    public TextView tradeTableHint;
    public TextView unit;
    public TextView distributionTitle;
    public TextView flowTitle;
    public TextView fiveDaysTitle;
    public TextView bigOrdersTitle;
    /**
     * Multiplier applied to every money amount when it is drawn: the CNY rate for this market when
     * the current price currency has id 2, otherwise 1.
     */
    private double rate = 1.0;
    private String marketId;
    /**
     * Bar x-axis labels, one per entry of the padded day list; they are filled by setBarData and
     * read by the axis formatter set up in initBarChart.
     */
    private List<String> labes = new ArrayList<>();
    private String kBackground;
    private int kchart_text_normal;
    /**
     * Rise and fall colours, read once in init; a later change in Config is not picked up by an
     * existing view.
     */
    private int up, down;
    private int is_Index;
    private MarketDao marketDao;
    /**
     * Last successful fetch result, or null until one arrives. The line chart's x-axis formatter
     * reads the trend times from it, and onPriceCurrencyChanged redraws from it.
     */
    private GetCapitalTask.CapitalData capitalData;

    public QuotesCapitalView(Context context) {
        this(context, null);
    }

    public QuotesCapitalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuotesCapitalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Attaches the layout to this view (attachToRoot true), so the child lookups below search
        // this view's own tree.
        View view = LayoutInflater.from(mContext).inflate(R.layout.quotes_capital_view, this, true);
        pie = (PieChart) view.findViewById(R.id.pie);
        capitalIn = (TextView) view.findViewById(R.id.capital_in);
        capitalOut = (TextView) view.findViewById(R.id.capital_out);
        line = (LineChart) view.findViewById(R.id.line_chart);
        capitalTable = (TableBorderLayout) view.findViewById(R.id.capital_table);
        bar = view.findViewById(R.id.bar);
        tradeTable = view.findViewById(R.id.trade_table);
        tradeTableHint = view.findViewById(R.id.trade_table_hint);
        unit = view.findViewById(R.id.unit);
        distributionTitle = view.findViewById(R.id.distribution_title);
        flowTitle = view.findViewById(R.id.flow_title);
        fiveDaysTitle = view.findViewById(R.id.five_days_title);
        bigOrdersTitle = view.findViewById(R.id.big_orders_title);
        // Theme background kept as a colour string; the charts parse it with Color.parseColor so
        // their background and the pie hole match the theme.
        kBackground = Misc.getColorString(Misc.getThemeResource(mContext, R.attr.background1));
        kchart_text_normal = Color.parseColor("#6E7390");
        up = Config.getInstance().getRiseColor();
        down = Config.getInstance().getFallColor();
    }

    /**
     * Must be called before any data can show: it sets the state that loadData and the renderers
     * need, then starts the first fetch. An is_Index of 1 switches the four section titles to
     * their whole-network wording; any other value leaves the layout's titles.
     */
    public void initView(String marketId, int is_Index) {
        this.marketId = marketId;
        this.is_Index = is_Index;
        // May be null for an unknown market; in that case loadData does nothing and the charts
        // keep their loading text.
        marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(marketId);
        // Same rate choice as onPriceCurrencyChanged; the two must stay in step so a first load
        // and a currency switch scale amounts the same way.
        if (Config.getInstance().getCurrentPriceCurrency().getId() == 2) {
            rate = RateUtil.getRate_CNY(marketId);
        } else {
            rate = 1;
        }
        if (is_Index == 1) {
            distributionTitle.setText(mContext.getResources().getString(R.string.wholenetwork_capital_deal_distribution));
            flowTitle.setText(mContext.getResources().getString(R.string.wholenetwork_capital_flowto));
            fiveDaysTitle.setText(mContext.getResources().getString(R.string.wholenetwork_the_last_5_days));
            bigOrdersTitle.setText(mContext.getResources().getString(R.string.wholenetwork_large_transaction));
        }
        // Styling must come before loadData, because the result callback only sets data and relies
        // on the axis formatters and colours set here.
        initPieChart();
        initLineChart();
        initBarChart();
        loadData();
    }

    /**
     * Starts an asynchronous fetch for the market's site, coin and id; the three charts show the
     * loading text set during styling until the callback runs.
     */
    public void loadData() {
        if (marketDao == null) {
            return;
        }
        GetCapitalTask.execute(new OnTaskFinishedListener<GetCapitalTask.CapitalData>() {
            @Override
            public void onTaskFinished(int resultCode, String errorMessage, GetCapitalTask.CapitalData result) {
                // The callback can arrive after the hosting screen is gone, so it stops before
                // touching resources or views through a context that is no longer valid.
                if (!Misc.isValidContextForUse(mContext)) {
                    return;
                }
                // On failure only the three charts and the trade hint get the no-data text; the
                // capital table and trade table are left as they were, and capitalData keeps any
                // earlier result.
                if (result == null || !Result.isSuccess(resultCode)) {
                    bar.setNoDataText(mContext.getString(R.string.market_no_market_data));
                    bar.invalidate();
                    pie.setNoDataText(mContext.getString(R.string.market_no_market_data));
                    pie.invalidate();
                    line.setNoDataText(mContext.getString(R.string.market_no_market_data));
                    line.invalidate();
                    tradeTableHint.setText(mContext.getString(R.string.market_no_market_data));
                } else {
                    // Stored before drawing so the line chart's x-axis formatter finds the trend
                    // records when the chart is laid out.
                    capitalData = result;
                    refreshAllData(result);
                }
            }
        }, marketDao.getSite(), marketDao.getCoin(), marketId);
    }

    /**
     * Styles the five-day bar chart: touch and legend off, no axis labels on either y-axis, and
     * dates under the bars.
     */
    private void initBarChart() {
        bar.setNoDataText(mContext.getString(R.string.dataloading));
        bar.setNoDataTextColor(kchart_text_normal);
        bar.getPaint(Chart.PAINT_INFO).setTextSize(35);

        bar.setTouchEnabled(false);
        bar.setBackgroundColor(Color.parseColor(kBackground));
        bar.setDrawBorders(false);
        bar.setAutoScaleMinMaxEnabled(true);
        bar.getLegend().setEnabled(false);

        bar.getLegend().setEnabled(false);
        YAxis left = bar.getAxisLeft();
        left.setDrawLabels(false);
        left.setDrawGridLines(false);

        YAxis axisRight = bar.getAxisRight();
        axisRight.setDrawLabels(false);
        axisRight.setDrawGridLines(false);
        // A zero limit line on the right axis marks the baseline between inflow and outflow bars;
        // the data set is bound to that same axis in setBarData, so the line sits at value zero.
        LimitLine limitLine = new LimitLine(0);
        limitLine.setLineColor(Color.parseColor(Misc.getColorString(Misc.getThemeResource(mContext, R.attr.divider_up))));
        axisRight.addLimitLine(limitLine);

        XAxis xAxis = bar.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(kchart_text_normal);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // x values are bar indices; anything outside the label list, for example a
                // fractional value produced by axis granularity that falls past the end, gets an
                // empty label instead of an index error.
                if (value >= labes.size() || value < 0) {
                    return "";
                } else {
                    int index = (int) value;
                    return labes.get(index);
                }
            }
        });
    }

    /**
     * Turns daily net amounts into one bar per day, coloured by sign, with the day's time string
     * as its label. An empty or null list only changes the no-data text, so bars and labels from
     * an earlier draw stay in place.
     */
    private void setBarData(List<GetCapitalTask.CapitalData.DayRecordsBean> dayRecords) {
        if (dayRecords == null || dayRecords.size() == 0) {
            bar.setNoDataText(mContext.getString(R.string.market_no_market_data));
            bar.invalidate();
            return;
        }
        // Labels are rebuilt from scratch on each call so they line up with the new entries by
        // index.
        labes.clear();
        // pad with empty days so that five bars are always shown
        if (dayRecords.size() < 5) {
            GetCapitalTask.CapitalData.DayRecordsBean bean = new GetCapitalTask.CapitalData.DayRecordsBean();
            bean.setNumber(0);
            bean.setTime("");
            // Existing days are roughly centred among the padding: one record ends up as [pad,
            // pad, day, pad, pad], two as [pad, d1, d2, pad, pad], three as [pad, d1, d2, d3,
            // pad], four gets one pad at the end. The padding goes into the list passed in rather
            // than a copy, and one bean object fills every padded slot.
            if (dayRecords.size() == 1) {
                dayRecords.add(0, bean);
                dayRecords.add(0, bean);
                dayRecords.add(bean);
                dayRecords.add(bean);

            } else if (dayRecords.size() == 2) {
                dayRecords.add(0, bean);
                dayRecords.add(bean);
                dayRecords.add(bean);
            } else if (dayRecords.size() == 3) {
                dayRecords.add(0, bean);
                dayRecords.add(bean);
            } else if (dayRecords.size() == 4) {
                dayRecords.add(bean);
            }
        }
        // Bar entries and value-text colours are built in parallel so that entry i takes colour i.
        List<BarEntry> yvals = new ArrayList<>();
        List<Integer> itemColor = new ArrayList<>();

        for(int i = 0; i < dayRecords.size(); i++) {
            GetCapitalTask.CapitalData.DayRecordsBean bean = dayRecords.get(i);
            // Zero counts as rising, so padded days and real zero days both take the up colour;
            // their value text is hidden by the formatter below. For example a day with number
            // -2.5 and rate 7 gives a bar at -17.5 coloured down.
            if (bean.getNumber() >= 0) {
                float d = (float) (bean.getNumber() * rate);
                yvals.add(new BarEntry(i, d, 0f, 1f));
                itemColor.add(up);
            }else {
                float d = (float) (bean.getNumber() * rate);
                yvals.add(new BarEntry(i,d , 1f, 0f));
                itemColor.add(down);
            }

           // Padded days add an empty label, which shows as a blank under their bar.
           labes.add(bean.getTime());
        }
        // One x label per bar, so five or more dates are all drawn.
        bar.getXAxis().setLabelCount(labes.size());
        BarDataSet set1;
        set1 = new BarDataSet(yvals, "");
        // Bound to the right axis so the bars share the zero limit line set in initBarChart.
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set1.setDecreasingColor(down);
        set1.setIncreasingPaintStyle(Paint.Style.FILL);
        set1.setIncreasingColor(up);
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        set1.setValueTextColors(itemColor);
        set1.setValueTextSize(12f);
        set1.setHighlightEnabled(false);
        set1.setDrawValues(true);
        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Exact zero shows no number, which hides the padded bars; any other value is
                // shortened by formatVolume.
                return value == 0f ? "" : FormatUtils.formatVolume(value);
            }
        });
        BarData data = new BarData(set1);

        data.setBarWidth(0.5f);
        bar.setData(data);
        bar.notifyDataSetChanged();
        bar.invalidate();
    }

    /**
     * Styles the inflow/outflow ring: a 50% hole in the background colour with centre text, values
     * shown as percentages, touch and legend off. The Y animation is started here, before any data
     * is set.
     */
    private void initPieChart() {
        pie.setNoDataText(mContext.getString(R.string.dataloading));
        pie.setNoDataTextColor(kchart_text_normal);
        pie.getPaint(Chart.PAINT_INFO).setTextSize(35);
        pie.setUsePercentValues(true);
        pie.setBackgroundColor(Color.parseColor(kBackground));
        pie.setExtraOffsets(5, 10, 5, 15);

        pie.setDrawHoleEnabled(true);
        pie.setTouchEnabled(false);
        pie.setTransparentCircleAlpha(100);
        pie.setHoleRadius(50f);
        pie.setTransparentCircleRadius(50f);
        pie.setDrawCenterText(true);
        pie.setHoleColor(Color.parseColor(kBackground));
        pie.setCenterTextColor(Color.parseColor("#ADB2D2"));
        pie.setUsePercentValues(true);
        pie.setCenterText(mContext.getResources().getString(R.string.market_deal_distribution));
        pie.setCenterTextSize(13);
        // An angle of 270 makes the first slice, the outflow one when present, start at the top of
        // the ring.
        pie.setRotationAngle(270);
        pie.setRotationEnabled(true);
        pie.setHighlightPerTapEnabled(false);
        pie.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        Legend l = pie.getLegend();
        l.setEnabled(false);
        l.setWordWrapEnabled(true);

    }

    /**
     * Draws the ring from total outflow and inflow and writes the two amount captions and the unit
     * label. Slice sizes use the raw amounts; rate is left out because scaling both sides by it
     * would not change their shares.
     */
    private void setPieData(GetCapitalTask.CapitalData.FundChartBean fund_chart) {
        // A null chart or two zero totals show the no-data text and leave the captions and unit
        // label as they were.
        if (fund_chart == null || (fund_chart.getIncomes() == 0 && fund_chart.getOutputs() == 0)) {
            pie.setNoDataText(mContext.getString(R.string.market_no_market_data));
            pie.invalidate();
            return;
        }
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // Past the check above at least one total is non-zero, so the slices below are built only
        // for the non-zero sides.
        if (fund_chart.getOutputs() == 0 && fund_chart.getIncomes() == 0) {
            entries.add(new PieEntry(1f, ""));
            colors.add(kchart_text_normal);
        } else {

            // Each slice's label is its share of the sum, passed as a fraction and rounded to 0
            // decimals by formatPercentRound; for outputs 100 and incomes 300, outflow gets 100 /
            // 400 = 0.25 and inflow 0.75. Colours are added in step with entries, fall for outflow
            // and rise for inflow.
            if (fund_chart.getOutputs() != 0) {
                entries.add(new PieEntry((float) fund_chart.getOutputs(), FormatUtils.formatPercentRound(fund_chart.getOutputs() / (fund_chart.getIncomes() + fund_chart.getOutputs()), 0)));
                colors.add(down);
            }
            if (fund_chart.getIncomes() != 0) {
                entries.add(new PieEntry((float) fund_chart.getIncomes(), FormatUtils.formatPercentRound(fund_chart.getIncomes() / (fund_chart.getIncomes() + fund_chart.getOutputs()), 0)));
                colors.add(up);
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        // The unit wording depends on the app language as well as the currency: Chinese words in a
        // Chinese environment, English words otherwise, and yuan only when the currency id is 2.
        if (Misc.isChineseEnvironment()) {
            if (Config.getInstance().getCurrentPriceCurrency().getId() == 2) {
                //元
                unit.setText(mContext.getResources().getString(R.string.market_unit) + ": 元");
            } else {
                //美元
                unit.setText(mContext.getResources().getString(R.string.market_unit) + ": 美元");
            }
            // The caption is label, full-width colon, space and amount;
            // generateCenterSpannableText splits at the first space, so the label part is grey and
            // the amount takes the side's colour. The amount here is scaled by rate, unlike the
            // slice sizes.
            capitalIn.setText(generateCenterSpannableText(mContext.getResources().getString(R.string.market_afflux) + "： " + FormatUtils.formatVolume(fund_chart.getIncomes() * rate), up));
            capitalOut.setText(generateCenterSpannableText(mContext.getResources().getString(R.string.market_outflow) + "： " + FormatUtils.formatVolume(fund_chart.getOutputs() * rate), down));

        } else {
            if (Config.getInstance().getCurrentPriceCurrency().getId() == 2) {
                unit.setText(mContext.getResources().getString(R.string.market_unit) + ": Yuan");
            } else {
                unit.setText(mContext.getResources().getString(R.string.market_unit) + ": Dollar");
            }
            capitalIn.setText(generateCenterSpannableText(mContext.getResources().getString(R.string.market_afflux) + "： " + FormatUtils.formatVolume(fund_chart.getIncomes() * rate), up));
            capitalOut.setText(generateCenterSpannableText(mContext.getResources().getString(R.string.market_outflow) + "： " + FormatUtils.formatVolume(fund_chart.getOutputs() * rate), down));
        }

        dataSet.setColors(colors);
        if (fund_chart.getOutputs() == 0 && fund_chart.getIncomes() == 0) {
            dataSet.setValueLinePart1OffsetPercentage(0);
            dataSet.setValueLinePart1Length(0);
            dataSet.setValueLinePart2Length(0);
        } else {
            dataSet.setValueLinePart1OffsetPercentage(100);
            dataSet.setValueLinePart1Length(0.5f);
            dataSet.setValueLinePart2Length(0.5f);
        }
        // Slice values are not drawn on the ring; the figures appear only in the captions and the
        // unit label.
        dataSet.setDrawValues(false);
        dataSet.setValueLineColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_up)));
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueTextColor(Color.parseColor("#ADB2D2"));
        PieData data = new PieData(dataSet);
        pie.setData(data);

        // Clears any highlight left from earlier data before the redraw.
        pie.highlightValues(null);
        pie.invalidate();
    }

    /**
     * Styles the trend line chart: touch and drag off, a themed border and grid, y labels inside
     * the plot, right axis and legend hidden.
     */
    private void initLineChart() {
        line.setNoDataText(mContext.getString(R.string.dataloading));
        line.setNoDataTextColor(kchart_text_normal);
        line.getPaint(Chart.PAINT_INFO).setTextSize(35);
        line.setDrawGridBackground(false);
        line.setDrawBorders(true);
        line.setBorderColor(Color.parseColor(Misc.getColorString(Misc.getThemeResource(mContext, R.attr.divider_up))));
        line.setDrawBorders(true);
        line.setDragEnabled(false);
        line.setTouchEnabled(false);
        XAxis xAxis = line.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setTextColor(kchart_text_normal);
        xAxis.setGridColor(Color.parseColor(Misc.getColorString(Misc.getThemeResource(mContext, R.attr.divider_up))));
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setShowFirstLast(true);
        YAxis leftAxis = line.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(kchart_text_normal);
        // Forces exactly four evenly spaced y labels, so the grid keeps the same look whatever the
        // value range.
        leftAxis.setLabelCount(4, true);
        leftAxis.setGridColor(Color.parseColor(Misc.getColorString(Misc.getThemeResource(mContext, R.attr.divider_up))));
        YAxis rightAxis = line.getAxisRight();
        rightAxis.setEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Forces three x labels, first, middle and last, which with setAvoidFirstLastClipping
        // keeps the end dates inside the chart.
        xAxis.setLabelCount(3, true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Reads the times from capitalData, not from the list passed to setLineData; both
                // come from the same result in refreshAllData, so entry index i matches trend
                // record i. A space is returned when there is no data or the index is out of
                // range.
                if (capitalData == null || capitalData.getTrend_records() == null || capitalData.getTrend_records().size() == 0 || value < 0 || value >= capitalData.getTrend_records().size()) {
                    return " ";
                }
                int index = (int) value;
                return capitalData.getTrend_records().get(index).getTime();
            }
        });
        Legend l = line.getLegend();
        l.setEnabled(false);
    }

    /**
     * Plots each trend record's total fund scaled by rate at x = record index, as one smooth
     * orange line with no circles or value text. An empty or null list only changes the no-data
     * text, so an earlier line stays drawn.
     */
    private void setLineData(List<GetCapitalTask.CapitalData.TrendRecordsBean> trend_records) {
        if (trend_records == null || trend_records.size() == 0) {
            line.setNoDataText(mContext.getString(R.string.market_no_market_data));
            line.invalidate();
            return;
        }
        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < trend_records.size(); i++) {
            GetCapitalTask.CapitalData.TrendRecordsBean bean = trend_records.get(i);
            // For example total_fund 1200 with rate 7 plots at 8400; with rate 1 it plots at 1200.
            float v = (float) (bean.getTotal_fund() * rate);
            values.add(new Entry(i, v));
        }
        LineDataSet set1;
        set1 = new LineDataSet(values, "");
        set1.setColor(Color.parseColor("#FCA044"));
        set1.setLineWidth(1f);
        set1.setDrawCircles(false);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawFilled(false);
        set1.setDrawValues(false);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        LineData data = new LineData(dataSets);
        line.setData(data);
        line.notifyDataSetChanged();
        line.invalidate();
    }

    /**
     * Colours a caption in two parts at its first space: the text before it grey, the space and
     * all after it in the given colour. With no space the whole text stays uncoloured.
     */
    private SpannableString generateCenterSpannableText(String text, int color) {
        int index = text.indexOf(" ");
        SpannableString s = new SpannableString(text);
        // A relative size of 1 leaves the text size as it is.
        s.setSpan(new RelativeSizeSpan(1f), 0, text.length(), 0);
        if (index >= 0) {
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#ABB0CF")), 0, index, 0);
            s.setSpan(new ForegroundColorSpan(color), index, s.length(), 0);
        }
        return s;
    }

    /**
     * Builds the capital table with one row per period, each row time, bought (in), sold (out) and
     * net, all amounts scaled by rate. A full result with both periods gives rows in the order
     * today, 3 minutes, 10 minutes, 1 hour, 24 hours.
     */
    private void setCapitalTableData(GetCapitalTask.CapitalData list) {
        List<Capital> capitals = new ArrayList<>();
        // Chooses which "today" record is used: "utc_today" when the change type is 2, otherwise
        // "today". Records with any other time string are skipped.
        int chgType = Config.getInstance().getChgType();
        //get today or 24 hours data
        for (int i = 0; list.getTable_records() != null && i < list.getTable_records().size(); i++) {
            Capital capital = new Capital();
            capital.setIn(list.getTable_records().get(i).getIncomes());
            capital.setOut(list.getTable_records().get(i).getOutputs());
            // Net for a whole-period row is worked out here as in minus out.
            capital.setTotal(capital.getIn() - capital.getOut());
            // The 24-hour row is appended and the today row is put at the front, so today comes
            // first whatever the order in which the records arrive.
            if (list.getTable_records().get(i).getTime().equals("24hours")) {
                capital.setTime(mContext.getResources().getString(R.string.hours24));
                capitals.add(capital);
            } else if (chgType == 2 && list.getTable_records().get(i).getTime().equals("utc_today")) {
                capital.setTime(mContext.getResources().getString(R.string.public_today));
                capitals.add(0, capital);
            } else if (chgType != 2 && list.getTable_records().get(i).getTime().equals("today")) {
                capital.setTime(mContext.getResources().getString(R.string.public_today));
                capitals.add(0, capital);
            }
        }

        //get 3 minutes, 10 minutes and 1 hour data
        List<Capital> latest = new ArrayList<>();
        Capital minute_3 = new Capital();
        minute_3.setTime(mContext.getResources().getString(R.string.minutes3));
        // Minute records are parsed with the shared diffYearSdf format; a record that fails to
        // parse is skipped in each of the three loops.
        DateFormat sdf = DateFormatUtils.diffYearSdf;
        for (int i = 0; list.getRecent_1hour_minutes_records() != null && i < list.getRecent_1hour_minutes_records().size(); i++) {
            GetCapitalTask.CapitalData.Recent1hourMinutesRecordsBean bean = list.getRecent_1hour_minutes_records().get(i);
            try {
                // A record counts when its time is at most 180000 ms (3 minutes) before now. The
                // 10-minute and 1-hour loops below use 600000 and 3600000 ms the same way, so a
                // recent record is added to every window it fits, and the three totals are
                // cumulative.
                if (System.currentTimeMillis() - sdf.parse(bean.getTime()).getTime() <= 180000) {
                    minute_3.setIn(minute_3.getIn() + bean.getIncomes());
                    minute_3.setOut(minute_3.getOut() + bean.getOutputs());
                    // Net for the minute windows is the sum of each record's total_fund, not
                    // recomputed as in minus out.
                    minute_3.setTotal(minute_3.getTotal() + bean.getTotal_fund());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // The 3-minute row is added even when no record falls inside its window; in that case it
        // shows whatever a new Capital starts with.
        latest.add(minute_3);
        Capital minute_10 = new Capital();
        minute_10.setTime(mContext.getResources().getString(R.string.minutes10));
        for (int i = 0; list.getRecent_1hour_minutes_records() != null && i < list.getRecent_1hour_minutes_records().size(); i++) {
            GetCapitalTask.CapitalData.Recent1hourMinutesRecordsBean bean = list.getRecent_1hour_minutes_records().get(i);
            try {
                if (System.currentTimeMillis() - sdf.parse(bean.getTime()).getTime() <= 600000) {
                    minute_10.setIn(minute_10.getIn() + bean.getIncomes());
                    minute_10.setOut(minute_10.getOut() + bean.getOutputs());
                    minute_10.setTotal(minute_10.getTotal() + bean.getTotal_fund());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        latest.add(minute_10);
        Capital hour = new Capital();
        hour.setTime(mContext.getResources().getString(R.string.hour));
        for (int i = 0; list.getRecent_1hour_minutes_records() != null && i < list.getRecent_1hour_minutes_records().size(); i++) {
            GetCapitalTask.CapitalData.Recent1hourMinutesRecordsBean bean = list.getRecent_1hour_minutes_records().get(i);
            try {
                if (System.currentTimeMillis() - sdf.parse(bean.getTime()).getTime() <= 3600000) {
                    hour.setIn(hour.getIn() + bean.getIncomes());
                    hour.setOut(hour.getOut() + bean.getOutputs());
                    hour.setTotal(hour.getTotal() + bean.getTotal_fund());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        latest.add(hour);
        // The three minute-window rows go right after the first row, which is today when present,
        // or else the 24-hour row; with neither they make up the whole list.
        if (capitals.size() >= 1) {
            capitals.addAll(1, latest);
        } else {
            capitals.addAll(latest);
        }

        // The first four items are the header row; the adapter takes the flat list four cells per
        // row, so each capital below must add exactly four items.
        List<TableItem> items = new ArrayList<>();
        items.add(new TableItem(mContext.getResources().getString(R.string.public_time), kchart_text_normal));
        items.add(new TableItem(mContext.getResources().getString(R.string.spot_coin_assets_buy_button), kchart_text_normal));
        items.add(new TableItem(mContext.getResources().getString(R.string.spot_sell_button), kchart_text_normal));
        items.add(new TableItem(mContext.getResources().getString(R.string.market_inflow), kchart_text_normal));

        for (int i = 0; i < capitals.size(); i++) {
            Capital capital = capitals.get(i);
            items.add(new TableItem(capital.getTime(), 0));
            items.add(new TableItem(FormatUtils.formatVolume(capital.getIn() * rate), up));
            items.add(new TableItem(FormatUtils.formatVolume(capital.getOut() * rate), down));
            TableItem item = new TableItem();
            item.setConten(FormatUtils.formatVolume(capital.getTotal() * rate));
            // A net of zero counts as inflow and takes the rise colour.
            if (capital.getTotal() >= 0) {
                item.setColor(up);
            } else {
                item.setColor(down);
            }
            items.add(item);
        }
        capitalTable.setAdapter(new CapitalAdapter(mContext, items));
        if (items.size() == 0) {
            capitalTable.setVisibility(View.INVISIBLE);
        } else {
            capitalTable.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the large-orders table, or shows the no-data hint and hides the table when the list is
     * null or empty.
     */
    private void setTradeTableData(List<GetCapitalTask.CapitalData.LargeOrdersBean> large_orders) {
        if (large_orders == null || large_orders.size() == 0) {
            tradeTableHint.setVisibility(View.VISIBLE);
            tradeTableHint.setText(mContext.getString(R.string.nodata));
            tradeTable.setVisibility(View.GONE);

        } else {
            tradeTable.setVisibility(View.VISIBLE);
            tradeTableHint.setVisibility(View.GONE);
            List<TableItem> items = new ArrayList<>();

            items.add(new TableItem(mContext.getResources().getString(R.string.public_time), 0));
            // The price symbol is the USD one unless the currency id is 2, which uses CNY; id 3
            // also gives USD.
            String priceSymbol = CurrencyType.USD.getSymbol();
            if (Config.getInstance().getCurrentPriceCurrency().getId() == 2) {
                priceSymbol = CurrencyType.CNY.getSymbol();
            } else if (Config.getInstance().getCurrentPriceCurrency().getId() == 3) {
                priceSymbol = CurrencyType.USD.getSymbol();
            }
            items.add(new TableItem(mContext.getResources().getString(R.string.public_fund_amount) + "(" + priceSymbol + ")", 0));
            if (marketDao != null) {
                // The amount header shows the pair's symbol, or "- -" when no pair config is found
                // for the market.
                MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(marketDao.getMarketId());
                String symbol = marketPairConfig == null ? "- -" : marketPairConfig.getSymbol();
                items.add(new TableItem(mContext.getResources().getString(R.string.spot_amount) + "(" + symbol + ")", 0));
            } else {
                items.add(new TableItem(mContext.getResources().getString(R.string.spot_amount), 0));
            }

            items.add(new TableItem(mContext.getResources().getString(R.string.public_price) + "(" + priceSymbol + ")", 0));

            for (int i = 0; i < large_orders.size(); i++) {
                GetCapitalTask.CapitalData.LargeOrdersBean bean = large_orders.get(i);
                items.add(new TableItem(bean.getTime(), -1));
                // Fund amount is coin amount times USD price times rate; for example 2 coins at 50
                // with rate 7 give 700. The coin amount in the next cell is not scaled.
                items.add(new TableItem(FormatUtils.formatVolume(bean.getAmount() * bean.getUsd_price() * rate), -1));
                items.add(new TableItem(FormatUtils.formatVolume(bean.getAmount()), -1));
                TableItem item = new TableItem();
                // Prices above 1 use formatAsset; prices of 1 or less use formatAssetWithNoneZero.
                // The comparison uses the unscaled USD price, so the rate does not change which
                // format is picked.
                if (bean.getUsd_price() > 1) {
                    item.setConten(FormatUtils.formatAsset(bean.getUsd_price() * rate));
                } else {
                    item.setConten(FormatUtils.formatAssetWithNoneZero(bean.getUsd_price() * rate));
                }
                item.setColor(-1);
                items.add(item);
            }
            tradeTable.setAdapter(new TradeAdapter(mContext, items));

        }

    }

    @Override
    public void onPriceCurrencyChanged(Object sender) {
        if (Config.getInstance().getCurrentPriceCurrency().getId() == 2) {
            rate = RateUtil.getRate_CNY(marketId);
        } else {
            rate = 1;
        }
        refreshAllData(capitalData);
    }

    @Override
    public void setRates(Ticker.Rates rates) {

    }

    /**
     * Redraws every section from one result in a fixed order, pie, line, capital table, bars, then
     * trade table; a null result leaves all views as they are.
     */
    public void refreshAllData(GetCapitalTask.CapitalData capitalData) {
        if (capitalData == null) {
            return;
        }
        setPieData(capitalData.getFund_chart());
        setLineData(capitalData.getTrend_records());
        setCapitalTableData(capitalData);
        setBarData(capitalData.getDay_records());
        setTradeTableData(capitalData.getLarge_orders());
    }
}
