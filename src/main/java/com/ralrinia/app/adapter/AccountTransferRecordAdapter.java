/*
 * Lists account transfer records. Each record carries its own coin name, icon, reason, order
 * number and conversion rate, so each row converts its amount at the rate stored on that record.
 * The adapter copies the caller's records into its own list: refresh replaces the contents and
 * load appends another batch. Binding fills in date, time, signed amount with coin name, reason
 * and approximate value in the currency named by currencyCode. A click on a row whose record has
 * an order number is passed on with its position to the registered listener.
 */
package com.ralrinia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.MyAccountTransferRecordListTask;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AccountTransferRecordAdapter extends RecyclerView.Adapter<AccountTransferRecordAdapter.ViewHolder> {
    private String currencyCode;
    private List<MyAccountTransferRecordListTask.MyAccountTransferRecordListDao.Record> dataList = new ArrayList<>();
    /**
     * Decides whether the coin icon block is shown and its image loaded. While false, the block is
     * INVISIBLE, which keeps its space in the layout, unlike GONE.
     */
    private boolean showCoinIcon = false;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AccountTransferRecordAdapter(String currencyCode, List<MyAccountTransferRecordListTask.MyAccountTransferRecordListDao.Record> dataList) {
        this.currencyCode = currencyCode;
        // Copies the caller's list instead of keeping it, so later changes to that list have no
        // effect without refresh or load.
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    public void refresh(List<MyAccountTransferRecordListTask.MyAccountTransferRecordListDao.Record> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so a further batch can follow a refresh.
     */
    public void load(List<MyAccountTransferRecordListTask.MyAccountTransferRecordListDao.Record> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null only when there are no records. On a non-empty list, a position out of range
     * throws from List.get.
     */
    public MyAccountTransferRecordListTask.MyAccountTransferRecordListDao.Record getItemData(int position) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_account_transfer_record, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyAccountTransferRecordListTask.MyAccountTransferRecordListDao.Record item = dataList.get(position);
        if (!showCoinIcon) {
            holder.layoutCoinIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.layoutCoinIcon.setVisibility(View.VISIBLE);
            // Glide is given the application context, so the load follows the application's
            // lifetime, not a screen's.
            Glide.with(BtckanApplication.getAppContext()).load(item.getIcon()).into(holder.walletIc);
        }
        // Record times are in seconds and are scaled to milliseconds in long arithmetic.
        holder.date.setText(FormatUtil.covertTimeMillsToCalendarDateIgnoreYear(holder.date.getContext(), item.getTime() * 1000L));
        holder.time.setText(FormatUtil.covertTimeMillsToOnlyTime(holder.date.getContext(), item.getTime() * 1000L));
        holder.destination.setText(item.getDestination());
        double amount = item.getAmount();
        String amountStr = "";
        // Zero and positive amounts get a plus sign. Negative amounts get no prefix here.
        if (amount >= 0) {
            amountStr = "+";
        }
        amountStr += FormatUtils.formatBitcoinAmount(amount);
        // The coin name follows after a space. An amount of 3 shows as "+", the formatted 3, a
        // space, then the record's name.
        holder.amount.setText(amountStr + " " + item.getName());
        holder.reason.setText(item.getReason());
        // Uses the record's own rate: an amount of 4 at rate 0.5 shows "≈", the currency symbol,
        // then formatAsset of 2. A rate of 0 or less shows "--".
        if (item.getRate() > 0f) {
            holder.price.setText(new StringBuffer("≈").append(Currency.getInstance(currencyCode).getSymbol()).append(FormatUtils.formatAsset(item.getAmount() * item.getRate())));
        } else {
            holder.price.setText("--");
        }
        // A new listener is set on every bind and keeps the position the row had at bind time.
        holder.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Only records with a non-empty order number are passed on, and only when a
                // listener is registered. Other clicks only reach tracking.
                if (!Misc.isEmptyOrNull(item.getOrderNo()) && onItemClickListener != null) {
                    onItemClickListener.onClick(view, position);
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
            walletIc = view.findViewById(R.id.wallet_ic);
            layoutCoinIcon = view.findViewById(R.id.layout_coin_icon);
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
