/*
 * Lists wallet records in a RecyclerView, showing for each one its date, time, destination, a
 * signed amount with the coin name, a reason and an estimated value in the chosen currency. The
 * adapter keeps its own ArrayList: refresh replaces its contents, load appends to them, and both
 * then redraw every row. Rows are built in onBindViewHolder from the record at that position, and
 * the coin icon is hidden unless showCoinIcon is true.
 */
package com.ralrinia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.MyAccountWalletRecordListTask;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AccountWalletRecordAdapter extends RecyclerView.Adapter<AccountWalletRecordAdapter.ViewHolder> {

    /**
     * The adapter's own list. The constructor, refresh and load copy elements into it, so later
     * changes to a caller's list do not reach the adapter.
     */
    private List<MyAccountWalletRecordListTask.Record> dataList = new ArrayList<>();
    /**
     * Passed to Currency.getInstance to get the symbol placed before the estimated value.
     */
    private String currencyCode;

    /**
     * Starts false, so every row keeps its icon area invisible unless this flag changes.
     */
    private boolean showCoinIcon = false;

    /**
     * A null list leaves the adapter empty rather than failing.
     */
    public AccountWalletRecordAdapter(String currencyCode, List<MyAccountWalletRecordListTask.Record> dataList) {
        this.currencyCode = currencyCode;
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    /**
     * Replaces every row; a null argument clears the list.
     */
    public void refresh(List<MyAccountWalletRecordListTask.Record> dataList) {
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the rows already shown, as for a next page. A null argument adds nothing but
     * still redraws every row.
     */
    public void load(List<MyAccountWalletRecordListTask.Record> dataList) {
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null only when there are no records; an out-of-range position on a non-empty list
     * throws from List.get.
     */
    public MyAccountWalletRecordListTask.Record getItemData(int position) {
        if (isEmpty()) {
            return null;
        }

        return dataList.get(position);
    }

    public boolean isEmpty() {
        return dataList == null || dataList.isEmpty();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the item root's layout parameters are not resolved against the parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_account_wallet_record, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final MyAccountWalletRecordListTask.Record data = dataList.get(position);
        if (!showCoinIcon) {
            // INVISIBLE rather than GONE keeps the icon's space, so text columns line up whether
            // or not icons are shown.
            holder.layoutCoinIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.layoutCoinIcon.setVisibility(View.VISIBLE);
            Glide.with(BtckanApplication.getAppContext()).load(data.getIcon()).into(holder.walletIc);
        }

        // getTime is in seconds and the formatters take milliseconds, so 1700 s becomes 1,700,000
        // ms; the 1000L literal makes the product a long.
        holder.date.setText(FormatUtil.covertTimeMillsToCalendarDateIgnoreYear(holder.date.getContext(), data.getTime() * 1000L));
        holder.time.setText(FormatUtil.covertTimeMillsToOnlyTime(holder.date.getContext(), data.getTime() * 1000L));
        holder.destination.setText(data.getDestination());

        // Zero and positive amounts get an explicit "+" prefix. Negative amounts rely on the
        // formatter for their minus sign.
        double amount = data.getAmount();
        String amountStr = null;
        if (amount >= 0)
            amountStr = "+" + FormatUtils.formatBitcoinAmount(amount);
        else
            amountStr = FormatUtils.formatBitcoinAmount(amount);
        holder.amount.setText(amountStr + " " + data.getName());
        holder.reason.setText(data.getReason());
        // The estimate is amount times rate, so amount 2 at rate 3 formats 6 after "≈" and the
        // symbol. A rate of zero or below shows "--".
        if (data.getRate() > 0) {
            holder.price.setText(new StringBuffer("≈").append(Currency.getInstance(currencyCode).getSymbol()).append(FormatUtils.formatAsset(data.getAmount() * data.getRate())));
        } else {
            holder.price.setText("--");
        }

        // A new listener is set on each bind; it only reports the click to analytics.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView date;
        private TextView destination;
        private ImageView walletIc;
        private ViewGroup layoutCoinIcon;
        private TextView amount;
        private TextView time;
        private TextView reason;
        private TextView price;


        public ViewHolder(@NonNull View v) {
            super(v);

            this.rootView = v;
            date = (TextView) v.findViewById(R.id.date);
            destination = (TextView) v.findViewById(R.id.destination);
            walletIc = v.findViewById(R.id.wallet_ic);
            layoutCoinIcon = v.findViewById(R.id.layout_coin_icon);
            amount = v.findViewById(R.id.amount);
            time = v.findViewById(R.id.time);
            reason = v.findViewById(R.id.reason);
            price = v.findViewById(R.id.price);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            rootView.setOnClickListener(listener);
        }
    }
}
