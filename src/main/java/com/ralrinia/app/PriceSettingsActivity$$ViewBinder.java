/*
 * Wires the price settings screen's widgets to PriceSettingsActivity. bind looks up each required
 * view by resource id in the given source and casts it into the matching field of the target. It
 * also hangs a debounced click listener on the six clickable views, each forwarding to
 * target.onViewClick, which tells them apart by view id. unbind clears the fields again. bind must
 * run before the activity touches any of these fields, and the bound T extends
 * PriceSettingsActivity lets it write the activity's package-visible fields directly.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.SwitchButton;

public class PriceSettingsActivity$$ViewBinder<T extends PriceSettingsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails rather than returning null when an id is missing, and the quoted text
     * names the field and method so the failure points at the right member; castView likewise
     * reports a view of the wrong type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.quotes, "field 'mQuotesLayout' and method 'onViewClick'");
        target.mQuotesLayout = (LinearLayout) finder.castView(view, R.id.quotes, "field 'mQuotesLayout'");
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has finished
        // with the previous one, so a quick double tap on a row triggers onViewClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Display-only views get a field but no listener; the activity sets their text from the
        // session and from picker results.
        target.mAutoRefreshGroup = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.auto_refresh_group, "field 'mAutoRefreshGroup'"), R.id.auto_refresh_group, "field 'mAutoRefreshGroup'");
        view = (View) finder.findRequiredView(source, R.id.socket, "field 'socket' and method 'onViewClick'");
        target.socket = (LinearLayout) finder.castView(view, R.id.socket, "field 'socket'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.socket_Spinner = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.socket_Spinner, "field 'socket_Spinner'"), R.id.socket_Spinner, "field 'socket_Spinner'");
        view = (View) finder.findRequiredView(source, R.id.hobby_currency, "field 'mHobbyCurrencyLayout' and method 'onViewClick'");
        target.mHobbyCurrencyLayout = (LinearLayout) finder.castView(view, R.id.hobby_currency, "field 'mHobbyCurrencyLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mPreferredCurrency = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.preferred_currency, "field 'mPreferredCurrency'"), R.id.preferred_currency, "field 'mPreferredCurrency'");
        // The three switches and the rate field are bound without listeners here; the activity
        // attaches its own check and text listeners in onCreate, onStart and bindExchangeRate.
        target.location = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.location, "field 'location'"), R.id.location, "field 'location'");
        target.mExchangeRateType = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.exchange_rate_type, "field 'mExchangeRateType'"), R.id.exchange_rate_type, "field 'mExchangeRateType'");
        target.mExchangeRate = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.exchange_rate, "field 'mExchangeRate'"), R.id.exchange_rate, "field 'mExchangeRate'");
        target.changeRedUp = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.change_red_up, "field 'changeRedUp'"), R.id.change_red_up, "field 'changeRedUp'");
        view = (View) finder.findRequiredView(source, R.id.hobby, "field 'mHobbyLayout' and method 'onViewClick'");
        target.mHobbyLayout = (LinearLayout) finder.castView(view, R.id.hobby, "field 'mHobbyLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mFloatingModelGroup = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.floating_mode_group, "field 'mFloatingModelGroup'"), R.id.floating_mode_group, "field 'mFloatingModelGroup'");
        // Unlike the other clickable rows, this clickable view is itself the TextView stored in
        // the field rather than a surrounding LinearLayout.
        view = (View) finder.findRequiredView(source, R.id.floating_market, "field 'mFloatingMarket' and method 'onViewClick'");
        target.mFloatingMarket = (TextView) finder.castView(view, R.id.floating_market, "field 'mFloatingMarket'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The chg_setting view that follows gets only a click listener and no field, so the
        // activity reacts to its clicks but never holds it; mChg is the label that changes after
        // that screen returns.
        target.mChg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chg, "field 'mChg'"), R.id.chg, "field 'mChg'");
        ((View) finder.findRequiredView(source, R.id.chg_setting, "method 'onViewClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onViewClick(v);
                    }
                });
    }

    /**
     * Clears every bound field so the target no longer holds the views; the click listeners stay
     * on the views and still point at the target.
     */
    @Override
    public void unbind(T target) {
        target.mQuotesLayout = null;
        target.mAutoRefreshGroup = null;
        target.socket = null;
        target.socket_Spinner = null;
        target.mHobbyCurrencyLayout = null;
        target.mPreferredCurrency = null;
        target.location = null;
        target.mExchangeRateType = null;
        target.mExchangeRate = null;
        target.changeRedUp = null;
        target.mHobbyLayout = null;
        target.mFloatingModelGroup = null;
        target.mFloatingMarket = null;
        target.mChg = null;
    }
}
