/*
 * Shows a candlestick or line chart for one market. It inflates a portrait or landscape layout,
 * wires the period selectors, indicator popups and setting toggles, and feeds bars into
 * mKChartView through a KChartAdapter. Picking a period saves it in Config; onManualRefresh then
 * reads the saved period, records it in whichK and calls refreshKChart. refreshKChart checks the
 * ACache entry keyed by market, priceType, duration and mLineChart, and the current dataParse, to
 * decide whether to fetch everything, fetch from a known bar onward, or draw cached bars first.
 * Responses go through refreshViews or refreshViews_AddData (through a CalculationTask when
 * isIndex), and any result whose period no longer matches whichK or the saved period is dropped.
 * Live ticks arrive through add, older history through onLoadMoreBegin, and the user's orders are
 * attached to matching bars by setOrderIntoKChart.
 */
package com.ralrinia.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.ChartUtil;
import com.ralrinia.app.Kchart.bean.DataParse;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.bean.KLineSetting;
import com.ralrinia.app.Kchart.chart.BaseKChartView;
import com.ralrinia.app.Kchart.chart.KChartSubLineListener;
import com.ralrinia.app.Kchart.chart.KChartView;
import com.ralrinia.app.Kchart.chart.ScrollAndScaleView;
import com.ralrinia.app.Kchart.chart.base.KChartAdapter;
import com.ralrinia.app.Kchart.chart.entity.LineData;
import com.ralrinia.app.Kchart.chart.formatter.DateFormatter;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.IndexMoreAdapter;
import com.ralrinia.app.adapter.PeriodAdapter;
import com.ralrinia.app.customview.BkComingSoonMaskView;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.KChartTabTextView;
import com.ralrinia.app.customview.KLineSettingDrawerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.quotes.IndexActivity;
import com.ralrinia.app.main.quotes.IndexSortActivity;
import com.ralrinia.app.main.quotes.KChartActivity;
import com.ralrinia.app.main.quotes.PeriodSortActivity;
import com.ralrinia.app.main.quotes.PriceDetailActivity;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAllChgTask;
import com.ralrinia.app.protocol.btckan.GetContractOrderListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chart.CandleStickData;
import com.ralrinia.app.protocol.chart.CandleStickOrderDao;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;
import com.ralrinia.app.protocol.chart.GetCandleStickTask;
import com.ralrinia.app.protocol.chart.GetCandleStickTask_Before;
import com.ralrinia.app.protocol.chart.GetContractOrdersTask;
import com.ralrinia.app.protocol.chart.GetQuoteOrdersTask;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.ACache;
import com.ralrinia.app.util.CalculationTask;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IManualRefreshable;
import com.ralrinia.app.util.IPriceCurrencyChangeListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PriceCurrency;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.shape.GuideShape;
import com.wooplr.spotlight.target.ViewTarget;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chart view calls back into onLoadMoreBegin through KChartRefreshListener. The refresh and
 * price-currency interfaces let the host trigger onManualRefresh and onPriceCurrencyChanged.
 */
public class KChartFragment extends BaseFragment implements IManualRefreshable, IPriceCurrencyChangeListener, KChartView.KChartRefreshListener {

    /**
     * Passed when PeriodSortActivity is started from the more-period popup. onActivityResult does
     * not compare request codes; it acts on any non-null result Intent.
     */
    private static final int REQUEST_CODE = 100;

    public KChartView mKChartView;

    public BkComingSoonMaskView mBkComingSoonMaskView;

    private RadioButton all24h;
    private RadioButton allWeek;
    private RadioButton allMonth;
    private RadioButton allYear;
    private RadioButton all;
    private RadioGroup allKLayout;
    private LinearLayout kLayout;

    private LinearLayout mKChartHeader;


    private TextView mPeriod2Selector;
    private TextView mPeriod1Selector;
    private TextView mPeriod3Selector;
    private TextView mPeriod4Selector;
    private TextView mTimeShareSelector;
    private KChartTabTextView mMoreSelector;
    private IconTextView mIndicatorSelector;
    private IconTextView mKChartFullScreen;
    private PeriodAdapter mMoreSelectorAdaptor;

    private TextView chgAll;
    private TextView chgYear;
    private TextView chgMonth;
    private TextView chgWeek;
    private TextView chg24h;
    private ViewGroup chgLayout;
    private TextView vol;
    private TextView time;


    private RelativeLayout selectedLayout;
    private LinearLayout chgDetailLayout;
    private TextView priceText;
    private TextView price;
    private TextView fenge;
    private IconTextView kLine_setting;
    private IconTextView kChatHistogram;

    private PopupWindow indexPopupWindow;
    private TextView main_index_count;
    private TextView minor_inddex_count;
    private IndexMoreAdapter majorAdapter;
    private IndexMoreAdapter minorAdapter;
    /**
     * Names of the enabled sub-chart indicators. Its size sets how many sub panels calculateRect
     * reserves, so every replacement from the minor adapter is followed by calculateRect.
     */
    public List<String> indexShow = new ArrayList<>();
    /**
     * Names of the enabled main-chart indicators. Containing "TD" switches the TD overlay on
     * through setTDIndexShow.
     */
    public List<String> mainShow = new ArrayList<>();

    /**
     * Data version last accepted from the server, seeded from Config. A response carrying a
     * different version clears the whole cache and triggers a re-fetch.
     */
    private String version;
    /**
     * Set when a version mismatch cleared the cache. The next refreshKChart then sends a plain
     * request with the ago argument and no since-date, and clears the flag.
     */
    private boolean versionChange = false;
    private String marketId;
    /**
     * Calculation for index data coming from the network. The previous one is cancelled before a
     * new one starts, so only the latest result can reach the chart.
     */
    private CalculationTask task;
    /**
     * Counterpart of task for index data parsed from the cache in refreshViews(); it is cancelled
     * and replaced in the same way.
     */
    private CalculationTask cacheTask;
    private ACache aCache;
    private int nodataColor;
    /**
     * Formats the date of the highlighted bar in the selection header.
     */
    private SimpleDateFormat selectDateFormat = DateFormatUtils.diffYearSdf;
    public ChartUtil chartUtil;
    /**
     * True when created for the full-screen host. In that case aCache.save is skipped both on
     * creation and in onDestroyView.
     */
    private boolean mIsFullScreen;

    private KChartAdapter mAdapter;
    private PriceCurrency currency;

    public boolean is9Index;
    public boolean isIndex;
    public DataParse dataParse;
    private boolean isFromKChartActivity;
    /**
     * Guards against posting the delayed spotlight guide more than once while one post is still
     * waiting.
     */
    private boolean isKlineSwitchGuidePending;
    private SpotlightSequence spotlightSequence;
    private MarketDao mMarketDao;
    private Configuration mConfiguration;
    /**
     * Snapshot of Config's chg type taken at creation. refreshKChart compares it with the live
     * value to detect a time-zone switch, which clears the cache and forces a full fetch.
     */
    private int mKcharTimeZone;
    public SmartRefreshLayout mRefreshLayout;
    /**
     * Last price passed to refreshChg. GetAllChgTask's callback reuses it once the period open
     * prices arrive.
     */
    private double lastprice;
    /**
     * Opening prices for day, week, month, year and all-time, filled by GetAllChgTask. A value of
     * 0 makes refreshChg show "- -" for that span.
     */
    private double dayOpen, weekOpen, monthOpen, yearOpen, allOpen;

    /**
     * Set from every successful candle response and forwarded to QuotesDetailActivity when that is
     * the host.
     */
    public String mDirectId;
    private KLineSetting kLineSetting;
    private KLineSettingDrawerView mCustomDrawerView;//K线设置的右侧展开Drawer

    /**
     * The user's orders, kept in ascending time order by setOrder. They are reapplied each time
     * the adapter receives a new bar list, so markers survive reloads.
     */
    private List<CandleStickOrderDao> mOrderDaoList = new ArrayList<>();
    private long mPublishTime = 0;
    /**
     * A status of "0" shows the coming-soon mask and hides the chart; the default "1" keeps the
     * chart visible.
     */
    private String mPublishStatus = "1";

    /**
     * Delegates with an empty priceType. That matches lastPriceType's initial "", so
     * onManualRefresh does not treat the first refresh as a price-type change.
     */
    public static KChartFragment newInstance(String marketId, boolean isFullScreen) {
        return KChartFragment.newInstance(marketId, isFullScreen, "");
    }

    /**
     * All three values go into the arguments Bundle and are read back with casts in onCreateView,
     * so the fragment must be created through one of these factories.
     */
    public static KChartFragment newInstance(String marketId, boolean isFullScreen, String priceType) {
        KChartFragment fragment = new KChartFragment();
        Bundle args = new Bundle();
        args.putSerializable("marketId", marketId);
        args.putSerializable("priceType", priceType);
        args.putSerializable("is_full_screen", isFullScreen);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;

        // Orientation is read once here. The stored mConfiguration then answers every later
        // landscape check, including popup sizing and chart height.
        mConfiguration = getActivity().getResources().getConfiguration();
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = inflater.inflate(R.layout.fragment_kchart_horizontal, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_kchart, container, false);
        }

        mKChartFullScreen = view.findViewById(R.id.kchart_full_screen);
        kLine_setting = view.findViewById(R.id.kLine_setting);
        mKChartHeader = view.findViewById(R.id.kchart_header);
        mPeriod2Selector = view.findViewById(R.id.period2);
        mPeriod1Selector = view.findViewById(R.id.period1);
        mPeriod3Selector = view.findViewById(R.id.period3);
        mTimeShareSelector = view.findViewById(R.id.period_time_share);
        mPeriod4Selector = view.findViewById(R.id.period4);
        mIndicatorSelector = view.findViewById(R.id.period_indicator);
        mMoreSelector = view.findViewById(R.id.period_more);
        mKChartView = view.findViewById(R.id.kchart_view);
        mBkComingSoonMaskView = view.findViewById(R.id.coming_soon_view);
        kLayout = view.findViewById(R.id.k_layout);
        all24h = view.findViewById(R.id.all_24h);
        allWeek = view.findViewById(R.id.all_week);
        allMonth = view.findViewById(R.id.all_month);
        allYear = view.findViewById(R.id.all_year);
        allKLayout = view.findViewById(R.id.all_k_layout);
        all = view.findViewById(R.id.all);


        chg24h = view.findViewById(R.id.chg_24h);
        chgWeek = view.findViewById(R.id.chg_week);
        chgMonth = view.findViewById(R.id.chg_month);
        chgYear = view.findViewById(R.id.chg_year);
        chgAll = view.findViewById(R.id.chg_all);
        chgLayout = view.findViewById(R.id.chg_layout);

        time = view.findViewById(R.id.time);
        vol = view.findViewById(R.id.vol);
        priceText = view.findViewById(R.id.price_text);
        price = view.findViewById(R.id.price);
        fenge = view.findViewById(R.id.fenge);
        selectedLayout = view.findViewById(R.id.selected_layout);
        chgDetailLayout = view.findViewById(R.id.chg_detail_layout);
        kChatHistogram = view.findViewById(R.id.kchart_histogram);

        // Every period and indicator selector shares one handler that dispatches on the clicked
        // view's id.
        mTimeShareSelector.setOnClickListener(this::onPeriodSelectorClicked);
        mPeriod2Selector.setOnClickListener(this::onPeriodSelectorClicked);
        mPeriod3Selector.setOnClickListener(this::onPeriodSelectorClicked);
        mPeriod4Selector.setOnClickListener(this::onPeriodSelectorClicked);
        mMoreSelector.setOnClickListener(this::onPeriodSelectorClicked);
        mIndicatorSelector.setOnClickListener(this::onPeriodSelectorClicked);
        mPeriod1Selector.setOnClickListener(this::onPeriodSelectorClicked);
        mKChartFullScreen.setOnClickListener(view1 -> {
            onFullScreenClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        // The full period list, used later to validate saved periods and to fill the more-period
        // popup. setCustomDuration may later replace it with a filtered list.
        mAllCandleStickPeriod = CandleStickPeriod.getAllDurations();
        initPeriodSelector();

        mMoreSelector.setMore(true);
        // Colour for spans whose open price is unknown or unchanged in refreshChg.
        nodataColor = this.getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_fifteenth));
        // Unboxing requires the "is_full_screen" argument to be present; newInstance always puts
        // it.
        mIsFullScreen = (Boolean) getArguments().getSerializable("is_full_screen");
        marketId = (String) getArguments().getSerializable("marketId");
        priceType = (String) getArguments().getSerializable("priceType");
        mMarketId = marketId;
        mMarketDao = BKMarketConfigDBManager.getInstance().getMarketDao(mMarketId);

