/*
 * Requests an upload token for images on Qiniu cloud storage and passes the parsed QiniuTokenDao
 * to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * 七牛云图片token，获取
 */
public class GetQiniuTokenTask {

    public static void execute(OnTaskFinishedListener<QiniuTokenDao> l, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getQiniuToken(), l, context, new DaoConverter<QiniuTokenDao, QiniuTokenDao>() {
            @Override
            public QiniuTokenDao convert(QiniuTokenDao tDao) throws Exception {
                return tDao;
            }
        });
    }


    /**
     * Holds only the token string, read from the reply key token, on top of the ResultDao fields.
     */
    public static class QiniuTokenDao extends ResultDao {
        public String token;
    }
}
