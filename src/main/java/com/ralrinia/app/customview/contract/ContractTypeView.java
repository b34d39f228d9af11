/*
 * Wraps a two-option radio group inflated from a layout. It reads the selection from the group's
 * checked id, and it sets the selection by checking either the left or the right button.
 * Check-change listeners are passed straight to the group.
 */
package com.ralrinia.app.customview.contract;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKLadderTextView;

public class ContractTypeView extends LinearLayout {

    private RadioGroup mRadioGroup;
    private BKLadderTextView mLeft;
    private BKLadderTextView mRight;
    private int mSelectIndex = 0;

    public ContractTypeView(@NonNull Context context) {
        this(context,null);
    }

    public ContractTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ContractTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the layout to this view, so the returned root is this LinearLayout.
        View root = inflater.inflate(R.layout.contract_type_view,this, true);

        mRadioGroup = root.findViewById(R.id.radiogroup);
        mLeft = root.findViewById(R.id.radiobutton1);
        mRight = root.findViewById(R.id.radiobutton2);
    }

    public int getSelectIndex() {
        // The first button gives 0. Anything else gives 1, including no selection (id -1).
        mSelectIndex = getRadioGroup().getCheckedRadioButtonId() == R.id.radiobutton1 ? 0 : 1;
        return mSelectIndex;
    }

    /**
     * Uses 1 for the left button and 2 for the right one, while getSelectIndex returns 0 and 1. So
     * setSelectIndex(1) checks the left button, and getSelectIndex then returns 0.
     */
    public void setSelectIndex(int selectIndex) {
        mSelectIndex = selectIndex;
        mLeft.setChecked(mSelectIndex == 1);
        mRight.setChecked(mSelectIndex == 2);
    }

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        mRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public RadioGroup getRadioGroup() {
        return mRadioGroup;
    }
}
