/*
 * Shows a shared strategy card in chat through CustomStrategyShareCard. refreshContent hides the
 * message when card_info is missing. Otherwise it pads the content by sender side, fills the card,
 * tags its action with the chat analytics label and applies a themed border background.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.CustomStrategyShareCard;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;

public class BkMsgHolderCopyTradingCard extends BkMsgHolderBase {

    private View mContentLayout;
    private CustomStrategyShareCard mCard;

    private Context context;
    public BkMsgHolderCopyTradingCard(View itemView, String resType) {
        super(itemView, resType);
        context = itemView.getContext();
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_strategy_card;
    }

    @Override
    public void layoutInit() {
        mContentLayout = findViewById(R.id.content_layout);
        mCard = (CustomStrategyShareCard) findViewById(R.id.card);

        mContainer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

            }
        });
        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao msgContent) {
        // Unbound views and null content both return without hiding; only a missing card_info
        // hides the message.
        if(mContentLayout==null||msgContent == null)
            return;
        if (msgContent.card_info == null) {
            hideThisMsg(true);
            return;
        }
        setAppearance();
        mCard.setData(msgContent.card_info, null);
        // The chat label is set after setData.
        mCard.setAction(GoogleAnalystics.BKCHAT);
        mCard.setRootBackgroundResource(Misc.getThemeResource(mActivity, R.attr.border_blue_bg_3));
    }

    @Override
    protected void refreshContentJson(String json) {

    }

    /**
     * Applies the same 5dp side padding as the other card holders: on the right for the user's own
     * messages, on the left otherwise.
     */
    private void setAppearance() {
        if (isSelfMsg(mMsgDao)) {
            mContentLayout.setPadding(0, 0, Misc.dpToPx(5), 0);
        } else {
            mContentLayout.setPadding(Misc.dpToPx(5), 0, 0, 0);
        }
    }

    @Override
    protected boolean supportPressPop() {
        return false;
    }
}
