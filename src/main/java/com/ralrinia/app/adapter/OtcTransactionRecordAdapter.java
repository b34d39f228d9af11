/*
 * Lists trade orders as one card per order and opens an order's details page when its card is
 * tapped. refresh replaces the held orders, load appends to them, and both rebind the whole list.
 * Binding derives the side label and colours from the order direction and the rise-colour setting.
 * It takes the status text and colour from the order status, and the time, quantity, total and
 * counterparty from the order's fields. bindImage is public and static and loads an avatar as a
 * rounded image with a default avatar resource.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.trade.otc.OTCOrderDetailsActivity;
import com.ralrinia.app.protocol.btckan.OtcOrderDao;
import com.ralrinia.app.protocol.btckan.common.model.OrderPhase;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class OtcTransactionRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Orders in display order. The list starts empty and is filled by refresh or load.
     */
    private List<OtcOrderDao> dataList;
    private final Context context;
    private int decimal;

    public OtcTransactionRecordAdapter(Context context, int decimal) {
        super();
        this.context = context;
        this.decimal = decimal;
        dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_otc_transaction_record, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final OtcOrderDao item = dataList.get(position);
        // An order counts as a buy when its direction id equals TradeType.BUY's id. Every other
        // direction is shown as a sell.
        boolean isBuy = item.getDirection() == TradeType.BUY.getId();
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The listener captures this row's order, so a tap opens details for the order bound at
        // that moment.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                OTCOrderDetailsActivity.startActivity(context, item.getId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 买卖
        viewHolder.buyOrSold.setText(isBuy ? R.string.spot_buy : R.string.spot_sell);
        // A buy takes the rise colour and a sell the fall colour. With green-rise on, buy is green
        // and sell is red; otherwise the two swap. The background attribute below follows the same
        // swap.
        viewHolder.buyOrSold.setTextColor(context.getResources().getColor(isBuy ?
                (Config.getInstance().isGreenRiseColor() ? R.color.green : R.color.red)
                : (Config.getInstance().isGreenRiseColor() ? R.color.red : R.color.green)));
        viewHolder.buyOrSold.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context,
                isBuy ?
                        (Config.getInstance().isGreenRiseColor() ? R.attr.background_btn_buy : R.attr.background_btn_sold)
                        : (Config.getInstance().isGreenRiseColor() ? R.attr.background_btn_sold : R.attr.background_btn_buy)
        )));
        //币种
        viewHolder.coin.setText(String.format("%s/%s", item.getCoin(), item.getCurrency()));
        // 订单状态
        if (OrderPhase.WAIT_PAY == item.getStatus() && item.getUser() != null
                && "banxa".equals(item.getUser().getNickName())) {
            // A waiting-for-payment order whose counterparty has this specific nickname has its
            // status overwritten with code 6. The change is made on the order object itself, so it
            // stays in dataList and holds on later binds too.
            item.setStatus(6);
        }
        // The order's own status text is set first. Cases below that do not call setText keep this
        // text and change only its colour and the more icon.
        viewHolder.statusText.setText(item.getOrderStatus(context));
        // Each listed case sets both the colour and the more icon, so a recycled card never keeps
        // another order's styling. UNKNOWN is the only listed case that hides the icon.
        switch (item.getStatus()) {
            case UNKNOWN:
                viewHolder.statusText.setText(R.string.unknown);
                viewHolder.statusText.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
                viewHolder.more.setVisibility(View.GONE);
                break;
            case WAIT_CONFIRM:
                viewHolder.statusText.setText(R.string.otc_unconfirmed);
                viewHolder.statusText.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_light_blue)));
                viewHolder.more.setVisibility(View.VISIBLE);
                break;
            case WAIT_PAY:
                viewHolder.statusText.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_light_blue)));
                viewHolder.more.setVisibility(View.VISIBLE);
                break;
            case ARBITRATING:
                viewHolder.statusText.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_light_blue)));
                viewHolder.more.setVisibility(View.VISIBLE);
                break;
            case FAILED:
                viewHolder.statusText.setText(R.string.spot_tip_pay_failure);
                viewHolder.statusText.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
                viewHolder.more.setVisibility(View.VISIBLE);
                break;
            case CANCEL_WAIT_DEAL:
                viewHolder.statusText.setText(R.string.cancel_wait_handle);
                viewHolder.statusText.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
                viewHolder.more.setVisibility(View.VISIBLE);
                break;
            case CANCELLED:
                viewHolder.statusText.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
                viewHolder.more.setVisibility(View.VISIBLE);
                break;
            case FINISHED:
                viewHolder.statusText.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_light_blue)));
                viewHolder.more.setVisibility(View.VISIBLE);
                break;
            case UNRELEASED:
                viewHolder.statusText.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_light_blue)));
                viewHolder.more.setVisibility(View.VISIBLE);
                break;
            case RELEASED_WAIT_DEAL:
                viewHolder.statusText.setText(R.string.cross_wait_handle);
                viewHolder.statusText.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_light_blue)));
                viewHolder.more.setVisibility(View.VISIBLE);
                break;
        }

        // Unread messages show the badge. Using INVISIBLE rather than GONE keeps the card's layout
        // unchanged while the badge is hidden.
        if (item.getUnreadMsgCount() > 0) {
            viewHolder.unPaid.setVisibility(View.VISIBLE);
        } else {
            viewHolder.unPaid.setVisibility(View.INVISIBLE);
        }

        // If reading the time throws NumberFormatException, the trace is printed and time stays 0,
        // which is then formatted like any other value. The value is treated as seconds and
        // multiplied by 1000 for the formatter; for example, 90 becomes 90000.
        long time = 0;
        try {
            time = item.getTime();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // 时间
        viewHolder.time.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(viewHolder.time.getContext(), time * 1000));

        // 交易数量
        viewHolder.amountHint.setText(String.format("%1$s(%2$s)", context.getText(R.string.spot_amount), item.getCoin()));
        // The traded quantity is shown with 8 decimal places, under a header that names the coin.
        viewHolder.amount.setText(FormatUtils.formatOTCAmount(item.getTradeQuantity(), 8));

        // 交易总额
        viewHolder.priceTotalHint.setText(String.format("%1$s(%2$s)", context.getText(R.string.otc_order_trade_amount), item.getCurrency()));
        // The total is shown with 2 decimal places, under a header that names the currency.
        viewHolder.priceTotal.setText(FormatUtils.formatOTCOrderTotal(item.getAmount(), 2));

        // 商家信息
        if (item.getUser() != null) {
            // With a counterparty, the nickname and avatar are shown. Without one, the name is
            // cleared and bindImage gets a null url, so a recycled card does not keep another
            // order's counterparty.
            viewHolder.sellerName.setText(item.getUser().getNickName());
            bindImage(viewHolder.sellerAvatar.getContext(), viewHolder.sellerAvatar, item.getUser().getAvatar());
        } else {
            viewHolder.sellerName.setText("");
            bindImage(viewHolder.sellerAvatar.getContext(), viewHolder.sellerAvatar, null);
        }
    }

    /**
     * Replaces all rows; null data leaves the list empty.
     */
    public void refresh(List<OtcOrderDao> data) {
        dataList.clear();
        if (data != null)
            dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends orders after the current ones. Null data adds nothing but still triggers a full
     * rebind.
     */
    public void load(List<OtcOrderDao> data) {
        if (data != null)
            dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * True when no orders are held.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Inner holder that caches the views of one order card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView buyOrSold;
        TextView coin;
        View unPaid;
        TextView statusText;
        IconTextView more;
        TextView amountHint;
        TextView priceTotalHint;
        TextView time;
        TextView amount;
        TextView priceTotal;
        ImageView sellerAvatar;
        TextView sellerName;

        public ViewHolder(View itemView) {
            super(itemView);
            buyOrSold = itemView.findViewById(R.id.buy_or_sold);
            coin = itemView.findViewById(R.id.coin);
            unPaid = itemView.findViewById(R.id.un_paid);
            statusText = itemView.findViewById(R.id.status_text);
            more = itemView.findViewById(R.id.more);
            amountHint = itemView.findViewById(R.id.amount_hint);
            priceTotalHint = itemView.findViewById(R.id.price_total_hint);
            time = itemView.findViewById(R.id.time);
            amount = itemView.findViewById(R.id.amount);
            priceTotal = itemView.findViewById(R.id.price_total);
            sellerAvatar = itemView.findViewById(R.id.seller_avatar);
            sellerName = itemView.findViewById(R.id.seller_name);
        }
    }

    private String formatNumber(String num) {
        if (!TextUtils.isEmpty(num)) {
            try {
                if (decimal == -1) {
                    num = ConvertUtils.bigDoubleFormat(num);
                } else {
                    num = FormatUtils.formatToFixDecimalString(Double.parseDouble(num), decimal);
                }
            } catch (NumberFormatException ignored) {
                return num;
            }
            num = ConvertUtils.replaceSeparator(num);
        } else {
            num = "--";
        }
        return num;
    }

    /**
     * Loads url into imageView as a rounded image through BKGlideHelper with 55 as given. The
     * default avatar resource is passed for both drawable arguments, and onBindViewHolder calls
     * this with a null url when an order has no counterparty.
     */
    public static void bindImage(Context context, ImageView imageView, String url) {
        int defaultRes = R.drawable.image_default_avatar;
        BKGlideHelper.loadRoundImage(context, url, 55, defaultRes, defaultRes, imageView);
    }
}
