/*
 * A six-field numeric input form built from TradeEditText views that are inflated from
 * twap_order_input_layout. The constructor only inflates the layout and looks up the fields.
 * lazyInit configures them once, on a later message-loop pass, with digit limits, suffixes and one
 * shared text watcher that strips a lone separator or a leading zero. The remaining methods pass
 * strings, input filters, suffixes and the buy/sell-dependent hint through to the individual
 * fields.
 */
package com.ralrinia.app.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.protocol.thirdparty.TradeType;

public class TWAPOrderView extends LinearLayout {
    private Context mContext;
    /**
     * All six are looked up by id in init; the field methods below assume the layout contains
     * every id.
     */
    private TradeEditText mTotalAmountEditText, mTakerLimitEditText, mTakerRateEditText, mSingleAmountEditText, mPriceLimitEditText, mTimeSpaceEditText;
    /**
     * Chooses the upper or the lower hint for the price-limit field.
     */
    private TradeType mCurrentTradeType;//当前是区分买入还是卖出


    public TWAPOrderView(Context context) {
        this(context, null);
    }

    public TWAPOrderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TWAPOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, 0, 0);
    }

    public TWAPOrderView(Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    /**
     * Inflating with attachToRoot true makes this view the parent, so the ids are found among its
     * new children.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View mView = mInflater.inflate(R.layout.twap_order_input_layout, this,
                true);// 获取视图
        mTotalAmountEditText = mView.findViewById(R.id.total_amount_editText);
        mTakerLimitEditText = mView.findViewById(R.id.taker_limit_editText);
        mTakerRateEditText = mView.findViewById(R.id.taker_rate_editText);
        mSingleAmountEditText = mView.findViewById(R.id.single_amount_editText);
        mPriceLimitEditText = mView.findViewById(R.id.price_limit_editText);
        mTimeSpaceEditText = mView.findViewById(R.id.time_space_editText);
    }

    /**
     * Set before the posted block runs, so a second lazyInit call, even while the first post is
     * still pending, does not add the listeners twice.
     */
    private boolean initialized = false;

    public void lazyInit() {
        if (initialized) {
            return;
        }
        initialized = true;
        // post defers the configuration to a later pass of the UI thread's message queue, so input
        // typed before then has no limits or watcher.
        post(() -> {
            // Example limits: the two rate fields take up to 6 integer digits with 2 decimals, and
            // the time field takes up to 10 digits with no decimals.
            mTakerLimitEditText.setNumberLength(6);
            mTakerRateEditText.setNumberLength(6);
            mTimeSpaceEditText.setNumberLength(10);

            mTakerLimitEditText.setPointLength(2);
            mTakerRateEditText.setPointLength(2);
            mTimeSpaceEditText.setPointLength(0);

            mTakerLimitEditText.setCurrencyText("%");
            mTakerRateEditText.setCurrencyText("%");
            mTimeSpaceEditText.setCurrencyText("S");

            // A single watcher instance is shared by all six fields.
            TextWatcherAdapter mTextWatcher = getDefaultTextWatcherAdapter();
            mTotalAmountEditText.addTextChangedListener(mTextWatcher);
            mTakerLimitEditText.addTextChangedListener(mTextWatcher);
            mTakerRateEditText.addTextChangedListener(mTextWatcher);
            mSingleAmountEditText.addTextChangedListener(mTextWatcher);
            mPriceLimitEditText.addTextChangedListener(mTextWatcher);
            mTimeSpaceEditText.addTextChangedListener(mTextWatcher);

            // Only the total-amount field blocks copy and paste.
            mTotalAmountEditText.disableCopyAndPaste();
            //数据比较长时可横向滚动
            mTotalAmountEditText.getEdit().setHorizontallyScrolling(true);

            mTotalAmountEditText.setHasInputHideLeft(false);
            mTakerLimitEditText.setHasInputHideLeft(false);
            mTakerRateEditText.setHasInputHideLeft(false);
            mSingleAmountEditText.setHasInputHideLeft(false);
            mPriceLimitEditText.setHasInputHideLeft(false);
            mTimeSpaceEditText.setHasInputHideLeft(false);
        });

    }

    /**
     * Each call returns a new watcher.
     */
    public TextWatcherAdapter getDefaultTextWatcherAdapter() {
        return new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                super.onTextChanged(s, start, count, after);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Snapshot of the text before either edit below.
                String strComment = s.toString();
                // A lone "." or "," becomes empty text.
                if (strComment.equals(".") || strComment.equals(",")) {
                    s.replace(0, 1, "");// 去掉单独输入的小数点
                }
                // Example: "05" becomes "5", "00" becomes "0", and "0." or "0," is kept so a
                // decimal can follow. The length is read from the live text, which is empty after
                // the first edit, so both edits never run on the same pass.
                if (s.toString().length() == 2 && strComment.startsWith("0") && !strComment.endsWith(".") && !strComment.endsWith(",")) {
                    s.replace(0, 1, "");// 去掉开头的0
                }

                // The superclass runs after both edits and sees the cleaned text.
                super.afterTextChanged(s);
            }
        };
    }

    //成交额度限制
    public void setAmountEditFitter(CoinInputFilter mCoinInputFilter) {
        // One filter governs both amount fields.
        mTotalAmountEditText.setNumberInputFilter(mCoinInputFilter);
        mSingleAmountEditText.setNumberInputFilter(mCoinInputFilter);

    }

    //价格输入限制
    public void setCurrencyEditFitter(CoinInputFilter mCoinInputFilter) {
        mPriceLimitEditText.setNumberInputFilter(mCoinInputFilter);
    }

    public void setCurrentTradeType(TradeType tradeType) {
        // Precondition: tradeType is non-null, because equals is called on it. BUY shows the
        // upper-bound hint, and any other value shows the lower-bound hint.
        mCurrentTradeType = tradeType;
        mPriceLimitEditText.setLeftHintText(mCurrentTradeType.equals(TradeType.BUY) ? mContext.getString(R.string.spot_twap_order_price_upper) : mContext.getString(R.string.spot_twap_order_price_lower));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void reSet() {
        // Clears the text only; the limits, suffixes, filters and hint stay.
        mTotalAmountEditText.setEditText("");
        mTakerLimitEditText.setEditText("");
        mTakerRateEditText.setEditText("");
        mSingleAmountEditText.setEditText("");
        mPriceLimitEditText.setEditText("");
        mTimeSpaceEditText.setEditText("");
    }


    //改变币种
    public void changeTWAPHintSymbol(String text, String currencySymbol) {
        // text goes to both amount fields, and currencySymbol goes to the price field.
        mTotalAmountEditText.setCurrencyText(text);
        mSingleAmountEditText.setCurrencyText(text);
        mPriceLimitEditText.setCurrencyText(currencySymbol);
    }


    public void setPriceLimitEdit(String text, boolean isHide) {
        mPriceLimitEditText.setEditText(text);
        // When isHide is true, setSelection is also called on the price field after the text is
        // set.
        if (isHide) {
            mPriceLimitEditText.setSelection();
        }
    }


    /**
     * Each getter returns the field's current text as is, so it is empty after reSet.
     */
    public String getTotalAmountEditString() {
        return mTotalAmountEditText.getEditText();
    }

    public void setTotalAmountEdit(String text) {
        mTotalAmountEditText.setEditText(text);
    }

    public String getTakerLimitEditString() {
        return mTakerLimitEditText.getEditText();
    }

    public void setTakerLimitEdit(String text) {
        mTakerLimitEditText.setEditText(text);
    }

    public String getTakerRateEditString() {
        return mTakerRateEditText.getEditText();
    }

    public void setTakerRateEdit(String text) {
        mTakerRateEditText.setEditText(text);
    }

    public String getSingleAmountEditString() {
        return mSingleAmountEditText.getEditText();
    }

    public void setSingleAmountEdit(String text) {
        mSingleAmountEditText.setEditText(text);
    }

    public String getPriceLimitEditString() {
        return mPriceLimitEditText.getEditText();
    }

    public void setPriceLimitEdit(String text) {
        mPriceLimitEditText.setEditText(text);
    }

    public String getTimeSpaceEditString() {
        return mTimeSpaceEditText.getEditText();
    }

    public void setTimeSpaceEdit(String text) {
        mTimeSpaceEditText.setEditText(text);
    }
}
