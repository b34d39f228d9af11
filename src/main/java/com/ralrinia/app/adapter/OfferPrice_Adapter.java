/*
 * Binds a list of quote rows, each showing a market or goods label, volume, last price in two
 * currencies and a change percentage. Row data comes from the Price item plus a MarketPairConfig
 * looked up by the item's id. Rise and fall colors and the change basis (chgType) are read once
 * from Config in the constructor. priceMap and updownMap, keyed by item id, persist across binds,
 * so with auto-refresh on each bind compares the new last price with the one stored on the
 * previous bind and colors the prices to match. update replaces the list and loadMore appends to
 * it, while setType and setAutoRefresh steer layout and coloring for the binds that follow.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.GetOfferPriceTask;
import com.ralrinia.app.protocol.btckan.GetOfferPriceTask.OfferPrice;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfferPrice_Adapter
        extends RecyclerView.Adapter<OfferPrice_Adapter.OfferPriceViewHolder> {

    /**
     * Rise, fall and neutral colors and the change basis are captured once at construction, so
     * later Config changes only take effect in a new adapter.
     */
    private final int downcolor;
    private final int upcolor;
    private final int normalcolor;
    /**
     * 0 selects the 24-hour fields, 1 the plain open and vol fields, and 2 the UTC fields; any
     * other value leaves volume and the percentage text as the recycled holder last showed them.
     */
    private final int chgType;

    /**
     * Null until update or getList runs, and getItemCount reports 0 then; held by reference, so
     * the caller's list and this one are the same object.
     */
    private List<OfferPrice.Price> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    private String coin;
    /**
     * Entries are only ever put, never removed, so a price from an earlier list survives update()
     * and is compared against if the same id appears again.
     */
    private Map<String, Double> priceMap = new HashMap<>();//以id为key的价格
    /**
     * 1 means the last move was up, -1 down and 0 no comparison made; the unchanged-price branch
     * reads it to keep the previous color.
     */
    private Map<String, Integer> updownMap = new HashMap<>();// 以id为key的涨跌情况
    /**
     * When false, every bind resets the colors to neutral and records 0, so rise and fall coloring
     * only happens on binds made with this set.
     */
    private boolean isAutoRefresh;

    private LayoutInflater layoutInflater;
    private int type;

    public OfferPrice_Adapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        upcolor = Config.getInstance().getRiseColor();
        downcolor = Config.getInstance().getFallColor();
        // The neutral color is resolved from the R.attr.text_normal theme attribute through the
        // given context.
        normalcolor = context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal));
        chgType = Config.getInstance().getChgType();
    }

    @Override
    public OfferPriceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new OfferPriceViewHolder(layoutInflater.inflate(R.layout.offerprice_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(OfferPriceViewHolder holder, int position) {
        // The position is stored as the tag so the holder's click listener can report it, and it
        // is rewritten on each bind because holders are recycled across positions.
        holder.itemView.setTag(position);

        //除第一项外添加顶部的空白框

        if (position == 0) {
            // The first row has no top spacer and every later row has one, giving gaps between
            // rows.
            holder.space.setVisibility(View.GONE);
        } else {
            holder.space.setVisibility(View.VISIBLE);
        }

        //添加底部的实现线
        if (position == list.size()-1) {
            // INVISIBLE hides the last row's divider but keeps its space in the layout.
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        final OfferPrice.Price content = list.get(position);
        // The same exception flag later forces the change text to "- -".
        if (content.isException()) {
            holder.tickerWarning.setVisibility(View.VISIBLE);
        } else {
            holder.tickerWarning.setVisibility(View.GONE);
        }

        // Goods and all-types lists use the compact goods layout; any other type shows logo,
        // market, ticker pair and volume. Both branches set every toggled view because a recycled
        // holder may carry the other layout.
        if (type == GetOfferPriceTask.TYPE_GOODS || type == GetOfferPriceTask.TYPE_ALL) {
            holder.goods_coin.setVisibility(View.VISIBLE);
            holder.goods_currency.setVisibility(View.VISIBLE);
            holder.goods_site.setVisibility(View.VISIBLE);
            holder.logo.setVisibility(View.INVISIBLE);
            holder.market.setVisibility(View.INVISIBLE);
            holder.ticker_currency.setVisibility(View.INVISIBLE);
            holder.vol_title.setVisibility(View.INVISIBLE);
            holder.vol.setVisibility(View.INVISIBLE);
        } else {
            holder.goods_coin.setVisibility(View.INVISIBLE);
            holder.goods_currency.setVisibility(View.INVISIBLE);
            holder.goods_site.setVisibility(View.INVISIBLE);
            holder.logo.setVisibility(View.VISIBLE);
            holder.market.setVisibility(View.VISIBLE);
            holder.ticker_currency.setVisibility(View.VISIBLE);
            holder.vol_title.setVisibility(View.VISIBLE);
            holder.vol.setVisibility(View.VISIBLE);
        }
        // When no config is found, the labels, logo and prices are not set and keep what the
        // recycled holder last showed.
        MarketPairConfig mpc = BKMarketConfigDBManager.getInstance().getMarketPairConfig(content.getId());

        if (mpc != null) {
            holder.goods_coin.setText(mpc.getMarketCoin());
            holder.goods_currency.setText("/ " + mpc.getMarketCurrency());
            holder.market.setText(mpc.getSiteTitle());
            // A market with no future value shows "COIN/ CURRENCY"; otherwise the future title
            // sits between coin and currency.
            if (Misc.isEmptyOrNull(mpc.getMarket().getFuture())) {
                holder.ticker_currency.setText(mpc.getMarketCoin() + "/ " + mpc.getMarketCurrency());
            } else {
                holder.ticker_currency.setText(mpc.getMarketCoin() + " " + mpc.getFutureTitle() + " " + mpc.getMarketCurrency());
            }

            // The logo is loaded only for futures lists, and only while the context is still valid
            // for image loading.
            if (Misc.isValidContextForGlide(context) && type == GetOfferPriceTask.TYPE_FUTURES) {
                Glide.with(context).load(mpc.getSiteLogo()).into(holder.logo);
            }
        }

        // The volume field follows chgType, matching the open value used for the change percentage
        // below.
        if (chgType == 0) {
            holder.vol.setText(FormatUtils.formatVolume(content.getVol_24()));
            holder.goods_vol.setText(context.getResources().getString(R.string.market_brief_vol) + " " + FormatUtils.formatVolume(content.getVol_24()));
        } else if (chgType == 1) {
            holder.vol.setText(FormatUtils.formatVolume(content.getVol()));
            holder.goods_vol.setText(context.getResources().getString(R.string.market_brief_vol) + " " + FormatUtils.formatVolume(content.getVol()));
        } else if (chgType == 2) {
            holder.vol.setText(FormatUtils.formatVolume(content.getVol_utc()));
            holder.goods_vol.setText(context.getResources().getString(R.string.market_brief_vol) + " " + FormatUtils.formatVolume(content.getVol_utc()));
        }

        // Reads goods_vol's text, so it must run after the volume branch above; the result is the
        // site title, four spaces, then the volume label and value.
        holder.goods_site.setText((mpc != null ? mpc.getSiteTitle() + "    " : "") + holder.goods_vol.getText());
        holder.goods_site.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        // 设置第二货币的价格 和 首选货币的价格
        if (mpc != null && Config.getInstance().getLocationType() == 0) {
            // With location type 0 the preferred field shows the raw last price with the market
            // currency's symbol, and the second field shows the converted CNY or USD value.
            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                // Divides by getRate, then multiplies by the target rate. For example, last 700
                // with getRate 7.0 and getRate_CNY 7.0 gives basePrice 100 and cnyPrice 700. A zero rate gives
                // Infinity or NaN, not an exception.
                double basePrice = content.getLast() / RateUtil.getRate(content.getId());
                double cnyPrice = basePrice * RateUtil.getRate_CNY(content.getId());
                holder.second_currency_price.setText(FormatUtils.formatPrice(cnyPrice, mpc.getCNYPrecision()));
            } else {
                double basePrice = content.getLast() / RateUtil.getRate(content.getId());
                double usdPrice = basePrice * RateUtil.getRate_USD(content.getId());
                holder.second_currency_price.setText(FormatUtils.formatPrice(usdPrice, mpc.getUSDPrecision()));
            }
            holder.preferred_currency_price.setText(CurrencyType.fromCurrency(mpc.getMarketCurrency()).getSymbol() + FormatUtils.formatOriginalPrice(content.getLast(), mpc.getOriginalPrecision()));
        } else if (mpc != null) {
            //按默认计价单位显示
            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.USD)) {
                // With any other location type the fields swap: the preferred field carries the
                // converted value with the USD or CNY symbol, and the second field carries the raw
                // price without a symbol.
                double basePrice = content.getLast() / RateUtil.getRate(content.getId());
                double usdPrice = basePrice * RateUtil.getRate_USD(content.getId());
                holder.preferred_currency_price.setText(CurrencyType.USD.getSymbol() + FormatUtils.formatPrice(usdPrice, mpc.getUSDPrecision()));
            } else {
                double basePrice = content.getLast() / RateUtil.getRate(content.getId());
                double cnyPrice = basePrice * RateUtil.getRate_CNY(content.getId());
                holder.preferred_currency_price.setText(CurrencyType.CNY.getSymbol() + FormatUtils.formatPrice(cnyPrice, mpc.getCNYPrecision()));
            }
            holder.second_currency_price.setText(FormatUtils.formatOriginalPrice(content.getLast(), mpc.getOriginalPrecision()));
        }


        //设置当前数字颜色的变化情况
        String id = content.getId();
        // Only auto-refresh binds of an id seen before are compared: a higher price colors up and
        // records 1, and a lower one colors down and records -1. For example, stored 100 and new
        // 101 gives upcolor.
        if (priceMap.get(id) != null && isAutoRefresh) {
            if (priceMap.get(id) < content.getLast()) {
                holder.second_currency_price.setTextColor(upcolor);
                holder.preferred_currency_price.setTextColor(upcolor);
                updownMap.put(id, 1);//记录涨跌情况为涨
            } else if (priceMap.get(id) > content.getLast()) {
                holder.second_currency_price.setTextColor(downcolor);
                holder.preferred_currency_price.setTextColor(downcolor);
                updownMap.put(id, -1);//记录涨跌情况为跌
            } else {

                // An unchanged price keeps the last recorded direction, so a row that rose stays
                // up-colored until the price falls or a bind without auto-refresh resets it to 0.
                if (updownMap.get(id) == null) {
                    //主要处理价格不变的情况
                    holder.second_currency_price.setTextColor(normalcolor);
                    holder.preferred_currency_price.setTextColor(Color.parseColor("#7A7F9E"));
                } else if (updownMap.get(id) == 1) {
                    holder.second_currency_price.setTextColor(upcolor);
                    holder.preferred_currency_price.setTextColor(upcolor);
                } else if (updownMap.get(id) == -1) {
                    holder.second_currency_price.setTextColor(downcolor);
                    holder.preferred_currency_price.setTextColor(downcolor);
                } else {
                    holder.second_currency_price.setTextColor(normalcolor);
                    holder.preferred_currency_price.setTextColor(Color.parseColor("#7A7F9E"));
                }
            }
        } else {
            // With no previous price or auto-refresh off, the colors go neutral and the direction
            // is reset to 0, so a later unchanged price also shows neutral.
            holder.second_currency_price.setTextColor(normalcolor);
            holder.preferred_currency_price.setTextColor(Color.parseColor("#7A7F9E"));
            updownMap.put(id, 0);//记录涨跌情况
        }

        // The badge background follows the sign of last minus the chgType open, and
        // isGreenRiseColor swaps which drawable stands for a rise. For example, last 95 and open
        // 100 with green-rise on picks layout_down.
        if (content.getLast() - content.getOpen(chgType) < 0) {
            if (Config.getInstance().isGreenRiseColor()) {
                holder.increase.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
            } else {
                holder.increase.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
            }
        } else if (content.getLast() - content.getOpen(chgType) > 0) {
            if (Config.getInstance().isGreenRiseColor()) {
                holder.increase.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
            } else {
                holder.increase.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
            }
        } else {
            holder.increase.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
        }
        // A zero open or an exception shows "- -" and resets the badge to neutral, overriding the
        // background chosen above and avoiding a division by zero. Otherwise the change is (last -
        // open) / open; for example, last 110 and open 100 passes 0.1 to Double2Percent.
        if (chgType == 0) {
            if (content.getOpen_24() == 0 || content.isException()) {
                holder.increase.setText("- -");
                holder.increase.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
            } else {
                holder.increase.setText(Misc.Double2Percent((content.getLast() - content.getOpen_24()) / content.getOpen_24()));
            }
        } else if (chgType == 1) {
            if (content.getOpen() == 0 || content.isException()) {
                holder.increase.setText("- -");
                holder.increase.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
            } else {
                holder.increase.setText(Misc.Double2Percent((content.getLast() - content.getOpen()) / content.getOpen()));
            }
        } else if (chgType == 2) {
            if (content.getOpen_utc() == 0 || content.isException()) {
                holder.increase.setText("- -");
                holder.increase.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
            } else {
                holder.increase.setText(Misc.Double2Percent((content.getLast() - content.getOpen_utc()) / content.getOpen_utc()));
            }
        }

        // Stored after all comparisons so the next bind of this id compares against this price; a
        // rebind from scrolling therefore sees an equal price and keeps the recorded direction.
        priceMap.put(id, content.getLast());
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }

        return list.size();
    }

    /**
     * Redraws all rows; priceMap and updownMap keep their entries from earlier lists.
     */
    public void update(List<OfferPrice.Price> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Adds the given items into the current list, and a null argument adds nothing. The current
     * list must already exist through update or getList.
     */
    public void loadMore(List<OfferPrice.Price> list) {
        if (list == null)
            list = new ArrayList<>();

        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Creates and keeps an empty list when none is set, so a later loadMore appends to that list.
     */
    public List<OfferPrice.Price> getList() {
        if (list == null)
            list = new ArrayList<>();

        return list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter position read from the tapped row's tag.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public class OfferPriceViewHolder extends RecyclerView.ViewHolder {
        public TextView market;
        public TextView space;
        public TextView ticker_currency;
        public TextView vol;
        public TextView second_currency_price;
        public TextView preferred_currency_price;
        public ImageView logo;
        public TextView increase;
        public TextView goods_coin;
        public TextView goods_currency;
        public TextView goods_site;
        public TextView goods_vol;
        public TextView vol_title;
        public IconTextView tickerWarning;
        public TextView line;

        public OfferPriceViewHolder(View itemView) {
            super(itemView);
            market = itemView.findViewById(R.id.market);
            space = itemView.findViewById(R.id.space);
            ticker_currency = itemView.findViewById(R.id.ticker_currency);
            vol = itemView.findViewById(R.id.vol);
            second_currency_price = itemView.findViewById(R.id.second_currency_price);
            preferred_currency_price = itemView.findViewById(R.id.preferred_currency_price);
            logo = itemView.findViewById(R.id.icon);
            increase = itemView.findViewById(R.id.increase);
            goods_coin = itemView.findViewById(R.id.goods_coin);
            goods_currency = itemView.findViewById(R.id.goods_currency);
            goods_site = itemView.findViewById(R.id.goods_site);
            goods_vol = itemView.findViewById(R.id.goods_vol);
            vol_title = itemView.findViewById(R.id.vol_title);
            tickerWarning = itemView.findViewById(R.id.ticker_warning);
            line = itemView.findViewById(R.id.line);

            // One listener per holder reads the tag set in onBindViewHolder, so it reports the
            // position currently bound; taps do nothing while no item listener is set.
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onItemClickListener != null) {
                        int position = (int) v.getTag();
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Stored for callers only; binding never reads it.
     */
    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setAutoRefresh(boolean isAutoRefresh) {
        this.isAutoRefresh = isAutoRefresh;
    }

    /**
     * Compared with GetOfferPriceTask type constants in onBindViewHolder, and it stays 0 until
     * set.
     */
    public void setType(int type) {
        this.type = type;
    }
}
