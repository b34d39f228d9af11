/*
 * Fills a ListView with tribe rank rows showing an avatar with badge, name, activity value, member
 * count and intro, plus an optional new-content tip. getView recycles row views and keeps a
 * ViewHolder in each view's tag, so lookups run once per inflated row. The tip shows only when the
 * constructor's isNeedNewsTip flag is true and the tribe has new contents.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.RedDopTextView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.util.Misc;

import java.util.Collections;
import java.util.List;

public class TribeRankAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private List<TribeDao> mTribes = Collections.emptyList();
    /**
     * When false, the new-content tip is hidden on every row.
     */
    private boolean mIsNeedNewsTip = true;
    private Context mContext;

    static class ViewHolder {
        RedDopTextView mNewInfo;
        VipAvatarView mVipAvatar;
        TextView mName;
        //部落人数文本框
        TextView mMemberInfo;
        //活跃值文本
        TextView mKInfo;
        //简介
        TextView mIntro;

        ViewHolder(View view) {
            mNewInfo = (RedDopTextView) view
                    .findViewById(R.id.new_info);
            mVipAvatar = (VipAvatarView) view.findViewById(R.id.vip_avatar);
            mName = (TextView) view.findViewById(R.id.name);
            mMemberInfo = (TextView) view.findViewById(R.id.member_info);
            mKInfo = (TextView) view.findViewById(R.id.k_info);
            mIntro = (TextView) view.findViewById(R.id.intro);
        }
    }

    public TribeRankAdapter(Context context, boolean isNeedNewsTip) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mIsNeedNewsTip = isNeedNewsTip;
    }

    public void updateList(List<TribeDao> tribes) {
        mTribes = tribes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No null guard, so updateList must receive a non-null list.
        return mTribes.size();
    }

    @Override
    public Object getItem(int position) {
        return mTribes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view came from the else branch, which tags it with its holder.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.list_item_tribe_rank, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        TribeDao tribe = mTribes.get(position);
        // Stays 0 for a null tribe, so no tip shows on that row.
        int newContents = 0;
        if (tribe != null) {
            holder.mVipAvatar.setRoundAvatar(tribe.getCropAvatarUrl(), tribe.getVicon(), 5, 15,
                    tribe.getDefaultBadgeTitle(), tribe.getDefaultBadgeIcon(),
                    true);
            // 设置部落名字
            holder.mName.setText(tribe.getName());
            // 获取新内容数目
            newContents = tribe.getNewContents();
            // 设置部落活跃度
            holder.mKInfo.setText(String.valueOf(tribe.getKVal()));
            // 设置部落人数
            holder.mMemberInfo.setText(tribe.getMemberCount() + mContext.getString(R.string.person));
            // An empty or null intro clears the text explicitly, so a recycled row does not keep
            // another tribe's intro.
            if (Misc.isEmptyOrNull(tribe.getIntro())) {
                holder.mIntro.setText("");
            } else {
                holder.mIntro.setText(tribe.getIntro());
            }
        }

        // For example, 3 new contents show the tip with "3" filled into tribe_news_update; 0 hides
        // it.
        if (mIsNeedNewsTip && (newContents > 0)) {
            holder.mNewInfo.setVisibility(View.VISIBLE);
            holder.mNewInfo.setText(mContext.getString(R.string.tribe_news_update, String.valueOf(newContents)));
        } else {
            holder.mNewInfo.setVisibility(View.GONE);
        }

        return convertView;
    }
}
