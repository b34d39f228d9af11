/*
 * Detail view of one asset. It reuses AssetsBean's CoinBean and BalanceBean, adds price, cost,
 * profit and position-percent strings with parsed double views, a direction int and an AssetsRate.
 * It also holds a MarketBean that groups trade and earn MarketEntity lists, each entry carrying a
 * ticker, a title, a yearly profit string and ParamsEntity routing data. It inherits whatever
 * ResultDao carries.
 */
package com.ralrinia.app.protocol.btckan.common.dao.assets;

import com.ralrinia.app.protocol.btckan.common.dao.AssetsRate;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.util.ConvertUtils;

import java.util.List;

public class AssetsBeanDao extends ResultDao {

    /**
     * Same nested types as in AssetsBean, so code written for a list row can read this detail too.
     */
    private AssetsBean.CoinBean coin;
    private AssetsBean.BalanceBean balance;
    private String price;
    private String cost;
    private String profit;
    private String profitRate;
    /**
     * Kept as a string; getPositionPercentDouble parses it with ConvertUtils, passing 0 as the
     * second argument.
     */
    private String positionPercent;
    /**
     * Raw int with no named constants here; it is only stored and returned.
     */
    private int direction;
    /**
     * Getter-only, so it is set reflectively or stays null.
     */
    private MarketBean market;
    private AssetsRate rate;

    public MarketBean getMarket() {
        return market;
    }

    public AssetsBean.CoinBean getCoin() {
        return coin;
    }

    public void setCoin(AssetsBean.CoinBean coin) {
        this.coin = coin;
    }

    public AssetsBean.BalanceBean getBalance() {
        return balance;
    }

    public void setBalance(AssetsBean.BalanceBean balance) {
        this.balance = balance;
    }

    public double getPriceDouble() {
        return ConvertUtils.stringToDouble(price, 0);
    }

    public String getPrice() {
        return price;
    }

    public String getCost() {
        return cost;
    }

    public double getCostDouble() {
        return ConvertUtils.stringToDouble(cost, 0);
    }

    public String getProfit() {
        return profit;
    }

    public double getProfitDouble() {
        return ConvertUtils.stringToDouble(profit, 0);
    }

    public String getProfitRate() {
        return profitRate;
    }

    public double getProfitRateDouble() {
        return ConvertUtils.stringToDouble(profitRate, 0);
    }

    public AssetsRate getRate() {
        return rate;
    }

    public String getPositionPercent() {
        return positionPercent;
    }

    public double getPositionPercentDouble() {
        return ConvertUtils.stringToDouble(positionPercent, 0);
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Two independent lists of market entries, trade and earn; either one may be null if absent.
     */
    public static class MarketBean {
        private List<MarketEntity> trade;
        private List<MarketEntity> earn;

        public List<MarketEntity> getEarn() {
            return earn;
        }

        public List<MarketEntity> getTrade() {
            return trade;
        }
    }

    /**
     * A type plus an id kept as strings; nothing here interprets them.
     */
    public static class ParamsEntity {
        private String type;
        private String param_id;

        public String getType() {
            return type;
        }

        public String getParamId() {
            return param_id;
        }
    }

    /**
     * One market entry. The ticker object comes from the custom ticker package; year_profit stays
     * an unparsed string.
     */
    public static class MarketEntity {

        private String market_id;
        private CustomTicker ticker;
        private String title;
        private String year_profit;
        private ParamsEntity params;

        public CustomTicker getTicker() {
            return ticker;
        }

        public String getTitle() {
            return title;
        }

        public String getYearProfit() {
            return year_profit;
        }

        public String getMarketId() {
            return market_id;
        }

        public ParamsEntity getParams() {
            return params;
        }
    }

}
