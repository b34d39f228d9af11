/*
 * Shows a list of integers as text rows, one depth_item view per entry; getItem returns the same
 * string the row displays, and a null list gives zero rows.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;

import java.util.List;

public class KLineDepthAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> list;


    public KLineDepthAdapter(Context context, List<Integer> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (null == list) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public String getItem(int i) {
        return "" + String.valueOf(list.get(i));
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //这是填充器
        view = View.inflate(context, R.layout.depth_item, null);
        TextView textView = (TextView) view.findViewById(R.id.num);
        textView.setText("" + String.valueOf(list.get(i)));
        return view;
    }
}
