/*
 * Shows executed contract transactions, one row each with time, price, quantity, realized profit
 * and fee. refresh replaces the rows and also stores a fee symbol and a profit symbol. Those
 * symbols are read only when binding rows whose direction is 2. Rows with any other direction
 * label both values with the item's price unit instead.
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
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractTransactionDao;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class ContractTransactionDetailAdapter extends RecyclerView.Adapter{
    private List<ContractTransactionDao> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Both symbols stay null until the first refresh and are used only for direction-2 rows.
     */
    private String profitSymbol;
    private String feeSymbol;

    public ContractTransactionDetailAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_contract_transaction_detail,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder transaction_holder = (Holder)holder;
        ContractTransactionDao item = mData.get(position);
        // created_at is in seconds; the 1000L multiply turns it into milliseconds as a long,
        // avoiding int overflow.
        transaction_holder.time.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType4(mContext, item
                .getCreated_at()* 1000L));
        transaction_holder.price.setText(item.getPrice_unit()+" "+FormatUtils.formatTsOnly(item.getPrice()));
        transaction_holder.amount.setText(FormatUtils.formatTsOnly(item.getQuantity_display())+" "
                +item.getQuantity_unit());
        // For direction 2, realized profit is shown as given, without formatTsOnly, and prefixed
        // by profitSymbol; the fee is formatted and prefixed by feeSymbol. Every other direction
        // formats both and prefixes them with getPrice_unit().
        if(item.getDirection()==2){
            transaction_holder.realizedProfit.setText((profitSymbol+" "+item.getRealized_pnl()));
            transaction_holder.fee.setText(feeSymbol+" "+FormatUtils.formatTsOnly(item.getFee()));
        }else{
            transaction_holder.realizedProfit.setText(item.getPrice_unit()+" "+FormatUtils.formatTsOnly(item.getRealized_pnl()));
            transaction_holder.fee.setText(item.getPrice_unit()+" "+FormatUtils.formatTsOnly(item.getFee()));
        }
    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    /**
     * A null list returns early, leaving the old rows and the old symbols unchanged. Otherwise the
     * rows are copied into the adapter's list before the symbols are stored and every row is
     * redrawn.
     */
    public void refresh(List<ContractTransactionDao> list,String feeSymbol,String realizedProfitSymbol){
        if(list==null)
            return;
        if(mData==null)
            mData = new ArrayList<>();
        mData.clear();
        mData.addAll(list);
        profitSymbol = realizedProfitSymbol;
        this.feeSymbol = feeSymbol;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's five TextViews once at inflation.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        TextView time;
        TextView price;
        TextView amount;
        TextView realizedProfit;
        TextView fee;

        public Holder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            price = itemView.findViewById(R.id.price);
            amount = itemView.findViewById(R.id.amount);
            realizedProfit = itemView.findViewById(R.id.realized_profit);
            fee = itemView.findViewById(R.id.fee);
        }
    }

}
