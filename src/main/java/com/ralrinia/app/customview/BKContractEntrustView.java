/*
 * Renders one contract order into an inflated row, either as a plain order or as a
 * take-profit/stop-loss order. The constructors inflate the layout and cache every child view,
 * then setViewType fills the row from an entity whose order info is non-null: first the shared
 * fields (description, direction colour, amount, reduce-only), then the sections chosen by the
 * entrust type. For ENTRUST_B and ENTRUST_C, when editing is allowed and the relevant take-profit
 * or stop-loss price is zero, it shows an editable trigger-price field and wires the trigger-type
 * label to a picker dialog. The dialog writes the chosen type back into the held order, which
 * callers read through the getters.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.dialog.TriggerPriceTypeDialog;
import com.ralrinia.app.protocol.btckan.ContractEntrustOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractOrderDao;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * 交割合约 止盈止损 当前委托 自定义View
 */
public class BKContractEntrustView extends LinearLayout {

    /**
     * ENTRUST_A shows order type, price and trade status, while ENTRUST_B and ENTRUST_C share one
     * branch that shows the stop-profit/loss header, trigger price and trigger type.
     */
    public static final int ENTRUST_A = 1;
    public static final int ENTRUST_B = 2;
    public static final int ENTRUST_C = 3;  //止盈止损中

    private Context mContext;

    public TextView mTvDesc;
    public TextView mTvEntrustType;
    public ViewGroup mLlStopProfitLoss;
    public TextView mTvStopProfitLoss;
    public TextView mTvStatusDesc;

    public ViewGroup mLlMarketPrice;
    public ViewGroup mLlPrice;
    public ViewGroup mLlTriggerPrice;
    public ViewGroup mLlTriggerType;
    public TextView mTvDirection;
    public TextView mTvOrderType;
    public TextView mTvTradeStatus;

    public TextView mTvAmount;
    public TextView mTvPrice;
    public TextView mTvStockReduction; //减仓
    public TextView mTvTriggerPrice;
    public TextView mTvTriggerType;
    public IconTextView mIcTriggerType;
    public ViewGroup mLlEtTriggerPrice;
    public EditText mEtTriggerPrice;
    public TextView mTvTriggerUnit;

    /**
     * Order from the last successful setViewType call; the trigger-type dialog changes its
     * price-type fields in place, so getOrderInfo returns those edits.
     */
    private ContractOrderDao orderInfo;

    private boolean mCanEditTriggerPrice;//是否可修改附属order 触发价


    /**
     * Trigger price type in effect, where 1 is labelled last price and any other value mark price;
     * seeded from the order and updated by the dialog.
     */
    private int currentSelected;
    /**
     * Type codes offered by the trigger-price-type dialog.
     */
    private final List<Integer> supportTypes = Arrays.asList(1, 2);

    public BKContractEntrustView(Context context) {
        this(context, null);
    }

    public BKContractEntrustView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKContractEntrustView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * With attachToRoot true, inflate returns this view itself, so the layout params set here are
     * this view's own: full parent width, wrap-content height. Every cached view is looked up
     * here, so setViewType can use them right away.
     */
    private void init() {
        //加载layout
        LayoutInflater.from(getContext()).inflate(R.layout.bk_contract_entrust_layout, this, true)
                .setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvDesc = findViewById(R.id.tv_desc);
        mTvEntrustType = findViewById(R.id.tv_entrust_type);
        mLlStopProfitLoss = findViewById(R.id.ll_stop_profit_loss);
        mTvStopProfitLoss = findViewById(R.id.tv_stop_profit_loss);
        mTvStatusDesc = findViewById(R.id.tv_status_desc);

        mLlMarketPrice = findViewById(R.id.ll_market_price);
        mLlPrice = findViewById(R.id.ll_price);
        mLlTriggerPrice = findViewById(R.id.ll_trigger_price);
        mLlTriggerType = findViewById(R.id.ll_trigger_type);
        mTvDirection = findViewById(R.id.tv_direction);
        mTvOrderType = findViewById(R.id.tv_order_type);
        mTvTradeStatus = findViewById(R.id.tv_trade_status);

        mTvAmount = findViewById(R.id.tv_amount);
        mTvPrice = findViewById(R.id.tv_price);
        mTvStockReduction = findViewById(R.id.tv_stock_reduction);
        mTvTriggerPrice = findViewById(R.id.tv_trigger_price);
        mTvTriggerType = findViewById(R.id.tv_trigger_type);
        mIcTriggerType = findViewById(R.id.ic_trigger_type);
        mLlEtTriggerPrice = findViewById(R.id.ll_et_trigger_price);
        mEtTriggerPrice = findViewById(R.id.et_trigger_price);
        mTvTriggerUnit = findViewById(R.id.tv_trigger_unit);
    }

