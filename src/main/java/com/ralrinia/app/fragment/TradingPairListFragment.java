/*
 * Shows a searchable, sortable list of trading pairs grouped under sub-tabs, with a horizontal row
 * of tab chips above a vertical pair list. Tab data is an ordered map from tab name to pairs,
 * handed in through setCoinsData before the view exists or refreshData afterwards. init turns it
 * into mTabList and the flat list all. Every redisplay then runs setSearchKey for the selected
 * tab, then sort, then tradingPairAdapter.update. Prices live in the adapter's price map, which
 * getMarketPrice fills when tradeType is 3 and refreshMarketPrice fills from a parent
 * TradingPairSelectorDialog otherwise, and every sort comparator reads that shared map. doCollect
 * sends watchlist changes and reports success to the listener, while addCustom, removeCustom and
 * customChange edit the same tab map in place and redisplay.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TradeCoinsAdapter;
import com.ralrinia.app.adapter.TradingPairAdapter;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCTickerPriceTask;
import com.ralrinia.app.protocol.btckan.GetTradePairPriceTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Arguments written by newInstance are read only in init, and getArguments() is used there without
 * a null check, so the fragment has to be created through newInstance.
 */
public class TradingPairListFragment extends BaseFragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and init, which reads them; renaming
     * only one side would make init read default values.
     */
    private static final String TRADETYPE = "tradeType";
    private static final String TYPE = "type";
    private static final String ISCUSTOM = "isCustom";
    private static final String ISHIDDENTAG = "isHiddenTag";
    private static final String SELECTEDID = "selectedId";
    private static final String TABNAME = "tabName";
    private static final String DIRECTION = "direction";

    private int tradeType;
    private String type, mTabName,mDirection;
    private boolean isCustom;
    private boolean isHiddenTag;
    private String selectedId;
    /**
     * Tab name to the pairs listed under it, kept in insertion order so the chips keep the
     * caller's order. init replaces each value with a copy, and addCustom, removeCustom and
     * customChange edit it later. setSearchKey reads the selected tab's list from here.
     */
    private LinkedHashMap<String, List<ContractSymbolDao>> coinsData;
    private RecyclerView coins;

    private TextView downUp;
    private IconTextView upIcon;
    private IconTextView downIcon;


    private RelativeLayout updownSort;


    private IconTextView priceUp;
    private IconTextView priceDown;
    private RelativeLayout priceSort;
    private IconTextView add_to_custom_icon;
    private TextView price;
    private RecyclerViewWithContextMenu tradingPair;
    private TribeEmptyView empty;

    private RelativeLayout nameSort;

    private TextView name;
    private IconTextView nameUp, nameDown;

    private ViewGroup sort_view, add_custom;

    /**
     * Sort state of the name column: 0 off, 1 ascending, 2 descending. Each header click cycles
     * the state 0, 1, 2, 0 and resets the other two column states, so at most one column sort is
     * active. When all three are 0, sort falls back to turnover order.
     */
    private int nameSortType;

    /**
     * Price column state: 1 puts the highest converted price first, 2 the lowest first, 0 off.
     */
    private int priceSortType;

    private int volSortType;

    /**
     * Change column state: 1 puts the largest relative change first, 2 the smallest first, 0 off.
     */
    private int chgSortType;

    private TradeCoinsAdapter tradeCoinsAdapter;
    private LinearLayoutManager linearLayoutManager;
    private String mCurrencyCode;

    /**
     * Keeps getData from starting a second price load. getMarketPrice's callback clears it on
     * every outcome, and getTradePrice clears it at once.
     */
    private boolean isLoading;
    /**
     * Read from Config when the view is built. It picks the header label and the volume window in
     * sortByVol. sortByChg rereads Config on each comparison instead of using this copy.
     */
    private int chgType;

    /**
     * Compares symbols in sortByName using Chinese-locale collation rules rather than plain
     * code-point order.
     */
    Collator cmp = Collator.getInstance(Locale.CHINA);
    public TradingPairAdapter tradingPairAdapter;
    /**
     * Tab names shown in the chip row, kept in step with the keys of coinsData. The indices that
     * selectSecondTab receives and that Config saves refer to positions in this list.
     */
    private List<String> mTabList;
    /**
     * Flat list of every pair across all tabs. addCustom checks it for an existing id, and
     * removeCustom drops a pair from it.
     */
    private List<ContractSymbolDao> all;
    private LinearLayoutManager tradingPairLinearLayoutManager;
    private View rootView;

    /**
     * Packs every option into the argument Bundle so the values survive the system recreating the
     * fragment; init reads them back.
     */
    public static TradingPairListFragment newInstance(int tradeType, String type, boolean isCustom, String selectedId, boolean isHiddenTag, String tabName, String direction) {
        TradingPairListFragment frag = new TradingPairListFragment();
        Bundle bdl = new Bundle();
        bdl.putInt(TRADETYPE, tradeType);
        bdl.putString(TYPE, type);
        bdl.putBoolean(ISCUSTOM, isCustom);
        bdl.putBoolean(ISHIDDENTAG, isHiddenTag);
        bdl.putString(SELECTEDID, selectedId);
        bdl.putString(TABNAME, tabName);
        bdl.putString(DIRECTION, direction);
        frag.setArguments(bdl);
        return frag;
    }

    /**
     * Fixed name reported to the base fragment as this screen's tracking value.
     */
    @Override
    protected String markTrackerValue() {
        return "TradingPairListFragment";
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the previously inflated view across onCreateView calls so the lists and their
        // scroll state persist. The view is rebuilt only when none exists, when the theme id
        // stored in its tag differs from the current theme, or when it was inflated with a
        // different Context. Example: tag 1 with current theme 2 forces a fresh inflate, which
        // also reruns init and getData.
        if (rootView == null || (rootView.getTag() != null &&
                Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())
                || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_trading_pair, container, false);
            // Stores the theme id used for this inflation so that the check above can detect a
            // later theme switch.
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
            nameSort = rootView.findViewById(R.id.name_sort);
            name = rootView.findViewById(R.id.name);
            nameUp = rootView.findViewById(R.id.name_up);
            nameDown = rootView.findViewById(R.id.name_down);
            sort_view = rootView.findViewById(R.id.sort_view);
            add_custom = rootView.findViewById(R.id.add_custom);
            add_to_custom_icon = rootView.findViewById(R.id.add_to_custom_icon);
            chgType = Config.getInstance().getChgType();
            downUp.setText(chgType == 0 ? getActivity().getResources().getString(R.string.market_chg_24h) : getActivity().getResources().getString(R.string.market_chg_today));
            price.setText(getActivity().getResources().getString(R.string.public_last_price));
            // Currency code for CNY. geRate compares it with the adapter's money currency to
            // choose between the CNY and USD rates.
            mCurrencyCode = Currency.getInstance("CNY").getCurrencyCode();
            // init must run before getData, because the price path sorts and updates
            // tradingPairAdapter, which init creates.
            init();
            getData();
        }

        return rootView;
    }


    /**
     * Reads the arguments, builds both adapters, wires every click handler, then loads coinsData
     * into tabs. It runs only after a fresh inflate, so coinsData must already be set through
     * setCoinsData; otherwise the empty state stays until refreshData is called.
     */
    public void init() {

        // The add button shown in the empty watchlist state only forwards to the listener; nothing
        // is added here.
        add_to_custom_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (onTradePairAdapterClickListener != null) {
                    onTradePairAdapterClickListener.onAddCustom();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tradeType = getArguments().getInt(TRADETYPE);
        type = getArguments().getString(TYPE);
        selectedId = getArguments().getString(SELECTEDID);
        isCustom = getArguments().getBoolean(ISCUSTOM);
        mTabName = getArguments().getString(TABNAME);
        mDirection = getArguments().getString(DIRECTION);
        volSortType = isCustom ? 1 : 0;
        isHiddenTag = getArguments().getBoolean(ISHIDDENTAG);

        mTabList = new ArrayList<>();
        all = new ArrayList<>();

        tradeCoinsAdapter = new TradeCoinsAdapter(getActivity(), type);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        coins.setLayoutManager(linearLayoutManager);
        coins.setAdapter(tradeCoinsAdapter);

        // Initial chip-row visibility; the data branch below narrows it further by tab count.
        // Change animations are switched off next so rows redrawn by repeated price updates do not
        // cross-fade.
        coins.setVisibility(isHiddenTag ? View.GONE : View.VISIBLE);
        ((DefaultItemAnimator) tradingPair.getItemAnimator()).setSupportsChangeAnimations(false);
        tradingPairAdapter = new TradingPairAdapter(getActivity(), tradeType, isCustom, selectedId, type, mTabName);

        tradingPairAdapter.setOnClickListener(new TradingPairAdapter.OnClickListener() {
            @Override
            public void onClick(ContractSymbolDao contractSymbolDao) {
                if (onTradePairAdapterClickListener != null) {
                    onTradePairAdapterClickListener.onClick(contractSymbolDao);
                }
            }

            @Override
            public void onCustomIconClick(ContractSymbolDao contractSymbolDao, View view) {
                if (onTradePairAdapterClickListener != null) {
                    onTradePairAdapterClickListener.onLongClick(contractSymbolDao, view);
                }

                // Logged-out users are sent to the login screen, and nothing is toggled.
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getActivity());
                    return;
                }
                boolean do2Remove = "1".equals(contractSymbolDao.getCustom());
                doCollect(contractSymbolDao, !do2Remove);
            }
        });

        // Every full data change switches between the list with its sort header and the empty
        // state, so code elsewhere only has to update the adapter. A null list counts as empty.
        tradingPairAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (tradingPairAdapter.getmList() == null || tradingPairAdapter.getmList().size() == 0) {
                    showEmpty();
                    tradingPair.setVisibility(View.GONE);
                    sort_view.setVisibility(View.GONE);

                } else {
                    tradingPair.setVisibility(View.VISIBLE);
                    sort_view.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    add_custom.setVisibility(View.GONE);

                }
            }
        });

        tradingPairLinearLayoutManager = new LinearLayoutManager(getActivity());
        tradingPair.setLayoutManager(tradingPairLinearLayoutManager);
        tradingPair.setAdapter(tradingPairAdapter);

        tradeCoinsAdapter.setOnClickListener(new TradeCoinsAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                selectSecondTab(position);
            }
        });

        // Each click advances this column's state, clears the other two, and re-sorts the rows the
        // adapter already holds without refetching. Example: clicking when the name state is 2
        // sets it to 0, so the order falls back to turnover.
        nameSort.setOnClickListener(view -> {
            priceSortType = 0;
            chgSortType = 0;
            nameSortType++;
            if (nameSortType > 2) {
                nameSortType = 0;
            }
            tradingPairAdapter.update(sort(tradingPairAdapter.getmList()));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });


        // Same cycle for the price column. If no prices have loaded, sortByPrice leaves the order
        // unchanged and only the header colours change.
        priceSort.setOnClickListener(view -> {
            nameSortType = 0;
            chgSortType = 0;
            priceSortType++;
            if (priceSortType > 2) {
                priceSortType = 0;
            }
            tradingPairAdapter.update(sort(tradingPairAdapter.getmList()));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Same cycle for the change column.
        updownSort.setOnClickListener(view -> {
            priceSortType = 0;
            nameSortType = 0;
            chgSortType++;
            if (chgSortType > 2) {
                chgSortType = 0;
            }
            tradingPairAdapter.update(sort(tradingPairAdapter.getmList()));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });


        // Copies each tab's list so later edits leave the caller's lists alone, gathers every pair
        // into all, and creates a tab only for non-empty lists. Replacing the value of an existing
        // key during the entry iteration is allowed because it does not change the map's
        // structure.
        if (coinsData != null && coinsData.size() != 0) {
            for (Map.Entry<String, List<ContractSymbolDao>> entry : coinsData.entrySet()) {
                List<String> ids = new ArrayList<>();
                List<ContractSymbolDao> keyData = new ArrayList<>();
                for (int i = 0; i != entry.getValue().size(); i++) {
                    ContractSymbolDao contractSymbolDao = entry.getValue().get(i);
                    ids.add(tradeType == 3 ? contractSymbolDao.getMarketId() : contractSymbolDao.getId());
                    keyData.add(contractSymbolDao);
                }
                all.addAll(keyData);
                if (!entry.getValue().isEmpty()) {
                    coinsData.put(entry.getKey(), keyData);
                    mTabList.add(entry.getKey());
                }
            }
            // The chip row appears only when tags are not hidden and there are two or more tabs; a
            // single tab offers nothing to choose.
            coins.setVisibility(isHiddenTag|| mTabList.size() <= 1  ? View.GONE : View.VISIBLE);
            // Selects the first tab before the first update so that getOriginalData finds a list
            // in coinsData.
            tradeCoinsAdapter.setSelected(mTabList.size() == 0 ? "" : mTabList.get(0));
            tradeCoinsAdapter.update(mTabList);
            tradingPair.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            // Shows the first tab unsorted because no prices are loaded yet; the price load
            // started by getData sorts the rows once prices arrive.
            tradingPairAdapter.update(getOriginalData());

            //选中x币种
            if (coins != null && coins.getVisibility() == View.VISIBLE){
                // Restores the tab chosen last time under this tab name, and a stored index beyond
                // the current tab count falls back to 0. Example: a saved index of 4 with 3 tabs
                // selects index 0.
                int position = Config.getInstance().getTradeSelectSecondTab(mTabName);
                position = position < mTabList.size() ? position : 0;
                tradeCoinsAdapter.setSelected(mTabList.get(position));
                tradeCoinsAdapter.setSelectedPos(position);
                selectSecondTab(position);
            }
        } else {
            coins.setVisibility(View.GONE);
            showEmpty();
        }
    }


    /**
     * Shows the pairs of the tab at position. It nudges the chip row so a neighbour of the chosen
     * chip stays in view, jumps the pair list to the top, redisplays the filtered and sorted tab,
     * and reloads prices. Example: with chips 3 to 7 visible, tapping 3 scrolls to 2 and tapping 7
     * scrolls to 8.
     */
    private void selectSecondTab(int position) {
        int[] range = findRangeLinear();
        if (position == range[0] || position == range[0] + 1) {
            coins.scrollToPosition(position - 1 < 0 ? 0 : position - 1);
        } else if (position == range[1]) {
            coins.scrollToPosition(position >= tradeCoinsAdapter.getItemCount() ? tradeCoinsAdapter.getItemCount() - 1 : position + 1);
        }
        tradingPair.scrollToPosition(0);
        // The search key carries over between tabs, so switching tabs keeps the current filter.
        tradingPairAdapter.update(sort(setSearchKey(tradingPairAdapter.getKey())));
        getPrice();

        // The index is saved only while the chip row is shown, so a hidden row never overwrites
        // the stored choice.
        if (coins != null && coins.getVisibility() == View.VISIBLE){
            Config.getInstance().saveTradeSelectSecondTab(mTabName, position);
        }

    }


    /**
     * First and last visible chip positions, or {0, 0} before init creates the layout manager.
     * Either value can be RecyclerView.NO_POSITION (-1) when no chip is laid out.
     */
    private int[] findRangeLinear() {
        if (linearLayoutManager == null) {
            return new int[]{0, 0};
        }
        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        return new int[]{firstItemPosition, lastItemPosition};
    }

    /**
     * Same visible range, taken from the vertical pair list's layout manager.
     */
    private int[] findTradingPairRangeLinear() {
        if (tradingPairLinearLayoutManager == null) {
            return new int[]{0, 0};
        }
        int firstItemPosition = tradingPairLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = tradingPairLinearLayoutManager.findLastVisibleItemPosition();
        return new int[]{firstItemPosition, lastItemPosition};
    }


    /**
     * Filters by tags before storing. A tab is dropped when any of its pairs lacks tags in its
     * tags string, so a tab survives only if every pair matches. The caller's map is edited in
     * place, because data is the same object. Keys are collected first and removed after the loop,
     * since removing during the entry iteration would throw ConcurrentModificationException. Empty
     * or null tags keep every tab.
     */
    public void setCoinsData(LinkedHashMap<String, List<ContractSymbolDao>> coinsData, String tags) {
        if (!Misc.isEmptyOrNull(tags)) {
            LinkedHashMap<String, List<ContractSymbolDao>> data = coinsData;
            List<String> removed = new ArrayList<>();
            for (Map.Entry<String, List<ContractSymbolDao>> entry : data.entrySet()) {
                for (int i = 0; i != entry.getValue().size(); i++) {
                    ContractSymbolDao contractSymbolDao = entry.getValue().get(i);
                    if (!contractSymbolDao.getTags().contains(tags)) {
                        removed.add(entry.getKey());
                    }
                }
            }
            if (!removed.isEmpty()) {
                for (int i = 0; i < removed.size(); i++) {
                    data.remove(removed.get(i));
                }
            }
        }
        this.coinsData = coinsData;
    }

    /**
     * Replaces the tab data after the view exists. Before onCreateView builds the views, it only
     * stores the map for init to process. Unlike init, it keeps the caller's lists, adds empty
     * tabs too, and leaves the selected chip unchanged.
     */
    public void refreshData(LinkedHashMap<String, List<ContractSymbolDao>> coinsData) {
        this.coinsData = coinsData;
        if (coins == null) return;
        mTabList = new ArrayList<>();
        all = new ArrayList<>();
        if (this.coinsData.size() == 0) {
            coins.setVisibility(View.GONE);
            showEmpty();
        } else {
            for (Map.Entry<String, List<ContractSymbolDao>> entry : this.coinsData.entrySet()) {
                mTabList.add(entry.getKey());
                all.addAll(entry.getValue());
            }
            coins.setVisibility(isHiddenTag || mTabList.size() <= 1 ? View.GONE : View.VISIBLE);
            tradeCoinsAdapter.update(mTabList);
            tradingPairAdapter.update(getOriginalData());
        }
    }


    /**
     * A watchlist fragment shows the add-to-watchlist prompt; any other fragment shows the
     * no-record image.
     */
    public void showEmpty() {
        tradingPair.setVisibility(View.GONE);
        if (isCustom) {
            empty.setVisibility(View.GONE);
            add_custom.setVisibility(View.VISIBLE);
        } else {
            add_custom.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            empty.setImageType(TribeEmptyView.NO_RECORD);
        }
    }

    
    /**
     * Returns the selected tab's pairs whose symbol contains key, ignoring case. Example: key
     * "eth" keeps "ETH/USDT" and drops "BTC/USDT". An empty key returns the tab's own list rather
     * than a copy, so a later sort reorders that list inside coinsData. With no tabs, or a
     * selected name missing from coinsData, it returns a new empty list.
     */
    public List<ContractSymbolDao> setSearchKey(String key) {
        if (tradeCoinsAdapter.getmList().size() == 0) {
            return new ArrayList<>();
        }
        List<ContractSymbolDao> data = coinsData.get(tradeCoinsAdapter.getSelected());
        if (data == null) {
            return new ArrayList<>();
        }
        if (!Misc.isEmptyOrNull(key)) {
            List<ContractSymbolDao> keyData = new ArrayList<>();
            for (int i = 0; i != data.size(); i++) {
                ContractSymbolDao contractSymbolDao = data.get(i);
                if (contractSymbolDao.getSymbol().toUpperCase().contains(key.toUpperCase())) {
                    keyData.add(contractSymbolDao);
                }
            }
            return keyData;
        } else {
            return data;
        }
    }

    
    /**
     * Orders the list in place for the active column and recolours the headers. The active label
     * and its arrow turn blue, the other arrow turns tertiary, and idle labels turn secondary.
     * Name is checked first, then price, then change; the click handlers keep at most one of them
     * nonzero. It returns the same list instance it was given.
     */
    public List<ContractSymbolDao> sort(List<ContractSymbolDao> data) {
        if (nameSortType == 1) {
            name.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
            nameUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
            nameDown.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
            sortByName(data, true);
        } else if (nameSortType == 2) {
            name.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
            nameDown.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
            nameUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
            sortByName(data, false);
        } else {
            name.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
            nameDown.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
            nameUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
        }


        if (priceSortType == 1) {
            sortByPrice(data, false);
            priceDown.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
            priceUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
            price.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
        } else if (priceSortType == 2) {
            sortByPrice(data, true);
            priceUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
            priceDown.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
            price.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
        } else {
            priceUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
            priceDown.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
            price.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
        }

        if (chgSortType == 1) {
            sortByChg(data, false);
            downUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
            upIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
            downIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));

        } else if (chgSortType == 2) {
            sortByChg(data, true);
            downUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
            upIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
            downIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
        } else {
            downUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
            upIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
            downIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
        }

        // Turnover order is the default and is used only when no column sort is active.
        if (nameSortType == 0 && priceSortType == 0 && chgSortType == 0) {
            sortByVol(data);
        }
        return data;
    }

    
    /**
     * The current tab filtered by the adapter's search key, without sorting; used when the tabs
     * are first loaded.
     */
    public List<ContractSymbolDao> getOriginalData() {
        return setSearchKey(tradingPairAdapter.getKey());
    }

    
    /**
     * Orders by symbol using the locale collator, where upFirst true gives ascending order. Null
     * data is ignored, and equal symbols keep their order because Collections.sort is stable.
     */
    public void sortByName(List<ContractSymbolDao> data, final boolean upFirst) {
        if (data == null) return;
        Collections.sort(data, new Comparator<ContractSymbolDao>() {
            public int compare(final ContractSymbolDao o1, final ContractSymbolDao o2) {
                // 升序降序排列
                if (cmp.compare(o1.getSymbol(), o2.getSymbol()) > 0) {
                    return upFirst ? 1 : -1;
                } else if (cmp.compare(o1.getSymbol(), o2.getSymbol()) < 0) {
                    return upFirst ? -1 : 1;
                }
                return 0;
            }
        });
    }

    
    /**
     * Stores each pair's turnover on its Trade, then orders by turnover, highest first. Turnover
     * is volume times last price, divided by RateUtil.getRate and multiplied by geRate. Example:
     * volume 100, last 2, divisor 1, multiplier 7 gives 1400. It does nothing when no prices are
     * loaded or the fragment is not visible. Pairs without a Trade count as 0 and sink to the end.
     */
    public void sortByVol(List<ContractSymbolDao> data) {
        if (data == null || tradingPairAdapter.getPriceMap() == null || tradingPairAdapter.getPriceMap().size() == 0 || !isVisibleToUser()) {
            return;
        }
        for (int i = 0; i != data.size(); i++) {
            ContractSymbolDao contractSymbolDao = data.get(i);
            String mId = tradeType == 3 ? contractSymbolDao.getMarketId() : contractSymbolDao.getId();
            GetTradePairPriceTask.TradeCoinPrice.Trade trade = tradingPairAdapter.getPriceMap().get(mId);
            if (trade != null) {
                double rate = geRate(contractSymbolDao);
                //人民币汇率
                double cnyRate = RateUtil.getRate(contractSymbolDao.getMarketId());
                double turnover = 0;
                // chgType picks the 24h, today or UTC volume; any other value leaves turnover at
                // 0.
                if (chgType == 0) {
                    turnover = trade.getVol_24() * trade.getLast() / cnyRate * rate;
                } else if (chgType == 1) {
                    turnover = trade.getVol() * trade.getLast() / cnyRate * rate;
                } else if (chgType == 2) {
                    turnover = trade.getVol_utc() * trade.getLast() / cnyRate * rate;
                }
                trade.setTurnover(turnover);
            }
        }
        Collections.sort(data, new Comparator<ContractSymbolDao>() {
            public int compare(final ContractSymbolDao o1, final ContractSymbolDao o2) {
                // Price-map keys are market ids when tradeType is 3 and pair ids otherwise; every
                // price lookup here uses the same rule.
                String mId1 = tradeType == 3 ? o1.getMarketId() : o1.getId();
                String mId2 = tradeType == 3 ? o2.getMarketId() : o2.getId();
                GetTradePairPriceTask.TradeCoinPrice.Trade trade1 = tradingPairAdapter.getPriceMap().get(mId1);
                GetTradePairPriceTask.TradeCoinPrice.Trade trade2 = tradingPairAdapter.getPriceMap().get(mId2);
                // 按成交额降序排列
                double turnover1 = 0, turnover2 = 0;
                if (trade1 != null) {
                    turnover1 = trade1.getTurnover();
                }
                if (trade2 != null) {
                    turnover2 = trade2.getTurnover();
                }
                if (turnover1 > turnover2) {
                    return -1;
                } else if (turnover1 < turnover2) {
                    return 1;
                }
                return 0;
            }
        });
    }

    
    /**
     * Stores each pair's converted last price on its Trade, then sorts by it, with upFirst true
     * putting the lowest first. Example: last 10, divisor 1, multiplier 7 gives 70. It does
     * nothing when no prices are loaded, and pairs without a Trade compare as 0.
     */
    public void sortByPrice(List<ContractSymbolDao> data, final boolean upFirst) {
        if (data == null || tradingPairAdapter.getPriceMap() == null || tradingPairAdapter.getPriceMap().size() == 0) {
            return;
        }
        for (int i = 0; i != data.size(); i++) {
            ContractSymbolDao contractSymbolDao = data.get(i);
            String mId = tradeType == 3 ? contractSymbolDao.getMarketId() : contractSymbolDao.getId();
            GetTradePairPriceTask.TradeCoinPrice.Trade trade = tradingPairAdapter.getPriceMap().get(mId);
            if (trade != null) {
                double rate = geRate(contractSymbolDao);
                //人民币汇率
                double cnyRate = RateUtil.getRate(contractSymbolDao.getMarketId());
                double currentPrice = 0;
                currentPrice = trade.getLast() / cnyRate * rate;
                trade.setCurrentPrice(currentPrice);
            }
        }
        Collections.sort(data, new Comparator<ContractSymbolDao>() {
            public int compare(final ContractSymbolDao o1, final ContractSymbolDao o2) {
                String mId1 = tradeType == 3 ? o1.getMarketId() : o1.getId();
                String mId2 = tradeType == 3 ? o2.getMarketId() : o2.getId();
                GetTradePairPriceTask.TradeCoinPrice.Trade trade1 = tradingPairAdapter.getPriceMap().get(mId1);
                GetTradePairPriceTask.TradeCoinPrice.Trade trade2 = tradingPairAdapter.getPriceMap().get(mId2);
                double price1 = 0, price2 = 0;
                if (trade1 != null) {
                    price1 = trade1.getCurrentPrice();
                }
                if (trade2 != null) {
                    price2 = trade2.getCurrentPrice();
                }
                if (price1 > price2) {
                    return upFirst ? 1 : -1;
                } else if (price1 < price2) {
                    return upFirst ? -1 : 1;
                }
                return 0;
            }
        });
    }

    
    /**
     * Uses the CNY rate when the adapter's money currency equals the CNY code and the USD rate
     * otherwise, both looked up by the pair's market id.
     */
    public double geRate(ContractSymbolDao contractSymbolDao) {
        double rate = 0;
        if (mCurrencyCode.equals(tradingPairAdapter.getmMoneyCurrency())) {
            rate = RateUtil.getRate_CNY(contractSymbolDao.getMarketId());
        } else {
            rate = RateUtil.getRate_USD(contractSymbolDao.getMarketId());
        }
        return rate;
    }

    
    /**
     * Sorts by relative change, (last − open) / open, with the open price chosen by Config's
     * chgType: 0 the 24h open, 1 the open, 2 the UTC open. Example: last 110 and open 100 give
     * 0.1. A zero or missing open gives 0 and avoids division by zero. upFirst true puts the
     * smallest change first.
     */
    public void sortByChg(List<ContractSymbolDao> data, final boolean upFirst) {
        if (data == null) {
            return;
        }
        Collections.sort(data, new Comparator<ContractSymbolDao>() {
            public int compare(final ContractSymbolDao o1, final ContractSymbolDao o2) {
                // Without prices every comparison ties, so the stable sort keeps the current
                // order.
                if (tradingPairAdapter.getPriceMap() == null || tradingPairAdapter.getPriceMap().size() == 0) {
                    return 0;
                }
                String mId1 = tradeType == 3 ? o1.getMarketId() : o1.getId();
                String mId2 = tradeType == 3 ? o2.getMarketId() : o2.getId();
                GetTradePairPriceTask.TradeCoinPrice.Trade trade1 = tradingPairAdapter.getPriceMap().get(mId1);
                GetTradePairPriceTask.TradeCoinPrice.Trade trade2 = tradingPairAdapter.getPriceMap().get(mId2);

                double price1 = trade1 == null ? 0 : trade1.getLast();
                double price2 = trade2 == null ? 0 : trade2.getLast();

                double openPrice1 = 0, openPrice2 = 0;

                // 升序降序排列

                int chgType = Config.getInstance().getChgType();
                if (chgType == 0) {
                    openPrice1 = trade1 == null ? 0 : trade1.getOpen_24();
                    openPrice2 = trade2 == null ? 0 : trade2.getOpen_24();
                } else if (chgType == 1) {
                    openPrice1 = trade1 == null ? 0 : trade1.getOpen();
                    openPrice2 = trade2 == null ? 0 : trade2.getOpen();
                } else if (chgType == 2) {
                    openPrice1 = trade1 == null ? 0 : trade1.getOpen_utc();
                    openPrice2 = trade2 == null ? 0 : trade2.getOpen_utc();
                }
                //涨跌幅
                double chg1 = openPrice1 == 0 ? 0 : (price1 - openPrice1) / openPrice1;
                double chg2 = openPrice2 == 0 ? 0 : (price2 - openPrice2) / openPrice2;

                if (chg1 > chg2) {
                    return upFirst ? 1 : -1;
                } else if (chg1 < chg2) {
                    return upFirst ? -1 : 1;
                }
                return 0;
            }
        });
    }


