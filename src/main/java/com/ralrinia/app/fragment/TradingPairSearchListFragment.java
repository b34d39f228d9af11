/*
 * Shows search results for trading pairs, with a fallback list of web3 symbols and an empty-state
 * view. A host passes a keyword and a full pair list to setSearchResult. That method filters and
 * ranks the pairs into the trading-pair adapter, filters the cached web3 symbols into the web3
 * adapter, and chooses which list is visible through showEmpty. It then asks getData to fetch
 * prices. Prices are stored in each adapter's price map keyed by id, and the adapter is then
 * updated with its own list so rows redraw. Favourite toggles go through doCollect, which updates
 * the shared Config.customTickers set and reports back to the host listener.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TradingPairAdapter;
import com.ralrinia.app.adapter.Web3SymbolAdapter;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCTickerPriceTask;
import com.ralrinia.app.protocol.btckan.GetTradePairPriceTask;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3SymbolsDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TradingPairSearchListFragment extends BaseFragment {
    private static final String TABNAME = "tabName";
    private static final String TRADETYPE = "tradeType";
    private static final String TYPE = "type";
    private TribeEmptyView empty;
    private View rootView;
    private String type;
    private String mTabName;
    private RecyclerViewWithContextMenu tradingPair;
    private LinearLayoutManager tradingPairLinearLayoutManager;
    public TradingPairAdapter tradingPairAdapter;
    private OnTradePairAdapterClickListener onTradePairAdapterClickListener;
    private OnWeb3SymbolAdapterClickListener onOnWeb3SymbolAdapterClickListener;
    private int chgType;
    private String mCurrencyCode;
    private int tradeType;
    private List<String> mTabList;
    private List<ContractSymbolDao> all;

    /**
     * Stores the arguments under the same keys that init reads back, so a recreated fragment gets
     * the same trade type, type and tab name.
     */
    public static TradingPairSearchListFragment newInstance( int tradeType, String type,String tabName)
    {
        TradingPairSearchListFragment listFragment = new TradingPairSearchListFragment();
        Bundle args= new Bundle();
        args.putInt("tradeType",tradeType);
        args.putString("type",type);
        args.putString("tabName",tabName);
        listFragment.setArguments(args);
        return listFragment;
    }

    @Override
    protected String markTrackerValue() {
        return "TradingPairListFragment";
    }

    /**
     * Reuses the cached rootView unless it is missing, was inflated under a different theme (the
     * theme is kept as the view's tag), or belongs to another Context. Views must be looked up
     * before init runs, because init wires adapters into them. Data loading happens only on a
     * fresh inflate.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if(rootView==null||(rootView.getTag()!=null&&Config.getInstance().getThemePreference().getTheme()!=(int)rootView.getTag()) || rootView.getContext() != getContext())
        {
            rootView = inflater.inflate(R.layout.fragment_search_trading_pair, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            tradingPair = rootView.findViewById(R.id.trading_pair);
            empty = rootView.findViewById(R.id.empty);
            mWeb3Layout = rootView.findViewById(R.id.web3_layout);
            mWeb3Rv = rootView.findViewById(R.id.web3_rv);
            chgType = Config.getInstance().getChgType();
            mCurrencyCode = Currency.getInstance("CNY").getCurrencyCode();
            init();
            getData();
            getWeb3Data();
        }
        return rootView;
    }

    public void init()
    {
        // getArguments() must be non-null, so the fragment has to be built through newInstance.
        tradeType = getArguments().getInt("tradeType");
        type = getArguments().getString("type");
        mTabName = getArguments().getString("tabName");
        mTabList = new ArrayList<>();
        all = new ArrayList<>();

        ((DefaultItemAnimator)tradingPair.getItemAnimator()).setSupportsChangeAnimations(false);
        ((DefaultItemAnimator)mWeb3Rv.getItemAnimator()).setSupportsChangeAnimations(false);
        tradingPairAdapter = new TradingPairAdapter(getActivity(), tradeType, false, "",type,mTabName);
        mWeb3SymbolAdapter = new Web3SymbolAdapter(getActivity());
        // In Config, custom "1" marks a pair that is already a favourite, so a tap on the icon
        // removes it and any other value adds it.
        tradingPairAdapter.setOnClickListener(new TradingPairAdapter.OnClickListener() {
            @Override
            public void onClick(ContractSymbolDao info) {
                if(onTradePairAdapterClickListener!=null)
                {
                    onTradePairAdapterClickListener.onClick(info);
                }
            }

            @Override
            public void onCustomIconClick(ContractSymbolDao info, View customIcon) {
                if(onTradePairAdapterClickListener!=null)
                {
                    // The host sees icon taps through onLongClick before the login check runs, so
                    // it is notified even when the user is then sent to log in.
                    onTradePairAdapterClickListener.onLongClick(info, customIcon);
                }
                if(!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getActivity());
                } else {
                    doCollect(info, !"1".equals(info.getCustom()));
                }
            }

        });
        tradingPairAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });


        mWeb3SymbolAdapter.setOnClickListener(new Web3SymbolAdapter.OnClickListener() {
            @Override
            public void onClick(Web3AssetsBean info) {
                // Any web3 row tap opens the same "web3_home" action, whatever item was tapped.
                Misc.doMainActionByType(getActivity(),"web3_home","","","","");
            }

            @Override
            public void onCustomIconClick(Web3AssetsBean info, View customIcon) {
                if(!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getActivity());
                } else {
                    // Unlike pairs, favourite state for web3 rows comes from Config's custom
                    // ticker set, looked up by market id.
                    doCollect(info.getMarketId(), !Config.getInstance().isCustomTicker(info.getMarketId()));
                }
            }
        });
        tradingPairLinearLayoutManager = new LinearLayoutManager(getActivity());
        web3LinearLayoutManager = new LinearLayoutManager(getActivity());
        tradingPair.setLayoutManager(tradingPairLinearLayoutManager);
        mWeb3Rv.setLayoutManager(web3LinearLayoutManager);
        tradingPair.setAdapter(tradingPairAdapter);
        mWeb3Rv.setAdapter(mWeb3SymbolAdapter);
        tradingPair.setVisibility(View.VISIBLE);
        mWeb3Rv.setVisibility(View.VISIBLE);
        mWeb3Layout.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
    }

    /**
     * Picks one of three states. If there are matching pairs, only the pair list shows. With no
     * pairs but some web3 matches, the web3 layout shows. With neither, the empty view shows with
     * the no-search-result image.
     */
    public void showEmpty(){
        if(tradingPairAdapter.getmList() == null || tradingPairAdapter.getmList().size() == 0){
            tradingPair.setVisibility(View.GONE);
            if(mWeb3SymbolAdapter.getmList() != null && mWeb3SymbolAdapter.getmList().size() > 0){
                mWeb3Layout.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
            }else{
                mWeb3Layout.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            }
        }else{
            tradingPair.setVisibility(View.VISIBLE);
            mWeb3Layout.setVisibility(View.GONE);
            empty.setVisibility(View.GONE);
        }
        empty.setImageType(TribeEmptyView.NO_SEARCH_RESULT);
    }

    /**
     * A null or empty word does nothing. Pairs outside customArea are dropped when it is set. The
     * rest go into three buckets in priority order: symbol contains the word, else currency
     * contains it, else everything left. Each bucket is sorted on its own. For example, with the
     * word "BT", "BTC/USDT" lands in the first bucket and "ETH/BTC" in the second. Web3 symbols
     * are only filtered when tradeType is 1.
     */
    public void setSearchResult(String word, List<ContractSymbolDao> list, String customArea) {
        if(!Misc.isEmptyOrNull(word)) {
            List<ContractSymbolDao> data = new ArrayList<>();
            if(tradingPairAdapter != null) {
                // The bucket lists are shared fields reused by every search, so they must be
                // cleared before refilling.
                mSymbols.clear();
                mCurrencies.clear();
                mSymbolCurrencies.clear();
                for(ContractSymbolDao item: list) {
                    if(!Misc.isEmptyOrNull(customArea) && !item.getTags().contains(customArea)) {
                        continue;
                    }
                    if(item.getSymbol().contains(word)) {
                        mSymbols.add(item);
                    } else if(item.getCurrency().contains(word)) {
                        mCurrencies.add(item);
                    } else {
                        mSymbolCurrencies.add(item);
                    }
                }
                sortByNameAndVol(mSymbols);
                sortByNameAndVol(mCurrencies);
                sortByNameAndVol(mSymbolCurrencies);
                data.addAll(mSymbols);
                data.addAll(mCurrencies);
                data.addAll(mSymbolCurrencies);

                tradingPairAdapter.update(data);

                if(mWeb3SymbolAdapter != null){
                    if(tradeType == 1){
                        mWeb3SearchSymbols.clear();
                        if(mWeb3Symbols != null){
                            for(Web3AssetsBean item: mWeb3Symbols){
                                // A match on symbol or any name field counts. getName, getNameZh
                                // and getNameEn must all be non-null for this check.
                                if(item.getSymbol().contains(word) || item.getName().contains(word) || item.getNameZh().contains(word) || item.getNameEn().contains(word)){
                                    mWeb3SearchSymbols.add(item);
                                }
                            }
                        }
                        mWeb3SymbolAdapter.update(mWeb3SearchSymbols);
                    }
                }

                showEmpty();
                // Prices are fetched after the adapters are updated, because getData picks its
                // source from whether the pair list is empty.
                getData();
            }
        }
    }

    //名称排序
    public void sortByName(List<ContractSymbolDao> contracts) {
        // Orders pairs by symbol only, using the Chinese-locale collator cmp.
        if(contracts==null) return;
        Collections.sort(contracts, new Comparator<ContractSymbolDao>() {
            @Override
            public int compare(ContractSymbolDao o1, ContractSymbolDao o2) {
                if(cmp.compare(o1.getSymbol(),o2.getSymbol()) > 0){
                    return 1;
                }else if(cmp.compare(o1.getSymbol(),o2.getSymbol()) < 0){
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * Does nothing when no prices are loaded or the fragment is not visible, so the bucket keeps
     * its filter order. Otherwise it first stores a turnover on each priced Trade, then sorts by
     * symbol and breaks ties by turnover, highest first.
     */
    public void sortByNameAndVol(List<ContractSymbolDao> contracts) {
        if(contracts == null || tradingPairAdapter.getPriceMap() == null || tradingPairAdapter.getPriceMap().size() == 0 || !isVisibleToUser()) {
            return;
        }

        for(int i = 0; i < contracts.size(); i++)
        {
            ContractSymbolDao info = contracts.get(i);
            // Contract trade type 3 keys prices by market id, and the other types key them by pair
            // id, matching how getMarketPrice and refreshMarketPrice fill the map.
            String id = tradeType==3?info.getMarketId():info.getId();
            GetTradePairPriceTask.TradeCoinPrice.Trade trade = tradingPairAdapter.getPriceMap().get(id);
            if(null != trade) {
                double exchangeRate = geRate(info);
                double volume = RateUtil.getRate(info.getMarketId());
                // chgType picks the volume window: 0 uses vol_24, 1 uses vol, 2 uses vol_utc. Any
                // other value leaves turnover at 0. For example, vol_24 = 100, last = 2, a
                // RateUtil rate of 1 and an exchange rate of 7 give (100 * 2 / 1) * 7 = 1400.
                double turnover = 0;
                if(chgType == 0)
                {
                    turnover = (trade.getVol_24() * trade.getLast() / volume) * exchangeRate;
                }else if(chgType == 1)
                {
                    turnover = (trade.getVol() * trade.getLast() / volume) * exchangeRate;
                }else if(chgType == 2)
                {
                    turnover = (trade.getVol_utc() * trade.getLast() / volume) * exchangeRate;
                }
                trade.setTurnover(turnover);
            }
        }
        Collections.sort(contracts, new Comparator<ContractSymbolDao>() {
            @Override
            public int compare(ContractSymbolDao o1, ContractSymbolDao o2) {
                String id = tradeType==3?o1.getMarketId():o1.getId();
                String id2 = tradeType==3?o2.getMarketId():o2.getId();
                GetTradePairPriceTask.TradeCoinPrice.Trade trade = tradingPairAdapter.getPriceMap().get(id);
                GetTradePairPriceTask.TradeCoinPrice.Trade trade2 = tradingPairAdapter.getPriceMap().get(id2);
                if(cmp.compare(o1.getSymbol(),o2.getSymbol()) > 0){
                    return 1;
                }else if(cmp.compare(o1.getSymbol(),o2.getSymbol()) < 0){
                    return -1;
                }
                // A pair with no price entry counts as turnover 0, so among equal symbols it sorts
                // after any priced pair.
                double volume = 0;
                double volume2 = 0;
                if (null != trade) {
                    volume = trade.getTurnover();
                }
                if (null != trade2) {
                    volume2 = trade2.getTurnover();
                }
                if(volume > volume2){
                    return -1;
                }else if(volume < volume2){
                    return 1;
                }
                return 0;
            }
        });
    }

    /**
     * Uses the CNY rate when the adapter's money currency is the CNY code held in mCurrencyCode,
     * and the USD rate otherwise.
     */
    public double geRate(ContractSymbolDao tradePair)
    {
        double exchangeRate = 0;
        if(mCurrencyCode.equals(tradingPairAdapter.getmMoneyCurrency()))
        {
            exchangeRate = RateUtil.getRate_CNY(tradePair.getMarketId());
        }else
        {
            exchangeRate = RateUtil.getRate_USD(tradePair.getMarketId());
        }
        return exchangeRate;
    }

    /**
     * Collator for the Chinese locale, so symbol order follows that locale's collation instead of
     * raw char codes.
     */
    Collator cmp = Collator.getInstance(Locale.CHINA);

    public void setOnTradePairAdapterClickListener(OnTradePairAdapterClickListener listener) {
        this.onTradePairAdapterClickListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //是否是自选
    public boolean isCustom(){
        return false;
    }


    /**
     * Does nothing without a market id. The callback only acts if the fragment is still added and
     * the request succeeded. It then mirrors the change into Config.customTickers and tells the
     * host. The host gets the category, or the currency when the category is empty.
     */
    public void doCollect(ContractSymbolDao info, boolean isCollect){
        if(info == null || Misc.isEmptyOrNull(info.getMarketId())) return;
        // 4 adds the custom ticker, 5 removes it
        Misc.add_delete_customtickers(isCollect ? 4 : 5, info.getMarketId(), getContext(), true, (status, msg, array) -> {
            if(isAdded() && Result.isSuccess(status)) {
                Misc.showToast(getActivity(),msg);
                if(isCollect) {
                    Config.getInstance().customTickers.add(info.getMarketId());
                } else {
                    Config.getInstance().customTickers.remove(info.getMarketId());
                }
                if(onTradePairAdapterClickListener!=null)
                {onTradePairAdapterClickListener.onCustomClick(info, isCollect, Misc.isEmptyOrNull(info.getCategory())?info.getCurrency():info.getCategory());

                onTradePairAdapterClickListener.onCustomChange(info, isCollect);
                }
            }
        });
    }

    /**
     * Variant for web3 rows, which are identified only by market id. After a successful change it
     * redraws the web3 list, since those rows read favourite state from Config.
     */
    public void doCollect(String marketId, boolean isCollect){
        if(Misc.isEmptyOrNull(marketId)) return;
        Misc.add_delete_customtickers(isCollect ? 4 : 5, marketId, getContext(), true, (status, msg, array) -> {
            if(isAdded() && Result.isSuccess(status)) {
                Misc.showToast(getActivity(),msg);
                if(isCollect) {
                    Config.getInstance().customTickers.add(marketId);
                } else {
                    Config.getInstance().customTickers.remove(marketId);
                }
                if(mWeb3SymbolAdapter != null ){
                    mWeb3SymbolAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Syncs a favourite change made elsewhere into the shown pairs. Items are matched by contract
     * id for trade type 3 and by market id otherwise. Every match is set to "1" or "0", then the
     * list is pushed back to redraw it.
     */
    public void customChange(ContractSymbolDao info, boolean isCustom) {
        if(tradingPairAdapter==null||tradingPairAdapter.getmList()==null||tradingPairAdapter.getmList().isEmpty())
        {
            return;
        }
        List<ContractSymbolDao> list = tradingPairAdapter.getmList();
        for(ContractSymbolDao item:list)
        {
            if((tradeType==3?item.getContractId():item.getMarketId()).equals(tradeType==3?info.getContractId():info.getMarketId()))
            {
                item.setCustom(isCustom?"1":"0");
            }
        }
        tradingPairAdapter.update(list);
    }

    /**
     * Also true before init has created the adapter.
     */
    public boolean searchIsEmpty(){
        return tradingPairAdapter == null || tradingPairAdapter.getmList() == null || tradingPairAdapter.getmList().isEmpty();
    }

    /**
     * Picks the price source. Contracts query the OTC ticker endpoint. When no pairs match, only
     * the visible web3 symbols are priced. Otherwise prices are copied from the parent selector
     * dialog.
     */
    public void getData() {
        if(tradeType == 3) {
            getMarketPrice();
        } else if(tradingPairAdapter.getmList() == null || tradingPairAdapter.getmList().isEmpty()) {
            getWeb3Price();
        } else {
            getTradePrice();
        }
    }

    /**
     * Buckets reused by setSearchResult: symbol matches, currency matches, and the rest.
     */
    List<ContractSymbolDao> mSymbols = new ArrayList<>();
    List<ContractSymbolDao> mCurrencies = new ArrayList<>();
    List<ContractSymbolDao> mSymbolCurrencies = new ArrayList<>();
    public Web3SymbolAdapter mWeb3SymbolAdapter;
    private LinearLayoutManager web3LinearLayoutManager;
    private RecyclerViewWithContextMenu mWeb3Rv;
    private LinearLayout mWeb3Layout;
    /**
     * Stays null when the cache holds no usable web3 list; setSearchResult checks for this.
     */
    private List<Web3AssetsBean> mWeb3Symbols;
    private List<Web3AssetsBean> mWeb3SearchSymbols = new ArrayList<>();

    /**
     * Loads web3 symbols from the local cache only, never from the network, and only for
     * non-contract trade types. Only the first item's list is taken, and only when it is
     * non-empty. Malformed JSON clears the whole cache, not just this entry.
     */
    public void getWeb3Data() {
        if(tradeType != 3) {
            try {
                String json = BKTribeCacheDBManager.getInstance().getData("GetWeb3SymbolsTask");
                if(!Misc.isEmptyOrNull(json)) {
                    Gson gson = new Gson();
                    Web3SymbolsDao dao = gson.fromJson(json, Web3SymbolsDao.class);
                    if(dao!=null&&dao.getItems()!=null&&!dao.getItems().isEmpty()&&dao.getItems().get(0)!=null&&dao.getItems().get(0).getList()!=null&&!dao.getItems().get(0).getList().isEmpty()) {
                        mWeb3Symbols = dao.getItems().get(0).getList();
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                BKTribeCacheDBManager.getInstance().clearData();
            }
        }
    }

    /**
     * Joins the shown market ids with commas, so ids A, B and C become "A,B,C". An empty list
     * gives "" and no request is sent. Results are merged into the adapter's existing price map
     * rather than replacing it.
     */
    public void getMarketPrice() {
        if(tradingPairAdapter==null||tradingPairAdapter.getmList()==null)
        {
            return;
        }
        String ids = "";
        for(int i = 0; i < tradingPairAdapter.getmList().size(); i++){
            if(i != tradingPairAdapter.getmList().size() - 1){
                ids += tradingPairAdapter.getmList().get(i).getMarketId() + ",";
            }else{
                ids += tradingPairAdapter.getmList().get(i).getMarketId();
            }
        }

        if(!Misc.isEmptyOrNull(ids)) {
            GetOTCTickerPriceTask.excutePost((status, message, data) -> {
                if(isAdded()&& data!=null && !Result.isFail(status)) {
                    Map<String, GetTradePairPriceTask.TradeCoinPrice.Trade> map = tradingPairAdapter.getPriceMap();
                    for(int i = 0; i < data.getList().size(); i++) {
                        GetTradePairPriceTask.TradeCoinPrice.Trade trade = data.getList().get(i);
                        map.put(trade.getId(), trade);
                    }
                    // Passing the adapter's own list back in just forces a redraw with the new
                    // prices.
                    tradingPairAdapter.update(tradingPairAdapter.getmList());
                }
            }, ids, null);
        }
    }

    /**
     * Makes no request. It only works when hosted inside a TradingPairSelectorDialog, which
     * already holds the market prices.
     */
    public void getTradePrice() {
        if(tradingPairAdapter == null || tradingPairAdapter.getmList() == null || !(getParentFragment() instanceof TradingPairSelectorDialog))
            return;
        refreshMarketPrice(((TradingPairSelectorDialog)getParentFragment()).getMarketPrice());
    }

    /**
     * Same comma-joined request as getMarketPrice, but for the web3 list's market ids, with
     * results merged into the web3 adapter's price map.
     */
    public void getWeb3Price() {
        if(mWeb3SymbolAdapter == null || mWeb3SymbolAdapter.getmList() == null)
            return;
        String ids = "";
        for(int i = 0; i < mWeb3SymbolAdapter.getmList().size(); i++){
            if(i != mWeb3SymbolAdapter.getmList().size() - 1){
                ids += mWeb3SymbolAdapter.getmList().get(i).getMarketId() + ",";
            }else{
                ids += mWeb3SymbolAdapter.getmList().get(i).getMarketId();
            }
        }
        if(!Misc.isEmptyOrNull(ids)) {
            GetOTCTickerPriceTask.excutePost((status, message, data) -> {
                if(isAdded()&& data!=null && !Result.isFail(status)) {
                    Map<String, GetTradePairPriceTask.TradeCoinPrice.Trade> map = mWeb3SymbolAdapter.getPriceMap();
                    for(int i = 0; i < data.getList().size(); i++) {
                        GetTradePairPriceTask.TradeCoinPrice.Trade trade = data.getList().get(i);
                        map.put(trade.getId(), trade);
                    }
                    mWeb3SymbolAdapter.update(mWeb3SymbolAdapter.getmList());
                }
            }, ids, null);
        }
    }

    /**
     * Expects tradingPairAdapter to exist. A null payload still triggers a redraw with whatever
     * prices the map already has.
     */
    public void refreshMarketPrice(GetTradePairPriceTask.TradeCoinPrice data) {
        Map<String, GetTradePairPriceTask.TradeCoinPrice.Trade> map = tradingPairAdapter.getPriceMap();
        if(data != null && data.getList()!=null) {
            for(int i = 0; i < data.getList().size(); i++) {
                GetTradePairPriceTask.TradeCoinPrice.Trade trade = data.getList().get(i);
                map.put(trade.getId(), trade);
            }
        }
        tradingPairAdapter.update(tradingPairAdapter.getmList());
    }


    @Override
    public boolean hasChildNodes() {
        return false;
    }

    /**
     * Host callbacks for trading-pair rows. In this fragment, onLongClick is fired by taps on the
     * favourite icon, and onCustomClick then onCustomChange follow a successful favourite change.
     */
    public interface OnTradePairAdapterClickListener
    {
        void onClick(ContractSymbolDao x);
        void onLongClick(ContractSymbolDao x, View customIcon);
        void onAddCustom();
        void onDismiss();

        void onCustomClick(ContractSymbolDao dao, boolean isCustom, String category);
        void onCustomChange(ContractSymbolDao dao, boolean isCustom);
    }
    /**
     * Counterpart for web3 symbols, identifying each symbol by its symbol and id strings instead
     * of a ContractSymbolDao.
     */
    public interface OnWeb3SymbolAdapterClickListener
    {
        void onClick(String symbol, String id);
        void onLongClick(String symbol, String id, View customIcon);
        void onAddCustom();
        void onDismiss();

        void onCustomClick(String symbol, String id, boolean isCustom, String category);
        void onCustomChange(String symbol, String id, boolean isCustom);
    }
}
