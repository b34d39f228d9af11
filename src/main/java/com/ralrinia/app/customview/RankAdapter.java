/*
 * Shows invite ranking rows in a ListView, using the list position as the rank. setRanks replaces
 * the data and appendRanks adds a page in place, each notifying the list. getView recycles rows
 * through a tagged ViewHolder and then picks a rank marker. The first three positions show a medal
 * image. Later positions show either the numeric rank or a gift icon, depending on the record's
 * luckUser value. Avatar, user name and invite total are filled for every row.
 */
package com.ralrinia.app.customview;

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
import com.ralrinia.app.util.ColorTextHelper;
import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class RankAdapter extends BaseAdapter {

    /**
     * Empty until setRanks is called, so the list shows no rows at first. The list passed in is
     * kept as-is, not copied.
     */
    private List<InviteRankDao> ranks = Collections.emptyList();

    private LayoutInflater inflater = null;

    private Context context;

    static class ViewHolder {

        @Bind(R.id.gift)
        IconTextView mGift;
        @Bind(R.id.lucky)
        ImageView mLucky;
        @Bind(R.id.position)
        TextView mPosition;
        @Bind(R.id.avatar)
        RoundedImageView mAvatar;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.num)
        TextView mNum;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    public RankAdapter(Context mContext) {
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * 是否还有更多数据
     */
    public boolean hasMore = true;

    public void setRanks(List<InviteRankDao> ranks) {
        this.ranks = ranks;
        notifyDataSetChanged();
    }
    /**
     * Adds in place to the list object last given to setRanks, then notifies the view. hasMore
     * stores whether the source reported a further page.
     */
    public void appendRanks(List<InviteRankDao> rankDaoList,
            boolean hasMore) {
        ranks.addAll(rankDaoList);
        notifyDataSetChanged();
        this.hasMore = hasMore;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            /* 没有view缓存的情况下，算出一个view出来 */
            convertView = inflater.inflate(R.layout.list_item_week_and_total, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        //当名次小于等于3，排名隐藏，显示赞icon
        if(position <= 2){
            holder.mLucky.setVisibility(View.VISIBLE);
            holder.mGift.setVisibility(View.GONE);
            holder.mPosition.setVisibility(View.GONE);
            switch (position){
                case 0:
                    // Medal drawable chosen by position: 0 first, 1 second, 2 third.
                    holder.mLucky.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_invite_first));
                    break;
                case 1:
                    holder.mLucky.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_invite_second));
                    break;
                case 2:
                    holder.mLucky.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_invite_third));
                    break;
                default:
                    break;
            }
        }else {
            //当名次大于3后显示lucky_user状态
            switch (ranks.get(position).luckUser){
                case 0:
                    holder.mLucky.setVisibility(View.GONE);
                    holder.mGift.setVisibility(View.GONE);
                    holder.mPosition.setVisibility(View.VISIBLE);
                    // The rank shown is one-based: position 3 displays "4".
                    holder.mPosition.setText(String.valueOf(position + 1));
                    break;
                case 1:
                    holder.mLucky.setVisibility(View.GONE);
                    holder.mPosition.setVisibility(View.GONE);
                    holder.mGift.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
        if(!ColorTextHelper.isEmpty(ranks.get(position).avatar)){
            //不为空用头像显示
            ImageLoader.getInstance().displayImage(ranks.get(position).avatar,holder.mAvatar);
        }else {
            // Clearing the pending load keeps an avatar requested for this recycled row's old
            // position from landing after the image was emptied.
            ImageLoader.getInstance().cancelDisplayTask(holder.mAvatar);
            holder.mAvatar.setImageDrawable(null);
        }
        holder.mName.setText(ranks.get(position).userName);
        // String.valueOf makes setText receive text. An int argument would be taken as a string
        // resource id.
        holder.mNum.setText(String.valueOf(ranks.get(position).inviteTotal));

        return convertView;
    }
}
