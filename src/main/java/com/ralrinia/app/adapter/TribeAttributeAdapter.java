/*
 * Lists tribe categories for selection, each row showing a name, an intro and a checkmark when the
 * category's selected flag is set. Clicks on a row's root layout pass the view and position to an
 * optional listener. The adapter never changes selection itself: the caller updates the flags and
 * calls updateList to redraw.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetTribeCategoryTask;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

/**
 部落属性选择
 */

public class TribeAttributeAdapter extends RecyclerView.Adapter<TribeAttributeAdapter.ViewHolder> {

    /**
     * Immutable empty list until updateList is called, so no rows show before data arrives.
     */
    private List<GetTribeCategoryTask.TribeCreateCategoryDao.TribeCreateCategory> mList = Collections.emptyList();
    private Context mContext;
    private onItemClickListener listener;

    public TribeAttributeAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public void updateList(List<GetTribeCategoryTask.TribeCreateCategoryDao.TribeCreateCategory> list) {
        // Keeps the caller's list reference; a null list is allowed and getItemCount treats it as
        // empty.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tribe_attribute, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GetTribeCategoryTask.TribeCreateCategoryDao.TribeCreateCategory dao = mList.get(position);
        holder.mAttributeName.setText(dao.getName());
        holder.mAttributeIntro.setText(dao.getIntro());
        // Both visibility states are set because recycled holders keep the checkmark state from
        // the row they last showed.
        if (dao.getSelected()) {
            holder.mSelectedCategory.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectedCategory.setVisibility(View.GONE);
        }
        // Clicks are taken on the root layout, with the position captured at bind time.
        holder.mLayoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public interface onItemClickListener {

        public void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mAttributeName;
        TextView mAttributeIntro;
        IconTextView mSelectedCategory;
        LinearLayout mLayoutRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            mAttributeName = itemView.findViewById(R.id.attribute_name);
            mAttributeIntro = itemView.findViewById(R.id.attribute_intro);
            mLayoutRoot = itemView.findViewById(R.id.layout_root);
            mSelectedCategory = itemView.findViewById(R.id.selected_category);
        }
    }
}
