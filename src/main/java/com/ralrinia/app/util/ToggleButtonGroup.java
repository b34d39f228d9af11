package com.ralrinia.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A row of toggle buttons of which at most one is checked, like a RadioGroup for
 * ToggleButtonGroupButton children: a button checked by a click asks the group, which checks it
 * and unchecks the others. Buttons are found by id, or by the tag set on them in the layout.
 */
public class ToggleButtonGroup extends LinearLayout {

    public ToggleButtonGroup(Context context) {
        super(context);
    }

    public ToggleButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static void setState(View child, boolean checked) {
        if (child instanceof ToggleButtonGroupButton) {
            ((ToggleButtonGroupButton) child).baseSetChecked(checked);
        } else if (child instanceof CompoundButton) {
            ((CompoundButton) child).setChecked(checked);
        }
    }

    /** Checks the child with this id and unchecks every other child. */
    public void check(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            setState(child, child.getId() == id);
        }
    }

    public void uncheckAll() {
        for (int i = 0; i < getChildCount(); i++) {
            setState(getChildAt(i), false);
        }
    }

    /** Checks the child whose tag is this text; with no such child, all end up unchecked. */
    public void checkByTag(String tag) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            setState(child, child.getTag() != null && child.getTag().toString().equals(tag));
        }
    }

    /** The same as checkByTag: each button's tag carries the value it stands for. */
    public void selectByValue(String value) {
        checkByTag(value);
    }

    public void setOnClickListenerForAllButtons(View.OnClickListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }
}
