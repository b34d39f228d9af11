/*
 * Shows an image message as a rounded thumbnail whose box is sized from the width and height the
 * message declares, and opens a full-screen viewer on tap. refreshContent pads the bubble by
 * sender, turns the declared size into layout params through changeHolderSize, and then calls
 * loadImage. loadImage derives a thumbnail URL, loads it and attaches the click. The session
 * passed to the constructor decides, at tap time, which mode the viewer opens in.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKGifImageView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.ksite.PictureViewerActivity;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;

public class BkMsgHolderImage extends BkMsgHolderBase{

    protected ViewGroup mContentLayout;
    private BKGifImageView mImageView;

    /**
     * Longest side of the box, converted from dp to pixels once when the class loads; mMinSize is
     * the short side used for very wide or very tall images.
     */
    private static final int mMaxSize = Misc.dpToPx(141);
    private static final int mMinSize = Misc.dpToPx(66);

    private SessionInfoDao mSessionInfoDao;

    public BkMsgHolderImage(View itemView, String user_id,SessionInfoDao sessionInfoDao) {
        super(itemView, user_id);
        this.mSessionInfoDao = sessionInfoDao;
    }

    @Override
    protected boolean supportPressPop() {
        return true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_msg_image;
    }

    @Override
    public void layoutInit() {
        mContentLayout = (ViewGroup)findViewById(R.id.image_content_layout);
        mImageView = (BKGifImageView)findViewById(R.id.image);
        mImageView.setOnLongClickListener(onLongClickListener);
        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao contentDao) {
        if (mContentLayout == null)
            return;

        setAppearance();

        String imageUrl = null;
        String imageWidth = null;
        String imageHeight = null;

        if (contentDao != null) {
            // Null or empty fields become empty strings; when contentDao itself is null, all three
            // stay null and are passed on as such.
            imageUrl = TextUtils.isEmpty(contentDao.image) ? "" : contentDao.image;
            imageWidth = TextUtils.isEmpty(contentDao.imageWidth) ? "" : contentDao.imageWidth;
            imageHeight = TextUtils.isEmpty(contentDao.imageHeight) ? "" : contentDao.imageHeight;
        }

        changeHolderSize(imageWidth, imageHeight);
        loadImage(mImageView.getContext(), imageUrl);
    }

    private void setAppearance() {
        if (isSelfMsg(mMsgDao)) {
            mContentLayout.setPadding(0,0, Misc.dpToPx(5),0);
        } else {
            mContentLayout.setPadding(Misc.dpToPx(5),0,0,0);
        }
    }

    private void changeHolderSize(String imageWidth, String imageHeight) {
        float width = Misc.isEmptyOrNull(imageWidth) ? 0 : Float.parseFloat(imageWidth);
        float height = Misc.isEmptyOrNull(imageHeight) ? 0 : Float.parseFloat(imageHeight);

        // Width over height; it is 0 when height is 0, and also when width is 0, and
        // changeHolderSize treats 0 as an unknown size.
        float wHpercent = (height == 0) ? 0 : width / height;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mImageView.getLayoutParams();
        // Moderate ratios keep the aspect: for 800 by 600 the ratio is about 1.33, so the width
        // takes mMaxSize (141dp) and the height becomes about 106dp.
        if(wHpercent > 0.468f && wHpercent < 2.136f){
            if(width > height) {
                params.width = mMaxSize;
                params.height = (int)((float)params.width / wHpercent );
            } else {
                params.height = mMaxSize;
                params.width = (int) ((float) params.height * wHpercent);
            }
        } else {
            // For example 1000 by 200 gives ratio 5, so the box becomes 141dp wide and 66dp tall,
            // and the CENTER_CROP scale set in loadImage crops the image to fit.
            if (wHpercent == 0) {
                //服务器传给我们的图片宽高都不正常
                params.width = mMaxSize;
                params.height = mMaxSize;
            } else if(width > height) {
                //宽高比超出 0.468 到 2.136 的范围时，短边用最小尺寸
                params.width = mMaxSize;
                params.height = mMinSize;
            } else{
                params.width = mMinSize;
                params.height = mMaxSize;
            }
        }
        mImageView.setLayoutParams(params);
    }

    private void loadImage(Context context, final String bigUrl) {
        // The thumbnail is what gets displayed and checked for GIF; the full-size URL is kept only
        // to hand to the viewer.
        final String thumbUrl = QiNiuUtils.getCropImageURL(bigUrl, "-c400");
        mImageView.judgeGif(thumbUrl);

        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // When the context fails this check, nothing is loaded and the click listener is left as
        // it was.
        if (Misc.isValidContextForGlide(context)) {
            int ph = R.drawable.ic_share_picture_light;
            BKGlideHelper.loadRoundImage(context, thumbUrl, 5, ph, ph , mImageView);

            // With no thumbnail URL the listener is cleared, so a recycled view does not open the
            // previous message's image.
            mImageView.setOnClickListener(TextUtils.isEmpty(thumbUrl) ? null : new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Activity ac = Misc.getActivity(v.getContext());
                    if (ac != null && !TextUtils.isEmpty(thumbUrl) && !TextUtils.isEmpty(bigUrl)) {
                        boolean isAskPage = true;
                        // Non-group sessions always open with isAskPage true; in a group, or with
                        // no session, it is true only when both the copy and forward permissions
                        // are held.
                        if (mSessionInfoDao == null || mSessionInfoDao.getIs_group() == 1) {
                            isAskPage = BkChatHelper.hasPermission(mSessionInfoDao,"PER_GROUP_MSG_COPY") &&
                            BkChatHelper.hasPermission(mSessionInfoDao,"PER_GROUP_MSG_FOWARD");
                        }

                        PictureViewerActivity.startActivityWithAnim(ac, mImageView, thumbUrl, bigUrl,isAskPage);
                    }
                }
            });
        }
    }
}
