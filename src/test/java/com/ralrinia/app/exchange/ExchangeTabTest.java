package com.ralrinia.app.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.TradeFragment;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.my.LoginAccountActivity;
import com.ralrinia.app.settings.Screens;
import com.ralrinia.app.util.Misc;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's Exchange tab: its tab strip over the pages, and the way back to it from another screen, with a trade action's pair. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTabTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"GET /v2/system/setting/m_system_settings\": {\"data\": {\"trade\": {\"defaultTab\": \"exchange\","
                + " \"display\": [{\"key\": \"exchange\", \"title\": \"Spot\", \"support\": 1},"
                + " {\"key\": \"contract\", \"title\": \"Futures\", \"support\": 1}]}}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void tabStripSwitchesPagesAndTheTabSurvivesReturningToTheMainScreen() throws Exception {
        MainActivity main = (MainActivity) StartApp.toMainScreen();
        main.findViewById(R.id.exchange).performClick();
        StartApp.run();
        StartApp.click("Futures");
        StartApp.run();
        ViewPager pages = TradeFragment.getInstance().getView().findViewById(R.id.viewpager);
        assertEquals(1, pages.getCurrentItem());

        // the futures page carries an @id/header of its own; the tab's onStart must take the tab's header
        main.startActivity(new Intent(main, LoginAccountActivity.class));
        StartApp.run();
        assertTrue(StartApp.top() instanceof LoginAccountActivity);
        StartApp.top().onBackPressed();
        StartApp.run();
        assertSame(main, StartApp.top());
        assertTrue(StartApp.texts().contains("Futures"));
        assertEquals(1, pages.getCurrentItem());

        // a spot trade action forwarded from another screen with its pair, as a spot asset's trade button does
        main.startActivity(new Intent(main, LoginAccountActivity.class));
        StartApp.run();
        Misc.doActionNewMain(StartApp.top(), "trade_index", "lum_usdt", "");
        StartApp.run();
        assertSame(main, StartApp.top());
        // the pair waits for the spot page, which takes it once its pair list is in
        assertEquals("lum_usdt", Config.getInstance().tradePair);
    }
}
