package com.ralrinia.app.expand;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a list of groups out flat: each group's header row (view type 0), then, while the group is
 * expanded, one row per child. mIndexMap maps each adapter position to its group and child index,
 * and is rebuilt on every count, so notifyDataSetChanged after changing the data or an expand
 * flag is enough.
 */
public abstract class RecyclerExpandBaseAdapter<P, C, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int VIEW_TYPE_HEADER = 0;

    protected List<ExpandGroupItemEntity<P, C>> mDataList = new ArrayList<>();

    protected SparseArray<ItemIndex> mIndexMap = new SparseArray<>();

    /** A row's place in mDataList; the child index is -1 on a header row. */
    public static class ItemIndex {
        private final int groupIndex;
        private final int childIndex;

        ItemIndex(int groupIndex, int childIndex) {
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
        }

        public int getGroupIndex() {
            return groupIndex;
        }

        public int getChildIndex() {
            return childIndex;
        }

        public boolean isHeader() {
            return childIndex < 0;
        }
    }

    public void setData(List<ExpandGroupItemEntity<P, C>> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public List<ExpandGroupItemEntity<P, C>> getData() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        mIndexMap.clear();
        if (mDataList == null) {
            return 0;
        }
        int position = 0;
        for (int group = 0; group < mDataList.size(); group++) {
            ExpandGroupItemEntity<P, C> entity = mDataList.get(group);
            mIndexMap.put(position++, new ItemIndex(group, -1));
            if (entity != null && entity.isExpand() && entity.getChildList() != null) {
                for (int child = 0; child < entity.getChildList().size(); child++) {
                    mIndexMap.put(position++, new ItemIndex(group, child));
                }
            }
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ItemIndex index = mIndexMap.get(position);
        if (index == null || index.isHeader()) {
            return VIEW_TYPE_HEADER;
        }
        return getChildViewType(mDataList.get(index.getGroupIndex()));
    }

    /** The children of a group take its tag as their view type. */
    protected int getChildViewType(ExpandGroupItemEntity<P, C> group) {
        return group.getParentTag();
    }
}
