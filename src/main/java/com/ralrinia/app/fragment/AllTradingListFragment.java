/*
 * Shows a paged, sortable list of trading-pair tickers and keeps the rows on screen live through a
 * web socket. Rows first come from a cached JSON entry, then from GetAllTradingTask pages. Each
 * page is filtered to pairs that have a local market record and appended to mListItems; page 1
 * replaces the list instead. Only the visible rows are subscribed: their range is kept in
 * startSubscribe/endSubscribe and their ids in subscribeList, and each pushed tick is matched by
 * id inside that range and redrawn in place. Scrolling, sorting, visibility changes, hide/show,
 * pause/resume and socket reconnects all cancel or re-send those subscriptions, and loadRequestId
 * ensures only the latest page request's result is applied.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.WebSocketTicker;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.AbsWebSocketFragment;
import com.ralrinia.app.adapter.AllTradingAdapter;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.main.trade.AllSearchActivity;
import com.ralrinia.app.protocol.btckan.GetAllTradingTask;
import com.ralrinia.app.protocol.btckan.GetAllTradingTask.AllTradingTicker;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sendText, refresh, stopRefreshing, setMinRefreshInterval and mTradeConnectManager are inherited
 * from the web socket fragment base; onMessageResponse and onConnected are its callbacks.
 */
public class AllTradingListFragment extends AbsWebSocketFragment {

    private AllTradingAdapter mAdaptor;

    /**
     * Filtered rows from loaded pages, in server order. Positions in this list are what subscribe,
     * item clicks and the scroll handler refer to. It is cleared only when a page-1 result
     * arrives.
     */
    private List<AllTradingTicker.Ticker> mListItems = new ArrayList<>();
    /**
     * Collects the same filtered rows as mListItems and is cleared at the same time.
     */
    private List<AllTradingTicker.Ticker> data = new ArrayList<>();

    private RecyclerViewWithContextMenu mListView = null;

    private MenuItem mAddMenuItem;


    /**
     * Ids currently subscribed on the socket, with no duplicates. unSubscribe empties it, and
     * several methods treat an empty list as meaning nothing is subscribed yet.
     */
    private List<String> subscribeList = new ArrayList<>();

