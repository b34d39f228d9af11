/*
 * Lists market entries for one asset, in one of two modes fixed at construction. Earn mode shows
 * an annual yield percentage. Otherwise it shows the ticker's last price, using precision from the
 * stored market pair config, and a change ratio against the opening price chosen by the app's
 * change-type setting. updateList replaces the rows and redraws them. Each holder's click listener
 * reads the row index from the view tag set during binding and passes that entry to the registered
 * listener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBeanDao;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SpotAssetsDetailAdapter extends RecyclerView.Adapter<SpotAssetsDetailAdapter.ItemViewHolder> {

    private Context mContext;
    private List<AssetsBeanDao.MarketEntity> mList;
    /**
     * Chooses APY mode or price mode for every row; there is no setter.
     */
    private boolean mIsEarn;

    public SpotAssetsDetailAdapter(Context mContext, boolean isEarn) {
        this.mContext = mContext;
        this.mIsEarn = isEarn;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_spot_assets_detail, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Tag is read back as the row index by the click listener in ItemViewHolder.
        holder.itemView.setTag(position);
        AssetsBeanDao.MarketEntity dao = mList.get(position);
        if (dao == null) {
            return;
        }
        holder.mTvTitle.setText(dao.getTitle());
        if (mIsEarn) {
            holder.mTvPrice.setVisibility(View.GONE);
            holder.mTvApy.setVisibility(View.VISIBLE);
            // Yield text is parsed with a 0.0 default, and its color comes from the sign of that
            // value's string form.
            double profit = ConvertUtils.stringToDouble(dao.getYearProfit(), 0.0);
            holder.mTvProfitRate.setText(Misc.Double2Percent(profit));
            holder.mTvProfitRate.setTextColor(Misc.getTextGreenRedColor(mContext, ConvertUtils.convertDoubleToString(profit)));
        } else {
            holder.mTvPrice.setVisibility(View.VISIBLE);
            holder.mTvApy.setVisibility(View.GONE);

            CustomTicker ticker = dao.getTicker();
            // Without a ticker, the price and rate views show "- -" with the zero-value color.
            if (ticker != null) {
                // Precision comes from the local market config looked up by ticker id.
                MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(ticker.getId());
                // Both precisions stay 0 when the config has no market or precision.
                int btcFloat = 0;
                int ethFloat = 0;
                if (marketPairConfig.getMarket() != null && marketPairConfig.getMarket().getPrecision() != null) {
                    ethFloat = marketPairConfig.getMarket().getPrecision().getCnyFloat();
                }
                if (marketPairConfig.getMarket() != null && marketPairConfig.getMarket().getPrecision() != null) {
                    btcFloat = marketPairConfig.getMarket().getPrecision().getUsdFloat();
                }
                // A CNY preference uses the getCnyFloat value held in ethFloat; any other currency
                // uses the getUsdFloat value in btcFloat.
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    holder.mTvPrice.setText(FormatUtils.formatPrice(ticker.getLast(), ethFloat));
                } else {
                    holder.mTvPrice.setText(FormatUtils.formatPrice(ticker.getLast(), btcFloat));
                }

                // chgType picks the reference open: 0 uses open_24, 1 uses open, 2 uses open_utc.
                // With last 110 and open 100 the ratio is (110 - 100) / 100 = 0.1, passed to
                // Double2Percent.
                int chgType = Config.getInstance().getChgType();
                if (chgType == 0) {// 24小时
                    // A zero open or a ticker flagged as exception shows "- -" instead of
                    // dividing.
                    if (ticker.getOpen_24() != 0.0 && !ticker.isException()) {
                        holder.mTvProfitRate.setText(Misc.Double2Percent((ticker.getLast() - ticker.getOpen_24()) / ticker.getOpen_24()));
                    } else {
                        holder.mTvProfitRate.setText("- -");
                    }
                } else if (chgType == 1) {   // 日涨跌
                    if (ticker.getOpen() != 0.0 && !ticker.isException()) {
                        holder.mTvProfitRate.setText(Misc.Double2Percent((ticker.getLast() - ticker.getOpen()) / ticker.getOpen()));
                    } else {
                        holder.mTvProfitRate.setText("- -");
                    }

                } else if (chgType == 2) {   // UTC
                    if (ticker.getOpen_utc() != 0.0 && !ticker.isException()) {
                        holder.mTvProfitRate.setText(Misc.Double2Percent((ticker.getLast() - ticker.getOpen_utc()) / ticker.getOpen_utc()));
                    } else {
                        holder.mTvProfitRate.setText("- -");
                    }
                }
                // Color follows getDiffPercent for the same chgType, not the ratio computed above.
                holder.mTvProfitRate.setTextColor(Misc.getTextGreenRedColor(mContext, ConvertUtils.convertDoubleToString(ticker.getDiffPercent(chgType))));
            } else {
                holder.mTvPrice.setText("- -");
                holder.mTvProfitRate.setText("- -");
                holder.mTvProfitRate.setTextColor(Misc.getTextGreenRedColor(mContext, ConvertUtils.convertDoubleToString(0.0)));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateList(List<AssetsBeanDao.MarketEntity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        AutoScaleTextView mTvPrice;
        TextView mTvProfitRate;
        TextView mTvApy;

        public ItemViewHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvPrice = view.findViewById(R.id.tv_price);
            mTvProfitRate = view.findViewById(R.id.tv_profit_rate);
            mTvApy = view.findViewById(R.id.tv_apy);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Index comes from the tag set in onBindViewHolder, so it matches the last
                    // bind of this view.
                    int position = (int) v.getTag();
                    if (onItemClickListener != null && mList != null) {
                        onItemClickListener.onItemClick(mList.get(position));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AssetsBeanDao.MarketEntity dao);
    }
}
