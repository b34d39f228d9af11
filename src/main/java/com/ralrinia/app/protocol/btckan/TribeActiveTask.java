/*
 * Fetches the active tribes for one tag type. The parsed TribeActiveDao, holding both a tribe list
 * and a tag list, is handed to the listener unchanged through BtckanClient.enqueue.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

public class TribeActiveTask {

    /**
     * tagType goes straight to getActiveTribes without any check.
     */
    public static void execute(String tagType,
                        OnTaskFinishedListener<TribeActiveDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getActiveTribes(tagType), listener,
                context, new DaoConverter<TribeActiveDao, TribeActiveDao>() {
                    @Override
                    public TribeActiveDao convert(TribeActiveDao dao) throws Exception {
                        return dao;
                    }
                });
    }

    /**
     * items and tags are public and also have getters. tag_type keeps its snake_case name and is
     * readable only through getTag_type.
     */
    public static class TribeActiveDao extends ResultDao implements Serializable {
        public List<TribeDao> items;
        public List<TribeTag> tags;
        private String tag_type;

        public List<TribeDao> getItems() {
            return items;
        }
        public List<TribeTag> getTags() {
            return tags;
        }
        public String getTag_type() {
            return this.tag_type;
        }
    }

    /**
     * One tag of the reply, pairing a tag_type with a tag_name. Both fields are private and have
     * getters only.
     */
    public static class TribeTag {
        private String tag_type;
        private String tag_name;
        public String getTag_type() {
            return this.tag_type;
        }
        public String getTag_name() {
            return this.tag_name;
        }
    }

}
