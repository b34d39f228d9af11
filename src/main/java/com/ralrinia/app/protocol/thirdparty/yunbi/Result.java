package com.ralrinia.app.protocol.thirdparty.yunbi;

import com.ralrinia.app.protocol.thirdparty.IResult;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of a Yunbi call. Yunbi answers a failed call with {"error":{"code":…,"message":…}};
 * any other body (an object or an array) is a success.
 */
public class Result implements Serializable, IResult {

    protected boolean success = true;
    protected String message = "";

    public Result(String json) throws JSONException {
        if (Misc.isJsonObject(json)) {
            JSONObject error = new JSONObject(json).optJSONObject("error");
            if (error != null) {
                success = false;
                message = error.optString("message");
            }
        }
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
