/*
 * Holds a chat card's title, content and image along with its type, id and coin, set directly or
 * parsed from a JSON string. When parsing, the id comes from a nested "param" object if that
 * string is non-empty, and otherwise from "param_id". The display text comes from "extra" when it
 * is present.
 */
package com.ralrinia.app.protocol.chat.enity;

import com.ralrinia.app.util.Misc;

import org.json.JSONException;
import org.json.JSONObject;

public class Info {

    public Info(String title, String content, String image){
        this.title = title;
        this.content = content;
        this.image = image;
    }

    public Info(String json) {

        try {
            JSONObject object = new JSONObject(json);
            JSONObject extra = object.optJSONObject("extra");
            String param = object.optString("param");
            type = object.getString("type");
            // An empty or missing "param" falls back to "param_id". Otherwise "param" must itself
            // be JSON with "coin" and "id".
            if ( Misc.isEmptyOrNull(param) ) {
                id = object.getString("param_id");
            } else {
                JSONObject o = new JSONObject(param);
                coin = o.getString("coin");
                id = o.getString("id");
            }
            if (null != extra) {
                title = extra.getString("title");
                content = extra.getString("content");
                image = extra.getString("image");
            } else {
                // Without "extra", param_id 42 gives the title "# 42", and content and image
                // become empty strings.
                title = "# "+object.getString("param_id");
                content = "";
                image = "";
            }

        } catch (JSONException e) {
            // A malformed string or a missing required key keeps the fields set so far and leaves
            // the rest null.
            e.printStackTrace();
        }
    }

    // 没有 extra属性时用param_id构造
    public String title;
    public String content;
    public String image;

    public String type;
    public String id;
    public String coin;
}
