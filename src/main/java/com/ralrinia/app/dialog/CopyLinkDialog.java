/*
 * Shows a title and a link in an AlertDialog with close and copy buttons. The dialog is made
 * through Builder, which collects the title, link and cancel listener and always creates a
 * cancelable dialog. The copy button places the link on the clipboard as plain text and shows a
 * toast; after a successful copy, either button closes the dialog. Each path through onClick
 * reports the click to the Sensors auto-track helper before it returns.
 */
package com.ralrinia.app.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CopyLinkDialog extends AlertDialog implements View.OnClickListener {

    private TextView titleText;
    private TextView linkText;
    private String title;
    private String link;

    /**
     * Private, so instances come only from Builder.create; the views are looked up later in
     * onCreate.
     */
    private CopyLinkDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener, String title, String link) {
        super(context, cancelable, cancelListener);
        this.title = title;
        this.link = link;
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tribe_copy_share_link);
        titleText = findViewById(R.id.title_text);
        linkText = findViewById(R.id.share_link_text);
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.copy_link_btn).setOnClickListener(this);
        // A null title leaves the text that the layout already shows.
        if (title != null) {
            titleText.setText(title);
        }
        linkText.setText(link);
    }

    public String getTitle() {
        return title;
    }

    /**
     * titleText is bound only in onCreate, so call this and setLink after the dialog has been
     * created.
     */
    public void setTitle(String title) {
        this.title = title;
        this.titleText.setText(title);
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
        this.linkText.setText(link);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.copy_link_btn) {
            ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Without a clipboard service, a failure toast is shown and the method returns without
            // dismissing, so the dialog stays open.
            if (clipboard == null) {
                copyFailed();
                // Tracked before the early return so this path is reported too.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ClipData clip = ClipData.newPlainText("text", link);
            clipboard.setPrimaryClip(clip);
            Misc.showToast(getContext(), R.string.tribe_share_copy_link_success);
        }
        // The close button and a successful copy both reach this point and dismiss a dialog that
        // is still showing.
        if (isShowing()) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void copyFailed() {
        Misc.showToast(getContext(), R.string.tribe_share_copy_link_failed);
    }

    private void init() {

    }

    public static class Builder {
        private Context context;
        private String title;
        private String link;

        private DialogInterface.OnCancelListener cancelListener;

        public Builder(@NonNull Context context) {
            // Resolves a theme and delegates to the two-argument constructor, which only stores
            // the context.
            this(context, resolveDialogTheme(context, 0));
            this.context = context;
        }

        /**
         * Ids at or above 0x1000000 are returned as given; smaller values such as 0 fall back to
         * the alertDialogTheme attribute of the context's theme.
         */
        static int resolveDialogTheme(@NonNull Context context, @StyleRes int themeResId) {
            if (themeResId >= 0x1000000) {
                return themeResId;
            } else {
                TypedValue outValue = new TypedValue();
                context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, outValue, true);
                return outValue.resourceId;
            }
        }

        public Builder(@NonNull Context context, int themeResId) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public CopyLinkDialog create() {
            // Always passes cancelable as true, so back and outside touches reach the stored
            // cancel listener.
            return new CopyLinkDialog(context, true, cancelListener, title, link);
        }
    }
}
