/*
 * Shows a list of limit settings, each row with a title and its currently selected value, and
 * reports which row was tapped by its position. The caller supplies data through refresh, which
 * swaps in the list and redraws every row. The adapter keeps no selection state of its own, so
 * whatever a tap changes must be written into the list by the listener and shown by calling
 * refresh again.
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
import com.ralrinia.app.protocol.btckan.common.dao.OTCLimitDao;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;


public class OTCCreateAdLimitAdapter extends RecyclerView.Adapter<OTCCreateAdLimitAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts as an empty list so getItemCount works before the first refresh; refresh can later
     * set it to null, which counts as zero rows.
     */
    private List<OTCLimitDao> list = new ArrayList<>();
    private OnItemClickListener mListener;



    public OTCCreateAdLimitAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_otc_create_limit, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Keeps the bound position on the row view; nothing in this class reads it back.
        holder.itemView.setTag(position);
        OTCLimitDao dao = list.get(position);
        holder.title.setText(dao.getTitle());
        holder.content.setText(dao.getSelectedTitle());

        // A new listener is attached on every bind and captures the position from that bind;
        // refresh rebinds all rows, so the captured positions match the list it sets.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is optional; the tap is still passed to the analytics helper when
                // none is set.
                if (mListener!=null){
                    mListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);

        }
    }


    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show up at
     * the next rebind.
     */
    public void refresh(List<OTCLimitDao> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
