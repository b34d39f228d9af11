/*
 * Fetches the suggested topics and hands the call to BtckanClient.enqueue with the caller's
 * Context and a converter that returns the answer unchanged. Subject holds groups, a list of plain
 * names, and items, one flat list of ItemsBean rows in which heading rows and topic rows sit
 * together. Because ItemsBean has a setter for every field, rows can also be built or edited by
 * callers and not only parsed.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads the topics suggested for a post, with the names of their groups.
 */
public class GetSubjectTask {

    public static void execute(OnTaskFinishedListener<Subject> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getSubject(), listener, context, new DaoConverter<Subject, Subject>() {
            @Override
            public Subject convert(Subject dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Both getters return the raw lists, which are null when the answer omits them.
     */
    public static class Subject extends ResultDao {
        private List<String> groups;
        private List<ItemsBean> items;

        public List<String> getGroups() {
            return groups;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * A topic; a row with only a group name heads the topics of that group.
         */
        public static class ItemsBean {
            /**
             * All four fields are strings and are null when a row does not carry them.
             */
            private String id;
            private String topic_name;
            private String image;
            private String group_name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTopic_name() {
                return topic_name;
            }

            /**
             * Returns the same field as getTopic_name, so the two getters never differ.
             */
            public String getTopicName() {
                return topic_name;
            }

            public void setTopic_name(String topic_name) {
                this.topic_name = topic_name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getGroup_name() {
                return group_name;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }
        }
    }
}
