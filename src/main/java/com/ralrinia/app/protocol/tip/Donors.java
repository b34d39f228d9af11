/*
 * Parses a donor list response: the Result base class reads the envelope, and only when it reports
 * success is the data's list array turned into Donor objects, kept in server order for size and
 * get; otherwise size returns 0.
 */
package com.ralrinia.app.protocol.tip;

import com.ralrinia.app.protocol.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Donors extends Result {

	// constant
	private static final String JSON_DATA_LIST = "list";
	
	List<Donor> mItems = new ArrayList<Donor>();

	public  Donors(String json) throws JSONException {
		super(json);
		if (isSuccess()) {
			JSONArray list = getData().getJSONArray(JSON_DATA_LIST);
			for (int i = 0; i < list.length(); ++i) {
				JSONObject node = list.getJSONObject(i);
				Donor post = new Donor(node);
				mItems.add(post);
			}
		}
	}

	public int size() {
		return mItems.size();
	}

	public Donor get(int i) {
		return mItems.get(i);
	}

}
