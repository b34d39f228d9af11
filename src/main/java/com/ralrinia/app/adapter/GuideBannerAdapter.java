/*
 * Feeds guide banner items into GuideBannerItemView rows. update copies the new list in and
 * derives a single showStatus flag from the first item. Each bind passes the item, that flag and
 * whether the row is first or last to the item view.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.banner.GuideBannerItemView;
import com.ralrinia.app.protocol.btckan.GetGuideBannerTask;

import java.util.ArrayList;
import java.util.List;

public class GuideBannerAdapter extends RecyclerView.Adapter {
    private List<GetGuideBannerTask.GuideBannerItemDao> mData = new ArrayList<>();
    private boolean showStatus = true;
    private Context mContext;

    public GuideBannerAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.guide_bannder_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;

        // The first and last flags compare position with the current size, e.g. with 4 items,
        // positions 0 and 3 get true.
        mHolder.mBannerItemView.updateView(mData.get(position), showStatus, position == 0, position == (mData.size() - 1));
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }

        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        GuideBannerItemView mBannerItemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mBannerItemView = itemView.findViewById(R.id.banner_item);
        }
    }

    public void update(List<GetGuideBannerTask.GuideBannerItemDao> data) {
        if (data == null) {
            return;
        }

        if (mData == null) {
            mData = new ArrayList<>();
        }

        mData.clear();
        mData.addAll(data);

        // Reads only the first item, so an empty list throws IndexOutOfBoundsException. A status
        // of 0 or more sets showStatus true for every row, and a negative one sets it false.
        showStatus = data.get(0).status >= 0;

        notifyDataSetChanged();
    }
}
