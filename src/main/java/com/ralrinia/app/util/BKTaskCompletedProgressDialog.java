/*
 * Shows a full-width, centered dialog with a success icon and optional value and text lines, then
 * fades its views out over four seconds and dismisses itself. Views are bound in onCreate, which
 * Dialog runs during the first super.show(), so show() must call super.show() before autoDismiss
 * touches content and icon. The two text views are looked up only when their string is non-empty.
 * create() is the factory that also makes the dialog non-cancelable; the constructors do not
 * change cancelability.
 */
package com.ralrinia.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.R;

public class BKTaskCompletedProgressDialog extends Dialog {
    private ImageView icon;
    private TextView mTextView1;
    private TextView mTextView;
    private Activity mContext;
    private ViewGroup content;
    private String mText;
    private String mValue;

    /**
     * Uses the one-argument constructor, so neither value nor text is set; back presses and
     * outside taps cannot close the dialog, so it closes through the fade in autoDismiss or an
     * explicit dismiss.
     */
    public static Dialog create(Activity context) {
        Dialog dialog = new BKTaskCompletedProgressDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }

    public BKTaskCompletedProgressDialog(Activity context) {
        super(context, R.style.BK_BottomSheetDialog);
        mContext = context;
    }

    public BKTaskCompletedProgressDialog(Activity context, String text, String value) {
        super(context, R.style.BK_BottomSheetDialog);
        mText = text;
        mValue = value;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_task_completed_progress);

        icon = findViewById(R.id.progress_icon);
        content = findViewById(R.id.content);

        icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_success));

        // When mValue is empty or null, mTextView1 stays null, which autoDismiss checks before
        // animating it; the same holds for mText and mTextView.
        if (!Misc.isEmptyOrNull(mValue)) {
            mTextView1 = findViewById(R.id.progress_value);
            mTextView1.setText(mValue);
        }
        if (!Misc.isEmptyOrNull(mText)) {
            mTextView = findViewById(R.id.progress_text);
            mTextView.setText(mText);

        }
    }

    public void show() {
        super.show();

        Window window = getWindow();
        if (window != null) {
            // Width and gravity are applied after super.show() so they act on the window that
            // showing has set up; the transparent background leaves only the layout's own drawing
            // visible.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setAttributes(lp);
        }
        autoDismiss();
    }

    public void autoDismiss() {

        // One animation object fades from fully opaque (1.0) to fully transparent (0.0) over 4000
        // ms. It is started on every bound view so they fade together, and its end callback
        // dismisses the dialog.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(4000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                BKTaskCompletedProgressDialog.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        content.startAnimation(alphaAnimation);
        // the text views are only bound when text or value was given
        if (mTextView1 != null) {
            mTextView1.startAnimation(alphaAnimation);
        }
        if (mTextView != null) {
            mTextView.startAnimation(alphaAnimation);
        }
        icon.startAnimation(alphaAnimation);
    }

    public Activity getmContext() {
        return mContext;
    }
}
