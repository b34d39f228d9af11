/*
 * Data-binding holder with one observable time string.
 */
package com.ralrinia.app.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

public class MarketStaringBean extends BaseObservable {

    public final ObservableField<String> time = new ObservableField<String>();

}
