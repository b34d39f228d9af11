/*
 * Connects the unbind-phone screen's views to UnBindPhoneActivity's fields. bind finds each
 * required view by id, casts it and stores it, and unbind nulls the same five fields.
 * reset_old_phone gets no field, only a debouncing listener that forwards to onViewClick. The
 * clicks on send_code, get_voice and next are set up by the activity itself.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.ClearableEditText;

public class UnBindPhoneActivity$$ViewBinder<T extends UnBindPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView requires the id to be in the inflated layout; the string names the
        // field for the report if it is not.
        view = (View) finder.findRequiredView(source, R.id.code, "field 'mCode'");
        target.mCode = (ClearableEditText) finder.castView(view, R.id.code, "field 'mCode'");
        view = (View) finder.findRequiredView(source, R.id.send_code, "field 'mSendCode'");
        target.mSendCode = (TextView) finder.castView(view, R.id.send_code, "field 'mSendCode'");
        view = (View) finder.findRequiredView(source, R.id.next, "field 'mNext'");
        target.mNext = (TextView) finder.castView(view, R.id.next, "field 'mNext'");
        view = (View) finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
        target.mPhone = (TextView) finder.castView(view, R.id.phone, "field 'mPhone'");
        view = (View) finder.findRequiredView(source, R.id.get_voice, "field 'mGetVoiceBtn'");
        target.mGetVoiceBtn = (TextView) finder.castView(view, R.id.get_voice, "field 'mGetVoiceBtn'");
        // reset_old_phone is not stored anywhere, but it must still exist, because the lookup is
        // required.
        view = (View) finder.findRequiredView(source, R.id.reset_old_phone, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // onViewClick is protected, and the binder can call it because both classes are in
                // the same package.
                target.onViewClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listener on reset_old_phone stays attached.
        target.mCode = null;
        target.mSendCode = null;
        target.mNext = null;
        target.mPhone = null;
        target.mGetVoiceBtn = null;
    }
}
