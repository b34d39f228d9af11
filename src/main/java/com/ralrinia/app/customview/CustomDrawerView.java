/*
 * Shows a drawer of trade pairs grouped by quote currency: a grid of hot pairs, a column of
 * currency types and a searchable list of the pairs under the chosen type. setData fills the coins
 * map and cointypes list, which the three adapters display. Typing in the search box drives a
 * debounced filter, and picking a pair reports it through CoinChangeListener. The visible list
 * rows are subscribed to live ticker updates over the shared trade socket. scrollHandler rebuilds
 * those subscriptions 500 ms after the list settles, but only while isOpen is true, and isOpen
 * changes only through the listener installed by setmDrawerLayout.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.adapter.CoinListAdapter;
import com.ralrinia.app.adapter.CoinTypeAdapter;
import com.ralrinia.app.adapter.HotCoinAdapter;
import com.ralrinia.app.protocol.btckan.GetAllTradeCoinPriceTask;
import com.ralrinia.app.protocol.btckan.GetCoinToCoinPairTask;
import com.ralrinia.app.protocol.btckan.GetCurrentCurrencyRateTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinToCoinSymbolsDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDrawerView extends RelativeLayout implements IWebSocketPage {
    /**
     * Each handler acts only on its own what code, so removeMessages on one code never cancels a
     * message pending on the other handler.
     */
    private static final int MESSAGE_SEARCH = 1;
    private static final int MESSAGE_SCROLL = 100;
    private RecyclerView hotCoin;
    private RecyclerView coinList;
    private RecyclerView coinType;
    private TextView cancel;
    private EditText search;
    private ImageView search_cancel;
    private HotCoinAdapter hotCoinAdapter;
    private CoinListAdapter coinListAdapter;
    private CoinTypeAdapter coinTypeAdapter;
    private String editString;
    /**
     * Maps each market currency to its pairs. addCustom, removeCustom and goToSelect treat the
     * first type as the user's custom list. setData adds entries without clearing, so types from
     * earlier calls stay in the map even though cointypes is rebuilt.
     */
    private Map<String, List<TradePair>> coins = new HashMap<>();
    /**
     * Holds the types in dao.markets order; the type adapter's click positions index into this
     * list.
     */
    private List<String> cointypes;
    private Context mContext;
    /**
     * The type whose pairs the list shows; it is saved to Config when the user picks a type and
     * when setData picks a default.
     */
    private String currentCoinType;
    // Debounced search: marks matching coin types and filters the current list
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_SEARCH) {
                if (coinListAdapter == null || coinList == null)
                    return true;
                // Only types with at least one match get an entry, so a missing type reads as null
                // rather than false; the break stops scanning a type after its first hit.
                Map<String, Boolean> map = new HashMap<>();
                for (String type : coins.keySet()) {
                    List<TradePair> list = coins.get(type);
                    for (int i = 0; i < list.size(); i++) {
                        TradePair tp = list.get(i);
                        if (tp.getSymbol().contains(editString.toUpperCase())
                                || tp.getCurrency().contains(editString.toUpperCase())) {
                            map.put(type, true);
                            break;
                        }
                    }
                }
                // If the shown type has no match, the first matching type in adapter order becomes
                // current. If nothing matches, the type stays and the filtered list comes out
                // empty.
                if (map.get(currentCoinType) == null && coinTypeAdapter.getSymbols() != null) {
                    for (int i = 0; i < coinTypeAdapter.getSymbols().size(); i++) {
                        if (map.get(coinTypeAdapter.getSymbols().get(i)) != null) {
                            currentCoinType = coinTypeAdapter.getSymbols().get(i);
                            break;
                        }
                    }
                }
                coinTypeAdapter.setMap(map, currentCoinType);
                coinListAdapter.updata(searchData(coins.get(currentCoinType)));
                // The new rows differ from the old ones, so the visible range is resubscribed once
                // the list has had 500 ms to lay out.
                scrollHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
            }
            return true;
        }
    });
    private CoinChangeListener coinChangeListener;
    private DrawerLayout mDrawerLayout;
    private List<String> subscribeList = new ArrayList<>();
    private Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_SCROLL) {
                // Subscriptions are only made while the drawer is open. All current subscriptions
                // are cancelled first, then the visible range is added again; for example, rows 3
                // to 12 visible gives ten add requests.
                if (coinList != null && isOpen) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) coinList.getLayoutManager();
                    int[] range = findRangeLinear(linearLayoutManager);
                    unSubscribe();
                    subscribe(range[0], range[1]);
                }
            }
            return true;
        }
    });
    private boolean isOpen;
    /**
     * Currency of the last pair picked or passed to setData; goToSelect uses it to decide which
     * type to show.
     */
    private String selectCurrentCoinType;

    public CustomDrawerView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CustomDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CustomDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    private void init() {
        // With attachToRoot true, the returned view is this layout itself, so the lookups below
        // search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_view_drawer, this, true);

        hotCoin = view.findViewById(R.id.hot_search);
        coinList = view.findViewById(R.id.coin_list);
        coinType = view.findViewById(R.id.coin_type);
        cancel = view.findViewById(R.id.cancel);
        search = view.findViewById(R.id.search);
        search_cancel = view.findViewById(R.id.search_cancel);

        search.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event means the action came from the soft keyboard's action button, and
                // it is consumed. A key event is consumed only for Enter, so the search box never
                // acts on its own.
                if (event == null) {
                    return true;
                }
                return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mDrawerLayout != null)
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        search_cancel.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which restores the
                // unfiltered list and hides this button.
                search.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        hotCoinAdapter = new HotCoinAdapter(mContext);
        hotCoin.setAdapter(hotCoinAdapter);
        hotCoin.setLayoutManager(new GridLayoutManager(mContext, 3));
        hotCoinAdapter.setOnItemClickListener(new HotCoinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (coinChangeListener != null) {
                    // Position indexes the hot list, not the main list, so the selection is passed
                    // to the list adapter by id instead.
                    TradePair tradePair = hotCoinAdapter.getHots().get(position);
                    selectCurrentCoinType = tradePair.getCurrency();
                    coinChangeListener.getCoin(tradePair);
                    coinListAdapter.updata(tradePair.getId());
                    if (mDrawerLayout != null)
                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
            }
        });
        coinListAdapter = new CoinListAdapter(mContext);
        coinList.setAdapter(coinListAdapter);
        coinList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        coinListAdapter.setOnItemClickListener(new CoinListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (coinChangeListener != null) {
                    // Cancelling here empties subscribeList, so the unSubscribe in onDrawerClosed
                    // sends nothing more.
                    unSubscribe();
                    TradePair tradePair = coinListAdapter.getSymbols().get(position);
                    selectCurrentCoinType = tradePair.getCurrency();
                    coinChangeListener.getCoin(tradePair);
                    if (mDrawerLayout != null)
                        mDrawerLayout.closeDrawers();
                }
            }
        });
        coinTypeAdapter = new CoinTypeAdapter(mContext);
        coinType.setAdapter(coinTypeAdapter);
        coinType.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        coinTypeAdapter.setOnItemClickListener(new CoinTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position must match the order given to coinTypeAdapter.updata, which is
                // cointypes in both setData and removeCustom. Removing the pending scroll message
                // leaves only the one scheduled after the new list.
                if (cointypes != null) {
                    currentCoinType = cointypes.get(position);
                    scrollHandler.removeMessages(MESSAGE_SCROLL);
                    Config.getInstance().saveKeyCoinType(currentCoinType);
                    if (Misc.isEmptyOrNull(editString)) {
                        coinListAdapter.updata(coins.get(currentCoinType));
                    } else {
                        coinListAdapter.updata(searchData(coins.get(currentCoinType)));
                    }
                    scrollHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
                }
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Dropping the pending search means only the last keystroke within 200 ms runs a
                // search; typing "btc" quickly runs a single search for "btc".
                handler.removeMessages(MESSAGE_SEARCH);
                editString = s.toString();
                if (Misc.isEmptyOrNull(editString)) {
                    search_cancel.setVisibility(INVISIBLE);
                    coinListAdapter.updata(coins.get(currentCoinType));
                    scrollHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
                    // A null map clears the per-type match marks left by the last search.
                    coinTypeAdapter.setMap(null);
                } else {
                    search_cancel.setVisibility(VISIBLE);
                    handler.sendEmptyMessageDelayed(MESSAGE_SEARCH, 200);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        coinList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A resubscribe is scheduled once scrolling stops. Dragging or settling cancels
                // it, so a fling does not send requests for ranges that just scroll past.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);

                }
                if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrollHandler.removeMessages(MESSAGE_SCROLL);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this layout, so none is passed up to
        // the parent.
        super.onTouchEvent(event);
        return true;
    }

    public void setmDrawerLayout(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
        // This listener is the only place isOpen changes. Opening schedules the first
        // subscription. Closing cancels subscriptions and clears any search, and the text watcher
        // then restores the full list.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            @SensorsDataInstrumented
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                isOpen = true;
                scrollHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
                SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                isOpen = false;
                unSubscribe();
                if (!Misc.isEmptyOrNull(editString)) {
                    search.setText("");
                }
                SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
            }
        });
    }

    public void setCoinChangeListener(CoinChangeListener coinChangeListener) {
        this.coinChangeListener = coinChangeListener;
    }

    /**
     * The currentCoinType argument only sets selectCurrentCoinType. The type shown is kept if
     * already set; otherwise it is the saved Config value or, with none saved, the first market
     * with a non-empty list. For example, markets [custom(empty), USDT(5), BTC(3)] with nothing
     * saved picks USDT and saves it.
     */
    public void setData(GetCoinToCoinPairTask.CoinToCoinPairDao dao, String selection, String currentCoinType) {
        selectCurrentCoinType = currentCoinType;
        hotCoinAdapter.updata(dao.hots);
        cointypes = new ArrayList<>();
        for (int i = 0; i < dao.markets.size(); i++) {
            CoinToCoinSymbolsDao coin = dao.markets.get(i);
            coins.put(coin.currency, coin.symbols);
            cointypes.add(coin.currency);
        }

        if (Misc.isEmptyOrNull(this.currentCoinType)) {
            String temp = Config.getInstance().getKeyCoinType();
            if (Misc.isEmptyOrNull(temp)) {
                for (int i = 0; i < dao.markets.size(); i++) {
                    List<TradePair> datas = coins.get(dao.markets.get(i).currency);
                    if (datas != null && datas.size() != 0) {
                        this.currentCoinType = dao.markets.get(i).currency;
                        Config.getInstance().saveKeyCoinType(this.currentCoinType);
                        break;
                    }
                }
            } else {
                this.currentCoinType = temp;
            }
        }

        // The first type is the custom list, and its tab is enabled only when that list has pairs.
        if (coins.get(cointypes.get(0)) != null && coins.get(cointypes.get(0)).size() != 0) {
            coinTypeAdapter.setCustomEnable(true);
        } else {
            coinTypeAdapter.setCustomEnable(false);
        }

        coinTypeAdapter.updata(cointypes, this.currentCoinType);
        coinListAdapter.updata(coins.get(this.currentCoinType), selection);
        scrollHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
    }

    @Override
    public void sendText(String msg) {
        // All traffic goes through the shared trade socket instance, not a connection owned by
        // this view.
        SocketManager.getTradeSocketInstance().sendText(msg);
    }

    @Override
    public void reconnect() {
        SocketManager.getTradeSocketInstance().reconnect();
    }

    @Override
    public void onConnected() {
        // Each new connection rebuilds the ticker subscriptions for the visible rows, but only
        // while the drawer is open.
        if (coinList != null && isOpen) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) coinList.getLayoutManager();
            int[] range = findRangeLinear(linearLayoutManager);
            unSubscribe();
            subscribe(range[0], range[1]);
        }
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onServiceBindSuccess() {

    }

    @Override
    public void onMessageResponse(String message) {
        // Tickers are dropped while the drawer is closed. A message without a "type" field throws
        // JSONException, which is caught and printed. The list is redrawn for every trade_ticker
        // message, even when trade_id has no entry in the price map.
        if (!isOpen)
            return;
        if (!Misc.isEmptyOrNull(message) && coinListAdapter != null && coinListAdapter.getPriceMap() != null) {
            try {
                JSONObject object = new JSONObject(message);
                if (object.getString("type").equals("trade_ticker")) {
                    String trade_id = object.optString("trade_id");
                    if (coinListAdapter.getPriceMap().get(trade_id) != null) {
                        coinListAdapter.getPriceMap().get(trade_id).setLast(object.getDouble("last"));
                    }
                    coinListAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public interface CoinChangeListener {
        void getCoin(TradePair coin);
    }

    public void subscribe(int start, int end) {
        // findFirstVisibleItemPosition gives -1 when no row is visible, so nothing is sent then.
        // An end index past the list, or a view that is not VISIBLE, also sends nothing.
        if (start < 0 || end >= coinListAdapter.getSymbols().size() || getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = start; i <= end; i++) {
            TradePair tp = coinListAdapter.getSymbols().get(i);
            JSONObject sub = new JSONObject();
            try {
                sub.put("sub", "trade_ticker");
                sub.put("trade_id", tp.getId());
                sub.put("type", "add");
                // Ids already subscribed are skipped. The adapter's selection is excluded here and
                // in unSubscribe, so this view never adds or cancels that pair; getSelection must
                // not be null.
                if (!subscribeList.contains(tp.getId()) && !coinListAdapter.getSelection().equals(tp.getId())) {
                    subscribeList.add(tp.getId());
                    sendText(sub.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void unSubscribe() {
        // When the view is not visible it returns before clearing, so subscribeList keeps its ids
        // for a later call.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < subscribeList.size(); i++) {
            JSONObject sub = new JSONObject();
            try {
                sub.put("sub", "trade_ticker");
                sub.put("trade_id", subscribeList.get(i));
                sub.put("type", "cancel");
                if (!coinListAdapter.getSelection().equals(subscribeList.get(i)))
                    sendText(sub.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Clearing after the cancels means the next subscribe re-adds every visible row.
        subscribeList.clear();
    }

    private int[] findRangeLinear(LinearLayoutManager linearLayoutManager) {
        // Both values are -1 when the list shows no rows, which subscribe rejects.
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        return new int[]{first, last};
    }

    /**
     * Returns a new list that is empty when datas is null or the query is empty, which is why
     * callers pass coins directly when there is no query. Both sides are uppercased, so "eth"
     * matches a symbol containing "ETH".
     */
    public List<TradePair> searchData(List<TradePair> datas) {
        List<TradePair> listTemp = new ArrayList<>();
        if (datas != null) {
            if (!Misc.isEmptyOrNull(editString)) {
                for (int i = 0; i < datas.size(); i++) {
                    TradePair tp = datas.get(i);
                    if (tp.getSymbol().toUpperCase().contains(editString.toUpperCase())
                            || tp.getCurrency().toUpperCase().contains(editString.toUpperCase())) {
                        listTemp.add(tp);
                    }
                }
            }
        }
        return listTemp;
    }


    /**
     * Keeps the text before the first slash at full size and shrinks the slash and the rest to
     * 70%; "ETH/USDT" gives "ETH" at 1.0 and "/USDT" at 0.7. A name with no slash is returned
     * without spans.
     */
    private SpannableString generateCenterSpannableText(String name) {
        SpannableString s = new SpannableString(name);
        if (name.contains("/")) {
            int start = name.indexOf("/");
            s.setSpan(new RelativeSizeSpan(1f), 0, start, 0);
            s.setSpan(new RelativeSizeSpan(0.7f), start, name.length(), 0);
        }
        return s;
    }

    /**
     * Adds the pair to the custom list unless a pair with the same id is already there. The custom
     * list must exist in coins, even if empty, or nothing happens. The pair is appended to the
     * list object stored in coins, and both adapters are notified.
     */
    public void addCustom(TradePair tradePair) {
        if (cointypes == null || coins == null || cointypes.size() == 0 || coins.get(cointypes.get(0)) == null) {
            return;
        }
        List<TradePair> list = coins.get(cointypes.get(0));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(tradePair.getId())) {
                return;
            }
        }
        coinTypeAdapter.setCustomEnable(true);
        coinTypeAdapter.notifyDataSetChanged();
        coins.get(cointypes.get(0)).add(tradePair);
        coinListAdapter.notifyDataSetChanged();
    }

    /**
     * Removes only the first pair with a matching id. If the custom list becomes empty, its tab is
     * disabled and the view switches to the removed pair's currency, with that pair as the
     * selection. For example, removing the only pair, with currency USDT, shows the USDT list.
     */
    public void removeCustom(TradePair tradePair) {
        if (cointypes == null || coins == null || cointypes.size() == 0 || coins.get(cointypes.get(0)) == null) {
            return;
        }
        List<TradePair> list = coins.get(cointypes.get(0));
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(tradePair.getId())) {
                list.remove(i);
                break;
            }
        }
        if (list.size() == 0) {
            coinTypeAdapter.setCustomEnable(false);
            currentCoinType = tradePair.getCurrency();
            coinTypeAdapter.updata(cointypes, currentCoinType);
            coinListAdapter.updata(coins.get(currentCoinType), tradePair.getId());
        } else {
            coinListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds an id-to-trade map from the response and replaces the adapter's price map with it; a
     * null result leaves the old map. Ticker messages later update the last price on entries of
     * this map.
     */
    public void getPrice() {
        GetAllTradeCoinPriceTask.execute(new OnTaskFinishedListener<GetAllTradeCoinPriceTask.TradeCoinPrice>() {
            @Override
            public void onTaskFinished(int code, String message, GetAllTradeCoinPriceTask.TradeCoinPrice data) {
                if (data != null) {
                    Map<String, GetAllTradeCoinPriceTask.TradeCoinPrice.Trade> map = new HashMap<>();
                    for (int i = 0; i < data.getList().size(); i++) {
                        GetAllTradeCoinPriceTask.TradeCoinPrice.Trade trade = data.getList().get(i);
                        map.put(trade.getId(), trade);
                    }
                    coinListAdapter.setPriceMap(map);
                }
            }
        }, null);
    }

    public void setTradeRateMap(Map<String, GetCurrentCurrencyRateTask.CurrentCurrencyRateDao.RateDao> map) {
        if (coinListAdapter != null)
            coinListAdapter.setTradeRateMap(map);
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Leaves the view alone when the shown type already holds the selection. Otherwise it shows
     * the custom list if that holds it, else the type in selectCurrentCoinType, which becomes
     * currentCoinType.
     */
    public void goToSelect() {
        if (Misc.isEmptyOrNull(selectCurrentCoinType) || Misc.isEmptyOrNull(currentCoinType)) {
            return;
        }

        // If the current type has no list, or its list holds the selection, the view is left as it
        // is.
        List<TradePair> list = coins.get(currentCoinType);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equals(coinListAdapter.getSelection())) {
                    return;
                }
            }
        } else {
            return;
        }

        // Takes the adapter's first type as the custom list. If that list holds the selection, the
        // custom type overrides selectCurrentCoinType.
        list = coins.get(coinTypeAdapter.getSymbols().get(0));
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equals(coinListAdapter.getSelection())) {
                    selectCurrentCoinType = coinTypeAdapter.getSymbols().get(0);
                    break;
                }
            }

            currentCoinType = selectCurrentCoinType;
            // A null map clears search marks, and the list is shown unfiltered even if a query is
            // still in the box.
            coinTypeAdapter.setMap(null, selectCurrentCoinType);
            coinListAdapter.updata(coins.get(selectCurrentCoinType));

        } else
            return;
    }

    /**
     * The selection decides which pair subscribe and unSubscribe leave alone.
     */
    public void setSelection(String selection) {
        if (coinListAdapter != null)
            coinListAdapter.setSelection(selection);
    }

    public boolean dataEmpty() {
        // Stays true until setData supplies a non-null hots list.
        return hotCoinAdapter == null || hotCoinAdapter.getHots() == null;
    }

    public boolean rateEmpty() {
        // Stays true until setTradeRateMap supplies a non-null map.
        return coinListAdapter == null || coinListAdapter.getTradeRateMap() == null;
    }
}
