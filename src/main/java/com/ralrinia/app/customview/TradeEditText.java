/*
 * A compound trade input built on a FrameLayout: it inflates one of three layouts chosen by a size
 * attribute, finds an inner EditText, side labels, a price read-out and a tappable right-hand
 * button, and guards the edit with a shared numeric CoinInputFilter. The right button toggles a
 * "right mode": entering it saves the current value to mLastEditValue, empties the text and drops
 * the numeric filter so the hint can show the right label; leaving it puts mNumberFilters back.
 * Focus changes restyle the input background and can end right mode, and a text watcher keeps
 * mPriceType and the left label in step with what is typed. For one special exchange value with a
 * positive precision, getEditText and setEditText scale between the shown number and a stored
 * number by a power of ten, so set the exchange and precision before reading or writing text.
 */
package com.ralrinia.app.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Trade Edit Text
 */

public class TradeEditText extends FrameLayout {
    /**
     * The inner edit; every text, filter, hint and focus call in this class goes to it.
     */
    private EditText mOtcEdit;
    private TextView leftText, currency, equal, unit, rightHint;
    private AppCompatTextView price;
    private LinearLayout mInputLayout, mCanInputLayout, mCanNotInputLayout;
    private TextView mCanNotInputTextView;
    private TextView mPrecisionTextView;
    private String contractType = "normal";
    private RightClickListener rightClickListener;
    /**
     * The shared filter object; mNumberFilters wraps it and is the array put back whenever numeric
     * input is restored, so the length setters rebuild both together.
     */
    private CoinInputFilter mNumberInputFilter;
    private InputFilter[] mNumberFilters = null;
    /**
     * Decimal exponent: the truncated log10 of a step for the special exchange value, otherwise
     * the truncated value passed to setPrecisionValue.
     */
    private int mPrecisionValue;

    /**
     * Compared against one literal in getEditText, setEditText and the precision setters; any
     * other value leaves text unscaled and the precision view hidden.
     */
    private String mExchange = "binance";
    /**
     * rightClickable lets the built-in right tap change filters and text; isRightClickable is
     * whether right mode is currently on.
     */
    private boolean rightClickable;
    private boolean isRightClickable;
    private int editType;
    private OnFocusChangeListener onFocusChangeListener;
    /**
     * True only while the edit has focus and this view is VISIBLE, as set in the focus listener.
     */
    private boolean focus;
    /**
     * 0, 1 or 2 from the TradeEditSize attribute; picks the layout in init and the right padding
     * when the right area is shown there.
     */
    private int mViewSize;
    /**
     * When true, the text watcher shows the left label only while the edit is empty.
     */
    private boolean mHasInputHideLeft = true;
    /**
     * Selects the second styling set for the right button and makes setRightStatusWithHint restore
     * centerHint when right mode is off.
     */
    private boolean mRightNewBg = false;
    /**
     * Read only by the right tap handler: 1 maps to price type 1, any other value to 4.
     */
    private int mOrderType;
    /**
     * Value saved just before the edit is cleared on entering right mode or on a non-numeric focus
     * gain, read back through getLastEditValue.
     */
    private String mLastEditValue = "";
    private Context mContext;

    /**
     * Reset to 0 by the text watcher whenever the text is empty or parses as a double;
     * setRightMulti and resetInputMode assign it directly.
     */
    private int mPriceType;


    /**
     * Gets (true, true) after a tap turns right mode on, (false, true) after a tap turns it off,
     * and (false, false) when gaining focus ends right mode because the edit has no filters.
     */
    public interface RightClickListener {
        /**
         * 点击右侧按钮的事件
         */
        void onClick(boolean isCurrPrice, boolean isShowToast);
    }

    private ViewGroup rightLayout, other_right_layout;
    private boolean isRiseColor;
    private String centerHint = "";

