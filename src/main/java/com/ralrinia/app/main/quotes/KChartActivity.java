/*
 * Shows a full-screen candlestick chart for one market: it embeds a chart fragment and keeps it
 * fed with data over a WebSocket. A REST ticker fetch in refreshTicker seeds mLastTicker, and the
 * first non-null result calls subscribe. subscribe sends ticker, kline and kline_vol "add"
 * messages and keeps the kline and vol messages so each can later be re-sent with type "cancel".
 * onMessageResponse routes each socket frame by its type, period and market id, either into bars
 * added to the fragment or into live ticker fields converted to CNY and USD. onPause cancels every
 * subscription and clears mLastTicker, so the next fetch in onResume subscribes again; a Handler
 * debounces period switches and, after a disconnect, runs a one-minute polling loop.
 */
package com.ralrinia.app.main.quotes;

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

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.WebSocketTicker;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.bean.KLineSetting;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.AbsWebSocketActivity;
import com.ralrinia.app.customview.KLineSettingDrawerView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.fragment.KChartFragment;
import com.ralrinia.app.fragment.QuotesDetailFragment;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.ticker.GetMarketTickerRichTask;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.IManualRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PriceCurrency;
import com.ralrinia.app.util.RateUtil;
import com.ralrinia.app.util.SimpleAsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * It registers itself as the fragment's manual-refresh listener, but its onManualRefreshFinished
 * callback does nothing.
 */
public class KChartActivity  extends AbsWebSocketActivity implements  IManualRefreshable.OnManualRefreshFinishedListener{

    /**
     * The handler answers this message by refreshing the fragment and re-fetching the ticker, then
     * queues the same message again, which makes the refresh repeat.
     */
    private static final int AUTO_REFRESH = 100;
    /**
     * subKLine(CandleStickPeriod) posts this message with a 1000 ms delay, and the handler answers
     * it by calling subKLine().
     */
    private static final int SUB_KLINE = 500;
    private boolean autoRefresh;
    /**
     * This is the period last passed to subKLine(CandleStickPeriod); its tick interval sets the
     * size of every bar that onMessageResponse builds.
     */
    private CandleStickPeriod duration;
    /**
     * This period tag is written into each kline and kline_vol subscription and must equal the
     * "period" of an incoming bar frame; it stays null until the first call to
     * subKLine(CandleStickPeriod).
     */
    private String mNewDuration;
    private String marketId;
    /**
     * subscribe clears this at the end of every call, so only the very first subscribe skips the
     * kline add; the kline_vol add is not gated by it.
     */
    private boolean isFrist = true;//首次订阅时不订阅K线
    /**
     * It comes from the "price_type" extra; when it is non-empty, kline subscriptions use
     * multi_price_kline with a price_type field and a kline_vol subscription is added as well.
     */
    private String priceType;
    /**
     * A null value means no subscription is active; subscribe, subKLine() and onMessageResponse
     * all return early while it is null, and onPause resets it to null.
     */
    private Ticker mLastTicker;

    private KChartFragment mKChartFragment;
    /**
     * This is the last kline or multi_price_kline "add" message that was sent; it is kept so the
     * same object can be re-sent as a cancel, and it is null when nothing is outstanding.
     */
    private JSONObject mLastSubKLineSocket;
    /**
     * This is the last kline_vol "add" message that was sent, kept for the same cancel-by-resend
     * step; it is null when nothing is outstanding.
     */
    private JSONObject mLastSubKVolSocket;
    private MarketPairConfig mMarketPairConfig;
    /**
     * It is read once in onCreate and chooses which set of window getters (24-hour, plain or UTC)
     * fills the live ticker's high, low, volume and change.
     */
    private int chgType;
    /**
     * The handler holds the activity only weakly, so queued delayed messages don't keep a finished
     * activity alive; onDestroy also empties its queue.
     */
    private Handler handler = new MyHandler(this);

    private DrawerLayout mDrawerLayout; // 抽屉控件
    private KLineSettingDrawerView mCustomDrawerView; // 抽屉菜单自定义View

    private static class MyHandler extends Handler {

        private final WeakReference<KChartActivity> priceFragmentWeakReference;

