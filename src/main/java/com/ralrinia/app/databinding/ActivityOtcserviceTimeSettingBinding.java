/*
 * Declares the typed binding for the activity_otcservice_time_setting layout: public final
 * references to its fourteen bound views and two bindable variables, a Presenter and a
 * BusinessSetting, whose setters a subclass provides. Instances come from inflating that layout
 * with the static inflate methods or from bind on an already inflated view; the shorter overloads
 * pass DataBindingUtil's default component. The getters return whatever the last setter stored, or
 * null before any.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.main.trade.otc.OTCServiceTimeSettingActivity;
import com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask;

public abstract class ActivityOtcserviceTimeSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView confirm;

  @NonNull
  public final android.widget.LinearLayout directionLayout;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView from;

  @NonNull
  public final TextView fromText;

  @NonNull
  public final com.joanzapata.iconify.widget.IconTextView icon;

  @NonNull
  public final com.joanzapata.iconify.widget.IconTextView icon1;

  /**
   * layoutFrom and layoutTo are the rows the subclass attaches click listeners to, rather than
   * startTime or endTime themselves.
   */
  @NonNull
  public final android.widget.RelativeLayout layoutFrom;

  @NonNull
  public final android.widget.RelativeLayout layoutTo;

  @NonNull
  public final com.joanzapata.iconify.widget.IconTextView more;

  /**
   * startTime and endTime show the model's service start and end and, through the subclass's text
   * watchers, write edits back into it.
   */
  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView to;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final FrameLayout walletToolbarContent;

  /**
   * Receives the clicks the subclass wires up; while it is null, taps do nothing.
   */
  @Bindable
  protected OTCServiceTimeSettingActivity.Presenter mPresenter;

  /**
   * Shared model for both time fields; the subclass registers a change listener on it.
   */
  @Bindable
  protected GetOTCBusinessSettingTask.BusinessSetting mBusinessSetting;

  /**
   * _localFieldCount is the number of observables the subclass tracks; the views arrive in the
   * order the subclass reads them from its bindings array.
   */
  protected ActivityOtcserviceTimeSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView confirm, android.widget.LinearLayout directionLayout,
      TextView endTime, TextView from, TextView fromText,
      com.joanzapata.iconify.widget.IconTextView icon,
      com.joanzapata.iconify.widget.IconTextView icon1, android.widget.RelativeLayout layoutFrom,
      android.widget.RelativeLayout layoutTo, com.joanzapata.iconify.widget.IconTextView more,
      TextView startTime, TextView to, androidx.appcompat.widget.Toolbar toolbar,
      FrameLayout walletToolbarContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirm = confirm;
    this.directionLayout = directionLayout;
    this.endTime = endTime;
    this.from = from;
    this.fromText = fromText;
    this.icon = icon;
    this.icon1 = icon1;
    this.layoutFrom = layoutFrom;
    this.layoutTo = layoutTo;
    this.more = more;
    this.startTime = startTime;
    this.to = to;
    this.toolbar = toolbar;
    this.walletToolbarContent = walletToolbarContent;
  }

  /**
   * Abstract so the subclass can mark its dirty bits and request a rebind as it stores the value.
   */
  public abstract void setPresenter(@Nullable OTCServiceTimeSettingActivity.Presenter Presenter);

  @Nullable
  public OTCServiceTimeSettingActivity.Presenter getPresenter() {
    return mPresenter;
  }

  public abstract void setBusinessSetting(@Nullable GetOTCBusinessSettingTask.BusinessSetting BusinessSetting);

  @Nullable
  public GetOTCBusinessSettingTask.BusinessSetting getBusinessSetting() {
    return mBusinessSetting;
  }

  @NonNull
  public static ActivityOtcserviceTimeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtcserviceTimeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Always inflates the same layout resource, so the returned binding matches these view fields.
    return ViewDataBinding.<ActivityOtcserviceTimeSettingBinding>inflateInternal(inflater, R.layout.activity_otcservice_time_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOtcserviceTimeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtcserviceTimeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment; the caller places the returned root itself.
    return ViewDataBinding.<ActivityOtcserviceTimeSettingBinding>inflateInternal(inflater, R.layout.activity_otcservice_time_setting, null, false, component);
  }

  public static ActivityOtcserviceTimeSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtcserviceTimeSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of activity_otcservice_time_setting; that layout id is passed along to
    // find the matching binding.
    return (ActivityOtcserviceTimeSettingBinding)bind(component, view, R.layout.activity_otcservice_time_setting);
  }
}
