/*
 * Connects SMISettingActivity to its layout: bind looks up each view by resource ID in the source,
 * casts it to the field's type and stores it, then routes clicks on the reset view to the
 * activity's recover method. unbind nulls the same seven fields so the activity stops referencing
 * its views.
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

public class SKDJSettingActivity$$ViewBinder<T extends SKDJSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.midPlus = (IconTextView) finder.castView((View) finder.findRequiredView(source, R.id.mid_plus, "field 'midPlus'"), R.id.mid_plus, "field 'midPlus'");
        target.midParameter = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.mid_parameter, "field 'midParameter'"), R.id.mid_parameter, "field 'midParameter'");
        target.midMinus = (IconTextView) finder.castView((View) finder.findRequiredView(source, R.id.mid_minus, "field 'midMinus'"), R.id.mid_minus, "field 'midMinus'");
        target.parameterPlus = (IconTextView) finder.castView((View) finder.findRequiredView(source, R.id.parameter_plus, "field 'parameterPlus'"), R.id.parameter_plus, "field 'parameterPlus'");
        target.parameter = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.parameter, "field 'parameter'"), R.id.parameter, "field 'parameter'");
        target.parameterminus = (IconTextView) finder.castView((View) finder.findRequiredView(source, R.id.parameterminus, "field 'parameterminus'"), R.id.parameterminus, "field 'parameterminus'");
        target.mid = (CircleCheckBox) finder.castView((View) finder.findRequiredView(source, R.id.mid, "field 'mid'"), R.id.mid, "field 'mid'");
        target.circle = (Circle) finder.castView((View) finder.findRequiredView(source, R.id.circle, "field 'circle'"), R.id.circle, "field 'circle'");
        target.indexName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.index_name, "field 'indexName'"), R.id.index_name, "field 'indexName'");
        target.up = (CircleCheckBox) finder.castView((View) finder.findRequiredView(source, R.id.up, "field 'up'"), R.id.up, "field 'up'");
        target.circleUp = (Circle) finder.castView((View) finder.findRequiredView(source, R.id.circle_up, "field 'circleUp'"), R.id.circle_up, "field 'circleUp'");
        View view = (View) finder.findRequiredView(source, R.id.recover, "field 'recover' and method 'recover'");
        target.recover = (TextView) finder.castView(view, R.id.recover, "field 'recover'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.recover();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.midPlus = null;
        target.midParameter = null;
        target.midMinus = null;
        target.parameterPlus = null;
        target.parameter = null;
        target.parameterminus = null;
        target.mid = null;
        target.circle = null;
        target.indexName = null;
        target.up = null;
        target.circleUp = null;
        target.recover = null;
    }
}
