/*
 * Lists OTC limit options for the limit picker used when creating an ad, showing each
 * OTCLimitContent's title. The caller provides the entries through update, which redraws every
 * row. Before that call, or after update(null), the row count is 0. Binding writes the position
 * into the row's tag, and a click uses it to hand the matching entry to the listener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.OTCLimitDao;

import java.util.List;

public class CreateAdSelectLimitAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Set only by update and kept by reference; null until then.
     */
    private List<OTCLimitDao.OTCLimitContent> list;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(OTCLimitDao.OTCLimitContent otcPair);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public CreateAdSelectLimitAdapter(Context c) {
        context = c;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);

            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (mOnItemClickListener != null ) {
                        int pos = (int) view.getTag();
                        // Uses the position from the last bind and passes the list's own entry
                        // object to the listener.
                        mOnItemClickListener.onItemClick(list.get(pos));
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_search_create_ad_limit, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        OTCLimitDao.OTCLimitContent value = list.get(position);
        holder.itemView.setTag(position);
        // Only getTitle is shown; no other field of the entry is bound.
        viewHolder.title.setText(value.getTitle());
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    public void update(List<OTCLimitDao.OTCLimitContent> list) {
        // Replaces the entries and rebinds all rows at once.
        this.list = list;
        notifyDataSetChanged();
    }
}
