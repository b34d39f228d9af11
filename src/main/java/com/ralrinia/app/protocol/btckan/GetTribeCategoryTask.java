/*
 * Requests tribe categories in three forms: by category id, as the recommended set, or with item
 * and child-item display flags. Each overload sends one request through BtckanClient.enqueue with
 * a converter that returns the reply as is. Only the recommended-set overload also writes the
 * reply as JSON under cacheKey. Readers of that cache therefore see the last recommended list
 * fetched.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

public class GetTribeCategoryTask {
    public static final String cacheKey = "GetTribeCategoryTask";

    /**
     * These are int flags for category requests. SHOW and RECOMMEND share the value 1, and HIDDEN
     * and ALL share 0, so the request carries the same number for either name.
     */
    public static final int  TRIBE_CATEGORY_HIDDEN = 0;// 不显示分类
    public static final int  TRIBE_CATEGORY_SHOW = 1;// 显示分类
    public static final int  TRIBE_CATEGORY_RECOMMEND = 1;// 显示推荐分类
    public static final int  TRIBE_CATEGORY_ALL = 0;// 显示全部分类

    /**
     * @param category_id 分类ID
     * @param listener 分类数据
     * @param context 接口显示控件
     */
    public static void execute(String category_id,OnTaskFinishedListener<TribeCreateCategoryDao> listener, Context context){


        // A by-id lookup is not cached, so it never replaces the recommended list stored under
        // cacheKey.
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getTribeCategory(category_id),
                listener,
                context,
                new DaoConverter<TribeCreateCategoryDao, TribeCreateCategoryDao>() {
                    @Override
                    public TribeCreateCategoryDao convert(TribeCreateCategoryDao dao) throws Exception {
                        return dao;
                    }
                });

    }

    /**
     * @param listener 分类数据
     * @param context 接口显示控件
     */
    public static void execute(OnTaskFinishedListener<TribeCreateCategoryDao> listener, Context context){


        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getTribeCategory(TRIBE_CATEGORY_RECOMMEND),
                listener,
                context,
                new DaoConverter<TribeCreateCategoryDao, TribeCreateCategoryDao>() {
                    @Override
                    public TribeCreateCategoryDao convert(TribeCreateCategoryDao dao) throws Exception {
                        // The key has no suffix, so each fetch of the recommended set replaces the
                        // one stored before it.
                        BKTribeCacheDBManager.getInstance().insertData(cacheKey,new Gson().toJson(dao));
                        return dao;
                    }
                });

    }

    /**
     * showItems and showChildItems are forwarded as given, and the result is not cached.
     */
    public static void execute(int showItems ,int showChildItems,OnTaskFinishedListener<TribeCreateCategoryDao> listener, Context context){
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTribeCategory(showItems,showChildItems), listener,
                context,
                new DaoConverter<TribeCreateCategoryDao, TribeCreateCategoryDao>() {
                    @Override
                    public TribeCreateCategoryDao convert(TribeCreateCategoryDao dao) throws Exception {
                        return dao;
                    }
                });

    }

    /**
     * Reply wrapper. items is package-private, read through getItems, and stays null if the reply
     * never fills it.
     */
    public static class TribeCreateCategoryDao extends ResultDao {

       List<TribeCreateCategory> items;

        public List<TribeCreateCategory> getItems() {
            return items;
        }

        /**
         * One category entry. isSelected starts false and, in this code, only setSelected changes
         * it.
         */
        public static class TribeCreateCategory {

            private String name;
            private List<String> tags;
            private String icon;
            private String intro;
            private boolean isSelected = false;
            private String category_id;

            public String getName() {
                return name;
            }

            public List<String> getTags() {
                return tags;
            }

            public String getIcon() {
                return icon;
            }

            public String getIntro() {
                return intro;
            }

            public boolean getSelected(){
                return isSelected;
            }

            public void setSelected(boolean isSelected){
                this.isSelected = isSelected;
            }

            public String getCategory_id() {
                return category_id;
            }
        }
    }

}
