package com.ralrinia.app.protocol.api;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetExchangePairsTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The exchange's coins: the id the exchange screens pass around ("1", "3" ...) and the title shown
 * for it, as the server's trade pairs give them. They are asked for on first use; until they have
 * come, an id is shown as it is.
 */
public class ApiClient {
    private static ApiClient sInstance;

    private final Map<String, String> coinTitles = new LinkedHashMap<>();

    public static synchronized ApiClient getInstance() {
        if (sInstance == null) {
            sInstance = new ApiClient();
            sInstance.loadCoins();
        }
        return sInstance;
    }

    private void loadCoins() {
        GetExchangePairsTask.execute(new OnTaskFinishedListener<GetExchangePairsTask.ExchangePairsDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetExchangePairsTask.ExchangePairsDao data) {
                if (Result.isFail(code) || data == null || data.getPairs() == null) {
                    return;
                }
                synchronized (coinTitles) {
                    for (GetExchangePairsTask.ExchangePairsDao.PairsDao pair : data.getPairs()) {
                        if (pair.coin != null) {
                            coinTitles.put(pair.getCoinId(), pair.getCoinTitle());
                        }
                    }
                }
            }
        }, null);
    }

    /** The title of the coin with this id, or the id itself while the coins are not known. */
    public String getCoinName(String coinId) {
        synchronized (coinTitles) {
            String title = coinTitles.get(coinId);
            return title == null ? coinId : title;
        }
    }

    /** The unit that amounts of this coin are shown in. */
    public String getCoinUnit(String coinId) {
        return getCoinName(coinId);
    }

    /** The unit of an order list's amounts: the list's coin. */
    public String getUnitName(String coinId) {
        return getCoinName(coinId);
    }

    /** The id of the coin with this title, or the title itself when no coin has it. */
    public String getCoinId(String coinName) {
        synchronized (coinTitles) {
            for (Map.Entry<String, String> entry : coinTitles.entrySet()) {
                if (entry.getValue().equals(coinName)) {
                    return entry.getKey();
                }
            }
        }
        return coinName;
    }
}
