/*
 * Shows one row per list element on the delete sub-account list. Every row gets the same wallet
 * type BTC and the same title, whatever the element holds. The list arrives through updateList.
 * The constructor picks CNY or USD as the currency code from the preferred currency setting.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Currency;

import java.util.List;

public class DeleteSubAccountAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Object> mList;
    private String mCurrency;

    public DeleteSubAccountAdapter(Context context) {
        this.context  = context;
        // CNY only when the preferred currency equals CurrencyType.CNY; any other preference gets
        // USD.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            mCurrency = Currency.getInstance("USD").getCurrencyCode();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_delete_sub_account, parent, false);
        return new DeleteSubAccountViewHolder(listItemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null){
            return;
        }
        // The row view's tag holds its bound position.
        holder.itemView.setTag(position);
        DeleteSubAccountViewHolder viewHolder  = (DeleteSubAccountViewHolder) holder;
        mList.get(position);
        viewHolder.mWalletType.setText("BTC");
        viewHolder.mWalletTitle.setText("比特币");
    }

    @Override
    public int getItemCount() {
        // A list not yet set through updateList counts as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Keeps the caller's list reference and redraws all rows.
     */
    public void updateList(List<Object> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public class DeleteSubAccountViewHolder extends RecyclerView.ViewHolder{
        TextView mWalletType, mWalletTitle, mBalance, approximate, mBalanceSecond;
        public DeleteSubAccountViewHolder(@NonNull View itemView) {
            super(itemView);
            mWalletType = itemView.findViewById(R.id.wallet_type);
            mWalletTitle = itemView.findViewById(R.id.wallet_title);
            mBalance = itemView.findViewById(R.id.balance);
            mBalanceSecond = itemView.findViewById(R.id.balance_second);
            approximate = itemView.findViewById(R.id.approximate);

        }
    }
}
