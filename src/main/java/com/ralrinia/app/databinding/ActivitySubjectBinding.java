/*
 * Exposes the six views of the activity_subject layout that have ids as final fields: a Toolbar, a
 * title TextView, a SearchView, a MagicIndicator, a RecyclerView list and a TribeEmptyView. A
 * caller gets an instance from inflate, which builds the layout, or from bind, which wraps an
 * existing root. Every overload passes R.layout.activity_subject to the ViewDataBinding helpers,
 * and ActivitySubjectBindingImpl supplies the views. No bindable variables are declared.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.TribeEmptyView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivitySubjectBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TribeEmptyView noData;

  @NonNull
  public final SearchView searchSomeone;

  @NonNull
  public final RecyclerView subjectList;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Views arrive in the alphabetical order of the field names, and the subclass must follow that
   * order exactly for each argument to reach the right field.
   */
  protected ActivitySubjectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MagicIndicator magicIndicator, TribeEmptyView noData, SearchView searchSomeone,
      RecyclerView subjectList, TextView title, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.magicIndicator = magicIndicator;
    this.noData = noData;
    this.searchSomeone = searchSomeone;
    this.subjectList = subjectList;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * Resolves the default binding component and delegates to the four-argument overload, which
   * attaches the root to parent only when attachToParent is true.
   */
  @NonNull
  public static ActivitySubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Every inflate path ends here with R.layout.activity_subject, so a binding is always built
    // for that layout.
    return ViewDataBinding.<ActivitySubjectBinding>inflateInternal(inflater, R.layout.activity_subject, parent, attachToParent, component);
  }

  @NonNull
  public static ActivitySubjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySubjectBinding>inflateInternal(inflater, R.layout.activity_subject, null, false, component);
  }

  /**
   * Takes the root of an already inflated activity_subject layout; the cast in the overload below
   * holds only for that layout.
   */
  public static ActivitySubjectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySubjectBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySubjectBinding)bind(component, view, R.layout.activity_subject);
  }
}
