/*
 * Holds the success flag and message shared by responses, and Orders, Trades and PlaceOrderTask
 * build on it. The fields start as "false" and "", so input that Misc.isJsonObject rejects gives
 * an unsuccessful result with an empty message rather than an error.
 */
package com.ralrinia.app.protocol.thirdparty.bter;

import com.ralrinia.app.protocol.thirdparty.IResult;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Result implements Serializable,IResult{

    protected String result = "false";
    protected String message = "";

    public Result(String json) throws JSONException {
        if(Misc.isJsonObject(json)){
            JSONObject jsonObject = new JSONObject(json);
            // Once the input is an object, result is required and a missing key throws
            // JSONException, while msg is optional.
            result = jsonObject.getString("result");
            message = jsonObject.optString("msg");
        }
    }

    @Override
    public boolean isSuccess() {
        return  !Misc.isEmptyOrNull(result) && result.trim().equalsIgnoreCase("true");
    }

    @Override
    public String getMessage() {
        return message;
    }
}
