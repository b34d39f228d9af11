/*
 * Submits a long-or-short guess and receives the updated counts. execute wraps the guess id and
 * direction value in a GuessLongShortDao and serializes it with a default Gson into an
 * application/json body. It passes the resulting call to BtckanClient.enqueue with an identity
 * converter. GuessLongShortResultDao carries an id plus the long and short counts as strings.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Function: 提交竞猜
 */
public class GuessLongOrShortTask {

    public static final String GUESSLONG = "long";
    public static final String GUESSSHORT = "short";

    public static final String GUESS_LONG_STATUS = "1";
    public static final String GUESS_SHORT_STATUS = "2";

    public static void execute(String guess_id, String guess_status, OnTaskFinishedListener<GuessLongShortResultDao> onTaskFinishedListener, Context context) {
        // The guess id goes into weibo_id and guess_status into direction. A default Gson uses
        // field names as JSON keys, giving {"weibo_id":...,"direction":...}, and it leaves out any
        // key whose argument is null.
        GuessLongShortDao guessLongShortDao = new GuessLongShortDao(guess_id, guess_status);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(guessLongShortDao);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Call<GuessLongShortResultDao> call = BtckanClient.getInstance().getApi().guessLongOrShort(requestBody);
        BtckanClient.enqueue(call, onTaskFinishedListener,
                context, new DaoConverter<GuessLongShortResultDao, GuessLongShortResultDao>() {
                    @Override
                    public GuessLongShortResultDao convert(GuessLongShortResultDao daoClass) throws Exception {
                        return daoClass;
                    }
                });
    }

    static class GuessLongShortDao{
        public String weibo_id;
        public String direction;

        GuessLongShortDao(String mWeibo_id,String mDirection){
            this.weibo_id = mWeibo_id;
            this.direction = mDirection;
        }

    }

    public static class GuessLongShortResultDao extends ResultDao{

        public String id;
        public String long_count;
        public String short_count;

    }
}
