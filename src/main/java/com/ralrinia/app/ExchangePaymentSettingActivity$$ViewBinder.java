/*
 * Binds the payment settings screen's currency spinner, list and toolbar onto the activity's
 * fields and routes widget events into its handlers. bind looks up each view by id through the
 * finder, casts it and stores it in the field. It then attaches listeners: a spinner selection
 * calls onPriceReferenceSelect, and a list row click calls onPaymentMethodItemClick with the row
 * position. unbind clears the three fields.
 */
package com.ralrinia.app;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.ButterKnife;

public class ExchangePaymentSettingActivity$$ViewBinder<T extends com.ralrinia.app.ExchangePaymentSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field and method description if the id is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.currency_select, "field 'mCurrencySelect' and method 'onPriceReferenceSelect'");
    target.mCurrencySelect = finder.castView(view, R.id.currency_select, "field 'mCurrencySelect'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id
      ) {
        target.onPriceReferenceSelect();
      }

      // Losing the selection does nothing, so the list is not reloaded or cleared in that case.
      @Override
      public void onNothingSelected(
        AdapterView<?> parent
      ) {
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'mListView' and method 'onPaymentMethodItemClick'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id
      ) {
        target.onPaymentMethodItemClick(position);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mCurrencySelect = null;
    target.mListView = null;
    target.mToolbar = null;
  }
}
