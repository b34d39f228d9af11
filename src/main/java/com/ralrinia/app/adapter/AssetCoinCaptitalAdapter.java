/*
 * Backs a RecyclerView of coin capital rows and inflates one asset_coin_captial_item row per
 * entry. refresh replaces the contents and add appends to them. Both copy the given items into the
 * adapter's own list and redraw. Items are typed as Object, so entries of any type are accepted,
 * and the row count follows the length of that list.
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

import java.util.ArrayList;
import java.util.List;

public class AssetCoinCaptitalAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The adapter's own list, starting empty; callers' lists are copied in and never kept.
     */
    private List<Object> mData = new ArrayList<>();

    public AssetCoinCaptitalAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.asset_coin_captial_item, null, false);
        ViewHolder itemViewHolder = new ViewHolder(itemView);
        return itemViewHolder;
    }

    /**
     * A null input is ignored without a redraw; an empty input clears every row.
     */
    public void refresh(List<Object> list) {
        if (list == null) {
            return;
        }
        // Recreates the list if it is null, so the clear and addAll below always have a target.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds the new items after the existing ones; a null input is ignored without a redraw.
     */
    public void add(List<Object> list) {
        if (list == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Static, so it holds no reference to the adapter; it caches the row's four text views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mActionTitle;
        TextView mTime;
        TextView mAvgPrice;
        TextView mAmount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mActionTitle = itemView.findViewById(R.id.action_title);
            mTime = itemView.findViewById(R.id.time);
            mAvgPrice = itemView.findViewById(R.id.avg_price);
            mAmount = itemView.findViewById(R.id.amount);
        }
    }
}
