/*
 * Parses one news topic response into public fields, an optional ad, author and tip, and a list of
 * recommended market entries, then offers helpers that read those fields. The constructor fills
 * everything that getTopicShareUrl, canTip and getDonorListString later rely on: share_url,
 * share_domain and id, author, and tip. Keys read with get* are required, and a missing one makes
 * the constructor throw JSONException. Keys read with opt* fall back to a default instead.
 */
package com.ralrinia.app.protocol.news;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ActionDao;
import com.ralrinia.app.protocol.btckan.common.dao.RecommendMarketDao;
import com.ralrinia.app.protocol.btckan.common.dao.SimpleTicker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topic {
	public String id;
	public String title;
	public String content;
	public String rule;
	public Date publish_time;
	public long publishTimeStamp;
	public int long_count;
	public int short_count;
	public int long_or_short;
	public String source_link_title;
	public String source_link;
	public String source_source_link_title;
	public String source_source_link;
	public int comment_count;
	public boolean share_pay = false;
	public String category_id;
	public String category_logo;
	public String share;
	public String share_url;
	/**
	 * The constructor overwrites this value with the required share_domain key.
	 */
	public String share_domain = "https://share.example/";
	
	public Tip tip;
	
	public Author author;
	
	public Ad ad;
	
	/**
	 * Filled in the order the markets array lists its entries, and stays empty when the key is
	 * missing.
	 */
	public List<RecommendMarketDao> markets = new ArrayList<RecommendMarketDao>();

	public Topic(String json) throws JSONException {
		JSONObject dataRoot = new JSONObject(json);

		// Every field comes from the nested data object, so a missing data key throws before any
		// field is set.
		JSONObject data = dataRoot.getJSONObject("data");
		this.id = data.getString("id");
		this.title = data.getString("title");
		this.content = data.getString("content");
		this.publish_time = ConvertUtils.btckanStringToDate(data.getString("publish_time"));
		// publish_timestamp is optional and becomes 0 when absent, unlike publish_time, which must
		// be present.
		this.publishTimeStamp = data.optLong("publish_timestamp");
		this.long_count = data.getInt("long_count");
		this.short_count = data.getInt("short_count");
		this.long_or_short = data.getInt("long_or_short");
		this.source_link_title = data.getString("source_link_title");
		this.source_link = data.getString("source_link");
		this.source_source_link_title = data.getString("source_source_link_title");
		this.source_source_link = data.getString("source_source_link");
		this.comment_count = data.getInt("comment_count");
		this.share_pay = data.optBoolean("share_pay", false);
		JSONObject adJson = data.optJSONObject("ad");
		this.category_id = data.optString("category_id");
		this.category_logo = data.optString("category_logo");
		this.share = data.optString("share");
		this.share_url = data.optString("share_url");
		// The ad is created only when an ad object exists, but once it does, both img and link are
		// required.
		if (adJson != null) {
			ad = new Ad();
			ad.img = adJson.getString("img");
			ad.link = adJson.getString("link");
		}
		// The null default keeps rule null, not an empty string, when the key is missing or holds
		// JSON null.
		this.rule = data.optString("rule", null);
		this.share_domain = data.getString("share_domain");
		JSONObject authorJson = data.optJSONObject("author");
		if (authorJson != null) {
			author = new Author(authorJson);
		}
		JSONObject tipJson = data.optJSONObject("tip");
		if (tipJson != null) {
			tip = new Tip(tipJson);
		}
		JSONArray marketsJson = data.optJSONArray("markets");
		if(marketsJson != null) {
			for(int i = 0; i < marketsJson.length(); ++i) {
				// Each markets element must be an object; any other value makes getJSONObject
				// throw, and the whole Topic fails.
				JSONObject marketJson = marketsJson.getJSONObject(i);
				RecommendMarketDao marketDao = new RecommendMarketDao();

				// 1. 基础字段
				marketDao.setType(marketJson.optString("type"));
				marketDao.setIcon(marketJson.optString("icon"));

				// 2. 处理标题和描述（兼容结构化多语言字段）
				RecommendMarketDao.LanguageDao titleDao = new RecommendMarketDao.LanguageDao();
				// A missing title or desc object yields empty English and Chinese strings rather
				// than a null LanguageDao.
				JSONObject titleJson = marketJson.optJSONObject("title");
				titleDao.setEn(titleJson == null ? "" : titleJson.optString("en"));
				titleDao.setZh(titleJson == null ? "" : titleJson.optString("zh"));
				marketDao.setTitle(titleDao);

				RecommendMarketDao.LanguageDao descDao = new RecommendMarketDao.LanguageDao();
				JSONObject descJson = marketJson.optJSONObject("desc");
				descDao.setEn(descJson == null ? "" : descJson.optString("en"));
				descDao.setZh(descJson == null ? "" : descJson.optString("zh"));
				marketDao.setDesc(descDao);

				// The ticker stays unset when absent. Inside it, missing numeric keys become NaN
				// through optDouble, and a missing time becomes 0.
				JSONObject tickerJson = marketJson.optJSONObject("ticker");
				if (tickerJson != null) {
					SimpleTicker ticker = new SimpleTicker();
					ticker.setId(tickerJson.optString("id"));
					ticker.setHigh(tickerJson.optDouble("high"));
					ticker.setLow(tickerJson.optDouble("low"));
					ticker.setBuy(tickerJson.optDouble("buy"));
					ticker.setSell(tickerJson.optDouble("sell"));
					ticker.setLast(tickerJson.optDouble("last"));
					ticker.setVol(tickerJson.optDouble("vol"));
					ticker.setOpen(tickerJson.optDouble("open"));
					ticker.setTime(tickerJson.optLong("time"));
					ticker.setHigh_utc(tickerJson.optDouble("high_utc"));
					ticker.setLow_utc(tickerJson.optDouble("low_utc"));
					ticker.setVol_utc(tickerJson.optDouble("vol_utc"));
					ticker.setOpen_utc(tickerJson.optDouble("open_utc"));
					ticker.setHigh_24(tickerJson.optDouble("high_24"));
					ticker.setLow_24(tickerJson.optDouble("low_24"));
					ticker.setVol_24(tickerJson.optDouble("vol_24"));
					ticker.setOpen_24(tickerJson.optDouble("open_24"));

					marketDao.setTicker(ticker);
				}

				// 4. 处理 action 结构
				JSONObject actionJson = marketJson.optJSONObject("action");
				if (actionJson != null) {
					ActionDao action = new ActionDao();
					action.type = actionJson.optString("type");
					action.h5_url = actionJson.optString("h5_url");
					action.key = actionJson.optString("key");
					action.param_id = actionJson.optString("param_id");

					// param carries only symbol_id and stays unset when the action has no param
					// object.
					JSONObject paramJson = actionJson.optJSONObject("param");
					if (paramJson != null) {
						ActionDao.ParamDao param = new ActionDao.ParamDao();
						param.setSymbolId(paramJson.optString("symbol_id"));
						action.param = param;
					}

					marketDao.setAction(action);
				}

				markets.add(marketDao);
			}

		}
	}

	public String getTopicShareUrl() {
		// A non-empty share_url from the server wins; otherwise the link is built from a host, the
		// topic path and the current user id.
		if(!Misc.isEmptyOrNull(share_url)) return share_url;
		
		String host = "";
		// An empty or null share_domain falls back to the configured host; otherwise the domain is
		// trimmed so stray spaces stay out of the URL.
		if (Misc.isEmptyOrNull(share_domain))
			host = Config.getInstance().getHost();
		else
			host = share_domain.trim();
		// Adds the slash only when the host does not already end with one, so the path is never
		// glued to the domain.
		if (!host.substring(host.length() - 1).equals("/"))
			host += "/";
		String uid = Config.getInstance().getUserId();
		return host + "news/topic/" + id.trim() + (Misc.isEmptyOrNull(uid) ? "" : ("?bkuserid=" + uid));
	}
	
	public boolean canTip() {
		// Tipping is allowed exactly when the response carried an author object.
		if (author != null) return true;
		else 
			return false;
	}
	
	public String getDonorListString(int max) {
		// Returns an empty string when there is no tip or it lists no donors. Otherwise it joins
		// every donor name with commas, so donors A, B and C give "A,B,C".
		if (tip == null || tip.getDonorCount() <= 0) return "";
		String str = tip.getDonor(0).name;
		for (int i = 1; i < tip.getDonorCount(); i++) {
			str += "," + tip.getDonor(i).name;
		}
		return str;
	}
}
