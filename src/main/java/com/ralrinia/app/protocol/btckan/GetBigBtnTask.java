/*
 * Fetches the home screen button data for a type and caches its JSON form locally under that type
 * before returning it to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.BigBtnDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

/**
 * 获取首页大按钮
 */

public class GetBigBtnTask {

    public static void execute(final String type, OnTaskFinishedListener<BigBtnDao> listener) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getIndexBtn(type), listener, null, new DaoConverter<BigBtnDao, BigBtnDao>() {
            @Override
            public BigBtnDao convert(BigBtnDao item) throws Exception {
                // The converter serializes the parsed item back to JSON and stores it under type.
                // type is final so the converter can capture it, and each successful conversion
                // overwrites or adds a cache entry.
                String data = new Gson().toJson(item);
                BKTribeCacheDBManager.getInstance().insertData(type, data);
                return item;
            }
        });
    }
}
