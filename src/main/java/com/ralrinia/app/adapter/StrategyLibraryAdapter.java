/*
 * Lists strategy library entries. Each row shows the entry image loaded with Glide, its title and
 * description, a help icon, and a horizontal list of the entry's apply tags. Row clicks go through
 * this adapter's single onClick, which reads the position from the view tag, passes it to the
 * optional listener, and reports the click to Sensors analytics. The help icon requests helper
 * content for the entry's help key. Binding row 0 also records that row's add view, which getAdd
 * returns.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetStrategyHelperTask;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDao;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

/**
 * 策略库列表
 */
public class StrategyLibraryAdapter extends RecyclerView.Adapter<StrategyLibraryAdapter.ViewHolder> implements View.OnClickListener {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mName;
        IconTextView mQuestion;
        RecyclerView mTagRv;
        AutoScaleTextView mTip;
        View add;

        public ViewHolder(View view) {
            super(view);
            mImage = view.findViewById(R.id.image);
            mName = view.findViewById(R.id.name);
            mQuestion = view.findViewById(R.id.question);
            mTagRv = view.findViewById(R.id.tag_rv);
            mTip = view.findViewById(R.id.tip);
            add = view.findViewById(R.id.add);
        }
    }

    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Starts as the immutable empty list, so the count is 0 until updateList supplies a list; null
     * is also treated as empty.
     */
    private List<StrategyDao> mStrategyLirarys = Collections.EMPTY_LIST;
    /**
     * Only set when position 0 is bound; before that getAdd returns null.
     */
    private View add;

    public StrategyLibraryAdapter(Context context) {
        mContext = context;
    }

    public void updateList(List<StrategyDao> list) {
        mStrategyLirarys = list;
        notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is written in onBindViewHolder, so this is the position as of the row's
            // latest bind.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_strategy_library, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        final StrategyDao strategyLiraryDao = mStrategyLirarys.get(position);

        // Loading is skipped when Misc reports the context unsuitable for Glide.
        if(Misc.isValidContextForGlide(mContext)) {
            Glide.with(mContext).load(strategyLiraryDao.getImage()).into(holder.mImage);
        }
        holder.mName.setText(strategyLiraryDao.getTitle());

        // Replaced on each bind so the click acts for the entry now shown. The listener captures
        // that entry, and a null or empty help key makes the click do nothing.
        holder.mQuestion.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!Misc.isEmptyOrNull(strategyLiraryDao.getHelpKey())) {
                    GetStrategyHelperTask.getStrategyHelper(strategyLiraryDao.getHelpKey(), mContext);
                }
            }
        });

        holder.mTagRv.setHasFixedSize(true);
        // Turning off change animations on the tag list stops item-change crossfades; the cast
        // assumes the animator is a SimpleItemAnimator.
        if (holder.mTagRv.getItemAnimator() != null) {
            ((SimpleItemAnimator) holder.mTagRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Each bind builds a new horizontal layout manager and a new StrategyTagAdapter, so a
        // recycled row never shows the previous entry's tags.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mTagRv.setLayoutManager(linearLayoutManager);
        StrategyTagAdapter strategyTagAdapter = new StrategyTagAdapter(mContext);
        holder.mTagRv.setAdapter(strategyTagAdapter);
        strategyTagAdapter.updateList(strategyLiraryDao.getApply());

        holder.mTip.setText(strategyLiraryDao.getDesc());

        // The stored view belongs to whichever holder last bound position 0.
        if(position==0) {
            add = holder.add;
        }
    }

    @Override
    public int getItemCount() {
        return (mStrategyLirarys == null ? 0 : mStrategyLirarys.size());
    }

    /**
     * Optional; when it is null, clicks are still reported to analytics but go nowhere else.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public View getAdd() {
        return add;
    }
}
