/*
 * Connects the payment-amount activity to its inflated layout through ButterKnife. bind looks up
 * sixteen views by id in the source and stores each one, cast, in the matching field of the
 * target. It also sends clicks on the other-money text, the close view and the coin-selection
 * layout to the target's single onClick, which tells them apart by view id. bind must run before
 * the activity touches any of these fields. unbind clears the same fields after the views are no
 * longer needed.
 */
package com.ralrinia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.VipAvatarView;

/**
 * Generic over subclasses of the activity, so the same binder also fills the inherited fields of
 * any subclass.
 */
public class TribePaymentDefaultAmountActivity$$ViewBinder<T extends TribePaymentDefaultAmountActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not in the layout, and the quoted text names the
        // field in that failure message. A layout missing any of these ids therefore stops binding
        // here rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.user_avatar_view, "field 'mUserAvatarView'");
        target.mUserAvatarView = finder.castView(view, R.id.user_avatar_view, "field 'mUserAvatarView'");
        view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
        target.mTip = finder.castView(view, R.id.tip, "field 'mTip'");
        view = finder.findRequiredView(source, R.id.rv_money, "field 'mRvMoney'");
        target.mRvMoney = finder.castView(view, R.id.rv_money, "field 'mRvMoney'");
        view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
        target.mMoney = finder.castView(view, R.id.money, "field 'mMoney'");
        view = finder.findRequiredView(source, R.id.choose_coin, "field 'mChooseCoin'");
        target.mChooseCoin = finder.castView(view, R.id.choose_coin, "field 'mChooseCoin'");
        view = finder.findRequiredView(source, R.id.coin_icon, "field 'mCoinIcon'");
        target.mCoinIcon = finder.castView(view, R.id.coin_icon, "field 'mCoinIcon'");
        view = finder.findRequiredView(source, R.id.confirm_pay, "field 'mConfirmPay'");
        target.mConfirmPay = finder.castView(view, R.id.confirm_pay, "field 'mConfirmPay'");
        view = finder.findRequiredView(source, R.id.custom_amount, "field 'mCustomAmount'");
        target.mCustomAmount = finder.castView(view, R.id.custom_amount, "field 'mCustomAmount'");
        // This view is both stored in a field and given a click listener, which is why its
        // description names both the field and onClick.
        view = finder.findRequiredView(source, R.id.other_money, "field 'mOtherMoney' and method 'onClick'");
        target.mOtherMoney = finder.castView(view, R.id.other_money, "field 'mOtherMoney'");
        // ButterKnife's debouncing listener ignores further clicks until it re-enables itself, so
        // a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.input_amount, "field 'mInputAmountEdit'");
        target.mInputAmountEdit = finder.castView(view, R.id.input_amount, "field 'mInputAmountEdit'");
        view = finder.findRequiredView(source, R.id.coin_unit, "field 'mCoinUnit'");
        target.mCoinUnit = finder.castView(view, R.id.coin_unit, "field 'mCoinUnit'");
        view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
        target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
        view = finder.findRequiredView(source, R.id.coin_unit1, "field 'mCoinUnit1'");
        target.mCoinUnit1 = finder.castView(view, R.id.coin_unit1, "field 'mCoinUnit1'");
        view = finder.findRequiredView(source, R.id.pay_read_money, "field 'mPayReadMoney'");
        target.mPayReadMoney = finder.castView(view, R.id.pay_read_money, "field 'mPayReadMoney'");
        view = finder.findRequiredView(source, R.id.pay_read_layout, "field 'mPayReadLayout'");
        target.mPayReadLayout = finder.castView(view, R.id.pay_read_layout, "field 'mPayReadLayout'");
        view = finder.findRequiredView(source, R.id.layout, "field 'mLayout'");
        target.mLayout = finder.castView(view, R.id.layout, "field 'mLayout'");
        // Close and the coin layout are only wired for clicks and get no field, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.close, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_coin, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields that bind assigned are cleared. The listeners stay on the views, but the
        // views are dropped along with the activity.
        target.mUserAvatarView = null;
        target.mTip = null;
        target.mRvMoney = null;
        target.mMoney = null;
        target.mChooseCoin = null;
        target.mCoinIcon = null;
        target.mConfirmPay = null;
        target.mCustomAmount = null;
        target.mOtherMoney = null;
        target.mInputAmountEdit = null;
        target.mCoinUnit = null;
        target.mAmount = null;
        target.mCoinUnit1 = null;
        target.mPayReadMoney = null;
        target.mPayReadLayout = null;
        target.mLayout = null;
    }
}
