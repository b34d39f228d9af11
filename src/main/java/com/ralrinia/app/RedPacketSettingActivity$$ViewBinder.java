/*
 * Looks up each view of the red packet settings screen by id, stores it in the matching field of
 * the activity, and attaches click listeners that forward taps to the activity's handler methods.
 * bind must run before the activity reads any of these fields. unbind clears the same fields
 * again, but it leaves the listeners attached to the views.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The bound on T allows only the settings activity or a subclass, so the code can write that
 * activity's package-visible view fields directly.
 */
public class RedPacketSettingActivity$$ViewBinder<T extends RedPacketSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every view, so each listener goes on the same view whose
    // field was just assigned.
    View view;
    // findRequiredView fails when the layout has no view with this id, and the description string
    // is used in the error it raises; the string names both the field and the handler that depend
    // on the view.
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'onClickedRequirement'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    // A DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedRequirement(v
        );
      }
    });
    // share, follow and transfer all route to the same handler, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.follow, "field 'follow' and method 'onClickedRequirement'");
    target.follow = finder.castView(view, R.id.follow, "field 'follow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedRequirement(v
        );
      }
    });
    view = finder.findRequiredView(source, R.id.transfer, "field 'transfer' and method 'onClickedRequirement'");
    target.transfer = finder.castView(view, R.id.transfer, "field 'transfer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedRequirement(v
        );
      }
    });
    // Views with no click handler are found and cast in a single expression, with no listener
    // attached.
    target.filterStatus = finder.castView((View) finder.findRequiredView(source, R.id.filter_status, "field 'filterStatus'"), R.id.filter_status, "field 'filterStatus'");
    view = finder.findRequiredView(source, R.id.filter_setting_layout, "field 'filterSettingLayout' and method 'onClickView'");
    target.filterSettingLayout = finder.castView(view, R.id.filter_setting_layout, "field 'filterSettingLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v
        );
      }
    });
    target.openDrawTimeStatus = finder.castView((View) finder.findRequiredView(source, R.id.open_draw_time_status, "field 'openDrawTimeStatus'"), R.id.open_draw_time_status, "field 'openDrawTimeStatus'");
    // The open-time layout calls a handler that takes no view argument, so the clicked view is not
    // passed on.
    view = finder.findRequiredView(source, R.id.open_draw_time_layout, "field 'openDrawTimeLayout' and method 'setOpenTime'");
    target.openDrawTimeLayout = finder.castView(view, R.id.open_draw_time_layout, "field 'openDrawTimeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOpenTime();
      }
    });
    // Both split-method buttons share one handler, which keeps exactly one of them selected.
    view = finder.findRequiredView(source, R.id.btn_avg_red_packet, "field 'btnAvgRedPacket' and method 'onClickedOpenMethod'");
    target.btnAvgRedPacket = finder.castView(view, R.id.btn_avg_red_packet, "field 'btnAvgRedPacket'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedOpenMethod(v
        );
      }
    });
    view = finder.findRequiredView(source, R.id.btn_random_red_packet, "field 'btnRandomRedPacket' and method 'onClickedOpenMethod'");
    target.btnRandomRedPacket = finder.castView(view, R.id.btn_random_red_packet, "field 'btnRandomRedPacket'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedOpenMethod(v
        );
      }
    });
    target.currentCoin = finder.castView((View) finder.findRequiredView(source, R.id.current_coin, "field 'currentCoin'"), R.id.current_coin, "field 'currentCoin'");
    // The coin chooser and the amount field both go to onClickView, which branches on the clicked
    // id.
    view = finder.findRequiredView(source, R.id.choose_coin, "field 'chooseCoin' and method 'onClickView'");
    target.chooseCoin = finder.castView(view, R.id.choose_coin, "field 'chooseCoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v
        );
      }
    });
    view = finder.findRequiredView(source, R.id.red_packet_coin_amount, "field 'redPacketCoinAmount' and method 'onClickView'");
    target.redPacketCoinAmount = finder.castView(view, R.id.red_packet_coin_amount, "field 'redPacketCoinAmount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v
        );
      }
    });
    target.redPacketCoinPrice = finder.castView((View) finder.findRequiredView(source, R.id.red_packet_coin_price, "field 'redPacketCoinPrice'"), R.id.red_packet_coin_price, "field 'redPacketCoinPrice'");
    target.redPacketBenediction = finder.castView((View) finder.findRequiredView(source, R.id.red_packet_benediction, "field 'redPacketBenediction'"), R.id.red_packet_benediction, "field 'redPacketBenediction'");
    target.redPacketNum = finder.castView((View) finder.findRequiredView(source, R.id.red_packet_num, "field 'redPacketNum'"), R.id.red_packet_num, "field 'redPacketNum'");
    target.rangeNum = finder.castView((View) finder.findRequiredView(source, R.id.range_num, "field 'rangeNum'"), R.id.range_num, "field 'rangeNum'");
    target.drawTotPrice = finder.castView((View) finder.findRequiredView(source, R.id.draw_tot_price, "field 'drawTotPrice'"), R.id.draw_tot_price, "field 'drawTotPrice'");
    target.priceCoinName = finder.castView((View) finder.findRequiredView(source, R.id.price_coin_name, "field 'priceCoinName'"), R.id.price_coin_name, "field 'priceCoinName'");
    target.confirm = finder.castView((View) finder.findRequiredView(source, R.id.confirm, "field 'confirm'"), R.id.confirm, "field 'confirm'");
    target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    // This layout gets only a listener and no field, which is why unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.total_coin_num_layout, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v
        );
      }
    });
  }

  /**
   * Nulls every field that bind assigned, so the activity stops holding references to the views;
   * any handler that reads these fields after this point would see null.
   */
  @Override
  public void unbind(T target) {
    target.share = null;
    target.follow = null;
    target.transfer = null;
    target.filterStatus = null;
    target.filterSettingLayout = null;
    target.openDrawTimeStatus = null;
    target.openDrawTimeLayout = null;
    target.btnAvgRedPacket = null;
    target.btnRandomRedPacket = null;
    target.currentCoin = null;
    target.chooseCoin = null;
    target.redPacketCoinAmount = null;
    target.redPacketCoinPrice = null;
    target.redPacketBenediction = null;
    target.redPacketNum = null;
    target.rangeNum = null;
    target.drawTotPrice = null;
    target.priceCoinName = null;
    target.confirm = null;
    target.toolbar = null;
  }
}
