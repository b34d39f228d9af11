/*
 * Concrete binding that fills a fund row from one FundBean: coin, currency, market, volume and the
 * two net inflow figures. setCapsBean or invalidateAll sets a dirty bit and requests a rebind.
 * executeBindings then reads the bean once, formats both inflow values with
 * FormatUtils.formatVolume and picks each inflow view's text color by sign: the rise color from
 * Config when the value is above zero, and the fall color otherwise.
 */
package com.ralrinia.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetCustomFundTask;
import com.ralrinia.app.util.FormatUtils;

public class ItemMarketFundListBindingImpl extends ItemMarketFundListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // space and line have ids but no expressions, so they get fixed slots 7 and 8. The six
        // bound views and the root use slots 0 through 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.space, 7);
        sViewsWithIds.put(R.id.line, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemMarketFundListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover the root, six bound views and the two id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemMarketFundListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (com.ralrinia.app.customview.AutofitTextView) bindings[4]
            );
        // Clears the binding tags only on views that were found by tag. space and line were found
        // by id and keep theirs.
        this.coin.setTag(null);
        this.currency.setTag(null);
        this.incomes24.setTag(null);
        this.incomes7days.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.site.setTag(null);
        this.vol.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit. It replaces any pending bits, and
                // executeBindings treats it like a bean change through the 0x3 mask.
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
        // 5 is the generated id for capsBean. Other ids return false without touching the binding.
        if (5 == variableId) {
            setCapsBean((GetCustomFundTask.CustomFund.FundBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCapsBean(@Nullable GetCustomFundTask.CustomFund.FundBean CapsBean) {
        this.mCapsBean = CapsBean;
        synchronized(this) {
            // Sets the bean-changed bit under the lock that executeBindings uses to take and reset
            // the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen atomically, so a change made while views are being
            // written starts a new pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String capsBeanVol = null;
        com.ralrinia.app.protocol.btckan.GetCustomFundTask.CustomFund.FundBean capsBean = mCapsBean;
        java.lang.String incomes24Androidx_databinding_adaptersTextViewBindingAdapterMinTextSize0 = null;
        java.lang.String capsBeanCurrency = null;
        double capsBeanWeek_net_inflows = 0.0;
        int capsBeanWeek_net_inflowsIsPositiveIncomes7daysColor = 0;
        java.lang.String incomes7daysFormatVolumeCapsBeanWeek_net_inflows2 = null;
        int capsBeanDay_net_inflowsIsPositiveIncomes24Color = 0;
        java.lang.String dynamic = null;
        double capsBeanDay_net_inflows = 0.0;
        boolean capsBeanWeek_net_inflowsIsPositive = false;
        boolean capsBeanDay_net_inflowsIsPositive = false;
        java.lang.String capsBeanCoin = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves every text null and both inflows at 0.0. Because of that,
                // both inflow views get the fall color.
                if (capsBean != null) {
                    // read capsBean.coin
                    capsBeanCoin = capsBean.getCoin();
                    // read capsBean.vol
                    capsBeanVol = capsBean.getVol();
                    // read capsBean.week_net_inflows
                    capsBeanWeek_net_inflows = capsBean.getWeek_net_inflows();
                    // read capsBean.market
                    dynamic = capsBean.getMarket();
                    // read capsBean.day_net_inflows
                    capsBeanDay_net_inflows = capsBean.getDay_net_inflows();
                    // read capsBean.currency
                    capsBeanCurrency = capsBean.getCurrency();
                }
                // read capsBean.week_net_inflows > 0
                capsBeanWeek_net_inflowsIsPositive = (capsBeanWeek_net_inflows) > (0);
                // read FormatUtils.formatVolume(capsBean.week_net_inflows, 2)
                incomes7daysFormatVolumeCapsBeanWeek_net_inflows2 = FormatUtils.formatVolume(capsBeanWeek_net_inflows, 2);
            // Records which color branch applies for the weekly figure in the local copy of the
            // flags: 0x8 for rise and 0x4 for fall.
            if((dirtyFlags & 0x3L) != 0) {
                if(capsBeanWeek_net_inflowsIsPositive) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read capsBean.week_net_inflows > 0 ? Config rise color : Config fall color
                capsBeanWeek_net_inflowsIsPositiveIncomes7daysColor = ((capsBeanWeek_net_inflowsIsPositive) ? (com.ralrinia.app.Config.getInstance().getRiseColor()) : (com.ralrinia.app.Config.getInstance().getFallColor()));


                // read capsBean.day_net_inflows > 0
                capsBeanDay_net_inflowsIsPositive = (capsBeanDay_net_inflows) > (0);
                // read FormatUtils.formatVolume(capsBean.day_net_inflows, 2)
                incomes24Androidx_databinding_adaptersTextViewBindingAdapterMinTextSize0 = FormatUtils.formatVolume(capsBeanDay_net_inflows, 2);
            // Same branch record for the daily figure, using bits 0x20 and 0x10.
            if((dirtyFlags & 0x3L) != 0) {
                if(capsBeanDay_net_inflowsIsPositive) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read capsBean.day_net_inflows > 0 ? Config rise color : Config fall color
                capsBeanDay_net_inflowsIsPositiveIncomes24Color = ((capsBeanDay_net_inflowsIsPositive) ? (com.ralrinia.app.Config.getInstance().getRiseColor()) : (com.ralrinia.app.Config.getInstance().getFallColor()));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.coin, capsBeanCoin);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currency, capsBeanCurrency);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.incomes24, incomes24Androidx_databinding_adaptersTextViewBindingAdapterMinTextSize0);
            // The color is an int that goes straight to setTextColor, so Config's rise and fall
            // values must be color ints rather than resource ids.
            this.incomes24.setTextColor(capsBeanDay_net_inflowsIsPositiveIncomes24Color);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.incomes7days, incomes7daysFormatVolumeCapsBeanWeek_net_inflows2);
            this.incomes7days.setTextColor(capsBeanWeek_net_inflowsIsPositiveIncomes7daysColor);
            // The site view shows the bean's market string, read earlier into the local named
            // dynamic.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.site, dynamic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vol, capsBeanVol);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
