/*
 * Shows a ranked "today hot" list in a RecyclerView. Each row gets its 1-based rank, title and hot
 * volume, and the rank and flame icon are tinted by theme color according to position. Tapping a
 * row runs the item's action through Misc.doActionByTypeId and then sends a BriefClick analytics
 * event. The adapter keeps the caller's list object and refills that same object in freshData.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.TopicRecommenderWeiboDao;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

public class TodayHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<TopicRecommenderWeiboDao> mList;

    /**
     * The list is stored by reference, not copied, so freshData later clears and refills the
     * caller's own list. The list must therefore be modifiable.
     */
    public TodayHotAdapter(Context context, @NonNull List<TopicRecommenderWeiboDao> list) {
        mList = list;
        this.mContext = context;
    }

    /**
     * The list passed in must be a different object from the one held here. If it is the same
     * object, clear() empties it before addAll() runs and the list ends up empty.
     */
    public void freshData(List<TopicRecommenderWeiboDao> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_today_hot, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vitem = ((ViewHolder) holder);
        final TopicRecommenderWeiboDao bean = mList.get(position);
        // Ranks are 1-based: position 0 shows "1".
        vitem.mTvRank.setText(String.valueOf(position + 1));
        vitem.mTvTitle.setText(bean.getTitle());
        vitem.mTvNum.setText(bean.getHotVolume());

        // Positions 0 to 2 (ranks 1 to 3) use the error color, and rank 4 onward uses the warning
        // color. Both branches set both colors, because a recycled holder otherwise keeps the
        // color from its previous row.
        if (position <= 2) {
            vitem.mTvRank.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalError)));
            vitem.mItvHot.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalError)));
        } else {
            vitem.mTvRank.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalWarning)));
            vitem.mItvHot.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.CFunctionalWarning)));
        }

        vitem.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (bean != null) {
                    // A tap has an effect only when the action exists and its type is non-empty.
                    // Otherwise nothing runs and no analytics event is sent.
                    if (bean.getAction() != null && !Misc.isEmptyJsonObject(bean.getAction().getType())) {
                        Misc.doActionByTypeId(mContext, bean.getAction().getType(), bean.getAction().getParamId(), "");
                        BKSensorsManager.sendEvent("BriefClick",
                                BKSensorsManager.getMarkerString("position", "kstation_brief_rank"),
                                BKSensorsManager.getMarkerString("brief_title", bean.getTitle()),
                                BKSensorsManager.getMarkerString("brief_id", bean.getId()));
                    }
                }
            }
        });
    }

    /**
     * Looks up the four row views once, when the row is inflated, so binding does not search the
     * view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvRank;
        TextView mTvTitle;
        TextView mTvNum;
        IconTextView mItvHot;

        public ViewHolder(View v) {
            super(v);
            mTvRank = (TextView) v.findViewById(R.id.tv_rank);
            mTvTitle = (TextView) v.findViewById(R.id.tv_title);
            mTvNum = (TextView) v.findViewById(R.id.tv_num);
            mItvHot = (IconTextView) v.findViewById(R.id.itv_hot);
        }
    }
}
