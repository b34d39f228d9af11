/*
 * Calls the updateFlashNewsReadingVolume endpoint for one flash news id with a null context and an
 * identity converter, so the listener gets the parsed ResultDao as is.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class UpdateFlashNewsReadingVolumeTask {

  public static void execute(String id, OnTaskFinishedListener<ResultDao> listener) {
    BtckanClient.enqueue(BtckanClient.getInstance().getApi().updateFlashNewsReadingVolume(id)
        , listener, null, new DaoConverter<ResultDao, ResultDao>() {

          @Override
          public ResultDao convert(ResultDao resultDao) throws Exception {
            return resultDao;
          }
        });

  }


}
