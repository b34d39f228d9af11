/*
 * Fetches a balance for a gid and user id pair through getTribePayBalance, and returns the reply
 * as parsed.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetTribePayBalanceTask {
     public static void execute(String gid,String use_id, OnTaskFinishedListener<TribePayBalanceDao> listener, Context context){
        BtckanClient.enqueue(
                        BtckanClient.getInstance().getApi().getTribePayBalance(gid,use_id),
                        listener,
                        context,
                        new DaoConverter<TribePayBalanceDao, TribePayBalanceDao>() {
                            @Override
                            public TribePayBalanceDao convert(TribePayBalanceDao dao) throws Exception {
                                return dao;
                            }
                        });
    }


    /**
     * balance is kept as a String as sent, so no amount is parsed or rounded here. It is null if
     * the reply lacks it.
     */
    public static class TribePayBalanceDao extends ResultDao{
         public String balance;

        public String getBalance() {
            return balance;
        }
    }
}
