/*
 * Runs the system settings screen: language choice, a blacklist entry for logged-in users, service
 * and privacy pages shown in a web view, and the cache size with a clear-cache action. Views are
 * bound by the ViewBinder in onCreate and released in onDestroy. onStart fills the language label
 * and sums the cache size off the main thread. Clearing the cache empties several local stores,
 * refetches market config, and keeps a progress dialog up until that task reports back, when the
 * size label is set to zero.
 */
package com.ralrinia.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.fragment.ChatFragmentHelper;
import com.ralrinia.app.fragment.FragmentStore;
import com.ralrinia.app.protocol.sync.ProtocolSync;
import com.ralrinia.app.protocol.marketconfig.GetAllMarketConfigTask;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.CacheManager;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.LocaleUtils;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.data.LocalDataStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SystemSettingsActivity extends BaseActivity{
    private Toolbar toolbar;
    @Bind(R.id.hobby_language)
    LinearLayout mHobbyLanguageLayout;
    @Bind(R.id.language)
    TextView mLanguage;
    @Bind(R.id.black_list_layout)
    LinearLayout mBlachListLayout;
    @Bind(R.id.cache_size)
    TextView cacheSize;
    @Bind(R.id.black_list_line)
    View blackListLine;
    @Bind(R.id.service_settings)
    LinearLayout mServiceSettings;
    /**
     * Replaced in onCreate with the R.array.language entries; it is indexed by the LocaleUtils
     * ordinal in onStart and by the picker's options1, so the array must follow the LocaleUtils
     * order.
     */
    private List<String> languageNames = new ArrayList<>();
    /**
     * Read once per activity instance. onStart reads this snapshot; the picker compares against
     * the current preference.
     */
    final LocaleUtils language = AppPreferences.getInstance().getLanguage();
    /**
     * Null until the first confirmed cache clear creates it; it is dismissed in the market-config
     * task's finish callback.
     */
    private ProgressDialog progressDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, SystemSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_settings);
        // Must run before any @Bind field is used below, or those fields are still null.
        ButterKnife.bind(this);
        toolbar = UiUtils.setupToolbar(this, R.string.title_system_setting, true);
        UiUtils.setToolbarSubtitle(this, "");

        // The blacklist row and its divider are shown only for a logged-in user, since that row
        // opens a search keyed by the user id.
        if (!AppPreferences.getInstance().isLoggedIn()) {
            mBlachListLayout.setVisibility(View.GONE);
            blackListLine.setVisibility(View.GONE);
        } else {
            mBlachListLayout.setVisibility(View.VISIBLE);
            blackListLine.setVisibility(View.VISIBLE);
        }
        languageNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.language)));
        mServiceSettings.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String url;
                // Four pages are chosen by two tests: language code "zh" or anything else, then
                // protocol version 101 or any other value; for example code "en" with version 102
                // opens the en protocol-v2 page. Both preferences are read at click time, so a
                // language picked earlier on this screen is honoured.
                if (LocaleUtils.getCode(AppPreferences.getInstance().getLanguage()).equals("zh")) {
                    if (101 == AppPreferences.getInstance().getProtocolVersion()) {
                        url = "https://in-app.example/zh/protocol-v1";
                    } else {
                        url = "https://in-app.example/zh/protocol-v2";
                    }

                } else {
                    if (101 == AppPreferences.getInstance().getProtocolVersion()) {
                        url = "https://in-app.example/en/protocol-v1";
                    } else {
                        url = "https://in-app.example/en/protocol-v2";
                    }

                }
                WebViewActivity.start(SystemSettingsActivity.this, url);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses the per-instance snapshot; its ordinal must be a valid index into languageNames.
        mLanguage.setText(languageNames.get(language.ordinal()));
        // The empty String array passed to execute reaches computeCacheSize as params, which it
        // does not read.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return computeCacheSize((String[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                showCacheSize((String) o);
            }

            // Sums the sizes of all cache directories, ignoring ones that cannot be read
            protected String computeCacheSize(String... params) {
                long totalSize = 0;
                // Each of the three try blocks stands alone: an exception skips the rest of that
                // block's directories but keeps the sum so far, and the later blocks still run.
                try {
                    for (String dir : CacheManager.externalCacheDirs) {
                        File file = new File(Environment.getExternalStorageDirectory(), dir);
                        totalSize += CacheManager.getInstance().getSize(file);
                    }
                } catch (Exception ignore) {

                }
                try {
                    for (String dir : CacheManager.internalCacheDirs) {
                        File file = new File(Environment.getExternalStorageDirectory(), dir);
                        totalSize += CacheManager.getInstance().getSize(file);
                    }
                } catch (Exception ignore) {
                }
                try {
                    // Adds the image cache folder under the app-private cache dir, then the whole
                    // external cache dir.
                    File file = new File(SystemSettingsActivity.this.getCacheDir() + "/image_manager_disk_cache");
                    totalSize += CacheManager.getInstance().getSize(file);
                    File file2 = new File(SystemSettingsActivity.this.getExternalCacheDir() + "/");
                    totalSize += CacheManager.getInstance().getSize(file2);
                } catch (Exception ignore) {
                }

                return DateUtils.formatSize(totalSize);
            }

            protected void showCacheSize(String cacheSize) {
                // The task can finish after the activity is finishing or after unbind has nulled
                // the field; either case skips the update.
                if (!isFinishing() && SystemSettingsActivity.this.cacheSize != null) {
                    SystemSettingsActivity.this.cacheSize.setText(cacheSize);
                }
            }

        }.execute(new String[0]);

    }


    /**
     * The ViewBinder also routes these four ids here, and the switch picks the action by the
     * clicked view's id.
     */
    @OnClick({R.id.hobby_language, R.id.black_list_layout, R.id.cache_settings, R.id.privacy_settings})
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.hobby_language:
                showLanguagePicker(mLanguage, languageNames);
                break;
            case R.id.black_list_layout:
                // Passes the current user id; this row is only visible when logged in, per
                // onCreate.
                SearchUserActivity.start(this, 3, AppPreferences.getInstance().getUserId(), false);
                break;
            case R.id.privacy_settings:
                // Picks the zh page for language code "zh" and the en page for any other code.
                if (LocaleUtils.getCode(AppPreferences.getInstance().getLanguage()).equals("zh")) {
                    WebViewActivity.start(this, "https://in-app.example/zh/privacy");
                } else {
                    WebViewActivity.start(this, "https://in-app.example/en/privacy");
                }
                break;
            case R.id.cache_settings:
                showClearCacheDialog();
                break;
        }
    }

    private void showClearCacheDialog() {
        UiUtils.showConfirmDialog(SystemSettingsActivity.this, getString(R.string.clear_cache_hint),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes first, then the progress dialog comes up before the
                        // clears, which run in sequence on the main thread; resetMarketConfig then
                        // starts the asynchronous fetch whose callback takes the progress dialog
                        // down.
                        dialog.dismiss();
                        progressDialog = UiUtils.showProgressDialog(SystemSettingsActivity.this, false);
                        // The stored data version is set back to "0" along with the cleared
                        // stores.
                        AppPreferences.getInstance().setDataVersion("0");
                        LocalDataStore.getInstance().clear();
                        CacheManager.getInstance().clear();
                        FragmentStore.reset();
                        ChatFragmentHelper.reset();
                        ChatFragmentHelper.clearCache();
                        AppPreferences.getInstance().clearCache();
                        resetMarketConfig();
                    }
                });

    }

    /**
     * The stored market config is cleared before the fetch starts. The finish callback is what
     * closes the progress dialog, shows a zero size without recounting, and toasts success; the
     * null checks cover a dialog that was never created and a size field cleared by unbind.
     */
    private void resetMarketConfig() {
        AppPreferences.getInstance().clearMarketConfig();
        GetAllMarketConfigTask task = new GetAllMarketConfigTask();
        task.setOnTaskFinishedListener(new GetAllMarketConfigTask.OnTaskFinishedListener() {
            @Override
            public void finish() {
                if (progressDialog != null) {
                    UiUtils.dismissProgressDialog(progressDialog);
                }
                if (cacheSize != null) {
                    cacheSize.setText(DateUtils.formatSize(0.0));
                }
                UiUtils.showToast(SystemSettingsActivity.this, R.string.msg_success);
            }
        });
        task.execute();
    }


    /**
     * options1 indexes both LocaleUtils.fromIndex and list, so the two must stay in the same
     * order. A selection equal to the current language preference changes nothing.
     */
    private void showLanguagePicker(TextView textView, List<String> list) {
        com.b.a.f.b_2 pickerView = new com.b.a.b.a_2(this, new com.b.a.d.e_2() {
            @Override
            public void a(int options1, int options2, int options3, View v) {
                // Compares against the live preference, not the per-instance snapshot, so picking
                // the language already in effect changes nothing and shows no toast.
                if (!LocaleUtils.fromIndex(options1).equals(AppPreferences.getInstance().getLanguage())) {
                    AppPreferences.getInstance().setLanguage(LocaleUtils.fromIndex(options1));
                    UiUtils.applyLanguage(LocaleUtils.fromIndex(options1));
                    // The new language is stored and applied, the user is told to restart,
                    // ProtocolSync is refreshed, and the label is updated from the same list
                    // index.
                    UiUtils.showToast(SystemSettingsActivity.this, R.string.msg_restart_to_take_effect);
                    ProtocolSync.refresh();
                    String content = list.get(options1);
                    textView.setText(content);
                }
            }
        })
                .c("")
                .i(20)
                .j(getResources().getColor(UiUtils.getAttrResId(this, R.attr.divider_up)))
                .a(0, 1)
                .d(Color.WHITE)
                .e(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background3)))
                .f(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary)))
                .b(getResources().getColor(R.color.blue))
                .a(getResources().getColor(R.color.blue))
                .k(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary)))
                .d(true)
                .c(false)
                .a("", "", "")
                .c(0)
                .a(new com.b.a.d.d_2() {
                    @Override
                    public void a(int options1, int option2, int options3) {
                    }
                }).a();

        pickerView.a(list);
        pickerView.d();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the ViewBinder's unbind, which nulls the view fields; the cache-size callbacks
        // check for that null.
        ButterKnife.unbind(this);
    }
}
