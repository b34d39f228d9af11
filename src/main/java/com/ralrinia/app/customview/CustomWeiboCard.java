/*
 * Shows one shared item as a tappable card: the layout is inflated into this LinearLayout, setData
 * stores the item and shows or hides the card, and setContent builds the displayed line from the
 * item's title. Tapping the card opens FlashNewsDetailActivity with the stored item's id. Tapping
 * the delete icon calls the WeiboCardCallback, which must be registered through
 * setWeiboCardCallback before the icon is tapped.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.main.trade.swap.FlashNewsDetailActivity;
import com.ralrinia.app.protocol.btckan.common.dao.ShareWeiboDao;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

public class CustomWeiboCard extends LinearLayout {

    /**
     * Last item given to setData, or null; the card's click handler reads its id when the card is
     * tapped.
     */
    private ShareWeiboDao mShareWeiboDao;
    private Context mContext;
    public TextView mTvContent;
    public IconTextView mItvDelete;

    WeiboCardCallback listener;

    public CustomWeiboCard(Context context) {
        this(context, null);
    }

    public CustomWeiboCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWeiboCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the inflated children become children of this card, and the
        // lookups below find them there.
        View v = inflater.inflate(R.layout.custom_view_weibo_card, this, true);
        mTvContent = (TextView) v.findViewById(R.id.tv_content);
        mItvDelete = (IconTextView) v.findViewById(R.id.itv_delete);
        mItvDelete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                listener.onRemoveWeiboCard();
            }
        });
        this.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The detail screen opens only when an item is set and its id is non-empty;
                // otherwise the tap does nothing.
                if (mShareWeiboDao != null && !Misc.isEmptyOrNull(mShareWeiboDao.getId())) {
                    FlashNewsDetailActivity.startActivity(mContext, mShareWeiboDao.getId());
                }
            }
        });
    }

    public void setData(ShareWeiboDao shareWeiboDao) {
        this.mShareWeiboDao = shareWeiboDao;
        // A null item hides the card and also clears the stored item, so later taps open nothing.
        if (shareWeiboDao != null) {
            setContent(shareWeiboDao.getTitle());
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setContent(String content) {
        // Empty or null content hides the whole card, not just the text.
        if (!Misc.isEmptyOrNull(content)) {
            setVisibility(VISIBLE);
            // Example: content "X" becomes three spaces, then the localized update string, then
            // 【X】.
            String mContent = "   " + mContext.getResources().getString(R.string.copytrading_news_update) + "【" + content + "】";
            // The text goes through Misc.getSpannableHeaderImage, together with this view's line
            // height, before it is set.
            mTvContent.setText(Misc.getSpannableHeaderImage(new SpannableString(mContent), mTvContent.getLineHeight()));
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Hides or shows only the delete icon; the card itself stays tappable.
     */
    public void setItvDeleteVisibility(int visibility) {
        mItvDelete.setVisibility(visibility);
    }

    public void setWeiboCardCallback(WeiboCardCallback listener) {
        this.listener = listener;
    }

    public interface WeiboCardCallback {
        void onRemoveWeiboCard();
    }
}
