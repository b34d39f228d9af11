/*
 * Lists a copy trader's closed positions as cards, each with a share button. A card shows side,
 * contract, margin mode and leverage, realized profit and return, amounts, prices, and open and
 * close times. The followType flag, fixed at construction, decides whether a card shows the trader
 * being copied (avatar and name) or the profit share instead. refresh replaces the rows and append
 * adds a page; both ignore a null list and rebind every row. Tapping share opens a ShareDialog
 * built from that row's bean.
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
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTraderHistoryPositionBean;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CopyTraderHistoryOrderListAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<CopyTraderHistoryPositionBean> mData = new ArrayList<>();

    /**
     * True for the follower's view, where each card names the followed trader; false shows the
     * profit-share field instead.
     */
    private boolean followType;

    public CopyTraderHistoryOrderListAdapter(Context context, boolean followType) {
        this.mContext = context;

        this.followType = followType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_copy_trader_history_positions_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CopyTraderHistoryPositionBean itemBean = mData.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        //合约类型
        if (2 == itemBean.getPosition_side()) {//看空
            // Side 2 is short and any other value is long. The colours swap with the green-rise
            // setting, so a short card is red when green means rise and green otherwise.
            viewHolder.buy_or_sold.setText(mContext.getResources().getString(R.string.futures_position_short));
            viewHolder.buy_or_sold.setBackground(mContext.getResources().getDrawable(Config.getInstance().isGreenRiseColor() ? R.drawable.btn_action_solid_red : R.drawable.btn_action_solid_green));
        } else {
            viewHolder.buy_or_sold.setText(mContext.getResources().getString(R.string.position_long_L));
            viewHolder.buy_or_sold.setBackground(mContext.getResources().getDrawable(Config.getInstance().isGreenRiseColor() ? R.drawable.btn_action_solid_green : R.drawable.btn_action_solid_red));
        }
        //交易对
        viewHolder.contract_name.setText(itemBean.getContract_name());
        //保证金模式
        viewHolder.deposit_model.setText(mContext.getResources().getString("crossed".equals(itemBean.getMargin_mode()) ? R.string.public_all_position : R.string.futures_step_position) + " " + itemBean.getLeverage() + "X");
        // The realized-profit title embeds the margin symbol, as do the margin and price titles
        // below, so all amounts on the card name the same currency.
        viewHolder.realized_title.setText(String.format("平仓收益(%s)", itemBean.getMargin_symbol()));
        //平仓收益
        viewHolder.profit.setText(FormatUtils.formatTsOnly(FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(itemBean.getProfit(), 0.0d), itemBean.getMargin_precision_display())));
        //收益率
        if (new BigDecimal(itemBean.getRoe()).compareTo(BigDecimal.ZERO) >= 0) {
            // Return is compared as a BigDecimal, so zero counts as a gain: roe "0" shows "+0%"
            // and "-1.5" shows "-1.5%". The profit text takes the return's colour, not one based
            // on its own sign.
            viewHolder.roe_ratio.setText(("+" + itemBean.getRoe() + "%"));
            viewHolder.roe_ratio.setTextColor(Config.getInstance().getRiseColor());
            viewHolder.profit.setTextColor(Config.getInstance().getRiseColor());
        } else {
            viewHolder.roe_ratio.setText(itemBean.getRoe() + "%");
            viewHolder.roe_ratio.setTextColor(Config.getInstance().getFallColor());
            viewHolder.profit.setTextColor(Config.getInstance().getFallColor());
        }
        //持仓数量标题
        viewHolder.number_of_positions_title.setText(mContext.getResources().getString(R.string.number_of_positions,itemBean.getQuantity_unit()));
        //持仓数量
        if("cont".equalsIgnoreCase(itemBean.getTrade_unit())){
            // For trade unit "cont" (in any case) the formatted amount also goes through
            // subZeroAndDot; other units show the formatTsOnly result unchanged.
            viewHolder.number_of_positions.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatTsOnly(itemBean.getPosition_amount_display())));
        }else {
            viewHolder.number_of_positions.setText(FormatUtils.formatTsOnly(itemBean.getPosition_amount_display()));
        }
        //保证金
        viewHolder.margin_title.setText(mContext.getResources().getString(R.string.futures_bond) + " (" + itemBean.getMargin_symbol() + ")");
        //使用保证金
        viewHolder.bond.setText(FormatUtils.formatTsOnly(FormatUtils.formatContractAmount(Double.parseDouble(itemBean.getMargin()), itemBean.getMargin_precision_display())));
        //开仓均价
        viewHolder.entry_price_title.setText(mContext.getResources().getString(R.string.futures_cost_price) + " (" + itemBean.getMargin_symbol() + ")");
        // Entry and close prices are shown as formatTsOnly returns them, without the
        // margin-precision formatting applied to profit and margin.
        viewHolder.entry_price.setText(FormatUtils.formatTsOnly(itemBean.getCost_price()));
        //平仓均价
        viewHolder.close_price_title.setText(mContext.getResources().getString(R.string.futures_close_price) + " (" + itemBean.getMargin_symbol() + ")");
        viewHolder.close_price.setText(FormatUtils.formatTsOnly(itemBean.getClose_price()));

        //开仓时间
        viewHolder.open_time.setText(DateFormatUtils.BKTimeStampToDate(itemBean.getCreated_at(), DateFormatUtils.simpleDateFormatWhole));
        //平仓时间
        viewHolder.close_time.setText(DateFormatUtils.BKTimeStampToDate(itemBean.getUpdated_at(), DateFormatUtils.simpleDateFormatWhole));


        // On a following card the profit-share views are INVISIBLE, so they still take up space.
        // On the trader's own card the trader header is GONE and takes no space.
        if (followType) {
            viewHolder.copy_trader_view.setVisibility(View.VISIBLE);
            viewHolder.profit_share_title.setVisibility(View.INVISIBLE);
            viewHolder.profit_share.setVisibility(View.INVISIBLE);
            // The avatar uses the default image both while loading and on failure, and is
            // center-cropped.
            if (itemBean.getTrader() != null) {
                viewHolder.copy_trader_name.setText(itemBean.getTrader().getNickname());
                Glide.with(mContext)
                        .load(itemBean.getTrader().getAvatar())
                        .placeholder(R.drawable.image_default_avatar)
                        .error(R.drawable.image_default_avatar)
                        .centerCrop()
                        .into(viewHolder.copy_trader_avatar);
            }
        } else {
            viewHolder.copy_trader_view.setVisibility(View.GONE);
            viewHolder.profit_share_title.setVisibility(View.VISIBLE);
            viewHolder.profit_share.setVisibility(View.VISIBLE);
            viewHolder.profit_share.setText(itemBean.getProfit_share());
        }
        // The listener is replaced on every bind so it captures this row's bean. The last
        // constructor argument tags the share as coming from the trader's order history.
        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemBean == null) {
                    return;
                }

                // The dialog needs an Activity, obtained from the adapter's context, along with
                // the current user id.
                ShareDialog shareDialog = new ShareDialog(Misc.getActivity(mContext), Config.getInstance().getUserId(), itemBean, "ct_trader_order_history");
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Adds a page of positions after the current rows; a null list is ignored.
     */
    public void append(List<CopyTraderHistoryPositionBean> list) {
        if (list == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the existing row list instead of replacing its reference; a null list is
     * ignored and leaves the current rows in place.
     */
    public void refresh(List<CopyTraderHistoryPositionBean> list) {
        if (list == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holds every view of one position card, looked up once when the holder is created so that
     * binding does no view searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ViewGroup copy_trader_view;
        ImageView copy_trader_avatar;
        TextView copy_trader_name;
        TextView buy_or_sold;
        TextView contract_name;
        TextView deposit_model;
        TextView share;
        TextView realized_title;
        TextView profit;
        TextView roe_ratio;
        TextView number_of_positions_title;
        TextView number_of_positions;
        TextView margin_title;
        TextView bond;
        TextView entry_price_title;
        TextView entry_price;
        TextView close_price_title;
        TextView close_price;
        TextView profit_share_title;
        TextView profit_share;
        TextView open_time;
        TextView close_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            copy_trader_view = itemView.findViewById(R.id.copy_trader_view);
            copy_trader_avatar = itemView.findViewById(R.id.copy_trader_avatar);
            copy_trader_name = itemView.findViewById(R.id.copy_trader_name);
            buy_or_sold = itemView.findViewById(R.id.buy_or_sold);
            contract_name = itemView.findViewById(R.id.contract_name);
            deposit_model = itemView.findViewById(R.id.deposit_model);
            share = itemView.findViewById(R.id.share);
            realized_title = itemView.findViewById(R.id.realized_title);
            profit = itemView.findViewById(R.id.profit);
            roe_ratio = itemView.findViewById(R.id.roe_ratio);
            number_of_positions_title = itemView.findViewById(R.id.number_of_positions_title);
            number_of_positions = itemView.findViewById(R.id.number_of_positions);
            margin_title = itemView.findViewById(R.id.margin_title);
            bond = itemView.findViewById(R.id.bond);
            entry_price_title = itemView.findViewById(R.id.entry_price_title);
            entry_price = itemView.findViewById(R.id.entry_price);
            close_price_title = itemView.findViewById(R.id.close_price_title);
            close_price = itemView.findViewById(R.id.close_price);
            profit_share_title = itemView.findViewById(R.id.profit_share_title);
            profit_share = itemView.findViewById(R.id.profit_share);
            open_time = itemView.findViewById(R.id.open_time);
            close_time = itemView.findViewById(R.id.close_time);


        }
    }
}
