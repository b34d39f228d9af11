/*
 * Data-binding holder for a front and a reverse string, each with an int default value. Each
 * setter stores its value and then calls notifyPropertyChanged with a fixed id, so bound views
 * refresh only that one property.
 */
package com.ralrinia.app.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

// Property ids passed to notifyPropertyChanged are the generated data-binding ids.
public class OTCKycBean extends BaseObservable{

    private String reverse;
    private String front;
    /**
     * Exposed through getDefaultFront and getDefaultReverse, which notify ids 7 and 8.
     */
    private int defaultFront,defaultReverse;

    @Bindable
    public int getDefaultFront() {
        return defaultFront;
    }

    public void setDefaultFront(int defaultFront) {
        this.defaultFront = defaultFront;
        // These literal ids must match the generated binding ids; if they drift, a setter
        // refreshes the wrong property or none.
        notifyPropertyChanged(7);
    }

    @Bindable
    public int getDefaultReverse() {
        return defaultReverse;
    }

    public void setDefaultReverse(int defaultReverse) {
        this.defaultReverse = defaultReverse;
        notifyPropertyChanged(8);
    }

    @Bindable
    public String getFront() {
        return front;
    }

    public void setFront(String front) {
        this.front = front;
        notifyPropertyChanged(11);
    }

    @Bindable
    public String getReverse() {
        return reverse;
    }

    public void setReverse(String reverse) {
        this.reverse = reverse;
        notifyPropertyChanged(22);
    }
}
