/*
 * Requests guide banner items for a group and passes the GuideBannerDao to the listener unchanged.
 * The nested classes mirror the response nesting. GuideBannerDao holds the items, and each item
 * has a title, key and status plus an Action and an Icon.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetGuideBannerTask {
    /**
     * Action pairs a type with an h5_url and a param_id; all three are plain strings.
     */
    public static class Action {
        public String type;
        public String h5_url;
        public String param_id;
    }

    /**
     * Icon offers light and dark variants; this class does not choose between them.
     */
    public static class Icon {
        public String light;
        public String dark;
    }

    public static class GuideBannerItemDao {
        public String title;
        public Action action;
        public String key;
        public Icon icon;
        /**
         * status is a primitive int, so it reads 0 when not set.
         */
        public int status;
    }

    public static class GuideBannerDao extends ResultDao {
        public List<GuideBannerItemDao> items;
    }

    /**
     * The groupId is forwarded as the only request argument.
     */
    public static void execute(String groupId, OnTaskFinishedListener<GuideBannerDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getGuideBanner(groupId),
                listener,
                context,
                new DaoConverter<GuideBannerDao, GuideBannerDao>() {
                    @Override
                    public GuideBannerDao convert(GuideBannerDao result) throws Exception {
                        return result;
                    }
                });
    }
}
