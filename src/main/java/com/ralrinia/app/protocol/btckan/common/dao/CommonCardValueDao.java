/*
 * Holds one value shown on a server-driven card: texts, colours, tags, images and an action. The
 * text getters for value, title, subtitle, status and both tags delegate to matching *Lang
 * methods. Each of these returns the raw field when its *_lang field is empty or null. Otherwise
 * it parses the *_lang string as a JSON object and picks the entry keyed by
 * Misc.getSystemLanguage(), returning "--" and logging when the JSON cannot be parsed. getImage
 * picks the plain or black image from the app's theme preference.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import android.util.Log;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class CommonCardValueDao implements Serializable {
    private String type; // 数据类型 page(跳转)
    private String url; // 跳转路径
    private String key; // 唯一值
    private String title; // 首标题 美元区块
    private String sub_title; // 副标题 USD/BTC
    private String value; // 首值 12371.6900
    private String weight;
    private String status; // 标题旁的文字

    private String tag1; // 标签
    private String tag1_color;
    private String tag2;
    private String tag2_color;
    private ActionDao action;
    private String title_color;
    private String sub_title_color;
    private String status_color;
    private String value_color;
    private String value_type; // -diff -一般为空
    private String image; // 首标题的头像 whitelable color 的值查值刷颜色
    private String image_black; // 首标题的头像 black 的黑色头像
    private int value_size; // 字体大小 通过修改top margin字体大小 有icon的情况下会降一号 和标题制定分别未1.3 2 2.3号字体
    private List<CardTagsDao> tags; // 标签
    private int trade_level;
    /**
     * The type of address book is told apart by this value; it is returned as stored.
     */
    private String extra; //用于地址薄  BTC、ETH===商户地址簿  UID、EMAIL===用户地址簿

    /**
     * Localized variants hold JSON text keyed by language code; each call to a *Lang getter parses
     * them again, as nothing is cached.
     */
    private String value_lang;
    private String sub_value; // 首值 12371.6900
    private String sub_value_lang;
    private String tag1_lang; // 标签
    private String tag2_lang; // 标签
    private String title_lang; // 首标题 美元区块
    private String sub_title_lang; // 副标题 USD/BTC
    private String status_lang; // status

    public String getExtra() {
        return extra;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the localized value, not the raw value field; the raw field comes back only when
     * value_lang is empty or null.
     */
    public String getValue() {
        return getValueLang();
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * As with getValue, setTitle changes what this returns only while title_lang is empty or null.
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

    public void setSubTitle(String subTitle) {
        this.sub_title = subTitle;
    }

    public String getStatus() {
        return getStatusLang();
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ActionDao getAction() {
        return action;
    }

    public void setAction(ActionDao action) {
        this.action = action;
    }

    public String getTitleColor() {
        return title_color;
    }

    public String getSubTitleColor() {
        return sub_title_color;
    }

    public String getStatusColor() {
        return status_color;
    }

    public String getValueColor() {
        return value_color;
    }

    public String getValueType() {return value_type;}

    /**
     * Localized like the other text getters; the tag colours are not localized and are returned as
     * stored.
     */
    public String getTag1() {
        return getTag1Lang();
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public String getTag1Color(){
        return tag1_color;
    }

    public void setTag1Color(String tag1_color) {
        this.tag1_color = tag1_color;
    }

    public String getTag2() {
        return getTag2Lang();
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public String getTag2Color(){
        return tag2_color;
    }

    public void setTag2Color(String tag2_color) {
        this.tag2_color = tag2_color;
    }

    public int getValueSize() {return value_size;}

    public List<CardTagsDao> getTags() {return tags;}

    /**
     * Reads the theme on each call, so after a theme change the same object returns the other
     * image.
     */
    public String getImage() {
        if (Config.getInstance().getThemePreference() == AppTheme.DARK) {
            return image_black;
        } else {
            return image;
        }
    }

    /**
     * For example, with value_lang set to {"en":"Buy"} and a language key of "en", this returns
     * "Buy". If the key is missing, optString gives an empty string rather than the raw value.
     * Text that is not a JSON object gives "--".
     */
    public String getValueLang() {
        if(Misc.isEmptyOrNull(value_lang)){
            return value;
        }else{
            try{
                JSONObject valueLangJsonObject = new JSONObject(value_lang);
                return valueLangJsonObject.optString(Misc.getSystemLanguage());
            }catch (Exception e){
                Log.e("CommonCardValueDao: ","value is error");
            }
            return "--";
        }
    }

    /**
     * No plain getter exists for sub_value, so this is the only way to read it. It follows the
     * same fallback order as getValueLang.
     */
    public String getSubValueLang() {
        if(Misc.isEmptyOrNull(sub_value_lang)){
            return sub_value;
        }else{
            try{
                JSONObject valueLangJsonObject = new JSONObject(sub_value_lang);
                return valueLangJsonObject.optString(Misc.getSystemLanguage());
            }catch (Exception e){
                Log.e("CommonCardValueDao: ","SubValue is error");
            }
            return "--";
        }
    }

    /**
     * Same three results: title when title_lang is empty or null, the entry for the system
     * language key, or "--" after a parse failure.
     */
    public String getTitleLang() {
        if(Misc.isEmptyOrNull(title_lang)){
            return title;
        }else{
            try{
                JSONObject titleLangJsonObject = new JSONObject(title_lang);
                return titleLangJsonObject.optString(Misc.getSystemLanguage());
            }catch (Exception e){
                Log.e("CommonCardValueDao: ","Title is error");
            }
            return "--";
        }
    }

    /**
     * Localized subtitle, chosen by the same steps as getTitleLang.
     */
    public String getSubTitleLang() {
        if(Misc.isEmptyOrNull(sub_title_lang)){
            return sub_title;
        }else{
            try{
                JSONObject subTitleLangJsonObject = new JSONObject(sub_title_lang);
                return subTitleLangJsonObject.optString(Misc.getSystemLanguage());
            }catch (Exception e){
                Log.e("CommonCardValueDao: ","SubTitle is error");
            }
            return "--";
        }
    }

    /**
     * Localized status text, chosen by the same steps as getTitleLang.
     */
    public String getStatusLang() {
        if(Misc.isEmptyOrNull(status_lang)){
            return status;
        }else{
            try{
                JSONObject statusLangJsonObject = new JSONObject(status_lang);
                return statusLangJsonObject.optString(Misc.getSystemLanguage());
            }catch (Exception e){
                Log.e("CommonCardValueDao: ","Status is error");
            }
            return "--";
        }
    }

    /**
     * Localized first tag. A missing language key gives an empty string, while bad JSON gives
     * "--".
     */
    public String getTag1Lang() {
        if(Misc.isEmptyOrNull(tag1_lang)){
            return tag1;
        }else{
            try{
                JSONObject tag1LangJsonObject = new JSONObject(tag1_lang);
                return tag1LangJsonObject.optString(Misc.getSystemLanguage());
            }catch (Exception e){
                Log.e("CommonCardValueDao: ","Tag1 is error");
            }
            return "--";
        }
    }

    /**
     * Localized second tag, chosen by the same steps as getTag1Lang.
     */
    public String getTag2Lang() {
        if(Misc.isEmptyOrNull(tag2_lang)){
            return tag2;
        }else{
            try{
                JSONObject tag2LangJsonObject = new JSONObject(tag2_lang);
                return tag2LangJsonObject.optString(Misc.getSystemLanguage());
            }catch (Exception e){
                Log.e("CommonCardValueDao: ","Tag2 is error");
            }
            return "--";
        }
    }

    public int getTradeLevel() {
        return trade_level;
    }
}
