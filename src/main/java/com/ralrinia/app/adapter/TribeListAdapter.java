/*
 * Shows tribes with avatar and badge, name, K value, member count, intro and an optional join
 * button. Row taps go through this adapter's onClick, which reads the position from the row's view
 * tag, to the item click listener. Join-button taps go through a per-bind OnMultiClickListener
 * that captures the bound position and calls the operate listener. setShowJoin and setAvatarSize
 * trigger no redraw, so they apply from the next bind on.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.common.TribeJoinType;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class TribeListAdapter extends RecyclerView.Adapter<TribeListAdapter.ViewHolder> implements View.OnClickListener {
    private List<TribeDao> mTribes = Collections.EMPTY_LIST;
    private Context mContext;
    /**
     * Zero leaves the avatar view's own size. Any other value is applied on every bind.
     */
    private int mAvatarSize;
    private OnItemClickListener mOnItemClickListener = null;
    private OnItemOperateListener mOnItemOperateListener = null;
    /**
     * False hides the join button. True shows it, with label and color chosen by the tribe's join
     * state.
     */
    private boolean isShowJoin;


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 注意这里使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            // The Integer tag written in onBindViewHolder. The analytics call below runs even with
            // no listener.
            int position = (int) v.getTag();
            mOnItemClickListener.onItemClick(v, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemOperateListener(OnItemOperateListener listener) {
        this.mOnItemOperateListener = listener;
    }

    public interface OnItemOperateListener {
        void onItemClick(View view, int position);
    }

    public TribeListAdapter(Context context) {
        mContext = context;
    }

    public void updateList(List<TribeDao> tribes) {
        mTribes = tribes;
        notifyDataSetChanged();
    }

    public void clear() {
        // Clears the held list object in place, so the list passed to updateList is emptied as
        // well.
        mTribes.clear();
        notifyDataSetChanged();
    }

    public void setShowJoin(boolean showJoin) {
        isShowJoin = showJoin;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tribe_recommd, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Written before the null check, so even an empty row carries its position for onClick.
        holder.itemView.setTag(position);
        final TribeDao tribeDao = mTribes.get(position);
        // A null entry keeps its position tag but has no content bound.
        if (tribeDao == null) {
            return;
        }
        if (mAvatarSize != 0) {
            holder.mVipAvatar.setAvatarSize(mAvatarSize);
        }
        holder.mVipAvatar.setRoundAvatar(tribeDao.getCropAvatarUrl(), tribeDao.getVicon(), 4, 18, tribeDao.getDefaultBadgeTitle(), tribeDao.getDefaultBadgeIcon(), true);
        holder.mVipAvatar.setTribeBadgeSize(21);
        holder.mName.setText(tribeDao.getName());
        holder.mKInfo.setText(String.valueOf(tribeDao.getKVal()));
        // Count and suffix are joined with no space, e.g. 12 gives "12" directly followed by the
        // person string.
        holder.mMemberInfo.setText(tribeDao.getMemberCount() + mContext.getString(R.string.person));
        // An empty or null intro is set to "" so a recycled row does not keep older text.
        if (Misc.isEmptyOrNull(tribeDao.getIntro())) {
            holder.mIntro.setText("");
        } else {
            holder.mIntro.setText(tribeDao.getIntro());
        }
        // A new listener is created on every bind and replaces the holder's previous one. It
        // captures this bind's position.
        holder.mApplyToJoin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateListener != null) {
                    mOnItemOperateListener.onItemClick(v, position);
                }
            }
        });

        if (isShowJoin) {
            holder.mApplyToJoin.setVisibility(View.VISIBLE);
            if (!tribeDao.isJoin()) {
                // NOT_AUDIT tribes get the join-now label, and any other join type gets the
                // apply-to-join label.
                if (tribeDao.getJoinTypeValue() == TribeJoinType.NOT_AUDIT) {
                    holder.mApplyToJoin.setText(mContext.getResources().getString(R.string.tribe_invitation_join_now));
                } else {
                    holder.mApplyToJoin.setText(mContext.getResources().getString(R.string.tribe_apply_to_join_1));
                }
                holder.mApplyToJoin.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
                // Clickable only while the tribe is not yet joined.
                holder.mApplyToJoin.setClickable(true);
            } else {
                holder.mApplyToJoin.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
                // Called after setOnClickListener, which itself makes a view clickable, so this
                // false is the value that stays. Joined tribes show text_tertiary and ignore taps.
                holder.mApplyToJoin.setClickable(false);
            }
        } else {
            // Hidden rows still have the operate listener attached above. It only fires if the
            // button is shown again.
            holder.mApplyToJoin.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (mTribes == null) {
            return 0;
        } else {
            return mTribes.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever items move.
        return position;
    }

    public void setAvatarSize(int avatarSize) {
        mAvatarSize = avatarSize;
    }

    /**
     * Holds the six views found once per inflated row, so binding avoids repeated findViewById
     * lookups.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView mVipAvatar;
        TextView mName;
        TextView mMemberInfo;
        TextView mKInfo;
        RichTextView mIntro;
        TextView mApplyToJoin;

        public ViewHolder(View itemView) {
            super(itemView);
            mVipAvatar = (VipAvatarView) itemView.findViewById(R.id.vip_avatar);
            mName = (TextView) itemView.findViewById(R.id.name);
            mMemberInfo = (TextView) itemView.findViewById(R.id.member_info);
            mKInfo = (TextView) itemView.findViewById(R.id.k_info);
            mIntro = (RichTextView) itemView.findViewById(R.id.intro);
            mApplyToJoin = (TextView) itemView.findViewById(R.id.apply_to_join);
        }
    }
}
