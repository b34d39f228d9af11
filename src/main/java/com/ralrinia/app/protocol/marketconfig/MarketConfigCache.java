package com.ralrinia.app.protocol.marketconfig;

import com.ralrinia.app.util.SimpleAsyncTask;

/**
 * Holds the market configs of the session: the first listener that finds none starts a
 * GetMarketConfigTask; every listener is then told of the same configs. A failed load tells the
 * listener null (or configs with no market) and leaves the cache empty, so the next one tries again.
 */
public class MarketConfigCache {

    private static MarketConfigCache instance;

    private MarketConfigs marketConfigs;

    public interface GetCashCompleteListener {
        void onComplete(MarketConfigs marketConfigs);
    }

    public static synchronized MarketConfigCache getInstance() {
        if (instance == null) {
            instance = new MarketConfigCache();
        }
        return instance;
    }

    /** The configs loaded so far; null before the first load. */
    public MarketConfigs getMarketConfigs() {
        return marketConfigs;
    }

    public void setCompleteListener(final GetCashCompleteListener listener) {
        if (marketConfigs != null) {
            listener.onComplete(marketConfigs);
            return;
        }
        GetMarketConfigTask task = new GetMarketConfigTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                MarketConfigs loaded = (MarketConfigs) result;
                if (loaded != null && !loaded.mMarketConfigs.isEmpty()) {
                    marketConfigs = loaded;
                }
                listener.onComplete(loaded);
            }
        });
        task.execute((com.ralrinia.app.util.CoinType) null);
    }
}
