/*
 * Renders a timeline of market monitoring alerts. Each row shows the coin, the message, a signed
 * percentage change, an HH:mm time and a label whose text comes from a filter-type map and whose
 * dot and badge colours depend on the alert type. ViewHolder builds a MarketStaringItemBean for
 * each row and hands it to the data binding, and the static "background" binding adapter lets the
 * layout apply the bean's drawable id. updateConfig fills the type-to-name map only once, so rows
 * bound before it show an empty label until the refresh it triggers. Tapping a row opens the quote
 * detail for its market id and, when a local pair config exists, sends an analytics event.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.databinding.ItemMarketStaringBinding;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.model.MarketStaringItemBean;
import com.ralrinia.app.protocol.btckan.GetMarketStaringTask;
import com.ralrinia.app.protocol.btckan.GetStaringFilterTask;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketStaringAdapter extends RecyclerView.Adapter {
    private List<GetMarketStaringTask.MarketStaringItem> mData = new ArrayList<>();
    private Context context;

    /**
     * Keys are filter ids turned into strings, so they match the string type of each item.
     */
    private Map<String, String> configMap = new HashMap<>();

    public MarketStaringAdapter(Context context){
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_market_staring, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GetMarketStaringTask.MarketStaringItem item = mData.get(position);
        ViewHolder staringHolder = (ViewHolder) holder;
        staringHolder.bind(item);
        staringHolder.binding.executePendingBindings();
        // The content view may be null in the generated binding, so the click listener is attached
        // only when it is present.
        if (staringHolder.binding.content != null) {
            staringHolder.binding.content.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The position is captured at bind time, and this check stops a stale position
                    // from reading past the end of a list that has shrunk since.
                    if (mData == null || position < 0 || position > mData.size()-1) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (!Misc.isEmptyOrNull(mData.get(position).getMarket_id())){
                        QuotesDetailActivity.startActivity(context, mData.get(position).getMarket_id());
                        // The detail screen has already opened at this point. A missing pair
                        // config only skips the analytics event.
                        final MarketPairConfig mPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(mData.get(position).getMarket_id());
                        if (mPairConfig == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }

                        // Example: symbol "abc_d" with market currency "USD" gives the trade name
                        // "abc d/USD".
                        String tickerCoin = mPairConfig.getSymbol().replace("_", " ");
                        tickerCoin = tickerCoin + "/" + mPairConfig.getMarketCurrency();
                        BKSensorsManager.sendEvent("MarketTradepairClick",
                                BKSensorsManager.getMarkerString("secondary_pagetype", "monitor"),
                                BKSensorsManager.getMarkerString("market_previous", "market"),
                                BKSensorsManager.getMarkerString("exchange", mPairConfig.getSiteNameEn()),
                                BKSensorsManager.getMarkerString("trade_name", tickerCoin));

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * Lets the layout set a TextView background from a drawable resource id through the
     * "background" attribute.
     */
    @BindingAdapter("background")
    public static void setBackground(TextView view, @DrawableRes int resId) {
        view.setBackgroundResource(resId);
    }

    /**
     * A null list keeps the existing map. When ids repeat, the last name wins.
     */
    private void updateConfigMap(List<GetStaringFilterTask.StaringFilterTypeBean> filters) {
        if (filters != null) {
            configMap = new HashMap<>();
            for (GetStaringFilterTask.StaringFilterTypeBean item: filters) {
                configMap.put(String.valueOf(item.id), item.name);
            }
        }
    }

    public void updateConfig(List<GetStaringFilterTask.StaringFilterTypeBean> filters) {
        // Once the map holds entries, later calls are ignored even if they pass different filters.
        if (configMap != null && !configMap.isEmpty()) {
            // Do nothing if it's already initialized.
            return;
        }
        updateConfigMap(filters);
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored. Elements are copied into the adapter's own list, so the caller's
     * list can change later without affecting the rows.
     */
    public void updateList(List<GetMarketStaringTask.MarketStaringItem> dataList) {
        if (dataList == null) {
            return;
        }

        if (mData != null){
            mData.clear();
        } else {
            mData = new ArrayList<>();
        }
        mData.addAll(dataList);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ItemMarketStaringBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(GetMarketStaringTask.MarketStaringItem data) {
            MarketStaringItemBean bean = new MarketStaringItemBean();
            // The coin name may arrive URL-encoded. The one-argument decode uses the platform
            // default charset.
            bean.staringCoin.set(URLDecoder.decode(data.getCoin()));
            bean.staringContent.set(data.getChange_message());
                // The sign comes only from whether the text contains "-". For example, "2.5"
                // becomes "+2.5%", "-1.2" stays "-1.2%" and "0" becomes "+0%".
                if(data.getChange_percentage().contains("-")){
                    bean.staringDiff.set(data.getChange_percentage()+"%");
                }else{
                    bean.staringDiff.set("+"+data.getChange_percentage() + "%");
                }
            // The time is a count of seconds held as a string, multiplied by 1000 to get
            // milliseconds. Long.valueOf throws NumberFormatException on non-numeric text.
            bean.staringTime.set(DateFormatUtils.formatHHMM(Long.valueOf(data.getTime())* 1000L));
            String content = configMap.containsKey(data.getType()) ? configMap.get(data.getType()) : "";
            int resDotMiddle = R.drawable.timeline_red_dot_middle, resBtnBg = R.drawable.shape_round_corner_red;
            // Types are matched as strings. Types "3", "5", "7" and "9" are green, while "4", "6",
            // "8", "10" and every other type use red, which is also the starting value.
            switch (data.getType()){
                case "3":
                case "5":
                case "7":
                case "9":
                    resDotMiddle = R.drawable.timeline_green_dot_middle;
                    resBtnBg = R.drawable.shape_round_corner_green;


                    break;
                case "4":
                case "6":
                case "8":
                case "10":
                    resDotMiddle = R.drawable.timeline_red_dot_middle;
                    resBtnBg = R.drawable.shape_round_corner_red;


                    break;
                default:
                    resDotMiddle = R.drawable.timeline_red_dot_middle;
                    resBtnBg = R.drawable.shape_round_corner_red;


                    break;
            }
            // The dot is set directly on the view, while the badge background travels through the
            // bean to the binding adapter.
            binding.timeDot.setBackgroundResource(resDotMiddle);
            bean.staringInfo.set(content);
            bean.infoBg.set(resBtnBg);
            // With the green-rise preference, a negative change is red and any other change is
            // green. Without it the colours are swapped.
            if (data.getChange_percentage().contains("-")) {

                if (Config.getInstance().isGreenRiseColor()) {
                    binding.diff.setTextColor(context.getResources().getColor(R.color.chart_red));
                } else {
                    binding.diff.setTextColor(context.getResources().getColor(R.color.chart_green));
                }
            } else {

                if (Config.getInstance().isGreenRiseColor()) {
                    binding.diff.setTextColor(context.getResources().getColor(R.color.chart_green));
                } else {
                    binding.diff.setTextColor(context.getResources().getColor(R.color.chart_red));
                }
            }
            binding.setItem(bean);
        }
    }

    /**
     * Shows a menu on long press, and choosing "copy" copies the pressed view's text. It returns
     * false, so the long press is not consumed.
     */
    View.OnLongClickListener mLongClickCopy = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (context == null) return false;

            TribeMenuDialog.show(context, "",
                    "need_copy",
                    new TribeMenuDialog.OnChoiceClickListener() {
                        @Override
                        public void onChoiceClick(String key) {
                            switch (key) {
                                case "copy":
                                    if (context == null) return;
                                    // The pressed view is cast to TextView, so this listener only
                                    // works on text views.
                                    TribeMenuDialog.copySomething(context, ((TextView) v).getText().toString());
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            return false;
        }
    };
}
