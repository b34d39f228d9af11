/*
 * Binds invite records to list rows showing avatar, phone, status tip and registration state, and
 * reuses row views through a ViewHolder kept as the view's tag. updateList replaces the data and
 * redraws. addList appends another page and records the finish flag passed with it.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.DT42MyInviteTask;
import com.ralrinia.app.util.Misc;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class InviteListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 before any data arrives.
     */
    private List<DT42MyInviteTask.DT42InviteDao.InviteDao> mInvites = Collections.emptyList();
    private LayoutInflater mInflater = null;

    /**
     * Holds the isFinish value from the latest addList call; nothing in this adapter reads it.
     */
    public boolean mIsFinish = true;

    public InviteListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void updateList(List<DT42MyInviteTask.DT42InviteDao.InviteDao> invites){
        mInvites = invites;
        notifyDataSetChanged();
    }

    public void addList(List<DT42MyInviteTask.DT42InviteDao.InviteDao> invites,boolean isFinish){
        // Appends in place to the list last passed to updateList, so that list must support
        // addAll, and the caller's own list object grows as well.
        mInvites.addAll(invites);
        notifyDataSetChanged();
        mIsFinish = isFinish;
    }

    @Override
    public int getCount() {
        return mInvites.size();
    }

    @Override
    public Object getItem(int position) {
        return mInvites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder as its tag; a new view is inflated and
        // tagged once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.list_item_invite, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        if(mInvites.get(position).getUser_info() != null && !Misc.isEmptyOrNull(mInvites.get(position).getUser_info().getAvatar())){
            ImageLoader.getInstance().displayImage(mInvites.get(position).getUser_info().getAvatar(),holder.mAvatar);
        } else {
            // When there is no avatar URL, the pending load for this view is cancelled and the
            // image cleared, so a recycled row cannot show an earlier invite's avatar when a late
            // load finishes.
            ImageLoader.getInstance().cancelDisplayTask(holder.mAvatar);
            holder.mAvatar.setImageDrawable(null);
        }
        holder.mPhone.setText(mInvites.get(position).getPhone());
        holder.mTip.setText(mInvites.get(position).getStatus_text());

        // 0 shows the in-progress text and 1 the success text; any other value leaves the status
        // text this view showed before.
        switch (mInvites.get(position).getIs_registed()){
            case 0:
                holder.mStatus.setText(mContext.getResources().getString(R.string.new_invite_status_ing));
                break;
            case 1:
                holder.mStatus.setText(mContext.getResources().getString(R.string.new_invite_status_success));
                break;
            default:
                break;

        }

        return convertView;
    }

    static class ViewHolder {
        RoundedImageView mAvatar;
        TextView mPhone, mStatus;
        TextView mTip;

        ViewHolder(View view) {
            mAvatar = (RoundedImageView) view.findViewById(R.id.avatar);
            mPhone = (TextView) view.findViewById(R.id.phone);
            mTip = (TextView) view.findViewById(R.id.tip);
            mStatus = (TextView) view.findViewById(R.id.status);
        }
    }
}
