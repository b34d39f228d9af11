/*
 * Shows a chat message that embeds a shared strategy in a clickable card view, padded by sender.
 * layoutInit finds the card and enables its clicks. refreshContent fills the card with the
 * message's strategy, tags it for chat analytics and applies a themed border background.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.CustomStrategyShareCard;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;

public class BkMsgHolderStrategyCard extends BkMsgHolderBase {

    private View mContentLayout;
    private String mTradeNum;
    private CustomStrategyShareCard mCard;
    private Context context;

    public BkMsgHolderStrategyCard(View itemView, String user_id) {
        super(itemView, user_id);
        this.context = itemView.getContext();
    }

    @Override
    protected boolean supportPressPop() {
        return true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_strategy_card;
    }

    @Override
    public void layoutInit() {
        mContentLayout = findViewById(R.id.content_layout);
        mCard = (CustomStrategyShareCard)findViewById(R.id.card);
        mCard.setOnClickEnable(true);

        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao contentDao) {
        // Returns before layout setup or for null content, leaving the views as they were.
        if (mContentLayout == null || contentDao == null)
            return;

        // A message without a strategy has nothing to show, so it is hidden rather than drawn as
        // an empty card.
        if (contentDao.strategy == null) {
            hideThisMsg(true);
            return;
        }

        setAppearance();

        mCard.setData(contentDao.strategy, null);
        mCard.setAction(GoogleAnalystics.BKCHAT);
        // The background comes from the current theme's attribute, resolved against the inherited
        // mActivity.
        mCard.setRootBackgroundResource(Misc.getThemeResource(mActivity,R.attr.border_blue_bg_3));
    }

    @Override
    protected void refreshContentJson(String json) {

    }

    private void setAppearance() {
        if (isSelfMsg(mMsgDao)) {
            mContentLayout.setPadding(0,0, Misc.dpToPx(5),0);
        } else {
            mContentLayout.setPadding(Misc.dpToPx(5),0,0,0);
        }
    }
}
