package com.ralrinia.app.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.main.quotes.IndexActivity;
import com.ralrinia.app.main.quotes.KChartActivity;
import com.ralrinia.app.main.quotes.MASettingActivity;
import com.ralrinia.app.main.quotes.SARSettingActivity;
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

/** The K-line's settings: the drawer's candle style is kept, and an MA line's period is raised and saved from the indicator settings; a period takes whole numbers only. */
@RunWith(RobolectricTestRunner.class)
public class KLineSettingsTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server(new String(Files.readAllBytes(Paths.get("src/test/resources/quotes/kline.json")), StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void drawerKeepsTheCandleStyleAndIndicatorSettingsSaveAnMAPeriod() throws Exception {
        Activity main = StartApp.toMainScreen();
        main.startActivity(new Intent(main, KChartActivity.class).putExtra("market_id", "ralsite_lumen_usdt").putExtra("price_type", ""));
        StartApp.run();
        Activity kline = StartApp.top();

        // the settings drawer: hollow candles are kept in slot 1 of the saved setting
        kline.findViewById(R.id.kLine_setting).performClick();
        StartApp.run();
        kline.findViewById(R.id.hollow).performClick();
        StartApp.run();
        assertEquals(0, (int) Config.getInstance().getsaveKLineSetting().getSetting().get(1));

        // the indicator popup's settings lead to the indicators, the first of which is MA
        kline.findViewById(R.id.period_indicator).performClick();
        StartApp.run();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.index_setting).performClick();
        StartApp.run();
        Activity indicators = StartApp.top();
        assertTrue(indicators instanceof IndexActivity);
        ListView rows = indicators.findViewById(R.id.index_listView);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.itemView).performClick();
        StartApp.run();

        // MA1 (7 by default) goes up by one and is saved
        Activity ma = StartApp.top();
        assertTrue(ma instanceof MASettingActivity);
        ListView lines = ma.findViewById(R.id.listView);
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.plus).performClick();
        shadowOf(ma).clickMenuItem(R.id.search);
        StartApp.run();
        assertEquals(8, Config.getInstance().getMA().get(0).getParameter());
        assertTrue(ma.isFinishing());
    }

    /** Opens an indicator's settings from the indicator list's row that shows its name. */
    private static Activity openIndicator(int name) throws InterruptedException {
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        ListView rows = StartApp.top().findViewById(R.id.index_listView);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (((TextView) row.findViewById(R.id.index_name)).getText().toString().equals(StartApp.top().getString(name))) {
                row.findViewById(R.id.itemView).performClick();
                StartApp.run();
                return StartApp.top();
            }
        }
        throw new AssertionError("no indicator row shows " + StartApp.top().getString(name));
    }

    @Test
    public void atrPlusRaisesItsPeriodAndDmiTicksTheLinesItShows() throws Exception {
        // ATR's period (14 by default) goes up by one with its plus button and is saved
        Activity atr = openIndicator(R.string.market_kline_ATR);
        atr.findViewById(R.id.mid_plus).performClick();
        assertEquals("15", ((EditText) atr.findViewById(R.id.mid_parameter)).getText().toString());
        shadowOf(atr).clickMenuItem(R.id.search);
        assertEquals(15, (int) Config.getInstance().getATR().getParameters().get(0));

        // DMI shows all four lines by default, ADX and ADXR as well
        Activity dmi = openIndicator(R.string.market_kline_DMI);
        assertTrue(((CircleCheckBox) dmi.findViewById(R.id.adx)).isChecked());
        assertTrue(((CircleCheckBox) dmi.findViewById(R.id.adxr)).isChecked());
    }

    @Test
    public void aPeriodFieldTakesWholeNumbersOnly() throws Exception {
        // "5." typed as a keyboard does: the field keeps the digit its code parses as a whole number
        Activity kdj = openIndicator(R.string.KDJ);
        EditText first = kdj.findViewById(R.id.mid_parameter);
        assertTrue(first.isShown() && first.getWidth() > 0 && first.getHeight() > 0);
        first.getText().replace(0, first.length(), "5.");
        assertEquals("5", first.getText().toString());
        shadowOf(kdj).clickMenuItem(R.id.search);
        assertEquals(5, (int) Config.getInstance().getKDJ().getParameters().get(0));
    }

    @Test
    public void aNumberTooLongForAnIntIsCappedNotACrash() throws Exception {
        Activity sar = openIndicator(R.string.market_kline_sar_index);
        assertTrue(sar instanceof SARSettingActivity);
        EditText first = sar.findViewById(R.id.mid_parameter);
        first.setText("123456789012");
        assertEquals("100", first.getText().toString());
        shadowOf(sar).clickMenuItem(R.id.search);
        assertEquals(100, (int) Config.getInstance().getSAR().getParameters().get(0));
    }
}
