/*
 * Renders a grid of candlestick periods as text cells and highlights the one whose string form
 * equals the stored selection. updateList replaces the items and redraws. setCurrentSelection only
 * stores the value, so a redraw is needed afterwards for the highlight to move. Clicks report the
 * adapter position to the listener, and getItemData turns a position back into its period.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class PeriodAdapter extends RecyclerView.Adapter<PeriodAdapter.ViewHolder> {

    private Context mContext;
    private List<CandleStickPeriod> mItems;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Compared with each item's toString() on bind to choose between the highlighted and the plain
     * style.
     */
    private String currentSelection = "";

    public PeriodAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.grid_view_period_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // A new listener is built on every bind and captures the position of that bind, hence the
        // lint suppression. The captured value stays right because updateList redraws every row
        // with notifyDataSetChanged.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position);
                }
            }
        });

        // Both text color and background are set in each branch, so a recycled cell never keeps
        // the style of the other state.
        if (mItems.get(position).toString().equals(currentSelection)) {
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.app_standard_main_blue));
            holder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue6_2_light));
        } else {
            // The unselected style comes from theme attributes resolved through
            // Misc.getThemeResource, so it follows the active theme.
            holder.textView.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext,R.attr.text_tertiary)));
            holder.textView.setBackgroundResource(Misc.getThemeResource(mContext,R.attr.trading_data_gray_selector_bg));
        }

        holder.textView.setText(mItems.get(position).toString());
    }

    /**
     * Does not notify the adapter; call updateList or notifyDataSetChanged afterwards to redraw.
     */
    public void setCurrentSelection(String currentSelection) {
        this.currentSelection = currentSelection;
    }

    /// 更新列表
    public void updateList(List<CandleStickPeriod> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /// 根据位置获取数据
    public CandleStickPeriod getItemData(int position) {
        // Returns null when no list has been set or the position is past the end.
        if (mItems != null && mItems.size() > position) {
            return mItems.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (mItems == null) {
            return 0;
        }
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.itemText);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * item点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
