/*
 * Requests strategy rankings of a given type, passes the caller's Context to enqueue and returns
 * the response unchanged, with no cache write. HomeStrategyRankDao groups results into items. Each
 * item is a HomeStrategyRankEntity with a title, a key and a list of StrategyRankDao.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyRankDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetHomeStrategyRankTask {
    public static void execute(String type, OnTaskFinishedListener<HomeStrategyRankDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getHomeStrategyRank(type), listener, context, new DaoConverter<HomeStrategyRankDao, HomeStrategyRankDao>() {
            @Override
            public HomeStrategyRankDao convert(HomeStrategyRankDao entity) throws Exception {
                return entity;
            }
        });
    }

    /**
     * This is an inner class, not a static one, so building it directly in code needs an enclosing
     * GetHomeStrategyRankTask instance.
     */
    public class HomeStrategyRankDao extends ResultDao {

        private List<HomeStrategyRankEntity> items;

        public List<HomeStrategyRankEntity> getItems() {
            return items;
        }
    }

    public static class HomeStrategyRankEntity {
        /**
         * title and key have no accessors here; only list is exposed.
         */
        private String title;
        private String key;
        private List<StrategyRankDao> list;

        public List<StrategyRankDao> getList() {
            return list;
        }
    }
}
