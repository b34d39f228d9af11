/*
 * Defines the contract for one trade market: identity and display data, account binding, and data
 * getters paired with execute tasks that fetch balance, order book, transactions, account info and
 * unfilled orders. Query tasks report through an OnTradeTaskFinished callback, while limit order
 * and cancel tasks take a fragment, a password and a callbackTag instead.
 */
package com.ralrinia.app.protocol.thirdparty;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.util.Coin;

import java.util.List;
import java.util.Map;

public interface ITradeMarket {
    String getId();

    int getLogo();

    String getName();

    Coin getCoin();

    boolean isBoundAccount();
    String getBoundAccountName();
    void bindAccount(Activity activity, Fragment fragment);
    void unbindAccount();

    Map<CurrencyType, BalanceItem> getBalance();

    IOrderBook getOrderBook();

    List<ITransaction> getTransactions();

    IAccountInfo getAccountInfo();

    List<IOrder> getUnFilledOrders();

    void executeBalanceTask(OnTradeTaskFinished callback);

    void executeOrderBookTask(OnTradeTaskFinished callback);

    void executeTransactionsTask(OnTradeTaskFinished callback);

    void executeAccountInfoTask(OnTradeTaskFinished callback);

    void executeUnfilledOrdersTask(OnTradeTaskFinished callback);

    void executeBuyLimitTask(Fragment fragment, String password, int callbackTag, double amount, double price);

    void executeSellLimitTask(Fragment fragment, String password, int callbackTag, double amount, double price);

    void executeCancelOrderTask(Fragment fragment, String password, int callbackTag, String orderId);

    /**
     * Turns a raw response object into an IResult with a success flag and a message.
     */
    IResult convertResult(Object json);

    IFormatter getFormatter();

    Double getPriceChangeStep();

    String getDesc();
}
