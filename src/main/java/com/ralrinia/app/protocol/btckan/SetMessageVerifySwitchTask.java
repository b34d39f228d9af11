/*
 * Turns the SMS two-step check on or off. execute builds a PostDao from the user id and an OPEN or
 * CLOSE type, serialises it with Gson and posts it to setMessageVerifySwitch. The ResultDao is
 * passed to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import androidx.annotation.StringDef;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 开启或关闭短信二步校验
 */
public class SetMessageVerifySwitchTask {
    /**
     * Sent verbatim as the type field.
     */
    public static final String OPEN  = "open";
    public static final String CLOSE = "close";
    /**
     * With SOURCE retention this check exists only for lint at compile time; at run time any
     * string is accepted as type.
     */
    @StringDef({OPEN, CLOSE})
    @Retention(RetentionPolicy.SOURCE)
    @interface MessageType {
    }

    /**
     * The userId argument is not sent as it is: PostDao runs it through Misc.makeCodeSign and
     * sends the result as phone_code.
     */
    public static void execute(String userId, @MessageType String type, OnTaskFinishedListener<ResultDao> listener, Context context) {
        PostDao postDao = new PostDao(userId, type);
        String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setMessageVerifySwitch(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {

            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });
    }

    /**
     * Gson writes the private fields under their own names, phone_code and type.
     */
    public static class PostDao {
        private String phone_code;
        private String type;

        public PostDao(String access_id, String type) {
            // phone_code holds the signed form of the id passed in, not the raw id.
            this.phone_code = Misc.makeCodeSign(access_id);
            this.type = type;
        }

        /**
         * The setters store values verbatim, so a phone_code set here bypasses makeCodeSign,
         * unlike the one built in the constructor.
         */
        public void setPhone_code(String phone_code) {
            this.phone_code = phone_code;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
