/*
 * Shows an expandable list grouped by account. Header rows show the account type and its total
 * balance converted by the rate. Child rows show a coin's icon, symbol, amount and converted
 * value, with an optional sub-title. Rows come from the base adapter's mIndexMap, which maps a
 * position to a group index and a child index. Group data (the parent header, its children and its
 * expanded flag) comes from mDataList. switchExpand and switchExpandAll change the expanded flags
 * and redraw everything. setAssetRate must supply a rate before child values appear. Taps go to
 * OnItemClickListener through OnMultiClickListener.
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
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.expand.ExpandGroupItemEntity;
import com.ralrinia.app.expand.RecyclerExpandBaseSimpleAdapter;
import com.ralrinia.app.protocol.btckan.common.dao.AssetsRate;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBean;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsHeaderBean;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

public class AssetsOverviewAdapter1 extends RecyclerExpandBaseSimpleAdapter<AssetsHeaderBean, AssetsBean, RecyclerView.ViewHolder> {

    private Context mContext;

    private boolean mIsHide;
    private String mCurrency;
    private AssetsRate mAssetRate;
    /**
     * Holds the sub key of the child bound most recently. Binding follows scrolling, so this is
     * the last row bound, not necessarily the row shown above.
     */
    private String lastSubKe = "";


    public AssetsOverviewAdapter1(Context context, String currency) {
        this.mContext = context;
        this.mCurrency = currency;
    }

    /**
     * Does not notify the adapter; the new rate shows on the next bind.
     */
    public void setAssetRate(AssetsRate assetRate) {
        this.mAssetRate = assetRate;
    }

    /**
     * 点击展开/收缩的方法
     *
     * @param position item position
     */
    public void switchExpand(int position) {
        // Does nothing if there is no index map or the position has no entry.
        if (mIndexMap == null) {
            return;
        }
        if (mIndexMap.get(position) == null) {
            return;
        }
        // A position inside a group, header or child, resolves to that group, so the whole group
        // toggles.
        int groupIndex = mIndexMap.get(position).getGroupIndex();
        ExpandGroupItemEntity<AssetsHeaderBean, AssetsBean> entity = mDataList.get(groupIndex);
        if (entity == null) {
            return;
        }
        entity.setExpand(!entity.isExpand());
        notifyDataSetChanged();
    }

    public void switchExpandAll(boolean expand) {
        if (mIndexMap == null) {
            return;
        }
        if (mIndexMap.size() == 0) {
            return;
        }

        // Several positions can share one group, so a group may be set more than once, each time
        // to the same value. A null group returns at once, before notifyDataSetChanged is reached.
        for (int i = 0; i < mIndexMap.size(); i++) {
            int groupIndex = mIndexMap.get(i).getGroupIndex();
            ExpandGroupItemEntity<AssetsHeaderBean, AssetsBean> entity = mDataList.get(groupIndex);
            if (entity == null) {
                return;
            }
            entity.setExpand(expand);
        }
        notifyDataSetChanged();
    }

    /**
     * 创建 头和子item的ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_assets_overview_account, parent, false));
        } else if (viewType == VIEW_TYPE_CHILD) {
            return new CoinViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_assets_coin, parent, false));
        }
        return null;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Masks or reveals balances and values, then redraws every row.
     */
    public void updateAssetHide(boolean isHide) {
        mIsHide = isHide;
        notifyDataSetChanged();
    }

    /**
     * 头item的ViewHolder
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        View mLine;
        TextView mTvAccount;
        TextView mTvBalance;
        TextView mTvUnit;
        TextView mTvHideSmall;

        public TitleViewHolder(View itemView) {
            super(itemView);

            mLine = itemView.findViewById(R.id.line);
            mTvAccount = itemView.findViewById(R.id.tv_account);
            mTvBalance = itemView.findViewById(R.id.tv_balance);
            mTvUnit = itemView.findViewById(R.id.tv_unit);
            mTvHideSmall = itemView.findViewById(R.id.tv_hide_small);
        }
    }

    public class CoinViewHolder extends RecyclerView.ViewHolder {

        View mLineSubTitle;
        ViewGroup mLlSubTitle;
        ImageView mSubIcon;
        TextView mSubTitle;
        View mLine;
        ImageView mCoinImage;
        TextView mTvCoin;
        TextView mTvName;
        TextView mTvAmount;
        TextView mTvProfit;

        public CoinViewHolder(@NonNull View itemView) {
            super(itemView);
            mLineSubTitle = itemView.findViewById(R.id.line_sub_title);
            mLlSubTitle = itemView.findViewById(R.id.ll_sub_title);
            mSubIcon = itemView.findViewById(R.id.sub_icon);
            mSubTitle = itemView.findViewById(R.id.sub_title);
            mLine = itemView.findViewById(R.id.line);
            mCoinImage = itemView.findViewById(R.id.coin_image);
            mTvCoin = itemView.findViewById(R.id.tv_coin);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvProfit = itemView.findViewById(R.id.tv_profit);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both the view type and the holder class must match, so a holder of the other class is
        // left untouched.
        if (getItemViewType(position) == VIEW_TYPE_HEADER && holder instanceof TitleViewHolder) {
            int groupIndex = mIndexMap.get(position).getGroupIndex();
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            AssetsHeaderBean assetsHeaderBean = mDataList.get(groupIndex).getParent();
            ExpandGroupItemEntity<AssetsHeaderBean, AssetsBean> extend = mDataList.get(groupIndex);
            // Example: with 3 groups, the line is hidden for group 2 because it is last, and for
            // any group that is expanded and has children.
            if ((extend.isExpand() && extend.getChildList() != null && extend.getChildList().size() != 0)
                || groupIndex == mDataList.size() - 1) {//已展开或者已经是最后一组，不显示line
                titleViewHolder.mLine.setVisibility(View.INVISIBLE);
            } else {//收起
                titleViewHolder.mLine.setVisibility(View.VISIBLE);
            }

            if (groupIndex == mDataList.size() - 1) {
                titleViewHolder.mLine.setVisibility(View.INVISIBLE);
            }
            titleViewHolder.mTvAccount.setText(assetsHeaderBean.getType());
            // Without a rate, the header is masked the same way as in hidden mode. Example: a
            // total of 10 at rate 7 shows 70 after formatting.
            if (!mIsHide && mAssetRate != null) {
                titleViewHolder.mTvBalance.setText(FormatUtils.formatAsset(ConvertUtils.mul(assetsHeaderBean.getTotalBalanceDouble(), mAssetRate.getRateFormCurrency())));
                // The unit is the currency code of the currency given to the constructor.
                titleViewHolder.mTvUnit.setText(Currency.getInstance(mCurrency).getCurrencyCode());
            } else {
                titleViewHolder.mTvBalance.setText(" ***");
                titleViewHolder.mTvUnit.setText(" ***");
            }

            // A new listener is set on each bind, so a tap reports the header bean of the current
            // binding.
            titleViewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onHeaderClick(assetsHeaderBean);
                    }
                }
            });

        } else if (getItemViewType(position) == VIEW_TYPE_CHILD && holder instanceof CoinViewHolder) {
            CoinViewHolder coinHolder = (CoinViewHolder) holder;
            int groupIndex = mIndexMap.get(position).getGroupIndex();
            int childIndex = mIndexMap.get(position).getChildIndex();
            // Uses both indices from the map entry to find the coin within its group.
            AssetsBean assetsBean = mDataList.get(groupIndex).getChildList().get(childIndex);
            AssetsBean.CoinBean coin = assetsBean.getCoin();
            AssetsBean.BalanceBean balance = assetsBean.getBalance();
            AssetsHeaderBean assetsHeaderBean = mDataList.get(groupIndex).getParent();

            // Returning here leaves text, visibility and click listener from the holder's previous
            // binding.
            if (coin == null || balance == null || assetsHeaderBean == null  || mAssetRate == null) {
                return;
            }

            // Draws a divider under the last child of each group except the last group. Example:
            // in group 0 with 3 children, only child index 2 gets it.
            if (!mDataList.get(groupIndex).getChildList().isEmpty() && childIndex == mDataList.get(groupIndex).getChildList().size() - 1 && groupIndex != mDataList.size() - 1) {
                coinHolder.mLine.setVisibility(View.VISIBLE);
            } else {
                coinHolder.mLine.setVisibility(View.INVISIBLE);
            }

            coinHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(assetsHeaderBean, assetsBean);
                    }
                }
            });

            // The sub-title block shows only when the sub key is non-empty. Its icon also needs a
            // usable context and a non-empty icon value.
            if (!Misc.isEmptyOrNull(assetsBean.getSubKey())) {
                coinHolder.mLlSubTitle.setVisibility(View.VISIBLE);
                if (Misc.isValidContextForUse(mContext) && !Misc.isEmptyOrNull(assetsBean.getSubIcon())) {
                    coinHolder.mSubIcon.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(assetsBean.getSubIcon()).into(coinHolder.mSubIcon);
                } else {
                    coinHolder.mSubIcon.setVisibility(View.GONE);
                }
                coinHolder.mSubTitle.setText(assetsBean.getSubName());
            } else {
                coinHolder.mLlSubTitle.setVisibility(View.GONE);
            }

            if (!Misc.isEmptyOrNull(lastSubKe) && !Misc.isEmptyOrNull(assetsBean.getSubKeyToClick()) && !lastSubKe.equals(assetsBean.getSubKeyToClick())) {
                coinHolder.mLineSubTitle.setVisibility(View.GONE);
            } else {
                coinHolder.mLineSubTitle.setVisibility(View.GONE);
            }

            // Records this row's key so the next bound row can be compared with it.
            lastSubKe = assetsBean.getSubKeyToClick();

            // Glide loading is skipped when the context is no longer usable, and the image view
            // then keeps its previous drawable.
            if (Misc.isValidContextForUse(mContext)) {
                Glide.with(mContext).load(coin.getIcon()).into(coinHolder.mCoinImage);
            }
            coinHolder.mTvCoin.setText(coin.getSymbol());
            // Always uses the English name, whatever the locale.
            coinHolder.mTvName.setText(coin.getNameEN());

            if (!mIsHide) {
                // A zero or negative balance shows "0" and hides the value line. Otherwise the
                // value is balance × price × rate: for example, 0.5 × 40000 × 1 = 20000, inserted
                // with the currency symbol into the tribe_income_info format.
                if (balance.getTotalBalanceDouble() <= 0) {
                    coinHolder.mTvAmount.setText("0");
                    coinHolder.mTvProfit.setVisibility(View.GONE);
                } else {
                    coinHolder.mTvProfit.setVisibility(View.VISIBLE);
                    coinHolder.mTvAmount.setText(FormatUtils.formatOTCCurrency(balance.getTotalBalanceDouble(), coin.getDisplayDecimal()));
                    coinHolder.mTvProfit.setText(String.format(mContext.getResources().getString(R.string.tribe_income_info), Currency.getInstance(mCurrency).getSymbol(), FormatUtils.formatAsset(ConvertUtils.mul(balance.getTotalBalanceDouble(), assetsBean.getPriceDouble(), mAssetRate.getRateFormCurrency()))));
                }
            } else {
                // Hidden mode leaves mTvProfit's visibility as the last binding set it, so it
                // stays hidden for rows that last showed a zero balance.
                coinHolder.mTvAmount.setText(" ***");
                coinHolder.mTvProfit.setText(" ***");
            }
        }
    }


    /**
     * onHeaderClick receives the group's header; onItemClick receives the header together with the
     * tapped coin.
     */
    public interface OnItemClickListener {
        void onHeaderClick(AssetsHeaderBean assetsHeaderBean);

        void onItemClick(AssetsHeaderBean assetsHeaderBean, AssetsBean assetsBean);
    }
}