/**
 * Only one listener is held. Row taps, icon taps, watchlist results and add-button taps are all
 * forwarded to it, and each call site skips the call when it is null.
 */
public void setOnTradePairAdapterClickListener(OnTradePairAdapterClickListener onTradePairAdapterClickListener) {
         this.onTradePairAdapterClickListener = onTradePairAdapterClickListener;
         }

private OnTradePairAdapterClickListener onTradePairAdapterClickListener;

/**
 * Callbacks to the host. From this class, onClick receives row taps, onLongClick the watchlist
 * icon taps, onCustomClick and onCustomChange each successful watchlist change, and onAddCustom
 * the empty-state button.
 */
public interface OnTradePairAdapterClickListener {
    void onClick(ContractSymbolDao contractSymbolDao);

    void onLongClick(ContractSymbolDao contractSymbolDao, View v);

    void onCustomClick(ContractSymbolDao contractSymbolDao, boolean customFlag, String category);
    
    void onCustomChange(ContractSymbolDao contractSymbolDao, boolean customFlag);

    void onDismiss();
    
    void onAddCustom();

}

@Override
public void onDestroyView() {
    super.onDestroyView();
}


/**
 * Sends an add or remove request for the pair's market id, and pairs without one are ignored. On
 * success, while the fragment is still attached, it shows the returned message, updates
 * Config.customTickers and notifies the listener; the local tab data is not changed here. The
 * category passed on falls back to the currency when the category is empty.
 */
