/*
 * Shows one lead trader's copy-trading performance. The trader's uid comes from the fragment
 * arguments, one performance record is fetched for it, and that record fills a stats block, a
 * scrolling follower list, a cumulative return line chart and a coin pie chart with two side
 * lists. onCreateView binds every view, reads the uid, configures the charts and filter dialogs in
 * initView and only then calls getData. The async callback passes the record through refreshViews
 * into four setters that each fill one section. refresh() repeats the same request with the
 * current day windows, mCopyStatsDay and mTotalPnlDay.
 */
package com.ralrinia.app.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.chart.HistogramView;
import com.ralrinia.app.Kchart.chart.KTradingChartView;
import com.ralrinia.app.Kchart.chart.base.HistogramAdapter;
import com.ralrinia.app.Kchart.chart.base.IValueFormatter;
import com.ralrinia.app.Kchart.chart.base.KChartAdapter;
import com.ralrinia.app.Kchart.chart.draw.HistogramDraw;
import com.ralrinia.app.Kchart.chart.draw.TradingChartDraw;
import com.ralrinia.app.Kchart.chart.formatter.DateFormatter;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MarqueeAdapter;
import com.ralrinia.app.adapter.PieChartDataAdapter;
import com.ralrinia.app.adapter.PieChartDesAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.BKLadderTextView;
import com.ralrinia.app.customview.MarqueeView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.CommonBottomOperateDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopyTradingLeadPerformanceTask;
import com.ralrinia.app.protocol.btckan.GetPortfolioDataTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTrader;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.DesBean;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 跟单员业绩
 */

public class LeadTradePerformanceFragment extends BaseFragment implements IRefreshable {
    /**
     * Read from the "paramId" argument in onCreateView; getData sends no request while it is null
     * or empty.
     */
    private String uid;
    /**
     * Shared by both pie list adapters, so their rows always match; setPieData clears and refills
     * it on each update.
     */
    private List<DesBean> mDescBeanList = new ArrayList<>();
    /**
     * Slice colours added in initPieChart; its size also caps how many coins setPieData turns into
     * slices.
     */
    private ArrayList<Integer> mColorsList = new ArrayList<>();
    //收益表
    private KTradingChartView mTotalPnlChartView;
    /**
     * Draws the main area of the return chart; it gets the percent formatters and the
     * "total_portfolio" type in initPnlChart.
     */
    private TradingChartDraw mainDraw;
    /**
     * Holds the profit items shown by mTotalPnlChartView; setTotalPnlChartData replaces them on
     * each successful response.
     */
    private KChartAdapter mPnlAdapter;
    private HistogramView mHistogramView;
    private HistogramAdapter mHistogramAdapter;
    private HistogramDraw mHistogramDraw;
    //饼状图
    private PieChart mPieChartView;
    /**
     * mRvPieDes and mRvPieData both show mDescBeanList through their own adapters and stand in for
     * the pie legend, which is turned off.
     */
    private RecyclerView mRvPieDes, mRvPieData;
    private PieChartDesAdapter mPieChartDesAdapter;
    private PieChartDataAdapter mPieChartDataAdapter;


    private View rootView;

    private String mType;
    private IValueFormatter iFormatter;
    private IValueFormatter iValueFormatter;
    /**
     * Grouped number with exactly two decimals in the app's locale, for example 1234.5 becomes
     * "1,234.50" where the locale groups with commas; both chart formatters append "%" to it.
     */
    private DecimalFormat localeFormatter = new DecimalFormat("#,##0.00", BtckanApplication.getBKDecimalLocal());
    /**
     * Date pattern given to the return chart adapter for its axis labels.
     */
    private final String mTimeFormatMonthDay = DateFormatUtils.SDF_PATTERN_7;


    private TextView mTvPnlRate;
    private TextView mTvPnl;
    private TextView mTvWinRate;
    private TextView mTvPlRatio;
    private TextView mTvCopyGainers;
    private TextView mTvCopyLosers;
    private TextView mTvTradeCount;
    private TextView mTvCopyTradersPnl;
    private TextView mTvNowCopyTraders;
    private TextView mTvCopyAum;
    private TextView mTvAvgHoldPeriod;

