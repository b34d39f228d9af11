/*
 * Shows a wallet's assets in a RecyclerView in which each non-null entry is a coin row and a null
 * entry is a toggle row for small balances. updateList supplies the list, the index of that toggle
 * row, the exchange rate, the currency code and the two hide flags, then redraws; updateAssetHide
 * changes only the masking of balances. While small coins are hidden, getItemCount cuts the list
 * just after the toggle row, so later entries are drawn only when the list is expanded. Each coin
 * row shows an amount, a converted value, a last price and a percentage change measured against
 * the open price that the Config change type selects. Tapping the toggle row flips the hide-small
 * setting and saves it.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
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
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UpDown;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;

import java.math.BigDecimal;
import java.util.List;

public class Web3AssetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private LayoutInflater mInflater = null;
    private List<Web3AssetsBean> mList;
    private List<Web3AssetsBean> mHideList;
    private boolean mIsHideAsset;
    private boolean mIsHideSmall;
    /**
     * Index of the toggle row in mList; while small coins are hidden, the row count is this index
     * plus one, and the toggle label counts the entries after it.
     */
    private int mHideSmallPosition;
    /**
     * Multiplied by each bean's USD amount to give the value shown beside the amount.
     */
    private double mRate; //汇率
    private String mCurrency;
    /**
     * Picks the open price that change is measured against: 0 uses the 24h open, 1 uses the plain
     * open, and any other value or a zero open falls back to the UTC open. It is read from Config
     * only in updateList, so a new setting shows after the next updateList.
     */
    private int chgType;

    OnClickListener onClickListener;
    /**
     * Receives the position and bean of a tapped coin row; toggle rows never reach it.
     */
    public interface OnClickListener{
        public void onClick(int position, Web3AssetsBean resultsDetailBean);
    }

    /**
     * Keeps the caller's list reference, and the caller must keep hideSmall pointing at the null
     * entry; e.g. 10 entries with the toggle at index 6 give 7 rows while hidden and a label count
     * of 3.
     */
    public void updateList(List<Web3AssetsBean> list, int hideSmall, double rate, boolean isHide, String currencyType, boolean isHideSmall) {
        mList = list;
        mHideSmallPosition = hideSmall;
        mIsHideAsset = isHide;
        mIsHideSmall = isHideSmall;
        mCurrency = currencyType;
        mRate = rate;
        chgType = Config.getInstance().getChgType();
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void updateAssetHide(boolean isAssetHide) {
        mIsHideAsset = isAssetHide;
        notifyDataSetChanged();
    }

    /**
     * Type 0 is a coin row and type 1 is the toggle row, chosen by getItemViewType from whether
     * the entry is null.
     */
    public static int VIEW_TYPE_0 = 0;
    public static int VIEW_TYPE_1 = 1;

    public Web3AssetAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_0) {
            return new CoinViewHolder(mInflater.inflate(R.layout.list_item_web3_assets_coin, parent, false));
        } else {
            return new HideViewHolder(mInflater.inflate(R.layout.list_item_web3_assets_hide, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // mList is non-null whenever this runs, because getItemCount returns 0 for a null list.
        if (mList.get(position) == null) {
            return VIEW_TYPE_1;
        } else {
            return VIEW_TYPE_0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        // A coin row is bound only when both the view type and the holder class agree; otherwise
        // only a HideViewHolder gets bound.
        if (getItemViewType(position) == VIEW_TYPE_0 && viewHolder instanceof CoinViewHolder) {
            viewHolder.itemView.setTag(position);
            final Web3AssetsBean bean = mList.get(position);
            if (bean == null) {
                return;
            }
            CoinViewHolder coinViewHolder = (CoinViewHolder) viewHolder;
            if (Misc.isValidContextForUse(mContext)) {
                Glide.with(mContext).load(bean.getIcon()).into(coinViewHolder.mCoinImage);
            }
            coinViewHolder.mTvCoin.setText(bean.getSymbol());
            if (!mIsHideAsset) {
                // An unparseable amount becomes 0 and is rounded down to the bean's precision, so
                // "0.0004" at precision 3 becomes 0, shows "0" and hides the converted value.
                if (ConvertUtils.round(ConvertUtils.stringToDouble(bean.getAmount(), 0d), bean.getPrecision(), BigDecimal.ROUND_DOWN) <= 0) {
                    coinViewHolder.mTvAmount.setText("0");
                    coinViewHolder.mTvBalance.setVisibility(View.GONE);
                } else {
                    coinViewHolder.mTvBalance.setVisibility(View.VISIBLE);
                    coinViewHolder.mTvAmount.setText(FormatUtils.formatOTCCurrency(ConvertUtils.stringToDouble(bean.getAmount(), 0d), bean.getPrecision()));
                    coinViewHolder.mTvBalance.setText(String.format(mContext.getResources().getString(R.string.tribe_income_info), Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatAsset(ConvertUtils.mul(bean.getUsdAmountDouble(), mRate))));
                }
            } else {
                // The balance view is made visible again here because a recycled row may have been
                // hidden by an earlier zero-amount bind.
                coinViewHolder.mTvAmount.setText(" ***");
                coinViewHolder.mTvBalance.setVisibility(View.VISIBLE);
                coinViewHolder.mTvBalance.setText(" ***");
            }
            // The price and change are shown only when the ticker has a non-empty id and the
            // market config for the bean's marketId has a market.
            MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(bean.getMarketId());
            MarketDao marketDao = null;
            if (marketPairConfig != null) {
                marketDao = marketPairConfig.getMarket();
            }
            double change;
            UpDown upDown = UpDown.NORMAL;
            CustomTicker dexTicker = bean.getTicker();
            if ((dexTicker != null && !TextUtils.isEmpty(dexTicker.getId()) && marketDao != null)) { //有行情
                // e.g. chgType 0, last 110 and open_24 100 give (110-100)/100 = 0.1, which is
                // passed to Misc.Double2Percent.
                if (chgType == 0 && dexTicker.getOpen_24() != 0) {
                    change = (dexTicker.getLast() - dexTicker.getOpen_24()) / dexTicker.getOpen_24();
                } else if (chgType == 1 && dexTicker.getOpen() != 0) {
                    change = (dexTicker.getLast() - dexTicker.getOpen()) / dexTicker.getOpen();
                } else {
                    if (dexTicker.getOpen_utc() == 0) {
                        change = 0;
                    } else {
                        change = (dexTicker.getLast() - dexTicker.getOpen_utc()) / dexTicker.getOpen_utc();
                    }
                }
                // A change of exactly 0 counts as DOWN, so upDown is always UP or DOWN by the
                // switch below.
                upDown = change > 0 ? UpDown.UP : UpDown.DOWN;
                coinViewHolder.mTvDiff.setVisibility(View.VISIBLE);
                coinViewHolder.mTvDiff.setText(Misc.Double2Percent(change));
                switch (upDown) {
                    case UP:
                        coinViewHolder.mTvDiff.setTextColor(Config.getInstance().getRiseColor());
                        break;
                    case DOWN:
                        coinViewHolder.mTvDiff.setTextColor(Config.getInstance().getFallColor());
                        break;
                    case NORMAL:
                    default:
                        coinViewHolder.mTvDiff.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
                        break;
                }
                int cnyPrecision = 0;
                int usdPrecision = 0;
                // marketPairConfig is non-null here because marketDao was taken from it; a missing
                // precision object gives 0 decimal places.
                if (marketPairConfig.getMarket() != null) {
                    cnyPrecision = marketPairConfig.getMarket().getPrecision() == null ? 0 : marketPairConfig.getMarket().getPrecision().getCnyFloat();
                    usdPrecision = marketPairConfig.getMarket().getPrecision() == null ? 0 : marketPairConfig.getMarket().getPrecision().getUsdFloat();
                    // The CNY or USD last price is chosen by the preferred currency in Config,
                    // while the symbol comes from mCurrency.
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                        coinViewHolder.mTvPrice.setText(mContext.getResources().getString(R.string.tribe_income_info, Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatPrice(dexTicker.getLastCny(), cnyPrecision)));
                    } else {
                        coinViewHolder.mTvPrice.setText(mContext.getResources().getString(R.string.tribe_income_info, Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatPrice(dexTicker.getLastUsd(), usdPrecision)));
                    }
                } else {
                    coinViewHolder.mTvPrice.setText("- -");
                }
            } else { //没有行情
                coinViewHolder.mTvPrice.setText("- -");
                // INVISIBLE rather than GONE keeps the space of the change view in the row layout.
                coinViewHolder.mTvDiff.setVisibility(View.INVISIBLE);
            }
            // Set again on each bind so that the captured position and bean match this row's
            // current contents.
            viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (onClickListener != null) {
                        onClickListener.onClick(position, bean);
                    }
                }
            });
        } else if (viewHolder instanceof HideViewHolder) {
            HideViewHolder coinViewHolder = (HideViewHolder) viewHolder;
            // The count is the number of entries after the toggle row; e.g. size 10 and index 6
            // give 3.
            coinViewHolder.mTvHideAmount.setText(String.format(mContext.getResources().getString(R.string.wallet_hide_small_coin) + "(%s)", mList.size() - mHideSmallPosition - 1));
            // The down arrow shows while small coins are hidden, and the up arrow shows while they
            // are expanded.
            coinViewHolder.mIcArrow.setText(mIsHideSmall ? BtckanIcons.bk_new_down_arrow.getText() : BtckanIcons.bk_new_up_arrow.getText());
            viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // Flipping the flag changes getItemCount, so the whole list is redrawn;
                    // mHideSmallPosition stays the same.
                    mIsHideSmall = !mIsHideSmall;
                    Config.getInstance().saveUserHideSmallWeb3Asset(mIsHideSmall);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mIsHideSmall) {
            if (mList == null) {
                return 0;
            } else {
                return mHideSmallPosition + 1;
            }
        } else {
            return mList == null ? 0 : mList.size();
        }
    }

    /**
     * Holds the views of a coin row, found once at creation and reused across binds.
     */
    public static class CoinViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoinImage;
        TextView mTvCoin;
        TextView mTvAmount;
        TextView mTvBalance;
        TextView mTvPrice;
        TextView mTvDiff;
        ViewGroup mRoot;

        public CoinViewHolder(@NonNull View itemView) {
            super(itemView);

            mCoinImage = itemView.findViewById(R.id.coin_image);
            mTvCoin = itemView.findViewById(R.id.tv_coin);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvBalance = itemView.findViewById(R.id.tv_balance);
            mTvDiff = itemView.findViewById(R.id.tv_diff);
            mRoot = itemView.findViewById(R.id.root);


        }
    }

    /**
     * Holds the label and arrow of the toggle row.
     */
    public static class HideViewHolder extends RecyclerView.ViewHolder {
        TextView mTvHideAmount;
        IconTextView mIcArrow;

        public HideViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvHideAmount = itemView.findViewById(R.id.tv_hide_amount);
            mIcArrow = itemView.findViewById(R.id.ic_arrow);
        }
    }
}
