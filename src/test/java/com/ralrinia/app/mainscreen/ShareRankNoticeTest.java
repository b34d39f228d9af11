/*
 * Uses the shared login server with one share-pay notification. One test logs in, relaunches the
 * app through its launch intent, and expects the share ranking screen on top carrying the
 * notification's id. Two others open the ranking and share list screens directly, with no routes
 * for their data, and expect the fragment's refresh layout back at rest.
 */
package com.ralrinia.app.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.ManualRefreshableFragment;
import com.ralrinia.app.main.ksite.ShareListActivity;
import com.ralrinia.app.main.ksite.ShareRankActivity;
import com.scwang.smartrefresh.layout.constant.RefreshState;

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
        // Right after login the ranking is not on top; only the second launch shows it.
        assertFalse(StartApp.top() instanceof ShareRankActivity);
        Application app = RuntimeEnvironment.getApplication();
        StartApp.startFromApp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        StartApp.run();
        assertTrue(StartApp.top() instanceof ShareRankActivity);
        // The extra carries share_pay_id from the first notification.
        assertEquals("sp1", StartApp.top().getIntent().getStringExtra("share_id"));
    }

    @Test
    public void aRankingThatFailsToLoadStopsRefreshing() throws Exception {
        // the stand-in has no ranking for sp1 (nor a share list below), so the load ends without a result
        assertEquals(RefreshState.None, refreshStateAfterLoading(new Intent(RuntimeEnvironment.getApplication(), ShareRankActivity.class).putExtra("share_id", "sp1")));
    }

    @Test
    public void aShareListThatFailsToLoadStopsRefreshing() throws Exception {
        assertEquals(RefreshState.None, refreshStateAfterLoading(new Intent(RuntimeEnvironment.getApplication(), ShareListActivity.class)));
    }

    /**
     * The fragment in R.id.container is cast to ManualRefreshableFragment, so both screens must
     * host one there. RefreshState.None means the layout is neither refreshing nor loading more.
     */
    private static RefreshState refreshStateAfterLoading(Intent screen) throws Exception {
        StartApp.startFromApp(screen);
        return ((ManualRefreshableFragment) ((AppCompatActivity) StartApp.top()).getSupportFragmentManager()
                .findFragmentById(R.id.container)).mRefreshLayout.getState();
    }
}