    private TextView mTvTotalCopyTraders;
    private TextView mTvCopyChangeRate;
    /**
     * Two bars whose layout weights show the ratio of winning to losing copy traders;
     * setCopyStatsData sets the weights.
     */
    private BKLadderTextView mRadioButton1, mRadioButton2;
    /**
     * Scrolling list of followers; setCopyTradersData rebuilds its adapter on each response.
     */
    private MarqueeView mMvCopyTraders;
    /************************/
    private TextView mTvTotalPnl;
    private TextView mTvCopyStatsTime;
    private IconTextView mIcCopyStatsFilter;
    private TextView mTvTotalPnlTime;
    private IconTextView mIcPnlFilter;
    /************************/
    private CommonBottomOperateDialog<String> mCopyStatsFilterDialog;
    private CommonBottomOperateDialog<String> mTotalPnlFilterListDialog;
    private List<String> mCopyStatsFilterList = new ArrayList<>();
    private List<String> mTotalPnlFilterList = new ArrayList<>();
    /**
     * Last chosen rows; the click listeners pass them back to the dialogs before showing them, so
     * the check mark stays on the earlier choice.
     */
    private int mCopyStatsFilterSelectedPos = 0;
    private int mTotalPnlFilterSelectedPos = 0;

    /**
     * Day windows sent with every performance request, one for the stats block and one for the
     * return chart.
     */
    private int mCopyStatsDay = 30;
    private int mTotalPnlDay = 30;

