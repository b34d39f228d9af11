/*
 * Holds a tag's value, color and type, with an optional JSON map of per-language values.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import android.util.Log;

import com.ralrinia.app.util.Misc;

import java.io.Serializable;

import org.json.JSONObject;

public class CardTagsDao implements Serializable {
    private String value;
    private String value_color;
    private String value_lang;
    private String value_type;

    /**
     * Returns getValueLang, not the raw field, so setValue matters only while value_lang is empty.
     */
    public String getValue() {
        return getValueLang();
    }

    public String getValueLang() {
        if (Misc.isEmptyOrNull(value_lang)) {
            return value;
        }
        // If value_lang is {"en":"Hot"} and the system language is "en", this returns "Hot". A
        // missing key gives "" through optString, and text that fails to parse is logged and gives
        // "--".
        try {
            JSONObject jsonObject = new JSONObject(value_lang);
            return jsonObject.optString(Misc.getSystemLanguage());
        } catch (Exception e) {
            Log.e("CommonCardValueDao: ", "value is error");
        }
        return "--";
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueColor() {
        return value_color;
    }

    public void setValueColor(String value_color) {
        this.value_color = value_color;
    }

    public String getValueType() {
        return value_type;
    }
}
