/*
 * Requests the user's contract position for one exchange, period type, side and coin through the
 * shared Btckan client singleton, and defines the reply type that carries that position. The short
 * overload fills in a ratio of "0" and forwards to the full one. The full overload enqueues the
 * API call with a converter that returns its input unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetContractPositionInfoTask {

    /**
     * Behaves like the full overload with ratio "0"; for example execute(ex, p, 1, "BTC", l, c)
     * sends ratio "0" to the API.
     */
    public static void execute(String exchange, String periodType, int side, String coin, OnTaskFinishedListener<ContractPositionInfoDao> listener, Context context)  {
        execute(exchange,periodType, side, coin, "0", listener,context);
    }

    public static void execute(String exchange, String periodType, int side, String coin,  String ratio, OnTaskFinishedListener<ContractPositionInfoDao> listener, Context context)  {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getContractPositionInfo(exchange,  periodType,  side,  coin,ratio), listener,context, new DaoConverter<ContractPositionInfoDao,ContractPositionInfoDao>() {
            @Override
            public ContractPositionInfoDao convert(ContractPositionInfoDao result) throws Exception {
                return result;
            }
        });
    }

    public static class ContractPositionInfoDao extends ResultDao {

        private ContractCommonDao position;

        public ContractCommonDao getPosition() {
            return position;
        }
    }
}