    /**
     * The uid is stored under "paramId", the same key onCreateView reads back.
     */
    public static LeadTradePerformanceFragment newInstance(String uid) {
        LeadTradePerformanceFragment fragment = new LeadTradePerformanceFragment();
        Bundle args = new Bundle();
        args.putString("paramId", uid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The null check covers clicks that arrive before initView has built the dialog.
     */
    private final OnMultiClickListener copyStatsListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mCopyStatsFilterDialog != null) {
                mCopyStatsFilterDialog.setSelectedPos(mCopyStatsFilterSelectedPos);
                mCopyStatsFilterDialog.show();
            }
        }
    };
    /**
     * Same pattern as copyStatsListener, for the return chart filter and its own remembered
     * position.
     */
    private final OnMultiClickListener totalPnlListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mTotalPnlFilterListDialog != null) {
                mTotalPnlFilterListDialog.setSelectedPos(mTotalPnlFilterSelectedPos);
                mTotalPnlFilterListDialog.show();
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lead_trade_performance, container, false);
        mTvPnlRate = rootView.findViewById(R.id.tv_pnl_rate);
        mTvPnl = rootView.findViewById(R.id.tv_pnl);
        mTvWinRate = rootView.findViewById(R.id.tv_win_rate);
        mTvPlRatio = rootView.findViewById(R.id.tv_pl_ratio);
        mTvCopyGainers = rootView.findViewById(R.id.tv_copy_gainers);
        mTvCopyLosers = rootView.findViewById(R.id.tv_copy_losers);
        mTvTradeCount = rootView.findViewById(R.id.tv_trade_count);
        mTvCopyTradersPnl = rootView.findViewById(R.id.tv_copy_traders_pnl);
        mTvNowCopyTraders = rootView.findViewById(R.id.tv_now_copy_traders);
        mTvCopyAum = rootView.findViewById(R.id.tv_copy_aum);
        mTvAvgHoldPeriod = rootView.findViewById(R.id.tv_avg_hold_period);

        mTvTotalCopyTraders = rootView.findViewById(R.id.tv_total_copy_traders);
        mTvCopyChangeRate = rootView.findViewById(R.id.tv_copy_change_rate);
        mMvCopyTraders = rootView.findViewById(R.id.mv_copy_traders);
        mRadioButton1 = rootView.findViewById(R.id.radiobutton1);
        mRadioButton2 = rootView.findViewById(R.id.radiobutton2);
        /**********************/
        mTvTotalPnl = rootView.findViewById(R.id.tv_total_pnl);
        // 跟单数据统计时间Text
        mTvCopyStatsTime = rootView.findViewById(R.id.tv_copy_stats_time);
        // 跟单数据统计时间Ic
        mIcCopyStatsFilter = rootView.findViewById(R.id.ic_copy_stats_filter);

        mTvTotalPnlTime = rootView.findViewById(R.id.tv_total_pnl_time);
        // 累计统计
        mIcPnlFilter = rootView.findViewById(R.id.ic_pnl_filter);
        // 收益率图表
        mTotalPnlChartView = rootView.findViewById(R.id.pnl_chart_view);
        mHistogramView = rootView.findViewById(R.id.histogram_chart_view);
        mPieChartView = rootView.findViewById(R.id.pie);
        mRvPieDes = rootView.findViewById(R.id.rv_pie_des);
        mRvPieData = rootView.findViewById(R.id.rv_pie_data);
        // All four question icons go through onViewClicked, which switches on the view id.
        rootView.findViewById(R.id.copy_stats_question).setOnClickListener(this::onViewClicked);
        rootView.findViewById(R.id.chat_pnl_question).setOnClickListener(this::onViewClicked);
        rootView.findViewById(R.id.chart_histogram_question).setOnClickListener(this::onViewClicked);
        rootView.findViewById(R.id.chat_pie_question).setOnClickListener(this::onViewClicked);
        // The uid has to be set before getData runs below, because getData returns at once when
        // the uid is empty.
        if (getArguments() != null) {
            uid = getArguments().getString("paramId");
        }
        // initView creates the chart adapters and list adapters that the response callback writes
        // into, so it must run before getData.
        initView();
        getData();
        return rootView;
    }

    private void initView() {
        initPnlChart();
        initHistogramChart();
        initPieChart();
        // 跟单数据统计
        mCopyStatsFilterList = Arrays.asList(getResources().getString(R.string.futures_title_default),
                getResources().getString(R.string.market_buying), getResources().getString(R.string.market_selling));
        mCopyStatsFilterDialog = new CommonBottomOperateDialog<>(getActivity(), mCopyStatsFilterList);
        // Starts on the first label, which matches the default value 0 of
        // mCopyStatsFilterSelectedPos.
        mCopyStatsFilterDialog.setSelectedPos(0);
        mCopyStatsFilterDialog.setCallback(new CommonBottomOperateDialog.SelectedCallback<String>() {
            @Override
            public void selectedType(String s, int position) {
                // The callback only stores the chosen index; that index is handed back to the
                // dialog the next time it opens.
                mCopyStatsFilterSelectedPos = position;
            }
        });

        mTotalPnlFilterList = Arrays.asList(getResources().getString(R.string.futures_title_default),
                getResources().getString(R.string.market_buying), getResources().getString(R.string.market_selling));
        // Built like the stats dialog, with its own label list and its own stored position.
        mTotalPnlFilterListDialog = new CommonBottomOperateDialog<>(getActivity(), mTotalPnlFilterList);
        mTotalPnlFilterListDialog.setSelectedPos(0);
        mTotalPnlFilterListDialog.setCallback(new CommonBottomOperateDialog.SelectedCallback<String>() {
            @Override
            public void selectedType(String s, int position) {
                mTotalPnlFilterSelectedPos = position;
            }
        });
        // The time label and the filter icon of each section open the same dialog.
        mTvCopyStatsTime.setOnClickListener(copyStatsListener);
        mIcCopyStatsFilter.setOnClickListener(copyStatsListener);
        mTvTotalPnlTime.setOnClickListener(totalPnlListener);
        mIcPnlFilter.setOnClickListener(totalPnlListener);
    }


    /**
     * Sets up the cumulative return line chart: 4 grid rows by 5 grid columns, day-based dates,
     * and values shown as percentages.
     */
    private void initPnlChart() {
        mPnlAdapter = new KChartAdapter();
        mTotalPnlChartView.setTrulyScaleEnable(false);
        // 设置Adapter
        mTotalPnlChartView.setAdapter(mPnlAdapter);
        // 设置DateTimeFormatter
        mTotalPnlChartView.setDateTimeFormatter(new DateFormatter());
        mTotalPnlChartView.setSimpleDateFormat(DateFormatUtils.simpleDateFormatDay);
//设置网格行数
        mTotalPnlChartView.setGridRows(4);
//设置网格列数
        mTotalPnlChartView.setGridColumns(5);
        // 设置日期格式
        mPnlAdapter.setDateFormat(mTimeFormatMonthDay);

        // The colour of the selection line comes from the theme's text_normal attribute, so it
        // follows the light or dark theme.
        mTotalPnlChartView.setSelectedLineColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));
