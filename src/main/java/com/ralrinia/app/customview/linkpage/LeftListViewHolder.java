package com.ralrinia.app.customview.linkpage;

import android.widget.TextView;

/**
 * Holder for one left-menu row, keeping its single text view.
 */
public class LeftListViewHolder extends BaseListViewHolder {
    public TextView tvType;//左面试图布局view
}
