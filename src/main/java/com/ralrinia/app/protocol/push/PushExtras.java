/*
 * Holds a push payload's type, id, parameter, analytics action and sound fields, built either by
 * parsing JSON or directly from values. The shorter constructors delegate to the six-argument one,
 * filling omitted values with empty strings, and that direct construction always marks success
 * true.
 */
package com.ralrinia.app.protocol.push;

import com.ralrinia.app.util.Misc;

import org.json.JSONException;
import org.json.JSONObject;

public class PushExtras {
	private boolean success = false;

	public String type;
    public String param_id;
    public String param;
    public String gaActionType;
    public String sound;
	public String sound_type;

	public PushExtras(String pExtras) {
		try {
			JSONObject jsonObj = new JSONObject(pExtras);
			this.type = jsonObj.optString("type");
			this.param_id = jsonObj.optString("param_id");
			// The JSON key is ga_action_type, spelled differently from the field.
			this.gaActionType = jsonObj.optString("ga_action_type");
			this.param = jsonObj.optString("param");
			this.sound = jsonObj.optString("sound");
			this.sound_type = jsonObj.optString("sound_type");

			success = true;
		} catch (JSONException e) {
			success = false;
		}
	}

	public PushExtras(String type, String param_id, String param, String gaActionType, String sound, String sound_type) {
		this.type = type;
		this.param_id = param_id;
		// Null or empty param is normalized to an empty string, so param is non-null right after
		// this constructor.
		this.param = Misc.isEmptyOrNull(param) ? "" : param;
		this.gaActionType = gaActionType;
		this.sound = sound;
		this.sound_type = sound_type;

		success = true;
	}

	public PushExtras(String type, String param_id, String param, String gaActionType, String sound) {
		this(type, param_id, param, gaActionType, sound, "");
	}

	public PushExtras(String type, String param_id, String param, String gaActionType) {
		this(type, param_id, param, gaActionType, "", "");
	}

	public PushExtras(String type, String param_id, String param) {
		this(type, param_id, param, "", "", "");
	}

	public boolean isSuccess() {
		return success;
	}

}
