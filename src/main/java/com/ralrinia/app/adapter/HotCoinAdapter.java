/*
 * Lists trade pairs in a RecyclerView as tappable "symbol/currency" labels. Each holder attaches
 * its own click listener to the label once, at creation. Every bind stores the current position in
 * the label's tag, so a recycled holder reports the row it was last bound to. updata replaces the
 * list and redraws, and getHots returns that same list reference.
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
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HotCoinAdapter extends RecyclerView.Adapter<HotCoinAdapter.ViewHolder> {
    /**
     * Null until updata is called; getItemCount reports 0 in that state, so no rows are bound.
     */
    private List<TradePair> hots;

    private OnItemClickListener onItemClickListener;
    private Context context;

    public HotCoinAdapter(Context context){
        this.context = context;
    }

    /**
     * Non-static inner class so the click handler reads the adapter's onItemClickListener at click
     * time, meaning a listener set after holders exist still receives clicks.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder {
        public TextView hot;

        public ViewHolder(View view){
            super(view);
            hot = (TextView) view.findViewById(R.id.hot);
            hot.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // The position comes from the tag written in onBindViewHolder, so it reflects
                    // the latest bind of this recycled holder.
                    int position = (Integer)hot.getTag();
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public HotCoinAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_hot_coin, parent,false);
        HotCoinAdapter.ViewHolder viewHolder = new HotCoinAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.hot.setTag(position);

        TradePair tradePair = hots.get(position);
        holder.hot.setText(tradePair.getSymbol() + "/" + tradePair.getCurrency());


    }

    @Override
    public int getItemCount() {
        return hots == null ? 0 : hots.size();
    }

    /**
     * Stores the reference as given, without copying, and redraws every row; passing null makes
     * getItemCount report 0.
     */
    public void updata(List<TradePair> hots){
        this.hots = hots;
        this.notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<TradePair> getHots(){
        return hots;
    }
}