        public MyHandler(KChartActivity activity) {
            priceFragmentWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped and AUTO_REFRESH is not
            // queued again, so the polling loop ends.
            KChartActivity priceFragment = priceFragmentWeakReference.get();
            if (priceFragment != null) {
                switch (msg.what) {
                    case AUTO_REFRESH:

                        // 手动刷新
                        if (priceFragment.mKChartFragment != null && priceFragment.mKChartFragment.isAdded()) {
                            // The refresh runs only while the fragment is attached; the message is
                            // queued again either way.
                            priceFragment.mKChartFragment.onManualRefresh(true);
                            priceFragment.refreshTicker();
                        }

                        // 指定一分钟后执行本回调里面的逻辑，自刷新
                        sendEmptyMessageDelayed(AUTO_REFRESH, tickerRefreshTime);
                        break;

                    case SUB_KLINE:
                        // This runs the actual re-subscription once the debounce delay has passed
                        // without a newer period.
                        priceFragment.subKLine();
                        break;
                }

            }
        }
    }

    /**
     * The value is in milliseconds and is passed to sendEmptyMessageDelayed, so 60000 means one
     * minute between polls.
     */
    private static final int tickerRefreshTime = 60000;//ticker刷新的时间
    /**
     * onCreate reads back the extras "market_id", "price_type" and "statistics"; "statistics"
     * carries isIndex and becomes the second argument of setFromKChartActivity.
     */
    public static void  startActivity(Context context, String market_id, Ticker.Rates rates,boolean isIndex,String priceType){
        Intent it = new Intent(context,KChartActivity.class);
        it.putExtra("market_id", market_id);
        it.putExtra("rates",rates);
        it.putExtra("statistics",isIndex);
        it.putExtra("price_type",priceType);
        context.startActivity(it);
    }

    /**
     * This flag is separate from isFrist; onResume sets it to false, so indicators are reloaded
     * only on the second and later resumes.
     */
    private boolean isFirst = true;
    /**
     * onBackPressed sets this flag before finishing, so that onPause forces the portrait
     * orientation.
     */
    public boolean isFinish ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; the flags hide
        // the status bar for a full-screen chart.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_kchart);

        marketId = getIntent().getStringExtra("market_id");
        priceType = getIntent().getStringExtra("price_type");

        // 初始化抽屉菜单的各种控件
        initDrawerLayout();
        // initDrawerLayout has already run at this point, so mCustomDrawerView is non-null when it
        // is handed to the fragment.
        mKChartFragment = KChartFragment.newInstance(marketId,true,priceType);
        mKChartFragment.setmCustomDrawerView(mCustomDrawerView);
        mKChartFragment.setOnManualRefreshFinishedListener(this);
        mKChartFragment.setFromKChartActivity(true, getIntent().getBooleanExtra("statistics", false));
        // commit schedules the add rather than running it at once, so other code checks isAdded
        // before it touches the fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.kchart_container,mKChartFragment).commit();

