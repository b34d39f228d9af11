/*
 * Opens the community square on a feed of one post, "Listed today", whose card_info is a
 * market_new card titled Lumen. The card's button has an action but no title. The test collects
 * every shown text on the screen and requires both the card's title and the post's text. That
 * shows the post is still bound and shown when its button has no title.
 */
package com.ralrinia.app.tribe;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.settings.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A post in the community square that shares a new coin's card, whose button the server sends without a title. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TribeShareCardTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The button object carries only an action (type market, param_id "1") and no title key.
        server = Screens.server("{\"GET /v2/tribe/index/get_dynamic_tab\": {\"data\": {\"items\": ["
                + "{\"key\": \"follow\", \"title\": \"Following\", \"type\": \"flow\"},"
                + " {\"key\": \"recommend\", \"title\": \"Recommend\", \"type\": \"flow_with_header\"}]}}, "
                + "\"GET /tribe/v2/index/explore?type=recommend&page=1&offset=10\": {\"data\": {\"cur_page\": 1, \"total_pages\": 1,"
                + " \"page_nums\": 10, \"items\": [{\"source_row_id\": \"r1\", \"source_feed_id\": \"f1\", \"source_type\": \"feed\","
                + " \"source_content\": \"Listed today\", \"source_ctime\": 1797300000, \"source_user\": {\"userid\": \"u1\", \"nickname\": \"Bo\"},"
                + " \"card_info\": {\"type\": \"market_new\", \"title\": {\"en\": \"Lumen\"},"
                + " \"button\": {\"action\": {\"type\": \"market\", \"param_id\": \"1\"}}}}]}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void theFeedShowsThePostWithItsCard() throws Exception {
        StartApp.toMainScreen();
        StartApp.click("Tribe");
        StartApp.run();
        StartApp.click(StartApp.top().getString(R.string.ksite_community));
        StartApp.run();
        // Collects from the whole window rather than the feed list alone, so the card's text
        // counts wherever it is drawn.
        List<String> texts = texts(StartApp.top().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Lumen") && texts.contains("Listed today"));
    }

    private static List<String> texts(View view, List<String> texts) {
        // Only TextViews that are shown are collected. Texts are added depth first into the list
        // that is passed in.
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        // Putting the instanceof check in the loop condition makes leaf views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        return texts;
    }
}
