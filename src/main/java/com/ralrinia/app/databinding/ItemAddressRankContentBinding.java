/*
 * Declares the binding for the item_address_rank_content layout: it holds the divider view and one
 * AddressRank, and offers static inflate and bind entry points. Each entry point ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id, so the data
 * binding library picks the concrete subclass from the layout rather than this class. Subclasses
 * implement setAddressRank, which stores the value in mAddressRank and schedules the views to be
 * refreshed.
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
 * Binding for item_address_rank_content. It exposes the row divider and holds one name and value pair.
 */
public abstract class ItemAddressRankContentBinding extends ViewDataBinding {

  /**
   * Divider view. It is final and assigned once in the constructor, and this class never writes to
   * it afterwards, so any change to it comes from code holding the binding.
   */
  @NonNull
  public final android.view.View line;

  @Bindable
  protected com.ralrinia.app.adapter.AddressRanklistAdapter.AddressRank mAddressRank;

  /**
   * _localFieldCount is how many observable fields the subclass tracks. The subclass passes 0
   * because it observes nothing.
   */
  protected ItemAddressRankContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View line) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind, so the views change on a
   * later pass, not during this call.
   */
  public abstract void setAddressRank(@Nullable com.ralrinia.app.adapter.AddressRanklistAdapter.AddressRank addressRank);

  @Nullable
  public com.ralrinia.app.adapter.AddressRanklistAdapter.AddressRank getAddressRank() {
    return mAddressRank;
  }

  @NonNull
  public static ItemAddressRankContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which is null unless one was installed
    // through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemAddressRankContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot true adds the inflated root to the given parent, and a
    // null parent means the layout params on the item's root element are not resolved.
    return ViewDataBinding.<ItemAddressRankContentBinding>inflateInternal(inflater, R.layout.item_address_rank_content, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAddressRankContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, for callers that add the view themselves.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemAddressRankContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAddressRankContentBinding>inflateInternal(inflater, R.layout.item_address_rank_content, null, false, component);
  }

  /**
   * The view must be the root of an item_address_rank_content layout. If a binding is already
   * attached to that root, the library returns it instead of creating a new one.
   */
  public static ItemAddressRankContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemAddressRankContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the library's bind returns the general ViewDataBinding type.
    return (ItemAddressRankContentBinding)bind(component, view, R.layout.item_address_rank_content);
  }
}
