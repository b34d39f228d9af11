/*
 * Fetches a URL for a market on behalf of the current user. The user id from Config and the market
 * id go into getMoonPlay, and a pass-through converter hands the parsed MoonPlayDao to the
 * listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetMoonPlayTask {

    public static void execute(String marketId, OnTaskFinishedListener<MoonPlayDao> taskFinished, Context context){
        String user_id = Config.getInstance().getUserId();
        Call<MoonPlayDao> call = BtckanClient.getInstance().getApi().getMoonPlay(user_id, marketId);
        BtckanClient.enqueue(call, taskFinished, context, new DaoConverter<MoonPlayDao, MoonPlayDao>() {
            @Override
            public MoonPlayDao convert(MoonPlayDao source) throws Exception {
                return source;
            }
        });
    }

    /**
     * The response body. url has no setter, so only parsing the response fills it.
     */
    public static class MoonPlayDao extends ResultDao {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
