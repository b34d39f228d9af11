/*
 * Keeps the app's settings as a lazily created singleton over one private SharedPreferences file,
 * with typed getters and savers that each read or write one key, or a family of keys built by
 * appending a market id, url, language or tab name. Scalars go straight into the preferences,
 * while lists, maps and indicator settings go through one shared Gson as JSON strings, and string
 * sets are copied before use. A few values (wordbook, card config, rates, fall colour) are also
 * cached in fields, so their savers update the field and the stored copy together. The server
 * hosts are fixed at class load from the build type saved in these same preferences, which is why
 * the first use of the class already builds the singleton. Public fields hold flags that screens
 * pass to each other and are lost when the process ends.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.app.Kchart.bean.Alligator;
import com.ralrinia.app.Kchart.bean.Boll;
import com.ralrinia.app.Kchart.bean.DC;
import com.ralrinia.app.Kchart.bean.ENE;
import com.ralrinia.app.Kchart.bean.KDJ;
import com.ralrinia.app.Kchart.bean.KLineSetting;
import com.ralrinia.app.Kchart.bean.MA;
import com.ralrinia.app.Kchart.bean.MACD;
import com.ralrinia.app.Kchart.bean.RSI;
import com.ralrinia.app.Kchart.bean.SAR;
import com.ralrinia.app.Kchart.bean.StochRSI;
import com.ralrinia.app.Kchart.bean.TD;
import com.ralrinia.app.Kchart.bean.WR;
import com.ralrinia.app.customview.LockPatternView;
import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.ExchangePaymentMethodMetaTask.PaymentMethodMetaDao;
import com.ralrinia.app.protocol.btckan.GetTickerNoticeTask;
import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.common.dao.BKConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.CardConfig;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.retrofit.RetrofitUrlManager;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.protocol.ticker.Rate;
import com.ralrinia.app.protocol.wordbook.Wordbook;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKAppEdition;
import com.ralrinia.app.util.FloatingModel;
import com.ralrinia.app.util.FloatingPriceType;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.NewsSource;
import com.ralrinia.app.util.PriceCurrency;
import com.ralrinia.app.util.SignInUpWay;
import com.ralrinia.app.util.Sound;
import com.ralrinia.app.util.SoundList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The app's settings store, kept in the "btckan" shared preferences, with the in-memory flags that
 * screens hand to each other.
 *
 * The server environment (API, web and socket hosts, signing key) comes from
 * {@link BKConfigDao#init(int)} for the build type chosen in BKIDEActivity. The system property
 * "ralrinia.host" (e.g. http://127.0.0.1:8080/) points the API, web and socket hosts at another
 * server, such as the stand-in in stubs/; a host saved in the preferences still wins.
 */
public class Config {
    /**
     * Name of the single preferences file that every getter and saver here reads or writes;
     * renaming it would leave all saved settings behind in the old file.
     */
    private static final String PREFS_NAME = "btckan";
    /**
     * Reflection type for List<String>, built once and used by getList to turn the JSON arrays
     * saved under the indicator and history keys back into lists.
     */
    private static final Type STRING_LIST = new TypeToken<List<String>>() {}.getType();
    /**
     * Default order of the main chart indicators when nothing is saved; getList copies it, so
     * callers never get this fixed-size list itself.
     */
    private static final List<String> MAIN_INDEX = Arrays.asList("MA", "EMA", "TD", "BOLL", "ENE", "DC", "SAR", "Alligator");
    /**
     * Default order of the minor (sub-chart) indicators, used the same way as MAIN_INDEX: copied
     * by getList whenever the order key is missing or unparsable.
     */
    private static final List<String> MINOR_INDEX = Arrays.asList("VOL", "MACD", "KDJ", "SKDJ", "Stoch RSI", "OBV", "RSI", "TRIX",
            "WR", "CCI", "ROC", "ATR", "DMI", "PSY", "SMI", "VR", "BIAS", "MFI");

    /**
     * The one Config per process; it is created by getInstance and never replaced, so every caller
     * shares the same preferences and caches.
     */
    private static Config sInstance;

    /**
     * Built during class initialisation by calling getInstance, so the singleton already exists
     * before any host constant below is set, and the build type saved at that moment fixes the
     * environment for the whole process.
     */
    private static final BKConfigDao ENV = BKConfigDao.init(getInstance().getSwitchBuildType());
    /**
     * Read once at class load; when the property is absent this is null and every host constant
     * below falls back to the environment's values.
     */
    private static final String HOST_OVERRIDE = System.getProperty("ralrinia.host");
    /**
     * Default API host: the override as given, else the environment's host; getHost still prefers
     * any host saved under KEY_HOST.
     */
    public static final String DEFAULT_HOST = HOST_OVERRIDE != null ? HOST_OVERRIDE : ENV.getDEFAULT_HOST();
    public static final String WEB_HOST = HOST_OVERRIDE != null ? HOST_OVERRIDE : ENV.getWEB_HOST();
    private static final String DEFAULT_WSS_HOST = HOST_OVERRIDE != null
            ? HOST_OVERRIDE.replaceFirst("^http", "ws").replaceFirst("/+$", "") : ENV.getDEFAULT_WSS_HOST();
    public static final String NET_EDITION = BKAppEdition.NORMAL_VERSION;
    public static final int RETRY_TIMES = 3;
    /**
     * 5 * 60 * 1000 = 300,000 milliseconds, five minutes.
     */
    public static final long CHECK_SYSTEM_INTERVAL = 5 * 60 * 1000L;

    private final Context mContext;
    private final SharedPreferences mPrefs;
    /**
     * One Gson instance shared by every object key, so all JSON written here and read back uses
     * the same default settings.
     */
    private final Gson mGson = new Gson();
    /**
     * Counter of failed connections to the current host, kept only in memory; changeHost sets it
     * back to 0 after moving to the next domain.
     */
    private int mHostConnectFailure;
    private boolean mChangeTheme;
    /**
     * Lazily loaded copy of the saved custom rate; stays null until getCustomRate finds a parsable
     * value.
     */
    private Rate mCustomRate;
    /**
     * Lazily loaded copy of the mark-rate map; saveRate replaces it together with the stored JSON.
     */
    private Map<String, Map<String, String>> mRate;
    /**
     * Cached wordbook; updateWordbook merges into it and writes the merged whole back, so field
     * and preferences stay in step.
     */
    private Wordbook mWordbook;
    /**
     * Cached card config; only updateCardConfig changes it, writing the same object to
     * KEY_CARD_CONFIG.
     */
    private CardConfig mCardConfig;

    // Flags and ids that screens leave here for each other; none is persisted.
    public Set<String> customTickers = new HashSet<>();
    public List<String> floatingServiceIDs = new ArrayList<>();
    public boolean floatingServiceRun;
    public boolean LoginStateChange;
    public boolean checkEmailBind;
    public boolean isChat;
    public boolean isUpdateBKUserPortfolio;
    public boolean languageSwitch;
    public boolean hasCopyTradingSpecialTabName;
    public boolean mDeviceSupportPasskey;
    public boolean mJpushRegisterStatus;
    public boolean mJpushStatusClose;
    public boolean noCheckClipOnSelfAction;
    public boolean socketEnable;
    /**
     * Starts true while every other flag starts false, so socket connections are allowed until a
     * screen turns them off.
     */
    public boolean socketConnectEnable = true;
    public int netWorkType;
    public int mContractTradeType;
    public int mSpotTradeType;
    /**
     * In-memory mirror of the saved fall colour, filled in the constructor and refreshed by
     * saveFallColor; it is not re-read if the key is changed through getEditor.
     */
    public int mFallColor;
    public String tradePair;
    public String tradePair_symbol_id;
    public String contractID;
    public String leadingContractID;
    public String closeRiskSpotId;
    public String go_otc_coin_name;
    public String mStrategyTab;
    public String mFcmPushToken;
    public String mWeb3MethodsJson;

    /**
     * Uses the application context from BtckanApplication, so that context must be ready before
     * the first access to this class, since loading ENV already calls here.
     */
    public static synchronized Config getInstance() {
        return getInstance(BtckanApplication.getAppContext());
    }

