/*
 * Lists users from a search in a RecyclerView, using either a detailed single-user row or a
 * compact row for each user. When exactly one user is shown, or the adapter was built in novice
 * mode, every row uses the detailed layout with intro, verification text and a follow button;
 * otherwise each row shows only an avatar and the nickname. Both layouts highlight the search key
 * in the nickname. Row taps go through this adapter's own onClick, which reads the position that
 * onBindViewHolder stored in the row's tag. Follow changes go through doAction, which updates the
 * row when the server answers.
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

public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Replaced as a whole by updateList; getItemCount treats a null list as empty.
     */
    private List<SourceUser> mUsers = new ArrayList<>();
    /**
     * Key highlighted in nicknames. Set it before updateList so that the full rebind picks it up.
     */
    private String mSearchKey;
    /**
     * When true, every row uses the detailed single-user layout, whatever the list size.
     */
    private boolean isNovice = false;
    /**
     * Zero leaves the compact avatar at its layout size; any other value is applied to the avatar
     * on each bind.
     */
    private int mAvatarSize;
    private static final int TYPE_ONE_VIEW = 1;
    private static final int TYPE_MORE_VIEW = 2;

    public UserAdapter(Context context) {
        this.mContext = context;
    }

    public UserAdapter(Context context, boolean isNovice) {
        this.mContext = context;
        this.isNovice = isNovice;
    }

    public void setSearchKey(String key) {
        this.mSearchKey = key;
    }

    /**
     * Resolves the color of the theme attribute bk_bt9 for the current context and passes it, with
     * the key and the text, to BKStringUtils.getKeyWordSpan.
     */
    private Spannable getKeyWordSpan(String key, String source) {
        return BKStringUtils.getKeyWordSpan(key, source, mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.bk_bt9)));
    }

    /**
     * Notifies a full data change because the view type of every row depends on the list size. For
     * example, growing from one user to two moves every row from the detailed layout to the
     * compact one.
     */
    public void updateList(List<SourceUser> users) {
        this.mUsers = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // This is checked before the size test, so novice mode wins even for a list of several
        // users.
        if (mUsers.size() == 1 || isNovice) {
            return TYPE_ONE_VIEW;
        } else if (mUsers.size() > 1) {
            return TYPE_MORE_VIEW;
        }else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ONE_VIEW) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_tribe_user_info, parent, false);
            // The adapter itself is the click listener; it finds the row through the position tag
            // set in onBindViewHolder.
            itemView.setOnClickListener(this);
            return new OneViewHolder(itemView);
        } else if(viewType ==TYPE_MORE_VIEW) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_tribe_search, parent, false);
            rootView.setOnClickListener(this);
            return new ViewHolder(rootView);
        }else {
            return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Stored on every bind, so onClick gets the current position of a recycled view.
        holder.itemView.setTag(position);
        if (holder instanceof ViewHolder) {
            // The first compact row gets 15dp of left padding and later rows get none; every
            // compact row gets 10dp on the right.
            if (position == 0) {
                holder.itemView.setPadding(Misc.dpToPx(15), 0, Misc.dpToPx(10), 0);
            } else {
                holder.itemView.setPadding(0, 0, Misc.dpToPx(10), 0);
            }
            ViewHolder h = (ViewHolder) holder;
            SourceUser u = mUsers.get(position);
            if (u == null) return;
            // The new-info badge is always hidden in this adapter.
            h.mNewInfo.setVisibility(View.GONE);
            h.mVipAvatar.setCircleAvatar(u.getAvatar(), u.getVicon(), 15, true);
            if (mAvatarSize != 0) {
                h.mVipAvatar.setAvatarSize(mAvatarSize);
            }
            h.mName.setText(getKeyWordSpan(mSearchKey, u.getNickname()));
        }else if(holder instanceof OneViewHolder){
            OneViewHolder h = (OneViewHolder) holder;
            SourceUser user = mUsers.get(position);
            SourceUser u = mUsers.get(position);
            if (u != null) {
                if (u.getNickname() != null)
                    h.name.setText(getKeyWordSpan(mSearchKey, u.getNickname()));
                // The verification text and the intro collapse when they are empty, so the
                // detailed row shrinks to fit.
                h.userAddVText.setVisibility(Misc.isEmptyOrNull(u.getVinfo()) ? View.GONE : View.VISIBLE);
                h.userIntroText.setVisibility(Misc.isEmptyOrNull(u.getIntro()) ? View.GONE : View.VISIBLE);
                h.userAddVText.setText(u.getVinfo());
                h.userIntroText.setText(u.getIntro());
                // The button is hidden on the signed-in user's own entry. INVISIBLE keeps the
                // button's space, so the row layout does not shift.
                h.follow.setVisibility(Config.getInstance().getUserId().equals(u.getUserid()) ? View.INVISIBLE : View.VISIBLE);
                h.follow.init(u.getFollowStatus());
                h.follow.setOnFollowActionListener(new TribeFollowView.OnFollowActionListener() {
                    @Override
                    public boolean onFollowAction(TribeFollowView v, int status) {
                        // Status 1 is treated as following, so the action becomes 0 (unfollow),
                        // which needs confirmation first; any other status sends action 1 straight
                        // away.
                        int action = status == 1 ? 0 : 1;
                        if (action == 0) {
                            // 二次确认取消关注
                            BKDialogManager.showBKDialog(mContext, "", mContext.getString(R.string.confirm_cancel_follow), new String[]{mContext.getString(R.string.public_sure), mContext.getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The unfollow is sent only from the confirm button;
                                            // the cancel button just closes the dialog.
                                            doAction(u.getUserid(), action, position);
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }
                                    }
                            });
                        } else {
                            doAction(u.getUserid(), action, position);
                        }
                        return false;
                    }
                });
                // user and u are the same list element, so this shows that user's cropped avatar.
                h.avatar.setCircleAvatar(user.getCropAvatar(), u.getVicon(), 15, true);
            }
        }
    }

    /**
     * Sends the follow action for uid and shows the server message whatever the outcome. On
     * success it checks that the row still exists and still holds the same user, because
     * updateList may have replaced the list while the request ran. For example, if the list shrank
     * to 3 users, a reply for position 5 is dropped. Only then is the status from the reply stored
     * on the user and the row rebound.
     */
    private void doAction(final String uid, final int action, final int position) {
        OtherUserActionTask.execute(uid, action, new OnTaskFinishedListener<OtherUserActionTask.StatusDao>() {
            @Override
            public void onTaskFinished(int status, String msg, OtherUserActionTask.StatusDao dao) {
                Misc.showToast(mContext, msg);
                if (!Result.isFail(status) && position < getItemCount()) {
                    SourceUser user = mUsers.get(position);
                    if (user.getUserid().equals(uid)) {
                        user.setFollowStatus(dao.getCurrentStatus());
                        notifyItemChanged(position);
                    }
                }
            }
        }, mContext);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer set by onBindViewHolder. The tapped row is rebound after the
            // listener runs; without a listener only the tracking call happens.
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
            notifyItemChanged(((int) view.getTag()));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getItemCount() {
        if (mUsers == null) return 0;
        return mUsers.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setAvatarSize(int size) {
        mAvatarSize = size;
    }

    /**
     * Compact row holding the avatar and the nickname, plus a new-info badge that binding hides.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView mVipAvatar;
        TextView mName;
        TextView mNewInfo;
        RelativeLayout mAvatarLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mVipAvatar = (VipAvatarView) itemView.findViewById(R.id.vip_avatar);
            mName = (TextView) itemView.findViewById(R.id.name);
            mAvatarLayout = (RelativeLayout) itemView.findViewById(R.id.vip_avatar_layout);
            mNewInfo = (TextView) itemView.findViewById(R.id.new_info);

        }
    }

    /**
     * Detailed row used for a single user or in novice mode, including the follow button.
     */
    static class OneViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView avatar;
        TextView name;
        TextView userAddVText;
        TextView userIntroText;
        TribeFollowView follow;

        public OneViewHolder(View itemView) {
            super(itemView);
            avatar = (VipAvatarView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            userAddVText = (TextView) itemView.findViewById(R.id.user_addV_text);
            userIntroText = (TextView) itemView.findViewById(R.id.user_intro_text);
            follow = (TribeFollowView) itemView.findViewById(R.id.follow);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
