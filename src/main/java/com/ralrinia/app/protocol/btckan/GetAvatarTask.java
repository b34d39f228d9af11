/*
 * Fetches the current user's avatar at one of three size strings, passing no context and
 * converting with DirectDaoConverter.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DirectDaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetAvatarTask {
    public final static String SIZE_SMALL = "small";
    public final static String SIZE_MEDIUM = "medium";
    public final static String SIZE_LARGE = "large";

    public static void execute(String avatarSize, OnTaskFinishedListener<Avatar> listener){
        // The user id is read from Config each time execute runs, so it must already be set when
        // the request is made.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getAvatar(Config.getInstance().getUserId(),avatarSize),
                listener,null,new DirectDaoConverter());
    }

    public static class Avatar extends ResultDao {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
