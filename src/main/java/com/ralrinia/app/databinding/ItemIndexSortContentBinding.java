/*
 * Typed binding for the item_index_sort_content layout. It exposes three views and declares no
 * bindable variable. The static inflate and bind methods create or attach the binding through
 * ViewDataBinding with R.layout.item_index_sort_content fixed.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutofitTextView;

public abstract class ItemIndexSortContentBinding extends ViewDataBinding {
  @NonNull
  public final TextView add;

  @NonNull
  public final RelativeLayout addLayout;

  /**
   * Holds the layout's AutofitTextView from the app's customview package, typed as that class so
   * callers can reach its members without casting.
   */
  @NonNull
  public final AutofitTextView content;

  /**
   * The fields are set once here and never reassigned, so they refer to the views of a single
   * inflated layout.
   */
  protected ItemIndexSortContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView add, RelativeLayout addLayout, AutofitTextView content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.addLayout = addLayout;
    this.content = content;
  }

  /**
   * Inflates through the default binding component. attachToRoot decides whether the new view is
   * added to root.
   */
  @NonNull
  public static ItemIndexSortContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIndexSortContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemIndexSortContentBinding>inflateInternal(inflater, R.layout.item_index_sort_content, root, attachToRoot, component);
  }

  @NonNull
  public static ItemIndexSortContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root view is created without container layout parameters.
   */
  @NonNull
  @Deprecated
  public static ItemIndexSortContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemIndexSortContentBinding>inflateInternal(inflater, R.layout.item_index_sort_content, null, false, component);
  }

  /**
   * Attaches a binding to an existing view. The view must have been inflated from
   * item_index_sort_content.
   */
  public static ItemIndexSortContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemIndexSortContentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemIndexSortContentBinding)bind(component, view, R.layout.item_index_sort_content);
  }
}
