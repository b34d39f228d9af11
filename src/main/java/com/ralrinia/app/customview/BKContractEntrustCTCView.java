/*
 * A compound row view that inflates a contract order layout into itself and fills it from an
 * entrust order entity. The constructors all end in init, which looks up the child views once;
 * setViewType must run after that to fill them. Type A shows price and trade status. Types B and C
 * show a stop-profit/loss label, trigger price and entrust price instead. A price string equal to
 * zero is shown as the market-price text rather than a number.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.ContractEntrustOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractOrderDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.math.BigDecimal;

public class BKContractEntrustCTCView extends LinearLayout {
    public static final int ENTRUST_A = 1;//普通委托
    public static final int ENTRUST_B = 2;
    public static final int ENTRUST_C = 3;

    public TextView mTvPrice;
    public TextView mTvEntrustPrice;
    public ViewGroup mLlMarketPrice;
    public ViewGroup mLlPrice;
    public ViewGroup mLlTriggerPrice;
    public ViewGroup mLlTriggerType;
    public TextView mTvAmount;
    public TextView mTvTradeStatus;
    public TextView mTvOrderType;
    public TextView mTvDirection;
    public TextView mTvTriggerPrice;
    private Context mContext;
    public TextView mTvStatusDesc;
    public TextView mTvStopProfitLoss;
    public ViewGroup mLlStopProfitLoss;
    public TextView mTvEntrustType;
    public TextView mTvDesc;

    public BKContractEntrustCTCView(Context context) {
        this(context, null);
    }

    public BKContractEntrustCTCView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKContractEntrustCTCView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for string and resource lookups in setViewType and the helpers.
        mContext = context;
        init();
    }

    private void init() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.bk_contract_entrust_ctc_layout, this, true);
        // With attachToRoot true, inflate returns this view, so this sets its own width to match
        // parent and height to wrap content.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // setViewType calls methods on these fields without null checks, so every id here must
        // exist in the inflated layout.
        mTvDesc = view.findViewById(R.id.tv_desc);
        mTvEntrustType = view.findViewById(R.id.tv_entrust_type);
        mLlStopProfitLoss = view.findViewById(R.id.ll_stop_profit_loss);
        mTvStopProfitLoss = view.findViewById(R.id.tv_stop_profit_loss);
        mTvStatusDesc = view.findViewById(R.id.tv_status_desc);
        mLlMarketPrice = view.findViewById(R.id.ll_market_price);
        mLlPrice = view.findViewById(R.id.ll_price);
        mLlTriggerPrice = view.findViewById(R.id.ll_trigger_price);
        mLlTriggerType = view.findViewById(R.id.ll_trigger_type);
        mTvDirection = view.findViewById(R.id.tv_direction);
        mTvOrderType = view.findViewById(R.id.tv_order_type);
        mTvTradeStatus = view.findViewById(R.id.tv_trade_status);
        mTvAmount = view.findViewById(R.id.tv_amount);
        mTvPrice = view.findViewById(R.id.tv_price);
        mTvTriggerPrice = view.findViewById(R.id.tv_trigger_price);
        mTvEntrustPrice = view.findViewById(R.id.tv_entrust_price);
    }

    public void setViewType(int viewType, ContractEntrustOrderTask.ContractEntrustOrderEntity orderEntity) {
        // On a null entity or order info the method returns before touching any view, so the row
        // keeps whatever it showed before.
        if (orderEntity == null || orderEntity.getOrderInfo() == null) {
            return;
        }
        ContractOrderDao contractOrderDao = orderEntity.getOrderInfo();
        if (contractOrderDao == null) {
            return;
        }
        mTvDesc.setText(orderEntity.getDesc());
        mTvEntrustType.setText(orderEntity.getTitle());
        // Order action 1 gets the rise color: text_green when green-rise is on, otherwise
        // text_red. Any other action gets the opposite color, so with green-rise on a non-1 action
        // is red.
        if (1 == contractOrderDao.getOrder_action()) {
            mTvDirection.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
        } else {
            mTvDirection.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), Config.getInstance().isGreenRiseColor() ? R.attr.text_red : R.attr.text_green)));
        }
        mTvDirection.setText(Misc.getContractOrderActionSimpleEn(mContext, contractOrderDao.getOrder_action()));
        // The display quantity is prettified, then formatted, and the quantity unit is appended
        // after a space.
        mTvAmount.setText(FormatUtils.formatTsOnly(ConvertUtils.getPrettyNumber(contractOrderDao.getQuantity_display())) + " " + contractOrderDao.getQuantity_unit());

        // A viewType outside 1 to 3 matches no case, so only desc, title, direction and amount
        // change and all visibilities stay as they were.
        switch (viewType) {
            case ENTRUST_A://普通委托
                mLlStopProfitLoss.setVisibility(GONE);
                mLlMarketPrice.setVisibility(VISIBLE);
                mLlPrice.setVisibility(VISIBLE);
                mLlTriggerPrice.setVisibility(GONE);
                mLlTriggerType.setVisibility(GONE);
                mTvPrice.setText(FormatUtils.formatTsOnly(ConvertUtils.getPrettyNumber(contractOrderDao.getPrice())) + " " + contractOrderDao.getCurrency());
                mTvTradeStatus.setText(orderEntity.getStatusDesc());
                break;
            case ENTRUST_B:
            case ENTRUST_C:
                mLlStopProfitLoss.setVisibility(VISIBLE);
                // The overload taking the order picks a resource id from both the stop type and
                // whether the relevant price is market, and that id is resolved to text here.
                mTvStopProfitLoss.setText(mContext.getResources().getString(getStopOrLoss(contractOrderDao, contractOrderDao.getStop_type())));
                // The status text goes to mTvStatusDesc in this branch, while type A writes it to
                // mTvTradeStatus.
                mTvStatusDesc.setText(orderEntity.getStatusDesc());
                mLlMarketPrice.setVisibility(GONE);
                mLlPrice.setVisibility(GONE);
                mLlTriggerPrice.setVisibility(VISIBLE);
                mLlTriggerType.setVisibility(VISIBLE);

                // A zero stop price shows the market-price text; otherwise the price is formatted
                // with the currency appended.
                mTvTriggerPrice.setText(isMarket(contractOrderDao.getStop_price()) ? mContext.getResources().getString(R.string.futures_market_price) : FormatUtils.formatTsOnly(ConvertUtils.getPrettyNumber(contractOrderDao.getStop_price())) + " " + contractOrderDao.getCurrency());
                // Only stop type 1 reads the take-profit price; any other value, including 2,
                // reads the stop-loss price.
                if (1 == contractOrderDao.getStop_type()) {
                    //止盈
                    mTvEntrustPrice.setText(isMarket(contractOrderDao.getTake_profit_price()) ? mContext.getString(R.string.futures_market_price) :  FormatUtils.formatTsOnly(ConvertUtils.getPrettyNumber(contractOrderDao.getTake_profit_price())) + " " + contractOrderDao.getCurrency());
                } else {
                    //止损
                    mTvEntrustPrice.setText(isMarket(contractOrderDao.getStop_loss_price()) ? mContext.getString(R.string.futures_market_price) : FormatUtils.formatTsOnly(ConvertUtils.getPrettyNumber(contractOrderDao.getStop_loss_price())) + " " + contractOrderDao.getCurrency());
                }
                break;
        }
    }


    // A zero price stands for the market price
    private boolean isMarket(String stop_price) {
        // The BigDecimal constructor throws NumberFormatException on a non-numeric string and
        // NullPointerException on null, so callers need a numeric price string.
        BigDecimal stopPrice  = new BigDecimal(stop_price);
        // compareTo ignores scale, so "0.00" counts as zero, which equals would not accept; "0.5"
        // gives false.
        return BigDecimal.ZERO.compareTo(stopPrice)==0;
    }

    private String getStopOrLoss(int stopType) {
        // Type 1 yields the take-profit text; every other type yields the stop-loss text.
        return mContext.getResources().getString(stopType == 1 ? R.string.futures_tip_check_box_take_profit : R.string.futures_stop_loss);
    }

    /**
     * Maps a stop type to a label resource id. For type 2, a stop_loss_price of "0" gives
     * futures_market_price_loss and "120.5" gives spot_limited_loss. Type 1 checks
     * take_profit_price the same way. Any other type returns the market-stop label without reading
     * either price.
     */
    private int getStopOrLoss(ContractOrderDao contractOrderDao, int stopType) {
        int result = R.string.futures_market_price_stop;
        switch (stopType) {
            case 1:
                if (isMarket(contractOrderDao.getTake_profit_price())) {
                    result = R.string.futures_market_price_stop;
                } else {
                    result = R.string.spot_limited_stop;
                }
                break;
            case 2:
                if (isMarket(contractOrderDao.getStop_loss_price())) {
                    result = R.string.futures_market_price_loss;
                } else {
                    result = R.string.spot_limited_loss;
                }


                break;
            default:
                result = R.string.futures_market_price_stop;
                break;
        }
        return result;
    }
}
