/*
 * Shows a horizontally scrolling row of trade-pair tickers and keeps it live. Rows come from
 * cached JSON handed to loadData, from the local cache database, or from a GetHomeTradePair
 * request, chosen by a per-url refresh time and a type-specific freshness rule. Each of these
 * paths hides the skeleton placeholder, fills the adapter and calls subscribe(). subscribe()
 * registers this view with SocketManager and sends one ticker "add" message per pair, and
 * onMessageResponse patches the matching row in place. unSubscribe() cancels those subscriptions
 * and unregisters the view.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.WebSocketTicker;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.adapter.HomeTradePairAdapter;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeTradePair;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTradePairListView extends FrameLayout implements IWebSocketPage, HomeLoadListener {

    private HomeTradePairAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerViewSkeletonScreen skeletonScreen;
    /**
     * Ticker ids already sent an "add" message on the current connection. It keeps subscribe()
     * from sending duplicates, and it is emptied on disconnect or by unSubscribe(), so the next
     * subscribe() sends every id again.
     */
    private List<String> subscribeList = new ArrayList<>();

    private String url;
    /**
     * Selects which volume and open fields onMessageResponse copies from a ticker update. It is
     * read from Config at construction and replaced by setChgType().
     */
    private int chgType;
    private Fragment fragment;
    /**
     * Rise color in effect when the rows were last drawn; getCacheData() compares it with Config
     * to redraw the rows after that setting changes.
     */
    private int riseColor;

    /**
     * Freshness rule passed to loadData: "daily" and "time" allow reuse of cached rows, and any
     * other value makes loadData() always request.
     */
    private String type;
    /**
     * refreshTime is the epoch-millis time of the last request for url and is persisted per url in
     * Config; interval is the "time" rule's window in milliseconds.
     */
    private long refreshTime, interval;

    public HomeTradePairListView(@NonNull Context context) {
        super(context);
        init();
    }

    public HomeTradePairListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeTradePairListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout and attaches the horizontal layout manager and the adapter. It also
     * shows three animated skeleton rows until the first data arrives and hide() is called.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_list_layout, this, true);
        recyclerView = findViewById(R.id.recyclerView);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new HorizontalLinearLayoutManager(getContext()));
        chgType = Config.getInstance().getChgType();
        adapter = new HomeTradePairAdapter(getContext(), chgType);
        recyclerView.setAdapter(adapter);
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(adapter)
                .load(R.layout.skeleton_home_trade_pair_layout)
                .count(3)
                .duration(1500)
                .show();
        SocketManager.getInstance();
        riseColor = Config.getInstance().getRiseColor();
    }

    @Override
    public void loadData(String url, String cacheData, Fragment fragment, String type, int interval) {
        this.url = url;
        this.fragment = fragment;
        this.type = type;
        // interval arrives in seconds, so 60 becomes 60000 ms.
        this.interval = interval * 1000L;
        // Restores the last request time stored for this url, so the freshness check uses the
        // persisted value rather than zero.
        refreshTime = Config.getInstance().getHomeTradePairRefreshTime(url);
        if(!Misc.isEmptyOrNull(cacheData)) {
            // Drops the data if the fragment is no longer attached, which leaves the skeleton
            // showing.
            if(!fragment.isAdded()) return;
            try {
                GetHomeTradePair.HomeTradePair result = new Gson().fromJson(cacheData, GetHomeTradePair.HomeTradePair.class);
                skeletonScreen.hide();
                adapter.upDate(result.getList());
                subscribe();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else {
            loadData();
        }
    }

    /**
     * Stamps and persists the refresh time before the request is sent, so the freshness window is
     * measured from this attempt whether or not it succeeds. On success the rows are replaced and
     * subscribed.
     */
    private void getData() {
        refreshTime = System.currentTimeMillis();
        Config.getInstance().saveHomeTradePairRefreshTime(refreshTime, url);
        GetHomeTradePair.execute(url, new OnTaskFinishedListener<GetHomeTradePair.HomeTradePair>() {
            @Override
            public void onTaskFinished(int result, String message, GetHomeTradePair.HomeTradePair homeTradePair) {
                // The response can arrive after the fragment has detached; in that case it is
                // discarded.
                if(!fragment.isAdded()) return;
                if(Result.isSuccess(result) && homeTradePair != null) {
                    skeletonScreen.hide();
                    adapter.upDate(homeTradePair.getList());
                    subscribe();
                }
            }
        });
    }

    /**
     * Returns true when rows are on screen after the call. If url is unset or rows are already
     * loaded, it only redraws on a rise color change; otherwise it loads the JSON stored under url
     * in the cache database.
     */
    public boolean getCacheData(){
        if(TextUtils.isEmpty(url) || adapter.getItemCount() != 0) {
            if(riseColor != Config.getInstance().getRiseColor() && adapter != null) {
                adapter.notifyDataSetChanged();
                riseColor = Config.getInstance().getRiseColor();
            }
            return adapter.getItemCount() != 0;
        }
        try {
            String homeTradePairString = BKTribeCacheDBManager.getInstance().getData(url);
            if(!Misc.isEmptyOrNull(homeTradePairString)) {
                GetHomeTradePair.HomeTradePair result = new Gson().fromJson(homeTradePairString, GetHomeTradePair.HomeTradePair.class);
                if(result != null) {
                    skeletonScreen.hide();
                    adapter.upDate(result.getList());
                    subscribe();
                    return true;
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // A stored entry that no longer parses clears the whole cache database. This call then
            // returns false, so loadData() goes on to request.
            BKTribeCacheDBManager.getInstance().clearData();
        }
        return false;
    }

    @Override
    public void loadData() {
        if("daily".equals(type) && DateFormatUtils.isSameDay(new Date(refreshTime))
            || "time".equals(type) && System.currentTimeMillis() - refreshTime <= interval) {
            if(getCacheData()) return;
        }
        getData();
    }

    @Override
    public void sendText(String s) {
        SocketManager.getInstance().sendText(s);
    }

    @Override
    public void onConnected() {
        if(fragment != null && fragment.isAdded() && (!fragment.isHidden() || fragment.isVisible())) {
            subscribe();
        }
    }

    @Override
    public void onDisconnected() {
        subscribeList.clear();
    }

    @Override
    public void onMessageResponse(String msg) {
        WebSocketTicker socketTicker = new WebSocketTicker(msg);
        if(socketTicker.isSuccess()) {
            for(int i = 0; i < adapter.getItemCount(); i++) {
                CustomTicker customTicker = (CustomTicker) adapter.getList().get(i);
                if(socketTicker.getId().equals(customTicker.getId())) {
                    customTicker.setLast(socketTicker.getLast());
                    if (chgType == 0) {
                        customTicker.setVol_24(socketTicker.getVol_24());
                        customTicker.setOpen_24(socketTicker.getOpen_24());
                    } else if (chgType == 1) {
                        customTicker.setVol(socketTicker.getVol());
                        customTicker.setOpen(socketTicker.getOpen());
                    } else if (chgType == 2) {
                        customTicker.setVol_utc(socketTicker.getVol_utc());
                        customTicker.setOpen_utc(socketTicker.getOpen_utc());
                    }
                    customTicker.setTime(socketTicker.getTime());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onServiceBindSuccess() {
    }

    /**
     * Passes the same value to the adapter, keeping socket updates and the adapter in step.
     */
    public void setChgType(int chgType) {
        this.chgType = chgType;
        if(adapter != null) {
            adapter.setChgType(chgType);
        }
    }

    @Override
    public void reconnect() {
    }

    /**
     * Does nothing until rows are loaded. It registers this view as a socket page, then sends
     * {"sub":"ticker","id":...,"type":"add"} for each row id not yet in subscribeList. When the
     * socket is down it asks SocketManager to reconnect, and the ids are sent from onConnected()
     * once it is called.
     */
    public void subscribe() {
        if(adapter == null || adapter.getItemCount() == 0) return;
        SocketManager.getInstance().addWebSocketPage(this);
        if(SocketManager.getInstance().isSocketConnect()) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sub", "ticker");
                    jsonObject.put("id", ((CustomTicker) adapter.getList().get(i)).getId());
                    jsonObject.put("type", "add");
                    if (!subscribeList.contains(((CustomTicker) adapter.getList().get(i)).getId())) {
                        subscribeList.add(((CustomTicker) adapter.getList().get(i)).getId());
                        sendText(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            SocketManager.getInstance().reconnect();
        }
    }

    /**
     * Sends a "cancel" ticker message for each subscribed id, forgets all of them and unregisters
     * this view from SocketManager.
     */
    public void unSubscribe() {
        for(int i = 0; i < subscribeList.size(); i++) {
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
        SocketManager.getInstance().removeWebSocketPage(this);
    }

    /**
     * Horizontal layout manager that fixes each item's width to a share of the screen width before
     * measuring it.
     */
    public static class HorizontalLinearLayoutManager extends LinearLayoutManager {

        public HorizontalLinearLayoutManager(Context context) {
            super(context, RecyclerView.HORIZONTAL, false);
        }

        @Override
        public void measureChildWithMargins(@NonNull View child, int widthUsed, int heightUsed) {
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Up to three items share the width equally; with more, each takes 2/7, so about three
            // and a half show and the row visibly scrolls. On a 1080 px screen that is 360 px or
            // 308 px.
            if(getItemCount() <= 3) {
                lp.width = Misc.getScreenSize().x / 3;
            } else {
                lp.width = Misc.getScreenSize().x * 2 / 7;
            }
            child.setLayoutParams(lp);
            // Builds the child specs the way LinearLayoutManager does, subtracting padding,
            // margins and space already used, but now using the fixed lp.width.
            int widthSpec = getChildMeasureSpec(getWidth(), getWidthMode(),
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                                + widthUsed, lp.width,
                    canScrollHorizontally());
            int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
                                + heightUsed, lp.height,
                    canScrollVertically());
            if (shouldMeasureChild(child, widthSpec, heightSpec, lp)) {
                child.measure(widthSpec, heightSpec);
            }
        }

        /**
         * Skips measuring only when no layout is requested, the measurement cache is on and the
         * child's current size still satisfies both specs.
         */
        boolean shouldMeasureChild(View child, int widthSpec, int heightSpec, RecyclerView.LayoutParams lp) {
            return child.isLayoutRequested() || !isMeasurementCacheEnabled() ||
                    !isMeasurementUpToDate(child.getWidth(), widthSpec, lp.width) ||
                    !isMeasurementUpToDate(child.getHeight(), heightSpec, lp.height);
        }

        /**
         * A fixed positive dimension must equal the current size. Otherwise UNSPECIFIED always
         * passes, AT_MOST passes when the size fits (spec 400, width 308), and EXACTLY passes only
         * on an equal size.
         */
        private static boolean isMeasurementUpToDate(int childSize, int spec, int dimension) {
            final int specMode = View.MeasureSpec.getMode(spec);
            final int specSize = View.MeasureSpec.getSize(spec);
            if (dimension > 0 && childSize != dimension) {
                return false;
            }
            switch (specMode) {
                case View.MeasureSpec.UNSPECIFIED:
                    return true;
                case View.MeasureSpec.AT_MOST:
                    return specSize >= childSize;
                case View.MeasureSpec.EXACTLY:
                    return specSize == childSize;
            }
            return false;
        }
    }

}
