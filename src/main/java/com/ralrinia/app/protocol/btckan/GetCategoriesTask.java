/*
 * Two requests share this class. execute reads the categories through getCategories, and post
 * writes the user's choice as a JSON body through postCategories. Both pass the parsed response to
 * the listener unchanged and give enqueue no context. The answer to post is parsed as
 * GetCoinCategoriesTask's CoinCategoryDao, not as Categorie, so a caller that saves gets that type
 * back.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Loads the quote categories with the keys of those shown, and saves which are shown and which
 * hidden.
 */
public class GetCategoriesTask {

    public static void execute(OnTaskFinishedListener<Categorie> listener) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCategories(), listener, null, new DaoConverter<Categorie, Categorie>() {
            @Override
            public Categorie convert(Categorie dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Sends the ids of the shown categories, in their order, and of the hidden ones.
     */
    public static void post(List<String> show, List<String> hide, OnTaskFinishedListener<GetCoinCategoriesTask.CoinCategoryDao> listener) {
        // Gson writes show and hide as JSON arrays in list order, so the order of show is the
        // order the server receives; a null list is left out of the body.
        String json = new Gson().toJson(new PostDao(show, hide));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().postCategories(body), listener, null,
                new DaoConverter<GetCoinCategoriesTask.CoinCategoryDao, GetCoinCategoriesTask.CoinCategoryDao>() {
                    @Override
                    public GetCoinCategoriesTask.CoinCategoryDao convert(GetCoinCategoriesTask.CoinCategoryDao dao) throws Exception {
                        return dao;
                    }
                });
    }

    static class PostDao {
        List<String> show;
        List<String> hide;

        PostDao(List<String> show, List<String> hide) {
            this.show = show;
            this.hide = hide;
        }
    }

    public static class Categorie extends ResultDao {
        private List<CategoriesBean> categories;
        /**
         * Holds category ids, so match them against CategoriesBean.getId to tell which categories
         * are shown.
         */
        private List<String> show;

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        public List<String> getShow() {
            return show;
        }

        /**
         * A category; uneditable 1 keeps it where it is.
         */
        public static class CategoriesBean {
            private String id;
            private String title;
            /**
             * A missing key leaves 0, the movable case.
             */
            private int uneditable;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            /**
             * The only setter in these beans, so the title is the only value that can change after
             * parsing.
             */
            public void setTitle(String title) {
                this.title = title;
            }

            public int getUneditable() {
                return uneditable;
            }
        }
    }
}
