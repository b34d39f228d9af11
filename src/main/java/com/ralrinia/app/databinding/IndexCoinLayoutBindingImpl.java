/*
 * Concrete binding for index_coin_layout that maps five views with ids into slots of one array in
 * a single mapBindings walk, then passes them to the abstract parent in its field order. Slot 0
 * holds the root LinearLayout. There are no variables or observed fields, so the dirty-flag
 * methods only track whether a rebind was requested; executeBindings clears that state without
 * touching a view.
 */
package com.ralrinia.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;

public class IndexCoinLayoutBindingImpl extends IndexCoinLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets the slot read back in the constructor; for example R.id.chg maps to 4, so
        // bindings[4] is passed as the chg argument.
        sViewsWithIds.put(R.id.no_data, 1);
        sViewsWithIds.put(R.id.coin_amount, 2);
        sViewsWithIds.put(R.id.price, 3);
        sViewsWithIds.put(R.id.chg, 4);
        sViewsWithIds.put(R.id.offer_recyclerView, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts at -1 so the binding reads as pending until its first executeBindings pass.
     */
    private long mDirtyFlags = -1;
    public IndexCoinLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root in 0 plus the five ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private IndexCoinLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are in the parent's parameter order, not slot order: chg 4, coinAmount 2,
        // noData 1, offerRecyclerView 5, price 3.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout marker tag from the root; setRootTag then attaches this binding to the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock makes this write visible to executeBindings, which clears the same flag
                // under the same monitor.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from creation or after invalidateAll until executeBindings resets the flags to
            // 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is bound by variable here, so every id is accepted and ignored.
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
            // No expressions exist, so the pass consists only of marking the binding clean.
            mDirtyFlags = 0;
        }
    }
}
