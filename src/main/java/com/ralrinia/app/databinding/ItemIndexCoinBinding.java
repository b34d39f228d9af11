/*
 * Declares the typed binding for the item_index_coin layout. It exposes four of the layout's views
 * as public final fields and holds one bindable IndexBean variable. Its static inflate and bind
 * methods create or attach the binding through ViewDataBinding, passing the layout id each time. A
 * subclass supplies setIndexBean and the code that pushes bean values into the views.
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
import com.ralrinia.app.protocol.btckan.GetIndexListTask;
import com.joanzapata.iconify.widget.IconTextView;

public abstract class ItemIndexCoinBinding extends ViewDataBinding {
  @NonNull
  public final TextView diff;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView space;

  @NonNull
  public final IconTextView tickerWarning;

  /**
   * Backing field for the bindable index bean. getIndexBean returns it as stored, so it can be
   * null before any bean is set or after null is passed.
   */
  @Bindable
  protected GetIndexListTask.IndexListDao.IndexBean mIndexBean;

  protected ItemIndexCoinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView diff, TextView price, TextView space, IconTextView tickerWarning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.diff = diff;
    this.price = price;
    this.space = space;
    this.tickerWarning = tickerWarning;
  }

  /**
   * Abstract so that the concrete binding can store the bean, mark itself dirty and schedule a
   * rebind in one step.
   */
  public abstract void setIndexBean(@Nullable GetIndexListTask.IndexListDao.IndexBean indexBean);

  @Nullable
  public GetIndexListTask.IndexListDao.IndexBean getIndexBean() {
    return mIndexBean;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only supplies layout
   * parameters and the returned view is not added to it.
   */
  @NonNull
  public static ItemIndexCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends here or in the two-argument variant, and both hard-code
   * R.layout.item_index_coin.
   */
  @NonNull
  @Deprecated
  public static ItemIndexCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemIndexCoinBinding>inflateInternal(inflater, R.layout.item_index_coin, root, attachToRoot, component);
  }

  @NonNull
  public static ItemIndexCoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  @Deprecated
  public static ItemIndexCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemIndexCoinBinding>inflateInternal(inflater, R.layout.item_index_coin, null, false, component);
  }

  /**
   * Wraps an already-inflated view instead of inflating a new one. The view must come from
   * item_index_coin for the cast in the two-argument overload to hold.
   */
  public static ItemIndexCoinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemIndexCoinBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemIndexCoinBinding)bind(component, view, R.layout.item_index_coin);
  }
}
