/*
 * Looks up every view that TransactionRecordDetailActivity declares with @Bind, assigns each to
 * its field, and clears those same fields again on teardown. The ButterKnife library calls bind
 * when the activity runs ButterKnife.bind(this) in onCreate, and unbind when it runs
 * ButterKnife.unbind(this) in onDestroy. Each lookup goes through the Finder, which searches the
 * given source for a resource id and returns the view typed to the receiving field. The fields are
 * package-private on the activity, so this class sits in the same package and writes them
 * directly.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type parameter lets one binder serve the activity or any subclass of it, because every field
 * written here is inherited from TransactionRecordDetailActivity.
 */
public class TransactionRecordDetailActivity$$ViewBinder<T extends TransactionRecordDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup. It only carries the found view from
    // findRequiredView into castView and is not kept after the method returns.
    View view;
    // findRequiredView throws instead of returning null when the id is not in the hierarchy, and
    // the quoted text names the field in that error. A renamed or deleted view in the layout
    // therefore crashes here with the field name, rather than leaving a null field to fail later.
    view = finder.findRequiredView(source, R.id.buy_or_sold, "field 'buyOrSold'");
    // castView hands back the view typed as the field, here a TextView. If the layout puts a
    // different widget under this id, the mismatch fails during binding instead of at first use.
    target.buyOrSold = finder.castView(view, R.id.buy_or_sold, "field 'buyOrSold'");
    view = finder.findRequiredView(source, R.id.coin, "field 'coin'");
    target.coin = finder.castView(view, R.id.coin, "field 'coin'");
    view = finder.findRequiredView(source, R.id.status_text, "field 'statusText'");
    target.statusText = finder.castView(view, R.id.status_text, "field 'statusText'");
    // The RecyclerView is bound like the text fields. The activity sets its layout manager and
    // adapter only after bind has filled this field.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    // emptyView is typed as TribeEmptyView on the activity, so the layout must use that class for
    // this id.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    // contact is typed as a ViewGroup, so any container works here. The activity also reports this
    // id as its clickable view.
    view = finder.findRequiredView(source, R.id.contact, "field 'contact'");
    target.contact = finder.castView(view, R.id.contact, "field 'contact'");
    view = finder.findRequiredView(source, R.id.commission_in_fact, "field 'commissionInFact'");
    target.commissionInFact = finder.castView(view, R.id.commission_in_fact, "field 'commissionInFact'");
    view = finder.findRequiredView(source, R.id.commission_in_fact_hint, "field 'commissionInFactHint'");
    target.commissionInFactHint = finder.castView(view, R.id.commission_in_fact_hint, "field 'commissionInFactHint'");
    view = finder.findRequiredView(source, R.id.commission_price, "field 'commissionPrice'");
    target.commissionPrice = finder.castView(view, R.id.commission_price, "field 'commissionPrice'");
    view = finder.findRequiredView(source, R.id.commission_amount, "field 'commissionAmount'");
    target.commissionAmount = finder.castView(view, R.id.commission_amount, "field 'commissionAmount'");
    view = finder.findRequiredView(source, R.id.commission_price_hint, "field 'commissionPriceHint'");
    target.commissionPriceHint = finder.castView(view, R.id.commission_price_hint, "field 'commissionPriceHint'");
    view = finder.findRequiredView(source, R.id.commission_amount_hint, "field 'commissionAmountHint'");
    target.commissionAmountHint = finder.castView(view, R.id.commission_amount_hint, "field 'commissionAmountHint'");
    view = finder.findRequiredView(source, R.id.iceberg, "field 'iceberg'");
    target.iceberg = finder.castView(view, R.id.iceberg, "field 'iceberg'");
    // normalOrder, iceOrder and mFullStopOrder, bound further down, are the containers that the
    // activity toggles so that one order panel shows at a time.
    view = finder.findRequiredView(source, R.id.normal_order, "field 'normalOrder'");
    target.normalOrder = finder.castView(view, R.id.normal_order, "field 'normalOrder'");
    view = finder.findRequiredView(source, R.id.max_price_limit, "field 'maxPriceLimit'");
    target.maxPriceLimit = finder.castView(view, R.id.max_price_limit, "field 'maxPriceLimit'");
    view = finder.findRequiredView(source, R.id.commission_total_amount, "field 'commissionTotalAmount'");
    target.commissionTotalAmount = finder.castView(view, R.id.commission_total_amount, "field 'commissionTotalAmount'");
    view = finder.findRequiredView(source, R.id.filled_total_vol, "field 'filledTotalVol'");
    target.filledTotalVol = finder.castView(view, R.id.filled_total_vol, "field 'filledTotalVol'");
    view = finder.findRequiredView(source, R.id.max_price_limit_value, "field 'maxPriceLimitValue'");
    target.maxPriceLimitValue = finder.castView(view, R.id.max_price_limit_value, "field 'maxPriceLimitValue'");
    view = finder.findRequiredView(source, R.id.commission_total_amount_value, "field 'commissionTotalAmountValue'");
    target.commissionTotalAmountValue = finder.castView(view, R.id.commission_total_amount_value, "field 'commissionTotalAmountValue'");
    view = finder.findRequiredView(source, R.id.filled_total_vol_value, "field 'filledTotalVolValue'");
    target.filledTotalVolValue = finder.castView(view, R.id.filled_total_vol_value, "field 'filledTotalVolValue'");
    // The iceberg-only labels and values from here on are bound unconditionally as well, even
    // though the activity hides their container for other order types. Hidden views still have to
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.exchange_iceberg_order_depth, "field 'exchangeIcebergOrderDepth'");
    target.exchangeIcebergOrderDepth = finder.castView(view, R.id.exchange_iceberg_order_depth, "field 'exchangeIcebergOrderDepth'");
    view = finder.findRequiredView(source, R.id.one_order_avg_price, "field 'oneOrderAvgPrice'");
    target.oneOrderAvgPrice = finder.castView(view, R.id.one_order_avg_price, "field 'oneOrderAvgPrice'");
    view = finder.findRequiredView(source, R.id.commission_avg_price_ice, "field 'commissionAvgPriceIce'");
    target.commissionAvgPriceIce = finder.castView(view, R.id.commission_avg_price_ice, "field 'commissionAvgPriceIce'");
    view = finder.findRequiredView(source, R.id.exchange_iceberg_order_depth_value, "field 'exchangeIcebergOrderDepthValue'");
    target.exchangeIcebergOrderDepthValue = finder.castView(view, R.id.exchange_iceberg_order_depth_value, "field 'exchangeIcebergOrderDepthValue'");
    view = finder.findRequiredView(source, R.id.one_order_avg_price_value, "field 'oneOrderAvgPriceValue'");
    target.oneOrderAvgPriceValue = finder.castView(view, R.id.one_order_avg_price_value, "field 'oneOrderAvgPriceValue'");
    view = finder.findRequiredView(source, R.id.commission_avg_price_ice_value, "field 'commissionAvgPriceIceValue'");
    target.commissionAvgPriceIceValue = finder.castView(view, R.id.commission_avg_price_ice_value, "field 'commissionAvgPriceIceValue'");
    view = finder.findRequiredView(source, R.id.transaction_trade_fee_ice, "field 'transactionTradeFeeIce'");
    target.transactionTradeFeeIce = finder.castView(view, R.id.transaction_trade_fee_ice, "field 'transactionTradeFeeIce'");
    view = finder.findRequiredView(source, R.id.commission_total_sold_ice, "field 'commissionTotalSoldIce'");
    target.commissionTotalSoldIce = finder.castView(view, R.id.commission_total_sold_ice, "field 'commissionTotalSoldIce'");
    view = finder.findRequiredView(source, R.id.transaction_trade_fee_ice_value, "field 'transactionTradeFeeIceValue'");
    target.transactionTradeFeeIceValue = finder.castView(view, R.id.transaction_trade_fee_ice_value, "field 'transactionTradeFeeIceValue'");
    view = finder.findRequiredView(source, R.id.commission_total_sold_ice_value, "field 'commissionTotalSoldIceValue'");
    target.commissionTotalSoldIceValue = finder.castView(view, R.id.commission_total_sold_ice_value, "field 'commissionTotalSoldIceValue'");
    view = finder.findRequiredView(source, R.id.ice_order, "field 'iceOrder'");
    target.iceOrder = finder.castView(view, R.id.ice_order, "field 'iceOrder'");
    // Fields with an m prefix are bound the same way as the rest. The quoted description uses the
    // field name as written, prefix included.
    view = finder.findRequiredView(source, R.id.stop_rule, "field 'mStopRule'");
    target.mStopRule = finder.castView(view, R.id.stop_rule, "field 'mStopRule'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'mOrderStatus'");
    target.mOrderStatus = finder.castView(view, R.id.order_status, "field 'mOrderStatus'");
    view = finder.findRequiredView(source, R.id.stop_commission_trade_fee_hint, "field 'stopCommissionTradeFeeHint'");
    target.stopCommissionTradeFeeHint = finder.castView(view, R.id.stop_commission_trade_fee_hint, "field 'stopCommissionTradeFeeHint'");
    view = finder.findRequiredView(source, R.id.stop_commission_trade_fee, "field 'stopCommissionTradeFee'");
    target.stopCommissionTradeFee = finder.castView(view, R.id.stop_commission_trade_fee, "field 'stopCommissionTradeFee'");
    view = finder.findRequiredView(source, R.id.full_stop_order, "field 'mFullStopOrder'");
    target.mFullStopOrder = finder.castView(view, R.id.full_stop_order, "field 'mFullStopOrder'");
    view = finder.findRequiredView(source, R.id.commission_total_sold_hint, "field 'commissionTotalSoldHint'");
    target.commissionTotalSoldHint = finder.castView(view, R.id.commission_total_sold_hint, "field 'commissionTotalSoldHint'");
    view = finder.findRequiredView(source, R.id.commission_avg_price_hint, "field 'commissionAvgPriceHint'");
    target.commissionAvgPriceHint = finder.castView(view, R.id.commission_avg_price_hint, "field 'commissionAvgPriceHint'");
    view = finder.findRequiredView(source, R.id.commission_vol_hint, "field 'commissionVolHint'");
    target.commissionVolHint = finder.castView(view, R.id.commission_vol_hint, "field 'commissionVolHint'");
    view = finder.findRequiredView(source, R.id.commission_total_sold, "field 'commissionTotalSold'");
    target.commissionTotalSold = finder.castView(view, R.id.commission_total_sold, "field 'commissionTotalSold'");
    view = finder.findRequiredView(source, R.id.commission_avg_price, "field 'commissionAvgPrice'");
    target.commissionAvgPrice = finder.castView(view, R.id.commission_avg_price, "field 'commissionAvgPrice'");
    view = finder.findRequiredView(source, R.id.commission_vol, "field 'commissionVol'");
    target.commissionVol = finder.castView(view, R.id.commission_vol, "field 'commissionVol'");
    view = finder.findRequiredView(source, R.id.commission_trade_fee_hint, "field 'commissionTradeFeeHint'");
    target.commissionTradeFeeHint = finder.castView(view, R.id.commission_trade_fee_hint, "field 'commissionTradeFeeHint'");
    view = finder.findRequiredView(source, R.id.commission_trade_fee, "field 'commissionTradeFee'");
    target.commissionTradeFee = finder.castView(view, R.id.commission_trade_fee, "field 'commissionTradeFee'");
  }

  /**
   * Called with the same activity instance that bind filled. After it returns, the views are no
   * longer reachable through these fields.
   */
  @Override
  public void unbind(T target) {
    // Each field assigned in bind is set back to null here, in the same order, so the activity
    // stops holding its views once destroyed. Code that may run later, such as updateEmptyState,
    // has to check for null.
    target.buyOrSold = null;
    target.coin = null;
    target.statusText = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.contact = null;
    target.commissionInFact = null;
    target.commissionInFactHint = null;
    target.commissionPrice = null;
    target.commissionAmount = null;
    target.commissionPriceHint = null;
    target.commissionAmountHint = null;
    target.iceberg = null;
    target.normalOrder = null;
    target.maxPriceLimit = null;
    target.commissionTotalAmount = null;
    target.filledTotalVol = null;
    target.maxPriceLimitValue = null;
    target.commissionTotalAmountValue = null;
    target.filledTotalVolValue = null;
    target.exchangeIcebergOrderDepth = null;
    target.oneOrderAvgPrice = null;
    target.commissionAvgPriceIce = null;
    target.exchangeIcebergOrderDepthValue = null;
    target.oneOrderAvgPriceValue = null;
    target.commissionAvgPriceIceValue = null;
    target.transactionTradeFeeIce = null;
    target.commissionTotalSoldIce = null;
    target.transactionTradeFeeIceValue = null;
    target.commissionTotalSoldIceValue = null;
    target.iceOrder = null;
    target.mStopRule = null;
    target.mOrderStatus = null;
    target.stopCommissionTradeFeeHint = null;
    target.stopCommissionTradeFee = null;
    target.mFullStopOrder = null;
    target.commissionTotalSoldHint = null;
    target.commissionAvgPriceHint = null;
    target.commissionVolHint = null;
    target.commissionTotalSold = null;
    target.commissionAvgPrice = null;
    target.commissionVol = null;
    target.commissionTradeFeeHint = null;
    // A field added to bind must also be cleared here, or its view stays referenced after
    // teardown.
    target.commissionTradeFee = null;
  }
}
