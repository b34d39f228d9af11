/*
 * Progress dialog with a custom layout and a frame animation; create builds an indeterminate,
 * non-cancelable instance. The animation drawable is fetched only in onCreate, which the first
 * show triggers. That is why show starts the animation after super.show, and dismiss guards
 * against an animation that was never created.
 */
package com.ralrinia.app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.R;

public class MyProgressDialog extends ProgressDialog {
    public static ProgressDialog create(Context context) {
        MyProgressDialog ret = new MyProgressDialog(context);
        ret.setIndeterminate(true);
        ret.setCancelable(false);
        return ret;
    }

    public Context context;
    private String mText;
    private AnimationDrawable animation;

    /**
     * Both constructors apply the ProgressAlertDialog style and keep the context for the validity
     * check in show.
     */
    public MyProgressDialog(Context context) {
        super(context, R.style.ProgressAlertDialog);
        this.context = context;
    }

    public MyProgressDialog(Context context, String text) {
        super(context, R.style.ProgressAlertDialog);
        this.context = context;
        mText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_my_progress);

        ImageView imageView = (ImageView) findViewById(R.id.animation);
        imageView.setBackgroundResource(R.drawable.progress_anim);
        animation = (AnimationDrawable) imageView.getBackground();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        lp.dimAmount = 0f;

        // Without text, the layout's own progress_text content is left as it is.
        if (!Misc.isEmptyOrNull(mText)) {
            TextView textView = (TextView) findViewById(R.id.progress_text);
            textView.setText(mText);
        }
    }

    @Override
    public void show() {
        // If Misc.isValidContextForUse rejects the context, the dialog is not shown and the
        // animation is not started.
        if (!Misc.isValidContextForUse(context)) {
            return;
        }

        super.show();
        animation.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // A dialog dismissed before it was ever shown has no animation to stop.
        if (animation == null) {
            return;
        }

        animation.stop();
    }
}
