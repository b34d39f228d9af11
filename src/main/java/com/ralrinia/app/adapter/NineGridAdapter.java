/*
 * Abstract contract for an image grid adapter, in which subclasses supply the item count,
 * per-position strings and URLs, the thumbnail list and the view for each cell.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NineGridAdapter {
    protected List list;
    protected Context context;

    public NineGridAdapter( Context context, List list) {

        this.context = context;
    }

    public abstract int getCount();

    public abstract String getItem(int position);

    public abstract long getItemId(int position);

    public abstract ArrayList<String> getThumbList();

    public abstract View getView(int position, View view);

    public abstract String getUrl(int position);

}
