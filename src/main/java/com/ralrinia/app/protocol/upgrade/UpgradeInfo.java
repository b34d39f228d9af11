/*
 * Holds the server's upgrade answer parsed from JSON: the upgrade object's desc array becomes
 * VersionDesc entries, alongside the target ver, download url and force flag. needUpgrade becomes
 * true only when both the upgrade object and its desc array are present; the getters read text
 * lines and image from the first VersionDesc and return null when desc is empty.
 */
package com.ralrinia.app.protocol.upgrade;

import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeInfo {
    public List<VersionDesc> desc;
    public String ver;
    public String url;
    public boolean force;
    private boolean needUpgrade;  // 如果没有更新的版本，把needUpgrade设置为false

    public UpgradeInfo(String json) throws JSONException {
        desc = new ArrayList<>();
        needUpgrade = false;
        // An empty or null body leaves desc empty and needUpgrade false rather than throwing.
        if (Misc.isEmptyOrNull(json)) {
            return;
        }
        JSONObject jSon = new JSONObject(json);
        JSONObject upgrade = jSon.optJSONObject("upgrade");
        if (upgrade == null) {
            return;
        }
        JSONArray descs = upgrade.optJSONArray("desc");
        if (descs == null) {
            needUpgrade = false;
            return;
        }
        // Each array element is taken as a string and parsed again as its own JSON object by
        // VersionDesc.
        for (int i = 0; i < descs.length(); i++) {
            String strDesc = descs.optString(i);
            VersionDesc vDesc = new VersionDesc(strDesc);
            desc.add(vDesc);
        }
        this.ver = upgrade.optString("ver");
        this.url = upgrade.optString("url");
        this.force = upgrade.optBoolean("force");
        needUpgrade = true;
    }

    public List<String> getDescString() {
        if (desc == null || desc.size() == 0) {
            return null;

        }
        return desc.get(0).info;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public String getImageUrl() {
        if (desc == null || desc.size() == 0) {
            return null;
        }
        return desc.get(0).image;
    }
}
