/*
 * Fetches the system notification settings and passes them to the listener unchanged. The response
 * holds an explain string and a list of NotificationDao entries. getList exposes that list.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetSystemNotificationConfigTask {


    public static void execute(OnTaskFinishedListener<SystemNotificationConfigDao> listener, Context context) {
        Call<SystemNotificationConfigDao> call = BtckanClient.getInstance().getApi().getSystemNotificationConfig();
        BtckanClient.enqueue(call, listener, context, new DaoConverter<SystemNotificationConfigDao, SystemNotificationConfigDao>() {
            @Override
            public SystemNotificationConfigDao convert(SystemNotificationConfigDao source) throws Exception {
                return source;
            }
        });
    }

    /**
     * Declared as an inner (non-static) class of the task, so creating one in code needs an
     * enclosing GetSystemNotificationConfigTask instance.
     */
    public class SystemNotificationConfigDao extends ResultDao {
        public String explain;
        /**
         * The list is named coins but holds NotificationDao entries; getList returns it directly,
         * and it is null when absent.
         */
        public List<NotificationDao> coins;

        public List<NotificationDao> getList() {
            return coins;
        }

        public class NotificationDao{
            public int id;
            public String push_tag_cn;
            public String push_tag_en;
            public String coin;
            public int sort;
            /**
             * Boxed Boolean, so it can be null when the key is missing, while id and sort read as
             * 0 in that case.
             */
            public Boolean default_open;
        }
    }

}
