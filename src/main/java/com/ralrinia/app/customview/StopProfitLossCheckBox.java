package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Ratio chip of the take-profit / stop-loss and close-position forms. Its checked state is the
 * view's selected state, which the screens toggle on click; the text colour and background follow
 * it through their state lists.
 */
public class StopProfitLossCheckBox extends AppCompatTextView {

    public StopProfitLossCheckBox(Context context) {
        super(context);
        init();
    }

    public StopProfitLossCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StopProfitLossCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setGravity(android.view.Gravity.CENTER);
    }
}
