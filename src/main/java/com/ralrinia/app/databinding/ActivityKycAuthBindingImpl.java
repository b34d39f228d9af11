/*
 * Binds an observed OTCKycBean to two images, two views whose visibility follows whether front and
 * reverse are empty, and the clickability of the next-step button, and routes five clicks to
 * KycAuthActivity.ViewModel. setBean registers the bean as observed local field 0 and sets bit
 * 0x1. Later property changes arrive through onFieldChange and onChangeBean, which set finer bits.
 * executeBindings snapshots and clears mDirtyFlags under the lock, recomputes only what the set
 * bits reach, and applies the results directly or through static ViewModel helpers. Each click
 * listener carries a source id that _internalCallbackOnClick switches on, reading the current view
 * model at click time.
 */
package com.ralrinia.app.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityKycAuthBindingImpl extends ActivityKycAuthBinding implements com.ralrinia.app.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids are listed, so mapBindings fills the six slots from the layout's binding tags.
        // Slot 0 is the root; slots 1 to 5 hold frontImg, the front IconTextView, reverseImg, the
        // reverse IconTextView and nextStepBtn, as cast below.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.joanzapata.iconify.widget.IconTextView mboundView2;
    @NonNull
    private final com.joanzapata.iconify.widget.IconTextView mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ActivityKycAuthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityKycAuthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because one observable, the bean, is registered in
        // slot 0 by setBean.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            );
        this.frontImg.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.joanzapata.iconify.widget.IconTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (com.joanzapata.iconify.widget.IconTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.nextStepBtn.setTag(null);
        this.reverseImg.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.ralrinia.app.generated.callback.OnClickListener(this, 5);
        // Each listener carries the source id that _internalCallbackOnClick switches on.
        // mCallback2 (id 1) goes on frontImg, mCallback3 (id 2) on the front IconTextView,
        // mCallback4 (id 3) on reverseImg, mCallback5 (id 4) on the reverse IconTextView, and
        // mCallback6 (id 5) on nextStepBtn.
        mCallback4 = new com.ralrinia.app.generated.callback.OnClickListener(this, 3);
        mCallback2 = new com.ralrinia.app.generated.callback.OnClickListener(this, 1);
        mCallback5 = new com.ralrinia.app.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.ralrinia.app.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x40 is set only here, and every mask in executeBindings except the 0x800 check
            // contains it. A full invalidation therefore recomputes each value and also reattaches
            // the click listeners.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than these two changes nothing and returns false, so callers can tell that
        // the variable does not belong to this layout.
        if (2 == variableId) {
            setBean((com.ralrinia.app.model.OTCKycBean) variable);
        }
        else if (29 == variableId) {
            setViewModel((com.ralrinia.app.main.my.KycAuthActivity.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBean(@Nullable com.ralrinia.app.model.OTCKycBean Bean) {
        // Moves the observation from any earlier bean to this one, or drops it for null.
        // onFieldChange then fires only for the current bean.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            // Bit 0x1 is in every mask except the listener one, so a new bean refreshes both
            // images, both IconTextViews and the button.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.ralrinia.app.main.my.KycAuthActivity.ViewModel ViewModel) {
        // The view model is not registered for observation, and bit 0x2 is in none of
        // executeBindings' masks. Replacing it redraws nothing; clicks simply read the new value
        // when they happen.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBean((com.ralrinia.app.model.OTCKycBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBean(com.ralrinia.app.model.OTCKycBean Bean, int fieldId) {
        // Field id 0 is data binding's signal that every property may have changed, so it is
        // handled like a new bean. Each other id maps to the single bit of the one property it
        // names; unknown ids return false and request no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 11) {
            // bean.front
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 7) {
            // bean.defaultFront
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 22) {
            // bean.reverse
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 8) {
            // bean.defaultReverse
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing inside the lock means changes made while this pass runs set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralrinia.app.model.OTCKycBean bean = mBean;
        java.lang.String front = null;
        java.lang.String reverse = null;
        int defaultFront = 0;
        int defaultReverse = 0;
        boolean frontEmpty = false;
        boolean reverseEmpty = false;
        int frontClearVisibility = 0;
        int reverseClearVisibility = 0;
        boolean nextStepClickable = false;

        // The masks group outputs by the bits they depend on: 0x4d front image, 0x45 front
        // IconTextView, 0x51 reverse IconTextView, 0x55 button clickability, 0x71 reverse image.
        // 0x5d and 0x7d are their unions and decide which bean reads are needed.
        if ((dirtyFlags & 0x7dL) != 0) {
            if ((dirtyFlags & 0x4dL) != 0) {
                if (bean != null) {
                    // read bean.defaultFront
                    defaultFront = bean.getDefaultFront();
                }
            }
            // Example: if only bean.defaultFront changed, dirtyFlags is 0x8. front is still read
            // here because the front image needs it, but 0x55 & 0x8 is 0, so emptiness is skipped
            // and only setImageResource on frontImg runs below.
            if ((dirtyFlags & 0x5dL) != 0) {
                if (bean != null) {
                    // read bean.front
                    front = bean.getFront();
                }
                if ((dirtyFlags & 0x55L) != 0) {
                    // Example: if only bean.reverse changed (0x10), front emptiness is still
                    // computed here because 0x10 is in 0x55 and the button needs both sides. The
                    // front IconTextView's visibility, under 0x45, is recomputed only for bean,
                    // bean.front or full invalidation.
                    frontEmpty = TextUtils.isEmpty(front);
                    if ((dirtyFlags & 0x45L) != 0) {
                        if (frontEmpty) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    if (frontEmpty) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                    if ((dirtyFlags & 0x45L) != 0) {
                        // TextUtils.isEmpty treats null and zero-length alike, so a missing bean
                        // or an unset front hides the view.
                        frontClearVisibility = frontEmpty ? View.GONE : View.VISIBLE;
                    }
                }
            }
            // Reads the reverse values only for bits in 0x71, which excludes bean.front's 0x4.
            // When only the front changed, reverse is read in the 0x800 block below instead.
            if ((dirtyFlags & 0x71L) != 0) {
                if (bean != null) {
                    // read bean.reverse
                    reverse = bean.getReverse();
                    // read bean.defaultReverse
                    defaultReverse = bean.getDefaultReverse();
                }
                if ((dirtyFlags & 0x51L) != 0) {
                    reverseEmpty = TextUtils.isEmpty(reverse);
                    if (reverseEmpty) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                    reverseClearVisibility = reverseEmpty ? View.GONE : View.VISIBLE;
                }
            }
        }
        // the front image is set, so the reverse image decides whether the button is clickable
        if ((dirtyFlags & 0x800L) != 0) {
            if (bean != null) {
                // read bean.reverse
                reverse = bean.getReverse();
            }
            // Example: with dirtyFlags 0x4 and a non-empty front, 0x800 was set above, so reverse
            // is read and reverseEmpty is recomputed here. With an empty front this block is
            // skipped and reverseEmpty stays false, which still gives an unclickable button
            // because frontEmpty is true.
            reverseEmpty = TextUtils.isEmpty(reverse);
            if ((dirtyFlags & 0x51L) != 0) {
                if (reverseEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        if ((dirtyFlags & 0x55L) != 0) {
            // Clickable only when both sides are non-empty; for example, a set front with a null
            // reverse gives false.
            nextStepClickable = !frontEmpty && !reverseEmpty;
        }

        // Only invalidateAll sets 0x40, so the listeners are attached on the first pass and after
        // each full invalidation, not on bean changes.
        if ((dirtyFlags & 0x40L) != 0) {
            this.frontImg.setOnClickListener(mCallback2);
            this.mboundView2.setOnClickListener(mCallback3);
            this.mboundView4.setOnClickListener(mCallback5);
            this.nextStepBtn.setOnClickListener(mCallback6);
            this.reverseImg.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x4dL) != 0) {
            // front may be null here, and defaultFront stays 0 when there is no bean. The helper
            // receives both values as they are.
            com.ralrinia.app.main.my.KycAuthActivity.ViewModel.setImageResource(this.frontImg, front, defaultFront);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            this.mboundView2.setVisibility(frontClearVisibility);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.mboundView4.setVisibility(reverseClearVisibility);
        }
        if ((dirtyFlags & 0x55L) != 0) {
            com.ralrinia.app.main.my.KycAuthActivity.ViewModel.setBtnClickable(this.nextStepBtn, nextStepClickable);
        }
        if ((dirtyFlags & 0x71L) != 0) {
            com.ralrinia.app.main.my.KycAuthActivity.ViewModel.setImageResource(this.reverseImg, reverse, defaultReverse);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mViewModel at the moment of the click and does nothing when it is null.
        // Cases 2, 4 and 5 also pass the current mBean, which may itself be null.
        switch(sourceId) {
            case 1: {
                com.ralrinia.app.main.my.KycAuthActivity.ViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.frontClick();
                }
                break;
            }
            case 2: {
                com.ralrinia.app.model.OTCKycBean bean = mBean;
                com.ralrinia.app.main.my.KycAuthActivity.ViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.clearFront(bean);
                }
                break;
            }
            case 3: {
                com.ralrinia.app.main.my.KycAuthActivity.ViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.reverseClick();
                }
                break;
            }
            case 4: {
                com.ralrinia.app.model.OTCKycBean bean = mBean;
                com.ralrinia.app.main.my.KycAuthActivity.ViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.clearReverse(bean);
                }
                break;
            }
            case 5: {
                com.ralrinia.app.model.OTCKycBean bean = mBean;
                com.ralrinia.app.main.my.KycAuthActivity.ViewModel viewModel = mViewModel;

                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.nextStep(bean);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): bean.front
        flag 3 (0x8L): bean.defaultFront
        flag 4 (0x10L): bean.reverse
        flag 5 (0x20L): bean.defaultReverse
        flag 6 (0x40L): null
        flag 7 (0x80L): front not empty (visibility)
        flag 8 (0x100L): front empty (visibility)
        flag 9 (0x200L): reverse not empty
        flag 10 (0x400L): reverse empty
        flag 11 (0x800L): front not empty (clickable)
        flag 12 (0x1000L): front empty (clickable)
        flag mapping end*/
}
