/*
 * Requests recommended strategies of a given type, passes the caller's Context to enqueue and
 * returns the response unchanged, with no cache write. Each HomeStrategyRecommendEntity in items
 * has a title and key plus an ai list of SelectedStrategyDao.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.SelectedStrategyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetHomeStrategyRecommendTask {
    public static void execute(String type, OnTaskFinishedListener<HomeStrategyRecommendDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getHomeStrategyRecommend(type), listener, context, new DaoConverter<HomeStrategyRecommendDao, HomeStrategyRecommendDao>() {
            @Override
            public HomeStrategyRecommendDao convert(HomeStrategyRecommendDao entity) throws Exception {
                return entity;
            }
        });
    }

    /**
     * Static nested, so it can be built without an enclosing instance, unlike the rank response
     * type.
     */
    public static class HomeStrategyRecommendDao extends ResultDao {
        private List<HomeStrategyRecommendEntity> items;

        public List<HomeStrategyRecommendEntity> getItems() {
            return items;
        }
    }

    public static class HomeStrategyRecommendEntity {

        private String title;
        private String key;
        /**
         * The JSON field is named ai and is read only through getAiList, while title and key have
         * no accessors.
         */
        private List<SelectedStrategyDao> ai;

        public List<SelectedStrategyDao> getAiList() {
            return ai;
        }
    }
}
