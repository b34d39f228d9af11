/*
 * Shows a secured-trade card in chat from a raw JSON content string. refreshContentJson parses the
 * trade fields, formats amounts to trade_decimal places, and colors the icon, message and
 * background by trade_action and status. The trade_no it stores is what the container's click
 * passes when it opens the trade detail screen for a result. Empty or unparseable JSON hides the
 * message, and refreshContent does nothing here.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.chat.SecuredTradeDetailActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import org.json.JSONObject;

public class BkMsgHolderTradeCard extends BkMsgHolderBase {
    private View mContentLayout;
    private TextView mBottomName;
    private TextView mTradeMsg;
    private TextView mPriceStatus;
    private IconTextView icon;
    /**
     * Rewritten on each bind and read by the click listener; it is an empty string when trade_no
     * is absent.
     */
    private String mTradeNum;
    private LinearLayout mBottomLayout;
    private RelativeLayout mMsgView;
    private Context context;

    public BkMsgHolderTradeCard(View view, String type) {
        super(view, type);
        // The item view's context, cached for the resource and string lookups in
        // refreshContentJson.
        context = view.getContext();
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_trade_card;
    }

    @Override
    public void layoutInit() {
        mContentLayout = findViewById(R.id.trade_card_content_layout);
        mBottomName = findViewById(R.id.trade_bottom_name);
        mTradeMsg = findViewById(R.id.trade_msg);
        mPriceStatus = findViewById(R.id.price_status);
        icon = findViewById(R.id.icon);
        mBottomLayout = findViewById(R.id.trade_card_bottom_layout);
        mMsgView = findViewById(R.id.trade_card_background_view);
        // A tap opens the detail for the last bound trade_no, with request code REQUEST_REFRESH_ITEM. Nothing
        // opens if the activity is finishing.
        mContainer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    SecuredTradeDetailActivity.startActivityForResult(mActivity, mTradeNum, mMsgDao.msg_id, BkChatRequestCode.REQUEST_REFRESH_ITEM);
                }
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

    }

    @Override
    protected void refreshContentJson(String contentJson) {
        // The views are null until layoutInit has run.
        if (mContentLayout == null) return;
        if (TextUtils.isEmpty(contentJson)) {
            hideThisMsg(true);
            return;
        }

        setAppearance();
        try {
            JSONObject json = new JSONObject(contentJson);
            // The optString and optInt calls return an empty string or 0 for missing keys instead
            // of throwing.
            mTradeNum = json.optString("trade_no");
            String trade_user_nickname = json.optString("trade_user_nickname");
            mBottomName.setText(trade_user_nickname);

            String status = json.optString("status");

            String tradeSymbol = json.optString("trade_symbol");
            String tradeAmount = json.optString("trade_amount");
            String payAmount = json.optString("pay_amount");
            int decimal = json.optInt("trade_decimal");
            // Double.valueOf throws for a missing or non-numeric amount, so both trade_amount and
            // pay_amount must parse even for a one-sided trade, or the catch hides the card. Price
            // instead falls back to 0.0 through stringToDouble.
            String tradeAmountFormat = "" + FormatUtils.formatOTCCurrency(Double.valueOf(tradeAmount), decimal);
            String payAmountFormat = "" + FormatUtils.formatOTCCurrency(Double.valueOf(payAmount), decimal);
            String paySymbol = json.optString("pay_symbol");
            String priceSymbol = json.optString("price_symbol");
            String price = "" + FormatUtils.formatOTCCurrency(ConvertUtils.stringToDouble(json.optString("price"), 0.0), decimal);
            String trade_action = json.optString("trade_action");
            // Only 0 (sell) and 1 (buy) are handled. Any other value leaves the previous bind's
            // icon color, message, background and tag in place.
            switch (trade_action) {
                case "0": // 卖出
                    icon.setTextColor(icon.getContext().getResources().getColor(R.color.red));
                    mTradeMsg.setText(String.format(context.getResources().getString(R.string.msg_sell_format), tradeAmountFormat, tradeSymbol));
                    mMsgView.setBackgroundResource(R.drawable.bg_chat_msg_trade_sell_processing_card);
                    // The tag records the side, so the finished branch below can pick the buy or
                    // sell finished styling.
                    mMsgView.setTag(0);
                    break;
                case "1": // 买入
                    icon.setTextColor(context.getResources().getColor(R.color.green));
                    mTradeMsg.setText(String.format(context.getResources().getString(R.string.msg_purchase_format), payAmountFormat, paySymbol));
                    mMsgView.setBackgroundResource(R.drawable.bg_chat_msg_trade_buy_processing_card);
                    mMsgView.setTag(1);
                    break;
            }

            /**
             * 交易单状态和颜色
             */
            switch (status) {
                // Only status 1 shows the unit price with price_symbol; every other value,
                // including a missing status, is styled as finished.
                case "1":  // 1=交易中
                    mPriceStatus.setText(String.format(context.getString(R.string.trade_unit_price),price,priceSymbol));
                    mPriceStatus.setTextColor(context.getResources().getColor(R.color.text_light));
                    mTradeMsg.setTextColor(context.getResources().getColor(R.color.text_light));
                    break;
                default:
                    mPriceStatus.setText(context.getString(R.string.otc_trade_order_finished));
                    mPriceStatus.setTextColor(context.getResources().getColor(R.color.text_tertiary_light));
                    mTradeMsg.setTextColor(context.getResources().getColor(R.color.text_tertiary_light));
                    // If no tag was ever set on this view, casting the null tag throws, and the
                    // catch hides the card.
                    if (((int)mMsgView.getTag()) == 1) {
                        mMsgView.setBackgroundResource(R.drawable.bg_chat_msg_trade_buy_finish_card);
                        icon.setTextColor(context.getResources().getColor(R.color.green_expired));
                    } else {
                        mMsgView.setBackgroundResource(R.drawable.bg_chat_msg_trade_sell_finish_card);
                        icon.setTextColor(context.getResources().getColor(R.color.red_expired));
                    }
                    break;
            }

        } catch (Exception e) {
            hideThisMsg(true);
            e.printStackTrace();
        }
    }

    /**
     * Adds 5dp on the sender's side: right padding for own messages, left padding for others.
     */
    private void setAppearance() {
        if (isSelfMsg(mMsgDao)) { // 发送
            mContentLayout.setPadding(0, 0, Misc.dpToPx(5.0F), 0);
        } else {
            mContentLayout.setPadding(Misc.dpToPx(5.0F), 0, 0, 0);
        }
    }
}
