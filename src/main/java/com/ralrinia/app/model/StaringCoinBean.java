/*
 * Plain holder, not BaseObservable, with five observable fields. Each field notifies its own
 * bindings when set, so the class needs no notify calls.
 */
package com.ralrinia.app.model;

import androidx.databinding.ObservableField;

public class StaringCoinBean {

    public final ObservableField<String> url = new ObservableField<>();
    public final ObservableField<String> coinName = new ObservableField<>();
    public final ObservableField<Boolean> open = new ObservableField<>();
    public final ObservableField<String> changeType = new ObservableField<>();
    public final ObservableField<String> blackUrl = new ObservableField<>();
}
