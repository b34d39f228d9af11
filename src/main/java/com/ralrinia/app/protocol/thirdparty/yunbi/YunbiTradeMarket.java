/*
 * Keeps the last fetched balance, depth, trades, account info and open orders of one Yunbi market,
 * and refreshes each through an HTTP task. The refresh methods go through run, which writes a
 * successful reply into the cached field via a Sink and then calls the caller's listener whether
 * or not the call worked. Order placement and cancelling instead attach the task to a
 * non-cancelable TaskFragment and leave the result to it. The getters return the cached objects,
 * which stay null or empty until the first successful refresh.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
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
import com.ralrinia.app.protocol.thirdparty.btcchina.OrderType;
import com.ralrinia.app.util.Coin;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.TaskFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Yunbi market (one coin against CNY). All Yunbi markets share one account: its keys are typed
 * in InputKeyBindActivity and saved under YUNBI_AUTHENTICATION_SAVE_ID. Each execute*Task
 * refreshes one cached field and then calls the listener; a failed call keeps the last value.
 */
public abstract class YunbiTradeMarket extends BaseTradeMarket {
    /**
     * The exchange's API host. The system property "ralrinia.exchange.host" points it at another
     * server, such as a stand-in on this machine.
     */
    public static String HOST = System.getProperty("ralrinia.exchange.host", "https://yunbi.com").replaceFirst("/+$", "");
    /**
     * Every Yunbi market uses this as its Config key, whatever id the market itself has. The BTS
     * market, with id "122", binds and unbinds this same account.
     */
    public static final String YUNBI_AUTHENTICATION_SAVE_ID = "46";

    /** The market code sent to the API, e.g. "btccny". */
    private final String mMarket;
    /**
     * Returned by getPriceChangeStep; 0.01 for BTC and 0.0001 for BTS.
     */
    private final double mPriceChangeStep;

    /**
     * Holds at most CNY and the market's coin, both filled by executeBalanceTask.
     */
    private final Map<CurrencyType, BalanceItem> mBalance = new HashMap<>();
    private IOrderBook mOrderBook;
    private final List<ITransaction> mTransactions = new ArrayList<>();
    private IAccountInfo mAccountInfo;
    private final List<IOrder> mUnfilledOrders = new ArrayList<>();

    protected YunbiTradeMarket(String id, Coin coin, String market, double priceChangeStep, int name, int logo, int desc, IFormatter formatter) {
        super(id, coin, name, logo, desc, formatter);
        this.mMarket = market;
        this.mPriceChangeStep = priceChangeStep;
    }

    @Override
    public boolean isBoundAccount() {
        return Config.getInstance().isTradeMarketBound(YUNBI_AUTHENTICATION_SAVE_ID);
    }

    @Override
    public String getBoundAccountName() {
        return Config.getInstance().getTradeMarketBoundAccountName(YUNBI_AUTHENTICATION_SAVE_ID);
    }

    @Override
    public void bindAccount(Activity activity, Fragment fragment) {
        // The base call runs first, then the key entry screen opens for the shared save id.
        super.bindAccount(activity, fragment);
        InputKeyBindActivity.startActivity(activity, YUNBI_AUTHENTICATION_SAVE_ID);
    }

    @Override
    public void unbindAccount() {
        super.unbindAccount();
        // Clears the shared binding, so every Yunbi market becomes unbound at once.
        Config.getInstance().clearTradeMarketBoundAccount(YUNBI_AUTHENTICATION_SAVE_ID);
    }

    @Override
    public Map<CurrencyType, BalanceItem> getBalance() {
        return mBalance;
    }

    @Override
    public void executeBalanceTask(final OnTradeTaskFinished callback) {
        run(new GetMembersTask(), callback, new Sink() {
            @Override
            public void take(Object result) {
                Member member = (Member) result;
                // Only CNY and this market's coin are copied. A type the member has no item for is
                // skipped, so its earlier entry stays in the map.
                for (CurrencyType type : new CurrencyType[]{CurrencyType.CNY, Coin.toCurrencyType(getCoin())}) {
                    BalanceItem item = member.getBalanceItem(type);
                    if (item != null) {
                        mBalance.put(type, item);
                    }
                }
            }
        });
    }

