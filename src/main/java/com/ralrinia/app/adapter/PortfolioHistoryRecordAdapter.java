/*
 * Shows a list of closed portfolio history records in a RecyclerView, using one of four row
 * layouts (futures, spot, bot or earn) picked by the account type given at construction. Every row
 * in one adapter uses the same layout, because getItemViewType ignores the position and maps only
 * accountType to a view type code. onCreateViewHolder turns that code into a layout and its
 * holder, and onBindViewHolder then fills the holder from the matching PortfolioHistoryModel.
 * Records arrive through refresh, which replaces the list, or append, which adds to it.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.PortfolioHistoryModel;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PortfolioHistoryRecordAdapter extends RecyclerView.Adapter {
    /**
     * Account type keys passed to the constructor; getItemViewType matches accountType against
     * these exact strings.
     */
    public static final String FUTURES = "futures";
    public static final String SPOT = "spot";
    public static final String BOT = "bot";
    public static final String EARN = "earn";
    /**
     * View type codes returned by getItemViewType and read back by onCreateViewHolder; the two
     * methods must agree on these values.
     */
    private static final int FUTURE_TYPE = 2;
    private static final int SPOT_TYPE = 1;
    private static final int BOT_TYPE = 3;
    private static final int EARN_TYPE = 4;
    /**
     * Used to inflate layouts, load icons with Glide and read string resources while binding.
     */
    private Context mContext;
    /**
     * Rows in display order; only append and refresh change it, and both copy the given elements
     * into this list.
     */
    private List<PortfolioHistoryModel> mData = new ArrayList<>();
    private String accountType;

    /**
     * accountType must equal one of the four key constants for rows to get a matching layout and
     * holder.
     */
    public PortfolioHistoryRecordAdapter(Context context, String accountType) {
        mContext = context;
        this.accountType = accountType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type code maps to one layout and one holder class, and onBindViewHolder picks
        // its branch by holder class, so a new type needs a code, a layout, a holder and a bind
        // branch.
        if (viewType == FUTURE_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_copy_trading_future_history_layout, parent, false);
            return new FutureViewHolder(view);
        } else if (viewType == BOT_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_copy_trading_bot_history_layout, parent, false);
            return new BotViewHolder(view);
        } else if (viewType == SPOT_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_copy_trading_spot_history_layout, parent, false);
            return new SpotViewHolder(view);
        } else if (viewType == EARN_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_copy_trading_earn_history_layout, parent, false);
            return new EarnViewHolder(view);
        }
        // Reached only when getItemViewType returned -1 because accountType matched no key.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PortfolioHistoryModel item = mData.get(position);
        if (holder instanceof FutureViewHolder) {
            FutureViewHolder mholder = (FutureViewHolder) holder;
            Glide.with(mContext).load(item.getExchange_icon()).into(mholder.exchangeIcon);
            mholder.contractNameTv.setText(item.getContract_name());
            // The colour is chosen from the exact decimal value while the text goes through
            // stringToDouble, so a ROE of "0" compares equal to zero and gets the rise colour, and
            // "-0.05" gets the fall colour.
            BigDecimal roe = new BigDecimal(item.getRoe());
            if (roe.compareTo(BigDecimal.ZERO) >= 0) {
                mholder.roeTv.setTextColor(Config.getInstance().getRiseColor());
            } else {
                mholder.roeTv.setTextColor(Config.getInstance().getFallColor());
            }
            mholder.roeTv.setText(Misc.Double2PercentWithPrefix(ConvertUtils.stringToDouble(item.getRoe(), 0D), 2));
            // Only the exact margin mode "crossed" shows the cross label; any other value,
            // including null, shows the other label.
            mholder.crossTypeTv.setText(
                    "crossed".equals(item.getMargin_mode()) ? mContext.getResources().getString(R.string.public_all_position)
                            : mContext.getResources().getString(R.string.futures_step_position));
            // position side 1 means long
            mholder.positionSideTv.setText(new StringBuilder().append(item.getCurrent_position_side() == 1
                    ? mContext.getResources().getString(R.string.position_long_L) : mContext.getResources().getString(R.string.futures_position_short))
                    .append(" ").append(item.getLeverage()).append("X").toString());
            // Colour follows the same side test as the label above: side 1 uses the rise colour,
            // every other value the fall colour.
            if (item.getCurrent_position_side() == 1) {
                mholder.positionSideTv.setTextColor(Config.getInstance().getRiseColor());
            } else {
                mholder.positionSideTv.setTextColor(Config.getInstance().getFallColor());
            }
            // The price unit is inserted into the entry price title through the resource's format
            // pattern, while the closing price title below is built by appending the unit in
            // brackets, so a unit of USDT gives the closing title followed by "(USDT)".
            mholder.openAvgPriceTitleTv.setText(String.format(mContext.getString(R.string.public_profile_portfolio_entry_price), item.getPrice_unit()));
            mholder.closePriceTitleTv.setText(new StringBuilder().append(mContext.getString(R.string.public_profile_portfolio_closing_price)).append("(").append(item.getPrice_unit()).append(")").toString());
            // Both prices use the record's own price precision, so entry and closing prices show
            // the same number of decimals.
            mholder.openAvgPriceTv.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(item.getCost_price(), 0D), item.getPrice_precision()));
            mholder.closePriceTv.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(item.getClose_price(), 0D), item.getPrice_precision()));
            // Timestamps are taken as seconds and scaled to milliseconds; the 1000L literal keeps
            // the product in long arithmetic, so 1700000000 becomes 1700000000000.
            mholder.createTimeTv.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType6(mContext, item.getCreated_at() * 1000L));
            mholder.closeTimeTv.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType6(mContext, item.getClosed_at() * 1000L));
            // The last row hides its separator; with 5 rows, position 4 hides it and positions 0
            // to 3 show it. Holders are reused, so the visible case must be set again explicitly.
            if (position == getItemCount() - 1) {
                mholder.separator.setVisibility(View.GONE);
            } else {
                mholder.separator.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof SpotViewHolder) {
            SpotViewHolder mholder = (SpotViewHolder) holder;
            mholder.name.setText(item.getName());
            mholder.tips.setText(item.getDesc());
            // Spot rows colour and show the profit rate rather than the ROE, using the same
            // zero-counts-as-rising test.
            BigDecimal roe = new BigDecimal(item.getProfit_rate());
            if (roe.compareTo(BigDecimal.ZERO) >= 0) {
                mholder.roeTv.setTextColor(Config.getInstance().getRiseColor());
            } else {
                mholder.roeTv.setTextColor(Config.getInstance().getFallColor());
            }
            mholder.roeTv.setText(Misc.Double2PercentWithPrefix(ConvertUtils.stringToDouble(item.getProfit_rate(), 0D), 2));
            // Buy and sell price titles both insert the record's price unit through their resource
            // format patterns.
            mholder.buyAvgPriceTitleTv.setText(String.format(mContext.getString(R.string.public_profile_portfolio_avg_buy_price), item.getPrice_unit()));
            mholder.sellAvgPriceTitleTv.setText(String.format(mContext.getString(R.string.public_profile_portfolio_avg_sell_price), item.getPrice_unit()));
            mholder.buyAvgPriceTv.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(item.getCost_price(), 0D), item.getPrice_precision()));
            // The sell price comes from getSell_price, while the buy price reuses the cost price
            // field also used for the futures entry price.
            mholder.sellAvgPriceTv.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(item.getSell_price(), 0D), item.getPrice_precision()));
            if (position == getItemCount() - 1) {
                mholder.separator.setVisibility(View.GONE);
            } else {
                mholder.separator.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof BotViewHolder) {
            BotViewHolder mholder = (BotViewHolder) holder;
            // Bot rows put the title in the name view and the record name in the tips view, unlike
            // spot and earn rows.
            mholder.name.setText(item.getTitle());
            mholder.tips.setText(item.getName());
            BigDecimal roe = new BigDecimal(item.getRate());
            if (roe.compareTo(BigDecimal.ZERO) >= 0) {
                mholder.roeTv.setTextColor(Config.getInstance().getRiseColor());
            } else {
                mholder.roeTv.setTextColor(Config.getInstance().getFallColor());
            }
            mholder.roeTv.setText(Misc.Double2PercentWithPrefix(ConvertUtils.stringToDouble(item.getRate(), 0D), 2));
            // The yearly rate gets the same two-decimal percent text but no rise or fall colour.
            mholder.yearProfitTv.setText(Misc.Double2PercentWithPrefix(ConvertUtils.stringToDouble(item.getYear_rate(), 0D), 2));
            if (position == getItemCount() - 1) {
                mholder.separator.setVisibility(View.GONE);
            } else {
                mholder.separator.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof EarnViewHolder) {
            EarnViewHolder mholder = (EarnViewHolder) holder;
            mholder.name.setText(item.getName());
            mholder.tips.setText(item.getDesc());
            // Earn rows colour and show the yearly profit as their headline rate.
            BigDecimal roe = new BigDecimal(item.getYear_profit());
            if (roe.compareTo(BigDecimal.ZERO) >= 0) {
                mholder.roeTv.setTextColor(Config.getInstance().getRiseColor());
            } else {
                mholder.roeTv.setTextColor(Config.getInstance().getFallColor());
            }
            mholder.roeTv.setText(Misc.Double2PercentWithPrefix(ConvertUtils.stringToDouble(item.getYear_profit(), 0D), 2));
            // Subscribe and redeem times are both formatted by DateFormatUtils with the same
            // formatter.
            mholder.subTimeTv.setText(DateFormatUtils.BKTimeStampToDate(item.getSubscribe_time(), DateFormatUtils.diffYearSdf));
            mholder.redeemTimeTv.setText(DateFormatUtils.BKTimeStampToDate(item.getRedeem_time(), DateFormatUtils.diffYearSdf));
            if (position == getItemCount() - 1) {
                mholder.separator.setVisibility(View.GONE);
            } else {
                mholder.separator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, fixed by accountType; the position argument is not
        // used.
        switch (accountType) {
            case FUTURES:
                return FUTURE_TYPE;
            case SPOT:
                return SPOT_TYPE;
            case BOT:
                return BOT_TYPE;
            case EARN:
                return EARN_TYPE;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list and returns 0 rows in that case.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the futures row views, looked up once when the holder is created so binding does not
     * search the view tree again.
     */
    public static class FutureViewHolder extends RecyclerView.ViewHolder {
        TextView openAvgPriceTitleTv;
        ImageView exchangeIcon;
        TextView contractNameTv;
        TextView roeTv;
        TextView crossTypeTv;
        TextView positionSideTv;
        TextView openAvgPriceTv;
        TextView closePriceTitleTv;
        TextView closePriceTv;
        TextView createTimeTv;
        TextView closeTimeTv;
        View separator;

        public FutureViewHolder(@NonNull View itemView) {
            super(itemView);
            exchangeIcon = itemView.findViewById(R.id.exchange_icon);
            contractNameTv = itemView.findViewById(R.id.contract_name);
            roeTv = itemView.findViewById(R.id.roe);
            crossTypeTv = itemView.findViewById(R.id.cross_type);
            positionSideTv = itemView.findViewById(R.id.position_side);
            openAvgPriceTv = itemView.findViewById(R.id.open_avg_price);
            closePriceTv = itemView.findViewById(R.id.close_price);
            createTimeTv = itemView.findViewById(R.id.create_time);
            closeTimeTv = itemView.findViewById(R.id.close_time);
            separator = itemView.findViewById(R.id.separator);
            openAvgPriceTitleTv = itemView.findViewById(R.id.open_avg_price_title);
            closePriceTitleTv = itemView.findViewById(R.id.close_price_title);
        }
    }

    /**
     * Holds the spot row views; the ids name, roe, tips and separator are shared with the bot and
     * earn layouts.
     */
    public static class SpotViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView roeTv;
        TextView tips;
        TextView buyAvgPriceTitleTv;
        TextView buyAvgPriceTv;
        TextView sellAvgPriceTitleTv;
        TextView sellAvgPriceTv;
        View separator;

        public SpotViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            roeTv = itemView.findViewById(R.id.roe);
            tips = itemView.findViewById(R.id.tips);
            buyAvgPriceTv = itemView.findViewById(R.id.buy_avg_price);
            sellAvgPriceTv = itemView.findViewById(R.id.sell_avg_price);
            separator = itemView.findViewById(R.id.separator);
            buyAvgPriceTitleTv = itemView.findViewById(R.id.buy_avg_price_title);
            sellAvgPriceTitleTv = itemView.findViewById(R.id.sell_avg_price_title);
        }
    }

    /**
     * Holds the bot row views, with year_profit as its only field not found in the other holders.
     */
    public static class BotViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView roeTv;
        TextView tips;
        TextView yearProfitTv;
        View separator;

        public BotViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            roeTv = itemView.findViewById(R.id.roe);
            tips = itemView.findViewById(R.id.tips);
            yearProfitTv = itemView.findViewById(R.id.year_profit);
            separator = itemView.findViewById(R.id.separator);
        }
    }

    /**
     * Holds the earn row views, adding the subscribe and redeem time views.
     */
    public static class EarnViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView roeTv;
        TextView tips;
        TextView subTimeTv;
        TextView redeemTimeTv;
        View separator;

        public EarnViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            roeTv = itemView.findViewById(R.id.roe);
            tips = itemView.findViewById(R.id.tips);
            subTimeTv = itemView.findViewById(R.id.subscribe_time);
            redeemTimeTv = itemView.findViewById(R.id.redeem_time);
            separator = itemView.findViewById(R.id.separator);
        }
    }

    /**
     * Adds records after the existing ones; a null list is ignored and leaves the rows unchanged.
     */
    public void append(List<PortfolioHistoryModel> data) {
        if (data == null)
            return;
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(data);
        // Rebinding every row matters here: the previous last row hid its separator, and it must
        // show it again once new rows follow it.
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows with the given records; a null list is ignored, so the old rows stay,
     * while an empty list clears them.
     */
    public void refresh(List<PortfolioHistoryModel> data) {
        if (data == null)
            return;
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // Clearing before adding means passing the adapter's own list back in would leave it
        // empty.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
