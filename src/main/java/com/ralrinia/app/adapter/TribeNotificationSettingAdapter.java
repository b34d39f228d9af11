/*
 * Lists notification settings in a ListView, one row per item showing its name and an on/off
 * switch. Rows are reused through a holder kept in the view tag. Each switch change goes to the
 * single registered listener with the row position; the adapter never writes set_value itself, so
 * the listener's owner must update the data and refresh.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.btckan.GetTribeNotificationSettingsTask;

import java.util.ArrayList;
import java.util.List;

public class TribeNotificationSettingAdapter extends BaseAdapter {

    private Context mContext;

    private List<GetTribeNotificationSettingsTask.TribeNotificationDao.TribeNotificationItemDao> mData = new ArrayList<>();

    private OnSwitchButtonClickListener listener;

    /**
     * Keeps the caller's list itself, not a copy, so edits to it show once the caller calls
     * notifyDataSetChanged. Null becomes an empty list.
     */
    public TribeNotificationSettingAdapter(Context context, List<GetTribeNotificationSettingsTask.TribeNotificationDao.TribeNotificationItemDao> data) {
        this.mContext = context;
        if (data == null) {
            this.mData = new ArrayList<>();
        } else {
            this.mData = data;
        }
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }


    /**
     * Positions double as ids, so an item's id changes whenever items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and tags a holder only when no recycled view is given; otherwise the tagged
        // holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tribe_notification_settings_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTribeNotificationName.setText(mData.get(position).set_name);
        // Only set_value 1 turns the switch on; 0 or any other value turns it off.
        viewHolder.mExchangeSettingType.setChecked(mData.get(position).set_value == 1);
        // A new listener on each call captures this row's position and replaces whatever the
        // recycled switch held. The null check lets the switch change before any listener is
        // registered.
        viewHolder.mExchangeSettingType.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                if (listener != null) {
                    listener.onCheckedChanged(view, isChecked, position);
                }
            }
        });
        return convertView;
    }

    /**
     * May be set at any time, because getView's listeners read this field when the switch changes.
     */
    public void setSwichButtonClickListener(OnSwitchButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnSwitchButtonClickListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked, int position);
    }

    public class ViewHolder {
        TextView mTribeNotificationName;
        SwitchButton mExchangeSettingType;

        public ViewHolder(View convertView) {
            mTribeNotificationName = (TextView) convertView.findViewById(R.id.tribe_notification_name);
            mExchangeSettingType = (SwitchButton) convertView.findViewById(R.id.exchange_setting_type);
        }
    }
}
