/*
 * Adapts a list of strings for an AdapterView. Each row inflates trade_type_item and shows its
 * string in the num TextView, marked as selected. getCount returns 0 for a null list.
 * setCurrentSelected stores the value and redraws the rows.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;

import java.util.List;

public class ImageSelectAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private String currentSelected;
    private boolean normol;
    public ImageSelectAdapter(Context context, List<String> list, String currentSelected){
        this.list = list;
        this.context = context;
        this.currentSelected = currentSelected;
    }
    @Override
    public int getCount() {
        if(list == null){
            return 0;
        }
        return list.size();
    }

    @Override
    public String getItem(int position) {
        // Reads straight from the list; only positions below getCount are valid.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(context, R.layout.trade_type_item,null);
        TextView doubt = (TextView)convertView.findViewById(R.id.num);
        // A null list is never reached here, because getCount then returns 0 and no rows are
        // requested.
        doubt.setText(list.get(position));
        doubt.setSelected(true);

        return convertView;
    }

    public void setCurrentSelected(String currentSelected) {
        this.currentSelected = currentSelected;
        notifyDataSetChanged();
    }

    public void setNormol(boolean normol) {
        this.normol = normol;
    }
}
