/*
 * Shows a bottom-anchored sheet with three notification modes (codes 0, 1 and 2), marks the mode
 * passed in as defaultType, and reports a tapped row's code through DialogAction. onCreate
 * inflates the layout, binds the views, and sizes the window. It then runs initView and
 * initListener, which both need the views bound first. The codes match in both places: 0 is the
 * "all" row, 1 is the "none" row and 2 is the "important" row.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;

public class GroupChatNotificationSettingsDialog extends AppCompatDialog {
    private TextView close;
    private ViewGroup notiAllView;
    private ViewGroup notiImportantView;
    private ViewGroup notiNoneView;

    private View notiAllIcon;
    private View notiImportantIcon;
    private View notiNoneIcon;
    /**
     * Receives the chosen mode code. If it is null, tapping a mode row neither reports nor
     * dismisses, and only close can dismiss the dialog.
     */
    private DialogAction dialogAction;
    /**
     * Mode code to mark when the dialog opens, using the same 0/1/2 codes that onChoice reports.
     */
    private int defaultType;

    public GroupChatNotificationSettingsDialog(@NonNull Context context, int defaultType, DialogAction dialogAction) {
        super(context);
        this.dialogAction = dialogAction;
        this.defaultType = defaultType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chat_notification_settings_dialog_layout);
        close = findViewById(R.id.close);
        notiAllView = findViewById(R.id.noti_all);
        notiImportantView = findViewById(R.id.noti_important);
        notiNoneView = findViewById(R.id.noti_none);
        notiAllIcon = findViewById(R.id.noti_all_icon);
        notiImportantIcon = findViewById(R.id.noti_important_icon);
        notiNoneIcon = findViewById(R.id.noti_none_icon);
        // The dialog can be cancelled by the back key or by a tap outside the sheet, without
        // calling dialogAction.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        // Pins the window to the bottom edge at full screen width and content height, with a
        // transparent window background so only the layout itself is drawn.
        WindowManager.LayoutParams wLayoutParams = getWindow().getAttributes();
        wLayoutParams.gravity = Gravity.BOTTOM;
        wLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(wLayoutParams);
        initView();
        initListener();
    }

    /**
     * Makes exactly one check icon visible for codes 0, 1 and 2. Any other value falls through the
     * switch, leaving each icon as the layout declares it.
     */
    private void initView() {
        switch (defaultType) {
            case 0:
                notiAllIcon.setVisibility(View.VISIBLE);
                notiImportantIcon.setVisibility(View.GONE);
                notiNoneIcon.setVisibility(View.GONE);
                break;
            case 1:
                notiAllIcon.setVisibility(View.GONE);
                notiImportantIcon.setVisibility(View.GONE);
                notiNoneIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                notiAllIcon.setVisibility(View.GONE);
                notiImportantIcon.setVisibility(View.VISIBLE);
                notiNoneIcon.setVisibility(View.GONE);
                break;
        }
    }

    private void initListener() {
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        notiAllView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != dialogAction) {
                    dialogAction.onChoice(0);
                    dismiss();
                }
            }
        });
        notiImportantView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The "important" row reports code 2, not 1, to keep the same mapping that
                // initView reads from defaultType.
                if (null != dialogAction) {
                    dialogAction.onChoice(2);
                    dismiss();
                }
            }
        });
        notiNoneView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The "none" row reports code 1, matching case 1 in initView.
                if (null != dialogAction) {
                    dialogAction.onChoice(1);
                    dismiss();
                }
            }
        });
    }

    public interface DialogAction {
        void onChoice(int type);
    }
}
