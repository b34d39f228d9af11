/*
 * Keeps one process-wide list of BKDialog instances and shows the one added most recently. Dialogs
 * are pushed without duplicates, up to MaxSize. After that, canShow or dismiss takes the last
 * entry and hands it to checkShow. checkShow shows the dialog if its activity is still alive and
 * drops it from the list otherwise. The list is static, so every caller of getInstance shares the
 * same queue whatever context it passes.
 */
package com.ralrinia.app.customview.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ralrinia.app.util.Misc;

import java.util.LinkedList;

public class BKAppDialogManager {

    private static BKAppDialogManager mInstance;

    /**
     * Static, so it outlives the instance. The last element is the dialog that gets shown.
     */
    private static LinkedList<BKDialog> dialogStack = new LinkedList<>();

    public static int MaxSize = 10;

    public BKAppDialogManager(Context context) {
    }

    public static BKAppDialogManager getInstance(@NonNull Context context) {
        if (mInstance == null) {
            synchronized (BKAppDialogManager.class) {
                if (mInstance == null) {
                    mInstance = new BKAppDialogManager(context);
                }
            }
        }

        return mInstance;
    }

    public void pushDialog(@NonNull BKDialog dialog) {
        if (dialogStack == null) {
            dialogStack = new LinkedList<>();
        }
        // A dialog already in the list, or any push once the list holds MaxSize entries (10 by
        // default), is ignored without notice.
        if (!dialogStack.contains(dialog) && dialogStack.size() < MaxSize) {
            dialogStack.add(dialog);
        }
    }

    /**
     * Removes the dialog, then shows whichever dialog is now last, so closing the top dialog
     * reveals the one queued before it.
     */
    public void dismiss(BKDialog dialog) {
        if (dialog != null) {
            dialogStack.remove(dialog);

            if (dialogStack.size() != 0) {
                checkShow(dialogStack.getLast());
            }
        }
    }

    public void canShow() {
        if (dialogStack.size() != 0) {
            checkShow(dialogStack.getLast());
        }
    }

    public void checkShow(BKDialog dialog) {
        if (dialog != null) {
            // If no activity can be found for the dialog's context, nothing happens and the dialog
            // stays in the list.
            Activity activity = Misc.getActivity(dialog.getMyContext());

            if (activity != null) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } else {
                    // For a finishing or destroyed activity, the dialog is removed, and dismiss
                    // then moves on to the next last entry. Dead dialogs are skipped one after
                    // another this way.
                    dialogStack.remove(dialog);
                    BKAppDialogManager.getInstance(activity).dismiss(dialog);
                }
            }
        }
    }
}
