/*
 * Checks that opening the tribe tab shows a date label beginning with the current year and month,
 * with the server listing a single category named Calendar of type 4. The server runs for the
 * whole class, and the host property is cleared once it finishes.
 */
package com.ralrinia.app.tribe;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.settings.Screens;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news tab's calendar category opens on this week under its month (today's date pattern is a string resource). */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"POST /v2/weibo/m_categories\": {\"data\": {\"categories\": [{\"id\": 4, \"name\": \"Calendar\", \"type\": 4}]}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void theCalendarOpensOnThisMonth() throws Exception {
        MainActivity main = (MainActivity) StartApp.toMainScreen();
        main.findViewById(R.id.tribe).performClick();
        StartApp.run();
        String today = ((TextView) main.findViewById(R.id.today)).getText().toString();
        // Only the yyyy-MM prefix is compared, so the rest of the date pattern can vary; the label
        // must be rendered in the same month this line runs.
        assertTrue(today, today.startsWith(new SimpleDateFormat("yyyy-MM").format(new Date())));
    }
}
