package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

/**
 * Binding for item_address_content. It declares no variables and exposes only the row divider.
 */
public abstract class ItemAddressContentBinding extends ViewDataBinding {

  @NonNull
  public final android.view.View line;

  protected ItemAddressContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View line) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
  }

  @NonNull
  public static ItemAddressContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemAddressContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAddressContentBinding>inflateInternal(inflater, R.layout.item_address_content, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAddressContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemAddressContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAddressContentBinding>inflateInternal(inflater, R.layout.item_address_content, null, false, component);
  }

  public static ItemAddressContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemAddressContentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemAddressContentBinding)bind(component, view, R.layout.item_address_content);
  }
}
