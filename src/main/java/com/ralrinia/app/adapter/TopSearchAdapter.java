/*
 * Renders trending market tickers on a search screen, each with pair, exchange, price or listing
 * countdown, change percentage and a favorite star. For each row, the ticker id is resolved
 * against the local market config database to get symbol, quote currency, exchange and price
 * precision. The change baseline (chgType) and price display mode (locationType) are read from
 * Config once, at construction, so changes to those settings show only in a new adapter. Row taps
 * go to the listener set through setOnItemClickListener. Star taps require login, flip
 * Config.customTickers locally, redraw the row, post a SearchMarketSelectEvent and send the
 * add/delete request, whose outcome is shown as a toast.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKCountDownTimerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.event.SearchMarketSelectEvent;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMarketTrendingTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UpDown;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopSearchAdapter extends RecyclerView.Adapter<TopSearchAdapter.SpotViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so the list shows no rows before updateList is called.
     */
    private List<GetMarketTrendingTask.MarketTrendingDao.TickerBean> mList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Chooses the price the change is measured from: 0 uses the 24h open, 1 uses the open field,
     * and any other value uses the UTC open.
     */
    private int chgType;
    /**
     * 0 shows the price in the pair's quote currency. Any other value shows it converted to CNY or
     * USD, depending on the preferred currency.
     */
    private int locationType;

    public TopSearchAdapter(Context mContext) {
        this.mContext = mContext;
        chgType = Config.getInstance().getChgType();
        locationType = Config.getInstance().getLocationType();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    /**
     * Replaces the reference instead of copying it. A null list is accepted, and getItemCount
     * treats it as empty.
     */
    public void updateList(List<GetMarketTrendingTask.MarketTrendingDao.TickerBean> list) {
        mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public SpotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_spot, parent, false);
        return new SpotViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SpotViewHolder spotViewHolder, int position) {
        final GetMarketTrendingTask.MarketTrendingDao.TickerBean bean = mList.get(position);
        // A null entry returns early, so the recycled holder keeps the previous row's texts and
        // click handlers.
        if (bean == null) {
            return;
        }
        // The config is null for an id unknown to the local database. In that case the row shows
        // "- -" placeholders and no analytics event is sent.
        final MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(bean.getId());
        final MarketDao marketDao = (marketPairConfig != null ? marketPairConfig.getMarket() : null);

        spotViewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Without a listener the tap does nothing, including no analytics.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean);
                    if (marketDao != null) {
                        BKSensorsManager.sendEvent("Search_HotMarketResultClick",
                                BKSensorsManager.getMarkerString("trade_pair", marketPairConfig.getSymbol() + "/ " + marketDao.getCurrency()),
                                BKSensorsManager.getMarkerString("exchange", marketPairConfig.getName())
                        );
                    }
                }
            }
        });
        //  标题，市场类型、币种、交易所
        if (marketDao == null) {
            spotViewHolder.coinName.setText("- -");
            spotViewHolder.coinCurrency.setText("/ - -");
            spotViewHolder.coinExchange.setText("- -");
        } else {
            // For a future with symbol "ABC" and currency "USD", the name shows "ABCUSD" and the
            // currency view is hidden. INVISIBLE keeps its space in the layout. A spot pair shows
            // "ABC" and "/ USD".
            if ("future".equals(marketPairConfig.getMarket().getType())) {
                spotViewHolder.coinName.setText(marketPairConfig.getSymbol() + marketDao.getCurrency());
                spotViewHolder.coinCurrency.setText("");
                spotViewHolder.coinCurrency.setVisibility(View.INVISIBLE);
            } else {
                spotViewHolder.coinName.setText(marketPairConfig.getSymbol());
                spotViewHolder.coinCurrency.setVisibility(View.VISIBLE);
                spotViewHolder.coinCurrency.setText("/ " + marketDao.getCurrency());
            }
            spotViewHolder.coinExchange.setText(marketPairConfig.getName());

        }
        //未上线、首发 倒计时
        if (!Misc.isEmptyOrNull(bean.getPublishTime()) && bean.isNewCoin()) {
            // The countdown replaces the price area only when a publish time is present and the
            // ticker is flagged as a new coin.
            spotViewHolder.mLayoutPreferredCurrency.setVisibility(View.GONE);
            spotViewHolder.mLayoutCountDownTimer.setVisibility(View.VISIBLE);
            // The publish time is a decimal string of seconds, converted to milliseconds; for
            // example "120" becomes 120000. A non-numeric string makes parseLong throw
            // NumberFormatException.
            long endTime = Long.parseLong(bean.getPublishTime()) * 1000;

            // If the time has already passed, any timer still running from a recycled row is
            // cancelled and the coming-soon text is shown instead.
            if (endTime - System.currentTimeMillis() <= 0) {
                spotViewHolder.mBkCountDownTimer.cancelTimer();
                spotViewHolder.mBkCountDownTimer.setTvTimeContent(mContext.getResources().getString(R.string.spot_new_coin_coming_soon));
            } else {
                spotViewHolder.mBkCountDownTimer.setEndTime(endTime, true, true);
                // The finish listener is set again on every bind, so it writes to the holder
                // currently showing this row.
                spotViewHolder.mBkCountDownTimer.setOnCountDownTimerFinishListener(new BKCountDownTimerView.OnCountDownTimerFinishListener() {
                    @Override
                    public void onCountDownTimerFinish() {
                        spotViewHolder.mBkCountDownTimer.setTvTimeContent(mContext.getResources().getString(R.string.spot_new_coin_coming_soon));
                    }
                });
            }

        } else {
            spotViewHolder.mLayoutPreferredCurrency.setVisibility(View.VISIBLE);
            spotViewHolder.mLayoutCountDownTimer.setVisibility(View.GONE);
            //  正常显示
            if (TextUtils.isEmpty(bean.getId())) {
                // With no id there is nothing to price, so the change is hidden and the price
                // shows a placeholder.
                spotViewHolder.diff.setVisibility(View.INVISIBLE);
                spotViewHolder.preferredCurrency.setText("- -");
            } else {
                spotViewHolder.diff.setVisibility(View.VISIBLE);

                // The change is a fraction, not a percent. For example, with chgType 0, last 105
                // and open_24 100, it is (105 - 100) / 100 = 0.05. If the chosen baseline is zero,
                // the code falls through to the UTC open. If that is also zero, change stays 0.
                double change = 0;
                UpDown isUp = UpDown.NORMAL;
                if (chgType == 0 && bean.getOpen_24() != 0) {
                    //  24h
                    change = (bean.getLast() - bean.getOpen_24()) / bean.getOpen_24();
                } else if (chgType == 1 && bean.getOpen() != 0) {
                    change = (bean.getLast() - bean.getOpen()) / bean.getOpen();
                } else if (bean.getOpen_utc() != 0) {
                    change = (bean.getLast() - bean.getOpen_utc()) / bean.getOpen_utc();
                }

                // Only a strictly positive change gets the rise color. A change of exactly 0,
                // including when there is no usable baseline, gets the fall color.
                if (change > 0) {
                    isUp = UpDown.UP;
                } else {
                    isUp = UpDown.DOWN;
                }
                spotViewHolder.diff.setText(Misc.Double2Percent(change));

                switch (isUp) {
                    case UP:
                        spotViewHolder.diff.setTextColor(Config.getInstance().getRiseColor());
                        break;
                    case DOWN:
                        spotViewHolder.diff.setTextColor(Config.getInstance().getFallColor());
                        break;
                    case NORMAL:
                    default:
                        spotViewHolder.diff.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
                        break;
                }
                //  报价
                if (marketPairConfig != null && marketPairConfig.getMarket() != null) {
                    // When the market has no precision object, all three precisions fall back to 0
                    // decimals.
                    int precisionFloat = (marketPairConfig.getMarket().getPrecision() == null ? 0 : marketPairConfig.getMarket().getPrecision().getCnyFloat());
                    int precisionFloatusd = (marketPairConfig.getMarket().getPrecision() == null ? 0 : marketPairConfig.getMarket().getPrecision().getUsdFloat());
                    int precisionFloatOriginal = (marketPairConfig.getMarket().getPrecision() == null ? 0 : marketPairConfig.getMarket().getPrecision().getOriginalFloat());
                    // locationType 0 formats the raw last price with the original precision.
                    // Otherwise the CNY or USD converted price is used, each with its own
                    // precision.
                    if (locationType == 0) {
                        spotViewHolder.preferredCurrency.setText(FormatUtils.formatOriginalPrice(bean.getLast(), precisionFloatOriginal));
                    } else {
                        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                            spotViewHolder.preferredCurrency.setText(FormatUtils.formatPrice(bean.getLastCny(), precisionFloat));
                        } else {
                            spotViewHolder.preferredCurrency.setText(FormatUtils.formatPrice(bean.getLastUsd(), precisionFloatusd));
                        }
                    }
                } else {
                    spotViewHolder.preferredCurrency.setText("- -");
                }
            }
        }
        // The star reflects membership in Config's custom ticker set at bind time. Members show
        // "{collection}" in orange, and others show "{cancel-collection}" in the tertiary color.
        boolean isCustom = Config.getInstance().isCustomTicker(bean.getId());

        spotViewHolder.addBtn.setText(isCustom ? "{collection}" : "{cancel-collection}");
        spotViewHolder.addBtn.setTextColor(mContext.getResources().getColor(
                Misc.getThemeResource(mContext, (isCustom ? R.attr.text_orange : R.attr.text_tertiary))));
        spotViewHolder.addBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(mContext);
                } else {
                    // Membership is read again at click time, because it may have changed since
                    // the row was bound.
                    boolean isCustom = Config.getInstance().isCustomTicker(bean.getId());
                    MarketDao marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(bean.getId());
                    if (marketDao != null) {
                        // The local set is updated and the row redrawn before the server answers,
                        // so the star flips at once. A failed request only shows the reason in a
                        // toast and leaves the local set as changed.
                        setSelection(marketDao.getMarketId(), !isCustom);
                        notifyItemChanged(spotViewHolder.getAdapterPosition());
                        EventBus.getDefault().post(new SearchMarketSelectEvent(marketDao.getMarketId(), !isCustom, "market"));
                    }

                }

            }
        });
    }


    /**
     * Adds the id to Config.customTickers when flag is true and removes it when false. It then
     * sends the matching request: op 4 when adding, 5 when removing. On success the toast confirms
     * add or delete; otherwise it shows the returned reason text.
     */
    public void setSelection(final String id, final boolean flag) {
        if (!flag)
            Config.getInstance().customTickers.remove(id);
        else
            Config.getInstance().customTickers.add(id);
        Misc.add_delete_customtickers(flag ? 4 : 5,
                id
                , mContext, new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
                    @Override
                    public void onTaskFinished(int result, String reason, GetCustomTickerTask.CustomTickerDao t) {
                        if (Result.isSuccess(result)) {
                            if (flag) {
                                Misc.showToast(mContext, R.string.add_custom_successs);
                            } else {
                                Misc.showToast(mContext, R.string.market_deleted);
                            }
                        } else {
                            Misc.showToast(mContext, reason);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Caches the row's views once, when the row is inflated. The price layout and the countdown
     * layout occupy the same area, and binding shows one and sets the other to GONE.
     */
    public static class SpotViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        IconTextView addBtn;
        TextView coinName;
        TextView coinCurrency;
        TextView coinExchange;
        TextView preferredCurrency;
        TextView diff;
        ViewGroup mLayoutPreferredCurrency;
        ViewGroup mLayoutCountDownTimer;
        BKCountDownTimerView mBkCountDownTimer;

        public SpotViewHolder(View v) {
            super(v);
            rootView = v;
            addBtn = (IconTextView) v.findViewById(R.id.add_btn);
            coinName = (TextView) v.findViewById(R.id.coin_name);
            coinCurrency = (TextView) v.findViewById(R.id.coin_currency);
            coinExchange = (TextView) v.findViewById(R.id.coin_exchange);
            preferredCurrency = (TextView) v.findViewById(R.id.preferred_currency);
            diff = (TextView) v.findViewById(R.id.diff);
            mLayoutPreferredCurrency = (ViewGroup) v.findViewById(R.id.layout_preferred_currency);
            mLayoutCountDownTimer = (ViewGroup) v.findViewById(R.id.layout_count_down_timer);
            mBkCountDownTimer = (BKCountDownTimerView) v.findViewById(R.id.bk_count_down_timer);
        }
    }

    /**
     * Receives the bound ticker bean of the tapped row. It is called only when the bean was
     * non-null at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(GetMarketTrendingTask.MarketTrendingDao.TickerBean ticker);
    }
}
