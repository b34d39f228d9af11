/*
 * Posts a WeChat login code on the default EventBus while the phone login page is open. The test
 * checks that the code is sent to the third-party login check and that, for an account not bound
 * yet, ThirdLoginBoundActivity opens.
 */
package com.ralrinia.app.account;

import static com.ralrinia.app.account.Screens.app;
import static org.junit.Assert.assertTrue;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.event.WXLoginEvent;
import com.ralrinia.app.main.my.ThirdLoginBoundActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The reply has bound 0 and an access code, which is the case that leads to the bind
        // screen.
        server = com.ralrinia.app.settings.Screens.server("{\"POST /v2/user/account/m_third_party_login_check\":"
                + " {\"data\": {\"type\": 1, \"bound\": 0, \"access_code\": \"ac-1\"}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** WeChat hands its code back as WXEntryActivity posts it; an account not bound yet goes to the bind screen. */
    @Test
    public void weChatCodeOnThePhoneLoginPageChecksItAndOpensBinding() throws Exception {
        Screens.login();
        // The phone page is shown before the event is posted, so that this page is open when the
        // code arrives.
        StartApp.click(app.getString(R.string.phone_number));
        StartApp.run();
        EventBus.getDefault().post(new WXLoginEvent("wx-code-7"));
        StartApp.run();
        assertTrue(StartApp.top() instanceof ThirdLoginBoundActivity);
        String sent = com.ralrinia.app.settings.Screens.sent("/v2/user/account/m_third_party_login_check");
        // The check matches the field exactly as sent, spacing included, so the code must go out
        // as weixin_code.
        assertTrue(sent, sent.contains("\"weixin_code\": \"wx-code-7\""));
    }
}
