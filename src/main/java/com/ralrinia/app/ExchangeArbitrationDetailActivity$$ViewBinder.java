/*
 * Connects ExchangeArbitrationDetailActivity's message list, message input and reason text to
 * their layout views by id. It also routes clicks on the send view to the activity's onSendClick.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ExchangeArbitrationDetailActivity$$ViewBinder<T extends ExchangeArbitrationDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = (EditText) finder.castView(view, R.id.message, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.reason, "field 'mReason'");
    target.mReason = (TextView) finder.castView(view, R.id.reason, "field 'mReason'");
    // The send view is looked up only to attach the listener; no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.send, "method 'onSendClick'");
    // ButterKnife's DebouncingOnClickListener ignores a click that comes before the previous one
    // has been reset, which stops a fast double tap from calling onSendClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSendClick();
      }
    });
  }

  /**
   * Clears the three fields but leaves the click listener on the send view in place.
   */
  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.mMessage = null;
    target.mReason = null;
  }
}
