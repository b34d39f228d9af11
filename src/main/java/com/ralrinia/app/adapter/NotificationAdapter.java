/*
 * Backs a ListView with one row per notification config entry: a coin title and a push switch. The
 * switch state is kept in Config under the entry's push tag, using the Chinese tag when the
 * locale's country is CN and the English tag otherwise. Until Config records that the user has
 * changed a switch, each getView call rewrites every entry's saved state from its default_open
 * flag. Any toggle sets that modified flag, which stops the reseeding.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.btckan.GetSystemNotificationConfigTask;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseAdapter {

    private List<GetSystemNotificationConfigTask.SystemNotificationConfigDao.NotificationDao> mData = new ArrayList<>();
    private Context mContext;

    public NotificationAdapter(Context context, List<GetSystemNotificationConfigTask.SystemNotificationConfigDao.NotificationDao> data) {
        mContext = context;
        // Replaces the initial empty list with the caller's list. It must be non-null, because
        // getCount reads its size directly.
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Reuses the holder stored in a recycled view's tag and inflates only when no view is
        // offered.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.standard_notification_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        holder.mCoinTitle.setText(mData.get(i).coin);

        final String tagEN = mData.get(i).push_tag_en;
        final String tagCN = mData.get(i).push_tag_cn;
        // Picks the tag for the current locale: country CN uses push_tag_cn, and any other country
        // uses push_tag_en.
        String tag = Misc.getCurrentLocale().getCountry().equals("CN") ? tagCN : tagEN;
        Boolean isSwitchModified = Config.getInstance().getNotificationAlertModified();
        // Before any user change, every entry, not just this row's, is saved as its default_open
        // value under the locale's tag. This runs again on each getView.
        if (!isSwitchModified){
            for (GetSystemNotificationConfigTask.SystemNotificationConfigDao.NotificationDao notificatio : mData) {
                if (notificatio.default_open){
                    if (Misc.getCurrentLocale().getCountry().equals("CN")) {
                        Config.getInstance().saveNotificationSystemAlertSingle(notificatio.push_tag_cn, true);
                    }
                    else{
                        Config.getInstance().saveNotificationSystemAlertSingle(notificatio.push_tag_en, true);
                    }
                }
                else{
                    if (Misc.getCurrentLocale().getCountry().equals("CN")) {
                        Config.getInstance().saveNotificationSystemAlertSingle(notificatio.push_tag_cn, false);
                    }
                    else{
                        Config.getInstance().saveNotificationSystemAlertSingle(notificatio.push_tag_en, false);
                    }
                }
            }
        }
        // Reads both tags, so a switch saved as on under either locale shows as checked.
        boolean alertCN = Config.getInstance().getNotificationSystemAlertSingle(tagCN);
        boolean alertEN = Config.getInstance().getNotificationSystemAlertSingle(tagEN);
        holder.switchButton.setChecked(alertCN || alertEN);
        // Registered anew on each bind, so a recycled view writes to the tags of the row it now
        // shows.
        holder.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // Turning on saves only the current locale's tag. Turning off clears both tags, so
                // the OR check above reads as off.
                if (isChecked){
                    Config.getInstance().saveNotificationSystemAlertSingle(tag, true);
                }
                else{
                    Config.getInstance().saveNotificationSystemAlertSingle(tagEN, false);
                    Config.getInstance().saveNotificationSystemAlertSingle(tagCN, false);
                }
                // Marks the settings as user-modified, which stops the default_open reseeding in
                // later getView calls.
                Config.getInstance().setNotificationAlertModified();
            }
        });
        return view;
    }

    class ViewHolder{
        public ViewHolder(View view) {
            mCoinTitle = view.findViewById(R.id.coin_title);
            switchButton = view.findViewById(R.id.push_switch);
        }
        TextView mCoinTitle;
        SwitchButton switchButton;
    }
}
