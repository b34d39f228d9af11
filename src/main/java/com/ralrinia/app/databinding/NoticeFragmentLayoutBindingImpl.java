/*
 * Locates the notice_fragment_layout views and passes them to NoticeFragmentLayoutBinding; there
 * is no data to push into them. The constructor maps six views, with the RelativeLayout root in
 * slot 0 and the five children that have ids in slots 1 to 5, then marks the binding dirty.
 * executeBindings only clears that flag, so a binding pass resets state without touching any view.
 */
package com.ralrinia.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

public class NoticeFragmentLayoutBindingImpl extends NoticeFragmentLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id is tied to the array slot the constructor reads back; for example,
        // R.id.recyclerView goes to slot 4, which becomes the recyclerView field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.exchange, 1);
        sViewsWithIds.put(R.id.exchange_text, 2);
        sViewsWithIds.put(R.id.exchange_icon, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.no_data, 5);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public NoticeFragmentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NoticeFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the order of the superclass constructor, not slot order: exchangeIcon
        // comes from slot 3 and exchangeText from slot 2.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.ralrinia.app.customview.TribeEmptyView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag; with no variables, its only visible effect is that
                // hasPendingBindings returns true until the next pass.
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
            // Returns true for any id and value and stores nothing.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass.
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
