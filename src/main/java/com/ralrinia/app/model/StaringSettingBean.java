/*
 * Holder for one setting row. It has an isGroup flag next to a group title, a content title and
 * value, tips and an id, each an ObservableField that notifies its own bindings.
 */
package com.ralrinia.app.model;

import androidx.databinding.ObservableField;

public class StaringSettingBean {

    public final ObservableField<Boolean> isGroup = new ObservableField<>();
    public final ObservableField<String> groupTitle = new ObservableField<>();
    public final ObservableField<String> contentTitle = new ObservableField<>();
    public final ObservableField<String> contentValue = new ObservableField<>();
    public final ObservableField<String> tips = new ObservableField<>();
    public final ObservableField<String> id = new ObservableField<>();

}
