/*
 * Bottom sheet with one action that toggles the pinned state of a wallet, plus cancel and contact
 * rows that only close it. The current state, given at construction, picks the action's label, and
 * a tap reports the opposite state through setTopCallback. setCallback must be called before the
 * action row is tapped, because its listener calls the callback without a null check.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WalletSetTopDialog extends AlertDialog {
    private Context mContext;
    private setTopCallback callback;
    private TextView mOperate;
    private boolean mIsTop;

    public WalletSetTopDialog(@NonNull Context context,boolean isTop) {
        super(context, R.style.BK_BottomSheetDialog);
        mContext = context;
        mIsTop=isTop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wallet_set_top);
        mOperate = findViewById(R.id.operate);
        // Example: mIsTop true shows the cancel-pin label, and tapping it reports false.
        mOperate.setText(mIsTop? R.string.markets_cancel_set_top: R.string.public_set_top);
        mOperate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Reports the inverted state before dismissing.
                callback.getIsSetTop(!mIsTop);
                dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);
    }

    /**
     * Widens the window to full screen width and docks it at the bottom after the base show.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(layoutParams);
        }
    }



    /**
     * Shared by the cancel and contact rows: both only dismiss the dialog, and the click is
     * tracked.
     */
    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setCallback(setTopCallback callback) {
        this.callback = callback;
    }

    public interface setTopCallback {
        void getIsSetTop(boolean isSetTop);
    }
}
