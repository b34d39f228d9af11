/*
 * Binds BkCoinDao coin entries into RecyclerView rows in one of two modes fixed at construction.
 * Balance mode shows each coin's available balance, its fiat value and whether withdrawal is open.
 * List mode shows names, a rank and whether deposit is open. The fiat currency symbol is chosen
 * once from the preferred-currency setting. updateList swaps the data and redraws, each bind
 * stores the position in the row tag, and the click listener built in the holder constructor uses
 * that tag to pass the matching BkCoinDao to OnItemClickListener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.List;

public class SelectAllCoinsAdapter extends RecyclerView.Adapter<SelectAllCoinsAdapter.ItemViewHolder> {

    /**
     * Selects balance mode in onBindViewHolder; only the constructor sets it.
     */
    private boolean mWithBalance;

    private Context mContext;

    private List<BkCoinDao> mList;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Currency code, either CNY or USD, used to look up the symbol placed before fiat values.
     */
    private String mCurrency;
    /**
     * Fiat text used when a coin has no positive balance or no rate.
     */
    public static final String ZERO = "0.00";

    /**
     * Read only in list mode and only for coins without deposit support, where it hides the pause
     * label and keeps the row clickable; it applies from the next bind.
     */
    public void setClickableAnyway(boolean mClickableAnyway) {
        this.mClickableAnyway = mClickableAnyway;
    }

    private boolean mClickableAnyway = false;
    /**
     * In list mode, hides the rank column.
     */
    private boolean mIsSearchType;

    public SelectAllCoinsAdapter(Context context, boolean withBalance, boolean isSearchType) {
        mContext = context;
        mWithBalance = withBalance;
        mIsSearchType = isSearchType;

        // Any preferred currency other than CNY falls back to USD; the setting is read once here,
        // so a later change needs a new adapter.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            this.mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            this.mCurrency = Currency.getInstance("USD").getCurrencyCode();
        }
    }

    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select_all_coins, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        // Set before the null check, so the tag matches the position even when the item's fields
        // are skipped.
        holder.itemView.setTag(position);
        BkCoinDao item = mList.get(position);
        if (item == null) {
            return;
        }
        // Icons are loaded only when the context can still be used and the coin has logo data.
        if (Misc.isValidContextForUse(mContext)) {
            if (item.getLogos() != null) {
                Glide.with(mContext).load(item.getLogos().getIcon()).into(holder.mCoinImage);
            }
        }
        holder.mTvCoin.setText(item.getSymbol());
        // Rank is one-based, so position 0 shows "1".
        holder.mTvRank.setText(String.valueOf(position + 1));
        if (mWithBalance) {
            holder.mTvName2.setText(item.getNameEn());
            holder.mTvName1.setVisibility(View.GONE);
            holder.mTvName2.setVisibility(View.VISIBLE);
            holder.mTvRank.setVisibility(View.GONE);
            holder.mTvAmount.setText(FormatUtils.formatOTCCurrency(item.getAvailableBalance(), item.getCoinAccuracy()));
            // A zero or negative balance, or a missing rate, shows the symbol with 0.00; otherwise
            // the sort balance is formatted as the fiat value.
            if (item.getAvailableBalance() <= 0 || item.getRate() == null) {
                holder.mTvProfit.setText(String.format(mContext.getResources().getString(R.string.tribe_setting_charge_money), Currency.getInstance(mCurrency).getSymbol(), ZERO));
            } else {
                holder.mTvProfit.setText(String.format(mContext.getResources().getString(R.string.tribe_setting_charge_money), Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatAsset(item.getSortBalance())));
            }

            // Coins that cannot be withdrawn hide the amount block and show the pause label in its
            // place.
            if (!item.isSupportWithdraw()) {
                holder.mLlAmount.setVisibility(View.GONE);
                holder.mTvStatus.setVisibility(View.VISIBLE);
                holder.mTvStatus.setText(R.string.publish_pause);
            } else {
                holder.mLlAmount.setVisibility(View.VISIBLE);
                holder.mTvStatus.setVisibility(View.GONE);
            }
        } else {
            holder.mTvName1.setText(item.getNameEn());
            holder.mTvName1.setVisibility(View.VISIBLE);
            holder.mTvName2.setVisibility(View.GONE);
            holder.mLlAmount.setVisibility(View.GONE);
            if (mIsSearchType) {
                holder.mTvRank.setVisibility(View.GONE);
            }
            // Coins without deposit support show the pause label and ignore taps, unless
            // mClickableAnyway overrides both.
            if (item.isSupportDeposit()) {
                holder.mTvStatus.setVisibility(View.GONE);
                holder.itemView.setClickable(true);
            } else {
                holder.mTvStatus.setVisibility(View.VISIBLE);
                holder.mTvStatus.setText(R.string.publish_pause);
                holder.itemView.setClickable(false);
                if (mClickableAnyway) {
                    holder.mTvStatus.setVisibility(View.GONE);
                    holder.itemView.setClickable(true);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public void updateList(List<BkCoinDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoinImage;
        TextView mTvCoin;
        TextView mTvName1;
        TextView mTvName2;
        TextView mTvAmount;
        TextView mTvProfit;
        TextView mTvStatus;
        ViewGroup mLlAmount;
        AppCompatTextView mTvRank;

        public ItemViewHolder(@NonNull View v) {
            super(v);
            mCoinImage = (ImageView) v.findViewById(R.id.coin_image);
            mTvCoin = (TextView) v.findViewById(R.id.tv_coin);
            mTvName1 = (TextView) v.findViewById(R.id.tv_name1);
            mTvName2 = (TextView) v.findViewById(R.id.tv_name2);
            mTvAmount = (TextView) v.findViewById(R.id.tv_amount);
            mTvProfit = (TextView) v.findViewById(R.id.tv_profit);
            mTvStatus = (TextView) v.findViewById(R.id.tv_status);
            mLlAmount = (ViewGroup) v.findViewById(R.id.ll_amount);
            mTvRank = (AppCompatTextView) v.findViewById(R.id.tv_rank);
            v.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position comes from the tag set in onBindViewHolder, and the item is
                        // looked up in the current mList at the moment of the click.
                        int position = (int) v.getTag();
                        mOnItemClickListener.onItemClick(v, mList.get(position));
                    }
                }
            });
        }
    }

    /**
     * Receives the clicked row's BkCoinDao rather than its position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View v, BkCoinDao coinDao);
    }
}
