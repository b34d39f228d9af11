/*
 * Builds a bottom-anchored dialog of NumberPicker wheels in code the first time show() runs, then
 * reuses it. show() sets the wheels from a chosen time, and the OK handler turns the wheel values
 * back into a Date, stores it as lastSelected and passes it to the ResultHandler. The day wheel's
 * index counts days from midnight of startDate, so show() and the OK handler both use startDate as
 * the base. In HOUR_MINUTE mode there is no day wheel, and the date part comes from the time
 * show() opened at.
 */
package com.ralrinia.app.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralrinia.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A bottom sheet of wheels for a date and time: a day (from the start date on, for a year), an
 * hour and a minute for ShowType.MINUTE, or only the hour and minute for ShowType.HOUR_MINUTE.
 * OK hands the picked time to the ResultHandler.
 */
public class DateTimePicker {
    /**
     * Size of the day wheel: index 0 is the start day and index 365 is the day 365 days later.
     */
    private static final int DAYS = 366;

    private final Context context;
    private final ResultHandler handler;
    private final Date startDate;
    private final Builder builder;
    private Dialog dialog;
    private NumberPicker day;
    private NumberPicker hour;
    private NumberPicker minute;
    /**
     * Set only by OK; when keepLastSelected is on, it overrides the date passed to show().
     */
    private Date lastSelected;
    /**
     * The time the picker last opened at; it supplies the date in HOUR_MINUTE mode, where no wheel
     * picks a day.
     */
    private Date shownBase;

    public DateTimePicker(Context context, ResultHandler handler, Date startDate, Builder builder) {
        this.context = context;
        this.handler = handler;
        // A null start date is replaced by the time of construction, which then stays fixed for
        // this picker.
        this.startDate = startDate == null ? new Date() : startDate;
        this.builder = builder;
    }

    /** Opens at the given time, or at the last pick when the builder keeps it. */
    public void show(Date date) {
        if (dialog == null) {
            build();
        }
        // Picks the opening time: the last pick if it is kept, else the given date, else
        // startDate.
        Date at = builder.keepLastSelected && lastSelected != null ? lastSelected : (date == null ? startDate : date);
        shownBase = at;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(at);
        if (day != null) {
            // Days outside the wheel are clamped: a date 400 days after the start opens at index
            // 365, and one before the start opens at index 0, while hour and minute are still
            // taken from that date.
            day.setValue(Math.max(0, Math.min(DAYS - 1, daysBetween(startDate, at))));
        }
        // The hour and minute wheels exist in both modes because build() always creates them.
        hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minute.setValue(calendar.get(Calendar.MINUTE));
        dialog.show();
    }

