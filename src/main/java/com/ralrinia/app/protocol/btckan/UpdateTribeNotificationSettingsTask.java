/*
 * Updates one tribe notification setting. execute fills a PostDao with a key and an integer value,
 * and Gson turns it into JSON. The body is posted to updateTribeNotificationSettings, and the
 * parsed ResultDao is handed to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UpdateTribeNotificationSettingsTask {

  public static void execute(String set_key, int set_value,
      OnTaskFinishedListener<ResultDao> onTaskFinishedListener,
      Context context) {
    PostDao postDao = new PostDao();
    postDao.set_key = set_key;
    postDao.set_value = set_value;
    Gson gson = new Gson();
    RequestBody body =
        RequestBody.create(MediaType.parse("application/json"), gson.toJson(postDao));
    BtckanClient
        .enqueue(BtckanClient.getInstance().getApi()
                .updateTribeNotificationSettings(body)
            , onTaskFinishedListener, context,
            new DaoConverter<ResultDao, ResultDao>() {

              @Override
              public ResultDao convert(
                  ResultDao resultDao) throws Exception {
                return resultDao;
              }
            });
  }

  /**
   * The field names set_key and set_value are the JSON keys. set_value is a primitive, so it is
   * always written, while a null set_key is left out.
   */
  public static class PostDao {
    public String set_key;
    public int set_value;
  }
}