        // Later changes made in the drawer are posted over EventBus and are not written back to
        // this field.
        this.chgType = Config.getInstance().getChgType();
    }
    @Override
    protected int getDefaultTheme() {
        return Config.getInstance().getThemePreference().getTheme();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // 手动刷新
        mKChartFragment.onManualRefresh(true);
        if(marketId != null)
            mMarketPairConfig =  BKMarketConfigDBManager.getInstance().getMarketPairConfig(marketId);
        // After onPause has cleared mLastTicker, the first result of this fetch calls subscribe
        // again.
        refreshTicker();

        // On later resumes it reloads the main and sub indicator lists from Config, applies them
        // to the chart, recomputes the layout and redraws.
        if(mKChartFragment != null && !isFirst ){

            List<String>  mainShow = Config.getInstance().getMainIndex();//重新获取指标
            MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(marketId);
            // The value defaults to "" so the equals check below works when no config exists; it
            // is true only for the market site "bkindex", which selects the index indicator list.
            String balancePlatform = "";
            if(marketPairConfig != null){
                balancePlatform = marketPairConfig.getMarketSite();
            }

            List<String>  showIndex = Config.getInstance().getIndex(balancePlatform.equals("bkindex"));
            mKChartFragment.indexShow = showIndex;
            mKChartFragment.chartUtil.setIndexChart_index(mKChartFragment.dataParse,showIndex);
            
            mKChartFragment.mainShow = mainShow;
            // The period is read again from the stored Config preference instead of the duration
            // field, so the main indicators match the period Config holds.
            CandleStickPeriod duration = CandleStickPeriod.fromTag(Config.getInstance().getMarketPeriod(mKChartFragment.isIndex, false));
            mKChartFragment.chartUtil.setMainChart_index(duration,mKChartFragment.dataParse,mainShow);
            mKChartFragment.calculateRect();
            mKChartFragment.mKChartView.invalidate();
        }
        isFirst = false;
    }

    @Override
    public void onManualRefreshFinished(Object result) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending AUTO_REFRESH and SUB_KLINE message, so none of
            // them fires after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDisconnected() {
        if (handler != null) {
            // A disconnect starts the polling loop: each AUTO_REFRESH handled queues the next one
            // a minute later.
            handler.sendEmptyMessageDelayed(AUTO_REFRESH, tickerRefreshTime);
        }
    }

    @Override
    public void onConnected() {
        // It does nothing until a ticker has been fetched, because subscribe returns early while
        // mLastTicker is null.
        subscribe();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void refreshTicker() {
        // Without a market id no fetch is made, so mLastTicker stays null and nothing is
        // subscribed.
        if (Misc.isEmptyOrNull(marketId)) {
            return;
        }
        GetMarketTickerRichTask getMarketTicker = new GetMarketTickerRichTask();

        getMarketTicker.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                if (result != null) {
                    // A null mLastTicker here means no subscription is active (the first load, or
                    // after onPause), so only this result calls subscribe; later results just
                    // replace the ticker.
                    if (mLastTicker == null) {
                        mLastTicker = (Ticker) result;
                        subscribe();
                    } else {
                        mLastTicker = (Ticker) result;
                    }
                    refreshKChartPeriod(mLastTicker);
                    refreshTickerViews(mLastTicker);
                }
            }
        });

        // The task receives the market id and the price type in this order.
        getMarketTicker.execute(marketId,priceType);
    }

    /**
     * The order is: ticker add, cancel of any old kline and vol subscriptions, then new adds for
     * mNewDuration. Example: on a second call with priceType "T" and mNewDuration "P", it sends
     * the ticker add, cancels both previous messages, adds multi_price_kline {price_type T, id
     * marketId, period P, deflate 1}, then adds kline_vol keyed by mLastTicker.id.
     */
    public void subscribe() {
        if (mLastTicker == null) {
            return;
        }
        JSONObject subMessage = new JSONObject();
        try {
            subMessage.put("sub", "ticker");
            subMessage.put("id", marketId);
            subMessage.put("type", "add");
            sendText(subMessage.toString());

            if (mLastSubKLineSocket != null) {
                //有可能周期发生变更，要把上一个周期取消订阅
                mLastSubKLineSocket.put("type", "cancel");
                sendText(mLastSubKLineSocket.toString());
                mLastSubKLineSocket = null;
            }
            if (mLastSubKVolSocket != null) {
                //有可能周期发生变更，要把上一个周期取消订阅
                mLastSubKVolSocket.put("type", "cancel");
                sendText(mLastSubKVolSocket.toString());
                mLastSubKVolSocket = null;
            }
            if (!Misc.isEmptyOrNull(mNewDuration) ) {
                // On the first call only the kline add is skipped; the cancels above and the
                // kline_vol add below still run.
                if(!isFrist){
                    JSONObject subKlineMessage = new JSONObject();
                    if (!Misc.isEmptyOrNull(priceType)) {
                        subKlineMessage.put("sub", "multi_price_kline");
                        subKlineMessage.put("price_type", priceType);
                    } else {
                        subKlineMessage.put("sub", "kline");
                    }
                    subKlineMessage.put("id", marketId);
                    subKlineMessage.put("type", "add");
                    subKlineMessage.put("period", mNewDuration);
                    subKlineMessage.put("deflate", "1");
                    sendText(subKlineMessage.toString());
                    mLastSubKLineSocket = subKlineMessage;
                }

            }
            // The vol subscription uses mLastTicker.id, while the kline subscription uses
            // marketId.
            if (!Misc.isEmptyOrNull(priceType)) {
                JSONObject subKlineMessage = new JSONObject();
                subKlineMessage.put("sub", "kline_vol");
                subKlineMessage.put("id", mLastTicker.id);
                subKlineMessage.put("type", "add");
                subKlineMessage.put("period", mNewDuration);
                subKlineMessage.put("deflate", "1");
                sendText(subKlineMessage.toString());
                mLastSubKVolSocket = subKlineMessage;
            }
            isFrist = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The portrait orientation is forced only when the activity is leaving through the back
        // button.
        if(isFinish) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Cancels are sent only if a ticker was fetched, which is the same condition subscribe
        // needs before it sends anything.
        if(mLastTicker != null) {
            JSONObject unSubMessage = new JSONObject();
            try {
                unSubMessage.put("sub", "ticker");
                unSubMessage.put("id", marketId);
                unSubMessage.put("type", "cancel");
                sendText(unSubMessage.toString());
                if (mLastSubKLineSocket != null) {
                    //有可能周期发生变更，要把上一个周期取消订阅
                    mLastSubKLineSocket.put("type", "cancel");
                    sendText(mLastSubKLineSocket.toString());
                    mLastSubKLineSocket = null;
                }
                if (mLastSubKVolSocket != null) {
                    //有可能周期发生变更，要把上一个周期取消订阅
                    mLastSubKVolSocket.put("type", "cancel");
                    sendText(mLastSubKVolSocket.toString());
                    mLastSubKVolSocket = null;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // It is cleared unconditionally, so onMessageResponse ignores frames until the next fetch,
        // and that fetch subscribes again.
        mLastTicker = null;
    }

    /**
     * The body reads mLastTicker rather than the parameter; its only caller passes mLastTicker, so
     * both are the same object.
     */
    private void refreshKChartPeriod(Ticker lastTicker) {
        if (lastTicker == null) {
            return;
        }
        mKChartFragment.setRateStart(mLastTicker.rate_start);

         //端口返回的隐藏周期不为null时更新
        List<String> hidePeriods = mLastTicker.hidePeriods;
        // A null list leaves the fragment's current custom durations as they are.
        if(hidePeriods != null)
            mKChartFragment.setCustomDuration(hidePeriods);

        // The three flags are: ticker is_index equals 1; the pair's head template is "index1" or
        // "index2"; the ticker type is "index".
        mKChartFragment.setIndex(mLastTicker != null && mLastTicker.is_index == 1, mMarketPairConfig != null && ("index1".equals(mMarketPairConfig.getMarketShowHeadTemp()) || "index2".equals(mMarketPairConfig.getMarketShowHeadTemp())), mLastTicker != null && "index".equals(mLastTicker.type));

        mCustomDrawerView.setFixedTimezone(mLastTicker.fixedTimezone == 1);

    }
    /**
     * It chooses last and open from the CNY, USD or original prices according to the current
     * currency, and takes the price decimals from that same last value; refreshChg always receives
     * the original last.
     */
    private void refreshTickerViews(Ticker ticker) {
        if (ticker != null) {
            float last = (float) 0.0f;//最新价格
            float dayopen = (float) 0.0f;//标识开盘价格

            //获取当前的货币，人民币、美元、其他币种
            PriceCurrency currency = Config.getInstance().getCurrentPriceCurrency();
            if (currency.equals(PriceCurrency.CNY)) {
                last = (float) ticker.last.cny;
                dayopen = (float) ticker.open.cny;
                mKChartFragment.setPriceDecimal(ticker.last.cny);
            } else if (currency.equals(PriceCurrency.USD)) {
                last = (float) ticker.last.usd;
                dayopen = (float) ticker.open.usd;
                mKChartFragment.setPriceDecimal(ticker.last.usd);
            } else {
                last = (float) ticker.originalPrice.last;
                dayopen =(float) ticker.originalPrice.open;
                mKChartFragment.setPriceDecimal(ticker.originalPrice.last);
            }
            if(mKChartFragment != null) {
                mKChartFragment.UpdateCurrentPrice(last, dayopen);
                mKChartFragment.refreshChg(ticker.originalPrice.last);
            }
        }
    }

    /**
     * The flag is only stored and returned here; nothing in this class reads it.
     */
    public boolean isAutoRefresh() {
        return autoRefresh;
    }
    public void setAutoRefresh(boolean enabled) {
        this.autoRefresh = enabled;

    }

    /**
     * Debounce: a repeat of the pending period leaves the queued SUB_KLINE and returns. A new
     * period replaces it and fires after 1000 ms, so rapid switches send only the last one.
     * duration is updated first, so incoming bars use its tick interval either way.
     */
    public void subKLine(CandleStickPeriod duration) {
        //防止重复进行订阅操作
        this.duration = duration;
        if (mNewDuration != null && mNewDuration.equals(duration.getDuration())) {
            return;
        }
        mNewDuration = duration.getDuration();
        handler.removeMessages(SUB_KLINE);
        handler.sendEmptyMessageDelayed(SUB_KLINE, 1000);
    }
    /**
     * Unlike subscribe, it neither re-sends the ticker add nor checks isFrist, so the kline add
     * always goes out when a period is set.
     */
    public void subKLine() {
        // With no ticker nothing is sent, and a later subscribe reads mNewDuration itself.
        if (mLastTicker == null) {
            return;
        }
        try {
            if (mLastSubKLineSocket != null) {
                //有可能周期发生变更，要把上一个周期取消订阅
                mLastSubKLineSocket.put("type", "cancel");
                sendText(mLastSubKLineSocket.toString());
                mLastSubKLineSocket = null;
            }

            if (mLastSubKVolSocket != null) {
                //有可能周期发生变更，要把上一个周期取消订阅
                mLastSubKVolSocket.put("type", "cancel");
                sendText(mLastSubKVolSocket.toString());
                mLastSubKVolSocket = null;
            }

            if (!Misc.isEmptyOrNull(mNewDuration)) {
                JSONObject subMessage = new JSONObject();
                if (!Misc.isEmptyOrNull(priceType)) {
                    subMessage.put("sub", "multi_price_kline");
                    subMessage.put("price_type", priceType);
                } else {
                    subMessage.put("sub", "kline");
                }
                subMessage.put("id", marketId);
                subMessage.put("type", "add");
                subMessage.put("period", mNewDuration);
                subMessage.put("deflate", "1");
                sendText(subMessage.toString());
                mLastSubKLineSocket = subMessage;
            }
            if (!Misc.isEmptyOrNull(priceType)) {
                JSONObject subKlineMessage = new JSONObject();
                subKlineMessage.put("sub", "kline_vol");
                subKlineMessage.put("id", mLastTicker.id);
                subKlineMessage.put("type", "add");
                subKlineMessage.put("period", mNewDuration);
                subKlineMessage.put("deflate", "1");
                sendText(subKlineMessage.toString());
                mLastSubKVolSocket = subKlineMessage;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Frames are dropped while mLastTicker is null. Bar frames must match mNewDuration as their
     * period and mLastTicker.id as their market_id, so late frames from a cancelled period are
     * ignored; any other frame is parsed as a ticker.
     */
    @Override
    public void onMessageResponse(String msgText) {
        JSONObject ret = null;

        try {
            if (mLastTicker == null) {
                return;
            }
            ret = new JSONObject(msgText);
            if (ret.optString("type").equals("kline") && mNewDuration.equals(ret.optString("period", ""))
                    && mLastTicker.id.equals(ret.optString("market_id", ""))) {
                //K线数据
                KLineBean kline = new KLineBean(duration.getTickInterval());
                kline.setDate(ret.optLong("start_date", 0));
                double open = ret.optDouble("open", 0);
                double high = ret.optDouble("high", 0);
                double low = ret.optDouble("low", 0);
                double close = ret.optDouble("close", 0);
                double amount = ret.optDouble("amount", 0);
                
                // Open, high, low and close are converted into the fragment's display currency,
                // while the raw values are stored in the original fields and the amount is stored
                // unconverted as volume.
                kline.setOpen((float) ConvertUtils.conversionRate(mKChartFragment.getCurrency(),marketId,open));
                kline.setHigh((float) ConvertUtils.conversionRate(mKChartFragment.getCurrency(),marketId,high));
                kline.setLow((float) ConvertUtils.conversionRate(mKChartFragment.getCurrency(),marketId,low));
                kline.setClose((float) ConvertUtils.conversionRate(mKChartFragment.getCurrency(),marketId,close));
                kline.setVol((float) amount);

                // 原始数据
                kline.setOriginalopen((float) open);
                kline.setOriginalclose((float) close);
                kline.setOriginalhigh((float) high);
                kline.setOriginallow((float) low);

                mKChartFragment.add(kline, duration);
                return;
            } else if (ret.optString("type").equals("multi_price_kline") && ret.optString("price_type").equals(priceType)
                    && mNewDuration.equals(ret.optString("period", ""))
                    && mLastTicker.id.equals(ret.optString("market_id", ""))) {
                //K线数据
                KLineBean kline = new KLineBean(duration.getTickInterval());
                kline.setDate(ret.optLong("start_date", 0));
                double open = ret.optDouble("open", 0);
                double high = ret.optDouble("high", 0);
                double low = ret.optDouble("low", 0);
                double close = ret.optDouble("close", 0);

                kline.setOpen((float) ConvertUtils.conversionRate(mKChartFragment.getCurrency(),marketId,open));
                kline.setHigh((float) ConvertUtils.conversionRate(mKChartFragment.getCurrency(),marketId,high));
                kline.setLow((float) ConvertUtils.conversionRate(mKChartFragment.getCurrency(),marketId,low));
                kline.setClose((float) ConvertUtils.conversionRate(mKChartFragment.getCurrency(),marketId,close));

                // 原始数据
                kline.setOriginalopen((float) open);
                kline.setOriginalclose((float) close);
                kline.setOriginalhigh((float) high);
                kline.setOriginallow((float) low);

                if(mKChartFragment != null)
                     mKChartFragment.add(kline, duration);
                return;
            } else if (ret.optString("type").equals("kline_vol") && mNewDuration.equals(ret.optString("period", ""))
                    && mLastTicker.id.equals(ret.optString("market_id", ""))) {
                //成交量数据
                KLineBean kline = new KLineBean(duration.getTickInterval());
                kline.setDate(ret.optLong("start_date", 0));
                double amount = ret.optDouble("amount", 0);
                kline.setVol((float) amount);
                kline.needUpdateVol = true;
                if(mKChartFragment != null)
                    mKChartFragment.add(kline, duration);
                return;
            } else  {
                // Frames that fail to parse as a successful ticker return here; the id is compared
                // with marketId, not with mLastTicker.id.
                WebSocketTicker ticker = new WebSocketTicker(msgText);
                if (!ticker.isSuccess()) {
                    return;
                }
                if (marketId.equals(ticker.getId())) {
                    mLastTicker.originalPrice.last = ticker.getLast();
                    mLastTicker.originalPrice.buy = ticker.getBuy();
                    mLastTicker.originalPrice.sell = ticker.getSell();
                  
                    //chgType,最高最低changeRate，涨跌值，涨跌幅
                    if (chgType == 0) {
                        mLastTicker.originalPrice.high = ticker.getHigh_24();
                        mLastTicker.originalPrice.low = ticker.getLow_24();
                        mLastTicker.vol = ticker.getVol_24();

                        mLastTicker.originalPrice.change = ticker.getLast() - ticker.getOpen_24();
                        // Example: last 105 and open_24 100 give change 5 and change_rate 0.05; an
                        // open of 0 gives a rate of 0 instead of a division.
                        mLastTicker.originalPrice.change_rate = ticker.getOpen_24() == 0 ? 0 : mLastTicker.originalPrice.change / ticker.getOpen_24();
                    } else if (chgType == 1) {
                        mLastTicker.originalPrice.high = ticker.getHigh();
                        mLastTicker.originalPrice.low = ticker.getLow();
                        mLastTicker.vol = ticker.getVol();

                        mLastTicker.originalPrice.change = ticker.getLast() - ticker.getOpen();
                        mLastTicker.originalPrice.change_rate = ticker.getOpen() == 0 ? 0 : mLastTicker.originalPrice.change / ticker.getOpen();
                    } else if (chgType == 2) {
                        mLastTicker.originalPrice.high = ticker.getHigh_utc();
                        mLastTicker.originalPrice.low = ticker.getLow_utc();
                        mLastTicker.vol = ticker.getVol_utc();

                        mLastTicker.originalPrice.change = ticker.getLast() - ticker.getOpen_utc();
                        mLastTicker.originalPrice.change_rate = ticker.getOpen_utc() == 0 ? 0 : mLastTicker.originalPrice.change / ticker.getOpen_utc();
                    }

                    // Each price is divided by the first rate and multiplied by the target rate;
                    // for example, last 2 with usdc2btc 0.5 and usdc2cny 7 gives 2 / 0.5 * 7 = 28.
                    // Change, change_rate and volume are left unconverted, and open keeps the
                    // fetched values.
                    final double usdc2btc = RateUtil.getRate(marketId);
                    final double usdc2cny = RateUtil.getRate_CNY(marketId);
                    final double usdc2usd = RateUtil.getRate_USD(marketId);
                    mLastTicker.last.cny = mLastTicker.originalPrice.last / usdc2btc * usdc2cny;
                    mLastTicker.buy.cny = mLastTicker.originalPrice.buy / usdc2btc * usdc2cny;
                    mLastTicker.sell.cny = mLastTicker.originalPrice.sell / usdc2btc * usdc2cny;
                    mLastTicker.high.cny = mLastTicker.originalPrice.high / usdc2btc * usdc2cny;
                    mLastTicker.low.cny = mLastTicker.originalPrice.low / usdc2btc * usdc2cny;

                    mLastTicker.high.usd = mLastTicker.originalPrice.high / usdc2btc * usdc2usd;
                    mLastTicker.low.usd = mLastTicker.originalPrice.low / usdc2btc * usdc2usd;
                    mLastTicker.last.usd = mLastTicker.originalPrice.last / usdc2btc * usdc2usd;
                    mLastTicker.sell.usd = mLastTicker.originalPrice.sell / usdc2btc * usdc2usd;
                    mLastTicker.buy.usd = mLastTicker.originalPrice.buy / usdc2btc * usdc2usd;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached only from the ticker branch (whether or not the id matches) or after a
        // caught exception; the bar branches and failed ticker parses return first.
        refreshTickerViews(mLastTicker);
    }

    @Override
    public void onBackPressed() {
        // isFinish is set before finish() so that the onPause which follows sees it.
        isFinish = true;
        finish();
    }

    // 初始化抽屉菜单的各种控件
    private void initDrawerLayout() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        mCustomDrawerView = (KLineSettingDrawerView) findViewById(R.id.custom_drawer);

        // Being locked closed stops the user from swiping the drawer open; openDrawerLayout can
        // still open it from code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setFocusableInTouchMode(false);

        ViewGroup.LayoutParams layoutParams = mCustomDrawerView.getLayoutParams();
        // The drawer is made half the screen width.
        layoutParams.width = Misc.getScreenSize().x/2;
        mCustomDrawerView.setLayoutParams(layoutParams);
        mCustomDrawerView.setClose(new KLineSettingDrawerView.Close() {
            @Override
            public void finish() {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        mCustomDrawerView.setChgTypeChange(new KLineSettingDrawerView.ChgTypeChange() {
            @Override
            public void change(int type) {
                // A change of chg type is posted with a null setting.
                EventBus.getDefault().post(new QuotesDetailFragment.ChgType(type,null));
            }
        });
        mCustomDrawerView.setkLineSettingChange(new KLineSettingDrawerView.KLineSettingChange() {
            @Override
            public void change(KLineSetting kLineSetting) {
                if(mKChartFragment != null){
                    mKChartFragment.KlineSettingChange(kLineSetting);
                }
                // A setting change is applied to the local fragment first, then posted with type
                // -1 and the setting.
                EventBus.getDefault().post(new QuotesDetailFragment.ChgType(-1,kLineSetting));

            }
        });
    }
    // 打开抽屉菜单
    public void openDrawerLayout() {
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public Resources getResources() {
        Resources mResources = super.getResources();

        // 字体正常大小
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        mResources.updateConfiguration(configuration, mResources.getDisplayMetrics());
        return mResources;
    }
    @Override
    protected boolean supportNight() {
        return false;
    }
}
