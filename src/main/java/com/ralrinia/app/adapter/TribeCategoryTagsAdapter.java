/*
 * Shows category tags as selectable chips and reports taps to a registered listener.
 * onCreateViewHolder makes this adapter the click handler of every row. onBindViewHolder writes
 * the row's position into the view tag. onClick reads that tag back, passes it to the listener,
 * then rebinds just that row, so a selected flag the listener changed on the item becomes visible.
 * getCategoryList returns the live list whose items drive the selected look.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.TribeAttributeTagDao;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class TribeCategoryTagsAdapter extends RecyclerView.Adapter<TribeCategoryTagsAdapter.ViewHolder> implements View.OnClickListener {
    private List<TribeAttributeTagDao> mList = Collections.EMPTY_LIST;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * An integer the owner can set and read through setTag and getTag. The adapter itself never
     * reads it, and it is separate from the View tag that carries positions.
     */
    private int mTag;

    public int getTag() {
        return mTag;
    }

    public void setTag(int mTag) {
        this.mTag = mTag;
    }

    public List<TribeAttributeTagDao> getCategoryList() {
        return mList;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 注意这里使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            // The tag is the Integer set in onBindViewHolder, so the cast unboxes a position. With
            // no listener registered, the tap is neither reported nor redrawn.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
            // Runs after the listener, so the rebind sees any selected flag it changed. Any other
            // row it changed needs its own notify call.
            notifyItemChanged((int) v.getTag());
        }
        // Reports the click to the analytics helper whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    static public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public TribeCategoryTagsAdapter(Context context) {
        mContext = context;
    }

    public void updateList(List<TribeAttributeTagDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_attribute_tags, parent, false);
        // One listener serves all rows. The row is identified at click time by its view tag.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Set on every bind, because recycled views move between positions.
        holder.itemView.setTag(position);

        holder.mTagName.setText(mList.get(position).getName());

        if(mList.get(position).getSelected()){
            holder.mTagName.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTagName.setSelected(true);
        }else{
            // Unselected text takes its color from the text_tertiary theme attribute through
            // Misc.getThemeResource. The result is used as a color resource id, so the color
            // follows the active theme.
            holder.mTagName.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext,R.attr.text_tertiary)));
            holder.mTagName.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // Guards the null that updateList may have stored.
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTagName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTagName = (TextView) itemView.findViewById(R.id.tag_name);
        }
    }
}
