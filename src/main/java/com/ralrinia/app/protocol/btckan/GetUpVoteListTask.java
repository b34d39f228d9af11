/*
 * Fetches one page of the users who liked a row and passes the parsed UpVoteDao to the listener
 * unchanged. The caller drives paging: it sends page and offset, then reads cur_page and
 * total_pages back to decide whether to ask for the next page.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads a page of the users who liked a content.
 */
public class GetUpVoteListTask {

    public static void execute(String rowId, String type, int page, int offset, OnTaskFinishedListener<UpVoteDao> listener, Context context) {
        // rowId and type together pick the content; both are sent as given, along with page and
        // offset.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getUpVoteList(rowId, type, page, offset), listener, context, new DaoConverter<UpVoteDao, UpVoteDao>() {
            @Override
            public UpVoteDao convert(UpVoteDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class UpVoteDao extends ResultDao {
        private int cur_page;
        private int total_pages;
        private List<User> items;

        public int getCur_page() {
            return cur_page;
        }

        public int getTotal_pages() {
            return total_pages;
        }

        public List<User> getItems() {
            return items;
        }

        /**
         * One liker as the list shows them: id, nickname, avatar and vicon, each kept as the
         * answer gives it.
         */
        public static class User {
            private String userid;
            private String nickname;
            private String avatar;
            private String vicon;

            public String getUserid() {
                return userid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getVicon() {
                return vicon;
            }
        }
    }
}
