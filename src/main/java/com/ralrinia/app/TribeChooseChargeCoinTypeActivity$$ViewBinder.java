/*
 * Wires the coin picker's layout into the activity. It finds the confirm text view, the search
 * view and the coin list by id and assigns them to the target's fields. Clicks on the confirm view
 * go to onViewClicked through a debouncing listener, and unbind sets the same three fields back to
 * null.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TribeChooseChargeCoinTypeActivity$$ViewBinder<T extends TribeChooseChargeCoinTypeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks this id, so a missing view fails at bind
        // time rather than later as a null field.
        view = (View) finder.findRequiredView(source, R.id.operate, "field 'mOperate' and method 'onViewClicked'");
        target.mOperate = (TextView) finder.castView(view, R.id.operate, "field 'mOperate'");
        // The debouncing listener ignores a second click that arrives straight after the first, so
        // a double tap cannot run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.mSearchCoin = (SearchView) finder.castView((View) finder.findRequiredView(source, R.id.search_coin, "field 'mSearchCoin'"), R.id.search_coin, "field 'mSearchCoin'");
        target.mChargeCoinTypeRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.charge_coin_type_rv, "field 'mChargeCoinTypeRecyclerView'"), R.id.charge_coin_type_rv, "field 'mChargeCoinTypeRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mOperate = null;
        target.mSearchCoin = null;
        target.mChargeCoinTypeRecyclerView = null;
    }
}
