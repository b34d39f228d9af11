package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads the reasons a user can give for not wanting to see a feed item.
 */
public class GetUninterestTask {

    public static void execute(String feedId, OnTaskFinishedListener<Uninterest> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getUninterest(feedId), listener, context, new DaoConverter<Uninterest, Uninterest>() {
            @Override
            public Uninterest convert(Uninterest dao) throws Exception {
                return dao;
            }
        });
    }

    public static class Uninterest extends ResultDao {
        private List<OptionsBean> options;

        public List<OptionsBean> getOptions() {
            return options;
        }

        /**
         * One reason: its text, what it hides (dislike_type, such as "user") and by which id, and
         * the question to confirm it with, if any.
         */
        public static class OptionsBean {
            private String name;
            private String dislike_type;
            private String dislike_id;
            private String confirm_message;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDislike_type() {
                return dislike_type;
            }

            public String getDislike_id() {
                return dislike_id;
            }

            public String getConfirm_message() {
                return confirm_message;
            }
        }
    }
}
