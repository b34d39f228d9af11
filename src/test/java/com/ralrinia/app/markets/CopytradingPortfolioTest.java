/*
 * Logs in as a copy user (the profile's isCopyUser is 1) and opens the market tab's copytrading
 * portfolio page. It long-presses the first group and deletes it, then taps the second group and
 * checks that a web view opens with that group's own url. The server answers the group list with
 * two entries and accepts the remove call, while the custom tickers route returns none.
 */
package com.ralrinia.app.markets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.mainscreen.LoggedIn;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A copy user's portfolio groups in the watchlist: a group deleted by long-press, the next one still opens its own page. */
@RunWith(RobolectricTestRunner.class)
public class CopytradingPortfolioTest {
    /**
     * The inner_jump_keys prefix matches both group urls, and the list entries differ in id,
     * title, key, url, amount and rate.
     */
    @ClassRule
    public static final ExternalResource server = LoggedIn.server(
            "\"POST /account/m_system_message\": {\"data\": {\"inner_jump_keys\": [\"https://app.example\"]}},"
            + " \"POST /v2/quote/price/m_custom\": {\"data\": {\"tickers\": []}},"
            + " \"GET /v2/user/account/m_profile\": {\"data\": {\"id\": \"7\", \"name\": \"Ann\", \"isCopyUser\": \"1\", \"kyc\": {}}},"
            + " \"GET /copytrading/custom/lists\": {\"data\": {\"items\": ["
            + "{\"id\": \"g1\", \"title\": \"Alpha group\", \"key\": \"A-1\", \"url\": \"https://app.example/g1\", \"amount\": \"1200\", \"rate\": \"0.05\"},"
            + " {\"id\": \"g2\", \"title\": \"Beta group\", \"key\": \"B-2\", \"url\": \"https://app.example/g2\", \"amount\": \"800\", \"rate\": \"-0.02\"}]}},"
            + " \"POST /copytrading/custom/remove\": {\"data\": {}}");

    @Test
    public void afterDeletingTheFirstGroupTheOtherOpensItsOwnPage() throws Exception {
        MainActivity main = LoggedIn.main();
        main.findViewById(R.id.price).performClick();
        StartApp.run();
        StartApp.click(RuntimeEnvironment.getApplication().getString(R.string.copytrading_portfolio));
        // the pager scrolls to the page as the screen is drawn, frame by frame
        Canvas frame = new Canvas(Bitmap.createBitmap(main.getWindow().getDecorView().getWidth(), main.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty frames 50 ms apart advance the main looper by one second in all.
        for (int i = 0; i < 20; i++) {
            main.getWindow().getDecorView().draw(frame);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        StartApp.run();
        // shown returns null when no visible text matches, and the climb below would then fail.
        // The climb stops at the nearest ancestor that accepts long clicks, which receives the
        // long press.
        View alpha = shown(main.getWindow().getDecorView(), "Alpha group");
        while (!alpha.isLongClickable()) alpha = (View) alpha.getParent();
        alpha.performLongClick();
        StartApp.run();
        StartApp.click("Delete ticker");
        StartApp.run();
        assertFalse(StartApp.texts().toString(), StartApp.texts().contains("Alpha group"));

        StartApp.click("Beta group");
        StartApp.run();
        assertTrue(StartApp.top() instanceof NewWebViewActivity);
        // The url extra must be the second group's own, from entry g2, not the removed first
        // entry's.
        assertEquals("https://app.example/g2", StartApp.top().getIntent().getStringExtra("url"));
    }

    /**
     * Searches depth-first in child order for a shown TextView whose text equals the given string.
     * Hidden matches are passed over, because isShown needs the view and every ancestor to be
     * visible.
     */
    private static View shown(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
