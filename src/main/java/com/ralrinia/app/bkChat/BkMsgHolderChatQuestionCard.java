/*
 * Shows question articles as a paged banner with left and right arrow buttons. refreshContent
 * splits the article list into pages of PAGE_SIZE and hands them to BkChatQuestionBanner, and the
 * arrows step the banner's position. refreshContentJson parses a JSON string into content and
 * reuses refreshContent, hiding the message when parsing or refreshing throws.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.banner.BkChatQuestionBanner;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.ChatQuestionDao;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class BkMsgHolderChatQuestionCard extends BkMsgHolderBase {

    public static final int PAGE_SIZE = 4;

    private IconTextView mItvLeft;
    private IconTextView mItvRight;
    private BkChatQuestionBanner mBanner;
    private TextView mTvTitle;

    /**
     * Pages of questions. The list is cleared and rebuilt on every refresh, so earlier pages are
     * dropped.
     */
    private List<List<ChatQuestionDao>> mList = new ArrayList<>();

    private Context context;
    public BkMsgHolderChatQuestionCard(View itemView, String resType) {
        super(itemView, resType);
        context = itemView.getContext();
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_question_card;
    }

    @Override
    public void layoutInit() {
        mItvLeft = (IconTextView) findViewById(R.id.itv_left);
        mItvRight = (IconTextView) findViewById(R.id.itv_right);
        mBanner = (BkChatQuestionBanner) findViewById(R.id.bk_chat_question_banner);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mItvLeft.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                mBanner.prePosition();
            }
        });
        mItvRight.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                mBanner.nextPosition();
            }
        });

        // The banner receives the activity once, when the views are bound.
        mBanner.setActivity(mActivity);

        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao msgContent) {
        if(mBanner == null || msgContent == null)
            return;

        List<ChatQuestionDao> questionDaos = msgContent.article;
        if(questionDaos == null || questionDaos.isEmpty()) {
            hideThisMsg(true);
            return;
        }


        mTvTitle.setText(msgContent.title);
        mList.clear();
        // page starts at -1 because index 0 always opens the first page. For example, 9 articles
        // give pages of 4, 4 and 1.
        int page = -1;
        for (int i = 0; i < msgContent.article.size(); i++) {
            if (i%PAGE_SIZE == 0) {
                //每4个为一页，新建一个data
                page++;
                List<ChatQuestionDao> lists = new ArrayList<>();
                mList.add(lists);
            }
            mList.get(page).add(msgContent.article.get(i));
        }

        mBanner.refreshViews(mList);
    }

    @Override
    protected void refreshContentJson(String json) {
        // An empty string hides the message. Gson then returns null for it, so nothing more is
        // refreshed.
        if (TextUtils.isEmpty(json)) {
            hideThisMsg(true);
        }
        try {
            BkChatMsgContentDao chatQuestionDao=new Gson().fromJson(json, BkChatMsgContentDao.class);
            if(chatQuestionDao!=null){
                refreshContent(chatQuestionDao);
            }

            return ;
        }catch (Exception e){}
        // Reached only when parsing or refreshContent threw. The empty catch drops the exception
        // and the message is hidden.
        hideThisMsg(true);
    }

    @Override
    protected boolean supportPressPop() {
        return false;
    }
}
