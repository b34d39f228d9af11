package com.ralrinia.app.tribe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.ksite.NewsDetailActivity;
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

/** A news item opened as a push opens it: its long and short votes fill the two buttons of their group. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"GET /news/m_topic/n42\": {\"data\": {\"id\": \"n42\", \"title\": \"Lumen upgrade\", \"content\": \"<p>Done.</p>\","
                + " \"publish_time\": \"2026-12-14 09:30:00\", \"long_count\": 17, \"short_count\": 4, \"long_or_short\": 1,"
                + " \"source_link_title\": \"\", \"source_link\": \"\", \"source_source_link_title\": \"Ral desk\", \"source_source_link\": \"\","
                + " \"comment_count\": 0, \"share_domain\": \"\"}},"
                + " \"GET /news/m_get_comment/n42\": {\"data\": {\"comments\": []}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void pushedNewsShowsItsLongAndShortCounts() throws Exception {
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("intent_type", "notification")
                .putExtra("action_type", "news_detail").putExtra("action_id", "n42"));
        Activity news = StartApp.top();
        assertTrue(String.valueOf(news), news instanceof NewsDetailActivity);
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("Lumen upgrade"));

        ToggleButtonGroupCornerMarkButton longs = news.findViewById(R.id.btnLongCount), shorts = news.findViewById(R.id.btnShortCount);
        assertTrue(longs.isChecked());
        assertFalse(shorts.isChecked());
        assertTrue(marks(longs).toString(), marks(longs).contains("17"));
        assertTrue(marks(shorts).toString(), marks(shorts).contains("4"));
    }

    /** The texts the button draws as plain strings: its corner mark. */
    private static List<String> marks(View button) {
        List<String> drawn = new ArrayList<>();
        button.draw(new Canvas(Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        return drawn;
    }
}
