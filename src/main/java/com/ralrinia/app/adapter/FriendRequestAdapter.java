/*
 * Shows friend requests with avatar, nickname and intro. Depending on the request's status code, a
 * row shows either the accept view or a status label. updateList replaces the list and rebinds all
 * rows. Every bind installs a fresh OnMultiClickListener on the row, which passes the bound
 * position and the list entry at that index to OnItemClickListener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetChatNewFriendsTask;
import com.ralrinia.app.util.BKGlideHelper;

import java.util.List;

public class FriendRequestAdapter extends RecyclerView.Adapter<FriendRequestAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Null until updateList is called; getItemCount treats null as empty.
     */
    private List<GetChatNewFriendsTask.NewFriendEntity> mList;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public FriendRequestAdapter(Context context) {
        mContext = context;
    }

    public void updateList(List<GetChatNewFriendsTask.NewFriendEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_friend_request, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        GetChatNewFriendsTask.NewFriendEntity obj = mList.get(position);
        // A null entry returns early, so the row keeps the views from its previous bind and gets
        // no new click listener.
        if (obj == null) {
            return;
        }

        // The default avatar serves as both the placeholder and the error image.
        BKGlideHelper.loadCircleImage(mContext, obj.getAvatar(),
                R.drawable.image_default_avatar, R.drawable.image_default_avatar, holder.mAvatar);

        holder.mTvUserName.setText(obj.getNickName());
        // Status 1 shows the accept view; 2 shows the added label; -1 shows the timed-out label.
        // Any other value leaves visibility and text as the reused holder had them.
        if (obj.getStatus() == 1) {
            holder.mTvAccept.setVisibility(View.VISIBLE);
            holder.mTvStatus.setVisibility(View.GONE);
        } else if (obj.getStatus() == 2) {
            holder.mTvAccept.setVisibility(View.GONE);
            holder.mTvStatus.setVisibility(View.VISIBLE);
            holder.mTvStatus.setText(mContext.getString(R.string.public_added));
        } else if (obj.getStatus() == -1) {
            holder.mTvAccept.setVisibility(View.GONE);
            holder.mTvStatus.setVisibility(View.VISIBLE);
            holder.mTvStatus.setText(mContext.getString(R.string.redpacket_status_time_out));
        }

        holder.mTvIntro.setText(obj.getContent());

        // Replaced on every bind. It captures this bind's position and reads the list when the
        // click happens, so it sees whatever list is current at that moment.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, mList.get(position));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        if (null == mList) {
            return 0;
        }
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        AutoScaleTextView mTvUserName;
        TextView mTvStatus;
        TextView mTvIntro;
        TextView mTvAccept;

        public ViewHolder(View v) {
            super(v);
            mAvatar = (ImageView) v.findViewById(R.id.avatar);
            mTvUserName = (AutoScaleTextView) v.findViewById(R.id.tv_user_name);
            mTvIntro = (TextView) v.findViewById(R.id.tv_intro);
            mTvAccept = (TextView) v.findViewById(R.id.tv_accept);
            mTvStatus = (TextView) v.findViewById(R.id.tv_status);
        }
    }

    /**
     * The id is the position itself, so an item's id changes whenever rows shift.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, GetChatNewFriendsTask.NewFriendEntity item);
    }
}
