/*
 * Wraps the integer is_new in UpdateUserIsNewDao, serializes it with Gson and posts it to
 * updateUserIsNew, passing the parsed ResultDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UpdateUserIsNewTask {
  public static void execute(int is_new, OnTaskFinishedListener<ResultDao> listener, Context object) {
    UpdateUserIsNewDao postDao = new UpdateUserIsNewDao();
    postDao.is_new = is_new;
    Gson gson = new Gson();
    RequestBody body =
        RequestBody.create(MediaType.parse("application/json"), gson.toJson(postDao));
    BtckanClient.enqueue(BtckanClient.getInstance().getApi().updateUserIsNew(body)
            , listener, object, new DaoConverter<ResultDao, ResultDao>() {

          @Override
          public ResultDao convert(ResultDao resultDao) throws Exception {
            return resultDao;
          }
        });
  }

  /**
   * is_new is private, but Gson reads fields by reflection, so the body is always an object with
   * the single key is_new.
   */
  public static class UpdateUserIsNewDao {
    private int is_new;
  }
}
