/*
 * Checks the server for a newer app version and turns the answer into an upgrade red-dot flag, an
 * upgrade dialog and, on request, an APK download. One shared instance is kept; getInstance
 * rebinds its Context on every call, so toasts and dialogs use the latest caller. The calls run in
 * this order: checkUpgradeImmediately starts CheckUpgradeTask, the task calls back onTaskFinished,
 * that shows the dialog, and the dialog's start button calls DownloadApk. Download progress,
 * failure and install start are then fed back into the same dialog through mBKUpgradeDialog.
 */
package com.ralrinia.app.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.downloadInstaller.BKAppUtils;
import com.ralrinia.app.customview.downloadInstaller.BKDownloadInstaller;
import com.ralrinia.app.customview.downloadInstaller.BKDownloadProgressCallBack;
import com.ralrinia.app.customview.upgrade.BKUpgradeDialog;
import com.ralrinia.app.event.RedPointConfigFinishEvent;
import com.ralrinia.app.protocol.upgrade.CheckUpgradeTask;
import com.ralrinia.app.protocol.upgrade.UpgradeInfo;

import org.greenrobot.eventbus.EventBus;

public class UpgradeManager implements SimpleAsyncTask.OnTaskFinishedListener {
    /**
     * Created lazily by the first getInstance call; later calls only replace its Context.
     */
    private static UpgradeManager sUpgradeManager;
    private Context mContext;
    /**
     * Set on each check; when true and no upgrade is needed, a toast says the app is already on
     * the latest version.
     */
    private boolean mIsNeedShowNoNew = false;
    private BKUpgradeDialog mBKUpgradeDialog;
    private long downloadId;
    private String mFileName = "btckan.apk";
    /**
     * Minimum gap in milliseconds between two accepted DownloadApk calls.
     */
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Static, so the debounce spans all instances; it starts at 0, so the first download is always
     * accepted.
     */
    private static long lastClickTime;
    /**
     * 60000 * 60L * 24 * 7 = 604,800,000 ms, which is seven days; the L makes the product a long.
     */
    public long UPGRADE_DURATION_MS = 60000 * 60L * 24 * 7;



    public UpgradeManager(Context context) {
        this.mContext = context;
    }

    public static UpgradeManager getInstance(Context context) {
        if (sUpgradeManager == null) {
            sUpgradeManager = new UpgradeManager(context);
        }
        sUpgradeManager.setContext(context);
        return sUpgradeManager;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * The result comes back through onTaskFinished because this object registers itself as the
     * task's listener; the task receives the platform name and the installed version name.
     */
    public void checkUpgradeImmediately(boolean isNeedShowNoNew) {
        mIsNeedShowNoNew = isNeedShowNoNew;
        CheckUpgradeTask upgradeTask = new CheckUpgradeTask();
        upgradeTask.setOnTaskFinishedListener(this);
        upgradeTask.execute("Android", Misc.getAppVersionName(mContext));
    }


    @Override
    public void onTaskFinished(Object result) {
        // A null result does nothing, and no red-dot event is posted.
        if (result != null) {
            UpgradeInfo ui = (UpgradeInfo) result;
            if (ui.isNeedUpgrade()) {
                Config.getInstance().saveIsNeedShowUpgradeDot(true);
            } else {
                Config.getInstance().saveIsNeedShowUpgradeDot(false);
            }
            // 判断是否需要升级
            if (!ui.isNeedUpgrade() && mIsNeedShowNoNew) {
                Misc.showToast(mContext, R.string.msg_upgrade_already_last_version);
                return;
            }
            // Any non-empty version or non-null description shows the dialog and forces the dot
            // on, even when isNeedUpgrade is false.
            if (mContext != null && (!Misc.isEmptyOrNull(ui.ver) || ui.getDescString() != null)) {
                Config.getInstance().saveIsNeedShowUpgradeDot(true);
                // Returns without posting the event when the hosting activity is closing, because
                // a dialog cannot be attached to it.
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }
                // Failures while building or showing the dialog are only printed, so the red-dot
                // event below is still posted.
                try {
                    showUpgradeImageDialog(ui);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            //发红点刷新
            EventBus.getDefault().post(new RedPointConfigFinishEvent());
        }
    }

    /**
     * 显示升级图片弹窗
     */
    private void showUpgradeImageDialog(final UpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) return;
        // Dismisses any earlier dialog so only one upgrade dialog is ever showing.
        if (mBKUpgradeDialog != null) {
            mBKUpgradeDialog.dismiss();
            mBKUpgradeDialog = null;
        }
        mBKUpgradeDialog = new BKUpgradeDialog.Builder()
                .setCancelable(!upgradeInfo.force)
                .setDesc(upgradeInfo.getDescString())
                .setVer(upgradeInfo.ver)
                .setStartCallback(new BKUpgradeDialog.OnProgressListener() {
                    @Override
                    public void onStart() {
                        DownloadApk(upgradeInfo);
                    }
                }).build(mContext);
        if (mBKUpgradeDialog != null) {
            mBKUpgradeDialog.show();
        }
    }

    /**
     * 下载
     *
     * @param upgradeInfo
     */
    public synchronized void DownloadApk(UpgradeInfo upgradeInfo) {
        // Returns silently when there is no Context, no info or no download URL.
        if (mContext == null || upgradeInfo == null
                || Misc.isEmptyOrNull(upgradeInfo.url)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Debounce example: with lastClickTime 10,000 a call at 12,000 gives a difference of
        // 2,000, which is under 3,000 and is ignored; a call at 13,000 is accepted and becomes the
        // new lastClickTime.
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            //防止重复点
            return;
        }
        lastClickTime = currentTime;
        String newPath = Config.getInstance().getNewVersionPath();
        // Removes the file stored under the saved new-version path before a fresh download starts.
        if (!Misc.isEmptyOrNull(newPath)) {
            //删除旧的版本
            BKAppUtils.delete(newPath);
        }
        BKDownloadInstaller installer = new BKDownloadInstaller(mContext, upgradeInfo.url, true, new BKDownloadProgressCallBack() {
            @Override
            public void downloadProgress(int progress) {
                Log.e("downloadProgress: ", "progress ====>" + progress);

                // Progress is only pushed while the dialog is visible.
                if (mBKUpgradeDialog != null
                        && mBKUpgradeDialog.isShowing()) {
                    mBKUpgradeDialog.updateProgress(progress);
                }
            }

            @Override
            public void downloadException(Exception e) {
                Log.e("downloadProgress: ", "downloadException", e);
                if (mBKUpgradeDialog != null) {
                    mBKUpgradeDialog.downloadException();
                }
            }

            @Override
            public void onInstallStart() {
                Log.e("downloadProgress: ", "onInstallStart ====>");
                // The dialog is closed once the installer hands over to the package installer.
                if (mBKUpgradeDialog != null) {
                    mBKUpgradeDialog.dismiss();
                }
            }
        });
        installer.start();
    }
}
