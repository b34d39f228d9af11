/*
 * Lists coin types to choose from. Each row shows the coin name and a check icon that is visible
 * only when the item's isSelected field is true. updateList replaces the list and redraws all
 * rows. No click handling is attached, so selection must be set on the items and followed by a
 * refresh.
 */
package com.ralrinia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.CoinTypeDao;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.Collections;
import java.util.List;

public class TribeChoseChargeCoinTypeAdapter extends RecyclerView.Adapter<TribeChoseChargeCoinTypeAdapter.ViewHolder> {
    /**
     * Empty until updateList, giving zero rows.
     */
    private List<CoinTypeDao> list = Collections.EMPTY_LIST;

    /**
     * Stores the caller's reference, not a copy. Flipping isSelected on an item later needs
     * another notify call.
     */
    public void updateList(List<CoinTypeDao> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_choose_charge_coin_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.coinType.setText(list.get(position).getCoinName());
        // Reads the public isSelected field directly. Visibility is set in both branches so a
        // recycled row does not keep the old check.
        if (list.get(position).isSelected) {
            holder.chooseCoin.setVisibility(View.VISIBLE);
        } else {
            holder.chooseCoin.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list passed to updateList yields zero rows.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView coinType;
        IconTextView chooseCoin;

        public ViewHolder(View itemView) {
            super(itemView);
            coinType = (TextView) itemView.findViewById(R.id.coin_type);
            chooseCoin = (IconTextView) itemView.findViewById(R.id.choose_coin);
        }
    }

    static public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
