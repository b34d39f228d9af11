/*
 * A grid adapter over unit-type strings in which at most one cell, the one at selectedPosition, is
 * drawn with the selected background and white text. updateUnitType swaps the data and
 * updateUnitTypeSelected moves the highlight. Both refresh every cell.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class UnitTypeGridAdapter extends BaseAdapter {
    private List<String> data = new ArrayList<>();
    /**
     * -1 means no cell is selected, and any index outside 0..size-1 has the same effect.
     */
    private int selectedPosition = -1;
    private Context context;

    public UnitTypeGridAdapter(Context context) {
        this.context = context;
    }

    public void updateUnitType(@Nullable List<String> data) {
        // Null and empty input both become a fresh empty list, so getCount never sees null. A
        // non-empty list is kept by reference.
        if (data == null || data.size() == 0) {
            this.data = new ArrayList<>();
        } else {
            this.data = data;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call, and convertView is not reused.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_unit_type_grid, viewGroup, false);
        TextView unitType = itemView.findViewById(R.id.unit_type);

        unitType.setText(data.get(i));
        // The tag carries the unit text itself, not the position.
        unitType.setTag(data.get(i));

        if (selectedPosition == i) {
            unitType.setBackgroundResource(Misc.getThemeResource(context, R.attr.button_bg_blue_oval_selector));
            unitType.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            unitType.setBackgroundResource(Misc.getThemeResource(context, R.attr.coin_filter_btn_unselected));
            unitType.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
        }

        return itemView;
    }

    public void updateUnitTypeSelected(int i) {
        selectedPosition = i;
        notifyDataSetChanged();
    }
}
