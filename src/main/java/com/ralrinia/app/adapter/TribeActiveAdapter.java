/*
 * Shows featured tribe content (MessageSourceDao) in a RecyclerView with title, view count,
 * relative post time, author nickname and a rounded thumbnail. One adapter-wide click handler is
 * attached to every row. onBindViewHolder stores the position as the row's tag so that handler can
 * recover it. updateList swaps in a new list and redraws everything.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.MessageSourceDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class TribeActiveAdapter extends RecyclerView.Adapter<TribeActiveAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private TribeRecyclerViewAdapter.OnItemClickListener mOnItemClickListener = null;
    /**
     * Starts as an immutable empty list so getItemCount returns 0 before updateList is called.
     */
    private List<MessageSourceDao> mList = Collections.emptyList();

    public TribeActiveAdapter(Context context) {
        mContext = context;
    }

    public void updateList(List<MessageSourceDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_tribe_featured_contents, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The adapter itself handles clicks for every row; the row index is read from the view tag
        // set during binding.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is an Integer boxed in onBindViewHolder, unboxed here by the cast. After the
            // listener runs, the clicked row is rebound so any change the listener made to its
            // item shows. Neither step happens without a listener.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
            notifyItemChanged((int) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is set before the null check, so a null entry still reports its position when
        // clicked.
        holder.itemView.setTag(position);
        MessageSourceDao dao = mList.get(position);
        if (dao == null) {
            return;
        }
        holder.mTitle.setText(dao.getSourceTitle());
        holder.mPv.setText(String.valueOf(dao.getSource_view_nums()));
        // Creation time is in seconds and is scaled to milliseconds for getTimeDiff.
        holder.mTime.setText(Misc.getTimeDiff(dao.getSourceCtime() * 1000L));
        holder.mTribeName.setText(dao.getSourceUser().getNickname());
        // Loads the first image with a corner radius argument of 5, but only when the context is
        // still valid for Glide and the item has at least one image. Otherwise the drawable is
        // cleared so a recycled row does not keep the previous thumbnail.
        if (Misc.isValidContextForGlide(mContext) && !dao.getSourceImages().isEmpty()) {
            BKGlideHelper.loadRoundImage(mContext, (String) dao.getSourceImages().get(0), 5, holder.mImage);
        } else {
            holder.mImage.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mTitle;
        TextView mTribeName;
        TextView mTime;
        TextView mPv;
        LinearLayout mFooter;

        public ViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.image);
            mTitle = itemView.findViewById(R.id.title);
            mTribeName = itemView.findViewById(R.id.tribe_name);
            mTime = itemView.findViewById(R.id.time);
            mPv = itemView.findViewById(R.id.pv);
            mFooter = itemView.findViewById(R.id.footer);
        }
    }

    /**
     * Takes the listener type declared by TribeRecyclerViewAdapter, not the interface declared
     * below.
     */
    public void setOnItemClickListener(TribeRecyclerViewAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
