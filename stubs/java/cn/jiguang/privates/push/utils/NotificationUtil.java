// Stand-in for the JPush private-cloud SDK's NotificationUtil (not served; push is not rebuilt): reads the push payload JSON.
package cn.jiguang.privates.push.utils;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.Iterator;

public class NotificationUtil {

    /** The push message id of a payload; empty when it has none. */
    public static String getMessageId(JSONObject contentJson) {
        return contentJson == null ? "" : contentJson.optString("msg_id");
    }

    /** Each key of json as a string extra; an empty Bundle for null. */
    public static Bundle convertJsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json == null) {
            return bundle;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            bundle.putString(key, json.optString(key));
        }
        return bundle;
    }
}
