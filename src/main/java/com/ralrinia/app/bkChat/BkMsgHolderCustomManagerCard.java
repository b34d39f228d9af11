/*
 * Shows a chat message that carries a contact card for a person, with that person's avatar and a
 * language-dependent prefix before their nickname, and opens a one-to-one chat with them when
 * tapped. layoutInit finds the views and wires the click, and refreshContent fills them for each
 * bound message. The click reads the content saved by the last refreshContent.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.util.Misc;

public class BkMsgHolderCustomManagerCard extends BkMsgHolderBase {

    private View mContentLayout;
    private TextView mTitle;
    private BkChatMsgContentDao mContentDao;
    private VipAvatarView mAvatar;
    private Context context;

    public BkMsgHolderCustomManagerCard(View itemView, String user_id) {
        super(itemView, user_id);
        context = itemView.getContext();
    }

    @Override
    protected boolean supportPressPop() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_msg_customer_manager_card;
    }

    @Override
    public void layoutInit() {
        mContentLayout = findViewById(R.id.card_content_layout);
        mTitle = (TextView)findViewById(R.id.title);
        mAvatar = (VipAvatarView) findViewById(R.id.avatar);

        mContainer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Does nothing until refreshContent has stored a content object, so a tap before
                // the first bind is ignored.
                if (mActivity != null && mContentDao != null)
                    BkChatHelper.startP2PChat(context,mContentDao.userid,true);
            }
        });

        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao contentDao) {
        // Stored before the layout check, so the click handler has the card's user id even when
        // layoutInit has not found the views.
        mContentDao = contentDao;
        if (mContentLayout == null)
            return;

        setAppearance();

        mAvatar.setCircleAvatarWithManager(mContentDao.avatar, 12);
        mTitle.setText(Misc.isChineseEnvironment() ? mContentDao.getZHPrefixText() + mContentDao.nickname : mContentDao.getENPrefixText() + mContentDao.nickname);
    }

    @Override
    protected void refreshContentJson(String json) {

    }

    private void setAppearance() {
        // Own messages get 5dp padding on the right, others 5dp on the left.
        if (isSelfMsg(mMsgDao)) {
            mContentLayout.setPadding(0,0, Misc.dpToPx(5),0);
        } else {
            mContentLayout.setPadding(Misc.dpToPx(5),0,0,0);
        }
    }

}
