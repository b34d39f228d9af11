/*
 * Shows a list of up-vote users in a RecyclerView, each row with a VIP avatar and a nickname, and
 * passes row taps to an optional listener along with the tapped user's id. The owner supplies data
 * through updateList and must then notify the adapter itself, because updateList only swaps the
 * list reference. A null list is allowed: isEmpty reports true and getItemCount reports zero.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.GetUpVoteListTask;

import java.util.Collections;
import java.util.List;

public class UpVoteUsersAdapter extends RecyclerView.Adapter<UpVoteUsersAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts as the shared immutable empty list, so counting works before the first updateList
     * call.
     */
    private List<GetUpVoteListTask.UpVoteDao.User> mList = Collections.EMPTY_LIST;
    private OnItemClickListener mOnItemClickListener = null;

    public UpVoteUsersAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Stores the caller's list as it is; the RecyclerView does not redraw until the caller calls a
     * notify method.
     */
    public void updateList(List<GetUpVoteListTask.UpVoteDao.User> list) {
        mList = list;
    }

    /**
     * A null list and an empty list both count as empty.
     */
    public boolean isEmpty() {
        if (mList == null || mList.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public UpVoteUsersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_up_vote_users, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GetUpVoteListTask.UpVoteDao.User mUserDao = mList.get(position);

        holder.mLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemClickListener != null && mUserDao != null) {
                    // The position is read from the holder at tap time, so it follows the row if
                    // items shifted after binding. The user id comes from the item captured at
                    // bind time.
                    mOnItemClickListener.onItemClick(v,holder.getAdapterPosition(), mUserDao.getUserid());
                }
            }
        });

        holder.mAvatar.setCircleAvatar(mUserDao.getAvatar(), mUserDao.getVicon(), 14, true);

        holder.mName.setText(mUserDao.getNickname());
    }

    @Override
    public int getItemCount() {
        if (mList == null) return 0;
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay fixed when items are inserted or
        // removed.
        return position;
    }
    static class ViewHolder extends RecyclerView.ViewHolder {

        View mLayout;
        VipAvatarView mAvatar;
        TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.layout);
            mAvatar = (VipAvatarView) itemView.findViewById(R.id.vip_avatar);
            mName = (TextView) itemView.findViewById(R.id.name);
        }
    }


    public interface OnItemClickListener {

        void onItemClick(View view, int position, String userId);
    }
}
