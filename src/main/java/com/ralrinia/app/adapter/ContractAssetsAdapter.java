/*
 * Lists contract-account coin balances in a RecyclerView and lets the user narrow them by a symbol
 * search key and a minimum value. update stores the new list both as the shown list and as
 * originalList, then runs the filter, whose result replaces the shown list and triggers a redraw;
 * setSmallAmount re-runs the same filter with the stored key. Each bound row shows symbol, name,
 * amount and converted value, or masks both figures when assets are hidden. Taps are passed to the
 * OnItemClick callback with the bound bean.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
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
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBean;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ContractAssetsAdapter extends RecyclerView.Adapter<ContractAssetsAdapter.CoinViewHolder> implements Filterable {

    private Context mContext;
    private String mCurrency;
    /**
     * Currently shown, filtered items; publishResults swaps it for each filter result.
     */
    private List<AssetsBean> list;
    /**
     * Unfiltered source that every filter pass reads from; update sets it together with list.
     */
    private List<AssetsBean> originalList;
    /**
     * Multiplier applied together with the coin price to turn a balance into the value shown with
     * the currency symbol.
     */
    private double  rate;
    /**
     * Minimum value threshold for the filter; only a negative threshold combined with an empty key
     * skips filtering.
     */
    private double smallAmount;
    private SearchFilter searchFilter;
    private String key;
    private boolean hideAssets = Misc.getHideAsset();
    private String mServerAccountType;

    public ContractAssetsAdapter(Context mContext, String currency) {
        this.mContext = mContext;
        this.mCurrency = currency;
    }

    @NonNull
    @Override
    public CoinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_assets_coin, parent, false);
        return new CoinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CoinViewHolder holder, int position) {
        // The global hide-asset setting is read again for every row bound.
        hideAssets = Misc.getHideAsset();
        holder.itemView.setTag(position);
        // The first row hides its top divider line; every later row shows it.
        if (position == 0) {
            holder.mLineSubTitle1.setVisibility(View.GONE);
        } else {
            holder.mLineSubTitle1.setVisibility(View.VISIBLE);
        }

        final AssetsBean bean = list.get(position);
        AssetsBean.CoinBean cb = bean.getCoin();
        AssetsBean.BalanceBean bb = bean.getBalance();
        // A row missing coin or balance data keeps whatever text and icon the recycled holder
        // already shows, and gets no new click listener.
        if (cb == null || bb == null)
            return;
        if (Misc.isValidContextForUse(mContext)) {
            Glide.with(mContext).load(cb.getIcon()).into(holder.mCoinImage);
        }
        holder.mTvCoin.setText(cb.getSymbol());
        holder.mTvName.setText(cb.getNameEN());
        holder.mRoot.setBackgroundResource(Misc.getThemeResource(mContext, cb.isTop() ? R.attr.background1 : R.attr.background1));

        if (!hideAssets) {
            // Zero or negative totals show a plain "0" and hide the value line instead of
            // formatting it.
            if (bb.getTotalBalanceDouble() <= 0) {
                holder.mTvAmount.setText("0");
                holder.mTvProfit.setVisibility(View.GONE);
            } else {
                holder.mTvProfit.setVisibility(View.VISIBLE);
                holder.mTvAmount.setText(FormatUtils.formatOTCCurrency(bb.getTotalBalanceDouble(), cb.getDisplayDecimal()));
                // Value is balance × price × rate through ConvertUtils.mul; for example, balance
                // 2, price 30000 and rate 1 give 60000, which formatAsset prints after the symbol
                // of mCurrency.
                double asset = ConvertUtils.mul(bb.getTotalBalanceDouble(), bean.getPriceDouble(), rate);
                holder.mTvProfit.setText(String.format(mContext.getResources().getString(R.string.tribe_income_info), Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatAsset(asset)));
            }
        }else {
            // Hidden mode masks both the amount and the value; the value line's visibility is left
            // as it was.
            holder.mTvAmount.setText(" ***");
            holder.mTvProfit.setText(" ***");
        }
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (mOnItemClick!=null){
                    mOnItemClick.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class CoinViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoinImage;
        TextView mTvCoin;
        TextView mTvName;
        TextView mTvAmount;
        TextView mTvProfit;
        ViewGroup mRoot;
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
            mLineSubTitle = itemView.findViewById(R.id.line_sub_title);
            mLineSubTitle1 = itemView.findViewById(R.id.line_sub_title_1);
            mLineSubTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public Filter getFilter() {
        if (searchFilter == null) {
            searchFilter = new SearchFilter();
        }
        return searchFilter;
    }

    public void update(List<AssetsBean> list, double rate, String key) {
        this.list = list;
        this.originalList = list;
        this.rate = rate;
        this.key = key;
        // Filtering runs asynchronously through android.widget.Filter, so list holds the
        // unfiltered list until publishResults replaces it and notifies.
        getFilter().filter(key);
    }

    /**
     * Stores the flag and redraws all rows.
     */
    public void setHideAssets(boolean hideAssets) {
        this.hideAssets = hideAssets;
        notifyDataSetChanged();
    }

    private class SearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<AssetsBean> newList;
            // Only an empty key with a negative threshold returns originalList itself; at the
            // default threshold of 0, every item still goes through the loop below.
            if (TextUtils.isEmpty(constraint) && smallAmount < 0) {
                if (originalList == null)
                    originalList = new ArrayList<>();
                newList = originalList;
            } else { //按关键字和最小金额过滤
                newList = new ArrayList<>();
                for (AssetsBean bb : originalList) {
                    // The value tested against the threshold is the parsed total balance times the
                    // price, without rate; a total of "0.5" at price 100 gives 50, which is kept
                    // when smallAmount is 50 or less.
                    double total = Double.parseDouble(bb.getBalance().getTotalBalance()) * bb.getPriceDouble();
                    // Symbol matching is a case-insensitive substring test, so key "ab" keeps
                    // symbol "XABC"; an empty key matches every symbol.
                    if ((TextUtils.isEmpty(constraint) || bb.getCoin().getSymbol().toUpperCase().contains(constraint.toString().toUpperCase()))
                            && total >= smallAmount) {
                        newList.add(bb);
                    }
                }
            }
            results.values = newList;
            results.count = newList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread under the Filter contract, replacing the shown list and
            // redrawing.
            list = (List<AssetsBean>) results.values;
            notifyDataSetChanged();
        }
    }

    public void setSmallAmount(double smallAmount) {
        this.smallAmount = smallAmount;
        // Re-filters with the last key passed to update, so the search text survives a threshold
        // change.
        getFilter().filter(key);
    }

    /**
     * Only stored for callers to read back through getServerAccountType; binding does not use it.
     */
    public void updateServerAccountType(String serverAccountType) {
        mServerAccountType = serverAccountType;
    }

    public String getServerAccountType() {
        return mServerAccountType;
    }

    public interface OnItemClick {
        void onItemClick(AssetsBean item);
    }

    public OnItemClick mOnItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }
}
