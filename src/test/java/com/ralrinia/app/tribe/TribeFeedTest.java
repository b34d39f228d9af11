/*
 * Opens the main screen, the Tribe tab and then the community square. The server supplies two tabs
 * and two pages of the recommend feed: page one holds posts 1 to 10 and page two holds posts 11
 * and 12, with total_pages 2. shownFeed finds the feed's RecyclerView, and texts collects the text
 * of its shown TextViews. The test then scrolls one list height at a time until "Post 12" appears,
 * which shows that the second page was fetched and added.
 */
package com.ralrinia.app.tribe;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** The Tribe tab as its user opens it: the community square's feed, a page, then the next page as the list scrolls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TribeFeedTest {
    private static Process server;

    /**
     * Builds one route entry with posts from to to, both ends included. For example, page(2, 11,
     * 12) makes the key for page=2 with two items, r11/"Post 11" and r12/"Post 12". The comma goes
     * before every item except the first.
     */
    private static String page(int page, int from, int to) {
        StringBuilder items = new StringBuilder();
        for (int n = from; n <= to; n++) {
            items.append(n == from ? "" : ",").append("{\"source_row_id\": \"r").append(n).append("\", \"source_feed_id\": \"f").append(n).append("\", \"source_type\": \"feed\",")
                    .append(" \"source_content\": \"Post ").append(n).append("\", \"source_ctime\": 1797300000,")
                    .append(" \"source_user\": {\"userid\": \"u1\", \"nickname\": \"Bo\"}}");
        }
        // The key's query must match the URL the feed requests exactly. cur_page repeats the page
        // number, and total_pages 2 lets the feed ask for page 2.
        return "\"GET /tribe/v2/index/explore?type=recommend&page=" + page + "&offset=10\": {\"data\": {\"cur_page\": " + page
                + ", \"total_pages\": 2, \"page_nums\": 10, \"items\": [" + items + "]}}";
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // The recommend tab is of type flow_with_header; its explore pages are added after the tab
        // list.
        server = Screens.server("{\"GET /v2/tribe/index/get_dynamic_tab\": {\"data\": {\"items\": ["
                + "{\"key\": \"follow\", \"title\": \"Following\", \"type\": \"flow\"},"
                + " {\"key\": \"recommend\", \"title\": \"Recommend\", \"type\": \"flow_with_header\"}]}}, "
                + page(1, 1, 10) + ", " + page(2, 11, 12) + "}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void squareFeedShowsItsPostsAndLoadsTheNextPage() throws Exception {
        StartApp.toMainScreen();
        StartApp.click("Tribe");
        StartApp.run();
        StartApp.click(StartApp.top().getString(R.string.ksite_community));
        StartApp.run();
        RecyclerView feed = shownFeed(StartApp.top().getWindow().getDecorView());
        // The failure message lists every text on screen to show what was there instead.
        assertNotNull("no feed on screen: " + StartApp.texts(), feed);
        List<String> texts = texts(feed, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Post 1") && texts.contains("Bo"));

        // Stops as soon as "Post 12" is seen, or after ten scrolls. Each scroll moves one list
        // height, and run lets the next page's request finish and its rows bind.
        for (int i = 0; i < 10 && !texts.contains("Post 12"); i++) {
            feed.scrollBy(0, feed.getHeight());
            StartApp.run();
            // A new list is passed on each pass because texts appends to the list it is given.
            texts = texts(feed, new ArrayList<>());
        }
        assertTrue(texts.toString(), texts.contains("Post 12"));
    }

    /** The feed list of the page on screen, with its height (the square's list has the id every feed page uses). */
    private static RecyclerView shownFeed(View view) {
        // Several lists can have this id, so the list must also be shown, have height and hold
        // more than two items. The cast means any view with this id must be a RecyclerView.
        if (view.getId() == R.id.id_sticky_bar_layout_inner_scrollview && view.isShown() && view.getHeight() > 0
                && ((RecyclerView) view).getAdapter().getItemCount() > 2) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownFeed(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view, List<String> texts) {
        // Only shown TextViews are collected, so rows scrolled out of view or hidden add nothing.
        // Texts are added depth first, in tree order.
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
