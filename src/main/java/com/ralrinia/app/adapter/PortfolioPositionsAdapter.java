/*
 * Shows a list of portfolio positions in a RecyclerView, using one row layout for the whole list,
 * chosen by the account type given to the constructor. getItemViewType turns that account type
 * into a view-type code. onCreateViewHolder inflates the matching layout and builds the matching
 * holder. onBindViewHolder then fills that holder from the model at the row's position. refresh
 * replaces the contents of the shared list and redraws every row. Each row colors its return rate
 * with the configured rise or fall color and hides its separator when it is the last row.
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
import com.ralrinia.app.protocol.btckan.common.dao.PortfolioPositionModel;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PortfolioPositionsAdapter extends RecyclerView.Adapter {

    /**
     * Account type keys for the constructor. getItemViewType switches on these exact strings, so
     * any other non-null value falls through to -1.
     */
    public static final String FUTURES = "futures";
    public static final String SPOT = "spot";
    public static final String BOT = "bot";
    public static final String EARN = "earn";

    /**
     * View-type codes passed from getItemViewType to onCreateViewHolder. They must stay distinct,
     * because the code alone decides which layout and holder class get built.
     */
    private static final int FUTURE_TYPE = 2;
    private static final int BOT_TYPE = 3;
    private static final int SPOT_TYPE = 1;
    private static final int EARN_TYPE = 4;
    private Context mContext;
    /**
     * Fixed at construction. getItemViewType ignores the position, so every row in one adapter
     * gets the same layout.
     */
    private String accountType;

    /**
     * Backing list indexed directly by adapter position. refresh clears and refills this same list
     * object.
     */
    private List<PortfolioPositionModel> mData = new ArrayList<>();

    public PortfolioPositionsAdapter(Context context, String accountType) {
        mContext = context;
        this.accountType = accountType;
    }

    /**
     * Each layout is inflated against the parent with attachToRoot false, so the parent's layout
     * params apply while RecyclerView does the attaching itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FUTURE_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_copy_trading_future_position_layout, parent, false);
            return new FutureViewHolder(view);
        } else if (viewType == BOT_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_copy_trading_bot_position_layout, parent, false);
            return new BotViewHolder(view);
        } else if (viewType == SPOT_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_copy_trading_spot_position_layout, parent, false);
            return new SpotViewHolder(view);
        } else if (viewType == EARN_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_copy_trading_earn_position_layout, parent, false);
            return new EarnViewHolder(view);
        }
        return null;
    }

    /**
     * The branch is picked by the holder's runtime class, not by the view type. Each branch reads
     * a different set of fields from the same model class.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PortfolioPositionModel item = mData.get(position);
        if (holder instanceof FutureViewHolder) {
            FutureViewHolder viewHolder = (FutureViewHolder) holder;
            Glide.with(mContext).load(item.getExchange_icon()).into(viewHolder.exchangeIcon);
            viewHolder.contractNameTv.setText(item.getContract_name());
            // The rate is parsed as the text below is, falling back to 0.0 when it is not numeric.
            // Zero counts as a rise.
            if (ConvertUtils.stringToDouble(item.getRoe(), 0.0) >= 0) {
                viewHolder.roeTv.setTextColor(Config.getInstance().getRiseColor());
            } else {
                viewHolder.roeTv.setTextColor(Config.getInstance().getFallColor());
            }
            viewHolder.roeTv.setText(Misc.Double2PercentWithPrefix(ConvertUtils.stringToDouble(item.getRoe(), 0.0), 2));
            // Only the exact string "crossed" gets the cross-margin label. Any other value, null
            // included, gets the other label.
            viewHolder.crossTypeTv.setText("crossed".equals(item.getMargin_mode()) ? mContext.getResources().getString(R.string.public_all_position) :
                    mContext.getResources().getString(R.string.futures_step_position));
            // A side value of 1 means long and any other value means short. The leverage follows,
            // so a long position at leverage 10 reads "<long label> 10X".
            viewHolder.positionSideTv.setText(
                    new StringBuilder().append(item.getCurrent_position_side() == 1 ? mContext.getResources().getString(R.string.futures_long) : mContext.getResources().getString(R.string.futures_short))
                            .append(" ").append(item.getLeverage()).append("X").toString());
            if (item.getCurrent_position_side() == 1) {
                viewHolder.positionSideTv.setTextColor(Config.getInstance().getRiseColor());
            } else {
                viewHolder.positionSideTv.setTextColor(Config.getInstance().getFallColor());
            }
            // The price unit is put into the format placeholder of each title string resource.
            viewHolder.openAvgPriceTitleTv.setText(String.format(mContext.getString(R.string.public_profile_portfolio_entry_price), item.getPrice_unit()));
            viewHolder.liqPriceTitleTv.setText(String.format(mContext.getString(R.string.public_profile_portfolio_est_liq_price), item.getPrice_unit()));
            // The cost price is parsed with a 0.0 fallback, then formatted to the row's own price
            // precision.
            viewHolder.openAvgPriceTv.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(item.getCost_price(), 0.0), item.getPrice_precision()));
            // The liquidation price goes to formatTsOnly as raw text, with no numeric parsing
            // here.
            viewHolder.liqPriceTv.setText(FormatUtils.formatTsOnly(item.getLiquidation_price()));
            // The future row asks for two decimals. The spot, bot and earn rows use the
            // one-argument DoubleToPercent overload.
            viewHolder.percentTv.setText(Misc.DoubleToPercent(ConvertUtils.stringToDouble(item.getPosition_percent(), 0.0), 2));
            // Hidden only on the last row. refresh calls notifyDataSetChanged, so every row
            // rebinds, and a row that was last before new items arrived gets its separator back.
            if (position == getItemCount() - 1) {
                viewHolder.separator.setVisibility(View.GONE);
            } else {
                viewHolder.separator.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof SpotViewHolder) {
            SpotViewHolder viewHolder = (SpotViewHolder) holder;
            // Spot rows show the model's name as the title and its description as the subtitle.
            viewHolder.name.setText(item.getName());
            viewHolder.tips.setText(item.getDesc());
            // The profit rate must parse as a BigDecimal.
            if (new BigDecimal(item.getProfit_rate()).compareTo(BigDecimal.ZERO) >= 0) {
                viewHolder.roeTv.setTextColor(Config.getInstance().getRiseColor());
            } else {
                viewHolder.roeTv.setTextColor(Config.getInstance().getFallColor());
            }
            // The color comes from an exact BigDecimal comparison, while the text comes from a
            // double with a 0.0 fallback. BigDecimal compareTo ignores scale, so "0", "0.00" and
            // "-0.00" all compare equal to zero and take the rise color.
            viewHolder.roeTv.setText(Misc.Double2PercentWithPrefix(ConvertUtils.stringToDouble(item.getProfit_rate(), 0.0), 2));
            viewHolder.costPriceTitleTv.setText(String.format(mContext.getString(R.string.public_profile_portfolio_cost_price), item.getPrice_unit()));
            viewHolder.lastPriceTitleTv.setText(String.format(mContext.getString(R.string.public_profile_portfolio_latest_price), item.getPrice_unit()));
            viewHolder.costPriceTv.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(item.getCost_price(), 0.0), item.getPrice_precision()));
            viewHolder.lastPriceTv.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(item.getPrice(), 0.0), item.getPrice_precision()));
            viewHolder.percentTv.setText(Misc.DoubleToPercent(ConvertUtils.stringToDouble(item.getPercent(), 0.0)));
            if (position == getItemCount() - 1) {
                viewHolder.separator.setVisibility(View.GONE);
            } else {
                viewHolder.separator.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof BotViewHolder) {
            BotViewHolder viewHolder = (BotViewHolder) holder;
            // Unlike the spot and earn rows, the bot row puts the model's title in the name view
            // and its name in the tips view.
            viewHolder.name.setText(item.getTitle());
            viewHolder.tips.setText(item.getName());
            // The rate is compared to zero exactly as a BigDecimal, so a rate of exactly zero
            // takes the rise color.
            if (new BigDecimal(item.getRate()).compareTo(BigDecimal.ZERO) >= 0) {
                viewHolder.roeTv.setTextColor(Config.getInstance().getRiseColor());
            } else {
                viewHolder.roeTv.setTextColor(Config.getInstance().getFallColor());
            }
            viewHolder.roeTv.setText(Misc.Double2PercentWithPrefix(ConvertUtils.stringToDouble(item.getRate(), 0.0), 2));
            // The annual rate gets a sign prefix and two decimals but no rise or fall color.
            viewHolder.yearProfitTv.setText(Misc.Double2PercentWithPrefix(ConvertUtils.stringToDouble(item.getYear_rate(), 0.0), 2));
            // For bot rows the allocation field fills the percent column.
            viewHolder.percentTv.setText(Misc.DoubleToPercent(ConvertUtils.stringToDouble(item.getAllocation(), 0.0)));
            if (position == getItemCount() - 1) {
                viewHolder.separator.setVisibility(View.GONE);
            } else {
                viewHolder.separator.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof EarnViewHolder) {
            EarnViewHolder viewHolder = (EarnViewHolder) holder;
            viewHolder.name.setText(item.getName());
            viewHolder.tips.setText(item.getDesc());
            // The annual profit drives both the color and the text of the return view.
            if (new BigDecimal(item.getYear_profit()).compareTo(BigDecimal.ZERO) >= 0) {
                viewHolder.roeTv.setTextColor(Config.getInstance().getRiseColor());
            } else {
                viewHolder.roeTv.setTextColor(Config.getInstance().getFallColor());
            }
            viewHolder.roeTv.setText(Misc.Double2PercentWithPrefix(ConvertUtils.stringToDouble(item.getYear_profit(), 0.0), 2));
            // The subscribe timestamp is converted through BKTimeStampToDate using the diffYearSdf
            // format.
            viewHolder.subTimeTv.setText(DateFormatUtils.BKTimeStampToDate(item.getSubscribe_time(), DateFormatUtils.diffYearSdf));
            viewHolder.percentTv.setText(Misc.DoubleToPercent(ConvertUtils.stringToDouble(item.getPercent(), 0.0)));
            if (position == getItemCount() - 1) {
                viewHolder.separator.setVisibility(View.GONE);
            } else {
                viewHolder.separator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns 0 when the backing list is null. refresh also recreates the list if it is ever null.
     */
    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * A null argument is ignored and the current rows stay. An empty list clears every row. The
     * elements are copied into the adapter's own list, so later changes to the caller's list do
     * not show until the next refresh.
     */
    public void refresh(List<PortfolioPositionModel> data) {
        if (data == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The result depends only on accountType, never on the position.
     */
    @Override
    public int getItemViewType(int position) {
        switch (accountType) {
            case FUTURES:
                return FUTURE_TYPE;
            case BOT:
                return BOT_TYPE;
            case SPOT:
                return SPOT_TYPE;
            case EARN:
                return EARN_TYPE;
        }
        return -1;
    }

    /**
     * Holds the future row's views. Each view is looked up once when the holder is created, so
     * binding never searches the hierarchy. The fields are package-private and read directly by
     * onBindViewHolder.
     */
    public static class FutureViewHolder extends RecyclerView.ViewHolder {

        ImageView exchangeIcon;
        TextView contractNameTv;
        TextView roeTv;
        TextView crossTypeTv;
        TextView positionSideTv;
        TextView openAvgPriceTitleTv;
        TextView openAvgPriceTv;
        TextView liqPriceTitleTv;
        TextView liqPriceTv;
        TextView percentTv;
        View separator;

        public FutureViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each id must exist in the future position layout, or the field stays null and
            // binding that view fails.
            exchangeIcon = itemView.findViewById(R.id.exchange_icon);
            contractNameTv = itemView.findViewById(R.id.contract_name);
            roeTv = itemView.findViewById(R.id.roe);
            crossTypeTv = itemView.findViewById(R.id.cross_type);
            positionSideTv = itemView.findViewById(R.id.position_side);
            openAvgPriceTv = itemView.findViewById(R.id.open_avg_price);
            liqPriceTv = itemView.findViewById(R.id.liq_price);
            percentTv = itemView.findViewById(R.id.percent);
            separator = itemView.findViewById(R.id.separator);
            openAvgPriceTitleTv = itemView.findViewById(R.id.open_avg_price_title);
            liqPriceTitleTv = itemView.findViewById(R.id.liq_price_title);
        }
    }

    /**
     * Holds the spot row's views: name, description, return rate, cost and latest price with their
     * titles, percent and separator.
     */
    public static class SpotViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView roeTv;
        TextView tips;
        TextView costPriceTitleTv;
        TextView costPriceTv;
        TextView lastPriceTitleTv;
        TextView lastPriceTv;
        TextView percentTv;
        View separator;

        /**
         * The ids must match the spot position layout inflated in onCreateViewHolder.
         */
        public SpotViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            roeTv = itemView.findViewById(R.id.roe);
            tips = itemView.findViewById(R.id.tips);
            costPriceTv = itemView.findViewById(R.id.cost_price);
            lastPriceTv = itemView.findViewById(R.id.last_price);
            percentTv = itemView.findViewById(R.id.percent);
            separator = itemView.findViewById(R.id.separator);
            costPriceTitleTv = itemView.findViewById(R.id.cost_price_title);
            lastPriceTitleTv = itemView.findViewById(R.id.last_price_title);
        }
    }

    /**
     * Holds the earn row's views: name, description, annual profit, subscribe time, percent and
     * separator.
     */
    public static class EarnViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView roeTv;
        TextView tips;
        TextView subTimeTv;
        TextView percentTv;
        View separator;

        /**
         * The ids must match the earn position layout. name, roe, tips, percent and separator
         * share their ids with the spot and bot rows.
         */
        public EarnViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            roeTv = itemView.findViewById(R.id.roe);
            tips = itemView.findViewById(R.id.tips);
            subTimeTv = itemView.findViewById(R.id.subscribe_time);
            percentTv = itemView.findViewById(R.id.percent);
            separator = itemView.findViewById(R.id.separator);
        }
    }

    /**
     * Holds the bot row's views: title, name, return rate, annual rate, allocation and separator.
     */
    public static class BotViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView roeTv;
        TextView tips;
        TextView yearProfitTv;
        TextView percentTv;
        View separator;

        /**
         * The ids must match the bot position layout. year_profit is the only id here that the
         * other row types do not use.
         */
        public BotViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            roeTv = itemView.findViewById(R.id.roe);
            tips = itemView.findViewById(R.id.tips);
            yearProfitTv = itemView.findViewById(R.id.year_profit);
            percentTv = itemView.findViewById(R.id.percent);
            separator = itemView.findViewById(R.id.separator);
        }
    }
}
