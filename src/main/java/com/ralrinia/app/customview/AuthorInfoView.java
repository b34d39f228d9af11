/*
 * Shows an author row of avatar, name, VIP badge and publish time, inflated from one layout into
 * this LinearLayout. Each constructor ends in init, which caches the child views, so the setters
 * work once construction returns. setInfo and setInfoNoAvatar only fan out to the single-field
 * setters, which skip null or empty input and keep what was shown before, except that the VIP and
 * time setters hide their views instead.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

public class AuthorInfoView extends LinearLayout {
    public static final String VIP_FIRST = "1";
    public static final String VIP_SECOND = "2";
    public static final String VIP_THIRD = "3";

    /**
     * Assigned only after init returns, so init uses getContext(); setAvatarUrl reads this field
     * after construction.
     */
    private Context mContext;
    private ImageView mAvatar;

    private TextView mName;
    private RoundedImageView mVip;
    private TextView mPoint;
    private TextView mTime;

    public AuthorInfoView(@NonNull Context context) {
        this(context, null);
        mContext = context;
    }

    public AuthorInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public AuthorInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
        mContext = context;
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_view_author_info, this, true);

        mAvatar = findViewById(R.id.avatar);
        mName = findViewById(R.id.name);
        mVip = findViewById(R.id.vip_icon);
        mPoint = findViewById(R.id.point);
        mTime = findViewById(R.id.time);
    }

    public void setInfo(String avatarUrl, String name, String vipLevel, String time) {
        setAvatarUrl(avatarUrl);
        setUserName(name);
        setVipLevel(vipLevel);
        setPublishTime(time);
    }

    public void setInfoNoAvatar(String name, String vipLevel, String time) {
        // GONE also removes the avatar's space from the row, unlike INVISIBLE.
        mAvatar.setVisibility(GONE);
        setUserName(name);
        setVipLevel(vipLevel);
        setPublishTime(time);
    }

    public void setAvatarUrl(String url){
        if(Misc.isEmptyOrNull(url)) return;
        // The URL goes through QiNiuUtils.getCropImageURL with an empty second argument;
        // DiskCacheStrategy.RESOURCE makes Glide cache the decoded, transformed image rather than
        // the source data.
        BKGlideHelper.loadCircleImage(mContext, QiNiuUtils.getCropImageURL(url,""), DiskCacheStrategy.RESOURCE,R.drawable.image_default_avatar,R.drawable.image_default_avatar,mAvatar);
    }

    public void setVipLevel(String level){
        if(Misc.isEmptyOrNull(level)){
            mVip.setVisibility(GONE);
            return;
        }

        int iconId = Misc.getVipIconResIdByLevel(level);
        // A result of 0 means no icon, since 0 is never a valid resource ID, so the badge is
        // hidden as for an empty level.
        if(iconId == 0){
            mVip.setVisibility(GONE);
            return;
        }

        mVip.setVisibility(VISIBLE);
        mVip.setImageResource(iconId);
    }

    public void setUserName(String name){
        if(Misc.isEmptyOrNull(name)) return;
        mName.setText(name);
    }

    public void setPublishTime(String time){
        // Only mPoint is hidden here; mTime keeps its visibility and its earlier text.
        if(Misc.isEmptyOrNull(time)){
            mPoint.setVisibility(GONE);
            return;
        }

        mPoint.setVisibility(VISIBLE);
        mTime.setText(time);
    }

    /**
     * Size is in dp and converted with Misc.dpToPx; 0 or less is ignored, and setting the params
     * back makes the view lay out again.
     */
    public void setAvatarSize(int size){
        if(size <= 0) return;
        int res = Misc.dpToPx(size);

        ViewGroup.LayoutParams params = mAvatar.getLayoutParams();
        params.width = res;
        params.height = res;

        mAvatar.setLayoutParams(params);
    }

    public void setVipSize(int size){
        if(size <= 0) return;
        int res = Misc.dpToPx(size);

        ViewGroup.LayoutParams params = mVip.getLayoutParams();
        params.width = res;
        params.height = res;

        mVip.setLayoutParams(params);
    }

    /**
     * The float overload of setTextSize uses sp, so 14 means 14sp on all three text views; the
     * badge is not scaled.
     */
    public void setTextSize(float size){
        if(size <= 0) return;
        mName.setTextSize(size);
        mPoint.setTextSize(size);
        mTime.setTextSize(size);
    }

    public void setTextColor(int color) {
        mName.setTextColor(color);
        mPoint.setTextColor(color);
        mTime.setTextColor(color);
    }
}
