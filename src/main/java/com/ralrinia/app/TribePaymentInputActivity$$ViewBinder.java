/*
 * Binds six views of the reward amount screen into the activity's fields and sends clicks on the
 * confirm button to the activity's onClick. On unbind the six fields are nulled. The click is
 * routed through ButterKnife's debouncing listener, so a rapid second tap is dropped rather than
 * handled.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.VipAvatarView;

public class TribePaymentInputActivity$$ViewBinder<T extends TribePaymentInputActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mUserAvatarView = (VipAvatarView) finder.castView((View) finder.findRequiredView(source, R.id.user_avatar_view,
                "field 'mUserAvatarView'"), R.id.user_avatar_view, "field 'mUserAvatarView'");
        target.mTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tip, "field 'mTip'"), R.id.tip,
                "field 'mTip'");
        target.mAmount = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.amount, "field 'mAmount'"),
                R.id.amount, "field 'mAmount'");
        target.mCoinUnit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.coin_unit, "field 'mCoinUnit'"),
                R.id.coin_unit, "field 'mCoinUnit'");
        target.mAboutMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.about_money,
                "field 'mAboutMoney'"), R.id.about_money, "field 'mAboutMoney'");
        // The confirm view is looked up once and serves both as the mConfirm field and as the
        // click source; the description names both so a missing id reports both uses.
        View view = (View) finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
        target.mConfirm = (Button) finder.castView(view, R.id.confirm, "field 'mConfirm'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous one's frame has
        // passed, which limits how often confirm can start the payment screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T activity) {
        // Only the fields are cleared; the click listener set in bind stays on the view.
        activity.mUserAvatarView = null;
        activity.mTip = null;
        activity.mAmount = null;
        activity.mCoinUnit = null;
        activity.mAboutMoney = null;
        activity.mConfirm = null;
    }
}
