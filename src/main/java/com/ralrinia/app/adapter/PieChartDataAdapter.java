/*
 * Lists the percentage values of DesBean entries as text rows. updateList copies the given entries
 * into the adapter's own list and redraws. Each row converts its entry's percent string with
 * ConvertUtils.stringToDouble, passing 0.0 as the fallback, and shows the result through
 * FormatUtils.formatPercent.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.common.DesBean;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class PieChartDataAdapter extends RecyclerView.Adapter<PieChartDataAdapter.ViewHolder> {

    /**
     * Owned by the adapter and only refilled in place, so the shown code never leaves it null.
     */
    private List<DesBean> mList = new ArrayList<>();
    private Context mContext;

    public PieChartDataAdapter(Context context) {
        mContext = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mPercent;

        public ViewHolder(View view) {
            super(view);

            mPercent = (TextView) view.findViewById(R.id.percent);

        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public PieChartDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pie_chart_data, parent, false);

        return new PieChartDataAdapter.ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(PieChartDataAdapter.ViewHolder holder, int position) {

        DesBean desBean = mList.get(position);

        // A null entry returns early and leaves whatever text the recycled holder showed last.
        if (desBean == null) {
            return;
        }

        holder.mPercent.setText(FormatUtils.formatPercent(ConvertUtils.stringToDouble(desBean.getPercent(), 0.0).doubleValue()));
    }

    public void updateList(List<DesBean> list) {

        // A null argument keeps the current rows, while an empty list clears them.
        if (list == null) {
            return;
        }

        mList.clear();
        mList.addAll(list);

        notifyDataSetChanged();
    }
}
