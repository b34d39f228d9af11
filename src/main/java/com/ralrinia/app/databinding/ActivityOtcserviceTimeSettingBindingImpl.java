/*
 * Keeps the service-time screen in step with a BusinessSetting model: startTime and endTime show
 * its service start and end and write edits back, layoutFrom and layoutTo call the Presenter's
 * showStartTime and showEndTime, and confirm passes the model to Presenter.confirm. Setters and
 * the model's change callback OR bits into mDirtyFlags and request a rebind; executeBindings takes
 * and clears the bits under the lock and updates only the views whose inputs changed. The three
 * click listeners share _internalCallbackOnClick and are told apart by the id each was built with.
 */
package com.ralrinia.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.ralrinia.app.R;
import com.ralrinia.app.main.trade.otc.OTCServiceTimeSettingActivity;
import com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask;

/**
 * Implements the callback Listener so all three click listeners route to _internalCallbackOnClick.
 */
public class ActivityOtcserviceTimeSettingBindingImpl extends ActivityOtcserviceTimeSettingBinding implements com.ralrinia.app.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Nine id-only views take slots 6 to 14; slots 0 to 5 hold the tagged views, so
        // mapBindings is given 15 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.wallet_toolbar_content, 7);
        sViewsWithIds.put(R.id.direction_layout, 8);
        sViewsWithIds.put(R.id.from, 9);
        sViewsWithIds.put(R.id.from_text, 10);
        sViewsWithIds.put(R.id.icon, 11);
        sViewsWithIds.put(R.id.more, 12);
        sViewsWithIds.put(R.id.to, 13);
        sViewsWithIds.put(R.id.icon1, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // bit flags of the bindings waiting for a rebind
    private long mDirtyFlags = -1L;

    public ActivityOtcserviceTimeSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityOtcserviceTimeSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one observable is tracked, the BusinessSetting at local field 0; the service times
        // are plain getters on it, not observable fields.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[11]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.joanzapata.iconify.widget.IconTextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            );
        // Clears the layout tags used to find the tagged views once they are mapped.
        this.confirm.setTag(null);
        this.endTime.setTag(null);
        this.layoutFrom.setTag(null);
        this.layoutTo.setTag(null);
        // The root layout in slot 0 has no public field, so it is held privately here.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.startTime.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new com.ralrinia.app.generated.callback.OnClickListener(this, 2);
        mCallback20 = new com.ralrinia.app.generated.callback.OnClickListener(this, 3);
        mCallback18 = new com.ralrinia.app.generated.callback.OnClickListener(this, 1);
        // First full bind; both text watcher fields are already set because field initialisers run
        // before this constructor body.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 means everything: the listener block tests it alone and the text block tests
                // 0x5, which includes it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means some view still owes a rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 21 and 4 are the ids the setters pass to notifyPropertyChanged; any other id returns
        // false.
        if (21 == variableId) {
            setPresenter((OTCServiceTimeSettingActivity.Presenter) variable);
        }
        else if (4 == variableId) {
            setBusinessSetting((GetOTCBusinessSettingTask.BusinessSetting) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable OTCServiceTimeSettingActivity.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // No branch of executeBindings tests 0x2, because every presenter call reads
            // mPresenter at tap time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public void setBusinessSetting(@Nullable GetOTCBusinessSettingTask.BusinessSetting BusinessSetting) {
        // Moves the change listener at local field 0 to the new model; null only drops the old
        // registration.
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
        switch (localFieldId) {
            case 0 :
                return onChangeBusinessSetting((GetOTCBusinessSettingTask.BusinessSetting) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBusinessSetting(GetOTCBusinessSettingTask.BusinessSetting BusinessSetting, int fieldId) {
        // Only a change of all properties (id 0) re-reads the times; a single-property change
        // returns false and the views keep their text.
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
            // Taking and clearing under the lock means a change arriving mid-pass sets fresh bits
            // and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String businessSettingServiceEnd = null;
        com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting businessSetting = mBusinessSetting;
        java.lang.String businessSettingServiceStart = null;

        // 0x5 is the model bit 0x1 plus the full bit 0x4; with a null model both strings stay null
        // and both views get null text.
        if ((dirtyFlags & 0x5L) != 0) {



                if (businessSetting != null) {
                    // read businessSetting.serviceEnd
                    businessSettingServiceEnd = businessSetting.getServiceEnd();
                    // read businessSetting.serviceStart
                    businessSettingServiceStart = businessSetting.getServiceStart();
                }
        }
        // Listeners and watchers are installed only on a full pass; they read mPresenter and
        // mBusinessSetting when they fire, so later setter calls need not reinstall them.
        if ((dirtyFlags & 0x4L) != 0) {

            this.confirm.setOnClickListener(mCallback20);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.endTime, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, endTimeandroidTextAttrChanged);
            this.layoutFrom.setOnClickListener(mCallback18);
            this.layoutTo.setOnClickListener(mCallback19);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.startTime, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, startTimeandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // setText leaves a view untouched when its text already equals the new value, so a
            // rebind after a typed edit does not rewrite it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.endTime, businessSettingServiceEnd);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startTime, businessSettingServiceStart);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each listener was given in the constructor.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // businessSetting
                com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting businessSetting = mBusinessSetting;
                // presenter
                com.ralrinia.app.main.trade.otc.OTCServiceTimeSettingActivity.Presenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                // Model and presenter are read into locals once; with no presenter the tap is
                // ignored, while a null model is still passed on to confirm.
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.confirm(businessSetting);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                com.ralrinia.app.main.trade.otc.OTCServiceTimeSettingActivity.Presenter presenter = mPresenter;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.showEndTime();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // presenter
                com.ralrinia.app.main.trade.otc.OTCServiceTimeSettingActivity.Presenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.showStartTime();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener endTimeandroidTextAttrChanged = new InverseBindingListener() {
        // Fired by the watcher on endTime after each change; copies its whole text into the
        // model's service end, and does nothing when no model is set.
        @Override
        public void onChange() {
            // Inverse of BusinessSetting.ServiceEnd
            //         is businessSetting.setServiceEnd((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(endTime);
            // localize variables for thread safety
            // businessSetting != null
            boolean businessSettingJavaLangObjectNull = false;
            // businessSetting
            com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting businessSetting = mBusinessSetting;



            businessSettingJavaLangObjectNull = (businessSetting) != (null);
            if (businessSettingJavaLangObjectNull) {




                businessSetting.setServiceEnd(((java.lang.String) (callbackArg0)));
            }
        }
    };
    private InverseBindingListener startTimeandroidTextAttrChanged = new InverseBindingListener() {
        // Same as the handler above, for startTime and the model's service start.
        @Override
        public void onChange() {
            // Inverse of BusinessSetting.ServiceStart
            //         is businessSetting.setServiceStart((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(startTime);
            // localize variables for thread safety
            // businessSetting != null
            boolean businessSettingJavaLangObjectNull = false;
            // businessSetting
            com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting businessSetting = mBusinessSetting;



            businessSettingJavaLangObjectNull = (businessSetting) != (null);
            if (businessSettingJavaLangObjectNull) {




                businessSetting.setServiceStart(((java.lang.String) (callbackArg0)));
            }
        }
    };
    // Listeners
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback20;
    private final android.view.View.OnClickListener mCallback18;
}
