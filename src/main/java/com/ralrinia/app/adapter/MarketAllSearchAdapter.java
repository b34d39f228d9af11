/*
 * Binds a grouped search result list to a RecyclerView, where each group is a header row followed
 * by child rows of one of five view types. Types 1 and 2 are spot and future markets sharing one
 * layout, 3 is trading bots, 4 is earn products and 5 is on-chain markets. The base class keeps
 * the groups in mDataList and maps each adapter position to a group and child index in mIndexMap,
 * and every bind looks a row up through both. Item clicks and the last child's "more" link go to
 * the OnItemClickListener and also send an analytics event. The favourite icon on market rows
 * updates Config.customTickers, calls the server, rebinds the row and posts a
 * SearchMarketSelectEvent.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BKCountDownTimerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.event.SearchMarketSelectEvent;
import com.ralrinia.app.expand.ExpandGroupItemEntity;
import com.ralrinia.app.expand.RecyclerExpandBaseAdapter;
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
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UpDown;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * Groups carry a String title as their parent, and children are plain Objects that
 * onBindViewHolder casts according to the row's view type.
 */
public class MarketAllSearchAdapter extends RecyclerExpandBaseAdapter<String, Object, RecyclerView.ViewHolder> {

    /**
     * May stay null; every click handler checks it before calling, so clicks then only do their
     * analytics part or nothing.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Used for resources, theme colours, toasts, the login screen and the custom-ticker server
     * call.
     */
    private Context mContext;

