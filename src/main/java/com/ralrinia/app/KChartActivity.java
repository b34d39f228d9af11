/*
 * Shows a full-screen, dark-themed candlestick chart for one market and keeps it live over the
 * socket inherited from SocketActivity. onCreate builds the settings drawer and the chart
 * fragment. Each onResume fetches a market snapshot, and the first result after a pause sends the
 * ticker subscription; onPause cancels the ticker and kline subscriptions and clears marketData.
 * Period changes from the fragment arrive through onKlineChanged and are debounced on the handler
 * before resubscribeKline swaps the kline channel. onSocketMessage turns pushed kline rows into
 * chart entries and pushed tickers into an updated marketData, whose prices updateMarket hands to
 * the fragment in the selected currency.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralrinia.app.Kchart.MarketTickerData;
import com.ralrinia.app.Kchart.model.KLineEntry;
import com.ralrinia.app.Kchart.model.KLineSetting;
import com.ralrinia.app.Socket.SocketActivity;
import com.ralrinia.app.customview.KLineSettingDrawerView;
import com.ralrinia.app.fragment.KChartFragment;
import com.ralrinia.app.fragment.PriceDetailFragment;
import com.ralrinia.app.protocol.kline.KlineData;
import com.ralrinia.app.protocol.market.MarketData;
import com.ralrinia.app.protocol.market.TickerFetchTask;
import com.ralrinia.app.protocol.marketconfig.MarketConfig;
import com.ralrinia.app.util.Currency2;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.PriceConverter;
import com.ralrinia.app.util.RefreshHelper;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * K 线图页面。
 * 通过 Socket 订阅行情和 K 线，并把实时推送的数据交给 {@link KChartFragment}。
 */
public class KChartActivity extends SocketActivity implements RefreshHelper.Callback {
    /**
     * Delay between periodic snapshot refreshes: 60000 ms, one minute.
     */
    private static final int REFRESH_INTERVAL_MS = 60000;
    private static final int MSG_REFRESH = 100;
    /**
     * Message that runs resubscribeKline once its 1000 ms delay passes.
     */
    private static final int MSG_LOAD_KLINE = 500;

    /**
     * Starts true, so the first subscribeTicker call sends only the ticker subscription. Every
     * call then sets it false, which lets later calls also add the kline channel when a period is
     * known.
     */
    private boolean subscribed = true;
    private String marketId;
    /**
     * True until the first onResume finishes, so that first resume does not reload indicator
     * settings.
     */
    private boolean firstResume = true;
    /**
     * Set by onBackPressed; onPause then forces portrait orientation.
     */
    public boolean exiting;
    /**
     * One handler serves both the periodic refresh and the debounced kline resubscription.
     */
    private Handler handler = new ChartHandler(this);

    /**
     * Launches the screen. This class reads back market_id and statistics; statistics becomes the
     * second display-mode flag of the fragment.
     */
    public static void start(Context context, String marketId, MarketData.Rates rates, boolean statistics) {
        Intent starter = new Intent(context, KChartActivity.class);
        starter.putExtra("market_id", marketId);
        starter.putExtra("rates", rates);
        starter.putExtra("statistics", statistics);
        context.startActivity(starter);
    }

    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeDark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, as the window requires.
        // Together with the fullscreen flag, the chart takes the whole screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_kchart);
        // A missing extra leaves marketId null, and fetchMarketData then returns at once.
        marketId = getIntent().getStringExtra("market_id");

