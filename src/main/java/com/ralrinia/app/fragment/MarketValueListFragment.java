/*
 * Shows a paged ranking list of market-cap entries of one of two kinds, chosen by the "type"
 * argument, and keeps the visible rows' prices live over a web socket. A cached JSON copy is shown
 * first. Pages of 20 are then fetched with GetMarketValueTask and merged into mListItems. Only
 * rows whose ticker id is known to the local market database are kept. After data loads, after
 * scrolling stops for a second, on reconnect and on becoming visible, the visible index range is
 * subscribed by market id, with subscribeList tracking what is live. Hiding, pausing or losing
 * visibility cancels every subscription, and incoming ticker messages patch matching rows in the
 * last subscribed range.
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
import com.ralrinia.app.adapter.MarketValueAdapter;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.main.trade.AllSearchActivity;
import com.ralrinia.app.protocol.btckan.GetMarketValueTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.joanzapata.iconify.IconDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市值排名
 */
public class MarketValueListFragment extends AbsWebSocketFragment {
    /**
     * Value for getInstance's "type" argument. In onCreateContentView it selects the cached-data
     * key. In getData, any type other than this one falls through to the exchange key.
     */
    public static final String MARKET_CAP = "market_cap";

    public static final String EXCHANGE_CAP = "exchange_cap";

    /**
     * What the scroll handler does with this message: it re-subscribes once the list has been idle
     * for 1000 ms.
     */
    private static final int MESSAGE_SCROLL = 100;
    private RecyclerViewWithContextMenu mListView = null;

    /**
     * Index range last passed to subscribe. onMessageResponse searches only these rows for a
     * matching market id.
     */
    private int startSubscribe;
    private int endSubscribe;

