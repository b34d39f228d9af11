/*
 * Turns a JSON array string of pictures into an ordered list and exposes it by index, by iterator,
 * or as parallel thumbnail and large-image URL lists.
 */
package com.ralrinia.app.protocol.news;

import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboPics {
	private List<WeiboPic> mPics;

	public WeiboPics(String json) throws JSONException {
		mPics = new ArrayList<WeiboPic>();
		// A null or empty string, or the literal text "null", yields an empty list instead of a
		// parse error.
		if (Misc.isEmptyOrNull(json) || json.trim().equals("null")) return;
		JSONArray jsPicList = new JSONArray(json);
		for (int i = 0; i < jsPicList.length(); i++) {
			JSONObject pic = jsPicList.getJSONObject(i);
			WeiboPic p = new WeiboPic();
			// Both URLs are required for each picture, so one missing key fails the whole list.
			p.thumbnail_pic = pic.getString("thumbnail_pic");
			p.big_pic = pic.getString("big_pic");
			mPics.add(p);
		}
	}

	public Iterator iterator() {
		return mPics.iterator();
	}

	public int size() {
		return mPics.size();
	}

	public WeiboPic get(int idx) {
		return mPics.get(idx);
	}
	
	/**
	 * Follows list order, so index i here and index i in getBigPictureList refer to the same
	 * picture.
	 */
	public ArrayList<String> getThumbnailPictureList() {
		ArrayList<String> list = new ArrayList<String>();
		for (WeiboPic pic : mPics) {
			list.add(pic.thumbnail_pic);
		}
		return list;
	}
	
	public ArrayList<String> getBigPictureList() {
		ArrayList<String> list = new ArrayList<String>();
		for (WeiboPic pic : mPics) {
			list.add(pic.big_pic);
		}
		return list;
	}
}
