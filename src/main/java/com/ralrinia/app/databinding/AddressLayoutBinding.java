/*
 * Gives typed access to the two RecyclerViews of the address_layout resource, either by inflating
 * that layout or by attaching to a view already inflated from it. Overloads without a component
 * argument supply DataBindingUtil's default component and forward to their deprecated twins, which
 * delegate to ViewDataBinding.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;

public abstract class AddressLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView addressList;

  @NonNull
  public final RecyclerView rankList;

  /**
   * Receives both lists already resolved by the subclass; _localFieldCount is how many observable
   * fields the base class tracks.
   */
  protected AddressLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView addressList, RecyclerView rankList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressList = addressList;
    this.rankList = rankList;
  }

  @NonNull
  public static AddressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When attachToRoot is false, root only lends layout parameters and the view comes back
    // unattached.
    return (AddressLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.address_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AddressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean no parent layout parameters are applied, and the caller must
    // add the view itself.
    return (AddressLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.address_layout, null, false, component);
  }

  public static AddressLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddressLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated address_layout, since the lookup is keyed by that
    // layout id.
    return (AddressLayoutBinding)bind(component, view, R.layout.address_layout);
  }
}
