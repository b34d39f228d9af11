/*
 * Declares the binding for the item_sort_content layout: it holds the content text view and one
 * CategoriesBean, stored under the variable name title, and offers static inflate and bind entry
 * points. Each entry point passes the item_sort_content id to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, and the data binding library picks the concrete subclass. Subclasses
 * implement setTitle to store the bean in mTitle and schedule the content text to refresh.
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
 * Binding for item_sort_content. It exposes the content cell and holds the category bound as its title.
 */
public abstract class ItemSortContentBinding extends ViewDataBinding {

  /**
   * Text view that receives the category title. It is final and assigned once in the constructor.
   */
  @NonNull
  public final android.widget.TextView content;

  @Bindable
  protected com.ralrinia.app.protocol.btckan.GetCategoriesTask.Categorie.CategoriesBean mTitle;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, here 0.
   */
  protected ItemSortContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
  }

  /**
   * Takes the bean. The subclass reads its getTitle during the next bind pass, not during this
   * call.
   */
  public abstract void setTitle(@Nullable com.ralrinia.app.protocol.btckan.GetCategoriesTask.Categorie.CategoriesBean title);

  @Nullable
  public com.ralrinia.app.protocol.btckan.GetCategoriesTask.Categorie.CategoriesBean getTitle() {
    return mTitle;
  }

  @NonNull
  public static ItemSortContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemSortContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the root to the parent. A null parent leaves the root's XML layout
    // params unresolved.
    return ViewDataBinding.<ItemSortContentBinding>inflateInternal(inflater, R.layout.item_sort_content, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSortContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemSortContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSortContentBinding>inflateInternal(inflater, R.layout.item_sort_content, null, false, component);
  }

  /**
   * The view must be the root of an item_sort_content layout. An existing binding on it is
   * returned instead of a new one.
   */
  public static ItemSortContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemSortContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the library's general ViewDataBinding result to this type.
    return (ItemSortContentBinding)bind(component, view, R.layout.item_sort_content);
  }
}
