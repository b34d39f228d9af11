package com.ralrinia.app.expand;

import java.util.List;

/**
 * One group of an expandable list: its header item, its children, whether they show, and a tag
 * that RecyclerExpandBaseAdapter uses as the view type of the children.
 */
public class ExpandGroupItemEntity<P, C> {

    private P parent;
    private int parentTag;
    private List<C> childList;
    private boolean expand;

    public P getParent() {
        return parent;
    }

    public void setParent(P parent) {
        this.parent = parent;
    }

    public int getParentTag() {
        return parentTag;
    }

    public void setParentTag(int parentTag) {
        this.parentTag = parentTag;
    }

    public List<C> getChildList() {
        return childList;
    }

    public void setChildList(List<C> childList) {
        this.childList = childList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
