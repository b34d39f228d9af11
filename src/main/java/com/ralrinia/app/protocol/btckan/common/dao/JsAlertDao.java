package com.ralrinia.app.protocol.btckan.common.dao;

import android.content.Context;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.List;

public class JsAlertDao implements Serializable{

	/**
	 * title : Please Confirm
	 * content : Withdraw the investment?The annual rate of return has been determined, the interest will be distributed at an average rate of 0.7205625514

	 */
	private String title;
	private String content;
	private List<ButtonEntity> buttons;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public List<ButtonEntity> getButtons() {
		return buttons;
	}

	public static class ButtonEntity implements Serializable {
		/**
		 * label : YES
		 * value : yes
		 */

		private String label;
		private String value;
		private String color_2;

		public String getLabel() {
			return label;
		}

		public String getValue() {
			return value;
		}

		/**
		 * "red" and "blue" map to fixed color resources. Any other value, including null, falls
		 * back to the theme's text_normal attribute.
		 */
		public int getColor(Context context) {
			if ("red".equals(color_2)){
				return R.color.red;
			}else if ("blue".equals(color_2)){
				return R.color.blue;
			}
			return Misc.getThemeResource(context, R.attr.text_normal);
		}
	}
}
