/*
 * Shows payment channel quotes as a list in which one row can be checked at a time. update takes
 * the payments of the first incoming element, sorts them by the field that fits the trade way,
 * takes the top row's value as the anchor, and makes that top row the selection. onBindViewHolder
 * marks row 0 as the recommendation and shows every other row's relative difference from the
 * anchor. It also styles the selected row. Tapping a row moves the selection and rebinds every
 * row, and getCheckedChannel hands the selected entry back to the caller.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPriceDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OtcPaymentQuickAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<OTCPriceDao.PaymentsDao> mData = new ArrayList<>();

    /**
     * Index of the checked row. update resets it to 0 and a tap sets it. getCheckedChannel
     * bounds-checks it because an empty list still leaves it at 0.
     */
    private int selectPos = 0;

    /**
     * Fixed at construction. Way 1 works with quantity and coin, and way 2 with amount and
     * currency. This choice drives the sort, the anchor, the difference and the displayed value.
     */
    private int mTradeWay;
    /**
     * Quantity or amount of the top row after update sorts the list. When update receives no
     * payments it is not reassigned and keeps its previous value.
     */
    private double anchorQuantity;
    /**
     * Payment types whose rows show the alert view. Each update replaces its contents.
     */
    private List<String> lastRamp = new ArrayList<>();


    /**
     * Caches the views of one item layout so that binding only sets their content.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        TextView recommendTitleTv;
        View customBgView;
        ImageView changeLogo;
        TextView channelNameTv;
        TextView channelAlertTv;
        TextView channelCheckBoxTv;
        TextView channelTipTv;
        TextView channelQuantityTv;
        TextView channelDiffTv;
        View channelItemView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            recommendTitleTv = itemView.findViewById(R.id.recommend_title);
            customBgView = itemView.findViewById(R.id.custom_bg);
            changeLogo = itemView.findViewById(R.id.channel_logo);
            channelNameTv = itemView.findViewById(R.id.channel_name);
            channelAlertTv = itemView.findViewById(R.id.channel_alert);
            channelCheckBoxTv = itemView.findViewById(R.id.channel_checkbox);
            channelTipTv = itemView.findViewById(R.id.channel_tip);
            channelQuantityTv = itemView.findViewById(R.id.channel_quantity);
            channelDiffTv = itemView.findViewById(R.id.channel_diff);
            channelItemView = itemView.findViewById(R.id.channel_item);
        }
    }

    public OtcPaymentQuickAdapter(Context context, int tradeWay) {
        this.context = context;
        mTradeWay = tradeWay;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.otc_payment_quick_item_layout, parent, false);
        return new Holder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Holder viewHolder = (Holder) holder;
        OTCPriceDao.PaymentsDao paymentsDao = mData.get(position);
        // Row 0 is the anchor itself, so it shows the recommend title and tip instead of a
        // difference.
        if (position == 0) {
            viewHolder.recommendTitleTv.setVisibility(View.VISIBLE);
            viewHolder.channelDiffTv.setVisibility(View.GONE);
            viewHolder.channelTipTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.recommendTitleTv.setVisibility(View.GONE);
            viewHolder.channelDiffTv.setVisibility(View.VISIBLE);
            viewHolder.channelTipTv.setVisibility(View.GONE);
            // With a zero or negative anchor the ratio below has no meaning, so the difference
            // shows "--" instead.
            if (anchorQuantity <= 0) {
                viewHolder.channelDiffTv.setText("--");
            } else {
                double diff = 0.0d;
                // Relative difference from the anchor, rounded to 6 places. For way 1, anchor 0.5
                // and quantity 0.45 give (0.45 - 0.5) / 0.5 = -0.1. For way 2, anchor 100 and
                // amount 105 give 0.05. Because sorting puts the best value first, way 1 rows
                // never exceed the anchor and way 2 rows never fall below it.
                if (mTradeWay == 1) {
                    diff = ConvertUtils.divRD(paymentsDao.getQuantity() - anchorQuantity, anchorQuantity, 6);
                } else {
                    diff = ConvertUtils.divRD(paymentsDao.getAmount() - anchorQuantity, anchorQuantity, 6);
                }
                viewHolder.channelDiffTv.setText(Misc.Double2Percent(diff));
                viewHolder.channelDiffTv.setTextColor(context.getResources().getColor(R.color.red));
            }
        }

        // Background and checkbox icon token follow the current selection. The else branch must
        // restore the unchecked look because views are recycled.
        if (position == selectPos) {
            viewHolder.channelItemView.setBackgroundResource(R.drawable.otc_payment_channel_checked_bg);
            viewHolder.channelCheckBoxTv.setText("{bk-circle-check-plane}");
            viewHolder.channelCheckBoxTv.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            viewHolder.channelItemView.setBackgroundResource(R.drawable.otc_payment_channel_unchecked_bg);
            viewHolder.channelCheckBoxTv.setText("{circle-checkbox-unchecked}");
            viewHolder.channelCheckBoxTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
        }

        Glide.with(context).load(paymentsDao.getPayment().getIcon()).centerCrop().into(viewHolder.changeLogo);
        viewHolder.channelNameTv.setText(paymentsDao.getPayment().getTitle());

        // Way 1 shows the quantity followed by the coin. Way 2 shows the amount followed by the
        // currency.
        if (mTradeWay == 1) { //出售
            viewHolder.channelTipTv.setText(R.string.fiat_receive);
            viewHolder.channelQuantityTv.setText(String.valueOf(paymentsDao.getQuantity()) + " " + paymentsDao.getCoin());
        } else if (mTradeWay == 2){ //购买
            viewHolder.channelTipTv.setText(R.string.fiat_pay);
            viewHolder.channelQuantityTv.setText(String.valueOf(paymentsDao.getAmount()) + " " + paymentsDao.getCurrency());
        }

        // The alert appears only when this row's payment type is among the ramps given to the last
        // update.
        if (lastRamp == null || lastRamp.isEmpty() || !lastRamp.contains(paymentsDao.getPayment().getType())) {
            viewHolder.channelAlertTv.setVisibility(View.GONE);
        } else {
            viewHolder.channelAlertTv.setVisibility(View.VISIBLE);
        }

        // The listener captures the position at bind time. Tapping the row that is already
        // selected only records the click. Otherwise the selection moves, and the full rebind
        // repaints both the old and the new row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (selectPos == position) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                selectPos = position;
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Returns the entry at the selected index, or null when the list is empty or the index lies
     * outside it.
     */
    public OTCPriceDao.PaymentsDao getCheckedChannel() {
        if (selectPos < 0 || selectPos >= getItemCount()) return null;
        return mData.get(selectPos);
    }

    @Override
    public int getItemCount() {
        return  mData == null ? 0 : mData.size();
    }

    /**
     * Null data is ignored and the current rows stay. Otherwise only the payments of the first
     * element are used. An empty list, or a first element with null or empty payments, leaves no
     * rows.
     */
    public void update(List<OTCPriceDao.PaymentsDao> data, List<String> ramps) {
        if (data == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }

        mData.clear();
        if (data.isEmpty() || data.get(0).getPayments() == null || data.get(0).getPayments().isEmpty()) {
            mData.addAll(new ArrayList<OTCPriceDao.PaymentsDao>());
        } else {
            mData.addAll(data.get(0).getPayments());
        }

        if (lastRamp == null) {
            lastRamp = new ArrayList<>();
        }
        // Ramps are copied into the adapter's own list, so later changes to the caller's list do
        // not alter the alerts.
        lastRamp.clear();
        if (ramps != null && !ramps.isEmpty()) {
            lastRamp.addAll(ramps);
        }

        // Sorting before reading element 0 makes the anchor the largest quantity for way 1 and the
        // smallest amount for way 2. For example, way 1 quantities 0.4, 0.5 and 0.45 sort to 0.5,
        // 0.45, 0.4, giving an anchor of 0.5.
        if (!mData.isEmpty()) {
            if (mTradeWay == 1) { //出售
                Collections.sort(mData, new Comparator<OTCPriceDao.PaymentsDao>() {
                    @Override
                    public int compare(OTCPriceDao.PaymentsDao paymentsDao1, OTCPriceDao.PaymentsDao paymentsDao2) {
                        if (paymentsDao1.getQuantity() > paymentsDao2.getQuantity()) {
                            return -1;
                        } else if (paymentsDao1.getQuantity() < paymentsDao2.getQuantity()) {
                            return 1;
                        }
                        return 0;
                    }
                });

                anchorQuantity = mData.get(0).getQuantity(); //锚定虚拟币数量
            } else if (mTradeWay == 2) { //购买
                Collections.sort(mData, new Comparator<OTCPriceDao.PaymentsDao>() {
                    @Override
                    public int compare(OTCPriceDao.PaymentsDao paymentsDao1, OTCPriceDao.PaymentsDao paymentsDao2) {
                        if (paymentsDao1.getAmount() > paymentsDao2.getAmount()) {
                            return 1;
                        } else if (paymentsDao1.getAmount() < paymentsDao2.getAmount()) {
                            return -1;
                        }
                        return 0;
                    }
                });

                anchorQuantity = mData.get(0).getAmount(); //锚定法币金额
            }
        }

        // After each update the top sorted row becomes the default selection.
        selectPos = 0;
        notifyDataSetChanged();
    }



}
