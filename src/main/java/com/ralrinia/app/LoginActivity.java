/*
 * A login screen that keeps a phone login fragment and an email login fragment for one container
 * and swaps them when either fragment reports a new sign-in way through onChange. onCreate creates
 * both fragments and registers the activity as their listener, and it adds the phone fragment only
 * on a fresh start. onResume reports the screen to analytics each time it comes to the front.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinia.app.fragment.LoginWithEmailFragment;
import com.ralrinia.app.fragment.LoginWithPhonelFragment;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.SignInUpWay;
import com.ralrinia.app.util.ChangeSignInUpWayListener;

public class LoginActivity extends BaseActivity implements ChangeSignInUpWayListener {

    /**
     * After onCreate both fields hold a fragment with this activity as its listener; after a
     * recreation one of them is the restored fragment and the other is new.
     */
    LoginWithEmailFragment emailFragment;
    LoginWithPhonelFragment phoneFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onChange(SignInUpWay way) {
        // replace removes whatever fragment is in the container, so switching back and forth
        // reuses these two instances; a way other than PHONE or EMAIL leaves the container
        // unchanged.
        if (way.equals(SignInUpWay.PHONE)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, phoneFragment).commit();
        } else if (way.equals(SignInUpWay.EMAIL)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, emailFragment).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // A fragment is added only on first creation. After recreation, the fragment manager
        // restores the one that was shown, and it is reused here.
        emailFragment = new LoginWithEmailFragment();
        emailFragment.setSignInUpWayListener(this);

        phoneFragment = new LoginWithPhonelFragment();
        phoneFragment.setSignInUpWayListener(this);

        if (savedInstanceState == null) {
            // Phone login is shown first
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, phoneFragment).commit();
        } else {
            // The newly made fragment of the shown type is dropped in favour of the restored one,
            // and the listener is set again so its callbacks reach this activity instance.
            Object shown = getSupportFragmentManager().findFragmentById(R.id.container);
            if (shown instanceof LoginWithEmailFragment) {
                emailFragment = (LoginWithEmailFragment) shown;
                emailFragment.setSignInUpWayListener(this);
            } else if (shown instanceof LoginWithPhonelFragment) {
                phoneFragment = (LoginWithPhonelFragment) shown;
                phoneFragment.setSignInUpWayListener(this);
            }
        }

        UiUtils.setupToolbar(this, R.string.login, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(GoogleAnalystics.LOGIN);
    }

}
