/*
 * Connects TribeApplyCreateActivity's annotated fields to the views of its inflated layout, and
 * routes clicks on the submit text and the image button to the activity's onViewClicked. bind
 * stores each required view on the target, cast to its field type. unbind nulls all twelve fields,
 * so the activity no longer keeps references to them.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.richtext.RichEditText;
import com.joanzapata.iconify.widget.IconTextView;

// Generated code from Butter Knife. Do not modify!
public class TribeApplyCreateActivity$$ViewBinder<T extends TribeApplyCreateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent, so each of these
        // ids must exist in the layout. Where a click method is attached, the description also
        // names that method.
        view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
        view = (View) finder.findRequiredView(source, R.id.operate, "field 'mOperate' and method 'onViewClicked'");
        target.mOperate = (TextView) finder.castView(view, R.id.operate, "field 'mOperate'");
        // The debouncing listener ignores a click that follows another too closely, so a fast
        // double tap does not submit twice. onViewClicked tells its two click sources apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = (View) finder.findRequiredView(source, R.id.divider_line, "field 'mDividerLine'");
        // The divider fields are plain View, so these views are stored without a cast.
        target.mDividerLine = view;
        view = (View) finder.findRequiredView(source, R.id.email, "field 'mEmail'");
        target.mEmail = (EditText) finder.castView(view, R.id.email, "field 'mEmail'");
        view = (View) finder.findRequiredView(source, R.id.layout_email, "field 'mLayoutEmail'");
        target.mLayoutEmail = (LinearLayout) finder.castView(view, R.id.layout_email, "field 'mLayoutEmail'");
        view = (View) finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.mDivider = view;
        view = (View) finder.findRequiredView(source, R.id.reason, "field 'mReason'");
        target.mReason = (RichEditText) finder.castView(view, R.id.reason, "field 'mReason'");
        view = (View) finder.findRequiredView(source, R.id.hide_keyboard, "field 'mHideKeyboard'");
        target.mHideKeyboard = (IconTextView) finder.castView(view, R.id.hide_keyboard, "field 'mHideKeyboard'");
        view = (View) finder.findRequiredView(source, R.id.select_img, "field 'mSelectImg' and method 'onViewClicked'");
        target.mSelectImg = (IconTextView) finder.castView(view, R.id.select_img, "field 'mSelectImg'");
        // The image button gets its own debounced listener but calls the same target method as the
        // submit text.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.footer, "field 'mFooter'");
        target.mFooter = (LinearLayout) finder.castView(view, R.id.footer, "field 'mFooter'");
        view = (View) finder.findRequiredView(source, R.id.image_list, "field 'rvImageList'");
        target.rvImageList = (RecyclerView) finder.castView(view, R.id.image_list, "field 'rvImageList'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind filled and leaves the views and their click
        // listeners untouched.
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
