/*
 * Shows an overall invite ranking in a ListView, taking position as rank. setRanks replaces the
 * whole list and notifies the view. getView recycles rows through a tagged ViewHolder. For the
 * first three positions it shows the lucky image and hides the number. For later positions it
 * chooses between the numeric rank and the lucky image from luckUser. Avatar, name and invite
 * total are filled for every row.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class TotalRankAdapter extends BaseAdapter {

    /**
     * Empty until setRanks is called, giving zero rows. The passed list is held by reference.
     */
    private List<InviteRankDao> ranks = Collections.emptyList();

    private LayoutInflater inflater = null;

    private Context context;

    static class ViewHolder {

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
    public TotalRankAdapter(Context mContext) {
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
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
            holder.mPosition.setVisibility(View.GONE);
            switch (position){
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
                default:break;
            }
        }else {
            //当名次大于3后显示lucky_user状态
            switch (ranks.get(position).luckUser){
                case 0:
                    holder.mLucky.setVisibility(View.GONE);
                    holder.mPosition.setVisibility(View.VISIBLE);
                    // The rank shown is one-based: position 5 displays "6".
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
        if(!ColorTextHelper.isEmpty(ranks.get(position).avatar)){
            //不为空用头像显示
            ImageLoader.getInstance().displayImage(ranks.get(position).avatar,holder.mAvatar);
        } else {
            // Cancelling the pending load keeps an avatar requested for the row's earlier position
            // from appearing over the cleared image.
            ImageLoader.getInstance().cancelDisplayTask(holder.mAvatar);
            holder.mAvatar.setImageDrawable(null);
        }
        holder.mName.setText(ranks.get(position).userName);
        // The count passes through String.valueOf, so TextView receives text, not an int it would
        // read as a resource id.
        holder.mNum.setText(String.valueOf(ranks.get(position).inviteTotal));
        return convertView;
    }
}
