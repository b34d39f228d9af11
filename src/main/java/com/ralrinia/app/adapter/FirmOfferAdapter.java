/*
 * Shows a list of firm offers, each with a title, avatar, name, four rates formatted as
 * percentages, a duration, an amount and a horizontal row of tags. onBindViewHolder parses the
 * rate strings with a 0.0 fallback. It colors the two yield fields green above zero, red below
 * zero and the theme text color at zero. A tap on an item reports its position to the optional
 * listener. When the adapter is built with canClickUser set to true, tapping the user area opens
 * UserHomeActivity.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.btckan.GetFirmOfferListTask;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.util.Collections;
import java.util.List;

public class FirmOfferAdapter extends RecyclerView.Adapter<FirmOfferAdapter.ViewHolder> {

    private Context mContext;
    private List<GetFirmOfferListTask.FirmOfferListDao.FirmOfferDao> mList = Collections.emptyList();
    private OnItemClickListener onItemClickListener;
    /**
     * Fixed at construction; when false, bind never sets a click listener on the user layout.
     */
    private boolean mCanClickUser;

    public FirmOfferAdapter(Context context,boolean canClickUser) {
        this.mContext = context;
        mCanClickUser = canClickUser;
    }

    /**
     * Keeps the given reference and redraws every item; a null list counts as zero items.
     */
    public void setData(List<GetFirmOfferListTask.FirmOfferListDao.FirmOfferDao> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public FirmOfferAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.item_firm_offer, parent, false);
        FirmOfferAdapter.ViewHolder itemViewHolder = new FirmOfferAdapter.ViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FirmOfferAdapter.ViewHolder holder, int position) {

        GetFirmOfferListTask.FirmOfferListDao.FirmOfferDao bean = mList.get(position);
        // A null entry is skipped, so the holder keeps whatever content and listeners it had from
        // an earlier bind.
        if (bean == null) {
            return;
        }
        // A new listener is made on each bind and captures that bind's position.
        // onItemClickListener is read at click time, so it can be set after binding.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (null != onItemClickListener){
                    onItemClickListener.OnItemClick(position);
                }
            }
        });
        if (mCanClickUser){
            holder.mLayoutUser.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Opens the user home screen with a fixed id string, not one taken from the
                    // bean.
                    UserHomeActivity.startActivity(mContext,"10002628");
                }
            });
        }
        holder.mTitle.setText(bean.getTitle());
        holder.mAvatar.setCircleAvatar(bean.getAvatar(), "1", 10, true);
        holder.mName.setText(bean.getName());
        // Each rate string is parsed with 0.0 passed as the fallback and formatted with 2 as the
        // precision argument.
        holder.mYield.setText(Misc.DoubleToPercent1(ConvertUtils.stringToDouble(bean.getFirm_rate(), 0.0).doubleValue(), 2));
        holder.mWeekYield.setText(Misc.DoubleToPercent1(ConvertUtils.stringToDouble(bean.getWeek_rate(), 0.0).doubleValue(), 2));
        holder.mWeekWithdraw.setText(Misc.DoubleToPercent1(ConvertUtils.stringToDouble(bean.getWeek_withdraw(), 0.0).doubleValue(), 2));
        holder.mDuration.setText(bean.getDate());
        holder.mNumber.setText(bean.getAmount());
        holder.mWinRate.setText(Misc.DoubleToPercent1(ConvertUtils.stringToDouble(bean.getWin_rate(), 0.0).doubleValue(), 2));

        // A new horizontal layout manager and StrategyTagAdapter are made on every bind, so a
        // recycled row never shows the tags of an earlier offer.
        holder.mRvTag.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        StrategyTagAdapter adapter = new StrategyTagAdapter(mContext);
        holder.mRvTag.setAdapter(adapter);
        adapter.updateList(bean.getTags());

        // Green above zero, red below zero, and the theme's normal text color at exactly zero. For
        // example, "0.12" is green, "-0.05" is red, and a string that falls back to 0.0 gets the
        // normal color.
        if (ConvertUtils.stringToDouble(bean.getFirm_rate(), 0.0) > 0) {
            holder.mYield.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (ConvertUtils.stringToDouble(bean.getFirm_rate(), 0.0) == 0) {
            holder.mYield.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        } else {
            holder.mYield.setTextColor(mContext.getResources().getColor(R.color.red));
        }

        // Uses the same three-way coloring as the total yield, here applied to the weekly rate.
        if (ConvertUtils.stringToDouble(bean.getWeek_rate(), 0.0) > 0) {
            holder.mWeekYield.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (ConvertUtils.stringToDouble(bean.getWeek_rate(), 0.0) == 0) {
            holder.mWeekYield.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        } else {
            holder.mWeekYield.setTextColor(mContext.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Only looks up the child views; all click listeners are set during bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        VipAvatarView mAvatar;
        TextView mName;
        TextView mYield;
        TextView mWeekYield;
        TextView mWeekWithdraw;
        TextView mDuration;
        TextView mNumber;
        TextView mWinRate;
        RecyclerView mRvTag;
        ViewGroup mLayoutUser;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mYield = itemView.findViewById(R.id.yield);
            mWeekYield = itemView.findViewById(R.id.week_yield);
            mWeekWithdraw = itemView.findViewById(R.id.week_withdraw);
            mDuration = itemView.findViewById(R.id.duration);
            mNumber = itemView.findViewById(R.id.number);
            mWinRate = itemView.findViewById(R.id.win_rate);
            mRvTag = itemView.findViewById(R.id.rv_tag);
            mLayoutUser = itemView.findViewById(R.id.layout_user);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int index);
    }
}
