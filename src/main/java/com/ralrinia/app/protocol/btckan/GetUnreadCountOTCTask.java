package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DirectDaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * Fetches the number of unread OTC messages; the listener gets the answer itself.
 */
public class GetUnreadCountOTCTask {

    public static void execute(OnTaskFinishedListener<UnreadCountOTCDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getUnreadCountOTC(), listener, context,
                new DirectDaoConverter<UnreadCountOTCDao>());
    }

    /**
     * The unread message count of the OTC orders.
     */
    public static class UnreadCountOTCDao extends ResultDao {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
