/*
 * Presents a bottom sheet with cancel, contact and extract-QR-code entries, styled by
 * R.style.BK_BottomSheetDialog and stretched to full width at the bottom when shown. All three
 * entries route to onViewClicked. It reports EXTRACT_QRCODE through the Callback only for the
 * extract entry, and it closes the dialog for every entry. Builder just creates the dialog and
 * passes its callback along.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExtractQRCodeDialog extends AlertDialog {
    private Callback callback;
    public static final String EXTRACT_QRCODE = "extract_qrcode";

    public ExtractQRCodeDialog(@NonNull Context context) {
        super(context, R.style.BK_BottomSheetDialog);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_extract_qrcode);
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);
        findViewById(R.id.extract_qrcode).setOnClickListener(this::onViewClicked);
    }
    
    @Override
    public void show() {
        // Window attributes are edited after super.show() so they apply to the window that was
        // just shown; a null window keeps the default size and position.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }
    }
    
    @SensorsDataInstrumented
    public void onViewClicked(View v) {
        // Contact and cancel both fall through to dismiss without notifying the callback.
        if (v.getId() == R.id.extract_qrcode) {
            if (callback != null) {
                callback.onCallback(EXTRACT_QRCODE);
            }
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    
    public interface Callback {
        void onCallback(String action);
    }
    
    public static class Builder {
        private Callback callback;
        
        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }
        
        /**
         * A null callback is allowed, because the click handler checks for it before calling.
         */
        public ExtractQRCodeDialog build(Context context) {
            ExtractQRCodeDialog dialog = new ExtractQRCodeDialog(context);
            dialog.setCallback(callback);
            return dialog;
        }
    }
}
