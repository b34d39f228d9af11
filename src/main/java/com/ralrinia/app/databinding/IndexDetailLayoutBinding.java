/*
 * Binds the index_detail_layout layout, giving direct access to a title, an intro text and a
 * LinearLayout container named extraContent. Unlike the view-only bindings, it also carries two
 * @Bindable properties, an index info object and a presenter, that the layout's expressions can
 * read. Their setters are abstract and left to the concrete binding, while the getters here return
 * the protected fields. The static factories inflate or bind through ViewDataBinding with
 * R.layout.index_detail_layout.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.IndexDetailFragment;
import com.ralrinia.app.protocol.btckan.GetIndexInfoTask;

public abstract class IndexDetailLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout extraContent;

  @NonNull
  public final TextView intro;

  @NonNull
  public final TextView title;

  /**
   * Protected so the concrete subclass can assign it in its setter; stays null until
   * setIndexInfoDao is called.
   */
  @Bindable
  protected GetIndexInfoTask.IndexInfoDao mIndexInfoDao;

  /**
   * Same pattern as mIndexInfoDao: null until setPresenter assigns it in the subclass.
   */
  @Bindable
  protected IndexDetailFragment.Presenter mPresenter;

  /**
   * Only the three views with ids are passed in; the two bindable fields start null and are filled
   * later through the setters.
   */
  protected IndexDetailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout extraContent, TextView intro, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.extraContent = extraContent;
    this.intro = intro;
    this.title = title;
  }

  /**
   * Abstract so the concrete binding can store the value and react to it; null is allowed by the
   * annotation.
   */
  public abstract void setIndexInfoDao(@Nullable GetIndexInfoTask.IndexInfoDao indexInfoDao);

  @Nullable
  public GetIndexInfoTask.IndexInfoDao getIndexInfoDao() {
    // Returns whatever the subclass last stored, or null before any call to setIndexInfoDao.
    return mIndexInfoDao;
  }

  public abstract void setPresenter(@Nullable IndexDetailFragment.Presenter presenter);

  @Nullable
  public IndexDetailFragment.Presenter getPresenter() {
    // Returns the last presenter stored by the subclass, or null if setPresenter has not been
    // called.
    return mPresenter;
  }

  @NonNull
  public static IndexDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; binding variables still need to be set after inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IndexDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixed here decides that the concrete binding for index_detail_layout is
    // returned.
    return ViewDataBinding.<IndexDetailLayoutBinding>inflateInternal(inflater, R.layout.index_detail_layout, root, attachToRoot, component);
  }

  @NonNull
  public static IndexDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IndexDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: the caller adds the root to a parent and then sets the variables.
    return ViewDataBinding.<IndexDetailLayoutBinding>inflateInternal(inflater, R.layout.index_detail_layout, null, false, component);
  }

  public static IndexDetailLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IndexDetailLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an index_detail_layout tree.
    return (IndexDetailLayoutBinding)bind(component, view, R.layout.index_detail_layout);
  }
}
