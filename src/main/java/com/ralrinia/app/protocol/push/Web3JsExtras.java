/*
 * Parses a request's JSON into id, chain, type and data strings, each empty when absent, with
 * success recording whether the JSON parsed. Being Serializable, a parsed instance can be passed
 * on whole.
 */
package com.ralrinia.app.protocol.push;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Web3JsExtras implements Serializable {
	private boolean success = false;

	private String id;
	private String chain;
	private String type;
	private String data;

	public Web3JsExtras(String pExtras) {
		try {
			JSONObject jsonObj = new JSONObject(pExtras);
			this.id = jsonObj.optString("id");
			this.chain = jsonObj.optString("chain");
			this.type = jsonObj.optString("type");
			this.data = jsonObj.optString("data");

			success = true;
		} catch (JSONException e) {
			success = false;
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public String getId() {
		return id;
	}

	public String getChain() {
		return chain;
	}

	public String getType() {
		return type;
	}

	public String getData() {
		return data;
	}
}
