package com.ralrinia.app.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.ksite.ShareRankActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A logged-in user's next start of the app shows the share ranking that the server has a notice for. */
@RunWith(RobolectricTestRunner.class)
public class ShareRankNoticeTest {
    @ClassRule
    public static final ExternalResource server = LoggedIn.server("\"GET /news/m_share_pay_notification\": {\"data\": {\"notifications\": ["
            + "{\"share_pay_id\": \"sp1\", \"volume\": 2.5, \"title\": \"Share week 12\"}]}}");

    @Test
    public void startingAgainLoggedInShowsTheShareRanking() throws Exception {
        LoggedIn.main();
        assertFalse(StartApp.top() instanceof ShareRankActivity);
        Application app = RuntimeEnvironment.getApplication();
        StartApp.startFromApp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        StartApp.run();
        assertTrue(StartApp.top() instanceof ShareRankActivity);
        assertEquals("sp1", StartApp.top().getIntent().getStringExtra("share_id"));
    }
}
