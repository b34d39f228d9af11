/*
 * Parses one weibo feed entry in which every key is required, so any missing key throws
 * JSONException.
 */
package com.ralrinia.app.protocol.news;

import com.ralrinia.app.util.ConvertUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboTopic {
	public String id;
	public WeiboContent content;
	public Date publish_time;
	public int type;
	public String name;
	public String avatar_url;
	public String url;
	public String avatar_small_url;

	public WeiboTopic(String json) throws JSONException {
		JSONObject topic = new JSONObject(json);
		this.id = topic.getString("id");
		// content is read as a string and parsed again by WeiboContent, while publish_time goes
		// through the shared date converter.
		this.content = new WeiboContent(topic.getString("content"));
		this.publish_time = ConvertUtils.btckanStringToDate(topic.getString("publish_time"));
		this.type = topic.getInt("type");
		this.name = topic.getString("name");
		this.avatar_url = topic.getString("avatar_url");
		this.url = topic.getString("url");
		this.avatar_small_url = topic.getString("avatar_small_url");
	}
}
