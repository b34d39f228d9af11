/*
 * Loads the contact list from the server, either in full or only the entries changed since an
 * update time, and caches a full load in the local database. getContactsData calls the full-list
 * execute with no Context. When the reply has items, it writes them as one Gson JSON string
 * through BKContactsDBManager on a new background thread. The two execute overloads differ only in
 * the API call they use, and both pass the parsed UserInfoListDao unchanged to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKContactsDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserList;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

public class TribeContactsListTask {

    /**
     * 获取通讯录并缓存到数据库
     */
    public static void getContactsData() {
        // No Context is supplied here, so this listener must not depend on one. It only caches
        // data and updates no UI.
        execute(new OnTaskFinishedListener<UserInfoListDao>() {
            @Override
            public void onTaskFinished(int taskId, String message, final UserInfoListDao dao) {
                // The cache is written only for a non-failed task id with at least one item. An
                // empty, null or failed reply leaves the stored contacts as they were.
                if (!Result.isFail(taskId) && dao != null) {
                    if (null != dao && null != dao.getItems()) {
                        if (!dao.getItems().isEmpty()) {
                            // The new Thread keeps the JSON encoding and the database insert off
                            // the thread that runs the callback. Each successful load starts its
                            // own thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The items are wrapped in ContactsUserList before encoding,
                                    // so the stored JSON is that wrapper object, not a bare array.
                                    BKContactsDBManager.getInstance().insertDataAll(new Gson().toJson(new ContactsUserList(dao.getItems())));
                                }
                            }).start();
                        }
                    }
                }
            }
        }, null);
    }

    public static void execute(OnTaskFinishedListener<UserInfoListDao> listener,
                        Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getContacts(), listener, context, new DaoConverter<UserInfoListDao, UserInfoListDao>() {
            @Override
            public UserInfoListDao convert(UserInfoListDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * 按更新时间获取通讯录列表
     * @param update_time
     * @param listener
     * @param context
     */
    public static void execute(String update_time,
                        OnTaskFinishedListener<UserInfoListDao> listener,
                        Context context) {
        // update_time is passed through unchanged. The reply carries its own update_time, which
        // can be read through getUpdateTime.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().contactsList(update_time), listener, context, new DaoConverter<UserInfoListDao, UserInfoListDao>() {
            @Override
            public UserInfoListDao convert(UserInfoListDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * 通讯录列表数据
     */
    public class UserInfoListDao extends ResultDao {
        /**
         * items may be null when the server sends none, which is why getContactsData checks it
         * before use.
         */
        private List<ContactsUserBean> items;
        private String update_time;

        public List<ContactsUserBean> getItems() {
            return items;
        }

        public void setItems(List<ContactsUserBean> items) {
            this.items = items;
        }

        public String getUpdateTime() {
            return update_time;
        }
    }
}
