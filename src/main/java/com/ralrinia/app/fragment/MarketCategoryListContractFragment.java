/*
 * Shows contract trading pairs grouped into category tabs, with a horizontal tab strip above a
 * vertical list that can be sorted by symbol, turnover, price or change, and keeps visible rows
 * live through ticker subscriptions over a shared web socket. getData fetches the categories from
 * the URL passed to newInstance and fills three parallel structures: tab names, tab keys and a
 * key-to-tickers map. initListData then derives converted price, turnover and symbol for the
 * chosen tab before sort orders it and the pair adapter shows it. A delayed MESSAGE_SCROLL
 * message, handled by MyHandler, cancels every subscription and subscribes the rows currently on
 * screen; onMessageResponse updates matching rows in place. change() must run before any data is
 * processed, because it registers the page with the socket manager and loads chgType and
 * currencyType, which price and turnover depend on.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.Socket.WebSocketServiceConnectManager;
import com.ralrinia.app.adapter.MarketCategoryContractPairAdapter;
import com.ralrinia.app.adapter.TradeCoinsAdapter;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCategoryContractListTask;
import com.ralrinia.app.protocol.btckan.common.dao.MarketPairDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWebSocketPage so that, once change() registers it with the socket manager, the
 * manager can call onConnected and onMessageResponse on it.
 */
public class MarketCategoryListContractFragment extends AutoRefreshableFragment implements IWebSocketPage {

    private String mUrl;
    private IconTextView upIcon;
    private IconTextView downIcon;
    private ViewGroup nameVolSort;//交易对标题排序
    private List<MarketPairDao> all;
    /**
     * Name/turnover header state: 0 means inactive, 1 sorts by symbol and 2 sorts by turnover,
     * highest first.
     */
    private int nameVolSortType;
    private RelativeLayout priceSort;//价格栏标题排序
    /**
     * Price header state: 0 means inactive, 1 sorts highest price first and 2 sorts lowest first.
     */
    private int priceSortType;
    private TextView name;
    private TextView space;
    private TextView price;
    private TextView downUp;
    private WebSocketServiceConnectManager webSocketServiceConnectManager;

    /**
     * Change header state: 0 means inactive, 1 sorts biggest change first and 2 sorts smallest
     * first.
     */
    private int chgSortType;
    private TextView vol;
    private IconTextView priceUp;
    private IconTextView priceDown;
    private RelativeLayout updownSort;
    private View rootView;
    private List<String> mTabList;
    private RecyclerView coins;
    private TradeCoinsAdapter tradeCoinsAdapter;
    private TribeEmptyView empty;
    private RecyclerViewWithContextMenu tradingPair;
    public MarketCategoryContractPairAdapter tradingPairAdapter;
    /**
     * Maps each category key to its tickers, in the order the server listed the categories;
     * rebuilt on every successful getData.
     */
    private LinkedHashMap<String, List<MarketPairDao>> coinsData = new LinkedHashMap<>();
    /**
     * Ids with an active ticker subscription; subscribe skips ids already here, and unSubscribe
     * cancels each one and then empties it.
     */
    private List<String> subscribeList = new ArrayList<>();
    private CurrencyType currencyType;
    /**
     * Read from Config in change(): 0 selects the 24-hour open and volume fields, 1 the plain open
     * and volume fields, 2 the UTC fields; other values leave change and turnover at zero.
     */
    private int chgType;
    private int type;
    /**
     * Same index as mTabList, so the tab name at position i belongs to the key at position i in
     * coinsData.
     */
    private List<String> mTabKeyList;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager tradingPairLinearLayoutManager;
    /**
     * Message code that triggers a resubscription of the visible rows; it is always posted with a
     * 500 ms delay.
     */
    private static final int MESSAGE_SCROLL = 100;
    private static final String key = "key";
    private static final String URL = "url";
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Set while a list request is running so that overlapping refreshes are dropped.
     */
    private boolean isLoading;

    @Override
    protected String markTrackerValue() {
        return "MarketCategoryListFragment";
    }

