/*
 * Fills a list view with invite ranking entries. A row is inflated once with a holder stored in
 * its tag, and that holder is read back when the view is recycled. Each row shows either a lucky
 * icon or a 1-based position number, then the avatar loaded through Universal Image Loader, the
 * user name and the invite total. The top three rows always show the icon.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.InviteRankDao;
import com.ralrinia.app.util.UiUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class TotalRankAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list so getCount works before setRanks is called. setRanks must not pass
     * null, because getCount calls size() directly.
     */
    private List<InviteRankDao> ranks = Collections.emptyList();

    private LayoutInflater inflater = null;

    public TotalRankAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setRanks(List<InviteRankDao> ranks) {
        this.ranks = ranks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ranks.size();
    }

    @Override
    public Object getItem(int position) {
        return ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow order and not the entries themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its holder in the tag, so the view lookups by id are not
        // repeated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_week_and_total, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Indexes 0 to 2 always show the icon and hide the number. From index 3 on, luckUser
        // decides.
        if (position <= 2) {    //前三名 直接设置图标
            holder.mLucky.setVisibility(View.VISIBLE);
            holder.mPosition.setVisibility(View.GONE);
        } else {
            // 是否为幸运用户
            switch (ranks.get(position).luckUser) {
                // A value of 0 means a normal user, who gets the number and no icon.
                case 0:
                    holder.mLucky.setVisibility(View.GONE);
                    holder.mPosition.setVisibility(View.VISIBLE);
                    // The number shown is 1-based, so index 3 displays 4.
                    holder.mPosition.setText(String.valueOf(position + 1));
                    break;
                case 1:
                    holder.mLucky.setVisibility(View.VISIBLE);
                    holder.mPosition.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        // A blank avatar clears the image view, so a reused row shows no other user's avatar.
        if (!UiUtils.isBlank(ranks.get(position).avatar)) {
            ImageLoader.getInstance().displayImage(ranks.get(position).avatar, holder.mAvatar);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.mAvatar);
            holder.mAvatar.setImageDrawable(null);
        }

        // Name and invite total are set on every call, so a recycled row always shows the current
        // entry.
        holder.mName.setText(ranks.get(position).userName);
        holder.mNum.setText(String.valueOf(ranks.get(position).inviteTotal));

        return convertView;
    }

    /**
     * Plain holder stored in the row view's tag. ButterKnife fills its fields from the row view in
     * the constructor.
     */
    static class ViewHolder {

        @Bind(R.id.lucky)
        ImageView mLucky;   //幸运小图标
        @Bind(R.id.position)
        TextView mPosition; //位置
        @Bind(R.id.avatar)
        RoundedImageView mAvatar;   //头像
        @Bind(R.id.name)
        TextView mName; //用户名
        @Bind(R.id.num)
        TextView mNum;  //邀请数量

        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }
}
