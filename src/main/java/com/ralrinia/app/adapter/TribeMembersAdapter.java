/*
 * Lists tribe members in a RecyclerView with one row per BaseUserInfo, showing an avatar, a name
 * and a colored role badge. The host supplies data with updateList and must then refresh the
 * adapter itself, because that method does not notify it. deleteUser removes a row and redraws the
 * whole list. Taps on a row and on its more button go to the OnItemClickListener with the row's
 * bind-time position, and each tap is also reported to SensorsDataAutoTrackHelper.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.common.TribeMembersLevelType;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Collections;
import java.util.List;

public class TribeMembersAdapter extends RecyclerView.Adapter<TribeMembersAdapter.ViewHolder> {

    private List<BaseUserInfo> mList;
    private String myId;
    private int mUserLevel;

    public TribeMembersAdapter(int mUserLevel) {
        // Starts empty so getItemCount returns 0 until the first updateList.
        this.mList = Collections.EMPTY_LIST;
        this.mUserLevel = mUserLevel;
        this.myId = Config.getInstance().getUserId();
    }

    //点击事件
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Can be set before or after rows are bound, because the click handlers read this field when
     * clicked rather than capturing its value.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Replaces only the list reference, so rows already on screen stay as they were until
     * notifyDataSetChanged or a similar call is made.
     */
    public void updateList(List<BaseUserInfo> dao) {
        this.mList = dao;
    }

    /**
     * 删除单个元素
     *
     * @param position
     */
    public void deleteUser(int position) {
        // Null lists and out-of-range positions are ignored: for a list of 3, positions 0 to 2 are
        // removed while 3 or -1 do nothing. The list given to updateList must support remove.
        if (mList != null && position >= 0 && position <= mList.size() - 1) {
            mList.remove(position);
            // A full refresh rebinds every visible row, which also renews the positions captured
            // by their click handlers.
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_tribe_members, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        BaseUserInfo item = mList.get(position);
        // The more button is hidden on every bind, so its click handler only fires if something
        // else makes the button visible.
        holder.mOperate.setVisibility(View.GONE);

        holder.mOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemMoreClick(view, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // getLevelName gives a string resource id for the member's role, and 0 means no badge.
        int job = TribeMembersLevelType.getLevelName(item.getIsAdmin());
        // The badge background is a theme attribute resolved against the current activity, so
        // without an activity the badge is hidden instead.
        if (job == 0 || Misc.getCurrentActivity() == null) {
            holder.mJob.setVisibility(View.GONE);
        } else {
            holder.mJob.setVisibility(View.VISIBLE);
            holder.mJob.setText(job);
            // Editor gets the green background, admin gets orange, and any other named role gets
            // blue.
            if (job == R.string.ksite_tribe_editor) {
                holder.mJob.setBackgroundResource(Misc.getThemeResource(Misc.getCurrentActivity(), R.attr.bg_block_2radius_100green));
            } else if (job == R.string.ksite_tribe_admin) {
                holder.mJob.setBackgroundResource(Misc.getThemeResource(Misc.getCurrentActivity(), R.attr.bg_block_2radius_100orange));
            } else {
                holder.mJob.setBackgroundResource(Misc.getThemeResource(Misc.getCurrentActivity(), R.attr.bg_block_2radius_100blue));
            }
        }
        holder.mAvatar.setCircleAvatar(item.getCropAvatar(), item.getVicon(), 14 ,true);
        holder.mNameWithVip.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        // A null list from updateList counts as empty, so onBindViewHolder is never reached with
        // it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the adapter position, so an entry's id shifts when rows before it are removed.
        return i;
    }

    /**
     * Holds the row's child views, looked up once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        VipAvatarView mAvatar;
        TextView mNameWithVip;
        TextView mJob;
        IconTextView mOperate;
        RelativeLayout mLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mNameWithVip = itemView.findViewById(R.id.name_and_vip);
            mJob = itemView.findViewById(R.id.job);
            mOperate = itemView.findViewById(R.id.operate);
            mLayout = itemView.findViewById(R.id.layout);
        }
    }

    //自定义的item监听事件
    public interface OnItemClickListener {
        /**
         * Receives the tapped view and the position the row had when last bound; onItemMoreClick
         * is the counterpart for the more button.
         */
        void onItemClick(View v, int pos);
        void onItemMoreClick(View v, int pos);
    }

}
