/*
 * Shows a list of market prices for one coin, loaded by request and then kept live through ticker
 * subscriptions on a web socket. getData loads rows, filters them and hands them to the adapter.
 * subscribe and unSubscribe send ticker add and cancel requests for the rows on screen and record
 * them in subscribeList. onMessageResponse writes each incoming ticker into its matching row. A
 * scroll debounce, the socket connection callback, hide and show, and pause keep the subscribed
 * set in step with what the user sees, while getChgTye sets the chgType and time_zone that both
 * the request and the ticker updates depend on.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.WebSocketTicker;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.AbsWebSocketFragment_ViewPage;
import com.ralrinia.app.adapter.OfferPrice_Adapter;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.btckan.GetOfferPriceTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IRefreshable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferPriceFragment extends AbsWebSocketFragment_ViewPage implements IRefreshable {
    private RecyclerView offerRecyclerView;
    private TextView chg, price, noData;
    /**
     * coin, id_2 and type come from the fragment arguments; time_zone is set by getChgTye and sent
     * with every getData request.
     */
    private String coin, id_2, time_zone;
    /**
     * Market ids currently subscribed on the socket; subscribe adds to it without duplicates, and
     * unSubscribe cancels every entry and then empties it.
     */
    private List<String> subscribeList = new ArrayList<>();
    private Handler handler = new Handler();
    private static final int MESSAGE_SCROLL = 100;
    /**
     * First and last adapter positions of the last subscribed range, which scrollHandler compares
     * against so it skips resubscribing when the visible range has not moved.
     */
    private int startSubscribe = 0;
    private int endSubscribe;
    private OfferPrice_Adapter offerPrice_adapter;
    private int type, chgType;
    private View rootView;
    /**
     * Passed to the adapter on each getData load; ticker messages always set the adapter's auto
     * refresh to true regardless of this flag.
     */
    private boolean isAutoRefresh = true;

    public static final int GOODS = 1;          //商品
    public static final int FUTURES = 2;        //期货
    public static final int ALL = 3;            //所有

    /**
     * Packs the arguments that onCreate reads back under the same keys.
     */
    public static OfferPriceFragment newInstance(String id, String coin, int type) {
        OfferPriceFragment fragment = new OfferPriceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", id);
        bundle.putSerializable("coin", coin);
        bundle.putSerializable("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coin = getArguments().getString("coin");
        id_2 = getArguments().getString("id");
        type = getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused, so when the view is recreated the
        // list, adapter and listeners are not built a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.offerpricefragment_layout, container, false);
            offerRecyclerView = rootView.findViewById(R.id.offer_recyclerView);
            noData = rootView.findViewById(R.id.no_data);
            chg = rootView.findViewById(R.id.chg);
            price = rootView.findViewById(R.id.price);
            offerPrice_adapter = new OfferPrice_Adapter(getActivity());
            offerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            ((DefaultItemAnimator) offerRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // With change animations turned off on the item animator, the frequent
            // notifyItemChanged calls from ticker messages redraw rows in place rather than
            // cross-fading them.
            offerRecyclerView.setAdapter(offerPrice_adapter);
            offerPrice_adapter.setOnItemClickListener(new OfferPrice_Adapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Opens the detail screen for the tapped row's market id.
                    QuotesDetailActivity.startActivity(getActivity(), offerPrice_adapter.getList().get(position).getId());
                }
            });
            offerRecyclerView.setHasFixedSize(true);
            offerRecyclerView.setFocusable(false);
            offerRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //滑动停止了，隔1s之后取消前一个订阅，订阅新的
                        scrollHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 1000);
                    }
                    // A new drag or fling drops the pending message, so only the range where
                    // scrolling finally rests gets resubscribed.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        scrollHandler.removeMessages(MESSAGE_SCROLL);
                    }
                }
            });
            // Sets the chg header and time_zone before any data request is made.
            getChgTye();
            // Location type 1 shows the price header with no currency symbol; otherwise a
            // preferred currency of CNY adds the CNY symbol, and every other currency falls back
            // to the USD symbol.
            if (Config.getInstance().getLocationType()== 1){
                price.setText(getActivity().getResources().getString(R.string.public_last_price));
            }else {
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
                    price.setText(getActivity().getResources().getString(R.string.public_last_price) + "("+CurrencyType.CNY.getSymbol()+")");
                }else {
                    price.setText(getActivity().getResources().getString(R.string.public_last_price) + "("+CurrencyType.USD.getSymbol()+")");
                }
            }
        }
        return rootView;
    }

    /**
     * Requests rows for id_2, coin, time_zone and type; results that arrive after the fragment is
     * no longer added are dropped.
     */
    public void getData() {
        GetOfferPriceTask.execute(id_2, coin, time_zone, type, new OnTaskFinishedListener<GetOfferPriceTask.OfferPrice>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, GetOfferPriceTask.OfferPrice data) {
                if (!isAdded()) {
                    return;
                }
                if (data != null) {
                    noData.setVisibility(View.GONE);
                    // Keeps only rows whose market id has a local market config entry, so the list
                    // can be shorter than the response.
                    List<GetOfferPriceTask.OfferPrice.Price> list = new ArrayList<>();
                    for (int i = 0; i < data.getList().size(); i++) {
                        String market = data.getList().get(i).getId();
                        if (BKMarketConfigDBManager.getInstance().getMarketDao(market) != null) {
                            list.add(data.getList().get(i));
                        }
                    }
                    offerPrice_adapter.setAutoRefresh(isAutoRefresh);
                    offerPrice_adapter.update(list);

                    // Only a load made while nothing is subscribed starts subscriptions, reading
                    // the visible range one second after the adapter update; later reloads leave
                    // existing subscriptions alone.
                    if (subscribeList.size() == 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (offerRecyclerView != null) {
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) offerRecyclerView.getLayoutManager();
                                    int[] visibleRange = findRangeLinear(layoutManager);
                                    subscribe(visibleRange[0], visibleRange[1]);
                                }

                            }
                        }, 1000);
                    }

                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    public void onConnected() {
        // Runs when the socket connects, and only while the fragment is visible: recorded ids are
        // resent as add requests, and with none recorded, the rows on screen are subscribed fresh.
        if (isVisible()) {
            if (subscribeList.size() == 0) {
                RecyclerView recyclerView = offerRecyclerView;
                if (recyclerView != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int[] visibleRange = findRangeLinear(layoutManager);
                    subscribe(visibleRange[0], visibleRange[1]);
                }

            } else {
                //需要恢复之前的订阅行情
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing reloads, and because hiding emptied subscribeList, that reload subscribes again;
        // hiding cancels every ticker.
        if (!hidden) {
            getData();
        } else {
            unSubscribe();
        }
    }

    /**
     * Handles the delayed MESSAGE_SCROLL: when the visible range differs from startSubscribe to
     * endSubscribe, every current ticker is cancelled and the new range is subscribed, so moving
     * from rows 0 to 9 to rows 5 to 14 sends ten cancels and ten adds.
     */
    private Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MESSAGE_SCROLL) {
                if (offerRecyclerView != null) {
                    RecyclerView.LayoutManager layoutManager = offerRecyclerView.getLayoutManager();
                    int[] visibleRange = findRangeLinear((LinearLayoutManager) layoutManager);
                    if (startSubscribe != visibleRange[0] || endSubscribe != visibleRange[1]) {
                        unSubscribe();
                        subscribe(visibleRange[0], visibleRange[1]);
                    }
                }

            }
            return true;
        }
    });

    @Override
    protected String markTrackerValue() {
        return "OfferPriceFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        // This request uses the time_zone left by the previous getChgTye run, the first of which
        // happens in onCreateView.
        getData();
        GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.QUOTES_WATCHLIST_QUOTES, getClass().getSimpleName());
        getChgTye();
    }

    
    /**
     * Maps chgType from Config to the header text and time_zone: 0 gives the 24 hour label and
     * 24_hour, 1 gives bj and 2 gives utc, both with the today label, and any other value keeps
     * the last time_zone.
     */
    public void getChgTye() {
        chgType = Config.getInstance().getChgType();
        if (offerPrice_adapter != null) {
            offerPrice_adapter.setType(type);
        }
       
        if (chgType == 0) {
            chg.setText(getActivity().getResources().getString(R.string.market_chg_24h));
        }else{
            chg.setText(getActivity().getResources().getString(R.string.market_chg_today));
        }
        if (chgType == 0) {
            time_zone = "24_hour";
        } else if (chgType == 1) {
            time_zone = "bj";
        } else if (chgType == 2) {
            time_zone = "utc";
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Tickers are cancelled on every pause; on resume, getData finds subscribeList empty and
        // subscribes again.
        unSubscribe();
    }
    

    /**
     * Records first and last even when nothing is sent, then sends one add per row that is in
     * range and not yet subscribed; positions outside the list are skipped, so a range of -1 to -1
     * from an empty layout sends nothing.
     */
    public void subscribe(int first, int last) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        this.startSubscribe = first;
        this.endSubscribe = last;
        for (int i = first; i <= last; i++) {
            if (i < offerPrice_adapter.getList().size() && i >= 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sub", "ticker");
                    jsonObject.put("id", offerPrice_adapter.getList().get(i).getId());
                    jsonObject.put("type", "add");
                    if (!subscribeList.contains(offerPrice_adapter.getList().get(i).getId())) {
                        subscribeList.add(offerPrice_adapter.getList().get(i).getId());
                        sendText(jsonObject.toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Sends a cancel for every recorded id, then empties subscribeList so that a later subscribe
     * sends add requests for them again.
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
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Both positions can be RecyclerView.NO_POSITION, which is -1, when no rows are laid out.
     */
    private int[] findRangeLinear(LinearLayoutManager mLayoutService) {
        int firstVisibleItemPosition = mLayoutService.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLayoutService.findLastVisibleItemPosition();

        return new int[]{firstVisibleItemPosition, lastVisibleItemPosition};
    }

    @Override
    public void onMessageResponse(String message) {
        try {
            // Tickers that do not report success are ignored, and any exception thrown while
            // handling a message is caught and printed below.
            WebSocketTicker webSocketTicker = new WebSocketTicker(message);
            if (!webSocketTicker.isSuccess()) {
                return;
            }
            int refreshPosition = 0;
            // Updates only the first row whose id matches the ticker, copying the last price and
            // time and then just the volume and open fields of the set chosen by chgType: 24 hour,
            // bj or utc.
            for (int i = 0; i < offerPrice_adapter.getList().size(); i++) {
                GetOfferPriceTask.OfferPrice.Price price = offerPrice_adapter.getList().get(i);
                if (webSocketTicker.getId().equals(price.getId())) {
                    price.setLast(webSocketTicker.getLast());
                    price.setTime(webSocketTicker.getTime());
                    if (chgType == 0) {
                        price.setVol_24(webSocketTicker.getVol_24());
                        price.setOpen_24(webSocketTicker.getOpen_24());
                    } else if (chgType == 1) {
                        price.setVol(webSocketTicker.getVol());
                        price.setOpen(webSocketTicker.getOpen());
                    } else if (chgType == 2) {
                        price.setVol_utc(webSocketTicker.getVol_utc());
                        price.setOpen_utc(webSocketTicker.getOpen_utc());
                    }
                    refreshPosition = i;
                    break;
                }
            }
            offerPrice_adapter.setAutoRefresh(true);
            offerPrice_adapter.notifyItemChanged(refreshPosition);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect on the next getData load, when the value is passed to the adapter.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        isAutoRefresh = autoRefresh;
    }

    @Override
    public void refresh() {
        getData();
    }
}
