/*
 * Shows gas-fee choices for a web3 transfer as a list. Each row gives its price in Gwei, the total
 * fee in the fee unit and an approximate fiat value, and one row unfolds into fields for a custom
 * base fee, priority fee and gas limit. The owner loads the rows and fee inputs through initData
 * or refreshData, and picks are reported through OnItemClickListener. A tap on a preset row
 * reports it directly, while the custom row reports only after its confirm button passes
 * validation. Validity flags, the fold state and the custom-focus flag are adapter-wide fields
 * written by row listeners and read at bind and confirm time, and click handling and confirm treat
 * the last list entry as the custom entry.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetWeb3GasFeeTask;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class Web3TransferNetworkAdapter extends RecyclerView.Adapter {

    /**
     * Gwei per fee unit: gasLimit × price in Gwei is divided by this 1,000,000,000 to express the
     * fee in feeUnit.
     */
    private static final long G_UNIT = (long) Math.pow(10, 9);
    private Context mContext;
    private int precision;
    /**
     * Rows in display order; initData and refreshData refill this list in place from the caller's
     * list rather than keeping the caller's list object.
     */
    private List<GetWeb3GasFeeTask.GasBean> listData = new ArrayList<>();
    private String gasLimit;

    private OnItemClickListener onItemClickListener;
    /**
     * Per-unit multiplier applied to the fee amount to reach its fiat value, before the currency
     * rate is applied.
     */
    private String gasRate;
    private String feeUnit;
    /**
     * True while the custom row's input panel is collapsed; flipped by tapping the last row and
     * applied on each bind of the custom row.
     */
    private boolean isFold = true;
    /**
     * When set and the custom row is not focused, only the row with this name is highlighted; when
     * it equals "user_custom_fee", the custom fields are refilled from the values saved at the
     * last confirm instead of the current fees.
     */
    private String lastSelectGasName;
    /**
     * The three validity flags are set by the field watchers and must all be true for confirm to
     * report; they are shared by every row, so the last watcher to fire decides.
     */
    private boolean isCustomValid = true;
    private boolean isPriorValid = true;
    private boolean isGasLimitValid = true;
    private boolean focusOnCustomItem = false; // 是否点击过自定义选项
    /**
     * Edit texts of the custom row, gathered on bind so hideKeyboard can reach them; each bind of
     * the custom row appends its three fields again, and the list is emptied only by initData and
     * by refreshData when the custom row is not focused.
     */
    private List<EditText> editTextList = new ArrayList<>();
    private String mCurrencySymbol;
    /**
     * USD-to-CNY rate when CNY is preferred, otherwise 1; fixed at construction, like the currency
     * symbol.
     */
    private double rate;

    /**
     * Reads the preferred currency once, so a later preference change only shows in a new adapter;
     * precision is the number of decimal places used for the fee amount.
     */
    public Web3TransferNetworkAdapter(Context context, int precision) {
        this.mContext = context;
        this.precision = precision;
        this.mCurrencySymbol = Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY) ? "￥" : "$";
        this.rate = Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY) ? RateUtil.getUsd2CnyRate() : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View views = LayoutInflater.from(mContext).inflate(R.layout.web3_transfer_network_item_layout, parent, false);
        return new ViewHolder(views);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final GetWeb3GasFeeTask.GasBean bean = listData.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.networkName.setText(bean.title);
        viewHolder.arrivalInfo.setText(bean.time);
        // The price is rounded up to two places for display, e.g. "30.121" shows as "30.13 Gwei".
        viewHolder.feeInfo.setText(new BigDecimal(bean.price).setScale(2, RoundingMode.CEILING).toPlainString() + " Gwei");
        // Example: gasLimit "21000" and price "30" give 630000 / 1e9 = 0.00063 in feeUnit.
        double dividedNum = ConvertUtils.div(ConvertUtils.stringToDouble(gasLimit, 0) * ConvertUtils.stringToDouble(bean.price, 0), G_UNIT, precision);
        // Continuing the example, a gasRate of 2000 with rate 1 gives 1.26, shown as "$1.26" after
        // rounding up to two places.
        double feeMoney = rate * dividedNum * ConvertUtils.stringToDouble(gasRate, 0);
        // Trailing zeros are stripped, so 0.000630 at six places prints as 0.00063.
        viewHolder.ratio.setText(BigDecimal.valueOf(dividedNum).setScale(precision).stripTrailingZeros().toPlainString() + feeUnit + " ≈ " + mCurrencySymbol + new BigDecimal(feeMoney).setScale(2, RoundingMode.CEILING).toPlainString());
        Glide.with(mContext).load(bean.icon).centerCrop().into(viewHolder.speedIcon);
        // Until the custom row has been tapped, the row matching lastSelectGasName wins, or the
        // default row when nothing was picked before; after such a tap only the custom row stays
        // highlighted.
        if (!focusOnCustomItem) {
            if (!Misc.isEmptyOrNull(lastSelectGasName)) {
                if (lastSelectGasName.equals(bean.name)) {
                    viewHolder.itemView.setBackgroundResource(R.drawable.btn_stroke_radius_6_blue_bg);
                } else {
                    viewHolder.itemView.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.btn_stroke_radius_6_bg));
                }

            } else if (1 == bean.isDefault) { // 没有历史选择时，选中默认项
                viewHolder.itemView.setBackgroundResource(R.drawable.btn_stroke_radius_6_blue_bg);
            } else {
                viewHolder.itemView.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.btn_stroke_radius_6_bg));
            }
        } else { // 只有自定义项显示为选中状态
            if ("user_custom_fee".equals(bean.name)) {
                viewHolder.itemView.setBackgroundResource(R.drawable.btn_stroke_radius_6_blue_bg);
            } else {
                viewHolder.itemView.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.btn_stroke_radius_6_bg));
            }

        }
        // The custom row replaces its title with the customize label and shows its own price in
        // brackets as the current base fee.
        if ("user_custom_fee".equals(bean.name)) {
            viewHolder.folderIcon.setVisibility(View.VISIBLE);
            viewHolder.networkName.setText(mContext.getString(R.string.web3_wallet_withdraw_network_fee_customize));
            viewHolder.currentBaseGasTv.setText("(" + mContext.getString(R.string.web3_wallet_withdraw_network_fee_current) + ": " + bean.price + ")");
            // The fields start from the current fees unless the custom entry was the earlier pick,
            // in which case the values saved at the last confirm are restored.
            if (!"user_custom_fee".equals(lastSelectGasName)) {
                viewHolder.highEdit.setText(bean.price);
                viewHolder.priorEdit.setText(bean.PriorityFee);
                viewHolder.gasLimitEdit.setText(gasLimit);
            } else {
                viewHolder.highEdit.setText(bean.customHighBaseGas);
                viewHolder.priorEdit.setText(bean.customExtra);
                viewHolder.gasLimitEdit.setText(bean.customGasLimit);
            }
            if (isFold) {
                viewHolder.customLayout.setVisibility(View.GONE);
            } else {
                viewHolder.customLayout.setVisibility(View.VISIBLE);
            }

            editTextList.add(viewHolder.highEdit);
            editTextList.add(viewHolder.priorEdit);
            editTextList.add(viewHolder.gasLimitEdit);

        } else {
            viewHolder.folderIcon.setVisibility(View.GONE);
            viewHolder.customLayout.setVisibility(View.GONE);
        }

        // Watchers are attached on every bind of every row, including rows whose fields stay
        // hidden, and all of them write the shared validity flags.
        viewHolder.highEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves the tip as it was and marks the base fee invalid.
                if (s != null && !TextUtils.isEmpty(s)) {
                    double highBaseGas;
                    try {
                        // The base fee must be at least the row's current price. With price "30",
                        // "25" gives -1 and shows the tip, while "30" or "31" gives 0 or 1 and
                        // clears it; text that is not a number marks the fee invalid without
                        // touching the tip.
                        highBaseGas = new BigDecimal(s.toString()).compareTo(new BigDecimal(bean.price));
                    } catch (NumberFormatException e) {
                        isCustomValid = false;
                        return;
                    }
                    if (highBaseGas < 0) {
                        viewHolder.highEditTipTv.setVisibility(View.VISIBLE);
                        isCustomValid = false;
                    } else {
                        viewHolder.highEditTipTv.setVisibility(View.INVISIBLE);
                        isCustomValid = true;
                    }
                } else {
                    isCustomValid = false;
                }
            }
        });

        viewHolder.priorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts as valid here; the value is not parsed.
                if (s != null && !Misc.isEmptyOrNull(s.toString())) {
                    viewHolder.priorEditTipTv.setVisibility(View.INVISIBLE);
                    isPriorValid = true;
                } else {
                    viewHolder.priorEditTipTv.setVisibility(View.VISIBLE);
                    isPriorValid = false;
                }
            }
        });

        viewHolder.gasLimitEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Entries below the suggested gas limit are rejected with a tip naming that limit,
                // e.g. 20000 against "21000"; empty text changes neither the flag nor the tip, so
                // the last state stays.
                if (s != null && !TextUtils.isEmpty(s)) {
                    double gasLimitEdit = new BigDecimal(s.toString()).compareTo(new BigDecimal(gasLimit));
                    if (gasLimitEdit < 0) {
                        viewHolder.gasLimitEditTipTv.setVisibility(View.VISIBLE);
                        viewHolder.gasLimitEditTipTv.setText(String.format(mContext.getString(R.string.web3_wallet_withdraw_network_fee_customize_tip3), gasLimit));
                        isGasLimitValid = false;
                    } else {
                        viewHolder.gasLimitEditTipTv.setVisibility(View.INVISIBLE);
                        isGasLimitValid = true;
                    }
                }
            }
        });



        viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows before the last are presets and are reported at once with isCustom false;
                // the last row only toggles its panel.
                if (position != getItemCount() - 1) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(listData.get(position), false);
                    }
                } else {
                    isFold = !isFold;
                    focusOnCustomItem = true;
                    if (isFold) {
                        viewHolder.customLayout.setVisibility(View.GONE);
                    } else {
                        viewHolder.customLayout.setVisibility(View.VISIBLE);
                    }
                    viewHolder.itemView.setBackgroundResource(R.drawable.btn_stroke_radius_6_blue_bg);
                    // Rebinds positions 0 to count-2, so the other rows drop their highlight while
                    // the custom row itself is not rebound and keeps what the user typed.
                    notifyItemRangeChanged(0, getItemCount() - 1);
                }
            }
        });
        viewHolder.customConfirmBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Nothing is reported while any custom field is invalid.
                if (isCustomValid && isPriorValid && isGasLimitValid) {
                    if (null != onItemClickListener) {
                        // The custom entry is mutated in place, so its saved values survive for
                        // the restore path on the next bind.
                        GetWeb3GasFeeTask.GasBean entity = listData.get(getItemCount() - 1);
                        entity.isCustom = true;
                        entity.customHighBaseGas = viewHolder.highEdit.getText().toString();
                        entity.customExtra = viewHolder.priorEdit.getText().toString();
                        entity.customGasLimit = viewHolder.gasLimitEdit.getText().toString();
                        // The estimated time comes from the last entry, in list order, whose price
                        // is at or below the custom base fee. Example: prices 20, 30 and 40 with
                        // times A, B and C, plus a custom entry at 30. A custom fee of 35 matches
                        // 20, 30 and the custom entry itself, which reassigns its own time,
                        // leaving B.
                        for (GetWeb3GasFeeTask.GasBean gas : listData) {
                            int customCompare = new BigDecimal(gas.price).compareTo(new BigDecimal(entity.customHighBaseGas));
                            if (customCompare <= 0) {
                                entity.time = gas.time;
                            }
                        }
                        onItemClickListener.onItemClick(entity, true);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup selectLayout;
        ImageView speedIcon;
        TextView networkName;
        TextView ratio;
        TextView feeInfo;
        TextView arrivalInfo;
        TextView folderIcon;
        ViewGroup customLayout;
        EditText highEdit;
        EditText priorEdit;
        EditText gasLimitEdit;
        TextView customConfirmBtn;
        TextView highEditTipTv;
        TextView priorEditTipTv;
        TextView gasLimitEditTipTv;
        TextView currentBaseGasTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            selectLayout = itemView.findViewById(R.id.select_layout);
            speedIcon = itemView.findViewById(R.id.speed_icon);
            networkName = itemView.findViewById(R.id.network_name);
            ratio = itemView.findViewById(R.id.ratio);
            feeInfo = itemView.findViewById(R.id.fee_info);
            arrivalInfo = itemView.findViewById(R.id.arrival_time_info);
            folderIcon = itemView.findViewById(R.id.folder_icon);
            customLayout = itemView.findViewById(R.id.custom_layout);
            highEdit = itemView.findViewById(R.id.high_edit);
            priorEdit = itemView.findViewById(R.id.prior_edit);
            gasLimitEdit = itemView.findViewById(R.id.gas_limit);
            customConfirmBtn = itemView.findViewById(R.id.custom_confirm_btn);
            highEditTipTv = itemView.findViewById(R.id.high_edit_tip);
            priorEditTipTv = itemView.findViewById(R.id.prior_edit_tip);
            gasLimitEditTipTv = itemView.findViewById(R.id.gas_limit_edit_tip);
            currentBaseGasTv = itemView.findViewById(R.id.current_base_gas);
        }
    }

    /**
     * Ignores a null or empty list, leaving earlier state untouched. Otherwise it stores the fee
     * inputs, copies the rows into the adapter's own list, drops the gathered edit texts and
     * rebinds everything.
     */
    public void initData(String gasLimit, String gasRate, String feeUnit, List<GetWeb3GasFeeTask.GasBean> listData, String lastSelectGasName) {
        if (listData == null || listData.isEmpty()) return;
        this.gasLimit = gasLimit;
        this.gasRate = gasRate;
        this.feeUnit = feeUnit;
        this.lastSelectGasName = lastSelectGasName;
        if (this.listData == null) {
            this.listData = new ArrayList<>();
        }
        this.listData.clear();
        this.listData.addAll(listData);
        if (this.editTextList != null) {
            editTextList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Same as initData, except that once the custom row has been tapped it rebinds all rows but
     * the last, so an open custom panel keeps its input and its gathered edit texts.
     */
    public void refreshData(String gasLimit, String gasRate, String feeUnit, List<GetWeb3GasFeeTask.GasBean> listData, String lastSelectGasName) {
        if (listData == null || listData.isEmpty()) return;
        this.gasLimit = gasLimit;
        this.gasRate = gasRate;
        this.feeUnit = feeUnit;
        this.lastSelectGasName = lastSelectGasName;
        if (this.listData == null) {
            this.listData = new ArrayList<>();
        }
        this.listData.clear();
        this.listData.addAll(listData);
        if (focusOnCustomItem) {
            notifyItemRangeChanged(0, getItemCount() - 1);
        } else {
            if (this.editTextList != null) {
                editTextList.clear();
            }
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * isCustom is false for a tapped preset row and true for the confirmed custom entry, whose
     * custom fields are then filled.
     */
    public interface OnItemClickListener {
        void onItemClick(GetWeb3GasFeeTask.GasBean gasBean, boolean isCustom);
    }

    /**
     * Hides the soft keyboard for each gathered custom field; entries can repeat, so the same
     * field may be handled more than once.
     */
    public void hideKeyboard() {
        if (editTextList == null || mContext == null) return;
        for (EditText editText : editTextList) {
            if (editText == null) continue;
            Misc.hideSoftInputKeyboard(mContext, editText);
        }
    }
}
