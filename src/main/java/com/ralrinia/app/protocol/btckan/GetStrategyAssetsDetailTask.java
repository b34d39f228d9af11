/*
 * Fetches asset details for one strategy type and symbol and passes the response object unchanged
 * to the listener. The response holds the overall balances and a list of per-strategy asset
 * entries, each tagged with its strategy type.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.AssetsRate;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetStrategyAssetsDetailTask {
    /**
     * Values for the strategyType argument of execute, forwarded unchanged to the API.
     */
    public static final String STRATEGY_TYPE = "strategy";
    public static final String STRATEGY_COPY_BOT = "copy_bot";
    public static final String STRATEGY_LEADER_BOT = "leader_bot";

    public static void execute(String strategyType,String symbol,
                               OnTaskFinishedListener<StrategyAssetsDetailDao> onTaskFinishedListener,
                               Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStrategyAssetsDetail(strategyType,symbol),
                onTaskFinishedListener, context,
                new DaoConverter<StrategyAssetsDetailDao, StrategyAssetsDetailDao>() {

                    @Override
                    public StrategyAssetsDetailDao convert(StrategyAssetsDetailDao strategyLibraryDao) throws Exception {

                        return strategyLibraryDao;
                    }
                });
    }

    /**
     * Balances arrive as strings and are stored without parsing, so callers must convert them
     * before doing arithmetic.
     */
    public static class StrategyAssetsDetailDao extends ResultDao {

        public List<Assets> assets;
        public AssetsRate rate;
        public String totalBalance;
        public String  availableBalance;
        public String frozenBalance;
        public String symbol;
        public int amount;
        public int decimal;
        public int coin;
        public int token;


        /**
         * The only snake_case field here, read as is from the response.
         */
        public String history_url;

    }

    /**
     * One asset entry for a single strategy, with its balance kept as a string.
     */
    public static class Assets {
        public StrategyType strategyType;
        public String symbol;
        public String balance;

        public String strategyName;
        public String strategyId;
        public String currency;
        public String createTime;

    }

    /**
     * Describes an asset's strategy type, with a type string and two name variants.
     */
    public static class StrategyType {
        public String nameCN;
        public String type;
        public String nameEN;

    }


}
