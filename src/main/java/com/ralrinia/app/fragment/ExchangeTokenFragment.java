/*
 * Shows a list of platform token market pairs. The list is seeded from a cached JSON response and
 * then reloaded through GetPlatformCoinTask, and in both cases it keeps only entries whose market
 * id has a market record in the local config DB. Ticker updates arrive over the web socket, but
 * only for the rows currently visible. Those subscriptions are tracked in subscribeList and the
 * startSubscribe/endSubscribe range, and they are added or cancelled as the user scrolls, as
 * visibility changes and when the socket reconnects. Each incoming ticker patches the matching
 * visible row and redraws only that row. onResume and onPause both go through
 * onFragmentHiddenChanged, which registers or removes the page with the connection manager and
 * starts a reload.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.WebSocketTicker;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.AbsWebSocketFragment;
import com.ralrinia.app.adapter.MarketExchangeTokenAdapter;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPlatformCoinTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeTokenFragment extends AbsWebSocketFragment {
    private RecyclerViewWithContextMenu listView;
    /**
     * Guards getData against overlapping requests. It is cleared when the callback runs on an
     * attached fragment, or when the page is hidden.
     */
    private boolean isLoading;
    private boolean isFirst = true;
    private LinearLayoutManager linearLayoutManager;
    private MarketExchangeTokenAdapter mAdapter;
    /**
     * Market ids that have been sent an "add" message. It stops duplicate subscriptions, and it is
     * the set that unSubscribe cancels and that onConnected re-sends.
     */
    private List<String> subscribeList = new ArrayList<>();
    private TextView chg, price;
    /**
     * Selects which opening value an incoming ticker overwrites: 0 is open_24, 1 is open, 2 is
     * open_utc. It is read from Config when the page is shown.
     */
    private int chgType;
    /**
     * Set only once the page has been shown inside a visible PriceFragment chain. onConnected does
     * nothing until it is true.
     */
    private boolean isVisible;
    private GetPlatformCoinTask.PlatfromCoinDao mCustomTickers;
    /**
     * The rows being displayed. After each load, this same list instance is handed to the adapter
     * through updata.
     */
    private List<GetPlatformCoinTask.PlatfromCoinDao.PlatformCoinBean> mListItems;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // mListItems is created here, before onCreateContentView runs, so the adapter is always
        // built with a non-null list.
        super.onCreate(savedInstanceState);
        mListItems = new ArrayList<>();
        setHasOptionsMenu(true);
        // Passes a minimum refresh interval of 1000 ms to the base class.
        super.setMinRefreshInterval(1000);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.content_sc};
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    /**
     * Requests the token list from the server. When the request succeeds, it filters the list,
     * swaps it into the adapter and, if nothing is subscribed yet, subscribes the visible rows one
     * second later.
     */
    private void getData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        setRefreshAnimationEnabled(false);
        isPageLoading = true;
        GetPlatformCoinTask.execute(new OnTaskFinishedListener<GetPlatformCoinTask.PlatfromCoinDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetPlatformCoinTask.PlatfromCoinDao mCustomTickers) {
                // The response can arrive after the fragment is detached. In that case the adapter
                // and views are left untouched, and isLoading also stays set.
                if (isAdded()) {
                    isLoading = false;
                    stopRefreshing();
                    // On failure or a null list, whatever is already shown (for example the cached
                    // rows) stays in place.
                    if (mCustomTickers != null && mCustomTickers.platformCoinBeanList != null && Result.isSuccess(code)) {
                        ExchangeTokenFragment.this.mCustomTickers = mCustomTickers;
                        List<GetPlatformCoinTask.PlatfromCoinDao.PlatformCoinBean> platformCoinBeanList = new ArrayList<>();
                        // Keeps only entries whose market id resolves to a market record. For
                        // example, 12 returned entries with 2 unknown ids leave 10 rows.
                        for (int i = 0; i < ExchangeTokenFragment.this.mCustomTickers.platformCoinBeanList.size(); i++) {
                            String market_id = ExchangeTokenFragment.this.mCustomTickers.platformCoinBeanList.get(i).getMarket_id();
                            if (BKMarketConfigDBManager.getInstance().getMarketDao(market_id) != null) {
                                platformCoinBeanList.add(ExchangeTokenFragment.this.mCustomTickers.platformCoinBeanList.get(i));
                            }
                        }
                        ExchangeTokenFragment.this.mCustomTickers.platformCoinBeanList = platformCoinBeanList;
                        ExchangeTokenFragment.this.mListItems = ExchangeTokenFragment.this.mCustomTickers.platformCoinBeanList;
                        mAdapter.setAutoRefresh(isAutoRefresh);
                        // Tells the adapter that this data is live and not from the cache.
                        mAdapter.setCache(false);
                        mAdapter.updata(mListItems);
                        isPageLoading = false;
                        if (subscribeList.size() == 0) {
                            // Until the RecyclerView lays out the new rows,
                            // findFirstVisibleItemPosition returns NO_POSITION (-1), and subscribe
                            // rejects that. The delay lets layout happen first.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The page may have been hidden during the delay, so
                                    // visibility is checked again.
                                    if (getUserVisibleHint()) {
                                        RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
                                        int[] positions = findRangeLinear((LinearLayoutManager) layoutManager);
                                        subscribe(positions[0], positions[1]);
                                    }
                                }
                            }, 1000);
                        }
                    }
                }
            }
        }, null);
    }

    @Nullable
    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_token, container, false);
        listView = (RecyclerViewWithContextMenu) view.findViewById(R.id.list);
        chg = view.findViewById(R.id.chg);
        price = view.findViewById(R.id.price);
        // The adapter starts with mListItems, which may still be empty here.
        mAdapter = new MarketExchangeTokenAdapter(getActivity(), mListItems);
        linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MarketExchangeTokenAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Bounds check, because the list can be replaced between the bind and the click.
                if (mListItems != null && mListItems.size() != 0 && position < mListItems.size()) {
                    GetPlatformCoinTask.PlatfromCoinDao.PlatformCoinBean item = mListItems.get(position);
                    if (item != null) {
                        MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(item.ticker.getId());
                        // The detail screen opens only for pairs that have a config entry.
                        if (marketPairConfig != null) {
                            QuotesDetailActivity.startActivity(getActivity(), item.ticker.getId());
                            // Builds an analytics label from PRICE_CUSTOM, the lower-cased symbol
                            // and the pair name. For example, symbol "BTC" and name "X" give
                            // PRICE_CUSTOM + "_btc_X".
                            if (!Misc.isEmptyOrNull(CoinType.fromString(marketPairConfig.getSymbol()).toString()) && !Misc.isEmptyOrNull(marketPairConfig.getName())) {
                                GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_SELECT, GoogleAnalystics.PRICE_CUSTOM + "_" + CoinType.fromString(marketPairConfig.getSymbol()).toString().toLowerCase() + "_" + marketPairConfig.getName());
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                if (mListItems != null && mListItems.size() != 0 && position < mListItems.size()) {
                    GetPlatformCoinTask.PlatfromCoinDao.PlatformCoinBean item = mListItems.get(position);
                    if (item != null) {
                        MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(item.ticker.getId());
                        if (marketPairConfig != null) {
                            // A long press shows the add-to-custom view anchored at the pressed
                            // row.
                            Misc.showAddCustomView(getContext(), v, item.ticker.getId());
                        }
                    }
                }
            }
        });
        ((DefaultItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);

        try {
            // Shows the last saved response straight away, before the network reload. Parse or
            // lookup errors are caught below, and the list then stays empty.
            String response = BKTribeCacheDBManager.getInstance().getData("GetPlatformCoinTask");
            if (!Misc.isEmptyOrNull(response)) {
                Gson g2 = new Gson();
                GetPlatformCoinTask.PlatfromCoinDao customTickers = g2.fromJson(response, GetPlatformCoinTask.PlatfromCoinDao.class);
                // An empty cached list is ignored, so the adapter is not switched into cache mode
                // with nothing to show.
                if (customTickers != null && customTickers.platformCoinBeanList != null && customTickers.platformCoinBeanList.size() != 0) {
                    mCustomTickers = customTickers;
                    List<GetPlatformCoinTask.PlatfromCoinDao.PlatformCoinBean> platformCoinBeanList = new ArrayList<>();
                    for (int i = 0; i < customTickers.platformCoinBeanList.size(); i++) {
                        String market_id = customTickers.platformCoinBeanList.get(i).getMarket_id();
                        if (BKMarketConfigDBManager.getInstance().getMarketDao(market_id) != null) {
                            platformCoinBeanList.add(mCustomTickers.platformCoinBeanList.get(i));
                        }
                    }
                    mCustomTickers.platformCoinBeanList = platformCoinBeanList;
                    mListItems = platformCoinBeanList;
                    // Marks the rows as cached. getData sets this back to false once live data
                    // arrives.
                    mAdapter.setCache(true);
                    mAdapter.updata(mListItems);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Resubscription waits one second after the list stops; a new
                // drag or fling removes the pending message, so it runs only once scrolling has
                // settled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 1000);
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

        return view;
    }

    /**
     * Set while a getData request is in flight and cleared after a successful response.
     */
    private boolean isPageLoading = false;
    /**
     * Inclusive adapter range last passed to subscribe. onMessageResponse searches only these
     * rows.
     */
    private int startSubscribe = 0;
    private int endSubscribe;
    /**
     * Message code used for the delayed re-subscription after a scroll.
     */
    private int MESSAGE_SCROLL = 200;
    private Handler handler = new Handler();
    // Once scrolling settles, re-subscribe to the tickers of the rows now visible
    private Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_SCROLL) {
                RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
                int[] positions = findRangeLinear((LinearLayoutManager) layoutManager);
                // Re-subscribes only when the visible range has changed. Because unSubscribe
                // cancels every tracked id, moving from 0..7 to 2..9 sends 8 cancels and then 8
                // adds, not just the 2 new rows.
                if (startSubscribe != positions[0] || endSubscribe != positions[1]){
                    unSubscribe();
                    subscribe(positions[0], positions[1]);
                }
            }

            return true;
        }
    });

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void onConnected() {
        super.onConnected();
        if (isVisible && listView != null) {
            // If nothing is tracked, the visible rows are subscribed fresh. Otherwise every
            // tracked id is sent an "add" again, and subscribeList is left unchanged.
            if (subscribeList.size() == 0) {
                RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
                int[] positions = findRangeLinear((LinearLayoutManager) layoutManager);
                subscribe(positions[0], positions[1]);
            } else {
                for (int i = 0; i < subscribeList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sub", "ticker");
                        jsonObject.put("id", subscribeList.get(i));
                        jsonObject.put("type", "add");
                        sendText(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Sends an "add" message for each row in the inclusive range whose id is not already tracked.
     * It returns without changes when the start is negative (for example NO_POSITION) or the end
     * is past the list. With 10 rows and visible range 0..5, up to 6 messages are sent.
     */
    public void subscribe(int startPosition, int endPosition) {
        if (startPosition < 0 || endPosition >= mListItems.size()) {
            return;
        }

        // The range is recorded even when every id in it is already subscribed, so incoming
        // tickers are matched against the current rows.
        startSubscribe = startPosition;
        endSubscribe = endPosition;
        for (int i = startPosition; i <= endPosition; i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sub", "ticker");
                jsonObject.put("id", mListItems.get(i).getMarket_id());
                jsonObject.put("type", "add");
                if (!subscribeList.contains(mListItems.get(i).getMarket_id())) {
                    subscribeList.add(mListItems.get(i).getMarket_id());
                    sendText(jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a "cancel" for every tracked id and then empties the list. With nothing tracked, it
     * sends nothing.
     */
    public void unSubscribe() {
        for (int i = 0; i < subscribeList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sub", "ticker");
                jsonObject.put("id", subscribeList.get(i));
                jsonObject.put("type", "cancel");
                sendText(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        subscribeList.clear();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pending scroll re-subscription is removed first. Otherwise it could fire after the
        // cancel and add subscriptions to a page the user cannot see.
        if (!isVisibleToUser && subscribeList.size() != 0) {
            scrollHandler.removeMessages(MESSAGE_SCROLL);
            unSubscribe();
        }
        if (isVisibleToUser && listView != null && isFirst) {
            isFirst = false;
        }
    }

    @Override
    protected String markTrackerValue() {
        // Name reported to the tracker for this page.
        return "ExchangeTickerListFragment";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Applies one ticker push to the first row in the subscribed range whose market id matches.
     * Any exception from parsing or updating is printed, and the message is dropped.
     */
    @Override
    public void onMessageResponse(String text) {
        try {
            WebSocketTicker webTicker = new WebSocketTicker(text);
            if (webTicker.isSuccess()) {
                for (int i = startSubscribe; i <= endSubscribe; i++) {
                    // The adapter's list may have shrunk since the range was recorded, so
                    // out-of-range indices are skipped rather than read.
                    if (i < 0 || i >= mAdapter.getmListItems().size() || mAdapter.getmListItems().size() == 0) {
                        continue;
                    }
                    GetPlatformCoinTask.PlatfromCoinDao.PlatformCoinBean item = (GetPlatformCoinTask.PlatfromCoinDao.PlatformCoinBean) mAdapter.getmListItems().get(i);
                    if (Misc.isEmptyOrNull(webTicker.getId()) || Misc.isEmptyOrNull(item.getMarket_id()) || !webTicker.getId().equals(item.getMarket_id())) {
                        continue;
                    }
                    item.ticker.setLast(webTicker.getLast());
                    item.ticker.setTime(webTicker.getTime());
                    // Only the opening value that matches the current change mode is replaced. For
                    // any chgType other than 0, 1 or 2, only last and time change.
                    if (chgType == 0) {
                        item.ticker.setOpen_24(webTicker.getOpen_24());
                    } else if (chgType == 1) {
                        item.ticker.setOpen(webTicker.getOpen());
                    } else if (chgType == 2) {
                        item.ticker.setOpen_utc(webTicker.getOpen_utc());
                    }
                    // Marks the update as live before the row is rebound.
                    mAdapter.setAutoRefresh(true);
                    mAdapter.notifyItemChanged(i);
                    // Only one row is updated per message.
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns the first and last visible positions, both inclusive. Both are NO_POSITION (-1) when
     * no item is laid out.
     */
    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        int arr[] = new int[2];
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        arr[0] = first;
        arr[1] = last;
        return arr;
    }


    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // While hidden, isLoading is cleared so the next show can reload even if a request is
        // still pending. All tickers are cancelled, and the page stops receiving socket messages.
        if (hidden) {
            isLoading = false;
            unSubscribe();
            mTradeConnectManager.removeWebSocketPage(this);
        } else {
            // A page is shown only if it is resumed, attached and visible to the user. Otherwise
            // nothing happens.
            if (isResumed() && getActivity() != null && isVisibleToUser()) {
                mTradeConnectManager.addWebSocketPage(this);
                // The header labels and change mode are refreshed only when the parent and the
                // PriceFragment above it are both visible.
                if (getParentFragment() != null && !getParentFragment().isHidden() && getParentFragment().getParentFragment() instanceof PriceFragment) {
                    if (!getParentFragment().getParentFragment().isHidden() && !isHidden()) {
                        isVisible = true;
                        chgType = Config.getInstance().getChgType();
                        if (mAdapter != null) {
                            mAdapter.setChgType(chgType);
                        }
                        if (chg != null) {
                            // Change mode 0 gets the 24h label, and any other value gets the today
                            // label.
                            chg.setText(chgType == 0 ? getActivity().getResources().getString(R.string.market_chg_24h) : getActivity().getResources().getString(R.string.market_chg_today));
                        }
                        if (price != null) {
                            int type = Config.getInstance().getLocationType();
                            // Location type 1 shows a plain price label. Any other type appends
                            // the CNY symbol when CNY is preferred, and the USD symbol otherwise.
                            if (type == 1) {
                                price.setText(getActivity().getResources().getString(R.string.public_last_price));
                            } else {
                                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                                    price.setText(getActivity().getResources().getString(R.string.public_last_price) + "(" + CurrencyType.CNY.getSymbol() + ")");
                                } else {
                                    price.setText(getActivity().getResources().getString(R.string.public_last_price) + "(" + CurrencyType.USD.getSymbol() + ")");
                                }
                            }
                        }
                        GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.MARKET_PLATFORM, getClass().getSimpleName());
                    }
                }
                // The list reloads even when the PriceFragment conditions above did not hold.
                onRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A nested page is shown only when its parent and the PriceFragment above it are visible.
        // If the grandparent is not a PriceFragment, nothing is shown. A page without a parent is
        // always shown.
        if (getParentFragment() != null) {
            if (!getParentFragment().isHidden() && getParentFragment().getParentFragment() instanceof PriceFragment) {
                if (!getParentFragment().getParentFragment().isHidden() && !isHidden()) {
                    onFragmentHiddenChanged(false);
                }
            }
        } else {
            onFragmentHiddenChanged(false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing is treated the same as being hidden, so subscriptions are cancelled and the page
        // leaves the connection manager.
        onFragmentHiddenChanged(true);
    }
}
