/*
 * Binds the coin label, policy label and push switch of one notification row into a
 * CustomNotificationAdapter.ViewHolder. Each found view is cast to its field's type, and a missing
 * id fails with the quoted field name. unbind clears the three fields.
 */
package com.ralrinia.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.SwitchButton;

public class CustomNotificationAdapter$ViewHolder$$ViewBinder<T extends CustomNotificationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_notification_coin, "field 'coin'");
    target.coin = finder.castView(view, R.id.custom_notification_coin, "field 'coin'");
    view = finder.findRequiredView(source, R.id.custom_notification_policy, "field 'policy'");
    target.policy = finder.castView(view, R.id.custom_notification_policy, "field 'policy'");
    view = finder.findRequiredView(source, R.id.push_switch, "field 'switchButton'");
    target.switchButton = finder.castView(view, R.id.push_switch, "field 'switchButton'");
  }

  /**
   * Clears exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.coin = null;
    target.policy = null;
    target.switchButton = null;
  }
}
