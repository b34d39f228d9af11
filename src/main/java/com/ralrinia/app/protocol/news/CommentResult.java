/*
 * Parses the reply to a comment submission, with the top-level result string choosing the path.
 * When it is not "success" (trimmed, ignoring case), msg takes the result text and every data
 * field stays unset. On success the fields are read from data.comment.
 */
package com.ralrinia.app.protocol.news;

import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentResult {
    public String result;
    public String msg;
    public String id;
    public String news_id;
    public String comment_id;
    public String user_id;
    public Date publish_time;
    public double price;
    public double price_usd;
    public String name;
    public String parent_user_name;
    public String parent_user_id;
    public String avatar;

    /**
     * result must be assigned before isSuccess is called, since that check reads it.
     */
    public CommentResult(String resp) throws JSONException {
        JSONObject jo = new JSONObject(resp);
        result = jo.getString("result");

        if (!isSuccess()) {
            // On failure the message is carried in result itself; msg holds it with HTML tags
            // removed.
            msg = BKStringUtils.removeHtmlTags(result);
        } else {
            jo = jo.getJSONObject("data").getJSONObject("comment");
            id = jo.getString("id").trim();
            news_id = jo.getString("news_id").trim();
            comment_id = jo.getString("comment_id").trim();
            user_id = jo.getString("user_id").trim();
            publish_time = ConvertUtils.btckanStringToDate(jo.getString("publish_time"));
            price = jo.getDouble("price");
            price_usd = jo.getDouble("price_usd");
            name = jo.getString("name").trim();
            // Parent user and avatar are optional here and default to empty strings, whereas
            // Comment's JSON parser requires the parent fields.
            parent_user_name = jo.optString("parent_user_name", "").trim();
            parent_user_id = jo.optString("parent_user_id", "").trim();
            avatar = jo.optString("avatar", "").trim();
        }
    }

    /**
     * Example: " Success " passes after trimming, while "ok" or an empty result fails.
     */
    public boolean isSuccess() {
        return !Misc.isEmptyOrNull(result) && result.trim().equalsIgnoreCase("success");
    }
}
