/*
 * Backs a search-result list whose rows come in three layouts, chosen per item by
 * SearchDao.getViewType(): 0 a coin row, 1 an exchange row, 2 a market row. updateList hands in
 * the rows. onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it from
 * the local market pair config and the site parameters looked up through BKMarketConfigDBManager,
 * plus the item's ticker for the price change. A tap on any row passes its SearchDao to the
 * registered OnItemClickListener. Separately, setSelection adds or removes a market id in the
 * app's custom tickers and reports the server outcome in a toast.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMarketIndexTask;
import com.ralrinia.app.protocol.btckan.SearchNewMarketTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UpDown;

import java.util.ArrayList;

public class CoinAssetsChooseCoinExchangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    /**
     * Starts empty so counts and view types work before the first updateList; after that it is the
     * caller's own list object, not a copy.
     */
    private ArrayList<SearchNewMarketTask.SearchDao> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Which price change to show, read once from Config when the adapter is built: 0 the 24-hour
     * change, 1 the change from the ticker's open, anything else the change since the UTC open.
     * Later changes in Config only apply to a new adapter.
     */
    private int chgType;

    public CoinAssetsChooseCoinExchangeAdapter(Context context) {
        this.mContext = context;
        chgType =  Config.getInstance().getChgType();
    }


    /**
     * Read at tap time, so a listener set after rows are bound still gets their clicks; with none
     * set, taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 = coin, 1 = exchange, 2 = market
        if (viewType == 0) {
            return new CoinViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_assets_choose_coin, parent, false));
        } else if (viewType == 1) {
            return new ExchangeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_assets_choose_exchange, parent, false));
        } else if (viewType == 2) {
            return new MarketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_assets_choose_market, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // With no rows the base class value is returned instead of indexing the list.
        if (mList != null && mList.size() != 0) {
            return mList.get(position).getViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch checks both the item's view type and the holder's class, so a holder that
        // does not match the item's type is left unbound.
        if (getItemViewType(position) == 0 && holder instanceof CoinViewHolder) {
            CoinViewHolder viewHolder = (CoinViewHolder) holder;
            SearchNewMarketTask.SearchDao data = mList.get(position);
            // The row's SearchDao is captured by the listener and also stored as the view tag.
            viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onItemClickListener!=null)
                        onItemClickListener.onItemClick(data);
                }
            });
            viewHolder.itemView.setTag(data);

            // Names come from the local market config for the item's market id; when there is no
            // config, every text falls back to "--".
            MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(data.getMarket_id());

            MarketDao marketDao = null;
            if (marketPairConfig != null) {
                marketDao = marketPairConfig.getMarket();
            }

            MarketCoinDao marketCoinDao = null;
            if (marketPairConfig != null) {
                marketCoinDao = marketPairConfig.getCoin();
            }

            viewHolder.coinName.setText(marketPairConfig == null ? "--" : marketPairConfig.getSymbol());
            viewHolder.coinAssetName.setText(marketCoinDao == null ? "--" : marketCoinDao.getCoinName());

            // Worked example: chgType 0, open_24 100 and last 110 give (110 - 100) / 100 = 0.1,
            // state UP and the rise color. If the chosen open is 0, the next branch is tried,
            // ending at the UTC open, and an open_utc of 0 gives a diff of 0. Since only diff > 0
            // counts as UP, a zero change is shown with the fall color.
            final GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean t = data.getTicker();
            UpDown state = UpDown.NORMAL;
            double diff = 0;
            // A missing ticker, or one with an empty id, hides the change and leaves state NORMAL;
            // INVISIBLE rather than GONE keeps the row's layout unchanged.
            if (t == null || TextUtils.isEmpty(t.getId())){
                viewHolder.diff.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.diff.setVisibility(View.VISIBLE);
                if(chgType == 0 && t.getOpen_24() != 0){//按24小时涨跌幅
                    diff = (t.getLast() - t.getOpen_24())/t.getOpen_24();
                    state = diff > 0 ? UpDown.UP : UpDown.DOWN;
                }else if(chgType == 1 && t.getOpen() != 0){//按交易所的颗粒度涨跌幅
                    diff = (t.getLast() - t.getOpen())/t.getOpen();
                    state = diff > 0 ? UpDown.UP : UpDown.DOWN;
                }else{//按UTC
                    diff = t.getOpen_utc() == 0 ? 0 : (t.getLast() - t.getOpen_utc())/t.getOpen_utc();
                    state = diff > 0 ? UpDown.UP : UpDown.DOWN;
                }
                viewHolder.diff.setText(Misc.Double2Percent(diff));
            }
            // NORMAL is only reached when no ticker is shown; it uses the theme's secondary text
            // color resolved from the text_secondary attribute.
            switch (state) {
                case UP:
                    viewHolder.diff.setTextColor(Config.getInstance().getRiseColor());
                    break;
                case DOWN:
                    viewHolder.diff.setTextColor(Config.getInstance().getFallColor());
                    break;
                default:
                    viewHolder.diff.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext,R.attr.text_secondary)));
                    break;
            }

            viewHolder.market.setText(marketPairConfig != null ? marketPairConfig.getName() : "--");
        } else if (getItemViewType(position) == 1 && holder instanceof ExchangeViewHolder) {
            ExchangeViewHolder viewHolder = (ExchangeViewHolder) holder;
            SearchNewMarketTask.SearchDao data = mList.get(position);

            viewHolder.itemView.setTag(data);
            viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onItemClickListener!=null)
                        onItemClickListener.onItemClick(data);
                }
            });
            // The exchange name and logo come from site parameters keyed by the item's key:
            // name_cn in a Chinese environment, otherwise name_en.
            viewHolder.siteName.setText(BKMarketConfigDBManager.getInstance().getSiteParamBySiteKey(data.getKey(), (Misc.isChineseEnvironment() ? "name_cn" : "name_en")));
            String imgUrl = "";
            // The logo parameter key depends on the theme: logo for the light theme, black_logo
            // for every other theme. The lookup then turns that key into the image address passed
            // to BKGlideHelper for a circular image.
            if (Config.getInstance().getThemePreference() == AppTheme.LIGHT) {
                imgUrl = "logo";
            } else {
                imgUrl = "black_logo";
            }
            imgUrl = BKMarketConfigDBManager.getInstance().getSiteParamBySiteKey(data.getKey(), imgUrl);
            BKGlideHelper.loadCircleImage(viewHolder.coinIcon.getContext(), imgUrl, viewHolder.coinIcon);
        } else if (getItemViewType(position) == 2 && holder instanceof MarketViewHolder) {
            MarketViewHolder viewHolder = (MarketViewHolder) holder;
            SearchNewMarketTask.SearchDao data = mList.get(position);
            viewHolder.itemView.setTag(data);
            viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onItemClickListener!=null)
                        onItemClickListener.onItemClick(data);
                }
            });

            MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(data.getMarket_id());

            MarketDao marketDao = null;
            if (marketPairConfig != null) {
                marketDao = marketPairConfig.getMarket();
            }
            MarketCoinDao marketCoinDao = null;
            if (marketPairConfig != null) {
                marketCoinDao = marketPairConfig.getCoin();
            }
            // Rows whose pair has no market config get the tag, click listener and fallback texts.
            // Their change is hidden.
            if (marketDao == null) {
                viewHolder.coinName.setText(marketPairConfig == null ? "--" : marketPairConfig.getSymbol());
                viewHolder.coinCurrency.setText("");
                viewHolder.coinAssetName.setText(marketCoinDao == null ? "" : marketCoinDao.getTitle());
                viewHolder.coinExchange.setText(marketPairConfig != null ? marketPairConfig.getName() : "");
                viewHolder.diff.setVisibility(View.INVISIBLE);
                return;
            }
            viewHolder.coinName.setText(marketPairConfig == null ? "--" : marketPairConfig.getSymbol());

            viewHolder.coinCurrency.setText(marketDao.getCurrency());
            // For a future market the asset line shows the pair's future title, or "--" if the
            // pair has none; otherwise it shows the coin title.
            if(Misc.isEmptyOrNull(marketDao.getFuture())){
                viewHolder.coinAssetName.setText(marketCoinDao == null ? "" : marketCoinDao.getTitle());
            }else{
                viewHolder.coinAssetName.setText(marketPairConfig != null && marketPairConfig.getFuture() != null ? marketPairConfig.getFuture().getTitle() : "--");
            }
            viewHolder.coinExchange.setText(marketPairConfig != null ? marketPairConfig.getName() : "");

            // Same change calculation and coloring as the coin rows, using the adapter-wide
            // chgType.
            final GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean t = data.getTicker();
            UpDown state = UpDown.NORMAL;
            double diff = 0;
            if (t == null || TextUtils.isEmpty(t.getId())){
                viewHolder.diff.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.diff.setVisibility(View.VISIBLE);
                if(chgType == 0 && t.getOpen_24() != 0){//按24小时涨跌幅
                    diff = (t.getLast() - t.getOpen_24())/t.getOpen_24();
                    state = diff > 0 ? UpDown.UP : UpDown.DOWN;
                }else if(chgType == 1 && t.getOpen() != 0){//按交易所的颗粒度涨跌幅
                    diff = (t.getLast() - t.getOpen())/t.getOpen();
                    state = diff > 0 ? UpDown.UP : UpDown.DOWN;
                }else{//按UTC
                    diff = t.getOpen_utc() == 0 ? 0 : (t.getLast() - t.getOpen_utc())/t.getOpen_utc();
                    state = diff > 0 ? UpDown.UP : UpDown.DOWN;
                }
                viewHolder.diff.setText(Misc.Double2Percent(diff));
            }
            switch (state) {
                case UP:
                    viewHolder.diff.setTextColor(Config.getInstance().getRiseColor());
                    break;
                case DOWN:
                    viewHolder.diff.setTextColor(Config.getInstance().getFallColor());
                    break;
                default:
                    viewHolder.diff.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext,R.attr.text_secondary)));
                    break;
            }
        }
    }

    /**
     * Keeps the given list itself and redraws every row; a null list gives an item count of 0.
     */
    public void updateList(ArrayList<SearchNewMarketTask.SearchDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Clears the stored list in place, so a list handed to updateList is also emptied for its
     * owner.
     */
    public void clearAll() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Holder for type 0 rows; its views are looked up once here, so binding does no view searches.
     */
    public static class CoinViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        TextView coinName;
        TextView market;
        TextView diff;
        TextView coinAssetName;

        public CoinViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coinName = (TextView) itemView.findViewById(R.id.coin_name);
            market = (TextView) itemView.findViewById(R.id.market);
            diff = (TextView) itemView.findViewById(R.id.diff);
            coinAssetName = (TextView) itemView.findViewById(R.id.coin_asset_name);
        }
    }

    public static class ExchangeViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        ImageView coinIcon;
        TextView siteName;
        ViewGroup mContainer;

        public ExchangeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coinIcon = (ImageView) itemView.findViewById(R.id.coin_icon);
            siteName = (TextView) itemView.findViewById(R.id.site_name);
            mContainer = (ViewGroup) itemView.findViewById(R.id.container);
        }
    }


    /**
     * Holder for type 2 rows, with separate views for the quote currency and the exchange name.
     */
    public static class MarketViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        TextView coinName;
        TextView coinCurrency;
        TextView coinExchange;
        TextView coinAssetName;
        TextView diff;

        public MarketViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coinName = (TextView) itemView.findViewById(R.id.coin_name);
            coinCurrency = (TextView) itemView.findViewById(R.id.coin_currency);
            coinExchange = (TextView) itemView.findViewById(R.id.coin_exchange);
            coinAssetName = (TextView) itemView.findViewById(R.id.coin_asset_name);
            diff = (TextView) itemView.findViewById(R.id.diff);
        }
    }

    /**
     * Receives the SearchDao of the tapped row, whatever its view type.
     */
    public interface OnItemClickListener {
        void onItemClick(SearchNewMarketTask.SearchDao data);
    }

    /**
     * Changes Config's custom ticker set at once, before the request runs, then sends the add or
     * remove through Misc.add_delete_customtickers: 4 when selected, 5 when not.
     */
    public void setSelection(String market_id, boolean selected) {
        if (!selected) {
            Config.getInstance().customTickers.remove(market_id);
        } else {
            Config.getInstance().customTickers.add(market_id);
        }
        Misc.add_delete_customtickers(selected ? 4 : 5, market_id, mContext, new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
            @Override
            public void onTaskFinished(int resultcode, String message, GetCustomTickerTask.CustomTickerDao result) {
                // On success the toast names the action taken; on failure it shows the message
                // returned with the result code.
                if (Result.isSuccess(resultcode)) {
                    if (selected) {
                        Misc.showToast(mContext, R.string.add_custom_successs);
                    } else {
                        Misc.showToast(mContext, R.string.market_deleted);
                    }
                } else {
                    Misc.showToast(mContext, message);
                }
            }
        });

    }
}
