/*
 * Lists tribe categories, each with a nested RecyclerView of tag chips laid out by
 * ChipsLayoutManager and filled by TribeCategoryTagsAdapter. Selected tag names collect in one
 * list shared by all categories, and getSelectedTags hands out that live list. Each bind builds a
 * fresh layout manager and tag adapter and marks a chip selected if its name is already in that
 * list, so a selection survives scrolling and recycling. Tapping a chip flips its selected flag
 * and adds or removes its name.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.beloo.widget.chipslayoutmanager.layouter.breaker.IRowBreaker;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetTribeCategoryTask.TribeCreateCategoryDao.TribeCreateCategory;
import com.ralrinia.app.protocol.btckan.common.dao.TribeAttributeTagDao;

import java.util.ArrayList;
import java.util.List;

public class NoviceAdapter extends RecyclerView.Adapter {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mCategoryText;

        public RecyclerView mCategoryRecycler;

        public ViewHolder(View itemView) {
            super(itemView);
            mCategoryText = itemView.findViewById(R.id.category);
            mCategoryRecycler = itemView.findViewById(R.id.category_recycler);
        }
    }

    private Context mContext;
    /**
     * Replaced wholesale by updateData; getItemCount allows it to be null.
     */
    private List<TribeCreateCategory> mCategories = new ArrayList<>();
    public NoviceAdapter(Context context) {
        mContext = context;
    }

    /**
     * Holds tag names, not per-category entries. The same name in two categories shares one
     * selected state, and the list has no duplicates.
     */
    private List<String> mSelectedTag = new ArrayList<>();


    public void updateData(List<TribeCreateCategory> categories){
        // Keeps the caller's list itself rather than copying it.
        mCategories = categories;
        notifyDataSetChanged();
    }

    public List<String> getSelectedTags() {
        return mSelectedTag;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row is not attached to the outer RecyclerView during
        // inflation.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_novice_recomend, null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final TribeCreateCategory category = mCategories.get(position);
        viewHolder.mCategoryText.setText(category.getName());
        RecyclerView recyclerView = viewHolder.mCategoryRecycler;
        // Chips fill horizontal rows of at most 4 items, and the row breaker also forces breaks at
        // chip positions 2, 6 and 11.
        ChipsLayoutManager layoutManager = ChipsLayoutManager.newBuilder(mContext)
                //set vertical gravity for all items in a row
                .setChildGravity(Gravity.TOP)
                //whether RecyclerView can scroll
                .setScrollingEnabled(false)
                //set maximum views count in a particular row
                .setMaxViewsInRow(4)
                //set gravity resolver where you can determine gravity for item in position
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.START;
                    }
                })
                //you are able to break row due to your conditions. Row breaker should return
                //true for that views
                .setRowBreaker(new IRowBreaker() {
                    @Override
                    public boolean isItemBreakRow(@IntRange(from = 0) int position) {
                        return position == 6 || position == 11 || position == 2;
                    }
                })
                //a layoutOrientation of layout manager, could be VERTICAL OR HORIZONTAL
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                // row strategy for views in completed row, could be STRATEGY_DEFAULT, STRATEGY_FILL_VIEW,
                //STRATEGY_FILL_SPACE or STRATEGY_CENTER
                .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                // whether strategy is applied to last row
                .withLastRow(true)
                .build();
        recyclerView.setLayoutManager(layoutManager);
        // A new tag adapter is built on every bind. It remembers the outer category position,
        // which the click handler compares against the bound position.
        final TribeCategoryTagsAdapter tagsAdapter = new TribeCategoryTagsAdapter(mContext);
        tagsAdapter.setTag(position);
        recyclerView.setAdapter(tagsAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        List<String> tags = category.getTags();
        List<TribeAttributeTagDao> tagDaos = new ArrayList<>();
        // A null or empty tag list leaves tagDaos empty, so the chip list shows nothing.
        if(tags != null && !tags.isEmpty()){
            tagDaos.clear();
            for (String string: tags) {
                TribeAttributeTagDao tagDao = new TribeAttributeTagDao(string);
                // Marks the chip selected when its name was chosen earlier in any category.
                if (mSelectedTag.contains(tagDao.getName())){
                    tagDao.setSelected(true);
                }
                tagDaos.add(tagDao);
            }
        }

        tagsAdapter.updateList(tagDaos);

        tagsAdapter.setOnItemClickListener(new TribeCategoryTagsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position1) {
                // 需要保证后面的adapter的tag相同
               if (tagsAdapter.getTag() == position){
                   // Flips the tapped chip's flag, then syncs mSelectedTag so it holds the name
                   // exactly once while the chip is selected.
                   TribeAttributeTagDao tagDao = (TribeAttributeTagDao) tagsAdapter.getCategoryList().get(position1);
                   tagDao.setSelected(!tagDao.getSelected());
                   if (tagDao.getSelected()) {
                       if (!mSelectedTag.contains(tagDao.getName())) {
                           mSelectedTag.add(tagDao.getName());
                       }
                   } else {
                       if (mSelectedTag.contains(tagDao.getName())) {
                           // Removes by value, so the String name is matched with equals, not
                           // treated as an index.
                           mSelectedTag.remove(tagDao.getName());
                       }
                   }

               }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null category list shows no rows.
        return mCategories == null? 0 : mCategories.size();
    }
}
