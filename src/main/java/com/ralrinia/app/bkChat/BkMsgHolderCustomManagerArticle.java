/*
 * Shows an article card with a title, text, image and a footer picked by locale. The content
 * passed to refreshContent is kept in mContentDao, so a tap on the container opens
 * VipIntroActivity with that content's id. Each text view is hidden when its value is empty. The
 * image is requested on every refresh, with a copy-link icon passed as both fallback drawables.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.ksite.VipIntroActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;

public class BkMsgHolderCustomManagerArticle extends BkMsgHolderBase {

    private View mContentLayout;
    private ViewGroup mBackGroundLayout;
    private ViewGroup mSimpleLayout;

    private TextView mCardTitle;
    private TextView mCardContent;
    private ImageView mCardImage;
    private TextView mCardFooter;

    /**
     * The content last passed to refreshContent, read by the container click handler when tapped.
     */
    private BkChatMsgContentDao mContentDao;

    private Context context;
    public BkMsgHolderCustomManagerArticle(View itemView, String resType) {
        super(itemView, resType);
        context = itemView.getContext();
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_msg_customer_manager_article;
    }

    @Override
    public void layoutInit() {
        mContentLayout = findViewById(R.id.card_content_layout);
        mBackGroundLayout=(ViewGroup)findViewById(R.id.background_layout);
        mSimpleLayout=(ViewGroup)findViewById(R.id.simple_card_layout);
        mCardTitle=(TextView)findViewById(R.id.card_title);
        mCardContent=(TextView)findViewById(R.id.card_content);
        mCardImage=(ImageView)findViewById(R.id.card_image);
        mCardFooter=(TextView)findViewById(R.id.card_footer);

        mContainer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Taps do nothing until content has been bound, and while the activity is null.
                if(mActivity != null && mContentDao != null){
                    VipIntroActivity.startActivity(mActivity,mContentDao.id);
                }
            }
        });

        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao msgContent) {
        // Assigned before the layout check, so the click handler always uses the latest content.
        mContentDao = msgContent;
        if(mContentLayout==null)
            return;
        setAppearance();
        String msgTitle = null;
        String msgText = null;
        String msgImage = null;
        String msgFooter = null;
        if(msgContent != null) {
            msgTitle = msgContent.title;
            msgText = msgContent.text;
            msgImage = msgContent.image;
            // footer is a list of localized strings. The first entry is used in a Chinese
            // environment and the last entry otherwise. For a two-entry list, a Chinese locale
            // shows the first entry and any other locale shows the second; with one entry, both
            // cases use it.
            if(msgContent.footer != null && !msgContent.footer.isEmpty()){
                if (Misc.isChineseEnvironment()){
                    msgFooter = msgContent.footer.get(0);
                }else {
                    msgFooter = msgContent.footer.get(msgContent.footer.size() - 1);
                }
            }

        }
        // The simple layout is made visible on every refresh, whatever the content holds.
        mSimpleLayout.setVisibility(View.VISIBLE);
        mBackGroundLayout.setBackgroundResource(Misc.getThemeResource(itemView.getContext(), R.attr.bk_chat_msg_card));
        if (TextUtils.isEmpty(msgTitle)) {
            mCardTitle.setVisibility(View.GONE);
        } else {
            mCardTitle.setVisibility(View.VISIBLE);
            mCardTitle.setText(msgTitle);
        }

        if (TextUtils.isEmpty(msgFooter)) {
            mCardFooter.setVisibility(View.GONE);
        } else {
            mCardFooter.setVisibility(View.VISIBLE);
            mCardFooter.setText(msgFooter);
        }

        // Unlike the general card holder, an empty text hides the content view here.
        if(TextUtils.isEmpty(msgText)){
            mCardContent.setVisibility(View.GONE);
        }else {
            mCardContent.setVisibility(View.VISIBLE);
            mCardContent.setText(msgText);
        }
        // Corner value 3 is used, and the copy-link icon is passed for both drawable arguments.
        BKGlideHelper.loadRoundImage(mActivity, msgImage, 3, R.drawable.ic_share_copylink,
                R.drawable.ic_share_copylink, mCardImage);
    }

    @Override
    protected void refreshContentJson(String json) {
    }

    /**
     * Pads 5dp on the right for the user's own messages and on the left for others, as the other
     * card holders do.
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
