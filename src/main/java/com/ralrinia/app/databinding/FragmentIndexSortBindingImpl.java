/*
 * Connects the fragment_index_sort view tree to its binding fields. mapBindings collects five
 * views into an array in the order set by sViewsWithIds, and the private constructor hands them to
 * the superclass. The dirty-flag cycle still runs after construction, but with no bound
 * expressions executeBindings only resets the flag. Reads and writes of mDirtyFlags share the
 * instance lock.
 */
package com.ralrinia.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

public class FragmentIndexSortBindingImpl extends FragmentIndexSortBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow this list, not field order: select is 1, delete 2, drag 3 and sort_list 4.
        sViewsWithIds.put(R.id.select, 1);
        sViewsWithIds.put(R.id.delete, 2);
        sViewsWithIds.put(R.id.drag, 3);
        sViewsWithIds.put(R.id.sort_list, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentIndexSortBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 covers the root at slot 0 and the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentIndexSortBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // delete takes slot 2, drag slot 3, select slot 1 and sortList slot 4, matching the map
        // above; swapping two of the TextViews would pass the wrong one without any error, since
        // all three share a type.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
