/*
 * LinearLayout that fills itself by inflating bk_slider_layout; every constructor chains to the
 * three-argument one, which stores the context and inflates.
 */
package com.ralrinia.app.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ralrinia.app.R;

public class BKSliderView extends LinearLayout {
    private Context mContext;

    public BKSliderView(Context context) {
        this(context, null);
    }

    public BKSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Attached to this, so the layout's views become children of this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.bk_slider_layout, this, true);
    }
}
