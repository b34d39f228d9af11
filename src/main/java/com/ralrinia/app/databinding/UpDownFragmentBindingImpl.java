/*
 * Concrete binding for up_down_fragment. It maps the layout's views into an 11-slot array and
 * hands them to the base constructor in a fixed order. It also wires a click on updownSort to the
 * bound Present's sort(). Two dirty bits drive rebinding: 0x1 marks a new Present and 0x2 marks a
 * full rebind. invalidateAll sets 0x2 and setPresent ORs in 0x1. executeBindings clears both bits
 * but only acts on 0x2, where it installs the click listener. The click callback reads mPresent
 * when the click happens, so replacing Present takes effect without reinstalling the listener.
 */
package com.ralrinia.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.Up_DownFragment;
import com.ralrinia.app.generated.callback.OnClickListener;

public class UpDownFragmentBindingImpl extends UpDownFragmentBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 2 to 10 of the bindings array. Slots 0 and 1 are absent here; the
     * constructor reads them as the root LinearLayout and updownSort.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sort_view, 2);
        sViewsWithIds.put(R.id.custom_to_edit, 3);
        sViewsWithIds.put(R.id.down_up, 4);
        sViewsWithIds.put(R.id.up_icon, 5);
        sViewsWithIds.put(R.id.down_icon, 6);
        sViewsWithIds.put(R.id.price_sort, 7);
        sViewsWithIds.put(R.id.price, 8);
        sViewsWithIds.put(R.id.sort_list, 9);
        sViewsWithIds.put(R.id.no_net, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback16;

    public UpDownFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the bindings array size, covering indexes 0 through 10 from the map above plus the
        // root and updownSort.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private UpDownFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false. The casts must follow the base constructor's
        // parameter order; for example, slot 1 becomes updownSort, the last argument.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (com.ralrinia.app.customview.TribeEmptyView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.ralrinia.app.customview.RecyclerViewWithContextMenu) bindings[9]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared after mapping so the views no longer carry binding tags.
        this.mboundView0.setTag(null);
        this.updownSort.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending 0x1 bit is replaced by the full-rebind
                // bit.
                mDirtyFlags = 0x2L;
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
        // Id 20 is the same id that setPresent notifies. Any other id leaves state untouched and
        // returns false.
        if (20 == variableId) {
            setPresent((Up_DownFragment.Present) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresent(@Nullable Up_DownFragment.Present Present) {
        this.mPresent = Present;
        synchronized(this) {
            // executeBindings ignores bit 0x1, so a new Present does not reattach the listener.
            // The callback reads mPresent directly on each click instead.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so a setPresent arriving during binding
        // sets a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.updownSort.setOnClickListener(mCallback16);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // present
        com.ralrinia.app.fragment.Up_DownFragment.Present present = mPresent;
        // present != null
        boolean presentJavaLangObjectNull = false;



        presentJavaLangObjectNull = (present) != (null);
        // With no Present bound, a click does nothing.
        if (presentJavaLangObjectNull) {


            present.sort();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): present
        flag 1 (0x2L): null
    flag mapping end*/
}
