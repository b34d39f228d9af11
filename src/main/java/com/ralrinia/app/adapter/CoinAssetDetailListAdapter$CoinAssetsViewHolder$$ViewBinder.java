/*
 * Connects each widget field of a CoinAssetsViewHolder to the view with the matching id inside a
 * record row's layout, and later clears those fields. bind is reached through ButterKnife.bind in
 * the holder's constructor. It looks each id up in the source view and casts the result to the
 * field's declared type. unbind sets the same nineteen fields back to null, so a field added to
 * one method must also be added to the other.
 */
package com.ralrinia.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class CoinAssetDetailListAdapter$CoinAssetsViewHolder$$ViewBinder<T extends CoinAssetDetailListAdapter.CoinAssetsViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails with the quoted field description when the
   * id is absent from source, and castView converts the found View to the field's type, reporting
   * the same description on a mismatch. A layout missing any of these ids stops binding at that
   * field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; it holds the found view only until the
    // following castView stores it on the target.
    View view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.right_arrow, "field 'rightArrow'");
    target.rightArrow = finder.castView(view, R.id.right_arrow, "field 'rightArrow'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    view = finder.findRequiredView(source, R.id.coin_amount, "field 'coinAmount'");
    target.coinAmount = finder.castView(view, R.id.coin_amount, "field 'coinAmount'");
    view = finder.findRequiredView(source, R.id.coin_name, "field 'coinName'");
    target.coinName = finder.castView(view, R.id.coin_name, "field 'coinName'");
    view = finder.findRequiredView(source, R.id.coin_assets_volume, "field 'coinAssetsVolume'");
    target.coinAssetsVolume = finder.castView(view, R.id.coin_assets_volume, "field 'coinAssetsVolume'");
    view = finder.findRequiredView(source, R.id.current_price, "field 'currentPrice'");
    target.currentPrice = finder.castView(view, R.id.current_price, "field 'currentPrice'");
    view = finder.findRequiredView(source, R.id.buy_price, "field 'buyPrice'");
    target.buyPrice = finder.castView(view, R.id.buy_price, "field 'buyPrice'");
    view = finder.findRequiredView(source, R.id.income_today, "field 'incomeToday'");
    target.incomeToday = finder.castView(view, R.id.income_today, "field 'incomeToday'");
    view = finder.findRequiredView(source, R.id.income_total, "field 'incomeTotal'");
    target.incomeTotal = finder.castView(view, R.id.income_total, "field 'incomeTotal'");
    view = finder.findRequiredView(source, R.id.buy_time, "field 'buyTime'");
    target.buyTime = finder.castView(view, R.id.buy_time, "field 'buyTime'");
    view = finder.findRequiredView(source, R.id.remarks, "field 'remarks'");
    target.remarks = finder.castView(view, R.id.remarks, "field 'remarks'");
    view = finder.findRequiredView(source, R.id.operate_time, "field 'operateTime'");
    target.operateTime = finder.castView(view, R.id.operate_time, "field 'operateTime'");
    // These three containers are bound like the text fields; the adapter toggles their visibility
    // to switch a row between its buy and sell blocks.
    view = finder.findRequiredView(source, R.id.layout_buy_price, "field 'layoutBuyPrice'");
    target.layoutBuyPrice = finder.castView(view, R.id.layout_buy_price, "field 'layoutBuyPrice'");
    view = finder.findRequiredView(source, R.id.layout_buy_earn, "field 'layoutBuyEarn'");
    target.layoutBuyEarn = finder.castView(view, R.id.layout_buy_earn, "field 'layoutBuyEarn'");
    view = finder.findRequiredView(source, R.id.layout_sell_earn, "field 'layoutSellEarn'");
    target.layoutSellEarn = finder.castView(view, R.id.layout_sell_earn, "field 'layoutSellEarn'");
    view = finder.findRequiredView(source, R.id.sell_income, "field 'sellIncome'");
    target.sellIncome = finder.castView(view, R.id.sell_income, "field 'sellIncome'");
    view = finder.findRequiredView(source, R.id.sell_price, "field 'sellPrice'");
    target.sellPrice = finder.castView(view, R.id.sell_price, "field 'sellPrice'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
  }

  /**
   * Drops every view reference on the target, in the same order as bind. After this the fields are
   * null, and the holder must be bound again before they are read.
   */
  @Override
  public void unbind(T target) {
    target.address = null;
    target.rightArrow = null;
    target.edit = null;
    target.coinAmount = null;
    target.coinName = null;
    target.coinAssetsVolume = null;
    target.currentPrice = null;
    target.buyPrice = null;
    target.incomeToday = null;
    target.incomeTotal = null;
    target.buyTime = null;
    target.remarks = null;
    target.operateTime = null;
    target.layoutBuyPrice = null;
    target.layoutBuyEarn = null;
    target.layoutSellEarn = null;
    target.sellIncome = null;
    target.sellPrice = null;
    target.type = null;
  }
}
