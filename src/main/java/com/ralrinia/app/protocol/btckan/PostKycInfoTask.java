/*
 * Submits identity details to the server and returns face-verification parameters. Both execute
 * overloads fill an UploadInfoDao with level, nationality and a CertificateDao, serialize it to
 * JSON and post it to postKycInfo. They differ only in which certificate fields they set. The
 * reply is a FaceDao passed through unchanged, carrying a verify type and a FaceVerifyParam.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;

import okhttp3.MediaType;

/**
 * 上传个人信息接口
 */
public class PostKycInfoTask {

    public static void execute(Context context, String nationality, String name, String id, String validStart,
                               String validEnd, OnTaskFinishedListener<FaceDao> listener) {
        UploadInfoDao infoDao = new UploadInfoDao();
        // This overload fixes level at 1 and certificate type at 0 and sends the validity start
        // and end. birthday stays null.
        infoDao.level = 1;
        infoDao.nationality = nationality;
        infoDao.certificate = new UploadInfoDao.CertificateDao(name, id, 0, validStart, validEnd);
        // Gson omits null fields by default, so this body has no birthday key.
        String jsonDoc = new Gson().toJson(infoDao);
        final okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), jsonDoc);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().postKycInfo(body),
                listener, context, new DaoConverter<FaceDao, FaceDao>() {
                    @Override
                    public FaceDao convert(FaceDao faceDao) throws Exception {
                        return faceDao;
                    }
                });
    }

    public static void execute(Context context, int level, String nationality, String name, String date, String id, int type,
                               OnTaskFinishedListener<FaceDao> listener) {
        UploadInfoDao infoDao = new UploadInfoDao();
        // Level and type come from the caller, and date fills birthday. id_card_start and
        // id_card_end stay null and are left out of the JSON.
        infoDao.level = level;
        infoDao.nationality = nationality;
        infoDao.certificate = new UploadInfoDao.CertificateDao(name, id, type, date);
        String jsonDoc = new Gson().toJson(infoDao);
        final okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), jsonDoc);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().postKycInfo(body),
                listener, context, new DaoConverter<FaceDao, FaceDao>() {
                    @Override
                    public FaceDao convert(FaceDao faceDao) throws Exception {
                        return faceDao;
                    }
                });
    }


    /**
     * Serialized with these exact field names, so certificate mixes keys such as fullName,
     * id_card_start and birthday.
     */
    public static class UploadInfoDao {
        public int level;
        public String nationality;
        public CertificateDao certificate;

        public static class CertificateDao {
            public String birthday;
            public String fullName;
            public String id;
            public int type;
            public String id_card_start;
            public String id_card_end;

            /**
             * Used by the fixed-level overload, and leaves birthday unset.
             */
            public CertificateDao(String fullName, String id, int type, String id_card_start, String id_card_end) {
                this.type = type;
                this.fullName = fullName;
                this.id = id;
                this.id_card_start = id_card_start;
                this.id_card_end = id_card_end;
            }

            /**
             * Used by the caller-level overload, and leaves the validity dates unset.
             */
            public CertificateDao(String fullName, String id, int type, String birthday) {
                this.type = type;
                this.fullName = fullName;
                this.id = id;
                this.birthday = birthday;
            }
        }
    }


    /**
     * Serializable along with its nested FaceVerifyParam, so a received instance can be passed on
     * through Java serialization.
     */
    public static class FaceDao extends ResultDao implements Serializable {

        public int getFaceVerifyType() {
            return face_verify_type;
        }

        public void setFaceVerifyType(int faceVerifyType) {
            this.face_verify_type = faceVerifyType;
        }

        /**
         * Filled by Gson from face_verify_type, and the camel-case accessors only rename it.
         */
        private int face_verify_type;

        public FaceVerifyParam getFaceVerifyParam() {
            return face_verify_param;
        }

        public void setFaceVerifyParm(FaceVerifyParam faceVerifyParam) {
            this.face_verify_param = faceVerifyParam;
        }

        /**
         * Null when the response has no face_verify_param object, in which case getFaceVerifyParam
         * returns null.
         */
        private FaceVerifyParam face_verify_param;

        public static class FaceVerifyParam implements Serializable{

            public int getDifficulty() {
                return difficulty;
            }

            public void setDifficulty(int difficulty) {
                this.difficulty = difficulty;
            }

            public int getVoiceOn() {
                return voice_on;
            }

            public void setVoiceOn(int voiceOn) {
                this.voice_on = voiceOn;
            }

            public String getBizToken() {
                return biz_token;
            }

            public void setBizToken(String bizToken) {
                this.biz_token = bizToken;
            }

            public String getRequestId() {
                return request_id;
            }

            public void setRequestId(String requestId) {
                this.request_id = requestId;
            }

            public String getFaceidUrl() {
                return faceid_url;
            }

            public void setFaceidUrl(String faceidUrl) {
                this.faceid_url = faceidUrl;
            }

            /**
             * These five fields map one-to-one to snake_case keys in the response and are exposed
             * through renamed getters and setters.
             */
            private int difficulty;
            private int voice_on;
            private String biz_token;
            private String request_id;
            private String faceid_url;



        }
    }
}
