/*
 * Groups three numeric trade inputs (trigger price, entrusted price and amount), inflated from one
 * layout and exposed as public fields plus string getters and setters. Callers set input filters,
 * currency labels and text watchers on them. The first call to lazyInit posts a task that adds a
 * default watcher to each field; later calls do nothing. The default watcher removes a lone
 * decimal separator and a leading zero before a second digit. reSet clears all three fields and
 * turns off saving of each field's state.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.protocol.thirdparty.TradeType;

/**
 * 委托单区域View
 */

public class FullStopInputView extends LinearLayout {

    private Context mContext;

    public TradeEditText mFullStopTriggerPriceEdit;
    public TradeEditText mFullStopEntrustedPriceEdit;
    public TradeEditText mFullStopAmountEdit;


    private TradeType mCurrentTradeType;
    /**
     * Makes lazyInit run its setup once; without it, every call would add one more watcher to each
     * field.
     */
    private boolean initialized = false;

    public FullStopInputView(Context context) {
        this(context, null);
    }

    public FullStopInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullStopInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // The layout is attached to this view, and the casts below require those three ids to be
        // TradeEditText views.
        View view = LayoutInflater.from(mContext).inflate(R.layout.full_stop_input_layout, this, true);
        mFullStopTriggerPriceEdit = (TradeEditText) view.findViewById(R.id.full_stop_trigger_price_edit);
        mFullStopEntrustedPriceEdit = (TradeEditText) view.findViewById(R.id.full_stop_entrusted_price_edit);
        mFullStopAmountEdit = (TradeEditText) view.findViewById(R.id.full_stop_amount_edit);
    }

    public void lazyInit(){
        if ( initialized) {
            return;
        }
        initialized = true;
        // Posted to the view's message queue, so the watchers and flags are applied after the
        // current UI-thread work rather than inside the caller.
        post(()->{
            mFullStopTriggerPriceEdit.addTextChangedListener(getDefaultTextWatcherAdapter());
            mFullStopTriggerPriceEdit.setHasInputHideLeft(false);
            mFullStopEntrustedPriceEdit.setHasInputHideLeft(false);
            mFullStopAmountEdit.setHasInputHideLeft(false);
            // Passing null to these setters installs a fresh default watcher on the entrusted
            // price and amount fields.
            setEntrustedPriceTextWatcherAdapter(null);
            setAmountTextWatcherAdapter(null);
        });
    }

    /**
     * The price filter goes to both price fields and the amount filter to the amount field.
     */
    public void setEditFitter(CoinInputFilter mPriceFilter, CoinInputFilter mAmountFilter) {
        mFullStopTriggerPriceEdit.setNumberInputFilter(mPriceFilter);
        mFullStopEntrustedPriceEdit.setNumberInputFilter(mPriceFilter);
        mFullStopAmountEdit.setNumberInputFilter(mAmountFilter);
    }

    public String getFullStopTriggerPriceEditString() {
        return mFullStopTriggerPriceEdit.getEditText();
    }

    public String getFullStopEntrustedPriceEditString() {
        return mFullStopEntrustedPriceEdit.getEditText();
    }

    public String getFullStopAmountEditString() {
        return mFullStopAmountEdit.getEditText();
    }

    public void setFullStopTriggerPriceEdit(String value) {
        mFullStopTriggerPriceEdit.setEditText(value);
    }

    public void setFullStopEntrustedPriceEdit(String value) {
        setFullStopEntrustedPriceEdit(value, false);
    }

    public void setFullStopEntrustedPriceEdit(String value, boolean isSetCursorPosition) {
        mFullStopEntrustedPriceEdit.setEditText(value);
        if (isSetCursorPosition) {
            // Moves the cursor to the end of the new text; value must not be null when
            // isSetCursorPosition is true, because its length is read.
            mFullStopEntrustedPriceEdit.getEdit().setSelection(value.length());
        }
    }

    /**
     * Passes a new watcher to addTextChangedListener on each call; null means a fresh default
     * watcher.
     */
    public void setAmountTextWatcherAdapter(TextWatcherAdapter textWatcherAdapter) {
        if (textWatcherAdapter != null) {
            mFullStopAmountEdit.addTextChangedListener(textWatcherAdapter);
        } else {
            mFullStopAmountEdit.addTextChangedListener(getDefaultTextWatcherAdapter());
        }
    }

    public void setEntrustedPriceTextWatcherAdapter(TextWatcherAdapter textWatcherAdapter) {
        if (textWatcherAdapter != null) {
            mFullStopEntrustedPriceEdit.addTextChangedListener(textWatcherAdapter);
        } else {
            mFullStopEntrustedPriceEdit.addTextChangedListener(getDefaultTextWatcherAdapter());
        }
    }

    public void setFullStopAmountEdit(String value) {
        mFullStopAmountEdit.setEditText(value);
    }

    public void setCurrentTradeType(TradeType type) {
        mCurrentTradeType = type;
    }

    public void reSet() {
        mFullStopAmountEdit.setEditText("");
        // Each field stops saving its own view state after being cleared, so saved state does not
        // bring the old values back.
        mFullStopAmountEdit.setSaveEnabled(false);
        mFullStopTriggerPriceEdit.setEditText("");
        mFullStopTriggerPriceEdit.setSaveEnabled(false);
        mFullStopEntrustedPriceEdit.setEditText("");
        mFullStopEntrustedPriceEdit.setSaveEnabled(false);
    }

    public void changeFullStopHintSymbol(String amountCurrencySymbol, String priceCurrencySymbol) {
        mFullStopTriggerPriceEdit.setCurrencyText(priceCurrencySymbol);
        mFullStopEntrustedPriceEdit.setCurrencyText(priceCurrencySymbol);
        mFullStopAmountEdit.setCurrencyText(amountCurrencySymbol);
    }


    /**
     * Each call builds a new watcher, so every field gets its own instance.
     */
    public TextWatcherAdapter getDefaultTextWatcherAdapter() {
        return new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // A lone "." or "," is deleted, so a value cannot start with a decimal separator.
                if (str.equals(".") || str.equals(",")) {
                    s.replace(0, 1, "");
                }

                // A two-character value that starts with 0 and does not end in a separator loses
                // the zero: "05" becomes "5", while "0." and "0," stay.
                if (s.toString().length() == 2 && str.startsWith("0") && !str.endsWith(".") && !str.endsWith(",")) {
                    s.replace(0, 1, "");
                }
                super.afterTextChanged(s);
            }
        };
    }
}
