/*
 * Connects NewWalletCategoryFragment's annotated fields to views in an inflated layout through
 * ButterKnife and routes seven button clicks to the fragment. bind looks up each required view by
 * its id in source, casts it to the field's declared type and stores it on the target. It then
 * attaches a debounced click listener to each of the seven button ids, and every listener forwards
 * to target.onViewClicked, which tells the buttons apart by view id. unbind clears the fourteen
 * view fields so the fragment stops referring to a torn-down layout; the click listeners stay on
 * the views.
 */
package com.ralrinia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class NewWalletCategoryFragment$$ViewBinder<T extends NewWalletCategoryFragment>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description string, which names the field or method, when
    // the id is absent from source. A layout that drops one of these ids therefore breaks binding
    // as a whole rather than leaving a field null.
    view = finder.findRequiredView(source, R.id.id_sticky_bar_layout_inner_scrollview, "field \'mWalletListView\'");
    target.mWalletListView = finder.castView(view, R.id.id_sticky_bar_layout_inner_scrollview, "field \'mWalletListView\'");
    view = finder.findRequiredView(source, R.id.empty_view, "field \'emptyView\'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field \'emptyView\'");
    view = finder.findRequiredView(source, R.id.search, "field \'mSearchView\'");
    target.mSearchView = finder.castView(view, R.id.search, "field \'mSearchView\'");
    view = finder.findRequiredView(source, R.id.layout_check_hide, "field \'mHide\'");
    target.mHide = finder.castView(view, R.id.layout_check_hide, "field \'mHide\'");
    view = finder.findRequiredView(source, R.id.check_hide_coin, "field \'mCheckHideCoin\'");
    target.mCheckHideCoin = finder.castView(view, R.id.check_hide_coin, "field \'mCheckHideCoin\'");
    view = finder.findRequiredView(source, R.id.wallet_button_layout, "field \'walletButtonLayout\'");
    target.walletButtonLayout = finder.castView(view, R.id.wallet_button_layout, "field \'walletButtonLayout\'");
    view = finder.findRequiredView(source, R.id.otc_exchange_button_layout, "field \'otcExchangeButtonLayout\'");
    target.otcExchangeButtonLayout = finder.castView(view, R.id.otc_exchange_button_layout, "field \'otcExchangeButtonLayout\'");
    view = finder.findRequiredView(source, R.id.money, "field \'money\'");
    target.money = finder.castView(view, R.id.money, "field \'money\'");
    view = finder.findRequiredView(source, R.id.title, "field \'title\'");
    target.title = finder.castView(view, R.id.title, "field \'title\'");
    view = finder.findRequiredView(source, R.id.smash_coin_layout, "field \'smashCoinLayout\'");
    target.smashCoinLayout = finder.castView(view, R.id.smash_coin_layout, "field \'smashCoinLayout\'");
    view = finder.findRequiredView(source, R.id.search_layout, "field \'search_layout\'");
    target.search_layout = finder.castView(view, R.id.search_layout, "field \'search_layout\'");
    view = finder.findRequiredView(source, R.id.money_layout, "field \'money_layout\'");
    target.money_layout = finder.castView(view, R.id.money_layout, "field \'money_layout\'");
    view = finder.findRequiredView(source, R.id.hide_question, "field \'mHideQuestion\'");
    // mHideQuestion is declared as a plain View, so the found view is assigned without the
    // castView step used for the typed fields.
    target.mHideQuestion = view;
    view = finder.findRequiredView(source, R.id.scroller_layout, "field \'scrollerLayout\'");
    target.scrollerLayout = finder.castView(view, R.id.scroller_layout, "field \'scrollerLayout\'");
    // From here on, views are only looked up to receive listeners and are not stored.
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap triggers onViewClicked once.
    view = finder.findRequiredView(source, R.id.recharge_currency, "method \'onViewClicked\'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.withdraw_money, "method \'onViewClicked\'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.wallet_transfer, "method \'onViewClicked\'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.wallet_fund_record, "method \'onViewClicked\'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.otc_exchange_transfer, "method \'onViewClicked\'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.currency_transaction, "method \'onViewClicked\'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.french_currency_transaction, "method \'onViewClicked\'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Only the fields set in bind are nulled here, and the listeners are left in place. The fragment
   * calls this through ButterKnife.unbind in onDestroyView and binds again in onCreateView before
   * it uses any field.
   */
  @Override
  public void unbind(T target) {
    target.mWalletListView = null;
    target.emptyView = null;
    target.mSearchView = null;
    target.mHide = null;
    target.mCheckHideCoin = null;
    target.walletButtonLayout = null;
    target.otcExchangeButtonLayout = null;
    target.money = null;
    target.title = null;
    target.smashCoinLayout = null;
    target.search_layout = null;
    target.money_layout = null;
    target.mHideQuestion = null;
    target.scrollerLayout = null;
  }
}
