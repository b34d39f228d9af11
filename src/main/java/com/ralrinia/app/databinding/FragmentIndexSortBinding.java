/*
 * Gives typed handles on the fragment_index_sort layout: three TextViews and the sort_list
 * RecyclerView. Static factories inflate that layout, optionally into a parent, or bind to a view
 * already inflated from it. The factories without a component argument use DataBindingUtil's
 * default component and forward to the deprecated versions.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;

public abstract class FragmentIndexSortBinding extends ViewDataBinding {
  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView drag;

  @NonNull
  public final TextView select;

  @NonNull
  public final RecyclerView sortList;

  /**
   * The subclass passes delete, drag, select and sortList in this alphabetical order, matching the
   * fields.
   */
  protected FragmentIndexSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView delete, TextView drag, TextView select, RecyclerView sortList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.delete = delete;
    this.drag = drag;
    this.select = select;
    this.sortList = sortList;
  }

  @NonNull
  public static FragmentIndexSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIndexSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The returned binding's root belongs to root only when attachToRoot is true.
    return (FragmentIndexSortBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_index_sort, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIndexSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIndexSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Produces a parentless view; whoever adds it supplies its layout parameters.
    return (FragmentIndexSortBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_index_sort, null, false, component);
  }

  public static FragmentIndexSortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIndexSortBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id choosing this class's implementation.
    return (FragmentIndexSortBinding)bind(component, view, R.layout.fragment_index_sort);
  }
}
