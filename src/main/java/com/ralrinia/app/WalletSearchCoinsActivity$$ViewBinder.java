/*
 * Copies the view with id recyclerView from the bound source into the activity's mRecyclerView
 * field, and sets that field back to null on unbind.
 */
package com.ralrinia.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class WalletSearchCoinsActivity$$ViewBinder<T extends WalletSearchCoinsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Throws, naming the quoted field, when the layout has no view with this id.
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
