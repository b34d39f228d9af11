/*
 * Lists recent contacts with avatar, name and user id, and reports row taps and avatar taps by
 * position to an OnItemClickListener. updateList swaps in the caller's list by reference and
 * redraws. Each bind stores the row's position as the item view's tag. The click listeners are
 * created once in the ViewHolder and read that tag back, so a recycled row reports the position it
 * was last bound to.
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
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class AssetsContactRecentAdapter extends RecyclerView.Adapter<AssetsContactRecentAdapter.ViewHolder> {
    private List<ContactsUserBean> mList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public AssetsContactRecentAdapter(Context context) {
        this.mContext = context;
    }

    public void updateList(List<ContactsUserBean> list) {
        // Kept by reference; null is allowed and shows no rows.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_assets_contact_recent, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set before the null check, so even a row with a null entry reports its current position
        // when tapped.
        holder.itemView.setTag(position);
        ContactsUserBean contactsUserBean = mList.get(position);
        if (contactsUserBean == null) {
            return;
        }
        // The default avatar drawable serves both as placeholder and as error image.
        BKGlideHelper.loadCircleImage(mContext, contactsUserBean.getCropAvatar(), R.drawable.image_default_avatar, R.drawable.image_default_avatar, holder.mAvatar);
        // With a null or empty remark only the nickname shows; otherwise the nickname and then the
        // remark fill the transfer_user_detail format.
        holder.mTvUserName.setText(Misc.isEmptyOrNull(contactsUserBean.getRemark()) ? contactsUserBean.getNickName()
                : String.format(mContext.getResources().getString(R.string.transfer_user_detail), contactsUserBean.getNickName(), contactsUserBean.getRemark()));
        // For example, user id 1024 shows as "ID: 1024".
        holder.mTvUserId.setText(String.format("ID: %s", contactsUserBean.getUserId()));
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Ids equal positions, so an item's id changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        TextView mTvUserName;
        TextView mTvUserId;

        public ViewHolder(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mTvUserName = itemView.findViewById(R.id.tv_user_name);
            mTvUserId = itemView.findViewById(R.id.tv_user_id);
            // Listeners are set once per holder rather than on every bind; the (int) cast needs
            // onBindViewHolder to have set the tag first.
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick((int) itemView.getTag());
                    }
                }
            });
            mAvatar.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemAvatarClick((int) itemView.getTag());
                    }
                }
            });
        }
    }

    /**
     * Avatar taps go to onItemAvatarClick through the avatar's own listener; taps elsewhere on the
     * row go to onItemClick.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemAvatarClick(int position);
    }
}
