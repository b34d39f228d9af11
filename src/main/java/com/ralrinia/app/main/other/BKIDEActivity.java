/*
 * Lets the user switch the app between three server environments and then restarts the process.
 * Picking an entry other than the saved build type asks for confirmation. On confirm, switchIDE
 * logs out, saves that environment's web host, key, websocket host and image domain from
 * BKConfigDao, clears the tribe cache, and hands the API host to changeDebugHost. That method
 * applies the host on a worker thread and, only when it differs from the saved host, schedules a
 * relaunch and kills the process.
 */
package com.ralrinia.app.main.other;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.account.LogoutTask;
import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.BKConfigDao;
import com.ralrinia.app.protocol.retrofit.RetrofitUrlManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BKIDEActivity extends BaseActivity {
    private LinearLayout mSwitchRelease;
    private TextView mTextRelease;
    private LinearLayout mSwitchBeta;
    private TextView mTextBeta;
    private LinearLayout mSwitchStage;
    private TextView mTextStage;
    /**
     * The saved build type, read in onCreate; a click on the same type does nothing but record the
     * click.
     */
    private int mSwitchBuildType;
    /**
     * These are filled from BKConfigDao in switchIDE, and only DEFAULT_HOST is used after the
     * settings are saved.
     */
    private String DEFAULT_HOST;
    private String WEB_HOST;
    private String SERVER_SIGN_PUBLIC_KEY;
    private String DEFAULT_QINIU_IMAGE_DOMAIN;
    private String DEFAULT_WSS_HOST;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BKIDEActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bkideactivity);

        mSwitchRelease = (LinearLayout) findViewById(R.id.switch_release);
        mTextRelease = (TextView) findViewById(R.id.text_release);
        mSwitchBeta = (LinearLayout) findViewById(R.id.switch_beta);
        mTextBeta = (TextView) findViewById(R.id.text_beta);
        mSwitchStage = (LinearLayout) findViewById(R.id.switch_stage);
        mTextStage = (TextView) findViewById(R.id.text_stage);

        // 构建类型：0 release，3 beta，2 stage
        mSwitchRelease.setOnClickListener(getOnClick(0));
        mSwitchBeta.setOnClickListener(getOnClick(3));
        mSwitchStage.setOnClickListener(getOnClick(2));
        mSwitchBuildType = Config.getInstance().getSwitchBuildType();
        // The entry matching the saved build type is shown in red, and the other entries use the
        // normal text color.
        mTextRelease.setTextColor(this.getResources().getColor(Misc.getThemeResource(this, mSwitchBuildType == 0 ? R.attr.text_red : R.attr.text_normal)));
        mTextBeta.setTextColor(this.getResources().getColor(Misc.getThemeResource(this, mSwitchBuildType == 3 ? R.attr.text_red : R.attr.text_normal)));
        mTextStage.setTextColor(this.getResources().getColor(Misc.getThemeResource(this, mSwitchBuildType == 2 ? R.attr.text_red : R.attr.text_normal)));
    }

    /**
     * Builds the listener for one build type. The first dialog button confirms and runs switchIDE,
     * and the second button only dismisses.
     */
    private View.OnClickListener getOnClick(final int BuildType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwitchBuildType == BuildType) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    BKDialogManager.showBKDialog(BKIDEActivity.this, "", " ≡(▔﹏▔)≡ 客官，您需要切换环境吗?   Tip：切换环境后会自动kill掉App保证所有缓存数据库切换完成！！！", new String[]{"给爷切！", "退下吧！"}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switchIDE(BuildType);
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }}, R.color.blue, Misc.getThemeResource(BKIDEActivity.this, R.attr.text_normal));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        };
    }

    private synchronized void switchIDE(int BuildType) {
        // The logout is started before any environment setting is changed.
        if (Config.getInstance().getUserIsLogin()) {
            LogoutTask.Logout(this);
        }
        // The build type is saved first so that the relaunched process reads the new environment.
        Config.getInstance().saveSwitchBuildType(BuildType);
        BKConfigDao bkConfigDao = BKConfigDao.init(BuildType);
        DEFAULT_HOST = bkConfigDao.getDEFAULT_HOST();
        WEB_HOST = bkConfigDao.getWEB_HOST();
        SERVER_SIGN_PUBLIC_KEY = bkConfigDao.getSERVER_SIGN_PUBLIC_KEY();
        DEFAULT_QINIU_IMAGE_DOMAIN = bkConfigDao.getDEFAULT_QINIU_IMAGE_DOMAIN();
        DEFAULT_WSS_HOST = bkConfigDao.getDEFAULT_WSS_HOST();
        Config.getInstance().saveSwitchWebHost(WEB_HOST);
        Config.getInstance().saveSwitchPublicKey(SERVER_SIGN_PUBLIC_KEY);
        Config.getInstance().saveSwitchWssHost(DEFAULT_WSS_HOST);
        Config.getInstance().saveSwitchQiNiuDomain(DEFAULT_QINIU_IMAGE_DOMAIN);
        // The tribe cache is cleared so that data from the previous environment is not shown after
        // the restart.
        BKTribeCacheDBManager.getInstance().clearData();
        changeDebugHost(DEFAULT_HOST);
    }

    /**
     * Each call builds its own pool and submits one task. If the new host equals the saved host,
     * nothing here changes and no restart happens, even though switchIDE has already saved the
     * other settings.
     */
    public synchronized void changeDebugHost(final String host) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 5, 30, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 修改全局的host
                    if (!Config.getInstance().getHost().equals(host)) {
                        Config.getInstance().saveHost(host);
                        RetrofitUrlManager.getInstance().setGlobalDomain(host);
                        // Flags the client and the URL manager that the host changed, and resets
                        // the host failure count to 0.
                        BtckanClient.getInstance().setChangeHost(true);
                        Config.getInstance().setHostConnectFailure(0);
                        RetrofitUrlManager.getInstance().setRun(false);
                        // restart creates a Handler on the calling thread's Looper, which a pool
                        // thread lacks, so restart is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                restart();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a toast, waits 2000 ms, sets an alarm 2000 ms after that to relaunch the launcher
     * activity, and kills the process, so the app returns about 4 seconds after this call.
     */
    private void restart() {
        Misc.showToast(BKIDEActivity.this, "App重启中。。。。");
        // use handler to delay kill app process！
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //intent to main activity
                Intent intent = getPackageManager()
                        .getLaunchIntentForPackage(getPackageName());
                // From Android 12 (API level S) a PendingIntent must declare its mutability, so
                // FLAG_IMMUTABLE is added there.
                int code = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
                // The Sensors Data hooks get the same arguments as the PendingIntent.getActivity
                // call they surround.
                PushAutoTrackHelper.hookIntentGetActivity(BKIDEActivity.this, 0, intent, code);
                PendingIntent restartIntent = PendingIntent.getActivity(
                        BKIDEActivity.this, 0, intent,
                        code);
                PushAutoTrackHelper.hookPendingIntentGetActivity(restartIntent, BKIDEActivity.this, 0, intent,
                        code);

                //set alarm
                AlarmManager mgr = (AlarmManager) BKIDEActivity.this
                        .getSystemService(Context.ALARM_SERVICE);
                // An RTC alarm does not wake a sleeping device, so the relaunch fires once the
                // device is awake after the 2000 ms delay.
                mgr.set(AlarmManager.RTC,
                        System.currentTimeMillis() + 2000, restartIntent);
                // Killing the process ends every component and clears in-memory state, so the
                // alarm relaunch starts fresh with the saved environment.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 2000);
    }
}
