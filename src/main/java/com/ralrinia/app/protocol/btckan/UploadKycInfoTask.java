/*
 * Submits KYC form data for one level. For level L1 execute copies in the certificate, and for
 * level L2 the VideoWayDao, together with the level and step. The UploadInfoDao is then serialized
 * with Gson and posted to uploadKycInfo with a null converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.KycLevel;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadKycInfoTask {

    public static void execute(Context object, int level, int step, UploadInfoDao.CertificateDao certificate, UploadInfoDao.VideoWayDao videoWay, OnTaskFinishedListener<ResultDao> listener) {
        UploadInfoDao upload = new UploadInfoDao();

        // Only the object matching the level is copied, so the other argument is ignored. A level
        // that is neither L1 nor L2 leaves level and step at 0 and both objects null, which Gson
        // writes as {"level":0,"step":0}.
        if (level == KycLevel.L1.getId()) {
            upload.certificate = certificate;
            upload.level = level;
            upload.step = step;
        } else if (level == KycLevel.L2.getId()) {
            upload.videoWay = videoWay;
            upload.level = level;
            upload.step = step;
        }
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(upload));
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().uploadKycInfo(body)
                , listener, object, null);
    }

    public static class UploadInfoDao {
        public int level;
        public int step;
        public CertificateDao certificate;
        public VideoWayDao videoWay;

        /**
         * Serialized under the key certificate with fullName, id and type; it goes out only when
         * the level is L1.
         */
        public static class CertificateDao {
            public String fullName;
            public String id;
            public int type;

            public CertificateDao(final String fullName, final String id, final int type) {
                this.fullName = fullName;
                this.id = id;
                this.type = type;
            }
        }

        public static class VideoWayDao {
            //视频
            public String account;
            public int id;

            public VideoWayDao(final String account, final int id) {
                this.account = account;
                this.id = id;
            }
        }

    }
}
