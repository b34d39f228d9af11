/*
 * Shows a mixed list of Serializable items in which only SourceUser entries get a row, each with
 * avatar, nickname, intro and a follow button. The two listeners are attached once per holder in
 * onCreateViewHolder and are shared by every row, so they find their data through view tags that
 * onBindViewHolder writes: the adapter position on the row view and the user id on the follow
 * button. A row tap opens that user's home page. A follow-button tap turns the current follow
 * status into a follow or unfollow request, asks for confirmation before unfollowing, and sends
 * the request through doAction.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeFollowView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.btckan.OtherUserActionTask;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned for SourceUser items only; any other item gets the base adapter's default type, for
     * which onCreateViewHolder builds no user row.
     */
    protected static final int TYPE_USER = 2;

    private Context mContext;
    private List<Serializable> mData = new ArrayList<>();

    public RecommendAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy; passing null is allowed because
     * getItemCount then reports 0.
     */
    public void updateList(List<Serializable> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mData == null) return 0;
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Expects a position inside the current list, as RecyclerView supplies after getItemCount.
        Serializable item = mData.get(position);
        if (item instanceof SourceUser) {
            return TYPE_USER;
        }
        return super.getItemViewType(position);
    }

    /**
     * Returns the same list the adapter draws from, so changes made through it appear only after a
     * notify call.
     */
    public List<Serializable> getData() {
        return mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_USER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_recommend_user, parent, false);
            holder = new UserViewHolder(view);
            ((UserViewHolder) holder).mUBtn.setOnFollowActionListener(defaultFollowActionListener);
            holder.itemView.setOnClickListener(defaultJumpUserListener);
        }
        return holder;
    }

    private OnMultiClickListener defaultJumpUserListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The tag is the position written in onBindViewHolder; the range check drops taps that
            // point past the current list, e.g. tag 5 after updateList left 3 items.
            int position = (int) v.getTag();
            if (position >= 0 && position < getItemCount()) {
                Serializable serializable = mData.get(position);
                if (serializable instanceof SourceUser) {
                    SourceUser user = (SourceUser) serializable;
                    if (!TextUtils.isEmpty(user.getUserid())) {
                        UserHomeActivity.startActivity(mContext, user.getUserid());
                    }
                }
            }
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stored for defaultJumpUserListener, which cannot capture the position because it is
        // created before binding.
        holder.itemView.setTag(position);
        if (holder instanceof UserViewHolder) {
            UserViewHolder uHolder = (UserViewHolder) holder;
            Serializable serializable = mData.get(position);
            if (serializable instanceof SourceUser) {
                SourceUser user = (SourceUser) serializable;
                // Set before the empty check, so a row without a user id gives the follow listener
                // an empty tag and it returns without a request.
                uHolder.mUBtn.setTag(user.getUserid());
                if (!TextUtils.isEmpty(user.getUserid())) {
                    uHolder.mUAvatar.setCircleAvatar(user.getAvatar(), user.getVicon(), 20, true);
                    uHolder.mUAvatar.setHomeBorder();
                    uHolder.mUName.setText(user.getNickname());
                    uHolder.mUInfo.setText(user.getIntro());
                    uHolder.mUBtn.setCurrentFollowStatus(user.getFollowStatus());
                } else {
                    uHolder.mUName.setText("");
                    uHolder.mUInfo.setText("");
                }
            }
        }
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView mUAvatar;
        TextView mUName;
        TextView mUInfo;
        TribeFollowView mUBtn;

        public UserViewHolder(View itemView) {
            super(itemView);
            mUAvatar = itemView.findViewById(R.id.user_avatar);
            mUName = itemView.findViewById(R.id.user_name);
            mUInfo = itemView.findViewById(R.id.user_info);
            mUBtn = itemView.findViewById(R.id.follow_btn);
        }
    }

    private TribeFollowView.OnFollowActionListener defaultFollowActionListener = new  TribeFollowView.OnFollowActionListener() {
        @Override
        public boolean onFollowAction(TribeFollowView v, int followStatus) {
            // action 0 = unfollow (asks for confirmation first), 1 = follow
            int action;
            // Maps the shown status to a request: status 0 sends follow (1), status 1 sends
            // unfollow (0), and any other value, e.g. 2, also sends follow.
            if (followStatus == 0) {
                action = 1;
            } else if (followStatus == 1) {
                action = 0;
            } else {
                action = 1;
            }

            String uid = (String) v.getTag();
            if (TextUtils.isEmpty(uid)) return false;

            if (action == 0) {
                // An effectively final copy is needed because action is assigned in several
                // branches and the dialog's anonymous listener captures it.
                int finalAction = action;
                // The first button ("sure") sends the unfollow and closes the dialog; the second
                // only closes it, so nothing is sent on cancel.
                BKDialogManager.showBKDialog(mContext, "", mContext.getString(R.string.confirm_cancel_follow),
                        new String[]{mContext.getString(R.string.public_sure), mContext.getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        doAction(uid, finalAction);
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
                        }
                );

            } else {
                doAction(uid, action);
            }
            // Every path returns false, whether the request was sent directly, deferred to the
            // dialog, or skipped for an empty id.
            return false;
        }
    };

    private void doAction(String uid, int action) {
        // Only the server message is shown as a toast, whatever the status; neither the list item
        // nor the button is updated here.
        OtherUserActionTask.execute(uid, action, new OnTaskFinishedListener<OtherUserActionTask.StatusDao>() {
                    @Override
                    public void onTaskFinished(int status, String msg, OtherUserActionTask.StatusDao result) {
                        Misc.showToast(mContext, msg);
                    }
                },
                mContext);
    }

}
