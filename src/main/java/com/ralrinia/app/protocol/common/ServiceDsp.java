/*
 * Reads a required int type and string caption from JSON; getInt and getString throw JSONException
 * when a key is absent or the wrong kind.
 */
package com.ralrinia.app.protocol.common;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDsp {
    public final int type;
    public final String caption;

    public ServiceDsp(JSONObject response) throws JSONException {
        this.type = response.getInt("type");
        this.caption = response.getString("caption");
    }
}
