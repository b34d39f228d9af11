/*
 * Reports a crash to the server with device, app and user details from Config and the app context,
 * plus the crash fields from the first map passed in. What identifies the user depends on login
 * state. A logged-in user is named by email, or by phone when the email is empty, and identified
 * by user id. Otherwise only the push device id is sent. The reply reaches the listener unchanged.
 */
package com.ralrinia.app.protocol.account;

import android.content.Context;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;

import java.util.Map;

public class CrashReportTask {

    public static void execute(OnTaskFinishedListener<ResultDao> listener, Context context,
                               Map<String,String>... params) {

        // Only the first map is read. A call with no maps throws ArrayIndexOutOfBoundsException,
        // and any missing key sends that field as null.
        Map<String,String> info = params[0];
        String version = Misc.getAppVersionName(BtckanApplication.getAppContext());
        String language = Language.toLanguageCode(Config.getInstance().getLanguage());
        String devicetype = Misc.getDeviceModel();

        boolean ologin = false;
        String useridentifier = null;
        String onid;
        if (Config.getInstance().getUserIsLogin()) {
            ologin = true;
            useridentifier = Config.getInstance().getUserEmail();
            // Email takes precedence; the phone is used only when the email is empty or null.
            if (Misc.isEmptyOrNull(useridentifier)) {
                useridentifier = Config.getInstance().getUserPhone();
            }
            onid = Config.getInstance().getUserId();
        } else {
            // When logged out, useridentifier stays null, ologin is sent as "0", and the push
            // device id takes the place of the user id.
            onid = PushManager.getPushDeviceId();
        }

        String info_appversion = info.get("version");
        String info_classname = info.get("class");
        String info_date = info.get("date");
        String info_reason = info.get("log");

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().crashReport(useridentifier, ologin ? "1" : "0", onid, "Android", version,
                language, devicetype, info_appversion, info_classname, info_date, info_reason), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
