package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.protocol.btckan.GetHomeNewCoinTask;

import java.io.Serializable;

/**
 * The market a post talks about: its title and image, the coin (pair id and market id) and the
 * pair's latest price.
 */
public class MarketInfoDao implements Serializable {
    private String title;
    private String image;
    private CoinBean coin;
    private PriceBean price;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public CoinBean getCoin() {
        return coin;
    }

    public PriceBean getPrice() {
        return price;
    }

    public static class CoinBean implements Serializable {
        private String id;
        private String market_id;

        public String getId() {
            return id;
        }

        public String getMarketId() {
            return market_id;
        }
    }

    /**
     * The same ticker fields as the price of a new coin.
     */
    public static class PriceBean extends GetHomeNewCoinTask.PriceBean {
    }
}
