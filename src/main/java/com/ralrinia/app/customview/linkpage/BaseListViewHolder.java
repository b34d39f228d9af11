/*
 * Base holder for list item views; subclasses add their own child view fields.
 */
package com.ralrinia.app.customview.linkpage;

import android.view.View;

public class BaseListViewHolder {
    public View rootView;//item的根布局view
}
