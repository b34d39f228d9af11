/*
 * Gives typed access to the activity_otcbusiness_setting layout. It holds a final reference to
 * each named view, plus the two bindable variables: the business settings record and the
 * presenter. Static factories either inflate the layout or attach to a view that already holds it.
 * ActivityOtcbusinessSettingBindingImpl implements the abstract setters, copying the record's
 * values into these views and sending row clicks to the presenter. Callers get an instance through
 * inflate or bind, then call setBusinessSetting and setPresenter, and the getters return whatever
 * was last set.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.main.trade.otc.OTCBusinessSettingActivity;
import com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask;
import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Code that uses the layout depends only on this type's view fields and variable accessors. Each
 * view reference is assigned once, in the constructor, and cannot change afterwards because the
 * fields are final.
 */
public abstract class ActivityOtcbusinessSettingBinding extends ViewDataBinding {
    @NonNull
    public final IconTextView adIcon;
    @NonNull
    public final TextView adText;
    @NonNull
    public final RelativeLayout autoresponderSettings;
    @NonNull
    public final RoundedImageView avatar;
    @NonNull
    public final RelativeLayout avatarArea;
    @NonNull
    public final RelativeLayout blackListLayout;
    @NonNull
    public final TextView blacklistAmount;
    @NonNull
    public final IconTextView icon1;
    @NonNull
    public final IconTextView icon3;
    @NonNull
    public final IconTextView icon4;
    @NonNull
    public final IconTextView icon46;
    @NonNull
    public final IconTextView icon5;
    @NonNull
    public final IconTextView icon6;
    @NonNull
    public final RelativeLayout messageLayout;
    @NonNull
    public final TextView noMessage;
    @NonNull
    public final TextView orderHint;
    @NonNull
    public final RelativeLayout orderHintLayout;
    @NonNull
    public final TextView payment;
    @NonNull
    public final RelativeLayout paymentLayout;
    @NonNull
    public final TextView paymentText;
    @NonNull
    public final TextView phoneLimit;
    @NonNull
    public final RelativeLayout phoneLimitLayout;
    @NonNull
    public final TextView phoneStatue;
    @NonNull
    public final RelativeLayout phonetLayout;
    @NonNull
    public final TextView registerTime;
    @NonNull
    public final TextView responder;
    @NonNull
    public final IconTextView responderIcon;
    @NonNull
    public final TextView responderTitle;
    @NonNull
    public final TextView serviceTime;
    @NonNull
    public final RelativeLayout serviceTimeLayout;
    @NonNull
    public final RelativeLayout userMessage;
    @NonNull
    public final TextView userName;
    @NonNull
    public final TextView vipImg;
    /**
     * The record last passed to setBusinessSetting, or null until then; the subclass reads this
     * field on every rebinding pass to fill the views.
     */
    @Bindable
    protected GetOTCBusinessSettingTask.BusinessSetting mBusinessSetting;
    /**
     * The presenter last passed to setPresenter; row clicks are forwarded to it and silently
     * dropped while it is null.
     */
    @Bindable
    protected OTCBusinessSettingActivity.Presenter mPresenter;

    /**
     * Receives the views the subclass has already located, in exactly this parameter order, and
     * stores each one in its field. _localFieldCount tells the base class how many observable
     * values the subclass may register; the subclass passes 6.
     */
    protected ActivityOtcbusinessSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , IconTextView adIcon
        , TextView adText
        , RelativeLayout autoresponderSettings
        , RoundedImageView avatar
        , RelativeLayout avatarArea
        , RelativeLayout blackListLayout
        , TextView blacklistAmount
        , IconTextView icon1
        , IconTextView icon3
        , IconTextView icon4
        , IconTextView icon46
        , IconTextView icon5
        , IconTextView icon6
        , RelativeLayout messageLayout
        , TextView noMessage
        , TextView orderHint
        , RelativeLayout orderHintLayout
        , TextView payment
        , RelativeLayout paymentLayout
        , TextView paymentText
        , TextView phoneLimit
        , RelativeLayout phoneLimitLayout
        , TextView phoneStatue
        , RelativeLayout phonetLayout
        , TextView registerTime
        , TextView responder
        , IconTextView responderIcon
        , TextView responderTitle
        , TextView serviceTime
        , RelativeLayout serviceTimeLayout
        , RelativeLayout userMessage
        , TextView userName
        , TextView vipImg
    ) {
        // The base class must be set up with the root and the observable count before any field is
        // used, so this call comes first.
        super(_bindingComponent, _root, _localFieldCount);
        this.adIcon = adIcon;
        this.adText = adText;
        this.autoresponderSettings = autoresponderSettings;
        this.avatar = avatar;
        this.avatarArea = avatarArea;
        this.blackListLayout = blackListLayout;
        this.blacklistAmount = blacklistAmount;
        this.icon1 = icon1;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon46 = icon46;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.messageLayout = messageLayout;
        this.noMessage = noMessage;
        this.orderHint = orderHint;
        this.orderHintLayout = orderHintLayout;
        this.payment = payment;
        this.paymentLayout = paymentLayout;
        this.paymentText = paymentText;
        this.phoneLimit = phoneLimit;
        this.phoneLimitLayout = phoneLimitLayout;
        this.phoneStatue = phoneStatue;
        this.phonetLayout = phonetLayout;
        this.registerTime = registerTime;
        this.responder = responder;
        this.responderIcon = responderIcon;
        this.responderTitle = responderTitle;
        this.serviceTime = serviceTime;
        this.serviceTimeLayout = serviceTimeLayout;
        this.userMessage = userMessage;
        this.userName = userName;
        this.vipImg = vipImg;
    }

    /**
     * The subclass moves its change listener to the new record and marks every record-derived view
     * for rebinding; null is accepted and leaves those views empty.
     */
    public abstract void setBusinessSetting(@Nullable GetOTCBusinessSettingTask.BusinessSetting businessSetting);

    @Nullable
    public GetOTCBusinessSettingTask.BusinessSetting getBusinessSetting() {
        return mBusinessSetting;
    }

    /**
     * The subclass stores the presenter without refreshing any view, because clicks read it only
     * at the moment they happen.
     */
    public abstract void setPresenter(@Nullable OTCBusinessSettingActivity.Presenter presenter);

    @Nullable
    public OTCBusinessSettingActivity.Presenter getPresenter() {
        return mPresenter;
    }

    /**
     * Uses the default binding component; with attachToRoot true the new hierarchy is added to
     * root, otherwise root only supplies layout parameters.
     */
    @NonNull
    public static ActivityOtcbusinessSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the explicit component and the layout resource id to inflateInternal, which creates
     * the binding together with its views.
     */
    @Deprecated
    @NonNull
    public static ActivityOtcbusinessSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityOtcbusinessSettingBinding>inflateInternal(inflater, R.layout.activity_otcbusiness_setting, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the returned root carries no container layout parameters until
     * it is added to one.
     */
    @NonNull
    public static ActivityOtcbusinessSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityOtcbusinessSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityOtcbusinessSettingBinding>inflateInternal(inflater, R.layout.activity_otcbusiness_setting, null, false, component);
    }
    /**
     * Wraps a view that already holds this layout instead of inflating a new one, using the
     * default component.
     */
    public static ActivityOtcbusinessSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The layout id goes along with the view so the matching binding type is built, and the result
     * is cast to this class.
     */
    @Deprecated
    public static ActivityOtcbusinessSettingBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityOtcbusinessSettingBinding)bind(component, view, R.layout.activity_otcbusiness_setting);
    }
}
