/*
 * Shows coin symbols as a single-choice list of radio buttons. updata supplies the symbols and
 * optionally the selected one, setMap supplies which symbols may be chosen, and setCustomEnable
 * governs the first row. Binding combines these to set each button's enabled and checked state. A
 * tap stores the tapped symbol as the selection, redraws every row so only that button is checked,
 * then reports the position to the listener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

public class CoinTypeAdapter extends RecyclerView.Adapter<CoinTypeAdapter.ViewHolder> {

    private Context context;
    //symbols是要生成列表的数据集合,map是选择限制集合
    private List<String> symbols;
    /**
     * A symbol is selectable when its key maps to any non-null value, so a false entry still
     * enables it; a null map enables every symbol.
     */
    private Map<String, Boolean> map;
    /**
     * Starts empty, which matches no symbol, so nothing is checked until a selection is set or a
     * row is tapped.
     */
    private String selection = "";
    private boolean customEnable = true;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public CoinTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CoinTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_coin_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CoinTypeAdapter.ViewHolder holder, int position) {

        // The position is stored on the button so the shared click listener knows which row was
        // tapped.
        holder.coin_type.setTag(position);
        String symbol = symbols.get(position);
        holder.coin_type.setText(symbol);
//        判断虚拟货币字符串长度，不同的长度其字体大小也不同
        if (symbol.length() >= 6) {
            holder.coin_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            holder.coin_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }

        // With customEnable off, row 0 is disabled and unchecked, and binding stops before the map
        // is consulted; with it on, row 0 still goes through the map check below.
        if (position == 0 && !customEnable) {
            holder.coin_type.setChecked(false);
            holder.coin_type.setEnabled(false);
            return;
        } else if (position == 0 && customEnable) {
            holder.coin_type.setEnabled(true);
        }

        if (map != null) {
            if (map.get(symbol) != null) {
                holder.coin_type.setEnabled(true);
            } else {
                holder.coin_type.setChecked(false);
                holder.coin_type.setEnabled(false);
            }
        } else {
            holder.coin_type.setEnabled(true);
        }

//        判断选择的虚拟货币
        if (selection.equals(symbols.get(position)) && holder.coin_type.isEnabled()) {
            holder.coin_type.setChecked(true);
        } else {
            holder.coin_type.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        if (symbols == null) {
            return 0;
        } else {
            return symbols.size();
        }
    }

    /**
     * Keeps the previous selection, so it stays checked if the new list still holds that symbol.
     */
    public void updata(List<String> symbols) {
        this.symbols = symbols;
        notifyDataSetChanged();
    }

    public void updata(List<String> symbols, String selection) {
        this.symbols = symbols;
        this.selection = selection;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RadioButton coin_type;

        public ViewHolder(View itemView) {
            super(itemView);
            coin_type = itemView.findViewById(R.id.coin_type);
            //当触发选中该单选按钮
            coin_type.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Reads the tag set at bind time, then redraws all rows before calling the
                    // listener, so the new selection is already stored when the listener runs.
                    int position = (int) v.getTag();
                    selection = symbols.get(position);
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setMap(Map<String, Boolean> map) {
        this.map = map;
        notifyDataSetChanged();
    }

    public void setMap(Map<String, Boolean> map, String selection) {
        this.map = map;
        this.selection = selection;
        notifyDataSetChanged();
    }

    /**
     * No redraw is requested here; the first row's state changes on the next bind.
     */
    public void setCustomEnable(boolean customEnable) {
        this.customEnable = customEnable;
    }

    public List<String> getSymbols() {
        return symbols;
    }
}
