/*
 * Fills the activity's view fields from its layout and clears them again. The bind method looks up
 * eight views by id through the ButterKnife finder, and unbind sets the same eight fields to null.
 * Each call passes a field description string, which the finder can use in its error message if a
 * required view is missing or has the wrong type.
 */
package com.ralrinia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.SwitchButton;
import com.joanzapata.iconify.widget.IconTextView;

public class GoogleVerifyActivity$$ViewBinder<T extends GoogleVerifyActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // Each line looks up the view by id, casts it to the field's declared type and assigns it. A
    // layout without one of these ids, or with a view of another type there, fails here instead of
    // leaving a null field.
    target.mTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'"));
    target.mToolbar = ((Toolbar)finder.castView((View)finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'"));
    target.mGoogleSwitch = ((SwitchButton)finder.castView((View)finder.findRequiredView(source, R.id.google_switch, "field 'mGoogleSwitch'"), R.id.google_switch, "field 'mGoogleSwitch'"));
    target.mLoginGoogleSwitch = ((SwitchButton)finder.castView((View)finder.findRequiredView(source, R.id.login_switch, "field 'mLoginGoogleSwitch'"), R.id.login_switch, "field 'mLoginGoogleSwitch'"));
    target.mIconRight = ((IconTextView)finder.castView((View)finder.findRequiredView(source, R.id.icon_right, "field 'mIconRight'"), R.id.icon_right, "field 'mIconRight'"));
    target.mLayoutGoogleVerify = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_google_verify, "field 'mLayoutGoogleVerify'"), R.id.layout_google_verify, "field 'mLayoutGoogleVerify'"));
    target.mContainer = ((ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.container, "field 'mContainer'"), R.id.container, "field 'mContainer'"));
    target.mGoogleStatus = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.google_status, "field 'mGoogleStatus'"), R.id.google_status, "field 'mGoogleStatus'"));
  }
  
  @Override
  public void unbind(T target)
  {
    // Releases the view references so the activity no longer holds its old views after unbinding.
    target.mTitle = null;
    target.mToolbar = null;
    target.mGoogleSwitch = null;
    target.mLoginGoogleSwitch = null;
    target.mIconRight = null;
    target.mLayoutGoogleVerify = null;
    target.mContainer = null;
    target.mGoogleStatus = null;
  }
}
