/*
 * Tests that the price notification editor, opened in ADD mode, shows the first configured market,
 * sends the filled bounds to the save route and then closes, and refuses a form with no bound by
 * showing a toast. One server process is started for the whole class with fixed responses for the
 * market config and the save call. Each test opens the editor through StartApp, fills the two
 * fields with save, and reads the body the server received with Screens.sent. All tests share that
 * process, so it is destroyed only after the last one.
 */
package com.ralrinia.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.NotificationEditorActivity;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.protocol.notification.NotificationEditType;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The price notification editor, started as the activity manager starts it: the markets come from the
 * server and the form is saved to it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationEditorTest {
    /**
     * Set once in startServer and destroyed in stopServer, so every test in the class talks to the
     * same process.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Each key is "METHOD path" and each value is the body returned for it: two btc/usdt
        // markets, huobi_btcusdt and okex_btcusdt, and an empty data object for the save.
        server = Screens.server("{\"GET /price/m_get_markets_config/\": {\"data\": {\"version\": \"1\","
                + " \"sites\": {\"huobi\": {\"title\": \"Huobi\"}, \"okex\": {\"title\": \"Okex\"}},"
                + " \"coins\": {\"btc\": {\"title\": \"Bitcoin\"}}, \"futures\": {},"
                + " \"markets\": {\"huobi_btcusdt\": {\"coin\": \"btc\", \"site\": \"huobi\", \"currency\": \"usdt\", \"show\": {\"cs\": 1}},"
                + " \"okex_btcusdt\": {\"coin\": \"btc\", \"site\": \"okex\", \"currency\": \"usdt\", \"show\": {\"cs\": 1}}}}},"
                + " \"POST /price/m_save_notification\": {\"data\": {}}}");
    }

    @AfterClass
    public static void stopServer() {
        // The host property is cleared before the process goes, so a later class in the same JVM
        // does not read this class's host.
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    private static Activity openEditor() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The editor is started in ADD mode, and the assertion fails here if the start lands on
        // another screen rather than in a later cast.
        StartApp.startFromApp(new Intent(app, NotificationEditorActivity.class).putExtra("edit_type", NotificationEditType.ADD));
        assertTrue(StartApp.top() instanceof NotificationEditorActivity);
        return StartApp.top();
    }

    /**
     * An empty string leaves that bound unset. StartApp.run() follows the click so that what the
     * click posts has happened before the caller asserts.
     */
    private static void save(Activity editor, String higher, String lower) throws InterruptedException {
        ((EditText) editor.findViewById(R.id.higher_value)).setText(higher);
        ((EditText) editor.findViewById(R.id.lower_value)).setText(lower);
        editor.findViewById(R.id.save).performClick();
        StartApp.run();
    }

    @Test
    public void oneMarketNotificationIsSavedAndTheEditorCloses() throws Exception {
        Activity editor = openEditor();
        // The first configured market, huobi_btcusdt, is the one preselected, shown with its site
        // title "Huobi" and the pair "BTC/USDT".
        assertEquals("Huobi BTC/USDT", ((TextView) editor.findViewById(R.id.notification_market1)).getText().toString());

        save(editor, "70000", "");
        // With only the higher bound filled, the body must carry huobi_btcusdt, "-1" as the second
        // market and HIGHER. The value goes as a decimal string, so "70000" is sent as "70000.0".
        String sent = Screens.sent("/price/m_save_notification");
        assertTrue(sent, sent.contains("\"market_id\": \"huobi_btcusdt\""));
        assertTrue(sent, sent.contains("\"second_market_id\": \"-1\""));
        assertTrue(sent, sent.contains("\"direction\": \"HIGHER\""));
        assertTrue(sent, sent.contains("\"value\": \"70000.0\""));
        // The editor must finish once the server accepts the save.
        assertTrue(editor.isDestroyed());
    }

    @Test
    public void bothBoundsSaveASecondNotificationForTheLowerOne() throws Exception {
        // Both bounds filled: the recorded save body must also hold the lower bound as its own
        // entry, LOWER with "60000.0".
        save(openEditor(), "70000", "60000");
        String sent = Screens.sent("/price/m_save_notification");
        assertTrue(sent, sent.contains("\"direction\": \"LOWER\""));
        assertTrue(sent, sent.contains("\"value\": \"60000.0\""));
    }

    @Test
    public void noBoundIsRefused() throws Exception {
        Activity editor = openEditor();
        save(editor, "", "");
        // With neither bound, the toast asks for a price and the editor stays on top, because
        // nothing is sent.
        assertEquals(editor.getString(R.string.msg_need_fill_one_price), ShadowToast.getTextOfLatestToast());
        assertTrue(StartApp.top() == editor);
    }
}
