/*
 * Gives typed access to the two views of the fragment_notice_search layout, an empty-state view
 * and a RecyclerView. Its static factories either inflate the layout or wrap an existing view
 * tree, and each one passes R.layout.fragment_notice_search to ViewDataBinding so the matching
 * concrete binding is created. The non-deprecated overloads supply DataBindingUtil's default
 * component and forward to the deprecated ones, which do the real work.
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
import com.ralrinia.app.customview.TribeEmptyView;

public abstract class FragmentNoticeSearchBinding extends ViewDataBinding {
  @NonNull
  public final TribeEmptyView noData;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass supplies noData and recyclerView after locating them in the inflated tree; both
   * are final and never reassigned.
   */
  protected FragmentNoticeSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TribeEmptyView noData, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noData = noData;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentNoticeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; root and attachToRoot follow LayoutInflater rules.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNoticeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNoticeSearchBinding>inflateInternal(inflater, R.layout.fragment_notice_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNoticeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNoticeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the root gets no parent layout parameters and stays detached until the caller
    // adds it.
    return ViewDataBinding.<FragmentNoticeSearchBinding>inflateInternal(inflater, R.layout.fragment_notice_search, null, false, component);
  }

  public static FragmentNoticeSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNoticeSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_notice_search, because that layout id decides which binding
    // is built before the cast.
    return (FragmentNoticeSearchBinding)bind(component, view, R.layout.fragment_notice_search);
  }
}
