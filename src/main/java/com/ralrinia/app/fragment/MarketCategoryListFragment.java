/*
 * Loads market trading pairs from the URL passed to newInstance, groups them into tabs by each
 * pair's market currency (looked up in the local market config database), and adds an "all" tab in
 * front. getData feeds initData, which builds coinsData and the tab strip. initListData then fills
 * in the converted price, turnover and symbol, and sort orders a copy of the selected tab before
 * the adapter shows it. Live ticker messages from the shared web socket update matching rows in
 * place. A delayed MESSAGE_SCROLL cancels every ticker subscription and subscribes only the rows
 * now visible, and hiding or pausing the fragment cancels them all and detaches it from the socket
 * manager.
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
import com.ralrinia.app.adapter.MarketCategoryPairAdapter;
import com.ralrinia.app.adapter.TradeCoinsAdapter;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMarketPairPriceTask;
import com.ralrinia.app.protocol.btckan.common.dao.MarketPairDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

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

public class MarketCategoryListFragment extends AutoRefreshableFragment implements IWebSocketPage {
    private View rootView;
    private RecyclerView coins;
    public MarketCategoryPairAdapter tradingPairAdapter;
    private TextView downUp;
    private IconTextView upIcon;
    private IconTextView downIcon;
    private RelativeLayout updownSort;
    private IconTextView priceUp;
    private IconTextView priceDown;
    private RelativeLayout priceSort;
    private TextView price;
    private RecyclerViewWithContextMenu tradingPair;
    private TribeEmptyView empty;
    private TradeCoinsAdapter tradeCoinsAdapter;
    private LinearLayoutManager linearLayoutManager;
    private TextView space;
    /**
     * Maps each tab label to its pairs. initData puts the currency tabs in first-seen order and
     * the "all" entry last, while mTabList shows "all" first. The same MarketPairDao objects
     * appear under a currency tab and under "all".
     */
    private LinkedHashMap<String, List<MarketPairDao>> coinsData = new LinkedHashMap<>();
    /**
     * Holds every fetched pair, including pairs with no market config entry, which appear under no
     * currency tab.
     */
    private List<MarketPairDao> all;
    private LinearLayoutManager tradingPairLinearLayoutManager;

    private TextView name;
    /**
     * 0 means no name or turnover order, 1 sorts by symbol and 2 sorts by turnover, largest first.
     * Starting at 2 makes the first load sort by turnover.
     */
    private int nameVolSortType = 2;
    private TextView vol;
    /**
     * 0 means none, 1 sorts by converted price highest first and 2 sorts lowest first. Choosing
     * this key resets the other two sort types to 0.
     */
    private int priceSortType;
    /**
     * True while a fetch is in flight, so getData won't start a second one. It is cleared on every
     * completion path and whenever the fragment is hidden.
     */
    private boolean isLoading;
    /**
     * The raw list from the last successful fetch, which getListFromCurrency filters to build each
     * currency tab.
     */
    private List<MarketPairDao> mList;
    /**
     * Same 0/1/2 scheme as priceSortType, applied to the change ratio computed in sortByChg.
     */
    private int chgSortType;
    private ViewGroup nameVolSort;
    private List<String> mTabList;

    private CurrencyType currencyType;
    private int chgType;

    /**
     * Message code for the delayed resubscribe of the rows visible in the pair list.
     */
    private static final int MESSAGE_SCROLL = 100;
    /**
     * Pair ids that have been sent an "add" ticker message. subscribe skips ids already here, and
     * unSubscribe sends "cancel" for each one before clearing the list.
     */
    private List<String> subscribeList = new ArrayList<>();

    private WebSocketServiceConnectManager webSocketServiceConnectManager;
    /**
     * Receives the delayed MESSAGE_SCROLL posts that follow tab changes, sort changes, scroll
     * stops and fresh data.
     */
    private MyHandler myHandler = new MyHandler(MarketCategoryListFragment.this);
    private static final String URL = "url";
    private String mUrl;

    private int type;//类型
    private static final String key = "key";
    /**
     * Collator for the Chinese locale, used by sortByName, so symbols are ordered by collation
     * rules rather than raw char codes.
     */
    Collator cmp = Collator.getInstance(Locale.CHINA);

    /**
     * The URL goes into the arguments under URL. init reads it into mUrl, and getData passes mUrl
     * to the fetch task.
     */
    public static MarketCategoryListFragment newInstance(String url) {
        MarketCategoryListFragment fragment = new MarketCategoryListFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String markTrackerValue() {
        return "MarketCategoryListFragment";
    }

    /**
     * Holds the fragment only through a weak reference, so a pending delayed message does not keep
     * the fragment reachable. If the fragment is gone, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MarketCategoryListFragment> priceFragmentWeakReference;

        public MyHandler(MarketCategoryListFragment marketListFragment) {
            priceFragmentWeakReference = new WeakReference<>(marketListFragment);
        }

        /**
         * For MESSAGE_SCROLL, re-reads the visible range of the pair list, cancels all
         * subscriptions, then subscribes that range. This replaces the old set rather than adding
         * to it.
         */
        @Override
        public void handleMessage(Message msg) {
            final MarketCategoryListFragment marketListFragment = priceFragmentWeakReference.get();
            if (marketListFragment == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_SCROLL:
                    if (marketListFragment.tradingPair != null){
                        int[] range = marketListFragment.findTradingPairRangeLinear();
                        marketListFragment.unSubscribe();
                        marketListFragment.subscribe(range[0], range[1]);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs once for each newly inflated root view, after the views and
     * webSocketServiceConnectManager are bound in onCreateContentView, because change registers
     * this page with that manager. It builds both adapters and wires every click and scroll
     * listener, so a re-inflation yields fresh adapters.
     */
    public void init() {
        change();
        if (getArguments() != null) {
            mUrl = getArguments().getString(URL);
        }
        tradeCoinsAdapter = new TradeCoinsAdapter(getActivity(), "search");
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        coins.setLayoutManager(linearLayoutManager);
        coins.setAdapter(tradeCoinsAdapter);
        // Turning off change animations means the notifyItemChanged calls from ticker updates
        // redraw a row in place instead of cross-fading it.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) tradingPair.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        tradingPairAdapter = new MarketCategoryPairAdapter(getActivity());
        // A tap opens the pair's detail screen. A long press with a non-null pair shows the
        // add-to-custom popup anchored at the pressed view.
        tradingPairAdapter.setOnClickListener(new MarketCategoryPairAdapter.OnClickListener() {

            @Override
            public void onClick(MarketPairDao data) {
                QuotesDetailActivity.startActivity(getActivity(), data.getId());
            }
            @Override
            public void onLongClick(MarketPairDao data, View view) {
                if (data == null) {
                    return;
                }
                Misc.showAddCustomView(getContext(), view, data.getId());
            }
        });
        // Only whole-set change notifications reach onChanged. Single-row notifyItemChanged calls
        // from ticker updates do not, so the empty view is only re-evaluated when the adapter
        // reports a full change.
        tradingPairAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (tradingPairAdapter.getmList() == null || tradingPairAdapter.getmList().size() == 0) {
                    showEmpty();
                    tradingPair.setVisibility(View.GONE);
                } else {
                    tradingPair.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                }
            }
        });
        tradingPairLinearLayoutManager = new LinearLayoutManager(getActivity());
        tradingPair.setLayoutManager(tradingPairLinearLayoutManager);
        tradingPair.setAdapter(tradingPairAdapter);
        // Tapping a tab nudges the horizontal strip so a neighbour stays in view, reloads the pair
        // list for the newly selected tab, and schedules a resubscribe.
        tradeCoinsAdapter.setOnClickListener(new TradeCoinsAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                myHandler.removeCallbacksAndMessages(MESSAGE_SCROLL);
                int[] range = findRangeLinear();
                int firstPosition = range[0];
                int lastPosition = range[1];
                // Tapping the first or second visible tab scrolls one step left, and tapping the
                // last visible tab scrolls one step right. Example: with tabs 3 to 7 visible,
                // tapping 4 scrolls to 3, and tapping 7 scrolls to 8. Tapping tab 0 clamps the
                // target to 0.
                if (position == firstPosition + 1 || position == firstPosition) {
                    int target = position - 1 >= 0 ? position - 1 : 0;
                    coins.scrollToPosition(target);
                } else if (position == lastPosition) {
                    int target = position >= tradeCoinsAdapter.getItemCount() ? tradeCoinsAdapter.getItemCount() - 1 : position + 1;
                    coins.scrollToPosition(target);
                }
                // Prices and turnovers are recomputed for the selected tab before sorting, so they
                // reflect the current currency preference and chgType.
                if (coinsData.get(tradeCoinsAdapter.getSelected()) != null) {
                    initListData(coinsData.get(tradeCoinsAdapter.getSelected()));
                }
                // getTikers returns a copy, so the sort below reorders only what the adapter
                // shows, never the list stored in coinsData.
                tradingPairAdapter.update(sort(getTikers()));
                myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
            }
        });


        // Choosing the name/turnover key resets price and change sorting and cycles this key 2 → 0
        // → 1 → 2. Starting from the default, clicks give: no order, then by symbol, then by
        // turnover. The adapter's current list is sorted in place.
        nameVolSort.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                priceSortType = 0;
                chgSortType = 0;
                // When all three types are 0 after the wrap-around, sort returns a fresh copy of
                // the selected tab in fetch order, which restores the unsorted view.
                nameVolSortType = nameVolSortType + 1;
                if (nameVolSortType > 2) {
                    nameVolSortType = 0;
                }
                myHandler.removeCallbacksAndMessages(MESSAGE_SCROLL);
                tradingPairAdapter.update(sort(tradingPairAdapter.getmList()));
                myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Choosing price resets the other two keys and cycles 0 → 1 (highest first) → 2 (lowest
        // first) → 0 (fetch order).
        priceSort.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                nameVolSortType = 0;
                chgSortType = 0;
                priceSortType = priceSortType + 1;
                if (priceSortType > 2) {
                    priceSortType = 0;
                }
                myHandler.removeCallbacksAndMessages(MESSAGE_SCROLL);
                tradingPairAdapter.update(sort(tradingPairAdapter.getmList()));
                myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Choosing change resets the other two keys and cycles 0 → 1 (largest change first) → 2
        // (smallest first) → 0 (fetch order).
        updownSort.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                priceSortType = 0;
                nameVolSortType = 0;
                chgSortType = chgSortType + 1;
                if (chgSortType > 2) {
                    chgSortType = 0;
                }
                myHandler.removeCallbacksAndMessages(MESSAGE_SCROLL);
                tradingPairAdapter.update(sort(tradingPairAdapter.getmList()));
                myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Resubscribing is tied to the scroll settling, so the visible range is only read once the
        // list has been still for 500 ms.
        tradingPair.setOnScrollListener(new RecyclerView.OnScrollListener() {

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
                }
                // A new drag or fling drops any resubscribe still pending from an earlier idle
                // state, so only the final resting position gets subscribed.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    myHandler.removeMessages(MESSAGE_SCROLL);
                }
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });

    }

    /**
     * Returns the first and last visible positions in the horizontal tab strip, or {0, 0} before
     * its layout manager exists. With no laid-out items the manager reports -1.
     */
    private int[] findRangeLinear() {
        if (null == linearLayoutManager) {
            return new int[]{0, 0};
        }
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = linearLayoutManager.findLastVisibleItemPosition();

        return new int[]{firstPosition, lastPosition};
    }

    /**
     * Same as findRangeLinear but for the vertical pair list. A -1 result from an empty list makes
     * subscribe reject the range.
     */
    private int[] findTradingPairRangeLinear() {
        if (null == tradingPairLinearLayoutManager) {
            return new int[]{0, 0};
        }
        int firstPosition = tradingPairLinearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = tradingPairLinearLayoutManager.findLastVisibleItemPosition();

        return new int[]{firstPosition, lastPosition};
    }

    /**
     * Hides the pair list and shows the empty view with the no-record image.
     */
    public void showEmpty() {
        tradingPair.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        empty.setImageType(TribeEmptyView.NO_RECORD);
    }

    /**
     * Sorts the given list in place by each key whose type is non-zero, and recolours the header
     * labels and arrows so the active key and direction are highlighted. The click handlers keep
     * at most one key non-zero. When all three are 0, it ignores the argument and returns a fresh
     * copy of the selected tab in fetch order.
     */
    public List<MarketPairDao> sort(List<MarketPairDao> list) {
        if (nameVolSortType == 1) {
            vol.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
            name.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
            sortByName(list);
        } else if (nameVolSortType == 2) {
            vol.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
            name.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
            sortByVol(list);
        } else {
            vol.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
            name.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
        }
        if (priceSortType == 1) {
            sortByPrice(list, false);
            priceDown.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
            priceUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
            price.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
        } else if (priceSortType == 2) {
            sortByPrice(list, true);
            priceUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
            priceDown.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
            price.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
        } else {
            priceUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
            priceDown.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
            price.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
        }
        if (chgSortType == 1) {
            sortByChg(list, false);
            downUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
            upIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
            downIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
        } else if (chgSortType == 2) {
            sortByChg(list, true);
            downUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
            upIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
            downIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
        } else {
            downUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
            upIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
            downIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
        }
        // This branch is how the third click on a key brings back the original order: the sorted
        // list is discarded for an unsorted copy.
        if (nameVolSortType == 0 && priceSortType == 0 && chgSortType == 0) {
            list = getTikers();
        }
        return list;
    }

    /**
     * 按名称排序
     */
    public void sortByName(List<MarketPairDao> list) {
        // Orders by symbol ascending using the collator. The symbols come from initListData, which
        // substitutes "- -" when the market coin config has none.
        Collections.sort(list, new Comparator<MarketPairDao>() {
            @Override
            public int compare(MarketPairDao o1, MarketPairDao o2) {
                if (cmp.compare(o1.getSymbol(), o2.getSymbol()) > 0) {
                    return 1;
                } else if (cmp.compare(o1.getSymbol(), o2.getSymbol()) < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

    }
    /**
     * 按成交额排序
     */
    public void sortByVol(List<MarketPairDao> list) {
        // Orders by turnover, largest first. There is no ascending variant, and Collections.sort
        // is stable, so equal turnovers keep their relative order.
        Collections.sort(list, new Comparator<MarketPairDao>() {
            @Override
            public int compare(MarketPairDao o1, MarketPairDao o2) {
                if (o1.getTurnover() > o2.getTurnover()) {
                    return -1;
                } else if (o1.getTurnover() < o2.getTurnover()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * 按折合价排序
     */
    public void sortByPrice(List<MarketPairDao> list, boolean up) {
        // With up true the order is ascending by converted price, and with up false it is
        // descending. Example: prices 5, 9, 7 give 9, 7, 5 for up false.
        Collections.sort(list, new Comparator<MarketPairDao>() {
            @Override
            public int compare(MarketPairDao o1, MarketPairDao o2) {
                if (o1.getCurrentPrice() > o2.getCurrentPrice()) {
                    return up == true ? 1 : -1;
                } else if (o1.getCurrentPrice() < o2.getCurrentPrice()) {
                    return up == true ? -1 : 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Chooses the CNY or USD rate for the pair by currencyType, which change reads from the
     * preferred currency. It is used with RateUtil.getRate to convert the last price.
     */
    public double getRate(String pairId) {
        if (currencyType.equals(CurrencyType.CNY)) {
            return RateUtil.getRate_CNY(pairId);
        } else {
            return RateUtil.getRate_USD(pairId);
        }
    }

    /**
     * 按涨幅排序
     */
    public void sortByChg(List<MarketPairDao> list, boolean up) {
        // The change ratio is (last − open) / open. Example: last 110 and open 100 give 0.1. A
        // zero open, or a null entry (treated as zeros), gives 0, so such rows sort as unchanged.
        Collections.sort(list, new Comparator<MarketPairDao>() {
            @Override
            public int compare(MarketPairDao o1, MarketPairDao o2) {
                double last1 = o1 == null ? 0 : o1.getLast();
                double last2 = o2 == null ? 0 : o2.getLast();
                double open1 = 0;
                double open2 = 0;
                // chgType picks the reference open: 0 uses the 24-hour open, 1 uses getOpen and 2
                // uses the UTC open. Any other value leaves both opens at 0, so every ratio is 0
                // and the order is unchanged.
                if (chgType == 0) {
                    open1 = o1 == null ? 0 : o1.getOpen_24();
                    open2 = o2 == null ? 0 : o2.getOpen_24();
                } else if (chgType == 1) {
                    open1 = o1 == null ? 0 : o1.getOpen();
                    open2 = o2 == null ? 0 : o2.getOpen();
                } else if (chgType == 2) {
                    open1 = o1 == null ? 0 : o1.getOpen_utc();
                    open2 = o2 == null ? 0 : o2.getOpen_utc();
                }
                double chg1 = open1 == 0 ? 0 : (last1 - open1) / open1;
                double chg2 = open2 == 0 ? 0 : (last2 - open2) / open2;
                if (chg1 > chg2) {
                    return up == true ? 1 : -1;
                } else if (chg1 < chg2) {
                    return up == true ? -1 : 1;
                } else {
                    return 0;
                }
            }
        });

    }

    /**
     * Reuses the cached root view across view recreation. It inflates again only when there is
     * none, when the theme stored in its tag at inflation differs from the current theme, or when
     * its context is not the current one.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tag holds the theme as an Integer, and the cast relies on setTag below storing
        // exactly that.
        if (rootView == null ||
                (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (Integer)rootView.getTag()) ||
                rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_main_broad, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());

            coins = (RecyclerView) rootView.findViewById(R.id.coins);
            downUp = (TextView) rootView.findViewById(R.id.down_up);
            upIcon = (IconTextView) rootView.findViewById(R.id.up_icon);
            downIcon = (IconTextView) rootView.findViewById(R.id.down_icon);

            updownSort = (RelativeLayout) rootView.findViewById(R.id.updown_sort);
            priceUp = (IconTextView) rootView.findViewById(R.id.price_up);
            priceDown = (IconTextView) rootView.findViewById(R.id.price_down);
            priceSort = (RelativeLayout) rootView.findViewById(R.id.price_sort);
            price = (TextView) rootView.findViewById(R.id.price);
            tradingPair = (RecyclerViewWithContextMenu) rootView.findViewById(R.id.trading_pair);
            empty = (TribeEmptyView) rootView.findViewById(R.id.empty);
            nameVolSort = (ViewGroup) rootView.findViewById(R.id.name_vol_sort);
            name = (TextView) rootView.findViewById(R.id.name);
            vol = (TextView) rootView.findViewById(R.id.vol);
            space = (TextView) rootView.findViewById(R.id.space);
            webSocketServiceConnectManager = SocketManager.getInstance();
            init();
        }
        return rootView;
    }

    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(visibleToUser, invokeInResumeOrPause);
    }

    /**
     * A refresh always goes through getData, whose isLoading guard also ends the refresh indicator
     * early.
     */
    @Override
    protected void onRefresh() {
        getData();
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    /**
     * Ticker subscribe and cancel messages built in subscribe and unSubscribe are sent through the
     * shared socket manager.
     */
    @Override
    public void sendText(String text) {
        webSocketServiceConnectManager.sendText(text);
    }

    @Override
    public void reconnect() {
    }

    /**
     * After a connection is established, any previous subscriptions are cancelled and only the
     * rows currently visible are subscribed again.
     */
    @Override
    public void onConnected() {
        if (!(tradingPairAdapter == null)) {
            int[] range = findTradingPairRangeLinear();
            unSubscribe();
            subscribe(range[0], range[1]);
        }
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Handles ticker pushes only. It finds the first adapter row whose id matches, sets its last
     * price, recomputes the converted price and turnover, and redraws just that row. The list is
     * not re-sorted, so order follows the active key only until the next sort.
     */
    @Override
    public void onMessageResponse(String msg) {
        if (Misc.isEmptyOrNull(msg) || tradingPairAdapter == null || tradingPairAdapter.getmList() == null) {
            return;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(msg);
            // A message without "type", or a ticker missing a needed numeric field, throws
            // JSONException. The exception is caught below and printed. If the exception comes
            // from "last", the row is left unchanged.
            if (object.getString("type").equals("ticker")) {
                String id = object.optString("id");
                for (int i = 0; i < tradingPairAdapter.getmList().size(); i++) {
                    MarketPairDao marketPairDao = (MarketPairDao) tradingPairAdapter.getmList().get(i);
                    if (!id.equals(((MarketPairDao) tradingPairAdapter.getmList().get(i)).getId())) {
                        continue;
                    } else {
                        marketPairDao.setLast(object.getDouble("last"));
                        // The converted price is last / default rate × preferred rate. Example:
                        // last 100, default rate 2 and preferred rate 6 give 300.
                        double rateCurrent = getRate(marketPairDao.getId());
                        double rateDefault = RateUtil.getRate(marketPairDao.getId());
                        marketPairDao.setCurrentPrice(marketPairDao.getLast() / rateDefault * rateCurrent);
                        // The volume field read from the message follows chgType, so turnover uses
                        // the same period as the change column: 0 reads vol_24, 1 reads vol and 2
                        // reads vol_utc.
                        if (chgType == 0) {
                            marketPairDao.setVol_24(object.getDouble("vol_24"));
                            marketPairDao.setTurnover(marketPairDao.getVol_24() * marketPairDao.getCurrentPrice());
                        } else if (chgType == 1) {
                            marketPairDao.setVol(object.getDouble("vol"));
                            marketPairDao.setTurnover(marketPairDao.getVol() * marketPairDao.getCurrentPrice());
                        } else if (chgType == 2) {
                            marketPairDao.setVol_utc(object.getDouble("vol_utc"));
                            marketPairDao.setTurnover(marketPairDao.getVol_utc() * marketPairDao.getCurrentPrice());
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

    @Override
    public void onServiceBindSuccess() {
    }

    /**
     * Sends an "add" ticker message for each pair at positions startPos to endPos inclusive whose
     * id is not already tracked in subscribeList.
     */
    public void subscribe(int startPos, int endPos) {
        if (tradingPairAdapter == null) {
            return;
        }
        // An out-of-range request is dropped entirely rather than clamped. Example: with 5 rows,
        // the range 0 to 5 subscribes nothing, and a -1 start from an empty list does the same.
        if (startPos < 0 || endPos >= tradingPairAdapter.getmList().size()) {
            return;
        }
        for (int i = startPos; i <= endPos; i++) {
            MarketPairDao tradingPair = (MarketPairDao) tradingPairAdapter.getmList().get(i);
            JSONObject object = new JSONObject();
            try {
                String key = tradingPair.getId();
                object.put("sub", "ticker");
                object.put("id", key);
                object.put("type", "add");
                if (!subscribeList.contains(key)) {
                    subscribeList.add(key);
                    sendText(object.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a "cancel" message for every tracked id, then empties the tracker so the next
     * subscribe starts from nothing.
     */
    public void unSubscribe() {
        for (int i = 0; i < subscribeList.size(); i++) {
            String subscribe = subscribeList.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put("sub", "ticker");
                object.put("id", subscribe);
                object.put("type", "cancel");
                sendText(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        subscribeList.clear();
    }

    /**
     * Passing null removes every pending message, so no delayed resubscribe runs after the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        myHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Fetches pairs from mUrl. A call made while a fetch is in flight only stops the refresh
     * indicator.
     */
    public void getData() {

        if (isLoading) {
            stopRefreshing();
            return;
        }

        isLoading = true;
        setRefreshAnimationEnabled(false);
        GetMarketPairPriceTask.execute(mUrl, new OnTaskFinishedListener<GetMarketPairPriceTask.MarketCoinPrice>() {

            @Override
            public void onTaskFinished(int code, String msg, GetMarketPairPriceTask.MarketCoinPrice result) {
                stopRefreshing();
                // If the fragment is no longer added, the result is null or the code signals
                // failure, the current list is kept and only the loading flag is cleared.
                if (!isAdded() || result == null || Result.isFail(code)) {
                    isLoading = false;
                    return;
                }
                isLoading = false;
                mList = result.list;
                initData(mList);
            }
        }, null);
    }

    /**
     * Rebuilds the tabs and coinsData from a fresh list, keeps the selected tab if it still
     * exists, shows its sorted pairs and schedules a resubscribe.
     */
    public void initData(List<MarketPairDao> list) {
        mTabList = new ArrayList<>();
        all = new ArrayList<>();
        coinsData.clear();
        // Currencies come from the market config of each pair, deduplicated in first-seen order.
        // Pairs without a config entry add no tab.
        for (MarketPairDao marketPairDao : list) {
            MarketDao marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(marketPairDao.getId());
            if (marketDao != null) {
                if (!mTabList.contains(marketDao.getCurrency())) {
                    mTabList.add(marketDao.getCurrency());
                }
            }
        }

        for (String coin : mTabList) {
            coinsData.put(coin, getListFromCurrency(coin));
        }
        // With no currency tabs, the tab strip is hidden and the empty view shown, and "all" is
        // never added. Only this path leaves the method without refreshing the adapter.
        if (coinsData.size() == 0) {
            coins.setVisibility(View.GONE);
            space.setVisibility(View.VISIBLE);
            showEmpty();
            return;
        }
        // The "all" tab goes to index 0 of mTabList, so it is shown first and is the default
        // selection.
        all.addAll(list);
        mTabList.add(0, getActivity().getResources().getString(R.string.public_all_upper_case));
        coinsData.put(getActivity().getResources().getString(R.string.public_all_upper_case), all);

        // On the first load, or whenever nothing is selected yet, the first tab ("all") becomes
        // the selection.
        if (Misc.isEmptyOrNull(tradeCoinsAdapter.getSelected())) {
            tradeCoinsAdapter.setSelected(mTabList.size() == 0 ? "" : mTabList.get(0));
        }
        tradeCoinsAdapter.update(mTabList);

        coins.setVisibility(View.VISIBLE);
        space.setVisibility(View.GONE);
        tradingPair.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        // A selection kept from an earlier load whose currency has disappeared falls back to the
        // first tab.
        if (coinsData.get(tradeCoinsAdapter.getSelected()) == null) {
            tradeCoinsAdapter.setSelected(mTabList.size() == 0 ? "" : mTabList.get(0));
        }
        if (coinsData.get(tradeCoinsAdapter.getSelected()) != null) {
            initListData(coinsData.get(tradeCoinsAdapter.getSelected()));
        }
        // The adapter receives a sorted copy of the selected tab under the current sort types.
        tradingPairAdapter.update(sort(getTikers()));
        // All old subscriptions are cancelled now, and the delayed MESSAGE_SCROLL subscribes
        // whatever rows are visible in the new list.
        unSubscribe();
        myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
    }


    /**
     * Mutates each pair in place: converted price, turnover for the chgType period, and a display
     * symbol. Because tabs share the same objects, the values also show up under "all" and the
     * matching currency tab.
     */
    public void initListData(List<MarketPairDao> list) {
        for (int i = 0; i < list.size(); i++) {
            MarketPairDao marketPairDao = list.get(i);
            double rateCurrent = getRate(marketPairDao.getId());
            double rateDefault = RateUtil.getRate(marketPairDao.getId());
            // A default rate of 0 from RateUtil.getRate would make this division yield infinity or
            // NaN.
            marketPairDao.setCurrentPrice(marketPairDao.getLast() / rateDefault * rateCurrent);
            double v = 0;
            if (chgType == 0) {
                v = marketPairDao.getVol_24() * marketPairDao.getCurrentPrice();
            } else if (chgType == 1) {
                v = marketPairDao.getVol() * marketPairDao.getCurrentPrice();
            } else if (chgType == 2) {
                v = marketPairDao.getVol_utc() * marketPairDao.getCurrentPrice();
            }
            marketPairDao.setTurnover(v);
            // The symbol comes from the market coin config for the pair id. A missing entry or
            // empty symbol becomes "- -", which sortByName then orders like any other string.
            MarketCoinDao marketCoin = BKMarketConfigDBManager.getInstance().getMarketCoinDao(marketPairDao.getId());
            String symbol = marketCoin == null ? "" : marketCoin.getSymbol();
            if (Misc.isEmptyOrNull(symbol)) {
                symbol = "- -";
            }
            marketPairDao.setSymbol(symbol);
        }
    }

    /**
     * Always returns a new list, empty when no tab is selected or the selection has no entry, so
     * callers can sort it without touching coinsData.
     */
    public List<MarketPairDao> getTikers() {
        List<MarketPairDao> list = new ArrayList<>();
        if (coinsData.get(tradeCoinsAdapter.getSelected()) != null) {
            list.addAll(coinsData.get(tradeCoinsAdapter.getSelected()));
        }
        return list;
    }

    /**
     * Returns null for an empty symbol, otherwise the pairs from mList whose market currency
     * equals it. mList must already hold a fetch result.
     */
    public List<MarketPairDao> getListFromCurrency(String coinSymbol) {
        if (Misc.isEmptyOrNull(coinSymbol)) {
            return null;
        }
        List<MarketPairDao> list = new ArrayList<>();
        for (MarketPairDao d : mList) {

            MarketDao marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(d.getId());
            if (marketDao != null && coinSymbol.equals(marketDao.getCurrency())) {
                list.add(d);
            }
        }
        return list;
    }

    /**
     * Registers this page with the socket manager and reloads chgType, the preferred currency and
     * the header labels. It is called from init and each time the fragment becomes visible.
     */
    public void change() {
        webSocketServiceConnectManager.addWebSocketPage(this);
        try {
            // Any exception here, such as one from a detached activity, is caught and ignored, so
            // the settings after the failing step keep their previous values.
            chgType = Config.getInstance().getChgType();
            if (tradingPairAdapter != null) {
                tradingPairAdapter.setChgType(chgType);
            }
            if (downUp != null) {
                downUp.setText(chgType == 0 ? getActivity().getResources().getString(R.string.market_chg_24h) : getActivity().getResources().getString(R.string.market_chg_today));
            }
            currencyType = Config.getInstance().getPreferredCurrency();
            if (price != null) {
                // Location type 1 shows the plain last-price label. Other location types append
                // the CNY or USD symbol matching the preferred currency.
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
        } catch (Exception e) {

        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Hiding clears isLoading so a fetch still in flight does not block the next refresh,
        // cancels every subscription and detaches this page from socket events.
        if (hidden) {
            isLoading = false;
            unSubscribe();
            webSocketServiceConnectManager.removeWebSocketPage(this);
        } else {
            // Showing re-registers the page and refreshes only when the fragment is resumed,
            // attached and visible to the user.
            if (isResumed() && getActivity() != null && isVisibleToUser()) {
                change();
                onRefresh();
            }
        }
    }

    /**
     * As a child fragment, the show path runs only when the parent is not hidden, the grandparent
     * is a PriceFragment that is not hidden, and this fragment is not hidden. As a top-level
     * fragment it runs unconditionally.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() != null) {
            if (!getParentFragment().isHidden()) {
                if (getParentFragment().getParentFragment() instanceof PriceFragment) {
                    if (!getParentFragment().getParentFragment().isHidden()) {
                        if (!isHidden()) {
                            onFragmentHiddenChanged(false);
                        }
                    }
                }
            }
        } else {
            onFragmentHiddenChanged(false);
        }
    }

    /**
     * Pausing goes through the same path as hiding, so subscriptions and socket registration never
     * outlive the resumed state.
     */
    @Override
    public void onPause() {
        super.onPause();
        onFragmentHiddenChanged(true);

    }

    /**
     * The empty array means there are no extra child view ids to pass to the refresh logic.
     */
    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }
}
