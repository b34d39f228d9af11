package com.ralrinia.app;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.mainscreen.LoggedIn;
import com.wooplr.spotlight.SpotlightView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ways in from the first screen, by touch, on a phone of 360 by 740 dp: the licence, the guide, the main screen's
 * dialogs and tabs, the sign-in and the tabs behind it. Each screen on the way has each control that the code makes
 * tappable on screen with a size, and each touch is made on a control found so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WalkTest {
    private static final String TICKER = "{\"id\": \"ralsite_btc_usdt\", \"last\": 43000.5, \"open\": 42000, \"open_24\": 42000,"
            + " \"high\": 47300.5, \"low\": 37800, \"vol\": 12345.6, \"time\": 1765900000000}";

    @ClassRule
    public static final ExternalResource server = LoggedIn.server("\"GET /v2/system/setting/m_home_page\": {\"data\": {\"frame\": {\"tab_key\": \"home\","
            + " \"layout\": [{\"component_type\": \"quote_list\", \"content_url\": \"/home/quotes\", \"content_name\": \"Quotes\"}]}}},"
            + " \"GET /home/quotes\": {\"data\": {\"list\": [{\"page_type\": \"ticker1\", \"data_type\": \"ticker\", \"url\": \"/home/quotes/gainers\","
            + " \"name\": \"Gainers\", \"key\": \"gainers\", \"columns\": []}]}},"
            + " \"GET /home/quotes/gainers\": {\"data\": {\"list\": [" + TICKER + "], \"coin_infos\": [], \"more_action\": {\"type\": \"quote\"}}},"
            + " \"POST /v2/quote/price/m_custom\": {\"data\": {\"tickers\": [" + TICKER + "], \"pre_shift_symbols\": []}}");

    @Test
    public void eachWayInFromTheStartIsOnScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.startFromApp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        tap(app.getString(R.string.public_license_agree));
        tap(app.getString(R.string.public_skip));
        tap("×"); // the home ad, over the guide to the tabs
        tap(R.id.asset); // nobody is logged in: the sign-in
        type(R.id.email_input_edittext, "ann@example.com");
        tap(R.id.login_btn);
        type(R.id.pwd_input_edittext, "secret1");
        tap(R.id.login_btn);
        tap(R.id.asset);
        back(); // the asset tab's tip that the account has too few checks on: the user goes on
        for (int tab : new int[]{R.id.price, R.id.tribe, R.id.message, R.id.index}) tap(tab);
        checkScreen();
    }

    /** Closes a guide, checks the screen, then touches the control showing the text (or its clickable parent) in the topmost window. */
    static void tap(String text) throws InterruptedException {
        closeGuide();
        checkScreen();
        java.util.List<View> windows = StartApp.windows();
        View top = windows.get(windows.size() - 1);
        View view = StartApp.collect(top, new java.util.ArrayList<>(), text);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        assertTrue("no control shows \"" + text + "\" on " + StartApp.top() + ": " + StartApp.texts(), view != null);
        touch(view);
    }

    /** Closes a guide, checks the screen, then touches the shown control with the id. */
    static void tap(int id) throws InterruptedException {
        closeGuide();
        checkScreen();
        touch(shown(id));
    }

    /** A guide shown over the screen: the user taps its button where it is drawn, down the middle of the screen, till it goes. */
    static void closeGuide() throws InterruptedException {
        for (View guide; (guide = guide(StartApp.top().getWindow().getDecorView())) != null; StartApp.run()) {
            StartApp.screenshot(); // the screen as the user sees it: the guide draws its button
            for (int y = 0; y < guide.getHeight() && guide.getParent() != null; y += 10) {
                long now = android.os.SystemClock.uptimeMillis();
                guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, guide.getWidth() / 2f, y, 0));
                guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, guide.getWidth() / 2f, y, 0));
            }
            assertTrue("the guide shows no button that closes it", guide.getParent() == null);
        }
    }

    static View guide(View view) {
        if (view instanceof SpotlightView) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = guide(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The back key, which goes to the dialog shown on top. */
    static void back() throws InterruptedException {
        checkScreen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shows on " + StartApp.top(), dialog != null && dialog.isShowing());
        dialog.onBackPressed();
        StartApp.run();
    }

    static void type(int id, String text) throws InterruptedException {
        View field = shown(id);
        field.requestFocus();
        ((TextView) field).setText(text);
        StartApp.run();
    }

    /** The shown view with the id in the topmost window: a user touches nothing under a dialog. */
    static View shown(int id) {
        java.util.List<View> windows = StartApp.windows();
        View found = find(windows.get(windows.size() - 1), id);
        if (found != null) return found;
        throw new AssertionError("no shown view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id)
                + " on " + StartApp.top() + ": " + StartApp.texts());
    }

    static View find(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    static void touch(View view) throws InterruptedException {
        Rect shown = new Rect();
        assertTrue(describe(view) + " is not on screen", view.getGlobalVisibleRect(shown) && shown.width() > 0 && shown.height() > 0);
        view.performClick();
        StartApp.run();
    }

    /** Each control shown on the screen has a size and lies on its window, unless a list or pager scrolls it there. */
    static void checkScreen() {
        for (View window : StartApp.windows()) check(window, window, false);
    }

    static void check(View view, View window, boolean scrolled) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.hasOnClickListeners()) {
            if (view.getWidth() == 0 || view.getHeight() == 0) fail(describe(view) + " is 0 px");
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (!scrolled && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > window.getWidth() || at[1] + view.getHeight() > window.getHeight())) {
                fail(describe(view) + " is off the screen at " + at[0] + "," + at[1]);
            }
        }
        boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            check(((ViewGroup) view).getChildAt(i), window, scrolls);
        }
    }

    /** The view, its id or text, and the ids of the views it lies in. */
    static String describe(View view) {
        StringBuilder in = new StringBuilder(view.getClass().getSimpleName());
        if (view instanceof TextView) in.append(" \"").append(((TextView) view).getText()).append('"');
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getId() > 0xffffff) in.append(v == view ? " " : " in ").append(v.getResources().getResourceEntryName(v.getId()));
        }
        return in + " on " + StartApp.top().getClass().getSimpleName();
    }
}
