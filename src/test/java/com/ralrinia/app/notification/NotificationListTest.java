/*
 * Tests the saved-notification list and the coin visibility list, each opened on top of
 * MainActivity. One server process answers the notification list with a single open entry of id 7,
 * refuses the update call, and returns two coins. open reaches the main screen through
 * toMainScreen only the first time, which it tracks with the static started flag. On later calls
 * it relaunches through the launcher intent. tap sends a raw down/up touch pair, because the
 * switches react to touch and not to performClick. find walks the view tree for the nth view with
 * a given id, and the tests then read the bodies the server received with Screens.sent.
 */
package com.ralrinia.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.AddMarketActivity;
import com.ralrinia.app.Config;
import com.ralrinia.app.NotificationActivity;
import com.ralrinia.app.NotificationEditorActivity;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.my.LoginAccountActivity;
import com.ralrinia.app.settings.Screens;
import com.ralrinia.app.util.SignInUpWay;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The saved price notifications and the coin list screens, each started as the activity manager starts
 * it once the app is on its main screen, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {
    /**
     * Shared by every test in the class; destroyed in stopServer.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The update route answers with code 23 and a message instead of data, which the first
        // test expects to end in a failure toast. Of the two coins, BTC has support_hidden 1 and
        // USDT has 0.
        server = Screens.server("{\"GET /price/m_notifications\": {\"data\": {\"notifications\": [{\"id\": \"7\","
                + " \"market_1_coin_type\": \"btc\", \"market_1_name\": \"Huobi BTC/USDT\", \"description\": \"Higher than 70000\","
                + " \"open\": \"1\", \"market_id\": \"huobi_btcusdt\", \"price_source\": \"LAST_PRICE\", \"direction\": \"HIGHER\","
                + " \"value\": 70000}]}},"
                + " \"POST /price/m_update_notification\": {\"code\": 23, \"message\": \"busy\"},"
                + " \"GET /v2/asset/setting/m_coins\": {\"data\": {\"list\": ["
                + "{\"coin\": 1, \"token\": 0, \"name\": \"BTC\", \"support_hidden\": 1, \"show\": 1},"
                + " {\"coin\": 2, \"token\": 5, \"name\": \"USDT\", \"support_hidden\": 0, \"show\": 1}]}}}");
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the process is destroyed, so no later class in the JVM reads this host.
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    /**
     * Static, so it survives between tests of this class. The app is walked to its main screen
     * once, and later opens only relaunch it.
     */
    private static boolean started;

    /** The screen started once the app is on its main screen (after its first start the licence is agreed already). */
    private static Activity open(Class<? extends Activity> screen) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The first call goes through toMainScreen, which includes the licence step. Every later
        // call starts the launcher intent, since the licence is already agreed.
        if (!started) {
            StartApp.toMainScreen();
            started = true;
        } else {
            StartApp.startFromApp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        }
        // The message is the top activity, so a failure names the screen that was actually
        // showing.
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof MainActivity);
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), screen));
        assertTrue(String.valueOf(StartApp.top()), screen.isInstance(StartApp.top()));
        return StartApp.top();
    }

    /** A finger's tap on the switch (it turns on touch only). */
    private static void tap(View view) throws InterruptedException {
        // Both events share one timestamp and the point (1, 1) inside the view, so the pair reads
        // as a short tap and not a long press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Lets the work posted by the switch run before the caller checks what was sent.
        StartApp.run();
    }

    /**
     * A depth-first, pre-order search. seen is a one-element array, so the match count is shared
     * by every recursive call. For example, with nth 1 the first push_switch found moves seen[0]
     * from 0 to 1 without matching, and the second one, seen as 1, is returned. The count only
     * moves on a match, because && stops before seen[0]++ when the id differs. null comes back
     * when fewer than nth + 1 views carry the id.
     */
    private static View find(View view, int id, int nth, int[] seen) {
        if (view.getId() == id && seen[0]++ == nth) return view;
        // The instanceof test sits in the loop condition, so a leaf view runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id, nth, seen);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void savedNotificationsShowAndTheSwitchSendsTheNewState() throws Exception {
        Activity screen = open(NotificationActivity.class);
        List<String> texts = StartApp.texts();
        // The row joins the coin type and market_1_name from the response; the description is
        // shown as sent.
        assertTrue(texts.toString(), texts.contains("BTC Huobi BTC/USDT"));
        assertTrue(texts.toString(), texts.contains("Higher than 70000"));

        // Index 0 is the first push_switch in the window, the row of notification 7.
        tap(find(screen.getWindow().getDecorView(), R.id.push_switch, 0, new int[1]));
        String sent = Screens.sent("/price/m_update_notification");
        // Notification 7 came in with open "1", so the tap must send the same id with open "0".
        assertTrue(sent, sent.contains("\"id\": \"7\""));
        assertTrue(sent, sent.contains("\"open\": \"0\""));
        // the server refused it: the user is told
        assertEquals(screen.getString(R.string.msg_open_close_notification_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addAsksAGuestToLogInAndOpensTheEditorForAUser() throws Exception {
        // With the login cleared, the add button must send the guest to the login screen.
        Config.getInstance().clearUserLogin();
        open(NotificationActivity.class).findViewById(R.id.add).performClick();
        StartApp.run();
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof LoginAccountActivity);

        // A login is saved and the list is started again, so the add button now leads to the
        // editor.
        Config.getInstance().saveUserLogin(SignInUpWay.EMAIL, "ann@example.com", "", "token", true, null);
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        StartApp.top().findViewById(R.id.add).performClick();
        StartApp.run();
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof NotificationEditorActivity);
    }

    @Test
    public void coinSwitchesSaveTheSelectionAndCoinsThatCannotHideStayShown() throws Exception {
        Activity screen = open(AddMarketActivity.class);
        // One row for each of the two coins in the m_coins response.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.addmarket_recyclerview)).getAdapter().getItemCount());
        assertTrue(StartApp.texts().toString(), StartApp.texts().containsAll(java.util.Arrays.asList("BTC", "USDT")));

        View root = screen.findViewById(R.id.addmarket_recyclerview);
        // Switch 0 belongs to BTC and switch 1 to USDT, in response order.
        tap(find(root, R.id.show_switch, 0, new int[1]));
        tap(find(root, R.id.show_switch, 1, new int[1]));
        String sent = Screens.sent("/v2/asset/setting/m_set_coin");
        // Tapping BTC, which may be hidden, puts it in hidden. USDT, whose support_hidden is 0,
        // must still be sent in show after its tap.
        assertTrue(sent, sent.contains("\"hidden\": [{\"coin\": 1, \"token\": 0}]"));
        assertTrue(sent, sent.contains("\"show\": [{\"coin\": 2, \"token\": 5}]"));
    }
}
