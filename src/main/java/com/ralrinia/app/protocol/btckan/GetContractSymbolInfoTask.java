/*
 * Loads a list of display entries (icon, title and url) for one contract symbol on an exchange,
 * enqueuing the request on the shared client with a converter that returns the parsed result
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

public class GetContractSymbolInfoTask {

    public static void execute(String exchange,String symbol,OnTaskFinishedListener<ContractSymbolInfoDao> listener, Context context)  {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getContractSymbolInfo(exchange,symbol), listener,context, new DaoConverter<ContractSymbolInfoDao,ContractSymbolInfoDao>() {
            @Override
            public ContractSymbolInfoDao convert(ContractSymbolInfoDao result) throws Exception {
                return result;
            }
        });
    }

    public static class ContractSymbolInfoDao extends ResultDao {

        public List<InfoDao> items;

    }

    /**
     * Implements Serializable, so entries can be put into Android bundles or intents as they are;
     * all three fields stay strings.
     */
    public static class InfoDao implements Serializable {

        public String icon;

        public String title;

        public String url;

    }

}
