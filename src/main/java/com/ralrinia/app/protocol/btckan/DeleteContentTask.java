/*
 * Deletes a content item, identified by row id and type, through the API. It records an analytics
 * event when the response converter runs. doDeleteAndEventBus wraps execute for screens. It shows
 * a toast with the outcome, and on success it posts a RefreshEvent on the default EventBus so that
 * other subscribers can drop the same item. PostDao is the JSON body shape {"row_id","type"}.
 */
package com.ralrinia.app.protocol.btckan;

import android.app.Activity;
import android.content.Context;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

public class DeleteContentTask {

    public static void execute(String rowId, String type, OnTaskFinishedListener<ResultDao> listener, Context context) {
        PostDao postDao = new PostDao(rowId, type);
        String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        Call<ResultDao> call = BtckanClient.getInstance().getApi().deleteContent(body);
        // The converter logs a delete-article analytics event each time enqueue invokes it, then
        // returns the dao unchanged.
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_SELECT,
                        GoogleAnalystics.K_SITE_DELETE_ARTICLE);
                return dao;
            }
        });
    }

    /**
     * Uses the source's row id and type for both the request and the later RefreshEvent, so
     * subscribers receive the same identifiers that were deleted. It passes no Context to execute,
     * and the toasts use the captured Activity instead.
     */
    public static void doDeleteAndEventBus(final Activity activity, final SourceDao source) {
        execute(source.getSourceRowId(), source.getSourceType(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int requestId, String msg, ResultDao resultDao) {
                // The listener's requestId carries the outcome: a failure shows the server
                // message, and any other result shows the generic success string and broadcasts
                // the removal.
                if (Result.isFail(requestId)) {
                    Misc.showToast(activity, msg);
                } else {
                    Misc.showToast(activity, R.string.msg_success);
                    // The event tag "remove_event", with the row id and type, is what subscribers
                    // receive to identify the removed item.
                    EventBus.getDefault().post(new RefreshEvent("remove_event", source.getSourceRowId(), source.getSourceType()));
                }
            }
        }, null);
    }


    //===================================================
    //=================    PostDao     ===================
    //===================================================

    public static class PostDao {
        /**
         * The field names are the JSON keys, so a rowId of "9" with type "post" serializes as
         * {"row_id":"9","type":"post"}.
         */
        String row_id;
        String type;

        public PostDao(String rowId, String type) {
            this.row_id = rowId;
            this.type = type;
        }
    }
}
