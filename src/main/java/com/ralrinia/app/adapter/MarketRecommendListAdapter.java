/*
 * Lists the recommended trading sites for a coin. Each row shows a localized site name and locale,
 * the trading pair and the volume with grouping separators, and tapping a row opens the site's URL
 * in an external browser. The list starts empty, and updateList ignores null or empty input,
 * keeping the previous list while still refreshing all rows. One shared click listener serves
 * every row and reads the URL from the tag set during binding.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetCoinDetailTask;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class MarketRecommendListAdapter extends RecyclerView.Adapter<MarketRecommendListAdapter.ViewHolder> {
    /**
     * Starts as an empty list, so the row count is 0 before any update. updateList never replaces
     * it with null.
     */
    private List<GetCoinDetailTask.CoinDetailDao.RecommendSiteBean> mRecommendSiteList = Collections.emptyList();
    private Context mContext;

    public MarketRecommendListAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_market_recommend,
                        parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GetCoinDetailTask.CoinDetailDao.RecommendSiteBean item = mRecommendSiteList.get(position);
        if (item == null) {
            return;
        }

        // The Hans fields are used only when the system language is "zh", in any case. Every other
        // language gets the English fields.
        if (Misc.getSystemLanguage().toLowerCase().equals("zh")) {
            holder.mName.setText(item.getHans_title());
            holder.mLocation.setText(item.getHans_locale());
        } else {
            holder.mName.setText(item.getEn_title());
            holder.mLocation.setText(item.getEn_locale());
        }
        holder.mPair.setText(item.getCoin() + "/" + item.getCurrency());
        // The ",###" pattern groups thousands and drops decimals. For example, 1234567.6 becomes
        // "1,234,568", rounded half-even, with separators from
        // BtckanApplication.getBKDecimalLocal().
        holder.mVolume.setText(new DecimalFormat(",###", BtckanApplication.getBKDecimalLocal()).format(item.getVol()));

        // The tag carries the URL to the shared listener. A row with a null URL does nothing on
        // tap except the tracking call.
        holder.mItem.setTag(item.getUrl());
        holder.mItem.setOnClickListener(mOnItemClicked);
    }

    public void updateList(List<GetCoinDetailTask.CoinDetailDao.RecommendSiteBean> list) {
        if (list != null && !list.isEmpty()) {
            this.mRecommendSiteList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mRecommendSiteList == null) {
            return 0;
        }

        return mRecommendSiteList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mItem;
        TextView mName, mPair, mVolume, mLocation;
        IconTextView mMore;

        ViewHolder(View view) {
            super(view);
            mItem = view.findViewById(R.id.item);
            mName = view.findViewById(R.id.name);
            mPair = view.findViewById(R.id.pair);
            mMore = view.findViewById(R.id.more);
            mVolume = view.findViewById(R.id.volume);
            mLocation = view.findViewById(R.id.location);
        }
    }

    private View.OnClickListener mOnItemClicked = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            final String url = (String) view.getTag();
            // The tracking call is made on both paths, so every tap is reported.
            if (url == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            Misc.startExternalBrowser(mContext, url);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
}
