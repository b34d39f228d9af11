/*
 * Posts edits to a session's fields as JSON shaped {"session_id": ..., "edit": [{"field": ...,
 * "new_value": ...}]}. Gson builds this JSON from the public field names of PostDao and EditItem.
 * The single-item overload that takes a listener wraps the item and delegates to the list
 * overload. The listener-less overload builds the same request itself and hands the result to an
 * empty listener. The FIELD_ constants are the strings meant for EditItem.field.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class EditSessionInfoTask {

    /**
     * These strings are sent verbatim as an EditItem's "field" value.
     */
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_INTRO = "intro";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_AVATAR = "avatar";
    public static final String FIELD_AUDIT = "audit";
    public static final String FIELD_ADMIN_CONFIRM = "admin_confirm";

    /**
     * Wrapping the item in a one-element list makes this request identical to calling the list
     * overload with [editItem].
     */
    public static void execute(String sessionId,EditItem editItem,OnTaskFinishedListener<ResultDao> listener, Context context) {
        List<EditItem> list=new ArrayList<>();
        list.add(editItem);
        execute(sessionId, list, listener, context);
    }

    public static void execute(String sessionId,List<EditItem> editItems,OnTaskFinishedListener<ResultDao> listener,Context context){
        PostDao postDao=new PostDao(sessionId,editItems);
        // Gson uses Java field names as keys, so renaming session_id, edit, field or new_value
        // changes the wire format. An empty list is sent as "edit": [].
        String data = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().editSession(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * This overload is fire-and-forget: the outcome, success or error, reaches only the empty
     * listener below, so callers get no feedback.
     */
    public static void execute(String sessionId, EditItem editItem, Context context) {
        List<EditItem> list=new ArrayList<>();
        list.add(editItem);
        PostDao postDao=new PostDao(sessionId,list);
        String data = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().editSession(body);
        BtckanClient.enqueue(call, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String message, ResultDao resultDao) {

            }
        }, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * One field change, serialized as {"field": field, "new_value": new_value}.
     */
    public static class EditItem{
        String field;
        String new_value;

        public EditItem(String field, String new_value) {
            this.field = field;
            this.new_value = new_value;
        }
    }


    public static class PostDao{
        public PostDao(String session_id, List<EditItem> edit) {
            this.session_id = session_id;
            this.edit = edit;
        }

        public String session_id;
        public List<EditItem> edit;
    }



}
