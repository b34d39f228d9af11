/*
 * Keeps the reply-message setting views in step with a BusinessSetting and a MyClick handler
 * through dirty bits in mDirtyFlags. Setters and observable-change callbacks only set bits and
 * request a rebind. executeBindings later takes and clears the bits under the lock and updates
 * only the views whose masks match. The message box is two-way: the inverse listener copies edited
 * text back into businessSetting.replyMsg, and a click on the confirm view is routed through
 * mCallback1 to myClick.confirm().
 */
package com.ralrinia.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

public class ActivityOtcReplyMsgSettingBindingImpl extends ActivityOtcReplyMsgSettingBinding implements com.ralrinia.app.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views found by id go to bindings slots 4 (toolbar) and 5 (title). Slots 0 to 3 hold the
        // other views that mapBindings finds, as the casts in the private constructor show.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.title, 5);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityOtcReplyMsgSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and returns an array of 6 entries, indexed as
        // sViewsWithIds and the layout describe.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityOtcReplyMsgSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves observer slot 0 for the BusinessSetting and slot 1 for
        // its replyMsgLenth field. These match the updateRegistration calls and the onFieldChange
        // cases.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        // Clears the tags on the bound views once mapBindings has located them; setRootTag then
        // ties the root view to this binding.
        this.confirm.setTag(null);
        this.mainContent.setTag(null);
        this.message.setTag(null);
        this.textLength.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.ralrinia.app.generated.callback.OnClickListener(this, 1);
        // Schedules the first binding pass with flag 0x8, the only flag under which the click
        // listener and the text watcher are attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 3 (0x8) is set, yet every mask in executeBindings includes it. Both
                // 0x8 & 0xb and 0x8 & 0x9 are 0x8, so all views are rebound and the listeners are
                // attached again.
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
        // Returns false for any id other than the two variables here, telling the caller that the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (17 == variableId) {
            setMyClick((com.ralrinia.app.main.trade.otc.OTCReplyMsgSettingActivity.MyClick) variable);
        }
        else if (4 == variableId) {
            setBusinessSetting((com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMyClick(@Nullable com.ralrinia.app.main.trade.otc.OTCReplyMsgSettingActivity.MyClick MyClick) {
        this.mMyClick = MyClick;
        synchronized(this) {
            // No mask in executeBindings includes 0x4, so this rebind changes no views. The click
            // handler reads mMyClick at click time instead.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setBusinessSetting(@Nullable com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting BusinessSetting) {
        // Moves the slot-0 observer from the previous BusinessSetting to the new one, so
        // notifications from the old object no longer mark this binding dirty.
        updateRegistration(0, BusinessSetting);
        this.mBusinessSetting = BusinessSetting;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration; any other slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeBusinessSetting((com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting) object, fieldId);
            case 1 :
                return onChangeBusinessSettingReplyMsgLenth((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBusinessSetting(com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting BusinessSetting, int fieldId) {
        // Only a change reported with field id 0 marks the binding dirty. A change to any other
        // property id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBusinessSettingReplyMsgLenth(androidx.databinding.ObservableField<java.lang.String> BusinessSettingReplyMsgLenth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a copy and zeroing the flags under the lock means a setter that runs during
            // this pass sets fresh bits for the next pass instead of having them lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int businessSettingReplyMsgLimit = 0;
        java.lang.String businessSettingReplyMsg = null;
        java.lang.String businessSettingReplyMsgLenthGet = null;
        com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting businessSetting = mBusinessSetting;
        androidx.databinding.ObservableField<java.lang.String> businessSettingReplyMsgLenth = null;

        // Mask 0xb covers the model, its replyMsgLenth field and the initial flag. For example, a
        // change to replyMsgLenth alone leaves 0x2. Since 0x2 & 0xb is nonzero, textLength
        // updates; since 0x2 & 0x9 is 0, the message box keeps its text.
        if ((dirtyFlags & 0xbL) != 0) {



                if (businessSetting != null) {
                    // read businessSetting.replyMsgLenth
                    businessSettingReplyMsgLenth = businessSetting.getReplyMsgLenth();
                }
                // Registers slot 1 again on each pass, so the listener follows whichever
                // ObservableField the current model holds. A null model or field leaves nothing
                // observed in that slot.
                updateRegistration(1, businessSettingReplyMsgLenth);


                if (businessSettingReplyMsgLenth != null) {
                    // read businessSetting.replyMsgLenth.get()
                    businessSettingReplyMsgLenthGet = businessSettingReplyMsgLenth.get();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null model the limit stays 0 and the message stays null, and these
                // defaults are still written to the message box below.
                if (businessSetting != null) {
                    // read businessSetting.replyMsgLimit
                    businessSettingReplyMsgLimit = businessSetting.getReplyMsgLimit();
                    // read businessSetting.replyMsg
                    businessSettingReplyMsg = businessSetting.getReplyMsg();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.confirm.setOnClickListener(mCallback1);
            // The last argument is the inverse listener, so every edit in message is written back
            // through messageandroidTextAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.message, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, messageandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.message, businessSettingReplyMsgLimit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.message, businessSettingReplyMsg);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLength, businessSettingReplyMsgLenthGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // myClick
        com.ralrinia.app.main.trade.otc.OTCReplyMsgSettingActivity.MyClick myClick = mMyClick;
        // myClick != null
        boolean myClickJavaLangObjectNull = false;



        // sourceId is not consulted. When the handler is null, the click is dropped.
        myClickJavaLangObjectNull = (myClick) != (null);
        if (myClickJavaLangObjectNull) {




            myClick.confirm();
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener messageandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of businessSetting.replyMsg
            //         is businessSetting.setReplyMsg((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(message);
            // localize variables for thread safety
            // businessSetting != null
            boolean businessSettingJavaLangObjectNull = false;
            // businessSetting
            com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting businessSetting = mBusinessSetting;



            // When no BusinessSetting is set, the edited text is not stored anywhere.
            businessSettingJavaLangObjectNull = (businessSetting) != (null);
            if (businessSettingJavaLangObjectNull) {




                businessSetting.setReplyMsg(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): businessSetting
        flag 1 (0x2L): businessSetting.replyMsgLenth
        flag 2 (0x4L): myClick
        flag 3 (0x8L): null
    flag mapping end*/
}
