package com.ralrinia.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.joanzapata.iconify.widget.IconTextView;

public class SMISettingActivity$$ViewBinder<T extends SMISettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.midPlus = (IconTextView) finder.castView((View) finder.findRequiredView(source, R.id.mid_plus, "field 'midPlus'"), R.id.mid_plus, "field 'midPlus'");
        target.midParameter = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.mid_parameter, "field 'midParameter'"), R.id.mid_parameter, "field 'midParameter'");
        target.midMinus = (IconTextView) finder.castView((View) finder.findRequiredView(source, R.id.mid_minus, "field 'midMinus'"), R.id.mid_minus, "field 'midMinus'");
        target.mid = (CircleCheckBox) finder.castView((View) finder.findRequiredView(source, R.id.mid, "field 'mid'"), R.id.mid, "field 'mid'");
        target.circle = (Circle) finder.castView((View) finder.findRequiredView(source, R.id.circle, "field 'circle'"), R.id.circle, "field 'circle'");
        target.indexName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.index_name, "field 'indexName'"), R.id.index_name, "field 'indexName'");
        // This single lookup feeds both the recover field and its click listener, which is why the
        // description names the field and the method.
        View view = (View) finder.findRequiredView(source, R.id.recover, "field 'recover' and method 'recover'");
        target.recover = (TextView) finder.castView(view, R.id.recover, "field 'recover'");
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one. A quick double tap therefore resets the settings once.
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
        target.mid = null;
        target.circle = null;
        target.indexName = null;
        target.recover = null;
    }
}
