/*
 * Gives typed access to the item_subject row: a circular image, a topic name, and the detail and
 * line text views, plus a bindable ItemsBean from GetSubjectTask. The inflate and bind overloads
 * create or wrap the view tree. setItemsBean, made concrete in the subclass, feeds the bean's
 * image and topic name to the views.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetSubjectTask;

public abstract class ItemSubjectBinding extends ViewDataBinding {

  /**
   * detail and line get no values from the bean; callers set them directly.
   */
  @NonNull
  public final TextView detail;
  @NonNull
  public final ImageView image;
  @NonNull
  public final TextView line;
  @NonNull
  public final TextView topicName;
  /**
   * Last bean given to setItemsBean, possibly null.
   */
  @Bindable
  protected GetSubjectTask.Subject.ItemsBean mItemsBean;

  /**
   * The views arrive in field order (detail, image, line, topicName), already cast from the mapped
   * tree.
   */
  protected ItemSubjectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView detail, ImageView image, TextView line, TextView topicName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detail = detail;
    this.image = image;
    this.line = line;
    this.topicName = topicName;
  }

  /**
   * Stores the bean and schedules a rebind rather than writing the views at once.
   */
  public abstract void setItemsBean(@Nullable GetSubjectTask.Subject.ItemsBean itemsBean);

  @Nullable
  public GetSubjectTask.Subject.ItemsBean getItemsBean() {
    return mItemsBean;
  }

  @NonNull
  public static ItemSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSubjectBinding>inflateInternal(inflater, R.layout.item_subject, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the row is not attached.
    return ViewDataBinding.<ItemSubjectBinding>inflateInternal(inflater, R.layout.item_subject, null, false, component);
  }

  public static ItemSubjectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSubjectBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSubjectBinding)bind(component, view, R.layout.item_subject);
  }
}
