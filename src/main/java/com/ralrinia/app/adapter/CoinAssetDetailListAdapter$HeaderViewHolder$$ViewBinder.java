/*
 * Connects the nine summary-header widgets of a HeaderViewHolder to the views with matching ids,
 * and later clears them. bind looks each id up in the source and casts it to the field's type.
 * unbind sets the same nine fields back to null, so both lists must change together.
 */
package com.ralrinia.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class CoinAssetDetailListAdapter$HeaderViewHolder$$ViewBinder<T extends CoinAssetDetailListAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with the quoted field description, so the header
   * layout must contain all nine ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coin_amount, "field 'coinAmount'");
    target.coinAmount = finder.castView(view, R.id.coin_amount, "field 'coinAmount'");
    view = finder.findRequiredView(source, R.id.coin_name, "field 'coinName'");
    target.coinName = finder.castView(view, R.id.coin_name, "field 'coinName'");
    view = finder.findRequiredView(source, R.id.range, "field 'range'");
    target.range = finder.castView(view, R.id.range, "field 'range'");
    view = finder.findRequiredView(source, R.id.coin_assets_volume, "field 'coinAssetsVolume'");
    target.coinAssetsVolume = finder.castView(view, R.id.coin_assets_volume, "field 'coinAssetsVolume'");
    view = finder.findRequiredView(source, R.id.range_total, "field 'rangeTotal'");
    target.rangeTotal = finder.castView(view, R.id.range_total, "field 'rangeTotal'");
    view = finder.findRequiredView(source, R.id.coin_assets_income_today_value, "field 'coinAssetsIncomeTodayValue'");
    target.coinAssetsIncomeTodayValue = finder.castView(view, R.id.coin_assets_income_today_value, "field 'coinAssetsIncomeTodayValue'");
    view = finder.findRequiredView(source, R.id.coin_assets_income_total_value, "field 'coinAssetsIncomeTotalValue'");
    target.coinAssetsIncomeTotalValue = finder.castView(view, R.id.coin_assets_income_total_value, "field 'coinAssetsIncomeTotalValue'");
    // Bound as a container rather than a text view; the view found here must really be a
    // LinearLayout for castView to match the field type.
    view = finder.findRequiredView(source, R.id.coin_assets_total_volue_view, "field 'coinAssetsTotalVolueView'");
    target.coinAssetsTotalVolueView = finder.castView(view, R.id.coin_assets_total_volue_view, "field 'coinAssetsTotalVolueView'");
    view = finder.findRequiredView(source, R.id.principal_value, "field 'principalValue'");
    target.principalValue = finder.castView(view, R.id.principal_value, "field 'principalValue'");
  }

  /**
   * Clears every reference in bind's order; the holder needs a new bind before its fields are used
   * again.
   */
  @Override
  public void unbind(T target) {
    target.coinAmount = null;
    target.coinName = null;
    target.range = null;
    target.coinAssetsVolume = null;
    target.rangeTotal = null;
    target.coinAssetsIncomeTodayValue = null;
    target.coinAssetsIncomeTotalValue = null;
    target.coinAssetsTotalVolueView = null;
    target.principalValue = null;
  }
}
