/*
 * Shows a help message made of a title and a list of question articles, drawn by a
 * BKChatQuestionListView. layoutInit sizes the container to the screen width minus 67dp with
 * wrapped height. refreshContent hides the message when the article list is null or empty, and
 * otherwise passes the list to the view with the activity.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKChatQuestionListView;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.ChatQuestionDao;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class BkMsgHolderChatHelpArticleCard extends BkMsgHolderBase {
    private TextView mTvTitle;

    private BKChatQuestionListView mHelpView;

    private Context context;
    public BkMsgHolderChatHelpArticleCard(View itemView, String resType) {
        super(itemView, resType);
        context = itemView.getContext();
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_help_article_card;
    }

    @Override
    public void layoutInit() {
        mHelpView = (BKChatQuestionListView) findViewById(R.id.help_view);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // On a 1080px-wide screen where 67dp is 201px, the container becomes 879px wide.
        int width = Misc.getScreenSize().x;
        int aspectWidth = width - Misc.dpToPx(67);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(aspectWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        mContainer.setLayoutParams(layoutParams);
        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao msgContent) {
        // Null content or unbound views return without hiding the message; only an empty article
        // list hides it.
        if(mHelpView == null || msgContent == null)
            return;
        List<ChatQuestionDao> questionDaos = msgContent.article;
        if(questionDaos == null || questionDaos.isEmpty()) {
            hideThisMsg(true);
            return;
        }
        mTvTitle.setText(msgContent.title);
        mHelpView.setData(msgContent.article, mActivity);
    }

    @Override
    protected boolean supportPressPop() {
        return false;
    }

    /**
     * The JSON refresh does nothing; content arrives only through refreshContent.
     */
    @Override
    protected void refreshContentJson(String json) {

    }
}
