/*
 * Fetches one page of current OTC ads for a coin pair. The arguments go straight into the API call
 * and no body is built here. The response is parsed as CurrentOTCOrderAdResultDao and handed to
 * the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.OTCAd;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class CurrentOTCOrderAdTask {
    public static void execute(String fromCoin,
                               String toCoin,
                               String forTrade,
                               int page,
                               OnTaskFinishedListener<CurrentOTCOrderAdTask.CurrentOTCOrderAdResultDao> listener,
                               Context context) {
        // fromCoin, toCoin, forTrade and page are passed to getCurrentOTCOrderAd in that order, so
        // the argument order must match that method's parameters.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCurrentOTCOrderAd(fromCoin, toCoin, forTrade, page), listener,
                context, new DaoConverter<CurrentOTCOrderAdTask.CurrentOTCOrderAdResultDao, CurrentOTCOrderAdTask.CurrentOTCOrderAdResultDao>() {
                    @Override
                    public CurrentOTCOrderAdTask.CurrentOTCOrderAdResultDao convert(CurrentOTCOrderAdTask.CurrentOTCOrderAdResultDao object) throws Exception {

                        return object;
                    }
                });
    }

    public static class CurrentOTCOrderAdResultDao extends ResultDao {
        /**
         * Gson fills this from the response's list key; it stays null, not empty, if the response
         * has no such key.
         */
        private List<OTCAd> list;
        public void setList(List<OTCAd> list) {
            this.list = list;
        }

        public List<OTCAd> getList() {
            return list;
        }
    }
}
