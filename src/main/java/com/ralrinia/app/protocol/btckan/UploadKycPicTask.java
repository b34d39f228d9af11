/*
 * Uploads one KYC picture and receives certificate fields back. The image file and the level, step
 * and type numbers are sent as separate request bodies to uploadKycPic. The parsed CertificateDao
 * is passed to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadKycPicTask {
    public static void execute(Context object, int level, int step, int type, String url, OnTaskFinishedListener<CertificateDao> listener) {
        File file = new File(url);
        // Each number becomes its decimal text in a text/plain body, so level 2 is sent as "2".
        RequestBody level_body = RequestBody.create(MediaType.parse("text/plain"), level + "");
        RequestBody step_body = RequestBody.create(MediaType.parse("text/plain"), step + "");
        RequestBody type_body = RequestBody.create(MediaType.parse("text/plain"), type + "");
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().uploadKycPic(fileBody, level_body, step_body, type_body)
                , listener, object, new DaoConverter<CertificateDao, CertificateDao>() {

                    @Override
                    public CertificateDao convert(CertificateDao responseBody) throws Exception {
                        return responseBody;
                    }
        });
    }

    /**
     * Gson fills certificateInfo from the response. The getters read through it without a null
     * check, so call them only when the response carried certificateInfo.
     */
    public static class CertificateDao extends ResultDao {
        public CertificateInfo certificateInfo;

        public String getFullName() {
            return certificateInfo.fullName;
        }

        public String getId() {
            return certificateInfo.id;
        }

        public static class CertificateInfo {
            public String fullName;
            public String id;

        }
    }
}
