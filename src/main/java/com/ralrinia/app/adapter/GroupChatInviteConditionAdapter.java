/*
 * Shows a group chat's join conditions, each row with a status icon, text and an action button.
 * update replaces all rows and redraws. Binding picks the icon, colour and button visibility from
 * the condition's status, and the button hands the condition's action to Misc.doMainActionByType.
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
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.ActionBean;
import com.ralrinia.app.protocol.btckan.common.dao.JoinGroupChatInfoDao;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class GroupChatInviteConditionAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<JoinGroupChatInfoDao.ConditionBean> mData;

    public GroupChatInviteConditionAdapter(Context context) {
        mData = new ArrayList<>();
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_condition_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;

        JoinGroupChatInfoDao.ConditionBean bean = mData.get(position);
        // Status 1 marks a met condition: a green check and no action button. Any other status
        // shows a red icon and makes the button visible.
        if (bean.status == 1) {
            mHolder.statusIcon.setText(BtckanIcons.bk_circle_check_plane.getText());
            mHolder.statusIcon.setTextColor(context.getResources().getColor(R.color.green));
            mHolder.actionBtn.setVisibility(View.GONE);
        } else {
            mHolder.statusIcon.setText(BtckanIcons.bk_new_delete.getText());
            mHolder.statusIcon.setTextColor(context.getResources().getColor(R.color.red));
            mHolder.actionBtn.setVisibility(View.VISIBLE);
        }

        mHolder.contentTv.setText(bean.content);
        // A new listener is set on every bind, replacing the one left from the row this holder
        // showed before. It reads the bean captured for this position.
        mHolder.actionBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A condition without an action does nothing when its button is tapped.
                if (bean.action == null) {
                    return;
                }

                // Passes the action's type, id and parameter; the two trailing arguments are null.
                Misc.doMainActionByType(context,
                        bean.action.type,
                        bean.action.param_id,
                        bean.action.param,
                        null,
                        null);
            }
        });
    }


    @Override
    public int getItemCount() {
        // mData starts as an empty list and is only ever reassigned to a new list, so this null
        // branch is defensive.
        if (mData == null) {
            return 0;
        }

        return mData.size();
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the items are copied into mData,
     * so later changes to the caller's list do not reach the adapter.
     */
    public void update(List<JoinGroupChatInfoDao.ConditionBean> data) {
        if (data == null) {
            return;
        }

        if (mData == null) {
            mData = new ArrayList<>();
        }

        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private IconTextView statusIcon;
        private TextView contentTv;
        private TextView actionBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            statusIcon = itemView.findViewById(R.id.status_icon);
            contentTv = itemView.findViewById(R.id.content);
            actionBtn = itemView.findViewById(R.id.action_btn);
        }
    }
}