    /**
     * Market ids with a live "add" subscription. subscribe skips ids already here, so no duplicate
     * add is sent, and unSubscribe sends a cancel for each one before clearing it.
     */
    private List<String> subscribeList = new ArrayList<>();
    /**
     * Runs after the list has been idle for a second. When the visible range differs from the last
     * subscribed one, it cancels everything and subscribes the new range. Returning true marks the
     * message as handled.
     */
    private Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_SCROLL) {
                LinearLayoutManager manager = (LinearLayoutManager) mListView.getLayoutManager();
                int[] range = findRangeLinear(manager);
                if (startSubscribe != range[0] || endSubscribe != range[1]) {
                    unSubscribe();
                    subscribe(range[0], range[1]);
                }
            }
            return true;
        }
    });


    private List<GetMarketValueTask.MarketValue.CapsBean> mListItems;
    private MarketValueAdapter mAdaptor;
    private MenuItem mAddMenuItem;
    private TextView text_footer;
    /**
     * Guards getData against a second request while one is pending. It is cleared when the
     * callback runs and when the page is hidden.
     */
    private boolean isLoading;
    //获取数据需要的类型
    private String mType;

    private static final int PAGE_SIZE = 20;
    /**
     * One-based page number sent with each request. It is reset to 1 on a full refresh and
     * incremented by the scroll listener before loading the next page.
     */
    private int page = 1;
    private boolean isPageLoading = false;
    private boolean needNextPage = true;

    //涨跌幅类型
    private TextView chg;
    private TextView price;
    /**
     * Selects which open value incoming tickers update: 0 updates open_24, 1 updates open, 2
     * updates open_utc. It also picks the header label, 24h for 0 and today otherwise.
     */
    private int chgType;

    /**
     * Stores the type in the arguments bundle, so onCreate can read it back as mType.
     */
    public static Fragment getInstance(String type) {
        Fragment fragment = new MarketValueListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String markTrackerValue() {
        return "MarketValueListFragment";
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{
                R.id.custom_ticker_list, //list
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListItems = new ArrayList<>();
        // df is a field initialiser, so it already exists here and only its fraction limit needs
        // setting.
        df.setMaximumFractionDigits(8);

        // When the config flag asks for an update, the saved market config version is reset to "0"
        // and the flag is cleared, so this happens once until the flag is set again.
        if (Config.getInstance().getIsNeedUpdateMarketConfig(true)) {
            Config.getInstance().saveMarketsConfigVer("0");
            Config.getInstance().saveIsNeedUpdateMarketConfig(false);
        }

        setHasOptionsMenu(true);
        setMinRefreshInterval(1000);

        if (getArguments() != null) {
            mType = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_market_value_list, container, false);

        mListView = (RecyclerViewWithContextMenu) root.findViewById(R.id.custom_ticker_list);
        price = (TextView) root.findViewById(R.id.price);

        chg = (TextView) root.findViewById(R.id.chg);

        // The footer is inflated without a parent and starts invisible. The scroll listener shows
        // it with the loading text, and the data callback shows it with the no-more text.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.news_list_loading_footer, null);
        text_footer = (TextView) footerView.findViewById(R.id.text_footer);
        text_footer.setVisibility(View.INVISIBLE);

        mAdaptor = new MarketValueAdapter(getActivity(), mListItems);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mListView.setLayoutManager(linearLayoutManager);
        mListView.setAdapter(mAdaptor);
        mAdaptor.setFooter(footerView);

        // The cached result is shown before any network data. Any failure here, including a parse
        // error, is printed and otherwise ignored, leaving the list empty until getData fills it.
        try {
            String cachedString = null;
            switch (mType) {
                case MARKET_CAP:
                    cachedString = BKTribeCacheDBManager.getInstance().getData("GetMarketValueTask_Market_Cap");
                    break;
                case EXCHANGE_CAP:
                    cachedString = BKTribeCacheDBManager.getInstance().getData("GetMarketValueTask_Exchange_Cap");
                    break;
            }
            if (!Misc.isEmptyOrNull(cachedString)) {
                final GetMarketValueTask.MarketValue data = new Gson().fromJson(cachedString, GetMarketValueTask.MarketValue.class);
                if (data != null && data.getCaps() != null) {
                    mAdaptor.updata(data.getCaps());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both handlers ignore taps on an empty list, on positions past the end (such as a footer
        // row), on null items and on tickers with no local market-pair config. A tap opens the
        // detail screen, and a long press shows the add-custom view on the pressed row.
        mAdaptor.setOnItemClickListener(new MarketValueAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mAdaptor.getmListItems() == null || mAdaptor.getmListItems().size() == 0)
                    return;
                if (position >= mAdaptor.getmListItems().size())
                    return;

                GetMarketValueTask.MarketValue.CapsBean item = (GetMarketValueTask.MarketValue.CapsBean) mAdaptor.getmListItems().get(position);
                if (item == null || BKMarketConfigDBManager.getInstance().getMarketPairConfig(item.getTicker().id) == null)
                    return;
                QuotesDetailActivity.startActivity(getActivity(), item.getTicker().id);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (mAdaptor.getmListItems() == null || mAdaptor.getmListItems().size() == 0)
                    return;
                if (position >= mAdaptor.getmListItems().size())
                    return;
                GetMarketValueTask.MarketValue.CapsBean item = (GetMarketValueTask.MarketValue.CapsBean) mAdaptor.getmListItems().get(position);
                if (item == null || BKMarketConfigDBManager.getInstance().getMarketPairConfig(item.getTicker().id) == null)
                    return;
                Misc.showAddCustomView(getContext(), view, (item.getTicker().id));
            }
        });
        ((DefaultItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(false);

        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Debounces subscription changes. Going idle queues a resubscribe 1000 ms later,
                // and any new drag or settle cancels it. For example, if the user flicks again 500
                // ms after stopping, no subscribe happens for the first stop.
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
                // Only downward scrolling can request a page. It loads when the last visible index
                // reaches the item count. For example, first visible 12 plus 8 children gives 20,
                // which is at least a count of 20. needNextPage and isPageLoading stop repeat or
                // pointless requests.
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                    if (needNextPage && !isPageLoading && (visibleItemCount + firstVisibleItem) >= totalItemCount
                            && totalItemCount > 1) {
                        text_footer.setVisibility(View.VISIBLE);
                        text_footer.setText(getActivity().getResources().getString(R.string.news_loading));
                        page++;
                        getData();
                    }
                }
            }
        });
        return root;
    }

    /**
     * Created in onCreateContentView and read by the scroll listener. It is the same object the
     * list returns from getLayoutManager.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * When the list is scrolled away from the top and already has items, refreshing only stops the
     * indicator and subscribes the visible range. For example, with the first visible row at 5, no
     * reload happens. Otherwise page 1 is reloaded, which replaces the list.
     */
    @Override
    public void onRefresh() {
        LinearLayoutManager manager = (LinearLayoutManager) mListView.getLayoutManager();
        int[] range = findRangeLinear(manager);
        if (range[0] != 0 && mAdaptor.getmListItems() != null && mAdaptor.getmListItems().size() != 0) {
            stopRefreshing();
            subscribe(range[0], range[1]);
        } else {
            page = 1;
            getData();
        }
    }

    /**
     * Requests the current page of PAGE_SIZE entries for mType. It returns at once if a request is
     * pending. isPageLoading stays true until a result is applied or discarded.
     */
    public void getData() {

        if (isLoading) {
            return;
        }
        setRefreshAnimationEnabled(false);
        isPageLoading = true;
        isLoading = true;
        String type = MARKET_CAP.equals(mType) ? "GetMarketValueTask_Market_Cap" : "GetMarketValueTask_Exchange_Cap";

        GetMarketValueTask.execute(type, page, PAGE_SIZE, null, null, new OnTaskFinishedListener<GetMarketValueTask.MarketValue>() {
            @Override
            public void onTaskFinished(int status, String message, GetMarketValueTask.MarketValue data) {
                // Results are ignored once the fragment is detached or when the payload has no
                // caps list, but the loading flags are still cleared.
                if (!isAdded() || data == null || data.getCaps() == null) {
                    isLoading = false;
                    isPageLoading = false;
                    if (isAdded()) {
                        stopRefreshing();
                    }
                    return;
                }
                isLoading = false;
                stopRefreshing();
                // An empty page ends paging and shows the no-more footer. Any non-empty page
                // re-enables paging.
                if (data.getCaps().size() == 0) {
                    needNextPage = false;
                    text_footer.setVisibility(View.VISIBLE);
                    text_footer.setText(getActivity().getResources().getString(R.string.no_more_text));
                } else {
                    needNextPage = true;
                }

                // Page 1 replaces the list contents, and later pages append to it.
                if (page == 1) {
                    if (mListItems == null) {
                        mListItems = new ArrayList<GetMarketValueTask.MarketValue.CapsBean>();
                    }
                    mListItems.clear();
                }

                // Entries whose ticker id has no local market entry are dropped, so a page can add
                // fewer than PAGE_SIZE rows.
                for (int i = 0; i < data.getCaps().size(); i++) {
                    String marketId = ((GetMarketValueTask.MarketValue.CapsBean) data.getCaps().get(i)).getTicker().id;
                    if (BKMarketConfigDBManager.getInstance().getMarketDao(marketId) != null) {
                        mListItems.add((GetMarketValueTask.MarketValue.CapsBean) data.getCaps().get(i));
                    }
                }

                mAdaptor.setAutoRefresh(isAutoRefresh);
                mAdaptor.updata(mListItems);
                isPageLoading = false;

                // The first load with nothing subscribed schedules a subscription of the visible
                // range 1000 ms later. It only happens if the fragment is still user-visible at
                // that moment.
                if (subscribeList.size() == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getUserVisibleHint()) {
                                LinearLayoutManager manager = (LinearLayoutManager) mListView.getLayoutManager();
                                int[] range = findRangeLinear(manager);
                                subscribe(range[0], range[1]);
                            }
                        }
                    }, 1000);
                }
            }

        });
    }


    /**
     * After a (re)connect with no subscriptions, the visible range is subscribed. Otherwise every
     * id in subscribeList gets its add message resent directly, because subscribe would skip ids
     * already recorded there.
     */
    @Override
    public void onConnected() {
        super.onConnected();
        if (!isVisible() || mListView == null) {
            return;
        }
        if (subscribeList.size() == 0) {
            LinearLayoutManager manager = (LinearLayoutManager) mListView.getLayoutManager();
            int[] range = findRangeLinear(manager);
            subscribe(range[0], range[1]);
        } else {
            for (int i = 0; i < subscribeList.size(); i++) {
                JSONObject object = new JSONObject();
                try {
                    object.put("sub", "ticker");
                    object.put("id", subscribeList.get(i));
                    object.put("type", "add");
                    sendText(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends {"sub":"ticker","id":marketId,"type":"add"} for each row in start..end that is not yet
     * subscribed. A start of -1, as reported when no row is visible, or an end at or past the
     * adapter count aborts without changing the stored range. Indices past mListItems, such as a
     * footer row, are skipped.
     */
    public void subscribe(int start, int end) {
        if (start < 0 || end >= mAdaptor.getItemCount()) {
            return;
        }
        startSubscribe = start;
        endSubscribe = end;
        for (int i = start; i <= end; i++) {
            if (i < mListItems.size()) {
                JSONObject object = new JSONObject();
                try {
                    object.put("sub", "ticker");
                    object.put("id", mListItems.get(i).getMarket_id());
                    object.put("type", "add");
                    if (!subscribeList.contains(mListItems.get(i).getMarket_id())) {
                        subscribeList.add(mListItems.get(i).getMarket_id());
                        sendText(object.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a "cancel" message for every subscribed id, then empties the list. startSubscribe and
     * endSubscribe are left unchanged.
     */
    public void unSubscribe() {
        for (int i = 0; i < subscribeList.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("sub", "ticker");
                object.put("id", subscribeList.get(i));
                object.put("type", "cancel");
                sendText(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        subscribeList.clear();
    }

    /**
     * Losing the user-visible hint cancels all live subscriptions.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (subscribeList.size() != 0) {
                unSubscribe();
            }
        }
    }

    /**
     * Returns the first and last visible adapter positions. Both are -1 when nothing is laid out,
     * which subscribe rejects.
     */
    private int[] findRangeLinear(LinearLayoutManager manager) {
        int[] result = new int[2];
        result[0] = manager.findFirstVisibleItemPosition();
        result[1] = manager.findLastVisibleItemPosition();
        return result;
    }

    /**
     * For a successful ticker message, finds the first row in the last subscribed range whose
     * market id equals the message id. It sets that row's last price and the one open field chosen
     * by chgType, then redraws only that row. chgType values other than 0, 1 or 2 update just the
     * price. Parse errors are printed and dropped.
     */
    @Override
    public void onMessageResponse(String message) {
        try {
            WebSocketTicker wt = new WebSocketTicker(message);
            if (wt.isSuccess()) {
                for (int i = startSubscribe; i <= endSubscribe; i++) {
                    if (i < 0 || i >= mAdaptor.getmListItems().size() || mAdaptor.getmListItems().size() == 0) {
                        continue;
                    }
                    GetMarketValueTask.MarketValue.CapsBean item = (GetMarketValueTask.MarketValue.CapsBean) mAdaptor.getmListItems().get(i);
                    if (!Misc.isEmptyOrNull(wt.getId()) && !Misc.isEmptyOrNull(item.getMarket_id())
                            && wt.getId().equals(item.getMarket_id())) {

                        item.getTicker().last = wt.getLast();
                        switch (chgType) {
                            case 0:
                                item.getTicker().open_24 = wt.getOpen_24();
                                break;
                            case 1:
                                item.getTicker().open = wt.getOpen();
                                break;
                            case 2:
                                item.getTicker().open_utc = wt.getOpen_utc();
                                break;
                        }
                        mAdaptor.setAutoRefresh(true);
                        mAdaptor.notifyItemChanged(i);
                        break;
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

    /**
     * The search item opens AllSearchActivity with argument 0. Every item is tracked and reported
     * as handled.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_new) {
            AllSearchActivity.startActivity(getActivity(), 0);
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    /**
     * Inflates the ticker_list menu. The search item's icon is tinted with the theme's
     * text_secondary colour at 22 dp.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ticker_list, menu);
        mAddMenuItem = menu.findItem(R.id.action_new);
        IconDrawable iconDrawable = new IconDrawable(getActivity(), BtckanIcons.bk_new_search)
                .colorRes(Misc.getThemeResource(getContext(), R.attr.text_secondary))
                .sizeDp(22);
        mAddMenuItem.setIcon(iconDrawable);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Becoming visible triggers a refresh and subscribes the visible range once the view exists.
     * Becoming invisible cancels all subscriptions.
     */
    @Override
    public void onVisibleToUserChanged(boolean isFragmentVisible, boolean triggeredByHostVisible) {
        super.onVisibleToUserChanged(isFragmentVisible, triggeredByHostVisible);
        if (isFragmentVisible) {
            refresh();
            if (mListView != null) {
                LinearLayoutManager manager = (LinearLayoutManager) mListView.getLayoutManager();
                int[] range = findRangeLinear(manager);
                subscribe(range[0], range[1]);
            }
        } else {
            unSubscribe();
        }
    }

    @Override
    public void onPause() {
        // Pausing is handled the same way as being hidden, so subscriptions stop and the page
        // leaves the connection manager.
        super.onPause();
        onFragmentHiddenChanged(true);
    }

    @Override
    public void onResume() {
        // The shown path runs only when this fragment and its parent are not hidden, and the
        // parent's parent is a visible PriceFragment.
        super.onResume();
        if (getParentFragment() == null || getParentFragment().isHidden()
                || !(getParentFragment().getParentFragment() instanceof PriceFragment)
                || getParentFragment().getParentFragment().isHidden() || isHidden()) {
            return;
        }
        onFragmentHiddenChanged(false);
    }

    /**
     * Formats with the application's decimal locale. Its fraction limit is raised to 8 in
     * onCreate.
     */
    DecimalFormat df = new DecimalFormat("0.0", BtckanApplication.getBKDecimalLocal());

    /**
     * Posts the delayed first subscription. It is tied to the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new Handler();


    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Hiding clears isLoading, so a later show can start a new request. It also cancels
        // subscriptions and removes this page from the web-socket connection manager.
        if (hidden) {
            isLoading = false;
            unSubscribe();
            mTradeConnectManager.removeWebSocketPage(this);
        } else {
            // Showing does nothing unless the fragment is resumed, attached and visible to the
            // user. It then registers the page, reloads chgType into the adapter and header, logs
            // a page view, sets the price label and refreshes.
            if (!isResumed() || getActivity() == null || !isVisibleToUser()) {
                return;
            }
            mTradeConnectManager.addWebSocketPage(this);
            chgType = Config.getInstance().getChgType();
            if (mAdaptor != null)
                mAdaptor.setChgType(chgType);
            if (chg != null) {
                chg.setText(chgType == 0 ? getActivity().getResources().getString(R.string.market_chg_24h) :
                        getActivity().getResources().getString(R.string.market_chg_today));
            }
            GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.PRICE_CUSTOM, this.getClass().getSimpleName());
            BKSensorsManager.sendEvent("MarketPageview", BKSensorsManager.getMarkerString("secondary_pagetype", "coin_category_cap"));
            if (price != null) {
                // Location type 1 shows the plain last-price label. Otherwise the label gets the
                // CNY symbol when CNY is preferred, and the USD symbol in every other case.
                if (Config.getInstance().getLocationType() == 1) {
                    price.setText(getActivity().getResources().getString(R.string.public_last_price));
                } else {
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                        price.setText(getActivity().getResources().getString(R.string.public_last_price) + "(" + CurrencyType.CNY.getSymbol() + ")");
                    } else {
                        price.setText(getActivity().getResources().getString(R.string.public_last_price) + "(" + CurrencyType.USD.getSymbol() + ")");
                    }
                }
            }
            onRefresh();
        }
    }

}
