/*
 * Adapts a list of strings for a search suggestion list and filters them by substring. data is the
 * list on screen, and fData is the source that setData fills. setData must be called before
 * filtering, since performFiltering reads fData.size(). A filter pass keeps the fData entries that
 * contain the query. If there are any matches, publishResults swaps them in as data and pads the
 * list with empty strings, which show as hidden rows.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralrinia.app.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter implements Filterable {

    LayoutInflater con;
    private List<String> data;
    private List<String> fData;
    private final Object mLock = new Object();
    private MyFilter mFilter = null;

    public FilterAdapter(Context cxt, List<String> data) {
        con = LayoutInflater.from(cxt);
        mFilter = new MyFilter();
        // Copies the initial list into data; fData stays unset until setData is called.
        this.data = new ArrayList<String>(data);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public void setData(List<String> data) {
        // Copies the list, so later changes to the caller's list do not change the filter source.
        this.fData = new ArrayList<String>(data);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder = null;
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = con.inflate(R.layout.search_histroy_item, null);
            hoder.te = (TextView) convertView.findViewById(R.id.filter_textview);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // Empty strings are the padding added by publishResults, so their text view is hidden.
        if(data.get(position).equals("")){
            hoder.te.setVisibility(View.GONE);
        }else{
            hoder.te.setText(data.get(position));
            hoder.te.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public Filter getFilter() {

        return mFilter;
    }

    public List<String> getData() {
        return data;
    }

    class ViewHoder {

        TextView te;
    }

    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            int count = fData.size();
            List<String> nlist = new ArrayList<String>();
            String filterseq = "";
            for (int i = 0; i < count; i++) {
                filterseq = fData.get(i);
                // The match is a case-sensitive substring check. A null query matches nothing,
                // giving zero results.
                if (filterseq != null && constraint != null && filterseq.contains(constraint)) {
                    nlist.add(filterseq);
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The matches list becomes the displayed data, so the padding is added to the new list
            // and not to fData.
            data = (List<String>) results.values;
            if (results.count > 0) {
                //如果有5个以下则加上空数据占位
                if(data.size()<=5){
                    while(data.size()<=5){
                        data.add("");
                    }
                }
                notifyDataSetChanged();
            } else {
                // With no matches, data is the empty results list, and the views are invalidated.
                notifyDataSetInvalidated();
            }
        }
    }
}
