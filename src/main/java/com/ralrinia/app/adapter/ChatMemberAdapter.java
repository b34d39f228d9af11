/*
 * Adapter for chat members, where each row shows an avatar, a VIP badge and a nickname. A member
 * whose user_id equals ADD_ID is treated as the add entry: it is drawn with a scaled icon instead
 * of an avatar and never shows a badge. Binding stores each user_id in the item view's tag, and
 * the adapter's own onClick passes that id to OnItemClickListener. A non-zero setAvatarSize
 * resizes avatars and the add icon in dp. It does not trigger a redraw, so it applies from the
 * next bind.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ChatMemberAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<BaseUserInfo> mMembers = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * Sentinel user_id the caller places in the list to get the add entry instead of a real
     * member.
     */
    public static final String ADD_ID = "add_user";
    private Context context;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Avatar size in dp. Zero keeps the size from the layout and uses the icon's default scaling.
     */
    private int mAvatarSize = 0;

    public ChatMemberAdapter(Context mContext) {
        context = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public void updateList(List<BaseUserInfo> members) {
        // The caller's list is stored as is, replacing the initial empty list.
        mMembers = members;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_chat_setting_member, null, false);
        MemberViewHolder viewHolder = new MemberViewHolder(view);
        // Every row routes its click through the adapter's onClick, which reads the user_id tag
        // set in onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {

        private ImageView mAvatar;
        private View mVip;
        private TextView mMemberName;

        public MemberViewHolder(View view) {
            super(view);
            mAvatar = (ImageView) view.findViewById(R.id.avatar);
            mVip = view.findViewById(R.id.vip);
            mMemberName = (TextView) view.findViewById(R.id.member_name);
            mMemberName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        MemberViewHolder memberViewHolder = (MemberViewHolder) holder;

        BaseUserInfo user = mMembers.get(position);

        // For the add entry, the tag is ADD_ID itself, which is how the click listener can tell it
        // apart.
        holder.itemView.setTag(user.user_id);

        if(mAvatarSize != 0){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) memberViewHolder.mAvatar.getLayoutParams();
            // Width and height both get the dp size converted to pixels, so the avatar is always
            // square when resized.
            params.height = params.width = Misc.dpToPx(mAvatarSize);
            memberViewHolder.mAvatar.setLayoutParams(params);
        }

        if (ADD_ID.equals(user.user_id)) {
            memberViewHolder.mAvatar.setImageDrawable(createDrawable(context, mAvatarSize, BtckanIcons.bk_new_add));
        } else {
            // The default avatar is set first so that a recycled row does not show the previous
            // member's picture while Glide loads, or when there is no cropped avatar.
            memberViewHolder.mAvatar.setImageResource(R.drawable.image_default_avatar);
            memberViewHolder.mVip.setBackgroundResource(Misc.getVipIconResIdByLevel(user.vicon));
            // load faceImage by glide
            if(Misc.isValidContextForGlide(context)){
                if(!Misc.isEmptyOrNull(user.getCropAvatar())){
                    BKGlideHelper.loadCircleImage(context, user.getCropAvatar(), memberViewHolder.mAvatar);
                }
            }
        }

        // Badge visibility is decided for every row, including the add entry, so reused rows never
        // keep a stale badge.
        if(ADD_ID.equals(user.user_id)){
            memberViewHolder.mVip.setVisibility(View.GONE);
        }else if(user.getViconBoolean()){
            memberViewHolder.mVip.setVisibility(View.VISIBLE);
        }else{
            memberViewHolder.mVip.setVisibility(View.GONE);
        }

        memberViewHolder.mMemberName.setText(mMembers.get(position).nick_name);

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if(mOnItemClickListener != null){
            // The tag is the member's user_id set at bind time, so the listener receives ADD_ID
            // when the add entry is tapped.
            mOnItemClickListener.onItemClick(view,(String) view.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static Drawable createDrawable(final Context context,final int avatarSize, Icon icon) {
        return new IconDrawable(context, icon) {
            @Override public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                Rect original = new Rect(bounds);
                int cx = bounds.centerX();
                int cy = bounds.centerY();

                // By default the half-width is a quarter of the bounds height, giving an icon half
                // as tall as the view. With an avatar size set, the half-width is one seventh of
                // that size in pixels: a 96 px avatar gives 13, so the icon is 26 px square and
                // centred.
                int scaledWidth = bounds.height() / 4;
                if(avatarSize > 0){
                    int curSize = Misc.dpToPx(avatarSize);
                    scaledWidth = curSize/7;
                }
                bounds.left = cx - scaledWidth;
                bounds.top = cy - scaledWidth;
                bounds.right = cx + scaledWidth;
                bounds.bottom = cy + scaledWidth;

                // Bounds are restored after every draw, so size changes to the view are applied
                // each time.
                setBounds(bounds);
                super.draw(canvas);
                // getBounds hands back the drawable's own Rect. Restoring it means the next draw
                // starts from the full bounds instead of the shrunken ones.
                bounds.set(original);
            }
        }
                .colorRes(Misc.getThemeResource(context, R.attr.text_normal))
                .alpha(128)
                .actionBarSize();
    }

    @Override
    public int getItemCount() {
        // Returns the member count, which is zero for an empty list.
        if(mMembers.size() != 0){
            return mMembers.size();
        }
        return 0;
    }

    public void setAvatarSize(int mAvatarSize) {
        this.mAvatarSize = mAvatarSize;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view,String uid);
    }


}
