/*
 * Connects TakeOutMoneyActivity's view fields to its layout through ButterKnife. bind looks up the
 * close button, coin list and confirm button by id and stores them in the activity, and it routes
 * clicks on close and confirm to the activity's onClick. unbind clears those same three fields.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.joanzapata.iconify.widget.IconTextView;

public class TakeOutMoneyActivity$$ViewBinder<T extends TakeOutMoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // a renamed view shows up at bind time.
    view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCoinsList = finder.castView(finder.findRequiredView(source, R.id.coins_list, "field 'mCoinsList'"), R.id.coins_list, "field 'mCoinsList'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mClose = null;
    target.mCoinsList = null;
    target.mConfirm = null;
  }
}
