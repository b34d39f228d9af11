/*
 * Shows a list of SourceUser search results in one of two row layouts: a full row with user id and
 * follow button, or a compact avatar-and-name row. In both layouts, mSearchKey is marked in the
 * displayed text through getKeyWordSpan. onBindViewHolder stores each row's position as its view
 * tag, and onClick reads that tag back to report taps to OnItemClickListener. The follow button
 * leads to doAction, which runs OtherUserActionTask. On success, doAction writes the returned
 * status into the list entry at the captured position and rebinds that row.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.TribeFollowView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.OtherUserActionTask;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter instance is the click listener for every inflated row, so onClick must recover the
 * row from the view tag.
 */
public class SquareUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private final static int TYPE_ONE_VIEW = 1;
    private final static int TYPE_MORE_VIEW = 2;
    private Context mContext;
    /**
     * Zero means the compact avatar keeps its own size; setAvatarSize sets a non-zero value, which
     * only compact rows apply.
     */
    private int mAvatarSize;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * The list passed to updateList is kept by reference, and doAction indexes into it again
     * later, after a network round trip.
     */
    private List<SourceUser> mUsers = new ArrayList<>();
    /**
     * When true, every row uses the single-user layout regardless of list size.
     */
    private boolean isNovice = false;
    private String mSearchKey;

    public SquareUserAdapter(Context context) {
        mContext = context;
    }

    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
    }

    /**
     * Resolves the theme attribute bk_bt9 to a colour and has BKStringUtils mark keyword inside
     * mark, so callers pass the search key first and the displayed text second.
     */
    private Spannable getKeyWordSpan(String keyword, String mark) {
        return BKStringUtils.getKeyWordSpan(keyword, mark, mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.bk_bt9)));
    }

    /**
     * Replaces the list reference without copying and rebinds everything.
     */
    public void updateList(List<SourceUser> users) {
        mUsers = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mUsers.size() == 1 || isNovice) {
            return TYPE_ONE_VIEW;
        } else if (mUsers.size() > 1) {
            return TYPE_MORE_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ONE_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_search_user, parent, false);
            // The click goes to this adapter's onClick, which depends on the position tag set in
            // onBindViewHolder.
            view.setOnClickListener(this);
            return new OneViewHolder(view);
        } else if (viewType == TYPE_MORE_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_tribe_search, parent, false);
            view.setOnClickListener(this);
            return new ViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The tag is set before any early return, so even a row with a null user gives onClick a
        // position.
        holder.itemView.setTag(position);
        if (holder instanceof ViewHolder) {
            // Only the first compact row gets a 15dp left inset, and every compact row keeps a
            // 10dp right gap. The padding is reset on each bind, so recycled views don't keep the
            // first row's inset.
            if (position == 0) {
                holder.itemView.setPadding(Misc.dpToPx(15), 0, Misc.dpToPx(10), 0);
            } else {
                holder.itemView.setPadding(0, 0, Misc.dpToPx(10), 0);
            }
            ViewHolder viewHolder = (ViewHolder)holder;
            final SourceUser user = mUsers.get(position);
            if (user == null) {
                return;
            }
            // Recycled holders may have shown the new-info label, so it is hidden on every bind.
            viewHolder.mNewInfo.setVisibility(View.GONE);
            viewHolder.mVipAvatar.setCircleAvatar(user.getAvatar(), user.getVicon(), 15, true);
            // Only a size set through setAvatarSize overrides the avatar view's default.
            if (mAvatarSize != 0) {
                viewHolder.mVipAvatar.setAvatarSize(mAvatarSize);
            }
            viewHolder.mName.setText(getKeyWordSpan(mSearchKey, user.getNickname()));
        } else if (holder instanceof OneViewHolder) {
            OneViewHolder oneViewHolder = (OneViewHolder)holder;
            final SourceUser tribe = mUsers.get(position);
            final SourceUser user = mUsers.get(position);
            if (user == null) {
                return;
            }

            if(user.getNickname() != null) {
                oneViewHolder.name.setText(getKeyWordSpan(mSearchKey, user.getNickname()));
            }

            oneViewHolder.mTvUserId.setText(getKeyWordSpan(mSearchKey, user.getUserid()));

            // The follow button is hidden for the signed-in user's own entry, matched by user id
            // against Config. INVISIBLE keeps its space in the layout.
            oneViewHolder.follow.setVisibility(Config.getInstance().getUserId().equals(user.getUserid()) ? View.INVISIBLE : View.VISIBLE);
            oneViewHolder.follow.init(user.getFollowStatus());
            // A fresh listener is installed on every bind, so a recycled holder acts on the user
            // and position bound now.
            oneViewHolder.follow.setOnFollowActionListener(new TribeFollowView.OnFollowActionListener() {
                @Override
                public boolean onFollowAction(TribeFollowView followView, int currentStatus) {
                    // status 1 is "following", so the action is unfollow (0); otherwise follow (1)
                    final int action;
                    if(currentStatus == 1) {
                        action = 0;
                    } else {
                        action = 1;
                    }

                    // Unfollowing goes through a confirm dialog whose first button runs doAction
                    // and whose second only dismisses. Following runs doAction at once.
                    if(action == 0) {
                        BKDialogManager.showBKDialog(
                                mContext,
                                "",
                                mContext.getString(R.string.confirm_cancel_follow),
                                new String[]{mContext.getString(R.string.public_sure), mContext.getString(R.string.public_cancel)},
                                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The position was captured at bind time; doAction
                                        // re-checks it against the current list before using it.
                                        doAction(user.getUserid(), action, position);
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }});
                    } else {
                        doAction(user.getUserid(), action, position);
                    }

                    return false;
                }
            });
            oneViewHolder.avatar.setCircleAvatar(tribe.getCropAvatar(), user.getVicon(), 15, true);
        }
    }

    /**
     * Sends action (0 unfollow, 1 follow) for userId and always toasts the returned message. On
     * success, the reply's current status is stored on the entry only if the position is still in
     * range and still holds the same user id; notifyItemChanged then re-inits its follow view. For
     * example, if position 2 is followed but the list is replaced by two entries meanwhile, 2 >= 2
     * and nothing is updated.
     */
    private void doAction(String userId, int action, int position) {

        OtherUserActionTask.execute(userId, action, new OnTaskFinishedListener<OtherUserActionTask.StatusDao>() {

            @Override
            public void onTaskFinished(int resultCode, String message,
                                       OtherUserActionTask.StatusDao result) {
                Misc.showToast(mContext, message);
                if (!Result.isFail(resultCode)) {
                    if (position >= mUsers.size()) {
                        return;
                    }
                    SourceUser oUser = mUsers.get(position);
                    if (!oUser.getUserid().equals(userId)) {//万一中间list变化了，就不处理了
                        return;
                    }
                    oUser.setFollowStatus(result.getCurrentStatus());
                    notifyItemChanged(position);
                }
            }
        }, mContext);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tag set during binding is read as the row position. The listener runs first, then
        // that row is rebound. Analytics tracking runs whether or not a listener is set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int)v.getTag());
            notifyItemChanged((int)v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mUsers == null ? 0 : mUsers.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClick) {
        mOnItemClickListener = onItemClick;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setAvatarSize(int size) {
        mAvatarSize = size;
    }

    /**
     * Holds the views of list_item_search_user, the single-user layout with follow button.
     */
    static class OneViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView avatar;
        TribeFollowView follow;
        TextView name;
        TextView mTvUserId;

        public OneViewHolder(View itemView) {
            super(itemView);
            avatar = (VipAvatarView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            mTvUserId = itemView.findViewById(R.id.user_id);
            follow = (TribeFollowView) itemView.findViewById(R.id.follow);
        }
    }

    /**
     * Holds the views of recyclerview_item_tribe_search, the compact avatar-and-name layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView mVipAvatar;
        TextView mName;
        RelativeLayout mAvatarLayout;
        TextView mNewInfo;
        public ViewHolder(View view) {
            super(view);
            mVipAvatar = view.findViewById(R.id.vip_avatar);
            mName = view.findViewById(R.id.name);
            mAvatarLayout = view.findViewById(R.id.vip_avatar_layout);
            mNewInfo = (TextView) view.findViewById(R.id.new_info);
        }
    }
}
