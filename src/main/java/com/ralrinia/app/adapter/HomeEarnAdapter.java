/*
 * Shows the home page's fixed-term earning coins as a RecyclerView list. Each row gets an icon
 * loaded with Glide, a symbol, an optional subtitle and a yearly rate that is either a single
 * percent or a min~max range. The owner pushes data with updateList, which swaps the list and
 * redraws every row, and registers a click callback that receives the row position. The position
 * travels through the item view's tag: onBindViewHolder writes it, and the click listener created
 * in onCreateViewHolder reads it back.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetHomeEarnListTask;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

/**
 * 首页模块定期赚币Adapter
 */
public class HomeEarnAdapter extends RecyclerView.Adapter<HomeEarnAdapter.ViewHolder> {
    /**
     * Starts as an immutable empty list, so getItemCount is 0 before the first update. updateList
     * stores the caller's reference without copying it, so later changes to that list only show
     * after another notify.
     */
    private List<GetHomeEarnListTask.HomeEarnListEntity> mList = Collections.emptyList();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public HomeEarnAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_earn, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener is created per view, not per bind, so it cannot capture a position and
        // instead reads the tag written by the latest bind. The callback is skipped when no
        // listener has been set.
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, (int) v.getTag());
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set before the null check, so a row whose entry is null still reports its position when
        // clicked.
        holder.itemView.setTag(position);

        GetHomeEarnListTask.HomeEarnListEntity homeEarnListEntity = mList.get(position);
        if (homeEarnListEntity == null) {
            return;
        }

        // Glide is only started when Misc.isValidContextForUse accepts the context; otherwise the
        // recycled image view keeps whatever it showed from its previous bind.
        if (Misc.isValidContextForUse(mContext)) {
            Glide.with(mContext).load(homeEarnListEntity.getIcon())
                    .into(holder.mCoinImage);
        }

        holder.mCoinSymbol.setText(homeEarnListEntity.getSymbol());
        if (Misc.isEmptyOrNull(homeEarnListEntity.getSubTitle())) {
            holder.mAvailable.setVisibility(View.GONE);
        } else {
            holder.mAvailable.setVisibility(View.VISIBLE);
            holder.mAvailable.setText(homeEarnListEntity.getSubTitle());
        }

        // A range is shown when the minimum is empty or differs from the maximum as a string. For
        // example, min "5" and max "8" gives formatPercent(5.0) + "~" + formatPercent(8.0), and
        // "5" against "5.0" also counts as different. 0.0 is passed to stringToDouble as the
        // fallback value.
        if (Misc.isEmptyOrNull(homeEarnListEntity.getYearProfitMin())
                || !homeEarnListEntity.getYearProfitMin().equals(homeEarnListEntity.getYearProfitMax())) {
            holder.mApyRate.setText(FormatUtils.formatPercent(ConvertUtils.stringToDouble(homeEarnListEntity.getYearProfitMin(), 0.0)) + "~" + FormatUtils.formatPercent(ConvertUtils.stringToDouble(homeEarnListEntity.getYearProfitMax(), 0.0)));
        } else {
            // Reached only when the minimum is non-empty and string-equal to the maximum, so a
            // single value is shown.
            holder.mApyRate.setText(FormatUtils.formatPercent(ConvertUtils.stringToDouble(homeEarnListEntity.getYearProfitMin(), 0.0)));
        }
    }

    @Override
    public int getItemCount() {
        // Covers a null passed to updateList, which then shows zero rows.
        if (mList == null) return 0;
        return mList.size();
    }

    /**
     * 更新列表
     */
    public void updateList(List<GetHomeEarnListTask.HomeEarnListEntity> list) {
        mList = list;

        notifyDataSetChanged();
    }

    /**
     * 获取列表数据
     */
    public List<GetHomeEarnListTask.HomeEarnListEntity> getListItems(){
        // Returns the same list reference the adapter displays, not a copy.
        return mList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoinImage;
        TextView mCoinSymbol;
        AutoScaleTextView mAvailable;
        TextView mApyRate;

        public ViewHolder(View itemView) {
            super(itemView);
            mCoinImage = itemView.findViewById(R.id.coin_image);
            mCoinSymbol = itemView.findViewById(R.id.coin_symbol);
            mAvailable = itemView.findViewById(R.id.available);
            mApyRate = itemView.findViewById(R.id.apy_rate);
        }
    }

    /**
     * 列表项点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 设置列表项点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