    /**
     * chgType and locationType are read from Config only here, so a later change in Config reaches
     * the list only through a new adapter instance.
     */
    public MarketAllSearchAdapter(Context context){
        mContext = context;
        chgType = Config.getInstance().getChgType();
        locationType = Config.getInstance().getLocationType();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Clears the groups and the position index together so no stale index points into an emptied
     * list; each is skipped when null, and the whole list is then redrawn.
     */
    public void clearAll(){
        if(mDataList!=null) {
            mDataList.clear();
        }

        if(mIndexMap!=null){
            mIndexMap.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1 and 2 get the same holder and layout; the spot/future difference is decided at
        // bind time from the market's own type, not from the view type.
        if (viewType == VIEW_TYPE_HEADER) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_expand_title, parent, false));
        }else if(viewType == 1){
            return new SpotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_spot, parent, false));
        }else if(viewType == 2){
            return new SpotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_spot, parent, false));
        }else if(viewType == 3){
            return new BotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_bot, parent, false));
        }else if(viewType == 4){
            return new EarnHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_earn, parent, false));
        }else if(viewType == 5){
            return new DexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_dex, parent, false));
        }
        return null;
    }

    /**
     * 往列表项 插入数据
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Header rows need only the group index from mIndexMap; their title text is the group's
        // parent string.
        if (getItemViewType(position) == VIEW_TYPE_HEADER && holder instanceof TitleViewHolder) {
            int groupIndex = mIndexMap.get(position).getGroupIndex();
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            ExpandGroupItemEntity<String, Object> parent = mDataList.get(groupIndex);
            if (parent != null) {
                titleViewHolder.title.setText(mDataList.get(groupIndex).getParent());
            }
        }else if((getItemViewType(position) == 1 || getItemViewType(position) == 2) && holder instanceof MarketAllSearchAdapter.SpotViewHolder) {
            MarketAllSearchAdapter.SpotViewHolder spotViewHolder = (MarketAllSearchAdapter.SpotViewHolder) holder;
            int groupIndex = mIndexMap.get(position).getGroupIndex();
            int childIndex = mIndexMap.get(position).getChildIndex();
            // For view types 1 and 2 the group's children must be SearchDao objects, otherwise
            // this cast throws ClassCastException.
            SearchNewMarketTask.SearchDao bean = (SearchNewMarketTask.SearchDao) mDataList.get(groupIndex).getChildList().get(childIndex);
            if (bean != null) {
                // 分组最后一项显示“全部结果”
                int size = mDataList.get(groupIndex).getChildList().size() - 1;
                // Example: a group of 3 children gives size 2, so only the row with childIndex 2
                // shows the "more" link.
                spotViewHolder.mTvBottomMore.setVisibility(childIndex == size ? View.VISIBLE : View.GONE);

                // The pair config comes from the local market database by market id; when it or
                // its market is null, everything below, including the click listeners, is skipped
                // for this row.
                MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(bean.getMarket_id());
                MarketDao market = config != null?config.getMarket():null;
                if (market != null) {
                    // Future markets show symbol and currency joined, e.g. "BTC" and "USDT" give
                    // "BTCUSDT", and hide the currency label with INVISIBLE so it keeps its space;
                    // spot shows "BTC" plus "/ USDT".
                    if ("future".equals(config.getMarket().getType())) {
                        spotViewHolder.coinName.setText(config.getSymbol() + market.getCurrency());
                        spotViewHolder.coinCurrency.setText("");
                        spotViewHolder.coinCurrency.setVisibility(View.INVISIBLE);

                    } else {
                        spotViewHolder.coinName.setText(config.getSymbol());
                        spotViewHolder.coinCurrency.setVisibility(View.VISIBLE);
                        spotViewHolder.coinCurrency.setText("/ " + market.getCurrency());
                    }

                    spotViewHolder.coinExchange.setText(config.getName());
                    GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean ticker = bean.getTicker();

                    spotViewHolder.itemView.setTag(bean);
                    // The reported type comes from the position captured at bind time; 1 is logged
                    // as "spot" and anything else in this branch as "future".
                    spotViewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(bean, getItemViewType(position));

                                BKSensorsManager.sendEvent("Search_MarketResultClick",
                                        BKSensorsManager.getMarkerString("type", getItemViewType(position) == 1 ? "spot" : "future"),
                                        BKSensorsManager.getMarkerString("trade_pair", config.getSymbol() + "/ " + market.getCurrency()),
                                        BKSensorsManager.getMarkerString("exchange", config.getName() ));
                            }
                        }
                    });

                    // Passes the whole group to onHeaderClick, then reports the click to the
                    // analytics SDK's auto-tracking helper.
                    spotViewHolder.mTvBottomMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            if (onItemClickListener != null){
                                onItemClickListener.onHeaderClick(mDataList.get(groupIndex));
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });

                    // The countdown replaces the price area only for type 1 rows that have a
                    // publish time and are flagged as a new coin; every other row shows price and
                    // change.
                    if (getItemViewType(position) == 1
                            && !Misc.isEmptyOrNull(bean.getPublishTime())
                            && bean.isNewCoin()) {
                        spotViewHolder.mLayoutPreferredCurrency.setVisibility(View.GONE);
                        spotViewHolder.mLayoutCountDownTimer.setVisibility(View.VISIBLE);
                        //时间戳转换
                        long endTime = Long.parseLong(bean.getPublishTime()) * 1000L;
                        long sub = endTime - System.currentTimeMillis();
                        // When the time has already passed, the timer is stopped and the
                        // coming-soon text is shown at once. Otherwise the timer runs to endTime
                        // and the finish listener sets the same text.
                        if (sub <= 0) {
                            spotViewHolder.mBkCountDownTimer.cancelTimer();
                            spotViewHolder.mBkCountDownTimer.setTvTimeContent(mContext.getResources().getString(R.string.spot_new_coin_coming_soon));
                        } else {
                            spotViewHolder.mBkCountDownTimer.setEndTime(endTime, true, true);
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
                        // A ticker without an id counts as having no price, so the change is
                        // hidden and the price shows "- -".
                        if (ticker != null && !TextUtils.isEmpty(ticker.getId())) {
                            spotViewHolder.diff.setVisibility(View.VISIBLE);
                            double diffVal;
                            // The change is measured against the open chosen by chgType: 0 uses
                            // the 24-hour open and 1 uses open. A zero open, or any other chgType,
                            // falls back to the UTC open, and the change is 0 when that is zero
                            // too. Example: last 110 and open_24 100 give (110-100)/100 = 0.1.
                            if (chgType == 0 && ticker.getOpen_24() != 0) {
                                diffVal = (ticker.getLast() - ticker.getOpen_24()) / ticker.getOpen_24();
                            } else if (chgType == 1 && ticker.getOpen() != 0) {
                                diffVal = (ticker.getLast() - ticker.getOpen()) / ticker.getOpen();
                            } else {
                                if (ticker.getOpen_utc() == 0) {
                                    diffVal = 0.0D;
                                } else {
                                    diffVal = (ticker.getLast() - ticker.getOpen_utc()) / ticker.getOpen_utc();
                                }
                            }

                            // Only a positive change counts as up; zero and negative values both
                            // get the fall colour.
                            UpDown updown = UpDown.NORMAL;
                            if (diffVal > 0.0D) {
                                updown = UpDown.UP;
                            } else {
                                updown = UpDown.DOWN;
                            }

                            spotViewHolder.diff.setText(Misc.Double2Percent(diffVal));
                            switch (updown) {
                                case DOWN:
                                    spotViewHolder.diff.setTextColor(Config.getInstance().getFallColor());
                                    break;
                                case UP:
                                    spotViewHolder.diff.setTextColor(Config.getInstance().getRiseColor());
                                    break;
                                default:
                                    spotViewHolder.diff.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
                                    break;
                            }
                            // Each precision defaults to 0 digits when the market has no precision
                            // object. locationType 0 shows the last price in the pair's own quote
                            // currency; any other value shows the CNY or USD price, chosen by the
                            // preferred currency.
                            if (config.getMarket() != null) {
                                int cnyFloat = config.getMarket().getPrecision() == null ? 0 : config.getMarket().getPrecision().getCnyFloat();
                                int usdFloat = config.getMarket().getPrecision() == null ? 0 : config.getMarket().getPrecision().getUsdFloat();
                                int lastFloat = config.getMarket().getPrecision() == null ? 0 : config.getMarket().getPrecision().getOriginalFloat();
                                if (locationType == 0) {
                                    spotViewHolder.preferredCurrency.setText(FormatUtils.formatOriginalPrice(ticker.getLast(), lastFloat));
                                } else {
                                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                                        spotViewHolder.preferredCurrency.setText(FormatUtils.formatPrice(ticker.getLastCny(), cnyFloat));
                                    } else {
                                        spotViewHolder.preferredCurrency.setText(FormatUtils.formatPrice(ticker.getLastUsd(), usdFloat));
                                    }
                                }
                            } else {
                                spotViewHolder.preferredCurrency.setText("- -");
                            }
                        } else {
                            spotViewHolder.diff.setVisibility(View.INVISIBLE);
                            spotViewHolder.preferredCurrency.setText("- -");
                        }
                    }

                    // The icon text in braces is an icon key for the IconTextView; the orange
                    // colour marks a market already in the custom tickers.
                    boolean isAdd = Config.getInstance().isCustomTicker(bean.getMarket_id());
                    spotViewHolder.addBtn.setText(isAdd ? "{collection}" : "{cancel-collection}");
                    spotViewHolder.addBtn.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, isAdd ? R.attr.text_orange : R.attr.text_tertiary)));
                    spotViewHolder.addBtn.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                            // Changing favourites needs a logged-in user; without one the login
                            // screen opens and nothing changes.
                            if (!Config.getInstance().getUserIsLogin()) {
                                Misc.goLoginScreen(mContext);
                                return;
                            }
                            // The state is read again at click time rather than reusing the
                            // bind-time isAdd, so each click flips whatever the current state is.
                            boolean isAdd = Config.getInstance().isCustomTicker(bean.getMarket_id());
                            MarketDao marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(bean.getMarket_id());
                            if (marketDao != null) {
                                // setSelection changes the local set before notifyItemChanged, so
                                // the rebind already reads the new state for the icon.
                                setSelection(marketDao.getMarketId(), !isAdd);
                                // getAdapterPosition is the holder's current position, which can
                                // differ from the bind-time position if the list shifted.
                                notifyItemChanged(holder.getAdapterPosition());
                                // The event carries the market id, the new state and the source
                                // tag "market" for other screens listening on the default bus.
                                EventBus.getDefault().post(new SearchMarketSelectEvent(marketDao.getMarketId(), !isAdd, "market"));
                            }
                        }
                    });
                }
            }

        }else if(getItemViewType(position) == 3 && holder instanceof BotViewHolder){
            BotViewHolder botViewHolder = (BotViewHolder) holder;
            int groupIndex = mIndexMap.get(position).getGroupIndex();
            int childIndex = mIndexMap.get(position).getChildIndex();
            // For view type 3 the group's children must be SelectedStrategyDao objects.
            SelectedStrategyDao bean = (SelectedStrategyDao) mDataList.get(groupIndex).getChildList().get(childIndex);
            if (bean != null) {
                int size = mDataList.get(groupIndex).getChildList().size() - 1;
                botViewHolder.mTvBottomMore.setVisibility(childIndex == size? View.VISIBLE: View.GONE);

                botViewHolder.itemView.setTag(bean);
                botViewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(bean, getItemViewType(position));

                            // The pair is logged as symbol/currency, e.g. "BTC/USDT", or as an
                            // empty string when the bot has no coin info.
                            BKSensorsManager.sendEvent("Search_MarketResultClick",
                                    BKSensorsManager.getMarkerString("type", "bot"),
                                    BKSensorsManager.getMarkerString("trade_pair", bean.getCoinInfo() != null ? bean.getCoinInfo().getSymbol() + "/" + bean.getCoinInfo().getCurrency() : ""),
                                    BKSensorsManager.getMarkerString("bot_type", bean.getStrategy_type()));
                        }
                    }
                });

                botViewHolder.mTvBottomMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (onItemClickListener != null){
                           onItemClickListener.onHeaderClick(mDataList.get(groupIndex));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                if (bean.getCoinInfo() != null) {
                    StrategyCoinInfoDao coinDao = bean.getCoinInfo();
                    String coinPair = coinDao.getSymbol() + "/" + coinDao.getCurrency();
                    botViewHolder.mPairText.setText(coinPair);
                }
                if (bean.getInfo() != null){
                    SelectedStrategyDao.StrategyInfoDao strategyInfo = bean.getInfo();
                    botViewHolder.mTypeText.setText(strategyInfo.getTitle());
                }
                if (bean.getStat()!= null && bean.getStat().getShowField() != null ){
                    StrategyShowField strategyShowField = bean.getStat().getShowField();
                    botViewHolder.mProfitText.setText(strategyShowField.getValue());
                    // The profit colour comes only from the green-rise setting, using text_green
                    // or text_red, and not from the sign of the shown value.
                    botViewHolder.mProfitText.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
                    if (strategyShowField.getName() != null && !strategyShowField.getName().isEmpty()) {
                        // An explicit text wins. Without one, a Chinese environment reads name
                        // index 0 and any other reads index 1, and a one-entry name list falls
                        // back to index 0.
                        String strategyShowText = Misc.isEmptyOrNull(strategyShowField.getText()) ? (Misc.isChineseEnvironment() || strategyShowField.getName().size() < 2) ? strategyShowField.getName().get(0): strategyShowField.getName().get(1) :strategyShowField.getText() ;
                        botViewHolder.mProfitTipText.setText(strategyShowText);
                    }

                }
            }

        }else if(getItemViewType(position) == 4 && holder instanceof EarnHolder){
            EarnHolder earnHolder = (EarnHolder) holder;
            int groupIndex = mIndexMap.get(position).getGroupIndex();
            int childIndex = mIndexMap.get(position).getChildIndex();
            // For view type 4 the group's children must be HomeEarnListEntity objects.
            GetHomeEarnListTask.HomeEarnListEntity bean = (GetHomeEarnListTask.HomeEarnListEntity) mDataList.get(groupIndex).getChildList().get(childIndex);
            if (bean != null) {
                int size = mDataList.get(groupIndex).getChildList().size() - 1;
                earnHolder.mTvBottomMore.setVisibility(childIndex == size? View.VISIBLE: View.GONE);
                earnHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(bean, getItemViewType(position));

                            BKSensorsManager.sendEvent("Search_MarketResultClick",
                                    BKSensorsManager.getMarkerString("type", "earn"),
                                    BKSensorsManager.getMarkerString("trade_pair", bean.getSymbol()));
                        }
                    }
                });

                earnHolder.mTvBottomMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (onItemClickListener != null){
                            onItemClickListener.onHeaderClick(mDataList.get(groupIndex));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

               earnHolder.mCoinSymbol.setText(bean.getSymbol());
               // An empty or missing subtitle removes the line with GONE, so no blank space is
               // left for it.
               if(Misc.isEmptyOrNull(bean.getSubTitle())){
                   earnHolder.mAvailable.setVisibility(View.GONE);
               }else {
                   earnHolder.mAvailable.setVisibility(View.VISIBLE);
                   earnHolder.mAvailable.setText(bean.getSubTitle());
               }


               // A single rate is shown when the minimum is non-empty and equals the maximum;
               // otherwise both are shown as "min~max". Any value that stringToDouble cannot
               // convert counts as 0.
               if(!Misc.isEmptyOrNull(bean.getYearProfitMin()) && bean.getYearProfitMin().equals(bean.getYearProfitMax())){
                   earnHolder.mApyRate.setText(FormatUtils.formatPercent(ConvertUtils.stringToDouble(bean.getYearProfitMin(), 0D)));
               }else {
                   earnHolder.mApyRate.setText(FormatUtils.formatPercent(ConvertUtils.stringToDouble(bean.getYearProfitMin(), 0D)) + "~" +
                           FormatUtils.formatPercent(ConvertUtils.stringToDouble(bean.getYearProfitMax(), 0D)));
               }
            }

        }else if(getItemViewType(position) == 5 && holder instanceof DexViewHolder){
            DexViewHolder dexViewHolder = (DexViewHolder) holder;
            int groupIndex = mIndexMap.get(position).getGroupIndex();
            int childIndex = mIndexMap.get(position).getChildIndex();
            // On-chain rows use the same SearchDao child type as spot rows but a layout with no
            // currency label and no countdown.
            SearchNewMarketTask.SearchDao bean = (SearchNewMarketTask.SearchDao) mDataList.get(groupIndex).getChildList().get(childIndex);
            if (bean != null) {
                int size = mDataList.get(groupIndex).getChildList().size() - 1;
                dexViewHolder.mTvBottomMore.setVisibility(childIndex == size ? View.VISIBLE: View.GONE);

                MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(bean.getMarket_id());
                MarketDao market = marketPairConfig != null?marketPairConfig.getMarket():null;
                if(market !=null) {
                    dexViewHolder.coinName.setText(marketPairConfig.getSymbol());
                    dexViewHolder.coinExchange.setText(marketPairConfig.getName());

                    GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean ticker = bean.getTicker();

                    dexViewHolder.itemView.setTag(bean);
                    dexViewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(bean, getItemViewType(position));

                                BKSensorsManager.sendEvent("Search_MarketResultClick",
                                        BKSensorsManager.getMarkerString("type", "Web3"),
                                        BKSensorsManager.getMarkerString("trade_pair", marketPairConfig.getSymbol()),
                                        BKSensorsManager.getMarkerString("exchange", marketPairConfig.getName()));
                            }
                        }
                    });

                    dexViewHolder.mTvBottomMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            if (onItemClickListener != null){
                                onItemClickListener.onHeaderClick(mDataList.get(groupIndex));
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });

                    // The price area is always visible here, since on-chain rows have no countdown
                    // variant.
                    dexViewHolder.mLayoutPreferredCurrency.setVisibility(View.VISIBLE);
                    if (ticker != null && !TextUtils.isEmpty(ticker.getId())) {
                        dexViewHolder.diff.setVisibility(View.VISIBLE);
                        double diffVal;
                        // Same change formula as spot rows: the chgType open, then the UTC open,
                        // then 0.
                        if (chgType == 0 && ticker.getOpen_24() != 0) {
                            diffVal = (ticker.getLast() - ticker.getOpen_24()) / ticker.getOpen_24();
                        } else if (chgType == 1 && ticker.getOpen() != 0) {
                            diffVal = (ticker.getLast() - ticker.getOpen()) / ticker.getOpen();
                        } else {
                            if (ticker.getOpen_utc() == 0) {
                                diffVal = 0.0D;
                            } else {
                                diffVal = (ticker.getLast() - ticker.getOpen_utc()) / ticker.getOpen_utc();
                            }
                        }

                        UpDown updown = UpDown.NORMAL;
                        if (diffVal > 0.0D) {
                            updown = UpDown.UP;
                        } else {
                            updown = UpDown.DOWN;
                        }

                        dexViewHolder.diff.setText(Misc.Double2Percent(diffVal));
                        switch (updown) {
                            case DOWN:
                                dexViewHolder.diff.setTextColor(Config.getInstance().getFallColor());
                                break;
                            case UP:
                                dexViewHolder.diff.setTextColor(Config.getInstance().getRiseColor());
                                break;
                            default:
                                dexViewHolder.diff.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
                                break;
                        }

                        // The price is always in USD with a "$" prefix and usdFloat digits,
                        // whatever locationType and the preferred currency are.
                        if (marketPairConfig.getMarket() != null) {
                            int usdFloat = marketPairConfig.getMarket().getPrecision()==null?0:marketPairConfig.getMarket().getPrecision().getUsdFloat();
                            dexViewHolder.preferredCurrency.setText("$"+FormatUtils.formatPrice(ticker.getLastUsd(), usdFloat));
                        }else {
                            dexViewHolder.preferredCurrency.setText("- -");
                        }
                    } else {
                        dexViewHolder.diff.setVisibility(View.INVISIBLE);
                        dexViewHolder.preferredCurrency.setText("- -");
                    }

                    // Same favourite toggle as spot rows, including the login check, the local
                    // update, the rebind and the event.
                    boolean isAdd = Config.getInstance().isCustomTicker(bean.getMarket_id());
                    dexViewHolder.addBtn.setText(isAdd ? "{collection}" : "{cancel-collection}");
                    dexViewHolder.addBtn.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, isAdd ? R.attr.text_orange : R.attr.text_tertiary)));
                    dexViewHolder.addBtn.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                            if (!Config.getInstance().getUserIsLogin()) {
                                Misc.goLoginScreen(mContext);
                                return;
                            }
                            boolean isAdd = Config.getInstance().isCustomTicker(bean.getMarket_id());
                            MarketDao marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(bean.getMarket_id());
                            if (marketDao != null) {
                                setSelection(marketDao.getMarketId(), !isAdd);
                                notifyItemChanged(holder.getAdapterPosition());
                                EventBus.getDefault().post(new SearchMarketSelectEvent(marketDao.getMarketId(), !isAdd, "market"));
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Adds nothing to the base class behaviour.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Adds marketId to, or removes it from, the local custom-ticker set first, so isCustomTicker
     * reflects the change at once. The server is then asked to add (code 4) or delete (code 5).
     * The reply only chooses the toast: a success string, or the server's message otherwise. The
     * local set keeps the new state whatever the reply.
     */
    public void setSelection(String marketId, boolean isChecked) {
        if (!isChecked) {
            Config.getInstance().customTickers.remove(marketId);
        } else {
            Config.getInstance().customTickers.add(marketId);
        }

        Misc.add_delete_customtickers(isChecked ? 4 : 5, marketId, mContext, new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMsg, GetCustomTickerTask.CustomTickerDao data) {
                if (Result.isSuccess(resultCode)) {
                    if (isChecked) {
                        Misc.showToast(mContext, R.string.add_custom_successs);
                    } else {
                        Misc.showToast(mContext, R.string.market_deleted);
                    }
                } else {
                    Misc.showToast(mContext, resultMsg);
                }
            }
        });
    }

    // 分组标题
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        TextView title;
        ViewGroup mTitleLayout;

        public TitleViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            title = (TextView) rootView.findViewById(R.id.title);
            mTitleLayout = (ViewGroup) rootView.findViewById(R.id.title_layout);
        }
    }

    // 操作的币币或期货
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
        /**
         * Its end time and finish listener are set again on every bind of a countdown row, and it
         * is cancelled when the publish time has already passed.
         */
        BKCountDownTimerView mBkCountDownTimer;

        TextView mTvBottomMore;

        public SpotViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            addBtn = (IconTextView) rootView.findViewById(R.id.add_btn);
            coinName = (TextView) rootView.findViewById(R.id.coin_name);
            coinCurrency = (TextView) rootView.findViewById(R.id.coin_currency);

            coinExchange = (TextView) rootView.findViewById(R.id.coin_exchange);
            preferredCurrency = (TextView) rootView.findViewById(R.id.preferred_currency);
            diff = (TextView) rootView.findViewById(R.id.diff);

            mLayoutPreferredCurrency = (ViewGroup)rootView.findViewById(R.id.layout_preferred_currency);
            mLayoutCountDownTimer = (ViewGroup)rootView.findViewById(R.id.layout_count_down_timer);
            mBkCountDownTimer = (BKCountDownTimerView)rootView.findViewById(R.id.bk_count_down_timer);

            mTvBottomMore = (TextView) rootView.findViewById(R.id.tv_bottom_more);
        }
    }

    // 操作的bot
    public static class BotViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shows the bot's trading pair, strategy title, profit value and profit label.
         */
        AutoScaleTextView mProfitText;
        TextView mProfitTipText;
        AutoScaleTextView mPairText;
        TextView mTypeText;

        TextView mTvBottomMore;

        public BotViewHolder(View rootView) {
            super(rootView);
            mProfitText = (AutoScaleTextView) rootView.findViewById(R.id.profit_text);
            mProfitTipText = (TextView) rootView.findViewById(R.id.profit_tip_text);
            mPairText = (AutoScaleTextView) rootView.findViewById(R.id.strategy_pair_text);
            mTypeText = (TextView) rootView.findViewById(R.id.type);
            mTvBottomMore = (TextView) rootView.findViewById(R.id.tv_bottom_more);
        }
    }

    // 操作的earn
    public static class EarnHolder extends RecyclerView.ViewHolder {

        /**
         * Shows the earn product's symbol, optional subtitle and yearly rate or rate range.
         */
        TextView mCoinSymbol;
        TextView mAvailable;
        TextView mApyRate;

        TextView mTvBottomMore;

        public EarnHolder(View rootView) {
            super(rootView);
            mCoinSymbol = (TextView) rootView.findViewById(R.id.coin_symbol);
            mAvailable = (TextView) rootView.findViewById(R.id.available);
            mApyRate = (TextView) rootView.findViewById(R.id.apy_rate);
            mTvBottomMore = (TextView) rootView.findViewById(R.id.tv_bottom_more);
        }
    }

    /**
     * Like SpotViewHolder but without the currency label and countdown views, matching the
     * on-chain layout.
     */
    public static class DexViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        IconTextView addBtn;
        TextView coinName;
        TextView coinExchange;
        TextView preferredCurrency;
        TextView diff;

        ViewGroup mLayoutPreferredCurrency;

        TextView mTvBottomMore;

        public DexViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            addBtn = (IconTextView) rootView.findViewById(R.id.add_btn);
            coinName = (TextView) rootView.findViewById(R.id.coin_name);
            coinExchange = (TextView) rootView.findViewById(R.id.coin_exchange);
            preferredCurrency = (TextView) rootView.findViewById(R.id.preferred_currency);
            diff = (TextView) rootView.findViewById(R.id.diff);

            mLayoutPreferredCurrency = (ViewGroup)rootView.findViewById(R.id.layout_preferred_currency);

            mTvBottomMore = (TextView) rootView.findViewById(R.id.tv_bottom_more);
        }
    }

    /**
     * Chooses which open price the change is measured from: 0 the 24-hour open, 1 open, any other
     * value the UTC open.
     */
    private int chgType;
    /**
     * 0 shows prices in the pair's quote currency; any other value converts them to the preferred
     * CNY or USD price.
     */
    private int locationType;

    /**
     * onItemClick gets the bound child (SearchDao, SelectedStrategyDao or HomeEarnListEntity) with
     * its view type so the caller can cast it. onHeaderClick gets the whole group and is called
     * only from the last child's "more" link, never from the header row.
     */
    public interface OnItemClickListener {
        void onItemClick(Object object, int type);
        void onHeaderClick(ExpandGroupItemEntity<String, Object> groupItemEntity);
    }
}
