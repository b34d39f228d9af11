/*
 * Connects the charge-type screen's two option rows, two check boxes and tip text to their fields.
 * It also gives the two rows and the next button debounced click listeners that all call
 * target.onViewClicked with the clicked view. The next button gets a listener but no field. unbind
 * clears only the five fields, not the listeners.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TribeWithChargeTimeTypeActivity$$ViewBinder<T extends TribeWithChargeTimeTypeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same found view is both stored in the field and given a listener, so the description
        // names both uses for the error raised if the id is missing.
        view = (View) finder.findRequiredView(source, R.id.layout_duration, "field 'mLayoutDuration' and method 'onViewClicked'");
        target.mLayoutDuration = (RelativeLayout) finder.castView(view, R.id.layout_duration, "field 'mLayoutDuration'");
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding one to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_term, "field 'mLayoutTerm' and method 'onViewClicked'");
        target.mLayoutTerm = (RelativeLayout) finder.castView(view, R.id.layout_term, "field 'mLayoutTerm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mCheckTypeDuration = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.check_type_duration, "field 'mCheckTypeDuration'"), R.id.check_type_duration, "field 'mCheckTypeDuration'");
        target.mTipTerm = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tip_term, "field 'mTipTerm'"), R.id.tip_term, "field 'mTipTerm'");
        target.mCheckTypeTerm = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.check_type_term, "field 'mCheckTypeTerm'"), R.id.check_type_term, "field 'mCheckTypeTerm'");
        // Looked up only to attach the click listener; no field holds this view.
        view = (View) finder.findRequiredView(source, R.id.operate, "method 'onViewClicked'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mLayoutDuration = null;
        target.mLayoutTerm = null;
        target.mCheckTypeDuration = null;
        target.mTipTerm = null;
        target.mCheckTypeTerm = null;
    }
}
