/*
 * Shows a list of newly listed markets and keeps the rows on screen live with ticker updates from
 * a web socket. The list is first filled from a cached JSON string, then from
 * GetMarketNewOnLineTask through onRefresh and getData. After a successful load, subscribe sends
 * an "add" message for each visible row, and onMessageResponse writes matching ticker data into
 * that row. When scrolling stops, scrollHandler checks whether the visible range moved and
 * resubscribes. Pausing or hiding the fragment cancels every subscription and detaches the page
 * from mTradeConnectManager; resuming or showing it reattaches the page and refreshes.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.WebSocketTicker;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.AbsWebSocketFragment;
import com.ralrinia.app.adapter.MarketNewOnLineAdapter;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMarketNewOnLineTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketLatestOnLineFragment extends AbsWebSocketFragment {

    private RecyclerViewWithContextMenu latestList;
    private MarketNewOnLineAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private boolean isFirst;
    /**
     * Stops getData from starting a second request while one is in flight; cleared when the
     * request finishes and when the page is hidden.
     */
    private boolean isLoading;
    /**
     * Read from Config each time the view is created. It picks the header label here and, in
     * onMessageResponse, which open/volume pair a ticker copies: 0 copies the 24h pair, 1 the
     * plain pair and 2 the UTC pair.
     */
    private int chgType;
    /**
     * Set true only when the page is shown and reattached; onConnected subscribes only while it is
     * true.
     */
    private boolean isVisible;
    private boolean isPageLoading = false;


    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMinRefreshInterval(1000);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_market_lastest, container, false);

        latestList = root.findViewById(R.id.lastest_list);
        TextView chg = root.findViewById(R.id.chg);

        chgType = Config.getInstance().getChgType();
        // Only 0 gets the 24h label; 1, 2 and any other value get the "today" label.
        if (chgType == 0) {
            chg.setText(getActivity().getResources().getString(R.string.market_chg_24h));
        } else {
            chg.setText(getActivity().getResources().getString(R.string.market_chg_today));
        }

        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        latestList.setLayoutManager(linearLayoutManager);
        mAdapter = new MarketNewOnLineAdapter(getContext(), chgType);
        latestList.setAdapter(mAdapter);
        ((DefaultItemAnimator) latestList.getItemAnimator()).setSupportsChangeAnimations(false);

        //获取缓存
        try {
            // The cached response is stored under the task's name, so rows can appear before the
            // network call returns; a parse failure is caught and just leaves the list empty.
            String json = BKTribeCacheDBManager.getInstance().getData("GetMarketNewOnLineTask");
            if (!Misc.isEmptyOrNull(json)) {
                GetMarketNewOnLineTask.MarketNewOnLineDao mMarketNewOnLineDao = new Gson().fromJson(json, GetMarketNewOnLineTask.MarketNewOnLineDao.class);
                if (mMarketNewOnLineDao != null && mMarketNewOnLineDao.getNew_market() != null) {
                    mAdapter.update(mMarketNewOnLineDao.getNew_market());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //点击
        mAdapter.setOnItemClickListener(new MarketNewOnLineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is checked against the current rows because a click can report a
                // position the list no longer has, such as -1. The row's id is the key that the
                // detail screen opens.
                if (mAdapter.getmListItems() != null && mAdapter.getmListItems().size() != 0 && position >= 0 && position < mAdapter.getmListItems().size()) {
                    if (getActivity() == null) {
                        return;
                    }
                    String exchangerName = mAdapter.getmListItems().get(position).getId();

                    QuotesDetailActivity.startActivity(getActivity(), exchangerName);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (mAdapter.getmListItems() != null && mAdapter.getmListItems().size() != 0 && position >= 0 && position < mAdapter.getmListItems().size()) {
                    if (getActivity() == null) {
                        return;
                    }
                    String exchangerName = mAdapter.getmListItems().get(position).getId();
                    // A long press shows the add-custom popup, anchored at the pressed row's view,
                    // for that row's id.
                    Misc.showAddCustomView(getContext(), view, exchangerName);
                }
            }
        });
        latestList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a list that stays idle for a full second triggers a resubscribe, because
                // any new drag or fling removes the pending message first.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动
                    scrollHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 1000);
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // 开始滚动
                    scrollHandler.removeMessages(MESSAGE_SCROLL);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // Loads data as soon as the view exists, so the list is not left showing only cached rows.
        onRefresh();
        return root;
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    private void getData() {
        // A call made while a request is in flight is dropped rather than queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        isPageLoading = true;
        setRefreshAnimationEnabled(false);
        GetMarketNewOnLineTask.execute(new OnTaskFinishedListener<GetMarketNewOnLineTask.MarketNewOnLineDao>() {
            @Override
            public void onTaskFinished(int errCode, String msg, GetMarketNewOnLineTask.MarketNewOnLineDao marketDao) {
                // A result that arrives after the fragment is detached is ignored, so no views or
                // state are touched.
                if (!isAdded()) {
                    return;
                }
                isPageLoading = true;
                isLoading = false;
                //停止刷新
                stopRefreshing();
                // Only a successful response with a non-null list replaces the rows; on failure
                // the cached or earlier rows stay on screen.
                if (marketDao != null && (marketDao.getNew_market() != null) && Result.isSuccess(errCode)) {
                    mAdapter.setAutoRefresh(isAutoRefresh);
                    mAdapter.update(marketDao.getNew_market());
                    // The first subscription is made only when nothing is subscribed yet. The
                    // one-second delay gives the list time to lay out the new rows before the
                    // visible positions are read.
                    if (subscribeList.size() == 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getUserVisibleHint()) {
                                    RecyclerView.LayoutManager layoutManager = latestList.getLayoutManager();
                                    int range[] = findRangeLinear(((LinearLayoutManager) layoutManager));
                                    // If no row is visible, the first position is -1, and
                                    // subscribe rejects the range.
                                    subscribe(range[0], range[1]);

                                }
                            }
                        }, 1000);
                    }
                }

            }
        }, null);

    }


    @Override
    public void onMessageResponse(String message) {
        try {

            if (mAdapter == null || mAdapter.getmListItems() == null) {
                return;
            }

            // Only the subscribed positions are searched. For example, with the range 3..9, rows 3
            // to 9 are checked; the first row whose id matches gets the update and the loop stops,
            // so one message changes at most one row.
            WebSocketTicker socketTicker = new WebSocketTicker(message);
            if (socketTicker.isSuccess()) {
                for (int i = startSubscribe; i <= endSubscribe; i++) {
                    if (i >= 0 && i < mAdapter.getmListItems().size()) {
                        if (mAdapter.getmListItems().size() == 0) {
                            return;
                        }
                        GetMarketNewOnLineTask.MarketNewOnLineDao.TickerBean tickerBean = mAdapter.getmListItems().get(i);//获取当前集合下标位置item

                        if (!Misc.isEmptyOrNull(socketTicker.getId())
                                && !Misc.isEmptyOrNull(tickerBean.getId())
                                && (socketTicker.getId().equals(tickerBean.getId()))) {

                            tickerBean.setLast(socketTicker.getLast());
                            tickerBean.setTime(socketTicker.getTime());

                            // A chgType outside 0 to 2 updates only the last price and the time.
                            if (chgType == 0) {
                                tickerBean.setOpen_24(socketTicker.getOpen_24());
                                tickerBean.setVol_24(socketTicker.getVol_24());
                            } else if (chgType == 1) {
                                tickerBean.setOpen(socketTicker.getOpen());
                                tickerBean.setVol(socketTicker.getVol());
                            } else if (chgType == 2) {
                                tickerBean.setOpen_utc(socketTicker.getOpen_utc());
                                tickerBean.setVol_utc(socketTicker.getVol_utc());
                            }

                            mAdapter.setAutoRefresh(true);
                            //只刷新需要刷新的item
                            mAdapter.notifyItemChanged(i);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Losing user visibility cancels any pending scroll resubscribe as well as every current
        // subscription.
        if (!isVisibleToUser) {
            if (subscribeList.size() != 0) {
                scrollHandler.removeMessages(MESSAGE_SCROLL);
                unSubscribe();
            }
        }


        if (isVisibleToUser && latestList != null && isFirst) {
            isFirst = false;
        }
    }

    @Override
    protected String markTrackerValue() {
        return "MarketLatestOnLineFragment";
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Hiding clears isLoading so the next show can fetch again, cancels all tickers and
        // removes the page from the connection manager. Showing does the reverse, but only when
        // the fragment is resumed, attached and visible.
        if (hidden) {
            isLoading = false;
            isVisible = false;
            unSubscribe();
            mTradeConnectManager.removeWebSocketPage(this);
        } else {
            if (isResumed() && getActivity() != null && isVisibleToUser()) {
                mTradeConnectManager.addWebSocketPage(MarketLatestOnLineFragment.this);
                isVisible = true;
                onRefresh();

            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When nested, the fragment shows itself only if its parent is not hidden, the grandparent
        // is a PriceFragment that is not hidden and it is not hidden itself. A nested fragment
        // under any other grandparent never shows itself from here. A top-level fragment always
        // does.
        if (getParentFragment() != null) {//二级tab控制
            if (!getParentFragment().isHidden()) {
                Fragment grandFragment = getParentFragment().getParentFragment();
                if (grandFragment instanceof PriceFragment) {
                    if (!grandFragment.isHidden() && !isHidden()) {
                        onFragmentHiddenChanged(false);
                    }
                }

            }
        } else {//一级tab控制
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause counts as hidden, so no ticker subscription outlives the pause.
        onFragmentHiddenChanged(true);

    }


    @Override
    public void onConnected() {
        super.onConnected();
        // With no subscriptions, the visible range is subscribed. Otherwise an "add" is re-sent
        // for every stored id while the list itself is left unchanged.
        if (isVisible && latestList != null) {
            if (subscribeList.size() == 0) {
                RecyclerView.LayoutManager layoutManager = latestList.getLayoutManager();
                int range[] = findRangeLinear(((LinearLayoutManager) layoutManager));
                subscribe(range[0], range[1]);
                return;
            }
            for (int i = 0; i < subscribeList.size(); i++) {
                JSONObject mJSONObject = new JSONObject();
                try {
                    mJSONObject.put("sub", "ticker");
                    mJSONObject.put("id", subscribeList.get(i));
                    mJSONObject.put("type", "add");
                    sendText(mJSONObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inclusive adapter positions of the last subscribed range; onMessageResponse searches only
     * these positions, and scrollHandler compares them with the new visible range.
     */
    private int startSubscribe = 0;
    private int endSubscribe;
    // 消息标识码
    private int MESSAGE_SCROLL = 200;

    /**
     * Ids that currently have an "add" sent, which stops duplicate subscriptions; only unSubscribe
     * empties it.
     */
    private List<String> subscribeList = new ArrayList<>();
    private Handler handler = new Handler();


    /**
     * The range is rejected when startP is negative or endP is past the last row. For example,
     * positions 0..7 with 20 rows send up to eight "add" ticker messages, and ids already in
     * subscribeList are skipped. The range is stored before the loop, so it is recorded even if
     * every id was already subscribed.
     */
    public void subscribe(int startP, int endP) {

        if (mAdapter != null && mAdapter.getmListItems() != null) {//判断参数有效性
            if (startP >= 0 && endP < mAdapter.getmListItems().size()) {

            } else {
                return;
            }
        } else {
            return;
        }

        startSubscribe = startP;
        endSubscribe = endP;
        for (int i = startP; i <= endP; i++) {
            JSONObject mJSONObject = new JSONObject();
            try {
                mJSONObject.put("sub", "ticker");
                mJSONObject.put("id", mAdapter.getmListItems().get(i).getId());
                mJSONObject.put("type", "add");
                if (!subscribeList.contains(mAdapter.getmListItems().get(i).getId())) {
                    subscribeList.add(mAdapter.getmListItems().get(i).getId());
                    sendText(mJSONObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends a "cancel" for each stored id and then empties the list; startSubscribe and
     * endSubscribe are left as they were.
     */
    public void unSubscribe() {
        for (int i = 0; i < subscribeList.size(); i++) {
            JSONObject mJSONObject = new JSONObject();
            try {
                mJSONObject.put("sub", "ticker");
                mJSONObject.put("id", subscribeList.get(i));
                mJSONObject.put("type", "cancel");
                sendText(mJSONObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        subscribeList.clear();
    }

    /**
     * When the visible range differs from the stored one, every id is cancelled and the new range
     * is subscribed. For example, a stored 0..7 and a visible 5..12 give eight cancels followed by
     * adds for 5..12.
     */
    private Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_SCROLL) {
                // 执行滑动停止后的操作
                RecyclerView.LayoutManager layoutManager = latestList.getLayoutManager();
                int range[] = findRangeLinear(((LinearLayoutManager) layoutManager));

                if (startSubscribe != range[0] || endSubscribe != range[1]) {
                    unSubscribe();
                    subscribe(range[0], range[1]);
                }

            }
            return true;
        }
    });

    /**
     * 返回一个可见item集合
     */
    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        // Partly visible rows count as visible; with no rows, both ends are -1.
        int left = layoutManager.findFirstVisibleItemPosition();
        int right = layoutManager.findLastVisibleItemPosition();
        int range[] = {left, right};
        return range;
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
