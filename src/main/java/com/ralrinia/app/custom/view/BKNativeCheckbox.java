/*
 * A square-box variant of BKNativeRadio: after the parent constructor runs, init replaces the four
 * box icon fields with square checkbox glyphs and then calls setCancelable(true), setStyle(0) and
 * setStatus(0).
 */
package com.ralrinia.app.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ralrinia.app.util.BtckanIcons;

public class BKNativeCheckbox extends BKNativeRadio {

    private Context context;

    public BKNativeCheckbox(Context context) {
        this(context, (AttributeSet) null);
    }

    public BKNativeCheckbox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKNativeCheckbox(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        normalSquareBoxIcon = BtckanIcons.bk_square_checkbox_unselected_thin.getText();
        checkedSquareBoxIcon = BtckanIcons.otc_check.getText();
        // The checked and checked-disabled states share the same otc_check glyph.
        checkedDisableSquareBoxIcon = BtckanIcons.otc_check.getText();
        disableSquareBoxIcon = BtckanIcons.bk_square_checkbox_unselected_bold.getText();
        setCancelable(true);
        setStyle(0);
        setStatus(0);
    }

}
