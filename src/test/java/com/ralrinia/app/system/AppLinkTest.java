package com.ralrinia.app.system;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.my.PriceSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLinkTest {
    /** A bitkan:// link tapped in a browser: the main screen takes it and opens the screen its type names. */
    @Test
    public void linkFromABrowserOpensTheScreenItNames() throws Exception {
        StartApp.startFromApp(new Intent(Intent.ACTION_VIEW, Uri.parse("bitkan://app?type=price_setting"))
                .addCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof PriceSettingsActivity);
    }
}
