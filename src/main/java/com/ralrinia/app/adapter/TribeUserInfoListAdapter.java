/*
 * Lists users in a list view with avatar, name, two text lines and a follow button, and sends
 * follow, unfollow or block requests through OtherUserActionTask. getView binds each row and sets
 * a listener that turns the follow view's state into a request action, asks for confirmation for a
 * block or an unfollow, and then calls doAction. When the task succeeds, doAction finds the user
 * again with indexOfUser, then either drops the row or stores the returned status, and redraws the
 * list. The category changes both the button texts and the action mapping.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.TribeFollowView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.OtherUserActionTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TribeUserInfoListAdapter extends BaseAdapter {

    private List<TribeUserSimpleDao> mData;
    private Context mContext;
    private LayoutInflater mInflater = null;
    /**
     * The single constructor always overwrites the default of 2. The value 3 switches rows to the
     * unblock texts and the mapping that can send -1.
     */
    int category = 2;

    public TribeUserInfoListAdapter(Context context, List<TribeUserSimpleDao> data, int category) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.category = category;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The index is the id, so ids follow positions and not users.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row keeps its holder in its tag. A new row is inflated and tagged so that
        // later calls reuse it.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = mInflater.inflate(R.layout.list_item_tribe_user_info, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        final TribeUserSimpleDao user = mData.get(position);
        String cropAvatar = "";
        // For a null entry nothing below runs and the view is returned as it is.
        if (user != null) {
            // 黑名单
            if (category == 3) {
                holder.follow.setText(mContext.getString(R.string.cancel_the_blackout));
                holder.follow.setFollowedText(mContext.getString(R.string.ksite_tribe_black));
                holder.follow.setUnFollowText(mContext.getString(R.string.cancel_the_blackout));
                // In category 3 the button texts become the unblock and blacklisted strings, and
                // the status is set to 1 before init receives the user's own follow status.
                holder.follow.setCurrentFollowStatus(1);
            }
            cropAvatar = user.getCropAvatar();
            if (user.getNickName() != null) {
                holder.name.setText(user.getNickName());
            }
            holder.userAddVText.setText(user.getVInfo());
            holder.userIntroText.setText(user.getIntro());
            // The button is hidden, but keeps its space, on the signed-in user's own row. equals
            // is called on Config's user id, so that id must not be null here.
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
                    // or -1 in category 3; any other state sends 1. The result is copied into a
                    // final local so the dialog callback can capture it.
                    final int pendingAction = action;
                    String message = "";
                    // Action -1 always asks for confirmation with the block tip. Action 0 asks
                    // with the unfollow text unless the stored status is -1. Every other case runs
                    // the request at once.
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
                    // Every path returns false, and the row's look changes only when doAction's
                    // success callback updates the data and redraws.
                    return false;
                }
            });
            holder.avatar.setCircleAvatar(cropAvatar, user.getVIcon(), 15, true);
        }
        return view;
    }

    /**
     * userId and position are taken when the row is bound, but the callback runs later, after the
     * list may have changed.
     */
    private void doAction(String userId, final int pendingAction, final int position) {
        OtherUserActionTask.execute(userId, pendingAction, new OnTaskFinishedListener<OtherUserActionTask.StatusDao>() {
            @Override
            public void onTaskFinished(int result, String message, OtherUserActionTask.StatusDao data) {
                // The server message appears as a toast on both success and failure. On failure
                // nothing else happens.
                Misc.showToast(mContext, message);
                if (Result.isFail(result)) {
                    return;
                }
                // The bind-time position serves only as a hint, so a row that has moved still
                // resolves to the right user, or to -1, which ends the callback.
                final int index = indexOfUser(userId, position);
                if (index < 0) {
                    return;
                }
                final TribeUserSimpleDao userSimpleDao = mData.get(index);
                // In blacklist mode, a row whose stored status is -1 is dropped after success.
                // Otherwise its status is copied from the response. The row is looked up by user
                // id, since the list may have shifted since the request was sent.
                if (category == 3 && userSimpleDao.getFollowStatus() == -1) {
                    mData.remove(index);
                } else {
                    if (userId.equals(userSimpleDao.getUserId())) {
                        userSimpleDao.setFollowStatus(data.getCurrentStatus());
                    }
                }
                // A full redraw follows either change, so the next getView binds the new status or
                // the shorter list.
                TribeUserInfoListAdapter.this.notifyDataSetChanged();
            }
        }, mContext);
    }

    /**
     * Fast path: if the hinted slot still holds this user, the hint is returned. Otherwise a
     * linear scan skips null entries and returns the first matching index, or -1. Example: hint 4
     * on a list that lost row 2 fails the check, and the scan finds the user at 3.
     */
    private int indexOfUser(String userId, int hint) {
        if (hint >= 0 && hint < mData.size() && mData.get(hint) != null
                && userId.equals(mData.get(hint).getUserId())) {
            return hint;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) != null && userId.equals(mData.get(i).getUserId())) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder {
        VipAvatarView avatar;
        TextView name;
        TextView userAddVText;
        TextView userIntroText;
        TribeFollowView follow;

        public ViewHolder(View view) {
            this.avatar = (VipAvatarView) view.findViewById(R.id.avatar);
            this.name = (TextView) view.findViewById(R.id.name);
            this.userAddVText = (TextView) view.findViewById(R.id.user_addV_text);
            this.userIntroText = view.findViewById(R.id.user_intro_text);
            this.follow = (TribeFollowView) view.findViewById(R.id.follow);
        }
    }


}
