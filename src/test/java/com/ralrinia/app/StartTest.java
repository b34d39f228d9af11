package com.ralrinia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.fragment.MainFragment;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.SplashActivity;
import com.ralrinia.app.util.ToggleButtonGroupButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start job: the launcher holds the app behind the licence until it is agreed, then the guide, then the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void licenceDialogThenMainScreenWithItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.startFromApp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(StartApp.top() instanceof SplashActivity);
        assertTrue(StartApp.texts().contains(app.getString(R.string.public_license_disagree1)));
        assertFalse(Config.getInstance().getIsAgreeProtocol());

        StartApp.click(app.getString(R.string.public_license_agree));
        StartApp.run();
        assertTrue(Config.getInstance().getIsAgreeProtocol());
        // the first start shows the guide pages until they are skipped
        assertTrue(StartApp.top() instanceof SplashActivity);
        assertTrue(StartApp.texts().contains(app.getString(R.string.public_guide_page1_title)));
        StartApp.click(app.getString(R.string.public_skip));
        StartApp.run();
        assertTrue("reached " + StartApp.top(), StartApp.top() instanceof MainActivity);
        MainFragment main = (MainFragment) ((MainActivity) StartApp.top()).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        ViewGroup tabs = main.getView().findViewById(R.id.toggle_group);
        int opened = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            // asset and message open the login screen while nobody is logged in; the exchange tab's
            // strategy page is a React Native page, whose native engine the JVM host lacks (README)
            if (tab instanceof ToggleButtonGroupButton && tab.isShown() && tab.getId() != R.id.asset && tab.getId() != R.id.message
                    && tab.getId() != R.id.exchange) {
                tab.performClick();
                StartApp.run();
                Fragment shown = main.currentFragment;
                assertEquals(tab.getId(), main.getCurrentId());
                assertTrue(shown + " opened", shown.isAdded() && shown.isVisible() && shown.getView() != null);
                opened++;
            }
        }
        assertTrue(opened > 1);
    }
}
