package com.ralrinia.app.protocol.thirdparty.yunbi;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.thirdparty.BalanceItem;
import com.ralrinia.app.protocol.thirdparty.BaseTradeMarket;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.IAccountInfo;
import com.ralrinia.app.protocol.thirdparty.IFormatter;
import com.ralrinia.app.protocol.thirdparty.IMarketPriceOrder;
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
 * A market of the Yunbi exchange against CNY (e.g. "btccny"). All Yunbi markets share one account:
 * its access and secret keys are bound once, under the id YUNBI_AUTHENTICATION_SAVE_ID, through
 * InputKeyBindActivity. Each execute*Task refreshes one cached field, then calls the listener,
 * and the matching getter returns that cache; a failed fetch keeps the last one.
 */
public abstract class YunbiTradeMarket extends BaseTradeMarket implements IMarketPriceOrder {

    /**
     * Paths are appended directly, so each starts with "/".
     */
    public static final String HOST = "https://yunbi.com";
    /**
     * The market id the shared Yunbi keys are saved under (the BTC market).
     */
    public static final String YUNBI_AUTHENTICATION_SAVE_ID = "46";

    private final String mMarket;

    private Map<CurrencyType, BalanceItem> mBalance = new HashMap<>();
    private IOrderBook mOrderBook;
    private List<ITransaction> mTransactions = new ArrayList<>();
    private IAccountInfo mAccountInfo;
    private List<IOrder> mUnfilledOrders = new ArrayList<>();

    public YunbiTradeMarket(String marketId, Coin coin, int marketName, int marketLogo, int marketDesc,
                            IFormatter formatter, String market) {
        super(marketId, coin, marketName, marketLogo, marketDesc, formatter);
        this.mMarket = market;
    }

    @Override
    public boolean isBoundAccount() {
        return Config.getInstance().isTradeMarketBound(YUNBI_AUTHENTICATION_SAVE_ID);
    }

    @Override
    public String getBoundAccountName() {
        return Config.getInstance().getTradeMarketBoundAccountName(YUNBI_AUTHENTICATION_SAVE_ID);
    }

    /**
     * Opens the key screen for the shared Yunbi account.
     */
    @Override
    public void bindAccount(Activity activity, Fragment fragment) {
        super.bindAccount(activity, fragment);
        InputKeyBindActivity.startActivity(activity, YUNBI_AUTHENTICATION_SAVE_ID);
    }

    @Override
    public void unbindAccount() {
        super.unbindAccount();
        Config.getInstance().clearTradeMarketBoundAccount(YUNBI_AUTHENTICATION_SAVE_ID);
    }

    @Override
    public Map<CurrencyType, BalanceItem> getBalance() {
        return mBalance;
    }

    /**
     * Keeps the CNY balance and the balance of this market's coin.
     */
    @Override
    public void executeBalanceTask(final OnTradeTaskFinished callback) {
        GetMembersTask task = new GetMembersTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                Member member = (Member) result;
                if (member != null && member.isSuccess()) {
                    CurrencyType coin = Coin.toCurrencyType(getCoin());
                    putBalance(member, CurrencyType.CNY);
                    putBalance(member, coin);
                }
                callback.onTradeTaskFinished(YunbiTradeMarket.this);
            }
        });
        task.execute();
    }

    private void putBalance(Member member, CurrencyType currencyType) {
        BalanceItem item = member.getBalanceItem(currencyType);
        if (item != null) {
            mBalance.put(currencyType, item);
        }
    }

    @Override
    public IOrderBook getOrderBook() {
        return mOrderBook;
    }

    @Override
    public void executeOrderBookTask(final OnTradeTaskFinished callback) {
        GetDepthTask task = new GetDepthTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                OrderBook orderBook = (OrderBook) result;
                if (orderBook != null && orderBook.isSuccess()) {
                    mOrderBook = orderBook;
                }
                callback.onTradeTaskFinished(YunbiTradeMarket.this);
            }
        });
        task.execute(mMarket);
    }

    @Override
    public List<ITransaction> getTransactions() {
        return mTransactions;
    }

    @Override
    public void executeTransactionsTask(final OnTradeTaskFinished callback) {
        GetTradesTask task = new GetTradesTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                Trades trades = (Trades) result;
                if (trades != null && trades.isSuccess()) {
                    mTransactions.clear();
                    mTransactions.addAll(trades.getItems());
                }
                callback.onTradeTaskFinished(YunbiTradeMarket.this);
            }
        });
        task.execute(mMarket);
    }

    @Override
    public IAccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    @Override
    public void executeAccountInfoTask(final OnTradeTaskFinished callback) {
        GetMembersTask task = new GetMembersTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                Member member = (Member) result;
                if (member != null && member.isSuccess()) {
                    mAccountInfo = member;
                }
                callback.onTradeTaskFinished(YunbiTradeMarket.this);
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
        GetOrdersTask task = new GetOrdersTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                Orders orders = (Orders) result;
                if (orders != null && orders.isSuccess()) {
                    mUnfilledOrders.clear();
                    mUnfilledOrders.addAll(orders.getItems());
                }
                callback.onTradeTaskFinished(YunbiTradeMarket.this);
            }
        });
        task.execute(mMarket);
    }

    @Override
    public void executeBuyLimitTask(Fragment fragment, String tag, int requestCode, double price, double amount) {
        placeOrder(fragment, tag, requestCode, "buy", OrderType.LIMITED, String.valueOf(price), String.valueOf(amount));
    }

    @Override
    public void executeSellLimitTask(Fragment fragment, String tag, int requestCode, double price, double amount) {
        placeOrder(fragment, tag, requestCode, "sell", OrderType.LIMITED, String.valueOf(price), String.valueOf(amount));
    }

    @Override
    public void executeBuyMarketTask(Fragment fragment, String tag, int requestCode, double amount) {
        placeOrder(fragment, tag, requestCode, "buy", OrderType.MARKET, String.valueOf(amount));
    }

    @Override
    public void executeSellMarketTask(Fragment fragment, String tag, int requestCode, double amount) {
        placeOrder(fragment, tag, requestCode, "sell", OrderType.MARKET, String.valueOf(amount));
    }

    /**
     * values are price and volume for a limited order, the volume alone for a market order (see
     * CreateOrderTask). The user can't dismiss the progress while the order is placed.
     */
    private void placeOrder(Fragment fragment, String tag, int requestCode, String side, OrderType type, String... values) {
        CreateOrderTask task = new CreateOrderTask();
        TaskFragment.newInstance().setTask(task).show(fragment, tag, requestCode).setCancelable(false);
        String[] params = new String[3 + values.length];
        params[0] = type.name();
        params[1] = mMarket;
        params[2] = side;
        System.arraycopy(values, 0, params, 3, values.length);
        task.execute(params);
    }

    @Override
    public void executeCancelOrderTask(Fragment fragment, String tag, int requestCode, String orderId) {
        DeleteOrderTask task = new DeleteOrderTask();
        TaskFragment.newInstance().setTask(task).show(fragment, tag, requestCode).setCancelable(false);
        task.execute(orderId);
    }

    @Override
    public IResult convertResult(Object json) {
        return (Result) json;
    }

    /**
     * Yunbi names no fixed price step.
     */
    @Override
    public Double getPriceChangeStep() {
        return null;
    }
}
