package com.ralrinia.app.quotes;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The announcement tab of the pair page (PairPageTest's stand-in data; a class of its own, as the app starts once a
 * process): it lists every announcement of the pair, the last one too.
 */
@RunWith(RobolectricTestRunner.class)
public class PairNoticeTest {
    @BeforeClass
    public static void startServer() throws Exception {
        PairPageTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        PairPageTest.stopServer();
    }

    @Test
    public void announcementTabListsEveryNotice() throws Exception {
        StartApp.toMainScreen();
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), QuotesDetailActivity.class)
                .putExtra("market_id", "ralsite_lumen_usdt"));
        StartApp.click(RuntimeEnvironment.getApplication().getString(R.string.public_announcement));
        // the pager scrolls to the page as the screen is drawn, frame by frame
        View screen = StartApp.top().getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            screen.draw(frame);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        StartApp.run();
        assertTrue(StartApp.texts().toString(), StartApp.texts().containsAll(Arrays.asList("Lumen deposits open", "Lumen withdrawals paused")));
    }
}
