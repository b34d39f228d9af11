/*
 * Fetches share text, link and image for a banner, selected by type and position id, and passes
 * the parsed BannerShareDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetBannerShareMsgTask {
    public static void execute(String type, int positionId, OnTaskFinishedListener<BannerShareDao> listener, Context context){
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().GetBannerShareMsg(type, positionId), listener,context,new DaoConverter<BannerShareDao,BannerShareDao>(){
            @Override
            public BannerShareDao convert(BannerShareDao result) throws Exception {
                return result;
            }
        });
    }

    /**
     * items holds a single InfoDao, not a list, so the response must carry an object under items
     * for it to be filled.
     */
    public static class BannerShareDao extends ResultDao{
        public InfoDao items;

        public static class InfoDao{
            public String id;
            public String share_title;
            public String share_content;
            public String share_url;
            public String share_image;
            public String copy_url;
        }
    }
}
