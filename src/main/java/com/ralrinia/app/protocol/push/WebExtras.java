/*
 * Parses a web navigation request into bundle, type, parameter and page strings plus display
 * flags.
 */
package com.ralrinia.app.protocol.push;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebExtras {
    private boolean success = false;
    
    public String bundle;
    public String type;
    public String param;
    public String param_id;

    public String page;
    public boolean isHideNav;
    public boolean isForwardMain;
    public boolean isTop;
    public boolean refresh;

    public JSONArray param_list;

    public int isLeading;
    
	public WebExtras(String param) {
		try {
			JSONObject jsonObj = new JSONObject(param);
			bundle = jsonObj.optString("bundle");
			type = jsonObj.optString("type");
			// this. is needed because the constructor parameter named param shadows the field.
			this.param = jsonObj.optString("param");
			param_id = jsonObj.optString("param_id");

            page = jsonObj.optString("page");
            // isHideNav, isForwardMain and isTop default to false when absent, but refresh
            // defaults to true.
            isHideNav = jsonObj.optBoolean("isHideNav");
            //默认false
            isForwardMain = jsonObj.optBoolean("isForwardMain", false);
            isTop = jsonObj.optBoolean("isTop", false);
            refresh = jsonObj.optBoolean("refresh", true);

            success = true;
            // The same param key is read again as an array: param_list is null unless param is a
            // JSON array, while this.param holds its text form.
            param_list = jsonObj.optJSONArray("param");
        } catch (JSONException e) {
			success = false;
		}
	}

	public boolean isSuccess() {
		return success;
	}

}
