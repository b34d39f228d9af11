/*
 * Binds new-coin entries into cards in a RecyclerView and pads an odd-length list with one
 * trailing tip-only card, so the item count is always even. Each card shows one of two things: a
 * pre-order block with a countdown to its listing time, or the live price and percentage change,
 * where mChgType picks the opening price the change is measured from. onBindViewHolder stores each
 * card's position in the view tag. The click listener set up in ViewHolder reads that tag back to
 * find the bean, send an analytics event and run the bean's action. Nothing is shown until update
 * supplies a list.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.BKMarketCountDownTimerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.GetHomeNewCoinTask;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class BKNewCoinRadarItemAdapter extends RecyclerView.Adapter{
    private Context mContext;

    /**
     * Selects the baseline for the change figure in setMarketChange: 0 uses getOpen_24, 1 uses
     * getOpen, and any other value uses getOpen_utc.
     */
    private int mChgType;

    /**
     * Stays null until update is called; getItemCount returns 0 while it is null, so no binding or
     * click can reach it before then.
     */
    private List<GetHomeNewCoinTask.NewCoinBean> list;


    public BKNewCoinRadarItemAdapter(Context context,int chgType) {
        mContext=context;
        mChgType=chgType;
    }

    /**
     * Rebinds every row so that change figures already on screen are recomputed against the new
     * baseline.
     */
    public void setChgType(int mChgType) {
        this.mChgType = mChgType;
        notifyDataSetChanged();

    }

    /**
     * Looks up the card's views once per holder and installs a single click listener that finds
     * its bean through the position tag instead of capturing a bean.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        BKMarketCountDownTimerView mBkCountDownTimer;
        VipAvatarView mMarketIcon;
        TextView mTvMarketCurrency;
        TextView mTvMarketTip;
        TextView mTvTime;
        ViewGroup mLayoutPreOrder;
        ViewGroup mLayoutMarket;
        TextView mTvDiff;
        TextView mTvPreferredCurrency;
        ViewGroup mLlContent;
        AutoScaleTextView mTvTip;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mBkCountDownTimer= (BKMarketCountDownTimerView) itemView.findViewById(R.id.bk_count_down_timer);
            mMarketIcon=(VipAvatarView) itemView.findViewById(R.id.market_icon);
            mTvMarketCurrency= (TextView)itemView.findViewById(R.id.tv_market_currency);
            mTvMarketTip= (TextView)itemView.findViewById(R.id.tv_market_tip);
            mTvTime= (TextView)itemView.findViewById(R.id.tv_time);
            mLayoutPreOrder= (ViewGroup)itemView.findViewById(R.id.layout_pre_order);
            mLayoutMarket= (ViewGroup)itemView.findViewById(R.id.layout_market);
            mTvDiff= (TextView)itemView.findViewById(R.id.tv_diff);
            mTvPreferredCurrency= (TextView)itemView.findViewById(R.id.tv_preferred_currency);
            mLlContent=itemView.findViewById(R.id.ll_content);
            mTvTip=itemView.findViewById(R.id.tv_tip);
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {

                    // The tag is the adapter position written in onBindViewHolder. The tip-only
                    // padding card has position list.size(), so the bounds check ignores it: with
                    // 3 beans the count is 4, and tapping position 3 does nothing.
                    int position= (int) v.getTag();
                    if(position< list.size()){
                        GetHomeNewCoinTask.NewCoinBean bean=list.get(position);
                        if(bean!=null){

                                BKSensorsManager.sendEvent("Home_NewCoin", BKSensorsManager.getMarkerString("coin", bean.getCoinName()));
                                // Without an h5 URL the action is dispatched by type and param id.
                                // With a URL, doTribeActionByURL gets the first try, and the web
                                // view opens only when that call returns false.
                                if(TextUtils.isEmpty(bean.action.h5_url)){
                                    Misc.doActionByTypeId(mContext,bean.action.getType(),bean.action.getParamId(),"");

                                }else{
                                    if(!Misc.doTribeActionByURL(mContext,bean.action.h5_url))
                                        NewWebViewActivity.startActivity(mContext,"",bean.action.h5_url,null,null,false,false);

                                }

                        }
                    }


                }
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder=new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_new_coin_radar_layout,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        ViewHolder holder= (ViewHolder) viewHolder;

        // Read back by the click listener, since the holder itself keeps no bean or position.
        holder.itemView.setTag(position);

        // When there are more than two cards, each one is given a width of screen width minus
        // 50dp. Fresh LinearLayout params replace the inflated ones. With two or fewer cards, the
        // inflated params are left as they are.
        if(getItemCount()>2){
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.width= Misc.getScreenSize().x- Misc.dpToPx(50);
            holder.itemView.setLayoutParams(param);
        }

        // An odd-sized list gets one extra trailing item that only shows the tip
        if(position==getItemCount()-1&&list.size()%2==1){

            holder.mTvTip.setVisibility(View.VISIBLE);
            holder.mLlContent.setVisibility(View.GONE);

        }else{
            holder.mTvTip.setVisibility(View.GONE);
            holder.mLlContent.setVisibility(View.VISIBLE);
            // Guards the list lookup. The tip-only position is handled by the branch above and
            // never reaches here.
            if(position<list.size()){
                GetHomeNewCoinTask.NewCoinBean bean=list.get(position);
                if(bean!=null){
                    holder.mMarketIcon.setCircleAvatar(bean.getIcon(),null);
                    holder.mTvMarketCurrency.setText(bean.getCoinName());
                    // The online-content tip is hidden when the text is null or empty. The text is
                    // still set, so a recycled view never shows a stale string.
                    holder.mTvMarketTip.setVisibility(Misc.isEmptyOrNull(bean.getOnlineContent())?View.GONE:View.VISIBLE);
                    holder.mTvMarketTip.setText(bean.getOnlineContent());
                    // Only type "1" entries with publish_status 0 get the pre-order countdown;
                    // every other bean shows price and change.
                    if("1".equals(bean.getType())&&bean.getPublish_status()==0){
                        holder.mLayoutPreOrder.setVisibility(View.VISIBLE);
                        holder.mLayoutMarket.setVisibility(View.GONE);
                        // getCountDown is treated as an end time in seconds and multiplied by 1000
                        // so it can be compared with System.currentTimeMillis. For example, a
                        // value of 1000 seconds becomes 1,000,000 ms.
                        long endTime= bean.getCountDown()*1000L;

                        holder.mTvTime.setText(DateFormatUtils.BKTimeStampToDate(bean.getCountDown(),DateFormatUtils.sameYearSdf));
                        holder.mBkCountDownTimer.setTvComingSoonColor(mContext.getResources().getColor(R.color.orange9));
                        // If the end time has already passed, any timer left running on this
                        // reused view is cancelled and the coming-soon text is shown instead of
                        // starting a new countdown.
                        if ((endTime - System.currentTimeMillis()) <= 0) {
                            holder.mBkCountDownTimer.cancelTimer();
                            holder.mBkCountDownTimer.setTvComingSoonContent(bean.getComingSoonContent());

                        } else {
                            // Otherwise the countdown runs to endTime, and the finish listener
                            // swaps in the coming-soon text once it expires.
                            holder.mBkCountDownTimer.setEndTime(endTime,true,true);
                            holder.mBkCountDownTimer.setOnCountDownTimerFinishListener(new BKMarketCountDownTimerView.OnCountDownTimerFinishListener() {
                                @Override
                                public void onCountDownTimerFinish() {
                                    holder.mBkCountDownTimer.setTvComingSoonContent(bean.getComingSoonContent());


                                }
                            });
                        }

                    }else{
                        // A listed coin shows its trade ticker: the price, then the change, both
                        // from getTradeTicker.
                        holder.mLayoutPreOrder.setVisibility(View.GONE);
                        holder.mLayoutMarket.setVisibility(View.VISIBLE);
                        setMarketPrice(holder.mTvPreferredCurrency, bean.getTradeTicker());
                        setMarketChange(holder.mTvDiff, bean.getTradeTicker());

                    }

                }
            }

        }





    }


    /**
     * Formats the last price with the market's original precision, looked up in the market config
     * database by market id. It falls back to 0 when the market or its precision is missing, and
     * shows "- -" when there is no ticker.
     */
    public void setMarketPrice(TextView tvPrice, GetHomeNewCoinTask.PriceBean priceBean) {
        if (priceBean != null) {
            MarketDao marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(priceBean.getMarketId());
            int originalPrecision = 0;
            if (marketDao != null && marketDao.getPrecision() != null)
                originalPrecision = marketDao.getPrecision().getOriginalFloat();
            tvPrice.setText(FormatUtils.formatOriginalPrice(priceBean.getLast(), originalPrecision));
            tvPrice.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext,
                    R.attr.text_normal)));

        } else {
            tvPrice.setText("- -");
        }
    }

    /**
     * The change is (last - open) / open, passed to Misc.Double2Percent. For example, last 110 and
     * open 100 give 0.1. The fall colour is used when the formatted text contains "-" and the rise
     * colour otherwise.
     */
    public void setMarketChange(TextView tvDiff, GetHomeNewCoinTask.PriceBean priceBean) {
        if (priceBean != null) {
            double openPrice = priceBean.getOpen();
            if (mChgType == 0) {
                openPrice = priceBean.getOpen_24();
            } else if (mChgType == 1) {
                openPrice = priceBean.getOpen();
            } else {
                openPrice = priceBean.getOpen_utc();
            }
            try {
                String chgValue = Misc.Double2Percent((priceBean.getLast() - openPrice) / openPrice);
                tvDiff.setText(chgValue);
                if (chgValue.contains("-")) {
                    tvDiff.setTextColor(Config.getInstance().getFallColor());
                } else {
                    tvDiff.setTextColor(Config.getInstance().getRiseColor());
                }
            } catch (Exception e) {
                // If computing or formatting the change throws, the card shows "0.00%" in the rise
                // colour instead of failing the bind.
                tvDiff.setText("0.00%");
                tvDiff.setTextColor(Config.getInstance().getRiseColor());
            }
        } else {
            // Without a ticker, only the text is set to "- -" and the colour is left as it was.
            tvDiff.setText("- -");
        }
    }

    /**
     * Rounds an odd list size up by one to make room for the tip card. For example, 5 beans give 6
     * items and 4 beans give 4.
     */
    @Override
    public int getItemCount() {
        if(list==null){
            return 0;
        }else if(list.size()%2==0){
            return list.size();
        }else{
            return list.size()+1;
        }

    }

    /**
     * Keeps the caller's list object itself rather than a copy and rebinds everything. Later
     * changes to that list appear on the next bind.
     */
    public void update(List<GetHomeNewCoinTask.NewCoinBean> list){
       this.list=list;
        notifyDataSetChanged();
    }

}
