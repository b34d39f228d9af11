/*
 * A RecyclerView adapter that renders a mixed list of search results: spot and futures market
 * pairs, strategy bots, earn products and DEX pairs, using the holder classes nested in
 * MarketAllSearchAdapter. Each item carries its own view type, which getItemViewType reads and
 * onCreateViewHolder maps to a layout; onBindViewHolder casts the item back by that type and fills
 * the row. Market rows look up their pair settings in BKMarketConfigDBManager and read display
 * settings from Config. The list is swapped with updateList or emptied with clearAll. Row taps go
 * to the OnItemClickListener, while the star button goes through setSelection, which changes
 * Config's custom ticker set, sends the add or delete request and reports the outcome in a toast.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKCountDownTimerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.event.SearchMarketSelectEvent;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeEarnListTask;
import com.ralrinia.app.protocol.btckan.GetMarketIndexTask;
import com.ralrinia.app.protocol.btckan.SearchNewMarketTask;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.SelectedStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCoinInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyShowField;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UpDown;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MarketAllSearchResultMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds raw items of three classes, and the view type each one reports must match its class,
     * because onBindViewHolder casts by type: SearchDao for types 1, 2 and 5, SelectedStrategyDao
     * for 3 and HomeEarnListEntity for 4. A mismatch throws ClassCastException at bind time.
     */
    private List<Object> mList = new ArrayList<>();

    /**
     * Types 1 and 2 share the spot layout, and only type 1 can show the new-coin countdown. Type 3
     * is a strategy bot, 4 an earn product and 5 a DEX pair.
     */
    public static final int VIEW_TYPE_ITEM_CONTENT_1 = 1;
    public static final int VIEW_TYPE_ITEM_CONTENT_2 = 2;
    public static final int VIEW_TYPE_ITEM_CONTENT_3 = 3;
    public static final int VIEW_TYPE_ITEM_CONTENT_4 = 4;
    public static final int VIEW_TYPE_ITEM_CONTENT_5 = 5;

    /**
     * Stays null until setOnItemClickListener is called; the row click handlers check for null
     * before using it, so taps are ignored until a listener is set.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * chgType picks the opening price used for the change percentage (0 selects open_24, 1 selects
     * open, any other value selects open_utc). locationType 0 shows the price in the quote
     * currency, and any other value shows a fiat price. Both are read only in the constructor, so
     * later changes in Config reach only a newly built adapter.
     */
    private int chgType, locationType;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Reads the two display settings from Config once; the context is kept for resources, toasts
     * and the login screen.
     */
    public MarketAllSearchResultMoreAdapter(Context context) {
        mContext = context;

        chgType = Config.getInstance().getChgType();
        locationType = Config.getInstance().getLocationType();
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes the caller makes
     * to that list also change what the adapter shows. A null list gives a count of zero.
     */
    public void updateList(List<Object> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Clears the stored list in place, which also empties the list the caller passed to
     * updateList.
     */
    public void clearAll() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Types 1 and 2 both inflate the spot layout into a SpotViewHolder. Any value outside 1 to 5
     * returns null, so every item must report one of the five constants.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM_CONTENT_1) {
            return new MarketAllSearchAdapter.SpotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_spot, parent, false));
        } else if (viewType == VIEW_TYPE_ITEM_CONTENT_2) {
            return new MarketAllSearchAdapter.SpotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_spot, parent, false));
        } else if (viewType == VIEW_TYPE_ITEM_CONTENT_3) {
            return new MarketAllSearchAdapter.BotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_bot, parent, false));
        } else if (viewType == VIEW_TYPE_ITEM_CONTENT_4) {
            return new MarketAllSearchAdapter.EarnHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_earn, parent, false));
        } else if (viewType == VIEW_TYPE_ITEM_CONTENT_5) {
            return new MarketAllSearchAdapter.DexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_dex, parent, false));
        } else {
            return null;
        }
    }

    /**
     * Asks the item itself for its type. Null items, or items of any other class, fall back to
     * RecyclerView's default type 0, which matches none of the constants.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList != null && mList.get(position) != null) {
            if (mList.get(position) instanceof SearchNewMarketTask.SearchDao) {
                SearchNewMarketTask.SearchDao bean = (SearchNewMarketTask.SearchDao) mList.get(position);
                if (bean != null) {
                    return bean.getViewType();
                }
            } else if (mList.get(position) instanceof SelectedStrategyDao) {
                SelectedStrategyDao bean = (SelectedStrategyDao) mList.get(position);
                if (bean != null) {
                    return bean.getViewType();
                }
            } else if (mList.get(position) instanceof GetHomeEarnListTask.HomeEarnListEntity) {
                GetHomeEarnListTask.HomeEarnListEntity bean = (GetHomeEarnListTask.HomeEarnListEntity) mList.get(position);
                if (bean != null) {
                    return bean.getViewType();
                }
            }
        }

        return super.getItemViewType(position);
    }

    /**
     * Branches on the item's view type and then checks the holder class before casting; if the
     * holder does not match, the row is left unbound. The click handlers capture the bind-time
     * position and look up the view type again for that position when the tap happens.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM_CONTENT_1 || getItemViewType(position) == VIEW_TYPE_ITEM_CONTENT_2) {
            if (holder instanceof MarketAllSearchAdapter.SpotViewHolder) {
                MarketAllSearchAdapter.SpotViewHolder marketViewHolder = (MarketAllSearchAdapter.SpotViewHolder) holder;
                final SearchNewMarketTask.SearchDao bean = (SearchNewMarketTask.SearchDao) mList.get(position);
                if (bean != null) {
                    // Stores the bean on the row view so that code holding only the view can get
                    // back to the item.
                    marketViewHolder.itemView.setTag(bean);
                    marketViewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(bean, getItemViewType(position));
                            }
                        }
                    });

                    // Finds the pair settings by market id. If there is no config, or the config
                    // has no market, nothing below runs, and the row keeps whatever text the
                    // recycled holder last showed.
                    MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(bean.getMarket_id());
                    MarketDao market = null;
                    if(marketPairConfig != null){
                        market = marketPairConfig.getMarket();
                    }

                    if (market != null) {
                        // A futures pair shows symbol and currency joined into one name (symbol
                        // "BTC" with currency "USDT" gives "BTCUSDT"), and the currency label is
                        // hidden. INVISIBLE still keeps the label's space in the layout. A spot
                        // pair shows "BTC" followed by a separate "/ USDT" label.
                        if ("future".equals(marketPairConfig.getMarket().getType())) {
                            marketViewHolder.coinName.setText(marketPairConfig.getSymbol() + market.getCurrency());
                            marketViewHolder.coinCurrency.setText("");
                            marketViewHolder.coinCurrency.setVisibility(View.INVISIBLE);
                        } else {
                            marketViewHolder.coinName.setText(marketPairConfig.getSymbol());
                            marketViewHolder.coinCurrency.setVisibility(View.VISIBLE);
                            marketViewHolder.coinCurrency.setText("/ " + market.getCurrency());
                        }
                        marketViewHolder.coinExchange.setText(marketPairConfig.getName());

                        GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean ticker = bean.getTicker();
                        // The countdown is used only for type 1 items that are flagged as new
                        // coins and have a publish time. The publish time is read as seconds and
                        // turned into milliseconds; a non-numeric value makes Long.parseLong throw
                        // NumberFormatException.
                        if (getItemViewType(position) == VIEW_TYPE_ITEM_CONTENT_1 && !Misc.isEmptyOrNull(bean.getPublishTime()) && bean.isNewCoin()) {
                            marketViewHolder.mLayoutPreferredCurrency.setVisibility(View.GONE);
                            marketViewHolder.mLayoutCountDownTimer.setVisibility(View.VISIBLE);

                            long publishTime = Long.parseLong(bean.getPublishTime()) * 1000;
                            // startTime is the time left in milliseconds. For example, a publish
                            // time of 1000 s becomes 1,000,000 ms; at a current time of 999,000
                            // ms, 1000 ms are left and the timer starts. At zero or below, any
                            // timer the recycled holder was running is cancelled and the
                            // coming-soon text is shown.
                            long startTime = publishTime - System.currentTimeMillis();
                            if (startTime <= 0) {
                                marketViewHolder.mBkCountDownTimer.cancelTimer();
                                marketViewHolder.mBkCountDownTimer.setTvTimeContent(mContext.getResources().getString(R.string.spot_new_coin_coming_soon));
                            } else {
                                marketViewHolder.mBkCountDownTimer.setEndTime(publishTime, true, true);
                                // When the countdown ends, the same coming-soon text replaces the
                                // timer display.
                                marketViewHolder.mBkCountDownTimer.setOnCountDownTimerFinishListener(new BKCountDownTimerView.OnCountDownTimerFinishListener() {
                                    @Override
                                    public void onCountDownTimerFinish() {
                                        marketViewHolder.mBkCountDownTimer.setTvTimeContent(mContext.getResources().getString(R.string.spot_new_coin_coming_soon));
                                    }
                                });
                            }
                        } else {
                            // Every row without a countdown shows the price layout and hides the
                            // timer, so a recycled holder that last showed a countdown is reset
                            // here.
                            marketViewHolder.mLayoutPreferredCurrency.setVisibility(View.VISIBLE);
                            marketViewHolder.mLayoutCountDownTimer.setVisibility(View.GONE);

                            // If the ticker is missing or has an empty id, there is no quote. The
                            // change label is hidden and the price shows "- -".
                            if(ticker == null || TextUtils.isEmpty(ticker.getId())) {
                                marketViewHolder.diff.setVisibility(View.INVISIBLE);
                                marketViewHolder.preferredCurrency.setText("- -");
                            }else {
                                marketViewHolder.diff.setVisibility(View.VISIBLE);

                                double lastDiffPercent = 0;//这里显示的是涨跌幅
                                // The value is a ratio, not yet a percentage: last 110 against an
                                // open_24 of 100 gives (110 − 100) / 100 = 0.10, which
                                // Misc.Double2Percent formats. A zero opening price is never
                                // divided by. With chgType 0 or 1 and a zero base, control falls
                                // through to the open_utc branch, and if that base is also zero
                                // the ratio stays 0.
                                if (chgType == 0 && ticker.getOpen_24() != 0) {
                                    lastDiffPercent = (ticker.getLast() - ticker.getOpen_24()) / ticker.getOpen_24();
                                } else if (chgType == 1 && ticker.getOpen() != 0) {
                                    lastDiffPercent = (ticker.getLast() - ticker.getOpen()) / ticker.getOpen();
                                } else {
                                    if (ticker.getOpen_utc() != 0) {
                                        lastDiffPercent = (ticker.getLast() - ticker.getOpen_utc()) / ticker.getOpen_utc();
                                    }
                                }

                                // Only a ratio above zero counts as UP. Zero, including the case
                                // where there was no usable base, is set to DOWN and gets the fall
                                // color.
                                UpDown upDown = UpDown.NORMAL;
                                if (lastDiffPercent > 0) {
                                    upDown = UpDown.UP;
                                } else {
                                    upDown = UpDown.DOWN;
                                }

                                marketViewHolder.diff.setText(Misc.Double2Percent(lastDiffPercent));
                                switch (upDown) {
                                    case UP:
                                        marketViewHolder.diff.setTextColor(Config.getInstance().getRiseColor());
                                        break;
                                    case DOWN:
                                        marketViewHolder.diff.setTextColor(Config.getInstance().getFallColor());
                                        break;
                                    case NORMAL:
                                    default:
                                        marketViewHolder.diff.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
                                        break;
                                }

                                if (marketPairConfig.getMarket() != null) {
                                    // Decimal places come from the market's precision settings. If
                                    // there are none, 0 is passed to the formatter for every
                                    // currency.
                                    int cnyPrecision = marketPairConfig.getMarket().getPrecision() == null ? 0 : marketPairConfig.getMarket().getPrecision().getCnyFloat();
                                    int usdPrecision = marketPairConfig.getMarket().getPrecision() == null ? 0 : marketPairConfig.getMarket().getPrecision().getUsdFloat();
                                    int orgPrecision = marketPairConfig.getMarket().getPrecision() == null ? 0 : marketPairConfig.getMarket().getPrecision().getOriginalFloat();

                                    // With locationType 0 the raw last price is shown with the
                                    // original precision. Otherwise the CNY price is shown when
                                    // the preferred currency is CNY, and the USD price in every
                                    // other case.
                                    if (locationType == 0) {
                                        // 原始价格
                                        marketViewHolder.preferredCurrency.setText(FormatUtils.formatOriginalPrice(ticker.getLast(), orgPrecision));
                                    } else {
                                        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                                            // 人民币价格
                                            marketViewHolder.preferredCurrency.setText(FormatUtils.formatPrice(ticker.getLastCny(), cnyPrecision));
                                        } else {
                                            // 美元价格
                                            marketViewHolder.preferredCurrency.setText(FormatUtils.formatPrice(ticker.getLastUsd(), usdPrecision));
                                        }
                                    }
                                } else {
                                    marketViewHolder.preferredCurrency.setText("- -");
                                }
                            }
                        }

                        // The star's text and its color (orange or tertiary) follow whether Config
                        // lists this market id as a custom ticker.
                        boolean selected = Config.getInstance().isCustomTicker(bean.getMarket_id());
                        marketViewHolder.addBtn.setText(selected ? "{collection}" : "{cancel-collection}");
                        marketViewHolder.addBtn.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, selected ? R.attr.text_orange : R.attr.text_tertiary)));
                        marketViewHolder.addBtn.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                // A user who is not logged in is sent to the login screen, and the
                                // favorite state is left unchanged.
                                if (!Config.getInstance().getUserIsLogin()) {
                                    Misc.goLoginScreen(mContext);
                                    return;
                                }

                                // The selection is read again at click time, not taken from bind
                                // time, so the toggle always inverts the current state even if it
                                // changed elsewhere after the row was bound.
                                boolean selected = Config.getInstance().isCustomTicker(bean.getMarket_id());
                                MarketDao marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(bean.getMarket_id());
                                if (marketDao != null) {
                                    // After setSelection updates the local set, notifyItemChanged
                                    // rebinds this row so the star redraws. It uses the holder's
                                    // current adapter position rather than the captured one. The
                                    // event is posted whatever result the request later reports to
                                    // its listener.
                                    setSelection(marketDao.getMarketId(), !selected);
                                    notifyItemChanged(holder.getAdapterPosition());

                                    EventBus.getDefault().post(new SearchMarketSelectEvent(marketDao.getMarketId(), !selected, "market"));
                                }
                            }
                        });
                    }
                }
            }
        } else if (getItemViewType(position) == VIEW_TYPE_ITEM_CONTENT_3) {
            if (holder instanceof MarketAllSearchAdapter.BotViewHolder) {
                MarketAllSearchAdapter.BotViewHolder marketViewHolder = (MarketAllSearchAdapter.BotViewHolder) holder;
                // Each field is written only when its part of the bean is present. A missing part
                // leaves the text the recycled holder last showed.
                final SelectedStrategyDao bean = (SelectedStrategyDao) mList.get(position);
                if (bean != null) {
                    marketViewHolder.itemView.setTag(bean);
                    marketViewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(bean, getItemViewType(position));
                            }
                        }
                    });

                    if (bean.getCoinInfo() != null) {
                        StrategyCoinInfoDao strategyCoinInfoDao = bean.getCoinInfo();
                        // The pair is shown as symbol and currency joined by a slash, for example
                        // "ETH/USDT".
                        marketViewHolder.mPairText.setText(strategyCoinInfoDao.getSymbol() + "/" + strategyCoinInfoDao.getCurrency());
                    }

                    if (bean.getInfo() != null) {
                        SelectedStrategyDao.StrategyInfoDao strategyInfoDao = bean.getInfo();
                        marketViewHolder.mTypeText.setText(strategyInfoDao.getTitle());
                    }

                    if (bean.getStat() != null && bean.getStat().getShowField() != null) {
                        StrategyShowField strategyShowField = bean.getStat().getShowField();
                        marketViewHolder.mProfitText.setText(strategyShowField.getValue());
                        // The profit text always uses the rise color of the user's color scheme
                        // (green when green means rise, red otherwise), whatever the sign of the
                        // value.
                        marketViewHolder.mProfitText.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
                        // When no text is given, the name list is used: index 0 in a Chinese
                        // environment, index 1 otherwise, and index 0 for a one-entry list.
                        if (strategyShowField.getName() != null && !strategyShowField.getName().isEmpty()) {
                            marketViewHolder.mProfitTipText.setText(Misc.isEmptyOrNull(strategyShowField.getText()) ? strategyShowField.getName().get(Misc.isChineseEnvironment() || strategyShowField.getName().size() < 2 ? 0 : 1) : strategyShowField.getText());
                        }
                    }
                }
            }
        } else if (getItemViewType(position) == VIEW_TYPE_ITEM_CONTENT_4) {
            if (holder instanceof MarketAllSearchAdapter.EarnHolder) {
                MarketAllSearchAdapter.EarnHolder earnViewHolder = (MarketAllSearchAdapter.EarnHolder) holder;
                final GetHomeEarnListTask.HomeEarnListEntity bean = (GetHomeEarnListTask.HomeEarnListEntity) mList.get(position);
                if (bean != null) {
                    earnViewHolder.itemView.setTag(bean);
                    earnViewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(bean, getItemViewType(position));
                            }
                        }
                    });

                    // The subtitle view is hidden when the subtitle is empty and shown with its
                    // text otherwise, so a recycled row does not keep stale text.
                    earnViewHolder.mCoinSymbol.setText(bean.getSymbol());
                    if (Misc.isEmptyOrNull(bean.getSubTitle())) {
                        earnViewHolder.mAvailable.setVisibility(View.GONE);
                    } else {
                        earnViewHolder.mAvailable.setVisibility(View.VISIBLE);
                        earnViewHolder.mAvailable.setText(bean.getSubTitle());
                    }
                    // When the minimum and maximum yearly returns are equal strings, a single
                    // percentage is shown. Otherwise a range such as min~max is shown, for example
                    // "0.05" and "0.12" give both formatted values joined by "~". An empty minimum
                    // also takes the range path. Each value is parsed with 0.0 as the fallback
                    // given to stringToDouble.
                    if (!Misc.isEmptyOrNull(bean.getYearProfitMin()) && bean.getYearProfitMin().equals(bean.getYearProfitMax())) {
                        earnViewHolder.mApyRate.setText(FormatUtils.formatPercent(ConvertUtils.stringToDouble(bean.getYearProfitMin(), 0.0d)));
                    } else {
                        earnViewHolder.mApyRate.setText(FormatUtils.formatPercent(ConvertUtils.stringToDouble(bean.getYearProfitMin(), 0.0d)) + "~" + FormatUtils.formatPercent(ConvertUtils.stringToDouble(bean.getYearProfitMax(), 0.0d)));
                    }
                }
            }
        } else if (getItemViewType(position) == VIEW_TYPE_ITEM_CONTENT_5) {
            if (holder instanceof MarketAllSearchAdapter.DexViewHolder) {
                MarketAllSearchAdapter.DexViewHolder marketViewHolder = (MarketAllSearchAdapter.DexViewHolder) holder;
                final SearchNewMarketTask.SearchDao bean = (SearchNewMarketTask.SearchDao) mList.get(position);
                if (bean != null) {
                    marketViewHolder.itemView.setTag(bean);
                    marketViewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(bean, getItemViewType(position));
                            }
                        }
                    });

                    // DEX rows use the same pair lookup as spot rows, but there is no futures
                    // naming, no currency label and no countdown. If the config or its market is
                    // missing, the rest of the row is left as the recycled holder last showed it.
                    MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(bean.getMarket_id());
                    MarketDao market = null;
                    if(marketPairConfig != null){
                        market = marketPairConfig.getMarket();
                    }

                    if (market != null) {
                        marketViewHolder.coinName.setText(marketPairConfig.getSymbol());
                        marketViewHolder.coinExchange.setText(marketPairConfig.getName());

                        GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean ticker = bean.getTicker();
                        marketViewHolder.mLayoutPreferredCurrency.setVisibility(View.VISIBLE);

                        if(ticker == null || TextUtils.isEmpty(ticker.getId())) {
                            marketViewHolder.diff.setVisibility(View.INVISIBLE);
                            marketViewHolder.preferredCurrency.setText("- -");
                        }else {
                            marketViewHolder.diff.setVisibility(View.VISIBLE);

                            double lastDiffPercent = 0;//这里显示的是涨跌幅
                            // The change ratio and its color follow the same chgType rules as the
                            // spot branch: base chosen by chgType, a fallback to open_utc, and
                            // zero treated as a fall.
                            if (chgType == 0 && ticker.getOpen_24() != 0) {
                                lastDiffPercent = (ticker.getLast() - ticker.getOpen_24()) / ticker.getOpen_24();
                            } else if (chgType == 1 && ticker.getOpen() != 0) {
                                lastDiffPercent = (ticker.getLast() - ticker.getOpen()) / ticker.getOpen();
                            } else {
                                if (ticker.getOpen_utc() != 0) {
                                    lastDiffPercent = (ticker.getLast() - ticker.getOpen_utc()) / ticker.getOpen_utc();
                                }
                            }

                            UpDown upDown = UpDown.NORMAL;
                            if (lastDiffPercent > 0) {
                                upDown = UpDown.UP;
                            } else {
                                upDown = UpDown.DOWN;
                            }

                            marketViewHolder.diff.setText(Misc.Double2Percent(lastDiffPercent));
                            switch (upDown) {
                                case UP:
                                    marketViewHolder.diff.setTextColor(Config.getInstance().getRiseColor());
                                    break;
                                case DOWN:
                                    marketViewHolder.diff.setTextColor(Config.getInstance().getFallColor());
                                    break;
                                case NORMAL:
                                default:
                                    marketViewHolder.diff.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
                                    break;
                            }

                            // DEX prices are always the USD price with a "$" prefix, whatever
                            // locationType or the preferred currency is set to.
                            if (marketPairConfig.getMarket() != null) {
                                int usdPrecision = marketPairConfig.getMarket().getPrecision() == null ? 0 : marketPairConfig.getMarket().getPrecision().getUsdFloat();
                                marketViewHolder.preferredCurrency.setText("$"+FormatUtils.formatPrice(ticker.getLastUsd(), usdPrecision));
                            } else {
                                marketViewHolder.preferredCurrency.setText("- -");
                            }
                        }

                        // The star handling repeats the spot row's: state read from Config, a
                        // login check on tap, state read again at click time, the row refreshed
                        // and an event posted.
                        boolean selected = Config.getInstance().isCustomTicker(bean.getMarket_id());
                        marketViewHolder.addBtn.setText(selected ? "{collection}" : "{cancel-collection}");
                        marketViewHolder.addBtn.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, selected ? R.attr.text_orange : R.attr.text_tertiary)));
                        marketViewHolder.addBtn.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                if (!Config.getInstance().getUserIsLogin()) {
                                    Misc.goLoginScreen(mContext);
                                    return;
                                }

                                boolean selected = Config.getInstance().isCustomTicker(bean.getMarket_id());
                                MarketDao marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(bean.getMarket_id());
                                if (marketDao != null) {
                                    setSelection(marketDao.getMarketId(), !selected);
                                    notifyItemChanged(holder.getAdapterPosition());

                                    EventBus.getDefault().post(new SearchMarketSelectEvent(marketDao.getMarketId(), !selected, "market"));
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which updateList accepts, gives zero rows instead of an exception.
        if(mList == null){
            return 0;
        }
        return mList.size();
    }

    /**
     * The custom ticker set in Config is changed before the request is sent. The change stays in
     * place whatever result comes back; the result only decides which toast is shown.
     */
    public void setSelection(String id, final boolean selected) {
        if (!selected) {
            Config.getInstance().customTickers.remove(id);
        } else {
            Config.getInstance().customTickers.add(id);
        }
        // 4 添加，5 删除
        Misc.add_delete_customtickers(selected ? 4 : 5, id, mContext, new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
            @Override
            public void onTaskFinished(int errorCode, String errorMsg, GetCustomTickerTask.CustomTickerDao strategyListDao) {
                // On success the toast confirms either the removal or the addition, depending on
                // the requested state. Any other error code shows the error message the request
                // returned.
                if (Result.isSuccess(errorCode)) {
                    if (!selected) {
                        Misc.showToast(mContext, R.string.market_deleted);
                    } else {
                        Misc.showToast(mContext, R.string.add_custom_successs);
                    }
                } else {
                    Misc.showToast(mContext, errorMsg);
                }
            }
        });
    }

    /**
     * Receives the raw list item and its view type; the receiver must cast the item using the same
     * type-to-class mapping as onBindViewHolder.
     */
    public interface OnItemClickListener {
        void onItemClick(Object object, int viewType);
    }
}
