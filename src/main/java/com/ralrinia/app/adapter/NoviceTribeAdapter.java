/*
 * Lists recommended-tribe categories, each row showing the category name over a nested vertical
 * list built by NoviceTribeListAdapter. Tapping a tribe flips its TribeDao selected flag, redraws
 * that inner row and adds or removes the tribe's gid in mSelectedTribe, one list shared by all
 * categories. The adapter is also the click listener for outer rows and reports their position,
 * read from the view tag, to mOnItemClickListener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetRecommendTribeTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoviceTribeAdapter extends RecyclerView.Adapter<NoviceTribeAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Starts as an immutable empty list, so clear() works only after updateList has supplied a
     * mutable list.
     */
    private List<GetRecommendTribeTask.RecommendTribeDao.CategoryTribesDao> mCategories = Collections.emptyList();
    private List<String> mSelectedTribe = new ArrayList<>();
    public NoviceTribeAdapter(Context context) {
        mContext = context;
    }

    public List<String> getSelectedTribe() {
        return mSelectedTribe;
    }

    /**
     * Adopts the caller's list, which later tribe taps then change directly.
     */
    public void setSelectedTribe(List<String> selectedTribe) {
        mSelectedTribe = selectedTribe;
        notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            int position = (int) v.getTag();
            mOnItemClickListener.onItemClick(v, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void updateList(List<GetRecommendTribeTask.RecommendTribeDao.CategoryTribesDao> categories){
        mCategories = categories;
        notifyDataSetChanged();
    }

    public void clear(){
        // Empties the caller's list passed to updateList, not a copy of it.
        mCategories.clear();
        notifyDataSetChanged();
    }

    @Override
    public NoviceTribeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_tribe_novice, parent, false);
        // Routes outer row clicks to this adapter's onClick.
        itemView.setOnClickListener(this);
        NoviceTribeAdapter.ViewHolder holder = new NoviceTribeAdapter.ViewHolder(itemView);
        return holder;
    }
    @Override
    public void onBindViewHolder(final NoviceTribeAdapter.ViewHolder holder, int position) {
        // The tag is set before the null check, so even a row for a null category reports its
        // position when clicked.
        holder.itemView.setTag(position);
        final GetRecommendTribeTask.RecommendTribeDao.CategoryTribesDao categoryTribesDao = mCategories.get(position);
        // A null category returns early, leaving a recycled row showing whatever it last
        // displayed.
        if(categoryTribesDao == null){
            return;
        }
        holder.mTribeCategoryText.setText(categoryTribesDao.name);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mTribesRecycler.setLayoutManager(manager);
        // A fresh inner adapter per bind. Selection survives rebinding because the state lives on
        // the shared TribeDao objects.
        final NoviceTribeListAdapter tribeListAdapter = new NoviceTribeListAdapter(mContext);
        holder.mTribesRecycler.setAdapter(tribeListAdapter);
        tribeListAdapter.updateList(categoryTribesDao.group_list);
        tribeListAdapter.setOnItemClickListener(new NoviceTribeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This position is the index within group_list, and it hides the outer category
                // position.
                TribeDao dao = categoryTribesDao.group_list.get(position);
                dao.setSelected(!dao.isSelected());
                // Redraws only the toggled tribe row so its selected look updates.
                tribeListAdapter.notifyItemChanged(position);
                if (dao.isSelected()){
                    // Adds the gid only if absent, so each selected tribe appears once even when
                    // it is listed under several categories.
                    if (!mSelectedTribe.contains(dao.getGid())) {
                        mSelectedTribe.add(dao.getGid());
                    }
                }
                else{
                    if (mSelectedTribe.contains(dao.getGid())) {
                        mSelectedTribe.remove(dao.getGid());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategories == null? 0 : mCategories.size();
    }
    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids are not stable when the list changes.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTribeCategoryText;
        RecyclerView mTribesRecycler;
        public ViewHolder(View itemView) {
            super(itemView);
            mTribeCategoryText = itemView.findViewById(R.id.tribe_category);
            mTribesRecycler = itemView.findViewById(R.id.tribes);
        }
    }

}
