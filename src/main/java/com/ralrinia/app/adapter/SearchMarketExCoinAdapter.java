/*
 * Shows market search results as rows that each pair a market pair config with the ticker at the
 * same index, drawing coin, currency, exchange and a colored change percent. A row tap opens the
 * pair's detail screen, and the add button toggles the pair in Config's customTickers favorites
 * set. setItems or addItems fill the two lists, and onBindViewHolder reads both by position. A
 * button click checks login, flips the pair through syncCustomTicker, redraws the row and posts a
 * MarketFavoriteEvent tagged "market", while updateFavorite applies a change for a given id to the
 * set and the matching row.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.event.MarketFavoriteEvent;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMarketIndexTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.UpDown;
import com.joanzapata.iconify.widget.IconTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchMarketExCoinAdapter extends RecyclerView.Adapter<SearchMarketExCoinAdapter.ViewHolder> {

    /**
     * Kept index-aligned with tickers: row n draws marketPairs[n] with tickers[n], so both lists
     * must change together and keep the same length.
     */
    private List<MarketPairConfig> marketPairs = new ArrayList<>();
    private List<GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean> tickers = new ArrayList<>();
    private Context context;
    /**
     * Read once in the constructor from Config's change type: 0 measures against the 24-hour open,
     * 1 against open, and anything else against the UTC open. Later changes of the setting are not
     * seen by this adapter.
     */
    private int changeMode;
    /**
     * Read on every bind for highlighting; setting it does not redraw rows, so it takes effect on
     * the next bind.
     */
    private String searchKeyword;

    public SearchMarketExCoinAdapter(Context context) {
        this.context = context;
        changeMode = Config.getInstance().getChgType();
    }

    /**
     * Empties both lists together so they stay aligned, then redraws the whole list.
     */
    public void clearItems() {
        marketPairs.clear();
        tickers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return marketPairs == null ? 0 : marketPairs.size();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_search_market_ex_coin, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Appends to both lists in step; tickerList needs one entry per market pair in the same order,
     * because binding fetches the ticker by row index. A null marketList adds nothing but still
     * refreshes the list.
     */
    public void addItems(List<MarketPairConfig> marketList, List<GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean> tickerList) {
        if (marketList != null) {
            marketPairs.addAll(marketList);
            tickers.addAll(tickerList);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents of both lists; with a null marketList the adapter ends up empty.
     */
    public void setItems(List<MarketPairConfig> marketList, List<GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean> tickerList) {
        marketPairs.clear();
        tickers.clear();
        if (marketList != null) {
            marketPairs.addAll(marketList);
            tickers.addAll(tickerList);
        }
        notifyDataSetChanged();
    }

    /**
     * Binds row position from both lists, with a fresh tap listener each time so a recycled holder
     * opens the pair it now shows.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final MarketPairConfig pair = marketPairs.get(position);
        holder.rootView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                QuotesDetailActivity.startActivity(view.getContext(), pair.getMarketId());
            }
        });
        holder.coinName.setText(highlightMatch(searchKeyword, pair.getMarketCoin()));
        holder.coinAssetName.setText(pair.getCoinName());
        // A blank future title shows only the market currency; otherwise the title and currency
        // are joined by one space, so title T and currency C give "T C".
        if (UiUtils.isBlank(pair.getFutureTitle())) {
            holder.coinCurrency.setText(pair.getMarketCurrency());
        } else {
            holder.coinCurrency.setText(pair.getFutureTitle() + " " + pair.getMarketCurrency());
        }
        holder.coinExchange.setText(pair.getName());

        UpDown upDown = UpDown.NORMAL;
        GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean ticker = tickers.get(position);
        // A missing ticker, or one with an empty id, hides the percent but keeps its space, and
        // upDown stays NORMAL so the secondary theme color applies.
        if (ticker == null || TextUtils.isEmpty(ticker.getId())) {
            holder.diff.setVisibility(View.INVISIBLE);
        } else {
            holder.diff.setVisibility(View.VISIBLE);
            double percent3 = 0;
            // The base follows changeMode and falls through when it is 0: with changeMode 1, last
            // 90 and open 100, diff is -10 and percent3 is -0.1; if open were 0 the UTC open is
            // used, and if that is 0 too, percent3 stays 0.
            if (changeMode == 0 && ticker.getOpen_24() != 0) {
                double diff = ticker.getLast() - ticker.getOpen_24();                 //24小时内涨跌额
                percent3 = diff / ticker.getOpen_24();                      //24小时内涨跌幅
            } else if (changeMode == 1 && ticker.getOpen() != 0) {
                double diff = ticker.getLast() - ticker.getOpen();
                percent3 = diff / ticker.getOpen();
            } else if (ticker.getOpen_utc() != 0) {
                double diff = ticker.getLast() - ticker.getOpen_utc();
                percent3 = diff / ticker.getOpen_utc();
            }
            // Only a strictly positive percent3 is UP; zero and negative values both take the DOWN
            // branch and the fall color.
            upDown = percent3 > 0 ? UpDown.UP : UpDown.DOWN;
            holder.diff.setText(UiUtils.formatPercent(percent3));
        }

        switch (upDown) {
            case UP:
                holder.diff.setTextColor(Config.getInstance().getRiseColor());
                break;
            case DOWN:
                holder.diff.setTextColor(Config.getInstance().getFallColor());
                break;
            default:
                int colorId = UiUtils.resolveThemeAttr(context, R.attr.text_secondary);
                holder.diff.setTextColor(context.getResources().getColor(colorId));
                break;
        }
        // The state comes from the market id, the same id the favorite set holds.
        final boolean exist = Config.getInstance().isCustomTicker(pair.getMarketId());
        holder.addBtn.setText(exist ? "{bk-delete-market}" : "{search-add}");
        // Favorites use the secondary text color and others the primary one, both resolved from
        // the theme by getTextColor.
        holder.addBtn.setTextColor(getTextColor(holder.addBtn.getContext(), exist));
        holder.addBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Without a login the click only shows the login dialog; nothing else changes.
                if (!Config.getInstance().getUserIsLogin()) {
                    UiUtils.showLoginDialog(context);
                    return;
                }
                // Membership is read again at click time, not taken from the bound value, so the
                // toggle starts from the current state of the set.
                boolean exist = Config.getInstance().isCustomTicker(pair.getMarketId());
                // The local set changes inside syncCustomTicker before any server reply, so the
                // redraw below already shows the new icon; the posted event carries the new state,
                // !exist.
                syncCustomTicker(pair.getMarketId(), !exist);
                notifyItemChanged(holder.getAdapterPosition());
                EventBus.getDefault().post(new MarketFavoriteEvent(pair.getMarketId(), !exist, "market"));
            }
        });
    }

    private int getTextColor(Context context, boolean exist) {
        int colorId = UiUtils.resolveThemeAttr(context, exist ? R.attr.text_secondary : R.attr.text_primary);
        return context.getResources().getColor(colorId);
    }

    /**
     * Keeps the row root for the tap listener; the six tagged views are filled by ButterKnife.bind
     * in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        @Bind(R.id.add_btn)
        IconTextView addBtn;
        @Bind(R.id.coin_name)
        TextView coinName;
        @Bind(R.id.coin_currency)
        TextView coinCurrency;
        @Bind(R.id.coin_exchange)
        TextView coinExchange;
        @Bind(R.id.coin_asset_name)
        TextView coinAssetName;
        @Bind(R.id.diff)
        TextView diff;


        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Acts only if a listed pair has this market id: it adds or removes the id in customTickers
     * and redraws the first matching row. With no match, the set is left unchanged.
     */
    public void updateFavorite(String marketId, boolean isAdd) {
        for (MarketPairConfig marketPairConfig : marketPairs) {
            if (marketPairConfig.getMarketId().equals(marketId)) {
                if (isAdd) {
                    Config.getInstance().customTickers.add(marketId);
                } else {
                    Config.getInstance().customTickers.remove(marketId);
                }
                notifyItemChanged(marketPairs.indexOf(marketPairConfig));
                break;
            }
        }
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * Resolves the bk_bt9 theme attribute to a color and hands it, the keyword and the coin name
     * to getKeyWordSpan; the returned Spannable becomes the coin name text.
     */
    private Spannable highlightMatch(String filter, String currencyName) {
        int bt9Color = UiUtils.resolveThemeAttr(context, R.attr.bk_bt9);
        int choseColor = context.getResources().getColor(bt9Color);
        return BKStringUtils.getKeyWordSpan(filter, currencyName, choseColor);
    }

    /**
     * Changes the local customTickers set first, then calls UiUtils.updateCustomTicker with code 4
     * when adding and 5 when removing. A successful response shows an added or deleted toast; any
     * other shows the response message.
     */
    public void syncCustomTicker(final String marketId, final boolean isAdd) {
        if (!isAdd) {
            Config.getInstance().customTickers.remove(marketId);
        } else {
            Config.getInstance().customTickers.add(marketId);
        }
        UiUtils.updateCustomTicker(isAdd ? 4 : 5, marketId, context, new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
            @Override
            public void onTaskFinished(int responseCode, String responseMessage, GetCustomTickerTask.CustomTickerDao customTickerDao) {
                if (Result.isSuccess(responseCode)) {
                    if (isAdd) {
                        UiUtils.showToast(context, R.string.add_custom_successs);
                    } else {
                        UiUtils.showToast(context, R.string.deleted);
                    }
                } else {
                    UiUtils.showMessageToast(context, responseMessage);
                }
            }
        });
    }


}