    /**
     * The URL is stored in the arguments so that it survives recreation; init reads it back into
     * mUrl.
     */
    public static MarketCategoryListContractFragment newInstance(String url) {
        MarketCategoryListContractFragment fragment = new MarketCategoryListContractFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    @Override
    protected int[] getRefreshChildren() {
        // Returns an empty array, so no child views take part in the auto-refresh behaviour.
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached root view unless it was never built, its theme tag no longer matches
        // the current theme, or it belongs to another context; in any of those cases the layout is
        // inflated again and every view is bound again.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag()) || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_main_broad, container,
                    false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            coins = rootView.findViewById(R.id.coins);
            downUp = rootView.findViewById(R.id.down_up);
            upIcon = rootView.findViewById(R.id.up_icon);
            downIcon = rootView.findViewById(R.id.down_icon);
            updownSort = rootView.findViewById(R.id.updown_sort);
            priceUp = rootView.findViewById(R.id.price_up);
            priceDown = rootView.findViewById(R.id.price_down);
            priceSort = rootView.findViewById(R.id.price_sort);
            price = rootView.findViewById(R.id.price);
            tradingPair = rootView.findViewById(R.id.trading_pair);
            empty = rootView.findViewById(R.id.empty);
            nameVolSort = rootView.findViewById(R.id.name_vol_sort);
            name = rootView.findViewById(R.id.name);
            vol = rootView.findViewById(R.id.vol);
            space = rootView.findViewById(R.id.space);
            // Must be set before init, because init calls change(), which registers this page with
            // the manager.
            webSocketServiceConnectManager = SocketManager.getInstance();
            init();
        }
        return rootView;
    }

