/*
 * Feeds a ListView with exchange requirement rows taken from a RequirementsList, showing prices in
 * the currency named by a code given with the list. setRequirements stores the list and code
 * together and triggers a redraw. getView reuses row views through a ViewHolder kept in the view
 * tag. It fills in the texts, restores the colours the holder captured from the inflated layout,
 * then restyles the row according to the item's status. The list and currency code are shared
 * state read on every getView call, so they must be set before any rows are shown.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.ExchangeGetRequirementsTask;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.BtckanIcons;
import com.joanzapata.iconify.widget.IconTextView;

import java.text.DecimalFormat;

public class ExchangeRequirementsAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private ExchangeGetRequirementsTask.RequirementsList requirements;
    private TradeType mTradeType;
    private String currencyCode;

    private Context context;

    public ExchangeRequirementsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list and currency code are replaced together, and notifyDataSetChanged makes the list
     * view re-query getCount and rebuild its rows.
     */
    public void setRequirements(ExchangeGetRequirementsTask.RequirementsList requirements,String currencyCode) {
        this.requirements = requirements;
        this.currencyCode = currencyCode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until setRequirements is called there are zero rows, so getView and getItem are not
        // reached with a null list.
        return requirements==null?0:requirements.getmRequirements().size();
    }

    @Override
    public Object getItem(int position) {
        // Only valid once setRequirements has supplied a list, since the list is read without a
        // null check.
        return requirements.getmRequirements().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A recycled row already carries its holder in the tag; only new rows are inflated and get
        // a holder, whose constructor records the layout's default colours.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.list_item_requirement, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        ExchangeGetRequirementsTask.RequirementItem item = (ExchangeGetRequirementsTask.RequirementItem) getItem(position);

        mTradeType = TradeType.fromId(item.getTraderTypeBs());
        // The price is shown after the currency symbol and a space, e.g. symbol S and price 6.5
        // give "S 6.5".
        holder.currency.setText(String.valueOf(Currency.getInstance(currencyCode).getSymbol()+" "+item.getPriceValue()));
        holder.username.setText(item.getUsername());
        holder.userId.setText("("+item.getUserId()+")");

        // With trageEnable 0 the label reflects price type (0 fixed, 1 negotiable); with 1 it
        // shows the authorized label in the hot text colour.
        if (item.getTrageEnable()==0){
            if (item.getPriceType()==0){
                holder.bargainType.setText(R.string.fixed_price);
            }else if (item.getPriceType()==1){
                holder.bargainType.setText(R.string.negotiate_price);
            }
        }else if (item.getTrageEnable()==1){
            holder.bargainType.setText(R.string.fragment_request_authorized);
            holder.bargainType.setTextColor(context.getResources().getColor(UiUtils.getAttrResId(context,R.attr.text_hot)));
        }
        // Shown as minimum and available amounts joined by a tilde, e.g. 100 and 500 give
        // "100~500".
        holder.quotaAmount.setText(item.getAmountMin() + "~" + item.getAmountAvl());
        // A rate of zero or below is shown as "--" instead of the number.
        if (item.getCreatorRate()<=0){
            UiUtils.setIconText(holder.rate, BtckanIcons.otc_order_appraise,"--");
        }else {
            UiUtils.setIconText(holder.rate, BtckanIcons.otc_order_appraise,String.valueOf(item.getCreatorRate()));
        }
        UiUtils.setIconText(holder.orders, BtckanIcons.otc_order_manager,String.valueOf(item.getCreatorOa()));
        holder.quotaText.setText(context.getString(R.string.trade_amount)+":");
        // Remaining time is split into days, hours and minutes
        long remainingTimeMinutes = (item.getRequirementRemainingTime() / 60) % 60;
        long remainingTimeHours = (item.getRequirementRemainingTime() / 3600) % 24;
        // The divisors treat the remaining time as seconds; e.g. 93784 gives 1 day,
        // (93784/3600)%24 = 2 hours and (93784/60)%60 = 3 minutes.
        long remainingTimeDays = item.getRequirementRemainingTime() / 86400;
        DecimalFormat decimalFormat = new DecimalFormat("00");

        // A recycled row may still carry the grey or hot styling of the item it showed before, so
        // the colours and background captured in the holder are restored before this item's status
        // is applied.
        holder.remainingTimeIcon.setTextColor(holder.defaultRemainingTimeColors);
        holder.currency.setTextColor(holder.defaultCurrencyColors);
        holder.username.setTextColor(holder.defaultUsernameColors);
        holder.quotaAmount.setTextColor(holder.defaultQuotaAmountColors);
        holder.quotaText.setTextColor(holder.defaultQuotaTextColors);
        holder.content.setBackgroundDrawable(holder.defaultContentBackground);

        // Status 2 marks the requirement invalid: the clock shows the invalid label in the hot
        // colour, the main texts turn secondary, and the row gets the background4 colour.
        if (item.getStatus()==2){
            holder.remainingTimeIcon.setTextColor(context.getResources().getColor(UiUtils.getAttrResId(context,R.attr.text_hot)));
            UiUtils.setIconText(holder.remainingTimeIcon,BtckanIcons.bk_clock,context.getString(R.string.requirement_status_invalid));
            holder.currency.setTextColor(context.getResources().getColor(UiUtils.getAttrResId(context,R.attr.text_secondary)));
            holder.username.setTextColor(context.getResources().getColor(UiUtils.getAttrResId(context,R.attr.text_secondary)));
            holder.quotaAmount.setTextColor(context.getResources().getColor(UiUtils.getAttrResId(context,R.attr.text_secondary)));
            holder.quotaText.setTextColor(context.getResources().getColor(UiUtils.getAttrResId(context,R.attr.text_secondary)));
            holder.content.setBackgroundColor(context.getResources().getColor(UiUtils.getAttrResId(context,R.attr.background4)));
        }else if (item.getStatus()==1){
            // Days are folded into the hour count, so the traced 93784 seconds display as "26:03".
            // Under one hour left, the same format is used but in the hot colour.
            if (remainingTimeDays*24+remainingTimeHours>0){
                UiUtils.setIconText(holder.remainingTimeIcon,BtckanIcons.bk_clock,decimalFormat.format(remainingTimeHours + remainingTimeDays * 24)+":" + decimalFormat.format(remainingTimeMinutes));
            }else {
                holder.remainingTimeIcon.setTextColor(context.getResources().getColor(UiUtils.getAttrResId(context,R.attr.text_hot)));
                UiUtils.setIconText(holder.remainingTimeIcon,BtckanIcons.bk_clock,decimalFormat.format(remainingTimeHours + remainingTimeDays * 24)+":" + decimalFormat.format(remainingTimeMinutes));
            }

        }

        return view;
    }

    /**
     * Caches a row's views plus the colours and background they had when inflated, so getView can
     * undo per-status styling.
     */
    static class ViewHolder {
        @Bind(R.id.currency)
        TextView currency;
        @Bind(R.id.bargain_type)
        TextView bargainType;
        @Bind(R.id.username)
        TextView username;
        @Bind(R.id.user_id)
        TextView userId;
        @Bind(R.id.quota_text)
        TextView quotaText;
        @Bind(R.id.quota_amount)
        TextView quotaAmount;
        @Bind(R.id.rate)
        IconTextView rate;
        @Bind(R.id.orders)
        IconTextView orders;
        @Bind(R.id.remaining_time_icon)
        IconTextView remainingTimeIcon;
        @Bind(R.id.content)
        RelativeLayout content;

        ColorStateList defaultRemainingTimeColors;
        ColorStateList defaultCurrencyColors;
        ColorStateList defaultUsernameColors;
        ColorStateList defaultQuotaAmountColors;
        ColorStateList defaultQuotaTextColors;
        Drawable defaultContentBackground;

        ViewHolder(View view) {
            // The views must be bound before their default colours can be read below.
            ButterKnife.bind(this, view);
            defaultRemainingTimeColors = remainingTimeIcon.getTextColors();
            defaultCurrencyColors = currency.getTextColors();
            defaultUsernameColors = username.getTextColors();
            defaultQuotaAmountColors = quotaAmount.getTextColors();
            defaultQuotaTextColors = quotaText.getTextColors();
            defaultContentBackground = content.getBackground();
        }
    }
}
