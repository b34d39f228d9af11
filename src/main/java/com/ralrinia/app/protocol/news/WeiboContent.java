/*
 * Parses a weibo post. text and pic are required, while retweet is built only when that key holds
 * a non-null value and is otherwise left null.
 */
package com.ralrinia.app.protocol.news;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboContent {
	public String text;
	public WeiboPics pic;
	public WeiboRetweet retweet;
	
	public WeiboContent(String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		this.text = root.getString("text");
		this.pic = new WeiboPics(root.getString("pic"));
		String retweetStr = root.optString("retweet", null);
		if (retweetStr != null) {
			this.retweet = new WeiboRetweet(retweetStr);
		}
	}
}
