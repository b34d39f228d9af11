/*
 * Looks up the operate button, search field and coin list by id and stores them in the activity's
 * fields. Clicks on the operate view are routed to the activity's confirm handler. bind must run
 * before the activity touches those fields, and unbind drops the references afterwards.
 */
package com.ralrinia.app.main.ksite;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class TribeChooseChargeCoinTypeActivity$$ViewBinder<T extends TribeChooseChargeCoinTypeActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from the
        // layout, so a renamed id shows up as an error at bind time rather than a later null
        // field.
        view = finder.findRequiredView(source, R.id.operate, "field 'mOperate' and method 'onViewClicked'");
        target.mOperate = finder.castView(view, R.id.operate, "field 'mOperate'");
        // ButterKnife's debouncing listener drops a click that arrives right after another one, so
        // a quick double tap does not confirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
        target.mSearchCoin = finder.castView(finder.findRequiredView(source, R.id.search_coin, "field 'mSearchCoin'"), R.id.search_coin, "field 'mSearchCoin'");
        target.mChargeCoinTypeRecyclerView = finder.castView(finder.findRequiredView(source, R.id.charge_coin_type_rv, "field 'mChargeCoinTypeRecyclerView'"), R.id.charge_coin_type_rv, "field 'mChargeCoinTypeRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the activity's views be released once it is unbound.
        target.mOperate = null;
        target.mSearchCoin = null;
        target.mChargeCoinTypeRecyclerView = null;
    }
}
