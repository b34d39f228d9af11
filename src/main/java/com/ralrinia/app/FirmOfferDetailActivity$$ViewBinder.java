/*
 * Connects the view fields of a FirmOfferDetailActivity to views in its layout, and later clears
 * them. bind looks up each id through the Finder in source, casts the view to the field's declared
 * type and stores it on target. unbind sets the same fields back to null, in the same order, so
 * the activity stops holding view references. The two calls form a pair: bind once the layout
 * exists, and unbind when the views are discarded. Both methods cover the same twenty-eight
 * fields.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.ExpandableTextView;
import com.ralrinia.app.customview.HorizontalPercentScaleView;
import com.ralrinia.app.customview.IncomeLineView;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.VipAvatarView;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * The class is generic over T so it also fits subclasses of FirmOfferDetailActivity. Every field
 * it writes is package-visible on the activity, which is why this binder sits in the same package.
 */
public class FirmOfferDetailActivity$$ViewBinder<T extends FirmOfferDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * When an activity binds itself, source is that same activity, and the Finder decides how to
     * look up ids in it. A missing or mistyped view throws an exception that quotes the
     * description string. Fields assigned before the failure stay set, and later ones stay null.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if R.id.toolbar_more is absent. castView then casts the view to
        // IconTextView and throws with the same description if the type differs. So renaming or
        // retyping an id in the layout fails here at bind time, not later as a null dereference.
        target.mToolbarMore = finder.<IconTextView>castView((View) finder.findRequiredView(source, R.id.toolbar_more, "field 'mToolbarMore'"), R.id.toolbar_more, "field 'mToolbarMore'");
        target.mFirmOfferTitle = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.firm_offer_title, "field 'mFirmOfferTitle'"), R.id.firm_offer_title, "field 'mFirmOfferTitle'");
        // mRvTag is cast to the plain RecyclerView, while mRvPosition further down needs the
        // LoadRecyclerView subclass. The layout must declare the matching class for each id.
        target.mRvTag = finder.<RecyclerView>castView((View) finder.findRequiredView(source, R.id.rv_tag, "field 'mRvTag'"), R.id.rv_tag, "field 'mRvTag'");
        target.mContent = finder.<ExpandableTextView>castView((View) finder.findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
        target.mPercentScale = finder.<HorizontalPercentScaleView>castView((View) finder.findRequiredView(source, R.id.percent_scale, "field 'mPercentScale'"), R.id.percent_scale, "field 'mPercentScale'");
        target.mTotalProfitRate = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.total_profit_rate, "field 'mTotalProfitRate'"), R.id.total_profit_rate, "field 'mTotalProfitRate'");
        target.mTotalProfit = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.total_profit, "field 'mTotalProfit'"), R.id.total_profit, "field 'mTotalProfit'");
        target.mTotalInvite = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.total_invite, "field 'mTotalInvite'"), R.id.total_invite, "field 'mTotalInvite'");
        target.mTransactionDuration = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.transaction_duration, "field 'mTransactionDuration'"), R.id.transaction_duration, "field 'mTransactionDuration'");
        target.mWeekYield = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.week_yield, "field 'mWeekYield'"), R.id.week_yield, "field 'mWeekYield'");
        target.mTransactionWinYield = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.transaction_win_yield, "field 'mTransactionWinYield'"), R.id.transaction_win_yield, "field 'mTransactionWinYield'");
        target.mWeekMaxWithdraw = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.week_max_withdraw, "field 'mWeekMaxWithdraw'"), R.id.week_max_withdraw, "field 'mWeekMaxWithdraw'");
        target.mTransactionNum = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.transaction_num, "field 'mTransactionNum'"), R.id.transaction_num, "field 'mTransactionNum'");
        target.mAvatar = finder.<VipAvatarView>castView((View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'"), R.id.avatar, "field 'mAvatar'");
        target.mName = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
        target.mIncomeLineView = finder.<IncomeLineView>castView((View) finder.findRequiredView(source, R.id.income_line_view, "field 'mIncomeLineView'"), R.id.income_line_view, "field 'mIncomeLineView'");
        target.mIncomeUpdateTime = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.income_update_time, "field 'mIncomeUpdateTime'"), R.id.income_update_time, "field 'mIncomeUpdateTime'");
        target.mAvgBuyCost = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.avg_buy_cost, "field 'mAvgBuyCost'"), R.id.avg_buy_cost, "field 'mAvgBuyCost'");
        target.mAvgSellCost = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.avg_sell_cost, "field 'mAvgSellCost'"), R.id.avg_sell_cost, "field 'mAvgSellCost'");
        target.mPositionBuyAmount = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.position_buy_amount, "field 'mPositionBuyAmount'"), R.id.position_buy_amount, "field 'mPositionBuyAmount'");
        target.mPositionSellAmount = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.position_sell_amount, "field 'mPositionSellAmount'"), R.id.position_sell_amount, "field 'mPositionSellAmount'");
        target.mFloatingProfitLoss = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.floating_profit_loss, "field 'mFloatingProfitLoss'"), R.id.floating_profit_loss, "field 'mFloatingProfitLoss'");
        target.mRvPosition = finder.<LoadRecyclerView>castView((View) finder.findRequiredView(source, R.id.rv_position, "field 'mRvPosition'"), R.id.rv_position, "field 'mRvPosition'");
        // These four are stored as plain View with no castView, because the activity only changes
        // their visibility. findRequiredView still throws if any of them is missing.
        target.mAssetShow = (View) finder.findRequiredView(source, R.id.asset_show, "field 'mAssetShow'");
        target.mAssetHideText = (View) finder.findRequiredView(source, R.id.asset_hide_text, "field 'mAssetHideText'");
        target.mPositionShow = (View) finder.findRequiredView(source, R.id.position_show, "field 'mPositionShow'");
        target.mPositionHideText = (View) finder.findRequiredView(source, R.id.position_hide_text, "field 'mPositionHideText'");
        // mShare is bound last, and the activity attaches its click listener afterwards, so every
        // earlier lookup must succeed first.
        target.mShare = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.share, "field 'mShare'"), R.id.share, "field 'mShare'");
    }

    /**
     * This only nulls the fields that bind set. Listeners attached to those views are left in
     * place by this method.
     */
    @Override
    public void unbind(T target) {
        target.mToolbarMore = null;
        target.mFirmOfferTitle = null;
        target.mRvTag = null;
        target.mContent = null;
        target.mPercentScale = null;
        target.mTotalProfitRate = null;
        target.mTotalProfit = null;
        target.mTotalInvite = null;
        target.mTransactionDuration = null;
        target.mWeekYield = null;
        target.mTransactionWinYield = null;
        target.mWeekMaxWithdraw = null;
        target.mTransactionNum = null;
        target.mAvatar = null;
        target.mName = null;
        target.mIncomeLineView = null;
        target.mIncomeUpdateTime = null;
        target.mAvgBuyCost = null;
        target.mAvgSellCost = null;
        target.mPositionBuyAmount = null;
        target.mPositionSellAmount = null;
        target.mFloatingProfitLoss = null;
        target.mRvPosition = null;
        target.mAssetShow = null;
        target.mAssetHideText = null;
        target.mPositionShow = null;
        target.mPositionHideText = null;
        target.mShare = null;
    }
}