public void doCollect(final ContractSymbolDao contractSymbolDao, final boolean customFlag) {
    if (contractSymbolDao == null || Misc.isEmptyOrNull(contractSymbolDao.getMarketId())) {
        return;
    }

    // 4: add to custom tickers, 5: remove from custom tickers
    int operType = customFlag ? 4 : 5;

    Misc.add_delete_customtickers(operType, contractSymbolDao.getMarketId(), getContext(), true, (state, msg, data) ->  {
        // isAdded stops the callback from touching the activity when the fragment was detached
        // while the request was running.
        if(isAdded() && Result.isSuccess(state)) {
            Misc.showToast(getActivity(), msg);
            if (customFlag) {
                Config.getInstance().customTickers.add(contractSymbolDao.getMarketId());
            } else {
                Config.getInstance().customTickers.remove(contractSymbolDao.getMarketId());
            }

            if (onTradePairAdapterClickListener != null) {
                onTradePairAdapterClickListener.onCustomClick(contractSymbolDao, customFlag,
                    Misc.isEmptyOrNull(contractSymbolDao.getCategory()) ? contractSymbolDao.getCurrency() : contractSymbolDao.getCategory());
                onTradePairAdapterClickListener.onCustomChange(contractSymbolDao, customFlag);
            }
        }
    });
}

