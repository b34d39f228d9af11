/*
 * Chat message view holder that shows a user card. layoutInit binds the card, avatar and name
 * views and puts a click handler on mContainer. refreshContent stores the message content, pads
 * the card toward the sender's side, and fills in the name and the rounded avatar from that
 * content. The click handler reads the stored content, so it does nothing until a refresh has set
 * mContentDao. layoutInit must run before refreshContent can fill anything, because refreshContent
 * returns early while mContentLayout is still null.
 */
package com.ralrinia.app.bkChat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;

public class BkMsgHolderUserCard extends BkMsgHolderBase {
    private BkChatMsgContentDao mContentDao;
    // 子视图
    private View mContentLayout;
    private ViewGroup mBackGroundLayout;
    private ImageView mAvatar;
    private TextView mUserName;

    public BkMsgHolderUserCard(View view, String currentUserId) {
        super(view, currentUserId);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_msg_user_card;
    }

    @Override
    public void layoutInit() {
        mContentLayout = findViewById(R.id.card_content_layout);
        mBackGroundLayout = (ViewGroup) findViewById(R.id.background_layout);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mUserName = (TextView) findViewById(R.id.user_name);
        mContainer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Both checks are needed because the click can arrive before any refresh has
                // stored content, or while no activity is attached.
                if (mActivity != null && mContentDao != null) {
                    BKSensorsManager.sendEvent("CardClick",
                            BKSensorsManager.getMarkerString("click_position", ""),
                            BKSensorsManager.getMarkerString("card_position", BKSensorsManager.CHAT),
                            BKSensorsManager.getMarkerString("card_type", "person_card"));
                    // The card content's id is passed as the user whose home page is opened.
                    UserHomeActivity.startActivity(mActivity, mContentDao.id);
                }
            }
        });

        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao contentDao) {
        // The content is stored before the early return, so the click handler always sees the
        // latest content, even when the views are not bound yet.
        this.mContentDao = contentDao;
        if (mContentLayout == null) {
            return;
        }
        setAppearance();

        if (contentDao != null) {
            mUserName.setText(contentDao.title);
            // The same drawable is passed for both fallback images. Empty or failing image loads
            // still show an icon.
            BKGlideHelper.loadRoundImage(mActivity, contentDao.image,
                    45, R.drawable.ic_share_copylink, R.drawable.ic_share_copylink, mAvatar);
        }
    }

    private void setAppearance() {
        // An own message gets 5dp of right padding and any other message gets 5dp of left padding.
        // The other three sides are set to zero each time, so a reused holder does not keep
        // padding from the previous message.
        if (isSelfMsg(mMsgDao)) {
            mContentLayout.setPadding(0, 0, Misc.dpToPx(5), 0);
        } else {
            mContentLayout.setPadding(Misc.dpToPx(5), 0, 0, 0);
        }
    }

    @Override
    protected boolean supportPressPop() {
        return true;
    }

}
