/*
 * Lists notification rules from a list of string-keyed maps, one row each, and lets the user
 * switch each rule on or off. getView fills a recycled row through its ViewHolder. Flipping the
 * switch writes the new state back into the row's map, redraws the list, and then sends the change
 * through NotificationUpdateTask, reporting only failures.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.notification.Notification;
import com.ralrinia.app.protocol.notification.NotificationUpdateTask;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.UiUtils;

import java.util.List;
import java.util.Map;

public class CustomNotificationAdapter extends BaseAdapter {

    /**
     * Each map needs the keys market_1_coin_type, market_1_name, description, open_close (a
     * Boolean) and obj (a Notification). A missing open_close makes the unboxing in getView throw
     * NullPointerException.
     */
    private List<Map<String, Object>> items;
    private Context context;

    public CustomNotificationAdapter(List<Map<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {

        @Bind(R.id.custom_notification_coin)
        TextView coin;
        @Bind(R.id.custom_notification_policy)
        TextView policy;
        @Bind(R.id.push_switch)
        SwitchButton switchButton;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //加载布局为一个视图
        ViewHolder holder;
        // A row is inflated only when no view is recycled, and its holder is stored as the tag so
        // later reuse skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_notification_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, coin type "btc" and name "Spot" give "BTC Spot".
        String text = items.get(position).get("market_1_coin_type").toString().toUpperCase()
                + " " + (String) items.get(position).get("market_1_name");
        holder.coin.setText(text);
        holder.policy.setText((String) items.get(position).get("description"));
        holder.switchButton.setChecked(((Boolean) items.get(position).get("open_close")));

        holder.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // position is captured from this getView call, so the listener updates the map of
                // the row it was bound for. The state is stored before the request, so the redraw
                // keeps the switch where the user left it.
                items.get(position).put("open_close", isChecked);
                notifyDataSetChanged();
                updateNotification(isChecked, ((Notification) items.get(position).get("obj")).id);
            }
        });
        return convertView;
    }

    private void updateNotification(Boolean open_col, String strategyId) {
        NotificationUpdateTask task = new NotificationUpdateTask(open_col, strategyId);
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {

            @Override
            public void onTaskFinished(Object result) {
                Result r = (Result) result;
                // A null result also counts as failure; success shows nothing.
                if (r == null || !r.isSuccess()) {
                    UiUtils.showToastRes(context, R.string.msg_open_close_notification_fail);
                }
            }
        });
        task.execute();
    }

}