/**
 * Sets the custom flag to "1" or "0" on every copy of the pair across all tabs, matching on
 * contract id when tradeType is 3 and market id otherwise. It then redisplays the selected tab
 * with the current filter and sort. It does nothing before tab data is set.
 */
public void customChange(ContractSymbolDao contractSymbolDao, boolean customFlag) {
    if (coinsData == null) {
        return;
    }
    for (Map.Entry<String, List<ContractSymbolDao>> entry : coinsData.entrySet()) {
        for (int i = 0; i != entry.getValue().size(); i++) {
            ContractSymbolDao contract = entry.getValue().get(i);
            String cId = tradeType == 3 ? contract.getContractId() : contract.getMarketId();
            String cIdS = tradeType == 3 ? contractSymbolDao.getContractId() : contractSymbolDao.getMarketId();
            if (cId.equals(cIdS)) {
                contract.setCustom(customFlag ? "1" : "0");
            }
        }
    }
    if (tradingPairAdapter != null && tradeCoinsAdapter != null) {
        tradingPairAdapter.notifyDataSetChanged();
        tradingPairAdapter.update(sort(setSearchKey(tradingPairAdapter.getKey())));
    }
}


/**
 * Prices reload each time the fragment becomes visible; sortByVol skips while the fragment is
 * hidden, so this reload brings back turnover order.
 */
