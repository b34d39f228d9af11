/*
 * Requests a list of custom copy-trading entries and passes the parsed wrapper to the listener as
 * is. Each entry is a Serializable bean with public title, status, key, url, id, amount and rate
 * fields.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

public class GetCopytradingCustomListTask {
    public static void execute (OnTaskFinishedListener<CopytradingCustomListDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopytradingCustomList(), listener, context, new DaoConverter<CopytradingCustomListDao, CopytradingCustomListDao>() {
            @Override
            public CopytradingCustomListDao convert(CopytradingCustomListDao source) throws Exception {
                return source;
            }
        });
    }

    /**
     * Declared as an inner, non-static class, so each instance is tied to an enclosing
     * GetCopytradingCustomListTask instance, unlike the static bean below.
     */
    public class CopytradingCustomListDao extends ResultDao {
        public List<CopytradingCustomBean> items;
    }

    public static class CopytradingCustomBean implements Serializable {
        public String title;
        public int status;
        public String key;
        public String url;
        public String id;
        public String amount;
        public String rate;
    }
}
