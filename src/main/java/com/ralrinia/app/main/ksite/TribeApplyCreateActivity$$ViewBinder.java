/*
 * Fills the twelve annotated view fields of the tribe application screen from the inflated layout
 * and routes clicks on the submit text and the image picker icon to onViewClicked. Each field is
 * looked up with findRequiredView and converted with castView, so a missing id or a wrong widget
 * type fails at bind time with the field name in the message. Both click listeners are debounced,
 * so a burst of taps reaches onViewClicked once. unbind nulls the same twelve fields but leaves
 * the listeners on the views.
 */
package com.ralrinia.app.main.ksite;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.richtext.RichEditText;
import com.joanzapata.iconify.widget.IconTextView;

public class TribeApplyCreateActivity$$ViewBinder<T extends TribeApplyCreateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    // The operate view is both stored as a field and given a listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.operate, "field 'mOperate' and method 'onViewClicked'");
    target.mOperate = (TextView) finder.castView(view, R.id.operate, "field 'mOperate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.divider_line, "field 'mDividerLine'");
    // No cast is needed because the field is declared as a plain View; the same holds for
    // mDivider.
    target.mDividerLine = view;
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = (EditText) finder.castView(view, R.id.email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.layout_email, "field 'mLayoutEmail'");
    target.mLayoutEmail = (LinearLayout) finder.castView(view, R.id.layout_email, "field 'mLayoutEmail'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.reason, "field 'mReason'");
    target.mReason = (RichEditText) finder.castView(view, R.id.reason, "field 'mReason'");
    view = finder.findRequiredView(source, R.id.hide_keyboard, "field 'mHideKeyboard'");
    // Bound as a field only; no listener is attached to it here.
    target.mHideKeyboard = (IconTextView) finder.castView(view, R.id.hide_keyboard, "field 'mHideKeyboard'");
    // Like operate, this lookup feeds both the field and a click listener.
    view = finder.findRequiredView(source, R.id.select_img, "field 'mSelectImg' and method 'onViewClicked'");
    target.mSelectImg = (IconTextView) finder.castView(view, R.id.select_img, "field 'mSelectImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.footer, "field 'mFooter'");
    target.mFooter = (LinearLayout) finder.castView(view, R.id.footer, "field 'mFooter'");
    view = finder.findRequiredView(source, R.id.image_list, "field 'rvImageList'");
    target.rvImageList = (RecyclerView) finder.castView(view, R.id.image_list, "field 'rvImageList'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind, so the activity no longer holds its views after unbinding.
    target.mTitle = null;
    target.mOperate = null;
    target.mToolbar = null;
    target.mDividerLine = null;
    target.mEmail = null;
    target.mLayoutEmail = null;
    target.mDivider = null;
    target.mReason = null;
    target.mHideKeyboard = null;
    target.mSelectImg = null;
    target.mFooter = null;
    target.rvImageList = null;
  }
}