@Override
public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
    super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
    if (isVisibleToUser) {
        getData();
    }
}

/**
 * Starts a price load unless one is already running; each price path clears isLoading when it
 * finishes.
 */
public void getData() {
    if (isLoading) return;
    isLoading = true;
    getPrice();
}

/**
 * Requests prices for the rows now shown, sending their market ids joined by commas: ids a, b, c
 * give "a,b,c", and an empty list sends an empty string. Results are merged into the adapter's
 * price map by trade id, so prices already stored for other pairs stay, and the rows are
 * re-sorted.
 */
public void getMarketPrice() {
    if (tradingPairAdapter != null && tradingPairAdapter.getmList() != null) {
        String ids = "";
        for (int i = 0; i != tradingPairAdapter.getmList().size(); i++) {
            if (i != tradingPairAdapter.getmList().size() - 1) {
                ids += tradingPairAdapter.getmList().get(i).getMarketId() + ",";
            } else {
                ids += tradingPairAdapter.getmList().get(i).getMarketId();
            }

        }
        GetOTCTickerPriceTask.excutePost(new OnTaskFinishedListener<GetOTCTickerPriceTask.OTCTicker>() {
            public void onTaskFinished(final int code, String msg, GetOTCTickerPriceTask.OTCTicker data) {
                if (!isAdded() || data == null || Result.isFail(code)) {
                    isLoading = false;
                    return;
                }
                isLoading = false;
                Map<String, GetTradePairPriceTask.TradeCoinPrice.Trade> map = tradingPairAdapter.getPriceMap();
                for (int i = 0; i != data.getList().size(); i++) {
                    GetTradePairPriceTask.TradeCoinPrice.Trade trade = data.getList().get(i);
                    map.put(trade.getId(), trade);
                }
                tradingPairAdapter.update(sort(tradingPairAdapter.getmList()));
            }
        }, ids, null);
    }
}