    @Override
    public IOrderBook getOrderBook() {
        return mOrderBook;
    }

    @Override
    public void executeOrderBookTask(OnTradeTaskFinished callback) {
        // The market code is the only parameter of the depth request.
        run(new GetDepthTask(), callback, new Sink() {
            @Override
            public void take(Object result) {
                mOrderBook = (OrderBook) result;
            }
        }, mMarket);
    }

    @Override
    public List<ITransaction> getTransactions() {
        return mTransactions;
    }

    @Override
    public void executeTransactionsTask(OnTradeTaskFinished callback) {
        run(new GetTradesTask(), callback, new Sink() {
            @Override
            public void take(Object result) {
                // Cleared only inside the sink, so on failure the previous trades stay.
                mTransactions.clear();
                mTransactions.addAll(((Trades) result).getItems());
            }
        }, mMarket);
    }

    @Override
    public IAccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    @Override
    public void executeAccountInfoTask(OnTradeTaskFinished callback) {
        // Uses the same members request as executeBalanceTask, but as a separate call that stores
        // the whole Member.
        run(new GetMembersTask(), callback, new Sink() {
            @Override
            public void take(Object result) {
                mAccountInfo = (Member) result;
            }
        });
    }

    @Override
    public List<IOrder> getUnFilledOrders() {
        return mUnfilledOrders;
    }

    @Override
    public void executeUnfilledOrdersTask(OnTradeTaskFinished callback) {
        run(new GetOrdersTask(), callback, new Sink() {
            @Override
            public void take(Object result) {
                // Same rule as for trades: the list is replaced only on a successful reply.
                mUnfilledOrders.clear();
                mUnfilledOrders.addAll(((Orders) result).getItems());
            }
        }, mMarket);
    }

    @Override
    public void executeBuyLimitTask(Fragment fragment, String tag, int requestCode, double price, double amount) {
        CreateOrderTask task = new CreateOrderTask();
        TaskFragment.newInstance().setTask(task).show(fragment, tag, requestCode).setCancelable(false);
        // Parameters go in this order: order type name, market code, side, price, amount.
        // String.valueOf writes doubles below 0.001 in exponent form, for example 0.0001 becomes
        // "1.0E-4".
        task.execute(OrderType.LIMITED.name(), mMarket, "buy", String.valueOf(price), String.valueOf(amount));
    }

    @Override
    public void executeSellLimitTask(Fragment fragment, String tag, int requestCode, double price, double amount) {
        CreateOrderTask task = new CreateOrderTask();
        TaskFragment.newInstance().setTask(task).show(fragment, tag, requestCode).setCancelable(false);
        // Same as the buy task, with side "sell".
        task.execute(OrderType.LIMITED.name(), mMarket, "sell", String.valueOf(price), String.valueOf(amount));
    }

    @Override
    public void executeCancelOrderTask(Fragment fragment, String tag, int requestCode, String orderId) {
        DeleteOrderTask task = new DeleteOrderTask();
        TaskFragment.newInstance().setTask(task).show(fragment, tag, requestCode).setCancelable(false);
        // Only the order id is passed; the market code is not.
        task.execute(orderId);
    }

    @Override
    public IResult convertResult(Object json) {
        // Throws ClassCastException if the object is not a Yunbi Result.
        return (Result) json;
    }

    @Override
    public Double getPriceChangeStep() {
        return mPriceChangeStep;
    }

    /**
     * Receives a successful reply from run and stores it in one cached field.
     */
    private interface Sink {
        void take(Object result);
    }

    /**
     * Runs a task; a successful reply goes to the sink, then the callback is called either way.
     */
    @SafeVarargs
    private final <P> void run(SimpleAsyncTask<P, ?, ?> task, final OnTradeTaskFinished callback, final Sink sink, P... params) {
        // Set before execute, so the listener is in place when the task finishes.
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                // A null result and a reply with an error code both skip the sink; the callback
                // still fires.
                if (result != null && ((Result) result).isSuccess()) {
                    sink.take(result);
                }
                // Passes the market itself, so the listener reads the refreshed value through the
                // getters.
                callback.onTradeTaskFinished(YunbiTradeMarket.this);
            }
        });
        // The params go to the task as given; the balance and account info calls pass none.
        task.execute(params);
    }
}
