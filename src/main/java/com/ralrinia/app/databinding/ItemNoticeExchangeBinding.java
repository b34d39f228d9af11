/*
 * Declares the binding for the item_notice_exchange layout: it holds the exchange view and one
 * ExchangeBean, and offers static inflate and bind entry points. Each entry point passes the
 * item_notice_exchange id to ViewDataBinding.inflateInternal or ViewDataBinding.bind, and the data
 * binding library picks the concrete subclass from that layout. Subclasses implement
 * setExchangeBean to store the bean in mExchangeBean and schedule a refresh of the exchange view.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

/**
 * Binding for item_notice_exchange. It exposes the exchange button and holds one exchange.
 */
public abstract class ItemNoticeExchangeBinding extends ViewDataBinding {

  /**
   * View that receives the exchange's text. It is final and assigned once in the constructor.
   */
  @NonNull
  public final com.ralrinia.app.customview.AutofitTextView exchange;

  @Bindable
  protected com.ralrinia.app.protocol.btckan.GetNoticeExchangeTask.Exchange.ExchangeBean mExchangeBean;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; here it is 0.
   */
  protected ItemNoticeExchangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralrinia.app.customview.AutofitTextView exchange) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exchange = exchange;
  }

  /**
   * Implementations store the bean and request a rebind, so the view changes on a later pass, not
   * during this call.
   */
  public abstract void setExchangeBean(@Nullable com.ralrinia.app.protocol.btckan.GetNoticeExchangeTask.Exchange.ExchangeBean exchangeBean);

  @Nullable
  public com.ralrinia.app.protocol.btckan.GetNoticeExchangeTask.Exchange.ExchangeBean getExchangeBean() {
    return mExchangeBean;
  }

  @NonNull
  public static ItemNoticeExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil, which is null unless one was
    // installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemNoticeExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to the given parent. With a null parent, the layout
    // params on the item's root are not resolved.
    return ViewDataBinding.<ItemNoticeExchangeBinding>inflateInternal(inflater, R.layout.item_notice_exchange, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNoticeExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, for callers that add the view themselves.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemNoticeExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemNoticeExchangeBinding>inflateInternal(inflater, R.layout.item_notice_exchange, null, false, component);
  }

  /**
   * The view must be the root of an item_notice_exchange layout. A binding already attached to
   * that root is returned instead of a new one.
   */
  public static ItemNoticeExchangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemNoticeExchangeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the library's general ViewDataBinding result to this type.
    return (ItemNoticeExchangeBinding)bind(component, view, R.layout.item_notice_exchange);
  }
}
