/*
 * Shows a routing path as a horizontal chain of coins in a RecyclerView, each step with the coin's
 * icon and symbol. The connector view after each step is hidden on the final step, so connectors
 * appear only between coins. The list can be passed in the constructor, replaced through
 * updateList or emptied through cleanList, and each call that changes it redraws every row.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class RoutingPathAdapter extends RecyclerView.Adapter<RoutingPathAdapter.ViewHolder> {
    /**
     * Starts as an empty list, so a freshly built adapter shows nothing until a list arrives.
     */
    private List<CoinDao> mRoutingDaos = new ArrayList<>();
    private Context context;

    public RoutingPathAdapter(Context context) {
        this.context = context;
    }

    public RoutingPathAdapter(Context context, List<CoinDao> RoutingDaos) {
        this.context = context;
        // Keeps the caller's list itself, not a copy.
        this.mRoutingDaos = RoutingDaos;
    }


    public void updateList(List<CoinDao> tickDaos) {
        // Replaces the reference rather than copying, so this adapter and the caller share the
        // same list object afterwards.
        this.mRoutingDaos = tickDaos;
        this.notifyDataSetChanged();
    }

    /**
     * 清空列表
     */
    public void cleanList() {
        // Clears the current list object in place, which also empties the list the caller passed
        // in.
        this.mRoutingDaos.clear();
        this.notifyDataSetChanged();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_routing_path, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CoinDao mRoutingDao = mRoutingDaos.get(position);
        if (mRoutingDao != null) {
            // Glide is used only when Misc.isValidContextForGlide accepts the context; otherwise
            // the icon view keeps whatever it showed before.
            if (Misc.isValidContextForGlide(context)) {
                Glide.with(context)
                        .load(mRoutingDao.getIcon())
                        .into(holder.mExchange);
            }
            holder.mRouting.setText(mRoutingDao.getSymbol());
            // The connector is hidden only on the last row. With three coins, rows 0 and 1 show it
            // and row 2 hides it, and a full notify rebinds every row so this stays right when the
            // length changes.
            holder.mPriceChange.setVisibility(position == mRoutingDaos.size() - 1 ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        if (mRoutingDaos == null) return 0;
        return mRoutingDaos.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            mExchange = itemView.findViewById(R.id.exchange);
            mRouting = itemView.findViewById(R.id.routing);
            mPriceChange = itemView.findViewById(R.id.price_change);
        }

        ImageView mExchange;
        TextView mRouting;
        IconTextView mPriceChange;
    }

}
