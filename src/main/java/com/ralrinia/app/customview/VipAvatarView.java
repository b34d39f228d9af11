/*
 * Composes an avatar image with two small overlaid icons, a level icon on the right edge and a
 * badge near the top-left, plus an owner label and a delete icon, all inflated from one layout.
 * Public setters load the avatar through BKGlideHelper from a cropped image URL, apply a themed
 * background border, then show or hide the icons and size them. Icon sizes arrive in dp and become
 * negative margins, so the icons hang over the avatar's edges. The badge view is shared by the
 * tribe badge and the manager icon, so whichever is set last is shown.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public class VipAvatarView extends RelativeLayout {

    public static final String VIP_FIRST = "1";
    public static final String VIP_SECOND = "2";
    public static final String VIP_THIRD = "3";
    private ImageView mAvatar; // 用户头像, 可能是圆形也可以是圆角
    private RoundedImageView mVip;    // VIP 认证, 核对的
    private RoundedImageView mBadge;     // 群组 badge, 群主 badge, 标识

    private TextView mTribeOwner;
    private IconTextView mImgDelete;
    private int mAvatarSize;
    /**
     * Used for image loading and theme lookups. It is set by the constructor and can be replaced
     * through setContext.
     */
    private Context mContext;

    // Cache 头像地址在这个组件中
    private String cachedAvatarUrl;

    public VipAvatarView(@NonNull Context context) {
        this(context, null);
    }

    public VipAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // The children are attached to this view. The casts below need the layout's ids to have
        // exactly these view types.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_view_vip_avatar, this, true);
        // Turning off clipping lets the icons that the negative margins push past the avatar stay
        // visible.
        setClipChildren(false);
        setClipToPadding(false);
        // 头像， VIP小标志， badge小标志, 标签(群主)， 标签(删除按钮)
        mAvatar = (ImageView) findViewById(R.id.tribe_avatar);
        mVip = (RoundedImageView) findViewById(R.id.tribe_vip);
        mBadge = (RoundedImageView) findViewById(R.id.tribe_badge);
        mTribeOwner = (TextView) findViewById(R.id.tribe_owner);
        mImgDelete = (IconTextView) findViewById(R.id.img_delete);
    }

    // VIP 认证
    public void setCircleAvatar(String avatar_url, String verifyStatus, int verifySize, boolean isVerifyBottom) {
        // The level icon is shown before it is sized, and a size of zero or less leaves its
        // earlier layout in place.
        setCircleAvatarUrl(avatar_url, "-size200");
        setVipLevel(verifyStatus);
        setVipSize(verifySize, isVerifyBottom);
    }

    public void setCircleAvatar(String avatar_url, String verifyStatus) {
        setCircleAvatarUrl(avatar_url, "");
        setVipLevel(verifyStatus);
    }

    public void resetBadgeOffset() {
        // 调整 badge 的位置
        int size = 22;
        // The 22dp size also sets a negative left margin. That margin is zeroed just below, while
        // the top margin of 4px minus half the size is kept.
        setTribeBadgeSize(size);
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mBadge.getLayoutParams();
        marginLayoutParams.leftMargin = 0;
        mBadge.requestLayout();
    }

    public void setRoundAvatar(String avatar_url, String verifyStatus, int cornerRadius, int verifySize, String verifyTribeBadge, String defaultTribeBadge, boolean isDefaultBorder) {
        setRoundAvatarUrl(avatar_url, "-size200", cornerRadius, isDefaultBorder);
        // The level icon is always hidden here, even though its size is still applied.
        setVipLevel(null);
        setVipSize(verifySize);
        // verifyTribeBadge only decides whether a badge is shown. The image comes from
        // defaultTribeBadge when it is non-empty, otherwise from the bundled default drawable, and
        // the badge is sized 4dp larger than the level icon.
        if (!Misc.isEmptyOrNull(verifyTribeBadge)) {
            if (Misc.isEmptyOrNull(defaultTribeBadge)) setTribeBadge();
            else setTribeBadge(defaultTribeBadge);
            setTribeBadgeSize(verifySize + 4);
        } else {
            //Hide badge
            mBadge.setVisibility(View.GONE);
        }
    }

    public void setSimpleChatGroupRoundAvatar(Context context, String avatar_url) {
        setSimpleChatGroupRoundAvatar(context, avatar_url, 10);
    }

    public void setSimpleChatGroupRoundAvatar(Context context, String avatar_url, int cornerRadius) {
        setVipLevel(null);
        // A size of zero returns at once, so this call changes no layout.
        setVipSize(0);
        mBadge.setVisibility(View.GONE);
        // The context passed in is used here instead of mContext, with a larger crop suffix than
        // the other loaders.
        BKGlideHelper.loadCircleImage(context, QiNiuUtils.getCropImageURL(avatar_url, "-size400"), mAvatar);
    }

    // CS Manager
    public void setCircleAvatarWithManager(String avatar_url, int size) {
        setCircleAvatarUrl(avatar_url, "-size200");
        setVipLevel(null);
        setCsManager(size);
        // This must come after setCircleAvatarUrl, because it replaces the border background that
        // call sets.
        mAvatar.setBackgroundResource(R.color.transparent);
    }

    public void setAvatarRes(int resId, String level) {
        mAvatar.setImageResource(resId);
        setVipLevel(level);
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    private void setCircleAvatarUrl(String avatar_url, String size) {
        // An empty URL returns early, leaving the previous image and border in place.
        if (Misc.isEmptyOrNull(avatar_url)) return;
        setCircleDefaultBorder();
        int defaultId = R.drawable.image_default_avatar;
        BKGlideHelper.loadCircleImage(mContext,
                QiNiuUtils.getCropImageURL(avatar_url, size),
                defaultId,
                defaultId,
                mAvatar);
    }

    private void setRoundAvatarUrl(String avatar_url, String size, int cornerRadius, boolean isDefaultBorder) {
        if (Misc.isEmptyOrNull(avatar_url)) return;
        if (isDefaultBorder) {
            setRoundDefaultBorder();
        } else {
            setRoundHomeWhiteBorder();
        }
        // cornerRadius is handed straight to the loader.
        BKGlideHelper.loadRoundImage(mContext,
                QiNiuUtils.getCropImageURL(avatar_url, size),
                cornerRadius,
                mAvatar);
    }

    private void setTribeBadge(String url) {
        // An empty URL hides the badge rather than clearing its image.
        if (Misc.isEmptyOrNull(url)) {
            mBadge.setVisibility(View.GONE);
            return;
        }
        BKGlideHelper.loadImage(mContext, url, mBadge);
        mBadge.setVisibility(View.VISIBLE);
    }

    /**
     * Example: if 22dp converts to 44px, the left margin is -22 and the top margin is 4-22 = -18.
     * The 4 is in pixels, and odd sizes lose half a pixel to integer division.
     */
    public void setTribeBadgeSize(int dpSize) {
        if (dpSize <= 0) return;
        int size = Misc.dpToPx(dpSize);

        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mBadge.getLayoutParams();
        marginLayoutParams.width = size;
        marginLayoutParams.height = size;
        // Negative margins shift the badge over the avatar
        marginLayoutParams.leftMargin = 0 - size / 2;    // Left of the avatar
        marginLayoutParams.topMargin = 4 - size / 2;
        mBadge.requestLayout();
    }

    /**
     * Unlike the tribe badge, the manager icon keeps the left edge and is lowered by 8px minus
     * half its size.
     */
    public void setManagerSize(int size) {
        if (size <= 0) return;
        size = Misc.dpToPx(size);

        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mBadge.getLayoutParams();
        marginLayoutParams.width = size;
        marginLayoutParams.height = size;
        marginLayoutParams.leftMargin = 0;
        marginLayoutParams.topMargin = 8 - size/2;
        mBadge.requestLayout();
    }

    private void setTribeBadge() {
        int defaultId = R.drawable.icon_dt42_default;
        mBadge.setImageResource(defaultId);
        mBadge.setVisibility(View.VISIBLE);
    }

    private void setCsManager(int size) {
        int managerId = R.drawable.ic_cs_manager;
        mBadge.setImageResource(managerId);
        mBadge.setVisibility(View.VISIBLE);
        setManagerSize(size);
    }

    private void setVipLevel(String verifyStatus) {
        if (Misc.isEmptyOrNull(verifyStatus)) {
            mVip.setVisibility(View.GONE);
            return;
        }
        // 获取图标资源
        int resId = Misc.getVipIconResIdByLevel(verifyStatus);
        if (resId == 0) {
            mVip.setVisibility(View.GONE);
            return;
        }
        mVip.setVisibility(View.VISIBLE);
        mVip.setImageResource(resId);
    }

    /**
     * Only the right margin changes, to minus half the size, so the icon straddles the avatar's
     * right edge, and any earlier bottom margin is kept.
     */
    private void setVipSize(int dpSize) {
        if (dpSize <= 0) return;
        int size = Misc.dpToPx(dpSize);
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mVip.getLayoutParams();
        marginLayoutParams.width = size;
        marginLayoutParams.height = size;
        marginLayoutParams.rightMargin = 0 - size / 2;	// Right of the avatar
        mVip.requestLayout();
    }

    private void setVipSize(int dpSize, boolean isVerifyBottom) {
        if (dpSize <= 0) return;
        int size = Misc.dpToPx(dpSize);
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mVip.getLayoutParams();
        marginLayoutParams.width = size;
        marginLayoutParams.height = size;
        if (isVerifyBottom) {
            // The icon sits almost flush with the bottom-right corner. Where 1dp is one pixel, 1/2
            // truncates to 0 and both margins become 0.
            int targetMargin = 0 - (Misc.dpToPx(1.0F) / 2);
            marginLayoutParams.rightMargin = targetMargin;	// Right of the avatar
            marginLayoutParams.bottomMargin = targetMargin;
        } else {
            // The bottom margin is left as it was before.
            marginLayoutParams.rightMargin = 0 - size / 2;	// Right of the avatar
        }
        mVip.requestLayout();
    }

    /**
     * These border setters resolve a theme attribute to a resource and set it as the avatar's
     * background. Some of them also set the level icon's border width, converted from dp.
     */
    public void setRoundDefaultBorder() {
        int border_res = Misc.getThemeResource(mContext, R.attr.image_default_bg);
        mAvatar.setBackgroundResource(border_res);
    }

    public void setRoundHomeWhiteBorder() {
        int border_res = Misc.getThemeResource(mContext, R.attr.image_home_bg);
        mAvatar.setBackgroundResource(border_res);
    }

    public void setCircleDefaultBorder() {
        int border_res = Misc.getThemeResource(mContext, R.attr.avatar_default_bg);
        mAvatar.setBackgroundResource(border_res);
    }

    public void setSecuredExchangeBorder() {
        int border_res = Misc.getThemeResource(mContext, R.attr.avatar_secured_exchange_bg);
        mAvatar.setBackgroundResource(border_res);
        mVip.setBorderWidth((float) Misc.dpToPx(1.0F));
    }

    public void setHomeBorder() {
        int border_res = Misc.getThemeResource(mContext, R.attr.avatar_home_bg);
        mAvatar.setBackgroundResource(border_res);
        mVip.setBorderWidth((float) Misc.dpToPx(2.0F));
    }

    public void setUserHomeBorder() {
        int border_res = Misc.getThemeResource(mContext, R.attr.avatar_user_home_bg);
        mAvatar.setBackgroundResource(border_res);
    }

    public void setVipBorder(int dp) {
        mVip.setBorderWidth((float) Misc.dpToPx(dp));
    }

    /**
     * Takes a resource id directly, not a theme attribute.
     */
    public void setRoundBorder(int border_res) {
        mAvatar.setBackgroundResource(border_res);
    }

    public void setTribeOwner(boolean isVisible) {
        mTribeOwner.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setImgDelete(boolean isVisible) {
        mImgDelete.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The size is in dp and applied to both sides. The icons' sizes and margins are not changed.
     */
    public void setAvatarSize(int size) {
        this.mAvatarSize = size;
        ViewGroup.LayoutParams layoutParams = mAvatar.getLayoutParams();
        layoutParams.height = Misc.dpToPx(mAvatarSize);
        layoutParams.width = layoutParams.height;
        mAvatar.setLayoutParams(layoutParams);
    }

    /**
     * The translation is in pixels, adds to the margin-based position, and persists through later
     * margin changes.
     */
    public void setVipX(float x) {
        mVip.setTranslationX(x);
    }

    public void setVipY(float y) {
        mVip.setTranslationY(y);
    }

    // avatar cache
    public String getCachedAvaterUrl() {
        return cachedAvatarUrl;
    }
}
