/*
 * An icon-text view that prefixes its text with a currency icon written in the icon library's
 * brace markup, so the glyph renders inline. The plain text is kept in mText. Each setter changes
 * one style value and re-applies mText, so the prefix is rebuilt with the new currency, size or
 * color.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

public class CurrencyIconTextView extends IconTextView {

    private CurrencyType mCurrency;
    private String mText;
    private int mCurrencyColor;
    private float mCurrencySize;

    public CurrencyIconTextView(Context context) {
        super(context);
        init(context, null);
    }

    public CurrencyIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CurrencyIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CurrencyIconTextView);
        mCurrencyColor = ta.getColor(R.styleable.CurrencyIconTextView_currencyColor, Color.parseColor("#FF888888"));
        mCurrencySize = ta.getDimension(R.styleable.CurrencyIconTextView_currencySize, 12);
        mCurrency = CurrencyType.fromString(ta.getString(R.styleable.CurrencyIconTextView_currency));
        ta.recycle();
        // Re-applying the current text after the attributes are read adds the prefix to text that
        // came from XML.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // mText keeps the unstyled text, so re-renders and getNoStyleText never see the markup.
        mText = text.toString();
        CharSequence realText = text;
        if (mCurrency != null && mCurrency.getIcon() != null) {
            // With size 12 and the default color, this yields "{K 12px #ff888888} 100", where K is
            // the icon key. The size is truncated to whole pixels and the color is written as ARGB
            // hex.
            realText = "{" + mCurrency.getIcon().key() + " " + (int) mCurrencySize + "px #" + Integer.toHexString(mCurrencyColor) + "} " + text;
        }
        super.setText(realText, type);
    }

    public CurrencyIconTextView setCurrency(String currencyName) {
        // A null or blank name keeps the current currency but still re-renders.
        if (!Misc.isEmptyOrNull(currencyName)) {
            mCurrency = CurrencyType.fromString(currencyName.trim());
        }
        setText(mText);
        return this;
    }

    public CurrencyIconTextView setCurrency(CurrencyType currency) {
        mCurrency = currency;
        setText(mText);
        return this;
    }

    public CurrencyIconTextView setCurrencySizePixel(int pixel) {
        mCurrencySize = pixel;
        setText(mText);
        return this;
    }

    public CurrencyIconTextView setCurrencyColor(int color) {
        mCurrencyColor = color;
        setText(mText);
        return this;
    }

    public String getNoStyleText() {
        return mText;
    }
}
