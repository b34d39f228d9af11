/*
 * Resolves a message extra's title and subtitle, preferring per-language JSON text over the plain
 * value.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import android.util.Log;

import com.ralrinia.app.util.Misc;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 消息中extra字段的处理模型
 */
public class BkChatMsgContentExtraDao implements Serializable{
  private String title;
  private String sub_title;
  private String language_title;
  private String language_sub_title;

    /**
     * Returns getTitleLang, so a value passed to setTitle is hidden whenever language_title is
     * set.
     */
    public String getTitle() {
        return getTitleLang();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return getSubTitleLang();
    }

    public void setSubTitle(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getTitleLang() {
        // Misc.isEmptyOrNull decides when the plain title is used; language_title has no setter in
        // this class.
        if(Misc.isEmptyOrNull(language_title)){
            return title;
        }else{
            try {
                JSONObject jsonObject = new JSONObject(language_title);
                // Reads the key returned by Misc.getSystemLanguage. For {"en":"Hi"} with en that
                // gives Hi, and optString gives an empty string when the key is absent.
                return jsonObject.optString(Misc.getSystemLanguage());
            } catch (Exception e) {
                Log.e("BkChatExtraDao: ","Title is error");
                // Text that does not parse as a JSON object ends up here and is shown as --.
                return "--";
            }
        }
    }

    /**
     * Follows the same rules as getTitleLang, applied to language_sub_title and sub_title.
     */
    public String getSubTitleLang() {
        if(Misc.isEmptyOrNull(language_sub_title)){
            return sub_title;
        }else{
            try {
                JSONObject jsonObject = new JSONObject(language_sub_title);
                return jsonObject.optString(Misc.getSystemLanguage());
            } catch (Exception e) {
                Log.e("BkChatExtraDao: ","SubTitle is error");
                return "--";
            }
        }
    }
}
