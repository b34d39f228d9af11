/*
 * Lists balance entries in a RecyclerView, one row per BalanceDetailDao, with a coin icon, a name,
 * and the available and pending amounts placed into string resources. The data list is taken by
 * reference at construction and never replaced, so the row count follows whatever that list holds
 * when the RecyclerView asks.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.BalanceDetailDao;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TakeOutMoneyAdapter extends RecyclerView.Adapter<TakeOutMoneyAdapter.ViewHolder> {

    private List<String> list = new ArrayList<>();
    private Context mContext;
    private List<BalanceDetailDao> mCoinsData;


    @Override
    public int getItemCount() {
        // A null list shows as an empty RecyclerView instead of failing.
        return this.mCoinsData == null? 0: mCoinsData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coinIcon;
        TextView coinName;
        TextView available;
        TextView pending;


        public ViewHolder(View itemView) {
            super(itemView);
            coinIcon = (ImageView)itemView.findViewById(R.id.coin_icon);
            coinName = (TextView) itemView.findViewById(R.id.coin_name);
            available = (TextView) itemView.findViewById(R.id.available);
            pending = (TextView) itemView.findViewById(R.id.pending);
        }
    }

    public TakeOutMoneyAdapter(Context context, List<BalanceDetailDao> coinsData) {
        this.mContext = context;
        this.mCoinsData = coinsData;
    }

    @Override
    public TakeOutMoneyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_take_out_coins, parent, false);
        return new TakeOutMoneyAdapter.ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BalanceDetailDao dao = this.mCoinsData.get(position);
        // Glide is skipped when Misc reports that the context cannot host a load, and also when
        // the icon URL is empty; in both cases the recycled holder keeps whatever image it showed
        // before.
        if (Misc.isValidContextForGlide(mContext)) {
            if (!dao.getIcon().isEmpty()) {
                Glide.with(this.mContext).load(dao.getIcon()).dontAnimate().into(holder.coinIcon);
            }
        }
        holder.coinName.setText(dao.getName());
        // The amount is turned into a string by concatenation and passed into String.format, so
        // the take_out_available and take_out_pending resources each need one placeholder that
        // accepts a string.
        holder.available.setText(String.format(mContext.getResources().getString(R.string.take_out_available), dao.getAvailable().getAmount()+""));
        holder.pending.setText(String.format(mContext.getResources().getString(R.string.take_out_pending), dao.getPending().getAmount()+""));
    }
}
