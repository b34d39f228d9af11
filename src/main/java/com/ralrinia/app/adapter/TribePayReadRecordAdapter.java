/*
 * Shows the users who paid for a piece of content as a RecyclerView list, each row with an avatar,
 * name, verification text and intro. updateList swaps in a new list and redraws every row.
 * onBindViewHolder tags each row view with its position, and onCreateViewHolder makes this adapter
 * the click handler of every row, so onClick reads that tag back to tell the registered
 * OnItemClickListener which row was tapped. Each click is also passed to the Sensors analytics
 * helper, whether or not a listener is set.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.GetContentPayUserTask;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class TribePayReadRecordAdapter extends RecyclerView.Adapter<TribePayReadRecordAdapter.ViewHolder> implements View.OnClickListener{
    private Context context;
    /**
     * Starts as an empty list so that getItemCount and binding work before the first updateList
     * call.
     */
    private List<GetContentPayUserTask.ContentPayUserDao.PayUserDao> mList = Collections.emptyList();

    public TribePayReadRecordAdapter(Context c) {
        this.context = c;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // With no listener set, the click still reaches the analytics call below.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            int position = (int) view.getTag();
            mOnItemClickListener.onItemClick(view, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    static class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView mAvatar;
        TextView mName;
        TextView mUserAddVText;
        TextView mUserIntroText;

        public ViewHolder(View view) {
            super(view);
            mAvatar = (VipAvatarView) view.findViewById(R.id.avatar);
            mName = (TextView) view.findViewById(R.id.name);
            mUserAddVText = (TextView) view.findViewById(R.id.user_addV_text);
            mUserIntroText = (TextView) view.findViewById(R.id.user_intro_text);
        }
    }

    public void updateList(List<GetContentPayUserTask.ContentPayUserDao.PayUserDao> list) {
        // The caller's list is kept by reference; later changes the caller makes to it show on
        // screen only after another notify.
        mList = list;
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the current list in place, so a list handed to updateList is emptied for its
        // owner as well.
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tribe_pay_read_record, parent, false);
        // One listener instance serves all rows; rows are told apart by their tag, not by their
        // holder.
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is set before the null check, so a row with a null entry still carries its
        // position for onClick.
        holder.itemView.setTag(position);
        GetContentPayUserTask.ContentPayUserDao.PayUserDao dao = mList.get(position);
        if (dao != null) {
            //设置头像
            holder.mAvatar.setCircleAvatar(dao.getUser_info().getAvatar(), dao.getUser_info().getVIcon(), 20, true);
            //设置用户名字
            holder.mName.setText(dao.getUser_info().getNickName());
            //设置认证信息
            holder.mUserAddVText.setText(dao.getUser_info().getVInfo());

            holder.mUserIntroText.setText(dao.getUser_info().getIntro());
        }
    }


    /**
     * 获取数量
     */
    @Override
    public int getItemCount() {
        // Guards against a null list passed to updateList.
        if(mList == null){
            return 0;
        }
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever it moves in the list.
        return position;
    }
}
