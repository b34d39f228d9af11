/*
 * Sends the system message request and turns the reply into a SystemMessage, whose constructor
 * also saves settings into Config. onMakeRequest posts the JSON text from getPostContent to the
 * host's "account/m_system_message" path. That body reports app version, device, language and
 * notification state, plus the notice last IDs and the wordbook, currency and bundle versions
 * stored in Config. onParseResponse passes the raw reply text to SystemMessage, so its
 * JSONException propagates from there.
 */
package com.ralrinia.app.protocol.account;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleHttpTask;
import com.ralrinia.app.util.SystemUtils;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageTask extends SimpleHttpTask<Void, Void, SystemMessage> {

    @Override
    protected HttpUriRequest onMakeRequest(Void... params) throws Exception {
        String uri = Config.getInstance().getHost() + "account/m_system_message";
        String postString = getPostContent();
        // getPostContent returns null after a JSONException, and in that case no request object is
        // built.
        if (Misc.isEmptyOrNull(postString)) {
            return null;
        }
        StringEntity entity = new StringEntity(postString);
        HttpPost httppost = new HttpPost(uri);
        httppost.setEntity(entity);
        return httppost;
    }

    @Override
    protected SystemMessage onParseResponse(String result, HttpUriRequest request) throws Exception {
        return new SystemMessage(result);
    }

    private String getPostContent() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("platform", "Android");
            jsonObj.put("edition", "standard");
            jsonObj.put("version", Misc.getAppVersionName(BtckanApplication.getAppContext()));
            jsonObj.put("uuid", Misc.getCordovaDeviceUuid());
            jsonObj.put("model", Misc.getDeviceModel());
            jsonObj.put("os_version", Misc.getAndroidVersion());
            jsonObj.put("lang", Language.toLanguageCode(Config.getInstance().getLanguage()));
            // The double-brace block creates an anonymous JSONObject subclass whose initializer
            // adds "globalVer".
            jsonObj.put("wordbook", new JSONObject() {
                {
                    put("globalVer", Config.getInstance().getWordbookGlobalVer());
                }
            });

            jsonObj.put("coinOtcCurrenciesVer",Config.getInstance().getExchangeCurrenciesVersion() );
            jsonObj.put("countryCode", Misc.getPhoneCountryCode());
            jsonObj.put("utcOffset", Misc.getUtcOffset());
            // 获取通知栏是否开启标志
            jsonObj.put("push_open_status", SystemUtils.checkPermissionState(BtckanApplication.getAppContext(), "OP_POST_NOTIFICATION") + 1);

            JSONObject notices = new JSONObject();
            // Declared final because the anonymous initializer below captures it; the info ID is
            // handled the same way.
            final int importantLastId = Config.getInstance().getImportantSystemMessageLastId();
            notices.put("important", new JSONObject() {
                {
                    put("last_id", importantLastId);
                }
            });
            final int infoLastId = Config.getInstance().getInfoSystemMessageLastId();
            notices.put("info", new JSONObject() {
                {
                    put("last_id", infoLastId);
                }
            });
            jsonObj.put("notices", notices);
            jsonObj.put("rn_version", Config.getInstance().getRnBundleVersion());
        } catch (JSONException e) {
            return null;
        }
        return jsonObj.toString();
    }
}
