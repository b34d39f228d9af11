/*
 * Connects the KYC upload screen's views to its fields: the submit button, three icon views and
 * the step label are looked up by id, cast and stored, and the submit button alone also gets a
 * debounced click listener that calls onNextClick. unbind clears the five fields.
 */
package com.ralrinia.app.main.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class UploadPicturesActivity$$ViewBinder<T extends UploadPicturesActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The submit view serves both as a field and as the click target, so one lookup covers
        // both, and the listener calls onNextClick with no argument.
        view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onNextClick'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onNextClick();
            }
        });
        view = finder.findRequiredView(source, R.id.ic_choice, "field 'icChoice'");
        target.icChoice = finder.castView(view, R.id.ic_choice, "field 'icChoice'");
        view = finder.findRequiredView(source, R.id.ic_photograph, "field 'icPhotograph'");
        target.icPhotograph = finder.castView(view, R.id.ic_photograph, "field 'icPhotograph'");
        view = finder.findRequiredView(source, R.id.ic_wait, "field 'icWait'");
        target.icWait = finder.castView(view, R.id.ic_wait, "field 'icWait'");
        view = finder.findRequiredView(source, R.id.photograph_text, "field 'mPhotographText'");
        target.mPhotographText = finder.castView(view, R.id.photograph_text, "field 'mPhotographText'");
    }

    @Override public void unbind(T target) {
        target.submit = null;
        target.icChoice = null;
        target.icPhotograph = null;
        target.icWait = null;
        target.mPhotographText = null;
    }
}
