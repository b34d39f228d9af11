/*
 * Fetches dynamic cards for a page type and coin id, and keeps the last community-page response in
 * the tribe cache. The three TYPE constants are the page types passed as execute's type argument.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GetDynamicTabTask {

    public static final int TYPE_MARKET_CARD = 1;//行情页
    public static final int TYPE_COMMUNITY_CARD = 2;//社区页
    public static final int TYPE_MARKET_TAB = 3;//行情 page tab

    /**
     * A fixed key with no coin id or user id, so each community response overwrites the previous
     * one.
     */
    public static final String community_card_cachekey = "GetDynamicTabTask_community_card";

    public static class DynamicCardDao {

        public String id;
        public String type;
        public String param_id;
        public String name;
        public String icon;

    }

    public static class DynamicTabDao extends ResultDao {
        /**
         * 动态卡片
         */
        public ArrayList<DynamicCardDao> items;
    }

    /**
     * 获取动态卡片信息
     * @param type
     * @param coinId
     * @param listener
     * @param context
     */
    public static void execute(int type, int coinId, OnTaskFinishedListener<DynamicTabDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getDynamicTab(type, coinId), listener, context, new DaoConverter<DynamicTabDao, DynamicTabDao>() {
            @Override
            public DynamicTabDao convert(DynamicTabDao dao) throws Exception {
                // Caches only community card responses; market card and market tab results go to
                // the listener without being stored. The type is read from the enclosing parameter
                // captured by this anonymous converter.
                if (type == TYPE_COMMUNITY_CARD) {
                    BKTribeCacheDBManager.getInstance().insertData(community_card_cachekey, new Gson().toJson(dao));
                }
                return dao;
            }
        });
    }
}
