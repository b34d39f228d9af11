/*
 * Sends a request that sets or clears a content item's TOP or DIST level and, through
 * setContentType, mirrors the change on the local SourceDao. setContentType takes the row id,
 * group gid and source type from the SourceDao and hands them to execute. execute serialises them
 * as a PostDao with Gson and enqueues the body on BtckanClient's setContentType call. The
 * converter passes the ResultDao through unchanged. On success the callback changes the flag on
 * that same SourceDao object and redraws the adapter, so the list only shows the change if the
 * adapter holds that object.
 */
package com.ralrinia.app.protocol.btckan;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.ContentLevel;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SetCommentTypeTask {
    /**
     * Wire values for set_val: a true argument is sent as SET and a false one as CANCEL.
     */
    private static final String SET    = "1";
    private static final String CANCEL = "0";


    public static void execute(String rowId, String gid, String type, String set_type, boolean set_val, OnTaskFinishedListener<ResultDao> listener, Context context) {

        // The boolean becomes a string here, for example set_val true gives set_val "1" in the
        // JSON body.
        PostDao postDao = new PostDao(rowId, gid, type, set_type, set_val ? SET : CANCEL);
        String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The identity converter gives the listener the server's ResultDao as parsed; the context
        // is whatever the caller passed, which is null when called from setContentType.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setContentType(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {

            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });
    }

    /**
     * 设置或取消资讯的置顶/精华状态，成功后刷新列表
     */
    public static void setContentType(Activity activity, RecyclerView.Adapter adapter, SourceDao sourceDao, String type, boolean set) {
        // getSourceGroup() must not return null, or the call fails before any request is sent; the
        // trailing null argument is the Context passed on to enqueue.
        execute(sourceDao.getSourceRowId(), sourceDao.getSourceGroup().getGid(), sourceDao.getSourceType(), type, set, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String msg, ResultDao resultDao) {
                // On failure only the server message is shown, and the local flags stay as they
                // were.
                if (Result.isFail(code)) {
                    Misc.showToast(activity, msg);
                } else {
                    // type.equals requires a non-null type, and only TOP and DIST change a flag;
                    // any other type still counts as success, so it redraws the list and shows the
                    // success toast with nothing changed.
                    if (set) {
                        if (type.equals(ContentLevel.TOP)) {
                            sourceDao.setSourceIsTop(1);
                        } else if (type.equals(ContentLevel.DIST)) {
                            sourceDao.setSourceIsDist(1);
                        }
                    } else {
                        if (type.equals(ContentLevel.TOP)) {
                            sourceDao.setSourceIsTop(0);
                        } else if (type.equals(ContentLevel.DIST)) {
                            sourceDao.setSourceIsDist(0);
                        }
                    }
                    // notifyDataSetChanged redraws every row, because no position is known for the
                    // changed item.
                    adapter.notifyDataSetChanged();
                    Misc.showToast(activity, R.string.msg_success);
                }
            }
        }, null);
    }


    /**
     * Gson uses the field names as JSON keys, so renaming gid, row_id, type, set_type or set_val
     * changes what the server receives; Gson reads these package-private fields by reflection.
     */
    public static class PostDao {

        String gid;
        String row_id;
        String type;
        String set_type;
        String set_val;

        /**
         * Parameter order differs from field order: rowId fills row_id and sourceGid fills gid,
         * matching the order execute passes them.
         */
        public PostDao(String rowId, String sourceGid, String sourceType, String set_type, String set_val) {
            gid = sourceGid;
            row_id = rowId;
            type = sourceType;
            this.set_type = set_type;
            this.set_val = set_val;
        }
    }

}
