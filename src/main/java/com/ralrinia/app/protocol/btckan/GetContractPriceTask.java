/*
 * Fetches contract market quotes for one exchange by enqueuing the API call on the shared Btckan
 * client singleton.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ContractPriceDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetContractPriceTask {

    /**
     * 获取合约行情数据
     * @param exchange 交易所
     * @param listener 回调接口
     * @param context Android的上下文
     */
    public static void execute(String exchange, OnTaskFinishedListener<ContractPriceDao> listener, Context context)  {
        // ContractPriceDao is both the parsed and the delivered type, so the converter returns its
        // input unchanged and adds no processing.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getContractPrice(exchange), listener,context, new DaoConverter<ContractPriceDao,ContractPriceDao>() {
            @Override
            public ContractPriceDao convert(ContractPriceDao result) throws Exception {
                return result;
            }
        });
    }
}