/**
 * For types other than 3, prices come from the parent dialog, which has already fetched them.
 * Outside that dialog only the loading flag is cleared, and no prices arrive.
 */
public void getTradePrice() {
    if (tradingPairAdapter == null || tradingPairAdapter.getmList() == null) {
        return;
    }
    isLoading = false;
    if (getParentFragment() instanceof TradingPairSelectorDialog) {
        refreshMarketPrice(((TradingPairSelectorDialog) getParentFragment()).getMarketPrice());
    }
}

/**
 * Merges the given prices into the adapter's map by trade id and re-sorts the shown rows. A null
 * price or list still re-sorts using the prices already stored.
 */
public void refreshMarketPrice(GetTradePairPriceTask.TradeCoinPrice price) {
    Map<String, GetTradePairPriceTask.TradeCoinPrice.Trade> map = tradingPairAdapter.getPriceMap();
    if (price != null && price.getList() != null) {
        for (int i = 0; i != price.getList().size(); i++) {
            GetTradePairPriceTask.TradeCoinPrice.Trade trade = price.getList().get(i);
            map.put(trade.getId(), trade);
        }
    }
    tradingPairAdapter.update(sort(tradingPairAdapter.getmList()));
}

public boolean isCustom() {
    return isCustom;
}


/**
 * Adds a pair to the tab named tab unless a pair with the same id is already in all. A missing tab
 * is created holding only this pair and is appended to the chip list; otherwise the pair is
 * appended to the existing tab. In both cases insertToAll may also add it to an aggregate tab, and
 * the selected tab is redisplayed. Any exception ends the method silently.
 */
