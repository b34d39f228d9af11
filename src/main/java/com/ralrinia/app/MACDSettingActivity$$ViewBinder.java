/*
 * Connects MACDSettingActivity's annotated fields to the views of its inflated layout through
 * ButterKnife, then releases them. bind looks up each required id in source, casts the view to the
 * field's declared type and stores it on target. The recover view also gets a click listener that
 * calls target.recover(). unbind nulls every field that bind set.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.joanzapata.iconify.widget.IconTextView;

public class MACDSettingActivity$$ViewBinder<T extends MACDSettingActivity> implements ButterKnife.ViewBinder<T> {
    @java.lang.Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout. castView fails with it when the view's class does not match the field type.
        // Either way a layout change surfaces at bind time instead of as a later null field.
        target.midParameter = finder.castView((View) finder.findRequiredView(source, R.id.mid_parameter, "field 'midParameter'"),R.id.mid_parameter,"field 'midParameter'");
        target.midMinus = finder.castView((View) finder.findRequiredView(source, R.id.mid_minus, "field 'midMinus'"),R.id.mid_minus,"field 'midMinus'");
        target.parameterPlus = finder.castView((View) finder.findRequiredView(source, R.id.parameter_plus, "field 'parameterPlus'"),R.id.parameter_plus,"field 'parameterPlus'");
        target.parameter = finder.castView((View) finder.findRequiredView(source, R.id.parameter, "field 'parameter'"),R.id.parameter,"field 'parameter'");
        target.parameterminus = finder.castView((View) finder.findRequiredView(source, R.id.parameterminus, "field 'parameterminus'"),R.id.parameterminus,"field 'parameterminus'");
        target.M2Plus = finder.castView((View) finder.findRequiredView(source, R.id.M2_plus, "field 'M2Plus'"),R.id.M2_plus,"field 'M2Plus'");
        target.parameterM2 = finder.castView((View) finder.findRequiredView(source, R.id.parameter_M2, "field 'parameterM2'"),R.id.parameter_M2,"field 'parameterM2'");
        target.M2Minus = finder.castView((View) finder.findRequiredView(source, R.id.M2_minus, "field 'M2Minus'"),R.id.M2_minus,"field 'M2Minus'");
        target.mid = finder.castView((View) finder.findRequiredView(source, R.id.mid, "field 'mid'"),R.id.mid,"field 'mid'");
        target.up = finder.castView((View) finder.findRequiredView(source, R.id.up, "field 'up'"),R.id.up,"field 'up'");
        // One lookup serves both the recover field and its click handler. The description names
        // both uses, so a missing id reports each of them.
        View view = (View) finder.findRequiredView(source, R.id.recover, "field 'recover' and method 'recover'");
        target.recover = finder.castView(view,R.id.recover,"field 'recover'");
        // DebouncingOnClickListener drops taps that arrive right after an accepted one, so a quick
        // double tap runs recover() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.recover();
            }
        });
        target.midPlus = finder.castView((View) finder.findRequiredView(source, R.id.mid_plus, "field 'midPlus'"),R.id.mid_plus,"field 'midPlus'");
        target.circle = finder.castView((View) finder.findRequiredView(source, R.id.circle, "field 'circle'"),R.id.circle,"field 'circle'");
    }

    @java.lang.Override
    public void unbind(T target) {
        // Every field assigned in bind is cleared here. A field added to bind needs a matching
        // line here, or the activity keeps a view reference after unbinding.
        target.midParameter = null;
        target.midMinus = null;
        target.parameterPlus = null;
        target.parameter = null;
        target.parameterminus = null;
        target.M2Plus = null;
        target.parameterM2 = null;
        target.M2Minus = null;
        target.mid = null;
        target.up = null;
        target.recover = null;
        target.midPlus = null;
        target.circle = null;
    }
}
