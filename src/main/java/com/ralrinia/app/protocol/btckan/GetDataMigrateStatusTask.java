/*
 * Asks the server whether the user's data has been migrated and, inside the converter, records
 * completion in Config before the listener sees the result.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetDataMigrateStatusTask {

    public static class DataMigrateDao extends ResultDao {
        public int migrated;//2及以上-已经迁移完成
    }

    public static void execute(OnTaskFinishedListener<DataMigrateDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getDataMigrateStatus(), listener, context, new DaoConverter<DataMigrateDao, DataMigrateDao>() {
            @Override
            public DataMigrateDao convert(DataMigrateDao dao) throws Exception {
                // Saves the flag only when migrated is 2 or more and the user is logged in. A
                // lower value, a null response or a logged-out user leaves the stored flag as it
                // was, so it is never set to false here.
                if (dao != null && dao.migrated >= 2 && Config.getInstance().getUserIsLogin()) {
                    //迁移完成，登录状态
                    Config.getInstance().saveDataMigratedComplted(true);
                }
                return dao;
            }
        });
    }
}
