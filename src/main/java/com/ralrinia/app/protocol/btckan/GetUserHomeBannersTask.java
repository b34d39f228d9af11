package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserHomeBannersDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

/**
 * Loads the banners of a tribe's home and keeps the last answer in the tribe cache, from which the
 * home shows them at once the next time.
 */
public class GetUserHomeBannersTask {

    public static final String cacheKey = "GetUserHomeBannersTask";

    public static void execute(String gid, OnTaskFinishedListener<TribeUserHomeBannersDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTribeUserHomeBanners(gid), listener, context, new DaoConverter<TribeUserHomeBannersDao, TribeUserHomeBannersDao>() {
            @Override
            public TribeUserHomeBannersDao convert(TribeUserHomeBannersDao dao) throws Exception {
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(dao));
                return dao;
            }
        });
    }
}
