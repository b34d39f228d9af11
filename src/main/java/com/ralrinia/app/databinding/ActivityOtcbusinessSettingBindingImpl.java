/*
 * Drives the OTC business settings screen: it fills the base class's views from a
 * GetOTCBusinessSettingTask.BusinessSetting record and forwards taps on eight setting rows to the
 * presenter. Each change sets a bit in mDirtyFlags, following the flag mapping at the end of the
 * class: the setters, onFieldChange for observable sub-fields, and invalidateAll for a full
 * refresh. After requestRebind, executeBindings takes and clears those bits, reads only the values
 * whose masks they hit, re-registers on the observable fields it reads, and writes the results to
 * the views.
 */
package com.ralrinia.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

/**
 * Implementing the listener interface lets the eight click objects report back here by number, so
 * a single switch holds every presenter call.
 */
public class ActivityOtcbusinessSettingBindingImpl extends ActivityOtcbusinessSettingBinding implements com.ralrinia.app.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout includes no other layouts, so mapBindings has nothing extra to
     * expand.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that only need a field reference to their slots in the bindings array,
     * 21 to 34; mapBindings finds these views by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.user_message, 21);
        sViewsWithIds.put(R.id.avatar_area, 22);
        sViewsWithIds.put(R.id.vip_img, 23);
        sViewsWithIds.put(R.id.payment_text, 24);
        sViewsWithIds.put(R.id.icon1, 25);
        sViewsWithIds.put(R.id.responder_title, 26);
        sViewsWithIds.put(R.id.responder_icon, 27);
        sViewsWithIds.put(R.id.ad_text, 28);
        sViewsWithIds.put(R.id.ad_icon, 29);
        sViewsWithIds.put(R.id.icon3, 30);
        sViewsWithIds.put(R.id.icon4, 31);
        sViewsWithIds.put(R.id.icon46, 32);
        sViewsWithIds.put(R.id.icon5, 33);
        sViewsWithIds.put(R.id.icon6, 34);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * The root scroll view and its inner linear layout have no field in the base class, so they
     * are held here; the constructor clears their binding tags.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    /**
     * This field and the other mCallback fields are created once in the constructor and attached
     * to the rows on a full refresh. The number in a field's name is not the source id it reports.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    /**
     * mapBindings walks root and fills a 35-slot array: slots from sViewsWithIds are found by id,
     * and the other slots come from views the layout marks for binding. The array is then handed
     * to the private constructor.
     */
    public ActivityOtcbusinessSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type in the order the base constructor expects. The 6 matches
     * the local field ids 0 to 5 that onFieldChange handles.
     */
    private ActivityOtcbusinessSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (com.joanzapata.iconify.widget.IconTextView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[25]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[30]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[31]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[32]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[33]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[34]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[23]
            );
        // Clears the binding tags on the views the layout marked for binding, now that they have
        // been found. setRootTag then associates the root view with this binding.
        this.autoresponderSettings.setTag(null);
        this.avatar.setTag(null);
        this.blackListLayout.setTag(null);
        this.blacklistAmount.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.messageLayout.setTag(null);
        this.noMessage.setTag(null);
        this.orderHint.setTag(null);
        this.orderHintLayout.setTag(null);
        this.payment.setTag(null);
        this.paymentLayout.setTag(null);
        this.phoneLimit.setTag(null);
        this.phoneLimitLayout.setTag(null);
        this.phoneStatue.setTag(null);
        this.phonetLayout.setTag(null);
        this.registerTime.setTag(null);
        this.responder.setTag(null);
        this.serviceTime.setTag(null);
        this.serviceTimeLayout.setTag(null);
        this.userName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new com.ralrinia.app.generated.callback.OnClickListener(this, 8);
        // Source ids are 1 payment row, 2 autoresponder, 3 message, 4 service time, 5 phone limit,
        // 6 phone tip row, 7 order hint and 8 blacklist, matching the cases in
        // _internalCallbackOnClick.
        mCallback11 = new com.ralrinia.app.generated.callback.OnClickListener(this, 4);
        mCallback12 = new com.ralrinia.app.generated.callback.OnClickListener(this, 5);
        mCallback9 = new com.ralrinia.app.generated.callback.OnClickListener(this, 2);
        mCallback13 = new com.ralrinia.app.generated.callback.OnClickListener(this, 6);
        mCallback8 = new com.ralrinia.app.generated.callback.OnClickListener(this, 1);
        mCallback14 = new com.ralrinia.app.generated.callback.OnClickListener(this, 7);
        mCallback10 = new com.ralrinia.app.generated.callback.OnClickListener(this, 3);
        // The listeners must exist before the first pass runs, because the full-refresh branch
        // attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which also replaces the all-ones starting value. Bit
                // 0x100 is in every mask executeBindings tests, so it alone makes every section
                // run.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until the next pass clears the flags, including the
            // presenter bit 0x40, which changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare, so a caller can tell the value was
        // not taken; a value of the wrong type fails in the cast.
        boolean variableSet = true;
        // 21: presenter
        if (21 == variableId) {
            setPresenter((com.ralrinia.app.main.trade.otc.OTCBusinessSettingActivity.Presenter) variable);
        }
        // 4: businessSetting
        else if (4 == variableId) {
            setBusinessSetting((com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.ralrinia.app.main.trade.otc.OTCBusinessSettingActivity.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x40 is outside every mask in executeBindings, so the pass requested below
            // rewrites nothing. A new presenter still takes effect because
            // _internalCallbackOnClick reads mPresenter when the click happens.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setBusinessSetting(@Nullable com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting BusinessSetting) {
        // Moves the change listener from the previous record to this one under local field id 5,
        // so changes on the old record stop reaching onFieldChange; null just drops the listener.
        updateRegistration(5, BusinessSetting);
        this.mBusinessSetting = BusinessSetting;
        synchronized(this) {
            // Bit 0x20 is in every view mask except the full-refresh one. Replacing the record
            // therefore refreshes all texts, the avatar and the phone tip row's visibility, but
            // leaves the click listeners untouched.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration: 0 to 4 are the observable string
        // fields read in executeBindings, and 5 is the record itself. Returning true tells the
        // base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeBusinessSettingPays((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeBusinessSettingPhoneLimit((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBusinessSettingReplyMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeBusinessSettingLeaveMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeBusinessSettingServiceTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeBusinessSetting((com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBusinessSettingPays(androidx.databinding.ObservableField<java.lang.String> BusinessSettingPays, int fieldId) {
        // Field id 0 is the id ObservableField.set reports for a change of the whole value. For
        // example, pays.set(text) lands here, sets 0x1, and on the next pass mask 0x121 rereads
        // pays into the payment view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBusinessSettingPhoneLimit(androidx.databinding.ObservableField<java.lang.String> BusinessSettingPhoneLimit, int fieldId) {
        // Same rule for phoneLimit: bit 0x2 makes mask 0x122 refresh the phoneLimit text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBusinessSettingReplyMessage(androidx.databinding.ObservableField<java.lang.String> BusinessSettingReplyMessage, int fieldId) {
        // Bit 0x4 makes mask 0x124 reread replyMessage into the responder view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBusinessSettingLeaveMessage(androidx.databinding.ObservableField<java.lang.String> BusinessSettingLeaveMessage, int fieldId) {
        // For example, leaveMessage.set(text) arrives with fieldId 0 and sets 0x8; mask 0x128 then
        // reads leaveMessage.get() into noMessage.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBusinessSettingServiceTime(androidx.databinding.ObservableField<java.lang.String> BusinessSettingServiceTime, int fieldId) {
        // Bit 0x10 makes mask 0x130 reread serviceTime into its text view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBusinessSetting(com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting BusinessSetting, int fieldId) {
        // A whole-record change sets the same bit as replacing the record, so every record-derived
        // view is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // 19: voiceNotifyDisplayControl
        else if (fieldId == 19) {
            // Field id 19 is the only record property watched on its own. Its bit 0x80 appears
            // only in masks 0x1bf and 0x1a0, so this change rereads notifySound into orderHint and
            // leaves the other views as they are.
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change that arrives while views are
        // being written sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once so the whole pass works from one record, even if setBusinessSetting
        // runs meanwhile; with a null record every value below stays null or 0.
        com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting businessSetting = mBusinessSetting;
        java.lang.String businessSettingPhoneLimitGet = null;
        androidx.databinding.ObservableField<java.lang.String> businessSettingPhoneLimit = null;
        java.lang.String notifySound = null;
        java.lang.String businessSettingLeaveMessageGet = null;
        java.lang.String businessSettingBlacklistCount = null;
        java.lang.String businessSettingReplyMessageGet = null;
        int voiceNotifyDisplayControl = 0;
        java.lang.String businessSettingServiceTimeGet = null;
        androidx.databinding.ObservableField<java.lang.String> businessSettingPays = null;
        androidx.databinding.ObservableField<java.lang.String> businessSettingReplyMessage = null;
        java.lang.String businessSettingTraderRegisterTime = null;
        java.lang.String businessSettingPaysGet = null;
        boolean businessSettingVoiceNotifyDisplayControlInt0 = false;
        java.lang.String businessSettingNickName = null;
        java.lang.String businessSettingAvatar = null;
        androidx.databinding.ObservableField<java.lang.String> businessSettingLeaveMessage = null;
        androidx.databinding.ObservableField<java.lang.String> businessSettingServiceTime = null;
        int businessSettingVoiceNotifyDisplayControlInt0ViewVISIBLEViewGONE = 0;
        java.lang.String businessSettingVoiceNotifyStatus = null;

        // 0x1bf covers bits 0 to 5, 7 and 8, so a pass with only the presenter bit skips all
        // reading.
        if ((dirtyFlags & 0x1bfL) != 0) {


            // Each observable block pairs its own bit with 0x120, meaning the record was replaced
            // or all was invalidated. It re-registers on the field object it finds as local field
            // 0, and passing null removes the old registration.
            if ((dirtyFlags & 0x121L) != 0) {

                    if (businessSetting != null) {
                        // read businessSetting.pays
                        businessSettingPays = businessSetting.getPays();
                    }
                    updateRegistration(0, businessSettingPays);


                    if (businessSettingPays != null) {
                        // read businessSetting.pays.get()
                        businessSettingPaysGet = businessSettingPays.get();
                    }
            }
            // Plain properties are reread only when the record is replaced or all is invalidated.
            // A voiceNotifyDisplayControl of 0, which is also the value left when the record is
            // null, makes phonetLayout VISIBLE; any other value, such as 1, makes it GONE.
            if ((dirtyFlags & 0x120L) != 0) {

                    if (businessSetting != null) {
                        // read businessSetting.blacklistCount
                        businessSettingBlacklistCount = businessSetting.getBlacklistCount();
                        // read businessSetting.traderRegisterTime
                        businessSettingTraderRegisterTime = businessSetting.getTraderRegisterTime();
                        // read businessSetting.nickName
                        businessSettingNickName = businessSetting.getNickName();
                        // read businessSetting.voiceNotifyStatus
                        businessSettingVoiceNotifyStatus = businessSetting.getVoiceNotifyStatus();
                        // read businessSetting.voiceNotifyDisplayControl
                        voiceNotifyDisplayControl = businessSetting.getVoiceNotifyDisplayControl();
                        // read businessSetting.avatar
                        businessSettingAvatar = businessSetting.getAvatar();
                    }


                    // read ((businessSetting.voiceNotifyDisplayControl) == (0))
                    businessSettingVoiceNotifyDisplayControlInt0 = ((voiceNotifyDisplayControl) == (0));
                if((dirtyFlags & 0x120L) != 0) {
                    if(businessSettingVoiceNotifyDisplayControlInt0) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read (businessSetting.voiceNotifyDisplayControl) == (0) ? View.VISIBLE : View.GONE
                    businessSettingVoiceNotifyDisplayControlInt0ViewVISIBLEViewGONE = ((businessSettingVoiceNotifyDisplayControlInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Same pattern for phoneLimit, registered as local field 1.
            if ((dirtyFlags & 0x122L) != 0) {

                    if (businessSetting != null) {
                        // read businessSetting.phoneLimit
                        businessSettingPhoneLimit = businessSetting.getPhoneLimit();
                    }
                    updateRegistration(1, businessSettingPhoneLimit);


                    if (businessSettingPhoneLimit != null) {
                        // read businessSetting.phoneLimit.get()
                        businessSettingPhoneLimitGet = businessSettingPhoneLimit.get();
                    }
            }
            // Same pattern for replyMessage, registered as local field 2.
            if ((dirtyFlags & 0x124L) != 0) {

                    if (businessSetting != null) {
                        // read businessSetting.replyMessage
                        businessSettingReplyMessage = businessSetting.getReplyMessage();
                    }
                    updateRegistration(2, businessSettingReplyMessage);


                    if (businessSettingReplyMessage != null) {
                        // read businessSetting.replyMessage.get()
                        businessSettingReplyMessageGet = businessSettingReplyMessage.get();
                    }
            }
            // notifySound is a plain property without its own observable, yet it is reread on bit
            // 0x80 as well as on a record change.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (businessSetting != null) {
                        // read businessSetting.notifySound
                        notifySound = businessSetting.getNotifySound();
                    }
            }
            // Same pattern for leaveMessage, registered as local field 3.
            if ((dirtyFlags & 0x128L) != 0) {

                    if (businessSetting != null) {
                        // read businessSetting.leaveMessage
                        businessSettingLeaveMessage = businessSetting.getLeaveMessage();
                    }
                    updateRegistration(3, businessSettingLeaveMessage);


                    if (businessSettingLeaveMessage != null) {
                        // read businessSetting.leaveMessage.get()
                        businessSettingLeaveMessageGet = businessSettingLeaveMessage.get();
                    }
            }
            // Same pattern for serviceTime, registered as local field 4.
            if ((dirtyFlags & 0x130L) != 0) {

                    if (businessSetting != null) {
                        // read businessSetting.serviceTime
                        businessSettingServiceTime = businessSetting.getServiceTime();
                    }
                    updateRegistration(4, businessSettingServiceTime);


                    if (businessSettingServiceTime != null) {
                        // read businessSetting.serviceTime.get()
                        businessSettingServiceTimeGet = businessSettingServiceTime.get();
                    }
            }
        }
        // The listeners are final and wrap this binding, so attaching them once on a full refresh
        // is enough for later passes.
        if ((dirtyFlags & 0x100L) != 0) {

            this.autoresponderSettings.setOnClickListener(mCallback9);
            this.blackListLayout.setOnClickListener(mCallback15);
            this.messageLayout.setOnClickListener(mCallback10);
            this.orderHintLayout.setOnClickListener(mCallback14);
            this.paymentLayout.setOnClickListener(mCallback8);
            this.phoneLimitLayout.setOnClickListener(mCallback12);
            this.phonetLayout.setOnClickListener(mCallback13);
            this.serviceTimeLayout.setOnClickListener(mCallback11);
        }
        // The avatar URL goes through ImageBindingAdapter.bindHeadImageUrl and the texts through
        // TextViewBindingAdapter.setText; with a null record each of them receives null.
        if ((dirtyFlags & 0x120L) != 0) {

            com.ralrinia.app.util.ImageBindingAdapter.bindHeadImageUrl(this.avatar, businessSettingAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.blacklistAmount, businessSettingBlacklistCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneStatue, businessSettingVoiceNotifyStatus);
            this.phonetLayout.setVisibility(businessSettingVoiceNotifyDisplayControlInt0ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerTime, businessSettingTraderRegisterTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, businessSettingNickName);
        }
        // Each remaining block writes a view under the same mask that read its value. A view is
        // therefore never overwritten with a null that came only from skipping its read.
        if ((dirtyFlags & 0x128L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noMessage, businessSettingLeaveMessageGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderHint, notifySound);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.payment, businessSettingPaysGet);
        }
        if ((dirtyFlags & 0x122L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneLimit, businessSettingPhoneLimitGet);
        }
        if ((dirtyFlags & 0x124L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.responder, businessSettingReplyMessageGet);
        }
        if ((dirtyFlags & 0x130L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serviceTime, businessSettingServiceTimeGet);
        }
    }
    /**
     * The listener objects call this with their source id. Reading mPresenter into a local keeps
     * the null check and the call on the same object, and a click while it is null does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter
        com.ralrinia.app.main.trade.otc.OTCBusinessSettingActivity.Presenter presenter = mPresenter;
        if (presenter == null) {
            return;
        }
        switch(sourceId) {
            case 1: {
                presenter.setPayWays();
                break;
            }case 2: {
                presenter.setAutoresponder();
                break;
            }case 3: {
                presenter.setLeaveMessage();
                break;
            }case 4: {
                presenter.setServiceTime();
                break;
            }case 5: {
                presenter.setPhoneLimit();
                break;
            }case 6: {
                presenter.setPhoneTip();
                break;
            }case 7: {
                presenter.setOrderRing();
                break;
            }case 8: {
                presenter.setBlackList();
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): businessSetting.pays
        flag 1 (0x2L): businessSetting.phoneLimit
        flag 2 (0x4L): businessSetting.replyMessage
        flag 3 (0x8L): businessSetting.leaveMessage
        flag 4 (0x10L): businessSetting.serviceTime
        flag 5 (0x20L): businessSetting
        flag 6 (0x40L): presenter
        flag 7 (0x80L): businessSetting.voiceNotifyDisplayControl
        flag 8 (0x100L): invalidate all
        flag 9 (0x200L): businessSetting.voiceNotifyDisplayControl != 0
        flag 10 (0x400L): businessSetting.voiceNotifyDisplayControl == 0
    flag mapping end*/
}
