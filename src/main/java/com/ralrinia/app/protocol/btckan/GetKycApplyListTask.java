/*
 * Requests the list of identity documents the server wants for a given verification level and
 * country. execute fills an ApplyRequest and serializes it with Gson into a JSON body. It then
 * passes the shared BtckanClient API call to BtckanClient.enqueue along with the listener and a
 * converter that adds no transformation. KycApplyDao and its nested Certificate and VideoWay types
 * only mirror the response JSON.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetKycApplyListTask {
    /**
     * This is the request body, and Gson uses the field names as JSON keys, so renaming level or
     * countryCode changes what the server receives.
     */
    static public class ApplyRequest {
        public int level;
        public String countryCode;
    }

    /**
     * Gson fills these fields by matching field names to JSON keys. Serializable lets the object
     * be passed between Android components, which needs the nested Certificate and VideoWay types
     * to implement it as well.
     */
    static public class KycApplyDao extends ResultDao implements Serializable {
        /**
         * certificates : [{"type":3,"desc":"请上传手持证件照片"},{"type":1,"desc":"请上传证件正面照片"},{"type":2,"desc":"请上传证件反面照片"}]
         * status : 1
         * tip : 根据你国籍属性和不同的申请类型提供的抬头信息
         */

        public List<Certificate> certificates;
        public String tip;

        public String user_id;
        public int status;
        public int level;
        /**
         * Either list stays null when its key is absent from the response, because Gson leaves
         * unmatched fields at their defaults.
         */
        public List<VideoWay> videoWays;


        static public class Certificate implements Serializable {
            /**
             * type : 3
             * desc : 请上传手持证件照片
             */

            public int type;
            public String desc;

            public String getDesc() {
                return desc;
            }

            public int getType() {
                return type;
            }
        }

        static public class VideoWay implements Serializable {
            public int id;
            public String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }

    static public void execute(int level, String countryCode, OnTaskFinishedListener<KycApplyDao> ltr, Context context) {
        ApplyRequest applyRequest = new ApplyRequest();
        applyRequest.level = level;
        applyRequest.countryCode = countryCode;

        Gson gson = new Gson();
        // With level 1 and countryCode "cn" this yields {"level":1,"countryCode":"cn"}; a null
        // countryCode is dropped from the JSON because Gson skips null fields by default.
        String json = gson.toJson(applyRequest);

        // OkHttp encodes the string as UTF-8 and adds that charset to the content type, since the
        // parsed media type names none.
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        // The converter returns its argument unchanged, so nothing is done to the parsed object
        // between parsing and the listener.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getKycApply(requestBody), ltr, context, new DaoConverter<KycApplyDao, KycApplyDao>() {
            @Override
            public KycApplyDao convert(KycApplyDao kycApplyDao) throws Exception {
                return kycApplyDao;
            }
        });
    }
}
