/*
 * A two-choice radio view built from the spot_type_view layout: a left and a right
 * BKLadderTextView inside one RadioGroup, with left meaning buy and right meaning sell according
 * to the method comments. Callers read the choice through getSelectIndex, which derives it from
 * the checked button. They set the choice with setSelectIndex, listen for changes through the
 * RadioGroup and set the text of each side.
 */
package com.ralrinia.app.customview.trade;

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

public class BuySellTypeView extends LinearLayout {

    /**
     * Only a cache: getSelectIndex overwrites it from the RadioGroup before returning it, so the
     * stored value is never read on its own.
     */
    private int mSelectIndex = 0;

    private RadioGroup mRadioGroup;
    private BKLadderTextView mLeft;
    private BKLadderTextView mRight;

    public BuySellTypeView(@NonNull Context context) {
        this(context, null);
    }

    public BuySellTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuySellTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.spot_type_view, this, true);

        mRadioGroup = rootView.findViewById(R.id.radiogroup);
        mLeft = rootView.findViewById(R.id.radiobutton1);
        mRight = rootView.findViewById(R.id.radiobutton2);
    }

    /**
     * 获取类型角标，0 买入，1 卖出
     */
    public int getSelectIndex() {
        // Any state other than the left button checked, including no button checked, gives 1.
        int buyOrSell;
        if (getRadioGroup().getCheckedRadioButtonId() == R.id.radiobutton1) {
            buyOrSell = 0;
        } else {
            buyOrSell = 1;
        }
        mSelectIndex = buyOrSell;
        return mSelectIndex;
    }

    /**
     * 设置当前选择的类型，1 选中左边（买入），2 选中右边（卖出）
     */
    public void setSelectIndex(int selectIndex) {
        // Checks each side on its own: 1 checks the left, 2 checks the right, and any other value,
        // including 0, unchecks both.
        mSelectIndex = selectIndex;
        mLeft.setChecked(selectIndex == 1);
        mRight.setChecked(selectIndex == 2);
    }

    /**
     * 设置单选监听
     */
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        mRadioGroup.setOnCheckedChangeListener(listener);
    }

    /**
     * 获取RadioGroup
     */
    public RadioGroup getRadioGroup() {
        return mRadioGroup;
    }

    /**
     * 设置左边的提示内容（买入）
     */
    public void setLeftTextContent(String content) {
        mLeft.setTextContent(content);
    }

    /**
     * 设置右边的提示内容（卖出）
     */
    public void setRightTextContent(String content) {
        mRight.setTextContent(content);
    }
}
