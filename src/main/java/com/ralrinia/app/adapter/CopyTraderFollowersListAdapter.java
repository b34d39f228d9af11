/*
 * Shows a copy trader's followers ranked with their profit, and turns the top three into reward
 * cards when the list is long enough. refresh replaces the data and records the coin named in each
 * profit title; append adds a page to the end; both rebind all rows. getItemViewType chooses
 * between reward card and normal row for each position, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the holder by that same type. These three methods must stay
 * in agreement, or the cast fails.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetCopyTraderFollowersTask;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class CopyTraderFollowersListAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * View-type ids returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int REWARD_TYPE = 1;
    private static final int NORMAL_TYPE = 2;

    /**
     * Coin symbol inserted into the profit title. Only refresh sets it, so rows appended later
     * reuse the coin from the last refresh.
     */
    private String coin;

    private List<GetCopyTraderFollowersTask.Follower> mData = new ArrayList<>();

    public CopyTraderFollowersListAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == REWARD_TYPE) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_copy_trader_followers_reward_layout, parent, false);
            return new RewardViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_copy_trader_followers_normal_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GetCopyTraderFollowersTask.Follower item = mData.get(position);

        if (NORMAL_TYPE == getItemViewType(position)) {
            ViewHolder viewHolder = (ViewHolder) holder;

            // The section header marks the first normal row. That is position 3 when the top three
            // are reward cards, and position 0 when the list has three rows or fewer and every row
            // is normal.
            if (position == 0 || (position == 3 && NORMAL_TYPE == getItemViewType(position))) {
                viewHolder.sectionView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sectionView.setVisibility(View.GONE);
            }

            BKGlideHelper.loadCircleImage(mContext, item.avatar, R.drawable.image_default_avatar, R.drawable.image_default_avatar, viewHolder.avatarImg);
            // Rank is the 1-based position, so with ten rows the first normal row reads 4.
            viewHolder.rankTv.setText(String.valueOf(position + 1));
            viewHolder.nameTv.setText(item.nickname);

            // profit is parsed with 0.0 as the fallback passed in and formatted as an asset
            // amount. It is parsed again to pick the colour: below zero uses the fall colour, zero
            // and above the rise colour.
            String str = FormatUtils.formatAsset(ConvertUtils.stringToDouble(item.profit, 0.0));
            viewHolder.profitTv.setText(str);
            if (ConvertUtils.stringToDouble(item.profit, 0.0) < 0.0) {
                viewHolder.profitTv.setTextColor(Config.getInstance().getFallColor());
            } else {
                viewHolder.profitTv.setTextColor(Config.getInstance().getRiseColor());
            }
            viewHolder.profitTitleTv.setText(String.format(mContext.getString(R.string.ksite_copy_traders_title_pnl), coin));
        } else if (REWARD_TYPE == getItemViewType(position)) {
            RewardViewHolder holder1 = (RewardViewHolder) holder;

            // Reward cards occur only at positions 0–2. Each gets its own rank label and its own
            // card and label backgrounds; the first card's background comes from a theme
            // attribute, the others from fixed drawables.
            switch (position) {
                case 0:
                    BKGlideHelper.loadCircleImage(mContext, item.avatar, R.drawable.image_default_avatar, R.drawable.image_default_avatar, holder1.avatarImg);
                    holder1.itemView.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.copy_trader_rank1st_card_bg));
                    holder1.rankTv.setBackgroundResource(R.drawable.copy_trader_rank_text_view_border1);
                    holder1.rankTv.setText("第一名");
                    break;
                case 1:
                    BKGlideHelper.loadCircleImage(mContext, item.avatar, R.drawable.image_default_avatar, R.drawable.image_default_avatar, holder1.avatarImg);
                    holder1.itemView.setBackgroundResource(R.drawable.copy_trader_rank2nd_card_bg);
                    holder1.rankTv.setBackgroundResource(R.drawable.copy_trader_rank_text_view_border2);
                    holder1.rankTv.setText("第二名");
                    break;
                case 2:
                    BKGlideHelper.loadCircleImage(mContext, item.avatar, R.drawable.image_default_avatar, R.drawable.image_default_avatar, holder1.avatarImg);
                    holder1.itemView.setBackgroundResource(R.drawable.copy_trader_rank3rd_card_bg);
                    holder1.rankTv.setBackgroundResource(R.drawable.copy_trader_rank_text_view_border3);
                    holder1.rankTv.setText("第三名");
                    break;
            }
            holder1.nameTv.setText(item.nickname);

            String str = FormatUtils.formatAsset(ConvertUtils.stringToDouble(item.profit, 0.0));
            holder1.profitTv.setText(str);

            holder1.profitTitleTv.setText(String.format(mContext.getString(R.string.ksite_copy_traders_title_pnl), coin));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Reward cards need more than three rows. With 3 rows all rows are normal; with 10 rows,
        // positions 0–2 are reward cards and 3–9 normal.
        if (getItemCount() <= 3) {
            return NORMAL_TYPE;
        }
        if (position < 3) {
            return REWARD_TYPE;
        }
        return NORMAL_TYPE;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Adds a page after the current rows without changing coin; a null list is ignored.
     */
    public void append(List<GetCopyTraderFollowersTask.Follower> list) {
        if (list == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows with list and updates coin. A null list is ignored, keeping both the old
     * rows and the old coin.
     */
    public void refresh(List<GetCopyTraderFollowersTask.Follower> list, String coin) {
        if (list == null) {
            return;
        }
        this.coin = coin;
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holder for the top-three cards; unlike ViewHolder it has no section header.
     */
    public static class RewardViewHolder extends RecyclerView.ViewHolder {

        TextView rankTv;
        ImageView avatarImg;
        TextView nameTv;
        TextView profitTv;
        TextView profitTitleTv;

        public RewardViewHolder(@NonNull View itemView) {
            super(itemView);

            rankTv = itemView.findViewById(R.id.rank);
            avatarImg = itemView.findViewById(R.id.avatar);
            nameTv = itemView.findViewById(R.id.name);
            profitTv = itemView.findViewById(R.id.profit);
            profitTitleTv = itemView.findViewById(R.id.profit_title);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView rankTv;
        ImageView avatarImg;
        TextView nameTv;
        TextView profitTv;
        ViewGroup sectionView;
        TextView profitTitleTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            rankTv = itemView.findViewById(R.id.rank);
            avatarImg = itemView.findViewById(R.id.avatar);
            nameTv = itemView.findViewById(R.id.name);
            profitTv = itemView.findViewById(R.id.profit);
            sectionView = itemView.findViewById(R.id.section_view);
            profitTitleTv = itemView.findViewById(R.id.profit_title);
        }
    }
}
