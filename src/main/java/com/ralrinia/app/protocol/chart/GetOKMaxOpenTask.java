/*
 * Sends coin, price, amount and an isolated value to the getOKMaxOpen API call and passes the
 * decoded OKMaxOpenDao straight to the listener. The shorter overload forwards to the longer one
 * with an empty isolated argument. The longer overload enqueues the call with an identity
 * converter.
 */
package com.ralrinia.app.protocol.chart;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

// 获取OK最大开仓数量
public class GetOKMaxOpenTask {
    public static void execute(String coin, String price, String amount, final OnTaskFinishedListener<OKMaxOpenDao> onTaskFinishedListener, Context context) {
        execute("", coin, price, amount, onTaskFinishedListener, context);
    }

    public static void execute(String isolated, String coin, String price, String amount, final OnTaskFinishedListener<OKMaxOpenDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOKMaxOpen(isolated, coin, price, amount), onTaskFinishedListener, context, new DaoConverter<OKMaxOpenDao, OKMaxOpenDao>() {
            @Override
            public OKMaxOpenDao convert(OKMaxOpenDao apiResponse) throws Exception {
                return apiResponse;
            }
        });
    }


    /**
     * Both limits stay as the strings that were decoded, so callers must parse them before doing
     * arithmetic.
     */
    public class OKMaxOpenDao extends ResultDao {

        private String max_buy;
        private String max_sell;

        public String getMaxBuy() {
            return max_buy;
        }

        public String getMaxSell() {
            return max_sell;
        }
    }
}
