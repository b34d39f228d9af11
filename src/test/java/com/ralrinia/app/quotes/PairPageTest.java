package com.ralrinia.app.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralrinia.app.R;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.fragment.KChartFragment;
import com.ralrinia.app.fragment.QuotesDetailFragment;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.settings.Screens;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

/**
 * The pair page of a ticker against the server stand-in: its chart takes the candles the page asks for, and, after
 * the page was paused and resumed in place, the next candle pushed on the market socket; its footer's More menu shares the pair.
 */
@RunWith(RobolectricTestRunner.class)
public class PairPageTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        startServer("{\"GET /tribe/system/get_share_url\": {\"data\": {\"app_url\": \"http://127.0.0.1/share/lum\"}}}");
    }

    /** The stand-in with the example's routes, the pair's over them, and the given ones over those. */
    static void startServer(String more) throws Exception {
        JSONObject routes = read("stubs/server/example/routes.json");
        for (JSONObject given : new JSONObject[] {read("src/test/resources/quotes/pair.json"), new JSONObject(more)}) {
            for (Iterator<String> keys = given.keys(); keys.hasNext(); ) {
                String key = keys.next();
                routes.put(key, given.get(key));
            }
        }
        server = Screens.server(routes.toString());
    }

    private static JSONObject read(String file) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void chartOfThePairPageTakesTheCandles() throws Exception {
        FragmentActivity page = (FragmentActivity) openPair();
        QuotesDetailFragment detail = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuotesDetailFragment) detail = (QuotesDetailFragment) f;
        }
        KChartFragment chart = (KChartFragment) detail.getChildFragmentManager().findFragmentById(R.id.kchart_container);
        assertTrue(chart.isAdded());
        assertEquals(5, chart.dataParse.getKLineDatas().size());

        StartApp.pauseAndResumeTop();
        for (int i = 0; i < 5 && !SocketManager.getInstance().isSocketConnect(); i++) StartApp.run();
        push("{\"type\": \"kline\", \"market_id\": \"ralsite_lumen_usdt\", \"period\": \"15minute\", \"start_date\": 1797204500000,"
                + " \"open\": 0.4834, \"high\": 0.49, \"low\": 0.48, \"close\": 0.4866, \"amount\": 1250}");
        StartApp.run();
        assertEquals(6, chart.dataParse.getKLineDatas().size());
    }

    @Test
    public void moreMenuOfThePairPageSharesThePair() throws Exception {
        Activity page = openPair();
        tap(page.findViewById(R.id.quotes_footer_more), page.getWindow().getDecorView().getHeight());
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());

        // the share row lies inside the popup's fixed height
        tap(more.getContentView().findViewById(R.id.share_layout), more.getHeight());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The app started from its launcher to its main screen (its licence agreed at its first start only), then the pair page. */
    private static Activity openPair() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.startFromApp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        if (StartApp.texts().contains(app.getString(R.string.public_license_agree))) StartApp.toMainScreen();
        for (int i = 0; i < 5 && !(StartApp.top() instanceof MainActivity); i++) StartApp.run(); // the splash's countdown
        StartApp.startFromApp(new Intent(app, QuotesDetailActivity.class).putExtra("market_id", "ralsite_lumen_usdt"));
        return StartApp.top();
    }

    /** Taps a view as a user's finger does: only one shown with a size, within the height of its window. */
    private static void tap(View view, int windowHeight) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[1] + view.getHeight() <= windowHeight);
        view.performClick();
        StartApp.run();
    }

    /** A frame that the stand-in sends on the market socket. */
    private static void push(String frame) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ralrinia.host") + "_push?path=/").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(frame.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }
}
