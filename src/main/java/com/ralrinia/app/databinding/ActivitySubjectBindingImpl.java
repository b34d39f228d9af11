/*
 * Binds activity_subject by collecting its views into a seven-slot array: slot 0 is the root
 * LinearLayout and slots 1 to 6 come from sViewsWithIds. The private constructor then passes the
 * slots to ActivitySubjectBinding in field order. There are no variables or observed fields, so
 * the single dirty flag is set by invalidateAll, reported by hasPendingBindings and cleared by
 * executeBindings without any view update.
 */
package com.ralrinia.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

public class ActivitySubjectBindingImpl extends ActivitySubjectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot number given here must equal the index the private constructor casts; for
        // example, search_someone goes to slot 3, and bindings[3] becomes the SearchView argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.search_someone, 3);
        sViewsWithIds.put(R.id.magicIndicator, 4);
        sViewsWithIds.put(R.id.subject_list, 5);
        sViewsWithIds.put(R.id.no_data, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySubjectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 covers slot 0 for the root plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivitySubjectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Tracks no observable fields. The casts reorder the slots into the alphabetical parameter
        // list, so magicIndicator comes from slot 4 even though it is the first parameter.
        super(bindingComponent, root, 0
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[4]
            , (com.ralrinia.app.customview.TribeEmptyView) bindings[6]
            , (androidx.appcompat.widget.SearchView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once mapping is done, and setRootTag then stores this binding
        // on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves bit 0x1 set until the scheduled executeBindings clears it, so hasPendingBindings
        // returns true until then.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there are no cases and every change is ignored.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing in this layout is bound to data, so the pass only resets the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
