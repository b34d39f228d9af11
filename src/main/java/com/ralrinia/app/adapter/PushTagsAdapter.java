/*
 * Flattens a list of push groups into one RecyclerView list of header rows and toggle rows, then
 * binds each row by its view type. update walks each PushBean, adds a header entry with the group
 * name, then one entry per alert with its key, tag, value and custom flag, and redraws everything.
 * Custom rows show an arrow and open a settings screen when tapped; other rows show a switch that
 * is on when push_value is "1". A switch change reports the row's push_key to the listener from
 * setSwichButtonClickListener, which must be set before any switch is toggled, and then updates
 * the cached value.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.main.my.MarketStaringSettingActivity;
import com.ralrinia.app.protocol.btckan.common.dao.AlertsBean;
import com.ralrinia.app.protocol.btckan.common.dao.PushBean;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushTagsAdapter extends RecyclerView.Adapter {

    /**
     * Flat, ordered rows: each group header is followed directly by its alerts, so one position
     * index covers headers and items alike.
     */
    private List<PushTagBean> dataList = new ArrayList<>();
    /**
     * View-type codes returned by getItemViewType; a row is a header only when isGroup equals 1,
     * and every other value renders as an item.
     */
    private int type_group = 1;
    private int type_item = 2;
    private Context mContext;
    private OnSwitchButtonClickListener listener;

    public PushTagsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position).isGroup == 1) {
            return type_group;
        } else {
            return type_item;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header rows use the header layout and every other view type falls through to the item
        // layout; inflating with a null parent means the XML root's layout params are not applied
        // against the RecyclerView.
        if (viewType == type_group) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.push_tags_settings_header, null);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.push_tags_settings_item, null);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).groupTitle.setText(dataList.get(position).group_name);
        } else {
            final ViewHolder h1 = (ViewHolder) holder;
            // The arrow and the switch are never both shown; setting both visibilities on every
            // bind also resets recycled holders.
            if (dataList.get(position).isCustom) {
                h1.rightArrow.setVisibility(View.VISIBLE);
                h1.pushSwitch.setVisibility(View.GONE);
            } else {
                h1.rightArrow.setVisibility(View.GONE);
                h1.pushSwitch.setVisibility(View.VISIBLE);
            }

            h1.pushTitle.setText(dataList.get(position).name);
            // On only for the exact string "1"; "0", null or any other value shows the switch off.
            h1.pushSwitch.setChecked("1".equals(dataList.get(position).push_value));
            h1.pushSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void OnCheckedChanged(final SwitchButton s, final boolean isChecked) {
                    // The listener gets the switch state and the row's push_key before the local
                    // row is changed.
                    listener.onCheckedChanged(s, isChecked,dataList.get(position).push_key);
                    Set<String> set = new HashSet<>();
                    // Rows without a push_tag keep their old push_value; only tagged rows record
                    // the new "1" or "0".
                    if (!Misc.isEmptyOrNull(dataList.get(position).push_tag)) {
                        set.add(dataList.get(position).push_tag);
                        dataList.get(position).push_value = isChecked ? "1" : "0";
                        // Builds one map per tagged row with push_key, push_value and push_tag,
                        // including the value just changed; headers, whose tag is null, and
                        // untagged rows are skipped.
                        List<Map<String,String>> datas = new ArrayList<>();
                        for (PushTagBean data:dataList) {
                            if (!Misc.isEmptyOrNull(data.push_tag)) {
                                Map<String, String> c = new HashMap<>();
                                c.put("push_key", data.push_key);
                                c.put("push_value", data.push_value);
                                c.put("push_tag", data.push_tag);
                                datas.add(c);
                            }


                        }
                    }




                }
            });
            h1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a non-custom row does nothing; only custom rows open the settings
                    // screen.
                    if (dataList.get(position).isCustom) {
                        MarketStaringSettingActivity.startActivity(mContext);
                    }

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void update(List<PushBean> data) {
        // A null list leaves the current rows and display untouched.
        if (data == null) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // Example: two groups with 2 and 1 alerts give 5 rows in order: header, item, item,
        // header, item.
        dataList.clear();
        for (PushBean b : data) {
            PushTagBean c = new PushTagBean();
            c.isGroup = 1;
            c.group_name = b.getName();
            dataList.add(c);
            for (AlertsBean a : b.getAlerts()) {
                PushTagBean bean = new PushTagBean();
                bean.isGroup = 0;
                bean.name = a.getName();
                bean.push_key = a.getPush_key();
                bean.push_tag = a.getPush_tag();
                bean.push_value = a.getPush_value();
                // Only the string "1" marks an alert as custom.
                bean.isCustom = "1".equals(a.getIs_custom());
                dataList.add(bean);
            }
        }
        notifyDataSetChanged();

    }

    public void setSwichButtonClickListener(OnSwitchButtonClickListener listener){
        this.listener = listener;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView groupTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            groupTitle = itemView.findViewById(R.id.group_title);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView pushTitle;
        SwitchButton pushSwitch;
        IconTextView rightArrow;

        public ViewHolder(View itemView) {
            super(itemView);
            pushTitle = itemView.findViewById(R.id.push_title);
            pushSwitch = itemView.findViewById(R.id.push_switch);
            rightArrow = itemView.findViewById(R.id.right_arrow);
        }
    }

    public class PushTagBean {
        public int isGroup;//1是标题，0是标签
        public String group_name;
        public String push_key;
        public String push_tag;
        public String push_value;
        public String name;
        public boolean isCustom;
    }

    public interface OnSwitchButtonClickListener {
        void onCheckedChanged(SwitchButton s, boolean isChecked,String key);
    }
}
