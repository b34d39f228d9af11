/*
 * Builds one donation record from a JSON node: the nested crsUser object's id and name become a
 * User, and the long time value is turned into a Date through ConvertUtils.
 */
package com.ralrinia.app.protocol.tip;

import com.ralrinia.app.protocol.common.User;
import com.ralrinia.app.util.ConvertUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Donor {
    /**
     * A missing key throws JSONException, because only the strict get accessors are used.
     */
    public  Donor(JSONObject node) throws JSONException {
        this.id = node.getString("id");
        JSONObject crsUserJson = node.getJSONObject("crsUser");
        String userId=crsUserJson.getString("id");
        String name=crsUserJson.getString("name");
        this.crsUser =new User(userId,name);
        this.amount = node.getDouble("amount");
        this.time = ConvertUtils.timeStampToDate(node.getLong("time"));
    }
    public String id;
    public User crsUser;
    public double amount;
    public Date time;
}
