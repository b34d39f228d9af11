package com.ralrinia.app.tribe;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.settings.Screens;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The community square with a tab of a kind the app has no page for and no web address (a class of its own, as the
 * app starts once a process): the square still shows its tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TribeSquareTabsTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"GET /v2/tribe/index/get_dynamic_tab\": {\"data\": {\"items\": ["
                + "{\"key\": \"follow\", \"title\": \"Following\", \"type\": \"flow\"},"
                + " {\"key\": \"live\", \"title\": \"Live\", \"type\": \"live\"}]}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void squareShowsATabOfAnUnknownKind() throws Exception {
        StartApp.toMainScreen();
        StartApp.click("Tribe");
        StartApp.run();
        StartApp.click(StartApp.top().getString(R.string.ksite_community));
        StartApp.run();
        // the tab bar lays its titles out as the screen is drawn
        View screen = StartApp.top().getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        StartApp.run();
        assertTrue(StartApp.texts().toString(), StartApp.texts().containsAll(Arrays.asList("Following", "Live")));
    }
}
