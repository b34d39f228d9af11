/*
 * Fetches one page of tribe bill records through the shared BtckanClient API. The parsed
 * TribeWithdrawBillsDao, a ResultDao carrying a list of TribeBillsDao entries, goes to the
 * listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBillsDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class TribeWithdrawBillsTask {
    public static void execute(String set_type, String uid, String market, int page, int limit, String get_type, OnTaskFinishedListener<TribeWithdrawBillsDao> listener, Context object) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTribeBills(set_type, uid, market, page, limit, get_type)
                , listener, object, new DaoConverter<TribeWithdrawBillsDao, TribeWithdrawBillsDao>() {

                    @Override
                    public TribeWithdrawBillsDao convert(TribeWithdrawBillsDao resultDao) throws Exception {
                        return resultDao;
                    }
        });
    }

    /**
     * Response shape for the bills call. Gson fills list from the JSON field of the same name, so
     * list stays null when the response omits that field.
     */
    public static class TribeWithdrawBillsDao extends ResultDao {
        List<TribeBillsDao> list;

        public List<TribeBillsDao> getList() {
            return list;
        }
    }
}
