/*
 * Holds one exchange account's cached balance, order book, trades, account info and unfilled
 * orders, and refreshes each through an HTTP task. Private tasks go through Authentication, which
 * signs the form with the keys Config holds for this market's id. Each refresh writes its field
 * only on a successful reply and then always calls back, and the getters hand out the cached
 * objects, so a caller reads a getter after its callback. Orders and cancels run under a
 * non-cancelable TaskFragment instead and leave the caches alone.
 */
package com.ralrinia.app.protocol.thirdparty.bter;

import android.app.Activity;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.thirdparty.BalanceItem;
import com.ralrinia.app.protocol.thirdparty.BaseTradeMarket;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.IAccountInfo;
import com.ralrinia.app.protocol.thirdparty.IOrder;
import com.ralrinia.app.protocol.thirdparty.IOrderBook;
import com.ralrinia.app.protocol.thirdparty.IResult;
import com.ralrinia.app.protocol.thirdparty.ITransaction;
import com.ralrinia.app.protocol.thirdparty.InputKeyBindActivity;
import com.ralrinia.app.protocol.thirdparty.OnTradeTaskFinished;
import com.ralrinia.app.protocol.thirdparty.yunbi.FormatterBtc;
import com.ralrinia.app.util.Coin;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleHttpTask;
import com.ralrinia.app.util.TaskFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bter's BTC/CNY market, id "7". Its keys are typed in InputKeyBindActivity. Each execute*Task
 * refreshes one cached field and then calls the listener; a failed call keeps the last value.
 */
public class BterTradeMarket extends BaseTradeMarket {
    /**
     * Key under which Config stores this market's binding; Authentication reads the keys by the
     * same id.
     */
    public static final String ID = "7";
    /**
     * The exchange's API root. The system property "ralrinia.exchange.host" points it at another
     * server, such as a stand-in on this machine.
     */
    public static String HOST = System.getProperty("ralrinia.exchange.host", "https://data.bter.com").replaceFirst("/+$", "") + "/api/1";
    /**
     * The only pair used: depth, my trades, the order list parser and new orders all name it.
     */
    private static final String PAIR = "btc_cny";

    /**
     * Keyed by currency; executeBalanceTask fills only CNY and BTC, and getBalance hands out this
     * same map.
     */
    private final Map<CurrencyType, BalanceItem> mBalance = new HashMap<>();
    /**
     * Null until the first successful depth reply, as mAccountInfo is until the first successful
     * funds reply.
     */
    private IOrderBook mOrderBook;
    /**
     * The two lists are cleared and refilled in place on success, so a reference taken from a
     * getter sees the new contents.
     */
    private final List<ITransaction> mTransactions = new ArrayList<>();
    private IAccountInfo mAccountInfo;
    private final List<IOrder> mUnfilledOrders = new ArrayList<>();

    public static BterTradeMarket newInstance() {
        return new BterTradeMarket();
    }

    private BterTradeMarket() {
        super(ID, Coin.BTC, R.string.bter, R.drawable.ic_bter_logo, R.string.bter_desc, new FormatterBtc());
    }

    @Override
    public boolean isBoundAccount() {
        // Read from Config each time, so every instance made by newInstance agrees on the bound
        // state.
        return Config.getInstance().isTradeMarketBound(getId());
    }

    @Override
    public String getBoundAccountName() {
        return Config.getInstance().getTradeMarketBoundAccountName(getId());
    }

    @Override
    public void bindAccount(Activity activity, Fragment fragment) {
        super.bindAccount(activity, fragment);
        // super runs first; the key entry screen is then started with this market's id.
        InputKeyBindActivity.startActivity(activity, getId());
    }

    @Override
    public void unbindAccount() {
        super.unbindAccount();
        Config.getInstance().clearTradeMarketBoundAccount(getId());
    }

    /**
     * The funds reply: {"result":"true","available_funds":{"CNY":"12.5",...},"locked_funds":{...}}.
     */
    static class Funds extends Result implements IAccountInfo {
        /**
         * Amounts by currency; a currency absent from the reply has no entry here.
         */
        final Map<CurrencyType, Double> available = new HashMap<>();
        final Map<CurrencyType, Double> locked = new HashMap<>();

        Funds(String json) throws JSONException {
            super(json);
            JSONObject jsonObject = new JSONObject(json);
            // optJSONObject gives null for a missing or non-object section, which fill skips,
            // leaving that map empty.
            fill(available, jsonObject.optJSONObject("available_funds"));
            fill(locked, jsonObject.optJSONObject("locked_funds"));
        }

