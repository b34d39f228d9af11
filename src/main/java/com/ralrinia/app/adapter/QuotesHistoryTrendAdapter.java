/*
 * Lists the history of an index line, one IndexLineBean per row, showing its release time and its
 * act, cons and prev values. updateData replaces the whole list and redraws; getItemCount reports
 * 0 for a null list.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Kchart.bean.IndexLineBean;
import com.ralrinia.app.R;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuotesHistoryTrendAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<IndexLineBean> list = new ArrayList<>();

    public QuotesHistoryTrendAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_quotes_history_trend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder h = (ViewHolder) holder;
        IndexLineBean b = list.get(position);

        // A time of 0 shows "--"; any other value is taken as epoch milliseconds by Date and
        // formatted with diffYearSdf.
        h.releaseTimeTv.setText(0 == b.getTime() ? "--" : DateFormatUtils.diffYearSdf.format(new Date(b.getTime())));
        // Each of the three figures is formatted with 2 decimal places.
        h.actTv.setText(FormatUtils.formatOriginalPrice(b.getAct(), 2));
        h.consTv.setText(FormatUtils.formatOriginalPrice(b.getCons(), 2));
        h.prevTv.setText(FormatUtils.formatOriginalPrice(b.getPrev(), 2));


    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;

        }

        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView releaseTimeTv;
        TextView actTv;
        TextView consTv;
        TextView prevTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            releaseTimeTv = itemView.findViewById(R.id.release_time);
            actTv = itemView.findViewById(R.id.act);
            consTv = itemView.findViewById(R.id.cons);
            prevTv = itemView.findViewById(R.id.prev);
        }
    }


    /**
     * A null argument leaves the list as it is; otherwise the content is replaced, not appended,
     * whatever the parameter name suggests.
     */
    public void updateData(List<IndexLineBean> moreData) {
        if (moreData == null) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        list.addAll(moreData);
        notifyDataSetChanged();
    }
}
