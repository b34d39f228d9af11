/*
 * A drawer panel that lists trading pairs grouped by coin type, filters them from a search box and
 * keeps live prices for the rows on screen through the shared trade websocket. setData fills the
 * coins map and the cointypes list and loads both adapters. Typing is debounced through one
 * handler, and every list change ends by posting a delayed message to a second handler. That
 * handler cancels all current ticker subscriptions and subscribes the visible rows. The drawer
 * listener set in setmDrawerLayout flips isOpen, which gates that resubscription and the price
 * updates; onMessageResponse writes incoming prices into the list adapter's price map.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.adapter.CoinListAdapter;
import com.ralrinia.app.adapter.CoinTypeAdapter;
import com.ralrinia.app.protocol.btckan.GetAllTradeCoinPriceTask;
import com.ralrinia.app.protocol.btckan.GetCurrentCurrencyRateTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinToCoinSymbolsDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyCustomDrawerView extends RelativeLayout implements IWebSocketPage {
    private Context mContext;
    /**
     * Maps each coin type name to its pairs. The lists stored are the ones held by the entries
     * passed to setData, so addCustom and removeCustom change them in place. setData never clears
     * this map, so types from an earlier call stay in it.
     */
    private Map<String, List<TradePair>> coins = new HashMap<>();
    private RecyclerView coinList, coinType;
    private DrawerLayout mDrawerLayout;
    private CoinListAdapter coinListAdapter;
    private CoinTypeAdapter coinTypeAdapter;
    private TextView cancel;
    private EditText search;
    private ImageView search_cancel;
    /**
     * editString holds the current search text, currentCoinType the type whose pairs are shown,
     * and selectCurrentCoinType the currency of the last picked pair, which goToSelect uses.
     */
    private String editString, currentCoinType, selectCurrentCoinType;
    private CoinChangeListener coinChangeListener;
    /**
     * Type names in the order given to the type adapter, so a clicked row position indexes
     * straight into it; index 0 is the list that addCustom and removeCustom edit.
     */
    private List<String> cointypes;
    private final static int MESSAGE_SEARCH = 1;
    private final static int MESSAGE_SCROLL = 100;
    /**
     * Set only by the drawer listener; while false, scroll resubscription, onConnected and
     * onMessageResponse do nothing.
     */
    private boolean isOpen;
    /**
     * Runs the search after typing pauses: each text change removes the pending MESSAGE_SEARCH and
     * posts a new one 200 ms later, so only the text left after a 200 ms pause is processed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_SEARCH) {
                if (coinListAdapter == null) {
                    return true;
                }
                if (coinList == null) {
                    return true;
                }

                // mark every coin type that has at least one pair matching the search text
                Map<String, Boolean> map = new HashMap<>();
                // The text is upper-cased before the substring test, and the first matching pair
                // marks its type and stops the scan of that type.
                Set<String> keys = coins.keySet();
                Iterator<String> ite = keys.iterator();
                while (ite.hasNext()) {
                    String key = ite.next();

                    List<TradePair> list = coins.get(key);
                    for (int i = 0; i < list.size(); i++) {
                        TradePair tradePair = list.get(i);
                        if (tradePair.getSymbol().contains(editString.toUpperCase())
                                || tradePair.getCurrency().contains(editString.toUpperCase())) {
                            map.put(key, true);
                            break;
                        }
                    }
                }
                // If the shown type has no match, the first type in adapter order that has one is
                // shown instead. Example: types A, B, C with matches only in C while A is shown
                // makes currentCoinType C; if nothing matches, the type stays and the list below
                // comes out empty.
                if (map.get(currentCoinType) == null && coinTypeAdapter.getSymbols() != null) {
                    for (int i = 0; i < coinTypeAdapter.getSymbols().size(); i++) {
                        if (map.get(coinTypeAdapter.getSymbols().get(i)) != null) {
                            currentCoinType = coinTypeAdapter.getSymbols().get(i);
                            break;
                        }
                    }
                }
                coinTypeAdapter.setMap(map, currentCoinType);
                // Shows only the matching pairs of the chosen type, not the whole list.
                coinListAdapter.updata(searchData(coins.get(currentCoinType)));

                // Subscriptions are realigned 500 ms later, after the new rows have had time to
                // lay out.
                scrollHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
            }
            return true;
        }
    });
    /**
     * Trade ids with an active ticker subscription; subscribe uses it to avoid sending a second
     * add for the same id, and unSubscribe empties it.
     */
    private List<String> subscribeList = new ArrayList<>();
    private Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_SCROLL && coinList != null && isOpen) {
                RecyclerView.LayoutManager linearLayoutManager = coinList.getLayoutManager();
                // findFirstVisibleItemPosition and findLastVisibleItemPosition return -1 when no
                // row is visible, and subscribe rejects that range.
                int[] ints = findRangeLinear((LinearLayoutManager) linearLayoutManager);
                // Cancelling everything first means rows scrolled off screen stop streaming before
                // the newly visible ones are added.
                unSubscribe();
                subscribe(ints[0], ints[1]);
            }
            return true;
        }
    });

    /**
     * All three constructors store the context and call init, so the view is built the same way
     * from code or from XML.
     */
    public StrategyCustomDrawerView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public StrategyCustomDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public StrategyCustomDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Inflates the layout into this view, finds the child views, creates both adapters and
     * attaches all listeners. Every other method assumes the adapters built here exist.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.strategy_custom_view_drawer, this, true);
        coinList = view.findViewById(R.id.coin_list);
        coinType = view.findViewById(R.id.coin_type);
        cancel = view.findViewById(R.id.cancel);
        search = view.findViewById(R.id.search);
        search_cancel = view.findViewById(R.id.search_cancel);
        // Consumes the action when there is no key event or the key is Enter, so the IME action
        // does nothing further; filtering comes only from the text watcher.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                if (event == null) {
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Closing the drawer here also runs onDrawerClosed, which cancels subscriptions and clears
        // the search.
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mDrawerLayout != null) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        search_cancel.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which restores the full list of the
                // current type.
                search.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        coinListAdapter = new CoinListAdapter(mContext);
        coinList.setAdapter(coinListAdapter);
        coinList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Handles a picked pair only when a CoinChangeListener is set; otherwise the click is
        // ignored.
        coinListAdapter.setOnItemClickListener(new CoinListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                if (coinChangeListener != null) {
                    unSubscribe();
                    // The position indexes the adapter's current list, which may be a filtered
                    // search result.
                    TradePair tradePair = coinListAdapter.getSymbols().get(position);
                    selectCurrentCoinType = tradePair.getCurrency();
                    coinChangeListener.getCoin(tradePair);
                    if (mDrawerLayout != null) {
                        mDrawerLayout.closeDrawers();
                    }
                }

            }
        });

        coinTypeAdapter = new CoinTypeAdapter(mContext);
        coinType.setAdapter(coinTypeAdapter);
        coinType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        coinTypeAdapter.setOnItemClickListener(new CoinTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                if (cointypes != null) {
                    currentCoinType = cointypes.get(position);
                    // A resubscription still pending for the old list is dropped before the list
                    // is swapped, then a fresh one is posted.
                    scrollHandler.removeMessages(MESSAGE_SCROLL);
                    Config.getInstance().saveKeyCoinType(currentCoinType);

                    // With no search text the full list is shown; otherwise only the matches
                    // within the newly picked type.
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (handler != null) {
                    handler.removeMessages(MESSAGE_SEARCH);
                }
                editString = s.toString();
                // Empty text restores the list at once, hides the clear icon and clears the type
                // match flags; non-empty text goes through the 200 ms debounce instead.
                if (Misc.isEmptyOrNull(editString)) {
                    search_cancel.setVisibility(View.INVISIBLE);
                    coinListAdapter.updata(coins.get(currentCoinType));
                    scrollHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
                    coinTypeAdapter.setMap(null);
                } else {
                    search_cancel.setVisibility(View.VISIBLE);

                    handler.sendEmptyMessageDelayed(MESSAGE_SEARCH, 200);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Resubscribes only once scrolling stops. Dragging or settling removes any pending message
        // and IDLE posts a new one, so a fling (DRAGGING, SETTLING, IDLE) leads to one
        // resubscription 500 ms after it ends.
        coinList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
                }

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrollHandler.removeMessages(MESSAGE_SCROLL);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Returning true consumes every touch that reaches this panel, so it does not pass through to
     * views behind the drawer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Must be called for the panel to work live: without it isOpen never becomes true and no
     * ticker subscriptions are made. Each call adds another drawer listener.
     */
    public void setmDrawerLayout(DrawerLayout mDrawerLayout) {
        this.mDrawerLayout = mDrawerLayout;
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            @SensorsDataInstrumented
            public void onDrawerOpened(View drawerView) {

                super.onDrawerOpened(drawerView);
                // The view is registered with the trade socket only while the drawer is open and
                // removed again on close.
                SocketManager.getTradeSocketInstance().addWebSocketPage(StrategyCustomDrawerView.this);
                isOpen = true;

                scrollHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
                SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerClosed(View drawerView) {

                super.onDrawerClosed(drawerView);
                isOpen = false;
                SocketManager.getTradeSocketInstance().removeWebSocketPage(StrategyCustomDrawerView.this);
                unSubscribe();
                // The search is cleared only when there is text, which also resets the list for
                // the next opening.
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
     * Rebuilds the type list from the given entries, skipping reserved names, empty currencies and
     * entries without pairs, then loads both adapters; symbol is passed on to the list adapter.
     * Null or empty input returns at once and keeps the previous state.
     */
    public void setData(List<CoinToCoinSymbolsDao> list, String symbol) {

        if (list == null || list.size() == 0) {
            return;
        }

        // Defaults to the first entry's currency even when that entry is skipped by the loop
        // below.
        if (selectCurrentCoinType == null) {
            selectCurrentCoinType = list.get(0).currency;
        }

        cointypes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CoinToCoinSymbolsDao coinToCoinSymbolsDao = list.get(i);

            // Two reserved names are left out: one is matched exactly, the other ignoring case.
            if ("收藏".equals(coinToCoinSymbolsDao.currency) || "collection".equalsIgnoreCase(coinToCoinSymbolsDao.currency)) {
                continue;
            }

            if (Misc.isEmptyOrNull(coinToCoinSymbolsDao.currency)) {
                continue;
            }
            if (coinToCoinSymbolsDao.symbols == null || coinToCoinSymbolsDao.symbols.size() == 0) {
                continue;
            }
            coins.put(coinToCoinSymbolsDao.currency, coinToCoinSymbolsDao.symbols);
            cointypes.add(coinToCoinSymbolsDao.currency);
        }
        if (coins.size() == 0 || cointypes.size() == 0) {
            return;
        }

        // A shown type is picked only when none is set yet, so a reload keeps the user's choice;
        // the pick is the first entry in input order that has pairs and is not a reserved name.
        if (Misc.isEmptyOrNull(currentCoinType) && Misc.isEmptyOrNull(currentCoinType)) {
            for (int i = 0; i < list.size(); i++) {
                List<TradePair> coin = coins.get(list.get(i).currency);
                if (coin != null && coin.size() != 0) {
                    String type = list.get(i).currency;
                    if ("收藏".equals(type) || "collection".equals(type.toLowerCase())) {

                    } else {
                        currentCoinType = list.get(i).currency;
                        break;
                    }
                }
            }
        }

        // The custom flag follows whether the first type, the list edited by addCustom and
        // removeCustom, has pairs.
        if (coins.size() == 0 || coins.get(cointypes.get(0)) == null || coins.get(cointypes.get(0)).size() == 0) {
            coinTypeAdapter.setCustomEnable(false);
        } else {
            coinTypeAdapter.setCustomEnable(true);
        }
        coinTypeAdapter.updata(cointypes, currentCoinType);
        coinListAdapter.updata(coins.get(currentCoinType), symbol);
        scrollHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
    }

    @Override
    public void onServiceBindSuccess() {
    }

    @Override
    public void sendText(String msg) {
        // Both socket calls go to the shared trade socket instance rather than a connection owned
        // by this view.
        SocketManager.getTradeSocketInstance().sendText(msg);
    }

    @Override
    public void reconnect() {
        SocketManager.getTradeSocketInstance().reconnect();
    }

    /**
     * After a connection is made, the local subscription list is cancelled and the visible rows
     * are subscribed again, as long as the drawer is open.
     */
    @Override
    public void onConnected() {
        if (coinList != null && isOpen) {
            RecyclerView.LayoutManager linearLayoutManager = coinList.getLayoutManager();
            int[] ints = findRangeLinear((LinearLayoutManager) linearLayoutManager);
            unSubscribe();
            subscribe(ints[0], ints[1]);
        }
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Accepts a JSON message whose type is trade_ticker. When its trade_id is in the adapter's
     * price map, its last value is written into that Trade object, and the list is refreshed
     * either way. A missing type or last field throws JSONException, which is caught and printed.
     */
    @Override
    public void onMessageResponse(String message) {
        if (!isOpen || Misc.isEmptyOrNull(message)) {
            return;
        }
        if (coinListAdapter != null && coinListAdapter.getPriceMap() != null) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.getString("type").equals("trade_ticker")) {
                    String tradeId = jsonObject.optString("trade_id");

                    if (coinListAdapter.getPriceMap().get(tradeId) != null) {

                        GetAllTradeCoinPriceTask.TradeCoinPrice.Trade trade = coinListAdapter.getPriceMap().get(tradeId);

                        double last = jsonObject.getDouble("last");
                        trade.setLast(last);
                    }

                    coinListAdapter.notifyDataSetChanged();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Subscribes rows i through i2 inclusive, skipping ids already in subscribeList and the
     * adapter's selected id. Example: visible rows 3 to 7 of a ten-row list send at most five add
     * messages. A negative start, an end past the list, or a view that is not VISIBLE sends
     * nothing.
     */
    public void subscribe(int i, int i2) {
        if (i < 0 || i2 >= coinListAdapter.getSymbols().size()) {
            return;
        }
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        for (int s = i; s <= i2; s++) {
            TradePair tradePair = coinListAdapter.getSymbols().get(s);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sub", "trade_ticker");
                jsonObject.put("trade_id", tradePair.getId());
                jsonObject.put("type", "add");
                if (!subscribeList.contains(tradePair.getId()) && !coinListAdapter.getSelection().equals(tradePair.getId())) {
                    subscribeList.add(tradePair.getId());
                    sendText(jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a cancel for every tracked id except the selected one, then empties the list. When the
     * view is not VISIBLE it returns early and the list is kept.
     */
    public void unSubscribe() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < subscribeList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sub", "trade_ticker");
                jsonObject.put("trade_id", subscribeList.get(i));
                jsonObject.put("type", "cancel");
                if (!coinListAdapter.getSelection().equals(subscribeList.get(i))) {
                    sendText(jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        subscribeList.clear();
    }

    /**
     * Returns first and last visible positions; both are -1 when the list shows no rows.
     */
    private int[] findRangeLinear(LinearLayoutManager manager) {
        return new int[]{manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition()};
    }


    public interface CoinChangeListener {
        /**
         * Receives the pair picked from the list.
         */
        void getCoin(TradePair coin);
    }

    /**
     * Returns a new list of pairs whose symbol or currency contains the search text, ignoring
     * case; for example, "bt" matches a symbol "BTC". A null list or empty search text gives an
     * empty list, not the input.
     */
    public List<TradePair> searchData(List<TradePair> list) {
        List<TradePair> searchList = new ArrayList<>();
        if (list == null) {
            return searchList;
        }
        if (Misc.isEmptyOrNull(editString)) {
            return searchList;
        }
        for (int i = 0; i < list.size(); i++) {
            TradePair tradePair = list.get(i);
            if (tradePair.getSymbol().toUpperCase().contains(editString.toUpperCase())
                    || tradePair.getCurrency().toUpperCase().contains(editString.toUpperCase())) {
                searchList.add(tradePair);
            }
        }
        return searchList;

    }

    /**
     * Keeps the text before the first slash at normal size and shrinks the slash and the rest to
     * 70%. Example: "BTC/USDT" has the slash at index 3, so "BTC" stays 1.0 and "/USDT" becomes
     * 0.7; text without a slash is unchanged.
     */
    private SpannableString generateCenterSpannableText(String text) {

        SpannableString s = new SpannableString(text);
        if (text.contains("/")) {
            int index = text.indexOf("/");

            s.setSpan(new RelativeSizeSpan(1f), 0, index, 0);

            s.setSpan(new RelativeSizeSpan(0.7f), index, text.length(), 0);
        }
        return s;
    }


    /**
     * Appends the pair to the first type's list unless a pair with the same id is already there,
     * and enables the custom flag. Nothing happens before setData has built the types.
     */
    public void addCustom(TradePair pair) {
        if (cointypes != null && coins != null) {
            if (cointypes.size() != 0 && coins.get(cointypes.get(0)) != null) {
                List<TradePair> pairs = coins.get(cointypes.get(0));
                for (int i = 0; i < pairs.size(); i++) {
                    if (pairs.get(i).getId().equals(pair.getId())) {
                        return;
                    }
                }
                coinTypeAdapter.setCustomEnable(true);
                coinTypeAdapter.notifyDataSetChanged();
                coins.get(cointypes.get(0)).add(pair);
                coinListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the first pair with a matching id from the first type's list. If the list becomes
     * empty, the custom flag is turned off and the view switches to the removed pair's currency,
     * passing its id to the list adapter; otherwise only the list is refreshed.
     */
    public void removeCustom(TradePair pair) {
        if (cointypes != null && coins != null) {
            if (cointypes.size() != 0 && coins.get(cointypes.get(0)) != null) {
                List<TradePair> pairs = coins.get(cointypes.get(0));
                if (pairs != null) {
                    for (int i = 0; i < pairs.size(); i++) {
                        if (pairs.get(i).getId().equals(pair.getId())) {
                            pairs.remove(i);
                            break;
                        }
                    }
                    if (pairs.size() == 0) {
                        coinTypeAdapter.setCustomEnable(false);
                        currentCoinType = pair.getCurrency();
                        coinTypeAdapter.updata(cointypes, currentCoinType);
                        coinListAdapter.updata(coins.get(currentCoinType), pair.getId());
                    } else {
                        coinListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Fetches all prices and hands the list adapter a map from trade id to Trade; a later entry
     * with the same id replaces an earlier one. A null result leaves the existing map.
     * onMessageResponse updates these same Trade objects later.
     */
    public void getPrice() {
        GetAllTradeCoinPriceTask.execute(new OnTaskFinishedListener<GetAllTradeCoinPriceTask.TradeCoinPrice>() {
            @Override
            public void onTaskFinished(int status, String errorMsg, GetAllTradeCoinPriceTask.TradeCoinPrice result) {
                if (result != null) {
                    Map<String, GetAllTradeCoinPriceTask.TradeCoinPrice.Trade> priceMap = new HashMap<>();
                    List<GetAllTradeCoinPriceTask.TradeCoinPrice.Trade> trades = result.getList();
                    for (int i = 0; i < trades.size(); i++) {
                        GetAllTradeCoinPriceTask.TradeCoinPrice.Trade tradeCoinPrice = trades.get(i);
                        priceMap.put(tradeCoinPrice.getId(), tradeCoinPrice);
                    }
                    if (coinListAdapter != null) {
                        coinListAdapter.setPriceMap(priceMap);
                    }
                }
            }
        }, null);
    }

    public void setTradeRateMap(Map<String, GetCurrentCurrencyRateTask.CurrentCurrencyRateDao.RateDao> tradeRateMap) {
        if (coinListAdapter != null) {
            coinListAdapter.setTradeRateMap(tradeRateMap);
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Does nothing when the selected pair is in the shown list. Otherwise, if the pair is in the
     * first type's list, that type becomes selectCurrentCoinType, and the view switches to
     * selectCurrentCoinType either way. Example: a pair picked under B while A is shown, and not
     * found in the first type, switches back to B.
     */
    public void goToSelect() {
        if (Misc.isEmptyOrNull(selectCurrentCoinType) || Misc.isEmptyOrNull(currentCoinType)) {
            return;
        }
        List<TradePair> tradePairs = coins.get(currentCoinType);
        if (tradePairs != null) {
            for (int i = 0; i < tradePairs.size(); i++) {
                if (tradePairs.get(i).getId().equals(coinListAdapter.getSelection())) {
                    return;
                }
            }
            List<TradePair> selectTradePairs = coins.get(coinTypeAdapter.getSymbols().get(0));
            if (selectTradePairs != null) {
                for (int i = 0; i < selectTradePairs.size(); i++) {
                    if (selectTradePairs.get(i).getId().equals(coinListAdapter.getSelection())) {
                        selectCurrentCoinType = coinTypeAdapter.getSymbols().get(0);
                        break;
                    }
                }
                currentCoinType = selectCurrentCoinType;
                coinTypeAdapter.setMap(null, selectCurrentCoinType);
                coinListAdapter.updata(coins.get(selectCurrentCoinType));
            }
        }
    }

    public void setSelection(String id) {
        if (coinListAdapter != null) {
            coinListAdapter.setSelection(id);
        }
    }

    /**
     * True only when the type adapter exists and has no rows; a null adapter counts as not empty.
     */
    public boolean dataEmpty() {
        return coinTypeAdapter != null && coinTypeAdapter.getItemCount() == 0;
    }

    /**
     * True when there is no list adapter or no rate map has been set yet.
     */
    public boolean rateEmpty() {
        return coinListAdapter == null || coinListAdapter.getTradeRateMap() == null;
    }
}
