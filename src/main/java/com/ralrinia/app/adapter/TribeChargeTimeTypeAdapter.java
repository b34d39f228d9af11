/*
 * Lists charge time options. Each row shows the option's name and an icon that is visible only
 * while the option is flagged selected. updateList replaces the list and redraws every row.
 * Nothing here handles clicks, so the selected flag is changed elsewhere and needs updateList or a
 * notify call before it shows.
 */
package com.ralrinia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.ChargeTimeTypeDao;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.Collections;
import java.util.List;

public class TribeChargeTimeTypeAdapter extends RecyclerView.Adapter<TribeChargeTimeTypeAdapter.ViewHolder> {
    /**
     * Empty until updateList, giving zero rows.
     */
    private List<ChargeTimeTypeDao> list = Collections.EMPTY_LIST;

    /**
     * Keeps the given reference. Later changes to its items show only after another notify call.
     */
    public void updateList(List<ChargeTimeTypeDao> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_charge_time_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTime.setText(list.get(position).getName());

        // The icon is hidden with GONE, so unselected rows reserve no room for it. Both branches
        // run, because holders are recycled.
        if(list.get(position).getSelected()){
            holder.mIcon.setVisibility(View.VISIBLE);
        }else{
            holder.mIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list passed to updateList yields zero rows.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTime;
        IconTextView mIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mIcon = (IconTextView) itemView.findViewById(R.id.icon);

        }
    }

    static public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
