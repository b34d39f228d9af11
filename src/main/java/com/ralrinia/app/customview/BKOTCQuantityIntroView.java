/*
 * Inflates a layout of four text fields into this LinearLayout so a caller can fill them all in
 * one call. Each constructor chains to the three-argument one, which does the inflation. The field
 * references therefore exist before setValue is used.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;

public class BKOTCQuantityIntroView extends LinearLayout {
    private Context mContext;
    private TextView mAmount;
    private TextView mFee;
    private TextView mRealAmount;
    private TextView mAmountTip;

    public BKOTCQuantityIntroView(@NonNull Context context) {
        this(context, null);
        mContext = context;
    }

    public BKOTCQuantityIntroView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public BKOTCQuantityIntroView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.custom_view_otc_quantity_intro, this, true);
        mAmount = findViewById(R.id.amount);
        mFee = findViewById(R.id.fee);
        mRealAmount = findViewById(R.id.real_amount);
        mAmountTip = findViewById(R.id.amount_tip);
    }

    /**
     * Each string goes unchanged to its TextView, in the order amount, fee, real amount, tip, with
     * no formatting here.
     */
    public void setValue(String amount, String fee, String realAmount, String amountTip) {
        mAmount.setText(amount);
        mFee.setText(fee);
        mRealAmount.setText(realAmount);
        mAmountTip.setText(amountTip);
    }

}
