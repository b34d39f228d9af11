/*
 * A Dialog that keeps the context it was created with and routes showing through
 * BKAppDialogManager. bkShow queues the dialog and asks the manager to show the top entry. dismiss
 * also notifies the manager, so the next queued dialog can appear.
 */
package com.ralrinia.app.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BKDialog extends Dialog {

    private Context mContext;

    public BKDialog(@NonNull Context context) {
        super(context);

        this.mContext = context;
    }

    public BKDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        this.mContext = context;
    }

    protected BKDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        this.mContext = context;
    }


    /**
     * This dialog appears only if it ends up last in the manager's list. If the list is already
     * full, it is not added and the current last dialog is shown instead.
     */
    public void bkShow() {
        BKAppDialogManager.getInstance(mContext).pushDialog(this);
        BKAppDialogManager.getInstance(mContext).canShow();
    }

    @Override
    public void dismiss() {
        // The window is closed first, so the manager's follow-up show of the next dialog happens
        // after this one is gone.
        super.dismiss();

        BKAppDialogManager.getInstance(mContext).dismiss(this);
    }

    public Context getMyContext() {
        return this.mContext;
    }
}