    /**
     * Synchronized, so two threads racing on first use still build only one instance; a context
     * passed after the first call is not used.
     */
    public static synchronized Config getInstance(Context context) {
        if (sInstance == null) {
            // Holds the application context rather than the caller's, so an Activity passed in is
            // not kept alive by the singleton.
            sInstance = new Config(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Runs inside the first getInstance call, which may be during class initialisation, so it must
     * not touch ENV or the host constants, which are still null at that point.
     */
    private Config(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Caches the fall colour at creation so readers of mFallColor see the saved value without
        // a preferences lookup.
        mFallColor = getFallColor();
    }

    // ---- storage helpers

    private void putString(String key, String value) { mPrefs.edit().putString(key, value).apply(); }
    /**
     * Each helper opens its own editor and applies it: the in-memory preferences change at once
     * and the disk write happens later, so several separate saves are several separate writes.
     */
    private void putInt(String key, int value) { mPrefs.edit().putInt(key, value).apply(); }
    private void putLong(String key, long value) { mPrefs.edit().putLong(key, value).apply(); }
    private void putFloat(String key, float value) { mPrefs.edit().putFloat(key, value).apply(); }
    private void putBoolean(String key, boolean value) { mPrefs.edit().putBoolean(key, value).apply(); }
    private void putSet(String key, Set<String> value) { mPrefs.edit().putStringSet(key, value).apply(); }
    /**
     * Null is passed on as a null string, which the Editor treats as removing the key, so saving
     * null makes the matching getter return its default again.
     */
    private void putObject(String key, Object value) { putString(key, value == null ? null : mGson.toJson(value)); }

    /**
     * Decodes the JSON saved under the key into the given type; returns null both when the key is
     * missing and when the text cannot be parsed as that type, so callers cannot tell the two
     * apart.
     */
    private <T> T getObject(String key, Type type) {
        String json = mPrefs.getString(key, null);
        try {
            // The explicit type argument lets the generic type from a TypeToken flow to the
            // caller, for example List<MA> for getMA.
            return json == null ? null : mGson.<T>fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Falls back to a fresh ArrayList copy of the default, so callers can add or remove items even
     * when the default is a fixed-size Arrays.asList list such as MAIN_INDEX.
     */
    private List<String> getList(String key, List<String> defaultList) {
        List<String> list = getObject(key, STRING_LIST);
        return list != null ? list : new ArrayList<>(defaultList);
    }

    /**
     * Copies the set because Android does not allow changing the set returned by getStringSet; the
     * copy can be edited and saved back with putSet.
     */
    private Set<String> getSet(String key) {
        return new HashSet<>(mPrefs.getStringSet(key, new HashSet<String>()));
    }

    /**
     * Read, copy, add, write back; adding a value already present changes nothing, so these sets
     * hold each id once.
     */
    private void addToSet(String key, String value) {
        Set<String> set = getSet(key);
        set.add(value);
        putSet(key, set);
    }

    /**
     * True even when the stored value is of another type or is an empty string, since only the
     * key's presence is checked.
     */
    public boolean contains(String key) { return mPrefs.contains(key); }
    /**
     * Changes made through this editor take effect only after the caller applies or commits it,
     * and they do not update the cached fields such as mWordbook or mFallColor.
     */
    public SharedPreferences.Editor getEditor() { return mPrefs.edit(); }
    public boolean getBooleanFlag(String key, boolean defaultValue) { return mPrefs.getBoolean(key, defaultValue); }
    public void saveBooleanFlag(String key, boolean value) { putBoolean(key, value); }

    // ---- server environment and hosts

    public int getSwitchBuildType() { return mPrefs.getInt("KEY_SWITCH_BUILD_TYPE", 0); }
    /**
     * ENV is built only once per process, so a new build type saved here changes the hosts only
     * after the class is loaded again, in a new process.
     */
    public void saveSwitchBuildType(int buildType) { putInt("KEY_SWITCH_BUILD_TYPE", buildType); }
    public int getBuildType() { return getSwitchBuildType(); }
    /**
     * Compares the Gradle build type of this APK, unlike getBuildType, which returns the server
     * environment chosen at run time.
     */
    public boolean isReleaseVersion() { return "release".equals(BuildConfig.BUILD_TYPE); }
    /**
     * True only for a release APK that also points at build type 0, the environment that
     * judgeIsTestEnvironment treats as the release one.
     */
    public boolean enableAnalysisAndPerf() { return isReleaseVersion() && getBuildType() == 0; }
    public boolean isSimpleVersion() { return BKAppEdition.SIMPLE_VERSION.equals(NET_EDITION); }
    /**
     * Returns 101 for the "normal" product flavour and 102 for any other flavour.
     */
    public int getVersionType() { return "normal".equals(BuildConfig.FLAVOR) ? 101 : 102; }

    /** A host other than the release environment's API host is a test server. */
    public boolean judgeIsTestEnvironment(String host) { return !BKConfigDao.init(0).getDEFAULT_HOST().equals(host); }

    /**
     * A host saved by saveHost or changeHost wins over DEFAULT_HOST, so an override given by
     * system property only applies until a host has been saved.
     */
    public String getHost() { return mPrefs.getString("KEY_HOST", DEFAULT_HOST); }
    public void saveHost(String host) { putString("KEY_HOST", host); }
    public int getHostConnectFailure() { return mHostConnectFailure; }
    public void setHostConnectFailure(int count) { mHostConnectFailure = count; }

    /**
     * Moves the API host on to the next of the domains the server listed (saveDoMains), wrapping
     * round, and starts the failure count again. Nothing changes while no domain is listed.
     */
    public void changeHost() {
        List<String> hosts = getDoMainsList();
        if (hosts.isEmpty()) return;
        // Takes the entry after the current host and wraps at the end: with [a, b, c] and current
        // b this gives c, with current c it gives a, and a current host not in the list (index -1)
        // gives a.
        String host = hosts.get((hosts.indexOf(getHost()) + 1) % hosts.size());
        saveHost(host);
        // Points the Retrofit global domain at the new host so requests built after this go there
        // without rebuilding clients.
        RetrofitUrlManager.getInstance().setGlobalDomain(host);
        // Tells BtckanClient that the host has changed, before the failure count is reset.
        BtckanClient.getInstance().setChangeHost(true);
        setHostConnectFailure(0);
    }

    /**
     * The caller supplies the default, which is returned until a domain version has been saved.
     */
    public int getDoMainVersion(int defaultVersion) { return mPrefs.getInt("KEY_DOMAIN_VERSION", defaultVersion); }
    public void saveDoMainVersion(int version) { putInt("KEY_DOMAIN_VERSION", version); }
    /**
     * Keeps the server's domain JSON as raw text; getDoMainsList parses it each time it is called
     * rather than caching the list.
     */
    public void saveDoMains(String apiJson) { putString("KEY_DOMAINS", apiJson); }

    /** The host URLs listed in the arrays of the saved "api" object. */
    public List<String> getDoMainsList() {
        // Collects every string from every array value of the saved object, in the order keys()
        // returns the keys, so duplicates across arrays appear more than once.
        List<String> hosts = new ArrayList<>();
        try {
            // An empty object is the default, so with nothing saved the loop body never runs and
            // the list is empty.
            JSONObject api = new JSONObject(mPrefs.getString("KEY_DOMAINS", "{}"));
            for (Iterator<String> keys = api.keys(); keys.hasNext(); ) {
                // optJSONArray gives null for keys whose value is not an array, and the loop
                // condition below then skips them.
                JSONArray array = api.optJSONArray(keys.next());
                for (int i = 0; array != null && i < array.length(); i++) {
                    hosts.add(array.getString(i));
                }
            }
        } catch (JSONException e) {
            // On a parse error the hosts collected so far are kept and returned, so broken text
            // yields an empty or partial list rather than an exception.
            e.printStackTrace();
        }
        return hosts;
    }

    /**
     * Static so URL builders can call it without an instance; it still reads the singleton's
     * preferences, and a saved web host wins over WEB_HOST.
     */
    public static String getWebHost() { return getInstance().mPrefs.getString("KEY_SWITCH_WEB_HOST", WEB_HOST); }
    public void saveSwitchWebHost(String host) { putString("KEY_SWITCH_WEB_HOST", host); }
    public String getInAppUrl(String path) { return getWebHost() + path; }
    /**
     * Web host, then the environment's warning path, then the market id, concatenated with no
     * separators added.
     */
    public static String getSetTickerWarningUrl(String marketId) { return getWebHost() + ENV.getSET_TICKER_WARNING_URL() + marketId; }
    public static String getSetTickerWarningListUrl() { return getWebHost() + ENV.getTICKER_WARNING_LIST_URL(); }

    /**
     * Only the key written by saveSwitchWssHost is read here; with nothing saved the socket URLs
     * start from DEFAULT_WSS_HOST.
     */
    private String getWssHost() { return mPrefs.getString("KEY_SWITCH_WSS_HOST", DEFAULT_WSS_HOST); }
    public void saveSwitchWssHost(String host) { putString("KEY_SWITCH_WSS_HOST", host); }
    public void saveWssHost(String host) { putString("KEY_WSS_HOST", host); }
    /**
     * Each socket URL is the socket host with the environment's path for that socket appended.
     */
    public String getSocketUrl() { return getWssHost() + ENV.getSOCKET_URL(); }
    public String getTradeSocketUrl() { return getWssHost() + ENV.getTRADE_SOCKET_URL(); }
    public String getContractSocketUrl() { return getWssHost() + ENV.getCONTRACT_SOCKET_URL(); }
    public String getConfigSocketUrl() { return getWssHost() + ENV.getCONFIG_SOCKET_URL(); }

    /**
     * Falls back to the environment's server signing key until another key is saved.
     */
    public String getSwitchPublicKey() { return mPrefs.getString("KEY_SWITCH_PUBLIC_KEY", ENV.getSERVER_SIGN_PUBLIC_KEY()); }
    public void saveSwitchPublicKey(String key) { putString("KEY_SWITCH_PUBLIC_KEY", key); }
    public String getSwitchQiNiuDomain() { return mPrefs.getString("KEY_SWITCH_QINIU_DOMAIN", ENV.getDEFAULT_QINIU_IMAGE_DOMAIN()); }
    public void saveSwitchQiNiuDomain(String domain) { putString("KEY_SWITCH_QINIU_DOMAIN", domain); }

    /**
     * These links default to an empty string rather than null, so callers must test for emptiness.
     */
    public String getH5DomianyUrl() { return mPrefs.getString("KEY_H5_DOMAIN", ""); }
    public void saveH5DomianyUrl(String url) { putString("KEY_H5_DOMAIN", url); }
    public String getBeeUrl() { return mPrefs.getString("KEY_BEE_URL", ""); }
    public void saveBeeUrl(String url) { putString("KEY_BEE_URL", url); }
    public String getJpushIP() { return mPrefs.getString("KEY_JPUSH_IP", ""); }
    public void saveJpushIP(String ip) { putString("KEY_JPUSH_IP", ip); }
    public void saveJpushIpUrl(String url) { putString("KEY_JPUSH_IP_URL", url); }

    /** The port as the server sent it; 0 when it is missing or not a number. */
    public int getJpushIpPort() {
        try {
            // The port is stored as the server's string and converted on every read.
            return Integer.parseInt(mPrefs.getString("KEY_JPUSH_IP_PORT", "0"));
        } catch (NumberFormatException e) {
            // A stored value such as "abc", or one past the int range, returns 0 instead of
            // throwing.
            return 0;
        }
    }

    public void saveJpushIpPort(String port) { putString("KEY_JPUSH_IP_PORT", port); }
    public String getJpushReportUrl() { return mPrefs.getString("KEY_JPUSH_REPORT_URL", ""); }
    public void saveJpushReportUrl(String url) { putString("KEY_JPUSH_REPORT_URL", url); }
    public String getJpushReportPort() { return mPrefs.getString("KEY_JPUSH_REPORT_PORT", ""); }
    public void saveJpushReportPort(String port) { putString("KEY_JPUSH_REPORT_PORT", port); }
    public String getJpushRegisterDevice() { return mPrefs.getString("KEY_JPUSH_REGISTER_DEVICE", ""); }
    public void saveJpushRegisterDevice(String id) { putString("KEY_JPUSH_REGISTER_DEVICE", id); }
    public String getFCMRegisterDevice() { return mPrefs.getString("KEY_FCM_REGISTER_DEVICE", ""); }
    public void saveFCMRegisterDevice(String token) { putString("KEY_FCM_REGISTER_DEVICE", token); }
    /**
     * Stored as a JSON array of integers; a missing or unparsable value gives a new empty list,
     * never null.
     */
    public List<Integer> getDisabledPushPlatforms() {
        List<Integer> list = getObject("KEY_DISABLED_PUSH_PLATFORMS", new TypeToken<List<Integer>>() {}.getType());
        return list != null ? list : new ArrayList<Integer>();
    }
    public void saveDisabledPushPlatforms(List<Integer> platforms) { putObject("KEY_DISABLED_PUSH_PLATFORMS", platforms); }

    // ---- server-supplied links and settings (system message)

    public String getQuote_Feedback_Url() { return mPrefs.getString("KEY_QUOTE_FEEDBACK_URL", ""); }
    public void saveQuote_Feedback_Url(String url) { putString("KEY_QUOTE_FEEDBACK_URL", url); }
    /**
     * nonEmpty treats a saved empty string like a missing one, so the caller's default is returned
     * in both cases.
     */
    public String getKSiteBlogStyle(String defaultStyle) { return nonEmpty(mPrefs.getString("KEY_KSITE_BLOG_STYLE", ""), defaultStyle); }
    public void saveKSiteBlogStyle(String style) { putString("KEY_KSITE_BLOG_STYLE", style); }
    public String getKSiteWebSite(String defaultSite) { return nonEmpty(mPrefs.getString("KEY_KSITE_WEB_SITE", ""), defaultSite); }
    public void saveKSiteWebSite(String site) { putString("KEY_KSITE_WEB_SITE", site); }
    public void saveCanEmailSignUp(int canSignUp) { putInt("KEY_CAN_EMAIL_SIGN_UP", canSignUp); }
    public String getCustomSerViceLink() { return mPrefs.getString("KEY_CUSTOM_SERVICE_LINK", ""); }
    public void saveCustomSerViceLink(String url) { putString("KEY_CUSTOM_SERVICE_LINK", url); }
    public String getServiceCenterLink() { return mPrefs.getString("KEY_SERVICE_CENTER_LINK", ""); }
    public void saveServiceCenterLink(String url) { putString("KEY_SERVICE_CENTER_LINK", url); }
    public String getAnnouncementLink() { return mPrefs.getString("KEY_ANNOUNCEMENT_LINK", ""); }
    public void saveAnnouncementLink(String url) { putString("KEY_ANNOUNCEMENT_LINK", url); }
    public String getLastAnnouncementID() { return mPrefs.getString("KEY_LAST_ANNOUNCEMENT_ID", ""); }
    public void saveLastAnnouncementID(String id) { putString("KEY_LAST_ANNOUNCEMENT_ID", id); }
    public String getLastReadAnnouncementID() { return mPrefs.getString("KEY_LAST_READ_ANNOUNCEMENT_ID", ""); }
    public void saveLastReadAnnouncementID(String id) { putString("KEY_LAST_READ_ANNOUNCEMENT_ID", id); }
    public String getResetPhoneUrl() { return mPrefs.getString("KEY_RESET_PHONE_URL", ""); }
    public void saveResetPhoneUrl(String url) { putString("KEY_RESET_PHONE_URL", url); }
    public void saveResetSecurityUrl(String url) { putString("KEY_RESET_SECURITY_URL", url); }
    public String getTradingRules() { return mPrefs.getString("KEY_TRADING_RULES", ""); }
    public void saveTradingRules(String url) { putString("KEY_TRADING_RULES", url); }
    public String getTradeLevelUrl() { return mPrefs.getString("KEY_TRADE_LEVEL_URL", ""); }
    public void saveTradeLevelUrl(String url) { putString("KEY_TRADE_LEVEL_URL", url); }
    public void saveShiftUnpublishSymbolGuide(String url) { putString("KEY_SHIFT_UNPUBLISH_SYMBOL_GUIDE", url); }
    /**
     * One key per language: for language "en" the key is KEY_SHIFT_UNPUBLISH_SYMBOL_GUIDE_en, and
     * a language never saved gives "".
     */
    public String getShiftUnpublishSymbolGuideWithLanguage(String language) { return mPrefs.getString("KEY_SHIFT_UNPUBLISH_SYMBOL_GUIDE_" + language, ""); }
    public void saveShiftUnpublishSymbolGuideWithLanguage(String url, String language) { putString("KEY_SHIFT_UNPUBLISH_SYMBOL_GUIDE_" + language, url); }
    public void saveContractDataUrl(String url) { putString("KEY_CONTRACT_DATA_URL", url); }
    public void saveDisabledSmsLogin(int disabled) { putInt("KEY_DISABLED_SMS_LOGIN", disabled); }
    /**
     * A copy of the saved set, empty when nothing is saved, so callers can change it freely.
     */
    public Set<String> getInnerJumpKeys() { return getSet("KEY_INNER_JUMP_KEYS"); }
    public void saveInnerJumpKeys(Set<String> keys) { putSet("KEY_INNER_JUMP_KEYS", keys); }
    public Set<String> getBanKycNationality() { return getSet("KEY_BAN_KYC_NATIONALITY"); }
    public void saveBanKycNationality(Set<String> countries) { putSet("KEY_BAN_KYC_NATIONALITY", countries); }
    public Set<String> getBanRegisterNationality() { return getSet("KEY_BAN_REGISTER_NATIONALITY"); }
    public void saveBanRegisterNationality(Set<String> countries) { putSet("KEY_BAN_REGISTER_NATIONALITY", countries); }
    public String getLeadingMarketUrl() { return mPrefs.getString("KEY_LEADING_MARKET_URL", ""); }
    public void saveLeadingMarketUrl(String url) { putString("KEY_LEADING_MARKET_URL", url); }
    public String getLeadingPerformanceUrl() { return mPrefs.getString("KEY_LEADING_PERFORMANCE_URL", ""); }
    public void saveLeadingPerformanceUrl(String url) { putString("KEY_LEADING_PERFORMANCE_URL", url); }
    public String getInvestmentPortfolioUrl() { return mPrefs.getString("KEY_INVESTMENT_PORTFOLIO_URL", ""); }
    public void saveInvestmentPortfolioUrl(String url) { putString("KEY_INVESTMENT_PORTFOLIO_URL", url); }
    public String getLeadingPerformanceClickUrl() { return mPrefs.getString("KEY_LEADING_PERFORMANCE_CLICK_URL", ""); }
    public void saveLeadingPerformanceClickUrl(String url) { putString("KEY_LEADING_PERFORMANCE_CLICK_URL", url); }
    public String getEditPortfolioUrl() { return mPrefs.getString("KEY_EDIT_PORTFOLIO_URL", ""); }
    public void saveEditPortfolioUrl(String url) { putString("KEY_EDIT_PORTFOLIO_URL", url); }
    public void saveMyLeadingUrl(String url) { putString("KEY_MY_LEADING_URL", url); }
    public void saveMyCopyUrl(String url) { putString("KEY_MY_COPY_URL", url); }
    public void saveSiteTabNameCn(String name) { putString("KEY_SITE_TAB_NAME_CN", name); }
    public void saveSiteTabNameEn(String name) { putString("KEY_SITE_TAB_NAME_EN", name); }
    public void saveSiteTabTarget(String target) { putString("KEY_SITE_TAB_TARGET", target); }
    public void saveSiteTabUrl(String url) { putString("KEY_SITE_TAB_URL", url); }
    public String getSiteTabEventVersion() { return mPrefs.getString("KEY_SITE_TAB_EVENT_VERSION", ""); }
    public void saveSiteTabEventVersion(String version) { putString("KEY_SITE_TAB_EVENT_VERSION", version); }
    public void saveSiteTabEventShowRedDot(boolean show) { putBoolean("KEY_SITE_TAB_EVENT_SHOW_RED_DOT", show); }
    public void saveWeb3HomeUrl(String url) { putString("KEY_WEB3_HOME_URL", url); }
    public String getWeb3DetailUrl() { return mPrefs.getString("KEY_WEB3_DETAIL_URL", ""); }
    public void saveWeb3DetailUrl(String url) { putString("KEY_WEB3_DETAIL_URL", url); }
    public String getWeb3MutualUrl() { return mPrefs.getString("KEY_WEB3_MUTUAL_URL", ""); }
    public void saveWeb3MutualUrl(String url) { putString("KEY_WEB3_MUTUAL_URL", url); }
    public void saveChatCreateGroupUrl(String url) { putString("KEY_CHAT_CREATE_GROUP_URL", url); }
    public String getChatEditGroupUrl() { return mPrefs.getString("KEY_CHAT_EDIT_GROUP_URL", ""); }
    public void saveChatEditGroupUrl(String url) { putString("KEY_CHAT_EDIT_GROUP_URL", url); }
    public String getChatGroupListUrl() { return mPrefs.getString("KEY_CHAT_GROUP_LIST_URL", ""); }
    public void saveChatGroupListUrl(String url) { putString("KEY_CHAT_GROUP_LIST_URL", url); }
    public void saveChatCodeGroupRegex(String regex) { putString("KEY_CHAT_CODE_GROUP_REGEX", regex); }
    public void saveChatCodeUserRegex(String regex) { putString("KEY_CHAT_CODE_USER_REGEX", regex); }
    public String getShiftFeeRuleLink() { return mPrefs.getString("KEY_SHIFT_FEE_RULE_LINK", ""); }
    public void saveShiftFeeRuleLink(String url) { putString("KEY_SHIFT_FEE_RULE_LINK", url); }
    public String getExchangeCurrenciesVersion() { return mPrefs.getString("KEY_EXCHANGE_CURRENCIES_VERSION", ""); }

    /** Stores the server's coinOtcCurrencies object; its "ver" is sent back with the next check. */
    public void saveExchangeCurrencies(String json) {
        // The raw JSON is stored first, so even text that fails to parse below is kept under
        // KEY_EXCHANGE_CURRENCIES.
        putString("KEY_EXCHANGE_CURRENCIES", json);
        try {
            // optString gives "" when there is no "ver", so {"ver":"7"} saves "7" and an object
            // without it saves "". If the text is not JSON the previous version stays.
            putString("KEY_EXCHANGE_CURRENCIES_VERSION", new JSONObject(json).optString("ver"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The currencies the saved coinOtcCurrencies object lists for the coin. */
    public List<String> getExchangeCurrencies(String coin) {
        List<String> currencies = new ArrayList<>();
        try {
            // With nothing saved this parses "{}" and the method returns an empty list.
            JSONObject all = new JSONObject(mPrefs.getString("KEY_EXCHANGE_CURRENCIES", "{}"));
            // Reads the coin's array from the nested "list" object when there is one, otherwise
            // from the top level, so both {"list":{"BTC":[...]}} and {"BTC":[...]} work.
            JSONArray array = all.optJSONObject("list") != null ? all.optJSONObject("list").optJSONArray(coin) : all.optJSONArray(coin);
            for (int i = 0; array != null && i < array.length(); i++) {
                currencies.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return currencies;
    }

    public String getExchangePaymentMethodMetaVersion() {
        PaymentMethodMetaDao meta = getExchangePaymentMethodMeta();
        // "" when no metadata is saved or it cannot be parsed; otherwise the ver field as stored,
        // which may itself be null.
        return meta == null ? "" : meta.ver;
    }
    public PaymentMethodMetaDao getExchangePaymentMethodMeta() { return getObject("KEY_EXCHANGE_PAYMENT_METHOD_META", PaymentMethodMetaDao.class); }
    public void saveExchangePaymentMethodMeta(PaymentMethodMetaDao meta) { putObject("KEY_EXCHANGE_PAYMENT_METHOD_META", meta); }

    public CardConfig getCardConfig() {
        // Loads once from preferences; while nothing parsable is saved the field stays null and
        // each call reads the preferences again.
        if (mCardConfig == null) mCardConfig = getObject("KEY_CARD_CONFIG", CardConfig.class);
        return mCardConfig;
    }
    /**
     * Updates cache and stored JSON together; passing null clears both, since putObject removes
     * the key.
     */
    public void updateCardConfig(CardConfig cardConfig) { mCardConfig = cardConfig; putObject("KEY_CARD_CONFIG", cardConfig); }
    public String getCardConfigVer() { return mPrefs.getString("KEY_CARD_CONFIG_VER", ""); }
    public void saveCardConfigVer(String version) { putString("KEY_CARD_CONFIG_VER", version); }

    public Wordbook getWordbook() {
        // Same lazy pattern as the card config: null until a wordbook has been saved.
        if (mWordbook == null) mWordbook = getObject("KEY_WORDBOOK", Wordbook.class);
        return mWordbook;
    }

    /** Merges the categories the server sent into the saved wordbook. */
    public void updateWordbook(Wordbook update) {
        // Starts from an empty Wordbook when none is saved, so the first update becomes the whole
        // wordbook.
        Wordbook wordbook = getWordbook() != null ? getWordbook() : new Wordbook();
        wordbook.updateFrom(update);
        mWordbook = wordbook;
        // The merged whole is written back, not just the update, so the stored copy always matches
        // mWordbook.
        putObject("KEY_WORDBOOK", wordbook);
    }

    public String getWord(String category, String item, String key, String defaultWord) {
        Wordbook wordbook = getWordbook();
        // With no wordbook loaded the caller's default is returned without calling into Wordbook.
        return wordbook == null ? defaultWord : wordbook.getWord(category, item, key, defaultWord);
    }

    public String getWordbookGlobalVer() { return mPrefs.getString("KEY_WORDBOOK_GLOBAL_VER", ""); }
    public void saveWordbookGlobalVer(String version) { putString("KEY_WORDBOOK_GLOBAL_VER", version); }
    /**
     * -1 is returned before any system message id has been saved; the same holds for the info
     * message id below.
     */
    public int getImportantSystemMessageLastId() { return mPrefs.getInt("KEY_IMPORTANT_SYSTEM_MESSAGE_LAST_ID", -1); }
    public void saveImportantSystemMessageLastId(int id) { putInt("KEY_IMPORTANT_SYSTEM_MESSAGE_LAST_ID", id); }
    public int getInfoSystemMessageLastId() { return mPrefs.getInt("KEY_INFO_SYSTEM_MESSAGE_LAST_ID", -1); }
    public void saveInfoSystemMessageLastId(int id) { putInt("KEY_INFO_SYSTEM_MESSAGE_LAST_ID", id); }
    public long getLastCheckSystemMessageTime() { return mPrefs.getLong("KEY_LAST_CHECK_SYSTEM_MESSAGE_TIME", 0); }
    /**
     * Stores the current wall-clock time in milliseconds rather than taking a time argument.
     */
    public void saveLastCheckSystemMessageTime() { putLong("KEY_LAST_CHECK_SYSTEM_MESSAGE_TIME", System.currentTimeMillis()); }
    /**
     * 0 until a server tonce is saved.
     */
    public long getLastServerTonce() { return mPrefs.getLong("KEY_LAST_SERVER_TONCE", 0); }

    public void saveLastServerTonce(long tonce) { putLong("KEY_LAST_SERVER_TONCE", tonce); }

    // ---- app version, logs, restore

    public String getCurAppVersion(Context context) { return mPrefs.getString("KEY_CUR_APP_VERSION", ""); }
    /**
     * Saves the code that Misc.getAppVersionCode reports for the running app under the same key
     * getCurAppVersion reads.
     */
    public void updateCurAppVersion(Context context) { saveAppVersionCode(Misc.getAppVersionCode(context)); }
    public void saveAppVersionCode(String versionCode) { putString("KEY_CUR_APP_VERSION", versionCode); }
    public String getNewVersionPath() { return mPrefs.getString("KEY_NEW_VERSION_PATH", ""); }
    /**
     * Long.MAX_VALUE is returned while no download id is saved.
     */
    public long getDownloadId() { return mPrefs.getLong("KEY_DOWNLOAD_ID", Long.MAX_VALUE); }
    /**
     * Id and path go through two separate apply calls, so they are written as two edits.
     */
    public void saveDownloadId(long id, String path) { putLong("KEY_DOWNLOAD_ID", id); putString("KEY_NEW_VERSION_PATH", path); }
    public boolean getIsNeedShowUpgradeDot() { return mPrefs.getBoolean("KEY_IS_NEED_SHOW_UPGRADE_DOT", false); }
    public void saveIsNeedShowUpgradeDot(boolean show) { putBoolean("KEY_IS_NEED_SHOW_UPGRADE_DOT", show); }
    public String getRnBundleVersion() { return mPrefs.getString("KEY_RN_VERSION", "0"); }
    public void saveRnVersion(String version) { putString("KEY_RN_VERSION", version); }
    /**
     * The app version name followed by the bundle version in parentheses; the bundle part is "0"
     * while no bundle version is saved.
     */
    public String getRnBundleVersionShow() { return BuildConfig.VERSION_NAME + "(" + getRnBundleVersion() + ")"; }
    public String getRnBundleVersionDemoShow() { return "demo(" + getRnBundleVersion() + ")"; }
    /**
     * One port per bundle name, 8081 when none is saved for that bundle.
     */
    public int getLocalRnDeveloperMetroPort(String bundleName) { return mPrefs.getInt("KEY_RN_METRO_PORT_" + bundleName, 8081); }

    public void saveLastLog(String versionName, String errorClass, Date time, String stackTrace) {
        // Joins the four parts with newlines in this order; the Date is written with its toString
        // form.
        putString("KEY_LAST_LOG", versionName + "\n" + errorClass + "\n" + time + "\n" + stackTrace);
    }

    public String getLastFragment(String key) { return mPrefs.getString("KEY_LAST_FRAGMENT_" + key, ""); }
    public void saveLastFragment(String key, String value) { putString("KEY_LAST_FRAGMENT_" + key, value); }
    public String getRestoreActivity() { return mPrefs.getString("KEY_CURRENT_ACTIVITY_NAME", ""); }

    public void removeCurrentActivityName(boolean now) {
        SharedPreferences.Editor editor = mPrefs.edit().remove("KEY_CURRENT_ACTIVITY_NAME");
        // commit writes to disk before returning while apply writes later, so passing true makes
        // the removal last even if the process ends right after.
        if (now) editor.commit(); else editor.apply();
    }

    public boolean getIsAgreeProtocol() { return mPrefs.getBoolean("KEY_IS_AGREE_PROTOCOL", false); }
    public void saveIsAgreeProtocol(boolean agree) { putBoolean("KEY_IS_AGREE_PROTOCOL", agree); }
    public boolean getSplashAlreadyShow() { return mPrefs.getBoolean("KEY_SPLASH_ALREADY_SHOW", false); }
    public void saveSplashAlreadyShow(boolean shown) { putBoolean("KEY_SPLASH_ALREADY_SHOW", shown); }
    public boolean getDataMigratedCompleted() { return mPrefs.getBoolean("KEY_DATA_MIGRATED_COMPLETED", false); }
    public void saveDataMigratedComplted(boolean completed) { putBoolean("KEY_DATA_MIGRATED_COMPLETED", completed); }
    /**
     * Memory-only flag, false in every new process.
     */
    public boolean isChangeTheme() { return mChangeTheme; }
    public void setChangeTheme(boolean changeTheme) { mChangeTheme = changeTheme; }
    public void saveReloadNewsFlag(boolean reload) { putBoolean("KEY_RELOAD_NEWS_FLAG", reload); }
    public void saveReloadWeiboFlag(boolean reload) { putBoolean("KEY_RELOAD_WEIBO_FLAG", reload); }
    public boolean getUploadTopMarket() { return mPrefs.getBoolean("KEY_UPLOAD_TOP_MARKET", false); }

    // ---- user and login

    public boolean getUserIsLogin() { return mPrefs.getBoolean("KEY_USER_IS_LOGIN", false); }
    public String getUserId() { return mPrefs.getString("KEY_USER_ID", ""); }
    public String getUserAccessToken() { return mPrefs.getString("KEY_USER_ACCESS_TOKEN", ""); }
    public void updateUserAccessToken(String token) { putString("KEY_USER_ACCESS_TOKEN", token); }
    public String getUserName() { return mPrefs.getString("KEY_USER_NAME", ""); }
    public void updateUserName(String name) { putString("KEY_USER_NAME", name); }
    public String getUserPassword() { return mPrefs.getString("KEY_USER_PASSWORD", ""); }
    public void updateUserPassword(String password) { putString("KEY_USER_PASSWORD", password); }
    /**
     * Stored as the enum's ordinal, so the meaning of a saved value depends on the constant order
     * in SignInUpWay; with nothing saved the first constant is returned, and a stored number past
     * the last constant throws.
     */
    public SignInUpWay getLoginWay() { return SignInUpWay.values()[mPrefs.getInt("KEY_LOGIN_WAY", 0)]; }
    public String getLoginIdentifier() { return mPrefs.getString("KEY_LOGIN_IDENTIFIER", ""); }
    /**
     * Email and phone share KEY_LOGIN_IDENTIFIER, so only the one matching the login way is
     * returned and the other is "".
     */
    public String getUserEmail() { return getLoginWay() == SignInUpWay.EMAIL ? getLoginIdentifier() : ""; }
    public String getUserPhone() { return getLoginWay() == SignInUpWay.PHONE ? getLoginIdentifier() : ""; }

    /**
     * Stores a successful login: how the user signed in, the account (email, or area code plus
     * phone), the account's display config, the decrypted access token and the user from the reply,
     * with what its security config tells (security password set, phone verified).
     */
    public void saveUserLogin(SignInUpWay way, String account, String displayConfig, String accessToken,
                              boolean passwordSet, AccountV4Dao dao) {
        // All login keys go into one editor and are applied together, so readers never see a login
        // flag without its token.
        SharedPreferences.Editor editor = mPrefs.edit()
                .putBoolean("KEY_USER_IS_LOGIN", true)
                .putInt("KEY_LOGIN_WAY", way.ordinal())
                .putString("KEY_LOGIN_IDENTIFIER", account)
                .putString("KEY_DISPLAY_CONFIG", displayConfig)
                .putString("KEY_USER_ACCESS_TOKEN", accessToken)
                .putBoolean("KEY_USER_PASSWORD_SET", passwordSet);
        // User id, name and admin flag are written only when the reply carries a user; otherwise
        // the values from an earlier login stay.
        if (dao != null && dao.user != null) {
            editor.putString("KEY_USER_ID", dao.user.id).putString("KEY_USER_NAME", dao.user.name)
                    .putBoolean("KEY_USER_IS_ADMIN", dao.user.is_admin);
        }
        if (dao != null && dao.securityConfig != null) {
            // The server's security config uses 1 for on: SPEnabled 1 and phoneVerified 1 store
            // true, any other value stores false.
            editor.putBoolean("KEY_SECURITY_PASSWORD_SETTED", dao.securityConfig.SPEnabled == 1)
                    .putBoolean("KEY_IS_ACTIVE_PHONE", dao.securityConfig.phoneVerified == 1);
        }
        // One apply for the whole login, so memory is updated at once and the disk write happens
        // later.
        editor.apply();
    }

    public void clearUserLogin() {
        // Removes these login keys in one apply; keys not listed, such as the admin flag, security
        // flags and last-login fields, keep their values.
        mPrefs.edit().remove("KEY_USER_IS_LOGIN").remove("KEY_LOGIN_WAY").remove("KEY_LOGIN_IDENTIFIER")
                .remove("KEY_DISPLAY_CONFIG").remove("KEY_USER_ACCESS_TOKEN").remove("KEY_USER_PASSWORD")
                .remove("KEY_USER_PASSWORD_SET").remove("KEY_USER_ID").remove("KEY_USER_NAME")
                .remove("KEY_USER_AVATAR_URL").apply();
    }

    /**
     * The three fields are written in one apply.
     */
    public void saveLastLoginInfo(String areaCode, String phone, String email, SignInUpWay way) {
        mPrefs.edit().putString("KEY_AREA_CODE", areaCode).putString("KEY_PHONE_NUMBER", phone)
                .putString("KEY_LAST_LOGIN_EMAIL", email).apply();
    }

    public String getLastLoginAreaCode() { return mPrefs.getString("KEY_AREA_CODE", ""); }
    public String getLastLoginPhone() { return mPrefs.getString("KEY_PHONE_NUMBER", ""); }
    public String getLastLoginEmail() { return mPrefs.getString("KEY_LAST_LOGIN_EMAIL", ""); }
    public boolean getUserPasswordSet() { return mPrefs.getBoolean("KEY_USER_PASSWORD_SET", false); }
    public void saveUserPasswordSet(boolean set) { putBoolean("KEY_USER_PASSWORD_SET", set); }
    public void saveUserEmailSet(boolean set) { putBoolean("KEY_USER_EMAIL_SET", set); }
    public boolean isFirstLogin() { return mPrefs.getBoolean("KEY_IS_FIRST_LOGIN", false); }
    public void saveIsFirstLogin(boolean first) { putBoolean("KEY_IS_FIRST_LOGIN", first); }
    public String getUserAvatarUrl() { return mPrefs.getString("KEY_USER_AVATAR_URL", ""); }
    public void saveUserAvatarUrl(String url) { putString("KEY_USER_AVATAR_URL", url); }
    public void saveMyVicon(String vIcon) { putString("KEY_MY_VICON", vIcon); }
    public boolean getUserIsAdmin() { return mPrefs.getBoolean("KEY_USER_IS_ADMIN", false); }
    public void saveUserIsAdmin(boolean admin) { putBoolean("KEY_USER_IS_ADMIN", admin); }
    public boolean getUserIsTrader() { return mPrefs.getBoolean("KEY_USER_IS_TRADER", false); }
    public void saveUserIsTrader(boolean trader) { putBoolean("KEY_USER_IS_TRADER", trader); }
    public boolean getUserIsCopyUser() { return mPrefs.getBoolean("KEY_USER_IS_COPY_USER", false); }
    public void saveUserIsCopyUser(boolean copyUser) { putBoolean("KEY_USER_IS_COPY_USER", copyUser); }
    public boolean getUserLeaderTrader() { return mPrefs.getBoolean("KEY_USER_LEADER_TRADER", false); }
    public void saveUserLeaderTrader(boolean leader) { putBoolean("KEY_USER_LEADER_TRADER", leader); }
    public void saveUserOTCTrade(boolean otcTrade) { putBoolean("KEY_USER_OTC_TRADE", otcTrade); }
    public boolean isOtcEnabled(boolean defaultValue) { return mPrefs.getBoolean("KEY_USER_OTC_TRADE", defaultValue); }
    public void saveIsModifyOrders(boolean modify) { putBoolean("KEY_IS_MODIFY_ORDERS", modify); }
    public String getUserProfileArea() { return mPrefs.getString("KEY_USER_PROFILE_AREA", ""); }
    public void saveUserProfileArea(String area) { putString("KEY_USER_PROFILE_AREA", area); }
    public String getUserProfilePhone() { return mPrefs.getString("KEY_USER_PROFILE_PHONE", ""); }
    public void saveUserProfilePhone(String phone) { putString("KEY_USER_PROFILE_PHONE", phone); }
    public String getUserProfileEmail() { return mPrefs.getString("KEY_USER_PROFILE_EMAIL", ""); }
    public void saveUserProfileEmail(String email) { putString("KEY_USER_PROFILE_EMAIL", email); }
    public void saveIsActive(boolean active) { putBoolean("KEY_IS_ACTIVE", active); }
    public void saveIsActivePhone(boolean active) { putBoolean("KEY_IS_ACTIVE_PHONE", active); }
    public boolean isPhoneActive() { return mPrefs.getBoolean("KEY_IS_ACTIVE_PHONE", false); }
    public void saveIsGoogleBind(boolean bound) { putBoolean("KEY_IS_GOOGLE_BIND", bound); }
    public int getKycLevel() { return mPrefs.getInt("KEY_KYC_LEVEL", 0); }
    public String getKycRealName() { return mPrefs.getString("KEY_KYC_REAL_NAME", ""); }
    public String getKycUrl() { return mPrefs.getString("KEY_KYC_URL", ""); }

    public void saveKycInfo(String realName, String url, int level) {
        // Name, URL and level are written in one apply, so they change together.
        mPrefs.edit().putString("KEY_KYC_REAL_NAME", realName).putString("KEY_KYC_URL", url).putInt("KEY_KYC_LEVEL", level).apply();
    }

    /** A guest's id; a logged-in user has none. */
    public String getTouristId() {
        // Logged-in users always get "", even when a guest id is stored.
        if (getUserIsLogin()) return "";
        // The first guest call creates a random UUID and keeps it, so later calls return the same
        // id until the key is removed.
        if (!mPrefs.contains("KEY_TOURIST_ID")) putString("KEY_TOURIST_ID", UUID.randomUUID().toString());
        // apply updates the in-memory preferences at once, so the id just written is read back
        // here.
        return mPrefs.getString("KEY_TOURIST_ID", "");
    }

    /**
     * Adds the user id to a saved set; saving the same id again leaves the set unchanged.
     */
    public void saveNeedGuide(String userId) { addToSet("KEY_NEED_GUIDE", userId); }

    // ---- security

    public boolean getSecurityPasswordSetted() { return mPrefs.getBoolean("KEY_SECURITY_PASSWORD_SETTED", false); }
    public void saveSecurityPasswordSetted(boolean set) { putBoolean("KEY_SECURITY_PASSWORD_SETTED", set); }
    public boolean getUserAssetSecurityPINOpen() { return mPrefs.getBoolean("KEY_USER_ASSET_SECURITY_PIN_OPEN", false); }
    public void saveUserAssetSecurityPINOpen(boolean open) { putBoolean("KEY_USER_ASSET_SECURITY_PIN_OPEN", open); }
    public boolean getUserTradeSecurityPINDisabled() { return mPrefs.getBoolean("KEY_USER_TRADE_SECURITY_PIN_DISABLED", false); }
    public void saveUserTradeSecurityPINDisabled(boolean disabled) { putBoolean("KEY_USER_TRADE_SECURITY_PIN_DISABLED", disabled); }
    /**
     * Fixed at 5 * 60 * 1000 = 300,000 milliseconds, the same span as CHECK_SYSTEM_INTERVAL.
     */
    public long getMinLockTimeMill() { return 5 * 60 * 1000L; }

    /**
     * The screen-lock pattern as cell indexes (row * 3 + column), or null while the lock is off or
     * holds no pattern.
     */
    public List<LockPatternView.Cell> getLockPattern() {
        // Reads the pattern only while the lock flag is on; with the lock off the empty string
        // leads to null even if a pattern is stored.
        String cells = mPrefs.getBoolean("KEY_LOCK_ENABLED", false) ? mPrefs.getString("KEY_LOCK_PATTERN", "") : "";
        if (cells.isEmpty()) return null;
        List<LockPatternView.Cell> pattern = new ArrayList<>();
        // Each character is one cell index; for "048" the digits 0, 4 and 8 give row/column (0,0),
        // (1,1) and (2,2).
        for (char c : cells.toCharArray()) pattern.add(LockPatternView.Cell.of((c - '0') / 3, (c - '0') % 3));
        return pattern;
    }

    public void setLockEnabled(boolean enabled) { putBoolean("KEY_LOCK_ENABLED", enabled); }
    /**
     * Records the current time in milliseconds as the last unlock.
     */
    public void unlock() { mPrefs.edit().putLong("KEY_LAST_UNLOCK_TIME", System.currentTimeMillis()).apply(); }
    public boolean getIsSecondSmsVerifyOpen() { return mPrefs.getBoolean("KEY_IS_SECOND_SMS_VERIFY_OPEN", false); }
    public void saveIsSecondSmsVerifyOpen(boolean open) { putBoolean("KEY_IS_SECOND_SMS_VERIFY_OPEN", open); }
    public boolean getIsSecondEmailVerifyOpen() { return mPrefs.getBoolean("KEY_IS_SECOND_EMAIL_VERIFY_OPEN", false); }
    public void saveIsSecondEmailVerifyOpen(boolean open) { putBoolean("KEY_IS_SECOND_EMAIL_VERIFY_OPEN", open); }
    public boolean getIsSecondGoogleVerifyOpen() { return mPrefs.getBoolean("KEY_IS_SECOND_GOOGLE_VERIFY_OPEN", false); }
    public void saveIsSecondGoogleVerifyOpen(boolean open) { putBoolean("KEY_IS_SECOND_GOOGLE_VERIFY_OPEN", open); }

    /** How many of the SMS, email and Google second checks are on. */
    public int getSecondVerifyCountExceptPasskey() {
        // Adds one for each check that is on, giving 0 to 3; passkey is not counted.
        return (getIsSecondSmsVerifyOpen() ? 1 : 0) + (getIsSecondEmailVerifyOpen() ? 1 : 0) + (getIsSecondGoogleVerifyOpen() ? 1 : 0);
    }

    /**
     * With SMS and Google on but not email the count is 2: isSecondVerifyTwoOpen is true and this
     * is false.
     */
    public boolean isSecondVerifyAllOpen() { return getSecondVerifyCountExceptPasskey() == 3; }
    public boolean isSecondVerifyTwoOpen() { return getSecondVerifyCountExceptPasskey() >= 2; }
    /**
     * Asks for email and Google both on, whatever the SMS setting is.
     */
    public boolean isEmailGAOpen() { return getIsSecondEmailVerifyOpen() && getIsSecondGoogleVerifyOpen(); }
    public boolean getPasskeyEnable() { return mPrefs.getBoolean("KEY_PASSKEY_ENABLE", false); }
    public void savePasskeyEnable(boolean enable) { putBoolean("KEY_PASSKEY_ENABLE", enable); }
    public boolean getFingerPrintSwitch() { return mPrefs.getBoolean("KEY_FINGER_PRINT_SWITCH", false); }
    public void setFingerPrintSwitch(boolean on) { putBoolean("KEY_FINGER_PRINT_SWITCH", on); }
    public String getFingerPrintPublic() { return mPrefs.getString("KEY_FINGER_PRINT_PUBLIC", ""); }
    public void setFingerPrintPublic(String publicKeyMd5) { putString("KEY_FINGER_PRINT_PUBLIC", publicKeyMd5); }
    public boolean isFingerNeverTip() { return mPrefs.getBoolean("KEY_FINGER_NEVER_TIP", false); }
    public void setFingerNeverTip(boolean never) { putBoolean("KEY_FINGER_NEVER_TIP", never); }
    public boolean getWhiteListEnable() { return mPrefs.getBoolean("KEY_WHITE_LIST_ENABLE", false); }
    public void saveWhiteListEnable(boolean enable) { putBoolean("KEY_WHITE_LIST_ENABLE", enable); }

    /** Keys bound to a third-party trade market, saved per market id. */
    public void saveTradeMarketBoundAccount(String marketId, String accountName, Map<String, String> data) {
        // Account name and data are written in one apply, and the data map is stored as JSON under
        // a key built from the market id.
        mPrefs.edit().putString("KEY_TRADE_MARKET_ACCOUNT_" + marketId, accountName)
                .putString("KEY_TRADE_MARKET_DATA_" + marketId, mGson.toJson(new HashMap<>(data))).apply(); // a plain copy: Gson writes callers' anonymous maps as null
    }

    public void clearTradeMarketBoundAccount(String marketId) {
        mPrefs.edit().remove("KEY_TRADE_MARKET_ACCOUNT_" + marketId).remove("KEY_TRADE_MARKET_DATA_" + marketId).apply();
    }

    /**
     * Bound means only that the data key exists; the account name is not checked.
     */
    public boolean isTradeMarketBound(String marketId) { return mPrefs.contains("KEY_TRADE_MARKET_DATA_" + marketId); }
    public String getTradeMarketBoundAccountName(String marketId) { return mPrefs.getString("KEY_TRADE_MARKET_ACCOUNT_" + marketId, ""); }

    public Map<String, String> getTradeMarketBoundAuthenticationData(String marketId) {
        // A missing or unparsable data entry gives a new empty map, never null.
        Map<String, String> data = getObject("KEY_TRADE_MARKET_DATA_" + marketId, new TypeToken<Map<String, String>>() {}.getType());
        return data != null ? data : new HashMap<String, String>();
    }

    // ---- display preferences

    public AppTheme getThemePreference() { return AppTheme.from(mPrefs.getInt("KEY_THEME", AppTheme.LIGHT.getTag())); }
    public void saveThemePreference(AppTheme theme) { putInt("KEY_THEME", theme.getTag()); }
    /**
     * Stored as the ordinal, so reordering Language constants changes what saved values mean; news
     * source below is stored the same way.
     */
    public Language getLanguage() { return Language.fromInt(mPrefs.getInt("KEY_LANGUAGE", Language.AUTO.ordinal())); }
    public void saveLanguage(Language language) { putInt("KEY_LANGUAGE", language.ordinal()); }
    /** Which user agreement the login screen links to: 101 the first version, anything else the second. */
    public int getProtocolType() { return mPrefs.getInt("KEY_PROTOCOL_TYPE", 0); }
    public NewsSource getNewsSource() { return NewsSource.fromInt(mPrefs.getInt("KEY_NEWS_SOURCE", NewsSource.ALL.ordinal())); }
    public void saveNewsSource(NewsSource source) { putInt("KEY_NEWS_SOURCE", source.ordinal()); }
    public int getNewsContentFontSize() { return mPrefs.getInt("KEY_NEWS_CONTENT_FONT_SIZE", 16); }
    public void saveNewsContentFontSize(int size) { putInt("KEY_NEWS_CONTENT_FONT_SIZE", size); }
    public boolean isTranslate() { return mPrefs.getBoolean("KEY_IS_TRANSLATE", false); }
    public void setIsTranslate(boolean translate) { putBoolean("KEY_IS_TRANSLATE", translate); }
    public boolean isManualChangeTranslate() { return mPrefs.getBoolean("KEY_IS_MANUAL_CHANGE_TRANSLATE", false); }
    public void setIsManualChangeTranslate(boolean manual) { putBoolean("KEY_IS_MANUAL_CHANGE_TRANSLATE", manual); }
    /**
     * Stored as the currency's tag; getTipUnit also uses this currency as its own default.
     */
    public CurrencyType getPreferredCurrency() { return CurrencyType.fromTag(mPrefs.getInt("KEY_PREFERRED_CURRENCY", CurrencyType.USD.getTag())); }
    public void savePreferredCurrency(CurrencyType currency) { putInt("KEY_PREFERRED_CURRENCY", currency.getTag()); }
    public PriceCurrency getCurrentPriceCurrency() { return PriceCurrency.fromId(mPrefs.getInt("KEY_CURRENT_PRICE_CURRENCY", PriceCurrency.DEFAULT.getId())); }
    public void saveCurrentPriceCurrency(PriceCurrency currency) { putInt("KEY_CURRENT_PRICE_CURRENCY", currency.getId()); }
    public int getLocationType() { return mPrefs.getInt("KEY_LOCATION_TYPE", 0); }
    public void saveLocationType(int type) { putInt("KEY_LOCATION_TYPE", type); }
    public int getChgType() { return mPrefs.getInt("KEY_CHG_TYPE", 0); }
    public void saveChgType(int type) { putInt("KEY_CHG_TYPE", type); }

    /** Rise and fall colours are saved as colour values; green rises by default. */
    public int getRiseColor() { return mPrefs.getInt("KEY_RISE_COLOR", mContext.getResources().getColor(R.color.chart_green)); }
    /**
     * Only the fall colour is mirrored in a field; the rise colour is read from preferences on
     * every call.
     */
    public void saveRiseColor(int color) { putInt("KEY_RISE_COLOR", color); }
    /**
     * Defaults to the chart_red resource colour until a colour is saved.
     */
    public int getFallColor() { return mPrefs.getInt("KEY_FALL_COLOR", mContext.getResources().getColor(R.color.chart_red)); }
    /**
     * Updates the field before the stored value so readers of mFallColor see the new colour at
     * once.
     */
    public void saveFallColor(int color) { mFallColor = color; putInt("KEY_FALL_COLOR", color); }
    /**
     * True while no rise colour is saved, since the default is chart_green itself.
     */
    public boolean isGreenRiseColor() { return getRiseColor() == mContext.getResources().getColor(R.color.chart_green); }

    public boolean getAutoRefresh() { return mPrefs.getBoolean("KEY_AUTO_REFRESH", true); }
    public void saveAutoRefresh(boolean auto) { putBoolean("KEY_AUTO_REFRESH", auto); }
    public int getRefreshInterval() { return mPrefs.getInt("KEY_REFRESH_INTERVAL", 5000); }
    public void saveRefreshInterval(int interval) { putInt("KEY_REFRESH_INTERVAL", interval); }
    public int getTradeRefreshInterval() { return mPrefs.getInt("KEY_TRADE_REFRESH_INTERVAL", 1000); }
    public void saveTradeRefreshInterval(int interval) { putInt("KEY_TRADE_REFRESH_INTERVAL", interval); }
    /**
     * Defaults to 1 until another connect type is saved.
     */
    public int getSocketConnectType() { return mPrefs.getInt("KEY_SOCKET_CONNECT_TYPE", 1); }
    public void saveSocketConnectType(int type) { putInt("KEY_SOCKET_CONNECT_TYPE", type); }
    public boolean getEmailPushEnable() { return mPrefs.getBoolean("KEY_EMAIL_PUSH_ENABLE", false); }
    public void saveEmailPushEnable(boolean enable) { putBoolean("KEY_EMAIL_PUSH_ENABLE", enable); }
    public boolean geWebHookEnable() { return mPrefs.getBoolean("KEY_WEB_HOOK_ENABLE", false); }
    public void saveWebHookEnable(boolean enable) { putBoolean("KEY_WEB_HOOK_ENABLE", enable); }
    public String geWebHookUrl() { return mPrefs.getString("KEY_WEB_HOOK_URL", ""); }
    public void saveWebHookUrl(String url) { putString("KEY_WEB_HOOK_URL", url); }

    // Floating price window; "floating_service_enabled" is also read by BootReceiver.
    public boolean getFloatingServiceEnabled() { return mPrefs.getBoolean("floating_service_enabled", false); }
    public void saveFloatingServiceEnabled(boolean enabled) { putBoolean("floating_service_enabled", enabled); }
    /**
     * Stored by tag, with the hide model's tag as default.
     */
    public FloatingModel getFloatingModel() { return FloatingModel.from(mPrefs.getInt("KEY_FLOATING_MODEL", FloatingModel.HIDE.getTag())); }
    public void saveFloatingModel(FloatingModel model) { putInt("KEY_FLOATING_MODEL", model.getTag()); }
    public String getFloatingMarket() { return mPrefs.getString("KEY_FLOATING_MARKET", ""); }
    public void saveFloatingMarket(String marketId) { putString("KEY_FLOATING_MARKET", marketId); }
    /**
     * Saved as the ordinal but read back through fromIndex with 0 as default.
     */
    public FloatingPriceType getFloatingPrice() { return FloatingPriceType.fromIndex(mPrefs.getInt("KEY_FLOATING_PRICE", 0)); }
    public void saveFloatingPrice(FloatingPriceType type) { putInt("KEY_FLOATING_PRICE", type.ordinal()); }
    public int getFloatingRefreshInterval() { return mPrefs.getInt("KEY_FLOATING_REFRESH_INTERVAL", 30000); }
    public void saveFloatingRefreshInterval(int interval) { putInt("KEY_FLOATING_REFRESH_INTERVAL", interval); }

    // ---- notifications and sounds

    public String getNotificationSoundFile(String type) { return mPrefs.getString("KEY_NOTIFICATION_SOUND_FILE_" + type, SoundList.systemFileName); }
    public String getNotificationSoundFileDisplayName(String type) { return mPrefs.getString("KEY_NOTIFICATION_SOUND_NAME_" + type, SoundList.systemDisplayName); }
    public float getNotificationSoundFileLen(String type) { return mPrefs.getFloat("KEY_NOTIFICATION_SOUND_LEN_" + type, SoundList.systemSoundLength); }
    /**
     * The no-argument form reads the length saved for type "sys_default".
     */
    public float getNotificationSoundFileLen() { return getNotificationSoundFileLen("sys_default"); }

    public void saveNotificationSound(String type, Sound sound) {
        // File, display name and length are saved together in one apply, so the three keys for a
        // type change at once.
        mPrefs.edit().putString("KEY_NOTIFICATION_SOUND_FILE_" + type, sound.getFileName())
                .putString("KEY_NOTIFICATION_SOUND_NAME_" + type, sound.getDisplayName())
                .putFloat("KEY_NOTIFICATION_SOUND_LEN_" + type, sound.getLengthSecond()).apply();
    }

    public int getNotificationSoundLength() { return mPrefs.getInt("KEY_NOTIFICATION_SOUND_LENGTH", 0); }
    public void saveNotificationSoundLength(int index) { putInt("KEY_NOTIFICATION_SOUND_LENGTH", index); }
    public String getOTCBusinessAlertSound() { return mPrefs.getString("KEY_OTC_BUSINESS_ALERT_SOUND", "order"); }
    public String getOTCBusinessAlertSoundName() { return mPrefs.getString("KEY_OTC_BUSINESS_ALERT_SOUND_NAME", ""); }
    /**
     * Defaults to 2 until an alert sound length is saved.
     */
    public float getOTCBusinessAlertSoundFileLen() { return mPrefs.getFloat("KEY_OTC_BUSINESS_ALERT_SOUND_LEN", 2); }

    public void saveOTCBusinessAlertSound(Sound sound) {
        mPrefs.edit().putString("KEY_OTC_BUSINESS_ALERT_SOUND", sound.getFileName())
                .putString("KEY_OTC_BUSINESS_ALERT_SOUND_NAME", sound.getDisplayName())
                .putFloat("KEY_OTC_BUSINESS_ALERT_SOUND_LEN", sound.getLengthSecond()).apply();
    }

    /**
     * One flag per tag, all off until saved.
     */
    public boolean getNotificationSystemAlertSingle(String tag) { return mPrefs.getBoolean("KEY_NOTIFICATION_ALERT_" + tag, false); }
    public void saveNotificationSystemAlertSingle(String tag, boolean on) { putBoolean("KEY_NOTIFICATION_ALERT_" + tag, on); }
    /** Quiet mode: push messages come as notifications only, without the app's alert sound. */
    public boolean isQuietMode() { return mPrefs.getBoolean("KEY_QUIET_MODE", false); }
    /**
     * Returns a boxed Boolean from the primitive value, so it is never null.
     */
    public Boolean getNotificationAlertModified() { return mPrefs.getBoolean("KEY_NOTIFICATION_ALERT_MODIFIED", false); }
    public void setNotificationAlertModified() { putBoolean("KEY_NOTIFICATION_ALERT_MODIFIED", true); }

    // ---- markets, tickers and rates

    /** The user's favourite market ids as a list saved before login; cleared once the server has them. */
    public List<CustomTicker> getCustomTickers() { return getObject("KEY_CUSTOM_TICKERS_JSON", new TypeToken<List<CustomTicker>>() {}.getType()); }
    public void clearCustomTickersJson() { mPrefs.edit().remove("KEY_CUSTOM_TICKERS_JSON").apply(); }
    /**
     * Checks only the in-memory set filled by screens, not the list saved under
     * KEY_CUSTOM_TICKERS_JSON.
     */
    public boolean isCustomTicker(String marketId) { return customTickers.contains(marketId); }

    public Map<String, Map<String, String>> getRate() {
        // Same lazy pattern as the other caches: null until a map is saved, re-read on every call
        // while absent.
        if (mRate == null) mRate = getObject("KEY_MARK_RATE", new TypeToken<Map<String, Map<String, String>>>() {}.getType());
        return mRate;
    }

    public void saveRate(String content, Map<String, Map<String, String>> markRateMap) {
        // A null map leaves both cache and stored JSON as they were.
        if (markRateMap == null) return;
        mRate = markRateMap;
        putObject("KEY_MARK_RATE", markRateMap);
    }

    /** The user's own exchange rate, which the price settings change in place. */
    public Rate getCustomRate() {
        // Once loaded, the same instance is returned on every call, so changes made to it in place
        // are seen by every later caller in this process.
        if (mCustomRate == null) mCustomRate = getObject("KEY_CUSTOM_RATE", Rate.class);
        return mCustomRate;
    }

    public long getLastMarketUpdateTime() { return mPrefs.getLong("KEY_LAST_MARKET_UPDATE_TIME", 0); }
    public void saveLastMarketUpdateTime(long time) { putLong("KEY_LAST_MARKET_UPDATE_TIME", time); }
    /**
     * Defaults to true, so market config is initialised until this is set to false.
     */
    public boolean getNeedInitMarketConfig() { return mPrefs.getBoolean("KEY_NEED_INIT_MARKET_CONFIG", true); }
    public void setNeedInitMarketConfig(boolean need) { putBoolean("KEY_NEED_INIT_MARKET_CONFIG", need); }
    public int getInitPairPrecision() { return mPrefs.getInt("KEY_INIT_PAIR_PRECISION", 0); }
    public void saveInitPairPrecision(int precision) { putInt("KEY_INIT_PAIR_PRECISION", precision); }
    public boolean getIsNeedUpdateMarketConfig(boolean defaultValue) { return mPrefs.getBoolean("KEY_IS_NEED_UPDATE_MARKET_CONFIG", defaultValue); }
    public void saveIsNeedUpdateMarketConfig(boolean need) { putBoolean("KEY_IS_NEED_UPDATE_MARKET_CONFIG", need); }
    public void saveMarketsConfigVer(String version) { putString("KEY_MARKETS_CONFIG_VER", version); }
    public void saveVersion(String version) { putString("KEY_MARKET_CONFIG_VERSION", version); }
    /**
     * These update times are strings with "0" as default rather than numbers.
     */
    public String getCointoCoinUpdateTime() { return mPrefs.getString("KEY_COIN_TO_COIN_UPDATE_TIME", "0"); }
    public void saveCointoCoinUpdateTime(String time) { putString("KEY_COIN_TO_COIN_UPDATE_TIME", time); }
    public String getContractUpdateTime() { return mPrefs.getString("KEY_CONTRACT_UPDATE_TIME", "0"); }
    public void saveContractUpdateTime(String time) { putString("KEY_CONTRACT_UPDATE_TIME", time); }
    public String getContractOkexUpdateTime() { return mPrefs.getString("KEY_CONTRACT_OKEX_UPDATE_TIME", "0"); }
    public void saveContractOkexUpdateTime(String time) { putString("KEY_CONTRACT_OKEX_UPDATE_TIME", time); }
    public String getStrategyUpdateTime() { return mPrefs.getString("KEY_STRATEGY_UPDATE_TIME", "0"); }
    public void saveStrategyUpdateTime(String time) { putString("KEY_STRATEGY_UPDATE_TIME", time); }
    public String getTradeCoinID() { return mPrefs.getString("KEY_TRADE_COIN_ID", ""); }
    public void saveTradeCoinID(String id) { putString("KEY_TRADE_COIN_ID", id); }
    public String getContractCoinID() { return mPrefs.getString("KEY_CONTRACT_COIN_ID", ""); }
    public void saveContractCoinID(String id) { putString("KEY_CONTRACT_COIN_ID", id); }
    public String getLeadingContractCoinID() { return mPrefs.getString("KEY_LEADING_CONTRACT_COIN_ID", ""); }
    public void saveLeadingContractCoinID(String id) { putString("KEY_LEADING_CONTRACT_COIN_ID", id); }
    public String getStrategyID() { return mPrefs.getString("KEY_STRATEGY_ID", ""); }
    public void saveStrategyID(String id) { putString("KEY_STRATEGY_ID", id); }
    public String getKeyCoinType() { return mPrefs.getString("KEY_COIN_TYPE", ""); }
    public void saveKeyCoinType(String coinType) { putString("KEY_COIN_TYPE", coinType); }
    /**
     * One saved tab position per trade type, for example KEY_TRADE_SELECT_FIRST_TAB_2 for type 2.
     */
    public int getTradeSelectFirstTab(int tradeType) { return mPrefs.getInt("KEY_TRADE_SELECT_FIRST_TAB_" + tradeType, 0); }
    public void saveTradeSelectFirstTab(int tradeType, int position) { putInt("KEY_TRADE_SELECT_FIRST_TAB_" + tradeType, position); }
    /**
     * Per tab name instead of per type; a tab never saved reads as position 0.
     */
    public int getTradeSelectSecondTab(String tabName) { return mPrefs.getInt("KEY_TRADE_SELECT_SECOND_TAB_" + tabName, 0); }
    public void saveTradeSelectSecondTab(String tabName, int position) { putInt("KEY_TRADE_SELECT_SECOND_TAB_" + tabName, position); }
    public String getMarketSearchHistory() { return mPrefs.getString("KEY_MARKET_SEARCH_HISTORY", ""); }
    public void clearMarketSearchHistory() { mPrefs.edit().remove("KEY_MARKET_SEARCH_HISTORY").apply(); }
    /** The queries typed in the market searches, oldest first. */
    public List<String> getSearchHistory() { return getList("KEY_SEARCH_HISTORY", new ArrayList<String>()); }
    public void saveSearchHistory(List<String> history) { putObject("KEY_SEARCH_HISTORY", history); }

    /** Keeps the searched market ids comma-separated, latest first, each once. */
    public void saveMarketSearchHistory(String marketId) {
        // A new ArrayList is needed because the list from Arrays.asList cannot shrink or grow.
        List<String> history = new ArrayList<>(Arrays.asList(getMarketSearchHistory().split(",")));
        // Removing the id first keeps each id once: stored "a,b,c" and id "b" become "b,a,c".
        history.remove(marketId);
        // Splitting an empty stored string gives [""]; removing that entry keeps the first save
        // from writing "b," for id "b".
        history.remove("");
        history.add(0, marketId);
        putString("KEY_MARKET_SEARCH_HISTORY", android.text.TextUtils.join(",", history));
    }

    /**
     * Filter sets come back as copies, empty when nothing is saved.
     */
    public Set<String> getStaringFilterSettingType() { return getSet("KEY_STARING_FILTER_SETTING_TYPE"); }
    public void saveStaringFilterSettingType(Set<String> types) { putSet("KEY_STARING_FILTER_SETTING_TYPE", types); }
    public Set<String> getStaringFilterCoinName() { return getSet("KEY_STARING_FILTER_COIN_NAME"); }
    public void saveStaringFilterCoinName(Set<String> coins) { putSet("KEY_STARING_FILTER_COIN_NAME", coins); }
    public String getChangeQuotesThemeMarketId() { return mPrefs.getString("KEY_CHANGE_QUOTES_THEME_MARKET_ID", ""); }
    public void saveChangeQuotesThemeMarketId(String marketId) { putString("KEY_CHANGE_QUOTES_THEME_MARKET_ID", marketId); }
    public String getQuotesDetailPriceType() { return mPrefs.getString("KEY_QUOTES_DETAIL_PRICE_TYPE", ""); }
    public void saveQuotesDetailPriceType(String type) { putString("KEY_QUOTES_DETAIL_PRICE_TYPE", type); }
    public int getKlineDepth() { return mPrefs.getInt("KEY_KLINE_DEPTH", 0); }
    public void saveKlineDepth(int depth) { putInt("KEY_KLINE_DEPTH", depth); }
    public long getLastMarkPriceChanged() { return mPrefs.getLong("KEY_LAST_MARK_PRICE_CHANGED", 0); }
    public void saveLastMarkPriceChanged(long time) { putLong("KEY_LAST_MARK_PRICE_CHANGED", time); }
    /**
     * Deleted-id lists come back as new lists, empty when nothing is saved, so callers can add to
     * them and save them back.
     */
    public List<String> getMarketNoticeDelete() { return getList("KEY_MARKET_NOTICE_DELETE", new ArrayList<String>()); }
    public void saveMarketNoticeDelete(List<String> ids) { putObject("KEY_MARKET_NOTICE_DELETE", ids); }
    public List<String> getMarketContractDelete() { return getList("KEY_MARKET_CONTRACT_DELETE", new ArrayList<String>()); }
    public void saveMarketContractDelete(List<String> ids) { putObject("KEY_MARKET_CONTRACT_DELETE", ids); }
    public List<String> getTickerNoticeDelete() { return getList("KEY_TICKER_NOTICE_DELETE", new ArrayList<String>()); }
    public void saveTickerNoticeDelete(List<String> ids) { putObject("KEY_TICKER_NOTICE_DELETE", ids); }
    /**
     * A tip is stored as its Gson JSON text, so it counts as hidden when an equal tip serialises
     * to the same text; with nothing saved every tip is shown.
     */
    public boolean getMarketPriceBottomTipsIsShow(GetTickerNoticeTask.MarketNotice.Tips tip) { return !getSet("KEY_MARKET_PRICE_BOTTOM_TIPS").contains(mGson.toJson(tip)); }
    /**
     * Adds the tip's JSON text to the set; hiding the same tip twice keeps one entry.
     */
    public void setMarketPriceBottomTips(GetTickerNoticeTask.MarketNotice.Tips tip) { addToSet("KEY_MARKET_PRICE_BOTTOM_TIPS", mGson.toJson(tip)); }

    // ---- K-line chart

    public int getMarketPeriod(boolean isIndex, boolean needHidePeriod) {
        // Index markets default to the daily index period and others to fifteen minutes, each
        // stored under its own key variant.
        return mPrefs.getInt(periodKey("KEY_MARKET_PERIOD", isIndex, needHidePeriod),
                (isIndex ? CandleStickPeriod.DAY_INDEX : CandleStickPeriod.FIFTEEN_MINUTES).getTag());
    }

    public void saveMarketPeriod(int tag, boolean isIndex, boolean needHidePeriod) { putInt(periodKey("KEY_MARKET_PERIOD", isIndex, needHidePeriod), tag); }
    /**
     * -1 is returned while no extra period has been chosen.
     */
    public int getMorePeriod(boolean needHidePeriod) { return mPrefs.getInt(periodKey("KEY_MORE_PERIOD", false, needHidePeriod), -1); }
    public void saveMorePeriod(int tag, boolean needHidePeriod) { putInt(periodKey("KEY_MORE_PERIOD", false, needHidePeriod), tag); }
    /**
     * Builds the key variant: ("KEY_MARKET_PERIOD", true, true) gives
     * KEY_MARKET_PERIOD_INDEX_HIDE, and (false, false) gives the bare key.
     */
    private String periodKey(String key, boolean isIndex, boolean needHidePeriod) { return key + (isIndex ? "_INDEX" : "") + (needHidePeriod ? "_HIDE" : ""); }
    /**
     * Null when no default periods are saved or they cannot be parsed.
     */
    public List<CandleStickPeriod> getDefaultPeriod() { return getObject("KEY_DEFAULT_PERIOD", new TypeToken<List<CandleStickPeriod>>() {}.getType()); }
    public void saveDefaultPeriod(List<CandleStickPeriod> periods) { putObject("KEY_DEFAULT_PERIOD", periods); }
    /**
     * Index charts keep their own tab under a key with _INDEX appended.
     */
    public int getKLineTab(boolean isIndex) { return mPrefs.getInt("KEY_KLINE_TAB" + (isIndex ? "_INDEX" : ""), 0); }
    public void saveKLineTab(int tab, boolean isIndex) { putInt("KEY_KLINE_TAB" + (isIndex ? "_INDEX" : ""), tab); }
    public int getLineChart() { return mPrefs.getInt("KEY_LINE_CHART", 0); }
    public void saveLineChart(int lineChart) { putInt("KEY_LINE_CHART", lineChart); }
    public String getKVersion() { return mPrefs.getString("KEY_K_VERSION", ""); }
    public void saveKVersion(String version) { putString("KEY_K_VERSION", version); }
    public boolean getKlineSwitchGuide() { return mPrefs.getBoolean("KEY_KLINE_SWITCH_GUIDE", false); }
    public void saveKlineSwitchGuide(boolean shown) { putBoolean("KEY_KLINE_SWITCH_GUIDE", shown); }
    /**
     * Null until a setting is saved, so callers must handle a missing K-line setting.
     */
    public KLineSetting getsaveKLineSetting() { return getObject("KEY_KLINE_SETTING", KLineSetting.class); }
    public void saveKLineSetting(KLineSetting setting) { putObject("KEY_KLINE_SETTING", setting); }
    public boolean getIndexSettingChange() { return mPrefs.getBoolean("KEY_INDEX_SETTING_CHANGE", false); }
    public void saveIndexSettingChange(boolean changed) { putBoolean("KEY_INDEX_SETTING_CHANGE", changed); }

    // Indicator lists: the order of the main and minor indicators, the hidden ones, and the shown ones.
    public List<String> getMainIndexStr() { return getList("KEY_MAIN_INDEX_STR", MAIN_INDEX); }
    public void saveMainIndexStr(List<String> list) { putObject("KEY_MAIN_INDEX_STR", list); }
    public List<String> getMinorIndexStr() { return getList("KEY_MINOR_INDEX_STR", MINOR_INDEX); }
    public void saveMinorIndexStr(List<String> list) { putObject("KEY_MINOR_INDEX_STR", list); }
    public List<String> getHideMainIndex() { return getList("KEY_HIDE_MAIN_INDEX", new ArrayList<String>()); }
    public void saveHideMainIndex2Json(List<String> list) { putObject("KEY_HIDE_MAIN_INDEX", list); }
    public List<String> getHideIndex() { return getList("KEY_HIDE_INDEX", new ArrayList<String>()); }
    public void saveHideIndex2Json(List<String> list) { putObject("KEY_HIDE_INDEX", list); }
    /**
     * Defaults to a new list holding only "MA" when nothing is saved.
     */
    public List<String> getMainIndex() { return getList("KEY_MAIN_INDEX", Arrays.asList("MA")); }
    public void saveMainIndex2Json(List<String> list) { putObject("KEY_MAIN_INDEX", list); }

    /** Index markets never save their indicators, so they always get the default. */
    public List<String> getIndex(boolean isIndex) { return isIndex ? new ArrayList<>(Arrays.asList("VOL")) : getList("KEY_INDEX", Arrays.asList("VOL")); }
    /**
     * Saves the shown minor indicators for non-index markets only, since getIndex ignores the key
     * for index markets.
     */
    public void saveIndex2Json(List<String> list) { putObject("KEY_INDEX", list); }

    /**
     * Each indicator's settings sit under their own key and come back null until saved or when
     * unparsable.
     */
    public List<MA> getMA() { return getObject("KEY_MA", new TypeToken<List<MA>>() {}.getType()); }
    public void saveMA(List<MA> list) { putObject("KEY_MA", list); }
    public List<MA> getEMA() { return getObject("KEY_EMA", new TypeToken<List<MA>>() {}.getType()); }
    public void saveEMA(List<MA> list) { putObject("KEY_EMA", list); }
    public List<MA> getMAVOL() { return getObject("KEY_MAVOL", new TypeToken<List<MA>>() {}.getType()); }
    public void saveMAVOL(List<MA> list) { putObject("KEY_MAVOL", list); }
    public Boll getBOLL() { return getObject("KEY_BOLL", Boll.class); }
    public void saveBOLL(Boll boll) { putObject("KEY_BOLL", boll); }
    public SAR getSAR() { return getObject("KEY_SAR", SAR.class); }
    public void saveSAR(SAR sar) { putObject("KEY_SAR", sar); }
    public ENE getENE() { return getObject("KEY_ENE", ENE.class); }
    public void saveENE(ENE ene) { putObject("KEY_ENE", ene); }
    public DC getDC() { return getObject("KEY_DC", DC.class); }
    public void saveDC(DC dc) { putObject("KEY_DC", dc); }
    public TD getTD() { return getObject("KEY_TD", TD.class); }
    public void saveTD(TD td) { putObject("KEY_TD", td); }
    public Alligator getAlligator() { return getObject("KEY_ALLIGATOR", Alligator.class); }
    public void saveAlligator(Alligator alligator) { putObject("KEY_ALLIGATOR", alligator); }
    public MACD getMACD() { return getObject("KEY_MACD", MACD.class); }
    public void saveMACD(MACD macd) { putObject("KEY_MACD", macd); }
    public RSI getRSI() { return getObject("KEY_RSI", RSI.class); }
    public void saveRSI(RSI rsi) { putObject("KEY_RSI", rsi); }
    /**
     * BIAS reuses the RSI settings class but has its own key, so it is saved apart from RSI.
     */
    public RSI getBIAS() { return getObject("KEY_BIAS", RSI.class); }
    public void saveBIAS(RSI bias) { putObject("KEY_BIAS", bias); }
    public StochRSI getStochRSI() { return getObject("KEY_STOCH_RSI", StochRSI.class); }
    public void saveStochRSI(StochRSI stochRsi) { putObject("KEY_STOCH_RSI", stochRsi); }
    public WR getWR() { return getObject("KEY_WR", WR.class); }
    public void saveWR(WR wr) { putObject("KEY_WR", wr); }
    public KDJ getKDJ() { return getObject("KEY_KDJ", KDJ.class); }
    public void saveKDJ(KDJ kdj) { putObject("KEY_KDJ", kdj); }
    /**
     * The KDJ settings class is shared by SKDJ and several other indicators below, each under its
     * own key, so one indicator's saved values never overwrite another's.
     */
    public KDJ getSKDJ() { return getObject("KEY_SKDJ", KDJ.class); }
    public void saveSKDJ(KDJ kdj) { putObject("KEY_SKDJ", kdj); }
    public KDJ getOBV() { return getObject("KEY_OBV", KDJ.class); }
    public void saveOBV(KDJ kdj) { putObject("KEY_OBV", kdj); }
    public KDJ getTRIX() { return getObject("KEY_TRIX", KDJ.class); }
    public void saveTRIX(KDJ kdj) { putObject("KEY_TRIX", kdj); }
    public KDJ getVR() { return getObject("KEY_VR", KDJ.class); }
    public void saveVR(KDJ kdj) { putObject("KEY_VR", kdj); }
    public KDJ getPSY() { return getObject("KEY_PSY", KDJ.class); }
    public void savePSY(KDJ kdj) { putObject("KEY_PSY", kdj); }
    public KDJ getDMI() { return getObject("KEY_DMI", KDJ.class); }
    public void saveDMI(KDJ kdj) { putObject("KEY_DMI", kdj); }
    public KDJ getROC() { return getObject("KEY_ROC", KDJ.class); }
    public void saveROC(KDJ kdj) { putObject("KEY_ROC", kdj); }
    public KDJ getCCI() { return getObject("KEY_CCI", KDJ.class); }
    public void saveCCI(KDJ kdj) { putObject("KEY_CCI", kdj); }
    public KDJ getSMI() { return getObject("KEY_SMI", KDJ.class); }
    public void saveSMI(KDJ kdj) { putObject("KEY_SMI", kdj); }
    public KDJ getMFI() { return getObject("KEY_MFI", KDJ.class); }
    public void saveMFI(KDJ kdj) { putObject("KEY_MFI", kdj); }
    public KDJ getATR() { return getObject("KEY_ATR", KDJ.class); }
    public void saveATR(KDJ kdj) { putObject("KEY_ATR", kdj); }

    // ---- trading screens

    public int getFloatCustomStatus() { return mPrefs.getInt("KEY_FLOAT_CUSTOM_STATUS", 0); }
    public void saveFloatCustomStatus(int status) { putInt("KEY_FLOAT_CUSTOM_STATUS", status); }
    public boolean isCoinToCoinShowAllOrder() { return mPrefs.getBoolean("KEY_COIN_TO_COIN_SHOW_ALL_ORDER", false); }
    public void saveCoinToCoinShowAllOrder(boolean showAll) { putBoolean("KEY_COIN_TO_COIN_SHOW_ALL_ORDER", showAll); }
    public int getContractHistoryType() { return mPrefs.getInt("KEY_CONTRACT_HISTORY_TYPE", 0); }
    public int getContractOrderSort() { return mPrefs.getInt("KEY_CONTRACT_ORDER_SORT", 0); }
    public void saveContractOrderSort(int sort) { putInt("KEY_CONTRACT_ORDER_SORT", sort); }
    public int getContractPositionSortType() { return mPrefs.getInt("KEY_CONTRACT_POSITION_SORT_TYPE", 0); }
    public void saveContractPositionSortType(int type) { putInt("KEY_CONTRACT_POSITION_SORT_TYPE", type); }
    /**
     * Defaults to true, so the order confirmation is on until turned off.
     */
    public boolean getSpotDetailOrderConfirm() { return mPrefs.getBoolean("KEY_SPOT_DETAIL_ORDER_CONFIRM", true); }
    public void setSpotDetailOrderConfirm(boolean confirm) { putBoolean("KEY_SPOT_DETAIL_ORDER_CONFIRM", confirm); }
    public boolean getSpotViewOrderTip() { return mPrefs.getBoolean("KEY_SPOT_VIEW_ORDER_TIP", true); }
    public void setSpotViewOrderTip(boolean show) { putBoolean("KEY_SPOT_VIEW_ORDER_TIP", show); }
    public boolean getSpotViewGuide() { return mPrefs.getBoolean("KEY_SPOT_VIEW_GUIDE", false); }
    public void saveSpotViewGuide(boolean shown) { putBoolean("KEY_SPOT_VIEW_GUIDE", shown); }
    public boolean getNeedShowExplain() { return mPrefs.getBoolean("KEY_NEED_SHOW_EXPLAIN", true); }
    public void saveNeedShowExplain(boolean show) { putBoolean("KEY_NEED_SHOW_EXPLAIN", show); }
    public boolean getTradingDataRedPoint() { return mPrefs.getBoolean("KEY_TRADING_DATA_RED_POINT", true); }
    public void setTradingDataRedPoint(boolean show) { putBoolean("KEY_TRADING_DATA_RED_POINT", show); }
    public boolean getStrategyCreateQuestion() { return mPrefs.getBoolean("KEY_STRATEGY_CREATE_QUESTION", false); }
    public void setStrategyCreateQuestion(boolean shown) { putBoolean("KEY_STRATEGY_CREATE_QUESTION", shown); }
    public boolean getStrategyCreateTransfer() { return mPrefs.getBoolean("KEY_STRATEGY_CREATE_TRANSFER", false); }
    public void setStrategyCreateTransfer(boolean shown) { putBoolean("KEY_STRATEGY_CREATE_TRANSFER", shown); }
    public boolean getStrategyDetailQuestion() { return mPrefs.getBoolean("KEY_STRATEGY_DETAIL_QUESTION", false); }
    public void setStrategyDetailQuestion(boolean shown) { putBoolean("KEY_STRATEGY_DETAIL_QUESTION", shown); }
    public boolean getStrategyMoreParamTip() { return mPrefs.getBoolean("KEY_STRATEGY_MORE_PARAM_TIP", false); }
    public void setStrategyMoreParamTip(boolean hide) { putBoolean("KEY_STRATEGY_MORE_PARAM_TIP", hide); }
    public boolean getStrategyPauseDialogStatus() { return mPrefs.getBoolean("KEY_STRATEGY_PAUSE_DIALOG_STATUS", false); }
    public void setStrategyPauseDialogStatus(boolean status) { putBoolean("KEY_STRATEGY_PAUSE_DIALOG_STATUS", status); }
    public boolean getCreateStrategyGuidance() { return mPrefs.getBoolean("KEY_CREATE_STRATEGY_GUIDANCE", true); }
    public void saveCreateStrategyGuidance(boolean show) { putBoolean("KEY_CREATE_STRATEGY_GUIDANCE", show); }
    public String getCommonPayNeedAddHeaderId() { return mPrefs.getString("KEY_COMMON_PAY_HEADER_ID", ""); }
    public void saveCommonPayNeedAddHeaderId(String id) { putString("KEY_COMMON_PAY_HEADER_ID", id); }
    public String getSwapOutCoin() { return mPrefs.getString("KEY_SWAP_OUT_COIN", ""); }
    public void saveSwapOutCoin(String coin) { putString("KEY_SWAP_OUT_COIN", coin); }
    public String getSwapInCoin() { return mPrefs.getString("KEY_SWAP_IN_COIN", ""); }
    public void saveSwapInCoin(String coin) { putString("KEY_SWAP_IN_COIN", coin); }
    public String getNewSwapOutCoin() { return mPrefs.getString("KEY_NEW_SWAP_OUT_COIN", ""); }
    public void saveNewSwapOutCoin(String coin) { putString("KEY_NEW_SWAP_OUT_COIN", coin); }
    public String getNewSwapOutToken() { return mPrefs.getString("KEY_NEW_SWAP_OUT_TOKEN", ""); }
    public void saveNewSwapOutToken(String token) { putString("KEY_NEW_SWAP_OUT_TOKEN", token); }
    public String getNewSwapInCoin() { return mPrefs.getString("KEY_NEW_SWAP_IN_COIN", ""); }
    public void saveNewSwapInCoin(String coin) { putString("KEY_NEW_SWAP_IN_COIN", coin); }
    public String getNewSwapInToken() { return mPrefs.getString("KEY_NEW_SWAP_IN_TOKEN", ""); }
    public void saveNewSwapInToken(String token) { putString("KEY_NEW_SWAP_IN_TOKEN", token); }
    /**
     * Stored by the trade type's id, with buy as the default.
     */
    public TradeType getOTCTradeType() { return TradeType.fromId(mPrefs.getInt("KEY_OTC_TRADE_TYPE", TradeType.BUY.getId())); }
    public void setOTCTradeType(TradeType type) { putInt("KEY_OTC_TRADE_TYPE", type.getId()); }
    public String getOTCCurrency() { return mPrefs.getString("KEY_OTC_CURRENCY", ""); }
    public void saveOTCCurrency(String currency) { putString("KEY_OTC_CURRENCY", currency); }

    // ---- assets

    public int getAppIsExistWallet() { return mPrefs.getInt("KEY_APP_IS_EXIST_WALLET", 0); }
    public void saveAppIsExistWallet(int exist) { putInt("KEY_APP_IS_EXIST_WALLET", exist); }
    /**
     * -1 is returned while no default asset group is saved.
     */
    public int getDefaultCoinAssetGroupID() { return mPrefs.getInt("KEY_DEFAULT_COIN_ASSET_GROUP_ID", -1); }
    public void saveDefaultCoinAssetGroupID(int id) { putInt("KEY_DEFAULT_COIN_ASSET_GROUP_ID", id); }
    public String getDefaultCoinAssetGroupName() { return mPrefs.getString("KEY_DEFAULT_COIN_ASSET_GROUP_NAME", ""); }
    public void saveDefaultCoinAssetGroupName(String name) { putString("KEY_DEFAULT_COIN_ASSET_GROUP_NAME", name); }
    /**
     * Returns a copy of the saved coin set, empty when nothing is saved.
     */
    public Set<String> getUserCoinAssetGroupCoinsSet() { return getSet("KEY_USER_COIN_ASSET_GROUP_COINS"); }
    public void saveUserCoinAssetGroupCoinsSet(Set<String> coins) { putSet("KEY_USER_COIN_ASSET_GROUP_COINS", coins); }
    public boolean getIsPortfolioExpand() { return mPrefs.getBoolean("KEY_IS_PORTFOLIO_EXPAND", false); }
    public void saveIsPortfolioExpand(boolean expand) { putBoolean("KEY_IS_PORTFOLIO_EXPAND", expand); }
    public void savePreferedAssetsCardExchange(String key) { putString("KEY_PREFERED_ASSETS_CARD_EXCHANGE", key); }
    public boolean getUserHideMainAsset() { return mPrefs.getBoolean("KEY_USER_HIDE_MAIN_ASSET", false); }
    public void saveUserHideMainAsset(boolean hide) { putBoolean("KEY_USER_HIDE_MAIN_ASSET", hide); }
    public boolean getUserShowWeb3Asset() { return mPrefs.getBoolean("KEY_USER_SHOW_WEB3_ASSET", false); }
    public void saveUserShowWeb3Asset(boolean hide) { putBoolean("KEY_USER_SHOW_WEB3_ASSET", hide); }
    public boolean getUserHideSmallWeb3Asset() { return mPrefs.getBoolean("KEY_USER_HIDE_SMALL_WEB3_ASSET", false); }
    public void saveUserHideSmallWeb3Asset(boolean hide) { putBoolean("KEY_USER_HIDE_SMALL_WEB3_ASSET", hide); }
    public boolean getUserWeb3AssetActived() { return mPrefs.getBoolean("KEY_USER_WEB3_ASSET_ACTIVED", false); }
    public void saveUserWeb3AssetActived(boolean actived) { putBoolean("KEY_USER_WEB3_ASSET_ACTIVED", actived); }
    public String getUserWeb3Chain() { return mPrefs.getString("KEY_USER_WEB3_CHAIN", ""); }
    public void saveUserWeb3Chain(String chain) { putString("KEY_USER_WEB3_CHAIN", chain); }
    public String getUserWeb3ChainAddress(String chain) { return mPrefs.getString("KEY_USER_WEB3_CHAIN_ADDRESS_" + chain, ""); }
    public void saveUserWeb3ChainAddress(String chain, String address) { putString("KEY_USER_WEB3_CHAIN_ADDRESS_" + chain, address); }
    public String getUserWeb3Path() { return mPrefs.getString("KEY_USER_WEB3_PATH", ""); }
    public void saveUserWeb3Path(String path) { putString("KEY_USER_WEB3_PATH", path); }
    /**
     * The address list is stored as JSON with the shared Gson; this key has no getter here.
     */
    public void setWeb3AddressMap(List<?> addresses) { putObject("KEY_WEB3_ADDRESS_MAP", addresses); }
    public boolean getShowWeb3GuideTips() { return mPrefs.getBoolean("KEY_SHOW_WEB3_GUIDE_TIPS", true); }
    public void saveShowWeb3GuideTips(boolean show) { putBoolean("KEY_SHOW_WEB3_GUIDE_TIPS", show); }
    public boolean hiddenSmallAmountOnExchange() { return mPrefs.getBoolean("KEY_HIDDEN_SMALL_EXCHANGE", false); }
    public void hiddenSmallAmountOnExchange(boolean hide) { putBoolean("KEY_HIDDEN_SMALL_EXCHANGE", hide); }
    public boolean hiddenSmallAmountOnOTC() { return mPrefs.getBoolean("KEY_HIDDEN_SMALL_OTC", false); }
    public void hiddenSmallAmountOnOTC(boolean hide) { putBoolean("KEY_HIDDEN_SMALL_OTC", hide); }
    /** Whether the wallet list has shown its transfer tip once; it is dismissed for good. */
    public boolean isTransferTipShown() { return mPrefs.getBoolean("KEY_TRANSFER_TIP_SHOWN", false); }
    public void setTransferTipShown(boolean shown) { putBoolean("KEY_TRANSFER_TIP_SHOWN", shown); }
    public boolean isHideMineCoin() { return mPrefs.getBoolean("KEY_HIDE_MINE_COIN", false); }
    public void setHideMineCoin(boolean hide) { putBoolean("KEY_HIDE_MINE_COIN", hide); }
    public boolean hiddenSmallAmountOnKSite() { return mPrefs.getBoolean("KEY_HIDDEN_SMALL_KSITE", false); }
    public void setCoinToken(String token) { putString("KEY_COIN_TOKEN", token); }
    public void setCoinIcon(String icon) { putString("KEY_COIN_ICON", icon); }
    public boolean isHideSmallCoinsFirst() { return mPrefs.getBoolean("KEY_HIDE_SMALL_COINS_FIRST", false); }
    public void setHideSmallCoinsFirst(boolean hide) { putBoolean("KEY_HIDE_SMALL_COINS_FIRST", hide); }
    public boolean isHideSmallCoinsSecond() { return mPrefs.getBoolean("KEY_HIDE_SMALL_COINS_SECOND", false); }
    public void setHideSmallCoinsSecond(boolean hide) { putBoolean("KEY_HIDE_SMALL_COINS_SECOND", hide); }
    public boolean isHideSmallCoinsThird() { return mPrefs.getBoolean("KEY_HIDE_SMALL_COINS_THIRD", false); }
    public void setHideSmallCoinsThird(boolean hide) { putBoolean("KEY_HIDE_SMALL_COINS_THIRD", hide); }
    public boolean isHideSmallCoinsFourth() { return mPrefs.getBoolean("KEY_HIDE_SMALL_COINS_FOURTH", false); }
    public void setHideSmallCoinsFourth(boolean hide) { putBoolean("KEY_HIDE_SMALL_COINS_FOURTH", hide); }
    public boolean hiddenSmallAmountOnCOPY() { return mPrefs.getBoolean("KEY_HIDDEN_SMALL_COPY", false); }
    public void hiddenSmallAmountOnCOPY(boolean hide) { putBoolean("KEY_HIDDEN_SMALL_COPY", hide); }
    public boolean hiddenSmallAmountOnStrategy() { return mPrefs.getBoolean("KEY_HIDDEN_SMALL_STRATEGY", false); }
    public void hiddenSmallAmountOnStrategy(boolean hide) { putBoolean("KEY_HIDDEN_SMALL_STRATEGY", hide); }
    public boolean hiddenSmallAmountOnLeadingStrategy() { return mPrefs.getBoolean("KEY_HIDDEN_SMALL_LEADING_STRATEGY", false); }
    public void hiddenSmallAmountOnLeadingStrategy(boolean hide) { putBoolean("KEY_HIDDEN_SMALL_LEADING_STRATEGY", hide); }
    public boolean hiddenSmallAmountOnStrategyCopytrading() { return mPrefs.getBoolean("KEY_HIDDEN_SMALL_STRATEGY_COPYTRADING", false); }
    public void hiddenSmallAmountOnStrategyCopytrading(boolean hide) { putBoolean("KEY_HIDDEN_SMALL_STRATEGY_COPYTRADING", hide); }
    public String getTipAmount() { return mPrefs.getString("KEY_TIP_AMOUNT", ""); }
    public void saveTipAmount(String amount) { putString("KEY_TIP_AMOUNT", amount); }
    /**
     * Falls back to the preferred currency's tag, so the tip unit follows that currency until a
     * unit is saved.
     */
    public CurrencyType getTipUnit() { return CurrencyType.fromTag(mPrefs.getInt("KEY_TIP_UNIT", getPreferredCurrency().getTag())); }
    public void saveTipUnit(CurrencyType unit) { putInt("KEY_TIP_UNIT", unit.getTag()); }

    // ---- guides, red dots and one-time tips

    public boolean getIndexBottomTip() { return mPrefs.getBoolean("KEY_INDEX_BOTTOM_TIP", false); }
    public boolean getFlashNewsHotGuide() { return mPrefs.getBoolean("KEY_FLASH_NEWS_HOT_GUIDE", false); }
    public void saveFlashNewsHotGuide(boolean shown) { putBoolean("KEY_FLASH_NEWS_HOT_GUIDE", shown); }
    public boolean getNeedShowAnalysisGuideTips() { return mPrefs.getBoolean("KEY_NEED_SHOW_ANALYSIS_GUIDE_TIPS", true); }
    public void saveNeedShowAnalysisGuideTips(boolean show) { putBoolean("KEY_NEED_SHOW_ANALYSIS_GUIDE_TIPS", show); }
    public boolean getNeedShowOkexGuideTips() { return mPrefs.getBoolean("KEY_NEED_SHOW_OKEX_GUIDE_TIPS", false); }
    public void saveNeedShowOkexGuideTips(boolean show) { putBoolean("KEY_NEED_SHOW_OKEX_GUIDE_TIPS", show); }
    public boolean getNeedShowPortfolioGuideTips() { return mPrefs.getBoolean("KEY_NEED_SHOW_PORTFOLIO_GUIDE_TIPS", true); }
    public void saveNeedShowPortfolioGuideTips(boolean show) { putBoolean("KEY_NEED_SHOW_PORTFOLIO_GUIDE_TIPS", show); }
    public boolean getPortfolioAccountItemCheckGuideShowed() { return mPrefs.getBoolean("KEY_PORTFOLIO_ACCOUNT_ITEM_CHECK_GUIDE", false); }
    public void savePortfolioAccountItemCheckGuideShowed() { putBoolean("KEY_PORTFOLIO_ACCOUNT_ITEM_CHECK_GUIDE", true); }
    public boolean getNeedShowLeadingMarketRedPoint() { return mPrefs.getBoolean("KEY_NEED_SHOW_LEADING_MARKET_RED_POINT", true); }
    public boolean getChatBottomTradeRedPoints() { return mPrefs.getBoolean("KEY_CHAT_BOTTOM_TRADE_RED_POINTS", true); }
    public void saveChatBottomTradeRedPoints(boolean show) { putBoolean("KEY_CHAT_BOTTOM_TRADE_RED_POINTS", show); }
    public boolean getPriceCommentRedPoints() { return mPrefs.getBoolean("KEY_PRICE_COMMENT_RED_POINTS", true); }
    public void savePriceCommentRedPoints(boolean show) { putBoolean("KEY_PRICE_COMMENT_RED_POINTS", show); }
    public boolean getTribeMenuRedPoints() { return mPrefs.getBoolean("KEY_TRIBE_MENU_RED_POINTS", true); }
    public void saveTribeMenuRedPoints(boolean show) { putBoolean("KEY_TRIBE_MENU_RED_POINTS", show); }
    public boolean isTabChanged() { return mPrefs.getBoolean("KEY_IS_TAB_CHANGED", false); }
    public void saveIsTabChanged(boolean changed) { putBoolean("KEY_IS_TAB_CHANGED", changed); }
    public boolean getPriceAdBannerClicked(Context context) { return mPrefs.getBoolean("KEY_PRICE_AD_BANNER_CLICKED", false); }
    public void setPriceAdBannerClicked(boolean clicked) { putBoolean("KEY_PRICE_AD_BANNER_CLICKED", clicked); }

    /** A community tab shows a red dot while its red-dot value differs from the one last seen. */
    public boolean getCommunityRedDot(String key, int redDot) {
        // Records the latest value for the tab before comparing, so getCommunityTabsHasRedDot can
        // later check every tab seen here.
        putInt("KEY_COMMUNITY_RED_DOT_LATEST_" + key, redDot);
        // A dot shows when the latest value differs from the last seen one, which reads as 0 when
        // unsaved: latest 3 against seen 2 shows it, and latest 0 with nothing seen does not.
        return mPrefs.getInt("KEY_COMMUNITY_RED_DOT_" + key, 0) != redDot;
    }

    public void setCommunityRedDot(String key, int redDot) { putInt("KEY_COMMUNITY_RED_DOT_" + key, redDot); }

    /**
     * Scans every stored key for the latest-value prefix, strips it to get the tab key, and
     * returns true at the first tab whose latest and seen values differ.
     */
    public boolean getCommunityTabsHasRedDot() {
        String latest = "KEY_COMMUNITY_RED_DOT_LATEST_";
        for (String key : mPrefs.getAll().keySet()) {
            // For KEY_COMMUNITY_RED_DOT_LATEST_news the tab key is "news", so it is compared with
            // KEY_COMMUNITY_RED_DOT_news.
            if (key.startsWith(latest) && mPrefs.getInt(key, 0)
                    != mPrefs.getInt("KEY_COMMUNITY_RED_DOT_" + key.substring(latest.length()), 0)) return true;
        }
        return false;
    }

    // Refresh times of the home page blocks, per data url.
    public long getGuideBannerRefreshTime(String url) { return mPrefs.getLong("KEY_GUIDE_BANNER_REFRESH_TIME_" + url, 0); }
    public void saveGuideBannerRefreshTime(long time, String url) { putLong("KEY_GUIDE_BANNER_REFRESH_TIME_" + url, time); }
    public long getHomeNoticeRefreshTime(String url) { return mPrefs.getLong("KEY_HOME_NOTICE_REFRESH_TIME_" + url, 0); }
    public void saveHomeNoticeRefreshTime(long time, String url) { putLong("KEY_HOME_NOTICE_REFRESH_TIME_" + url, time); }
    public long getHomeProjectListRefreshTime(String url) { return mPrefs.getLong("KEY_HOME_PROJECT_LIST_REFRESH_TIME_" + url, 0); }
    public void saveHomeProjectListRefreshTime(long time, String url) { putLong("KEY_HOME_PROJECT_LIST_REFRESH_TIME_" + url, time); }
    /**
     * Shares the project-list key, so invest and project list report the same refresh time for a
     * url.
     */
    public long getHomeInvestRefreshTime(String url) { return getHomeProjectListRefreshTime(url); }
    public long getHomeTradePairRefreshTime(String url) { return mPrefs.getLong("KEY_HOME_TRADE_PAIR_REFRESH_TIME_" + url, 0); }
    public void saveHomeTradePairRefreshTime(long time, String url) { putLong("KEY_HOME_TRADE_PAIR_REFRESH_TIME_" + url, time); }
    public void saveHomeWebViewRefreshTime(String url, long time) { putLong("KEY_HOME_WEB_VIEW_REFRESH_TIME_" + url, time); }

    // ---- community

    public boolean getIsNewsReaded(String newsId) { return getSet("KEY_READED_NEWS_IDS").contains(newsId); }
    public void saveReadedNewsId(String newsId) { addToSet("KEY_READED_NEWS_IDS", newsId); }
    public boolean getIsNoticeReaded(String noticeId) { return getSet("KEY_READED_NOTICE_IDS").contains(noticeId); }
    public void saveReadedNoticeId(String noticeId) { addToSet("KEY_READED_NOTICE_IDS", noticeId); }
    /**
     * Defaults to the string "0" until an id is saved.
     */
    public String getLastWeiboId() { return mPrefs.getString("KEY_LAST_WEIBO_ID", "0"); }
    public void saveLastWeiboId(String id) { putString("KEY_LAST_WEIBO_ID", id); }
    public String getSortArticleType(String key) { return mPrefs.getString("KEY_SORT_ARTICLE_TYPE_" + key, ""); }
    public void saveSortArticleType(String key, String type) { putString("KEY_SORT_ARTICLE_TYPE_" + key, type); }
    public void saveSortCommentType(String userId, String type) { putString("KEY_SORT_COMMENT_TYPE_" + userId, type); }
    public String getPublishArticleDraft() { return mPrefs.getString("KEY_PUBLISH_ARTICLE_DRAFT", ""); }
    public void savePublishArticleDraft(String json) { putString("KEY_PUBLISH_ARTICLE_DRAFT", json); }
    public String getPublishArticleMarketDraft() { return mPrefs.getString("KEY_PUBLISH_ARTICLE_MARKET_DRAFT", ""); }
    public void savePublishArticleMarketDraft(String json) { putString("KEY_PUBLISH_ARTICLE_MARKET_DRAFT", json); }
    public String getPublishEssayDraft() { return mPrefs.getString("KEY_PUBLISH_ESSAY_DRAFT", ""); }
    public void savePublishEssayDraft(String json) { putString("KEY_PUBLISH_ESSAY_DRAFT", json); }
    public String getPublishEssayMarketDraft() { return mPrefs.getString("KEY_PUBLISH_ESSAY_MARKET_DRAFT", ""); }
    public void savePublishEssayMarketDraft(String json) { putString("KEY_PUBLISH_ESSAY_MARKET_DRAFT", json); }
    /**
     * Removes both the article draft and its market draft in one apply.
     */
    public void cleanPublishArticleDraft() { mPrefs.edit().remove("KEY_PUBLISH_ARTICLE_DRAFT").remove("KEY_PUBLISH_ARTICLE_MARKET_DRAFT").apply(); }
    public void cleanPublishEssayDraft() { mPrefs.edit().remove("KEY_PUBLISH_ESSAY_DRAFT").remove("KEY_PUBLISH_ESSAY_MARKET_DRAFT").apply(); }
    public long getLastSessionBeginTime() { return mPrefs.getLong("KEY_LAST_SESSION_BEGIN_TIME", 0); }
    public void saveLastSessionBeginTime(long time) { putLong("KEY_LAST_SESSION_BEGIN_TIME", time); }
    public void clearLastSessionBeginTime() { mPrefs.edit().remove("KEY_LAST_SESSION_BEGIN_TIME").apply(); }
    public void setContactsTime(String time) { putString("KEY_CONTACTS_TIME", time); }

    /**
     * Treats null and "" the same, so a saved empty string never hides the caller's default.
     */
    private static String nonEmpty(String value, String defaultValue) {
        return value == null || value.isEmpty() ? defaultValue : value;
    }
}
