/*
 * Logs in and opens the market data page with four categories: Spot, Turnover, Market Cap and
 * Indexes. From the last one, Indexes, the test opens the category editor, moves Turnover to the
 * hidden set and confirms. The save route answers with the three left, so the pager must hold
 * three pages and stay on index 2, Indexes. The class runs in Robolectric's native graphics mode,
 * in which the frame loop draws the decor view.
 */
package com.ralrinia.app.markets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.PriceFragmentFactory;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.mainscreen.LoggedIn;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Hiding a category from the last category page lays out the categories left, the last still shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HideCategoryTest {
    /**
     * These are the shared category entries. Each ends with the separator the next entry needs,
     * except INDEXES, so it must close a list.
     */
    private static final String SPOT = "{\"key\": \"coin_bk_exchange\", \"name\": \"Spot\"}, ",
            CAP = "{\"key\": \"coin_category_cap\", \"name\": \"Market Cap\"}, ",
            INDEXES = "{\"key\": \"coin_category_index\", \"name\": \"Indexes\", \"page_url\": \"about:blank\"}";

    /**
     * The categories list has four entries and the show list names all four, while the save reply
     * leaves out Turnover.
     */
    @ClassRule
    public static final ExternalResource server = LoggedIn.server(
            "\"POST /v2/quote/price/m_custom\": {\"data\": {\"tickers\": []}},"
            + " \"GET /v2/quote/index/m_user_coin_categories\": {\"data\": {\"list\": [" + SPOT
            + "{\"key\": \"coin_category_turnover\", \"name\": \"Turnover\"}, " + CAP + INDEXES + "]}},"
            + " \"GET /v2/quote/config/m_categories\": {\"data\": {\"categories\": [{\"id\": \"coin_bk_exchange\", \"title\": \"Spot\"},"
            + " {\"id\": \"coin_category_turnover\", \"title\": \"Turnover\"}, {\"id\": \"coin_category_cap\", \"title\": \"Market Cap\"},"
            + " {\"id\": \"coin_category_index\", \"title\": \"Indexes\"}],"
            + " \"show\": [\"coin_bk_exchange\", \"coin_category_turnover\", \"coin_category_cap\", \"coin_category_index\"]}},"
            + " \"POST /v2/quote/config/m_save_categories\": {\"data\": {\"list\": [" + SPOT + CAP + INDEXES + "]}}");

    @Test
    public void hidingTurnoverFromIndexesLaysOutTheRest() throws Exception {
        MainActivity main = LoggedIn.main();
        main.findViewById(R.id.price).performClick();
        StartApp.run();
        StartApp.click(RuntimeEnvironment.getApplication().getString(R.string.market_data));
        settle(main);
        StartApp.click("Indexes");
        settle(main);
        StartApp.click("More");
        StartApp.run();
        StartApp.click("Turnover"); // moved to the hidden ones
        StartApp.click("Sure");
        StartApp.run();
        assertFalse(StartApp.texts().toString(), StartApp.texts().contains("Turnover"));
        // The test relies on newInstance(MARKET) returning the fragment already on screen; a
        // fragment without a view would throw here.
        ViewPager pages = PriceFragmentFactory.newInstance(PriceFragmentFactory.MARKET).getView().findViewById(R.id.viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        // Three pages are left, at indexes 0 to 2: Spot, Market Cap, Indexes. Indexes was shown
        // before and is now at index 2.
        assertEquals(2, pages.getCurrentItem());
    }

    /** The pager scrolls to the page as the screen is drawn, frame by frame. */
    private static void settle(MainActivity main) throws Exception {
        // The canvas matches the decor view's size, so the activity must be laid out first. Twenty
        // frames 50 ms apart give the pager one second of main-looper time.
        Canvas frame = new Canvas(Bitmap.createBitmap(main.getWindow().getDecorView().getWidth(), main.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            main.getWindow().getDecorView().draw(frame);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        StartApp.run();
    }
}
