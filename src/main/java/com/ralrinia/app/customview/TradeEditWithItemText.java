/*
 * A numeric input row built from an inflated layout: an EditText with optional left, right and
 * symbol labels and an optional icon. Input is limited by a CoinInputFilter that is rebuilt or
 * reinstalled whenever its digit or decimal limits change. The last filter array is kept so that
 * resetInputMode can restore it after setFilters has replaced it. Focus changes on the edit field
 * set the input frame's background and the flag read by isFocus, and are passed on to the custom
 * OnFocusChangeListener. A tap or touch anywhere on the row moves focus into the edit field.
 */
package com.ralrinia.app.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TradeEditWithItemText extends RelativeLayout {

    private EditText mOtcEdit;
    private TextView leftText;
    private TextView rightText;
    private TextView editSymbol;
    private RelativeLayout mOtcInputLayout;
    private RelativeLayout mInputLayout;
    private RelativeLayout mCanInputLayout;
    private IconTextView mIconView;
    private ViewGroup rightLayout;
    /**
     * True only while this row is visible and its edit field holds focus; it is updated in the
     * edit field's focus listener after the external listener has run.
     */
    private boolean focus;

    private Context mContext;
    private CoinInputFilter mNumberInputFilter;
    /**
     * Last filter array built from mNumberInputFilter; resetInputMode reapplies it, which undoes
     * any array installed through setFilters.
     */
    private InputFilter[] mNumberFilters = null;

    /**
     * Read from the showIcon styled attribute, defaulting to true, and applied to the icon view
     * once in init.
     */
    private boolean showIcon;

    public TradeEditWithItemText(@NonNull Context context) {
        this(context, null);
    }

    public TradeEditWithItemText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeEditWithItemText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TradeEditWithItemText, 0, 0);
        // The attribute must be read before init, because init uses showIcon to set the icon's
        // visibility right after inflating.
        showIcon = typedArray.getBoolean(R.styleable.TradeEditWithItemText_showIcon, true);
        typedArray.recycle();
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.trade_edittext_with_item_layout, this, true);
        mOtcEdit = findViewById(R.id.otc_edit);
        leftText = findViewById(R.id.left);
        rightText = findViewById(R.id.right);
        editSymbol = findViewById(R.id.edit_symbol);
        mOtcInputLayout = findViewById(R.id.otc_input_layout);
        mInputLayout = findViewById(R.id.input_layout);
        rightLayout = findViewById(R.id.right_layout);
        mCanInputLayout = findViewById(R.id.can_input_layout);
        mIconView = findViewById(R.id.trade_type_icon);
        mIconView.setVisibility(showIcon ? VISIBLE : GONE);

        // Installs the default number filter with a decimal limit of 2, so the field is filtered
        // from construction on.
        refreshEditFilter(2);
        mOtcEdit.setHint("");

        // Sets the first frame background from the current focus state, since the focus listener
        // only fires on later changes.
        setInputLayoutFocus(mOtcInputLayout, mOtcEdit.hasFocus());
        // A click on any part of the row, not only on the edit field, moves focus into the edit
        // field.
        setOnClickListener(view -> {
            mOtcEdit.requestFocus();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // The external listener is called first, so while it runs isFocus still returns the
        // previous value.
        mOtcEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (onFocusChangeListener != null) {
                onFocusChangeListener.onFocusChange(hasFocus);
            }
            if (TradeEditWithItemText.this.getVisibility() == VISIBLE && hasFocus) {
                focus = true;
            } else {
                focus = false;
            }
            setInputLayoutFocus(mOtcInputLayout, hasFocus);
        });
    }

    /**
     * Builds a new filter object, so a number length set earlier on the old one is not carried
     * over. The decimal limit is at least 2: pointLength 0 gives 2, and 8 gives 8. The pattern
     * passed in admits only digits, the dot, and plus and minus signs.
     */
    public void refreshEditFilter(int pointLength) {
        mNumberInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, Math.max(pointLength, 2), "[0-9.+-]*", false);
        mNumberFilters = new InputFilter[]{mNumberInputFilter};
        mOtcEdit.setFilters(mNumberFilters);
    }

    public void setInputLayoutFocus(boolean focus) {
        setInputLayoutFocus(mOtcInputLayout, focus);
    }

    /**
     * Paints the frame with the focused or unfocused themed background. The layout argument is
     * only checked for null; the background is set on mOtcInputLayout whichever layout is passed.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setInputLayoutFocus(RelativeLayout layout, boolean hasFocus) {
        if (layout == null) {
            return;
        }

        if (hasFocus) {
            // The right label's colour and background are reset only when the edit field carries
            // no filters, for example after setFilters with an empty array.
            if (mOtcEdit.getFilters() == null || mOtcEdit.getFilters().length == 0) {
                rightText.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
                rightText.setBackground(null);
            }

            mOtcInputLayout.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background_new_trade_layout_with_focusable)));
        } else {
            if (getContext() != null) {
                mOtcInputLayout.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background_new_trade_layout)));
            }
        }
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        mOtcEdit.addTextChangedListener(textWatcher);
    }

    public void setLeftHintText(String hintText) {
        if (!Misc.isEmptyOrNull(hintText)) {
            leftText.setText(hintText);
            leftText.setVisibility(View.VISIBLE);
        } else {
            leftText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty string rather than null when the field has no text object.
     */
    public String getEditText() {
        if (mOtcEdit.getText() == null) {
            return "";
        }

        return mOtcEdit.getText().toString();
    }

    public void setEditText(String text) {
        mOtcEdit.setText(text);
    }

    /**
     * Replaces the number filter; resetInputMode restores mNumberFilters, and setNumberLength,
     * setPointLength and setNumberInputFilter also overwrite whatever is set here.
     */
    public void setFilters(InputFilter[] filters) {
        mOtcEdit.setFilters(filters);
    }

    public void showLeftHint(boolean enable) {
        if (enable) {
            leftText.setVisibility(VISIBLE);
        } else {
            leftText.setVisibility(GONE);
        }
    }

    public void setRightHintText(String hintText) {
        if (!Misc.isEmptyOrNull(hintText)) {
            rightText.setText(hintText);
            rightText.setVisibility(VISIBLE);
        } else {
            rightText.setVisibility(GONE);
        }
    }

    public void setRightClickListener(final OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    @Override
    public void setGravity(int gravity) {
        mOtcEdit.setGravity(gravity);
    }

    public EditText getEdit() {
        return mOtcEdit;
    }

    /**
     * Values of 2 or less are ignored, so setNumberLength(2) leaves the current limit unchanged.
     * Larger values change the current filter and reinstall it, which also discards any array from
     * setFilters.
     */
    public void setNumberLength(int length) {
        if (length <= 2) {
            return;
        }
        mNumberInputFilter.setNumberLength(length);
        mNumberFilters = new InputFilter[]{mNumberInputFilter};
        mOtcEdit.setFilters(mNumberFilters);
    }

    /**
     * Unlike setNumberLength this has no lower bound, and unlike refreshEditFilter it applies no
     * minimum of 2.
     */
    public void setPointLength(int length) {
        mNumberInputFilter.setPointLength(length);
        mNumberFilters = new InputFilter[]{mNumberInputFilter};
        mOtcEdit.setFilters(mNumberFilters);
    }

    /**
     * Adopts the caller's filter but forces its number length to 16, whatever length it was built
     * with; later setNumberLength and setPointLength calls change this same object.
     */
    public void setNumberInputFilter(CoinInputFilter numberInputFilter) {
        mNumberInputFilter = numberInputFilter;
        mNumberInputFilter.setNumberLength(16);
        mNumberFilters = new InputFilter[]{mNumberInputFilter};
        mOtcEdit.setFilters(mNumberFilters);
    }

    /**
     * Turning off long-click blocks the long press that normally opens the text selection and
     * paste menu.
     */
    public void disableCopyAndPaste() {
        if (mOtcEdit == null)
            return;
        mOtcEdit.setLongClickable(false);
    }


    /**
     * Any touch on the row focuses the edit field and asks the input method to show the soft
     * keyboard. It then lets the layout handle the event as usual, which can also fire the click
     * listener set in init.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mOtcEdit.setFocusable(true);
        mOtcEdit.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) mOtcEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mOtcEdit, 0);
        return super.onTouchEvent(event);
    }

    public String getRightHint() {
        if (rightText == null) {
            return "";
        }
        return rightText.getText().toString();
    }

    /**
     * Restores the stored number filters, then writes text only when the field is empty or
     * inputMode is 0. For example, with inputMode 1 a field holding "12" keeps it, while an empty
     * field takes text.
     */
    public void resetInputMode(int inputMode, String text) {
        mOtcEdit.setFilters(mNumberFilters);
        if (Misc.isEmptyOrNull(mOtcEdit.getText().toString()) || inputMode == 0) {
            mOtcEdit.setText(text);
        }
    }

    public boolean isFocus() {
        return focus;
    }

    /**
     * Replaces the single listener; passing null stops the forwarding, because the focus callback
     * checks for null.
     */
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    public void setSymbolHintText(String text) {
        if (!Misc.isEmptyOrNull(text)) {
            editSymbol.setText(text);
            editSymbol.setVisibility(VISIBLE);
        } else {
            editSymbol.setVisibility(GONE);
        }
    }

    private OnFocusChangeListener onFocusChangeListener;

    /**
     * Same effect as setRightClickListener, but does nothing if the right layout was not found in
     * the inflated layout.
     */
    public void setRightLayoutClickListener(OnClickListener listener) {
        if (rightLayout == null) {
            return;
        }
        rightLayout.setOnClickListener(listener);
    }

    /**
     * Reports edit-field focus as a plain boolean; it is separate from the View interface of the
     * same name.
     */
    public interface OnFocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    public interface RightClickListener {
        void onClick(boolean isFoPay, boolean isFoCan);
    }

}