    /**
     * 初始化
     */
    public void init() {
        // Runs before the adapters exist, so only the header labels and the chgType and currency
        // fields are set here; the adapter's setChgType call is skipped on this first pass.
        change();
        mUrl = getArguments().getString(URL);
        tradeCoinsAdapter = new TradeCoinsAdapter(getActivity(), "search");
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        coins.setLayoutManager(linearLayoutManager);
        coins.setAdapter(tradeCoinsAdapter);
        ((DefaultItemAnimator) tradingPair.getItemAnimator()).setSupportsChangeAnimations(false);
        tradingPairAdapter = new MarketCategoryContractPairAdapter(getActivity());
        tradingPairAdapter.setOnClickListener(new MarketCategoryContractPairAdapter.OnClickListener() {
            @Override
            public void onClick(MarketPairDao data) {
                QuotesDetailActivity.startActivity(getActivity(), data.getId());
            }

            @Override
            public void onLongClick(MarketPairDao data, View v) {
                if (data == null) return;

                Misc.showAddCustomView(getContext(), v, data.getId());
            }
        });

        // Shows the empty view or the list again whenever the adapter reports a full data change.
        tradingPairAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                showEmpty();
            }
        });

        tradingPairLinearLayoutManager = new LinearLayoutManager(getActivity());
        tradingPair.setLayoutManager(tradingPairLinearLayoutManager);
        tradingPair.setAdapter(tradingPairAdapter);
        tradeCoinsAdapter.setOnClickListener(new TradeCoinsAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // A tab click rebuilds that tab's rows, applies the current sort state, shows
                // them, and then waits 500 ms for layout before resubscribing to the visible rows.
                myHandler.removeCallbacksAndMessages(MESSAGE_SCROLL);
                if (coinsData.get(mTabKeyList.get(position)) != null && coinsData.get(mTabKeyList.get(position)).size() >= 0) {
                    initListData(coinsData.get(mTabKeyList.get(position)));//数据处理
                }
                tradingPairAdapter.update(sort(coinsData.get(mTabKeyList.get(position))));//list排序展示
                myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
            }
        });
        nameVolSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click moves 0→1→2→0 and resets the other two headers, so only one sort
                // criterion is active at a time; from 0, one click sorts by symbol, a second by
                // turnover, and a third returns to unsorted.
                priceSortType = 0;
                chgSortType = 0;
                nameVolSortType++;
                if (nameVolSortType > 2) {
                    nameVolSortType = 0;
                }
                myHandler.removeCallbacksAndMessages(MESSAGE_SCROLL);
                // Re-sorts the list the adapter is showing, not the raw category data.
                tradingPairAdapter.update(sort(tradingPairAdapter.getmList()));
                myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
            }
        });

        priceSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Price clicks move 0→1 (high to low)→2 (low to high)→0 and reset the other two
                // headers.
                nameVolSortType = 0;
                chgSortType = 0;
                priceSortType++;
                if (priceSortType > 2) {
                    priceSortType = 0;
                }
                myHandler.removeCallbacksAndMessages(MESSAGE_SCROLL);
                tradingPairAdapter.update(sort(tradingPairAdapter.getmList()));
                myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
            }
        });

        updownSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Change clicks move 0→1 (largest first)→2 (smallest first)→0 and reset the other
                // two headers.
                priceSortType = 0;
                nameVolSortType = 0;
                chgSortType++;
                if (chgSortType > 2) {
                    chgSortType = 0;
                }
                myHandler.removeCallbacksAndMessages(MESSAGE_SCROLL);
                tradingPairAdapter.update(sort(tradingPairAdapter.getmList()));
                myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
            }
        });
        tradingPair.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, a resubscription is scheduled 500 ms later; dragging or
                // settling removes any pending one, so subscriptions change only while the list is
                // at rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
                }
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    return;
                }
                myHandler.removeMessages(MESSAGE_SCROLL);
            }
        });
    }

    /**
     * Holds the fragment through a weak reference so that delayed messages don't keep it alive; a
     * message that arrives after the fragment has been collected is ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MarketCategoryListContractFragment> fragmentWeakReference;

        public MyHandler(MarketCategoryListContractFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MarketCategoryListContractFragment fragment = fragmentWeakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_SCROLL:
                    if (fragment.tradingPair != null) {
                        // 列表停止滚动后重新订阅可见范围内的交易对
                        int[] currentShowRange = fragment.findTradingPairRangeLinear();
                        // Cancels every current subscription before subscribing again, so rows
                        // that have scrolled out of view stop receiving tickers.
                        fragment.unSubscribe();
                        fragment.subscribe(currentShowRange[0], currentShowRange[1]);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the first and last visible positions of the tab strip, or {0, 0} before its layout
     * manager exists.
     */
    private int[] findRangeLinear() {
        if (linearLayoutManager == null) {
            return new int[]{0, 0};
        }
        int[] ret = new int[2];
        ret[0] = linearLayoutManager.findFirstVisibleItemPosition();
        ret[1] = linearLayoutManager.findLastVisibleItemPosition();
        return ret;
    }

    /**
     * When no row is visible, RecyclerView reports -1 for both ends, and subscribe then sends
     * nothing because its start is below zero.
     */
    private int[] findTradingPairRangeLinear() {
        if (tradingPairLinearLayoutManager == null) {
            return new int[]{0, 0};
        }
        int[] ret = new int[2];
        ret[0] = tradingPairLinearLayoutManager.findFirstVisibleItemPosition();
        ret[1] = tradingPairLinearLayoutManager.findLastVisibleItemPosition();
        return ret;
    }

    /**
     * Shows the "no record" empty view when the adapter is missing or has no items, and the list
     * otherwise.
     */
    public void showEmpty() {
        if (tradingPairAdapter == null || tradingPairAdapter.getItemCount() <= 0) {
            tradingPair.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            empty.setImageType(TribeEmptyView.NO_RECORD);
        } else {
            tradingPair.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts the list in place in three passes (symbol/turnover, price, change) and colours each
     * header for its state; clicks keep only one criterion nonzero. A null list becomes an empty
     * one.
     */
    public List<MarketPairDao> sort(List<MarketPairDao> list) {
        //排序
        if (list == null) {
            return new ArrayList<>();
        }
        if (nameVolSortType == 1) {
            vol.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_secondary)));
            name.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_blue)));
            sortByName(list);
        } else if (nameVolSortType == 2) {
            vol.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_blue)));
            name.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_secondary)));
            sortByVol(list);
        } else {
            vol.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_secondary)));
            name.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_secondary)));
        }
        // State 1 passes isReverse false, which puts the highest price first.
        if (priceSortType == 1) {
            sortByPrice(list, false);
            priceDown.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_blue)));
            priceUp.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_tertiary)));
            price.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_blue)));
        } else if (priceSortType == 2) {
            sortByPrice(list, true);
            priceUp.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_blue)));
            priceDown.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_tertiary)));
            price.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_blue)));
        } else {
            priceUp.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_tertiary)));
            priceDown.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_tertiary)));
            price.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_secondary)));
        }

        // State 1 passes isReverse false, which puts the largest change first.
        if (chgSortType == 1) {
            sortByChg(list, false);
            downUp.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_blue)));
            upIcon.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_tertiary)));
            downIcon.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_blue)));
        } else if (chgSortType == 2) {
            sortByChg(list, true);
            downUp.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_blue)));
            upIcon.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_blue)));
            downIcon.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_tertiary)));
        } else {
            downUp.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_secondary)));
            upIcon.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_tertiary)));
            downIcon.setTextColor(getActivity().getResources().getColor(Misc
                    .getThemeResource(getActivity(), R.attr.text_tertiary)));
        }
        // With no active criterion, the selected tab's list from coinsData is returned instead of
        // the list passed in.
        if (nameVolSortType == 0 && priceSortType == 0 && chgSortType == 0) {
            list = coinsData.get(mTabKeyList.get(tradeCoinsAdapter.getSelectedPos()));
        }
        return list;
    }

    /**
     * Compares symbols by Chinese-locale collation instead of raw character codes.
     */
    Collator cmp = Collator.getInstance(Locale.CHINA);

    /**
     * Ascending by symbol; symbols that collate as equal keep their relative order, because
     * Collections.sort is stable.
     */
    public void sortByName(List<MarketPairDao> list) {
        Collections.sort(list, new Comparator<MarketPairDao>() {
            @Override
            public int compare(MarketPairDao dao, MarketPairDao dao2) {
                if (cmp.compare(dao.getSymbol(), dao2.getSymbol()) > 0) {
                    return 1;
                } else if (cmp.compare(dao.getSymbol(), dao2.getSymbol()) < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Descending by turnover; equal turnovers keep their relative order.
     */
    public void sortByVol(List<MarketPairDao> list) {
        Collections.sort(list, new Comparator<MarketPairDao>() {
            @Override
            public int compare(MarketPairDao dao, MarketPairDao dao2) {
                if (dao.getTurnover() > dao2.getTurnover()) {
                    return -1;
                } else if (dao.getTurnover() < dao2.getTurnover()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * With isReverse false, prices 5, 9 and 7 come out as 9, 7, 5; with true, they come out as 5,
     * 7, 9.
     */
    public void sortByPrice(List<MarketPairDao> list, boolean isReverse) {
        Collections.sort(list, new Comparator<MarketPairDao>() {
            @Override
            public int compare(MarketPairDao dao, MarketPairDao dao2) {
                if (dao.getCurrentPrice() > (dao2.getCurrentPrice())) {
                    return isReverse ? 1 : -1;
                } else if (dao.getCurrentPrice() < (dao2.getCurrentPrice())) {
                    return isReverse ? -1 : 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Picks the CNY or USD rate for the pair according to currencyType, which change() loads from
     * Config.
     */
    public double getRate(String key) {
        return currencyType.equals(CurrencyType.CNY) ?
                RateUtil.getRate_CNY(key) : RateUtil.getRate_USD(key);
    }

    /**
     * Ranks pairs by (last − open) / open, taking open from the field that chgType selects; an
     * open of zero counts as 0 change, so there is no division by zero. For example, last 110 over
     * open 100 gives 0.10 and last 90 gives −0.10, so with isReverse false the first pair sorts
     * ahead.
     */
    public void sortByChg( List<MarketPairDao> list, boolean isReverse) {
        Collections.sort(list, new Comparator<MarketPairDao>() {
            @Override
            public int compare(MarketPairDao dao, MarketPairDao dao2) {
                double d1 = 0;
                double d2 = 0;
                double open = 0;
                double open2 = 0;
                double currentPrice = dao == null ? 0 : dao.getLast();
                double currentPrice2 = dao2 == null ? 0 : dao2.getLast();
                if (chgType == 0) {
                    open = (dao == null ? 0 : dao.getOpen_24());
                    open2 = (dao2 == null ? 0 : dao2.getOpen_24());
                    d1 = (open == 0 ? 0 : ((currentPrice - open) / open));
                    d2 = (open2 == 0 ? 0 : ((currentPrice2 - open2) / open2));
                } else if (chgType == 1) {
                    open = (dao == null ? 0 : dao.getOpen());
                    open2 = (dao2 == null ? 0 : dao2.getOpen());
                    d1 = (open == 0 ? 0 : ((currentPrice - open) / open));
                    d2 = (open2 == 0 ? 0 : ((currentPrice2 - open2) / open2));
                } else if (chgType == 2){
                    open = (dao == null ? 0 : dao.getOpen_utc());
                    open2 = (dao2 == null ? 0 : dao2.getOpen_utc());
                    d1 = (open == 0 ? 0 : ((currentPrice - open) / open));
                    d2 = (open2 == 0 ? 0 : ((currentPrice2 - open2) / open2));
                }
                if (d1 > d2) {
                    return (isReverse ? 1 : -1);
                } else if (d1 < d2) {
                    return (isReverse ? -1 : 1);
                } else {
                    return 0;
                }
            }
        });
    }

    @Override
    public void onServiceBindSuccess() {

    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    /**
     * Forwards outgoing subscription messages to the shared socket manager.
     */
    @Override
    public void sendText(String text) {
        webSocketServiceConnectManager.sendText(text);
    }

    /**
     * After the socket connects, subscriptions are rebuilt for the rows now on screen so they are
     * sent over the new connection.
     */
    @Override
    public void onConnected() {
        if (tradingPairAdapter != null) {
            int[] currentShowRange = findTradingPairRangeLinear();
            unSubscribe();
            subscribe(currentShowRange[0], currentShowRange[1]);
        }
    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Handles only messages whose type is "ticker": finds the first row with the same id, stores
     * the new last price, works out the converted price and the volume and turnover for chgType,
     * and refreshes only that row. The row keeps its position, because the list isn't sorted
     * again. A missing or malformed field throws JSONException, which is caught and printed.
     */
    @Override
    public void onMessageResponse(String message) {
        if (!Misc.isEmptyOrNull(message)) {
            if (tradingPairAdapter != null && tradingPairAdapter.getmList() != null) {
                JSONObject jObject;
                try {
                    jObject = new JSONObject(message);
                    // 行情推送
                    if (jObject.getString("type").equals("ticker")) {
                        String id = jObject.optString("id");
                        for (int i = 0; i < tradingPairAdapter.getmList().size(); i++) {
                            MarketPairDao dao = tradingPairAdapter.getmList().get(i);
                            if (id.equals(tradingPairAdapter.getmList().get(i).getId())) {
                                dao.setLast(jObject.getDouble("last"));
                                double rateCur = getRate(dao.getId());
                                double rateBase = RateUtil.getRate(dao.getId());
                                // Same conversion as initListData: with last 2.0, base rate 1 and
                                // currency rate 7, the shown price is 14.0.
                                dao.setCurrentPrice((dao.getLast() / rateBase) * rateCur);
                                if (chgType == 0) {
                                    dao.setVol_24(jObject.getDouble("vol_24"));
                                    dao.setTurnover(dao.getVol_24() * dao.getCurrentPrice());
                                } else if (chgType == 1) {
                                    dao.setVol(jObject.getDouble("vol"));
                                    dao.setTurnover(dao.getVol() * dao.getCurrentPrice());
                                } else if (chgType == 2) {
                                    dao.setVol_utc(jObject.getDouble("vol_utc"));
                                    dao.setTurnover(dao.getVol_utc() * dao.getCurrentPrice());
                                }
                                tradingPairAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void reconnect() {

    }

    public void subscribe(int start, int end) {
        // The range is inclusive and must lie inside the adapter list, or nothing is sent; for
        // visible rows 0..9, up to ten "add" messages go out, one for each id not already in
        // subscribeList.
        if (tradingPairAdapter != null && (start >= 0 && end < tradingPairAdapter.getmList().size())) {
            for (int i = start; i <= end; i++) {
                MarketPairDao dao = tradingPairAdapter.getmList().get(i);
                JSONObject json = new JSONObject();
                try {
                    String id = dao.getId();
                    json.put("sub", "ticker");
                    json.put("id", id);
                    json.put("type", "add");
                    if (!subscribeList.contains(id)) {
                        subscribeList.add(id);
                        sendText(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Sends one "cancel" message for each subscribed id, then clears the list so the next
     * subscribe can send "add" for those ids again.
     */
    public void unSubscribe() {
        for (int i = 0; i < subscribeList.size(); i++) {
            String subMsg = subscribeList.get(i);
            JSONObject unsubScribeJSON = new JSONObject();
            try {
                unsubScribeJSON.put("sub", "ticker");
                unsubScribeJSON.put("id", subMsg);
                unsubScribeJSON.put("type", "cancel");
                sendText(unsubScribeJSON.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        subscribeList.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending message and callback, so no resubscription fires
        // after the view is gone.
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);

    }

    /**
     * A call made while a request is running only stops the refresh indicator and returns;
     * otherwise the request runs with the URL stored in the arguments.
     */
    public void getData() {
        if (isLoading){
            stopRefreshing();
            return;
        }
        isLoading = true;
        setRefreshAnimationEnabled(false);
        GetCategoryContractListTask.execute(mUrl, new OnTaskFinishedListener<GetCategoryContractListTask.CategoryContractDao>() {
            @Override
            public void onTaskFinished(int responseCode, String message, GetCategoryContractListTask.CategoryContractDao data) {
                // The refresh indicator and the loading flag are reset before the checks, so even
                // a failed, empty or detached response allows the next refresh.
                stopRefreshing();
                isLoading = false;
                if (!MarketCategoryListContractFragment.this.isAdded()
                        || data == null
                        || data.list == null
                        || Result.isFail(responseCode))
                    return;
                // Tab names, tab keys and the ticker map are cleared and refilled together so
                // their indexes stay in step.
                if (mTabList == null)
                    mTabList = new ArrayList<>();
                mTabList.clear();
                if (mTabKeyList == null)
                    mTabKeyList = new ArrayList<>();
                mTabKeyList.clear();
                if (coinsData == null)
                    coinsData = new LinkedHashMap<>();
                coinsData.clear();
                for (GetCategoryContractListTask.CategoryContractBean bean : data.list) {
                    mTabList.add(bean.name);//显示的列表
                    mTabKeyList.add(bean.key);
                    coinsData.put(bean.key, bean.tickers);
                }
                if (mTabList.size() == 0) {
                    return;
                }
                // Keeps the previous tab only if its position is still in range and the name there
                // still matches; for example, if tab 3 was selected and the response has two tabs,
                // the selection falls back to tab 0.
                if (Misc.isEmptyOrNull(tradeCoinsAdapter.getSelected())
                        || tradeCoinsAdapter.getSelectedPos() >= mTabList.size()
                        || !tradeCoinsAdapter.getSelected().equals(mTabList.get(tradeCoinsAdapter.getSelectedPos()))
                ) {
                    tradeCoinsAdapter.setSelected(mTabList.get(0));
                    tradeCoinsAdapter.setSelectedPos(0);
                }
                tradeCoinsAdapter.update(mTabList);

                if (coinsData.get(mTabKeyList.get(tradeCoinsAdapter.getSelectedPos())) != null
                        && coinsData.get(mTabKeyList.get(tradeCoinsAdapter.getSelectedPos())).size() >= 0) {
                    initListData(coinsData.get(mTabKeyList.get(tradeCoinsAdapter.getSelectedPos())));//数据处理
                    tradingPairAdapter.update(sort(coinsData.get(mTabKeyList.get(tradeCoinsAdapter.getSelectedPos()))));//list排序展示
                }
                // Old subscriptions are cancelled right away, and the visible rows of the new data
                // are subscribed 500 ms later, once the list has been laid out.
                unSubscribe();
                myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
                showEmpty();
            }
        }, null);
    }

    //初始化数据
    private void initListData(List<MarketPairDao> list) {
        if (list != null) {
            for (MarketPairDao dao : list) {
                double rateCur = getRate(dao.getId());
                double rateBase = RateUtil.getRate(dao.getId());
                dao.setCurrentPrice((dao.getLast() / rateBase) * rateCur);
                double turnover = 0;
                if (chgType == 0) {
                    turnover = dao.getVol_24() * dao.getCurrentPrice();
                } else if (chgType == 1) {
                    turnover = dao.getVol() * dao.getCurrentPrice();
                } else if (chgType == 2) {
                    turnover = dao.getVol_utc() * dao.getCurrentPrice();
                }
                dao.setTurnover(turnover);
                MarketCoinDao marketCoinDao = BKMarketConfigDBManager.getInstance().getMarketCoinDao(dao.getId());
                String symbol = marketCoinDao == null ? "" : marketCoinDao.getSymbol();//symbol
                if (Misc.isEmptyOrNull(symbol))
                    symbol = "- -";
                dao.setSymbol(symbol);
            }
        }
    }

    /**
     * Registers this page with the socket manager, which happens before the try block and so
     * always takes effect. It then reloads chgType and the preferred currency and updates the
     * headers: the change label reads 24h only when chgType is 0, and the price label gets a CNY
     * or USD symbol unless the location type is 1. Any exception inside the try block is ignored.
     */
    public void change() {
        webSocketServiceConnectManager.addWebSocketPage(this);
        try {
            chgType = Config.getInstance().getChgType();
            if (tradingPairAdapter != null)
                tradingPairAdapter.setChgType(chgType);
            if (downUp != null)
                downUp.setText(chgType == 0 ? getActivity().getResources().getString(R.string.market_chg_24h)
                        : getActivity().getResources().getString(R.string.market_chg_today));
            currencyType = Config.getInstance().getPreferredCurrency();

            if (price != null) {
                if (Config.getInstance().getLocationType() == 1) {
                    price.setText(getActivity().getResources().getString(R.string.public_last_price));
                } else {
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                        price.setText(getActivity().getResources().getString(R.string.public_last_price)
                                + "(" + CurrencyType.CNY.getSymbol() + ")");
                    } else {
                        price.setText(getActivity().getResources().getString(R.string.public_last_price)
                                + "(" + CurrencyType.USD.getSymbol() + ")");
                    }
                }
            }
        } catch (Exception e) {

        }
    }
    /**
     * When hidden, cancels subscriptions, unregisters from the socket manager and clears the
     * loading flag, so the next visible refresh is not blocked by a request still in flight. When
     * shown again while resumed and visible to the user, it re-registers through change() and
     * refreshes.
     */
    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if (hidden) {
            isLoading = false;
            //隐藏状态取消订阅
            unSubscribe();
            webSocketServiceConnectManager.removeWebSocketPage(this);
        } else if (isResumed() && getActivity() != null) {
            if (isVisibleToUser()) {
                change();
                onRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        // A nested instance counts as shown only when its parent is visible, its grandparent is a
        // visible PriceFragment, and it is not hidden itself; a top-level instance counts as shown
        // on every resume.
        super.onResume();
        if (getParentFragment() != null) {
            if (!getParentFragment().isHidden()
                    && getParentFragment().getParentFragment() instanceof PriceFragment
                    && !getParentFragment().getParentFragment().isHidden() && !isHidden()) {
                onFragmentHiddenChanged(false);
            }
        } else {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onPause() {
        // Pausing is treated like hiding, so no subscriptions or socket registration remain while
        // the fragment is paused.
        super.onPause();
        onFragmentHiddenChanged(true);
    }
}
