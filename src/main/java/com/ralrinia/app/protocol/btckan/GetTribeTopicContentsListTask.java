/*
 * Fetches one page of contents for a topic inside a group and returns it as parsed. The reply
 * holds page counters, the items list and an optional hot_recommend block.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.ArrayList;
import java.util.List;

public class GetTribeTopicContentsListTask {

	public static final void execute(String gid,String topicID, int page,int page_size, OnTaskFinishedListener<TribeTopicContentsDao> listener,
    		Context context){
        // gid, topicID, page and page_size go to the API as given, and nothing is cached.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTribeTopicContentsList(gid,topicID,page,page_size), listener,
                        context,
                        new DaoConverter<TribeTopicContentsDao, TribeTopicContentsDao>() {
                            @Override
                            public TribeTopicContentsDao convert(TribeTopicContentsDao dao) throws Exception {
                                return dao;
                            }
                        });
    }

	public static class TribeTopicContentsDao extends ResultDao {
		public int page_nums;
		public int cur_page;
		public int total_nums;
		public int total_pages;

		/**
		 * Typed with GetExploreContentTask's RecommendDao, not the nested RecommendDao declared
		 * below.
		 */
		public GetExploreContentTask.TribeExploreDao.RecommendDao hot_recommend;
		public List<SourceDao> items;

        /**
         * Holds a user list and a group list, each paired with an int index field.
         */
        public static class RecommendDao{
            public int user_index; // 上面用户的index
            public ArrayList<SourceUser> users;

            public int group_index;
            public ArrayList<TribeDao> groups;


        }
	}
}
