/*
 * Builds the customer-service request and fetches HTML for it. makeBody gathers who is asking, the
 * client environment, a push id and a purpose code into a RequestDao tree and serializes it with
 * Gson. execute posts that JSON and reduces the ResponseDao to its html string before it reaches
 * the listener. makeBody reads global state from Config, Misc, PushManager and BtckanApplication,
 * so its output depends on login status, language and theme at the moment it runs.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CustomerServiceTask {

    /**
     * Purpose codes are sent as purpose.id. They are plain ints, and makeBody sends whatever id it
     * is given, whether or not it matches one of these.
     */
    public static int PURPOSE_FEEDBACK = 1;
    public static int PURPOSE_EXCHANGE_CUSTOMER_SERVICE = 2;
    public static int PURPOSE_EXCHANGE_APPLY_FOR_TRADER = 3;
    public static int PURPOSE_EXCHANGE_MESSAGE_FOR_TRADER = 4;
    public static int PURPOSE_EXCHANGE_CONTACT_TRADER = 5;
    public static int PURPOSE_CHAT  = 6;
    //联系要求发布者
    public static int PURPOSE_EXCHANGE_CONTACT_REQUIREMENT_PROMULGATOR = 7;
    public static int PURPOSE_EXCHANGE_NEDD_KYC_VERIFY = 8;

    // 只有这个 purpose 会带上 para 参数
    public static int PURPOSE_ERROR_CODE = 0;

    /**
     * Gson writes the four parts under the keys access, client, push and purpose. push is still
     * sent, as an empty object, when its id is left null.
     */
    public static class RequestDao {
        /**
         *  access 访问者基本信息
         */

        public AccessDao access;
        /**
         * client 客户端基本信息
         */
        public ClientDao client;
        /**
         * push 推送基本信息
         */
        public PushDao push;
        /**
         * purpose 目的
         */
        public PurposeDao purpose;

        public static class AccessDao {
            /**
             * type 用户类型 3 表示未登录 4 表示登录用户
             */
            public int type;
            /**
             * id 未登录时为设备号
             */
            public String id;
        }

        public static class ClientDao {
            /**
             * platform 所在平台
             */

            public String platform;
            /**
             * makeBody does not set edition, so Gson leaves it out of the JSON.
             */
            public String edition;
            /**
             * version 是哪个版本的 app
             */
            public String version;
            /**
             * osVersion 操作系统版本
             */
            public String osVersion;
            /**
             * lang 当前使用的交互语言
             */
            public String lang;
            /**
             * country-code 所在国家代码
             */
            public String countryCode;
            /**
             * deviceModel 设备型号
             */
            public String deviceModel;
            /**
             * theme 客户端主题 0 是 light 1 是 dark
             */
            public int theme;
        }

        public static class PushDao {
            /**
             * id 保存客户端的设备号
             */
            public String id;
        }

        public static class PurposeDao {
            /**
             * id 目的
             */
            public int id;
            /**
             * para 可能需要的参数
             */
            public List<String> para;
        }
    }

    public static class ResponseDao extends ResultDao{
        public String html;
    }

    /**
     * Returns the JSON string rather than sending it. Each call builds a fresh RequestDao, so
     * requests share no state.
     */
    public static String makeBody(int purposeId, List<String> paras) {
        RequestDao requestDao = new RequestDao();
        boolean isLogin = Config.getInstance().getUserIsLogin();
        requestDao.access = new RequestDao.AccessDao();
        requestDao.client = new RequestDao.ClientDao();
        requestDao.push = new RequestDao.PushDao();
        requestDao.purpose = new RequestDao.PurposeDao();
        // access
        requestDao.access.type = isLogin ? 4 : 3;
        // When logged in, id stays null and Gson omits it, so the server sees only type 4.
        if (!isLogin) {
            requestDao.access.id = Misc.getCordovaDeviceUuid();
        }
        // client
        requestDao.client.platform = "Android";
        requestDao.client.version = Misc.getAppVersionCode(
                BtckanApplication.getAppContext());
        requestDao.client.osVersion = Misc.getAndroidVersion();
        requestDao.client.lang = Language.toLanguageCode(Config.getInstance().getLanguage());
        requestDao.client.countryCode = Misc.getPhoneCountryCode();
        requestDao.client.deviceModel = Misc.getDeviceModel();
        // getThemePreference() must not return null, since equals is called on it. Any theme other
        // than LIGHT is sent as 1.
        requestDao.client.theme = (Config.getInstance().getThemePreference().equals(
                AppTheme.LIGHT) ? 0 : 1);

        // push
        if (!isLogin) {
            // The push device id is filled only for guests; a logged-in user sends an empty push
            // object.
            requestDao.push.id = PushManager.getPushDeviceId();
        }

        // purpose
        requestDao.purpose.id = purposeId;

        // For example, purpose 0 with paras ["a","b"] sends para ["a","b"], while purpose 6 with
        // the same list, or purpose 0 with null, sends no para key.
        if (purposeId == PURPOSE_ERROR_CODE && paras != null) {
            requestDao.purpose.para = new ArrayList<>();
            requestDao.purpose.para.addAll(paras);
        }

        Gson gson = new Gson();
        String strJson = gson.toJson(requestDao);
        return strJson;
    }

    public static void execute(int purposeId, List<String> paras, OnTaskFinishedListener<String> listener, Context context) {
        String strJson = makeBody(purposeId, paras);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), strJson);

        // The converter keeps only html, so the listener gets a String and the other ResultDao
        // fields are dropped. The String is null if the response has no html key.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().customerService(body), listener, context, new DaoConverter<ResponseDao, String>() {
            @Override
            public String convert(ResponseDao object) throws Exception {
                return object.html;
            }
        });
    }
}
