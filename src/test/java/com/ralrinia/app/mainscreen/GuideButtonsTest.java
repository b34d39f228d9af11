/*
 * Drives a first launch under Robolectric: it starts the launcher activity and accepts the
 * license. Then it taps the guide's sign-up button and checks the back stack, with the sign-up
 * screen on top and the main screen beneath it.
 */
package com.ralrinia.app.mainscreen;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.my.SignUpAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first start's guide pages: their "sign up" button leads through the main screen to the sign-up screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideButtonsTest {
    @Test
    public void signUpOpensTheSignUpScreenOverTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the test starts whatever activity
        // the manifest marks as the launcher.
        StartApp.startFromApp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        StartApp.click(app.getString(R.string.public_license_agree));
        StartApp.run();
        StartApp.top().findViewById(R.id.go_register).performClick();
        StartApp.run();
        assertTrue(StartApp.top() instanceof SignUpAccountActivity);
        // Going back from sign-up must land on the main screen, which proves the sign-up screen
        // was opened over it.
        StartApp.top().onBackPressed();
        StartApp.run();
        assertTrue(StartApp.top() instanceof MainActivity);
    }
}
