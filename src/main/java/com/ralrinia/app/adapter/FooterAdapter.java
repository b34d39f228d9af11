package com.ralrinia.app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter and shows one footer row (a loading or no-more line) after its items: a
 * LoadMoreWrapper whose footer is given as a view.
 */
public class FooterAdapter<T> extends LoadMoreWrapper<T> {

    public FooterAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public void addFooterView(View footer) {
        setLoadMoreView(footer);
    }
}
