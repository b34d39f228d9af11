/*
 * Concrete binding for activity_strategy_share: it walks the inflated tree once, puts each view
 * into a slot of a 32-element array and hands those slots to the abstract class. Slot 0 holds the
 * root RelativeLayout, and slots 1 to 31 follow the sViewsWithIds table. The layout has no
 * bindable variables or observed fields, so the dirty-flag cycle only clears its single flag.
 * invalidateAll sets that flag, hasPendingBindings reads it and executeBindings resets it without
 * touching any view.
 */
package com.ralrinia.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

public class ActivityStrategyShareBindingImpl extends ActivityStrategyShareBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. A slot number here must match the
        // index cast in the private constructor; for example, picture_toolbar goes to slot 1, and
        // bindings[1] becomes the Toolbar argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.picture_toolbar, 1);
        sViewsWithIds.put(R.id.cancel, 2);
        sViewsWithIds.put(R.id.save, 3);
        sViewsWithIds.put(R.id.screenshot_sc, 4);
        sViewsWithIds.put(R.id.share_content, 5);
        sViewsWithIds.put(R.id.head, 6);
        sViewsWithIds.put(R.id.logo, 7);
        sViewsWithIds.put(R.id.user_avatar, 8);
        sViewsWithIds.put(R.id.name, 9);
        sViewsWithIds.put(R.id.card, 10);
        sViewsWithIds.put(R.id.title, 11);
        sViewsWithIds.put(R.id.income_chg, 12);
        sViewsWithIds.put(R.id.profit_rate_7, 13);
        sViewsWithIds.put(R.id.win_time, 14);
        sViewsWithIds.put(R.id.max_back_tv, 15);
        sViewsWithIds.put(R.id.head_title, 16);
        sViewsWithIds.put(R.id.profit_title_layout, 17);
        sViewsWithIds.put(R.id.icon1, 18);
        sViewsWithIds.put(R.id.text1, 19);
        sViewsWithIds.put(R.id.up, 20);
        sViewsWithIds.put(R.id.down, 21);
        sViewsWithIds.put(R.id.profit, 22);
        sViewsWithIds.put(R.id.profit_rate_title_layout, 23);
        sViewsWithIds.put(R.id.title1, 24);
        sViewsWithIds.put(R.id.text3, 25);
        sViewsWithIds.put(R.id.title2, 26);
        sViewsWithIds.put(R.id.incomeChgLineView, 27);
        sViewsWithIds.put(R.id.foot_layout, 28);
        sViewsWithIds.put(R.id.foot_qr_code, 29);
        sViewsWithIds.put(R.id.bitkan, 30);
        sViewsWithIds.put(R.id.share_layout, 31);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * 32 is the array size: slot 0 for the root plus the 31 ids in sViewsWithIds, so a new entry
     * with a higher slot would need this count raised.
     */
    public ActivityStrategyShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityStrategyShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. Each cast that follows takes the slot
        // sViewsWithIds gave that id, in the abstract constructor's parameter order; for example,
        // bindings[30] goes to bitkan and bindings[2] goes to cancel.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[30]
            , (android.widget.TextView) bindings[2]
            , (com.ralrinia.app.customview.ShadowLayout) bindings[10]
            , (android.widget.TextView) bindings[21]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[12]
            , (com.ralrinia.app.customview.IncomeLineView) bindings[27]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[20]
            , (com.ralrinia.app.customview.VipAvatarView) bindings[8]
            , (android.widget.TextView) bindings[14]
            );
        // Slot 0 is the root view, which has no entry in sViewsWithIds.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared now that mapping is done; setRootTag then records this binding
        // on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first pass, so hasPendingBindings reports true
        // until executeBindings has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 exists, as the flag mapping below lists a single flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings use to write the flags,
        // so a reset made on another thread is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This layout declares no variables, so nothing is stored, whatever variableId and variable
     * are passed.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered the switch has no cases, so every change report
        // returns false and causes no rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags; no view is written, because nothing in this layout is bound
            // to data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
