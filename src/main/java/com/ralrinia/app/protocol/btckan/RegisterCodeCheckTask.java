/*
 * Asks the server whether a piece of registration information can be used. The account, the type
 * and a signed form of list are put into a map, turned into JSON and posted through
 * checkRegisterCode. The reply reaches onFinish unchanged as a ResultDao.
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

public class RegisterCodeCheckTask {

    /**
     * 注册信息检测是否可用
     * @param context 上下文
     * @param email 注册的账号
     * @param type 注册信息类型
     * @param list 注册信息详情，签名后提交
     * @param onFinish 任务结束回调
     */
    public static void execute(Context context, String email, int type, String list, OnTaskFinishedListener<ResultDao> onFinish){
        BtckanClient client = BtckanClient.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("account", email);
        params.put("type", type);
        // The raw list is never sent; only the signature that Misc.makeCodeSign produces from it
        // goes out under "code".
        params.put("code", Misc.makeCodeSign(list));
        Gson gson = new Gson();
        String paramsJson = gson.toJson(params);
        // MediaType.get throws on a malformed type, while parse returns null; with this fixed
        // literal both give the same type.
        MediaType JSON = MediaType.get("application/json");
        RequestBody body = RequestBody.create(JSON, paramsJson);
        BtckanClient.enqueue(client.getApi().checkRegisterCode(body), onFinish, context, new DaoConverter<ResultDao, ResultDao>(){
            public ResultDao convert(ResultDao data){
                ResultDao result;
                result = data;
                return result;
            }
        });
    }

}
