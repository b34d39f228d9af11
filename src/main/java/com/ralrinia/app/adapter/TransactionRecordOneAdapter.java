/*
 * Shows the fills of one order as a RecyclerView list, one row per
 * CoinToCoinOrderDetailDao.OrdersBean. refresh replaces the rows and sets the symbol, currency and
 * order type that every row uses; load appends rows and keeps those settings. onBindViewHolder
 * reads the shared fields on every bind, so rows bound before the first refresh get null units and
 * fall into the non-iceberg layout. formatNumber turns each raw numeric string into display text,
 * and a dash stands in for empty values.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.CoinToCoinOrderDetailDao;
import com.ralrinia.app.protocol.thirdparty.OrderType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordOneAdapter extends RecyclerView.Adapter<TransactionRecordOneAdapter.ViewHolder> {

    private final Context context;
    /**
     * Created once in the constructor and changed in place by refresh and load, so callers never
     * hold a reference to it.
     */
    private List<CoinToCoinOrderDetailDao.OrdersBean> dataList;
    /**
     * Unit label appended to amount values (amount and commission volume); set only by refresh.
     */
    private String symbol;
    /**
     * Unit label appended to price values (order price and average filled price); set only by
     * refresh.
     */
    private String currency;
    /**
     * Chooses the row layout in onBindViewHolder: iceberg and time-weighted orders show the extra
     * price and amount rows.
     */
    private String orderType;

    public TransactionRecordOneAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public TransactionRecordOneAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still lets the layout params from the XML apply.
        View view = inflater.inflate(R.layout.item_transaction_record_one, parent, false);
        return new TransactionRecordOneAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionRecordOneAdapter.ViewHolder holder, int position) {
        final CoinToCoinOrderDetailDao.OrdersBean data = dataList.get(position);
        long time;
        // The time string holds seconds. A value that fails to parse is logged and replaced by 0,
        // so the row shows the formatter's rendering of timestamp 0 rather than failing the bind.
        try {
            time = Long.parseLong(data.getTime());
        } catch (Exception e) {
            Misc.logDebug(e.getClass().getName(), data.getTime());
            time = 0;
        }

        // Iceberg and time-weighted orders show the order price and order amount rows and pass
        // commission volume through formatTsOnly. Every other type hides those four views and
        // shows commission volume without formatTsOnly. Both branches set visibility because
        // recycled holders keep the last state.
        if (OrderType.isIcebergOrder(orderType) || OrderType.isTimeWeightedOrder(orderType)) {
            holder.orderPrice.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
            holder.orderAmount.setVisibility(View.VISIBLE);
            holder.amount.setVisibility(View.VISIBLE);

            holder.price.setText(String.format("%1$s %2$s",
                    FormatUtils.formatTsOnly(formatNumber(data.getPrice())), currency));
            holder.amount.setText(String.format("%1$s %2$s",
                    FormatUtils.formatTsOnly(formatNumber(data.getAmount())), symbol));
            holder.commissionVol.setText(String.format("%1$s %2$s",
                    FormatUtils.formatTsOnly(formatNumber(data.getDst_amount())), symbol));
        } else {
            holder.orderPrice.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
            holder.orderAmount.setVisibility(View.GONE);
            holder.amount.setVisibility(View.GONE);
            holder.commissionVol.setText(String.format("%1$s %2$s",
                    formatNumber(data.getDst_amount()), symbol));

        }


        // Seconds are scaled to milliseconds for the formatter, e.g. a parsed time of 1500 becomes
        // 1500000.
        holder.time.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType4(holder.time.getContext(), time * 1000));
        holder.filledPrice.setText(String.format("%1$s %2$s",
                FormatUtils.formatTsOnly(formatNumber(data.getAve_price())), currency));
        // Row labels are 1-based: position 0 renders as "1. " followed by the exchange label, a
        // hyphen and the site name.
        holder.exchange.setText(String.format("%1$d. %2$s-%3$s", position + 1,
                context.getString(R.string.public_exchange), data.getExchange_site()));

        // An empty exchange site hides the label and its dashed divider together.
        holder.exchange.setVisibility(TextUtils.isEmpty(data.getExchange_site()) ? View.GONE : View.VISIBLE);
        holder.dividerDash.setVisibility(TextUtils.isEmpty(data.getExchange_site()) ? View.GONE : View.VISIBLE);
        // The last row hides its bottom line with INVISIBLE, which keeps the row height unchanged.
        // The else branch restores the line on holders recycled from that last position.
        if (position == getItemCount() - 1) {
            holder.mLine.setVisibility(View.INVISIBLE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        View mLine;
        TextView orderPrice;
        TextView price;
        TextView orderAmount;
        TextView amount;
        TextView exchange;
        TextView time;
        TextView filledPrice;
        TextView commissionVol;
        View dividerDash;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            exchange = itemView.findViewById(R.id.exchange);
            dividerDash = itemView.findViewById(R.id.divider_dash);
            time = itemView.findViewById(R.id.time);
            filledPrice = itemView.findViewById(R.id.filled_price);
            commissionVol = itemView.findViewById(R.id.commission_vol);
            orderPrice = itemView.findViewById(R.id.order_price);
            price = itemView.findViewById(R.id.price);
            orderAmount = itemView.findViewById(R.id.order_amount);
            amount = itemView.findViewById(R.id.amount);
            mLine = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Sets the shared labels before clearing and refilling the list, so the full redraw that
     * follows uses the new values. A null list leaves the adapter empty.
     */
    public void refresh(List<CoinToCoinOrderDetailDao.OrdersBean> list, String symbol, String currency, String orderType) {
        this.symbol = symbol;
        this.currency = currency;
        this.orderType = orderType;
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without touching symbol, currency or orderType. A null list only triggers a redraw.
     */
    public void load(List<CoinToCoinOrderDetailDao.OrdersBean> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns "--" for null or empty input. Otherwise it runs bigDoubleFormat and then
     * getPrettyNumber, and passes the result through replaceSeparator. If parsing throws
     * NumberFormatException, the raw input is returned unchanged and replaceSeparator is skipped.
     */
    private String formatNumber(String str) {
        String temp = str;
        if (TextUtils.isEmpty(temp)) {
            return "--";
        }
        try {
            temp = ConvertUtils.getPrettyNumber(ConvertUtils.bigDoubleFormat(str));
        } catch (NumberFormatException e) {
            return temp;
        }
        temp = ConvertUtils.replaceSeparator(temp);

        return temp;
    }

    public boolean isEmpty(){
        return getItemCount() == 0;
    }
}
