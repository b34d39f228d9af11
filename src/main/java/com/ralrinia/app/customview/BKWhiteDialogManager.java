/*
 * Builds and shows a white-styled dialog with an optional title, message lines or a custom view,
 * and at most two buttons. The showBKDialog overloads fill in defaults and all end in the
 * ten-argument version. That version stacks the messages and content view in a vertical
 * LinearLayout and hands them to Builder. It maps listeners to the positive and negative buttons,
 * then creates and shows the dialog at 70% of screen width. Builder only stores settings until
 * createDialog. createDialog inflates the layout, hides the title, buttons or divider that were
 * not set, and routes button clicks and cancel to the listeners.
 */
package com.ralrinia.app.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BKWhiteDialogManager {
    public static final Dialog showBKDialog(Context context, String title, String msg
            , String[] btnTexts, DialogInterface.OnClickListener[] listeners) {
        // Defaults are blue for both button colors and plain, non-HTML text.
        return showBKDialog(context, title, msg, btnTexts, listeners, R.color.blue, R.color.blue, false);
    }

    public static final Dialog showBKDialog(Context context, String title, String msg
            , String[] btnTexts, DialogInterface.OnClickListener[] listeners, int positiveColor, int negativeColor) {
        return showBKDialog(context, title, msg, btnTexts, listeners, positiveColor, negativeColor, false);
    }

    public static final Dialog showBKDialog(Context context, String title, String msg
            , String[] btnTexts, DialogInterface.OnClickListener[] listeners, int positiveColor, int negativeColor, boolean isHtml) {
        // A single message becomes a one-element array, and null stays null, which adds no text
        // views.
        String[] msgStr = msg == null ? null : new String[]{msg};
        // No custom content view is passed, and the lines are centered horizontally.
        return showBKDialog(context, title, msgStr, null, btnTexts, listeners, Gravity.CENTER_HORIZONTAL, positiveColor, negativeColor, isHtml);
    }

    public static final Dialog showBKDialog(Context context, String title, String[] message
            , View contentView, String[] btnTexts, DialogInterface.OnClickListener[] listeners, int gravity, int positiveColor, int negativeColor, boolean isHtml) {
        Builder builder = new Builder(context);
        builder.setTitle(title);
        builder.setPositiveColor(positiveColor);
        builder.setNegativeColor(negativeColor);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ll.setGravity(gravity);
        if ((null != message) && (message.length > 0)) {
            for (int i = 0; i < message.length; i++) {
                // Empty and null entries are skipped, so {"A", "", null} yields one text view.
                if ("".equals(message[i]) || null == message[i]) {
                    continue;
                }
                TextView textView = new TextView(context);
                if (isHtml) {
                    // With isHtml, the string is parsed as markup by Html.fromHtml, not shown
                    // literally.
                    textView.setText(Html.fromHtml(message[i])); // 显示网页文字
                } else {
                    textView.setText(message[i]); // 只能输入文字
                }
                textView.setTextSize(15.0f);
                textView.setTextColor(context.getResources().getColor(R.color.text_light));
                textView.setGravity(Gravity.CENTER);
                ll.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        if (null != contentView) {
            ll.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        builder.setContentView(ll);
        // listeners[i] pairs with btnTexts[i], so btnTexts needs at least as many entries as
        // listeners. Index 0 is positive and index 1 is negative, and any further listeners are
        // ignored. With one listener, only the positive button is set, so createDialog hides the
        // cancel button and divider.
        if ((null != listeners) && listeners.length > 0) {
            builder.setPositiveButton(btnTexts[0],
                    listeners[0]);
            if (listeners.length > 1) {
                builder.setNegativeButton(btnTexts[1],
                        listeners[1]);
            }
        } else {
            // With no listeners, a single button appears, labelled with btnTexts[0] or the
            // public_sure string, and it just dismisses.
            builder.setPositiveButton((null != btnTexts && btnTexts.length > 0) ? btnTexts[0]
                            : context.getResources().getString(R.string.public_sure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
        }
        Dialog dialog = builder.createDialog();
        // When the context fails this check the dialog is not shown, but its window is still sized
        // and the dialog returned.
        if (Misc.isValidContextForUse(context)) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Example: a stored screen width of 1080 gives 756 pixels. Height is left as the window
        // already has it.
        wlp.width = (int) (BtckanApplication.mScreenWidth * 0.7);
        window.setAttributes(wlp);
        return dialog;
    }

    public static class Builder {
        private Context context;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private int positiveColor;
        private int negativeColor;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Nothing is set by default, so both texts stay null and createDialog hides both buttons.
         */
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            // getText returns a CharSequence, and this cast requires it to be a String.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        /**
         * Set the positive button text color
         *
         * @param color
         * @return
         */
        public Builder setPositiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        /**
         * Set the negative button text color
         *
         * @param color
         * @return
         */
        public Builder setNegativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         *
         * @param v
         * @return
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Dialog createDialog() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            final Dialog dialog = new Dialog(context,
                    R.style.bk_style_white_dialog);
            View layout = inflater.inflate(R.layout.dialog_bk_white, null);
            LinearLayout content = (LinearLayout) layout.findViewById(R.id.content);
            // Existing children of the content container are cleared before the supplied view is
            // added.
            content.removeAllViews();
            content.addView(contentView);
            // A null or empty title hides the title view entirely.
            if (Misc.isEmptyOrNull(title)) {
                layout.findViewById(R.id.tv_title).setVisibility(View.GONE);
            } else {
                layout.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
            }
            // set the confirm button
            if (positiveButtonText != null) {
                ((AutoScaleTextView) layout.findViewById(R.id.btn_commit))
                        .setText(positiveButtonText);
                ((AutoScaleTextView) layout.findViewById(R.id.btn_commit))
                        .setTextColor(context.getResources().getColor(positiveColor));
                // Without a listener the button is still shown, but a click does nothing.
                // Dismissing is always left to the listener.
                if (positiveButtonClickListener != null) {
                    layout.findViewById(R.id.btn_commit)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // The listener receives the dialog and BUTTON_POSITIVE, the
                                    // same form a DialogInterface button click would give.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.btn_commit).setVisibility(
                        View.GONE);
                // The divider sits between the two buttons, so it is hidden when either one is
                // missing.
                layout.findViewById(R.id.view_dialog_line).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((AutoScaleTextView) layout.findViewById(R.id.btn_cancel))
                        .setText(negativeButtonText);
                ((AutoScaleTextView) layout.findViewById(R.id.btn_cancel))
                        .setTextColor(context.getResources().getColor(negativeColor));
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.btn_cancel)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.btn_cancel).setVisibility(
                        View.GONE);
                layout.findViewById(R.id.view_dialog_line).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            // Cancelling, for example with back or an outside touch, is reported to the negative
            // listener as BUTTON_NEGATIVE, just like a cancel-button click.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            return dialog;
        }
    }
}
