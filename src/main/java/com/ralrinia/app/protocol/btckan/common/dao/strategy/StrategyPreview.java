package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

import java.util.List;

/**
 * A grid strategy as it would be laid out: each grid line with its price and amount (and those of
 * the line it pairs with), the amount a grid holds, the risk price, the direction and the pair's
 * decimals.
 */
public class StrategyPreview extends ResultDao {
    private List<GridDicBean> grid_dic;
    private StatBean stat;
    private StrategyBean strategy;
    private SymbolConfigBean symbol_config;

    public List<GridDicBean> getGrid_dic() {
        return grid_dic;
    }

    public StatBean getStat() {
        return stat;
    }

    public StrategyBean getStrategy() {
        return strategy;
    }

    public SymbolConfigBean getSymbol_config() {
        return symbol_config;
    }

    public static class GridDicBean {
        private float price;
        private float refer_price;
        private String amount;
        private String refer_amount;

        public float getPrice() {
            return price;
        }

        public float getRefer_price() {
            return refer_price;
        }

        public String getAmount() {
            return amount;
        }

        public String getRefer_amount() {
            return refer_amount;
        }
    }

    public static class StatBean {
        private float grid_amount;
        private float risk_price;

        public float getGrid_amount() {
            return grid_amount;
        }

        public float getRisk_price() {
            return risk_price;
        }
    }

    public static class StrategyBean {
        private String direction;

        public String getDirection() {
            return direction;
        }
    }

    public static class SymbolConfigBean {
        private String symbol;
        private String currency;
        private int decimal;

        public String getSymbol() {
            return symbol;
        }

        public String getCurrency() {
            return currency;
        }

        public int getDecimal() {
            return decimal;
        }
    }
}
