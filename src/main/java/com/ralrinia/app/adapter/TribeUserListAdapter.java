/*
 * Shows user search results in a RecyclerView, highlights the search key in each name and user id,
 * and lets the viewer follow, unfollow or block from each row. onBindViewHolder sets a row click
 * that passes the bound position to OnItemClickListener. It also sets a follow listener that maps
 * the follow view state to an action, confirms a block or an unfollow in a dialog, and then calls
 * doAction with OtherUserActionTask. On success doAction finds the user by id and removes or
 * updates the row. It leaves the redraw to onNotifyDataSetChanged, so a listener must be set
 * before any follow request finishes.
 */
package com.ralrinia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeFollowView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.OtherUserActionTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TribeUserListAdapter extends RecyclerView.Adapter<TribeUserListAdapter.ViewHolder> {


    public interface OnItemClickListener {
        void onItemClick(int position);

        void onNotifyDataSetChanged();
    }

    private List<TribeUserSimpleDao> mData;
    private Context mContext;
    /**
     * The value 3 switches rows to the unblock texts and to the mapping that can send -1.
     */
    int category;
    /**
     * Set through setSearchKey and applied only to rows bound after that, so a change needs a
     * notify to reach visible rows.
     */
    protected String mSearchKey;

    public TribeUserListAdapter(Activity context, List<TribeUserSimpleDao> data, int category) {
        super();
        this.mContext = context;
        this.mData = data;
        this.category = category;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSearchKey(String searchKey) {
        this.mSearchKey = searchKey;
    }

    /**
     * Resolves the bk_bt9 theme attribute to a color resource through Misc.getThemeResource and
     * passes that color to BKStringUtils, which marks searchValue inside baseStr.
     */
    private Spannable getKeyWordSpan(String searchValue, String baseStr) {
        return BKStringUtils.getKeyWordSpan(searchValue, baseStr,
                mContext.getResources().getColor(
                        Misc.getThemeResource(mContext, R.attr.bk_bt9)),
                0);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_user, parent, false);
        return new TribeUserListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TribeUserListAdapter.ViewHolder holder, final int position) {
        // Each bind sets a new click listener that captures the bind-time position, and
        // onItemClick receives that value.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(onItemClickListener  != null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        final TribeUserSimpleDao user = mData.get(position);
        String cropAvatar = "";
        // A null entry skips all of the binding below, so a reused holder keeps whatever it showed
        // last.
        if (user != null) {
            // 黑名单
            if (category == 3) {
                holder.follow.setText(mContext.getString(R.string.cancel_the_blackout));
                holder.follow.setFollowedText(mContext.getString(R.string.ksite_tribe_black));
                holder.follow.setUnFollowText(mContext.getString(R.string.cancel_the_blackout));
                holder.follow.setCurrentFollowStatus(1);
            }
            cropAvatar = user.getCropAvatar();
            if (user.getNickName() != null) {
                holder.name.setText(getKeyWordSpan(mSearchKey, user.getNickName()));
            }
            holder.mTvUserId.setText(getKeyWordSpan(mSearchKey, user.getUserId()));
            // The button is hidden, but keeps its space, on the signed-in user's own row. equals
            // is called on Config's user id, so that id must not be null.
            holder.follow.setVisibility(Config.getInstance().getUserId().equals(user.getUserId()) ? View.INVISIBLE : View.VISIBLE);
            holder.follow.init(user.getFollowStatus());
            holder.follow.setOnFollowActionListener(new TribeFollowView.OnFollowActionListener() {
                @Override
                public boolean onFollowAction(TribeFollowView v, int action) {
                    // map the follow view state to the action sent with the request
                    if (action == 0) {
                        action = category == 3 ? 0 : 1;
                    } else if (action == 1) {
                        action = category == 3 ? -1 : 0;
                    } else {
                        action = 1;
                    }
                    // Trace of the mapping: state 0 sends 1, or 0 in category 3; state 1 sends 0,
                    // or -1 in category 3; any other state sends 1. The final local lets the
                    // dialog callback capture the action.
                    final int pendingAction = action;
                    String message = "";
                    // Action -1 always asks for confirmation with the block tip. Action 0 asks
                    // with the unfollow text unless the stored status is -1. Everything else runs
                    // at once.
                    if (action == -1) {
                        message = mContext.getString(R.string.msg_block_tip);
                    } else if (action == 0 && user.getFollowStatus() != -1) {
                        message = mContext.getString(R.string.confirm_cancel_follow);
                    }
                    if (TextUtils.isEmpty(message)) {
                        doAction(user.getUserId(), pendingAction, position);
                    } else {
                        BKDialogManager.showBKDialog(mContext, "", message,
                                new String[]{
                                        mContext.getString(R.string.public_sure),
                                        mContext.getString(R.string.public_cancel)
                                },
                                new DialogInterface.OnClickListener[]{
                                        new DialogInterface.OnClickListener() {

                                            @SensorsDataInstrumented
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                doAction(user.getUserId(), pendingAction, position);
                                                dialog.dismiss();
                                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {

                                            @SensorsDataInstrumented
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            }
                                        }
                                }
                        );
                    }
                    // Every path returns false, and the row's look changes only after doAction
                    // succeeds and the listener redraws.
                    return false;
                }
            });
            holder.avatar.setCircleAvatar(cropAvatar, user.getVIcon(), 15, true);
        }
    }

    /**
     * position is passed in but not used, and the row is found again by user id alone.
     */
    private void doAction(String userId, final int pendingAction, final int position) {
        OtherUserActionTask.execute(userId, pendingAction, new OnTaskFinishedListener<OtherUserActionTask.StatusDao>() {
            @Override
            public void onTaskFinished(int result, String message, OtherUserActionTask.StatusDao data) {
                // The server message appears as a toast for success and failure alike. A failure
                // stops here with the data unchanged.
                Misc.showToast(mContext, message);
                if (Result.isFail(result)) {
                    return;
                }
                // A lookup by id still finds a row that moved while the request was running. If
                // the user has since gone, -1 ends the callback.
                final int index = indexOfUser(userId);
                if (index < 0) {
                    return;
                }
                final TribeUserSimpleDao userSimpleDao = mData.get(index);
                // The row is looked up by user id. In blacklist mode, a row whose stored status
                // is -1 is removed. Otherwise its status is taken from the response.
                if (category == 3 && userSimpleDao.getFollowStatus() == -1) {
                    mData.remove(index);
                } else {
                    if (userId.equals(userSimpleDao.getUserId())) {
                        userSimpleDao.setFollowStatus(data.getCurrentStatus());
                    }
                }
                // The adapter does not call notifyDataSetChanged itself. The redraw is left to the
                // listener, which must not be null at this point.
                onItemClickListener.onNotifyDataSetChanged();
            }
        }, mContext);
    }

    /**
     * A linear scan that skips null entries and returns the first index whose id equals userId, or
     * -1. If the same id appears twice, the lower index is returned.
     */
    private int indexOfUser(String userId) {
        for (int i = 0; i < mData.size(); i++) {
            TribeUserSimpleDao item = mData.get(i);
            if (item != null && userId.equals(item.getUserId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public boolean isEmpty() {
        // The result matches getItemCount() == 0: true for a null or an empty list.
        if (mData == null || mData.size()==0) {
            return true;
        }
        return false;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView avatar;
        TextView name;
        TextView mTvUserId;
        TribeFollowView follow;

        public ViewHolder(View view) {
            super(view);
            this.avatar = (VipAvatarView) view.findViewById(R.id.avatar);
            this.name = (TextView) view.findViewById(R.id.name);
            mTvUserId = view.findViewById(R.id.user_id);
            this.follow = (TribeFollowView) view.findViewById(R.id.follow);
        }
    }
}
