/*
 * Runs two tribe request tasks and one screen against a server set up once for the class.
 * HotTribesTask is called for page 1 and then page 2, and the test checks both the result handed
 * to the callback and what the cache keeps. TribeInviteJoinGroupTask must send its code under the
 * key "inviteCode". The share_info route answers with code 30001 and a message. The strategy share
 * setting screen must then show that message as a toast and keep confirm disabled. Each task
 * reports through a lambda, and StartApp.run lets it finish before the checks.
 */
package com.ralrinia.app.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.main.trade.strategy.StrategyShareSettingActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.HotTribesTask;
import com.ralrinia.app.protocol.btckan.TribeInviteJoinGroupTask;
import com.ralrinia.app.settings.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The tribe request tasks against the server stand-in (what each sends, and what it keeps of the answer), and the
 * strategy share setting screen when the server refuses its load.
 */
@RunWith(RobolectricTestRunner.class)
public class TribeTasksTest {
    /**
     * Has three %d fields: the page in the query, cur_page, and the suffix of the one gid. For
     * example, String.format(HOT, 2, 2, 2) gives page=2, cur_page 2 and the item g2.
     */
    private static final String HOT = "\"GET /tribe/group/get_hot_groups?page=%d&limit=20\": {\"data\": {\"cur_page\": %d, \"total_pages\": 2,"
            + " \"items\": [{\"gid\": \"g%d\"}]}}";
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The share_info answer has no data, only an error code and a message, which is the
        // refused load of the third test.
        server = Screens.server("{" + String.format(HOT, 1, 1, 1) + ", " + String.format(HOT, 2, 2, 2) + ","
                + " \"POST /v2/strategy/strategy/share_info\": {\"code\": 30001, \"message\": \"strategy gone\"}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        // Clears the JVM-wide host property so it does not outlast this class.
        server.destroy();
    }

    @Test
    public void hotTribesAreHandedOnAndTheLastPageIsCached() throws Exception {
        List<HotTribesTask.HotTribesDao> got = new ArrayList<>();
        // Page 1 with a limit of 20 must match page=1&limit=20 in the route key. The callback
        // keeps each dao it receives in order.
        HotTribesTask.execute(1, 20, (code, message, dao) -> got.add(dao), null);
        StartApp.run();
        assertEquals("g1", got.get(0).items.get(0).getGid());
        // After the first page the cache under HotTribesTask.cacheKey holds g1.
        assertTrue(CacheManager.getInstance().get(HotTribesTask.cacheKey).contains("\"g1\""));

        HotTribesTask.execute(2, 20, (code, message, dao) -> got.add(dao), null);
        StartApp.run();
        assertEquals(2, got.get(1).cur_page);
        String cached = CacheManager.getInstance().get(HotTribesTask.cacheKey);
        // After page 2 the cache holds g2 and no g1, so each page replaces the cached one rather
        // than adding to it.
        assertTrue(cached.contains("\"g2\"") && !cached.contains("\"g1\""));
    }

    @Test
    public void anInviteCodeIsSentUnderItsOwnKey() throws Exception {
        List<Integer> codes = new ArrayList<>();
        // The callback records only the result code.
        TribeInviteJoinGroupTask.execute("K7Q2", (code, message, dao) -> codes.add(code), null);
        StartApp.run();
        assertTrue(Result.isSuccess(codes.get(0)));
        // The code must appear in the request body under "inviteCode".
        assertTrue(Screens.sent("/tribe/group/invite_join_group").contains("\"inviteCode\": \"K7Q2\""));
    }

    @Test
    public void aRefusedStrategyLoadShowsTheServersMessageAndKeepsConfirmOff() throws Exception {
        // No user name is set and the tag is lowercase. The check is only about the refused load.
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), StrategyShareSettingActivity.class)
                .putExtra(StrategyShareSettingActivity.EXTRA_STRATEGY_ID, "s7")
                .putExtra(StrategyShareSettingActivity.EXTRA_TAG, "bkchat"));
        // The toast shows the server's message word for word.
        assertEquals("strategy gone", ShadowToast.getTextOfLatestToast());
        // Confirm stays disabled because no strategy was loaded.
        assertFalse(StartApp.top().findViewById(R.id.confirm).isEnabled());
    }
}
