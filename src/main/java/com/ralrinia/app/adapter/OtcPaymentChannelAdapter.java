/*
 * Lists fiat payment channels ordered so the channel with the largest quantity comes first as the
 * recommended one, and lets the user check one channel at a time. update copies and sorts the
 * channels, takes the first one's quantity as the anchor, records which ramps get an alert, and
 * resets the selection to the first row. Every other row shows its quantity's difference from the
 * anchor as a percentage. The selection is kept in selectPos, changed by row clicks and read back
 * through getCheckedChannel.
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

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.assets.OtcFiatPriceBean;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OtcPaymentChannelAdapter  extends RecyclerView.Adapter {
    private List<OtcFiatPriceBean> mData = new ArrayList<>();
    private Context context;
    /**
     * Index of the checked row. It is 0 after every update and is compared against the position
     * each row was bound with.
     */
    private int selectPos = 0;

    /**
     * Ramps whose rows show the alert view, copied from the list passed to update.
     */
    private List<String> lastRamp = new ArrayList<>();
    /**
     * Quantity string of the first row after sorting, used as the base for every other row's
     * percentage difference.
     */
    private String anchorQuantity;

    public OtcPaymentChannelAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.otc_payment_channel_item_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        OtcFiatPriceBean priceBean = mData.get(position);

        // The top row is the anchor itself, so it shows the recommend title and tip instead of a
        // difference.
        if (position == 0) {
            h.recommendTitleTv.setVisibility(View.VISIBLE);
            h.channelDiffTv.setVisibility(View.GONE);
            h.channelTipTv.setVisibility(View.VISIBLE);
        } else {
            h.recommendTitleTv.setVisibility(View.GONE);
            h.channelDiffTv.setVisibility(View.VISIBLE);
            h.channelTipTv.setVisibility(View.GONE);

            // A non-positive anchor, with zero also being the default given to stringToDouble,
            // shows "--" rather than being used as a divisor.
            if (ConvertUtils.stringToDouble(anchorQuantity, 0.0) <= 0) {
                h.channelDiffTv.setText("--");
            } else {
                // Relative difference (quantity - anchor) / anchor, with 6 as the scale argument.
                // For example, anchor 200 and quantity 190 give (190 - 200) / 200 = -0.05,
                // formatted by Misc.Double2Percent. Rows are sorted by descending quantity, so
                // this value is zero or negative.
                double diff = ConvertUtils.divRD(
                        ConvertUtils.stringToDouble(priceBean.quantity, 0.0) - ConvertUtils.stringToDouble(anchorQuantity, 0.0),
                        ConvertUtils.stringToDouble(anchorQuantity, 0.0),
                        6
                );
                h.channelDiffTv.setText(Misc.Double2Percent(diff));
                h.channelDiffTv.setTextColor(context.getResources().getColor(R.color.red));
            }
        }

        // Both branches restyle the row so a reused holder loses a previous checked state.
        if (position == selectPos) {
            h.channelItemView.setBackgroundResource(R.drawable.otc_payment_channel_checked_bg);
            h.channelCheckBoxTv.setText("{bk-circle-check-plane}");
            h.channelCheckBoxTv.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            h.channelItemView.setBackgroundResource(R.drawable.otc_payment_channel_unchecked_bg);
            h.channelCheckBoxTv.setText("{circle-checkbox-unchecked}");
            h.channelCheckBoxTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
        }

        Glide.with(context).load(priceBean.icon).centerCrop().into(h.changeLogo);
        h.channelNameTv.setText(priceBean.rampName);
        h.channelQuantityTv.setText(priceBean.quantity);

        // The alert shows only when this channel's ramp is in the list given to the last update.
        if (lastRamp == null || lastRamp.isEmpty() || !lastRamp.contains(priceBean.ramp)) {
            h.channelAlertTv.setVisibility(View.GONE);
        } else {
            h.channelAlertTv.setVisibility(View.VISIBLE);
        }

        // The handler keeps the position this row was bound with. Clicking another row moves the
        // selection and rebinds every row so the old and new checks both repaint.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Tapping the already checked row only records the click.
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

    public OtcFiatPriceBean getCheckedChannel() {
        // Returns null when no row exists; with an empty list, selectPos 0 is out of range.
        if (selectPos < 0 || selectPos >= getItemCount()) {
            return null;
        }
        return mData.get(selectPos);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void update(List<OtcFiatPriceBean> list, List<String> lastRamp) {
        // A null list is ignored and keeps the current channels, anchor, alerts and selection.
        if (list == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(list);

        // Sorts descending by numeric quantity, so "150", "200", "180" become 200, 180, 150; the
        // values are compared as doubles, not as strings.
        Collections.sort(mData, new Comparator<OtcFiatPriceBean>() {
            @Override
            public int compare(OtcFiatPriceBean o1, OtcFiatPriceBean o2) {
                if (ConvertUtils.stringToDouble(o1.quantity, 0.0) > ConvertUtils.stringToDouble(o2.quantity, 0.0)) {
                    return -1;
                } else if (ConvertUtils.stringToDouble(o1.quantity, 0.0) < ConvertUtils.stringToDouble(o2.quantity, 0.0)){
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // With an empty list the anchor keeps its earlier value, though no row then uses it.
        if (!mData.isEmpty()) {
            anchorQuantity = mData.get(0).quantity;
        }

        if (this.lastRamp == null) {
            this.lastRamp = new ArrayList<>();
        }
        // The elements are copied, so later changes to the caller's list do not affect the alerts.
        this.lastRamp.clear();
        if (lastRamp != null && !lastRamp.isEmpty()) {
            this.lastRamp.addAll(lastRamp);
        }

        // The selection returns to the top, recommended channel after each update.
        selectPos = 0;
        notifyDataSetChanged();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private TextView recommendTitleTv;
        private View customBgView;
        private ImageView changeLogo;
        private TextView channelNameTv;
        private TextView channelAlertTv;
        private TextView channelCheckBoxTv;
        private TextView channelTipTv;
        private TextView channelQuantityTv;
        private TextView channelDiffTv;
        private View channelItemView;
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
}
