/*
 * Shows the traders the user copies, one card per MyTraderEntity. Each card has a header (avatar,
 * name, follower count), then profit, current investment, profit-share rate and follow date, then
 * a manage button and a tip label. The two clickable parts call back through OnItemClickListener;
 * the manage button passes the row position, and the tip takes no arguments. The list stays null
 * until updateList is called, and until then the count is 0.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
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
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.DashTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetMyTraderTask;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;

import java.util.Date;
import java.util.List;

public class MyCopyTradersAdapter extends RecyclerView.Adapter<MyCopyTradersAdapter.ViewHolder> {

    private Context mContext;

    private List<GetMyTraderTask.MyTraderEntity> mList;

    public MyCopyTradersAdapter(Context context) {
        this.mContext = context;
    }

    public interface OnItemClickListener {
        /**
         * Receives the position captured when the row was bound.
         */
        void onBtnClick(int position);
        void onTipClick();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_copy_traders,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A null entry is skipped and its views keep whatever they showed before.
        GetMyTraderTask.MyTraderEntity entity = mList.get(position);
        if (entity==null){
            return;
        }
        //HEAD
        BKGlideHelper.loadCircleImage(mContext,entity.getAvatar(),holder.mAvatar);
        holder.mName.setText(entity.getNickname());
        // The label is followed by a space and the formatted follower count.
        holder.mTvCopyNum.setText(String.format(mContext.getResources().getString(R.string.ksite_copy_copy_traders)+" %s",FormatUtils.formatTsOnly(String.valueOf(entity.getTotalFollowerCount()))) );

        //CENTER
        holder.mTvCopyPnlTitle.setText(String.format(mContext.getResources().getString(R.string.ksite_copy_traders_title_pnl),entity.getCoin()));
        // The coin name is inserted into the investment title.
        holder.mTvCopyInvestTitle.setText(String.format(mContext.getResources().getString(R.string.ksite_copy_now_invest),entity.getCoin()));

        // The profit string is parsed with 0.0 given as the fallback value.
        double profit = ConvertUtils.stringToDouble(entity.getProfit(), 0.0);
        // Zero and positive values get a "+" prefix and the rise colour, so 12.5 shows as "+" plus
        // formatPrice(12.5, 2). A negative value gets no prefix and the fall colour.
        String profitSign = profit>=0?"+":"";
        holder.mTvCopyProfit.setTextColor(profit < 0 ? Config.getInstance().getFallColor() : Config.getInstance().getRiseColor());
        holder.mTvCopyProfit.setText(profitSign+FormatUtils.formatPrice(profit,2));
        double invest = ConvertUtils.stringToDouble(entity.getAmount(), 0.0);
        holder.mTvCopyInvest.setText(FormatUtils.formatPrice(invest,2));
        double shareRate = ConvertUtils.stringToDouble(entity.getProfitShare(), 0.0);
        // The share rate is formatted as a percentage with 0 decimal places.
        holder.mTvShareRate.setText(FormatUtils.formatPercentRound(shareRate,0));
        // The follow time is read as milliseconds since the epoch by the Date constructor.
        holder.mTvTime.setText(DateFormatUtils.simpleDateFormatYear.format(new Date(entity.getFollowTime())));
        //BTN
        holder.mBtnManager.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The listener is read when the click happens, so one set after binding still
                // receives clicks; position is the value captured at bind time.
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onBtnClick(position);
                }
            }
        });

        //TIP
        holder.mTvShareRateTitle.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The tip click carries no position.
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onTipClick();
                }
            }
        });
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void updateList(List<GetMyTraderTask.MyTraderEntity> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set.
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }
    /**
     * Caches the card's child views, found once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView mAvatar;
        TextView mName;
        TextView mTvCopyNum;
        TextView mTvCopyPnlTitle;
        TextView mTvCopyProfit;
        TextView mTvCopyInvestTitle;
        TextView mTvCopyInvest;
        TextView mTvShareRate;
        DashTextView mTvShareRateTitle;
        TextView mTvTime;
        AutoScaleTextView mBtnManager;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mTvCopyNum = itemView.findViewById(R.id.tv_copy_num);
            mTvCopyPnlTitle = itemView.findViewById(R.id.tv_copy_pnl_title);
            mTvCopyProfit = itemView.findViewById(R.id.tv_copy_profit);
            mTvCopyInvestTitle = itemView.findViewById(R.id.tv_copy_invest_title);
            mTvCopyInvest = itemView.findViewById(R.id.tv_copy_invest);
            mTvShareRate = itemView.findViewById(R.id.tv_share_rate);
            mTvShareRateTitle = itemView.findViewById(R.id.tv_share_rate_title);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mBtnManager = itemView.findViewById(R.id.btn_manager);
        }
    }

    /**
     * Stays null until setOnItemClickListener is called; until then, button and tip clicks do
     * nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
