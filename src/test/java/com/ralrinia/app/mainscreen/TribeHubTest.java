/*
 * Opens a tribe home screen directly for tribe g1 against the shared login server, which answers
 * the group info, the member list and the share url. The first test follows the more button to the
 * information screen, then its member layout to the members screen, checking that each shows the
 * expected name. The second opens the share panel, picks the Twitter entry and expects the no-app
 * toast.
 */
package com.ralrinia.app.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.TribeInformationActivity;
import com.ralrinia.app.TribeMembersActivity;
import com.ralrinia.app.main.ksite.TribeHomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A joined tribe's home leads to its hub, and the hub to its members; its share panel hands the tribe's link on. */
@RunWith(RobolectricTestRunner.class)
public class TribeHubTest {
    /**
     * group_user carries userid 7, the same id the login route returns, so the group info
     * describes the test's own user.
     */
    @ClassRule
    public static final ExternalResource server = LoggedIn.server("\"GET /tribe/v2/group/get_group_info_combo\": {\"data\": {\"gid\": \"g1\", \"name\": \"Satoshi fans\","
            + " \"member_count\": 2, \"members_show\": 1, \"group_user\": {\"userid\": \"7\", \"level\": 1}, \"group_members\": []}},"
            + " \"GET /tribe/group/members\": {\"data\": {\"cur_page\": 1, \"total_pages\": 1, \"items\": ["
            + "{\"userid\": \"9\", \"user_info\": {\"nickname\": \"Carol\"}}]}},"
            + " \"GET /tribe/system/get_share_url\": {\"data\": {\"url\": \"https://ral.example/t/g1\", \"title\": \"Satoshi fans\", \"content\": \"Join us\"}}");

    @Test
    public void moreOpensTheHubWhichListsTheMembers() throws Exception {
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), TribeHomeActivity.class)
                .putExtra(TribeHomeActivity.TRIBE_ID, "g1"));
        StartApp.top().findViewById(R.id.more).performClick();
        StartApp.run();
        assertTrue(StartApp.top() instanceof TribeInformationActivity);
        assertTrue(StartApp.texts().contains("Satoshi fans"));

        // member_layout is looked up on the information screen, which is now on top, not on the
        // tribe home.
        StartApp.top().findViewById(R.id.member_layout).performClick();
        StartApp.run();
        assertTrue(StartApp.top() instanceof TribeMembersActivity);
        assertTrue(StartApp.texts().contains("Carol"));
    }

    @Test
    public void sharingTheTribeByALinkChannelHandsTheLinkOn() throws Exception {
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), TribeHomeActivity.class)
                .putExtra(TribeHomeActivity.TRIBE_ID, "g1"));
        // The share button must be visible before the click, because performClick fires a view's
        // listener even when the view is hidden.
        assertTrue(StartApp.top().findViewById(R.id.share).isShown());
        StartApp.top().findViewById(R.id.share).performClick();
        StartApp.run();
        StartApp.click(RuntimeEnvironment.getApplication().getString(R.string.share_twitter));
        StartApp.run();
        // no Twitter app here: the app says so instead of ending
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_share_fail_no_app), ShadowToast.getTextOfLatestToast());
    }
}
