/*
 * Queries the result of an identity check identified by a reference id and a way code. execute
 * wraps both values in a PostData, serializes it with Gson into a JSON body, and enqueues the API
 * call through BtckanClient. Its converter hands the parsed CheckResultDao on unchanged. The
 * response carries an UploadedContent object with an image path, a status string and a text.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetKycCheckResultTask {
    /**
     * The status is kept as a string, as in the sample value "success", so callers compare text
     * rather than a number.
     */
    static public class UploadedContent implements Serializable {
        /**
         * img : /uploads/images/certificate/20191230/20191230153454_56715.jpg
         * status : success
         * content : 视频形式审核
         */

        private String img;
        private String status;
        private String content;

        public String getImg() {
            return img;
        }

        public String getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }
    }

    static public class CheckResultDao extends ResultDao {

        /**
         * Null when the server sends no uploaded_content object.
         */
        private UploadedContent uploaded_content;

        public UploadedContent getUploadedContent() {
            return uploaded_content;
        }
    }

    static public class PostData {
        /**
         * These snake_case names are the JSON keys Gson writes, so renaming them changes the
         * request the server sees.
         */
        private String reference_id;
        private int way;

        public PostData() {
        }

        /**
         * Sets both request fields in one call. It is the only way to fill them, and execute calls
         * it before serializing.
         */
        public void setReferenceId(String reference_id, int way) {
            this.reference_id = reference_id;
            this.way = way;
        }
    }

    static public void execute(String referenceId, int way, OnTaskFinishedListener<CheckResultDao> ltr, Context context) {
        PostData postData = new PostData();
        postData.setReferenceId(referenceId, way);

        Gson gson = new Gson();
        // For reference id "abc" and way 2 this produces {"reference_id":"abc","way":2}; a null
        // referenceId is left out of the JSON, while way is always written.
        String json = gson.toJson(postData);

        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getKycCheckResult(requestBody), ltr, context, new DaoConverter<CheckResultDao, CheckResultDao>() {
            @Override
            public CheckResultDao convert(CheckResultDao checkResultDao) throws Exception {
                return checkResultDao;
            }
        });
    }
}
