/*
 * Fetches the home invest banners from a url, caches their JSON under that url, and then passes
 * the result to the listener. enqueue receives null for the context. HomeInvest wraps a list of
 * BannerDao entries.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

public class GetHomeInvest {
    /**
     * Unlike the other banner wrappers, this list is private with both getter and setter, so
     * callers can swap the list after parsing.
     */
    public static class HomeInvest extends ResultDao {
        private List<BannerDao> list;

        public List<BannerDao> getList() {
            return list;
        }

        public void setList(List<BannerDao> list) {
            this.list = list;
        }
    }

    public static void execute(String url, OnTaskFinishedListener<HomeInvest> listener) {

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getInvest(url),
                listener, null,
                new DaoConverter<HomeInvest, HomeInvest>() {
                    @Override
                    public HomeInvest convert(HomeInvest result) throws Exception {
                        // Cached on every conversion with no null check, keyed by the request url;
                        // a null result is stored as the text "null".
                        BKTribeCacheDBManager.getInstance().insertData(url, new Gson().toJson(result));
                        return result;
                    }
                });
    }
}
