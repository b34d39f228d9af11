/*
 * Lists grid strategy orders. Each row's title is a buy label for direction 1 and a sell label for
 * any other value, followed by the order amount and coin. The row also shows the creation time,
 * the price, and the filled amount signed "-" for buys and "+" for sells. The second and third
 * labels are format strings filled with the currency from setSymbolCurrency and the order's
 * filled-amount coin. setSymbolCurrency therefore needs to run before rows bind, or String.format
 * prints "null" for the currency.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetStrategyOrderListTask;
import com.ralrinia.app.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class StrategyGridHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty; updateList stores the caller's list by reference, and null yields a count of
     * 0.
     */
    private List< GetStrategyOrderListTask.StrategyOrder > mList = new ArrayList <>();
    private Context mContext;
    private String mSymbol;
    private String symbol;
    private String currency;

    public StrategyGridHistoryAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_strategy_grid_history_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final StrategyGridHistoryAdapter.ViewHolder viewHolder = (StrategyGridHistoryAdapter.ViewHolder) holder;
        GetStrategyOrderListTask.StrategyOrder order = mList.get(position);
        viewHolder.mTitle.setText(String.format("%s %s %s", order.direction==1? mContext.getResources().getString(R.string.spot_trade_buy) :  mContext.getResources().getString(R.string.spot_sell_button), order.amount, order.amount_coin));
        // created is taken as seconds. The 1000L literal makes the multiplication long, so the
        // millisecond value is not computed in int range.
        viewHolder.value_one.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType5(mContext, order.created *1000L));
        viewHolder.value_two.setText(order.price);
        // The sign follows the same direction test as the title: a buy shows the filled amount as
        // "-" and anything else as "+".
        viewHolder.value_tre.setText((order.direction==1?"-":"+")+order.done_amount);

        // Filled from the field set by setSymbolCurrency, so each row shows the same currency, not
        // a per-order value.
        viewHolder.mTitleTwo.setText(String.format(mContext.getString(R.string.format_deal_avg_price), currency));
        viewHolder.mTitleTre.setText(String.format(mContext.getString(R.string.trade_amount_hint), order.done_amount_coin));
    }

    @Override
    public int getItemCount() {
        return (mList == null ? 0 : mList.size());
    }

    public void updateList(List<GetStrategyOrderListTask.StrategyOrder> list){
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * The arguments map by position: symbol goes to mSymbol, currencyId to the field named symbol,
     * and currency to currency.
     */
    public void setSymbolCurrency(String symbol, String currencyId, String currency) {
        this.mSymbol = symbol;
        this.symbol = currencyId;
        this.currency = currency;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView value_one;
        TextView value_two;
        TextView value_tre;
        TextView mTitleTwo;
        TextView mTitleTre;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = (TextView)itemView.findViewById(R.id.title);
            value_one = (TextView)itemView.findViewById(R.id.value_one);
            value_two = (TextView)itemView.findViewById(R.id.value_two);
            value_tre = (TextView)itemView.findViewById(R.id.value_tre);
            mTitleTwo = (TextView)itemView.findViewById(R.id.title_two);
            mTitleTre = (TextView)itemView.findViewById(R.id.title_tre);
        }
    }
}
