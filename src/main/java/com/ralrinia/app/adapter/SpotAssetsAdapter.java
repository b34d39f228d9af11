/*
 * Shows a user's spot coin balances in two sections: rows for the current currency or symbol
 * first, then other coins whose fiat value reaches a threshold. updateList stores the source rows,
 * rate, threshold and symbols, then runs SearchFilter. SearchFilter sorts and drops rows on
 * Android's worker thread and hands the result to publishResults on the UI thread, which swaps
 * mList and redraws. getItemViewType and onBindViewHolder then read mList and the shared fields.
 * The fields must be set before mList is, which updateList guarantees by assigning them before
 * starting the filter.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SpotAssetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View types from getItemViewType; both inflate the same layout, so the type only picks the
     * holder class and which header and divider rules onBindViewHolder applies.
     */
    protected static final int TYPE_CURRENT = 1;
    protected static final int TYPE_ALL = 2;

    private LayoutInflater mInflater = null;
    /**
     * Rows actually displayed; stays null until the first publishResults, so getItemCount reports
     * 0 before then.
     */
    private List<AssetsBean> mList;
    /**
     * Unfiltered rows from updateList, read by performFiltering on the filter's worker thread.
     */
    private List<AssetsBean> mSourceList;
    private final Context mContext;
    private SearchFilter searchFilter;
    /**
     * Code handed to Currency.getInstance for the symbol shown in the value text; kept separate
     * from mCurrentCurrency, which is only used to match rows.
     */
    private String mCurrency;
    private OnClickListener onClickListener;
    private AssetsRate mAssetRate;
    /**
     * Minimum fiat value a non-current coin needs to be listed at all.
     */
    private double mPettyThreshold;
    /**
     * Together with mCurrentSymbol this marks a row as current; getItemViewType calls equals on
     * both, so they must be non-null once mList has rows.
     */
    private String mCurrentCurrency;
    private String mCurrentSymbol;

    public SpotAssetsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * Does not call notifyDataSetChanged; the filtered rows appear once publishResults runs. The
     * constraint is ignored; the filter reads mSourceList, and mList is later replaced by the
     * filtered result.
     */
    public void updateList(final List<AssetsBean> list, AssetsRate rate, String currency, String symbol, double pettyThreshold, String mCurrency) {
        // Every field is assigned before the filter starts, so performFiltering and the later
        // binds see the new rate, threshold and symbols together.
        this.mSourceList = list;
        this.mAssetRate = rate;
        this.mPettyThreshold = pettyThreshold;
        this.mCurrentCurrency = currency;
        this.mCurrentSymbol = symbol;
        this.mCurrency = mCurrency;
        getFilter().filter("");
    }


    private class SearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Builds the result in one pass with two lists: current-symbol rows go to
            // filteredList, other qualifying rows to dustList. Rows with no rate, balance or coin
            // are dropped.
            FilterResults filterResult = new FilterResults();
            AssetsBean dao;
            List<AssetsBean> filteredList = new ArrayList<>();
            List<AssetsBean> dustList = new ArrayList<>();
            for (int i = 0; i < SpotAssetsAdapter.this.mSourceList.size(); i++) {
                dao = SpotAssetsAdapter.this.mSourceList.get(i);
                if (mAssetRate != null && dao.getBalance() != null && dao.getCoin() != null) {
                    double rateFormCurrency = mAssetRate.getRateFormCurrency();
                    // Fiat value is balance, price and rate combined by ConvertUtils.mul; the same
                    // expression is shown as the row's value in onBindViewHolder.
                    double fiatValue = ConvertUtils.mul(dao.getBalance().getTotalBalanceDouble(), dao.getPriceDouble(), rateFormCurrency);
                    // With a threshold of 1.0, a non-matching coin worth 0.4 is dropped and one
                    // worth 5 goes to dustList. A coin whose symbol equals mCurrentCurrency is
                    // kept even at value 0.
                    if ((fiatValue >= mPettyThreshold)
                            || dao.getCoin().getSymbol().equals(mCurrentCurrency)
                            || dao.getCoin().getSymbol().equals(mCurrentSymbol)) {
                        if (dao.getCoin().getSymbol().equals(mCurrentCurrency)
                                || dao.getCoin().getSymbol().equals(mCurrentSymbol)) {
                            filteredList.add(dao);
                        } else {
                            dustList.add(dao);
                        }
                    }
                }
            }
            // Appending after the loop keeps current rows on top, with the remaining coins in
            // source order.
            filteredList.addAll(dustList);
            filterResult.values = filteredList;
            filterResult.count = filteredList.size();
            return filterResult;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // This replaces the displayed list; the source list is kept, so running the filter
            // again works on the unfiltered rows.
            SpotAssetsAdapter.this.mList = (List<AssetsBean>) results.values;
            SpotAssetsAdapter.this.notifyDataSetChanged();
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int position, AssetsBean dao);

        /**
         * 长按条目
         *
         * @param position 点击的位置
         */
        boolean onLongClick(View v, int position);
    }

    @Override
    public int getItemViewType(int position) {
        AssetsBean dao = mList.get(position);
        // A row with no coin counts as TYPE_ALL; a match on either the currency or the symbol
        // makes it TYPE_CURRENT.
        if (dao.getCoin() != null && (mCurrentCurrency.equals(dao.getCoin().getSymbol())
                || mCurrentSymbol.equals(dao.getCoin().getSymbol()))) {
            return TYPE_CURRENT;
        } else {
            return TYPE_ALL;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_CURRENT) {
            return new CurrentCoinViewHolder(mInflater.inflate(R.layout.list_item_c2c_spot_assets_coin, parent, false));
        } else {
            return new AllCoinViewHolder(mInflater.inflate(R.layout.list_item_c2c_spot_assets_coin, parent, false));
        }
    }


    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Tag holds the bound position.
        holder.itemView.setTag(position);
        final AssetsBean dao = mList.get(position);
        if (null == dao) {
            return;
        }
        // The rate is needed because the value text multiplies by it; without it the row is not
        // bound.
        if (null == mAssetRate) {
            return;
        }
        final AssetsBean.CoinBean coinDao = dao.getCoin();
        final AssetsBean.BalanceBean balanceDao = dao.getBalance();
        if (coinDao == null || null == balanceDao) {
            return;
        }
        if (holder instanceof CurrentCoinViewHolder) {
            CurrentCoinViewHolder currentHolder = (CurrentCoinViewHolder) holder;
            // Only the first row shows the current-assets header; the divider is shown only on
            // position 1.
            currentHolder.mLlSubTitle.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            currentHolder.mSubTitle.setText(position == 0 ?
                    mContext.getString(R.string.spot_current_assets) : "");
            currentHolder.mLine.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            // 加载图片
            if (Misc.isValidContextForUse(mContext)) {
                Glide.with(mContext).load(coinDao.getIcon()).into(currentHolder.mCoinImage);
            }
            currentHolder.mTvCoin.setText(coinDao.getSymbol());
            currentHolder.mTvName.setText(coinDao.getNameEN());
            currentHolder.mTvAmount.setText(FormatUtils.formatOTCCurrency(balanceDao.getTotalBalanceDouble(), coinDao.getDisplayDecimal()));
            // Value text fills the tribe_income_info format with the currency symbol and the
            // formatted fiat value.
            currentHolder.mTvProfit.setText(String.format(mContext.getResources().getString(R.string.tribe_income_info),
                    Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatAsset(ConvertUtils.mul(balanceDao.getTotalBalanceDouble(), dao.getPriceDouble(), mAssetRate.getRateFormCurrency()))));
        } else {
            AllCoinViewHolder allHolder = (AllCoinViewHolder) holder;
            // The other-assets header appears only at position 2, which is the first non-current
            // row when exactly two current rows precede it.
            allHolder.mLlSubTitle.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            allHolder.mSubTitle.setText(position == 2 ? mContext.getString(R.string.spot_asset_other_assets) : "");
            // 加载图片
            if (Misc.isValidContextForUse(mContext)) {
                Glide.with(mContext).load(coinDao.getIcon()).into(allHolder.mCoinImage);
            }
            allHolder.mTvCoin.setText(coinDao.getSymbol());
            allHolder.mTvName.setText(coinDao.getNameEN());
            allHolder.mLine.setVisibility(View.GONE);
            allHolder.mTvAmount.setText(FormatUtils.formatOTCCurrency(balanceDao.getTotalBalanceDouble(), coinDao.getDisplayDecimal()));
            allHolder.mTvProfit.setText(String.format(mContext.getResources().getString(R.string.tribe_income_info), Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatAsset(ConvertUtils.mul(balanceDao.getTotalBalanceDouble(), dao.getPriceDouble(), mAssetRate.getRateFormCurrency()))));
        }

        // The listener captures the bind-time position and row; SuppressLint silences the lint
        // warning about keeping that position.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(position, dao);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused, so every updateList call goes through the same Filter
        // instance.
        if (searchFilter == null) {
            searchFilter = new SearchFilter();
        }
        return searchFilter;
    }

    /**
     * Same views as CurrentCoinViewHolder, read from the shared item layout.
     */
    public static class AllCoinViewHolder extends RecyclerView.ViewHolder {
        ViewGroup mLlSubTitle;
        TextView mSubTitle;
        ImageView mCoinImage;
        TextView mTvCoin;
        TextView mTvName;
        TextView mTvAmount;
        TextView mTvProfit;
        View mLine;

        public AllCoinViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlSubTitle = itemView.findViewById(R.id.ll_sub_title);
            mSubTitle = itemView.findViewById(R.id.sub_title);
            mCoinImage = itemView.findViewById(R.id.coin_image);
            mTvCoin = itemView.findViewById(R.id.tv_coin);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvProfit = itemView.findViewById(R.id.tv_profit);
            mLine = itemView.findViewById(R.id.line);
        }
    }

    public static class CurrentCoinViewHolder extends RecyclerView.ViewHolder {
        ViewGroup mLlSubTitle;
        TextView mSubTitle;
        ImageView mCoinImage;
        TextView mTvCoin;
        TextView mTvName;
        TextView mTvAmount;
        TextView mTvProfit;
        View mLine;

        public CurrentCoinViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlSubTitle = itemView.findViewById(R.id.ll_sub_title);
            mSubTitle = itemView.findViewById(R.id.sub_title);
            mCoinImage = itemView.findViewById(R.id.coin_image);
            mTvCoin = itemView.findViewById(R.id.tv_coin);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvProfit = itemView.findViewById(R.id.tv_profit);
            mLine = itemView.findViewById(R.id.line);
        }
    }
}
