/*
 * Shows open contract orders in a RecyclerView, picks one of three row layouts for each order, and
 * lets the user cancel, edit or amend an order from its row. getItemViewType chooses the layout
 * from stop_type and triggerId, and onCreateViewHolder inflates the matching holder.
 * onBindViewHolder fills the shared header through CommonHolder, then fills the fields of that
 * layout. Row buttons find their order again through the adapter position stored in the item
 * view's tag. Actions the host must handle go out through OrderListCallback, while goToAmend keeps
 * a security password or signature in adapter fields between retries.
 */
package com.ralrinia.app.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.dialog.ContractLimitOrderEditDialog;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.trade.otc.StopProfitAndLossActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ContractAmendOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractOrderDao;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

/**
 * 合约订单
 */
public class ContractCurrentOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for orders whose stop_type is not above zero; getItemViewType also returns it for
     * an empty list, and onCreateViewHolder uses this layout for any unknown type.
     */
    private static final int commonType = 1;
    /**
     * View type for orders with stop_type above zero whose triggerId Misc.isEmptyOrNull reports as
     * empty.
     */
    private static final int limitStopLossType = 2;
    /**
     * View type for orders with stop_type above zero and a non-empty triggerId; this check runs
     * before limitStopLossType is considered.
     */
    private static final int limitStopLossTriggerType = 3;
    /**
     * Placeholder that formatNumber returns in place of an empty or null trigger price.
     */
    public static final String SPACE = "- -";
    /**
     * Set through setOrderListCallback; the cancel button ignores clicks while it is null.
     */
    private OrderListCallback mOrderListCallback;
    /**
     * Backing list for every row; getDataList returns this same list, and update, add, delItem and
     * insertOptimisticOrder change it in place.
     */
    private List<ContractOrderDao> mData = new ArrayList<>();
    private Activity context;
    /**
     * Pixel width budget used by fitText; it is recomputed each time onCreateViewHolder runs.
     */
    private int screenWidth;
    /**
     * Credentials passed to ContractAmendOrderTask on the next amend attempt. A check callback
     * sets one of them and clears the other, and a success or a security-password error clears
     * both.
     */
    private String securityPassword = null;
    private Signature signature = null;
    /**
     * Passed unchanged to ContractLimitOrderEditDialog when an order is edited.
     */
    private boolean mForCopy;

    /**
     * The activity supplies resources and theme attributes and hosts the dialogs and activities
     * that the row actions start.
     */
    public ContractCurrentOrderListAdapter(Activity context, boolean forCopy) {
        this.context = context;
        mForCopy = forCopy;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Takes a third of the screen width after a 30dp inset, then removes 20dp, using integer
        // division. For example, a 1080px screen where 30dp is 90px and 20dp is 60px gives (1080 -
        // 90) / 3 - 60 = 270.
        screenWidth = (Misc.getScreenSize().x - Misc.dpToPx(30.0F)) / 3 - Misc.dpToPx(20.0F);
        // The view type chosen in getItemViewType decides the holder class, and onBindViewHolder
        // relies on this pairing when it casts.
        if (viewType == limitStopLossType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contract_current_order_stop_loss, parent, false);
            return new LimitStopLossHolder(view);

        } else if (viewType == limitStopLossTriggerType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contract_current_order_trigger_stop_loss, parent, false);
            return new LimitStopLossTriggerHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contract_current_order, parent, false);
        return new Holder(view);
    }

    @Override
    public int getItemViewType(int position) {

        // Guards mData.get when the list is empty, because onBindViewHolder also calls this
        // method.
        if (getItemCount() == 0) return commonType;

        // Any stop_type above zero selects a stop layout, and a non-empty triggerId then picks the
        // trigger variant over the plain one.
        if (mData.get(position).getStop_type() > 0) {

            if (!Misc.isEmptyOrNull(mData.get(position).getTriggerId()))
                return limitStopLossTriggerType;

            return limitStopLossType;
        }

        return commonType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The listeners created further down capture this item, so they act on the order bound at
        // this moment. The CommonHolder buttons instead read the order again through the tag when
        // clicked.
        ContractOrderDao itemBean = mData.get(position);
        // Optimistic orders hide the edit and amend buttons, and they show a processing label
        // instead of the cancelling label.
        boolean optimistic = itemBean.isOptimistic();

        // Every holder class extends CommonHolder, so this header block runs for every row.
        if (holder instanceof CommonHolder) {

            final CommonHolder commonHolder = (CommonHolder) holder;
            // The position stored here is what the CommonHolder click handlers read to find the
            // order in mData.
            commonHolder.itemView.setTag(position);

            commonHolder.contractCoin.setText(itemBean.getContract_name());

            // The cancel handler sets status 6 when it fires. Rebinding a row with that status
            // keeps the button disabled and without a background, until new data arrives with
            // another status.
            if (6 == itemBean.getStatus()) {//撤销中
                commonHolder.cancelEntrust.setText(context.getResources().getString(optimistic ? R.string.order_processing : R.string.spot_cancel_entrust_ing));
                commonHolder.cancelEntrust.setBackground(null);
                commonHolder.cancelEntrust.setClickable(false);
            } else {//正常撤销状态
                commonHolder.cancelEntrust.setText(context.getResources().getString(R.string.spot_cancel_entrust));
                commonHolder.cancelEntrust.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.btn_cancel_bg)));
                commonHolder.cancelEntrust.setClickable(true);
            }

            // Order side and the green-rise setting choose the colours together. Side 1 with
            // green-rise gets the success colours, side 1 without it gets the error colours, and
            // any other side gets the reverse.
            if (1 == itemBean.getOrder_side()) {

                if (Config.getInstance().isGreenRiseColor()) {
                    commonHolder.longOrShort.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                    commonHolder.longOrShort.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
                    commonHolder.entrustType.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                    commonHolder.entrustType.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));

                } else {

                    commonHolder.longOrShort.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                    commonHolder.longOrShort.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
                    commonHolder.entrustType.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                    commonHolder.entrustType.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));

                }

            } else {

                if (!Config.getInstance().isGreenRiseColor()) {

                    commonHolder.longOrShort.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                    commonHolder.longOrShort.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
                    commonHolder.entrustType.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                    commonHolder.entrustType.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));

                } else {

                    commonHolder.longOrShort.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                    commonHolder.longOrShort.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
                    commonHolder.entrustType.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                    commonHolder.entrustType.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));

                }

            }

            // The side label comes from order_action, even though the colour above is chosen from
            // order_side.
            commonHolder.longOrShort.setText(Misc.getContractOrderActionSimpleEn(context, itemBean.getOrder_action()));

            long time = itemBean.getCreated_at();
            // created_at is in seconds and is scaled to milliseconds for the formatter; because it
            // is a long, multiplying by 1000 does not overflow int.
            commonHolder.contractTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType2(context, time * 1000));

            // Default type label for the stop layouts. Rows using the common layout overwrite it
            // later with their own order-type label.
            String enTrustTypeStr = context.getString(R.string.futures_stop_profit_loss);
            // A reduce_only of 1 appends the reduce-only text in parentheses; any other value
            // leaves the label unchanged.
            if (itemBean.getReduce_only() == 1) {
                enTrustTypeStr = enTrustTypeStr + "(" + context.getResources().getString(R.string.futures_reduce_only) + ")";
            }
            commonHolder.entrustType.setText(enTrustTypeStr);

            // Hidden for every layout here; only the common-layout branch below shows them again,
            // and only for orders that are not optimistic.
            commonHolder.mAmendEntrustTv.setVisibility(View.GONE);
            commonHolder.mEditOrder.setVisibility(View.GONE);
        }

        // Assigned and used only in the common-layout branch.
        String entrustType;

        // Dispatches again on the view type, which matches the type used to create the holder, so
        // the casts below succeed.
        if (getItemViewType(position) == limitStopLossType) {

            LimitStopLossHolder h = (LimitStopLossHolder) holder;

            // The amount hint is formatted with the quantity unit of the order.
            h.entrustAmountHint.setText(String.format(context.getResources().getString(R.string.future_order_amt), itemBean.getQuantity_unit()));
            h.entrustAmount.setText(FormatUtils.formatTsOnly(itemBean.getQuantity_display()));

            String entrustPrice;

            // Order types 2 and 5 show the market-price label instead of a number; the trigger
            // branch and the common-layout switch follow the same rule.
            if (2 == mData.get(position).getOrder_type() || 5 == mData.get(position).getOrder_type()) {
                entrustPrice = context.getResources().getString(R.string.futures_market_price);
            } else {
                entrustPrice = FormatUtils.formatTsOnly(itemBean.getPrice());
            }

            // Prefix for the single trigger condition: 0 gives no prefix, 1 gives the last-price
            // label, and any other value gives the mark-price label.
            int price_type = mData.get(position).getPrice_type();     // 1-最新价 2-标记价
            String pointType = "";
            if (price_type == 0) {
                pointType = "";
            } else if (price_type == 1) {
                pointType = context.getString(R.string.public_last_price);
            } else {
                pointType = context.getString(R.string.futures_mark_price);
            }

            int stopType = mData.get(position).getStop_type();               // 1-止盈 2-止损 3-止盈止损
            // Stop type 1 fills only the long column, 2 fills only the short column, and 3 fills
            // both from the separate take-profit and stop-loss fields. Any other value sets none
            // of these four views.
            switch (stopType) {
                case 1:     // 1-止盈
                    // Built as prefix + stop_condition + formatted stop_price, with "--" in the
                    // unused column.
                    h.triggerConditionLong.setText(pointType + itemBean.getStop_condition() + FormatUtils.formatTsOnly(itemBean.getStop_price()));
                    h.triggerConditionShort.setText("--");
                    h.stopLongPrice.setText(entrustPrice);
                    h.stopShortPrice.setText("--");
                    break;

                case 2:     // 2-止损
                    h.triggerConditionLong.setText("--");
                    h.triggerConditionShort.setText(pointType + itemBean.getStop_condition() + FormatUtils.formatTsOnly(itemBean.getStop_price()));
                    h.stopLongPrice.setText("--");
                    h.stopShortPrice.setText(entrustPrice);
                    break;

                case 3:     // 3-止盈止损

                    // Here only 1 maps to the last-price label; 0 and every other value map to the
                    // mark-price label, unlike pointType where 0 gives no prefix.
                    String takeProfitPriceType = "";
                    if (1 == mData.get(position).getTake_profit_price_type()) { // 止盈触发价类型：1-最新价 其他-标记价
                        takeProfitPriceType = context.getString(R.string.public_last_price);
                    } else {
                        takeProfitPriceType = context.getString(R.string.futures_mark_price);
                    }
                    String stopLossPriceType = "";
                    if (1 == mData.get(position).getStop_loss_price_type()) {  // 止损触发价类型：1-最新价 其他-标记价
                        stopLossPriceType = context.getString(R.string.public_last_price);
                    } else {
                        stopLossPriceType = context.getString(R.string.futures_mark_price);
                    }
                    h.triggerConditionLong.setText(takeProfitPriceType + itemBean.getTake_profit_condition() + FormatUtils.formatTsOnly(itemBean.getTake_profit_trigger_price()));
                    h.triggerConditionShort.setText(stopLossPriceType + itemBean.getStop_loss_condition() + FormatUtils.formatTsOnly(itemBean.getStop_loss_trigger_price()));

                    // When an order price is the exact string "0", the market-price label is shown
                    // in its place; any other value is formatted as a number.
                    h.stopLongPrice.setText("0".equals(itemBean.getTake_profit_price()) ? context.getResources().getString(R.string.futures_market_price) : FormatUtils.formatTsOnly(itemBean.getTake_profit_price()));
                    h.stopShortPrice.setText("0".equals(itemBean.getStop_loss_price()) ? context.getResources().getString(R.string.futures_market_price) : FormatUtils.formatTsOnly(itemBean.getStop_loss_price()));
                    break;
            }

            // These four hints are set for every stop_type, including values the switch above does
            // not handle.
            h.takeProfitPriceHint.setText(String.format(context.getString(R.string.future_tp_order_usd), itemBean.getPrice_unit()));
            h.stopLossPriceHint.setText(String.format(context.getString(R.string.future_sl_order_usd), itemBean.getPrice_unit()));

            h.triggerConditionLongHint.setText(String.format(context.getString(R.string.future_tp_trigger_usd), itemBean.getPrice_unit()));
            h.triggerConditionShortHint.setText(String.format(context.getString(R.string.future_sl_trigger_usd), itemBean.getPrice_unit()));

        } else if (getItemViewType(position) == limitStopLossTriggerType) {

            String entrustPrice;

            LimitStopLossTriggerHolder h = (LimitStopLossTriggerHolder) holder;

            // The trigger layout has a single price column, so both stop types below write into
            // the long-side views.
            h.entrustAmountHint.setText(String.format(context.getResources().getString(R.string.future_order_amt), itemBean.getQuantity_unit()));
            h.entrustAmount.setText(FormatUtils.formatTsOnly(itemBean.getQuantity_display()));


            if (2 == mData.get(position).getOrder_type() || 5 == mData.get(position).getOrder_type()) {
                entrustPrice = context.getResources().getString(R.string.futures_market_price);
            } else {
                entrustPrice = FormatUtils.formatTsOnly(itemBean.getPrice());
            }

            int price_type = mData.get(position).getPrice_type();         // 1-最新价 2-标记价
            String pointType = "";
            if (price_type == 0) {
                pointType = "";
            } else if (price_type == 1) {
                pointType = context.getString(R.string.public_last_price);
            } else {
                pointType = context.getString(R.string.futures_mark_price);
            }

            int stopType = mData.get(position).getStop_type(); // 1-止盈 2-止损 3-止盈止损

            // Cases 1 and 2 both fill the same views and differ only in the take-profit or
            // stop-loss hint text. Any other stop_type leaves them unset.
            switch (stopType) {
                case 1:     // 1-止盈
                    h.triggerConditionLongHint.setText(String.format(context.getString(R.string.future_tp_trigger_usd), itemBean.getPrice_unit()));
                    h.triggerConditionLong.setText(pointType + itemBean.getStop_condition() + FormatUtils.formatTsOnly(itemBean.getStop_price()));
                    h.takeProfitPriceHint.setText(String.format(context.getString(R.string.future_tp_order_usd), itemBean.getPrice_unit()));
                    h.stopLongPrice.setText(entrustPrice);
                    break;

                case 2:     // 2-止损
                    h.triggerConditionLongHint.setText(String.format(context.getString(R.string.future_sl_trigger_usd), itemBean.getPrice_unit()));
                    h.triggerConditionLong.setText(pointType + itemBean.getStop_condition() + FormatUtils.formatTsOnly(itemBean.getStop_price()));
                    h.takeProfitPriceHint.setText(String.format(context.getString(R.string.future_sl_order_usd), itemBean.getPrice_unit()));
                    h.stopLongPrice.setText(entrustPrice);
                    break;
            }

            // The label and the literal "(%s)" are joined first, and the price unit then fills
            // that placeholder.
            h.triggerConditionHint.setText(String.format(context.getResources().getString(R.string.stop_profit_loss) + "(%s)", itemBean.getPrice_unit()));

            // Shows the take-profit and stop-loss trigger prices as "tp/sl", with SPACE standing
            // in for either side when it is empty.
            h.triggerCondition.setText(FormatUtils.formatTsOnly(formatNumber(itemBean.getTake_profit_trigger_price())) + "/" + FormatUtils.formatTsOnly(formatNumber(itemBean.getStop_loss_trigger_price())));
            // When the password lock is active, the click only asks the host to unlock. Otherwise
            // it opens the stop profit/loss list, but only for a triggerId above zero.
            h.mLlTriggerConditionHint.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        mOrderListCallback.unLock();
                        return;
                    }

                    //触发止盈止损列表
                    if (!Misc.isEmptyOrNull(itemBean.getTriggerId()) && new BigDecimal(itemBean.getTriggerId()).compareTo(BigDecimal.ZERO) > 0)
                        StopProfitAndLossActivity.startActivity(context, itemBean.getTriggerId());
                }
            });

        } else {

            // Common layout for orders that are not stop orders; it also shows filled amount,
            // order price and an optional stop section.
            Holder l = (Holder) holder;

            // Edit and amend reappear here for orders that are not optimistic, after the header
            // block hid them.
            l.mAmendEntrustTv.setVisibility(optimistic ? View.GONE : View.VISIBLE);

            l.mEditOrder.setVisibility(optimistic ? View.GONE : View.VISIBLE);

            l.entrustAmountHint.setText(String.format(context.getResources().getString(R.string.future_order_amt), itemBean.getQuantity_unit()));
            l.entrustAmount.setText(FormatUtils.formatTsOnly(itemBean.getQuantity_display()));

            // The filled quantity uses the same quantity unit as the order amount.
            l.doneAmountHint.setText(String.format(context.getResources().getString(R.string.format_entrust_done_amount), itemBean.getQuantity_unit()));
            l.doneAmount.setText(FormatUtils.formatTsOnly(itemBean.getFilled_quantity_display()));

            l.entrustPriceHint.setText(String.format(context.getResources().getString(R.string.format_entrust_price), itemBean.getPrice_unit()));
            // Order types 2 and 5 replace this text with the market-price label in the switch
            // below.
            l.entrustPrice.setText(FormatUtils.formatTsOnly(itemBean.getPrice()));

            //触发条件列表
            if (!Misc.isEmptyOrNull(itemBean.getTriggerId()) && new BigDecimal(itemBean.getTriggerId()).compareTo(BigDecimal.ZERO) > 0) {
                // A positive triggerId shows the combined trigger prices. If there is none, a
                // positive stop_price shows the single condition. If neither is positive, the
                // section is hidden.
                l.mStopProfitLossLayout.setVisibility(View.VISIBLE);
                l.mTriggerConditionTv.setText(FormatUtils.formatTsOnly(formatNumber(itemBean.getTake_profit_trigger_price())) + "/" + FormatUtils.formatTsOnly(formatNumber(itemBean.getStop_loss_trigger_price())));
            } else if (!Misc.isEmptyOrNull(itemBean.getStop_price()) && (BigDecimal.ZERO).compareTo(new BigDecimal(itemBean.getStop_price())) < 0) {//单止盈止损
                l.mStopProfitLossLayout.setVisibility(View.VISIBLE);
                l.mTriggerConditionTv.setText(itemBean.getStop_condition() + FormatUtils.formatTsOnly(itemBean.getStop_price()));
            } else {
                l.mStopProfitLossLayout.setVisibility(View.GONE);
            }

            // Maps order_type to a type label, and an unknown type gives an empty label. Types 4
            // and 5 share the same label, and types 2 and 5 also replace the price text.
            switch (itemBean.getOrder_type()) {
                case 1:
                    entrustType = context.getResources().getString(R.string.spot_limited);
                    break;
                case 2:
                    entrustType = context.getResources().getString(R.string.futures_market_price);
                    l.entrustPrice.setText(context.getResources().getString(R.string.futures_market_price));
                    break;
                case 3:
                    entrustType = context.getResources().getString(R.string.spot_iceberg);
                    break;
                case 4:
                    entrustType = context.getResources().getString(R.string.futures_stop_profit_loss);
                    break;
                case 5:
                    entrustType = context.getResources().getString(R.string.futures_stop_profit_loss);
                    l.entrustPrice.setText(context.getResources().getString(R.string.futures_market_price));
                    break;
                case 6:
                    entrustType = context.getResources().getString(R.string.futures_tracking);
                    break;
                case 7:
                    entrustType = context.getResources().getString(R.string.futures_time_weighted);
                    break;
                case 8:
                    entrustType = context.getResources().getString(R.string.futures_auto_redution);
                    break;
                case 9:
                    entrustType = context.getResources().getString(R.string.futures_compulsory_close_position);
                    break;
                default:
                    entrustType = "";
                    break;
            }
            // For example, a limit order with reduce_only 1 shows the limit label followed by the
            // reduce-only text in parentheses.
            if (itemBean.getReduce_only() == 1) {
                entrustType = entrustType + "(" + context.getResources().getString(R.string.futures_reduce_only) + ")";
            }

            l.entrustType.setText(entrustType);
            // Same rule as the trigger layout: unlock first if locked, then open the trigger list
            // only for a triggerId above zero.
            l.mLlTriggerConditionHint.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        mOrderListCallback.unLock();
                        return;
                    }

                    //触发止盈止损列表
                    if (!Misc.isEmptyOrNull(itemBean.getTriggerId()) && new BigDecimal(itemBean.getTriggerId()).compareTo(BigDecimal.ZERO) > 0) {
                        StopProfitAndLossActivity.startActivity(context, itemBean.getTriggerId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // Treats a null list as empty, so the count is never negative.
        return mData == null ? 0 : mData.size();
    }

    private String formatNumber(String number) {
        // Null and empty input both show the placeholder, so the "tp/sl" text always has two
        // parts.
        if (TextUtils.isEmpty(number)) return SPACE;
        return number;
    }

    /**
     * Replaces the contents of the existing list and redraws every row. A null argument is ignored
     * and keeps the current rows, while an empty list clears them.
     */
    public void update(List<ContractOrderDao> daoList) {

        if (daoList == null) return;
        if (null == mData) mData = new ArrayList<>();
        mData.clear();
        mData.addAll(daoList);
        notifyDataSetChanged();
    }

    public void add(List<ContractOrderDao> daoList) {

        // A null or empty batch is ignored, so no redraw happens.
        if (daoList == null || daoList.size() == 0) return;
        if (null == mData) mData = new ArrayList<>();
        mData.addAll(daoList);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {

        return getItemCount() == 0;
    }

    /**
     * Negative positions are ignored. After the removal, the range-change notice makes later rows
     * rebind, which refreshes the positions stored in their tags.
     */
    public void delItem(int position) {

        if (isEmpty()) {
            return;
        }

        if (position >= 0) {
            mData.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mData.size() - position + 1);
        }
    }

    public int findOptimisticIndexByUuid(String clientOrderId) {
        // Returns -1 for an empty id or an empty list without scanning.
        if (Misc.isEmptyOrNull(clientOrderId) || mData == null || mData.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < mData.size(); i++) {
            ContractOrderDao item = mData.get(i);
            if (item == null) {
                continue;
            }
            // An order matches when either its server id or its client order id equals the
            // argument, and the first match in list order wins.
            if (clientOrderId.equals(item.getId()) || clientOrderId.equals(item.getClientOrderId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reports whether an order was found and removed, so the caller can tell when no optimistic
     * order matched.
     */
    public boolean removeOptimisticOrderByUuid(String clientOrderId) {
        int index = findOptimisticIndexByUuid(clientOrderId);
        if (index < 0) {
            return false;
        }
        delItem(index);
        return true;
    }

    /**
     * Puts a new order at the top, shifting existing rows down by one; a null item is ignored.
     */
    public void insertOptimisticOrder(ContractOrderDao item) {
        if (item == null) {
            return;
        }
        if (null == mData) {
            mData = new ArrayList<>();
        }
        mData.add(0, item);
        notifyItemInserted(0);
    }

    /**
     * Returns the live backing list; changing it directly sends no notification to the
     * RecyclerView.
     */
    public List<ContractOrderDao> getDataList() {
        return mData;
    }

    public void setOrderListCallback(OrderListCallback orderListCallback) {

        mOrderListCallback = orderListCallback;
    }

    /**
     * Host hooks for actions this adapter cannot complete itself.
     */
    public interface OrderListCallback {

        /**
         * Called after the edit dialog completes and after a successful amend, so the host can
         * reload the orders.
         */
        void updateOrder();

        /**
         * Receives the row position and order id; the cancel button calls it whether or not the
         * password lock is active.
         */
        void cancelOrder(int index, String orderId);

        /**
         * Called by the edit, amend and trigger-list clicks when the password lock is active,
         * instead of doing the action.
         */
        void unLock();
    }

    /**
     * Lowers the text size one step at a time from 14 until the measured width fits under
     * screenWidth, and stops at size 1 if it never fits. With screenWidth 270, text measuring 300
     * at size 14 and 260 at size 13 ends at 13.
     */
    public void fitText(TextView textView) {
        for (float i = 14; i >= 1; i--) {
            textView.setTextSize(i);
            float width = textView.getPaint().measureText(textView.getText().toString());
            if (width < screenWidth) {
                break;
            }
        }
    }

    /**
     * Header views and action buttons shared by all three layouts. Its listeners are attached once
     * per holder and find the current order through the tag at click time.
     */
    public class CommonHolder extends RecyclerView.ViewHolder {

        TextView longOrShort;
        TextView entrustType;
        TextView contractCoin;
        TextView contractTime;
        TextView cancelEntrust;
        View mEditOrder;//编辑
        View mAmendEntrustTv;//改单

        public CommonHolder(@NonNull View itemView) {
            super(itemView);

            longOrShort = itemView.findViewById(R.id.long_or_short);
            entrustType = itemView.findViewById(R.id.entrust_type);
            contractCoin = itemView.findViewById(R.id.contract_coin);
            contractTime = itemView.findViewById(R.id.contract_time);
            cancelEntrust = itemView.findViewById(R.id.cancel_entrust);
            mEditOrder = itemView.findViewById(R.id.edit_order);//编辑
            mAmendEntrustTv = itemView.findViewById(R.id.amend_entrust);   // 改单
            cancelEntrust.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {

                    // Without a host callback the click does nothing, and the row is not marked as
                    // cancelling.
                    if (null == mOrderListCallback) return;

                    // Uses the position written by onBindViewHolder, so the click reaches the
                    // order currently bound to this view.
                    int position = (int) itemView.getTag();
                    ContractOrderDao item = mData.get(position);

                    // When the password lock is active, the cancel request is forwarded without
                    // changing the row's status or button.
                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        mOrderListCallback.cancelOrder(position, item.getId());
                        return;
                    }

                    // Marks the order as cancelling before notifying the host, so a rebind during
                    // the request still shows the disabled cancelling state.
                    item.setStatus(6);
                    ((TextView) v).setText(context.getResources().getString(R.string.spot_cancel_entrust_ing));
                    v.setBackground(null);
                    mOrderListCallback.cancelOrder(position, item.getId());
                    v.setClickable(false);
                }
            });

            mEditOrder.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {

                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        mOrderListCallback.unLock();
                        return;
                    }
                    // Read after the lock check, because a locked click never needs the order.
                    int position = (int) itemView.getTag();
                    ContractOrderDao item = mData.get(position);

                    // Editing is refused when triggerId or total_price parses to a value above
                    // zero; text that cannot be parsed counts as 0. If total_price is positive,
                    // its message wins even when triggerId is also set.
                    if (ConvertUtils.stringToDouble(item.getTriggerId(), 0D) > 0 || ConvertUtils.stringToDouble(item.getTotal_price(), 0D) > 0) {
                        final String msg;
                        if (ConvertUtils.stringToDouble(item.getTotal_price(), 0D) > 0) {
                            msg = context.getResources().getString(R.string.spot_edit_order_error_partially_filled);
                        } else {
                            msg = context.getResources().getString(R.string.spot_edit_order_error_set_tp_sl);
                        }
                        String[] buttons = new String[]{context.getResources().getString(R.string.public_i_know)};
                        // The only button dismisses the warning and records the click for
                        // analytics.
                        DialogInterface.OnClickListener[] onClickListeners = new DialogInterface.OnClickListener[]{(dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                        }};
                        BKDialogManager.showBKDialog(context, context.getResources().getString(R.string.public_warm_tip), msg, buttons, onClickListeners);
                    } else {
                        // Opens the edit dialog with the order fields; its completion callback
                        // asks the host to reload the orders if a callback is set.
                        ContractLimitOrderEditDialog contractLimitOrderEditDialog =
                                new ContractLimitOrderEditDialog(context, item.getOrder_action(), item.getOrder_side(), item.getId(), item.getContract_id(), item.getPrice(), item.getQuantity_display(),
                                        item.getContract_name(), item.getExchange(), item.getDirection(), item.getTrade_unit(), item.getUsdt_unit(),
                                        item.getContract_size(), item.getCurrency(), item.getQuantity_unit(), item.getPricePrecision(), item.getQuantityPrecision(), mForCopy,

                                        () -> {
                                            if (null != mOrderListCallback) {
                                                mOrderListCallback.updateOrder();
                                            }
                                        }
                                );
                        contractLimitOrderEditDialog.show();
                    }
                }
            });

            mAmendEntrustTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        mOrderListCallback.unLock();
                        return;
                    }
                    int position = (int) itemView.getTag();
                    ContractOrderDao item = mData.get(position);

                    // Amending uses the same gate as editing, with its own messages for a partly
                    // filled order or one with stop profit/loss set.
                    if (ConvertUtils.stringToDouble(item.getTriggerId(), 0D) > 0 || ConvertUtils.stringToDouble(item.getTotal_price(), 0D) > 0) {
                        final String msg;

                        if (ConvertUtils.stringToDouble(item.getTotal_price(), 0D) > 0) {
                            msg = context.getResources().getString(R.string.spot_chase_order_error_partially_filled);
                        } else {
                            msg = context.getResources().getString(R.string.spot_chase_order_error_set_tp_sl);
                        }

                        String[] buttons = new String[]{context.getResources().getString(R.string.public_i_know)};
                        DialogInterface.OnClickListener[] onClickListeners = new DialogInterface.OnClickListener[]{(dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                        }};
                        BKDialogManager.showBKDialog(context, context.getResources().getString(R.string.public_warm_tip), msg, buttons, onClickListeners);
                    } else {
                        // Asks for confirmation first. The first button starts goToAmend and then
                        // dismisses, and the second button only dismisses.
                        BKDialogManager.showBKDialog(context,
                                context.getResources().getString(R.string.amend_order),
                                context.getResources().getString(R.string.tip_amend_entrust_order),
                                new String[]{context.getResources().getString(R.string.public_sure), context.getResources().getString(R.string.public_cancel)},
                                new DialogInterface.OnClickListener[]{
                                        (dialog, which) -> {
                                            goToAmend(item.getId(), item.getQuantity_display(), item.getContract_name());
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                                        },
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                                        },
                                },
                                R.color.blue, Misc.getThemeResource(context, R.attr.text_normal));
                    }
                }
            });
        }
    }

    /**
     * Sends a click event, runs the amend request, then sends a second event with the success flag
     * and the code. If the server asks for a security check, it calls itself again with the
     * verified credential.
     */
    private void goToAmend(String orderId, String amount, String tradeName) {

        BKSensorsManager.sendEvent("ChaseClick",
                BKSensorsManager.getMarkerString("$is_first_time", "true"),
                BKSensorsManager.getMarkerString("trade_type", "futures"),
                BKSensorsManager.getMarkerString("trade_id", orderId),
                BKSensorsManager.getMarkerString("trade_name", tradeName),
                BKSensorsManager.getMarkerString("total_amount_usdt", amount)
        );

        // On the first attempt both credentials are normally null; later attempts carry whatever
        // the check callback stored.
        ContractAmendOrderTask.executeForAmend(securityPassword, signature, null, orderId, (code, result, entity) -> {

            // Code 0 is reported as success in the analytics event, and the raw code is always
            // sent as fail_reason.
            final String isSuccess = code == 0 ? "true" : "false";

            BKSensorsManager.sendEvent("ChaseClick",
                    BKSensorsManager.getMarkerString("$is_first_time", "true"),
                    BKSensorsManager.getMarkerString("trade_type", "futures"),
                    BKSensorsManager.getMarkerString("trade_id", orderId),
                    BKSensorsManager.getMarkerString("trade_name", tradeName),
                    BKSensorsManager.getMarkerString("total_amount_usdt", amount),
                    BKSensorsManager.getMarkerString("is_success", isSuccess),
                    BKSensorsManager.getMarkerString("fail_reason", String.valueOf(code))
            );

            // The result checks run in this order, and only the first one that matches acts.
            if (Result.isNeedSetSecurityPassword(code)) {

                SetupSecurityPasswordActivity.startActivity(context);

            } else if (Result.isNeedInPutSecurityPassword(code)) {

                // A successful fingerprint or password check stores that credential, clears the
                // other one, and retries the amend. A failed check does nothing further.
                BkChecker.getInstance(Misc.getActivity(context)).verify().setCheckCallback(new BkChecker.OnCheckCallback() {
                    @Override
                    public void onFingerSucceeded(Signature signature) {

                        ContractCurrentOrderListAdapter.this.signature = signature;

                        securityPassword = null;

                        goToAmend(orderId, amount, tradeName);
                    }

                    @Override
                    public void onPasswordSucceeded(String password) {

                        signature = null;

                        securityPassword = password;

                        goToAmend(orderId, amount, tradeName);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }
                });


            } else if (Result.isSecurityPasswordError(code)) {

                // Clears both credentials so the next attempt does not reuse the rejected ones.
                securityPassword = null;
                signature = null;

                Misc.showToast(context, result);

            } else if (Result.isFail(code)) {

                Misc.showToast(context, result);

            } else if (Result.isSuccess(code)) {
                // Clears the stored credentials after success, shows a toast and asks the host to
                // reload.
                securityPassword = null;
                signature = null;

                Misc.showToast(context, context.getResources().getString(R.string.spot_edit_order_success));
                if (mOrderListCallback != null) {
                    mOrderListCallback.updateOrder();
                }
            }
        }, context);
    }

    /**
     * Holder for the common layout: amounts, filled amount, price and the optional stop
     * profit/loss section.
     */
    public class Holder extends CommonHolder {

        TextView entrustAmountHint;
        TextView doneAmountHint;
        TextView entrustPriceHint;
        TextView entrustAmount;
        TextView doneAmount;
        TextView entrustPrice;
        ViewGroup mStopProfitLossLayout;
        ViewGroup mLlTriggerConditionHint;
        TextView mTriggerConditionTv;
        IconTextView mArrow;

        public Holder(@NonNull View itemView) {
            super(itemView);
            entrustAmountHint = itemView.findViewById(R.id.entrust_amount_hint);
            doneAmountHint = itemView.findViewById(R.id.done_amount_hint);
            entrustPriceHint = itemView.findViewById(R.id.entrust_price_hint);
            entrustAmount = itemView.findViewById(R.id.entrust_amount);
            doneAmount = itemView.findViewById(R.id.done_amount);
            entrustPrice = itemView.findViewById(R.id.entrust_price);
            mStopProfitLossLayout = itemView.findViewById(R.id.ll_stop_profit_loss_layout);
            mLlTriggerConditionHint = itemView.findViewById(R.id.ll_trigger_condition_hint);
            mTriggerConditionTv = itemView.findViewById(R.id.tv_trigger_condition);
            mArrow = itemView.findViewById(R.id.arrow);
        }
    }

    /**
     * Holder for stop orders without a trigger id, with separate take-profit (long) and stop-loss
     * (short) columns.
     */
    public class LimitStopLossHolder extends CommonHolder {

        TextView entrustAmountHint;
        TextView entrustAmount;

        TextView triggerConditionLong;
        TextView triggerConditionLongHint;
        TextView stopLongPrice;
        TextView triggerConditionShort;
        TextView triggerConditionShortHint;
        TextView stopShortPrice;
        TextView stopLossPriceHint;
        TextView takeProfitPriceHint;

        public LimitStopLossHolder(@NonNull View itemView) {
            super(itemView);
            entrustAmountHint = itemView.findViewById(R.id.entrust_amount_hint);
            entrustAmount = itemView.findViewById(R.id.entrust_amount);

            triggerConditionLong = itemView.findViewById(R.id.trigger_condition_long);
            triggerConditionLongHint = itemView.findViewById(R.id.trigger_condition_long_hint);
            stopLongPrice = itemView.findViewById(R.id.stop_long_price);
            triggerConditionShort = itemView.findViewById(R.id.trigger_condition_short);
            triggerConditionShortHint = itemView.findViewById(R.id.trigger_condition_short_hint);
            stopShortPrice = itemView.findViewById(R.id.stop_short_price);
            stopLossPriceHint = itemView.findViewById(R.id.stop_loss_price_hint);
            takeProfitPriceHint = itemView.findViewById(R.id.take_profit_price_hint);
        }
    }

    /**
     * Holder for stop orders with a trigger id: one price column, plus a combined trigger row that
     * opens the stop profit/loss list.
     */
    public class LimitStopLossTriggerHolder extends CommonHolder {

        TextView entrustAmountHint;
        TextView entrustAmount;

        TextView triggerConditionLong;
        TextView triggerConditionLongHint;
        TextView triggerCondition;
        TextView triggerConditionHint;
        TextView stopLongPrice;
        TextView takeProfitPriceHint;
        ViewGroup mLlTriggerConditionHint;

        public LimitStopLossTriggerHolder(@NonNull View itemView) {
            super(itemView);
            entrustAmountHint = itemView.findViewById(R.id.entrust_amount_hint);
            entrustAmount = itemView.findViewById(R.id.entrust_amount);

            triggerConditionLong = itemView.findViewById(R.id.trigger_condition_long);
            triggerConditionLongHint = itemView.findViewById(R.id.trigger_condition_long_hint);
            stopLongPrice = itemView.findViewById(R.id.stop_long_price);
            triggerCondition = itemView.findViewById(R.id.tv_trigger_condition);
            triggerConditionHint = itemView.findViewById(R.id.tv_trigger_condition_hint);
            takeProfitPriceHint = itemView.findViewById(R.id.take_profit_price_hint);
            mLlTriggerConditionHint = itemView.findViewById(R.id.ll_trigger_condition_hint);
        }
    }

}
