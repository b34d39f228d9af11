/*
 * Requests the share title, text, link and image of one banner, picked by id and gid, and hands
 * the answer to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * Loads what to share for a banner of a tribe's home.
 */
public class GetHomeBannerShareMsgTask {

    /**
     * id and gid go into the request as given. The method keeps no state, so calls for different
     * banners don't affect each other.
     */
    public static void execute(String id, String gid, OnTaskFinishedListener<HomeBannerShareDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().GetHomeBannerShareMsg(id, gid), listener, context, new DaoConverter<HomeBannerShareDao, HomeBannerShareDao>() {
            @Override
            public HomeBannerShareDao convert(HomeBannerShareDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Gson fills each field from the JSON key of the same name; a key the answer leaves out stays
     * null.
     */
    public static class HomeBannerShareDao extends ResultDao {
        private String share_title;
        private String share_content;
        private String share_url;
        private String share_image;

        public String getShare_title() {
            return share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_image() {
            return share_image;
        }
    }
}
