/*
 * Concrete binding for fragment_notice_search that collects its views in a single mapBindings walk
 * and passes them to the abstract parent. sViewsWithIds assigns slots 1 and 2 to the RecyclerView
 * and the empty view, and slot 0 holds the root LinearLayout. The layout has no variables and no
 * observed fields. Its rebind cycle only flips mDirtyFlags between set and cleared and never
 * changes a view.
 */
package com.ralrinia.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.TribeEmptyView;

public class FragmentNoticeSearchBindingImpl extends FragmentNoticeSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers decide the casts in the private constructor: R.id.no_data maps to 2,
        // so bindings[2] becomes noData.
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.no_data, 2);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts at -1 so hasPendingBindings is true from creation until the first pass runs.
     */
    private long mDirtyFlags = -1;
    public FragmentNoticeSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots, one for the root and one for each of the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentNoticeSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TribeEmptyView) bindings[2]
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout marker tag on the root before setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and asks for a rebind, which here only clears the flag again.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Both -1 and 1 count as pending; only executeBindings brings the flags back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist in this layout, so any id is accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, the pass only marks the binding clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
