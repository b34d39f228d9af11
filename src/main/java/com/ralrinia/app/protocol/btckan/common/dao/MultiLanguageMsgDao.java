/*
 * Message with a type and texts in several languages. getCurrentMsg picks the text for the app's
 * current language, and isRickMsg tests the type.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import android.text.TextUtils;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.Language;

public class MultiLanguageMsgDao {

	/**
	 * type : risk_msg
	 * text :
	 * zh : 111
	 * en : 222
	 * ru : 333
	 * ja : 444
	 */

	public String type;
	public String text;
	public String zh;
	public String en;
	public String ru;
	public String ja;

	/**
	 * Falls back to en when no language is set, when its code is empty, when the code is not zh,
	 * ru or ja, or when the chosen text is empty. For example, code ja with an empty ja field
	 * returns en.
	 */
	public String getCurrentMsg() {
		if (Config.getInstance().getLanguage() == null) {
			return en;
		}

		String langCode = Language.toLanguageCode(Config.getInstance().getLanguage());
		if (TextUtils.isEmpty(langCode)) {
			return en;
		}

		String content = null;
		switch (langCode) {
			case "zh": {
				content = zh;
				break;
			}
			case "ru": {
				content = ru;
				break;
			}
			case "ja": {
				content = ja;
				break;
			}
			default: {
				content = en;
				break;
			}
		}
		return TextUtils.isEmpty(content) ? en : content;
	}

	/**
	 * True only when type is exactly risk_msg.
	 */
	public boolean isRickMsg() {
		return "risk_msg".equals(type);
	}

	public String getType() {
		return type;
	}

}
