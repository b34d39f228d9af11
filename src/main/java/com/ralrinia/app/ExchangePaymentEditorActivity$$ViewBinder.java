/*
 * Attaches an ExchangePaymentEditorActivity to its inflated views. bind looks up each required
 * view by resource id in the source, casts it to the field's type and stores it on the target. It
 * then sends clicks on five buttons to the target's single onSubmitClick handler. unbind clears
 * only the five view fields, so the click listeners stay on the views.
 */
package com.ralrinia.app;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.ListViewInScrollView;

public class ExchangePaymentEditorActivity$$ViewBinder<T extends ExchangePaymentEditorActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.toolbar = (Toolbar) finder.castView(
                (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar,
                "field 'toolbar'");
        target.mSelectSp = (Spinner) finder.castView(
                (View) finder.findRequiredView(source, R.id.select_sp, "field 'mSelectSp'"),
                R.id.select_sp, "field 'mSelectSp'");
        target.mLabelList = (ListViewInScrollView) finder.castView(
                (View) finder.findRequiredView(source, R.id.label_list, "field 'mLabelList'"),
                R.id.label_list, "field 'mLabelList'");
        target.mParam = (EditText) finder.castView(
                (View) finder.findRequiredView(source, R.id.param, "field 'mParam'"), R.id.param,
                "field 'mParam'");
        target.mAutoConfigLayout = (RelativeLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.auto_config_layout, "field 'mAutoConfigLayout'"),
                R.id.auto_config_layout, "field 'mAutoConfigLayout'");
        // One local is reused for each button, because each view is only needed long enough to
        // attach its listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.submit, "method 'onSubmitClick'");
        // The listener wraps the click in DebouncingOnClickListener, which suppresses rapid repeat
        // taps. doClick passes the clicked view through so onSubmitClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClick(v);
            }
        });
        // The help, open, test and clear buttons share the same handler, so their lookup
        // descriptions also name onSubmitClick.
        view = (View) finder.findRequiredView(source, R.id.help, "method 'onSubmitClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.open, "method 'onSubmitClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.test, "method 'onSubmitClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.clear, "method 'onSubmitClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.mSelectSp = null;
        target.mLabelList = null;
        target.mParam = null;
        target.mAutoConfigLayout = null;
    }
}
