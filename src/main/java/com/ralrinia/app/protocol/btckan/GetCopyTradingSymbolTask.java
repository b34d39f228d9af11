/*
 * Requests the list of copy-trading symbols and delivers the parsed wrapper to the listener as is.
 * The wrapper holds only the items list, which can be read and replaced through its accessors or
 * directly, since the field is public.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.CopyTradingSymbolDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetCopyTradingSymbolTask {
    public static void execute (OnTaskFinishedListener<CopyTradingSymbolsDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTradingSymbol(), listener, context, new DaoConverter<CopyTradingSymbolsDao, CopyTradingSymbolsDao>() {
            @Override
            public CopyTradingSymbolsDao convert(CopyTradingSymbolsDao source) throws Exception {
                return source;
            }
        });
    }

    public static class CopyTradingSymbolsDao extends ResultDao {
        /**
         * Null when the response omits items, so check it before iterating; an empty list and a
         * missing list are different cases.
         */
        public List<CopyTradingSymbolDao> items;

        public List<CopyTradingSymbolDao> getItems() {
            return items;
        }

        public void setItems(List<CopyTradingSymbolDao> items) {
            this.items = items;
        }
    }
}
