/*
 * Shows a row of round member avatars from a list of SourceUser entries. An entry whose userid
 * equals ADD_ID is drawn as a small centred add icon instead of a photo. Each item view carries
 * its userid as a tag, so the adapter's single click handler can pass that id to the registered
 * OnItemClickListener. An optional avatar size in dp, set before binding, overrides the avatar's
 * layout size and the icon's padding.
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
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Sentinel userid that marks the add entry; it is compared with equals, so callers must put
     * this exact string in an entry's userid.
     */
    public static final String ADD_ID = "add_user";
    private List<SourceUser> mMembers = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    private OnItemClickListener mOnItemClickListener = null;
    private int mAvatarSize;

    public MemberAdapter(Context activity) {
        this.context = activity;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference, not a copy, and redraws every row.
     */
    public void updateList(List<SourceUser> members) {
        this.mMembers = members;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout params are not taken from the
        // RecyclerView.
        View view = layoutInflater.inflate(R.layout.item_member_avtar, null, false);
        MemberViewHolder memberViewHolder = new MemberViewHolder(view);
        // The adapter itself is the one listener for every item; the clicked view is identified
        // only through the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return memberViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
        // Set on every bind because holders are recycled and would otherwise report the previous
        // member's id.
        memberViewHolder.itemView.setTag(mMembers.get(position).getUserid());
        // Zero means keep the layout's own size; the cast below needs the avatar's parent in
        // item_member_avtar to be a LinearLayout.
        if(mAvatarSize!=0){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) memberViewHolder.mAvatar.getLayoutParams();
            params.width=Misc.dpToPx(mAvatarSize);
            params.height=Misc.dpToPx(mAvatarSize);
            memberViewHolder.mAvatar.setLayoutParams(params);
        }
        // The add entry is checked first; a real member falls back to the default image when the
        // context is not valid for Glide or the cropped avatar is empty.
        if (ADD_ID.equals(mMembers.get(position).getUserid())) {
            memberViewHolder.mAvatar.setImageDrawable(createDrawable(BtckanIcons.bk_coin_to_coin_add));
        } else if (Misc.isValidContextForGlide(context) && !Misc.isEmptyOrNull(mMembers.get(position).getCropAvatar())) {
            BKGlideHelper.loadCircleImage(context, mMembers.get(position).getCropAvatar(), memberViewHolder.mAvatar);
        } else {
            memberViewHolder.mAvatar.setImageResource(R.drawable.image_default_avatar);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the userid set during binding and is cast to String.
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
        // Tracking runs whether or not a listener is registered.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Draws the icon in a square of side 2 × padding, centred in the drawable's bounds. With a
     * height of 96 px the padding is 24, which gives a 48 px square. When an avatar size is set,
     * the padding becomes one seventh of its pixel size.
     */
    private Drawable createDrawable(Icon icon) {
        IconDrawable drawable = new IconDrawable(context, icon) {
            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                Rect original = new Rect(bounds);
                int centerX = bounds.centerX();
                int centerY = bounds.centerY();
                int padding = bounds.height() / 4;
                if (mAvatarSize > 0) {
                    padding = Misc.dpToPx(mAvatarSize) / 7;
                }
                bounds.left = centerX - padding;
                bounds.right = centerX + padding;
                bounds.top = centerY - padding;
                bounds.bottom = centerY + padding;
                setBounds(bounds);
                super.draw(canvas);
                // getBounds returns the drawable's own Rect, so the full bounds are restored after
                // drawing; the next draw then shrinks from the full size again rather than from
                // the smaller square.
                bounds.set(original);
            }
        };
        // The icon is tinted with the theme's text_secondary colour.
        drawable.colorRes(Misc.getThemeResource(context, R.attr.text_secondary)).actionBarSize();
        return drawable;
    }

    @Override
    public int getItemCount() {
        if (mMembers.size() == 0) {
            return 0;
        }
        return mMembers.size();
    }

    /**
     * Value in dp; it is read on the next bind and the next icon draw, and no refresh is triggered
     * here.
     */
    public void setAvatarSize(int size) {
        this.mAvatarSize = size;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, String userId);
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        private ImageView mAvatar;

        public MemberViewHolder(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
        }
    }
}
