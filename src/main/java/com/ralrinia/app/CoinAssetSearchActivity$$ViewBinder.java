/*
 * Binds CoinAssetSearchActivity's hint field. bind looks up the required view with id hint and
 * casts it into the field, and unbind sets the field back to null.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CoinAssetSearchActivity$$ViewBinder<T extends CoinAssetSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.hint, "field 'hint'");
        target.hint = finder.castView(view, R.id.hint, "field 'hint'");
    }

    @Override public void unbind(T target) {
        target.hint = null;
    }
}
