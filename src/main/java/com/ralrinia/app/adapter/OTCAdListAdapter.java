/*
 * Renders a user's OTC ads as item_otc_ad rows. Each row shows direction, pair, price or premium
 * settings, trade limits, remaining inventory, listing status and a nested horizontal list of
 * payment icons. Buy and sell colours flip with the green-rise setting in Config. The delete, edit
 * and listing buttons get their click listeners once per holder. Each bind tags those buttons with
 * the row position, and a click forwards that position to OTCAdCallback. The payments from
 * setPayments go to each row's PayWayIconAdapter along with the ad's own payments and currency.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAd;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPayment;
import com.ralrinia.app.protocol.marketconfig.SiteDao;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class OTCAdListAdapter extends RecyclerView.Adapter<OTCAdListAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty. refresh replaces it with the caller's list, which may be null because
     * getItemCount checks for that.
     */
    private List<OTCAd> dataList;

    /**
     * Shared by every row's icon adapter. It stays an empty list until setPayments is called.
     */
    private List<OTCPayment> payments = new ArrayList<>();

    /**
     * Null until setCallback is called, and button clicks do nothing while it is null.
     */
    private OTCAdCallback callback;

    public OTCAdListAdapter(Context context) {
        this.context = context;
        this.dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_otc_ad, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // These tags are read by the listeners installed in the ViewHolder constructor. They must
        // be set again on every bind because holders are reused for other positions.
        holder.delete.setTag(i);
        holder.edit.setTag(i);
        holder.enable_layout.setTag(i);
        OTCAd entity = this.dataList.get(i);
        // Only direction "1" shows the buy label. Any other value, including null, shows sell, and
        // calling equals on the literal avoids a null dereference.
        holder.buyOrSold.setText("1".equals(entity.getDirection()) ? R.string.spot_buy : R.string.spot_sell);
        // The fixed-price badge is shown only when priceType is 2.
        holder.fixPrice.setVisibility(entity.getPriceType() == 2 ? View.VISIBLE : View.GONE);
        // A buy ad is green when green-rise is on and red otherwise, and a sell ad takes the
        // opposite colour. For example, direction "1" with green-rise off gives red.
        holder.buyOrSold.setTextColor(context.getResources().getColor("1".equals(entity.getDirection()) ?
                (Config.getInstance().isGreenRiseColor() ? R.color.green : R.color.red) : (Config.getInstance().isGreenRiseColor() ? R.color.red : R.color.green)));
        // The background theme attribute follows the same two choices as the text colour, so the
        // buy background always goes with the buy colour.
        holder.buyOrSold.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context,"1".equals(entity.getDirection()) ?
                (Config.getInstance().isGreenRiseColor() ? R.attr.background_btn_buy : R.attr.background_btn_sold) :
                (Config.getInstance().isGreenRiseColor() ? R.attr.background_btn_sold : R.attr.background_btn_buy))));

        // The fixed-price badge repeats the direction label's colour and background choice, so the
        // two always match.
        holder.fixPrice.setTextColor(context.getResources().getColor("1".equals(entity.getDirection()) ?
                (Config.getInstance().isGreenRiseColor() ? R.color.green : R.color.red) : (Config.getInstance().isGreenRiseColor() ? R.color.red : R.color.green)));
        holder.fixPrice.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context,"1".equals(entity.getDirection()) ?
                (Config.getInstance().isGreenRiseColor() ? R.attr.background_btn_buy : R.attr.background_btn_sold) :
                (Config.getInstance().isGreenRiseColor() ? R.attr.background_btn_sold : R.attr.background_btn_buy))));
        holder.coin.setText(entity.getCoin() + "/" + entity.getCurrency());
        // With priceType 1 the row shows both extra layouts, the reference market and the premium,
        // and commissionInFact holds the protective price. With any other priceType those layouts
        // are hidden and commissionInFact holds the static price instead.
        if (entity.getPriceType() == 1) {
            holder.layout1.setVisibility(View.VISIBLE);
            holder.layout2.setVisibility(View.VISIBLE);
            // A price of 0 is shown as "- -" rather than a formatted zero.
            if (entity.getPrice() != 0) {
                holder.price.setText(FormatUtils.formatOTCCurrency(entity.getPrice(), 4));
            } else {
                holder.price.setText("- -");
            }
            holder.otcPrice.setText(context.getResources().getString(R.string.public_unit_price) + "(" + entity.getCurrency() + ")");
            // With profitType 1 the premium is shown as a percentage. Otherwise it is an amount
            // formatted by bigDoubleFormat, and the label gets the currency suffix.
            if (entity.getProfitType() == 1) {
                holder.name2.setText(context.getResources().getString(R.string.otc_ad_premium));
                holder.premium.setText(Misc.Double2Percent(entity.getProfitRate()));
            } else {
                holder.name2.setText(context.getResources().getString(R.string.otc_ad_premium) + "(" + entity.getCurrency() + ")");
                holder.premium.setText(ConvertUtils.bigDoubleFormat(entity.getProfitRate()));
            }
            holder.otcProtectivePrice.setText(context.getResources().getString(R.string.otc_ad_protective_price) + "(" + entity.getCurrency() + ")");
            // A safe price of zero or below is shown as "- -".
            holder.commissionInFact.setText(entity.getSafePrice() <= 0 ? "- -" : FormatUtils.formatOTCCurrency(entity.getSafePrice(), 4));

            // The market title is looked up in the local market config by the ad's anchor market
            // id. An unknown id gives null and the row shows "- -".
            SiteDao siteDao = BKMarketConfigDBManager.getInstance().getSiteDao(entity.getAnchorMarketId());
            if (siteDao != null) {
                holder.market.setText(siteDao.getTitle());
            } else {
                holder.market.setText("- -");
            }
        } else {
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            // In this branch the protective-price label row is relabelled as unit price, so the
            // same row carries the static price.
            holder.otcProtectivePrice.setText(context.getResources().getString(R.string.public_unit_price) + "(" + entity.getCurrency() + ")");
            if (entity.getStaticPrice() != 0) {
                holder.commissionInFact.setText(FormatUtils.formatOTCCurrency(entity.getStaticPrice(), 4));
            } else {
                holder.commissionInFact.setText("- -");
            }
        }
        holder.otcLimit.setText(context.getResources().getString(R.string.otc_trade_limit) + "(" + entity.getCurrency() + ")");

        // The lower and upper limits are each formatted to 2 places and joined with a hyphen into
        // one range text.
        holder.commissionPrice.setText(FormatUtils.formatOTCCurrency(entity.getLowerLimit(), 2) + "-" + FormatUtils.formatOTCCurrency(entity.getUpperLimit(), 2));

        holder.otcCount.setText(context.getResources().getString(R.string.otc_ad_inventory) + "(" + entity.getCoin() + ")");
        // remaining arrives as a string and is parsed here. A null or non-numeric value makes
        // Double.parseDouble throw during binding.
        holder.commissionAmount.setText(FormatUtils.formatOTCAmount(Double.parseDouble(entity.getRemaining()), 6));
        // Status "1" shows the ready_to_sell text with its parentheses removed. Any other status
        // shows the unlisted text.
        holder.enable.setText("1".equals(entity.getStatus()) ? context.getResources().getString(R.string.ready_to_sell).replace("(","").replace(")","") : context.getResources().getString(R.string.otc_ad_unlisted));
        // A listed ad uses a fixed accent colour for both the icon and the label. Otherwise both
        // take the theme's secondary text colour.
        holder.enableIcon.setTextColor("1".equals(entity.getStatus()) ? Color.parseColor("#FF4B5FE1") : context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_secondary)));
        holder.enable.setTextColor("1".equals(entity.getStatus()) ? Color.parseColor("#FF4B5FE1") : context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_secondary)));
        // The checkbox icon is selected only for status "1", which matches the label chosen above.
        holder.enableIcon.setText((!"1".equals(entity.getStatus()) ? BtckanIcons.bk_square_checkbox_unselected_thin : BtckanIcons.bk_square_checkbox_selected_thin).getText());

        // A new icon adapter and layout manager are created on every bind, so a recycled row never
        // shows the previous ad's payment icons.
        PayWayIconAdapter adapter = new PayWayIconAdapter(context);
        holder.paymentList.setAdapter(adapter);
        holder.paymentList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter.refresh(entity.getPayments(), payments,entity.getCurrency());
    }

    public void refresh(List<OTCAd> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Throws if position is out of range. The full-data notify rebinds every row, which rewrites
     * the position tags of rows that shift up.
     */
    public void remove(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Goes through getItemCount, so a null list also counts as empty.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return this.dataList != null ? this.dataList.size() : 0;
    }

    /**
     * Declared as an inner class so the button listeners can read the adapter's current callback
     * field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView buyOrSold, coin, otcPrice, price, otcLimit, otcCount, otcProtectivePrice, commissionInFact, market, premium, commissionAmount;
        public LinearLayout delete, edit, enable_layout;
        public TextView enable;
        public IconTextView enableIcon;

        TextView fixPrice;
        RecyclerView paymentList;
        public AutofitTextView commissionPrice;
        TextView name1, name2;
        LinearLayout layout1, layout2;

        public ViewHolder(View view) {
            super(view);

            buyOrSold = view.findViewById(R.id.buy_or_sold);
            coin = view.findViewById(R.id.coin);
            otcPrice = view.findViewById(R.id.otc_price);

            market = view.findViewById(R.id.market);
            premium = view.findViewById(R.id.premium);

            price = view.findViewById(R.id.price);
            otcLimit = view.findViewById(R.id.otc_limit);
            otcCount = view.findViewById(R.id.otc_count);
            otcProtectivePrice = view.findViewById(R.id.otc_protective_price);


            commissionPrice = view.findViewById(R.id.commission_price);
            commissionAmount = view.findViewById(R.id.commission_amount);
            commissionInFact = view.findViewById(R.id.commission_in_fact);

            delete = view.findViewById(R.id.delete);
            edit = view.findViewById(R.id.edit);
            enable = view.findViewById(R.id.enable);
            enableIcon = view.findViewById(R.id.enable_icon);
            enable_layout = view.findViewById(R.id.enable_layout);

            fixPrice = view.findViewById(R.id.fix_price);
            paymentList = view.findViewById(R.id.payment_list);
            name1 = view.findViewById(R.id.name1);
            name2 = view.findViewById(R.id.name2);

            layout1 = view.findViewById(R.id.layout1);
            layout2 = view.findViewById(R.id.layout2);

            // The listeners are installed once per holder and read the view tag only at click
            // time, so they follow whichever position the holder was last bound to.
            delete.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (callback != null) {
                        callback.cancelOrder((Integer) v.getTag());
                    }
                }
            });
            edit.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (callback != null) {
                        callback.editOrder((Integer) v.getTag());
                    }
                }
            });
            enable_layout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (callback != null) {
                        callback.enableOrder((Integer) v.getTag());
                    }
                }
            });
        }
    }

    /**
     * Receives adapter positions. The caller can map a position to its ad through getDataList.
     */
    public interface OTCAdCallback {
        void cancelOrder(int position);

        void editOrder(int position);

        void enableOrder(int position);
    }

    public void setCallback(OTCAdCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes to it show up on the next
     * notify.
     */
    public List<OTCAd> getDataList() {
        return dataList;
    }

    /**
     * Only stores the reference and sends no notify, so rows already on screen keep their icons
     * until they are bound again.
     */
    public void setPayments(List<OTCPayment> payments) {
        this.payments = payments;
    }
}
