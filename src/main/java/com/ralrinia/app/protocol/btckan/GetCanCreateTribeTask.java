/*
 * Asks whether the current user may create a tribe and returns the server's reply as is.
 * CanCreateTribeDao keeps can_create and success as ints next to a title and content string, and
 * the identity converter passes it to the listener untouched.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetCanCreateTribeTask {
    public static class CanCreateTribeDao extends ResultDao {
        /**
         * Exposed as a raw int rather than a boolean, so callers choose which values mean allowed;
         * no comparison is made here, unlike the canX checks in CanPostDao.
         */
        private int can_create;
        private String content;
        private String title;
        private int success;

        public int getCan_create() {
            return can_create;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getSuccess() {
            return success;
        }
    }

    /**
     * There are no request parameters; the identity converter hands the listener exactly what was
     * parsed.
     */
    public static void execute(final OnTaskFinishedListener<CanCreateTribeDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCanCreateTribe()
                , onTaskFinishedListener, context, new DaoConverter<CanCreateTribeDao, CanCreateTribeDao>() {
                    @Override
                    public CanCreateTribeDao convert(CanCreateTribeDao originDao) throws Exception {
                        return originDao;
                    }
                });
    }

}
