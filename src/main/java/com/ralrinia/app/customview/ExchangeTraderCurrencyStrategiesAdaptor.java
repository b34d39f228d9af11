/*
 * Shows each currency's trading strategy as a list row, with a switch that reports to a listener
 * when the user turns the strategy on or off. setStrategies swaps in a new list and redraws.
 * getView fills a recycled or newly inflated row from the strategy at that position. Each time a
 * row is filled, the switch gets a new listener that remembers that row's position and strategy
 * id, and any registered OnStrategyEnabledListener is notified through it.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeTraderCurrencyStrategy;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.AmountFormatter;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class ExchangeTraderCurrencyStrategiesAdaptor extends BaseAdapter {
    /**
     * Optional, and may stay null. The switch callback checks for null before calling it, so
     * toggles made without a listener are simply not reported.
     */
    private OnStrategyEnabledListener listener = null;
    /**
     * Empty until setStrategies is called, so getCount returns 0 at first.
     */
    private List<ExchangeTraderCurrencyStrategy> strategies = Collections.emptyList();
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Compared with TradeType.BUY when the min and max labels are set.
     */
    private TradeType tradeType;

    public ExchangeTraderCurrencyStrategiesAdaptor(Context context, TradeType tradeType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tradeType = tradeType;
    }

    public void setOnStrategyEnabledListener(OnStrategyEnabledListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list as is and redraws. The caller's later changes to that list appear on
     * the next redraw.
     */
    public void setStrategies(List<ExchangeTraderCurrencyStrategy> s) {
        strategies = s;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return strategies.size();
    }

    @Override
    public Object getItem(int i) {
        return strategies.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids do not follow a strategy when the list is replaced.
        return i;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup vg) {
        ViewHolder holder;
        // A recycled row's tag is the holder created when that row was inflated. All of its views
        // are set again below.
        if (contentView != null) {
            holder = (ViewHolder) contentView.getTag();
        } else {
            contentView = inflater.inflate(R.layout.list_item_exchange_trader_currency_strategy, vg, false);
            holder = new ViewHolder(contentView);
            contentView.setTag(holder);
        }


        final ExchangeTraderCurrencyStrategy strategy = (ExchangeTraderCurrencyStrategy) getItem(position);
        // A null entry returns the row unchanged. If the row was recycled, it keeps the previous
        // strategy's text and its old switch listener.
        if (strategy == null) {
            return contentView;
        }

        holder.mCurrency.setText(strategy.getCurrency().getCurrencyCode());
        holder.mCurrencyName.setText(strategy.getCurrency().getDisplayName());

        //关闭启动监听
        holder.mEnable.setOnCheckedChangeListener(null);
        // With the listener removed on the line above, setting the recycled switch to this
        // strategy's state does not report a change for whichever strategy the row showed before.
        holder.mEnable.setChecked(strategy.isEnabled());

        holder.mOrderAmount.setText(strategy.getOrderAmount());
        holder.mBtcAmount.setText(strategy.getBtcAmount());
        holder.mMin.setText(strategy.getMinTradeAmount());
        holder.mMax.setText(strategy.getMaxTradeAmount());

        if (tradeType == TradeType.BUY) {
            holder.mLabelMin.setText(R.string.min);
            holder.mLabelMax.setText(R.string.max);
        } else {
            holder.mLabelMin.setText(R.string.min);
            holder.mLabelMax.setText(R.string.max);
        }
        holder.mReference.setText(strategy.getPriceReferenceName());
        // The float ratio is formatted by AmountFormatter.formatRatio. The other amounts are
        // placed in the views as the strategy returns them.
        holder.mFloatRatio.setText(AmountFormatter.formatRatio(strategy.getFloatRatio()));
        holder.mWarning.setText(strategy.getWarning());

        // The strategy id and the final position are captured so the callback reports the row it
        // was attached for, not whatever the list holds when the user toggles.
        final String id = strategy.getId();
        holder.mEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only user toggles reach here. The listener is attached after setChecked, so
                // filling the row never triggers this callback.
                if (listener != null) {
                    listener.onStrategyEnabledChanged(position, id, b);
                }
                // The toggle is passed to the SensorsData click tracker whether or not a listener
                // is registered.
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });

        return contentView;
    }

    /**
     * Non-static, so each holder keeps a reference to the adapter that created it. Its fields are
     * filled by the generated ViewBinder when the constructor calls ButterKnife.bind.
     */
    class ViewHolder {

        @Bind(R.id.currency)
        TextView mCurrency;
        @Bind(R.id.currency_name)
        TextView mCurrencyName;
        @Bind(R.id.enable)
        SwitchCompat mEnable;
        @Bind(R.id.order_amount)
        TextView mOrderAmount;
        @Bind(R.id.btc_amount)
        IconTextView mBtcAmount;
        @Bind(R.id.min)
        TextView mMin;
        @Bind(R.id.max)
        TextView mMax;
        @Bind(R.id.label_min)
        TextView mLabelMin;
        @Bind(R.id.label_max)
        TextView mLabelMax;
        @Bind(R.id.reference)
        TextView mReference;
        @Bind(R.id.float_ratio)
        TextView mFloatRatio;
        @Bind(R.id.warning)
        TextView mWarning;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the row index, the strategy id and the new checked state each time the user flips a
     * row's switch.
     */
    public interface OnStrategyEnabledListener {
        void onStrategyEnabledChanged(int index, String id, boolean on);
    }
}
