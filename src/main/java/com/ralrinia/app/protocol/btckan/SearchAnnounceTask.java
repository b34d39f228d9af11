/*
 * Searches announcements in a group by keyword and hands the result to the listener as a
 * GetAllNoticeTask.Notice, reusing that task's response type with an identity converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class SearchAnnounceTask {
    /**
     * Passed as a string in the page size position of getNewsAnnounceSearch on every search.
     */
    public static final String pageSize = "20";
    public static void execute(String gid, String keyword,
                               OnTaskFinishedListener<GetAllNoticeTask.Notice> listener, Context context){
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getNewsAnnounceSearch(gid, keyword, pageSize),
                listener, context, new DaoConverter<GetAllNoticeTask.Notice, GetAllNoticeTask.Notice>() {
            @Override
            public GetAllNoticeTask.Notice convert(GetAllNoticeTask.Notice notice) throws Exception {
                return notice;
            }
        });
    }
}
