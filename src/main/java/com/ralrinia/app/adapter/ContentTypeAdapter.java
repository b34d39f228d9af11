/*
 * Backs a picker whose items are content-type codes "1", "2" and "3", each shown as its localized
 * label. The item equal to currentSelected is marked selected, and setCurrentSelected moves the
 * mark and redraws.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;

import java.util.List;

/**
 * 内容类型选择列表适配器
 */

public class ContentTypeAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    private String currentSelected;
    public ContentTypeAdapter(Context context, List<String> list, String currentSelected) {
        this.list = list;
        this.context = context;
        this.currentSelected = currentSelected;
    }


    @Override
    public int getCount() {
        if (list == null){
            return 0;
        }
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, and convertView is not reused.
        View view = View.inflate(context, R.layout.trade_type_item, null);
        TextView num = view.findViewById(R.id.num);
        String value = list.get(position);
        // Codes other than 1, 2 and 3 keep the text from the layout.
        if (value.equals("1")){
            num.setText(context.getResources().getString(R.string.public_all_posts));
        }else if (value.equals("2")){
            num.setText(context.getResources().getString(R.string.ksite_tribe_article));
        }else if (value.equals("3")){
            num.setText(context.getResources().getString(R.string.ksite_post_trend));
        }
        // currentSelected must not be null, because equals is called on it. The match is exact
        // string equality.
        if (currentSelected.equals(value)){
            num.setSelected(true);
        }else {
            num.setSelected(false);
        }
        return view;
    }

    public void setCurrentSelected(String currentSelected) {
        // Only the selected state changes; the item list stays the same.
        this.currentSelected = currentSelected;
        notifyDataSetChanged();
    }

}
