/*
 * Shows a list of symbol strings as checkable items and tracks the index of the chosen one in
 * selected. When a row is bound, the item whose position equals selected is checked and gets a
 * distinct background. A click reads the position stored in the item's tag and saves it as
 * selected. It then redraws every row, so the previous choice unchecks, and reports the index to
 * the registered listener. update replaces the whole list but leaves selected unchanged, so the
 * row at the same index in the new list appears chosen.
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

public class AIStrategyTickerCoinsAdapter
        extends RecyclerView.Adapter<AIStrategyTickerCoinsAdapter.ViewHolder> {

    public static final String NORMAL = "normal";
    public static final String SEARCH = "search";

    private List<String> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Index of the chosen row, starting with the first row. It is not compared with the list size,
     * so after update with a shorter list no row may appear checked.
     */
    private int selected = 0;
    private OnClickListener onClickListener;

    public AIStrategyTickerCoinsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list reference instead of copying it. A null list is accepted, and
     * getItemCount then reports zero.
     */
    public void update(List<String> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ai_strategy_trade_coins, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String symbol = mList.get(position);
        // The tag is rewritten on every bind. A recycled holder's click handler therefore reads
        // the row it shows now, not the row it was created for.
        holder.item.setTag(position);
        holder.item.setText(symbol);
        if (selected == position) {
            holder.item.setChecked(true);
            holder.item.setBackground(mContext.getResources().getDrawable(R.drawable.otc_background_btn_sold_blue));
        } else {
            holder.item.setChecked(false);
            holder.item.setBackground(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.exchange_bar_bg_buy)));
        }
        // Only the first row shows the leading space view: position 0 gets VISIBLE and position 3
        // gets GONE.
        if (position == 0) {
            holder.space.setVisibility(View.VISIBLE);
        } else {
            holder.space.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox item;
        TextView space;

        public ViewHolder(View view) {
            super(view);
            item = view.findViewById(R.id.item);
            space = view.findViewById(R.id.space);
            item.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // The position comes from the tag set during binding, so it matches the row
                    // this view displays.
                    selected = (Integer) view.getTag();
                    // A full refresh is needed because the old and the new chosen rows must both
                    // rebind to swap their checked state and background.
                    notifyDataSetChanged();
                    if (onClickListener != null) {
                        onClickListener.onClick(selected);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    public interface OnClickListener {
        void onClick(int selected);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public int getSelected() {
        return selected;
    }
}
