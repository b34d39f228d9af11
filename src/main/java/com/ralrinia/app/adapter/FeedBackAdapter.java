/*
 * Shows a single-choice list of reason strings, each with a checkbox icon. check holds the
 * selected index, or -1 for none. A click stores the tapped position in check, redraws every item
 * so only that one shows as selected, and passes the index to the optional listener. refresh
 * replaces the list but keeps the current check value.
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
import com.ralrinia.app.util.BtckanIcons;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FeedBackAdapter extends RecyclerView.Adapter<FeedBackAdapter.ViewHolder> {
    private Context mContext;
    private List<String> payments;
    /**
     * Compared with each position in onBindViewHolder; the value -1 matches no position, so
     * nothing shows as selected.
     */
    private int check = -1;
    private OnItemClickListener onItemClickListener;

    public FeedBackAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_feedback,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The click handler reads this tag, so it must be set again on every bind for recycled
        // holders.
        holder.itemView.setTag(position);
        holder.reason.setText(payments.get(position));
        // Only the position equal to check gets the selected icon, and every other item is reset
        // to unselected, so at most one appears checked.
        if(check==position){
            holder.check_icon.setText(BtckanIcons.bk_square_checkbox_selected_thin.getText());
        }else{
            holder.check_icon.setText(BtckanIcons.bk_square_checkbox_unselected_thin.getText());
        }
    }

    public void refresh(List<String> paylist){
        this.payments=paylist;
        notifyDataSetChanged();
    }

    public boolean isEmpty(){
        return getItemCount()==0;
    }


    @Override
    public int getItemCount() {
        return payments==null?0:payments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        IconTextView check_icon;
        TextView reason;
        public ViewHolder(View itemView) {
            super(itemView);
            check_icon=itemView.findViewById(R.id.check_icon);
            reason=itemView.findViewById(R.id.reason);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                   // Redrawing every item clears the icon on the item selected before.
                   check = (int) v.getTag();
                   notifyDataSetChanged();
                   if(onItemClickListener!=null){
                       onItemClickListener.onClick(check);
                   }
                   // Reports the click to the analytics library after the selection has been
                   // handled.
                   SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

            });

        }
    }

    public interface OnItemClickListener{
        void onClick(int index);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<String> getPayments() {
        return payments;
    }
}
