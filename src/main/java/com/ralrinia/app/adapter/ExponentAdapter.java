/*
 * Shows index tickers laid out as rows of three, where each item shows a market symbol, a change
 * percentage and a price in the preferred currency. updateList swaps in the whole list and redraws
 * it. onBindViewHolder looks up the stored market pair config by the item id to get the symbol and
 * price precision, then computes the move from open to last. The bound position is kept in the
 * item view's tag, and the click handler set up in the ViewHolder reads it to report which item
 * was tapped.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.GetIntegratedInfoTask;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;

import java.util.Collections;
import java.util.List;

public class ExponentAdapter extends RecyclerView.Adapter<ExponentAdapter.ViewHolder> {
    /**
     * Read only when an item is clicked, so it can be set or replaced after items are bound; while
     * it is null, clicks do nothing.
     */
    public OnItemClickListener mOnItemClickListener = null;
    private Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 before the first updateList call.
     */
    private List<GetIntegratedInfoTask.IndexDao.MainBean> mExponents = Collections.emptyList();

    public ExponentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the given list reference as is and redraws every item; a null list is allowed, since
     * getItemCount treats it as zero items.
     */
    public void updateList(List<GetIntegratedInfoTask.IndexDao.MainBean> expon) {
        this.mExponents = expon;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.exponent_item, viewGroup, false);
        ViewHolder itemViewHolder = new ViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Refreshed on every bind because holders are recycled, so a click always reports the
        // position this view shows now.
        viewHolder.itemView.setTag(position);

        // Positions 0 to 2 form the first row of three, so their line1 divider is hidden; position
        // 3 starts the second row and shows it.
        if (position <= 2) {
            viewHolder.line1.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.line1.setVisibility(View.VISIBLE);
        }

        // Every third item (positions 2, 5, 8, …) ends a row, so its line divider is hidden.
        if ((position + 1) % 3 == 0) {
            viewHolder.line.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        GetIntegratedInfoTask.IndexDao.MainBean iBean = mExponents.get(position);
        MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(iBean.getId());
        // No stored config for this id means no market. The coin text is then set to a dash in
        // this bind.
        MarketDao marketDao = marketPairConfig == null ? null :marketPairConfig.getMarket();
        if (marketDao != null) {
            // The symbol is shown only when both the config and its market exist.
            viewHolder.coin.setText(marketPairConfig == null ? "--" : marketPairConfig.getSymbol());
        } else {
            viewHolder.coin.setText("--");
        }

        // Change as a fraction of the open price: open 100 and last 103 give 0.03, which takes the
        // rise color. A result of exactly 0 uses the theme's normal text color.
        double p = (iBean.getLast() - iBean.getOpen()) / iBean.getOpen();
        if (p > 0) {
            viewHolder.diff.setTextColor(Config.getInstance().getRiseColor());
            viewHolder.price.setTextColor(Config.getInstance().getRiseColor());
        } else if (p < 0) {
            viewHolder.diff.setTextColor(Config.getInstance().getFallColor());
            viewHolder.price.setTextColor(Config.getInstance().getFallColor());
        } else {
            viewHolder.diff.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
            viewHolder.price.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        }
        viewHolder.diff.setText(Misc.Double2Percent(p));
        // Divides last by the id's base rate and multiplies by the target currency rate. For
        // example, last 200, getRate 2 and getRate_CNY 7 give 700. Precision comes from the
        // market, or 0 when there is none. Only the CNY symbol is followed by a space.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            viewHolder.price.setText(CurrencyType.CNY.getSymbol() + " " + FormatUtils.formatPrice(
                    iBean.getLast() / RateUtil.getRate(iBean.getId()) * RateUtil.getRate_CNY(iBean.getId()), marketDao != null ? marketDao.getCNYPrecision() : 0));
        } else {
            viewHolder.price.setText(CurrencyType.USD.getSymbol() + FormatUtils.formatPrice(
                    iBean.getLast() / RateUtil.getRate(iBean.getId()) * RateUtil.getRate_USD(iBean.getId()), marketDao != null ? marketDao.getUSDPrecision() : 0
            ));
        }

    }


    @Override
    public int getItemCount() {
        return mExponents == null ? 0 : mExponents.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches the item's views and attaches one click handler when the holder is created; the
     * handler reads the position from the tag at click time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView coin, diff, price;

        TextView line, line1;

        public ViewHolder(View itemView) {
            super(itemView);
            coin = itemView.findViewById(R.id.coin);

            line = itemView.findViewById(R.id.line);
            diff = itemView.findViewById(R.id.diff);
            price = itemView.findViewById(R.id.price);

            line1 = itemView.findViewById(R.id.line1);
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, (int) v.getTag());
                    }
                }
            });
        }
    }
}
