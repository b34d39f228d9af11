/*
 * Holds a strategy playback result in read-only fields: two lists and three nested Serializable
 * holders for figures, direction and precision. Each getter returns its field unchanged, so any of
 * them may be null. Since all these types, including StrategyOrdersDao, are Serializable, the
 * whole result can be serialized in one piece.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

import java.io.Serializable;
import java.util.List;

/**
 * The result of playing a strategy back over past prices: its closed positions, its profit day by
 * day, its figures, its direction and the pair's decimals.
 */
public class StrategyPlayBackDao extends ResultDao implements Serializable {
    private List<StrategyOrdersDao> orders;
    /**
     * The daily profit rows reuse StrategyAnalysisDao's nested DataBean, so changing that class
     * changes what this list holds.
     */
    private List<StrategyAnalysisDao.DataBean> profit_dic;
    /**
     * This resolves to the StatDao nested below, not SelectedStrategyDao.StatDao. Inside this
     * class the member class shadows any other type with that simple name.
     */
    private StatDao stat;
    private StrategyBean strategy;
    private SymbolConfigDao symbol_config;

    public List<StrategyOrdersDao> getOrders() {
        return orders;
    }

    public List<StrategyAnalysisDao.DataBean> getProfitDic() {
        return profit_dic;
    }

    public StatDao getStat() {
        return stat;
    }

    public StrategyBean getStrategy() {
        return strategy;
    }

    public SymbolConfigDao getSymbolConfig() {
        return symbol_config;
    }

    /**
     * All profits and rates are strings that callers must parse. Only win_times (int) and run_time
     * (long) are numeric, and they read 0 when unset.
     */
    public static class StatDao implements Serializable {
        private String profit;
        private String profit_rate;
        private String float_profit;
        private String float_profit_rate;
        private String strategy_profit;
        private String strategy_profit_rate;
        private String back_rate;
        private String profit_rate_7;
        private String back_rate_7;
        private String win_rate;
        private int win_times;
        private long run_time;
        private String fund_rate;

        public String getProfit() {
            return profit;
        }

        public String getProfitRate() {
            return profit_rate;
        }

        public String getFloatProfit() {
            return float_profit;
        }

        public String getFloatProfitRate() {
            return float_profit_rate;
        }

        public String getStrategy_profit() {
            return strategy_profit;
        }

        public String getStrategy_profit_rate() {
            return strategy_profit_rate;
        }

        public String getBackRate() {
            return back_rate;
        }

        public String getProfitRate7() {
            return profit_rate_7;
        }

        public String getBackRate7() {
            return back_rate_7;
        }

        public String getWinRate() {
            return win_rate;
        }

        public int getWin_times() {
            return win_times;
        }

        public long getRunTime() {
            return run_time;
        }

        public String getFund_rate() {
            return fund_rate;
        }
    }

    public static class StrategyBean implements Serializable {
        /**
         * direction is a String here, unlike the int direction in StrategyOrdersDao's orders.
         */
        private String direction;

        public String getDirection() {
            return direction;
        }
    }

    /**
     * decimal and amount_decimal default to 0 when never set, while symbol and currency default to
     * null.
     */
    public static class SymbolConfigDao implements Serializable {
        private String symbol;
        private String currency;
        private int decimal;
        private int amount_decimal;

        public String getSymbol() {
            return symbol;
        }

        public String getCurrency() {
            return currency;
        }

        public int getDecimal() {
            return decimal;
        }

        public int getAmountDecimal() {
            return amount_decimal;
        }
    }
}
