/*
 * Shows toggleable chips for one of two modes fixed at construction: filter types from mList
 * (FilterType) or coins from mCoinList (CoinType). Selections live in string sets taken from
 * Config at construction: type ids as strings in selectedSet, and raw coin strings in
 * coinSelectedSet. A tap flips a chip's selected state, adds or removes its key in the set for the
 * current mode, notifies ItemClickListenner and restyles the chip. The sets are exposed through
 * getters; only reset writes to Config, saving null after clearing.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.protocol.btckan.GetStaringFilterTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinIcon;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StaringFilterAdapter extends RecyclerView.Adapter<StaringFilterAdapter.ItemViewHolder> {

    private List<GetStaringFilterTask.StaringFilterTypeBean> mList = new ArrayList<>();
    private List<CoinIcon> mCoinList = new ArrayList<>();
    private Context mContext;
    private Set<String> selectedSet = new HashSet<>();
    private Set<String> coinSelectedSet = new HashSet<>();
    /**
     * Mode constants for curType; any other value gives zero rows and binds nothing.
     */
    public static final int FilterType = 1;
    public static final int CoinType = 2;
    private int curType;

    public StaringFilterAdapter(Context context, int type) {
        this.mContext = context;
        // The adapter keeps and mutates whatever set objects Config returns here.
        selectedSet = Config.getInstance().getStaringFilterSettingType();
        coinSelectedSet = Config.getInstance().getStaringFilterCoinName();
        this.curType = type;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_staring_filter, viewGroup, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder vh, final int position) {
        if (curType == FilterType) {
            vh.filter.setText(mList.get(position).name);
            // Selection comes from set membership of the id as a string, so id 3 is selected when
            // the set holds "3".
            vh.filter.setSelected(selectedSet.contains(String.valueOf(mList.get(position).id)));
        } else if (curType == CoinType) {
            // Only the displayed label is URL-decoded. The set key stays the raw coin string, so a
            // coin "A%20B" shows as "A B" but is stored as "A%20B".
            vh.filter.setText(URLDecoder.decode(mCoinList.get(position).getCoin()));
            vh.filter.setSelected(coinSelectedSet.contains(String.valueOf(mCoinList.get(position).getCoin())));
        }


        // The click handler, attached once per holder, reads this tag to find which item the
        // recycled view currently shows.
        vh.filter.setTag(position);
        // Selected chips get the notice_item_selected background and text_blue text, while others
        // get subject_label_stroke and text_normal. The click handler repeats the same styling.
        vh.filter.setBackground(vh.filter.isSelected() ? mContext.getResources().
                getDrawable(Misc.getThemeResource(mContext, R.attr.notice_item_selected))
                : mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.subject_label_stroke)));
        vh.filter.setTextColor(vh.filter.isSelected() ? mContext.getResources().
                getColor(Misc.getThemeResource(mContext, R.attr.text_blue))
                : mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        private AutofitTextView filter;

        public ItemViewHolder(@NonNull ViewDataBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
            filter = (AutofitTextView) itemBinding.getRoot().findViewById(R.id.filter);

            filter.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int position = (int) filter.getTag();
                    // The state is flipped first, so the set update and the styling below follow
                    // the new state.
                    filter.setSelected(!filter.isSelected());

                    if (filter.isSelected()) {
                        if (curType == FilterType) {
                            selectedSet.add(String.valueOf(mList.get(position).id));
                        } else if (curType == CoinType) {
                            coinSelectedSet.add(mCoinList.get(position).getCoin());
                        }
                    } else {
                        if (curType == FilterType) {
                            selectedSet.remove(String.valueOf(mList.get(position).id));
                        } else if (curType == CoinType) {
                            coinSelectedSet.remove(mCoinList.get(position).getCoin());
                        }

                    }
                    // Called after the set is updated, so the listener already sees the new
                    // selection.
                    if (itemClickListenner != null) {
                        itemClickListenner.itemClickListenner(position);
                    }
                    filter.setBackground(filter.isSelected() ? mContext.getResources().
                            getDrawable(Misc.getThemeResource(mContext, R.attr.notice_item_selected))
                            : mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.subject_label_stroke)));
                    filter.setTextColor(filter.isSelected() ? mContext.getResources().
                            getColor(Misc.getThemeResource(mContext, R.attr.text_blue))
                            : mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The row count follows the list for the current mode; a null list counts as empty.
        if (curType == FilterType) {
            return mList == null ? 0 : mList.size();
        } else if (curType == CoinType) {
            return mCoinList == null ? 0 : mCoinList.size();
        }
        return 0;
    }

    /**
     * Checks the filter-type list only, whatever curType is.
     */
    public boolean isEmpty() {
        return mList == null || mList.size() == 0;
    }

    /**
     * Does nothing while the current mode has no items loaded. Otherwise it clears that mode's
     * set, saves null for it in Config and redraws all chips unselected.
     */
    public void reset() {
        if (curType == FilterType) {
            if (mList == null || mList.size() == 0) {
                return;
            }
            if (selectedSet != null) {
                selectedSet.clear();
                Config.getInstance().saveStaringFilterSettingType(null);
            }
        } else if (curType == CoinType) {
            if (mCoinList == null || mCoinList.size() == 0) {
                return;
            }
            if (coinSelectedSet != null) {
                coinSelectedSet.clear();
                Config.getInstance().saveStaringFilterCoinName(null);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Only the field matching curType is read from the dao. A null dao or a null field returns
     * early, keeping the current items and skipping the redraw.
     */
    public void refresh(GetStaringFilterTask.StaringFilterdao dao) {
        if (dao == null) {
            return;
        }
        if (curType == FilterType) {
            if (dao.allTypes == null) {
                return;
            }
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.clear();
            mList.addAll(dao.allTypes);

        } else if (curType == CoinType) {
            if (dao.customCoins == null) {
                return;
            }
            if (mCoinList == null) {
                mCoinList = new ArrayList<>();
            }
            mCoinList.clear();
            mCoinList.addAll(dao.customCoins);
        }

        notifyDataSetChanged();
    }

    /**
     * Both getters return the live sets that clicks mutate, not copies.
     */
    public Set<String> getSettingSelected() {
        return selectedSet;
    }
    public Set<String> getCoinSelected() {
        return coinSelectedSet;

    }

    private ItemClickListenner itemClickListenner;
    public void setItemClickListenner(ItemClickListenner listener) {
        itemClickListenner = listener;
    }

    public interface ItemClickListenner {
        void itemClickListenner(int position);
    }



}
