/*
 * Shows a ranked list of markets for the sortType given at creation, fetched by
 * GetMarketRankListTask, and keeps the rows on screen live through websocket ticker subscriptions.
 * A refresh fetches the list, keeps only markets found in the local market config, sorts it by
 * each ticker's diff and hands it to the adapter. If nothing is subscribed yet, MyHandler runs one
 * second later and subscribes the rows then visible. subscribeList holds the subscribed ids and
 * startSubscribe/endSubscribe hold the subscribed position range, which onMessageResponse scans to
 * apply each pushed ticker. Scrolling, pausing and becoming hidden cancel subscriptions or renew
 * them for the visible rows.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.WebSocketTicker;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.AbsWebSocketFragment;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.adapter.UpDownAdapter;
import com.ralrinia.app.databinding.UpDownFragmentBinding;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMarketRankListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Up_DownFragment extends AbsWebSocketFragment {
    private UpDownFragmentBinding binding;
    /**
     * Rank category read from the arguments and passed to GetMarketRankListTask; the value 2 also
     * reverses the comparator directions in upDownSort.
     */
    private int sortType;
    /**
     * Sort direction for upDownSort: 1 and -1 pick an order, and any other value leaves the list
     * as it is.
     */
    private int sort = -1;
    private View rootView;
    private List<GetMarketRankListTask.MarketRankListDao.TickerBean> list;
    private UpDownAdapter upDownAdapter;
    /**
     * Market ids with an active "add" subscription; it blocks duplicate requests, and while it is
     * empty a finished refresh schedules the first subscription.
     */
    private List<String> subscribeList = new ArrayList<>();
    /**
     * Chooses which open/volume pair a live tick updates: 0 the 24h fields, 1 the plain fields, 2
     * the utc fields. It also picks the header text.
     */
    private int chgType;
    /**
     * Inclusive adapter position range last passed to subscribe; onMessageResponse only searches
     * rows inside it.
     */
    private int startSubscribe = 0;
    private int endSubscribe = 0;

    /**
     * Both message codes are handled the same way, so they only tell a scroll-triggered request
     * apart from the one scheduled after a refresh when removing messages.
     */
    private static final int MESSAGE_SCROLL = 100;
    private static final int MESSAGE = 200;
    /**
     * The handler reaches the fragment through a WeakReference, so a queued delayed message does
     * not keep the fragment reachable.
     */
    private final Up_DownFragment.MyHandler mHandler = new Up_DownFragment.MyHandler(Up_DownFragment.this);

    /**
     * The sort type travels in the arguments Bundle and is read back the first time the view is
     * built.
     */
    public static Up_DownFragment newInstance(int sortType) {
        Up_DownFragment fragment = new Up_DownFragment();
        Bundle args = new Bundle();
        args.putInt("sortType", sortType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String markTrackerValue() {
        return "Up_DownFragment";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The built view is reused across calls and rebuilt only when none exists or when the
        // theme stored in its tag differs from the current theme preference.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())) {

            binding = UpDownFragmentBinding.inflate(inflater);
            binding.setPresent(new Present());
            rootView = binding.getRoot();
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());

            upDownAdapter = new UpDownAdapter(getActivity());
            binding.sortList.setAdapter(upDownAdapter);
            binding.sortList.setLayoutManager(new LinearLayoutManager(getActivity()));
            sortType = getArguments().getInt("sortType");

            upDownAdapter.setItemClickListenner(new UpDownAdapter.ItemClickListenner() {
                @Override
                public void itemClickListenner(int position) {
                    // The position indexes the adapter's current list, which live ticks may have
                    // re-sorted, so the id is read at click time.
                    QuotesDetailActivity.startActivity(getActivity(), upDownAdapter.getList().get(position).getId());
                }
            });

            // 2 matches neither branch of upDownSort, so as set here both the fetched list and the
            // ticked rows keep the order the task returned.
            sort = 2;
            // Read once when the view is built; a later preference change takes effect only after
            // a rebuild.
            chgType = Config.getInstance().getChgType();
            binding.downUp.setText(chgType == 0 ? getActivity().getResources().getString(R.string.market_chg_24h) : getActivity().getResources().getString(R.string.market_chg_today));

            binding.sortList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Re-subscribing runs one
                    // second after scrolling stops, and resumed scrolling cancels that pending
                    // request, so a fling does not subscribe every row it passes.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 1000);
                    }
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        mHandler.removeMessages(MESSAGE_SCROLL);
                    }

                }
            });
            ((DefaultItemAnimator) binding.sortList.getItemAnimator()).setSupportsChangeAnimations(false);

            binding.downIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
            binding.upIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));

        }

        // Runs on every call, not only on rebuild, so a currency preference change updates the
        // header; any currency other than CNY shows the USD symbol.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            binding.price.setText(getActivity().getString(R.string.public_last_price) + "(" + CurrencyType.CNY.getSymbol() + ")");
        } else {
            binding.price.setText(getActivity().getString(R.string.public_last_price) + "(" + CurrencyType.USD.getSymbol() + ")");
        }

        setCustomRefreshInterval(true, 2000);
        return rootView;
    }

    @Override
    protected void onRefresh() {
        // Each refresh refetches the whole rank list.
        updateRankList();
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    public void onMessageResponse(String message) {
        // Returns before parsing when no list has loaded yet or the message is empty.
        if (upDownAdapter.getList() == null || Misc.isEmptyOrNull(message)) {
            return;
        }
        try {
            WebSocketTicker socketTicker = new WebSocketTicker(message);
            if (socketTicker.isSuccess()) {
                // Only subscribed positions are checked. The first row whose id matches is updated
                // and the method returns, so one tick changes at most one row.
                for (int i = startSubscribe; i <= endSubscribe; i++) {
                    if (i >= 0 && i < upDownAdapter.getList().size()) {
                        if (upDownAdapter.getList().size() == 0) {
                            return;
                        }
                        GetMarketRankListTask.MarketRankListDao.TickerBean bean = upDownAdapter.getList().get(i);
                        if (socketTicker.getId().equals(bean.getId())) {
                            // oldLast takes the current last only when the new price differs from
                            // the stored oldLast. For example, with last 10, oldLast 9 and a tick
                            // of 11, oldLast becomes 10 and last becomes 11.
                            if (bean.getOldLast() != socketTicker.getLast()) {
                                bean.setOldLast(bean.getLast());
                            }
                            bean.setLast(socketTicker.getLast());
                            bean.setTime(socketTicker.getTime());
                            double percent = RateUtil.getRate(socketTicker.getId());
                            double cnyRate = RateUtil.getRate_CNY(socketTicker.getId());
                            double dollarRate = RateUtil.getRate_USD(socketTicker.getId());
                            // The raw last is divided by getRate and multiplied by the USD or CNY
                            // rate; for example, a last of 100 with getRate 2 and a USD rate of
                            // 1.5 gives 75.
                            bean.setLastUsd(socketTicker.getLast() / percent * dollarRate);
                            bean.setLastCny(socketTicker.getLast() / percent * cnyRate);

                            // Only the pair for the configured chgType is written; any other
                            // chgType value leaves open and volume untouched.
                            if (chgType == 0) {
                                bean.setOpen_24(socketTicker.getOpen_24());
                                bean.setVol_24(socketTicker.getVol_24());
                            } else if (chgType == 1) {
                                bean.setOpen(socketTicker.getOpen());
                                bean.setVol(socketTicker.getVol());
                            } else if (chgType == 2) {
                                bean.setOpen_utc(socketTicker.getOpen_utc());
                                bean.setVol_utc(socketTicker.getVol_utc());
                            }
                            isAutoRefresh = true;
                            // Re-sorts after each tick because the updated fields can change a
                            // row's diff.
                            upDownSort(sort, upDownAdapter.getList());
                            upDownAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class Present {
        public void sort() {
        }
    }

    private void updateRankList() {
        // A connected socket makes polling unnecessary; otherwise the socket is asked to reconnect
        // and timed refreshes continue in the meantime.
        if (SocketManager.getInstance().isSocketConnect()) {
            stopAutoRefresh();
        } else {
            SocketManager.getInstance().reconnect();
            startAutoRefresh();
        }

        setRefreshAnimationEnabled(false);
        GetMarketRankListTask.execute(sortType, new OnTaskFinishedListener<GetMarketRankListTask.MarketRankListDao>() {
            @Override
            public void onTaskFinished(int result, String message, GetMarketRankListTask.MarketRankListDao dao) {
                stopRefreshing();
                // The callback can arrive after the fragment is detached. stopRefreshing still
                // runs, but the adapter is left alone.
                if (!isAdded()) {
                    return;
                }
                // A null dao or a failed result keeps the previously shown list.
                if (dao != null) {
                    if (Result.isSuccess(result)) {
                        // keep only markets known to the local market config
                        List<GetMarketRankListTask.MarketRankListDao.TickerBean> listTemp = new ArrayList<>();
                        for (int i = 0; i < dao.list.size(); i++) {
                            GetMarketRankListTask.MarketRankListDao.TickerBean bean = dao.list.get(i);
                            // Markets without a local config entry are dropped before sorting and
                            // display.
                            if (BKMarketConfigDBManager.getInstance().getMarketDao(bean.getId()) != null) {
                                listTemp.add(bean);
                            }
                        }
                        // The field gets its own unsorted copy, while the adapter receives
                        // listTemp after sorting.
                        list = new ArrayList<>();
                        list.addAll(listTemp);
                        upDownSort(sort, listTemp);
                        upDownAdapter.setList(listTemp);

                        // Only the first load schedules a subscription; after that, scroll-idle
                        // events renew it.
                        if (subscribeList.size() == 0) {
                            mHandler.sendEmptyMessageDelayed(MESSAGE, 1000);
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Sorts in place by getDiff. With sortType 2, sort 1 is descending and -1 ascending; with any
     * other sortType the directions are swapped. A null or empty list, or another sort value, is
     * left as it is. Example: diffs [3, -1, 2] with sortType 2 and sort 1 become [3, 2, -1].
     * Collections.sort is stable, so equal diffs keep their relative order.
     */
    public void upDownSort(int sort, List<GetMarketRankListTask.MarketRankListDao.TickerBean> list) {
        if (list != null && list.size() > 0) {
            if (sortType == 2) {
                if (sort == 1) {
                    Collections.sort(list, new Comparator<GetMarketRankListTask.MarketRankListDao.TickerBean>() {
                        @Override
                        public int compare(GetMarketRankListTask.MarketRankListDao.TickerBean o1, GetMarketRankListTask.MarketRankListDao.TickerBean o2) {
                            if (o1.getDiff() > o2.getDiff()) {
                                return -1;
                            } else if (o1.getDiff() < o2.getDiff()) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                } else if (sort == -1) {
                    Collections.sort(list, new Comparator<GetMarketRankListTask.MarketRankListDao.TickerBean>() {
                        @Override
                        public int compare(GetMarketRankListTask.MarketRankListDao.TickerBean o1, GetMarketRankListTask.MarketRankListDao.TickerBean o2) {
                            if (o1.getDiff() > o2.getDiff()) {
                                return 1;
                            } else if (o1.getDiff() < o2.getDiff()) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                }
            } else {
                if (sort == 1) {
                    Collections.sort(list, new Comparator<GetMarketRankListTask.MarketRankListDao.TickerBean>() {
                        @Override
                        public int compare(GetMarketRankListTask.MarketRankListDao.TickerBean o1, GetMarketRankListTask.MarketRankListDao.TickerBean o2) {
                            if (o1.getDiff() > o2.getDiff()) {
                                return 1;
                            } else if (o1.getDiff() < o2.getDiff()) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                } else if (sort == -1) {
                    Collections.sort(list, new Comparator<GetMarketRankListTask.MarketRankListDao.TickerBean>() {
                        @Override
                        public int compare(GetMarketRankListTask.MarketRankListDao.TickerBean o1, GetMarketRankListTask.MarketRankListDao.TickerBean o2) {
                            if (o1.getDiff() > o2.getDiff()) {
                                return -1;
                            } else if (o1.getDiff() < o2.getDiff()) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                }
            }
        }
    }

    /**
     * Records the range, then sends {"sub":"ticker","id":…,"type":"add"} for each in-range row not
     * already in subscribeList. Positions outside the list, such as -1 when no row is visible, are
     * skipped.
     */
    public void subscribe(int start, int end) {
        if (upDownAdapter == null || upDownAdapter.getList() == null) {
            return;
        }
        startSubscribe = start;
        endSubscribe = end;
        for (int i = start; i <= end; i++) {
            if (i >= 0 && i < upDownAdapter.getList().size()) {
                JSONObject object = new JSONObject();
                try {
                    object.put("sub", "ticker");
                    object.put("id", upDownAdapter.getList().get(i).getId());
                    object.put("type", "add");
                    if (!subscribeList.contains(upDownAdapter.getList().get(i).getId())) {
                        subscribeList.add(upDownAdapter.getList().get(i).getId());
                        sendText(object.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a "cancel" for every tracked id and then clears the list; with nothing tracked,
     * nothing is sent.
     */
    public void unSubscribe() {
        for (int k = 0; k < subscribeList.size(); k++) {
            JSONObject object = new JSONObject();
            try {
                object.put("sub", "ticker");
                object.put("id", subscribeList.get(k));
                object.put("type", "cancel");
                sendText(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        subscribeList.clear();
    }

    /**
     * Returns the first and last visible positions; LinearLayoutManager reports -1 for both when
     * no item is visible.
     */
    private int[] findRangeLinear(LinearLayoutManager mListTrades) {
        return new int[]{mListTrades.findFirstVisibleItemPosition(), mListTrades.findLastVisibleItemPosition()};
    }

    // Re-subscribes tickers for the currently visible rows
    private static class MyHandler extends Handler {
        private final WeakReference<Up_DownFragment> priceFragmentWeakReference;

        public MyHandler(Up_DownFragment activity) {
            priceFragmentWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Does nothing once the fragment has been garbage-collected.
            Up_DownFragment fragment = priceFragmentWeakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_SCROLL:
                case MESSAGE:
                    // The cast relies on the LinearLayoutManager installed in onCreateContentView.
                    final LinearLayoutManager mListTrades = (LinearLayoutManager) fragment.binding.sortList.getLayoutManager();
                    int[] range = fragment.findRangeLinear(mListTrades);
                    // Cancelling everything first stops rows that scrolled away. Because the list
                    // is then empty, every visible row gets a fresh "add".
                    fragment.unSubscribe();
                    fragment.subscribe(range[0], range[1]);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops pending subscribe messages so none fire after the pause, then cancels the active
        // subscriptions.
        mHandler.removeCallbacksAndMessages(null);
        unSubscribe();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden cancels the subscriptions; becoming visible does not renew them here.
        if (!isVisibleToUser && subscribeList.size() != 0) {
            unSubscribe();
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
