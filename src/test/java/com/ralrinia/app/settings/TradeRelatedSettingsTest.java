/*
 * Runs the trade-related settings screen against a local route server that answers the KYC info
 * request with level 2 and "7" days of validity. It then checks the displayed level, the expiry
 * icon, and the request sent when the fee-discount switch is tapped. The server is started once
 * for the class and destroyed after it, and the host property is cleared so later classes do not
 * point at a closed port.
 */
package com.ralrinia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.my.TradeRelatedSettingsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trade-related settings: the KYC level the server gives, and paying fees with the token, sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class TradeRelatedSettingsTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only the KYC route is given; the fee request below is read back from the server
        // afterwards rather than answered with prepared data.
        server = Screens.server("{\"GET /v2/user/kyc/m_kyc_info\": {\"data\": {\"url\": \"/kyc\", \"level\": 2, \"valid_date\": \"7\"}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void kycLevelShownAndTokenDiscountSentToTheServer() throws Exception {
        Activity main = Screens.main();
        // The title and 0 are passed the way the screen's start method takes them; the test relies
        // only on that screen becoming the top activity.
        TradeRelatedSettingsActivity.start(main, "Pay fees with BK", 0);
        StartApp.run();
        Activity settings = StartApp.top();
        assertTrue(settings instanceof TradeRelatedSettingsActivity);
        assertEquals(settings.getString(R.string.kyc_level_word, 2), ((TextView) settings.findViewById(R.id.kyc_level)).getText().toString());
        // seven days left: the expiry mark shows
        assertEquals(View.VISIBLE, settings.findViewById(R.id.expire_icon).getVisibility());

        Screens.tap(settings.findViewById(R.id.discount_switch));
        StartApp.run();
        // Screens.sent returns what the app last sent on that path, so a single tap from the
        // switch's initial state must send status 1.
        assertTrue(Screens.sent("/v2/shift/account/m_set_fee_use_token").contains("\"status\": 1"));
    }
}
