/*
 * Keeps the leave-message screen in step with a BusinessSetting model: its slogan fills the
 * message EditText both ways, its slogan length (or a default when that is null) fills textLength,
 * and tapping confirm calls MyClick.confirm. Setters and observable change callbacks only OR bits
 * into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under
 * the object lock and updates just the views whose inputs changed. Text typed into message travels
 * back through messageandroidTextAttrChanged into setSlogan on the current model.
 */
package com.ralrinia.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.ralrinia.app.R;
import com.ralrinia.app.main.trade.otc.OTCLeaveMessageActivity;
import com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask;

/**
 * Implements the callback Listener so the click listener built in the constructor sends taps to
 * _internalCallbackOnClick.
 */
public class ActivityOtcleaveMessageBindingImpl extends ActivityOtcleaveMessageBinding implements com.ralrinia.app.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no binding expressions: mapBindings puts the toolbar in slot 4 and
        // the title in slot 5, after the four tagged views in slots 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.title, 5);
    }
    // bit flags of the bindings waiting for a rebind
    private long mDirtyFlags = -1L;

    public ActivityOtcleaveMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityOtcleaveMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of tracked observables: local field 0 is the slogan length field and 1
        // is the BusinessSetting, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        // Clears the layout tags that were used to find these views once they are mapped.
        this.confirm.setTag(null);
        this.mainContent.setTag(null);
        this.message.setTag(null);
        this.textLength.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.ralrinia.app.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind; messageandroidTextAttrChanged is already set because
        // field initialisers run before this constructor body.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 means everything: each mask that guards a view update (0xb, 0xa, 0x8)
                // includes it, so earlier bits can simply be replaced.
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
        // 17 and 4 are the ids the setters pass to notifyPropertyChanged; any other id returns
        // false, meaning this layout has no such variable.
        if (17 == variableId) {
            setMyClick((OTCLeaveMessageActivity.MyClick) variable);
        }
        else if (4 == variableId) {
            setBusinessSetting((GetOTCBusinessSettingTask.BusinessSetting) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMyClick(@Nullable OTCLeaveMessageActivity.MyClick MyClick) {
        this.mMyClick = MyClick;
        synchronized(this) {
            // No branch of executeBindings tests 0x4, because the click callback reads mMyClick at
            // tap time and no view depends on it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setBusinessSetting(@Nullable GetOTCBusinessSettingTask.BusinessSetting BusinessSetting) {
        // Moves the change listener at local field 1 from the old model to this one, so its
        // notifications reach onFieldChange; null only drops the old registration.
        updateRegistration(1, BusinessSetting);
        this.mBusinessSetting = BusinessSetting;
        synchronized(this) {
            // 0x2 feeds both the slogan branch (mask 0xa) and the length branch (mask 0xb) of
            // executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBusinessSettingSloganLenth((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeBusinessSetting((GetOTCBusinessSettingTask.BusinessSetting) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBusinessSettingSloganLenth(androidx.databinding.ObservableField<java.lang.String> BusinessSettingSloganLenth, int fieldId) {
        // Field id 0 is what an observable reports when all its properties changed, which is what
        // ObservableField.set sends; other ids cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBusinessSetting(GetOTCBusinessSettingTask.BusinessSetting BusinessSetting, int fieldId) {
        // Only a whole-object change of the model re-reads slogan and length; a single-property
        // change returns false and the views keep their text.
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
            // Taking and clearing under the lock means a setter that runs during this pass sets
            // fresh bits and triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> businessSettingSloganLenth = null;
        // The model is read once so every branch below works on the same instance even if a setter
        // swaps it meanwhile.
        com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting businessSetting = mBusinessSetting;
        boolean businessSettingSloganLenthGetJavaLangObjectNull = false;
        java.lang.String textLengthAndroidTextString = null;
        java.lang.String businessSettingSloganLenthGet = null;
        java.lang.String businessSettingGetSlogan = null;
        java.lang.String businessSettingSloganLenthDeauft = null;

        // 0xb is 0x1, 0x2 and 0x8: the length text is recomputed when the length field, the model
        // or everything changed.
        if ((dirtyFlags & 0xbL) != 0) {


                if (businessSetting != null) {
                    // read businessSetting.sloganLenth
                    businessSettingSloganLenth = businessSetting.getSloganLenth();
                }
                // Re-registers on the current length field, which may be a new object after the
                // model changed; with no model this passes null and only unregisters.
                updateRegistration(0, businessSettingSloganLenth);


                if (businessSettingSloganLenth != null) {
                    // read BusinessSetting.SloganLenth.get()
                    businessSettingSloganLenthGet = businessSettingSloganLenth.get();
                }


                // with no length text the default text is shown instead
                businessSettingSloganLenthGetJavaLangObjectNull = (businessSettingSloganLenthGet) == (null);
                // Sets a bit only in the local copy, never in mDirtyFlags: 0x20 when the length is
                // null so the default is fetched below, 0x10 otherwise.
                if (businessSettingSloganLenthGetJavaLangObjectNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
        }
        // 0xa is 0x2 and 0x8: the slogan is a plain getter on the model, not an observable field,
        // so only a model or full change re-reads it.
        if ((dirtyFlags & 0xaL) != 0) {



                if (businessSetting != null) {
                    // read businessSetting.getSlogan()
                    businessSettingGetSlogan = businessSetting.getSlogan();
                }
        }
        // Example: a length field holding null sets 0x20 above, so the default is read here and
        // shown; a field holding "12" skips this block and "12" is shown. With no model at all,
        // both stay null and textLength gets null text.
        if ((dirtyFlags & 0x20L) != 0) {



                if (businessSetting != null) {
                    // read businessSetting.getSloganLenth_Deauft()
                    businessSettingSloganLenthDeauft = businessSetting.getSloganLenth_Deauft();
                }
        }

        if ((dirtyFlags & 0xbL) != 0) {



                // read (BusinessSetting.SloganLenth.get() == null) ? (BusinessSetting.getSloganLenth_Deauft()) : (BusinessSetting.SloganLenth.get())
                textLengthAndroidTextString = ((businessSettingSloganLenthGetJavaLangObjectNull) ? (businessSettingSloganLenthDeauft) : (businessSettingSloganLenthGet));
        }
        // The click listener and text watcher are installed only on a full pass; they read the
        // current handler and model when they fire, so later setter calls need not reinstall them.
        if ((dirtyFlags & 0x8L) != 0) {

            this.confirm.setOnClickListener(mCallback17);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.message, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, messageandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // TextViewBindingAdapter.setText leaves the view untouched when the new text equals
            // the current one, so a rebind after a typed edit does not rewrite the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.message, businessSettingGetSlogan);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLength, textLengthAndroidTextString);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // myClick
        com.ralrinia.app.main.trade.otc.OTCLeaveMessageActivity.MyClick myClick = mMyClick;
        // myClick != null
        boolean myClickJavaLangObjectNull = false;



        // The handler is copied to a local and checked once, so a tap with no MyClick set is
        // ignored; sourceId is not checked because only one click listener exists here.
        myClickJavaLangObjectNull = (myClick) != (null);
        if (myClickJavaLangObjectNull) {


            myClick.confirm();
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener messageandroidTextAttrChanged = new InverseBindingListener() {
        // Fired by the watcher on message after each edit; copies the whole current text into the
        // model's slogan.
        @Override
        public void onChange() {
            // Inverse of BusinessSetting.Slogan
            //         is businessSetting.setSlogan((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(message);
            // localize variables for thread safety
            // businessSetting
            com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting businessSetting = mBusinessSetting;
            // businessSetting != null
            boolean businessSettingJavaLangObjectNull = false;



            // With no model set, the edit stays only in the EditText.
            businessSettingJavaLangObjectNull = (businessSetting) != (null);
            if (businessSettingJavaLangObjectNull) {




                businessSetting.setSlogan(((java.lang.String) (callbackArg0)));
            }
        }
    };
    // Listeners
    private final android.view.View.OnClickListener mCallback17;
}
