package com.ralrinia.app.protocol.thirdparty.bter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.thirdparty.BalanceItem;
import com.ralrinia.app.protocol.thirdparty.BaseTradeMarket;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.IAccountInfo;
import com.ralrinia.app.protocol.thirdparty.IFormatter;
import com.ralrinia.app.protocol.thirdparty.IOrder;
import com.ralrinia.app.protocol.thirdparty.IOrderBook;
import com.ralrinia.app.protocol.thirdparty.IResult;
import com.ralrinia.app.protocol.thirdparty.ITransaction;
import com.ralrinia.app.protocol.thirdparty.InputKeyBindActivity;
import com.ralrinia.app.protocol.thirdparty.OnTradeTaskFinished;
import com.ralrinia.app.protocol.thirdparty.yunbi.FormatterBtc;
import com.ralrinia.app.util.Coin;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.SimpleHttpTask;
import com.ralrinia.app.util.TaskFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Bter's BTC/CNY market ("btc_cny"), market id "7", bound with API keys through
 * InputKeyBindActivity. Each execute*Task refreshes one cached field, then calls the listener, and
 * the matching getter returns that cache; a failed fetch keeps the last one.
 */
public class BterTradeMarket extends BaseTradeMarket {

    public static final String MARKET_ID = "7";
    /**
     * Private (signed) API; paths are appended directly, so each starts with "/".
     */
    public static final String HOST = "https://bter.com/api/1";
    /**
     * Public market data API.
     */
    public static final String DATA_HOST = "https://data.bter.com/api/1";

    private static final String PAIR = "btc_cny";

    public static BterTradeMarket newInstance() {
        return new BterTradeMarket(MARKET_ID, Coin.BTC, R.string.bter, R.drawable.ic_bter_logo, R.string.bter_desc, new FormatterBtc());
    }

    public BterTradeMarket(String id, Coin coin, int name, int logo, int desc, IFormatter formatter) {
        super(id, coin, name, logo, desc, formatter);
    }

    private Map<CurrencyType, BalanceItem> mBalance = new HashMap<>();
    private IOrderBook mOrderBook;
    private List<ITransaction> mTransactions = new ArrayList<>();
    private IAccountInfo mAccountInfo;
    private List<IOrder> mUnfilledOrders = new ArrayList<>();

    @Override
    public boolean isBoundAccount() {
        return Config.getInstance().isTradeMarketBound(getId());
    }

    @Override
    public String getBoundAccountName() {
        return Config.getInstance().getTradeMarketBoundAccountName(getId());
    }

    @Override
    public void bindAccount(Activity activity, Fragment fragment) {
        super.bindAccount(activity, fragment);
        InputKeyBindActivity.startActivity(activity, getId());
    }

    @Override
    public void unbindAccount() {
        super.unbindAccount();
        Config.getInstance().clearTradeMarketBoundAccount(getId());
    }

    @Override
    public Map<CurrencyType, BalanceItem> getBalance() {
        return mBalance;
    }

