/*
 * Lists coins for selection, in a layout fixed at construction by mWithdrawDepositType. Type 0
 * shows the full name, the amount and the converted value, while any other type shows only the
 * name. The display currency is chosen once from the preferred currency in Config. Each row's
 * position is stored as its view tag in onBindViewHolder. The click handler, set once per holder,
 * reads that tag back to pass the matching bean to the listener. Use updateList with a rate when
 * values are shown, because the single-argument form leaves mRate unchanged, and mRate is 0 until
 * a rate is given.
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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.List;

public class Web3SearcAllCoinAdapter extends RecyclerView.Adapter<Web3SearcAllCoinAdapter.ItemViewHolder>  {
    private final Context mContext;
    /**
     * 0 selects the layout with the amount; any other value selects the layout with only the name.
     */
    private int mWithdrawDepositType;
    private List<Web3AssetsBean> mList;
    private double mRate; //汇率
    private String mCurrency;

    private OnItemClickListener mOnItemClickListener;

    public static final String ZERO = "0.00";

    public interface OnItemClickListener {
        void  onItemClick(View v , Web3AssetsBean assetsBean);
    }

    /**
     * The currency code is fixed here, so a later change to the preferred currency shows only in a
     * new adapter.
     */
    public  Web3SearcAllCoinAdapter(Context mContext, int type){
        this.mContext = mContext;
        this.mWithdrawDepositType = type;
        if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        }else{
            mCurrency = Currency.getInstance("USD").getCurrencyCode();
        }
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_web3_select_all_coins, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder itemViewHolder, final int position) {
        // The tag is required by the click handler in ItemViewHolder, which is created once and
        // looks up the bean by this position.
        itemViewHolder.itemView.setTag(position);
        Web3AssetsBean bean = mList.get(position);
        if (bean == null) {
            return;
        }
        if (Misc.isValidContextForUse(mContext) ) {
            // With a null icon no load is started, so the image view keeps whatever it showed
            // before.
            if (bean.getIcon() != null) {
                Glide.with(mContext).load(bean.getIcon()).into(itemViewHolder.mCoinImage);
            }
        }

        itemViewHolder.mTvCoin.setText(bean.getSymbol());
        if(mWithdrawDepositType == 0){
            itemViewHolder.mTvName2.setText(bean.getNameEn());
            itemViewHolder.mTvName1.setVisibility(View.GONE);
            itemViewHolder.mTvName2.setVisibility(View.VISIBLE);
            itemViewHolder.mLlAmount.setVisibility(View.VISIBLE);

            // An unparseable amount becomes 0 and is rounded down to the bean's precision; a
            // result of 0 or less shows "0" and hides the converted value.
            if (ConvertUtils.round(ConvertUtils.stringToDouble(bean.getAmount(), 0d), bean.getPrecision(), BigDecimal.ROUND_DOWN) <= 0) {
                itemViewHolder.mTvAmount.setText("0");
               itemViewHolder.mTvProfit.setVisibility(View.GONE);
            } else {
                itemViewHolder.mTvProfit.setVisibility(View.VISIBLE);
                itemViewHolder.mTvAmount.setText(FormatUtils.formatOTCCurrency(ConvertUtils.stringToDouble(bean.getAmount(), 0d),bean.getPrecision()));
                // The value is the USD amount times mRate, shown with the symbol of the currency
                // chosen in the constructor.
                itemViewHolder.mTvProfit.setText(String.format(mContext.getResources().getString(R.string.tribe_income_info), Currency.getInstance(mCurrency).getSymbol(),FormatUtils.formatAsset(ConvertUtils.mul(bean.getUsdAmountDouble(),mRate))));

            }

        }else{
            // The other layout uses the first name view and hides the amount block, so no amount
            // or value is drawn.
            itemViewHolder.mTvName1.setText(bean.getNameEn());
            itemViewHolder.mTvName1.setVisibility(View.VISIBLE);
            itemViewHolder.mTvName2.setVisibility(View.GONE);
            itemViewHolder.mLlAmount.setVisibility(View.GONE);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoinImage;
        TextView mTvCoin;

        TextView mTvName1;
        TextView mTvName2;

        TextView mTvAmount;        //amount
        TextView mTvProfit;
        TextView mTvStatus;
        ViewGroup mLlAmount;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mCoinImage = itemView.findViewById(R.id.coin_image);
            mTvCoin = itemView.findViewById(R.id.tv_coin);
            mTvName1 = itemView.findViewById(R.id.tv_name1);
            mTvName2 = itemView.findViewById(R.id.tv_name2);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvProfit = itemView.findViewById(R.id.tv_profit);
            mTvStatus = itemView.findViewById(R.id.tv_status);
            mLlAmount = itemView.findViewById(R.id.ll_amount);

            // Set once per holder, so the position comes from the view tag rather than from a
            // captured variable.
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The tag was set as an Integer in onBindViewHolder, so it holds the
                        // current position of this recycled row.
                        Integer position = (Integer) v.getTag();
                        mOnItemClickListener.onItemClick(v, mList.get(position));
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Keeps the caller's list reference and leaves mRate at its last value.
     */
    public void updateList(List<Web3AssetsBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Sets the rate used for the converted values together with the list, then redraws.
     */
    public void updateList(List<Web3AssetsBean> list,double rate) {
        mList = list;
        mRate = rate;
        notifyDataSetChanged();
    }

}
