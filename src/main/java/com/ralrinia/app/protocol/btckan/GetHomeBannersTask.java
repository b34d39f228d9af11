/*
 * Fetches home banners from a caller-supplied url. Before the result goes on to the listener, it
 * is written as JSON into BKTribeCacheDBManager under key, and the time of the write is recorded
 * under keyStamp. Readers of the cache can use the two entries together to decide whether the
 * stored banners are recent enough.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

/**
 * Desc   : 主页 多个banner
 */
public class GetHomeBannersTask {
    //banner缓存数据
    public static final String key= "GetHomeBannersTask";
    /**
     * The stamp is stored as String.valueOf of System.currentTimeMillis(), so a reader must parse
     * it back to a long (for example "1234" becomes 1234L).
     */
    public static final String keyStamp= "GetHomeBannersTask.LastRequest";
    public static class HomeBannersDao extends ResultDao{
        public List<BannerDao> list;
    }
    public static void execute(String url,OnTaskFinishedListener<HomeBannersDao> listener, Context context) {

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getHomeBanners(url),
                listener,
                context,
                new DaoConverter<HomeBannersDao, HomeBannersDao>() {
                    @Override
                    public HomeBannersDao convert(HomeBannersDao result) throws Exception {

                        // A null result skips both writes, leaving the previous cached banners and
                        // their stamp intact.
                        if (result!=null){
                            // The data is written before the stamp, so the stamp always follows at
                            // least one stored banner payload.
                            BKTribeCacheDBManager.getInstance().insertData(key, new Gson().toJson(result));
                            long in = System.currentTimeMillis();
                            BKTribeCacheDBManager.getInstance().insertData(keyStamp, String.valueOf(in));
                        }

                        return result;
                    }
                });
    }
}
