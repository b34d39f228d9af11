/*
 * Sends a name and an id number as JSON and returns the biz_token the server issues, passing no
 * context and converting with DirectDaoConverter.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DirectDaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetBizTokenTask {
    public static void execute(String name,String ids,OnTaskFinishedListener<BizTokenDao> listener){
        // The setters fill id_name and id_number, which become the JSON keys; one left unset is
        // omitted by Gson.
        PostData postData = new PostData();
        postData.setIdName(name);
        postData.setIdNumber(ids);
        final String json = new Gson().toJson(postData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        // The context is null, so no context is passed to BtckanClient for this request.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getBizToken(body),listener,null,new DirectDaoConverter());
    }

    public static class BizTokenDao extends ResultDao{
        private String biz_token;

        public String getBizToken() {
            return biz_token;
        }
    }

    public static class PostData{
        private String id_name;
        private String id_number;

        public void setIdName(String idName) {
            this.id_name = idName;
        }

        public void setIdNumber(String idNumber) {
            this.id_number = idNumber;
        }
    }
}
