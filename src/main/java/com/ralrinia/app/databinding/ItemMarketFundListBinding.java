/*
 * Typed binding for the item_market_fund_list layout. It exposes eight views as public final
 * fields and holds one bindable FundBean called capsBean. The static inflate and bind overloads
 * create or attach the binding through ViewDataBinding with the layout id fixed. A subclass
 * implements setCapsBean and fills the views from the bean.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.protocol.btckan.GetCustomFundTask;

public abstract class ItemMarketFundListBinding extends ViewDataBinding {
  @NonNull
  public final TextView coin;

  @NonNull
  public final TextView currency;

  @NonNull
  public final TextView incomes24;

  @NonNull
  public final TextView incomes7days;

  /**
   * Typed as a plain View rather than a TextView, so callers get only generic View operations on
   * it.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView site;

  @NonNull
  public final TextView space;

  /**
   * The vol view is an AutofitTextView from the app's customview package, while the other text
   * views are standard TextViews.
   */
  @NonNull
  public final AutofitTextView vol;

  /**
   * Backing field for the bindable capsBean. getCapsBean returns it unchanged, including null when
   * no bean has been set.
   */
  @Bindable
  protected GetCustomFundTask.CustomFund.FundBean mCapsBean;

  protected ItemMarketFundListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView coin, TextView currency, TextView incomes24, TextView incomes7days, View line,
      TextView site, TextView space, AutofitTextView vol) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coin = coin;
    this.currency = currency;
    this.incomes24 = incomes24;
    this.incomes7days = incomes7days;
    this.line = line;
    this.site = site;
    this.space = space;
    this.vol = vol;
  }

  /**
   * Abstract so that the concrete binding can pair storing the bean with dirty marking and a
   * rebind request.
   */
  public abstract void setCapsBean(@Nullable GetCustomFundTask.CustomFund.FundBean capsBean);

  @Nullable
  public GetCustomFundTask.CustomFund.FundBean getCapsBean() {
    return mCapsBean;
  }

  /**
   * Default-component entry point. It delegates to the deprecated overload, which passes
   * R.layout.item_market_fund_list to inflateInternal.
   */
  @NonNull
  public static ItemMarketFundListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMarketFundListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMarketFundListBinding>inflateInternal(inflater, R.layout.item_market_fund_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMarketFundListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Parentless inflation. The row's root view receives no container layout parameters.
   */
  @NonNull
  @Deprecated
  public static ItemMarketFundListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMarketFundListBinding>inflateInternal(inflater, R.layout.item_market_fund_list, null, false, component);
  }

  /**
   * Binds to an already-inflated view. Passing a view from a different layout breaks the cast in
   * the overload below.
   */
  public static ItemMarketFundListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMarketFundListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMarketFundListBinding)bind(component, view, R.layout.item_market_fund_list);
  }
}
