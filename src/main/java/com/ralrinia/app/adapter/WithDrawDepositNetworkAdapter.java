/*
 * Lists a coin's blockchain networks in a RecyclerView, showing deposit rows (confirmations,
 * minimum deposit, arrival time) or withdrawal rows (fee with a fiat estimate, minimum withdrawal,
 * arrival time) depending on the withBalance flag fixed at construction. refreshData copies
 * coin-level minimums, the symbol and the rate from a BkCoinInfoDao, replaces the network list and
 * redraws, and onBindViewHolder reads those fields, so minimums and fiat fees appear only after it
 * has run. A row reacts to clicks only when its network's enable flag for the current mode equals
 * 1, and then hands the NetworksDao to the registered listener. isFull picks between wrap-content
 * rows with the extra section hidden and fixed 116dp rows with it shown.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.AssetsRate;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.NetworksDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Raw adapter whose holder class depends on withBalance; the casts in onBindViewHolder hold
 * because onCreateViewHolder branches on the same flag.
 */
public class WithDrawDepositNetworkAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Coin symbol appended to the minimum deposit and withdrawal texts; set by refreshData.
     */
    private String mSymbol;
    /**
     * Set from the preferred currency in the constructor and set again on every withdrawal-row
     * bind, so a currency change shows up on the next bind.
     */
    private String mCurrencySymbol;
    /**
     * Coin-level minimums from refreshData; deposit rows always use mMinDeposit, withdrawal rows
     * use mMinWithdraw only when the network has no minimum of its own.
     */
    private String mMinDeposit;
    private String mMinWithdraw;
    /**
     * Fiat rates for the coin; while null, withdrawal rows show the fee without a fiat estimate.
     */
    private AssetsRate rate;

    private int mCheckedPositon = -1;

    private List<NetworksDao> listData = new ArrayList<>();
    private boolean withBalance;
    private boolean isFull = false;

    /**
     * withBalance true gives withdrawal rows and checks withdrawEnable; false gives deposit rows
     * and checks depositEnable.
     */
    public WithDrawDepositNetworkAdapter(Context context, boolean withBalance){
        mContext = context;
        this.withBalance = withBalance;
        // CNY gives the yuan sign; any other preferred currency gives the dollar sign.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
            mCurrencySymbol = "￥";
        }else {
            mCurrencySymbol = "$";
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row of one adapter uses the same layout.
        if (!withBalance) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.deposit_network_item_layout, parent, false);
            return new DepositViewHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.withdraw_network_item_layout, parent, false);
            return new WithdrawViewHolder(v);
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final NetworksDao item = listData.get(position);
        if (!withBalance) {
            final DepositViewHolder viewHolder = (DepositViewHolder) holder;
            viewHolder.networkName.setText(item.getNetworkName());

        viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // position is captured at bind time, so checkAvailable re-checks it against
                    // the current list; clicks on disabled or out-of-range networks do nothing.
                    if (checkAvailable(position)) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(listData.get(position));
                        }
                    }
                }
            });
            // The status label is shown only for networks that are not enabled for deposit.
            viewHolder.networkStatus.setVisibility(checkAvailable(position) ? View.GONE : View.VISIBLE);
            viewHolder.mTvBlockConfirm.setText(String.format(mContext.getResources().getString(R.string.fiat_block_confirmations_required), item.getMinConfirm()));
            // The minimum comes from the coin, so every deposit row shows the same value.
            viewHolder.mTvMinDeposit.setText(String.format(mContext.getResources().getString(R.string.fiat_minimum_deposit), mMinDeposit, mSymbol));
            // An average send time of zero or less hides the arrival line; the text is still set
            // below.
            viewHolder.mTvArrivalTimeInfo.setVisibility(item.getAverageSendTime() > 0 ? View.VISIBLE : View.GONE);
            viewHolder.mTvArrivalTimeInfo.setText(mContext.getResources().getString(R.string.arrival_time) + " ≈ " + item.getAverageSendTime() + mContext.getResources().getString(R.string.mins));

            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            if (layoutParams != null) {
                // Both branches set height and extra-section visibility because holders are
                // reused, and a recycled row would otherwise keep the other mode's state.
                if (isFull) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    viewHolder.extraLayout.setVisibility(View.GONE);
                    viewHolder.itemView.setLayoutParams(layoutParams);
                } else {
                    viewHolder.extraLayout.setVisibility(View.VISIBLE);
                    layoutParams.height = Misc.dpToPx(116);
                    viewHolder.itemView.setLayoutParams(layoutParams);
                }
            }
        } else {
            WithdrawViewHolder viewHolder = (WithdrawViewHolder) holder;
            viewHolder.networkName.setText(item.getNetworkName());

            // A per-network minimum wins; when it is empty the coin-level value is used and also
            // written back into the item, so the NetworksDao later passed to the listener carries
            // it.
            String minWithdraw = Misc.isEmptyOrNull(item.getWithdrawMin()) ? mMinWithdraw : item.getWithdrawMin();
            if (Misc.isEmptyOrNull(item.getWithdrawMin())) {
                item.setWithdrawMin(mMinWithdraw);
            }
            // "--" is shown when neither the network nor the coin gives a minimum.
            if (Misc.isEmptyOrNull(minWithdraw)) {
                minWithdraw = "--";
            }
            String coinFee = "";
            // Any exception, such as a null withdraw fee or a non-numeric fee string, leaves
            // coinFee empty and the row falls back to the plain fee.
            try {
                if (rate != null) {
                    BigDecimal feeBig = new BigDecimal(item.getWithdrawFee().getFee());
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                        mCurrencySymbol = "￥";
                        // Example: fee "0.0005" with a CNY rate of 7000 gives 3.5, scaled to two
                        // places with HALF_UP as "3.50", so coinFee becomes "￥3.50".
                        coinFee = mCurrencySymbol + feeBig.multiply(new BigDecimal(String.valueOf(rate.getCny()))).setScale(2, RoundingMode.HALF_UP).toPlainString();
                    } else {
                        mCurrencySymbol = "$";
                        coinFee = mCurrencySymbol + feeBig.multiply(new BigDecimal(String.valueOf(rate.getUsd()))).setScale(2, RoundingMode.HALF_UP).toPlainString();
                    }
                }
            } catch (Exception e) {
            }
            if (!Misc.isEmptyOrNull(coinFee)) {
                coinFee = " ≈ " + coinFee;
            }
            // With fee, coin key and estimate present the text reads like "<network fee> 0.0005
            // BTC ≈ ￥3.50"; a missing fee object or empty fee shows "--" instead.
            if (item.getWithdrawFee() != null && !Misc.isEmptyOrNull(item.getWithdrawFee().getFee())) {
                viewHolder.feeInfo.setText(mContext.getResources().getString(R.string.network_fee) + " " + ConvertUtils.subZeroAndDot(item.getWithdrawFee().getFee()) + " " + item.getWithdrawFee().getFeeCoinKey() + coinFee);
            } else {
                viewHolder.feeInfo.setText(mContext.getResources().getString(R.string.network_fee) + " --");
            }

            // Unlike deposit rows, the arrival line here is never hidden, even when the average
            // time is zero.
            viewHolder.mTvArrivalTimeInfo.setText(mContext.getResources().getString(R.string.arrival_time) + " ≈ " + item.getAverageSendTime() + mContext.getResources().getString(R.string.mins));
            // The minimum line is shown only when the value parses to a number above zero.
            viewHolder.mTvMinWithdraw.setVisibility(ConvertUtils.stringToDouble(minWithdraw, 0d) > 0 ? View.VISIBLE : View.GONE);
            viewHolder.mTvMinWithdraw.setText(String.format(mContext.getResources().getString(R.string.fiat_minimum_withdrawal), minWithdraw, mSymbol));
            viewHolder.networkStatus.setVisibility(checkAvailable(position) ? View.GONE : View.VISIBLE);
            // The tracking call runs on both the disabled and the enabled path so every tap is
            // recorded.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (!checkAvailable(position)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(listData.get(position));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            if (layoutParams != null) {
                if (isFull) {
                    viewHolder.extraLayout.setVisibility(View.GONE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    viewHolder.itemView.setLayoutParams(layoutParams);
                } else {
                    viewHolder.extraLayout.setVisibility(View.VISIBLE);
                    layoutParams.height = Misc.dpToPx(116);
                    viewHolder.itemView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Returns true only for an in-range position whose enable flag for the current mode is exactly
     * 1; a null list or bad index gives false.
     */
    private boolean checkAvailable(int position) {
        if (listData != null && position >= 0 && position < listData.size()) {
            return 1 == (withBalance ? listData.get(position).getWithdrawEnable() : listData.get(position).getDepositEnable());
        }else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    public void refreshData(BkCoinInfoDao data){
        refreshData(data, false);
    }

    /**
     * Null data or a null network list leaves the previous list and settings unchanged; otherwise
     * the networks are copied into the adapter's own list, so later changes to data's list do not
     * reach it.
     */
    public void refreshData(BkCoinInfoDao data, boolean isFull){
        if (data != null && data.getNetworks() != null){
            this.isFull = isFull;
            this.rate = data.getRate();
            this.mMinDeposit = data.getDepositMin();
            this.mMinWithdraw = data.getWithdrawMin();
            this.mSymbol = data.getSymbol();
            if(listData == null){
                listData = new ArrayList<>();
            }
            listData.clear();
            listData.addAll(data.getNetworks());
            notifyDataSetChanged();
        }
    }


    public interface OnItemClickListener{
        void onItemClick(NetworksDao item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public static class DepositViewHolder extends RecyclerView.ViewHolder{
        TextView networkName;
        TextView networkStatus;
        TextView mTvBlockConfirm;
        TextView mTvMinDeposit;
        TextView mTvArrivalTimeInfo;
        View extraLayout;
        public DepositViewHolder(@NonNull View itemView) {
            super(itemView);
            networkName = itemView.findViewById(R.id.network_name);
            networkStatus = itemView.findViewById(R.id.network_status);
            mTvBlockConfirm = itemView.findViewById(R.id.tv_block_confirm);
            mTvMinDeposit = itemView.findViewById(R.id.tv_min_deposit);
            mTvArrivalTimeInfo = itemView.findViewById(R.id.tv_arrival_time_info);
            extraLayout = itemView.findViewById(R.id.extra_layout);
        }
    }

    public static class WithdrawViewHolder extends RecyclerView.ViewHolder{
        TextView networkName;
        TextView networkStatus;
        TextView feeInfo;
        TextView mTvArrivalTimeInfo;
        TextView mTvMinWithdraw;
        View extraLayout;
        public WithdrawViewHolder(@NonNull View itemView) {
            super(itemView);
            networkName = itemView.findViewById(R.id.network_name);
            networkStatus = itemView.findViewById(R.id.network_status);
            feeInfo = itemView.findViewById(R.id.fee_info);
            mTvArrivalTimeInfo = itemView.findViewById(R.id.tv_arrival_time_info);
            mTvMinWithdraw = itemView.findViewById(R.id.tv_min_withdraw);
            extraLayout = itemView.findViewById(R.id.extra_layout);
        }
    }


}
