/*
 * Requests the copy-trading order configuration and passes the parsed object straight to the
 * listener. The request always sends the same fixed literal argument, so callers cannot pick which
 * configuration is fetched.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.CopyTradingConfigDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetCopyTradingConfigTask {
    public static void execute(OnTaskFinishedListener<CopyTradingConfigDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTradingOrderConfig("10002443"), listener, context, new DaoConverter<CopyTradingConfigDao, CopyTradingConfigDao>() {
            @Override
            public CopyTradingConfigDao convert(CopyTradingConfigDao source) throws Exception {
                return source;
            }
        });
    }
}
