/*
 * Builds a dialog from two NumberPicker wheels placed side by side in a centred LinearLayout, and
 * reports the chosen month when the user confirms. The ranges come from a single Calendar read
 * when show is called. The year wheel runs from FIRST_YEAR to the current year, or to ten years
 * past it. The month wheel shows months 1 to 12, and when endAtNow is set, a listener on the year
 * wheel trims that range to the current month whenever the current year is selected.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;

import java.util.Calendar;

/**
 * Picks a month: a year wheel and a month wheel, starting at the current month. The listener gets
 * the year and the month counted from 0, as Calendar counts them.
 */
public class DatePickerDialog {
    /**
     * Lower bound of the year wheel whether or not endAtNow is set.
     */
    private static final int FIRST_YEAR = 2010;

    /** endAtNow keeps months after the current one out of reach. */
    public static void show(Context context, final boolean endAtNow, final OnDateSelectedListener listener) {
        // The current time is read once and kept in final locals for the listeners, so a dialog
        // left open past a month change keeps its original limits.
        final Calendar now = Calendar.getInstance();
        final int thisYear = now.get(Calendar.YEAR);
        final int thisMonth = now.get(Calendar.MONTH);
        final NumberPicker year = new NumberPicker(context);
        final NumberPicker month = new NumberPicker(context);
        year.setMinValue(FIRST_YEAR);
        // For example, if the current year is Y, the wheel ends at Y when endAtNow is set and at
        // Y+10 otherwise.
        year.setMaxValue(endAtNow ? thisYear : thisYear + 10);
        year.setValue(thisYear);
        // The year wheel stops at its ends instead of wrapping. The month wheel keeps
        // NumberPicker's default behaviour.
        year.setWrapSelectorWheel(false);
        month.setMinValue(1);
        // Calendar.MONTH counts from 0: in March it is 2, so with endAtNow the wheel ends at 3.
        // The limit applies from the start because the year wheel opens on the current year.
        month.setMaxValue(endAtNow ? thisMonth + 1 : 12);
        month.setValue(thisMonth + 1);
        year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Selecting another year restores 12. Returning to the current year with endAtNow
                // lowers the maximum again, and NumberPicker then pulls a larger selection down to
                // it; for example, December becomes the current month.
                month.setMaxValue(endAtNow && newVal == thisYear ? thisMonth + 1 : 12);
            }
        });
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(year);
        wheels.addView(month);
        new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed; confirming then just closes the dialog.
                        if (listener != null) {
                            // Subtracting 1 turns the wheel's 1 to 12 range back into Calendar's 0
                            // to 11: a wheel value of 3 (March) is reported as 2.
                            listener.onDateSelected(year.getValue(), month.getValue() - 1);
                        }
                    }
                })
                .show();
    }

    /**
     * Called only from the confirm button, once per confirmation.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month);
    }
}
