package com.ralrinia.app.customview.stickydecoration.listener;

/**
 * The group an adapter position belongs to; null for a position in no group.
 */
public interface GroupListener {
    String getGroupName(int position);
}
