/*
 * Sends a third-party login check: it builds a JSON map with this device's id, the check type and
 * the authorization code, posts it, and hands the listener a WXLoginCheckDao describing the
 * outcome.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class WXLoginCheckTask {

    /**
     * Field names match the reply's JSON keys, since Gson fills them by name.
     */
    public class WXLoginCheckDao extends ResultDao {
        // 1- 微信，2-google验证
        public int type;
        public String access_code;
        public String google_email;
        public int bound;
        public int exist_email;
    }

    public static void execute(String code, int checkType, OnTaskFinishedListener<WXLoginCheckDao> listener, Context context) {
        Map map=new HashMap();
        map.put("device_id", Misc.getCordovaDeviceUuid());
        map.put("type", checkType);
        // The code goes under a key chosen by the type, so 1 gives weixin_code and 2 gives
        // google_auth_code; any other type sends only device_id and type, with no code at all.
        if(checkType==1)
        {
            map.put("weixin_code", code);
        }else if(checkType==2)
        {
            map.put("google_auth_code", code);
        }
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call call = BtckanClient.getInstance().getApi().wxLoginCheck(requestBody);
        // 自定义的 Dao
        BtckanClient.enqueue(call, listener,context,new DaoConverter<WXLoginCheckDao, WXLoginCheckDao>() {
            @Override
            public WXLoginCheckDao convert(WXLoginCheckDao dao) throws Exception {
                return dao;
            }
        });
    }

}
