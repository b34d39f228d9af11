/*
 * Renders one side of an order-book depth list: each row shows a price, an amount converted to the
 * chosen trade unit, an optional venue icon and a coloured bar whose width follows the quantity.
 * updateListWithAnim takes the depth entries (price at index 0, quantity at index 1, optional site
 * key at index 2), cuts them to the row limit, picks a price text size from the precision and
 * redraws. The row count is always the limit, so rows without data show "--". Buy rows keep data
 * order while sell rows are drawn reversed, and getItemPrice applies the same reversal so a row
 * maps back to its entry.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class CoinToCoinDepthAdapter extends RecyclerView.Adapter<CoinToCoinDepthAdapter.ViewHolder> {
    public static final int TRADE_TYPE_UNKONW = 0;
    public static final int TRADE_TYPE_BUY = 1;
    public static final int TRADE_TYPE_SELL = 2;

    private Context mContext;
    private List<List<String>> mDepths;
    /**
     * Side set at construction: TRADE_TYPE_BUY and TRADE_TYPE_SELL set the colours and row order;
     * any other value is laid out like buy, except that the price colour is left unchanged.
     */
    private int mType;
    private int mPricePrecision = 2;
    private int mQuantityPrecision = 2;
    /**
     * Divisor that turns a quantity into a bar weight out of 100.
     */
    private float mBaseProportion = 1.0f;
    /**
     * Number of rows shown, and the upper bound on how many depth entries are kept.
     */
    private int mLimitCount = 0;
    private String mTradeUnit = "coin";
    private boolean isCoinMarginMode = false;
    private String mContractSize;
    private String mUsdtUnit;
    /**
     * When true, rows show placeholders instead of price and amount; it is read at bind time, so
     * it applies on the next redraw.
     */
    private boolean reSet;
    private boolean mDepthFusion = false;
    private int mPriceTextSize = 12;


    public CoinToCoinDepthAdapter(Context context, int type,int limitCount) {
        this.mContext = context;
        this.mType = type;
        mLimitCount = limitCount;
    }

    public void updateListWithAnim(List<List<String>> depths, int pricePrecision, int quantityPrecision, float baseProportion) {
        mDepths = depths;
        mPricePrecision = pricePrecision;
        mQuantityPrecision = quantityPrecision;
        mBaseProportion = baseProportion;
        // Keeps only the first mLimitCount entries, e.g. 20 entries with a limit of 5 leave
        // indexes 0 to 4; subList returns a view over the caller's list.
        if(mDepths != null && mDepths.size() != 0 && mDepths.size() > mLimitCount) {
            mDepths = mDepths.subList(0, mLimitCount);
        }
        // Longer prices get a smaller font: precision 9 falls in the >= 8 tier and gives 10, and
        // precision 3 gives the default 12. The size is applied to both price and amount in dip.
        if (mPricePrecision >=20){
            mPriceTextSize = 4;
        }else if (mPricePrecision >=15){
            mPriceTextSize = 6;
        }else if (mPricePrecision >=12){
            mPriceTextSize = 8;
        }else if (mPricePrecision >=10){
            mPriceTextSize = 9;
        }else if (mPricePrecision >=8){
            mPriceTextSize = 10;
        }else if (mPricePrecision >=6){
            mPriceTextSize = 11;
        }else {
            mPriceTextSize = 12;
        }
        notifyDataSetChanged();
    }

    public void setShowCount(int limitCount) {
        mLimitCount = limitCount;
        // Raising the limit later does not bring back entries already cut off; only a fresh
        // updateListWithAnim supplies them.
        if(mDepths != null && mDepths.size() != 0 && mDepths.size() > mLimitCount) {
            mDepths = mDepths.subList(0, mLimitCount);
        }
        notifyDataSetChanged();
    }

    public void setCoinMarginMode(boolean isCoinMarginMode) {
        this.isCoinMarginMode = isCoinMarginMode;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.coin_to_coin_depth_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.price.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mPriceTextSize);
        holder.amount.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mPriceTextSize);
        holder.mPercent.setVisibility(View.VISIBLE);
        holder.depthLayout.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.background1));


        // pos is the index into mDepths, which differs from the adapter position only for sell
        // rows.
        int pos = position;
        // For sell with a limit of 5, position 0 maps to entry 4 and position 4 to entry 0, so the
        // first entry sits in the bottom row.
        if (mType == TRADE_TYPE_BUY){
            // With green-rise colours, buy prices are green and sell prices red; otherwise the
            // pair is swapped.
            holder.price.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
        } else if (mType == TRADE_TYPE_SELL){
            // sell rows are shown in reverse order
            pos  = mLimitCount - 1 - position;
            holder.price.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, Config.getInstance().isGreenRiseColor() ? R.attr.text_red : R.attr.text_green)));
        }

        // Rows past the available entries, and all rows when no data has been set, fall to the
        // placeholder branch at the end.
        if (mDepths != null && pos < mDepths.size()) {
            // The tag holds the data index, not the adapter position.
            holder.itemView.setTag(pos);

            List<String> data = mDepths.get(pos);
            // An empty entry stops binding here, without setting the texts, bar or icon.
            if (data.isEmpty()) {
                return;
            }


            // The bar code after this if/else still runs, so the bar width and colour are set from
            // the entry even in reset mode.
            if(reSet){
                holder.price.setText("--");
                holder.amount.setText("--");
                holder.mRight.setBackground(null);
                holder.bourseIcon.setVisibility(View.GONE);
            }else {
                // The price is formatted to mPricePrecision decimals; a non-numeric price string
                // makes parseDouble throw.
                holder.price.setText(FormatUtils.formatTsOnly(FormatUtils.formatToFixDecimalString(Double.parseDouble(data.get(0)), mPricePrecision)));
                switch (mTradeUnit) {
                    case "coin":
                        if (isCoinMarginMode) {
                            // Coin margin: quantity times contract size, divided by price at
                            // mQuantityPrecision, e.g. 10 × 100 / 50 = 20. A price read as 0 gives
                            // 0.
                            double coin = ConvertUtils.stringToDouble(data.get(0), 0d) == 0 ? 0 : ConvertUtils.div(ConvertUtils.mul(ConvertUtils.stringToDouble(data.get(1), 0d), ConvertUtils.stringToDouble(mContractSize, 0d)), ConvertUtils.stringToDouble(data.get(0), 0d), mQuantityPrecision);
                            holder.amount.setText(FormatUtils.formatTradeVolume4EN(coin));
                        } else {
                            holder.amount.setText(FormatUtils.formatTradeVolume4EN(Double.parseDouble(data.get(1))));
                        }
                        break;
                    case "cont":
                        if (isCoinMarginMode) {
                            double cont = ConvertUtils.stringToDouble(data.get(1), 0d);
                            holder.amount.setText(FormatUtils.formatTradeVolume4EN(cont));
                        } else {
                            // Quantity divided by contract size, with 0 as the precision argument,
                            // e.g. 250 / 0.01 = 25000. A contract size read as 0 gives 0.
                            double coin = ConvertUtils.stringToDouble(mContractSize, 0d) == 0 ? 0 : ConvertUtils.div(ConvertUtils.stringToDouble(data.get(1), 0d), ConvertUtils.stringToDouble(mContractSize, 0d), 0);
                            holder.amount.setText(FormatUtils.formatTradeVolume4EN(coin));
                        }
                        break;
                    case "usdt":
                        // Quantity divided by mUsdtUnit the same way, but shown with the price
                        // precision; a unit read as 0 gives 0.
                        double usdt = ConvertUtils.stringToDouble(mUsdtUnit, 0d) == 0 ? 0 : ConvertUtils.div(ConvertUtils.stringToDouble(data.get(1), 0d), ConvertUtils.stringToDouble(mUsdtUnit, 0d), 0);
                        holder.amount.setText(FormatUtils.formatToFixDecimalString(usdt, mPricePrecision));
                        break;
                    default:
                        // Any other unit shows the raw quantity.
                        holder.amount.setText(FormatUtils.formatTradeVolume4EN(Double.parseDouble(data.get(1))));
                        break;
                }

                // A third value is a site key. "mix" shows the bundled mix icon; any other key
                // loads that site's logo, using the light or dark logo parameter chosen from the
                // theme.
                if (data.size() >= 3) {
                    holder.bourseIcon.setVisibility(View.VISIBLE);
                    if ("mix".equals(data.get(2))) {
                        holder.bourseIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.coin_to_coin_ic_mix));
                    } else {
                        String imagePosInfo = Config.getInstance().getThemePreference() == AppTheme.LIGHT ?
                                "logo" : "black_logo";
                        BKGlideHelper.loadImage(mContext, BKMarketConfigDBManager.getInstance().getSiteParamBySiteKey(data.get(2), imagePosInfo), holder.bourseIcon);
                    }
                } else {
                    holder.bourseIcon.setVisibility(View.GONE);
                }
            }

            // bar weights proportional to the order quantity
            float leftProgress = Math.max(0.5f, Math.min(100f, Float.parseFloat(data.get(1)) / mBaseProportion));
            // The weight is clamped to 0.5..100 and the two halves sum to 100, e.g. quantity 30
            // with base 0.5 gives 60 for mRight and 40 for mLeft. A quantity of 0 still shows the
            // 0.5 minimum.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    leftProgress
            );
            holder.mRight.setLayoutParams(params1);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    100 - leftProgress
            );
            holder.mLeft.setLayoutParams(params2);
            // Bar colours follow the same green-rise swap as the price colours.
            if (mType == TRADE_TYPE_SELL){
                holder.mRight.setBackgroundResource(Misc.getThemeResource(mContext, Config.getInstance().isGreenRiseColor() ? R.attr.CBgError : R.attr.CBgSuccess));
            } else {
                holder.mRight.setBackgroundResource(Misc.getThemeResource(mContext, Config.getInstance().isGreenRiseColor() ? R.attr.CBgSuccess : R.attr.CBgError));
            }
        } else {
            // No entry for this row: placeholders, no bar colour and no icon.
            holder.price.setText("--");
            holder.amount.setText("--");
            holder.mRight.setBackground(null);
            holder.bourseIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Always the limit, whatever the number of entries, so the list keeps a fixed number of
        // rows.
        return mLimitCount;
    }

    /**
     * Units are read at bind time and no redraw is requested here, so they take effect on the next
     * bind.
     */
    public void setTradeUnit(String tradeUnit, String contractSize, String usdtUnit) {
        mTradeUnit = tradeUnit;
        mContractSize = contractSize;
        mUsdtUnit = usdtUnit;
    }

    /**
     * Applies the same sell reversal as binding, then returns the entry's price string. It returns
     * an empty string when the position is outside the limit, past the data, or on an empty entry.
     */
    public String getItemPrice(int position){

        if (mType == TRADE_TYPE_SELL){
            position  = mLimitCount - 1 - position;
        }
        if (position>=0 && position < mLimitCount) {
            if (mDepths!=null && mDepths.size()!=0 && position < mDepths.size()) {
                if (mDepths.get(position).size() != 0) {
                    return mDepths.get(position).get(0);
                }
            }
        }
        return "";
    }

    /**
     * Takes effect on the next bind; no redraw is requested here.
     */
    public void setReSet(boolean reSet){
        this.reSet = reSet;
    }

    public void setDepthFusion(boolean depthFusion){
        mDepthFusion = depthFusion;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewGroup depthLayout;
        TextView price;
        TextView amount;
        ImageView bourseIcon;
        TextView mLeft;
        TextView mRight;
        ViewGroup mPercent;

        public ViewHolder(View itemView) {
            super(itemView);
            depthLayout = itemView.findViewById(R.id.depth_layout);
            price = itemView.findViewById(R.id.price);
            amount = itemView.findViewById(R.id.amount);
            bourseIcon = itemView.findViewById(R.id.bourse);
            mLeft = itemView.findViewById(R.id.left);
            mRight = itemView.findViewById(R.id.right);
            mPercent = itemView.findViewById(R.id.percent_layout);

        }
    }
}
