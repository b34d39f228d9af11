/*
 * Shows a flat list of strategy tag strings, one text row each, and reports taps to an
 * OnItemClickListener. The adapter itself is the click listener of every row. onBindViewHolder
 * stores each row's position as its tag, and onClick reads it back, forwards it to the listener if
 * one is set, and then reports the click to the analytics helper.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class StrategyTagAdapter extends RecyclerView.Adapter<StrategyTagAdapter.ViewHolder> implements View.OnClickListener {

    private List<String> mTags = Collections.emptyList();

    private OnItemClickListener mOnItemClickListener = null;

    private Context mContext;

    public StrategyTagAdapter(Context context) {
        this.mContext = context;
    }

    public void updateList(List<String> list) {
        mTags = list;
        notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag was set in onBindViewHolder. The analytics tracking below runs whether or
            // not a listener is registered.
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_strategy_library_tag, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One shared listener instance serves all rows and tells them apart only by the view tag.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTag.setText(mTags.get(position));
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list from updateList yields zero rows instead of an exception.
        if (mTags == null) {
            return 0;
        } else {
            return mTags.size();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTag;

        public ViewHolder(View itemView) {
            super(itemView);
            mTag = itemView.findViewById(R.id.tag);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
