/*
 * Searches news in a group by keyword and tab, passing the NewsListDao to the listener unchanged.
 * Each NewsDao keeps its fields as raw strings, and getPublish_time converts the timestamp text to
 * a Date when asked.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;

import java.util.Date;
import java.util.List;

public class SearchNewsTask {

    public static void execute(String gid, String keyword, int tab,
                               OnTaskFinishedListener<NewsListDao> listener, Context context){
        // tab is forwarded as given, with no check here.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().searchNews(gid, keyword, tab),
                listener, context, new DaoConverter<NewsListDao, NewsListDao>() {
            @Override
            public NewsListDao convert(NewsListDao newsListDao) throws Exception {
                return newsListDao;
            }
        });
    }

    public static class NewsListDao extends ResultDao {
        public List<NewsDao> list;

        public static class NewsDao {
            public String id;

            public String k_site_id;

            public String title;

            public String k_site_type;

            public String image;

            public String publish_time;

            public String comment_count;

            public String pv;

            /**
             * Parses publish_time through ConvertUtils on every call; nothing is cached, so
             * changing the field changes the next result.
             */
            public Date getPublish_time() {
                return ConvertUtils.btckanStringToDate(publish_time) ;

            }
        }
    }

}
