/*
 * Builds a compound input box for an amount with a unit label and an error label. An edit_size
 * attribute chooses between a regular layout and a small layout. Callers work with the inner
 * EditText and TextViews through the getters.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;

public class BKCopyTradingEditTextView extends LinearLayout {

    private EditText mAmountEdit;

    private TextView mUnitTx;

    private TextView mErrorTx;

    Context mContext;

    /**
     * 0 is also the default when edit_size is absent, and it selects the regular layout; any
     * non-zero value selects the small one.
     */
    private int size = 0;
    public BKCopyTradingEditTextView(Context context) {
        this(context, null);
    }

    public BKCopyTradingEditTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKCopyTradingEditTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // edit_size has to be read before init, because init picks the layout from it.
        TypedArray types = context.obtainStyledAttributes(attrs,R.styleable.BKCopyTradingEditTextView,0,0);
        size = types.getInt(R.styleable.BKCopyTradingEditTextView_edit_size,0);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        View view;
        if(size == 0){
            view = LayoutInflater.from(mContext).inflate(R.layout.bk_create_copy_order_edit_view, this, true);
        }else {
            view = LayoutInflater.from(mContext).inflate(R.layout.bk_create_copy_order_edit_view_small, this, true);
        }
        // These lookups happen in whichever layout was inflated, so both layouts need amount, unit
        // and error ids.
        mAmountEdit = view.findViewById(R.id.amount);
        mUnitTx = view.findViewById(R.id.unit);
        mErrorTx = view.findViewById(R.id.error);
    }

    public EditText getAmountEdit() {
        return mAmountEdit;
    }

    /**
     * This only changes which view the getter returns; the inflated child stays in the layout. The
     * other two setters work the same way.
     */
    public void setAmountEdit(EditText mAmountEdit) {
        this.mAmountEdit = mAmountEdit;
    }

    public TextView getUnitTx() {
        return mUnitTx;
    }

    public void setUnitTx(TextView mUnitTx) {
        this.mUnitTx = mUnitTx;
    }

    public TextView getErrorTx() {
        return mErrorTx;
    }

    public void setErrorTx(TextView mErrorTx) {
        this.mErrorTx = mErrorTx;
    }
}
