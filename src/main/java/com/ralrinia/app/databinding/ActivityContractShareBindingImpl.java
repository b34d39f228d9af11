/*
 * Concrete binding for activity_contract_share that only wires views. It maps 38 view ids to slots
 * in a bindings array, passes those entries to the superclass constructor and keeps the root
 * separately. With no variables, setVariable, onFieldChange and executeBindings do no binding
 * work. The single dirty bit set by invalidateAll only lets hasPendingBindings report true until
 * the next executeBindings clears it.
 */
package com.ralrinia.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

public class ActivityContractShareBindingImpl extends ActivityContractShareBinding {

    /**
     * No included sub-layouts, so mapBindings resolves none.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Each view id maps to a fixed slot, and these numbers must match the indices read in the
     * private constructor. For example, picture_toolbar at 1 becomes pictureToolbar and
     * share_layout at 38 becomes shareLayout.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.picture_toolbar, 1);
        sViewsWithIds.put(R.id.cancel, 2);
        sViewsWithIds.put(R.id.save, 3);
        sViewsWithIds.put(R.id.screenshot_sc, 4);
        sViewsWithIds.put(R.id.share_content, 5);
        sViewsWithIds.put(R.id.background, 6);
        sViewsWithIds.put(R.id.head, 7);
        sViewsWithIds.put(R.id.share, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.is_trader_tip, 10);
        sViewsWithIds.put(R.id.layout_sub, 11);
        sViewsWithIds.put(R.id.sub_img, 12);
        sViewsWithIds.put(R.id.tips, 13);
        sViewsWithIds.put(R.id.sub_tips, 14);
        sViewsWithIds.put(R.id.contract_share_layout, 15);
        sViewsWithIds.put(R.id.image, 16);
        sViewsWithIds.put(R.id.contract_name, 17);
        sViewsWithIds.put(R.id.direction, 18);
        sViewsWithIds.put(R.id.direction_line, 19);
        sViewsWithIds.put(R.id.leverage, 20);
        sViewsWithIds.put(R.id.line, 21);
        sViewsWithIds.put(R.id.profit_tip, 22);
        sViewsWithIds.put(R.id.chg, 23);
        sViewsWithIds.put(R.id.price_one_tip, 24);
        sViewsWithIds.put(R.id.price, 25);
        sViewsWithIds.put(R.id.price_two_tip, 26);
        sViewsWithIds.put(R.id.cost, 27);
        sViewsWithIds.put(R.id.contract_share_card, 28);
        sViewsWithIds.put(R.id.foot_layout, 29);
        sViewsWithIds.put(R.id.ll_foot_qr_code, 30);
        sViewsWithIds.put(R.id.foot_qr_code, 31);
        sViewsWithIds.put(R.id.foot_new_title, 32);
        sViewsWithIds.put(R.id.foot_new_tip, 33);
        sViewsWithIds.put(R.id.foot_new_invite_code_text, 34);
        sViewsWithIds.put(R.id.foot_new_invite_code, 35);
        sViewsWithIds.put(R.id.label, 36);
        sViewsWithIds.put(R.id.time, 37);
        sViewsWithIds.put(R.id.share_layout, 38);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * 39 is the array size: slot 0 for the root plus the 38 id-mapped slots.
     */
    public ActivityContractShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private ActivityContractShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, since nothing is observed. The casts follow the base constructor's
        // alphabetical parameter order, not slot order; for example, background comes from slot 6
        // and cancel from slot 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[17]
            , (com.ralrinia.app.customview.BKSiteCommonCardView) bindings[28]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.RelativeLayout) bindings[29]
            , (com.ralrinia.app.customview.AutoScaleTextView) bindings[35]
            , (com.ralrinia.app.customview.AutoScaleTextView) bindings[34]
            , (com.ralrinia.app.customview.AutoScaleTextView) bindings[33]
            , (com.ralrinia.app.customview.AutoScaleTextView) bindings[32]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[30]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ScrollView) bindings[4]
            , (com.ralrinia.app.customview.VipAvatarView) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[38]
            , (com.ralrinia.app.customview.VipAvatarView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            );
        // Slot 0 is the root RelativeLayout. It is kept here because the base class has no field
        // for it.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag, which mapBindings used to recognise the root of this binding
        // layout.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so a later bind on the same view returns it.
        setRootTag(root);
        // Sets the single dirty bit, so the binding reports pending work until its first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag. It records a requested refresh, not any data.
                mDirtyFlags = 0x1L;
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
        // Ignores variableId and variable and reports true for every call; no value is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots were registered, so every change callback returns false and schedules nothing.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags under the lock. There are no expressions to evaluate, so views
        // keep whatever values callers set through the fields.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
