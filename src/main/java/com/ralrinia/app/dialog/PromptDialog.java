/*
 * Shows a one-button message unless the user has already muted it; a boolean stored under the key
 * in a private preferences file records the mute. The mute box is added only when canMute is set
 * and a key is given.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;

/**
 * A message with an OK button. With canMute, a "don't prompt again" box is offered; once it is
 * ticked and confirmed, the prompt with that key is not shown again.
 */
public class PromptDialog {
    private static final String PREFS = "prompt_dialog";

    public static void show(Context context, String message, final String key, boolean canMute) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A null key skips the lookup, so such a prompt shows every time and can never be muted.
        if (key != null && prefs.getBoolean(key, false)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        final CheckBox mute = canMute && key != null ? new CheckBox(context) : null;
        if (mute != null) {
            mute.setText(R.string.msg_dont_prompt);
            LinearLayout box = new LinearLayout(context);
            // 20dp side padding; at density 3.0 that is 60 pixels.
            int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
            box.setPadding(padding, 0, padding, 0);
            box.addView(mute);
            builder.setView(box);
        }
        builder.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mute != null && mute.isChecked()) {
                    // The flag is written only on OK with the box ticked; apply saves in the
                    // background, and closing the dialog any other way stores nothing.
                    prefs.edit().putBoolean(key, true).apply();
                }
            }
        }).show();
    }
}
