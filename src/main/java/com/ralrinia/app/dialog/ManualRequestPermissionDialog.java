/*
 * Permission-explanation dialog with an optional title, an info text, cancel and confirm buttons,
 * and a "don't show again" checkbox. The static show helpers check a boolean flag stored in Config
 * under configKey, which defaults to true. They return without showing anything when the flag is
 * false, unless isAlwaysShow is set. Cancel writes the flag from the checkbox, confirm does not,
 * and both pass the click to the caller's DialogInterface.OnClickListener.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ManualRequestPermissionDialog extends AlertDialog {

    private CheckBox mCheck;
    private TextView mInfo, mCancel, mConfirm, mTitleTv;
    private DialogInterface.OnClickListener mClickListener;
    private String mConfigKey;
    private String mInfoString;
    private String mTitle;
    /**
     * When true, the checkbox is hidden and the Config flag is neither read by show nor written by
     * cancel.
     */
    private boolean mIsAlwaysShow;


    public static void show(Context context, String title, String info, String configKey, boolean isAlwaysShow, DialogInterface.OnClickListener listener) {
        if (!isAlwaysShow) {
            // A key that has never been stored reads as true, so the dialog appears the first
            // time.
            boolean needShow = Config.getInstance().getBooleanFlag(configKey, true);
            if (!needShow) {
                return;
            }
        }
        ManualRequestPermissionDialog manualRequestPermissionDialog = new ManualRequestPermissionDialog(context, title, info, configKey, isAlwaysShow);
        manualRequestPermissionDialog.setOnClick(listener);
        manualRequestPermissionDialog.setCanceledOnTouchOutside(true);
        manualRequestPermissionDialog.show();
    }

    /**
     * Same as the titled helper, but without a title, so the layout's own tv_title text is kept.
     */
    public static void show(Context context,  String info, String configKey, boolean isAlwaysShow, DialogInterface.OnClickListener listener) {
        if (!isAlwaysShow) {
            boolean needShow = Config.getInstance().getBooleanFlag(configKey, true);
            if (!needShow) {
                return;
            }
        }
        ManualRequestPermissionDialog manualRequestPermissionDialog = new ManualRequestPermissionDialog(context, info, configKey, isAlwaysShow);
        manualRequestPermissionDialog.setOnClick(listener);
        manualRequestPermissionDialog.setCanceledOnTouchOutside(true);
        manualRequestPermissionDialog.show();
    }

    public ManualRequestPermissionDialog(Context context, String info, String configKey, boolean isAlwaysShow) {
        super(context);
        mInfoString = info;
        mConfigKey = configKey;
        mIsAlwaysShow = isAlwaysShow;
    }

    public ManualRequestPermissionDialog(Context context, String title, String info, String configKey, boolean isAlwaysShow) {
        super(context);
        mInfoString = info;
        mTitle = title;
        mConfigKey = configKey;
        mIsAlwaysShow = isAlwaysShow;
    }
    /**
     * This theme constructor never sets mTitle, so the title text view keeps its layout text.
     */
    public ManualRequestPermissionDialog(Context context, int theme, String info, String configKey, boolean isAlwaysShow) {
        super(context, theme);
        mInfoString = info;
        mConfigKey = configKey;
        mIsAlwaysShow = isAlwaysShow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_float_window_permission);
        getWindow().setGravity(Gravity.CENTER);
        mInfo = findViewById(R.id.info);
        mTitleTv = findViewById(R.id.tv_title);
        // A title is applied only when it is non-empty. Otherwise the title text from the layout
        // stays.
        if (!Misc.isEmptyOrNull(mTitle)) {
            mTitleTv.setText(mTitle);
        }
        // The info string is handed to Misc to fill mInfo, rather than being set directly with
        // setText.
        Misc.setTextViewHtmlLinkClickable(getContext(), mInfo, mInfoString);
        mCheck = findViewById(R.id.check);
        if (mIsAlwaysShow) {
            mCheck.setVisibility(View.GONE);
        } else {
            mCheck.setVisibility(View.VISIBLE);
        }
        mCancel = findViewById(R.id.btn_cancel);
        // Neither button calls dismiss in this class. Closing the dialog happens only through the
        // listener, a tap outside when the show helpers are used, or the back key.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(ManualRequestPermissionDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                if (!mIsAlwaysShow) {
                    // Stores the inverse of the checkbox. Cancelling with the box ticked saves
                    // false, so later show calls with isAlwaysShow false return early. Cancelling
                    // with it unticked saves true.
                    Config.getInstance().saveBooleanFlag(mConfigKey, !mCheck.isChecked());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mConfirm = findViewById(R.id.btn_commit);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Confirm reports BUTTON_POSITIVE but does not save the checkbox, so a ticked box
                // has effect only when cancel is pressed.
                if (mClickListener != null) {
                    mClickListener.onClick(ManualRequestPermissionDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnClick(DialogInterface.OnClickListener listener) {
        mClickListener = listener;
    }
}
