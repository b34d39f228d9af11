/*
 * Opens the K-line chart of market ralsite_lumen_usdt on top of the main screen, with the server
 * answering from the kline.json resource. A tap on the period3 tab must store the hour period in
 * Config and mark the tab selected. It must also leave the chart fragment's data parser on the
 * hour tag. A tap on period_indicator must then show a popup whose content view has a positive
 * height.
 */
package com.ralrinia.app.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.KChartFragment;
import com.ralrinia.app.main.quotes.KChartActivity;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;
import com.ralrinia.app.settings.Screens;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The K-line's period row: a tap on a period loads its candles, and the indicator popup opens under the row. */
@RunWith(RobolectricTestRunner.class)
public class KLinePeriodTest {
    /**
     * Started once for the class and destroyed in stopServer.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The path is relative, so the tests must run with the module root as the working
        // directory.
        server = Screens.server(new String(Files.readAllBytes(Paths.get("src/test/resources/quotes/kline.json")), StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the process is destroyed, so a later class does not read this host.
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void periodTapLoadsThatPeriodAndIndicatorPopupOpensUnderTheRow() throws Exception {
        // toMainScreen returns the main activity, which serves as the context for starting the
        // chart.
        Activity main = StartApp.toMainScreen();
        // The market id must match a market in the kline.json responses, and price_type is passed
        // empty.
        main.startActivity(new Intent(main, KChartActivity.class).putExtra("market_id", "ralsite_lumen_usdt").putExtra("price_type", ""));
        StartApp.run();
        Activity kline = StartApp.top();
        assertTrue(kline instanceof KChartActivity);

        // the shown periods are time share, 5 minutes, 15 minutes, an hour and a day: period3 is the hour
        kline.findViewById(R.id.period3).performClick();
        StartApp.run();
        // The choice must reach three places: the stored period, the tab's selected state and the
        // fragment's parser.
        assertEquals(CandleStickPeriod.HOUR.getTag(), Config.getInstance().getMarketPeriod(false, false));
        assertTrue(kline.findViewById(R.id.period3).isSelected());
        // The fragment in kchart_container is read directly, and its dataParse tag must be the
        // hour's.
        assertEquals(CandleStickPeriod.HOUR.getTag(), ((KChartFragment) ((KChartActivity) kline).getSupportFragmentManager().findFragmentById(R.id.kchart_container)).dataParse.getTag());

        kline.findViewById(R.id.period_indicator).performClick();
        StartApp.run();
        // The shadow application keeps the last popup shown, which is the indicator popup.
        PopupWindow indicators = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(indicators.isShowing());
        // A positive height rules out 0 as well as MATCH_PARENT (-1) and WRAP_CONTENT (-2), so the
        // content area must have been given a fixed size.
        assertTrue(indicators.getContentView().findViewById(R.id.content).getLayoutParams().height > 0);
    }
}
