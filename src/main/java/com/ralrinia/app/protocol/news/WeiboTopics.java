/*
 * Parses a weibo feed page into WeiboTopic objects and can also merge a newer page into an older
 * one through a static method. The constructor reads result and data.topics, and isSuccess, size,
 * get and getLastTopicId then read that state. concatWeibos works on raw JSON strings and calls
 * removeWeibosBefore to drop new entries whose id is below the old page's oldest_id.
 */
package com.ralrinia.app.protocol.news;

import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboTopics {
	private String result;
	private List<WeiboTopic> mTopics;

	public WeiboTopics(String json) throws JSONException {
		mTopics = new ArrayList<WeiboTopic>();
		JSONObject root = new JSONObject(json);
		this.result = root.getString("result");
		JSONArray topics = root.getJSONObject("data").getJSONArray("topics");
		for (int i = 0; i < topics.length(); i++) {
			// Each topic is taken as a string and reparsed by WeiboTopic.
			mTopics.add(new WeiboTopic(topics.getString(i)));
		}
	}

	public boolean isSuccess() {
		// The check trims and ignores case, so " SUCCESS " counts as success.
		return !Misc.isEmptyOrNull(result) && result.trim().equalsIgnoreCase("success");
	}
	
	public int size() {
		return mTopics.size();
	}
	
	public WeiboTopic get(int idx) {
		return mTopics.get(idx);
	}
	
	public String getLastTopicId() {
		// Returns the id of the first entry, or null for an empty page.
		if (mTopics.size() <= 0) return null;
		return mTopics.get(0).id;
	}
	
	static public String concatWeibos(String oldDate, String newDate) {
		// 返回递增的拼合
		try {
			JSONObject oldRoot = new JSONObject(oldDate);
			JSONArray oldTopicList = oldRoot.getJSONObject("data").getJSONArray("topics");

            JSONObject newRoot = new JSONObject(newDate);
            JSONArray newWeiboList = newRoot.getJSONObject("data").getJSONArray("topics");

			// oldest_id is required on the old page, and any parse failure here or above makes the
			// method return null.
			int oldOldestId = oldRoot.getJSONObject("data").getInt("oldest_id");
			JSONArray newWeiboListNew = WeiboTopics.removeWeibosBefore(newWeiboList, oldOldestId);

			JSONArray weiboList;
			weiboList = Misc.concatJSONArrays(new JSONArray[]{oldTopicList, newWeiboListNew});
			// The merged list, with the old topics passed first, is written into the new root, so
			// every other data key comes from the new page.
			newRoot.getJSONObject("data").put("topics", weiboList);
			
			return newRoot.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	static private JSONArray removeWeibosBefore(JSONArray weibos, int oldestId) {
		try {
			// remove ids older than oldestId
			if (weibos.toString().equals("[]")) return weibos;
			JSONArray nw = new JSONArray();
			for (int i = 0; i < weibos.length(); i++) {
				Object o = weibos.get(i);
				JSONObject weibo = weibos.getJSONObject(i);
				// Keeps ids at or above oldestId: with oldestId 100 and ids 98, 100 and 105, only
				// 100 and 105 remain. On any error, the unfiltered array is returned.
				if (weibo.getInt("id") >= oldestId) {
					nw.put(o);
				}
			}
			return nw;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weibos;
	}
}
