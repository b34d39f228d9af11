/*
 * Declares the typed binding for the reply-message setting layout: six view references that the
 * constructor stores once, two bindable variables, and static factories that inflate or bind
 * R.layout.activity_otc_reply_msg_setting. Each factory without a component argument forwards to
 * its component overload, passing DataBindingUtil's default component. The variable setters are
 * abstract. ActivityOtcReplyMsgSettingBindingImpl stores the value, marks it dirty and schedules a
 * rebind, while the getters here just return the stored field.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.main.trade.otc.OTCReplyMsgSettingActivity;
import com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask;

public abstract class ActivityOtcReplyMsgSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView confirm;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final EditText message;

  @NonNull
  public final TextView textLength;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Model whose replyMsg, replyMsgLimit and replyMsgLenth feed the message box and the length
   * label. It stays null until setBusinessSetting is called, so getBusinessSetting can return
   * null.
   */
  @Bindable
  protected GetOTCBusinessSettingTask.BusinessSetting mBusinessSetting;

  /**
   * Handler whose confirm() runs when the confirm view is clicked; while it is null, clicks do
   * nothing.
   */
  @Bindable
  protected OTCReplyMsgSettingActivity.MyClick mMyClick;

  /**
   * The subclass passes the view arguments already cast from its bindings array. _localFieldCount
   * sizes the slots ViewDataBinding keeps for observed objects.
   */
  protected ActivityOtcReplyMsgSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView confirm, LinearLayout mainContent, EditText message,
      TextView textLength, TextView title, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirm = confirm;
    this.mainContent = mainContent;
    this.message = message;
    this.textLength = textLength;
    this.title = title;
    this.toolbar = toolbar;
  }

  public abstract void setBusinessSetting(
      @Nullable GetOTCBusinessSettingTask.BusinessSetting businessSetting);

  @Nullable
  public GetOTCBusinessSettingTask.BusinessSetting getBusinessSetting() {
    return mBusinessSetting;
  }

  public abstract void setMyClick(@Nullable OTCReplyMsgSettingActivity.MyClick myClick);

  @Nullable
  public OTCReplyMsgSettingActivity.MyClick getMyClick() {
    return mMyClick;
  }

  @NonNull
  public static ActivityOtcReplyMsgSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtcReplyMsgSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with a null root nothing is
    // attached.
    return ViewDataBinding.<ActivityOtcReplyMsgSettingBinding>inflateInternal(inflater, R.layout.activity_otc_reply_msg_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOtcReplyMsgSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtcReplyMsgSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the layout is inflated detached and no container's layout
    // params are applied to it.
    return ViewDataBinding.<ActivityOtcReplyMsgSettingBinding>inflateInternal(inflater, R.layout.activity_otc_reply_msg_setting, null, false, component);
  }

  public static ActivityOtcReplyMsgSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtcReplyMsgSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view that is already inflated instead of creating one. The result is cast to this
    // type, so the view should come from R.layout.activity_otc_reply_msg_setting.
    return (ActivityOtcReplyMsgSettingBinding)bind(component, view, R.layout.activity_otc_reply_msg_setting);
  }
}
