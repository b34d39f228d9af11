package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

/**
 * Loads the prices of a coin on other markets: spot markets (TYPE_GOODS), futures markets
 * (TYPE_FUTURES) or every market (TYPE_ALL), with the change over the period timeZone names.
 */
public class GetOfferPriceTask {

    public static final int TYPE_GOODS = 1;
    public static final int TYPE_FUTURES = 2;
    public static final int TYPE_ALL = 3;

    public static void execute(String marketId, String coin, String timeZone, int type, OnTaskFinishedListener<OfferPrice> listener) {
        Call<OfferPrice> call;
        if (type == TYPE_FUTURES) {
            call = BtckanClient.getInstance().getApi().getFuturesPrice(coin, timeZone);
        } else if (type == TYPE_ALL) {
            call = BtckanClient.getInstance().getApi().getGoodsPrice(coin, marketId, timeZone, "bk_all");
        } else {
            call = BtckanClient.getInstance().getApi().getGoodsPrice(coin, marketId, timeZone);
        }
        BtckanClient.enqueue(call, listener, null, new DaoConverter<OfferPrice, OfferPrice>() {
            @Override
            public OfferPrice convert(OfferPrice dao) throws Exception {
                return dao;
            }
        });
    }

    public static class OfferPrice extends ResultDao {
        private List<Price> list;

        public List<Price> getList() {
            return list;
        }

        public static class Price extends GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean {

            /**
             * The open of the change period: 0 the last 24 hours, 1 the day, anything else the UTC
             * day.
             */
            public double getOpen(int chgType) {
                return chgType == 0 ? getOpen_24() : chgType == 1 ? getOpen() : getOpen_utc();
            }
        }
    }
}
