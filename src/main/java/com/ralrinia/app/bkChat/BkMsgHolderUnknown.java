/*
 * Fallback holder for messages of an unsupported type. It reuses the text message layout but binds
 * only the simple text view, which always shows the msg_unknown_msg_type string styled as a left
 * or right bubble.
 */
package com.ralrinia.app.bkChat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.util.Misc;

public class BkMsgHolderUnknown extends BkMsgHolderBase {
    private TextView mTextView;
    private static final int LEFT_BG = R.attr.bk_chat_block_radius10_bg_left;
    private static final int RIGHT_BG = R.attr.bk_chat_block_radius10_bg_right;
    private ViewGroup mContentLayout;

    public BkMsgHolderUnknown(View view, String type) {
        super(view, type);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_msg_text;
    }

    @Override
    public void layoutInit() {
        mTextView = (TextView) findViewById(R.id.simple_text);
        mContentLayout = (ViewGroup) findViewById(R.id.text_content_layout);
        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao contentDao) {
        // The views are null until layoutInit has run, and the content itself is never read.
        if (mContentLayout == null) return;
        setAppearance();
        mTextView.setText(R.string.msg_unknown_msg_type);
    }

    /**
     * Unlike the text holder, the background and padding go on the TextView itself rather than the
     * content layout. Only the background differs between the sides: RIGHT_BG for own messages,
     * LEFT_BG for others.
     */
    private void setAppearance() {
        if (isSelfMsg(mMsgDao)) { // 发送
            mTextView.setTextColor(mTextView.getContext().getResources().getColor(Misc.getThemeResource(mTextView.getContext(), R.attr.text_normal)));
            mTextView.setBackgroundResource(Misc.getThemeResource(mTextView.getContext(), RIGHT_BG));
            mTextView.setPadding(Misc.dpToPx(10.0F), Misc.dpToPx(6.0F), Misc.dpToPx(10.0F), Misc.dpToPx(6.0F));
        } else {
            mTextView.setTextColor(mTextView.getContext().getResources().getColor(Misc.getThemeResource(mTextView.getContext(), R.attr.text_normal)));
            mTextView.setBackgroundResource(Misc.getThemeResource(mTextView.getContext(), LEFT_BG));
            mTextView.setPadding(Misc.dpToPx(10.0F), Misc.dpToPx(6.0F), Misc.dpToPx(10.0F), Misc.dpToPx(6.0F));
        }
    }

    @Override
    protected boolean supportPressPop() {
        return true;
    }

}
