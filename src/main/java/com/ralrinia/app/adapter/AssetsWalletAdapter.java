/*
 * Lists wallet coin balances and narrows them by a search key and an optional hide-small rule.
 * updateList stores the unfiltered list and display settings, then runs SearchFilter. The filter
 * builds the visible mList from mSourceList, and publishResults rebinds. Binding highlights the
 * search key in the symbol, masks amounts when mIsHide is set, and otherwise converts balance to a
 * currency value using price and rate. A click hands back the position and bean from that bind.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.AssetsRate;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBean;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包币种数据的适配器
 */

public class AssetsWalletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * When true, the filter drops coins that are not top and whose converted value is below
     * mPettyThreshold.
     */
    protected boolean mIsHideSmall;
    private LayoutInflater mInflater = null;
    private final Context mContext;
    /**
     * mList holds the rows on screen, the filter output. mSourceList holds the unfiltered input
     * from updateList.
     */
    private List<AssetsBean> mList;
    private List<AssetsBean> mSourceList;
    private OnClickListener onClickListener;
    private boolean mIsHide;
    private String mCurrency;
    private AssetsRate mAssetRate;
    private String mSearchKey;
    private SearchFilter searchFilter;
    /**
     * Compared against balance × price × rate, so it is in units of the chosen currency.
     */
    private double mPettyThreshold;

    public AssetsWalletAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * This method does not refresh directly. The filter replaces mList with its result and then
     * notifies. Afterwards mList holds only the filtered rows, while the list passed in is kept
     * for the next filter.
     */
    public void updateList(List<AssetsBean> assetsBeans, AssetsRate assetRate, boolean isHide, String currency, String searchKey, double pettyThreshold, boolean isHideSmall) {
        this.mSourceList = assetsBeans;
        this.mIsHide = isHide;
        this.mCurrency = currency;
        this.mAssetRate = assetRate;
        this.mSearchKey = searchKey;
        this.mPettyThreshold = pettyThreshold;
        this.mIsHideSmall = isHideSmall;
        // Filter.filter runs performFiltering on a background thread and publishResults on the
        // main thread. So mList changes after this returns, and until then the old rows stay on
        // screen.
        getFilter().filter(mSearchKey);
    }


    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    /**
     * Only masking changes; the filter is not run again.
     */
    public void updateAssetHide(boolean isHide) {
        this.mIsHide = isHide;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoinViewHolder(mInflater.inflate(R.layout.list_item_assets_coin, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final @SuppressLint("RecyclerView") int position) {
        holder.itemView.setTag(position);
        final AssetsBean assetsBean = mList.get(position);
        // With no entry or no rate, the holder keeps the content of its previous binding.
        if (assetsBean == null || mAssetRate == null) {
            return;
        }


        final AssetsBean.CoinBean coin = assetsBean.getCoin();
        final AssetsBean.BalanceBean balance = assetsBean.getBalance();
        if (coin == null || balance == null) {
            return;
        }

        ((CoinViewHolder) holder).mLine.setVisibility(View.GONE);
        // The first row hides the line_sub_title_1 divider, and every later row shows it.
        if (position == 0) {
            ((CoinViewHolder) holder).mLineSubTitle1.setVisibility(View.GONE);
        } else {
            ((CoinViewHolder) holder).mLineSubTitle1.setVisibility(View.VISIBLE);
        }
        // Glide loads the icon only when Misc.isValidContextForUse accepts the context.
        if (Misc.isValidContextForUse(mContext)) {
            Glide.with(mContext).load(coin.getIcon()).into(((CoinViewHolder) holder).mCoinImage);
        }

        ((CoinViewHolder) holder).mTvCoin.setText(getKeyWordSpan(mSearchKey, coin.getSymbol()));
        ((CoinViewHolder) holder).mTvName.setText(coin.getNameEN());
        ((CoinViewHolder) holder).mRoot.setBackgroundResource(Misc.getThemeResource(mContext, coin.isTop() ? R.attr.background1 : R.attr.background1));

        if (mIsHide == false) {
            // The balance is rounded to the coin's display decimals; a result of 0 or below shows
            // "0" and hides the value line.
            double amount = ConvertUtils.round(balance.getTotalBalanceDouble(), coin.getDisplayDecimal(), 1);
            if (amount <= 0d) {
                ((CoinViewHolder) holder).mTvAmount.setText("0");
                ((CoinViewHolder) holder).mTvProfit.setVisibility(View.GONE);
            } else {
                ((CoinViewHolder) holder).mTvProfit.setVisibility(View.VISIBLE);
                ((CoinViewHolder) holder).mTvAmount.setText(FormatUtils.formatOTCCurrency(balance.getTotalBalanceDouble(), coin.getDisplayDecimal()));
                ((CoinViewHolder) holder).mTvProfit.setText(String.format(mContext.getResources().getString(R.string.tribe_income_info), Currency.getInstance(mCurrency).getSymbol(),
                        FormatUtils.formatAsset(ConvertUtils.mul(balance.getTotalBalanceDouble(), assetsBean.getPriceDouble(), mAssetRate.getRateFormCurrency()))));
            }
        } else {
            ((CoinViewHolder) holder).mTvAmount.setText(" ***");
            ((CoinViewHolder) holder).mTvProfit.setVisibility(View.VISIBLE);
            ((CoinViewHolder) holder).mTvProfit.setText(" ***");
        }

        // A new listener is set on each bind and captures this bind's position and bean.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(position, assetsBean);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private Spannable getKeyWordSpan(String keyWord, String symbolName) {
        // The matched part of the symbol is coloured with the theme attribute bk_bt9.
        return BKStringUtils.getKeyWordSpan(keyWord, symbolName, mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.bk_bt9)));
    }

    @Override
    public Filter getFilter() {
        // Created once on first use and reused by later updateList calls.
        if (searchFilter == null) {
            searchFilter = new SearchFilter();
        }
        return searchFilter;
    }

    /**
     * Listener for item clicks.
     */
    public interface OnClickListener {
        void onClick(int position, AssetsBean assetsBean);

        boolean onLongClick(View view, int position);
    }

    public static class CoinViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoinImage;
        TextView mTvCoin;
        TextView mTvName;
        TextView mTvAmount;
        TextView mTvProfit;
        ViewGroup mRoot;
        View mLine;

        View mLineSubTitle;
        View mLineSubTitle1;

        public CoinViewHolder(@NonNull View itemView) {
            super(itemView);
            mCoinImage = itemView.findViewById(R.id.coin_image);
            mTvCoin = itemView.findViewById(R.id.tv_coin);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvProfit = itemView.findViewById(R.id.tv_profit);
            mRoot = itemView.findViewById(R.id.root);

            mLine = itemView.findViewById(R.id.line);

            mLineSubTitle = itemView.findViewById(R.id.line_sub_title);
            mLineSubTitle1 = itemView.findViewById(R.id.line_sub_title_1);
            // line_sub_title is hidden once per holder; mLine is hidden again on every bind.
            mLineSubTitle.setVisibility(View.GONE);
        }
    }

    private class SearchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            List<AssetsBean> filterList = null;
            // With no search text and hide-small off, the source list itself is the result,
            // without copying. A null source becomes an empty list.
            if ((TextUtils.isEmpty(constraint) && mIsHideSmall == false)) {
                if (mSourceList == null) {
                    mSourceList = new ArrayList<>();
                }
                filterList = mSourceList;
            } else {
                filterList = new ArrayList<>();
                for (AssetsBean assetsBean : mSourceList) {

                    if(mIsHideSmall) {
                        // In hide-small mode, entries with no balance or coin, or with no rate,
                        // are dropped.
                        if(mAssetRate == null || assetsBean.getBalance() == null || assetsBean.getCoin() == null) {
                            continue;
                        }

                        // For example, balance 0.5, price 2 and rate 1 give 1.0; with a threshold
                        // of 5 the entry is dropped unless its coin is top.
                        double totalBalance = ConvertUtils.mul(assetsBean.getBalance().getTotalBalanceDouble(), assetsBean.getPriceDouble(), mAssetRate.getRateFormCurrency());
                        // top coins are always kept; others only when worth at least the petty threshold
                        if( (!assetsBean.getCoin().isTop() && (totalBalance < mPettyThreshold)) ) {
                            continue;
                        }

                        // The lower-cased, trimmed symbol must contain the lower-cased query,
                        // which is not trimmed; for example, "BTC" matches "bt".
                        if ((TextUtils.isEmpty(constraint) || assetsBean.getCoin().getSymbol().toLowerCase().trim().contains(constraint.toString().toLowerCase()))) {
                            filterList.add(assetsBean);
                        }
                    } else {
                        // Without hide-small only a symbol match is needed, and entries with no
                        // coin are skipped.
                        if (assetsBean.getCoin() != null && assetsBean.getCoin().getSymbol().toLowerCase().trim().contains(constraint.toString().toLowerCase())) {
                            filterList.add(assetsBean);
                        }
                    }
                }
            }
            result.values = filterList;
            result.count = filterList.size();
            return result;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread and replaces mList with the filter's list before a full
            // rebind.
            mList = (List<AssetsBean>) results.values;
            notifyDataSetChanged();
        }
    }

}
