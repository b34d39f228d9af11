/*
 * Feeds a list of tribe search results to a ListView, one row per TribeDao, reusing row views
 * through a ViewHolder stored in the view tag. setTribes swaps in a new list and clear empties the
 * current one; both trigger a redraw. getView fills an avatar, name, an info line of hotness and
 * member count, and the introduction.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;

import java.util.ArrayList;
import java.util.List;

public class SearchResultTribeAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount is zero before any results arrive.
     */
    private List<TribeDao> tribes = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Context context;

    public SearchResultTribeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setTribes(List<TribeDao> tribes) {
        // Keeps the caller's list object itself, so clear later empties that same list.
        this.tribes = tribes;
        notifyDataSetChanged();
    }

    public void clear(){
        tribes.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tribes.size();
    }

    @Override
    public Object getItem(int position) {
        return tribes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.tribe_item_layout, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        TribeDao tribe = tribes.get(position);

        // Null entries get no binding.
        if (tribe!=null) {
            holder.mVipAvatar.setRoundAvatar(tribe.getCropAvatarUrl(), tribe.getVicon(), 5, 18, null, null, true);
            holder.mName.setText(tribe.name);
            // Built as hot label, value, a middle dot, member label and count, e.g. hot 120 and 35
            // members give "<hot> 120 · <member> 35".
            holder.mInfo.setText(context.getResources().getString(R.string.tribe_hot)+" "+tribe.getHotVal()+ " · " + context.getResources().getString(R.string.tribe_member) + " " +String.valueOf(tribe.getMemberCount()));
            holder.mIntro.setText(tribe.intro);
        }

        return view;
    }

    static class ViewHolder {
        @Bind(R.id.vip_avatar)
        VipAvatarView mVipAvatar;
        @Bind(R.id.tribe_name)
        TextView mName;
        @Bind(R.id.tribe_info)
        TextView mInfo;
        @Bind(R.id.introduction)
        TextView mIntro;

        /**
         * ButterKnife fills the four annotated fields from the inflated row.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
