/*
 * Connects RedPacketFilterActivity to its layout. bind looks up four required text views and
 * stores them in the target's fields, then attaches a debounced click listener to each of six
 * layout views, all forwarding to the single onClickView, which tells them apart by view id.
 * unbind clears only the four field references.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RedPacketFilterActivity$$ViewBinder<T extends RedPacketFilterActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source and names the field in the
    // message, so a layout that drops one of these views fails at bind time rather than later with
    // a null field.
    view = finder.findRequiredView(source, R.id.coin_name, "field 'coinName'");
    target.coinName = finder.castView(view, R.id.coin_name, "field 'coinName'");
    view = finder.findRequiredView(source, R.id.user_grade, "field 'userGrade'");
    target.userGrade = finder.castView(view, R.id.user_grade, "field 'userGrade'");
    view = finder.findRequiredView(source, R.id.user_focus_duration, "field 'userFocusDuration'");
    target.userFocusDuration = finder.castView(view, R.id.user_focus_duration, "field 'userFocusDuration'");
    view = finder.findRequiredView(source, R.id.trade_coin_name, "field 'tradeCoinName'");
    target.tradeCoinName = finder.castView(view, R.id.trade_coin_name, "field 'tradeCoinName'");
    view = finder.findRequiredView(source, R.id.filter_coin_layout, "method 'onClickView'");
    // The debouncing listener drops further clicks until the main thread has run again, so a quick
    // double tap does not run onClickView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.filter_user_layout, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.filter_focus_duration_layout, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.redpacket_filter_confirm, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.filter_clear_confirm, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.filter_trade_coin_layout, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  /**
   * Only the field bindings are released here; the six anonymous listeners still reference the
   * target for as long as their views keep them.
   */
  @Override
  public void unbind(T target) {
    target.coinName = null;
    target.userGrade = null;
    target.userFocusDuration = null;
    target.tradeCoinName = null;
  }
}
