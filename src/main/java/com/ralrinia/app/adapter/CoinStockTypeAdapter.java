/*
 * Shows titled groups of strings in a sectioned list: each Pair supplies a section header from its
 * first value and one row per string in its second list. refreshData copies the caller's pairs
 * into the adapter's own list. The section count, per-section row count and both bind methods all
 * index into that same list, so section and position numbers line up with it. No section has a
 * footer: the footer hooks return null or do nothing.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;

import java.util.ArrayList;
import java.util.List;

public class CoinStockTypeAdapter extends SectionedRecyclerViewAdapter {

    private Context mContext;
    private List<Pair<String, List<String>>> mData = new ArrayList<>();

    public CoinStockTypeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the contents by copying, so later changes to the caller's list do not reach the
     * adapter; this method sends no change notification itself.
     */
    public void refreshData(List<Pair<String, List<String>>> data) {
        mData.clear();
        mData.addAll(data);
    }

    @Override
    protected int getSectionCount() {
        return mData.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // A section's row count is the length of its pair's second list, e.g. a pair holding three
        // strings gives three rows under its header.
        return mData.get(section).second.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.coin_stock_type_title_layout, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.coin_stock_type_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // The header text is the first value of the pair at this section index.
        String title = mData.get(section).first;
        headerViewHolder.mTitle.setText(title);
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // The section index picks the pair, and the position is used as an index into that pair's
        // string list.
        String data = mData.get(section).second.get(position);
        vh.mContent.setText(data);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.content);
        }
    }
}
