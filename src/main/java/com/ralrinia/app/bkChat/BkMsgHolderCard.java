/*
 * Renders a chat message whose content is a card, using one of three layouts in the same item
 * view: a group invite panel, an OTC order summary, or a simple card with title, text, image and
 * footer. layoutInit binds the views and sets one click handler on the container. refreshContent
 * runs for each bound message and stores the content in mContentDao, which that handler reads at
 * tap time to decide where the tap leads. The group invite branch parses a JSON string from the
 * content and attaches its own listener to the content layout, while the other branches remove it.
 * Content types that BkChatCardType does not include rewrite the message record's type as unknown.
 */
package com.ralrinia.app.bkChat;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatOtcCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.GroupInviteDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.makeramen.roundedimageview.RoundedImageView;

public class BkMsgHolderCard extends BkMsgHolderBase {

    private View mContentLayout;
    private ViewGroup mBackGroundLayout;
    private ViewGroup mGroupInviteLayout;
    private RoundedImageView mChatAvatar;
    private TextView mChatName;
    private TextView mChatTip;
    private TextView mJoinChatBtn;
    private ViewGroup mOTCLayout;
    private TextView mAmount;
    private TextView mPrice;
    private TextView mMoney;
    private TextView mTime;
    private TextView mOtcTitle;
    private ViewGroup mSimpleLayout;

    private TextView mCardTitle;
    private TextView mCardContent;
    private ImageView mCardImage;
    private TextView mCardFooter;

    /**
     * Content of the message bound most recently. It is set at the start of every refreshContent,
     * even when null, so the container click handler always acts on the latest content.
     */
    private BkChatMsgContentDao mContentDao;

    public BkMsgHolderCard(View itemView, String resType) {
        super(itemView, resType);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_msg_card;
    }

    @Override
    public void layoutInit() {
        mContentLayout = findViewById(R.id.card_content_layout);
        mBackGroundLayout=(ViewGroup)findViewById(R.id.background_layout);
        mGroupInviteLayout = (ViewGroup) findViewById(R.id.group_invite_layout);
        mSimpleLayout=(ViewGroup)findViewById(R.id.simple_card_layout);
        mCardTitle=(TextView)findViewById(R.id.card_title);
        mCardContent=(TextView)findViewById(R.id.card_content);
        mCardImage=(ImageView)findViewById(R.id.card_image);
        mCardFooter=(TextView)findViewById(R.id.card_footer);

        mOTCLayout=(ViewGroup)findViewById(R.id.otc_card_layout);
        mOtcTitle = (TextView) findViewById(R.id.otc_title);
        mAmount=(TextView)findViewById(R.id.amount_value);
        mPrice=(TextView)findViewById(R.id.price_value);
        mMoney=(TextView)findViewById(R.id.total_value);
        mTime=(TextView)findViewById(R.id.time_value);

        mChatAvatar = (RoundedImageView) findViewById(R.id.chat_avatar);
        mChatName = (TextView) findViewById(R.id.chat_name);
        mChatTip = (TextView) findViewById(R.id.chat_tip);
        mJoinChatBtn = (TextView) findViewById(R.id.join_chat_btn);

        // The listener is set once here but reads mContentDao when tapped, so it follows whatever
        // refreshContent bound last. Group invites return early because their taps go to the
        // listener set on mContentLayout instead.
        mContainer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mActivity == null || mContentDao == null
                        || "group_invite".equals(mContentDao.new_type)) {
                    return;
                }
                // Types outside the known card set only show a toast, so an unknown type never
                // reaches the routing below.
                if(!BkChatCardType.include(mContentDao.type)) {
                    Misc.showToast(mActivity, R.string.msg_unknown_msg_type);
                    return;
                }