//设置主区域绘制对象，内部已经默认实现
        mainDraw = new TradingChartDraw(mTotalPnlChartView);
        mTotalPnlChartView.setMainDraw(mainDraw);


        // Both formatters give the same output, for example 12.3f becomes "12.30%"; one goes to
        // the axis labels through setFormatter and one to the values through setValueFormatter.
        iFormatter = new IValueFormatter() {
            @Override
            public String format(float value) {
                return localeFormatter.format(value) + "%";
            }
        };

        iValueFormatter = new IValueFormatter() {
            @Override
            public String format(float value) {
                return localeFormatter.format(value) + "%";
            }
        };

        mainDraw.setFormatter(iFormatter);
        mainDraw.setValueFormatter(iValueFormatter);
        // The same "total_portfolio" key is passed to refreshWindowTitle and to calculateRect, so
        // the drawer and the view lay out the same chart type.
        mainDraw.setType("total_portfolio");
        mainDraw.refreshWindowTitle("total_portfolio");
        // Posting waits until the view has been laid out; before that getWidth() would return 0
        // and calculateRect would measure an empty width.
        mTotalPnlChartView.post(new Runnable() {
            @Override
            public void run() {
                mTotalPnlChartView.calculateRect(mTotalPnlChartView.getWidth(), "total_portfolio");
            }
        });
    }

    /**
     * Sets up the monthly histogram with a fixed 155dp main height and 4 rows by 11 columns.
     */
    private void initHistogramChart() {
        mHistogramAdapter = new HistogramAdapter();
        // 设置主区域绘制对象，内部已经默认实现
        mHistogramDraw = new HistogramDraw(mHistogramView, "Main");
        mHistogramView.setMainDraw(mHistogramDraw);

        mHistogramView.setAdapter(mHistogramAdapter);
        mHistogramView.setGridRows(4);
        mHistogramView.setGridColumns(11);
        mHistogramView.setmMainHeight(Misc.dpToPx(155));
        // Uses the screen width instead of the view's own width, because this runs before layout,
        // when the view's width is still 0.
        mHistogramView.calculateRect(Misc.getScreenSize().x);
    }

    /**
     * Styles the pie as a static doughnut in theme colours, with no touch, rotation or highlight,
     * and connects the two list adapters that take the place of the legend.
     */
    private void initPieChart() {
        mPieChartView.getPaint(7).setTextSize(35);
        // Each slice is shown as its share of the sum of all entries, so the raw rates only need
        // to be in the right proportion to each other.
        mPieChartView.setUsePercentValues(true);
        mPieChartView.getDescription().setEnabled(true);
        mPieChartView.setDrawHoleEnabled(true);
        // The hole and the chart background both use background1, so the hole blends into the card
        // behind it.
        mPieChartView.setHoleColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.background1)));
        mPieChartView.setHoleRadius(Misc.dpToPx(17));
        mPieChartView.setTransparentCircleRadius(0f);
        mPieChartView.setBackgroundColor(Color.parseColor(Misc.getColorString(Misc.getThemeResource(getActivity(), R.attr.background1))));
        mPieChartView.setTouchEnabled(false);
        mPieChartView.setDrawCenterText(false);
        // MPAndroidChart measures angles clockwise from the right, so 270 starts the first slice
        // at the top.
        mPieChartView.setRotationAngle(270);
        mPieChartView.setRotationEnabled(false);
        mPieChartView.setHighlightPerTapEnabled(false);
        mPieChartView.setDrawEntryLabels(true);
        Legend l = mPieChartView.getLegend(); //图例
        // The built-in legend is off because mRvPieDes and mRvPieData list each slice with its
        // colour.
        l.setEnabled(false);
        l.setWordWrapEnabled(true);
        mPieChartDesAdapter = new PieChartDesAdapter(getActivity());
        mRvPieDes.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvPieDes.setAdapter(mPieChartDesAdapter);
        // A 4dp divider in the background colour spaces out the rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1, Misc.dpToPx(4), Misc.getThemeResource(getActivity(), R.attr.background1));
        mRvPieDes.addItemDecoration(itemDecoration);
        mPieChartDataAdapter = new PieChartDataAdapter(getActivity());
        mRvPieData.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvPieData.setAdapter(mPieChartDataAdapter);
        DividerItemDecoration itemDecoration1 = new DividerItemDecoration(getActivity(), 1, Misc.dpToPx(4), Misc.getThemeResource(getActivity(), R.attr.background1));
        mRvPieData.addItemDecoration(itemDecoration1);
        // The order of these four colours fixes which colour slice i and list row i get, which
        // keeps the lists matched to the pie.
        mColorsList.add(getResources().getColor(R.color.blue7));
        mColorsList.add(getResources().getColor(R.color.green1));
        mColorsList.add(getResources().getColor(R.color.orange9));
        mColorsList.add(getResources().getColor(R.color.blue8));
    }


    /**
     * Sends one request with the uid and both day windows. Only a non-null, non-failing result
     * reaches refreshViews; on a failure or a null result every view keeps its earlier contents.
     */
    public void getData() {
        if (Misc.isEmptyOrNull(uid)) {
            return;
        }
        GetCopyTradingLeadPerformanceTask.execute(uid, mCopyStatsDay, mTotalPnlDay, new OnTaskFinishedListener<GetCopyTradingLeadPerformanceTask.LeadPerformanceDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultString, GetCopyTradingLeadPerformanceTask.LeadPerformanceDao callResult) {
                // The response can arrive after the fragment has been detached, when
                // getResources() and getContext() would no longer work, so the callback drops it.
                if (!isAdded()) {
                    return;
                }
                if (callResult != null && !Result.isFail(resultCode)) {
                    refreshViews(callResult);
                }
            }
        }, null);
    }

    /**
     * Each setter fills its own views from the same record; none of them depends on another having
     * run.
     */
    private void refreshViews(GetCopyTradingLeadPerformanceTask.LeadPerformanceDao data) {
        setCopyStatsData(data);
        setCopyTradersData(data);
        setTotalPnlChartData(data);
        setPieData(data);
    }

    /**
     * 跟单数据统计
     *
     * @param data
     */
    private void setCopyStatsData(GetCopyTradingLeadPerformanceTask.LeadPerformanceDao data) {
        if (data == null) {
            return;
        }
        // profitRate is a fraction multiplied by 100 for display, so "0.1234" shows as "+12.34%".
        // Zero or text that cannot be parsed becomes 0.0, which gets a "+" and the rise colour.
        double value = ConvertUtils.stringToDouble(data.getProfitRate(), 0.0);
        String s = value >= 0 ? "+" : "";
        mTvPnlRate.setTextColor(value < 0 ? Config.getInstance().getFallColor() : Config.getInstance().getRiseColor());
        mTvPnlRate.setText(s + FormatUtils.formatPrice(value * 100, 2) + "%");

        // Profit is an absolute amount, so it is not scaled and has no "%"; -5.5 shows as "-5.50"
        // in the fall colour.
        double price = ConvertUtils.stringToDouble(data.getProfit(), 0.0);
        String p = price >= 0 ? "+" : "";
        mTvPnl.setTextColor(price < 0 ? Config.getInstance().getFallColor() : Config.getInstance().getRiseColor());
        mTvPnl.setText(p + FormatUtils.formatPrice(price, 2));
        mTvWinRate.setText(data.getWinRate());
        mTvPlRatio.setText(data.getWinAndLoss());

        mTvCopyGainers.setText(String.valueOf(data.getWinCount()));
        mTvCopyGainers.setTextColor(Config.getInstance().getRiseColor());
        mTvCopyLosers.setText(String.valueOf(data.getLossCount()));
        mTvCopyLosers.setTextColor(Config.getInstance().getFallColor());
        // Guards against dividing by zero. With 3 winners and 1 loser the weights are 0.75 and
        // 0.25; when both counts are 0 the bars keep their earlier weights.
        if (data.getWinCount() + data.getLossCount() != 0) {
            float width = (float) data.getWinCount() / (data.getWinCount() + data.getLossCount());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, width);
            mRadioButton1.setLayoutParams(params);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1 - width);
            mRadioButton2.setLayoutParams(params1);
        }


        mTvTradeCount.setText(data.getTradeCount());
        mTvCopyTradersPnl.setText(data.getFollowerProfit());
        // 持仓时间
        mTvAvgHoldPeriod.setText(data.getPositionDuration() + getResources().getString(R.string.public_hour_h));
        // Current followers over the follower limit, for example "12/100".
        mTvNowCopyTraders.setText(data.getFollowerNum() + "/" + data.getFollowerLimit());

        mTvCopyAum.setText(data.getPositionVolume());
    }

    /**
     * 跟单员
     *
     * @param data
     */
    private void setCopyTradersData(GetCopyTradingLeadPerformanceTask.LeadPerformanceDao data) {
        if (data == null) {
            return;
        }

        // The backend strings for the total and the follower change count are shown as they are;
        // only the change rate is reformatted.
        mTvTotalCopyTraders.setText(data.getTotalFollowerCount());
        double value = ConvertUtils.stringToDouble(data.getFollowerChangeRate(), 0.0);
        String s = value >= 0 ? "+" : "";

        // In "%1s" the 1 is a minimum width, not an argument index, so this is just the count
        // followed by the rate in brackets; count "5" and rate 0.025 give "5(+2.50%)".
        mTvCopyChangeRate.setText(
                String.format("%1s(%2s)", data.getFollowerChangeCount(),
                        s + FormatUtils.formatPrice(value * 100, 2) + "%"));
        // With no followers the marquee is hidden completely instead of left empty.
        if (data.getFollowerItems() == null || data.getFollowerItems().isEmpty()) {
            mMvCopyTraders.setVisibility(View.GONE);
        } else {
            mMvCopyTraders.setVisibility(View.VISIBLE);
            // Old child views are removed before the new holders are built, so a refresh replaces
            // the rows and does not add to them.
            mMvCopyTraders.removeAllViews();
            List mHolderList = new ArrayList<>();
            for (int i = 0; i < data.getFollowerItems().size(); i++) {
                CopyTrader item = data.getFollowerItems().get(i);
                // Inflated without a parent; the marquee adapter attaches each row later.
                View holder = LayoutInflater.from(getContext()).inflate(R.layout.item_copy_traders, null, false);
                MarqueeAdapter.CopyTradersHolderView holderView = new MarqueeAdapter.CopyTradersHolderView(holder);
                BKGlideHelper.loadCircleImage(getContext(), item.getAvatar(), holderView.mAvatar);
                holderView.mName.setText(item.getNickname());
                double profit = ConvertUtils.stringToDouble(item.getProfit(), 0.0);
                String p = profit >= 0 ? "+" : "";
                holderView.mTvProfit.setTextColor(profit < 0 ? Config.getInstance().getFallColor() : Config.getInstance().getRiseColor());
                // A follower's profit is a fraction like profitRate above, scaled by 100 and
                // signed and coloured the same way.
                holderView.mTvProfit.setText(p + FormatUtils.formatPrice(profit * 100, 2) + "%");
                holderView.mTvSymbol.setText(data.getUnit());
                //add item to holderlist in order to display
                holder.setTag(i);
                mHolderList.add(holderView);
            }
            mMvCopyTraders.setOnMarqueeItemClickListener(new MarqueeView.OnMarqueeItemClickListener() {
                @Override
                public void onMarqueeItemClick(int position, View view) {
                }
            });
            mMvCopyTraders.setAdapter(new MarqueeAdapter<>(mHolderList));
        }
    }

    /**
     * 收益图 data
     *
     * @param data
     */
    private void setTotalPnlChartData(GetCopyTradingLeadPerformanceTask.LeadPerformanceDao data) {
        // When profitItems is null nothing in this section changes, including the total return
        // text.
        if (data == null || data.getProfitItems() == null) {
            return;
        }

        double value = ConvertUtils.stringToDouble(data.getTotalProfitRate(), 0.0);
        String s = value >= 0 ? "+" : "";

        mTvTotalPnl.setTextColor(value < 0 ? Config.getInstance().getFallColor() : Config.getInstance().getRiseColor());
        // Same rate rule as the stats block: 0.08 shows as "+8.00%" in the rise colour.
        mTvTotalPnl.setText(s + FormatUtils.formatPrice(value * 100, 2) + "%");

        // refreshComplete comes before either branch, so it runs whether or not there are points
        // to plot.
        mTotalPnlChartView.refreshComplete();
        if (data.getProfitItems().size() == 0) {
            // An empty but non-null list switches the chart to its hint state and leaves the
            // adapter's earlier data in place.
            mTotalPnlChartView.setHint(true);
        } else {
            mPnlAdapter.setDatas(data.getProfitItems());
            mTotalPnlChartView.invalidate();
        }

    }

    private void setHistogramChartData(GetPortfolioDataTask.PortfolioDataDao data) {
        if (data == null || data.getMonths().isEmpty()) {
            return;
        }
        mHistogramView.setmScaleX(1.0F);
        mHistogramView.refreshComplete();
        mHistogramAdapter.setList(data.getMonths());
    }

    /**
     * Builds one slice and one list entry per coin, in the same order. An empty coin list returns
     * before clearing, so the previous chart stays.
     */
    private void setPieData(GetCopyTradingLeadPerformanceTask.LeadPerformanceDao data) {
        if (data == null || data.getCoinItems().isEmpty()) {
            return;
        }
        mDescBeanList.clear();
        ArrayList<PieEntry> entries = new ArrayList<>();
        // Stops at the shorter of the coin list and the colour list, so 6 coins with 4 colours
        // give 4 slices and 4 list rows.
        for (int i = 0; i < data.getCoinItems().size() && i < mColorsList.size(); i++) {
            // A profit rate that cannot be parsed becomes a 0 slice; with percent values on, the
            // other slices then share the whole chart.
            entries.add(new PieEntry(ConvertUtils.stringToDouble(data.getCoinItems().get(i).getProfitRateString(), 0.0).floatValue()));
            // The colour at index i matches the slice colour set from mColorsList below, which
            // keeps list rows and slices paired.
            mDescBeanList.add(new DesBean(mColorsList.get(i), data.getCoinItems().get(i).getName(), data.getCoinItems().get(i).getProfitRateString()));
        }

        mPieChartDesAdapter.updateList(mDescBeanList);
        mPieChartDataAdapter.updateList(mDescBeanList);
        // The data set label is empty because the chart legend is turned off.
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(0f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        dataSet.setColors(mColorsList);
        // The value lines are given zero length and the values are not drawn, so only the slices
        // appear; the numbers are shown in the lists.
        dataSet.setValueLinePart1OffsetPercentage(100);//线在饼状图 中的展示
        dataSet.setValueLinePart1Length(0f);
        dataSet.setValueLinePart2Length(0f);
        dataSet.setDrawValues(false);
        dataSet.setValueLineColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_up)));
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
        PieData data1 = new PieData(dataSet);

        mPieChartView.setData(data1);
        // undo all highlights
        mPieChartView.highlightValues(null);
        mPieChartView.invalidate();
    }

    //问号弹框
    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        // 总收益率
        if (view.getId() == R.id.chat_pnl_question) {
            BKDialogManager.showBKDialog(getContext(),
                    "总收益率-todo",
                    "该帐号的综合收益。-todo",
                    new String[]{getContext().getResources().getString(R.string.public_i_know)},
                    new DialogInterface.OnClickListener[]{
                            (dialog, which) -> {
                                dialog.dismiss();
                                // The dialog is dismissed first and the button press is recorded
                                // afterwards.
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                    },
                    R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    public void refresh() {
        getData();
    }
}
