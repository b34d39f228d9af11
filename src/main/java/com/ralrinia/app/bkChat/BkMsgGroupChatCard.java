/*
 * Draws a group-chat invite card inside a chat message row. The base holder inflates the card
 * layout into its container, and this class's layoutInit then binds the card views. refreshContent
 * fills the avatar, title and member count from the message's chat object. It also sets a click
 * that logs an analytics event and opens the invite dialog for that chat. A message with no
 * payload or no chat object hides the whole row instead.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;
import com.makeramen.roundedimageview.RoundedImageView;

public class BkMsgGroupChatCard extends BkMsgHolderBase {

    private Context context;

    private View mContentLayout;

    private RoundedImageView mChatAvatar;
    private TextView mChatName;
    private TextView mChatTip;
    private TextView mJoinChatBtn;

    public BkMsgGroupChatCard(View itemView, String token) {
        super(itemView, token);
        context = itemView.getContext();
    }
    
    /**
     * Returning false makes the base long-click listener return false without building the press
     * popup, so these cards get no copy, forward, sticky or recall menu.
     */
    @Override
    protected boolean supportPressPop() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_group_card;
    }

    @Override
    public void layoutInit() {
        mContentLayout = (View) findViewById(R.id.trade_card_content_layout);

        mChatAvatar = (RoundedImageView) findViewById(R.id.chat_avatar);
        mChatName = (TextView) findViewById(R.id.chat_name);
        mChatTip = (TextView) findViewById(R.id.chat_tip);
        mJoinChatBtn = (TextView) findViewById(R.id.join_chat_btn);

        // Once this is true, later base refreshes on a reused holder skip re-inflating the card
        // and re-binding these views.
        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao bkChatMsgContentDao) {
        // If the content view was not found after inflation, nothing is bound and the row keeps
        // whatever it showed before.
        if (mContentLayout == null) {
            return;
        }
        // A missing payload or a payload with no chat collapses the row through hideThisMsg: it
        // becomes GONE, 1 px high and 0 wide.
        if (bkChatMsgContentDao == null || bkChatMsgContentDao.chat == null) {
            this.hideThisMsg(true);
            return;
        }
        setAppearance();

        BKGlideHelper.loadRoundImage(mActivity, bkChatMsgContentDao.chat.getAvatar(), 15, mChatAvatar);
        mChatName.setText(bkChatMsgContentDao.chat.getTitle());
        // The localized string is a format pattern, and the chat's member count is substituted
        // into it.
        mChatTip.setText(String.format(mActivity.getResources().getString(R.string.chat_people_chatting), bkChatMsgContentDao.chat.getMember()));
        mContainer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The click can arrive after the screen began closing, so it does nothing when the
                // activity is null or finishing.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                BKSensorsManager.sendEvent("CardClick",
                        BKSensorsManager.getMarkerString("click_position", ""),
                        BKSensorsManager.getMarkerString("card_position", BKSensorsManager.CHAT),
                        BKSensorsManager.getMarkerString("card_type", "group_invite"));
                // mMsgDao is read when the click happens, but each refresh installs a new
                // listener, so it matches the chat captured from the same refresh.
                Misc.showGroupChatInviteDialog(mActivity, bkChatMsgContentDao.chat.getSession_id(), "msg", mMsgDao.msg_id, bkChatMsgContentDao.chat.getUser_id());
            }
        });
    }

    @Override
    protected void refreshContentJson(String s) {

    }

    /**
     * Adds a 5 dp inner gap on one side: right padding for the user's own messages and left
     * padding for others' messages, matching the right or left gravity the base refresh sets.
     */
    private void setAppearance() {
        if (isSelfMsg(mMsgDao)) {
            mContentLayout.setPadding(0, 0, Misc.dpToPx(5), 0);
        } else {
            mContentLayout.setPadding(Misc.dpToPx(5), 0, 0, 0);
        }
    }

}
