/*
 * Has two tests. The first opens a post's detail screen with row id r1 and type blog. The server's
 * combo answer names the post's group "Tea Tribe", and tapping that text must lead to the tribe
 * home screen. The second writes an article row straight into the database with a time four days
 * old, stores a fresh entry through TribeArticleDBManager, then reads the fresh entry and checks
 * that the old row is gone.
 */
package com.ralrinia.app.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.content.Intent;

import com.ralrinia.app.StartApp;
import com.ralrinia.app.db.TribeArticleDBManager;
import com.ralrinia.app.db.TribeDBHelper;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.main.ksite.TribeHomeActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A post's detail screen as its reader opens it: the post of a tribe, its tribe row, and the post kept to read again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TribeArticleDetailTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // source_group carries the gid and the name "Tea Tribe", which the test taps to reach the
        // tribe.
        server = Screens.server("{\"GET /tribe/v2/group/get_content_detail_combo\": {\"data\": {\"source_data\": {"
                + "\"source_row_id\": \"r1\", \"source_feed_id\": \"f1\", \"source_type\": \"blog\", \"source_title\": \"Tea notes\","
                + " \"source_user\": {\"userid\": \"u1\", \"nickname\": \"Bo\"}, \"source_group\": {\"gid\": \"g1\", \"name\": \"Tea Tribe\"}}}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void tappingThePostsTribeOpensTheTribe() throws Exception {
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), TribeArticleDetailActivity.class)
                .putExtra("source_row_id", "r1").putExtra("source_type", "blog"));
        // Finds the view by its text, so the group's name must be on screen once the detail has
        // loaded.
        StartApp.click("Tea Tribe");
        StartApp.run();
        assertEquals(TribeHomeActivity.class, StartApp.top().getClass());
    }

    @Test
    public void readingTheCacheDropsPostsOlderThanThreeDaysAndKeepsNewerOnes() {
        TribeDBHelper helper = TribeDBHelper.getInstance(RuntimeEnvironment.getApplication());
        ContentValues old = new ContentValues();
        old.put("article_id", "old");
        // 4 * 24 * 3600 gives 345600 as an int, and multiplying by 1000L makes it the long
        // 345,600,000 ms. That is four days, past the three-day limit of 259,200,000 ms.
        old.put("article_time", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
        old.put("article_content", "{}");
        // The row goes in through the helper, not the manager, so that its article_time can be set
        // in the past.
        helper.openDb().insert("article_table_name", null, old);
        helper.closeDb();
        TribeArticleDBManager cache = TribeArticleDBManager.getInstance();
        cache.insertData("new", "{\"n\": 1}");

        // The fresh entry is read twice, which checks that reading does not drop it: only entries
        // past the age limit go.
        assertEquals("{\"n\": 1}", cache.queryData("new"));
        assertEquals("{\"n\": 1}", cache.queryData("new"));
        // After the reads, the backdated row is no longer in the cache.
        assertFalse(cache.hasData("old"));
    }
}
