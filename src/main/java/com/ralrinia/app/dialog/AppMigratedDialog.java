/*
 * Shows a full-screen dialog that cannot be cancelled and polls the server for data-migration
 * status until migration is reported complete. Polling starts when the dialog is shown and runs
 * every ten seconds on a Timer; the dismiss listener cancels the scheduled task. After three
 * status responses the customer-support link appears, so a user left waiting can reach help.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetDataMigrateStatusTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

public class AppMigratedDialog extends AppCompatDialog {

    private ImageView iconMigrate;
    private TextView alertSupport;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Counts finished status requests, not timer ticks; ticks skipped while logged out do not
     * raise it.
     */
    private int increament = 0;

    public AppMigratedDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_migrated_dialog_layout);
        iconMigrate = findViewById(R.id.icon_migrate);
        alertSupport = findViewById(R.id.alert_support);
        // Picks the dark or light migration icon according to the saved theme preference.
        Glide.with(getContext())
                .load(Config.getInstance().getThemePreference() == AppTheme.DARK ? R.drawable.icon_migrate_dark : R.drawable.icon_migrate_light)
                .centerCrop()
                .into(iconMigrate);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(params);
        // Neither the back key nor an outside touch closes it; it closes when migration completes
        // or when other code calls dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        alertSupport.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Misc.gotoCustomerService(getContext());
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread; while logged out, the tick ends without
                        // sending a request.
                        if (!Config.getInstance().getUserIsLogin()) return;
                        OnTaskFinishedListener<GetDataMigrateStatusTask.DataMigrateDao> listener = new OnTaskFinishedListener<GetDataMigrateStatusTask.DataMigrateDao>() {
                            @Override
                            public void onTaskFinished(int i, String s, GetDataMigrateStatusTask.DataMigrateDao dataMigrateDao) {
                                increament++;
                                // With ticks at 0, 10 and 20 seconds, the third response shows the
                                // support link, so it appears after about twenty seconds at the
                                // earliest.
                                if (increament >= 3) {
                                    alertSupport.setVisibility(View.VISIBLE);
                                }
                                if (dataMigrateDao != null) {
                                    // A migrated value of 2 or more counts as finished and closes
                                    // the dialog, which in turn stops the polling through the
                                    // dismiss listener.
                                    if (dataMigrateDao.migrated >= 2) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        };
                        GetDataMigrateStatusTask.execute(listener, null);
                    }
                };
                // No initial delay, then a ten-second period (10 * 1000 ms).
                timer.schedule(timerTask, 0, 10 * 1000);
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancelling the task stops further ticks; the fields are cleared, and each later
                // showing creates a new Timer and task in onShow.
                if (timerTask != null) {
                    timerTask.cancel();
                }
                timer = null;
                timerTask = null;
            }
        });
    }
}
