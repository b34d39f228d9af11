/*
 * Fetches trading data for a market and exchange type through the BtckanClient API and passes the
 * decoded TradingDataDao unchanged to the listener. TradingDataDao holds a list of KLineBean
 * points and a TipsEntity with four text values, each exposed through a read-only getter.
 */
package com.ralrinia.app.protocol.chart;

import android.content.Context;

import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetTradingDataTask {
    public static void execute(String marketId, String exchangeType, final OnTaskFinishedListener<TradingDataDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTradingDataTask(marketId, exchangeType), onTaskFinishedListener, context, new DaoConverter<TradingDataDao, TradingDataDao>() {
            @Override
            public TradingDataDao convert(TradingDataDao apiResponse) throws Exception {
                return apiResponse;
            }
        });
    }

    /**
     * Has no setters, so list and tips hold only what the response decoding supplies.
     */
    public static class TradingDataDao extends ResultDao {
        private List<KLineBean> list;
        private TipsEntity tips;

        public List<KLineBean> getList() {
            return list;
        }

        public TipsEntity getTips() {
            return tips;
        }
    }

    /**
     * Each field is read through a camel-case getter; for example, getWhaleLongShort returns
     * whale_long_short. The values stay as strings, so callers must parse them before using them
     * as numbers.
     */
    public static class TipsEntity {
        private String whale_long_short;
        private String whale_hold;
        private String long_short_account;
        private String taker_buy_sell;

        public String getWhaleLongShort() {
            return whale_long_short;
        }

        public String getWhaleHold() {
            return whale_hold;
        }

        public String getLongShortAccount() {
            return long_short_account;
        }

        public String getTakerBuySell() {
            return taker_buy_sell;
        }
    }
}
