/*
 * Adds a feed to, or removes it from, the user's collection by posting a JSON body holding the
 * numeric feed id to addCollection or deteleCollection. Each public method finishes the same way:
 * it posts a RefreshEvent tagged "collect_status" on the default EventBus and shows the server
 * message as a toast, whatever the result code. The SourceDao overloads also flip that object's
 * collection flag, to 1 or 0, but only when Result.isSuccess accepts the code.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class CollectionTask {
    public static final String DO_DELETE = "delete";
    public static final String DO_ADD = "add";

    /**
     * Integer.parseInt runs before any request, so a null or non-numeric feed_id throws
     * NumberFormatException to the caller and nothing is sent.
     */
    private static void execute(String doWhat, String feed_id, OnTaskFinishedListener<ResultDao> listener, Context context) {
        PostDao postDao = new PostDao(Integer.parseInt(feed_id));
        // Gson writes the private field by name; for example, the feed id "42" becomes the body
        // {"feed_id":42}.
        String postDaoJson = new Gson().toJson(postDao);
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, postDaoJson);
        // Any doWhat other than DO_ADD, including null, is sent to the delete endpoint.
        Call<ResultDao> call = DO_ADD.equals(doWhat) ? BtckanClient.getInstance().getApi().addCollection(body) : BtckanClient.getInstance().getApi().deteleCollection(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static void AddCollection(Context context, final String feed_id) {
        // Context is passed to enqueue as null; the toast uses the context captured by the
        // listener instead.
        execute(DO_ADD, feed_id, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String msg, ResultDao dao) {
                // The refresh event is posted before any check of the code, so subscribers also
                // hear about failed adds and must check the collection state themselves.
                EventBus.getDefault().post(new RefreshEvent("collect_status", DO_ADD, feed_id));
                Misc.showToast(context, msg);
            }
        }, null);
    }

    public static void AddCollection(Context context, SourceDao sourceDao) {
        execute(DO_ADD, sourceDao.getSourceFeedId(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String msg, ResultDao dao) {
                EventBus.getDefault().post(new RefreshEvent("collect_status", DO_ADD, sourceDao.getSourceFeedId()));
                Misc.showToast(context, msg);
                // The flag changes only on success, so after a failure the SourceDao still shows
                // the old state even though the event was posted.
                if (Result.isSuccess(code)) {
                    sourceDao.setCollection(1);
                }
            }
        }, null);
    }

    public static void DeleteCollection(Context context, final String feed_id) {
        execute(DO_DELETE, feed_id, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String msg, ResultDao dao) {
                EventBus.getDefault().post(new RefreshEvent("collect_status", DO_DELETE, feed_id));
                Misc.showToast(context, msg);
            }
        }, null);
    }

    public static void DeleteCollection(Context context, SourceDao sourceDao) {
        execute(DO_DELETE, sourceDao.getSourceFeedId(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String msg, ResultDao dao) {
                EventBus.getDefault().post(new RefreshEvent("collect_status", DO_DELETE, sourceDao.getSourceFeedId()));
                Misc.showToast(context, msg);
                if (Result.isSuccess(code)) {
                    // Mirrors the add case: success sets the flag back to 0.
                    sourceDao.setCollection(0);
                }
            }
        }, null);
    }

    /**
     * Exists only to be serialized by Gson into the request body; its one field name becomes the
     * JSON key.
     */
    public static class PostDao {
        private int feed_id;

        public PostDao(int feed_id) {
            this.feed_id = feed_id;
        }
    }
}
