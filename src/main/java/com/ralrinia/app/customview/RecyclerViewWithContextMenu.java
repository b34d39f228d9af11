/*
 * Gives rows ListView-style context menus. When a view asks for a context menu, the row containing
 * it is found and its adapter position and item id are stored. getContextMenuInfo then returns
 * that stored info to the framework's menu code.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose rows open the context menu registered for it, like a ListView: the menu item
 * carries an AdapterView.AdapterContextMenuInfo with the long-pressed row's adapter position and
 * item id.
 */
public class RecyclerViewWithContextMenu extends RecyclerView {
    private AdapterView.AdapterContextMenuInfo mContextMenuInfo;

    public RecyclerViewWithContextMenu(Context context) {
        super(context);
    }

    public RecyclerViewWithContextMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithContextMenu(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        // The view asking may sit deep inside a row, so the search walks up to the direct child. A
        // view outside any row, or a row with no adapter position, opens no menu.
        View child = findContainingItemView(originalView);
        if (child == null) {
            return false;
        }
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION) {
            return false;
        }
        mContextMenuInfo = new AdapterView.AdapterContextMenuInfo(child, position, getChildItemId(child));
        return super.showContextMenuForChild(originalView);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return mContextMenuInfo;
    }
}
