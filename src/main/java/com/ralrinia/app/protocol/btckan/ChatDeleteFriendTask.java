/*
 * Deletes a friend. execute passes friendId directly to the deleteFriend call without building a
 * body here, and returns the ResultDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class ChatDeleteFriendTask {
    /**
     * The listener is a raw type, so nothing checks at compile time that it accepts a ResultDao.
     */
    public static void execute(String friendId,
                               OnTaskFinishedListener listener, Context context) {

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().deleteFriend(friendId), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
