/*
 * Attaches the widgets of the strategy details screen to the fields of a MyStrategyDetailsActivity
 * instance, and detaches them again. bind walks a fixed list of 71 view ids: it looks each one up
 * in the given source through the ButterKnife Finder, casts it to the field's declared widget type
 * and stores it on the target. unbind sets the same 71 fields back to null in the same order. The
 * two methods must stay in step: a field added to one needs a matching line in the other. Because
 * fields are assigned directly, none of them may be private in the activity.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * 自动生成的类，用于把Butterknife注入的View对象隔离在一个单独的类
 */
public class MyStrategyDetailsActivity$$ViewBinder<T extends MyStrategyDetailsActivity> implements ButterKnife.ViewBinder<T> {
	 /**
	  * Looks up and assigns every field in one pass, from top to bottom. The source is whatever
	  * object the Finder searches, such as the activity or a root view. The layout must already be
	  * inflated into that source before this runs. Every lookup is required, so one missing id
	  * stops the pass with an exception. At that point the fields before it are set and the fields
	  * after it stay as they were.
	  */
	 @Override  
    public void bind(ButterKnife.Finder finder, final T target, Object source) {  
	        // One scratch variable is reused for all 71 lookups. It only holds the latest found
	        // view until the typed cast on the next line stores it in its field.
	        View view;  
	      // The third argument only names the field in an error message when the lookup fails. It
	      // plays no part in finding the view, so a wrong name there would only mislead the error
	      // text.
	      view = (View) finder.findRequiredView(source, R.id.sort_precision_icon, "field 'sortPrecisionIcon'");
	       // Casting through castView rather than only with a plain Java cast means a widget of
	       // the wrong class in the layout is reported with the id and field name. For example, an
	       // ordinary TextView placed where IconTextView is expected fails here, naming
	       // sortPrecisionIcon.
	       target.sortPrecisionIcon = (com.joanzapata.iconify.widget.IconTextView) finder.castView(view, R.id.sort_precision_icon, "field 'sortPrecisionIcon'");
	      view = (View) finder.findRequiredView(source, R.id.name_edit_ic, "field 'nameEditIc'");
	       target.nameEditIc = (com.joanzapata.iconify.widget.IconTextView) finder.castView(view, R.id.name_edit_ic, "field 'nameEditIc'");
	      // buy and sell are bound as plain TextViews, while buy_num and sell_num hold their
	      // counts. The buy and sell lists themselves are bound much further down as buy_rv and
	      // sell_rv.
	      view = (View) finder.findRequiredView(source, R.id.buy, "field 'buy'");
	       target.buy = (android.widget.TextView) finder.castView(view, R.id.buy, "field 'buy'");
	      view = (View) finder.findRequiredView(source, R.id.sell, "field 'sell'");
	       target.sell = (android.widget.TextView) finder.castView(view, R.id.sell, "field 'sell'");
	      view = (View) finder.findRequiredView(source, R.id.buy_num, "field 'buyNum'");
	       target.buyNum = (android.widget.TextView) finder.castView(view, R.id.buy_num, "field 'buyNum'");
	      view = (View) finder.findRequiredView(source, R.id.sell_num, "field 'sellNum'");
	       target.sellNum = (android.widget.TextView) finder.castView(view, R.id.sell_num, "field 'sellNum'");
	      view = (View) finder.findRequiredView(source, R.id.order_details, "field 'orderDetails'");
	       target.orderDetails = (android.widget.LinearLayout) finder.castView(view, R.id.order_details, "field 'orderDetails'");
	      view = (View) finder.findRequiredView(source, R.id.order_layout, "field 'orderLayout'");
	       target.orderLayout = (android.widget.LinearLayout) finder.castView(view, R.id.order_layout, "field 'orderLayout'");
	      // These container fields are typed as LinearLayout, so the layout element behind
	      // toolbar_layout must be a LinearLayout or a subclass of it. If the layout changes it to
	      // another container, the cast on the next line fails at bind time.
	      view = (View) finder.findRequiredView(source, R.id.toolbar_layout, "field 'mToolbarLayout'");
	       target.mToolbarLayout = (android.widget.LinearLayout) finder.castView(view, R.id.toolbar_layout, "field 'mToolbarLayout'");
	      // Widget classes from the app's own customview package must appear in the layout under
	      // these exact classes or their subclasses. A plain ProgressBar at progress_wheel would
	      // fail the cast below.
	      view = (View) finder.findRequiredView(source, R.id.progress_wheel, "field 'mProgressWheel'");
	       target.mProgressWheel = (com.ralrinia.app.customview.circleprogress.BKProgressWheel) finder.castView(view, R.id.progress_wheel, "field 'mProgressWheel'");
	      view = (View) finder.findRequiredView(source, R.id.progress_pic, "field 'mProgressPic'");
	       target.mProgressPic = (android.widget.ImageView) finder.castView(view, R.id.progress_pic, "field 'mProgressPic'");
	      view = (View) finder.findRequiredView(source, R.id.status_tip, "field 'mStatusTip'");
	       target.mStatusTip = (android.widget.TextView) finder.castView(view, R.id.status_tip, "field 'mStatusTip'");
	      view = (View) finder.findRequiredView(source, R.id.status_layout, "field 'mStatusLayout'");
	       target.mStatusLayout = (android.widget.RelativeLayout) finder.castView(view, R.id.status_layout, "field 'mStatusLayout'");
	      // The footer action bar and its enclosing footer layout are bound as two separate
	      // fields, so code can reach either the bar or the container around it.
	      view = (View) finder.findRequiredView(source, R.id.footer_actionbar, "field 'mFooterActionbar'");
	       target.mFooterActionbar = (com.ralrinia.app.customview.BKActionBar) finder.castView(view, R.id.footer_actionbar, "field 'mFooterActionbar'");
	      view = (View) finder.findRequiredView(source, R.id.footer_layout, "field 'mFooterLayout'");
	       target.mFooterLayout = (android.widget.LinearLayout) finder.castView(view, R.id.footer_layout, "field 'mFooterLayout'");
	      view = (View) finder.findRequiredView(source, R.id.strategy_title, "field 'mStrategyTitle'");
	       target.mStrategyTitle = (android.widget.TextView) finder.castView(view, R.id.strategy_title, "field 'mStrategyTitle'");
	      // The id and the field name differ here: the id strategy fills mStrategyTv. In the same
	      // way, status fills mStatusTv and time fills mTimeTv. When renaming, change the id in
	      // the layout and the R.id reference together. The field name in the message string only
	      // affects error text.
	      view = (View) finder.findRequiredView(source, R.id.strategy, "field 'mStrategyTv'");
	       target.mStrategyTv = (android.widget.TextView) finder.castView(view, R.id.strategy, "field 'mStrategyTv'");
	      view = (View) finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
	       target.mEdit = (android.widget.RelativeLayout) finder.castView(view, R.id.edit, "field 'mEdit'");
	      view = (View) finder.findRequiredView(source, R.id.status, "field 'mStatusTv'");
	       target.mStatusTv = (android.widget.TextView) finder.castView(view, R.id.status, "field 'mStatusTv'");
	      view = (View) finder.findRequiredView(source, R.id.time, "field 'mTimeTv'");
	       target.mTimeTv = (android.widget.TextView) finder.castView(view, R.id.time, "field 'mTimeTv'");
	      view = (View) finder.findRequiredView(source, R.id.invest_coin, "field 'mInvestCoinTv'");
	       target.mInvestCoinTv = (android.widget.TextView) finder.castView(view, R.id.invest_coin, "field 'mInvestCoinTv'");
	      // mIncome and mIncomeChg are TextViews. They are separate from the radio buttons
	      // income_button and income_chg_button bound further down.
	      view = (View) finder.findRequiredView(source, R.id.income, "field 'mIncome'");
	       target.mIncome = (android.widget.TextView) finder.castView(view, R.id.income, "field 'mIncome'");
	      view = (View) finder.findRequiredView(source, R.id.income_chg, "field 'mIncomeChg'");
	       target.mIncomeChg = (android.widget.TextView) finder.castView(view, R.id.income_chg, "field 'mIncomeChg'");
	      // The unqualified R here resolves to the app's own R class in com.ralrinia.app, not to
	      // android.R. So R.id.text1 must be declared by the app's resources, even though the
	      // platform has an id with the same name.
	      view = (View) finder.findRequiredView(source, R.id.text1, "field 'mText1'");
	       target.mText1 = (android.widget.TextView) finder.castView(view, R.id.text1, "field 'mText1'");
	      view = (View) finder.findRequiredView(source, R.id.up, "field 'mUp'");
	       target.mUp = (android.widget.TextView) finder.castView(view, R.id.up, "field 'mUp'");
	      view = (View) finder.findRequiredView(source, R.id.down, "field 'mDown'");
	       target.mDown = (android.widget.TextView) finder.castView(view, R.id.down, "field 'mDown'");
	      view = (View) finder.findRequiredView(source, R.id.sort_precision_layout, "field 'mSortPrecisionLayout'");
	       target.mSortPrecisionLayout = (android.widget.LinearLayout) finder.castView(view, R.id.sort_precision_layout, "field 'mSortPrecisionLayout'");
	      view = (View) finder.findRequiredView(source, R.id.sort_field_layout, "field 'mSortFieldLayout'");
	       target.mSortFieldLayout = (android.widget.LinearLayout) finder.castView(view, R.id.sort_field_layout, "field 'mSortFieldLayout'");
	      // The note about the app's own customview classes holds here too: the element at
	      // incomeLineView must be IncomeLineView or a subclass. This id is camel-cased, unlike
	      // most ids in this list.
	      view = (View) finder.findRequiredView(source, R.id.incomeLineView, "field 'mIncomeLineView'");
	       target.mIncomeLineView = (com.ralrinia.app.customview.IncomeLineView) finder.castView(view, R.id.incomeLineView, "field 'mIncomeLineView'");
	      view = (View) finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
	       target.mContentLayout = (android.widget.RelativeLayout) finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
	      view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
	       target.mTitle = (android.widget.TextView) finder.castView(view, R.id.title, "field 'mTitle'");
	      view = (View) finder.findRequiredView(source, R.id.toolbar_more, "field 'mToolbarMore'");
	       target.mToolbarMore = (com.joanzapata.iconify.widget.IconTextView) finder.castView(view, R.id.toolbar_more, "field 'mToolbarMore'");
	      view = (View) finder.findRequiredView(source, R.id.toolbar_icon_layout, "field 'mToolbarIconLayout'");
	       target.mToolbarIconLayout = (android.widget.LinearLayout) finder.castView(view, R.id.toolbar_icon_layout, "field 'mToolbarIconLayout'");
	      // The field is the androidx appcompat Toolbar. A framework android.widget.Toolbar in the
	      // layout would fail the cast even though the two classes share a simple name.
	      view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
	       target.mToolbar = (androidx.appcompat.widget.Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
	      view = (View) finder.findRequiredView(source, R.id.order_list_layout, "field 'mOrderListLayout'");
	       target.mOrderListLayout = (android.widget.LinearLayout) finder.castView(view, R.id.order_list_layout, "field 'mOrderListLayout'");
	      // Only the button reference is stored. No check listener is attached in this class, so
	      // any reaction to taps must be set up by the activity after bind.
	      view = (View) finder.findRequiredView(source, R.id.income_chg_button, "field 'mIncomeChgButton'");
	       target.mIncomeChgButton = (android.widget.RadioButton) finder.castView(view, R.id.income_chg_button, "field 'mIncomeChgButton'");
	      view = (View) finder.findRequiredView(source, R.id.percent_layout, "field 'mPercentLayout'");
	       target.mPercentLayout = (com.ralrinia.app.customview.HorizontalPercentScaleView) finder.castView(view, R.id.percent_layout, "field 'mPercentLayout'");
	      view = (View) finder.findRequiredView(source, R.id.dashboard, "field 'mDashboard'");
	       target.mDashboard = (com.ralrinia.app.customview.BKDashboardView) finder.castView(view, R.id.dashboard, "field 'mDashboard'");
	      view = (View) finder.findRequiredView(source, R.id.sort_precision, "field 'mSortPrecision'");
	       target.mSortPrecision = (android.widget.TextView) finder.castView(view, R.id.sort_precision, "field 'mSortPrecision'");
	      view = (View) finder.findRequiredView(source, R.id.sort_field, "field 'mSortField'");
	       target.mSortField = (android.widget.TextView) finder.castView(view, R.id.sort_field, "field 'mSortField'");
	      view = (View) finder.findRequiredView(source, R.id.trade_pair_tv, "field 'mTradePairTv'");
	       target.mTradePairTv = (android.widget.TextView) finder.castView(view, R.id.trade_pair_tv, "field 'mTradePairTv'");
	      // The id view_position_record maps to a field with a Tv suffix. The lookup goes by id
	      // alone, so the field name has no effect on which view is found.
	      view = (View) finder.findRequiredView(source, R.id.view_position_record, "field 'mViewPositionRecordTv'");
	       target.mViewPositionRecordTv = (android.widget.TextView) finder.castView(view, R.id.view_position_record, "field 'mViewPositionRecordTv'");
	      // The RadioGroup that holds the income buttons is bound as its own field. This one runs
	      // after mIncomeChgButton but before mIncomeButton; since each lookup is independent,
	      // that order does not matter.
	      view = (View) finder.findRequiredView(source, R.id.profit_layout, "field 'mProfitLayout'");
	       target.mProfitLayout = (android.widget.RadioGroup) finder.castView(view, R.id.profit_layout, "field 'mProfitLayout'");
	      view = (View) finder.findRequiredView(source, R.id.hint, "field 'mHint'");
	       target.mHint = (android.widget.TextView) finder.castView(view, R.id.hint, "field 'mHint'");
	      view = (View) finder.findRequiredView(source, R.id.update, "field 'mUpdate'");
	       target.mUpdate = (android.widget.TextView) finder.castView(view, R.id.update, "field 'mUpdate'");
	      view = (View) finder.findRequiredView(source, R.id.tip_earn, "field 'mTipEarn'");
	       target.mTipEarn = (android.widget.TextView) finder.castView(view, R.id.tip_earn, "field 'mTipEarn'");
	      view = (View) finder.findRequiredView(source, R.id.stop_icon, "field 'mStopIcon'");
	       target.mStopIcon = (com.joanzapata.iconify.widget.IconTextView) finder.castView(view, R.id.stop_icon, "field 'mStopIcon'");
	      view = (View) finder.findRequiredView(source, R.id.tip_total_amount_tv, "field 'mTipTotalAmountTv'");
	       target.mTipTotalAmountTv = (android.widget.TextView) finder.castView(view, R.id.tip_total_amount_tv, "field 'mTipTotalAmountTv'");
	      // The tip label is a plain TextView, while the amount uses the app's AutoScaleTextView.
	      // The layout must keep that exact split, or one of the two casts fails.
	      view = (View) finder.findRequiredView(source, R.id.total_amount_tv, "field 'mTotalAmountTv'");
	       target.mTotalAmountTv = (com.ralrinia.app.customview.AutoScaleTextView) finder.castView(view, R.id.total_amount_tv, "field 'mTotalAmountTv'");
	      view = (View) finder.findRequiredView(source, R.id.income_button, "field 'mIncomeButton'");
	       target.mIncomeButton = (android.widget.RadioButton) finder.castView(view, R.id.income_button, "field 'mIncomeButton'");
	      view = (View) finder.findRequiredView(source, R.id.icon1, "field 'mIcon1'");
	       target.mIcon1 = (android.widget.TextView) finder.castView(view, R.id.icon1, "field 'mIcon1'");
	      // AutofitTextView and AutoScaleTextView are two distinct classes used side by side in
	      // this block. Each field has to match the class used at its own id, not merely a text
	      // view.
	      view = (View) finder.findRequiredView(source, R.id.run_time_tv, "field 'mRunTimeTv'");
	       target.mRunTimeTv = (com.ralrinia.app.customview.AutofitTextView) finder.castView(view, R.id.run_time_tv, "field 'mRunTimeTv'");
	      view = (View) finder.findRequiredView(source, R.id.floating_profit_tv, "field 'mFloatingProfitTv'");
	       target.mFloatingProfitTv = (com.ralrinia.app.customview.AutoScaleTextView) finder.castView(view, R.id.floating_profit_tv, "field 'mFloatingProfitTv'");
	      view = (View) finder.findRequiredView(source, R.id.orders_tv, "field 'mOrdersTv'");
	       target.mOrdersTv = (com.ralrinia.app.customview.AutofitTextView) finder.castView(view, R.id.orders_tv, "field 'mOrdersTv'");
	      view = (View) finder.findRequiredView(source, R.id.year_earnings_tv, "field 'mYearEarningsTv'");
	       target.mYearEarningsTv = (com.ralrinia.app.customview.AutoScaleTextView) finder.castView(view, R.id.year_earnings_tv, "field 'mYearEarningsTv'");
	      view = (View) finder.findRequiredView(source, R.id.exchange_odds, "field 'mExchangeOdds'");
	       target.mExchangeOdds = (com.ralrinia.app.customview.AutofitTextView) finder.castView(view, R.id.exchange_odds, "field 'mExchangeOdds'");
	      view = (View) finder.findRequiredView(source, R.id.max_back_tv, "field 'mMaxBackTv'");
	       target.mMaxBackTv = (com.ralrinia.app.customview.AutoScaleTextView) finder.castView(view, R.id.max_back_tv, "field 'mMaxBackTv'");
	      view = (View) finder.findRequiredView(source, R.id.last_transactions_tv, "field 'mLastTransactionsTv'");
	       target.mLastTransactionsTv = (com.ralrinia.app.customview.AutofitTextView) finder.castView(view, R.id.last_transactions_tv, "field 'mLastTransactionsTv'");
	      // The view at the service id must be a Button or a subclass of it. A TextView at that id
	      // fails the cast here.
	      view = (View) finder.findRequiredView(source, R.id.service, "field 'mServiceBtn'");
	       target.mServiceBtn = (android.widget.Button) finder.castView(view, R.id.service, "field 'mServiceBtn'");
	      // Only the RecyclerView references are stored. No adapter or layout manager is attached
	      // in this class, so the activity has to set them after bind before any rows can show.
	      view = (View) finder.findRequiredView(source, R.id.buy_rv, "field 'mBuyRv'");
	       target.mBuyRv = (androidx.recyclerview.widget.RecyclerView) finder.castView(view, R.id.buy_rv, "field 'mBuyRv'");
	      view = (View) finder.findRequiredView(source, R.id.sell_rv, "field 'mSellRv'");
	       target.mSellRv = (androidx.recyclerview.widget.RecyclerView) finder.castView(view, R.id.sell_rv, "field 'mSellRv'");
	      // The scroll container is the androidx NestedScrollView, so the layout must use that
	      // class, or a subclass, rather than a framework ScrollView.
	      view = (View) finder.findRequiredView(source, R.id.content_sc, "field 'mContentSc'");
	       target.mContentSc = (androidx.core.widget.NestedScrollView) finder.castView(view, R.id.content_sc, "field 'mContentSc'");
	      view = (View) finder.findRequiredView(source, R.id.buy_order_num_tv, "field 'mBuyOrderNumTv'");
	       target.mBuyOrderNumTv = (android.widget.TextView) finder.castView(view, R.id.buy_order_num_tv, "field 'mBuyOrderNumTv'");
	      view = (View) finder.findRequiredView(source, R.id.sell_order_num_tv, "field 'mSellOrderNumTv'");
	       target.mSellOrderNumTv = (android.widget.TextView) finder.castView(view, R.id.sell_order_num_tv, "field 'mSellOrderNumTv'");
	      // The empty view is required like every other field. It must be present in the layout
	      // even when the screen has data to show.
	      view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
	       target.mEmptyView = (com.ralrinia.app.customview.TribeEmptyView) finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
	      // These title layouts are typed only as ViewGroup. Any container class at the id passes
	      // the cast, so the layout may switch between LinearLayout, RelativeLayout and the like
	      // without a change here.
	      view = (View) finder.findRequiredView(source, R.id.profit_title_layout, "field 'profitTitleLayout'");
	       target.profitTitleLayout = (android.view.ViewGroup) finder.castView(view, R.id.profit_title_layout, "field 'profitTitleLayout'");
	      view = (View) finder.findRequiredView(source, R.id.profit_rate_title_layout, "field 'profitRateTitleLayout'");
	       target.profitRateTitleLayout = (android.view.ViewGroup) finder.castView(view, R.id.profit_rate_title_layout, "field 'profitRateTitleLayout'");
	      view = (View) finder.findRequiredView(source, R.id.question, "field 'mQuestion'");
	       target.mQuestion = (com.joanzapata.iconify.widget.IconTextView) finder.castView(view, R.id.question, "field 'mQuestion'");
	      // Same broad ViewGroup typing as above: only the fact that the view is a container is
	      // checked.
	      view = (View) finder.findRequiredView(source, R.id.percent_parent_layout, "field 'mPercentParentLayout'");
	       target.mPercentParentLayout = (android.view.ViewGroup) finder.castView(view, R.id.percent_parent_layout, "field 'mPercentParentLayout'");
	      view = (View) finder.findRequiredView(source, R.id.profit, "field 'profit'");
	       target.profit = (android.widget.TextView) finder.castView(view, R.id.profit, "field 'profit'");
	      // This is the last lookup. If every earlier id was found, all 71 fields are set once it
	      // completes.
	      view = (View) finder.findRequiredView(source, R.id.order_title, "field 'orderTitle'");
	       target.orderTitle = (android.widget.TextView) finder.castView(view, R.id.order_title, "field 'orderTitle'");
	  }  
	/**
	 * Drops every reference that bind stored, so the target no longer holds views from this
	 * layout. Neither the views nor their listeners are changed. Any code that reads a field after
	 * this, such as a late callback, gets null and must check for it.
	 */
	@Override
    public void unbind(T target) { 
	      // The nulling order follows the order of bind. Keeping the two lists aligned makes it
	      // easy to spot a field added to bind but missed here.
	      target.sortPrecisionIcon = null;
	      target.nameEditIc = null;
	      target.buy = null;
	      target.sell = null;
	      target.buyNum = null;
	      target.sellNum = null;
	      target.orderDetails = null;
	      target.orderLayout = null;
	      target.mToolbarLayout = null;
	      target.mProgressWheel = null;
	      target.mProgressPic = null;
	      target.mStatusTip = null;
	      target.mStatusLayout = null;
	      target.mFooterActionbar = null;
	      target.mFooterLayout = null;
	      target.mStrategyTitle = null;
	      target.mStrategyTv = null;
	      target.mEdit = null;
	      target.mStatusTv = null;
	      target.mTimeTv = null;
	      target.mInvestCoinTv = null;
	      target.mIncome = null;
	      target.mIncomeChg = null;
	      target.mText1 = null;
	      target.mUp = null;
	      target.mDown = null;
	      target.mSortPrecisionLayout = null;
	      target.mSortFieldLayout = null;
	      target.mIncomeLineView = null;
	      target.mContentLayout = null;
	      target.mTitle = null;
	      target.mToolbarMore = null;
	      target.mToolbarIconLayout = null;
	      // The toolbar field is only cleared here. Nothing in this method changes how the toolbar
	      // is set up in the activity.
	      target.mToolbar = null;
	      target.mOrderListLayout = null;
	      target.mIncomeChgButton = null;
	      target.mPercentLayout = null;
	      target.mDashboard = null;
	      target.mSortPrecision = null;
	      target.mSortField = null;
	      target.mTradePairTv = null;
	      target.mViewPositionRecordTv = null;
	      target.mProfitLayout = null;
	      target.mHint = null;
	      target.mUpdate = null;
	      target.mTipEarn = null;
	      target.mStopIcon = null;
	      target.mTipTotalAmountTv = null;
	      target.mTotalAmountTv = null;
	      target.mIncomeButton = null;
	      target.mIcon1 = null;
	      target.mRunTimeTv = null;
	      target.mFloatingProfitTv = null;
	      target.mOrdersTv = null;
	      target.mYearEarningsTv = null;
	      target.mExchangeOdds = null;
	      target.mMaxBackTv = null;
	      target.mLastTransactionsTv = null;
	      // Clearing the RecyclerView fields does not detach their adapters. It only removes this
	      // object's route to the lists.
	      target.mServiceBtn = null;
	      target.mBuyRv = null;
	      target.mSellRv = null;
	      target.mContentSc = null;
	      target.mBuyOrderNumTv = null;
	      target.mSellOrderNumTv = null;
	      target.mEmptyView = null;
	      target.profitTitleLayout = null;
	      target.profitRateTitleLayout = null;
	      target.mQuestion = null;
	      target.mPercentParentLayout = null;
	      // With the last two assignments below, every field written in bind has been set back to
	      // null.
	      target.profit = null;
	      target.orderTitle = null;
	  }  
}
