/*
 * Requests a tribe's session permission by tribe id and passes the response unchanged to the
 * caller's listener through BtckanClient's queue.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetSimpleSessionPermission {
    public static void execute(String tribeId,
                               OnTaskFinishedListener<SimpleSessionPermissionDao> onTaskFinishedListener,
                               Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getSessionPermission(tribeId), onTaskFinishedListener, context,
                new DaoConverter<SimpleSessionPermissionDao, SimpleSessionPermissionDao>() {
                    @Override
                    public SimpleSessionPermissionDao convert(SimpleSessionPermissionDao queryWalletListDao) throws Exception {
                        return queryWalletListDao;
                    }
                });
    }

    /**
     * Response body for the session permission call. It holds the permission as a long and the
     * role as a string, with no parsing or checks done here.
     */
    public static class SimpleSessionPermissionDao extends ResultDao {


        public long permission;

        public String role;

    }

}
