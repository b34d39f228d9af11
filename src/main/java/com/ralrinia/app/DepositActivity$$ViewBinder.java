/*
 * Binds the deposit screen's views by resource id to DepositActivity's fields and routes clicks on
 * six of those views to its onViewClicked. For each id, bind calls findRequiredView, which fails
 * with the quoted field or method description when the view is absent. It then casts the view to
 * the field's declared type and stores it in the target. unbind later clears the same fields.
 */
package com.ralrinia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.joanzapata.iconify.widget.IconTextView;

/**
 * Generic over DepositActivity and its subclasses, so one binder fills the fields they inherit.
 */
public class DepositActivity$$ViewBinder<T extends DepositActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wallet_toolbar_content,
                "field 'mWalletToolbarContent'");
        target.mWalletToolbarContent = finder
                .castView(view, R.id.wallet_toolbar_content, "field 'mWalletToolbarContent'");
        // mToolbar is declared as a plain View, so no cast step is needed; the activity's
        // setupToolbar later overwrites this value with inflated toolbar content.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = view;
        view = finder.findRequiredView(source, R.id.qr_code, "field 'mQRCode'");
        target.mQRCode = finder.castView(view, R.id.qr_code, "field 'mQRCode'");
        view = finder.findRequiredView(source, R.id.volume, "field 'mVolume'");
        target.mVolume = finder.castView(view, R.id.volume, "field 'mVolume'");
        view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
        target.mPrice = finder.castView(view, R.id.price, "field 'mPrice'");
        view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
        target.mInfo = finder.castView(view, R.id.info, "field 'mInfo'");
        // The description names both the field and the click method, so an error for a missing
        // view reports both uses of the id.
        view = finder.findRequiredView(source, R.id.set_deposit_amount, "field 'mSetDepositAmount' and method 'onViewClicked'");
        target.mSetDepositAmount = finder.castView(view, R.id.set_deposit_amount, "field 'mSetDepositAmount'");
        // ButterKnife's DebouncingOnClickListener ignores a click that follows another too
        // quickly. Every wired view forwards to the same onViewClicked, which tells the sources
        // apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
        target.mSave = finder.castView(view, R.id.save, "field 'mSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.set_deposit_tip, "field 'mSetDepositTip'");
        target.mSetDepositTip = finder.castView(view, R.id.set_deposit_tip, "field 'mSetDepositTip'");
        view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
        // The view with id address is stored in the field mTvAddress.
        view = finder.findRequiredView(source, R.id.address, "field 'mTvAddress'");
        target.mTvAddress = finder.castView(view, R.id.address, "field 'mTvAddress'");
        view = finder.findRequiredView(source, R.id.copy, "field 'mCopy' and method 'onViewClicked'");
        target.mCopy = finder.castView(view, R.id.copy, "field 'mCopy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tag, "field 'mTag'");
        target.mTag = finder.castView(view, R.id.tag, "field 'mTag'");
        view = finder.findRequiredView(source, R.id.copy_tag, "field 'mCopyTag' and method 'onViewClicked'");
        target.mCopyTag = finder.castView(view, R.id.copy_tag, "field 'mCopyTag'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tip_transfer, "field 'mTipTransfer'");
        target.mTipTransfer = finder.castView(view, R.id.tip_transfer, "field 'mTipTransfer'");
        // btn_changeAddress gets a field but no click method; its checked-change listener is
        // attached in the activity's setupToolbar instead.
        view = finder.findRequiredView(source, R.id.btn_changeAddress, "field 'mBtnChangeAddress'");
        target.mBtnChangeAddress = finder.castView(view, R.id.btn_changeAddress, "field 'mBtnChangeAddress'");
        view = finder.findRequiredView(source, R.id.question, "field 'mQuestion' and method 'onViewClicked'");
        target.mQuestion = finder.castView(view, R.id.question, "field 'mQuestion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.normal_tip, "field 'mNormalTip'");
        target.mNormalTip = finder.castView(view, R.id.normal_tip, "field 'mNormalTip'");
        view = finder.findRequiredView(source, R.id.rv_chain, "field 'mRvChain'");
        target.mRvChain = finder.castView(view, R.id.rv_chain, "field 'mRvChain'");
        view = finder.findRequiredView(source, R.id.layout_chain, "field 'mLayoutChain'");
        target.mLayoutChain = finder.castView(view, R.id.layout_chain, "field 'mLayoutChain'");
        // chain_type_question has no field, only a click listener, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.chain_type_question, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mWalletToolbarContent = null;
        target.mToolbar = null;
        target.mQRCode = null;
        target.mVolume = null;
        target.mPrice = null;
        target.mInfo = null;
        target.mSetDepositAmount = null;
        target.mSave = null;
        target.mSetDepositTip = null;
        target.mRoot = null;
        target.mTvAddress = null;
        target.mCopy = null;
        target.mTag = null;
        target.mCopyTag = null;
        target.mTipTransfer = null;
        target.mBtnChangeAddress = null;
        target.mQuestion = null;
        target.mNormalTip = null;
        target.mRvChain = null;
        target.mLayoutChain = null;
    }
}
