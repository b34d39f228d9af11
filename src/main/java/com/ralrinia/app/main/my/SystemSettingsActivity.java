/*
 * Settings screen that shows the current language and cache size, and sends taps to language
 * picking, the block list, legal pages, cache clearing, network diagnosis, log export and account
 * deletion. onStart refreshes the language label and measures cache folders on a background task
 * every time the screen becomes visible. A language change is saved, language-dependent state is
 * cleared, the shared languageSwitch flag is raised and the screen recreates itself. Leaving by
 * back or toolbar home then refreshes or restarts MainActivity. Clearing cache wipes local stores,
 * reloads market configuration and relaunches the process, while log export masks identifiers and
 * tokens in the newest log and shares a copy.
 */
package com.ralrinia.app.main.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKContactsDBManager;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.BKTradePairCacheDBManager;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.fragment.IndexFragment;
import com.ralrinia.app.fragment.NewsListFragmentFactory;
import com.ralrinia.app.fragment.TabsFragmentFactory;
import com.ralrinia.app.fragment.TribesListFragmentFactory;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.other.WebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.account.LogoutTask;
import com.ralrinia.app.protocol.btckan.AccountCancelTask;
import com.ralrinia.app.protocol.btckan.GetAppDisPlayConfigTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.AllMarketConfig;
import com.ralrinia.app.protocol.marketconfig.GetAllMarketConfigTask;
import com.ralrinia.app.util.BKAppActivityManager;
import com.ralrinia.app.util.BKCacheManager;
import com.ralrinia.app.util.BKDirectoryUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemSettingsActivity extends BaseActivity {

    /**
     * Label for the current language, rewritten in onStart from the saved language and right after
     * a pick in showPickDialog.
     */
    private TextView mLanguage;
    private TextView mDeleteAccount;
    private LinearLayout mHobbyLanguageLayout, mBlachListLayout, mServiceSettings, mNetWorkDiagnosis;
    private View blackListLine;
    private TextView cacheSize;
    /**
     * Display names indexed by language ordinal; onCreate replaces this empty list with
     * R.array.language, so that array's order must match the Language enum, or the label and the
     * picked language will disagree.
     */
    private List<String> mLanguageList = new ArrayList<>();
    /**
     * Kept in a field so the selection callback can dismiss the picker it was built from.
     */
    private OptionsPickerView mLanguagePickerView;
    private Toolbar toolbar;
    /**
     * Shared by the deletion-success path and the cache-clearing flow; each shows it and later
     * force-closes it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Verification result carried into the next account-cancel request. It is null on the first
     * attempt, set after a successful second-factor check and reset on failure or when the verify
     * dialog is dismissed.
     */
    private VerifyDao mVerifyDao;
    /**
     * Raised only after the market config database has been cleared and refilled, so onDestroy
     * closes that database only when this screen has touched it.
     */
    private boolean needDoCloseDb = false;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SystemSettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set; the callback is tied to this activity's lifecycle
        // and handles system back in place of the default finish.
        registerBackPressedCallback();
        setContentView(R.layout.activity_system_settings);

        mHobbyLanguageLayout = findViewById(R.id.hobby_language);
        mLanguage = findViewById(R.id.language);
        mBlachListLayout = findViewById(R.id.black_list_layout);
        cacheSize = findViewById(R.id.cache_size);
        blackListLine = findViewById(R.id.black_list_line);
        mServiceSettings = findViewById(R.id.service_settings);
        mNetWorkDiagnosis = findViewById(R.id.network_diagnosis);
        mDeleteAccount = findViewById(R.id.delete_account);
        toolbar = Misc.initToolbar(SystemSettingsActivity.this, R.string.account_system_setting, true);
        Misc.setToolbarTitle(this, "");
        // Block-list entry and its divider line only make sense for a signed-in user, so both are
        // hidden when logged out.
        if (!Config.getInstance().getUserIsLogin()) {
            mBlachListLayout.setVisibility(View.GONE);
            blackListLine.setVisibility(View.GONE);
        } else {
            mBlachListLayout.setVisibility(View.VISIBLE);
            blackListLine.setVisibility(View.VISIBLE);
        }
        // A fresh mutable copy of the resource array, indexed later by picker position and by
        // language ordinal.
        mLanguageList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.language)));
        mServiceSettings.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String url;
                // The protocol URL depends only on the version type in both language branches:
                // type 101 opens the protocolv1 path with an empty lang parameter, any other type
                // opens protocolv2 with lang=en, each passed through Misc.getUrlWithLanguage and
                // then Config.getInAppUrl.
                if (Misc.isChineseEnvironment()) {
                    url = 101 == Config.getInstance().getVersionType() ? Config.getInstance().getInAppUrl(Misc.getUrlWithLanguage("inapp/doc/protocolv1?lang=")) : Config.getInstance().getInAppUrl(Misc.getUrlWithLanguage("inapp/doc/protocolv2?lang=en"));
                } else {
                    url = 101 == Config.getInstance().getVersionType() ? Config.getInstance().getInAppUrl(Misc.getUrlWithLanguage("inapp/doc/protocolv1?lang=")) : Config.getInstance().getInAppUrl(Misc.getUrlWithLanguage("inapp/doc/protocolv2?lang=en"));
                }
                WebViewActivity.startActivity(SystemSettingsActivity.this, url);
            }
        });

        // Account deletion is offered only to a signed-in user, mirroring the block-list
        // visibility above.
        if (Config.getInstance().getUserIsLogin()) {
            mDeleteAccount.setVisibility(View.VISIBLE);
        } else {
            mDeleteAccount.setVisibility(View.GONE);
        }
        mDeleteAccount.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showDeleteDialog();
            }
        });
        // One plain listener serves six rows; it forwards to onClickView, which dispatches on view
        // id, and then records the click for analytics.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onClickView(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        findViewById(R.id.hobby_language).setOnClickListener(onClickListener);
        findViewById(R.id.black_list_layout).setOnClickListener(onClickListener);
        findViewById(R.id.privacy_settings).setOnClickListener(onClickListener);
        findViewById(R.id.cache_settings).setOnClickListener(onClickListener);
        findViewById(R.id.network_diagnosis).setOnClickListener(onClickListener);
        findViewById(R.id.export_logs).setOnClickListener(onClickListener);
    }


    /**
     * Builds a custom, titleless confirmation dialog whose message names the account being
     * deleted. Cancel only dismisses it; commit dismisses it and starts postDelAccount.
     */
    private void showDeleteDialog() {
        final AppCompatDialog delDialog = new AppCompatDialog(this);
        delDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bk_delete_account, null, false);
        delDialog.setContentView(view);

        TextView content = view.findViewById(R.id.content);
        TextView cancelBtn = view.findViewById(R.id.btn_cancel);
        TextView commitBtn = view.findViewById(R.id.btn_commit);

        SpannableStringBuilder spanner = new SpannableStringBuilder();
        String prefix = getResources().getString(R.string.delete_account_pre_before);
        String body1 = getResources().getString(R.string.account_delete_account);
        String subfix = getResources().getString(R.string.delete_account_pre_after);
        String phoneNumber;
        // The account is identified by area code plus phone when a phone is stored, otherwise by
        // email, so the highlighted span covers whichever string was chosen.
        if (!Misc.isEmptyOrNull(Config.getInstance().getUserProfilePhone())) {
            phoneNumber = Misc.noZeroAreaCode(Config.getInstance().getUserProfileArea()) + Config.getInstance().getUserProfilePhone();
        } else {
            phoneNumber = Config.getInstance().getUserProfileEmail();
        }
        String body3 = getResources().getString(R.string.delete_account_post_before_tip);
        String body4 = getResources().getString(R.string.public_all);
        String body5 = getResources().getString(R.string.delete_account_post_after_tip);
        // The seven pieces are joined in a fixed order, and every span offset below is computed
        // from their lengths, so reordering or inserting a piece means recomputing each offset.
        spanner.append(prefix).append(body1).append(subfix).append(phoneNumber).append(body3).append(body4).append(body5);
        // Bolds and colours body1: with a prefix of length 4 and a body1 of length 6 the span
        // covers [4, 10).
        spanner.setSpan(new StyleSpan(Typeface.BOLD), prefix.length(), prefix.length() + body1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanner.setSpan(new ForegroundColorSpan(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal))), prefix.length(), prefix.length() + body1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The account string starts right after prefix, body1 and subfix. With lengths 4, 6 and 5
        // and a 12-character phone, it is coloured orange over [15, 27).
        spanner.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange_color)), prefix.length() + body1.length() + subfix.length(), prefix.length() + body1.length() + subfix.length() + phoneNumber.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // body4 is located from the end: with a total length of 50, body5 of 10 and body4 of 3, it
        // is bolded and coloured over [37, 40).
        spanner.setSpan(new StyleSpan(Typeface.BOLD), spanner.length() - body5.length() - body4.length(), spanner.length() - body5.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanner.setSpan(new ForegroundColorSpan(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal))), spanner.length() - body5.length() - body4.length(), spanner.length() - body5.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(spanner);
        cancelBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (delDialog != null) {
                    delDialog.dismiss();
                }
            }
        });
        commitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (delDialog != null) {
                    delDialog.dismiss();
                }
                postDelAccount();
            }
        });


        // The dialog can only be closed through its buttons or back, not by touching outside.
        delDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = delDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The dialog is 70% of the screen width, truncated, e.g. 1080 px gives 756 px; its height
        // wraps the content and its window background is transparent so the layout's own
        // background shows.
        params.width = (int) (BtckanApplication.mScreenWidth * 0.7);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        delDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        delDialog.getWindow().setAttributes(params);

        delDialog.show();
    }

    /**
     * Sends the account-cancel request with the current mVerifyDao and handles three outcomes: a
     * second-factor challenge, success, or any other failure.
     */
    private void postDelAccount() {
        AccountCancelTask.execute(mVerifyDao, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String message, ResultDao resultDao) {
                // On a second-factor code the server's error data is turned into a TFADao for the
                // verify dialog. A successful check stores the new VerifyDao and calls this method
                // again, so the retry carries the proof.
                if (Result.isTFACode(code)) {
                    if (resultDao != null) {
                        TFADao tfaDao = TFADao.getTFADaoFromJson(resultDao.getErrorDataJson());
                        new VerifyCodeDialog1.Builder()
                                .setContext(SystemSettingsActivity.this)
                                .setCallback(new VerifyCodeDialog1.OnVerifyCodeCallback() {
                                    @Override
                                    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao result) {
                                        // A result code of 0 means the verification did not
                                        // complete, so nothing is retried.
                                        if (result != null && result.getResultCode() != 0) {
                                            mVerifyDao = result.getVerifyDao();
                                            postDelAccount();
                                        }
                                    }
                                })
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Dismissing the verify dialog drops any stored proof, so
                                        // a later attempt starts without one.
                                        if (mVerifyDao != null) {
                                            mVerifyDao = null;
                                        }
                                    }
                                })
                                .setTFADao(tfaDao)
                                .setLoginScope(true)
                                .build().show();
                    }
                } else if (Result.isSuccess(code)) {
                    // On success the local session is cleared, the login screen is opened, the
                    // stored last-login info is blanked and this screen finishes; the progress
                    // dialog is shown and closed around these synchronous steps.
                    mProgressDialog = Misc.showProgressDialog(SystemSettingsActivity.this, false);
                    LogoutTask.logoutConfig();
                    Misc.goLoginScreen(SystemSettingsActivity.this);
                    Config.getInstance().saveLastLoginInfo("", "", "", null);
                    finish();
                    if (mProgressDialog != null) {
                        Misc.forceCloseDialog(mProgressDialog);
                    }
                } else {
                    // A failed request discards the verification so it is not reused, and shows
                    // the server message.
                    mVerifyDao = null;
                    Misc.showToast(SystemSettingsActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        }, this);
    }

    /**
     * Runs each time the screen becomes visible, so the language label and cache size are current
     * after returning from other screens or after recreate.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onStart() {
        super.onStart();
        // The label is looked up by the saved language's ordinal in mLanguageList, which relies on
        // the array order matching the enum.
        mLanguage.setText(mLanguageList.get(Config.getInstance().getLanguage().ordinal()));
        // Folder sizes are summed off the main thread; the result is formatted there and only
        // placed on the view in onPostExecute.
        new AsyncTask<String, Object, String>() {

            @Override
            protected String doInBackground(String... logId) {
                long size = 0;
                // Each group of folders has its own try, so a failure in one group leaves the
                // bytes already counted and still lets the later groups add theirs.
                try {
                    for (String dirName : BKCacheManager.CLEAR_FILE_DIR_ENVIRONMENT_PATH) {
                        size += BKCacheManager.getInstance().getFolderSize(new File(BKDirectoryUtils.getBKDirectory(Environment.DIRECTORY_PICTURES), dirName));
                    }
                } catch (Exception e) {
                }
                try {
                    for (String dirName : BKCacheManager.CLEAR_FILE_DIR_EXTERNAL_STORAGE) {
                        size += BKCacheManager.getInstance().getFolderSize(new File(BKDirectoryUtils.getBKDirectory(Environment.DIRECTORY_PICTURES), dirName));
                    }
                } catch (Exception e) {
                }
                try {
                    // Adds the image disk cache under the internal cache dir and the whole
                    // external cache dir.
                    size += BKCacheManager.getInstance().getFolderSize(new File(getCacheDir() + "/image_manager_disk_cache"));
                    size += BKCacheManager.getInstance().getFolderSize(new File(getExternalCacheDir() + "/"));
                } catch (Exception e) {
                }
                return FormatUtil.getFormatSize((double) size);
            }

            @Override
            protected void onPostExecute(String cacheSize) {
                // The task can outlive the screen, so a finishing activity skips the view update.
                if (isFinishing()) {
                    return;
                }
                if (SystemSettingsActivity.this.cacheSize != null) {
                    SystemSettingsActivity.this.cacheSize.setText(cacheSize);
                }
            }

        }.execute();
    }


    /**
     * Dispatches the shared click listener by view id; ids not listed here are ignored.
     */
    protected void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.hobby_language) {
            showPickDialog(mLanguage, mLanguageList);
        } else if (id == R.id.black_list_layout) {
            // Opens SearchUserActivity in mode 3 for the current user id, which this screen uses
            // as its block-list entry.
            SearchUserActivity.startActivity(SystemSettingsActivity.this, 3, Config.getInstance().getUserId(), false);
        } else if (id == R.id.privacy_settings) {
            WebViewActivity.startActivity(SystemSettingsActivity.this, Config.getInstance().getInAppUrl(Misc.getUrlWithLanguage("inapp/doc/privacy?lang=")));
        } else if (id == R.id.cache_settings) {
            onClearCache();
        } else if (id == R.id.network_diagnosis) {
            LDNetActivity.startActivity(SystemSettingsActivity.this);
        } else if (id == R.id.export_logs) {
            exportLogs();
        }
    }

    /**
     * Runs file lookup, reading, masking and writing in the background and returns the written
     * file or null. The UI step then shows "not found" for null or shares the file.
     */
    @SuppressLint("StaticFieldLeak")
    private void exportLogs() {
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                try {
                    String logText = null;
                    // The newest log file across the known folders is read first; the MediaStore
                    // lookup is used only when no file is found, it is empty or reading gives no
                    // text.
                    File sourceFile = resolveSourceLogFile();
                    if (sourceFile != null && sourceFile.exists() && sourceFile.length() > 0L) {
                        logText = readTextFile(sourceFile);
                    }

                    if (TextUtils.isEmpty(logText)) {
                        logText = readTextFromMediaStore();
                    }

                    if (TextUtils.isEmpty(logText)) {
                        return null;
                    }

                    String cleanedLog = sanitizeLog(logText);
                    // The masked copy goes to the app's external "logs" folder, or to the internal
                    // cache dir when external storage gives none. Since this is also a search
                    // folder and the name keeps the bitkan_log prefix, a later export may select
                    // this copy as the newest source.
                    File outputDir = getExternalFilesDir("logs");
                    if (outputDir == null) {
                        outputDir = getCacheDir();
                    }
                    if (!outputDir.exists() && !outputDir.mkdirs()) {
                        return null;
                    }

                    // A timestamp with a fixed US locale keeps the digits ASCII, e.g.
                    // bitkan_log_20240105_093012.txt.
                    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                    File outFile = new File(outputDir, "bitkan_log_" + timestamp + ".txt");
                    writeTextFile(outFile, cleanedLog);
                    return outFile;
                } catch (Throwable ignored) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(File outFile) {
                // The task can finish after the user has left; no toast or chooser is started for
                // a finishing or destroyed activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (outFile == null || !outFile.exists()) {
                    Misc.showToast(SystemSettingsActivity.this, R.string.account_export_logs_not_found, Toast.LENGTH_SHORT);
                    return;
                }
                try {
                    // FileProvider.getUriForFile needs an authority that matches the declared
                    // provider and a file under its configured paths; if either is not met it
                    // throws, and the catch below turns that into a share-failure toast.
                    String authority = getPackageName() + ".fileprovider";
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.account_export_logs));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.account_export_logs_ready));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SystemSettingsActivity.this, authority, outFile));
                    // The read grant lets the app chosen in the chooser open the content URI
                    // without storage permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.public_share)));
                } catch (Throwable ignored) {
                    Misc.showToast(SystemSettingsActivity.this, R.string.public_share_fail, Toast.LENGTH_SHORT);
                }
            }
        }.execute();
    }

    /**
     * Looks in up to three folders: the BitKan/logs path under the writable documents directory,
     * the same path under the public documents directory, and the app's external logs folder when
     * available. It returns the most recently modified log among them, or null.
     */
    private File resolveSourceLogFile() {
        List<File> sourceDirs = new ArrayList<>();
        sourceDirs.add(new File(Misc.checkDirPath(BKDirectoryUtils.getCompatibleWritableDirectory(Environment.DIRECTORY_DOCUMENTS) + "/BitKan/logs/")));
        sourceDirs.add(new File(Misc.checkDirPath(BKDirectoryUtils.getPublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/BitKan/logs/")));
        File externalLogDir = getExternalFilesDir("logs");
        if (externalLogDir != null) {
            sourceDirs.add(externalLogDir);
        }

        File latest = null;
        for (File dir : sourceDirs) {
            File candidate = findLatestLogFile(dir);
            if (candidate == null) {
                continue;
            }
            // A strictly later timestamp is needed to replace the current pick, so on a tie the
            // earlier folder in the list wins.
            if (latest == null || candidate.lastModified() > latest.lastModified()) {
                latest = candidate;
            }
        }
        return latest;
    }

    /**
     * Returns the newest non-empty regular file named bitkan_log*.txt in dir, or null when the
     * folder is missing, unreadable or holds no such file.
     */
    private File findLatestLogFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return null;
        }
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                return name != null && name.startsWith("bitkan_log") && name.endsWith(".txt");
            }
        });
        // listFiles returns null when the directory cannot be read, which is treated like an empty
        // folder.
        if (files == null || files.length == 0) {
            return null;
        }

        File latest = null;
        for (File file : files) {
            if (file == null || !file.isFile() || file.length() <= 0L) {
                continue;
            }
            if (latest == null || file.lastModified() > latest.lastModified()) {
                latest = file;
            }
        }
        return latest;
    }

    /**
     * Fallback that asks MediaStore for files whose display name and relative path match the log
     * pattern, newest modified first, and reads only the first row's content as UTF-8. It returns
     * null when nothing matches or anything fails, and the finally block closes the cursor on
     * every path.
     */
    private String readTextFromMediaStore() {
        Cursor cursor = null;
        try {
            Uri collectionUri = MediaStore.Files.getContentUri("external");
            String[] projection = new String[]{
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.RELATIVE_PATH
            };
            String selection = MediaStore.Files.FileColumns.DISPLAY_NAME + " LIKE ? AND "
                    + MediaStore.Files.FileColumns.RELATIVE_PATH + " LIKE ?";
            String[] args = new String[]{
                    "bitkan_log%.txt",
                    "%Documents/BitKan/logs/%"
            };
            String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";
            cursor = getContentResolver().query(collectionUri, projection, selection, args, sortOrder);
            // An empty result leaves the cursor unable to move to its first row, so this returns
            // null just like a null cursor.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            int idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
            if (idIndex < 0) {
                return null;
            }
            long id = cursor.getLong(idIndex);
            // The item's content URI is built by appending its _ID to the collection URI.
            Uri uri = Uri.withAppendedPath(collectionUri, String.valueOf(id));
            StringBuilder builder = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(getContentResolver().openInputStream(uri), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append('\n');
                }
            }
            return builder.toString();
        } catch (Throwable ignored) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the whole file as UTF-8, rejoining lines with '\n', so CRLF endings become LF and the
     * last line also ends with '\n'.
     */
    private String readTextFile(File file) throws Exception {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        }
        return builder.toString();
    }

    private void writeTextFile(File file, String text) throws Exception {
        // Opening with append=false overwrites any existing file of the same name.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8)) {
            writer.write(text);
            writer.flush();
        }
    }

    /**
     * Applies the masks one after another, each on the previous output. Unquoted forms such as
     * userId=123 become userId=***, while JSON fields such as "token":"abc" become "token":"***".
     */
    private String sanitizeLog(String input) {
        String output = input;
        output = replaceWithMask(output, "(?i)(Device-Id\\s*[:=]\\s*)([^\\s,\\n\\r]+)");
        // This unquoted pattern needs ':' or '=' right after the key, so in JSON text like
        // "userId":"x" the closing quote blocks it and the quoted pattern below masks the value.
        output = replaceWithMask(output, "(?i)(userId\\s*[:=]\\s*)([^\\s,\\n\\r]+)");
        output = replaceWithMaskQuoted(output, "(?i)(\"userId\"\\s*:\\s*\")([^\"]+)(\")");
        output = replaceWithMaskQuoted(output, "(?i)(\"token\"\\s*:\\s*\")([^\"]+)(\")");
        output = replaceWithMaskQuoted(output, "(?i)(\"access_token\"\\s*:\\s*\")([^\"]+)(\")");
        // Only the value after "Bearer " is masked: "Authorization: Bearer abc.def" becomes
        // "Authorization: Bearer ***".
        output = replaceWithMask(output, "(?i)(Authorization\\s*[:=]\\s*Bearer\\s+)([^\\s,\\n\\r]+)");
        // Everything after the Cookie key up to the end of the line is masked, since cookie values
        // may contain spaces and commas.
        output = replaceWithMask(output, "(?i)(Cookie\\s*[:=]\\s*)([^\\n\\r]+)");
        return output;
    }

    private String replaceWithMask(String input, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        // Keeps group 1, the key and separator, and replaces the matched value with ***.
        return matcher.replaceAll("$1***");
    }

    private String replaceWithMaskQuoted(String input, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        // Keeps the opening part (group 1) and the closing quote (group 3), so the JSON stays
        // well-formed after masking.
        return matcher.replaceAll("$1***$3");
    }

    /**
     * After the user confirms, local caches are wiped in order: the contacts sync time is reset to
     * "0", the contacts, file and trade-pair stores are cleared, cached tab fragments are dropped
     * and the session start time is cleared. Market config is then refetched, and the progress
     * dialog shown here is closed in that callback.
     */
    private void onClearCache() {
        Misc.showConfirmDialog(this,
                getString(R.string.account_setting_clear_cache_hint), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mProgressDialog = Misc.showProgressDialog(SystemSettingsActivity.this, false);
                        Config.getInstance().setContactsTime("0");
                        BKContactsDBManager.getInstance().clearData();
                        BKCacheManager.getInstance().clearCache();
                        BKTradePairCacheDBManager.getInstance().clearData();
                        NewsListFragmentFactory.clearNewsTabInstance();
                        TribesListFragmentFactory.clearTribeTabInstance();
                        TabsFragmentFactory.clearTribeTabInstance();
                        TabsFragmentFactory.clearTribeRecommendTabInstance();
                        Config.getInstance().clearLastSessionBeginTime();
                        clearAllMarketConfigsAsync();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
    }

    private void clearAllMarketConfigsAsync() {
        // Fetches all market config with argument "0". Only on success is the local table emptied
        // and refilled from the response, so a failed fetch leaves the old data in place.
        GetAllMarketConfigTask.execute(String.valueOf(0), new OnTaskFinishedListener<AllMarketConfig>() {
            @Override
            public void onTaskFinished(int code, String message, AllMarketConfig allMarketConfig) {
                if (Result.isSuccess(code)) {
                    if (SystemSettingsActivity.this.cacheSize != null) {
                        SystemSettingsActivity.this.cacheSize.setText(FormatUtil.getFormatSize((double) 0));
                    }

                    // Set before the database is used so onDestroy knows to close it.
                    needDoCloseDb = true;
                    BKMarketConfigDBManager.getInstance().clearAll();
                    //更新交易对数据
                    GetAllMarketConfigTask.doSQLManage(allMarketConfig);
                    Misc.showToast(SystemSettingsActivity.this, R.string.msg_success);
                    try {
                        Context context = getBaseContext();
                        PackageManager pm = context.getPackageManager();
                        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
                        // NEW_TASK with CLEAR_TASK starts the launcher activity in a new task with
                        // the old one cleared, and System.exit then ends this process so every
                        // in-memory state is rebuilt from scratch.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        System.exit(0);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Reached on failure and also if the relaunch throws ActivityNotFoundException; on
                // a normal success the process has already exited.
                if (mProgressDialog != null) {
                    Misc.forceCloseDialog(mProgressDialog);
                }
            }
        }, this);
    }

    /**
     * 弹出底部选择语言窗
     */
    private void showPickDialog(TextView language, List<String> mOptionsListItem) {

        // The picker position options1 is used both as the Language value and as the index into
        // the display list, so both must use the same order.
        mLanguagePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Language lang = Language.fromInt(options1);
                // Choosing the language already in use does nothing.
                if (Objects.equals(lang, Config.getInstance().getLanguage())) {
                    return;
                }
                // The language is saved before applying it and clearing caches, so state rebuilt
                // from here on uses the new value.
                Config.getInstance().saveLanguage(lang);

                Misc.changeLanguage(SystemSettingsActivity.this, lang);

                Misc.clearCacheForChangeLanguage();
                Misc.clearLanguageRelatedStateForLanguageChange();
                // The flag makes leaving this screen refresh or restart MainActivity.
                Config.getInstance().languageSwitch = true;

                // The callback clears language-related state again once the display config request
                // ends, whatever its outcome.
                GetAppDisPlayConfigTask.getConfig(null, (code, message, appDisplayConfig) -> Misc.clearLanguageRelatedStateForLanguageChange());

                IndexFragment.clearInstance();
                IndexFragment.preloadConfig(null);
                language.setText(mOptionsListItem.get(options1));
                if (mLanguagePickerView != null) {
                    mLanguagePickerView.dismiss();
                }
                // recreate is posted instead of called directly, so it runs after this selection
                // callback and the picker dismissal have returned.
                getWindow().getDecorView().post(SystemSettingsActivity.this::recreate);
            }
        }).setTitleText("").setContentTextSize(20)
                .setDividerColor(getResources().getColor(Misc.getThemeResource(this, R.attr.divider_up)))
                .setSelectOptions(0, 1).setBgColor(Color.WHITE)
                .setTitleBgColor(getResources().getColor(Misc.getThemeResource(this, R.attr.background3)))
                .setTitleColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)))
                .setCancelColor(getResources().getColor(R.color.blue))
                .setSubmitColor(getResources().getColor(R.color.blue))
                .setTextColorCenter(getResources().getColor(R.color.color_T3)).isRestoreItem(true)
                .isCenterLabel(false).setLabels("", "", "")
                .setBackgroundId(0x00000000).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                }).build();
        // A single list is given, so only options1 is meaningful in the callbacks.
        mLanguagePickerView.setPicker(mOptionsListItem);
        mLanguagePickerView.show();

    }

    /**
     * Called when leaving after a language change. If MainActivity is alive it refreshes in place
     * on its UI thread; otherwise MainActivity is restarted and every activity in this task is
     * finished.
     */
    private void refreshMainActivityForLanguageChange() {
        Activity activity = BKAppActivityManager.getScreenManager().getActivityByClass(MainActivity.class);
        if (activity instanceof MainActivity && !activity.isFinishing()) {
            Config.getInstance().languageSwitch = true;
            ((MainActivity) activity).runOnUiThread(() -> ((MainActivity) activity).refreshLanguageState());
            return;
        }
        Config.getInstance().languageSwitch = true;
        MainActivity.restartForLanguageChange(this);
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        //关闭市场配置的操作
        if (needDoCloseDb) {
            // Only closed when clearAllMarketConfigsAsync has used the database from this screen.
            BKMarketConfigDBManager.getInstance().closeDatabase();
        }
        super.onDestroy();
    }

    private void registerBackPressedCallback() {
        // finish() only schedules destruction, so the activity is still usable as a context when
        // refreshMainActivityForLanguageChange runs right after.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                SystemSettingsActivity.this.finish();
                if (Config.getInstance().languageSwitch) {
                    refreshMainActivityForLanguageChange();
                }
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Toolbar home follows the same exit path as system back, so a language change is
        // propagated either way.
        if (item.getItemId() == android.R.id.home) {
            finish();
            if (Config.getInstance().languageSwitch) {
                refreshMainActivityForLanguageChange();
            }
            result = super.onOptionsItemSelected(item);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        // Every menu item is reported to analytics, whichever branch ran.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

}
