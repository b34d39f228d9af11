/*
 * Connects the verify-code screen's layout to the fields and click handler of VerifyCodeActivity.
 * bind looks up eleven views by id in the given source, casts each to its field's type and stores
 * it on the target. The cancel, get_message_code and confirm views also get a click listener that
 * forwards to target.onViewClicked, which tells them apart by view id. unbind sets the same eleven
 * fields back to null, so bind must run before any of them is read.
 */
package com.ralrinia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.ClearableEditText;

public class VerifyCodeActivity$$ViewBinder<T extends VerifyCodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description if the id is absent from the layout,
        // so every one of these views must exist in activity_verify_code; castView then checks the
        // view against the field's declared type.
        target.paste = finder.castView((View) finder.findRequiredView(source, R.id.paste, "field 'paste'"), R.id.paste, "field 'paste'");
        View view;
        // The same local view is reused for each clickable view because it is needed twice: once
        // to fill the field and once to attach the listener.
        view = (View) finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onViewClicked'");
        target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a double tap on cancel triggers one finish instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mGoogleCodeInput = finder.castView((View) finder.findRequiredView(source, R.id.google_code_input, "field 'mGoogleCodeInput'"), R.id.google_code_input, "field 'mGoogleCodeInput'");
        target.mMessageCodeInput = finder.castView((View) finder.findRequiredView(source, R.id.message_code_input, "field 'mMessageCodeInput'"), R.id.message_code_input, "field 'mMessageCodeInput'");
        view = (View) finder.findRequiredView(source, R.id.get_message_code, "field 'mGetMessageCode' and method 'onViewClicked'");
        target.mGetMessageCode = finder.castView(view, R.id.get_message_code, "field 'mGetMessageCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Confirm shares the single onViewClicked handler; the activity's switch on R.id.confirm
        // decides what happens.
        view = (View) finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onViewClicked'");
        target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mLayoutMessageVerify = finder.castView((View) finder.findRequiredView(source, R.id.layout_message_verify, "field 'mLayoutMessageVerify'"), R.id.layout_message_verify, "field 'mLayoutMessageVerify'");
        target.mLayoutGoogleVerify = finder.castView((View) finder.findRequiredView(source, R.id.layout_google_verify, "field 'mLayoutGoogleVerify'"), R.id.layout_google_verify, "field 'mLayoutGoogleVerify'");
        target.mLayoutChangeType = finder.castView((View) finder.findRequiredView(source, R.id.change_type_layout, "field 'mLayoutChangeType'"), R.id.change_type_layout, "field 'mLayoutChangeType'");
        target.mChangeTextView = finder.castView((View) finder.findRequiredView(source, R.id.change_view, "field 'mChangeTextView'"), R.id.change_view, "field 'mChangeTextView'");
        target.mGetVoice = finder.castView((View) finder.findRequiredView(source, R.id.get_voice, "field 'mGetVoice'"), R.id.get_voice, "field 'mGetVoice'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field lets the activity's views be collected after unbinding; any
        // later access to them throws a NullPointerException.
        target.paste = null;
        target.mCancel = null;
        target.mGoogleCodeInput = null;
        target.mMessageCodeInput = null;
        target.mGetMessageCode = null;
        target.mConfirm = null;
        target.mLayoutMessageVerify = null;
        target.mLayoutGoogleVerify = null;
        target.mLayoutChangeType = null;
        target.mChangeTextView = null;
        target.mGetVoice = null;
    }
}
