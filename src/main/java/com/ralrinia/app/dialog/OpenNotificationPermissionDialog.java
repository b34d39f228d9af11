/*
 * Asks the user to open notification permission, using state codes from
 * SystemUtils.checkPermissionState for the "OP_POST_NOTIFICATION" operation. checkOrShow builds
 * and shows the dialog itself only when that state is 1, and reports whether it did.
 * checkNotification runs the same lookup without any UI. Inside the dialog, "open" jumps to the
 * app's system settings and "close" only dismisses.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.tools.permission.ManualRequestPermissionUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SystemUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OpenNotificationPermissionDialog extends AlertDialog {

    private ImageView imageView;

    /**
     * Private, so the dialog is only created through checkOrShow.
     */
    private OpenNotificationPermissionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_notification_permission);
        //去除这边灰色背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        imageView = findViewById(R.id.image);
        // Picks the localized illustration. Any environment that Misc does not report as Chinese
        // gets the English image.
        if (Misc.isChineseEnvironment()){
            imageView.setImageResource(R.drawable.img_open_notification_cn);
        }else {
            imageView.setImageResource(R.drawable.img_open_notification_en);
        }

        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.open).setOnClickListener(this::onViewClicked);
        findViewById(R.id.close).setOnClickListener(this::onViewClicked);
    }

    /**
     * Both buttons dismiss. Only "open" first launches the system settings screen through
     * ManualRequestPermissionUtils, and other ids only get tracked.
     */
    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.open) {
            ManualRequestPermissionUtils.startAppSysSetting(getContext());
            dismiss();
        } else if (id == R.id.close) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns true only when the dialog was shown. Touching outside does not close it, so the user
     * has to choose a button.
     */
    public static boolean checkOrShow(Context context) {
        int state = SystemUtils.checkPermissionState(context,"OP_POST_NOTIFICATION");
        if (state == 1) {
            Dialog dialog = new OpenNotificationPermissionDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * True for state 1 or 2 and false for every other value, including the ones checkOrShow
     * ignores.
     */
    public static boolean checkNotification(Context context) {
        int state = SystemUtils.checkPermissionState(context,"OP_POST_NOTIFICATION");
        if (state == 1 || (state == 2)) {
            return true;
        }
        return false;
    }
}