        kLineSetting = Config.getInstance().getsaveKLineSetting();
        version = Config.getInstance().getKVersion();

        aCache = ACache.get(getActivity());
        // mLineChart and mLastLineChart both start from the saved chart type. This way the first
        // onManualRefresh does not see a chart-type change and keep throwing away parsed data.
        mKcharTimeZone = Config.getInstance().getChgType();
        mLineChart = mLastLineChart = Config.getInstance().getLineChart();
        // Only the embedded (not full-screen) instance calls aCache.save here and on view
        // destruction.
        if (!mIsFullScreen) {
            aCache.save();
        }
        // KLineSetting() reads indices 0 to 5, so a missing or short saved setting is replaced by
        // six defaults. Traced through KLineSetting(), 0,1,0,1,0,1 gives grid lines on, solid
        // candles, price line on, lock off, PNL on, and order history shown only when logged in.
        if (kLineSetting == null || kLineSetting.getSetting() == null || kLineSetting.getSetting().size() < 6) {
            kLineSetting = new KLineSetting();
            List<Integer> list = new ArrayList<>();
            list.add(0);
            list.add(1);
            list.add(0);
            list.add(1);
            list.add(0);
            list.add(1);
            kLineSetting.setSetting(list);
        }
        // Uses whatever isIndex and needHidePeriod hold at this point, since both select which
        // saved period Config returns.
        CandleStickPeriod marketPeriod = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(isIndex, needHidePeriod));
        // Without this call whichK stays -1, and onManualRefresh returns early until setIndex, a
        // selector or the index radio group applies a period.
        if (isFromKChartActivity && !needHidePeriod) {
            setPeriod(marketPeriod);
        }
        // The drawer listener is attached only in portrait, and only if setmCustomDrawerView ran
        // before the view was created.
        if (mCustomDrawerView != null && mConfiguration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mCustomDrawerView.setkLineSettingChange(new KLineSettingDrawerView.KLineSettingChange() {
                @Override
                public void change(KLineSetting kLineSetting) {
                    KlineSettingChange(kLineSetting);
                }
            });
        }
        return view;
    }

    /**
     * Order matters here. initViews first rebuilds mAdapter, which setChartDateFormat needs. Then
     * the live subscription switches to the new period, whichK is set so refreshViews accepts the
     * period, and refreshViews draws cached bars. No network fetch happens here.
     */
    private void setPeriod(CandleStickPeriod period) {
        initViews();
        // An explicitly set sub-line listener wins over the KChartActivity host, so only one of
        // them subscribes.
        if (mKChartSubLineListener != null) {
            mKChartSubLineListener.subK(period);
        } else if (getActivity() instanceof KChartActivity) {
            ((KChartActivity) getActivity()).subKLine(period);
        }
        setChartDateFormat(period);
        whichK = period.getTag();
        if (isIndex) {
            checkSelectorAllByPeriod(period);
        } else {
            checkSelectorByPeriod(period);
        }
        refreshViews();
    }


    /**
     * The drawer's new setting is persisted first, then applied to the chart flags and redrawn, so
     * the next onCreateView loads the same choice.
     */
    public void KlineSettingChange(KLineSetting kLineSetting) {
        this.kLineSetting = kLineSetting;
        Config.getInstance().saveKLineSetting(this.kLineSetting);
        KLineSetting();
        mKChartView.invalidate();
    }

    /**
     * Called from setPeriod and setIndex. Each call creates a new KChartAdapter, ChartUtil and set
     * of listeners, so bars already on screen disappear until refreshViews or refreshKChart feeds
     * the new adapter.
     */
    protected void initViews() {
        if (isIndex) {
            kLayout.setVisibility(View.GONE);
            allKLayout.setVisibility(View.VISIBLE);
            chgLayout.setVisibility(View.VISIBLE);
            fenge.setVisibility(View.GONE);
            kLine_setting.setVisibility(View.GONE);
            kChatHistogram.setVisibility(View.INVISIBLE);
        } else {
            kLayout.setVisibility(View.VISIBLE);
            allKLayout.setVisibility(View.GONE);
            mIndicatorSelector.setVisibility(View.VISIBLE);
            kLine_setting.setVisibility(View.VISIBLE);
            kChatHistogram.setVisibility(!is9Index ? View.VISIBLE : View.GONE);
        }
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mKChartFullScreen.setVisibility(View.VISIBLE);
        }
        // Restyles the selectors to their unselected look; the caller marks the active one
        // afterwards.
        resetAllPeriodSelector();
        mMoreSelectorAdaptor = new PeriodAdapter(getActivity());
        // Indicator selections are reloaded from Config on every rebuild, and sub indicators are
        // read per isIndex.
        mainShow = Config.getInstance().getMainIndex();
        setTDIndexShow();
        indexShow = Config.getInstance().getIndex(isIndex);

        // The chart's adapter is replaced here. The listener registration binds this fragment for
        // onLoadMoreBegin.
        mAdapter = new KChartAdapter();
        mKChartView.setRefreshListener(this);
        mKChartView.setAdapter(mAdapter);
        DateFormatter dateFormatter = new DateFormatter();
        mKChartView.setDateTimeFormatter(dateFormatter);
        mKChartView.setGridRows(4);
        mKChartView.setGridColumns(5);
        // ChartUtil captures isIndex, whether line mode is active, and whether the host is
        // KChartActivity at construction. Changing isIndex therefore needs another initViews call.
        // A line-mode switch is pushed later through chartUtil.setLineChart in refreshKChart.
        chartUtil = new ChartUtil(mKChartView, isIndex, mLineChart == 1, getActivity() instanceof KChartActivity);
        currency = Config.getInstance().getCurrentPriceCurrency();
        chartUtil.setCurrency(currency);
        chartUtil.setmMarketConfig(mMarketDao);
        // While a bar is highlighted, pull-to-refresh on the parent SmartRefreshLayout is disabled
        // so vertical drags move the crosshair instead. It is re-enabled when nothing is selected.
        mKChartView.setOnChartValueSelectedListener(new ScrollAndScaleView.OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(int i) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableRefresh(false);
                }
            }

            @Override
            public void onNothingSelected() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableRefresh(true);
                }
            }
        });

        KLineSetting();
        mKChartView.setOnChartGestureListener(new KChartView.OnChartGestureListener() {
            @Override
            public void mainChartSingleTab() {
                // A single tap opens the full chart only in portrait inside QuotesDetailActivity.
                // dataParse is cleared so that returning forces a fresh parse instead of reusing
                // bars.
                if (mConfiguration.orientation != Configuration.ORIENTATION_LANDSCAPE && getActivity() instanceof QuotesDetailActivity) {
                    dataParse = null;
                    KChartActivity.startActivity(getActivity(), mMarketId, null, isIndex, priceType);
                }
            }

            @Override
            public void mainChartDoubleTab() {

            }

            @Override
            public void childChartSingleTab() {

            }
        });
        // Radio buttons used in index mode. Each checked id resets the chart viewport, saves the
        // period, bolds its own button and un-bolds the other four, then loads data for that
        // period.
        allKLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                CandleStickPeriod period;

                if (checkedId == R.id.all_24h) {
                    mKChartView.reSet();
                    period = CandleStickPeriod.DAY_INDEX;
                    all24h.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    Config.getInstance().saveMarketPeriod(period.getTag(), isIndex, needHidePeriod);
                    allMonth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    allWeek.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    allYear.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                } else if (checkedId == R.id.all_week) {
                    mKChartView.reSet();
                    period = CandleStickPeriod.WEEK_INDEX;
                    Config.getInstance().saveMarketPeriod(period.getTag(), isIndex, needHidePeriod);
                    allWeek.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    all24h.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    allMonth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    allYear.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                } else if (checkedId == R.id.all_month) {
                    mKChartView.reSet();
                    period = CandleStickPeriod.MONTH_INDEX;
                    Config.getInstance().saveMarketPeriod(period.getTag(), isIndex, needHidePeriod);
                    allMonth.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    all24h.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    allWeek.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    allYear.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                } else if (checkedId == R.id.all_year) {
                    mKChartView.reSet();
                    period = CandleStickPeriod.YEAR_INDEX;
                    Config.getInstance().saveMarketPeriod(period.getTag(), isIndex, needHidePeriod);
                    allYear.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    all24h.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    allWeek.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    allMonth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                } else if (checkedId == R.id.all) {
                    mKChartView.reSet();
                    period = CandleStickPeriod.ALL_INDEX;
                    Config.getInstance().saveMarketPeriod(period.getTag(), isIndex, needHidePeriod);
                    all.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    all24h.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    allWeek.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    allMonth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    allYear.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                } else {
                    // An unknown id falls back to DAY_INDEX without resetting the chart or saving
                    // the period.
                    period = CandleStickPeriod.DAY_INDEX;
                }
                // Parsed bars from another period are dropped, so refreshKChart takes the
                // full-fetch or cache path instead of appending to the wrong series.
                if (dataParse != null && dataParse.getTag() != period.getTag()) {
                    dataParse = null;
                }
                whichK = period.getTag();
                refreshKChart(mMarketId, period);

                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        mKChartView.setOnSelectListener(new BaseKChartView.OnSelectListener() {
            @Override
            public void selected(KLineBean point) {
                // A non-null point swaps the change summary for time, volume and close price.
                // Precision is chosen by currency id: 2 uses getCNYPrecision, 3 uses
                // getUSDPrecision, anything else getOriginalPrecision, and 0 when no market config
                // exists.
                if (point != null) {
                    chgDetailLayout.setVisibility(View.INVISIBLE);
                    selectedLayout.setVisibility(View.VISIBLE);
                    time.setText(selectDateFormat.format(new Date(point.getDate())));
                    vol.setText(getActivity().getResources().getString(R.string.market_brief_vol) + ": " + FormatUtils.formatVolume(point.getVol()));
                    if (currency.getId() == 2) {
                        price.setText(" " + FormatUtils.formatPrice(point.getClose(), mMarketDao != null ? mMarketDao.getCNYPrecision() : 0));
                    } else if (currency.getId() == 3) {
                        price.setText(" " + FormatUtils.formatPrice(point.getClose(), mMarketDao != null ? mMarketDao.getUSDPrecision() : 0));
                    } else {
                        price.setText(" " + FormatUtils.formatPrice(point.getClose(), mMarketDao != null ? mMarketDao.getOriginalPrecision() : 0));
                    }
                    // A close equal to the open counts as a rise. For example, open 100 and close
                    // 100 show in the rise colour.
                    if (point.getClose() >= point.getOpen()) {
                        price.setTextColor(Config.getInstance().getRiseColor());
                    } else {
                        price.setTextColor(Config.getInstance().getFallColor());
                    }
                } else {
                    chgDetailLayout.setVisibility(View.VISIBLE);
                    selectedLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        kLine_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

                // Each host type that has a settings drawer is checked on its own; any other host
                // does nothing here.
                if (getActivity() instanceof PriceDetailActivity) {
                    ((PriceDetailActivity) getActivity()).openDrawerLayout();
                }
                if (getActivity() instanceof QuotesDetailActivity) {
                    ((QuotesDetailActivity) getActivity()).openDrawerLayout();
                }
                if (getActivity() instanceof KChartActivity) {
                    ((KChartActivity) getActivity()).openDrawerLayout();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        kChatHistogram.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Flips between 0 (candles) and 1 (line) and saves the new value at once. It
                // returns without a refresh when the result equals mLastLineChart, the type last
                // applied by onManualRefresh, for example 0 to 1 and back to 0 before any refresh
                // applied 1.
                mLineChart = mLineChart == 0 ? 1 : 0;
                Config.getInstance().saveLineChart(mLineChart);
                if (mLastLineChart == mLineChart) {
                    return;
                }
                refreshKChatSelectedType();
            }
        });
        // Applies the current chart type to the icon and layout. The refresh it triggers does
        // nothing while whichK is still -1.
        refreshKChatSelectedType();
        calculateRect();
    }

    /**
     * In landscape, the chart height is the screen height minus a header strip (64dp for index,
     * 40dp otherwise). The main chart gets 2/3 of that and each sub indicator 1/3. For example,
     * 960px left with two indicators gives 640 + 2×320 = 1280px, while line mode or no indicators
     * gives exactly 960px.
     */
    public void calculateRect() {
        int height = Misc.getScreenSize().y;
        int width = Misc.getScreenSize().x;
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams layoutParams = mKChartView.getLayoutParams();
            int dvalue = height - Misc.dpToPx(isIndex ? 64 : 40);
            int kHeight = dvalue * 2 / 3;
            int indexHight = dvalue / 3;
            if (indexShow.size() == 0 || mLineChart == 1) {
                layoutParams.height = dvalue;
            } else {
                layoutParams.height = kHeight + indexHight * indexShow.size();
            }
            mKChartView.setLayoutParams(layoutParams);
        }
        // Runs in every orientation so the chart view can split its drawing area by indicator
        // count and chart type.
        mKChartView.calculateRect(indexShow.size(), width, mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE, isIndex, mLineChart == 1);
    }

    /**
     * Parallel lists: view i displays period i. checkSelectorByPeriod and
     * refreshPeriodSelectorContent both rely on matching indices.
     */
    private List<CandleStickPeriod> mShowPeriodList = new ArrayList<>();
    private List<TextView> mShowPeriodViewList = new ArrayList<>();

    private void initPeriodSelector() {
        // A saved but empty list falls back to the default durations, which must supply at least
        // one entry per selector in mShowPeriodViewList.
        mShowPeriodList = Config.getInstance().getDefaultPeriod();
        if (mShowPeriodList == null || mShowPeriodList.isEmpty()) {
            mShowPeriodList = CandleStickPeriod.getDefaultDurations();
        }
        // The five fixed selectors are registered in display order, time-share first, so their
        // positions match mShowPeriodList.
        mShowPeriodViewList.clear();
        mShowPeriodViewList.add(mTimeShareSelector);
        mShowPeriodViewList.add(mPeriod1Selector);
        mShowPeriodViewList.add(mPeriod2Selector);
        mShowPeriodViewList.add(mPeriod3Selector);
        mShowPeriodViewList.add(mPeriod4Selector);
        refreshPeriodSelectorContent();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void refreshKChatSelectedType() {
        // Icon text for the toggle: the histogram glyph while in candle mode (0), the line glyph
        // otherwise.
        if (mLineChart == 0) {
            kChatHistogram.setText("{bk-kchat-histogram}");
        } else {
            kChatHistogram.setText("{bk-kchat-line}");
        }
        calculateRect();
        // Turns off the chart's scroll flag before reloading, so data for the new chart type
        // starts from the view's default position.
        mKChartView.setScrollX(false);
        onManualRefresh(false);
        // QuotesDetailActivity keeps its own indicator layout in step with the chart type.
        if (getActivity() instanceof QuotesDetailActivity) {
            ((QuotesDetailActivity) getActivity()).changeSelectedIndexLayout(mLineChart == 0);
            ((QuotesDetailActivity) getActivity()).setLineChart(mLineChart);
        }
    }

    /**
     * Tag of the period currently on screen, or -1 before any period is applied. Every async
     * callback compares its period with this value and drops mismatches.
     */
    private int whichK = -1;

    private void refreshPeriodSelectorContent() {
        // Labels are rewritten only for custom durations or exactly five saved periods. Pairing is
        // by index, so mShowPeriodList needs at least as many entries as mShowPeriodViewList.
        if (needHidePeriod || mShowPeriodList.size() == 5) {
            for (int i = 0; i < mShowPeriodViewList.size(); i++) {
                uncheckPeriodSelector(mShowPeriodViewList.get(i), mShowPeriodList.get(i).toString());
            }
        }
    }

    /**
     * Receives the periods left after setCustomDuration removed the listed durations. With six or
     * more, the first five are shown and the more button stays. With fewer, the more button hides
     * and one selector per entry remains visible: n entries show time-share plus n−1 period
     * selectors.
     */
    private void initCustomPeriodSelector(List<CandleStickPeriod> mDefaultDurationList) {
        mShowPeriodViewList.clear();
        mShowPeriodList.clear();
        if (mDefaultDurationList.size() >= 6) {
            mMoreSelector.setVisibility(View.VISIBLE);
            // subList returns a view backed by the given list, not a copy.
            mShowPeriodList = mDefaultDurationList.subList(0, 5);
        } else {
            if (mDefaultDurationList.size() < 5) {
                mShowPeriodList = mDefaultDurationList;
            } else {
                mShowPeriodList = mDefaultDurationList.subList(0, 5);
            }
            mMoreSelector.setVisibility(View.INVISIBLE);
            mMoreSelector.setMore(false);

            mTimeShareSelector.setVisibility(View.VISIBLE);
            switch (mDefaultDurationList.size()) {
                case 5:
                    mPeriod1Selector.setVisibility(View.VISIBLE);
                    mPeriod2Selector.setVisibility(View.VISIBLE);
                    mPeriod3Selector.setVisibility(View.VISIBLE);
                    mPeriod4Selector.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    mPeriod1Selector.setVisibility(View.VISIBLE);
                    mPeriod2Selector.setVisibility(View.VISIBLE);
                    mPeriod3Selector.setVisibility(View.VISIBLE);
                    mPeriod4Selector.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    mPeriod1Selector.setVisibility(View.VISIBLE);
                    mPeriod2Selector.setVisibility(View.VISIBLE);
                    mPeriod3Selector.setVisibility(View.INVISIBLE);
                    mPeriod4Selector.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    mPeriod1Selector.setVisibility(View.VISIBLE);
                    mPeriod2Selector.setVisibility(View.INVISIBLE);
                    mPeriod3Selector.setVisibility(View.INVISIBLE);
                    mPeriod4Selector.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    mPeriod1Selector.setVisibility(View.INVISIBLE);
                    mPeriod2Selector.setVisibility(View.INVISIBLE);
                    mPeriod3Selector.setVisibility(View.INVISIBLE);
                    mPeriod4Selector.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
        // The view list is rebuilt from visible selectors in fixed order, keeping index i aligned
        // with mShowPeriodList entry i.
        mShowPeriodViewList.add(mTimeShareSelector);
        if (mPeriod1Selector.getVisibility() == View.VISIBLE) {
            mShowPeriodViewList.add(mPeriod1Selector);
        }
        if (mPeriod2Selector.getVisibility() == View.VISIBLE) {
            mShowPeriodViewList.add(mPeriod2Selector);
        }
        if (mPeriod3Selector.getVisibility() == View.VISIBLE) {
            mShowPeriodViewList.add(mPeriod3Selector);
        }
        if (mPeriod4Selector.getVisibility() == View.VISIBLE) {
            mShowPeriodViewList.add(mPeriod4Selector);
        }
        refreshPeriodSelectorContent();
    }

    /**
     * Only the four period selectors, the time-share selector and the more selector get the new
     * label, bold text and normal colour. Any other view is just marked selected. Padding is read
     * first and written back after restyling.
     */
    private void checkPeriodSelector(TextView periodSelector, String period) {
        if (periodSelector != null) {
            periodSelector.setSelected(true);
            int paddingTop = periodSelector.getPaddingTop();
            int paddingLeft = periodSelector.getPaddingLeft();
            int paddingRight = periodSelector.getPaddingRight();
            int paddingBottom = periodSelector.getPaddingBottom();
            int id = periodSelector.getId();
            if (id == R.id.period1 || id == R.id.period2 || id == R.id.period3 || id == R.id.period4
                    || id == R.id.period_time_share || id == R.id.period_more) {
                periodSelector.setText(period);
                periodSelector.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                periodSelector.setTextColor(this.getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));
                periodSelector.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    /**
     * Period selectors get the period label in normal secondary-coloured text. The indicator
     * button keeps its own label and is only restyled.
     */
    private void uncheckPeriodSelector(TextView periodSelector, String period) {
        if (periodSelector != null) {
            periodSelector.setSelected(false);
            periodSelector.setBackgroundResource(0);
            int paddingTop = periodSelector.getPaddingTop();
            int paddingLeft = periodSelector.getPaddingLeft();
            int paddingRight = periodSelector.getPaddingRight();
            int paddingBottom = periodSelector.getPaddingBottom();
            int id = periodSelector.getId();
            if (id == R.id.period1 || id == R.id.period2 || id == R.id.period3 || id == R.id.period4
                    || id == R.id.period_time_share || id == R.id.period_more) {
                periodSelector.setText(period);
                periodSelector.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                periodSelector.setTextColor(this.getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.CTSecondary)));
                periodSelector.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else if (id == R.id.period_indicator) {
                periodSelector.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                periodSelector.setTextColor(this.getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.CTSecondary)));
                periodSelector.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    private void resetAllPeriodSelector() {
        // Needs an attached activity because the more label comes from getString.
        if (getActivity() == null) {
            return;
        }
        refreshPeriodSelectorContent();
        // A saved more-period that is no longer in mAllCandleStickPeriod, for example after
        // setCustomDuration filtered it out, is cleared to -1 and the more button falls back to
        // its default label.
        CandleStickPeriod candleStickPeriod = CandleStickPeriod.fromTag(Config.getInstance().getMorePeriod(needHidePeriod));
        if (!mAllCandleStickPeriod.contains(candleStickPeriod)) {
            candleStickPeriod = null;
            Config.getInstance().saveMorePeriod(-1, needHidePeriod);
        }
        uncheckPeriodSelector(mMoreSelector, candleStickPeriod == null ? getString(R.string.public_more) : candleStickPeriod.toString());
    }

    private void checkSelectorByPeriod(CandleStickPeriod period) {
        if (period != null && mShowPeriodList != null && !mShowPeriodList.isEmpty()) {
            // indexOf uses equals on CandleStickPeriod. A period not among the shown selectors is
            // displayed on the more button instead. For example, when the shown list lacks a given
            // period, the more button is bolded and relabelled with that period's name.
            int index = mShowPeriodList.indexOf(period);
            if (index == -1) {
                checkPeriodSelector(mMoreSelector, period.toString());
            } else {
                checkPeriodSelector(mShowPeriodViewList.get(index), period.toString());
            }
        }
    }

    /**
     * Marks the matching index-mode radio button, with unknown tags falling back to 24h.
     * setChecked on a button that was not already checked fires the RadioGroup listener set in
     * initViews, which saves the period and runs refreshKChart.
     */
    private void checkSelectorAllByPeriod(CandleStickPeriod period) {
        if (period == null) {
            return;
        }
        int tag = period.getTag();
        if (tag == CandleStickPeriod.DAY_INDEX.getTag()) {
            all24h.setChecked(true);
            all24h.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (tag == CandleStickPeriod.WEEK_INDEX.getTag()) {
            allWeek.setChecked(true);
            allWeek.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (tag == CandleStickPeriod.MONTH_INDEX.getTag()) {
            allMonth.setChecked(true);
            allMonth.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (tag == CandleStickPeriod.YEAR_INDEX.getTag()) {
            allYear.setChecked(true);
            allYear.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (tag == CandleStickPeriod.ALL_INDEX.getTag()) {
            all.setChecked(true);
            all.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            all24h.setChecked(true);
            all24h.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @SensorsDataInstrumented
    public void onPeriodSelectorClicked(View v) {
        // The click is still reported to the tracking helper on this early-return path.
        if (mShowPeriodList == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        // Time-share saves whatever period is at position 0 of mShowPeriodList but always
        // subscribes with CandleStickPeriod.TIME_SHARE.
        if (id == R.id.period_time_share) {
            mKChartView.setScrollX(false);
            mKChartView.reSet();
            resetAllPeriodSelector();
            Config.getInstance().saveMarketPeriod(mShowPeriodList.get(0).getTag(), isIndex, needHidePeriod);
            onManualRefresh(false);
            if (mKChartSubLineListener != null) {
                mKChartSubLineListener.subK(CandleStickPeriod.TIME_SHARE);
            } else if (getActivity() instanceof KChartActivity) {
                ((KChartActivity) getActivity()).subKLine(CandleStickPeriod.TIME_SHARE);
            }
        } else if (id == R.id.period1 || id == R.id.period2 || id == R.id.period3 || id == R.id.period4) {
            // The layout tag of each period selector must be a numeric string; it is parsed as an
            // index into mShowPeriodList, and parseInt throws on anything else.
            refreshSelectedData(Integer.parseInt((String) v.getTag()));
        } else if (id == R.id.period_more) {
            // The first tap on an unselected more button reapplies the last period chosen from the
            // popup. Once the button is selected, or nothing is saved (-1), the tap opens the
            // popup instead, listing every period not already shown as a selector.
            if (!mMoreSelector.isSelected() && Config.getInstance().getMorePeriod(needHidePeriod) != -1) {
                mMoreSelector.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mMoreSelector.setTextColor(this.getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_normal)));
                resetAllPeriodSelector();
                Config.getInstance().saveMarketPeriod(Config.getInstance().getMorePeriod(needHidePeriod), isIndex, needHidePeriod);
                onManualRefresh(false);
                if (mKChartSubLineListener != null) {
                    mKChartSubLineListener.subK(CandleStickPeriod.fromTag(Config.getInstance().getMorePeriod(needHidePeriod)));
                }
            } else {
                List<CandleStickPeriod> selectPeriodList = new ArrayList<>(mAllCandleStickPeriod);
                selectPeriodList.removeAll(mShowPeriodList);
                mMoreSelectorAdaptor.updateList(selectPeriodList);
                showPeriodPopupWindow(mMoreSelector, mMoreSelectorAdaptor);
            }
        } else if (id == R.id.period_indicator) {
            showPeriodIndicatorPopupWindow();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reset order: disable scroll, reset the viewport, clear selector styling, save the new
     * period, then refresh, which reselects the selector and starts the fetch.
     */
    public void refreshSelectedData(int position) {
        mKChartView.setScrollX(false);
        mKChartView.reSet();
        resetAllPeriodSelector();
        Config.getInstance().saveMarketPeriod(mShowPeriodList.get(position).getTag(), isIndex, needHidePeriod);
        onManualRefresh(false);
        if (mKChartSubLineListener != null) {
            mKChartSubLineListener.subK(mShowPeriodList.get(position));
        } else if (getActivity() instanceof KChartActivity) {
            ((KChartActivity) getActivity()).subKLine(mShowPeriodList.get(position));
        }
    }

    private void showPeriodPopupWindow(TextView selector, PeriodAdapter adapter) {
        // The adapter highlights the entry whose text matches the more button's current label.
        adapter.setCurrentSelection(selector.getText().toString());
        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window_period_full, null);
        RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.period_rv);
        TextView close = (TextView) contentView.findViewById(R.id.close);
        ViewGroup ll_period_more = (ViewGroup) contentView.findViewById(R.id.ll_period_more);
        // The entry that opens PeriodSortActivity is hidden in landscape and when custom durations
        // are in force.
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE || needHidePeriod) {
            contentView.findViewById(R.id.line).setVisibility(View.GONE);
            ll_period_more.setVisibility(View.GONE);
        }
        CustomPopWindow popupWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableBackgroundDark(false)
                .size(Misc.getScreenSize().x, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //恢复图标
                        mMoreSelector.setShow(false);
                    }
                })
                .create();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ll_period_more.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                PeriodSortActivity.startActivityForResultFromFragment(KChartFragment.this, REQUEST_CODE);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        rv.setLayoutManager(getChipsLayoutManager());
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new PeriodAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // A chosen period is saved both as the market period and as the more period, so a
                // later single tap on the more button can reapply it. If getItemData returns null,
                // the chart still refreshes with the previously saved period and subscribes with
                // null.
                CandleStickPeriod data = adapter.getItemData(position);
                if (data != null) {
                    resetAllPeriodSelector();
                    Config.getInstance().saveMarketPeriod(data.getTag(), isIndex, needHidePeriod);
                    Config.getInstance().saveMorePeriod(data.getTag(), needHidePeriod);
                }
                mKChartView.reSet();
                mKChartView.setScrollX(false);
                onManualRefresh(false);
                popupWindow.dismiss();
                if (mKChartSubLineListener != null) {
                    mKChartSubLineListener.subK(data != null ? CandleStickPeriod.fromTag(data.getTag()) : null);
                } else if (getActivity() instanceof KChartActivity) {
                    ((KChartActivity) getActivity()).subKLine(data != null ? CandleStickPeriod.fromTag(data.getTag()) : null);
                }
            }
        });
        popupWindow.showAsDropDown(selector);
        // Flags the more button as expanded; the dismiss listener clears the flag again.
        mMoreSelector.setShow(true);
    }

    private ChipsLayoutManager getChipsLayoutManager() {
        // Lays the period chips out in left-aligned horizontal rows, each chip centred in its
        // slot, with scrolling on.
        return ChipsLayoutManager.newBuilder(getActivity())
                .setChildGravity(Gravity.LEFT)
                //whether RecyclerView can scroll. TRUE by default
                .setScrollingEnabled(true)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.CENTER;
                    }
                })
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                .withLastRow(true)
                .build();
    }


    private void showPeriodIndicatorPopupWindow() {
        // The popup is built once. Later calls only refresh the selected keys, the counts and the
        // option lists, so listeners and sizes from the first build stay in place.
        if (indexPopupWindow == null) {
            int[] location = new int[2];
            kLayout.getLocationOnScreen(location);
            int top = location[1];
            // The panel spans from the top of kLayout to 40dp above the screen bottom. For
            // example, a 2000px screen, a top of 600px and 40dp = 120px give 1280px. In landscape
            // it also takes half the screen width.
            int height = Misc.getScreenSize().y - top - Misc.dpToPx(40);
            List<String> mainIndexStr = Config.getInstance().getMainIndexStr();
            List<String> indexStr = Config.getInstance().getMinorIndexStr();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window_period_indicator_full, null);
            RelativeLayout content = (RelativeLayout) view.findViewById(R.id.content);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
            layoutParams.height = height;
            if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = Misc.getScreenSize().x / 2;
            }
            content.setLayoutParams(layoutParams);
            main_index_count = (TextView) view.findViewById(R.id.main_index_count);
            minor_inddex_count = (TextView) view.findViewById(R.id.minor_inddex_count);
            main_index_count.setText("(" + mainIndexStr.size() + ")");
            minor_inddex_count.setText("(" + indexStr.size() + ")");
            RecyclerView major = (RecyclerView) view.findViewById(R.id.major);
            major.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            majorAdapter = new IndexMoreAdapter(getActivity(), mainIndexStr);
            majorAdapter.setKey(mainShow);
            major.setAdapter(majorAdapter);
            majorAdapter.setOnItemClick(new IndexMoreAdapter.onItemClick() {
                // Both toggle directions do the same work: store the adapter's new main list,
                // refresh the TD flag, and redraw main indicators for the saved period.
                @Override
                public void show(List<String> key) {
                    mainShow = key;
                    setTDIndexShow();
                    CandleStickPeriod e = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(isIndex, needHidePeriod));
                    chartUtil.setMainChart_index(e, dataParse, mainShow);
                    mKChartView.invalidate();
                }

                @Override
                public void hidden(List<String> key) {
                    mainShow = key;
                    setTDIndexShow();
                    CandleStickPeriod e = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(isIndex, needHidePeriod));
                    chartUtil.setMainChart_index(e, dataParse, mainShow);
                    mKChartView.invalidate();
                }
            });
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.minor);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            minorAdapter = new IndexMoreAdapter(getActivity(), indexStr);
            minorAdapter.setKey(indexShow);
            recyclerView.setAdapter(minorAdapter);
            // Sub indicators change how many panels exist, so the chart area is recalculated
            // before indicator lines are rebuilt and redrawn.
            minorAdapter.setOnItemClick(new IndexMoreAdapter.onItemClick() {
                @Override
                public void show(List<String> key) {
                    indexShow = key;
                    calculateRect();
                    chartUtil.setIndexChart_index(dataParse, key);
                    mKChartView.invalidate();
                }

                @Override
                public void hidden(List<String> key) {
                    indexShow = key;
                    calculateRect();
                    chartUtil.setIndexChart_index(dataParse, key);
                    mKChartView.invalidate();
                }
            });
            view.findViewById(R.id.out).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    indexPopupWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            view.setBackgroundResource(R.color.popup_window_bg);
            // Created focusable and full-screen over a tinted background. Tapping the out view
            // dismisses it.
            indexPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            view.findViewById(R.id.index_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    indexPopupWindow.dismiss();
                    Intent setting = new Intent(getActivity(), IndexActivity.class);
                    startActivity(setting);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            view.findViewById(R.id.kLine_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    indexPopupWindow.dismiss();
                    IndexSortActivity.startActivity(getActivity());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // A non-null background drawable together with outside-touchable lets taps outside the
            // content dismiss the window on older platform versions.
            indexPopupWindow.setTouchable(true);
            indexPopupWindow.setOutsideTouchable(true);
            indexPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // On dismiss, the final main and sub selections are pushed to PriceDetailActivity or
            // QuotesDetailActivity, whichever is the host.
            indexPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getActivity() instanceof PriceDetailActivity) {
                        ((PriceDetailActivity) getActivity()).changeMainIndex(mainShow);
                    }
                    if (getActivity() instanceof PriceDetailActivity) {
                        ((PriceDetailActivity) getActivity()).changeMinorIndex(indexShow);
                    }
                    if (getActivity() instanceof QuotesDetailActivity) {
                        ((QuotesDetailActivity) getActivity()).changeMainIndex(mainShow);
                    }
                    if (getActivity() instanceof QuotesDetailActivity) {
                        ((QuotesDetailActivity) getActivity()).changeMinorIndex(indexShow);
                    }
                }
            });
            indexPopupWindow.setAnimationStyle(R.style.tribe_anim);
        } else {
            minorAdapter.setKey(indexShow);
            majorAdapter.setKey(mainShow);
            List<String> mainIndexStr = Config.getInstance().getMainIndexStr();
            List<String> indexStr = Config.getInstance().getMinorIndexStr();
            main_index_count.setText("(" + mainIndexStr.size() + ")");
            minor_inddex_count.setText("(" + indexStr.size() + ")");
            minorAdapter.refreshData(indexStr);
            majorAdapter.refreshData(mainIndexStr);
        }
        // Shown centred over the activity's decor view, and only when not already visible, so
        // repeated taps do not stack windows.
        if (!indexPopupWindow.isShowing()) {
            indexPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    public void onFullScreenClicked() {
        // KChartActivity is flagged before finishing; any other host is finished the same way.
        if (getActivity() instanceof KChartActivity) {
            ((KChartActivity) getActivity()).isFinish = true;
        }
        getActivity().finish();
    }

    private String mMarketId;
    private List<CandleStickPeriod> mAllCandleStickPeriod = new ArrayList<>();
    /**
     * True once setCustomDuration received a non-empty list. It selects a separate set of saved
     * periods in Config and changes which selectors are labelled.
     */
    public boolean needHidePeriod = false;

    /**
     * Decides how much data to request for a period, checked in this order: a time-zone change,
     * then a pending flag, a version change, no cache and no parsed bars, the time-share rules,
     * and finally the other periods. Where parsed bars exist, the request is anchored at the
     * third-from-last bar's date so the newest bars are refetched and merged.
     */
    private void refreshKChart(String marketId, CandleStickPeriod duration) {

        if (!isAdded() || duration == null || marketId == null) {
            return;
        }
        setChartDateFormat(duration);
        if (!isAdded()) {
            return;
        }
        if (aCache == null) {
            aCache = ACache.get(getActivity());
        }
        // For index markets, the open prices for each span are fetched in parallel with the bars,
        // and the change row is recomputed with the last known price.
        if (isIndex) {
            GetAllChgTask.execute(marketId, new OnTaskFinishedListener<GetAllChgTask.Chg>() {
                @Override
                public void onTaskFinished(int status, String message, GetAllChgTask.Chg chg) {
                    if (isAdded() && chg != null && !Result.isFail(status)) {
                        dayOpen = chg.getDay_open();
                        weekOpen = chg.getWeek_open();
                        monthOpen = chg.getMonth_open();
                        yearOpen = chg.getYear_open();
                        allOpen = chg.getAll_open();
                        chgLayout.setVisibility(View.VISIBLE);
                        refreshChg(lastprice);
                    }
                }
            },null);
        }
        // chartUtil is null until initViews has run, so the chart-type and period name are only
        // pushed once it exists.
        if (chartUtil != null) {
            chartUtil.setLineChart(mLineChart);
            chartUtil.setIndexName(duration.toString());
        }
        GetCandleStickTask getCandleStickTask = new GetCandleStickTask();
        getCandleStickTask.setVersion(version);
        getCandleStickTask.setDuration(duration);
        getCandleStickTask.setIndex(isIndex);
        // The time-zone argument is "prc" when the stored chg type is 1 and "otc" otherwise.
        getCandleStickTask.setTimeZone(mKcharTimeZone == 1 ? "prc" : "otc");
        getCandleStickTask.setPriceType(priceType);
        getCandleStickTask.setLineChart(mLineChart);
        getCandleStickTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                if (!isAdded()) {
                    return;
                }
                // The refresh-finished listener is notified even when the request failed, so the
                // host's spinner always stops.
                if (mOnManualRefreshFinishedListener != null) {
                    mOnManualRefreshFinishedListener.onManualRefreshFinished(this);
                }
                CandleStickData data = (CandleStickData) result;
                if (data == null || !data.isSuccess()) {
                    // Only code 91000 puts the server's message into the chart hint; other
                    // failures leave the chart as it is.
                    if (data != null && data.getCode() == 91000) {
                        mKChartView.setHint(data.getMsg());
                    }
                } else {
                    refreshKChartDirectId(data.getDirectId());
                    // A response for a period the user has since left is ignored after its direct
                    // id is stored.
                    if (whichK == data.getDuration().getTag()) {
                        // A stored version of "0" simply adopts the server's version. Any other
                        // mismatch clears all cached series and re-requests the saved period
                        // without drawing this response.
                        if ("0".equals(version)) {
                            version = data.getVersion();
                            Config.getInstance().saveKVersion(version);
                        } else if (!version.equals(data.getVersion())) {
                            aCache.clear();
                            versionChange = true;
                            version = data.getVersion();
                            Config.getInstance().saveKVersion(version);
                            CandleStickPeriod currentPeriod = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(isIndex, needHidePeriod));
                            refreshKChart(mMarketId, currentPeriod);
                            return;
                        }
                        if (mKChartView != null) {
                            mKChartView.refreshComplete();
                        }
                        // When a cache entry exists and the parsed list is not empty (non-index
                        // only), the new bars are merged into the existing series and the cache is
                        // rewritten. Otherwise the response is parsed from scratch and its raw
                        // chart data stored under the same key.
                        if (!Misc.isEmptyOrNull(aCache.getAsString(marketId + "_" + priceType + "_" + data.getDuration().getDuration() + "_" + mLineChart)) && (dataParse == null || dataParse.getKLineDatas().size() != 0) && !isIndex) {
                            refreshViews_AddData(data.getDuration(), data);
                        } else {
                            refreshViews(data.getDuration(), data);
                            aCache.put(mMarketId + "_" + priceType + "_" + data.getDuration().getDuration() + "_" + mLineChart, data.getChartData());
                        }
                    }
                }
            }
        });
        // The time-zone branch clears the cache, sets the flag and calls this method again. The
        // inner call then takes the next branch and sends a request with only market and duration;
        // the task built in this outer call is never executed.
        if (mKcharTimeZone != Config.getInstance().getChgType()) {
            mKcharTimeZone = Config.getInstance().getChgType();
            aCache.clear();
            mKChartTimeZoneChanged = true;
            CandleStickPeriod currentPeriod = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(isIndex, needHidePeriod));
            refreshKChart(mMarketId, currentPeriod);
        } else if (mKChartTimeZoneChanged) {
            mKChartTimeZoneChanged = false;
            getCandleStickTask.execute(marketId, duration.getDuration());
        } else if (versionChange) {
            versionChange = false;
            getCandleStickTask.execute(marketId, duration.getDuration(), String.valueOf(duration.getAgo()));
        } else if (Misc.isEmptyOrNull(aCache.getAsString(marketId + "_" + priceType + "_" + duration.getDuration() + "_" + mLineChart)) && dataParse == null) {
            chartUtil.clearData();
            mKChartView.invalidate();
            getCandleStickTask.execute(marketId, duration.getDuration(), String.valueOf(duration.getAgo()));
        } else if (duration.getTag() == CandleStickPeriod.TIME_SHARE.getTag()) {
            if (dataParse == null) {
                String asString = aCache.getAsString(mMarketId + "_" + priceType + "_" + duration.getDuration() + "_" + mLineChart);
                if (asString == null || asString.length() == 0) {
                    mKChartView.setHint(false);//走势数据加载中
                    getCandleStickTask.execute(marketId, duration.getDuration(), String.valueOf(duration.getAgo()));
                } else {
                    dataParse = new DataParse(duration.getTag());
                    PriceCurrency priceCurrency = Config.getInstance().getCurrentPriceCurrency();
                    dataParse.parseKLine(asString, priceCurrency, marketId, duration, mStockIndex);
                    // Operator precedence makes the staleness test (first bar rejected by
                    // Misc.isIn_24H, or last bar accepted by Misc.isMoreHundred) apply only when
                    // mStockIndex is false. An empty parse always discards the cache entry and
                    // refetches.
                    if (dataParse.getKLineDatas().size() == 0 || (!Misc.isIn_24H(dataParse.getKLineDatas().get(0).date) || Misc.isMoreHundred(dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 1).date, duration)) && !mStockIndex) {
                        aCache.remove(mMarketId + "_" + priceType + "_" + duration.getDuration() + "_" + mLineChart);
                        mKChartView.setHint(false);
                        getCandleStickTask.execute(marketId, duration.getDuration(), String.valueOf(duration.getAgo()));
                    } else {
                        // Cached time-share bars are drawn immediately, then the request is
                        // anchored at the third-from-last bar's date. For example, with minute
                        // bars ending at 10:59, the since-date is 10:57.
                        refreshKChartListAndDoSomethings(dataParse.getKLineDatas());
                        setOrderIntoKChart(mOrderDaoList);
                        chartUtil.setMainChart_index(duration, dataParse, mainShow);
                        chartUtil.setIndexChart_index(dataParse, indexShow);
                        mKChartView.invalidate();
                        mKChartView.reSet();
                        if (dataParse.getKLineDatas().size() >= 3) {
                            getCandleStickTask.execute(marketId, duration.getDuration(), String.valueOf(duration.getAgo()), dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 3).date + "");
                        } else {
                            getCandleStickTask.execute(marketId, duration.getDuration(), String.valueOf(duration.getAgo()));
                        }
                    }
                }
            } else if (dataParse.getKLineDatas().size() != 0 && Misc.isIn_24H(dataParse.getKLineDatas().get(0).date) && !Misc.isMoreHundred(dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 1).date, duration)) {
                if (dataParse.getKLineDatas().size() >= 3) {
                    getCandleStickTask.execute(marketId, duration.getDuration(), String.valueOf(duration.getAgo()), dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 3).date + "");
                } else {
                    getCandleStickTask.execute(marketId, duration.getDuration(), String.valueOf(duration.getAgo()));
                }
            } else {
                mKChartView.setHint(false);
                getCandleStickTask.execute(marketId, duration.getDuration(), String.valueOf(duration.getAgo()));
            }
        } else {
            // For other periods, cached text is parsed first (synchronously unless isIndex). The
            // request then depends on the result: none or empty bars gives a plain fetch with
            // hint, a last bar accepted by Misc.isMoreHundred gives a plain fetch, otherwise an
            // anchored fetch for non-index markets.
            if (dataParse == null) {
                refreshViews();
            }
            if (dataParse == null || dataParse.getKLineDatas().size() == 0) {
                mKChartView.setHint(false);
                getCandleStickTask.execute(marketId, duration.getDuration(), String.valueOf(duration.getAgo()));
            } else if (Misc.isMoreHundred(dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 1).date, duration)) {
                getCandleStickTask.execute(marketId, duration.getDuration(), String.valueOf(duration.getAgo()));
            } else {
                if (dataParse.getKLineDatas().size() >= 3 && !isIndex) {
                    getCandleStickTask.execute(marketId, duration.getDuration(), String.valueOf(duration.getAgo()), dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 3).date + "");
                } else {
                    getCandleStickTask.execute(marketId, duration.getDuration(), String.valueOf(duration.getAgo()));
                }
            }
        }
    }

    private void refreshKChartDirectId(String directId) {
        mDirectId = directId;
        if (getActivity() instanceof QuotesDetailActivity) {
            ((QuotesDetailActivity) getActivity()).setDirectId(mDirectId);
        }
    }

    /**
     * Loads history older than the first parsed bar; index markets and missing data are skipped.
     * For time-share, loading stops once the newest bar is at least 24 hours (86,400,000 ms) old.
     */
    private void loadKChartBefore(String marketId, CandleStickPeriod duration) {
        if (!isAdded() || duration == null || marketId == null || dataParse == null || isIndex) {
            return;
        }
        if (duration.getTag() == CandleStickPeriod.TIME_SHARE.getTag() && dataParse.getKLineDatas() != null && dataParse.getKLineDatas().size() != 0
                && System.currentTimeMillis() - dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 1).date >= 24 * 60 * 60 * 1000L) {
            return;
        }
        setChartDateFormat(duration);
        if (!isAdded()) {
            return;
        }
        GetCandleStickTask_Before before = new GetCandleStickTask_Before();
        before.setDuration(duration);
        before.setIndex(isIndex);
        before.setTimeZone(Config.getInstance().getChgType() == 1 ? "prc" : "otc");
        before.setPriceType(priceType);
        before.setLineChart(mLineChart);
        before.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                if (!isAdded()) {
                    return;
                }
                if (result != null) {
                    CandleStickData data = (CandleStickData) result;

                    // An empty "data" array marks the end of history via refreshEnd and skips the
                    // merge. A JSON error is only printed and the merge still runs.
                    if (whichK == data.getDuration().getTag() && data.isSuccess()) {
                        refreshKChartDirectId(data.getDirectId());
                        try {
                            JSONObject jsonObject = new JSONObject(data.getChartData());
                            JSONArray data1 = jsonObject.getJSONArray("data");
                            if (data1.length() == 0) {
                                mKChartView.refreshEnd();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mKChartView.refreshComplete();
                        mKChartView.resetLoadMoreEnd();
                        addDataBefore(duration, data);
                    }
                }
            }
        });
        // The request is anchored at the oldest parsed bar's date, so each load-more asks for data
        // before what is shown.
        if (dataParse != null && dataParse.getKLineDatas().size() != 0) {
            before.execute(marketId, duration.getDuration(), dataParse.getKLineDatas().get(0).date + "");
        }
    }

    @Override
    public void setRates(Ticker.Rates rates) {

    }

    /**
     * Accepts data only for the saved period's duration. Index data is computed on a background
     * CalculationTask whose callback rechecks whichK; other data is parsed on the caller's thread.
     * When isRefresh is true and bars are already showing, width and visible-range setup is
     * skipped so an automatic refresh keeps the user's viewport.
     */
    private synchronized void refreshViews(CandleStickPeriod mTag, CandleStickData datas) {
        if (!CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(isIndex, needHidePeriod)).getDuration().equals(mTag.getDuration())) {
            return;
        }
        PriceCurrency priceCurrency = Config.getInstance().getCurrentPriceCurrency();
        if (isIndex) {
            if (task != null) {
                task.cancel(true);
            }
            task = new CalculationTask();
            task.setCurrency(priceCurrency);
            task.setDuration(mTag);
            task.setCalculationFinish(new CalculationTask.CalculationFinish() {
                @Override
                public void finish(DataParse dataParse, CandleStickPeriod mCandlestickPeriod) {
                    if (whichK != mCandlestickPeriod.getTag()) {
                        return;
                    }
                    if (mKChartView == null) {
                        return;
                    }
                    KChartFragment.this.dataParse = dataParse;
                    mKChartView.setFixedTimezone(mCandlestickPeriod.getTag(), KChartFragment.this.dataParse.getFixedTimezone());
                    if (!isRefresh || mAdapter.getCount() == 0) {
                        mKChartView.calculateChartWidth(KChartFragment.this.dataParse.getIndexHight(), KChartFragment.this.dataParse.getIndexLow(), KChartFragment.this.dataParse.getIndexVol());
                        int duration = mCandlestickPeriod.getTag();
                        int index_kline_count = KChartFragment.this.dataParse.getIndex_kline_count();
                        mKChartView.setFullScreen(duration, index_kline_count, KChartFragment.this.dataParse.getKLineDatas().size());
                    }
                    // An empty result sets the chart hint and leaves the previous adapter data in
                    // place.
                    if (KChartFragment.this.dataParse.getKLineDatas().size() == 0) {
                        mKChartView.setHint(true);
                        return;
                    }
                    refreshKChartListAndDoSomethings(KChartFragment.this.dataParse.getKLineDatas());
                    setOrderIntoKChart(mOrderDaoList);
                    chartUtil.setMainChart_index(mCandlestickPeriod, KChartFragment.this.dataParse, mainShow);
                    chartUtil.setIndexChart_index(KChartFragment.this.dataParse, indexShow);
                    mKChartView.invalidate();
                }
            });
            task.execute(datas.getChartData(), mMarketId);
        } else {
            dataParse = new DataParse(mTag.getTag());
            dataParse.parseKLine(datas.getChartData(), priceCurrency, marketId, mTag, mStockIndex);
            mKChartView.setFixedTimezone(mTag.getTag(), dataParse.getFixedTimezone());
            if (!isRefresh || mAdapter.getCount() == 0) {
                int duration = mTag.getTag();
                int index_kline_count = dataParse.getIndex_kline_count();
                mKChartView.setFullScreen(duration, index_kline_count, dataParse.getKLineDatas().size());
            }
            if (dataParse.getKLineDatas().size() == 0) {
                mKChartView.setHint(true);
                return;
            }
            refreshKChartListAndDoSomethings(dataParse.getKLineDatas());
            setOrderIntoKChart(mOrderDaoList);
            chartUtil.setMainChart_index(mTag, dataParse, mainShow);
            chartUtil.setIndexChart_index(dataParse, indexShow);
            mKChartView.invalidate();
        }
    }

    /**
     * Redraws from what is already known without a network request: it parses the cache entry for
     * the saved period if nothing is parsed yet, or re-derives prices for the current currency
     * from the existing dataParse. It does nothing unless whichK matches the saved period and the
     * cache holds text for it.
     */
    private synchronized void refreshViews() {
        if (aCache == null)
            aCache = ACache.get(getActivity());
        CandleStickPeriod period = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(isIndex, needHidePeriod));
        if (whichK != period.getTag()) {
            return;
        }
        PriceCurrency priceCurrency = Config.getInstance().getCurrentPriceCurrency();
        String cacheStr = aCache.getAsString(mMarketId + "_" + priceType + "_" + period.getDuration() + "_" + mLineChart);
        if (Misc.isEmptyOrNull(cacheStr)) {
            return;
        }
        if (dataParse == null) {
            // Index cache text goes through its own CalculationTask, and the method returns at
            // once; drawing then happens in the callback.
            if (isIndex) {
                if (cacheTask != null) {
                    cacheTask.cancel(true);
                }
                cacheTask = new CalculationTask();
                cacheTask.setCurrency(priceCurrency);
                cacheTask.setDuration(period);
                cacheTask.setCalculationFinish(new CalculationTask.CalculationFinish() {
                    @Override
                    public void finish(DataParse dataParse, CandleStickPeriod mCandlestickPeriod) {
                        if (whichK != mCandlestickPeriod.getTag()) {
                            return;
                        }
                        if (mKChartView == null) {
                            return;
                        }
                        KChartFragment.this.dataParse = dataParse;
                        mKChartView.setFixedTimezone(mCandlestickPeriod.getTag(), KChartFragment.this.dataParse.getFixedTimezone());
                        mKChartView.calculateChartWidth(KChartFragment.this.dataParse.getIndexHight(), KChartFragment.this.dataParse.getIndexLow(), KChartFragment.this.dataParse.getIndexVol());
                        int duration = mCandlestickPeriod.getTag();
                        int index_kline_count = KChartFragment.this.dataParse.getIndex_kline_count();
                        mKChartView.setFullScreen(duration, index_kline_count, KChartFragment.this.dataParse.getKLineDatas().size());
                        if (KChartFragment.this.dataParse.getKLineDatas().size() == 0) {
                            return;
                        }
                        refreshKChartListAndDoSomethings(KChartFragment.this.dataParse.getKLineDatas());
                        setOrderIntoKChart(mOrderDaoList);
                        chartUtil.setMainChart_index(mCandlestickPeriod, KChartFragment.this.dataParse, mainShow);
                        chartUtil.setIndexChart_index(KChartFragment.this.dataParse, indexShow);
                        PriceCurrency priceCurrency = Config.getInstance().getCurrentPriceCurrency();
                        chartUtil.setCurrency(priceCurrency);
                        if (mKChartView.getChartWidth() == 0) {
                            return;
                        }
                        mKChartView.invalidate();
                    }
                });
                cacheTask.execute(cacheStr, mMarketId);
                return;
            } else {
                dataParse = new DataParse(period.getTag());
                dataParse.parseKLine(cacheStr, priceCurrency, marketId, period, mStockIndex);
                mKChartView.setFixedTimezone(period.getTag(), dataParse.getFixedTimezone());
                int duration = period.getTag();
                int index_kline_count = dataParse.getIndex_kline_count();
                mKChartView.setFullScreen(duration, index_kline_count, dataParse.getKLineDatas().size());
            }
        } else {
            // An existing parse is recomputed for the current price currency, which is how
            // onPriceCurrencyChanged redraws without refetching.
            dataParse.onPriceCurrencyChanged(priceCurrency, marketId, period);
            mKChartView.calculateChartWidth(dataParse.getIndexHight(), dataParse.getIndexLow(), dataParse.getIndexVol());
            if (isIndex) {
                mKChartView.setFixedTimezone(period.getTag(), dataParse.getFixedTimezone());
                int duration = period.getTag();
                int index_kline_count = dataParse.getIndex_kline_count();
                mKChartView.setFullScreen(duration, index_kline_count, dataParse.getKLineDatas().size());
            }
        }
        if (dataParse.getKLineDatas().size() != 0) {
            // On the first time-share pass, a cached series whose first bar Misc.isIn_24H rejects
            // is deleted from the cache and not drawn, leaving refreshKChart to fetch fresh bars.
            // isMinuteFirst is cleared only when the pass reaches its end.
            if (whichK == CandleStickPeriod.TIME_SHARE.getTag() && !Misc.isIn_24H(dataParse.getKLineDatas().get(0).date) && isMinuteFirst) {
                aCache.remove(mMarketId + "_" + priceType + "_" + CandleStickPeriod.TIME_SHARE.getDuration() + "_" + mLineChart);
                return;
            }
            refreshKChartListAndDoSomethings(dataParse.getKLineDatas());
            setOrderIntoKChart(mOrderDaoList);
            chartUtil.setMainChart_index(period, dataParse, mainShow);
            chartUtil.setIndexChart_index(dataParse, indexShow);
            chartUtil.setCurrency(priceCurrency);
            // Invalidation waits until the chart has a measured width; before layout there is
            // nothing to scale against.
            if (mKChartView.getChartWidth() != 0) {
                mKChartView.invalidate();
            }
        }
        if (whichK == CandleStickPeriod.TIME_SHARE.getTag()) {
            isMinuteFirst = false;
        }
    }

    /**
     * Merges a response into the existing parse, redraws, then rewrites the cache from the merged
     * series. It does nothing without an existing parse or when the period is no longer current.
     */
    private synchronized void refreshViews_AddData(CandleStickPeriod period, CandleStickData datas) {
        if (dataParse == null) {
            return;
        }
        if (whichK != period.getTag()) {
            return;
        }
        PriceCurrency priceCurrency = Config.getInstance().getCurrentPriceCurrency();
        dataParse.add_ParseKLine(datas.getChartData(), priceCurrency, marketId, period);
        if (dataParse.getKLineDatas().size() != 0) {
            refreshKChartListAndDoSomethings(dataParse.getKLineDatas());
            setOrderIntoKChart(mOrderDaoList);
            chartUtil.setMainChart_index(period, dataParse, mainShow);
            chartUtil.setIndexChart_index(dataParse, indexShow);
            mKChartView.invalidate();
        }
        addCache(period);
    }

    /**
     * Prepends older bars through DataParse.addBeforeKLine, which also receives the chart view. It
     * then reapplies orders and indicators to the extended list.
     */
    private void addDataBefore(CandleStickPeriod period, CandleStickData datas) {
        if (whichK != period.getTag() || dataParse == null) {
            return;
        }
        if (datas == null) {
            return;
        }

        PriceCurrency priceCurrency = Config.getInstance().getCurrentPriceCurrency();
        dataParse.addBeforeKLine(datas.getChartData(), priceCurrency, marketId, period, mKChartView);
        if (dataParse.getKLineDatas().size() != 0) {
            refreshKChartListAndDoSomethings(dataParse.getKLineDatas());
            setOrderIntoKChart(mOrderDaoList);
            chartUtil.setMainChart_index(period, dataParse, mainShow);
            chartUtil.setIndexChart_index(dataParse, indexShow);
            mKChartView.invalidate();
        }
    }

    public void UpdateCurrentPrice(float price, float volume) {
        // Non-positive prices are ignored, as are calls made before initViews created chartUtil.
        if (price > 0 && chartUtil != null) {
            chartUtil.setLatestPrice(price, volume);
        }
    }

    /**
     * Shows the chart-type spotlight at most once: dismissing it saves the Config flag that blocks
     * later calls. The post waits 1000 ms, and the run method re-checks attachment, resume state,
     * visibility and context validity because any of them may change during that delay.
     */
    private void showKlineSwitchGuide() {
        if (isFragmentNotAddAndDetached()) {
            return;
        }
        if (Config.getInstance().getKlineSwitchGuide() || !isVisibleToUser()) {
            return;
        }
        if (kChatHistogram != null && kChatHistogram.getVisibility() == View.VISIBLE && spotlightSequence == null && !isKlineSwitchGuidePending) {
            isKlineSwitchGuidePending = true;
            kChatHistogram.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isKlineSwitchGuidePending = false;
                    if (Config.getInstance().getKlineSwitchGuide() || isFragmentNotAddAndDetached()) {
                        return;
                    }

                    if (!isResumed() || !isVisibleToUser() || kChatHistogram == null || !kChatHistogram.isShown()) {
                        return;
                    }
                    if (!Misc.isValidContextForUse(getActivity())) {
                        return;
                    }
                    if (spotlightSequence == null) {
                        ViewTarget viewTarget = new ViewTarget(kChatHistogram, "", 2, getActivity());
                        spotlightSequence = new SpotlightSequence(getActivity(), null);
                        spotlightSequence.addSpotlight(viewTarget, new SpotlightView.dismissListener() {
                                    @Override
                                    public void dismiss(boolean isDown) {
                                        Config.getInstance().saveKlineSwitchGuide(true);
                                    }
                                }, new GuideShape(
                                viewTarget,
                                getResources().getString(R.string.kchart_switch_tip),
                                getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background1)),
                                getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)),
                                getResources().getColor(Misc.getThemeResource(getContext(), R.attr.divider_up)),
                                getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)),
                                getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_blue)), "", getResources().getString(R.string.public_i_know),
                                "RoundRect",
                                false,
                                Misc.dpToPx(17.0F), Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark));
                        spotlightSequence.startSequence();
                    }
                }
            }, 1000L);
        }
    }

    @Override
    protected String markTrackerValue() {
        return "KChartFragment";
    }

    /**
     * Picks up a chart type changed on another screen, and reapplies indicators when Config
     * reports that index settings changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mKChartView != null) {
            mKChartView.getYTextRiseColor();
        }
        if (chartUtil != null) {
            currency = Config.getInstance().getCurrentPriceCurrency();
            CandleStickPeriod marketPeriod = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(isIndex, needHidePeriod));
            if (mLastLineChart != Config.getInstance().getLineChart()) {
                mLineChart = Config.getInstance().getLineChart();
                refreshKChatSelectedType();
            }
            if (Config.getInstance().getIndexSettingChange()) {
                chartUtil.setMainChart_index(marketPeriod, dataParse, mainShow);
                chartUtil.setIndexChart_index(dataParse, indexShow);
            }
        }
    }

    /**
     * Does not call super, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    /**
     * Main and sub indicator selections are persisted only for non-index markets.
     */
    public void saveKLineIndexSettings() {
        if (!isIndex) {
            Config.getInstance().saveMainIndex2Json(mainShow);
            Config.getInstance().saveIndex2Json(indexShow);
        }
    }

    /**
     * Restores double-tap and single-tap handling on the chart and saves indicator choices
     * whenever the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mKChartView != null) {
            mKChartView.setCanDoubleTab(true);
        }
        if (mKChartView != null) {
            mKChartView.setCanSingleTab(true);
        }
        saveKLineIndexSettings();

    }

    /**
     * Becoming hidden is handled like a pause: taps are re-enabled and indicator choices saved.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        if (!isVisibleToUser) {
            if (mKChartView != null) {
                mKChartView.setCanDoubleTab(true);
            }
            if (mKChartView != null) {
                mKChartView.setCanSingleTab(true);
            }
            saveKLineIndexSettings();
        }
    }

    @Override
    public void onDestroyView() {
        if (!mIsFullScreen) {
            aCache.save();
        }
        //大盘指数，本地计算
        if (task != null) {
            task.cancel(true);
        }
        if (cacheTask != null) {
            cacheTask.cancel(true);
        }
        super.onDestroyView();
    }

    /**
     * Start of the five-second window that add uses to limit how often indicators are recomputed
     * on in-place bar updates.
     */
    private long refreshTime = System.currentTimeMillis();
    /**
     * Whether the current refresh was automatic. refreshViews keeps the viewport when this is true
     * and bars are already present.
     */
    private boolean isRefresh;
    private boolean mKChartTimeZoneChanged = false;
    /**
     * True until the first full time-share pass of refreshViews completes; only that pass drops a
     * cached series that fails the 24-hour check.
     */
    private boolean isMinuteFirst = true;

    /**
     * Returns until whichK holds a period. It discards parsed data and resets the viewport
     * whenever the saved period, price type or chart type differs from what dataParse was built
     * for. It then syncs selectors, fetches bars, and fetches positions and orders. Markets whose
     * config type equals "future" in any case use contract orders, others quote orders.
     */
    @Override
    public void onManualRefresh(boolean isAuto) {

        if (getActivity() == null) {
            return;
        }
        if (whichK == -1) {
            return;
        }
        isRefresh = isAuto;
        CandleStickPeriod marketPeriod = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(isIndex, needHidePeriod));
        if (dataParse == null || dataParse.getTag() != marketPeriod.getTag() || !lastPriceType.equals(priceType) || mLastLineChart != mLineChart) {
            dataParse = null;
            mKChartView.reSet();
            lastPriceType = priceType;
            mLastLineChart = mLineChart;
        }
        if (!isIndex) {
            resetAllPeriodSelector();
            checkSelectorByPeriod(marketPeriod);
        } else {
            checkSelectorAllByPeriod(marketPeriod);
        }
        whichK = marketPeriod.getTag();
        refreshKChart(mMarketId, marketPeriod);
        getPNL();
        if (mMarketDao != null && "future".equalsIgnoreCase(mMarketDao.getType())) {
            //合约
            getContractOrders();
        } else {
            getQuotesOrders();
        }
    }


    /**
     * 获取K线页面-持仓信息
     */
    private void getPNL() {
        // Positions are fetched only for a logged-in user. Failures show the server message as a
        // toast; an empty list leaves any previously set PNL data in place.
        if (!Config.getInstance().getUserIsLogin()) {
            return;
        }
        GetContractOrderListTask.executeKChartPNL(mMarketId, (status, message, orderList) -> {
            if (Result.isFail(status)) {
                Misc.showToast(getActivity(), message);
                return;
            }
            if (orderList == null || orderList.getItems() == null || orderList.getItems().isEmpty()) {
                return;
            }
            if (chartUtil != null) {
                chartUtil.setPNLData(orderList.getItems());
            }

        }, null);
    }

    private void getQuotesOrders() {
        // Quote orders are fetched only for a logged-in user, and only a non-empty list replaces
        // the stored orders.
        if (!Config.getInstance().getUserIsLogin()) {
            return;
        }
        GetQuoteOrdersTask.execute(mMarketId, (status, message, orderList) -> {
            if (Result.isFail(status)) {
                Misc.showToast(getActivity(), message);
                return;
            }
            if (orderList == null || orderList.getItems() == null || orderList.getItems().isEmpty()) {
                return;
            }
            setOrder(orderList.getItems());
        }, null);
    }

    private void getContractOrders() {
        // Contract orders follow the same rules as quote orders: login required, toast on failure,
        // empty lists ignored.
        if (!Config.getInstance().getUserIsLogin()) {
            return;
        }
        GetContractOrdersTask.execute(mMarketId, (status, message, orderList) -> {
            if (Result.isFail(status)) {
                Misc.showToast(getActivity(), message);
                return;
            }
            if (orderList == null || orderList.getItems() == null || orderList.getItems().isEmpty()) {
                return;
            }
            setOrder(orderList.getItems());
        }, null);
    }

    /**
     * Requires a non-empty list. Only the first and last times are compared, so a list sorted
     * newest-first is reversed to oldest-first; for example, times 300, 200, 100 become 100, 200,
     * 300. Callers filter out empty lists first.
     */
    private void setOrder(List<CandleStickOrderDao> items) {
        mOrderDaoList = items;
        //保证挂单按时间升序
        if (mOrderDaoList.get(0).getTime() > mOrderDaoList.get(mOrderDaoList.size() - 1).getTime()) {
            Collections.reverse(mOrderDaoList);
        }
        setOrderIntoKChart(mOrderDaoList);
    }

    /**
     * Walks sorted orders and bars together. Each bar covers [date, date + tick interval). Bars
     * ending before an order's time move the restart point forward, so the next order's search
     * starts there. Order times are in seconds and are multiplied by 1000 to match bar dates.
     * Orders earlier than the first bar, or any order when whichK maps to no period (end time 0),
     * get no marker.
     */
    private void setOrderIntoKChart(List<CandleStickOrderDao> items) {
        if (mKChartView != null && mKChartView.getAdapter() != null && mKChartView.getAdapter().getData() != null && !mKChartView.getAdapter().getData().isEmpty()) {
            if (items == null || items.isEmpty()) {
                return;
            }
            List<KLineBean> datas = mKChartView.getAdapter().getData();
            int orderIndex = 0, klineIndex = 0;
            while (orderIndex < items.size()) {
                CandleStickOrderDao orderDao = items.get(orderIndex);
                long orderDateTime = orderDao.getTime() * 1000L;//挂单时间转毫秒
                //挂单按时间升序，下一个挂单从本挂单之前的第一根未被越过的K线开始查找
                int forStart = klineIndex;

                while (klineIndex < datas.size()) {
                    KLineBean kLineBean = datas.get(klineIndex);
                    long kLineDate = kLineBean.getDate();
                    // For example, daily bars at D0, D1, D2 with an order at midday on D1: D0 ends
                    // before it, so the restart point becomes 1; D1 contains it, so the order is
                    // attached there and the next order starts searching at D1.
                    long kLineNextDate = CandleStickPeriod.fromTag(whichK) != null
                            ? (kLineDate + CandleStickPeriod.fromTag(whichK).getTickInterval())
                            : 0;
                    //挂单时间在k 线某根时间内,k 线显示
                    if (orderDateTime >= kLineDate && orderDateTime < kLineNextDate) {
                        //买卖单标记
                        if ("1".equals(orderDao.getOrderSide())) {
                            if (kLineBean.getBuyOrders() == null) {
                                kLineBean.setBuyOrders(new ArrayList<>());
                            }
                            // contains relies on CandleStickOrderDao equality, so reapplying the
                            // same list after each reload does not duplicate markers.
                            if (!kLineBean.getBuyOrders().contains(orderDao)) {//去重
                                kLineBean.getBuyOrders().add(orderDao);
                            }
                        } else {
                            if (kLineBean.getSellOrders() == null) {
                                kLineBean.setSellOrders(new ArrayList<>());
                            }
                            if (!kLineBean.getSellOrders().contains(orderDao)) {//去重
                                kLineBean.getSellOrders().add(orderDao);
                            }
                        }
                        break;
                        //挂单时间超过k 线时间范围,匹配后面的k 线
                    } else if (orderDateTime >= kLineNextDate) {
                        forStart = klineIndex + 1;
                        klineIndex++;
                    } else {
                        klineIndex++;
                    }
                }
                orderIndex++;
                // Rewinds to the restart point rather than to where the scan stopped, so an order
                // that matched nothing does not push later orders past bars they may belong to.
                klineIndex = forStart;
            }
        }
    }

    private OnManualRefreshFinishedListener mOnManualRefreshFinishedListener;

    @Override
    public void setOnManualRefreshFinishedListener(OnManualRefreshFinishedListener listener) {
        this.mOnManualRefreshFinishedListener = listener;
    }

    /**
     * Price type included in every cache key. lastPriceType holds the value dataParse was built
     * with, so onManualRefresh can detect a switch.
     */
    private String priceType = "";
    private String lastPriceType = "";

    @Override
    public void onPriceCurrencyChanged(Object object) {
        currency = Config.getInstance().getCurrentPriceCurrency();
        mKChartView.reSet();
        refreshViews();
    }

    @Override
    public void onLoadMoreBegin(KChartView chart) {

        mKChartView.setRefreshing(true);
        CandleStickPeriod marketPeriod = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(isIndex, needHidePeriod));

        loadKChartBefore(mMarketId, marketPeriod);
    }

    /**
     * Each index of the six-entry setting drives one chart flag. For index 0 the value 0 means
     * grid lines on, and for index 1 the value 0 means hollow candles. Index 5 with value 1 shows
     * order history only for a logged-in user.
     */
    public void KLineSetting() {
        if (kLineSetting.getSetting().get(0) == 0) {//K线，网格线
            mKChartView.setDrawGridLine(true);
        } else {
            mKChartView.setDrawGridLine(false);
        }

        if (kLineSetting.getSetting().get(1) == 0) {//K线 蜡烛图
            mKChartView.setCandleSolid(false);
        } else {
            mKChartView.setCandleSolid(true);
        }
        if (kLineSetting.getSetting().get(2) == 0) {//最新价线
            mKChartView.setDrawPriceLine(true);
        } else {
            mKChartView.setDrawPriceLine(false);
        }
        if (kLineSetting.getSetting().get(3) == 0) {
            mKChartView.setLock(true);
        } else {
            mKChartView.setLock(false);
        }
        if (kLineSetting.getSetting().get(4) == 0) {//持仓
            mKChartView.setShowPNL(true);
        } else {
            mKChartView.setShowPNL(false);
        }
        if (kLineSetting.getSetting().get(5) == 0) {
            mKChartView.setShowOrderHistory(false);
        } else {
            mKChartView.setShowOrderHistory(Config.getInstance().getUserIsLogin());
        }

    }

    public void setmRefreshLayout(SmartRefreshLayout mSmartRefreshLayout) {
        mRefreshLayout = mSmartRefreshLayout;
    }

    public void setPriceType(String mPriceType) {
        priceType = mPriceType;
    }

    /**
     * Durations named in durationList, except the period with tag 15, are removed from the full
     * list, and the remaining periods become the selectors through initCustomPeriodSelector. An
     * empty list only clears needHidePeriod and leaves selectors untouched.
     */
    public void setCustomDuration(List<String> durationList) {
        mAllCandleStickPeriod = CandleStickPeriod.getAllDurations();
        if (durationList.isEmpty()) {
            needHidePeriod = false;
            return;
        }
        needHidePeriod = true;
        List<CandleStickPeriod> newDurationList = new ArrayList<>();
        for (int i = 0; i < mAllCandleStickPeriod.size(); i++) {
            if (durationList.contains(mAllCandleStickPeriod.get(i).getDuration()) && mAllCandleStickPeriod.get(i).getTag() != 15) {
                newDurationList.add(mAllCandleStickPeriod.get(i));
            }
        }
        mAllCandleStickPeriod.removeAll(newDurationList);
        initCustomPeriodSelector(mAllCandleStickPeriod);

    }

    /**
     * Main entry after the view exists. It sets the market type, rebuilds the views, and settles
     * on a period. A saved tag of -2, or one outside mAllCandleStickPeriod, falls back to the
     * second shown period, so mShowPeriodList needs at least two entries. It then subscribes,
     * draws cached bars and starts a fetch.
     */
    public void setIndex(boolean index, boolean mStockIndex, boolean is9Index) {
        isIndex = index;
        this.mStockIndex = mStockIndex;
        this.is9Index = is9Index;
        initViews();
        int marketPeriod = Config.getInstance().getMarketPeriod(isIndex, needHidePeriod);
        CandleStickPeriod period = CandleStickPeriod.fromTag(marketPeriod);
        if (marketPeriod == -2 || !mAllCandleStickPeriod.contains(period)) {
            period = mShowPeriodList.get(1);
            Config.getInstance().saveMarketPeriod(mShowPeriodList.get(1).getTag(), isIndex, needHidePeriod);
            resetMorePeriod();
        } else if (needHidePeriod && mAllCandleStickPeriod.contains(period)) {
            // With custom durations, a period that is still shown is located by tag and saved
            // again; one that is only reachable through more is saved unchanged. In both cases a
            // more-period that now duplicates a shown selector is cleared.
            if (mShowPeriodList.contains(period)) {
                int index2 = 1;
                for (int i = 0; i < mShowPeriodList.size(); i++) {
                    if (period != null && period.getTag() == mShowPeriodList.get(i).getTag()) {
                        index2 = i;
                    }
                }
                period = mShowPeriodList.get(index2);
                Config.getInstance().saveMarketPeriod(period.getTag(), isIndex, needHidePeriod);
            } else {
                Config.getInstance().saveMarketPeriod(marketPeriod, isIndex, needHidePeriod);
            }
            resetMorePeriod();
        }
        if (mKChartSubLineListener != null) {
            mKChartSubLineListener.subK(period);
        } else if (getActivity() instanceof KChartActivity) {
            ((KChartActivity) getActivity()).subKLine(period);
        }
        setChartDateFormat(period);
        whichK = period.getTag();
        if (isIndex) {
            checkSelectorAllByPeriod(period);
        } else {
            checkSelectorByPeriod(period);
        }
        refreshViews();
        onManualRefresh(false);

    }

    private boolean mStockIndex = false;

    /**
     * Must be called before onCreateView to have effect, since onCreateView reads both values to
     * decide whether to apply the saved period immediately.
     */
    public void setFromKChartActivity(boolean fromKChartActivity, boolean isIndex) {
        isFromKChartActivity = fromKChartActivity;
        this.isIndex = isIndex;
    }

    public void setChg(int mChg) {
        mKChartView.setChg(mChg);//设置涨跌幅视图
    }

    private int mLastLineChart = 0;

    /**
     * Merges a live bar into the current period only. Volume-only ticks update the bar with the
     * same date. A tick exactly one tick interval after the last bar is appended and cached. A
     * tick with the last bar's date replaces it. Other dates replace the matching older bar. For
     * example, with minute bars ending at T, a tick at T+60,000 appends, T replaces, and T+120,000
     * matches nothing.
     */
    public void add(KLineBean candlestickTickData, CandleStickPeriod duration) {
        if (dataParse != null && duration.getTag() == whichK) {
            if (candlestickTickData.needUpdateVol) {
                // The search runs from the newest bar backwards, since live volume updates target
                // recent bars, and it also updates the matching volume entry used by the volume
                // bars.
                for (int i = dataParse.getKLineDatas().size() - 1; i >= 0; i--) {
                    KLineBean newData = dataParse.getKLineDatas().get(i);
                    if (newData.getDate() == candlestickTickData.date) {
                        newData.setVol(candlestickTickData.getVol());
                        dataParse.refreshCache(newData, i);
                        ((LineData.LineEntry) dataParse.getBarLineEntries().get(i)).setY(candlestickTickData.getVol());
                        break;
                    }
                }
            } else if (dataParse.getKLineDatas().size() == 0 || dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 1).getDate() + duration.getTickInterval() == candlestickTickData.getDate()) {
                dataParse.getKLineDatas().add(candlestickTickData);
                dataParse.addCache(candlestickTickData);
                chartUtil.setMainChart_index(duration, dataParse, mainShow);
                chartUtil.setIndexChart_index(dataParse, indexShow);
                addCache(duration);
            } else if (dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 1).getDate() == candlestickTickData.date) {
                dataParse.getKLineDatas().set(dataParse.getKLineDatas().size() - 1, candlestickTickData);
                dataParse.refreshCache(candlestickTickData);
                ((LineData.LineEntry) dataParse.getBarLineEntries().get(dataParse.getBarLineEntries().size() - 1)).setY(candlestickTickData.getVol());
                // In-place updates recompute indicators at most once every 5,000 ms, while appends
                // recompute at once, keeping frequent ticks from rebuilding every indicator.
                if (System.currentTimeMillis() - refreshTime >= 5 * 1000) {
                    chartUtil.setMainChart_index(duration, dataParse, mainShow);
                    chartUtil.setIndexChart_index(dataParse, indexShow);
                    refreshTime = System.currentTimeMillis();
                }
            } else {
                for (int i = dataParse.getKLineDatas().size() - 1; i >= 0; i--) {
                    if (dataParse.getKLineDatas().get(i).getDate() == candlestickTickData.date) {
                        dataParse.getKLineDatas().set(i, candlestickTickData);
                        dataParse.refreshCache(candlestickTickData, i);
                        if (i < dataParse.getBarLineEntries().size()) {
                            ((LineData.LineEntry) dataParse.getBarLineEntries().get(i)).setY(candlestickTickData.getVol());
                        }
                        break;
                    }
                }
                if (System.currentTimeMillis() - refreshTime >= 5 * 1000) {
                    chartUtil.setMainChart_index(duration, dataParse, mainShow);
                    chartUtil.setIndexChart_index(dataParse, indexShow);
                    refreshTime = System.currentTimeMillis();
                }
            }
            // The adapter is refreshed and order markers reapplied after every accepted tick, even
            // when indicators were not recomputed.
            if (dataParse.getKLineDatas().size() == 0) {
                return;
            }
            refreshKChartListAndDoSomethings(dataParse.getKLineDatas());
            setOrderIntoKChart(mOrderDaoList);
            mKChartView.invalidate();
        }
    }

    public PriceCurrency getCurrency() {
        return currency;
    }

    /**
     * Rebuilds the cache entry in the same response shape the parser reads back: result, data,
     * number and fixed_timezone. Gson is set to serialize NaN and infinite values, which it
     * otherwise rejects with an exception. An empty series writes nothing.
     */
    public void addCache(CandleStickPeriod duration) {
        if (dataParse.getKLineDatas() != null && dataParse.getKLineDatas().size() > 0) {
            GsonBuilder builder = new GsonBuilder();
            builder.serializeSpecialFloatingPointValues();
            Gson gson = builder.create();
            String datas_json = gson.toJson(dataParse.getkDatas_json());

            String str = "{\"result\":\"success\", \"data\": " + datas_json + ",\"number\":" + dataParse.getIndex_kline_count() + ",\"fixed_timezone\":" + dataParse.getFixedTimezone() + "}";
            aCache.put(mMarketId + "_" + priceType + "_" + duration.getDuration() + "_" + mLineChart, str);
        }
    }

    private int mLineChart = 0;


    /**
     * Needs mAdapter, so it must run after initViews.
     */
    public void setChartDateFormat(CandleStickPeriod duration) {
        mAdapter.setDateFormat(duration.getDateFormat());
    }

    /**
     * Each span's change is (last − open) / open. For example, last 110 and open 100 give 0.1,
     * formatted by Misc.Double2Percent and coloured as a rise. Equal prices use nodataColor, and a
     * zero open shows "- -". The method does nothing for non-positive prices, non-index markets or
     * before views exist; the price is stored only after those checks pass.
     */
    public void refreshChg(double lastprice) {
        if (lastprice <= 0) {
            return;
        }
        if (!isIndex) {
            return;
        }
        if (chg24h == null) {
            return;
        }
        this.lastprice = lastprice;
        //24小时
        if (dayOpen != 0) {
            double val = (lastprice - dayOpen) / dayOpen;
            chg24h.setText(Misc.Double2Percent(val));
            if (lastprice > dayOpen) {
                chg24h.setTextColor(Config.getInstance().getRiseColor());
            } else if (lastprice < dayOpen) {
                chg24h.setTextColor(Config.getInstance().getFallColor());
            } else {
                chg24h.setTextColor(nodataColor);
            }
        } else {
            chg24h.setTextColor(nodataColor);
            chg24h.setText("- -");
        }
        //一周
        if (weekOpen != 0) {
            double val = (lastprice - weekOpen) / weekOpen;
            chgWeek.setText(Misc.Double2Percent(val));
            if (lastprice > weekOpen) {
                chgWeek.setTextColor(Config.getInstance().getRiseColor());
            } else if (lastprice < weekOpen) {
                chgWeek.setTextColor(Config.getInstance().getFallColor());
            } else {
                chgWeek.setTextColor(nodataColor);
            }
        } else {
            chgWeek.setTextColor(nodataColor);
            chgWeek.setText("- -");
        }
        //一月
        if (monthOpen != 0) {
            double val = (lastprice - monthOpen) / monthOpen;
            chgMonth.setText(Misc.Double2Percent(val));
            if (lastprice > monthOpen) {
                chgMonth.setTextColor(Config.getInstance().getRiseColor());
            } else if (lastprice < monthOpen) {
                chgMonth.setTextColor(Config.getInstance().getFallColor());
            } else {
                chgMonth.setTextColor(nodataColor);
            }
        } else {
            chgMonth.setTextColor(nodataColor);
            chgMonth.setText("- -");
        }
        //一年
        if (yearOpen != 0) {
            double val = (lastprice - yearOpen) / yearOpen;
            chgYear.setText(Misc.Double2Percent(val));
            if (lastprice > yearOpen) {
                chgYear.setTextColor(Config.getInstance().getRiseColor());
            } else if (lastprice < yearOpen) {
                chgYear.setTextColor(Config.getInstance().getFallColor());
            } else {
                chgYear.setTextColor(nodataColor);
            }
        } else {
            chgYear.setTextColor(nodataColor);
            chgYear.setText("- -");
        }
        //全部
        if (allOpen != 0) {
            double val = (lastprice - allOpen) / allOpen;
            chgAll.setText(Misc.Double2Percent(val));
            if (lastprice > allOpen) {
                chgAll.setTextColor(Config.getInstance().getRiseColor());
            } else if (lastprice < allOpen) {
                chgAll.setTextColor(Config.getInstance().getFallColor());
            } else {
                chgAll.setTextColor(nodataColor);
            }
        } else {
            chgAll.setTextColor(nodataColor);
            chgAll.setText("- -");
        }
    }

    public void checkKlineSwitchGuide() {
        showKlineSwitchGuide();
    }

    /**
     * Converts the market's minimum notional to a decimal count with FormatUtils.getPriceDecimal
     * for price labels, once chartUtil exists.
     */
    public void setPriceDecimal(double minNotional) {
        if (chartUtil != null) {
            chartUtil.setPriceDecimal(FormatUtils.getPriceDecimal(minNotional));
        }
    }

    /**
     * Turns the TD overlay on exactly when "TD" is among the main indicators.
     */
    public void setTDIndexShow() {
        if (mKChartView == null) {
            return;
        }
        mKChartView.setShowTDIndex(mainShow.contains("TD"));
    }

    public void setmCustomDrawerView(KLineSettingDrawerView mCustomDrawerView) {
        this.mCustomDrawerView = mCustomDrawerView;
    }

    private KChartSubLineListener mKChartSubLineListener;

    public void setKChartSubLineListener(KChartSubLineListener l) {
        this.mKChartSubLineListener = l;
    }

    /**
     * A non-null result replaces and persists the shown-period list, relabels the selectors,
     * re-marks the saved period, and clears a more-period that is now shown directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            mShowPeriodList = (List<CandleStickPeriod>) data.getSerializableExtra("SELECTED_LIST");
            Config.getInstance().saveDefaultPeriod(mShowPeriodList);
            refreshPeriodSelectorContent();
            checkSelectorByPeriod(CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(isIndex, needHidePeriod)));
            resetMorePeriod();
        }
    }

    /**
     * Clears the saved more-period, and resets the more label, when that period is now one of the
     * directly shown selectors, so no period appears in both places.
     */
    private void resetMorePeriod() {
        CandleStickPeriod period = CandleStickPeriod.fromTag(Config.getInstance().getMorePeriod(needHidePeriod));
        if (mShowPeriodList.contains(period)) {
            Config.getInstance().saveMorePeriod(-1, needHidePeriod);
            uncheckPeriodSelector(mMoreSelector, getString(R.string.public_more));
        }
    }

    private boolean mRateStart;

    /**
     * Stored and forwarded to the chart view when one exists.
     */
    public void setRateStart(boolean rateStart) {
        this.mRateStart = rateStart;
        if (mKChartView != null) {
            mKChartView.setRateStart(rateStart);
        }
    }

    /**
     * A status of "0" shows the mask and hides the chart; any other status does the reverse. The
     * mask is initialised with a 1000 ms interval and started in either case.
     */
    public void setComingSoon(long publishTime, String publishStatus, String comingSoonTitle, String comingSoonSubTitle) {
        this.mPublishTime = publishTime;
        this.mPublishStatus = publishStatus;
        if (mBkComingSoonMaskView != null) {
            mBkComingSoonMaskView.setVisibility("0".equals(mPublishStatus) ? View.VISIBLE : View.GONE);
            mBkComingSoonMaskView.initAllViewsForKchart(mPublishStatus, mPublishTime, 1000L, comingSoonTitle, comingSoonSubTitle);
            mBkComingSoonMaskView.start();
        }
        if (mKChartView != null) {
            mKChartView.setVisibility("0".equals(mPublishStatus) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Every path that draws bars goes through here, so the adapter always holds the same list
     * object as dataParse.
     */
    private void refreshKChartListAndDoSomethings(List<KLineBean> datas) {
        mAdapter.setDatas(datas);
    }

    /**
     * Reports chart type and period from Config, not from the fragment's fields, so the saved
     * values are reported even before a refresh applies them.
     */
    protected String getCurrentLineType() {
        return Config.getInstance().getLineChart() == 0 ? "kchart" : "linechart";
    }

    protected String getCurrentPeriod() {
        CandleStickPeriod period = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(isIndex, needHidePeriod));
        return period == null ? "" : period.getDuration();
    }

    /**
     * Indicator names are joined with commas, and an empty string is returned when none are saved.
     */
    protected String getMainIndicatorShow() {
        if (Config.getInstance().getMainIndex() == null || Config.getInstance().getMainIndex().isEmpty()) {
            return "";
        }
        return String.join(",", Config.getInstance().getMainIndex());
    }

    protected String getSubIndicatorShow() {
        if (Config.getInstance().getIndex(isIndex) == null || Config.getInstance().getIndex(isIndex).isEmpty()) {
            return "";
        }
        return String.join(",", Config.getInstance().getIndex(isIndex));
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }
}
