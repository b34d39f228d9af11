/*
 * Fetches one page of briefs matching a key and tag id and passes the BriefListDao to the listener
 * unchanged; no state is kept between calls.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.BriefDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class SearchBriefsTask {

    public static void execute(String key, String tagId,
                               int page,
                               OnTaskFinishedListener<BriefListDao> listener, Context context){
        // page is forwarded as given, so paging is left to the caller.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().searchBriefs(key, tagId, page),
                listener, context, new DaoConverter<BriefListDao, BriefListDao>() {
            @Override
            public BriefListDao convert(BriefListDao briefListDao) throws Exception {
                return briefListDao;
            }
        });
    }

    /**
     * Response wrapper whose list holds the page of BriefDao entries.
     */
    public static class BriefListDao extends ResultDao {
        public List<BriefDao> list;
    }

}
