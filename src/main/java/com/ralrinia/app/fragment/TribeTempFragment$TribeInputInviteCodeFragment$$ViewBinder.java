/*
 * Binds the invite-code child fragment's views. bind looks up four views by id, stores two of them
 * in the target's fields, and sends clicks on the other two to the target's single onClick.
 * Because every lookup uses findRequiredView, a layout that lacks any of the four ids fails inside
 * bind, not later at first use.
 */
package com.ralrinia.app.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.R;

public class TribeTempFragment$TribeInputInviteCodeFragment$$ViewBinder<T extends com.ralrinia.app.fragment.TribeTempFragment.TribeInputInviteCodeFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.un_login_layout, "field 'unLoginLayout'");
        target.unLoginLayout = finder.castView(view, R.id.un_login_layout, "field 'unLoginLayout'");
        view = finder.findRequiredView(source, R.id.anchor_layout, "field 'mAnchorLayout'");
        target.mAnchorLayout = view;
        // Signup and login both call the same target.onClick, which tells them apart by view id;
        // the debouncing wrapper ignores a repeat click that comes in before the previous one has
        // been handled.
        view = finder.findRequiredView(source, R.id.signup, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }

        });
        view = finder.findRequiredView(source, R.id.login, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }

        });
    }

    /**
     * unbind clears only the two stored fields; the click listeners set in bind stay on their
     * views.
     */
    @Override
    public void unbind(T target) {
        target.unLoginLayout = null;
        target.mAnchorLayout = null;
    }
}
