/*
 * Parses a retweeted post, where text, url, name and pic are all required. pic is handed to
 * WeiboPics, which accepts an empty or "null" value.
 */
package com.ralrinia.app.protocol.news;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboRetweet {
	public String text;
	public String url;
	public String name;
	public WeiboPics pic;

	public WeiboRetweet(String json) throws JSONException {
		JSONObject retweet = new JSONObject(json);
		this.text = retweet.getString("text");
		this.url = retweet.getString("url");
		this.name = retweet.getString("name");
		this.pic = new WeiboPics(retweet.getString("pic"));
	}
}
