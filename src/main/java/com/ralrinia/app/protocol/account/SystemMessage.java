/*
 * Parses the JSON reply to the system message request into a serializable object, and writes many
 * server-sent settings into the Config singleton as a side effect of parsing. The constructor
 * reads "result" first and returns early if there is no "data" object. Otherwise it walks "data"
 * one section at a time: it fills this object's fields (notices, upgrade info, red points, bundle
 * info) and saves URLs, domains, ban lists and chat settings through Config. Because those saves
 * run in order, an exception or early return partway through leaves earlier settings saved and
 * later ones untouched. Callers then read isSuccess and isWordbookNeedUpdate.
 */
package com.ralrinia.app.protocol.account;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.upgrade.UpgradeInfo;
import com.ralrinia.app.util.BKPriceSettingHelper;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessage implements Serializable {
    public String result;
    /**
     * Stays false unless "notices.critical" is present, and critical_desc is set only in that
     * case.
     */
    public Boolean hasCritical = false;
    public String critical_desc;
    public List<NoticeItem> important_notices = new ArrayList<NoticeItem>();
    /**
     * Set from fillNotices, so it is -1 when the reply has no "important" section; info_last_id
     * follows the same rule.
     */
    public int important_last_id;
    public List<NoticeItem> info_notices = new ArrayList<NoticeItem>();
    public int info_last_id;
    public UpgradeInfo upgrade;
    public String domain_main;
    public int wordbook_update;
    public int disable_sms_login;
    public String rnBundleUrl;
    public String rnBundleVersion;

    public List<RedPointBean> red_point = new ArrayList<>();

    public String exchangeCurrencies;

    public List<Integer> disabledPushPlatforms = new ArrayList<Integer>();

    /**
     * Required keys are read with get* calls, so a missing one throws JSONException to the caller.
     * These keys are "result", "critical.desc", each notice's fields, and "push.platform.disabled"
     * when "push" exists.
     */
    public SystemMessage(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        result = root.getString("result");
        JSONObject data = root.optJSONObject("data");
        // Without "data", only result is set; every other field keeps its default and Config is
        // not written.
        if (data == null) return;
        int web_socket = data.optInt("web_socket");
        // optInt gives 0 for a missing key, so any value other than 1, absence included, turns
        // sockets off.
        if (web_socket == 1) {
            Config.getInstance().socketEnable = true;
        } else {
            Config.getInstance().socketEnable = false;
        }
        String quote_feedback_url = data.optString("quote_feedback_url");
        // optString returns an empty string for a missing key, so this save and the similar saves
        // below overwrite the stored value with "" when the server leaves the key out.
        Config.getInstance().saveQuote_Feedback_Url(quote_feedback_url);
        JSONObject notices = data.optJSONObject("notices");
        if (notices != null) {
            JSONObject critical = notices.optJSONObject("critical");
            if (critical != null) {
                critical_desc = critical.getString("desc");
                hasCritical = true;
            }
            important_last_id = fillNotices(notices.optJSONObject("important"), important_notices);
            info_last_id = fillNotices(notices.optJSONObject("info"), info_notices);
        }
        String upgradeString = data.optString("upgrade");
        if (!Misc.isEmptyOrNull(upgradeString)) {
            // Runs only when "upgrade" is non-empty, and it hands UpgradeInfo the whole "data"
            // text rather than only the "upgrade" value.
            upgrade = new UpgradeInfo(root.getString("data"));
        }

        data.optInt("otcExchangeStatus");

        JSONObject domain = data.optJSONObject("domain");
        if (domain != null) {
            // The explicit null fallback keeps domain_main null, not "", when "main" is absent.
            domain_main = domain.optString("main", null);
        }

        // Reset to 0 so isWordbookNeedUpdate is false unless the reply carries "wordbook.update"
        // equal to 1.
        wordbook_update = 0;
        JSONObject wordbook = data.optJSONObject("wordbook");
        if (wordbook != null) {
            wordbook_update = wordbook.optInt("update", 0);
        }

        disable_sms_login = data.optInt("disable_sms_login");
        String kSiteBlogStyle = data.optString("k_site_blog_style");
        Config.getInstance().saveKSiteBlogStyle(kSiteBlogStyle);

        String kSiteTPublish = data.optString("k_site_tpublish");
        Config.getInstance().saveKSiteWebSite(kSiteTPublish);

        // Unlike the string saves, this one defaults to 1 when "email_signup" is missing.
        Config.getInstance().saveCanEmailSignUp(data.optInt("email_signup", 1));
        Config.getInstance().saveCustomSerViceLink(data.optString("custom_service_url"));
        Config.getInstance().saveServiceCenterLink(data.optString("service_center_url"));
        Config.getInstance().saveAnnouncementLink(data.optString("announcement_url"));
        Config.getInstance().saveLastAnnouncementID(data.optString("last_announcement_id"));
        Config.getInstance().saveResetPhoneUrl(data.optString("reset_phone_url"));
        Config.getInstance().saveResetSecurityUrl(data.optString("reset_security_url"));

        Config.getInstance().saveH5DomianyUrl(data.optString("h5_domain"));
        Config.getInstance().saveBeeUrl(data.optString("bee"));
        Config.getInstance().saveWssHost(data.optString("wss_domain"));
        Config.getInstance().saveTradingRules(data.optString("trading_rule"));
        Config.getInstance().saveTradeLevelUrl(data.optString("k_site_trade_level_url"));
        Config.getInstance().saveShiftUnpublishSymbolGuide(data.optString("shift_unpublish_symbol_guide"));
        Config.getInstance().saveContractDataUrl(data.optString("contract_data"));
        Config.getInstance().saveDisabledSmsLogin(disable_sms_login);

        JSONArray innerJumpKeys = data.optJSONArray("inner_jump_keys");
        Set<String> inner_jump_keys = new HashSet();
        // The null check sits in the loop condition, so a missing array simply yields an empty
        // set; duplicate keys collapse into one entry.
        for(int i = 0; innerJumpKeys != null && i<innerJumpKeys.length(); i++){
            inner_jump_keys.add(innerJumpKeys.getString(i));
        }
        // Saved only when non-empty, so a missing or empty array keeps the previously stored keys.
        if(!inner_jump_keys.isEmpty()){
            Config.getInstance().saveInnerJumpKeys(inner_jump_keys);
        }

        JSONObject copyTradingObj = data.optJSONObject("copy_trading_url");
        if (copyTradingObj != null){
            Config.getInstance().saveLeadingMarketUrl(copyTradingObj.optString("leading_market"));
            Config.getInstance().saveLeadingPerformanceUrl(copyTradingObj.optString("leading_performance"));
            Config.getInstance().saveInvestmentPortfolioUrl(copyTradingObj.optString("investment_portfolio_url"));
            Config.getInstance().saveLeadingPerformanceClickUrl(copyTradingObj.optString("h5_trader"));
            Config.getInstance().saveEditPortfolioUrl(copyTradingObj.optString("edit_portfolio"));
            Config.getInstance().saveMyLeadingUrl(copyTradingObj.optString("my_leading"));
            Config.getInstance().saveMyCopyUrl(copyTradingObj.optString("my_copy"));
        }


        JSONObject apiObj = data.optJSONObject("api");

        //将版本存本地
        if(apiObj != null && Config.getInstance().getDoMainVersion(-1) != apiObj.optInt("version")){
            Config.getInstance().saveDoMainVersion(apiObj.optInt("version"));
            Config.getInstance().saveDoMains(apiObj.toString());
        }

        JSONObject jpushDomain = data.optJSONObject("jpush_domain");
        if(jpushDomain != null){
            JSONObject pushObj = jpushDomain.optJSONObject("push");
            if(pushObj != null){
                Config.getInstance().saveJpushIpUrl(pushObj.optString("url"));
                Config.getInstance().saveJpushIpPort(pushObj.optString("port"));
                Config.getInstance().saveJpushIP(pushObj.optString("ip"));
            }
            JSONObject reportObj = jpushDomain.optJSONObject("report");
            if(reportObj != null){
                Config.getInstance().saveJpushReportUrl(reportObj.optString("url"));
                Config.getInstance().saveJpushReportPort(reportObj.optString("port"));
            }

            // This save runs whenever "jpush_domain" is present, whatever the version comparison
            // above found.
            if (apiObj != null) {
                Config.getInstance().saveDoMains(apiObj.toString());
            }
        }

        //红点
        JSONArray jsonArray = data.optJSONArray("red_point");
        if(jsonArray != null){
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws if an array element is not an object; missing fields inside
                // an element become "" or 0.
                JSONObject object = jsonArray.getJSONObject(i);
                RedPointBean redPoint = new RedPointBean();
                redPoint.key = object.optString("key");
                redPoint.name = object.optString("name");
                redPoint.ver = object.optInt("ver");
                redPoint.sub_ver = object.optInt("sub_ver");
                redPoint.type = object.optInt("type");
                redPoint.text  = object.optString("text");
                redPoint.parent_key  = object.optString("parent_key");
                redPoint.en_name  = object.optString("en_name");
                red_point.add(redPoint);
            }
        }

        // 加载ban_kyc_nationality
        JSONArray jsonArray2 = data.optJSONArray("ban_kyc_nationality");
        // An empty or missing list leaves the stored ban list as it was; it is never cleared here.
        if (jsonArray2 != null && jsonArray2.length() > 0) {
            Set<String> banCountriesKyc = new HashSet();
            for (int i = 0; i < jsonArray2.length(); i++) {
                banCountriesKyc.add(jsonArray2.getString(i));
            }
            Config.getInstance().saveBanKycNationality(banCountriesKyc);
        }

        // 加载ban_register_nationality
        jsonArray2 = data.optJSONArray("ban_register_nationality");
        if (jsonArray2 != null && jsonArray2.length() > 0) {
            Set<String> banCountriesReg = new HashSet();
            for (int i = 0; i < jsonArray2.length(); i++) {
                banCountriesReg.add(jsonArray2.getString(i));
            }
            Config.getInstance().saveBanRegisterNationality(banCountriesReg);
        }

        //shift_unpublish_symbol_guides
        JSONObject shift = data.optJSONObject("shift_unpublish_symbol_guides");
        if(shift != null){
            // Only these three languages are stored, and a missing language key saves "".
            Config.getInstance().saveShiftUnpublishSymbolGuideWithLanguage(shift.optString("zh"), "zh");
            Config.getInstance().saveShiftUnpublishSymbolGuideWithLanguage(shift.optString("zh-HK"), "zh-HK");
            Config.getInstance().saveShiftUnpublishSymbolGuideWithLanguage(shift.optString("en"), "en");
        }

        JSONObject eventUrl = data.optJSONObject("event_url");
        if(eventUrl != null ){
            Config.getInstance().saveSiteTabNameCn(eventUrl.optString("name_cn"));
            Config.getInstance().saveSiteTabNameEn(eventUrl.optString("name_en"));
            Config.getInstance().saveSiteTabTarget(eventUrl.optString("target"));
            Config.getInstance().saveSiteTabUrl(eventUrl.optString("url"));

            // A non-empty version that differs from the stored one is saved and turns the red dot
            // on. For example, stored "2" and server "3" saves "3" and shows the dot. A matching
            // version leaves the dot flag as it was.
            if(!Misc.isEmptyOrNull(eventUrl.optString("version")) ){
                //与本地版本不一样,就替换一下,并且红点显示
                if(!Config.getInstance().getSiteTabEventVersion().equals(eventUrl.optString("version"))){
                    Config.getInstance().saveSiteTabEventVersion(eventUrl.optString("version"));
                    Config.getInstance().saveSiteTabEventShowRedDot(true);
                }
            }

        }else{
            // With no "event_url" object, every site-tab setting is cleared and the red dot is
            // hidden.
            Config.getInstance().saveSiteTabNameCn("");
            Config.getInstance().saveSiteTabNameEn("");
            Config.getInstance().saveSiteTabTarget("");
            Config.getInstance().saveSiteTabUrl("");
            Config.getInstance().saveSiteTabEventVersion("");
            Config.getInstance().saveSiteTabEventShowRedDot(false);
        }
        //Web3
        JSONObject web3Obj = data.optJSONObject("web3");
        if (web3Obj != null) {
            // Only the home URL is prefixed with Config.WEB_HOST; detail and mutual are stored as
            // sent.
            Config.getInstance().saveWeb3HomeUrl(Config.WEB_HOST +web3Obj.optString("home"));
            Config.getInstance().saveWeb3DetailUrl(web3Obj.optString("detail"));
            Config.getInstance().saveWeb3MutualUrl(web3Obj.optString("mutual"));
        }
        //chat 的地址
        JSONObject chatObj = data.optJSONObject("chat");
        if(  chatObj != null ){
           JSONObject groupObj = chatObj.optJSONObject("group");
           if(groupObj != null){
               Config.getInstance().saveChatCreateGroupUrl(groupObj.optString("create"));
               Config.getInstance().saveChatEditGroupUrl(groupObj.optString("edit"));
               Config.getInstance().saveChatGroupListUrl(groupObj.optString("list"));
           }
        }

        // chat code config
        JSONObject chatCodeConfigObj = data.optJSONObject("chat_code_config");
        if (chatCodeConfigObj != null) {
            Config.getInstance().saveChatCodeGroupRegex(chatCodeConfigObj.optString("group_regex"));
            Config.getInstance().saveChatCodeUserRegex(chatCodeConfigObj.optString("user_regex"));
        }

        // rn bundle url
        JSONArray rnBundlesObj = data.optJSONArray("rn_bundles");
        if (rnBundlesObj != null && rnBundlesObj.length() > 0) {
            // Only the first bundle URL is used, and the cast throws ClassCastException if that
            // element is not a string.
            rnBundleUrl = (String)rnBundlesObj.get(0);
        }
        // rnBundleVersion stays null when "rn_version" is missing or empty.
        if (!Misc.isEmptyOrNull(data.optString("rn_version"))) {
            rnBundleVersion = data.optString("rn_version");
        }

        // user price settings; stops parsing here when no user is logged in
        if (!Misc.isEmptyOrNull(data.optString("user_settings"))) {
            // Returning here also skips exchangeCurrencies and the push list, leaving them null
            // and empty respectively.
            if (!Config.getInstance().getUserIsLogin()) {
                return;
            }
            BKPriceSettingHelper.updatePriceSettings(data.optString("user_settings"));
        }
        //exchange currencies
        exchangeCurrencies = data.optString("coinOtcCurrencies");

        //获取需要禁止的push
        if (data.optJSONObject("push") != null) {
            // Once "push" is an object, "platform" and "disabled" are required and their absence
            // throws JSONException.
            JSONObject push = data.getJSONObject("push");
            JSONArray disabled = push.getJSONObject("platform").getJSONArray("disabled");
            for (int i = 0; i < disabled.length(); i++) {
                // Each element is cast straight to Integer, so it must parse as an integral JSON
                // number.
                Integer item = (Integer) disabled.get(i);
                disabledPushPlatforms.add(item);
            }
        }
    }

    /**
     * Trims and ignores case, so " SUCCESS " counts as success; a null or empty result does not.
     */
    public boolean isSuccess() {
        return !Misc.isEmptyOrNull(result) && result.trim().equalsIgnoreCase("success");
    }

    /**
     * Returns -1 without touching the list when the section is null. Otherwise it returns
     * "last_id" and adds one NoticeItem per entry, each needing "desc", "param.type" and
     * "param.id". If an entry throws, the items added before it stay in the list.
     */
    private int fillNotices(JSONObject obj, List<NoticeItem> notices) throws JSONException {
        if (obj != null) {
            int lastId = obj.getInt("last_id");
            JSONArray notices_json = obj.getJSONArray("notices");
            int length = notices_json.length();
            for (int i = 0; i < length; i++) {
                JSONObject notice = notices_json.getJSONObject(i);
                JSONObject param = notice.getJSONObject("param");
                notices.add(new NoticeItem(
                        notice.getString("desc"),
                        param.getString("type"),
                        param.getString("id")));
            }
            return lastId;
        }
        return -1;
    }

    public boolean isWordbookNeedUpdate() {
        return wordbook_update == 1;
    }

    /**
     * Each field is copied from one "red_point" element; missing strings become "" and missing
     * numbers 0.
     */
    public static class RedPointBean {
        public String key;
        public String name;
        public int ver;
        public int sub_ver;
        public int type;
        public String text;
        public String parent_key;
        public String en_name;
    }

    /**
     * status is never set by this parser.
     */
    public static class RedPointBeanDto extends RedPointBean{
        public int status;
    }

    /**
     * As a non-static inner class, each instance holds a reference to its enclosing SystemMessage,
     * which is serialized along with it.
     */
    public class NoticeItem implements Serializable {
        public String desc;
        public String type;
        public String id;

        public NoticeItem(String desc, String type, String id) {
            this.desc = desc;
            this.type = type;
            this.id = id;
        }
    }
}
