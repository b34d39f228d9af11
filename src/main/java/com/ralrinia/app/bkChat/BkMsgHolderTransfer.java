/*
 * Shows an asset transfer card in chat. refreshContent caches the content, fills in the formatted
 * amount with the coin name, and shows either the remark or a transfer_to line. A tap on the
 * container uses the cached content to open AssetsTransferDetailActivity, choosing the order id by
 * whether the message is one's own.
 */
package com.ralrinia.app.bkChat;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.assets.AssetsTransferDetailActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;

import java.text.DecimalFormat;

public class BkMsgHolderTransfer extends BkMsgHolderBase {
    private View mContentLayout;
    private TextView mTransferAmount;
    private TextView mTransferTo;
    /**
     * Set before the layout guard, so the click listener always sees the last bound content; null
     * content makes a tap do nothing.
     */
    private BkChatMsgContentDao mContentDao;

    public BkMsgHolderTransfer(View view, String type) {
        super(view, type);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_msg_transfer;
    }

    @Override
    public void layoutInit() {
        mContentLayout = findViewById(R.id.transfer_content_layout);
        mTransferAmount = findViewById(R.id.transfer_amount);
        mTransferTo = findViewById(R.id.transfer_to);
        mContainer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (mContentDao == null) return;
                BKSensorsManager.sendEvent("CardClick",
                        BKSensorsManager.getMarkerString("click_position",""),
                        BKSensorsManager.getMarkerString("card_position", BKSensorsManager.CHAT),
                        BKSensorsManager.getMarkerString("card_type", "transfer"));
                // Without a coinKey, the id-and-token overload is used, with orderFromId for own
                // messages and orderToId otherwise. With a coinKey, own messages pass orderFromId
                // twice, and received ones pass null and orderToId.
                if (Misc.isEmptyOrNull(mContentDao.coinKey))
                    AssetsTransferDetailActivity.startActivity(mActivity, isSelfMsg(mMsgDao) ? mContentDao.orderFromId : mContentDao.orderToId, mContentDao.coinId, mContentDao.coinToken,"");
                else if (isSelfMsg(mMsgDao))
                    AssetsTransferDetailActivity.startActivity(mActivity, mContentDao.coinKey, mContentDao.orderFromId, mContentDao.orderFromId, isSelfMsg(mMsgDao));
                else
                    AssetsTransferDetailActivity.startActivity(mActivity, mContentDao.coinKey, null, mContentDao.orderToId, isSelfMsg(mMsgDao));
            }
        });
        hasInitialized = true;
    }

    @Override
    protected boolean supportPressPop() {
        return false;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao contentDao) {
        mContentDao = contentDao;
        if (mContentLayout == null) return;
        setAppearance();
        String amount = null, sender = null, tag = null, name = null;
        if (contentDao != null) {
            amount = contentDao.coinNumber;
            sender = contentDao.coinName;
            tag = contentDao.remark;
            // For own messages the name is the peer's nickname, and only inside BkP2PChatActivity;
            // elsewhere it stays null. Received messages use msg_you.
            if (isSelfMsg(mMsgDao)) {
                if (mActivity instanceof BkP2PChatActivity)
                    name = ((BkP2PChatActivity) mActivity).getSessionInfo().getNick_name();
            } else name = mActivity.getString(R.string.msg_you);
        }
        // String concatenation renders a null amount or coin name as the text null.
        mTransferAmount.setText(formatAmount(amount) + sender);
        if (TextUtils.isEmpty(tag)) mTransferTo.setText(String.format(mActivity.getString(R.string.transfer_to), name));
        else mTransferTo.setText(tag);
    }

    private void setAppearance() {
        if (isSelfMsg(mMsgDao)) { // 发送
            mContentLayout.setPadding(0, 0, Misc.dpToPx(5.0F), 0);
        } else {
            mContentLayout.setPadding(Misc.dpToPx(5.0F), 0, 0, 0);
        }
    }

    /**
     * Formats with thousands grouping, at least one integer digit and up to 8 decimals without
     * trailing zeros, using the app's decimal symbols. For example, 1234.5000 becomes 1,234.5
     * under comma grouping. Empty input returns null, and non-numeric input throws
     * NumberFormatException.
     */
    public String formatAmount(String data) {
        if (TextUtils.isEmpty(data)) return null;
        Double model = Double.parseDouble(data);
        String pattern = "#,##0.########";
        DecimalFormat df = new DecimalFormat(pattern, BtckanApplication.getBKDecimalLocal());
        return df.format(model);
    }
}
