/*
 * Shows a centred alert with a message that can contain tappable links and an optional check box
 * for not being prompted again, whose state is stored in Config under a key the caller supplies.
 * The static show checks that flag first and creates nothing when it is false, unless isAlwaysShow
 * is set. Pressing OK writes the negated check box state back to the key, so a checked box
 * suppresses later calls with the same key. With isAlwaysShow the check box is hidden and the flag
 * is neither read nor written.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DontPromptDialog extends AlertDialog {
    private TextView mInfo;
    private CheckBox mCheck;
    private Button mOk;

    private String mInfoString;
    private String mConfigKey;
    private boolean mIsAlwaysShow;

    public static void show(Context context, String info, String configKey, boolean isAlwaysShow) {
        // The flag defaults to true, so a key that has never been saved still shows the dialog.
        if (!isAlwaysShow && !Config.getInstance().getBooleanFlag(configKey, true)) {
            return;
        }
        Dialog dialog = new DontPromptDialog(context, info, configKey, isAlwaysShow);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Building the dialog directly skips the flag check done in the static show; only the OK
     * button writes the flag.
     */
    public DontPromptDialog(Context context, String info, String configKey, boolean isAlwaysShow) {
        super(context);
        mInfoString = info;
        mConfigKey = configKey;
        mIsAlwaysShow = isAlwaysShow;
    }

    public DontPromptDialog(Context context, int theme, String info, String configKey, boolean isAlwaysShow) {
        super(context, theme);
        mInfoString = info;
        mConfigKey = configKey;
        mIsAlwaysShow = isAlwaysShow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dont_prompt);
        getWindow().setGravity(Gravity.CENTER);
        mInfo = (TextView) findViewById(R.id.info);
        // The message goes through Misc so that links in it can be tapped.
        Misc.setTextViewHtmlLinkClickable(getContext(), mInfo, mInfoString);
        mCheck = (CheckBox) findViewById(R.id.check);
        if (mIsAlwaysShow) {
            mCheck.setVisibility(View.GONE);
        } else {
            mCheck.setVisibility(View.VISIBLE);
        }
        mOk = (Button) findViewById(R.id.ok);
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closing with the back key or an outside tap skips this write, so the stored flag
                // stays unchanged.
                if (!mIsAlwaysShow)
                    Config.getInstance().saveBooleanFlag(mConfigKey, !mCheck.isChecked());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
