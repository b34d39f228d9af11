/*
 * Lists coin records with date, time, signed amount and an approximate value in the currency named
 * by currencyCode. The constructor chooses between a transfer mode and a default mode. The adapter
 * fills its own list: the constructor and refresh copy the caller's items into it. refresh also
 * replaces the contents and sets the conversion rate, while load appends another batch. In
 * transfer mode the destination and reason fields swap their sources, and a click on a record with
 * an order number is passed on with its position. In the default mode a click is only sent to
 * tracking.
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
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AccountCoinRecordAdapter extends RecyclerView.Adapter<AccountCoinRecordAdapter.ViewHolder> {
    private String currencyCode;
    /**
     * Multiplier from coin amount to the currency named by currencyCode. It stays 0 until refresh
     * supplies a value, so every price shows "--" before that.
     */
    private float rate;
    private List<CoinRecordDao> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private boolean isTransfer;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AccountCoinRecordAdapter(String currencyCode, List<CoinRecordDao> dataList) {
        this(currencyCode, dataList, false);
    }

    public AccountCoinRecordAdapter(String currencyCode, List<CoinRecordDao> dataList, boolean isTransfer) {
        this.currencyCode = currencyCode;
        // Copies the caller's list instead of keeping it, so later changes to that list reach the
        // adapter only through refresh or load.
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        this.isTransfer = isTransfer;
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
        // Record times are in seconds and are scaled to milliseconds. The long literal makes the
        // multiplication use long arithmetic.
        holder.date.setText(FormatUtil.covertTimeMillsToCalendarDateIgnoreYear(holder.date.getContext(), item.getTime() * 1000L));
        holder.time.setText(FormatUtil.covertTimeMillsToOnlyTime(holder.date.getContext(), item.getTime() * 1000L));
        // In transfer mode the destination field shows the record's reason and the reason field
        // shows its destination. Otherwise they show the destination and the state title.
        holder.destination.setText(isTransfer ? item.getReason() : item.getDestination());
        double amount = item.getAmount();
        String amountStr = "";
        // Zero and positive amounts get an explicit plus sign, so 0.5 shows as "+" followed by the
        // formatted 0.5. Negative amounts get no prefix here.
        if (amount >= 0) {
            amountStr = "+";
        }
        amountStr += FormatUtils.formatBitcoinAmount(amount);
        holder.amount.setText(amountStr);
        holder.reason.setText(isTransfer ? item.getDestination() : item.getStateTitle());
        if (rate > 0f) {
            // Example: an amount of 2 at rate 3 shows "≈", the currency symbol, then formatAsset
            // of 6.
            holder.price.setText(new StringBuffer("≈").append(Currency.getInstance(currencyCode).getSymbol()).append(FormatUtils.formatAsset(item.getAmount() * rate)));
        } else {
            holder.price.setText("--");
        }

        // A new listener is set on every bind and replaces the one from the row's earlier data. It
        // keeps the position the row had at bind time.
        holder.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (isTransfer) {
                    // Only records with a non-empty order number are passed on, and only when a
                    // listener is registered. Other clicks only reach tracking.
                    if (!Misc.isEmptyOrNull(item.getOrderNo()) && onItemClickListener != null) {
                        onItemClickListener.onClick(view, position);
                    }
                }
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

    public interface OnItemClickListener {
        void onClick(View v, int pos);
    }
}
