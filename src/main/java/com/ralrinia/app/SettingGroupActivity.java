/*
 * Runs the settings hub screen, which binds its rows through ButterKnife in onCreate and unbinds
 * them in onDestroy. Each time the screen starts, refreshSettings updates the rows that depend on
 * login state, the version text, the upgrade dot and a cache size computed on a background thread,
 * and bindClickListeners attaches the row actions again. Most rows open another screen; the legal
 * rows choose a page by language and protocol type, the cache row clears local data after the user
 * confirms, and the logout row unregisters push, calls the logout task, and then clears the
 * session. The loggingOut flag keeps a second logout from starting while one is still in progress.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.main.my.NotificationSettingsActivity;
import com.ralrinia.app.main.my.PriceSettingsActivity;
import com.ralrinia.app.main.my.SearchUserActivity;
import com.ralrinia.app.main.my.SecuritySettingsActivity;
import com.ralrinia.app.main.my.SystemSettingsActivity;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.db.BKContactsDBManager;
import com.ralrinia.app.fragment.TabsFragmentFactory;
import com.ralrinia.app.main.other.WebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.account.LogoutTask;
import com.ralrinia.app.protocol.btckan.UnregisterPushDeviceTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BKCacheManager;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.UpgradeManager;
import com.ralrinia.app.util.UiUtils;

import java.io.File;

public class SettingGroupActivity extends BaseActivity {
    /**
     * These fields are filled by the generated binder during ButterKnife.bind. They are
     * package-private so the binder can write them, and they become null again after onDestroy.
     */
    @Bind(R.id.security_settings)
    LinearLayout mSecuritySettings;
    @Bind(R.id.system_settings)
    LinearLayout mSystemSettings;
    @Bind(R.id.price_settings)
    LinearLayout mPriceSettings;
    @Bind(R.id.push_settings)
    LinearLayout mPushSettings;
    @Bind(R.id.cache_settings)
    LinearLayout mCacheSettings;
    @Bind(R.id.upgrade_settings)
    LinearLayout mUpgradeSettings;
    @Bind(R.id.privacy_settings)
    LinearLayout mPrivacySettings;
    @Bind(R.id.service_settings)
    LinearLayout mServiceSettings;
    @Bind(R.id.logout_settings)
    LinearLayout logoutSettings;
    @Bind(R.id.black_list_layout)
    LinearLayout blackListLayout;
    @Bind(R.id.version)
    TextView version;
    @Bind(R.id.cache_size)
    TextView cacheSize;

    @Bind(R.id.upgrade_dot)
    TextView upgradeDot;
    private String pendingText;
    private Toolbar toolbar;
    /**
     * Set to true once a logout is underway and reset in both branches of the logout callback, so
     * a failed logout can be retried.
     */
    private boolean loggingOut = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingGroupActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_group);
        // Must follow setContentView, because the binder looks up the views in the inflated
        // layout.
        ButterKnife.bind(this);
        toolbar = UiUtils.setupToolbar(this, R.string.title_system_setting, true);
        UiUtils.setToolbarSubtitle(this, "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running this in onStart rather than onCreate means the rows, including login-only rows
        // and the cache size, are refreshed each time the user returns from a sub-screen.
        // Listeners are set again each time and replace the previous ones.
        refreshSettings();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void refreshSettings() {
        // A logged-out user has nothing to log out of and no block list, so both rows are hidden.
        if (!Config.getInstance().getUserIsLogin()) {
            logoutSettings.setVisibility(View.GONE);
            blackListLayout.setVisibility(View.GONE);
        } else {
            logoutSettings.setVisibility(View.VISIBLE);
            blackListLayout.setVisibility(View.VISIBLE);
        }
        // Puts the app's version name into the format string from msg_app_vision.
        version.setText(String.format(getResources().getString(R.string.msg_app_vision), UiUtils.getVersionName(this)));

        // Sizes are summed off the main thread. Each of the three try blocks catches its own
        // exceptions, so a failure in one group keeps the bytes already counted and still lets the
        // later groups add theirs.
        new AsyncTask<String, Float, String>() {
            @Override
            protected String doInBackground(String... params) {
                long cacheSize = 0;
                try {
                    for (String fileName : BKCacheManager.CLEAR_FILE_DIR_ENVIRONMENT_PATH) {
                        // Both name lists are resolved against the external storage root, so each
                        // entry is a folder path relative to that root.
                        File dirFile = new File(Environment.getExternalStorageDirectory(), fileName);
                        long size = BKCacheManager.getInstance().getFolderSize(dirFile);
                        cacheSize += size;
                    }
                } catch (Exception e) {
                }

                try {
                    for (String fileName : BKCacheManager.CLEAR_FILE_DIR_EXTERNAL_STORAGE) {
                        File dirFile = new File(Environment.getExternalStorageDirectory(), fileName);
                        long size = BKCacheManager.getInstance().getFolderSize(dirFile);
                        cacheSize += size;
                    }
                } catch (Exception e) {
                }

                try {
                    // Adds the image disk cache under the app's internal cache directory and then
                    // the whole external cache directory, building both paths by joining strings.
                    cacheSize += BKCacheManager.getInstance().getFolderSize(new File(getCacheDir() + "/image_manager_disk_cache"));
                    cacheSize += BKCacheManager.getInstance().getFolderSize(new File(getExternalCacheDir() + "/"));
                } catch (Exception e) {
                }

                // Converts the byte total to display text with FormatUtil before it is passed to
                // onPostExecute.
                String cache = FormatUtil.getFormatSize((double) cacheSize);
                return cache;
            }


            @Override
            protected void onPostExecute(String cache) {
                // Here cacheSize refers to the TextView field, whereas inside doInBackground a
                // local long with the same name hides it. The null check covers a result that
                // arrives after onDestroy has unbound the views.
                if (!isFinishing() && cacheSize != null) {
                    cacheSize.setText(cache);
                }

            }
        }.execute();


        // The upgrade dot simply follows a flag stored in Config; nothing on this screen sets that
        // flag.
        if (Config.getInstance().getIsNeedShowUpgradeDot()) {
            upgradeDot.setVisibility(View.VISIBLE);
        } else {
            upgradeDot.setVisibility(View.GONE);
        }

    }

    private void bindClickListeners() {
        mSecuritySettings.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openSecuritySettings();
            }
        });
        mSystemSettings.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openSystemSettings();
            }
        });
        mPriceSettings.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openPriceSettings();
            }
        });
        mPushSettings.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openNotificationSettings();
            }
        });

        mCacheSettings.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                clearCache();
            }
        });

        mUpgradeSettings.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openUpgradePage();
            }
        });

        logoutSettings.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                logout();
            }
        });

        mPrivacySettings.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                // Chooses the Chinese privacy page only when the configured language maps to the
                // code "zh" and the English page otherwise.
                if (Language.toLanguageCode(Config.getInstance().getLanguage()).equals("zh")) {
                    WebViewActivity.startActivity(SettingGroupActivity.this, "https://in-app.company.example/zh/privacy");
                } else {
                    WebViewActivity.startActivity(SettingGroupActivity.this, "https://in-app.company.example/en/privacy");
                }
            }
        });
        mServiceSettings.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String serviceV2China = "https://in-app.company.example/zh/protocol-v2";
                String serviceV1China = "https://in-app.company.example/zh/protocol-v1";
                String serviceV2English = "https://in-app.company.example/en/protocol-v2";
                String serviceV1English = "https://in-app.company.example/en/protocol-v1";


                // Language chooses between the Chinese and English pages, and a protocol type of
                // exactly 101 chooses v1, while any other value chooses v2. For example, English
                // with type 101 opens serviceV1English, and Chinese with type 102 opens
                // serviceV2China.
                if (Language.toLanguageCode(Config.getInstance().getLanguage()).equals("zh")) {
                    if (101 == Config.getInstance().getProtocolType()) {

                        WebViewActivity.startActivity(SettingGroupActivity.this, serviceV1China);

                    } else {

                        WebViewActivity.startActivity(SettingGroupActivity.this, serviceV2China);

                    }
                } else {
                    if (101 == Config.getInstance().getProtocolType()) {

                        WebViewActivity.startActivity(SettingGroupActivity.this, serviceV1English);

                    } else {

                        WebViewActivity.startActivity(SettingGroupActivity.this, serviceV2English);

                    }

                }


            }
        });
        blackListLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openBlackList();
            }
        });
    }

    public void openBlackList() {
        // Passes the current user's id along with the fixed arguments 3 and false to the user
        // search screen.
        SearchUserActivity.startActivity(this, 3, Config.getInstance().getUserId(), false);
    }

    private void openSecuritySettings() {
        // The security screen requires a login, so a logged-out user is sent to the login or
        // signup screen instead.
        if (Config.getInstance().getUserIsLogin()) {
            startActivity(new Intent(SettingGroupActivity.this, SecuritySettingsActivity.class));
        } else {
            startActivity(new Intent(SettingGroupActivity.this, LoginOrSignupActivity.class));
        }
    }

    private void openSystemSettings() {
        startActivity(new Intent(this, SystemSettingsActivity.class));
    }

    private void openPriceSettings() {
        startActivity(new Intent(this, PriceSettingsActivity.class));
    }

    private void openNotificationSettings() {
        startActivity(new Intent(this, NotificationSettingsActivity.class));
    }

    private void clearCache() {
        UiUtils.showConfirmDialog(SettingGroupActivity.this, getString(R.string.clear_cache_hint), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After confirmation, this resets the contacts time to "0" and then clears, in
                // order, the contacts database, the cache files, the tribe tab instance and the
                // chat message database.
                Config.getInstance().setContactsTime("0");
                //清除本地数据库
                BKContactsDBManager.getInstance().clearData();
                //清除缓存文件
                BKCacheManager.getInstance().clearCache();
                TabsFragmentFactory.clearTribeTabInstance();


                BKChatMsgDBManager.getInstance().clearData();


                dialog.dismiss();
                // Displays a formatted zero directly instead of measuring the folders again, and
                // the session start time is cleared afterwards.
                cacheSize.setText(FormatUtil.getFormatSize((double) 0));

                Config.getInstance().clearLastSessionBeginTime();

            }
        });
    }


    private void openUpgradePage() {
        // Starts an upgrade check straight away, then reports the upgrade screen to analytics.
        UpgradeManager.getInstance(this).checkUpgradeImmediately(true);
        GoogleAnalystics.sendScreen(GoogleAnalystics.UPGRADE);
    }

    public void logout() {
        // Ignores taps that arrive while a logout is already running.
        if (loggingOut) {
            return;
        }

        // Without an access token there is no session to end, so the method returns before
        // changing any state.
        if (isFinishing() || Config.getInstance().getUserAccessToken() == null) {
            return;
        }
        // The user name is cleared before any request is sent (the id goes with the local
        // logout). The failure branch below does not restore it.
        Config.getInstance().updateUserName("");
        // The flag is set only after both guards pass, so an early return leaves it false.
        loggingOut = true;

        // Unregistering push always comes first. The outer callback ignores its resultCode and
        // starts LogoutTask whether or not the unregister succeeded.
        UnregisterPushDeviceTask.execute(new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int resultCode, String message, Void result) {
                LogoutTask.execute(new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, ResultDao result) {
                        // On failure the server message is shown and loggingOut is cleared so the
                        // user can tap again.
                        if (Result.isFail(resultCode)) {
                            UiUtils.showToast(SettingGroupActivity.this, message);
                            loggingOut = false;
                        } else {
                            // clear data
                            LogoutTask.logoutConfig();

                            // Records in Config that the login state has changed before this
                            // screen closes.
                            Config.getInstance().LoginStateChange = true;
                            finish();

                            loggingOut = false;
                        }
                    }
                }, SettingGroupActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields after destroy. Callbacks that finish later must tolerate null
        // views, which the cache-size task checks for.
        ButterKnife.unbind(this);
    }


}
