// Stand-in for Android-PickerView's OptionsPickerView (not served): one or two linked wheels of options; confirming hands the positions on.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's picker has three linked wheels, but this one has only two. So there is no
 * three-level setPicker, the third label is never shown, and both listeners always get 0 as the
 * third position.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView mWheel1;
    private final WheelView mWheel2;
    private List<T> mOptions1;
    private List<List<T>> mOptions2;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        addTitleBar();
        LinearLayout row = new LinearLayout(options.context);
        mWheel1 = new WheelView(options.context);
        mWheel2 = new WheelView(options.context);
        styleWheel(mWheel1, options.labels[0]);
        styleWheel(mWheel2, options.labels[1]);
        row.addView(mWheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(mWheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        contentContainer.addView(row);
        mWheel1.setOnItemSelectedListener(index -> {
            if (mOptions2 != null) {
                int keep = mPickerOptions.isRestoreItem ? 0 : mWheel2.getCurrentItem();
                fillSecond(index, keep);
            }
            notifyChanged();
        });
        mWheel2.setOnItemSelectedListener(index -> notifyChanged());
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    /** options2.get(i) holds the second wheel's items while the first wheel is on item i. */
    public void setPicker(List<T> options1, List<List<T>> options2) {
        mOptions1 = options1;
        mOptions2 = options2;
        mWheel1.setItems(texts(options1));
        mWheel1.setCurrentItem(mPickerOptions.selectOptions[0]);
        mWheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        if (options2 != null) fillSecond(mWheel1.getCurrentItem(), mPickerOptions.selectOptions[1]);
    }

    private void fillSecond(int first, int selected) {
        mWheel2.setItems(first < mOptions2.size() ? texts(mOptions2.get(first)) : new ArrayList<String>());
        mWheel2.setCurrentItem(selected);
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        for (Object item : items) texts.add(String.valueOf(item));
        return texts;
    }

    private void notifyChanged() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(mWheel1.getCurrentItem(),
                    mOptions2 == null ? 0 : mWheel2.getCurrentItem(), 0);
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null && mOptions1 != null && !mOptions1.isEmpty()) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(mWheel1.getCurrentItem(),
                    mOptions2 == null ? 0 : mWheel2.getCurrentItem(), 0, clickView);
        }
    }
}
