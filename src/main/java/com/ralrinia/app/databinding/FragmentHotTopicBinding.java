/*
 * Exposes the fragment_hot_topic layout's scroll container, empty view and LoadRecyclerView as
 * public fields, and provides static ways to get them. The layout can be inflated with or without
 * a parent, or a view that already holds it can be bound. The non-deprecated overloads only add
 * DataBindingUtil's default component before forwarding.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;

public abstract class FragmentHotTopicBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView emptyScroll;

  @NonNull
  public final TribeEmptyView emptyView;

  @NonNull
  public final LoadRecyclerView recycler;

  /**
   * The three views come in alphabetical parameter order, already cast by the subclass.
   */
  protected FragmentHotTopicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView emptyScroll, TribeEmptyView emptyView, LoadRecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyScroll = emptyScroll;
    this.emptyView = emptyView;
    this.recycler = recycler;
  }

  @NonNull
  public static FragmentHotTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the default component keeps any app-wide binding component in effect.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHotTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because the layout id selects this class's implementation; with attachToRoot
    // true the view is also added to root.
    return (FragmentHotTopicBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_hot_topic, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHotTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHotTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so layout parameters from a container are not applied.
    return (FragmentHotTopicBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_hot_topic, null, false, component);
  }

  public static FragmentHotTopicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHotTopicBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHotTopicBinding)bind(component, view, R.layout.fragment_hot_topic);
  }
}
