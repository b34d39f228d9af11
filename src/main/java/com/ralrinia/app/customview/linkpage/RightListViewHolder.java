/*
 * Holder for one right-hand list row, holding its single text view.
 */
package com.ralrinia.app.customview.linkpage;

import android.widget.TextView;

public class RightListViewHolder extends BaseListViewHolder {
    public TextView tvTypeItem;
}
