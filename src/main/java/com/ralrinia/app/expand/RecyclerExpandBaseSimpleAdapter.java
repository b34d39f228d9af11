package com.ralrinia.app.expand;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An expandable list whose children all share one view type, 1, after the header type 0.
 */
public abstract class RecyclerExpandBaseSimpleAdapter<P, C, VH extends RecyclerView.ViewHolder> extends RecyclerExpandBaseAdapter<P, C, VH> {

    public static final int VIEW_TYPE_CHILD = 1;

    @Override
    protected int getChildViewType(ExpandGroupItemEntity<P, C> group) {
        return VIEW_TYPE_CHILD;
    }
}
