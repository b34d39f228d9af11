/*
 * Adds nothing to BaseFragment beyond an empty tracker value and reporting child nodes.
 */
package com.ralrinia.app.fragment;

/**
 * 空Fragment
 */

public class EmptyFragment extends BaseFragment {

    @Override
    protected String markTrackerValue() {
        return "";
    }

    @Override
    public boolean hasChildNodes() {
        return true;
    }
}
