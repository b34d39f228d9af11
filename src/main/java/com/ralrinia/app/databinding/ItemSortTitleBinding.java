/*
 * Gives typed access to the item_sort_title layout. The inflate overloads build a new view tree
 * from that layout, and the bind overloads wrap a tree that is already inflated. Each short
 * overload passes the default binding component to its longer sibling, which hands the layout id
 * to ViewDataBinding.
 */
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
 * Declares no views or variables, so callers only get the root view and the binding lifecycle.
 */
public abstract class ItemSortTitleBinding extends ViewDataBinding {

  protected ItemSortTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemSortTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSortTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot works as in LayoutInflater: it decides whether the new tree is added to root or
    // only takes root's layout parameters.
    return ViewDataBinding.<ItemSortTitleBinding>inflateInternal(inflater, R.layout.item_sort_title, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSortTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSortTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the tree is left unattached.
    return ViewDataBinding.<ItemSortTitleBinding>inflateInternal(inflater, R.layout.item_sort_title, null, false, component);
  }

  public static ItemSortTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSortTitleBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSortTitleBinding)bind(component, view, R.layout.item_sort_title);
  }
}
