/*
 * Connects each view field of PictureActivity to the view with the matching id under a given
 * source, and later clears those fields again. bind looks up every id through the Finder; fields
 * declared as plain View take the lookup result directly, while the rest go through castView so
 * the value matches the field's declared type. unbind sets to null every field that bind assigns,
 * in the same order. The two lists must stay in step with the activity's @Bind fields, or a field
 * is left stale or never filled.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Generic over T so the same binder also serves subclasses of PictureActivity, which inherit these
 * package-visible fields.
 */
public class PictureActivity$$ViewBinder<T extends PictureActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Uses required lookups for every field, so no field may be missing from the layout; the
     * quoted "field '...'" text is the label the Finder uses to name the field if the lookup or
     * cast fails.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // cancel, mSave, mSourceLayout, blank and foot_line are declared as View, so they need no
        // castView step; the other fields all do.
        target.cancel = (View) finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
        // castView receives the id and label a second time so a failure can name the field; the
        // cast target is inferred from the field type, here ViewGroup.
        target.mShareTypesContent = finder.castView((View) finder.findRequiredView(source, R.id.share_types_content, "field 'mShareTypesContent'"), R.id.share_types_content, "field 'mShareTypesContent'");
        target.screen_content = finder.castView((View) finder.findRequiredView(source, R.id.screen_content, "field 'screen_content'"), R.id.screen_content, "field 'screen_content'");
        target.mQrCode = finder.castView((View) finder.findRequiredView(source, R.id.foot_qr_code, "field 'mQrCode'"), R.id.foot_qr_code, "field 'mQrCode'");
        target.mShare = finder.castView((View) finder.findRequiredView(source, R.id.share_layout, "field 'mShare'"), R.id.share_layout, "field 'mShare'");
        target.mSave = (View) finder.findRequiredView(source, R.id.save, "field 'mSave'");
        target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.briefContent = finder.castView((View) finder.findRequiredView(source, R.id.briefContent, "field 'briefContent'"), R.id.briefContent, "field 'briefContent'");
        target.mSourceText = finder.castView((View) finder.findRequiredView(source, R.id.source_text, "field 'mSourceText'"), R.id.source_text, "field 'mSourceText'");
        target.mSourceAvatar = finder.castView((View) finder.findRequiredView(source, R.id.source_avatar, "field 'mSourceAvatar'"), R.id.source_avatar, "field 'mSourceAvatar'");
        target.mSourceLayout = (View) finder.findRequiredView(source, R.id.source_layout, "field 'mSourceLayout'");
        // Field and id names differ here: the id date fills mTime, and likewise webView fills
        // mNewsContent while web_share fills mWebShare.
        target.mTime = finder.castView((View) finder.findRequiredView(source, R.id.date, "field 'mTime'"), R.id.date, "field 'mTime'");
        // mNewsContent is the WebView for the news article body; it is not the same view as
        // mWebShare, which the activity uses for remote pages.
        target.mNewsContent = finder.castView((View) finder.findRequiredView(source, R.id.webView, "field 'mNewsContent'"), R.id.webView, "field 'mNewsContent'");
        target.mScreenshotSc = finder.castView((View) finder.findRequiredView(source, R.id.screenshot_sc, "field 'mScreenshotSc'"), R.id.screenshot_sc, "field 'mScreenshotSc'");
        target.mFootLayout = finder.castView((View) finder.findRequiredView(source, R.id.foot_layout, "field 'mFootLayout'"), R.id.foot_layout, "field 'mFootLayout'");
        target.mShareNewsCard = finder.castView((View) finder.findRequiredView(source, R.id.share_news_card, "field 'mShareNewsCard'"), R.id.share_news_card, "field 'mShareNewsCard'");
        target.mShareTribeCard = finder.castView((View) finder.findRequiredView(source, R.id.share_tribe_card, "field 'mShareTribeCard'"), R.id.share_tribe_card, "field 'mShareTribeCard'");
        target.mTribeAvatarView = finder.castView((View) finder.findRequiredView(source, R.id.tribe_avatar_view, "field 'mTribeAvatarView'"), R.id.tribe_avatar_view, "field 'mTribeAvatarView'");
        target.mTribeNameText = finder.castView((View) finder.findRequiredView(source, R.id.tribe_name_text, "field 'mTribeNameText'"), R.id.tribe_name_text, "field 'mTribeNameText'");
        target.mCreatorNameText = finder.castView((View) finder.findRequiredView(source, R.id.creator_name_text, "field 'mCreatorNameText'"), R.id.creator_name_text, "field 'mCreatorNameText'");
        target.mTribeDescText = finder.castView((View) finder.findRequiredView(source, R.id.tribe_desc_text, "field 'mTribeDescText'"), R.id.tribe_desc_text, "field 'mTribeDescText'");
        target.mTribeShareQrCode = finder.castView((View) finder.findRequiredView(source, R.id.tribe_share_qr_code, "field 'mTribeShareQrCode'"), R.id.tribe_share_qr_code, "field 'mTribeShareQrCode'");
        // The tribe footer ids are share_tribe_footer and share_tribe_footer_second, separate from
        // footer_text and footer_text_second used by the news footer below.
        target.mTribeFooterTitle = finder.castView((View) finder.findRequiredView(source, R.id.share_tribe_footer, "field 'mTribeFooterTitle'"), R.id.share_tribe_footer, "field 'mTribeFooterTitle'");
        target.mTribeFooterContent = finder.castView((View) finder.findRequiredView(source, R.id.share_tribe_footer_second, "field 'mTribeFooterContent'"), R.id.share_tribe_footer_second, "field 'mTribeFooterContent'");
        target.mWebShare = finder.castView((View) finder.findRequiredView(source, R.id.web_share, "field 'mWebShare'"), R.id.web_share, "field 'mWebShare'");
        target.mShareImg = finder.castView((View) finder.findRequiredView(source, R.id.share_img, "field 'mShareImg'"), R.id.share_img, "field 'mShareImg'");
        target.mHeadBackground = finder.castView((View) finder.findRequiredView(source, R.id.head_background, "field 'mHeadBackground'"), R.id.head_background, "field 'mHeadBackground'");
        target.mHeaderTitle = finder.castView((View) finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'"), R.id.header_title, "field 'mHeaderTitle'");
        target.mFooterTitle = finder.castView((View) finder.findRequiredView(source, R.id.footer_text, "field 'mFooterTitle'"), R.id.footer_text, "field 'mFooterTitle'");
        // footer_conten_text and mFooterContent are two different TextViews (ids
        // footer_conten_text and footer_text_second); the activity writes the share content into
        // footer_conten_text.
        target.footer_conten_text = finder.castView((View) finder.findRequiredView(source, R.id.footer_conten_text, "field 'footer_conten_text'"), R.id.footer_conten_text, "field 'footer_conten_text'");
        target.mFooterContent = finder.castView((View) finder.findRequiredView(source, R.id.footer_text_second, "field 'mFooterContent'"), R.id.footer_text_second, "field 'mFooterContent'");
        target.shareType = finder.castView((View) finder.findRequiredView(source, R.id.share_type, "field 'shareType'"), R.id.share_type, "field 'shareType'");
        target.bitkan = finder.castView((View) finder.findRequiredView(source, R.id.bitkan, "field 'bitkan'"), R.id.bitkan, "field 'bitkan'");
        target.foot_text_layout = finder.castView((View) finder.findRequiredView(source, R.id.foot_text_layout, "field 'foot_text_layout'"), R.id.foot_text_layout, "field 'foot_text_layout'");
        target.blank = (View) finder.findRequiredView(source, R.id.blank, "field 'blank'");
        target.foot_line = (View) finder.findRequiredView(source, R.id.foot_line, "field 'foot_line'");
        target.head = finder.castView((View) finder.findRequiredView(source, R.id.head, "field 'head'"), R.id.head, "field 'head'");
        target.top = finder.castView((View) finder.findRequiredView(source, R.id.top, "field 'top'"), R.id.top, "field 'top'");
        target.mBriefPic = finder.castView((View) finder.findRequiredView(source, R.id.brief_pic, "field 'mBriefPic'"), R.id.brief_pic, "field 'mBriefPic'");
        target.ovalLeft = finder.castView((View) finder.findRequiredView(source, R.id.oval_left, "field 'ovalLeft'"), R.id.oval_left, "field 'ovalLeft'");
        target.ovalRight = finder.castView((View) finder.findRequiredView(source, R.id.oval_right, "field 'ovalRight'"), R.id.oval_right, "field 'ovalRight'");
    }

    /**
     * Takes only the target, with no Finder, because it just drops the references and touches no
     * views.
     */
    @Override
    public void unbind(T target) {
        // Nulling releases the activity's references to the views; any use of these fields after
        // this point sees null.
        target.cancel = null;
        target.mShareTypesContent = null;
        target.screen_content = null;
        target.mQrCode = null;
        target.mShare = null;
        target.mSave = null;
        target.mTitle = null;
        target.briefContent = null;
        target.mSourceText = null;
        target.mSourceAvatar = null;
        target.mSourceLayout = null;
        target.mTime = null;
        target.mNewsContent = null;
        target.mScreenshotSc = null;
        target.mFootLayout = null;
        target.mShareNewsCard = null;
        target.mShareTribeCard = null;
        target.mTribeAvatarView = null;
        target.mTribeNameText = null;
        target.mCreatorNameText = null;
        target.mTribeDescText = null;
        target.mTribeShareQrCode = null;
        target.mTribeFooterTitle = null;
        target.mTribeFooterContent = null;
        target.mWebShare = null;
        target.mShareImg = null;
        target.mHeadBackground = null;
        target.mHeaderTitle = null;
        target.mFooterTitle = null;
        target.footer_conten_text = null;
        target.mFooterContent = null;
        target.shareType = null;
        target.bitkan = null;
        target.foot_text_layout = null;
        target.blank = null;
        target.foot_line = null;
        target.head = null;
        target.top = null;
        target.mBriefPic = null;
        target.ovalLeft = null;
        target.ovalRight = null;
    }
}
