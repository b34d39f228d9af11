/*
 * Fetches one topic by id and gives the listener the parsed TribeTopicDetailDao without change.
 * The detail holds the topic's text and counts as read-only fields, plus an optional VoteDao for
 * the topic's vote.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VoteDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * Loads a topic: its name, intro and image, how often it was read and posted in, whether the user
 * follows it, and its vote if it has one.
 */
public class GetTribeTopicDetailTask {

    public static void execute(String id, OnTaskFinishedListener<TribeTopicDetailDao> listener, Context context) {
        // The id goes into the API call as given; no check is made here for a null or empty id.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTribeTopicDetail(id), listener, context, new DaoConverter<TribeTopicDetailDao, TribeTopicDetailDao>() {
            @Override
            public TribeTopicDetailDao convert(TribeTopicDetailDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class TribeTopicDetailDao extends ResultDao {
        private String topic_name;
        private String topic_intro;
        private String image;
        /**
         * The counts arrive as strings, not numbers, so they can be shown as given but need
         * parsing before any arithmetic.
         */
        private String view_nums;
        private String content_nums;
        private String follow_status;
        /**
         * Null when the topic carries no vote, so readers of getVoting_info check it first.
         */
        private VoteDao voting_info;

        public String getTopic_name() {
            return topic_name;
        }

        public String getTopic_intro() {
            return topic_intro;
        }

        public String getImage() {
            return image;
        }

        public String getView_nums() {
            return view_nums;
        }

        public String getContent_nums() {
            return content_nums;
        }

        public String getFollow_status() {
            return follow_status;
        }

        public VoteDao getVoting_info() {
            return voting_info;
        }
    }
}
