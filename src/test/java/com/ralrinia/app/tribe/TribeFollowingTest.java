package com.ralrinia.app.tribe;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.settings.Screens;
import com.ralrinia.app.util.SignInUpWay;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The community square's Following tab for a user who follows no one yet (a class of its own, as the app starts once
 * a process): the server sends people to follow and no list of posts, and the tab shows those people side by side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TribeFollowingTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"GET /v2/tribe/index/get_dynamic_tab\": {\"data\": {\"items\": ["
                + "{\"key\": \"follow\", \"title\": \"Following\", \"type\": \"flow\"},"
                + " {\"key\": \"recommend\", \"title\": \"Recommend\", \"type\": \"flow_with_header\"}]}},"
                + " \"GET /tribe/v2/index/following\": {\"data\": {\"total_nums\": 0, \"page_nums\": 10,"
                + " \"recommend\": [{\"userid\": \"u1\", \"nickname\": \"Bo\", \"intro\": \"Posts on BTC\"},"
                + " {\"userid\": \"u2\", \"nickname\": \"Cy\", \"intro\": \"Posts on ETH\"}]}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void followingWithNoPostsShowsPeopleToFollow() throws Exception {
        com.ralrinia.app.Config.getInstance().saveUserLogin(SignInUpWay.EMAIL, "ann@example.com", "", "token", true, null);
        StartApp.toMainScreen();
        StartApp.click("Tribe");
        StartApp.run();
        StartApp.click(StartApp.top().getString(R.string.ksite_community));
        StartApp.run();
        draw(); // the tab bar lays its titles out as the screen is drawn
        StartApp.click("Following");
        StartApp.run();
        draw(); // and the list its rows
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("Bo") && StartApp.texts().contains("Posts on BTC"));
        assertTrue("each card a screen wide: " + StartApp.texts(), StartApp.texts().contains("Cy")); // the next card beside it
    }

    private static void draw() throws InterruptedException {
        View screen = StartApp.top().getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        StartApp.run();
    }
}
