/*
 * Keeps the intro editor's two views and the Intro's introStr in sync in both directions. In the
 * forward direction, setIntro or a change to the observed introStr sets a dirty bit and schedules
 * executeBindings, which reads the string, writes it into introContent and writes its length into
 * currentNum. In the reverse direction, a text watcher installed on the first pass calls
 * introContentandroidTextAttrChanged, which stores the edited text into introStr. Three dirty bits
 * carry this: 0x1 for introStr, 0x2 for intro and 0x4 for the one-time setup.
 */
package com.ralrinia.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.main.my.UserIntroEditorActivity;

public class ActivityUserIntroEditorBindingImpl extends ActivityUserIntroEditorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id table is used; mapBindings still fills slot 0 with the root, slot 1 with
        // introContent and slot 2 with currentNum, which is how the constructor's casts read them.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener introContentandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs whenever the EditText text changes. The null checks on intro and introStr turn an
        // edit with no Intro, or an Intro without its field, into a no-op.
        @Override
        public void onChange() {
            // writes the edited text back into intro.introStr
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(introContent);
            // intro.introStr != null
            boolean introIntroStrJavaLangObjectNull = false;
            // intro != null
            boolean introJavaLangObjectNull = false;
            // intro
            UserIntroEditorActivity.Intro intro = mIntro;
            // intro.introStr
            androidx.databinding.ObservableField<java.lang.String> introIntroStr = null;

            introJavaLangObjectNull = (intro) != (null);
            if (introJavaLangObjectNull) {

                introIntroStr = intro.getIntroStr();

                introIntroStrJavaLangObjectNull = (introIntroStr) != (null);
                if (introIntroStrJavaLangObjectNull) {

                    // Setting the field notifies its observers, including this binding, which then
                    // marks 0x1 and schedules a rebind that writes the new length into currentNum.
                    introIntroStr.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public ActivityUserIntroEditorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root and the two views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityUserIntroEditorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class that one observable field is tracked: the introStr registered
        // under local id 0 in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[1]
            );
        // The view tags are cleared now that mapping is done, and setRootTag then attaches this
        // binding to the root.
        this.currentNum.setTag(null);
        this.introContent.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets only 0x4, but executeBindings tests 0x7 for the text, so the first pass still fills
        // both views and also installs the watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is enough here: the 0x7 mask for the text includes it, and installing the
                // watcher tests 0x4 alone.
                mDirtyFlags = 0x4L;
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
        // 14 is the id this binding passes to notifyPropertyChanged for intro; any other id
        // returns false and stores nothing.
        if (14 == variableId) {
            setIntro((UserIntroEditorActivity.Intro) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIntro(@Nullable UserIntroEditorActivity.Intro Intro) {
        // The field is assigned before the flag is raised, so the pass that requestRebind
        // schedules reads the new Intro.
        this.mIntro = Intro;
        synchronized(this) {
            // 0x2 marks intro as changed; it is ORed in so that bits already pending are kept.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the introStr registration made in executeBindings; any other id is
                // ignored.
                return onChangeIntroIntroStr((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIntroIntroStr(androidx.databinding.ObservableField<java.lang.String> IntroIntroStr, int fieldId) {
        // fieldId 0 is what ObservableField.set reports for a new value; any other id leaves the
        // flags unchanged.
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
            // The flags are copied and cleared under the lock, so a change that arrives during the
            // pass sets fresh bits and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // intro
        UserIntroEditorActivity.Intro intro = mIntro;
        // intro.introStr.get()
        java.lang.String introIntroStrGet = null;
        // intro.introStr
        androidx.databinding.ObservableField<java.lang.String> introIntroStr = null;
        // intro.introStr.get().length()
        int introIntroStrGetLength = 0;
        // String.valueOf(intro.introStr.get().length())
        java.lang.String introIntroStrGetLengthJavaLangStringValueOfIntroIntroStrGetLength = null;

        // Any of the three bits re-reads the text, because the Intro and its field can each be
        // replaced.
        if ((dirtyFlags & 0x7L) != 0) {

                if (intro != null) {
                    // read intro.introStr
                    introIntroStr = intro.getIntroStr();
                }
                // Registering on every pass moves the listener to the current introStr and drops
                // the previous one; a null value just unregisters.
                updateRegistration(0, introIntroStr);

                if (introIntroStr != null) {
                    // read intro.introStr.get()
                    introIntroStrGet = introIntroStr.get();
                }

                if (introIntroStrGet != null) {
                    // read intro.introStr.get().length()
                    introIntroStrGetLength = introIntroStrGet.length();
                }

                // read String.valueOf(intro.introStr.get().length())
                introIntroStrGetLengthJavaLangStringValueOfIntroIntroStrGetLength = java.lang.String.valueOf(introIntroStrGetLength);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentNum, introIntroStrGetLengthJavaLangStringValueOfIntroIntroStrGetLength);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.introContent, introIntroStrGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on the first pass, since only invalidateAll sets 0x4. The three null
            // callbacks leave just the change listener that writes edits back into introStr.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.introContent, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, introContentandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): intro.introStr
        flag 1 (0x2L): intro
        flag 2 (0x4L): null
    flag mapping end*/
}
