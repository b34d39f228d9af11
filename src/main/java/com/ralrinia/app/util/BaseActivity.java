/*
 * Base activity that sets the theme before creation and calls Misc.setActivitySecure when screen
 * recording is not supported. It registers itself with BKAppActivityManager for its lifetime and
 * reports each resume to BKTracker, using a mark read from the activity's manifest meta-data. The
 * startActivity overrides resolve the intent before launching and record whether the target
 * belongs to the app's own package. Resume and pause are forwarded to WindowHelper and, when the
 * application is a BtckanApplication, to the application. Subclasses tune behavior by overriding
 * the support* and touch hooks.
 */
package com.ralrinia.app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Toast.WindowHelper;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.bkdatatraker.Utils.SystemInfoUtils;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BaseActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    private TextView mBanner;
    protected BKAppActivityManager mBKAppActivityManager;

    private String mMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so that views inflated later use it. Screens that
        // opt out of night mode get getDefaultTheme() instead of the stored preference.
        if (supportNight()) {
            int theme = Config.getInstance().getThemePreference().getTheme();
            setTheme(theme);
        } else {
            setTheme(getDefaultTheme());
        }
        if (!supportScreenRecord()) {
            Misc.setActivitySecure(this);
        }

        super.onCreate(savedInstanceState);
        // The mark comes from meta-data keyed by the simple class name and defaults to empty. It
        // is the page name sent on each resume and can be replaced with setActivityMark.
        mMark = SystemInfoUtils.getMetaDataStringFromActivity(this, this.getClass().getSimpleName(), "");
        mBKAppActivityManager = BKAppActivityManager.getScreenManager();
        mBKAppActivityManager.pushActivity(this);
    }

    /**
     * Returns null when nothing is cached under the name. A cached string that Gson cannot parse
     * clears the whole cache, not just this entry, and also yields null.
     */
    protected <T> T onDataCache(String cachename, Class<T> classOfT) {
        try {
            String data = BKTribeCacheDBManager.getInstance().getData(cachename);
            if (!Misc.isEmptyOrNull(data)) {
                Gson gson = new Gson();
                return gson.fromJson(data, classOfT);
            } else {
                return null;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        base = Misc.attachBaseContext(base);
        super.attachBaseContext(base);
    }

    /**
     * 一些帮助类，用于防止在startActivity引起的闪退
     */
    @Override
    public void startActivity(Intent intent) {
        // The launch flag is recorded before the resolve check, so it is set even when the launch
        // is dropped. An intent that no activity can handle is skipped silently instead of
        // throwing ActivityNotFoundException.
        checkIfSmurfActivity(intent);
        if (foundActivity(intent)) {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        checkIfSmurfActivity(intent);
        if (foundActivity(intent)) {
            super.startActivityForResult(intent, requestCode);
        }

    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        checkIfSmurfActivity(intent);
        if (foundActivity(intent)) {
            super.startActivity(intent, options);
        }
    }

    /**
     * 设置沉浸式状态栏显示的内容
     */
    private void changeStatusBar(int theme) {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(Misc.getThemeResource(this, R.attr.status_bar_color)));
        // A light status bar is requested only for AppThemeLight. setSystemUiVisibility replaces
        // all flags, so any other theme clears them to 0.
        int flag = theme == R.style.AppThemeLight ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    protected int getDefaultTheme() {
        return R.style.AppThemeLight;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Only the splash screen reports its mark here, at start rather than at resume.
        if (this.getClass().getSimpleName().equals("SplashActivity")) {
            BKTracker.sendScreen(mMark);
        }

        // clear the toolbar's navigation content description
        View view = findViewById(R.id.toolbar);
        if (view != null && view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            if (toolbar.getNavigationContentDescription() != null && toolbar.getNavigationContentDescription().length() > 0) {
                toolbar.setNavigationContentDescription("");
            }
        }
    }

    protected void showBanner(String text, int textColor, int margin) {
        FrameLayout content = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        Toolbar toolbar = (Toolbar) content.findViewById(R.id.toolbar);
        mBanner = new TextView(this);
        mBanner.setText(text);
        mBanner.setTextColor(textColor);
        mBanner.setGravity(Gravity.CENTER);
        mBanner.setBackgroundColor(Color.RED);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        // The banner is offset by margin dp only when the layout has a toolbar, and a negative
        // margin is clamped to 0: margin 56 gives dpToPx(56), and -4 gives 0.
        if (toolbar != null) {
            float topMargin = margin > 0 ? margin : 0;
            params.topMargin = Misc.dpToPx(topMargin);
        }
        mBanner.setLayoutParams(params);
        mBanner.setPadding(0, Misc.dpToPx(10), 0, Misc.dpToPx(10));
        content.addView(mBanner);
    }

    protected void hideBanner() {
        FrameLayout content = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        // Does nothing when no banner is shown. Clearing the field makes a repeated call return
        // early.
        if (mBanner != null) {
            content.removeView(mBanner);
            mBanner = null;
        }
    }

    protected boolean supportCustomStatusBar() {
        return false;
    }

    protected boolean supportNight() {
        return true;
    }

    protected boolean supportScreenRecord() {
        return true;
    }

    /**
     * False until the first onResume, so the resume that follows creation is not forwarded to the
     * application.
     */
    private boolean hasStarted = false;

    @Override
    protected void onResume() {
        super.onResume();
        WindowHelper.getInstance().onActivityResumed(this);
        if (!supportCustomStatusBar()) {
            int theme = supportNight() ? Config.getInstance().getThemePreference().getTheme() : getDefaultTheme();
            changeStatusBar(theme);
        }
        // From the second resume on, the application is told of the resume and the launch flag is
        // reset; the first resume only sets hasStarted.
        if (hasStarted && getApplication() instanceof BtckanApplication) {
            ((BtckanApplication) getApplication()).onActivityResume(this);
            mBaseActivityOpened = false;
        } else {
            hasStarted = true;
        }
        // Every resume reports the mark, and sendClassScreen drops the names on its exclusion
        // list.
        BKTracker.sendClassScreen(mMark);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up/Home hides the keyboard and finishes the activity, and is still reported to the
            // Sensors tracker before returning true.
            Misc.hideKeyboard(this);
            finish();

            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean ret = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        WindowHelper.getInstance().onActivityPaused(this);
        // An activity that is finishing is not reported to the application as paused.
        if (!(isFinishing()) && getApplication() instanceof BtckanApplication) {
            ((BtckanApplication) getApplication()).onActivityPause(this);
        }
    }

    private boolean mBaseActivityOpened = false;

    private void checkIfSmurfActivity(Intent intent) {
        ComponentName componentName = intent.getComponent();
        // True only for an explicit intent whose component is in the com.ralrinia.app package; an
        // implicit intent, which has no component, clears the flag.
        mBaseActivityOpened = componentName != null && componentName.getPackageName() != null
                && componentName.getPackageName().equals("com.ralrinia.app");
    }

    public boolean isSmurfActivityOpened() {
        return mBaseActivityOpened;
    }

    public boolean isApplicationInBackground() {
        return ((BtckanApplication) getApplication()).isApplicationInBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with pushActivity in onCreate so the manager stops holding this activity.
        mBKAppActivityManager.removeActivity(this);
        WindowHelper.getInstance().onActivityDestroyed(this);
    }

    public boolean foundActivity(Intent intent) {
        if (intent == null) {
            return false;
        }
        // Asks the PackageManager which activity would handle the intent; null means none.
        ComponentName cn = intent.resolveActivity(getPackageManager());
        if (cn != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN goes through the keyboard check. Both paths end in the normal dispatch,
        // and subclasses can override either hook.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return specialTouchEvent(event);
        } else {
            return normalTouchEvent(event);
        }
    }

    /**
     * 专门为specialTouchEvent独立出来的方法
     */
    protected boolean specialTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        // Hides the soft keyboard when Misc.isShouldHideKeyboard approves for the focused view and
        // this event; the touch is still dispatched afterwards.
        if (Misc.isShouldHideKeyboard(v, ev)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 正常的onTouch方法
     */
    protected boolean normalTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void setActivityMark(String activityMark) {
        mMark = activityMark;
    }

    public String getActivityMark() {
        return mMark;
    }




    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when JavaScript does not handle back. super.onBackPressed runs
        // AppCompatActivity's handling directly, bypassing any onBackPressed override in
        // subclasses.
        super.onBackPressed();
    }
}
