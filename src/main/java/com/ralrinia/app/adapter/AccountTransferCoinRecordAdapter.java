/*
 * Lists coin transfer records with date, time, signed amount and an approximate value in the
 * currency named by currencyCode. The records are kept in the adapter's own list. The constructor
 * and refresh copy the caller's items in. refresh also replaces all contents and sets the
 * conversion rate, while load appends another batch and keeps the rate. A click on a row is only
 * passed to tracking, and no listener can be registered.
 */
package com.ralrinia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.CoinRecordDao;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AccountTransferCoinRecordAdapter extends RecyclerView.Adapter<AccountTransferCoinRecordAdapter.ViewHolder> {
    private String currencyCode;
    /**
     * Coin-to-currency multiplier from the latest refresh. While it is still 0, every row shows
     * "--" as its price.
     */
    private float rate;
    private List<CoinRecordDao> dataList = new ArrayList<>();

    public AccountTransferCoinRecordAdapter(String currencyCode, List<CoinRecordDao> dataList) {
        this.currencyCode = currencyCode;
        // Copies the caller's list instead of keeping it, so later changes to that list have no
        // effect without refresh or load.
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    public void refresh(List<CoinRecordDao> list, float rate) {
        this.rate = rate;
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing and keeps the current rate, so a further batch can follow a
     * refresh.
     */
    public void load(List<CoinRecordDao> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null only when there are no records. On a non-empty list, a position out of range
     * throws from List.get.
     */
    public CoinRecordDao getItemData(int position) {
        if (isEmpty()) {
            return null;
        }
        return dataList.get(position);
    }

    public boolean isEmpty() {
        return dataList == null || dataList.isEmpty();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_account_wallet_record, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CoinRecordDao item = dataList.get(position);
        holder.layoutCoinIcon.setVisibility(View.INVISIBLE);
        // Record times are in seconds and are scaled to milliseconds in long arithmetic.
        holder.date.setText(FormatUtil.covertTimeMillsToCalendarDateIgnoreYear(holder.date.getContext(), item.getTime() * 1000L));
        holder.time.setText(FormatUtil.covertTimeMillsToOnlyTime(holder.date.getContext(), item.getTime() * 1000L));
        holder.destination.setText(item.getDestination());
        double amount = item.getAmount();
        String amountStr = "";
        // Zero and positive amounts get a plus sign, so 0 shows as "+" followed by the formatted
        // zero. Negative amounts get no prefix here.
        if (amount >= 0) {
            amountStr = "+";
        }
        amountStr += FormatUtils.formatBitcoinAmount(amount);
        holder.amount.setText(amountStr);
        // The reason field shows the destination again, not a separate reason value.
        holder.reason.setText(item.getDestination());
        // Example: an amount of -1.5 at rate 20 shows "≈", the currency symbol, then formatAsset
        // of -30.
        if (rate > 0f) {
            holder.price.setText(new StringBuffer("≈").append(Currency.getInstance(currencyCode).getSymbol()).append(FormatUtils.formatAsset(item.getAmount() * rate)));
        } else {
            holder.price.setText("--");
        }

        // The handler is replaced on every bind and only sends the click to tracking.
        holder.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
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
        private TextView date;
        private TextView destination;
        private TextView amount;
        private TextView time;
        private TextView reason;
        private TextView price;
        private ImageView walletIc;
        private ViewGroup layoutCoinIcon;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            date = view.findViewById(R.id.date);
            destination = view.findViewById(R.id.destination);
            layoutCoinIcon = view.findViewById(R.id.layout_coin_icon);
            walletIc = view.findViewById(R.id.wallet_ic);
            amount = view.findViewById(R.id.amount);
            time = view.findViewById(R.id.time);
            reason = view.findViewById(R.id.reason);
            price = view.findViewById(R.id.price);
        }

        /**
         * Clicks are taken from the whole row view, not from a child view.
         */
        public void setOnClickListener(View.OnClickListener onClickListener) {
            rootView.setOnClickListener(onClickListener);
        }
    }
}
