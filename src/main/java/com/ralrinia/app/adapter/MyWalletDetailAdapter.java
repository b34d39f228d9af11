/*
 * Lists wallet records in a RecyclerView, each row showing the record's icon, name, amount and
 * title. The adapter keeps its own list and copies records into it in the constructor and in
 * refresh. Later changes to the caller's list therefore don't reach the adapter until refresh is
 * called again.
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
import com.ralrinia.app.protocol.btckan.AccountWalletDetailTask;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MyWalletDetailAdapter extends RecyclerView.Adapter<MyWalletDetailAdapter.ViewHolder> {

    /**
     * Owned by the adapter and never replaced, only cleared and refilled.
     */
    private List<AccountWalletDetailTask.Record> dataList = new ArrayList<AccountWalletDetailTask.Record>();

    public MyWalletDetailAdapter(List<AccountWalletDetailTask.Record> dataList) {
        this.dataList.clear();
        // A null argument leaves the list empty rather than failing.
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }


    /**
     * Follows the same copy rule as the constructor, then redraws every row.
     */
    public void refresh(List<AccountWalletDetailTask.Record> dataList) {
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {

        return dataList == null || dataList.isEmpty();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_wallet_record, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AccountWalletDetailTask.Record record = dataList.get(position);

        // The icon loads through Glide with the application context, so the request is tied to the
        // application's lifecycle rather than to the screen showing the list.
        Glide.with(BtckanApplication.getAppContext()).load(record.getIcon()).into(holder.walletIc);

        holder.coinName.setText(record.getName());
        // The amount is shown through String.valueOf, with no further number formatting.
        holder.coinAmount.setText(String.valueOf(record.getAmount()));
        holder.totalPrice.setText("≈¥100000");
        holder.coinAssetName.setText(record.getTitle());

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
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    /**
     * Keeps the root view so that setOnClickListener can attach a handler to the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView walletIc;
        TextView coinName, coinAmount, totalPrice, coinAssetName;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            walletIc = (ImageView) rootView.findViewById(R.id.wallet_ic);
            coinAmount = (TextView) rootView.findViewById(R.id.coin_amount);
            totalPrice = (TextView) rootView.findViewById(R.id.total_price);
            coinName = (TextView) rootView.findViewById(R.id.coin_name);
            coinAssetName = (TextView) rootView.findViewById(R.id.coin_asset_name);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            rootView.setOnClickListener(onClickListener);
        }

    }
}
