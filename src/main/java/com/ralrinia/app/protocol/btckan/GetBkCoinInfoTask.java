/*
 * Fetches coin information for a network id and passes the parsed BkCoinInfoDao to the listener
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.BkCoinInfoDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetBkCoinInfoTask {

    public static void execute(String networkId,boolean needStat,OnTaskFinishedListener<BkCoinInfoDao> listener, Context context){
        // needStat is sent as a string: true becomes "1" and false becomes "0".
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getBkCoinInfoTask(networkId,needStat ? "1" : "0"),listener,context,new DaoConverter<BkCoinInfoDao,BkCoinInfoDao>(){
            @Override
            public BkCoinInfoDao convert(BkCoinInfoDao result) throws Exception {
                return result;
            }
        });
    }

}
