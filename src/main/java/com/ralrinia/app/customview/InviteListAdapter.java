/*
 * Feeds invite records to a ListView. setInviteList replaces the backing list and appendInvites
 * adds a further page. Both call notifyDataSetChanged, so the list asks getCount and getView
 * again. getView reuses recycled rows through a ViewHolder kept in the view tag, then fills
 * avatar, phone, tip and status text from the record at that position. hasMore is only stored
 * here, for callers that page in more data.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetInvitesTask;
import com.ralrinia.app.util.ColorTextHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class InviteListAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, so getCount returns 0 before any data arrives. setInviteList keeps
     * the caller's list object itself.
     */
    private List<GetInvitesTask.InvitesDao.InviteListDao> inviteList = Collections.emptyList();

    private LayoutInflater inflater = null;

    private Context context;

    static class ViewHolder {

        @Bind(R.id.avatar)
        RoundedImageView mAvatar;
        @Bind(R.id.phone)
        TextView mPhone;
        @Bind(R.id.tip)
        TextView mTip;
        @Bind(R.id.status)
        TextView mStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    public InviteListAdapter(Context mContext) {
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * 是否还有更多数据
     */
    public boolean hasMore = true;

    public void setInviteList(List<GetInvitesTask.InvitesDao.InviteListDao> inviteList) {
        this.inviteList = inviteList;
        notifyDataSetChanged();
    }
    /**
     * Adds in place to the list object last passed to setInviteList, so the caller's list grows as
     * well. hasMore records whether another page exists.
     */
    public void appendInvites(List<GetInvitesTask.InvitesDao.InviteListDao> orders,
            boolean hasMore) {
        inviteList.addAll(orders);
        notifyDataSetChanged();
        this.hasMore = hasMore;
    }

    @Override
    public int getCount() {
        return inviteList.size();
    }

    @Override
    public Object getItem(int position) {
        return inviteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever items are added before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so only freshly inflated rows pay
        // for the view lookups.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            /* 没有view缓存的情况下，算出一个view出来 */
            convertView = inflater.inflate(R.layout.list_item_invite, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        if(!ColorTextHelper.isEmpty(inviteList.get(position).avatar)){
            //不为空用头像显示
            ImageLoader.getInstance().displayImage(inviteList.get(position).avatar,holder.mAvatar);
        } else {
            // Cancelling matters on recycled rows: an image still loading for the row's earlier
            // position could otherwise arrive later and overwrite the cleared avatar.
            ImageLoader.getInstance().cancelDisplayTask(holder.mAvatar);
            holder.mAvatar.setImageDrawable(null);
        }
        holder.mPhone.setText(inviteList.get(position).phone);
        holder.mTip.setText(inviteList.get(position).tips);
        // Status 1 and 2 pick their strings. Any other value leaves whatever status text the
        // recycled row showed before.
        switch (inviteList.get(position).status){
            case 1:
                holder.mStatus.setText(context.getResources().getString(R.string.new_invite_status_ing));
                break;
            case 2:
                holder.mStatus.setText(context.getResources().getString(R.string.new_invite_status_success));
            default:
                break;
        }
        return convertView;
    }
}
