/*
 * Sends a management action (top, mute, hide, off or remove) against a feed, blog, weibo, news or
 * user row identified by row_id, with an optional position. managerOperation wraps execute with a
 * listener that shows the server message as a toast. execute serializes a PostData with Gson,
 * posts it to the managerOperation endpoint and passes the ResultDao back unchanged. The
 * @StringDef annotations bind type and action to the constants below.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ManagerOperationTask {

    public static void managerOperation(String row_id, @ManagerType String type, @ManagerAction String action, @Nullable String position, @NonNull Context context){
        execute(row_id, type, action, position, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, ResultDao resultDao) {
                if(Result.isFail(resultCode)){
                    Misc.showToast(context, msg);
                    return;
                }
                Misc.showToast(context, msg);
            }
        }, context);
    }

    /**
     * Gson leaves out null fields by default, so a null position drops the key from the JSON
     * entirely rather than sending null.
     */
    public static void execute(String row_id, @ManagerType String type, @ManagerAction String action, @Nullable String position, OnTaskFinishedListener<ResultDao> callback, Context context) {
        PostData postData = new PostData(row_id, type, action, position);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(postData));

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().managerOperation(body), callback, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao obj) throws Exception {
                return obj;
            }
        });
    }

    /**
     * The field names are the JSON keys, so renaming them changes the request the server receives.
     */
    public static class PostData {
        private String row_id;
        private String type;
        private String action;
        private String position;

        PostData(String row_id, String type, String action, String position) {
            this.row_id = row_id;
            this.type = type;
            this.action = action;
            this.position = position;
        }
    }

    /**
     * SOURCE retention means only lint checks these values; at run time any string can be passed.
     */
    @StringDef({FEED, BLOG, WEIBO, NEWS, USER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ManagerType {

    }

    public static final String FEED = "feed";
    public static final String BLOG = "blog";
    public static final String WEIBO = "weibo";
    public static final String NEWS = "news";
    public static final String USER = "user";

    @StringDef({TOP, MUTE, HIDE, OFF, REMOVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ManagerAction {

    }

    public static final String TOP = "top";
    public static final String MUTE = "mute";
    public static final String HIDE = "hide";
    public static final String OFF = "off";
    public static final String REMOVE = "remove";
}
