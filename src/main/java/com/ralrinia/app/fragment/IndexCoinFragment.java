/*
 * Shows the constituent coins of one index as a list and keeps their prices live over a websocket
 * ticker feed. getData fetches the list asynchronously, fills the adapter and reports rising,
 * falling and total counts to an optional header listener. Ticker subscriptions cover only the
 * rows on screen: subscribeList records every id sent as "add", scrolling schedules a delayed
 * reset through MyHandler, and pausing or hiding sends "cancel" for all of them. onMessageResponse
 * writes each pushed ticker into the matching list entry and recounts the whole list, so the
 * header always reflects the latest prices.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.WebSocketTicker;
import com.ralrinia.app.Kchart.chart.KChartHeadViewRefreshListener;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.AbsWebSocketFragment_ViewPage;
import com.ralrinia.app.adapter.IndexCoinAdapter;
import com.ralrinia.app.databinding.IndexCoinLayoutBinding;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.btckan.GetIndexListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.IPriceCurrencyChangeListener;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PriceCurrency;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexCoinFragment extends AbsWebSocketFragment_ViewPage implements IPriceCurrencyChangeListener, IRefreshable {
    /**
     * Assigned only on the first onCreateView and kept with rootView, so the handler and callbacks
     * reach the same views afterwards.
     */
    private IndexCoinLayoutBinding binding;
    private IndexCoinAdapter indexCoinAdapter;
    private String id;
    private KChartHeadViewRefreshListener mKChartHeadViewRefreshListener;
    /**
     * Ids currently subscribed as "add" on the socket; it prevents duplicate subscriptions and is
     * replayed on reconnect, and being empty means nothing is subscribed.
     */
    private List<String> subscribeList = new ArrayList<>();
    /**
     * Message code for the delayed job that resets subscriptions to the visible rows.
     */
    private static final int MESSAGE_SCROLL = 100;
    private Handler handler = new MyHandler(this);
    /**
     * Read once when the view is built; 0 selects the 24h open and volume from tickers, 1 the
     * plain open, 2 the UTC open.
     */
    private int chgType;
    /**
     * Cached so repeated onCreateView calls return the same view and keep the adapter contents.
     */
    private View rootView;
    private static final String ID = "id";
    @Override
    public void refresh(){
        getData();
    }
    /**
     * The id stored here is read back in onCreate and keys both the list request and the market
     * config lookups.
     */
    public static IndexCoinFragment newInstance(String id) {

        Bundle args = new Bundle();
        args.putString(ID, id);
        IndexCoinFragment fragment = new IndexCoinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getString(ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Everything below runs once per fragment instance, because later calls reuse rootView.
        if (rootView == null) {
            binding = IndexCoinLayoutBinding.inflate(inflater);
            chgType = Config.getInstance().getChgType();
            // Only 0 shows the 24h label; every other chgType shows the today label.
            binding.chg.setText(chgType == 0 ? getActivity().getResources().getString(R.string.market_chg_24h) : getActivity().getResources().getString(R.string.market_chg_today));
            rootView = binding.getRoot();
            indexCoinAdapter = new IndexCoinAdapter(getActivity());
            binding.offerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            ((DefaultItemAnimator) binding.offerRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            binding.offerRecyclerView.setAdapter(indexCoinAdapter);
            indexCoinAdapter.setItemClickListenner(new IndexCoinAdapter.ItemClickListenner() {
                @Override
                public void itemClickListenner(int position) {
                    // Coins without a market config in the local database cannot open a detail
                    // page, so a toast is shown instead.
                    if (BKMarketConfigDBManager.getInstance().getMarketDao(indexCoinAdapter.getmList().get(position).getId()) == null) {
                        Misc.showToast(getActivity(),getActivity().getResources().getString(R.string.index_coin_down));
                    } else {
                        QuotesDetailActivity.startActivity(getActivity(), indexCoinAdapter.getmList().get(position).getId());
                    }
                }
            });
            binding.offerRecyclerView.setHasFixedSize(true);
            binding.offerRecyclerView.setFocusable(false);
            // Idle schedules a resubscription one second later, and dragging or settling cancels
            // any pending one, so the reset runs only after scrolling has stopped for a full
            // second.
            binding.offerRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        handler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 1000);
                    }
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        handler.removeMessages(MESSAGE_SCROLL);
                    }

                }
            });
            // Sets the price column header once at creation; the null argument is never read.
            onPriceCurrencyChanged(null);
        }
        return rootView;
    }

    public void getData() {
        // Runs asynchronously; the callback checks isAdded because the fragment may have been
        // detached by the time the result arrives.
        GetIndexListTask.execute(id, new OnTaskFinishedListener<GetIndexListTask.IndexListDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetIndexListTask.IndexListDao indexListDao) {
                // A null result leaves the previous list and header untouched.
                if (isAdded() && indexListDao != null) {
                    binding.noData.setVisibility(View.GONE);
                    List<GetIndexListTask.IndexListDao.IndexBean> list = new ArrayList<>();
                    int upCount = 0;
                    int lowCount = 0;
                    // Entries with a positive diff count as up, negative as down, and zero in
                    // neither; diffs 1.2, -0.5 and 0 give up 1, low 1, total 3.
                    for (int i = 0; i < indexListDao.list.size(); i++) {
                        GetIndexListTask.IndexListDao.IndexBean indexBean = indexListDao.list.get(i);
                        list.add(indexBean);
                        if (indexBean.getDiff() > 0) {
                            upCount++;
                        } else if (indexBean.getDiff() < 0) {
                            lowCount++;
                        }
                    }
                    if (mKChartHeadViewRefreshListener != null) {
                        mKChartHeadViewRefreshListener.refresh(upCount,
                                lowCount, list.size());
                    }
                    binding.coinAmount.setText(getActivity().getResources().getString(R.string.index_coin_amount, list.size()));
                    indexCoinAdapter.refresh(list);
                    // With no live subscriptions (first load, or after pause or hide cleared
                    // them), subscription of the visible rows is scheduled one second out so the
                    // new list has been laid out first.
                    if (subscribeList.size() == 0) {
                        handler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 1000);
                    }
                }
            }
        }, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending resubscription messages so the handler does not read the recycler of a
        // destroyed view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onConnected() {
        if (isVisible()) {
            //如果没有缓存，就加载（获取第一屏）数据
            if (subscribeList.size() == 0) {
                if (binding.offerRecyclerView != null) {
                    // Positions come straight from the layout manager; subscribe skips any that
                    // fall outside the list, including -1 when no row is visible.
                    int[] indexs = findRangeLinear((LinearLayoutManager) binding.offerRecyclerView.getLayoutManager());
                    subscribe(indexs[0], indexs[1]);
                }
            } else {//有缓存，重新链接，订阅过去订阅的消息
                // Replays the recorded ids without changing subscribeList, because the new
                // connection has none of the earlier subscriptions.
                for (int i = 0; i < subscribeList.size(); i++) {
                    JSONObject idObject = new JSONObject();
                    try {
                        idObject.put("sub", "ticker");
                        idObject.put("id", subscribeList.get(i));
                        idObject.put("type", "add");
                        sendText(idObject.toString());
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
        // Becoming visible refetches the list, which in turn schedules subscription again; hiding
        // cancels every subscription.
        if (!hidden) {
            getData();
        } else {
            unSubscribe();
        }

    }

    @Override
    protected String markTrackerValue() {
        return "IndexCoinFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches the list; together with the cancel in onPause this keeps
        // subscriptions only while the fragment is in the foreground.
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        unSubscribe();
    }

    /**
     * 订阅第一屏或者滑动后的数据
     * 需要重复新新的，滑动过程中，返回的position是会变的
     */
    public void subscribe(int start, int end) {
        // The range is inclusive; with start 3, end 7 and five items, only indices 3 and 4 are
        // subscribed.
        if (isAdded() && getActivity() != null) {
            for (int i = start; i <= end; i++) {
                if (i < indexCoinAdapter.getmList().size() && i >= 0) {
                    JSONObject idObject = new JSONObject();
                    try {
                        idObject.put("sub", "ticker");
                        idObject.put("id", indexCoinAdapter.getmList().get(i).getId());
                        idObject.put("type", "add");
                        // Only ids not already recorded are sent, so overlapping ranges from
                        // repeated scrolls never send a duplicate "add".
                        if (!subscribeList.contains(indexCoinAdapter.getmList().get(i).getId())) {
                            subscribeList.add(indexCoinAdapter.getmList().get(i).getId());
                            sendText(idObject.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 取消所有的订阅
     */
    public void unSubscribe() {
        // Sends "cancel" for each recorded id before clearing the list, so the clear must stay
        // after the loop.
        for (int i = 0; i < subscribeList.size(); i++) {
            JSONObject idObject = new JSONObject();
            try {
                idObject.put("sub", "ticker");
                idObject.put("id", subscribeList.get(i));
                idObject.put("type", "cancel");
                sendText(idObject.toString());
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
     * Returns the first and last visible adapter positions as a two-element array.
     */
    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        int[] ids = new int[2];
        ids[0] = layoutManager.findFirstVisibleItemPosition();
        ids[1] = layoutManager.findLastVisibleItemPosition();
        return ids;
    }

    @Override
    public void onMessageResponse(String message) {
        try {
            WebSocketTicker ticket = new WebSocketTicker(message);
            if (ticket.isSuccess()) {
                int position = 0;
                int upCount = 0;
                int lowCount = 0;
                for (int i = 0; i < indexCoinAdapter.getmList().size(); i++) {
                    GetIndexListTask.IndexListDao.IndexBean indexBean = indexCoinAdapter.getmList().get(i);
                    if (ticket.getId().equals(indexBean.getId())) {
                        indexBean.setLast(ticket.getLast());
                        // Any chgType other than 0, 1 or 2 updates only the last price.
                        if (chgType == 0) {
                            //24H
                            indexBean.setOpen_24(ticket.getOpen_24());
                            indexBean.setVol(ticket.getVol_24());
                        } else if (chgType == 1) {
                            indexBean.setOpen(ticket.getOpen());
                            indexBean.setVol(ticket.getVol());
                        } else if (chgType == 2) {
                            indexBean.setOpen_utc(ticket.getOpen_utc());
                            indexBean.setVol(ticket.getVol_utc());
                        }
                        position = i;
                    }
                    if (indexBean.getDiff() > 0) {
                        upCount++;
                    } else if (indexBean.getDiff() < 0) {
                        lowCount++;
                    }
                }
                indexCoinAdapter.notifyItemChanged(position);
                if (mKChartHeadViewRefreshListener != null) {
                    mKChartHeadViewRefreshListener.refresh(upCount,
                            lowCount, indexCoinAdapter.getmList().size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRates(Ticker.Rates rates) {

    }


    @Override
    public void onPriceCurrencyChanged(Object param) {
        if (Config.getInstance().getCurrentPriceCurrency().getId() == 2){
            binding.price.setText(getActivity().getResources().getString(R.string.public_last_price) + "(" + CurrencyType.CNY.getSymbol() + ")");

        }else {
            binding.price.setText(getActivity().getResources().getString(R.string.public_last_price)+ "(" + CurrencyType.USD.getSymbol() + ")");
        }
        MarketDao marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(id);
        MarketCoinDao coinBean = BKMarketConfigDBManager.getInstance().getMarketCoinDao(id);
        // Without both market and coin config the method returns before the adapter is given the
        // market id or redrawn.
        if (marketDao == null || coinBean == null) {
            return;
        }
        PriceCurrency priceCurrency = Config.getInstance().getCurrentPriceCurrency();
        if (priceCurrency == PriceCurrency.USD && !coinBean.isHidePrice()) {
            //用美元
            binding.price.setText(getActivity().getResources().getString(R.string.public_last_price)+ "(" + CurrencyType.USD.getSymbol() + ")");
        } else if (priceCurrency == PriceCurrency.CNY && !coinBean.isHidePrice()) {
            //用人名币
            binding.price.setText(getActivity().getResources().getString(R.string.public_last_price)+ "(" + CurrencyType.CNY.getSymbol() + ")");

        } else {
            //直接用之前的符号
            binding.price.setText(getActivity().getResources().getString(R.string.public_last_price)+ "(" + CurrencyType.fromCurrency(marketDao.getCurrency().trim()).getSymbol() + ")");
        }

        // Gives the adapter the market id, then redraws every row.
        indexCoinAdapter.setMarketConfig(id);
        indexCoinAdapter.notifyDataSetChanged();
    }


    public void setKChartHeadViewRefreshListener(KChartHeadViewRefreshListener mKChartHeadViewRefreshListener) {
        this.mKChartHeadViewRefreshListener = mKChartHeadViewRefreshListener;
    }

    /**
     * Holds the fragment through a weak reference so delayed scroll messages do not keep it alive
     * after it is gone.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<IndexCoinFragment> priceFragmentWeakReference;

        public MyHandler(IndexCoinFragment priceFragment) {
            this.priceFragmentWeakReference = new WeakReference<>(priceFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            IndexCoinFragment priceFragment = priceFragmentWeakReference.get();
            if (priceFragment != null) {
                if (msg.what == MESSAGE_SCROLL) {
                    if (priceFragment.binding.offerRecyclerView != null) {
                        int[] indexs = priceFragment.findRangeLinear((LinearLayoutManager) priceFragment.binding.offerRecyclerView.getLayoutManager());
                        // Cancelling everything before subscribing the visible range leaves
                        // exactly the on-screen rows subscribed.
                        priceFragment.unSubscribe();
                        priceFragment.subscribe(indexs[0], indexs[1]);
                    }
                }
            }
        }
    }
    @Override
    protected boolean hasChildNodes() {
        return false;
    }
}
