/*
 * Checks a chat invite code: it posts the JSON object {"word": inviteCode} to chatCodeVerify and
 * hands the parsed InviteCodeCheckDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.InviteCodeCheckDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VerifyChatCodeInviteTask {
    public static void execute(String inviteCode, OnTaskFinishedListener<InviteCodeCheckDao> onTaskFinishedListener, Context context) {

        Map<String, String> map = new HashMap<>();
        map.put("word", inviteCode);
        // The map is turned into JSON text by Gson and labelled application/json; no signing or
        // auth fields are added here.
        RequestBody body = RequestBody.create(new Gson().toJson(map), MediaType.parse("application/json"));

        // Identity converter: the listener gets the InviteCodeCheckDao exactly as parsed.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().chatCodeVerify(body), onTaskFinishedListener, context, new DaoConverter<InviteCodeCheckDao, InviteCodeCheckDao>() {
            @Override
            public InviteCodeCheckDao convert(InviteCodeCheckDao inviteCodeCheckDao) throws Exception {
                return inviteCodeCheckDao;
            }
        });
    }
}
