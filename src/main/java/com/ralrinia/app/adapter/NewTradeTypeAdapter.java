/*
 * Shows integer trade-type codes as localized labels in a list and marks the row whose code
 * matches the current selection as selected. Each getView call inflates a fresh trade_type_item
 * row, picks the label string from the code, and sets the selected state of the text view.
 * setCurrentSelected changes the chosen code and asks the list to redraw, so the highlight moves
 * to the new row.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;

import java.util.List;

public class NewTradeTypeAdapter extends BaseAdapter {
    /**
     * Trade-type codes, one per row. getCount treats a null list as empty.
     */
    private List<Integer> list;
    //当前选择
    private int currentSelected;
    private boolean normol;
    private Context context;
    private boolean isForSecuredExchange;

    public NewTradeTypeAdapter(Context context, List<Integer> list,int current){
        this.list=list;
        this.context=context;
        this.currentSelected = current;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public String getItem(int position) {
        // Returns the code as its decimal string, so code 3 gives "3" and not the label shown on
        // screen.
        return "" + list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call because convertView is not reused, so no state
        // carries over from another position.
        View view = View.inflate(context, R.layout.trade_type_item, null);
        TextView name = (TextView) view.findViewById(R.id.num);
        int type = list.get(position);
        // Codes outside 1 to 9 leave the text as the layout defines it.
        if (type == 1) {
            name.setText(getContext().getResources().getString(R.string.spot_buy_limit));
        } else if (type == 2) {
            name.setText(getContext().getResources().getString(R.string.spot_market_order));
        }
        else if (type == 3) {
            name.setText(getContext().getResources().getString(R.string.spot_iceberg_order));
        }
        else if (type == 4) {
            name.setText(getContext().getResources().getString(R.string.spot_plan_entrust));
        }
        else if (type == 5) {
            name.setText(getContext().getResources().getString(R.string.spot_plan_entrust));
        }
        else if (type ==6) {
            name.setText(getContext().getResources().getString(R.string.futures_tracking_delegation));
        }
        else if (type ==7) {
            name.setText(getContext().getResources().getString(R.string.futures_time_weighted_delegation));
        }
        else if (type ==8) {
            name.setText(getContext().getResources().getString(R.string.futures_auto_redution));
        }
        else if (type ==9) {
            name.setText(getContext().getResources().getString(R.string.futures_compulsory_close_position));
        }
        //当前选中的类型设置选中效果
        if (currentSelected != 0 && currentSelected == type) {
            // Reached only for a non-zero selection that equals this row's code, so a selection of
            // 0 highlights nothing; with selection 2, only the row for code 2 is selected.
            name.setSelected(true);
        } else {
            name.setSelected(false);
        }
        return view;
    }

    public void setCurrentSelected(int currentSelected) {
        this.currentSelected = currentSelected;
        // Redraws the visible rows so the highlight follows the new code at once.
        notifyDataSetChanged();
    }

    public void setNormol(boolean normol) {
        this.normol = normol;
    }

    public void setForSecuredExchange(boolean forSecuredExchange) {
        isForSecuredExchange = forSecuredExchange;
    }

    public Context getContext() {
        return context;
    }
}
