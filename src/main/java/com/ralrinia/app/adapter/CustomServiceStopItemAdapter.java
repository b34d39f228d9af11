/*
 * Shows a single-choice list of name/value options, with each name in a row and the chosen row
 * highlighted by a themed background and blue text. selectedPos holds the chosen index and starts
 * at -1 for no choice. A row click first notifies the listener, then moves the selection by
 * rebinding the old and new rows. The owner reads the chosen entry's value through
 * getSelectedBusiness, and update replaces the options without resetting the selection.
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
import com.ralrinia.app.protocol.btckan.NameValueDao;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CustomServiceStopItemAdapter extends RecyclerView.Adapter {
    private List<NameValueDao> mData = new ArrayList();
    private Context context;
    /**
     * Starts at -1 and is not reset by update, so it can point past the end after the list
     * shrinks; getSelectedBusiness checks for that.
     */
    private int selectedPos = -1;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void onItemSelected();
    }

    public CustomServiceStopItemAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_custom_service_stop_layout, parent, false);
        //实例化viewholder
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.content.setText(mData.get(position).name);
        // Selected and unselected styles are both set on every bind, because a recycled holder may
        // still show the other style.
        if (position == selectedPos) {
            viewHolder.content.setBackground(this.context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.notice_item_selected)));
            viewHolder.content.setTextColor(this.context.getResources().getColor(R.color.blue));
        } else {
            viewHolder.content.setBackground(this.context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.notice_item_unselected)));
            viewHolder.content.setTextColor(this.context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
        }
        // A new listener is attached on each bind, and it uses the position this row was bound at.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener runs on every click, even on the row that is already selected, and
                // gets no position; the owner reads the choice through getSelectedBusiness.
                if (onItemClickListener != null)
                    onItemClickListener.onItemSelected();
                if (position == selectedPos) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Rebinding the old row and then the new one moves the highlight: with row 2
                // selected, a click on row 4 redraws row 2 unselected and row 4 selected.
                notifyItemChanged(selectedPos);
                selectedPos = position;
                notifyItemChanged(selectedPos);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Deferred with post so the width change runs after the current bind pass, and
        // WRAP_CONTENT makes each row only as wide as its text.
        viewHolder.itemView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.itemView.setLayoutParams(params);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mData == null)
            return 0;
        return mData.size();
    }

    public void update(List<NameValueDao> data) {
        if (data == null)
            return;
        if (mData == null)
            mData = new ArrayList<>();
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public String getSelectedBusiness() {
        // Returns an empty string when nothing is selected or the index is out of range; for
        // example, selectedPos 5 after an update to 3 entries.
        if (selectedPos < 0 || selectedPos >= mData.size())
            return "";
        return mData.get(selectedPos).value;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
