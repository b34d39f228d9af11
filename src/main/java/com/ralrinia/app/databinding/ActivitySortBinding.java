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
 * Binding for activity_sort. It declares no variables and exposes the toolbar, the category grid and the confirm button.
 */
public abstract class ActivitySortBinding extends ViewDataBinding {

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView sortList;

  @NonNull
  public final android.widget.TextView sure;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  protected ActivitySortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView sortList,
      android.widget.TextView sure,
      androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sortList = sortList;
    this.sure = sure;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivitySortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivitySortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySortBinding>inflateInternal(inflater, R.layout.activity_sort, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivitySortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySortBinding>inflateInternal(inflater, R.layout.activity_sort, null, false, component);
  }

  public static ActivitySortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivitySortBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySortBinding)bind(component, view, R.layout.activity_sort);
  }
}
