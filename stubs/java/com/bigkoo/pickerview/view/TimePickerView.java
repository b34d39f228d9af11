// Stand-in for Android-PickerView's TimePickerView (not served): wheels for year to second within a range; confirming hands the date on.
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * With a custom layout, this stub takes the WheelViews in the order they sit in the view tree and
 * gives them to the shown fields in turn. The library looks its wheels up by its own view ids
 * instead, so a layout whose wheels sit in another order maps them to other fields here.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] mWheels = new WheelView[6];
    private final int[] mLow = new int[6];
    private final Calendar mStart;
    private final Calendar mEnd;
    private final Calendar mCalendar = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        mStart = options.startDate != null ? options.startDate : calendar(1900, 0, 1, 0, 0, 0);
        mEnd = options.endDate != null ? options.endDate : calendar(2100, 11, 31, 23, 59, 59);
        List<WheelView> found = new ArrayList<>();
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, contentContainer);
            if (options.customListener != null) options.customListener.customLayout(custom);
            collectWheels(custom, found);
        } else {
            addTitleBar();
            LinearLayout row = new LinearLayout(options.context);
            for (int i = 0; i < 6; i++) {
                WheelView wheel = new WheelView(options.context);
                row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                found.add(wheel);
            }
            contentContainer.addView(row);
        }
        // Six wheels stand for year to second; fewer are given to the shown columns in order.
        int next = 0;
        for (int i = 0; i < 6 && next < found.size(); i++) {
            if (found.size() == 6 || options.type[i]) {
                mWheels[i] = found.get(next++);
                mWheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
                styleWheel(mWheels[i], options.labels[i]);
                mWheels[i].setOnItemSelectedListener(index -> onWheelMoved());
            }
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private static Calendar calendar(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute, second);
        return c;
    }

    private static void collectWheels(View view, List<WheelView> out) {
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectWheels(group.getChildAt(i), out);
        }
    }

    /** Puts the wheels on the given date, moved into the range if it lies outside. */
    public void setDate(Calendar date) {
        mCalendar.setTimeInMillis(date.getTimeInMillis());
        fill();
    }

    private void onWheelMoved() {
        for (int i = 0; i < 6; i++) {
            if (mWheels[i] == null) continue;
            if (i == 2) mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.set(FIELDS[i], mLow[i] + mWheels[i].getCurrentItem());
        }
        fill();
        if (mPickerOptions.timeSelectChangeListener != null) mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(getTime());
    }

    /** Clamps each field from year down to the range and refills each wheel with what the fields above allow. */
    private void fill() {
        boolean atStart = true, atEnd = true;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int value = i == 2 ? day : mCalendar.get(field);
            int low = atStart ? mStart.get(field) : mCalendar.getActualMinimum(field);
            int high = atEnd ? mEnd.get(field) : mCalendar.getActualMaximum(field);
            value = Math.max(low, Math.min(value, high));
            mCalendar.set(field, value);
            atStart &= value == mStart.get(field);
            atEnd &= value == mEnd.get(field);
            mLow[i] = low;
            if (mWheels[i] != null) {
                List<String> items = new ArrayList<>();
                for (int v = low; v <= high; v++) items.add(String.valueOf(field == Calendar.MONTH ? v + 1 : v));
                mWheels[i].setItems(items);
                mWheels[i].setCurrentItem(value - low);
            }
        }
    }

    public Date getTime() {
        return mCalendar.getTime();
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) mPickerOptions.timeSelectListener.onTimeSelect(getTime(), clickView);
    }
}
