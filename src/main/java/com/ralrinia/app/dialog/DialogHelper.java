/*
 * Builds and shows wheel pickers from the pickerview library for choosing a year, or a year and a
 * month, and returns the picked numbers through DatePickerCallback. The label lists come from
 * FormatUtil. On submit, the chosen year label is parsed for its first run of digits, and the
 * month is given as an index adjusted for the asc ordering. Both methods style the picker from
 * theme attributes, preselect the last entry and show the picker at once. Each returns the picker
 * so the caller can keep it or dismiss it.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralrinia.app.R;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.Misc;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogHelper {

    /**
     * Receives the parsed year and a month index; the year-only picker always passes 0 as the
     * month.
     */
    public interface DatePickerCallback {
        void onDatePick(int year, int month);
    }

    /**
     * months must hold one inner list per entry of years, in the same order, because both the
     * picker and the submit handler index it by year position.
     */
    public static OptionsPickerView showDateDialogYearMonth(Context context, final boolean asc, final DatePickerCallback callback) {

        final List<String> years = FormatUtil.getYears(context, asc);

        final List<List<String>> months = FormatUtil.getMonthYears(context, asc);

        // The builder chain preselects the last year and that year's last month, so years must not
        // be empty. An empty list would make months.get(-1) throw while the picker is being set
        // up.
        final OptionsPickerView pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String year = (String) years.get(options1);
                // Only the first digit sequence in the label is used, so text around the number is
                // ignored. A label without digits gives year 0.
                Pattern p = Pattern.compile("[0-9]+");
                Matcher m = p.matcher(year);
                int resultYear = 0;
                if (m.find()) {
                    resultYear = Integer.valueOf(m.group()).intValue();
                }

                // indexOf returns the first position of that label in the year's month list. This
                // equals options2 unless the same label appears earlier in the list.
                int resultMonth = months.get(options1).indexOf(months.get(options1).get(options2));

                // In descending lists the index is mirrored to count from the other end: with 12
                // months, position 0 becomes 11 and position 11 becomes 0.
                if (!asc) {
                    resultMonth = months.get(options1).size() - resultMonth - 1;
                }

                if (callback != null) {
                    callback.onDatePick(resultYear, resultMonth);
                }
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.divider_up)))
                .setSelectOptions(years.size() - 1, months.get(years.size() - 1).size() - 1)
                .setBgColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.background1)))
                .setTitleBgColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.background3)))
                .setTitleColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)))
                .setCancelColor(context.getResources().getColor(R.color.blue))
                .setSubmitColor(context.getResources().getColor(R.color.blue))
                .setTextColorCenter(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)))
                .isRestoreItem(true)
                .isCenterLabel(false).setLabels("", "", "")
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    // Selection changes while the wheels scroll are ignored; only the submit
                    // callback reports a value.
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                    }
                }).build();
        // Two-level data: the second wheel shows months.get(i) for the year at position i.
        pickerView.setPicker(years, months);
        pickerView.show();
        return pickerView;
    }

    /**
     * Lists years from startYear up to the year FormatUtil reports as current, ordered according
     * to asc, and reports only the year.
     */
    public static OptionsPickerView showDateDialogYear(Context context, int startYear, final boolean asc, final DatePickerCallback callback) {

        final List<String> years = FormatUtil.getYears(context, startYear, FormatUtil.getCurrentYear(), asc);

        // The builder chain preselects the last label in years, so an empty list leaves no valid
        // preselection.
        final OptionsPickerView pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String year = (String) years.get(options1);
                Pattern p = Pattern.compile("[0-9]+");
                Matcher m = p.matcher(year);
                int resultYear = 0;
                if (m.find()) {
                    resultYear = Integer.valueOf(m.group()).intValue();
                }

                if (callback != null) {
                    callback.onDatePick(resultYear, 0);
                }
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.divider_up)))
                .setSelectOptions(years.size() - 1)
                .setBgColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.background1)))
                .setTitleBgColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.background3)))
                .setTitleColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)))
                .setCancelColor(context.getResources().getColor(R.color.blue))
                .setSubmitColor(context.getResources().getColor(R.color.blue))
                .setTextColorCenter(context.getResources().getColor(R.color.color_T3))
                .isRestoreItem(true)
                .isCenterLabel(false).setLabels("", "", "")
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                    }
                }).build();
        // Single-level data gives one wheel, so the submit handler ignores options2 and options3.
        pickerView.setPicker(years);
        pickerView.show();
        return pickerView;
    }

}
