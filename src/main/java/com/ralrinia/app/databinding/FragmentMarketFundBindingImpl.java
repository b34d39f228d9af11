/*
 * Builds the fragment_market_fund binding. mapBindings scans the inflated tree into a sixteen-slot
 * array using the id-to-slot map, and the private constructor casts each slot into the superclass
 * fields, clears the root's tag, attaches itself to the root and queues a first bind. No variables
 * or observed fields exist, so setVariable accepts and ignores anything, onFieldChange never asks
 * for a rebind, and executeBindings only clears mDirtyFlags.
 */
package com.ralrinia.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

public class FragmentMarketFundBindingImpl extends FragmentMarketFundBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow the order of this map, from content_sc at 1 to no_net at 15; slot 0 is the
        // RelativeLayout root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_sc, 1);
        sViewsWithIds.put(R.id.change_rank, 2);
        sViewsWithIds.put(R.id.change_up_down1, 3);
        sViewsWithIds.put(R.id.tip_change1, 4);
        sViewsWithIds.put(R.id.layout1, 5);
        sViewsWithIds.put(R.id.up_icon1, 6);
        sViewsWithIds.put(R.id.down_icon1, 7);
        sViewsWithIds.put(R.id.change_up_down2, 8);
        sViewsWithIds.put(R.id.tip_change2, 9);
        sViewsWithIds.put(R.id.layout2, 10);
        sViewsWithIds.put(R.id.up_icon2, 11);
        sViewsWithIds.put(R.id.down_icon2, 12);
        sViewsWithIds.put(R.id.rank_list, 13);
        sViewsWithIds.put(R.id.empty_view, 14);
        sViewsWithIds.put(R.id.no_net, 15);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMarketFundBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root plus the fifteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentMarketFundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the superclass's alphabetical order, so slots are picked across the map:
        // downIcon1 takes slot 7, emptyView 14, noNet 15 and tipChange2 9. Same-typed views such
        // as the four IconTextViews cast fine even when paired with the wrong slot, so the order
        // needs checking by hand.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[7]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[12]
            , (com.ralrinia.app.customview.TribeEmptyView) bindings[14]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (com.ralrinia.app.customview.TribeEmptyView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (com.ralrinia.app.customview.AutoScaleTextView) bindings[4]
            , (com.ralrinia.app.customview.AutoScaleTextView) bindings[9]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[6]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[11]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The all-ones starting value is replaced by the single bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
