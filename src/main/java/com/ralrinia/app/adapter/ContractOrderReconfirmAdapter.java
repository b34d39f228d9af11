/*
 * Shows a list of contract settings as rows, each with a title and an on/off switch. update
 * replaces the list and refreshes all rows. Binding sets each switch from the item's
 * default_value, and switch changes go to the listener set by setOnItemSwitchCheckedListener
 * together with the bound position.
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
import com.ralrinia.app.protocol.btckan.GetContractSettingsTask;

import java.util.ArrayList;
import java.util.List;

public class ContractOrderReconfirmAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Owned copy of the settings; update copies items into it instead of holding the caller's
     * list.
     */
    private List<GetContractSettingsTask.ContractSettingBean> mData = new ArrayList<>();

    public ContractOrderReconfirmAdapter(Context context) {
        mContext = context;
    }

    private OnItemSwitchCheckedListener mOnItemSwitchCheckedListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_simple_switch_select, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Holder itemHolder = (Holder) holder;
        final GetContractSettingsTask.ContractSettingBean itemBean = mData.get(position);
        itemHolder.title.setText(itemBean.title);
        // Only default_value 1 turns the switch on; 0 or any other value shows it off.
        itemHolder.switchBtn.setChecked(itemBean.default_value==1);
        // Each bind installs a new listener that carries this item's position and replaces the one
        // from the holder's earlier item.
        itemHolder.switchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {


            @Override
            public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                // When no listener is set, switch changes are dropped without any callback.
                if(mOnItemSwitchCheckedListener!=null){
                    mOnItemSwitchCheckedListener.onSwitchChecked(view,isChecked,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mData == null)
            return 0;
        return mData.size();
    }

    /**
     * Null input keeps the current rows, while an empty list clears them before the refresh.
     */
    public void update(List<GetContractSettingsTask.ContractSettingBean> list) {
        if (list == null) return;
        if (mData == null) mData = new ArrayList<>();
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemSwitchCheckedListener(OnItemSwitchCheckedListener onItemSwitchCheckedListener) {
        this.mOnItemSwitchCheckedListener = onItemSwitchCheckedListener;
    }

    public interface OnItemSwitchCheckedListener {
        void onSwitchChecked(SwitchButton view, boolean isChecked, int position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView title;
        SwitchButton switchBtn;

        public Holder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.title);
            switchBtn=itemView.findViewById(R.id.switch_btn);

        }
    }
}
