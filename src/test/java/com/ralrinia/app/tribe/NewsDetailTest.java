/*
 * Opens news items the way a push does, by starting MainActivity with notification extras naming
 * the news id. The first test checks n42's title and its vote counts 17 and 4, drawn as corner
 * marks on the long and short buttons, with the long button checked because long_or_short is 1.
 * The second test starts from a logged-in main screen, begins and drops a reply to Bo's comment c5
 * on n43, then writes a fresh comment and checks that it is posted with comment_id "0". marks()
 * reads what a button draws through a recording Canvas.
 */
package com.ralrinia.app.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.ksite.NewsDetailActivity;
import com.ralrinia.app.mainscreen.LoggedIn;
import com.ralrinia.app.settings.Screens;
import com.ralrinia.app.util.ToggleButtonGroupCornerMarkButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A news item opened as a push opens it: its long and short votes fill the two buttons of their group; a comment
 * written on it goes to the news, or to the comment it replies to.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Each news item has both a topic route and a comment route; the login route answers with
        // user 7 named Ann.
        server = Screens.server("{\"GET /news/m_topic/n42\": {\"data\": {\"id\": \"n42\", \"title\": \"Lumen upgrade\", \"content\": \"<p>Done.</p>\","
                + " \"publish_time\": \"2026-12-14 09:30:00\", \"long_count\": 17, \"short_count\": 4, \"long_or_short\": 1,"
                + " \"source_link_title\": \"\", \"source_link\": \"\", \"source_source_link_title\": \"Ral desk\", \"source_source_link\": \"\","
                + " \"comment_count\": 0, \"share_domain\": \"\"}},"
                + " \"GET /news/m_get_comment/n42\": {\"data\": {\"comments\": []}},"
                + " \"GET /news/m_topic/n43\": {\"data\": {\"id\": \"n43\", \"title\": \"Fee cut\", \"content\": \"<p>Lower.</p>\","
                + " \"publish_time\": \"2026-12-14 10:00:00\", \"long_count\": 0, \"short_count\": 0, \"long_or_short\": 0, \"comment_count\": 1,"
                + " \"source_link_title\": \"\", \"source_link\": \"\", \"source_source_link_title\": \"\", \"source_source_link\": \"\", \"share_domain\": \"\"}},"
                + " \"GET /news/m_get_comment/n43\": {\"data\": {\"comments\": [{\"id\": \"c5\", \"news_id\": \"n43\", \"comment_id\": \"0\","
                + " \"user_id\": \"9\", \"content\": \"About time\", \"publish_time\": \"2026-12-14 10:05:00\", \"price\": 0, \"price_usd\": 0,"
                + " \"name\": \"Bo\", \"top_comment_id\": \"c5\", \"parent_user_name\": \"\", \"parent_user_id\": \"\"}]}},"
                + " \"POST /v3/user/account/login\": {\"data\": {\"user\": {\"id\": \"7\", \"name\": \"Ann\", \"access_token\": \"\","
                + " \"is_new\": 0, \"isset_password\": \"1\"}, \"securityConfig\": {\"SPEnabled\": 1}}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void pushedNewsShowsItsLongAndShortCounts() throws Exception {
        // intent_type "notification", action_type "news_detail" and action_id together make
        // MainActivity forward to the news screen, and the asserts below check that it did.
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("intent_type", "notification")
                .putExtra("action_type", "news_detail").putExtra("action_id", "n42"));
        Activity news = StartApp.top();
        assertTrue(String.valueOf(news), news instanceof NewsDetailActivity);
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("Lumen upgrade"));

        ToggleButtonGroupCornerMarkButton longs = news.findViewById(R.id.btnLongCount), shorts = news.findViewById(R.id.btnShortCount);
        // long_or_short 1 in n42's data is what the checked long button reflects, with the short
        // button left unchecked.
        assertTrue(longs.isChecked());
        assertFalse(shorts.isChecked());
        // The counts are drawn as corner marks rather than held in a TextView, so they are
        // collected with marks() instead of being read as text.
        assertTrue(marks(longs).toString(), marks(longs).contains("17"));
        assertTrue(marks(shorts).toString(), marks(shorts).contains("4"));
    }

    @Test
    public void aCommentWrittenAfterADroppedReplyGoesToTheNewsItself() throws Exception {
        LoggedIn.main();
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("intent_type", "notification")
                .putExtra("action_type", "news_detail").putExtra("action_id", "n43"));
        // Clicking Bo's comment opens a reply input for it, and clicking that dialog's background
        // view closes it without sending.
        StartApp.click("About time"); // Bo's comment: a reply to it is begun, then dropped unsent
        ShadowDialog.getLatestDialog().findViewById(R.id.background).performClick();
        // "Input comment" is the label of the plain comment entry, separate from the reply input
        // that was just closed.
        StartApp.click("Input comment");
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.text)).setText("Well done");
        input.findViewById(R.id.positive).performClick();
        StartApp.run();
        JsonObject sent = JsonParser.parseString(Screens.sent("/news/m_add_comment/n43")).getAsJsonObject().getAsJsonObject("data");
        assertEquals("Well done", sent.get("comment").getAsString());
        // comment_id "0", rather than c5 from the dropped reply, is what marks the comment as
        // going to the news itself.
        assertEquals("0", sent.get("comment_id").getAsString());
    }

    /** The texts the button draws as plain strings: its corner mark. */
    private static List<String> marks(View button) {
        // The canvas wraps a bitmap the size of the button, so the button must already be laid out
        // with a non-zero width and height, or createBitmap throws.
        List<String> drawn = new ArrayList<>();
        button.draw(new Canvas(Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888)) {
            // Only the drawText(String, float, float, Paint) overload is overridden, so text drawn
            // through any other overload reaches the real canvas and is not collected.
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // The texts come back in draw order and include every string the button draws this way, so
        // callers use contains rather than equality.
        return drawn;
    }
}
