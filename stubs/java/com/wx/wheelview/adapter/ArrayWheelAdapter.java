// Stand-in for wheelview's ArrayWheelAdapter (not served): one text row per item of the wheel's data.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mList = new ArrayList<>();
    private int mBlankRows;
    private int mRowHeight;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    /** The data, with blankRows empty rows before and after so the ends can reach the middle. */
    public void setData(List<T> list, int blankRows, int rowHeight) {
        mList.clear();
        mList.addAll(list);
        mBlankRows = blankRows;
        mRowHeight = rowHeight;
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return mList.size();
    }

    @Override
    public int getCount() {
        return mList.size() + 2 * mBlankRows;
    }

    @Override
    public T getItem(int position) {
        int index = position - mBlankRows;
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight));
        T item = getItem(position);
        text.setText(item == null ? "" : String.valueOf(item));
        return text;
    }
}
