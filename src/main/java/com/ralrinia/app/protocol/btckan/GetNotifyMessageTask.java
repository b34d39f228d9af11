/*
 * Requests one page of notification messages for a chosen category and passes the response to the
 * listener unchanged. The request goes through the shared client's enqueue. Its converter returns
 * its input as is, so the listener receives exactly the object the client produced.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.StringDef;

import com.ralrinia.app.protocol.btckan.common.dao.NotifyMessagesDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GetNotifyMessageTask {

    public interface NotifyMessageCategory {
        /**
         * NULL is left out of the MessageCategory annotation, so lint flags it when it is passed
         * to execute.
         */
        String NULL = "";
        String DEFAULT = "default";
        String NOTIFY = "other";
        String GRATUITY_LIST = DEFAULT;
        String VOTE_LIST = "upvote";
        String AT_ME = "atme";
        String ABOUT_ME = NOTIFY;
        String REPLY = DEFAULT;
        String SYS_MSG = NOTIFY;
        String TODO_MSG=NOTIFY;

    }

    /**
     * This annotation exists only in source, so lint can check the category argument against these
     * constants; it has no effect at run time.
     */
    @StringDef({NotifyMessageCategory.DEFAULT, NotifyMessageCategory.NOTIFY, NotifyMessageCategory.GRATUITY_LIST, NotifyMessageCategory.VOTE_LIST, NotifyMessageCategory.AT_ME, NotifyMessageCategory.ABOUT_ME, NotifyMessageCategory.REPLY, NotifyMessageCategory.SYS_MSG, NotifyMessageCategory.TODO_MSG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageCategory {

    }

    /**
     * Pages are numbered from 1, as the IntRange annotation says. Each request asks for a fixed
     * page size of 20 items.
     */
    public static void execute(@MessageCategory String category, @IntRange(from = 1) int page, OnTaskFinishedListener<NotifyMessagesDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getNotifyMessage(page, 20, category), listener, context, new DaoConverter<NotifyMessagesDao, NotifyMessagesDao>() {
            @Override
            public NotifyMessagesDao convert(NotifyMessagesDao allTribesDao) throws Exception {
                return allTribesDao;
            }
        });
    }
}
