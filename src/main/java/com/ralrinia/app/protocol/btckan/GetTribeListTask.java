/*
 * Fetches one page of tribes for a category, and the converter caches each reply as JSON under a
 * key derived from that category.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

public class GetTribeListTask {

    private static final int  IS_RECOMMEND = 1;
    private static final int FILTER_JOINED = 0;
    public static final String cacheKey = "GetTribeListTask";

    /**
     * @param page 第几页
     * @param category_id 分类ID
     * @param listener 数据会显示控件
     */
	public static void execute(int page, int pageSize, String category_id, OnTaskFinishedListener<TribeListDao> listener,
    		Context context){
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTribeList(page,pageSize,category_id), listener,
                        context,
                        new DaoConverter<TribeListDao, TribeListDao>() {
                            @Override
                            public TribeListDao convert(TribeListDao dao) throws Exception {
                                //写入缓存
                                BKTribeCacheDBManager.getInstance().insertData(cacheKey + category_id,new Gson().toJson(dao));
                                return dao;
                            }
                        });
    }


}
