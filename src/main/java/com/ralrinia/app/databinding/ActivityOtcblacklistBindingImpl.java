/*
 * Drives the visibility of the blacklist screen's list and empty view from the isEmpty and
 * noResult ObservableInts of a Blacklist model. setBlacklist and the three observer callbacks only
 * set bits in mDirtyFlags and request a rebind. executeBindings takes and clears the bits,
 * registers observers on the current model's fields and passes their values to setVisibility. No
 * listeners or text are bound here, so the other views are exposed only through the parent class's
 * fields.
 */
package com.ralrinia.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

public class ActivityOtcblacklistBindingImpl extends ActivityOtcblacklistBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views located by id fill bindings slots 3 to 11. Slots 0 to 2 hold the root
        // RelativeLayout, recyclerView and emptyView, which mapBindings finds without an entry
        // here.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.contact, 5);
        sViewsWithIds.put(R.id.search_someone, 6);
        sViewsWithIds.put(R.id.layout_official_waiter, 7);
        sViewsWithIds.put(R.id.tv_official_waiter_count, 8);
        sViewsWithIds.put(R.id.layout_group_chat, 9);
        sViewsWithIds.put(R.id.tv_group_chat_count, 10);
        sViewsWithIds.put(R.id.share_add_contact_sidebar, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityOtcblacklistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityOtcblacklistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 gives observer slot 0 to isEmpty, slot 1 to the Blacklist and
        // slot 2 to noResult, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[5]
            , (com.ralrinia.app.customview.TribeEmptyView) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.SearchView) bindings[6]
            , (com.ralrinia.app.customview.contact.IndexBar) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            );
        this.emptyView.setTag(null);
        // The root view is kept in its own field because the parent class holds no reference to
        // it. Its tag is cleared like those of the other bound views.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 3 is set, but both visibility masks include 0x8, since 0x8 & 0xe and
                // 0x8 & 0xb are both nonzero. A full pass therefore updates both views.
                mDirtyFlags = 0x8L;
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
        // Returns false for any other id, so the Blacklist is the only variable that can be set
        // through this path.
        if (3 == variableId) {
            setBlacklist((com.ralrinia.app.protocol.btckan.GetOTCBlacklistTask.Blacklist) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBlacklist(@Nullable com.ralrinia.app.protocol.btckan.GetOTCBlacklistTask.Blacklist Blacklist) {
        // Moves the slot-1 observer onto the new model, so notifications from the old model stop
        // marking this binding dirty.
        updateRegistration(1, Blacklist);
        this.mBlacklist = Blacklist;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case matches the slot that was given to updateRegistration; unknown slots return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeBlacklistIsEmpty((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeBlacklist((com.ralrinia.app.protocol.btckan.GetOTCBlacklistTask.Blacklist) object, fieldId);
            case 2 :
                return onChangeBlacklistNoResult((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBlacklistIsEmpty(androidx.databinding.ObservableInt BlacklistIsEmpty, int fieldId) {
        // Only field id 0 marks the isEmpty slot dirty; other ids return false. The same rule
        // holds for the two handlers below.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBlacklist(com.ralrinia.app.protocol.btckan.GetOTCBlacklistTask.Blacklist Blacklist, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBlacklistNoResult(androidx.databinding.ObservableInt BlacklistNoResult, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing the flags under the lock lets a change that arrives mid-pass set
            // bits for the next pass instead of being cleared unseen.
            mDirtyFlags = 0;
        }
        int blacklistIsEmptyGet = 0;
        int blacklistNoResultGet = 0;
        androidx.databinding.ObservableInt blacklistIsEmpty = null;
        com.ralrinia.app.protocol.btckan.GetOTCBlacklistTask.Blacklist blacklist = mBlacklist;
        androidx.databinding.ObservableInt blacklistNoResult = null;

        // 0xf is the union of the two masks below, so all reads are skipped when no bit is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xb is flags 0, 1 and 3: the isEmpty field, the model and the initial pass. For
            // example, after only noResult changes the bits are 0x4. Since 0x4 & 0xb is 0,
            // recyclerView is left alone, while 0x4 & 0xe updates emptyView.
            if ((dirtyFlags & 0xbL) != 0) {



                    if (blacklist != null) {
                        // read blacklist.isEmpty
                        blacklistIsEmpty = blacklist.getIsEmpty();
                    }
                    // Registers slot 0 on the current isEmpty field on every pass, so a replaced
                    // model or field is followed. A null leaves the slot unobserved.
                    updateRegistration(0, blacklistIsEmpty);


                    if (blacklistIsEmpty != null) {
                        // read blacklist.isEmpty.get()
                        blacklistIsEmptyGet = blacklistIsEmpty.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {



                    if (blacklist != null) {
                        // read blacklist.noResult
                        blacklistNoResult = blacklist.getNoResult();
                    }
                    // Registers slot 2 on noResult in the same way.
                    updateRegistration(2, blacklistNoResult);


                    if (blacklistNoResult != null) {
                        // read blacklist.noResult.get()
                        blacklistNoResultGet = blacklistNoResult.get();
                    }
            }
        }
        // the observed values are visibility constants
        if ((dirtyFlags & 0xeL) != 0) {

            // With a null model or field the value stays 0, which is View.VISIBLE, so the empty
            // view is shown.
            this.emptyView.setVisibility(blacklistNoResultGet);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Likewise, a missing isEmpty value leaves recyclerView at 0, so it stays visible.
            this.recyclerView.setVisibility(blacklistIsEmptyGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): blacklist.isEmpty
        flag 1 (0x2L): blacklist
        flag 2 (0x4L): blacklist.noResult
        flag 3 (0x8L): null
    flag mapping end*/
}
