package com.ralrinia.app.exchange;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.fragment.OTCQuickFragment;
import com.ralrinia.app.main.trade.otc.OTCActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OTC screen's quick area: a coin that trades quickly only in CNY is offered in CNY when the user's currency (USD) has none. */
@RunWith(RobolectricTestRunner.class)
public class OtcQuickTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"GET /v2/otc/index/m_trade_pairs\": {\"data\": {\"list\": [{\"coin\": \"USDT\", \"coin_id\": \"1\", \"token_id\": \"1\","
                + " \"currencies\": [{\"currency\": \"CNY\", \"support_quick\": 1, \"support_custom\": 1, \"support_fiat\": 0}]}],"
                + " \"decimal\": {\"amount\": 2, \"price\": 2, \"quantity\": 6}}},"
                + " \"GET /v2/otc/index/m_get_quick_limit\": {\"data\": {\"amount_lower\": 100, \"amount_upper\": 5000}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void aCoinOnlyInCnyIsOfferedInCny() throws Exception {
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), OTCActivity.class));
        View quick = null;
        for (Fragment page : ((FragmentActivity) StartApp.top()).getSupportFragmentManager().getFragments()) {
            if (page instanceof OTCQuickFragment) quick = page.getView();
        }
        assertEquals("USDT", ((TextView) quick.findViewById(R.id.coin_name)).getText().toString());
        assertEquals("CNY", ((TextView) quick.findViewById(R.id.otc_currency)).getText().toString());
    }
}
