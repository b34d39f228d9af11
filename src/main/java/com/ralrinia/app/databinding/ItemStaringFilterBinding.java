/*
 * Gives typed access to the item_staring_filter layout, whose one exposed view is the
 * AutofitTextView filter. The inflate overloads build the tree from the layout, and the bind
 * overloads wrap an existing tree. The short forms pass the default binding component to the long
 * ones.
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

public abstract class ItemStaringFilterBinding extends ViewDataBinding {

  /**
   * Set once in the constructor from the mapped tree. There is no bindable variable, so callers
   * fill this view in by hand.
   */
  @NonNull
  public final com.ralrinia.app.customview.AutofitTextView filter;

  protected ItemStaringFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralrinia.app.customview.AutofitTextView filter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filter = filter;
  }

  @NonNull
  public static ItemStaringFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemStaringFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot works as in LayoutInflater: it decides whether the tree joins root or only uses
    // root's layout parameters.
    return ViewDataBinding.<ItemStaringFilterBinding>inflateInternal(inflater, R.layout.item_staring_filter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStaringFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemStaringFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the tree stays detached.
    return ViewDataBinding.<ItemStaringFilterBinding>inflateInternal(inflater, R.layout.item_staring_filter, null, false, component);
  }

  public static ItemStaringFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStaringFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemStaringFilterBinding)bind(component, view, R.layout.item_staring_filter);
  }
}
