/*
 * Connects SellCoinAssetsFragment's view fields to its inflated layout, and removes those links
 * again. bind looks up each required view by id in the source, casts it to the field's type and
 * stores it on the target. The five tappable rows also get a debouncing click listener that
 * forwards to target.onViewClicked, which then switches on the view id. unbind sets all fourteen
 * fields back to null, so the fragment keeps no views once its layout is gone. bind must run after
 * the layout is inflated and before any of these fields is read.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class SellCoinAssetsFragment$$ViewBinder<T extends SellCoinAssetsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a click listener, so the listener goes on
    // the same view that was cast into the field.
    View view;
    // findRequiredView fails with this description when the id is not in the layout, so every id
    // here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.select_coin_type, "field 'selectCoinType' and method 'onViewClicked'");
    target.selectCoinType = finder.castView(view, R.id.select_coin_type, "field 'selectCoinType'");
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap opens one picker, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in a single expression.
    target.invisibleArrow = finder.castView(finder.findRequiredView(source, R.id.invisible_arrow, "field 'invisibleArrow'"), R.id.invisible_arrow, "field 'invisibleArrow'");
    target.inputNum = finder.castView(finder.findRequiredView(source, R.id.input_num, "field 'inputNum'"), R.id.input_num, "field 'inputNum'");
    target.addCoinAssetBuyPriceTip = finder.castView(finder.findRequiredView(source, R.id.add_coin_asset_buy_price_tip, "field 'addCoinAssetBuyPriceTip'"), R.id.add_coin_asset_buy_price_tip, "field 'addCoinAssetBuyPriceTip'");
    target.buyPrice = finder.castView(finder.findRequiredView(source, R.id.buy_price, "field 'buyPrice'"), R.id.buy_price, "field 'buyPrice'");
    view = finder.findRequiredView(source, R.id.price_type_view, "field 'priceTypeView' and method 'onViewClicked'");
    target.priceTypeView = finder.castView(view, R.id.price_type_view, "field 'priceTypeView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.currency_type_view, "field 'currencyTypeView' and method 'onViewClicked'");
    target.currencyTypeView = finder.castView(view, R.id.currency_type_view, "field 'currencyTypeView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.buyTime = finder.castView(finder.findRequiredView(source, R.id.buy_time, "field 'buyTime'"), R.id.buy_time, "field 'buyTime'");
    view = finder.findRequiredView(source, R.id.select_buy_time, "field 'selectBuyTime' and method 'onViewClicked'");
    target.selectBuyTime = finder.castView(view, R.id.select_buy_time, "field 'selectBuyTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.input_remarks, "field 'inputRemarks' and method 'onViewClicked'");
    target.inputRemarks = finder.castView(view, R.id.input_remarks, "field 'inputRemarks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.coinName = finder.castView(finder.findRequiredView(source, R.id.coin_name, "field 'coinName'"), R.id.coin_name, "field 'coinName'");
    target.priceTypeValue = finder.castView(finder.findRequiredView(source, R.id.price_type_value, "field 'priceTypeValue'"), R.id.price_type_value, "field 'priceTypeValue'");
    target.currencyValue = finder.castView(finder.findRequiredView(source, R.id.currency_value, "field 'currencyValue'"), R.id.currency_value, "field 'currencyValue'");
    target.rightArrow = finder.castView(finder.findRequiredView(source, R.id.right_arrow, "field 'rightArrow'"), R.id.right_arrow, "field 'rightArrow'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroyView; after it runs, every one of these fields
   * reads as null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.selectCoinType = null;
    target.invisibleArrow = null;
    target.inputNum = null;
    target.addCoinAssetBuyPriceTip = null;
    target.buyPrice = null;
    target.priceTypeView = null;
    target.currencyTypeView = null;
    target.buyTime = null;
    target.selectBuyTime = null;
    target.inputRemarks = null;
    target.coinName = null;
    target.priceTypeValue = null;
    target.currencyValue = null;
    target.rightArrow = null;
  }
}