public void addCustom(ContractSymbolDao contractSymbolDao, String tab) {
    try {
        if (all == null) {
            return;
        }
        for (int i = 0; i != all.size(); i++) {
            ContractSymbolDao contract = all.get(i);
            String cId = tradeType == 3 ? contract.getContractId() : contract.getMarketId();
            String cIdS = tradeType == 3 ? contractSymbolDao.getContractId() : contractSymbolDao.getMarketId();
            if (cId.equals(cIdS)) {
                return;
            }
        }
        all.add(0, contractSymbolDao);
        if (coinsData.get(tab) == null || !mTabList.contains(tab)) {
            mTabList.add(tab);
            List<ContractSymbolDao> keyData = new ArrayList<>();
            keyData.add(contractSymbolDao);
            coinsData.put(tab, keyData);

            insertToAll(contractSymbolDao);
            // The chip row is turned on when there are at least two tabs and the localized
            // all-caps "all" label is not one of them.
            if (!mTabList.contains(getActivity().getResources().getString(R.string.public_all_upper_case))  && mTabList.size() >= 2) {
                coins.setVisibility(isHiddenTag ? View.GONE : View.VISIBLE);
            }
            // Keeps the current chip if it still exists; otherwise the first tab becomes selected.
            if (Misc.isEmptyOrNull(tradeCoinsAdapter.getSelected()) || !mTabList.contains(tradeCoinsAdapter.getSelected())) {
                tradeCoinsAdapter.setSelected(mTabList.size() == 0 ? "" : mTabList.get(0));
            }
            tradeCoinsAdapter.update(mTabList);
            tradingPairAdapter.update(sort(setSearchKey(tradingPairAdapter.getKey())));
        } else {
            coinsData.get(tab).add(contractSymbolDao);
            insertToAll(contractSymbolDao);
            tradingPairAdapter.update(sort(setSearchKey(tradingPairAdapter.getKey())));

        }
    } catch (Exception e) {
        return;
    }
}