    /**
     * Keeps the CNY and BTC balances.
     */
    @Override
    public void executeBalanceTask(final OnTradeTaskFinished callback) {
        FundsTask task = new FundsTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                Funds funds = (Funds) result;
                if (funds != null && funds.isSuccess()) {
                    for (CurrencyType currency : new CurrencyType[]{CurrencyType.CNY, Coin.toCurrencyType(getCoin())}) {
                        BalanceItem item = funds.getBalanceItem(currency);
                        if (item != null) {
                            mBalance.put(currency, item);
                        }
                    }
                }
                callback.onTradeTaskFinished(BterTradeMarket.this);
            }
        });
        task.execute();
    }

    @Override
    public IOrderBook getOrderBook() {
        return mOrderBook;
    }

    @Override
    public void executeOrderBookTask(final OnTradeTaskFinished callback) {
        DepthTask task = new DepthTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                OrderBook orderBook = (OrderBook) result;
                if (orderBook != null && orderBook.isSuccess()) {
                    mOrderBook = orderBook;
                }
                callback.onTradeTaskFinished(BterTradeMarket.this);
            }
        });
        task.execute(PAIR);
    }

    @Override
    public List<ITransaction> getTransactions() {
        return mTransactions;
    }

    @Override
    public void executeTransactionsTask(final OnTradeTaskFinished callback) {
        MyTradesTask task = new MyTradesTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                Trades trades = (Trades) result;
                if (trades != null && trades.isSuccess()) {
                    mTransactions.clear();
                    mTransactions.addAll(trades.getItems());
                }
                callback.onTradeTaskFinished(BterTradeMarket.this);
            }
        });
        task.execute(PAIR);
    }

    @Override
    public IAccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    @Override
    public void executeAccountInfoTask(final OnTradeTaskFinished callback) {
        FundsTask task = new FundsTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                Funds funds = (Funds) result;
                if (funds != null && funds.isSuccess()) {
                    mAccountInfo = funds;
                }
                callback.onTradeTaskFinished(BterTradeMarket.this);
            }
        });
        task.execute();
    }

    @Override
    public List<IOrder> getUnFilledOrders() {
        return mUnfilledOrders;
    }

    @Override
    public void executeUnfilledOrdersTask(final OnTradeTaskFinished callback) {
        OrderListTask task = new OrderListTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                Orders orders = (Orders) result;
                if (orders != null && orders.isSuccess()) {
                    mUnfilledOrders.clear();
                    mUnfilledOrders.addAll(orders.getOrders());
                }
                callback.onTradeTaskFinished(BterTradeMarket.this);
            }
        });
        task.execute(PAIR);
    }

    @Override
    public void executeBuyLimitTask(Fragment fragment, String tag, int requestCode, double price, double amount) {
        placeOrder(fragment, tag, requestCode, "BUY", price, amount);
    }

    @Override
    public void executeSellLimitTask(Fragment fragment, String tag, int requestCode, double price, double amount) {
        placeOrder(fragment, tag, requestCode, "SELL", price, amount);
    }

    /**
     * The user can't dismiss the progress while the order is placed.
     */
    private void placeOrder(Fragment fragment, String tag, int requestCode, String type, double price, double amount) {
        PlaceOrderTask task = new PlaceOrderTask();
        TaskFragment.newInstance().setTask(task).show(fragment, tag, requestCode).setCancelable(false);
        task.execute(PAIR, type, String.valueOf(price), String.valueOf(amount));
    }

    @Override
    public void executeCancelOrderTask(Fragment fragment, String tag, int requestCode, String orderId) {
        CancelOrderTask task = new CancelOrderTask();
        TaskFragment.newInstance().setTask(task).show(fragment, tag, requestCode).setCancelable(false);
        task.execute(orderId);
    }

    @Override
    public IResult convertResult(Object json) {
        return (Result) json;
    }

    /**
     * Bter names no fixed price step.
     */
    @Override
    public Double getPriceChangeStep() {
        return null;
    }

    /**
     * The public depth of a pair (params[0]).
     */
    static class DepthTask extends SimpleHttpTask<String, Void, OrderBook> {
        @Override
        protected HttpUriRequest onMakeRequest(String... params) throws Exception {
            return Authentication.makePublicApiRequestGet("/depth/" + params[0]);
        }

        @Override
        protected OrderBook onParseResponse(String response, HttpUriRequest req) throws Exception {
            return new OrderBook(response);
        }
    }

    static class FundsTask extends SimpleHttpTask<Void, Void, Funds> {
        @Override
        protected HttpUriRequest onMakeRequest(Void... params) throws Exception {
            return Authentication.makePrivateApiRequestPost("/private/getfunds", new HashMap<String, String>());
        }

        @Override
        protected Funds onParseResponse(String response, HttpUriRequest req) throws Exception {
            return new Funds(response);
        }
    }

    /**
     * The open orders, kept only for the pair params[0].
     */
    static class OrderListTask extends SimpleHttpTask<String, Void, Orders> {
        private String mPair;

        @Override
        protected HttpUriRequest onMakeRequest(String... params) throws Exception {
            mPair = params[0];
            return Authentication.makePrivateApiRequestPost("/private/orderlist", new HashMap<String, String>());
        }

        @Override
        protected Orders onParseResponse(String response, HttpUriRequest req) throws Exception {
            return new Orders(response, mPair);
        }
    }

    /**
     * The account's own trades in the pair params[0].
     */
    static class MyTradesTask extends SimpleHttpTask<String, Void, Trades> {
        @Override
        protected HttpUriRequest onMakeRequest(final String... params) throws Exception {
            return Authentication.makePrivateApiRequestPost("/private/mytrades", new HashMap<String, String>() {{
                put("pair", params[0]);
            }});
        }

        @Override
        protected Trades onParseResponse(String response, HttpUriRequest req) throws Exception {
            return new Trades(response);
        }
    }

    /**
     * Cancels the order with the id params[0].
     */
    static class CancelOrderTask extends SimpleHttpTask<String, Void, Result> {
        @Override
        protected HttpUriRequest onMakeRequest(final String... params) throws Exception {
            return Authentication.makePrivateApiRequestPost("/private/cancelorder", new HashMap<String, String>() {{
                put("order_id", params[0]);
            }});
        }

        @Override
        protected Result onParseResponse(String response, HttpUriRequest req) throws Exception {
            return new Result(response);
        }
    }
}
