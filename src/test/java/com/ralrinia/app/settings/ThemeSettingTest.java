/*
 * Checks that tapping the drawer's theme switch, starting from the LIGHT preference, stores DARK
 * and recreates the main screen with the dark theme resource.
 */
package com.ralrinia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.util.AppTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's theme switch: the theme is kept and the main screen starts again in it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSettingTest {
    @Test
    public void darkThemeSwitchedOnRestartsTheMainScreenDark() throws Exception {
        MainActivity main = Screens.main();
        assertEquals(AppTheme.LIGHT, Config.getInstance().getThemePreference());
        // A real touch down and up through Screens.tap is used instead of performClick, so the
        // switch's own touch handling decides the toggle.
        Screens.tap(main.getMyDrawerView().theme_switch.findViewById(R.id.switch_btn));
        StartApp.run();
        assertEquals(AppTheme.DARK, Config.getInstance().getThemePreference());
        assertTrue(StartApp.top() instanceof MainActivity);
        assertNotSame(main, StartApp.top());
        // callGetThemeResId reads the theme the new activity was given, which matches only if the
        // restart came after the preference was stored.
        assertEquals(R.style.AppThemeDark, (int) shadowOf(StartApp.top()).callGetThemeResId());
    }
}
