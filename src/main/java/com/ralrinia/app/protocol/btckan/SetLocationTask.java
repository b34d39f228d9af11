/*
 * Uploads a location string to the setLocation call as a one-field JSON object.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 上传地址
 */
public class SetLocationTask {

    /**
     * Gson serialises the single public field under the key "location"; with Gson's default
     * settings a null location is left out, giving {}.
     */
    private static class LocationDao {

        public String location;
    }

    public static void execute(String location, OnTaskFinishedListener<ResultDao> listener, Context context) {

        LocationDao dao = new LocationDao();
        dao.location = location;
        String json = new Gson().toJson(dao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        // Unlike the other tasks, no converter is passed to enqueue here.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setLocation(body), listener, context, null);

    }
}
