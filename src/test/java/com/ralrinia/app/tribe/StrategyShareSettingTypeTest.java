/*
 * Checks the strategy share setting screen when the server gives the strategy's type only as
 * type_name_dic, a per-language object, with no type_name array. It reuses
 * StrategyShareSettingTest.open with the "BkChat" tag. Both cards must show the title, and confirm
 * must be enabled, which shows that the load was accepted.
 */
package com.ralrinia.app.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.main.trade.strategy.StrategyShareSettingActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The strategy share setting screen for a strategy whose type names come only as the per-language object. */
@RunWith(RobolectricTestRunner.class)
public class StrategyShareSettingTypeTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The answer has no type_name key, so the screen must take the type from type_name_dic
        // alone.
        server = Screens.server("{\"POST /v2/strategy/strategy/share_info\": {\"data\": {\"strategy\": {\"id\": \"s8\","
                + " \"title\": {\"zh\": \"ETH grid\", \"en\": \"ETH grid\"}, \"type_name_dic\": {\"zh\": \"Grid\", \"en\": \"Grid\"},"
                + " \"strategy_profit\": \"1\", \"strategy_profit_rate\": \"2%\", \"is_show_profit\": \"1\"}}}}");
    }

    @AfterClass
    public static void stopServer() {
        // Clears the JVM-wide host property so it does not reach later test classes.
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void aStrategyWithOnlyTheTypeNameObjectIsShownOnBothCards() throws Exception {
        StrategyShareSettingActivity screen = StrategyShareSettingTest.open("BkChat");
        assertEquals("ETH grid", ((TextView) screen.findViewById(R.id.card1).findViewById(R.id.title)).getText().toString());
        assertEquals("ETH grid", ((TextView) screen.findViewById(R.id.card2).findViewById(R.id.title)).getText().toString());
        // An enabled confirm shows that the strategy loaded; when the server refuses the load,
        // confirm stays off (see TribeTasksTest).
        assertTrue(screen.findViewById(R.id.confirm).isEnabled());
    }
}
