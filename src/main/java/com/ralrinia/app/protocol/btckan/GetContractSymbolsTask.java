/*
 * Holds a cache key constant for contract symbols and an execute entry point whose body is empty,
 * so calling it sends no request and never calls the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolListDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * 获取合约币种
 */
public class GetContractSymbolsTask {

    public final static String cacheKey="GetContractSymbolsTasklast";

    /**
     * 不发起任何请求
     * @param listener 回调接口
     * @param context Android的上下文
     */
    public static void execute(OnTaskFinishedListener<ContractSymbolListDao> listener, Context context)  {
    }

}
