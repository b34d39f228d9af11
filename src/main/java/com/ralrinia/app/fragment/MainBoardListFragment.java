/*
 * Shows a list of market tickers, grouped into tabs, for one board type. The board type comes from
 * the fragment arguments and is passed to GetTickerByType. onRefresh calls getData, and initData
 * then groups the response by title into coinsData, fills the tab strip (adding an all-groups tab
 * when there are several groups), and hands a sorted copy of the selected group to TickersAdapter.
 * Live prices come in over a shared web socket. After each list change or scroll stop, a 500 ms
 * delayed handler message cancels all ticker subscriptions and subscribes again to only the rows
 * on screen, and onMessageResponse updates the matching row in place. Hiding, pausing or leaving
 * the user's view cancels the subscriptions and detaches the page from the socket manager.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.Socket.WebSocketServiceConnectManager;
import com.ralrinia.app.adapter.TickersAdapter;
import com.ralrinia.app.adapter.TradeCoinsAdapter;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTickerByType;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;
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
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MainBoardListFragment extends AutoRefreshableFragment implements IWebSocketPage{
    public static final int MAINBOARD=1;  // 主板
    public static final int INNOVATE=2;  // 创新板
    /**
     * What value for the delayed resubscribe message; every scheduling site first removes pending
     * copies of it, so bursts of taps collapse into one resubscribe.
     */
    private final static int MESSAGE_SCROLL = 100;
    private View rootView;
    private RecyclerView coins;
    private RecyclerViewWithContextMenu tradingPair;
    private TextView downUp,vol,name;
    private IconTextView priceDown,priceUp,upIcon,downIcon;
    private TextView price,space;
    private RelativeLayout priceSort,updownSort;
    private ViewGroup nameVolSort;
    private TribeEmptyView empty;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager tradingPairLinearLayoutManager;
    /**
     * Argument key under which newInstance stores the board type that init reads back.
     */
    private static final String key="key";
    private int type;
    private TradeCoinsAdapter tradeCoinsAdapter;
    public TickersAdapter tradingPairAdapter;
    private List<String> mTabList;
    private List<GetTickerByType.Tickers.ListBean.ItemsBean> all;
    /**
     * Group title to its ticker items; LinkedHashMap keeps response order, which becomes the tab
     * order in initData.
     */
    private LinkedHashMap<String,List<GetTickerByType.Tickers.ListBean.ItemsBean>> coinsData=new LinkedHashMap();
    private int priceSortType;  // 0 正常  1 向下 2 向上
    private int chgSortType;  // 0 正常  1 向下 2 向上
    /**
     * Starts at 2, so the first load is sorted by turnover, largest first.
     */
    private int nameVolSortType=2; // 0 正常  1 name  2 vol
    /**
     * Ticker ids currently subscribed on the socket; subscribe skips ids already here and
     * unSubscribe cancels and clears them all.
     */
    private List<String> subscribeList=new ArrayList<>();
    /**
     * Set while a request is in flight so refreshes don't overlap; onFragmentHiddenChanged(true)
     * also resets it, which matters because the callback leaves it set when the fragment is no
     * longer added.
     */
    private boolean isLoading;
    /**
     * Selects which open and volume fields the change and turnover values use; values other than
     * 0, 1 and 2 leave turnover at 0 in initListData.
     */
    private int chgType; // 0 24h  1 open  2 utc
    private CurrencyType currencyType;
    private WebSocketServiceConnectManager webSocketServiceConnectManager;
    /**
     * Weakly referenced handler, so a queued resubscribe message does not keep the fragment alive.
     */
    private MyHandler myHandler=new MyHandler(this);

    /**
     * Use this instead of the constructor so that init can read the board type from the arguments.
     */
    public static MainBoardListFragment newInstance(int type) {
        MainBoardListFragment f = new MainBoardListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(key, type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected String markTrackerValue() {
        return "MainBoardListFragment";
    }

    /**
     * Runs once per inflated root view, after onCreateContentView has bound all views. change()
     * runs first, before tradingPairAdapter exists, so the adapter's chgType is only pushed on a
     * later change() call.
     */
    public void init(){
        change();
        type=getArguments().getInt(key);
        tradeCoinsAdapter=new TradeCoinsAdapter(getActivity(),"search");
        linearLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        coins.setLayoutManager(linearLayoutManager);
        coins.setAdapter(tradeCoinsAdapter);

        ((DefaultItemAnimator)tradingPair.getItemAnimator()).setSupportsChangeAnimations(false);
        tradingPairAdapter=new TickersAdapter(getActivity());
        tradingPairAdapter.setOnClickListener(new TickersAdapter.OnClickListener() {
            @Override
            public void onClick(GetTickerByType.Tickers.ListBean.ItemsBean item) {
                QuotesDetailActivity.startActivity(getActivity(),item.getId());
            }

            @Override
            public void onLongClick(GetTickerByType.Tickers.ListBean.ItemsBean item, View anchorView) {
                if(item==null){
                    return;
                }
                Misc.showAddCustomView(getContext(),anchorView,item.getId());
            }
        });
        // Switches between the list and the empty view only on a full data-change notification,
        // not on the per-row notifyItemChanged calls from socket updates.
        tradingPairAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if(tradingPairAdapter.getmList()==null || tradingPairAdapter.getmList().size()==0){
                    showEmpty();
                    tradingPair.setVisibility(View.GONE);
                }else{
                    tradingPair.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                }
            }
        });
        tradingPairLinearLayoutManager=new LinearLayoutManager(getActivity());
        tradingPair.setLayoutManager(tradingPairLinearLayoutManager);
        tradingPair.setAdapter(tradingPairAdapter);
        tradeCoinsAdapter.setOnClickListener(new TradeCoinsAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                myHandler.removeMessages(MESSAGE_SCROLL);
                int[] last = findRangeLinear();
                if(position==(last[0]+1) || position==last[0]) {
                    coins.scrollToPosition(position-1 >= 0 ? position - 1 : 0);
                } else if(position==last[1]) {
                    coins.scrollToPosition(position >= tradeCoinsAdapter.getItemCount() ? tradeCoinsAdapter.getItemCount()-1 : position+1);
                }
                if(coinsData.get(tradeCoinsAdapter.getSelected())!=null) {
                    initListData(coinsData.get(tradeCoinsAdapter.getSelected()));
                }
                tradingPairAdapter.update(sort(getTikers()));
                myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL,500);
            }
        });
        nameVolSort.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                priceSortType=0;
                chgSortType=0;
                // Cycles 0 → 1 (name) → 2 (turnover) → 0 (response order).
                nameVolSortType++;
                if(nameVolSortType>2){
                    nameVolSortType=0;
                }
                myHandler.removeMessages(MESSAGE_SCROLL);
                tradingPairAdapter.update(sort(tradingPairAdapter.getmList()));
                myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL,500);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        priceSort.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                nameVolSortType=0;
                chgSortType=0;
                // Cycles 0 (response order) → 1 (highest first) → 2 (lowest first) → 0.
                priceSortType++;
                if(priceSortType>2){
                    priceSortType=0;
                }
                myHandler.removeMessages(MESSAGE_SCROLL);
                tradingPairAdapter.update(sort(tradingPairAdapter.getmList()));
                myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL,500);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        updownSort.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                priceSortType=0;
                nameVolSortType=0;
                // Same cycle as the price header: off, largest change first, smallest change
                // first.
                chgSortType++;
                if(chgSortType>2){
                    chgSortType=0;
                }
                myHandler.removeMessages(MESSAGE_SCROLL);
                tradingPairAdapter.update(sort(tradingPairAdapter.getmList()));
                myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL,500);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tradingPair.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Does not remove an earlier pending message, but any extra message only repeats
                // the same cancel-and-subscribe over the same visible range.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL,500);
                }
                if(newState==RecyclerView.SCROLL_STATE_DRAGGING || newState==RecyclerView.SCROLL_STATE_SETTLING){
                    myHandler.removeMessages(MESSAGE_SCROLL);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private static class MyHandler extends Handler {

        private final WeakReference<MainBoardListFragment> priceFragmentWeakReference;

        public MyHandler(MainBoardListFragment priceFragment) {
            priceFragmentWeakReference = new WeakReference<>(priceFragment);
        }

        /**
         * Cancels every current subscription and then subscribes only to the visible rows. If the
         * fragment was collected or its list view is not yet bound, nothing happens.
         */
        @Override
        public void handleMessage(Message msg) {
            MainBoardListFragment priceFragment = priceFragmentWeakReference.get();
            if (priceFragment ==null){
                return ;
            }
            switch (msg.what){
                case MESSAGE_SCROLL:
                    if(priceFragment.tradingPair==null)return;
                    int[] last =priceFragment.findTradingPairRangeLinear();
                    priceFragment.unSubscribe();
                    priceFragment.subscribe(last[0],last[1]);
                    break;
            }

        }

    }

    /**
     * Visible range of the tab strip, or {0, 0} before a layout manager exists; used by the tab
     * tap handler to decide whether to scroll.
     */
    private int[] findRangeLinear() {
        if (linearLayoutManager == null) {
            return new int[]{0, 0};
        }
        int[] last = new int[]{linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition()};
        return last;
    }
    /**
     * Visible range of the ticker list. When the list is empty the layout manager reports -1, and
     * subscribe then rejects the range.
     */
    private int[] findTradingPairRangeLinear() {
        if (tradingPairLinearLayoutManager == null) {
            return new int[]{0, 0};
        }
        int[] last = new int[]{tradingPairLinearLayoutManager.findFirstVisibleItemPosition(), tradingPairLinearLayoutManager.findLastVisibleItemPosition()};
        return last;
    }

    /**
     * Used both for a failed or empty response and, through the data observer, whenever the
     * adapter list is null or empty.
     */
    public void showEmpty(){
        tradingPair.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        empty.setImageType(TribeEmptyView.NO_RECORD);
    }

    /**
     * 排序
     */
    public List<GetTickerByType.Tickers.ListBean.ItemsBean> sort(List<GetTickerByType.Tickers.ListBean.ItemsBean> list){
        if(nameVolSortType==1){
            vol.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_secondary)));
            name.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_blue)));
            sortByName(list);
        }else if(nameVolSortType==2){
            vol.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_blue)));
            name.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_secondary)));
            sortByVol(list);
        }else{
            vol.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_secondary)));
            name.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_secondary)));
        }
        if(priceSortType==1){
            sortByPrice(list,false);
            priceDown.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_blue)));
            priceUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_tertiary)));
            price.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_blue)));
        }else if(priceSortType==2){
            sortByPrice(list,true);
            priceUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_blue)));
            priceDown.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_tertiary)));
            price.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_blue)));
        }else{
            priceUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_tertiary)));
            priceDown.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_tertiary)));
            price.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_secondary)));
        }
        if(chgSortType==1){
            sortByChg(list,false);
            downUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_blue)));
            upIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_tertiary)));
            downIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_blue)));
        }else if(chgSortType==2){
            sortByChg(list,true);
            downUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_blue)));
            upIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_blue)));
            downIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_tertiary)));
        }else{
            downUp.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_secondary)));
            upIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_tertiary)));
            downIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_tertiary)));
        }
        return (nameVolSortType==0 && priceSortType==0 && chgSortType==0) ? getTikers() : list;
    }

    /**
     * Orders by the symbol set in initListData, using a Chinese-locale Collator; symbols shown as
     * "- -" group together. The comparator only normalises the collator's result to -1, 0 or 1.
     */
    public void sortByName(List<GetTickerByType.Tickers.ListBean.ItemsBean> list){
        Collections.sort(list, new Comparator<GetTickerByType.Tickers.ListBean.ItemsBean>() {
            @Override
            public int compare(GetTickerByType.Tickers.ListBean.ItemsBean a, GetTickerByType.Tickers.ListBean.ItemsBean b) {
                return cmp.compare(a.getSymbol(),b.getSymbol())>0?1:(cmp.compare(a.getSymbol(),b.getSymbol())<0?-1:0);
            }
        });
    }

    Collator cmp= Collator.getInstance(Locale.CHINA);

    /**
     * Descending turnover, for example 500, 200, 80; ties keep their order because
     * Collections.sort is stable.
     */
    public void sortByVol(List<GetTickerByType.Tickers.ListBean.ItemsBean> list){
        Collections.sort(list, new Comparator<GetTickerByType.Tickers.ListBean.ItemsBean>() {
            @Override
            public int compare(GetTickerByType.Tickers.ListBean.ItemsBean a, GetTickerByType.Tickers.ListBean.ItemsBean b) {
                return a.getTurnover()>b.getTurnover()?-1:(a.getTurnover()<b.getTurnover()?1:0);
            }
        });
    }

    /**
     * up=true gives ascending currentPrice and false gives descending. Example: prices 3, 1, 2
     * become 1, 2, 3 when up and 3, 2, 1 otherwise.
     */
    public void sortByPrice(List<GetTickerByType.Tickers.ListBean.ItemsBean> list,boolean up){
        Collections.sort(list, new Comparator<GetTickerByType.Tickers.ListBean.ItemsBean>() {
            @Override
            public int compare(GetTickerByType.Tickers.ListBean.ItemsBean a, GetTickerByType.Tickers.ListBean.ItemsBean b) {
                return a.getCurrentPrice()>b.getCurrentPrice()?(up?1:-1):(a.getCurrentPrice()<b.getCurrentPrice()?(up?-1:1):0);
            }
        });
    }

    /**
     * Target-currency rate for an id: the CNY rate when the preferred currency read in change() is
     * CNY, otherwise the USD rate.
     */
    public double getRate(String id){
       if (currencyType.equals(CurrencyType.CNY)) {
            return RateUtil.getRate_CNY(id);
        }else {
           return RateUtil.getRate_USD(id);
        }
    }

    /**
     * Compares relative change (last − open) / open, with open taken from the 24 h, open or UTC
     * field as chgType selects. Example: last 110 and open 100 give 0.10, last 95 and open 100
     * give −0.05, so descending order puts the first ahead. A zero open or a null item counts as 0
     * change.
     */
    public void sortByChg(List<GetTickerByType.Tickers.ListBean.ItemsBean> list,boolean up){
        Collections.sort(list, new Comparator<GetTickerByType.Tickers.ListBean.ItemsBean>() {
            @Override
            public int compare(GetTickerByType.Tickers.ListBean.ItemsBean a, GetTickerByType.Tickers.ListBean.ItemsBean b) {
                double openA=0,openB=0,chgA,chgB,priceA=a==null?0:a.getLast(),priceB=b==null?0:b.getLast();
                if(chgType==0){
                    openA=a==null?0:a.getOpen_24();
                    openB=b==null?0:b.getOpen_24();
                }else if(chgType==1){
                    openA=a==null?0:a.getOpen();
                    openB=b==null?0:b.getOpen();
                }else if(chgType==2){
                    openA=a==null?0:a.getOpen_utc();
                    openB=b==null?0:b.getOpen_utc();
                }
                chgA = openA == 0 ? 0 : (priceA - openA) / openA;
                chgB = openB == 0 ? 0 : (priceB - openB) / openB;
                return chgA>chgB?(up?1:-1):(chgA<chgB?(up?-1:1):0);
            }
        });
    }

    /**
     * All socket traffic from this page goes through the shared connection manager obtained in
     * onCreateContentView.
     */
    @Override
    public void sendText(String channel) {
        webSocketServiceConnectManager.sendText(channel);
    }

    @Override
    public void onConnected() {
        if(tradingPairAdapter!=null){
            int[] last =findTradingPairRangeLinear();
            unSubscribe();
            subscribe(last[0],last[1]);
        }

    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Handles only messages whose "type" is "ticker" and updates the first row whose id matches
     * the message's "id". The currentPrice is last / coin rate × target rate; for example last
     * 100, coin rate 2 and target rate 7 give 350. Turnover is the chgType-selected volume × that
     * price. The row is redrawn alone and the list is not re-sorted. A missing field throws a
     * JSONException, which is caught, and fields set before that point stay changed.
     */
    @Override
    public void onMessageResponse(String message) {
        if(Misc.isEmptyOrNull(message)){
            return;
        }
        if(tradingPairAdapter==null || tradingPairAdapter.getmList()==null){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            if(jsonObject.getString("type").equals("ticker")) {
                String id = jsonObject.optString("id");
                for (int i = 0; i < tradingPairAdapter.getmList().size(); i++) {
                    GetTickerByType.Tickers.ListBean.ItemsBean item = tradingPairAdapter.getmList().get(i);
                    if(id.equals(tradingPairAdapter.getmList().get(i).getId())){
                        item.setLast(jsonObject.getDouble("last"));
                        double rate=getRate(item.getId());
                        double coinRate= RateUtil.getRate(item.getId());
                        item.setCurrentPrice((item.getLast()/coinRate)*rate);
                        if (chgType == 0) {
                            item.setVol_24(jsonObject.getDouble("vol_24"));
                            item.setTurnover(item.getVol_24()*item.getCurrentPrice());
                        } else if (chgType == 1) {
                            item.setVol(jsonObject.getDouble("vol"));
                            item.setTurnover(item.getVol()*item.getCurrentPrice());
                        } else if (chgType == 2) {
                            item.setVol_utc(jsonObject.getDouble("vol_utc"));
                            item.setTurnover(item.getVol_utc()*item.getCurrentPrice());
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

    /**
     * Sends an "add" ticker message for each row from start to end inclusive whose id is not
     * already in subscribeList. A negative start (an empty list reports -1) or an end past the
     * list leaves the call with nothing sent.
     */
    public void subscribe(int start, int end){
        if(tradingPairAdapter==null || start < 0 || end >= tradingPairAdapter.getmList().size()){
            return;
        }
        for(int i=start;i<=end;i++){
            GetTickerByType.Tickers.ListBean.ItemsBean item = tradingPairAdapter.getmList().get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                String id=item.getId();
                jsonObject.put("sub","ticker");
                jsonObject.put("id", id);
                jsonObject.put("type", "add");
                // The id is recorded before sending, so a repeat id in the range, or a second call
                // with an overlapping range, sends nothing more for it.
                if(!subscribeList.contains(id)){
                    subscribeList.add(id);
                }else{
                    continue;
                }
                sendText(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a "cancel" message for every recorded id and then empties the list, so the next
     * subscribe starts fresh. Callers run it before subscribe to drop rows that have scrolled out
     * of view.
     */
    public void unSubscribe(){
        for (int i=0;i < subscribeList.size();i++){
            String id=subscribeList.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sub","ticker");
                jsonObject.put("id", id);
                jsonObject.put("type", "cancel");
                sendText(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        subscribeList.clear();
    }

    @Override
    public void onServiceBindSuccess() {

    }

    @Override
    public void reconnect() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any queued resubscribe so it cannot run against views that are being torn down.
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        if(isVisibleToUser){
            webSocketServiceConnectManager.addWebSocketPage(this);
        }else{
            unSubscribe();
            webSocketServiceConnectManager.removeWebSocketPage(this);
        }
    }

    /**
     * A call while a request is in flight only stops the refresh indicator. The callback stops the
     * indicator in every case but returns early, with isLoading still set, when the fragment is no
     * longer added, and a null or failed result shows the empty view.
     */
    public void getData(){
        if(isLoading){
            stopRefreshing();
            return;
        }
        isLoading=true;
        setRefreshAnimationEnabled(false);
        GetTickerByType.execute(type, new OnTaskFinishedListener<GetTickerByType.Tickers>() {
            public void onTaskFinished(int resultCode, String reason, final GetTickerByType.Tickers data) {
                stopRefreshing();
                if(!isAdded()){
                    return;
                }
                isLoading=false;
                if(data==null || Result.isFail(resultCode)){
                    showEmpty();
                    return;
                }
                initData(data);
            }
        },null);
    }

    /**
     * Rebuilds the tabs and the list from a response. Groups are stored by title in response
     * order, so a repeated title keeps its first position but takes the later items. With two or
     * more groups an all-groups tab is put first in mTabList and stored in coinsData under the
     * same label; it holds the same item objects as the groups, so updating one updates both views
     * of it.
     */
    public void initData(GetTickerByType.Tickers data){
        mTabList=new ArrayList();
        all=new ArrayList<>();
        coinsData.clear();
        for(int i=0;i<data.getList().size();i++){
            GetTickerByType.Tickers.ListBean item=data.getList().get(i);
            coinsData.put(item.getTitle(),item.getItems());
        }
        // An empty response hides the tab strip, shows the spacer and the empty view, and leaves
        // the old adapter contents in place.
        if(coinsData.size()==0){
            coins.setVisibility(View.GONE);
            space.setVisibility(View.VISIBLE);
            showEmpty();
            return;
        }
        Set<Map.Entry<String,List<GetTickerByType.Tickers.ListBean.ItemsBean>>> set=coinsData.entrySet();
        for(Map.Entry<String,List<GetTickerByType.Tickers.ListBean.ItemsBean>> entry:set){
            mTabList.add(entry.getKey());
            all.addAll(entry.getValue());
        }
        if(mTabList.size()>1){
            mTabList.add(0, getActivity().getResources().getString(R.string.public_all_upper_case));
            coinsData.put(getActivity().getResources().getString(R.string.public_all_upper_case),all);
            coins.setVisibility(View.VISIBLE);
            space.setVisibility(View.GONE);
        }else{
            coins.setVisibility(View.GONE);
            space.setVisibility(View.VISIBLE);
        }
        // An earlier selection is kept across refreshes; it is reset to the first tab only when
        // nothing was selected or the old tab no longer exists in the new data.
        if(Misc.isEmptyOrNull(tradeCoinsAdapter.getSelected())) {
            tradeCoinsAdapter.setSelected(mTabList.size() == 0 ? "" : mTabList.get(0));
        }
        tradeCoinsAdapter.update(mTabList);
        tradingPair.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        if(coinsData.get(tradeCoinsAdapter.getSelected())==null){
            tradeCoinsAdapter.setSelected(mTabList.size() == 0 ? "" : mTabList.get(0));
        }
        if(coinsData.get(tradeCoinsAdapter.getSelected())!=null) {
            initListData(coinsData.get(tradeCoinsAdapter.getSelected()));
        }
        tradingPairAdapter.update(sort(getTikers()));
        // All old subscriptions are cancelled now, and the new visible rows are subscribed 500 ms
        // later, after the list has been laid out so the visible range is known.
        unSubscribe();
        myHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL,500);
    }

    /**
     * Fills the derived fields for each item in place: currentPrice is last / coin rate × target
     * rate, turnover is the chgType-selected volume × currentPrice, and the symbol comes from the
     * market config database. An id with no config entry or an empty symbol shows "- -".
     */
    public void initListData(List<GetTickerByType.Tickers.ListBean.ItemsBean> lists){
        for(int i=0;i<lists.size();i++){
            GetTickerByType.Tickers.ListBean.ItemsBean item=lists.get(i);
            Double vol=0.0;
            double rate=getRate(item.getId());
            double coinRate= RateUtil.getRate(item.getId());
            item.setCurrentPrice((item.getLast()/coinRate)*rate);
            if (chgType == 0) {
                vol = item.getVol_24()*item.getCurrentPrice();
            } else if (chgType == 1) {
                vol = item.getVol()*item.getCurrentPrice();
            } else if (chgType == 2) {
                vol = item.getVol_utc()*item.getCurrentPrice();
            }
            item.setTurnover(vol);

            MarketCoinDao marketCoinDao= BKMarketConfigDBManager.getInstance().getMarketCoinDao(item.getId());
            String symbol = marketCoinDao==null?"":marketCoinDao.getSymbol();
            if(Misc.isEmptyOrNull(symbol)){
                symbol="- -";
            }
            item.setSymbol(symbol);
        }
    }

    /**
     * Returns a new list, so sorting it never reorders the stored groups; when the selected tab
     * has no group it returns an empty list.
     */
    public List<GetTickerByType.Tickers.ListBean.ItemsBean> getTikers() {
        List<GetTickerByType.Tickers.ListBean.ItemsBean> tickersBeans=new ArrayList<>();
        if(coinsData.get(tradeCoinsAdapter.getSelected())!=null) {
            tickersBeans.addAll(coinsData.get(tradeCoinsAdapter.getSelected()));
        }
        return tickersBeans;
    }

    /**
     * Re-reads the user settings and applies them. It registers the page with the socket manager,
     * pushes chgType to the adapter, labels the change header "24h" for chgType 0 and "today"
     * otherwise, and labels the price header with the CNY or USD symbol unless the location type
     * is 1. Any exception stops the remaining steps and is caught.
     */
    public void change() {
        webSocketServiceConnectManager.addWebSocketPage(this);
        try {
            chgType = Config.getInstance().getChgType();
            if(tradingPairAdapter!=null) {
                tradingPairAdapter.setChgType(chgType);
            }
            if(downUp!=null) {
                downUp.setText(chgType == 0 ? getActivity().getResources().getString(R.string.market_chg_24h) : getActivity().getResources().getString(R.string.market_chg_today));
            }
            currencyType = Config.getInstance().getPreferredCurrency();
            if(price!=null) {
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
        }catch (Exception e){

        }
    }

    /**
     * Hiding stops loading, cancels subscriptions and detaches from the socket. Showing reloads
     * settings and data only when the fragment is resumed, attached and visible to the user.
     */
    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if(hidden){
            isLoading=false;
            unSubscribe();
            webSocketServiceConnectManager.removeWebSocketPage(this);
        }else{
            if(isResumed() && getActivity()!=null){
                if(isVisibleToUser()){
                    change();
                    onRefresh();
                }
            }
        }
    }

    /**
     * When nested, this only proceeds if the parent is not hidden, the grandparent is a
     * PriceFragment that is not hidden, and this fragment is not hidden; under any other
     * grandparent it returns. A fragment with no parent always proceeds to the show path.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getParentFragment()!=null){
            if(getParentFragment().isHidden()){
                return;
            }else{
                if(getParentFragment().getParentFragment() instanceof PriceFragment){
                    if(getParentFragment().getParentFragment().isHidden()){
                        return;
                    }
                }else {
                    return ;
                }
            }
            if(isHidden()){
                return ;
            }
        }
        onFragmentHiddenChanged(false);
    }

    @Override
    public void onPause() {
        // Pausing is treated the same as hiding, so no subscriptions stay open while the fragment
        // is in the background.
        super.onPause();
        onFragmentHiddenChanged(true);
    }

    @Override
    protected int[] getRefreshChildren() {
        // No child views take part in the base class's refresh handling.
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root view is reused unless none exists, the theme stored in its tag differs
        // from the current theme, or it was inflated with a different context. Re-inflating
        // rebinds every view, takes the shared socket manager and runs init again, which creates
        // new adapters and clears nothing else.
        if(rootView == null || (rootView.getTag() != null && (Config.getInstance().getThemePreference().getTheme() != (Integer) rootView.getTag())) || rootView.getContext()!=this.getContext()){
            rootView =inflater.inflate(R.layout.fragment_main_broad,container,false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            coins=rootView.findViewById(R.id.coins);
            downUp=rootView.findViewById(R.id.down_up);
            upIcon=rootView.findViewById(R.id.up_icon);
            downIcon=rootView.findViewById(R.id.down_icon);
            updownSort=rootView.findViewById(R.id.updown_sort);
            priceUp=rootView.findViewById(R.id.price_up);
            priceDown=rootView.findViewById(R.id.price_down);
            priceSort=rootView.findViewById(R.id.price_sort);
            price=rootView.findViewById(R.id.price);
            tradingPair=rootView.findViewById(R.id.trading_pair);
            empty=rootView.findViewById(R.id.empty);
            nameVolSort=rootView.findViewById(R.id.name_vol_sort);
            name=rootView.findViewById(R.id.name);
            vol=rootView.findViewById(R.id.vol);
            space=rootView.findViewById(R.id.space);
            webSocketServiceConnectManager=SocketManager.getInstance();
            init();
        }
        return rootView;
    }

    @Override
    protected void onRefresh() {
        getData();
    }
}
