/*
 * Fetches one page of OTC orders filtered by type, status and currency, and passes the response
 * unchanged to the listener as OtcOrderResultDao, whose list holds the orders.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetOtcOrderListTask {

    /**
     * page and pageSize are forwarded unchanged to getOtcOrderList. This task keeps no paging
     * state, so each call fetches only the page it is given.
     */
    public static void execute(String type, String status, String currency, int page, int pageSize, OnTaskFinishedListener<OtcOrderResultDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOtcOrderList(type, status, currency, page, pageSize), listener, context, new DaoConverter<OtcOrderResultDao, OtcOrderResultDao>() {
            @Override
            public OtcOrderResultDao convert(OtcOrderResultDao otcOrderDao) throws Exception {
                return otcOrderDao;
            }
        });
    }

    public class OtcOrderResultDao extends ResultDao {
        private List<OtcOrderDao> list;

        public List<OtcOrderDao> getList() {
            return list;
        }
    }
}
