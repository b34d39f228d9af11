/*
 * Backs a list of indicator names split into a major and a minor section by a literal "title"
 * entry. getView reuses row views through a holder kept in the view tag, shows the major header
 * above position 0, turns a "title" entry into the minor header with its item row hidden, and
 * hides the divider above a header. Taps on a row or on its explain icon report the row's position
 * to a single listener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class IndexSetting_Adapter extends BaseAdapter {

    private List<String> list;
    private Context context;

    public IndexSetting_Adapter(Context context) {

        this.context = context;
    }

    public void update(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<String> getList() {
        // Creates and keeps an empty list when none is set, so callers can add to the returned
        // list; the rows change only after update or notifyDataSetChanged.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row carries its holder in the tag, so the child lookups run once per row
        // view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_index, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String item = list.get(position);

        // Rewritten on every call because the listeners were attached once, when the holder was
        // built, and read the tag at click time.
        viewHolder.itemView.setTag(position);
        viewHolder.index_explain.setTag(position);
        // Example: for [MA, BOLL, title, MACD] the divider is hidden under BOLL, which comes
        // before the title, and under the title itself, and shown under MA and MACD.
        if (position + 1 < list.size() && list.get(position + 1).equals("title")) {
            viewHolder.line.setVisibility(View.INVISIBLE);
        } else {
            if (item.equals("title")) {
                viewHolder.line.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
        }

        // Position 0 always carries the major header and keeps its item row, whatever its text.
        if (position == 0) {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.title.setText(context.getString(R.string.market_kline_major_index_setting));
        } else {
            if (item.equals("title")) {
                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.title.setText(context.getString(R.string.market_kline_minor_index_setting));
                // A title entry shows only the minor header; hiding its item row means it has no
                // clickable row.
                viewHolder.itemView.setVisibility(View.GONE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
                viewHolder.itemView.setVisibility(View.VISIBLE);
            }
        }
        // Set even on title entries, where the item row is hidden.
        viewHolder.index_name.setText(item);
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView line;
        TextView index_name;
        ViewGroup itemView;
        IconTextView index_explain;
        public ViewHolder(View convertView) {
            this.title = convertView.findViewById(R.id.title);
            this.line = convertView.findViewById(R.id.line);
            this.index_name = convertView.findViewById(R.id.index_name);
            this.itemView = convertView.findViewById(R.id.itemView);
            this.index_explain = convertView.findViewById(R.id.index_explain);
            // itemView is the R.id.itemView child found above, not the row root.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int p = (Integer) v.getTag();
                    // The listener field is read at click time, so setting it after rows exist
                    // still takes effect.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(p);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            index_explain.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int p = (Integer) v.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.onExplainClick(p);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
        void onExplainClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
