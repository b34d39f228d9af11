/*
 * Centered, full-width notice with one text area and a dismiss button. show(String) stores the
 * text, and onCreate copies it into the view when it is neither null nor empty.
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
import com.ralrinia.app.util.Misc;

/**
 * Notice Dialog
 */
public class NoticeDialog  extends AlertDialog {
    private TextView dismiss;
    private TextView conten_text;
    /**
     * Must be set before the first show(); onCreate runs once per instance, so later show(String)
     * calls change this field but not the displayed text.
     */
    private String content;

    public NoticeDialog(@NonNull Context context) {
        super(context, R.style.dialog_default_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_dialog);

        conten_text = findViewById(R.id.content);
        dismiss = findViewById(R.id.dismiss);

        dismiss.setOnClickListener(new OnMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
               NoticeDialog.this.dismiss();
            }
        });

        // Empty or null content leaves whatever text the layout defines.
        if(!Misc.isEmptyOrNull(content)){
            conten_text.setText(content);
        }
     }

    public void show(String content) {
        this.content = content;
        show();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            getWindow().setAttributes(params);
        }
    }

}
