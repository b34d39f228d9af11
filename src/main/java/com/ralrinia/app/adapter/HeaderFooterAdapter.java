package com.ralrinia.app.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The footer wrapper under the name the older list screens use.
 */
public class HeaderFooterAdapter<T> extends FooterAdapter<T> {

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