    /** Closes the picker without a result. */
    public void cancle() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Compares local midnights and rounds, because a day across a daylight-saving change lasts 23
     * or 25 hours: 23 hours gives 0.958 days, which rounds to 1 where truncating would give 0.
     */
    private static int daysBetween(Date from, Date to) {
        Calendar a = dayStart(from);
        Calendar b = dayStart(to);
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000d);
    }

    private static Calendar dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private NumberPicker wheel(int min, int max, String[] labels) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Labels, when given, replace the numbers shown; otherwise values are zero-padded to two
        // digits, so 7 shows as 07.
        if (labels != null) {
            picker.setDisplayedValues(labels);
        } else {
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.format(Locale.US, "%02d", value);
                }
            });
        }
        picker.setWrapSelectorWheel(builder.loopScroll);
        // A color of 0 counts as unset; NumberPicker.setTextColor exists only from API 29 (Q), so
        // older devices keep the default color.
        if (builder.selectedTextColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(builder.selectedTextColor);
        }
        return picker;
    }

    private TextView label(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    /**
     * Lays out a top bar of cancel, title and OK, with the title weighted to fill the space
     * between them, above a row of wheels.
     */
    private void build() {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        TextView cancel = new TextView(context);
        cancel.setText(R.string.public_cancel);
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setGravity(Gravity.CENTER);
        TextView ok = new TextView(context);
        ok.setText(R.string.public_confirm);
        if (builder.cancelTextColor != 0) {
            cancel.setTextColor(builder.cancelTextColor);
        }
        if (builder.okTextColor != 0) {
            ok.setTextColor(builder.okTextColor);
        }
        if (builder.titleTextColor != 0) {
            title.setTextColor(builder.titleTextColor);
        }
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        // In MINUTE mode one label per day is made by stepping a calendar from the start's
        // midnight, which matches the index daysBetween gives.
        if (builder.showType == ShowType.MINUTE) {
            String[] days = new String[DAYS];
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar calendar = dayStart(startDate);
            for (int i = 0; i < DAYS; i++) {
                days[i] = format.format(calendar.getTime());
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            day = wheel(0, DAYS - 1, days);
            // The day wheel never wraps, whatever loopScroll says, so scrolling past the last day
            // cannot jump back to the start day.
            day.setWrapSelectorWheel(false);
            wheels.addView(day);
        }
        hour = wheel(0, 23, null);
        minute = wheel(0, 59, null);
        wheels.addView(hour);
        // The ":" label goes only between hour and minute.
        if (builder.showLabel) {
            wheels.addView(label(":"));
        }
        wheels.addView(minute);
        root.addView(wheels);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // getWindow() can return null; when a window exists, the sheet sits at the bottom at full
        // screen width.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the date from the wheels: the day index is added to the start's
                // midnight, or in HOUR_MINUTE mode the opening time's date is kept, and seconds
                // and milliseconds are zeroed. For example, index 2 with hour 9 and minute 5 gives
                // 09:05:00 two days after the start day.
                Calendar picked = Calendar.getInstance();
                if (day != null) {
                    picked = dayStart(startDate);
                    picked.add(Calendar.DAY_OF_MONTH, day.getValue());
                } else {
                    picked.setTime(shownBase);
                }
                picked.set(Calendar.HOUR_OF_DAY, hour.getValue());
                picked.set(Calendar.MINUTE, minute.getValue());
                picked.set(Calendar.SECOND, 0);
                picked.set(Calendar.MILLISECOND, 0);
                // Stored before the handler runs, so a show() called from inside the handler
                // already sees the new pick when keepLastSelected is on.
                lastSelected = picked.getTime();
                dialog.dismiss();
                if (handler != null) {
                    handler.handle(lastSelected);
                }
            }
        });
    }

    public enum ShowType {
        /** Day, hour and minute. */
        MINUTE,
        /** Hour and minute. */
        HOUR_MINUTE
    }

    public interface ResultHandler {
        void handle(Date date);
    }

    /** How the picker looks and behaves. */
    public static class Builder {
        private String title = "";
        /**
         * Colors left at 0 count as unset and keep the view's default text color.
         */
        private int cancelTextColor;
        private int okTextColor;
        private int titleTextColor;
        private int selectedTextColor;
        private boolean keepLastSelected;
        private boolean showLabel;
        private boolean loopScroll;
        /**
         * MINUTE by default, which adds the day wheel in front of hour and minute.
         */
        private ShowType showType = ShowType.MINUTE;

        public Builder(Context context) {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelTextColor(int color) {
            cancelTextColor = color;
            return this;
        }

        public Builder setOkTextColor(int color) {
            okTextColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            selectedTextColor = color;
            return this;
        }

        /** True opens the picker at the last pick instead of the time given to show(). */
        public Builder setKeepLastSelected(boolean keep) {
            keepLastSelected = keep;
            return this;
        }

        public Builder setShowYMDHMLabel(boolean show) {
            showLabel = show;
            return this;
        }

        public Builder setShowType(ShowType type) {
            showType = type;
            return this;
        }

        /** The hour and minute wheels go round. */
        public Builder setLoopScroll(boolean loop) {
            loopScroll = loop;
            return this;
        }
    }
}
