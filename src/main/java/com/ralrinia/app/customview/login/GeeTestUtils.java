/*
 * Runs a GeeTest v4 captcha and hands its result to an AfterGeeTestAction as a CaptchaBean. The
 * constructor sets up the GTCaptcha4Client and its listeners. startGeeTest first asks the server
 * through GetRobotCheckPreTask whether a check is needed. If not, the action receives an empty
 * bean at once; if so, the server's captcha id is kept in lastCaptchaId and the client's dialog
 * opens, and the success listener later copies that id into the bean it passes on. Errors reported
 * by the dialog are shown as toasts.
 */
package com.ralrinia.app.customview.login;

import android.app.Activity;
import android.widget.Toast;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetRobotCheckPreTask;
import com.ralrinia.app.protocol.btckan.common.dao.RobotCheckPre;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.CaptchaBean;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.geetest.captcha.GTCaptcha4Client;
import com.geetest.captcha.GTCaptcha4Config;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GeeTestUtils {

    /**
     * Activity that hosts the captcha client and the toasts.
     */
    private Activity mContext;
    private GTCaptcha4Client gtCaptcha4Client;
    // 人机验证预检查返回的 captcha id
    private String lastCaptchaId;

    public interface AfterGeeTestAction {
        void doAfterAction(CaptchaBean captchaBean);
    }

    private AfterGeeTestAction mAfterGeeTestAction;

    //对外静态方法
    public static GeeTestUtils create(Activity activity,AfterGeeTestAction  afterGeeTestAction){
        return  new GeeTestUtils(activity,afterGeeTestAction);
    }

    //私有构造方法
    private GeeTestUtils(Activity activity, AfterGeeTestAction  afterGeeTestAction){
        this.mContext = activity;
        this.mAfterGeeTestAction = afterGeeTestAction;
        this.init();
    }

    private void init() {
        geeTestInit();
    }

    public void startGeeTest() {
        // Sets the client up again if it is missing.
        if (gtCaptcha4Client == null) {
            init();
        }
        GetRobotCheckPreTask.execute(new OnTaskFinishedListener<RobotCheckPre>() {
            @Override
            public void onTaskFinished(int retCode, String msg, RobotCheckPre robotCheckPre) {
                // Only a failure that carries a message stops here. Any other result is parsed
                // below, and a missing response or bad JSON ends in the empty catch with no
                // callback.
                if (Result.isFail(retCode)) {
                    if (!Misc.isEmptyOrNull(msg)) {
                        Misc.showToast(mContext, msg, Toast.LENGTH_SHORT);
                        return;
                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(robotCheckPre.getGtRet());
                    // optInt gives 0 for a missing or non-numeric "success", so such a response
                    // also skips the captcha.
                    if (0 == jsonObject.optInt("success")) {
                        //免验证
                        if (mAfterGeeTestAction != null) {
                            // Cleared so that no id from an earlier check can be attached to a
                            // later result.
                            lastCaptchaId = "";
                            mAfterGeeTestAction.doAfterAction(new CaptchaBean());
                        }
                    } else {
                        //人机验证
                        lastCaptchaId = jsonObject.optString("id");
                        gtCaptcha4Client.verifyWithCaptcha();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    public void destroy() {
        if (gtCaptcha4Client != null) {
            gtCaptcha4Client.destroy();
        }
    }

    /**
     * Builds the client with the app's language, a 15 * 1000 timeout and dismissal on an outside
     * touch, then registers the listeners that report back through mAfterGeeTestAction.
     */
    private void geeTestInit() {
        Map<String, String> params = new HashMap<>();
        GTCaptcha4Config config = new GTCaptcha4Config.Builder()
                .setDebug(false)
                .setLanguage(Language.toHttpAcceptLanguage(Config.getInstance().getLanguage()))
                .setTimeOut(15 * 1000)
                .setCanceledOnTouchOutside(true)
                .build();

        gtCaptcha4Client = GTCaptcha4Client.getClient(mContext).init("YOUR_GEETEST_CAPTCHA_ID", config);

        // 添加验证码结果监听
        gtCaptcha4Client.addOnSuccessListener(new GTCaptcha4Client.OnSuccessListener() {
            @Override
            public void onSuccess(boolean b, String s) {
                // Only a passed check produces a bean; otherwise the action is not called.
                if (b) {
                    CaptchaBean request = new Gson().fromJson(s, CaptchaBean.class);
                    request.version = "geetest4";
                    // Attaches the id saved in startGeeTest and clears it, so each id is used
                    // once.
                    request.captcha_id = lastCaptchaId;
                    lastCaptchaId = "";
                    if (mAfterGeeTestAction != null) {
                        mAfterGeeTestAction.doAfterAction(request);
                    }
                }
            }
        }).addOnFailureListener(new GTCaptcha4Client.OnFailureListener() {
            @Override
            public void onFailure(String s) {
                // The failure text is read as JSON and its "msg" shown; optString gives an empty
                // string when "msg" is absent, and text that is not JSON shows nothing.
                try {
                    JSONObject errorObj = new JSONObject(s);
                    String errorMsg = errorObj.optString("msg");
                    Misc.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                } catch (Exception e) {

                }
            }
        }).addOnWebViewShowListener(new GTCaptcha4Client.OnWebViewShowListener() {
            @Override
            public void onWebViewShow() {
            }
        });
    }
}