    @SuppressLint("UseCompatLoadingForDrawables")
    public void changeEditBg() {
        if (mRightNewBg){
            rightLayout.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), isRightClickable?R.attr.background1:R.attr.background_new_trade_layout)));
            rightHint.setBackground(isRightClickable ? getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.bg_right_round_bar_black)) : null);
            rightHint.setTextColor(isRightClickable ? getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)) : getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        }else {
            rightHint.setBackground(isRightClickable ? getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.bg_right_round_bar_blue)) : null);
            rightHint.setTextColor(isRightClickable ? getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.tribe_header_end_bg)) : getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
        }
    }

    /**
     * Stores the flag without restyling; follow with changeEditBg or setRightStatus for the
     * visuals to match.
     */
    public void setRightClickableStatus(boolean isRightClickable) {
        this.isRightClickable = isRightClickable;
    }

    public void setInputLayoutFocus(boolean focus) {
        setInputLayoutFocus(mCanInputLayout, focus, isRiseColor, contractType);
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    private void setInputLayoutFocus(LinearLayout layout, boolean focus, boolean isRiseColor, String contractType) {
        if (layout != null) {

            if (focus) {
                if (mOtcEdit.getFilters() == null || mOtcEdit.getFilters().length ==0 ){
                    isRightClickable = false;
                    if (rightClickListener != null) rightClickListener.onClick(false,false);
                    rightHint.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
                    rightHint.setBackground(null);
                    rightLayout.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background_new_trade_layout)));
                }
                mInputLayout.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background_new_trade_layout_with_focusable)));

            } else {
                // Guards the unfocused branch against a missing context before touching resources.
                if (getContext() != null) {
                    mInputLayout.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background_new_trade_layout)));
                }
            }
        }

    }

    /**
     * Changing the contract type always discards the typed text and reapplies styling for the
     * current focus.
     */
    public void setContractType(String type) {
        contractType = type;
        mOtcEdit.setText("");
        setInputLayoutFocus(mCanInputLayout, mOtcEdit.hasFocus(), isRiseColor, contractType);
    }

    public TradeEditText(@NonNull Context context) {
        this(context, null);
    }

    public TradeEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * TradeEditSize is read before init because init needs mViewSize to choose which layout to
     * inflate.
     */
    public TradeEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // 由于自定义 View 可能使用到 attrs 中的一些属性，所以需要我们读取这里面的属性值，保存起来以便后面使用
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TradeEditText, 0, 0);

        //获取这个view的尺寸大小
        mViewSize = typedArray.getInt(R.styleable.TradeEditText_TradeEditSize, 0);
        typedArray.recycle();
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // Size 1 picks layout2, size 2 picks layout3, and 0 or any other value keeps the base
        // layout.
        int layout = R.layout.trade_edittext_layout;
        switch (mViewSize) {
            case 1:
                layout = R.layout.trade_edittext_layout2;
                break;
            case 2:
                layout = R.layout.trade_edittext_layout3;
                break;

            default:
                break;
        }

        // attachToRoot is true, so the inflated views become children of this frame and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(layout, this, true);

        // 获取各个控件
        mOtcEdit = findViewById(R.id.otc_edit);
        leftText = findViewById(R.id.left);
        currency = findViewById(R.id.right);
        mInputLayout = findViewById(R.id.input_layout);
        equal = findViewById(R.id.equal);
        unit = findViewById(R.id.unit);
        price = findViewById(R.id.price);
        rightHint = findViewById(R.id.right_hint);
        rightLayout = findViewById(R.id.right_layout);
        other_right_layout = findViewById(R.id.other_right_layout);
        mCanInputLayout = findViewById(R.id.can_input_layout);
        mCanNotInputLayout = findViewById(R.id.can_not_input_layout);
        mCanNotInputTextView = findViewById(R.id.can_not_input_text);
        mPrecisionTextView = findViewById(R.id.precision_text);
        // The assignment inside the array both keeps the filter in mNumberInputFilter and builds
        // the array that later restores numeric input.
        mNumberFilters = new InputFilter[]{mNumberInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 2)};
        mOtcEdit.setFilters(mNumberFilters);
        // The remaining attributes come from the CurrencyIconTextView styleable, not
        // TradeEditText.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CurrencyIconTextView);
        centerHint = array.getString(R.styleable.CurrencyIconTextView_hint);
        String leftHintText = array.getString(R.styleable.CurrencyIconTextView_lefthint);
        String rightHintText = array.getString(R.styleable.CurrencyIconTextView_righthint);
        String currencyText = array.getString(R.styleable.CurrencyIconTextView_currency);
        boolean showLeftHint = array.getBoolean(R.styleable.CurrencyIconTextView_showLeftHint, false);
        boolean showRightHint = array.getBoolean(R.styleable.CurrencyIconTextView_showRightHint, false);
        array.getBoolean(R.styleable.CurrencyIconTextView_showLeftLine, false);
        array.getBoolean(R.styleable.CurrencyIconTextView_showRightLine, true);
        rightClickable = array.getBoolean(R.styleable.CurrencyIconTextView_rightClickable, false);
        editType = array.getInt(R.styleable.CurrencyIconTextView_editType, 0);
        int type = array.getInt(R.styleable.CurrencyIconTextView_contractType, 0);
        if (type==1){
            contractType = "open";
        }else if (type==1){
            contractType = "close";
        }else {
            contractType = "normal";
        }
        array.recycle();
        // editType 1 hides the equal sign, unit and price; any other value shows them.
        if (editType == 1) {
            equal.setVisibility(GONE);
            unit.setVisibility(GONE);
            price.setVisibility(GONE);
        } else {
            equal.setVisibility(VISIBLE);
            unit.setVisibility(VISIBLE);
            price.setVisibility(VISIBLE);
        }
        if (!Misc.isEmptyOrNull(centerHint)) {
            mOtcEdit.setHint(centerHint);
        }
        if (!Misc.isEmptyOrNull(leftHintText)) {
            leftText.setText(leftHintText);
        } else {
            leftText.setVisibility(GONE);
        }
        if (!Misc.isEmptyOrNull(rightHintText)) {
            rightHint.setText(rightHintText);
        } else {
            rightHint.setVisibility(GONE);
        }
        if (!Misc.isEmptyOrNull(currencyText)) {
            currency.setText(currencyText);
        } else {
            currency.setVisibility(GONE);
        }

        // This overrides the visibility set above: the left label shows only when showLeftHint is
        // true, even if left text was given.
        if (showLeftHint) {
            leftText.setVisibility(VISIBLE);
        } else {
            leftText.setVisibility(GONE);
        }
        // Example: showing the right area with size 0 pads the right side by 6 dp, with size 1 or
        // 2 by 12 dp; hiding it always gives 12 dp.
        if (showRightHint) {
            rightLayout.setVisibility(VISIBLE);
            other_right_layout.setPadding(0, 0, Misc.dpToPx(mViewSize==0?6.0f:12.0f), 0);
        } else {
            rightLayout.setVisibility(GONE);
            other_right_layout.setPadding(0, 0, Misc.dpToPx(12.0f), 0);
        }
        // Read once here; later theme changes do not update it.
        isRiseColor = Config.getInstance().isGreenRiseColor();

        setInputLayoutFocus(mCanInputLayout, mOtcEdit.hasFocus(), isRiseColor, contractType);

        // A tap anywhere on the frame moves focus into the edit and records the click with the
        // tracking helper.
        this.setOnClickListener(v -> {
            mOtcEdit.requestFocus();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Order on each focus change: outside listener, then the focus flag, then restyling (which
        // may end right mode), then the non-numeric clearing check.
        mOtcEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onFocusChangeListener!=null){
                    onFocusChangeListener.onFocusChange(hasFocus);
                }
                if (getVisibility() == VISIBLE && hasFocus) {
                    focus = true;
                } else {
                    focus = false;
                }
                setInputLayoutFocus(mCanInputLayout, hasFocus, isRiseColor, contractType);

                // Runs only on focus gain outside right mode when the text is not numeric; the
                // value is saved first, and the reset is posted so it runs after the current focus
                // dispatch.
                if (hasFocus && !isRightClickable && !Misc.isNumeric(mOtcEdit.getText().toString())) {
                    mLastEditValue = getEditText();
                    mOtcEdit.post(() -> {
                        mOtcEdit.setText("");
                        mOtcEdit.setFilters(mNumberFilters);
                        mOtcEdit.setHintTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_quaternary)));
                        mOtcEdit.setHint("");

                    });
                }
            }
        });
        mOtcEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Any double or empty text marks the value as plainly typed again.
                if (Misc.isDouble(s.toString()) || "".equals(s.toString())) {
                    mPriceType = 0;
                }

                //隐藏 显示左边的提示文本
                if (mHasInputHideLeft) {
                    showLeftHint("".equals(s.toString()));
                }


            }
        });


        // Each tap clears focus and flips isRightClickable. Filters and text change only when
        // rightClickable is true: turning off puts back the numeric filter and empties the text,
        // turning on saves the value and empties the text with no filters. Hint and listener
        // update either way.
        rightLayout.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                    mOtcEdit.clearFocus();
                    isRightClickable = !isRightClickable;
                    if (rightClickable) {
                        mOtcEdit.setFilters(new InputFilter[]{});
                        if (!isRightClickable) {
                            mOtcEdit.setFilters(mNumberFilters);
                            mPriceType = 0;
                            mOtcEdit.setText("");
                        } else {

                            // Example: order type 1 gives price type 1; order type 2 gives 4.
                            mPriceType = mOrderType ==1?1:4;
                            mLastEditValue = getEditText();
                            mOtcEdit.setText("");
                        }
                        changeEditBg();
                    }

                    setRightStatusWithHint();
                    if (rightClickListener != null)
                        rightClickListener.onClick(isRightClickable, true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setRightStatus(boolean isRightClickable) {
        this.isRightClickable = isRightClickable;
        if (mRightNewBg){
            rightLayout.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), isRightClickable?R.attr.background1:R.attr.background_new_trade_layout)));
            rightHint.setBackground(isRightClickable ? getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.bg_right_round_bar_black)) : null);
            rightHint.setTextColor(isRightClickable ? getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)) : getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        }else {
            rightHint.setBackground(isRightClickable ? getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.bg_right_round_bar_blue)) : null);
            rightHint.setTextColor(isRightClickable ? getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.tribe_header_end_bg)) : getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
        }
        mOtcEdit.setFilters(new InputFilter[]{});
        mLastEditValue = getEditText();
        mOtcEdit.setText("");
        setRightStatusWithHint();
    }

    /**
     * In right mode the hint shows the right label in normal color; otherwise the hint is dimmed
     * and shows centerHint only with the new background, else nothing.
     */
    public void setRightStatusWithHint() {
        if (isRightClickable) {
            mOtcEdit.setHintTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
            mOtcEdit.setHint(!Misc.isEmptyOrNull(rightHint.getText().toString()) ? rightHint.getText().toString() : "");
        } else {
            mOtcEdit.setHintTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_quaternary)));
            if (mRightNewBg)mOtcEdit.setHint(centerHint);
            else mOtcEdit.setHint("");
        }
    }

    /**
     * Watchers added here run after the built-in one, since that one was registered first in init.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        mOtcEdit.addTextChangedListener(textWatcher);
    }

    public void setLeftHintText(String text) {
        if (!Misc.isEmptyOrNull(text)) {
            leftText.setText(text);
            leftText.setVisibility(VISIBLE);
        } else {
            leftText.setVisibility(GONE);
        }
    }

    public void setCurrencyText(String text) {
        if (!Misc.isEmptyOrNull(text)) {
            currency.setText(text);
            currency.setVisibility(VISIBLE);
        } else {
            currency.setVisibility(GONE);
        }
    }

    public void setPriceUnit(String priceUnit) {
        unit.setText(priceUnit);
    }

    public void setPrice(String price) {
        this.price.setText(price);
    }

    /**
     * For the special exchange with precision above zero, the typed value is multiplied by
     * 10^precision: precision 2 and "1.5" give 1.5 × 100 = 150; text that will not parse counts as
     * 0. Otherwise the raw text is returned.
     */
    public String getEditText() {
        if ("okex".equals(mExchange) && mPrecisionValue>0) {
            if (mOtcEdit.getText() == null) return "";
            return ConvertUtils.mulNoE(ConvertUtils.stringToDouble(mOtcEdit.getText().toString(), 0), Math.pow(10, mPrecisionValue));
        }else if (mOtcEdit.getText() == null) return "";
        else
            return mOtcEdit.getText().toString();
    }

    /**
     * The reverse of getEditText: msg is read as an int and divided by 10^precision, then
     * truncated, so with precision 2 "150" shows 1 and "250" shows 2; values containing "%" are
     * written unchanged.
     */
    public void setEditText(String msg) {
        if ("okex".equals(mExchange) && mPrecisionValue>0 && !Misc.isEmptyOrNull(msg) && !msg.contains("%")) {
            int value = (int)((double)ConvertUtils.stringToInt(msg, 0) / Math.pow(10, mPrecisionValue));
            mOtcEdit.setText(String.valueOf(value));
        }else
            mOtcEdit.setText(msg);
    }


    /**
     * Moves the caret to the end of the current text.
     */
    public void setSelection() {
        mOtcEdit.setSelection(mOtcEdit.getText().toString().length());
    }

    public void setFilters(InputFilter[] filters) {
        mOtcEdit.setFilters(filters);
    }

    public void showLeftHint(boolean show) {
        if (show) {
            leftText.setVisibility(VISIBLE);
        } else {
            leftText.setVisibility(GONE);
        }
    }

    /**
     * Unlike init, showing always pads by 6 dp regardless of mViewSize.
     */
    public void showRightHint(boolean show) {
        if (show) {
            rightLayout.setVisibility(VISIBLE);
            other_right_layout.setPadding(0, 0, Misc.dpToPx(6.0f), 0);
        } else {
            rightLayout.setVisibility(GONE);
            other_right_layout.setPadding(0, 0, Misc.dpToPx(12.0f), 0);
        }
    }

    public void setRightMoreBig(){}

    public void setRightHintText(String text) {
        if (!Misc.isEmptyOrNull(text)) {
            rightHint.setText(text);
            rightHint.setVisibility(VISIBLE);
        } else {
            rightHint.setVisibility(GONE);
        }
    }

    /**
     * Changes only whether later built-in taps alter filters and text; the current state is
     * untouched.
     */
    public void setRightClickable(boolean rightClickable) {
        this.rightClickable = rightClickable;
    }

    /**
     * Replaces the built-in right tap handler, so taps no longer toggle right mode or notify the
     * RightClickListener.
     */
    public void setRightClickListener(OnClickListener onClickListener) {
        rightLayout.setOnClickListener(onClickListener);
    }

    public void setGravity(int gravity) {
        mOtcEdit.setGravity(gravity);
    }

    public EditText getEdit() {
        return mOtcEdit;
    }

    public void setEditTypeNormal() {

        equal.setVisibility(GONE);
        unit.setVisibility(GONE);
        price.setVisibility(GONE);
    }

    public void setEditTypeMulti() {

        equal.setVisibility(VISIBLE);
        unit.setVisibility(VISIBLE);
        price.setVisibility(VISIBLE);
    }

    public void setCurrency(String text) {
        currency.setText(text);
    }

    /**
     * Counts of 2 or less are ignored; otherwise the shared filter is updated and put back on the
     * edit.
     */
    public void setNumberLength(int count){
        if (count<=2) return;

        mNumberInputFilter.setNumberLength(count);
        mNumberFilters = new InputFilter[]{mNumberInputFilter};
        mOtcEdit.setFilters(mNumberFilters);

    }

    /**
     * Unlike setNumberLength, any count is passed through to the filter.
     */
    public void setPointLength(int count){

        mNumberInputFilter.setPointLength(count);
        mNumberFilters = new InputFilter[]{mNumberInputFilter};
        mOtcEdit.setFilters(mNumberFilters);

    }
    /**
     * The new filter becomes the shared one and its number length is set to 16, overriding what it
     * held.
     */
    public void setNumberInputFilter(CoinInputFilter filter) {
        this.mNumberInputFilter = filter;
        this.mNumberInputFilter.setNumberLength(16);
        mNumberFilters = new InputFilter[]{this.mNumberInputFilter};
        mOtcEdit.setFilters(mNumberFilters);
    }

    public void setRightMulti(int i) {
        this.mPriceType = i;
    }

    public int getPriceType() {
        return mPriceType;
    }

    /**
     * Swaps the input row for a read-only message row; onTouchEvent checks that row's visibility.
     */
    public void setInputMode(boolean canInput, String text) {
        mCanInputLayout.setVisibility(canInput ? VISIBLE : GONE);
        mCanNotInputLayout.setVisibility(!canInput ? VISIBLE : GONE);
        mCanNotInputTextView.setText(text);
    }



    public void setRightClickListener(RightClickListener listener) {
        this.rightClickListener = listener;
    }

    public void setNoValueTip(boolean showNoValueTip) {
        if (showNoValueTip) {
            equal.setVisibility(GONE);
            unit.setVisibility(GONE);
            price.setVisibility(GONE);
        } else {
            equal.setVisibility(VISIBLE);
            unit.setVisibility(VISIBLE);
            price.setVisibility(VISIBLE);
        }
    }

    /**
     * Only long-press is turned off on the edit.
     */
    public void disableCopyAndPaste() {
        if (mOtcEdit == null) return;
        mOtcEdit.setLongClickable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCanNotInputLayout.getVisibility() == VISIBLE) return super.onTouchEvent(event);
        mOtcEdit.setFocusable(true);
        mOtcEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) mOtcEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mOtcEdit,0);
        return super.onTouchEvent(event);
    }


    public String getRightHint() {
        if (rightHint==null) return "";
        return rightHint.getText().toString();
    }

    /**
     * Ends right mode: restores numeric filters, sets the price type, writes text only if the edit
     * is empty or type is 0, then restyles; the hint is not updated here.
     */
    public void resetInputMode(int type, String text) {
        mOtcEdit.setFilters(mNumberFilters);
        mPriceType = type;
        if (Misc.isEmptyOrNull(mOtcEdit.getText().toString()) || type == 0) mOtcEdit.setText(text);
        isRightClickable = false;
        changeEditBg();
    }

    public boolean isFocus() {
        return focus;
    }

    public interface OnFocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.onFocusChangeListener = listener;
    }

    /** 计算添加下十进制精度 */
    public void setPrecisionTextView(double value) {
        // For the special exchange the precision view shows and mPrecisionValue is set from log10,
        // for example 1000 gives 3; otherwise the view hides and mPrecisionValue keeps its old
        // value.
        if ("okex".equals(mExchange)) {
            mPrecisionTextView.setVisibility(View.VISIBLE);
            mPrecisionTextView.setText(FormatUtils.getZero(mPrecisionValue = (int)Math.log10(value)));
        }else
            mPrecisionTextView.setVisibility(View.GONE);
    }

    /** 计算对应的十进制精度 */
    public void setPrecisionValue(double value) {
        // Example: for the special exchange 100 gives 2 and 0.01 gives -2, which getEditText does
        // not scale since it needs a value above zero; for others 3.7 gives 3.
        if ("okex".equals(mExchange)) mPrecisionValue = (int)Math.log10(value);
        else mPrecisionValue = (int)value;
    }

    public void setExchange(String currExchange) {
        mExchange = currExchange;
    }

    public void setOrderType(int ot) {
        mOrderType = ot;
    }

    public boolean isRightClickable() {
        return isRightClickable;
    }

    public void setHasInputHideLeft(boolean hasInputHideLeft) {
        this.mHasInputHideLeft = hasInputHideLeft;
    }

    public void setRightNewBg(boolean rightNewBg) {
        this.mRightNewBg = rightNewBg;
    }

    public String getLastEditValue() {
        return mLastEditValue;
    }

    public void setDisable() {
        // Disables the edit and switches its texts and background to the disabled theme colors.
        mOtcEdit.setEnabled(false);
        currency.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.CTQuaternary)));
        leftText.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.CTQuaternary)));
        mOtcEdit.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.CTQuaternary)));
        mInputLayout.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background_new_trade_layout_disabled)));
    }

    /**
     * The argument is a dimension resource id; its size is applied in pixels to all seven text
     * views.
     */
    public void setEditTextSize(int trade_edit_normalsize) {
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(trade_edit_normalsize));
        mOtcEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(trade_edit_normalsize));
        mPrecisionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(trade_edit_normalsize));
        currency.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(trade_edit_normalsize));
        equal.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(trade_edit_normalsize));
        unit.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(trade_edit_normalsize));
        price.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(trade_edit_normalsize));

    }
}
