package com.ralrinia.app.fragment;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.Socket.WebSocketServiceConnectManager;
import com.ralrinia.app.adapter.CurrentEntrustListAdapter;
import com.ralrinia.app.adapter.Trade_Exchange_Price_Adapter;
import com.ralrinia.app.customview.OrderBookView;
import com.ralrinia.app.dialog.TradeTypeDialog;
import com.ralrinia.app.protocol.btckan.CoinToCoinCurrentEntrustDao;
import com.ralrinia.app.protocol.btckan.GetOfferPriceTask;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangeDepthDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.BKDepthMerger;
import com.ralrinia.app.protocol.marketconfig.ExchangeDao;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coin-to-coin trade page that drives the order book, depth chart, tickers and open-order list
 * from websocket messages.
 */
public class CoinToCoinFragment extends InnerTabFragment implements //
        IRefreshable, OnRefreshListener//
        , IWebSocketPage//
        , TradeTypeDialog.TradeTypeCallback {

    private boolean isOpen;
    /**
     * Ticker ids already subscribed on the SocketManager connection, so that each id is sent only
     * once.
     */
    private List<String> subscribeList = new ArrayList<>();
    private RecyclerView exchangeCoinList;
    private Trade_Exchange_Price_Adapter offerPrice_adapter;
    private boolean plusEnable;
    private boolean miusEnable;
    private PlusThread plusThread;
    private MiusThread miusThread;
    private double tradePrice;
    /**
     * Sent as "step" in trade_depth subscriptions. Incoming trade_depth frames are accepted only
     * when their step equals it.
     */
    private int mCurrentDepthIndex = 1;
    private boolean isOnLongClick = false;
    private boolean mUserAddAndSubtract = false;
    private TradeType mTradeType;
    private WebSocketServiceConnectManager mConnectManager;
    private WebSocketServiceConnectManager mTradeConnectManager;
    private Handler handler = new MyHandler(this);
    private String mAsksOne;
    private String mBidsOne;
    private TradePair mCurrentTradePair;
    private OrderBookView mOrderBookView;
    private BKDepthMerger bkDepthMerger = new BKDepthMerger();

    /**
     * While the button is held, posts message 2 every 100 ms. An interrupt is only printed, so the
     * loop ends only when isOnLongClick turns false.
     */
    class PlusThread extends Thread {
        @Override
        public void run() {
            while (isOnLongClick) {
                try {
                    Thread.sleep(100);
                    myHandler.sendEmptyMessage(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }
    }

    /**
     * Same as PlusThread but posts message 1, again every 100 ms while isOnLongClick stays true.
     */
    class MiusThread extends Thread {
        @Override
        public void run() {
            while (isOnLongClick) {

                try {
                    Thread.sleep(100);
                    myHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }
    }

    /**
     * Synchronized, but isOnLongClick is one flag shared by both buttons. ACTION_DOWN always
     * starts a new repeater thread. UP and CANCEL clear the flag, and MOVE sets it again only once
     * a thread of that direction exists.
     */
    private synchronized void onTouchChange(String which, int touchCode) {
        if ("mius".equals(which)) {
            if (touchCode == MotionEvent.ACTION_DOWN) {
                isOnLongClick = true;
                miusThread = new MiusThread();
                miusThread.start();
                mUserAddAndSubtract = true;
            } else if (touchCode == MotionEvent.ACTION_UP) {
                if (miusThread != null) {
                    isOnLongClick = false;
                }
            } else if (touchCode == MotionEvent.ACTION_MOVE) {
                if (miusThread != null) {
                    isOnLongClick = true;
                }
            } else if (touchCode == MotionEvent.ACTION_CANCEL) {
                if (miusThread != null) {
                    isOnLongClick = false;
                }
            }
        } else if ("plus".equals(which)) {
            if (touchCode == MotionEvent.ACTION_DOWN) {
                isOnLongClick = true;
                plusThread = new PlusThread();
                plusThread.start();
                mUserAddAndSubtract = true;
            } else if (touchCode == MotionEvent.ACTION_UP) {
                if (plusThread != null) {
                    isOnLongClick = false;
                }
            } else if (touchCode == MotionEvent.ACTION_MOVE) {
                if (plusThread != null) {
                    isOnLongClick = true;
                }
            } else if (touchCode == MotionEvent.ACTION_CANCEL) {
                if (plusThread != null) {
                    isOnLongClick = false;
                }
            }
        }
    }


    @Override
    public void sendText(String message) {
        if (mTradeConnectManager != null) {
            mTradeConnectManager.sendText(message);
        }
    }

    @Override
    public void reconnect() {
        if (mTradeConnectManager != null) {
            mTradeConnectManager.reconnect();
        }
        if (mConnectManager != null) {
            mConnectManager.reconnect();
        }
    }

    @Override
    public void onConnected() {
        handler.removeCallbacksAndMessages(300);
        // Subscriptions are re-sent on every connect so that a reconnected socket receives the
        // same streams.
        subTradeDepth(mCurrentTradePair, "add");
        subTradeTicker(mCurrentTradePair, "add");
        if (isOpen && exchangeCoinList != null) {
            offerPrice_adapter.setAutoRefresh(true);
            getExchangeTradeCoin();
        }
        subTradeOrder();
    }

    @Override
    public void onDisconnected() {
        handler.removeCallbacksAndMessages(null);
        // Clears every pending handler message, then queues message 300 to run after 10000 ms (10
        // s).
        handler.sendEmptyMessageDelayed(300, 10000);
    }

    @Override
    public void onMessageResponse(String message) {
        // Frames are ignored until a pair is set and while the fragment is detached or hidden.
        if (message == null || Misc.isEmptyOrNull(message) || mCurrentTradePair == null || !isAdded() || !isVisibleToUser()) {
            return;
        }
        try {
            // Two decimals by default. getDecimal must be an integer string, since a
            // NumberFormatException is not caught by the JSONException handler.
            int decimal = 2;
            if (!Misc.isEmptyOrNull(mCurrentTradePair.getDecimal())) {
                decimal = Integer.parseInt(mCurrentTradePair.getDecimal());
            }
            JSONObject dataJson = new JSONObject(message);
            String messageType = dataJson.optString("type", "");

            if (messageType.equals("trade_ticker")) {
                // The last price is taken only when the pair has a decimal setting and the
                // trade_id matches the current pair.
                if (!Misc.isEmptyOrNull(mCurrentTradePair.getDecimal()) && dataJson.optString("trade_id").equals(mCurrentTradePair.getId())) {
                    tradePrice = dataJson.getDouble("last");
                }
            } else if (messageType.equals("trade_source_depth")) {
                // Only the mixed pool ("mix") feeds this view, and frames from other exchanges are
                // ignored.
                if (!"mix".equals(dataJson.optString("exchange"))) {
                    return;
                }
                // The pair key is symbol followed by currency, both lowercased, e.g. "BTC" and
                // "USDT" give "btcusdt". It must match how subTradeDepth builds trade_pair.
                String currentTradePair = mCurrentTradePair.getSymbol().toLowerCase() + mCurrentTradePair.getCurrency().toLowerCase();
                if (currentTradePair.equals(dataJson.optString("trade_pair").toLowerCase())) {
                    List<ExchangeDepthDao> depthDaoList = new ArrayList<>();
                    JSONArray array = dataJson.optJSONArray("items");
                    if (array != null) {
                        JSONObject jsonObject;
                        for (int i = 0; i < array.length(); i++) {
                            jsonObject = array.optJSONObject(i);
                            if (jsonObject != null) {
                                ExchangeDepthDao exchangeDepthDao = new Gson().fromJson(jsonObject.toString(), ExchangeDepthDao.class);
                                // With no exchange filter selected, every item is kept. Otherwise
                                // only items whose exchange is a key of the selection are kept.
                                Map<String, ExchangeDao> curSelectExchanges = mOrderBookView.getCurSelectExchanges();
                                if (curSelectExchanges != null && !curSelectExchanges.isEmpty()) {
                                    if (curSelectExchanges.containsKey(exchangeDepthDao.getExchange())) {
                                        depthDaoList.add(exchangeDepthDao);
                                    }
                                } else {
                                    depthDaoList.add(exchangeDepthDao);
                                }
                            }
                        }
                    }
                    // If filtering leaves nothing, the book keeps its previous contents.
                    if (depthDaoList.isEmpty()) {
                        return;
                    }
                    // Each source-depth frame is treated as a full snapshot, so the merger is
                    // emptied before merging.
                    bkDepthMerger.clearAll();
                    Map<String, List<List<String>>> oldAskAndBidMap = bkDepthMerger.mergeMultiExchangeFull(depthDaoList, decimal);
                    double step = ConvertUtils.stringToDouble(mOrderBookView.getCurrentStepValue(), 0.0);
                    // A zero step from the view falls back to the smallest price unit, e.g.
                    // decimal 4 gives 10^-4 = 0.0001. BigDecimal is used so that 0.0 counts as
                    // zero.
                    if (BigDecimal.ZERO.compareTo(BigDecimal.valueOf(step)) == 0) {
                        step = Math.pow(10, -decimal);
                    }
                    List<List<String>> mNewAskList = BKDepthMerger.alignPriceStep(oldAskAndBidMap.get("asks"), step, decimal, true);
                    List<List<String>> mNewBidsList = BKDepthMerger.alignPriceStep(oldAskAndBidMap.get("bids"), step, decimal, false);
                    // 反转取小
                    Collections.reverse(mNewBidsList);
                    mOrderBookView.refresh(mNewAskList, mNewBidsList, String.valueOf(decimal), null);
                    // The best ask and bid are read back after the refresh. Buy shows the best
                    // ask, anything else shows the best bid, and a missing value formats as 0.0.
                    mAsksOne = mOrderBookView.getAskOne();
                    mBidsOne = mOrderBookView.getBidsOne();
                    if (TradeType.BUY.equals(mTradeType)) {
                        refreshCurrentDepth(FormatUtils.formatToFixDecimalString(tradePrice, decimal),
                                FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mAsksOne, 0.0), decimal),
                                true);
                    } else {
                        refreshCurrentDepth(FormatUtils.formatToFixDecimalString(tradePrice, decimal),
                                FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mBidsOne, 0.0), decimal),
                                true);
                    }
                    refreshSourceDepthMapView(depthDaoList, step, tradePrice);
                }
            } else if (messageType.equals("trade_depth")) {
                String tradePair = mCurrentTradePair.getSymbol().toLowerCase() + mCurrentTradePair.getCurrency().toLowerCase();
                boolean isCurrentPage = dataJson.optString("trade_pair").toLowerCase().equals(tradePair);
                // Frames for another step index are ignored. A missing "step" throws
                // JSONException, and the whole frame is dropped by the outer catch.
                boolean isCurrentStep = isCurrentPage && dataJson.getInt("step") == mCurrentDepthIndex;
                if (isCurrentPage && isCurrentStep) {
                    JSONArray asks = dataJson.getJSONArray("asks");
                    List<List<String>> asksList = new ArrayList<>();
                    // Each level must hold at least three entries. A shorter level throws, and the
                    // whole frame is dropped.
                    for (int i = 0; i < asks.length(); i++) {
                        JSONArray json = asks.getJSONArray(i);
                        List<String> list = new ArrayList<>();
                        list.add(json.getString(0));
                        list.add(json.getString(1));
                        list.add(json.getString(2));
                        asksList.add(list);
                    }
                    JSONArray bids = dataJson.getJSONArray("bids");
                    List<List<String>> bidsList = new ArrayList<>();
                    for (int i = 0; i < bids.length(); i++) {
                        JSONArray json = bids.getJSONArray(i);
                        List<String> list = new ArrayList<>();
                        list.add(json.getString(0));
                        list.add(json.getString(1));
                        list.add(json.getString(2));
                        bidsList.add(list);
                    }
                    //调用 OrderBook 刷新深度数据
                    mOrderBookView.refresh(asksList, bidsList, String.valueOf(decimal), null);
                    mAsksOne = mOrderBookView.getAskOne();
                    mBidsOne = mOrderBookView.getBidsOne();
                    if (TradeType.BUY.equals(mTradeType)) {
                        refreshCurrentDepth(FormatUtils.formatToFixDecimalString(tradePrice, decimal),
                                FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mAsksOne, 0.0), decimal),
                                true);
                    } else {
                        refreshCurrentDepth(FormatUtils.formatToFixDecimalString(tradePrice, decimal),
                                FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(mBidsOne, 0.0), decimal),
                                true);
                    }
                    refreshDepthMapView(asksList, bidsList, (float) tradePrice);
                }
            } else if (messageType.equals("ticker")) {
                // publishTime is in seconds, so it is scaled by 1000 before comparing with the
                // millisecond clock. The consult price shows only before publishing or while
                // publish status is "0".
                if (mCurrentTradePair != null && (ConvertUtils.stringToLong(mCurrentTradePair.getPublishTime(), 0) * 1000 > System.currentTimeMillis() || "0".equals(mCurrentTradePair.getPublishStatus())) && mOrderBookView != null) {
                    if (dataJson.optString("id").equals(mCurrentTradePair.getConsult_market_id())) {
                        double lastPrice = dataJson.optDouble("last");
                        mOrderBookView.refreshConsultPrice(String.valueOf(lastPrice),
                                (mCurrentTradePair == null || Misc.isEmptyOrNull(mCurrentTradePair.getDecimal())) ? 2 : Integer.parseInt(mCurrentTradePair.getDecimal()));
                    }
                }
                // Updates only the first adapter row whose id matches. A missing field becomes NaN
                // through optDouble.
                if (offerPrice_adapter != null) {
                    String id = dataJson.optString("id");
                    double last = dataJson.optDouble("last");
                    double vol = dataJson.optDouble("vol");
                    double newPrice = dataJson.optDouble("open");
                    for (int i = 0; i < offerPrice_adapter.getList().size(); i++) {
                        GetOfferPriceTask.OfferPrice.Price price = offerPrice_adapter.getList().get(i);
                        if (id.equals(price.getId())) {
                            price.setLast(last);
                            price.setVol(vol);
                            price.setOpen(newPrice);
                            offerPrice_adapter.setAutoRefresh(true);
                            offerPrice_adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            } else if (messageType.equals("trade_order")) {
                if (getChildOrderListFragment() != null) {
                    if (getChildOrderListFragment().getCurrentEntrustListAdapter() != null) {
                        CurrentEntrustListAdapter currentEntrustListAdapter = getChildOrderListFragment().getCurrentEntrustListAdapter();
                        // An order counts for this pair in either symbol/currency orientation, or
                        // always when the other-orders option is selected.
                        boolean upPrice = (mCurrentTradePair.getCurrency().equals(dataJson.optString("symbol"))
                                && mCurrentTradePair.getSymbol().equals(dataJson.optString("currency")))
                                ||
                                (mCurrentTradePair.getSymbol().equals(dataJson.optString("symbol"))
                                        && mCurrentTradePair.getCurrency().equals(dataJson.optString("currency"))) || getChildOrderListFragment().getShowOtherOrderIsSelected();
                        if (upPrice) {
                            String id = dataJson.optString("order_id");
                            String client_oid = dataJson.optString("client_oid");
                            int status = dataJson.optInt("status");
                            boolean isFound = false;
                            // statuses 7 and 8 remove the order from the current list
                            if (status == 7 || status == 8) {
                                loopRefresh();
                                for (int i = 0; i < currentEntrustListAdapter.getDataList().size(); i++) {
                                    CoinToCoinCurrentEntrustDao currentEntrustsDao = currentEntrustListAdapter.getDataList().get(i);
                                    if (currentEntrustsDao == null) {
                                        continue;
                                    }
                                    // An order matches by order_id or by client_oid. An empty id
                                    // never matches, so two empty ids are not treated as equal.
                                    boolean hasId = !Misc.isEmptyOrNull(id) && id.equals(currentEntrustsDao.getId());
                                    boolean hasClientOid = !Misc.isEmptyOrNull(client_oid) && client_oid.equals(currentEntrustsDao.getClientOid());
                                    if (hasId || hasClientOid) {
                                        currentEntrustListAdapter.deleteItem(i);
                                        getChildOrderListFragment().orderNotifyDataSetChanged();
                                        break;
                                    }
                                }

                            } else {

                                for (int i = 0; i < currentEntrustListAdapter.getDataList().size(); i++) {
                                    CoinToCoinCurrentEntrustDao currentEntrustsDao = currentEntrustListAdapter.getDataList().get(i);
                                    if (currentEntrustsDao == null) {
                                        continue;
                                    }
                                    boolean hasId = !Misc.isEmptyOrNull(id) && id.equals(currentEntrustsDao.getId());
                                    boolean hasClientOid = !Misc.isEmptyOrNull(client_oid) && client_oid.equals(currentEntrustsDao.getClientOid());
                                    if (hasId || hasClientOid) {
                                        isFound = true;
                                        // The matched row is replaced by a fresh parse of the
                                        // whole message. Its type is taken from the "slide" field.
                                        CoinToCoinCurrentEntrustDao currentEntrustsDao1 = new Gson().fromJson(message, CoinToCoinCurrentEntrustDao.class);
                                        currentEntrustsDao1.setType(dataJson.optString("slide"));
                                        currentEntrustListAdapter.getDataList().set(i, currentEntrustsDao1);
                                        currentEntrustListAdapter.notifyItemChanged(i);
                                        getChildOrderListFragment().orderNotifyDataSetChanged();
                                        break;
                                    }
                                }
                                // An update for an order not yet in the list is inserted as a new
                                // row.
                                if (!isFound) {
                                    try {
                                        CoinToCoinCurrentEntrustDao currentEntrustsDao1 = new Gson().fromJson(message, CoinToCoinCurrentEntrustDao.class);
                                        currentEntrustsDao1.setType(dataJson.optString("slide"));
                                        currentEntrustListAdapter.insert(currentEntrustsDao1);
                                        getChildOrderListFragment().orderNotifyDataSetChanged();

                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            getChildOrderListFragment().checkEmpty(8);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty field is rewritten to "0". Minus is enabled above 0.0000001 and plus below 9999999.
     * Text that BigDecimal cannot parse throws NumberFormatException.
     */
    private void setBtnEnable(EditText editText) {
        String value = ConvertUtils.reverseReplaceSeparator(editText.getText().toString());
        if (Misc.isEmptyOrNull(value)) {
            editText.setText("0");
            value = "0";
        }
        //大于最小数量
        if (new BigDecimal(value).compareTo(new BigDecimal("0.0000001")) > 0) {
            miusEnable = true;
        } else {
            miusEnable = false;
        }
        if (new BigDecimal(value).compareTo(new BigDecimal("9999999")) < 0) {
            plusEnable = true;
        } else {
            plusEnable = false;
        }

    }


    public void subTradeTicker(TradePair currentTradePair, String cancel) {
        // The cancel argument is sent as "type". "add" goes out only while visible, and any other
        // value always goes out.
        if (currentTradePair != null && (isVisibleToUser() || !cancel.equals("add"))) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sub", "trade_ticker");
                jsonObject.put("trade_id", currentTradePair.getId());
                jsonObject.put("type", cancel);
                jsonObject.put("deflate", "1");
                sendText(jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

    }

    public void subTradeDepth(TradePair currentTradePair, String cancel) {
        // An "add" is sent only while visible. A cancel is sent even when hidden so a stream can
        // still be dropped.
        if (currentTradePair == null || currentTradePair.getSymbol() == null || (!isVisibleToUser() && cancel.equals("add"))) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trade_pair", currentTradePair.getSymbol().toLowerCase() + currentTradePair.getCurrency().toLowerCase());
            jsonObject.put("type", cancel);
            // A pair with at most one mix exchange uses the stepped trade_depth stream. More than
            // one uses the mixed trade_source_depth stream, which carries no step.
            if (currentTradePair.getMixExchange() == null || currentTradePair.getMixExchange().size() <= 1) {
                jsonObject.put("sub", "trade_depth");
                jsonObject.put("step", mCurrentDepthIndex);
                jsonObject.put("deflate", "1");
            } else {
                jsonObject.put("sub", "trade_source_depth");
                jsonObject.put("exchange", "mix");
            }
            sendText(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 订阅币币混池深度
     */
    public void subMixTradeDepth(TradePair currentTradePair, String cancel) {
        if (currentTradePair == null || currentTradePair.getSymbol() == null || (!isVisibleToUser() && cancel.equals("add"))) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sub", "trade_source_depth");
            jsonObject.put("trade_pair", currentTradePair.getSymbol().toLowerCase() + currentTradePair.getCurrency().toLowerCase());
            jsonObject.put("type", cancel);
            jsonObject.put("exchange", "mix");
            sendText(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 订阅第三方行情中的 ticker
     */
    public void subConsultTicker(String id, String add) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("sub", "ticker");
            jsonObject.put("id", id);
            jsonObject.put("type", add);
            if (mConnectManager == null) {
                mConnectManager = SocketManager.getInstance();
            }
            mConnectManager.sendText(jsonObject.toString());
        } catch (Exception ignored) {

        }
    }

    /**
     * Positions outside the adapter list are skipped, and an inverted range sends nothing. Each id
     * is subscribed at most once, as tracked by subscribeList.
     */
    public void subscribe(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (offerPrice_adapter == null || !isVisibleToUser()) {
            return;
        }
        int start = firstVisibleItemPosition;
        int end = lastVisibleItemPosition;
        for (int i = start; i <= end; i++) {
            if (i < offerPrice_adapter.getList().size() && i >= 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sub", "ticker");
                    jsonObject.put("id", offerPrice_adapter.getList().get(i).getId());
                    jsonObject.put("type", "add");
                    if (!subscribeList.contains(offerPrice_adapter.getList().get(i).getId())) {
                        subscribeList.add(offerPrice_adapter.getList().get(i).getId());
                        if (mConnectManager == null) {
                            mConnectManager = SocketManager.getInstance();
                        }
                        mConnectManager.sendText(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a cancel for every tracked id, then empties the list so the next subscribe call sends
     * them again.
     */
    public void unSubscribe() {
        for (int i = 0; i < subscribeList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sub", "ticker");
                jsonObject.put("id", subscribeList.get(i));
                jsonObject.put("type", "cancel");
                if (mConnectManager == null) {
                    mConnectManager = SocketManager.getInstance();
                }
                mConnectManager.sendText(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        subscribeList.clear();
    }

}