        private static void fill(Map<CurrencyType, Double> map, JSONObject funds) throws JSONException {
            if (funds == null) {
                return;
            }
            for (Iterator<String> it = funds.keys(); it.hasNext(); ) {
                String currency = it.next();
                // Codes CurrencyType does not recognize are skipped instead of stored.
                if (CurrencyType.containsIgnoreCase(currency)) {
                    map.put(CurrencyType.fromString(currency), funds.getDouble(currency));
                }
            }
        }

        /**
         * Turns a missing entry into 0, so a currency the reply left out shows as a zero amount.
         */
        double get(Map<CurrencyType, Double> map, CurrencyType type) {
            Double value = map.get(type);
            return value != null ? value : 0;
        }

        @Override
        public List<Pair<String, String>> getItems() {
            List<Pair<String, String>> items = new ArrayList<>();
            // Four rows in this order: CNY available, CNY frozen, BTC available, BTC frozen; each
            // label starts with the currency as text.
            for (CurrencyType type : new CurrencyType[]{CurrencyType.CNY, CurrencyType.BTC}) {
                items.add(Pair.create(type + " " + Misc.getStringAnyWhere(R.string.spot_available), FormatUtils.formatToFixLengthString(get(available, type), 9, 4)));
                items.add(Pair.create(type + " " + Misc.getStringAnyWhere(R.string.public_frozen), FormatUtils.formatToFixLengthString(get(locked, type), 9, 4)));
            }
            return items;
        }
    }

    /** A private POST to path with the given form fields; the reply is parsed by parse(). */
    private abstract static class Task<R> extends SimpleHttpTask<String, Void, R> {
        /**
         * Authentication appends the path to HOST and copies the fields before adding the nonce,
         * so this map is never changed and can back repeated requests.
         */
        private final String path;
        private final Map<String, String> fields;

        Task(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }

        @Override
        protected HttpUriRequest onMakeRequest(String... params) throws Exception {
            // The execute arguments are ignored; everything sent comes from path and fields.
            return Authentication.makePrivateApiRequestPost(path, fields);
        }
    }

    private interface Sink<R> {
        void take(R result);
    }

    /** Runs a task; a successful reply goes to the sink, then the callback is called either way. */
    private <R extends Result> void run(SimpleHttpTask<String, Void, R> task, final OnTradeTaskFinished callback, final Sink<R> sink) {
        // The listener gets the parsed value as Object, so it is cast back to the task's result
        // type.
        task.setOnTaskFinishedListener(response -> {
            @SuppressWarnings("unchecked") R result = (R) response;
            // A null reply or one not marked successful leaves the cached field untouched.
            if (result != null && result.isSuccess()) {
                sink.take(result);
            }
            // Called in every case, so a screen waiting on a refresh always hears back, even when
            // nothing changed.
            callback.onTradeTaskFinished(BterTradeMarket.this);
        });
        task.execute();
    }

