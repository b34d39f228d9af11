/*
 * Shows a searchable list of Web3 asset holdings, one row per asset with icon, highlighted symbol,
 * held amount, fiat balance, last price and change percentage. updateList stores the full list,
 * the search key and a rate, then runs SearchFilter, whose published result overwrites mList and
 * refreshes the rows. Each bind looks up the asset's market configuration in
 * BKMarketConfigDBManager to decide whether price and change can be shown. The display currency
 * and change basis come from Config once, in the constructor, and row clicks go to the
 * OnItemClickListener given to setOnClickListener.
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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UpDown;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Web3SearchCoinsAdapter extends RecyclerView.Adapter<Web3SearchCoinsAdapter.holder> implements Filterable {

    public static final String ZERO = "0.00";

    private Context mContext;
    private List<Web3AssetsBean> mList;
    private String mSearchKey;
    /**
     * Multiplier from an asset's USD value to the display currency, supplied by updateList; for
     * example, a USD amount of 50 with a rate of 7 shows a balance of 350.
     */
    private double mRate;
    private String mCurrency;
    private SearchFilter searchFilter;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Change basis read once from Config: 0 compares against the 24-hour open, 1 against the plain
     * open, and any other value goes straight to the UTC open.
     */
    private int chgType;

    public void setOnClickListener(OnItemClickListener clickListener ){
        this.mOnItemClickListener = clickListener;
    }

    public Web3SearchCoinsAdapter(Context context) {
        super();
        mContext = context;

        // Only CNY or USD is ever chosen, and only here, so a later change of the preferred
        // currency shows up only in a new adapter.
        if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
            mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        }else{
            mCurrency = Currency.getInstance("USD").getCurrencyCode();
        }
        chgType = Config.getInstance().getChgType();
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_web3_search_assets_coin,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final holder holder, @SuppressLint("RecyclerView") final int position) {
        holder.itemView.setTag(position);
        final Web3AssetsBean assetsBean = mList.get(position);
        // A null entry returns before any view is touched, so the row keeps whatever an earlier
        // bind put there.
        if(assetsBean == null){
            return;
        }

        if(Misc.isValidContextForUse(mContext)){
            Glide.with(mContext).load(assetsBean.getIcon()).into(holder.mCoinImage);
        }
        holder.mTvCoin.setText(getKeyWordSpan(mSearchKey, assetsBean.getSymbol()));
        // The amount is rounded down to the asset's precision only to decide whether it counts as
        // zero; at precision 2, an amount of 0.004 becomes 0.
        double formatAmount = ConvertUtils.round(ConvertUtils.stringToDouble(assetsBean.getAmount(),0d),assetsBean.getPrecision(), BigDecimal.ROUND_DOWN);

        // A zero or negative rounded amount shows a plain "0" and hides the fiat balance line
        // entirely.
        if(formatAmount <= 0){
            holder.mTvAmount.setText("0");
            holder.mTvBalance.setVisibility(View.GONE);
        }else {
            holder.mTvBalance.setVisibility(View.VISIBLE);
            // The displayed amount is formatted from the unrounded string value, with the asset's
            // precision passed to the formatter.
            holder.mTvAmount.setText(FormatUtils.formatOTCCurrency(ConvertUtils.stringToDouble(assetsBean.getAmount(),0d), assetsBean.getPrecision()));
            holder.mTvBalance.setText(String.format(mContext.getResources().getString(R.string.tribe_income_info),
                    Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatAsset(ConvertUtils.mul(assetsBean.getUsdAmountDouble(), mRate))));
        }

        // Without a market configuration dao stays null, and the price falls back to "- -" below.
        MarketPairConfig pairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(assetsBean.getMarketId());
        MarketDao dao = null;
        if(pairConfig != null){
            dao = pairConfig.getMarket();
        }

        // Stays 0 when every open price on the ticker is 0.
        double changeRate = 0.f;
        CustomTicker ticker = assetsBean.getTicker();
        if( ticker == null || TextUtils.isEmpty(ticker.getId()) || dao == null){
            holder.mTvPrice.setText("- -");
            holder.mTvDiff.setVisibility(View.INVISIBLE);
        }else{
            holder.mTvDiff.setVisibility(View.VISIBLE);
            // falls back to the UTC open when the selected open price is missing
            if (chgType == 0 && ticker.getOpen_24() != 0) {
                // With last 110 and 24-hour open 100 this gives (110 − 100) / 100 = 0.1.
                changeRate = (ticker.getLast() - ticker.getOpen_24())/ticker.getOpen_24();
            } else if(chgType == 1 && ticker.getOpen() != 0){
                changeRate = (ticker.getLast() - ticker.getOpen())/ticker.getOpen();
            } else if(ticker.getOpen_utc() != 0){
                changeRate = (ticker.getLast() - ticker.getOpen_utc())/ticker.getOpen_utc();
            }
            UpDown ud = UpDown.NORMAL;
            if(changeRate > 0){
                ud = UpDown.UP;
            }else{
                ud = UpDown.DOWN;
            }

            holder.mTvDiff.setText(Misc.Double2Percent(changeRate));

            switch (ud){
                case UP:{
                    holder.mTvDiff.setTextColor(Config.getInstance().getRiseColor());
                }
                break;
                case DOWN:{
                    holder.mTvDiff.setTextColor(Config.getInstance().getFallColor());
                }
                break;
                case NORMAL:{
                    holder.mTvDiff.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
                }
                break;

            }

            // pairConfig cannot be null here, because the branch above is only entered with a
            // non-null dao taken from it.
            if(pairConfig.getMarket() != null){
                // A missing precision object formats the price with 0 decimal places.
                int cnUnit = pairConfig.getMarket().getPrecision() == null ? 0 : pairConfig.getMarket().getPrecision().getCnyFloat();
                int usUnit = pairConfig.getMarket().getPrecision() == null ? 0 : pairConfig.getMarket().getPrecision().getUsdFloat();
                if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
                    holder.mTvPrice.setText(mContext.getResources().getString(R.string.tribe_income_info, Currency.getInstance(mCurrency).getSymbol(),
                            FormatUtils.formatPrice(ticker.getLastCny(), cnUnit)));
                }else{
                    holder.mTvPrice.setText(mContext.getResources().getString(R.string.tribe_income_info, Currency.getInstance(mCurrency).getSymbol(),
                            FormatUtils.formatPrice(ticker.getLastUsd(), usUnit)));
                }
            }else{
                holder.mTvPrice.setText("- -");
            }
        }

        // The listener keeps the position and bean from this bind, so a click reports the row as
        // it was when last bound.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mOnItemClickListener!= null){
                    mOnItemClickListener.onItemClick(position, assetsBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if(mList == null){
            return 0;
        }
        return mList.size();
    }

    /**
     * Caches the row's views, looked up once per inflated layout.
     */
    public static class holder extends RecyclerView.ViewHolder {
        ImageView mCoinImage;
        TextView mTvCoin;
        TextView mTvPrice;
        TextView mTvAmount;
        TextView mTvDiff;

        TextView mTvBalance;

        ViewGroup mRoot;

        public holder(@NonNull View itemView) {
            super(itemView);
            mCoinImage = itemView.findViewById(R.id.coin_image);
            mTvCoin = itemView.findViewById(R.id.tv_coin);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvBalance = itemView.findViewById(R.id.tv_balance);
            mTvDiff = itemView.findViewById(R.id.tv_diff);
            mRoot =  itemView.findViewById(R.id.root);
        }
    }

    /**
     * Highlights the search key within the symbol, using the colour from the theme attribute
     * bk_bt9.
     */
    private Spannable getKeyWordSpan(String keyword, String symbol) {
       return BKStringUtils.getKeyWordSpan(keyword, symbol,  mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.bk_bt9)));
    }

    public interface OnItemClickListener{
        void onItemClick(int position, Web3AssetsBean assetsBean);
    }

    /**
     * Stores the list, key and rate, refreshes the rows, then filters. The rows show the filtered
     * list when the filter publishes its results, which Filter does asynchronously.
     */
    public void updateList(List<Web3AssetsBean> items, String searchKey,double rate ){
        mList = items;
        notifyDataSetChanged();
        mSearchKey = searchKey;
        mRate = rate;
        // Filtering starts from the list just assigned; since publishResults overwrites mList,
        // only the caller keeps the unfiltered list.
        getFilter().filter(mSearchKey);
    }

    @Override
    public Filter getFilter() {
        // Created lazily and then reused, so every call filters through the same instance.
        if(searchFilter == null){
            searchFilter  = new SearchFilter();
        }
        return searchFilter;
    }

    private class SearchFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<Web3AssetsBean> results;
            // An empty or null key keeps the whole list; a null list is first replaced by an empty
            // one, so the adapter shows no rows.
            if(TextUtils.isEmpty(constraint)){
                if(mList == null){
                    mList = new ArrayList<>();
                }
                results = mList;
            }else{
                results = new ArrayList<>();
                Web3AssetsBean item;
                Iterator<Web3AssetsBean> iterator = mList.iterator();
                while(iterator.hasNext()){
                    item = iterator.next();
                    if(item != null){
                        String str = item.getSymbol();
                        // The symbol is lowercased and trimmed, but the key is only lowercased;
                        // "ETH " matches the key "eth", yet the key "eth " does not match "ETH".
                        if(str.toLowerCase().trim().contains(constraint.toString().toLowerCase())){
                            results.add(item);
                        }
                    }
                }
            }
            filterResults.values = results;
            filterResults.count = results.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers this on the main thread, so replacing the list and notifying the
            // RecyclerView happen where views may be touched.
            mList = (List<Web3AssetsBean>) results.values;
            notifyDataSetChanged();
        }
    }

}
