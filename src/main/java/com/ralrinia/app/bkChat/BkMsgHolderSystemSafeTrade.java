/*
 * Renders guaranteed-trade notices in a chat as one rich text line with a tappable trade or order
 * number. refreshContentJson puts trade_no into the template for SAFE_TRADE_ME_DEAL and order_no
 * for SAFE_TRADE_OTHER_DEAL, each with a truncated nickname. It then attaches a listener that
 * opens one of two detail screens. refreshContent does nothing.
 */
package com.ralrinia.app.bkChat;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.richtext.CustomLinkMovementMethod;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.main.ksite.GuaranteeTradeDetailActivity;
import com.ralrinia.app.main.trade.swap.FlashConvertDetailActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;

import org.json.JSONObject;

public class BkMsgHolderSystemSafeTrade extends BkMsgHolderBase {

    protected ViewGroup mContentLayout;
    private RichTextView mRichView;

    public BkMsgHolderSystemSafeTrade(View itemView, String myId) {
        super(itemView, myId);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_msg_system_safe_trade;
    }

    @Override
    public void layoutInit() {
        mContentLayout = (ViewGroup) findViewById(R.id.system_content_layout);
        mRichView = (RichTextView) findViewById(R.id.rich_text);
        mRichView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao contentDao) {

    }

    @Override
    protected void refreshContentJson(String json) {
        if (mRichView == null) {
            return;
        }
        // Left null for setText when parsing throws or msg_type matches neither deal type.
        String content = null;
        try {
            JSONObject contentJson = new JSONObject(json);
            String nickName = contentJson.optString("nick_name");
            // Names of 10 or more characters keep their first 9 and gain "..."; a 10-character
            // name becomes 12 characters.
            if (nickName.length() >= 10) nickName = nickName.substring(0, 9) + "...";
            contentJson.optString("user_id");
            String tradeId = "\"" + contentJson.optString("trade_no") + "\"";
            contentJson.optString("trade_action");
            String orderId = "\"" + contentJson.optString("order_no") + "\"";
            // The own-deal text links the quoted trade number, the other-deal text the quoted
            // order number.
            if (BkChatMsgType.SAFE_TRADE_ME_DEAL.getString().equals(mMsgDao.msg_type)) {
                content = mRichView.getContext().getString(R.string.safe_trade_me_deal_message_rich_element, nickName, tradeId);
            } else if (BkChatMsgType.SAFE_TRADE_OTHER_DEAL.getString().equals(mMsgDao.msg_type)) {
                content = mRichView.getContext().getString(R.string.safe_trade_other_deal_message_rich_element, nickName, orderId);
            }
        } catch (Exception ignore) {
        }
        mRichView.setText(content);

        mRichView.setMatcherClickListener(new RichTextView.OnMatcherClickListener() {
            @Override
            public void onMatcherClick(@NonNull RichTextView.MatcherFlag matcherFlag) {
                if (matcherFlag.getType() == RichTextView.TYPE_LINK) {
                    String param = matcherFlag.getParamId();
                    // The type is read from mMsgDao at tap time, so the target follows the message
                    // bound then. Own deals open the guarantee trade detail; every other type
                    // opens the flash-convert detail with type_secured.
                    if (BkChatMsgType.SAFE_TRADE_ME_DEAL.getString().equals(mMsgDao.msg_type)) {
                        GuaranteeTradeDetailActivity.startActivity(mRichView.getContext(), param);
                    } else {
                        FlashConvertDetailActivity.startActivity(mRichView.getContext(), param, "type_secured", false, true);
                    }
                }
            }
        });
    }

    @Override
    protected boolean showReadNum() {
        return false;
    }

    @Override
    protected boolean supportPressPop() {
        return false;
    }
}
