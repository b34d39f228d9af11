/*
 * Data-binding holder for one market staring row: five observable strings plus an observable int
 * for the info background. Each field notifies its own bindings when set.
 */
package com.ralrinia.app.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.ralrinia.app.R;

public class MarketStaringItemBean extends BaseObservable {

    /**
     * Two rounded-corner drawables: green at index 0, red at index 1.
     */
    public static final int[] ids = {R.drawable.shape_round_corner_green, R.drawable.shape_round_corner_red};
    public final ObservableField<String> staringTime = new ObservableField<String>();
    public final ObservableField<String> staringCoin = new ObservableField<String>();
    public final ObservableField<String> staringInfo = new ObservableField<String>();
    public final ObservableField<String> staringDiff = new ObservableField<String>();
    public final ObservableField<String> staringContent = new ObservableField<String>();
    public final ObservableInt infoBg = new ObservableInt();

}