    /**
     * Fires one second after scrolling settles. It resubscribes only when the visible range has
     * changed: for example, a stored range of 0..9 with 5..14 now on screen cancels all ten ids
     * and then adds rows 5..14, while an unchanged 0..9 sends nothing.
     */
    private Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MESSAGE_SCROLL) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mListView.getLayoutManager();
                int[] range = findRangeLinear(layoutManager);
                if (startSubscribe != range[0] || endSubscribe != range[1]) {
                    unSubscribe();
                    subscribe(range[0], range[1]);
                }
            }
            return true;
        }
    });

    private static final int MESSAGE_SCROLL = 100;

    /**
     * Inclusive bounds of the range last accepted by subscribe, after clipping. endSubscribe
     * starts at 0, so until the first subscribe, onMessageResponse checks only row 0.
     */
    private int startSubscribe = 0;
    private int endSubscribe;
    /**
     * Selects which volume/open pair a pushed tick updates: 0 is the 24h pair, 1 the plain pair, 2
     * the UTC pair. It is read from Config only when the fragment is shown.
     */
    private int chgType;
    private LinearLayoutManager linearLayoutManager;
    private boolean isLoading;

    /**
     * Page number sent to the task. It starts at 0, is reset to 1 by refresh and sorting, and is
     * incremented before each next-page load.
     */
    private int page;
    /**
     * Sort state: 0 is unsorted (order ""), -1 is "decreases", 1 is "increases". order stays null
     * until the header is first tapped.
     */
    private int upDownSort = 0;
    /**
     * Blocks the scroll listener from starting another page while one is in flight. isLoading is
     * the guard inside getData itself.
     */
    private boolean isPageLoading = false;
    private boolean needNextPage = true;
    private String order;
    private TextView text_footer;
    /**
     * Pattern "0.0" with up to eight fraction digits, so 2 formats as "2.0" and 1.25 as "1.25".
     */
    DecimalFormat df = new DecimalFormat("0.0", BtckanApplication.getBKDecimalLocal());

    TextView downUp;
    TextView price;
    IconTextView upIcon;
    IconTextView downIcon;
    RelativeLayout updownSort;

    @Override
    protected String markTrackerValue() {
        return "AllTradingListFragment";
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{
                R.id.custom_ticker_list
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListItems = new ArrayList<>();
        df.setMaximumFractionDigits(8);
        // When the flag is set (it defaults to true), the stored markets-config version is reset
        // to "0" and the flag is cleared, so this happens once.
        if(Config.getInstance().getIsNeedUpdateMarketConfig(true)) {
            Config.getInstance().saveMarketsConfigVer("0");
            Config.getInstance().saveIsNeedUpdateMarketConfig(false);
        }
        // Enable options menu for the fragment.
        setHasOptionsMenu(true);
        setMinRefreshInterval(1000);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_trading_list, container, false);
        mListView = (RecyclerViewWithContextMenu) rootView.findViewById(R.id.custom_ticker_list);
        downUp = (TextView) rootView.findViewById(R.id.down_up);
        price = (TextView) rootView.findViewById(R.id.price);
        upIcon = (IconTextView) rootView.findViewById(R.id.up_icon);
        downIcon = (IconTextView) rootView.findViewById(R.id.down_icon);
        updownSort = (RelativeLayout) rootView.findViewById(R.id.updown_sort);

        // Initialize adapter
        mAdaptor = new AllTradingAdapter(getActivity(),mListItems);

        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        // The footer is inflated without a parent and handed to the adapter. Its text starts
        // invisible and is shown only for the loading or "no more" messages.
        View footer = inflater1.inflate(R.layout.news_list_loading_footer, null);
        text_footer = (TextView) footer.findViewById(R.id.text_footer);

        text_footer.setVisibility(View.INVISIBLE);

        mAdaptor.setFooter(footer);

        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mListView.setLayoutManager(linearLayoutManager);

        mListView.setAdapter(mAdaptor);

        // get data from cache db
        try {
            // Rows cached under the key ALLTRADING are shown before any network load. A missing
            // entry leaves the list as is, and a parse failure is only logged.
            AllTradingTicker tickers;
            String data = BKTribeCacheDBManager.getInstance().getData("ALLTRADING");
            if (!Misc.isEmptyOrNull(data)) {
                Gson gson = new Gson();
                tickers = gson.fromJson(data, AllTradingTicker.class);
            } else {
                tickers = null;
            }

            if (tickers != null && tickers.getList() != null) {
                mAdaptor.updata(tickers.getList());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        mAdaptor.setOnItemClickListener(new AllTradingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against clicks on the footer or on positions beyond the loaded rows.
                if (mListItems == null || mListItems.size() == 0 || position >= mListItems.size()) {
                    return;
                }

                AllTradingTicker.Ticker item = mListItems.get(position);
                if (item == null) {
                    return;
                }
                // A row opens the detail screen only if a local market-pair config exists for its
                // id.
                MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(item.getId());
                if (marketPairConfig != null) {
                    QuotesDetailActivity.startActivity(getActivity(), item.getId());

                    String coinStr = marketPairConfig.getCoin() == null ? "" : marketPairConfig.getCoin().getSymbol();

                    // The analytics event is sent only when both the coin type text and the pair
                    // name are non-empty; a null coin is looked up as "".
                    if (!Misc.isEmptyOrNull(CoinType.fromString(coinStr).toString()) &&
                            !Misc.isEmptyOrNull(marketPairConfig.getName())) {
                        GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI,
                                GoogleAnalystics.ACTION_SELECT, GoogleAnalystics.PRICE_CUSTOM +
                                        "_" + CoinType.fromString(coinStr).toString().toLowerCase() +
                                        "_" + marketPairConfig.getName());

                        /**
                         * [神策分析]
                         **/
                        String tradeName = marketPairConfig.getSymbol().replace("_", " ") + "/" + marketPairConfig.getMarketCurrency();
                        // tradeName replaces underscores with spaces and appends the market
                        // currency, so symbol a_b with currency c becomes "a b/c".
                        BKSensorsManager.sendEvent("MarketTradepairClick",
                                BKSensorsManager.getMarkerString("secondary_pagetype", "coin_bk_exchange"),
                                BKSensorsManager.getMarkerString("market_previous", "market"),
                                BKSensorsManager.getMarkerString("exchange", marketPairConfig.getSiteNameEn()),
                                BKSensorsManager.getMarkerString("trade_name", tradeName));
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (mListItems == null || mListItems.size() == 0 || position >= mListItems.size()) {
                    return;
                }

                AllTradingTicker.Ticker item = mListItems.get(position);
                // Long press offers the add-to-custom view only for pairs that have a local
                // config.
                if (item != null && BKMarketConfigDBManager.getInstance().getMarketPairConfig(item.getId()) != null) {
                    Misc.showAddCustomView(getContext(), view, item.getId());
                }
            }
        });


        ((DefaultItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Change animations are turned off so the frequent notifyItemChanged calls from ticks
        // redraw rows without a cross-fade.
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A resting list queues a resubscribe after one second. Any new drag or fling
                // removes the pending message, so only a list that stays still long enough is
                // resubscribed.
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

                // Only downward scrolls can load more. For example, 10 visible rows starting at
                // position 15 with 25 items in total gives 25 >= 25, which triggers the next page.
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                    // totalItemCount > 1 keeps a list holding at most a single item from starting
                    // the next page.
                    if (needNextPage && !isPageLoading && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && totalItemCount > 1) {
                        text_footer.setVisibility(View.VISIBLE);
                        text_footer.setText(getActivity().getResources().getString(R.string.news_loading));

                        page++;
                        getData();

                    }
                }
            }
        });

        // set up contextual menu
        registerForContextMenu(mListView);

        updownSort.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each tap cycles through the sort states: none to decreases, decreases to
                // increases, increases back to none. The header colours follow the active
                // direction.
                if (upDownSort == 0) {
                    upDownSort = -1;
                    order = "decreases";
                    downIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
                    upIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                    downUp.setTextColor(getContext().getResources().getColor(R.color.blue));
                } else if (upDownSort == 1) {
                    upDownSort = 0;
                    order = "";
                    upIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                    downIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                    downUp.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                } else if (upDownSort == -1) {
                    upDownSort = 1;
                    order = "increases";
                    upIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
                    downIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                    downUp.setTextColor(getContext().getResources().getColor(R.color.blue));
                }
                // Subscriptions are cancelled because the rows at the visible positions will
                // change once the reordered page 1 arrives. A page still loading is superseded.
                unSubscribe();
                page = 1;
                // Clearing isLoading lets getData start even while an earlier page is still
                // loading. The new request id makes that earlier result be ignored when it
                // arrives.
                isLoading = false;
                getData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return rootView;
    }

    /**
     * A pull to refresh reloads page 1 only when the list is scrolled to the top or empty.
     * Otherwise it just stops the spinner and subscribes the visible rows.
     */
    @Override
    public void onRefresh() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mListView.getLayoutManager();
        int[] range = findRangeLinear(layoutManager);

        // Before layout the first position is -1, which is not 0. With rows present this takes the
        // subscribe branch, and subscribe then ignores the negative start.
        if (range[0] == 0 || (mAdaptor.getmListItems() == null || mAdaptor.getmListItems().size() == 0)) {

            page = 1;
            getData();
        } else {
            stopRefreshing();
            subscribe(range[0], range[1]);
        }
    }

    /**
     * Loads the current page with the current order. Success, an empty result and a failure all
     * reset both loading flags. Page 1 replaces the rows, and later pages are appended to them.
     */
    public void getData() {

        // A call made while another load is counted as running is dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Each request captures its own id. Only the callback whose id still matches loadRequestId
        // is applied.
        final int requestId = ++loadRequestId;
        setRefreshAnimationEnabled(false);
        isPageLoading = true;

        GetAllTradingTask.execute(page, order, new OnTaskFinishedListener<AllTradingTicker>() {
            @Override
            public void onTaskFinished(int resultCode, String errMsg,
                                       AllTradingTicker tickers) {
                // The result is dropped once the fragment is detached, so no views are touched
                // after that. A result from a superseded request is dropped as well.
                if (!isAdded() || requestId != loadRequestId) {
                    return;
                }

                stopRefreshing();

                isPageLoading = false;
                isLoading = false;
                // A null result or null list counts as the end of the data: the footer shows "no
                // more" and paging stops.
                if (tickers != null && tickers.getList() != null) {
                    List<AllTradingTicker.Ticker> data1 = new ArrayList<>();
                    for (int i = 0; i < tickers.getList().size(); i++) {
                        String tickerId = tickers.getList().get(i).getId();
                        // Tickers with no local market record are left out, so every row can be
                        // looked up by id later.
                        if (BKMarketConfigDBManager.getInstance().getMarketDao(tickerId) != null) {
                            data1.add(tickers.getList().get(i));
                        }
                    }

                    // The page-1 check happens after the response arrives, so it uses whatever
                    // page value is current at that moment.
                    if (page == 1) {
                        mListItems.clear();
                        data.clear();
                    }
                    mListItems.addAll(data1);
                    data.addAll(data1);

                    mAdaptor.setAutoRefresh(isAutoRefresh);
                    mAdaptor.updata(mListItems);
                    // "No more" is shown only when the accumulated list is empty. Any non-empty
                    // list re-enables paging.
                    if (mListItems == null || mListItems.size() == 0) {
                        text_footer.setVisibility(View.VISIBLE);
                        text_footer.setText(getActivity().getResources().getString(R.string.no_more_text));
                        needNextPage = false;
                    } else {
                        text_footer.setVisibility(View.INVISIBLE);
                        needNextPage = true;
                    }

                    // When nothing is subscribed yet, the visible rows are subscribed one second
                    // later, giving the list time to lay out the new rows. This is skipped if the
                    // fragment is no longer visible to the user.
                    if (subscribeList.size() == 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getUserVisibleHint()) {
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) mListView.getLayoutManager();
                                    int[] range = findRangeLinear(layoutManager);
                                    subscribe(range[0], range[1]);
                                }
                            }
                        }, 1000);
                    }
                } else {
                    text_footer.setVisibility(View.VISIBLE);
                    text_footer.setText(getActivity().getResources().getString(R.string.no_more_text));
                    needNextPage = false;
                }
            }

        });
    }

    private Handler handler = new Handler();

    private int loadRequestId = 0;

    /**
     * After the socket connects, only a visible fragment with its list created subscribes.
     */
    @Override
    public void onConnected() {
        super.onConnected();
        if (!isVisible() || mListView == null) return;
        // With no stored ids, the current visible range is subscribed from scratch.
        if (subscribeList.size() == 0) {

            LinearLayoutManager layoutManager = (LinearLayoutManager) mListView.getLayoutManager();
            int[] range = findRangeLinear(layoutManager);
            subscribe(range[0], range[1]);
        } else {
            // With ids already stored, an "add" is re-sent for each one directly, because
            // subscribe would skip them as duplicates.
            for (int i = 0; i < subscribeList.size(); i++) {
                JSONObject json = new JSONObject();
                try {
                    json.put("sub", "ticker");
                    json.put("id", subscribeList.get(i));
                    json.put("type", "add");
                    sendText(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Sends an "add" for each row in the inclusive range start..end whose id is not already in
     * subscribeList, so ids are never added twice. An end past the last row of mListItems (e.g.
     * the footer) is clipped to the last row. If start is negative (e.g. -1 before layout) or the
     * clipped range is empty, the whole call does nothing. The range is stored before sending so
     * onMessageResponse searches the same rows.
     */
    public void subscribe(int start, int end) {

        // The end is clipped first: for example, 12 rows with end 13 becomes 11. An empty list
        // gives end -1, which is below any start of 0 or more, so the call returns.
        if (end >= mListItems.size()) {
            end = mListItems.size() - 1;
        }
        if (start < 0 || end < start) {
            return;
        }
        startSubscribe = start;
        endSubscribe = end;
        for (int i = start; i <= end; i++) {
            JSONObject json = new JSONObject();
            try {
                json.put("sub", "ticker");
                json.put("id", mListItems.get(i).getId());
                json.put("type", "add");
                if (!subscribeList.contains(mListItems.get(i).getId())) {
                    subscribeList.add(mListItems.get(i).getId());
                    sendText(json.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends a "cancel" for every stored id and only then clears the list. Clearing first would
     * send nothing.
     */
    public void unSubscribe() {
        for (int i = 0; i < subscribeList.size(); i++) {
            JSONObject json = new JSONObject();
            try {
                json.put("sub", "ticker");
                json.put("id", subscribeList.get(i));
                json.put("type", "cancel");
                sendText(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        subscribeList.clear();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Losing the user-visible hint cancels all live subscriptions. Becoming visible is handled
        // in onVisibleToUserChanged.
        if (!isVisibleToUser) {
            if (subscribeList.size() != 0) {
                unSubscribe();
            }
        }
    }

    /**
     * Returns {first, last} visible adapter positions. Both are RecyclerView.NO_POSITION (-1) when
     * nothing is laid out.
     */
    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        return new int[]{
                layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition()
        };
    }

    /**
     * Each message is parsed as a ticker. Parse or update errors are only logged, and unsuccessful
     * messages are ignored.
     */
    @Override
    public void onMessageResponse(String message) {
        try {
            WebSocketTicker webSocketTicker = new WebSocketTicker(message);
            if (webSocketTicker.isSuccess()) {
                // Only the subscribed range of the adapter's list is searched, and out-of-bounds
                // indices are skipped. A tick for a row outside that range changes nothing.
                for (int i = startSubscribe; i <= endSubscribe; i++) {
                    if (i >= 0 && i < mAdaptor.getmListItems().size() && mAdaptor.getmListItems().size() != 0) {
                        AllTradingTicker.Ticker entity = (AllTradingTicker.Ticker) mAdaptor.getmListItems().get(i);
                        if (!Misc.isEmptyOrNull(webSocketTicker.getId()) && !Misc.isEmptyOrNull(entity.getId()) && webSocketTicker.getId().equals(entity.getId())) {
                            entity.setLast(webSocketTicker.getLast());
                            entity.setTime(webSocketTicker.getTime());

                            // Last price and time are always copied. Only the volume/open pair
                            // chosen by chgType is updated, and any other chgType value leaves
                            // those fields alone.
                            if (chgType == 0) {
                                entity.setVol_24(webSocketTicker.getVol_24());
                                entity.setOpen_24(webSocketTicker.getOpen_24());
                            } else if (chgType == 1) {
                                entity.setVol(webSocketTicker.getVol());
                                entity.setOpen(webSocketTicker.getOpen());
                            } else if (chgType == 2) {
                                entity.setVol_utc(webSocketTicker.getVol_utc());
                                entity.setOpen_utc(webSocketTicker.getOpen_utc());
                            }
                            mAdaptor.setAutoRefresh(true);
                            // Only the matching row is redrawn, and the search stops at the first
                            // id match.
                            mAdaptor.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // The search screen is opened with argument 0. The method returns true for any item,
            // so menu selections are not passed further.
            case R.id.action_new:
                AllSearchActivity.startActivity(getActivity(), 0);
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ticker_list, menu);
        this.mAddMenuItem = menu.findItem(R.id.action_new);
        // The search icon is a 22 dp icon-font drawable tinted with the theme's secondary text
        // colour.
        IconDrawable addIconDrawable = new IconDrawable(getActivity(), BtckanIcons.bk_new_search).colorRes(Misc.getThemeResource(getContext(), R.attr.text_secondary)).sizeDp(22);
        mAddMenuItem.setIcon(addIconDrawable);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * On becoming visible, the base refresh runs and the rows currently on screen are subscribed
     * at once. On losing visibility, every subscription is cancelled.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        if (isVisibleToUser) {
            refresh();
            if (mListView != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mListView.getLayoutManager();
                int[] range = findRangeLinear(layoutManager);
                subscribe(range[0], range[1]);
            }
        } else {
            unSubscribe();
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Hiding cancels subscriptions, detaches this page from the socket manager, and clears
        // isLoading so a later getData is not blocked. A result still in flight is applied only if
        // no newer request has started.
        if (hidden) {
            isLoading = false;
            unSubscribe();

            mTradeConnectManager.removeWebSocketPage(this);
        } else {
            // Showing does nothing unless the fragment is resumed and attached to an activity.
            if (!isResumed() || getActivity() == null) {
                return;
            }

            if (isVisibleToUser()) {
                // The fragment registers with the socket manager again before onRefresh runs, so
                // the subscribe calls that follow have a page to send through.
                mTradeConnectManager.addWebSocketPage(this);

                // chgType is re-read each time the fragment is shown. 0 labels the change column
                // as 24h, and any other value labels it as today.
                chgType = Config.getInstance().getChgType();
                if (downUp != null) {
                    if (chgType == 0) {
                        downUp.setText(getActivity().getResources().getString(R.string.market_chg_24h));
                    } else {
                        downUp.setText(getActivity().getResources().getString(R.string.market_chg_today));
                    }
                }

                // The price header shows the CNY symbol only when CNY is the preferred currency;
                // every other preference shows USD.
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    price.setText(getActivity().getResources().getString(R.string.public_last_price) + "(" + CurrencyType.CNY.getSymbol() + ")");
                } else {
                    price.setText(getActivity().getResources().getString(R.string.public_last_price) + "(" + CurrencyType.USD.getSymbol() + ")");
                }
                GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.QUOTES_MARKETS_BITKANPRO, getClass().getSimpleName());
                /**
                 * [神策分析]
                 **/
                BKSensorsManager.sendEvent("MarketPageview",
                        BKSensorsManager.getMarkerString("secondary_pagetype", "coin_bk_exchange"));
                // A refresh on show either reloads page 1 or resubscribes the visible rows, as
                // decided in onRefresh.
                onRefresh();
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // When nested, resume proceeds only if the parent is not hidden, the grandparent is a
        // visible PriceFragment, and this fragment is not hidden. Without a parent it always
        // proceeds.
        if (getParentFragment() != null) {
            if (getParentFragment().isHidden()) {
                return;
            }
            Fragment p = getParentFragment().getParentFragment();
            if (!(p instanceof PriceFragment) || p.isHidden()) {
                return;
            }
            if (isHidden()) {
                return;
            }
        }
        // Resume is handled as being shown: the page re-registers, re-reads settings and
        // refreshes.
        this.onFragmentHiddenChanged(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause is always handled as being hidden, so subscriptions are cancelled and the socket
        // page is removed whatever the nesting.
        this.onFragmentHiddenChanged(true);
    }
}
