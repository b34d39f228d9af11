/*
 * A RelativeLayout that inflates one of four amount-and-transfer layouts, chosen from XML
 * attributes, and exposes setters for the hint and amount text plus getters for the transfer
 * views. The constructor reads the boolean attributes before calling init(), because init() picks
 * the layout from them. The chosen layout decides which child views exist, so the lookups in
 * init() can return null, and the text setters skip in that case.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralrinia.app.R;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * coin transfer ui
 */
public class CoinTransferLayout extends RelativeLayout {

    private TextView mAmountHint;
    private AppCompatTextView mAmountText;
    private TextView mAmountHintOperate;
    private IconTextView mTransfer;
    private boolean isNeedWight;
    private boolean isHideTransfer;
    private boolean isC2C;
    private boolean isCopyTrading;

    public CoinTransferLayout(Context context) {
        this(context, null);
    }

    public CoinTransferLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinTransferLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When an attribute is absent, isNeedWight defaults to true and the others to false, so a
        // plain XML tag gets coin_transfer_layout.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoinTransferLayout);
        isC2C = a.getBoolean(R.styleable.CoinTransferLayout_isC2C, false);
        isCopyTrading = a.getBoolean(R.styleable.CoinTransferLayout_isCopyTrading, false);
        isNeedWight = a.getBoolean(R.styleable.CoinTransferLayout_isNeedWight, true);
        isHideTransfer = a.getBoolean(R.styleable.CoinTransferLayout_isHideTransfer, false);

        init();
    }

    private void init() {

        // isC2C wins over isNeedWight; for example, isC2C=false with isNeedWight=false selects
        // coin_transfer_layout2, and isCopyTrading then overrides any of these choices.
        int layoutId = isC2C ? R.layout.coin_transfer_layout1 : isNeedWight ? R.layout.coin_transfer_layout : R.layout.coin_transfer_layout2;

        if (isCopyTrading) {
            layoutId = R.layout.coin_transfer_layout_copy;
        }

        LayoutInflater.from(getContext()).inflate(layoutId, this, true);

        mAmountHintOperate = findViewById(R.id.amount_hint_operate);
        mAmountHint = findViewById(R.id.amount_hint);
        mAmountText = findViewById(R.id.amount);
        mTransfer = findViewById(R.id.transfer);
        // Only the operate view follows isHideTransfer; if the chosen layout lacks that view, the
        // flag has no effect.
        if (mAmountHintOperate != null) {
            mAmountHintOperate.setVisibility(isHideTransfer ? GONE : VISIBLE);
        }
    }

    public void setAmountHint(String amountHint) {
        if (mAmountHint == null) {
            return;
        }
        mAmountHint.setText(amountHint);
    }

    public View getTransferView() {
        return mAmountHintOperate;
    }

    /**
     * Precondition: the inflated layout must contain amount_hint, since mAmountHint is used here
     * without a check.
     */
    public void setHintGravity(int alignParentEnd) {
        mAmountHint.setGravity(alignParentEnd);
    }

    public void setHintRightPadding(int rightPadding) {
        // Left, top and bottom padding become 0, replacing any padding the layout defined.
        mAmountHint.setPadding(0, 0, rightPadding, 0);
    }

    public void setAmount(String amount) {
        if (mAmountText == null) {
            return;
        }
        mAmountText.setText(amount);
    }

    public IconTextView getTransferIc() {
        return mTransfer;
    }
}
