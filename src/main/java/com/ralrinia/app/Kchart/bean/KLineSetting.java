/*
 * Wraps one integer list that starts empty; setSetting replaces the reference rather than copying
 * the given list.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

public class KLineSetting {
    private List<Integer> setting = new ArrayList<>();

    public List<Integer> getSetting() {
        return setting;
    }

    public void setSetting(List<Integer> setting) {
        this.setting = setting;
    }
}
