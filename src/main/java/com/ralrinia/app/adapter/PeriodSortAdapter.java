/*
 * Lets the user choose which candlestick periods are shown, with at most five selected at once.
 * updateList takes the periods, whose own isIsSelected flags hold the choice, and rebuilds the
 * selected list from those flags. Each row's position is stored as its tag on bind. The click
 * handler in the holder reads the tag back, flips that period's flag and keeps the selected list
 * in step, then notifies the listener and redraws. The first row has its own background and is
 * never toggled.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PeriodSortAdapter extends RecyclerView.Adapter<PeriodSortAdapter.ItemViewHolder>{

    private List<CandleStickPeriod> mList;
    /**
     * Periods currently flagged as selected. The click handler keeps it in step with the flags,
     * and initSelectedList and getSelectedList rebuild it.
     */
    private List<CandleStickPeriod> mSelectedList = new ArrayList<>();
    private onItemClickListener mOnItemClickListener;
    private Context mContext;

    public PeriodSortAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_view_period_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.itemView.setTag(position);

        CandleStickPeriod period = mList.get(position);

        holder.time.setText(period.getShortName());

        // Row 0 always gets the plain background whatever its flag, matching the click handler,
        // which never toggles it.
        if(position == 0){
            holder.itemView.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.background1));
        } else {
            if (period.isIsSelected()) {
                holder.itemView.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.item_checked_bg_with_icon));
            } else {
                holder.itemView.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.deposit_network_item_bg));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public boolean isEmpty() {
        return mList == null || mList.isEmpty();
    }

    public void updateList(List<CandleStickPeriod> models) {
        mList = models;
        initSelectedList();
        notifyDataSetChanged();
    }

    /**
     * Clears the list first so repeated calls add no duplicates; a null or empty list leaves the
     * selection empty.
     */
    public void initSelectedList() {
        mSelectedList.clear();
        if(mList != null && !mList.isEmpty()){
            for (CandleStickPeriod period : mList) {
                if (period.isIsSelected()){
                    mSelectedList.add(period);
                }
            }
        }
    }

    /**
     * Rebuilds the list from the flags rather than from the tracked list, and returns the
     * adapter's own list, so later clicks change what the caller holds. mList must already be set.
     */
    public List<CandleStickPeriod> getSelectedList() {
        mSelectedList.clear();
        for (CandleStickPeriod period : mList) {
            if (period.isIsSelected()){
                mSelectedList.add(period);
            }
        }
        return mSelectedList;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView time;

        public ItemViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The tag is the position written in onBindViewHolder.
                    int position = (int) v.getTag();

                    // Row 0 is only recorded for analytics; it is never toggled and never reported
                    // to the listener.
                    if(position == 0){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    CandleStickPeriod period = mList.get(position);
                    if (period.isIsSelected()) {
                        period.setIsSelected(false);
                        mSelectedList.remove(period);
                    } else {
                        // The cap counts every flagged period, including row 0 if its flag is set.
                        // Example: with 5 already selected, a sixth tap shows the tip toast and
                        // changes no flag, but the listener still fires and the list still
                        // redraws.
                        if(mSelectedList.size() < 5){
                            period.setIsSelected(true);
                            mSelectedList.add(period);
                        } else {
                            Misc.showToast(mContext,mContext.getResources().getString(R.string.market_detail_intervals_tips2));
                        }
                    }

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }

                    // A full redraw, so that every row's background reflects the new flags.
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }
}
