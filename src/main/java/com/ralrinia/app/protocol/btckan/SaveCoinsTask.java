package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Saves whether one coin of the wallet is shown (show 1) or hidden (any other value). The body has
 * the endpoint's show/hidden form (see SavaCoinsTask) with this one coin in one of the lists, e.g.
 * {"show":[{"coin":"1","token":"0"}],"hidden":[]}.
 */
public class SaveCoinsTask {

    public static void execute(String coin, String token, int show, OnTaskFinishedListener<ResultDao> listener) {
        PostDao postDao = new PostDao();
        (show == 1 ? postDao.show : postDao.hidden).add(new CoinDao(coin, token));
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), new Gson().toJson(postDao));
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().saveCoins(body), listener, null, null);
    }

    static class PostDao {
        List<CoinDao> show = new ArrayList<>();
        List<CoinDao> hidden = new ArrayList<>();
    }

    static class CoinDao {
        String coin;
        String token;

        CoinDao(String coin, String token) {
            this.coin = coin;
            this.token = token;
        }
    }
}
