package com.ralrinia.app.protocol.thirdparty.yunbi;

import com.ralrinia.app.protocol.thirdparty.IResult;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the Yunbi replies. A failed call answers {"error": {"code": n, "message": "..."}};
 * any other body (an object or an array) is a success.
 */
public class Result implements Serializable, IResult {

    protected int code = 0;
    protected String message = "";

    public Result(String json) throws JSONException {
        if (Misc.isJsonObject(json)) {
            JSONObject error = new JSONObject(json).optJSONObject("error");
            if (error != null) {
                code = error.optInt("code", -1);
                message = error.optString("message");
            }
        }
    }

    @Override
    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
