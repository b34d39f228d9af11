/*
 * Requests group notification settings as a list of entries, each with a key, a name and an int
 * value. The reply is passed to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * @describe 群通知设置
 */
public class GetTribeNotificationSettingsTask {

    /**
     * The listener is raw and the converter's output type is ResultDao. Callers therefore receive
     * a ResultDao and must cast it back to TribeNotificationDao to read items.
     */
    public static void execute( OnTaskFinishedListener listener, Context context){
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getTribeNotificationSettings(),
                listener,
                context,
                new DaoConverter<TribeNotificationDao, ResultDao>() {
                    @Override
                    public ResultDao convert(TribeNotificationDao dao) throws Exception {
                        return dao;
                    }
                });
    }

    public static class TribeNotificationDao extends ResultDao {

        public List<TribeNotificationItemDao> items;

        /**
         * One setting entry: its key, its name and its int value.
         */
        public class TribeNotificationItemDao {
            public String set_key;
            public String set_name;
            public int set_value;
        }
    }
}
