/*
 * Describes one version's release notes parsed from a JSON string: a required ver, an optional
 * image, and the info lines with HTML tags removed.
 */
package com.ralrinia.app.protocol.upgrade;

import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionDesc implements Serializable {
    public String ver;
    public List<String> info;

    public String image;

    public VersionDesc(String json) throws JSONException {
        info = new ArrayList<>();
        // Empty or null input leaves ver and image null and info empty.
        if (!Misc.isEmptyOrNull(json)) {
            JSONObject jSon = new JSONObject(json);
            // A missing ver throws JSONException, while a missing image gives an empty string.
            ver = jSon.getString("ver");
            image = jSon.optString("image");
            JSONArray descs = jSon.optJSONArray("info");
            if (descs == null || descs.length() == 0) {
                return;
            }
            for (int i = 0; i < descs.length(); i++) {
                String desc = descs.getString(i);
                info.add(BKStringUtils.removeHtmlTags(desc));
            }
        }
    }
}
