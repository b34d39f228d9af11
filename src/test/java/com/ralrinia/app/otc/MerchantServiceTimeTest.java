package com.ralrinia.app.otc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.trade.otc.OTCBusinessSettingActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A merchant's service hours: the settings show the hours on record; the hours screen's confirm sends the setting and
 * hands the hours back, and the settings screen settles with them (its binding runs once, not on every frame).
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantServiceTimeTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"GET /v2/otc/trader/m_setting\": {\"data\": {\"nickName\": \"Ann\", \"serviceStart\": \"09:00\","
                + " \"serviceEnd\": \"21:00\", \"paymentTypes\": [\"bank\"], \"phoneLimitList\": [\"Orders over 1000\", \"All orders\"]}},"
                + " \"POST /v2/otc/trader/m_set_setting\": {\"data\": {}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void confirmedHoursAreSentAndShown() throws Exception {
        StartApp.startFromApp(new Intent(StartApp.toMainScreen(), OTCBusinessSettingActivity.class));
        OTCBusinessSettingActivity settings = (OTCBusinessSettingActivity) StartApp.top();
        TextView hours = settings.findViewById(R.id.service_time);
        assertEquals("09:00-21:00", hours.getText().toString());

        settings.findViewById(R.id.service_time_layout).performClick();
        StartApp.run();
        StartApp.top().findViewById(R.id.confirm).performClick();
        StartApp.run();

        String sent = Screens.sent("/v2/otc/trader/m_set_setting");
        assertTrue(sent, sent.contains("09:00") && sent.contains("21:00"));
        assertTrue(StartApp.top() == settings);
        assertEquals("09:00-21:00", hours.getText().toString());
    }
}
