/*
 * Concrete binding that fills ActivityBuyVoiceServiceBinding's fields and writes the VoiceDao's
 * user nickname and phone into the name and phone TextViews. The constructor maps the inflated
 * tree into an array, hands its entries to the superclass and calls invalidateAll. setVoiceDao and
 * observable change callbacks set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes those bits under a lock and pushes the values. Bit 0x1 tracks the VoiceDao and bit 0x2
 * forces a full refresh.
 */
package com.ralrinia.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralrinia.app.R;

public class ActivityBuyVoiceServiceBindingImpl extends ActivityBuyVoiceServiceBinding {

    /**
     * No included sub-layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root. Slots 1 and 2 (name
     * and phone) are absent because mapBindings finds bound views by their binding tags rather
     * than by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.address_icon, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.user_view, 6);
        sViewsWithIds.put(R.id.avatar_view, 7);
        sViewsWithIds.put(R.id.status, 8);
        sViewsWithIds.put(R.id.phone_icon, 9);
        sViewsWithIds.put(R.id.modify_phone, 10);
        sViewsWithIds.put(R.id.line, 11);
        sViewsWithIds.put(R.id.hint, 12);
        sViewsWithIds.put(R.id.service_list, 13);
        sViewsWithIds.put(R.id.pay, 14);
        sViewsWithIds.put(R.id.pay_layout, 15);
        sViewsWithIds.put(R.id.unit, 16);
        sViewsWithIds.put(R.id.price, 17);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * 18 is the bindings array length: the root at 0, the two bound text views at 1 and 2, and the
     * fifteen id-mapped views at 3 through 17.
     */
    public ActivityBuyVoiceServiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityBuyVoiceServiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, reserving observable slot 0 for the VoiceDao registered
        // in setVoiceDao.
        super(bindingComponent, root, 1
            , (com.joanzapata.iconify.widget.IconTextView) bindings[4]
            , (com.ralrinia.app.customview.VipAvatarView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tags removes the binding markers that mapBindings used to locate these
        // views.
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.phone.setTag(null);
        // Stores this binding on the root, so a later bind call on the same view returns it
        // instead of building another.
        setRootTag(root);
        // Marks everything dirty so the first pass writes name and phone even if setVoiceDao is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the 0x2 bit rather than OR-ing it, which replaces any pending bits. 0x2
                // lies inside the 0x3 mask checked by executeBindings, so a full rebind always
                // rewrites both texts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 30 is the generated id for the voiceDao variable. Any other id leaves this binding
        // unchanged and returns false, so the caller knows the variable was not recognised.
        if (30 == variableId) {
            setVoiceDao((com.ralrinia.app.protocol.btckan.GetVoiceListTask.VoiceDao) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVoiceDao(@Nullable com.ralrinia.app.protocol.btckan.GetVoiceListTask.VoiceDao VoiceDao) {
        // Registers in slot 0 so changes raised by an observable VoiceDao reach onFieldChange.
        // Passing a new object or null replaces the earlier registration.
        updateRegistration(0, VoiceDao);
        this.mVoiceDao = VoiceDao;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that the voiceDao property changed, using the same id
        // 30.
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered slot, so any other id falls through to false.
                return onChangeVoiceDao((com.ralrinia.app.protocol.btckan.GetVoiceListTask.VoiceDao) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVoiceDao(com.ralrinia.app.protocol.btckan.GetVoiceListTask.VoiceDao VoiceDao, int fieldId) {
        // Only fieldId 0 marks the VoiceDao dirty. Other property ids return false and trigger no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock. Changes that arrive during the rest of
            // this method set fresh bits and are picked up by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralrinia.app.protocol.btckan.GetVoiceListTask.VoiceDao voiceDao = mVoiceDao;
        java.lang.String voiceDaoUserInfoPhone = null;
        com.ralrinia.app.protocol.btckan.GetVoiceListTask.VoiceDao.UserInfoBean voiceDaoUserInfo = null;
        java.lang.String voiceDaoUserInfoNickname = null;

        // Either bit triggers a read: 0x1 from a new or changed VoiceDao, 0x2 from invalidateAll.
        // For example, 0x2 & 0x3 = 0x2, which is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each level is null-checked, so a null VoiceDao or null user_info leaves both
                // strings null instead of throwing.
                if (voiceDao != null) {
                    // read voiceDao.user_info
                    voiceDaoUserInfo = voiceDao.getUser_info();
                }


                if (voiceDaoUserInfo != null) {
                    // read voiceDao.user_info.phone
                    voiceDaoUserInfoPhone = voiceDaoUserInfo.getPhone();
                    // read voiceDao.user_info.nickname
                    voiceDaoUserInfoNickname = voiceDaoUserInfo.getNickname();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Null strings are passed through, so setting a null VoiceDao empties the name and
            // phone views.
            TextViewBindingAdapter.setText(this.name, voiceDaoUserInfoNickname);
            TextViewBindingAdapter.setText(this.phone, voiceDaoUserInfoPhone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): voiceDao
        flag 1 (0x2L): null
    flag mapping end*/
}
