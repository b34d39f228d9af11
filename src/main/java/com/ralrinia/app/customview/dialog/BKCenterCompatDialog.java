/*
 * Shows a centered dialog with an optional title, a content text, an optional image loaded through
 * Glide, and a confirm button that closes it. Values are stored by the setters or by the nested
 * Builder before the dialog is shown. onCreate reads them when it inflates the layout. The setters
 * only write fields, so calling them once the views are built does not change what is displayed.
 */
package com.ralrinia.app.customview.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

public class BKCenterCompatDialog extends AppCompatDialog {

    private TextView contentTv;
    private TextView titleTv;
    private TextView confirmTv;
    private ImageView mImg;

    private String mContent, mUrl, mTitle;
    private int resId;

    public BKCenterCompatDialog(@NonNull Context context) {
        super(context);
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    /**
     * With a String argument, overload resolution picks this method rather than
     * Dialog.setTitle(CharSequence), so it only stores the text for the title view and does not
     * set a window title.
     */
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * A value of 0 means no image resource, matching the check in onCreate.
     */
    public void setResId(int resId) {
        this.resId = resId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bk_compat_dialog);

        contentTv = findViewById(R.id.content);
        titleTv = findViewById(R.id.title);
        confirmTv = findViewById(R.id.confirm);
        mImg = findViewById(R.id.img);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Fixes the window width at 275dp, converted to pixels, while the height wraps its
        // content.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = Misc.dpToPx(275.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A fully transparent window background leaves only what the layout itself draws visible
        // around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setAttributes(layoutParams);

        // Must run after findViewById above, because the listener is attached to confirmTv.
        initListener();

        // The title view is touched only when a title is given. For a null or empty title, it
        // keeps whatever visibility the layout assigns.
        if (!Misc.isEmptyOrNull(mTitle)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(mTitle);
        }

        // Set unconditionally, so a null content yields empty text.
        contentTv.setText(mContent);

        // A non-empty URL takes precedence over resId. If neither is set, the image view is left
        // as the layout defines it.
        if (!Misc.isEmptyOrNull(mUrl)) {
            Glide.with(getContext())
                    .load(mUrl)
                    .centerCrop()
                    .into(mImg);
        } else if (resId != 0) {
            Glide.with(getContext())
                    .load(Integer.valueOf(resId))
                    .centerCrop()
                    .into(mImg);
        }
    }

    private void initListener() {
        confirmTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Collects the same four values and copies them into a fresh dialog on each build call.
     * Reusing a builder therefore produces separate dialogs with identical settings.
     */
    public static class Builder {

        private String title;
        private String content;
        private String url;
        @IdRes
        private int imgRes;

        public Builder setTitle(String mTitle) {
            this.title = mTitle;
            return this;
        }

        public Builder setContent(String mContent) {
            this.content = mContent;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setImgResId(@IdRes int resId) {
            this.imgRes = resId;
            return this;
        }

        /**
         * Fields never set pass through as null, or 0 for the image, which onCreate treats as
         * absent.
         */
        public BKCenterCompatDialog build(Context context) {
            BKCenterCompatDialog dialog = new BKCenterCompatDialog(context);
            dialog.setContent(this.content);
            dialog.setTitle(this.title);
            dialog.setUrl(this.url);
            dialog.setResId(this.imgRes);
            return dialog;
        }
    }
}
