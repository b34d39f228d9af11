/*
 * A custom LinearLayout for a quotes screen that shows two horizontal rows of chart indicator
 * toggles and a side-by-side buy/sell order-book list with a ratio bar underneath. After
 * inflation, setmMarketId must be called to load the market's config and build the two
 * IndexAdapter lists. Toggles in the main row redraw the attached KChartFragment's main chart
 * directly, while toggles in the secondary row are forwarded to OnQuotesOrderItemClickListener.
 * loadPendingOrderData fetches the order book, caches it in mLastOrderBooksDao and passes it to
 * refreshPendingOrderView, which renders up to depth rows and sizes the ratio bar from the summed
 * volumes. The depth button lets the user pick 1, 5 or 10 rows, saves the choice through Config
 * and re-renders from the cached book without fetching again.
 */
package com.ralrinia.app.customview.quotes;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.IndexAdapter;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.dialog.KlineDepthDialog;
import com.ralrinia.app.fragment.KChartFragment;
import com.ralrinia.app.fragment.QuotesDetailFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOrderBooksTask;
import com.ralrinia.app.protocol.btckan.common.dao.OrdersDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PriceCurrency;
import com.ralrinia.app.util.RateUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class QuotesPendingOrdersView extends LinearLayout {

    private Context mContext;
    public RecyclerView major;
    public RecyclerView minor;
    private IndexAdapter majorAdapter;
    private IndexAdapter minorAdapter;

    /**
     * Labels for all selectable main-chart and secondary-chart indicators, read from Config in
     * initAdapter; mainShow and indexShow below hold which of them are currently switched on.
     */
    private List<String> majorList;
    private List<String> minorList;

    private List<String> mainShow;//主图MA,BOLL,SAR
    private List<String> indexShow;//指标副图 MACD,RSI,KDJ
    private FrameLayout flPercent;
    private TextView mBuyOrderPercent;// 买入数量占总四分之几
    private TextView mSellOrderPercent;// 卖出数量占总四分之几
    private float mBuyWeight;  //买入占比在X轴对应的权重
    private float mSellWeight; //卖出占比在X轴对应的权重
    private PriceCurrency priceCurrency;
    private TextView mTvPendingBuyPercent;
    private TextView mTvPendingSellPercent;
    private LinearLayout mBuySellLayoutView;
    /**
     * Replaced by the lists of each order book passed to refreshPendingOrderView; asks fill the
     * sell column and bids the buy column, both read by index from 0.
     */
    private List<OrdersDao> mAsksList = new ArrayList<>();
    private List<OrdersDao> mBidsList = new ArrayList<>();
    private String mMarketId;
    private String marketSite;
    private OnQuotesOrderItemClickListener onQuotesOrderItemClickListener;
    private MarketPairConfig mMarketPairConfig;
    private KChartFragment mKChartFragment;
    public ViewGroup buySellTitle;
    public ViewGroup buy_and_sell_layout;
    public TextView depth_button;
    public TextView buying;
    public TextView selling;
    private KlineDepthDialog klineDepthDialog;
    /**
     * Row holders cached by row index so repeated refreshes reuse the same inflated item views
     * instead of inflating new ones; entries are never removed, and since depth never exceeds 10,
     * at most 10 holders exist.
     */
    private SparseArray<QuotesDetailFragment.HolderView> holderViewHashMap = new SparseArray<>();
    /**
     * Formats volumes with exactly three decimals, e.g. 1.5 becomes 1.500 and 1234.5 becomes
     * 1234.500, using the decimal symbols of the locale returned by BtckanApplication.
     */
    private DecimalFormat depthVolFormat = new DecimalFormat("##0.000", BtckanApplication.getBKDecimalLocal());
    /**
     * Number of order-book rows to show per side; capped at 10 when read from Config, otherwise
     * set to 1, 5 or 10 from the depth dialog.
     */
    private int depth;
    /**
     * Last successfully fetched book, kept so a depth change can re-render at once; it stays null
     * until the first fetch succeeds, and refreshPendingOrderView returns immediately for null.
     */
    private GetOrderBooksTask.OrderBooksDao mLastOrderBooksDao;
    private OnPendingOrderPriceClickedListener mOnPendingOrderPriceClickedListener;
    /**
     * When false, refreshPendingOrderView hides the buy/sell section and renders nothing.
     */
    private boolean showOrderBooks = true;

    public QuotesPendingOrdersView(Context context) {
        this(context, null);
    }

    public QuotesPendingOrdersView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuotesPendingOrdersView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // init only finds child views and sets up the depth button; market-specific parts need
        // setmMarketId afterwards.
        init();
    }

    private void init() {

        // Inflating with attachToRoot true makes this view the parent and returns it, so the
        // lookups below search this view's own children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.quotes_pending_orders_view, this, true);
        major = (RecyclerView) view.findViewById(R.id.major);
        minor = (RecyclerView) view.findViewById(R.id.minor);
        buySellTitle = (ViewGroup) view.findViewById(R.id.buy_sell_title);
        buy_and_sell_layout = (ViewGroup) view.findViewById(R.id.buy_and_sell_layout);
        buying = (TextView) view.findViewById(R.id.buying);
        selling = (TextView) view.findViewById(R.id.selling);
        depth_button = (TextView) view.findViewById(R.id.depth_button);
        // The depth titles are set here before any market config exists, so they use an empty coin
        // name; setmMarketId sets them again once the config is loaded.
        initDepthButton();
        initPendingOrderView();
    }

    /**
     * Called from setmMarketId and needs mMarketPairConfig to be non-null. Builds both adapters
     * with their current on/off selections from Config; the secondary indicator set depends on
     * whether the market site equals bkindex, and that same case hides the whole buy/sell
     * container.
     */
    private void initAdapter() {
        majorList = Config.getInstance().getMainIndexStr();
        minorList = Config.getInstance().getMinorIndexStr();
        mainShow = Config.getInstance().getMainIndex();
        String marketSite = mMarketPairConfig.getMarketSite();
        indexShow = Config.getInstance().getIndex(marketSite.equals("bkindex"));
        if(marketSite.equals("bkindex")){
            buy_and_sell_layout.setVisibility(View.GONE);
        }

        majorAdapter = new IndexAdapter(mContext, majorList);
        majorAdapter.setKey(mainShow);
        // Switching a main-chart indicator on or off writes the new selection into the attached
        // KChartFragment, rebuilds its main chart for the period stored in Config and invalidates
        // the chart view; with no fragment set through setKCharFragment nothing is redrawn.
        majorAdapter.setOnItemClick(new IndexAdapter.onItemClick() {
            @Override
            public void show(List<String> keyList) {
                try {
                    if (mKChartFragment != null) {
                        mKChartFragment.mainShow = keyList;
                        CandleStickPeriod candlePeriod = CandleStickPeriod.fromTag(Config.getInstance()
                                .getMarketPeriod(mKChartFragment.isIndex, mKChartFragment.needHidePeriod));
                        mKChartFragment.chartUtil.setMainChart_index(candlePeriod, mKChartFragment.dataParse, keyList);
                        mKChartFragment.mKChartView.invalidate();
                    }
                } catch (Exception e) {

                }
            }

            // Identical to show, so hiding an indicator redraws with whatever list the adapter
            // passes.
            @Override
            public void hidden(List<String> keyList) {
                try {
                    if (mKChartFragment != null) {
                        mKChartFragment.mainShow = keyList;
                        CandleStickPeriod candlePeriod = CandleStickPeriod.fromTag(Config.getInstance()
                                .getMarketPeriod(mKChartFragment.isIndex, mKChartFragment.needHidePeriod));
                        mKChartFragment.chartUtil.setMainChart_index(candlePeriod, mKChartFragment.dataParse, keyList);
                        mKChartFragment.mKChartView.invalidate();
                    }
                } catch (Exception e) {

                }
            }
        });

        minorAdapter = new IndexAdapter(mContext, minorList);
        minorAdapter.setKey(indexShow);
        // Secondary-chart selections are not drawn here; they go to OnQuotesOrderItemClickListener
        // and are dropped if none is set.
        minorAdapter.setOnItemClick(new IndexAdapter.onItemClick() {
            @Override
            public void show(List<String> keyList) {
                if (onQuotesOrderItemClickListener != null) {
                    onQuotesOrderItemClickListener.onItemClick(keyList);
                }
            }

            @Override
            public void hidden(List<String> keyList) {
                if (onQuotesOrderItemClickListener != null) {
                    onQuotesOrderItemClickListener.onItemClick(keyList);
                }
            }
        });

    }

    /**
     * Example: a stored depth of 20 is shown as 10, while a stored 5 stays 5.
     */
    private void initDepthButton() {
        depth = Config.getInstance().getKlineDepth();
        depth = Math.min(depth, 10);
        setDepthTitle();
        depth_button.setText("" + depth);
        depth_button.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog is built once, on the first click, with the choices 1, 5 and 10, and
                // is reused afterwards.
                if (klineDepthDialog == null) {
                    List<Integer> list = new ArrayList<>();
                    list.add(1);
                    list.add(5);
                    list.add(10);
                    klineDepthDialog = new KlineDepthDialog(mContext, list);
                    klineDepthDialog.setCallback(new KlineDepthDialog.DepthTypeCallback() {
                        @Override
                        public void selectedTradeType(int Type) {
                            // The choice is saved to Config so later instances start with it; if
                            // no book has loaded yet, refreshPendingOrderView ignores the null
                            // cache and only the titles and button text change.
                            depth = Type;
                            setDepthTitle();
                            Config.getInstance().saveKlineDepth(depth);
                            depth_button.setText("" + depth);
                            refreshPendingOrderView(mLastOrderBooksDao);
                            klineDepthDialog.dismiss();
                        }
                    });
                }
                klineDepthDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Must run after initAdapter, since it attaches the adapters created there; both lists scroll
     * horizontally.
     */
    private void initRecycler() {
        LinearLayoutManager majorManager = new LinearLayoutManager(mContext);
        majorManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        major.setLayoutManager(majorManager);
        major.setAdapter(majorAdapter);

        LinearLayoutManager minorManager = new LinearLayoutManager(mContext);
        minorManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        minor.setLayoutManager(minorManager);
        minor.setAdapter(minorAdapter);

    }

    /**
     * Only caches the ratio bar and row container views and colors the two bar segments; their
     * widths are set later from volume totals.
     */
    private void initPendingOrderView() {
        // 进度
        flPercent = (FrameLayout) findViewById(R.id.fl_percent);
        mBuyOrderPercent = (TextView) findViewById(R.id.tv_buy_order_percent);
        mSellOrderPercent = (TextView) findViewById(R.id.tv_sell_order_percent);
        mTvPendingBuyPercent = (TextView) findViewById(R.id.tv_pending_buy_percent);
        mTvPendingSellPercent = (TextView) findViewById(R.id.tv_pending_sell_percent);
        mTvPendingBuyPercent.setBackgroundColor(getResources().getColor(R.color.blue));
        mTvPendingSellPercent.setBackgroundColor(getResources().getColor(R.color.red));
        mBuySellLayoutView = (LinearLayout) findViewById(R.id.lv_buy_sell);
    }

    /**
     * Chooses column titles from depth and market type: markets whose future has a non-empty title
     * use the contract strings, others use the ticker strings with the market coin. Depth 1 uses
     * the singular strings without a count, while depth 5 on a spot market formats the ticker
     * strings with 5 and the coin. A null config gives an empty title and coin.
     */
    public void setDepthTitle() {

        String futureTitle = "";
        if (mMarketPairConfig != null && mMarketPairConfig.getFuture() != null) {
            futureTitle = mMarketPairConfig.getFuture().getTitle();
        }
        String coin = mMarketPairConfig == null ? "" : mMarketPairConfig.getMarketCoin();
        if (depth == 1) {

            selling.setText(!futureTitle.equals("") ? mContext.getResources().getString(R.string.selling_contract_one) : mContext.getResources().getString(R.string.selling_ticker_one, coin));
            buying.setText(!futureTitle.equals("") ? mContext.getResources().getString(R.string.buying_contract_one) : mContext.getResources().getString(R.string.buying_ticker_one, coin));
        } else {
            selling.setText(!futureTitle.equals("") ? mContext.getResources().getString(R.string.selling_contract, "" + depth) : mContext.getResources().getString(R.string.selling_ticker, "" + depth, coin));
            buying.setText(!futureTitle.equals("") ? mContext.getResources().getString(R.string.buying_contract, "" + depth) : mContext.getResources().getString(R.string.buying_ticker, "" + depth, coin));
        }
    }

    /**
     * 行情页买入卖出
     * 刷新指定数量的深度
     */
    public void refreshPendingOrderView(GetOrderBooksTask.OrderBooksDao orderBooks) {
        // A null book, such as the cache before the first fetch, leaves the view unchanged.
        if (orderBooks == null) {
            return;
        }
        if(!showOrderBooks){
            // 不显示买入卖出，直接隐藏
            hideBuyLayout();
            return;
        }
        // The fields take the book's own lists, so later reads in this method see that book.
        mAsksList = orderBooks.asks;
        mBidsList = orderBooks.bids;
        if (mAsksList == null || mBidsList == null) {
            return;
        }
        if (mAsksList.size() <= 0 && mBidsList.size() <= 0) {
            // 没有买入/卖出
            hideBuyLayout();
            return;
        }
        showBuyLayout();

        // Rows follow the longer side, capped at depth; e.g. 7 asks, 3 bids and depth 5 give 5
        // rows, where rows 3 and 4 have no bid.
        int size = mAsksList.size() > mBidsList.size() ? mAsksList.size() : mBidsList.size();
        size = size > depth ? depth : size;
        // At least one side is non-empty here, so this stops only a depth of 0.
        if (size == 0) {
            return;
        }

        try {
            // All rows are detached first so cached holder views can be added again; Android
            // refuses to add a view that still has a parent.
            mBuySellLayoutView.removeAllViews();
            // Both rates are looked up once per refresh for mMarketId and used in the currency
            // conversion below.
            double rate = RateUtil.getRate(mMarketId);
            double rate_CNY = RateUtil.getRate_CNY(mMarketId);
            float totalBuy = 0;
            float totalSell = 0;
            for (int i = 0; i < size; i++) {
                QuotesDetailFragment.HolderView viewHolder = holderViewHashMap.get(i);
                if (viewHolder == null) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_buy_sell_order, null, false);
                    viewHolder = new QuotesDetailFragment.HolderView(view);
                    holderViewHashMap.put(i, viewHolder);
                }
                // A single row is 40dp tall and several rows are 30dp each; the height is set
                // every time because a cached holder may keep the height from an earlier depth.
                if (size == 1) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.buy.getLayoutParams();
                    layoutParams.height = Misc.dpToPx(40);
                    viewHolder.buy.setLayoutParams(layoutParams);
                    LinearLayout.LayoutParams layoutSellParams = (LinearLayout.LayoutParams) viewHolder.sell.getLayoutParams();
                    layoutSellParams.height = Misc.dpToPx(40);
                    viewHolder.sell.setLayoutParams(layoutSellParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.buy.getLayoutParams();
                    layoutParams.height = Misc.dpToPx(30);
                    viewHolder.buy.setLayoutParams(layoutParams);
                    LinearLayout.LayoutParams layoutSellParams = (LinearLayout.LayoutParams) viewHolder.sell.getLayoutParams();
                    layoutSellParams.height = Misc.dpToPx(30);
                    viewHolder.sell.setLayoutParams(layoutSellParams);
                }
                // In the dark theme the top row, index 0, gets a background distinct from deeper
                // rows; the light theme uses the same theme attributes for every row.
                if (i == 0) {
                    if (AppTheme.DARK == Config.getInstance().getThemePreference()) {
                        viewHolder.buy.setBackgroundColor(Color.parseColor("#1A4B5FE1"));
                        viewHolder.sell.setBackgroundColor(Color.parseColor("#1ADE4D42"));
                    } else {
                        viewHolder.buy.setBackgroundColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.background4)));
                        viewHolder.sell.setBackgroundColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.background5)));
                    }
                } else {
                    if (AppTheme.DARK == Config.getInstance().getThemePreference()) {
                        viewHolder.buy.setBackgroundColor(Color.parseColor("#054B5FE1"));
                        viewHolder.sell.setBackgroundColor(Color.parseColor("#05DE4D42"));
                    } else {
                        viewHolder.buy.setBackgroundColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.background4)));
                        viewHolder.sell.setBackgroundColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.background5)));
                    }
                }
                //设置color
                viewHolder.mTvBuyOrderPrice.setTextColor(Config.getInstance().getRiseColor());
                viewHolder.mTvBuyOrderVolume.setTextColor(Config.getInstance().getRiseColor());
                viewHolder.mTvSellOrderPrice.setTextColor(Config.getInstance().getFallColor());
                viewHolder.mTvSellOrderVolume.setTextColor(Config.getInstance().getFallColor());

                OrdersDao askOrderDao = null;
                OrdersDao bidOrderDao = null;
                if (mAsksList.size() > i) {
                    askOrderDao = mAsksList.get(i);
                }

                if (mBidsList.size() > i) {
                    bidOrderDao = mBidsList.get(i);
                }
                // Without a market config every price is formatted with precision 0.
                int cny_precision = mMarketPairConfig == null ? 0 : mMarketPairConfig.getCNYPrecision();
                int usd_precision = mMarketPairConfig == null ? 0 : mMarketPairConfig.getUSDPrecision();
                int original_precision = mMarketPairConfig == null ? 0 : mMarketPairConfig.getOriginalPrecision();

                if (bidOrderDao != null) {
                    priceCurrency = Config.getInstance().getCurrentPriceCurrency();
                    // Example: original price 100 with rate 2 and rate_CNY 7 shows 350 in CNY and
                    // 50 in USD; any other currency shows 100 with the original precision.
                    switch (priceCurrency) {
                        case CNY: {
                            double price = bidOrderDao.getOriginalPrice() / rate * rate_CNY;
                            viewHolder.mTvBuyOrderPrice.setText(FormatUtils.formatPrice(price, cny_precision));
                        }
                        break;
                        case USD: {
                            double price = bidOrderDao.getOriginalPrice() / rate;
                            viewHolder.mTvBuyOrderPrice.setText(FormatUtils.formatPrice(price, usd_precision));
                        }
                        break;
                        default: {
                            double price = bidOrderDao.getOriginalPrice();
                            viewHolder.mTvBuyOrderPrice.setText(FormatUtils.formatPrice(price, original_precision));
                        }
                    }
                    // A volume that does not parse throws NumberFormatException, which the
                    // enclosing catch absorbs, ending the refresh at that row without updating the
                    // ratio bar.
                    double volume = Double.parseDouble(bidOrderDao.getVolume());
                    viewHolder.mTvBuyOrderVolume.setText(depthVolFormat.format(volume));
                    // Only volumes of rows actually shown are summed, so the ratio bar reflects
                    // the visible depth rather than the whole book.
                    totalBuy += volume;
                } else {
                    viewHolder.mTvBuyOrderVolume.setText("");
                }
                if (askOrderDao != null) {
                    priceCurrency = Config.getInstance().getCurrentPriceCurrency();
                    switch (priceCurrency) {
                        case CNY: {
                            double price = askOrderDao.getOriginalPrice() / rate * rate_CNY;
                            viewHolder.mTvSellOrderPrice.setText(FormatUtils.formatPrice(price, cny_precision));
                        }
                        break;
                        case USD: {
                            double price = askOrderDao.getOriginalPrice() / rate;
                            viewHolder.mTvSellOrderPrice.setText(FormatUtils.formatPrice(price, usd_precision));
                        }
                        break;
                        default: {
                            double price = askOrderDao.getOriginalPrice();
                            viewHolder.mTvSellOrderPrice.setText(FormatUtils.formatPrice(price, original_precision));
                        }
                    }
                    double volume = Double.parseDouble(askOrderDao.getVolume());
                    viewHolder.mTvSellOrderVolume.setText(depthVolFormat.format(volume));
                    totalSell += volume;
                } else {
                    viewHolder.mTvSellOrderPrice.setText("");
                    viewHolder.mTvSellOrderVolume.setText("");
                }
                //买入点击
                final String mItemBuyPrice = bidOrderDao == null ? null : String.valueOf(bidOrderDao.getOriginalPrice());
                // The price captured above is the raw original price, not the converted text
                // shown, so the listener gets e.g. the string 100.0 for a price of 100 regardless
                // of currency.
                viewHolder.buy.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // onTouch runs for every motion event of a gesture (down, moves, up), and
                        // returning false leaves each event unconsumed for other handling.
                        if (mOnPendingOrderPriceClickedListener != null && mItemBuyPrice != null) {
                            mOnPendingOrderPriceClickedListener.onPrice(mItemBuyPrice);
                        }
                        return false;
                    }
                });
                //卖出点击
                final String mItemSellPrice = askOrderDao == null ? null : String.valueOf(askOrderDao.getOriginalPrice());
                viewHolder.sell.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (mOnPendingOrderPriceClickedListener != null && mItemSellPrice != null) {
                            mOnPendingOrderPriceClickedListener.onPrice(mItemSellPrice);
                        }
                        return false;
                    }
                });

                // Rows are appended in index order, so list position 0 appears at the top.
                mBuySellLayoutView.addView(viewHolder.itemView);
            }

            // Example: bids summing to 3 and asks to 1 give 0.75 and 0.25, so the buy segment
            // takes three quarters of the bar width and the labels show both through
            // Misc.DoubleToPercent.
            float total = totalBuy + totalSell;
            float totalBuyPercent = totalBuy / total;
            float totalSellPercent = totalSell / total;

            mBuyWeight = totalBuy / total;
            mSellWeight = totalSell / total;
            // A width of 0 with a weight lets LinearLayout split the bar's space by weight alone.
            LinearLayout.LayoutParams buyOrpercentParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, mBuyWeight);
            mTvPendingBuyPercent.setLayoutParams(buyOrpercentParams);
            mBuyOrderPercent.setText(Misc.DoubleToPercent(totalBuyPercent, 2));

            LinearLayout.LayoutParams sellOrpercentParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, mSellWeight);
            mTvPendingSellPercent.setLayoutParams(sellOrpercentParams);
            mSellOrderPercent.setText(Misc.DoubleToPercent(totalSellPercent, 2));
        } catch (Exception e) {

        }

    }



    /**
     * Does nothing until setmMarketId has supplied an id. The callback discards the result if the
     * context is no longer usable; on success the book is cached and rendered, and on failure or
     * missing data the buy/sell section is hidden.
     */
    public void loadPendingOrderData() {
        if (Misc.isEmptyOrNull(mMarketId)) {
            return;
        }
        GetOrderBooksTask.execute(mMarketId, "1",
                new OnTaskFinishedListener<GetOrderBooksTask.OrderBooksDao>() {
                    @Override
                    public void onTaskFinished(int result, String errMsg, GetOrderBooksTask.OrderBooksDao data) {
                        if (!Misc.isValidContextForUse(mContext)) {
                            return;
                        }
                        if (data != null && !Result.isFail(result)) {
                            // Shown before rendering; refreshPendingOrderView may hide it again
                            // when both sides are empty or showOrderBooks is false.
                            showBuyLayout();
                            mLastOrderBooksDao = data;
                            refreshPendingOrderView(mLastOrderBooksDao);
                        } else {
                            hideBuyLayout();
                        }

                    }
                }, null);
    }

    /**
     * Needs a config for the id from BKMarketConfigDBManager, since its market site is read
     * straight away. Sets the titles, then builds and attaches the indicator adapters; call it
     * before setMajorKey, setMinorKey or setKeyList, which rely on the adapters or the config.
     */
    public void setmMarketId(String mMarketId, Ticker ticker) {
        this.mMarketId = mMarketId;
        mMarketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(this.mMarketId);
        marketSite = mMarketPairConfig.getMarketSite();
        setDepthTitle();
        initAdapter();
        initRecycler();
    }

    public void updatePriceCurrency(PriceCurrency currentPriceCurrency) {
        this.priceCurrency = currentPriceCurrency;
    }

    public void setKCharFragment(KChartFragment mKChartFragment) {
        this.mKChartFragment = mKChartFragment;
    }

    /**
     * 隐藏依次买入卖出布局
     */
    public void hideLayout() {
        buy_and_sell_layout.setVisibility(View.GONE);
    }

    /**
     * 判断依次买入卖出布局是否隐藏
     */
    public boolean isHideLayout() {
        return buy_and_sell_layout.getVisibility() == View.GONE;
    }

    /**
     * 展示买入卖出
     */
    private void showBuyLayout() {
        mBuySellLayoutView.setVisibility(View.VISIBLE);
        flPercent.setVisibility(View.VISIBLE);
        buySellTitle.setVisibility(View.VISIBLE);
    }

    /* 隐藏买入卖出 */
    private void hideBuyLayout() {
        mBuySellLayoutView.setVisibility(View.GONE);
        flPercent.setVisibility(View.GONE);
        buySellTitle.setVisibility(View.GONE);
    }

    /**
     * Showing again only restores visibility; the rows keep whatever they held until the next
     * refresh.
     */
    public void setShowOrderBooks(boolean showOrderBooks) {
        this.showOrderBooks = showOrderBooks;
        if(!showOrderBooks){
            hideBuyLayout();
            return;
        }
        showBuyLayout();
    }

    /* 获取自选指标 */
    public void setKeyList() {
        // Rereads both selections from Config and pushes fresh label lists and selections into
        // whichever adapters exist, using empty selections when Config has none; it reads
        // mMarketPairConfig, so call it after setmMarketId.
        String marketSite = mMarketPairConfig.getMarketSite();
        mainShow = Config.getInstance().getMainIndex();
        indexShow = Config.getInstance().getIndex(marketSite.equals("bkindex"));

        if (majorAdapter != null) {
            majorAdapter.setList(Config.getInstance().getMainIndexStr());
            majorAdapter.setKey(mainShow == null ? new ArrayList<String>() : mainShow);
        }
        if (minorAdapter != null) {
            minorAdapter.setList(Config.getInstance().getMinorIndexStr());
            minorAdapter.setKey(indexShow == null ? new ArrayList<String>() : indexShow);
        }
    }

    /**
     * 设置主图指标
     */
    public void setMajorKey(List<String> keyList) {
        // Unlike setKeyList, this also notifies the adapter; majorAdapter exists only after
        // setmMarketId.
        mainShow = keyList;
        majorAdapter.setKey(keyList);
        majorAdapter.notifyDataSetChanged();
    }

    /**
     * 设置副图指标
     */
    public void setMinorKey(List<String> keyList) {
        // Same as setMajorKey for the secondary row; minorAdapter also exists only after
        // setmMarketId.
        indexShow = keyList;
        minorAdapter.setKey(keyList);
        minorAdapter.notifyDataSetChanged();
    }

    public void setOnQuotesOrderItemClickListener(OnQuotesOrderItemClickListener listener) {
        this.onQuotesOrderItemClickListener = listener;
    }

    public void setOnPendingOrderPriceClickedListener(QuotesPendingOrdersView.OnPendingOrderPriceClickedListener listener) {
        this.mOnPendingOrderPriceClickedListener = listener;
    }

    /**
     * Receives the list passed by the secondary adapter each time an indicator there is shown or
     * hidden.
     */
    public interface OnQuotesOrderItemClickListener {
        void onItemClick(List<String> keyList);
    }

    /**
     * Receives the touched row's price as String.valueOf of its original, unconverted price.
     */
    public interface OnPendingOrderPriceClickedListener {
        void onPrice(String OpenPrice);
    }
}
