package com.ralrinia.app.account;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.my.LoginAccountActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The ways the account tests reach their screens, as a user does (the app's server is not running). */
final class Screens {
    static final Application app = RuntimeEnvironment.getApplication();

    /** Licence agreed and guide skipped, as every start goes. */
    static MainActivity main() throws Exception {
        return (MainActivity) StartApp.toMainScreen();
    }

    /** Through the asset tab, which asks for a login while nobody is logged in. */
    static LoginAccountActivity login() throws Exception {
        main().findViewById(R.id.asset).performClick();
        StartApp.run();
        return (LoginAccountActivity) StartApp.top();
    }

    /** The view of the activity's page of that type. */
    static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    static void clickAndExpectToast(View button, int message) throws Exception {
        ShadowToast.reset();
        button.performClick();
        StartApp.run();
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
    }
}
