/*
 * Shows a user name with an optional VIP badge and a manager tag. The initNameAndVip methods set
 * the name and badge. The badge appears only when Misc maps the level to a nonzero drawable id,
 * and is hidden otherwise. Child clipping is turned off so the children can draw outside this
 * layout's bounds. The remaining setters change the name's size, colour and weight and the tag's
 * visibility.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 用户名称+Vip
 */
public class NameWithVipView extends RelativeLayout {
    private TextView mName;
    private RoundedImageView mVip;
    private TextView mManagerFlag;
    // vip一级
    public static final String VIP_FIRST = "1";
    // vip二级
    public static final String VIP_SECOND = "2";
    // vip三级
    public static final String VIP_THIRD = "3";

    public NameWithVipView(@NonNull Context context) {
        this(context, null);
    }

    public NameWithVipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NameWithVipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_view_name_with_vip, this, true);
        // Turning off both clips lets children draw past this layout's bounds and its padding.
        setClipChildren(false);
        setClipToPadding(false);
        mName = (TextView) findViewById(R.id.name);
        mVip = (RoundedImageView) findViewById(R.id.vip);
        mManagerFlag = (TextView) findViewById(R.id.manager);
    }

    /**
     * 设置名字和vip信息
     *
     * @param userName  用户昵称
     * @param vipLevel  vip等级
     * @param vipSizeDp vip大小
     */
    public void initNameAndVip(String userName, String vipLevel, int vipSizeDp) {
        mName.setText(userName);
        // The level is set before the size; a size of 0 or less leaves the badge at its current
        // size.
        setVipLevel(vipLevel);
        setVipSize(vipSizeDp);
    }

    /**
     * 设置名字和vip信息
     *
     * @param userName 用户昵称
     * @param vipLevel vip等级
     */
    public void initNameAndVip(String userName, String vipLevel) {
        // Leaves the badge size from the layout or from an earlier call.
        mName.setText(userName);
        setVipLevel(vipLevel);
    }

    /**
     * 设置名字大小
     *
     * @param size 大小
     */
    public void setNameSize(float size) {
        mName.setTextSize(size);
    }

    /**
     * 设置名字颜色
     *
     * @param color 颜色
     */
    public void setNameColor(int color) {
        mName.setTextColor(color);
    }

    /**
     * 设置经理标签的可见性
     *
     * @param visible 是否可见
     */
    public void setManagerVisibilty(boolean visible) {
        mManagerFlag.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置vip等级
     *
     * @param vipLevel vip等级
     */
    public void setVipLevel(final String vipLevel) {
        // An empty or null level hides the badge without an icon lookup.
        if (Misc.isEmptyOrNull(vipLevel)) {
            mVip.setVisibility(GONE);
            return;
        }
        final int icon = Misc.getVipIconResIdByLevel(vipLevel);
        // A lookup result of 0 is treated as no icon, so the badge is hidden rather than set.
        if (icon == 0) {
            mVip.setVisibility(GONE);
        } else {
            mVip.setVisibility(VISIBLE);
            mVip.setImageResource(icon);
        }
    }

    /**
     * 设置vip大小
     *
     * @param sizeDp 大小（dp）
     */
    private void setVipSize(int sizeDp) {
        // Zero or negative sizes keep the current size. Positive sizes are converted with
        // Misc.dpToPx and set as both width and height.
        if (sizeDp <= 0) {
            return;
        }
        int px = Misc.dpToPx(sizeDp);
        // The cast requires the badge's layout params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams) mVip.getLayoutParams());
        lp.width = px;
        lp.height = px;
        // Needed because editing the params object alone does not trigger a new layout pass.
        mVip.requestLayout();
    }

    /**
     * 设置名字字体加粗
     */
    public void setNameBoldText() {
        // Sets synthetic bold on the TextView's paint, so the typeface stays the same.
        mName.getPaint().setFakeBoldText(true);
    }
}