/**
 * Only watchlist fragments update aggregate tabs. Any tab whose name contains All, all or ALL gets
 * the pair, once, as judged by equals.
 */
public void insertToAll(ContractSymbolDao contractSymbolDao) {
    if (!isCustom) {
        return;
    }
    for (Map.Entry<String, List<ContractSymbolDao>> entry : coinsData.entrySet()) {
        if (entry.getKey().contains("All") || entry.getKey().contains("all") || entry.getKey().contains("ALL")) {
            List<ContractSymbolDao> allList = entry.getValue();
            if (!allList.contains(contractSymbolDao)) {
                allList.add(contractSymbolDao);
            }
        }
    }

}


/**
 * Rebuilds coinsData and all without the pair, matched by contract id when tradeType is 3 and
 * market id otherwise. A tab left empty is removed from the chip list, and if it was selected the
 * first remaining tab is selected. The chip row hides once two or fewer tabs remain. The new map
 * is assigned only after the loop, so the redisplay inside the loop still reads the old lists.
 */
public void removeCustom(ContractSymbolDao contractSymbolDao) {
    try {
        if (all == null) {
            return;
        }
        LinkedHashMap<String, List<ContractSymbolDao>> data = new LinkedHashMap<>();
        for (Iterator<Map.Entry<String, List<ContractSymbolDao>>> iterator = coinsData.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, List<ContractSymbolDao>> entry = iterator.next();
            List<ContractSymbolDao> customData = new ArrayList<>();
            for (int i = 0; i != entry.getValue().size(); i++) {
                ContractSymbolDao contract = entry.getValue().get(i);
                String cId = tradeType == 3 ? contract.getContractId() : contract.getMarketId();
                String cIdS = tradeType == 3 ? contractSymbolDao.getContractId() : contractSymbolDao.getMarketId();
                if (!cId.equals(cIdS)) {
                    customData.add(contract);
                }
            }
            if (customData.size() != 0) {
                data.put(entry.getKey(), customData);
            } else {
                mTabList.remove(entry.getKey());
                if (mTabList.size() <= 2) {
                    coins.setVisibility(View.GONE);
                }
                if (mTabList.size() > 0 && !mTabList.contains(tradeCoinsAdapter.getSelected())) {
                    tradeCoinsAdapter.setSelected(mTabList.get(0));
                }
                tradeCoinsAdapter.update(mTabList);
                tradingPairAdapter.update(sort(setSearchKey(tradingPairAdapter.getKey())));
            }
        }
        List<ContractSymbolDao> allData = new ArrayList<>();
        for (int i = 0; i != all.size(); i++) {
            ContractSymbolDao contract = all.get(i);
            String cId = tradeType == 3 ? contract.getContractId() : contract.getMarketId();
            String cIdS = tradeType == 3 ? contractSymbolDao.getContractId() : contractSymbolDao.getMarketId();
            if (!cId.equals(cIdS)) {
                allData.add(contract);
            }
        }
        coinsData = data;
        all = allData;
        tradingPairAdapter.update(sort(setSearchKey(tradingPairAdapter.getKey())));

    } catch (Exception e) {
        return;
    }
}

/**
 * tradeType 3 fetches market prices directly; every other type takes prices from the parent
 * dialog.
 */
private void getPrice() {
    if (tradeType == 3) {
        getMarketPrice();
    } else {
        getTradePrice();
    }
}


/**
 * Returns the live map rather than a copy, so the caller sees later edits and its own changes
 * affect this fragment.
 */
public LinkedHashMap<String, List<ContractSymbolDao>> getCoinsData() {
    return coinsData;
}

@Override
public boolean hasChildNodes() {
    return false;
}
}
