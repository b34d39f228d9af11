/*
 * Fetches one group's link record by gid and hands it to the listener as parsed. Of the parsed
 * fields, only is_apply has an accessor in this class.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetTribeLinkTask {
    public static void execute(String gid, OnTaskFinishedListener<GetTribeLinkTask.TribeLinkDao> listener, Context context){
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getGroupLink(gid),
                listener,
                context,
                new DaoConverter<GetTribeLinkTask.TribeLinkDao, GetTribeLinkTask.TribeLinkDao>() {
                    @Override
                    public GetTribeLinkTask.TribeLinkDao convert(GetTribeLinkTask.TribeLinkDao dao) throws Exception {
                        return dao;
                    }
                });
    }

    public static class TribeLinkDao extends ResultDao{

        private int success;
        private String gid;
        private String info;
        private int status;
        private int level;
        private int is_apply;

        /**
         * Returns the raw int from the reply. It stays 0 when the key is absent, since the field
         * is a primitive.
         */
        public int getIsApply(){
            return is_apply;
        }
    }
}
