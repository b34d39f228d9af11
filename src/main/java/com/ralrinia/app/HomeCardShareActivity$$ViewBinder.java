/*
 * Binds each view field of HomeCardShareActivity to the view with the matching id, and clears
 * those fields again. bind asks the ButterKnife Finder for each id as a required view, and typed
 * fields also pass through castView; the quoted field description is what the Finder reports if a
 * view is absent or of the wrong type. unbind sets the same fields back to null so the activity
 * stops holding its views. bind must run before any bound field is read, and after unbind every
 * one of these fields is null.
 */
package com.ralrinia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.VipAvatarView;

/**
 * The bound is T extends HomeCardShareActivity, so the same binder also serves subclasses, which
 * inherit these package-visible fields.
 */
public class HomeCardShareActivity$$ViewBinder<T extends HomeCardShareActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * source is the object the Finder searches for views; for an activity bound with
     * ButterKnife.bind(this) that is the activity and its inflated layout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // cancel and mSave are declared as plain View, so the found view is assigned without a
        // castView step.
        target.cancel = (View) finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
        target.mSave = (View) finder.findRequiredView(source, R.id.save, "field 'mSave'");
        // From here on each field has a concrete widget type, so castView checks the found view
        // against that type and reports the same field description if the check fails.
        target.mShare = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.share_layout, "field 'mShare'"), R.id.share_layout, "field 'mShare'");
        target.mScreenContent = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.screen_content, "field 'mScreenContent'"), R.id.screen_content, "field 'mScreenContent'");
        target.mShareTribeCard = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.share_tribe_card, "field 'mShareTribeCard'"), R.id.share_tribe_card, "field 'mShareTribeCard'");
        // VipAvatarView is a custom view class, so the layout must declare tribe_avatar_view as
        // that class for this cast to pass.
        target.mTribeAvatarView = (VipAvatarView) finder.castView((View) finder.findRequiredView(source, R.id.tribe_avatar_view, "field 'mTribeAvatarView'"), R.id.tribe_avatar_view, "field 'mTribeAvatarView'");
        target.mTribeNameText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tribe_name_text, "field 'mTribeNameText'"), R.id.tribe_name_text, "field 'mTribeNameText'");
        target.mCreatorNameText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.creator_name_text, "field 'mCreatorNameText'"), R.id.creator_name_text, "field 'mCreatorNameText'");
        target.mTribeDescText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tribe_desc_text, "field 'mTribeDescText'"), R.id.tribe_desc_text, "field 'mTribeDescText'");
        target.mShareUserCard = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.share_user_card, "field 'mShareUserCard'"), R.id.share_user_card, "field 'mShareUserCard'");
        target.mUserAvatar = (VipAvatarView) finder.castView((View) finder.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar'"), R.id.user_avatar, "field 'mUserAvatar'");
        target.mUserNameText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_name_text, "field 'mUserNameText'"), R.id.user_name_text, "field 'mUserNameText'");
        target.mUserTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_title, "field 'mUserTitle'"), R.id.user_title, "field 'mUserTitle'");
        target.mFollowNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.follow_num, "field 'mFollowNum'"), R.id.follow_num, "field 'mFollowNum'");
        target.mFansNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.fans_num, "field 'mFansNum'"), R.id.fans_num, "field 'mFansNum'");
        target.mUserIntro = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_intro, "field 'mUserIntro'"), R.id.user_intro, "field 'mUserIntro'");
        // mQrCode is the image the activity fills with a generated QR bitmap after binding.
        target.mQrCode = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.foot_qr_code, "field 'mQrCode'"), R.id.foot_qr_code, "field 'mQrCode'");
        target.mVipIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.vip_icon, "field 'mVipIcon'"), R.id.vip_icon, "field 'mVipIcon'");
        target.mFooterText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.footer_text, "field 'mFooterText'"), R.id.footer_text, "field 'mFooterText'");
        // Field names such as footer_conten_text, oval_left and bitkan are used exactly as
        // declared in the activity; renaming one there means renaming it here too.
        target.footer_conten_text = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.footer_conten_text, "field 'footer_conten_text'"), R.id.footer_conten_text, "field 'footer_conten_text'");
        target.userMessage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_message, "field 'userMessage'"), R.id.user_message, "field 'userMessage'");
        target.ovalLeftHome = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.oval_left_home, "field 'ovalLeftHome'"), R.id.oval_left_home, "field 'ovalLeftHome'");
        target.ovalRightHome = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.oval_right_home, "field 'ovalRightHome'"), R.id.oval_right_home, "field 'ovalRightHome'");
        target.oval_left = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.oval_left, "field 'oval_left'"), R.id.oval_left, "field 'oval_left'");
        target.oval_right = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.oval_right, "field 'oval_right'"), R.id.oval_right, "field 'oval_right'");
        // bitkan is the logo image whose drawable and, for some locales, size the activity changes
        // after binding.
        target.bitkan = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bitkan, "field 'bitkan'"), R.id.bitkan, "field 'bitkan'");
    }

    /**
     * Clears the same fields that bind set, so a field added to bind must also be added here or
     * its view stays referenced.
     */
    @Override
    public void unbind(T target) {
        target.cancel = null;
        target.mSave = null;
        target.mShare = null;
        target.mScreenContent = null;
        target.mShareTribeCard = null;
        target.mTribeAvatarView = null;
        target.mTribeNameText = null;
        target.mCreatorNameText = null;
        target.mTribeDescText = null;
        target.mShareUserCard = null;
        target.mUserAvatar = null;
        target.mUserNameText = null;
        target.mUserTitle = null;
        target.mFollowNum = null;
        target.mFansNum = null;
        target.mUserIntro = null;
        target.mQrCode = null;
        target.mVipIcon = null;
        target.mFooterText = null;
        target.footer_conten_text = null;
        target.userMessage = null;
        target.ovalLeftHome = null;
        target.ovalRightHome = null;
        target.oval_left = null;
        target.oval_right = null;
        target.bitkan = null;
    }
}
