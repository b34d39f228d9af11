package com.ralrinia.app.mainscreen;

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

/** A joined tribe's home leads to its hub, and the hub to its members. */
@RunWith(RobolectricTestRunner.class)
public class TribeHubTest {
    @ClassRule
    public static final ExternalResource server = LoggedIn.server("\"GET /tribe/v2/group/get_group_info_combo\": {\"data\": {\"gid\": \"g1\", \"name\": \"Satoshi fans\","
            + " \"member_count\": 2, \"members_show\": 1, \"group_user\": {\"userid\": \"7\", \"level\": 1}, \"group_members\": []}},"
            + " \"GET /tribe/group/members\": {\"data\": {\"cur_page\": 1, \"total_pages\": 1, \"items\": ["
            + "{\"userid\": \"9\", \"user_info\": {\"nickname\": \"Carol\"}}]}}");

    @Test
    public void moreOpensTheHubWhichListsTheMembers() throws Exception {
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), TribeHomeActivity.class)
                .putExtra(TribeHomeActivity.TRIBE_ID, "g1"));
        StartApp.top().findViewById(R.id.more).performClick();
        StartApp.run();
        assertTrue(StartApp.top() instanceof TribeInformationActivity);
        assertTrue(StartApp.texts().contains("Satoshi fans"));

        StartApp.top().findViewById(R.id.member_layout).performClick();
        StartApp.run();
        assertTrue(StartApp.top() instanceof TribeMembersActivity);
        assertTrue(StartApp.texts().contains("Carol"));
    }
}