                if(BkChatCardType.CARD_URL.toString().equals(mContentDao.type)) {
                    // A URL card first offers the link to the in-app action handler. Only when
                    // doTribeActionByURL returns false is the URL opened in the web view activity,
                    // with an empty title.
                    if (!Misc.doTribeActionByURL(mActivity, mContentDao.url))
                        NewWebViewActivity.startActivity(mActivity, "", mContentDao.url,
                                "","",false, false);
                }
                else if(BkChatCardType.CARD_KYC.toString().equals(mContentDao.type)) {
                    Misc.gotoKyc(mActivity);
                }
                else if(!TextUtils.isEmpty(mContentDao.id)) {
                    if ("otc_order_detail".equals(mContentDao.type)) {
                        BKSensorsManager.sendEvent("CardClick",
                                BKSensorsManager.getMarkerString("click_position", ""),
                                BKSensorsManager.getMarkerString("card_position", BKSensorsManager.CHAT),
                                BKSensorsManager.getMarkerString("card_type", "otc"));
                    }

                    Misc.doActionByTypeId(mActivity, mContentDao.type, mContentDao.id, null);
                }
            }
        });
        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao msgContent) {
        // Assigned before the layout check, so the click handler sees the new content even when
        // the views are not bound.
        mContentDao = msgContent;
        String msgId = null;
        String msgType = null;
        String msgTitle = null;
        String msgText = null;
        String msgImage = null;
        String msgFooter = null;

        // mContentLayout is checked as the sign that layoutInit has bound the views.
        if(mContentLayout==null)
            return;
        setAppearance();

        if(msgContent != null) {
            msgId = msgContent.id;
            msgType = msgContent.type;
            msgTitle = msgContent.title;
            msgText = msgContent.text;
            msgImage = msgContent.image;

            // The footer text comes from a string resource keyed by card type, not from the
            // message itself; see getFooterStr.
            msgFooter = getFooterStr(msgType);
        }

        // Group invite content hides the normal card background and shows the invite panel. When
        // group_invite is null, the method returns before changing visibility, so the views keep
        // the state the previous message left.
        if(mContentDao != null && "group_invite".equals(mContentDao.new_type)) {
            if (mContentDao.group_invite == null) return;

            mBackGroundLayout.setVisibility(View.GONE);
            mGroupInviteLayout.setVisibility(View.VISIBLE);

            try {
                // group_invite holds a JSON string. Malformed JSON is caught below. A result
                // without chat returns at once, leaving the invite panel visible but not filled
                // in.
                final GroupInviteDao inviteDao =
                        new Gson().fromJson(mContentDao.group_invite, GroupInviteDao.class);
                if (inviteDao == null || inviteDao.chat == null) return;

                // The avatar loads only when the activity can still host Glide and the URL is
                // non-empty. Otherwise the image view keeps its earlier drawable.
                if (Misc.isValidContextForGlide(mActivity)
                        && !Misc.isEmptyOrNull(inviteDao.chat.getAvatar())) {
                    BKGlideHelper.loadRoundImage(mActivity, inviteDao.chat.getAvatar(), 15, mChatAvatar);
                }

                mChatName.setText(inviteDao.chat.getTitle());
                // The member count is formatted into the localized "people chatting" string.
                mChatTip.setText(
                        String.format(mActivity.getResources().getString(R.string.chat_people_chatting),
                        inviteDao.chat.getMember()));
                mContentLayout.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (mActivity == null || mActivity.isFinishing()) return;

                        BKSensorsManager.sendEvent("CardClick",
                                BKSensorsManager.getMarkerString("click_position", ""),
                                BKSensorsManager.getMarkerString("card_position", BKSensorsManager.CHAT),
                                BKSensorsManager.getMarkerString("card_type", "group_invite"));

                        // Opens the invite dialog for the invited session, passing the literal
                        // source tag "msg", this message's id and the chat's user id.
                        Misc.showGroupChatInviteDialog(mActivity, inviteDao.chat.getSession_id(),
                                "msg", mMsgDao.msg_id, inviteDao.chat.getUser_id());
                    }
                });
            }
            catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // After a parsed invite or a JSON error, an unknown card type still marks the message
            // record as unknown. The method then returns, so none of the card branches below run.
            if(!BkChatCardType.include(mContentDao.type)) {
                mMsgDao.msg_type = BkChatMsgType.UNKNOWN.getString();
            }
            return;
        }
        else {
            // Non-invite content restores the card background and clears any invite listener left
            // by an earlier group invite bind. It also makes the content layout non-clickable
            // again.
            mBackGroundLayout.setVisibility(View.VISIBLE);
            mGroupInviteLayout.setVisibility(View.GONE);
            mContentLayout.setOnClickListener(null);
            mContentLayout.setClickable(false);
        }

        // OTC order cards switch to the OTC layout and background, and the JSON in text is parsed
        // into order fields. An empty text or a missing currency returns with the OTC views still
        // showing earlier values.
        if(BkChatCardType.CARD_OTC_ORDER.toString().equals(msgType)){
            mOTCLayout.setVisibility(View.VISIBLE);
            mSimpleLayout.setVisibility(View.GONE);
            mBackGroundLayout.setBackgroundResource(R.drawable.bg_chat_msg_otc);
            if(TextUtils.isEmpty(msgText))
                return;

            BkChatOtcCardDao otcCard = new Gson().fromJson(msgText, BkChatOtcCardDao.class);
            if (otcCard == null || TextUtils.isEmpty(otcCard.getCurrency())) return;

            // The title is the localized order label followed by " - #" and the message id; for
            // example, id 123 gives "<label> - #123".
            mOtcTitle.setText(itemView.getContext().getString(R.string.otc_order_no) + " - #" + msgId);
            // Amount, total and price are formatted with 6, 2 and 4 as the digit arguments. Total
            // and price are prefixed with the symbol of the Currency looked up from the order's
            // currency code.
            mAmount.setText(FormatUtils.formatOTCAmount(otcCard.getAmountDouble(), 6)
                    + " " + otcCard.getCoin());
            mMoney.setText(Currency.getInstance(otcCard.getCurrency()).getSymbol()
                    + FormatUtils.formatOTCOrderTotal(otcCard.getTotalDouble(), 2));
            mPrice.setText(Currency.getInstance(otcCard.getCurrency()).getSymbol()
                    + FormatUtils.formatOTCCurrency(otcCard.getPriceDouble(), 4));
            // The order time is a string in seconds; multiplying by 1000 gives milliseconds, so
            // "1600000000" becomes 1600000000000.
            mTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType3(itemView.getContext(),
                    Long.parseLong(otcCard.getTime())*1000));
            // OTC cards return here, before the unknown-type check at the end.
            return;

        }else {
            mOTCLayout.setVisibility(View.GONE);
            mSimpleLayout.setVisibility(View.VISIBLE);
            // Simple cards use the theme's card background, and the title view is hidden when the
            // title is empty.
            mBackGroundLayout.setBackgroundResource(Misc.getThemeResource(itemView.getContext(), R.attr.bk_chat_msg_card));
            if (TextUtils.isEmpty(msgTitle)) {
                mCardTitle.setVisibility(View.GONE);
            } else {
                mCardTitle.setVisibility(View.VISIBLE);
                if (BkChatCardType.CARD_BRIEF.toString().equals(msgType)) {
                    // Brief cards put a localized label before the title, wrap the title in 【】,
                    // and pass the spannable to getSpannableHeaderImage along with the title's
                    // line height.
                    String briefString = "   " + itemView.getContext().getResources().getString(R.string.copytrading_news_update) + "【" + msgTitle + "】";
                    SpannableString spannableString = new SpannableString(briefString);
                    mCardTitle.setText(Misc.getSpannableHeaderImage(spannableString, mCardTitle.getLineHeight()));
                } else {
                    mCardTitle.setText(msgTitle);
                }
            }

            if (TextUtils.isEmpty(msgFooter)) {
                mCardFooter.setVisibility(View.GONE);
            } else {
                mCardFooter.setVisibility(View.VISIBLE);
                mCardFooter.setText(msgFooter);
            }

            // The text is set even when null or empty; unlike the title and footer, the content
            // view is never hidden here.
            mCardContent.setText(msgText);
            // Brief cards clear any drawable left by an earlier load and show a fixed logo as the
            // background. Other cards load the message image with rounded corners and a
            // placeholder, but only while the activity is valid for Glide.
            if (BkChatCardType.CARD_BRIEF.toString().equals(msgType)) {
                mCardImage.setImageDrawable(null);
                mCardImage.setBackgroundResource(R.drawable.ic_widget_logo_1);
            } else {
                if (Misc.isValidContextForGlide(mActivity)) {
                    BKGlideHelper.loadRoundImage(mActivity, msgImage, 3, R.drawable.bk_k_site_nine_grid_placeholder,
                            R.drawable.bk_k_site_nine_grid_placeholder, mCardImage);
                }

            }
        }

        // Content whose type is outside the known card set marks the shared message record mMsgDao
        // as unknown, after the simple card above has already been filled in.
        if(mContentDao != null && !BkChatCardType.include(mContentDao.type)) {
            mMsgDao.msg_type = BkChatMsgType.UNKNOWN.getString();
        }
    }

    /**
     * Pads the content 5dp on the right for messages isSelfMsg reports as the user's own, and 5dp
     * on the left otherwise.
     */
    private void setAppearance() {
        if (isSelfMsg(mMsgDao)) {
            mContentLayout.setPadding(0, 0, Misc.dpToPx(5), 0);
        } else {
            mContentLayout.setPadding(Misc.dpToPx(5), 0, 0, 0);
        }
    }

    /**
     * Maps a card type to a footer string resource. A resource id of 0 means no footer, and the
     * null result hides the footer view.
     */
    private String getFooterStr(String type) {
        int resId = BkChatCardType.getStrResourceId(type);
        if(resId == 0)
            return null;

        return mActivity.getString(resId);
    }

    /**
     * Returns true, so this holder reports press-popup support, unlike the other card holders
     * here.
     */
    @Override
    protected boolean supportPressPop() {
        return true;
    }
}
