/*
 * Builds a confirm prompt with a title, a checkbox line, an optional main text and two buttons,
 * where the commit button reports a positive click only after the user ticks the checkbox. The
 * Builder gathers texts and a DialogInterface.OnClickListener and copies them onto a new dialog
 * through its setters, since the constructor is private. onCreate binds the views and initView
 * reads those fields once, so values set after the first show are not displayed. Both buttons pass
 * the dialog itself to the listener with BUTTON_NEGATIVE or BUTTON_POSITIVE; neither button
 * dismisses it here, which leaves that to the listener.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelOderDialog extends Dialog {
    private TextView title, check;
    private IconTextView checkIcon;
    private ViewGroup checkLayout;
    private TextView btnCancel;
    private View viewDialogLine;
    private TextView btnCommit;
    private TextView mMainContent;

    private String[] btnTexts;
    private String titleText;
    private String contentText;
    private String mainContentText;
    /**
     * Receives both button clicks; when it is null the buttons only record the click event.
     */
    private DialogInterface.OnClickListener listener;

    private CancelOderDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bk_common_prompt);
        title = findViewById(R.id.title);
        check = findViewById(R.id.check);
        checkIcon = findViewById(R.id.check_icon);
        checkLayout = findViewById(R.id.check_layout);
        btnCancel = findViewById(R.id.btn_cancel);
        viewDialogLine = findViewById(R.id.view_dialog_line);
        btnCommit = findViewById(R.id.btn_commit);
        mMainContent = findViewById(R.id.main_content);
        initView();
    }

    /**
     * Resets the checkbox to unselected each time onCreate runs, then wires the clicks and fills
     * the texts from the stored fields.
     */
    private void initView() {
        checkIcon.setSelected(false);
        checkIcon.setText(checkIcon.isSelected() ? "{bk-square-checkbox-selected-thin}" : "{bk-square-checkbox-unselected-thin}");
        // Each tap flips the icon's selected state, swaps the glyph text to match, and tints the
        // commit text so it looks enabled only while the box is ticked.
        checkLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                checkIcon.setSelected(!checkIcon.isSelected());
                checkIcon.setText(checkIcon.isSelected() ? "{bk-square-checkbox-selected-thin}" : "{bk-square-checkbox-unselected-thin}");
                setConfirmBtnEnable(checkIcon.isSelected());
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(CancelOderDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Without a tick, the tap shows a prompt toast, records the click and returns
                // before reaching the listener, so BUTTON_POSITIVE goes out only after
                // confirmation.
                if (!checkIcon.isSelected()) {
                    Misc.showToast(getContext(), R.string.public_please_check_confirm_box);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                if (listener != null) {
                    listener.onClick(CancelOderDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Sets the initial commit text color from the check view's selected state, before any tap.
        setConfirmBtnEnable(check.isSelected());
        title.setText(titleText);
        check.setText(contentText);

        // A null or empty main text hides that view entirely and clears it, so no blank gap stays
        // in the layout.
        if (Misc.isEmptyOrNull(mainContentText)) {
            mMainContent.setVisibility(View.GONE);
            mMainContent.setText("");
        } else {
            mMainContent.setVisibility(View.VISIBLE);
            mMainContent.setText(mainContentText);
        }

        // Labels apply only when there are at least two entries: index 0 goes to cancel and index
        // 1 to commit. A null or one-item array keeps the layout's own labels.
        if (btnTexts != null && btnTexts.length > 1) {
            btnCancel.setText(btnTexts[0]);
            btnCommit.setText(btnTexts[1]);
        }
    }

    /**
     * Only changes the text color, primary when enabled and secondary otherwise. The button stays
     * clickable either way, and the commit handler does the real check.
     */
    public void setConfirmBtnEnable(boolean enable) {
        btnCommit.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), enable ? R.attr.text_primary : R.attr.text_secondary)));
    }

    public void setBtnTexts(String[] btnTexts) {
        this.btnTexts = btnTexts;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setMainContentText(String mainContentText) {
        this.mainContentText = mainContentText;
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private String[] btnTexts;
        private String titleText;
        private String contentText;
        private String mainContentText;
        private DialogInterface.OnClickListener listener;

        public Builder setBtnTexts(String[] btnTexts) {
            this.btnTexts = btnTexts;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setMainContentText(String contentText) {
            this.mainContentText = contentText;
            return this;
        }


        public Builder setListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * Creates the dialog and copies every builder field onto it. Unset fields stay null, which
         * gives an empty title and check text and a hidden main text.
         */
        public CancelOderDialog build(Context context) {
            CancelOderDialog dialog = new CancelOderDialog(context);
            dialog.setBtnTexts(btnTexts);
            dialog.setTitleText(titleText);
            dialog.setContentText(contentText);
            dialog.setMainContentText(mainContentText);
            dialog.setListener(listener);
            return dialog;
        }
    }
}
