/*
 * Drives the app from its main screen into the system settings through the drawer, picks a
 * language with the shared wheel picker, and checks three things in order: the language stored in
 * Config, the label on the settings screen, and that going back yields a new MainActivity whose
 * resources carry the picked locale. Each step that starts an activity or posts work is followed
 * by StartApp.run, so the next assertion sees the settled top screen.
 */
package com.ralrinia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.my.SystemSettingsActivity;
import com.ralrinia.app.util.Language;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The system settings, opened from the drawer under their toolbar title: the language picked there is kept and the main screen starts again in it. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest {
    @Test
    public void languagePickedRestartsTheMainScreenInIt() throws Exception {
        MainActivity main = Screens.main();
        main.getMyDrawerView().mLayoutSettingMore.performClick();
        StartApp.run();
        assertTrue(StartApp.top() instanceof SystemSettingsActivity);
        assertEquals(main.getString(R.string.account_system_setting),
                ((TextView) StartApp.top().findViewById(R.id.toolbar).findViewById(R.id.title)).getText().toString());

        StartApp.top().findViewById(R.id.hobby_language).performClick();
        // Screens.pick turns the wheel to a row index, so the picker's rows must be in the same
        // order as the Language enum for ZH.ordinal() to land on Simplified Chinese.
        Screens.pick(Language.ZH.ordinal());
        assertEquals(Language.ZH, Config.getInstance().getLanguage());
        assertEquals("简体中文", ((TextView) StartApp.top().findViewById(R.id.language)).getText().toString());

        StartApp.top().onBackPressed();
        StartApp.run();
        assertTrue(StartApp.top() instanceof MainActivity);
        // assertNotSame shows that the main screen was recreated rather than resumed, and the
        // locale check below is only meaningful on that new instance.
        assertNotSame(main, StartApp.top());
        assertEquals(Locale.SIMPLIFIED_CHINESE, StartApp.top().getResources().getConfiguration().getLocales().get(0));
    }
}