    private static Map<String, String> fields(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        // Reads the arguments as key, value pairs and drops a trailing key without a value, e.g.
        // fields("pair", "btc_cny") gives {pair=btc_cny} and fields() an empty map.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Override
    public Map<CurrencyType, BalanceItem> getBalance() {
        return mBalance;
    }

    @Override
    public void executeBalanceTask(OnTradeTaskFinished callback) {
        // Same endpoint as executeAccountInfoTask; this one reduces the reply to balance items.
        run(new Task<Funds>("/private/getfunds", fields()) {
            @Override
            protected Funds onParseResponse(String response, HttpUriRequest req) throws Exception {
                return new Funds(response);
            }
        }, callback, funds -> {
            for (CurrencyType type : new CurrencyType[]{CurrencyType.CNY, CurrencyType.BTC}) {
                double frozen = funds.get(funds.locked, type);
                // The third argument is available plus frozen, e.g. available 10 and locked 2.5
                // give 2.5 and 12.5; only CNY gets a currency symbol, BTC an empty string.
                mBalance.put(type, new BalanceItem(type, frozen, funds.get(funds.available, type) + frozen,
                        type == CurrencyType.CNY ? CurrencyType.CNY.getSymbol() : ""));
            }
        });
    }

    @Override
    public IOrderBook getOrderBook() {
        return mOrderBook;
    }

    @Override
    public void executeOrderBookTask(OnTradeTaskFinished callback) {
        // Depth is public, so it is a plain unsigned GET built here rather than a private Task,
        // kept by the same success-only rule as run().
        OnTradeTaskFinished done = callback;
        SimpleHttpTask<String, Void, OrderBook> task = new SimpleHttpTask<String, Void, OrderBook>() {
            @Override
            protected HttpUriRequest onMakeRequest(String... params) {
                return new HttpGet(HOST + "/depth/" + PAIR);
            }

            @Override
            protected OrderBook onParseResponse(String response, HttpUriRequest req) throws Exception {
                return new OrderBook(response);
            }
        };
        task.setOnTaskFinishedListener(response -> {
            OrderBook book = (OrderBook) response;
            if (book != null && book.isSuccess()) {
                mOrderBook = book;
            }
            done.onTradeTaskFinished(BterTradeMarket.this);
        });
        task.execute();
    }

    @Override
    public List<ITransaction> getTransactions() {
        return mTransactions;
    }

    @Override
    public void executeTransactionsTask(OnTradeTaskFinished callback) {
        run(new Task<Trades>("/private/mytrades", fields("pair", PAIR)) {
            @Override
            protected Trades onParseResponse(String response, HttpUriRequest req) throws Exception {
                return new Trades(response);
            }
        }, callback, trades -> {
            // Cleared only once a successful reply is in hand, so a failed refresh keeps the old
            // trades rather than an empty list.
            mTransactions.clear();
            mTransactions.addAll(trades.getItems());
        });
    }

    @Override
    public IAccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    @Override
    public void executeAccountInfoTask(OnTradeTaskFinished callback) {
        // Keeps the whole Funds reply as the account info, whose getItems builds the display rows.
        run(new Task<Funds>("/private/getfunds", fields()) {
            @Override
            protected Funds onParseResponse(String response, HttpUriRequest req) throws Exception {
                return new Funds(response);
            }
        }, callback, funds -> mAccountInfo = funds);
    }

    @Override
    public List<IOrder> getUnFilledOrders() {
        return mUnfilledOrders;
    }

    @Override
    public void executeUnfilledOrdersTask(OnTradeTaskFinished callback) {
        // Sends no pair field; PAIR goes only to the Orders parser below.
        run(new Task<Orders>("/private/orderlist", fields()) {
            @Override
            protected Orders onParseResponse(String response, HttpUriRequest req) throws Exception {
                return new Orders(response, PAIR);
            }
        }, callback, orders -> {
            mUnfilledOrders.clear();
            mUnfilledOrders.addAll(orders.getOrders());
        });
    }

    @Override
    public void executeBuyLimitTask(Fragment fragment, String tag, int requestCode, double price, double amount) {
        // PlaceOrderTask is shown in a TaskFragment that cannot be cancelled, then run with pair,
        // side, price and amount as strings, e.g. a price of 0.5 goes as "0.5".
        PlaceOrderTask task = new PlaceOrderTask();
        TaskFragment.newInstance().setTask(task).show(fragment, tag, requestCode).setCancelable(false);
        task.execute(PAIR, "BUY", String.valueOf(price), String.valueOf(amount));
    }

    @Override
    public void executeSellLimitTask(Fragment fragment, String tag, int requestCode, double price, double amount) {
        PlaceOrderTask task = new PlaceOrderTask();
        TaskFragment.newInstance().setTask(task).show(fragment, tag, requestCode).setCancelable(false);
        task.execute(PAIR, "SELL", String.valueOf(price), String.valueOf(amount));
    }

    @Override
    public void executeCancelOrderTask(Fragment fragment, String tag, int requestCode, String orderId) {
        // Cancels by order id and updates no cache, so the unfilled list changes only on the next
        // executeUnfilledOrdersTask.
        Task<Result> task = new Task<Result>("/private/cancelorder", fields("order_id", orderId)) {
            @Override
            protected Result onParseResponse(String response, HttpUriRequest req) throws Exception {
                return new Result(response);
            }
        };
        TaskFragment.newInstance().setTask(task).show(fragment, tag, requestCode).setCancelable(false);
        task.execute();
    }

    @Override
    public IResult convertResult(Object json) {
        // The object must be a Result; anything else throws ClassCastException.
        return (Result) json;
    }

    @Override
    public Double getPriceChangeStep() {
        return 0.01;
    }
}
