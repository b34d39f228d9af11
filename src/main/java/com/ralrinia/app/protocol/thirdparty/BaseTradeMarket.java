/*
 * Provides the shared base for ITradeMarket implementations, holding the market id, coin, resource
 * ids for name, logo and description, and the formatter, and logging analytics events on bind and
 * unbind. The pair config is read from the market config database once, at construction, and only
 * affects the displayed name. The trading, balance and data methods stay abstract, and
 * isBoundAccount and getBoundAccountName are not declared here, so a concrete subclass must supply
 * each of them.
 */
package com.ralrinia.app.protocol.thirdparty;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.Coin;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;

import java.util.List;
import java.util.Map;

public abstract class BaseTradeMarket implements ITradeMarket {
    /**
     * This field is protected so subclasses can format values with it directly.
     */
    protected final IFormatter mFormatter;
    private final String mMarketId;
    /**
     * The name and description ids are resolved to text through Misc at call time, while the logo
     * id is returned as is.
     */
    private final int mMarketName;
    private final int mMarketLogo;
    private final int mMarketDesc;
    private final Coin mCoin;
    /**
     * This is null when the database has no entry for this market id, and it is not refreshed
     * after construction.
     */
    private MarketPairConfig marketPairConfig;

    public BaseTradeMarket(String marketId, Coin coin, int marketName, int marketLogo, int marketDesc, IFormatter formatter) {
        this.mMarketId = marketId;
        this.mCoin = coin;
        this.mMarketName = marketName;
        this.mMarketLogo = marketLogo;
        this.mMarketDesc = marketDesc;
        this.mFormatter = formatter;
        // Every constructor call runs this database lookup on the thread that creates the market.
        marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(mMarketId);
    }

    @Override
    public String getId() {
        return mMarketId;
    }

    @Override
    public int getLogo() {
        return mMarketLogo;
    }

    @Override
    public String getName() {
        // A stored pair config name takes precedence over the built-in string resource.
        return marketPairConfig != null ? marketPairConfig.getName() : Misc.getStringAnyWhere(mMarketName);
    }

    @Override
    public Coin getCoin() {
        return mCoin;
    }


    @Override
    public String getDesc() {
        return Misc.getStringAnyWhere(mMarketDesc);
    }

    @Override
    public IFormatter getFormatter() {
        return mFormatter;
    }

    /**
     * Only records the bind attempt in analytics, skipped when the id is null or empty; it sends
     * no request and stores no state.
     */
    @Override
    public void bindAccount(Activity activity, Fragment fragment) {
        if (!Misc.isEmptyOrNull(getId())) {
            /* google analytics record */
            GoogleAnalystics.sendEvent(
                    GoogleAnalystics.CATEGORY_UI,
                    GoogleAnalystics.ACTION_SELECT,
                    GoogleAnalystics.TRADE_BIND_ATTEMPT_PREFIX + getId()
            );
        }
    }

    /**
     * Mirrors bindAccount but uses the removal prefix, and it likewise changes no state here.
     */
    @Override
    public void unbindAccount() {
        if (!Misc.isEmptyOrNull(getId())) {
            /* google analytics record */
            GoogleAnalystics.sendEvent(
                    GoogleAnalystics.CATEGORY_UI,
                    GoogleAnalystics.ACTION_SELECT,
                    GoogleAnalystics.TRADE_BIND_REMOVE_PREFIX + getId()
            );
        }
    }

    /**
     * The remaining abstract methods restate ITradeMarket's contract, so subclasses must implement
     * each one.
     */
    @Override
    public abstract void executeBalanceTask(OnTradeTaskFinished callback);

    @Override
    public abstract void executeOrderBookTask(OnTradeTaskFinished callback);

    @Override
    public abstract void executeTransactionsTask(OnTradeTaskFinished callback);

    @Override
    public abstract void executeAccountInfoTask(OnTradeTaskFinished callback);

    @Override
    public abstract void executeUnfilledOrdersTask(OnTradeTaskFinished callback);

    @Override
    public abstract void executeBuyLimitTask(Fragment fragment, String password, int callbackTag, double amount, double price);

    @Override
    public abstract void executeSellLimitTask(Fragment fragment, String password, int callbackTag, double amount, double price);

    @Override
    public abstract void executeCancelOrderTask(Fragment fragment, String password, int callbackTag, String orderId);

    @Override
    public abstract IResult convertResult(Object json);

    @Override
    public abstract Double getPriceChangeStep();

    @Override
    public abstract Map<CurrencyType, BalanceItem> getBalance();

    @Override
    public abstract IOrderBook getOrderBook();

    @Override
    public abstract List<ITransaction> getTransactions();

    @Override
    public abstract IAccountInfo getAccountInfo();

    @Override
    public abstract List<IOrder> getUnFilledOrders();


}
