/*
 * Hosts a candlestick chart inside a React Native screen: it loads candles over REST, keeps them
 * live through a bound WebSocket service, and lets the user pick main-chart overlays and assistant
 * indicator panels. setConfig takes a JSON config and applies display settings first. When the
 * host, rate, duration or market changed, it reloads the ticker and candles and resubscribes to
 * the socket. Fetched or cached candles end up in dataParse, then in the chart adapter, the chart
 * utility's indicator setup and the buy/sell order markers. Socket candles go through add. Size
 * and indicator-selection changes go back to JavaScript as view events. Trade points are requested
 * through a device event and accepted back through setTradePoints only when the request id
 * matches.
 */
package com.ralrinia.app.custom.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.ChartUtil;
import com.ralrinia.app.Kchart.bean.DataParse;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.chart.KChartView;
import com.ralrinia.app.Kchart.chart.base.KChartAdapter;
import com.ralrinia.app.Kchart.chart.entity.RnGridDao;
import com.ralrinia.app.Kchart.chart.formatter.DateFormatter;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.BKWebSocketService;
import com.ralrinia.app.Socket.SocketListener;
import com.ralrinia.app.adapter.IndexAdapter;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.chart.CandleStickData;
import com.ralrinia.app.protocol.chart.CandleStickOrderDao;
import com.ralrinia.app.protocol.chart.CandleStickOrderResultDao;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;
import com.ralrinia.app.protocol.chart.GetCandleStickTask;
import com.ralrinia.app.protocol.chart.GetCandleStickTask_Before;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.ticker.GetMarketTickerRichTask;
import com.ralrinia.app.protocol.ticker.ReactNativeKChartViewConfigDao;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.ACache;
import com.ralrinia.app.util.CalculationTask;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PriceCurrency;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the chart's load-more listener, which pages older candles in through loadKChartBefore,
 * and as a socket listener, which receives live kline and ticker messages.
 */
public class BKNativeKChartView extends RelativeLayout implements KChartView.KChartRefreshListener, SocketListener {

    /**
     * Ten seconds in milliseconds. getTradOrder sends a new trade-point request while an earlier
     * one is still unanswered only once this much time has passed.
     */
    private static final long TIMEOUT = 10000L;
    /**
     * Minimum height of the main chart area when assistant panels are shown; updateChartLayout
     * uses it as a floor.
     */
    private static final int MIN_MAIN_HEIGHT_DP = 96;
    /**
     * Height added per visible assistant indicator panel in updateChartLayout.
     */
    private static final int CHILD_HEIGHT_DP = 57;
    /**
     * Height taken off the base chart height for the time axis before the main-area minimum is
     * checked.
     */
    private static final int TIME_HEIGHT_DP = 21;
    /**
     * Keys accepted as main-chart overlays. Iteration order matters: filterAllowedKeys walks this
     * set, so the selector lists overlays in this order whatever order the config gives.
     */
    private static final Set<String> MAIN_ALLOWED = allowedSet("MA", "EMA", "TD", "BOLL", "ENE", "DC", "Alligator", "SAR");
    /**
     * Keys accepted as assistant indicator panels; as with MAIN_ALLOWED, this order is the order
     * the minor selector shows.
     */
    private static final Set<String> INDEX_ALLOWED = allowedSet("VOL", "MACD", "KDJ", "Stoch RSI", "OBV", "RSI", "TRIX", "WR", "CCI", "ROC", "ATR", "DMI", "PSY", "SMI", "VR", "BIAS", "MFI");

