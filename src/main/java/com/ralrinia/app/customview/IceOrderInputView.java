package com.ralrinia.app.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 冰山单输入控件
 */
public class IceOrderInputView extends LinearLayout {

    private Context mContext;
    public TradeEditText mIceTotalAmountEdit;
    public TradeEditText mIceSingleAmountEdit;
    public TradeEditText mIceDepthEdit;
    public TradeEditText mIceLimitEdit;
    public IconTextView mIceDepth1;
    public IconTextView mIceDepth2;
    public TextView mMaxBtn;
    public AutoScaleTextView mMaxHint;
    private TradeType mCurrentTradeType;
    private double mAvailable;
    private int mDecimal = 4;
    private String mUnit;
    private double mMax;
    /**
     * Guards lazyInit so filters and listeners are attached only once, even if it is called
     * repeatedly.
     */
    private boolean initialized = false;

    public IceOrderInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs, defStyleAttr);
    }

    public IceOrderInputView(Context context) {
        this(context, null);
    }

    public IceOrderInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ice_order_input_layout, this, true);
        mIceTotalAmountEdit = view.findViewById(R.id.ice_total_amount_edit);
        mIceSingleAmountEdit = view.findViewById(R.id.ice_single_amount_edit);
        mIceDepthEdit = view.findViewById(R.id.ice_depth_edit);
        mIceLimitEdit = view.findViewById(R.id.ice_limit_edit);
        mIceDepth1 = view.findViewById(R.id.ice_depth_edit_1);
        mIceDepth2 = view.findViewById(R.id.ice_depth_edit_2);
        mMaxBtn = view.findViewById(R.id.max_btn);
        mMaxHint = view.findViewById(R.id.max_hint);
    }

    /**
     * Wires up filters, preset chips, text watchers and the max button once. The work is posted to
     * the message queue, so none of it is active until that message runs. The trade type must be
     * set before the max button or a price edit fires.
     */
    public void lazyInit() {
        if (initialized) return;
        initialized = true;
        post(() -> {
            InputFilter[] inputFilters = new InputFilter[1];
            inputFilters[0] = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 2);
            mIceDepthEdit.setFilters(inputFilters);
            mIceDepthEdit.setHasInputHideLeft(false);
            mIceDepthEdit.setCurrencyText("%");
            mIceSingleAmountEdit.setHasInputHideLeft(false);
            mIceLimitEdit.setHasInputHideLeft(false);
            mIceTotalAmountEdit.setHasInputHideLeft(false);
            mIceDepth1.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Preset depth 0.1 (shown with the "%" suffix). This chip is highlighted and
                    // the other is reset.
                    mIceDepthEdit.setEditText("0.1");
                    mIceDepth1.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background_new_trade_layout_with_focusable)));
                    mIceDepth2.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background_new_trade_layout)));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mIceDepth2.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Preset depth 0.2. The highlight moves to the second chip.
                    mIceDepthEdit.setEditText("0.2");
                    mIceDepth1.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background_new_trade_layout)));
                    mIceDepth2.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background_new_trade_layout_with_focusable)));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            mIceSingleAmountEdit.addTextChangedListener(getDefaultTextWatcherAdapter(false));
            mIceTotalAmountEdit.addTextChangedListener(getDefaultTextWatcherAdapter(false));
            mIceLimitEdit.addTextChangedListener(getDefaultTextWatcherAdapter(true));
            mIceDepthEdit.addTextChangedListener(new TextWatcherAdapter() {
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
                    super.afterTextChanged(s);
                    String strdata = s.toString();
                    // A lone "." or "," is cleared, so parseDouble below never sees a bare
                    // separator.
                    if (strdata.equals(".") || strdata.equals(",")) {
                        s.replace(0, 1, "");
                    }
                    // The depth is limited to the 0.01%–1% range. Anything above 1 is replaced
                    // with "1" and the cursor is put after it. Setting "1" re-enters this watcher,
                    // which then passes the check.
                    if (!Misc.isEmptyOrNull(s.toString()) && Double.parseDouble(ConvertUtils.reverseReplaceSeparator(s.toString())) > 1) {
                        Misc.showToast(mContext, String.format(getResources().getString(R.string.tip_input_depth_range), "0.01%", "1%"));
                        mIceDepthEdit.setEditText("1");
                        mIceDepthEdit.getEdit().setSelection(1);
                        return;
                    } else if (!Misc.isEmptyOrNull(s.toString())) {
                        // Keeps the chip highlight in step with typed text. "0.10" parses to 0.1
                        // as well, so it also lights the first chip. Any other value clears both
                        // chips.
                        if (Double.parseDouble(ConvertUtils.reverseReplaceSeparator(s.toString())) == 0.1) {
                            mIceDepth1.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background_new_trade_layout_with_focusable)));
                            mIceDepth2.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background_new_trade_layout)));
                        } else if (Double.parseDouble(ConvertUtils.reverseReplaceSeparator(s.toString())) == 0.2) {
                            mIceDepth1.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background_new_trade_layout)));
                            mIceDepth2.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background_new_trade_layout_with_focusable)));
                        } else {
                            mIceDepth1.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background_new_trade_layout)));
                            mIceDepth2.setBackground(getContext().getResources().getDrawable(Misc.getThemeResource(getContext(), R.attr.background_new_trade_layout)));
                        }
                    }
                }
            });

            mMaxBtn.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The buy maximum depends on the limit price, so without a price only a toast
                    // is shown. The click is still tracked before returning.
                    if (Misc.isEmptyOrNull(mIceLimitEdit.getEditText().toString())) {
                        Misc.showToast(mContext, mContext.getResources().getString(R.string.public_input_price));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // BUY fills mMax, which is only refreshed by getMaxOrderAmount. SELL fills the
                    // raw available balance. Both are formatted to mDecimal places with the
                    // separator normalised.
                    mIceTotalAmountEdit.setEditText(mCurrentTradeType.equals(TradeType.BUY) ? ConvertUtils.reverseReplaceSeparator(FormatUtils.formatAmountNoScience(mMax, mDecimal))
                            : ConvertUtils.reverseReplaceSeparator(FormatUtils.formatAmountNoScience(mAvailable, mDecimal)));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        });
    }

    /**
     * The first filter applies to the limit price. The second applies to both amount fields.
     */
    public void setEditFitter(CoinInputFilter inputFilter, CoinInputFilter inputFilter2) {
        mIceTotalAmountEdit.setNumberInputFilter(inputFilter2);
        mIceSingleAmountEdit.setNumberInputFilter(inputFilter2);
        mIceLimitEdit.setNumberInputFilter(inputFilter);
    }

    public String getIceTotalAmountEditString() {
        return mIceTotalAmountEdit.getEditText();
    }

    public String getIceSingleAmountEditString() {
        return mIceSingleAmountEdit.getEditText();
    }

    public String getIceDepthEditString() {
        return mIceDepthEdit.getEditText();
    }

    public String getIceLimitEditString() {
        return mIceLimitEdit.getEditText();
    }

    public void setIceTotalAmountEdit(String text) {
        mIceTotalAmountEdit.setEditText(text);
    }

    public void setIceSingleAmountEdit(String text) {
        mIceSingleAmountEdit.setEditText(text);
    }

    public void setIceDepthEdit(String text) {
        mIceDepthEdit.setEditText(text);
    }

    /**
     * When isEnd is true, the cursor moves to the end of the new text.
     */
    public void setIceLimitEdit(String text, boolean isEnd) {
        mIceLimitEdit.setEditText(text);
        if (isEnd) {
            mIceLimitEdit.getEdit().setSelection(text.length());
        }
    }

    public void setCurrentTradeType(TradeType tradeType) {
        this.mCurrentTradeType = tradeType;
    }

    /**
     * Changing balance, precision or unit immediately recomputes the max hint.
     */
    public void setAvailable(double available, int decimal, String unit) {
        this.mAvailable = available;
        this.mDecimal = decimal;
        this.mUnit = unit;
        getMaxOrderAmount();
    }

    /**
     * Save is disabled so the cleared fields are not refilled from saved view state.
     */
    public void reSet() {
        mIceLimitEdit.setEditText("");
        mIceLimitEdit.setSaveEnabled(false);
        mIceTotalAmountEdit.setEditText("");
        mIceTotalAmountEdit.setSaveEnabled(false);
        mIceSingleAmountEdit.setEditText("");
        mIceSingleAmountEdit.setSaveEnabled(false);
        mIceDepthEdit.setEditText("");
        mIceDepthEdit.setSaveEnabled(false);
    }

    public void changeIceHintSymbol(String coin, String exchange) {
        mIceTotalAmountEdit.setCurrencyText(coin);
        mIceSingleAmountEdit.setCurrencyText(coin);
        mIceLimitEdit.setCurrencyText(exchange);
        // mCurrentTradeType must be set first, or equals() throws.
        mIceLimitEdit.setLeftHintText(mCurrentTradeType.equals(TradeType.BUY) ? mContext.getString(R.string.spot_commission_buy_limit_price) : mContext.getString(R.string.spot_commission_sell_limit_price));
    }

    /**
     * isJudge is true only for the limit price watcher, so only price edits recompute the max
     * hint.
     */
    public TextWatcherAdapter getDefaultTextWatcherAdapter(boolean isJudge) {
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
                String strdata = s.toString();

                if (strdata.equals(".") || strdata.equals(",")) {
                    s.replace(0, 1, "");
                }

                // Drops a leading zero from two-character input, e.g. "05" becomes "5" and "00"
                // becomes "0". "0." and "0," are kept so decimals can still be typed.
                if (s.toString().length() == 2 && strdata.startsWith("0") && !strdata.endsWith(".") && !strdata.endsWith(",")) {
                    s.replace(0, 1, "");
                }
                // Called only after the text has been corrected above.
                super.afterTextChanged(s);
                if (isJudge)
                    getMaxOrderAmount();
            }
        };
    }

    /**
     * Updates the "can buy/sell" hint. For BUY, mMax = available / price rounded to mDecimal, e.g.
     * 1000 / 250 = 4. SELL shows the available balance unchanged. An empty price, a zero price, an
     * unparseable price (read as 0) or no balance shows the "--" hint instead.
     */
    private void getMaxOrderAmount() {
        if (mIceLimitEdit == null)
            return;
        if (Misc.isEmptyOrNull(mIceLimitEdit.getEditText())) {
            setDefaultMaxAmountHint();
            return;
        }
        Double price = ConvertUtils.stringToDouble(ConvertUtils.reverseReplaceSeparator(mIceLimitEdit.getEditText()), 0d);
        if (mAvailable > 0 && price > 0) {
            if (mCurrentTradeType.equals(TradeType.BUY)) {
                mMax = FormatUtils.formatAmount(mAvailable / price, mDecimal);
                mMaxHint.setText(String.valueOf(mContext.getResources().getString(R.string.spot_tip_exchange_can_buy) + " " + ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(mMax) + " " + mUnit)));
            } else {
                mMaxHint.setText(String.valueOf(mContext.getResources().getString(R.string.spot_tip_exchange_can_sell) + " " + ConvertUtils.replaceSeparator(ConvertUtils.bigDoubleFormat(mAvailable) + " " + mUnit)));
            }
        } else {
            setDefaultMaxAmountHint();
        }
    }

    /**
     * Placeholder hint with "--" in place of an amount. It requires mCurrentTradeType to be set.
     */
    private void setDefaultMaxAmountHint() {
        if (mCurrentTradeType.equals(TradeType.BUY))
            mMaxHint.setText(String.valueOf(mContext.getResources().getString(R.string.spot_tip_exchange_can_buy) + " -- " + mUnit));
        else
            mMaxHint.setText(String.valueOf(mContext.getResources().getString(R.string.spot_tip_exchange_can_sell) + " -- " + mUnit));
    }
}