    /**
     * @param entrustType                 {@link #ENTRUST_A}  {@link #ENTRUST_B}  {@link #ENTRUST_C}
     * @param contractEntrustOrderEntity
     * @param isCanEditTriggerPrice 是否可修改附属order 触发价
     */
    public void setViewType(int entrustType, ContractEntrustOrderTask.ContractEntrustOrderEntity contractEntrustOrderEntity,boolean isCanEditTriggerPrice) {

        // A null entity or null order info returns before any view is touched, so the row keeps
        // the previous content, and orderInfo keeps the previous order.
        if (contractEntrustOrderEntity != null && contractEntrustOrderEntity.getOrderInfo() != null) {
            orderInfo = contractEntrustOrderEntity.getOrderInfo();
            mCanEditTriggerPrice = isCanEditTriggerPrice;
        } else {
            return;
        }

        if (orderInfo == null) {
            return;
        }

        mTvDesc.setText(contractEntrustOrderEntity.getDesc());
        mTvEntrustType.setText(contractEntrustOrderEntity.getTitle());
        // Side 1 (buy) takes the rise colour and every other side takes the fall colour; with
        // isGreenRiseColor true, a buy shows green and a sell red, and the colours are swapped
        // otherwise.
        if (1 == orderInfo.getOrder_side()) {  //买入
            mTvDirection.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
        } else {
            mTvDirection.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), Config.getInstance().isGreenRiseColor() ? R.attr.text_red : R.attr.text_green)));
        }
        mTvDirection.setText(Misc.getContractOrderActionSimpleEn(mContext, orderInfo.getOrder_action()));
        // Quantity is formatted and then followed by a space and its unit, e.g. "10 Cont" for
        // quantity 10 with unit "Cont".
        mTvAmount.setText(FormatUtils.formatTsOnly(orderInfo.getQuantity_display()) + " " + orderInfo.getQuantity_unit());
        // Only reduce_only 1 shows yes; any other value shows no.
        mTvStockReduction.setText(getResources().getString(orderInfo.getReduce_only() == 1 ? R.string.futures_yes : R.string.futures_no));

        // An entrustType outside 1 to 3 matches no case, so section visibility stays as an earlier
        // call left it.
        switch (entrustType) {
            case ENTRUST_A:
                mLlStopProfitLoss.setVisibility(GONE);
                mLlMarketPrice.setVisibility(VISIBLE);
                mLlPrice.setVisibility(VISIBLE);
                mLlTriggerPrice.setVisibility(GONE);
                mLlTriggerType.setVisibility(GONE);

                // Only order_type 2 shows the market-price text for both type and price. Every
                // other type shows the limit label and price plus currency.
                if (2 == orderInfo.getOrder_type()) { // 市价委托
                    mTvOrderType.setText(mContext.getResources().getString(R.string.futures_market_price));
                    mTvPrice.setText(mContext.getResources().getString(R.string.futures_market_price));
                } else {
                    mTvOrderType.setText(mContext.getResources().getString(R.string.spot_limited));
                    mTvPrice.setText(FormatUtils.formatTsOnly(orderInfo.getPrice()) + " " + orderInfo.getCurrency());
                }
                mTvTradeStatus.setText(contractEntrustOrderEntity.getStatusDesc());
                break;
            case ENTRUST_B:
            case ENTRUST_C:
                mLlStopProfitLoss.setVisibility(VISIBLE);
                // The header label depends on stop_type and on whether that side's order price is
                // zero (market) or not (limit).
                mTvStopProfitLoss.setText(mContext.getResources().getString(getStopOrLoss(orderInfo, orderInfo.getStop_type())));
                mTvStatusDesc.setText(contractEntrustOrderEntity.getStatusDesc());
                mLlMarketPrice.setVisibility(GONE);
                mLlPrice.setVisibility(GONE);
                mLlTriggerPrice.setVisibility(VISIBLE);
                mLlTriggerType.setVisibility(VISIBLE);
                // stop_type 1 reads the take-profit fields and every other value reads the
                // stop-loss fields.
                if (1 == orderInfo.getStop_type()) {//止盈
                    mTvTriggerPrice.setText(FormatUtils.formatTsOnly(orderInfo.getTake_profit_trigger_price()) + " " + orderInfo.getCurrency());
                    // Price type 1 shows the last-price label and any other value shows the
                    // mark-price label.
                    mTvTriggerType.setText(1 == orderInfo.getTake_profit_price_type() ? mContext.getString(R.string.public_last_price) : mContext.getString(R.string.futures_mark_price));
                    currentSelected = orderInfo.getTake_profit_price_type();

                    // Editing is offered only when the caller allows it and the take-profit price
                    // is zero. The field then gets the raw trigger price, unformatted, with the
                    // currency shown as a separate unit label.
                    if(mCanEditTriggerPrice && isMarket(orderInfo.getTake_profit_price())){
                        mTvTriggerPrice.setVisibility(GONE);
                        mLlEtTriggerPrice.setVisibility(VISIBLE);
                        mIcTriggerType.setVisibility(VISIBLE);
                        mEtTriggerPrice.setText(orderInfo.getTake_profit_trigger_price());
                        mTvTriggerUnit.setText(orderInfo.getCurrency());
                    }else{
                        mTvTriggerPrice.setVisibility(VISIBLE);
                        mLlEtTriggerPrice.setVisibility(GONE);
                        mIcTriggerType.setVisibility(GONE);
                    }
                } else {//止损
                    mTvTriggerPrice.setText(FormatUtils.formatTsOnly(orderInfo.getStop_loss_trigger_price()) + " " + orderInfo.getCurrency());
                    mTvTriggerType.setText(1 == orderInfo.getStop_loss_price_type() ? mContext.getString(R.string.public_last_price) : mContext.getString(R.string.futures_mark_price));
                    currentSelected = orderInfo.getStop_loss_price_type();
                    // Same rule as for take-profit, using the stop-loss price and stop-loss
                    // trigger price.
                    if(mCanEditTriggerPrice && isMarket(orderInfo.getStop_loss_price())){
                        mTvTriggerPrice.setVisibility(GONE);
                        mLlEtTriggerPrice.setVisibility(VISIBLE);
                        mIcTriggerType.setVisibility(VISIBLE);
                        mEtTriggerPrice.setText(orderInfo.getStop_loss_trigger_price());
                        mTvTriggerUnit.setText(orderInfo.getCurrency());
                    }else{
                        mTvTriggerPrice.setVisibility(VISIBLE);
                        mLlEtTriggerPrice.setVisibility(GONE);
                        mIcTriggerType.setVisibility(GONE);
                    }
                }
                break;
        }


        // The edit field's visibility is the gate for attaching the input filter and the type
        // picker.
        if(mLlEtTriggerPrice.getVisibility() ==  VISIBLE){
            // The filter is built from the order's price precision, and setFilters replaces any
            // filters set earlier on the field.
            CoinInputFilter coinInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE,orderInfo.getPricePrecision());
            InputFilter[] filters = {coinInputFilter};
            mEtTriggerPrice.setFilters(filters);

            // setOnClickListener replaces the listener from any earlier call, so only the latest
            // order's handler stays attached.
            mTvTriggerType.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // A new dialog is built on each click, offering the types in supportTypes.
                    TriggerPriceTypeDialog triggerPriceTypeDialog = new TriggerPriceTypeDialog(mContext, supportTypes);
                    triggerPriceTypeDialog.setCallback(new TriggerPriceTypeDialog.TriggerPriceTypeCallback() {
                        @Override
                        public void selectedTriggerPriceType(int type, String text) {
                            // The picked type is stored and also written into the order field that
                            // matches stop_type, so getOrderInfo carries the selection. The label
                            // then shows the dialog's text.
                            currentSelected = type;
                            if(orderInfo.getStop_type() == 1){
                                orderInfo.setTake_profit_price_type(currentSelected);
                            }else{
                                orderInfo.setStop_loss_price_type(currentSelected);
                            }
                            mTvTriggerType.setText(text);
                        }
                    });
                    triggerPriceTypeDialog.setCanceledOnTouchOutside(true);
                    // The current type is passed to show, so the dialog opens with the type now in
                    // effect.
                    triggerPriceTypeDialog.show(currentSelected);

                    // The arrow icon rotates from 0 to 180 while the dialog is open, and the
                    // dismiss listener clears that animation.
                    AnimationUtils.openRotate(mIcTriggerType,0,180,200);
                    triggerPriceTypeDialog.setOnDismissListener(dialogInterface -> {
                        if(mIcTriggerType == null){
                            return;
                        }
                        mIcTriggerType.clearAnimation();
                    });

                }
            });
        }

    }


    /**
     * A zero price means a market order. compareTo ignores scale, so "0" and "0.00" both count as
     * zero, whereas BigDecimal.equals would treat them as different. A null string or a
     * non-numeric string throws instead of returning.
     */
    private boolean isMarket(String price){
        return BigDecimal.ZERO.compareTo(new BigDecimal(price)) ==0;
    }
    /**
     * Resolves text directly: type 1 gives the take-profit label and any other type gives the
     * stop-loss label.
     */
    private String getStopOrLoss(int type) {
        return mContext.getResources().getString(type == 1 ? R.string.futures_tip_check_box_take_profit : R.string.futures_stop_loss);
    }

    /**
     * Picks the header resource from stop_type and the matching price. For example, type 2 with
     * stop_loss_price "12.5" is not zero, so it returns spot_limited_loss. Any type other than 1
     * or 2 falls back to the market-stop label.
     */
    @StringRes
    private int getStopOrLoss(ContractOrderDao orderInfo, int type) {
        switch (type) {
            case 1:
                if(isMarket(orderInfo.getTake_profit_price())){
                    return R.string.futures_market_price_stop;
                }else{
                    return R.string.spot_limited_stop;
                }
            case 2:
                if(isMarket(orderInfo.getStop_loss_price())){
                    return R.string.futures_market_price_loss;
                }else{
                    return R.string.spot_limited_loss;
                }
            default:
                return R.string.futures_market_price_stop;
        }


    }

    public ContractOrderDao getOrderInfo() {
        return orderInfo;
    }

    /**
     * Callers read the edited trigger price from this field.
     */
    public EditText getEtTriggerPrice() {
        return mEtTriggerPrice;
    }

    /**
     * Its visibility tells callers whether trigger-price editing is active for the current order.
     */
    public ViewGroup getLlEtTriggerPrice() {
        return mLlEtTriggerPrice;
    }
}
