/*
 * Connects the views of the strategy-creation screen to fields of CreateStrategyActivity, and
 * later cuts those links. bind looks up each view by its resource id through the ButterKnife
 * Finder it is given. It casts the view to the type of the matching field and writes it straight
 * onto the target. unbind sets the same fields back to null. The binder keeps no state of its own,
 * so one instance can serve any number of targets, but on a given target bind must run after the
 * layout holding these ids exists and before any field is read.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type bound lets the binder accept CreateStrategyActivity or any subclass of it. The binder
 * writes the target's fields directly, so those fields cannot be private: this class shares the
 * activity's package and can reach only package-private, protected or public members. Renaming or
 * retyping a bound field in the activity therefore breaks compilation here rather than failing at
 * run time.
 */
public class CreateStrategyActivity$$ViewBinder<T extends CreateStrategyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each findRequiredView result is consumed by the
    // castView on the next line before the following lookup overwrites it, so each find/cast pair
    // must stay together and must use the same id.
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and every lookup in
    // this method is required, so the layout must contain all of these ids. castView is generic,
    // and its result type is inferred from the field being assigned, so the declared type of
    // mTitle decides the cast. If the view found under title is not an instance of that type,
    // binding stops here with an exception that names field 'mTitle'.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_more, "field 'mToolbarMore'");
    target.mToolbarMore = finder.castView(view, R.id.toolbar_more, "field 'mToolbarMore'");
    view = finder.findRequiredView(source, R.id.toolbar_icon_layout, "field 'mToolbarIconLayout'");
    target.mToolbarIconLayout = finder.castView(view, R.id.toolbar_icon_layout, "field 'mToolbarIconLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // Lookups run top to bottom with no rollback. If first_coin were missing, mTitle through
    // mToolbar would already be set, and every field from mFirstCoin down would keep whatever
    // value it held before bind was called.
    view = finder.findRequiredView(source, R.id.first_coin, "field 'mFirstCoin'");
    target.mFirstCoin = finder.castView(view, R.id.first_coin, "field 'mFirstCoin'");
    view = finder.findRequiredView(source, R.id.second_coin, "field 'mSecondCoin'");
    target.mSecondCoin = finder.castView(view, R.id.second_coin, "field 'mSecondCoin'");
    view = finder.findRequiredView(source, R.id.coin_layout, "field 'mCoinLayout'");
    target.mCoinLayout = finder.castView(view, R.id.coin_layout, "field 'mCoinLayout'");
    // The description names the Java field, not the resource id. Where the two differ, as with
    // price and mPriceTv here, error messages report mPriceTv, and a search for the id in the text
    // of a failure will not find it.
    view = finder.findRequiredView(source, R.id.price, "field 'mPriceTv'");
    target.mPriceTv = finder.castView(view, R.id.price, "field 'mPriceTv'");
    view = finder.findRequiredView(source, R.id.chg_icon, "field 'mChgIcon'");
    target.mChgIcon = finder.castView(view, R.id.chg_icon, "field 'mChgIcon'");
    view = finder.findRequiredView(source, R.id.go_to_market, "field 'mGoToMarket'");
    target.mGoToMarket = finder.castView(view, R.id.go_to_market, "field 'mGoToMarket'");
    view = finder.findRequiredView(source, R.id.for_create_layout, "field 'mForCreateLayout'");
    target.mForCreateLayout = finder.castView(view, R.id.for_create_layout, "field 'mForCreateLayout'");
    view = finder.findRequiredView(source, R.id.strategy_indicator, "field 'mStrategyIndicator'");
    target.mStrategyIndicator = finder.castView(view, R.id.strategy_indicator, "field 'mStrategyIndicator'");
    // The long and short groups each bind the same five roles (title, tip, bg, mark, layout) in
    // the same order. When one side gains or loses a view, the other side's group shows at a
    // glance whether a counterpart is needed.
    view = finder.findRequiredView(source, R.id.long_title, "field 'mLongTitle'");
    target.mLongTitle = finder.castView(view, R.id.long_title, "field 'mLongTitle'");
    view = finder.findRequiredView(source, R.id.long_tip, "field 'mLongTip'");
    target.mLongTip = finder.castView(view, R.id.long_tip, "field 'mLongTip'");
    view = finder.findRequiredView(source, R.id.long_bg, "field 'mLongBg'");
    target.mLongBg = finder.castView(view, R.id.long_bg, "field 'mLongBg'");
    view = finder.findRequiredView(source, R.id.long_mark, "field 'mLongMark'");
    target.mLongMark = finder.castView(view, R.id.long_mark, "field 'mLongMark'");
    view = finder.findRequiredView(source, R.id.long_layout, "field 'mLongLayout'");
    target.mLongLayout = finder.castView(view, R.id.long_layout, "field 'mLongLayout'");
    view = finder.findRequiredView(source, R.id.short_title, "field 'mShortTitle'");
    target.mShortTitle = finder.castView(view, R.id.short_title, "field 'mShortTitle'");
    view = finder.findRequiredView(source, R.id.short_tip, "field 'mShortTip'");
    target.mShortTip = finder.castView(view, R.id.short_tip, "field 'mShortTip'");
    view = finder.findRequiredView(source, R.id.short_bg, "field 'mShortBg'");
    target.mShortBg = finder.castView(view, R.id.short_bg, "field 'mShortBg'");
    view = finder.findRequiredView(source, R.id.short_mark, "field 'mShortMark'");
    target.mShortMark = finder.castView(view, R.id.short_mark, "field 'mShortMark'");
    view = finder.findRequiredView(source, R.id.short_layout, "field 'mShortLayout'");
    target.mShortLayout = finder.castView(view, R.id.short_layout, "field 'mShortLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    // ai_vp, ai_indicator and ai_layout are only looked up and stored. This binder attaches no
    // adapter, listener or indicator link, so the activity has to connect the pager and its
    // indicator after bind returns.
    view = finder.findRequiredView(source, R.id.ai_vp, "field 'mAiVp'");
    target.mAiVp = finder.castView(view, R.id.ai_vp, "field 'mAiVp'");
    view = finder.findRequiredView(source, R.id.ai_indicator, "field 'mAiIndicator'");
    target.mAiIndicator = finder.castView(view, R.id.ai_indicator, "field 'mAiIndicator'");
    view = finder.findRequiredView(source, R.id.ai_layout, "field 'mAiLayout'");
    target.mAiLayout = finder.castView(view, R.id.ai_layout, "field 'mAiLayout'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.question2, "field 'mQuestion2'");
    target.mQuestion2 = finder.castView(view, R.id.question2, "field 'mQuestion2'");
    // The lower and upper interval limits each bind four views in a fixed order: the edit, its
    // currency label, the outer input layout and the text input layout. The text-input ids drop
    // the word limit (interval_lower_text_input_layout, not
    // interval_lower_limit_text_input_layout), so the ids must be copied exactly rather than built
    // from the pattern.
    view = finder.findRequiredView(source, R.id.interval_lower_limit_edit, "field 'mIntervalLowerLimitEdit'");
    target.mIntervalLowerLimitEdit = finder.castView(view, R.id.interval_lower_limit_edit, "field 'mIntervalLowerLimitEdit'");
    view = finder.findRequiredView(source, R.id.interval_lower_limit_currency, "field 'mIntervalLowerLimitCurrency'");
    target.mIntervalLowerLimitCurrency = finder.castView(view, R.id.interval_lower_limit_currency, "field 'mIntervalLowerLimitCurrency'");
    view = finder.findRequiredView(source, R.id.interval_lower_limit_input_layout, "field 'mIntervalLowerLimitInputLayout'");
    target.mIntervalLowerLimitInputLayout = finder.castView(view, R.id.interval_lower_limit_input_layout, "field 'mIntervalLowerLimitInputLayout'");
    view = finder.findRequiredView(source, R.id.interval_lower_text_input_layout, "field 'mIntervalLowerTextInputLayout'");
    target.mIntervalLowerTextInputLayout = finder.castView(view, R.id.interval_lower_text_input_layout, "field 'mIntervalLowerTextInputLayout'");
    view = finder.findRequiredView(source, R.id.interval_upper_limit_edit, "field 'mIntervalUpperLimitEdit'");
    target.mIntervalUpperLimitEdit = finder.castView(view, R.id.interval_upper_limit_edit, "field 'mIntervalUpperLimitEdit'");
    view = finder.findRequiredView(source, R.id.interval_upper_limit_currency, "field 'mIntervalUpperLimitCurrency'");
    target.mIntervalUpperLimitCurrency = finder.castView(view, R.id.interval_upper_limit_currency, "field 'mIntervalUpperLimitCurrency'");
    view = finder.findRequiredView(source, R.id.interval_upper_limit_input_layout, "field 'mIntervalUpperLimitInputLayout'");
    target.mIntervalUpperLimitInputLayout = finder.castView(view, R.id.interval_upper_limit_input_layout, "field 'mIntervalUpperLimitInputLayout'");
    view = finder.findRequiredView(source, R.id.interval_upper_text_input_layout, "field 'mIntervalUpperTextInputLayout'");
    target.mIntervalUpperTextInputLayout = finder.castView(view, R.id.interval_upper_text_input_layout, "field 'mIntervalUpperTextInputLayout'");
    // The interval_grid entry binds three views and has no currency label. Code that treats all
    // interval inputs the same way cannot assume a matching currency field exists for it.
    view = finder.findRequiredView(source, R.id.interval_grid_edit, "field 'mIntervalGridEdit'");
    target.mIntervalGridEdit = finder.castView(view, R.id.interval_grid_edit, "field 'mIntervalGridEdit'");
    view = finder.findRequiredView(source, R.id.interval_grid_input_layout, "field 'mIntervalGridInputLayout'");
    target.mIntervalGridInputLayout = finder.castView(view, R.id.interval_grid_input_layout, "field 'mIntervalGridInputLayout'");
    view = finder.findRequiredView(source, R.id.interval_grid_text_input_layout, "field 'mIntervalGridTextInputLayout'");
    target.mIntervalGridTextInputLayout = finder.castView(view, R.id.interval_grid_text_input_layout, "field 'mIntervalGridTextInputLayout'");
    view = finder.findRequiredView(source, R.id.interval_indicator, "field 'mIntervalIndicator'");
    target.mIntervalIndicator = finder.castView(view, R.id.interval_indicator, "field 'mIntervalIndicator'");
    // Unlike its sibling currency fields, this one carries a Tv suffix in both the id and the
    // field name. The description string follows the field name exactly, as every other pair does.
    view = finder.findRequiredView(source, R.id.single_order_amount_edit, "field 'mSingleOrderAmountEdit'");
    target.mSingleOrderAmountEdit = finder.castView(view, R.id.single_order_amount_edit, "field 'mSingleOrderAmountEdit'");
    view = finder.findRequiredView(source, R.id.single_order_amount_currency_tv, "field 'mSingleOrderAmountCurrencyTv'");
    target.mSingleOrderAmountCurrencyTv = finder.castView(view, R.id.single_order_amount_currency_tv, "field 'mSingleOrderAmountCurrencyTv'");
    view = finder.findRequiredView(source, R.id.single_order_amount_input_layout, "field 'mSingleOrderAmountInputLayout'");
    target.mSingleOrderAmountInputLayout = finder.castView(view, R.id.single_order_amount_input_layout, "field 'mSingleOrderAmountInputLayout'");
    view = finder.findRequiredView(source, R.id.single_order_amount_text_input_layout, "field 'mSingleOrderAmountTextInputLayout'");
    target.mSingleOrderAmountTextInputLayout = finder.castView(view, R.id.single_order_amount_text_input_layout, "field 'mSingleOrderAmountTextInputLayout'");
    // These two containers are bound after the child views inside them. The order does not matter,
    // because each lookup searches from source independently and does not depend on a parent
    // having been bound first.
    view = finder.findRequiredView(source, R.id.grid_more_param_layout, "field 'mGridMoreParamLayout'");
    target.mGridMoreParamLayout = finder.castView(view, R.id.grid_more_param_layout, "field 'mGridMoreParamLayout'");
    view = finder.findRequiredView(source, R.id.interval_param_layout, "field 'mIntervalParamLayout'");
    target.mIntervalParamLayout = finder.castView(view, R.id.interval_param_layout, "field 'mIntervalParamLayout'");
    // The infinite-grid amount group uses the same four-view shape as the interval limits: edit,
    // currency label, input layout, text input layout. That keeps its lookups and its clearing in
    // unbind parallel to theirs.
    view = finder.findRequiredView(source, R.id.infinite_grid_amount_edit, "field 'mInfiniteGridAmountEdit'");
    target.mInfiniteGridAmountEdit = finder.castView(view, R.id.infinite_grid_amount_edit, "field 'mInfiniteGridAmountEdit'");
    view = finder.findRequiredView(source, R.id.infinite_grid_amount_currency, "field 'mInfiniteGridAmountCurrency'");
    target.mInfiniteGridAmountCurrency = finder.castView(view, R.id.infinite_grid_amount_currency, "field 'mInfiniteGridAmountCurrency'");
    view = finder.findRequiredView(source, R.id.infinite_grid_amount_input_layout, "field 'mInfiniteGridAmountInputLayout'");
    target.mInfiniteGridAmountInputLayout = finder.castView(view, R.id.infinite_grid_amount_input_layout, "field 'mInfiniteGridAmountInputLayout'");
    view = finder.findRequiredView(source, R.id.infinite_grid_amount_text_input_layout, "field 'mInfiniteGridAmountTextInputLayout'");
    target.mInfiniteGridAmountTextInputLayout = finder.castView(view, R.id.infinite_grid_amount_text_input_layout, "field 'mInfiniteGridAmountTextInputLayout'");
    view = finder.findRequiredView(source, R.id.profits_edit, "field 'mProfitsEdit'");
    target.mProfitsEdit = finder.castView(view, R.id.profits_edit, "field 'mProfitsEdit'");
    view = finder.findRequiredView(source, R.id.profits_currency, "field 'mProfitsCurrency'");
    target.mProfitsCurrency = finder.castView(view, R.id.profits_currency, "field 'mProfitsCurrency'");
    // profits_switch is stored without a listener. Any reaction to toggling it, for example
    // enabling mProfitsEdit, has to be wired by the activity after bind.
    view = finder.findRequiredView(source, R.id.profits_switch, "field 'mProfitsSwitch'");
    target.mProfitsSwitch = finder.castView(view, R.id.profits_switch, "field 'mProfitsSwitch'");
    view = finder.findRequiredView(source, R.id.profits_edit_input_layout, "field 'mProfitsEditInputLayout'");
    target.mProfitsEditInputLayout = finder.castView(view, R.id.profits_edit_input_layout, "field 'mProfitsEditInputLayout'");
    view = finder.findRequiredView(source, R.id.profits_edit_text_input_layout, "field 'mProfitsEditTextInputLayout'");
    target.mProfitsEditTextInputLayout = finder.castView(view, R.id.profits_edit_text_input_layout, "field 'mProfitsEditTextInputLayout'");
    view = finder.findRequiredView(source, R.id.infinite_indicator, "field 'mInfiniteIndicator'");
    target.mInfiniteIndicator = finder.castView(view, R.id.infinite_indicator, "field 'mInfiniteIndicator'");
    // The space group binds two labels, space_percent and space_currency, beside its edit. Its
    // text input layout is looked up before its outer input layout, the reverse of the other
    // groups. That is harmless because the lookups do not depend on each other, and unbind clears
    // them in the same reversed order.
    view = finder.findRequiredView(source, R.id.space_edit, "field 'mSpaceEdit'");
    target.mSpaceEdit = finder.castView(view, R.id.space_edit, "field 'mSpaceEdit'");
    view = finder.findRequiredView(source, R.id.space_percent, "field 'mSpacePercent'");
    target.mSpacePercent = finder.castView(view, R.id.space_percent, "field 'mSpacePercent'");
    view = finder.findRequiredView(source, R.id.space_currency, "field 'mSpaceCurrency'");
    target.mSpaceCurrency = finder.castView(view, R.id.space_currency, "field 'mSpaceCurrency'");
    view = finder.findRequiredView(source, R.id.space_edit_text_input_layout, "field 'mSpaceEditTextInputLayout'");
    target.mSpaceEditTextInputLayout = finder.castView(view, R.id.space_edit_text_input_layout, "field 'mSpaceEditTextInputLayout'");
    view = finder.findRequiredView(source, R.id.space_edit_input_layout, "field 'mSpaceEditInputLayout'");
    target.mSpaceEditInputLayout = finder.castView(view, R.id.space_edit_input_layout, "field 'mSpaceEditInputLayout'");
    // The ceiling and floor price groups mirror each other view for view. A change to one of them,
    // such as a new hint view, usually needs a matching lookup and a matching null in unbind for
    // the other.
    view = finder.findRequiredView(source, R.id.ceiling_price_edit, "field 'mCeilingPriceEdit'");
    target.mCeilingPriceEdit = finder.castView(view, R.id.ceiling_price_edit, "field 'mCeilingPriceEdit'");
    view = finder.findRequiredView(source, R.id.ceiling_price_currency, "field 'mCeilingPriceCurrency'");
    target.mCeilingPriceCurrency = finder.castView(view, R.id.ceiling_price_currency, "field 'mCeilingPriceCurrency'");
    view = finder.findRequiredView(source, R.id.ceiling_price_input_layout, "field 'mCeilingPriceInputLayout'");
    target.mCeilingPriceInputLayout = finder.castView(view, R.id.ceiling_price_input_layout, "field 'mCeilingPriceInputLayout'");
    view = finder.findRequiredView(source, R.id.ceiling_price_text_input_layout, "field 'mCeilingPriceTextInputLayout'");
    target.mCeilingPriceTextInputLayout = finder.castView(view, R.id.ceiling_price_text_input_layout, "field 'mCeilingPriceTextInputLayout'");
    view = finder.findRequiredView(source, R.id.floor_price_edit, "field 'mFloorPriceEdit'");
    target.mFloorPriceEdit = finder.castView(view, R.id.floor_price_edit, "field 'mFloorPriceEdit'");
    view = finder.findRequiredView(source, R.id.floor_price_currency, "field 'mFloorPriceCurrency'");
    target.mFloorPriceCurrency = finder.castView(view, R.id.floor_price_currency, "field 'mFloorPriceCurrency'");
    view = finder.findRequiredView(source, R.id.floor_price_input_layout, "field 'mFloorPriceInputLayout'");
    target.mFloorPriceInputLayout = finder.castView(view, R.id.floor_price_input_layout, "field 'mFloorPriceInputLayout'");
    view = finder.findRequiredView(source, R.id.floor_price_text_input_layout, "field 'mFloorPriceTextInputLayout'");
    target.mFloorPriceTextInputLayout = finder.castView(view, R.id.floor_price_text_input_layout, "field 'mFloorPriceTextInputLayout'");
    // The infinite center group follows the same four-view shape. mInfiniteMoreParamLayout and
    // mInfiniteParamLayout, bound just after it, are the containers for the infinite-grid inputs,
    // just as the two layouts above were for the interval inputs.
    view = finder.findRequiredView(source, R.id.infinite_center_edit, "field 'mInfiniteCenterEdit'");
    target.mInfiniteCenterEdit = finder.castView(view, R.id.infinite_center_edit, "field 'mInfiniteCenterEdit'");
    view = finder.findRequiredView(source, R.id.infinite_center_currency, "field 'mInfiniteCenterCurrency'");
    target.mInfiniteCenterCurrency = finder.castView(view, R.id.infinite_center_currency, "field 'mInfiniteCenterCurrency'");
    view = finder.findRequiredView(source, R.id.infinite_center_input_layout, "field 'mInfiniteCenterInputLayout'");
    target.mInfiniteCenterInputLayout = finder.castView(view, R.id.infinite_center_input_layout, "field 'mInfiniteCenterInputLayout'");
    view = finder.findRequiredView(source, R.id.infinite_center_text_input_layout, "field 'mInfiniteCenterTextInputLayout'");
    target.mInfiniteCenterTextInputLayout = finder.castView(view, R.id.infinite_center_text_input_layout, "field 'mInfiniteCenterTextInputLayout'");
    view = finder.findRequiredView(source, R.id.infinite_more_param_layout, "field 'mInfiniteMoreParamLayout'");
    target.mInfiniteMoreParamLayout = finder.castView(view, R.id.infinite_more_param_layout, "field 'mInfiniteMoreParamLayout'");
    view = finder.findRequiredView(source, R.id.infinite_param_layout, "field 'mInfiniteParamLayout'");
    target.mInfiniteParamLayout = finder.castView(view, R.id.infinite_param_layout, "field 'mInfiniteParamLayout'");
    // The param bar's text and icon are bound before the bar that contains them. As with the other
    // containers, nothing here links the children to their parent; the stored references are
    // independent.
    view = finder.findRequiredView(source, R.id.param_bar_text, "field 'mParamBarText'");
    target.mParamBarText = finder.castView(view, R.id.param_bar_text, "field 'mParamBarText'");
    view = finder.findRequiredView(source, R.id.param_bar_icon, "field 'mParamBarIcon'");
    target.mParamBarIcon = finder.castView(view, R.id.param_bar_icon, "field 'mParamBarIcon'");
    view = finder.findRequiredView(source, R.id.param_bar, "field 'mParamBar'");
    target.mParamBar = finder.castView(view, R.id.param_bar, "field 'mParamBar'");
    // every_grid_profits_tv and its enclosing tip layout are stored only. Any text they show is
    // set by the activity after binding; this method writes nothing into any view.
    view = finder.findRequiredView(source, R.id.every_grid_profits_tv, "field 'mEveryGridProfitsTv'");
    target.mEveryGridProfitsTv = finder.castView(view, R.id.every_grid_profits_tv, "field 'mEveryGridProfitsTv'");
    view = finder.findRequiredView(source, R.id.tip_every_profit_layout, "field 'mTipEveryProfitLayout'");
    target.mTipEveryProfitLayout = finder.castView(view, R.id.tip_every_profit_layout, "field 'mTipEveryProfitLayout'");
    view = finder.findRequiredView(source, R.id.param_layout, "field 'mParamLayout'");
    target.mParamLayout = finder.castView(view, R.id.param_layout, "field 'mParamLayout'");
    // question1 is bound here, after question2 and before question3. The numbering in the ids does
    // not follow binding order, so do not rely on order when searching for one of them.
    view = finder.findRequiredView(source, R.id.question1, "field 'mQuestion1'");
    target.mQuestion1 = finder.castView(view, R.id.question1, "field 'mQuestion1'");
    // The total group's edit, currency, available amount and transfer views are bound here. Its
    // two input layouts are bound much further down, after the drawer, so a change to the total
    // inputs has to touch both places.
    view = finder.findRequiredView(source, R.id.total_edit, "field 'mTotalEdit'");
    target.mTotalEdit = finder.castView(view, R.id.total_edit, "field 'mTotalEdit'");
    view = finder.findRequiredView(source, R.id.total_currency, "field 'mTotalCurrency'");
    target.mTotalCurrency = finder.castView(view, R.id.total_currency, "field 'mTotalCurrency'");
    view = finder.findRequiredView(source, R.id.available_amount, "field 'mAvailableAmount'");
    target.mAvailableAmount = finder.castView(view, R.id.available_amount, "field 'mAvailableAmount'");
    view = finder.findRequiredView(source, R.id.transfer, "field 'mTransfer'");
    target.mTransfer = finder.castView(view, R.id.transfer, "field 'mTransfer'");
    view = finder.findRequiredView(source, R.id.layout_transfer, "field 'mLayoutTransfer'");
    target.mLayoutTransfer = finder.castView(view, R.id.layout_transfer, "field 'mLayoutTransfer'");
    view = finder.findRequiredView(source, R.id.total_layout, "field 'mTotalLayout'");
    target.mTotalLayout = finder.castView(view, R.id.total_layout, "field 'mTotalLayout'");
    view = finder.findRequiredView(source, R.id.question3, "field 'mQuestion3'");
    target.mQuestion3 = finder.castView(view, R.id.question3, "field 'mQuestion3'");
    // The stop group binds its edit, currency label, icon and switch here. Its input layouts
    // likewise appear only near the end of this method.
    view = finder.findRequiredView(source, R.id.stop_edit, "field 'mStopEdit'");
    target.mStopEdit = finder.castView(view, R.id.stop_edit, "field 'mStopEdit'");
    view = finder.findRequiredView(source, R.id.stop_currency, "field 'mStopCurrency'");
    target.mStopCurrency = finder.castView(view, R.id.stop_currency, "field 'mStopCurrency'");
    view = finder.findRequiredView(source, R.id.stop_icon, "field 'mStopIcon'");
    target.mStopIcon = finder.castView(view, R.id.stop_icon, "field 'mStopIcon'");
    view = finder.findRequiredView(source, R.id.stop_switch, "field 'mStopSwitch'");
    target.mStopSwitch = finder.castView(view, R.id.stop_switch, "field 'mStopSwitch'");
    // auto_stop_coin and track_stop_coin each sit beside their own layout_ container. Both pairs
    // end inside stop_loss_layout, the last lookup of this group.
    view = finder.findRequiredView(source, R.id.auto_stop_coin, "field 'mAutoStopCoin'");
    target.mAutoStopCoin = finder.castView(view, R.id.auto_stop_coin, "field 'mAutoStopCoin'");
    view = finder.findRequiredView(source, R.id.layout_auto_stop, "field 'mLayoutAutoStop'");
    target.mLayoutAutoStop = finder.castView(view, R.id.layout_auto_stop, "field 'mLayoutAutoStop'");
    view = finder.findRequiredView(source, R.id.track_stop_coin, "field 'mTrackStopCoin'");
    target.mTrackStopCoin = finder.castView(view, R.id.track_stop_coin, "field 'mTrackStopCoin'");
    view = finder.findRequiredView(source, R.id.layout_track_stop, "field 'mLayoutTrackStop'");
    target.mLayoutTrackStop = finder.castView(view, R.id.layout_track_stop, "field 'mLayoutTrackStop'");
    view = finder.findRequiredView(source, R.id.stop_loss_layout, "field 'mStopLossLayout'");
    target.mStopLossLayout = finder.castView(view, R.id.stop_loss_layout, "field 'mStopLossLayout'");
    // back, adjust and start are stored as fields only. No click handling is set up in this
    // binder, so taps on them do nothing until the activity registers listeners.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.adjust, "field 'mAdjust'");
    target.mAdjust = finder.castView(view, R.id.adjust, "field 'mAdjust'");
    view = finder.findRequiredView(source, R.id.start, "field 'mStart'");
    target.mStart = finder.castView(view, R.id.start, "field 'mStart'");
    view = finder.findRequiredView(source, R.id.footer, "field 'mFooter'");
    target.mFooter = finder.castView(view, R.id.footer, "field 'mFooter'");
    // Both ids here differ from their field names (custom_drawer to mCustomDrawerView, drawer to
    // mDrawerLayout). The description string uses the field name, so a failure here names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.custom_drawer, "field 'mCustomDrawerView'");
    target.mCustomDrawerView = finder.castView(view, R.id.custom_drawer, "field 'mCustomDrawerView'");
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer, "field 'mDrawerLayout'");
    // The stop and total input layouts are bound here, apart from their groups. A missing id among
    // them fails binding only after every view above has been assigned.
    view = finder.findRequiredView(source, R.id.stop_edit_input_layout, "field 'mStopEditInputLayout'");
    target.mStopEditInputLayout = finder.castView(view, R.id.stop_edit_input_layout, "field 'mStopEditInputLayout'");
    view = finder.findRequiredView(source, R.id.stop_edit_text_input_layout, "field 'mStopEditTextInputLayout'");
    target.mStopEditTextInputLayout = finder.castView(view, R.id.stop_edit_text_input_layout, "field 'mStopEditTextInputLayout'");
    view = finder.findRequiredView(source, R.id.total_edit_input_layout, "field 'mTotalEditInputLayout'");
    target.mTotalEditInputLayout = finder.castView(view, R.id.total_edit_input_layout, "field 'mTotalEditInputLayout'");
    view = finder.findRequiredView(source, R.id.total_edit_text_input_layout, "field 'mTotalEditTextInputLayout'");
    target.mTotalEditTextInputLayout = finder.castView(view, R.id.total_edit_text_input_layout, "field 'mTotalEditTextInputLayout'");
    // content_sc is the last lookup. Any earlier failure leaves mContentSc unset, so the activity
    // can only rely on it once bind has returned normally.
    view = finder.findRequiredView(source, R.id.content_sc, "field 'mContentSc'");
    target.mContentSc = finder.castView(view, R.id.content_sc, "field 'mContentSc'");
  }

  /**
   * Each field assigned in bind must also be nulled here. Otherwise the activity keeps holding
   * that view after unbind, and the view stays reachable for as long as the activity does.
   */
  @Override
  public void unbind(T target) {
    // After unbind, reading any of these fields yields null, so code that runs after this point
    // must check for null or avoid the fields. Calling unbind twice is harmless, because it only
    // assigns null and reads nothing.
    target.mTitle = null;
    target.mToolbarMore = null;
    target.mToolbarIconLayout = null;
    target.mToolbar = null;
    target.mFirstCoin = null;
    target.mSecondCoin = null;
    target.mCoinLayout = null;
    target.mPriceTv = null;
    target.mChgIcon = null;
    target.mGoToMarket = null;
    target.mForCreateLayout = null;
    target.mStrategyIndicator = null;
    target.mLongTitle = null;
    target.mLongTip = null;
    target.mLongBg = null;
    target.mLongMark = null;
    target.mLongLayout = null;
    target.mShortTitle = null;
    target.mShortTip = null;
    target.mShortBg = null;
    target.mShortMark = null;
    target.mShortLayout = null;
    target.mEmptyView = null;
    // The order in which fields are cleared has no effect. This list follows bind's order only so
    // the two lists can be compared line for line when fields are added or removed.
    target.mAiVp = null;
    target.mAiIndicator = null;
    target.mAiLayout = null;
    target.mName = null;
    target.mQuestion2 = null;
    target.mIntervalLowerLimitEdit = null;
    target.mIntervalLowerLimitCurrency = null;
    target.mIntervalLowerLimitInputLayout = null;
    target.mIntervalLowerTextInputLayout = null;
    target.mIntervalUpperLimitEdit = null;
    target.mIntervalUpperLimitCurrency = null;
    target.mIntervalUpperLimitInputLayout = null;
    target.mIntervalUpperTextInputLayout = null;
    target.mIntervalGridEdit = null;
    target.mIntervalGridInputLayout = null;
    target.mIntervalGridTextInputLayout = null;
    target.mIntervalIndicator = null;
    target.mSingleOrderAmountEdit = null;
    target.mSingleOrderAmountCurrencyTv = null;
    target.mSingleOrderAmountInputLayout = null;
    target.mSingleOrderAmountTextInputLayout = null;
    target.mGridMoreParamLayout = null;
    target.mIntervalParamLayout = null;
    target.mInfiniteGridAmountEdit = null;
    target.mInfiniteGridAmountCurrency = null;
    target.mInfiniteGridAmountInputLayout = null;
    target.mInfiniteGridAmountTextInputLayout = null;
    target.mProfitsEdit = null;
    target.mProfitsCurrency = null;
    target.mProfitsSwitch = null;
    target.mProfitsEditInputLayout = null;
    target.mProfitsEditTextInputLayout = null;
    target.mInfiniteIndicator = null;
    target.mSpaceEdit = null;
    target.mSpacePercent = null;
    target.mSpaceCurrency = null;
    // These two lines keep bind's reversed order for the space input layouts. Both fields are
    // still cleared, and lining them up with bind shows that neither one was missed.
    target.mSpaceEditTextInputLayout = null;
    target.mSpaceEditInputLayout = null;
    target.mCeilingPriceEdit = null;
    target.mCeilingPriceCurrency = null;
    target.mCeilingPriceInputLayout = null;
    target.mCeilingPriceTextInputLayout = null;
    target.mFloorPriceEdit = null;
    target.mFloorPriceCurrency = null;
    target.mFloorPriceInputLayout = null;
    target.mFloorPriceTextInputLayout = null;
    target.mInfiniteCenterEdit = null;
    target.mInfiniteCenterCurrency = null;
    target.mInfiniteCenterInputLayout = null;
    target.mInfiniteCenterTextInputLayout = null;
    target.mInfiniteMoreParamLayout = null;
    target.mInfiniteParamLayout = null;
    target.mParamBarText = null;
    target.mParamBarIcon = null;
    target.mParamBar = null;
    target.mEveryGridProfitsTv = null;
    target.mTipEveryProfitLayout = null;
    target.mParamLayout = null;
    target.mQuestion1 = null;
    target.mTotalEdit = null;
    target.mTotalCurrency = null;
    target.mAvailableAmount = null;
    target.mTransfer = null;
    target.mLayoutTransfer = null;
    target.mTotalLayout = null;
    target.mQuestion3 = null;
    target.mStopEdit = null;
    target.mStopCurrency = null;
    target.mStopIcon = null;
    target.mStopSwitch = null;
    target.mAutoStopCoin = null;
    target.mLayoutAutoStop = null;
    target.mTrackStopCoin = null;
    target.mLayoutTrackStop = null;
    target.mStopLossLayout = null;
    target.mBack = null;
    target.mAdjust = null;
    target.mStart = null;
    target.mFooter = null;
    target.mCustomDrawerView = null;
    target.mDrawerLayout = null;
    // The input layouts bound late in bind are cleared at the matching late position. That keeps
    // the two lists parallel for a reviewer checking that every lookup has a matching null.
    target.mStopEditInputLayout = null;
    target.mStopEditTextInputLayout = null;
    target.mTotalEditInputLayout = null;
    target.mTotalEditTextInputLayout = null;
    // This is the last field cleared. When unbind returns, the target holds none of the view
    // references this binder set, and a fresh bind call can fill every field again.
    target.mContentSc = null;
  }
}
