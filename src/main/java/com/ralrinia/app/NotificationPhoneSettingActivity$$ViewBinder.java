/*
 * Attaches the twelve views of NotificationPhoneSettingActivity to its annotated fields and
 * detaches them again. ButterKnife calls bind once the layout is set, and each line looks up one
 * ID in the source and then casts the view to the field's declared type. unbind clears the same
 * fields, so both lists must stay in step with the @Bind fields in the activity.
 */
package com.ralrinia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.SwitchButton;
import com.joanzapata.iconify.widget.IconTextView;

public class NotificationPhoneSettingActivity$$ViewBinder<T extends NotificationPhoneSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. findRequiredView fails with an error naming the field, such as "field
   * 'numberLayout'", when the ID is absent from the inflated layout, and castView reports the same
   * description if the view has another type. A layout change therefore shows up at bind time
   * rather than as a later null dereference.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.numberLayout = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.number, "field 'numberLayout'"), R.id.number, "field 'numberLayout'");
    target.chgEdittextLayout = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.chg_edittext_layout, "field 'chgEdittextLayout'"), R.id.chg_edittext_layout, "field 'chgEdittextLayout'");
    target.mOpenedLayout = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.opened_layout, "field 'mOpenedLayout'"), R.id.opened_layout, "field 'mOpenedLayout'");
    target.voiceServiceSetting = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.voice_service_setting, "field 'voiceServiceSetting'"), R.id.voice_service_setting, "field 'voiceServiceSetting'");
    target.mAvailableTimes = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.available_times, "field 'mAvailableTimes'"), R.id.available_times, "field 'mAvailableTimes'");
    // The three switch fields use the custom SwitchButton type, so the layout must declare these
    // IDs with that view class or the cast fails.
    target.mWaitReleaseSwitch = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.wait_release_switch, "field 'mWaitReleaseSwitch'"), R.id.wait_release_switch, "field 'mWaitReleaseSwitch'");
    target.chgEdittext = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chg_edittext, "field 'chgEdittext'"), R.id.chg_edittext, "field 'chgEdittext'");
    target.orderStatusHint = (IconTextView) finder.castView((View) finder.findRequiredView(source, R.id.order_status_hint, "field 'orderStatusHint'"), R.id.order_status_hint, "field 'orderStatusHint'");
    target.orderStatusHintSwitch = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.order_status_hint_switch, "field 'orderStatusHintSwitch'"), R.id.order_status_hint_switch, "field 'orderStatusHintSwitch'");
    target.messageAmountHint = (IconTextView) finder.castView((View) finder.findRequiredView(source, R.id.message_amount_hint, "field 'messageAmountHint'"), R.id.message_amount_hint, "field 'messageAmountHint'");
    target.messageAmountHintSwitch = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.message_amount_hint_switch, "field 'messageAmountHintSwitch'"), R.id.message_amount_hint_switch, "field 'messageAmountHintSwitch'");
    target.setting = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.setting, "field 'setting'"), R.id.setting, "field 'setting'");
  }

  /**
   * Setting each field to null drops the activity's hold on the view hierarchy; after this, any
   * use of these fields throws a NullPointerException, so nothing may touch them past unbind.
   */
  @Override public void unbind(T target) {
    target.numberLayout = null;
    target.chgEdittextLayout = null;
    target.mOpenedLayout = null;
    target.voiceServiceSetting = null;
    target.mAvailableTimes = null;
    target.mWaitReleaseSwitch = null;
    target.chgEdittext = null;
    target.orderStatusHint = null;
    target.orderStatusHintSwitch = null;
    target.messageAmountHint = null;
    target.messageAmountHintSwitch = null;
    target.setting = null;
  }
}
