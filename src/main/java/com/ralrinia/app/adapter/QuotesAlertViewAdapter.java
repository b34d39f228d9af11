/*
 * Shows a list of notices, one row per TopMessages, with an icon and text chosen by the message
 * type and an optional close button. refreshMessages replaces the list and records the market id;
 * setRate and setPrecison supply the conversion rates and decimal places used by price rows, so
 * they should be called before rows bind. Closing a row removes it, appends its key to a
 * comma-separated string stored in the cache database under a per-market key, and notifies the
 * ItemRemoveListener. Tapping a row runs the message's action when it has a type.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.TickerBean;
import com.ralrinia.app.protocol.btckan.common.dao.TopMessages;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class QuotesAlertViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TopMessages> mData = new ArrayList<>();
    /**
     * Rate pair that converts the ticker's last price: last divided by rate, times rateUsd. Both
     * stay 0 until setRate is called.
     */
    private double rate;
    private double rateUsd;
    private String marketId;
    private ItemRemoveListener itemRemoveListener;
    /**
     * Decimal places passed to formatPrice for the change amount shown on price rows.
     */
    private int originalPrecison = 0;

    public QuotesAlertViewAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_quotes_alert_view, parent, false);
        return new AlertHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        AlertHolder alertHolder = (AlertHolder) viewHolder;
        final TopMessages topMessages = mData.get(position);
        // One params object sizes every icon at 19dp, shrunk to 15dp only for announcements.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.width = Misc.dpToPx(19);
        params.height = Misc.dpToPx(19);
        // Types with no case here set no text or icon; the close button and click handlers below
        // are still applied.
        switch (topMessages.type) {
            case "quick_text":
                alertHolder.content.setText(topMessages.title);
                alertHolder.icon.setLayoutParams(params);
                Glide.with(context).load(R.drawable.icon_quotes_noti).centerCrop().into(alertHolder.icon);
                break;
            case "market_status":
                alertHolder.content.setText(topMessages.title);
                alertHolder.content.setTextColor(context.getResources().getColor(R.color.red));
                alertHolder.icon.setLayoutParams(params);
                Glide.with(context).load(R.drawable.icon_quotes_alert).centerCrop().into(alertHolder.icon);
                break;
            case "announce":
                alertHolder.content.setText(topMessages.title);
                params.width = Misc.dpToPx(15);
                params.height = Misc.dpToPx(15);
                alertHolder.icon.setLayoutParams(params);
                Glide.with(context).load(R.drawable.ic_notice).centerCrop().into(alertHolder.icon);
                break;
            case "quick_text_price":

                TickerBean tickerBean = topMessages.ticker;
                // A missing title becomes "" so that title.length() below gives a span start of 0.
                if (Misc.isEmptyOrNull(topMessages.title)) {
                    topMessages.title = "";
                }
                SpannableStringBuilder spannable = new SpannableStringBuilder(topMessages.title);

                // Resulting text: title, " $", start price, two spaces, change amount, two spaces,
                // percent.
                spannable.append(" $").append(topMessages.start_price);
                spannable.append("  ");
                double price = 0;
                String rateStr = "";
                // Without a ticker the change stays 0 and the percent empty, so the row shows a
                // zero change in the fall color.
                if (tickerBean != null) {
                    price = ConvertUtils.stringToDouble(topMessages.start_price, 0.0);
                    // Change is the converted last price minus the start price. Example: last 700,
                    // rate 7, rateUsd 1, start 90 gives 100 − 90 = 10, and div(10, 90, 4) gives
                    // about 0.1111 for the percent.
                    double riseFallPrice = (tickerBean.last / rate) * rateUsd - price;

                    double priceRateDouble = ConvertUtils.div(riseFallPrice, price, 4);

                    rateStr = FormatUtils.formatPercent(priceRateDouble);

                    // From here price holds the change, which decides the color below and is the
                    // amount formatPrice prints.
                    price = riseFallPrice;
                }

                spannable.append(FormatUtils.formatPrice(price, originalPrecison))
                        .append("  ")
                        .append(rateStr);

                // The color covers everything after the title: rise color for a positive change,
                // fall color for zero or negative.
                if (price > 0) {
                    spannable.setSpan(new ForegroundColorSpan(Config.getInstance().getRiseColor()),
                            topMessages.title.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannable.setSpan(new ForegroundColorSpan(Config.getInstance().getFallColor()),
                            topMessages.title.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                alertHolder.content.setText(spannable);
                alertHolder.icon.setLayoutParams(params);
                Glide.with(context).load(R.drawable.icon_quotes_market).centerCrop().into(alertHolder.icon);
                break;
        }

        // showClose decides visibility per message; the close handler is attached either way.
        if (topMessages.showClose()) {
            alertHolder.close.setVisibility(View.VISIBLE);
        } else {
            alertHolder.close.setVisibility(View.GONE);
        }

        alertHolder.close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // position is the value captured at bind time; the range notify rebinds every
                // later row so their handlers capture their new positions.
                mData.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, mData.size() - position);
                try {
                    // Closed keys build up per market as "k1,k2,..."; the first key is stored on
                    // its own.
                    String key = "quotes_alert_closed_keys" + marketId;
                    String keysStr = BKTribeCacheDBManager.getInstance().getData(key);
                    if (Misc.isEmptyOrNull(keysStr)) {
                        keysStr = topMessages.key;
                    } else {
                        keysStr += "," + topMessages.key;
                    }
                    BKTribeCacheDBManager.getInstance().insertData(key, keysStr);
                } catch (Exception e) {
                    // If reading or appending fails, the stored value is overwritten with only
                    // this message's key; a second failure is ignored.
                    try {
                        String key = "quotes_alert_closed_keys" + marketId;
                        BKTribeCacheDBManager.getInstance().insertData(key, topMessages.key);
                    } catch (Exception ex) {
                    }
                }

                // The listener is optional and runs after the cache write.
                if (itemRemoveListener != null) {
                    itemRemoveListener.onRemove();
                }
            }
        });

        alertHolder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Rows with no action or an empty action type ignore taps.
                if (topMessages.action != null) {
                    if (!Misc.isEmptyOrNull(topMessages.action.type)) {
                        Misc.doActionByTypeId(context, topMessages.action.type, topMessages.action.param_id, null);
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    /**
     * A null list keeps both the current rows and the previous market id.
     */
    public void refreshMessages(List<TopMessages> data, String marketId) {
        if (data == null) {
            return;
        }
        this.marketId = marketId;
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setRate(double rate, double rateUsd) {
        this.rate = rate;
        this.rateUsd = rateUsd;
    }

    public void setPrecison(int originalPrecison) {
        this.originalPrecison = originalPrecison;
    }

    public void setItemRemoveListener(ItemRemoveListener itemRemoveListener) {
        this.itemRemoveListener = itemRemoveListener;
    }

    public static class AlertHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView content;
        TextView close;

        public AlertHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            content = itemView.findViewById(R.id.content);
            close = itemView.findViewById(R.id.close);
        }
    }

    public interface ItemRemoveListener {
        void onRemove();
    }
}
