/*
 * Shows a list of strings as checkbox rows in a RecyclerView with single selection. The selected
 * index starts at 0. A tap on a row stores that row's index, rebinds every row so only that row is
 * checked and highlighted, and then reports the index to an optional listener. update swaps the
 * list by reference and leaves the selected index as it was.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TickerCoinsAdapter extends RecyclerView.Adapter<TickerCoinsAdapter.ViewHolder> {

    private List<String> mList = new ArrayList<>();
    private OnClickListener onClickListener;
    /**
     * This is the index of the checked and highlighted row. It stays 0 until a tap, and update
     * does not reset it.
     */
    private int selected = 0;
    private Context mContext;

    public static final String NORMAL = "normal";
    public static final String SEARCH = "search";

    public TickerCoinsAdapter(Context context) {
        this.mContext = context;
    }

    public void update(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_trade_coins, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String item = mList.get(position);

        // The holder's click handler is attached once, when the holder is created. It finds which
        // row was tapped from this tag, so the tag must be refreshed on every bind.
        holder.item.setTag(position);
        holder.item.setText(item);
        // Both branches set the checked state and the background, because holders are recycled and
        // would otherwise keep the look of the row they showed before.
        if (selected == position) {
            holder.item.setChecked(true);
            holder.item.setBackground(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.stop_profit_loss_background)));
        }
        else {
            holder.item.setChecked(false);
            holder.item.setBackground(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.exchange_bar_bg_buy)));
        }
        // Only the first row shows its space view. Other rows use GONE, so the view takes no
        // layout room.
        if(position==0){
            holder.space.setVisibility(View.VISIBLE);
        }else{
            holder.space.setVisibility(View.GONE);
        }
   }

    @Override
    public int getItemCount() {
        return this.mList == null? 0 :mList.size();
    }

    /**
     * The class is non-static so that its click handler can write the adapter's selected field and
     * call notifyDataSetChanged.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox item;
        TextView space;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (CheckBox)itemView.findViewById(R.id.item);
            space = (TextView)itemView.findViewById(R.id.space);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int position = (Integer) v.getTag();

                    selected = position;
                    // The full rebind is what unchecks the previously selected row. It also
                    // overrides the checkbox's own toggle, so tapping the selected row leaves it
                    // checked.
                    notifyDataSetChanged();
                    if (onClickListener != null) {
                        onClickListener.onClick(selected);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

        }

    }

    public interface OnClickListener {
        public void onClick(int position);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public int getSelected() {
        return selected;
    }
}