        // initViews must run first, because the fragment is handed the settingDrawer view that
        // initViews looks up.
        initViews();
        chartFragment = KChartFragment.newInstance(marketId, true);
        chartFragment.setSettingDrawer(settingDrawer);
        chartFragment.setRefreshCallback(this);
        chartFragment.setDisplayMode(true, getIntent().getBooleanExtra("statistics", false));
        getSupportFragmentManager().beginTransaction()
                .a(R.id.kchart_container, chartFragment)
                .i();
        // priceType is read only here. It picks which window of ticker high, low, volume and
        // change onSocketMessage applies.
        priceType = AppSession.getInstance().getPriceType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        chartFragment.setLoading(true);
        fetchMarketData();
        if (chartFragment != null) {
            // Skipped on the first resume. Later resumes reload the selected indicators and their
            // configuration from the session, choosing the bkindex configuration set when the
            // market's site is bkindex. They then rebuild the indicators for the current period
            // index and redraw.
            if (!firstResume) {
                List<String> selectedIndicators = AppSession.getInstance().getSelectedIndicators();
                MarketConfig config = AppSession.getInstance().getMarketConfig(marketId);
                List<String> configs = AppSession.getInstance().getIndicatorConfigs(config.site.equals("bkindex"));
                chartFragment.indicatorConfigs = configs;
                chartFragment.chartHelper.setIndicatorConfigs(chartFragment.chartData, configs);
                chartFragment.selectedIndicators = selectedIndicators;
                KlineData data = KlineData.from(AppSession.getInstance().getPeriodConfig(chartFragment.periodIndex));
                chartFragment.chartHelper.setIndicators(data, chartFragment.chartData, selectedIndicators);
                chartFragment.refreshChart();
                chartFragment.mKChartView.invalidate();
            }
        }
        firstResume = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping all pending messages stops the self-reposting refresh loop and any pending
            // kline resubscription.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void scheduleRefresh() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL_MS);
        }
    }

    @Override
    public void onConnected() {
        // This takes effect only when a snapshot is already held; otherwise the first fetch result
        // subscribes.
        subscribeTicker();
    }

    @Override
    public void onDataChanged(Object data) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 查询当前交易对（baseAsset/quoteAsset）最新的行情数据，
     * 每次都会去更新当前页面的涨跌价格等信息
     */
    private void fetchMarketData() {
        if (UiUtils.isEmpty(marketId)) return;
        TickerFetchTask task = new TickerFetchTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object ret) {
                // A null result leaves marketData and the chart unchanged.
                if (ret != null) {
                    // A null marketData means no ticker subscription is active, either at start or
                    // after onPause cleared it. So the first result after that subscribes, and
                    // later refreshes only replace the data.
                    if (marketData == null) {
                        marketData = (MarketData) ret;
                        subscribeTicker();
                    } else {
                        marketData = (MarketData) ret;
                    }

                    updateMarket(marketData);
                }
            }
        });
        task.execute(marketId);

        if (chartFragment != null) {
            chartFragment.setLoading(true);
        }
    }

    /**
     * 订阅交易对最新的价格数据
     */
    public void subscribeTicker() {
        // Does nothing until a snapshot exists, so subscriptions always follow a successful fetch.
        if (marketData != null) {
            JSONObject commandJson = new JSONObject();
            try {
                commandJson.put("sub", "ticker");
                commandJson.put("id", marketId);
                commandJson.put("type", "add");
                sendMessage(commandJson.toString());

                // The kline channel is added here only when a period is already chosen and this is
                // not the first call. Otherwise resubscribeKline adds it after onKlineChanged.
                if (!UiUtils.isEmpty(period) && !subscribed) {
                    JSONObject kLine = new JSONObject();
                    kLine.put("sub", "kline");
                    kLine.put("id", marketId);
                    kLine.put("type", "add");
                    kLine.put("period", period);
                    kLine.put("deflate", "1");

                    sendMessage(kLine.toString());
                }
                subscribed = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exiting) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Cancels the ticker and both the previous and current kline channels, each only when set,
        // since a pending debounce may have left period ahead of lastPeriod.
        if (marketData != null) {
            JSONObject commandJson = new JSONObject();
            try {
                commandJson.put("sub", "ticker");
                commandJson.put("id", marketId);
                commandJson.put("type", "cancel");
                sendMessage(commandJson.toString());

                if (!UiUtils.isEmpty(lastPeriod)) {
                    JSONObject kline = new JSONObject();
                    kline.put("sub", "kline");
                    kline.put("id", marketId);
                    kline.put("type", "cancel");
                    kline.put("period", lastPeriod);
                    kline.put("deflate", "1");

                    sendMessage(kline.toString());
                }

                if (!UiUtils.isEmpty(period)) {
                    JSONObject kline = new JSONObject();
                    kline.put("sub", "kline");
                    kline.put("id", marketId);
                    kline.put("type", "cancel");
                    kline.put("period", period);
                    kline.put("deflate", "1");

                    sendMessage(kline.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Clearing the snapshot makes onSocketMessage ignore pushes and makes the next fetch
        // result resubscribe.
        marketData = null;
    }

    /**
     * 用行情数据更新图表上的价格
     *
     * @param md 行情数据
     */
    private void updateMarket(MarketData md) {
        if (md != null) {
            Currency2 currency = AppSession.getInstance().getCurrency();
            float price, basePrice;
            // CNY and USD show converted prices, other currencies the raw ticker values. The
            // change shown compares price against the open price in the same unit.
            if (currency.equals(Currency2.CNY)) {
                price = (float) md.lastPrice.cny;
                basePrice = (float) md.openPrice.cny;
                chartFragment.setPrice(md.lastPrice.cny);
            } else if (currency.equals(Currency2.USD)) {
                price = (float) md.lastPrice.usd;
                basePrice = (float) md.openPrice.usd;
                chartFragment.setPrice(md.lastPrice.usd);
            } else {
                price = (float) md.ticker.last;
                basePrice = (float) md.ticker.open;
                chartFragment.setPrice(md.ticker.last);
            }
            if (chartFragment != null) {
                chartFragment.updatePrice(price, basePrice);
                // The raw ticker last is passed whatever the display currency.
                chartFragment.setLastPrice(md.ticker.last);//最新成交价
            }
        }
    }

    public boolean isChartReady() {
        return chartReady;
    }

    public void setChartReady(boolean chartReady) {
        this.chartReady = chartReady;
    }

    /**
     * Debounces period switches. Switching to a new period re-arms a 1000 ms MSG_LOAD_KLINE, so
     * several quick switches end in one resubscription for the last one. Returning to lastPeriod
     * before it fires just cancels it, because that channel is still subscribed.
     */
    public void onKlineChanged(KlineData newData) {
        this.klineData = newData;
        period = newData.getPeriod();
        if (lastPeriod != null && lastPeriod.equals(newData.getPeriod())) {
            handler.removeMessages(MSG_LOAD_KLINE);
        } else {
            handler.removeMessages(MSG_LOAD_KLINE);
            handler.sendEmptyMessageDelayed(MSG_LOAD_KLINE, 1000);
        }
    }

    /**
     * Cancels the previously added period, if any, then adds the current period and records it as
     * lastPeriod. The next switch can then cancel the right channel.
     */
    public void resubscribeKline() {
        try {
            if (!UiUtils.isEmpty(lastPeriod)) {
                JSONObject commandJson = new JSONObject();
                commandJson.put("sub", "kline");
                commandJson.put("id", marketId);
                commandJson.put("type", "cancel");
                commandJson.put("period", lastPeriod);
                commandJson.put("deflate", "1");

                sendMessage(commandJson.toString());
            }

            JSONObject kline = new JSONObject();
            kline.put("sub", "kline");
            kline.put("id", marketId);
            kline.put("type", "add");
            kline.put("period", period);
            kline.put("deflate", "1");
            sendMessage(kline.toString());

            lastPeriod = period;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSocketMessage(String response) {
        // Pushes are ignored while no snapshot is held, that is before the first fetch result and
        // after onPause.
        if (marketData != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A message counts as kline data only when type, period and market id all match
                // the current chart. Anything else goes on to the ticker parsing.
                if (jsonObject.optString("type").equals("kline") &&
                        period.equals(jsonObject.optString("period", "")) &&
                        marketData.marketId.equals(jsonObject.optString("market_id", ""))) {
                    // kline
                    KLineEntry item = new KLineEntry(klineData.getDataType());
                    item.setStartDate(jsonObject.optLong("start_date", 0));

                    double open = jsonObject.optDouble("open", 0);
                    double high = jsonObject.optDouble("high", 0);
                    double low = jsonObject.optDouble("low", 0);
                    double close = jsonObject.optDouble("close", 0);
                    double amount = jsonObject.optDouble("amount", 0);

                    // Open, high, low and close are converted into the fragment's display currency
                    // for drawing, and the raw values are stored alongside. Amount is kept
                    // unconverted.
                    item.setOpen((float) NumberUtils.convertPrice(chartFragment.getDisplayCurrency(), marketId, open));
                    item.setHigh((float) NumberUtils.convertPrice(chartFragment.getDisplayCurrency(), marketId, high));
                    item.setLow((float) NumberUtils.convertPrice(chartFragment.getDisplayCurrency(), marketId, low));
                    item.setClose((float) NumberUtils.convertPrice(chartFragment.getDisplayCurrency(), marketId, close));
                    item.setAmount((float) amount);

                    item.setRawOpen((float) open);
                    item.setRawClose((float) close);
                    item.setRawHigh((float) high);
                    item.setRawLow((float) low);

                    chartFragment.updateKLine(item, klineData);
                    // Returning here skips updateMarket, which only ticker data changes.
                    return;
                }
                // ticker
                MarketTickerData marketTickerData = new MarketTickerData(response);
                // Messages that don't parse as a valid ticker are dropped without redrawing.
                if (!marketTickerData.isValid()) {
                    return;
                }
                if (marketId.equals(marketTickerData.getMarketId())) {
                    marketData.ticker.last = marketTickerData.getLast();
                    marketData.ticker.turnover = marketTickerData.getTurnover();
                    marketData.ticker.amount = marketTickerData.getAmount();
                    // priceType chooses the window: 0 gives the rolling 24-hour values, while 1
                    // and 2 give the values the ticker labels UTC+8 and UTC+0. Change is last
                    // minus that window's open, and changeRate divides it by the open. For
                    // example, last 105 and open 100 give change 5 and rate 0.05, while an open of
                    // 0 gives rate 0 instead of a division. Any other priceType leaves high, low
                    // and change as they were.
                    if (priceType == 0) {
                        marketData.ticker.high = marketTickerData.getHigh24h();
                        marketData.ticker.low = marketTickerData.getLow24h();
                        marketData.volume = marketTickerData.getVolume24h();

                        marketData.ticker.change = marketTickerData.getLast() - marketTickerData.getOpen24h();
                        marketData.ticker.changeRate = (marketTickerData.getOpen24h() != 0) ? (marketData.ticker.change / marketTickerData.getOpen24h()) : 0;
                    } else if (priceType == 1) {
                        marketData.ticker.high = marketTickerData.getHighUtc8();
                        marketData.ticker.low = marketTickerData.getLowUtc8();
                        marketData.volume = marketTickerData.getVolumeUtc8();

                        marketData.ticker.change = marketTickerData.getLast() - marketTickerData.getOpenUtc8();
                        marketData.ticker.changeRate = (marketTickerData.getOpenUtc8() != 0) ? (marketData.ticker.change / marketTickerData.getOpenUtc8()) : 0;
                    } else if (priceType == 2) {
                        marketData.ticker.high = marketTickerData.getHighUtc0();
                        marketData.ticker.low = marketTickerData.getLowUtc0();
                        marketData.volume = marketTickerData.getVolumeUtc0();

                        marketData.ticker.change = marketTickerData.getLast() - marketTickerData.getOpenUtc0();
                        marketData.ticker.changeRate = (marketTickerData.getOpenUtc0() != 0) ? (marketData.ticker.change / marketTickerData.getOpenUtc0()) : 0;
                    }

                    //设置换算后的法币价格和交易额
                    double priceBtc = PriceConverter.getBasePrice(marketId);
                    double rateCny = PriceConverter.getCnyRate(marketId);
                    double rateUsd = PriceConverter.getUsdRate(marketId);

                    marketData.lastPrice.cny = marketData.ticker.last / priceBtc * rateCny;
                    marketData.turnover.cny = marketData.ticker.turnover / priceBtc * rateCny;

                    marketData.amount.cny = marketData.ticker.amount / priceBtc * rateCny;

                    marketData.high.cny = marketData.ticker.high / priceBtc * rateCny;
                    marketData.low.cny = marketData.ticker.low / priceBtc * rateCny;

                    marketData.high.usd = marketData.ticker.high / priceBtc * rateUsd;
                    marketData.low.usd = marketData.ticker.low / priceBtc * rateUsd;

                    marketData.lastPrice.usd = marketData.ticker.last / priceBtc * rateUsd;

                    marketData.amount.usd = marketData.ticker.amount / priceBtc * rateUsd;
                    marketData.turnover.usd = marketData.ticker.turnover / priceBtc * rateUsd;
                }

            } catch (Exception e) {
                // A parse failure is only logged; updateMarket below still redraws from the
                // snapshot as it stands.
                e.printStackTrace();
            }

            updateMarket(marketData);
        }
    }

    @Override
    public void onBackPressed() {
        // Marking the exit lets onPause reset the orientation to portrait.
        exiting = true;
        finish();
    }

    /**
     * Holds the activity weakly, so queued delayed messages don't keep a finished activity
     * reachable.
     */
    private static class ChartHandler extends Handler {
        private final WeakReference<KChartActivity> activityRef;

        public ChartHandler(KChartActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            KChartActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The refresh reposts itself in every case. While the fragment is not added, the loop
            // keeps running but skips the fetch.
            if (msg.what == MSG_REFRESH) {
                if (activity.chartFragment != null && activity.chartFragment.isAdded()) {
                    activity.chartFragment.setLoading(true);
                    activity.fetchMarketData();
                }
                sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL_MS);
            } else if (msg.what == MSG_LOAD_KLINE) {
                activity.resubscribeKline();
            }
        }
    }

    private DrawerLayout drawerLayout;//右侧k线配置
    private KLineSettingDrawerView settingDrawer;//k线配置界面
    /**
     * Index of the ticker window, set once in onCreate from the session.
     */
    private int priceType;
    private MarketData marketData;
    private KChartFragment chartFragment;
    private boolean chartReady;
    /**
     * period is the one the chart currently shows; lastPeriod is the one resubscribeKline last
     * added to the socket.
     */
    private String period, lastPeriod;
    /**
     * Last kline data passed to onKlineChanged; its data type is used for every pushed KLineEntry.
     */
    private KlineData klineData;

    private void initViews() {
        drawerLayout = findViewById(R.id.drawer);
        settingDrawer = findViewById(R.id.custom_drawer);

        // Locked closed, so swipes can't open the drawer; only openDrawer and the close listener
        // move it, in code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);

        ViewGroup.LayoutParams layoutParams = settingDrawer.getLayoutParams();
        // The drawer takes half the screen width, for example 540 px on a 1080 px-wide screen.
        layoutParams.width = UiUtils.getScreenSize().x / 2;
        settingDrawer.setLayoutParams(layoutParams);

        settingDrawer.setClose(new KLineSettingDrawerView.CloseListener() {

            @Override
            public void onClose() {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });

        settingDrawer.setChgTypeChange(new KLineSettingDrawerView.ChgTypeListener() {

            @Override
            public void onChgTypeChange(int priceType) {
                // A change-type pick is only broadcast; priceType in this activity is not updated.
                EventBus.getDefault().post(new PriceDetailFragment.KLineSettingEvent(priceType, null));
            }
        });

        settingDrawer.setkLineSettingChange(new KLineSettingDrawerView.KLineSettingListener() {

            @Override
            public void onKLineSettingChange(KLineSetting settings) {
                if (chartFragment != null) {
                    chartFragment.applySetting(settings);
                }
                // The event carries -1 for the change type together with the settings, the
                // opposite pairing to the change-type listener above.
                EventBus.getDefault().post(new PriceDetailFragment.KLineSettingEvent(-1, settings));
            }
        });
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public Resources getResources() {
        // Every call resets the shared Resources to a default Configuration. As a result, values
        // such as a user font scale are not applied to this screen.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//恢复系统默认设置
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
