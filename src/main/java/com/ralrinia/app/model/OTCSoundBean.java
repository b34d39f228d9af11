package com.ralrinia.app.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

/**
 * One row of the merchant alert sound list. Property ids passed to notifyPropertyChanged are the
 * generated data-binding ids that OtcBusinessAlertItemBindingImpl listens for: 25 soundName,
 * 23 selected.
 */
public class OTCSoundBean extends BaseObservable {

    private String soundName;
    private String fileName;
    private float lengthInSecond;
    private boolean selected;

    @Bindable
    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
        notifyPropertyChanged(25);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public float getLengthInSecond() {
        return lengthInSecond;
    }

    public void setLengthInSecond(float lengthInSecond) {
        this.lengthInSecond = lengthInSecond;
    }

    @Bindable
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(23);
    }
}
