/*
 * Holds the settings for one content block of a frame layout: its component type, where the
 * content comes from (a URL, inline HTML or a raw data string), how long it may be cached, its
 * height and scroll control, whether login is needed, and an optional action. The fields use
 * snake_case names and the accessors use camelCase. lose_focus is stored as an int but read back
 * as a boolean.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class FrameLayoutDao {
	private String component_type;
	private String content_url;
	private String content_name;
	private String cache_type;
	private int cache_time;//缓存 单位秒

	/**
	 * Height is kept as text even though it is measured in dp, so callers must parse it into a
	 * number themselves.
	 */
	private String height; //内容高度 单位dp
	/**
	 * Only the exact value 1 reads as true in isLoseFocus; 0 and any other int, such as 2 or -1,
	 * read as false.
	 */
	private int lose_focus; //是否控制前端可滚动 1 可滚动, 0 不可滚动

	private boolean need_login;//是否需要登录

	private ActionBean action;

	private String content_html;
	private String data;

	public String getComponentType() {
		return component_type;
	}

	public void setComponentType(String component_type) {
		this.component_type = component_type;
	}

	public String getContentUrl() {
		return content_url;
	}

	public void setContentUrl(String content_url) {
		this.content_url = content_url;
	}

	public String getContentName() {
		return content_name;
	}

	public String getCacheType() {
		return cache_type;
	}

	public void setCacheType(String cache_type) {
		this.cache_type = cache_type;
	}

	public int getCacheTime() {
		return cache_time;
	}

	public void setCacheTime(int cache_time) {
		this.cache_time = cache_time;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getContentHtml() {
		return content_html;
	}

	public void setContentHtml(String content_html) {
		this.content_html = content_html;
	}

	public ActionBean getAction() {
		return action;
	}

	public void setAction(ActionBean action) {
		this.action = action;
	}

	public boolean isLoseFocus() {
		return lose_focus == 1;
	}

	public void setLoseFocus(int lose_focus) {
		this.lose_focus = lose_focus;
	}

	public boolean isNeedLogin() {
		return need_login;
	}

	public void setNeedLogin(boolean need_login) {
		this.need_login = need_login;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Pairs an action type with a parameter id, as in the sample below. Its fields are public, so
	 * they can be read or changed either directly or through the accessors.
	 */
	public static class ActionBean {
		/**
		 * type : signature
		 * param_id : action_id_5
		 */

		public String type;
		public String param_id;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getParam_id() {
			return param_id;
		}

		public void setParam_id(String param_id) {
			this.param_id = param_id;
		}
	}
}
