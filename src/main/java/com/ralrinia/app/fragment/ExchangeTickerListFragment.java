/*
 * Shows the tickers of one exchange for a given site and currency in a paged list and keeps the
 * rows on screen updated through a WebSocket. getData fetches a page with
 * GetExchangeFramentListTask, updateListItems keeps only tickers known to the local market config
 * database, and reaching the bottom of the list while scrolling down requests the next page. Only
 * the visible range is subscribed: subscribe sends an "add" message for each id not yet in
 * subscribeList, and unSubscribe cancels every recorded id. onMessageResponse finds the pushed
 * ticker's row inside the last subscribed range and recomputes its prices and change. isVisibl is
 * set in onResume and cleared in onPause, and subscribe does nothing while it is false.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.WebSocketTicker;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.AbsWebSocketFragment;
import com.ralrinia.app.adapter.ExchangeTickerAdapter;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.main.trade.ExchangeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetExchangeFramentListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AbsWebSocketFragment; sendText and the onConnected and onMessageResponse overrides below
 * carry all socket traffic.
 */
public class ExchangeTickerListFragment extends AbsWebSocketFragment {

    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewWithContextMenu mListView = null;
    /**
     * Change mode read from Config in onCreateContentView: 0 uses the 24h fields, 1 the open and
     * volume fields labelled "today", 2 the utc fields in onMessageResponse.
     */
    private int chgType;
    private TextView chg;
    private TextView price;
    private ExchangeTickerAdapter mAdaptor;
    private TextView text_footer;
    private MenuItem mAddMenuItem;
    /**
     * Ticker ids with a live "add" subscription; it prevents duplicate add messages and tells
     * unSubscribe and onConnected which ids to cancel or resend.
     */
    private List<String> subscribeList = new ArrayList<>();
    /**
     * Inclusive end of the last range passed to subscribe, paired with startSubscribe;
     * onMessageResponse only searches rows inside this range.
     */
    private int endSubscribe;
    private static final int MESSAGE_SCROLL = 100;
    /**
     * Handles the delayed MESSAGE_SCROLL posted when scrolling stops, and refreshes subscriptions
     * only if the visible range has moved.
     */
    private Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SCROLL:
                    RecyclerView.LayoutManager layoutManager = mListView.getLayoutManager();
                    int[] ints = findRangeLinear((LinearLayoutManager) layoutManager);
                    // The whole old set is cancelled before the new range is added, so ids still
                    // on screen are cancelled and added again; a shift from 0..9 to 3..12 sends 10
                    // cancels, then 10 adds.
                    if (startSubscribe != ints[0] || endSubscribe != ints[1]) {
                        unSubscribe();
                        subscribe(ints[0], ints[1]);
                    }
                    break;
            }
            return true;
        }

    });
    Map<String, Integer> map = new HashMap<>();

    private int startSubscribe = 0;
    /**
     * Filled from the fragment arguments in onCreate and passed to every list request; currency
     * also goes into the tracked screen name.
     */
    private String currency = "";
    private String site = "";


    /**
     * Both values are stored with putSerializable and read back in onCreate with getString, which
     * works because the stored objects are Strings.
     */
    public static ExchangeTickerListFragment newInstance(String currency, String site) {
        ExchangeTickerListFragment fragment = new ExchangeTickerListFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("currency", currency);
        arguments.putSerializable("site", site);
        fragment.setArguments(arguments);
        return fragment;
    }


    /**
     * Reports the ticker list as the only refresh child.
     */
    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.custom_ticker_list};
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMinRefreshInterval(1000);
        currency = getArguments().getString("currency");
        site = getArguments().getString("site");

    }


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_exchange_ticker_list, container, false);
        mListView = (RecyclerViewWithContextMenu) view.findViewById(R.id.custom_ticker_list);
        chg = (TextView) view.findViewById(R.id.chg);
        price = (TextView) view.findViewById(R.id.price);
        // Location type 1 shows the plain last-price label; any other type appends the CNY symbol
        // when CNY is preferred and the USD symbol for every other preference.
        if (Config.getInstance().getLocationType() == 1) {
            price.setText(getActivity().getResources().getString(R.string.public_last_price));
        } else {
            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                price.setText(getActivity().getResources().getString(R.string.public_last_price) + "(" + CurrencyType.CNY.getSymbol() + ")");
            } else {
                price.setText(getActivity().getResources().getString(R.string.public_last_price) + "(" + CurrencyType.USD.getSymbol() + ")");
            }
        }
        chgType = Config.getInstance().getChgType();
        // Only 0 gets the 24h label; both 1 and 2 show the "today" label.
        chg.setText(chgType == 0 ? getActivity().getResources().getString(R.string.market_chg_24h) : getActivity().getResources().getString(R.string.market_chg_today));
        mAdaptor = new ExchangeTickerAdapter(getActivity(), chgType);

        // Inflated without a parent and set as the adapter footer; text_footer later shows either
        // the loading text or the no-more text.
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.news_list_loading_footer, null);
        text_footer = (TextView) view1.findViewById(R.id.text_footer);
        mAdaptor.setFooter(view1);
        mListView.setAdapter(mAdaptor);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(linearLayoutManager);
        mListView.setFocusableInTouchMode(false);
        mAdaptor.setOnItemClickListener(new ExchangeTickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the detail screen only when the local database has a market pair config
                // for the ticker id. The analytics event also needs a non-empty symbol string and
                // name, and its label is PRICE_CUSTOM, "_", the lowercased symbol, "_", and the
                // name.
                if (position < mAdaptor.getItemCount() && position >= 0) {
                    GetExchangeFramentListTask.ExchangeTicker.TickersBean ticker = mAdaptor.getmListItems().get(position);
                    if (ticker != null) {
                        MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(ticker.getId());
                        if (marketPairConfig != null) {
                            QuotesDetailActivity.startActivity(getActivity(), ticker.getId());
                            if (!(Misc.isEmptyOrNull(CoinType.fromString(marketPairConfig.getSymbol()).toString())) && !(Misc.isEmptyOrNull(marketPairConfig.getName()))) {
                                GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_SELECT,
                                        GoogleAnalystics.PRICE_CUSTOM + "_" + CoinType.fromString(marketPairConfig.getSymbol())
                                                .toString().toLowerCase() + "_" + marketPairConfig.getName());
                            }
                        }
                    }
                }
            }
        });

        ((DefaultItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Going idle schedules MESSAGE_SCROLL for 1000 ms later, and dragging or settling removes
        // the pending message, so subscriptions change only after the list has been still for a
        // full second.
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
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
                // Paging runs only on downward scrolls. With 8 visible children, first visible 12
                // and 20 items, 8 + 12 >= 20 triggers page++ and getData. isPageLoading blocks a
                // second request while one is pending, and totalItemCount > 1 stops a list holding
                // a single item from paging.
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    if (needNextPage && !isPageLoading) {
                        if ((visibleItemCount + firstVisibleItem >= totalItemCount)) {
                            if (totalItemCount > 1) {
                                text_footer.setVisibility(View.VISIBLE);
                                text_footer.setText(getActivity().getResources().getString(R.string.news_loading));
                                page++;
                                pagesize = 20;
                                getData();
                            }

                        }
                    }
                }
            }
        });

        registerForContextMenu(this.mListView);
        return view;
    }

    /**
     * The refresh animation stays enabled only while the adapter holds no items. That check runs
     * before the null return, so a null page still updates it.
     */
    private void updateListItems(List<GetExchangeFramentListTask.ExchangeTicker.TickersBean> items, boolean append) {
        final List<GetExchangeFramentListTask.ExchangeTicker.TickersBean> old_items = mAdaptor.getmListItems();
        setRefreshAnimationEnabled(old_items == null || mAdaptor.getmListItems().size() == 0);
        if (items == null) {
            return;
        }

        List<GetExchangeFramentListTask.ExchangeTicker.TickersBean> tickersBeanList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            GetExchangeFramentListTask.ExchangeTicker.TickersBean tickersBean = items.get(i);
            // Tickers without a market dao in the local database are dropped, so a page may add
            // fewer rows than pagesize.
            if (BKMarketConfigDBManager.getInstance().getMarketDao(tickersBean.getId()) != null) {
                tickersBeanList.add(tickersBean);
            }
        }
        if (append) {
            mAdaptor.adddata(tickersBeanList);
        } else {
            mAdaptor.updata(tickersBeanList);
        }

    }

    /**
     * When the list is scrolled away from the top and has items, no reload happens: the spinner
     * stops and the visible range is subscribed, and ids already in subscribeList are skipped.
     * Otherwise paging restarts at page 1.
     */
    @Override
    public void onRefresh() {
        RecyclerView.LayoutManager layoutManager = mListView.getLayoutManager();
        int[] ints = findRangeLinear((LinearLayoutManager) layoutManager);
        if (ints[0] != 0 && mAdaptor.getItemCount() != 0) {
            stopRefreshing();
            subscribe(ints[0], ints[1]);
        } else {
            page = 1;
            pagesize = 20;
            getData();
        }


    }

    /**
     * isPageLoading marks a request in flight; needNextPage becomes false once a later page comes
     * back empty.
     */
    private boolean isPageLoading = false;
    private boolean needNextPage = true;

    /**
     * Reads the page and pagesize fields as they stand, so callers set them before calling.
     */
    public void getData() {
        isPageLoading = true;
        GetExchangeFramentListTask getExchangeFramentListTask = new GetExchangeFramentListTask();
        getExchangeFramentListTask.execute(site, currency, page, pagesize, new OnTaskFinishedListener<GetExchangeFramentListTask.ExchangeTicker>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetExchangeFramentListTask.ExchangeTicker result) {
                // stopRefreshing runs before the isAdded check, so the spinner is stopped even
                // when the fragment has been detached.
                stopRefreshing();
                if (!isAdded()) {
                    return;
                }

                if (result != null) {
                    // Page 1 replaces the adapter data; any later page is appended.
                    if (page == 1) {
                        setRefreshAnimationEnabled(result.getTickers() == null || result.getTickers().isEmpty());
                        updateListItems(result.getTickers(), false);
                    } else {
                        updateListItems(result.getTickers(), true);
                    }
                    // Only an empty page after the first one ends paging; an empty first page
                    // keeps needNextPage true and hides the footer.
                    if ((result.getTickers() == null || result.getTickers().size() == 0) && page != 1) {
                        needNextPage = false;
                        //加载完毕
                        text_footer.setVisibility(View.VISIBLE);
                        text_footer.setText(getActivity().getResources().getString(R.string.no_more_text));
                    } else {
                        needNextPage = true;
                        text_footer.setVisibility(View.GONE);
                    }

                    // Casts the host to ExchangeActivity, so this fragment must live in that
                    // activity. With only one tab there, the currencies in the result are passed
                    // to refreshViewPager.
                    if (getActivity() != null && ((ExchangeActivity) getActivity()).getmTabList().size() == 1) {
                        ((ExchangeActivity) getActivity()).refreshViewPager(result.getCurrencies());
                    }
                    // On the first load, with nothing subscribed, it waits 1000 ms so the rows can
                    // be laid out. Then it subscribes the visible range, but only if the page is
                    // still visible to the user.
                    if (subscribeList.size() == 0) {
                        handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (getUserVisibleHint()) {
                                                        RecyclerView.LayoutManager layoutManager = mListView.getLayoutManager();
                                                        int[] ints = findRangeLinear((LinearLayoutManager) layoutManager);
                                                        subscribe(ints[0], ints[1]);
                                                    }
                                                }
                                            }
                                , 1000);
                    }


                    isPageLoading = false;
                }
            }
        });

    }

    /**
     * A separate plain Handler for the delayed first subscribe, so removeMessages on scrollHandler
     * never drops that post.
     */
    private Handler handler = new Handler();


    @Override
    public void onResume() {
        super.onResume();
        isVisibl = true;
        GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.PRICE_CUSTOM, this.getClass().getSimpleName());
    }

    private boolean isVisibl = false;

    @Override
    protected String markTrackerValue() {
        return "ExchangeTickerListFragment";
    }

    /**
     * After a (re)connect, and only while resumed with a view: an empty subscribeList subscribes
     * the visible range. Otherwise each recorded id is sent as "add" again, because subscribe
     * would skip ids that are already recorded.
     */
    @Override
    public void onConnected() {
        super.onConnected();
        if (isVisibl && mListView != null) {
            if (subscribeList.size() == 0) {
                RecyclerView.LayoutManager layoutManager = mListView.getLayoutManager();
                int[] ints = findRangeLinear((LinearLayoutManager) layoutManager);
                subscribe(ints[0], ints[1]);
            } else {
                for (int i = 0; i < subscribeList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sub", "ticker");
                        jsonObject.put("id", subscribeList.get(i));
                        jsonObject.put("type", "add");
                        // 发送
                        sendText(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

    /**
     * Does nothing unless isVisibl is set; the range is recorded before the loop, even where
     * positions fall outside the list. Each new id sends {"sub":"ticker","id":id,"type":"add"}. A
     * range of -1..-1, which an empty list yields, sends nothing.
     */
    public void subscribe(int startPosition, int endPosition) {
        if (isVisibl) {
            startSubscribe = startPosition;
            this.endSubscribe = endPosition;
            for (int i = startPosition; i <= endPosition; i++) {
                if (i < mAdaptor.getmListItems().size() && i >= 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sub", "ticker");
                        jsonObject.put("id", mAdaptor.getmListItems().get(i).getId());
                        jsonObject.put("type", "add");
                        if (!subscribeList.contains(mAdaptor.getmListItems().get(i).getId())) {
                            subscribeList.add(mAdaptor.getmListItems().get(i).getId());
                            // 发送
                            sendText(jsonObject.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Sends "cancel" for every recorded id whatever isVisibl is, then empties the list so a later
     * subscribe adds them afresh.
     */
    public void unSubscribe() {
        for (int i = 0; i < subscribeList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sub", "ticker");
                jsonObject.put("id", subscribeList.get(i));
                jsonObject.put("type", "cancel");
                // 发送
                sendText(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        subscribeList.clear();
    }


    /**
     * Becoming visible only sends the tracker screen. Subscriptions come back through onRefresh,
     * the first-load post in getData, a settled scroll or onConnected. Becoming hidden cancels any
     * that are active.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!Misc.isEmptyOrNull(currency)) {
                BKTracker.sendScreen("quotes/exchange/detail?market=" + currency);
            }
        }
        if (!isVisibleToUser) {
            if (subscribeList.size() != 0) {
                unSubscribe();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Clearing isVisibl first means a subscribe or onConnected that runs while paused sends
     * nothing.
     */
    @Override
    public void onPause() {
        super.onPause();
        isVisibl = false;
        unSubscribe();
    }

    /**
     * Current page number and page size; onRefresh and the scroll listener set both before calling
     * getData.
     */
    private int page = 1;
    private int pagesize = 20;


    /**
     * Searches only the last subscribed range and stops at the first row whose id matches the
     * message. Any exception, such as a parse failure, is printed and the message is dropped.
     */
    @Override
    public void onMessageResponse(String text) {
        if (mAdaptor.getmListItems() != null && !Misc.isEmptyOrNull(text)) {
            try {
                WebSocketTicker webSocketTicker = new WebSocketTicker(text);
                if (webSocketTicker.isSuccess()) {
                    for (int i = startSubscribe; i <= endSubscribe; i++) {
                        if (i < 0 || i >= mAdaptor.getmListItems().size() || mAdaptor.getmListItems().size() == 0) {
                            continue;
                        } else {
                            GetExchangeFramentListTask.ExchangeTicker.TickersBean tickersBean = mAdaptor.getmListItems().get(i);
                            if (!(webSocketTicker.getId().equals(tickersBean.id))) {
                                continue;
                            }
                            tickersBean.last = webSocketTicker.getLast();
                            tickersBean.time = webSocketTicker.getTime();
                            double rate = RateUtil.getRate(webSocketTicker.getId());
                            double rateCNY = RateUtil.getRate_CNY(webSocketTicker.getId());
                            double rateUSD = RateUtil.getRate_USD(webSocketTicker.getId());
                            // Converts through the id's own rate: last 7.0, rate 7.0, rateUSD 1.0
                            // gives lastUsd 7.0 / 7.0 * 1.0 = 1.0.
                            tickersBean.lastUsd = webSocketTicker.getLast() / rate * rateUSD;
                            tickersBean.lastCny = webSocketTicker.getLast() / rate * rateCNY;
                            if (chgType == 0) {
                                tickersBean.setVol_24(webSocketTicker.getVol_24());
                                tickersBean.setOpen_24(webSocketTicker.getOpen_24());
                                // The change is a fraction, not a percent: last 105 with open 100
                                // gives 0.05. An open of 0 gives 0. A chgType outside 0 to 2
                                // leaves volume, open and change as they were.
                                tickersBean.diffPercent = webSocketTicker.getOpen_24() == 0 ? 0 : ((webSocketTicker.getLast() - webSocketTicker.getOpen_24()) / webSocketTicker.getOpen_24());

                            } else if (chgType == 1) {
                                tickersBean.setVol(webSocketTicker.getVol());
                                tickersBean.setOpen(webSocketTicker.getOpen());
                                tickersBean.diffPercent = webSocketTicker.getOpen() == 0 ? 0 : ((webSocketTicker.getLast() - webSocketTicker.getOpen()) / webSocketTicker.getOpen());
                            } else if (chgType == 2) {
                                tickersBean.setVol_utc(webSocketTicker.getVol_utc());
                                tickersBean.setOpen_utc(webSocketTicker.getOpen_utc());

                                tickersBean.diffPercent = webSocketTicker.getOpen_utc() == 0 ? 0 : ((webSocketTicker.getLast() - webSocketTicker.getOpen_utc()) / webSocketTicker.getOpen_utc());
                            }
                            isAutoRefresh = true;
                            mAdaptor.setAutoRefresh(true);
                            // Change animations are turned off on the item animator, so only this
                            // row is rebound, without a cross-fade.
                            mAdaptor.notifyItemChanged(i);
                            break;
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Returns {first, last} visible adapter positions; each is RecyclerView.NO_POSITION (-1) when
     * no item is laid out.
     */
    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        return new int[]{firstVisibleItemPosition, lastVisibleItemPosition};


    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.marketvalue_list_popup, menu);

    }

    /**
     * Context item callbacks go to every fragment until one returns true, so a page that is not
     * visible returns false and leaves the item to the visible page. The menu info must be an
     * AdapterContextMenuInfo, and every exit path records the item with trackMenuItem first. Once
     * info is present, true is returned for any item, including ones other than add_to_custom.
     */
    @SensorsDataInstrumented
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (!getUserVisibleHint()) {
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return false;
        }
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position;
        if (info != null) {
            position = info.position;
        } else {
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return false;
        }
        if (item.getItemId() == R.id.add_to_custom) {
            final String id = mAdaptor.getmListItems().get(position).getId();
            Misc.add_delete_customtickers(4, id, getActivity(),
                    new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
                        @Override
                        public void onTaskFinished(int resultCode, String message, GetCustomTickerTask.CustomTickerDao result) {

                            // On success the id is added to Config's customTickers and a success
                            // toast shows; on failure the server message is shown. Nothing runs if
                            // the fragment is no longer added.
                            if (!isAdded()) {
                                return;
                            }
                            if (Result.isSuccess(resultCode)) {
                                Config.getInstance().customTickers.add(id);
                                Misc.showToast(getActivity(), getActivity().getResources().getString(R.string.add_custom_successs));
                            } else {
                                Misc.showToast(getActivity(), message);
                            }
                        }
                    });

        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }


    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
