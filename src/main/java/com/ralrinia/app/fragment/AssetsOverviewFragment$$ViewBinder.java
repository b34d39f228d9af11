/*
 * Connects the fragment's thirteen view fields to the views of its inflated layout and releases
 * them again. bind looks up each id in the given source and casts the view to the field's type.
 * unbind sets every one of those fields back to null. The fragment's onCreateView reaches bind
 * through ButterKnife.bind, so the fields are only usable after that call.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinia.app.R;

public class AssetsOverviewFragment$$ViewBinder<T extends com.ralrinia.app.fragment.AssetsOverviewFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.appbar = finder.castView((View) finder.findRequiredView(source, R.id.appbar, "field 'appbar'"), R.id.appbar, "field 'appbar'");
        target.mAssetsCard = finder.castView((View) finder.findRequiredView(source, R.id.assets_card, "field 'mAssetsCard'"), R.id.assets_card, "field 'mAssetsCard'");
        target.tvLeftTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_left_title, "field 'tvLeftTitle'"), R.id.tv_left_title, "field 'tvLeftTitle'");
        target.horScrollview = finder.castView((View) finder.findRequiredView(source, R.id.hor_scrollview, "field 'horScrollview'"), R.id.hor_scrollview, "field 'horScrollview'");
        target.llTopRoot = finder.castView((View) finder.findRequiredView(source, R.id.ll_top_root, "field 'llTopRoot'"), R.id.ll_top_root, "field 'llTopRoot'");
        target.mRv = finder.castView((View) finder.findRequiredView(source, R.id.rv, "field 'mRv'"), R.id.rv, "field 'mRv'");
        target.mTvAmountPosition = finder.castView((View) finder.findRequiredView(source, R.id.tv_amount_position, "field 'mTvAmountPosition'"), R.id.tv_amount_position, "field 'mTvAmountPosition'");
        target.mTvPositionProfit = finder.castView((View) finder.findRequiredView(source, R.id.tv_position_profit, "field 'mTvPositionProfit'"), R.id.tv_position_profit, "field 'mTvPositionProfit'");
        target.mTvPriceCost = finder.castView((View) finder.findRequiredView(source, R.id.tv_price_cost, "field 'mTvPriceCost'"), R.id.tv_price_cost, "field 'mTvPriceCost'");
        target.mAssertSearchFilterView = finder.castView((View) finder.findRequiredView(source, R.id.layout_search_filter, "field 'mAssertSearchFilterView'"), R.id.layout_search_filter, "field 'mAssertSearchFilterView'");
        target.mContent = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
        target.emptyView = finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'"), R.id.empty_view, "field 'emptyView'");
        target.mLayoutNs = finder.castView((View) finder.findRequiredView(source, R.id.layout_ns, "field 'mLayoutNs'"), R.id.layout_ns, "field 'mLayoutNs'");
    }

    @Override
    public void unbind(T target) {
        target.appbar = null;
        target.mAssetsCard = null;
        target.tvLeftTitle = null;
        target.horScrollview = null;
        target.llTopRoot = null;
        target.mRv = null;
        target.mTvAmountPosition = null;
        target.mTvPositionProfit = null;
        target.mTvPriceCost = null;
        target.mAssertSearchFilterView = null;
        target.mContent = null;
        target.emptyView = null;
        target.mLayoutNs = null;
    }
}
