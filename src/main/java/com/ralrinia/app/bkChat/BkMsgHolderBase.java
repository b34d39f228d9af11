/*
 * Base RecyclerView holder that lays out one chat message row and passes its payload to a
 * subclass. The constructor binds the shared row views (avatar, sender row, role tags, send
 * indicators, read mark, time and sticky icon), attaches the resend and long-press listeners, and
 * registers the holder with GroupPermissionObservable. refresh first checks whether the message
 * type is allowed for the chat type. It then lays the row out as a system, own or other-user
 * message and inflates the subclass layout into mContainer once. Finally it decrypts and parses
 * msg_json and hands the result to refreshContent or refreshContentJson. Permission updates arrive
 * through update and set the forbidden flags. The long-press popup's choices act on whichever
 * message was bound last.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.KLevelView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.RecallMsgTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserLevelDao;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Observable;
import java.util.Observer;

public abstract class BkMsgHolderBase extends RecyclerView.ViewHolder implements Observer {

    /**
     * These are the values for mChatType. checkMsgVisibility allows a different set of system
     * message types for each one, and any other value allows every type.
     */
    public static final int CHAT_TYPE_P2P = 0;
    public static final int CHAT_TYPE_GROUP = 1;
    public static final int CHAT_TYPE_OTC = 2;
    /**
     * Set through setChatType, which has to happen before refresh. It decides which types are
     * visible, whether the sender row and read mark appear, and whether the group layout
     * adjustments at the end of refresh apply.
     */
    public int mChatType;
    /**
     * Message and activity from the latest refresh. The click listeners read these fields when
     * they fire, so they always act on the message the holder currently shows.
     */
    protected BkChatMsgDao mMsgDao;
    protected Activity mActivity;

    private ViewGroup mLlUser;
    protected VipAvatarView mVipAvatar;
    /**
     * Gets the same image as mVipAvatar but stays INVISIBLE for other users' messages, so it keeps
     * its layout space without being drawn.
     */
    protected VipAvatarView mVipAvatarTemp;
    private TextView mUserName;
    private KLevelView mUserLevel;

    private LinearLayout mMsgLayout;
    protected FrameLayout mContainer;
    private ProgressBar mProgressBar;
    private ImageView mFailedDot;
    private ImageView mRefuseDot;
    private TextView mReadNum;
    private TextView mMsgTime;
    private TextView mAdminTag;
    private TextView mManagerTag;
    private TextView mLeaderTag;
    private TextView mFollowTag;
    private TextView mStickyIcon;
    private View mTopSpaceView;
    private View mBottomSpaceView;
    protected BaseUserInfo mBaseuserInfo;
    protected int userType;
    /**
     * Subclasses set this in layoutInit. While it is false, each refresh clears mContainer,
     * inflates getContentResId into it and calls layoutInit again.
     */
    protected boolean hasInitialized = false;
    /**
     * Read once in the constructor, so a holder keeps the id it was built with. isSelfMsg compares
     * message senders against it.
     */
    protected String myId = "";
    /**
     * AES key used for messages whose msg_encrypt is 1. When it is empty, msg_json is parsed
     * exactly as stored.
     */
    protected String token;
    protected boolean isLongClick = false;
    protected boolean forceRemoveRecallPermission = false;

    /**
     * Set by update from group session permissions: each flag becomes true when the matching
     * permission is missing. They stay false until the first update arrives.
     */
    protected boolean forbiddenCanCopy = false;
    protected boolean forbiddenCanForward = false;
    protected boolean forbiddenCanRecall = false;

    protected boolean forbiddenCanSticky=true;//default can sticky

    public BkMsgHolderBase(View itemView, String token) {
        super(itemView);
        // Logged-in users are matched by their user id, and guests by their tourist id.
        this.myId = Config.getInstance().getUserIsLogin() ? Config.getInstance().getUserId() : Config.getInstance().getTouristId();

        // Row views are found on itemView itself, while subclass content is inflated later into
        // mContainer and found through the findViewById override at the end of the class.
        mContainer = (FrameLayout) itemView.findViewById(R.id.container);
        mLlUser = (ViewGroup) itemView.findViewById(R.id.ll_user);
        mVipAvatar = (VipAvatarView) itemView.findViewById(R.id.vip_avatar);
        mVipAvatarTemp = (VipAvatarView) itemView.findViewById(R.id.vip_avatar_temp);
        mUserName = (TextView) itemView.findViewById(R.id.user_name);
        mUserLevel = (KLevelView) itemView.findViewById(R.id.user_level);
        mMsgLayout = (LinearLayout) itemView.findViewById(R.id.msg_layout);
        mProgressBar = (ProgressBar) itemView.findViewById(R.id.msg_progress);
        mFailedDot = (ImageView) itemView.findViewById(R.id.msg_failed_dot);
        mRefuseDot = (ImageView) itemView.findViewById(R.id.msg_refuse_dot);
        mReadNum = (TextView) itemView.findViewById(R.id.msg_read_num);
        mMsgTime = (TextView) itemView.findViewById(R.id.msg_time);
        mAdminTag = itemView.findViewById(R.id.admin_tag);
        mManagerTag = itemView.findViewById(R.id.manager_tag);
        mLeaderTag = itemView.findViewById(R.id.leader_tag);
        mFollowTag = itemView.findViewById(R.id.follow_tag);
        mStickyIcon = itemView.findViewById(R.id.sticky_icon);
        mTopSpaceView = itemView.findViewById(R.id.top_space);
        mBottomSpaceView = itemView.findViewById(R.id.bottom_space);

        this.token = token;
        // The listeners are attached once per holder. They read mMsgDao and mActivity when they
        // fire, so reusing the holder needs no rebinding.
        initBaseHolderListener();

        // Registers for group session updates; update expects the argument to be a SessionInfoDao.
        GroupPermissionObservable.getInstance().addObserver(this);
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserType() {
        return userType;
    }

    public void setChatType(int chatType) {
        mChatType = chatType;
    }

    public BkChatMsgDao getMsgDao() {
        return mMsgDao;
    }

    private void initBaseHolderListener() {
        // 重发消息
        mFailedDot.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A resend goes ahead only if the message has no id yet and the hosting activity
                // implements ReSendInterface; otherwise the tap does nothing.
                if (mActivity != null && mMsgDao != null && TextUtils.isEmpty(mMsgDao.id)) {
                    if (mActivity instanceof ReSendInterface) {
                        ((ReSendInterface) mActivity).reSendMsg(mMsgDao);
                    }
                }
            }
        });
        // 被拒绝发送消息
        mRefuseDot.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The refuse dot is shown only for send status 3117 (see setSendStatus), and
                // tapping it only shows a toast.
                Misc.showToast(mActivity, R.string.copytrading_prohibit_unrelated_messages, Toast.LENGTH_SHORT);
            }
        });
        // The long press is caught on the content container, not on the whole row.
        mContainer.setOnLongClickListener(onLongClickListener);
    }

    /**
     * When the subclass supports the popup, the listener opens it and returns true to consume the
     * press. Otherwise it returns false, so the press is reported as not handled.
     */
    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (supportPressPop()) {
                ChatMsgPressPopupWrapper.OnChoiceClickListener onChoiceClickListener = new ChatMsgPressPopupWrapper.OnChoiceClickListener() {
                    @Override
                    public void onChoiceClick(String tag) {
                        switch (tag) {
                            case "copy":
                                // copyStr is filled by subclasses, and while it is null the copy
                                // choice does nothing.
                                if (copyStr != null) {
                                    Misc.copyToClipboard(copyStr);
                                }
                                break;
                            case "forward":
                                // The payload is decrypted and parsed again here in the same way
                                // refresh does it, so the forwarded content comes from the stored
                                // message and not from the views.
                                BkChatMsgContentDao content=new Gson().fromJson(1 == mMsgDao.msg_encrypt && !TextUtils.isEmpty(token) ? BkChatHelper.decryptByAES(mMsgDao.msg_json, token) : mMsgDao.msg_json, BkChatMsgContentDao.class);
                                ShareToChatActivity.startActivity(mActivity,mMsgDao,content  , mMsgDao.msg_type, false);
                                break;
                            case "sticky":

                                // Sticky and unsticky both call the activity's StickyMsgInterface;
                                // the boolean tells it whether to pin or unpin. Both choices are
                                // ignored if the activity does not implement it.
                                if (mActivity instanceof StickyMsgInterface) {
                                    ((StickyMsgInterface) mActivity).stickyMsg(mMsgDao, true);
                                }
                                break;
                            case "unsticky":
                                if (mActivity instanceof StickyMsgInterface) {
                                    ((StickyMsgInterface) mActivity).stickyMsg(mMsgDao, false);
                                }
                                break;
                            case "recall":
                                RecallMsgTask.execute(mMsgDao, mActivity);
                                break;
                        }
                    }
                };
                // The popup receives this holder together with the choice listener, and the
                // choices above run when the user picks one.
                new ChatMsgPressPopupWrapper(mActivity, BkMsgHolderBase.this, onChoiceClickListener);
                isLongClick = true;
                return true;

            } else {
                return false;
            }
        }
    };
    protected String copyStr;

    /**
     * Subclasses return false to turn off the long-press popup for their message type.
     */
    @Deprecated
    protected abstract boolean supportPressPop();

    /**
     * Layout resource inflated into mContainer while hasInitialized is false.
     */
    protected abstract int getContentResId();

    /**
     * Must bind the subclass views through findViewById and set hasInitialized, or every refresh
     * inflates the layout again.
     */
    protected abstract void layoutInit();

    /**
     * Receives the parsed payload, or null for unknown types and unparsable JSON, so
     * implementations must handle null.
     */
    protected abstract void refreshContent(BkChatMsgContentDao bkChatMsgContentDao);

    /**
     * Used instead of refreshContent for special-JSON types and status -1 messages, and receives
     * the already decrypted string. It does nothing by default.
     */
    protected void refreshContentJson(String content) {

    }

    /**
     * 刷新消息
     *
     * @param activity
     * @param msgDao
     * @param baseUserInfo
     * @param showDate
     */
    public void refresh(Activity activity, BkChatMsgDao msgDao, BaseUserInfo baseUserInfo, boolean showDate) {

        // These fields are stored before the visibility check, so the listeners and later calls
        // refer to the current message even when the row ends up hidden.
        mActivity = activity;
        mMsgDao = msgDao;
        mBaseuserInfo = baseUserInfo;

        // A type that is not allowed for this chat type leaves the row collapsed, and nothing else
        // gets bound.
        if (!checkMsgVisibility(msgDao.getMsgType())) {
            return;
        }


        if (showDate) {
            mMsgTime.setVisibility(View.VISIBLE);
            // created is multiplied by a long 1000 to get milliseconds, which avoids int overflow:
            // for example, 1,700,000,000 becomes 1,700,000,000,000.
            mMsgTime.setText(DateFormatUtils.chatFormatTime(mMsgTime.getContext(), msgDao.created * 1000L));
        } else {
            mMsgTime.setVisibility(View.GONE);
        }

        // System messages and status -1 messages are centered, with no avatar, sender row, send
        // indicator or read mark.
        if (BkChatMsgType.showSystemMsg(msgDao.getMsgType()) || msgDao.status == -1) {
            setGravity(mMsgLayout, Gravity.CENTER);
            mVipAvatar.setVisibility(View.GONE);
            mVipAvatarTemp.setVisibility(View.GONE);
            mLlUser.setVisibility(View.GONE);
            setSendStatus(0);
            mReadNum.setVisibility(View.GONE);
        } else if (isSelfMsg(msgDao)) {
            // Own messages sit on the right and show their send status. The read mark appears only
            // when send_status is 0; status 1, for example, shows the progress bar and no read
            // mark.
            setGravity(mMsgLayout, Gravity.RIGHT);
            mVipAvatar.setVisibility(View.GONE);
            mVipAvatarTemp.setVisibility(View.GONE);
            mLlUser.setVisibility(View.GONE);
            setSendStatus(msgDao.send_status);
            // 群聊不显示已读/未读
            if (mChatType == CHAT_TYPE_GROUP || msgDao.send_status != 0) {
                mReadNum.setVisibility(View.GONE);
            } else {
                setReadNum(msgDao.readed_num);
            }
        } else {
            // Other users' messages sit on the left with their avatar. The sender row with name,
            // level and role tags is shown only in group chats.
            setGravity(mMsgLayout, Gravity.LEFT);
            mVipAvatar.setVisibility(View.VISIBLE);
            mVipAvatarTemp.setVisibility(View.INVISIBLE);

            mVipAvatar.setCircleAvatar(baseUserInfo.avatar, baseUserInfo.vicon, 15, true);
            mVipAvatarTemp.setCircleAvatar(baseUserInfo.avatar, baseUserInfo.vicon, 15, true);
            mUserName.setMaxEms(16);
            if (mChatType == CHAT_TYPE_GROUP) {
                mLlUser.setVisibility(View.VISIBLE);
                mUserName.setText(baseUserInfo.nick_name);
                mUserLevel.setVisibility(View.VISIBLE);

                mUserLevel.getGroupTradeLevel(new UserLevelDao(4, baseUserInfo.trade_level, baseUserInfo.hide_trade_level, baseUserInfo.user_id, baseUserInfo.nick_name, "chat"));
                mAdminTag.setVisibility(mBaseuserInfo.getIsAdmin() == 1 ? View.VISIBLE : View.GONE);
                mManagerTag.setVisibility(mBaseuserInfo.getIsManager() == 1 ? View.VISIBLE : View.GONE);
                mLeaderTag.setVisibility(mBaseuserInfo.getIsLeaderTrade() == 1 ? View.VISIBLE : View.GONE);
                mFollowTag.setVisibility(mBaseuserInfo.getIsFollowerTrade() == 1 ? View.VISIBLE : View.GONE);

                // layNum counts the badges next to the name: the level when trade_level is above
                // 0, plus each role flag equal to 1. The name's width limit shrinks by that count.
                int layNum = 0;
                if (baseUserInfo.trade_level > 0) {
                    layNum += 1;
                }
                if (mBaseuserInfo.getIsAdmin() == 1) {
                    layNum += 1;
                }
                if (mBaseuserInfo.getIsManager() == 1) {
                    layNum += 1;
                }
                if (mBaseuserInfo.getIsLeaderTrade() == 1) {
                    layNum += 1;
                }
                if (mBaseuserInfo.getIsFollowerTrade() == 1) {
                    layNum += 1;
                }
                // Each badge takes 1 em from the 16-em limit in a Chinese locale and 2.5 ems
                // elsewhere, with the result truncated. With 3 badges the limit is 13 or 16 − 7 =
                // 9; with all 5 it is 11 or 16 − 12 = 4.
                if (Misc.isChineseEnvironment()) {
                    mUserName.setMaxEms(16 - layNum);
                } else {
                    mUserName.setMaxEms(16 - (int) (layNum * 2.5));
                }


            } else {
                // Outside group chats the sender row, the level and the admin, manager and leader
                // tags are hidden.
                mLlUser.setVisibility(View.GONE);
                mAdminTag.setVisibility(View.GONE);
                mManagerTag.setVisibility(View.GONE);
                mLeaderTag.setVisibility(View.GONE);
                mUserLevel.setVisibility(View.GONE);
            }
            // Other users' messages never show a send indicator or a read mark.
            setSendStatus(0);
            mReadNum.setVisibility(View.GONE);
        }

        // The container is cleared before inflating, so a repeated inflate replaces the old
        // content instead of stacking a second copy.
        if (!hasInitialized) {
            mContainer.removeAllViews();
            View.inflate(mActivity, getContentResId(), mContainer);
            layoutInit();
        }

        // A top value of 1 marks a pinned message and shows the sticky icon.
        stickyMsg(msgDao.top == 1);
        BkChatMsgContentDao bkChatMsgContentDao;
        // Unknown types skip decryption and parsing. This early return also skips the group layout
        // adjustments at the end.
        if (msgDao.getMsgType() == BkChatMsgType.UNKNOWN.getInt()) {
            refreshContent(null);
            return;
        } else {
            // The payload is decrypted only when msg_encrypt is 1 and a token is present;
            // otherwise msg_json is used as it is.
            String content = 1 == msgDao.msg_encrypt
                    && !TextUtils.isEmpty(token)
                    ? BkChatHelper.decryptByAES(msgDao.msg_json, token) : msgDao.msg_json;

            Gson gson = new Gson();

            // Special-JSON types and status -1 messages get the raw string and return before the
            // group adjustments below.
            if (BkChatMsgType.specialJsonMsg(msgDao.getMsgType()) || msgDao.status == -1) {
                refreshContentJson(content);
                return;
            } else {
                try {
                    bkChatMsgContentDao = gson.fromJson(content, BkChatMsgContentDao.class);
                } catch (JsonSyntaxException exception) {
                    exception.printStackTrace();
                    msgDao.msg_type = BkChatMsgType.UNKNOWN.getString();
                    bkChatMsgContentDao = null;
                } catch (Throwable throwable) {
                    msgDao.msg_type = BkChatMsgType.UNKNOWN.getString();
                    refreshContent(null);
                    throw throwable;
                }
                // Gson returns null for empty input, so an empty payload is also retyped as
                // UNKNOWN.
                if (null == bkChatMsgContentDao) {
                    msgDao.msg_type = BkChatMsgType.UNKNOWN.getString();
                }

                refreshContent(bkChatMsgContentDao);
            }
        }

        // Applies only to other users' messages in group chats. groupMsgShowType 1 hides the
        // avatar and bottom space, 3 hides the sender row and top space, and 2 hides both;
        // INVISIBLE keeps the avatar's width, so the bubbles stay aligned.
        if (mChatType == CHAT_TYPE_GROUP && !isSelfMsg(msgDao)) {
            if (msgDao.groupMsgShowType == 1 || msgDao.groupMsgShowType == 2) {
                mVipAvatar.setVisibility(View.INVISIBLE);
                mVipAvatarTemp.setVisibility(View.INVISIBLE);
                mBottomSpaceView.setVisibility(View.GONE);
            }
            if (msgDao.groupMsgShowType == 2 || msgDao.groupMsgShowType == 3) {
                mLlUser.setVisibility(View.GONE);
                mTopSpaceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The view's layout params must be LinearLayout.LayoutParams, or the cast throws.
     */
    protected void setGravity(View view, int params) {
        ((LinearLayout.LayoutParams) view.getLayoutParams()).gravity = params;
    }


    /**
     * A null sender id counts as another user's message, because equals returns false for null.
     */
    protected boolean isSelfMsg(BkChatMsgDao msg) {
        return myId.equals(msg.user_id);
    }

    /**
     * The refuse dot is reset first because only status 3117 turns it on. Status 1 shows the
     * progress bar, −1 shows the tap-to-resend failed dot, and any other value, including 0, shows
     * neither.
     */
    protected void setSendStatus(int status) {
        mRefuseDot.setVisibility(View.GONE);
        switch (status) {
            case 1:
                mProgressBar.setVisibility(View.VISIBLE);
                mFailedDot.setVisibility(View.GONE);
                break;
            case -1:
                mProgressBar.setVisibility(View.GONE);
                mFailedDot.setVisibility(View.VISIBLE);
                break;
            case 3117:
                mProgressBar.setVisibility(View.GONE);
                mFailedDot.setVisibility(View.GONE);
                mRefuseDot.setVisibility(View.VISIBLE);
                break;
            default:
                mProgressBar.setVisibility(View.GONE);
                mFailedDot.setVisibility(View.GONE);
                break;
        }
    }

    private void setReadNum(int readNum) {
        // Subclasses can override showReadNum to suppress the mark. A readNum of 1 or more shows
        // the read text in the tertiary color, and 0 or less shows the unread text in light blue.
        if (!showReadNum()) {
            mReadNum.setVisibility(View.GONE);
            return;
        }

        mReadNum.setVisibility(View.VISIBLE);
        if (readNum >= 1) {
            mReadNum.setText(mActivity.getString(R.string.tip_readed));
            mReadNum.setTextColor(mActivity.getResources().getColor(Misc.getThemeResource(mActivity, R.attr.text_tertiary)));
        } else {
            mReadNum.setText(mActivity.getString(R.string.tip_unread));
            mReadNum.setTextColor(mActivity.getResources().getColor(Misc.getThemeResource(mActivity, R.attr.text_light_blue)));

        }

    }

    protected boolean showReadNum() {
        return true;
    }

    /**
     * Hiding makes the row GONE and also sets it to 1 px high and 0 wide, so the list gives it
     * almost no room. Showing restores wrap-content height and full width.
     */
    protected void hideThisMsg(boolean hide) {
        View itemView = this.itemView;
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (hide) {
            itemView.setVisibility(View.GONE);
            param.height = 1;
            param.width = 0;
        } else {
            param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            param.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Allowed types are simple messages plus the system messages of the current chat type. The
     * row's size and visibility are set in both branches, which undoes an earlier hide on a reused
     * holder.
     */
    protected boolean checkMsgVisibility(int type) {
        View itemView = this.itemView;
        boolean visible = false;
        switch (mChatType) {
            case CHAT_TYPE_P2P:
                if (BkChatMsgType.simpleMsg(type) || BkChatMsgType.p2pSystemMsg(type)) {
                    visible = true;
                }
                break;
            case CHAT_TYPE_GROUP:
                if (BkChatMsgType.simpleMsg(type) || BkChatMsgType.groupChatSystemMsg(type)) {
                    visible = true;
                }
                break;
            case CHAT_TYPE_OTC:
                if (BkChatMsgType.simpleMsg(type) || BkChatMsgType.otcSystemMsg(type)) {
                    visible = true;
                }
                break;
            default:
                visible = true;
                break;
        }
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            param.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            param.height = 1;
            param.width = 0;
        }
        return visible;
    }


    /**
     * Own messages and non-text messages get a gray rounded background with white text. Other
     * users' text messages get no background and the secondary text color. The check compares
     * msg_type with the text type's string form.
     */
    protected void stickyMsg(boolean hasSticky) {
        if (hasSticky) {
            mStickyIcon.setVisibility(View.VISIBLE);
            if(isSelfMsg(mMsgDao)){
                mStickyIcon.setBackgroundResource(Misc.getThemeResource(mActivity, R.attr.corner8_solid_gray_bg));
                mStickyIcon.setTextColor(mActivity.getResources().getColor(R.color.white));
            }else if(BkChatMsgType.TEXT_MSG.getString().equals(mMsgDao.msg_type)){
                mStickyIcon.setBackground(null);
                mStickyIcon.setTextColor(mActivity.getResources().getColor(Misc.getThemeResource(mActivity, R.attr.text_secondary)));
            }else{
                mStickyIcon.setBackgroundResource(Misc.getThemeResource(mActivity, R.attr.corner8_solid_gray_bg));
                mStickyIcon.setTextColor(mActivity.getResources().getColor(R.color.white));
            }

        } else {
            mStickyIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Called by GroupPermissionObservable. A null argument leaves the flags unchanged, and any
     * exception, including a failed cast, is caught so the flags keep their previous values.
     */
    @Override
    public void update(Observable o, Object arg) {
        try {
            SessionInfoDao sessionInfo = (SessionInfoDao) arg;
            if (sessionInfo != null) {

                forbiddenCanCopy = !BkChatHelper.hasPermission(sessionInfo, "PER_GROUP_MSG_COPY");
                forbiddenCanForward = !BkChatHelper.hasPermission(sessionInfo, "PER_GROUP_MSG_FOWARD");
                forbiddenCanRecall = !BkChatHelper.hasPermission(sessionInfo, "PER_GROUP_MSG_RECALL");
            }
        } catch (Exception eEx) {
        }
    }

    /**
     * Searches only mContainer, where the subclass layout is inflated, so subclasses get their own
     * views without casting.
     */
    protected <T extends View> T findViewById(int id) {
        return mContainer.findViewById(id);

    }
}
