/*
 * Feeds a RecyclerView legend list in which each row passes a DesBean's color to a Circle view and
 * shows the bean's name beside it. Callers push data through updateList, which copies it into the
 * adapter's own list and rebinds every row. onBindViewHolder then reads that list by position.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.protocol.common.DesBean;

import java.util.ArrayList;
import java.util.List;

public class PieChartDesAdapter extends RecyclerView.Adapter<PieChartDesAdapter.ViewHolder> {

    /**
     * Owned by the adapter and only changed by updateList, which copies the caller's entries into
     * it.
     */
    private List<DesBean> mList = new ArrayList<>();
    private Context mContext;

    public PieChartDesAdapter(Context context) {

        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pie_chart_des, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final DesBean data = mList.get(position);
        // A null entry leaves the row's views as they are.
        if (data == null) {
            return;
        }

        holder.mCircle.setTextColor(data.getColor());
        holder.mName.setText(data.getName());

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        Circle mCircle;
        TextView mName;

        public ViewHolder(View view) {
            super(view);
            mCircle =  view.findViewById(R.id.circle);
            mName =  view.findViewById(R.id.name);
        }
    }

    public void updateList(List<DesBean> list) {
        // A null list is ignored and the current rows stay. A non-null list is copied, so later
        // edits to the caller's list only show after another updateList.
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

}
