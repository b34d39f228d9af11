/*
 * Renders a chat card that asks whether an answer was helpful, showing text with agree and
 * disagree buttons. refreshContent stores the bound content, shows localized text (falling back to
 * plain text), wires both buttons, paints them from the stored status through updateStatus, then
 * themes the bubble by sender. A tap while the status is 0 goes to clickBtn, which runs the chosen
 * yes/no action through BkGroupChatActivity, records the new status, highlights the tapped button
 * and posts a HelpfulMsgEvent. Once the status is nonzero, further taps only show the
 * already-rated toast.
 */
package com.ralrinia.app.bkChat;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.event.HelpfulMsgEvent;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

public class BkHelpfulCard extends BkMsgHolderBase {

    /**
     * Theme attributes, resolved at use time through Misc.getThemeResource, for the bubble
     * background of incoming (left) and own (right) messages.
     */
    private static final int LEFT_BG = R.attr.bk_chat_block_radius10_bg_left;
    private static final int RIGHT_BG = R.attr.bk_chat_block_radius10_bg_right;

    private IconTextView mAgreeBtn;
    private IconTextView mDisagreeBtn;
    /**
     * Content of the message bound right now, shared by the click listeners and clickBtn; clickBtn
     * writes 1 for agree and 2 for disagree, and the listeners treat any nonzero status as already
     * rated.
     */
    private BkChatMsgContentDao msgContentDao;
    protected ViewGroup mContentLayout;
    private TextView RichTv;


    public BkHelpfulCard(View itemView, String session_id) {
        super(itemView, session_id);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_helpful_card;
    }

