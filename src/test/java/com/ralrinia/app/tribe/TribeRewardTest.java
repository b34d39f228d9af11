/*
 * A guest, since no login is saved, opens the Tribe tab and then the community square. The square
 * has one recommend tab with one plain post by another user. The test finds that post's reward
 * button with shown and taps it, and the login screen must come up. shown returns the first view
 * in depth-first order whose id matches and that is shown with a height above zero.
 */
package com.ralrinia.app.tribe;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.my.LoginAccountActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reward button of a post in the community square, tapped by a guest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TribeRewardTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // There is only the recommend tab and one explore page with a single post of type feed, so
        // the one reward button found belongs to that post.
        server = Screens.server("{\"GET /v2/tribe/index/get_dynamic_tab\": {\"data\": {\"items\": ["
                + "{\"key\": \"recommend\", \"title\": \"Recommend\", \"type\": \"flow_with_header\"}]}}, "
                + "\"GET /tribe/v2/index/explore?type=recommend&page=1&offset=10\": {\"data\": {\"cur_page\": 1, \"total_pages\": 1,"
                + " \"page_nums\": 10, \"items\": [{\"source_row_id\": \"r1\", \"source_feed_id\": \"f1\", \"source_type\": \"feed\","
                + " \"source_content\": \"Post 1\", \"source_ctime\": 1797300000, \"source_user\": {\"userid\": \"u1\", \"nickname\": \"Bo\"}}]}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void rewardOnAnotherUsersPlainPostAsksAGuestToLogIn() throws Exception {
        StartApp.toMainScreen();
        StartApp.click("Tribe");
        StartApp.run();
        StartApp.click(StartApp.top().getString(R.string.ksite_community));
        StartApp.run();
        // a plain post carries no widget: its reward goes to the reward flow, which first asks a guest to log in
        View reward = shown(StartApp.top().getWindow().getDecorView(), R.id.reward_view);
        // The failure message lists the screen's texts to show what was there instead.
        assertNotNull("no reward button on screen: " + StartApp.texts(), reward);
        reward.performClick();
        StartApp.run();
        // The message names the screen that is on top if it is not the login screen.
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof LoginAccountActivity);
    }

    private static View shown(View view, int id) {
        // Skips views with zero height, which are not laid out and could not be tapped by a user.
        if (view.getId() == id && view.isShown() && view.getHeight() > 0) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }
}