    /**
     * A LinkedHashSet keeps the declared order for iteration, and the unmodifiable wrapper keeps
     * the shared static sets from being changed at run time.
     */
    private static Set<String> allowedSet(String... items) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(items)));
    }
    public ChartUtil chartUtil;
    public DataParse dataParse;
    public KChartView mKChartView;
    /**
     * Overlay keys currently drawn on the main chart. Config keys are only appended here, while
     * selector clicks replace the whole list with the adapter's list.
     */
    public List<String> mainShow = new ArrayList<>();
    /**
     * Assistant panel keys currently drawn. Its size drives the total height computed in
     * updateChartLayout.
     */
    public List<String> indexShow = new ArrayList<>();
    private RecyclerView mMajorRecycler;
    private RecyclerView mMinorRecycler;
    private ViewGroup mSelectedIndexLayout;
    private PriceCurrency currency;
    private String version;
    private KChartAdapter mAdapter;
    private ACache aCache;
    private CalculationTask task;
    private CalculationTask cacheTask;
    private Context mContext;
    private IndexAdapter majorAdapter;
    private IndexAdapter minorAdapter;
    private ReactContext reactContext;
    private List<String> majorList;
    private List<String> minorList;
    private MarketDao mMarketDao;
    /**
     * Set from the config's showKchart field; only the value 1 makes it true.
     */
    private boolean mShowKChart = true;
    // 当前K线周期的 tag
    private int whichK = -1;
    /**
     * Raised when the server reports a candle data version different from the saved one; the next
     * refreshKChart pass then does a full fetch instead of using the cache.
     */
    private boolean versionChange = false;
    // 是否是指标图
    private boolean isIndex = false;
    // k线周期是否需要隐藏
    private boolean needHidePeriod = false;
    /**
     * Passed to parseKLine. When true, the time-share cache check only rejects an empty cache, not
     * an old one.
     */
    private boolean mStockIndex = false;

    /**
     * While true, refreshViews drops a time-share cache whose first candle is older than 24 hours.
     * It is cleared after the first time-share pass that reaches the end of refreshViews.
     */
    private boolean isMinuteFirst = true;

    /**
     * Snapshot of Config's change type. Each refreshKChart compares it with the live value; the
     * value 1 sends "prc" as the task's time zone and any other value sends "otc".
     */
    private int mKcharTimeZone;
    private boolean mKChartTimeZoneChanged = false;
    private boolean mKChartInitialized = false;
    private boolean mBound = false;
    /**
     * Last order list received from JavaScript. Each new candle list set on the adapter gets these
     * orders attached again.
     */
    private List<CandleStickOrderDao> mOrderDaoList = new ArrayList<>();

    private String mDuration;
    private String mRate;
    private String mRateCny;
    private String mRateUsd;
    private String mGridLinesJson;
    private String mBuySellPointDataJson;
    private String mBuySellPointsJson;
    private CandleStickPeriod mCandleStickPeriod;
    /**
     * Time of the last indicator recompute for in-place candle updates in add, which recomputes at
     * most once every five seconds.
     */
    private long refreshTime = System.currentTimeMillis();
    /**
     * Together with isRequesting, lets getTradOrder skip requests while one is in flight and less
     * than TIMEOUT old.
     */
    private long requestStartTime = 0;
    private boolean isRequesting = false;
    private String mMarketId;
    private String mWssHost;
    private BKWebSocketService mService;
    private String mApiHost;
    /**
     * Start and end of the trade-point window in seconds since the epoch. The start is the first
     * loaded candle's date divided by 1000.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * The id sent with the latest trade-point request. setTradePoints ignores any response
     * carrying another id.
     */
    private String mRequestId;
    /**
     * Duration of the active kline subscription. onMessageResponse accepts only kline messages
     * whose period equals it.
     */
    private String mNewDuration;
    /**
     * The last subscribe messages are kept so they can be resent with type "cancel" before a new
     * subscription or on disconnect.
     */
    private JSONObject mLastSubTickerSocket;
    private JSONObject mLastSubKLineSocket;

    private JSONObject mLastSubKVolSocket;

    public BKNativeKChartView(Context context) {
        super(context);
        init(context, null);
    }

    public BKNativeKChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BKNativeKChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates the layout into this view first, so the findViewById calls below can find the chart
     * and the two selector lists.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.bk_native_k_chart_layout, this, true);
        mContext = context;
        // reactContext is only known when the view was created with a ReactContext; otherwise
        // resolveReactContext fills it in later from getContext.
        if (context instanceof ReactContext) {
            reactContext = (ReactContext) context;
        }
        mKChartView = findViewById(R.id.kchart_view);
        mSelectedIndexLayout = findViewById(R.id.selected_index_layout);
        mMajorRecycler = findViewById(R.id.major);
        mMinorRecycler = findViewById(R.id.minor);
        // A saved version of "0" means no version is known yet, and the first successful fetch
        // adopts the server's version.
        version = Config.getInstance().getKVersion();
        mKcharTimeZone = Config.getInstance().getChgType();
        mAdapter = new KChartAdapter();
        mKChartView.setRefreshListener(this);
        mKChartView.setAdapter(mAdapter);
        mKChartView.setDateTimeFormatter(new DateFormatter());
        mKChartView.setGridRows(4);
        mKChartView.setGridColumns(5);
        mKChartView.setCandleSolid(true);
        // The cache is taken from the application's current activity; refreshKChart and
        // refreshViews take it again if it is still null.
        aCache = ACache.get(BtckanApplication.getActivity());
        chartUtil = new ChartUtil(mKChartView, false, false, false);
        currency = PriceCurrency.USD;
        chartUtil.setCurrency(currency);
        chartUtil.setForRN(true);
        chartUtil.setNeedDrawText(true);
        // At construction minorList is null, so hasAssistantChart is false and the selector row is
        // hidden with a fixed 171 dp chart rect.
        calculateRect();
    }

    /**
     * Loads the market's config from the local database into the chart utility and empties the
     * drawn data. An existing dataParse is kept but cleared, after the current rates are pushed
     * into it.
     */
    private void initKChart() {
        MarketDao marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(mMarketId);
        mMarketDao = marketDao;
        chartUtil.setmMarketConfig(marketDao);
        chartUtil.clearData();
        if (dataParse != null) {
            dataParse.setRate(mRate);
            dataParse.setRateCny(mRateCny);
            dataParse.setRateUsd(mRateUsd);
            dataParse.clearAll();
        }
        mKChartView.invalidate();
    }

    /**
     * Chooses how to fetch candles, in this order of checks. A changed time zone clears the cache
     * and calls itself again, and that second call does a full fetch without the "ago" argument. A
     * pending version change does a full fetch. No cache and no dataParse does a full fetch after
     * blanking the chart. Otherwise cached or in-memory candles are drawn first and then
     * refreshed. Cache keys are the market id, "_" and the duration.
     */
    private void refreshKChart(final String marketId, final CandleStickPeriod period,
                               final String apiHost) {
        if (period == null) return;
        if(marketId == null) return;

        setChartDateFormat(period);

        if (aCache == null) {
            aCache = ACache.get(BtckanApplication.getActivity());
        }
        if (chartUtil != null) {
            chartUtil.setLineChart(0);
            chartUtil.setIndexName(period.toString());
        }

        final GetCandleStickTask task = new GetCandleStickTask();
        task.setCustomHost(apiHost);
        task.setVersion(version);
        task.setDuration(period);
        task.setIndex(false);
        task.setTimeZone((mKcharTimeZone == 1) ? "prc" : "otc");
        task.setPriceType("");
        task.setLineChart(0);
        // Runs after the fetch for the period captured here. The tag check below drops a response
        // when setDuration has switched whichK while the request was in flight.
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                final CandleStickData data = (CandleStickData) result;
                if (data != null && data.isSuccess()) {
                    if (whichK != data.getDuration().getTag()) {
                        return;
                    }
                    // A version of "0" adopts the server's version. A different non-zero version
                    // clears the whole cache and starts over through the version-change branch, so
                    // candles kept under the old version are never merged.
                    if ("0".equals(version)) {
                        version = data.getVersion();
                        Config.getInstance().saveKVersion(version);
                    } else {
                        if (!version.equals(data.getVersion())) {
                            aCache.clear();
                            versionChange = true;//切换版本
                            version = data.getVersion();
                            Config.getInstance().saveKVersion(version);
                            refreshKChart(mMarketId, mCandleStickPeriod, mApiHost);
                            return;
                        }
                    }

                    if (mKChartView != null) {
                        mKChartView.refreshComplete();
                    }
                    // Merges the response into existing candles only when a cache string exists
                    // for this market and duration and dataParse is not a parsed object with zero
                    // candles; otherwise refreshViews replaces everything. Example: a cache hit
                    // with 200 candles in dataParse merges, while a cache hit with an empty
                    // dataParse re-parses from scratch.
                    if (!Misc.isEmptyOrNull(aCache.getAsString(marketId + "_" + data.getDuration().getDuration()))
                            && !(dataParse != null && dataParse.getKLineDatas().size() == 0)) {
                        refreshViews_AddData(data.getDuration(), data);
                    } else {
                        refreshViews(data.getDuration(), data);
                    }
                } else {
                    if (data != null) {
                        // For result code 91000 the server's message is shown as the chart hint;
                        // other failures leave the chart as it is.
                        if (data.getCode() == 91000) {
                            mKChartView.setHint(data.getMsg());
                        }
                    }
                }
            }
        });

        // Compared on every call, so a change type switched elsewhere in the app takes effect the
        // next time the chart refreshes.
        if (mKcharTimeZone != Config.getInstance().getChgType()) {
            mKcharTimeZone = Config.getInstance().getChgType();
            aCache.clear();
            mKChartTimeZoneChanged = true;
            refreshKChart(mMarketId, mCandleStickPeriod, mApiHost);
        } else if(mKChartTimeZoneChanged){
            mKChartTimeZoneChanged = false;
            task.execute(marketId ,period.getDuration());
        }else if (versionChange) {
            versionChange = false;
            task.execute(marketId, period.getDuration(), period.getAgo() + "");
        } else {
            // Neither a cache entry nor parsed data exists, so the chart is blanked before a full
            // fetch so that no previous market's candles stay on screen.
            if (Misc.isEmptyOrNull(aCache.getAsString(marketId + "_" + period.getDuration())) && dataParse == null) {
                chartUtil.clearData();
                mKChartView.invalidate();
                task.execute(marketId, period.getDuration(), period.getAgo() + "");
            } else {
                //如果是分时数据
                if (period.getTag() == CandleStickPeriod.TIME_SHARE.getTag()) {
                    if (dataParse == null) {
                        String cacheData = aCache.getAsString(mMarketId + "_" + period.getDuration());
                        if (cacheData == null || cacheData.length() == 0) {
                            mKChartView.setHint(false);
                            task.execute(marketId, period.getDuration(), period.getAgo() + "");
                            return;
                        }
                        dataParse = new DataParse(period.getTag());
                        dataParse.setRate(mRate);
                        dataParse.setRateCny(mRateCny);
                        dataParse.setRateUsd(mRateUsd);
                        // The time-share cache is parsed into a new DataParse before anything is
                        // drawn, so the check below can look at its first and last candle dates.
                        dataParse.parseKLine(cacheData,currency,marketId, period,mStockIndex);
                        //检测缓存数据是否合理
                        if (dataParse.getKLineDatas().size() == 0 ||
                                ((!Misc.isIn_24H(dataParse.getKLineDatas().get(0).date)) || (Misc.isMoreHundred(dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 1).date, period))) && !mStockIndex
                        ) {
                            //缓存数据有问题 重新拉取数据
                            aCache.remove(mMarketId + "_" + period.getDuration());
                            mKChartView.setHint(false);
                            task.execute(marketId, period.getDuration(), period.getAgo() + "");
                            return;
                        }

                        refreshKChartListAndDoSomethings(dataParse.getKLineDatas());
                        chartUtil.setMainChart_index(period,dataParse,mainShow);
                        chartUtil.setIndexChart_index(dataParse,indexShow);
                        mKChartView.invalidate();//更新k线图
                        mKChartView.reSet();

                        //缓存数据正常 重新走拉数据逻辑
                        if (dataParse.getKLineDatas().size() >= 3) {
                            //用倒数第三条数据的时间拉取数据
                            task.execute(marketId, period.getDuration(), period.getAgo() + "", dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 3).date + "");
                        } else {
                            task.execute(marketId, period.getDuration(), period.getAgo() + "");
                        }
                    } else {
                        //缓存数据正常 重新走拉数据逻辑
                        if (dataParse.getKLineDatas().size() != 0 && Misc.isIn_24H(dataParse.getKLineDatas().get(0).date) && (!Misc.isMoreHundred(dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 1).date, period))) {
                            if (dataParse.getKLineDatas().size() >= 3) {
                                task.execute(marketId, period.getDuration(), period.getAgo() + "", dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 3).date + "");
                            } else {
                                task.execute(marketId, period.getDuration(), period.getAgo() + "");
                            }
                        } else {
                            mKChartView.setHint(false);
                            task.execute(marketId, period.getDuration(), period.getAgo() + "");
                        }
                    }

                } else {
                    // For non-time-share periods refreshViews may build dataParse from cache and
                    // draw it before the network answers; if that leaves no candles, a full fetch
                    // follows.
                    if (dataParse == null) {
                        refreshViews();
                    }
                    if (dataParse == null || dataParse.getKLineDatas().size() == 0) {
                        mKChartView.setHint(false);
                        task.execute(marketId, period.getDuration(), period.getAgo() + "");
                    } else {
                        if (Misc.isMoreHundred(dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 1).date, period)) {
                            task.execute(marketId, period.getDuration(), period.getAgo() + "");
                        } else {
                            // Index charts always do a full fetch, even when three or more candles
                            // are held.
                            if (dataParse.getKLineDatas().size() >= 3 && !isIndex) {
                                task.execute(marketId, period.getDuration(), period.getAgo() + "", dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 3).date + "");
                            } else {
                                task.execute(marketId, period.getDuration(), period.getAgo() + "");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pages older candles in when the user scrolls past the left edge. Nothing happens without
     * candles in memory or for index charts. Unlike refreshKChart, it reads the change type
     * straight from Config and uses mApiHost.
     */
    private void loadKChartBefore(final String marketId, final CandleStickPeriod period) {
        if (period == null) return;
        if(marketId == null) return;
        if(dataParse == null) return;
        if(isIndex) return;
        // Stops only for a time-share chart whose newest candle is at least 86,400,000 ms (24
        // hours) old. Example: time share with its newest candle 25 hours old returns, while a
        // one-hour chart always proceeds.
        if (!(period.getTag() != CandleStickPeriod.TIME_SHARE.getTag() || dataParse.getKLineDatas() == null || dataParse.getKLineDatas().size() == 0 || System.currentTimeMillis() - dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 1).date < 86400000L))
            return;
        setChartDateFormat(period);

        final GetCandleStickTask_Before task = new GetCandleStickTask_Before();
        task.setCustomHost(mApiHost);
        task.setDuration(period);
        task.setIndex(isIndex);
        task.setTimeZone((Config.getInstance().getChgType() == 1) ? "prc" : "otc");
        task.setPriceType("");
        task.setLineChart(0);
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                if (result == null) return;
                final CandleStickData data = (CandleStickData) result;
                if (whichK != data.getDuration().getTag())
                    return;

                if (data.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.getChartData());
                        // An empty "data" array means no older history, so refreshEnd stops
                        // further load-more. A JSON parse error is only logged, and the data is
                        // still passed on to addDataBefore.
                        if (jsonObject.getJSONArray("data").length() == 0) {
                            mKChartView.refreshEnd();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mKChartView.refreshComplete();
                    mKChartView.resetLoadMoreEnd();
                    addDataBefore(period, data);
                }
            }
        });

        // The request is anchored at the oldest loaded candle's date, so the server returns
        // candles before it.
        if (dataParse != null && dataParse.getKLineDatas().size() != 0) {
            task.execute(marketId, period.getDuration(), "" + dataParse.getKLineDatas().get(0).date);
        }
    }

    /**
     * Prepends the older candles through dataParse and then sets the adapter, orders and
     * indicators again from the combined list. A result for a period other than whichK is dropped.
     */
    private void addDataBefore(CandleStickPeriod period, final CandleStickData data) {
        if (whichK != period.getTag()) return;
        if (dataParse == null) return;
        if (data == null) return;
        dataParse.addBeforeKLine(data.getChartData(), currency, mMarketId, period, mKChartView);
        if (dataParse.getKLineDatas().size() != 0) {
            refreshKChartListAndDoSomethings(dataParse.getKLineDatas());
            chartUtil.setMainChart_index(period,dataParse,mainShow);
            chartUtil.setIndexChart_index(dataParse,indexShow);
            mKChartView.invalidate();//更新k线图
        }
    }

    /**
     * The order markers are attached again each time the adapter gets a candle list, because that
     * list may hold candle objects without the order lists set earlier.
     */
    private void refreshKChartListAndDoSomethings(List<KLineBean> data) {
        mAdapter.setDatas(data);
        setOrderIntoKChart(mOrderDaoList);
    }

    /**
     * 刷新k线图
     */
    private void refreshKChart() {
        // Needs a market id, a period and a whichK set by setDuration; setConfig calls this on
        // every change even before all three are known.
        if (Misc.isEmptyOrNull(mMarketId) || mCandleStickPeriod == null || whichK == -1) return;

        initKChart();
        refreshKChart(mMarketId, mCandleStickPeriod, mApiHost);
        // Trade points are requested after the candle fetch starts, using the first candle already
        // in the adapter, if any, as the window start.
        getTradOrder();
    }

    /**
     * Applies a JSON config from React Native. An empty string, invalid JSON or a null result is
     * ignored without error. Display settings (height, custom indicators, keys) are applied and
     * redrawn first; network state is updated after that, and only fields that are non-empty and
     * different from the current value count as changes.
     */
    public void setConfig(String config) {
        if (Misc.isEmptyOrNull(config)) {
            return;
        }
        ReactNativeKChartViewConfigDao configDao;
        try {
            configDao = new Gson().fromJson(config, ReactNativeKChartViewConfigDao.class);
        } catch (Exception e) {
            return;
        }
        if (configDao == null) {
            return;
        }
        setShowKChart(configDao.showKchart);
        if (!Misc.isEmptyOrNull(configDao.getHeight())) {
            // The height is in dp; a value that can't be parsed falls back to 192 dp.
            mBaseChartHeightPx = Misc.dpToPx(ConvertUtils.stringToFloat(configDao.getHeight(), 192));
        }
        if (chartUtil != null) {
            chartUtil.setCustomIndicator(configDao.getIndicatorDaos());
        }
        // Show keys are replaced on every call, while indicator keys add up across calls in
        // applyIndicatorKeys.
        mShowKeys = configDao.getShowKeys();
        applyShowKeys(mShowKeys);
        applyIndicatorKeys(configDao.getIndicatorKeys());
        if (chartUtil != null && dataParse != null && mCandleStickPeriod != null) {
            chartUtil.setMainChart_index(mCandleStickPeriod, dataParse, mainShow);
            chartUtil.setIndexChart_index(dataParse, indexShow);
            mKChartView.invalidate();
        }
        updateChartLayout();
        // These flags collect what changed, so that the socket re-init, chart reload and ticker
        // resubscribe each run at most once per call.
        boolean socket = false;
        boolean kLine = false;
        boolean ticker = false;
        final String wssHost = configDao.getWssHost();
        if (!Misc.isEmptyOrNull(wssHost) && !Objects.equals(mWssHost, wssHost)) {
            mWssHost = wssHost;
            socket = true;
        }
        final String apiHost = configDao.getApiHost();
        final String duration = configDao.getDuration();
        final String marketId = configDao.getMarketId();
        final boolean hasRate = configDao.getRate() != null;
        final String rate = hasRate ? configDao.getRate().getCurrency() : null;
        final String rateCny = hasRate ? configDao.getRate().getCny() : null;
        final String rateUsd = hasRate ? configDao.getRate().getUsd() : null;
        if (!Misc.isEmptyOrNull(apiHost) && !Objects.equals(mApiHost, apiHost)) {
            mApiHost = apiHost;
            kLine = true;
        }
        // The three rates are compared as a group; any one differing replaces all three and
        // reloads the candles, since prices are converted with these rates.
        if (hasRate
                && (!Objects.equals(mRate, rate) || !Objects.equals(mRateCny, rateCny) || !Objects.equals(mRateUsd, rateUsd))) {
            mRate = rate;
            mRateCny = rateCny;
            mRateUsd = rateUsd;
            kLine = true;
        }
        // setDuration replaces dataParse and whichK, so the reload below starts from empty data
        // for the new period.
        if (!Misc.isEmptyOrNull(duration) && !Objects.equals(mDuration, duration)) {
            mDuration = duration;
            setDuration(duration);
            kLine = true;
        }
        // Only a market change resubscribes the ticker; other changes touch the kline subscription
        // only.
        if (!Misc.isEmptyOrNull(marketId) && !Objects.equals(mMarketId, marketId)) {
            mMarketId = marketId;
            ticker = true;
            kLine = true;
        }
        // The socket is re-initialised only when the service is already bound; otherwise
        // onServiceConnected will use the mWssHost stored above.
        if (socket && mBound && mService != null) {
            mService.initSocket(mWssHost);
        }
        if (kLine) {
            refreshTicker();
            refreshKChart();
            if (mCandleStickPeriod != null) {
                subKLine(mCandleStickPeriod);
            }
            if (ticker) {
                if (mBound && mService != null) {
                    subTicker();
                }
            }
        }
        // Grids, trade points and current price are applied on every call;
        // setGridLinesJsonJsonAndDraw itself skips a grid string equal to the last one.
        String rGridsJson = configDao.getGrids();
        if (!Misc.isEmptyOrNull(rGridsJson)) {
            setGridLinesJsonJsonAndDraw(rGridsJson);
        }
        String tradePoints = configDao.getTradePointData();
        if (!Misc.isEmptyOrNull(tradePoints)) {
            setTradePointData(tradePoints);
        }
        String currentPrice = configDao.getCurrentPrice();
        if (!Misc.isEmptyOrNull(currentPrice)) {
            setCurrentPrice(ConvertUtils.stringToFloat(currentPrice, 0));
        }
    }

    /**
     * Maps a duration string to a period; "minute" passes an extra argument of 15 to fromDuration.
     * A new DataParse replaces the old one, and whichK is updated so that in-flight results for
     * the previous period are dropped.
     */
    public void setDuration(String duration) {
        mDuration = duration;
        if ("minute".equals(mDuration)) {
            mCandleStickPeriod = CandleStickPeriod.fromDuration(mDuration, 15);

        } else {
            mCandleStickPeriod = CandleStickPeriod.fromDuration(mDuration);
        }
        whichK = mCandleStickPeriod.getTag();
        chartUtil.setMainDrawType(mCandleStickPeriod.getTag());
        dataParse = new DataParse(mCandleStickPeriod.getTag());
        dataParse.setRate(mRate);
        dataParse.setRateCny(mRateCny);
        dataParse.setRateUsd(mRateUsd);

        mKChartView.reSet();

    }

    public void setShowKChart(int showKChart) {
        mShowKChart = showKChart == 1;
    }

    /**
     * Stores the trade-point source JSON. The request is only made once a period is known, since
     * the request needs the period's short duration.
     */
    public void setTradePointData(String tradePointData) {
        if (Misc.isEmptyOrNull(tradePointData)) {
            return;
        }

        mBuySellPointDataJson = tradePointData;
        if (mCandleStickPeriod != null) {
            getTradOrder();
        }
    }

    /**
     * Asks JavaScript for the orders to mark on the chart. An empty JSON object turns the chart
     * utility's RN mode off and redraws instead. The stored JSON must carry an "id" key. Example:
     * a call 3 s after an unanswered request is skipped, while one 12 s after goes out anew.
     */
    private void getTradOrder() {
        if (Misc.isEmptyOrNull(mBuySellPointDataJson)) {
            return;
        }
        JsonObject json = new Gson().fromJson(mBuySellPointDataJson, JsonObject.class);
        if (json == null || json.entrySet().isEmpty()) {
            chartUtil.setForRN(false);
            mKChartView.invalidate();
            return;
        }

        if (Misc.isEmptyOrNull(mCandleStickPeriod.getShortDuration())) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        if (isRequesting && currentTime - requestStartTime < TIMEOUT) {
            return;
        }

        isRequesting = true;
        requestStartTime = currentTime;
        mRequestId = UUID.randomUUID().toString();
        chartUtil.setForRN(true);

        if (mAdapter != null && mAdapter.getData() != null && !mAdapter.getData().isEmpty()) {
            mStartTime = mAdapter.getData().get(0).date / 1000;
        }

        // The end time is filled with the current time in seconds only while it is still 0; later
        // requests reuse that first value.
        mEndTime = mEndTime == 0 ? System.currentTimeMillis() / 1000 : mEndTime;
        String id = json.get("id").getAsString();
        // This timestamp string is the id that goes out in the event and that setTradePoints must
        // see echoed back.
        mRequestId = String.valueOf(System.currentTimeMillis());
        sendTradePointsEvent(id, mRequestId, mCandleStickPeriod.getShortDuration(), mStartTime, mEndTime);
    }

    /**
     * Receives JavaScript's answer to requestTradePoints. A matching request id ends the in-flight
     * state even when the data is empty, so the next getTradOrder can ask again right away.
     */
    public void setTradePoints(String tradePoints) {
        if (Misc.isEmptyOrNull(tradePoints)) {
            return;
        }

        CandleStickOrderResultDao resultDao = new Gson().fromJson(tradePoints, CandleStickOrderResultDao.class);
        if (resultDao == null || !Objects.equals(mRequestId, resultDao.requestId)) {
            return;
        }

        isRequesting = false;
        mRequestId = null;

        if (resultDao.getData() == null || resultDao.getData().isEmpty()) {
            return;
        }

        setOrder(resultDao.getData());
    }

    /**
     * Callers pass a non-empty list. If its first time is later than its last, the list is
     * reversed to ascending time, which the merge scan in setOrderIntoKChart needs.
     */
    private void setOrder(List<CandleStickOrderDao> data) {
        mOrderDaoList = data;
        long startTime = mOrderDaoList.get(0).getTime();
        long endTime = mOrderDaoList.get(mOrderDaoList.size() - 1).getTime();
        if (startTime > endTime) {
            Collections.reverse(mOrderDaoList);
        }
        setOrderIntoKChart(mOrderDaoList);
        mKChartView.invalidate();
    }

    /**
     * Attaches each order to the candle whose interval holds it, walking orders (ascending,
     * seconds) and candles (ascending, milliseconds) together. A candle covers [date, date +
     * tickInterval). Example: tick 60,000 ms and a candle at 1,000,000 covers up to 1,060,000; an
     * order at time 1,030 becomes 1,030,000 ms and lands on it. When whichK maps to no period, the
     * end stays 0 and nothing matches.
     */
    private void setOrderIntoKChart(List<CandleStickOrderDao> list) {
        if (mKChartView != null
                && mKChartView.getAdapter() != null
                && mKChartView.getAdapter().getData() != null
                && !mKChartView.getAdapter().getData().isEmpty()
                && list != null && !list.isEmpty()) {
            List<KLineBean> klineList = mKChartView.getAdapter().getData();
            int j = 0;
            for (int i = 0 ; i < list.size() ; i++) {
                CandleStickOrderDao temp = list.get(i);
                long tempTime = temp.getTime() * 1000;
                // 下一笔订单开始扫描的位置
                int nextStart = j;
                for (; j < klineList.size() ; j++) {
                    KLineBean tempKline = klineList.get(j);
                    long tempKlineTime = tempKline.getDate();
                    long tempKlineTimeEnd = 0;
                    if (CandleStickPeriod.fromTag(whichK) != null) {
                        tempKlineTimeEnd = tempKlineTime + CandleStickPeriod.fromTag(whichK).getTickInterval();
                    }
                    if (tempTime >= tempKlineTime && tempTime < tempKlineTimeEnd) {
                        // An order side of "1" goes to the buy list and any other side to the sell
                        // list. The contains check keeps repeated calls from attaching the same
                        // order twice.
                        if ("1".equals(temp.getOrderSide())) {
                            if (tempKline.getBuyOrders() == null) {
                                tempKline.setBuyOrders(new ArrayList<>());
                            }
                            if (!tempKline.getBuyOrders().contains(temp)) {
                                tempKline.getBuyOrders().add(temp);
                            }
                        } else {
                            if (tempKline.getSellOrders() == null) {
                                tempKline.setSellOrders(new ArrayList<>());
                            }
                            if (!tempKline.getSellOrders().contains(temp)) {
                                tempKline.getSellOrders().add(temp);
                            }
                        }
                        break;
                    } else if (tempTime >= tempKlineTimeEnd) {
                        nextStart = j + 1;
                    }
                }
                j = nextStart;
            }
        }
    }

    /**
     * Parses the grid list, reverses it and hands it to the chart utility. A string equal to the
     * last one is skipped, so repeated setConfig calls don't reparse.
     */
    public void setGridLinesJsonJsonAndDraw(String json) {
        if (json != null && !json.equals(mGridLinesJson)) {
            mGridLinesJson = json;
            if (chartUtil != null) {
                Type type = new TypeToken<List<RnGridDao>>() {
                }.getType();
                List<RnGridDao> chartGridDataList = new Gson().fromJson(json, type);
                Collections.reverse(chartGridDataList);
                chartUtil.setMainRGrids(chartGridDataList);
                mKChartView.invalidate();
            }
        }
    }

    /**
     * Keeps every grid with the same direction as the first grid whose upper is 1, plus grids of
     * other directions whose price, rounded to two decimals, differs from all of those. Example:
     * upper item direction 1 at 10.004 gives 10.0; a direction-2 grid at 9.996 also rounds to 10.0
     * and is dropped, while one at 10.5 stays. With no upper grid the result is empty.
     */
    public static List<RnGridDao> filterRnGrid(List<RnGridDao> grid) {
        if (grid == null || grid.isEmpty()) {
            return Collections.emptyList();
        }

        // 1. 找到 upper == 1 的元素
        RnGridDao upperItem = grid.stream()
                .filter(g -> g.getUpper() == 1)
                .findFirst()
                .orElse(null);

        if (upperItem == null) {
            return Collections.emptyList();
        }

        float upperDirection = upperItem.getDirection();

        // 2. 收集所有 direction 相同元素的标准化价格
        Set<Float> upperPrices = grid.stream()
                .filter(g -> g.getDirection() == upperDirection)
                .map(g -> Math.round(g.getPrice() * 100f) / 100f)
                .collect(Collectors.toSet());

        // 3. 过滤
        return grid.stream()
                .filter(g -> {
                    float roundedPrice = Math.round(g.getPrice() * 100f) / 100f;

                    // 条件1：direction 相同的保留
                    if (g.getDirection() == upperDirection) {
                        return true;
                    }

                    // 条件2：价格不在 upperPrices 中的保留
                    return !upperPrices.contains(roundedPrice);
                })
                .collect(Collectors.toList());
    }

    /**
     * Sets the adapter's date label format from the period, so labels match the candle interval.
     */
    public void setChartDateFormat(CandleStickPeriod synPeriod) {
        mAdapter.setDateFormat(synPeriod.getDateFormat());
    }

    @Override
    public void onLoadMoreBegin(KChartView chart) {//加载更多
        // Shows the refreshing state before the asynchronous fetch; loadKChartBefore's callback
        // ends it with refreshComplete or refreshEnd.
        mKChartView.setRefreshing(true);
        loadKChartBefore(mMarketId, mCandleStickPeriod);
    }

    /**
     * Replaces all candles with a server response. Index charts parse on a CalculationTask,
     * cancelling any previous one, and drop results for another period. Other charts parse on the
     * calling thread. A response with no candles shows the hint instead of drawing.
     */
    private synchronized void refreshViews(final CandleStickPeriod period, final CandleStickData data) {
        //如果是获取mainIndex数据
        if (isIndex) {
            if (task != null) {
                task.cancel(true);
            }
            task = new CalculationTask();
            task.setCurrency(currency);
            task.setDuration(period);

            task.setCalculationFinish(new CalculationTask.CalculationFinish() {
                @Override
                public void finish(DataParse data, CandleStickPeriod type) {
                    if (whichK != type.getTag())
                        return;
                    if (mKChartView != null) {
                        dataParse = data;
                        dataParse.setRate(mRate);
                        dataParse.setRateCny(mRateCny);
                        dataParse.setRateUsd(mRateUsd);

                        mKChartView.setFixedTimezone(type.getTag(), dataParse.getFixedTimezone());

                        // Width and full-screen layout are set only while the adapter still holds
                        // no candles, so later reloads over drawn data don't reset them.
                        if (mAdapter.getCount() == 0) {
                            mKChartView.calculateChartWidth(dataParse.getIndexHight(), dataParse.getIndexLow(), dataParse.getIndexVol());
                            mKChartView.setFullScreen(type.getTag(), dataParse.getIndex_kline_count(), dataParse.getKLineDatas().size());
                        }

                        if (dataParse.getKLineDatas().size() != 0) {
                            refreshKChartListAndDoSomethings(dataParse.getKLineDatas());
                            chartUtil.setMainChart_index(type, dataParse, mainShow);
                            chartUtil.setIndexChart_index(dataParse, indexShow);
                            mKChartView.invalidate();
                        } else {
                            mKChartView.setHint(true);
                        }
                    }
                }

            });
            task.execute(data.getChartData(), mMarketId);
        } else {
            dataParse = new DataParse(period.getTag());
            dataParse.setRate(mRate);
            dataParse.setRateCny(mRateCny);
            dataParse.setRateUsd(mRateUsd);

            dataParse.parseKLine(data.getChartData(), currency, mMarketId, period, mStockIndex);
            mKChartView.setFixedTimezone(period.getTag(), dataParse.getFixedTimezone());
            if (mAdapter.getCount() == 0) {
                mKChartView.setFullScreen(period.getTag(), dataParse.getIndex_kline_count(), dataParse.getKLineDatas().size()); //更新k线图到最后
            }
            if (dataParse.getKLineDatas().size() != 0) {
                refreshKChartListAndDoSomethings(dataParse.getKLineDatas());
                chartUtil.setMainChart_index(period, dataParse, mainShow);
                chartUtil.setIndexChart_index(dataParse, indexShow);
                mKChartView.invalidate();
            } else {
                mKChartView.setHint(true);
            }
        }
    }

    /**
     * Merges a response into existing candles through add_ParseKLine. Results for a period other
     * than whichK are dropped, and with no dataParse nothing happens.
     */
    private synchronized void refreshViews_AddData(final CandleStickPeriod period, final CandleStickData data) {
        if (dataParse == null) return;
        if (whichK != period.getTag())
            return;
        dataParse.add_ParseKLine(data.getChartData(), currency, mMarketId, period);
        if (dataParse.getKLineDatas().size() != 0) {
            refreshKChartListAndDoSomethings(dataParse.getKLineDatas());
            chartUtil.setMainChart_index(period, dataParse, mainShow);
            chartUtil.setIndexChart_index(dataParse, indexShow);
            mKChartView.invalidate();
        }
        addCache(period);
    }

    public void addCache(final CandleStickPeriod period) {
        if (dataParse.getKLineDatas() == null || dataParse.getKLineDatas().size() <= 0) return;
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lets Gson write NaN and infinite floats instead of throwing IllegalArgumentException,
        // since indicator values can contain them.
        gsonBuilder.serializeSpecialFloatingPointValues();
        Gson gson = gsonBuilder.create();
        String jsonData = gson.toJson(dataParse.getkDatas_json());
    }

    // 用新数据更新K线
    public void add(KLineBean kLineData, CandleStickPeriod synPeriod) {
        if (dataParse == null) return;
        if (synPeriod.getTag() != whichK) {//过滤
            return;
        }
        if (kLineData.needUpdateVol) {
            for (int i = dataParse.getKLineDatas().size() - 1; i >= 0; i--) {
                KLineBean temp = dataParse.getKLineDatas().get(i);
                if (temp.getDate() == kLineData.date) {
                    temp.setVol(kLineData.getVol());
                    dataParse.refreshCache(temp, i);
                    // Bar entries share the candle list's indexes, so volume bar i is the volume
                    // of candle i.
                    dataParse.getBarLineEntries().get(i).setY(kLineData.getVol());
                    break;
                }
            }
        } else {
            if (dataParse.getKLineDatas().size() == 0 || dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 1).getDate() + synPeriod.getTickInterval() == kLineData.getDate()) {
                dataParse.getKLineDatas().add(kLineData);
                dataParse.addCache(kLineData);
                // An appended candle recomputes the indicators at once, since it adds a new point
                // to every indicator series.
                chartUtil.setMainChart_index(synPeriod, dataParse, mainShow);
                chartUtil.setIndexChart_index(dataParse, indexShow);
                addCache(synPeriod);
            } else {
                if (dataParse.getKLineDatas().get(dataParse.getKLineDatas().size() - 1).getDate() == kLineData.date) {
                    dataParse.getKLineDatas().set(dataParse.getKLineDatas().size() - 1, kLineData);
                    dataParse.refreshCache(kLineData);
                    dataParse.getBarLineEntries().get(dataParse.getBarLineEntries().size() - 1).setY(kLineData.getVol());
                } else {
                    for (int i = dataParse.getKLineDatas().size() - 1; i >= 0; i--) {
                        if (dataParse.getKLineDatas().get(i).getDate() == kLineData.date) {
                            dataParse.getKLineDatas().set(i, kLineData);
                            dataParse.refreshCache(kLineData, i);
                            if (i < dataParse.getBarLineEntries().size()) {
                                //使用新的
                                dataParse.getBarLineEntries().get(i).setY(kLineData.getVol());
                            }
                            break;
                        }
                    }
                }
                // In-place updates recompute the indicators at most once every five seconds; the
                // candle itself is redrawn on every message below.
                if ((System.currentTimeMillis() - refreshTime) >= 5L * 1000) {
                    chartUtil.setMainChart_index(synPeriod, dataParse, mainShow);
                    chartUtil.setIndexChart_index(dataParse, indexShow);
                    refreshTime = System.currentTimeMillis();
                }

            }
        }
        if (dataParse.getKLineDatas().size() != 0) {
            refreshKChartListAndDoSomethings(dataParse.getKLineDatas());
            setOrderIntoKChart(mOrderDaoList);
            mKChartView.invalidate();
        }

    }

    /**
     * 刷新屏幕,先绘制再去拉数据，这样有缓存先显示缓存了
     */
    private synchronized void refreshViews() {

        if (aCache == null) {
            aCache = ACache.get(BtckanApplication.getActivity());
        }

        CandleStickPeriod period = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(isIndex, needHidePeriod));
        if (whichK != period.getTag()) return;

        if (dataParse == null) {
            if (isIndex) {
                if (cacheTask != null) {
                    cacheTask.cancel(true);
                }
                cacheTask = new CalculationTask();
                cacheTask.setCurrency(currency);
                cacheTask.setDuration(period);

                cacheTask.setCalculationFinish(new CalculationTask.CalculationFinish() {
                    @Override
                    public void finish(DataParse data, CandleStickPeriod type) {
                        if (whichK != type.getTag())
                            return;
                        if (mKChartView != null) {
                            dataParse = data;
                            dataParse.setRate(mRate);
                            dataParse.setRateCny(mRateCny);
                            dataParse.setRateUsd(mRateUsd);
                            mKChartView.setFixedTimezone(type.getTag(), dataParse.getFixedTimezone());
                            mKChartView.calculateChartWidth(dataParse.getIndexHight(), dataParse.getIndexLow(), dataParse.getIndexVol());
                            mKChartView.setFullScreen(type.getTag(), dataParse.getIndex_kline_count(), dataParse.getKLineDatas().size());

                            if (dataParse.getKLineDatas().size() != 0) {
                                refreshKChartListAndDoSomethings(dataParse.getKLineDatas());
                                chartUtil.setMainChart_index(type, dataParse, mainShow);
                                chartUtil.setIndexChart_index(dataParse, indexShow);
                                chartUtil.setCurrency(currency);
                                if (mKChartView.getChartWidth() != 0)
                                    mKChartView.invalidate();
                            }
                        }
                    }

                });
                cacheTask.execute("", mMarketId);
                return;
            } else {
                dataParse = new DataParse(period.getTag());
                dataParse.setRate(mRate);
                dataParse.setRateCny(mRateCny);
                dataParse.setRateUsd(mRateUsd);
                dataParse.parseKLine("", currency, mMarketId, period, mStockIndex);
                mKChartView.setFixedTimezone(period.getTag(), dataParse.getFixedTimezone());
                mKChartView.setFullScreen(period.getTag(), dataParse.getIndex_kline_count(), dataParse.getKLineDatas().size()); //更新k线图到最后
            }

        } else {
            dataParse.onPriceCurrencyChanged(currency, mMarketId, period);
            mKChartView.calculateChartWidth(dataParse.getIndexHight(), dataParse.getIndexLow(), dataParse.getIndexVol());
            if (isIndex) {
                mKChartView.setFixedTimezone(period.getTag(), dataParse.getFixedTimezone());
                mKChartView.setFullScreen(period.getTag(), dataParse.getIndex_kline_count(), dataParse.getKLineDatas().size());
            }
        }
        if (dataParse.getKLineDatas().size() != 0) {
            // On the first time-share pass a cache starting more than 24 hours ago is removed and
            // nothing is drawn. Returning here leaves isMinuteFirst true, so the check applies
            // again next time.
            if (whichK == CandleStickPeriod.TIME_SHARE.getTag() && !Misc.isIn_24H(dataParse.getKLineDatas().get(0).date) && isMinuteFirst) {
                aCache.remove(mMarketId + "_" + CandleStickPeriod.TIME_SHARE.getDuration());
                return;
            } else {
                refreshKChartListAndDoSomethings(dataParse.getKLineDatas());
                chartUtil.setMainChart_index(period, dataParse, mainShow);
                chartUtil.setIndexChart_index(dataParse, indexShow);
                chartUtil.setCurrency(currency);
                // Redraws only once the chart has a width, since before layout there is nothing to
                // draw into.
                if (mKChartView.getChartWidth() != 0)
                    mKChartView.invalidate();
            }
        }
        if (whichK == CandleStickPeriod.TIME_SHARE.getTag()) {
            isMinuteFirst = false;
        }
    }

    /**
     * With assistant panels the layout math is left to updateChartLayout. Otherwise the selector
     * row is hidden and the chart gets the screen width and 171 dp, which is the 192 dp base minus
     * the 21 dp time axis.
     */
    public void calculateRect() {
        int w = Misc.getScreenSize().x;
        if (hasAssistantChart()) {
            updateChartLayout();
            return;
        }

        mSelectedIndexLayout.setVisibility(GONE);
        mKChartView.calculateRect(w, Misc.dpToPx(171));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getContext() instanceof ReactContext) {
            // The size is reported to React Native on every measure, since the height depends on
            // the native indicator selection and JavaScript can't compute it.
            sendMeasureEvent(MeasureSpec.getSize(widthMeasureSpec), resolveTotalHeightPx());
        }
    }

    /**
     * Runs on the native modules queue thread and only once React Native has assigned the view a
     * positive tag. The size-change event goes out only with assistant panels and carries the
     * height converted to dp. updateNodeSize receives pixels and is only called when the UI
     * manager is a UIManagerModule. Errors from either call are ignored.
     */
    private void sendMeasureEvent(final int width, final int height) {
        final ReactContext reactContext = (ReactContext) getContext();
        reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext) {
            @Override
            public void runGuarded() {
                int reactTag = getId();
                if (reactTag > 0) {
                    if (hasAssistantChart()) {
                        try {
                            EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, reactTag);
                            if (eventDispatcher != null) {
                                eventDispatcher.dispatchEvent(new BKNativeKChartSizeChangeEvent(UIManagerHelper.getSurfaceId(BKNativeKChartView.this), reactTag, width, Misc.pxToDp(height)));
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    try {
                        UIManager uiManager = UIManagerHelper.getUIManagerForReactTag(reactContext, reactTag);
                        if (uiManager instanceof UIManagerModule) {
                            ((UIManagerModule) uiManager).updateNodeSize(reactTag, width, height);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
    }

    public void setCurrentPrice(float currentPrice) {

        // Every price source, whether config, REST ticker or socket ticker, ends here.
        chartUtil.setLatestPrice(currentPrice, 0);

    }

    /**
     * Fetches the market's ticker over REST and shows its original last price. A null result
     * leaves the price unchanged.
     */
    private void refreshTicker() {
        if (Misc.isEmptyOrNull(mMarketId)) {
            return;
        }

        GetMarketTickerRichTask getMarketTickerRichTask = new GetMarketTickerRichTask();
        getMarketTickerRichTask.setCustomHost(mApiHost);
        getMarketTickerRichTask.setOnTaskFinishedListener(result -> {
            if (result != null) {
                setCurrentPrice((float) ((Ticker) result).originalPrice.last);
            }
        });
        getMarketTickerRichTask.execute(mMarketId, "");
    }

    /**
     * Binds through the application context, so the binding does not depend on this view's
     * context. mBound becomes true only in onServiceConnected.
     */
    public void bindSocketService() {
        if (Misc.isEmptyOrNull(mWssHost)) {
            return;
        }

        Context appContext = BtckanApplication.getAppContext();
        appContext.bindService(new Intent(appContext, BKWebSocketService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The listener is removed before unbinding, so no socket callbacks reach this view after it is
     * detached.
     */
    public void unbindSocketService() {
        Context appContext = BtckanApplication.getAppContext();
        if (mBound && appContext != null) {
            mService.removeListener(this);
            appContext.unbindService(mConnection);
            mBound = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The socket host comes from the config; when the view is attached before any config has
        // arrived, no binding is made here.
        if (Misc.isEmptyOrNull(mWssHost)) {
            return;
        }

        bindSocketService();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbindSocketService();
    }

    /**
     * Called on connect and reconnect. It resubscribes both streams, cancelling any subscriptions
     * it still remembers first.
     */
    @Override
    public void onConnected() {
        //连接成功
        subKLine();
        subTicker();
    }

    @Override
    public void onDisconnected() {
        //连接断开
        unSubscribe();
    }

    /**
     * Handles socket messages. A kline message must match type, the subscribed period and the
     * market, and is used only once candles are loaded. Its prices are converted to the display
     * currency, while the unconverted values are kept as the original fields and the volume comes
     * from "amount". A ticker message for this market updates the price. Any parse error is
     * ignored.
     */
    @Override
    public void onMessageResponse(String message) {
        if (Misc.isEmptyOrNull(mMarketId) || Misc.isEmptyOrNull(message)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(message);

            if (jsonObject.optString("type").equals("kline") && mNewDuration.equals(jsonObject.optString("period", "")) && mMarketId.equals(jsonObject.optString("market_id", ""))) {
                if (dataParse.getKLineDatas().size() != 0) {

                    // The fallbacks passed to stringToDouble (1, 7, 1) are used when a stored rate
                    // string can't be parsed.
                    double tempRate = ConvertUtils.stringToDouble(mRate, 1);
                    double tempRateCNY = ConvertUtils.stringToDouble(mRateCny, 7);
                    double tempRateUSD = ConvertUtils.stringToDouble(mRateUsd, 1);

                    KLineBean kLineBean = new KLineBean(mCandleStickPeriod.getTickInterval());
                    kLineBean.setDate(jsonObject.optLong("start_date", 0));
                    double open = jsonObject.optDouble("open", 0);
                    double high = jsonObject.optDouble("high", 0);
                    double low = jsonObject.optDouble("low", 0);
                    double close = jsonObject.optDouble("close", 0);
                    double vol = jsonObject.optDouble("amount", 0);

                    kLineBean.setOpen((float) ConvertUtils.conversionRateForWss(currency, open, tempRate, tempRateCNY, tempRateUSD));
                    kLineBean.setHigh((float) ConvertUtils.conversionRateForWss(currency, high, tempRate, tempRateCNY, tempRateUSD));
                    kLineBean.setLow((float) ConvertUtils.conversionRateForWss(currency, low, tempRate, tempRateCNY, tempRateUSD));
                    kLineBean.setClose((float) ConvertUtils.conversionRateForWss(currency, close, tempRate, tempRateCNY, tempRateUSD));
                    kLineBean.setVol((float) vol);

                    kLineBean.setOriginalopen((float) open);
                    kLineBean.setOriginalclose((float) close);
                    kLineBean.setOriginalhigh((float) high);
                    kLineBean.setOriginallow((float) low);
                    add(kLineBean, mCandleStickPeriod);
                }
            } else if (jsonObject.optString("type").equals("ticker") & mMarketId.equals(jsonObject.optString("id", ""))) {
                setCurrentPrice((float) jsonObject.optDouble("last"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Messages are dropped without notice when the service is not bound; onConnected resubscribes
     * once it is.
     */
    public void sendText(String socketString) {
        if (mBound && mService != null) {
            mService.sendText(socketString);
        }
    }

    public void subKLine(CandleStickPeriod period) {
        // Nothing is sent when the period's duration equals the one already recorded and the
        // market is the one already subscribed, so repeated setConfig calls do not resubscribe.
        if (mNewDuration != null && mNewDuration.equals(period.getDuration())
                && mLastSubKLineSocket != null && Objects.equals(mMarketId, mLastSubKLineSocket.optString("id"))) {
            return;
        }

        // The message itself carries mDuration, while incoming kline messages are matched against
        // this value.
        mNewDuration = period.getDuration();
        subKLine();
    }

    /**
     * Cancels any earlier kline and volume subscription by resending the saved message with type
     * "cancel", then sends a new "add" message for the current market and duration. Both a market
     * id and a duration must be set.
     */
    public void subKLine() {
        if (Misc.isEmptyOrNull(mMarketId) || Misc.isEmptyOrNull(mDuration)) {
            return;
        }

        try {
            if (mLastSubKLineSocket != null) {
                mLastSubKLineSocket.put("type", "cancel");
                sendText(mLastSubKLineSocket.toString());
                mLastSubKLineSocket = null;
            }

            if (mLastSubKVolSocket != null) {
                mLastSubKVolSocket.put("type", "cancel");
                sendText(mLastSubKVolSocket.toString());
                mLastSubKVolSocket = null;
            }

            JSONObject subJsonObject = new JSONObject();
            subJsonObject.put("sub", "kline");
            subJsonObject.put("id", mMarketId);
            subJsonObject.put("type", "add");
            subJsonObject.put("period", mDuration);
            subJsonObject.put("deflate", "1");
            sendText(subJsonObject.toString());
            mLastSubKLineSocket = subJsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cancel-then-add pattern as subKLine, for the market's ticker stream.
     */
    public void subTicker() {
        if (Misc.isEmptyOrNull(mMarketId)) {
            return;
        }
        try {
            if (mLastSubTickerSocket != null) {
                mLastSubTickerSocket.put("type", "cancel");
                sendText(mLastSubTickerSocket.toString());
                mLastSubTickerSocket = null;
            }

            JSONObject subJsonObject = new JSONObject();
            subJsonObject.put("sub", "ticker");
            subJsonObject.put("id", mMarketId);
            subJsonObject.put("type", "add");
            sendText(subJsonObject.toString());
            mLastSubTickerSocket = subJsonObject;
        } catch (Exception e) {
        }
    }

    /**
     * When no ticker subscription is saved but a market is known, a cancel is built and sent
     * anyway, so the server side can be cleared without local state.
     */
    public void unSubscribe() {
        try {
            if (mLastSubTickerSocket != null) {
                mLastSubTickerSocket.put("type", "cancel");
                sendText(mLastSubTickerSocket.toString());
                mLastSubTickerSocket = null;
            } else if (!Misc.isEmptyOrNull(mMarketId)) {
                JSONObject subJsonObject = new JSONObject();
                subJsonObject.put("sub", "ticker");
                subJsonObject.put("id", mMarketId);
                subJsonObject.put("type", "cancel");
                sendText(subJsonObject.toString());
            }

            if (mLastSubKLineSocket != null) {
                mLastSubKLineSocket.put("type", "cancel");
                sendText(mLastSubKLineSocket.toString());
                mLastSubKLineSocket = null;
            }

            if (mLastSubKVolSocket != null) {
                mLastSubKVolSocket.put("type", "cancel");
                sendText(mLastSubKVolSocket.toString());
                mLastSubKVolSocket = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The cast to the service's LocalBinder works only because the service runs in this process.
     * On connect the socket is started with the current host and this view is registered as a
     * listener. On disconnect only mBound is cleared, which stops sendText.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            BKWebSocketService.LocalBinder binder = (BKWebSocketService.LocalBinder) service;
            mService = binder.getService();
            mService.initSocket(mWssHost);
            mService.addListener(BKNativeKChartView.this);
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    /**
     * Re-reads the context each time, because a view created with a non-React context may still
     * have a React context here later.
     */
    private ReactContext resolveReactContext() {
        Context ctx = getContext();
        if (ctx instanceof ReactContext) {
            reactContext = (ReactContext) ctx;
        }
        return reactContext;
    }

    /**
     * Emits "requestTradePoints" to JavaScript with a JSON string of the form
     * {"params":{"id","requestId","interval","startTime","endTime"}}, with times in seconds. Any
     * failure while building or emitting is ignored.
     */
    private void sendTradePointsEvent(String chartId, String requestId, String interval, long startTime, long endTime) {
        ReactContext reactContext = resolveReactContext();
        try {
            JSONObject respArry = new JSONObject();
            JSONObject respObj = new JSONObject();
            respObj.put("id", chartId);
            respObj.put("requestId", requestId);
            respObj.put("interval", interval);
            respObj.put("startTime", startTime);
            respObj.put("endTime", endTime);
            respArry.put("params", respObj);
            String content = respArry.toString();
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("requestTradePoints", content);
        } catch (Exception e) {

        }
    }

    public void setTDIndexShow() {
        if (mKChartView == null) {
            return;
        }
        // The TD overlay is drawn by the chart view itself, so it is switched from whether
        // mainShow contains "TD".
        mKChartView.setShowTDIndex(mainShow.contains("TD"));
    }

    /**
     * Indicator keys add up over every setConfig call and are never removed here; the selector
     * lists are built from this union.
     */
    private List<String> mIndicatorKeys = new ArrayList<>();
    private List<String> mShowKeys = new ArrayList<>();
    /**
     * True when the indicator keys include at least one allowed assistant-panel key.
     */
    private boolean mHasAssistantChart = false;

    /**
     * Base chart height in pixels; config "height" overrides it, and updateChartLayout adds the
     * panel heights to it.
     */
    private int mBaseChartHeightPx = Misc.dpToPx(192);
    private int mTotalChartHeightPx = mBaseChartHeightPx;

    /**
     * Merges new non-empty keys into mIndicatorKeys. With no keys at all, both show lists are
     * emptied and child drawing cleared. Otherwise the keys are split by the allowed sets.
     * Example: keys RSI, MA, VOL and foo give major [MA] and minor [VOL, RSI]; foo is kept but
     * appears in neither list.
     */
    private void applyIndicatorKeys(List<String> keys) {
        if (keys != null) {
            for (String key : keys) {
                if (!Misc.isEmptyOrNull(key) && !mIndicatorKeys.contains(key)) {
                    mIndicatorKeys.add(key);
                }
            }
        }
        if (mIndicatorKeys.isEmpty()) {
            mainShow = new ArrayList<>();
            indexShow = new ArrayList<>();
            mHasAssistantChart = false;
            if (mKChartView != null) {
                mKChartView.clearChildDraw();
            }
            return;
        }
        List<String> minor = filterAllowedKeys(INDEX_ALLOWED, mIndicatorKeys);
        List<String> major = filterAllowedKeys(MAIN_ALLOWED, mIndicatorKeys);
        initIndexAdapter(major, minor);
        mHasAssistantChart = !minor.isEmpty();
    }

    /**
     * Adds allowed keys to the matching show list without removing any. A key in neither allowed
     * set is ignored.
     */
    private void applyShowKeys(List<String> keys) {
        if (keys != null) {
            for (String key : keys) {
                if (Misc.isEmptyOrNull(key)) {
                    continue;
                }
                if (MAIN_ALLOWED.contains(key) && !mainShow.contains(key)) {
                    mainShow.add(key);
                }
                if (INDEX_ALLOWED.contains(key) && !indexShow.contains(key)) {
                    indexShow.add(key);
                }
            }
        }
        setTDIndexShow();
    }

    /**
     * The result follows the allowed set's order, not the source's. Empty or null input gives a
     * new empty list.
     */
    private List<String> filterAllowedKeys(Set<String> allowed, List<String> source) {
        if (allowed == null || allowed.isEmpty() || source == null || source.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> result = new ArrayList<>();
        for (String key : allowed) {
            if (source.contains(key)) {
                result.add(key);
            }
        }
        return result;
    }

    /**
     * Hides or shows the selector row and works out the total height to report. Example with the
     * 192 dp base: 192 − 21 = 171 dp, which is at least 96, so two visible panels give 171 + 21 +
     * 2×57 + 35 = 341 dp, each part converted to pixels on its own. The chart rect itself is still
     * set to 171 dp.
     */
    private void updateChartLayout() {
        if (mKChartView == null) {
            return;
        }

        mSelectedIndexLayout.setVisibility(hasAssistantChart() ? VISIBLE : GONE);

        if (!hasAssistantChart()) {
            mTotalChartHeightPx = mBaseChartHeightPx;
            requestLayout();
            invalidate();
            sendMeasureEvent(getMeasuredWidth() > 0 ? getMeasuredWidth() : Misc.getScreenSize().x, resolveTotalHeightPx());
            return;
        }

        // Height grows with the panels actually shown, not with the number of keys offered in the
        // minor selector.
        int maxAssistantCount = indexShow != null ? indexShow.size() : 0;
        int childHeight = Misc.dpToPx(CHILD_HEIGHT_DP);
        int minY = Misc.dpToPx(TIME_HEIGHT_DP);
        int mainMinHeight = Misc.dpToPx(MIN_MAIN_HEIGHT_DP);
        int minHeight = mBaseChartHeightPx - minY;
        if (minHeight < mainMinHeight) {
            minHeight = mainMinHeight;
        }
        mTotalChartHeightPx = minHeight + minY + childHeight * maxAssistantCount + Misc.dpToPx(35);

        mKChartView.calculateRect(Misc.getScreenSize().x, Misc.dpToPx(171));
        requestLayout();
        invalidate();
        sendMeasureEvent(getMeasuredWidth() > 0 ? getMeasuredWidth() : Misc.getScreenSize().x, resolveTotalHeightPx());
    }

    /**
     * Requires both the flag and a non-empty minor list, so it stays false until initIndexAdapter
     * has run.
     */
    private boolean hasAssistantChart() {
        return mHasAssistantChart && minorList != null && !minorList.isEmpty();
    }

    /**
     * Sends the shown keys to JavaScript as one array, assistant keys first and overlay keys
     * after. It runs on the native modules queue thread only when the view has a React tag, and
     * ignores errors.
     */
    private void sendShowKeysChangeEvent() {
        final ReactContext reactContext = (ReactContext) getContext();
        reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext) {
            @Override
            public void runGuarded() {
                int reactTag = getId();
                if (reactTag > 0) {
                    try {
                        EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, reactTag);
                        if (eventDispatcher != null) {
                            WritableArray showKeys = Arguments.createArray();
                            for (String item : indexShow) {
                                showKeys.pushString(item);
                            }
                            for (String item : mainShow) {
                                showKeys.pushString(item);
                            }
                            eventDispatcher.dispatchEvent(new BKNativeKChartShowKeysChangeEvent(UIManagerHelper.getSurfaceId(BKNativeKChartView.this), reactTag, showKeys));
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
    }

    /**
     * The adapters and their layout managers are created once; later calls only swap the lists and
     * selected keys. setKey receives the current mainShow and indexShow lists, and the click
     * listeners are set again on every call.
     */
    private void initIndexAdapter( List<String> major, List<String> minor) {
        this.majorList = major;
        this.minorList = minor;

        // 初始化主指标
        if (majorAdapter == null) {
            majorAdapter = new IndexAdapter(getContext(), majorList);
            majorAdapter.setKey(mainShow);
            mMajorRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mMajorRecycler.setAdapter(majorAdapter);
        } else {
            majorAdapter.setList(majorList);
            majorAdapter.setKey(mainShow);
        }

        // 初始化副指标
        if (minorAdapter == null) {
            minorAdapter = new IndexAdapter(getContext(), minorList);
            minorAdapter.setKey(indexShow);
            mMinorRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mMinorRecycler.setAdapter(minorAdapter);
        } else {
            minorAdapter.setList(minorList);
            minorAdapter.setKey(indexShow);
        }

        // Show and hide do the same work: take the adapter's list as the overlays, update TD,
        // recompute the main chart, notify JavaScript and redraw. Errors, such as no data loaded
        // yet, are ignored.
        majorAdapter.setOnItemClick(new IndexAdapter.onItemClick() {
            @Override
            public void show(List<String> list) {
                try {
                    mainShow = list;
                    setTDIndexShow();
                    CandleStickPeriod synPeriod = mCandleStickPeriod;
                    chartUtil.setMainChart_index(synPeriod, dataParse, list);
                    sendShowKeysChangeEvent();
                    mKChartView.invalidate();
                } catch (Exception ex) {

                }
            }

            @Override
            public void hidden(List<String> list) {
                try {
                    mainShow = list;
                    setTDIndexShow();
                    CandleStickPeriod synPeriod = mCandleStickPeriod;
                    chartUtil.setMainChart_index(synPeriod, dataParse, list);
                    sendShowKeysChangeEvent();
                    mKChartView.invalidate();
                } catch (Exception ex) {

                }
            }
        });

        // Minor selection also calls updateChartLayout, because the number of visible panels
        // changes the reported height.
        minorAdapter.setOnItemClick(new IndexAdapter.onItemClick() {
            @Override
            public void show(List<String> list) {
                try {
                    indexShow = list;
                    chartUtil.setIndexChart_index(dataParse, list);
                    sendShowKeysChangeEvent();
                    mKChartView.invalidate();
                    updateChartLayout();
                } catch (Exception ex) {

                }
            }

            @Override
            public void hidden(List<String> list) {
                try {
                    indexShow = list;
                    chartUtil.setIndexChart_index(dataParse, list);
                    sendShowKeysChangeEvent();
                    mKChartView.invalidate();
                    updateChartLayout();
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Without an assistant panel the reported height is a fixed 192 dp, whatever height the config
     * set; with panels it is the total computed in updateChartLayout.
     */
    private int resolveTotalHeightPx() {
        if (!hasAssistantChart()) {
            return Misc.dpToPx(192);
        }
        return mTotalChartHeightPx;
    }

    /**
     * Delivered to JavaScript as topSizeChange with integer width and height.
     */
    private static final class BKNativeKChartSizeChangeEvent extends Event<BKNativeKChartSizeChangeEvent> {
        private static final String EVENT_NAME = "topSizeChange";

        private final int width;
        private final int height;

        private BKNativeKChartSizeChangeEvent(int surfaceId, int viewTag, int width, int height) {
            super(surfaceId, viewTag);
            this.width = width;
            this.height = height;
        }

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }

        @Override
        protected WritableMap getEventData() {
            WritableMap eventData = Arguments.createMap();
            eventData.putInt("width", width);
            eventData.putInt("height", height);
            return eventData;
        }
    }

    /**
     * Delivered as topShowKeysChange with the shown keys array built in sendShowKeysChangeEvent.
     */
    private static final class BKNativeKChartShowKeysChangeEvent extends Event<BKNativeKChartShowKeysChangeEvent> {
        private static final String EVENT_NAME = "topShowKeysChange";

        private final WritableArray showKeys;

        private BKNativeKChartShowKeysChangeEvent(int surfaceId, int viewTag, WritableArray showKeys) {
            super(surfaceId, viewTag);
            this.showKeys = showKeys;
        }

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }

        @Override
        protected WritableMap getEventData() {
            WritableMap eventData = Arguments.createMap();
            eventData.putArray("showKeys", showKeys);
            return eventData;
        }
    }
}
