/*
 * Renders a ranked list of strategies in a RecyclerView, one row per StrategyRankDao, showing the
 * owner's nickname and avatar, the run time, the trading pair, the strategy title and the profit
 * rate. The caller replaces the whole list through updateList and registers an
 * OnItemClickListener. Each bound row stores its adapter position as the view tag, and the click
 * handler created in onCreateViewHolder reads that tag back to report which row was tapped. The
 * rank shown comes from the row position alone, not from any field of the data.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCoinInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyRankDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Collections;
import java.util.List;

public class StrategyRankAdapter extends RecyclerView.Adapter<StrategyRankAdapter.ViewHolder> {

    /**
     * Starts as an empty immutable list so the adapter can be attached before data arrives.
     * updateList swaps in the caller's list by reference, and a null list makes getItemCount
     * report 0 rows.
     */
    private List<StrategyRankDao> mList = Collections.emptyList();

    private OnItemClickListener mOnItemClickListener;

    private Context mContext;

    public StrategyRankAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself. The click
        // listener is set once per created view, not on every bind.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_strategy_rank, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position comes from the tag written in onBindViewHolder, so it is the
                    // position at the last bind, unboxed from Integer to int.
                    mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is set before the null-item check, so a row with a null entry still reports its
        // position when clicked.
        holder.itemView.setTag(position);
        StrategyRankDao strategyRankDao = mList.get(position);
        if (strategyRankDao == null) {
            return;
        }
        if (strategyRankDao.getUserInfo() != null) {
            holder.mUserName.setText(strategyRankDao.getUserInfo().getNickname());
            BKGlideHelper.loadImage(mContext, strategyRankDao.getUserInfo().getAvatar(), holder.mAvatar);
        }
        holder.mRunTime.setText(DateFormatUtils.getYearMonthDayHour(strategyRankDao.getRunTime(), mContext));
        // Positions 0 to 2 show medal icons and hide the number. From position 3 on, the number is
        // position + 1, so position 3 reads "4". Both visibilities are set in every branch because
        // rows are recycled between the two styles.
        if (position < 3) {
            if (position == 0) {
                holder.mRankIcon.setImageResource(R.drawable.ic_strategy_rank1);
            } else if (position == 1) {
                holder.mRankIcon.setImageResource(R.drawable.ic_strategy_rank2);
            } else if (position == 2) {
                holder.mRankIcon.setImageResource(R.drawable.ic_strategy_rank3);
            }
            holder.mRankIcon.setVisibility(View.VISIBLE);
            holder.mRankNum.setVisibility(View.GONE);
        } else {
            holder.mRankIcon.setVisibility(View.GONE);
            holder.mRankNum.setVisibility(View.VISIBLE);
            holder.mRankNum.setText(String.valueOf(position + 1));
        }
        if (strategyRankDao.getCoinInfo() != null) {
            StrategyCoinInfoDao strategyCoinInfoDao = strategyRankDao.getCoinInfo();
            holder.mPairText.setText(strategyCoinInfoDao.getSymbol() + "/" + strategyCoinInfoDao.getCurrency());
        }
        if (strategyRankDao.getInfo() != null) {
            StrategyCoinInfoDao strategyCoinInfoDao = strategyRankDao.getCoinInfo();
            holder.mType.setText(strategyRankDao.getInfo().getTitle());
        }
        // The rate is printed as given with a percent sign appended, so a rate of 12.5 shows
        // "12.5%". The color is chosen from the rise-color setting in Config alone, resolving the
        // green or red theme attribute to a color resource.
        holder.mProfitRate.setText(strategyRankDao.getRate() + "%");
        holder.mProfitRate.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, Config.getInstance().isGreenRiseColor()?R.attr.text_green:R.attr.text_red)));
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    public void updateList(List<StrategyRankDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mRankIcon;
        TextView mRankNum;
        RoundedImageView mAvatar;
        AutoScaleTextView mUserName;
        TextView mRunTime;
        AutoScaleTextView mPairText;
        TextView mType;
        AutoScaleTextView mProfitRate;

        public ViewHolder(View itemView) {
            super(itemView);
            mRankIcon = itemView.findViewById(R.id.rank_icon);
            mRankNum = itemView.findViewById(R.id.rank_num);
            mAvatar = itemView.findViewById(R.id.avatar);
            mUserName = itemView.findViewById(R.id.user_name);
            mRunTime = itemView.findViewById(R.id.run_time);
            mPairText = itemView.findViewById(R.id.pair_text);
            mType = itemView.findViewById(R.id.type);
            mProfitRate = itemView.findViewById(R.id.profit_rate);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