    @Override
    protected void layoutInit() {
        mContentLayout = (ViewGroup) findViewById(R.id.text_content_layout);
        mAgreeBtn = (IconTextView) findViewById(R.id.agree_btn);
        mDisagreeBtn = (IconTextView) findViewById(R.id.disagree_btn);
        RichTv = (TextView) findViewById(R.id.rich_text);
        // The card is the screen width minus 30dp; for example, if dpToPx(30) is 90 on a
        // 1080px-wide screen, the width is 990px.
        int width = Misc.getScreenSize().x - Misc.dpToPx(30);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainer.setLayoutParams(layoutParams);
        // updateStatus checks this flag and does nothing until the views above have been looked
        // up.
        hasInitialized = true;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void clickBtn(int status, IconTextView agreeBtn) {
        // Returns early unless content is bound and the host is a usable BkGroupChatActivity,
        // because doChatExtensions is only reachable through that activity type.
        if (mActivity == null || !Misc.isValidContextForUse(mActivity) || msgContentDao == null || !(mActivity instanceof BkGroupChatActivity)) {
            return;
        }
        // Status 1 takes the yes branch's action; any other value takes the no branch. A null
        // branch makes the tap do nothing and leaves the status at 0.
        BkChatMsgContentDao.AgreeDao agreeDao = status == 1 ? msgContentDao.yes : msgContentDao.no;
        if (agreeDao != null) {
            ((BkGroupChatActivity) mActivity).doChatExtensions(agreeDao.getAction().type, agreeDao.getAction().param_id, agreeDao.getAction().param);
            // The status is stored before the event is posted, so the event carries the new value
            // and later taps on either button take the rated-toast path.
            msgContentDao.status = status;
            // Only the tapped button is recolored here; the other button keeps its current look
            // until updateStatus runs on the next bind.
            agreeBtn.setTextColor(mActivity.getResources().getColor(Misc.getThemeResource(mActivity, R.attr.text_blue)));
            agreeBtn.setBackground(mActivity.getResources().getDrawable(Misc.getThemeResource(mActivity, R.attr.solid_circle_blue_bg)));
            // The event carries session id, message id and the new status so that code outside
            // this holder can react to the rating.
            EventBus.getDefault().post(new HelpfulMsgEvent(mMsgDao.session_id, mMsgDao.id, msgContentDao.status));
        }
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao msgDao) {
        // A null message leaves the previous content and listeners in place.
        if (msgDao == null) return;
        msgContentDao = msgDao;
        // Localized text wins. If both it and the plain text are empty, RichTv keeps the text it
        // already had.
        String txt = Misc.getLanguageTxt(msgContentDao.language_text);
        if (TextUtils.isEmpty(txt)) {
            txt = msgContentDao.text;
        }
        if (!TextUtils.isEmpty(txt)) {
            RichTv.setText(txt);
        }
        // Listeners are set again on every bind and read msgContentDao when tapped, so they always
        // act on the message bound at that moment.
        mAgreeBtn.setOnClickListener(v -> {
            if (msgContentDao.status != 0) {
                Misc.showToast(mActivity, mActivity.getResources().getString(R.string.custom_rated));
                // Tracking is reported on both the rejected and the accepted path, so every tap is
                // counted.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            clickBtn(1, mAgreeBtn);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mDisagreeBtn.setOnClickListener(v -> {
            if (msgContentDao.status != 0) {
                Misc.showToast(mActivity, mActivity.getResources().getString(R.string.custom_rated));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            clickBtn(2, mDisagreeBtn);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Repainting from the stored status makes a reused view show this message's rating, not
        // the last one's.
        updateStatus(msgContentDao.status);
        setAppearance(RichTv);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateStatus(int status) {
        // Skips painting before layoutInit has run or once the activity is gone or finishing.
        if (!hasInitialized || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Status 1 makes agree blue and disagree gray, 2 does the reverse, and any other value,
        // including 0, leaves both gray.
        switch (status) {
            case 1:
                mAgreeBtn.setTextColor(mActivity.getResources().getColor(Misc.getThemeResource(mActivity, R.attr.text_blue)));
                mDisagreeBtn.setTextColor(mActivity.getResources().getColor(Misc.getThemeResource(mActivity, R.attr.text_tertiary)));
                mAgreeBtn.setBackground(mActivity.getResources().getDrawable(Misc.getThemeResource(mActivity, R.attr.solid_circle_blue_bg)));
                mDisagreeBtn.setBackground(mActivity.getResources().getDrawable(Misc.getThemeResource(mActivity, R.attr.solid_circle_gray_bg)));
                break;
            case 2:
                mAgreeBtn.setTextColor(mActivity.getResources().getColor(Misc.getThemeResource(mActivity, R.attr.text_tertiary)));
                mDisagreeBtn.setTextColor(mActivity.getResources().getColor(Misc.getThemeResource(mActivity, R.attr.text_blue)));
                mAgreeBtn.setBackground(mActivity.getResources().getDrawable(Misc.getThemeResource(mActivity, R.attr.solid_circle_gray_bg)));
                mDisagreeBtn.setBackground(mActivity.getResources().getDrawable(Misc.getThemeResource(mActivity, R.attr.solid_circle_blue_bg)));
                break;
            default:
                mAgreeBtn.setTextColor(mActivity.getResources().getColor(Misc.getThemeResource(mActivity, R.attr.text_tertiary)));
                mDisagreeBtn.setTextColor(mActivity.getResources().getColor(Misc.getThemeResource(mActivity, R.attr.text_tertiary)));
                mAgreeBtn.setBackground(mActivity.getResources().getDrawable(Misc.getThemeResource(mActivity, R.attr.solid_circle_gray_bg)));
                mDisagreeBtn.setBackground(mActivity.getResources().getDrawable(Misc.getThemeResource(mActivity, R.attr.solid_circle_gray_bg)));
                break;
        }
    }

    /**
     * Makes the text visible and themes the bubble: own messages get the right background and
     * others the left. Both get normal text color, the link color (also passed to RichTextView's
     * own link color) and 10dp horizontal and 6dp vertical padding.
     */
    private void setAppearance(TextView tv) {
        tv.setVisibility(View.VISIBLE);
        if (isSelfMsg(mMsgDao)) {
            // 文本颜色，可点击超链接颜色

            mContentLayout.setBackgroundResource(Misc.getThemeResource(mContentLayout.getContext(), RIGHT_BG));

            int normalTextColor = tv.getContext().getResources().getColor(Misc.getThemeResource(tv.getContext(), R.attr.text_normal));
            int linkColor = tv.getContext().getResources().getColor(Misc.getThemeResource(tv.getContext(), R.attr.text_link));
            tv.setTextColor(normalTextColor);
            tv.setLinkTextColor(linkColor);
            if (tv instanceof RichTextView) {
                ((RichTextView)tv).setBkLinkColor(linkColor);
            }
            mContentLayout.setPadding(Misc.dpToPx(10), Misc.dpToPx(6), Misc.dpToPx(10), Misc.dpToPx(6));

        } else {
            // 文本颜色，可点击超链接颜色
            mContentLayout.setBackgroundResource(Misc.getThemeResource(mContentLayout.getContext(), LEFT_BG));

            tv.setTextColor(tv.getContext().getResources().getColor(Misc.getThemeResource(tv.getContext(), R.attr.text_normal)));
            int linkColor = tv.getContext().getResources().getColor(Misc.getThemeResource(tv.getContext(), R.attr.text_link));
            tv.setLinkTextColor(linkColor);
            if (tv instanceof RichTextView) {
                ((RichTextView)tv).setBkLinkColor(linkColor);
            }
            mContentLayout.setPadding(Misc.dpToPx(10), Misc.dpToPx(6), Misc.dpToPx(10), Misc.dpToPx(6));
        }
    }

    @Override
    protected boolean supportPressPop() {
        return false;
    }

}
