/*
 * Fetches one recommendation for the space under an article and hands it to the listener as
 * parsed. execute takes no article id, so nothing in the request ties it to a given article. The
 * converter returns the parsed TribeRelateRecommendDao itself, and the listener reads the single
 * Item through getItem.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * Loads the article or ad recommended under an article.
 */
public class GetTribeRelateRecommendTask {

    /**
     * Nothing is cached or changed here; the listener and context go straight to
     * BtckanClient.enqueue along with the call the API builds.
     */
    public static void execute(OnTaskFinishedListener<TribeRelateRecommendDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getRelateRecommend(), listener, context, new DaoConverter<TribeRelateRecommendDao, TribeRelateRecommendDao>() {
            @Override
            public TribeRelateRecommendDao convert(TribeRelateRecommendDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class TribeRelateRecommendDao extends ResultDao {
        /**
         * A single item, not a list; it stays null when the answer holds none, so callers check it
         * before reading style.
         */
        private Item item;

        public Item getItem() {
            return item;
        }

        /**
         * The recommendation, by its id: style 0 an article (title, author, image), 1 an ad (name, image);
         * url is where it leads.
         */
        public static class Item {
            private String id;
            private int style;
            private String title;
            private String author;
            private String name;
            private String image;
            private String url;

            public String getId() {
                return id;
            }

            public int getStyle() {
                return style;
            }

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
